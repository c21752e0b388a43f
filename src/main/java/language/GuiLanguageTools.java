package language;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.border.TitledBorder;
import javax.swing.text.JTextComponent;

import rose.res.util.ResObject;

import sys.SysTools;

import util.RoseObject;

/**
 * The console's text: one key=text file shipped in resources. A key with no text gives "", and
 * its callers take their own fallback. Only English text ships, so every language reads the
 * English file.
 */
public class GuiLanguageTools {
	/**
	 * The English file is read for every language id, since only English text ships.
	 */
	public static final String TEXT_FILE = "/language/text_en.properties";

	/**
	 * Null means the file is read on the next lookup; select_language sets it back to null.
	 */
	private static Properties texts = null;
	private static int language = LanguageResource.LANG_ENGLISH;

	/**
	 * Selects the language by its id (see LanguageResource); an unknown id selects English. The
	 * text file is read again on the next lookup.
	 */
	public static synchronized void select_language(int id) {
		// An id counts as known when LanguageResource has a locale name for it.
		language = null == LanguageResource.get_language_string(id) ? LanguageResource.LANG_ENGLISH : id;
		texts = null;
	}

	public static synchronized int getLanguage() {
		return language;
	}

	/**
	 * Reads the file once under the class lock. A missing resource or a read error leaves an empty
	 * table, so every key gives "" until select_language clears it.
	 */
	private static synchronized Properties texts() {
		if (texts == null) {
			Properties p = new Properties();
			try (InputStream in = GuiLanguageTools.class.getResourceAsStream(TEXT_FILE)) {
				if (in != null) {
					// Read as UTF-8 so non-ASCII text survives; Properties.load on a bare stream
					// would take ISO-8859-1.
					p.load(new InputStreamReader(in, StandardCharsets.UTF_8));
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			texts = p;
		}
		return texts;
	}

	public static String getResource(String key) {
		if (key == null) {
			return "";
		}
		return texts().getProperty(key, "");
	}

	/**
	 * The text of an agent error number.
	 */
	public static String getErrorLog(int errNo) {
		return getResource(SysTools.getErrorKey(errNo));
	}

	/**
	 * Gives each table header cell the text of the key at the same place.
	 */
	public static void install_table_header_milti_language(RoseObject[] header, Object[] keys) {
		// Stops at the shorter array; headers beyond the keys keep their text.
		for (int i = 0; i < header.length && i < keys.length; ++i) {
			header[i].tag_s = getResource(keys[i].toString());
		}
	}

	/**
	 * Gives each target the text of its key. Each row is {target, key}; a target is a button,
	 * label, text component, window (its title), titled panel (its border title), RoseObject or
	 * ResObject (their text).
	 */
	public static void installMultiLanguage(Object[][] list) {
		for (Object[] row : list) {
			// Rows that are null, have fewer than two entries or have a null key are skipped.
			if (row != null && row.length >= 2 && row[1] != null) {
				setText(row[0], getResource(row[1].toString()));
			}
		}
	}

	public static void setText(Object target, String text) {
		// A button, label or text component with a titled border gets its own text, because the
		// border case comes last. Targets of any other type are left as they are.
		if (target instanceof AbstractButton) {
			((AbstractButton) target).setText(text);
		} else if (target instanceof JLabel) {
			((JLabel) target).setText(text);
		} else if (target instanceof JTextComponent) {
			((JTextComponent) target).setText(text);
		} else if (target instanceof Dialog) {
			((Dialog) target).setTitle(text);
		} else if (target instanceof Frame) {
			((Frame) target).setTitle(text);
		} else if (target instanceof RoseObject) {
			((RoseObject) target).tag_s = text;
		} else if (target instanceof ResObject) {
			((ResObject) target).tag_s = text;
		} else if (target instanceof TitledBorder) {
			((TitledBorder) target).setTitle(text);
		} else if (target instanceof JComponent && ((JComponent) target).getBorder() instanceof TitledBorder) {
			((TitledBorder) ((JComponent) target).getBorder()).setTitle(text);
			((JComponent) target).repaint();
		}
	}
}
