package rose.res.wizard.application;

import com.rose.swing.RDocument;
import com.rose.swing.RTextField2;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import rose.base.InterfaceExtOperate;
import rose.base.ResHost;
import rose.res.interfaces.AbstractApplicationPanel;
import rose.res.resLanguage.ResLanguage;
import rose.res.resLanguage.ResLanguageTools;
import rose.res.sys.ResConst;
import rose.res.sys.ResProduct;
import rose.res.sys.ResSys;
import rose.res.util.ResComponentFactory;
import rose.res.util.ResObject;
import rose.res.util.ResString;
import rose.res.util.ResTools;

/**
 * First page of the application wizard: the application type, the resource group (job) name,
 * the application's instance and, for a remote group, whether it takes over the local group's
 * resources. The type decides the wizard's path and the default services and agent parameters.
 */
public class ResPanelApplicationType extends AbstractApplicationPanel
{
	/**
	 * Rows 5 to 7 follow the five label and field pairs. The empty panel in row 7 takes all extra
	 * height, which keeps the rows above it packed at the top.
	 */
	private static final long serialVersionUID = 1L;

	/** The types offered on a Windows owner server, then on other servers. */
	private static final int[] WIN_TYPES = { ResConst.APP_TYPE_USER_DEFINE, ResConst.APP_TYPE_MSSQL,
	    ResConst.APP_TYPE_ORACLE, ResConst.APP_TYPE_POSTGRESQL, ResConst.APP_TYPE_EXCHANGE,
	    ResConst.APP_TYPE_IIS };
	private static final int[] UNIX_TYPES = { ResConst.APP_TYPE_USER_DEFINE,
	    ResConst.APP_TYPE_ORACLE, ResConst.APP_TYPE_SYBASE, ResConst.APP_TYPE_INFORMIX,
	    ResConst.APP_TYPE_DB2, ResConst.APP_TYPE_NFS, ResConst.APP_TYPE_SAMBA,
	    ResConst.APP_TYPE_APACHE, ResConst.APP_TYPE_MYSQL, ResConst.APP_TYPE_POSTGRESQL,
	    ResConst.APP_TYPE_TOMCAT, ResConst.APP_TYPE_DOMINO };

	JLabel lbAppType = (JLabel) ResComponentFactory.getComponent(JLabel.class);
	@SuppressWarnings("unchecked")
	JComboBox<ResObject> cbAppType = (JComboBox<ResObject>) ResComponentFactory
	    .getComponent(JComboBox.class);
	JLabel lbGroupName = (JLabel) ResComponentFactory.getComponent(JLabel.class);
	RTextField2 tfGroupName = (RTextField2) ResComponentFactory
	    .getUserDefineComponent(ResComponentFactory.CID_RTEXT_FIELD);
	JLabel lbSID = (JLabel) ResComponentFactory.getComponent(JLabel.class);
	RTextField2 tfSID = (RTextField2) ResComponentFactory
	    .getUserDefineComponent(ResComponentFactory.CID_RTEXT_FIELD);
	JLabel lbUser = (JLabel) ResComponentFactory.getComponent(JLabel.class);
	RTextField2 tfUser = (RTextField2) ResComponentFactory
	    .getUserDefineComponent(ResComponentFactory.CID_RTEXT_FIELD);
	JLabel lbInstallDir = (JLabel) ResComponentFactory.getComponent(JLabel.class);
	RTextField2 tfInstallDir = (RTextField2) ResComponentFactory
	    .getUserDefineComponent(ResComponentFactory.CID_RTEXT_FIELD);
	JCheckBox cbDefault = (JCheckBox) ResComponentFactory.getComponent(JCheckBox.class);
	JPanel pnlPriority = (JPanel) ResComponentFactory.getComponent(JPanel.class);

	private ResPanelManager mManager;
	private int mOsType = -1;
	private int mAppID = 0;
	private boolean mIsRemote = false;
	private JComponent mPriority = null;

	public ResPanelApplicationType(ResPanelManager manager, InterfaceExtOperate extOperate, int step)
	{
		this.mManager = manager;
		this.step = step;
		setLayout(new GridBagLayout());
		tfGroupName.setMaxInputLength(ResConst.MAX_RES_GROUP_NAME_LENGTH);
		((RDocument) tfGroupName.getDocument()).setLimitedCharacters(ResConst.nameLimitArr);
		tfGroupName.setIncludeLimit(true);
		tfSID.setMaxInputLength(ResConst.MAX_INSTANCE_LENGTH);
		tfUser.setMaxInputLength(ResConst.MAX_USER_NAME_LENGTH);
		tfInstallDir.setMaxInputLength(ResConst.MAX_SCRIPT_PATH_LENGTH);
		ResWizardPages.layoutFields(this, new JLabel[] { lbAppType, lbGroupName, lbSID, lbUser,
		    lbInstallDir }, new JComponent[] { cbAppType, tfGroupName, tfSID, tfUser, tfInstallDir }, 10);
		add(cbDefault, new GridBagConstraints(0, 5, 2, 1, 0.0, 0.0, GridBagConstraints.WEST,
		    GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
		add(pnlPriority, new GridBagConstraints(0, 6, 2, 1, 1.0, 0.0, GridBagConstraints.WEST,
		    GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 10), 0, 0));
		add(new JPanel(), new GridBagConstraints(0, 7, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER,
		    GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		// Hidden until initializeForRemote. Outside a remote group, isDefault ignores the box
		// anyway.
		cbDefault.setVisible(false);

		ResLanguageTools.installMultiLanguage(new Object[][] {
		    { lbAppType, "WIZARD_APPLICATION_LB_APP_TYPE" },
		    { lbGroupName, "WIZARD_APPLICATION_LB_GROUP_NAME" },
		    { lbSID, "WIZARD_APPLICATION_LB_INSTANCE" },
		    { lbUser, "WIZARD_APPLICATION_LB_USER_NAME" },
		    { lbInstallDir, "WIZARD_APPLICATION_LB_INSTALL_DIR" },
		    { cbDefault, "WIZARD_APPLICATION_CB_DEFAULT" } });
		this.stepName = ResLanguageTools.getResource("WIZARD_APPLICATION_TREE_NODE_TYPE");

		cbAppType.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				// A selection change also fires DESELECTED for the old item. Reacting only to
				// SELECTED runs the update once per change.
				if (e.getStateChange() == ItemEvent.SELECTED)
				{
					showTypeFields();
					mManager.appTypeChanged();
				}
			}
		});
		cbDefault.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				// Runs on both checking and unchecking, and passes the current type each time.
				mManager.setResType(getApplicationType());
			}
		});
	}

	/**
	 * Offers the types of the owner server's system; the chosen type stays when it is offered.
	 */
	public void initialize(ResHost resHost)
	{
		// Rebuilding is skipped when the OS type is unchanged, so repeated calls keep the list and
		// the selection. mOsType starts at -1, so the first call always rebuilds unless the host
		// reports -1.
		if (mOsType == resHost.getOSType())
			return;
		mOsType = resHost.getOSType();
		// Read before the items are removed, because removing them drops the selection. The type
		// can then be selected again below.
		int type = getApplicationType();
		Vector<Integer> types = new Vector<Integer>();
		for (int t : mOsType == ResConst.OS_WIN ? WIN_TYPES : UNIX_TYPES)
			types.add(t);
		if (mOsType == ResConst.OS_WIN && ResProduct.isSupportHospital())
			types.add(ResConst.APP_TYPE_HOSPITAL);
		if (mOsType != ResConst.OS_WIN && ResProduct.isSupportTiberoApp())
			types.add(ResConst.APP_TYPE_TIBERO);
		if (mOsType != ResConst.OS_WIN && ResProduct.isSimba())
			types.add(ResConst.APP_TYPE_SIMBA);
		cbAppType.removeAllItems();
		for (Integer t : types)
			cbAppType.addItem(new ResObject(ResSys.getAppName(t.intValue()), t.intValue()));
		// If the old type is not offered for this OS, nothing matches and the selection stays
		// where refilling left it.
		setApplicationType(type);
		// Called directly because setApplicationType may leave the selection unchanged and fire no
		// event.
		showTypeFields();
	}

	/**
	 * A remote group takes the local group's name and type; it may take over the local
	 * group's resources (isDefault).
	 */
	public void initializeForRemote(ResHost resHost, String groupName, int appType)
	{
		initialize(resHost);
		mIsRemote = true;
		cbDefault.setVisible(true);
		cbDefault.setSelected(true);
		tfGroupName.setText(groupName);
		// Must follow initialize so the list holds the group's type. A type that is not offered
		// leaves the selection as it is.
		setApplicationType(appType);
	}

	/**
	 * A group recovered from a saved configuration keeps its name and type.
	 */
	public void initializeForRecovery(ResHost resHost, String groupName, int appType)
	{
		initialize(resHost);
		tfGroupName.setText(groupName);
		setApplicationType(appType);
	}

	public void setApplicationType(int appType)
	{
		// There is no break, so with duplicate tags the last match wins. No match leaves the
		// selection untouched.
		for (int i = 0; i < cbAppType.getItemCount(); i++)
			if (cbAppType.getItemAt(i).tag_i == appType)
				cbAppType.setSelectedIndex(i);
	}

	public int getApplicationType()
	{
		ResObject item = (ResObject) cbAppType.getSelectedItem();
		// An empty list, as before initialize, has no selected item.
		return item == null ? ResConst.APP_TYPE_INVALID : item.tag_i;
	}

	public String getAppResGroupName()
	{
		return tfGroupName.getText().trim();
	}

	public String getSID()
	{
		return tfSID.getText().trim();
	}

	public int getAppID()
	{
		return mAppID;
	}

	public void setAppID(int id)
	{
		mAppID = id;
	}

	/**
	 * True when the remote group takes over the local group's resources.
	 */
	public boolean isDefault()
	{
		// The checkbox counts only for a remote group, even when it is checked.
		return mIsRemote && cbDefault.isSelected();
	}

	/** The simple path of the products that offer it. */
	public boolean isSimpleWizard()
	{
		return ResProduct.isOemHikvision();
	}

	public JComponent getPriority()
	{
		return mPriority;
	}

	/** The job priority chooser some products show on this page. */
	public void setPriority(JComponent priority)
	{
		mPriority = priority;
		// Each call replaces the previous chooser and resets the panel's layout with it.
		pnlPriority.removeAll();
		pnlPriority.setLayout(new GridBagLayout());
		pnlPriority.add(priority, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
		    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
	}

	private boolean isUnixOracle()
	{
		// Any OS type other than Windows counts as Unix here, including -1 before initialize.
		return mOsType != ResConst.OS_WIN && getApplicationType() == ResConst.APP_TYPE_ORACLE;
	}

	/** The instance fields only for the types that use them. */
	private void showTypeFields()
	{
		int type = getApplicationType();
		boolean sid = type == ResConst.APP_TYPE_ORACLE || type == ResConst.APP_TYPE_MSSQL
		    || type == ResConst.APP_TYPE_POSTGRESQL || type == ResConst.APP_TYPE_TIBERO;
		lbSID.setVisible(sid);
		tfSID.setVisible(sid);
		lbUser.setVisible(isUnixOracle());
		tfUser.setVisible(isUnixOracle());
		lbInstallDir.setVisible(isUnixOracle());
		tfInstallDir.setVisible(isUnixOracle());
		revalidate();
	}

	/**
	 * The services a Windows application runs as: SQL Server's of the instance, Oracle's of the
	 * SID, IIS's web service, PostgreSQL's named by the instance.
	 */
	public Vector<String> getAppDefService()
	{
		Vector<String> list = new Vector<String>();
		// Only Windows applications get default services. Other systems get an empty list.
		if (mOsType != ResConst.OS_WIN)
			return list;
		String sid = getSID();
		switch (getApplicationType())
		{
			case ResConst.APP_TYPE_MSSQL:
				// For instance SQL01 this gives MSSQL$SQL01. A blank instance gives MSSQLSERVER.
				list.add(ResString.isNull(sid) ? "MSSQLSERVER" : "MSSQL$" + sid);
				break;
			case ResConst.APP_TYPE_ORACLE:
				// For SID ORCL this gives OracleServiceORCL. A blank SID fails checkDataValidity
				// while the field is shown.
				list.add("OracleService" + sid);
				break;
			case ResConst.APP_TYPE_POSTGRESQL:
				// The PostgreSQL instance text is used as the service name itself. A blank
				// instance adds nothing.
				if (!ResString.isNull(sid))
					list.add(sid);
				break;
			case ResConst.APP_TYPE_IIS:
				list.add("W3SVC");
				break;
			default:
				break;
		}
		return list;
	}

	/**
	 * The PostgreSQL services whose resources get the PostgreSQL scripts.
	 */
	public Vector<String> getPostSqlDefParam()
	{
		Vector<String> list = new Vector<String>();
		if (getApplicationType() == ResConst.APP_TYPE_POSTGRESQL && !ResString.isNull(getSID()))
			list.add(getSID());
		return list;
	}

	/**
	 * The parameters of the application's agent scripts: Oracle on Unix takes the SID, the user
	 * and the install folder, Tibero the SID.
	 */
	public Vector<String> getAppDefParam()
	{
		Vector<String> list = new Vector<String>();
		// The entries are positional: SID, user, then install folder, each trimmed. An empty field
		// still takes its place.
		if (isUnixOracle())
		{
			list.add(getSID());
			list.add(tfUser.getText().trim());
			list.add(tfInstallDir.getText().trim());
		}
		else if (getApplicationType() == ResConst.APP_TYPE_TIBERO)
			list.add(getSID());
		return list;
	}

	/**
	 * The name is needed, without blanks or the characters names may not hold; Oracle needs its
	 * SID, and on Unix its user.
	 */
	public boolean checkDataValidity(boolean showTipBox)
	{
		String name = getAppResGroupName();
		String msg = null;
		// The checks run in this order, and only the first failure is reported.
		if (ResString.isNull(name))
			msg = ResLanguage.msgbox_resource_group_name_null.toString();
		else if (name.indexOf(' ') >= 0
		    || !name.equals(ResTools.filtString(name, ResConst.nameLimitArr)))
			msg = ResLanguage.msgbox_resource_group_name_invalid.toString();
		else if (tfSID.isVisible() && getApplicationType() == ResConst.APP_TYPE_ORACLE
		    && ResString.isNull(getSID()))
			msg = ResLanguage.msgbox_app_type_sid_null.toString();
		else if (isUnixOracle() && ResString.isNull(tfUser.getText().trim()))
			msg = ResLanguage.msgbox_app_type_user_name_null.toString();
		// With showTipBox false, the result is returned without a dialog.
		if (msg != null && showTipBox)
			ResComponentFactory.showErrorDialog(msg);
		return msg == null;
	}
}
