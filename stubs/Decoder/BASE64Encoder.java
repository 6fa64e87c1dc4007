/*
 * Replacement for the old Decoder.BASE64Encoder jar (not served by any registry reached here):
 * Base64 in lines of 76 characters, each ending in a newline, handed on to java.util.Base64.
 */
package Decoder;

import java.util.Base64;

public class BASE64Encoder {

	public String encodeBuffer(byte[] data) {
		String lines = Base64.getMimeEncoder(76, new byte[] { '\n' }).encodeToString(data);
		return lines.isEmpty() ? lines : lines + "\n";
	}
}
