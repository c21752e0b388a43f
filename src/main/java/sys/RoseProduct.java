/*
 * Holds the build's identity and feature switches as public static fields in a class with no
 * methods. It covers version and build numbers, target-platform bit values, the numbered OEM codes
 * and the one chosen for this build, product and vendor strings, license settings, and a long run
 * of int switches. Final fields with literal or constant-expression values are compile-time
 * constants, which Java copies into every class that reads them, so a change needs those classes
 * recompiled. The non-final fields are read at runtime and can also be reassigned.
 */
package sys;

/**
 * 功能：定义PRCC产品版本、OEM厂商编号及各项功能开关
 */

public class RoseProduct {

    /*
     * 1.PRCC_VERSION_MAJOR
     * 主版本号
     *
     * 2.PRCC_VERSION_MINOR
     * 次版本号
     *
     * 3.PRCC_VERSION_PHASE
     * 阶段版本号，0表示正式版
     *
     * 4.PRCC_BUILD_NUMBER
     * PRCC内部build编号
     *
     * 5.PRCC_BUILD_DATE
     * build日期
     */

    public static final String              EXPORT_TIME = "2018-12-28 09:30:03";

    /*******************: 目标平台标志  :*********************/
    public static final int                 FOR_WINDOWS = 524288;
    /**
     * Each platform value has exactly one bit set: 524288 is 1<<19, 65536 is 1<<16 and 262144 is
     * 1<<18. No two share a bit, so they can be joined with | and tested with & without mixing up.
     */
    public static final int                 FOR_LINUX   = 65536;
    public static final int                 FOR_SOLARIS = 262144;

	/*******************: 主次版本号  :*********************/
    public static int                       PRCC_VERSION_MAJOR = 5;
    /**
     * Unlike the platform values, the version numbers are not final. Readers therefore see the
     * field's current value at runtime rather than a copy inlined when they were compiled.
     */
    public static int                       PRCC_VERSION_MINOR = 8;
    public static int                       PRCC_VERSION_PHASE = 0;

    public static int                       MIRRORHA_VERSION_COMMNO_MASK = 64;

    /*****************: OEM定义 :******************/
    public static final int OEM_ROSE      = 0;

    /**
     * The qualified reference to OEM_SIMBA, declared much further down, is a constant with a
     * literal value that the compiler resolves, so OEM_DEF starts at 43 and not at a default 0.
     * OEM_DEF itself is not final and may be reassigned at runtime.
     */
    public static int                       OEM_DEF          = RoseProduct.OEM_SIMBA;

    /*****************: build编号 :******************/
    public static int                       PRCC_BUILD_NUMBER = 561;

    /**
     * Kept as a string of digits rather than a number, so any leading zero is preserved as
     * written.
     */
    public static String PRCC_BUILD_DATE      = "190102";

	
    /*****************: 当前代码对应的SVN日志  :******************/
    public static String PRCC_BUILD_SVNLOG    = "21698";
    /**
     * A separate boolean; nothing in this class derives it from PRCC_VERSION_PHASE, so changing
     * the phase leaves it as it is.
     */
    public static boolean PRCC_VERSION_WITH_BETA = false;

    /****************: 产品名称 :*********************/
    public static final String              PRODUCT_FLAG     = "Rep";
    public static final String PRODUCT_NAME     = "ExampleReplicatorPlus for Acme";
    public static final String PRODUCT_NAME_zh = "";
    public static final String OEM_COMPANY_NAME      =                             "Example Storage Ltd.";
    public static final String OEM_MIRRORHA_ABOUT_NAME = "Example (C) ExampleReplicatorPlus for Acme";
    public static final String OEM_MIRRORHA_ABOUT_NAME_zh = "";
	
    /**
     * Both operands are compile-time constants, so the concatenation is folded into one constant
     * string. Editing OEM_COMPANY_NAME changes this text only once this class and its readers are
     * recompiled.
     */
    public static final String              OEM_MIRRORHA_COPY_RIGHT = "Copyright (C) " + RoseProduct.OEM_COMPANY_NAME;
	    
    public static final String              OEM_MIRRORHA_TYPE     = "";
    public static                             int OEM_MIRRORHA_TYPE_ONLY = 0;
    
	
    /****************: 产品公司信息 :*********************/
    public static final String              PRCC_COMPILE_YEAR       =                    "2018"; ///PRCC版本年份
    public static final String              PRODUCT_REG_NAME        =                    "MirrorHA"; ///注册表目录
    public static final String              MIRRORHA_SUPPORT_COMPANY = "";
    public static final String MIRRORHA_SUPPORT_MAIL = "support@example-storage.example";
    public static final String              MIRRORHA_WEBSITE        = "www.example-storage.example"; ///后面不要跟/
    public static final String              MIRRORHA_SUPPORT_TEL    = "";
    public static final String              MIRRORHA_VERSION_ALIAS  = "";
	
    /**
     * These three are final, unlike the switches further down, so their values are inlined into
     * readers and cannot be changed at runtime.
     */
    public static  final int                SUPPORT_TEMPLATE_CONF   =            0;
    public static  final int SUPPORT_EXTEND_APP_JUST_MONITOR = 0;
    public static      final String              MIRRORHA_FUNC_FOR_COMPANY = "";


    /****************: 产品OEM编号 :*******************/
    //新增OEM时追加到最后，数值接着最大值递增
    public static final int OEM_HISTOR        = 1;
    public static final int OEM_ZGYD          = 2;
    public static final int OEM_SRIE          = 3;
    public static final int OEM_RTX           = 4;
    public static final int OEM_K3            = 5;
    public static final int OEM_YIRI          = 6;
    public static final int OEM_REP           = 7;
    public static final int OEM_TDWY          = 8;
    public static final int OEM_Hytera        = 9;
    public static final int OEM_DELL          = 10;
    public static final int OEM_NCI           = 11;
    public static final int OEM_TXT           = 12;
    public static final int OEM_REP_LITE      = 13;
    public static final int OEM_TELESKY       = 14;
    public static final int OEM_REP_HYTC      = 15;
    public static final int OEM_NONE          = 16;
    public static final int OEM_REP_PRO       = 17;
    public static final int OEM_REP_HIK       = 18;
    public static final int OEM_REP_HIK_MINI       = 19;
    public static final int OEM_CAIBAO        = 20;
    public static final int OEM_KOREA         = 21;
    public static final int OEM_GOLDWIND      = 22;
    public static final int OEM_RUNCHEN       = 23;
    public static final int OEM_KUNLONG       = 24;
    public static final int OEM_GUOTAI        = 25;
    public static final int OEM_ZHONGKONG     = 26;
    public static final int OEM_ANCHOR        = 27;
    public static final int OEM_THUNDER      =  28;
    public static final int OEM_HITE         =  29;
    public static final int OEM_YG        =     30;
    public static final int OEM_REP_HIK_KYLIN       = 31;
    public static final int OEM_NUCTECH       = 32;
    public static final int OEM_DAHUA       = 33;
    public static final int OEM_GOSPELL     = 34;
    public static final int OEM_REP_HIK_BUILTIN       = 35;
    public static final int OEM_WHRT          = 36;
    public static final int OEM_DRCLUSTER     = 37;
    public static final int OEM_DR_SPACESTART = 38;
    public static final int OEM_SUNYARD      =  39;
	public static final int OEM_WANXU        =  40;
	public static final int OEM_COMMON_HIK   =  41;
	public static final int OEM_DR_ANCHOR   =   42;
	/**
	 * Together with OEM_HISTOR the codes run 1 through 43 with no gaps or repeats, and OEM_ROSE
	 * takes 0. Under the append rule above, the next new code is 44. This is the code OEM_DEF is
	 * set to.
	 */
	public static final int OEM_SIMBA    =      43;
    
    /*****************: license版本 :******************/
    public static int                       USED_LIC_VER = 2;

    /**
     * All six license switches in this block are 0 for this build.
     */
    public static int ONLY_SUPPORT_CENTER_LIC = 0;
    public static int SUPPORT_CENTER_LICENSE = 0;
    public static int SUPPORT_GLOBAL_MODULE = 0;
    public static int SUPPORT_BIND_GLOBAL = 0;
    public static int SUPPORT_NAT = 0;
    public static int SINGLE_HOST_REMOTE = 0;

    /*****************: MirrorHA版本配置处 :******************/
    public static int SUPPORT_VIRTUAL_MAC = 1;
    public static int                       SUPPORT_REPLACE_IP      = 1; ///是否支持替换IP
    public static int                       SUPPORT_FILESHARE       = 1; ///文件共享实时数据保护
    public static int                       SUPPORT_ALIAS           = 1;
    public static int FORCE_CONFIG_ACTIVE_IP = 0; ///激活IP与替换IP强制输入一致
    public static int                       DISABLE_REP_DRIVER      = 0; ///是否禁用链路的驱动
    public static int                       SUPPORT_JOB_CONNECT     = 1;
	
    public static int SUPPORT_REMOTE_REPLICATION_DATA = 1;
    /**
     * These hide switches are fields of their own, apart from SUPPORT_SHARED_DISK and
     * SUPPORT_ARBITRAL_DISK further down (both 1). Changing a SUPPORT_ value does not change its
     * HIDE_ partner, and the reverse holds too.
     */
    public static int HIDE_SHARED_DISK    = 0;
    public static int HIDE_ARBITRAL_DISK  = 0;
	
    /*****************: 数据保护 :******************/
    public	 static int SUPPORT_SHARED_DISK    	 = 1; ///mirrorha shared disk
    public static int SUPPORT_WINDOWS_2K        = 0; ///支持windows2000
    public static int                       SUPPORT_SNAPSHOT          = 1; ///集成快照
    public static int                       SUPPORT_SNAPSHOT_ADVANCE  = 1; ///高级快照
    public static int                     SUPPORT_LNX_SNAPSHOT      = 0; ///Linux快照
    public static 		    int 			  HIDE_SNAPSHOT_VIEW  = 0; ///屏蔽单独快照图标

    /*****************: 高可用 :******************/
    public static int                      HIDE_PROC_START_OF_SCRIPT = 0; ///是否屏蔽脚本中重启进程的功能
	public	 static int SUPPORT_ARBITRAL_DISK   = 1; ///mirrorha arbitral disk
    
    public static int                       LOCAL_CLUSTER_MODULE    = 0; ///集群模块
    public static int                       REMOTE_CLUSTER_MODULE   = 0; ///是否支持向远端集群发布
    public static int                       SUPPORT_JOB_BIND_BETWEEN_CLUSTER = 0; ///作业可以跨集群,0-- disable
    public static int                       SUPPORT_MULTI_GROUP     = 0; ///多组情况
    public static int                       SUPPORT_RS232           = 1; ///仲裁串口的支持
	
    public static int                       SUPPORT_SHUTDOWN_TOOL   = 1; ///系统关闭工具
    public static int                       SUPPORT_APPEND_APP      = 1;

	public static int USE_3X3_HBT = 0;
    public    static  int   SUPPORT_TEMPLATE_SCRIPT           = 0;
	
    public static int                       SUPPORT_AUTO_DATA_SOURCE  = 0;
    public static int                       SUPPORT_SINGLE_START_APP  = 1; ///避免重复启动服务端和客户端程序GUI
    public static int                      SUPPORT_USBKEY_LIC        = 0; ///采用USBKEY方式注册
    public static int SUPPORT_INTELLIGENT_TECH = 0; ///is display IT  panel
    public static int SUPPORT_DIFF_SYNC = 1; ///差异快速同步
    public static int HIDE_DIFF_SYNC = 0; ///hide diff sync via GUI
    public static int SUPPORT_SYNC_DEL_ORPHAN = 1; ///删除多余的目标端文件
    /**
     * The only HIDE_ switch in this class set to 1; the others are all 0.
     */
    public static int HIDE_DATASET_PAGE_SAFEPOINT = 1; ///隐藏归档页面的"安全点"参数
    public  static int  SUPPORT_JOB_UPDATE = 0;
    public  static int  SUPPORT_JOB_UPGRADE = 0;
	public static int SUPPORT_WIZARD_REMOTE_MODE = 0;
	
    public      static int SUPPORT_CONF_BACK_RESTORE      = 1;
	
    public      static int INTEGRATE_SOFT_RES             = 0;
	public static int SEPARATE_SOFT_RES = 0;
	public static int SUPPORT_STANDBY_REPLACE     = 1;
	
    public static int SUPPORT_MULTI_CONNECT       =  1; ;    ///支持一对多，多对一
    public static int                         SUPPORT_THIRD_PART_IP   =         1;
    public static int SUPPORT_SYSRES_MONITOR = 1;
    public static int SUPPORT_MUTI_LANGUAGE = 1;
    public static int SUPPORT_VIEW_SERVER_LOG = 1;

    public static int SUPPORT_IPV6     =  1; ///支持IPv6

    public  static int        SUPPORT_PROC_RES              = 1; ///进程监控
    
    public      static int SUPPORT_STATUS_LOG = 0;
	
    public static int SUPPORT_LOAD_BALANCING = 0; ///是否支持负载均衡功能
	
    /*****************: 支持mssql  :******************/
    public static int SUPPORT_MSSQL_ADVANCE = 0;
    public  static    int SUPPORT_UPDATE_TOOL = 0;
	
    public static int SUPPORT_JOB_MUTEX_PAIR =0; ///屏蔽互斥作业分组显示配置选项,0是屏蔽
	
    public  static int         SUPPORT_PLUS_VIEW             = 0; ///是否支持主机管理以及组管理
    public  static int         SUPPORT_GROUPING_HOST         = 1;
    
    public static  int SUPPORT_SHOW_CLUSTER_NAME     =  1;
    public static  int SUPPORT_CLUSTER_BREVIARY      =  1;

    public static int   SUPPORT_RESMGR_MODULE           = 1;
    
    /**
     * Every field from ONLY_SUPPORT_CENTER_LIC down to this one is a non-final int holding 0 or 1,
     * not a boolean.
     */
    public static int         SUPPORT_DEC_SWITCH_TIME       = 1;
}
