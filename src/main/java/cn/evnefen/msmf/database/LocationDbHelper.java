/*
 * Stores LocalItem records in local_new_table of the database at Constants.DB_PATH, with magicID,
 * magicName, magicType and imag_url passed through Base64Util.encryptBASE64 on write and
 * decryptBASE64 on read. Writes go through toValues and reads through rawQuery, so both rely on
 * one column mapping; lookups by id encode the id first so it matches the stored form. Each public
 * operation gets a fresh handle from getWritableDatabase, which creates the table if needed, and
 * closes it before returning.
 */
package cn.evnefen.msmf.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.evnefen.msmf.adapter.LocalItem;
import cn.evnefen.msmf.util.Base64Util;
import cn.evnefen.msmf.util.Constants;

import com.dalretra.dm.emoji.MyApplication;

import java.io.File;
import java.util.List;
import java.util.Vector;

public class LocationDbHelper {

	private static String table = "local_new_table";
	/**
	 * Overwritten on every getWritableDatabase call and closed by the caller that received it, so
	 * it is left holding a closed handle once that caller finishes.
	 */
	public static SQLiteDatabase database;

	public static void createTable() {
		// ID magicID magicName magicType imag_url grey_imag_url
		String sql = "CREATE TABLE [" + table
				+ "] ([_id] INTEGER  NOT NULL PRIMARY KEY AUTOINCREMENT,"
				+ "[magicID] TEXT  NULL," + "[magicName] TEXT  NULL,"
				+ "[magicType] TEXT  NULL," + "[imag_url] TEXT  NULL,"
				+ "[grey_imag_url] TEXT  NULL)";
		LCSQLLiteHelper.creatTable(table, sql);
	}

	/**
	 * Synchronized on the class, so concurrent callers open one at a time; the work done on the
	 * handle afterwards is outside this lock, except in deleteByID, which holds it for its whole
	 * delete.
	 */
	synchronized public static SQLiteDatabase getWritableDatabase(Context context) {
		createTable();
		File file = new File(Constants.DB_PATH);
		if (file.exists()) {
			database = SQLiteDatabase.openDatabase(Constants.DB_PATH, null,
					SQLiteDatabase.OPEN_READWRITE);
		} else {
			database = context.openOrCreateDatabase(Constants.DB_PATH,
					SQLiteDatabase.OPEN_READWRITE, null);
		}
		return database;
	}

	/**
	 * Rows are added on the same handle, inside the transaction. Always returns 1.
	 */
	public static long insert(List<LocalItem> localInfos) {
		SQLiteDatabase db = getWritableDatabase(MyApplication.getInstance());
		db.beginTransaction();
		for (int i = 0; i < localInfos.size(); i++) {
			db.insert(table, null, toValues(localInfos.get(i)));
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
		return 1;
	}

	public static long insert(LocalItem localInfo) {
		SQLiteDatabase db = getWritableDatabase(MyApplication.getInstance());
		// Returns the new row id, or -1 when the insert fails.
		long rowID = db.insert(table, null, toValues(localInfo));
		db.close();
		return rowID;
	}

	private static ContentValues toValues(LocalItem localInfo) {
		ContentValues values = new ContentValues();
		String magic_name = Base64Util.encryptBASE64(localInfo.getMagicName());
		String magic_id = Base64Util.encryptBASE64(localInfo.getMagicId());
		String imagUrl = Base64Util.encryptBASE64(localInfo.getMagicBUrl());
		String magicType = Base64Util.encryptBASE64(localInfo.getMagicType());

		values.put("magicName", magic_name);
		values.put("magicID", magic_id);
		values.put("imag_url", imagUrl);
		// grey_imag_url is written as an unencoded empty string, and rawQuery never reads it back.
		values.put("grey_imag_url", "");
		values.put("magicType", magicType);
		return values;
	}

	public static int delete(String whereClause, String[] whereArgs) {
		SQLiteDatabase db = getWritableDatabase(MyApplication.getInstance());
		int result = db.delete(table, whereClause, whereArgs);
		db.close();
		return result;
	}
	
	synchronized public static int deleteByID(String ID)
	{
		// Stored ids are encoded, so the argument is encoded the same way before it is bound to
		// magicID; the result is the number of rows removed.
		String magic_id = Base64Util.encryptBASE64(ID);
		String whereClause = "magicID=?";
		String[] whereArgs = {magic_id};

        return delete(whereClause,whereArgs);
	}

	public static List<LocalItem> query() {
		String sql = "select * from " + table;
		return rawQuery(sql);
	}
	

	public static List<LocalItem> query(long groupID) {
		String sql = "select * from " + table + " where groupID='" + groupID
				+ "' order by time asc";
		return rawQuery(sql);
	}
	
	public static List<LocalItem> queryByMagicId(String magicId) {
		String s = Base64Util.encryptBASE64(magicId);
		// Returns every row with that id, since insert adds rows without checking for an existing
		// id; an unknown id gives an empty list.
		String sql = "select * from " + table + " where magicID='" + s + "'";
		return rawQuery(sql);
	}

	public static List<LocalItem> rawQuery(String sql) {
		List<LocalItem> localInfos = new Vector<LocalItem>();
		SQLiteDatabase db = getWritableDatabase(MyApplication.getInstance());
		String[] selectionArgs = new String[] {};
		// Each row becomes one LocalItem with four decoded fields; _id and grey_imag_url are not
		// copied into it.
		Cursor cursor = db.rawQuery(sql, selectionArgs);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				LocalItem tempInfo = new LocalItem();
				String magic_id = cursor.getString(cursor
						.getColumnIndex("magicID"));
				magic_id = Base64Util.decryptBASE64(magic_id);
				String magic_name = cursor.getString(cursor
						.getColumnIndex("magicName"));
				magic_name = Base64Util.decryptBASE64(magic_name);
				String imagUrl = cursor.getString(cursor
						.getColumnIndex("imag_url"));
				imagUrl = Base64Util.decryptBASE64(imagUrl);
				String magicType = cursor.getString(cursor
						.getColumnIndex("magicType"));
				magicType = Base64Util.decryptBASE64(magicType);
				
				tempInfo.setMagicId(magic_id);
				tempInfo.setMagicName(magic_name);
				tempInfo.setMagicBUrl(imagUrl);
				tempInfo.setMagicType(magicType);
				
				localInfos.add(tempInfo);

			}
			cursor.close();
		}
		db.close();
		return localInfos;

	}
	
	public static boolean IsItemExist(String id){
		boolean flag = false;
		String magic_id = Base64Util.encryptBASE64(id);
		final String magicName = "magicName";
		SQLiteDatabase db = getWritableDatabase(MyApplication.getInstance());
		String[] selectionArgs = new String[] {};
		String sql = "select * from " + table + " where magicID='" + magic_id + "'";
		Cursor cursor = db.rawQuery(sql, selectionArgs);
		String name = null;
		if (cursor != null) {
			while (cursor.moveToNext()) {
				name = cursor.getString(cursor
						.getColumnIndex(magicName));
			}
			cursor.close();
		}
		// True when the last row for the encoded id has a non-null magicName; no matching row
		// leaves name null and the result false.
		if(name!=null){
			flag = true;
		}
		
		db.close();
		return flag;
	
	}

}
