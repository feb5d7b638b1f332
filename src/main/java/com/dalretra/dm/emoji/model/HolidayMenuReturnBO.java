/*
 * Response extending BaseBO that carries a single HolidayMenuBO as content.
 */
package com.dalretra.dm.emoji.model;

import com.dalretra.dm.libaray.base.BaseBO;

public class HolidayMenuReturnBO extends BaseBO {
	private static final long serialVersionUID = 1L;
	public HolidayMenuBO content;
}
