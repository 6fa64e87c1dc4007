/*
 * Maps Event objects to and from rows of event_t: owner id, device id, description, type and
 * creation time. Instances are created freely, and each one uses the shared SqliteHelper through
 * DbDao. delete removes one row by its primary key.
 */
package com.daltalia.leasehouses.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.daltalia.leasehouses.model.Event;

import java.util.ArrayList;
import java.util.List;

/**
 * 事件附表数据库操作
 */

public class EventDbDao extends DbDao {

    public EventDbDao(Context context) {
        super(context);
    }

    @Override
    protected String getTableName() {
        return "event_t";
    }

    @Override
    protected ContentValues getContentValues(Object obj) {
        // The cast comes before the null check: a non-Event throws ClassCastException, while null
        // yields empty values, which save stores as a row with only a generated ID.
        Event event = (Event) obj;
        ContentValues cv = new ContentValues();
        if (obj != null) {
            cv.put("owner_id", Integer.valueOf(event.getOwnerId()));
            cv.put("device_id", Integer.valueOf(event.getDeviceId()));
            cv.put("desc", event.getDesc());
            cv.put("type", Integer.valueOf(event.getType()));
            // The schema declares create_date REAL; it is written as a long and read back with
            // getLong.
            cv.put("create_date", Long.valueOf(event.getCreate_date()));
        }
        return cv;
    }

    @Override
    protected String[] getColumns() {
        // The spelling "ID" must match the lookups in parseFromCursor, which go through
        // getColumnIndex by name.
        String[] columns = { "ID", "owner_id", "device_id", "desc","type", "create_date" };
        return columns;
    }

    @Override
    protected List<Event> parseFromCursor(Cursor cursor) {
        List<Event> list = null;
        // A null or closed cursor gives null, not an empty list, so callers must check.
        if ((cursor != null) && (!cursor.isClosed())) {
            list = new ArrayList<Event>();
            // For an empty result set, moveToFirst leaves isAfterLast true, so the loop is skipped
            // and an empty list is returned.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Event event = new Event();

                event.setId(cursor.getInt(cursor.getColumnIndex("ID")));
                event.setOwnerId(cursor.getInt(cursor.getColumnIndex("owner_id")));
                event.setDeviceId(cursor.getInt(cursor.getColumnIndex("device_id")));
                event.setCreate_date(cursor.getLong(cursor.getColumnIndex("create_date")));
                event.setType(cursor.getInt(cursor.getColumnIndex("type")));
                event.setDesc(cursor.getString(cursor.getColumnIndex("desc")));
                list.add(event);
                cursor.moveToNext();
            }
        }
        return list;
    }

    public long delete(Event event) {
        // The id is passed as a bound argument, e.g. id 7 becomes "ID=?" with {"7"}; returns the
        // number of rows deleted.
        return this.del("ID=?", new String[] { String.valueOf(event.getId()) });
    }
}
