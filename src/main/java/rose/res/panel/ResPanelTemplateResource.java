/*
 * Builds the Swing panel for one script-driven application resource: a name field, start, stop and
 * monitor script fields, and below them an application-type sub-panel chosen by setType. Callers
 * are expected to call initialize with a host first, then setType, and then either let default
 * scripts be filled in or load a stored resource with initResFromStruct. validateResource checks
 * the input and saveResToStruct writes it back into a StructResBase. installScript splits stored
 * commands into fields, and saveResToStruct rebuilds them by quoting the path and adding
 * parameters from the active sub-panel. Types 2 and 4 instead keep whole commands with a config
 * file argument, edited through ResPanelConfigFile, and these panels share m_resHost, m_os,
 * m_appType and the bare script paths.
 */
package rose.res.panel;

import com.rose.swing.RTextField2;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import rose.base.InterfaceExtOperate;
import rose.base.ResHost;
import rose.res.dialog.ResDlgConfig;
import rose.res.resLanguage.ResLanguage;
import rose.res.resLanguage.ResLanguageTools;
import rose.res.struct.StructAgentConfFile;
import rose.res.struct.StructResBase;
import rose.res.struct.StructResSysCmd;
import rose.res.struct.StructResUserDefData;
import rose.res.struct.StructRsbGUID;
import rose.res.struct.StructStrParam;
import rose.res.sys.ResConst;
import rose.res.sys.ResOperate;
import rose.res.sys.ResProduct;
import rose.res.sys.ResSys;
import rose.res.util.ResComponentFactory;
import rose.res.util.ResObject;
import rose.res.util.ResString;
import rose.res.util.ResTools;

public class ResPanelTemplateResource extends JPanel
{
	/**
	 * True when the panel sits inside a wizard; together with bModify it decides whether setType
	 * fills default scripts and whether setAppDefParam may reload a config file.
	 */
	private boolean	m_bForWizard		= false;

	private JLabel			lbResName			= (JLabel) ResComponentFactory.getComponent(JLabel.class);
	private RTextField2		tfResName			= (RTextField2) ResComponentFactory.getComponent(RTextField2.class);
	private JLabel			lbStartScript		= (JLabel) ResComponentFactory.getComponent(JLabel.class);
	private RTextField2		tfStartScript		= (RTextField2) ResComponentFactory.getComponent(RTextField2.class);
	private JButton			btnSetStartScript	= (JButton) ResComponentFactory.getComponent(JButton.class);

	private JLabel			lbStopScript		= (JLabel) ResComponentFactory.getComponent(JLabel.class);
	private RTextField2		tfStopScript		= (RTextField2) ResComponentFactory.getComponent(RTextField2.class);
	private JButton			btnSetStopScript	= (JButton) ResComponentFactory.getComponent(JButton.class);

	private JLabel			lbAgentScript		= (JLabel) ResComponentFactory.getComponent(JLabel.class);
	private RTextField2		tfAgentScript		= (RTextField2) ResComponentFactory.getComponent(RTextField2.class);
	private JButton			btnSetAgentScript	= (JButton) ResComponentFactory.getComponent(JButton.class);

	/**
	 * Created in jbInit, so installMutiLauguage, which lists it, has to run after jbInit.
	 */
	private TitledBorder	tbResource			= null;

	// 用户自定义
	private JPanel			pnlAppend					= (JPanel) ResComponentFactory.getComponent(JPanel.class);
	/**
	 * Sub-panel currently shown in pnlAppend; setType replaces it, and getAppDefParam and
	 * setAppDefParam compare it by identity with the panel fields to decide which values to read
	 * or write.
	 */
	private PanelAppType	pnlAppTypeAppend			= null;	// 下面那个
	private PanelAppTypeAppendExchange	pnlAppendExchange	= null;
	private PanelAppTypePostgreSQL		pnlPostgreSQL		= null;
	private PanelAppTypeAppendOracle pnlAppendOracle = null;
	private PanelAppTypeTibero pnlAppendTibero = null;
	private PanelAppTypeAppendMSSQL pnlAppendMSSQL = null;
	private PanelAppTypeSybase pnlAppendSybase = null;
	/**
	 * Config-file panels for types 2 and 4; unlike the other sub-panels they fill the whole lower
	 * area and supply the agent config file saved with the resource.
	 */
	private ResPanelConfigFile pnlAppendConfSybase = null;
	private PanelAppTypeInformix pnlAppendInformix = null;
	private PanelAppTypeApache pnlAppendApache = null;
	private PanelAppTypeDomino pnlAppendDomino = null;
	private PanelAppTypeDb2 pnlAppendDb2 = null;
	private ResPanelConfigFile pnlAppendConfDb2 = null;
	private PanelAppTypeHospital pnlAppendHospital = null;

	/**
	 * OS type copied from the host in initialize; 0 selects backslash paths and hides some fields,
	 * any other value, including this initial 16, is treated as slash paths.
	 */
	private int			m_os				= 16;
	private ResHost		m_resHost			= null;

	private InterfaceExtOperate m_extOperate;
	/**
	 * Stays -1 until setType runs; installScript, saveResToStruct and getAgentConfFile branch on
	 * it, so setType must come before loading or saving.
	 */
	private int					m_appType	= -1;
	private StructRsbGUID		mResGroupID;

	/**
	 * Optional host list; when set, ResPanelConfigFile.initComponent searches it instead of asking
	 * m_extOperate for all cluster servers.
	 */
	private Vector<ResHost>		mHostList;

	/**
	 * Bare script paths, the first quoted token of each command, set by installScript; the Set
	 * buttons hand them to the script editor and ResPanelConfigFile rebuilds commands from them.
	 */
	private String		mAgengScript	= "";
	private String		mStartScript	= "";
	private String		mStopScript		= "";

	private JPanel			pnlPad			= (JPanel) ResComponentFactory.getComponent(JPanel.class);
	/**
	 * True when an existing resource is edited; outside a wizard it stops setType from overwriting
	 * the loaded scripts, and it suppresses the config prompt in
	 * ResPanelConfigFile.checkDataValidity.
	 */
	private boolean			bModify			= false;

	/**
	 * Script file contents kept with the resource: loaded by initResFromStruct, replaced by the
	 * Set buttons when the editor returns a result, and written back by saveResToStruct.
	 */
	private StructAgentConfFile startScriptFile = null;
	private StructAgentConfFile stopScriptFile = null;
	private StructAgentConfFile agentScriptFile = null;

	/**
	 * Set by setAllEnable and passed to the script editor on each Set button click.
	 */
	private boolean isCanModify=true;
	
	/**
	 * The sub-panels are built here, after the field initializers, so their constructors still see
	 * m_os at 16; initialize later reapplies the real OS type to the Oracle and Hospital panels.
	 */
	public ResPanelTemplateResource(InterfaceExtOperate extOperate, boolean bModify, boolean bForWizard) {
		m_bForWizard = bForWizard;
		this.bModify = bModify;
		this.m_extOperate = extOperate;
		pnlAppendExchange = new PanelAppTypeAppendExchange();
		pnlAppendOracle = new PanelAppTypeAppendOracle();
		pnlAppendTibero = new PanelAppTypeTibero();
		pnlPostgreSQL = new PanelAppTypePostgreSQL();
		pnlAppendMSSQL = new PanelAppTypeAppendMSSQL();
		pnlAppendConfSybase = new ResPanelConfigFile(2);
		pnlAppendInformix = new PanelAppTypeInformix();
		pnlAppendApache = new PanelAppTypeApache();
		pnlAppendDomino = new PanelAppTypeDomino();
		pnlAppendConfDb2 = new ResPanelConfigFile(4);
		pnlAppendHospital = new PanelAppTypeHospital();
		putComponent();
	}

	/**
	 * Layout errors are printed instead of thrown so construction completes; listeners and
	 * language keys are installed afterwards because they need the buttons and the tbResource
	 * border that jbInit sets up.
	 */
	private void putComponent() {
		try {
			jbInit();
		}
		catch (Exception exception) {
			exception.printStackTrace();
		}
		initEvent();

		installMutiLauguage();
	}

	/**
	 * One shared SysAction dispatches on the event source, so each Set button reaches its own
	 * handler.
	 */
	private void initEvent() {
		SysAction action = new SysAction();
		this.btnSetAgentScript.addActionListener(action);
		this.btnSetStartScript.addActionListener(action);
		this.btnSetStopScript.addActionListener(action);
	}

	/**
	 * pnlBody gets four rows, name then start, stop and monitor script, each script row with its
	 * Set button in column 2, plus an empty row-4 filler spanning all three columns. pnlAppend
	 * sits under pnlBody with weighty 1.0, so it takes any extra height for the sub-panel.
	 */
	private void jbInit() throws Exception {
		this.setLayout(new GridBagLayout());
		// ////////////////////////////////////////////////////////////////////
		btnSetAgentScript.setText("Set");
		btnSetAgentScript.setMnemonic(KeyEvent.VK_E);
		btnSetAgentScript.setMargin(new Insets(2, 2, 2, 2));
		btnSetAgentScript.setMaximumSize(ResConst.DIM_BUTTON_BT_MAX_SIZE);
		btnSetAgentScript.setMinimumSize(ResConst.DIM_BUTTON_BT_MIN_SIZE);
		btnSetAgentScript.setPreferredSize(ResConst.DIM_BUTTON_BT_PRE_SIZE);

		btnSetStartScript.setText("Set");
		btnSetStartScript.setMnemonic(KeyEvent.VK_E);
		btnSetStartScript.setMargin(new Insets(2, 2, 2, 2));
		btnSetStartScript.setMaximumSize(ResConst.DIM_BUTTON_BT_MAX_SIZE);
		btnSetStartScript.setMinimumSize(ResConst.DIM_BUTTON_BT_MIN_SIZE);
		btnSetStartScript.setPreferredSize(ResConst.DIM_BUTTON_BT_PRE_SIZE);

		btnSetStopScript.setText("Set");
		btnSetStopScript.setMnemonic(KeyEvent.VK_E);
		btnSetStopScript.setMargin(new Insets(2, 2, 2, 2));
		btnSetStopScript.setMaximumSize(ResConst.DIM_BUTTON_BT_MAX_SIZE);
		btnSetStopScript.setMinimumSize(ResConst.DIM_BUTTON_BT_MIN_SIZE);
		btnSetStopScript.setPreferredSize(ResConst.DIM_BUTTON_BT_PRE_SIZE);

		// Script fields are read-only: their text only comes from defaults, the stored struct or
		// the config-file dialog.
		tfStartScript.setEditable(false);
		tfStopScript.setEditable(false);
		tfAgentScript.setEditable(false);
		// ////////////////////////////////////////////////////////////////////

		tbResource = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148,
				145, 140)), "Resource Name");
		this.setBorder(tbResource);
		JPanel pnlBody = new JPanel();
		pnlBody.setLayout(new GridBagLayout());
		pnlBody.add(lbResName, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 4, 5, 0), 0, 0));

		pnlBody.add(tfResName, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 5), 0, 0));

		pnlBody.add(lbStartScript, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 4, 5, 0), 0, 0));

		pnlBody.add(tfStartScript, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 5), 0, 0));

		pnlBody.add(btnSetStartScript, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

		pnlBody.add(lbStopScript, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 4, 5, 0), 0, 0));

		pnlBody.add(tfStopScript, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 5), 0, 0));

		pnlBody.add(btnSetStopScript, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

		pnlBody.add(lbAgentScript, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 4, 5, 0), 0, 0));

		pnlBody.add(tfAgentScript, new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 5), 0, 0));

		pnlBody.add(btnSetAgentScript, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

		JPanel pnl = (JPanel) ResComponentFactory.getComponent(JPanel.class);
		pnl.setLayout(new GridBagLayout());
		pnlBody.add(pnl, new GridBagConstraints(0, 4, 3, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));

		pnlAppend.setLayout(new GridBagLayout());

		this.add(pnlBody, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

		this.add(pnlAppend, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
	}

	/**
	 * Runs the host-only initialize first because the default name lookup and later defaults read
	 * m_resHost. The proposed name comes from ResOperate with 7, the same value saveResToStruct
	 * uses as the private data type, and mResGroupID set here is what validateResource uses for
	 * its uniqueness check.
	 */
	public void initialize(ResHost resHost, StructRsbGUID groupID) {
		initialize(resHost);
		mResGroupID = groupID;
		tfResName.setText(ResOperate.getDefaultResourceName(resHost, groupID, 7));
		tfResName.requestFocus(true);
	}

	/**
	 * resHost is dereferenced right away, so it must not be null. A sub-panel already chosen gets
	 * its browse button shown, and the Oracle and Hospital panels are adjusted now because they
	 * were built before the real OS type was known.
	 */
	public void initialize(ResHost resHost) {
		m_resHost = resHost;
		m_os = resHost.getOSType();

		if (pnlAppTypeAppend != null) {
			pnlAppTypeAppend.setBtnVisible(m_resHost != null);
		}

		pnlAppendOracle.adjustComponentVisible();
		pnlAppendHospital.adjustComponentVisible();
	}

	public void setHostList(Vector<ResHost> hostList) {
		mHostList = hostList;
	}

	/**
	 * Affects only the name label and field; the script rows stay as they are.
	 */
	public void setParamDeppendVisiable(boolean b) {
		lbResName.setVisible(b);
		tfResName.setVisible(b);
	}

	/**
	 * Maps the type number to its sub-panel and swaps it into pnlAppend only when it differs from
	 * the current one, so a repeated call with the same type keeps the panel and its input. Types
	 * with no case, such as 5, 8 or 18, leave no panel. Defaults are filled on every call in a
	 * wizard or for a new resource, even when the panel did not change.
	 */
	public void setType(int type) {
		m_appType = type;
		PanelAppType pnl = null;
		JPanel pad = pnlPad;

		switch (m_appType) {
		case 0:	// Exchange
			pnl = pnlAppendExchange;
			break;

		case 1:	// Oracle
			pnl = pnlAppendOracle;
			break;

		case 2:	// Sybase
			// Config-file panels get no padding panel so they stretch vertically and show the file
			// content.
			pad = null;
			pnl = pnlAppendConfSybase;
			break;

		case 3:	// Informix
			pnl = pnlAppendInformix;
			break;

		case 11:	// PostgreSQL
			pnl = pnlPostgreSQL;
			break;

		case 4:	// DB2
			pad = null;
			pnl = pnlAppendConfDb2;
			break;

		case 7:	// Apache
			pnl = pnlAppendApache;
			break;

		case 12:	// SQL Server
			pnl = pnlAppendMSSQL;
			break;

		case 14:	// Domino
			pnl = pnlAppendDomino;
			break;

		case 16:	// Tibero
			pnl = pnlAppendTibero;
			break;

		case 17:	// Hospital
			pnl = pnlAppendHospital;
			break;
		}

		

		// Identity comparison: a null panel for an unknown type still differs from a shown one, so
		// pnlAppend is cleared.
		if (pnl != pnlAppTypeAppend) {
			pnlAppTypeAppend = pnl;
			pnlAppend.removeAll();

			if (pnl != null) {
				pnlAppend.setLayout(new GridBagLayout());
				if (pad != null) {
					// Padded layout: the parameter panel keeps its preferred height at the top
					// while pnlPad absorbs the remaining space.
					pnlAppend.add(pnl, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
							GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
					pnlAppend.add(pad, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
							GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
				}
				else {
					pnlAppend.add(pnl, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
							GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
				}
				// 根据远程服务器种类对pnl进行调整
				pnl.setBtnVisible(m_resHost != null);
			}
		}

		// When editing outside a wizard the scripts loaded by initResFromStruct must survive, so
		// defaults apply only in a wizard or for a new resource.
		if (m_bForWizard || !bModify) {
			setDefaultAppResource(type);
		}

		// Revalidation after swapping children lets the layout pick up the new sub-panel.
		pnlAppend.validate();
		this.validate();

	}

	/**
	 * Picks default script names for the type, prefixes each with the host's cluster bin path,
	 * wraps that in quotes and appends the parameter text. For type 2 with a bin path such as
	 * /x/bin/, start becomes "/x/bin/syb_start.sh" -f sybase_dp.txt and the agent command
	 * "/x/bin/agsybase.bin" sybase_dp.txt. Types with no case, such as 0 or 12, keep empty names
	 * and end up with empty commands.
	 */
	public void setDefaultAppResource(int appType) {
		String start = ""; // start script
		String stop = ""; // stop script
		String agent = ""; // agent
		String startParam = "";
		String stopParam = "";
		String agentParam = "";

		switch (appType) {
		case 1:	// Oracle
			start = "ora_start.sh";
			stop = "ora_stop.sh";
			agent = "ag_oracle.bin";
			break;
		case 2:	// Sybase
			start = "syb_start.sh";
			stop = "syb_stop.sh";
			agent = "agsybase.bin";
			startParam = " -f sybase_dp.txt";
			stopParam = " -f sybase_dp.txt";
			agentParam = " sybase_dp.txt";
			break;
		case 3:	// Informix
			start = "informix_start.sh";
			stop = "informix_stop.sh";
			agent = "ag_informix.bin";
			break;
		case 4: // DB2
			start = "db2_start.sh";
			stop = "db2_stop.sh";
			agent = "agdb2.bin";
			startParam = " -f db2_dp.txt";
			stopParam = " -f db2_dp.txt";
			agentParam = " db2_dp.txt";
			break;

		case 5: // NFS
			start = "nfs_start.sh";
			stop = "nfs_stop.sh";
			agent = "ag_nfs.bin";
			break;
		case 6:	// Samba
			start = "smb_start.sh";
			stop = "smb_stop.sh";
			agent = "ag_smb.bin";
			break;
		case 7:	// Apache
			start = "apache_start.sh";
			stop = "apache_stop.sh";
			agent = "ag_apache.bin";
			break;
		case 11:	// Postgre SQL
			// Type 11 only gets scripts when the host's OS type is non-zero; with 0 all three stay
			// empty. m_resHost is read here, so initialize must already have run.
			if (m_resHost.getOSType() != 0) {
				start = "postgre_start.sh";
				stop = "postgre_stop.sh";
				agent = "ag_postgre.sh";
			}
			break;
		case 13:	// Tomcat
			start = "tomcat_start.sh";
			stop = "tomcat_stop.sh";
			agent = "ag_tomcat.sh";
			break;
		case 14:	// Notes Domino
			start = "notes_start.sh";
			stop = "notes_stop.sh";
			agent = "ag_notes.bin";
			break;
		case 16:	// Tibero
			start = "tibero_start.sh";
			stop = "tibero_stop.sh";
			agent = "ag_tibero.sh";
			break;
		case 8: // mySQL
			// The product build check switches type 8 to a separate set of scripts.
			if(ResProduct.isOEMHyteraBroadbandCore()) {
				start = "msql_start_wide.sh";
				stop = "msql_stop_wide.sh";
				agent = "ag_msql_wide.sh";
			}
			else {
				start = "msql_start.sh";
				stop = "msql_stop.sh";
				agent = "ag_msql.sh";
			}
			break;
		case 18: // TCP server
			start = "tcpsvr_start.sh";
			stop = "tcpsvr_stop.sh";
			agent = "ag_tcpsvr.sh";
			break;
		case 15:
			if (m_bForWizard && ResProduct.isOEMHyteraBroadbandCore()) {
				start = "tmp_start.sh";
				stop = "tmp_stop.sh";
				agent = "ag_tmp.sh";
				break;
			}
			// Outside that build this case returns instead of breaking, so the script fields are
			// not filled here.
			return;
		case 19: // mcs
			start ="mcs_msql_start.sh";
			stop = "mcs_msql_stop.sh";
			agent = "mcs_ag_msql.sh";
			break;			
		case 20:
			start ="epc_msql_start.sh";
			stop = "epc_msql_stop.sh";
			agent = "epc_ag_msql.sh";
			break;
		}


		// m_resHost is needed here too, so this method relies on initialize having been called.
		String path = ResSys.getClusterBinPath(m_resHost);

		// An empty name gives an empty command rather than a quoted empty path, which
		// validateScript later accepts.
		String startScript = !ResString.isNull(start) ? "\"" + path + start + "\"" + startParam : "";
		String stopScript  = !ResString.isNull(stop)  ? "\"" + path +  stop  + "\"" + stopParam : "";
		String agentScript = !ResString.isNull(agent) ? "\"" + path + agent + "\"" + agentParam : "";

		// isInitParam true lets setAppDefParam load the config file named in the agent parameter
		// for types 2 and 4.
		installScript(agentScript, startScript, stopScript, true);

	}
	
	/**
	 * Pairs each component with its language resource key for ResLanguageTools; tbResource must
	 * already exist when this runs.
	 */
	private void installMutiLauguage() {
		Object[][] list = {
				{lbResName,	"PANEL_RESOURCE_LB_RES_NAME"},
				{lbStartScript, "DLG_USER_DEFINED_RESOURCE_LB_START_SCRIPT"},
				{lbStopScript, "DLG_USER_DEFINED_RESOURCE_LB_STOP_SCRIPT"},
				{lbAgentScript, "DLG_USER_DEFINED_RESOURCE_LB_MONITOR_SCRIPT"},
				{tbResource, "TB_RESOURCE"},
				{btnSetStartScript, 	"BTN_EDITOR_SCRIPT"},
				{btnSetStopScript, 	"BTN_EDITOR_SCRIPT"},
				{btnSetAgentScript, 	"BTN_EDITOR_SCRIPT"}
		};

		ResLanguageTools.installMultiLanguage(list);
	}

	/**
	 * Loads a stored resource; setType must have run first, since installScript and setAppDefParam
	 * depend on m_appType and the chosen sub-panel. The private data is cast to
	 * StructResUserDefData, so it must be of that kind, and the name field is disabled so the
	 * loaded name cannot be edited.
	 */
	public void initResFromStruct(StructResBase resource) {
		boolean isInitParam = false;
		this.tfResName.setText(resource.getResourceName());
		this.tfResName.setEnabled(false);

		StructResUserDefData userDefine = (StructResUserDefData) resource.getPrivateData();
		
		this.agentScriptFile = userDefine.getAgentConfFile();
		this.stopScriptFile = userDefine.getStopScriptFile();
		this.startScriptFile = userDefine.getStartScriptFile();
		
		// 向导修改时，Sybase/DB2优先使用结构体中已有的配置文件，没有时再按参数初始化
		if (bModify && m_bForWizard) {
			ResPanelConfigFile pnl = null;
			switch (this.m_appType) {
				case 2:
					pnl = pnlAppendConfSybase; break;
					
				case 4:
					pnl = pnlAppendConfDb2; break;
			}
			// For types other than 2 and 4, pnl stays null and isInitParam stays false; only the
			// config panels read that flag.
			if (pnl != null) {
				if (userDefine.getAgentConfFile() != null) {
					pnl.initialize(userDefine.getAgentConfFile());
				} else {
					// No stored config file: setAppDefParam will rebuild it from the file name in
					// the agent parameter.
					isInitParam = true;
				}
			}
		}

		// Scripts go in last, once the config panel is settled, so setAppDefParam knows whether to
		// reload it.
		installScript(userDefine.getAgentScript(), userDefine.getStartScript(), userDefine.getStopScript(), isInitParam);
	}

	/**
	 * Splits each command with ResTools.parseQuotationMark; the first token becomes the bare path
	 * in mAgengScript, mStartScript or mStopScript. Types 2 and 4 show the whole command in the
	 * field and other types only the path, matching how saveResToStruct rebuilds them.
	 */
	private void installScript(String agentScript, String startScript, String stopScript, boolean isInitParam) {
		Vector<String> param = ResTools.parseQuotationMark(agentScript);

		// agent script
		if (param.size() > 0) {
			if (m_appType == 4
					|| m_appType == 2)
				this.tfAgentScript.setText(agentScript);
			else
				this.tfAgentScript.setText(param.get(0));
			this.mAgengScript = param.get(0);
			// Only the agent command's second token is parsed into the sub-panel; start and stop
			// parameters are not read back, since saveResToStruct derives all three from the same
			// panel values.
			if (param.size() > 1) {
				setAppDefParam(param.get(1), isInitParam);
			}
		}
		else
			this.mAgengScript = "";

		// start script
		param = ResTools.parseQuotationMark(startScript);

		// For types 2 and 4 the field takes the raw command even when empty; for other types an
		// empty parse leaves the previous field text in place.
		if (m_appType == 4 || m_appType == 2)
			this.tfStartScript.setText(startScript);
		else if (param.size() > 0)
			this.tfStartScript.setText(param.get(0));

		if (param.size() > 0)
			this.mStartScript = param.get(0);
		else
			this.mStartScript = "";

		// stop script
		param = ResTools.parseQuotationMark(stopScript);

		if (m_appType == 4 || m_appType == 2)
			this.tfStopScript.setText(stopScript);
		else if (param.size() > 0)
			this.tfStopScript.setText(param.get(0));

		if (param.size() > 0)
			this.mStopScript = param.get(0);
		else
			this.mStopScript = "";

		// A Set button appears only when its path contains .sh or .bat; for example ag_oracle.bin
		// hides the monitor button while ag_tibero.sh shows it.
		this.btnSetStartScript.setVisible(mStartScript.indexOf(".sh") != -1 || mStartScript.indexOf(".bat") != -1);
		this.btnSetStopScript.setVisible(mStopScript.indexOf(".sh") != -1 || mStopScript.indexOf(".bat") != -1);
		this.btnSetAgentScript.setVisible(mAgengScript.indexOf(".sh") != -1 || mAgengScript.indexOf(".bat") != -1);
	}

	/**
	 * Collects the active sub-panel's values in a fixed order that saveResToStruct quotes into
	 * parameters and setAppDefParam reads back. Panels with no branch, such as those for types 0,
	 * 11 and 12 or the config-file panels, give an empty list.
	 */
	private Vector<String> getAppDefParam() {
		Vector<String> list = new Vector<String>();

		// Order for this panel is SID, listener, TNS name; saveResToStruct reorders it for the
		// agent command.
		if (pnlAppTypeAppend == pnlAppendOracle) {
			list.add(pnlAppendOracle.getSid());
			list.add(pnlAppendOracle.getListener());
			list.add(pnlAppendOracle.getTnsName());
		}
		else if (pnlAppTypeAppend == pnlAppendTibero) {
			list.add(pnlAppendTibero.getSid());
		}
		else if (pnlAppTypeAppend == this.pnlAppendSybase) {
			// Sybase 无附加参数
		}
		else if (pnlAppTypeAppend == this.pnlAppendInformix) {
			list.add(pnlAppendInformix.getUserName());
			list.add(pnlAppendInformix.getInstallDir());
		}
		else if (pnlAppTypeAppend == this.pnlAppendApache) {
			list.add(pnlAppendApache.getInstallDir());
		}
		else if (pnlAppTypeAppend == this.pnlAppendDomino) {
			list.add(pnlAppendDomino.getServerPath());
		}
		else if (pnlAppTypeAppend == this.pnlAppendDb2) {
			list.add(pnlAppendConfDb2.getFileName());
		}
		else if (pnlAppTypeAppend == this.pnlAppendHospital) {
			list.add(pnlAppendHospital.getSid());
			list.add(pnlAppendHospital.getListener());
			list.add(pnlAppendHospital.getTnsName());
		}
			
		return list;

	}

	/**
	 * Quotes each value and prefixes a space, so a list of ORCL and LISTENER becomes  "ORCL"
	 * "LISTENER" with a leading space; an empty or null list gives an empty string.
	 */
	private String listToString(Vector<String> list) {
		StringBuffer buf = new StringBuffer();
		if (list != null) {
			for (int i = 0; i < list.size(); i++)
				buf.append(" \"" + list.get(i) + "\"");
			return buf.toString();
		}
		else
			return "";
	}

	/**
	 * Writes the name and a fresh StructResUserDefData, tagged with type byte 7, into the
	 * resource. For type 1 with SID ORCL, listener LISTENER and TNS name T1, the agent parameter
	 * is  "ORCL" "T1" "LISTENER" while start and stop get  "ORCL" "LISTENER" "T1"; setAppDefParam
	 * reads the agent order back. Types 2 and 4 save the field text unchanged.
	 */
	public void saveResToStruct(StructResBase resource) {
		resource.setResourceName(getResourceName());

		StructResUserDefData userDefine = new StructResUserDefData();
		resource.setPrivateData(userDefine, (byte) 7);

		String agentParam = "";
		String startParam = "";
		String stopParam = "";

		Vector<String> agtParam = getAppDefParam();

		switch (m_appType) {
		case 1:	// Oracle
			// Type 1 reads three values, which pnlAppendOracle supplies once setType(1) has run;
			// an empty TNS name is kept as an empty quoted slot so the listener stays the third
			// value.
			agentParam = " \"" + agtParam.get(0) + "\"";
			if (!ResString.isNull(agtParam.get(2)))
				agentParam = agentParam + " \"" + agtParam.get(2) + "\" \"" + agtParam.get(1) + "\"";
			else
				agentParam = agentParam + " \"\" \"" + agtParam.get(1) + "\"";
			break;

		case 16:	// Tibero
			// Type 16 passes only the quoted SID to the monitor script.
			agentParam = " \"" + agtParam.get(0) + "\"";
			break;
		}
		// Any parameter the switch left empty falls back to the whole quoted list; an empty list
		// keeps it empty.
		if (ResString.isNull(startParam))
			startParam = listToString(agtParam);

		if (ResString.isNull(stopParam))
			stopParam = listToString(agtParam);

		if (ResString.isNull(agentParam))
			agentParam = listToString(agtParam);

		String startScript = "";
		String stopScript = "";
		String agentScript = "";

		switch (m_appType) {
			case 4:
			case 2:// DB2和Sybase的脚本文本已含引号和参数，直接保存
				startScript = this.tfStartScript.getText().trim();
				stopScript = this.tfStopScript.getText().trim();
				agentScript = this.tfAgentScript.getText().trim();
				break;
				
			default:
				// Other types store the quoted path from the field followed by the parameters, the
				// form installScript parses back.
				startScript = "\"" + this.tfStartScript.getText().trim() + "\"" + startParam;
				stopScript = "\"" + this.tfStopScript.getText().trim() + "\"" + stopParam;
				agentScript = "\"" + this.tfAgentScript.getText().trim() + "\"" + agentParam;
		}

		userDefine.setStartScript(startScript);
		userDefine.setStopScript(stopScript);
		userDefine.setAgentScript(agentScript);
		userDefine.setScriptType((byte) m_appType);

		// Script users are always stored as empty strings.
		userDefine.setStartScriptUser("");
		userDefine.setStopScriptUser("");
		userDefine.setAgentScriptUser("");

		// 设置新结构体的字段
		userDefine.setAgentConfFile(getAgentConfFile());
		userDefine.setStartScriptFile(this.startScriptFile);
		userDefine.setStopScriptFile(this.stopScriptFile);
		userDefine.setAgentScriptFile(this.agentScriptFile);
	}

	/*
	 * 获取代理连接配置文件结构体
	 */
	private StructAgentConfFile getAgentConfFile() {
		StructAgentConfFile file = null;

		// Only types 2 and 4 carry a config file; every other type stores null.
		switch (m_appType) {
		case 2: // Sybase
			file = pnlAppendConfSybase.getAgentConfFile();
			break;

		case 4: // DB2
			file = pnlAppendConfDb2.getAgentConfFile();
			break;
		}

		return file;
	}

	/**
	 * Returns the trimmed text, so surrounding spaces are neither validated nor saved.
	 */
	private String getResourceName() {
		return this.tfResName.getText().trim();
	}

	/**
	 * Parses the agent parameter text with ResTools.parseParam and writes the values into
	 * whichever sub-panel is active; each branch reads fixed indexes, so the text must hold as
	 * many values as that panel saved.
	 */
	public void setAppDefParam(String param, boolean isInitParam) {
		Vector<String> list = ResTools.parseParam(param);

		if (pnlAppTypeAppend == pnlAppendOracle) {
			// Index 2 goes to the listener and index 1 to the TNS name, the reverse of
			// getAppDefParam but matching the agent order built in saveResToStruct.
			pnlAppendOracle.setSid(list.get(0));
			pnlAppendOracle.setListener(list.get(2));
			pnlAppendOracle.setTnsName(list.get(1));
		}
		else if (pnlAppTypeAppend == pnlAppendTibero) {
			pnlAppendTibero.setSid(list.get(0));
		}
		else if (pnlAppTypeAppend == this.pnlAppendConfSybase) {
			// In a wizard edit this is skipped unless initResFromStruct found no stored config
			// file, so a file already loaded from the struct is not replaced by a remote read.
			if (!m_bForWizard || !bModify || isInitParam)
				pnlAppendConfSybase.initialize(list.get(0).trim());
		}
		else if (pnlAppTypeAppend == this.pnlAppendInformix) {
			pnlAppendInformix.setUserName(list.get(0));
			pnlAppendInformix.setInstallDir(list.get(1));
		}
		else if (pnlAppTypeAppend == this.pnlAppendApache) {
			pnlAppendApache.setInstallDir(list.get(0));
		}
		else if (pnlAppTypeAppend == this.pnlAppendDomino) {
			pnlAppendDomino.setServerPath(list.get(0));
		}
		else if (pnlAppTypeAppend == this.pnlAppendConfDb2) {
			if (!m_bForWizard || !bModify || isInitParam) {
					pnlAppendConfDb2.initialize(list.get(0).trim());				
			}
		}
		else if (pnlAppTypeAppend == this.pnlAppendHospital) {
			// This panel reads SID, listener and TNS name in the order getAppDefParam writes them,
			// because saveResToStruct has no special agent order for it.
			pnlAppendHospital.setSid(list.get(0));
			pnlAppendHospital.setListener(list.get(1));
			pnlAppendHospital.setTnsName(list.get(2));
		}
	}

	//------------------------------------------------------------------------
	// 以下开始是数据确认

	private boolean validateScript(RTextField2 tf, boolean showTipBox) {
		// An empty field passes, so any script may be left out. Otherwise the first quoted token
		// must be a valid path for the host's separator; the dialog appears only with showTipBox,
		// but false is returned either way.
		if(tf.getText().trim().length() == 0)
			return true;
		
		String script = null;
		
		script = tf.getText().trim();
		
		Vector<String> vec = ResTools.parseQuotationMark(script);
		if (vec.size() == 0 || !ResTools.isValidScriptPath(vec.get(0), ResSys.getDirSplitter(m_resHost))) {
				if(showTipBox)
					ResComponentFactory.showErrorDialog(ResLanguage.msgbox_script_path_invalid.toString());
			return false;
		}
		return true;
	}

	private boolean checkInstallDirDataValid(JTextField tf, boolean showTipBox)
	{
		// Empty input and invalid paths fail with different messages; an invalid path is also
		// selected for retyping, and focus returns to the field in both cases.
		String dir = tf.getText().trim();
		if (ResString.isNull(dir))
		{
			if(showTipBox)
				ResComponentFactory.showErrorDialog(ResLanguage.msgbox_app_type_install_dir_null.tag_s);
			tf.requestFocusInWindow();
			return false;
		}
		else if (!ResTools.isValidScriptPath(dir, getServerDirSplitter()))
		{
			if(showTipBox)
				ResComponentFactory.showErrorDialog(ResLanguage.msgbox_app_type_install_dir_invalid.tag_s);
			tf.selectAll();
			tf.requestFocusInWindow();
			return false;
		}
		return true;
	}


	private char getServerDirSplitter()
	{
		// With a host, the host decides the separator; without one, m_os 0 gives a backslash and
		// any other value, including the initial 16, gives a slash.
		if(m_resHost != null)
			return ResSys.getDirSplitter(m_resHost);

		return (m_os == 0) ? '\\' : '/';
	}
	

	//############################################################################
	// 这是以下的所有内部类
	//############################################################################
	// 生成目录选择对话框
	class SymBtnAction implements ActionListener
	{
		/**
		 * Button this listener answers to, and the field that receives the chosen directory.
		 */
		Object m_source;
		JTextField m_tf;

		public SymBtnAction(Object source, JTextField tf)
		{
			m_source = source;
			m_tf = tf;
		}

		public void actionPerformed(ActionEvent e)
		{
			// With a host the directory is browsed remotely through m_extOperate; without one a
			// local chooser limited to directories opens.
			if (e.getSource() == m_source && m_tf != null)
			{
				String newPath = null;
				if (m_resHost != null)
				{
					String defaultPath = m_tf.getText();

					newPath = m_extOperate.showRemoteDir(SwingUtilities.getWindowAncestor(ResPanelTemplateResource.this), m_resHost, defaultPath);

					// Nothing changes when the remote browse returns null or the very same string
					// object it was given.
					if((defaultPath != null && defaultPath == newPath) || newPath == null)
						return;
				}
				else
				{
					JFileChooser fc = new JFileChooser()
					{
						private static final long serialVersionUID = 1L;

						protected JDialog createDialog(Component parent)
						{
							JDialog dlg = super.createDialog(parent);
							return dlg;
						}
					};

					fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
					if (fc.showOpenDialog(SwingUtilities.getWindowAncestor(ResPanelTemplateResource.this)) == JFileChooser.APPROVE_OPTION)
					{
						File file = fc.getSelectedFile();
						if(file != null)
							newPath = file.getPath();
					}
				}

				// Only a non-null choice overwrites the field; a cancelled local dialog leaves it
				// as it was.
				if(newPath != null)
					m_tf.setText(newPath);
			}
		}
	}
	// 生成镜像一致文本域
	class SymDocument implements DocumentListener
	{
		/**
		 * Field being watched, and an optional field that mirrors its text.
		 */
		private JTextField m_tf;
		private JTextField m_mirror = null;

		public SymDocument(JTextField tf)
		{
			m_tf = tf;
		}
		public SymDocument(JTextField tf, JTextField tfMirror)
		{
			m_tf = tf;
			m_mirror = tfMirror;
		}
		/**
		 * Copies the watched text into the mirror only while the mirror is visible and the trimmed
		 * texts differ, which skips a needless setText; the copied text itself is untrimmed.
		 */
		private void checkMirrorTf(DocumentEvent e)
		{
			if(m_mirror != null && m_mirror.isVisible()
					&& e != null)
			{
				if(ResString.isEqual(m_tf.getText().trim(), m_mirror.getText().trim()))
					return;
				m_mirror.setText(m_tf.getText());
			}
		}

		/**
		 * Every document change, including a setText from code, pulls focus back to the watched
		 * field.
		 */
		public void changedUpdate(DocumentEvent e)
		{
			checkMirrorTf(e);
			m_tf.requestFocusInWindow();
		}

		public void insertUpdate(DocumentEvent e)
		{
			checkMirrorTf(e);
			m_tf.requestFocusInWindow();
		}

		public void removeUpdate(DocumentEvent e)
		{
			checkMirrorTf(e);
			m_tf.requestFocusInWindow();
		}
	}
	//-----------------------------------------------------------------------------

	/*
	 * 下列各PANEL类中，如果要添加共有的组件和方法，请在前面添加，不要在具体类间重复。
	 */



	//-------------------------------------------------------------------------------
	// 下面是业务类型面板内部类
	abstract class PanelAppType extends JPanel
	{
		private static final long serialVersionUID = 1L;

		/**
		 * Browse button shared by subclasses; the panels that lay it out also wire it to
		 * SymBtnAction.
		 */
		protected JButton btnDir = new JButton();

		/**
		 * Called by validateResource for the shown panel; showTipBox controls only whether an
		 * error dialog appears.
		 */
		public abstract boolean checkDataValidity(boolean showTipBox);
		public abstract void setAllEnabled(boolean enabled);

		/*
		 * 获取自定义的服务名称
		 */
		public abstract Vector<String> getDefService();


		/**
		 * true always shows the button; false hides it only when there is no host and m_os is 0,
		 * and otherwise leaves it as it is.
		 */
		public void setBtnVisible(boolean b)
		{
			if(b)
				btnDir.setVisible(true);
			else if(m_resHost == null && m_os == 0)
				btnDir.setVisible(false);
		}
	}

	/*
	 * Param:
	 * [SID]
	 */
	class PanelAppTypeTibero extends PanelAppType
	{
		private static final long serialVersionUID = 1L;

		JLabel lbSID = (JLabel) ResComponentFactory.getComponent(JLabel.class);
		RTextField2  tfSID = new RTextField2();

		PanelAppTypeTibero()
		{
			super();

			lbSID.setText("SID:");
			lbSID.setDisplayedMnemonic(KeyEvent.VK_S);
			lbSID.setLabelFor(tfSID);
			
			// SID limited to 63 characters; it starts with a fixed default text.
			tfSID.setMaxInputLength(63);

			setLayout(new GridBagLayout());

			add(lbSID, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(5, 5, 10, 0), 0, 0));

			add(tfSID, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
					GridBagConstraints.HORIZONTAL, new Insets(5, 5, 10, 10), 0, 0));

			tfSID.setText("tibero");
		}

		public void setSid(String sid)
		{
			tfSID.setText(sid);
		}

		public String getSid()
		{
			return tfSID.getText().trim();
		}

		/**
		 * An empty SID fails and takes focus.
		 */
		public boolean checkDataValidity(boolean showTipBox)
		{
			// sid
			if (ResString.isNull(getSid()))
			{
				if(showTipBox)
					ResComponentFactory.showErrorDialog(ResLanguage.msgbox_app_type_sid_null.tag_s);
				tfSID.requestFocusInWindow();
				return false;
			}
			return true;
		}


		/**
		 * One entry: a fixed prefix followed by the trimmed SID.
		 */
		public Vector<String> getDefService()
		{
			Vector<String> def = new Vector<String>();

			String ntName = "Tibero_" + getSid();

			def.add(ntName);

			return def;
		}

		public void setAllEnabled(boolean enable)
		{
			tfSID.setEnabled(enable);
		}
	}


	class PanelAppTypePostgreSQL extends PanelAppType
	{
		private static final long serialVersionUID = 1L;
		/**
		 * Name cached from the remote query; once non-empty it is reused without asking the host
		 * again.
		 */
		private String m_postgreName = "";

		PanelAppTypePostgreSQL()
		{
			super();
		}

		public boolean checkDataValidity(boolean showTipBox)
		{
			// 留空
			return true;
		}


		/**
		 * Queries the host only while no name is cached and a host is set; the command runs the
		 * cluster's ha_functions script, .bat on OS type 0 and .sh elsewhere, with error output
		 * discarded. If the call does not return 0, the cache stays empty and the list holds one
		 * empty string.
		 */
		public Vector<String> getDefService()
		{
			Vector<String> list = new Vector<String>();

			if(ResString.isNull(m_postgreName) && m_resHost != null)
			{
				StructStrParam exe = new StructStrParam();

				boolean isWin = (m_os == 0);
				exe.setParameter("\"" + ResSys.getClusterBinPath(m_resHost) + "ha_functions" +
					(isWin ? ".bat" : ".sh") + "\" PostgreSQL" +
					(isWin ? " 2>nul" : " 2>/dev/null"));

				// Command code 49 with the text as its parameter; the code treats tag_i 0 as
				// success and reads the output from tag_o.
				ResObject out = ResSys.executeCommand(m_resHost, new StructResSysCmd(49, exe));
				if(out.tag_i == 0)
				{
					StructStrParam exeOut = (StructStrParam)out.tag_o;
					m_postgreName = exeOut.getParameter();
				}
			}
			list.add(m_postgreName);

			return list;
		}

		public void setAllEnabled(boolean enable) {
		}
	}

	/*
	 * Param:
	 * [Exchange版本]
	 */
	class PanelAppTypeAppendExchange extends PanelAppType
	{
		private static final long serialVersionUID = 1L;
		TitledBorder borderVersion = new TitledBorder("Choose Exchange Version");
		/**
		 * Each entry carries its version number in tag_i, with -1 for the last choice;
		 * getDefService switches on it.
		 */
		JComboBox<ResObject> cbExchangeVer = new JComboBox<ResObject>();

		public PanelAppTypeAppendExchange()
		{
			super();

			cbExchangeVer.addItem(new ResObject("Exchange2007", 2007));
			cbExchangeVer.addItem(new ResObject("Exchange2003", 2003));
			cbExchangeVer.addItem(new ResObject("Other", -1));
			cbExchangeVer.setSelectedIndex(0);

			setLayout(new GridBagLayout());
			setBorder(borderVersion);

			add(cbExchangeVer, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 10, 10), 0, 0));
			
			installMutiLauguage();
		}
		private void installMutiLauguage() {
			Object[][] list = {
					{borderVersion, "WIZARD_APPLICATION_BORDER_EXCHANGE_VERSION"}
			};

			ResLanguageTools.installMultiLanguage(list);
		}


		/**
		 * Returns the service names for the selected version; the -1 entry matches no case and
		 * gives an empty list.
		 */
		public Vector<String> getDefService()
		{
			Vector<String> vec = new Vector<String>(10, 0);

			ResObject ver = (ResObject)cbExchangeVer.getSelectedItem();
			switch(ver.tag_i)
			{
			case 2003:
				vec.add("MSExchangeSA");
				vec.add("MSExchangeIS");
				vec.add("MSExchangeMTA");
				vec.add("SMTPSVC");
				vec.add("MSExchangeMGMT");
				vec.add("POP3Svc");
				vec.add("MSExchangeSRS");
				vec.add("IMAP4Svc");
				vec.add("RESvc");
				break;
				
			case 2007:
				vec.add("MSExchangeSA");
				vec.add("MSExchangeADTopology");
				vec.add("MSExchangeIS");
				vec.add("MSExchangeEdgeSync");				
				vec.add("MSExchangeTransport");				
				vec.add("MSExchangePop3");
				vec.add("MSExchangeMailSubmission");
				break;			
			}

			return vec;
		}

		public boolean checkDataValidity(boolean showTipBox)
		{
			// 留空
			return true;
		}
		/**
		 * Overridden to do nothing; this panel lays out no browse button.
		 */
		public void setBtnVisible(boolean b)
		{
			// 留空
		}
		
		public void setAllEnabled(boolean enable) {
			this.cbExchangeVer.setEnabled(enable);
		}
	}

	/*
	 * Param:
	 * [oracleSID] [tnsName] [listener]
	 */
	class PanelAppTypeAppendOracle extends PanelAppType
	{
		private static final long serialVersionUID = 1L;

		TitledBorder borderSID = new TitledBorder("Input Oracle SID");

		JLabel lbSID = (JLabel) ResComponentFactory.getComponent(JLabel.class);

		RTextField2  tfSID = new RTextField2();

		JLabel lbListener = (JLabel) ResComponentFactory.getComponent(JLabel.class);

		RTextField2  tfListener = new RTextField2();

		JLabel lbTnsname = (JLabel) ResComponentFactory.getComponent(JLabel.class);

		RTextField2  tfTnsname = new RTextField2();

		public PanelAppTypeAppendOracle()
		{
			super();

			lbSID.setText("SID:");
			lbSID.setDisplayedMnemonic(KeyEvent.VK_S);
			lbSID.setLabelFor(tfSID);
			
			tfSID.setMaxInputLength(63);

			// m_os is still 16 when the outer constructor builds this panel, so this branch is
			// skipped there; adjustComponentVisible applies it later.
			if (m_os == 0)
				tfSID.setOnlyUpperCase();	// oracle注册信息为大写

			lbListener.setText("LISTENER:");
			lbListener.setDisplayedMnemonic(KeyEvent.VK_L);
			lbListener.setLabelFor(tfListener);
			
			tfListener.setMaxInputLength(63);
			
			// Likewise the listener default is set at construction because m_os starts non-zero.
			if (m_os != 0)
				tfListener.setText("LISTENER");

			lbTnsname.setText("TNS Name:");
			lbTnsname.setDisplayedMnemonic(KeyEvent.VK_T);
			lbTnsname.setLabelFor(tfTnsname);
			
			tfTnsname.setMaxInputLength(63);

			setLayout(new GridBagLayout());
			setBorder(borderSID);

			add(lbSID, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(5, 5, 10, 0), 0, 0));

			add(tfSID, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.HORIZONTAL, new Insets(5, 5, 10, 10), 0, 0));

			add(lbListener, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(0, 5, 10, 0), 0, 0));

			add(tfListener, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.HORIZONTAL, new Insets(0, 5, 10, 10), 0, 0));

			add(lbTnsname, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(0, 5, 10, 0), 0, 0));

			add(tfTnsname, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.HORIZONTAL, new Insets(0, 5, 10, 10), 0, 0));
			
			initEvent();
			
			installMutiLauguage();
		}

		public void setTnsName(String tnsName)
		{
			tfTnsname.setText(tnsName);
		}

		public void setListener(String listener)
		{
			tfListener.setText(listener);
		}

		public void setSid(String sid)
		{
			tfSID.setText(sid);
		}
		
		/**
		 * Typing a SID copies it into the TNS name field while that field is visible, and focus is
		 * returned to the SID field.
		 */
		private void initEvent() {
			this.tfSID.getDocument().addDocumentListener(new SymDocument(this.tfSID,
					this.tfTnsname));
		}
		
		// 安装多语言
		private void installMutiLauguage() {
			Object[][] list = {
					{borderSID,	"WIZARD_APPLICATION_BORDER_ORACLE_SID"}
			};

			ResLanguageTools.installMultiLanguage(list);
		}

		public void setListenerVisible(boolean b)
		{
			lbListener.setVisible(b);
			tfListener.setVisible(b);
		}

		public void setTnsNameVisible(boolean b)
		{
			lbTnsname.setVisible(b);
			tfTnsname.setVisible(b);
		}

		/**
		 * Two entries: a fixed listener name pattern and a service name made of a fixed prefix and
		 * the SID; the OS type does not change them.
		 */
		public Vector<String> getDefService()
		{
			Vector<String> vec = new Vector<String>(1, 0);
			vec.add("Oracle.*TNSListener");
			vec.add("OracleService" + getSid());
			return vec;
		}

		public String getSid()
		{
			return tfSID.getText().trim();
		}
		public String getListener()
		{
			return tfListener.getText().trim();
		}

		public String getTnsName()
		{
			return tfTnsname.getText().trim();
		}

		/**
		 * Called from initialize once m_os is known. OS type 0 hides the listener and TNS rows and
		 * forces an upper-case SID; other types show them, reset the listener text and attach
		 * focus-keeping listeners to both fields.
		 */
		public void adjustComponentVisible()
		{
			if( m_os == 0)
			{		
				lbListener.setVisible(false);
				tfListener.setVisible(false);
				lbTnsname.setVisible(false);
				tfTnsname.setVisible(false);
			}
			else
			{
				lbListener.setVisible(true);
				tfListener.setVisible(true);
				lbTnsname.setVisible(true);
				tfTnsname.setVisible(true);
			}

			if ( m_os == 0)
				tfSID.setOnlyUpperCase();	// oracle注册信息为大写

			if ( m_os != 0)
				tfListener.setText("LISTENER");

			if (m_os != 0)
			{
				tfListener.getDocument().addDocumentListener(new SymDocument(tfListener));
				tfTnsname.getDocument().addDocumentListener(new SymDocument(tfTnsname));
			}
		}


		public boolean checkDataValidity(boolean showTipBox)
		{
			// sid
			if (ResString.isNull(getSid()))
			{
				if(showTipBox)
					ResComponentFactory.showErrorDialog(ResLanguage.msgbox_app_type_sid_null.tag_s);
				tfSID.requestFocusInWindow();
				return false;
			}
			return true;
		}

		/**
		 * Overridden to do nothing so the inherited button logic is bypassed; this panel lays out
		 * no browse button.
		 */
		public void setBtnVisible(boolean b)
		{
			// 不显示目录按钮
		}

		public void setAllEnabled(boolean enabled) {
			this.tfListener.setEnabled(enabled);
			this.tfSID.setEnabled(enabled);
			this.tfTnsname.setEnabled(enabled);
		}

	}
	
	/*
	 * Param:
	 * [SID] [listener] [tnsName]
	 */
	class PanelAppTypeHospital extends PanelAppTypeAppendOracle {
		private static final long serialVersionUID = 1L;
		
		/**
		 * Same fields, layout and checks as the parent; only the parameter order handling in
		 * setAppDefParam and saveResToStruct differs.
		 */
		public PanelAppTypeHospital() {
			super();
		}
		
	}

	/*
	 * 默认是windows的注册名
	 */
	class PanelAppTypeAppendMSSQL extends PanelAppType
	{
		private static final long serialVersionUID = 1L;
		TitledBorder borderInstance = new TitledBorder("Input SQL Instance");

		/**
		 * Selecting this checkbox enables the instance field and switches getDefService to names
		 * built from the instance.
		 */
		JCheckBox cbNotDefault = new JCheckBox();
		JLabel lbInstance = (JLabel) ResComponentFactory.getComponent(JLabel.class);
		RTextField2  tfInstance = new RTextField2();
		JComboBox<ResObject> cbSqlVer = new JComboBox<ResObject>();

		public PanelAppTypeAppendMSSQL()
		{
			super();

			cbNotDefault.setText("Default Instance");
			cbNotDefault.setMnemonic(KeyEvent.VK_S);
			cbNotDefault.setSelected(false);
			
			lbInstance.setText("Instance:");
			lbInstance.setDisplayedMnemonic(KeyEvent.VK_I);
			lbInstance.setLabelFor(tfInstance);
			
			tfInstance.setMaxInputLength(63);
			
			tfInstance.setOnlyUpperCase();	// 注册信息为大写
			
			// Version tags 2005, 2000 and -1 are kept in tag_i.
			cbSqlVer.addItem(new ResObject("MSSQL 2005/2008/2012", 2005));
			cbSqlVer.addItem(new ResObject("MSSQL 2000", 2000));
			cbSqlVer.addItem(new ResObject("Other", -1));
			cbSqlVer.setSelectedIndex(0);


			setLayout(new GridBagLayout());
			setBorder(borderInstance);

			add(cbNotDefault, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(5, 5, 0, 10), 0, 0));

			
			add(lbInstance, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(5, 8, 0, 0), 0, 0));

			
			add(tfInstance, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
					GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 10), 0, 0));
			

			add(cbSqlVer,	   new GridBagConstraints(0, 2, 2, 1, 1.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.HORIZONTAL, new Insets(5, 5, 10, 10), 0, 0));


			initEvent();
			installMutiLauguage();

		}
		// 一次性调用多语言安装
		private void installMutiLauguage() {
			Object[][] list = {
					{borderInstance,	"WIZARD_APPLICATION_BORDER_SQL_INSTANCE"},
					{cbNotDefault,		"WIZARD_APPLICATION_CB_DEFAULT_INSTANCE"},
					{lbInstance,			"WIZARD_APPLICATION_LB_INSTANCE"},							
			};

			ResLanguageTools.installMultiLanguage(list);
		}
		private void initEvent()
		{
			SymItemListener item = new SymItemListener();
			cbNotDefault.addItemListener(item);
			// Applies the initial unchecked state, so the instance label and field start disabled.
			cbDefault_itemChanged(null);
			
			tfInstance.getDocument().addDocumentListener(new SymDocument(tfInstance));
		}

		/**
		 * Unchecked gives two fixed service names; checked gives two names made of fixed prefixes
		 * and the untrimmed instance text, so instance INST1 yields two names ending in INST1.
		 */
		public Vector<String> getDefService()
		{
			Vector<String> vec = new Vector<String>(1, 1);


			if(!cbNotDefault.isSelected())
			{
				vec.add("MSSQLSERVER");
				vec.add("SQLSERVERAGENT");
			}
			else
			{
				vec.add("MSSQL$" + tfInstance.getText());
				vec.add("SQLAgent$" + tfInstance.getText());
			}

			ResObject ver = (ResObject)cbSqlVer.getSelectedItem();
			switch(ver.tag_i)
			{
			case 2000:
				break;
			}

			return vec;
		}

		/**
		 * The event is not read, which lets initEvent call this with null.
		 */
		private void cbDefault_itemChanged(ItemEvent e)
		{
			boolean b = cbNotDefault.isSelected();

			lbInstance.setEnabled(b);
			tfInstance.setEnabled(b);
		}

		class SymItemListener implements ItemListener
		{
			/**
			 * Reacts only to the checkbox.
			 */
			public void itemStateChanged(ItemEvent e)
			{
				Object obj = e.getSource();
				if (obj == cbNotDefault)
					cbDefault_itemChanged(e);
			}
		}

		/**
		 * An instance name is required only while the checkbox is selected.
		 */
		public boolean checkDataValidity(boolean showTipBox)
		{
			// instance
			if (cbNotDefault.isSelected() && ResString.isNull(tfInstance.getText().trim()))
			{
				if(showTipBox)
					ResComponentFactory.showErrorDialog(ResLanguage.msgbox_app_type_instance_null.tag_s);
				tfInstance.requestFocusInWindow();
				return false;
			}
			return true;
		}

		public void setBtnVisible(boolean b)
		{
			// 不显示目录按钮
		}
		
		public void setAllEnabled(boolean enabled) {
			this.cbNotDefault.setEnabled(enabled);
			this.tfInstance.setEnabled(enabled);
			this.cbSqlVer.setEnabled(enabled);
		}
	}

	/*
	 * 与PanelAppTypeOracle其实没有什么区别
	 */
	class PanelAppTypeSybase extends PanelAppTypeAppendOracle
	{

		private static final long serialVersionUID = 1L;

		/**
		 * Hides the listener and TNS rows inherited from the parent and switches the border to its
		 * own language key.
		 */
		public PanelAppTypeSybase()
		{
			super();

			setListenerVisible(false);
			setTnsNameVisible(false);
			installMutiLauguage();
		}
		// 用于安装多语言
		private void installMutiLauguage() {
			Object[][] list = {
					{borderSID,	"WIZARD_APPLICATION_BORDER_SYBASE_SID"}
			};

			ResLanguageTools.installMultiLanguage(list);
		}
	}

	/**
	 * Base for panels that monitor no services: getDefService returns an empty list.
	 */
	abstract class PanelAppTypeLinux extends PanelAppType
	{

		private static final long serialVersionUID = 1L;

		PanelAppTypeLinux()
		{
			super();
		}

		/*
		 * 对于Linux，默认不对服务进行监控，返回空列表
		 */
		public Vector<String> getDefService()
		{
			return new Vector<String>(0, 0);
		}
	}

	/*
	 * Param:
	 * [UserName] [InstallDir]
	 */
	class PanelAppTypeInformix extends PanelAppTypeLinux
	{
		private static final long serialVersionUID = 1L;

		TitledBorder border = new TitledBorder("Param");

		JLabel   lbUserName = (JLabel) ResComponentFactory.getComponent(JLabel.class);
		RTextField2 tfUserName = new RTextField2();
		JLabel   lbInstallDir = (JLabel) ResComponentFactory.getComponent(JLabel.class);
		RTextField2  tfInstallDir = new RTextField2();

		public PanelAppTypeInformix()
		{
			super();

			lbUserName.setText("UserName:");
			lbUserName.setDisplayedMnemonic(KeyEvent.VK_U);
			lbUserName.setLabelFor(tfUserName);
			
			// Both fields accept up to 254 characters.
			tfUserName.setMaxInputLength(254);
		
			lbInstallDir.setText("InstallDir:");
			lbInstallDir.setDisplayedMnemonic(KeyEvent.VK_P);
			lbInstallDir.setLabelFor(tfInstallDir);
			
			tfInstallDir.setMaxInputLength(254);

			btnDir.setText("browse");
			btnDir.setMargin(new Insets(2, 2, 2, 2));
			btnDir.setMaximumSize(ResConst.DIM_BUTTON_BT_MAX_SIZE);
			btnDir.setMinimumSize(ResConst.DIM_BUTTON_BT_MIN_SIZE);
			btnDir.setPreferredSize(ResConst.DIM_BUTTON_BT_PRE_SIZE);


			setLayout(new GridBagLayout());
			setBorder(border);

			add(lbUserName, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));

			add(tfUserName, new GridBagConstraints(1, 0, 2, 1, 1.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.HORIZONTAL, new Insets(5, 8, 0, 10), 0, 0));

			add(lbInstallDir, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(5, 5, 10, 0), 0, 0));

			add(tfInstallDir, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.HORIZONTAL, new Insets(5, 8, 10, 0), 0, 0));

			add(btnDir,       new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(5, 5, 10, 10), 0, 0));
			
			initEvent();
			installMutiLauguage();
		}
		public void setInstallDir(String installDir)
		{
			tfInstallDir.setText(installDir);
		}

		public void setUserName(String userName)
		{
			tfUserName.setText(userName);
		}
		
		private void initEvent() {
			this.tfUserName.getDocument().addDocumentListener(new SymDocument(tfUserName));
			this.tfInstallDir.getDocument().addDocumentListener(new SymDocument(tfInstallDir));
			// The browse button fills the install directory field.
			btnDir.addActionListener(new SymBtnAction(this.btnDir, this.tfInstallDir));
		}
		
		private void installMutiLauguage() {
			Object[][] list = {
					{border,				"WIZARD_APPLICATION_BORDER_INFORMIX"},
					{lbUserName,			"WIZARD_APPLICATION_LB_USER_NAME"},
					{lbInstallDir,			"WIZARD_APPLICATION_LB_INSTALL_DIR"},
					{btnDir,				"PANEL_RES_SCRIPT_BTN_BROWSE"},							
			};

			ResLanguageTools.installMultiLanguage(list);
		}


		public String getUserName()
		{
			return tfUserName.getText().trim();
		}

		public String getInstallDir()
		{
			return tfInstallDir.getText().trim();
		}

		/**
		 * User name must be non-empty, then the install directory goes through
		 * checkInstallDirDataValid; the first failure ends the check.
		 */
		public boolean checkDataValidity(boolean showTipBox)
		{
			// username
			if (ResString.isNull(getUserName()))
			{
				if(showTipBox)
					ResComponentFactory.showErrorDialog(ResLanguage.msgbox_app_type_user_name_null.tag_s);
				tfUserName.requestFocusInWindow();
				return false;
			}
			// InstallDir
			if(!checkInstallDirDataValid(tfInstallDir, showTipBox))
				return false;

			return true;
		}


		public void setAllEnabled(boolean enabled) {
			this.tfUserName.setEnabled(enabled);
			this.tfInstallDir.setEnabled(enabled);
		}

	}

	/*
	 * Param:
	 * [InstallDir](/usr/local/...) 
	 */
	class PanelAppTypeApache extends PanelAppTypeLinux
	{
		private static final long serialVersionUID = 1L;

		TitledBorder border = new TitledBorder("Param");

		JLabel   lbInstallDir = (JLabel) ResComponentFactory.getComponent(JLabel.class);
		RTextField2  tfInstallDir = new RTextField2();

		public PanelAppTypeApache()
		{
			super();
			lbInstallDir.setText("InstallDir:");
			lbInstallDir.setDisplayedMnemonic(KeyEvent.VK_P);
			lbInstallDir.setLabelFor(tfInstallDir);
			
			tfInstallDir.setMaxInputLength(254);

			btnDir.setText("browse");
			btnDir.setMargin(new Insets(2, 2, 2, 2));
			btnDir.setMaximumSize(ResConst.DIM_BUTTON_BT_MAX_SIZE);
			btnDir.setMinimumSize(ResConst.DIM_BUTTON_BT_MIN_SIZE);
			btnDir.setPreferredSize(ResConst.DIM_BUTTON_BT_PRE_SIZE);


			setLayout(new GridBagLayout());
			setBorder(border);

			add(lbInstallDir, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(5, 5, 10, 0), 0, 0));

			add(tfInstallDir, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.HORIZONTAL, new Insets(5, 8, 10, 0), 0, 0));

			add(btnDir,       new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(5, 5, 10, 10), 0, 0));
			
			initEvent();
			installMutiLauguage();
		}
		public void setInstallDir(String installDir)
		{
			tfInstallDir.setText(installDir);
		}

		private void initEvent() {
			this.tfInstallDir.getDocument().addDocumentListener(new SymDocument(tfInstallDir));
			btnDir.addActionListener(new SymBtnAction(this.btnDir, this.tfInstallDir));
		}
		
		private void installMutiLauguage() {
			Object[][] list = {
					{border,			"WIZARD_APPLICATION_BORDER_APACHE"},
					{lbInstallDir,			"WIZARD_APPLICATION_LB_INSTALL_DIR"},
					{btnDir,				"PANEL_RES_SCRIPT_BTN_BROWSE"},							
			};

			ResLanguageTools.installMultiLanguage(list);
		}

		public String getInstallDir()
		{
			return tfInstallDir.getText().trim();
		}

		/**
		 * Only the install directory is checked, using the host's separator rules.
		 */
		public boolean checkDataValidity(boolean showTipBox)
		{
			// InstallDir
			if(!checkInstallDirDataValid(tfInstallDir, showTipBox))
				return false;

			return true;
		}

		public void setAllEnabled(boolean enabled) {
			this.btnDir.setEnabled(enabled);
			this.tfInstallDir.setEnabled(enabled);
		}
	}

	class PanelAppTypeDb2 extends PanelAppTypeLinux
	{
		private static final long serialVersionUID = 1L;

		TitledBorder border = new TitledBorder("Param");

		JLabel   lbUserName = (JLabel) ResComponentFactory.getComponent(JLabel.class);
		RTextField2 tfUserName = new RTextField2();
		JLabel   lbInstance = (JLabel) ResComponentFactory.getComponent(JLabel.class);
		RTextField2 tfInstance = new RTextField2();
		JLabel   lbInstallDir = (JLabel) ResComponentFactory.getComponent(JLabel.class);
		RTextField2  tfInstallDir = new RTextField2();

		public PanelAppTypeDb2()
		{
			super();

			lbUserName.setText("UserName:");
			lbUserName.setDisplayedMnemonic(KeyEvent.VK_U);
			lbUserName.setLabelFor(tfUserName);
			
			tfUserName.setMaxInputLength(254);
			
			lbInstance.setText("Instance:");
			lbInstance.setDisplayedMnemonic(KeyEvent.VK_I);
			lbInstance.setLabelFor(tfInstance);
			
			// The instance field has a shorter 63-character limit than the other two.
			tfInstance.setMaxInputLength(63);

			lbInstallDir.setText("InstallDir:");
			lbInstallDir.setDisplayedMnemonic(KeyEvent.VK_P);
			lbInstallDir.setLabelFor(tfInstallDir);
			
			tfInstallDir.setMaxInputLength(254);

			btnDir.setText("browse");
			btnDir.setMargin(new Insets(2, 2, 2, 2));
			btnDir.setMaximumSize(ResConst.DIM_BUTTON_BT_MAX_SIZE);
			btnDir.setMinimumSize(ResConst.DIM_BUTTON_BT_MIN_SIZE);
			btnDir.setPreferredSize(ResConst.DIM_BUTTON_BT_PRE_SIZE);


			setLayout(new GridBagLayout());
			setBorder(border);

			add(lbUserName, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));

			add(tfUserName, new GridBagConstraints(1, 0, 2, 1, 1.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.HORIZONTAL, new Insets(5, 8, 0, 10), 0, 0));
			
			add(lbInstance, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));

			add(tfInstance, new GridBagConstraints(1, 1, 2, 1, 1.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.HORIZONTAL, new Insets(5, 8, 0, 10), 0, 0));
			
			add(lbInstallDir, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(5, 5, 10, 0), 0, 0));

			add(tfInstallDir, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.HORIZONTAL, new Insets(5, 8, 10, 0), 0, 0));

			add(btnDir,       new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(5, 5, 10, 10), 0, 0));
			
			initEvent();
			installMutiLauguage();
		}
		public void setInstallDir(String installDir)
		{
			tfInstallDir.setText(installDir);
		}


		public void setInstance(String instance)
		{
			tfInstance.setText(instance);
		}

		public void setUserName(String userName)
		{
			tfUserName.setText(userName);
		}

		/**
		 * Only the user name and install directory get focus-keeping listeners; the instance field
		 * has none.
		 */
		private void initEvent() {
			this.tfUserName.getDocument().addDocumentListener(new SymDocument(tfUserName));
			this.tfInstallDir.getDocument().addDocumentListener(new SymDocument(tfInstallDir));
			btnDir.addActionListener(new SymBtnAction(this.btnDir, this.tfInstallDir));
		}
		
		private void installMutiLauguage() {
			Object[][] list = {
					{border,	"WIZARD_APPLICATION_BORDER_DB2"},
					{lbInstance,	"WIZARD_APPLICATION_LB_INSTANCE"},
					{lbUserName,	"WIZARD_APPLICATION_LB_USER_NAME"},
					{lbInstallDir,	"WIZARD_APPLICATION_LB_INSTANCE_INSTALL_DIR"},
					{btnDir,		"PANEL_RES_SCRIPT_BTN_BROWSE"},							
			};

			ResLanguageTools.installMultiLanguage(list);
		}



		public String getUserName()
		{
			return tfUserName.getText().trim();
		}

		public String getInstance()
		{
			return tfInstance.getText().trim();
		}

		public String getInstallDir()
		{
			return tfInstallDir.getText().trim();
		}

		/**
		 * Checks user name, instance, then install directory, stopping at the first empty or
		 * invalid value.
		 */
		public boolean checkDataValidity(boolean showTipBox)
		{
			// username
			if (ResString.isNull(getUserName()))
			{
				if(showTipBox)
					ResComponentFactory.showErrorDialog(ResLanguage.msgbox_app_type_user_name_null.tag_s);
				tfUserName.requestFocusInWindow();
				return false;
			}
			// instance
			if (ResString.isNull(getInstance()))
			{
				if(showTipBox)
					ResComponentFactory.showErrorDialog(ResLanguage.msgbox_app_type_instance_null.tag_s);
				tfInstance.requestFocusInWindow();
				return false;
			}
			// InstallDir
			if(!checkInstallDirDataValid(tfInstallDir, showTipBox))
				return false;

			return true;
		}

		public void setAllEnabled(boolean enabled) {
			this.tfUserName.setEnabled(enabled);
			this.tfInstallDir.setEnabled(enabled);
			this.tfInstance.setEnabled(enabled);
		} 
	}

	class PanelAppTypeDomino extends PanelAppTypeLinux {
		private static final long serialVersionUID = 1L;

		TitledBorder border = new TitledBorder("Param");
		JLabel lbServerPath = (JLabel) ResComponentFactory.getComponent(JLabel.class);	
		RTextField2 tfServerPath = new RTextField2();
		
		public PanelAppTypeDomino() {
			super();
			
			lbServerPath.setText("Server:");
			lbServerPath.setDisplayedMnemonic(KeyEvent.VK_P);
			lbServerPath.setLabelFor(tfServerPath);
			
			tfServerPath.setMaxInputLength(254);
			
			btnDir.setText("browse");
			btnDir.setMargin(new Insets(2, 2, 2, 2));
			btnDir.setMaximumSize(ResConst.DIM_BUTTON_BT_MAX_SIZE);
			btnDir.setMinimumSize(ResConst.DIM_BUTTON_BT_MIN_SIZE);
			btnDir.setPreferredSize(ResConst.DIM_BUTTON_BT_PRE_SIZE);
			
			setLayout(new GridBagLayout());
			setBorder(border);
			
			add(lbServerPath,	new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(5, 5, 10, 0), 0, 0));
			
			add(tfServerPath,	new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.HORIZONTAL, new Insets(5, 8, 10, 0), 0, 0));
			
			add(btnDir,			new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(5, 5, 10, 10), 0, 0)); 
			
			initEvent();
			installMutiLauguage();
		}
		
		public void setServerPath(String serverPath) {
			tfServerPath.setText(serverPath);
		}
		
		private void initEvent() {
			this.tfServerPath.getDocument().addDocumentListener(new SymDocument(tfServerPath));
			btnDir.addActionListener(new SymBtnAction(this.btnDir, this.tfServerPath));
		}
		
		private void installMutiLauguage(){
			Object[][] list = {
					{border,			"WIZARD_APPLICATION_BORDER_DOMINO"},
					{lbServerPath, "WIZARD_APPLICATION_LB_SERVER_PATH"},
					{btnDir, "PANEL_RES_SCRIPT_BTN_BROWSE"}
			};
			
			ResLanguageTools.installMultiLanguage(list);
		}
		
		public String getServerPath() {
			return tfServerPath.getText().trim();
		}
		
		/**
		 * Passes only for a non-empty path valid for the separator; otherwise the text is selected
		 * and focused for correction.
		 */
		public boolean checkDataValidity(boolean showTipBox) {
			String path = getServerPath();
			
			if(!ResString.isNull(path) && ResTools.isValidScriptPath(path, getServerDirSplitter())) 
				return true;
			
			if(showTipBox)
				ResComponentFactory.showErrorDialog(ResLanguage.msgbox_script_path_invalid.tag_s);
			
			tfServerPath.selectAll();
			tfServerPath.requestFocusInWindow();
			return false;
		}
		
		public void setAllEnabled(boolean enabled) {
			this.btnDir.setEnabled(enabled);
			this.tfServerPath.setEnabled(enabled);
		}
	}
	
	/**
	 * Shows a read-only view of an agent config file for types 2 and 4, with a Modify button that
	 * opens ResDlgConfig; getAgentConfFile hands the current file to saveResToStruct.
	 */
	class ResPanelConfigFile extends PanelAppTypeLinux {
		/**
		 * Current config file; initialize must set it before Modify is pressed or getAgentConfFile
		 * is called.
		 */
		private StructAgentConfFile config;
		/**
		 * Last accepted dialog; null means no config has been confirmed yet, which
		 * checkDataValidity uses to decide whether to prompt.
		 */
		private ResDlgConfig dlgConfig;
		private JTextArea taContent = (JTextArea) ResComponentFactory.getComponent(JTextArea.class);
		private JButton btnModify = (JButton) ResComponentFactory.getComponent(JButton.class);
		private JPanel pnlContent = (JPanel) ResComponentFactory.getComponent(JPanel.class);
		private JScrollPane spContent = (JScrollPane) ResComponentFactory.getComponent(JScrollPane.class);
		/**
		 * Copied into each new ResDlgConfig, so setAllEnabled takes effect on the next Modify.
		 */
		private boolean bEnable=true;

		public ResPanelConfigFile(int type) {
			super();
			spContent.setViewportView(taContent);
			btnModify.setMnemonic(KeyEvent.VK_M);
			btnModify.setText(ResLanguageTools.getResource("BTN_MODIFY"));
			btnModify.setMargin(new Insets(2, 2, 2, 2));
			btnModify.setMaximumSize(ResConst.DIM_BUTTON_BT_MAX_SIZE);
			btnModify.setMinimumSize(ResConst.DIM_BUTTON_BT_MIN_SIZE);
			btnModify.setPreferredSize(ResConst.DIM_BUTTON_BT_PRE_SIZE);

			
			pnlContent.setLayout(new BorderLayout());
			pnlContent.add(spContent);
			taContent.setEditable(false);
			String title = "";
			// Types 4 and 2 pick a title prefix; any other type gets none.
			if (type == 4) {
				title += "DB2 ";
			}
			else {
				if (type == 2) {
					title += "Sybase ";
				}
			}
			
			TitledBorder tbContent = new TitledBorder(title + ResLanguageTools.getResource("TB_CONFIG_VIEW"));
			pnlContent.setBorder(tbContent);

			

			setLayout(new GridBagLayout());
			add(pnlContent, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
					GridBagConstraints.BOTH, new Insets(5, 3, 0, 0), 0, 0));
			add(btnModify, new GridBagConstraints(1, 0, 1, 1, 0.0, 1.0, GridBagConstraints.CENTER,
					GridBagConstraints.NONE, new Insets(5, 3, 0, 0), 0, 0));

			btnModify.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					btnModifyConfig_actionListener();
				}
			});
			updateUI();
		}

		public StructAgentConfFile getConfig() {
			return config;
		}

		/**
		 * Opens a fresh dialog on the current config. A cancelled dialog changes nothing; on
		 * accept the view shows the new content, and if the file name changed the three script
		 * fields are rebuilt from the bare paths: the agent gets the file name as argument, start
		 * and stop get -f and the file name.
		 */
		protected void btnModifyConfig_actionListener() {
			ResDlgConfig newConfig = new ResDlgConfig(SwingUtilities.getWindowAncestor(this), m_appType , m_bForWizard );
			m_extOperate.toCenter(SwingUtilities.getWindowAncestor(this), newConfig);

			newConfig.setAllEnabled(bEnable);
			newConfig.initialize(m_resHost, m_extOperate, config, mResGroupID);
			newConfig.setVisible(true);
			if (newConfig.isCancel()) {
				return;
			}
			dlgConfig = newConfig;
			// This local shadows the field until the last line stores it, so the name comparison
			// below still sees the old file.
			StructAgentConfFile config = dlgConfig.getConfig();
			taContent.setText(config.getContent());

			if (ResString.isEqual(newConfig.getFileName(), this.config.getFileName())) {
				// 文件名未变，脚本不需更新
			}
			else {
				// Same command shape setDefaultAppResource builds for types 2 and 4, so
				// installScript and saveResToStruct keep handling both alike.
				String agent = "\"" + mAgengScript + "\" " + config.getFileName();
				String start = "\"" + mStartScript + "\" -f " + config.getFileName();
				String stop = "\"" + mStopScript + "\" -f " + config.getFileName();
				
				tfAgentScript.setText(agent);
				tfStartScript.setText(start);
				tfStopScript.setText(stop);
			}
			// Stored even when the name is unchanged, so edited content is kept.
			this.config = config;
		}
		
		public String getFileName() {
			return config.getFileName();
		}

		/**
		 * Takes an already loaded config, such as the one from the stored resource, and shows its
		 * content from the top.
		 */
		public void initialize(StructAgentConfFile config) {
			this.config = config;
			taContent.setText(config.getContent());
			taContent.setCaretPosition(0);
		}

		public void initialize(String fileName) {// 传入的是相对路径
			initComponent(fileName);
		}

		/* 初始化组件内容 */
		public void initComponent(String fileName) {
			// isFailed ends true only when a non-empty file was read.
			boolean isFailed = false;
			if (m_resHost != null) {
				Vector<ResHost> resList;
				// Prefers the list set through setHostList over asking m_extOperate for every
				// cluster server.
				if (mHostList != null)
					resList = mHostList;
				else
					resList = m_extOperate.getClusterAllServer();

				for (int i = 0; i < resList.size(); i++) {
					// Only online, logged-on hosts are tried; each builds the path from its own
					// install bin path plus the trimmed relative name, while the read command,
					// code 55, is always sent through m_resHost.
					if (resList.get(i).isServerOnline() && resList.get(i).isServerLogon()) {
							isFailed = false;

							String tmpPath = fileName.trim();
							// 相对路径拼接到安装路径下
							StructAgentConfFile agentConfFile = new StructAgentConfFile();
							tmpPath = resList.get(i).getInstallBinPath() + fileName.trim();
							
							agentConfFile.setPath(tmpPath);
							ResObject out = ResSys.executeCommand(m_resHost, new StructResSysCmd(55,
									agentConfFile));
							if (out.tag_i == 0) {
								agentConfFile = (StructAgentConfFile) out.tag_o;
								
								// A zero-length result counts as missing, so the loop moves on to
								// the next host.
								isFailed = agentConfFile.getFileLen() != 0;
								
								if (isFailed) {
									config = agentConfFile;							
									break;
								}
								
							}
						}
				}
			}
			// No host, no reachable host or no non-empty file: start from an empty config.
			if (!isFailed) {
				// 如果远端不存在或者读取失败就置为空
				this.config = new StructAgentConfFile();
			}

			// setType is called with the type and name in every case, including on a new empty
			// config.
			config.setType(m_appType, fileName);
			taContent.setText(config.getContent());
			taContent.setCaretPosition(0);
		}

		/**
		 * Returns true on every path. For a new resource with dialogs allowed and no accepted
		 * config, it asks whether to open the Modify dialog; any answer but yes skips it, and a
		 * cancelled dialog leads to the same prompt next time.
		 */
		public boolean checkDataValidity(boolean showTipBox) {
			if(showTipBox && dlgConfig==null && !bModify) {
					int ret = ResComponentFactory.showConfirmDialog(ResLanguage.msgbox_config_agent_file.tag_s,
						ResLanguage.msgbox_title_warn.tag_s, JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);

				if (ret != JOptionPane.YES_OPTION) {
					return true;
				}
				btnModifyConfig_actionListener();
			}
			return true;
		}

		/**
		 * Copies the content into the file payload and sets the path to m_resHost's install bin
		 * path plus the file name, so both a host and a config must be present.
		 */
		public StructAgentConfFile getAgentConfFile() {
			config.setFile(config.getContent()); // 将内容传文件
			config.setPath(m_resHost.getInstallBinPath() + config.getFileName());
			return config;
		}

		/**
		 * Only stores the flag; the text view stays read-only and the dialog receives the flag
		 * when opened.
		 */
		public void setAllEnabled(boolean enable) {
			this.bEnable = enable;
		}
	}
	
	/**
	 * Focus plus select-all so the rejected name can be typed over.
	 */
	private void setFocuse(RTextField2 tf)
	{
		tf.requestFocus(true);
		tf.selectAll();
	}

	/**
	 * Checks name, sub-panel, then start, stop and monitor scripts, returning false at the first
	 * failure. The name is checked for emptiness and uniqueness in mResGroupID only for a new
	 * resource outside the wizard.
	 */
	public boolean validateResource(boolean isModify, boolean forAppWizard, boolean showTipBox)
	{
		// resource name
		if (!isModify && !forAppWizard)
		{
			String resName = null;
			// resource name
			resName = getResourceName();
			if (ResString.isNull(resName))
			{
				if(showTipBox)
					ResComponentFactory.showErrorDialog(ResLanguage.msgbox_resource_name_null.toString());
				setFocuse(tfResName);
				return false;
			}
			// resource name exist
			else if(ResOperate.isExistResource(m_resHost, mResGroupID, resName))
			{
				if(showTipBox)
					ResComponentFactory.showErrorDialog(ResLanguage.msgbox_resource_name_exist.toString());
				setFocuse(tfResName);
				return false;
			}
		}

		// With no sub-panel, as for types without a case in setType, this step is skipped.
		if (pnlAppTypeAppend != null && !pnlAppTypeAppend.checkDataValidity(showTipBox))
			return false;

		// start script
		if (!validateScript(tfStartScript, showTipBox))
		{
		    return false;
		}
		// stop script
		if (!validateScript(tfStopScript, showTipBox))
		{
			return false;
		}
		// agent script
		if (!validateScript(tfAgentScript, showTipBox))
		{
			return false;
		}

		return true;
	}

	/**
	 * Covers the name field and every sub-panel built in the constructor, shown or not, so a later
	 * setType keeps the state; the script fields are already read-only and the Set buttons are
	 * left enabled.
	 */
	public void setAllEnable(boolean enable)
	{
		// 全局组件
		this.tfResName.setEnabled(enable);
		
		pnlAppendExchange.setAllEnabled(enable);
		pnlPostgreSQL.setAllEnabled(enable);
		pnlAppendOracle.setAllEnabled(enable);
		pnlAppendTibero.setAllEnabled(enable);
		pnlAppendMSSQL.setAllEnabled(enable);
		pnlAppendConfSybase.setAllEnabled(enable);
		pnlAppendInformix.setAllEnabled(enable);
		pnlAppendApache.setAllEnabled(enable);
		pnlAppendDomino.setAllEnabled(enable);
		pnlAppendConfDb2.setAllEnabled(enable);
		pnlAppendHospital.setAllEnabled(enable);
		
		// Read by the Set button handlers on each later click.
		this.isCanModify = enable;
	}

	class SysAction implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			Object obj = e.getSource();
			if (obj == btnSetStartScript)
				btnSetStartScript_actionPerformed(e);
			else if (obj == btnSetStopScript)
				btnSetStopScript_actionPerformed(e);
			else if (obj == btnSetAgentScript)
				btnSetAgentScript_actionPerformed(e);
		}
	}
	
	/**
	 * Opens the script editor for the bare monitor path and its current file struct; a non-null
	 * result replaces agentScriptFile, which saveResToStruct stores, while null keeps the previous
	 * one.
	 */
	public void btnSetAgentScript_actionPerformed(ActionEvent e)
	{
		ResObject extendParam = new ResObject();
		StructAgentConfFile config = ResSys.doEditorScript(SwingUtilities.getWindowAncestor(this), this.m_resHost, this.m_extOperate,
				this.mResGroupID, this.mAgengScript, this.agentScriptFile, true, this.isCanModify,
				extendParam);

		if(config != null)
		    this.agentScriptFile = config;
	}

	/**
	 * Same pattern for the start script and startScriptFile.
	 */
	public void btnSetStartScript_actionPerformed(ActionEvent e)
	{
		ResObject extendParam = new ResObject();
		StructAgentConfFile config = ResSys.doEditorScript(SwingUtilities.getWindowAncestor(this), this.m_resHost, this.m_extOperate,
				this.mResGroupID, this.mStartScript, this.startScriptFile, true, this.isCanModify,
				extendParam);

		if(config != null)
		    this.startScriptFile = config;
	}

	/**
	 * Same pattern for the stop script and stopScriptFile.
	 */
	public void btnSetStopScript_actionPerformed(ActionEvent e)
	{
		ResObject extendParam = new ResObject();
		StructAgentConfFile config = ResSys.doEditorScript(SwingUtilities.getWindowAncestor(this), this.m_resHost, this.m_extOperate,
				this.mResGroupID, this.mStopScript, this.stopScriptFile, true, this.isCanModify,
				extendParam);

		if(config != null)
		    this.stopScriptFile = config;
	}
}
