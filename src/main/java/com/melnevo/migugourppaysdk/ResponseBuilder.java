/*
 * Converts a server BaseResponse into a ResponseBean2, copying resCode to status and resMsg to
 * message.
 */
package com.melnevo.migugourppaysdk;

import com.melnevo.migugourppaysdk.base.bean.BaseResponse;

public class ResponseBuilder {

	public static <T> ResponseBean2<T> fromBean(BaseResponse bean, T data) {
		ResponseBean2<T> rspDTO = null;

		// A null bean yields null, so callers must check before use.
		if (bean != null) {
			rspDTO = new ResponseBean2<T>(bean.resCode, bean.resMsg, data);
		}

		return rspDTO;
	}

	public static <T> ResponseBean2<T> fromBean(BaseResponse bean) {
		ResponseBean2<T> rspDTO = null;

		if (bean != null) {
			rspDTO = new ResponseBean2<T>(bean.resCode, bean.resMsg, null);
		}

		return rspDTO;
	}
	public static <T> ResponseBean2<T> fromBeanSafe(BaseResponse bean, T data) {
		// Starts as a failure with an empty message, so a null bean still returns a non-null
		// response with status 1.
		ResponseBean2<T> rspDTO = new ResponseBean2<T>(ResponseBean2.CODE_FAILURE, "", null);

		if (bean != null) {
			rspDTO.status = bean.resCode;
			rspDTO.message = bean.resMsg;
			rspDTO.data = data;
		}

		return rspDTO;
	}
}
