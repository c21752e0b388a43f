/*
 * Finds text typed in the dialog inside the script editor's text pane and selects each match
 * there. The owner passes the pane in, and initialize can seed the field with text before the
 * dialog is shown. Find Next (also Enter, as the default button) calls findNext. Cancel only hides
 * the dialog, so the same instance keeps its field and tick box for the next show.
 */
package rose.res.dialog;

import com.rose.swing.RDialog;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import rose.res.resLanguage.ResLanguage;
import rose.res.resLanguage.ResLanguageTools;
import rose.res.sys.ResConst;
import rose.res.util.ResComponentFactory;
import rose.res.util.ResString;

/**
 * Finds text in the script editor: each Find Next selects the next place after the selection,
 * going on from the top at the end of the script.
 */
public class ResDlgSearch extends RDialog
{
	private static final long serialVersionUID = 1L;

	private JLabel lbFind = (JLabel) ResComponentFactory.getComponent(JLabel.class);
	private JTextField tfFind = (JTextField) ResComponentFactory.getComponent(JTextField.class);
	private JCheckBox cbMatchCase = (JCheckBox) ResComponentFactory.getComponent(JCheckBox.class);
	private JButton btnFind = (JButton) ResComponentFactory.getComponent(JButton.class);
	private JButton btnCancel = (JButton) ResComponentFactory.getComponent(JButton.class);

	/** 被查找的文本 */
	private JTextPane mPane;

	/**
	 * The pane is kept by reference, so each search reads its current document and selection.
	 */
	public ResDlgSearch(ResDlgEditorScript owner, JTextPane pane)
	{
		super(owner);
		mPane = pane;
		setResizable(false);

		lbFind.setDisplayedMnemonic(KeyEvent.VK_N);
		lbFind.setLabelFor(tfFind);
		btnFind.setMnemonic(KeyEvent.VK_F);
		btnFind.setPreferredSize(ResConst.DIM_BUTTON_TOP_PRE_SIZE);
		btnCancel.setPreferredSize(ResConst.DIM_BUTTON_TOP_PRE_SIZE);
		getRootPane().setDefaultButton(btnFind);

		getContentPane().setLayout(new GridBagLayout());
		getContentPane().add(lbFind, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(8, 8, 0, 0), 0, 0));
		// Weight 1.0 gives the field all the spare width, and ipadx 180 widens it beyond its
		// preferred size.
		getContentPane().add(tfFind, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(8, 5, 0, 0), 180, 0));
		getContentPane().add(btnFind, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(8, 8, 0, 8), 0, 0));
		getContentPane().add(cbMatchCase, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 8, 0), 0, 0));
		getContentPane().add(btnCancel, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 8, 8, 8), 0, 0));

		ActionListener action = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// One listener serves both buttons: any source other than btnFind hides the
				// dialog.
				if (e.getSource() == btnFind)
					findNext();
				else
					setVisible(false);
			}
		};
		btnFind.addActionListener(action);
		btnCancel.addActionListener(action);

		ResLanguageTools.installMultiLanguage(new Object[][] {
			{this, "DLG_SEARCH_TITLE"},
			{lbFind, "DLG_SEARCH_LB_FIND"},
			{cbMatchCase, "DLG_SEARCH_CB_MATCH_CASE"},
			{btnFind, "DLG_SEARCH_BTN_FIND_NEXT"},
			{btnCancel, "BTN_CANCEL"},
		});
		pack();
	}

	/**
	 * 以选中的文本作为查找内容
	 */
	public void initialize(String text)
	{
		// Null or empty text keeps the last search. Selecting all lets typing replace it.
		if (!ResString.isNull(text))
			tfFind.setText(text);
		tfFind.selectAll();
	}

	/**
	 * 查找下一处，找到后在编辑器中选中
	 */
	private void findNext()
	{
		String what = tfFind.getText();
		// An empty search is dropped, since indexOf("") would match at the start position every
		// time.
		if (what.length() == 0)
			return;
		Document doc = mPane.getDocument();
		String text;
		try
		{
			text = doc.getText(0, doc.getLength());
		}
		catch (BadLocationException e)
		{
			// If the document text can't be read, the search silently does nothing.
			return;
		}
		if (!cbMatchCase.isSelected())
		{
			// Without Match Case, both sides are lowered so the comparison ignores case.
			text = text.toLowerCase();
			what = what.toLowerCase();
		}
		// Searching from the selection end moves each press past the last match. For "abab" with
		// "ab" selected at 0–2, this finds 2. The next press finds nothing from 4, so the search
		// starts again from the top at 0.
		int index = text.indexOf(what, mPane.getSelectionEnd());
		if (index < 0)
			index = text.indexOf(what);
		if (index < 0)
		{
			ResComponentFactory.showErrorDialog(ResLanguage.msgbox_find_not_found.toString());
			return;
		}
		mPane.select(index, index + what.length());
		// Keeps the selection painted while focus stays in this dialog.
		mPane.getCaret().setSelectionVisible(true);
	}
}
