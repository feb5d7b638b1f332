/*
 * Holds table helpers used by the per-table database classes: each opens the file at
 * Constants.DB_PATH directly, checks sqlite_master for a table, and creates or drops it, closing
 * its connection afterwards. The SQLiteOpenHelper subclass itself only logs on creation and, on
 * upgrade from below version 2, adds a column to local_magic_package.
 */
package cn.evnefen.msmf.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.evnefen.msmf.util.Constants;
import cn.evnefen.msmf.util.LogUtil;

public class LCSQLLiteHelper extends SQLiteOpenHelper{

	/**
	 * Set only by the four-argument constructor, so getInstance returns null until that
	 * constructor has run and otherwise the last instance built with it.
	 */
	private static LCSQLLiteHelper lcSQLiteHelper; 
	static String TAG = "MySQLiteHelper----";
    private static int DATABASE_VERSION = 2;
    
    public LCSQLLiteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,int version) {
    	super(context, name, factory, version);
    	lcSQLiteHelper = this;
	}
    
    public LCSQLLiteHelper(Context context) {
		// A null name makes SQLiteOpenHelper use an in-memory database rather than the file at
		// Constants.DB_PATH.
		super(context, null, null, DATABASE_VERSION);
	}
    
    public LCSQLLiteHelper(Context context,int version) {
		super(context, null, null, version);
	}
    
    public static  LCSQLLiteHelper getInstance(){
    	return lcSQLiteHelper;
    }
    
    @Override
	public void onCreate(SQLiteDatabase db) {
    	LogUtil.log("---------->>>创建数据库");
	}
    
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		LogUtil.log("---------->>>数据库版本更新3");
		// The column is added only when the old version is below 2 and local_magic_package already
		// exists; other upgrades change nothing.
		if(oldVersion<2&&isTableExist("local_magic_package", db)){
			db.execSQL("ALTER TABLE "+"local_magic_package"+" ADD grey_imag_url TEXT NULL");  
			db.setVersion(2);  
		}
	}
	 public static boolean isTableExist(String tableName)    
	  {    
	      boolean flag = false;    
	      try {
	    	  // Any exception, including failure to open the file, is printed and reported as
	    	  // false.
	    	  SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(Constants.DB_PATH, null);
			  flag = isTableExist(tableName, db);    
			  db.close();
		  } catch (Exception e) {
			e.printStackTrace();
		  }
	      return flag;    
	  }    
	    
	    public static boolean isTableExist(String tableName,SQLiteDatabase database)    
	    {    
	    	SQLiteDatabase db =database;
			Cursor cursor;
			boolean flag = false;
			try {
	    	// For a table named history that exists, count(*) is 1 and flag becomes true; no
	    	// result row or an exception leaves it false.
	    	String sql = "select count(*) as c from Sqlite_master  where type ='table' and name ='"+tableName+"' ";
			cursor = db.rawQuery(sql, null); 
			 if(   cursor.moveToNext()){
				  int count = cursor.getInt(0);
				  if(count>0){
					  flag = true;       
				  } else {    
					  flag = false;             
				  } 
			  }
			  cursor.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
	      
	      return flag;    
	    }
	    
	    public static boolean dropTable(String tableName){
	    	boolean flag = true;
	    	SQLiteDatabase db ;
	    	try {
	    		 // Only SQLException turns the result to false; other exceptions pass to the
	    		 // caller.
	    		 db = SQLiteDatabase.openOrCreateDatabase(Constants.DB_PATH, null);
				
				String sql = "DROP TABLE IF EXISTS "+tableName;
				db.execSQL(sql);
				db.close();
			} catch (SQLException e) {
				flag = false;
				e.printStackTrace();
			}
	    	return  flag;
	    }
	    
	    
	    public static void  creatTable(String tableName,String sql)
	  {    
		  // The sql runs only when the table is missing, so a changed CREATE statement has no
		  // effect on an existing table; a failing statement is printed and ignored.
		  boolean flag = isTableExist(tableName);     
		  if (!flag)
		  {      
			  try {
				SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(Constants.DB_PATH, null);
			  db.execSQL(sql);
			  db.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		  }    
	    }
}
