package struct;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * State of one replication connection: its id (a short and two pad bytes) and its name (the job
 * name, or the global GUID string).
 */
public class struct_connection_status implements SocketSerializable {
	private short connectID = -1;
	private String name = "";

	public struct_connection_status() {
	}

	public struct_connection_status(short connectID, String name) {
		this.connectID = connectID;
		this.name = name;
	}

	public int sizeof(PRCCSocket sock) {
		return 4 + PRCCSocket.getIOWCStringOutputSize(name, true);
	}

	public void write_object(PRCCSocket sock, SocketOutput out, Object tag) throws Exception {
		out.writeShort(connectID);
		out.writePadBytes(2);
		out.writeIOWCString(name);
	}

	public void read_object(PRCCSocket sock, SocketInput in, Object tag) throws Exception {
		connectID = in.readShort();
		in.skipBytes(2);
		name = in.readIOWCString();
	}

	public short getConnectID() {
		return connectID;
	}
}
