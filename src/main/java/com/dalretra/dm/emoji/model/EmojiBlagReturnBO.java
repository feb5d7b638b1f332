/*
 * BaseBO wrapper whose content field carries one EmojiBlagBO.
 */
package com.dalretra.dm.emoji.model;

import com.dalretra.dm.libaray.base.BaseBO;

public class EmojiBlagReturnBO extends BaseBO {

	private static final long serialVersionUID = 1L;

	public EmojiBlagBO content;

}
