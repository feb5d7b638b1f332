/*
 * Reply carrying is_mobile_sdk; isUseGroupPaySDK returns true only for 0, which is also the value
 * kept when the field is absent.
 */
package com.melnevo.migugourppaysdk.base.bean;

import org.codehaus.jackson.annotate.JsonProperty;

public class ConfigBean extends BaseResponse{
	private static final long serialVersionUID = 1L;

	@JsonProperty("is_mobile_sdk")
	public int is_mobile_sdk = 0;


	
	public boolean isUseGroupPaySDK(){
		if(is_mobile_sdk==0){
			return true;
		}
		return false;
	}
}
