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
 * A data link between hosts, inside a cluster (local) or between two clusters, with the heartbeat
 * interval and missed-heartbeat count it runs with. On the wire: the local flag (1 byte), 3 pad
 * bytes, interval, miss count and node count (4 bytes each), then the nodes.
 */
public class struct_tcpcom_link_group implements SocketSerializable, ConfigFileObject {
	public int nHbtInterval;
	public int nHbtMaxMissCnt;
	private boolean isLocal = true;
	private ArrayList<struct_tcpcom_link_node> nodes = new ArrayList<struct_tcpcom_link_node>();

	public int sizeof(PRCCSocket sock) {
		int size = 16;
		for (struct_tcpcom_link_node node : nodes) {
			size += node.sizeof(sock);
		}
		return size;
	}

	public void write_object(PRCCSocket sock, SocketOutput out, Object tag) throws Exception {
		out.writeByte(isLocal ? 1 : 0);
		out.writePadBytes(3);
		out.writeInt(nHbtInterval);
		out.writeInt(nHbtMaxMissCnt);
		out.writeInt(nodes.size());
		for (struct_tcpcom_link_node node : nodes) {
			node.write_object(sock, out, tag);
		}
	}

	public void read_object(PRCCSocket sock, SocketInput in, Object tag) throws Exception {
		isLocal = in.readByte() != 0;
		in.skipBytes(3);
		nHbtInterval = in.readInt();
		nHbtMaxMissCnt = in.readInt();
		int count = in.readInt();
		nodes = new ArrayList<struct_tcpcom_link_node>();
		for (int i = 0; i < count; i++) {
			struct_tcpcom_link_node node = new struct_tcpcom_link_node();
			node.read_object(sock, in, tag);
			nodes.add(node);
		}
	}

	public int readObject(ConfigFileInput in) throws IOException {
		isLocal = in.readAttribute("Local", true);
		nHbtInterval = in.readAttribute("HbtInterval", 0);
		nHbtMaxMissCnt = in.readAttribute("HbtMaxMissCnt", 0);
		int count = in.readAttribute("Count", 0);
		nodes = new ArrayList<struct_tcpcom_link_node>();
		for (int i = 0; i < count; i++) {
			struct_tcpcom_link_node node = new struct_tcpcom_link_node();
			int ret = ConfigFileStreamFactory.readConfigFileObject(in, "LinkNode", node);
			if (0 != ret) {
				return ret;
			}
			nodes.add(node);
		}
		return 0;
	}

	public void writeObject(ConfigFileOutput out) throws IOException {
		out.writeAttribute("Local", isLocal);
		out.writeAttribute("HbtInterval", nHbtInterval);
		out.writeAttribute("HbtMaxMissCnt", nHbtMaxMissCnt);
		out.writeAttribute("Count", nodes.size());
		for (struct_tcpcom_link_node node : nodes) {
			ConfigFileStreamFactory.writeConfigFileObject(out, "LinkNode", node);
		}
	}

	public boolean isLocal() {
		return isLocal;
	}

	public void setIsLocal(boolean isLocal) {
		this.isLocal = isLocal;
	}

	public void setLinkNodeList(ArrayList<struct_tcpcom_link_node> nodes) {
		this.nodes = nodes;
	}
}
