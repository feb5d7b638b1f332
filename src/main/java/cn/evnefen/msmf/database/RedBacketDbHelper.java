/*
 * Records magicID and isRed string pairs in red_backet_table of the database at Constants.DB_PATH,
 * storing both values as given without encoding. Reads look rows up by magicID and keep the isRed
 * of the last row the cursor returns, since insert adds a new row even for an id already present.
 * Every operation opens a handle through getWritableDatabase and closes it before returning.
 */
package cn.evnefen.msmf.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.evnefen.msmf.util.Constants;

import com.dalretra.dm.emoji.MyApplication;

import java.io.File;

public class RedBacketDbHelper {

	private static String table = "red_backet_table";
	public static SQLiteDatabase database;

	public static void createTable() {
		// ID magicID isRed
		String sql = "CREATE TABLE [" + table
				+ "] ([_id] INTEGER  NOT NULL PRIMARY KEY AUTOINCREMENT,"
				+ "[magicID] TEXT  NULL," + "[isRed] TEXT  NULL)";
		LCSQLLiteHelper.creatTable(table, sql);
	}

	/**
	 * Synchronized on the class, so only the create-and-open step is serialized; deleteByID holds
	 * the same lock for its whole delete.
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

	public static long insert(String magicId, String isRed) {
		SQLiteDatabase db = getWritableDatabase(MyApplication.getInstance());
		ContentValues values = new ContentValues();
		
		values.put("magicID", magicId);
		values.put("isRed", isRed);
		long rowID = db.insert(table, null, values);
		db.close();
		return rowID;
	}


	public static int delete(String whereClause, String[] whereArgs) {
		SQLiteDatabase db = getWritableDatabase(MyApplication.getInstance());
		int result = db.delete(table, whereClause, whereArgs);
		db.close();
		return result;
	}
	
	synchronized public static int deleteByID(String ID)
	{
		String whereClause = "magicID=?";
		String[] whereArgs = {ID};

        return delete(whereClause,whereArgs);
	}
	public static void CleanTable(){
		SQLiteDatabase db = getWritableDatabase(MyApplication.getInstance());
		
		 String sql = "DROP TABLE IF EXISTS " + table;
		 
		 // Drops on this handle; createTable then finds the table gone through its own connection
		 // and recreates it empty.
		 db.execSQL(sql);
		 
		 // 重新建表。
		createTable();
		db.close();
		
	}
	
	public static String queryByMagicId(String magicId) {
		String sql = "select * from " + table + " where magicID=?";
		// String.valueOf turns a null id into the text "null", which is bound as the argument
		// rather than a SQL NULL.
		return rawQuery(sql, new String[] {String.valueOf(magicId)});
	}


	public static String rawQuery(String sql) {
		return rawQuery(sql, new String[] {});
	}

	// Returns the isRed value of the last matching row, or "" if none.
	private static String rawQuery(String sql, String[] selectionArgs) {
		SQLiteDatabase db = getWritableDatabase(MyApplication.getInstance());
		String isRed = "";
		Cursor cursor = db.rawQuery(sql, selectionArgs);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				
				isRed = cursor.getString(cursor
						.getColumnIndex("isRed"));
				
				
			}
			cursor.close();
		}
		db.close();
		return isRed;

	}
	
	public static boolean IsMagicRed(String magic_id){
		boolean flag = false;
		SQLiteDatabase db = getWritableDatabase(MyApplication.getInstance());
		String[] selectionArgs = new String[] {String.valueOf(magic_id)};
		String sql = "select * from " + table + " where magicID=?";
		Cursor cursor = db.rawQuery(sql, selectionArgs);
		String is_red = null;
		if (cursor != null) {
			while (cursor.moveToNext()) {
				is_red = cursor.getString(cursor
						.getColumnIndex("isRed"));
			}
			cursor.close();
		}
		// With rows "1" then "0" for the id the result is true; with "0" then "1", or no rows, it
		// is false.
		if(is_red!=null&&is_red.equals("0")){
			flag = true;
		}
		
		db.close();
		return flag;
	}

}
