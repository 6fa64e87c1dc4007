/*
 * Singleton DAO for owners_t, where each row is a stored owner with device details, an open key,
 * contact data, QR refresh and time-limit settings and visitor sharing. It maps Owners objects to
 * column values and back, and adds three reads built on DbDao.query: the first row with a given
 * key, the row whose id is held as the default owner id in preferences, and the keys of all rows.
 */
package com.daltalia.leasehouses.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.daltalia.leasehouses.model.Owners;
import com.daltalia.leasehouses.preferences.PreferencesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户信息
 * 
 * 
 */
public class OwnersDbDao extends DbDao {
    private static final String TAG = "OwnersDbDao";

	/**
	 * Built on the first getSingle call with a non-null context; later contexts are ignored.
	 */
	private static OwnersDbDao instance = null;

	private OwnersDbDao(Context context) {
		super(context);
	}

	/**
	 * 获取单例
	 */
	public static synchronized OwnersDbDao getSingle(Context context) {
		if (instance == null && context != null) {
			synchronized (OwnersDbDao.class) {
				if (instance == null && context != null) {
					instance = new OwnersDbDao(context);
				}
			}
		}

		return instance;
	}

	@Override
	protected String getTableName() {
		return "owners_t";
	}

	@Override
	protected ContentValues getContentValues(Object obj) {
		// A null owner yields empty ContentValues, and save then inserts a row with only a
		// generated id.
		Owners owner = (Owners) obj;
		ContentValues value = new ContentValues();
		if (owner != null) {
			value.put("ownerId", Integer.valueOf(owner.getOwnerId()));
			value.put("area_name", owner.getAreaName());
			value.put("device_id", Integer.valueOf(owner.getDeviceId()));
			value.put("device_type", Integer.valueOf(owner.getDeviceType()));
			value.put("device_name", owner.getDeviceName());
            // The key is stored in the open_key column, which queryForKey and getAllKeys read.
            value.put("open_key", owner.getKey());
            value.put("name", owner.getName());
            value.put("phone_number", owner.getPhoneNumber());
            value.put("register_code", owner.getRegisterCode());
			value.put("residentialId", owner.getResidentialId());
			// From here on the columns are varchar in the schema and are read back with getString.
			value.put("qr_refresh_delay", owner.getQrRefreshDelay());
            value.put("time_limit", owner.getIsTimeLimit());
            value.put("begin_limit_time", owner.getBeginLimitTime());
            value.put("end_limit_time", owner.getEndLimitTime());
            value.put("lingling_id", owner.getLingLingId());
            value.put("visitor_shared", owner.getIsVisitorShared());
		}
		return value;
	}

	@Override
	protected String[] getColumns() {
		// Order does not matter, because parseFromCursor looks each column up by name; every name
		// must exist in owners_t or the query fails.
		String[] columns = { "id", "ownerId", "area_name",
				"device_id", "device_type", "device_name",
				"open_key", "name", "phone_number", "register_code",
				"residentialId", "qr_refresh_delay", "time_limit",
				"begin_limit_time", "end_limit_time", "lingling_id",
                "visitor_shared" };
		return columns;
	}

	@Override
	protected List parseFromCursor(Cursor cursor) {
		List ownersList = null;
		// A null or closed cursor gives null; an empty result gives an empty list.
		if ((cursor == null) || cursor.isClosed()) {
			return null;
		} else {
			ownersList = new ArrayList();
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				Owners owners = new Owners();

				owners.setId(cursor.getInt(cursor
						.getColumnIndex("id")));
				owners.setOwnerId(cursor.getInt(cursor
						.getColumnIndex("ownerId")));
				owners.setAreaName(cursor.getString(cursor
						.getColumnIndex("area_name")));
				owners.setDeviceId(cursor.getInt(cursor
						.getColumnIndex("device_id")));
				owners.setDeviceType(cursor.getInt(cursor
						.getColumnIndex("device_type")));
				owners.setDeviceName(cursor.getString(cursor
						.getColumnIndex("device_name")));
				owners.setKey(cursor.getString(cursor
						.getColumnIndex("open_key")));
				owners.setName(cursor.getString(cursor
						.getColumnIndex("name")));
				owners.setPhoneNumber(cursor.getString(cursor
						.getColumnIndex("phone_number")));
				owners.setRegisterCode(cursor.getString(cursor
						.getColumnIndex("register_code")));
				owners.setResidentialId(cursor.getString(cursor
						.getColumnIndex("residentialId")));
                owners.setQrRefreshDelay(cursor.getString(cursor
                        .getColumnIndex("qr_refresh_delay")));
				owners.setIsTimeLimit(cursor.getString(cursor
						.getColumnIndex("time_limit")));
				owners.setBeginLimitTime(cursor.getString(cursor
						.getColumnIndex("begin_limit_time")));
				owners.setEndLimitTime(cursor.getString(cursor
						.getColumnIndex("end_limit_time")));
				owners.setIsVisitorShared(cursor.getString(cursor
						.getColumnIndex("visitor_shared")));
				owners.setLingLingId(cursor.getString(cursor
						.getColumnIndex("lingling_id")));
				ownersList.add(owners);
				cursor.moveToNext();
			}
			return ownersList;
		}
	}

	/**
	 * "id ASC" makes the result the earliest-stored row when several rows share a key; returns
	 * null if none match.
	 */
	public Owners queryForKey(String key) {
		List<Owners> list = this.query("open_key=?", new String[] { key }, null,
				null, "id ASC");
		if (list != null && list.size() > 0) {
			return list.get(0);
		}

		return null;
	}
	
	/**
	 * A stored id of 0 means no default and returns null. Any other value returns the row with
	 * that id, or null when no row has it.
	 */
	public Owners getDefaultOwners(){
		Owners owners = null;
		// The id is read from preferences, which SqliteHelper.onUpgrade clears along with the
		// tables.
		int id=PreferencesUtil.getInstance().getDefaultOwnerId(context);
        Log.e(TAG, "getDefaultOwners()"+id);
		if(id!=0)
		{
			// The id is bound as a string argument, e.g. 5 becomes {"5"}, which matches the
			// integer id through SQLite type affinity.
			List<Owners> ownerList=query("id=?", new String[] { String.valueOf(id) }, null, null, null);
			
			if(ownerList != null && ownerList.size()>0)
			{
				owners=ownerList.get(0);
			}
		}
		
		return owners;
	}
	
	public String[] getAllKeys(){
		// queryAll orders by id descending, so keys[0] belongs to the highest id; an empty table
		// yields a zero-length array.
		List<Owners> ownerList=queryAll();
		
		String []keys=new String[ownerList.size()];
		
		for(int i=0;i<ownerList.size();i++)
		{
			keys[i]=ownerList.get(i).getKey();
		}
		
		return keys;
	}
}
