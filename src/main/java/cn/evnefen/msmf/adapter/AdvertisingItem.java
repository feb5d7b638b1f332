/*
 * Serializable holder for one advertisement record, with all eleven fields stored as strings
 * behind matching getter and setter pairs. Fields are upper case with underscores, and each setter
 * parameter has the same name with a lower-case first letter, so the assignments need no this
 * prefix. Nothing is parsed or checked.
 */
package cn.evnefen.msmf.adapter;

import java.io.Serializable;

/**
 * 广告的数据解析类
 */
public class AdvertisingItem implements Serializable {

	/**
	 * Explicit stream version; changing it makes previously serialized items fail to deserialize.
	 */
	private static final long serialVersionUID = -6035111758005407873L;
	private String AD_DESCRIPT;
	/**
	 * The effective, expiry and AD_TIME values are raw strings, so any date comparison must parse
	 * them first.
	 */
	private String AD_EFF_TIME;
	private String AD_EXP_TIME;
	private String AD_ID;
	private String AD_INFOTYPE;
	private String AD_INSERTCODE;
	private String AD_INSERTURL;
	private String AD_MATERIAL;
	private String AD_NAME;
	private String AD_TIME;
	private String AD_URL;

	public String getAD_DESCRIPT() {
		return AD_DESCRIPT;
	}

	public void setAD_DESCRIPT(String aD_DESCRIPT) {
		AD_DESCRIPT = aD_DESCRIPT;
	}

	public String getAD_EFF_TIME() {
		return AD_EFF_TIME;
	}

	public void setAD_EFF_TIME(String aD_EFF_TIME) {
		AD_EFF_TIME = aD_EFF_TIME;
	}

	public String getAD_EXP_TIME() {
		return AD_EXP_TIME;
	}

	public void setAD_EXP_TIME(String aD_EXP_TIME) {
		AD_EXP_TIME = aD_EXP_TIME;
	}

	public String getAD_ID() {
		return AD_ID;
	}

	public void setAD_ID(String aD_ID) {
		AD_ID = aD_ID;
	}

	public String getAD_INFOTYPE() {
		return AD_INFOTYPE;
	}

	public void setAD_INFOTYPE(String aD_INFOTYPE) {
		AD_INFOTYPE = aD_INFOTYPE;
	}

	public String getAD_INSERTCODE() {
		return AD_INSERTCODE;
	}

	public void setAD_INSERTCODE(String aD_INSERTCODE) {
		AD_INSERTCODE = aD_INSERTCODE;
	}

	public String getAD_INSERTURL() {
		return AD_INSERTURL;
	}

	public void setAD_INSERTURL(String aD_INSERTURL) {
		AD_INSERTURL = aD_INSERTURL;
	}

	public String getAD_MATERIAL() {
		return AD_MATERIAL;
	}

	public void setAD_MATERIAL(String aD_MATERIAL) {
		AD_MATERIAL = aD_MATERIAL;
	}

	public String getAD_NAME() {
		return AD_NAME;
	}

	public void setAD_NAME(String aD_NAME) {
		AD_NAME = aD_NAME;
	}

	public String getAD_TIME() {
		return AD_TIME;
	}

	public void setAD_TIME(String aD_TIME) {
		AD_TIME = aD_TIME;
	}

	public String getAD_URL() {
		return AD_URL;
	}

	public void setAD_URL(String aD_URL) {
		AD_URL = aD_URL;
	}

}
