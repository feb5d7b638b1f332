/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.sdk.openapi, the 2.x libammsdk API), which no
 * registry serves. WeChat is not rebuilt: the API answers as a device without WeChat installed and
 * records every request and response it is given (WXAPIFactory.SENT).
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WXAPIFactory {
	/** Every BaseReq/BaseResp handed to any IWXAPI, in order. */
	public static final List<Object> SENT = Collections.synchronizedList(new ArrayList<Object>());

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return false;
			}

			@Override
			public boolean isWXAppInstalled() {
				return false;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				SENT.add(req);
				return false;
			}

			@Override
			public boolean sendResp(BaseResp resp) {
				SENT.add(resp);
				return false;
			}
		};
	}
}
