package gui;

import javax.swing.AbstractButton;
import javax.swing.JLabel;

import util.RoseObject;

/**
 * Gives buttons and labels their Alt key: each RoseObject holds the component in tag_o and the
 * key in tag_i.
 */
public class MenyKey {
	/**
	 * Components other than buttons and labels, and null ones, are skipped without notice. A null
	 * array is not accepted.
	 */
	public static void setup(RoseObject[] keyDefine) {
		for (RoseObject key : keyDefine) {
			if (key.tag_o instanceof AbstractButton) {
				((AbstractButton) key.tag_o).setMnemonic(key.tag_i);
			} else if (key.tag_o instanceof JLabel) {
				((JLabel) key.tag_o).setDisplayedMnemonic(key.tag_i);
			}
		}
	}
}
