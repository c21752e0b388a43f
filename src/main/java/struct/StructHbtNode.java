/*
 * One end of a heartbeat link. Type 1 means a socket node with an address, a port and an optional
 * NAT address and port; any other type means a serial node with a port number and baud rate.
 * initialize fills the node from a heartbeat info for either the local or the target side, and
 * readObject and writeObject persist the same fields, branching on the type. The no-arg
 * constructor leaves type 0, so such a node reads and writes serial fields.
 */
package struct;

import com.rose.config.ConfigFileInput;
import com.rose.config.ConfigFileObject;
import com.rose.config.ConfigFileOutput;
import com.rose.config.ConfigFileStreamFactory;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import rose.hbt.struct.StructGuid;
import rose.hbt.struct.StructHbtInfo;

import struct.StructResIp.StructHAIpAddr;

public final class StructHbtNode implements ConfigFileObject {
	/**
	 * There is no setter, so the type must come from the constructor before readObject runs.
	 */
	private byte type;
	private String hostId = "";
	private short port;
	private StructHAIpAddr ip = null;
	private short com;
	private int baudRate;
	
	private boolean isNat;
	private StructHAIpAddr natIP;
	private short natPort;
	
	public StructHbtNode() {
	}
	
	public StructHbtNode(byte type) {
		this.type = type;
	}
	
	/**
	 * isTgt chooses the remote fields of the info, otherwise the local ones.
	 */
	public void initialize(StructHbtInfo info, StructGuid hostGuid, boolean isTgt) {
		// The host guid bytes become a String of one char per byte (ISO-8859-1). getHostGuid turns
		// them back into the same bytes.
		this.hostId = new String(hostGuid.getBytes(), StandardCharsets.ISO_8859_1);
		
		if (this.isSocket()) {
			this.ip = new StructHAIpAddr();
			this.isNat = info.isNat();
			if (isTgt) {
				// With NAT, the real address and port come from the remote info inside the DNAT
				// data, and the NAT address and port are stored separately; without NAT they come
				// from the plain socket data.
				if (info.isNat()) {
					this.natIP = new StructHAIpAddr();
					this.natIP.copyOfHbtIpAddr(info.m_dataDnat.getRemoteNatIP());
					this.natPort = info.m_dataDnat.getRemoteNatPort();
					this.port = info.m_dataDnat.getRemoteInfo().m_remotePort;
					this.ip.copyOfHbtIpAddr(info.m_dataDnat.getRemoteInfo().m_remoteIP);
				} else {
					this.port = info.m_dataSocket.m_remotePort;
					this.ip.copyOfHbtIpAddr(info.m_dataSocket.m_remoteIP);
				}
			} else {
				if (info.isNat()) {
					this.natIP = new StructHAIpAddr();
					this.natIP.copyOfHbtIpAddr(info.m_dataDnat.getLocalNatIP());
					this.natPort = info.m_dataDnat.getLocalNatPort();
					this.port = info.m_dataDnat.getRemoteInfo().m_localPort;
					this.ip.copyOfHbtIpAddr(info.m_dataDnat.getRemoteInfo().m_localIP);
				} else {
					this.port = info.m_dataSocket.m_localPort;
					this.ip.copyOfHbtIpAddr(info.m_dataSocket.m_localIP);
				}
			}
		} else {
			if (isTgt) {
				this.com = info.m_dataSerial.m_remoteCom;
				this.baudRate = info.m_dataSerial.m_remoteBaudRate;
			} else {
				this.com = info.m_dataSerial.m_localCom;
				this.baudRate = info.m_dataSerial.m_localBaudRate;
			}
		}
	}
	
	public String getHostId() {
		return hostId;
	}
	
	public StructGuid getHostGuid() {
		// An empty hostId gives a 16-byte array, otherwise the hostId characters are turned back
		// into the bytes stored by initialize.
		byte[] bytes = this.hostId.isEmpty() ? new byte[16] : this.hostId.getBytes(StandardCharsets.ISO_8859_1);
		return new StructGuid(bytes);
	}
	
	public short getPort() {
		return port;
	}
	
	public rose.hbt.struct.StructIpAddr getIp() {
		// ip is only created for socket nodes, so this requires a socket node.
		return ip.toHbtIpAddr();
	}
	
	public short getCom() {
		return com;
	}
	
	public int getBaudRate() {
		return baudRate;
	}

	public boolean isNat() {
		return isNat;
	}

	public StructHAIpAddr getNatIP() {
		return natIP;
	}

	public short getNatPort() {
		return natPort;
	}
	
	@Override
	public int readObject(ConfigFileInput in) throws IOException {
		this.hostId = in.readAttribute("HostId", "");
		int ret = 0;
		
		if (this.isSocket()) {
			// Port and NatPort default to 3000 when absent, and the NAT fields are read only when
			// IsNat is true.
			this.port = in.readAttribute("Port", (short)3000);
			this.isNat = in.readAttribute("IsNat", false);
			if (this.isNat) {
				this.natPort = in.readAttribute("NatPort", (short)3000);
				this.natIP = new StructHAIpAddr();
				ret = ConfigFileStreamFactory.readConfigFileObject(in, "NatIP", this.natIP);
			}
			this.ip = new StructHAIpAddr();
			// ret ends up holding the result of the IP read, which is what the method returns.
			ret = ConfigFileStreamFactory.readConfigFileObject(in, "IP", this.ip);
		} else {
			this.com = in.readAttribute("Com", (short)0);
			// The key "BaundRate" must stay identical to the one in writeObject for values to
			// round-trip.
			this.baudRate = in.readAttribute("BaundRate", 4800);
		}
		
		return ret;
	}

	@Override
	public void writeObject(ConfigFileOutput out) throws IOException {
		out.writeAttribute("HostId", this.hostId);
		if (this.isSocket()) {
			out.writeAttribute("Port", this.port);
			out.writeAttribute("IsNat", this.isNat);
			// NAT fields are written only when isNat is set, matching what readObject expects.
			if (this.isNat) {
				out.writeAttribute("NatPort", this.natPort);
				ConfigFileStreamFactory.writeConfigFileObject(out, "NatIP", this.natIP);
			}
			ConfigFileStreamFactory.writeConfigFileObject(out, "IP", this.ip);
		} else {
			out.writeAttribute("Com", this.com);
			out.writeAttribute("BaundRate", this.baudRate);
		}
	}

	private boolean isSocket() {
		return this.type == 1;
	}
}
