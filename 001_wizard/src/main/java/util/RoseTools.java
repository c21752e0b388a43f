package util;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;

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
		return System.getProperty("os.name");
	}

	public static String getSystemArchitecture() {
		return System.getProperty("os.arch");
	}

	public static String getSystemVersion() {
		return System.getProperty("os.version");
	}
}
