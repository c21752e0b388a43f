/*
 * Describes one NIC (id, DHCP flag, MAC text, inner and display names, monitoring settings, a main
 * IP list and a third-party check IP list), decoded from a fixed binary layout. The binary
 * writeObject writes nothing. The config file carries only the DHCP flag, an IP count and at most
 * the master IP. masterIpIndex selects the master address from vecIP.
 */
package rose.res.struct;

import com.rose.config.ConfigFileInput;
import com.rose.config.ConfigFileObject;
import com.rose.config.ConfigFileOutput;
import com.rose.config.ConfigFileStreamFactory;

import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

import rose.res.util.ResString;
import rose.res.util.ResTools;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

public class StructNicInfo extends ResAbstractStruct implements ConfigFileObject {

	public static final String RES_CONFIG_NODE = "NicInfo";
	private static final String RES_CONFIG_IS_DHCP = "isDhcp";
	private static final String RES_CONFIG_IPCOUNT = "ipCnt";
	// 每个MAC地址的长度
	public static final int MAC_ADDR_LEN = 27;
	/**
	 * Width of the inner name field in the binary record; setInnerName accepts only names of
	 * INNERNAME_LEN - 2 = 38 bytes.
	 */
	public static final int INNERNAME_LEN = 40;

	private byte nicId = 0;
	private byte isDhcp = 0;
	private byte ipCount = 0;
	private byte checkInterval = 0;
	/**
	 * Byte length of the display name as stored, two bytes per character.
	 */
	private byte displayNameLen = 0;
	private String macAddr = null;
	private String innerName = null;
	/**
	 * Count of third-party check IPs read from the stream; isExistThirdIP uses it rather than the
	 * vector size.
	 */
	private byte thirdCheckIpListCount = 0;
	private byte pingTimeOut = 0;
	private byte maxMissCnt = 0;
	private byte masterIpIndex = 0;
	private String displayName = null;

	private Vector<StructIpAddr> vecIP = new Vector<StructIpAddr>();
	private Vector<StructIpAddr> vecThirdIP = new Vector<StructIpAddr>();

	public StructNicInfo()
	{
	}

	public void setNicId(byte nicId)
	{
		this.nicId = nicId;
	}

	public int getNicId() {
		return (int) nicId;
	}

	public void setIsDHCP(boolean isDhcp)
	{
		if (isDhcp)
		{
			this.isDhcp = 1;
		}
		else
		{
			this.isDhcp = 0;
		}
	}

	public boolean isDHCP()
	{
		// Only the value 1 counts as DHCP.
		return (this.isDhcp == 1);
	}

	public void setCheckInterval(byte interval)
	{
		this.checkInterval = interval;
	}

	public byte getCheckInterval()
	{
		return this.checkInterval;
	}

	public void setMACAddress(String macAddr)
	{
		// Any string that is not exactly 27 characters is stored as an empty string.
		if (macAddr.length() != MAC_ADDR_LEN)
		{
			this.macAddr = "";
		}
		else
		{
			this.macAddr = macAddr;
		}
	}

	public String getMACAddress()
	{
		return macAddr;
	}

	public void setInnerName(String name)
	{
		// The name must be exactly 38 bytes in the default charset; otherwise it is stored as an
		// empty string.
		if (name.getBytes().length != (INNERNAME_LEN - 2))
		{
			this.innerName = "";
		}
		else
		{
			this.innerName = name;
		}

	}

	public String getInnerName()
	{
		return innerName;
	}

	/**
	 * @param timeout
	 *            the timeout to set
	 */
	public void setPingTimeOut(byte timeout)
	{
		this.pingTimeOut = timeout;
	}

	/**
	 * @return the timeout
	 */
	public byte getPingTimeOut()
	{
		return pingTimeOut;
	}

	/**
	 * @param maxMissCnt
	 *            the maxMissCnt to set
	 */
	public void setMaxMissCnt(byte maxMissCnt)
	{
		this.maxMissCnt = maxMissCnt;
	}

	/**
	 * @return the maxMissCnt
	 */
	public byte getMaxMissCnt()
	{
		return maxMissCnt;
	}

	public void setMasterIpIndex(byte index)
	{
		masterIpIndex = index;
	}

	/**
	 * @return 主IP索引
	 */
	public byte getMasterIpIndex()
	{
		return masterIpIndex;
	}

	public Vector<StructIpAddr> getIpList()
	{
		// Returns the live vector, so callers' changes alter this object.
		return vecIP;
	}

	public Vector<StructIpAddr> getThirdIpList()
	{
		return vecThirdIP;
	}

	public void setDisplayName(String name)
	{
		this.displayName = name;

	}

	public String getDisplayName()
	{
		return this.displayName;
	}

	public String getNicName()
	{
		// The display name wins when set; otherwise the inner name is used.
		if (!ResString.isNull(getDisplayName()))
		{
			return getDisplayName();
		}
		return getInnerName();

	}

	public StructIpAddr getMasterIP() {
		// masterIpIndex must be a valid index into vecIP, or Vector.get throws.
		return vecIP.get(masterIpIndex);
	}

	public String getMasterIPStr(){
		// DHCP is checked first, then an empty list, before indexing the master IP.
		if (isDHCP())
			return "DHCP";

		if (vecIP.size() == 0)
			return "Unknow";

		StructIpAddr ipAddr = (StructIpAddr) vecIP.get(masterIpIndex);
		String addrStr = ipAddr.getIpAddrStr();
		return addrStr;
	}

	public boolean isExistThirdIP()
	{
		return (thirdCheckIpListCount > 0);
	}

	public String getThirdIPList(){
		Iterator<StructIpAddr> itThirdIP = vecThirdIP.iterator();
		StringBuffer buff = new StringBuffer();
		while (itThirdIP.hasNext())
		{
			StructIpAddr ip = itThirdIP.next();
			// Each address is followed by ";", so two addresses give "a;b;".
			buff.append(ip.getIpAddrStr() + ";");
		}
		return buff.toString();
	}

	public boolean isThis(int nicId)
	{
		return (this.nicId == nicId);
	}

	@Override
	public void readObject(RseInputStream in, int osType) throws IOException {
		// Fixed order: five single bytes, 27 MAC bytes, a 40-byte inner name, four more bytes,
		// then the main IPs, the third-party IPs and the display name.
		nicId = in.readByte();
		isDhcp = in.readByte();
		ipCount = in.readByte();
		checkInterval = in.readByte();
		displayNameLen = in.readByte();
		byte[] b = new byte[MAC_ADDR_LEN];
		in.readFully(b);
		// The raw 27 bytes are decoded with the platform default charset.
		macAddr = new String(b);
		innerName = in.readAnsiString(INNERNAME_LEN);
		thirdCheckIpListCount = in.readByte();
		pingTimeOut = in.readByte();
		maxMissCnt = in.readByte();
		masterIpIndex = in.readByte();
		
		for (int i = 0; i < ipCount; i++)
		{
			StructIpAddr ipAddr = new StructIpAddr();
			ipAddr.readObject(in, osType);
			vecIP.add(ipAddr);
		}

		for (int i = 0; i < thirdCheckIpListCount; i++)
		{
			StructIpAddr thirdIpAddr = new StructIpAddr();
			thirdIpAddr.readObject(in, osType);
			vecThirdIP.add(thirdIpAddr);
		}

		// The stored length counts bytes of a two-byte-per-character string, so 20 bytes gives 10
		// characters; it is converted to unsigned before being halved.
		int nameLen = ResTools.byteToUByte(displayNameLen) / 2;
		displayName = in.readUnicodeString(nameLen);
	}

	@Override
	public void writeObject(RseOutputStream out, int osType) throws IOException {
	}

	@Override
	public int readObject(ConfigFileInput in) throws IOException {
		// The config form holds at most one address, the master IP.
		isDhcp = (byte)in.readAttribute(RES_CONFIG_IS_DHCP, 0);
		ipCount = (byte)in.readAttribute(RES_CONFIG_IPCOUNT, 0);
        if (ipCount > 0 && !isDHCP())
        {
            StructIpAddr ipAddr = new StructIpAddr();
        	int ret = ConfigFileStreamFactory.readConfigFileObject(in,
        			"ipAddr", ipAddr);
			if (ret == 0)
			{
				// The single address read becomes the master at index 0.
				masterIpIndex = 0;
	            vecIP.add(ipAddr);
			}
			else if (501 == ret)
			{
				// Result 501 means no address was read, so the count is cleared and reading
				// carries on.
				ipCount = 0;
				ret = 0;
			}
			else
			{
				return ret;
			}
        }
		return 0;
	}

	@Override
	public void writeObject(ConfigFileOutput out) throws IOException {
        out.writeAttribute(RES_CONFIG_IS_DHCP, isDhcp);
        // Writes 1 or 0 instead of the real count, matching the one address that readObject reads
        // back.
        out.writeAttribute(RES_CONFIG_IPCOUNT, ((ipCount > 0)?1:0));
        if (ipCount > 0 && !isDHCP())
        {
        	ConfigFileStreamFactory.writeConfigFileObject(out,
        			"ipAddr", getMasterIP());
        }
	}
	
}
