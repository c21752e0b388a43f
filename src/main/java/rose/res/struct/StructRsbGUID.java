package rose.res.struct;

import java.io.IOException;
import java.util.Arrays;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

/**
 * A 16-byte resource GUID, written raw. Its string form is 32 uppercase hex digits.
 */
public class StructRsbGUID extends ResAbstractStruct {
	public static final int GUID_LEN = 16;

	/**
	 * Never null: both setters replace it with a fresh 16-byte array. getGuid hands out this live
	 * array, so writing through it changes equals and hashCode.
	 */
	private byte[] guid = new byte[GUID_LEN];

	public StructRsbGUID() {
	}

	public StructRsbGUID(byte[] id) {
		setGuid(id);
	}

	@Override
	public void readObject(RseInputStream in, int osType) throws IOException {
		in.readFully(guid);
	}

	@Override
	public void writeObject(RseOutputStream out, int osType) throws IOException {
		out.write(guid);
	}

	public byte[] getGuid() {
		return guid;
	}

	/**
	 * Copies up to 16 bytes; the rest stay 0.
	 */
	public void setGuid(byte[] id) {
		// A fresh array means the caller's array is never kept. A 4-byte input leaves bytes 4 to
		// 15 at zero.
		guid = new byte[GUID_LEN];
		if (id != null) {
			System.arraycopy(id, 0, guid, 0, Math.min(id.length, GUID_LEN));
		}
	}

	public String getGuidString() {
		StringBuilder sb = new StringBuilder();
		for (byte b : guid) {
			// A negative byte prints as its unsigned value, so (byte) -1 gives "FF".
			sb.append(String.format("%02X", b));
		}
		return sb.toString();
	}

	/**
	 * Takes 32 hex digits; dashes and braces are ignored. Anything else gives the zero GUID.
	 */
	public void setGuidString(String str) {
		// Reset first, so bad input leaves the zero GUID rather than the previous value.
		guid = new byte[GUID_LEN];
		// Whitespace is stripped as well, so blanks between the digit pairs are allowed.
		String hex = str == null ? "" : str.replaceAll("[-{}\\s]", "");
		if (hex.length() != GUID_LEN * 2 || !hex.matches("[0-9a-fA-F]+")) {
			return;
		}
		for (int i = 0; i < GUID_LEN; i++) {
			guid[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
		}
	}

	/**
	 * False for the zero GUID.
	 */
	public boolean isValid() {
		for (byte b : guid) {
			if (b != 0) {
				return true;
			}
		}
		return false;
	}

	public boolean isEqual(StructRsbGUID other) {
		return other != null && Arrays.equals(guid, other.guid);
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof StructRsbGUID && isEqual((StructRsbGUID) obj);
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(guid);
	}

	@Override
	public String toString() {
		return getGuidString();
	}
}
