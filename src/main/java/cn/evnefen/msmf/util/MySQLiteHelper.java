/*
 * Opens the app's SQLite database file through SQLiteOpenHelper and offers static helpers to check
 * for, create and drop tables by name. onCreate and onUpgrade do nothing, so tables appear only
 * when callers run creatTable with their own CREATE statement. The static helpers take the
 * database from MyApplication.getDbHelper(), print errors, and return false or do nothing on
 * failure.
 */
package cn.evnefen.msmf.util;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalretra.dm.emoji.MyApplication;

public class MySQLiteHelper extends SQLiteOpenHelper{
	  private static String DATABASE_NAME = "MSMagic.db";
      private static int DATABASE_VERSION = 1;
      private static MySQLiteHelper mySQLiteHelper;
	  
      //类没有实例化,是不能用作父类构造器的参数的,必须声明为静态的
	  public MySQLiteHelper(Context context, String name,SQLiteDatabase.CursorFactory factory,int version) 
	  {
	     super( context, name, factory, version);
	     // Every constructor ends here, so getInstance returns the most recently constructed
	     // helper, or null before any exists.
	     mySQLiteHelper = this;
	  }
	  public MySQLiteHelper(Context context)
	  {
	     //调用另一个构造函数
	     this(context, DATABASE_NAME, null, DATABASE_VERSION);
	  }
	  
	  public MySQLiteHelper(Context context,int version)
	  {
	     //调用另一个构造函数
	     this(context, DATABASE_NAME, null, version);
	  }
	  
	  public static MySQLiteHelper getInstance(){
		  return mySQLiteHelper;
	  }

	  @Override
	  public void onCreate(SQLiteDatabase db) 
	  {
	  }

	  @Override
	  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
	  {
	  }
	  
	  /**
	   * 判断某张表是否存在
	   * @param tableName 表名
	   * @return 存在返回true
	   */
	  public static boolean isTableExist(String tableName)
	  {   
	    boolean result = false;
	    try {
	    	SQLiteDatabase db = MyApplication.getDbHelper().getReadableDatabase();
	    	result = MySQLiteHelper.isTableExist(tableName, db);
		} catch (Exception e) {
			e.printStackTrace();
		}
	    return result;   
	  }
	  
	  public static boolean isTableExist(String tableName,SQLiteDatabase db)
	  {   
	    boolean result = false;     //判断是否存在   
	    try{   
	         // The table name is bound as a parameter; a count above zero in sqlite_master means a
	         // table with that exact name exists.
	         String sql = "select count(*) as c from Sqlite_master  where type ='table' and name =? ";   
	         Cursor cursor = db.rawQuery(sql, new String[] { tableName });  
	         
	         if(cursor.moveToNext()) {   
	         int count = cursor.getInt(0);   
	          if(count>0){   
	            result = true;   
	          }    
	          }   
	          cursor.close();   
	     }catch (Exception e)
	     {   
	         e.printStackTrace();   
	     }   
	   return result;   
	  }
	  
	  /**
	   * 删除表
	   * @param tablename
	   * @return 成功返回true
	   */
	  public static boolean dropTable(String tablename){
		  boolean result = false;
		  try{
			  SQLiteDatabase db = MyApplication.getDbHelper().getReadableDatabase();
		      // Identifiers cannot be bound as parameters, so the name is concatenated. IF EXISTS
		      // makes a missing table still return true.
		      String sql = "DROP TABLE IF EXISTS "+tablename;
              db.execSQL(sql);
              result = true;
		  }catch(SQLException ex){
			  ex.printStackTrace();
		  }
		  return result;
	  }
	  
	  public static void creatTable(String tableName,String creatSQL){
		  // 已经存在则直接返回
		  boolean isTableExist = MySQLiteHelper.isTableExist(tableName);
		  if(isTableExist)
			  return;
		  try {
			  SQLiteDatabase db = MyApplication.getDbHelper().getReadableDatabase();
			  db.execSQL(creatSQL);
		  } catch (SQLException e) {
			  e.printStackTrace();
		  }
	  	}
      
}
