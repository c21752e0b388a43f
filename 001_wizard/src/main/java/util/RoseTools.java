package util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.swing.ImageIcon;

/**
 * General helpers of the console.
 */
public class RoseTools {
	/** 1 in advanced mode (-advance): jobs show their no-takeover state. */
	public static int showNoneTakeOver = 0;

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
	 * Gives the window the whole usable area of its screen (the screen less its task bars).
	 */
	public static void fullScreen(Window w) {
		GraphicsConfiguration gc = w.getGraphicsConfiguration();
		Rectangle r = gc.getBounds();
		Insets in = Toolkit.getDefaultToolkit().getScreenInsets(gc);
		w.setBounds(r.x + in.left, r.y + in.top, r.width - in.left - in.right, r.height - in.top - in.bottom);
		if (w instanceof Frame) {
			((Frame) w).setMaximizedBounds(w.getBounds());
		}
	}

	/**
	 * Width of the screen the configuration belongs to; of the default screen when it is null.
	 */
	public static int getScreenWidth(GraphicsConfiguration gc) {
		return gc == null ? Toolkit.getDefaultToolkit().getScreenSize().width : gc.getBounds().width;
	}

	/**
	 * The icon's image drawn at the given size.
	 */
	public static Image scaleImageIcon(ImageIcon icon, int width, int height) {
		return icon.getImage().getScaledInstance(Math.max(1, width), Math.max(1, height), Image.SCALE_SMOOTH);
	}

	/**
	 * Gives the component and everything inside it the font.
	 */
	public static void updateFont(Component comp, Font font) {
		comp.setFont(font);
		if (comp instanceof Container) {
			for (Component child : ((Container) comp).getComponents()) {
				updateFont(child, font);
			}
		}
	}

	/**
	 * True when the text is a dotted IPv4 address or an IPv6 address.
	 */
	public static boolean isValidIpString(String str) {
		return strToIpv4(str) != 0 || stringToIpv6(str) != null;
	}

	/**
	 * The resource module's form of a console GUID (the same 16 bytes).
	 */
	public static rose.res.struct.StructRsbGUID convert2ResStructGuid(struct.StructRsbGUID guid) {
		return new rose.res.struct.StructRsbGUID(guid.getGuid());
	}
}
