/*
 * Numeric ids for kernel commands and the messages derived from them. Base request ids are below
 * 64. A response id is the base id plus RSP_MASK (0x2000) and a broadcast id is the base id plus
 * CMD_BCAST_MASK (0x1000), so KERNEL_CMD_CREATE_NIC_GROUP (4) gives response 8196 and broadcast
 * 4100. A second group starting at 32768 stays clear of both masks, and m_uiCmdVersionArray holds
 * one short per base id below 64.
 */
package rose.res.command;

public class ResCmdId
{
	/**
	 * Bit 12 (4096). No base id and no id in the 32768 group has bit 12 or 13 set, so adding a
	 * mask is the same as OR-ing it in, and clearing bits 12 and 13 gives the base id back.
	 */
	public final static int CMD_BCAST_MASK = 0x1000;
	/**
	 * Bit 13 (8192); a response and a broadcast of the same command never collide because each
	 * sets a different bit.
	 */
	public final static int RSP_MASK = 0x2000;
	/**
	 * Zero is reserved as the invalid command and has no response or broadcast form.
	 */
	public final static int KERNEL_CMD_INVALID = 0;
	public final static int KERNEL_CMD_GET_VERSION = 1;
	// nic
	public final static int KERNEL_CMD_GET_NIC_LIST = 2;
	public final static int KERNEL_CMD_GET_NIC_GROUP_LIST = 3;
	public final static int KERNEL_CMD_CREATE_NIC_GROUP = 4;
	public final static int KERNEL_CMD_MODIFY_NIC_GROUP = 5;
	public final static int KERNEL_CMD_DEL_NIC_GROUP = 6;
	// disk
	public final static int KERNEL_CMD_GET_ALL_DISK_LIST = 7;
	public final static int KERNEL_CMD_GET_DISK_GROUP_LIST = 8;
	public final static int KERNEL_CMD_CREATE_DISK_GROUP = 9;
	public final static int KERNEL_CMD_MODIFY_DISK_GROUP = 10;
	public final static int KERNEL_CMD_DEL_DISK_GROUP = 11;
	// sys and nic check
	public final static int KERNEL_CMD_SET_NIC_CHECK_PARAM = 14;
	public final static int KERNEL_CMD_UPDATE_SYS_INFO = 15;
	// res group
	public final static int KERNEL_CMD_MANUAL_CLEAR_ERR_RES = 16;
	public final static int KERNEL_CMD_MANUAL_CLEAR_ABNORM_RES = 17;
	public final static int KERNEL_CMD_CREATE_RES = 18;
	public final static int KERNEL_CMD_MODIFY_RES = 19;
	public final static int KERNEL_CMD_DEL_RES = 20;
	public final static int KERNEL_CMD_ONLINE_RES = 21;
	public final static int KERNEL_CMD_ONLINE_VOLUME_RES = 22;
	public final static int KERNEL_CMD_FORCE_START_RES_GROUP = 23;
	public final static int KERNEL_CMD_OFFLINE_RES = 24;
	public final static int KERNEL_CMD_DETACH_RES = 25;
	public final static int KERNEL_CMD_NIC_STATE_CHANGE = 26;
	public final static int KERNEL_CMD_UPDATE_RES = 27;
	public final static int KERNEL_CMD_RES_STATE_CHANGE = 28;
	public final static int KERNEL_CMD_GET_RES_GROUP_STATUS = 29;
	
	public final static int KERNEL_CMD_RES_APP_UPDATE_BEGIN = 30;	/*应用升级开始命令*/
	public final static int KERNEL_CMD_RES_APP_UPDATE_END = 31;		/*应用升级结束命令*/
	
	//start from 32
	public final static int KERNEL_CMD_GET_RES_GROUP_LIST = 32;
	public final static int KERNEL_CMD_GET_RES_BASE_INFO_LIST = 33;
	public final static int KERNEL_CMD_GET_RES_DETAIL_INFO = 34;
	public final static int KERNEL_CMD_CREATE_RES_GROUP = 35;
	public final static int KERNEL_CMD_DEL_RES_GROUP = 36;
	
	/**
	 * Ids 37 to 47 are left unassigned between the block above and this one.
	 */
	public final static int KERNEL_CMD_DISKLOCKTEST = 48;
	public final static int KERNEL_CMD_EXE_APP_COMMAND = 49;
	public final static int KERNEL_CMD_ENUM_SHARED_DISK = 50;
	public final static int KERNEL_CMD_GET_FILE_SHARE_ACL = 51;
	public final static int KERNEL_CMD_GET_NT_SRV_LIST = 52;
	public final static int KERNEL_CMD_GET_CLUSTER_ACCOUNT = 53;
	public final static int KERNEL_CMD_SET_CLUSTER_ACCOUNT = 54;
	public final static int KERNEL_CMD_GET_AGENT_CONF_FILE = 55;
	public final static int KERNEL_CMD_SET_AGENT_CONF_FILE = 56;
	/**
	 * Not a command but the length of m_uiCmdVersionArray, so valid indexes run from 0 to 63, and
	 * the highest named base id, 56, fits.
	 */
	public final static int KERNEL_CMD_MAX = 64;
	
	/**
	 * One version slot per base command id, indexed by the id itself. It is public, static and
	 * non-final, so any class can read or overwrite entries. Ids from the 32768 group are far past
	 * its length and throw ArrayIndexOutOfBoundsException if used as an index.
	 */
	public static short m_uiCmdVersionArray[];
	static
	{
		m_uiCmdVersionArray = new short[KERNEL_CMD_MAX];
		// Every slot starts at 0, so an id whose version was never set reads as 0.
		for (int i = 0; i < KERNEL_CMD_MAX; i += 1)
		{
			m_uiCmdVersionArray[i] = 0;
		}	
	}
	
	//ntm command
	public final static int KERNEL_CMD_RESTART = 32768;
	/**
	 * 32768 is 0x8000 (bit 15), and this group runs consecutively up to 32774.
	 */
	public final static int KERNEL_CMD_DESTORY = 32769;
	public final static int KERNEL_CMD_HBT_SYNC_STOP = 32770;
	public final static int KERNEL_CMD_REAL_SWITCH_GROUP = 32771;
	public final static int KERNEL_CMD_ONLINE_RES_GROUP = 32772;
	public final static int KERNEL_CMD_SWITCH_RES_GROUP = 32773;
	public final static int KERNEL_CMD_CHANGE_OWNER_ID = 32774;
	// command id for response which is equal to command Id add RSP_MASK
	public final static int RSP_KERNEL_CMD_GET_VERSION	= (KERNEL_CMD_GET_VERSION + RSP_MASK);
	public final static int RSP_KERNEL_CMD_GET_NIC_LIST = (KERNEL_CMD_GET_NIC_LIST + RSP_MASK);
	public final static int RSP_KERNEL_CMD_GET_NIC_GROUP_LIST = (KERNEL_CMD_GET_NIC_GROUP_LIST + RSP_MASK);
	public final static int RSP_KERNEL_CMD_CREATE_NIC_GROUP = (KERNEL_CMD_CREATE_NIC_GROUP + RSP_MASK);
	public final static int RSP_KERNEL_CMD_MODIFY_NIC_GROUP = (KERNEL_CMD_MODIFY_NIC_GROUP + RSP_MASK);
	// disk
	public final static int RSP_KERNEL_CMD_GET_ALL_DISK_LIST = (KERNEL_CMD_GET_ALL_DISK_LIST + RSP_MASK);
	public final static int RSP_KERNEL_CMD_GET_DISK_GROUP_LIST = (KERNEL_CMD_GET_DISK_GROUP_LIST + RSP_MASK);
	public final static int RSP_KERNEL_CMD_CREATE_DISK_GROUP = (KERNEL_CMD_CREATE_DISK_GROUP + RSP_MASK);
	public final static int RSP_KERNEL_CMD_MODIFY_DISK_GROUP = (KERNEL_CMD_MODIFY_DISK_GROUP + RSP_MASK);
	// res
	public final static int RSP_KERNEL_CMD_CREATE_RES = (KERNEL_CMD_CREATE_RES + RSP_MASK);
	public final static int RSP_KERNEL_CMD_MODIFY_RES = (KERNEL_CMD_MODIFY_RES + RSP_MASK);
	// res group
	public final static int RSP_KERNEL_CMD_GET_RES_GROUP_STATUS = (KERNEL_CMD_GET_RES_GROUP_STATUS + RSP_MASK);
	
	//start from 32
	public final static int RSP_KERNEL_CMD_GET_RES_GROUP_LIST = (KERNEL_CMD_GET_RES_GROUP_LIST + RSP_MASK);
	/**
	 * 32, 33 and 34 map to 8224, 8225 and 8226; ids 35 and 36 have no response constant.
	 */
	public final static int RSP_KERNEL_CMD_GET_RES_BASE_INFO_LIST = (KERNEL_CMD_GET_RES_BASE_INFO_LIST + RSP_MASK);
	public final static int RSP_KERNEL_CMD_GET_RES_DETAIL_INFO = (KERNEL_CMD_GET_RES_DETAIL_INFO + RSP_MASK);
	
	/**
	 * Ids 48 to 53 map to 8240 to 8245 and 55 maps to 8247; 54 and 56 have no response constant.
	 */
	public final static int RSP_KERNEL_CMD_DISKLOCKTEST = (KERNEL_CMD_DISKLOCKTEST + RSP_MASK);
	public final static int RSP_KERNEL_CMD_EXE_APP_COMMAND = (KERNEL_CMD_EXE_APP_COMMAND + RSP_MASK);
	public final static int RSP_KERNEL_CMD_ENUM_SHARED_DISK = (KERNEL_CMD_ENUM_SHARED_DISK + RSP_MASK);
	public final static int RSP_KERNEL_CMD_GET_FILE_SHARE_ACL = (KERNEL_CMD_GET_FILE_SHARE_ACL + RSP_MASK);
	public final static int RSP_KERNEL_CMD_GET_NT_SRV_LIST = (KERNEL_CMD_GET_NT_SRV_LIST + RSP_MASK);
	public final static int RSP_KERNEL_CMD_GET_CLUSTER_ACCOUNT = (KERNEL_CMD_GET_CLUSTER_ACCOUNT + RSP_MASK);
	public final static int RSP_KERNEL_CMD_GET_AGENT_CONF_FILE = (KERNEL_CMD_GET_AGENT_CONF_FILE + RSP_MASK);
	
	// broadcast
	public final static int BCAST_KERNEL_CMD_CREATE_NIC_GROUP = (KERNEL_CMD_CREATE_NIC_GROUP + CMD_BCAST_MASK);
	/**
	 * Broadcast ids: 4 + 4096 = 4100, 5 gives 4101 and 6 gives 4102.
	 */
	public final static int BCAST_KERNEL_CMD_MODIFY_NIC_GROUP = (KERNEL_CMD_MODIFY_NIC_GROUP + CMD_BCAST_MASK);
	public final static int BCAST_KERNEL_CMD_DEL_NIC_GROUP = (KERNEL_CMD_DEL_NIC_GROUP + CMD_BCAST_MASK);
	// disk
	public final static int BCAST_KERNEL_CMD_CREATE_DISK_GROUP = (KERNEL_CMD_CREATE_DISK_GROUP + CMD_BCAST_MASK);
	public final static int BCAST_KERNEL_CMD_MODIFY_DISK_GROUP = (KERNEL_CMD_MODIFY_DISK_GROUP + CMD_BCAST_MASK);
	public final static int BCAST_KERNEL_CMD_DEL_DISK_GROUP = (KERNEL_CMD_DEL_DISK_GROUP + CMD_BCAST_MASK);
	// sys and nic check
	public final static int BCAST_KERNEL_CMD_SET_NIC_CHECK_PARAM = (KERNEL_CMD_SET_NIC_CHECK_PARAM+ CMD_BCAST_MASK);
	// res group
	public final static int BCAST_KERNEL_CMD_CREATE_RES = (KERNEL_CMD_CREATE_RES + CMD_BCAST_MASK);
	/**
	 * 18 + 4096 = 4114 above, 19 gives 4115, 20 gives 4116 and 26 gives 4122.
	 */
	public final static int BCAST_KERNEL_CMD_MODIFY_RES = (KERNEL_CMD_MODIFY_RES + CMD_BCAST_MASK); 
	public final static int BCAST_KERNEL_CMD_DEL_RES = (KERNEL_CMD_DEL_RES + CMD_BCAST_MASK);
	public final static int BCAST_KERNEL_CMD_NIC_STATE_CHANGE = (KERNEL_CMD_NIC_STATE_CHANGE + CMD_BCAST_MASK);
	//start from 32
	public final static int BCAST_KERNEL_CMD_CREATE_RES_GROUP = (KERNEL_CMD_CREATE_RES_GROUP + CMD_BCAST_MASK);
	/**
	 * 35 gives 4131 above and 36 gives 4132; the constant after this one uses base id 28, giving
	 * 4124.
	 */
	public final static int BCAST_KERNEL_CMD_DEL_RES_GROUP = (KERNEL_CMD_DEL_RES_GROUP + CMD_BCAST_MASK);
	public final static int BCAST_KERNEL_CMD_RES_STATE_CHANGE = (KERNEL_CMD_RES_STATE_CHANGE + CMD_BCAST_MASK);
}
