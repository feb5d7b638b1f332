/*
 * BaseBO wrapper whose content field carries one EmojiSendBO.
 */
package com.dalretra.dm.emoji.model;

import com.dalretra.dm.libaray.base.BaseBO;

public class EmojiSendReturnBO extends BaseBO {

	private static final long serialVersionUID = 1L;

	public EmojiSendBO content;

}
