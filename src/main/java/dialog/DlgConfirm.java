package dialog;

import extend.comp.RLabel;

import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Random;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import language.GuiLanguageTools;

/**
 * Asks the user to confirm a step that cannot be undone: it shows a warning and a random code,
 * and OK is enabled only once the code is typed in.
 */
public class DlgConfirm extends JDialog {
	private static final long serialVersionUID = 1L;

	/**
	 * Zero-padded to four digits, so 7 shows as 0007 and must be typed that way.
	 */
	private final String code = String.format("%04d", new Random().nextInt(10000));
	private final JTextField tfCode = new JTextField(8);
	private final JButton btnOk = new JButton(GuiLanguageTools.getResource("BTN_OK"));
	private final JButton btnCancel = new JButton(GuiLanguageTools.getResource("BTN_CANCEL"));
	private boolean confirmed = false;

	/**
	 * @param tips
	 *            the warning
	 * @param codeText
	 *            the text before the code to type
	 */
	public DlgConfirm(Dialog owner, String tips, String codeText) {
		// Modal, so a caller that shows the dialog reads isConfirmed only after it has closed.
		super(owner, true);
		setTitle(GuiLanguageTools.getResource("TITLE_SNAPSHORT_NOTIC"));
		getContentPane().setLayout(new GridBagLayout());
		RLabel lbTips = new RLabel();
		lbTips.setText(tips);
		getContentPane().add(lbTips, new GridBagConstraints(0, 0, 4, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(10, 10, 5, 10), 0, 0));
		getContentPane().add(new JLabel(codeText + " " + code), new GridBagConstraints(0, 1, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 5, 5), 0, 0));
		getContentPane().add(tfCode, new GridBagConstraints(2, 1, 2, 1, 1.0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 10), 0, 0));
		getContentPane().add(btnOk, new GridBagConstraints(2, 2, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 10, 5), 0, 0));
		getContentPane().add(btnCancel, new GridBagConstraints(3, 2, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 10, 10), 0, 0));

		btnOk.setEnabled(false);
		tfCode.getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				// The trimmed text is compared, so spaces around the code are accepted; any other
				// change disables OK again.
				btnOk.setEnabled(code.equals(tfCode.getText().trim()));
			}

			public void removeUpdate(DocumentEvent e) {
				// Every kind of document change runs the same check.
				insertUpdate(e);
			}

			public void changedUpdate(DocumentEvent e) {
				insertUpdate(e);
			}
		});
		btnOk.addActionListener(e -> {
			confirmed = true;
			dispose();
		});
		// Cancel and closing the window both leave confirmed false.
		btnCancel.addActionListener(e -> dispose());
		setSize(420, 200);
	}

	/**
	 * True once OK was pressed with the right code.
	 */
	public boolean isConfirmed() {
		return confirmed;
	}
}
