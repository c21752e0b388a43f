/*
 * Holds a socket heartbeat's endpoints, serialized as local IP, remote IP, local port, remote
 * port, and offers two equality tests: same direction and mirrored.
 */
package rose.hbt.struct;

import java.io.IOException;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

public class StructHbtDataSocket extends StructBase {
	/** 本端的socket数据 */
	public StructIpAddr m_localIP = new StructIpAddr();
	public StructIpAddr m_remoteIP = new StructIpAddr();
	public short m_localPort;
	public short m_remotePort;

	public void readObject(RseInputStream in) throws IOException {
		m_localIP.readObject(in);
		m_remoteIP.readObject(in);
		m_localPort = in.readShort();
		m_remotePort = in.readShort();
	}

	public void writeObject(RseOutputStream out) throws IOException {
		m_localIP.writeObject(out);
		m_remoteIP.writeObject(out);
		out.writeShort(m_localPort);
		out.writeShort(m_remotePort);
	}
	
	/**
	 * Mirrored match: this local side must equal the other's remote side and vice versa, so A:5000
	 * to B:6000 matches B:6000 to A:5000 seen from the other host.
	 */
	public boolean OpposetEquals(Object obj) {
		if(super.equals(obj)) {
			return true;
		}
		if(!(obj instanceof StructHbtDataSocket)) {
			return false;
		}
		StructHbtDataSocket other = (StructHbtDataSocket)obj;
		if(m_localIP.equals(other.m_remoteIP, true)&&m_remoteIP.equals(other.m_localIP, true)&&m_localPort==other.m_remotePort&&m_remotePort==other.m_localPort) {
			return true;
		}
		return false;
	}
	
	/**
	 * Field-by-field match in the same direction; the base-class check is tried first.
	 */
	public boolean equals(Object obj) {
		if(super.equals(obj)) {
			return true;
		}
		if(!(obj instanceof StructHbtDataSocket)) {
			return false;
		}
		StructHbtDataSocket other = (StructHbtDataSocket)obj;
		if(m_localIP.equals(other.m_localIP, true)&&m_remoteIP.equals(other.m_remoteIP, true)&&m_localPort==other.m_localPort&&m_remotePort==other.m_remotePort) {
			return true;
		}
		return false;
	}
}
