/*
 * Paged list response that adds paging totals, some extra text fields and a typed item list to the
 * status fields of BaseBean.
 */
package com.melvenia.loginsdk.bean;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonProperty;

public class BaseListBean<T> extends BaseBean {

	@JsonProperty("sum_page")
	public int sumPage = 0; 
	
	@JsonProperty("sum_line")
	public int sumLine = 0; 
	
	@JsonProperty("spell_check")
	public String spell_check = ""; // 输错的字符串

	@JsonProperty("title")
	public String title = "";


	@JsonProperty("cost_total")
	public String cost_total = "";

	@JsonProperty("timestamp")
	public long timestamp = 0;
	
	/**
	 * Has no initializer, so it stays null when the response has no list key.
	 */
	@JsonProperty("list")
	public ArrayList<T> list;
	
	@JsonProperty("is_empty")
	public int is_empty;
}
