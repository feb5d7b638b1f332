/*
 * Search result split into chartletList and emojiList, both empty lists when created.
 */
package com.dalretra.dm.emoji.model;

import com.dalretra.dm.libaray.base.BaseBO;

import java.util.ArrayList;
import java.util.List;

public class EmojiSearchReturnBO extends BaseBO {

	private static final long serialVersionUID = 1L;

	public List<EmojiSearchBO> chartletList = new ArrayList<EmojiSearchBO>();
	
	public List<EmojiSearchBO> emojiList = new ArrayList<EmojiSearchBO>();

}
