package com.rose.swing;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * The document of the kit's text fields: it keeps out what the field does not allow. Checked on
 * every insert:
 * <ul>
 * <li>a maximum length (0: none): text past it is cut off;</li>
 * <li>digits only, and then an optional upper bound of the number;</li>
 * <li>a list of limited characters, used in one of three modes: include with letters and digits
 * (letters, digits and the listed characters pass), include only (only the listed characters
 * pass) or exclude (all but the listed characters pass);</li>
 * <li>upper case: letters are turned to upper case.</li>
 * </ul>
 * Characters that do not pass are dropped.
 */
public class RDocument extends PlainDocument {
	private static final long serialVersionUID = 1L;

	public static final int LIMIT_NONE = 0;
	public static final int LIMIT_INCLUDE_WITH_LETTER_DIGIT = 1;
	public static final int LIMIT_INCLUDE_ONLY = 2;
	public static final int LIMIT_EXCLUDE = 3;

	private int maxLength = 0;
	private boolean digitOnly = false;
	/**
	 * The upper bound is checked only when digitOnly is set.
	 */
	private Long maxValue = null;
	private boolean upperCase = false;
	private int limitMode = LIMIT_NONE;
	private String limitChars = "";

	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}

	public void setDigitOnly(boolean digitOnly) {
		this.digitOnly = digitOnly;
	}

	/**
	 * The largest number a digits-only text may hold; null for none.
	 */
	public void setMaxValue(Long maxValue) {
		this.maxValue = maxValue;
	}

	public void setUpperCase(boolean upperCase) {
		this.upperCase = upperCase;
	}

	public void setLimitMode(int limitMode) {
		this.limitMode = limitMode;
	}

	public void setLimitedCharacters(char[] chars) {
		limitChars = chars == null ? "" : new String(chars);
	}

	public void addLimitChar(char c) {
		limitChars += c;
	}

	private boolean isAllowed(char c) {
		// Digits-only overrides the limit mode.
		if (digitOnly) {
			return c >= '0' && c <= '9';
		}
		switch (limitMode) {
		case LIMIT_INCLUDE_WITH_LETTER_DIGIT:
			return Character.isLetterOrDigit(c) || limitChars.indexOf(c) >= 0;
		case LIMIT_INCLUDE_ONLY:
			return limitChars.indexOf(c) >= 0;
		case LIMIT_EXCLUDE:
			return limitChars.indexOf(c) < 0;
		default:
			return true;
		}
	}

	@Override
	public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
		if (str == null) {
			return;
		}
		StringBuilder sb = new StringBuilder();
		for (char c : str.toCharArray()) {
			// Case is turned before the check, so in include-only mode a listed 'A' also lets a
			// typed 'a' through.
			if (upperCase) {
				c = Character.toUpperCase(c);
			}
			if (isAllowed(c)) {
				sb.append(c);
			}
		}
		if (maxLength > 0 && getLength() + sb.length() > maxLength) {
			// The head of the insert is kept: with a maximum of 5 and 3 characters already there,
			// "abcd" inserts "ab".
			sb.setLength(Math.max(0, maxLength - getLength()));
		}
		// When nothing is left to insert, the document is not changed and no event fires.
		if (sb.length() == 0) {
			return;
		}
		if (digitOnly && maxValue != null) {
			// The check is made on the text as it would be after the insert.
			String text = new StringBuilder(getText(0, getLength())).insert(offs, sb).toString();
			// Past 18 digits the text is refused before parsing, so parseLong cannot overflow.
			// Leading zeros count toward the length.
			if (text.length() > 18 || Long.parseLong(text) > maxValue) {
				return;
			}
		}
		// A number over maxValue is refused as a whole, not cut.
		super.insertString(offs, sb.toString(), a);
	}
}
