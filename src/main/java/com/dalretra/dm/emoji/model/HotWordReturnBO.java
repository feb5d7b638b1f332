/*
 * Response extending BaseBO whose content list of word strings starts empty.
 */
package com.dalretra.dm.emoji.model;

import com.dalretra.dm.libaray.base.BaseBO;

import java.util.ArrayList;
import java.util.List;

/**
 * 热点词语返回消息
 * 
 */
public class HotWordReturnBO extends BaseBO {
	private static final long serialVersionUID = 1L;
	public List<String> content = new ArrayList<String>();
}
