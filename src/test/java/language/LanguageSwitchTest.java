/*
 * Checks that switching the language and calling reinitLanguage fills every public static text
 * entry of GuiLanguage and ResLanguage from the resource text. It also checks that
 * installMultiLanguage sets the text of a button and the title of a panel's titled border. The
 * first test leaves the selection on an out-of-range code, which getLanguage reports as English.
 */
package language;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import org.junit.Test;

import rose.res.resLanguage.ResLanguage;

public class LanguageSwitchTest {

	/**
	 * Every text field of the table has a text, and none shows a bare key (its key is missing
	 * from the file).
	 */
	private static void assertAllFilled(Class<?> table) throws Exception {
		for (Field f : table.getFields()) {
			// Only static, non-primitive fields are checked, and a field whose type is the table
			// class itself (an instance of the table) is skipped as it holds no text.
			if (Modifier.isStatic(f.getModifiers()) && !f.getType().isPrimitive() && f.getType() != table) {
				String text = String.valueOf(f.get(null));
				assertNotNull(f.getName(), text);
				// A text made only of capitals, digits and underscores, such as
				// "MSGBOX_TITLE_ERROR", is taken as a key that was never replaced, so it fails
				// like an empty text.
				assertFalse(f.getName() + " has no text: '" + text + "'",
						text.isEmpty() || text.matches("[A-Z0-9_]+"));
			}
		}
	}

	@Test
	public void switchRefillsTablesFromTheTextFile() throws Exception {
		GuiLanguageTools.select_language(LanguageResource.LANG_CHINESE);
		GuiLanguage.instance().reinitLanguage();

		// The table entry's tag_s must be exactly what getResource returns for the same key.
		assertEquals(GuiLanguageTools.getResource("MSGBOX_TITLE_ERROR"), GuiLanguage.msgbox_title_error.tag_s);
		assertEquals("Error", GuiLanguage.msgbox_title_error.toString());
		assertEquals("Error", ResLanguage.msgbox_title_error.toString());
		assertAllFilled(GuiLanguage.class);
		assertAllFilled(ResLanguage.class);

		// A key with no text gives none; an unknown language falls back to English.
		assertEquals("", GuiLanguageTools.getResource("NO_SUCH_KEY"));
		GuiLanguageTools.select_language(999);
		assertEquals(LanguageResource.LANG_ENGLISH, GuiLanguageTools.getLanguage());
	}

	@Test
	public void installSetsTheTextOfEachKindOfTarget() {
		JButton button = new JButton();
		JPanel panel = new JPanel();
		panel.setBorder(BorderFactory.createTitledBorder(""));
		// Each row pairs a target with a key; the panel is given an empty titled border first so
		// that there is a title for the call to set.
		GuiLanguageTools.installMultiLanguage(new Object[][] { { button, "BTN_OK" }, { panel, "BTN_CANCEL" } });
		assertEquals("OK", button.getText());
		assertEquals("Cancel", ((TitledBorder) panel.getBorder()).getTitle());
	}
}
