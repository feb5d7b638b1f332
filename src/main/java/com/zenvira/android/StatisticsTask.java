/*
 * Runs one session-statistics step on its own thread. All of its state lives in the "state" shared
 * preferences: session_id, resume_time, pause_time and send_time. Resume and pause steps write
 * events through MobileAgentDBHelper, and every step then decides whether to send stored events
 * with a MessageSendTask.
 */
package com.zenvira.android;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenvira.android.util.Common;
import com.zenvira.android.util.MobileAgentLog;
import com.zenvira.android.util.SHA256;
import com.zenvira.android.util.StorageUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会话统计任务: 1 = onResume, 0 = onPause, 3 = 统计功能关闭, 4 = 立即上送.
 * A resume more than Common.SESSION_TIME after the last pause opens a new session and records a
 * launch event; a pause records a close event with the time since the resume. Stored events are
 * sent once Common.DURATION_TIME has passed since the last upload, and at once for 3 and 4.
 */
public final class StatisticsTask extends Thread {

	private Context context;
	private String appkey;
	private String channel;
	private int type;
	private boolean waitingForSend;

	public StatisticsTask(Context context, int type) {
		this(context, null, null, type, false);
	}

	public StatisticsTask(Context context, String appkey, String channel, int type) {
		this(context, appkey, channel, type, false);
	}

	public StatisticsTask(Context context, String appkey, String channel, int type,
			boolean waitingForSend) {
		this.context = context;
		this.appkey = appkey;
		this.channel = channel;
		this.type = type;
		this.waitingForSend = waitingForSend;
	}

	public final void run() {
		SharedPreferences sp = StorageUtil.getSP(context, "state");
		long now = System.currentTimeMillis();
		try {
			if (type == 1) {
				String sessionId = sp.getString("session_id", "");
				// A first resume always starts a session, because session_id is still empty; a
				// resume within SESSION_TIME of the last pause keeps the old id and writes no
				// launch event.
				if (sessionId.length() == 0 || now - sp.getLong("pause_time", 0) > Common.SESSION_TIME) {
					sessionId = SHA256.encrypt(appkey + now);
					sp.edit().putString("session_id", sessionId).commit();
					// Expired rows are removed only when a new session starts, before its launch
					// event is stored.
					MobileAgentDBHelper.getInstance(context).deleteExpiredData();
					JSONObject event = newEvent(sessionId, now);
					// With the short constructors channel is null, and JSONObject.put with a null
					// value leaves no channel key at all.
					event.put("channel", channel);
					MobileAgentDBHelper.getInstance(context).insertEvent(event, EventType.LaunchEvent);
				}
				sp.edit().putLong("resume_time", now).commit();
			} else if (type == 0) {
				JSONObject event = newEvent(sp.getString("session_id", ""), now);
				// When no resume_time was saved, the default is now, so the duration is 0.
				event.put("duration", now - sp.getLong("resume_time", now));
				MobileAgentDBHelper.getInstance(context).insertEvent(event, EventType.CloseEvent);
				// Written after the close event, and this is the value the next resume compares
				// against SESSION_TIME.
				sp.edit().putLong("pause_time", now).commit();
			}
		} catch (JSONException e) {
			MobileAgentLog.e("MobileAgent", "Fail to construct session event.");
		}
		// send_time defaults to 0, so the first run always sends; it is stamped before the task
		// runs, so the next timed send waits a full DURATION_TIME whatever the task does.
		if (type == 3 || type == 4 || now - sp.getLong("send_time", 0) >= Common.DURATION_TIME) {
			sp.edit().putLong("send_time", now).commit();
			MessageSendTask task = new MessageSendTask(context, MessageType.sendEvent);
			// With waitingForSend the send runs on this thread and run returns only after it ends;
			// otherwise it is posted to Common's handler.
			if (waitingForSend)
				task.run();
			else
				Common.getHandler().post(task);
		}
	}

	private static JSONObject newEvent(String sessionId, long now) throws JSONException {
		// Splitting the stamp at its single space gives the yyyy-MM-dd part as date and the
		// HH:mm:ss part as time.
		String[] ts = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(now)).split(" ");
		JSONObject event = new JSONObject();
		event.put("session_id", sessionId);
		event.put("date", ts[0]);
		event.put("time", ts[1]);
		return event;
	}
}
