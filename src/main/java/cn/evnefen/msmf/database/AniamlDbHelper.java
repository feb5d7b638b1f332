/*
 * Keeps animal records in an "animal" table of the SQLite file at Constants.DB_PATH, passing every
 * column value through Base64Util.encryptBASE64 when writing and decryptBASE64 when reading. Each
 * public method opens its own handle through getWritableDatabase, runs one statement or query,
 * then closes that handle. Before opening, getWritableDatabase asks LCSQLLiteHelper to create the
 * table. Lookups encode their keys the same way, so they compare against the stored form of the
 * column. All row reads go through rawQuery, which rebuilds CommonListItem objects. The static
 * database field is overwritten on every open.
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

public class AniamlDbHelper {
	/**
	 * Table name used in every statement below.
	 */
	private static String table = "animal";
	/**
	 * Reassigned on each getWritableDatabase call, so it holds only the most recently opened
	 * handle; the methods here work on the returned local instead.
	 */
	public static SQLiteDatabase database;

	/**
	 * _id is filled in by SQLite's autoincrement; every other column is nullable TEXT that holds
	 * the encoded value.
	 */
	public static void createTable() {
		// String animalStar 动物的星级
		String sql = "CREATE TABLE [" + table + "] (" + "[_id] INTEGER  NOT NULL PRIMARY KEY AUTOINCREMENT,"
				+ "[magicID] TEXT  NULL," + "[animalID] TEXT  NULL," + "[animalType] TEXT  NULL,"
				+ "[animalName] TEXT  NULL," + "[isCollect] TEXT  NULL," + "[isCommonlyUse] TEXT  NULL,"
				+ "[animalStar] TEXT  NULL" + ")";
		LCSQLLiteHelper.creatTable(table, sql);
	}

	/**
	 * Callers own the returned handle and must close it, as every method here does once its work
	 * is done.
	 */
	public static SQLiteDatabase getWritableDatabase(Context context) {
		createTable();
		// An existing file is opened read-write; otherwise the context opens or creates it with
		// MODE_PRIVATE.
		if (new File(Constants.DB_PATH).exists()) {
			database = SQLiteDatabase.openDatabase(Constants.DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
		} else {
			database = context.openOrCreateDatabase(Constants.DB_PATH, Context.MODE_PRIVATE, null);
		}
		return database;
	}

	/**
	 * Each item is written on the handle opened here, so the transaction begun here covers those
	 * writes. The return value is always 1, whatever the inserts returned.
	 */
	public static long insert(List<CommonListItem> CommonInfos) {
		SQLiteDatabase db = getWritableDatabase(MyApplication.getInstance());
		db.beginTransaction();
		for (int i = 0; i < CommonInfos.size(); i++) {
			db.insert(table, null, encodeValues(CommonInfos.get(i)));
		}
		// Without this mark, endTransaction would roll back every insert made in the loop; an
		// empty list still commits an empty transaction and returns 1.
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
		return 1;
	}

	/**
	 * Returns the new row ID from SQLiteDatabase.insert, which is -1 when the insert fails.
	 */
	public static long insert(CommonListItem CommonInfos) {
		SQLiteDatabase db = getWritableDatabase(MyApplication.getInstance());
		long rowID = db.insert(table, null, encodeValues(CommonInfos));
		db.close();
		return rowID;
	}

	/**
	 * Maps seven fields of the item to their columns after encoding each one; _id is left out so
	 * the autoincrement fills it.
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

		contentValues.put("magicID", magicID);
		contentValues.put("animalID", animalID);
		contentValues.put("animalName", animalName);
		contentValues.put("isCollect", isCollect);
		contentValues.put("isCommonlyUse", isCommonlyUse);
		contentValues.put("animalStar", animalStar);
		contentValues.put("animalType", animalType);

		return contentValues;
	}

	/**
	 * whereArgs are bound to the ? placeholders in whereClause; returns the number of rows
	 * removed.
	 */
	public static int delete(String whereClause, String[] whereArgs) {
		SQLiteDatabase db = getWritableDatabase(MyApplication.getInstance());
		int result = db.delete(table, whereClause, whereArgs);
		db.close();
		return result;
	}

	/**
	 * The id is encoded first so that it matches the stored form; every row under that magic id is
	 * removed.
	 */
	public static int deleteByMagic(String magicID) {
		String magic_id = Base64Util.encryptBASE64(magicID);
		String whereClause = "magicID=?";
		String[] whereArgs = { magic_id };
		return delete(whereClause, whereArgs);
	}

	/**
	 * Rewrites all seven columns of each row that matches the item's magicID and animalID, so this
	 * call cannot change those two ids. Returns the count of rows changed, which is 0 when none
	 * match; no row is inserted in that case.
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

		contentValues.put("magicID", magicID);
		contentValues.put("animalID", animalID);
		contentValues.put("animalName", animalName);
		contentValues.put("isCollect", isCollect);
		contentValues.put("isCommonlyUse", isCommonlyUse);
		contentValues.put("animalStar", animalStar);
		contentValues.put("animalType", animalType);

		String whereClause = "magicID=? and animalID=?";
		// Bound with the encoded values built above, the same form encodeValues stores.
		String[] whereArgs = { magicID, animalID };

		int rowCount = db.update(table, contentValues, whereClause, whereArgs);
		db.close();
		return rowCount;
	}

	/**
	 * Every row of the table, decoded, in the order SQLite returns them.
	 */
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
		// Encoded so it compares with the stored form; e.g. flag "1" with state 1 selects rows
		// whose isCollect holds the encoded "1".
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
	 * The schema has no unique constraint on these two columns, so the list can hold zero, one or
	 * several rows.
	 */
	public static List<CommonListItem> querybyid(String magicId, String animalId) {
		String magic_id = Base64Util.encryptBASE64(magicId);
		String animal_id = Base64Util.encryptBASE64(animalId);
		return rawQuery("select * from " + table + " where magicID='" + magic_id + "'and animalID='" + animal_id + "'");
	}

	/**
	 * Runs sql with no bound arguments and decodes all seven columns of each row into a new
	 * CommonListItem. With no matching rows it returns an empty Vector. The cursor is closed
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
			// Starting before the first row, moveToNext visits each row once and returns false
			// after the last one.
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

				tempInfo.setMagicId(magicID);
				tempInfo.setAnimalId(animalID);
				tempInfo.setAnimalName(animalName);
				tempInfo.setAnimalIsCollect(isCollect);
				tempInfo.setAnimalIsCommonUse(isCommonlyUse);
				tempInfo.setAnimalStar(animalStar);
				tempInfo.setAnimal_type(animalType);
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
		// Walks every matching row; ani_id keeps the animalID of the last one, and it stays null
		// only when no row matched.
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

	// 判断魔法是否存在
	public static boolean IsMagicExist(String magic_id) {
		magic_id = Base64Util.encryptBASE64(magic_id);
		SQLiteDatabase db = getWritableDatabase(MyApplication.getInstance());
		Cursor cursor = null;
		String[] selectionArgs = {};
		String sql = "select * from " + table + " where magicID='" + magic_id + "'";
		cursor = db.rawQuery(sql, selectionArgs);
		boolean result = false;
		if (cursor.getCount() != 0) {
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

	/**
	 * Returns the decoded isCommonlyUse of the last matching row, or "0" when no row matches.
	 */
	public static String CkeckIsUse(String magic_id, String animal_id) {
		magic_id = Base64Util.encryptBASE64(magic_id);
		animal_id = Base64Util.encryptBASE64(animal_id);
		SQLiteDatabase localSQLiteDatabase = getWritableDatabase(MyApplication.getInstance());
		String sql = "select * from " + table + " where magicID='" + magic_id + "'and animalID='" + animal_id + "'";
		String[] selectionArgs = {};
		Cursor localCursor = localSQLiteDatabase.rawQuery(sql, selectionArgs);
		String use = "0";
		if (localCursor != null) {
			while (localCursor.moveToNext()) {
				use = Base64Util.decryptBASE64(localCursor.getString(localCursor.getColumnIndex("isCommonlyUse")));
			}
			localCursor.close();
		}
		localSQLiteDatabase.close();
		return use;
	}

	/**
	 * Sets isCommonlyUse to "0" on every row that stores the encoded "1". Each update opens and
	 * closes its own handle after rawQuery has closed its own. The rows are matched by magic and
	 * animal id, so every row sharing a pair gets the same values.
	 */
	public static void resetCommonlyUse() {
		String commonly_use = Base64Util.encryptBASE64("1");
		String sql = "select * from " + table + " where isCommonlyUse='" + commonly_use + "'";
		List<CommonListItem> CommonInfos = rawQuery(sql);
		for (int i = 0; i < CommonInfos.size(); i++) {
			CommonInfos.get(i).setAnimalIsCommonUse("0");
			update(CommonInfos.get(i));
		}
	}
}
