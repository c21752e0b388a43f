/*
 * Pairs a host id with a display name on the wire. The id goes out as a fixed 16-byte field and
 * the name as an IOWC string, so sizeof is 16 plus the string's encoded size.
 */
package struct;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * A target host of a connection: its host id (16 bytes) and its name (IOWC string).
 */
public class struct_host_node implements SocketSerializable {
	private String targetHostIdIn = "";
	private String targetName = "";

	public int sizeof(PRCCSocket sock) {
		return 16 + PRCCSocket.getIOWCStringOutputSize(targetName, true);
	}

	public void write_object(PRCCSocket sock, SocketOutput out, Object tag) throws Exception {
		// The 16 bytes are fixed on both sides; read_object reads back the same width before the
		// name.
		out.writeFixed(targetHostIdIn, 16);
		out.writeIOWCString(targetName);
	}

	public void read_object(PRCCSocket sock, SocketInput in, Object tag) throws Exception {
		targetHostIdIn = in.readFixed(16);
		targetName = in.readIOWCString();
	}

	public String getTargetHostIdIn() {
		return targetHostIdIn;
	}

	public void setTargetHostIdIn(String hostId) {
		this.targetHostIdIn = hostId;
	}

	public void setTargetName(String name) {
		this.targetName = name;
	}
}
