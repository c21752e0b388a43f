package com.rose.swing;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;

import javax.swing.JTextField;
import javax.swing.ToolTipManager;

/**
 * A text field that limits its input through its RDocument: a maximum length, digits only with
 * a number range, a list of allowed or refused characters, upper case. A number below the range
 * is raised to its minimum when the field loses the focus.
 */
public class RTextField2 extends JTextField {
	private static final long serialVersionUID = 1L;

	private final RDocument doc = new RDocument();
	/**
	 * null means no lower bound.
	 */
	private Integer minValue = null;

	public RTextField2() {
		setDocument(doc);
		addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				String text = getText();
				// The lower bound is only checked when the field loses the focus, so while typing,
				// 1 on the way to 15 is allowed.
				if (minValue != null && !text.isEmpty() && Long.parseLong(text) < minValue) {
					setText(String.valueOf(minValue));
				}
			}
		});
	}

	public void setMaxInputLength(int maxLength) {
		doc.setMaxLength(maxLength);
	}

	/**
	 * Any characters, within the maximum length.
	 */
	public void setNormalInput() {
		// Upper case and the limited-character list are kept.
		doc.setDigitOnly(false);
		doc.setMaxValue(null);
		doc.setLimitMode(RDocument.LIMIT_NONE);
		minValue = null;
	}

	/**
	 * Characters checked against the limited-character list, within the maximum length.
	 */
	public void setLimitedInput() {
		// The limit mode, the maximum length and upper case are kept.
		doc.setDigitOnly(false);
		doc.setMaxValue(null);
		minValue = null;
	}

	/**
	 * Any maximum value and minimum set earlier are kept.
	 */
	public void setDigtalInput() {
		doc.setDigitOnly(true);
	}

	/**
	 * Digits only, a number from min to max; the field shows def.
	 */
	public void setInputRange(int min, int max, int def) {
		doc.setDigitOnly(true);
		doc.setMaxValue((long) max);
		// The maximum length is the digit count of max: max 65535 allows 5 characters.
		doc.setMaxLength(String.valueOf(max).length());
		minValue = min;
		// The text goes through the document, so a def above max is refused and leaves the field
		// empty.
		setText(String.valueOf(def));
	}

	/**
	 * The limited characters pass, and letters and digits too when withLetterDigit is true.
	 */
	public void setIncludeLimit(boolean withLetterDigit) {
		// setLimitedInput comes first: it clears digits-only, which would otherwise override the
		// mode.
		setLimitedInput();
		doc.setLimitMode(withLetterDigit ? RDocument.LIMIT_INCLUDE_WITH_LETTER_DIGIT : RDocument.LIMIT_INCLUDE_ONLY);
	}

	/**
	 * Every character but the limited ones passes.
	 */
	public void setExcludeLimit() {
		setLimitedInput();
		doc.setLimitMode(RDocument.LIMIT_EXCLUDE);
	}

	public void setLimitedCharacters(char[] chars) {
		doc.setLimitedCharacters(chars);
	}

	public void addLimitChar(char c) {
		doc.addLimitChar(c);
	}

	public void setOnlyUpperCase() {
		doc.setUpperCase(true);
	}

	/**
	 * Shows the text as this field's tool tip, as if the mouse had entered the field.
	 */
	public void showToolTipText(String text) {
		setToolTipText(text);
		// The manager treats this as a real mouse entry and shows the tip after its usual delay.
		ToolTipManager.sharedInstance().mouseEntered(new MouseEvent(this, MouseEvent.MOUSE_ENTERED,
				System.currentTimeMillis(), 0, 0, getHeight(), 0, false));
	}
}
