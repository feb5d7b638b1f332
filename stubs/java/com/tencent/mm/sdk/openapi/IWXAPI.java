/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.sdk.openapi, not served by Maven Central).
 * WeChat is not rebuilt: requests and responses are only recorded (WXAPIFactory.SENT).
 */
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {

	/** Whether the WeChat app (package com.tencent.mm) is installed on this device. */
	boolean isWXAppInstalled();

	boolean sendReq(BaseReq req);

	boolean sendResp(BaseResp resp);
}
