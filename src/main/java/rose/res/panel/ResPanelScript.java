/*
 * Edits one script of a resource: the command line, a background flag, an optional run-as user
 * and, when shown, a timeout and an editor button. The owner pushes values in through the setters
 * and reads them back through the getters; nothing here writes to a structure. initialize must set
 * the host before validateScriptParam or the editor button is used, because both take the
 * directory separator from it. setResGroupID and setScriptFile supply the group and any earlier
 * edited file, which are handed to the editor. The editor's result is kept in mScriptFile for the
 * owner to read with getScriptFile.
 */
package rose.res.panel;

import com.rose.swing.RSpinner;
import com.rose.swing.RTextField2;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import rose.base.InterfaceExtOperate;
import rose.base.ResHost;
import rose.res.resLanguage.ResLanguage;
import rose.res.resLanguage.ResLanguageTools;
import rose.res.struct.StructAgentConfFile;
import rose.res.struct.StructRsbGUID;
import rose.res.sys.ResConst;
import rose.res.sys.ResSys;
import rose.res.util.ResComponentFactory;
import rose.res.util.ResObject;
import rose.res.util.ResString;
import rose.res.util.ResTools;

/**
 * One script of a resource: its command line (program path and arguments), whether it runs in
 * the background and as which user, and, when shown, the editor of the script file on the host.
 */
public class ResPanelScript extends JPanel
{
	private static final long serialVersionUID = 1L;

	private JLabel lbScript = (JLabel) ResComponentFactory.getComponent(JLabel.class);
	private RTextField2 tfScript = (RTextField2) ResComponentFactory.getUserDefineComponent(ResComponentFactory.CID_RTEXT_FIELD);
	private JButton btnEditor = (JButton) ResComponentFactory.getComponent(JButton.class);
	private JCheckBox cbBackground = (JCheckBox) ResComponentFactory.getComponent(JCheckBox.class);
	private JCheckBox cbSpecUser = (JCheckBox) ResComponentFactory.getComponent(JCheckBox.class);
	private RTextField2 tfSpecUser = (RTextField2) ResComponentFactory.getUserDefineComponent(ResComponentFactory.CID_RTEXT_FIELD);
	private JLabel lbTimeout = (JLabel) ResComponentFactory.getComponent(JLabel.class);
	private RSpinner spTimeout = (RSpinner) ResComponentFactory.getUserDefineComponent(ResComponentFactory.CID_SPINNER);
	private JLabel lbTimeoutUnit = (JLabel) ResComponentFactory.getComponent(JLabel.class);

	private ResHost mResHost;
	private InterfaceExtOperate mExtOperate;
	private StructRsbGUID mResGroupID;
	/** 编辑器中编辑过的脚本文件 */
	private StructAgentConfFile mScriptFile;

	public ResPanelScript()
	{
		setLayout(new GridBagLayout());
		// The command line is capped at the length the host allows for a script path.
		tfScript.setMaxInputLength(ResConst.MAX_SCRIPT_PATH_LENGTH);
		lbScript.setLabelFor(tfScript);
		// A run-as user name is capped at 63 characters.
		tfSpecUser.setMaxInputLength(63);
		// Starts disabled because the run-as box starts unchecked; the item listener below enables
		// it.
		tfSpecUser.setEnabled(false);
		btnEditor.setPreferredSize(ResConst.DIM_BUTTON_BT_PRE_SIZE);
		// Hidden until the owner calls setEditorVisible(true).
		btnEditor.setVisible(false);
		// Bounds of the timeout spinner, with its starting value; setTimeoutVisible hides all
		// three timeout parts together.
		spTimeout.setMinimumNum(ResConst.MIN_RES_SCRIPT_EXE_TIMEOUT);
		spTimeout.setMaximumNum(ResConst.MAX_RES_SCRIPT_EXE_TIMEOUT);
		spTimeout.setValue(ResConst.DEF_RES_SCRIPT_EXE_TIMEOUT);

		add(lbScript, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(6, 4, 0, 0), 0, 0));
		add(tfScript, new GridBagConstraints(1, 0, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(6, 4, 0, 4), 0, 0));
		add(btnEditor, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(6, 0, 0, 0), 0, 0));
		// Row 1: the background box spans columns 0 and 1; the run-as box and name share columns 2
		// and 3.
		add(cbBackground, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(4, 0, 0, 0), 0, 0));
		add(cbSpecUser, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(4, 0, 0, 0), 0, 0));
		// The name field gets 60 pixels of extra width so it stays usable in a narrow column.
		add(tfSpecUser, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(4, 0, 0, 0), 60, 0));
		add(lbTimeout, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(4, 4, 0, 0), 0, 0));
		add(spTimeout, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(4, 4, 0, 0), 30, 0));
		add(lbTimeoutUnit, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(4, 4, 0, 0), 0, 0));

		// The name field is enabled only while the box is both checked and enabled, so checking a
		// disabled box leaves the field off.
		cbSpecUser.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				tfSpecUser.setEnabled(cbSpecUser.isSelected() && cbSpecUser.isEnabled());
			}
		});
		btnEditor.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				btnEditor_actionPerformed();
			}
		});

		// Pairs of component and text key, so each label, box and button takes its text from the
		// current language.
		ResLanguageTools.installMultiLanguage(new Object[][] {
			{lbScript, "PANEL_SCRIPT_LB_SCRIPT"},
			{btnEditor, "BTN_EDITOR_SCRIPT"},
			{cbBackground, "PANEL_RES_SCRIPT_CB_BACKGROUND"},
			{cbSpecUser, "PANEL_RES_SCRIPT_CB_ASSIGNUSER"},
			{lbTimeout, "PANEL_RESOURCE_SCRIPT_LB_TIMEOUT"},
			{lbTimeoutUnit, "STRING_SECOND"},
		});
	}

	public void initialize(ResHost resHost, InterfaceExtOperate extOperate)
	{
		mResHost = resHost;
		mExtOperate = extOperate;
	}

	public void setTimeoutVisible(boolean b)
	{
		lbTimeout.setVisible(b);
		spTimeout.setVisible(b);
		lbTimeoutUnit.setVisible(b);
	}

	public void setEditorVisible(boolean b)
	{
		btnEditor.setVisible(b);
	}

	public void setScriptPathAndArgs(String script)
	{
		// Set as given; getScriptPathAndArgs trims on the way out.
		tfScript.setText(script);
	}

	public String getScriptPathAndArgs()
	{
		return tfScript.getText().trim();
	}

	public void setBackExe(boolean b)
	{
		cbBackground.setSelected(b);
	}

	public boolean isBackExe()
	{
		return cbBackground.isSelected();
	}

	/**
	 * 设置执行脚本的用户，为空表示不指定
	 */
	public void setSpecAccount(String user)
	{
		tfSpecUser.setText(user);
		// The run-as box is checked unless ResString.isNull(user) holds, so a null or empty user
		// leaves the field off.
		cbSpecUser.setSelected(!ResString.isNull(user));
	}

	/**
	 * 指定的执行用户，未指定时为空串
	 */
	public String getSpecAccountUser()
	{
		// With the box unchecked this returns "" even if the field holds text, so a name typed and
		// then unchecked is dropped.
		return cbSpecUser.isSelected() ? tfSpecUser.getText().trim() : "";
	}

	public void setResGroupID(StructRsbGUID grpID)
	{
		mResGroupID = grpID;
	}

	public void setScriptFile(StructAgentConfFile scriptFile)
	{
		// null stands for no edited file; btnEditor_actionPerformed sets it back to null when the
		// editor reports the file as deleted.
		mScriptFile = scriptFile;
	}

	public StructAgentConfFile getScriptFile()
	{
		return mScriptFile;
	}

	public void setAllEnable(boolean enable)
	{
		lbScript.setEnabled(enable);
		tfScript.setEnabled(enable);
		cbBackground.setEnabled(enable);
		cbSpecUser.setEnabled(enable);
		// The name field follows the box as well as enable, as in the item listener.
		tfSpecUser.setEnabled(enable && cbSpecUser.isSelected());
		spTimeout.setEnabled(enable);
	}

	/**
	 * The script must start with the full path of its program on the host; it may be emptied only
	 * when a script is modified. A user to run as must be named.
	 */
	public boolean validateScriptParam(boolean isForModify)
	{
		String script = getScriptPathAndArgs();
		// The empty line is let through only for a modify; for a new script, empty text reaches
		// the check and is refused.
		if (!(isForModify && script.length() == 0))
		{
			Vector<String> vec = ResTools.parseQuotationMark(script);
			// vec.isEmpty() is tested first, so vec.get(0) is never called on an empty result.
			if (vec.isEmpty() || !ResTools.isValidScriptPath(vec.get(0), ResSys.getDirSplitter(mResHost)))
			{
				ResComponentFactory.showErrorDialog(ResLanguage.msgbox_script_path_invalid.toString());
				tfScript.selectAll();
				tfScript.requestFocus();
				return false;
			}
		}
		// getSpecAccountUser trims, so a user of only spaces is refused as well.
		if (cbSpecUser.isSelected() && ResString.isNull(getSpecAccountUser()))
		{
			ResComponentFactory.showErrorDialog(ResLanguage.msgbox_config_user_name_null.toString());
			// Focus moves to the name field so the user can type the missing name.
			tfSpecUser.requestFocus();
			return false;
		}
		return true;
	}

	/**
	 * Edits the script's program file on the host; Save writes it there at once when the resource
	 * group exists.
	 */
	private void btnEditor_actionPerformed()
	{
		// The editor needs a valid program path even when validateScriptParam would accept an
		// empty line.
		Vector<String> vec = ResTools.parseQuotationMark(getScriptPathAndArgs());
		if (vec.isEmpty() || !ResTools.isValidScriptPath(vec.get(0), ResSys.getDirSplitter(mResHost)))
		{
			ResComponentFactory.showErrorDialog(ResLanguage.msgbox_script_path_invalid.toString());
			return;
		}
		// The editor gets the host, the group, the program path, the file edited before (if any)
		// and whether the command field is enabled.
		StructAgentConfFile file = ResSys.doEditorScript(SwingUtilities.getWindowAncestor(this), mResHost,
				mExtOperate, mResGroupID, vec.get(0), mScriptFile, true, tfScript.isEnabled(), new ResObject());
		// A null result leaves mScriptFile as it was.
		if (file != null)
		{
			// A file flagged as deleted clears the kept file; any other result replaces it.
			mScriptFile = file.isDel() ? null : file;
		}
	}
}
