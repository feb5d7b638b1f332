/*
 * Response wrapper with a single string content field.
 */
package com.dalretra.dm.libaray.model;

import com.dalretra.dm.libaray.base.BaseBO;

public class UserStartBO extends BaseBO {
	private static final long serialVersionUID = 1L;
	/** 客户端用户 id */
	public String content;
}
