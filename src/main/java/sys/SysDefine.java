/*
 * Gathers constants shared by the GUI and the replication settings: heartbeat limits, replication
 * and mapping modes, numeric ranges given as MIN_, MAX_ and DEF_ triples, link status codes, date
 * and time masks, a list of interval choices, colors and one font. A static initializer runs once
 * at class initialization. It asks RoseTools for the operating-system name, architecture and
 * version and sets three booleans by substring matching on the name. The numeric values are final,
 * while the colors can be reassigned.
 */
package sys;

import java.awt.Color;
import java.awt.Font;

import util.RoseObject;
import util.RoseTools;

/**
 * 功能: 定义mirrorha和rsmirror中共有的GUI和变量
 */
public final class SysDefine
{

	/*-------------心跳检测相关---------------*/
	/** 心跳检测超时时间			*/
    public static final int HEART_BEAT_TIMEOUT       = 60;      /* 心跳检测超时时间,默认为60秒 */

    /** 心跳最大丢包个数					*/
    public static final int HEART_BEAT_MAX_MISS_TIMES  = 3;     /* 心跳最大丢包个数，默认3个  */


    public static final int  NEW_CONNECTION_ID       =  0xFFFF;    /*关联新的链路   */

    /*---------------复制相关(Replication)---------------*/
    /** 同步复制	*/
    public static final int REPLICATION_MODE_SYNC    = 0; 
    /** 异步复制     */
    public static final int REPLICATION_MODE_ASYNC   = 1;
    /**  异步转同步复制  */
    public static final int REPLICATION_MODE_ASYNC_TO_SYNC   = 2;


    /** 镜像链路的映射类型								*/
	public static final int MAP_ONE_TO_ONE              = 0; 			/*一 对 一 映射 */
	public static final int MAP_ALL_TO_ONE              = 1; 			/*多 对 一 映射 */
	public static final int MAP_MANY_TO_MANY            = 2; 			/*多 对 多 映射 */

    /*目标端等待时间 s */
    public static final int        targetReplyNeverTimeout = 0;
    /**
     * Final fixes only the array reference. The elements of this array and of the other int arrays
     * below can still be assigned, and every reader shares the same array.
     */
    public static final int[]      targetReplyTimeout  = new int[] {30, 30000, 60, 10};

    /*建立数据包时间  s  */
    public static final int[]      buildPackageTimeout = new int[] {0, 100, 0, 1};

    /*目标端最少预读取的数据包数量（cache size）*/
    public static final int[]      cacheSize = new int[] {2, 2, 4, 8};

    /*数据包大小  KB*/
    public static final int[]      packageSize = new int[] {32, 32, 64, 128, 256};
    /**
     * packageSize above holds five values while the other arrays hold four, so they do not share
     * one length.
     */
    public static final int[]      packageReplicationVMirror = new int[] {1, 10, 5, 1}; 
	/*带宽属性*/
    public static final int MIN_BANDWIDTH     =        1;      //Kb/s
    /**
     * 2000 * 64 folds at compile time to 128000, in the same Kb/s unit as MIN_BANDWIDTH.
     */
    public static final int MAX_BANDWIDTH     =        2000 * 64;  
    /**
     * 1024 lies inside 1..128000. The no-limit value 0 below sits under MIN_BANDWIDTH, so it never
     * matches a real rate in the range.
     */
    public static final int DEF_BANDWIDTH     =       1024;   
	/*带宽设置为不限速(0表示不限制带宽)*/
    public static final int DONT_LIMIT_BANDWIDTH     = 0;


    /* 本机回环地址 127.0.0.1 */
    public static final int LOCAL_IP_INT = 0x7f000001; 

    //多余文件(Orphaned文件)的处理方式
    public static final int  ORPHANED_FILES_DELETE       = 0;
    public static final int  ORPHANED_FILES_DELETE_IGNORE= 1;
    public static final int  ORPHANED_FILES_MOVE         = 2;     //多余文件移至backup目录

    
    /**
     * Target端的数据包回写模式：直接回写Disk，或以文件方式放于Pagefile中待回写。
     */
    public static final int TARGET_WRITE_TO_DISK     =     0; /* Target write to disk       */
    public static final int TARGET_WRITE_TO_PAGEFILE =     1; /* Target write to pagefile   */

    /* 是否使用目标端锁 */
    public static final int UseTargetLock = 1;
    public static final int NotUseTargetLock = 0;
	
    /** 多对一时确定是同一文件的规则，文件ID、文件名	 */
    public static final int FILES_SECURITY_BY_ID             =  0;  
    public static final int FILES_SECURITY_BY_NAME           =  1;        /* 采用文件NAME           */

    /* DiffCheck log schedule option */
    public static final int VERIFY_SCHEDULE_NO               =  0;
    public static final int VERIFY_SCHEDULE_YES              =  1;

    public static final int VERIFY_ACTION_WRITE_LOG_YES      =  1;      /* 将多余文件写入校验日志        */
    public static final int VERIFY_ACTION_WRITE_LOG_NO       =  0;      /* 不将多余文件写入校验日志      */

    public static final int VERIFY_ACTION_REMIRROR_YES       =  1;
    public static final int VERIFY_ACTION_REMIRROR_NO        =  0;

    public static final int COMPARE_DIFFERENCE_BY_IF_NEWER_YES =  1;
    public static final int COMPARE_DIFFERENCE_BY_IF_NEWER_NO  =  0;

    public static final int FILE_MIRROR_DIRECTLY         = 0; /* 不执行BCS过程 */
    public static final int IF_FILE_DIFFERENCE_DO_BCS    = 1; /* 如果文件大小、日期属性不同，执行BCS过程 */
    public static final int BOTH_FILE_ATTR_AND_BCS       = 2; /* 不论文件大小、日期属性是否相同，都执行BCS过程 */
    /* 编辑框数据显示和存储*/
    public static final String DATE_MASK_EDIT            = "0000-90-90";
    public static final String TIME_MASK_EDIT            = "90:90:90";
    public static final String DATE_MASK_SHOW            = "yyyy-MM-dd";
    /**
     * In java.text.SimpleDateFormat letters, MM is month where mm would be minutes, and HH is the
     * 0-23 hour, so 13:05:00 is shown as 13:05:00, not 01:05:00.
     */
    public static final String TIME_MASK_SHOW            = "HH:mm:ss";

    /* 重新校验时间间隔*/
    public static final int[]      reverificationInterval = 
        new int[] {1, 100, 1, 1}; 

    public static final int REVERIFICATION_INTERVAL_TYPE_MINUTES = 1;
    public static final int REVERIFICATION_INTERVAL_TYPE_HOURS   = 2;
    public static final int REVERIFICATION_INTERVAL_TYPE_DAYS    = 3;
    public static final int REVERIFICATION_INTERVAL_TYPE_MONTHS  = 4;
    public static final int REVERIFICATION_INTERVAL_TYPE_YEARS   = 5;


    /**
     * Only the first three interval types have entries, so MONTHS (4) and YEARS (5) do not appear
     * in this list. Days is the only entry built with true as its third argument.
     */
    public static final RoseObject[] reverificationIntervalType   = new RoseObject[] { 
        new RoseObject(REVERIFICATION_INTERVAL_TYPE_MINUTES, "Minutes", false), //1 
        new RoseObject(REVERIFICATION_INTERVAL_TYPE_HOURS, "Hours", false), //2 
        new RoseObject(REVERIFICATION_INTERVAL_TYPE_DAYS, "Days", true) //3
    };

    /*--------------------------------------------------*/
    /* 校验参数选项                                     */
    /*--------------------------------------------------*/
    public static final int REMIRROR_ON_SOURCE_LOADED_NO     =  0;     /*  Option: Don't Remirror after source loaded  */
    public static final int REMIRROR_ON_SOURCE_LOADED_YES    =  1;     /*  Option: Remirror after source loaded  */
   
    /*--------------------------------------------------*/
    /* Mirror Type/Mirror Start Up                      */
    /*--------------------------------------------------*/

    public static final int MIRROR_MODE_COMPARE              =  0;     /*  Mirror by compare      */
    public static final int MIRROR_MODE_FULL                 =  1;     /*  Mirror by full copy    */

    public static final int MIRROR_START_AT_ONCE_NO          =  0;     /*  Do not mirror at once  */
    public static final int MIRROR_START_AT_ONCE_YES         =  1;     /*  Mirror at once         */
    public static final int REPLICATION_START_AT_ONCE_NO     =  0;     /*  Do not replication at once  */
    public static final int REPLICATION_START_AT_ONCE_YES    =  1;     /*  Replication at once         */

    /*---------------------- 监控参数: 定义...开始--------------------------*/
    /*-------------------------------------------------*/
    /* 监控参数的缺省值{最小值,最大值,缺省值}            */
    /*-------------------------------------------------*/

	public static final int MIN_DETECT_ALERT         = 500;
	/**
	 * Every MIN_/MAX_/DEF_ group in this class keeps MIN <= DEF <= MAX; here 500 <= 2048 <=
	 * 1000000. A new default outside its bounds would break that.
	 */
	public static final int MAX_DETECT_ALERT         = 1000000;
	public static final int DEF_DETECT_ALERT         = 2048;

	public static final int MIN_DETECT_DISCONNECT    = 100;
	public static final int MAX_DETECT_DISCONNECT    = 10000;
	public static final int DEF_DETECT_DISCONNECT    = 512;
	//监控周期
	public static final int MIN_DETECT_INTERVAL_TIME = 10;
	public static final int MAX_DETECT_INTERVAL_TIME = 3600;
	public static final int DEF_DETECT_INTERVAL_TIME = 25;

  
    public static final int MIN_TARGET_PAUSE_PAGEFILE = 32;
    public static final int MAX_TARGET_PAUSE_PAGEFILE = 2000000;
    public static final int DEF_TARGET_PAUSE_PAGEFILE = 1024;

    public static final int MIN_SOURCE_PAUSE_PAGEFILE = 32;
    public static final int MAX_SOURCE_PAUSE_PAGEFILE = 2000000;
    public static final int DEF_SOURCE_PAUSE_PAGEFILE = 1024;

    
    public static final int MIN_TARGET_IO_RETRY_INTERVAL = 10;
    public static final int MAX_TARGET_IO_RETRY_INTERVAL = 3000;    
    public static final int DEF_TARGET_IO_RETRY_INTERVAL = 500;

    /**
     * The only minimum in this class that is 0, so this range admits 0.
     */
    public static final int MIN_TARGET_IO_RETRY_COUNT = 0;   
    public static final int MAX_TARGET_IO_RETRY_COUNT = 1000;
    public static final int DEF_TARGET_IO_RETRY_COUNT = 20;

    public static final int MIN_SWAP_MEMORY_SIZE_SOURCE = 32;
    public static final int MAX_SWAP_MEMORY_SIZE_SOURCE = 2048;
    public static final int DEF_SWAP_MEMORY_SIZE_SOURCE = 256;

    public static final int MIN_SWAP_MEMORY_SIZE_TARGET = 32;
    public static final int MAX_SWAP_MEMORY_SIZE_TARGET = 2048;
    public static final int DEF_SWAP_MEMORY_SIZE_TARGET = 256;

    public static final int MIN_IO_THROUGHPUT_TO_START_VERIFY = 1;
    public static final int MAX_IO_THROUGHPUT_TO_START_VERIFY = 1024;
    public static final int DEF_IO_THROUGHPUT_TO_START_VERIFY = 2;

    public static final int MIN_TIME_SLICE_TO_CHECK_IO_THROUGHPUT = 5;
    public static final int MAX_TIME_SLICE_TO_CHECK_IO_THROUGHPUT = 100;
    public static final int DEF_TIME_SLICE_TO_CHECK_IO_THROUGHPUT = 15;

    /*---------------------- 链路参数: 定义...开始--------------------------*/
    /*-------------------------------------------------*/
    /* 链路参数的缺省值                                 */
    /*-------------------------------------------------*/
    public static final int MIN_VALID_SOCKET_PORT  =    1025;         /*  Socket端口可用最小值，最大值      */
    /**
     * Starting at 1025 leaves out ports 0 through 1024. 65535 is the highest TCP/UDP port number,
     * and the four default ports below all fall inside this range.
     */
    public static final int MAX_VALID_SOCKET_PORT  =    65535;
    
    public static final int  MAX_VALID_TIME_OUT = 50;
    public static final int  MIN_VALID_TIME_OUT = 10;
    public static final int  DEF_VALID_TIME_OUT = 20;
    
    public static final int DEF_SERVER_LISTEN_PORT  =    7320;
    public static final int DEF_CLIENT_LISTEN_PORT  =    7330;
    
    public static final int DEF_SOURCE_HEARTBEAT_PORT =  7340;
    public static final int DEF_TARGET_HEARTBEAT_PORT =  7350;

    /**
     * Same value as MIN_VALID_SOCKET_PORT but a separate literal, so editing one leaves the other
     * unchanged.
     */
    public static final int MIN_SERVER_PORT        =    1025;

    /*-------------------------------------------------*/
    /* 数据集和数据集规则参数的缺省值                   */
    /*-------------------------------------------------*/
    public static final int MAX_DATASET_NAME_LEN   =    64;            /* 数据集和镜像中名字最大长度        */
    public static final int MAX_DATASET_RULES      =    256;           /* 每个镜像中目录和文件规则的最大数量*/

    /*****日志参数*****/
    public static final int MIN_SIZE_OF_MIRROR_LOG = 1;                /* 镜像产生日志文件大小最小值与最大值*/
    public static final int MAX_SIZE_OF_MIRROR_LOG = 10;
    /**
     * The default equals the minimum here, which the MIN <= DEF <= MAX rule allows.
     */
    public static final int DEF_SIZE_OF_MIRROR_LOG = 1;

    public static final int MIN_SIZE_OF_VERIFY_LOG = 1;               /* 校验产生日志文件大小最小值与最大值 */
    public static final int MAX_SIZE_OF_VERIFY_LOG = 10;
    public static final int DEF_SIZE_OF_VERIFY_LOG = 1;

    
    public static final int MIN_INTERVAL_OF_HEARTBEAT = 5;            /* 心跳间隔最小值，最大值，             */   
    public static final int MAX_INTERVAL_OF_HEARTBEAT = 30;
    public static final int DEF_INTERVAL_OF_HEARTBEAT = 10;

    public static final int MIN_MISS_OF_HEARTBEAT = 3;
    public static final int MAX_MISS_OF_HEARTBEAT = 10;
    /**
     * Equal to HEART_BEAT_MAX_MISS_TIMES at the top of the class, but a separate literal; changing
     * one leaves the other at 3.
     */
    public static final int DEF_MISS_OF_HEARTBEAT = 3;

    /*-------------------------------------------------*/
    /* MAIL 参数                                        */
    /*-------------------------------------------------*/
    
    public static final int MIN_VALID_MAIL_PORT    =    1;
    public static final int MAX_VALID_MAIL_PORT    =    65535;
    /**
     * 25 is the standard SMTP port. Unlike socket ports, mail ports may go as low as 1.
     */
    public static final int DEF_VALID_MAIL_PORT    =    25;  

    /*-------------------------------------------------*/
    /* 镜像链路的运行状态                               */
    /*-------------------------------------------------*/
	public static final int CONNECTION_IDLE          =    101;
	public static final int CONNECTION_PAUSE         =    102;
	public static final int CONNECTION_STOP          =    103;
	public static final int CONNECTION_VERIFYING     =    105;
	/**
	 * The codes skip 104, so a range check from 101 to 106 would also accept a value that has no
	 * name here.
	 */
	public static final int CONNECTION_ORPHANING     =    106;

    /*------------------------status define end--------------------------*/

    public static final String DEMO_STRING = "(Demo)";

    /*---------------------- 操作系统 --------------------------*/
    public static final String OS_SOLARIS = "SunOS";
    public static final String OS_WINDOWS = "Windows";
    public static final String OS_LINUX   = "Linux";

    public static String OS_NAME    = "";
    public static String OS_ARCH    = "";
    public static String OS_VERSION = "";
    public static boolean isSolarisOS    = false;
    public static boolean isCurOSWindows = false;
    public static boolean isCurOSLinux   = false;

    /* 根据系统名称判断当前操作系统 */
    static
    {
        // Java runs static initializers in textual order, so this block runs after the OS_ and is-
        // fields above take their initial values. It must stay below them, or those initializers
        // would overwrite what it sets.
        OS_NAME = RoseTools.getSystemName();
        OS_ARCH = RoseTools.getSystemArchitecture();
        OS_VERSION = RoseTools.getSystemVersion();
        // indexOf is case-sensitive and matches anywhere in the name, so "SunOS" sets isSolarisOS
        // while "sunos" would not. The three checks are separate ifs, so none, one or several
        // flags may end up true.
        if (OS_NAME.indexOf(OS_SOLARIS) != -1) {
            isSolarisOS = true;
        }
        // For example, a name of "Windows 10" contains "Windows" at index 0, so indexOf returns 0,
        // which is not -1, and the flag is set.
        if (-1 != OS_NAME.indexOf(OS_WINDOWS)) {
            isCurOSWindows = true;
        }
        if (-1 != OS_NAME.indexOf(OS_LINUX)) {
            isCurOSLinux = true;
        }
    }

    /*---------------------- GUI 颜色与字体 --------------------------*/
    public static Color SERVER_TITLE_BACKGROUND_COLOR        = new Color(158, 158, 158);
    public static Color SERVER_TITLE_ACTIVE_BACKGROUND_COLOR = new Color(10, 10, 10);
    public static Color SERVER_TITLE_FOREGROUND_COLOR        = Color.black;
    public static Color DATASET_POOL_COLOR                   = Color.white;
    public static Color SERVER_BORDER_COLOR                  = new Color(119, 115, 112);
    public static Color DATASET_FORGROUND_COLOR              = Color.white;
    public static final int SERVER_BORDER_WIDTH = 1;
    /**
     * "Dialog" is a Java logical font name that the runtime maps to a physical font on each
     * platform. It is used here in plain style at 12 points.
     */
    public static final Font GLOABLE_FONT = new Font("Dialog", Font.PLAIN, 12);
    public static Color SELECT_BACKGROUND_COLOR       = new Color(10, 36, 106);
    public static Color SELECT_FOREGROUND_COLOR       = Color.white;
    public static Color NOT_SELECT_BACKGROUND_COLOR   = Color.white;
    public static Color NOT_SELECT_FOREGROUND_COLOR   = Color.black;
    public static Color ERROR_FOREGROUND_COLOR        = Color.RED;
    public static Color PAUSE_FOREGROUND_COLOR        = new Color(219, 170, 0);
    public static Color GUI_ONLINE_LOG_BACKGROUND     = Color.white;
    public static Color VIEW_FOCUS_DETAIL_BACK_GROUND = Color.white;
    /**
     * Every Color field here is non-final, so a reassignment changes what later readers get.
     * java.awt.Color has no setters, so fields sharing Color.white cannot alter one another.
     */
    public static Color VIEW_FLAT_BACKGROUND          = Color.white;
}
