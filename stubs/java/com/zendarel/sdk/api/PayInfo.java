package com.zendarel.sdk.api;

/**
 * Stand-in for the billing service client's payment request (see MiguSdk): the fields the group-pay
 * SDK fills in.
 */
public class PayInfo {
	private String ctype;
	private String channelId;
	private String cpId;
	private String contentId;
	private String idType;
	private String chargeId;
	private String itemId;
	private String itemMethod;
	private String itemPrice;
	private String transId;
	private String productName;
	private String itemExt;

	public String getCtype() { return ctype; }
	public void setCtype(String ctype) { this.ctype = ctype; }
	public String getChannelId() { return channelId; }
	public void setChannelId(String channelId) { this.channelId = channelId; }
	public String getCpId() { return cpId; }
	public void setCpId(String cpId) { this.cpId = cpId; }
	public String getContentId() { return contentId; }
	public void setContentId(String contentId) { this.contentId = contentId; }
	public String getIDType() { return idType; }
	public void setIDType(String idType) { this.idType = idType; }
	public String getChargeID() { return chargeId; }
	public void setChargeID(String chargeId) { this.chargeId = chargeId; }
	public String getItemId() { return itemId; }
	public void setItemId(String itemId) { this.itemId = itemId; }
	public String getItemMethod() { return itemMethod; }
	public void setItemMethod(String itemMethod) { this.itemMethod = itemMethod; }
	public String getItemPrice() { return itemPrice; }
	public void setItemPrice(String itemPrice) { this.itemPrice = itemPrice; }
	public String getTransId() { return transId; }
	public void setTransId(String transId) { this.transId = transId; }
	public void setProductName(String productName) { this.productName = productName; }
	public void setItemExt(String itemExt) { this.itemExt = itemExt; }
}
