/*
 * Serializable record of one activity: its id, name, price, rules, content URL, three image URLs,
 * an ordered flag, a share flag and share text. Each accessor reads or writes one field directly
 * with no validation, so strings stay null and flags stay false until a setter is called.
 */
package cn.evnefen.msmf.adapter;

import java.io.Serializable;

public class ActivityInfo implements Serializable {
	/**
	 * Fixed stream version; changing it makes instances serialized under the old value fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private String activity_content_url;
	private String activity_id;
	private String activity_rules;
	private String bottom_img_url;
	private String head_banner_url;
	private String left_img_url;
	private String activity_name;  //活动名称
	private String activity_price; //活动价格
	private boolean activity_isOrder;  //是否订购
	private boolean isShare;  //是否是分享
	private String share_statment;  //分享语
	public void setActivityId(String activity_id) {
		this.activity_id = activity_id;
	}
	
	public String getActivityId() {
		return activity_id;
	}
	

	public void setLeftImgUrl(String left_img) {
		left_img_url = left_img;
	}

	public String getLeftImgUrl() {
		return left_img_url;
	}

	/**
	 * The head image accessors map onto head_banner_url, so the accessor name and the field name
	 * differ.
	 */
	public void setHeadImgUrl(String head_img) {
		head_banner_url = head_img;
	}

	public String getHeadImgUrl() {
		return head_banner_url;
	}

	/**
	 * Rules are kept as one unparsed string.
	 */
	public void setRules(String rule) {
		activity_rules = rule;
	}

	public String getRules() {
		return activity_rules;
	}

	public void setBottomImgUrl(String bottom_img) {
		bottom_img_url = bottom_img;
	}

	public String getBottomImgUrl() {
		return bottom_img_url;
	}

	public String getActivityContentUrl() {
		return activity_content_url;
	}

	public void setActivityContentUrl(String activity_content_url) {
		this.activity_content_url = activity_content_url;
	}

	public String getActivityName() {
		return activity_name;
	}

	public void setActivityName(String activity_name) {
		this.activity_name = activity_name;
	}

	public String getActivityPrice() {
		return activity_price;
	}

	public void setActivityPrice(String activity_price) {
		this.activity_price = activity_price;
	}

	public boolean getActivityIsOrder() {
		return activity_isOrder;
	}

	public void setActivityIsOrder(boolean activity_isOrder) {
		this.activity_isOrder = activity_isOrder;
	}

	/**
	 * Accessor pair for isShare, named getShare and setShare; the value is false until setShare is
	 * called.
	 */
	public boolean getShare() {
		return isShare;
	}

	public void setShare(boolean isShare) {
		this.isShare = isShare;
	}

	/**
	 * Accessors for share_statment, named getStatment and setStatment.
	 */
	public String getStatment() {
		return share_statment;
	}

	public void setStatment(String shareStatmemnt) {
		this.share_statment = shareStatmemnt;
	}

}
