/*
 * Carries a resource dataset's options and moves them between the socket protocol and the
 * configuration file. The options are a bit set of behaviour flags, data-consistency and delay
 * values, a clock-sync switch, an abtSrv address and port, and an optional connection name. The
 * socket side picks one of two layouts by peer version. Both have a 24-byte fixed part, but
 * V50/V51 peers get seven pad bytes where other peers get the sync byte, padding, port and
 * address. sizeof, write_object and read_object must keep the same field order and widths, because
 * the stream carries no tags. readObject and writeObject handle the named-attribute config form,
 * and the flag accessors each set or clear one bit of the shared flag int.
 */
package struct;

import com.rose.config.ConfigFileInput;
import com.rose.config.ConfigFileObject;
import com.rose.config.ConfigFileOutput;
import com.rose.config.ConfigFileStreamFactory;

import java.io.IOException;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

import util.RoseString;
import util.RoseTools;

public class StructResDataset implements SocketSerializable,ConfigFileObject
{
	/**
	 * Each flag is a distinct power of two, so several can be combined in flag at once.
	 */
	public static final int FLAG_NONE = 0;
	public static final int FLAG_VERIFY_BRINGIN = 1;
	public static final int FLAG_VERIFY_TAKEOVER = 2;
	public static final int FLAG_SHUTDOWN_TAKE = 4;
	public static final int FLAG_SHUTDOWNTAKE_CNN = 8;
	public static final int FLAG_SINGLE_START = 16;
	public static final int FLAG_SINGLESTART_CNN = 32;
	public static final int FLAG_ERROR_SWITCH = 64;
	public static final int FLAG_TAKEOVER_CNN = 128;
	public static final int FLAG_DEF_HOST_TAKEOVER = 256;
	public static final int FLAG_IP_ABT_SRV = 512;
	
	public static final byte TAKEOVER_DATA_COMPLETELY_CONSISTENT = 0;
	public static final byte TAKEOVER_DATA_LOGIC_CONSISTENT = 1;
	public static final byte TAKEOVER_DATA_UNCONDITIONALLY = 2;
	//[0] verify bringin
	//[1] verify takeover
	//[2] shutdown takeover
	//[3] shutdown takeover connection
	//[4] single start
	//[5] single start connection
	//[6] errorswitch
	//[7] takeover active connection
	//[8] default host takeover
	//[9] the abt server start using ip
	private  int flag = 1;
	
	/**
	 * Sent on the wire ahead of the name and used by the reader as the name's byte count;
	 * setUsedConnName and readObject keep it in step with ConnName.
	 */
	private  byte bNameLen;
	private  byte bSyncTime;//是否同步时钟,1 同步，0不同步
	
	private  short abtSrvPort = 0;
	private  StructResIp.StructHAIpAddr abtSrvIp = new StructResIp.StructHAIpAddr();
	
	private byte bShutdownTakeDataSame = 0;
	private int wDataStrictSameTime;
	private int dwDataStrictSameValue;
	private int wShutdownTakeTime;
	// 单独启动的延时时间
	private int wSingleStartTime = 60;  
	// 标示单独启动时的冲突服务器的冲突策略
	private byte bSingleStartConflictServers;
	// bNameLen为字符串的长度,包含结束符'\0'
	private String ConnName = "";
	public  StructResDataset()
	{
		initialize();
	}
	
	public int sizeof(PRCCSocket sock)
	{
		if( sock.isCommunicationV50() || sock.isCommunicationV51()){
			return sizeof_v50(sock);
		}
		// Legacy fixed part: 4 (flag) + 1 + 1 + 2 + 4 + 2 + 2 + 1 + 1 (sync) + 4 pad + 2 (port) =
		// 24 bytes, followed by the address and the terminated name.
		return 24 + abtSrvIp.sizeof(sock) + PRCCSocket.getANSIOutPutSize(ConnName, true);
	}
	
	private int sizeof_v50(PRCCSocket sock)
	{
		// V50/V51 fixed part: 4 + 1 + 1 + 2 + 4 + 2 + 2 + 1 + 7 pad = 24 bytes; no address is
		// sent, only the name follows.
		return 24 + PRCCSocket.getANSIOutPutSize(ConnName, true);
	}
	
	public void write_object(PRCCSocket sock,SocketOutput out,Object tag) throws Exception
	{
		if( sock.isCommunicationV50() || sock.isCommunicationV51()){
			write_object_v50(sock, out, tag);
			return;
		}
		// Order and widths here must match read_object and sizeof; wDataStrictSameTime,
		// wShutdownTakeTime and wSingleStartTime travel as shorts.
		out.writeInt(flag);
		out.writeByte(bNameLen);
		out.writeByte(bShutdownTakeDataSame);
		out.writeShort(wDataStrictSameTime);
		out.writeInt(dwDataStrictSameValue);
		out.writeShort(wShutdownTakeTime);
		out.writeShort(wSingleStartTime);
		out.writeByte(bSingleStartConflictServers);
		out.writeByte(bSyncTime); //是否同步时钟
		out.writePadBytes(4);
		out.writeShort(abtSrvPort);
		abtSrvIp.write_object(sock, out, tag);
		out.writeANSIString(ConnName);
	}
	
	private void write_object_v50(PRCCSocket sock,SocketOutput out,Object tag) throws Exception
	{
		out.writeInt(flag);
		out.writeByte(bNameLen);
		out.writeByte(bShutdownTakeDataSame);
		out.writeShort(wDataStrictSameTime);
		out.writeInt(dwDataStrictSameValue);
		out.writeShort(wShutdownTakeTime);
		out.writeShort(wSingleStartTime);
		out.writeByte(bSingleStartConflictServers);
		// These seven pad bytes take the place of the legacy sync byte, 4 pad bytes and 2-byte
		// port (1 + 4 + 2), so V50/V51 peers never receive bSyncTime, abtSrvPort or abtSrvIp.
		out.writePadBytes(7);
		out.writeANSIString(ConnName);
	}
	
	public void read_object(PRCCSocket sock,SocketInput in,Object Tag) throws Exception
	{
		if( sock.isCommunicationV50() || sock.isCommunicationV51()){
			read_object_v50(sock, in, Tag);
			return;
		}
		flag = in.readInt();
		bNameLen = in.readByte();
		bShutdownTakeDataSame = in.readByte();
		wDataStrictSameTime = in.readUnsignedShort();
		dwDataStrictSameValue = in.readInt();
		wShutdownTakeTime = in.readShort();
		
		wSingleStartTime = in.readUnsignedShort();
		bSingleStartConflictServers = in.readByte();
		
		bSyncTime = in.readByte();
		in.skipBytes(4);
		abtSrvPort = in.readShort();
		abtSrvIp.read_object(sock, in, Tag);
		
		// bNameLen, read earlier in this record, gives the string's byte count including the
		// terminator; a value of 1 means only the terminator was sent, so it is reset to 0 like an
		// unset name.
		ConnName = in.readANSIString(bNameLen);
		if(1 == bNameLen)
			bNameLen = 0;
	}
	
	private void read_object_v50(PRCCSocket sock,SocketInput in,Object Tag) throws Exception
	{
		flag = in.readInt();
		bNameLen = in.readByte();
		bShutdownTakeDataSame = in.readByte();
		wDataStrictSameTime = in.readUnsignedShort();
		dwDataStrictSameValue = in.readInt();
		wShutdownTakeTime = in.readShort();
		
		wSingleStartTime = in.readUnsignedShort();
		bSingleStartConflictServers = in.readByte();
		// Skips the same 7 pad bytes the V50 writer emits; bSyncTime, abtSrvPort and abtSrvIp keep
		// whatever values they held before.
		in.skipBytes(7);
		ConnName = in.readANSIString(bNameLen);
		if(1 == bNameLen)
			bNameLen = 0;
	}
	
	public boolean isVerifyBringIn()
	{
		return 0 != (flag & FLAG_VERIFY_BRINGIN);	
	}
	
	/**
	 * Sets or clears only this bit and leaves the other flag bits as they are; every flag setter
	 * below follows the same pattern.
	 */
	public void setVerifyBringIn(boolean isBringIn)
	{
		if(isBringIn){
			flag |= FLAG_VERIFY_BRINGIN;
		}else{
			flag &= ~FLAG_VERIFY_BRINGIN;
		}			
	}
	
	public boolean isVerifyTakeOver()
	{
		return 0 != (flag & FLAG_VERIFY_TAKEOVER);
	}
	
	public void setVerifyTakeOver(boolean isTakeOver)
	{
		if(isTakeOver){
			flag |= FLAG_VERIFY_TAKEOVER;
		}else{
			flag &= ~FLAG_VERIFY_TAKEOVER;
		}
	}
	public boolean isShutdownTake()
	{
		return 0 != (flag & FLAG_SHUTDOWN_TAKE);
	}
	
	public void setShutdownTake(boolean isShutdownTake)
	{
		if(isShutdownTake){
			flag |= FLAG_SHUTDOWN_TAKE;	
		}else{
			flag &= ~FLAG_SHUTDOWN_TAKE;
		}
	}
	
	public boolean isShutdownTakeCnn()
	{
		return 0 != (flag & FLAG_SHUTDOWNTAKE_CNN);
	}
	
	public void setShutdownTakeCnn(boolean isShutdownTakeCnn)
	{
		if(isShutdownTakeCnn){
			flag |= FLAG_SHUTDOWNTAKE_CNN;			
		}else{
			flag &= ~FLAG_SHUTDOWNTAKE_CNN;
		}
	}
	
	public boolean isSingleStart()
	{
		return 0 != (flag & FLAG_SINGLE_START);
	}

	public void setSingleStart(boolean isSingleStart)
	{
		if(isSingleStart){
			flag |= FLAG_SINGLE_START;
		}else{
			flag &= ~FLAG_SINGLE_START;
		}
	}
	
	public boolean isSingleStartCnn()
	{
		return 0 != (flag & FLAG_SINGLESTART_CNN);
	}

	public void setSingleStartCnn(boolean isSingleStartCnn)
	{
		if(isSingleStartCnn){
			flag |= FLAG_SINGLESTART_CNN;
		}else{
			flag &= ~FLAG_SINGLESTART_CNN;
		}	
	}
	
	public boolean isErrorSwitch()
	{
		return 0 != (flag & FLAG_ERROR_SWITCH);
	}
	
	public void setErrorSwitch(boolean isErrorSwitch)
	{
		if(isErrorSwitch){
			flag |= FLAG_ERROR_SWITCH;
		}else{
			flag &= ~FLAG_ERROR_SWITCH;
		}	
	}
	
	/**
	 * 是否存在一台默认的主机实现资源接管.
	 */
	public boolean isDefHostTakeover()
	{
		return (flag & FLAG_DEF_HOST_TAKEOVER) != 0;
	}
	
	public void setDefHostTakeover(boolean b)
	{
		if(b){
			flag |= FLAG_DEF_HOST_TAKEOVER;
		}else
			flag &= ~FLAG_DEF_HOST_TAKEOVER;
	}
	
	public boolean isTakeoverCnn()
	{
		/// 是否接管活动的客户端连接的标志
		return 0 != (flag & FLAG_TAKEOVER_CNN);
	}
	
	public void setTakeoverCnn(boolean isTakeoverCnn)
	{
		if(isTakeoverCnn){
			flag |= FLAG_TAKEOVER_CNN;
		}else{
			flag &= ~FLAG_TAKEOVER_CNN;
		}	
	}
	
	public boolean isUseIpAbtSrv()
	{
		return (flag & FLAG_IP_ABT_SRV) != 0;
	}
	
	public void setUseIpAbtSrv(boolean b)
	{
		if(b)
			flag |= FLAG_IP_ABT_SRV;
		else
			flag &= ~FLAG_IP_ABT_SRV;
	}
	
	public String getUsedConnName()
	{
		// Names shorter than two characters, and names RoseString.isNull rejects, are both
		// reported as null.
		if(!RoseString.isNull(ConnName) && ConnName.length() >= 2)
		{
			return ConnName;
		}
		return null;
	}
	
	public void setUsedConnName(String conn_name)
	{
		if(RoseString.isNull(conn_name)){
			ConnName = null;
			bNameLen = 0;
		}else{
			ConnName = conn_name;
			// bNameLen is the name's byte length in the platform default charset plus one for the
			// terminator, e.g. "conn" gives 5; an isNull name instead sets ConnName to null and
			// bNameLen to 0.
			bNameLen = (byte)(ConnName.getBytes().length + 1);
		}
	}
	
	public boolean UseConn()
	{
		// True whenever a name is stored, even a one-character name that getUsedConnName reports
		// as null.
		return !RoseString.isNull(ConnName);
	}
	
	public boolean isUsedConn(String conn_name)
	{
		// Exact, case-sensitive match; it returns false when either side is null, so two null
		// names do not match here.
		if(ConnName != null && conn_name != null)
		{
			return conn_name.equals(ConnName);
		}
		return false;
	}
	
	public void setShutdownTakeDataSame(byte b)
	{
		bShutdownTakeDataSame = b;
	}
	
	public byte getShutdownTakeDataSame()
	{
		return bShutdownTakeDataSame;
	}
	
	public void setDataStrictSameTime(int b)
	{
		wDataStrictSameTime = b;
	}
	
	public int getDataStrictSameTime()
	{
		return wDataStrictSameTime;
	}
	
	public void setdwDataStrictSameValue(int b)
	{
		dwDataStrictSameValue = b;
	}
	
	public int getdwDataStrictSameValue()
	{
		return dwDataStrictSameValue;
	}
	
	public boolean isSyncTime()
	{
		return 0 != bSyncTime;
	}
	
	public void setSyncTime(boolean isSyncTime)
	{
		bSyncTime = (byte)(isSyncTime?1:0);
	}
	
	/**
	 * 获取单独启动的延时时间
	 */
	public int getSingleStartTime()
	{
		return wSingleStartTime;
	}
	
	/**
	 * 设置单独启动时的延时时间
	 */
	public void setSingleStartTime( int wSingleStartTime)
	{
		this.wSingleStartTime = wSingleStartTime;
	}
	
	/**
	 * 单独启动时，被认为是冲突的服务器的主机是否是值最小的那个
	 */
	public boolean isConflictSrvSmall()
	{
		// A stored 0 means the conflicting server is the smallest one;
		// setSingleStartConflictServers(true) stores 0 and false stores 1.
		return 0 == bSingleStartConflictServers;
	}
	
	public void setSingleStartConflictServers(boolean isSmSrv)
	{
		bSingleStartConflictServers = (byte)(isSmSrv?0:1);
	}
	
	public int getShutdownTakeTime()
	{
		return wShutdownTakeTime;
	}
	
	public void setShutdownTakeTime( int time)
	{
		this.wShutdownTakeTime = time;
	}
	
	/**
	 * 备份服务器Ip.
	 */
	public StructResIp.StructHAIpAddr getAbtSrvIp()
	{
		return abtSrvIp;
	}
	
	public void setAbtSrvIp(String abtSrvIp)
	{
		// The string is tried as IPv4 first and stored only when the conversion is non-zero, then
		// as IPv6 and stored when non-null; a string matching neither leaves the address
		// unchanged.
		if(RoseTools.strToIpv4(abtSrvIp) != 0)
		{
			this.abtSrvIp.setIPV4Address(RoseTools.strToIpv4(abtSrvIp), 0);
		}
		if(RoseTools.stringToIpv6(abtSrvIp)!=null)
		{
			this.abtSrvIp.setIPV6Address(RoseTools.stringToIpv6(abtSrvIp), (byte)0);
		}
	}
	public short getAbtSrvPort() {
		return abtSrvPort;
	}

	public void setAbtSrvPort(short abtSrvPort) {
		this.abtSrvPort = abtSrvPort;
	}

	public boolean equals(Object obj)
	{
		if(null == obj || !(obj instanceof StructResDataset))
			return false;
		StructResDataset ds = (StructResDataset)obj;
		// bNameLen is not compared; unlike isUsedConn, two null names count as equal here.
		return this.flag == ds.flag &&
				this.bShutdownTakeDataSame == ds.bShutdownTakeDataSame &&
				this.bSyncTime == ds.bSyncTime &&
				this.wDataStrictSameTime == ds.wDataStrictSameTime &&
				this.dwDataStrictSameValue == ds.dwDataStrictSameValue &&
				this.wShutdownTakeTime == ds.wShutdownTakeTime &&
				this.wSingleStartTime == ds.wSingleStartTime &&
				this.bSingleStartConflictServers == ds.bSingleStartConflictServers &&
				this.abtSrvPort == ds.abtSrvPort &&
				this.abtSrvIp.equals(ds.abtSrvIp) &&
				(this.ConnName == null ? ds.ConnName == null : this.ConnName.equals(ds.ConnName));
	}
	
	private void initialize()
	{
		// 229 = 128 + 64 + 32 + 4 + 1, so a new object starts with takeover connection, error
		// switch, single-start connection, shutdown take and verify bring-in set.
		flag = 229;
	}
	
	//-------------------------------------------------------------------
	public int readObject(ConfigFileInput in) throws IOException 
	{
		// Missing attributes fall back to the given defaults, so a config without Flag yields 1
		// rather than the constructor's 229.
		flag = in.readAttribute("Flag",1);
		bSyncTime = in.readAttribute("SyncTime",(byte)0);
		abtSrvPort = in.readAttribute("AbtServerPort",(short)0);
		int ret = ConfigFileStreamFactory.readConfigFileObject(in,"AbtServerIp",abtSrvIp);
		// The remaining attributes are read only when the nested AbtServerIp read returns 0 or
		// 501; on any other code they keep their current values and the code is handed back to the
		// caller.
		if(0 == ret || 501 == ret)
		{
			bShutdownTakeDataSame = in.readAttribute("ShutdownTakeDataSame",(byte)0);
			wDataStrictSameTime = in.readAttribute("DataStrictSameTime",0);
			dwDataStrictSameValue = in.readAttribute("DataStrictSameValue",0);
			wShutdownTakeTime = in.readAttribute("ShutdownTakeTime",0);
			wSingleStartTime = in.readAttribute("SingleStartTime",60);
			bSingleStartConflictServers = in.readAttribute("SingleStartConflictServers",(byte)0);
			// Reads ConnName and recomputes bNameLen the same way setUsedConnName does.
			ConnName = in.readAttribute("ConnName","");
			bNameLen = (byte)(RoseString.isNull(ConnName) ? 0 : ConnName.getBytes().length + 1);
		}
		return ret;
	}
	
	public void writeObject(ConfigFileOutput out) throws IOException 
	{
		// Attribute names match those readObject looks up; ConnName is written as stored and can
		// be null after setUsedConnName was given an isNull name.
		out.writeAttribute("Flag",flag);
		out.writeAttribute("SyncTime", bSyncTime);
		out.writeAttribute("AbtServerPort",abtSrvPort);
		ConfigFileStreamFactory.writeConfigFileObject(out, "AbtServerIp", abtSrvIp);
		out.writeAttribute("ShutdownTakeDataSame", bShutdownTakeDataSame);
		out.writeAttribute("DataStrictSameTime",wDataStrictSameTime);
		out.writeAttribute("DataStrictSameValue",dwDataStrictSameValue);
		out.writeAttribute("ShutdownTakeTime", wShutdownTakeTime);
		out.writeAttribute("SingleStartTime", wSingleStartTime);
		out.writeAttribute("SingleStartConflictServers", bSingleStartConflictServers);
		out.writeAttribute("ConnName",ConnName);
	}
	//-------------------------------------------------------------------
}
