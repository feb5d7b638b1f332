/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.sdk.openapi, not served by Maven Central).
 * WeChat is not rebuilt: requests and responses are only recorded (WXAPIFactory.SENT).
 */
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {

	/** The content of a message: an emoji, a web page or a piece of music. */
	public interface IMediaObject {
	}

	public String title;
	public String description;
	public byte[] thumbData;
	public IMediaObject mediaObject;

	public WXMediaMessage(IMediaObject mediaObject) {
		this.mediaObject = mediaObject;
	}
}
