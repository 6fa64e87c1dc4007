/*
 * Plain stand-in for the door controller's command protocol (the vendor's JNI library; the door
 * device is not rebuilt). A frame is 0xAA, the payload length in two bytes, the payload and an XOR
 * checksum of the payload. A reply's payload is the device's fid followed by one result byte, 0
 * when the door opened.
 */
package com.talvelio.ddkm.protocol;

import java.nio.charset.StandardCharsets;

public class JniOpenDoorProtocol {
	private static final byte HEAD = (byte) 0xAA;

	/** Frames len bytes of data into out and returns the frame's length. */
	public static int BulidOpenDoorCMD(byte[] data, int len, byte[] out) {
		if (len + 4 > out.length) {
			return 0;
		}
		out[0] = HEAD;
		out[1] = (byte) (len >> 8);
		out[2] = (byte) len;
		byte sum = 0;
		for (int i = 0; i < len; i++) {
			out[3 + i] = data[i];
			sum ^= data[i];
		}
		out[3 + len] = sum;
		return len + 4;
	}

	/** Reads a framed reply; null when it is no frame or has no result byte. */
	public static OpenDoorResult HandlerCMD(byte[] reply, int len) {
		byte[] payload = new byte[len];
		int payloadLen = decodeKey(reply, len, payload);
		if (payloadLen < 1) {
			return null;
		}
		String fid = new String(payload, 0, payloadLen - 1, StandardCharsets.US_ASCII);
		return new OpenDoorResult(fid, payload[payloadLen - 1]);
	}

	/** Writes the payload of a frame into out and returns its length; 0 when it is no frame. */
	public static int decodeKey(byte[] frame, int len, byte[] out) {
		if (len < 4 || frame[0] != HEAD) {
			return 0;
		}
		int payloadLen = ((frame[1] & 0xFF) << 8) | (frame[2] & 0xFF);
		if (payloadLen + 4 != len || payloadLen > out.length) {
			return 0;
		}
		byte sum = 0;
		for (int i = 0; i < payloadLen; i++) {
			out[i] = frame[3 + i];
			sum ^= frame[3 + i];
		}
		return sum == frame[3 + payloadLen] ? payloadLen : 0;
	}
}
