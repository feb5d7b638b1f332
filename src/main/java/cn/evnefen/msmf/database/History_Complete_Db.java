/*
 * Keeps a list of strings in the "history" table of the shared database at Constants.DB_PATH,
 * storing each one through Base64Util.encryptBASE64 and turning rows back with decryptBASE64 on
 * read. Every operation first calls getWritableDatabase, which makes sure the table exists through
 * LCSQLLiteHelper.creatTable and then opens a fresh handle, and the operation closes that handle
 * before returning.
 */
package cn.evnefen.msmf.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.evnefen.msmf.util.Base64Util;
import cn.evnefen.msmf.util.Constants;

import com.dalretra.dm.emoji.MyApplication;

import java.io.File;
import java.util.List;
import java.util.Vector;

public class History_Complete_Db {
private static String table = "history";
/**
 * Replaced by each getWritableDatabase call and closed by the method that received it, so it holds
 * the most recently opened handle, which may already be closed.
 */
public static SQLiteDatabase database;

public static void createTable(){
	String sql="CREATE TABLE ["+table+"] ([_id] INTEGER  NOT NULL PRIMARY KEY AUTOINCREMENT,[key] TEXT  NULL)";
	LCSQLLiteHelper.creatTable(table, sql);
}

public static SQLiteDatabase getWritableDatabase(Context context){
	// Runs before opening so the table exists on the returned handle; creatTable opens and closes
	// its own connection to the same path.
	createTable();
	File file = new File(Constants.DB_PATH);
	if (file.exists()) {
		database = SQLiteDatabase.openDatabase(Constants.DB_PATH, null,
				SQLiteDatabase.OPEN_READWRITE);
	}else {
		database = context.openOrCreateDatabase(Constants.DB_PATH, SQLiteDatabase.OPEN_READWRITE, null);
	}
	return database;
}

/**
 * Each element is Base64-encoded and inserted on the same handle, inside the transaction begun
 * here. Always returns 1, whatever the row count.
 */
public static long insert(List<String> keys){
	SQLiteDatabase db = getWritableDatabase(MyApplication.getInstance());
	db.beginTransaction();
	for(int i = 0;i<keys.size();i++){
		ContentValues values = new ContentValues();
		values.put("key", Base64Util.encryptBASE64(keys.get(i)));
		db.insert(table, null, values);
	}
	db.setTransactionSuccessful();
	db.endTransaction();
	db.close();
	return 1;
}

//插入key
public static long insert(String key){
	// Returns the row id from SQLiteDatabase.insert, which is -1 when the insert fails.
	SQLiteDatabase db = getWritableDatabase(MyApplication.getInstance());
	ContentValues values = new ContentValues();
	String key_word = Base64Util.encryptBASE64(key);
	values.put("key", key_word);
	long rowID = db.insert(table, null, values);
	db.close();
	return rowID;
}

public static int delete(String whereClause, String[] whereArgs){
	SQLiteDatabase db = getWritableDatabase(MyApplication.getInstance());
	// The clause and arguments are used as given against stored values, which are encoded, so a
	// caller matching on key has to encode it the same way first.
	int result = db.delete(table, whereClause, whereArgs);
	db.close();
	return result;
}

public static void CleanTable(){
	SQLiteDatabase db = getWritableDatabase(MyApplication.getInstance());
	String sql = "DROP TABLE IF EXISTS " + table;
	
	// The drop runs on this handle, then createTable finds the table missing through its own
	// connection and recreates it empty.
	db.execSQL(sql);
	// 重新建表。
	createTable();
	db.close();
	
}


public static int update(String id, String key){
	SQLiteDatabase db = getWritableDatabase(MyApplication.getInstance());
	ContentValues values = new ContentValues();
	String key_word = Base64Util.encryptBASE64(key);
	values.put("key", key_word);
	String whereClause = "_id=?";
	String[] whereArgs = { id };
	// Matches by _id and returns the number of rows changed, 0 when no row has that id.
	int rawID = db.update(table, values, whereClause, whereArgs);
	db.close();
	return rawID;
}


public static List<String> query(){
	String sql = "select * from " + table;
	return rawQuery(sql);
}

public static List<String> rawQuery(String sql){
	List<String> keys = new Vector<String>();
	SQLiteDatabase db = getWritableDatabase(MyApplication.getInstance());
	String[] selectionArgs = new String[] {};
	// The sql must return a key column; each row's key is decoded in cursor order, and an empty
	// result gives an empty list.
	Cursor cursor = db.rawQuery(sql, selectionArgs);
	if (cursor != null) {
		while (cursor.moveToNext()) {
			String key_word = cursor.getString(cursor.getColumnIndex("key"));
			key_word = Base64Util.decryptBASE64(key_word);
			keys.add(key_word);

		}
		cursor.close();
	}
	db.close();
	return keys;

}
}
