package com.melnevo.migugourppaysdk.sdk;

/**
 * 咪咕订购返回处理
 * 
 */
public class MiguPayResult {

    //  支付结果
    /** 尚未有调用返回 */
    public static final int NONE = 0;
    /** 支付成功 */
    public static final int SUCCESS = 1;
    /** 支付失败 */
    public static final int FAILED = 2;
    /** 支付取消  */
    public static final int CANCELLED = 3;
    /**支付超时**/
    public static final int TIMEOUT = 4;

    
    /**
     * 错误码说明
     */
    public class StatusCode {
        // 成功
        public static final String SUCCESS = "0000";
        
        // 参数错误
        public static final String ERROR_VALIDATION = "0002";
        
        // 网络错误
        public static final String ERROR_NETWORK = "0003";
        
        // 服务器内部错误
        public static final String ERROR_INTERNAL_SERVER = "0004";
    }

}
