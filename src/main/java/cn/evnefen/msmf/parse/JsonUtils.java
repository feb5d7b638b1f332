/*
 * Turns the "listActivityMap" array of a JSON object into a list of ActivityInfo, one per element,
 * kept in array order. Each optional string field defaults to the empty string when its key is
 * absent. The logo, poster and content paths are appended to a fixed server prefix to form URLs,
 * and the "isShare" text becomes a boolean. Elements whose "number" is "000001" are left out of
 * the result.
 */
package cn.evnefen.msmf.parse;

import cn.evnefen.msmf.adapter.ActivityInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

	/**
	 * Throws JSONException if "listActivityMap" is missing or is not an array, or if an element is
	 * not an object; an empty array gives an empty list.
	 */
	public static List<ActivityInfo> parseToActivityInfoArray(JSONObject jsonObject) throws JSONException{
		List<ActivityInfo> aiList = new ArrayList<ActivityInfo>();
		// These locals are reassigned in every pass, the else branches setting empty strings, so
		// no value carries over from an earlier element.
		String strUrl3 = null;
		String strUrl4 = null;
		String activityId = null;
		String ruleId = null;
		String activityContenturl = null;
		String activityName = null;
		String activityPrice = null;
		String activityNumber = null;
		String shareContent = null;
		String isShare = null;
		JSONArray ja = jsonObject.getJSONArray("listActivityMap");
		for(int i=0 ;i<ja.length();i++){
			JSONObject jObject = ja.getJSONObject(i);
			if (jObject.has("logo")) {
				strUrl3 = jObject.getString("logo");
			} else {
				strUrl3 = "";
			}
			if (jObject.has("poster")) {
				strUrl4 = jObject.getString("poster");
			} else {
				strUrl4 = "";
			}
			if (jObject.has("id")) {
				activityId = jObject.getString("id");
			} else {
				activityId = "";
			}
			if (jObject.has("activityRule")) {
				ruleId = jObject.getString("activityRule");
			} else {
				ruleId = "";
			}
			if (jObject.has("contentUrl")) {
				activityContenturl = jObject
						.getString("contentUrl");
			} else {
				activityContenturl = "";
			}
			if (jObject.has("title")) {
				activityName = jObject.getString("title");
			} else {
				activityName = "";
			}
			if (jObject.has("price")) {
				activityPrice = jObject.getString("price");
			} else {
				activityPrice = "";
			}
			if (jObject.has("number")) {
				activityNumber = jObject.getString("number");
			} else {
				activityNumber = "";
			}
			if (jObject.has("shareStatement")) {
				shareContent = jObject
						.getString("shareStatement");
			} else {
				shareContent = "";
			}
			if (jObject.has("isShare")) {
				isShare = jObject.getString("isShare");
			} else {
				isShare = "";
			}
			
			ActivityInfo info = new ActivityInfo();
			info.setActivityId(activityId);
			// A missing "logo" yields just the prefix rather than an empty URL; a logo of "/a.png"
			// gives the prefix followed by "/a.png".
			info.setLeftImgUrl("http://203.0.113.27:8003/msmfci" + strUrl3);
			info.setHeadImgUrl("http://203.0.113.27:8003/msmfci" + strUrl4);
			info.setRules(ruleId);
			info.setActivityContentUrl(
					"http://203.0.113.27:8003/msmfci" + activityContenturl);
			info.setActivityName(activityName);
			info.setActivityPrice(activityPrice);
			info.setStatment(shareContent);
			// Only the exact text "true" enables sharing; "TRUE", "1" or an absent key all give
			// false.
			if(isShare.equals("true")){
				info.setShare(true);
			}else{
				info.setShare(false);
			}
			// The number is used only for this filter and is never stored on the item; an absent
			// number (empty string) keeps the item.
			if(!activityNumber.equals("000001")){
				aiList.add(info);
			}
		}

		return aiList;
		
	}
}
