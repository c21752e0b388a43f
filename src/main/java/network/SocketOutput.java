package network;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Big-endian writer of the console's wire structs. Strings follow the forms that SocketInput reads:
 * ANSI strings carry a terminator and are padded to 4 bytes, IOC and IOWC strings have a 4-byte
 * length before that.
 */
public class SocketOutput extends DataOutputStream {
	/**
	 * Kept so toByteArray can return what the stream wrote. DataOutputStream does not buffer, so
	 * no flush is needed first.
	 */
	private ByteArrayOutputStream buffer;

	public SocketOutput() {
		this(new ByteArrayOutputStream());
	}

	private SocketOutput(ByteArrayOutputStream buffer) {
		super(buffer);
		this.buffer = buffer;
	}

	/**
	 * The bytes written so far.
	 */
	public byte[] toByteArray() {
		return buffer.toByteArray();
	}

	public void writePadBytes(int count) throws IOException {
		for (int i = 0; i < count; i++) {
			write(0);
		}
	}

	/**
	 * Writes the string, its terminator and the pad up to 4 bytes; a null or empty string writes
	 * nothing, as its length field is 0.
	 */
	public void writeANSIString(String str) throws IOException {
		// Matches getANSIOutPutSize, which gives 0 for these strings.
		if (str == null || str.isEmpty()) {
			return;
		}
		writeTerminated(str.getBytes(Charset.defaultCharset()), 1);
	}

	public void writeIOCString(String str) throws IOException {
		// Default charset, 1-byte terminator; null writes only a length of 0.
		writeLengthString(str == null ? null : str.getBytes(Charset.defaultCharset()), 1);
	}

	public void writeIOWCString(String str) throws IOException {
		// UTF-16BE with no byte-order mark and a 2-byte terminator.
		writeLengthString(str == null ? null : str.getBytes(StandardCharsets.UTF_16BE), 2);
	}

	/**
	 * A fixed-size field: the UTF-8 bytes cut or filled with zeros to len bytes.
	 */
	public void writeFixed(String str, int len) throws IOException {
		// Cut by bytes, so a multi-byte UTF-8 character may be split. Text that fills the field
		// gets no zero byte. "abc" in 8 bytes gives 3 bytes and 5 zeros.
		byte[] data = str == null ? new byte[0] : str.getBytes(StandardCharsets.UTF_8);
		int n = Math.min(data.length, len);
		write(data, 0, n);
		writePadBytes(len - n);
	}

	private void writeLengthString(byte[] data, int terminator) throws IOException {
		if (data == null) {
			writeInt(0);
			return;
		}
		// The length counts the terminator but not the pad. "ab" as UTF-16 gives length 6, then 4
		// bytes, 2 zeros, 2 pad: 12 bytes with the length field.
		writeInt(data.length + terminator);
		writeTerminated(data, terminator);
	}

	private void writeTerminated(byte[] data, int terminator) throws IOException {
		write(data);
		// Terminator and pad are written together as zeros. 5 bytes with a 1-byte terminator get 1
		// + 2 = 3 zeros, 8 in all.
		writePadBytes(terminator + PRCCSocket.getPadCount(data.length + terminator));
	}
}
