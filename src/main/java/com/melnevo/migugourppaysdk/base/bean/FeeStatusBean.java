/*
 * Fee status reply with the status code and one extra string value.
 */
package com.melnevo.migugourppaysdk.base.bean;

import org.codehaus.jackson.annotate.JsonProperty;

public class FeeStatusBean extends BaseResponse{
	private static final long serialVersionUID = 1L;

	public static final int FEE_STATUS_DEFAULT = -1;
	public static final int FEE_STATUS_SUCCESS = 0;
	public static final int FEE_STATUS_FAILD = 1;
	public static final int FEE_STATUS_TEST_NUMBER = 2;
	
	/**
	 * Starts at FEE_STATUS_DEFAULT (-1), so a reply without fee_status stays apart from 0, 1 or 2.
	 */
	@JsonProperty("fee_status")
	public int fee_status = -1;
	
	@JsonProperty("fee_pae_code")
	public String fee_pae_code;
	
}
