package com.melvenia.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteFullException;
import android.database.sqlite.SQLiteOpenHelper;

import com.melvenia.pushSdk.PushService;
import com.melvenia.utils.LogUtil2;

import java.lang.ref.WeakReference;

/**
 * The Class DBHelper. 本地管理数据库的帮助类
 */
public class DBHelper extends SQLiteOpenHelper {

	/** The Constant DATABASE_NAME. */
	public static final String DATABASE_NAME = "flytone.db";

	/** The Constant DATABASE_VERSION. */
	private static final int DATABASE_VERSION = 2;

	/** The instance. */
	private static DBHelper instance;

	/** The contextRef. */
	private WeakReference<Context> contextRef;

	/** The db. */
	private SQLiteDatabase db;

	/**
	 * Shared by every read and write method so only one thread uses the single db handle at a
	 * time.
	 */
	private final static byte[] LOCK = new byte[0];
	
	/**
	 * 版本区分，有修改数据库需要添加版本号
	 */
	public int OLD_DATABASE_VERSION = 1;
	
	private DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		contextRef = new WeakReference<Context>(context);
	}

	/**
	 * Gets the single instance of DBHelper.
	 * 
	 * @return single instance of DBHelper
	 */
	public static DBHelper getInstance() {
		// Double-checked lazy creation; the instance is built from PushService.getContext() the
		// first time it is requested.
		if (instance == null) {
			synchronized (DBHelper.class) {
				if (instance == null) {
					instance = new DBHelper(PushService.getContext());
				}
			}
		}
		return instance;
	}

	/**
	 * Creates the database tables.
	 * 
	 * @param db
	 *            the db
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(DBConfig.CREATE_PUSH_TOPIC_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		OLD_DATABASE_VERSION = oldVersion;
		LogUtil2.debug("FavoriteItem", "new ="+newVersion+
				", old="+oldVersion);
		
		DBUpgradeHelp up = new DBUpgradeHelp(db);
		
		// Cases have no break so each step falls through to the next; a new version's step must be
		// added below the older ones.
		if (oldVersion < DATABASE_VERSION) {
			switch (oldVersion) {
			case 1:
				up.upgrade1();
			default:
				break;
			}
		}
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see android.database.sqlite.SQLiteOpenHelper#getWritableDatabase()
	 */
	public void getWritableDB() {
		// Reopens only when there is no handle or it has been closed, so one connection is reused.
		if (db == null || !db.isOpen()) {
			db = getWritableDatabase();
		}
	}

	/**
	 * Opens the readable db if it is not open.
	 */
	private void getReadableDB() {
		if (db == null || !db.isOpen()) {
			db = getReadableDatabase();
		}
	}

	/**
	 * Begin transaction.
	 */
	public void beginTransaction() {
		// The transaction helpers do nothing until getWritableDB or getReadableDB has opened a
		// handle.
		if (db != null) {
			db.beginTransaction();
		}
	}

	/**
	 * Sets the transaction successful.
	 */
	public void setTransactionSuccessful() {
		if (db != null) {
			db.setTransactionSuccessful();
		}
	}

	/**
	 * End transaction.
	 */
	public void endTransaction() {
		if (db != null) {
			db.endTransaction();
		}
	}

	/**
	 * Close. The database is kept open, so this does nothing.
	 */
	@Override
	public void close() {
	}

	/**
	 * Insert.
	 * 
	 * @param cv
	 *            the values
	 * @param tableName
	 *            the table
	 * @return the row id, or -1 on failure
	 */
	public long insert(ContentValues cv, String tableName) {
		// Stays -1 if no handle was opened or the insert threw.
		long id = -1;
		synchronized (LOCK) {
		try {
			getWritableDB();
			beginTransaction();
			if (db != null) {
				id = db.insert(tableName, null, cv);
			}
			setTransactionSuccessful();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// A full disk can make endTransaction throw; it is caught so the row id is still
			// returned.
			try {
				endTransaction();
			} catch (SQLiteFullException e) {
				e.printStackTrace();
			}
			close();
		}
		}
		return id;
	}

	/**
	 * insert by sql .
	 * 
	 * @param insertSql
	 *            the sql
	 * @return always true
	 */
	public Boolean insert(String insertSql) {

		synchronized (LOCK) {
		try {
			getWritableDB();
			if (db != null) {
				db.execSQL(insertSql);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close();
		}
		}
		// Returns true even when execSQL threw, so the result does not show success.
		return true;
	}

	/**
	 * query.
	 * 
	 * @param tableName
	 *            the table
	 * @return the cursor
	 */
	public Cursor query(String tableName, String columns[], String selection,
			String[] selectionArgs) {

		Cursor cursor = null;
		synchronized (LOCK) {
			getReadableDB();
			try {
				if (db != null) {
					cursor = db.query(tableName, columns, selection,
							selectionArgs, null, null, null);
					// The cursor is moved to its first row, and callers read from it without
					// calling moveToFirst again. It is null when no handle is open or the query
					// fails.
					cursor.moveToFirst();
				}
			} catch (SQLException e) {
			}
		}
		return cursor;
	}

	/**
	 * query.
	 * 
	 * @param tableName
	 *            the table
	 * @return the cursor
	 */
	public Cursor query(String tableName, String columns[], String selection,
			String[] selectionArgs, String order) {

		Cursor cursor = null;
		synchronized (LOCK) {
			getReadableDB();
			try {
				if (db != null) {
					cursor = db.query(tableName, columns, selection,
							selectionArgs, null, null, order);
					cursor.moveToFirst();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return cursor;
	}

	/**
	 * query by sql .
	 * 
	 * @return the cursor
	 */
	public Cursor queryBySql(String sql, String[] selectionArgs) {

		Cursor cursor = null;
		synchronized (LOCK) {
			getReadableDB();

			try {
				if (db != null) {
					cursor = db.rawQuery(sql, selectionArgs);
					cursor.moveToFirst();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return cursor;
	}

	/**
	 * query by sql .
	 * 
	 * @return the cursor
	 */
	public Cursor queryBySql(String sql) {

		Cursor cursor = null;
		synchronized (LOCK) {
			getReadableDB();
			try {
				if (db != null) {
					cursor = db.rawQuery(sql, null);
					cursor.moveToFirst();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return cursor;
	}

	/**
	 * excute.
	 * 
	 * @param sql
	 *            the sql
	 */
	public void excute(String sql) {
		synchronized (LOCK) {
			try {
				getWritableDB();
				if (db != null) {
					db.execSQL(sql);
				}
			} catch (SQLException e) {
				e.printStackTrace();
			} finally {
				close();
			}
		}
	}

	/**
	 * Delete.
	 * 
	 * @param tableName
	 *            the table name
	 * @param whereClause
	 *            the where clause
	 * @param whereArgs
	 *            the where args
	 * @return the int
	 */
	public int delete(String tableName, String whereClause, String[] whereArgs) {

		int count = 0;
		synchronized (LOCK) {
			try {
				getWritableDB();
				beginTransaction();
				if (db != null) {
					count = db.delete(tableName, whereClause, whereArgs);
				}
				setTransactionSuccessful();
			} catch (Exception ex) {
				ex.printStackTrace();
				count = 0;
			} finally {
				// Unlike insert, a SQLiteFullException here is not caught and reaches the caller.
				endTransaction();
				close();
			}
		}
		return count;
	}

	/**
	 * update.
	 * 
	 * @param table
	 *            the table
	 * @param values
	 *            the values
	 * @param whereClause
	 *            the where clause
	 * @param whereArgs
	 *            the where args
	 * @return the int
	 */
	public int update(String table, ContentValues values, String whereClause,
			String[] whereArgs) {
		int count = 0;
		synchronized (LOCK) {
			try {
				getWritableDB();
				beginTransaction();
				if (db != null) {
					count = db.update(table, values, whereClause, whereArgs);
				}
				setTransactionSuccessful();
			} catch (SQLException ex) {
				ex.printStackTrace();
			} finally {
				endTransaction();
				close();
			}
		}
		return count;
	}
}
