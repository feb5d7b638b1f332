/*
 * Registration response that records the entered name and, through setUserName, whether it looks
 * like a phone number or an email.
 */
package com.melvenia.loginsdk.bean;

import com.melvenia.loginsdk.util.Utils;

public class RegisterBean extends BaseBean {

	public String user;// 手机号或邮箱

	public UserType userType = UserType.NONE;

	public void setUserName(String username) {
		user = username;
		if (Utils.checkPhoneNumber(username)) {
			userType = UserType.MOBILE;
		} else if (Utils.checkEmailAddress(username)) {
			userType = UserType.EMAIL;
		}
	}
}
