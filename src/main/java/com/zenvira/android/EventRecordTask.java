/*
 * Records one custom event on its own thread. run stamps the event with the stored session id and
 * the current local date and time, turns the parameters into key/value pairs, and inserts the JSON
 * into the database as a CommonEvent. Nothing is written if building the JSON fails.
 */
package com.zenvira.android;

import android.content.Context;

import com.zenvira.android.util.StorageUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 事件记录任务类
 */
public final class EventRecordTask extends Thread {
    
	private Context context;
    private String eventId;
    private Map<String, String> params;
    private long duration;

    public EventRecordTask(Context ctx, String eventId, Map<String, String> params, long duration) {
    	this.context = ctx;
        this.eventId = eventId;
        this.params = params;
        this.duration = duration;
    }
    

    /**
     * 执行事件记录任务
     */
    public final void run() {
    	// When no session_id has been saved, the event is stored with an empty session id.
    	String sessionId = StorageUtil.getSP(context, "state").getString("session_id", "");
	    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	    String ts = df.format(new Date());
	    // The formatted string has one space, so splitting on it gives yyyy-MM-dd as the date and
	    // HH:mm:ss as the time, both taken from the same instant.
	    String date = ts.split(" ")[0];
	    String time = ts.split(" ")[1];
	    JSONObject event = new JSONObject();
	    try {
	    	JSONArray array = new JSONArray();
	    	// Each non-null entry becomes a two-element [key, value] array. Null values are
	    	// dropped, and null params give an empty array.
	    	if (params != null) {
		    	for(String key : params.keySet()) {
		    		String value = params.get(key);
		    		if(value != null) {
		    			JSONArray temp = new JSONArray();
		    			temp.put(key);
		    			temp.put(value);
		    			array.put(temp);
		    		}
		    	}
	    	}
            event.put("session_id", sessionId);
            event.put("date", date);
            event.put("time", time);
            event.put("id", eventId);
            event.put("params", array);
            event.put("duration", duration);
	    } catch (JSONException e) {
		    return;
	    }
	    MobileAgentDBHelper.getInstance(context).insertEvent(event, EventType.CommonEvent);
	}
}
