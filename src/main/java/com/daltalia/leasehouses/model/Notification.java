/*
 * Holds one property notice, filled either by Gson from JSON or through the six-argument
 * constructor, with constants naming the property_notify_t table and its columns. The
 * @SerializedName keys name the JSON side, which differs from the column names: issuedDate maps to
 * issued_date and issuedOrganization to organization. id and isNew carry no annotation, so Gson
 * matches them by their field names.
 */
package com.daltalia.leasehouses.model;

import com.google.gson.annotations.SerializedName;

/**
 * 物业公告
 */
public class Notification {
    public static final String TABLE_NAME = "property_notify_t";

    public static final String COLUMN_ID = "id";
    public static final String COLUMN_ORGANIZATION = "organization";
    public static final String COLUMN_MSGID= "msgId";
    public static final String COLUMN_TITLE = "title";
    public static final String COLUMN_ISSUED_DATE = "issued_date";
    public static final String COLUMN_CONTENT = "content";
    public static final String COLUMN_ISNEW = "is_new";

	/**
	 * Local row id; neither constructor sets it, so it is 0 until setId is called.
	 */
	private int id;
    private int isNew;

	@SerializedName("msgId")
	private String msgId;

	@SerializedName("title")
	private String title;

	@SerializedName("issuedDate")
	private String issuedDate;

	@SerializedName("content")
	private String content;

	@SerializedName("issuedOrganization")
	private String issuedOrganization;

    /**
     * Leaves every field null or 0, so Gson or the setters can fill them afterwards.
     */
    public Notification(){}

    /**
     * Sets every field except id, which stays 0.
     */
    public Notification(String msgId, String title, String issuedDate,
                        String content, String issuedOrganization, int isNew) {
        this.msgId = msgId;
        this.title = title;
        this.issuedDate = issuedDate;
        this.content = content;
        this.issuedOrganization = issuedOrganization;
        this.isNew = isNew;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIssuedDate() {
        return issuedDate;
    }

    public void setIssuedDate(String issuedDate) {
        this.issuedDate = issuedDate;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIssuedOrganization() {
        return issuedOrganization;
    }

    public void setIssuedOrganization(String issuedOrganization) {
        this.issuedOrganization = issuedOrganization;
    }

    public int getIsNew() {
        return isNew;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }
}
