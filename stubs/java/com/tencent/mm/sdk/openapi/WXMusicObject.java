/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.sdk.openapi, not served by Maven Central).
 * WeChat is not rebuilt: requests and responses are only recorded (WXAPIFactory.SENT).
 */
package com.tencent.mm.sdk.openapi;

public class WXMusicObject implements WXMediaMessage.IMediaObject {
	public String musicUrl;
}
