/*
 * Serializable order record with id, name, type, parent id, suffix, resource count and the
 * package, XML, icon and static and dynamic directory paths, all strings.
 */
package com.dalretra.dm.emoji.model;

import java.io.Serializable;

public class EmojiOrderBO implements Serializable {
	private static final long serialVersionUID = 1L;

	public String id;
	public String name;
	public String emojiType;
	public String parentId;
	public String packagePath;
	public String xmlPath;
	public String emoticonSuffix;
	public String resourceCount;
	public String dynamicDirectory;
	public String staticDirectory;
	public String iconPath;
}
