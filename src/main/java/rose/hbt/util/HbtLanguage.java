package rose.hbt.util;

import language.GuiLanguageTools;

import util.RoseObject;

/**
 * The heartbeat module's fixed texts, one RoseObject each, refilled from the text file by
 * reinitLanguage. Each field is created once, so code that holds one always sees the current text.
 */
public class HbtLanguage {
	/** 状态 */
	public static final RoseObject hbtStatus = new RoseObject();
	/** 类型 */
	public static final RoseObject hbtType = new RoseObject();
	/** 优先级 */
	public static final RoseObject hbtPriority = new RoseObject();
	/** 心跳发送间隔 */
	public static final RoseObject hbtInterval = new RoseObject();
	/** 最大丢包数 */
	public static final RoseObject hbtMaxMisses = new RoseObject();
	/** 主机 */
	public static final RoseObject hbtHost = new RoseObject();
	/** 对端主机 */
	public static final RoseObject hbtPeer = new RoseObject();
	/** 地址 */
	public static final RoseObject hbtAddress = new RoseObject();
	/** 心跳至少需要两台主机 */
	public static final RoseObject msgbox_hbtMust2Host = new RoseObject();
	/** 串口心跳只能在两台主机之间 */
	public static final RoseObject msgbox_serial_only_between_two_host = new RoseObject();

	public static void reinitLanguage() {
		// Each row pairs a field with its key in the text file; a field missing from this table
		// keeps whatever text it had.
		Object[][] list = {
			{ hbtStatus, "HBT_STATUS" },
			{ hbtType, "HBT_TYPE" },
			{ hbtPriority, "HBT_PRIORITY" },
			{ hbtInterval, "HBT_INTERVAL" },
			{ hbtMaxMisses, "HBT_MAX_MISSES" },
			{ hbtHost, "HBT_HOST" },
			{ hbtPeer, "HBT_PEER" },
			{ hbtAddress, "HBT_ADDRESS" },
			{ msgbox_hbtMust2Host, "MSGBOX_HBT_MUST_2_HOST" },
			{ msgbox_serial_only_between_two_host, "MSGBOX_SERIAL_ONLY_BETWEEN_TWO_HOST" },
		};
		// Called again after a language change; the same field objects receive the new text.
		GuiLanguageTools.installMultiLanguage(list);
	}
}
