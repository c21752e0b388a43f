package struct;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * One global of a binding as an agent keeps it: the global's GUID and the hosts of the agent's
 * own cluster of that global.
 */
public class StructGlobalBindInfo implements SocketSerializable {
	private StructRsbGUID guid = new StructRsbGUID();
	private StructResGlobal.RemoteGroupInfo grpInfo = new StructResGlobal.RemoteGroupInfo();

	/**
	 * Empty instance for read_object to fill.
	 */
	public StructGlobalBindInfo() {
	}

	public StructGlobalBindInfo(StructRsbGUID guid, StructResGlobal.RemoteGroupInfo grpInfo) {
		this.guid = guid;
		this.grpInfo = grpInfo;
	}

	public int sizeof(PRCCSocket sock) {
		return guid.sizeof(sock) + grpInfo.sizeof(sock);
	}

	/**
	 * GUID first, then the group info; read_object takes them in the same order, so the two must
	 * change together.
	 */
	public void write_object(PRCCSocket sock, SocketOutput out, Object tag) throws Exception {
		guid.write_object(sock, out, tag);
		grpInfo.write_object(sock, out, tag);
	}

	public void read_object(PRCCSocket sock, SocketInput in, Object tag) throws Exception {
		guid.read_object(sock, in, tag);
		grpInfo.read_object(sock, in, tag);
	}

	public StructRsbGUID getGuid() {
		return guid;
	}

	public StructResGlobal.RemoteGroupInfo getGrpInfo() {
		return grpInfo;
	}
}
