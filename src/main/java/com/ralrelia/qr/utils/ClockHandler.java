package com.ralrelia.qr.utils;

/**
 * The clock the QR sections are stamped with.
 */
public class ClockHandler {
	private static final ClockHandler instance = new ClockHandler();

	private ClockHandler() {
	}

	public static ClockHandler getSingle() {
		return instance;
	}

	/**
	 * The current time in ms since the epoch, the same instant in Beijing as anywhere.
	 */
	public long getBeiJingTime() {
		return System.currentTimeMillis();
	}
}
