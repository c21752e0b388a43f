/*
 * Holds a single connection id as a four-byte int, -1 until set or read.
 */
package struct;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * A connection id (4 bytes).
 */
public class struct_connection_id implements SocketSerializable {
	private int id = -1;

	public struct_connection_id() {
	}

	public struct_connection_id(int id) {
		this.id = id;
	}

	public int sizeof(PRCCSocket sock) {
		// Fixed at four bytes, matching the single writeInt in write_object.
		return 4;
	}

	public void write_object(PRCCSocket sock, SocketOutput out, Object tag) throws Exception {
		out.writeInt(id);
	}

	public void read_object(PRCCSocket sock, SocketInput in, Object tag) throws Exception {
		id = in.readInt();
	}

	public int getId() {
		return id;
	}
}
