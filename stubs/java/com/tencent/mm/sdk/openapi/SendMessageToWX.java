/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.sdk.openapi, the 2.x libammsdk API), which no
 * registry serves. WeChat is not rebuilt: the API answers as a device without WeChat installed and
 * records every request and response it is given (WXAPIFactory.SENT).
 */
package com.tencent.mm.sdk.openapi;

public class SendMessageToWX {
	public static class Req extends BaseReq {
		public static final int WXSceneSession = 0;
		public static final int WXSceneTimeline = 1;
		public WXMediaMessage message;
		public int scene;
	}
}
