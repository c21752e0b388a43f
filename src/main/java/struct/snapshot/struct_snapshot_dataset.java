package struct.snapshot;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * A snapshot restore: the rules (paths and snapshots), the connection id (-1: none), the restore
 * mode, whether to start the job afterwards (a byte and three pad bytes) and the destination path
 * (none: restore in place).
 */
public class struct_snapshot_dataset implements SocketSerializable {
	private MR_DataSetRuleList ruleList = new MR_DataSetRuleList();
	private int connID = -1;
	private int mode = 0;
	private boolean start = false;
	private String destPath = null;

	public int sizeof(PRCCSocket sock) {
		// 12 = connID (4) + mode (4) + the start byte and its 3 pad bytes.
		return ruleList.sizeof(sock) + 12 + PRCCSocket.getIOWCStringOutputSize(destPath, true);
	}

	public void write_object(PRCCSocket sock, SocketOutput out, Object tag) throws Exception {
		ruleList.write_object(sock, out, tag);
		out.writeInt(connID);
		out.writeInt(mode);
		out.writeByte(start ? 1 : 0);
		// The 3 pad bytes keep the destination string 4-byte aligned; read_object skips the same
		// 3.
		out.writePadBytes(3);
		out.writeIOWCString(destPath);
	}

	public void read_object(PRCCSocket sock, SocketInput in, Object tag) throws Exception {
		ruleList = new MR_DataSetRuleList();
		ruleList.read_object(sock, in, tag);
		connID = in.readInt();
		mode = in.readInt();
		// Any non-zero byte reads as true.
		start = in.readByte() != 0;
		in.skipBytes(3);
		destPath = in.readIOWCString();
	}

	public MR_DataSetRuleList getRuleList() {
		return ruleList;
	}

	public void setRuleList(MR_DataSetRuleList ruleList) {
		this.ruleList = ruleList;
	}

	public int getConnID() {
		return connID;
	}

	public void setConnID(int connID) {
		this.connID = connID;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setStart(boolean start) {
		this.start = start;
	}

	public void setDestPath(String destPath) {
		this.destPath = destPath;
	}
}
