package struct;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

import server.IOServer;

/**
 * An HA group (the cluster of a job): its GUID, its name, the name of its cluster and the host id
 * of the group's other host ("" for a group of one host). On the wire: the GUID, then the three
 * names as IOWC strings.
 */
public class StructHAGroupInfo implements SocketSerializable {
	private StructRsbGUID guid = new StructRsbGUID();
	private String groupName = "";
	private String clusterName = "";
	private String peerHostId = "";

	public StructHAGroupInfo() {
	}

	/**
	 * peerHostId stays "" here, so the group counts as having one host until setPeerHostId is
	 * called.
	 */
	public StructHAGroupInfo(StructRsbGUID guid, String groupName, String clusterName) {
		this.guid = guid;
		this.groupName = groupName;
		this.clusterName = clusterName;
	}

	public int sizeof(PRCCSocket sock) {
		return guid.sizeof(sock) + PRCCSocket.getIOWCStringOutputSize(groupName, true)
				+ PRCCSocket.getIOWCStringOutputSize(clusterName, true) + PRCCSocket.getIOWCStringOutputSize(peerHostId, true);
	}

	public void write_object(PRCCSocket sock, SocketOutput out, Object tag) throws Exception {
		guid.write_object(sock, out, tag);
		out.writeIOWCString(groupName);
		out.writeIOWCString(clusterName);
		out.writeIOWCString(peerHostId);
	}

	public void read_object(PRCCSocket sock, SocketInput in, Object tag) throws Exception {
		// A new GUID object per read, so a GUID handed out earlier by getGuid is not changed by
		// the read.
		guid = new StructRsbGUID();
		guid.read_object(sock, in, tag);
		groupName = in.readIOWCString();
		clusterName = in.readIOWCString();
		peerHostId = in.readIOWCString();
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
	 * The host id of the group's other host, "" when the group has one host.
	 */
	public String getPeerHostId() {
		return peerHostId == null ? "" : peerHostId;
	}

	public void setPeerHostId(String peerHostId) {
		this.peerHostId = peerHostId;
	}

	/**
	 * The same group as its other host keeps it: the same GUID and names, with srv as the other
	 * host.
	 */
	public StructHAGroupInfo createRemoteGrpInfo(IOServer srv) {
		// The new group shares this group's GUID object rather than holding its own.
		StructHAGroupInfo info = new StructHAGroupInfo(guid, groupName, clusterName);
		info.peerHostId = srv.get_host_id();
		return info;
	}
}
