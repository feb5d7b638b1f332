/*
 * Keeps commonly used items in a "commonuse" table in the SQLite file at Constants.DB_PATH, the
 * same file the animal table uses. Every column, including an icon path, goes through
 * Base64Util.encryptBASE64 when written and decryptBASE64 when read. Each public method opens a
 * handle through getWritableDatabase, which first asks LCSQLLiteHelper to create the table, does
 * one piece of work, and closes the handle. Keys are encoded before lookups so they compare with
 * the stored form. Rows come back as CommonListItem objects built by rawQuery, and CleanTable
 * empties the table by dropping and recreating it.
 */
package cn.evnefen.msmf.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.evnefen.msmf.adapter.CommonListItem;
import cn.evnefen.msmf.util.Base64Util;
import cn.evnefen.msmf.util.Constants;

import com.dalretra.dm.emoji.MyApplication;

import java.io.File;
import java.util.List;
import java.util.Vector;

public class CommonlyUsedDbHelper {
	/**
	 * Table name used in every statement below.
	 */
	private static String table = "commonuse";
	/**
	 * Reassigned on each getWritableDatabase call; the methods here use the handle it returns.
	 */
	public static SQLiteDatabase database;

	/**
	 * Holds the same columns as the animal table plus animalIconPath; _id is autoincremented and
	 * every other column is nullable TEXT.
	 */
	public static void createTable() {
		// String animalStar 动物的星级
		String sql = "CREATE TABLE [" + table + "] (" + "[_id] INTEGER  NOT NULL PRIMARY KEY AUTOINCREMENT,"
				+ "[magicID] TEXT  NULL," + "[animalID] TEXT  NULL," + "[animalName] TEXT  NULL,"
				+ "[animalType] TEXT  NULL," + "[animalIconPath] TEXT  NULL," + "[isCollect] TEXT  NULL,"
				+ "[isCommonlyUse] TEXT  NULL," + "[animalStar] TEXT  NULL" + ")";
		LCSQLLiteHelper.creatTable(table, sql);
	}

	/**
	 * Runs createTable before opening. It opens an existing file read-write, or else creates it
	 * through the context with MODE_PRIVATE. The caller must close the returned handle.
	 */
	public static SQLiteDatabase getWritableDatabase(Context context) {
		createTable();

		if (new File(Constants.DB_PATH).exists()) {
			database = SQLiteDatabase.openDatabase(Constants.DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
		} else {
			database = context.openOrCreateDatabase(Constants.DB_PATH, Context.MODE_PRIVATE, null);
		}
		return database;
	}

	/**
	 * As with the animal table, each item is written on the handle opened here, so the
	 * transaction covers those writes. The return value is always 1.
	 */
	public static long insert(List<CommonListItem> CommonInfos) {
		SQLiteDatabase db = getWritableDatabase(MyApplication.getInstance());
		db.beginTransaction();
		for (int i = 0; i < CommonInfos.size(); i++) {
			db.insert(table, null, encodeValues(CommonInfos.get(i)));
		}
		// Without this mark, endTransaction would roll back the loop's inserts; an empty list
		// still returns 1.
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
		return 1;
	}

	/**
	 * Returns the row ID from SQLiteDatabase.insert, which is -1 when the insert fails.
	 */
	public static long insert(CommonListItem CommonInfos) {
		SQLiteDatabase db = getWritableDatabase(MyApplication.getInstance());
		long rowID = db.insert(table, null, encodeValues(CommonInfos));
		db.close();
		return rowID;
	}

	/**
	 * Encodes eight fields, the icon path included, into their columns; _id is left to the
	 * autoincrement.
	 */
	private static ContentValues encodeValues(CommonListItem CommonInfos) {
		ContentValues contentValues = new ContentValues();

		String magicID = CommonInfos.getMagicId();
		magicID = Base64Util.encryptBASE64(magicID);
		String animalID = CommonInfos.getAnimalId();
		animalID = Base64Util.encryptBASE64(animalID);
		String animalName = CommonInfos.getAnimalName();
		animalName = Base64Util.encryptBASE64(animalName);
		String isCollect = CommonInfos.getAnimalIsCollect();
		isCollect = Base64Util.encryptBASE64(isCollect);
		String isCommonlyUse = CommonInfos.getAnimalIsCommonUse();
		isCommonlyUse = Base64Util.encryptBASE64(isCommonlyUse);
		String animalStar = CommonInfos.getAnimalStar();
		animalStar = Base64Util.encryptBASE64(animalStar);
		String animalType = CommonInfos.getAnimal_type();
		animalType = Base64Util.encryptBASE64(animalType);
		String iconPath = CommonInfos.getAnimal_online_icon_path();
		iconPath = Base64Util.encryptBASE64(iconPath);

		contentValues.put("magicID", magicID);
		contentValues.put("animalID", animalID);
		contentValues.put("animalName", animalName);
		contentValues.put("isCollect", isCollect);
		contentValues.put("isCommonlyUse", isCommonlyUse);
		contentValues.put("animalStar", animalStar);
		contentValues.put("animalType", animalType);
		contentValues.put("animalIconPath", iconPath);

		return contentValues;
	}

	/**
	 * whereArgs are bound to the ? placeholders in whereClause; returns the number of rows
	 * deleted.
	 */
	public static int delete(String whereClause, String[] whereArgs) {
		SQLiteDatabase db = getWritableDatabase(MyApplication.getInstance());
		int result = db.delete(table, whereClause, whereArgs);
		db.close();
		return result;
	}

	/**
	 * Despite its name, this removes only the rows that match both the encoded magic id and the
	 * encoded animal id.
	 */
	public static int deleteByMagic(String magicID, String animalId) {
		String magic_id = Base64Util.encryptBASE64(magicID);
		String animal_id = Base64Util.encryptBASE64(animalId);
		String whereClause = "magicID=? and animalID=?";
		String[] whereArgs = { magic_id, animal_id };
		return delete(whereClause, whereArgs);
	}
	
	/**
	 * Leaves an empty table with the full column set, discarding every row and its _id sequence
	 * position.
	 */
	public static void CleanTable(){
		SQLiteDatabase db = getWritableDatabase(MyApplication.getInstance());
		db.execSQL("DROP TABLE IF EXISTS "+table);
		// Recreates the table right after the drop, so later calls find it in place.
		createTable();
		db.close();
	}

	/**
	 * Rewrites all eight columns of each row matching the item's encoded magicID and animalID. It
	 * returns the count of rows changed, 0 when none match, and inserts nothing.
	 */
	public static int update(CommonListItem CommonInfo) {
		SQLiteDatabase db = getWritableDatabase(MyApplication.getInstance());
		ContentValues contentValues = new ContentValues();

		String magicID = CommonInfo.getMagicId();
		magicID = Base64Util.encryptBASE64(magicID);
		String animalID = CommonInfo.getAnimalId();
		animalID = Base64Util.encryptBASE64(animalID);
		String animalName = CommonInfo.getAnimalName();
		animalName = Base64Util.encryptBASE64(animalName);
		String isCollect = CommonInfo.getAnimalIsCollect();
		isCollect = Base64Util.encryptBASE64(isCollect);
		String isCommonlyUse = CommonInfo.getAnimalIsCommonUse();
		isCommonlyUse = Base64Util.encryptBASE64(isCommonlyUse);
		String animalStar = CommonInfo.getAnimalStar();
		animalStar = Base64Util.encryptBASE64(animalStar);
		String animalType = CommonInfo.getAnimal_type();
		animalType = Base64Util.encryptBASE64(animalType);
		String iconPath = CommonInfo.getAnimal_online_icon_path();
		iconPath = Base64Util.encryptBASE64(iconPath);

		contentValues.put("magicID", magicID);
		contentValues.put("animalID", animalID);
		contentValues.put("animalName", animalName);
		contentValues.put("isCollect", isCollect);
		contentValues.put("isCommonlyUse", isCommonlyUse);
		contentValues.put("animalStar", animalStar);
		contentValues.put("animalType", animalType);
		contentValues.put("animalIconPath", iconPath);

		String whereClause = "magicID=? and animalID=?";
		// Bound with the encoded values built above, the same form that is stored.
		String[] whereArgs = { magicID, animalID };

		int rowCount = db.update(table, contentValues, whereClause, whereArgs);
		db.close();
		return rowCount;
	}

	public static List<CommonListItem> query() {
		String sql = "select * from " + table;
		return rawQuery(sql);
	}

	/**
	 * @param flag
	 *            : magicid/collect/useOften
	 * @param state
	 *            : 0.magicid 1.collect 2.use often
	 */
	public static List<CommonListItem> query(String flag, int state) {
		// Encoded so it compares with the stored form; state 0, 1 or 2 picks magicID, isCollect or
		// isCommonlyUse as the column.
		String encode_flag = Base64Util.encryptBASE64(flag);
		String sql = null;
		// Any other state leaves sql as null, and that null is passed to rawQuery unchanged.
		switch (state) {
		case 0:
			sql = "select * from " + table + " where magicID='" + encode_flag + "'";
			break;
		case 1:
			sql = "select * from " + table + " where isCollect='" + encode_flag + "'";
			break;
		case 2:
			sql = "select * from " + table + " where isCommonlyUse='" + encode_flag + "'";
			break;
		}
		return rawQuery(sql);
	}

	/**
	 * With no unique constraint on these columns, the result can hold zero, one or several rows.
	 */
	public static List<CommonListItem> querybyid(String magicId, String animalId) {
		String magic_id = Base64Util.encryptBASE64(magicId);
		String animal_id = Base64Util.encryptBASE64(animalId);
		return rawQuery("select * from " + table + " where magicID='" + magic_id + "'and animalID='" + animal_id + "'");
	}

	/**
	 * Runs sql with no bound arguments and decodes eight columns of each row into a new
	 * CommonListItem. It returns an empty Vector when nothing matches, and closes the cursor
	 * before the handle.
	 */
	public static List<CommonListItem> rawQuery(String sql) {
		List<CommonListItem> CommonInfos = new Vector<CommonListItem>();
		CommonListItem tempInfo;
		SQLiteDatabase db = getWritableDatabase(MyApplication.getInstance());
		Cursor cursor = null;
		String[] selectionArgs = {};
		cursor = db.rawQuery(sql, selectionArgs);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				tempInfo = new CommonListItem();

				String magicID = cursor.getString(cursor.getColumnIndex("magicID"));
				magicID = Base64Util.decryptBASE64(magicID);
				String animalID = cursor.getString(cursor.getColumnIndex("animalID"));
				animalID = Base64Util.decryptBASE64(animalID);
				String animalName = cursor.getString(cursor.getColumnIndex("animalName"));
				animalName = Base64Util.decryptBASE64(animalName);
				String isCollect = cursor.getString(cursor.getColumnIndex("isCollect"));
				isCollect = Base64Util.decryptBASE64(isCollect);
				String isCommonlyUse = cursor.getString(cursor.getColumnIndex("isCommonlyUse"));
				isCommonlyUse = Base64Util.decryptBASE64(isCommonlyUse);
				String animalStar = cursor.getString(cursor.getColumnIndex("animalStar"));
				animalStar = Base64Util.decryptBASE64(animalStar);
				String animalType = cursor.getString(cursor.getColumnIndex("animalType"));
				animalType = Base64Util.decryptBASE64(animalType);
				// Only this table has the icon column, so its reader sets the online icon path
				// that the animal table's reader leaves unset.
				String iconPath = cursor.getString(cursor.getColumnIndex("animalIconPath"));
				iconPath = Base64Util.decryptBASE64(iconPath);

				tempInfo.setMagicId(magicID);
				tempInfo.setAnimalId(animalID);
				tempInfo.setAnimalName(animalName);
				tempInfo.setAnimalIsCollect(isCollect);
				tempInfo.setAnimalIsCommonUse(isCommonlyUse);
				tempInfo.setAnimalStar(animalStar);
				tempInfo.setAnimal_type(animalType);
				tempInfo.setAnimal_online_icon_path(iconPath);
				CommonInfos.add(tempInfo);
			}
			cursor.close();
		}
		db.close();
		return CommonInfos;
	}

	// 判断动物是否存在
	public static boolean IsItemExist(String magic_id, String animal_id) {
		magic_id = Base64Util.encryptBASE64(magic_id);
		animal_id = Base64Util.encryptBASE64(animal_id);
		SQLiteDatabase db = getWritableDatabase(MyApplication.getInstance());
		Cursor cursor = null;
		String[] selectionArgs = {};
		String sql = "select * from " + table + " where magicID='" + magic_id + "'and animalID='" + animal_id + "'";
		cursor = db.rawQuery(sql, selectionArgs);
		String ani_id = null;
		// ani_id ends up holding the last matching row's animalID; it stays null only when no row
		// matched.
		while (cursor.moveToNext()) {
			ani_id = cursor.getString(cursor.getColumnIndex("animalID"));
		}
		boolean result = false;
		if (ani_id != null) {
			result = true;
		}
		cursor.close();
		db.close();
		return result;
	}

	/**
	 * Returns the decoded isCollect of the last matching row, or "0" when no row matches.
	 */
	public static String CkeckIsCollect(String magic_id, String animal_id) {
		magic_id = Base64Util.encryptBASE64(magic_id);
		animal_id = Base64Util.encryptBASE64(animal_id);
		SQLiteDatabase localSQLiteDatabase = getWritableDatabase(MyApplication.getInstance());
		String sql = "select * from " + table + " where magicID='" + magic_id + "'and animalID='" + animal_id + "'";
		String[] selectionArgs = {};
		Cursor localCursor = localSQLiteDatabase.rawQuery(sql, selectionArgs);
		String collect = "0";
		if (localCursor != null) {
			while (localCursor.moveToNext()) {
				collect = Base64Util.decryptBASE64(localCursor.getString(localCursor.getColumnIndex("isCollect")));
			}
			localCursor.close();
		}
		localSQLiteDatabase.close();
		return collect;
	}

}
