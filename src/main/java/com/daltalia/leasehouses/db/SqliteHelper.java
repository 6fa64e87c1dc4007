/*
 * Singleton SQLiteOpenHelper for one database file that holds four tables: owners_t, event_t,
 * property_notify_t and user_qr_t. onCreate builds all four; onUpgrade clears the app preferences,
 * drops all four and rebuilds them through onCreate, so every stored row is lost on a version
 * bump. The DAOs obtain it through getSingle and open the writable database from it.
 */
package com.daltalia.leasehouses.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.daltalia.leasehouses.preferences.PreferencesUtil;

/**
 * <p>
 * 	Description:sqlite管理器
 * </p >
 */

public class SqliteHelper extends SQLiteOpenHelper {
	public static final String DB_NAME = "talvelio.db";
	/**
	 * Raising this number makes the next database open run onUpgrade, which discards all rows and
	 * preferences.
	 */
	public static final int DB_VERSION = 14;

	private static SqliteHelper instance = null;
	/**
	 * Kept so that onUpgrade can clear preferences.
	 */
	private Context context = null;

	private SqliteHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		this.context = context;
	}

	/**
	 * 获取单例
	 */
	public static synchronized SqliteHelper getSingle(Context context) {
		// The first call with a non-null context creates the instance; a first call with null
		// returns null.
		if (instance == null && context != null) {
			synchronized (SqliteHelper.class) {
				if (instance == null && context != null) {
					instance = new SqliteHelper(context);
				}
			}
		}

		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The framework calls this when the database file has no tables yet; IF NOT EXISTS also
		// lets onUpgrade run it again after dropping.
		onCreateOwnerDb(db);
		onCreateEventDb(db);
		onCreateNotificationDb(db);
		onCreateUserQRDb(db);
	}

	public void onCreateEventDb(SQLiteDatabase db) {
		// "integer primary key" makes ID the rowid, so inserts that leave it out get the next
		// value.
		String sql = "CREATE TABLE IF NOT EXISTS event_t(ID integer primary key,"
				+ "device_id INTEGER,create_date REAL,desc varchar,owner_id INTEGER,type INTEGER)";
		db.execSQL(sql);
	}

	public void onCreateOwnerDb(SQLiteDatabase db) {
		String sql = "CREATE TABLE IF NOT EXISTS owners_t(id integer primary key,ownerId INTEGER,"
				+ "name varchar,open_key varchar,device_id INTEGER,"
				+ "device_name varchar,register_code varchar,"
				+ "phone_number varchar,area_name varchar,"
				+ "qr_refresh_delay varchar,time_limit varchar,begin_limit_time varchar,"
				+ "end_limit_time varchar,lingling_id varchar,"
				+ "visitor_shared varchar,residentialId varchar, varchar,device_type INTEGER)";
		db.execSQL(sql);
	}

	public void onCreateNotificationDb(SQLiteDatabase db) {
		String sql = "CREATE TABLE IF NOT EXISTS property_notify_t(id integer primary key,"
				+ "msgId varchar,"
				+ "title varchar,"
				+ "issued_date varchar,"
				+ "content varchar,"
				+ "organization varchar," + "is_new INTEGER)";
		db.execSQL(sql);
	}

	public void onCreateUserQRDb(SQLiteDatabase db) {
		// Each row holds only an id and a content string.
		String sql = "CREATE TABLE IF NOT EXISTS user_qr_t(id integer primary key,"
				+ "content varchar)";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		//清除配置数据
    	PreferencesUtil.getInstance().clearAll(context);
		// Preferences are cleared first, then each table is dropped; OwnersDbDao reads its default
		// owner id from those preferences.
		db.execSQL("DROP TABLE IF EXISTS event_t");

		db.execSQL("DROP TABLE IF EXISTS owners_t");
		db.execSQL("DROP TABLE IF EXISTS property_notify_t");
		db.execSQL("DROP TABLE IF EXISTS user_qr_t");

		// Recreates the tables empty with the current schema.
		onCreate(db);
	}
}
