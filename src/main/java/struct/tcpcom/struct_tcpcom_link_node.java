/*
 * Describes one host of a data link: its host id, its listen address and port, and an optional NAT
 * address and port. It moves both over the socket and to a config file as attributes. Both forms
 * keep all six fields, so the NAT address and port are carried even when the NAT flag is clear.
 * sizeof encodes the node through the socket and returns the byte length, or 0 on an IOException.
 */
package struct.tcpcom;

import com.rose.config.ConfigFileInput;
import com.rose.config.ConfigFileObject;
import com.rose.config.ConfigFileOutput;

import java.io.IOException;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

/**
 * One host of a data link: its host id, the IP and port it listens on, and optionally the NAT
 * address and port the other hosts reach it by. On the wire: host id and IP as IOC strings, port,
 * flags (bit 0: NAT), NAT IP as IOC string, NAT port.
 */
public class struct_tcpcom_link_node implements SocketSerializable, ConfigFileObject {
	/**
	 * Bit 0 of flag. isNat, setNatFlag and setRemoveNatFlag touch only this bit, so any other bits
	 * read from the wire or a file are written back as they were.
	 */
	private static final int FLAG_NAT = 1;

	private String hostIdIn = "";
	private String ipStr = "";
	private int targetListenerPort;
	private int flag;
	private String natIPStr = "";
	private int targetNatPort;

	public int sizeof(PRCCSocket sock) {
		try {
			return sock.toBytes(this, null).length;
		} catch (IOException e) {
			return 0;
		}
	}

	public void write_object(PRCCSocket sock, SocketOutput out, Object tag) throws Exception {
		out.writeIOCString(hostIdIn);
		out.writeIOCString(ipStr);
		out.writeInt(targetListenerPort);
		// flag goes out whole, not just the NAT bit.
		out.writeInt(flag);
		out.writeIOCString(natIPStr);
		out.writeInt(targetNatPort);
	}

	public void read_object(PRCCSocket sock, SocketInput in, Object tag) throws Exception {
		hostIdIn = in.readIOCString();
		ipStr = in.readIOCString();
		targetListenerPort = in.readInt();
		flag = in.readInt();
		natIPStr = in.readIOCString();
		targetNatPort = in.readInt();
	}

	/**
	 * Each readAttribute call supplies an empty string or zero as its default, so a LinkNode
	 * element with no attributes reads as a host with no NAT; the method returns 0 in every case.
	 */
	public int readObject(ConfigFileInput in) throws IOException {
		hostIdIn = in.readAttribute("HostId", "");
		ipStr = in.readAttribute("Ip", "");
		targetListenerPort = in.readAttribute("Port", 0);
		flag = in.readAttribute("Flag", 0);
		natIPStr = in.readAttribute("NatIp", "");
		targetNatPort = in.readAttribute("NatPort", 0);
		return 0;
	}

	public void writeObject(ConfigFileOutput out) throws IOException {
		out.writeAttribute("HostId", hostIdIn);
		out.writeAttribute("Ip", ipStr);
		out.writeAttribute("Port", targetListenerPort);
		out.writeAttribute("Flag", flag);
		out.writeAttribute("NatIp", natIPStr);
		out.writeAttribute("NatPort", targetNatPort);
	}

	public String getHostIdIn() {
		return hostIdIn;
	}

	public void setHostIdIn(String hostIdIn) {
		this.hostIdIn = hostIdIn;
	}

	public String getIpStr() {
		return ipStr;
	}

	public void setIpStr(String ipStr) {
		this.ipStr = ipStr;
	}

	public int getTargetListenerPort() {
		return targetListenerPort;
	}

	public void setTargetListenerPort(int port) {
		this.targetListenerPort = port;
	}

	public boolean isNat() {
		return (flag & FLAG_NAT) != 0;
	}

	public void setNatFlag() {
		flag |= FLAG_NAT;
	}

	public void setRemoveNatFlag() {
		flag &= ~FLAG_NAT;
	}

	public String getNatIPStr() {
		return natIPStr;
	}

	public void setNatIPStr(String natIPStr) {
		this.natIPStr = natIPStr;
	}

	public int getTargetNatPort() {
		return targetNatPort;
	}

	public void setTargetNatPort(int port) {
		this.targetNatPort = port;
	}
}
