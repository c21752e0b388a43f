package rose.res.util;

import java.util.Vector;

import rose.base.ResHost;

/**
 * String helpers of the resource module.
 */
public class ResString {

	/**
	 * True for null and for the empty string.
	 */
	public static boolean isNull(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * Null and the empty string count as the same value.
	 */
	public static boolean isEqual(String str1, String str2) {
		if (isNull(str1)) {
			return isNull(str2);
		}
		return str1.equals(str2);
	}

	/**
	 * Byte count of the string in the default charset plus one for the terminator; 0 for null or
	 * empty, as the wire length fields count it.
	 */
	public static int strLenIncludeEnd(String str) {
		// The count follows the platform's default charset, so non-ASCII text can differ between
		// hosts; "abc" gives 4.
		return isNull(str) ? 0 : str.getBytes().length + 1;
	}

	/**
	 * Fills the markers of format in order: "%1" to "%9" take the value of that number, each "%s"
	 * takes the next value.
	 */
	public static String convertFormatString(String format, String[] match) {
		if (format == null || match == null) {
			return format;
		}
		StringBuilder sb = new StringBuilder();
		int next = 0;
		for (int i = 0; i < format.length(); i++) {
			char c = format.charAt(i);
			// A zero char stands for "no next char", so a trailing '%' is copied as it is.
			char n = (i + 1 < format.length()) ? format.charAt(i + 1) : 0;
			// "%s" beyond the last value stays as typed. Numbered markers do not move the "%s"
			// counter, so "%s-%1" with ["a"] gives "a-a".
			if (c == '%' && n == 's' && next < match.length) {
				sb.append(match[next++]);
				i++;
			} else if (c == '%' && n >= '1' && n <= '9' && n - '1' < match.length) {
				sb.append(match[n - '1']);
				i++;
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * The message with its markers filled; a non-zero error number adds " [ Error:n text] " with
	 * the host's text for it.
	 */
	public static String getErrorMessage(String msg, String[] match, int errorNo, ResHost host) {
		String str = convertFormatString(msg == null ? "" : msg, match);
		if (errorNo != 0) {
			// With errorNo 5 and no text from the host, the message ends " [ Error:5] ".
			String errorStr = (host == null) ? null : host.getErrorString(errorNo);
			str = str + " [ Error:" + errorNo;
			if (!isNull(errorStr)) {
				str = str + " " + errorStr;
			}
			str = str + "] ";
		}
		return str;
	}

	/**
	 * As isEqual(str1, str2); with caseSensitive false, letters match in either case.
	 */
	public static boolean isEqual(String str1, String str2, boolean caseSensitive) {
		// An empty or null str1 always compares case-sensitively, so it equals only null or empty.
		if (isNull(str1) || caseSensitive) {
			return isEqual(str1, str2);
		}
		return str1.equalsIgnoreCase(str2);
	}

	/**
	 * The index of the first item equal to str (ignoring case when asked); -1 when none is, or the
	 * list is null.
	 */
	public static int getMatchIndex(Vector<String> list, String str, boolean ignoreCase) {
		for (int i = 0; list != null && i < list.size(); i++) {
			// A null item throws here. A null str matches no item.
			if (ignoreCase ? list.get(i).equalsIgnoreCase(str) : list.get(i).equals(str)) {
				return i;
			}
		}
		return -1;
	}
}
