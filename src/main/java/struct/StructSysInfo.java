/*
 * Receives a server's system description from a peer: host id, mirror, driver and HA version
 * numbers, server and OS names, two environment flags and the network interfaces. It also formats
 * those version numbers as strings. read_object fills every field in wire order, and sizeof must
 * agree with that layout, while write_object sends nothing. A NIC list can also be built locally
 * by SetNICCount followed by AddNicToList for each index, because sizeof and getNetworkIpList walk
 * the first nicCount entries.
 */
package struct;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import network.PRCCSocket;
import network.SocketInput;
import network.SocketOutput;
import network.SocketSerializable;

import sys.RoseProduct;

import util.RoseString;

public class StructSysInfo implements SocketSerializable 
{
	private String hostIdIn;		// 系统的HostID

	private int	mirrorMajorVer;	// 镜像的主版本号
	private int	mirrorMinorVer;	// 镜像的副版本号
	private int	mirrorFunctVer;	// 镜像功能版本号
	private int	mirrorBuildNo;	// 编译号

	private int	driverMajorVer;	// 驱动的主版本号
	private int	driverMinorVer;	// 驱动的副版本号
	private int	driverPhaseVer;	// 驱动阶段版本号
	private int	driverBuildNo;	// 驱动编译号

	private int	haMajorVer;		// 服务的主版本号
	private int	haMinorVer;		// 服务的副版本号
	private int	haPhaseVer;		// 服务阶段版本号
	private int	haBuildNo;		// 编译号
	
	private String serverName;

	private String osInfor;

	private int nicCount;
	private boolean isVirtualMachine;			// 备份服务器是否在虚拟机中,即是不是虚拟环境.
	private boolean isNotSupportMixedCluster;  // 是不是不支持混合集群
	// 主备服务器的IP列表
	private StructNetworkNic [] networkIpList;
	
	public int sizeof(PRCCSocket sock)
	{
		// 64 is the 16-byte host id plus twelve 4-byte version ints; the two 4s are the NIC count
		// and a 4-byte flag block, which is one int under V50/V51 or two bytes plus 2 skipped
		// bytes otherwise.
		int size = 64 + 
					PRCCSocket.getUTFOutPutSize(serverName, true) + 
					PRCCSocket.getUTFOutPutSize(osInfor, true) + 
					4 + 4;
		
		for(int i=0;i<nicCount;i++)
		{
			size += networkIpList[i].sizeof(sock);
		}
		return size;
	}
	
	public void write_object(PRCCSocket sock, SocketOutput out, Object Tag) 	throws Exception 
	{
	}
	
	public void read_object(PRCCSocket sock, SocketInput in, Object Tag) 	throws Exception 
	{ 
		// Fields are read in a fixed order with no tags, so this must match the peer's layout
		// exactly; the host id occupies a fixed 16 bytes.
		hostIdIn = in.readFixed(16);
		mirrorMajorVer = in.readInt();
		mirrorMinorVer = in.readInt();
		mirrorFunctVer = in.readInt();
		mirrorBuildNo = in.readInt();
		
		driverMajorVer = in.readInt();
		driverMinorVer = in.readInt();
		driverPhaseVer = in.readInt();
		driverBuildNo = in.readInt();
		
		haMajorVer = in.readInt();
		haMinorVer = in.readInt();
		haPhaseVer = in.readInt();
		haBuildNo = in.readInt();
		
		serverName = in.readIOWCString();
		osInfor = in.readIOWCString();
		int count = in.readInt();
		// A negative count is rejected before any NIC is read; a count of zero gives an empty
		// list.
		if(count < 0)
		{
			throw new IOException("Invalid NIC count: " + count);
		}
		if( sock.isCommunicationV50() || sock.isCommunicationV51())
		{
			isVirtualMachine = in.readInt() != 0;
		}
		else{
			// Other layouts pack both flags as single bytes followed by 2 pad bytes; under V50/V51
			// only the virtual-machine flag is sent, and isNotSupportMixedCluster keeps its
			// previous value.
			isVirtualMachine = in.readByte() != 0;
			isNotSupportMixedCluster = in.readByte() != 0;
			in.skipBytes(2);
		}
		// 读取主备服务器IP
		List<StructNetworkNic> nics = new ArrayList<StructNetworkNic>();
		for(int i=0;i<count;i++)
		{
			StructNetworkNic nic = new StructNetworkNic();
			nic.read_object(sock, in, Tag);
			nics.add(nic);
		}
		// The list and nicCount are replaced only after every NIC has been read, so a read that
		// throws midway leaves the previous list and count in place.
		networkIpList = nics.toArray(new StructNetworkNic [nics.size()]);
		nicCount = count;
		
		if(RoseProduct.OEM_DEF == 32){
			// Under this product setting the three phase fields are overwritten with
			// RoseProduct.PRCC_VERSION_PHASE, whatever the peer sent.
			haPhaseVer = driverPhaseVer = mirrorFunctVer = RoseProduct.PRCC_VERSION_PHASE;
		}
	}
	
	public String getServerName()
	{
		return serverName;
	}
	public void setServerName(String srvName)
	{
		serverName = srvName;
	}
	public int getNicCount()
	{
		return nicCount;
	}
	public boolean isVirtualMachine()
	{
		return isVirtualMachine;
	}
	public boolean isNotSupportMixedCluster()
	{
		return isNotSupportMixedCluster;
	}
	public StructNetworkNic[] getNetworkIpList()
	{
		int count = nicCount;
		StructNetworkNic [] list = new StructNetworkNic[count];
		// Copies the first nicCount entries into a new array, so changing the returned array
		// leaves the stored list alone, though the NIC objects themselves are shared.
		System.arraycopy(networkIpList, 0, list, 0, count);
		return list;
	}
	public String getServiceVersion()
	{
		String retValue;
		{
			if( !"".equals("")){
				retValue = new String("(Build: " + mirrorBuildNo + ")");
			}else{
				// The result has the form major.minor.funct(Build: n), e.g. 5.8.1(Build: 12).
				retValue = new String(mirrorMajorVer + "." + mirrorMinorVer + "." + mirrorFunctVer + "(Build: " 
						+ mirrorBuildNo + ")");
			}
			return retValue;
		}
	}
	
	// 服务器的版本号，不含编译号
	public String getServerVersionNoBuildInfo()
	{
		String retValue;
		{
			if( !"".equals("")){
				retValue = new String("");
			}else{
				// Same as getServiceVersion without the build part, e.g. 5.8.1.
				retValue = new String(mirrorMajorVer + "." + mirrorMinorVer + "." + mirrorFunctVer);
			}
			return retValue;
		}
	}
	
	public String getServiceBuildNumber()
	{
		return RoseString.paddingLeft(String.valueOf(mirrorBuildNo), 	4, '0');
	}
	
	public String getDriverVersion()
	{
		String retValue;
		{
			if( !"".equals("")){
				retValue = new String("(Build: " + driverBuildNo + ")");
			}else{
				retValue = new String(driverMajorVer + "." + driverMinorVer + "." + driverPhaseVer + "(Build: " + 
										driverBuildNo + ")");
			}
			return retValue;
		}
	}
	
	public String getHAVersion()
	{
		String retValue;
		{
			if( !"".equals("")){
				retValue = new String("(Build: " + haBuildNo + ")");
			}else{
				retValue = new String(haMajorVer + "." + haMinorVer + "." + haPhaseVer + "(Build: " + 
										haBuildNo + ")");
			}
			return retValue;
		}
	}
	
	public String getDriverBuildNumber()
	{
		return RoseString.paddingLeft(String.valueOf(driverBuildNo), 4, '0');
	}
	
	public String getHABuildNumber()
	{
		return RoseString.paddingLeft(String.valueOf(haBuildNo), 4, '0');
	}
	
	public String getServiceNumber()
	{
		return (getServiceVersion() + " (Build: " + getServiceBuildNumber() + ")");
	}
	
	public String getDriverNumber()
	{
		return getDriverVersion() + " (Build: " +
				getDriverBuildNumber() + ")";
	}
	
	public String getHANumber()
	{
		return getHAVersion() + " (Build: " + getHABuildNumber() + ")";
	}
	
	public String getHostId()
	{
		return hostIdIn;
	}
	
	public String getOSInfo()
	{
		return osInfor;
	}
	
	public void SetHostID(String hostID)
	{
		hostIdIn = hostID;
	}
	
	public void SetNICCount(int count)
	{
		// Replaces any existing list with count empty slots; each must be filled through
		// AddNicToList before sizeof, which calls sizeof on every entry.
		nicCount = count;
		networkIpList = new StructNetworkNic [nicCount];
	}
	
	public void AddNicToList(StructNetworkNic nic, int i)
	{
		// i must be below the count last passed to SetNICCount, otherwise an
		// ArrayIndexOutOfBoundsException is thrown.
		networkIpList[i] = nic;
	}
}
