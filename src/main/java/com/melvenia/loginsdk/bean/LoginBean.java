/*
 * Login result parsed from the server's JSON, with helpers that classify the account and pick
 * phone numbers for payment. Type checks such as isEmailUser read accountType through getUserType,
 * while setUserName sets the separate userType field from the shape of the name. The payment
 * helpers combine the login name in phoneNum with bindingMobile, and isUserLogin treats a
 * non-empty phoneNum as logged in.
 */
package com.melvenia.loginsdk.bean;

import android.text.TextUtils;

import com.melvenia.enums.UserStatusEnum;
import com.melvenia.loginsdk.util.RegisterUtil;
import com.melvenia.loginsdk.util.Utils;

import org.codehaus.jackson.annotate.JsonProperty;

public class LoginBean extends BaseBean {
	public static final int USER_INVALID = -1;

	public static final int USER_PHONE = 0;
	public static final int USER_EMAIL = 1;
	
	public static final int MIGU_USER = 0;
	public static final int GROUP_USER = 1; // 集团用户
	public static final int USER_VIRTUAL = 14; // 虚拟账号
	
	@JsonProperty("error_type")
	public int errorType;// =2 sso

	@JsonProperty("mobile_num")
	public String phoneNum = "";

	@JsonProperty("binding_mobile")
	public String bindingMobile = "";

	@JsonProperty("encry_password")
	public String encryPassword = "";

	@JsonProperty("account")
	public String account = "";

	@JsonProperty("anonymous_id")
	public String AnonymousId = "";

	@JsonProperty("province_id")
	public String provinceId = "";

	@JsonProperty("province_name")
	public String provinceName = "";

	@JsonProperty("ticket")
	public String ticket = "";

	@JsonProperty("error_code")
	public String errorCode = "";

	@JsonProperty("show_info")
	public String showMsg = "";

	@JsonProperty("award_hint")
	public String awardHint = "";

	@JsonProperty("jf_hint")
	public String jfHint = "";

	@JsonProperty("mb_hint")
	public String mbHint = "";

	/**
	 * Has no JSON key; only setUserName sets it, and none of the type checks below read it.
	 */
	public UserType userType = UserType.NONE;

	public UserStatusEnum userStatusEnum = UserStatusEnum.None;

	@JsonProperty("user_passwd")
	public String user_password = "";

	/**
	 * Stays USER_INVALID (-1) when the response has no account_type, so every type check below
	 * then returns false.
	 */
	@JsonProperty("account_type")
	public int accountType = USER_INVALID;

	@JsonProperty("uSessionID")
	public String uSessionID = "";

	@JsonProperty("disable_migu")
	public int disable_migu = -1;

	@JsonProperty("email")
	public String email = "";
	
	public int loginType = -1;
	
	@JsonProperty("binding_rule")
	public String binding_rule = "";
	
	/**
	 * Defaults to "1", so isOpenBind is true unless the server sends another value.
	 */
	@JsonProperty("is_open_bind")
	private String  openBindFlag = "1";

	public boolean isSsoError() {
		return errorType == 2;
	}

	/**
	 * Stores the name in phoneNum; a name that is neither a phone number nor an email leaves
	 * userType unchanged.
	 */
	public void setUserName(String username) {
		this.phoneNum = username;
		if (Utils.checkPhoneNumber(username)) {
			userType = UserType.MOBILE;
		} else if (Utils.checkEmailAddress(username)) {
			userType = UserType.EMAIL;
		}
	}

	/**
	 * Passes 0 and 1 through and maps any other value, including the default -1, to -1.
	 */
	public int isMiGuDisable() {
		switch (disable_migu) {
		case 0:
			return 0;
		case 1:
			return 1;
		default:
			break;
		}
		return -1;
	}

	/**
	 * 是否为email帐户
	 */
	public boolean isEmailUser() {
		// Compares accountType with 1, the USER_EMAIL value.
		return this.getUserType() == 1;
	}

	/**
	 * 是否为虚拟帐户
	 */
	public boolean isVirtualUser() {
		return this.getUserType() == USER_VIRTUAL;
	}
	
	/**
	 * 是否为未绑定手机号的邮箱用户
	 */
	public boolean isEmailUserWithOutBinding() {
		return this.getUserType() == 1 && !haveMobileBindinged();
	}

	/**
	 * 是否为未绑定邮箱的手机用户
	 */
	public boolean isMobileUserWithOutBindingEmail() {
		return this.getUserType() == 0 && !haveEmailBindinged();
	}

	/**
	 * 是否有绑定的手机号
	 */
	public boolean haveMobileBindinged() {
		return !TextUtils.isEmpty(bindingMobile);
	}

	/**
	 * 获得支付用的手机号
	 * 
	 * @return 登录名为手机号时返回该手机号；为邮箱时返回绑定的手机号；否则返回空串
	 */
	public String getPayMobile() {
		// Uses the RegisterUtil checks, not the Utils checks that setUserName uses; an email login
		// with an empty bindingMobile also yields an empty string.
		if (RegisterUtil.vaildPhoneNumber(phoneNum)) {
			return phoneNum;
		} else if (RegisterUtil.vaildEmailAddress(phoneNum)) {
			return bindingMobile;
		} else {
			return "";
		}
	}

	/**
	 * 是否有绑定的邮箱
	 */
	public boolean haveEmailBindinged() {
		return !TextUtils.isEmpty(email);
	}

	/**
	 * 是否为手机用户
	 */
	public boolean isPhoneUser() {
		return this.getUserType() == 0;
	}
	
	public boolean isOpenBind() {
		return this.openBindFlag.equals("1") ? true : false;
	}
	/**
	 * 用户类型
	 */
	public int getUserType() {
		return accountType;
	}

	/**
	 * 获得支付用的用户名
	 * 
	 * @return 有绑定的手机号时返回绑定的手机号，否则返回登录名
	 */
	public String getPayAccount() {
		String payAccount;
		// Example: with bindingMobile empty and a login email in phoneNum, the result is that
		// email, so it need not be a phone number.
		if (!TextUtils.isEmpty(bindingMobile)) {
			payAccount = bindingMobile;
		} else {
			payAccount = phoneNum;
		}
		return payAccount;
	}

	/**
	 * 
	 * @return true:用户已登录 反之
	 */
	public boolean isUserLogin() {
		return !TextUtils.isEmpty(this.phoneNum);
	}

}
