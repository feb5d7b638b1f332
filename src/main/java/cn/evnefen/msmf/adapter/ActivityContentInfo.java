/*
 * Serializable holder for one activity item: an image URL and a name, both kept as plain strings
 * with unchecked getters and setters.
 */
package cn.evnefen.msmf.adapter;

import java.io.Serializable;

/**
 * 活动项
 */
public class ActivityContentInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String content_img_url;

	private String content_name;


	public String getContentImgUrl() {
		return content_img_url;
	}

	public void setContentImgUrl(String content_img) {
		content_img_url = content_img;
	}

	public String getContentName() {
		return content_name;
	}

	public void setContentName(String content_name) {
		this.content_name = content_name;
	}

}
