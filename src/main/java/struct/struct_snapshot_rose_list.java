/*
 * Carries a host's snapshot set-ups for the socket layer as an int count followed by each
 * struct_snapshot_rose_enbale in list order. sizeof adds each entry's own size to 4 bytes for the
 * count, so two entries give 4 plus the sizes of both.
 */
package struct;

import java.util.ArrayList;
import java.util.List;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * The snapshot set-ups of a host: an int count, then each set-up.
 */
public class struct_snapshot_rose_list implements SocketSerializable {
	private List<struct_snapshot_rose_enbale> list = new ArrayList<struct_snapshot_rose_enbale>();

	public int sizeof(PRCCSocket sock) {
		int size = 4;
		for (struct_snapshot_rose_enbale enable : list) {
			size += enable.sizeof(sock);
		}
		return size;
	}

	public void write_object(PRCCSocket sock, SocketOutput out, Object tag) throws Exception {
		out.writeInt(list.size());
		for (struct_snapshot_rose_enbale enable : list) {
			enable.write_object(sock, out, tag);
		}
	}

	public void read_object(PRCCSocket sock, SocketInput in, Object tag) throws Exception {
		int count = in.readInt();
		// A fresh list replaces any earlier entries, and a count of zero or less leaves it empty.
		list = new ArrayList<struct_snapshot_rose_enbale>();
		for (int i = 0; i < count; i++) {
			struct_snapshot_rose_enbale enable = new struct_snapshot_rose_enbale();
			enable.read_object(sock, in, tag);
			list.add(enable);
		}
	}

	public List<struct_snapshot_rose_enbale> getRoseEnbaleList() {
		return list;
	}
}
