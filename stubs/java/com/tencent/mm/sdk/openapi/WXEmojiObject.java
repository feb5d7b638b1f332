/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.sdk.openapi, the 2.x libammsdk API), which no
 * registry serves. WeChat is not rebuilt: the API answers as a device without WeChat installed and
 * records every request and response it is given (WXAPIFactory.SENT).
 */
package com.tencent.mm.sdk.openapi;

/**
 * Lacks the SDK's emojiData bytes and their constructor.
 */
public class WXEmojiObject implements WXMediaMessage.IMediaObject {
	public String emojiPath;

	public WXEmojiObject(String emojiPath) {
		this.emojiPath = emojiPath;
	}
}
