/*
 * Collects one process entry for a ResPanelProcessList and keeps the result for the caller to read
 * after the modal dialog closes. The caller picks a mode, calls initialize to prefill the fields
 * in mode 1, and may preset the background and account controls. OK builds a StructScript from the
 * trimmed fields and checks it against the list. Only on success does it store the script, clear
 * isCancel and close. Cancel or closing the window leaves isCancel true and getScript null.
 */
package rose.res.dialog;

import com.rose.swing.RDialog;
import com.rose.swing.RTextField2;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import rose.base.InterfaceExtOperate;
import rose.base.ResHost;
import rose.res.panel.ResPanelProcessList;
import rose.res.resLanguage.ResLanguage;
import rose.res.resLanguage.ResLanguageTools;
import rose.res.struct.StructScript;
import rose.res.sys.ResConst;
import rose.res.util.ResComponentFactory;
import rose.res.util.ResString;

/**
 * Adds a process to a process resource's list, or changes the one selected there (mode 1): the
 * program, its arguments, whether it runs in the background, and the account it runs under.
 */
public class ResDlgAddProcess extends RDialog {
	private static final long serialVersionUID = 1L;

	JLabel lbPath = (JLabel) ResComponentFactory.getComponent(JLabel.class);
	RTextField2 tfPath = (RTextField2) ResComponentFactory.getUserDefineComponent(ResComponentFactory.CID_RTEXT_FIELD);
	JLabel lbArgs = (JLabel) ResComponentFactory.getComponent(JLabel.class);
	RTextField2 tfArgs = (RTextField2) ResComponentFactory.getUserDefineComponent(ResComponentFactory.CID_RTEXT_FIELD);
	JCheckBox cbBackground = (JCheckBox) ResComponentFactory.getComponent(JCheckBox.class);
	JCheckBox cbAccount = (JCheckBox) ResComponentFactory.getComponent(JCheckBox.class);
	RTextField2 tfAccount = (RTextField2) ResComponentFactory.getUserDefineComponent(ResComponentFactory.CID_RTEXT_FIELD);
	JButton btnOk = (JButton) ResComponentFactory.getComponent(JButton.class);
	JButton btnCancel = (JButton) ResComponentFactory.getComponent(JButton.class);

	private final ResPanelProcessList mList;
	private final boolean isModify;
	/**
	 * This starts true, so any close other than a successful OK reads as cancelled.
	 */
	private boolean isCancel = true;
	private StructScript mScript = null;

	public ResDlgAddProcess(Window owner, ResPanelProcessList list, int mode) {
		super(owner);
		mList = list;
		isModify = (mode == 1);
		// Because the dialog is modal, showing it blocks until dispose, after which isCancel and
		// getScript are ready to read.
		setModal(true);
		setResizable(false);
		tfPath.setMaxInputLength(ResConst.MAX_PROCESS_PATH_LENGTH);
		tfArgs.setMaxInputLength(ResConst.MAX_PROCESS_ARGS_LENGTH);
		tfAccount.setMaxInputLength(ResConst.MAX_USER_NAME_LENGTH);
		lbPath.setLabelFor(tfPath);
		lbArgs.setLabelFor(tfArgs);
		JPanel pnl = (JPanel) ResComponentFactory.getComponent(JPanel.class);
		pnl.setLayout(new GridBagLayout());
		// Each row puts its first component in column 0 and its field across columns 1 and 2; for
		// i = 2, cbAccount lands in row 2 beside tfAccount. The internal padding of 240 widens
		// every field.
		Object[][] rows = { { lbPath, tfPath }, { lbArgs, tfArgs }, { cbAccount, tfAccount } };
		for (int i = 0; i < rows.length; i++) {
			pnl.add((java.awt.Component) rows[i][0], new GridBagConstraints(0, i, 1, 1, 0.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4, 8, 0, 0), 0, 0));
			pnl.add((java.awt.Component) rows[i][1], new GridBagConstraints(1, i, 2, 1, 1.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(4, 4, 0, 8), 240, 0));
		}
		pnl.add(cbBackground, new GridBagConstraints(0, 3, 3, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(4, 8, 0, 0), 0, 0));
		// OK sits in column 1 with weight 1.0, so it takes the spare width and is anchored east;
		// with Cancel in column 2, both buttons end up at the right.
		pnl.add(btnOk, new GridBagConstraints(1, 4, 1, 1, 1.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(12, 0, 8, 5), 0, 0));
		pnl.add(btnCancel, new GridBagConstraints(2, 4, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(12, 0, 8, 8), 0, 0));
		setContentPane(pnl);
		btnOk.setPreferredSize(ResConst.DIM_BUTTON_PRE_SIZE);
		btnCancel.setPreferredSize(ResConst.DIM_BUTTON_PRE_SIZE);
		btnOk.addActionListener(e -> btnOk_actionPerformed());
		btnCancel.addActionListener(e -> dispose());
		// The account field can be edited only while its box is ticked; the box starts unticked,
		// so the field is disabled at the start.
		cbAccount.addItemListener(e -> tfAccount.setEnabled(cbAccount.isSelected()));
		tfAccount.setEnabled(false);
		getRootPane().setDefaultButton(btnOk);
		ResLanguageTools.installMultiLanguage(new Object[][] { { this, "DLG_ADD_PROCESS_TITLE" },
				{ lbPath, "DLG_ADD_PROCESS_LB_PATH" }, { lbArgs, "DLG_ADD_PROCESS_LB_ARGS" },
				{ cbBackground, "PANEL_RES_SCRIPT_CB_BACKGROUND" }, { cbAccount, "PANEL_RES_SCRIPT_CB_ASSIGNUSER" },
				{ btnOk, "BTN_OK" }, { btnCancel, "BTN_CANCEL" } });
		pack();
	}

	/**
	 * In mode 1 the process selected in the list is shown to be changed.
	 */
	public void initialize(ResHost resHost, InterfaceExtOperate extOperate) {
		if (isModify) {
			StructScript script = new StructScript();
			// The selected entry is a single command line, read through setCommandLine so that the
			// program and its arguments come back separately. The background and account controls
			// are left to setBackgroundExeSelected and setSpecAccount.
			script.setCommandLine(mList.getSelectProcess());
			tfPath.setText(script.getScriptName());
			tfArgs.setText(script.getScriptArgs());
		}
	}

	public void setBackgroundExeSelected(boolean background) {
		cbBackground.setSelected(background);
	}

	public void setSpecAccount(String account) {
		// An account that ResString.isNull rejects leaves the box unticked, and the field stays
		// disabled.
		cbAccount.setSelected(!ResString.isNull(account));
		tfAccount.setText(account);
	}

	public boolean isCancel() {
		return isCancel;
	}

	/**
	 * The process as entered, once OK was pressed.
	 */
	public StructScript getScript() {
		return mScript;
	}

	/**
	 * Selects and focuses the offending field and returns false, so validateProcess can return its
	 * result directly.
	 */
	private boolean refuse(String msg, RTextField2 focus) {
		ResComponentFactory.showErrorDialog(msg);
		focus.selectAll();
		focus.requestFocus();
		return false;
	}

	/**
	 * The program must be named, without quotes, and not be in the list already; an account, when
	 * asked for, must be named.
	 */
	private boolean validateProcess(StructScript script) {
		if (ResString.isNull(script.getScriptName())) {
			return refuse(ResLanguage.msgbox_process_name_null.toString(), tfPath);
		}
		if (script.getScriptName().indexOf('"') >= 0) {
			return refuse(ResLanguage.msgbox_process_name_invalid.toString(), tfPath);
		}
		// In mode 1, the entry being edited is left out of the duplicate check, so saving it
		// unchanged passes. In add mode, old is null, so any match already in the list is refused.
		String old = isModify ? mList.getSelectProcess() : null;
		if (!script.toString().equals(old) && mList.isExistProcess(script.toString())) {
			return refuse(ResLanguageTools.getResource("MSGBOX_PROCESS_EXIST"), tfPath);
		}
		if (cbAccount.isSelected() && ResString.isNull(script.getSpecAccount())) {
			return refuse(ResLanguage.msgbox_config_user_name_null.toString(), tfAccount);
		}
		return true;
	}

	private void btnOk_actionPerformed() {
		StructScript script = new StructScript();
		script.setScriptName(tfPath.getText().trim());
		script.setScriptArgs(tfArgs.getText().trim());
		script.setForeground(!cbBackground.isSelected());
		// With the box unticked the account is null, and validateProcess then skips the account
		// check.
		script.setSpecAccount(cbAccount.isSelected() ? tfAccount.getText().trim() : null);
		if (!validateProcess(script)) {
			return;
		}
		// The script is stored and the dialog closed only after validation passes; a refused entry
		// keeps the dialog open for correction.
		mScript = script;
		isCancel = false;
		dispose();
	}
}
