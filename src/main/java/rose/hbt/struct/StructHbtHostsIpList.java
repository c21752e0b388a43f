package rose.hbt.struct;

import java.io.IOException;
import java.util.Vector;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

/**
 * The hosts registered with the heartbeat plug-in and their addresses: a 4-byte count and that
 * many pairs of host GUID and StructIpAddr.
 */
public class StructHbtHostsIpList extends StructBase {
	public Vector<StructGuid> m_hosts = new Vector<StructGuid>();
	public Vector<StructIpAddr> m_ips = new Vector<StructIpAddr>();

	@Override
	public void readObject(RseInputStream in) throws IOException {
		int count = in.readInt();
		// Checked before either list is cleared, so a negative count keeps the old contents.
		if (count < 0) {
			throw new IOException("Invalid host count: " + count);
		}
		// Filled in place; a read failing partway leaves the pairs read so far.
		m_hosts.clear();
		m_ips.clear();
		for (int i = 0; i < count; i++) {
			StructGuid host = new StructGuid();
			StructIpAddr ip = new StructIpAddr();
			host.readObject(in);
			ip.readObject(in);
			// Added together, so index i of m_hosts and m_ips is one host.
			m_hosts.add(host);
			m_ips.add(ip);
		}
	}

	@Override
	public void writeObject(RseOutputStream out) throws IOException {
		// The count comes from m_hosts; m_ips needs at least that many entries.
		out.writeInt(m_hosts.size());
		for (int i = 0; i < m_hosts.size(); i++) {
			m_hosts.get(i).writeObject(out);
			m_ips.get(i).writeObject(out);
		}
	}
}
