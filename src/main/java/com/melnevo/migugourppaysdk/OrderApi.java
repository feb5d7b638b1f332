/*
 * Wraps three server calls, order creation, order status query and configuration fetch, each sent
 * through a NetworkClient by endpoint name and converted into a ResponseBean2. Each method catches
 * any exception and returns the failure built by ErrorResponseFactory, so callers get a response
 * object instead of an exception in that case.
 */
package com.melnevo.migugourppaysdk;

import android.content.Context;

import com.melnevo.migugourppaysdk.base.NetworkClient;
import com.melnevo.migugourppaysdk.base.bean.ConfigBean;
import com.melnevo.migugourppaysdk.base.bean.FeeInfoBean;
import com.melnevo.migugourppaysdk.base.bean.FeeStatusBean;
import com.melnevo.migugourppaysdk.base.bean.MiguPayParamInfo;
import com.melnevo.migugourppaysdk.util.PayParamBuilder;

import java.util.HashMap;
import java.util.Map;

public class OrderApi {

	/**
	 * Built once per OrderApi with the same context that later classifies errors.
	 */
	private NetworkClient apiClient = null;
	private Context context;

	public OrderApi(Context context) {
		this.context = context;
		apiClient = new NetworkClient(context);
	}

	/**
	 * 根据订单数据请求生成支付订单号及签名后的信息；
	 * 
	 * @param paramInfo
	 *            ——传入基本的支付参数(见MiguPayParamInfo)；
	 * 
	 * @return ResponseBean2 包含FeeInfoBean的Bean；
	 */
	public ResponseBean2<FeeInfoBean> getOrderFeeInfo(MiguPayParamInfo paramInfo, String vcode) {
		DebugLog.warn("miguSDK", "..getOrderFeeInfo.");

		try {// 1、提交数据参数列表；
			Map<String, String> paramsValue = PayParamBuilder.buildOrderParams(paramInfo,
					vcode);
			String url = "createSdkOrderFeeInfo";

			// 2、发送请求和处理结果；
			FeeInfoBean resBean = apiClient.invokeAuth(url, (HashMap) paramsValue, FeeInfoBean.class);
			// The bean serves as both status source and payload: resCode becomes status and resMsg
			// the message; a null bean makes this method return null.
			ResponseBean2<FeeInfoBean> rspDTO = ResponseBuilder.fromBean(resBean, resBean);

			return rspDTO;
		} catch (Exception e) {
			e.printStackTrace();
			// Example: a ConnectTimeoutException while online gives status 1, the timeout message
			// and errorCode 2.
			return ErrorResponseFactory.buildErrorResponse(context, e);
		}
	}

	/**
	 * 查询通道流水信息；
	 * 
	 * @return ResponseBean2包含FeeStatusBean的Bean；
	 */
	public ResponseBean2<FeeStatusBean> getOrderFeeStatus(String mobile, String serialNumber) {
		DebugLog.warn("miguSDK", "..getOrderFeeStatus.");

		try {// 1、提交数据参数列表；
			Map<String, String> paramsValue = PayParamBuilder.buildSerialParams(mobile,
					serialNumber);
			String url = "queryOrderFeeStatus";

			// 2、发送请求和处理结果；
			FeeStatusBean resBean = apiClient.invokeAuth(url, (HashMap) paramsValue, FeeStatusBean.class);
			ResponseBean2<FeeStatusBean> rspDTO = ResponseBuilder.fromBean(resBean, resBean);

			return rspDTO;
		} catch (Exception e) {
			e.printStackTrace();
			return ErrorResponseFactory.buildErrorResponse(context, e);
		}
	}

	/**
	 * 查询配置信息；
	 * 
	 * @return ResponseBean2包含ConfigBean的Bean；
	 */
	public ResponseBean2<ConfigBean> getConfigure() {
		try {
			String url = "queryConfigureSdk";
			ConfigBean resBean = null;

			if (resBean == null) {// 2、发送请求和处理结果；
				// Sends no parameters, passing null as the parameter map.
				resBean = apiClient.invokeAuth(url, null, ConfigBean.class);
			}

			ResponseBean2<ConfigBean> rspDTO = ResponseBuilder.fromBean(resBean, resBean);
			return rspDTO;
		} catch (Exception e) {
			e.printStackTrace();
			return ErrorResponseFactory.buildErrorResponse(context, e);
		}
	}
}
