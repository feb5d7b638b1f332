/*
 * Response extending BaseBO; content holds HolidayBannerBO entries and starts as an empty list.
 */
package com.dalretra.dm.emoji.model;

import com.dalretra.dm.libaray.base.BaseBO;

import java.util.ArrayList;
import java.util.List;

public class HolidayBannerReturnBO extends BaseBO {
	private static final long serialVersionUID = 1L;
	public List<HolidayBannerBO> content = new ArrayList<HolidayBannerBO>();
}
