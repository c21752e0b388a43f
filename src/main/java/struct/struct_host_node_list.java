/*
 * Builds and carries the list of target hosts sent for a connection. The factory methods turn each
 * IOServer, in list order, into a host node built from its model's system-info host id and its
 * server name. On the wire an int count comes first, then each node's own encoding. sizeof adds
 * each node's size to 4 bytes for the count, and read_object replaces the whole list.
 */
package struct;

import java.util.List;
import java.util.Vector;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

import server.IOServer;

/**
 * The target hosts of a connection: their count, then each host.
 */
public class struct_host_node_list implements SocketSerializable {
	private Vector<struct_host_node> nodes = new Vector<struct_host_node>();

	/**
	 * The list of that one server.
	 */
	public static struct_host_node_list newInstance(IOServer srv) {
		// Wraps the one server in a list so that the list overload does the work.
		List<IOServer> list = new Vector<IOServer>();
		list.add(srv);
		return newInstance(list);
	}

	public static struct_host_node_list newInstance(List<IOServer> srvs) {
		struct_host_node_list list = new struct_host_node_list();
		for (IOServer srv : srvs) {
			struct_host_node node = new struct_host_node();
			node.setTargetHostIdIn(srv.get_model().getServerHostIdFromSysInfo());
			node.setTargetName(srv.getServerName());
			list.addHostNode(node);
		}
		return list;
	}

	public int sizeof(PRCCSocket sock) {
		int size = 4;
		for (struct_host_node node : nodes) {
			size += node.sizeof(sock);
		}
		return size;
	}

	public void write_object(PRCCSocket sock, SocketOutput out, Object tag) throws Exception {
		out.writeInt(nodes.size());
		for (struct_host_node node : nodes) {
			node.write_object(sock, out, tag);
		}
	}

	public void read_object(PRCCSocket sock, SocketInput in, Object tag) throws Exception {
		nodes = new Vector<struct_host_node>();
		// A count of zero or less leaves the new list empty.
		for (int count = in.readInt(); count > 0; count--) {
			struct_host_node node = new struct_host_node();
			node.read_object(sock, in, tag);
			nodes.add(node);
		}
	}

	public void addHostNode(struct_host_node node) {
		nodes.add(node);
	}

	public Vector<struct_host_node> getHostNodes() {
		return nodes;
	}
}
