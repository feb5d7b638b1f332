/*
 * BaseBO wrapper for a list of packages; content starts as an empty list.
 */
package com.dalretra.dm.emoji.model;

import com.dalretra.dm.libaray.base.BaseBO;

import java.util.ArrayList;
import java.util.List;

public class EmojiPackageListReturnBO extends BaseBO {
	private static final long serialVersionUID = 1L;
	
	public List<EmojiPackageBO> content = new ArrayList<EmojiPackageBO>();
}
