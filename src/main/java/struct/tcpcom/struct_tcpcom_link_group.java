/*
 * Describes one data link between hosts and moves it two ways. Over the socket it uses
 * write_object and read_object; to a config file it uses writeObject and readObject, where each
 * host becomes a LinkNode element. Both forms carry the local flag, the check interval, the
 * maximum misses and the nodes. sizeof has the socket encode the whole object and takes the byte
 * length, giving 0 when that throws an IOException.
 */
package struct.tcpcom;

import com.rose.config.ConfigFileInput;
import com.rose.config.ConfigFileObject;
import com.rose.config.ConfigFileOutput;
import com.rose.config.ConfigFileStreamFactory;

import java.io.IOException;
import java.util.ArrayList;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * One data link between hosts: local or remote cluster, check interval and maximum misses, and its
 * hosts. On the wire: flags (bit 0: local), interval, max misses, node count, nodes.
 */
public class struct_tcpcom_link_group implements SocketSerializable, ConfigFileObject {
	private boolean isLocal = true;
	public int nHbtInterval;
	public int nHbtMaxMissCnt;
	private ArrayList<struct_tcpcom_link_node> nodeList = new ArrayList<struct_tcpcom_link_node>();

	public int sizeof(PRCCSocket sock) {
		try {
			return sock.toBytes(this, null).length;
		} catch (IOException e) {
			return 0;
		}
	}

	public void write_object(PRCCSocket sock, SocketOutput out, Object tag) throws Exception {
		// The local flag goes out as a whole int, 1 or 0. read_object tests only bit 0, so any
		// other bits a peer sets are ignored.
		out.writeInt(isLocal ? 1 : 0);
		out.writeInt(nHbtInterval);
		out.writeInt(nHbtMaxMissCnt);
		out.writeInt(nodeList.size());
		for (struct_tcpcom_link_node node : nodeList) {
			node.write_object(sock, out, tag);
		}
	}

	public void read_object(PRCCSocket sock, SocketInput in, Object tag) throws Exception {
		isLocal = (in.readInt() & 1) != 0;
		nHbtInterval = in.readInt();
		nHbtMaxMissCnt = in.readInt();
		int count = in.readInt();
		// The check comes before clear, so the old nodes survive a bad count, though the flag and
		// both counters are already overwritten.
		if (count < 0) {
			throw new IOException("Invalid node count: " + count);
		}
		nodeList.clear();
		for (int i = 0; i < count; i++) {
			struct_tcpcom_link_node node = new struct_tcpcom_link_node();
			node.read_object(sock, in, tag);
			nodeList.add(node);
		}
	}

	public int readObject(ConfigFileInput in) throws IOException {
		isLocal = in.readAttribute("IsLocal", true);
		nHbtInterval = in.readAttribute("Interval", 0);
		nHbtMaxMissCnt = in.readAttribute("MaxMiss", 0);
		nodeList.clear();
		struct_tcpcom_link_node node = new struct_tcpcom_link_node();
		// Reads LinkNode elements while the factory returns 0. A fresh node follows each success
		// so no object is added twice, and the node from the failing read is dropped.
		while (0 == ConfigFileStreamFactory.readConfigFileObject(in, "LinkNode", node)) {
			nodeList.add(node);
			node = new struct_tcpcom_link_node();
		}
		return 0;
	}

	public void writeObject(ConfigFileOutput out) throws IOException {
		out.writeAttribute("IsLocal", isLocal);
		out.writeAttribute("Interval", nHbtInterval);
		out.writeAttribute("MaxMiss", nHbtMaxMissCnt);
		for (struct_tcpcom_link_node node : nodeList) {
			ConfigFileStreamFactory.writeConfigFileObject(out, "LinkNode", node);
		}
	}

	public boolean isLocal() {
		return isLocal;
	}

	public void setIsLocal(boolean isLocal) {
		this.isLocal = isLocal;
	}

	public ArrayList<struct_tcpcom_link_node> getLinkNodeList() {
		return nodeList;
	}

	public void setLinkNodeList(ArrayList<struct_tcpcom_link_node> nodeList) {
		this.nodeList = nodeList;
	}
}
