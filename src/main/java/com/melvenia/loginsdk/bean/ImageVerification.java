/*
 * Image captcha response: the server sends the expected code and the image, and the client checks
 * user input against that code on the device.
 */
package com.melvenia.loginsdk.bean;

import android.text.TextUtils;

import org.codehaus.jackson.annotate.JsonProperty;

public class ImageVerification extends BaseBean {

	@JsonProperty("vcode")
	public String val;

	@JsonProperty("vimg")
	public String img;

	public boolean isAvailable() {
		if (TextUtils.isEmpty(val) || TextUtils.isEmpty(img)) {
			return false;
		}
		return true;
	}

	/**
	 * Compares without regard to case, so input abcd matches ABCD; empty or null input returns
	 * false.
	 */
	public boolean verify(String input) {
		if (TextUtils.isEmpty(input)) {
			return false;
		}
		return val.toLowerCase().equals(input.toLowerCase());
	}

}
