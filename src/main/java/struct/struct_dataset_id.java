/*
 * Sends a dataset id as a two-byte short padded to four bytes, so sizeof stays fixed at 4.
 */
package struct;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * A dataset id: a short and two pad bytes. -1 names no dataset.
 */
public class struct_dataset_id implements SocketSerializable {
	private short id = -1;

	public int sizeof(PRCCSocket sock) {
		return 4;
	}

	public void write_object(PRCCSocket sock, SocketOutput out, Object tag) throws Exception {
		out.writeShort(id);
		out.writePadBytes(2);
	}

	public void read_object(PRCCSocket sock, SocketInput in, Object tag) throws Exception {
		id = in.readShort();
		// The two pad bytes must be skipped so the next field of the enclosing struct starts where
		// the writer put it.
		in.skipBytes(2);
	}

	public short getID() {
		return id;
	}

	public void setID(short id) {
		this.id = id;
	}
}
