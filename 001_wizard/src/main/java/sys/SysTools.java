package sys;

/**
 * System helpers of the console.
 */
public class SysTools {

	/**
	 * The text key of an agent error number.
	 */
	public static String getErrorKey(int errNo) {
		return "ERROR_" + errNo;
	}
}
