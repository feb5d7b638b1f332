package com.melvenia.db;

/**
 * The Class DBConfig. 用于数据库创建时表的管理
 */
public class DBConfig {

	/** The Constant DATABASE_NAME. */
	public static final String DATABASE_NAME = "push.db";

	/** The Constant PUSH_TOPIC_INFO_TABLE. */
	public static final String PUSH_TOPIC_INFO_TABLE = "push_topic";

	/**
	 * Schema for push topics; IF NOT EXISTS lets onCreate and the version 1 upgrade both run it
	 * without failing.
	 */
	public static final String CREATE_PUSH_TOPIC_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ PUSH_TOPIC_INFO_TABLE
			+ " (autoid integer primary key autoincrement, topic_id text not null,create_time text not null);";

}
