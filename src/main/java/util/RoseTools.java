package util;

import java.awt.Component;
import java.awt.Component;
import java.awt.Container;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.SecondaryLoop;
import java.awt.Font;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;

import struct.StructIpAddr;
import struct.StructRsbGUID;

import javax.swing.SwingUtilities;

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
		// The default screen is used, not the window's own. A window larger than the screen gets a
		// negative offset and its top left lies off screen.
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		w.setLocation((screen.width - w.getWidth()) / 2, (screen.height - w.getHeight()) / 2);
	}

	public static String getSystemName() {
		// "" when the JVM does not set the property. The same holds for the two methods below.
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
		// The limit -1 keeps trailing empty parts, so "1.2.3." gives four parts with an empty last
		// one, and the digit check below turns it down.
		String[] parts = str.trim().split("\\.", -1);
		if (parts.length != 4) {
			return 0;
		}
		int ip = 0;
		for (String part : parts) {
			// One to three digits only, so signs, spaces and empty parts fail before parseInt can
			// throw.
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
		// Text without a colon is never an IPv6 literal, so it is turned down before getByName can
		// try a host name lookup.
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
	 * Calls target's public method of that name with args and returns once it is done. Called on
	 * the event thread, the method runs on a worker while the windows keep painting; elsewhere it
	 * runs at once. parent is the window the work is done for.
	 */
	public static void executeAsyncMethod(Component parent, final Object target, String methodName, final Object... args) {
		// Throws IllegalArgumentException on the caller's thread, before any worker starts, when
		// no public method has that name and argument count.
		final Method method = findMethod(target, methodName, args.length);
		runOffEventThread("executeAsyncMethod-" + methodName, () -> invoke(method, target, args));
	}

	/**
	 * Runs the work and returns once it is done. Called on the event thread, the work runs on a
	 * worker thread while the windows keep painting; elsewhere it runs at once.
	 */
	public static void runOffEventThread(String name, final Runnable work) {
		// Off the event thread there is nothing to keep painting, so the work runs on the caller's
		// thread.
		if (!SwingUtilities.isEventDispatchThread()) {
			work.run();
			return;
		}
		// The secondary loop keeps dispatching events while the event thread waits, so the windows
		// repaint and the call still blocks until the work ends.
		final SecondaryLoop loop = Toolkit.getDefaultToolkit().getSystemEventQueue().createSecondaryLoop();
		Thread worker = new Thread(name) {
			public void run() {
				try {
					work.run();
				} finally {
					// This is in finally so the loop ends even when the work throws. Otherwise the
					// event thread would stay inside enter().
					loop.exit();
				}
			}
		};
		worker.start();
		loop.enter();
		try {
			// enter() returns once exit() is called; the join waits for the worker itself to end.
			// If interrupted, the flag is set again and the method returns without waiting
			// further.
			worker.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * An IPv4 address held in an int, first part in the high byte, as dotted text.
	 */
	public static String ipv4ToString(int ip) {
		return ((ip >>> 24) & 0xFF) + "." + ((ip >>> 16) & 0xFF) + "." + ((ip >>> 8) & 0xFF) + "." + (ip & 0xFF);
	}

	/**
	 * Runs target's public method of that name with arg and returns once it has finished. Called on
	 * the event thread, the method runs on a worker while the windows keep painting.
	 */
	public static void executeAsyncMethod(Object target, String method, String arg) {
		// The String argument makes this match only methods of exactly one parameter.
		executeAsyncMethod(null, target, method, arg);
	}

	private static Method findMethod(Object target, String methodName, int argCount) {
		// getMethods gives public methods, inherited ones included. Parameter types are not
		// compared, so with two overloads of the same count it is not fixed which one is found.
		for (Method m : target.getClass().getMethods()) {
			if (m.getName().equals(methodName) && m.getParameterCount() == argCount) {
				return m;
			}
		}
		throw new IllegalArgumentException("No method " + methodName + " in " + target.getClass().getName());
	}

	private static void invoke(Method method, Object target, Object[] args) {
		try {
			method.invoke(target, args);
		} catch (InvocationTargetException e) {
			// The method's own exception is printed, not passed on, so the caller returns normally
			// either way.
			e.getCause().printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	public static boolean isIPV4(String str) {
		if (str == null) {
			return false;
		}
		String[] parts = str.trim().split("\\.", -1);
		if (parts.length != 4) {
			return false;
		}
		for (String part : parts) {
			if (!part.matches("\\d{1,3}") || Integer.parseInt(part) > 255) {
				return false;
			}
		}
		return true;
	}

	public static boolean isIPV6(String str) {
		return stringToIpv6(str) != null;
	}

	/**
	 * True when both addresses lie in one network, each taken with its own prefix length.
	 */
	public static boolean isInSameNetSegment(StructIpAddr ip1, int prefix1, StructIpAddr ip2, int prefix2) {
		byte[] net1 = getNetwork(ip1, prefix1);
		byte[] net2 = getNetwork(ip2, prefix2);
		// An IPv4 and an IPv6 address never match, since their arrays differ in length (4 against
		// 16 bytes).
		return net1 != null && net2 != null && Arrays.equals(net1, net2);
	}

	private static byte[] getNetwork(StructIpAddr ip, int prefix) {
		// An empty string given to getByName resolves to the loopback address, so it is turned
		// down first.
		if (ip == null || ip.getIpAddrStr().isEmpty()) {
			return null;
		}
		try {
			byte[] addr = InetAddress.getByName(ip.getIpAddrStr()).getAddress();
			for (int i = 0; i < addr.length; i++) {
				// Bits kept in byte i. Example with prefix 20: byte 2 keeps 4 bits (mask 0xF0),
				// byte 3 keeps 0 (0xFF << 8 cast to byte is 0). A negative prefix clears every
				// byte; one past the address length keeps all of them.
				int keep = Math.max(0, Math.min(8, prefix - 8 * i));
				addr[i] &= (byte) (0xFF << (8 - keep));
			}
			return addr;
		} catch (UnknownHostException e) {
			return null;
		}
	}

	/**
	 * The 16 bytes of a new random GUID.
	 */
	public static byte[] createGuid() {
		return StructRsbGUID.generateGuid().getGuid();
	}

	/**
	 * Gives the component and everything in it the font.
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
		// Both sizes are at least 1. getScaledInstance throws on a zero size and would keep the
		// aspect ratio for a negative one.
		return icon.getImage().getScaledInstance(Math.max(1, width), Math.max(1, height), Image.SCALE_SMOOTH);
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

	/**
	 * The size of the screen, less the task bars, that windows may take.
	 */
	public static Dimension getScreenSize() {
		// This covers the default screen only.
		return GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds().getSize();
	}

	/**
	 * Waits that many milliseconds.
	 */
	public static void sleep(int millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// The interrupt flag is set again for callers further up. The wait may end early.
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * An agent error code in the form the messages show it, e.g. "[0x1100001A]".
	 */
	public static String toHexString(int errNo) {
		// The code is padded to eight upper-case hex digits. A negative code shows in two's
		// complement, e.g. -1 gives "[0xFFFFFFFF]".
		return String.format("[0x%08X]", errNo);
	}

	/**
	 * The console's job type (StructResBase.RES_TYPE_*) of an application type of the resource
	 * module (ResConst.APP_TYPE_*); an application the console has no type for is user defined.
	 */
	public static int convert2ThisProjectJobType(int resAppType) {
		// Several application types share one job type (7, 10 and 13 all give RES_TYPE_WWW). Any
		// code not listed becomes RES_TYPE_USERDEF.
		switch (resAppType) {
		case 0:
			return struct.StructResBase.RES_TYPE_EXCHANGE;
		case 1:
			return struct.StructResBase.RES_TYPE_ORACLE;
		case 2:
			return struct.StructResBase.RES_TYPE_SYBASE;
		case 3:
			return struct.StructResBase.RES_TYPE_INFORMIX;
		case 5:
			return struct.StructResBase.RES_TYPE_NFS;
		case 7:
		case 10:
		case 13:
			return struct.StructResBase.RES_TYPE_WWW;
		case 8:
			return struct.StructResBase.RES_TYPE_MYSQL;
		case 12:
			return struct.StructResBase.RES_TYPE_MSSQL;
		case 16:
			return struct.StructResBase.RES_TYPE_TIBERO;
		case 21:
			return struct.StructResBase.RES_TYPE_IIS;
		case 23:
			return struct.StructResBase.RES_TYPE_SIMBA;
		default:
			return struct.StructResBase.RES_TYPE_USERDEF;
		}
	}
}
