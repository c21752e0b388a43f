package sys;

/**
 * System helpers of the console.
 */
public class SysTools {
	/** Height of the main window's title bar, for windows placed against it. */
	private static int rootTitleHeight = 0;

	/**
	 * The unsigned 64-bit number made of a high and a low int, in decimal.
	 */
	public static String twoIntToString(int hi, int lo) {
		// Masking lo keeps its sign from filling the high half: hi 1, lo -1 gives 8589934591.
		return Long.toUnsignedString(((long) hi << 32) | (lo & 0xFFFFFFFFL));
	}

	/**
	 * The text key of an agent error number.
	 */
	public static String getErrorKey(int errNo) {
		// 5 gives "ERROR_5".
		return "ERROR_" + errNo;
	}

	public static void setRootTitleHeight(int height) {
		rootTitleHeight = height;
	}
}
