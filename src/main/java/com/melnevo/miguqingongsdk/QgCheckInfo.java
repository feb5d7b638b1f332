/*
 * Reply body of the check request; Jackson fills result from the JSON key "result", and
 * checkSuccess treats only the value 1 as success.
 */
package com.melnevo.miguqingongsdk;

import com.melvenia.request.bean.BaseBean;

import org.codehaus.jackson.annotate.JsonProperty;

public class QgCheckInfo  extends BaseBean{
	private static final long serialVersionUID = 1L;
	@JsonProperty("result")
	public int result;

	public boolean checkSuccess() {
		return result == 1;
	}
}
