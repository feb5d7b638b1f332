/*
 * Login response extending BaseBO, carrying the client user id and a new-user flag.
 */
package com.dalretra.dm.emoji.model;

import com.dalretra.dm.libaray.base.BaseBO;

public class LoginReturnBO extends BaseBO {
	private static final long serialVersionUID = 1L;
	public String clientUserId; // 用户clientUserId
	public boolean isNew; // 是否新注册用户
}
