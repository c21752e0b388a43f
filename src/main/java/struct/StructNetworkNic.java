/*
 * Carries a NIC's address list on the wire. write_object sends the count and then each
 * StructIpAddr, read_object rebuilds the list from the same layout, and getIpStringList turns the
 * list into text.
 */
package struct;

import java.io.IOException;
import java.util.Vector;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * A network card of a server as the system info lists it: a 4-byte address count and that many
 * StructIpAddr records.
 */
public class StructNetworkNic implements SocketSerializable {
	private Vector<StructIpAddr> ipList = new Vector<StructIpAddr>();

	public int sizeof(PRCCSocket sock) {
		// The 4-byte count plus 20 bytes per address; for example, two addresses give 4 + 2 * 20 =
		// 44.
		int size = 4;
		for (StructIpAddr ip : ipList) {
			size += ip.sizeof(sock);
		}
		return size;
	}

	public void write_object(PRCCSocket sock, SocketOutput out, Object tag) throws Exception {
		out.writeInt(ipList.size());
		for (StructIpAddr ip : ipList) {
			ip.write_object(sock, out, tag);
		}
	}

	public void read_object(PRCCSocket sock, SocketInput in, Object tag) throws Exception {
		int count = in.readInt();
		// A negative count is rejected before the list is cleared, so the old addresses stay in
		// place; a failure later in the loop leaves only the addresses read so far.
		if (count < 0) {
			throw new IOException("Invalid address count: " + count);
		}
		ipList.clear();
		for (int i = 0; i < count; i++) {
			StructIpAddr ip = new StructIpAddr();
			ip.read_object(sock, in, tag);
			ipList.add(ip);
		}
	}

	public String[] getIpStringList() {
		String[] list = new String[ipList.size()];
		for (int i = 0; i < list.length; i++) {
			list[i] = ipList.get(i).getIpAddrStr();
		}
		return list;
	}

	public Vector<StructIpAddr> getIpList() {
		return ipList;
	}
}
