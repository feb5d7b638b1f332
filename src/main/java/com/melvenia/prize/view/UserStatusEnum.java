package com.melvenia.prize.view;

/**
 * <p>
 * 此类描述的是：新的登录状态机，用于描述当前用户的登录状态
 * Anonymous ; 匿名
 * Login ; 登录
 * None ; 其实此时没有登录sdk
 * </p>
 */
public enum UserStatusEnum { 
	/**
	 * None means the login SDK is not active, which is different from Anonymous.
	 */
	Anonymous, 
	Login,
	None
}
