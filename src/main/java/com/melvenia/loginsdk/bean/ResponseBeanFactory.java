/*
 * Builds ResponseBean instances by copying the code and message from a parsed BaseBean together
 * with a payload.
 */
package com.melvenia.loginsdk.bean;

public class ResponseBeanFactory {
	public static <T> ResponseBean<T> createResponseBean(BaseBean responseBean,T result){
		// Returns null when the source is null.
		return responseBean != null ? new ResponseBean<T>(responseBean.resCode, responseBean.resMsg, result) : null;
	}
	
	public static <T> ResponseBean<T> createResponseBean(BaseBean responseBean){
		return responseBean != null ? new ResponseBean<T>(responseBean.resCode, responseBean.resMsg, null) : null;
	}
	
	public static <T> ResponseBean<T> getResponseBean(BaseBean responseBean,T result){
		// Never returns null: with a null source the result keeps status Fail, an empty message
		// and a null payload.
		ResponseBean<T> bean =  new ResponseBean<T>(ResponseBean.Fail,"",null);
		if(responseBean != null ) {
			bean.isSuccess = responseBean.resCode;
			bean.message = responseBean.resMsg;
			bean.result = result;
		}
		return bean;
	}
}
