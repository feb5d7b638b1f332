/*
 * Copies a BaseBean's code and msg into a new ResponseBean, paired with a result.
 */
package com.melvenia.request.bean;

public class ResponseBeanFactory {
	public static <T> ResponseBean<T> createResponseBean(BaseBean baseBean, T result) {
		return baseBean!=null ? new ResponseBean<T>(baseBean.resCode, baseBean.resMsg, result) : null;
	}
	public static <T> ResponseBean<T> createResponseBean(BaseBean baseBean) {
		return baseBean!=null ? new ResponseBean<T>(baseBean.resCode, baseBean.resMsg, null) : null;
	}
	/**
	 * Unlike createResponseBean, this never returns null: a null baseBean yields a bean with
	 * status Fail, an empty message and a null result.
	 */
	public static <T> ResponseBean<T> getResponseBean(BaseBean baseBean, T result) {
		ResponseBean<T> responseBean = new ResponseBean<T>(ResponseBean.Fail, "", null);
		if (baseBean != null) {
			responseBean.isSuccess = baseBean.resCode;
			responseBean.message = baseBean.resMsg;
			responseBean.result = result;
		} 
		return responseBean;
	}

}
