package rose.res.util;

import java.util.Vector;

import rseIO.RseInputStream;

/**
 * Number, address and command line helpers of the resource module.
 */
public class ResTools {

	public static int byteToUByte(byte b) {
		return b & 0xFF;
	}

	public static int shortToUShort(short s) {
		return s & 0xFFFF;
	}

	/**
	 * The length rounded up to 4 bytes, as a padded string field takes it; 0 or less gives 0.
	 */
	public static int getAlignedLen(int len) {
		return len <= 0 ? 0 : len + RseInputStream.getPadCount(len);
	}

	/**
	 * A byte length field is read unsigned.
	 */
	public static int getAlignedLen(byte len) {
		// A length byte of 0xC8 counts as 200, not -56.
		return getAlignedLen(byteToUByte(len));
	}

	public static int getAlignedLen(short len) {
		return getAlignedLen(shortToUShort(len));
	}

	/**
	 * Pad bytes that follow len single bytes up to 4.
	 */
	public static int getPadCount(byte len) {
		return RseInputStream.getPadCount(byteToUByte(len));
	}

	/**
	 * Number of leading one bits of an IPv4 net mask, e.g. 0xFFFFFF00 gives 24.
	 */
	public static byte mask2prefix(int mask) {
		// The leading zeros of ~mask are the leading ones of mask. Only the leading run counts, so
		// 0xFF00FF00 gives 8; 0 gives 0 and -1 gives 32.
		return (byte) Integer.numberOfLeadingZeros(~mask);
	}

	public static int prefix2mask(byte prefix) {
		int len = byteToUByte(prefix);
		// Java shifts an int by the count mod 32, so -1 << 32 would be -1. That is why 0 is
		// handled apart; 32 and over give all ones, and 24 gives 0xFFFFFF00.
		return len == 0 ? 0 : (len >= 32 ? -1 : -1 << (32 - len));
	}

	/**
	 * Dotted form of an IPv4 address held with its first byte highest, e.g. 0xC0A80001 gives
	 * "192.168.0.1".
	 */
	public static String toIPString(int ip) {
		return ((ip >>> 24) & 0xFF) + "." + ((ip >>> 16) & 0xFF) + "." + ((ip >>> 8) & 0xFF) + "." + (ip & 0xFF);
	}

	/**
	 * The text of a fixed byte field, cut at the first zero byte.
	 */
	public static String readStringToBytes(byte[] data) {
		int end = 0;
		// Without a zero byte the whole array is text. The bytes are decoded in the default
		// charset.
		while (end < data.length && data[end] != 0) {
			end++;
		}
		return new String(data, 0, end);
	}

	/**
	 * Splits a command line into the program and the rest: a program in double quotes ends at the
	 * closing quote, otherwise at the first blank. The rest is added only when it is not blank.
	 * Null or blank text gives an empty list.
	 */
	public static Vector<String> parseQuotationMark(String cmd) {
		Vector<String> list = new Vector<String>();
		String str = (cmd == null) ? "" : cmd.trim();
		if (str.length() == 0) {
			return list;
		}
		int end;
		if (str.charAt(0) == '"') {
			// A quote left open makes the rest of the line the program, with nothing after it. For
			// "\"C:\a b\x.exe\" -v" the result is [C:\a b\x.exe, -v].
			end = str.indexOf('"', 1);
			if (end < 0) {
				end = str.length();
			}
			list.add(str.substring(1, end));
			// Skips the closing quote.
			end++;
		} else {
			// Only a space ends an unquoted program; a tab does not.
			end = str.indexOf(' ');
			if (end < 0) {
				end = str.length();
			}
			list.add(str.substring(0, end));
		}
		if (end < str.length() && str.substring(end).trim().length() > 0) {
			list.add(str.substring(end).trim());
		}
		return list;
	}

	/**
	 * Splits parameters at blanks; a parameter in double quotes keeps its blanks and loses the
	 * quotes.
	 */
	public static Vector<String> parseParam(String param) {
		Vector<String> list = new Vector<String>();
		if (param == null) {
			return list;
		}
		StringBuilder sb = new StringBuilder();
		boolean quoted = false;
		boolean inParam = false;
		for (int i = 0; i < param.length(); i++) {
			char c = param.charAt(i);
			// A quote starts a parameter even if nothing follows, so "" gives an empty parameter.
			// Quotes inside a word join it, so a"b c"d gives the single item ab cd.
			if (c == '"') {
				quoted = !quoted;
				inParam = true;
			} else if (Character.isWhitespace(c) && !quoted) {
				if (inParam) {
					list.add(sb.toString());
					sb.setLength(0);
					inParam = false;
				}
			} else {
				sb.append(c);
				inParam = true;
			}
		}
		if (inParam) {
			list.add(sb.toString());
		}
		return list;
	}

	/**
	 * True for the full path of a file on a host whose directories split at splitter: "/..." on
	 * Unix, "X:\..." on Windows.
	 */
	public static boolean isValidScriptPath(String path, char splitter) {
		// A path ending in the splitter names a directory and is refused.
		if (path == null || path.length() < 2 || path.charAt(path.length() - 1) == splitter) {
			return false;
		}
		if (splitter == '/') {
			return path.charAt(0) == '/';
		}
		// "C:\" alone is refused; a name must follow the drive.
		return path.length() > 3 && Character.isLetter(path.charAt(0)) && path.charAt(1) == ':'
				&& path.charAt(2) == splitter;
	}

	/**
	 * The parameters as a command line tail: each one after a blank, in double quotes, e.g.
	 * [a, b] gives ' "a" "b"'. parseParam reads them back.
	 */
	public static String listToString(Vector<String> list) {
		StringBuilder sb = new StringBuilder();
		for (String param : list) {
			sb.append(" \"").append(param).append('"');
		}
		return sb.toString();
	}

	/**
	 * The text without the characters of the list, e.g. "a_b-c" without '_' and '-' gives "abc".
	 */
	public static String filtString(String str, char[] chars) {
		StringBuilder sb = new StringBuilder();
		for (char c : str.toCharArray()) {
			if (new String(chars).indexOf(c) < 0) {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	public static void sleep(int millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// The interrupt flag is kept for the caller; the sleep may end early.
			Thread.currentThread().interrupt();
		}
	}
}
