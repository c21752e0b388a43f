/*
 * Holds the client's feature switches, numeric limits, layout metrics, colors and command IDs as
 * static fields, most of them computed at class load from RoseProduct constants. Each isOem flag
 * compares RoseProduct.OEM_DEF with one or two values, and later defaults, gaps and feature flags
 * pick their values from those flags through ternaries. Java runs static initializers in textual
 * order, so a field can only build on fields declared above it. Non-final flags may be reassigned
 * at runtime, but each final field that read them keeps the value computed at load. Two static
 * methods choose default service start and stop timeouts from a name prefix, and a static frame
 * slot is read and written through a getter and setter.
 */
package sys;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JFrame;

/**
 * Every member is static and there are no instance fields, so callers use these values through the
 * class name and an instance would carry no state.
 */
public class RoseConst
{
	//是否支持调试
	public final static boolean SUPPORT_DEBUG				= false;

	//应用程序框架窗口
	public static JFrame rootFrame = null;

	// Product 最低版本号
	public final static String PRODUCT_MIN_VERSION			= "MinVersion";

	public static int U8_STR_LENGTH_MAX						= 254;
	/**
	 * Must stay declared above the next line, which reads it during class initialization; a field
	 * declared below would not yet hold its value at that point.
	 */
	public static int MIRRORHA_COMM_STRUCT_VER				= 22;
	/**
	 * Packs two parts into one int: RoseProduct.MIRRORHA_VERSION_COMMNO_MASK shifted into the
	 * upper 16 bits and MIRRORHA_COMM_STRUCT_VER (22, hex 0x16) in the lower 16. With a product
	 * value of 1 the result would be 0x00010016, which is 65558. The struct version has to stay
	 * below 65536 to remain in its own half. The value is computed once at load, so reassigning
	 * MIRRORHA_COMM_STRUCT_VER later leaves this field unchanged.
	 */
	public static int MIRRORHA_VERSION_COMMUNICATION_NO	= (RoseProduct.MIRRORHA_VERSION_COMMNO_MASK << 16) | (RoseConst.MIRRORHA_COMM_STRUCT_VER);

	//客户OEM定制化
	public static boolean isOemNone		= (RoseProduct.OEM_DEF == 16);
	/**
	 * OEM_DEF 27 and OEM_DEF 42 (the next line) are tested separately, so these two flags are
	 * never true together. Of the flags that test a single value, at most one is true for a given
	 * OEM_DEF.
	 */
	public static boolean isOemAnchor	= (RoseProduct.OEM_DEF == 27);
	public static boolean isOemDRAnchor	= (RoseProduct.OEM_DEF == 42);
	public static boolean isOemTDWY		= (RoseProduct.OEM_DEF == 8);
	/**
	 * Starts true, and isReplicator on the next line reads it during class load, so isReplicator
	 * comes out true whatever RoseProduct.SUPPORT_PLUS_VIEW holds. Setting this flag false
	 * afterwards does not recompute isReplicator.
	 */
	public static boolean isCenterViewRep	= true;
	public static boolean isReplicator = isCenterViewRep || (RoseProduct.SUPPORT_PLUS_VIEW == 1);

	public static boolean isOemTeleSky	= (RoseProduct.OEM_DEF == 14);
	public static boolean isOemNic		= (RoseProduct.OEM_DEF == 11);
	public static boolean isOemTxt		= (RoseProduct.OEM_DEF == 12);
	public static boolean isOemRtx		= (RoseProduct.OEM_DEF == 4);
	public static boolean isOemK3		= (RoseProduct.OEM_DEF == 5);
	public static boolean isOEMHytera	= (RoseProduct.OEM_DEF == 9);
	/**
	 * Matches two values, 18 and 31. Because isOemHIK_Kylin also tests 31, a build with OEM_DEF 31
	 * has both flags true, and isSupportSimpleConfig further down starts true as well.
	 */
	public static boolean isOemHIK		= (RoseProduct.OEM_DEF == 18 || RoseProduct.OEM_DEF == 31);
	public static boolean isOemRepHIK	= (RoseProduct.OEM_DEF == 41);
	/**
	 * Tests 19, a value isOemHIK does not include, so this flag and isOemHIK are never both true.
	 * It turns SUPPORT_SELECT_ACCOUNT_TYPE off.
	 */
	public static boolean isOemHIK_MINI = (RoseProduct.OEM_DEF == 19);
	public static boolean isOemHIK_Kylin = (RoseProduct.OEM_DEF == 31);
	public static boolean isOemGospell	= (RoseProduct.OEM_DEF == 34);
	public static boolean isCAIBAO		= (RoseProduct.OEM_DEF == 20);
	/**
	 * Feeds several derived values below: the service check interval default (5 instead of 10),
	 * the optimized-view icon height (38 instead of 32), isSupportCrossServerRestore, and
	 * SUPPORT_SELECT_ACCOUNT_TYPE, which it turns off.
	 */
	public static boolean isOemKorea	= (RoseProduct.OEM_DEF == 21);
	/**
	 * This flag and the next one, together with isOemAnchor, drive the chained choice of
	 * PROC_RES_WAIT_TIME_DEF; since they test different values (22, 26, 27) at most one of them
	 * applies.
	 */
	public static boolean isOemGoldWind	= (RoseProduct.OEM_DEF == 22);
	public static boolean isOemZhongKong= (RoseProduct.OEM_DEF == 26);

	public static boolean isOemRunChen	= (RoseProduct.OEM_DEF == 23);
	public static boolean isOemKunLong	= (24 == RoseProduct.OEM_DEF);
	public static boolean isOemGuoTai	= (RoseProduct.OEM_DEF == 25);
	public static boolean isOemThunder	= (RoseProduct.OEM_DEF == 28);
	public static boolean isOemYG		= (RoseProduct.OEM_DEF == 30);
	/**
	 * Used by isSupportOwnerStandby and defaultValueOfDiffVerify below.
	 */
	public static boolean isOemNuctech	= (RoseProduct.OEM_DEF == 32);
	/**
	 * Declared before isSupportSysersMonitor and isSupportStatusLog, which read it and are forced
	 * false when OEM_DEF is 33, whatever their own RoseProduct switches hold.
	 */
	public static boolean IS_OEM_DAHUA	= (33 == RoseProduct.OEM_DEF);
	public static boolean isOemWHRT		= (36 == RoseProduct.OEM_DEF);
	public static boolean isOemSunYard	= (39 == RoseProduct.OEM_DEF);
	public static boolean isOemWanXu	= (RoseProduct.OEM_DEF == 40);
	public static boolean isOemSimba	= (RoseProduct.OEM_DEF == 43);
	/**
	 * Any nonzero value enables this, -1 included, unlike the lines that require exactly 1.
	 */
	public static boolean isSupportVirtualMacAddress = (RoseProduct.SUPPORT_VIRTUAL_MAC != 0);
	/**
	 * True only for OEM_DEF 32 with SUPPORT_GLOBAL_MODULE equal to 0. isSupportGlobalModule below
	 * tests SUPPORT_GLOBAL_MODULE != 0, so these two flags are never true together.
	 */
	public static boolean isSupportOwnerStandby = isOemNuctech && (RoseProduct.SUPPORT_GLOBAL_MODULE == 0);

	//OEM兼容VM的宏，只在代码中使用，新增的平台VM版本不需要修改下面代码
	public static final boolean PRODUCT_VM = false;
	//支持新VM版本图片风格的分发版本
	public final static boolean PRODUCT_VM_NEW_PIC = ("Rep".equals("VM"));//新图片风格的VM版本
	/**
	 * Compares two different fixed literals, as PRODUCT_VM_NEW_PIC does, so both are false as
	 * written. OPTIMIZE_VIEW_APP_SERVICE_WIDTH and OPTIMIZE_VIEW_APP_SERVICE_HEIGHT read
	 * PRODUCT_VM_NEW_PIC, and ADD_EXTRA_COLOR_AROUND_JOB_SELECT_BACKGROUND reads this flag, so
	 * each takes its non-VM branch.
	 */
	public final static boolean IS_VM_PRODUCT = ("Rep".equals("VM"));//包含新老图片风格版本，VM发布版本号为"VM"

	/**
	 * These three switches need exactly 1; 0, -1 or any other value leaves the feature off.
	 */
	public final static boolean SUPPORT_CLUSTER_BREVIARY	= (1 == RoseProduct.SUPPORT_CLUSTER_BREVIARY);
	public final static boolean SUPPORT_SHOW_CLUSTER_NAME	= (1 == RoseProduct.SUPPORT_SHOW_CLUSTER_NAME);
	public final static boolean SUPPORT_GROUPING_HOST		= (1 == RoseProduct.SUPPORT_GROUPING_HOST);

	/**
	 * Any nonzero value enables IPv6 support, -1 included.
	 */
	public final static boolean isSupportIPV6				= RoseProduct.SUPPORT_IPV6 != 0;
	/**
	 * Both switches must equal exactly 1; if either is 0 or -1 the flag is false.
	 */
	public final static boolean isSupportAliasFileShared	= ((RoseProduct.SUPPORT_ALIAS == 1) && (RoseProduct.SUPPORT_FILESHARE == 1));
	/**
	 * !(x == 0) is the same test as x != 0, so a value of -1 still enables shared disks.
	 */
	public final static boolean isSupportShareDisk			= !(RoseProduct.SUPPORT_SHARED_DISK == 0);
	/**
	 * The double negative reduces to SUPPORT_ARBITRAL_DISK == 1, so 0, 2 or -1 all give false.
	 * Each !(... != 1) line down to isSupportJobBind reduces the same way.
	 */
	public final static boolean isSupportArbitralDisk		= !(RoseProduct.SUPPORT_ARBITRAL_DISK != 1);
	/**
	 * The hide flags are computed independently of the support flags above, so a disk type can be
	 * supported and hidden at the same time.
	 */
	public final static boolean isHideShareDisk				= (RoseProduct.HIDE_SHARED_DISK == 1);
	public final static boolean isHideArbitralDisk			= (RoseProduct.HIDE_ARBITRAL_DISK == 1);
	public final static boolean isSupportAppendAPP			= !(RoseProduct.SUPPORT_APPEND_APP != 1);
	/**
	 * True only when SUPPORT_SYSRES_MONITOR is exactly 1 and OEM_DEF is not 33.
	 */
	public final static boolean isSupportSysersMonitor		= !(RoseProduct.SUPPORT_SYSRES_MONITOR != 1) && !IS_OEM_DAHUA;
	public final static boolean isSupportRS232				= !(RoseProduct.SUPPORT_RS232 != 1);
	public final static boolean isUse3X3HBT					= !(RoseProduct.USE_3X3_HBT != 1);
	public final static boolean isSupportSnapshot			= !(RoseProduct.SUPPORT_SNAPSHOT != 1);
	public final static boolean isSupportSnapshotAdvance	= !(RoseProduct.SUPPORT_SNAPSHOT_ADVANCE != 1);
	public final static boolean isNeedActiveIP				= !(RoseProduct.FORCE_CONFIG_ACTIVE_IP != 1);
	public final static boolean isSupportMuitlCluster		= !(RoseProduct.REMOTE_CLUSTER_MODULE != 1);
	public final static boolean isSupportJobBind			= !(RoseProduct.SUPPORT_JOB_BIND_BETWEEN_CLUSTER != 1);
	/**
	 * Non-final and starts true; no RoseProduct switch feeds it in this class.
	 */
	public static boolean isSupportSourceIp					= true;
	/**
	 * Any nonzero value turns server log viewing on.
	 */
	public final static boolean isSupportViewServerLog		= RoseProduct.SUPPORT_VIEW_SERVER_LOG != 0;

	public final static boolean isSupportMultiLanguage		= RoseProduct.SUPPORT_MUTI_LANGUAGE != 0;
	/**
	 * Non-final with a fixed starting value; it can be reassigned after load.
	 */
	public static boolean isSupportChinese	= true;

	// 是否支持向导跳转到远程配置引导界面
	public final static boolean isSupportWizardRemoteMode	= (0 != RoseProduct.SUPPORT_WIZARD_REMOTE_MODE);

	/**
	 * Any nonzero switch value, -1 included, turns third-party IP checks on; the THIRD_IP_* limits
	 * further down give their ranges.
	 */
	public final static boolean isSupportThirdPartIP	= !(RoseProduct.SUPPORT_THIRD_PART_IP == 0);	//第三方HBT检测
	/**
	 * Non-final, so it can be changed at runtime; only code reading it after the change sees the
	 * new value.
	 */
	public static boolean isSupportReplaceIP			= !(RoseProduct.SUPPORT_REPLACE_IP == 0);		//切换IP地址
	public final static boolean isSupportExtendParam	= (RoseProduct.SUPPORT_REMOTE_REPLICATION_DATA == 1);
	public final static boolean isSupportSampleConfig	= false;	//支持样板机配置
	public final static boolean isSupportIntelligentTech	= (RoseProduct.SUPPORT_INTELLIGENT_TECH == 1);//智能工作模式
	/**
	 * Needs SUPPORT_DIFF_SYNC at exactly 1 and HIDE_DIFF_SYNC at exactly 0. It is non-final, and
	 * defaultValueOfDiffVerify below is a separate flag that depends only on OEM_DEF.
	 */
	public static boolean isSupportDifVerify		= !(RoseProduct.SUPPORT_DIFF_SYNC != 1) && (RoseProduct.HIDE_DIFF_SYNC == 0);
	public final static boolean		isSupportSyncDelOrpan = !(RoseProduct.SUPPORT_SYNC_DEL_ORPHAN != 1);
	public static final boolean isSupportStandbyReplace		= RoseProduct.SUPPORT_STANDBY_REPLACE == 1;
	public static final boolean isSupportMultiConnect = RoseProduct.SUPPORT_MULTI_CONNECT == 1;
	public static final boolean isSupportProcRes	= !(RoseProduct.SUPPORT_PROC_RES != 1);
	public static final boolean isSupportStatusLog  = !(RoseProduct.SUPPORT_STATUS_LOG != 1) && !IS_OEM_DAHUA;//不能使用小于和大于，因为不存在的项为-1
	public static final boolean isSupportCenterLicense = !(RoseProduct.SUPPORT_CENTER_LICENSE != 1);
	public static final boolean isSupportJobMutex		= !(RoseProduct.SUPPORT_JOB_MUTEX_PAIR != 1);//数据互斥
	public static final boolean isSupportJobUpgrade		= (1 == RoseProduct.SUPPORT_JOB_UPGRADE);//全量升级
	/**
	 * Depends only on OEM_DEF (28 or 21), not on any RoseProduct feature switch.
	 */
	public static final boolean isSupportCrossServerRestore = ((isOemThunder)||(isOemKorea));//异机恢复

	//启用弹性扩展的拉起监控功能，对应服务界面的运行进程监控
	//启用该功能后，服务拉起条件除了原始的条件（看门狗条件，后台检查条件），还会在这个功能运行进程数为零时拉起
	public static final boolean isSupportExtendAppJustMonitor = false;
	public static final boolean isSupportNAT					= (1 == RoseProduct.SUPPORT_NAT); //NAT模式

	//删除了R3/R3MI/R3MN类型的License，只支持定制化后的类型
	public static final boolean ONLY_SUPPORT_CENTER_LIC		= (RoseProduct.ONLY_SUPPORT_CENTER_LIC == 1);
	//支持切换默认源双机绕过决策ip和时间
	public static boolean isSupportDecSwitchTime    = (RoseProduct.SUPPORT_DEC_SWITCH_TIME ==1);

  	// 省略匹配
    public final static String Type_TXT = "RTX";
    /**
     * Holds the same text as Type_TXT, but getNTServiceDefaultStopTimeOut tests only Type_TXT.
     */
    public final static String Nt_Rtx = "RTX";
    public final static String Nt_Rtx_config = "Config";

		//******************************************************************************************************************//
    public final static int	PRIVATE_NET_NAME_MAX_LEN	= 32;
    public final static int	PRIVATE_NET_MAX_COUNT       = 3;

    /**
     * When isSupportDecSwitchTime is true, every private-net and data default in this group
     * becomes 2; otherwise this local miss default is 3. isSupportDecSwitchTime is non-final but
     * is read here only once, at load, so reassigning it later leaves these defaults unchanged.
     */
    public final static int	PRIVATE_NET_LOCAL_MAX_MISS_DEF		 = (isSupportDecSwitchTime ? (2) : (3));
    public final static int	PRIVATE_NET_LOCAL_MAX_MISS_MAX		 = 30;
    public final static int	PRIVATE_NET_LOCAL_MAX_MISS_MIN		 = 2;
    /**
     * Three-way choice: 2 with isSupportDecSwitchTime, else 3 when OEM_DEF is 9, else 5. Each
     * outcome stays within MIN 2 and MAX 30.
     */
    public final static int	PRIVATE_NET_REMOTE_MAX_MISS_DEF		 = (isSupportDecSwitchTime ? (2) : ((isOEMHytera ? 3 : 5)));
    public final static int	PRIVATE_NET_REMOTE_MAX_MISS_MAX	     = 30;
    public final static int	PRIVATE_NET_REMOTE_MAX_MISS_MIN		 = 2;
    /**
     * Same three-way choice as the remote miss default; the lowest outcome, 2, is still above MIN
     * 1.
     */
    public final static int	PRIVATE_NET_LOCAL_CHECK_INTERVAL_DEF = (isSupportDecSwitchTime ? (2) : ((isOEMHytera ? 3 : 5)));
    public final static int	PRIVATE_NET_LOCAL_CHECK_INTERVAL_MAX = 30;
    public final static int	PRIVATE_NET_LOCAL_CHECK_INTERVAL_MIN = 1;
    /**
     * Only two outcomes here, 2 or 5, with no OEM branch.
     */
    public final static int	PRIVATE_NET_REMOTE_CHECK_INTERVAL_DEF= (isSupportDecSwitchTime ? (2) : 5);
    public final static int	PRIVATE_NET_REMOTE_CHECK_INTERVAL_MAX= 30;
    public final static int	PRIVATE_NET_REMOTE_CHECK_INTERVAL_MIN= 1;

    /**
     * The data defaults follow the same choices as the private-net defaults above, but both miss
     * maximums are 60 instead of 30 while the interval maximums stay at 30.
     */
    public final static int    DATA_LOCAL_MAX_MISS_DEF              = (isSupportDecSwitchTime ? (2) : (3));
    public final static int    DATA_LOCAL_MAX_MISS_MAX              = 60;
    public final static int    DATA_LOCAL_MAX_MISS_MIN              = 2;
    public final static int    DATA_REMOTE_MAX_MISS_DEF             = (isSupportDecSwitchTime ? (2) : ((isOEMHytera ? 3 : 5)));
    public final static int    DATA_REMOTE_MAX_MISS_MAX             = 60;
    public final static int    DATA_REMOTE_MAX_MISS_MIN             = 2;
    public final static int    DATA_LOCAL_CHECK_INTERVAL_DEF        = (isSupportDecSwitchTime ? (2) : ((isOEMHytera ? 3 : 5)));
    public final static int    DATA_LOCAL_CHECK_INTERVAL_MAX        = 30;
    public final static int    DATA_LOCAL_CHECK_INTERVAL_MIN        = 1;
    public final static int    DATA_REMOTE_CHECK_INTERVAL_DEF       = (isSupportDecSwitchTime ? (2) : 5);
    public final static int    DATA_REMOTE_CHECK_INTERVAL_MAX       = 30;
    public final static int    DATA_REMOTE_CHECK_INTERVAL_MIN       = 1;

    /**
     * The default equals the maximum, 99, and the range starts at 0.
     */
    public final static int PRIVATE_NET_PRIORITY_DEF= 99;
    public final static int PRIVATE_NET_PRIORITY_MAX = 99;
    public final static int PRIVATE_NET_PRIORITY_MIN = 0;

    /**
     * The default 3000 lies inside the MIN/MAX pair below.
     */
    public final static int PRIVATE_NET_PORT_DEF = 3000;
    public final static int PRIVATE_NET_PORT_MAX = 65535;
    /**
     * MIN 1025 and MAX 65535 keep the range above 1023 and within the 16-bit port number space.
     */
    public final static int PRIVATE_NET_PORT_MIN = 1025;

    /**
     * Caps the number of app services; names are limited to 31 characters, the same limit as
     * GLOBAL_NAME_MAX_LEN and GROUP_NAME_MAX_LEN.
     */
    public final static int	APP_SERVICE_MAX_COUNT 				= 8;
    public final static int APP_SERVICE_NAME_MAX_LEN			= 31;
    //全局名字,相关名字的最大长度
	public  final static int GLOBAL_NAME_MAX_LEN 				= 31;

	public final static int	GROUP_NAME_MAX_LEN					= 31;

    public final static int	APP_SERVICE_GROUP_ID_DEF 			= 0;
    /**
     * Group IDs run from 0 to 255, and the default is the lowest one.
     */
    public final static int	APP_SERVICE_GROUP_ID_MAX 			= 255;
    public final static int	APP_SERVICE_GROUP_ID_MIN 			= 0;

    public final static int APP_SERVICE_AGENT_TIME_OUT_DEF 		= 20;
    public final static int APP_SERVICE_AGENT_TIME_OUT_MAX 		= 1000;
    /**
     * A minimum of 0 is allowed here, unlike the start and stop timeouts below, which start at 10.
     */
    public final static int APP_SERVICE_AGENT_TIME_OUT_MIN 		= 0;

    /**
     * OEM_DEF 8 raises both the start and the stop default to 320; other builds get 150 for start
     * and 80 for stop. All of them lie inside their MIN 10 and MAX.
     */
    public final static int APP_SERVICE_START_TIME_OUT_DEF 		= (isOemTDWY ? 320 : 150);
    public final static int APP_SERVICE_START_TIME_OUT_MAX 		= 3650;
    public final static int APP_SERVICE_START_TIME_OUT_MIN 		= 10;

    public final static int APP_SERVICE_STOP_TIME_OUT_DEF 		= (isOemTDWY ? 320 : 80);
    /**
     * The stop maximum (3600) differs from the start maximum (3650), so each value must be checked
     * against its own pair.
     */
    public final static int APP_SERVICE_STOP_TIME_OUT_MAX 		= 3600;
    public final static int APP_SERVICE_STOP_TIME_OUT_MIN 		= 10;

    /* 增加一一个对应于Group关联的时间上限 */
    public final static int PROC_RES_WAIT_TIME_MAX         	= 3600;
    /**
     * The chained ternary is tested in order: OEM_DEF 22 gives 3, else 26 gives 0, else 27 gives
     * 2, else 30. The field is non-final, so the value can be replaced after load, and the range
     * is 0 to 3600.
     */
    public static int PROC_RES_WAIT_TIME_DEF      	    = ((isOemGoldWind) ? 3 : (isOemZhongKong) ? 0 : (isOemAnchor) ? 2 : 30);
    public final static int PROC_RES_WAIT_TIME_MIN			= 0;

    /**
     * The default is 5 for OEM_DEF 21 and 10 otherwise, inside the 1 to 120 range.
     */
    public final static int APP_SERVICE_CHECK_INTERVAL_DEF 		= (isOemKorea ? 5 : 10);
    public final static int APP_SERVICE_CHECK_INTERVAL_MAX 		= 120;
    public final static int APP_SERVICE_CHECK_INTERVAL_MIN 		= 1;

    /**
     * The default of 3 restarts sits inside 0 to 5; 0 is allowed.
     */
    public final static int	APP_SERVICE_RESTART_TIMES_DEF 		= 3;
    public final static int	APP_SERVICE_RESTART_TIMES_MAX 		= 5;
    public final static int	APP_SERVICE_RESTART_TIMES_MIN 		= 0;

    //拉起应用时延
    public final static int RESTART_DELAY_TIME_DEF 				= (isOemAnchor ? 10 : 0);
    public final static int RESTART_DELAY_TIME_MIN 				= 0;
    /**
     * The delay default is 10 for OEM_DEF 27 and 0 otherwise, within 0 to 255.
     */
    public final static int RESTART_DELAY_TIME_MAX 				= 255;

    /**
     * The recovery default of 600 lies inside the 1 to 3600 range.
     */
    public final static int	APP_SERVICE_RECOVER_TIMEOUT_DEF	 	= 600; //恢复超时
    public final static int	APP_SERVICE_RECOVER_TIMEOUT_MAX 	= 3600;
    public final static int	APP_SERVICE_RECOVER_TIMEOUT_MIN 	= 1;

    //仲裁盘检测超时时间
    public final static int ARBITRAL_CHECK_TIMEOUT_DEF 			= 10;

    /**
     * The start and stop ranges both run from 0 to 600; the private defaults below (120, 300, 180,
     * 40) all fall inside them.
     */
    public final static int NT_SERVICE_START_TIME_OUT_MAX 		= 600;
    public final static int NT_SERVICE_START_TIME_OUT_MIN 		= 0;

    public final static int NT_SERVICE_STOP_TIME_OUT_MAX 		= 600;
    public final static int NT_SERVICE_STOP_TIME_OUT_MIN 		= 0;

    /**
     * Priorities run from 1 to 100, so 0 is out of range here, unlike PRIVATE_NET_PRIORITY_MIN.
     */
    public final static int NT_SERVICE_PRIORITY_MIN				= 1;
    public final static int NT_SERVICE_PRIORITY_MAX				= 100;

    /**
     * Being private, these defaults are reached only through getNTServiceDefaultStartTimeOut and
     * getNTServiceDefaultStopTimeOut at the end of the class.
     */
    private static final int NT_SERVICE_START_TIME_OUT_OTHER_DEF 	= 120;
    private static final int NT_SERVICE_START_TIME_OUT_ORACLE_DEF	= 300;

    private static final int NT_SERVICE_STOP_TIME_OUT_OTHER_DEF 	= 120;
    private static final int NT_SERVICE_STOP_TIME_OUT_ORACLE_DEF 	= 180;
    private static final int NT_SERVICE_STOP_TIME_OUT_RTX_DEF 		= 40;

    // 第三方检测参数
    public final static int THIRD_IP_LOST_DEF      	= 3;
    /**
     * Loss counts run from 0 to 20, with a default of 3.
     */
    public final static int THIRD_IP_LOST_MIN		= 0;
    public final static int THIRD_IP_LOST_MAX   	= 20;

    /**
     * Timeouts run from 0 to 10, with a default of 1.
     */
    public final static int THIRD_IP_TIMEOUT_DEF	= 1;
    public final static int THIRD_IP_TIMEOUT_MIN	= 0;
    public final static int THIRD_IP_TIMEOUT_MAX    = 10;

    //停止超时
    public final static int SHUTDOWN_TIMEOUT_DEF    = (isOEMHytera ? (15) : (45));
    /**
     * The default declared just above is 15 for OEM_DEF 9 and 45 otherwise, and both lie within
     * MIN 10 and MAX 10000.
     */
    public final static int SHUTDOWN_TIMEOUT_MIN    = 10;
    public final static int SHUTDOWN_TIMEOUT_MAX    = 10000;

	/**
	 * 45 for OEM_DEF 9 and 120 otherwise; there is no MIN/MAX pair for this value.
	 */
	public final static int SHUTTAKE_TIMEOUT_GLOBAL_DEF    = (isOEMHytera ? (45) : (120));

    //失败切换所需的dataset差异
    public final static int DATA_DIFFERENCE_DEF     = 1;
    public final static int DATA_DIFFERENCE_MIN     = 1;
    /**
     * 2147483647 equals Integer.MAX_VALUE, so no int value exceeds this maximum and only the
     * minimum of 1 restricts input.
     */
    public final static int DATA_DIFFERENCE_MAX     = 2147483647;

    /**
     * Defaults to 30, inside the 1 to 65535 range.
     */
    public final static int DATA_UPDATE_TIMEOUT_DEF = 30;
    public final static int DATA_UPDATE_TIMEOUT_MIN = 1;
    public final static int DATA_UPDATE_TIMEOUT_MAX = 65535;

    //聚焦相关:
    public static final int FOCUS_CMD_ARG_MASK		= 0xFF000000;
    /**
     * A focus command packs an argument in the top byte (the mask declared just above) and an
     * object ID in the low 16 bits; bits 16 to 23 are covered by neither mask. For example,
     * argument 2 with object 42 is (2 << 24) | 42 = 0x0200002A, and 0x0200002A & 0x0000FFFF gives
     * 42 back.
     */
    public static final int FOCUS_CMD_OBJ_MASK		= 0x0000FFFF;
    /**
     * After masking, shift with >>> 24 to get the argument as 0 to 255; >> would sign-extend when
     * the top bit is set, so 0x80000000 >> 24 gives -128 instead of 128.
     */
    public static final int FOCUS_CMD_ARG_OFFSET	= 24;

    /**
     * Zero is reserved for all objects, so the specific IDs start at 1.
     */
    public static final int OBJECT_ID_ALL					 = 0;
    public static final int OBJECT_ID_BRING_IN				 = 1;
    public static final int OBJECT_ID_BRING_OUT				 = 2;
    public static final int OBJECT_ID_TAKE_OVER				 = 3;
    public static final int OBJECT_ID_FAIL_OVER				 = 4;
    /**
     * 42 sits outside the run of 1 to 5 around it; new IDs have to be checked against every value
     * in the class, not just their neighbours.
     */
    public static final int OBJECT_ID_SWITCH_BACK			 =42;
    public static final int OBJECT_ID_DELETE				 = 5;
    //表示流引擎和并行引擎的备份还原
	public static final int OBJECT_ID_BACKUP                 = 500;
    public static final int OBJECT_ID_MODIFY_OR_PREVIEW		 = 6;
    public static final int OBJECT_ID_SELECT_DATA_SOURCE	 = 7;

    public static final int OBJECT_ID_FORCE_START			 = 8;
    /**
     * The force-related IDs use 80, 81 and 82 instead of continuing from 8.
     */
    public static final int OBJECT_ID_FORCE_START_EX         =82;
    public static final int OBJECT_ID_FORCE_STOP			 =80;
    public static final int OBJECT_ID_FORCE_DETACH			 =81;	//强制解绑(只对m2测试)

    public static final int OBJECT_ID_FULL_MIRROR_START		 = 9;
    public static final int OBJECT_ID_FULL_MIRROR_STOP		 =10;
    public static final int OBJECT_ID_FULL_MIRROR_PAUSE		 =11;
    public static final int OBJECT_ID_FULL_MIRROR_RESUME    =12;

    public static final int OBJECT_ID_VERIFY_START			 =13;
    public static final int OBJECT_ID_VERIFY_STOP			 =14;

    public static final int OBJECT_ID_TARGET_WRITE_DISK_PAUSE	=15;
    public static final int OBJECT_ID_TARGET_WRITE_DISK_RESUME	=16;
    public static final int OBJECT_ID_TRANSMIT_PAUSE	= 17;
	public static final int OBJECT_ID_TRANSMIT_RESUME	= 18;
	//详细界面
    public static final int OBJECT_ID_MN_FULL_MIRROR	= 19;
    public static final int OBJECT_ID_MN_VERIFY			= 20;
    public static final int OBJECT_ID_MN_TRANSMIT		= 21;
    public static final int OBJECT_ID_MN_TARGET_WRITE_DISK	= 22;
    public static final int OBJECT_ID_MN_ABOUT_CONN		= 23;

    public static final int OBJECT_ID_MN_ABOUT_APP_SERVICE	=24;
    public static final int OBJECT_ID_MI_SWITCH				=25;
    public static final int OBJECT_ID_EXTEND_PARAM			=26;
    public static final int OBJECT_ID_MI_APPEND_APP			=27;            //追加应用

    public static final int OBJECT_ID_MI_UPDATE_START		=28;
    public static final int OBJECT_ID_MI_UPDATE_FINISH		=29;
    public static final int OBJECT_ID_MI_UPDATE				=30;

    public static final int OBJECT_ID_CLEAR_ERROR_FLAG		=31;
    public static final int OBJECT_ID_DETACH				=32;    //绑定解除
    
    //资源监控界面，聚焦ID
    public static final int OBJECT_ID_REAL_TIME_RES_MON 	= 0x50;//80   //实时资源监控
    public static final int OBJECT_ID_HISTORY_RES_MON		= 0x51;//81   //历史资源监控

    public static final int OBJECT_ID_CREATE_HBT          	= 30;
    public static final int OBJECT_ID_CREATE_APP_SERVICE	= 32;

    public static final int OBJECT_ID_CHANGE_SERVER_POSITION    =33;
    public static final int OBJECT_ID_SHOW_ONLINE_MESSAGE       =34;
    public static final int OBJECT_ID_SHOW_VIEW_DETAIL          =35;
    public static final int OBJECT_ID_MN_CREATE_PNET			=36;
    public static final int OBJECT_ID_BIND_JOB		      		=37;            //绑定任务
    public static final int OBJECT_ID_DELETE_CLUSTER			=39;
    public static final int OBJECT_ID_DELETE_PRIVATE_NET		=40;
    public static final int OBJECT_ID_VIRTUALMACHINE			=41;
    public static final int OBJECT_ID_SERVER_REFRESH			=45;
    public static final int OBJECT_ID_SERVER_LOGON				=46;
    public static final int OBJECT_ID_SERVER_LOGOUT				=47;
    public static final int OBJECT_ID_SERVER_CREATE_JOB			=48;
    public static final int OBJECT_ID_SERVER_CONFIG_WIZARD		=49;
    public static final int OBJECT_ID_SERVER_OPTION				=50;
    public static final int OBJECT_ID_SERVER_COMMUNICATE		=51;
    public static final int OBJECT_ID_SERVER_CLEAR_CONFIG		=52;
    public static final int OBJECT_ID_SERVER_SHOW_LOG			=53;
    public static final int OBJECT_ID_SERVER_REPLACE			=54;
    public static final int OBJECT_ID_SERVER_REMOVE				=55;
    public static final int OBJECT_ID_SERVER_EXIT_GROUP			=56;
    public static final int OBJECT_ID_SERVER_UPDATE				=57;
    public static final int OBJECT_ID_SERVER_SET_MUTEX			=58;
    public static final int OBJECT_ID_SERVER_MOVE_TO			=59;
    public static final int OBJECT_ID_SERVER_GLOBAL_INFO		=60;
    public static final int OBJECT_ID_SERVER_SET_ALIAS			=61;

    public static final int OBJECT_ID_DEL_ISOLATED_CLUSTER		=90;

    /**
     * Group operations use 100 to 102.
     */
    public static final int OBJECT_ID_ADD_GRP					=100;
    public static final int OBJECT_ID_RENAME_GRP				=101;
    public static final int OBJECT_ID_DEL_GRP					=102;

    //snapshort
    public static final int OBJECT_ID_MI_SNAPSHORT             	=60;
    public static final int OBJECT_ID_MI_SNAPSHORT_TAKE        	=61;
    public static final int OBJECT_ID_MI_SNAPSHORT_MANAGE      	=62;
    public static final int OBJECT_ID_MI_SNAPSHORT_RECOVER    	=63;
    public static final int OBJECT_ID_MI_SNAPSHORT_SET         	=64;
    public static final int OBJECT_ID_MI_SNAPSHORT_STOP_RECOVER =65;
    public static final int OBJECT_ID_MI_SNAPSHORT_CONFIG       =66;

	//-------------------------------------moudle integrate------------------------------------//
	//仲裁盘(从70-79)
	//聚焦
	public static final int OBJECT_ID_MI_CREATE_ARBITRAL		=70;			//新建仲裁盘
	/**
	 * These three use 70 to 72 inside the 70 to 79 band the comment above sets aside for arbitral
	 * disks.
	 */
	public static final int OBJECT_ID_MI_MODIFY_ARBITRAL		=71;			//修改仲裁盘
	public static final int OBJECT_ID_MI_DELETE_ARBITRAL		=72;			//删除仲裁盘

	//全局ID,从101-120
	//引擎ID,从121-140(不要同服务ID创建冲突),可执行不同时执行的相同命令都会有相同的值

    public static final int OBJECT_ID_MI_GLOBAL_PREVIEW     = 109; //全局预览//数据保护
	public static final int OBJECT_ID_MI_ADD_REMOTE_HOST  	= 110; //增加远程节点//1
    public static final int OBJECT_ID_MI_GLOBAL_BRING_IN	= 111; //全局引入//数据保护
    public static final int OBJECT_ID_MI_GLOBAL_BRING_OUT	= 112; //全局引出//数据保护
    public static final int OBJECT_ID_MI_GLOBAL_OFFLINE	    = 113; //全局脱机//数据保护
	public static final int OBJECT_ID_MI_GLOBAL_SWITCH  	= 114; //全局切换//数据保护
	/**
	 * This value and 1142 repeat the digits of OBJECT_ID_MI_GLOBAL_SWITCH (114) with a trailing 1
	 * or 2, and both lie outside the 101 to 140 bands described above.
	 */
	public static final int OBJECT_ID_MI_GLOBAL_SWITCH_LOCAL  	=1141; //全局切换(仅对本机生效)//数据保护 仅用于聚焦，保护引擎不需要

	public static final int OBJECT_ID_MI_GLOBAL_SWITCH_REMOTE 	=1142; //全局切换(仅对备机生效)//数据保护 仅用于聚焦，保护引擎不需要

	public static final int OBJECT_ID_MI_GLOBAL_TAKE	    = 115; //全局接管//故障接管(接管的操作一定要一个任务一个任务的去操作)
    public static final int OBJECT_ID_MI_GLOBAL_FORCE_START = 116; //全局强制启动//强制启动
    public static final int OBJECT_ID_MI_GLOBAL_MODIFY      = 117; //全局修改//数据保护
    public static final int OBJECT_ID_MI_GLOBAL_POLICY      = 118; //全局策略//设置（保护）策略？？
    public static final int OBJECT_ID_MI_GLOBAL_RELEASE     = 119; //全局释放//不支持任务级

    public static final int OBJECT_ID_MI_GLOBAL_TRANS_PAUSE		= 121; //全局传输暂停//数据同步
    public static final int OBJECT_ID_MI_GLOBAL_TRANS_RESUME	= 122; //全局传输恢复//数据同步
    public static final int OBJECT_ID_MI_GLOBAL_CONN_EXT_PARAM	= 123; //异步模式//数据同步(任务级)
   	public static final int OBJECT_ID_MI_GLOBAL_MIRROR_START   	= 124; //全量更新开始//全量更新(任务级)
   	public static final int OBJECT_ID_MI_GLOBAL_MIRROR_STOP   	= 125; //全量更新停止//全量更新(任务级)
	public static final int OBJECT_ID_MI_GLOBAL_MIRROR_PAUSE 	= 126; //全量更新暂停//全量更新(任务级)
	public static final int OBJECT_ID_MI_GLOBAL_MIRROR_RESUME 	= 127; //全量更新继续//全量更新(任务级)
	public static final int OBJECT_ID_MI_GLOBAL_VERIFY_START    = 128; //数据校验开始//数据校验(任务级)
	public static final int OBJECT_ID_MI_GLOBAL_VERIFY_STOP     = 129; //数据校验停止//数据校验(任务级)
	public static final int OBJECT_ID_MI_GLOBAL_TARGET_PAUSE   	= 130; //目标写盘暂停//目标写盘(任务级)
	public static final int OBJECT_ID_MI_GLOBAL_TARGET_RESUME  	= 131; //目标写盘恢复//目标写盘(任务级)

	public static final int OBJECT_ID_MI_GLOBAL_SNAP			= 173; //快照(全局操作) 需要和服务模块快照结合
	public static final int OBJECT_ID_MI_GLOBAL_SNAP_TAKE   	= 132; //快照拍取//需要和服务模块快照结合
    public static final int OBJECT_ID_MI_GLOBAL_SNAP_MANAGE 	= 133; //快照管理//需要和服务模块快照结合
    public static final int OBJECT_ID_MI_GLOBAL_SNAP_RECOVER	= 134; //快照恢复到原盘//需要和服务模块快照结合

	public static final int OBJECT_ID_MI_GLOBAL_SNAP_STOP_RECOVER	= 174; //停止快照恢复到原盘

    public static final int OBJECT_ID_MI_GLOBAL_SNAP_SCHEDULE	= 135; //快照计划//服务模块快照
	public static final int OBJECT_ID_MI_GLOBAL_SELECT_SOURCE	= 136; //全局选择源站//选择源站
	public static final int OBJECT_ID_MI_MODIFY_CLUSTER_NAME 	= 137; //仅是本地的修改，单机用的地方比较多，考虑影响，就单独用一个ID//本地修改组名
	public static final int OBJECT_ID_MI_CHECK_HBTCOM       	= 138; //仅是本地的链路检测
	public static final int OBJECT_ID_MI_GLOBAL_CHECK_HBTCOM 	= 139; //全局检测链路
	/**
	 * Because this and OBJECT_ID_MN_ABOUT_REMOTE_CONN both equal 141, a switch statement can use
	 * only one of them as a case label; listing both fails to compile.
	 */
	public static final int OBJECT_ID_MI_GLOBAL_LINK 			= 141; //要和单机的OBJECT_ID_MN_ABOUT_REMOTE_CONN 一样//全局绑定与解绑//链路连接

	public static final int OBJECT_ID_MN_ABOUT_REMOTE_CONN 		= 141; //远程链接

	public static final int OBJECT_ID_MN_GLOBAL_MIRROR          = 142; //全量
	public static final int OBJECT_ID_MN_GLOBAL_VERIFY          = 143; //校验
	public static final int OBJECT_ID_MN_GLOBAL_TRANSMIT  		= 144; //传输
	public static final int OBJECT_ID_MN_GLOBAL_TARGET          = 145; //目标
	public static final int	OBJECT_ID_MN_PRIRATIA            = 147;

	/**
	 * The append-app operations take the consecutive values 150 to 154.
	 */
	public static final int OBJECT_ID_MI_CREATE_APPEND_APP = 150; //追加应用
	public static final int OBJECT_ID_MI_MODIFY_APPEND_APP = 151; //修改追加应用
	public static final int OBJECT_ID_MI_DELETE_APPEND_APP = 152; //删除追加应用
	public static final int OBJECT_ID_MI_START_APPEND_APP = 153; //启动追加应用
	public static final int OBJECT_ID_MI_STOP_APPEND_APP = 154; //停止追加应用


	public static final int OBJECT_ID_MI_MODIFY_JOB = 160; //修改任务
	public static final int OBJECT_ID_MI_BRING_IN   = 161; //引入XXX //仅仅是单机用,现在单机的OBJECT_ID_MI_GLOBAL_BRING_IN并未用到
	public static final int OBJECT_ID_MI_BRING_OUT  = 162; //引出XXX //仅仅是单机用,现在单机的OBJECT_ID_MI_GLOBAL_BRING_OUT并未用到

	/**
	 * The resource edits take 170 to 172, followed by the snapshot IDs 173 and 174 declared
	 * earlier.
	 */
	public static final int OBJECT_ID_MI_MODIFY_ABT_RES		= 170; //修改IP地址对应的RES资源
	public static final int OBJECT_ID_MI_MODIFY_IP_RES		= 171; //修改IP地址资源
	public static final int OBJECT_ID_MI_MODIFY_DISK_RES	= 172; //修改磁盘资源

	/**
	 * Passwords are capped at 32 characters.
	 */
	public static final int PASSWORD_MAX_LENGTH				= 32;
	public static final int		LIC_HOSTID_LEN				= 16;
	public static final int		LIC_SERIALNO_LEN			= 16;
	/**
	 * Eight characters, the same length as FOREVERY_LICENSE_EXPIREDATE further down.
	 */
	public static final int LIC_DATE_LEN					= 8;
	/**
	 * Evaluates to 160.
	 */
	public static final int LIC_LICENSE_LEN					= 40*4;

	//主面板上下分隔条的默认比例，面板应该根据此比例初始化大小
	//面板上的数据还原时也使用到此比例恢复面板大小
	public static final double	MAIN_TOP_PANEL_DEFAULT_HEIGHT_PROPOTION = 0.7;

	//为了提高扁平面板图形显示的清晰度，扁平面板的宽度必须为VIEW_FLAT_WIDTH_PROPOTION的【1152*VIEW_FLAT_WIDTH_PROPOTION】的
	//倍数，至于1152*VIEW_FLAT_WIDTH_PROPOTION的取值，主要是和扁平面板上图形的大小有关，在VIEW_FLAT各子面板的初始化
	//和VIEW_FLAT面板的初始化大小确定时，都需要将面板初始化值的范围限制在【1152*VIEW_FLAT_WIDTH_PROPOTION的倍数】分隔范围内
	public static final double VIEW_FLAT_WIDTH_PROPOTION 			= 0.7;
	/**
	 * Separate from VIEW_FLAT_WIDTH_PROPOTION (0.7) declared above; the multiple-of-width rule in
	 * that comment names only the 0.7 value.
	 */
	public static final double OPTIMIZE_VIEW_FLAG_WIDTH_PROPOTION 	= 0.8;

	//设置选中框的颜色字符串【先留着，以方便将来采用】
	public static Color	SELECT_BACKGROUND_COLOR		= new Color(10,36,106);
	/**
	 * These color fields are non-final, so any code can swap in another Color at runtime; the
	 * status colors further down are final.
	 */
	public static Color	SELECT_FOREGROUND_COLOR		= Color.white;

	//设置非选中框（背景和字体颜色）
	public static Color	NOT_SELECT_BACKGROUND_COLOR	= Color.white;
	public static Color	NOT_SELECT_FOREGROUND_COLOR	= Color.black;

	//设置连接通道端口（未连接）字符串【先留着，以方便将来采用】
	public static Color	GUI_ONLINE_LOG_BACKGROUND = Color.white;

	//设置扁平化视图明细窗口背景字符串【先留着，以方便将来采用】
	public static Color VIEW_FOCUS_DETAIL_BACK_GROUND = Color.white;
	/**
	 * Both view backgrounds start white but are separate fields that can be changed independently.
	 */
	public static Color VIEW_FLAT_BACKGROUND	= Color.white;

	//用于后续替换
	public static Color SERVER_TITLE_BACKGROUND_COLOR		= new Color(158, 158, 158);//标题框背景
	/**
	 * The title, pool and border colors are non-final; changing one affects only components that
	 * read it afterwards.
	 */
	public static Color	SERVER_TITLE_ACTIVE_BACKGROUND_COLOR= new Color(10,10,10);//选中标题框背景
	public static Color	SERVER_TITLE_FOREGROUND_COLOR	   	= Color.black;//标题框前景
	public static Color NIC_POOL_COLOR                     	= new Color(200, 200, 200);
	public static Color PRIVATE_NET_POOL_COLOR            	= Color.white;
	public static Color APP_SERVICE_POOL_COLOR         		= Color.white;
	public static Color SERVER_BORDER_COLOR                	= new Color(119, 115, 112);
	public static Color OPT_SERVER_BORDER_COLOR			 	= new Color(224, 224, 224);//最优视图面板背景

	//数据集前景颜色
	public static Color DATASET_FORGROUND_COLOR_FOCUS     	= Color.white;
	/**
	 * The focused and unfocused dataset foregrounds are distinguished only by these two values.
	 */
	public static Color DATASET_FORGROUND_COLOR_NOT_FOCUS 	= Color.darkGray;

	/**
	 * The five status colors are final references and cannot be reassigned.
	 */
	public static final Color COLOR_NORMAL      = new Color(0, 192, 0); //绿色
	public static final Color COLOR_STOP        = new Color(128, 128, 128); //灰色
	public static final Color COLOR_ERROR       = Color.red; //红色
	public static final Color COLOR_PAUSE       = new Color(249, 190, 0);//黄色
	public static final Color COLOR_DARK_YELLOW = new Color(246, 138, 20);//橘色

	public static final int	SERVER_BORDER_WIDTH    	= 1;

	//客户端刷新连接时间间隔（秒）【留着，以方便将来使用】
	public static final int CLIENT_REFRESH_CONNECTION_INTERVAL = 2;

	//客户端检测服务器是否存活时间间隔（秒）
	public static final int CLIENT_CHECK_SERVER_ALIVE_INTERVAL = 10;

	/**
	 * Up to 32 append applications.
	 */
	public static final int MAX_APPEND_APPLICATION_CNT	= 32;//追加应用的个数上限

	/**
	 * A name buffer of 512.
	 */
	public static final int MAX_NAMEBUF 				= 512;

	/**
	 * Up to 32 NT services.
	 */
	public static final int MAX_NTSERVICE_COUNT         = 32;

	//主机上有效IP最大数目(C结构中的定义)
	public static final int ACTIVE_IP_MAX_COUNT = 8;
	//主机上有效IP分组最大数目(C结构中的定义)
	public static final int ACTIVE_IP_GROUP_MAX_CNT = 4;//值大于等于1，默认值1

	//数据保护方式
	public static final int REPLICATION_MODE_SYNC			= 0; //同步
	/**
	 * The three modes take consecutive values 0, 1 and 2.
	 */
	public static final int REPLICATION_MODE_ASYNC			= 1; //异步
	public static final int REPLICATION_MODE_ASYNC_TO_SYNC	= 2;

	//目标应答超时（TargetReplyTimeout）
	public static final int targetReplyNeverTimeout = 0;

	/**
	 * Both this array and buildPackageTimeout below hold four entries and are indexed by a mode
	 * number 0 to 3; any other index throws ArrayIndexOutOfBoundsException. The array is final,
	 * but its elements can still be written.
	 */
	public static final int[] targetReplyTimeout =
	{
	    30,                                          //0-30分钟
	    30000,                                       //1-30000
	    60,                                               //2-60分钟
	    10                                               //3-10小时
	};

	// 构建大小的超时（BuildSizeTimeout）
	public static final int[] buildPackageTimeout =
	{
	    0,                                   //0-无限     //无限
	    100,                          //1-正常100
	    50,                               //2-50毫秒
	    1                                   //3-1秒
	};

	/**
	 * The two targets take 0 and 1.
	 */
	public static final int   TARGET_WRITE_TO_DISK 		= 0;          //目标写入磁盘
	public static final int   TARGET_WRITE_TO_PAGEFILE	= 1;          //也称为CACHE

	//addFileId:映射方式
	public static final int   MAP_ONE_TO_ONE		= 0;        //1：1映射
	/**
	 * Mapping modes take 0, 1 and 2.
	 */
	public static final int   MAP_ALL_TO_ONE		= 1;        //全部映射到一个路径
	public static final int   MAP_MANY_TO_MANY		= 2;        //n：n映射

	//创建nas服务时的参数设置:文件安全
	public static final int   FILES_SECURITY_BY_ID    = 0;          //按ID进行文件安全
	/**
	 * File security modes take 0 (by ID) and 1 (by name).
	 */
	public static final int   FILES_SECURITY_BY_NAME  = 1;          //按名称进行文件安全

	//后缀名:
	public static final String REPLICATOR_LOG_FILE_SUFFIX = ".log";
	/**
	 * Each suffix includes its leading dot, so it can be appended directly to a base name.
	 */
	public static final String POWER_LOAD_BACK_UP_FILE_SUFFIX = ".pcn";
	public static final String LOAD_LOG_FILE_SUFFIX = ".txt";

	/**
	 * Lists 27 characters; hyphen, underscore, dot and space are not among them. The array is
	 * final, but its elements can still be written.
	 */
	public static final char[] Alias_FileSharedName_Invalid_Char = {'!','@','#','$','%','^','&','*','(',')','+','=','|','\\','{','}','[',']',':',';','"','\'','<',',','>','?','/'};

	/**
	 * final fixes only the reference; Dimension's public width and height fields stay writable and
	 * every component sharing one instance would see a change, so copy before adjusting. Buttons
	 * range from 78 to 200 wide with 80 preferred, all 25 high.
	 */
	public static final Dimension BTN_MAX_SIZE = new Dimension(200, 25);
	public static final Dimension BTN_MIN_SIZE = new Dimension(78, 25);
	public static final Dimension BTN_PRE_SIZE = new Dimension(80, 25);
	/**
	 * Spinners range from 40 to 80 wide with 50 preferred, all 22 high.
	 */
	public static final Dimension SPIN_MAX_SIZE = new Dimension(80, 22);
	public static final Dimension SPIN_MIN_SIZE = new Dimension(40, 22);
	public static final Dimension SPIN_PRE_SIZE = new Dimension(50, 22);

	//在数据集中增加默认的数据集名称相同的前缀：
	//忽略大小写。用于搜索名称中带有此前缀的项，并将后缀数字用作默认值
	public static final String DEFAULT_PREFIX_OF_DATASET = "dataset#";

	//Nic灯的三种状态
	public static final int NIC_OK      = 0;     //nic状态:绿色，正常
	/**
	 * NIC states use 0 for OK, while private-net states use 0 for unknown and 1 for OK, so the two
	 * codes cannot be interpreted with the same table.
	 */
	public static final int NIC_ERROR   = 1;     //红色，出错
	public static final int NIC_UNKNOWN = 2;     //灰色，未知

	//PNet灯的三种状态，厂商状态定义方式和server不同
	public static final int PRIVATE_NET_OK      = 1;     //PNet 状态:绿色，正常
	/**
	 * These values do not match the NIC states above: the same number means different states in
	 * the two sets.
	 */
	public static final int PRIVATE_NET_ERROR   = 2;     //红色，出错
	public static final int PRIVATE_NET_UNKNOWN = 0;     //灰色，未知

	//最优视图中App、Service的宽、高
	public static final int VIEW_APP_SERVICE_WIDTH  = 127;
	/**
	 * An app/service icon is 127 by 41 with 5-pixel gaps in both directions.
	 */
	public static final int VIEW_APP_SERVICE_HEIGHT = 41;
	public static final int VIEW_APP_SERVICE_VERTICAL_GAP = 5;//最优视图中App、Service图标的垂直间距
	public static final int VIEW_APP_SERVICE_HORIZON_GAP = 5;//最优视图中App、Service图标的水平间距
	/**
	 * 127 + 10 = 137.
	 */
	public static final int VIEW_APP_SERVICE_POOL_WIDTH = VIEW_APP_SERVICE_WIDTH + 10;

	public static final int LESS_WIDTH = 4;
	public static final int LESS_HEIGHT = 4;

	/**
	 * Two different fixed literals are compared, so this is false as written and
	 * isSupportCenterViewEx on the next line equals isReplicator, which is true.
	 */
	public static boolean isSupportDRClusterViewEx = ("Rep".equals("DR"));
	/**
	 * Being true, it makes OPTIMIZE_VIEW_APP_SERVICE_VERTICAL_GAP 11 instead of 8.
	 */
	public static boolean isSupportCenterViewEx = isReplicator && (!isSupportDRClusterViewEx);

	public static final int CNN_LINE_HEIGHT = 4;

	//Spare
	public static final int SCALE_CLU_LIST_VIEW_MIN_SIZE    = 600;//集群列表面板最小宽度

	/**
	 * The cluster list default equals its minimum, so it can only be scaled up to 2.0, while the
	 * group list default of 1.0 sits between 0.6 and 1.4.
	 */
	public static final double CLUSTER_LIST_VIEW_DEF_SCALE = 1.0;
	public static final double CLUSTER_LIST_VIEW_MAX_SCALE = 2.0;
	public static final double CLUSTER_LIST_VIEW_MIN_SCALE = 1.0;
	public static final double GROUP_LIST_VIEW_DEF_SCALE = 1.0;
	public static final double GROUP_LIST_VIEW_MAX_SCALE = 1.4;
	public static final double GROUP_LIST_VIEW_MIN_SCALE = 0.6;
	/**
	 * The ternary binds after the addition, so the expression is 11 or (5 + 3) = 8.
	 */
	public static final int OPTIMIZE_VIEW_APP_SERVICE_VERTICAL_GAP = (isSupportCenterViewEx ? 11 : 5 + 3);//垂直间距
	public static final int OPTIMIZE_VIEW_APP_SERVICE_HORIZON_GAP = 8;
	/**
	 * 149 normally, 156 when PRODUCT_VM_NEW_PIC is true.
	 */
	public static final int OPTIMIZE_VIEW_APP_SERVICE_WIDTH = (PRODUCT_VM_NEW_PIC ? 149 + 7 : 149);//图标宽去掉复制服务被分发版本
	/**
	 * The conditional operator binds after ||, so the test is (PRODUCT_VM_NEW_PIC || isOemKorea),
	 * giving 38 if either is true and 32 otherwise.
	 */
	public static final int OPTIMIZE_VIEW_APP_SERVICE_HEIGHT = (PRODUCT_VM_NEW_PIC||isOemKorea ? 32 + 6 : 32);
	/**
	 * 149 + 16 = 165 with the non-VM width.
	 */
	public static final int OPTIMIZE_VIEW_APP_SERVICE_POOL_WIDTH	= (OPTIMIZE_VIEW_APP_SERVICE_WIDTH + 16);//图标池宽
	public static final int OPTIMIZE_VIEW_APP_SERVICE_LEFT_GAP = 8;//图标左间隙
	public static final int OPTIMIZE_VIEW_APP_SERVICE_RIGHT_GAP = 10;//图标右间隙
	public static final int OPTIMIZE_VIEW_APP_SERVICE_ACTIVE_NAME_GAP = 5;//应用名前间隙
	public static final int OPTIMIZE_VIEW_APP_SERVICE_NAME_GAP = 3;//服务名前间隙
	public static final int OPTIMIZE_VIEW_APP_SERVICE_NAME_CUT_GAP = 18;//名称截断的间隙

	//箭头类型：
	public static final int ARROW_DIRECTION_INVALID = -1;
	/**
	 * Directions are 0 to 3, with -1 for invalid and 4 for no drawing.
	 */
	public static final int ARROW_DIRECTION_WEST = 0;
	public static final int ARROW_DIRECTION_EAST = 1;
	public static final int ARROW_DIRECTION_SOUTH = 2;
	public static final int ARROW_DIRECTION_NORTH = 3;
	public static final int ARROW_DIRECTION_NONE = 4;//不需要绘制管道
	public static final int OPTIMIZE_VIEW_ARROW_LINE_GAP = 5;//高中指示线的线间隙
	public static final int OPTIMIZE_VIEW_NIC_HBT_POOL_HEIGHT = 30;
	/**
	 * 30 - 2 = 28.
	 */
	public static final int OPTIMIZE_NIC_HBT_POOL_BGIMG_HEIGHT = OPTIMIZE_VIEW_NIC_HBT_POOL_HEIGHT - 2;
	public static final int OPTIMIZE_CNN_DASHED_LINE_GAP = 5;//间隔的空白
	public static final int OPTIMIZE_CNN_LINE_HEIGHT = 2;
	public static final int OPTIMIZE_SHARE_DISK_CNN_LINE_OFFSET = 8;//共享盘图标中线距离图标上沿的偏移
	public static final int OPTIMIZE_CNN_ARROW_HEIGHT = 8;

	// 多RES统一消息数据标志
	public static final byte RES_PROC_DATA_FLAG_NONE			= 0;
	/**
	 * The data flags take 0, 1 and 2.
	 */
	public static final byte RES_PROC_DATA_FLAG_ACCOUNT			= 1;
	public static final byte RES_PROC_DATA_FLAG_FOREGROUND		= 2;

	/**
	 * Stored as byte, so these counts must stay at or below 127.
	 */
	public static final byte RES_PROC_PORT_COUNT_MAX 	= 64;
	public static final byte RES_PROC_LIST_COUNT_MAX 	= 32;
	public static final int RES_PROC_NAME_MAX_LEN 		= 65535;

	/**
	 * Bits 1 and 2 (values 2 and 4); combine them with | and test with &. Bit 0 (value 1) is not
	 * defined in this class.
	 */
	public static final int AGENT_BACKGROUND_BIT = (1 << 1);
	public static final int AGENT_FAILRESTART_BIT = (1 << 2);

	/**
	 * Needs SUPPORT_SINGLE_START_APP at exactly 1 and OEM_DEF not equal to 16.
	 */
	public static final boolean isSupportSingleStart 			=  (RoseProduct.SUPPORT_SINGLE_START_APP == 1 && !isOemNone);   //满足条件才支持此功能
	public static final boolean isSupportLB						=  (RoseProduct.SUPPORT_LOAD_BALANCING == 1);
	public static final boolean isSupportMSSQLADVANCE 			=  (RoseProduct.SUPPORT_MSSQL_ADVANCE == 1);
	public static final boolean isSupportUpdate	= (	RoseProduct.SUPPORT_UPDATE_TOOL == 1);
	public static final String LOAD_BALANCING = "Load balancing";
	public static final boolean isSupportPlusView	= (RoseProduct.SUPPORT_PLUS_VIEW == 1);

	//代理软件资源按项加载，默认关闭
	public static final boolean isSupportForceStop		= false;//强制停止状态按钮，按钮不使能，所有状态都不执行
	/**
	 * The integrate and separate switches are read independently, so both flags can be true at
	 * once.
	 */
	public static final boolean isIntegrateSoftRes		= RoseProduct.INTEGRATE_SOFT_RES == 1;
	public static final boolean isSeparateSoftRes		= (RoseProduct.SEPARATE_SOFT_RES == 1);
	public static final boolean isSupportJobConnect    = !(RoseProduct.SUPPORT_JOB_CONNECT != 1);
	public static final boolean isSupportTargetWrite=false;//快照方式目标写入页面文件
	/**
	 * The license manager flag declared below copies this value at load.
	 */
	public static final boolean isSupportGlobalModule= !(RoseProduct.SUPPORT_GLOBAL_MODULE == 0);
	//下面新增加许可管理器,缺省和全局模块支持一致,后续独立处理
	public static final boolean SUPPORT_LICENSE_MANAGER  = isSupportGlobalModule;
	/**
	 * Non-final; its starting value is true only when OEM_DEF is 31.
	 */
	public static boolean isSupportSimpleConfig =isOemHIK_Kylin; //简约配置

	/**
	 * Severity runs from 0 (dangerous) to 5 (OK); STATUS_LENGTH counts those six values and can
	 * size an array indexed by status, while STATUS_INVALID (-1) is not a valid index.
	 */
	public static final int STATUS_DANGEROUS = 0;
	public static final int STATUS_SERIOUS = 1;
	public static final int STATUS_WARNING = 2;
	public static final int STATUS_UNKNOWN = 3;
	public static final int STATUS_UNKNOWN_UNLOGIN = 4;
	public static final int STATUS_OK = 5;
	public static final int STATUS_INVALID = -1;
	public static final int STATUS_LENGTH = 6;

	/**
	 * False when OEM_DEF is 21 or 19, true otherwise.
	 */
	public static final boolean SUPPORT_SELECT_ACCOUNT_TYPE = (!isOemKorea &&!isOemHIK_MINI);
	/**
	 * Depends only on OEM_DEF 32, independently of isSupportDifVerify.
	 */
	public static final boolean defaultValueOfDiffVerify	= (isOemNuctech);


	//i8:资源管理器模块
	public static final boolean SUPPORT_RESMGR_MODULE = (RoseProduct.SUPPORT_RESMGR_MODULE == 1);
	//支持绑定/解绑模块开启
	public static final boolean SUPPORT_BIND_GLOBAL	= (RoseProduct.SUPPORT_BIND_GLOBAL == 1);//全局链路绑定/解绑
	//支持模板脚本功能(下发脚本、脚本模板、创建应用)
	public static final boolean isSupportTemplateScript =  (RoseProduct.SUPPORT_TEMPLATE_SCRIPT == 1);

	
	public static final int NETWORK_MODE_LOCAL   = 0;
	public static final int NETWORK_MODE_REMOTE  = 1;
	
	
	//VM版本License:默认失效日期
	public static final String FOREVERY_LICENSE_EXPIREDATE = "99999999";
	//默认的非永久性License的终止日期
	public static final String INVALID_EXPIRE_DATE = "";
	
	
	//R3序列号的后续后缀描述(大的需求描述为:i7:服务器包月模式)
	public static String R3_TYPE_SERIALNUMBER_POSTFIX			= " (USB)";
	//R3普通版描述
	public static String COMMONLY_TYPE_SERIALNUMBER_POSTFIX	= " (COMMON)";
	//R3中心版本描述
	public static String CENTER_TYPE_SERIALNUMBER_POSTFIX = " (CENTER)";
	
	//只保持前台同后台一致,不需要集群的概念
	public static final boolean SUPPORT_SINGLE_GROUP=isOEMHytera;
	//自定义:设置快照页面设备名称是否显示状态 
	public static boolean isShowSnapShotStatusDeviceColunm		= false; //存储库/生产设备(CLUSTER/DEVICE)		
	//恢复到原盘/目标盘选择是支持设备集群的展示(本地和远程的概念是源目标的也就是生产设备和存储库(源目标(本地/远程)快照磁盘列表( 虽然协议是没有的，也得支持 ))
	public static boolean SUPPORT_LNX_SNAPSHOT=  (RoseProduct.SUPPORT_LNX_SNAPSHOT == 1);

	//为工作台的作业列表选中背景添加额外的颜色
	public static final boolean ADD_EXTRA_COLOR_AROUND_JOB_SELECT_BACKGROUND = !isCenterViewRep || IS_VM_PRODUCT;
	
	//支持单一架构仅本地
	public static final boolean SINGLE_HOST_ONLY_LOCAL		= false;
	//支持单一架构仅远程(适用于性能管理)
	public static final boolean SINGLE_HOST_ONLY_REMOTE		= (RoseProduct.SINGLE_HOST_REMOTE != 0);
	//仅措施单一架构 
	public static final boolean SUPPORT_SINGLE_HOST_LOCAL	= isOEMHytera; 
	//单一架构(远程:本地)模式支持标志
	public static final boolean SUPPORT_SINGLE_HOST_REMOTE	= true; 
	
	/**
	 * isSingleHostRemote on the next line copies SINGLE_HOST_ONLY_REMOTE, which is true for any
	 * nonzero SINGLE_HOST_REMOTE.
	 */
	public static final boolean SUPPORT_FLAT_LOOKANDFEEL	= false; 
	public static final boolean isSingleHostRemote			= (SINGLE_HOST_ONLY_REMOTE);
	//服务资源：挂载点改变标识
	public static final int MOUNT_POINT_CHANGED				= 1;
	//i8-作业快照恢复接口
	public static final boolean SUPPORT_REVERT_SNAPSHOT		= false;
	//服务模块-IP地址添加贯标服务
	public static final boolean SUPPORT_IP_ABT_SERVICE		= false;
	
	//cs模式使用新的备份还原
	public final static boolean USE_NEW_BACKUP_RESTORE		= true;
	

	/**
	 * Decimal units: MB is 1,000,000, GB 1,000,000,000 and TB 1,000,000,000,000. They are long
	 * because TB exceeds the int range, and since KB is long each product is computed in long
	 * arithmetic.
	 */
	public static final long KB = 1000;
	public static final long MB = 1000 * KB;
	public static final long GB = 1000 * MB;
	public static final long TB = 1000 * GB;


	//每个节点允许看到的折叠元素个数，超过5个默认折叠
	public static final int		NT_COLLAPSED_COUNT_TRIGGER							= 5;
	
	//目录同步 , 通配符过滤器 默认值
    public static final String DS_WILD_CARD_DEFAULT_VALUES = "*.db;*.xml";

	/**
	 * 获取服务启动超时
	 *
	 * @param ServiceName
	 *            服务名
	 * @return 启动超时
	 */
	public static int getNTServiceDefaultStartTimeOut(String ServiceName){
		// indexOf(...) == 0 is true only when the name starts with the literal, so a match
		// anywhere else in the name does not count. Matching names get 300, all others 120. The
		// comparison is case-sensitive, and a null name throws NullPointerException.
		if (ServiceName.indexOf("OracleDBConsole") == 0) {
			return  NT_SERVICE_START_TIME_OUT_ORACLE_DEF;
		}

		return NT_SERVICE_START_TIME_OUT_OTHER_DEF;
	}

	/**
	 * Stores whatever frame is passed, null included; getRootFrame returns null until this has
	 * been called.
	 */
	public static void setRootFrame(JFrame root){
		rootFrame = root;
	}

	/**
	 * Returns the frame most recently passed to setRootFrame, or null if none has been set.
	 */
	public static JFrame getRootFrame(){
		return rootFrame;
	}

	/**
	 * 获取服务停止超时
	 *
	 * @param ServiceName
	 *            服务名
	 * @return 停止超时
	 */
	public static int getNTServiceDefaultStopTimeOut(String ServiceName) {
		// The prefixes are tested in order: names starting with this literal get 180 before the
		// Type_TXT test is reached. The comparison is case-sensitive, and a null name throws
		// NullPointerException.
		if (ServiceName.indexOf("OracleDBConsole") == 0) {
			return NT_SERVICE_STOP_TIME_OUT_ORACLE_DEF;
		}
		// Type_TXT is "RTX", so a name such as "RTXServer" gets 40 while "rtxServer" falls through
		// to the general default.
		if (ServiceName.startsWith(RoseConst.Type_TXT)) {
			return NT_SERVICE_STOP_TIME_OUT_RTX_DEF;
		}

		// Any other name, including an empty one, gets 120, the same fallback as the start
		// timeout.
		return NT_SERVICE_STOP_TIME_OUT_OTHER_DEF;
	}
}
