package rose.hbt.struct;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

/**
 * An address of a heartbeat end: family (0 none, 1 IPv4, 2 IPv6), prefix length, 2 pad bytes and
 * 16 address bytes, an IPv4 address taking the first 4 of them.
 */
public class StructIpAddr extends StructBase {
	/**
	 * Family codes as they appear on the wire; any other value, including 0, gives no text.
	 */
	public static final byte FAMILY_IPV4 = 1;
	public static final byte FAMILY_IPV6 = 2;

	private byte family;
	private byte prefix;
	private byte[] addr = new byte[16];

	public StructIpAddr() {
	}

	public StructIpAddr(byte family, byte prefix, byte[] addr) {
		this.family = family;
		this.prefix = prefix;
		// Copies at most 16 bytes; a 4-byte IPv4 array fills bytes 0 to 3 and leaves the rest 0. A
		// null addr throws.
		System.arraycopy(addr, 0, this.addr, 0, Math.min(addr.length, this.addr.length));
	}

	@Override
	public void readObject(RseInputStream in) throws IOException {
		family = in.readByte();
		prefix = in.readByte();
		// Skips the two pad bytes so the address starts 4 bytes into the struct.
		in.skipBytes(2);
		// Always takes exactly 16 bytes, or throws at the end of the stream.
		in.readFully(addr);
	}

	@Override
	public void writeObject(RseOutputStream out) throws IOException {
		out.writeByte(family);
		out.writeByte(prefix);
		out.writePadBytes(2);
		out.write(addr);
	}

	public byte getFamily() {
		return family;
	}

	public byte getPrefix() {
		return prefix;
	}

	public byte[] getAddress() {
		// The internal array itself, so changes made by the caller alter this address.
		return addr;
	}

	/**
	 * The address as text: dotted IPv4, IPv6 in its colon form, "" when no address is set.
	 */
	public String getIpString() {
		return toIpString(family, addr);
	}

	/**
	 * An address of that family as text: dotted IPv4, IPv6 in its colon form, "" for none.
	 */
	public static String toIpString(byte family, byte[] addr) {
		try {
			if (family == FAMILY_IPV4) {
				return InetAddress.getByAddress(Arrays.copyOf(addr, 4)).getHostAddress();
			}
			if (family == FAMILY_IPV6) {
				return InetAddress.getByAddress(addr).getHostAddress();
			}
		} catch (UnknownHostException e) {
		}
		// Also reached for an IPv6 array whose length is not 16, which getByAddress rejects.
		return "";
	}

	/**
	 * Same family and address; the prefix length is compared too when withPrefix is true.
	 */
	public boolean equals(StructIpAddr other, boolean withPrefix) {
		// All 16 bytes count, so two IPv4 entries that differ only past byte 3 are not equal.
		return other != null && family == other.family && Arrays.equals(addr, other.addr)
				&& (!withPrefix || prefix == other.prefix);
	}

	@Override
	public String toString() {
		return getIpString();
	}
}
