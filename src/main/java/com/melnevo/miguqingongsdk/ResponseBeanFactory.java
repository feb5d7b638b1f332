/*
 * Builds ResponseBeans from a BaseBean reply, copying the reply's resCode into isSuccess and
 * resMsg into message. resCode must therefore follow the same scale, 0 for success.
 */
package com.melnevo.miguqingongsdk;

import com.melvenia.request.bean.BaseBean;

public class ResponseBeanFactory {
	public static <T> ResponseBean<T> createResponseBean(BaseBean dto,
			T result) {
		if (dto != null) {
			// A null dto gives null rather than a failed bean, so callers must check for null.
			return new ResponseBean<T>(dto.resCode, dto.resMsg, result);
		}
		return null;
	}

	public static <T> ResponseBean<T> createResponseBean(BaseBean dto) {
		if (dto != null) {
			return new ResponseBean<T>(dto.resCode, dto.resMsg, null);
		}
		return null;
	}

	public static  <T> ResponseBean<T> getResponseBean(BaseBean dto,
			T result) {
		// Unlike createResponseBean, a null dto still yields a non-null bean: status Fail, empty
		// message, null result.
		ResponseBean<T> responseBean = new ResponseBean<T>(ResponseBean.Fail, "", null);
		if (dto != null) {
			responseBean.isSuccess = dto.resCode;
			responseBean.message = dto.resMsg;
			responseBean.result = result;
		}
		return responseBean;
	}
}
