/*
 * Menu update record extending BaseBO, holding id, emoji type and parent id strings.
 */
package com.dalretra.dm.emoji.model;

import com.dalretra.dm.libaray.base.BaseBO;

public class UpdateMenuBo extends BaseBO {
	private static final long serialVersionUID = 1L;
	public String id;
	public String emojiType;
	public String parentId;
}
