/*
 * Holds a fixed table of log message templates, each keyed by a numeric id and carrying one text
 * per language, and returns the template for a given id and language index. The static block fills
 * the table once, in ascending id order: engine ids 0 to 13 first, then the UI ids from
 * UI_LOG_BASE. findLanRes relies on that order for its binary search. The %1 and %2 markers are
 * left in the returned text for the caller to fill.
 */
package manager;

public class StateLogLanguageRes {
	/**
	 * Starts the UI ids at 0x10000 (65536), one past the engine id range 0-65535, so the two
	 * groups never collide and UI entries always sort after engine entries.
	 */
	public static final int UI_LOG_BASE				= 0x10000;
	
	/**
	 * Must equal the number of entries the static block adds: 14 engine entries plus 6 UI entries
	 * make 20. More entries would overflow the array during class loading, and fewer would leave
	 * null slots that the search dereferences.
	 */
	private static final int RESLAN_COUNT = 20;
	private static ResLanguage[] lanRes = new ResLanguage[RESLAN_COUNT];
	
	/**
	 * These are indexes into each entry's text array, which holds the Chinese text first and the
	 * English text second.
	 */
	public static final int LAN_CN = 0;
	public static final int LAN_EN = 1;
	
	//UI独有的
	public static final int ELEM_ID_DISCONN = UI_LOG_BASE;//与%1断开连接
	public static final int ELEM_ID_RECONN = UI_LOG_BASE + 1;//恢复与%1的连接
	public static final int ELEM_ID_HADIE = UI_LOG_BASE + 2;//%1 HA故障
	public static final int ELEM_ID_HASTART = UI_LOG_BASE + 3;//%1 HA恢复
	public static final int ELEM_ID_LICENSE_INVALID = UI_LOG_BASE + 4;//%1 License无效
	public static final int ELEM_ID_SET_LICENSE_SUCCESS = UI_LOG_BASE + 5;//%1设置license成功
	
	//引擎
	public static final int ELEM_ID_ERROR = 0;//%1故障%2
	public static final int ELEM_ID_RECOVER = 1;//%1恢复
	public static final int ELEM_ID_JOB_FAIL = 2;//由于%2，%1发生了切换
	public static final int ELEM_ID_DISK_FULL = 3;//%1(%2)磁盘空间占用达到预警值或者清空值
	public static final int ELEM_ID_DISK_NORMAL = 4;//%1(%2)磁盘空间占用恢复到正常值
	public static final int ELEM_ID_MEMORY_FULL = 5;//%1(%2)内存空间占用达到预警值或者清空值
	public static final int ELEM_ID_MEMORY_NORMAL = 6;//%1(%2)内存空间占用恢复到正常值
	public static final int ELEM_ID_JOB_SHUTTAKE = 7;//%1处理了%2的关机接管应用
	public static final int ELEM_ID_JOB_SHUTFAIL = 8;//%1处理了%2的关机停应用
	public static final int ELEM_ID_JOB_SINGLE = 9;//%1处理了单机启动
	public static final int ELEM_ID_PATH_DOWN = 10;//%1所有心跳故障
	public static final int ELEM_ID_START = 11;//%1启动(%2)
	public static final int ELEM_ID_STOP = 12;//%1停止(%2)
	public static final int ELEM_ID_NOSTART = 13;//%1 不会启动(%2)
	
	//  引擎日志内容格式
	// 日志ID为0-65535,文件中的格式为：%1表示部分内容，按照%1、%2的顺序填写
	
	
	// 各项须按id升序排列，供二分查找使用
	static{
		// Each entry takes the next slot, so slot order equals insertion order and must stay
		// ascending by id.
		int _index = 0;

        // 引擎
        // 0, “%1 故障”
		lanRes[_index++] = new ResLanguage(0, new String[]{"%1故障%2", 
															"The %1 error %2"});

        // 1, “%1 恢复”
		lanRes[_index++] = new ResLanguage(1, new String[]{"%1恢复", 
															"The %1 recover"});

        // 2, “由于 %2 %1发生了切换”
		lanRes[_index++] = new ResLanguage(2, new String[]{"由于%2，%1发生了切换", 
															"The %1 switched because of %2"});

        // 3, “%1 磁盘空间占用达到预警值或者清空值”
		lanRes[_index++] = new ResLanguage(3, new String[]{"%1(%2)磁盘空间占用达到预警值或者清空值", 
															"%1(%2) disk space usage reaches warning or clear value"});

        // 4, “%1 磁盘空间占用恢复到正常值”
		lanRes[_index++] = new ResLanguage(4, new String[]{"%1(%2)磁盘空间占用恢复到正常值", 
															"%1(%2) disk space useage recover to normal"});

        // 5, “%1 内存空间占用达到预警值或者清空值”
		lanRes[_index++] = new ResLanguage(5, new String[]{"%1(%2)内存空间占用达到预警值或者清空值", 
															"%1(%2) RAM usage reaches warning or clear value"});

        // 6, “%1 内存空间占用恢复到正常值”
		lanRes[_index++] = new ResLanguage(6, new String[]{"%1(%2)内存空间占用恢复到正常值", 
															"%1(%2) RAM usage recover to normal"});

        // 7, “%1 处理了 %2 的关机接管应用事件”
		lanRes[_index++] = new ResLanguage(7,new String[]{"%1处理了%2的关机接管应用", 
														   "%1 handle shutdown takeover application event of %2"});

        // 8, “%1 处理了 %2 的关机停应用事件”
		lanRes[_index++] = new ResLanguage(8,new String[]{"%1处理了%2的关机停应用", 
														   "%1 handle shutdown stop application event of %2"});

        // 9，“%1 处理了 单机启动事件”
		lanRes[_index++] = new ResLanguage(9, new String[]{"%1处理了单机启动", 
															"%1 handle single start event"});

        // 10, “%1 所有心跳故障”
		lanRes[_index++] = new ResLanguage(10, new String[]{"%1所有心跳故障", 
															 "All path of %1 error"});
		
        // 11, “%1 启动(%2)”
		lanRes[_index++] = new ResLanguage(11, new String[]{"%1启动(%2)", 
															 "%1 started(%2)"});
		
        // 12, “%1 停止(%2)”
		lanRes[_index++] = new ResLanguage(12, new String[]{"%1停止(%2)", 
															 "%1 stopped(%2)"});
		
        // 13, “%1 不会启动(%2)”
		lanRes[_index++] = new ResLanguage(13, new String[]{"%1 不会启动(%2)", 
															 "%1 would not started(%2)"});		
		// 界面

        // 0x10000, “与 %1 断开连接”
		lanRes[_index++] = new ResLanguage(ELEM_ID_DISCONN, new String[]{"与%1断开连接", 
															"Disconnected from %1"});

        // 0x10001, “恢复与 %1 的连接”
		lanRes[_index++] = new ResLanguage(ELEM_ID_RECONN, new String[]{"恢复与%1的连接", 
															"Recover to connect with %1"});

        // 0x10002, "%1 HA故障"
		lanRes[_index++] = new ResLanguage(ELEM_ID_HADIE, new String[]{"%1 HA故障", 
															"%1 HA error"});

        // 0x10003, "%1 HA恢复"
		lanRes[_index++] = new ResLanguage(ELEM_ID_HASTART, new String[]{"%1 HA恢复", 
															"%1 HA recover"});

        // 0x10004, "%1 License无效"
		lanRes[_index++] = new ResLanguage(ELEM_ID_LICENSE_INVALID, new String[]{"%1 License无效", 
															"%1 Invalid license"});

        // 0x10005, "%1设置license成功"
		lanRes[_index++] = new ResLanguage(ELEM_ID_SET_LICENSE_SUCCESS, new String[]{"%1设置license成功", 
															"%1 successfully set license"});
	}

    // 功能：二分法查找指定id的语言包项的指定语言version的值
	public static String findLanRes(int id, int version)
    {
        int min = 0;
        int max = RESLAN_COUNT-1;

        int middleIndex = 0;
        // Searches all RESLAN_COUNT slots. For ELEM_ID_HADIE (0x10002) the midpoints are 9 (id 9,
        // go right), 14 (0x10000, go right), 17 (0x10003, go left) and 15 (0x10001, go right), and
        // then 16, which matches.
        while(min <= max) {
        	middleIndex = (min + max) >> 1;

        	if (id > lanRes[middleIndex].id) { //折半查找
        		min = middleIndex + 1;
        	} else if (id < lanRes[middleIndex].id) {
        		max = middleIndex - 1;
        	} else {
                // version indexes the text array directly, so only LAN_CN and LAN_EN are valid;
                // any other value throws ArrayIndexOutOfBoundsException.
                return lanRes[middleIndex].language[version];
        	}
        }
        // An id that is not in the table yields an empty string rather than null.
        return "";
    }
	
	
	// 语言包项：id及各语言的内容
	private static class ResLanguage {
		/**
		 * findLanRes in the enclosing class reads these fields directly.
		 */
		private  int id;
		private String[] language;
		
		public ResLanguage(int id, String[] language) {
			this.id = id;
			this.language = language;
		}
	}
    
}
