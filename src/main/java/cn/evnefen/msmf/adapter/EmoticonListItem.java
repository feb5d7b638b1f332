/*
 * Serializable holder for one emoticon's text, read and written through its single getter and
 * setter.
 */
package cn.evnefen.msmf.adapter;

import java.io.Serializable;

public class EmoticonListItem implements Serializable {

	private static final long serialVersionUID = 1L;
	private String emoticon_content;


	public String getEmoticon_content() {
		return emoticon_content;
	}
	public void setEmoticon_content(String emoticon_content) {
		this.emoticon_content = emoticon_content;
	}
}
