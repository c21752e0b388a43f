/*
 * Carries one connection's on/off setting as a fixed 4-byte record. write_object and read_object
 * handle the fields in the same order (short id, one flag byte, one pad byte), which keeps sizeof
 * at 4.
 */
package struct;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * The difference verify setting of a connection: connection id (2 bytes), used (1), 1 pad byte.
 */
public class struct_dif_verify implements SocketSerializable {
	/**
	 * Stays -1 until the two-argument constructor or read_object sets a real id.
	 */
	private short cnnId = -1;
	private boolean used;

	public struct_dif_verify() {
	}

	public struct_dif_verify(short cnnId, boolean used) {
		this.cnnId = cnnId;
		this.used = used;
	}

	public int sizeof(PRCCSocket sock) {
		return 4;
	}

	public void write_object(PRCCSocket sock, SocketOutput out, Object tag) throws Exception {
		out.writeShort(cnnId);
		out.writeByte(used ? 1 : 0);
		out.writePadBytes(1);
	}

	public void read_object(PRCCSocket sock, SocketInput in, Object tag) throws Exception {
		cnnId = in.readShort();
		used = in.readByte() != 0;
		in.skipBytes(1);
	}

	public short getCnnId() {
		return cnnId;
	}

	public boolean isUsed() {
		return used;
	}
}
