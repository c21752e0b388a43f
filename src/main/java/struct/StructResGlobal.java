package struct;

import com.rose.config.ConfigFileInput;
import com.rose.config.ConfigFileObject;
import com.rose.config.ConfigFileOutput;
import com.rose.config.ConfigFileStreamFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

import server.IOServer;

import sys.RoseSys;

import util.RoseTools;

/**
 * The global of a job: the strategy it shares with the job of the other cluster (data
 * replication, verify on switch and bring-in, the side active by default, the IP arbitration
 * server) and the hosts of that other cluster.
 */
public class StructResGlobal implements ConfigFileObject, SocketSerializable {
	private StructRsbGUID guid = new StructRsbGUID();
	private String name = "";
	private int modifySign = 0;
	private boolean repConn = false;
	private boolean switchVerify = false;
	private boolean bringInVerify = false;
	private boolean defActive = false;
	private boolean useIpAbtSrv = false;
	private StructResIp.StructHAIpAddr abtSrvIp = new StructResIp.StructHAIpAddr();
	private short abtSrvPort = 0;
	/** Hosts of the other cluster; null when not known yet */
	private RemoteGroupInfo remoteGroupInfo = null;
	/** The addresses the arbitration between the two clusters probes */
	private StructResIp arbitralIp = new StructResIp();

	/**
	 * One host of a cluster: its host id and the address the other cluster reaches it at.
	 */
	public static class GroupHostInfo implements ConfigFileObject, SocketSerializable {
		private String hostId = "";
		private String hostIp = "";

		public GroupHostInfo() {
		}

		public GroupHostInfo(String hostId, String hostIp) {
			this.hostId = hostId;
			this.hostIp = hostIp;
		}

		/**
		 * The host id (16 bytes), then the address as an IOWC string.
		 */
		public int sizeof(PRCCSocket sock) {
			return 16 + PRCCSocket.getIOWCStringOutputSize(hostIp, true);
		}

		public void write_object(PRCCSocket sock, SocketOutput out, Object tag) throws Exception {
			out.writeFixed(hostId, 16);
			out.writeIOWCString(hostIp);
		}

		public void read_object(PRCCSocket sock, SocketInput in, Object tag) throws Exception {
			hostId = in.readFixed(16);
			hostIp = in.readIOWCString();
		}

		public String getHostId() {
			return hostId;
		}

		public String getHostIp() {
			return hostIp;
		}

		public int readObject(ConfigFileInput in) throws IOException {
			hostId = in.readAttribute("HostId", "");
			hostIp = in.readAttribute("HostIp", "");
			return 0;
		}

		public void writeObject(ConfigFileOutput out) throws IOException {
			out.writeAttribute("HostId", hostId);
			out.writeAttribute("HostIp", hostIp);
		}
	}

	/**
	 * The hosts of one cluster of a global.
	 */
	public static class RemoteGroupInfo implements ConfigFileObject, SocketSerializable {
		private List<GroupHostInfo> hosts = new ArrayList<GroupHostInfo>();

		/**
		 * The host count, then the hosts.
		 */
		public int sizeof(PRCCSocket sock) {
			// 4 bytes for the host count; a group with no hosts takes 4.
			int size = 4;
			for (GroupHostInfo host : hosts) {
				size += host.sizeof(sock);
			}
			return size;
		}

		public void write_object(PRCCSocket sock, SocketOutput out, Object tag) throws Exception {
			out.writeInt(hosts.size());
			for (GroupHostInfo host : hosts) {
				host.write_object(sock, out, tag);
			}
		}

		public void read_object(PRCCSocket sock, SocketInput in, Object tag) throws Exception {
			int count = in.readInt();
			// Replaces the list rather than appending; a count of zero or less leaves no hosts.
			hosts = new ArrayList<GroupHostInfo>();
			for (int i = 0; i < count; i++) {
				GroupHostInfo host = new GroupHostInfo();
				host.read_object(sock, in, tag);
				hosts.add(host);
			}
		}

		public List<GroupHostInfo> getHostInfoList() {
			return hosts;
		}

		/**
		 * The hosts of a cluster's servers, each with the address at the same index of ips; job is
		 * the cluster's job these servers run.
		 */
		public static RemoteGroupInfo getInstance(List<IOServer> servers, struct_app_service_object job,
				StructResIp.StructHAIpAddr[] ips) {
			RemoteGroupInfo info = new RemoteGroupInfo();
			for (int i = 0; i < servers.size(); i++) {
				// A missing or null address gives an empty string; addresses beyond the server
				// count are ignored.
				String ip = (i < ips.length && null != ips[i]) ? ips[i].getIpString() : "";
				info.hosts.add(new GroupHostInfo(servers.get(i).get_host_id(), ip));
			}
			return info;
		}

		/**
		 * True when other holds the same host ids, in any order; false for null.
		 */
		public boolean containSameHosts(RemoteGroupInfo other) {
			// Ids compare case-insensitively and only in one direction, so with duplicates {A, A}
			// matches {A, B}.
			if (null == other || other.hosts.size() != hosts.size()) {
				return false;
			}
			for (GroupHostInfo host : hosts) {
				boolean found = false;
				for (GroupHostInfo elem : other.hosts) {
					found |= host.hostId.equalsIgnoreCase(elem.hostId);
				}
				if (!found) {
					return false;
				}
			}
			return true;
		}

		/**
		 * The known servers of these hosts.
		 */
		public List<IOServer> getRemoteServerList() {
			List<IOServer> list = new ArrayList<IOServer>();
			for (GroupHostInfo host : hosts) {
				// Hosts with no known server are skipped, so the result can be shorter than hosts.
				IOServer srv = RoseSys.getIoServerByHostId(host.hostId);
				if (null != srv) {
					list.add(srv);
				}
			}
			return list;
		}

		public int readObject(ConfigFileInput in) throws IOException {
			int cnt = in.readAttribute("Count", 0);
			hosts = new ArrayList<GroupHostInfo>();
			// Stops at the first host that fails and returns its code; hosts then keeps only the
			// hosts read before it.
			for (int i = 0; i < cnt; i++) {
				GroupHostInfo host = new GroupHostInfo();
				int ret = ConfigFileStreamFactory.readConfigFileObject(in, "Host", host);
				if (0 != ret) {
					return ret;
				}
				hosts.add(host);
			}
			return 0;
		}

		public void writeObject(ConfigFileOutput out) throws IOException {
			out.writeAttribute("Count", hosts.size());
			for (GroupHostInfo host : hosts) {
				ConfigFileStreamFactory.writeConfigFileObject(out, "Host", host);
			}
		}
	}

	public int readObject(ConfigFileInput in) throws IOException {
		guid.setGuidString(in.readAttribute("Guid", ""));
		name = in.readAttribute("Name", "");
		modifySign = in.readAttribute("ModifySign", 0);
		repConn = in.readAttribute("RepConn", false);
		switchVerify = in.readAttribute("SwitchVerify", false);
		bringInVerify = in.readAttribute("BringInVerify", false);
		defActive = in.readAttribute("DefActive", false);
		useIpAbtSrv = in.readAttribute("UseIpAbtServer", false);
		abtSrvPort = in.readAttribute("AbtServerPort", (short) 0);
		int ret = ConfigFileStreamFactory.readConfigFileObject(in, "AbtServerIp", abtSrvIp);
		// 501 from the address counts as success, as in StructResDataset; any other failure
		// returns before the other cluster is read and leaves remoteGroupInfo as it was.
		if (0 != ret && 501 != ret) {
			return ret;
		}
		remoteGroupInfo = new RemoteGroupInfo();
		ret = ConfigFileStreamFactory.readConfigFileObject(in, "RemoteGroup", remoteGroupInfo);
		// 501 for the remote group means the other cluster is unknown, so it is set to null and
		// the read succeeds.
		if (501 == ret) {
			remoteGroupInfo = null;
			ret = 0;
		}
		return ret;
	}

	/**
	 * arbitralIp is neither written here nor read by readObject; it travels only through the
	 * socket form and clone.
	 */
	public void writeObject(ConfigFileOutput out) throws IOException {
		out.writeAttribute("Guid", guid.getGuidString());
		out.writeAttribute("Name", name);
		out.writeAttribute("ModifySign", modifySign);
		out.writeAttribute("RepConn", repConn);
		out.writeAttribute("SwitchVerify", switchVerify);
		out.writeAttribute("BringInVerify", bringInVerify);
		out.writeAttribute("DefActive", defActive);
		out.writeAttribute("UseIpAbtServer", useIpAbtSrv);
		out.writeAttribute("AbtServerPort", abtSrvPort);
		ConfigFileStreamFactory.writeConfigFileObject(out, "AbtServerIp", abtSrvIp);
		ConfigFileStreamFactory.writeConfigFileObject(out, "RemoteGroup", remoteGroupInfo);
	}

	public StructRsbGUID getGuid() {
		return guid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getModifySign() {
		return modifySign;
	}

	public void setModifySign(int modifySign) {
		this.modifySign = modifySign;
	}

	/**
	 * Wraps from Integer.MAX_VALUE to Integer.MIN_VALUE.
	 */
	public void modifySignIncrement() {
		modifySign++;
	}

	public boolean hasRepConn() {
		return repConn;
	}

	public void setRepConn(boolean repConn) {
		this.repConn = repConn;
	}

	public void setSwitchVerify(boolean switchVerify) {
		this.switchVerify = switchVerify;
	}

	public void setBringInVerify(boolean bringInVerify) {
		this.bringInVerify = bringInVerify;
	}

	public boolean isDefActive() {
		return defActive;
	}

	public void setIsDefActive(boolean defActive) {
		this.defActive = defActive;
	}

	public boolean isUseIpAbtSrv() {
		return useIpAbtSrv;
	}

	public void setUseIpAbtSrv(boolean useIpAbtSrv) {
		this.useIpAbtSrv = useIpAbtSrv;
	}

	public StructResIp.StructHAIpAddr getAbtSrvIp() {
		return abtSrvIp;
	}

	/**
	 * Takes an IPv4 or IPv6 address in text form; other text leaves no address.
	 */
	public void setAbtSrvIp(String ip) {
		// Starts from an empty address, and IPv6 is tried only when IPv4 parsing fails, unlike
		// StructResDataset.setAbtSrvIp.
		abtSrvIp = new StructResIp.StructHAIpAddr();
		if (0 != RoseTools.strToIpv4(ip)) {
			abtSrvIp.setIPV4Address(RoseTools.strToIpv4(ip), 0);
		} else if (null != RoseTools.stringToIpv6(ip)) {
			abtSrvIp.setIPV6Address(RoseTools.stringToIpv6(ip), (byte) 0);
		}
	}

	public short getAbtSrvPort() {
		return abtSrvPort;
	}

	public void setAbtSrvPort(short abtSrvPort) {
		this.abtSrvPort = abtSrvPort;
	}

	public void setRemoteGroupInfo(RemoteGroupInfo remoteGroupInfo) {
		this.remoteGroupInfo = remoteGroupInfo;
	}

	public boolean containsRemoteInfo() {
		return null != remoteGroupInfo && !remoteGroupInfo.hosts.isEmpty();
	}

	/**
	 * True when the other cluster has a host at that index.
	 */
	public boolean isValidRemoteHostId(int index) {
		// An empty host id at the index counts as no host.
		return containsRemoteInfo() && index >= 0 && index < remoteGroupInfo.hosts.size()
				&& !remoteGroupInfo.hosts.get(index).hostId.isEmpty();
	}

	public String getRemoteHostIdByIndex(int index) {
		return isValidRemoteHostId(index) ? remoteGroupInfo.hosts.get(index).hostId : null;
	}

	/**
	 * The known servers of the other cluster; empty when it is not known.
	 */
	public List<IOServer> getRemoteServerList() {
		return containsRemoteInfo() ? remoteGroupInfo.getRemoteServerList() : new ArrayList<IOServer>();
	}

	/**
	 * GUID, modify sign, the flags (replication, verify on switch, verify on bring-in, active by
	 * default, IP arbitration server: a byte each), a pad byte, the arbitration server's port and
	 * address, the name (IOWC), the arbitration addresses (count, then each) and the hosts of the
	 * other cluster (none when not known).
	 */
	public int sizeof(PRCCSocket sock) {
		// 8 is five flag bytes, one pad byte and the 2-byte port. Each arbitration address is
		// counted at the size of abtSrvIp, and an unknown other cluster at 4 bytes, an empty
		// count.
		int size = guid.sizeof(sock) + 4 + 8 + abtSrvIp.sizeof(sock) + PRCCSocket.getIOWCStringOutputSize(name, true) + 4
				+ arbitralIp.getActiveIps().size() * abtSrvIp.sizeof(sock);
		return size + (null == remoteGroupInfo ? 4 : remoteGroupInfo.sizeof(sock));
	}

	public void write_object(PRCCSocket sock, SocketOutput out, Object tag) throws Exception {
		guid.write_object(sock, out, tag);
		out.writeInt(modifySign);
		for (boolean flag : new boolean[] { repConn, switchVerify, bringInVerify, defActive, useIpAbtSrv }) {
			out.writeByte(flag ? 1 : 0);
		}
		out.writePadBytes(1);
		out.writeShort(abtSrvPort);
		abtSrvIp.write_object(sock, out, tag);
		out.writeIOWCString(name);
		out.writeInt(arbitralIp.getActiveIps().size());
		for (StructResIp.StructHAIpAddr ip : arbitralIp.getActiveIps()) {
			ip.write_object(sock, out, tag);
		}
		(null == remoteGroupInfo ? new RemoteGroupInfo() : remoteGroupInfo).write_object(sock, out, tag);
	}

	public void read_object(PRCCSocket sock, SocketInput in, Object tag) throws Exception {
		guid.read_object(sock, in, tag);
		modifySign = in.readInt();
		repConn = in.readByte() != 0;
		switchVerify = in.readByte() != 0;
		bringInVerify = in.readByte() != 0;
		defActive = in.readByte() != 0;
		useIpAbtSrv = in.readByte() != 0;
		in.skipBytes(1);
		abtSrvPort = in.readShort();
		abtSrvIp.read_object(sock, in, tag);
		name = in.readIOWCString();
		// A new object replaces the old one, so a StructResIp taken earlier from getArbitralIp no
		// longer belongs to this global.
		arbitralIp = new StructResIp();
		for (int count = in.readInt(); count > 0; count--) {
			StructResIp.StructHAIpAddr ip = new StructResIp.StructHAIpAddr();
			ip.read_object(sock, in, tag);
			arbitralIp.getActiveIps().add(ip);
		}
		remoteGroupInfo = new RemoteGroupInfo();
		remoteGroupInfo.read_object(sock, in, tag);
	}

	/**
	 * write_object runs with a null socket and tag, so nothing it calls may use them.
	 */
	private byte[] toBytes() {
		SocketOutput out = new SocketOutput();
		try {
			write_object(null, out, null);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}

	/**
	 * True when every field holds the same value (an empty and an unknown other cluster count as
	 * the same).
	 */
	public boolean isEqual(StructResGlobal other) {
		// Byte comparison, so the order of hosts and of arbitration addresses matters here, unlike
		// in containSameHosts.
		return null != other && Arrays.equals(toBytes(), other.toBytes());
	}

	/**
	 * A copy that shares nothing with this global.
	 */
	@Override
	public StructResGlobal clone() {
		// Copies through the socket form, so the copy holds only what write_object writes; an
		// unknown other cluster comes back as an empty group.
		StructResGlobal copy = new StructResGlobal();
		try {
			copy.read_object(null, new SocketInput(toBytes()), null);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return copy;
	}

	public boolean isSwitchVerify() {
		return switchVerify;
	}

	public boolean isBringInVerify() {
		return bringInVerify;
	}

	public StructResIp getArbitralIp() {
		return arbitralIp;
	}

	public void setArbitralIp(StructResIp arbitralIp) {
		this.arbitralIp = arbitralIp;
	}

	public RemoteGroupInfo getRemoteGroupInfo() {
		return remoteGroupInfo;
	}

	/**
	 * Makes this a new global of that name: a new GUID, modified no time yet.
	 */
	public void initialize(String name) {
		// All other settings stay as they were.
		this.guid = StructRsbGUID.generateGuid();
		this.name = name;
		this.modifySign = 0;
	}
}
