/*
 * Describes one heartbeat link: target and group GUIDs, type, priority, send interval, allowed
 * misses, direction and a flag byte, followed by a body whose kind depends on type and the NAT
 * bit. A socket heartbeat with the NAT bit uses m_dataDnat, otherwise m_dataSocket; type 2 uses
 * m_dataSerial. These same checks steer reading, writing, comparison and the display strings.
 * equals, equalsWithoutHbtGuid, which skips the group GUID, and OpposetEquals, which matches the
 * link seen from the other end, give three ways to compare.
 */
package rose.hbt.struct;

import java.io.IOException;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

public class StructHbtInfo extends StructBase {

	/** hbt信息 目的Guid */
	public StructGuid m_tgtHost= new StructGuid();
	
	
	/** hbt信息 组Guid */
	public StructGuid m_grpHost = new StructGuid();
	/** hbt类型，1：socket；2 串口*/
	public byte m_type;
	
	/** hbt优先级 */
	public byte m_priority;
	/** 心跳发送间隔 */
	public byte m_interval = 5;
	/** 最大丢包数 */
	public byte m_maxMisses = 3;
	
	/*
	 * HBT flag 
	 * value 0: local 设备主动向远程设备发送心跳 
	 * value 1: remote 远程设备主动向LOCAL设备发送心跳
	 */
	public byte m_hbtFlag = 0;
	/**
	 * Bit field; only HBT_INFO_FLAG_NAT is read here, and it selects the NAT body for socket
	 * heartbeats.
	 */
	private byte m_flag;
	public static final int HBT_INFO_FLAG_NAT = 1;;

	/** socket 数据 */
	public StructHbtDataSocket m_dataSocket;
	/** 串口数据 */
	public StructHbtDataSerial m_dataSerial;
	/** nat */
	public StructHbtDataSocketDNAT m_dataDnat;

	@Override
	public void readObject(RseInputStream in) throws IOException {
		m_tgtHost.readObject(in);
		m_grpHost.readObject(in);
		m_type = in.readByte();
		m_priority = in.readByte();
		m_interval = in.readByte();
		m_maxMisses = in.readByte();
		m_hbtFlag = in.readByte();
		m_flag = in.readByte();
		in.skipBytes(2);
		
		// The 40-byte header (two 16-byte GUIDs, six single bytes, two pad bytes) is followed by a
		// body chosen by type and NAT bit; any other type reads no body.
		switch(m_type){
		case 1:
			if (isNat()) {
				m_dataDnat = new StructHbtDataSocketDNAT();
				m_dataDnat.readObject(in);	
			}else {
				m_dataSocket = new StructHbtDataSocket();
				m_dataSocket.readObject(in);
			}			
			break;
		case 2:
			m_dataSerial = new StructHbtDataSerial();
			m_dataSerial.readObject(in);
			break;
		default:
			break;
		}
	}

	/**
	 * The body field matching m_type and the NAT bit must be non-null; the other body fields are
	 * ignored.
	 */
	public void writeObject(RseOutputStream out) throws IOException {
		m_tgtHost.writeObject(out);
		m_grpHost.writeObject(out);
		out.writeByte(m_type);
		out.writeByte(m_priority);
		out.writeByte(m_interval);
		out.writeByte(m_maxMisses);
		out.writeByte(m_hbtFlag);
		out.writeByte(m_flag);
		out.writePadBytes(2);

		switch(m_type){
		case 1:
			if (isNat()) {
				m_dataDnat.writeObject(out);
			}else {
				m_dataSocket.writeObject(out);
			}			
			break;
		case 2:
			m_dataSerial.writeObject(out);
			break;
		default:
			break;
		}	
	}


	/**
	 * Group GUID and scalar fields must be equal and the body must match mirrored via its
	 * OpposetEquals; the target GUID is not compared.
	 */
	public boolean OpposetEquals(Object obj) {
		if(this==obj) {
			return true;
		}
		if(!(obj instanceof StructHbtInfo)) {
			return false;
		}
		StructHbtInfo other = (StructHbtInfo)obj;
		if(!m_grpHost.equals(other.m_grpHost)) {
			return false;
		}
		// 类型
		if(m_type!=other.m_type) {
			return false;
		}// 优先级
		if(m_priority!=other.m_priority) {
			return false;
		}
		if(m_interval!=other.m_interval) {
			return false;
		}
		if(m_maxMisses!=other.m_maxMisses) {
			return false;
		}
		if(m_hbtFlag!=other.m_hbtFlag) {
			return false;
		}
		// 心跳数据
		switch(m_type){
		case 1:
			if (isNat()) {
				if(!m_dataDnat.OpposetEquals(other.m_dataDnat)) {
					return false;
				}
			}else {
				if(!m_dataSocket.OpposetEquals(other.m_dataSocket)) {
					return false;
				}
			}			
			break;
		case 2:
			if(!m_dataSerial.OpposetEquals(other.m_dataSerial)) {
				return false;
			}
			break;
		default:
			break;
		}
		return true;
	}
	
	public boolean isSocketType() {
		return (m_type == 1);
	}
	
	/**
	 * Tests only bit HBT_INFO_FLAG_NAT of m_flag, so other bits do not affect it.
	 */
	public boolean isNat() {
		if ((m_flag & HBT_INFO_FLAG_NAT) == 1) {
			return true;
		} else {
			return false;
		}
	}
	
	public void unSetNatConfigFlag() {
		m_flag &= ~HBT_INFO_FLAG_NAT;
	}
	
	public void setNatConfigFlag() {
		m_flag |= HBT_INFO_FLAG_NAT;
	}
	
	/**
	 * Adds the group GUID check on top of equalsWithoutHbtGuid; obj is cast only after that
	 * passes, so any object that is not a StructHbtInfo returns false.
	 */
	public boolean equals(Object obj) {
		if (equalsWithoutHbtGuid(obj)) {
			if (!m_grpHost.equals(((StructHbtInfo)obj).m_grpHost)) {
				return false;
			}else {
				return true;
			}
		}else {
			return false;
		}
	}

	public StructGuid getRemoteGuid(){
		return m_tgtHost;
	}
	
	public byte getHbtInterval(){
		return m_interval;
	}
	
	public byte getHbtMaxMiss(){
		return m_maxMisses;
	}

	public StructGuid getGroupGuid(){
		return m_grpHost;
	}
	
	public void setGroupGuid(StructGuid guid){
		this.m_grpHost = guid;
	}
	
	/**
	 * Serial gives COM, port, slash and baud rate, e.g. COM1/9600. Socket gives local IP:port,
	 * taken from the socket part inside the NAT body when the NAT bit is set. Other types give an
	 * empty string.
	 */
	public String getLocalString(){
		String str = "";
		if(m_type==2){
			str = "COM" + m_dataSerial.m_localCom + "/" + m_dataSerial.m_localBaudRate;
		}else if(m_type == 1){
			if (isNat()) {
				str = m_dataDnat.getRemoteInfo().m_localIP.getIpString() + ":" + m_dataDnat.getRemoteInfo().m_localPort;
			}else {
				str = m_dataSocket.m_localIP.getIpString() + ":" + m_dataSocket.m_localPort;
			}
			
		}
		return str;
	}
	
	/**
	 * Same format as getLocalString, using the remote port, IP and baud rate.
	 */
	public String getRemoteString(){
		String str = "";
		if(m_type==2){
			str = "COM" + m_dataSerial.m_remoteCom + "/" + m_dataSerial.m_remoteBaudRate;
		}else if(m_type == 1){
			if (isNat()) {
				str = m_dataDnat.getRemoteInfo().m_remoteIP.getIpString() + ":" + m_dataDnat.getRemoteInfo().m_remotePort;
			}else {
				str = m_dataSocket.m_remoteIP.getIpString() + ":" + m_dataSocket.m_remotePort;
			}
		}
		return str;
	}
	
	/**
	 * Returns null unless the NAT bit is set and the local end is NAT-configured.
	 */
	public StructIpAddr getLocalNatIp(){
		if (isNat() && m_dataDnat.isLocalNatConfig()) {
			return m_dataDnat.getLocalNatIP();
		}else {
			return null;
		}
	}
	
	/**
	 * Empty string unless the same two conditions as getLocalNatIp hold; otherwise NAT IP:port.
	 */
	public String getLocalNatInfo(){
		String str = "";
		if (isNat() && m_dataDnat.isLocalNatConfig()) {
			str = m_dataDnat.getLocalNatIP().getIpString() + ":" + m_dataDnat.getLocalNatPort();
		}
		return str;
	}
	
	public StructIpAddr getRemoteNatIp(){
		if (isNat() && m_dataDnat.isRemoteNatConfig()) {
			return m_dataDnat.getRemoteNatIP();
		}else {
			return null;
		}
	}
	
	public String getRemoteNatInfo(){
		String str = "";
		if (isNat() && m_dataDnat.isRemoteNatConfig()) {
			str = m_dataDnat.getRemoteNatIP().getIpString() + ":" + m_dataDnat.getRemoteNatPort();
		}
		return str;
	}
	
	public String getHbtTypeString(){
		switch(m_type){
		case 1:
			return "Socket";
		case 2:
			return "Serial";
		default:
			return "";
		}
	}

	public byte getHbtFlag() {
		return m_hbtFlag;
	}
	
	public byte getFlag() {
		return m_flag;
	}
	
	/**
	 * Appends (remote) when m_hbtFlag is 1 and (local) for any other value, matching isLocal.
	 */
	public String toString() {
		String localRemoteStr = (this.m_hbtFlag == 1) ? "(remote)":"(local)";
		return getLocalString() + " -> " + getRemoteString() + localRemoteStr;
	}

	
	public boolean isLocal(){
		return (this.m_hbtFlag != 1);
	}

	/**
	 * Compares target GUID, type, NAT bit, priority, interval, misses and direction, then the body
	 * in the same direction; the NAT body goes through the base-class equals via the Object cast.
	 */
	public boolean equalsWithoutHbtGuid(Object obj) {
		if(this==obj) {
			return true;
		}
		if(!(obj instanceof StructHbtInfo)) {
			return false;
		}
		StructHbtInfo other = (StructHbtInfo)obj;
		if(!m_tgtHost.equals(other.m_tgtHost)) {
			return false;
		}
		// 类型,nat
		if (m_type != other.m_type || (isNat() != other.isNat())) {
			return false;
		}// 优先级
		if(m_priority!=other.m_priority) {
			return false;
		}
		if(m_interval!=other.m_interval) {
			return false;
		}
		if(m_maxMisses!=other.m_maxMisses) {
			return false;
		}
		if(m_hbtFlag!=other.m_hbtFlag) {
			return false;
		}
		// 心跳数据
		switch(m_type){
		case 1:
			if (isNat()) {
				if(!((Object) m_dataDnat).equals(other.m_dataDnat)) {
					return false;
				}
			}else {
				if(!m_dataSocket.equals(other.m_dataSocket)) {
					return false;
				}
			}			
			break;
		case 2:
			if(!m_dataSerial.equals(other.m_dataSerial)) {
				return false;
			}
			break;
		default:
			break;
		}
		return true;
	}
}
