package util;

import struct.StructGetLicense;

/**
 * String helpers of the console.
 */
public class RoseString {

	/**
	 * True for null and for the empty string.
	 */
	public static boolean isNull(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * True when both are null or both hold the same text.
	 */
	public static boolean isEqual(String s1, String s2) {
		return isEqual(s1, s2, false);
	}

	public static boolean isEqual(String s1, String s2, boolean ignoreCase) {
		if (s1 == null || s2 == null) {
			// Null equals only null.
			return s1 == s2;
		}
		return ignoreCase ? s1.equalsIgnoreCase(s2) : s1.equals(s2);
	}

	/**
	 * Fills str on the left with c up to len characters; a longer string is returned as it is.
	 */
	public static String paddingLeft(String str, int len, char c) {
		StringBuilder sb = new StringBuilder();
		// A null str counts as empty: ("7", 3, '0') gives "007", (null, 2, 'x') gives "xx".
		for (int i = (str == null ? 0 : str.length()); i < len; i++) {
			sb.append(c);
		}
		return sb.append(str == null ? "" : str).toString();
	}

	/**
	 * Puts params[0] where the text has %1, params[1] where it has %2, and so on.
	 */
	public static String convertFormatString(String format, String[] params) {
		if (format == null || params == null) {
			// A null format comes back null; with null params the text is unchanged.
			return format;
		}
		String result = format;
		// From the last one down, so %1 does not take the start of %10.
		for (int i = params.length; i >= 1; i--) {
			// A null param is put in as "".
			result = result.replace("%" + i, params[i - 1] == null ? "" : params[i - 1]);
		}
		return result;
	}

	/**
	 * A date "YYYYMMDD" as year, month and day joined by sep; other text is returned as it is.
	 */
	public static String parseExpireDate(String date, String sep) {
		if (date == null || !date.matches("\\d{8}")) {
			return date;
		}
		// "12345678" with "/" gives "1234/56/78"; the digits are not checked to form a real date.
		return date.substring(0, 4) + sep + date.substring(4, 6) + sep + date.substring(6);
	}

	/**
	 * The licence's expiry date as parseExpireDate gives it.
	 */
	public static String getLicenseExpireDate(StructGetLicense license, String sep) {
		// license must not be null.
		return parseExpireDate(license.getDate(), sep);
	}

	/**
	 * True when str ends with suffix, compared without regard to case when ignoreCase is true.
	 */
	public static boolean endsWith(String str, String suffix, boolean ignoreCase) {
		// A null on either side gives false; an empty suffix always matches.
		if (str == null || suffix == null || str.length() < suffix.length()) {
			return false;
		}
		return str.regionMatches(ignoreCase, str.length() - suffix.length(), suffix, 0, suffix.length());
	}
}
