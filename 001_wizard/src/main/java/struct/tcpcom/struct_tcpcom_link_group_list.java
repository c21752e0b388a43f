package struct.tcpcom;

import com.rose.config.ConfigFileInput;
import com.rose.config.ConfigFileObject;
import com.rose.config.ConfigFileOutput;
import com.rose.config.ConfigFileStreamFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * The data link groups of a host or a cluster. On the wire: the group count (4 bytes), then the
 * groups.
 */
public class struct_tcpcom_link_group_list implements SocketSerializable, ConfigFileObject {
	private List<struct_tcpcom_link_group> groups = new ArrayList<struct_tcpcom_link_group>();

	public int sizeof(PRCCSocket sock) {
		int size = 4;
		for (struct_tcpcom_link_group grp : groups) {
			size += grp.sizeof(sock);
		}
		return size;
	}

	public void write_object(PRCCSocket sock, SocketOutput out, Object tag) throws Exception {
		out.writeInt(groups.size());
		for (struct_tcpcom_link_group grp : groups) {
			grp.write_object(sock, out, tag);
		}
	}

	public void read_object(PRCCSocket sock, SocketInput in, Object tag) throws Exception {
		int count = in.readInt();
		groups = new ArrayList<struct_tcpcom_link_group>();
		for (int i = 0; i < count; i++) {
			struct_tcpcom_link_group grp = new struct_tcpcom_link_group();
			grp.read_object(sock, in, tag);
			groups.add(grp);
		}
	}

	public int readObject(ConfigFileInput in) throws IOException {
		int count = in.readAttribute("Count", 0);
		groups = new ArrayList<struct_tcpcom_link_group>();
		for (int i = 0; i < count; i++) {
			struct_tcpcom_link_group grp = new struct_tcpcom_link_group();
			int ret = ConfigFileStreamFactory.readConfigFileObject(in, "LinkGroup", grp);
			if (0 != ret) {
				return ret;
			}
			groups.add(grp);
		}
		return 0;
	}

	public void writeObject(ConfigFileOutput out) throws IOException {
		out.writeAttribute("Count", groups.size());
		for (struct_tcpcom_link_group grp : groups) {
			ConfigFileStreamFactory.writeConfigFileObject(out, "LinkGroup", grp);
		}
	}

	public List<struct_tcpcom_link_group> getGroups() {
		return groups;
	}
}
