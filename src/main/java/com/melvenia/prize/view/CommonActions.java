/*
 * Groups shared handlers: a login-result listener with empty overridable callbacks and an empty
 * banner-click method.
 */
package com.melvenia.prize.view;

/**公用的事件处理*/
public  class CommonActions {
	public static class LoginResultListener {
		public void OnLoginSuccess(){}
		public void onLoginFailed(){}
		public void onLoginCancel(){}
	}
	/**处理banner点击事件*/
	public static void openBannerItem(){}
}
