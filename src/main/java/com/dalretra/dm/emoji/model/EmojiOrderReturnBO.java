/*
 * BaseBO wrapper whose content field carries one EmojiOrderBO.
 */
package com.dalretra.dm.emoji.model;

import com.dalretra.dm.libaray.base.BaseBO;

public class EmojiOrderReturnBO extends BaseBO {
	private static final long serialVersionUID = 1L;

	public EmojiOrderBO content;

}
