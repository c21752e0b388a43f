package rseIO;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Big-endian writer of the heartbeat and resource structs into a byte buffer.
 */
public class RseOutputStream extends DataOutputStream {
	private ByteArrayOutputStream buffer;

	public RseOutputStream() {
		this(new ByteArrayOutputStream());
	}

	private RseOutputStream(ByteArrayOutputStream buffer) {
		super(buffer);
		this.buffer = buffer;
	}

	public byte[] toByteArray() {
		return buffer.toByteArray();
	}

	public void writePadBytes(int count) throws IOException {
		for (int i = 0; i < count; i++) {
			write(0);
		}
	}

	/**
	 * Writes the string, a terminator and the pad up to 4 bytes; a null or empty string writes
	 * nothing, as its length field is 0.
	 */
	public void writeANSIStringByPad(String str) throws IOException {
		if (str == null || str.isEmpty()) {
			return;
		}
		byte[] data = str.getBytes(Charset.defaultCharset());
		write(data);
		// The 1 is the terminator, and the pad aligns string plus terminator. Example: "abcd" is 4
		// bytes, 5 with the terminator, so 1 + 3 zeros follow, 8 bytes in all.
		writePadBytes(1 + RseInputStream.getPadCount(data.length + 1));
	}

	/**
	 * Writes chars UTF-16 characters of str (cut or filled with zeros) and the pad to 4 bytes.
	 */
	public void writeUnicodeString(String str, int chars) throws IOException {
		byte[] data = (str == null ? "" : str).getBytes(StandardCharsets.UTF_16BE);
		int n = Math.min(data.length, chars * 2);
		write(data, 0, n);
		// Zeros fill the field to chars * 2 bytes, then the pad aligns it. Example: "ab" with
		// chars 3 writes 4 bytes, 2 fill zeros and 2 pad zeros, 8 in all.
		writePadBytes(chars * 2 - n + RseInputStream.getPadCount(chars * 2));
	}
}
