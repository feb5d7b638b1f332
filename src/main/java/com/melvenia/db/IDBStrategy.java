package com.melvenia.db;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * The Class IDBStrategy.
 */
public abstract class IDBStrategy<T> {

    /** The db. */
    protected DBHelper db = null;
    /** The table name. */
    protected String tableName = null;
    /** The columns. */
    protected String[] columns = null;

    /**
     * Instantiates a new iDB strategy.
     */
    public IDBStrategy() {
        // All strategies share the one DBHelper connection.
        db = DBHelper.getInstance();
    }

    /**
     * Gets the entities by filter.
     * 
     * @param selection the selection
     * @param selectionArgs the selection args
     * @return the list by filter
     */
    public ArrayList<T> getListByFilter(String selection,
            String[] selectionArgs) {
        return this.getListByFilter(selection, selectionArgs, null);
    }

    /**
     * Gets the entity by filter.
     * 
     * @param selection the selection
     * @param selectionArgs the selection args
     * @return the list by filter
     */
    public ArrayList<T> getListByFilter(String selection,
            String[] selectionArgs, String order) {
        ArrayList<T> T_List = new ArrayList<T>();

        Cursor cursor = null;

        try {
            // The cursor comes back already on its first row; it is null if the query failed, and
            // the loop would then throw.
            cursor = db.query(tableName, columns, selection, selectionArgs,
                    order);

            while (!cursor.isAfterLast()) {
                // Column 1 must be a string column in every subclass's columns array. A null value
                // there ends the loop early and later rows are skipped.
                if (cursor.getString(1) == null) {
                    break;
                }
                T entity = getEntity(cursor);
                T_List.add(entity);
                cursor.moveToNext();
            }

        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        return T_List;
    }

    /**
     * Gets the entity by filter.
     * 
     * @param selection the selection
     * @param selectionArgs the selection args
     * @return the entity by filter
     */
    public T getEntityByFilter(String selection, String[] selectionArgs) {
        Cursor cursor = null;
        T entity = null;

        try {
            cursor = db.query(tableName, columns, selection, selectionArgs,
                    null);

            while (!cursor.isAfterLast()) {
                if (cursor.getString(1) == null) {
                    break;
                }
                // Only the last row that matches is kept.
                entity = getEntity(cursor);
                cursor.moveToNext();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        return entity;
    }

    /**
     * Gets the entity by id.
     * 
     * @param id the id
     * @return the entity by id
     */
    public T getEntityById(int id) {
        Cursor cursor = null;
        T entity = null;

        try {

            // The column name ID must exist in the subclass table, or the query fails and null is
            // returned.
            String selection = "ID = ?";
            String[] selectionArgs = new String[] { id + "" };

            cursor = db.query(tableName, columns, selection, selectionArgs,
                    null);

            while (!cursor.isAfterLast()) {
                if (cursor.getString(1) == null) {
                    break;
                }
                entity = getEntity(cursor);
                cursor.moveToNext();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        return entity;
    }

    /**
     * Gets the T from cursor.
     * Override to get the T from cursor need.
     * 
     * @param cursor the cursor
     * @return the entity
     */
    public abstract T getEntity(Cursor cursor);

    /**
     * getListByQuery.
     * 
     * @param sql the sql
     * @param selectionArgs the selection args
     * @return the list of entities
     */
    public List<T> getListByQuery(String sql, String[] selectionArgs) {

        List<T> T_List = new ArrayList<T>();

        // The query runs outside the try block, so if it returns a null cursor the loop throws and
        // nothing catches it.
        Cursor cursor = db.queryBySql(sql, selectionArgs);

        try {
            while (!cursor.isAfterLast()) {
                if (cursor.getString(1) == null) {
                    break;
                }
                T entity = getEntity(cursor);
                T_List.add(entity);
                cursor.moveToNext();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        return T_List;
    }

    /**
     * queryBySql.
     * 
     * @param sql the sql
     * @return the cursor
     */
    public Cursor queryBySql(String sql) {
        return db.queryBySql(sql);
    }

    /**
     * Insert.
     * 
     * @param entity the entity
     * @return true, if successful
     */
    public abstract boolean insert(T entity);


    /**
     * Delete.
     * 
     * @param whereClause the where clause
     * @param whereArgs the where args
     * @return the int
     */
    public int delete(String whereClause, String[] whereArgs) {

        return db.delete(tableName, whereClause, whereArgs);
    }

    /**
     * Insert.
     * 
     * @param values the values
     * @param table the table
     * @return the row id, or -1 on failure
     */
    public long insert(ContentValues values, String table) {

        // Returns the row id, or -1 when the insert fails.
        return db.insert(values, table);
    }

    /**
     * update.
     * 
     * @param conditions the conditions
     * @param whereClause the where clause
     * @param whereArgs the where args
     * @return the int
     */
    public int update(ContentValues conditions, String whereClause,
            String[] whereArgs) {

        return db.update(tableName, conditions, whereClause, whereArgs);
    }

    /**
     * excute.
     * 
     * @param sql the sql
     */
    public void excute(String sql) {

        db.excute(sql);
    }

}
