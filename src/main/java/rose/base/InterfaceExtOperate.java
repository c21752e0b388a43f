/*
 * Callback contract the resource module uses to ask its host application about the cluster:
 * platform type, heartbeats, server lists, node limit and group names. It also uses it to open
 * remote file and folder pickers, place windows and find help pages. The int constants form two
 * independent bit sets: SUPPORT_ values for optional features and FLAG_BIT_HIDE_APP_ values for
 * application items to hide. Each constant is a single bit, so several can be combined into one
 * int with |.
 */
package rose.base;

import java.awt.Component;
import java.awt.Window;
import java.util.Vector;

import rose.res.struct.StructRsbGUID;

public interface InterfaceExtOperate
{
	/**
	 * All 32 bits are set, so as an int this is -1, and ANDing it with any SUPPORT_ bit gives that
	 * bit back.
	 */
	public static final int SUPPORT_FUNC_ALL = 0xffffffff;
	/**
	 * Each feature bit doubles the previous one and no two SUPPORT_ constants share a bit, e.g.
	 * SUPPORT_JUST_MONITOR | SUPPORT_STOR = 0x00000021.
	 */
	public static final int SUPPORT_JUST_MONITOR = 0x00000001;
	public static final int SUPPORT_TIBERO_APP = 0x00000002;
	public static final int SUPPORT_RES_CPU_MEM_MON = 0x00000004;
	public static final int SUPPORT_RES_DELAY_ERROR = 0x00000008;
	public static final int SUPPORT_RES_DEEPIN_MON = 0x00000010;
	public static final int SUPPORT_STOR = 0x00000020;
	public static final int SUPPORT_CHECK_NIC_GROUP = 0x00000040;
	public static final int SUPPORT_NT_STOP_TIMEOUT_FORCE_STOP = 0x00000080;
	public static final int SUPPORT_NT_STOP_DEPENDENT_IN_STOP = 0x00000100;
	public static final int SUPPORT_USER_DEP_MONITOR = 0x00000200;
	public static final int SUPPORT_DISTRIBUTED_RES = 0x00000400;
	public static final int SUPPORT_ONLY_MONITOR_NETWORK = 0x00000800;
	public static final int SUPPORT_HOSPITAL_APP = 0x00001000;
	public static final int SUPPORT_RESTART_OTHER = 0x00002000;
	public static final int SUPPORT_DNS_RESOURCE = 0x00004000;
	public static final int SUPPORT_LINUX_AUTO_DISK = 0x00008000;
	public static final int SUPPORT_LINUX_DISK_LOCK = 0x00010000;
	public static final int SUPPORT_SCRIPT_TEMPLATE = 0x00020000;
	public static final int SUPPORT_SUNYARD = 0x00040000;
	public static final int SUPPORT_HYTERA_BROADBAND_CORE = 0x00080000;
	public static final int SUPPORT_LEAST_ONE_IP_RESOURCE = 0x00100000;
	
	/**
	 * The bits continue without gaps up to 0x02000000 (bit 25); bits 26 to 31 have no named
	 * feature.
	 */
	public static final int SUPPORT_WANXU = 0x00200000;
	public static final int SUPPORT_HANGUO = 0x00400000;
	public static final int SUPPORT_DRCLUSTER = 0x00800000;
	public static final int SUPPORT_HIKVISION = 0x01000000;
	public static final int SUPPORT_SIMBA = 0x02000000;
	
	/**
	 * This set restarts at bit 0, so its values coincide with SUPPORT_ values
	 * (FLAG_BIT_HIDE_APP_IP and SUPPORT_RES_CPU_MEM_MON are both 0x4); the two kinds must be kept
	 * in separate ints.
	 */
	public static final int FLAG_BIT_HIDE_APP_ARBITRAL = 0x00000001;
	public static final int FLAG_BIT_HIDE_APP_VOLUME = 0x00000002;
	public static final int FLAG_BIT_HIDE_APP_IP = 0x00000004;
	public static final int FLAG_BIT_HIDE_APP_DNS = 0x00000008;
	public static final int FLAG_BIT_HIDE_APP_NT = 0x00000010;
	public static final int FLAG_BIT_HIDE_APP_PROCESS = 0x00000020;
	public static final int FLAG_BIT_HIDE_APP_FILE_SHARE = 0x00000040;
	public static final int FLAG_BIT_HIDE_APP_USER_DEFINE = 0x00000080;
	public static final int FLAG_BIT_HIDE_APP_ALIAS = 0x00000100;
	
	public  boolean execAsyncMethod(Window parent, Object target, String methodName, Object args[]);
	public  boolean isWindowsCluster();
	public  boolean isUnixCluster();
	public  boolean isSolarisCluster();
	public  boolean isExistHbtOk();
	public  int getHeartBeatCnt();
	public  Vector<ResHost> getClusterAllServer();
	public  Vector<ResHost> getServerVector();
	public  Vector<ResHost> getRelationServer(ResHost hostSrv);
	public  boolean isHasServerLogonByMonitor(ResHost hostSrv, StructRsbGUID resGuid);
	public  String showRemoteFile(Window parent, ResHost hostSrv, String initialDir);
	public  String showRemoteDir(Window parent, ResHost hostSrv, String initialDir);
	public  String getAppWizardHelpPage();
	public  String getDiskGroupWizardHelpPage();
	public  String getNicGroupWizardHelpPage();
	public  String getResHelpPage();
	public  boolean isRoseCluster();
	public  String getResourceGroupName(ResHost hostSrv, StructRsbGUID resGuid);
	public  int getMaxClusterNode();
	public  void toCenter(Component child, Component parent);
	public  Window getActiveWindow();
	public  InterfaceResConfigPanel getResMonConfig() ;
}
