package com.melvenia.loginsdk.iface;

import com.melvenia.loginsdk.bean.LoginBean;
import com.melvenia.loginsdk.bean.RegisterBean;

/**
 * 登录结果回调
 */
public interface ILoginCallBack {
	/**
	 * 登录结果；后台登录失败时为 null
	 */
	void response(LoginBean bean);

	/**
	 * 注册结果
	 */
	void onRegisterResponse(RegisterBean bean);
}
