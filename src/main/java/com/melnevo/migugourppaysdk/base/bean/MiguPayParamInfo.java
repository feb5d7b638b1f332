/*
 * A mutable holder for payment order parameters, with plain getters and setters that do no checks
 * or conversions. Values that look numeric, such as price, discount, buy_number, order_flag and
 * isAutoType, are held as strings. Every field starts with a non-null default, so a getter returns
 * "" or a preset value until its setter runs. A setter takes null and stores it, which replaces
 * that default.
 */
package com.melnevo.migugourppaysdk.base.bean;

public class MiguPayParamInfo {
	private String mobile="";
	private int order_type=0;
	private String product_id="";
	private String product_name="";
	private String content_id="";
	private String price="";
	/**
	 * Defaults to "1" rather than "", so an unset discount reads as "1".
	 */
	private String discount = "1";
	/**
	 * Defaults to a quantity of "1".
	 */
	private String buy_number="1";
	private String mb_other_account = "";
	private String chann_code="";
	private String settle_object = "";
	/**
	 * A string "0", unlike order_type, which is an int.
	 */
	private String order_flag="0";
	private String service_id ="";
	private String cp_id= "";
	private String sag_appid="";
	private String charge_id="";
	/**
	 * The only numeric field with a nonzero default (2).
	 */
	private int chann_type_id = 2;
	private String opus_id = "";
	private int quality = 0;
	
	private int opertion_type = 0;
	
	/**
	 * Its getter is isNeedCountTotalPrice and its setter is setNeedCountTotalPrice, so bean tools
	 * see a boolean property needCountTotalPrice.
	 */
	private boolean isNeedCountTotalPrice = false;
	
	/**
	 * Despite the "is" prefix this is a String defaulting to "0", not a boolean.
	 */
	private String isAutoType = "0";
	
	
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public int getOrder_type() {
		return order_type;
	}
	public void setOrder_type(int order_type) {
		this.order_type = order_type;
	}
	public String getProduct_id() {
		return product_id;
	}
	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}
	public String getProduct_name() {
		return product_name;
	}
	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}
	public String getContent_id() {
		return content_id;
	}
	public void setContent_id(String content_id) {
		this.content_id = content_id;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getBuy_number() {
		return buy_number;
	}
	public void setBuy_number(String buy_number) {
		this.buy_number = buy_number;
	}
	public String getMb_other_account() {
		return mb_other_account;
	}
	public void setMb_other_account(String mb_other_account) {
		this.mb_other_account = mb_other_account;
	}
	public String getChann_code() {
		return chann_code;
	}
	public void setChann_code(String chann_code) {
		this.chann_code = chann_code;
	}
	public String getSettle_object() {
		return settle_object;
	}
	public void setSettle_object(String settle_object) {
		this.settle_object = settle_object;
	}
	public String getOrder_flag() {
		return order_flag;
	}
	public void setOrder_flag(String order_flag) {
		this.order_flag = order_flag;
	}
	public String getService_id() {
		return service_id;
	}
	public void setService_id(String service_id) {
		this.service_id = service_id;
	}
	public String getCp_id() {
		return cp_id;
	}
	public void setCp_id(String cp_id) {
		this.cp_id = cp_id;
	}
	public String getSag_appid() {
		return sag_appid;
	}
	public void setSag_appid(String sag_appid) {
		this.sag_appid = sag_appid;
	}
	public String getCharge_id() {
		return charge_id;
	}
	public void setCharge_id(String charge_id) {
		this.charge_id = charge_id;
	}
	public int getQuality()
	{
		return quality;
	}
	public void setQuality(int quality)
	{
		this.quality = quality;
	}
	public int getOpertion_type() {
		return opertion_type;
	}
	public void setOpertion_type(int opertion_type) {
		this.opertion_type = opertion_type;
	}
	public boolean isNeedCountTotalPrice() {
		return isNeedCountTotalPrice;
	}
	/**
	 * The setter name drops the "is" prefix, while the getter keeps it.
	 */
	public void setNeedCountTotalPrice(boolean isNeedCountTotalPrice) {
		this.isNeedCountTotalPrice = isNeedCountTotalPrice;
	}
	public String getIsAutoType() {
		return isAutoType;
	}
	public void setIsAutoType(String isAutoType) {
		this.isAutoType = isAutoType;
	}
	public int getChann_type_id() {
		return chann_type_id;
	}
	public void setChann_type_id(int chann_type_id) {
		this.chann_type_id = chann_type_id;
	}
	public String getOpus_id() {
		return opus_id;
	}
	public void setOpus_id(String opus_id) {
		this.opus_id = opus_id;
	}
	public String getDiscount() {
		return discount;
	}
	public void setDiscount(String discount) {
		this.discount = discount;
	}
	
}
