package struct;

import java.util.List;
import java.util.Vector;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * An HA group (the cluster of a job): its GUID, its name, the name of its cluster and the host ids
 * of its servers (one for a group of a single server). On the wire: the GUID, the two names as
 * IOWC strings, an int count and each host id as a fixed 16-byte field.
 */
public class StructHAGroupInfo implements SocketSerializable {
	private static final int HOST_ID_LEN = 16;

	private StructRsbGUID guid = new StructRsbGUID();
	private String groupName = "";
	private String clusterName = "";
	private final List<String> hostIds = new Vector<String>();

	public StructHAGroupInfo() {
	}

	public StructHAGroupInfo(StructRsbGUID guid, String groupName, String clusterName) {
		this.guid = guid;
		this.groupName = groupName;
		this.clusterName = clusterName;
	}

	public StructRsbGUID getGuid() {
		return guid;
	}

	public String getGroupName() {
		return groupName;
	}

	public String getClusterName() {
		return clusterName;
	}

	/**
	 * The host ids of the group's servers; the list itself, to fill.
	 */
	public List<String> getHostIds() {
		return hostIds;
	}

	/**
	 * True when the group's servers are exactly these two hosts (the same host twice for a group of
	 * one server); host ids are compared ignoring case.
	 */
	public boolean isOfHosts(String oneHostId, String otherHostId) {
		int count = oneHostId.equalsIgnoreCase(otherHostId) ? 1 : 2;
		return hostIds.size() == count && containsHost(oneHostId) && containsHost(otherHostId);
	}

	public boolean containsHost(String hostId) {
		for (String id : hostIds) {
			if (id.equalsIgnoreCase(hostId)) {
				return true;
			}
		}
		return false;
	}

	public int sizeof(PRCCSocket sock) {
		return guid.sizeof(sock) + PRCCSocket.getIOWCStringOutputSize(groupName, true)
				+ PRCCSocket.getIOWCStringOutputSize(clusterName, true) + 4 + HOST_ID_LEN * hostIds.size();
	}

	public void write_object(PRCCSocket sock, SocketOutput out, Object tag) throws Exception {
		guid.write_object(sock, out, tag);
		out.writeIOWCString(groupName);
		out.writeIOWCString(clusterName);
		out.writeInt(hostIds.size());
		for (String id : hostIds) {
			out.writeFixed(id, HOST_ID_LEN);
		}
	}

	public void read_object(PRCCSocket sock, SocketInput in, Object tag) throws Exception {
		guid = new StructRsbGUID();
		guid.read_object(sock, in, tag);
		groupName = in.readIOWCString();
		clusterName = in.readIOWCString();
		hostIds.clear();
		for (int i = in.readInt(); i > 0; i--) {
			hostIds.add(in.readFixed(HOST_ID_LEN));
		}
	}
}
