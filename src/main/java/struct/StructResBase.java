/*
 * Describes a cluster resource, or job: type, switchback, default active server, group, job sign,
 * dataset flag, name, resource type, order, and cluster and resource-model GUIDs. For sockets it
 * uses one of two layouts chosen by the connection version. V50 and V51 peers get an 8-byte header
 * and only the cluster GUID, while others get a 16-byte header and both GUIDs, each followed by
 * the name. sizeof, write_object and read_object all make the same choice, so their sizes and byte
 * orders must stay in step. It also persists to config attributes and offers a type label and two
 * comparisons.
 */
package struct;

import com.rose.config.ConfigFileInput;
import com.rose.config.ConfigFileObject;
import com.rose.config.ConfigFileOutput;

import java.io.IOException;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

import sys.RoseProduct;

import util.RoseString;

public class StructResBase implements SocketSerializable, ConfigFileObject
{
	public final static int 	MAX_ITEM_NAME_LEN		= 32;
	
	//Item Type
	public final static int		RES_TYPE_INVALID = -1;
	public final static int		RES_TYPE_NFS = 0;
	public final static int		RES_TYPE_ORACLE = 1;
	public final static int		RES_TYPE_INFORMIX = 2;
	public final static int		RES_TYPE_SYBASE = 3;
	public final static int		RES_TYPE_WWW = 4;
	public final static int 	RES_TYPE_USERDEF = 5;
	public final static int 	RES_TYPE_MSSQL = 6;
	public final static int 	RES_TYPE_IIS = 7;
	public final static int 	RES_TYPE_EXCHANGE = 8;
	public final static int		RES_TYPE_IIS_MSSQL = 9;
	public final static int		RES_TYPE_LOAD_BALANCING = 10;
	public final static int		RES_TYPE_MSSQL_ADVANCE = 11;
	public final static int		RES_TYPE_TIBERO = 12;
	public final static int		RES_TYPE_NULL = 13;
	public final static int		RES_TYPE_MYSQL = 14;
	public final static int		RES_TYPE_ORACLE_HYTERA = 15;
	public final static int		RES_TYPE_SIMBA = 16;
	
	/**
	 * Values stored in bSwitchBack; IsSwitchBack tests for SwitchBack.
	 */
	public final static int		SwitchBack				= 1;
	public final static int		NotSwitchBack			= 0;
	
	private StructRsbGUID		guid = new StructRsbGUID();
	private StructRsbGUID resGuid = new StructRsbGUID();
	private byte				bType;
	private byte				bSwitchBack;
	private byte				bDefaultActiveServer;
	private byte				bGroupID;
	/**
	 * Counter raised by incModifySign; it travels only in the longer, non-V50 socket layout.
	 */
	private int				jobSign = 0;
	private byte 				bUseDataset = 0;
	/**
	 * Name byte count plus one, or 0, set by setName; read_object uses it as the string length, so
	 * it must match szName.
	 */
	private byte				bNameLen;
	private String				szName;
	private byte				bResType;
	/**
	 * Pads the longer header to 16 bytes.
	 */
	private final static int	SKIP_BYTES				= 4;
	private byte				bJobOrder;

	public int sizeof(PRCCSocket sock) {
		if (sock.isCommunicationV50() || sock.isCommunicationV51()) {
			return sizeof_v50(sock);
		}
		
		// The 16 counts four single bytes, the 4-byte jobSign, four more single bytes and 4 pad
		// bytes: 4 + 4 + 4 + 4.
		return guid.sizeof(sock) + resGuid.sizeof(sock) + 16 + PRCCSocket.getANSIOutPutSize(szName, true);
	}

	private int sizeof_v50(PRCCSocket sock) {
		// The 8 counts six single bytes plus 2 pad bytes.
		return guid.sizeof(sock) + 8 + PRCCSocket.getANSIOutPutSize(szName, true);
	}
	
	public void write_object(PRCCSocket sock, SocketOutput out, Object tag) throws Exception 
	{
		if (sock.isCommunicationV50() || sock.isCommunicationV51()) 
		{
			write_object_v50(sock, out, tag);
			return;
		}
		
		// The field order must match read_object exactly, or the peer reads shifted values.
		out.writeByte(bType);
		out.writeByte(bSwitchBack);
		out.writeByte(bDefaultActiveServer);
		out.writeByte(bGroupID);
		out.writeInt(jobSign);
		out.writeByte(bUseDataset);
		out.writeByte(bNameLen);
		out.writeByte(bResType);
		out.writeByte(bJobOrder);
		out.writePadBytes(SKIP_BYTES);
		
		guid.write_object(sock, out, tag);
		resGuid.write_object(sock, out, tag);
		
		out.writeANSIString(szName);
	}

	private void write_object_v50(PRCCSocket sock, SocketOutput out, Object tag) throws Exception 
	{
		out.writeByte(bType);
		out.writeByte(bSwitchBack);
		out.writeByte(bDefaultActiveServer);
		out.writeByte(bGroupID);
		out.writeByte(bUseDataset);
		out.writeByte(bNameLen);
		// Two pad bytes bring the short header to 8 bytes.
		out.writePadBytes(2);
		
		guid.write_object(sock, out, tag);
		
		out.writeANSIString(szName);
	}	
	
	public void read_object(PRCCSocket sock, SocketInput in, Object tag) throws Exception 
	{
		if (sock.isCommunicationV50() || sock.isCommunicationV51()) 
		{
			read_object_v50(sock, in, tag);
			return;
		}	
		
		bType 					= in.readByte();	   // 1	
		bSwitchBack				= in.readByte();	  // 2
		bDefaultActiveServer 	= in.readByte();	  // 3
		bGroupID 				= in.readByte();	  // 4
		jobSign					= in.readInt();
		bUseDataset				= in.readByte();
		bNameLen 				= in.readByte();	  // 10
		bResType 				= in.readByte();	  // 11
		bJobOrder 				= in.readByte();	  // 12
		in.skipBytes(SKIP_BYTES); 	  // 16
		
		guid.read_object(sock, in, tag);
		resGuid.read_object(sock, in, tag);
		// The name is read after both GUIDs, using the length taken from the header.
		szName = in.readANSIString(bNameLen);
	}

	private void read_object_v50(PRCCSocket sock, SocketInput in, Object tag) throws Exception 
	{
		bType 					= in.readByte();	   // 1	
		bSwitchBack				= in.readByte();	  // 2
		bDefaultActiveServer 	= in.readByte();	  // 3
		bGroupID 				= in.readByte();	  // 4
		bUseDataset				= in.readByte();	  // 5
		bNameLen 				= in.readByte();	  // 6
		in.skipBytes(2); 	  						// 8
		
		guid.read_object(sock, in, tag);
		// resGuid, jobSign, bResType and bJobOrder are not read in this layout and keep their
		// earlier values.
		szName = in.readANSIString(bNameLen);
	}	
	
	public StructRsbGUID getGuid() 
	{
		return guid;
	}

	public void setGuid(StructRsbGUID guid) 
	{
		this.guid = guid;
	}

	public StructRsbGUID getResGuid() 
	{
		return this.resGuid;
	}

	public void setResGuid(StructRsbGUID guid) 
	{
		this.resGuid = guid;
	}    
	
	public void setType(int type) 
	{
		this.bType = (byte)type;
	}
	
	public void setResAppType(int resAppType)
	{
		this.bResType = (byte)resAppType;
	}

	public void setSwitchBack(int switchback) 
	{
		this.bSwitchBack = (byte) switchback;
	}
	
	public void setDefaultActiveServer(int defaultActiveServer) 
	{
		this.bDefaultActiveServer = (byte)defaultActiveServer;
	}
	
	public void setGroupId(int groupID) 
	{
		this.bGroupID = (byte) groupID;
	}
	
	public void setName(String name) 
	{
		this.szName = name;
		// Uses the default-charset byte length plus one: "abc" gives 3 + 1 = 4, and a name
		// RoseString treats as null gives 0.
		this.bNameLen = RoseString.isNull(this.szName) ? (byte)0L : (byte)(this.szName.getBytes().length + 1);
	}

	public int getType() 
	{
		return (this.bType);
	}

	public int getResAppType()
	{
		return this.bResType;
	}

	public boolean IsSwitchBack() 
	{
		return (bSwitchBack == (byte)SwitchBack);
	}

	public int getDefauluActiveServer() 
	{
		return (int)this.bDefaultActiveServer;
	}

	public int getGroupID() 
	{
		int id = (int)this.bGroupID;
		
		// Masks off the sign so the byte reads as 0 to 255; a stored byte of -56 gives 200.
		return (255 & id);
	}

	public String getName() 
	{
		// Returns the name with surrounding spaces removed; szName must be set.
		return (szName.trim());
	}
	
	/**
	 * return Str_Job_type 
	 */
	public String getStringType()
	{
		return getJobTypeString(this.bType);
	}
	
	public boolean isThis(String name)
	{
		if(this.szName == null)
			return false;
		
		// Compares case-insensitively by lowercasing both names; a resource with no name never
		// matches.
		return this.szName.toLowerCase().equals(name.toLowerCase());
	}

	public boolean isEquals(StructResBase other)
	{
		// Compares type, resource type, group and name ignoring case; switchback, GUIDs and job
		// sign are not compared.
		return (this.bType == other.getType()) && (this.bResType == other.getResAppType()) && (this.getGroupID() == other.getGroupID())
				&& this.szName.toLowerCase().equals(other.getName().toLowerCase());
	}
	
	public void setUseDataset(boolean use)
	{
		this.bUseDataset = use ? (byte) 1 : (byte) 0;
	}
	
	public boolean isDataset()
	{
		return (this.bUseDataset != 0);
	}
	
	public boolean equals(Object obj)
	{
		if(obj == null || !( obj instanceof StructResBase))
			return false;
		
		StructResBase resBase = (StructResBase)obj;
		
		// Compares the flags and the exact name, but not GUIDs, job sign, job order or group
		// masking.
		return (this.bType == resBase.bType) && (this.bSwitchBack == resBase.bSwitchBack) 
				&& (this.bDefaultActiveServer == resBase.bDefaultActiveServer) && (this.bGroupID == resBase.bGroupID)
				&& (this.bUseDataset == resBase.bUseDataset) && (this.bResType == resBase.bResType) && this.szName.equals(resBase.szName);
	}
	
	public static String getJobTypeString(int jobType)
	{
		String jobString;
		switch (jobType) {
		case RES_TYPE_NFS:
			jobString = "NFS";
			break;
		case RES_TYPE_ORACLE:
			jobString = "ORACLE";
			break;
		case RES_TYPE_INFORMIX:
			jobString = "INFORMIX";
			break;
		case RES_TYPE_SYBASE:
			jobString = "SYBASE";
			break;
		case RES_TYPE_WWW:
			jobString ="WWW";
			break;
		case RES_TYPE_USERDEF:
			if(0 != RoseProduct.OEM_DEF && "".length() !=0){
				jobString = "";
			}
			else{
				jobString = "USERDEF";
			}
			break;
		case RES_TYPE_MSSQL:
			jobString ="MSSQL";
			break;
		case RES_TYPE_IIS:
			jobString ="IIS";
			break;
		case RES_TYPE_EXCHANGE:
			jobString = "EXCHANGE";
			break;
		case RES_TYPE_MSSQL_ADVANCE:
			jobString = "MSSQL Advance";
			break;
		case RES_TYPE_TIBERO:
			jobString = "TIBERO";
			break;
		case RES_TYPE_IIS_MSSQL:
			jobString = "IIS_MSSQL";
			break;
		case RES_TYPE_LOAD_BALANCING:
			jobString = "Load balancing";
			break;
		case RES_TYPE_NULL:
			jobString = "NULL";
			break;
		case RES_TYPE_MYSQL:
			jobString = "MYSQL";
			break;
		case RES_TYPE_ORACLE_HYTERA:
			// ORACLE_HYTERA shares the ORACLE label.
			jobString = "ORACLE";
			break;
		default:
			// Any value without a case, such as RES_TYPE_SIMBA (16) or RES_TYPE_INVALID (-1),
			// gives "UNKNOWN".
			jobString = "UNKNOWN";
		}
		
		return jobString;
	}
	
	public void incModifySign()
	{
		this.jobSign++;
	}
	
	public int getJobSign()
	{
		return this.jobSign;
	}
	
	public void setJobSign(int jobSign)
	{
		this.jobSign = jobSign;
	}
	
	@Override
	public int readObject(ConfigFileInput in) throws IOException {
		// bNameLen is recomputed from Name through setName, so socket output after a config load
		// matches the loaded name.
		this.bType 					= in.readAttribute("Type", (byte)0);	  	 
		this.bSwitchBack			= in.readAttribute("SwitchBack", (byte)0);	 
		this.bDefaultActiveServer 	= in.readAttribute("DefaultActiveServer", (byte)0);	 
		this.bUseDataset			= in.readAttribute("UseDataset", (byte)0);	
		this.setName(in.readAttribute("Name", ""));
		this.bResType 				= in.readAttribute("ResType", (byte)0);	 
		this.bJobOrder 				= in.readAttribute("JobOrder", (byte)0);	 
		
		// Both GUIDs are parsed from text by setGuidString and default to an empty string when
		// absent.
		this.guid.setGuidString(in.readAttribute("ClusterGuid", ""));
		this.resGuid.setGuidString(in.readAttribute("ResModelGuid", ""));		
		// Always reports success, whatever attributes were missing.
		return 0;
	}

	@Override
	public void writeObject(ConfigFileOutput out) throws IOException {
		// Group ID and job sign are not among the config attributes, here or in readObject, so
		// they keep their in-memory values across a save and load.
		out.writeAttribute("Type", this.bType);
		out.writeAttribute("SwitchBack", this.bSwitchBack);
		out.writeAttribute("DefaultActiveServer", this.bDefaultActiveServer);
		out.writeAttribute("UseDataset", this.bUseDataset);
		// A null name is written as an empty string.
		out.writeAttribute("Name", null == this.szName ? "" : this.szName);
		out.writeAttribute("ResType", this.bResType);
		out.writeAttribute("JobOrder", this.bJobOrder);
		out.writeAttribute("ClusterGuid", this.guid.getGuidString());
		out.writeAttribute("ResModelGuid", this.resGuid.getGuidString());
	}
	

	public byte getbJobOrder() {
		return bJobOrder;
	}

	public void setbJobOrder(int bJobOrder) {
		// Only the low 8 bits of the int are kept.
		this.bJobOrder = (byte) bJobOrder;
	}
	
}
