/*
 * Holds one connection's on/off smart-sync setting in a fixed 4-byte record: a short id, one flag
 * byte written as 1 or 0, and one pad byte, written and read in that order.
 */
package struct;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * The smart sync (intelligent verify) setting of a connection: connection id (2 bytes), enabled
 * (1), 1 pad byte.
 */
public class struct_intelligent_sync_tech implements SocketSerializable {
	/**
	 * Stays -1 until setCnnId or read_object gives a real id.
	 */
	private short cnnId = -1;
	private boolean enable;

	public int sizeof(PRCCSocket sock) {
		return 4;
	}

	public void write_object(PRCCSocket sock, SocketOutput out, Object tag) throws Exception {
		out.writeShort(cnnId);
		out.writeByte(enable ? 1 : 0);
		out.writePadBytes(1);
	}

	public void read_object(PRCCSocket sock, SocketInput in, Object tag) throws Exception {
		cnnId = in.readShort();
		// Any nonzero byte reads as enabled.
		enable = in.readByte() != 0;
		in.skipBytes(1);
	}

	public short getCnnId() {
		return cnnId;
	}

	public void setCnnId(short cnnId) {
		this.cnnId = cnnId;
	}

	public boolean isEnable() {
		return enable;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}
}
