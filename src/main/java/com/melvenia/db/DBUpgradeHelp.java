/*
 * Runs schema upgrade steps on the database that DBHelper.onUpgrade passes in; upgrading from
 * version 1 adds the push-topic table.
 */
package com.melvenia.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * 
 * 数据库升级帮助类
 * 
 * 
 */
public class DBUpgradeHelp {
	private SQLiteDatabase db = null;
	
	public DBUpgradeHelp (SQLiteDatabase db) {
		this.db = db;
	}
	
	/**
	 * 第一次版本
	 */
	public void upgrade1() {
		db.execSQL(DBConfig.CREATE_PUSH_TOPIC_TABLE);
	}
}
