package com.rose.swing;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * An IPv4 address field (digits and dots). As an int the address is in network order, the first
 * number in the top byte; text that is not a valid address gives 0.
 */
public class IPEditor extends JTextField {
	private static final long serialVersionUID = 1L;

	public IPEditor() {
		super(15);
		setDocument(new PlainDocument() {
			private static final long serialVersionUID = 1L;

			@Override
			public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
				if (str != null && str.matches("[0-9.]*") && getLength() + str.length() <= 15) {
					super.insertString(offs, str, a);
				}
			}
		});
	}

	public String getIPAddress() {
		return getText().trim();
	}

	public void setIPAddress(String ip) {
		setText(ip);
	}

	public int getIPInt() {
		// The limit of -1 keeps empty trailing parts, so "1.2.3." gives four parts and is refused.
		String[] parts = getIPAddress().split("\\.", -1);
		if (parts.length != 4) {
			return 0;
		}
		int ip = 0;
		for (String part : parts) {
			// The length is checked first, so parseInt only ever sees up to three digits. Leading
			// zeros pass: "010" is 10.
			if (part.isEmpty() || part.length() > 3 || Integer.parseInt(part) > 255) {
				return 0;
			}
			ip = (ip << 8) | Integer.parseInt(part);
		}
		return ip;
	}

	public void setIPInt(int ip) {
		// >>> and the mask keep each part in 0..255 even for negative addresses.
		setText(((ip >>> 24) & 0xFF) + "." + ((ip >>> 16) & 0xFF) + "." + ((ip >>> 8) & 0xFF) + "." + (ip & 0xFF));
	}
}
