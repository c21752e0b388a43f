package struct;

import java.util.Arrays;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * One IP address on the console's wire: family (1 byte), prefix length (1 byte), 2 pad bytes and
 * 16 address bytes, an IPv4 address taking the first 4 of them.
 */
public class StructIpAddr implements SocketSerializable {
	public static final byte FAMILY_NONE = 0;
	public static final byte FAMILY_IPV4 = 1;
	public static final byte FAMILY_IPV6 = 2;
	public static final int ADDR_LEN = 16;

	protected byte family = FAMILY_NONE;
	protected byte prefix;
	protected byte[] addr = new byte[ADDR_LEN];

	public int sizeof(PRCCSocket sock) {
		return 4 + ADDR_LEN;
	}

	public void write_object(PRCCSocket sock, SocketOutput out, Object tag) throws Exception {
		out.writeByte(family);
		out.writeByte(prefix);
		out.writePadBytes(2);
		out.write(addr);
	}

	public void read_object(PRCCSocket sock, SocketInput in, Object tag) throws Exception {
		family = in.readByte();
		prefix = in.readByte();
		in.skipBytes(2);
		// Fills the existing 16-byte array in place, so exactly 16 address bytes are consumed.
		in.readFully(addr);
	}

	public byte getFamily() {
		return family;
	}

	public int getPrefix() {
		// Masks the sign, so a stored byte of -128 returns 128.
		return prefix & 0xFF;
	}

	/**
	 * The address as text: dotted IPv4, IPv6 in its colon form, "" when no address is set.
	 */
	public String getIpAddrStr() {
		return rose.hbt.struct.StructIpAddr.toIpString(family, addr);
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof StructIpAddr)) {
			return false;
		}
		StructIpAddr other = (StructIpAddr) obj;
		// Compares all 16 address bytes, so two IPv4 addresses that differ only in the unused
		// trailing bytes are not equal.
		return family == other.family && prefix == other.prefix && Arrays.equals(addr, other.addr);
	}

	@Override
	public int hashCode() {
		// Uses the same fields as equals.
		return 31 * (31 * family + prefix) + Arrays.hashCode(addr);
	}

	@Override
	public String toString() {
		return getIpAddrStr();
	}
}
