package com.melvenia.loginsdk.bean;

/**
 * 应用校验结果，服务器返回成功即为通过
 */
public class CheckAppBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	public boolean isPass() {
		return isSuccess();
	}
}
