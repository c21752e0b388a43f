/*
 * Requests a change to an HA group: the GUID that names the group as it is now, then the new group
 * data. sizeof adds the two parts, and write_object and read_object hand each part to its own
 * methods in that same order.
 */
package struct;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * Changes an agent's HA group: the GUID of the group to change, then the group it becomes.
 */
public class StructModifyHAGroup implements SocketSerializable {
	private StructRsbGUID oldGuid = new StructRsbGUID();
	private StructHAGroupInfo group = new StructHAGroupInfo();

	public StructModifyHAGroup() {
	}

	public StructModifyHAGroup(StructRsbGUID oldGuid, StructHAGroupInfo group) {
		this.oldGuid = oldGuid;
		this.group = group;
	}

	public int sizeof(PRCCSocket sock) {
		return oldGuid.sizeof(sock) + group.sizeof(sock);
	}

	public void write_object(PRCCSocket sock, SocketOutput out, Object tag) throws Exception {
		oldGuid.write_object(sock, out, tag);
		group.write_object(sock, out, tag);
	}

	public void read_object(PRCCSocket sock, SocketInput in, Object tag) throws Exception {
		// New objects are read into, so instances passed to the constructor or returned earlier by
		// the getters are left unchanged.
		oldGuid = new StructRsbGUID();
		oldGuid.read_object(sock, in, tag);
		group = new StructHAGroupInfo();
		group.read_object(sock, in, tag);
	}

	public StructRsbGUID getOldGuid() {
		return oldGuid;
	}

	public StructHAGroupInfo getGroup() {
		return group;
	}
}
