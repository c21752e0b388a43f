package rose.hbt.data;

import rose.base.InterfaceHbtHost;
import rose.hbt.struct.StructHbtInfo;

/**
 * One heartbeat between a local host, which holds its definition, and a remote host.
 */
public class HbtNetDetail {
	private StructHbtInfo hbtInfo;
	private InterfaceHbtHost localHost;
	private InterfaceHbtHost remoteHost;

	public StructHbtInfo getHbtInfo() {
		return hbtInfo;
	}

	public void setHbtInfo(StructHbtInfo hbtInfo) {
		this.hbtInfo = hbtInfo;
	}

	public InterfaceHbtHost getLocalHost() {
		return localHost;
	}

	public void setLocalHost(InterfaceHbtHost localHost) {
		this.localHost = localHost;
	}

	public void setRemoteHost(InterfaceHbtHost remoteHost) {
		this.remoteHost = remoteHost;
	}

	/**
	 * The host shown first: the local one.
	 */
	public InterfaceHbtHost getFirstHost() {
		return localHost;
	}

	/**
	 * The remote host; there is no getRemoteHost.
	 */
	public InterfaceHbtHost getSecondHost() {
		return remoteHost;
	}

	/**
	 * The heartbeat's end on that host: "ip:port" or "COMn/rate".
	 */
	public String getDetailInfo(InterfaceHbtHost host) {
		// host is compared by identity: any object other than localHost, even an equal one, gets
		// the remote end.
		return host == localHost ? hbtInfo.getLocalString() : hbtInfo.getRemoteString();
	}
}
