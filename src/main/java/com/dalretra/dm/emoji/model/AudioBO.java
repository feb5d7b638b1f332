/*
 * Serializable holder of one audio item's strings: type, category, id, picture and sound names and
 * URLs, a url and a name.
 */
package com.dalretra.dm.emoji.model;

import java.io.Serializable;

public class AudioBO  implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public String type;
	public String cate;
	public String id;
	public String picname;
	public String soundname;
	public String picurl;
	public String soundurl;
	public String url;
	public String name;

}
