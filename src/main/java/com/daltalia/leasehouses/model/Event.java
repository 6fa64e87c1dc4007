/*
 * Plain data holder for one event with type, owner id, device id, description and creation time,
 * plus string constants naming the event_t table and its columns. Values go in through the
 * five-argument constructor or the setters and come out through the getters. Neither constructor
 * sets id, so it stays 0 until setId is called.
 */
package com.daltalia.leasehouses.model;

public class Event {

    public static final String TABLE_NAME = "event_t";

    /**
     * Column names differ from field names in places: COLUMN_CREATEDATE is create_date, and
     * COLUMN_OWNERID is owner_id while the field is ownerId.
     */
    public static final String COLUMN_ID = "ID";
    public static final String COLUMN_TYPE = "type";
    public static final String COLUMN_OWNERID = "owner_id";
    public static final String COLUMN_DEVICEID = "device_id";
    public static final String COLUMN_DESC = "desc";
    public static final String COLUMN_CREATEDATE = "create_date";

    private long create_date;
    private int type;
    private int ownerId;
    private int deviceId;
    private String desc;
    private int id;

    public Event() {

    }

    /**
     * Fills every field except id, and stores create_date as given, with no conversion or check.
     */
    public Event(int type, int ownerId, int deviceId,String desc, long create_date) {
        this.type = type;
        this.ownerId = ownerId;
        this.deviceId = deviceId;
        this.desc = desc;
        this.create_date = create_date;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public long getCreate_date() {
        return create_date;
    }

    public void setCreate_date(long create_date) {
        this.create_date = create_date;
    }

    public int getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(int ownerId) {
        this.ownerId = ownerId;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }
}
