package util;

/**
 * String helpers of the console.
 */
public class RoseString {

	/**
	 * Whether the string is null or empty.
	 */
	public static boolean isNull(String s) {
		return s == null || s.length() == 0;
	}

	/**
	 * Puts match[0], match[1], ... in place of %1, %2, ... in the format string; the highest
	 * numbers first, so %1 never eats the start of %10.
	 */
	public static String convertFormatString(String format, String[] match) {
		if (format == null || match == null) {
			return format;
		}
		for (int i = match.length; i >= 1; --i) {
			format = format.replace("%" + i, match[i - 1] == null ? "" : match[i - 1]);
		}
		return format;
	}
}
