/*
 * Response extending BaseBO; the new-emoji count arrives as a String.
 */
package com.dalretra.dm.emoji.model;

import com.dalretra.dm.libaray.base.BaseBO;

/**
 * 新表情个数返回消息
 * 
 */
public class NewEmojiCountReturnBO extends BaseBO {
	private static final long serialVersionUID = 1L;
	public String content;
}
