/*
 * Holds all the data links of a cluster as link groups. Over the socket they go as an int count
 * plus each group. In a config file each group is one LinkGroup element, with no count of its own.
 * sizeof encodes the whole list through the socket and takes its length, giving 0 when that throws
 * an IOException.
 */
package struct.tcpcom;

import com.rose.config.ConfigFileInput;
import com.rose.config.ConfigFileObject;
import com.rose.config.ConfigFileOutput;
import com.rose.config.ConfigFileStreamFactory;

import java.io.IOException;
import java.util.Vector;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * The data links of a cluster: a count and that many link groups.
 */
public class struct_tcpcom_link_group_list implements SocketSerializable, ConfigFileObject {
	private Vector<struct_tcpcom_link_group> groups = new Vector<struct_tcpcom_link_group>();

	public int sizeof(PRCCSocket sock) {
		try {
			return sock.toBytes(this, null).length;
		} catch (IOException e) {
			return 0;
		}
	}

	public void write_object(PRCCSocket sock, SocketOutput out, Object tag) throws Exception {
		out.writeInt(groups.size());
		for (struct_tcpcom_link_group grp : groups) {
			grp.write_object(sock, out, tag);
		}
	}

	public void read_object(PRCCSocket sock, SocketInput in, Object tag) throws Exception {
		int count = in.readInt();
		// The check comes before clear, so a negative count leaves the current groups in place.
		if (count < 0) {
			throw new IOException("Invalid link count: " + count);
		}
		groups.clear();
		for (int i = 0; i < count; i++) {
			struct_tcpcom_link_group grp = new struct_tcpcom_link_group();
			grp.read_object(sock, in, tag);
			groups.add(grp);
		}
	}

	public int readObject(ConfigFileInput in) throws IOException {
		groups.clear();
		struct_tcpcom_link_group grp = new struct_tcpcom_link_group();
		// Reads LinkGroup elements until the factory returns nonzero, creating a fresh group after
		// each success so that no object is added twice.
		while (0 == ConfigFileStreamFactory.readConfigFileObject(in, "LinkGroup", grp)) {
			groups.add(grp);
			grp = new struct_tcpcom_link_group();
		}
		return 0;
	}

	public void writeObject(ConfigFileOutput out) throws IOException {
		for (struct_tcpcom_link_group grp : groups) {
			ConfigFileStreamFactory.writeConfigFileObject(out, "LinkGroup", grp);
		}
	}

	public Vector<struct_tcpcom_link_group> getGroups() {
		return groups;
	}
}
