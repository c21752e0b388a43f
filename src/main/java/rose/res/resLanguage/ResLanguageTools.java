package rose.res.resLanguage;

import javax.swing.JTabbedPane;

import language.GuiLanguageTools;
import language.LanguageResource;

import rose.res.util.ResObject;

/**
 * The resource module's text, taken from the console's text file.
 */
public class ResLanguageTools {
	public static final int LANG_CHINESE = LanguageResource.LANG_CHINESE;

	/**
	 * The id of the selected language.
	 */
	public static int getLanguage() {
		return GuiLanguageTools.getLanguage();
	}

	/**
	 * Gives each target the text of its key; rows are {target, key} as in GuiLanguageTools.
	 */
	public static void installMultiLanguage(Object[][] list) {
		GuiLanguageTools.installMultiLanguage(list);
	}

	public static String getResource(String key) {
		return GuiLanguageTools.getResource(key);
	}

	/**
	 * Gives each tab the text of the key at the same place.
	 */
	public static void installTabbedPanelTitleMultiLanguage(JTabbedPane pane, Object[] keys) {
		// Stops at the shorter of the tabs and the keys; tabs without a key keep their title. A
		// null key throws.
		for (int i = 0; i < pane.getTabCount() && i < keys.length; ++i) {
			pane.setTitleAt(i, getResource(keys[i].toString()));
		}
	}

	/**
	 * Gives each table header cell the text of the key at the same place.
	 */
	public static void installTableHeaderMultiLanguage(ResObject[] header, Object[] keys) {
		// Stops at the shorter array. Header entries without a key keep their tag_s, and a null
		// entry or key throws.
		for (int i = 0; i < header.length && i < keys.length; ++i) {
			header[i].tag_s = getResource(keys[i].toString());
		}
	}
}
