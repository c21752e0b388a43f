package rose.res.struct;

import com.rose.config.ConfigFileInput;
import com.rose.config.ConfigFileObject;
import com.rose.config.ConfigFileOutput;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Arrays;

import rose.res.util.ResTools;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

/**
 * One IP address: family (0 none, 1 IPv4, 2 IPv6), prefix length, 2 pad bytes and a 16-byte
 * address whose first 4 bytes hold an IPv4 address.
 */
public class StructIpAddr extends ResAbstractStruct implements ConfigFileObject {

	public static final byte FAMILY_NONE = 0;
	public static final byte FAMILY_IPV4 = 1;
	public static final byte FAMILY_IPV6 = 2;

	private static final String RES_CONFIG_FAMILY = "family";
	private static final String RES_CONFIG_PREFIX_LEN = "prefixLen";
	private static final String RES_CONFIG_IP = "ip";

	private byte family = FAMILY_NONE;
	private byte prefixLen = 0;
	private byte[] address = new byte[16];

	/**
	 * The 16 address bytes of an IPv6 address.
	 */
	public class Inet6 {
		/**
		 * Returns the live 16-byte array, so changes made through it reach this address.
		 */
		public byte[] getIpAddress() {
			return address;
		}
	}

	public byte getFamily() {
		return family;
	}

	public void setFamily(byte family) {
		this.family = family;
	}

	public byte getPrefixLen() {
		return prefixLen;
	}

	public void setPrefixLen(byte prefixLen) {
		this.prefixLen = prefixLen;
	}

	public int getActiveIp4Address() {
		return ((address[0] & 0xFF) << 24) | ((address[1] & 0xFF) << 16) | ((address[2] & 0xFF) << 8)
				| (address[3] & 0xFF);
	}

	/**
	 * Stores the address in the first 4 bytes, highest byte first; the family is left as it is.
	 */
	public void setActiveIp4Address(int ip) {
		// A fresh array zeroes bytes 4 to 15, so nothing left from an earlier IPv6 address
		// remains.
		address = new byte[16];
		for (int i = 0; i < 4; i++) {
			// i = 0 takes bits 31..24 and i = 3 takes bits 7..0.
			address[i] = (byte) (ip >>> (24 - 8 * i));
		}
	}

	/**
	 * Copies up to 16 bytes; the rest stay 0.
	 */
	public void setIP6Address(byte[] ip6) {
		address = new byte[16];
		if (ip6 != null) {
			System.arraycopy(ip6, 0, address, 0, Math.min(ip6.length, 16));
		}
	}

	public Inet6 getInet6() {
		return new Inet6();
	}

	/**
	 * Dotted form for IPv4, the usual text form for IPv6, "" for no address.
	 */
	public String getIpAddrStr() {
		if (family == FAMILY_IPV4) {
			return ResTools.toIPString(getActiveIp4Address());
		}
		if (family == FAMILY_IPV6) {
			try {
				// All 16 bytes are passed, so the result is an IPv6 address; getByAddress raises
				// UnknownHostException only for an array of the wrong length.
				return InetAddress.getByAddress(address).getHostAddress();
			} catch (IOException e) {
				return "";
			}
		}
		return "";
	}

	public boolean compare(StructIpAddr other) {
		// Only an identical family, prefix and all 16 bytes count as equal, so bytes past the
		// first 4 still matter for IPv4.
		return other != null && family == other.family && prefixLen == other.prefixLen
				&& Arrays.equals(address, other.address);
	}

	@Override
	public void readObject(RseInputStream in, int osType) throws IOException {
		family = in.readByte();
		prefixLen = in.readByte();
		in.skipBytes(2);
		// readFully fills the existing 16-byte array, so exactly 16 address bytes are consumed.
		in.readFully(address);
	}

	@Override
	public void writeObject(RseOutputStream out, int osType) throws IOException {
		out.writeByte(family);
		out.writeByte(prefixLen);
		out.writePadBytes(2);
		out.write(address);
	}

	/**
	 * The address is read back from its text form; text that is no IP address gives a zero
	 * address.
	 */
	@Override
	public int readObject(ConfigFileInput in) throws IOException {
		// The family comes from its own attribute and is not taken from the form of the address
		// text.
		family = in.readAttribute(RES_CONFIG_FAMILY, family);
		prefixLen = in.readAttribute(RES_CONFIG_PREFIX_LEN, prefixLen);
		String ip = in.readAttribute(RES_CONFIG_IP, "");
		address = new byte[16];
		// Only all-digit-and-dot text or text with a colon gets through, so getByName is never
		// handed a host name to resolve.
		if (ip.matches("[0-9.]+|[0-9a-fA-F:.]*:[0-9a-fA-F:.]*")) {
			try {
				byte[] b = InetAddress.getByName(ip).getAddress();
				// An IPv4 result fills only the first 4 bytes, the same layout setActiveIp4Address
				// uses.
				System.arraycopy(b, 0, address, 0, b.length);
			} catch (IOException e) {
				address = new byte[16];
			}
		}
		return 0;
	}

	@Override
	public void writeObject(ConfigFileOutput out) throws IOException {
		out.writeAttribute(RES_CONFIG_FAMILY, family);
		out.writeAttribute(RES_CONFIG_PREFIX_LEN, prefixLen);
		// The address is stored as text, so family NONE writes "" and reads back as a zero
		// address.
		out.writeAttribute(RES_CONFIG_IP, getIpAddrStr());
	}
}
