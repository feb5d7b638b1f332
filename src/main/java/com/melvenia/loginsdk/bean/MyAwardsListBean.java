/*
 * Paged list of prizes with an optional tip and a list of delivery addresses.
 */
package com.melvenia.loginsdk.bean;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonProperty;

public class MyAwardsListBean extends BaseListBean<MyAwardsBean> {
	@JsonProperty("tips")
	public String tips = "";// 假如有的话

	public ArrayList<MyAddrInfo> addressList;// 地址列表
}
