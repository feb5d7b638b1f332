/*
 * Builds the parameter maps sent to the pay service. buildOrderParams turns a MiguPayParamInfo
 * plus a verification code into order fields. buildSerialParams pairs a phone number with a trade
 * number. In both maps the mobile number is encrypted with EncryptManager's user key through
 * CryptoUtil before it is stored. The string constants hold remote method names, and URL holds the
 * service address.
 */
package com.melnevo.migugourppaysdk.util;

import com.melnevo.migugourppaysdk.base.bean.MiguPayParamInfo;
import com.melnevo.migugourppaysdk.encrypt.CryptoUtil;
import com.brinevik.encryptlib.EncryptManager;

import java.util.HashMap;

public class PayParamBuilder {
	
	/**
	 * Remote method name strings; none of them is read inside this class.
	 */
	public static final String queryConfigureSdkApi = "queryConfigureSdk";
    
    public static final String createSdkOrderFeeInfoApi = "createSdkOrderFeeInfo";
    
    public static final String queryOrderFeeStatusApi = "queryOrderFeeStatus";
    
    /**
     * Resolved once when the class loads, from the stored cipher text and the user key. The setting
     * app.server gives the address instead: the Hessian user-auth service that also answers
     * miguCheckQingong (com.melnevo.miguqingongsdk.util.ParamConfig.URL has its path).
     */
    public static String URL = System.getProperty("app.server") != null
            ? System.getProperty("app.server") + "/ClientOP/hessian/UserAuthService"
            : CryptoUtil.decrypt(EncryptManager.getUserKey(), SecretConstants.cipherKeyHex);

    public static String miguCheckQingongApi = "miguCheckQingong";
    
    public static String systemTimeMillisApi = "getSystemTimeMillis";
    
	public static HashMap buildOrderParams(MiguPayParamInfo payParamInfo,String mVcode) {
		HashMap userMap = new HashMap();
		userMap.put("mobile", CryptoUtil.encrypt(EncryptManager.getUserKey(), payParamInfo.getMobile()));
		userMap.put("order_type", payParamInfo.getOrder_type()+"");
		userMap.put("product_id", payParamInfo.getProduct_id());
		userMap.put("content_id", payParamInfo.getContent_id());
		// The price string is divided by 100 into a float, so "250" becomes 2.5. A non-numeric
		// price throws NumberFormatException.
		float output = Float.parseFloat(payParamInfo.getPrice()) / 100;
		//购买数量
		int buyNum = Integer.parseInt(payParamInfo.getBuy_number());
		// Order types 2 and 3 multiply by the quantity: price "250" with buy_number "3" gives 2.5
		// * 3 = 7.5, which is sent as "7.5".
		if(payParamInfo.getOrder_type() == 2 || payParamInfo.getOrder_type() == 3){
			output = output * buyNum;			
		}
		userMap.put("price", output+"");
		userMap.put("discount", payParamInfo.getDiscount());
		userMap.put("buy_number", payParamInfo.getBuy_number());
		userMap.put("is_auto_type", payParamInfo.getIsAutoType());
		
		userMap.put("mb_order_account", payParamInfo.getMb_other_account());
		userMap.put("vcode", mVcode);
		userMap.put("chann_code", payParamInfo.getChann_code());
		userMap.put("settle_object",payParamInfo.getSettle_object());
		userMap.put("order_flag", payParamInfo.getOrder_flag());
		userMap.put("service_id", payParamInfo.getService_id());
		userMap.put("cp_id", payParamInfo.getCp_id());
		userMap.put("sag_appid", payParamInfo.getSag_appid());
		userMap.put("charge_id", payParamInfo.getCharge_id());	
		
		return userMap;
	}
	
    /**
     * Only the mobile number is encrypted; the trade number goes in as given under serial_number.
     */
    public static HashMap buildSerialParams(String mobile, String tradeNo) {
        HashMap params = new HashMap();
        params.put("mobile", CryptoUtil.encrypt(EncryptManager.getUserKey(), mobile));
        params.put("serial_number", tradeNo);      
        return params;
    }

}
