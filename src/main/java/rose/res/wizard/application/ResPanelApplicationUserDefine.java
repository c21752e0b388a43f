/*
 * Wizard step panel where the user builds a list of user-defined application resources, each made
 * of start, stop and agent scripts plus optional TCP/UDP ports, shown as rows of a table. The
 * owning wizard calls initStep (or initializeForRecovery) with the host, group, application type
 * and agent parameters; this clears the table, rebuilds the column headers when the host OS type
 * changes, and may prefill default script resources. Add and Modify open a dialog whose result is
 * turned into a row through getResourceValue and getDependValue and placed by innerAddRow. For two
 * application types, rows are kept sorted by dependency level. getUserDefineList hands the rows
 * back to the wizard.
 */
package rose.res.wizard.application;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import rose.base.InterfaceExtOperate;
import rose.base.ResHost;
import rose.res.dialog.ResDlgAppWizardUserDefine;
import rose.res.extend.table.ResTableClass;
import rose.res.extend.table.ResTableModelClass;
import rose.res.interfaces.AbstractApplicationPanel;
import rose.res.resLanguage.ResLanguageTools;
import rose.res.struct.StructResBase;
import rose.res.struct.StructResUserDefData;
import rose.res.sys.ResConst;
import rose.res.sys.ResProduct;
import rose.res.sys.ResSys;
import rose.res.util.ResComponentFactory;
import rose.res.util.ResObject;
import rose.res.util.ResString;

public class ResPanelApplicationUserDefine extends AbstractApplicationPanel
{
	private static final long serialVersionUID = 1L;

	GridBagLayout gridBagLayout1 = new GridBagLayout();
	GridBagLayout gridBagLayout2 = new GridBagLayout();

	/**
	 * Description text shown above the table; jbInit makes it a read-only, word-wrapped label-like
	 * area.
	 */
	JTextArea taDescribe = (JTextArea)ResComponentFactory.getUserDefineComponent(12295);
	JPanel pnlMain = (JPanel)ResComponentFactory.getComponent(JPanel.class);
	JScrollPane spUserDefine = (JScrollPane)ResComponentFactory.getComponent(JScrollPane.class);
	ResTableClass tbUserDefine = new ResTableClass();
	JPanel pnlButton = (JPanel)ResComponentFactory.getComponent(JPanel.class);
	JButton btnAdd = (JButton)ResComponentFactory.getComponent(JButton.class);
	JButton btnModify = (JButton)ResComponentFactory.getComponent(JButton.class);
	JButton btnRemove = (JButton)ResComponentFactory.getComponent(JButton.class);

	/**
	 * Backing model for tbUserDefine. In script-template mode each row is {type object, resource
	 * object}, otherwise {resource object}; the resource object's tag_o holds the StructResBase,
	 * tag_s its display text and tag_i its dependency level.
	 */
	private ResTableModelClass tbModel = new ResTableModelClass();

	private String m_resGroupName = null;
	private int m_appType = -1;

	private InterfaceExtOperate extOperate = null;
	private Vector<String> m_defaultParam;
	private ResHost mResHost;
	/**
	 * OS type of the host seen by the last initStep. Headers are rebuilt only when the new host's
	 * type differs from this, and it starts at 16.
	 */
	private int osType = 16;
	private Vector<ResHost> mHostList = null;
	/**
	 * Set by initializeForRecovery before it calls initStep, so initStep skips the default
	 * resources and never reads the null agent parameter list it is given.
	 */
	private boolean isRecoveryWizard = false;
	/**
	 * Counter passed to the add dialog. It is incremented on each Add and decremented again on
	 * cancel, so it only advances for accepted entries.
	 */
	private int m_index = 0;

	public ResPanelApplicationUserDefine(InterfaceExtOperate extOperate, int step)
	{
		this.extOperate = extOperate;
		this.step = step;
		// Order matters: components must exist and be laid out before the table is configured, the
		// texts are localized, and listeners that read the button state are attached.
		putComponents();
	}

	private void putComponents()
	{
		jbInit();
		initTable();
		installMutiLauguage();
		initEvent();
	}

	/**
	 * Accepts any table content, including an empty list.
	 */
	public boolean checkDataValidity(boolean showTipBox) {return true;}

	// <editor-fold defaultstate="collapsed" desc=" base init ">
	private void jbInit()
	{
		// The outer panel has two rows: the description on top and, below it, pnlMain holding the
		// table on the left and the button column on the right.
		this.setLayout(gridBagLayout1);
		taDescribe.setEnabled(false);
		taDescribe.setBorder(null);
		taDescribe.setDisabledTextColor(Color.black);
		taDescribe.setEditable(false);
		taDescribe.setText("Selecte UserDef for Application");
		taDescribe.setLineWrap(true);
		taDescribe.setWrapStyleWord(true);

		spUserDefine.setViewportView(tbUserDefine);
		spUserDefine.getViewport().setBackground(Color.WHITE);
		// Preferred height is 80, but the scroll pane is added with an internal vertical padding
		// of 200 below, which makes it taller.
		spUserDefine.setPreferredSize(new Dimension(400, 80));

		// 初始化按钮内容
		btnAdd.setText("Add");
		btnAdd.setFont(ResConst.GLOABLE_FONT);
		btnAdd.setMnemonic('A');
		btnAdd.setMargin(new Insets(2, 2, 2, 2));
		btnAdd.setMaximumSize( ResConst.DIM_BUTTON_MAX_SIZE );
		btnAdd.setMinimumSize( ResConst.DIM_BUTTON_MIN_SIZE );
		btnAdd.setPreferredSize( ResConst.DIM_BUTTON_PRE_SIZE );

		btnModify.setText("Modify");
		btnModify.setFont(ResConst.GLOABLE_FONT);
		btnModify.setMnemonic('M');
		btnModify.setMargin(new Insets(2, 2, 2, 2));
		btnModify.setMaximumSize( ResConst.DIM_BUTTON_MAX_SIZE );
		btnModify.setMinimumSize( ResConst.DIM_BUTTON_MIN_SIZE );
		btnModify.setPreferredSize( ResConst.DIM_BUTTON_PRE_SIZE );

		btnRemove.setText("Remove");
		btnRemove.setFont(ResConst.GLOABLE_FONT);
		btnRemove.setMnemonic('R');
		btnRemove.setMargin(new Insets(2, 2, 2, 2));
		btnRemove.setMaximumSize( ResConst.DIM_BUTTON_MAX_SIZE );
		btnRemove.setMinimumSize( ResConst.DIM_BUTTON_MIN_SIZE );
		btnRemove.setPreferredSize( ResConst.DIM_BUTTON_PRE_SIZE );

		pnlButton.setLayout( new GridBagLayout() );
		// The three buttons are stacked vertically in one column, each filling the column width;
		// the 5-pixel top inset separates Modify and Remove from the button above.
		pnlButton.add( btnAdd, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0) );
		pnlButton.add( btnModify, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0) );
		pnlButton.add( btnRemove, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0) );

		pnlMain.setLayout(gridBagLayout2);
		pnlMain.add(spUserDefine, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
				, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 200));
		pnlMain.add( pnlButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 10), 0, 0) );

		this.add(taDescribe, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
				, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 10), 0, 0));
		this.add(pnlMain, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
				, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 10), 0, 0));
	}

	private void installMutiLauguage()
	{
		// Each pair binds a component to a language resource key, so the English texts set in
		// jbInit act only as initial values.
		Object[][] list = { { taDescribe, "WIZARD_APPLICATION_USER_DEFINE_TA_TITLE" }
			, { btnAdd, "BTN_ADD" }
			, { btnRemove, "BTN_REMOVE" }
			, { btnModify, "BTN_MODIFY" } };

		ResLanguageTools.installMultiLanguage( list );

		// 更新步骤对应的结点文字
		this.stepName = ResLanguageTools.getResource( "WIZARD_APPLICATION_TREE_NODE_USER_DEFINE" );
	}

	private void initTable()
	{
		tbUserDefine.setAutoResizeMode( JTable.AUTO_RESIZE_OFF );
		tbUserDefine.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
		tbUserDefine.setCellSelectionEnabled( false );
		tbUserDefine.setRowSelectionAllowed( true );
		tbUserDefine.setRowHeight(20);
		tbUserDefine.getTableHeader().setReorderingAllowed( false );
		tbUserDefine.setModel( tbModel );
		// Placeholder single column. initStep later replaces the headers through
		// initTableForTemplate or initTableForNormal when the host OS type changes.
		tbModel.addColumn( "resource list" );
	}

	private void initEvent()
	{
		SysAction action = new SysAction();

		btnAdd.addActionListener(action);
		btnModify.addActionListener(action);
		btnRemove.addActionListener(action);

		SymSelection selection = new SymSelection();
		tbUserDefine.getSelectionModel().addListSelectionListener(selection);

		// Runs the selection handler once with no event so Modify and Remove start disabled, since
		// no row is selected yet; the handler ignores the event argument.
		tableSelection_valueChanged(null);
	}

	class SysAction implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			Object obj = e.getSource();
			// One listener serves all three buttons, dispatching on the event source by reference.
			if (obj == btnAdd)
				btnAdd_actionPerformed(e);
			else if (obj == btnModify)
				btnModify_actionPerformed(e);
			else if (obj == btnRemove)
				btnRemove_actionPerformed(e);
		}
	}

	class SymSelection implements ListSelectionListener
	{
		public void valueChanged(ListSelectionEvent e)
		{
			tableSelection_valueChanged(e);
		}
	}

	// </editor-fold>

	public void initStep(ResHost resHost)
	{
	}

	private void initTableForTemplate()
	{
		// 1. 初始化列标题的多语言
		ResObject[] tbHeader = { new ResObject(), new ResObject() };
		// Two columns, the template type then the resource text, with widths 80 and 380 for a
		// total of 460.
		Object[] tbList = { "WIZARD_APPLICATION_SCRIPT_TH_TEMPLATE", "PANEL_USERDEF_RESOURCE_TH_RESOURCE" };
		ResLanguageTools.installTableHeaderMultiLanguage( tbHeader, tbList );
		tbModel.setColumnIdentifiers( tbHeader );

		tbUserDefine.getColumnModel().getColumn( 0 ).setPreferredWidth( 80 );
		tbUserDefine.getColumnModel().getColumn( 1 ).setPreferredWidth( 380 );
	}

	private void initTableForNormal()
	{
		// 1. 初始化列标题的多语言
		ResObject[] tbHeader = { new ResObject() };
		Object[] tbList = { "PANEL_USERDEF_RESOURCE_TH_RESOURCE" };
		ResLanguageTools.installTableHeaderMultiLanguage( tbHeader, tbList );
		tbModel.setColumnIdentifiers( tbHeader );

		tbUserDefine.getColumnModel().getColumn( 0 ).setPreferredWidth( 400 );
	}

	public void initStep(ResHost mainHost, String groupName, int appType, Vector<ResHost> hostList, Vector<String> agtParam)
	{
		this.m_defaultParam = agtParam;
		this.m_resGroupName = groupName;
		this.m_appType = appType;
		this.mResHost = mainHost;
		this.mHostList = hostList;

		// 当向导转换时，清空界面的表格数据
		tbModel.setRowCount(0);

		// In template mode no default resources are prefilled; only the headers may change.
		if (ResProduct.isSupportScriptTemplate())
		{
			if (osType != mainHost.getOSType())  // 操作系统发生变化后
				initTableForTemplate();
		}
		else
		{
			if (osType != mainHost.getOSType())  // 操作系统发生变化后
				initTableForNormal();

			if (!isRecoveryWizard)
				setDefaultAppResource(appType, agtParam);
		}

		// Remembered so the next call rebuilds headers only if the OS type actually changes.
		osType = mainHost.getOSType();
	}

	public void initializeForRecovery(ResHost mainHost, String resGroupName
			, int appType, Vector<ResHost> hostList, Vector<StructResBase> resList)
	{
		isRecoveryWizard = true;
		// Passes null for the agent parameters; with isRecoveryWizard already true,
		// setDefaultAppResource is not called, so the null is never read there.
		initStep(mainHost, resGroupName, appType, hostList, null);

		for (int i = 0; i < resList.size(); i++)
		{
			StructResBase res = resList.get(i);

			Vector<ResObject> rowObj = new Vector<ResObject>();

			if (ResProduct.isSupportScriptTemplate())
			{
				StructResUserDefData userDefData = (StructResUserDefData)(res.getPrivateData());
				// In template mode the leading type cell is built from the stored script type, and
				// it carries the same dependency level as the resource cell because innerAddRow
				// sorts on column 0.
				ResObject obj = new ResObject(ResSys.getAppName(userDefData.getScriptType()), userDefData.getScriptType());
				obj.tag_i = getDependValue(getResourceValue(res));  // save dependency index for order
				rowObj.add(obj);
			}

			ResObject obj = new ResObject();
			obj.tag_s = getResourceValue(res);
			obj.tag_o = res;
			obj.tag_i = getDependValue(obj.tag_s);
			rowObj.add(obj);

			// 为保持顺序，此处将rowobject加入table
			innerAddRow(rowObj);
		}
	}

	public void setDefaultAppResource(int appType, Vector<String> agtParam)
	{
		// Hosts whose OS type is 0 get no default resources.
		if (mResHost.getOSType() == 0)
		{
			return;
		}
		// Type 23 gets a fixed set of three script resources with explicit dependency levels
		// instead of the single default below.
		if (appType == 23)
		{
			this.installSimbaRes();
			return;
		}

		String start = "";
		String stop = "";
		String agent = "";
		String lic = "";

		String startParam = "";
		String stopParam = "";
		String agentParam = "";

		// Default resource of kind 7 whose private data is replaced by a fresh user-define record
		// with 3 agent restarts and a timeout of 20.
		StructResBase res = ResPanelManager.get_resourceDefaultParam(7);
		StructResUserDefData userDefine = new StructResUserDefData();
		res.setPrivateData(userDefine, (byte) 7);
		userDefine.setAgentRestartCnt((byte) 3);
		userDefine.setAgentTimeOut((short) 20);

		switch(appType)
		{
			case 1:
				start = "ora_start.sh";
				stop = "ora_stop.sh";
				agent = "ag_oracle.bin";

				// Agent arguments are built from entries 0, 2 and 1 in that order, with an empty
				// entry 2 passed as an empty quoted string. For example, {"a", "b", ""} gives  "a"
				// "" "b".
				agentParam = " \"" + agtParam.get(0) + "\"";
				if(!ResString.isNull(agtParam.get(2)))
					agentParam += " \"" + agtParam.get(2) + "\" \"" + agtParam.get(1) + "\"";
				else
					agentParam += " \"\" \"" + agtParam.get(1) + "\"";
				break;

			case 2:
				start = "syb_start.sh";
				stop = "syb_stop.sh";
				agent = "ag_sybase.bin";
				break;

			case 3:
				start = "informix_start.sh";
				stop = "informix_stop.sh";
				agent = "ag_informix.bin";
				break;

			case 4:
				start = "db2_start.sh";
				stop = "db2_stop.sh";
				agent = "ag_db2.bin";
				break;

			case 5:
				start = "nfs_start.sh";
				stop = "nfs_stop.sh";
				agent = "ag_nfs.bin";
				break;

			case 6:
				start = "smb_start.sh";
				stop = "smb_stop.sh";
				agent = "ag_smb.bin";
				break;

			case 7:
				start = "apache_start.sh";
				stop = "apache_stop.sh";
				agent = "ag_apache.bin";
				break;

			case 8:
				if(ResProduct.isOEMHyteraBroadbandCore())
				{
					start = "msql_start_wide.sh";
					stop = "msql_stop_wide.sh";
					agent = "ag_msql_wide.sh";
				}
				else
				{
					start = "msql_start.sh";
					stop = "msql_stop.sh";
					agent = "ag_msql.sh";
				}
				
				break;

			case 11:
				start = "postgre_start.sh";
				stop = "postgre_stop.sh";
				agent = "ag_postgre.sh";
				break;

			case 13:
				start = "tomcat_start.sh";
				stop = "tomcat_stop.sh";
				agent = "ag_tomcat.sh";
				break;

			case 14:
				start = "notes_start.sh";
				stop = "notes_stop.sh";
				agent = "ag_notes.bin";
				break;

			case 15:
				if(ResProduct.isOEMHyteraBroadbandCore())
				{
					start = "tmp_start.sh";
					stop = "tmp_stop.sh";
					agent = "ag_tmp.sh";
				}
				break;
				
			// Case 15 sets scripts only under the OEM product check; otherwise all three stay
			// empty, and the method returns before adding a row.
			case 16:
				start = "tibero_start.sh";
				stop = "tibero_stop.sh";
				agent = "ag_tibero.sh";
				agentParam = " \"" + agtParam.get(0) + "\"";
				break;
			case 19:
				start = "mcs_msql_start.sh";
				stop = "mcs_msql_stop.sh";
				agent = "mcs_ag_msql.sh";
				break;
			case 20:
				start = "epc_msql_start.sh";
				stop = "epc_msql_stop.sh";
				agent = "epc_ag_msql.sh";
				break;
		}

		String path = ResSys.getClusterBinPath(this.mResHost);
		// Any parameter string not set by the switch falls back to every agent parameter quoted
		// and space-separated. For example, {"a", "b"} gives  "a" "b".
		if (ResString.isNull(startParam))
			startParam = this.listToString(agtParam);
		if (ResString.isNull(stopParam))
			stopParam = this.listToString(agtParam);
		if (ResString.isNull(agentParam))
			agentParam = this.listToString(agtParam);

		// Each script is the cluster bin path plus file name in quotes, followed by its arguments.
		// An empty file name leaves that script empty instead of producing a bare path.
		String startScript = !ResString.isNull(start) ? "\"" + path + start + "\"" + startParam: "";
		String stopScript = !ResString.isNull(stop) ? "\"" + path + stop + "\"" + stopParam: "";
		String agentScript = !ResString.isNull(agent) ? "\"" + path + agent + "\"" + agentParam: "";

		// Application types with no case in the switch produce three empty scripts and add no row.
		if(ResString.isNull(startScript) && ResString.isNull(stopScript) && ResString.isNull(agentScript))
		{
			return;
		}

		userDefine.setStartScript(startScript);
		userDefine.setStopScript(stopScript);
		userDefine.setAgentScript(agentScript);
		userDefine.setAgentLicense(lic);
		userDefine.setScriptType((byte)15);

		Vector<ResObject> rowObj = new Vector<ResObject>();
		ResObject obj = new ResObject();
		obj.tag_s = getResourceValue(res);
		obj.tag_o = res;
		obj.tag_i = getDependValue(obj.tag_s);
		rowObj.add(obj);
		this.innerAddRow(rowObj);
	}

	/**
	 * Builds one default resource from the three script names with no arguments and places it at
	 * the given dependency level instead of deriving the level from its text.
	 */
	private void addSimbaRes(String start, String stop, String agent, int level)
	{
		String path = ResSys.getClusterBinPath(this.mResHost);

		StructResBase res = ResPanelManager.get_resourceDefaultParam(7);
		StructResUserDefData userDefine = new StructResUserDefData();
		res.setPrivateData(userDefine, (byte) 7);
		userDefine.setAgentRestartCnt((byte) 3);
		userDefine.setAgentTimeOut((short) 20);

		String startScript = "\"" + path + start + "\"";
		String stopScript = "\"" + path + stop + "\"";
		String agentScript = "\"" + path + agent + "\"";

		userDefine.setStartScript(startScript);
		userDefine.setStopScript(stopScript);
		userDefine.setAgentScript(agentScript);
		userDefine.setScriptType((byte) 15);

		Vector<ResObject> rowObj = new Vector<ResObject>();
		ResObject obj = new ResObject();
		obj.tag_s = getResourceValue(res);
		obj.tag_o = res;
		obj.tag_i = level;
		rowObj.add(obj);
		this.innerAddRow(rowObj);
	}

	private void installSimbaRes()
	{
		// The database resource gets level 1 and both app resources level 2, so with type 23
		// sorting the database row stays first.
		addSimbaRes("db_start.sh", "db_stop.sh", "ag_db.sh", 1);
		addSimbaRes("app1_start.sh", "app1_stop.sh", "ag_app1.sh", 2);
		addSimbaRes("app2_start.sh", "app2_stop.sh", "ag_app2.sh", 2);
	}

	private String listToString(Vector<String> list)
	{
		// Returns "" for a null list. Each element is prefixed with a space and wrapped in double
		// quotes, so the result can be appended directly after a quoted script path.
		StringBuffer buf = new StringBuffer();
		if (list != null)
		{
			for (int i = 0; i < list.size(); i++)
			{
				buf.append(" \"" + list.get(i) + "\"");
			}
			return buf.toString();
		}
		else
			return "";
	}

	public Vector <Vector <ResObject>> getUserDefineList()
	{
		// Each element is one table row in column order; in template mode index 0 is the type cell
		// and index 1 the resource cell.
		Vector <Vector <ResObject>> vec = this.tbModel.getDataVector();
		
		return vec;
	}

	/**
	 * Builds the display text of a resource: the TCP and UDP port lists, each prefixed by its
	 * label only when non-empty, then the start, stop and agent scripts. The first two scripts are
	 * each followed by " ; ". For example, scripts "s", "t" and "g" with no ports give "s ; t ;
	 * g".
	 */
	private String getResourceValue(StructResBase userDefine)
	{
		StringBuffer buff = new StringBuffer();
		StructResUserDefData userDefineRes = (StructResUserDefData) userDefine.getPrivateData();
		Vector<Short> portList = userDefineRes.getTCPPortList();
		if (portList != null && portList.size() > 0)
		{
			buff.append("TCP:");
			buff.append(userDefineRes.getTCPPortListStr());
		}
		portList = userDefineRes.getUDPPortList();
		if (portList != null && portList.size() > 0)
		{
			buff.append("UDP:");
			buff.append(userDefineRes.getUDPPortListStr());
		}
		String strScript = userDefineRes.getStartScript();
		if (!ResString.isNull(strScript))
			buff.append(strScript + " ; ");
		strScript = userDefineRes.getStopScript();
		if (!ResString.isNull(strScript))
			buff.append(strScript + " ; ");
		strScript = userDefineRes.getAgentScript();
		if (!ResString.isNull(strScript))
			buff.append(strScript);
		return buff.toString();
	}

	private void btnAdd_actionPerformed(ActionEvent e)
	{
		ResDlgAppWizardUserDefine dlg;
		// The boolean false opens the dialog for a new entry; Modify passes true together with the
		// existing resource.
		dlg = new ResDlgAppWizardUserDefine(SwingUtilities.getWindowAncestor(this), extOperate, osType, m_appType, false, isRecoveryWizard);

		extOperate.toCenter(SwingUtilities.getWindowAncestor(this), dlg);
		// 设置Dialog可以选择的主机列表
		dlg.setHostList(mHostList);
		// The counter is post-incremented here and undone in the else branch if the dialog is
		// cancelled.
		dlg.init(mResHost, m_resGroupName , m_defaultParam, m_index++);
		dlg.pack();
		dlg.setVisible(true);

		if (!dlg.isCancel())
		{
			Vector<ResObject> rowObj = new Vector<ResObject>();
			ResObject obj = new ResObject();
			StructResBase userDefine = dlg.getUserDefineResource();
			obj.tag_s = getResourceValue( userDefine );
			obj.tag_o = userDefine;
			obj.tag_i = getDependValue(obj.tag_s);

			if (ResProduct.isSupportScriptTemplate())
			{
				ResObject typeObj = dlg.getAppTypeObj();
				// The type cell takes the resource's dependency level because innerAddRow orders
				// rows by the tag_i of column 0.
				typeObj.tag_i = obj.tag_i;  // save dependency index for order
				rowObj.add(typeObj);
			}
			
			rowObj.add(obj);
			innerAddRow(rowObj);
			tbUserDefine.validate();
			tbUserDefine.invalidate();
			tbUserDefine.repaint();
		}
		else
			m_index--;
	}

	// Dependency level of a resource, used to order rows for application types 17 and 23
	private int getDependValue(String value)
	{
		// Levels are chosen by the first matching script name in the display text, checked in the
		// order shown. Under type 17, text with no match gets 5 and sorts after all known scripts.
		// Under type 23 an unmatched text gets 0, like every other type.
		if (m_appType == 17)
		{
			if (value.indexOf("zkServer.cmd") != -1)
				return 1;
			else if (value.indexOf("startBASE.bat") != -1)
				return 2;
			else if (value.indexOf("startZy.bat") != -1)
				return 3;
			else if (value.indexOf("startup.bat") != -1)
				return 4;
			return 5;
		}
		else if (m_appType == 23)
		{
			if (value.indexOf("db_start.sh") != -1)
				return 1;
			else if (value.indexOf("app1_start.sh") != -1
					|| value.indexOf("app2_start.sh") != -1)
				return 2;
		}
		return 0;
	}

	/**
	 * Returns the model index where the row landed. For types 17 and 23, the row is inserted
	 * before the first row whose column-0 level is strictly greater, so rows with equal levels
	 * keep their insertion order. Example: with existing levels 1, 2, 2, a new level-2 row is
	 * appended at index 3 and a new level-1 row goes in at index 1. Other types always append.
	 */
	private int innerAddRow(Vector<ResObject> rowObj)
	{
		ResObject data = rowObj.get(0);
		if (m_appType == 17
				|| m_appType == 23)
		{
			for (int i = 0; i < this.tbModel.getRowCount(); i++)
			{
				@SuppressWarnings("unchecked")
				Vector<ResObject> rowData = (Vector<ResObject>) this.tbModel
						.getDataVector().get(i).clone();
				ResObject tmp = rowData.get(0);
				if (data.tag_i < tmp.tag_i)
				{
					this.tbModel.insertRow(i, rowObj);
					return i;
				}
			}
		}

		this.tbModel.addRow(rowObj);
		return this.tbModel.getRowCount() - 1;
	}

	private void btnModify_actionPerformed(ActionEvent e)
	{
		int index = tbUserDefine.getSelectedRow();
		if (index < 0)
			return;

		@SuppressWarnings("unchecked")
		Vector<ResObject> rowObj = (Vector<ResObject>) this.tbModel.getDataVector().get(index).clone();

		ResObject data;
		if (ResProduct.isSupportScriptTemplate())
		{
			 // In template mode column 0 is the type cell, so the resource sits at index 1.
			 data = rowObj.get(1);
		}
		else
		{
			data = rowObj.get(0);
		}

		ResDlgAppWizardUserDefine dlg;
		dlg = new ResDlgAppWizardUserDefine(SwingUtilities.getWindowAncestor(this), extOperate, osType, m_appType, true, isRecoveryWizard);
		extOperate.toCenter(SwingUtilities.getWindowAncestor(this), dlg);
		// 设置Dialog可以选择的主机列表
		dlg.setHostList(mHostList);
		dlg.init(mResHost, m_resGroupName,  m_defaultParam, (StructResBase) data.tag_o, -1);
		dlg.pack();
		dlg.setVisible(true);

		if (!dlg.isCancel())
		{
			// The level is recomputed from the new text because an edit can change which script
			// names appear, and with them the row's sort position.
			data.tag_o = dlg.getUserDefine((StructResBase) data.tag_o);
			data.tag_s = getResourceValue((StructResBase) data.tag_o);
			data.tag_i = getDependValue(data.tag_s);

			if (ResProduct.isSupportScriptTemplate())
			{
				ResObject typeObj = dlg.getAppTypeObj();
				typeObj.tag_i = data.tag_i;
				rowObj.set(0, typeObj);
			}
			// Remove-then-reinsert lets innerAddRow move the edited row to its new dependency
			// position. The returned index is then reselected so the selection follows the row.
			this.tbModel.removeRow(index);
			index = innerAddRow(rowObj);

			tbUserDefine.getSelectionModel().setSelectionInterval(index, index);
			tbUserDefine.validate();
			tbUserDefine.invalidate();
			tbUserDefine.repaint();
		}
	}

	private void btnRemove_actionPerformed(ActionEvent e)
	{
		int index = tbUserDefine.getSelectedRow();
		// Nothing happens when no row is selected.
		if (index >= 0)
			this.tbModel.removeRow(index);
	}

	private void tableSelection_valueChanged(ListSelectionEvent e)
	{
		int index = this.tbUserDefine.getSelectedRow();
		// Modify and Remove are usable only while a row is selected; single-selection mode means
		// at most one row.
		this.btnModify.setEnabled(index >= 0);
		this.btnRemove.setEnabled(index >= 0);
	}
}
