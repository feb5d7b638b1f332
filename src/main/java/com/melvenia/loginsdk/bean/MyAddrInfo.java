/*
 * Delivery address entry that Jackson fills from JSON or that callers build with the full
 * constructor; it formats itself for display and reports whether its required fields are filled.
 */
package com.melvenia.loginsdk.bean;

import android.text.TextUtils;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;

public class MyAddrInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	
	@JsonProperty("address_id")
	public int address_id;
	
	@JsonProperty("address")
	public String site;

	@JsonProperty("postcode")
	public String postcode;

	@JsonProperty("name")
	public String name;

	@JsonProperty("mobile")
	public String mobile;

	@JsonProperty("is_default")
	public int is_default;

	public MyAddrInfo() {
		super();
	}

	public MyAddrInfo(int address_id, String site, String postcode,
			String name, String mobile, int is_default) {
		this.address_id = address_id;
		this.site = site;
		this.postcode = postcode;
		this.name = name;
		this.mobile = mobile;
		this.is_default = is_default;
	}

	@Override
	public String toString() {
		// Example: site A, postcode 100000, name B and mobile C give "A  （100000）" followed by a
		// recipient line and a phone line; null fields print as null.
		return site + "  （" + postcode + "）" + "\n收件人：" + name + "\n电话：" + mobile;
	}

	public boolean isAvaliable() {
		// address_id and is_default are not checked.
		return !TextUtils.isEmpty(site) && !TextUtils.isEmpty(postcode)
				&& !TextUtils.isEmpty(name) && !TextUtils.isEmpty(mobile);
	}
}
