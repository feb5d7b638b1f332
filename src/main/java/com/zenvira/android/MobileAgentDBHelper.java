/*
 * Keeps the agent's local SQLite store: crash records, feedback messages, queued events, one
 * device header row and one row of opt-out flags. One instance is created lazily and opens the
 * writable database once, and every later method works on that shared handle. Most methods return
 * null or -1, or do nothing, when the handle is absent. A crash row is saved with the column
 * default state. loadUnsentCrashes moves it to Sending, or fetchCrashToShow moves it to
 * UserNotDecide. The schema stays at version 1 with no upgrade steps.
 */
package com.zenvira.android;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenvira.android.util.MobileAgentLog;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MobileAgentDBHelper extends SQLiteOpenHelper {
	public static int openCount = 0;

	private static MobileAgentDBHelper instance = null;
	private SQLiteDatabase database = null;

	/**
	 * The factory and version arguments are ignored; the file always opens at version 1 with the
	 * default cursor factory, so onUpgrade has nothing to handle.
	 */
	private MobileAgentDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, null, 1);
	}

	/**
	 * Synchronized so concurrent first calls build only one instance; the context from the first
	 * call is kept and later contexts are ignored.
	 */
	public synchronized static MobileAgentDBHelper getInstance(Context context) {
		if (instance == null) {
			instance = new MobileAgentDBHelper(context, "MobileAgent.db", null, 1);
			instance.database = instance.getWritableDatabase();
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE feedback_info (feedback_id INTEGER PRIMARY KEY AUTOINCREMENT,feedback_time INTEGER NOT NULL,feedback_sender  INTEGER NOT NULL,feedback_message  TEXT NOT NULL,feedback_age  INTEGER DEFAULT 0,feedback_sex   INTEGER DEFAULT 0,feedback_has_upload INTEGER DEFAULT 0)");
		db.execSQL("CREATE TABLE events (event_id INTEGER PRIMARY KEY AUTOINCREMENT, event_type INTEGER, blob_string TEXT NOT NULL,insert_time INTEGER NOT NULL,upload_flag INTEGER DEFAULT 0)");
		db.execSQL("CREATE TABLE mobileagent_info (id INTEGER PRIMARY KEY AUTOINCREMENT, opt_out BOOLEAN, opt_beakdown_out BOOLEAN, opt_upgrade_out BOOLEAN )");
		db.execSQL("CREATE TABLE crash_info (id INTEGER PRIMARY KEY AUTOINCREMENT, blob_string TEXT NOT NULL, send_state INTEGER DEFAULT 0 )");
		db.execSQL("CREATE TABLE header_info (header_id INTEGER PRIMARY KEY AUTOINCREMENT,appkey  TEXT DEFAULT '',device_id  TEXT DEFAULT '',sdk_version  TEXT DEFAULT '',app_version  TEXT DEFAULT '',os  TEXT DEFAULT '',resolution  TEXT DEFAULT '',access  TEXT DEFAULT '',os_version  TEXT DEFAULT '',device_model  TEXT DEFAULT '',sdk_type  TEXT DEFAULT '',carrier  TEXT DEFAULT '',language  TEXT DEFAULT '')");
		// Seeds the single flags row with all three flags set to 1, which the is*OptIn readers
		// treat as opted out until a setter writes 0; the setters update without a WHERE clause
		// and depend on there being exactly this one row.
		db.execSQL("INSERT INTO mobileagent_info ( opt_out,opt_beakdown_out,opt_upgrade_out) VALUES (1, 1, 1)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * 向数据库中插入crash错误日志
	 */
	public final long saveCrash(final JSONObject crash) {
		// Stays -1 when there is no database; insert also returns -1 on failure, and send_state
		// takes the column default 0.
		long rowid = -1;
		if (database != null) {
			ContentValues values = new ContentValues();
			values.put("blob_string", crash.toString());
			rowid = database.insert("crash_info", null, values);
		}
		return rowid;
	}

	/**
	 * 更新crash发送状态
	 */
	public final synchronized void updateSendState(final long[] ids, SendState state) {
		if (database != null&&ids!=null&&ids.length>0) {
			StringBuilder sb = new StringBuilder();
			for(long id : ids)
				sb.append(id).append(",");
			// Drops the trailing comma: ids {3, 7} build "3,7," and become "3,7". The length check
			// above prevents an empty list from reaching substring(0, -1), and state must be
			// non-null because ordinal() is called on it.
			String idString = sb.toString().substring(0,sb.toString().length()-1);
			database.execSQL("UPDATE crash_info SET send_state = " + state.ordinal()
					+ " WHERE id in (" + idString + ")");
		}
	}

	/**
	 * 删除数据库中的crash日志
	 */
	public final synchronized void deleteCrashes(final long[] ids) {
		if (database != null&&ids!=null&&ids.length>0) {
			StringBuilder sb = new StringBuilder();
			for(long id : ids)
				sb.append(id).append(",");
			String idString = sb.toString().substring(0,sb.toString().length()-1);
			database.execSQL("DELETE FROM crash_info WHERE id in (" + idString + ")");
		}
	}

	/**
	 * 加载未被发送的crash日志
	 */
	public final synchronized long[] loadUnsentCrashes(JSONArray crashInfos) throws JSONException {
		// Stays null when no rows match, so callers get null rather than an empty array; sizing
		// from getCount keeps ids aligned by index with the objects appended to crashInfos.
		long[] ids = null;
		if (database != null) {
			Cursor cursor = database.query("crash_info", new String[] { "id", "blob_string" },
					"send_state = " + SendState.NotSend.ordinal(), null, null, null, null);

			int count = cursor.getCount();
			if (count > 0) {
				ids = new long[count];
			}
			int index = 0;
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				long id = cursor.getLong(0);
				String infostr = cursor.getString(1);
				JSONObject crash = new JSONObject(infostr);
				// crashInfos belongs to the caller and grows in cursor order, in step with ids.
				crashInfos.put(crash);
				ids[index++] = id;
				cursor.moveToNext();
			}
			cursor.close();
			cursor = null;

			if (ids != null) {
				// Marking rows Sending means a second call returns only crashes saved since then,
				// until the caller moves these rows on with updateSendState or deleteCrashes.
				updateSendState(ids, SendState.Sending);
			}
		}
		return ids;
	}
	/**
	 * 反馈信息转成json格式
	 */
	public final String feedbackToJson() throws JSONException{
		// Returns null rather than "[]" when there is no feedback or no database, because
		// getFeedbacks returns null in both cases.
		String feedbacks = null;
		ArrayList<FeedbackItem> items = getFeedbacks();
		JSONArray contents = new JSONArray();
		if (items != null) {
			for (FeedbackItem item : items) {
				JSONObject content = new JSONObject();
				content.put("timestamp", item.getTime());
				content.put("sender", item.getType());
				content.put("content", item.getContent());
				contents.put(content);
			}
			feedbacks = contents.toString();
		}
		
		return feedbacks;
	}

	/**
	 * 获取反馈信息
	 */
	public final ArrayList<FeedbackItem> getFeedbacks() {
		if (database != null) {
			ArrayList<FeedbackItem> items = new ArrayList<FeedbackItem>();
			// Rows come oldest first by feedback_time.
			Cursor cursor = database.query("feedback_info", new String[] {
					"feedback_time", "feedback_message", "feedback_sender" }, null, null,
					null, null, "feedback_time");
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				long time = cursor.getLong(0);
				String content = cursor.getString(1);
				int feedbackType = cursor.getInt(2);
				items.add(new FeedbackItem(time, feedbackType, content));
				cursor.moveToNext();
			}
			cursor.close();
			cursor = null;
			// An empty table is reported as null, not as an empty list.
			return (items.size() > 0 ? items : null);
		}
		return null;
	}

	/**
	 * 插入反馈信息
	 */
	public final void insertFeedback(final String message, final int sex, final int age, final long time) {
		if (database != null) {
			ContentValues values = new ContentValues();
			values.put("feedback_time", time);
			// Every stored message gets sender 0, and feedback_has_upload keeps its default 0.
			values.put("feedback_sender", 0);
			values.put("feedback_message", message);
			values.put("feedback_age", age);
			values.put("feedback_sex", sex);
	
			database.insert("feedback_info", null, values);
		}
	}
	
	/**
	 * 清除用户反馈信息
	 */
	public final void clearFeedback(){
		if (database != null) {
			database.execSQL("DELETE FROM feedback_info");
		}
	}

	/**
	 * 插入事件
	 */
	public final void insertEvent(final JSONObject event, EventType type) {
		if (database != null) {
			ContentValues values = new ContentValues();
			// The enum position is stored, and getEvents maps positions 0, 1 and 2 back with
			// hard-coded cases, so EventType's declaration order must stay in step with that
			// switch.
			values.put("event_type", type.ordinal());
			values.put("blob_string", event.toString());
			values.put("insert_time", System.currentTimeMillis());
			database.insert("events", null, values);
		}
	}

	/**
	 * 获取事件
	 */
	public final ArrayList<EventHeader> getEvents() throws JSONException {
		if (database == null) {
			return null;
		}
		// An empty table gives an empty list here, and null means only that the database is
		// absent. A blob that is not valid JSON throws JSONException out of this method.
		ArrayList<EventHeader> events = new ArrayList<EventHeader>();
		Cursor cursor = database.query("events", new String[] { "blob_string", "insert_time",
				"event_type" }, null, null, null, null, "insert_time");
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			String eventId = cursor.getString(0);
			JSONObject event = new JSONObject(eventId);
			long time = cursor.getLong(1);
			EventType eventType = null;

			// Any other stored value leaves eventType null in the header.
			switch (cursor.getInt(2)) {
				case 0: {
					eventType = EventType.CommonEvent;
					break;
				}
				case 1: {
					eventType = EventType.LaunchEvent;
					break;
				}
				case 2: {
					eventType = EventType.CloseEvent;
					break;
				}
			}

			events.add(new EventHeader(eventType, time, event));
			cursor.moveToNext();
		}
		cursor.close();
		cursor = null;

		return events;
	}

	/**
	 * 删除从开始到指定时间的数据
	 */
	public final void deleteEventsBefore(long time) {
		if (database != null) {
			// The bound is inclusive, so an event inserted exactly at time is removed too.
			database.execSQL("DELETE FROM events WHERE insert_time <= " + time);
		}
	}
	
	/**
	 * 删除一个月以前的过期数据
	 */
	public final void deleteExpiredData() {

		if (database != null) {
			MobileAgentLog.i("MobileAgent",
					"==deleteDataEarlyThanMonth");
			long time = 0;
			Calendar c = Calendar.getInstance();
			c.add(Calendar.MONTH, -1);
			// The cutoff is one calendar month before now, in epoch milliseconds. Events are
			// stamped with System.currentTimeMillis, so feedback rows age out the same way only if
			// insertFeedback callers also pass milliseconds.
			time = c.getTimeInMillis();
			
			database.execSQL("DELETE FROM events WHERE insert_time <= " + time);
			database.execSQL("DELETE FROM feedback_info WHERE feedback_time <= " + time);
		}

	}
	
	/**
	 * 保存头信息
	 */
	public final synchronized void insertHeader(final JSONObject header) {
		if (database != null) {
			// The old row is cleared first so the table holds at most one header; if a key is
			// missing below, the method returns after this delete and leaves the table empty.
			database.execSQL("DELETE FROM header_info");
			ContentValues values = new ContentValues();
			try {
				// getString throws when a key is absent, so all twelve keys must be present before
				// anything is stored.
				values.put("appkey", header.getString("appkey"));
				values.put("device_id", header.getString("device_id"));
				values.put("sdk_version", header.getString("sdk_version"));
				values.put("app_version", header.getString("app_version"));
				values.put("os", header.getString("os"));
				values.put("resolution", header.getString("resolution"));
				values.put("access", header.getString("access"));
				values.put("os_version", header.getString("os_version"));
				values.put("device_model", header.getString("device_model"));
				values.put("sdk_type", header.getString("sdk_type"));
				values.put("carrier", header.getString("carrier"));
				values.put("language", header.getString("language"));
			} catch (JSONException e) {
				MobileAgentLog.e("MobileAgent", "inertPublicHeader Exception: " + e.toString());
				e.printStackTrace();
				return;
			}
			database.insert("header_info", null, values);
		}
	}

	/**
	 * 获取头信息
	 */
	public final synchronized JSONObject getHeader() {
		JSONObject header = null;
		if (database != null) {
			// Only the first row is read; any JSON error makes the whole result null rather than
			// partial.
			Cursor cursor = database.query("header_info", null, null, null, null, null, null);
			cursor.moveToFirst();
			if (!cursor.isAfterLast()) {
				header = new JSONObject();
				try {
					header.put("appkey", cursor.getString(cursor.getColumnIndex("appkey")));
					header.put("device_id", cursor.getString(cursor.getColumnIndex("device_id")));
					header.put("sdk_version", cursor.getString(cursor.getColumnIndex("sdk_version")));
					header.put("app_version", cursor.getString(cursor.getColumnIndex("app_version")));
					header.put("os", cursor.getString(cursor.getColumnIndex("os")));
					header.put("resolution", cursor.getString(cursor.getColumnIndex("resolution")));
					header.put("access", cursor.getString(cursor.getColumnIndex("access")));
					header.put("os_version", cursor.getString(cursor.getColumnIndex("os_version")));
					header.put("device_model", cursor.getString(cursor.getColumnIndex("device_model")));
					header.put("sdk_type", cursor.getString(cursor.getColumnIndex("sdk_type")));
					header.put("carrier", cursor.getString(cursor.getColumnIndex("carrier")));
					header.put("language", cursor.getString(cursor.getColumnIndex("language")));
				} catch (JSONException e) {
					e.printStackTrace();
					header = null;
				}
			}
			cursor.close();
			cursor = null;
		}
		return header;
	}

	/**
	 * 设置安装信息的退出状态
	 */
	public final void setOptOut(final boolean optIn) {
		// The stored flag is inverted: optIn true writes 0 and false writes 1, and isOptIn reads
		// 0 as opted in, so the two must change together.
		int newState = optIn ? 0 : 1;
		database.execSQL("UPDATE mobileagent_info SET opt_out =  "
				+ newState);
	}

	/**
	 * 设置性能分析的退出状态
	 */
	public final void setOptBreakdownOut(final boolean breakdownOptIn) {
		// Uses the same inversion as setOptOut and is read back by isBreakdownOptIn.
		int newState = breakdownOptIn ? 0 : 1;
		database.execSQL("UPDATE mobileagent_info SET opt_beakdown_out =  "
				+ newState);
	}

	/**
	 * 设置在线升级的退出状态
	 */
	public final void setOptUpgradeOut(final boolean upgradeOptIn) {
		// Uses the same inversion and is read back by isUpgradeOptIn.
		int newState = upgradeOptIn ? 0 : 1;
		database.execSQL("UPDATE mobileagent_info SET opt_upgrade_out =  "
				+ newState);
	}

	/**
	 * 安装信息是否进入的状态
	 */
	public final boolean isOptIn() {
		// With no database or no flags row this reports not opted in, as isBreakdownOptIn does.
		boolean result = false;
		if (database != null) {
			Cursor cursor = database.query("mobileagent_info", new String[] { "opt_out" }, null,
					null, null, null, null);
			cursor.moveToFirst();
			if (!cursor.isAfterLast()) {
				result = (cursor.getInt(0) == 0);
			}
			cursor.close();
			cursor = null;
		}
		return result;
	}

	/**
	 * 性能分析是否进入的状态
	 */
	public final boolean isBreakdownOptIn() {
		boolean isOptIn = false;
		if (database != null) {
			Cursor cursor = database.query("mobileagent_info", new String[] { "opt_beakdown_out" },
					null, null, null, null, null);
			cursor.moveToFirst();
			if (!cursor.isAfterLast()) {
				isOptIn = (cursor.getInt(0) == 0);
			}
			cursor.close();
			cursor = null;
		}
		return isOptIn;
	}

	/**
	 * 在线升级是否进入的状态
	 */
	public final boolean isUpgradeOptIn() {
		// This reader defaults to opted in when nothing can be read, while the other two default
		// to opted out.
		boolean isOptIn = true;
		if (database != null) {
			Cursor cursor = database.query("mobileagent_info", new String[] { "opt_upgrade_out" },
					null, null, null, null, null);
			cursor.moveToFirst();
			if (!cursor.isAfterLast()) {
				isOptIn = (cursor.getInt(0) == 0);
			}
			cursor.close();
			cursor = null;

		}
		return isOptIn;
	}

	/**
	 * 删除未决定是否发送的crash日志
	 */
	public final void deleteUndecidedCrashes() {
		if (database != null) {
			// Removes crashes that fetchCrashToShow handed out and that no caller has since moved
			// to another state.
			database.execSQL("DELETE FROM crash_info WHERE send_state = "
					+ SendState.UserNotDecide.ordinal());
		}
	}

	/**
	 * 获取数据库的crash日志
	 * @return 如果没有可用的crash数据，返回null
	 */
	public final String[] fetchCrashToShow() {
		String[] crash = null;
		if (database != null) {
			// find the max index of the crash data
			Cursor cursor = database.rawQuery("SELECT MAX(id) FROM crash_info", null);
			cursor.moveToFirst();
			long id = -1;
			// MAX over an empty table still yields one row holding NULL, so passing the id > -1
			// check does not prove a crash exists; the second query, on both id and state, decides
			// that.
			if (!cursor.isAfterLast()) {
				id = cursor.getInt(0);
			}
			cursor.close();
			cursor = null;

			if (id > -1) {
				// fetch the data to show
				cursor = database.query("crash_info", new String[] { "blob_string" }, "send_state = "
						+ SendState.ToShow.ordinal() + " AND id = " + id, null, null, null, null);
				cursor.moveToFirst();
				String blob = null;
				if (!cursor.isAfterLast()) {
					blob = cursor.getString(cursor.getColumnIndex("blob_string"));
				}
				cursor.close();
				cursor = null;
				// if crash log exist, set it to user note decide send state,
				// then wrap it's id and log into a array
				if (blob != null) {
					// Marking the row UserNotDecide keeps later calls from returning it again
					// unless its state is set back to ToShow.
					updateSendState(new long[] { id }, SendState.UserNotDecide);
					crash = new String[2];
					crash[0] = String.valueOf(id);
					crash[1] = blob;
				}
			}
		}
		return crash;
	}

}
