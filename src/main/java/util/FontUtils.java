/*
 * Hands out the console's default font, the one SysDefine.GLOABLE_FONT holds.
 */
package util;

import java.awt.Font;

import sys.SysDefine;

/**
 * The console's fonts.
 */
public class FontUtils {
	public static Font getDefaultFont() {
		return SysDefine.GLOABLE_FONT;
	}
}
