/*
 * Response wrapper whose content field carries one StartPageBO.
 */
package com.dalretra.dm.libaray.model;

import com.dalretra.dm.libaray.base.BaseBO;

public class StartPageReturnBO extends BaseBO {
	private static final long serialVersionUID = 1L;
	public StartPageBO content;
}
