/*
 * One awarded prize as parsed from JSON, with the prize details, its claim state and the
 * recipient's address; the helpers turn the numeric codes into yes/no answers.
 */
package com.melvenia.loginsdk.bean;

import android.text.TextUtils;

import org.codehaus.jackson.annotate.JsonProperty;

public class MyAwardsBean extends BaseBean {

	@JsonProperty("prize_name")
	public String prizeName = "";// 奖品名称

	@JsonProperty("prize_id")
	public String prizeId = "";// 奖品id

	@JsonProperty("prize_get_way")
	public String prizeGetWay = "";// 获得途径
	
	@JsonProperty("create_time")
	public String createTime = "";// 活动日期

	@JsonProperty("prize_info")
	public String prizeInfo = "";// 奖品信息

	@JsonProperty("prize_desc")
	public String prizeDesc = "";// 发放说明

	@JsonProperty("validity")
	public String validity = "";// 有效期

	@JsonProperty("address_id")
	public String addressId = "";// 地址ID

	@JsonProperty("receive_status")
	public int receiveStatus = 0;// 领取状态

	@JsonProperty("mall_url")
	public String mallUrl = "";// 商城的url

	/**
	 * Defaults to 2, so the address cannot be edited unless the server sends 1.
	 */
	@JsonProperty("can_edit_address")
	public int canEditAddress = 2;// 是否可以更改地址 (1-可以 2-不可以)

	/**
	 * The default 0 matches neither helper, so both isKindPrizes and isFlowPrizes return false
	 * when the key is absent.
	 */
	@JsonProperty("prize_type")
	public int prizeType = 0;// 奖品类型 (1-流量 3-实物)

	@JsonProperty("button_txt")
	public String buttonTxt = "";// 按钮提示文字
	

	/**
	 * The recipient fields use the same JSON keys as the name, address, mobile and postcode fields
	 * of MyAddrInfo.
	 */
	@JsonProperty("name")
	public String addresseeName = "";
	
	@JsonProperty("address")
	public String addresseeAddress = "";
	
	@JsonProperty("mobile")
	public String addresseeMobile = "";
	
	@JsonProperty("postcode")
	public String addresseePostcode = "";

	/**
	 * 是否能修改地址
	 */
	public boolean isCanEditAddress() {
		return this.canEditAddress == 1;
	}

	/**
	 * 判断是否为实物
	 */
	public boolean isKindPrizes() {
		return this.prizeType == 3;
	}

	/**
	 * 判断是否为流量
	 */
	public boolean isFlowPrizes() {
		return this.prizeType == 1;
	}

	/**
	 * 判断是否存在收件信息
	 */
	public boolean haveAddressInfo() {
		// All four recipient fields must be non-empty; addressId is not considered.
		return !TextUtils.isEmpty(addresseeName) && !TextUtils.isEmpty(addresseeAddress) && !TextUtils.isEmpty(addresseeMobile) && !TextUtils.isEmpty(addresseePostcode);
	}

}
