/*
 * BaseBO wrapper for a list of banners; content starts as an empty list, not null.
 */
package com.dalretra.dm.emoji.model;

import com.dalretra.dm.libaray.base.BaseBO;

import java.util.ArrayList;
import java.util.List;

public class EmojiBannerReturnBO extends BaseBO {
	private static final long serialVersionUID = 1L;

	public List<EmojiBannerBO> content = new ArrayList<EmojiBannerBO>();

}
