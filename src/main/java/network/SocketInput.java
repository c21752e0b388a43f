package network;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Big-endian reader of the console's wire structs; the counterpart of SocketOutput. A stream that
 * ends inside a struct throws EOFException.
 */
public class SocketInput extends DataInputStream {

	public SocketInput(byte[] data) {
		super(new ByteArrayInputStream(data));
	}

	/**
	 * Reads a string of len bytes (terminator included) and its pad to 4 bytes. A length of 0 or
	 * less reads nothing and gives "".
	 */
	public String readANSIString(int len) throws IOException {
		// The caller's len must match what the writer put out, or every later field is read out of
		// step.
		if (len <= 0) {
			return "";
		}
		return decode(readPadded(len), Charset.defaultCharset(), 1);
	}

	public String readIOCString() throws IOException {
		int len = readLength();
		// A length of 0 gives null, which is what writeIOCString(null) writes. An empty string was
		// written with length 1 and reads back as "".
		return len == 0 ? null : decode(readPadded(len), Charset.defaultCharset(), 1);
	}

	public String readIOWCString() throws IOException {
		int len = readLength();
		// A length of 6 reads 6 bytes and skips 2 pad bytes.
		return len == 0 ? null : decode(readPadded(len), StandardCharsets.UTF_16BE, 2);
	}

	/**
	 * A fixed field of len UTF-8 bytes, cut at the first zero byte.
	 */
	public String readUTFString(int len) throws IOException {
		// No pad is skipped after a fixed field; a negative len throws NegativeArraySizeException.
		byte[] data = new byte[len];
		readFully(data);
		return decode(data, StandardCharsets.UTF_8, 1);
	}

	public String readFixed(int len) throws IOException {
		return readUTFString(len);
	}

	private int readLength() throws IOException {
		int len = readInt();
		// A negative length is rejected before any array is allocated.
		if (len < 0) {
			throw new IOException("Invalid string length: " + len);
		}
		return len;
	}

	private byte[] readPadded(int len) throws IOException {
		byte[] data = new byte[len];
		readFully(data);
		// skipBytes does not throw at the end of data, so a missing pad after the last field is
		// tolerated.
		skipBytes(PRCCSocket.getPadCount(len));
		return data;
	}

	private static String decode(byte[] data, Charset cs, int unit) {
		int end = 0;
		// Scans in steps of unit, so UTF-16 text ends only at a zero pair that starts on an even
		// offset. An odd trailing byte is dropped. With no terminator, the whole array is decoded.
		while (end + unit <= data.length && !isZero(data, end, unit)) {
			end += unit;
		}
		return new String(data, 0, end, cs);
	}

	private static boolean isZero(byte[] data, int from, int unit) {
		for (int i = from; i < from + unit; i++) {
			if (data[i] != 0) {
				return false;
			}
		}
		return true;
	}
}
