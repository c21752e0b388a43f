/*
 * Holds the global settings shared by the resource configuration client. These include integer
 * codes and their matching display strings for application types, DNS providers, platforms, menu
 * actions and remote cell kinds. There are also minimum, default and maximum bounds for resource
 * timing and count settings, name length limits, and Swing sizes, fonts and colours. Final
 * primitive and String fields are compile-time constants that Java copies into every class that
 * reads them, so changing one needs those classes recompiled. Several fields are plain public
 * statics that any code may reassign, and every reader then sees the new value. The three static
 * methods compute their answers on each call.
 */
package rose.res.sys;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.UIManager;

/**
 * ResConst全局常量类
 *
 */
public class ResConst {

    // Debug模式
    public static boolean IS_DEBUG = false;

    /**
     * Held as a short, so it compares against short-typed ids without a cast; -1 is the only
     * negative id value defined in this class.
     */
    public static final short INVALIDATE_ID = -1;

    /**
     * Not final, so it is not inlined into callers: any class may switch it at run time and later
     * reads see the current value.
     */
    public static boolean IS_VOLUME_ALLOW_DEPEND_RES = true;

    // 软件类型
    public static final int APP_TYPE_INVALID = -1;

    /**
     * Application type codes run without gaps from 0 to 23, with -1 as the invalid marker, so a
     * new type should take 24 to keep every code unique. Each code has a same-named _STR display
     * string below, but nothing in this class links the two, so adding a type means adding both.
     */
    public static final int APP_TYPE_EXCHANGE = 0;

    public static final int APP_TYPE_ORACLE = 1;

    public static final int APP_TYPE_SYBASE = 2;

    public static final int APP_TYPE_INFORMIX = 3;

    public static final int APP_TYPE_DB2 = 4;

    public static final int APP_TYPE_NFS = 5;

    public static final int APP_TYPE_SAMBA = 6;

    public static final int APP_TYPE_APACHE = 7;

    public static final int APP_TYPE_MYSQL = 8;

    public static final int APP_TYPE_LOTUS_NOTES = 9;

    public static final int APP_TYPE_IPLANET = 10;

    public static final int APP_TYPE_POSTGRESQL = 11; // PostgreSQL内核

    public static final int APP_TYPE_MSSQL = 12; // 微软的MS SQLServer

    public static final int APP_TYPE_TOMCAT = 13; // Tomcat

    public static final int APP_TYPE_DOMINO = 14; // Domino

    public static final int APP_TYPE_USER_DEFINE = 15; // 用户自定义

    public static final int APP_TYPE_TIBERO = 16; // TIBERO

    public static final int APP_TYPE_HOSPITAL = 17; // Hospital

    public static final int APP_TYPE_TCPSVR = 18; // Tcpsvr

    public static final int APP_TYPE_MCS = 19; // MCS
    public static final int APP_TYPE_EPC = 20; // epcplus平台
    public static final int APP_TYPE_IIS = 21; // Iis管理控制台

    public static final int APP_TYPE_USER_DEFINE_EX = 22; // 用户自定义扩展

    public static final int APP_TYPE_SIMBA = 23; // simba

    public static final String MSSQL_PUBLISH_STR = "mssql_publish";

    // 软件类型字符串定义
    public static final String APP_TYPE_INVALID_STR = "Unknown";

    /**
     * Display strings follow the same order as the integer codes above, and the Unknown string
     * covers the -1 code.
     */
    public static final String APP_TYPE_EXCHANGE_STR = "Exchange";

    public static final String APP_TYPE_ORACLE_STR = "Oracle";

    public static final String APP_TYPE_SYBASE_STR = "Sybase";

    public static final String APP_TYPE_INFORMIX_STR = "Informix";

    public static final String APP_TYPE_DB2_STR = "DB2";

    public static final String APP_TYPE_NFS_STR = "NFS";

    public static final String APP_TYPE_SAMBA_STR = "Samba";

    public static final String APP_TYPE_APACHE_STR = "Apache";

    public static final String APP_TYPE_MYSQL_STR = "MySQL";

    public static final String APP_TYPE_LOTUS_NOTES_STR = "LotusNotes";

    public static final String APP_TYPE_IPLANET_STR = "Iplanet";

    public static final String APP_TYPE_POSTGRESQL_STR = "PostgreSQL";

    public static final String APP_TYPE_MSSQL_STR = "MSSQL";

    public static final String APP_TYPE_TOMCAT_STR = "Tomcat";

    public static final String APP_TYPE_DOMINO_STR = "Domino";

    public static final String APP_TYPE_USER_DEFINE_STR = "UserDefine";

    public static final String APP_TYPE_TIBERO_STR = "Tibero";

    public static final String APP_TYPE_HOSPITAL_STR = "Hospital";

    public static final String APP_TYPE_TCPSVR_STR = "Tcpsvr";

    public static final String APP_TYPE_MCS_STR = "MCS";

    public static final String APP_TYPE_EPC_STR = "EPC";

    public static final String APP_TYPE_IIS_STR = "IIS";

    public static final String APP_TYPE_USER_DEFINE_EX_STR = "UserDefineEx";

    public static final String APP_TYPE_SIMBA_STR = "Simba";

    // 资源类型字符串定义
    public static final String DEF_RESOURCE_GROUP_NAME = "Group";

    public static final String DEF_RESOURCE_NAME_DISK = "Disk";

    public static final String DEF_RESOURCE_NAME_NIC = "Nic";

    public static final String DEF_RESOURCE_NAME_ALIAS = "Alias";

    public static final String DEF_RESOURCE_NAME_IP = "IP";

    public static final String DEF_RESOURCE_NAME_VOLUME = "Volume";

    public static final String DEF_RESOURCE_NAME_FS = "FileShare";

    public static final String DEF_RESOURCE_NAME_NT = "NT";

    public static final String DEF_RESOURCE_NAME_PROCESS = "Process";

    public static final String DEF_RESOURCE_NAME_PLUG = "Plug";

    public static final String DEF_RESOURCE_NAME_USERDEF = "UserDef";

    // 仲裁盘资源
    public static final String DEF_RESOURCE_NAME_ARBITRAL = "Arbitral";

    // 外部资源
    public static final String DEF_RESOURCE_NAME_EXTERNAL = "External";
    
    public static final String DEF_RESOURCE_NAME_DNS = "Dns";
    
    /**
     * These provider strings pair by name with the integer codes 1 to 4 below; 0 is not assigned
     * to any provider.
     */
    public static final String DNS_TYPE_ALIYUN_STR = "ALIYUN";
	public static final String DNS_TYPE_DNSPOD_STR = "DNSPOD";
	public static final String DNS_TYPE_QCLOUD_STR = "QCLOUD";
	public static final String DNS_TYPE_AMAZON_STR = "AMAZON";
	
	public static final int DNS_TYPE_ALIYUN = 1;
	public static final int DNS_TYPE_DNSPOD = 2;
	public static final int DNS_TYPE_QCLOUD = 3;
	public static final int DNS_TYPE_AMAZON = 4;

    // 默认资源重启次数
    public static final int MIN_RES_RESTART_CNT = 0;

    /**
     * Restart counts are bounded 0 to 10 with a default of 3; the _FOR_SUNYARD default of 1 and
     * the external default of 0 both lie inside that range.
     */
    public static final int MAX_RES_RESTART_CNT = 10;

    public static final int DEF_RES_RESTART_CNT = 3;
    
    public static final int DEF_RES_RESTART_CNT_FOR_SUNYARD = 1;

    // 外部资源默认重启次数
    public static final int DEF_EXT_RES_RESTART_CNT = 0;

    // 默认清除重启次数计数间隔
    public static final int MAX_RES_CLEAR_RESTART_COUNT_INTERVAL = 60;

    /**
     * The default of 10 equals the minimum, so a check that rejects values below the minimum still
     * accepts the default.
     */
    public static final int MIN_RES_CLEAR_RESTART_COUNT_INTERVAL = 10;

    public static final int DEF_RES_CLEAR_RESTART_COUNT_INTERVAL = 10;

    // 默认清除错误状态探测次数
    public static final int MIN_RES_MAX_ERROR_CNT = 0;

    public static final int MAX_RES_MAX_ERROR_CNT = 10;

    public static final int DEF_RES_MAX_ERROR_CNT = 3;

    // 默认资源探测间隔
    public static final int MIN_RES_CHECK_INTERVAL = 2;

    /**
     * Check intervals are bounded 2 to 60; the generic default of 5 and the type-specific default
     * of 20 fall inside them.
     */
    public static final int MAX_RES_CHECK_INTERVAL = 60;

    public static final int DEF_RES_CHECK_INTERVAL = 5;

    public static final int DEF_RES_DB2_CHECK_INTERVAL = 20;

    public static final int DEF_EXT_RES_CHECK_INTERVAL = 0;

    // 默认资源启动超时时间
    public static final int MIN_RES_START_TIMEOUT = 1;

    /**
     * Start timeouts range from 1 to 7200, and the generic, NT and user-defined defaults of 90,
     * 240 and 180 all fall within it. The stop-timeout constants below repeat the same bounds and
     * defaults.
     */
    public static final int MAX_RES_START_TIMEOUT = 7200;

    public static final int DEF_RES_START_TIMEOUT = 90;

    public static final int DEF_NT_START_TIMEOUT = 240;

    public static final int DEF_USERDEFINE_START_TIMEOUT = 180;

    // RAC 资源确认时长超时时间
    public static final int MIN_RES_CONFIRM_TIME = 1;

    /**
     * 65535 is the largest value an unsigned 16-bit field can hold, and the default of 5 sits near
     * the bottom of the 1 to 65535 range.
     */
    public static final int MAX_RES_CONFIRM_TIME = 65535;

    public static final int DEF_RES_CONFIRM_TIME = 5;

    // 各软件默认启动超时时间
    public static final short DEF_APP_ORACLE_START_TIMEOUT = 240;

    /**
     * These per-application defaults are shorts, so any replacement value must stay at or below
     * 32767 or the declaration will not compile.
     */
    public static final short DEF_APP_ORACLE_STOP_TIMEOUT = 300;

    public static final int APP_EXCHANGE_NT_START_TIMEOUT = 120; // Exchange启动一个服务默认超时时长

    /**
     * For each start/stop pair in this block the stop default is at least as large as the start
     * default: 300 against 240, 500 against 120, and 240 against 120.
     */
    public static final int APP_EXCHANGE_NT_STOP_TIMEOUT = 500; // Exchange停止一个服务默认超时时长

    public static final short DEF_APP_POSTGRESQL_START_TIMEOUT = 120;

    public static final short DEF_APP_POSTGRESQL_STOP_TIMEOUT = 240;

    // 默认资源停止超时时间
    public static final int MIN_RES_STOP_TIMEOUT = 1;

    public static final int MAX_RES_STOP_TIMEOUT = 7200;

    public static final int DEF_RES_STOP_TIMEOUT = 90;

    public static final int DEF_NT_STOP_TIMEOUT = 240;

    public static final int DEF_USERDEFINE_STOP_TIMEOUT = 180;

    // Nic推荐超时时间
    public static final int MIN_NIC_DETECT_TIMEOUT = 1;

    /**
     * The NIC settings form three ranges: timeout 1 to 5 with default 1, max-miss count 3 to 10
     * with default 3, and interval 1 to 10 with default 5. Two of the three defaults equal their
     * minimum.
     */
    public static final int MAX_NIC_DETECT_TIMEOUT = 5;

    public static final int DEF_NIC_DETECT_TIMEOUT = 1;

    public static final int MIN_NIC_DETECT_MAX_MISS = 3;

    public static final int MAX_NIC_DETECT_MAX_MISS = 10;

    public static final int DEF_NIC_DETECT_MAX_MISS = 3;

    // Nic默认探测间隔
    public static final int MIN_NIC_DETECT_INTERVAL = 1;

    public static final int MAX_NIC_DETECT_INTERVAL = 10;

    public static final int DEF_NIC_DETECT_INTERVAL = 5;

    // Nic默认下线超时时间
    public static final int MIN_NIC_DISABLE_TIMEOUT = 1;

    /**
     * The disable timeout spans 1 to 3600 with a default of 30.
     */
    public static final int MAX_NIC_DISABLE_TIMEOUT = 3600;

    public static final int DEF_NIC_DISABLE_TIMEOUT = 30;

    // 环境中网卡上的最大冗余IP数目
    public static final int MAX_THIRD_IP_COUNT = 8;

    // 脚本执行超时时间
    public static final int MIN_RES_SCRIPT_EXE_TIMEOUT = 1;

    /**
     * The script execution timeout allows values down to 1, while the agent script timeout below
     * starts at 5; both default to 20, so the defaults agree even though the lower bounds differ.
     */
    public static final int MAX_RES_SCRIPT_EXE_TIMEOUT = 7200;

    public static final int DEF_RES_SCRIPT_EXE_TIMEOUT = 20;

    // 单位是秒
    public static final int MIN_RES_AGENT_SCRIPT_TIMEOUT = 5;

    public static final int MAX_RES_AGENT_SCRIPT_TIMEOUT = 7200;

    public static final int DEF_RES_AGENT_SCRIPT_TIMEOUT = 20;

    // 单位是秒
    public static final int MIN_RES_AGENT_SCRIPT_DELAY_START_TIME = 0;

    /**
     * Unlike the timeouts, the delay may be 0; its upper bound is 65535 and its default is 10.
     */
    public static final int MAX_RES_AGENT_SCRIPT_DELAY_START_TIME = 65535;

    public static final int DEF_RES_AGENT_SCRIPT_DELAY_START_TIME = 10;

    // 一类资源拥有资源的最大数量
    public static final int MAX_RES_COUNT_IN_RES_GROUP = 240;

    // 依赖资源数目
    public static final int MAX_DEPEND_RES_COUNT = 64;

    // 最大端口数目
    public static final int MAX_PORT_CNT_IN_RES = 8;

    // 最大的进程监测数
    public static final int MAX_PROCESS_CNT_IN_RES = 32;

    // 一类资源拥有最多的域名服务器数目
    public static final int MAX_DNS_SERVER_CNT_ONE_RES = 16;

    // 一个资源组最多绑定的域名
    public static final int MAX_DNS_NAME_CNT_ONE_RES = 16;

    // 最大的NT服务数目
    public static final int MAX_NT_SERVICE_COUNT_IN_APP = 240;

    public static final int AGENT_LICENSE_LENGTH = 32;

    // 环境平台类型
    public static final int OS_WIN = 0;

    public static final int OS_UNIX = 1;

    public static final int OS_SOLIS = 2;

    /**
     * The unknown code 16 is not next to the known codes 0 to 2, so a new platform can take 3
     * without colliding with it.
     */
    public static final int OS_UNKNOW = 16;

    public static final int WIZARD_DISK_GROUP_TABLE_ROW_HEIGHT = 20;

    public static final int WIZARD_APP_GROUP_TABLE_ROW_HEIGHT = 20;

    // wizard 全局字体
    public static Font GLOABLE_FONT = new Font("Dialog", Font.PLAIN, 12);

    /**
     * Dialog and Monospaced are Java logical font names that the runtime maps to installed fonts,
     * so the actual face differs by platform. Both font fields are non-final and can be replaced
     * globally.
     */
    public static Font IPEDITOR_FONT = new Font("Monospaced", Font.PLAIN, 12);

    // 按钮字体大小定义--动态文本等大小 Alignment
    public static final Dimension DIM_BUTTON_MAX_SIZE = new Dimension(200, 25);

    /**
     * Dimension exposes public, mutable width and height, so although these references are final,
     * changing one shared object resizes every component that uses it. Here min and preferred are
     * 78 by 22, while max allows up to 200 by 25.
     */
    public static final Dimension DIM_BUTTON_MIN_SIZE = new Dimension(78, 22);

    public static final Dimension DIM_BUTTON_PRE_SIZE = new Dimension(78, 22);

    // 按钮字体大小定义--只是在TOP标签中使用 Alignment
    public static final Dimension DIM_BUTTON_TOP_MAX_SIZE = new Dimension(200, 25);

    public static final Dimension DIM_BUTTON_TOP_MIN_SIZE = new Dimension(85, 22);

    public static final Dimension DIM_BUTTON_TOP_PRE_SIZE = new Dimension(85, 22);

    // 按钮字体大小定义--只是在BT标签中使用 Alignment
    public static final Dimension DIM_BUTTON_BT_MAX_SIZE = new Dimension(200, 25);

    /**
     * The TOP variant raises min and preferred width to 85 and the BT variant lowers it to 65; all
     * three button groups share the 200 by 25 maximum.
     */
    public static final Dimension DIM_BUTTON_BT_MIN_SIZE = new Dimension(65, 22);

    public static final Dimension DIM_BUTTON_BT_PRE_SIZE = new Dimension(65, 22);

    // 文本框大小定义
    public static final Dimension DIM_TEXT_MAX_SIZE_WIN = new Dimension(160, 22);

    /**
     * Min, preferred and max are all 160 by 22, so a layout that honours all three keeps these
     * fields at a fixed size.
     */
    public static final Dimension DIM_TEXT_MIN_SIZE_WIN = new Dimension(160, 22);

    public static final Dimension DIM_TEXT_PRE_SIZE_WIN = new Dimension(160, 22);

    // 针对IBM小机和GTK风格的UI,特殊处理
    public static final Dimension DIM_TEXT_FIELD_MAX_SIZE = new Dimension(6, 24);

    /**
     * The height of 24 is 2 pixels taller than the 22 used for the Windows text sizes, the same
     * gap as between the GTK and Windows combo box sizes.
     */
    public static final Dimension DIM_TEXT_FIELD_MIN_SIZE = new Dimension(6, 24);

    public static final Dimension DIM_TEXT_FIELD_PRE_SIZE = new Dimension(6, 24);

    // 下拉框大小定义 -- WIN
    public static final Dimension DIM_COMBO_BOX_MAX_SIZE_WIN = new Dimension(120, 22);

    public static final Dimension DIM_COMBO_BOX_PRE_SIZE_WIN = new Dimension(120, 22);

    public static final Dimension DIM_COMBO_BOX_MIN_SIZE_WIN = new Dimension(120, 22);

    // 下拉框大小定义 -- GTK
    public static final Dimension DIM_COMBO_BOX_MAX_SIZE_GTK = new Dimension(120, 24);

    /**
     * GTK combo boxes differ from the Windows ones only in height, 24 against 22; isGTKStyle below
     * can choose between the two sets.
     */
    public static final Dimension DIM_COMBO_BOX_PRE_SIZE_GTK = new Dimension(120, 24);

    public static final Dimension DIM_COMBO_BOX_MIN_SIZE_GTK = new Dimension(120, 24);

    // 磁盘组监控时long超时时间
    public static final int MAX_DISK_GROUP_CHECK_TIME_OUT = 600;

    /**
     * Disk group check timeouts range from 10 to 600. The defaults are 120, 60 for the arbitral
     * case, and 60 and 30 for the _FOR_SUNYARD variants, all within that range.
     */
    public static final int DEF_DISK_GROUP_CHECK_TIME_OUT = 120;
    
    public static final int DEF_ARBITRAL_DISK_GROUP_CHECK_TIME_OUT = 60;
    
    public static final int MIN_DISK_GROUP_CHECK_TIME_OUT = 10;
    
    //磁盘阵列资源数值设置的缺省值
    public static final int DEF_DISK_GROUP_CHECK_TIME_OUT_FOR_SUNYARD = 60;
    public static final int DEF_ARBITRAL_DISK_GROUP_CHECK_TIME_OUT_FOR_SUNYARD = 30;

    // spinner的相关定义
    public static final Dimension DIM_SPINNER_MAX_SIZE = new Dimension(60, 22);

    /**
     * The spinner starts at 50 wide for both preferred and minimum, and may grow to 60.
     */
    public static final Dimension DIM_SPINNER_PRE_SIZE = new Dimension(50, 22);

    public static final Dimension DIM_SPINNER_MIN_SIZE = new Dimension(50, 22);

    // 创建磁盘组时，默认是静态盘还是动态盘
    public static final boolean DEF_DISK_GROUP_USE_AUTO_DISK_NUM = false;

    // 没有仲裁盘支持
    public static final int DISK_FIXED_NONE = 0;

    // RSB raid 样机磁盘支持
    public static final int DISK_FIXED_RSB_RAID = 1;

    // 配置参数最大长度
    public static final int MAX_NIC_GROUP_NAME_LENGTH = 124; // 逻辑网络名称

    /**
     * Name limits are 63 for resource group, resource and HBT names, 124 for network and disk
     * group names, and 15 for aliases.
     */
    public static final int MAX_RES_GROUP_NAME_LENGTH = 63;// 资源组名称

    public static final int MAX_DISK_GROUP_NAME_LENGTH = 124;// 磁盘组名称

    public static final int MAX_RES_NAME_LENGTH = 63; // 资源名称

    public static final int MAX_SCRIPT_PATH_LENGTH = 254; // 脚本全路径

    public static final int MAX_ALIAS_NAME_LENGTH = 15; // 硬盘别名

    public static final int MAX_FILE_SHARE_PATH_LENGTH = 255; // 文件共享路径

    public static final int MAX_HBT_NAME_LENGTH = 63;

    public static final int MAX_LENGTH = 512;

    /**
     * The process path limit of 2048 and argument limit of 1024 exceed the general MAX_LENGTH of
     * 512, so checks on these fields need their own limits.
     */
    public static final int MAX_PROCESS_PATH_LENGTH = 2048;

    public static final int MAX_PROCESS_ARGS_LENGTH = 1024;

    //定义的非法包含关键字
    public static char[] nameLimitArr = {'_', '#', '-'};

    // 背景色定义
    public static Color WIZARD_DESCRIBE_BACKAGEGROUND = Color.WHITE;

    /**
     * Color objects are immutable, so these non-final colour fields can change only by
     * reassignment, which then affects every later read.
     */
    public static Color VIEW_FOCUS_DETAIL_BACK_GROUND = Color.white;

    public static Color VIEW_FLAT_BACKGROUND = Color.white;

    // 色彩选择， 包括ServerPool/ServerPanel/ServerTitile/NicPoool等
    public static Color SERVER_TITLE_BACKGROUND_COLOR = new Color(0x9E, 0x9E, 0x9E);

    public static Color SERVER_TITLE_ACTIVE_BACKGROUND_COLOR = new Color(10, 10, 10);

    public static Color SERVER_TITLE_FOREGROUND_COLOR = Color.black;

    public static Color NIC_POOL_COLOR = new Color(200, 200, 200);

    public static Color SERVER_BORDER_COLOR = new Color(0x77, 0x73, 0x70);

    public static Color RES_GROUP_POOL_COLOR = Color.white;

    public static Color RES_GROUP_FOCUS_COLOR = Color.white;

    public static Color RES_GROUP_NORMAL_COLOR = Color.black;

    /**
     * Read from UIManager only once, when ResConst is first loaded, so it keeps the look and feel
     * of that moment. UIManager.getColor returns null when the key holds no Color, so this field
     * can be null.
     */
    public static Color TB_ENABLE_COLOR = UIManager.getColor("TitledBorder.titleColor");

    public static Color TB_DISENABLE_COLOR = Color.GRAY;

    public static Color BORDER_COLOR = new Color(0, 80, 180);

    // 菜单ObjectID定义
    public static final int Object_ID_REFRESH = 50;

    /**
     * Menu object ids fall in the groups 50, 60 to 62 and 70 to 86, and no two are equal; a new id
     * must avoid all of them so each command stays unique.
     */
    public static final int OBJECT_ID_RESOURCE_FOR_ALL = 60;

    public static final int OBJECT_ID_RESOURCE_FOR_WIN = 61;

    public static final int OBJECT_ID_RESOURCE_FOR_LNX = 62;

    public static final int OBJECT_ID_DETAIL_ADD = 70;

    public static final int OBJECT_ID_DETAIL_PROPERTY = 71;

    public static final int OBJECT_ID_DETAIL_DELETE = 72;

    public static final int OBJECT_ID_DETAIL_ONLINE = 73;

    public static final int OBJECT_ID_DETAIL_OFFLINE = 74;

    public static final int OBJECT_ID_DETAIL_DETACH = 75;

    public static final int OBJECT_ID_DETAIL_RES_GROUP_RELATION_MAP = 76;

    public static final int OBJECT_ID_DETAIL_CLEAR_ERR_FLAG = 77;

    public static final int OBJECT_ID_DETAIL_CLOSE = 78;

    // 用在 窗口菜单 中 列出 所有的 打开的细节视窗对话框。
    public static final int OBJECT_ID_DETAIL_ALL = 79;

    // 用在 增加细节视图中
    public static final int OBJECT_ID_DETAIL_ALL_EX_ADD = 80;

    public static final int OBJECT_ID_DETAIL_ALL_EX_ADD_MOD = 81;

    public static final int OBJECT_ID_DETAIL_ONLINE_OFFLINE = 82;

    // 实现通过配置客户端清除资源下线错误
    public static final int OBJECT_ID_DETAIL_CLEAR_ABNORMAL = 83;

    // 创建仲裁磁盘资源对话框
    public static final int OBJECT_ID_CREATE_ARBITRAL_RES = 84;

    // 创建外部资源对话框
    public static final int OBJECT_ID_CREATE_EXTERNAL_RES = 85;

    public static final int OBJECT_ID_DETAIL_FORCE_ONLINE = 86;

    public static final String delimit = ";";

    // 有效服务端口范围
    public static final int MIN_VALID_PORT = 0;

    /**
     * Port bounds are inclusive and cover 0 to 65535, the full unsigned 16-bit range of TCP and
     * UDP port numbers.
     */
    public static final int MAX_VALID_PORT = 65535;

    // remotecell cfg
    public static final int REMOTE_CELL_TYPE_VOLUME = 1;

    /**
     * Derived from the volume code, giving 1, 2 and 3 in turn; changing REMOTE_CELL_TYPE_VOLUME
     * shifts the directory and file codes with it.
     */
    public static final int REMOTE_CELL_TYPE_DIR = REMOTE_CELL_TYPE_VOLUME + 1;

    public static final int REMOTE_CELL_TYPE_FILE = REMOTE_CELL_TYPE_DIR + 1;

    // Wizard按钮字体大小定义
    public static final Dimension DIM_WIZARD_BUTTON_MAX_SIZE = new Dimension(200, 25);

    /**
     * Wizard buttons keep 90 by 25 for minimum and preferred size, and may widen to 200 at the
     * same height.
     */
    public static final Dimension DIM_WIZARD_BUTTON_MIN_SIZE = new Dimension(90, 25);

    public static final Dimension DIM_WIZARD_BUTTON_PRE_SIZE = new Dimension(90, 25);

    // 最大的实例名长度
    public static final int MAX_INSTANCE_LENGTH = 63;

    // 最大的监控用户名长度
    public static final int MAX_USER_NAME_LENGTH = 254;

    // Wizard Table width&height
    public static final int WIZARD_APP_TABLE_WIDTH = 400;

    public static final int WIZARD_APP_TABLE_HEIGHT = 80;

    // 失败处理参数默认值

    public static int DEFAULT_CLEAR_ERR_COUNT = 3;

    /**
     * These clear-error bounds are mutable ints: count 1 to 10 with default 3, and time 1 to 120
     * with default 60. Code that reassigns a bound should keep its default inside the range.
     */
    public static int MAX_CLEAR_ERR_COUNT = 10;

    public static int MIN_CLEAR_ERR_COUNT = 1;

    public static int DEFAULT_CLEAR_ERR_TIME = 60;

    public static int MAX_CLEAR_ERR_TIME = 120;

    public static int MIN_CLEAR_ERR_TIME = 1;

    public static boolean isEnableIgnoreArbitral = true;

    /**
     * Looks at the platform's system look-and-feel class name, not the one currently installed, so
     * the answer depends on the environment rather than on any UIManager.setLookAndFeel call. The
     * substring match is case-sensitive, so only lowercase gtk counts.
     */
    public static boolean isGTKStyle() {
        return (UIManager.getSystemLookAndFeelClassName().indexOf("gtk") != -1);
    }

    /**
     * Makes the same system look-and-feel test for lowercase metal, whatever look and feel the
     * application has installed.
     */
    public static boolean isMETALStyle() {
        return (UIManager.getSystemLookAndFeelClassName().indexOf("metal") != -1);
    }

    /**
     * Delegates to ResProduct.isSupportStor() on every call and caches nothing here, so it always
     * reflects that method's current answer.
     */
    public static boolean isAllowNotArbitral() {
        return (ResProduct.isSupportStor());
    }

    public static final int MAX_NT_CPU_CRITICAL_TIME = 120;

    public static final int MIN_NT_CPU_CRITICAL_TIME = 1;

    /**
     * The CPU critical time spans 1 to 120 with a default of 10.
     */
    public static final int DEF_NT_CPU_CRITICAL_TIME = 10;

    public static final int DNS_TTL_MIN_VALUE = 1;

    /**
     * Written as products: 10 * 60 gives 600, and 24 * 60 * 60 below gives 86400, so with the
     * minimum of 1 any TTL from 1 to 86400 inclusive is in range.
     */
    public static final int DNS_TTL_DEFAULT_VALUE = 10 * 60;

    public static final int DNS_TTL_MAX_VALUE = 24 * 60 * 60;

}
