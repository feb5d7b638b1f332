/*
 * BaseBO wrapper whose content field carries one CodeValidateBO.
 */
package com.dalretra.dm.emoji.model;

import com.dalretra.dm.libaray.base.BaseBO;

public class CodeValidateReturnBO extends BaseBO {

	private static final long serialVersionUID = 1L;

	public CodeValidateBO content;

}
