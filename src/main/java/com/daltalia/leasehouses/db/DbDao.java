/*
 * Abstract base for table DAOs: each subclass supplies a table name, a column list, a mapping from
 * an object to ContentValues and a cursor parser, and the base runs the SQLite insert, delete,
 * update and query on the writable database from the shared SqliteHelper. Every public operation
 * calls openDatabase, which begins a transaction, runs one statement, then calls close, which
 * marks the transaction successful and ends it, so each statement commits on its own. The database
 * object itself stays open, and the db field is replaced on each openDatabase.
 */
package com.daltalia.leasehouses.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.daltalia.leasehouses.util.L;

import java.util.List;

/**
 * <p>
 * Description:抽象DAO下层数据库连接
 * </p >
 */
public abstract class DbDao {

    private static final String TAG = "DbDao";
    /**
     * Assigned only by openDatabase, so close and the statement calls need openDatabase to have
     * run first.
     */
    protected SQLiteDatabase db = null;
    protected SqliteHelper dbHelper = null;

    protected Context context = null;

    public DbDao(Context context) {
        this.context = context;
        // The helper is one shared instance; getSingle with a null context before any instance
        // exists returns null, and later openDatabase calls would then fail.
        dbHelper = SqliteHelper.getSingle(context);
    }

    // 返回需要保存数据的表名
    protected abstract String getTableName();

    // 返回保存的数据类型
    protected abstract ContentValues getContentValues(Object obj);

    // 返回修改或查询处理的列
    protected abstract String[] getColumns();

    // 返回用于解析Cursor的的 Object数据类型
    protected abstract List parseFromCursor(Cursor cursor);

    public long save(Object obj) {
        openDatabase();
        // "id" is the null-column hack: when getContentValues returns empty values (subclasses do
        // this for a null object), SQLite inserts a row with a NULL id, and the integer primary
        // key then gets a new rowid. Returns the new rowid, or -1 on error.
        long id = this.db.insert(getTableName(), "id", getContentValues(obj));
        L.i(TAG,"save.id="+id);
        close();

        return id;
    }

    public long del(String whereClause, String[] whereArgs) {

        openDatabase();
        // The value is the count of rows deleted, not a row id.
        long id = this.db.delete(getTableName(), whereClause, whereArgs);
        close();
        return id;
    }

    public long update(Object obj, String whereClause, String[] whereArgs) {
        openDatabase();
        // The value is the count of rows changed.
        long id = this.db.update(getTableName(), getContentValues(obj), whereClause, whereArgs);
        close();

        return id;
    }

    public List queryAll() {
        // "1=1" matches every row, and the newest ids come first; SQLite column names ignore case,
        // so this also sorts event_t by its "ID" column.
        return query("1=1", null, null, null, "id DESC");
    }

    public List query(String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
        openDatabase();
        L.i(TAG,"getTableName()="+getTableName());
        L.i(TAG,"getColumns()="+getColumns());
        Cursor cursor = this.db.query(getTableName(), getColumns(), selection, selectionArgs, groupBy, having, orderBy);

        L.i(TAG,"selection="+selection);
        L.i(TAG,"cursor="+cursor.getCount());
        // Parsing must happen before the cursor is closed; subclasses return null instead of a
        // list for a null or closed cursor.
        List list = parseFromCursor(cursor);
        cursor.close();
        close();
        return list;
    }

    public void openDatabase() {
        this.db = this.dbHelper.getWritableDatabase();
        // The transaction begun here stays open until close ends it.
        this.db.beginTransaction();
    }

    public void close() {
        // Marked successful unconditionally, so endTransaction commits whatever the statement
        // changed.
        this.db.setTransactionSuccessful();
        this.db.endTransaction();
    }

    public void clearData() {
        openDatabase();
        // The "1=1" clause removes every row in the table.
        this.db.delete(getTableName(), "1=1", null);
        close();
    }
}
