/*
 * Holds one NIC group record (a GUID id, a group name, node GUIDs, NIC id bytes and a six-byte
 * MAC) and moves it between a fixed binary stream layout and config-file attributes. The count
 * bytes nicCount, nicGroupNameLen and mNodeCnt are kept in step by the setters and drive sizeof
 * and the binary read and write loops. compareAndFlag records in bitMap which parts differ from
 * another group, and bitMap travels with the binary record. Config-file reading fills
 * configNodeList, which is kept apart from mNodeList.
 */
package rose.res.struct;

import com.rose.config.ConfigFileInput;
import com.rose.config.ConfigFileObject;
import com.rose.config.ConfigFileOutput;
import com.rose.config.ConfigFileStreamFactory;

import java.io.IOException;
import java.util.Vector;

import rose.res.util.ResString;
import rose.res.util.ResTools;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

public class StructNicGroup extends ResAbstractStruct implements ConfigFileObject {

	public static final String RES_CONFIG_NODE = "NicGroup";
	private static final String RES_CONFIG_IP_LIST = "IPList";
	private static final String RES_CONFIG_NODE_CNT = "NodeCnt";
	private static final String RES_CONFIG_GROUP_ID = "nicGroupId";
	private static final String RES_CONFIG_MAC = "mac";
	private static final String RES_CONFIG_NODES = "nodes";
	private static final String RES_CONFIG_GROUP_NAME = "nicGroupName";
	
	/**
	 * Single-bit flags that combine in bitMap, one per part that compareAndFlag found different.
	 */
	public static final int FLAG_GROUP_NAME = 1;
	public static final int FLAG_NODE_INFO = 2;
	public static final int FLAG_NIC_INFO = 4;
	public static final int FLAG_MAC_BIT = 8;
	
	private StructRsbGUID nicGroupId = new StructRsbGUID();
	private short bitMap = 0;
	private byte nicCount = 0;
	/**
	 * Byte length of the name plus one terminator byte, so "abc" gives 4 and a null name gives 0;
	 * lengths above 127 wrap negative and are read back unsigned.
	 */
	private byte nicGroupNameLen = 0;
	/**
	 * Mirrors mNodeList.size(); addNode and setNodeList keep the two in step.
	 */
	private byte mNodeCnt = 0;
	private byte[] macAddr = new byte[6];
	
	private Vector<StructRsbGUID> mNodeList = new Vector<StructRsbGUID>();
	private String nicGroupName = null;
	private byte[] nicIdList = null;
	
	/**
	 * Filled only from config files and written back to them; it is unrelated to mNodeList.
	 */
	private Vector<StructConfigNicGroupNode> configNodeList = new Vector<StructConfigNicGroupNode>();
	
	/**
	 * @return 该结构的大小
	 */
	@Override
	public int sizeof(int osType) {
		// A fixed 16 plus the name length and NIC id count, each passed through getAlignedLen.
		return 16
		+ ResTools.getAlignedLen(nicGroupNameLen)
		+ ResTools.getAlignedLen(nicCount);
	}
	
	public short getBitMap(){
		return bitMap;
	}

	public void setGroupId(StructRsbGUID gid){
		nicGroupId = gid;
	}
	
	public StructRsbGUID getGroupId(){
		return nicGroupId;
	}
	
	public byte[] getMacAddr()
	{
		return macAddr;
	}
	
	public void setMacAddr(byte[] macAddr)
	{
		this.macAddr = macAddr;
	}
	
	public Vector<StructRsbGUID> getNodeList()
	{
		// Returns a copy, so callers cannot grow the list without mNodeCnt following.
		return new Vector<StructRsbGUID>(mNodeList);
	}
	
	public void setNodeList(Vector<StructRsbGUID> nodeList)
	{
		// A null list empties the vector instead of storing null, so loops bounded by mNodeCnt see
		// zero.
		if (null == nodeList)
		{
			mNodeList.clear();
			mNodeCnt = 0;
			return ;
		}
		
		mNodeList = new Vector<StructRsbGUID>(nodeList);
		mNodeCnt = (byte) mNodeList.size();
	}
	

	public void addNode(StructRsbGUID guid)
	{
		mNodeList.addElement(guid);
		mNodeCnt++;
	}

	
	public void setNicGroupName(String name){
		nicGroupName = name;
		// Counts bytes in the platform default charset, plus one for the terminator.
		nicGroupNameLen = (byte) (name == null ? 0 : (name.getBytes().length + 1));
	}
	
	public String getNicGroupName(){
		return nicGroupName;
	}
	
	public void setNicIdList(byte[] list){
		nicIdList = list;
		nicCount = (byte) (list == null ? 0 : list.length);
	}

	public byte[] getNicIdList(){
		return nicIdList;
	}
	
	public boolean isThis(StructRsbGUID groupId){
		return nicGroupId.isEqual(groupId);
	}
	
	public boolean isThis(String groupName){
		return ResString.isEqual(nicGroupName, groupName);
	}
	
	/**
	 * MAC地址长度为6且首字节为偶数
	 */
	public boolean isValidMacAddr(){
		// A first byte that is odd, including odd negative values where % 2 gives -1, is rejected.
		if (null == macAddr || macAddr.length != 6 || macAddr[0] % 2 != 0){
			return false;
		}
		
		return true;
	}
	
	/**
	 * 返回true表示相同
	 * @param item
	 * @return
	 */
	public boolean compareAndFlag(StructNicGroup item){
		// Differences are flagged in bitMap, but a different group id only makes the result false
		// without setting any bit.
		boolean isDiff = false;
	    
		// With no item to compare, every part is flagged as changed and the groups count as
		// different.
		if (null == item){
			bitMap |= FLAG_GROUP_NAME;
			bitMap |= FLAG_NODE_INFO;
			bitMap |= FLAG_NIC_INFO;
			bitMap |= FLAG_MAC_BIT;
			return false;
		}
		
		isDiff = !nicGroupId.isEqual(item.nicGroupId);	
		// Two null names count as equal.
		boolean diffName = !ResString.isEqual(nicGroupName, item.nicGroupName);
		
		boolean diffNic = false;
		int i;
		
		if (nicCount != item.nicCount){
			diffNic = true;
		}
		else{
			// When nicCount is above zero, both nicIdList arrays must hold at least nicCount
			// entries.
			for (i=0; i<nicCount; i++){
				if (nicIdList[i] != item.nicIdList[i]){
					diffNic = true;
					break;
				}
			}
		}
		
		boolean diffMac = false;
		
		// Both macAddr arrays must hold at least six bytes.
		for (i=0; i<6; i++){
			if (macAddr[i] != item.macAddr[i]){
				diffMac = true;
				break;
			}
		}
		
		boolean diffNodeList = (mNodeCnt != item.mNodeCnt);
		
		// Node counts must match, then each of this group's nodes must appear among item's
		// nodes.
		for (i=0; !diffNodeList && i<mNodeCnt; i++){
			int j = 0;
			
			// Because the counts already match, mNodeCnt bounds the scan of item's list too; order
			// is ignored, so [A,B] matches [B,A].
			while(j < mNodeCnt){
				if (mNodeList.get(i).isEqual(item.mNodeList.get(j))){
					break;
				}
				
				j++;
			}
			
			if (j >= mNodeCnt){
				diffNodeList = true;
				break;
			}
		}
		
		// Cleared first so the flags describe only this comparison.
		bitMap = 0;
		
		if (diffName){
			bitMap |= FLAG_GROUP_NAME;
		}
		
		if (diffNic){
			bitMap |= FLAG_NIC_INFO;
		}
		
		if (diffNodeList){
			bitMap |= FLAG_NODE_INFO;
		}
		
		if (diffMac){
			bitMap |= FLAG_MAC_BIT;
		}
		
		// True only when the id and all four parts match; for example, same id but a different
		// name gives false with bitMap = 1.
		isDiff = !isDiff && !diffName && !diffNic && !diffMac && !diffNodeList ;
		
		return isDiff;
	}
	
	/**
	 * 把二进制数据组装成资源结构对象
	 */
	@Override
	public void readObject(RseInputStream in, int osType) throws IOException {
		int i = 0;
		
		// Reads the GUID, bitMap, nicCount, name length, node count, one pad byte and six MAC
		// bytes, then the node GUIDs, the name and the NIC ids; the order must mirror writeObject.
		nicGroupId.readObject(in, osType);
		bitMap = in.readShort();
		nicCount = in.readByte();
		nicGroupNameLen =  in.readByte();
		mNodeCnt = in.readByte();
		in.skipBytes(1);
		in.read(macAddr);
		
		mNodeList.clear();

		for (i=0; mNodeCnt > i; i++){
			StructRsbGUID guid = new StructRsbGUID();
			guid.readObject(in, osType);
			mNodeList.add(guid);
		}
		
		// The length byte is made unsigned first, so names with byte length above 127 still read
		// correctly.
		nicGroupName = in.readAnsiString(ResTools.byteToUByte(nicGroupNameLen));
	
		for (i=0, nicIdList = new byte[nicCount]; i<nicCount; i++){
			nicIdList[i] = in.readByte();
		}
		
		// Skips the alignment padding after the NIC ids so the next record starts where
		// writeObject left off.
		in.skipBytes(ResTools.getPadCount(nicCount));
	}

	@Override
	public void writeObject(RseOutputStream out, int osType) throws IOException {
			
		// Same field order as the binary readObject, with one pad byte after the node count.
		nicGroupId.writeObject(out, osType);
		
		out.writeShort(bitMap);
		out.writeByte(nicCount);
		out.writeByte(nicGroupNameLen);
		out.writeByte(mNodeCnt);
		out.writePadBytes(1);
		out.write(macAddr);

		for(int i=0; i<mNodeCnt; i++){
			mNodeList.get(i).writeObject(out, osType);
		}		
		
		out.writeANSIStringByPad(nicGroupName);
		

		for (int i=0; i<nicCount; i++){
			out.writeByte(nicIdList[i]);
		}
		
		// Pads the NIC id bytes by the same count that readObject skips.
		out.writePadBytes(ResTools.getPadCount(nicCount));
	}
	
	public StructRsbGUID getNode(int index)
	{
		// An index past the count returns null instead of throwing.
		if ((0 == mNodeCnt) || (mNodeCnt <= index))
		{
			return null;
		}
		else
		{
			return mNodeList.elementAt(index);
		}
	}
	
	public int getNodeCnt()
	{
		// Counts above 127 are stored as negative bytes and are reported as zero.
		if (mNodeCnt < 0)
		{
			return 0;
		}
		
		return mNodeCnt;
	}
	
	@Override
	public int readObject(ConfigFileInput in) throws IOException {
		// The current name is the default when the attribute is absent.
		setNicGroupName(in.readAttribute(RES_CONFIG_GROUP_NAME, nicGroupName));
		String id = in.readAttribute(RES_CONFIG_GROUP_ID, "");
		nicGroupId.setGuidString(id);
		// A MAC string that strToByte cannot turn into bytes leaves an all-zero six-byte address.
		macAddr = StructResourceConfig.strToByte(in.readAttribute(RES_CONFIG_MAC, ""));	
		if (macAddr == null)
		{
			macAddr = new byte[6];
		}
		int configNodeCnt = in.readAttribute(RES_CONFIG_NODE_CNT, (int)0);
		configNodeList.clear();
		for (int i = 0; i < configNodeCnt; i++)
		{
			StructConfigNicGroupNode configNode = new StructConfigNicGroupNode();
			int ret = ConfigFileStreamFactory.readConfigFileObject(in,
				"NicGroupNode", configNode);
			// Result 0 keeps the node and 501 skips it; any other code returns at once, leaving
			// configNodeList partly filled.
			if (ret == 0)
			{
				configNodeList.add(configNode);
			}
			else if (501 == ret)
			{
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
        out.writeAttribute(RES_CONFIG_GROUP_NAME, nicGroupName);
        out.writeAttribute(RES_CONFIG_GROUP_ID, nicGroupId.getGuidString());
        out.writeAttribute(RES_CONFIG_MAC, StructResourceConfig.byteToStr(macAddr));
        String str = "";
        for (int i = 0; i < nicCount; i++)
        {
        	str += nicIdList[i];
        	if ((i < (nicCount - 1)))
        	{
        		str += ";";
        	}
        }
        // Only configNodeList is written as child nodes; the count written is its size.
        out.writeAttribute(RES_CONFIG_NODE_CNT, configNodeList.size());
        for (int i = 0; i < configNodeList.size(); i++)
        {
        	ConfigFileStreamFactory.writeConfigFileObject(out,
        			"NicGroupNode", configNodeList.get(i));
        }
	}
	
	/**
	 * 用于配置恢复
	 * @param item
	 * @return
	 */
	public boolean compareForRecover(StructNicGroup item)
	{
		// Compares NIC ids, MAC and nodes like compareAndFlag, but ignores the id and name and
		// leaves bitMap untouched.
		if (null == item)
		{
			return false;
		}
		
		boolean diffNic = false;
		int i;
		
		if (nicCount != item.nicCount){
			diffNic = true;
		}
		else{
			for (i=0; i<nicCount; i++){
				if (nicIdList[i] != item.nicIdList[i]){
					diffNic = true;
					break;
				}
			}
		}
		
		boolean diffMac = false;
		
		for (i=0; i<6; i++){
			if (macAddr[i] != item.macAddr[i]){
				diffMac = true;
				break;
			}
		}
		
		boolean diffNodeList = (mNodeCnt != item.mNodeCnt);
		
		for (i=0; !diffNodeList && i<mNodeCnt; i++){
			int j = 0;
			
			while(j < mNodeCnt){
				if (mNodeList.get(i).isEqual(item.mNodeList.get(j))){
					break;
				}
				
				j++;
			}
			
			if (j >= mNodeCnt){
				diffNodeList = true;
				break;
			}
		}
		
		return (!(diffNic || diffMac || diffNodeList));
	}
	
	/**
	 * Copies this group's data into nicGroup, the target, rather than returning a new object;
	 * configNodeList is not copied.
	 */
	public void clone(StructNicGroup nicGroup)
	{
		nicGroup.bitMap = this.bitMap;
		nicGroup.nicCount = this.nicCount;
		// setGroupId stores the reference, so both groups share one GUID object.
		nicGroup.setGroupId(this.nicGroupId);
		nicGroup.setNicGroupName(this.nicGroupName);
		// setNodeList copies the vector but the GUID elements stay shared.
		nicGroup.setNodeList(this.mNodeList);
		// The target's macAddr must already hold six bytes.
		System.arraycopy(this.macAddr, 0, nicGroup.macAddr, 0, 6);
		if (null != this.nicIdList)
		{
			// Sized from nicCount, which is copied before this step, so the array matches the
			// count.
			nicGroup.nicIdList = new byte[nicGroup.nicCount];
			System.arraycopy(this.nicIdList, 0, nicGroup.nicIdList, 0, this.nicCount);
		}
	}
	
	public void setConfigNodeList(Vector<StructConfigNicGroupNode> configNodeList) {
		// Stores the caller's vector itself, unlike the getter, which returns a copy.
		this.configNodeList = configNodeList;
	}
	
	public Vector<StructConfigNicGroupNode> getConfigNodeList() {
		return new Vector<StructConfigNicGroupNode>(configNodeList);
	}
	
}
