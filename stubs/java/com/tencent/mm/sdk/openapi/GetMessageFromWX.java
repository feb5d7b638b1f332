/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.sdk.openapi, not served by Maven Central).
 * WeChat is not rebuilt: requests and responses are only recorded (WXAPIFactory.SENT).
 */
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

public final class GetMessageFromWX {

	/** The request WeChat sends with the intent that starts the app; read from its extras. */
	public static class Req extends BaseReq {
		public Req(Bundle bundle) {
			if (bundle != null) {
				transaction = bundle.getString("_wxapi_basereq_transaction");
			}
		}
	}

	public static class Resp extends BaseResp {
		public WXMediaMessage message;
	}
}
