/*
 * Sends a list of devices as an int count followed by each device's own encoding; sizeof adds four
 * for the count to each device's size, e.g. two devices give 4 + size1 + size2.
 */
package struct;

import java.util.ArrayList;
import java.util.List;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * The block devices of a host: an int count, then each device.
 */
public class struct_dev_info_list implements SocketSerializable {
	private List<struct_dev_info> list = new ArrayList<struct_dev_info>();

	public int sizeof(PRCCSocket sock) {
		int size = 4;
		for (struct_dev_info dev : list) {
			size += dev.sizeof(sock);
		}
		return size;
	}

	public void write_object(PRCCSocket sock, SocketOutput out, Object tag) throws Exception {
		out.writeInt(list.size());
		for (struct_dev_info dev : list) {
			dev.write_object(sock, out, tag);
		}
	}

	public void read_object(PRCCSocket sock, SocketInput in, Object tag) throws Exception {
		int count = in.readInt();
		// Reading replaces the list, so earlier devices are dropped; a count of zero or less
		// leaves it empty.
		list = new ArrayList<struct_dev_info>();
		for (int i = 0; i < count; i++) {
			struct_dev_info dev = new struct_dev_info();
			dev.read_object(sock, in, tag);
			list.add(dev);
		}
	}

	public List<struct_dev_info> getList() {
		return list;
	}

	public int getDevCount() {
		return list.size();
	}
}
