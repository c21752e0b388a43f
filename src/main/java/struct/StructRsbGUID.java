package struct;

import java.util.Arrays;
import java.util.UUID;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * A 16-byte GUID of a job or cluster object on the console's wire, written raw. Its string form is
 * 32 uppercase hex digits.
 */
public class StructRsbGUID implements SocketSerializable {
	public static final int GUID_LEN = 16;

	private byte[] guid = new byte[GUID_LEN];

	public StructRsbGUID() {
	}

	public StructRsbGUID(byte[] id) {
		setGuid(id);
	}

	public int sizeof(PRCCSocket sock) {
		return GUID_LEN;
	}

	public void write_object(PRCCSocket sock, SocketOutput out, Object tag) throws Exception {
		// Exactly GUID_LEN raw bytes with no length prefix, matching sizeof.
		out.write(guid);
	}

	public void read_object(PRCCSocket sock, SocketInput in, Object tag) throws Exception {
		// Fills the current array in place rather than replacing it.
		in.readFully(guid);
	}

	/**
	 * A new GUID with a random value.
	 */
	public static StructRsbGUID generateGuid() {
		StructRsbGUID ret = new StructRsbGUID();
		UUID id = UUID.randomUUID();
		for (int i = 0; i < 8; i++) {
			// The most significant bits fill bytes 0-7 and the least significant bits fill bytes
			// 8-15, high byte first in each.
			ret.guid[i] = (byte) (id.getMostSignificantBits() >>> (56 - 8 * i));
			ret.guid[i + 8] = (byte) (id.getLeastSignificantBits() >>> (56 - 8 * i));
		}
		return ret;
	}

	public byte[] getGuid() {
		return guid;
	}

	public void setGuid(byte[] id) {
		// Always a fresh 16-byte array: null or shorter input leaves trailing zeros, and longer
		// input is cut.
		guid = new byte[GUID_LEN];
		if (id != null) {
			System.arraycopy(id, 0, guid, 0, Math.min(id.length, GUID_LEN));
		}
	}

	public String getGuidString() {
		return new rose.res.struct.StructRsbGUID(guid).getGuidString();
	}

	/**
	 * Takes 32 hex digits; dashes and braces are ignored. Anything else gives the zero GUID.
	 */
	public void setGuidString(String str) {
		rose.res.struct.StructRsbGUID parsed = new rose.res.struct.StructRsbGUID();
		parsed.setGuidString(str);
		guid = parsed.getGuid();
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
		// Hashes the bytes, so GUIDs that are equal under equals hash alike.
		return Arrays.hashCode(guid);
	}

	@Override
	public String toString() {
		return getGuidString();
	}
}
