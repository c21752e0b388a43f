/*
 * Extends a socket heartbeat with optional NAT addresses and ports for either end. Two bits in
 * natFlag say which ends are configured. The wire layout is socket data, local NAT IP, remote NAT
 * IP, local NAT port, remote NAT port, flag, then two reserved bytes.
 */
package rose.hbt.struct;

import java.io.IOException;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

public class StructHbtDataSocketDNAT extends StructBase {

	private StructHbtDataSocket remoteInfo;
	private StructIpAddr localNatIP;
	private StructIpAddr remoteNatIP;
	private short natFlag;
	private short localNatPort;
	private short remoteNatPort;

	@Override
	public void readObject(RseInputStream ris) throws IOException {
		// Creates missing parts so a fresh instance can be read into.
		if (remoteInfo == null) {
			remoteInfo = new StructHbtDataSocket();
		}
		if (localNatIP == null) {
			localNatIP = new StructIpAddr();
		}
		if (remoteNatIP == null) {
			remoteNatIP = new StructIpAddr();
		}
		remoteInfo.readObject(ris);
		localNatIP.readObject(ris);
		remoteNatIP.readObject(ris);
		localNatPort = ris.readShort();
		remoteNatPort = ris.readShort();
		natFlag = ris.readShort();
		// Consumes the trailing field that writeObject fills with 0.
		ris.readShort();
	}

	public void writeObject(RseOutputStream ros) throws IOException {
		// remoteInfo must be set before writing. For an end whose NAT bit is set, its NAT IP must
		// be set too; an unconfigured end gets an empty address so the layout stays fixed.
		remoteInfo.writeObject(ros);
		if (!isLocalNatConfig()) {
			if (localNatIP == null) {
				localNatIP = new StructIpAddr();
			}
		}
		if (!isRemoteNatConfig()) {
			if (remoteNatIP == null) {
				remoteNatIP = new StructIpAddr();
			}
		}
		localNatIP.writeObject(ros);
		remoteNatIP.writeObject(ros);
		ros.writeShort(localNatPort);
		ros.writeShort(remoteNatPort);
		ros.writeShort(natFlag);
		ros.writeShort(0);
	}

	public StructHbtDataSocket getRemoteInfo() {
		return remoteInfo;
	}

	public void setRemoteInfo(StructHbtDataSocket remoteInfo) {
		this.remoteInfo = remoteInfo;
	}

	public StructIpAddr getLocalNatIP() {
		return localNatIP;
	}

	public void setLocalNatIP(StructIpAddr localNatIP) {
		this.localNatIP = localNatIP;
	}

	public StructIpAddr getRemoteNatIP() {
		return remoteNatIP;
	}

	public void setRemoteNatIP(StructIpAddr remoteNatIP) {
		this.remoteNatIP = remoteNatIP;
	}

	public short getLocalNatPort() {
		return localNatPort;
	}

	public void setLocalNatPort(short localNatPort) {
		this.localNatPort = localNatPort;
	}

	public short getRemoteNatPort() {
		return remoteNatPort;
	}

	public void setRemoteNatPort(short remoteNatPort) {
		this.remoteNatPort = remoteNatPort;
	}

	/**
	 * Bit 0x1 marks the local end and 0x2 the remote end; e.g. setting both gives 3, then
	 * unSetLocalNatFlag leaves 2.
	 */
	public void setLocalNatFlag() {
		natFlag |= 0X0001;
	}

	public void unSetLocalNatFlag() {
		natFlag &= ~0X0001;
	}

	public void setRemoteNatFlag() {
		natFlag |= 0X0002;
	}

	public void unSetRemoteNatFlag() {
		natFlag &= ~0X0002;
	}

	public boolean isLocalNatConfig() {
		if ((natFlag & 0X0001) == 0X0001) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isRemoteNatConfig() {
		if ((natFlag & 0X0002) == 0X0002) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Requires the socket data to match in mirror form. NAT IP and port are then compared only for
	 * ends flagged on this object, local against local and remote against remote.
	 */
	public boolean OpposetEquals(StructHbtDataSocketDNAT dataDnat) {

		if (!remoteInfo.OpposetEquals(dataDnat.remoteInfo)) {
			return false;
		}
		if (isLocalNatConfig()) {
			if (!(localNatIP.equals(dataDnat.localNatIP, true) && (localNatPort == dataDnat.localNatPort))) {
				return false;
			}
		}

		if (isRemoteNatConfig()) {
			if (!(remoteNatIP.equals(dataDnat.remoteNatIP, true) && (remoteNatPort == dataDnat.remoteNatPort))) {
				return false;
			}
		}

		return true;
	}
}
