package rseIO;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Big-endian reader of the heartbeat and resource structs; the counterpart of RseOutputStream. A
 * stream that ends inside a struct throws EOFException.
 */
public class RseInputStream extends DataInputStream {
	public static final int ALIGN = 4;

	public RseInputStream(byte[] data) {
		super(new ByteArrayInputStream(data));
	}

	/**
	 * Reads a string field of len bytes (as the struct's length field counts it) and its pad to 4
	 * bytes, cut at the first zero byte. A length of 0 or less reads nothing and gives "".
	 */
	public String readAnsiString(int len) throws IOException {
		if (len <= 0) {
			return "";
		}
		byte[] data = new byte[len];
		readFully(data);
		// The pad is skipped before the zero byte is looked for, so the next field starts aligned
		// even when the string ends early.
		skipBytes(getPadCount(len));
		int end = 0;
		while (end < len && data[end] != 0) {
			end++;
		}
		return new String(data, 0, end, Charset.defaultCharset());
	}

	/**
	 * Reads chars UTF-16 characters and the pad to 4 bytes, cut at the first zero character.
	 */
	public String readUnicodeString(int chars) throws IOException {
		if (chars <= 0) {
			return "";
		}
		byte[] data = new byte[chars * 2];
		readFully(data);
		// The pad is counted in bytes: 3 characters are 6 bytes and take 2 pad bytes, 8 in all.
		skipBytes(getPadCount(data.length));
		String s = new String(data, StandardCharsets.UTF_16BE);
		int end = s.indexOf('\0');
		return end < 0 ? s : s.substring(0, end);
	}

	public static int getPadCount(int len) {
		// Example: len 5 leaves rest 1 and needs 3 pad bytes; len 8 needs none.
		int rest = len % ALIGN;
		return rest == 0 ? 0 : ALIGN - rest;
	}
}
