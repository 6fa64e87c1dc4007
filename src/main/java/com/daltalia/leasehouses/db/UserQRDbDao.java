/*
 * Maps UserQR objects, each holding an id and a content string, to rows of user_qr_t and back.
 * Instances are created freely and use the shared SqliteHelper. Unlike the other parsers,
 * parseFromCursor closes the cursor itself, and delete removes one row by id.
 */
package com.daltalia.leasehouses.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.daltalia.leasehouses.model.UserQR;

import java.util.ArrayList;
import java.util.List;

public class UserQRDbDao extends DbDao {

	public UserQRDbDao(Context context) {
		super(context);
	}

	@Override
	protected String getTableName() {
		return "user_qr_t";

	}

	@Override
	protected ContentValues getContentValues(Object obj) {
		// A null object yields empty values; any type other than UserQR throws ClassCastException.
		UserQR userQR = (UserQR) obj;
		ContentValues cv = new ContentValues();
		if (obj != null) {
			cv.put("content", userQR.getContent());
		}

		return cv;

	}

	@Override
	protected String[] getColumns() {
		String[] columns = { "id", "content" };

		return columns;
	}

	@Override
	protected List parseFromCursor(Cursor cursor) {
		List userQRList = null;

		// A null or closed cursor gives null; an empty result gives an empty list.
		if ((cursor == null) || cursor.isClosed()) {
			return null;
		} else {
			userQRList = new ArrayList();
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				UserQR userQR = new UserQR();

				userQR.setId(cursor.getInt(cursor.getColumnIndex("id")));
				userQR.setContent(cursor.getString(cursor
						.getColumnIndex("content")));

				userQRList.add(userQR);
				cursor.moveToNext();
			}

			// The cursor is closed here after reading, and DbDao.query then calls close on it too.
			cursor.close();
		}

		return userQRList;
	}

	public long delete(UserQR userQR) {
		// The id is bound as a string, e.g. 3 becomes {"3"}; returns the number of rows deleted.
		return del("id=?",
				new String[] { String.valueOf(userQR.getId()) });
	}
}
