/*
 * Fee detail reply whose fields are strings taken as-is from their JSON keys, with no parsing or
 * checks.
 */
package com.melnevo.migugourppaysdk.base.bean;

import org.codehaus.jackson.annotate.JsonProperty;

public class FeeInfoBean extends BaseResponse{
	private static final long serialVersionUID = 1L;
	
	@JsonProperty("serial_number")
	public String serial_number;
	
	@JsonProperty("company_id")
	public String company_id;
	
	@JsonProperty("request_time")
	public String request_time;
	
	@JsonProperty("mobile")
	public String mobile;
	
	@JsonProperty("content_id")
	public String content_id;
	

	@JsonProperty("item_safe_level")
	public String item_safe_level;

	/**
	 * The price is kept as text and is never converted to a number here.
	 */
	@JsonProperty("price")
	public String price;
	
	@JsonProperty("cpparam")
	public String cpparam;
	
	@JsonProperty("item_extends")
	public String item_extends;

	@JsonProperty("item_method")
	public String item_method;
	
	@JsonProperty("product_id")
	public String product_id;

	/**
	 * Defaults to 1 when the reply omits the key, unlike the string fields, which stay null.
	 */
	@JsonProperty("is_show_confrim")
	public int is_show_confrim = 1;

}
