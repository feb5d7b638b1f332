/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.sdk.openapi, the 2.x libammsdk API), which no
 * registry serves. WeChat is not rebuilt: the API answers as a device without WeChat installed and
 * records every request and response it is given (WXAPIFactory.SENT).
 */
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

public class GetMessageFromWX {
	public static class Resp extends BaseResp {
		public WXMediaMessage message;

		public Resp() {
		}

		/** Takes the transaction of WeChat's request from its extras. */
		public Resp(Bundle bundle) {
			if (bundle != null) {
				transaction = bundle.getString("_wxapi_basereq_transaction");
			}
		}
	}
}
