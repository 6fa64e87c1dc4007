/*
 * Holds one visitor pass: QR code id, owner id, visitor name, gender, visit window, purpose,
 * visitor code, status and whether the visitor drives. It is filled by Gson through the
 * @SerializedName keys, by one of three constructors, or by the setters, and it is Serializable so
 * it can be written out whole. The constructors differ in which fields they set, so callers must
 * know which ones stay null or 0.
 */
package com.daltalia.leasehouses.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 访客信息
 */
public class Visitor implements Serializable{

	private static final long serialVersionUID = 1L;
	/**
	 * qrId,二维码ID
	 */
	@SerializedName("codeId")
	private String qrId;
	
	/**
	 * ownersId，业主ID
	 */
	@SerializedName("ownerId")
	private int ownersId;
	
	/**
	 * 访客名字，访问业主访客名字。
	 */
	@SerializedName("visitorName")
	private String name;
	
	/**
	 * 访客性别，0-未知，1-男，2-女。
	 */
	@SerializedName("visitorGender")
	private int gender;
	
	/**
	 * 开始生效时间，指定时间内访问时生效时间。
	 */
	@SerializedName("startTime")
	private long startTime;
	
	/**
	 * 截止时间，指定时间内访问时的失效时间。
	 */
	@SerializedName("endTime")
	private long endTime;
	
	/**
	 * 访问目的，访问的目的。
	 */
	@SerializedName("visitorPurpose")
	private String goals;
	
	/**
	 * visitorCode，访客认证码
	 */
	@SerializedName("key")
	private String visitorCode;

	/**
	 * 状态
	 */
	@SerializedName("status")
	private int statu;

	/**
	 * 是否驾车访问    0：无车 1：有车
	 */
	@SerializedName("isDrive")
	private int drive;

	/**
	 * Leaves every field null or 0, so Gson can fill them afterwards.
	 */
	public Visitor(){
		
	}
	
	/**
	 * Sets all fields except statu, which stays 0.
	 */
	public Visitor(String qrId, int ownersId, String name, int gender,
			long startTime, long endTime, String goals, String visitorCode ,int drive) {
		this.qrId = qrId;
		this.ownersId = ownersId;
		this.name = name;
		this.gender = gender;
		this.startTime = startTime;
		this.endTime = endTime;
		this.goals = goals;
		this.visitorCode = visitorCode;
		this.drive = drive;
	}

	/**
	 * Omits qrId and visitorCode, so they stay null, and statu stays 0.
	 */
	public Visitor(int ownersId, String name, int gender, long startTime,
				   long endTime, String goals, int drive) {
		this.ownersId = ownersId;
		this.name = name;
		this.gender = gender;
		this.startTime = startTime;
		this.endTime = endTime;
		this.goals = goals;
		this.drive = drive;
	}

    /**
     * Reads a positional array: 0 qrId, 4 ownersId, 5 name, 6 gender, 7 goals, 8 drive, 9
     * visitorCode. Indexes 1 to 3 are not read, and startTime, endTime and statu stay 0. A null
     * array leaves all defaults, fewer than ten elements throws ArrayIndexOutOfBoundsException,
     * and a non-numeric entry at 4, 6 or 8 throws NumberFormatException. For example,
     * {"q1",_,_,_,"7","n","1","visit","0","k9"} gives ownersId 7, gender 1, drive 0 and
     * visitorCode "k9".
     */
    public Visitor(String[] visitorValues) {
        if(visitorValues != null){
            this.qrId = visitorValues[0];
            this.ownersId = Integer.valueOf(visitorValues[4]);
            this.name = visitorValues[5];
            this.gender = Integer.valueOf(visitorValues[6]);
            this.goals = visitorValues[7];
            this.visitorCode = visitorValues[9];
            this.drive = Integer.valueOf(visitorValues[8]);
        }

    }

	public String getQrId() {
		return qrId;
	}

	public void setQrId(String qrId) {
		this.qrId = qrId;
	}

	public int getOwnersId() {
		return ownersId;
	}

	public void setOwnersId(int ownersId) {
		this.ownersId = ownersId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public String getGoals() {
		return goals;
	}

	public void setGoals(String goals) {
		this.goals = goals;
	}

	public String getVisitorCode() {
		return visitorCode;
	}

	public void setVisitorCode(String visitorCode) {
		this.visitorCode = visitorCode;
	}

	public int getDrive() {
		return drive;
	}

	public void setDrive(int drive) {
		this.drive = drive;
	}

	@Override
	public String toString() {
		// Joins fields as key=value pairs separated by commas; startTime, endTime and statu are
		// not included.
		return "qrId=" + qrId +
				",ownersId=" + ownersId +
				",ownersId=" + ownersId +
				",name=" + name +
				",gender=" + gender +
				",goals=" + goals +
				",visitorCode=" + visitorCode +
				",drive=" + drive;
	}
}
