package util;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * General helpers of the console.
 */
public class RoseTools {

	/**
	 * Puts the window in the middle of the screen.
	 */
	public static void toCenter(Window w) {
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		w.setLocation((screen.width - w.getWidth()) / 2, (screen.height - w.getHeight()) / 2);
	}

	public static String getSystemName() {
		return System.getProperty("os.name", "");
	}

	public static String getSystemArchitecture() {
		return System.getProperty("os.arch", "");
	}

	public static String getSystemVersion() {
		return System.getProperty("os.version", "");
	}

	/**
	 * A dotted IPv4 address as an int, first part in the high byte; 0 when the text is not one.
	 */
	public static int strToIpv4(String str) {
		if (str == null) {
			return 0;
		}
		String[] parts = str.trim().split("\\.", -1);
		if (parts.length != 4) {
			return 0;
		}
		int ip = 0;
		for (String part : parts) {
			if (!part.matches("\\d{1,3}") || Integer.parseInt(part) > 255) {
				return 0;
			}
			ip = (ip << 8) | Integer.parseInt(part);
		}
		return ip;
	}

	/**
	 * The 16 bytes of an IPv6 address, or null when the text is not one.
	 */
	public static byte[] stringToIpv6(String str) {
		if (str == null || str.indexOf(':') < 0) {
			return null;
		}
		try {
			byte[] addr = InetAddress.getByName(str.trim()).getAddress();
			return addr.length == 16 ? addr : null;
		} catch (UnknownHostException e) {
			return null;
		}
	}

	/**
	 * The text form of the 16 bytes of an IPv6 address; "" when they are not 16.
	 */
	public static String ip62str(byte[] ip6) {
		if (ip6 == null || ip6.length != 16) {
			return "";
		}
		try {
			return InetAddress.getByAddress(ip6).getHostAddress();
		} catch (UnknownHostException e) {
			return "";
		}
	}
}
