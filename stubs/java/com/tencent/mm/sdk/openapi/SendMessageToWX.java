/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.sdk.openapi, not served by Maven Central).
 * WeChat is not rebuilt: requests and responses are only recorded (WXAPIFactory.SENT).
 */
package com.tencent.mm.sdk.openapi;

public final class SendMessageToWX {

	public static class Req extends BaseReq {
		public static final int WXSceneSession = 0;
		public static final int WXSceneTimeline = 1;

		public WXMediaMessage message;
		public int scene;
	}
}
