package rose.res.resLanguage;

import language.GuiLanguageTools;

/**
 * The resource module's text, taken from the console's text file.
 */
public class ResLanguageTools {

	/**
	 * Gives each target the text of its key; rows are {target, key} as in GuiLanguageTools.
	 */
	public static void installMultiLanguage(Object[][] list) {
		GuiLanguageTools.installMultiLanguage(list);
	}

	public static String getResource(String key) {
		return GuiLanguageTools.getResource(key);
	}
}
