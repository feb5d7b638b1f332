/*
 * Base for the JSON reply beans, mapping code, msg and sessionID.
 */
package com.melnevo.migugourppaysdk.base.bean;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;

public class BaseResponse implements Serializable{
	private static final long serialVersionUID = -6860459460746249205L;

	/**
	 * Defaults to 1, so a reply without "code" is treated as a failure; only 0 counts as success.
	 */
	@JsonProperty("code")
	public int resCode=1;
	
	@JsonProperty("msg")
	public String resMsg="";
	
	@JsonProperty("sessionID")
	public String sessionID ="";
	
	public boolean isSuccess(){
		if(resCode==0){
			return true;
		}
		return false;
	}
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + resCode;
		result = prime * result + ((resMsg == null) ? 0 : resMsg.hashCode());
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// The exact class must match, so a subclass instance never equals a plain BaseResponse.
		if (getClass() != obj.getClass())
			return false;
		BaseResponse other = (BaseResponse) obj;
		if (resCode != other.resCode)
			return false;
		if (resMsg == null) {
			if (other.resMsg != null)
				return false;
		} else if (!resMsg.equals(other.resMsg))
			return false;
		return true;
	}
	
	
	
}
