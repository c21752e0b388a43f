/*
 * Builds a modal form whose rows depend on the resource type and fills it in initialize from a
 * StructAgentConfFile. On OK, makeConfig turns the fields back into a new StructAgentConfFile and
 * checkData validates it. The file is written to the host through doSaveConfig before it is kept,
 * but only when the dialog is not used for the wizard and initialize supplied a host and group.
 * After the modal dialog closes, callers read isCancel and getConfig; isCancel stays true unless
 * OK succeeds. mLangList gathers every caption and label key so all texts are installed in one
 * pass at the end of the constructor.
 */
package rose.res.dialog;

import com.rose.Interface.InterfaceOnlineHelp;
import com.rose.swing.RDialog;
import com.rose.swing.RSpinner;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import rose.base.InterfaceExtOperate;
import rose.base.ResHost;
import rose.res.resLanguage.ResLanguage;
import rose.res.resLanguage.ResLanguageTools;
import rose.res.struct.StructAgentConfFile;
import rose.res.struct.StructResSysCmd;
import rose.res.struct.StructRsbGUID;
import rose.res.sys.ResConst;
import rose.res.sys.ResSys;
import rose.res.util.ResComponentFactory;
import rose.res.util.ResObject;
import rose.res.util.ResString;

/**
 * Edits the agent configuration file of a Sybase (type 2) or DB2 (type 4) resource: the users
 * and passwords its agent checks the database with, the deep monitoring settings and the test
 * SQL. Outside the application wizard OK also writes the file to the host.
 */
public class ResDlgConfig extends RDialog implements InterfaceOnlineHelp
{
	private static final long serialVersionUID = 1L;

	private JTextField tfFileName = (JTextField) ResComponentFactory.getComponent(JTextField.class);
	private JTextField tfMgrUser = (JTextField) ResComponentFactory.getComponent(JTextField.class);
	private JPasswordField tfMgrPasswd = (JPasswordField) ResComponentFactory.getComponent(JPasswordField.class);
	private JCheckBox cbEncodeMgrPwd = (JCheckBox) ResComponentFactory.getComponent(JCheckBox.class);
	private JTextField tfInstUser = (JTextField) ResComponentFactory.getComponent(JTextField.class);
	private JTextField tfMonUser = (JTextField) ResComponentFactory.getComponent(JTextField.class);
	private JPasswordField tfMonPasswd = (JPasswordField) ResComponentFactory.getComponent(JPasswordField.class);
	private JCheckBox cbEncodeMonPwd = (JCheckBox) ResComponentFactory.getComponent(JCheckBox.class);
	private JTextField tfInstance = (JTextField) ResComponentFactory.getComponent(JTextField.class);
	private JTextField tfCharSet = (JTextField) ResComponentFactory.getComponent(JTextField.class);
	private JTextField tfDBName = (JTextField) ResComponentFactory.getComponent(JTextField.class);
	private RSpinner spInterval = (RSpinner) ResComponentFactory.getUserDefineComponent(ResComponentFactory.CID_SPINNER);
	private RSpinner spErrorCnt = (RSpinner) ResComponentFactory.getUserDefineComponent(ResComponentFactory.CID_SPINNER);
	/**
	 * Each item carries its monitor mode code in tag_i; initialize selects an item by that code
	 * and makeConfig reads it back from the selected item.
	 */
	private JComboBox<ResObject> cbMode = new JComboBox<ResObject>(new ResObject[] {
		new ResObject(StructAgentConfFile.MONITOR_TYPE_BOTH_STR, StructAgentConfFile.MONITOR_TYPE_BOTH),
		new ResObject(StructAgentConfFile.MONITOR_TYPE_DEEP_STR, StructAgentConfFile.MONITOR_TYPE_DEEP),
		new ResObject(StructAgentConfFile.MONITOR_TYPE_PROC_STR, StructAgentConfFile.MONITOR_TYPE_PROC) });
	private JTextArea taSql = (JTextArea) ResComponentFactory.getComponent(JTextArea.class);
	private JButton btnOk = (JButton) ResComponentFactory.getComponent(JButton.class);
	private JButton btnCancel = (JButton) ResComponentFactory.getComponent(JButton.class);
	/**
	 * The form grid; addRow takes its component count as the next row index, so rows can only be
	 * appended in order.
	 */
	private JPanel pnlBody = (JPanel) ResComponentFactory.getComponent(JPanel.class);

	/** 2 Sybase, 4 DB2 */
	private int mType;
	/**
	 * True for the wizard, where OK keeps the settings in memory without writing the file to the
	 * host.
	 */
	private boolean mForWizard;
	/**
	 * Starts true so that closing by Cancel or by the window frame reports a cancel; only a
	 * successful OK sets it false.
	 */
	private boolean isCancel = true;
	private ResHost mResHost;
	private InterfaceExtOperate mExtOperate;
	private StructRsbGUID mResGroupID;
	/**
	 * Set only by a successful OK; null otherwise.
	 */
	private StructAgentConfFile mConfig;
	/**
	 * Pairs of component and language key; addRow appends one pair for each labelled row and the
	 * constructor adds the rest before installing the list once.
	 */
	private Vector<Object[]> mLangList = new Vector<Object[]>();

	public ResDlgConfig(Window owner, int type, boolean bForWizard)
	{
		super(owner);
		mType = type;
		mForWizard = bForWizard;
		setModal(true);
		setResizable(false);

		// Interval is limited to 1 through 3600 and error count to 1 through 100.
		spInterval.setMinimumNum(1);
		spInterval.setMaximumNum(3600);
		spErrorCnt.setMinimumNum(1);
		spErrorCnt.setMaximumNum(100);
		taSql.setRows(4);
		pnlBody.setLayout(new GridBagLayout());
		addRow("DLG_CONFIG_LB_FILE_NAME", tfFileName);
		// Type 2 shows the manager user, its password and its encode box; any other type shows
		// only the instance user in that place. Fields of the other layout still exist, are still
		// filled by initialize and are still read by makeConfig.
		if (mType == 2)
		{
			addRow("DLG_CONFIG_LB_MGR_USER", tfMgrUser);
			addRow("DLG_CONFIG_LB_MGR_PASSWD", tfMgrPasswd);
			// A null key adds the check box in column 1 without a label.
			addRow(null, cbEncodeMgrPwd);
		}
		else
		{
			addRow("DLG_CONFIG_LB_INST_USER", tfInstUser);
		}
		addRow("DLG_CONFIG_LB_MON_USER", tfMonUser);
		addRow("DLG_CONFIG_LB_MON_PASSWD", tfMonPasswd);
		addRow(null, cbEncodeMonPwd);
		// Both branches share the instance row; type 2 then asks for the character set and every
		// other type for the database name.
		if (mType == 2)
		{
			addRow("WIZARD_APPLICATION_LB_INSTANCE", tfInstance);
			addRow("DLG_CONFIG_LB_CHARSET", tfCharSet);
		}
		else
		{
			addRow("WIZARD_APPLICATION_LB_INSTANCE", tfInstance);
			addRow("DLG_CONFIG_LB_DB_NAME", tfDBName);
		}
		addRow("DLG_CONFIG_LB_INTERVAL", spInterval);
		addRow("DLG_CONFIG_LB_ERROR_COUNT", spErrorCnt);
		addRow("DLG_CONFIG_LB_MODE", cbMode);
		addRow("DLG_CONFIG_LB_SQL", new JScrollPane(taSql));

		btnOk.setMnemonic(KeyEvent.VK_O);
		btnOk.setPreferredSize(ResConst.DIM_BUTTON_PRE_SIZE);
		btnCancel.setMnemonic(KeyEvent.VK_C);
		btnCancel.setPreferredSize(ResConst.DIM_BUTTON_PRE_SIZE);
		// Enter in any field triggers OK.
		getRootPane().setDefaultButton(btnOk);
		JPanel pnlButton = (JPanel) ResComponentFactory.getComponent(JPanel.class);
		pnlButton.setLayout(new GridBagLayout());
		// An empty filler panel with weight 1 takes the spare width and pushes both buttons to the
		// right.
		pnlButton.add(new JPanel(), new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		pnlButton.add(btnOk, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
		pnlButton.add(btnCancel, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 0), 0, 0));

		getContentPane().setLayout(new GridBagLayout());
		getContentPane().add(pnlBody, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 5, 10), 0, 0));
		getContentPane().add(pnlButton, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 4, 10), 0, 0));

		// OK validates and may save; any other source is Cancel, which closes without touching
		// isCancel.
		ActionListener action = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if (e.getSource() == btnOk)
					btnOk_actionPerformed();
				else
					dispose();
			}
		};
		btnOk.addActionListener(action);
		btnCancel.addActionListener(action);

		// Added after all addRow calls, so the label keys are already in the list when it is
		// installed.
		mLangList.add(new Object[] {this, "DLG_CONFIG_TITLE"});
		mLangList.add(new Object[] {cbEncodeMgrPwd, "DLG_CONFIG_CB_ENCODED"});
		mLangList.add(new Object[] {cbEncodeMonPwd, "DLG_CONFIG_CB_ENCODED"});
		mLangList.add(new Object[] {btnOk, "BTN_OK"});
		mLangList.add(new Object[] {btnCancel, "BTN_CANCEL"});
		ResLanguageTools.installMultiLanguage(mLangList.toArray(new Object[0][]));
		// Sizes the dialog to the rows chosen for this type.
		pack();
	}

	/**
	 * 添加一行：标签和输入组件
	 */
	private void addRow(String labelKey, JComponent field)
	{
		// The row index is the component count before adding, so a labelled row uses up two
		// indexes and a check box row one. The gaps this leaves, e.g. rows 0, 2, 4, 6, 7, are
		// empty GridBagLayout rows that take no height, so the visual order still follows the call
		// order.
		int row = pnlBody.getComponentCount();
		if (labelKey != null)
		{
			JLabel label = (JLabel) ResComponentFactory.getComponent(JLabel.class);
			label.setLabelFor(field);
			mLangList.add(new Object[] {label, labelKey});
			pnlBody.add(label, new GridBagConstraints(0, row, 1, 1, 0.0, 0.0,
					GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 4, 0, 0), 0, 0));
		}
		// An ipadx of 220 adds 220 pixels to each field's minimum and preferred width.
		pnlBody.add(field, new GridBagConstraints(1, row, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(4, 8, 0, 0), 220, 0));
	}

	public void setAllEnabled(boolean enabled)
	{
		// Labels are set too. The text area sits inside a scroll pane in the grid, so it gets its
		// own call. Cancel stays usable.
		for (Component c : pnlBody.getComponents())
			c.setEnabled(enabled);
		taSql.setEnabled(enabled);
		btnOk.setEnabled(enabled);
	}

	/**
	 * Shows the settings of the file; groupId is the resource group the file is written for.
	 */
	public void initialize(ResHost resHost, InterfaceExtOperate extOperate, StructAgentConfFile config,
			StructRsbGUID groupId)
	{
		// Host, operator and group are kept for doSaveConfig; if host or group is null, OK never
		// writes the file.
		mResHost = resHost;
		mExtOperate = extOperate;
		mResGroupID = groupId;
		// Fields of both layouts are filled, but only the rows of mType are shown.
		tfFileName.setText(config.getFileName());
		tfMgrUser.setText(config.getMgrUser());
		tfMgrPasswd.setText(config.getMgrPasswd());
		cbEncodeMgrPwd.setSelected(config.isEncodeMgrPwd());
		tfInstUser.setText(config.getInstUser());
		tfMonUser.setText(config.getMonUser());
		tfMonPasswd.setText(config.getMonPasswd());
		cbEncodeMonPwd.setSelected(config.isEncodeMonPwd());
		// The instance row shows getInstance for type 2 and getDB2Instance for any other type.
		tfInstance.setText(mType == 2 ? config.getInstance() : config.getDB2Instance());
		tfCharSet.setText(config.getCharSet());
		tfDBName.setText(config.getDBName());
		spInterval.setValue(config.getInterval());
		spErrorCnt.setValue(config.getErrorCnt());
		// Selects the item whose tag_i equals the file's mode; when no item matches, the first
		// item, MONITOR_TYPE_BOTH, stays selected.
		for (int i = 0; i < cbMode.getItemCount(); i++)
		{
			if (cbMode.getItemAt(i).tag_i == config.getMode())
				cbMode.setSelectedIndex(i);
		}
		// Puts one SQL statement on each line; makeConfig splits them back by line.
		taSql.setText(String.join("\n", config.getSqlVec()));
	}

	public boolean isCancel()
	{
		return isCancel;
	}

	/**
	 * The file as confirmed with OK: a new object, its content made from the settings.
	 */
	public StructAgentConfFile getConfig()
	{
		return mConfig;
	}

	public String getFileName()
	{
		// Trimmed; makeConfig, checkData and the saved path all use this trimmed name.
		return tfFileName.getText().trim();
	}

	private StructAgentConfFile makeConfig()
	{
		// A fresh object made from the fields; the object passed to initialize is left as it was.
		// Every field is copied whatever the type, so values of hidden rows go along.
		StructAgentConfFile config = new StructAgentConfFile();
		config.setType(mType, getFileName());
		config.setMgrUser(tfMgrUser.getText().trim());
		// Passwords are not trimmed, so leading and trailing spaces in them are kept.
		config.setMgrPasswd(new String(tfMgrPasswd.getPassword()));
		config.setEncodeMgrPwd(cbEncodeMgrPwd.isSelected());
		config.setInstUser(tfInstUser.getText().trim());
		config.setMonUser(tfMonUser.getText().trim());
		config.setMonPasswd(new String(tfMonPasswd.getPassword()));
		config.setEncodeMonPwd(cbEncodeMonPwd.isSelected());
		String instance = tfInstance.getText().trim();
		// For type 2 the instance is always set, even when empty; for other types an empty field
		// leaves the DB2 instance as a new StructAgentConfFile has it.
		if (mType == 2)
			config.setInstance(instance);
		else if (instance.length() > 0)
			config.setDB2Instance(instance);
		config.setCharSet(tfCharSet.getText().trim());
		config.setDBName(tfDBName.getText().trim());
		// The spinner value is read through its string form.
		config.setInterval(Integer.parseInt(spInterval.getValue().toString()));
		config.setErrorCnt(Integer.parseInt(spErrorCnt.getValue().toString()));
		config.setMode(((ResObject) cbMode.getSelectedItem()).tag_i);
		Vector<String> sql = new Vector<String>();
		// Blank lines are dropped and every kept line is trimmed; e.g. "select 1\n\n  go " gives
		// two statements, "select 1" and "go".
		for (String line : Arrays.asList(taSql.getText().split("\n")))
		{
			if (line.trim().length() > 0)
				sql.add(line.trim());
		}
		config.setSqlVec(sql);
		return config;
	}

	/**
	 * The file name, the user that stops Sybase or the DB2 instance user, and, for deep
	 * monitoring, the test SQL must be given.
	 */
	private JComponent checkData(StructAgentConfFile config)
	{
		// Rules are tried in order and the first failure wins: one error is shown and its field is
		// returned for focus. A null return means every rule passed.
		String msg = null;
		JComponent field = null;
		if (ResString.isNull(config.getFileName()))
		{
			msg = ResLanguage.msgbox_config_file_name_null.toString();
			field = tfFileName;
		}
		else if (mType == 2 && ResString.isNull(config.getMgrUser()))
		{
			msg = ResLanguage.msgbox_config_user_name_null.toString();
			field = tfMgrUser;
		}
		else if (mType == 4 && ResString.isNull(config.getInstUser()))
		{
			msg = ResLanguage.msgbox_config_instance_name_null.toString();
			field = tfInstUser;
		}
		else if (config.getMode() != StructAgentConfFile.MONITOR_TYPE_PROC && config.getSqlVec().isEmpty())
		{
			msg = ResLanguage.msgbox_sql_be_null.toString();
			field = taSql;
		}
		if (msg != null)
			ResComponentFactory.showErrorDialog(msg);
		return field;
	}

	private void btnOk_actionPerformed()
	{
		// Rebuilt from the fields on each press of OK.
		StructAgentConfFile config = makeConfig();
		JComponent field = checkData(config);
		// On a failed check the dialog stays open and focus moves to the field at fault.
		if (field != null)
		{
			field.requestFocus();
			return;
		}
		if (!mForWizard && mResHost != null && mResGroupID != null)
		{
			ResObject result = new ResObject();
			// Starts as a failure, so if doSaveConfig does not run or fails, the dialog stays
			// open.
			result.tag_i = -1;
			// execAsyncMethod is asked to run doSaveConfig by name with these arguments; when it
			// returns false, the method is called directly on this thread. result is read right
			// after, so it reflects the save only when that call has finished before returning.
			if (!mExtOperate.execAsyncMethod(this, this, "doSaveConfig", new Object[] {config, result}))
				doSaveConfig(config, result);
			if (result.tag_i != 0)
				return;
		}
		// Reached only when the checks passed and, where a save was needed, it returned 0.
		mConfig = config;
		isCancel = false;
		dispose();
	}

	/**
	 * Writes the file into the host's cluster program folder; result.tag_i gets the error.
	 */
	public void doSaveConfig(StructAgentConfFile config, ResObject result)
	{
		// Sends a new object that carries only type, name, content, path and group, with the
		// content taken from the confirmed settings.
		StructAgentConfFile file = new StructAgentConfFile(mType, config.getFileName());
		file.setFile(config.getContent());
		// The file name is appended directly to the host's cluster bin path, so it names a file in
		// that folder.
		file.setPath(ResSys.getClusterBinPath(mResHost) + config.getFileName());
		file.setResGroupID(mResGroupID);
		// Command 56 carries the file; a tag_i of 0 is success, and any other value is passed into
		// result and into the error message.
		ResObject out = ResSys.executeCommand(mResHost, new StructResSysCmd(56, file));
		result.tag_i = out.tag_i;
		if (out.tag_i != 0)
			ResComponentFactory.showErrorDialog(ResString.getErrorMessage(
					ResLanguage.msgbox_set_config_failed.toString(), null, out.tag_i, mResHost));
	}

	public String getHelpPageName(Object target)
	{
		return "";
	}
}
