/*
 * Singleton DAO for property_notify_t, with one row per notification holding message id, title,
 * issue date, content, organization and a new flag. It also publishes changes: save, both update
 * methods, del and deleteById each call onChange after the write returns, and that pushes an event
 * to a NotificationSubject whose observers register through this instance. The subject is static
 * but is created in the private constructor, so it exists only after getSingle has built the
 * instance.
 */
package com.daltalia.leasehouses.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.daltalia.leasehouses.model.Notification;
import com.daltalia.leasehouses.observer.ZhihuichengObserverAbstract;
import com.daltalia.leasehouses.subject.NotificationSubject;
import com.daltalia.leasehouses.subject.ZhihuichengSubjectAbstract;

import java.util.ArrayList;
import java.util.List;

/**
 * 物业通知
 * 
 */
public class NotificationDbDao extends DbDao {

	/**
	 * Created in the constructor, which runs once, so every caller shares one observer list.
	 */
	private static ZhihuichengSubjectAbstract notificationSubject = null;

	private static NotificationDbDao instance = null;

	private NotificationDbDao(Context context) {
		super(context);
		notificationSubject = new NotificationSubject();
	}

	/**
	 * 获取单例
	 */
	public static synchronized NotificationDbDao getSingle(Context context) {
		// The first call with a non-null context creates the instance; later contexts are ignored,
		// and a first call with null returns null.
		if (instance == null && context != null) {
			synchronized (NotificationDbDao.class) {
				if (instance == null && context != null) {
					instance = new NotificationDbDao(context);
				}
			}
		}

		return instance;
	}

	@Override
	protected String getTableName() {
		return "property_notify_t";
	}

	@Override
	protected ContentValues getContentValues(Object obj) {
		// Passing null yields empty values; anything other than a Notification throws
		// ClassCastException.
		Notification notification = (Notification) obj;
		ContentValues cv = new ContentValues();
		if (obj != null) {
			cv.put("content", notification.getContent());
			cv.put("is_new", Integer.valueOf(notification.getIsNew()));
			cv.put("issued_date", notification.getIssuedDate());
			cv.put("msgId", notification.getMsgId());
			cv.put("organization", notification.getIssuedOrganization());
			cv.put("title", notification.getTitle());
		}
		return cv;
	}

	@Override
	protected String[] getColumns() {
		String[] columns = { "id", "content",
				"is_new", "issued_date", "msgId",
				"organization", "title" };
		return columns;
	}

	@Override
	protected List parseFromCursor(Cursor cursor) {
		List notificationList = null;
		// Returns null rather than an empty list for a null or closed cursor; an empty result
		// gives an empty list.
		if ((cursor == null) || cursor.isClosed()) {
			return null;
		} else {
			notificationList = new ArrayList();
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				Notification notification = new Notification();

				notification.setId(cursor.getInt(cursor
						.getColumnIndex("id")));
				notification.setContent(cursor.getString(cursor
						.getColumnIndex("content")));
				notification.setIsNew(cursor.getInt(cursor
						.getColumnIndex("is_new")));
				notification.setIssuedDate(cursor.getString(cursor
						.getColumnIndex("issued_date")));
				notification.setMsgId(cursor.getString(cursor
						.getColumnIndex("msgId")));
				notification.setIssuedOrganization(cursor.getString(cursor
						.getColumnIndex("organization")));
				notification.setTitle(cursor.getString(cursor
						.getColumnIndex("title")));
				notificationList.add(notification);
				cursor.moveToNext();
			}
			return notificationList;
		}
	}

	private void onChange() {
		// The payload is an empty string, so observers learn only that something changed, not
		// what.
		notificationSubject.onChange("");
	}

	public void registerNotificationSubject(ZhihuichengObserverAbstract observer) {
		if (observer == null) {
			return;
		}

		// A null observer is ignored here and in unRegisterNotificationSubject.
		notificationSubject.registerObserver(observer);
	}

	public void unRegisterNotificationSubject(
			ZhihuichengObserverAbstract observer) {
		if (observer == null) {
			return;
		}

		notificationSubject.unRegisterObserver(observer);
	}

	@Override
	public long save(Object obj) {
		// Observers are notified only after super.save has committed, so a listener that queries
		// sees the new row.
		long id= super.save(obj);
		onChange();
		
		return id;
	}
	
	@Override
	public long update(Object obj, String whereClause, String[] whereArgs) {
		long id= super.update(obj, whereClause, whereArgs);
		onChange();
		
		return id;
	}
	
	public long update(Object obj) {
		Notification notification = (Notification) obj;
		// The id is concatenated into the clause, e.g. id 12 gives "id=12" with no bound
		// arguments.
		long id = super.update(obj, "id="+notification.getId(),null);
		onChange();
		
		return id;
	}
	
	@Override
	public long del(String whereClause, String[] whereArgs) {
		long id= super.del(whereClause, whereArgs);
		onChange();
		
		return id;
	}
	
	public long deleteById(int id){
		// This calls the overriding del, which also runs onChange.
		long nid=del("id="+id,null);
		
		onChange();
		return nid;
	}
}
