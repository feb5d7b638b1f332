/*
 * BaseBO wrapper whose content is a list of strings, empty rather than null when created.
 */
package com.dalretra.dm.emoji.model;

import com.dalretra.dm.libaray.base.BaseBO;

import java.util.ArrayList;
import java.util.List;

public class EmojiDetailReturnBO extends BaseBO {

	private static final long serialVersionUID = 1L;

	public List<String> content = new ArrayList<String>();

}
