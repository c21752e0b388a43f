package struct;

import com.rose.config.ConfigFileInput;
import com.rose.config.ConfigFileObject;
import com.rose.config.ConfigFileOutput;

import java.io.IOException;
import java.util.Vector;

import util.RoseTools;

/**
 * The IP resource of a job. Its addresses are StructHAIpAddr records.
 */
public class StructResIp {
	/** The addresses the job is reached at while it runs. */
	private final Vector<StructHAIpAddr> activeIps = new Vector<StructHAIpAddr>();

	/**
	 * The active addresses as text.
	 */
	public Vector<String> getActiveIpString() {
		Vector<String> list = new Vector<String>();
		for (StructHAIpAddr ip : activeIps) {
			list.add(ip.getIpString());
		}
		return list;
	}

	/**
	 * The active address at the index as text, "" when there is none.
	 */
	public String getActiveIpString(int index) {
		return index >= 0 && index < activeIps.size() ? activeIps.get(index).getIpString() : "";
	}

	/**
	 * An address of the HA service, with the same wire layout as StructIpAddr. In a configuration
	 * file it is stored as its family, prefix length and text form.
	 */
	public static class StructHAIpAddr extends StructIpAddr implements ConfigFileObject {

		public void setIPV4Address(int ip, int prefix) {
			family = FAMILY_IPV4;
			this.prefix = (byte) prefix;
			addr = new byte[ADDR_LEN];
			for (int i = 0; i < 4; i++) {
				// High byte first: e.g. 0xC0A80001 gives C0 A8 00 01; the other bytes of addr stay
				// zero.
				addr[i] = (byte) (ip >>> (24 - 8 * i));
			}
		}

		public void setIPV6Address(byte[] ip, byte prefix) {
			family = FAMILY_IPV6;
			this.prefix = prefix;
			addr = new byte[ADDR_LEN];
			// Longer input is cut at ADDR_LEN; shorter input leaves the remaining bytes zero.
			System.arraycopy(ip, 0, addr, 0, Math.min(ip.length, ADDR_LEN));
		}

		public String getIpString() {
			return getIpAddrStr();
		}

		/**
		 * Takes over the address of a heartbeat end.
		 */
		public void copyOfHbtIpAddr(rose.hbt.struct.StructIpAddr ip) {
			family = ip.getFamily();
			prefix = ip.getPrefix();
			// Cloned so later changes to the heartbeat address do not reach this one.
			addr = ip.getAddress().clone();
		}

		public rose.hbt.struct.StructIpAddr toHbtIpAddr() {
			return new rose.hbt.struct.StructIpAddr(family, prefix, addr);
		}

		@Override
		public int readObject(ConfigFileInput in) throws IOException {
			byte fam = in.readAttribute("Family", FAMILY_NONE);
			byte len = in.readAttribute("Prefix", (byte) 0);
			String ip = in.readAttribute("Address", "");
			// Starts from an empty address, so an unknown family or IPv6 text that does not parse
			// leaves family FAMILY_NONE with the prefix that was read.
			family = FAMILY_NONE;
			prefix = len;
			addr = new byte[ADDR_LEN];
			if (fam == FAMILY_IPV4) {
				setIPV4Address(RoseTools.strToIpv4(ip), len);
			} else if (fam == FAMILY_IPV6 && RoseTools.stringToIpv6(ip) != null) {
				setIPV6Address(RoseTools.stringToIpv6(ip), len);
			}
			// Always returns 0.
			return 0;
		}

		@Override
		public void writeObject(ConfigFileOutput out) throws IOException {
			out.writeAttribute("Family", family);
			out.writeAttribute("Prefix", prefix);
			out.writeAttribute("Address", getIpAddrStr());
		}
	}

	/**
	 * The active addresses themselves.
	 */
	public Vector<StructHAIpAddr> getActiveIps() {
		return activeIps;
	}

	/**
	 * Adds an IPv4 or IPv6 address given as text, with its prefix length; false for other text.
	 */
	public boolean addActiveIp(String ip, int prefix) {
		StructHAIpAddr addr = new StructHAIpAddr();
		if (RoseTools.isIPV4(ip)) {
			addr.setIPV4Address(RoseTools.strToIpv4(ip), prefix);
		} else if (RoseTools.isIPV6(ip)) {
			addr.setIPV6Address(RoseTools.stringToIpv6(ip), (byte) prefix);
		} else {
			return false;
		}
		// Added only when the text parsed; duplicates are not checked.
		activeIps.add(addr);
		return true;
	}

	/** For each active address, the NIC it is on: on the small server, then on the big one. */
	private final Vector<String[]> nicNames = new Vector<String[]>();

	/**
	 * The NIC each active address is on, on the big server (true) or on the small one; "" where
	 * none is known.
	 */
	public String[] getServerNicName(boolean big) {
		String[] names = new String[activeIps.size()];
		for (int i = 0; i < names.length; i++) {
			// Addresses past the end of nicNames get ""; index 0 of an entry is the small server's
			// NIC, index 1 the big one's.
			names[i] = i < nicNames.size() ? nicNames.get(i)[big ? 1 : 0] : "";
		}
		return names;
	}
}
