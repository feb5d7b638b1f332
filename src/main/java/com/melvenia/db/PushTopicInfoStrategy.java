/*
 * Stores push topic ids with their creation times in the push_topic table through the shared
 * DBHelper. It supports insert, delete by topic id, delete by cutoff time, and a lookup that
 * returns a row's autoid for an exact id-and-time match. The deletes and the lookup call DBHelper
 * directly instead of the inherited helpers.
 */
package com.melvenia.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.melvenia.utils.LogUtil2;

/**
 * The Class PushTopicInfoStrategy.
 */
public class PushTopicInfoStrategy extends IDBStrategy<PushTopic> {

	/** The Constant TAG. */
	private static final String TAG = PushTopicInfoStrategy.class.getSimpleName();

	/** The Constant tableName. */
	private static final String tableName = DBConfig.PUSH_TOPIC_INFO_TABLE;

	/** The Constant columns. */
	private static final String[] columns = { "topic_id", "create_time" };

	/**
	 * Instantiates a new push topic dB strategy.
	 */
	public PushTopicInfoStrategy() {
		// The parent's fields must be set here because its generic query, update and delete
		// methods read tableName and columns from the base class, not from these static fields.
		super.tableName = tableName;
		super.columns = columns;
	}

	@Override
	public boolean insert(PushTopic conversation) {

		try {
			ContentValues values = new ContentValues();
			values.put(columns[0], conversation.getTopicId());
			values.put(columns[1], conversation.getCreateTime());
			// DBHelper.insert catches its own exceptions and returns a row id, which is not
			// checked here; the catch below covers failures while building the values.
			insert(values, tableName);
			LogUtil2.info("DemoPushService", "inset is running..topic is: " + 
					conversation.getTopicId()
					+ " and createTime is: "
					+ conversation.getCreateTime());
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	public PushTopic getEntity(Cursor cursor) {
		return null;
	}

	public void deletePushTopicByTopicId(String topoicId) {
		String where = "topic_id = ?";
		String[] whereArgs = { topoicId };
		db.delete(tableName, where, whereArgs);
	}

	public void deletePushTopicByTime(String time_stamp) {
		// The cutoff compares strings, so it matches older rows only if create_time values sort
		// lexically in time order.
		String where = "create_time < ?";
		String[] whereArgs = { time_stamp };
		db.delete(tableName, where, whereArgs);
	}

	public String getPushTopicByIdAndTime(String topicId, String createTime) {
		String where = "topic_id = ? and create_time = ?";
		String[] whereArgs = { topicId, createTime };
		String[] columns = { "autoid" };
		Cursor cursor = null;
		String resultTopicId = null;
		LogUtil2.info("DemoPushService", "start getPushTopicByIdAndTime...");
		// DBHelper.query has already moved the cursor to its first row, so the autoid is read
		// without another move.
		cursor = db.query(tableName, columns, where, whereArgs);
		LogUtil2.info("DemoPushService", "getPushTopicByIdAndTime is running..");
		try {
			if (cursor != null && cursor.getCount() > 0) {
				int resultTopicIdIndex = cursor.getColumnIndexOrThrow("autoid");
				resultTopicId = cursor.getString(resultTopicIdIndex);
			}
			LogUtil2.info("DemoPushService", "getPushTopicByIdAndTime is running..  and topicId is: "
					+ resultTopicId);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return resultTopicId;
	}
}
