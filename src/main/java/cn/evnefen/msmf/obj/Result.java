/*
 * Turns a JSON response string into a status flag, message, code and the raw text of "data". Any
 * key that is missing or rejected leaves its field at the default: false or null.
 */
package cn.evnefen.msmf.obj;

import android.text.TextUtils;

import cn.evnefen.msmf.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 *接口调用结果
 *
 */
public class Result {
	public static final String TAG = "Result";
	private String resultBody;
	private boolean resultStatus;
	private String resultMsg;
	private String resultCode;
	
	public static Result parse(String jsonstr){
		Result result=new Result();
		
		try {
			JSONObject jObject=new JSONObject(jsonstr);
			// getBoolean throws if "result" is missing or not a boolean. The catch then skips all
			// later steps, so status stays false and the other fields stay null.
			result.setResultStatus(jObject.getBoolean("result"));
			
			// optString gives "" for a missing key, and isEmpty filters that out, so resultMsg
			// stays null rather than "".
			String str=jObject.optString("msg");
			if(!TextUtils.isEmpty(str)){
				result.setResultMsg(str);
			}
			
			str=jObject.optString("code");
			if(!TextUtils.isEmpty(str)){
				result.setResultCode(str);
			}
			
			// getString throws if "data" is missing, but msg and code set above are kept. An
			// object or array under "data" comes back as its JSON text.
			str=jObject.getString("data");
			// The "null" check keeps a JSON null value from being stored as the text "null".
			if(!(str==null||str.equals("") || str.equals("null"))){
				result.setResultBody(jObject.getString("data"));
			}
		} catch (JSONException ex) {
			LogUtil.e(TAG,ex.getMessage());
		}
		return result;
	}
	
	public String getResultBody() {
		return resultBody;
	}
	public void setResultBody(String resultBody) {
		this.resultBody = resultBody;
	}
	public boolean getResultStatus() {
		return resultStatus;
	}
	public void setResultStatus(boolean resultStatus) {
		this.resultStatus = resultStatus;
	}
	public String getResultMsg() {
		return resultMsg;
	}
	public void setResultMsg(String resultMsg) {
		this.resultMsg = resultMsg;
	}
	public String getResultCode() {
		return resultCode;
	}
	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

}
