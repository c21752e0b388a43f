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
 * One host of a data link group: the address and port its peers connect to, and the NAT address
 * and port when it is reached through NAT. On the wire: flag, listener port and NAT port (4 bytes
 * each), then the host id, address and NAT address as IOWC strings.
 */
public class struct_tcpcom_link_node implements SocketSerializable, ConfigFileObject {
	/** The host is reached through its NAT address. */
	private static final int FLAG_NAT = 1;

	private int flag;
	private int targetListenerPort;
	private int targetNatPort;
	private String hostId = "";
	private String ipStr = "";
	private String natIpStr = "";

	public int sizeof(PRCCSocket sock) {
		return 12 + PRCCSocket.getIOWCStringOutputSize(hostId, true) + PRCCSocket.getIOWCStringOutputSize(ipStr, true)
				+ PRCCSocket.getIOWCStringOutputSize(natIpStr, true);
	}

	public void write_object(PRCCSocket sock, SocketOutput out, Object tag) throws Exception {
		out.writeInt(flag);
		out.writeInt(targetListenerPort);
		out.writeInt(targetNatPort);
		out.writeIOWCString(hostId);
		out.writeIOWCString(ipStr);
		out.writeIOWCString(natIpStr);
	}

	public void read_object(PRCCSocket sock, SocketInput in, Object tag) throws Exception {
		flag = in.readInt();
		targetListenerPort = in.readInt();
		targetNatPort = in.readInt();
		hostId = in.readIOWCString();
		ipStr = in.readIOWCString();
		natIpStr = in.readIOWCString();
	}

	public int readObject(ConfigFileInput in) throws IOException {
		hostId = in.readAttribute("HostId", "");
		ipStr = in.readAttribute("IP", "");
		targetListenerPort = in.readAttribute("Port", 0);
		flag = in.readAttribute("IsNat", false) ? FLAG_NAT : 0;
		natIpStr = in.readAttribute("NatIP", "");
		targetNatPort = in.readAttribute("NatPort", 0);
		return 0;
	}

	public void writeObject(ConfigFileOutput out) throws IOException {
		out.writeAttribute("HostId", hostId);
		out.writeAttribute("IP", ipStr);
		out.writeAttribute("Port", targetListenerPort);
		out.writeAttribute("IsNat", (flag & FLAG_NAT) != 0);
		out.writeAttribute("NatIP", natIpStr);
		out.writeAttribute("NatPort", targetNatPort);
	}

	public void setHostIdIn(String hostId) {
		this.hostId = hostId;
	}

	public String getIpStr() {
		return ipStr;
	}

	public void setIpStr(String ipStr) {
		this.ipStr = ipStr;
	}

	public void setTargetListenerPort(int port) {
		this.targetListenerPort = port;
	}

	public void setNatFlag() {
		flag |= FLAG_NAT;
	}

	public void setRemoveNatFlag() {
		flag &= ~FLAG_NAT;
	}

	public void setNatIPStr(String natIpStr) {
		this.natIpStr = natIpStr;
	}

	public void setTargetNatPort(int port) {
		this.targetNatPort = port;
	}
}
