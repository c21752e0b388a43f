package struct;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * The HA group to delete on an agent: its GUID.
 */
public class StructDelHAGroup implements SocketSerializable {
	private StructRsbGUID guid = new StructRsbGUID();

	public StructDelHAGroup() {
	}

	public StructDelHAGroup(StructRsbGUID guid) {
		this.guid = guid;
	}

	public StructRsbGUID getGuid() {
		return guid;
	}

	public int sizeof(PRCCSocket sock) {
		return guid.sizeof(sock);
	}

	public void write_object(PRCCSocket sock, SocketOutput out, Object tag) throws Exception {
		guid.write_object(sock, out, tag);
	}

	public void read_object(PRCCSocket sock, SocketInput in, Object tag) throws Exception {
		guid.read_object(sock, in, tag);
	}
}
