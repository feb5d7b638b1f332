package com.melvenia.loginsdk.iface;

/**
 * svcId comes back together with the result code.
 */
public interface IPaymentCallBack {
    /**
     *  
     * 0、成功 
     * 1、失败
     * 2、请求失败
     * 
     * @param result
     */
    public void payResult(int result, String svcId);
}
