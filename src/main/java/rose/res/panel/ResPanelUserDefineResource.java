/*
 * Builds and runs a Swing form for a user-defined resource: its name, TCP and UDP port lists,
 * start, stop and agent scripts, and an agent license. The constructor lays out the controls and
 * wires the listeners. initialize fills defaults for a new resource, and initResFromStruct loads a
 * stored one. validateResource checks the inputs, and saveResToStruct writes them into a
 * StructResUserDefData. The script type passed to the constructor (15, 18, 22 or any other)
 * changes the layout, what the Set buttons open, and how script text becomes the saved command.
 * Script edits update a shared foreground bitmask (1 start, 2 stop, 4 agent), a run-as user for
 * each script and attached script files.
 */
package rose.res.panel;

import com.rose.swing.RDocument;
import com.rose.swing.RTextField2;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import rose.base.InterfaceExtOperate;
import rose.base.ResHost;
import rose.res.dialog.ResDlgScript;
import rose.res.resLanguage.ResLanguage;
import rose.res.resLanguage.ResLanguageTools;
import rose.res.struct.StructAgentConfFile;
import rose.res.struct.StructResBase;
import rose.res.struct.StructResBaseInfoList;
import rose.res.struct.StructResUserDefData;
import rose.res.struct.StructRsbGUID;
import rose.res.sys.ResConst;
import rose.res.sys.ResOperate;
import rose.res.sys.ResProduct;
import rose.res.sys.ResSys;
import rose.res.util.ResComponentFactory;
import rose.res.util.ResObject;
import rose.res.util.ResString;
import rose.res.util.ResTools;

public class ResPanelUserDefineResource extends JPanel
{

	private static final long serialVersionUID = 1L;
//--------------------------------------------------------------------------------------------
  GridBagLayout gridBagLayout1 = new GridBagLayout();
  GridBagLayout gridBagLayout2 = new GridBagLayout();
  GridBagLayout gridBagLayout3 = new GridBagLayout();

//--------------------------------------------------------------------------------------------
  GridBagLayout gridBagLayout4 = new GridBagLayout();
  GridBagLayout gridBagLayout5 = new GridBagLayout();
  GridLayout    gridLayout1    = new GridLayout();

//--------------------------------------------------------------------------------------------
  JLabel       lbResName         = (JLabel)ResComponentFactory.getComponent(JLabel.class);
  /**
   * Every text field is created through the factory with the same id; the input length limits and
   * editability are set later in jbInit.
   */
  RTextField2  tfResName         = (RTextField2)ResComponentFactory.getUserDefineComponent(196609);
  JLabel       lbTCPPort         = (JLabel)ResComponentFactory.getComponent(JLabel.class);
  RTextField2  tfTCPPort         = (RTextField2)ResComponentFactory.getUserDefineComponent(196609);
  JLabel       lbUDPPort         = (JLabel)ResComponentFactory.getComponent(JLabel.class);
  RTextField2  tfUDPPort         = (RTextField2)ResComponentFactory.getUserDefineComponent(196609);
  JLabel       lbStartScript     = (JLabel)ResComponentFactory.getComponent(JLabel.class);
  RTextField2  tfStartScript     = (RTextField2)ResComponentFactory.getUserDefineComponent(196609);
  JButton      btnStartScriptSet = (JButton)ResComponentFactory.getComponent(JButton.class);
  JLabel       lbStopScript      = (JLabel)ResComponentFactory.getComponent(JLabel.class);
  RTextField2  tfStopScript      = (RTextField2)ResComponentFactory.getUserDefineComponent(196609);
  JButton      btnStopScriptSet  = (JButton)ResComponentFactory.getComponent(JButton.class);
  JLabel       lbAgentScript     = (JLabel)ResComponentFactory.getComponent(JLabel.class);
  RTextField2  tfAgentScript     = (RTextField2)ResComponentFactory.getUserDefineComponent(196609);
  JButton      btnAgentScriptSet = (JButton)ResComponentFactory.getComponent(JButton.class);
  JLabel       lbLicense         = (JLabel)ResComponentFactory.getComponent(JLabel.class);
  RTextField2  tfLicense         = (RTextField2)ResComponentFactory.getUserDefineComponent(196609);

  JPanel  pnlResName    = (JPanel)ResComponentFactory.getComponent(JPanel.class);
  JPanel  pnlAgent      = (JPanel)ResComponentFactory.getComponent(JPanel.class);
  JPanel  pnlCheck      = (JPanel)ResComponentFactory.getComponent(JPanel.class);
  JPanel  pnlLicense    = (JPanel)ResComponentFactory.getComponent(JPanel.class);
  JPanel  pnlApp        = (JPanel)ResComponentFactory.getComponent(JPanel.class);
  JPanel  pnlTimeout    = (JPanel)ResComponentFactory.getComponent(JPanel.class);
  JPanel  pnlRestart    = (JPanel)ResComponentFactory.getComponent(JPanel.class);
  JPanel  pnlAgentScript = (JPanel)ResComponentFactory.getComponent(JPanel.class);
  /**
   * Created during field initialization, so its combo box exists before the constructor body runs;
   * it is placed in the layout and enabled with the form only for script type 18.
   */
  PnlTcpSvr pnlTcpSvr = new PnlTcpSvr();
//--------------------------------------------------------------------------------------------
  TitledBorder tbResource = null;
  TitledBorder tbAgentScript = null;
  StructResBaseInfoList mResInfoList = null;
  /**
   * Resource type code passed to ResOperate.getDefaultResourceName; saveResToStruct passes the
   * same value 7 as the private data type.
   */
  private final int  mResType     = 7;
  /**
   * Set only by initialize; the default names, the wrapper paths, the script editors and
   * validation all read it.
   */
  private ResHost         mResHost    = null;
  private InterfaceExtOperate   extOperate  = null;
//--------------------------------------------------------------------------------------------
  private byte foreground   = 0x00;
  /**
   * Per-script holders: tag_s is the run-as user saved with the resource, and tag_b turns true
   * once the script has been confirmed in a dialog.
   */
  private ResObject startScriptUser      = new ResObject();
  private ResObject stopScriptUser       = new ResObject();
  private ResObject agentScriptUser      = new ResObject();
  /**
   * Last value given to setAllEnable; when false, the type-15 script dialog is opened read-only.
   */
  private boolean allEnabled = true;
  /**
   * Hint text for the port fields, loaded in installMutiLauguage and shown by showToolTip while a
   * port field is empty.
   */
  private String  toolTip     = null;
  private String mResGroupName = null;
  private StructRsbGUID mResGroupID;
  /**
   * Selects layout and behaviour; the code distinguishes 15, 18 and 22, and any other value takes
   * the default branches.
   */
  private int  m_scriptType = -1;
  
  /**
   * Grey text marks a virtual script: a generated type-22 default name that has not been set
   * through the editor.
   */
  private Color mVitualColor = Color.GRAY;
  
  /**
   * Full start script path under the cluster bin path; it is what the start editor opens, and it
   * is rebuilt when a new type-22 name changes.
   */
  private String mStartScript;
  /**
   * For type 22, while this is true the start script is saved as empty and counts as empty in
   * validation; it turns false when the editor returns a script or a stored wrapper command is
   * loaded.
   */
  private boolean mIsVirtualStartScript = true;
  
  private String mStopScript;
  private boolean mIsVirtualStopScript = true;
  
  private String mAgentScript;
  private boolean mIsVirtualAgentScript = true;
  
  /**
   * Script file objects returned by the editors; they are saved with the resource, and their paths
   * follow name changes in resNameChanged.
   */
  private StructAgentConfFile startScriptFile = null;
  private StructAgentConfFile stopScriptFile = null;
  private StructAgentConfFile agentScriptFile = null;
  
  
  /**
   * Mirrors setAllEnable and is passed to ResSys.doEditorScript.
   */
  private boolean isCanModify = true;
//--------------------------------------------------------------------------------------------
  private boolean isModify = false;
  /**
   * Wizard flag; only initDefaultData reads it, for type 15.
   */
  private boolean m_bForWizard = false;
  

//--------------------------------------------------------------------------------------------
  public ResPanelUserDefineResource(int scriptType, boolean isModify, boolean bForWizard)
  {
  	// Delegates first, so the whole form is built before the wizard flag is stored; the flag is
  	// only read later in initDefaultData.
  	this(scriptType, isModify);
  	m_bForWizard = bForWizard;
  }
  
  public ResPanelUserDefineResource(int scriptType, boolean isModify)
  {
  	// Both fields must be set before putComponents, because jbInit and installMutiLauguage branch
  	// on the script type and the listener setup reads isModify.
  	m_scriptType = scriptType;
    this.isModify = isModify;
    putComponents();
  }
//--------------------------------------------------------------------------------------------
  private void putComponents()
  {
    try
    {
      // Layout exceptions are printed and swallowed, so construction continues with whatever was
      // built.
      jbInit();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
    // Must run after jbInit, because the titled borders it localizes are created there.
    installMutiLauguage();
    SymDocumentListener symTCPDoc = new SymDocumentListener(tfTCPPort);
    tfTCPPort.getDocument().addDocumentListener(symTCPDoc);
    SymDocumentListener symUDPDoc = new SymDocumentListener(tfUDPPort);
    tfUDPPort.getDocument().addDocumentListener(symUDPDoc);
    SymFocusListener l = new SymFocusListener();
    tfTCPPort.addFocusListener(l);
    tfUDPPort.addFocusListener(l);
    SymDocumentListener symAgentDoc = new SymDocumentListener(tfAgentScript);
    tfAgentScript.getDocument().addDocumentListener(symAgentDoc);
    // Applies the license rule once to the still-empty agent field, so the license starts
    // disabled.
    agentScriptChanged();
    // Only a new type-22 resource renames its scripts as the name is typed; an edited resource
    // keeps its stored script names.
    if(m_scriptType == 22 && !isModify)
    {
    	SymDocumentListener symResNameDoc = new SymDocumentListener(tfResName);
    	tfResName.getDocument().addDocumentListener(symResNameDoc);
    }

    // Each Set button carries its text field, its foreground bit and its user holder; the bits 1,
    // 2 and 4 match the masks the editor handlers use.
    SymActionListener symStartAction = new SymActionListener(tfStartScript, 1, startScriptUser);
    btnStartScriptSet.addActionListener(symStartAction);
    SymActionListener symStopAction = new SymActionListener(tfStopScript, 2, stopScriptUser);
    btnStopScriptSet.addActionListener(symStopAction);
    SymActionListener symAgentAction = new SymActionListener(tfAgentScript, 4, agentScriptUser);
    btnAgentScriptSet.addActionListener(symAgentAction);  
  }
//--------------------------------------------------------------------------------------------
  private void jbInit() throws Exception
  {
    this.setLayout(gridBagLayout1);
    // These titles are placeholders; installMutiLauguage replaces them with localized text.
    tbResource = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),"Resource Name");
    tbAgentScript = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),"Agent Script");

    lbResName.setText("Resource");
    lbResName.setLabelFor(tfResName);
    lbResName.setDisplayedMnemonic('N');
    // Names are capped at 63 characters, and the characters in ResConst.nameLimitArr are
    // restricted.
    tfResName.setMaxInputLength(63);
    ((RDocument)tfResName.getDocument()).setLimitedCharacters(ResConst.nameLimitArr);
    tfResName.setIncludeLimit(true);

    lbTCPPort.setText("TCP Port");
    lbTCPPort.setLabelFor(tfTCPPort);
    lbTCPPort.setDisplayedMnemonic('T');
    tfTCPPort.setMaxInputLength(512);

    lbUDPPort.setText("UDP Port");
    lbUDPPort.setLabelFor(tfUDPPort);
    lbUDPPort.setDisplayedMnemonic('U');
    tfUDPPort.setMaxInputLength(512);

    lbStartScript.setText("Start Script");
    lbStartScript.setLabelFor(btnStartScriptSet);
    lbStartScript.setDisplayedMnemonic('S');
    tfStartScript.setMaxInputLength(254);
    // The script fields are read-only; their text changes only through the dialogs, the defaults
    // and name changes.
    tfStartScript.setEditable(false);
    btnStartScriptSet.setText("Set");
    btnStartScriptSet.setMargin(new Insets(2, 2, 2, 2));
    btnStartScriptSet.setMaximumSize(ResConst.DIM_BUTTON_BT_MAX_SIZE);
    btnStartScriptSet.setMinimumSize(ResConst.DIM_BUTTON_BT_MIN_SIZE);
    btnStartScriptSet.setPreferredSize(ResConst.DIM_BUTTON_BT_PRE_SIZE);

    lbStopScript.setText("Stop Script");
    lbStopScript.setLabelFor(btnStopScriptSet);
    lbStopScript.setDisplayedMnemonic('P');
    tfStopScript.setMaxInputLength(254);
    tfStopScript.setEditable(false);
    btnStopScriptSet.setText("Set");
    btnStopScriptSet.setMargin(new Insets(2, 2, 2, 2));
    btnStopScriptSet.setMaximumSize(ResConst.DIM_BUTTON_BT_MAX_SIZE);
    btnStopScriptSet.setMinimumSize(ResConst.DIM_BUTTON_BT_MIN_SIZE);
    btnStopScriptSet.setPreferredSize(ResConst.DIM_BUTTON_BT_PRE_SIZE);

    lbAgentScript.setText("Agent Script");
    lbAgentScript.setLabelFor(btnAgentScriptSet);
    lbAgentScript.setDisplayedMnemonic('M');
    tfAgentScript.setMaxInputLength(512);
    tfAgentScript.setEditable(false);
    btnAgentScriptSet.setText("Set");
    btnAgentScriptSet.setMargin(new Insets(2, 2, 2, 2));
    btnAgentScriptSet.setMaximumSize(ResConst.DIM_BUTTON_BT_MAX_SIZE);
    btnAgentScriptSet.setMinimumSize(ResConst.DIM_BUTTON_BT_MIN_SIZE);
    btnAgentScriptSet.setPreferredSize(ResConst.DIM_BUTTON_BT_PRE_SIZE);
   
    lbLicense.setText("Agent License");
    lbLicense.setLabelFor(tfLicense);
    lbLicense.setDisplayedMnemonic('L');
    tfLicense.setMaxInputLength(32);

//--pnlResource--------------------------------------------------------------
    this.setLayout(gridBagLayout1);
    pnlResName.setLayout(gridBagLayout2);
    pnlResName.setBorder(tbResource);
    // The name panel sits on row 0, and the empty panel on row 1 takes all spare height (weighty
    // 1.0), so the rows stay at the top.
    add(pnlResName,      new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL, new Insets(4, 0, 0, 0), 0, 0));
    add((JPanel)ResComponentFactory.getComponent(JPanel.class), new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,GridBagConstraints.SOUTH, GridBagConstraints.BOTH, new Insets(4, 0, 0, 0), 0, 0));
    pnlResName.add(lbResName,     new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4, 4, 0, 0), 0, 0));
    pnlResName.add(tfResName,     new GridBagConstraints(1, 0, 2, 1, 1.0, 0.0,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(4, 4, 0,4), 0, 0));
    pnlResName.add(lbTCPPort,     new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4, 4, 0, 0), 0, 0));
    pnlResName.add(tfTCPPort,     new GridBagConstraints(1, 1, 2, 1, 1.0, 0.0,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(4, 4, 0,4), 0, 0));
    pnlResName.add(lbUDPPort,     new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4, 4, 0,0), 0, 0));
    pnlResName.add(tfUDPPort,     new GridBagConstraints(1, 2, 2, 1, 1.0, 0.0,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(4, 4, 0,4), 0, 0));
    
    pnlResName.add(lbStartScript,        new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4, 4, 0,0), 0, 0));
    pnlResName.add(tfStartScript,      new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(4, 4, 0,4), 0, 0));
    pnlResName.add(btnStartScriptSet,       new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4, 0, 0,2), 0, 0));
    pnlResName.add(lbStopScript,         new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4, 4, 0, 0), 0, 0));
    pnlResName.add(tfStopScript,       new GridBagConstraints(1, 4, 1, 1, 1.0, 0.0,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(4, 4, 0,4), 0, 0));
    pnlResName.add(btnStopScriptSet,        new GridBagConstraints(2, 4, 1, 1, 0.0, 0.0,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4, 0, 0,2), 0, 0));
//--pnlAgent-------------------------------------------------------------------------------------------------
    if(m_scriptType == 15)
    {
    	pnlAgentScript.setBorder(tbAgentScript);
    }
    pnlAgentScript.setLayout(gridBagLayout5);
    if(m_scriptType == 15)
    {
	    pnlResName.add(pnlAgentScript,           new GridBagConstraints(0, 5, 3, 1, 1.0, 0.0,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(4, 4, 0,0), 0, 0));
	    pnlAgentScript.add(lbAgentScript,          new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 4, 0,0), 0, 0));
	    pnlAgentScript.add(tfAgentScript,          new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 4, 0,4), 0, 0));
	    pnlAgentScript.add(btnAgentScriptSet,            new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,0,0,4), 0, 0));
	    pnlAgentScript.add(lbLicense,      new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4, 4, 0, 0), 0, 0));
	    pnlAgentScript.add(tfLicense,        new GridBagConstraints(1, 1, 2, 1, 1.0, 0.0,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(4, 4, 0,4), 0, 0));
	    pnlAgentScript.add(pnlCheck,    new GridBagConstraints(0, 5, 0, 0, 0.0, 0.0,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4, 0, 0,0), 0, 0));  
    } 
    else
    {
    	pnlResName.add(lbAgentScript,        new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4, 4, 2,0), 0, 0));
	    pnlResName.add(tfAgentScript,      new GridBagConstraints(1, 5, 1, 1, 1.0, 0.0,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(4, 4, 2,4), 0, 0));
	    pnlResName.add(btnAgentScriptSet,       new GridBagConstraints(2, 5, 1, 1, 0.0, 0.0,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4, 0, 2,4), 0, 0));
    }
//--pnlCheck-------------------------------------------------------------------------------------------------
    pnlCheck.setLayout(gridBagLayout4);
    
    if(m_scriptType == 18)
    {
	    // The TcpSvr user panel spans all three columns on row 6 and exists only for type 18.
	    pnlResName.add((pnlTcpSvr.getPanel()),           new GridBagConstraints(0, 6, 3, 1, 1.0, 0.0,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 0, 4, 0), 0, 0));
    }
  }
//----------------------------------------------------------------------------------------------------
  private void installMutiLauguage()
  {
    // Each pair maps a component to a language key; installMultiLanguage sets the localized text
    // on it.
    Object[][] list =
    {
      {lbResName,"PANEL_RESOURCE_LB_RES_NAME"},
      {lbTCPPort,"PANEL_PROCESS_RESOURCE_LB_TCP_PORT"},
      {lbUDPPort,"PANEL_PROCESS_RESOURCE_LB_UDP_PORT"},
      {lbStartScript,"DLG_USER_DEFINED_RESOURCE_LB_START_SCRIPT"},
      {lbStopScript,"DLG_USER_DEFINED_RESOURCE_LB_STOP_SCRIPT"},
      {lbAgentScript,"DLG_USER_DEFINED_RESOURCE_LB_MONITOR_SCRIPT"},
      {lbLicense,"DLG_USER_DEFINED_RESOURCE_LB_LICENSE"},
      {tbResource,"TB_RESOURCE"},
      {tbAgentScript,"DLG_USER_DEFINED_RESOURCE_TB_MONITOR_SCRIPT"}
    };
    ResLanguageTools.installMultiLanguage(list);
    // Other types open the script editor, so their buttons get the editor label and all three
    // share the mnemonic 'E'; type 15 uses the Set label.
    if(m_scriptType != 15)
    {
	    btnStartScriptSet.setMnemonic('E');
	    btnStopScriptSet.setMnemonic('E');
	    btnAgentScriptSet.setMnemonic('E'); 
	    btnStartScriptSet.setText(ResLanguageTools.getResource("BTN_EDITOR_SCRIPT"));
	    btnStopScriptSet.setText(ResLanguageTools.getResource("BTN_EDITOR_SCRIPT"));
	    btnAgentScriptSet.setText(ResLanguageTools.getResource("BTN_EDITOR_SCRIPT"));
    }
    else
    {
    	btnStartScriptSet.setText(ResLanguageTools.getResource("DLG_SCRIPT_BTN_SET"));
	    btnStopScriptSet.setText(ResLanguageTools.getResource("DLG_SCRIPT_BTN_SET"));
	    btnAgentScriptSet.setText(ResLanguageTools.getResource("DLG_SCRIPT_BTN_SET"));
    }
    
      
    toolTip = ResLanguageTools.getResource("PANEL_PROCESS_RESOURCE_TT_INFO");
  }

  private void initDefaultData()
  {
    // Default file names for each script type. An empty name leaves its field empty and hides its
    // button below. The parameter strings stay empty.
    String start = "";
    String stop = "";
    String agent = "";
    String tcp = "";
    String startParam = "";
    String stopParam = "";
    String agentParam = "";
    switch (m_scriptType)
    {
      case 15:
      	// Type 15 gets default names only in wizard mode when the ResProduct check passes;
      	// otherwise all three stay empty.
      	if(m_bForWizard && ResProduct.isOEMHyteraBroadbandCore())
      	{
	        start="tmp_start.sh";
	        stop="tmp_stop.sh";
	        agent="ag_tmp.sh";
      	}
      	
        break;
    	case 18:
    	    start = "tcpsvr_start.sh";
	    	stop = "tcpsvr_stop.sh";
	    	agent = "ag_tcpsvr.sh";
    	break;
    	case 22:
    	    // Names are <group>_<resource>_start, _stop and _ag, with .bat on OS type 0 and .sh
    	    // otherwise. For example, group "G1" and name "web" on another OS type give
    	    // "G1_web_ag.sh"; with no group there is no prefix.
    	    String groupName = mResGroupName == null ? "" : mResGroupName + "_";
    	    String resName = getResourceName();
            if(mResHost.getOSType() == 0)
            {
                start = groupName + resName +"_start.bat";
                stop = groupName + resName +"_stop.bat";
                agent = groupName + resName +"_ag.bat";
            }
            else
            {
                start = groupName + resName +"_start.sh";
                stop = groupName + resName +"_stop.sh";
                agent = groupName + resName +"_ag.sh";            
            }
    		// The generated names are shown grey as virtual placeholders; case 22 then runs on
    		// into default, which does nothing.
    		tfAgentScript.setForeground(mVitualColor);
    		tfStartScript.setForeground(mVitualColor);
    		tfStopScript.setForeground(mVitualColor);
    		
        default:
        break;
    }
    // Outside type 15, a button shows only if its default name has the host's extension. For
    // example, type 18 on OS type 0 has ".sh" names, so all three buttons are hidden; unknown
    // types have empty names, so theirs are hidden too.
    if(m_scriptType != 15)
    {
	    if(mResHost.getOSType() == 0)
	    {
	    	btnStartScriptSet.setVisible(start.indexOf(".bat") != -1);
	    	btnStopScriptSet.setVisible(stop.indexOf(".bat") != -1);
	    	btnAgentScriptSet.setVisible(agent.indexOf(".bat") != -1);
	    }
	    else
	    {
	    	btnStartScriptSet.setVisible(start.indexOf(".sh") != -1);
	    	btnStopScriptSet.setVisible(stop.indexOf(".sh") != -1);
	    	btnAgentScriptSet.setVisible(agent.indexOf(".sh") != -1);
	    }
    }
    // The full paths are stored for every type, even with empty names (then they are just the bin
    // path); the editor handlers open these paths.
    String path = ResSys.getClusterBinPath(mResHost);
    mStartScript = path + start;
    mStopScript = path + stop;
    mAgentScript = path + agent;
    switch(m_scriptType)
    {
    	case 15:
	      // Type 15 shows the path in double quotes followed by the empty parameter, or nothing
	      // when no default name was chosen.
	      String startScript = !ResString.isNull(start) ? "\"" + mStartScript + "\"" + startParam : "";
	      String stopScript = !ResString.isNull(stop) ? "\"" + mStopScript + "\"" + stopParam : "";
	      String agentScript = !ResString.isNull(agent) ? "\"" + mAgentScript + "\"" + agentParam : "";
	      tfAgentScript.setText(agentScript);
	      tfStartScript.setText(startScript);
	      tfStopScript.setText(stopScript);
    	break;
    	case 18:
    	case 22:
    		tfAgentScript.setText(mAgentScript);
    		tfStartScript.setText(mStartScript);
    		tfStopScript.setText(mStopScript);
    	break;
		default:
		break;
	}
	
    tfTCPPort.setText(tcp);
  }

//-------------------------------------------------------------------------------------------------------
  /**
   * 初始化并设置缺省值
   * resHost为主机信息
   */
  public void initialize(ResHost resHost, InterfaceExtOperate extOperate, StructRsbGUID groupID, String groupName, String initResName, int index)
  {
    // The host, group and extension object are stored first, because initDefaultData and the name
    // listener read them.
    mResHost = resHost;
    mResGroupName = groupName;
    mResGroupID = groupID;
    this.extOperate = extOperate;

    String resName;
    // The name comes from the given name, else the ResOperate default when index is -1, else
    // "UserDef#" plus the index; for example, index 3 gives "UserDef#3".
    if(initResName != null)
    {
      resName = initResName;
    }
    else if(index == -1)
    {
      resName = ResOperate.getDefaultResourceName(mResHost, mResGroupID, mResType);
    }
    else
    {
      resName = "UserDef#" + index;
    }
    // For a new type-22 panel, this setText fires resNameChanged, which needs mResHost (already
    // set above); initDefaultData then rebuilds the same paths and greys them.
    tfResName.setText(resName);
    tfResName.requestFocus(true);
    initDefaultData();
  }
//-------------------------------------------------------------------------------------------------------
  /**
   * 设置面板是否可用，true为可编辑状态，false为不可编辑状态
   */
  public void setAllEnable(boolean enable)
  {
    allEnabled = enable;
    lbResName.setEnabled(enable);
    tfResName.setEnabled(enable);
    lbTCPPort.setEnabled(enable);
    tfTCPPort.setEnabled(enable);
    lbUDPPort.setEnabled(enable);
    tfUDPPort.setEnabled(enable);
    lbStartScript.setEnabled(enable);
    tfStartScript.setEnabled(enable);
    lbStopScript.setEnabled(enable);
    tfStopScript.setEnabled(enable);
    lbAgentScript.setEnabled(enable);
    tfAgentScript.setEnabled(enable);

    // Disabling turns the license off. Enabling rederives it from the agent script, so an empty
    // agent script keeps the license disabled.
    if(!enable)
    {
      lbLicense.setEnabled(enable);
      tfLicense.setEnabled(enable);
    }
    else
    {
      agentScriptChanged();
    }

    // The border titles take the enabled or disabled color to match the fields.
    Color color = enable ? ResConst.TB_ENABLE_COLOR : ResConst.TB_DISENABLE_COLOR;
    tbResource.setTitleColor(color);
    tbAgentScript.setTitleColor(color);
	  if(m_scriptType == 18)
	  {
	      pnlTcpSvr.setAllEnable(enable);
	  }
    isCanModify = enable;
  }

  /**
   * 设置是否显示增加依赖资源时有的控件，true表示显示，false表示隐藏
   */
  public void setParamDeppendVisiable(boolean b)
  {
    lbResName.setVisible(b);
    tfResName.setVisible(b);
    lbLicense.setVisible(b);
    tfLicense.setVisible(b);
    // updateUI refreshes the layout after the name and license rows are hidden or shown.
    this.updateUI();
  }
//-------------------------------------------------------------------------------------------------------
  /**
   * 根据资源信息显示面板
   * resource为该资源结构
   */
  public void initResFromStruct(StructResBase resource)
  {
    tfResName.setText(resource.getResourceName());
    // A loaded resource's name cannot be changed in this panel.
    tfResName.setEnabled(false);

    // The private data is cast without a check, so the resource must hold a StructResUserDefData.
    StructResUserDefData userDefine = (StructResUserDefData)resource.getPrivateData();
    foreground = userDefine.getDataForeground();

    tfTCPPort.setText(userDefine.getTCPPortListStr());
    tfUDPPort.setText(userDefine.getUDPPortListStr());

    startScriptUser.tag_s = userDefine.getStartScriptUser();
    stopScriptUser.tag_s = userDefine.getStopScriptUser();
    agentScriptUser.tag_s = userDefine.getAgentScriptUser();

    tfLicense.setText(userDefine.getAgentLicense());

    // The file objects are stored before installScript, which only sets the texts, colors, paths
    // and the TcpSvr user.
    agentScriptFile = userDefine.getAgentConfFile();
    stopScriptFile = userDefine.getStopScriptFile();
    startScriptFile = userDefine.getStartScriptFile();
    // installScript takes the agent script first, then start and stop.
    installScript(userDefine.getAgentScript(),userDefine.getStartScript(),userDefine.getStopScript());
  }
//-------------------------------------------------------------------------------------------------------
  /**
   * 将资源信息保存至资源结构中
   * resource为资源结构
   */
  public void saveResToStruct(StructResBase resource)
  {
    resource.setResourceName(getResourceName());

    StructResUserDefData userDefine = new StructResUserDefData();
    userDefine.setScriptType((byte)m_scriptType);
    // getPortList parses without checks, so validateResource should pass first; a malformed port
    // would throw NumberFormatException.
    userDefine.setTCPPortList(getPortList(true));
    userDefine.setUDPPortList(getPortList(false));
    // For type 22, virtual scripts come back as empty commands; filled ones become wrapper calls
    // built by getScript.
    userDefine.setStartScript(getStartScript());
    userDefine.setStopScript(getStopScript());
    userDefine.setAgentScript(getAgentScript());
    userDefine.setDataForeground(foreground);
    userDefine.setStartScriptUser(startScriptUser.tag_s);
    userDefine.setStopScriptUser(stopScriptUser.tag_s);
    userDefine.setAgentScriptUser(agentScriptUser.tag_s);
    userDefine.setStartScriptFile(this.startScriptFile);
    userDefine.setStopScriptFile(this.stopScriptFile);
    userDefine.setAgentScriptFile(this.agentScriptFile);

    // The license is saved only when the agent script text is non-empty, matching the rule that
    // disables the license fields otherwise.
    String str = tfAgentScript.getText();
    boolean b = !ResString.isNull(str);
    if(b) userDefine.setAgentLicense(getAgentLicense());

    resource.setPrivateData(userDefine, (byte) 7);
  }
//-------------------------------------------------------------------------------------------------------
  /**
   * 获取资源名
   */
  private String getResourceName()
  {
    return tfResName.getText().trim();
  }

  /**
   * 获取执行脚本全路径
   */
  private String getScript(String scriptStr, boolean isAgent)
  {
    Vector<String> list = new Vector<String> ();
    String param = "";
    String script = "";
    switch(m_scriptType)
    {
	    	case 15:
	    	    // Type 15 saves the field text unchanged, as returned by its dialog.
	    	    script = scriptStr;
	    	    break;
		    	case 18:
		    	    // The list always holds one entry, even an empty user name, so the isEmpty
		    	    // test always passes. The path is quoted and followed by the list text only
		    	    // when ResTools.listToString gives a non-null result.
		    	    list.add(pnlTcpSvr.getUserName());
		    	    if (!list.isEmpty())
		    	    {
		    	      param = ResTools.listToString(list);
		    	    }
	    			if(!ResString.isNull(param))
	    			{
	    				script = "\"" + scriptStr + "\"" + param;
	    			}
	    			else
	    			{
	    				// When no user name is chosen, this branch returns the requested script's
	    				// text as it is.
	    				script = scriptStr;
	    			}
	    	    break;
	    	// Type 22 saves a wrapper call: the quoted wrapper in the cluster bin path, a space,
	    	// then only the file name from the field. For example, agent text "/b/G1_web_ag.sh" on
	    	// another OS type gives "\"<bin>ag_script.sh\" G1_web_ag.sh"; start and stop use
	    	// script_action instead.
	    	case 22:
	    		if(isAgent)
	    		{
		    		if(mResHost.getOSType() == 0)
		   	    {
		   	    	// On OS type 0 the separator is '\\'. If it is absent, lastIndexOf gives -1
		   	    	// and the whole text is kept.
		   	    	script = "\"" + ResSys.getClusterBinPath(mResHost) + "ag_script.bat\" " + scriptStr.substring(scriptStr.lastIndexOf('\\') + 1);
		   	    }
		   	    else
		   	    {
		   	    	script = "\"" + ResSys.getClusterBinPath(mResHost) + "ag_script.sh\" " + scriptStr.substring(scriptStr.lastIndexOf('/') + 1);
		   	    }
	    		}
	    		else
	    		{
		    		if(mResHost.getOSType() == 0)
		   	    {
		   	    	script = "\"" + ResSys.getClusterBinPath(mResHost) + "script_action.bat\" " + scriptStr.substring(scriptStr.lastIndexOf('\\') + 1);
		   	    }
		   	    else
		   	    {
		   	    	script = "\"" + ResSys.getClusterBinPath(mResHost) + "script_action.sh\" " + scriptStr.substring(scriptStr.lastIndexOf('/') + 1);
		   	    }
	    		}
	    		break;
	    	// Any other script type saves an empty command.
	    	default:
	    		break;
	    }    
    return script;
  }
  private String getStartScript()
  {
  	// A virtual type-22 start script is saved as an empty string; every other case goes through
  	// getScript with the trimmed field text.
  	if(22 == m_scriptType && mIsVirtualStartScript)
  	{
  		return "";
  	}
  	else
  	{
  		return getScript(tfStartScript.getText().trim(), false);
  	}
  }
  private String getStopScript()
  {
  	// Same rule as the start script, applied to the stop field and its virtual flag.
  	if(22 == m_scriptType && mIsVirtualStopScript)
  	{
  		return "";
  	}
  	else
  	{
  		return getScript(tfStopScript.getText().trim(), false);
  	}
  }
  private String getAgentScript()
  {
  	// Same rule again; passing true makes getScript use the agent wrapper.
  	if(22 == m_scriptType && mIsVirtualAgentScript)
  	{
  		return "";
  	}
  	else
  	{
  		return getScript(tfAgentScript.getText().trim(), true);
  	}
  }
  /**
   * 获取Agent License
   */
  private String getAgentLicense()
  {
    return tfLicense.getText().trim();
  }

  /**
   * 获取端口列表
   */
  private Vector<Short> getPortList(boolean isTCP)
  {
    RTextField2 tf = null;
    if(isTCP)
    {
      tf = tfTCPPort;
    }
    else
    {
      tf = tfUDPPort;
    }
    String portList = tf.getText().trim();
    Vector<Short> vecPort = new Vector<Short>();
    // StringTokenizer merges consecutive semicolons, so "80;;90" yields the two ports 80 and 90.
    StringTokenizer st = new StringTokenizer(portList,";");
    while(st.hasMoreTokens())
    {
      // Values are narrowed to short, so ports above 32767 wrap negative: 65535 becomes -1 and
      // 40000 becomes -25536.
      short port = (short) Integer.parseInt(st.nextToken().trim());
      vecPort.add(port);
    }
    return vecPort;
  }

  private void setFocuse(RTextField2 tf)
  {
    // Focusing and selecting all lets the user retype the rejected value straight away.
    tf.requestFocus(true);
    tf.selectAll();
  }
//-------------------------------------------------------------------------------------------------------
  public boolean validateResource(boolean isModify, boolean forAppWizard, boolean showTipBox)
  {
    // The name is checked only for a new resource outside the application wizard: it must be
    // non-empty and not already exist in the group.
    if(!isModify && !forAppWizard)
    {
      String resName = null;
      resName = getResourceName();
      if(ResString.isNull(resName))
      {
        if(showTipBox)
          ResComponentFactory.showErrorDialog(ResLanguage.msgbox_resource_name_null.toString());
        setFocuse(tfResName);
        return false;
      }
      if(ResOperate.isExistResource(mResHost, mResGroupID, resName))
      {
        if(showTipBox)
        	ResComponentFactory.showErrorDialog(ResLanguage.msgbox_resource_name_exist.toString());
        setFocuse(tfResName);
        return false;
      }
    }

    // Checks run in form order and stop at the first failure, which focuses that field; showTipBox
    // only controls whether a message box appears.
    if(!validatePort(tfTCPPort, showTipBox)) return false;
    if(!validatePort(tfUDPPort, showTipBox)) return false;

    if(!validateScript(tfStartScript, showTipBox))
    {
      return false;
    }
    if(!validateScript(tfStopScript, showTipBox))
    {
      return false;
    }
    if(!validateScript(tfAgentScript, showTipBox))
    {
      return false;
    }

    // At least one of the five entries must be filled. For type 22 a virtual script counts as
    // empty, so a new type-22 resource with only generated names and no ports fails here.
    if(tfTCPPort.getText().trim().length() == 0
       && tfUDPPort.getText().trim().length() == 0
       && (tfStartScript.getText().trim().length() == 0 || 22 == m_scriptType && mIsVirtualStartScript)
       && (tfStopScript.getText().trim().length() == 0 || 22 == m_scriptType && mIsVirtualStopScript)
       && (tfAgentScript.getText().trim().length() == 0 || 22 == m_scriptType && mIsVirtualAgentScript)
      )
    {
      if(showTipBox)
      	ResComponentFactory.showErrorDialog(ResLanguage.msgbox_user_define_all_null.toString());
      setFocuse(tfTCPPort);
      return false;
    }
    // The license check shows its own message whatever showTipBox says.
    if(!validateLicense()) return false;

    return true;
  }

  public boolean validateResource(boolean isModify)
  {
    // Shortcut for callers outside the wizard that always want message boxes.
    return validateResource(isModify, false, true);
  }
//-------------------------------------------------------------------------------------------------------
  /**
   * 判断脚本格式是否合法
   */
  private boolean validateScript(RTextField2 tf, boolean showTipBox)
  {
    // Empty scripts are allowed; otherwise the first quoted token must be a valid path for the
    // host's directory separator.
    if(tf.getText().trim().length() == 0) return true;
    String script = null;
    script = tf.getText().trim();
    Vector<String> vec = ResTools.parseQuotationMark(script);
    if (vec.size() != 0 && ResTools.isValidScriptPath(vec.get(0), ResSys.getDirSplitter(mResHost)))
    {
      return true;
    }
    if(showTipBox)
    	ResComponentFactory.showErrorDialog(ResLanguage.msgbox_script_path_invalid.toString());
    setFocuse(tf);
    return false;
  }
  /**
   * 判断端口格式是否合法，各端口由分号隔开，可以有空格。
   */
  private boolean validatePort(RTextField2 tf, boolean showTipBox)
  {
    String portList = tf.getText().trim();
    // Blank text means no ports and passes.
    if(ResString.isNull(portList)) return true;
    String portStr = null;
    int port;
    Vector<Integer> vecPort = new Vector<Integer>();
    StringTokenizer st = new StringTokenizer(portList,";");
    while(st.hasMoreTokens())
    {
      portStr = st.nextToken().trim();
      // A token of only spaces, as in "80; ;90", trims to empty and is rejected.
      if(ResString.isNull(portStr))
      {
        if(showTipBox)
          ResComponentFactory.showErrorDialog(ResLanguage.msgbox_port_invalid.toString());
        setFocuse(tf);
        return false;
      }
      try
      {
        // Non-numbers, including numbers too large for an int, get the range message.
        port = Integer.parseInt(portStr);
      }
      catch(Exception ex)
      {
        if(showTipBox)
          ResComponentFactory.showErrorDialog(ResLanguage.msgbox_port_invalid_range.toString());
        setFocuse(tf);
        return false;
      }
      // Duplicates are caught before the range test; for "80;80", the selection marks the last
      // "80" in the text.
      if(vecPort.contains(port))
      {
        if(showTipBox)
          ResComponentFactory.showErrorDialog(ResLanguage.msgbox_port_invalid_duplicate.toString());
        int index = portList.lastIndexOf(portStr);
        tf.requestFocus();
        tf.select(index,index+portStr.length());
        return false;
      }
      // The valid range is 0 to 65535 inclusive; the selection marks the first place the token's
      // text appears.
      if(port < 0 || port > 65535)
      {
        if(showTipBox)
          ResComponentFactory.showErrorDialog(ResLanguage.msgbox_port_invalid_range.toString());
        int index = portList.indexOf(portStr);
        tf.requestFocus();
        tf.select(index,index+portStr.length());
        return false;
      }
      vecPort.add(port);
    }
    // Text made only of semicolons, such as ";", yields no tokens and is rejected here.
    if(vecPort.size() <= 0)
    {
      if(showTipBox)
        ResComponentFactory.showErrorDialog(ResLanguage.msgbox_port_invalid.toString());
      setFocuse(tf);
      return false;
    }
    return true;
  }

  private boolean validateLicense()
  {
    String license = getAgentLicense();
    if(ResString.isNull(license)) return true;
    // A non-empty license must be at least 32 characters, and the field accepts at most 32, so
    // only exactly 32 characters pass.
    if(license.length() < 32)
    {
      ResComponentFactory.showErrorDialog(ResLanguage.msgbox_agent_license_invalid.toString());
      tfLicense.requestFocus();
      tfLicense.selectAll();
      return false;
    }
    return true;
  }

  private void showToolTip(Object source)
  {
    // Only text fields get the hint, and only while they are on screen and empty.
    if(!(source instanceof RTextField2)) return;
    RTextField2 tfPort = (RTextField2)source;
    if(tfPort.isShowing() && tfPort.getText().trim().length() == 0)
    {
      tfPort.showToolTipText(toolTip);
    }
  }
//-------------------------------------------------------------------------------------------------------

  private void setScript(Object source, int bit, ResObject extend)
  {
    // Reached only for type 15; the dialog's results are read after setVisible(true) returns.
    RTextField2 tf = (RTextField2)source;
    // The dialog gets the edit flag when the panel edits an existing resource or this script was
    // already confirmed; isCanEditor allows editing only for start and stop.
    ResDlgScript dlgScript = new ResDlgScript(SwingUtilities.getWindowAncestor(this), extOperate, isModify || extend.tag_b, isCanEditor(source));
    extOperate.toCenter(SwingUtilities.getWindowAncestor(this), dlgScript);
    dlgScript.initialize(mResHost, extOperate);
    dlgScript.setScriptFile(getScriptFiel(source));
    dlgScript.setResGroupID(mResGroupID);
    dlgScript.setScript(tf.getText());
    // Background execution is preset when this script's bit is clear in foreground.
    dlgScript.setBackgroundExec((foreground & bit) == 0);
    dlgScript.setSpecAccount(extend.tag_s);
    if(!allEnabled) dlgScript.setForReadOnly();
    dlgScript.setVisible(true);

    // On confirm, the text, foreground bit, user and file come from the dialog, and tag_b marks
    // the script as set. For example, with bit 2, foreground 1 and the box ticked gives 3;
    // unticked, 3 goes back to 1.
    if(!dlgScript.isCancel())
    {
      tf.setText(dlgScript.getScript());
      if(dlgScript.getCbForegroundSelected())
        foreground |= bit;
      else
        foreground &= ~bit;
      extend.tag_b = true;
      extend.tag_s = dlgScript.getSpecAccountUser();
      dealScriptFile(source,dlgScript.getScriptFile());
    }
  }

    private boolean isCanEditor(Object source)
    {
    	// The start and stop scripts are editable in the type-15 dialog; the agent script is not.
    	if(source == tfStartScript || source == tfStopScript)
    	{
    		return true;
    	}
    	else
    	{
			return false;
		}
    }
	private StructAgentConfFile getScriptFiel(Object source)
	{
		// Maps a field to its stored script file by identity; any other source gives null.
		if(source == tfStartScript)
		{
			return this.startScriptFile;
		}
		else if(source == tfStopScript)
		{
			return this.stopScriptFile;
		}
		else if(source == tfAgentScript)
		{
			return this.agentScriptFile;
		}		
		return null;
	}
	private void dealScriptFile(Object source,StructAgentConfFile scriptFile)
	{
		// Stores the dialog's file for the matching field; other sources are ignored.
		if(source == tfStartScript)
		{
			this.startScriptFile = scriptFile;
		}
		else if(source == tfStopScript)
		{
			this.stopScriptFile = scriptFile;
		}
		else if(source == tfAgentScript)
		{
			this.agentScriptFile = scriptFile;
		}		
	}
  /**
   * One listener per field, told apart by the stored source; all three document events route the
   * same way, so any text change refreshes the port hint, the license state or the script names.
   */
  class SymDocumentListener implements DocumentListener
  {
    Object source = null;

    SymDocumentListener(Object source)
    {
      this.source = source;
    }

    @Override
    public void changedUpdate(DocumentEvent e)
    {
      if (source == tfUDPPort || source == tfTCPPort)
      {
        showToolTip(source);
      }
      else if (source == tfAgentScript)
      {
        agentScriptChanged();
      }
			else if(source == tfResName)
      {
      	resNameChanged();
      } 
    }

    @Override
    public void insertUpdate(DocumentEvent e)
    {
      if(source == tfUDPPort || source == tfTCPPort)
      {
        showToolTip(source);
      }
      else if(source == tfAgentScript)
      {
        agentScriptChanged();
      }
			else if(source == tfResName)
      {
      	resNameChanged();
      } 
    }

    @Override
    public void removeUpdate(DocumentEvent e)
    {
      if (source == tfUDPPort || source == tfTCPPort)
      {
        showToolTip(source);
      }
      else if (source == tfAgentScript)
      {
        agentScriptChanged();
      }
			else if(source == tfResName)
      {
      	resNameChanged();
      } 
    }
  }

  class SymFocusListener extends FocusAdapter
  {
    SymFocusListener()
    {
    }

    @Override
    public void focusGained(FocusEvent e)
    {
      // Showing the hint on focus as well means an empty port field explains its format before
      // anything is typed.
      showToolTip(e.getSource());
    }
  }

  /**
   * Holds the field, foreground bit and user holder for one button; only the type-15 path uses
   * them.
   */
  class SymActionListener implements ActionListener
  {

	  Object source;
    ResObject ext;
	  int bit;

	  SymActionListener(Object source, int bit, ResObject extend)
	  {
	    this.source = source;
	    this.bit = bit;
	    this.ext = extend;
	  }

	  @Override
	  public void actionPerformed(ActionEvent event)
	  {
	  	// Type 15 uses the generic setScript. Other types dispatch on the clicked button to the
	  	// editor handlers, which work on the shared fields directly.
	  	if(m_scriptType == 15)
	  	{
		  	setScript(source, bit, ext);
	  	}
	  	else if(m_scriptType != 15)
	  	{
	    Object object = event.getSource();
      if(object == btnStartScriptSet)
        btnSetStartScript_actionPerformed(event);
      else if(object == btnStopScriptSet)
        btnSetStopScript_actionPerformed(event);
      else if (object == btnAgentScriptSet)
        btnSetAgentScript_actionPerformed(event);	
	  	}
	  }
  }

//---------------------------------------------------------------------------------------------------------
  /**
   *点击"Set…"按钮时的响应事件
   *弹出"监控脚本设置"对话框
   */
  public void btnSetAgentScript_actionPerformed(ActionEvent e)
  {
    ResObject extendParam = new ResObject();
    // The foreground state and run-as user are passed to the editor only on OS type 0; tag_i
    // always carries the script's bit, here 4.
    boolean isHasExtendParam = (mResHost.getOSType() == 0) ;
    if(isHasExtendParam)
    {
      extendParam.tag_l = 1L;
      extendParam.tag_b = (foreground & 4) == 0;
      extendParam.tag_s = agentScriptUser.tag_s;
    }
    extendParam.tag_i = 4;
    // The editor opens the full path in mAgentScript with the current file object; a null result
    // means nothing changes.
    StructAgentConfFile config = ResSys.doEditorScript(SwingUtilities.getWindowAncestor(this),
                             mResHost, extOperate, mResGroupID, mAgentScript, agentScriptFile, isModify, isCanModify, extendParam);
    if(config != null)
    {
		    // Deleting returns the script to a grey virtual placeholder: the file is dropped, bit
		    // 4 is cleared and the user emptied, so a type-22 save writes an empty agent command.
		    if(config.isDel())
		    {
		        tfAgentScript.setForeground(mVitualColor);
		        agentScriptFile = null;
		        mIsVirtualAgentScript = true;
		        foreground &= ~4;
		        agentScriptUser.tag_s = "";
		    }
		    else
		    {
		    	// A set script turns black and is no longer virtual; the foreground bit and user
		    	// change only on OS type 0, matching what was offered.
		    	tfAgentScript.setForeground(Color.BLACK);
		    	agentScriptFile = config;
		    	mIsVirtualAgentScript = false;
		        if(isHasExtendParam)
		        {
		          if(config.isForeground())
		            foreground |= 4;
		          else
		            foreground &= ~4;
		          agentScriptUser.tag_b = true;
		          agentScriptUser.tag_s = config.getScriptUser();
		        }
		    }
    }
  }
  /**
   *点击"Set…"按钮时的响应事件
   *弹出"故障启动脚本设置"对话框
   */
  public void btnSetStartScript_actionPerformed(ActionEvent e)
  {
    // Same flow as the agent handler, using bit 1, mStartScript, startScriptFile and
    // startScriptUser.
    ResObject extendParam = new ResObject();
    boolean isHasExtendParam = (mResHost.getOSType() == 0) ;
    if(isHasExtendParam)
    {
      extendParam.tag_l = 1L;
      extendParam.tag_b = (foreground & 1) == 0;
      extendParam.tag_s = startScriptUser.tag_s;
    }
    extendParam.tag_i = 1;
    StructAgentConfFile config = ResSys.doEditorScript(SwingUtilities.getWindowAncestor(this),
                                     mResHost, extOperate, mResGroupID, mStartScript, startScriptFile, isModify, isCanModify, extendParam);
    if(config!= null)
    {
		    // Deleting clears the start file, bit 1 and the user and greys the field again; a
		    // confirmed script is kept and turns black.
		    if(config.isDel())
		    {
		    	tfStartScript.setForeground(mVitualColor);
		        startScriptFile = null;
		        mIsVirtualStartScript = true;
		        foreground &= ~1;
		        startScriptUser.tag_s = "";
		    }
		    else
		    {
		    	tfStartScript.setForeground(Color.BLACK);
		    	startScriptFile = config;
		    	mIsVirtualStartScript = false;
		        if(isHasExtendParam)
		        {
		          if(config.isForeground())
		            foreground |= 1;
		          else
		            foreground &= ~1;
		          startScriptUser.tag_b = true;
		          startScriptUser.tag_s = config.getScriptUser();
		        }
		    }
    }
  }
  /**
   *点击"Set…"按钮时的响应事件
   *弹出"停止脚本设置"对话框
   */
  public void btnSetStopScript_actionPerformed(ActionEvent e)
  {
    // Same flow as the agent handler, using bit 2, mStopScript, stopScriptFile and stopScriptUser.
    ResObject extendParam = new ResObject();
    boolean isHasExtendParam = (mResHost.getOSType() == 0) ;
    if(isHasExtendParam)
    {
      extendParam.tag_l = 1L;
      extendParam.tag_b = (foreground & 2) == 0;
      extendParam.tag_s = stopScriptUser.tag_s;
    }
    extendParam.tag_i = 2;
    StructAgentConfFile config = ResSys.doEditorScript(SwingUtilities.getWindowAncestor(this),
                             mResHost, extOperate, mResGroupID, mStopScript, stopScriptFile, isModify, isCanModify, extendParam);
		if(config!= null)
    {
		    // Deleting clears the stop file, bit 2 and the user and greys the field again; a
		    // confirmed script is kept and turns black.
		    if(config.isDel())
		    {
		        tfStopScript.setForeground(mVitualColor);
		        stopScriptFile = null;
		        mIsVirtualStopScript = true;
		        foreground &= ~2;
		        stopScriptUser.tag_s = "";
		    }
		    else
		    {
		    	tfStopScript.setForeground(Color.BLACK);
		    	stopScriptFile = config;
		    	mIsVirtualStopScript = false;
		        if(isHasExtendParam)
		        {
		          if(config.isForeground())
		            foreground |= 2;
		          else
		            foreground &= ~2;
		          stopScriptUser.tag_b = true;
		          stopScriptUser.tag_s = config.getScriptUser();
		        }
		    }
    }
  }
  
 
  
//---------------------------------------------------------------------------------------------------------
  private void agentScriptChanged()
  {
    // The license belongs to the agent script, so its fields are enabled exactly when the agent
    // text is non-empty.
    String str = tfAgentScript.getText();
    boolean b = !ResString.isNull(str);
    lbLicense.setEnabled(b);
    tfLicense.setEnabled(b);
  }
/*------------------------------------------------------------------------------------------------
 * 	模板资源名改变时，脚本名称自动变化
 *-----------------------------------------------------------------------------------------------*/
  
  private void resNameChanged()
  {
    String resName = tfResName.getText().trim();
    // An empty name leaves the current script names unchanged.
    if(ResString.isNull(resName)) return;
    
    // Same naming as initDefaultData for type 22; for example, no group and name "db" on OS type 0
    // give "<bin>db_start.bat".
    String groupName = mResGroupName == null ? "" : mResGroupName + "_";
    String start;
    String stop;
    String agent;
    String path = ResSys.getClusterBinPath(mResHost);

    if(mResHost.getOSType()  == 0)
    {
        start = groupName + resName +"_start.bat";
        stop = groupName + resName +"_stop.bat";
        agent = groupName + resName +"_ag.bat";
    }
    else
    {
        start = groupName + resName +"_start.sh";
        stop = groupName + resName +"_stop.sh";
        agent = groupName + resName +"_ag.sh";
    }
    mStartScript = path + start;
    mStopScript = path + stop;
    mAgentScript = path + agent;
	// The texts are rewritten on every change, but the colors and virtual flags stay, so a script
	// already set through the editor stays black and is still saved.
	tfAgentScript.setText(mAgentScript);
	tfStartScript.setText(mStartScript);
	tfStopScript.setText(mStopScript);
	
	// Attached script files are moved to the new paths, so they stay matched to the renamed
	// scripts.
	if(agentScriptFile != null)
	{
		agentScriptFile.setPath(mAgentScript);
	}
	if(startScriptFile != null)
	{
		startScriptFile.setPath(mStartScript);
	}
	if(stopScriptFile != null)
	{
		stopScriptFile.setPath(mStopScript);
	}	
  } 
//---------------------------------------------------------------------------------------------------------
	private void installScript(String agentScript,String startScript, String stopScript)
	{
		switch(m_scriptType)
		{
			// Stored type-15 commands are shown exactly as saved.
			case 15:
				tfAgentScript.setText(agentScript);
				tfStartScript.setText(startScript);
				tfStopScript.setText(stopScript);
			break;
			case 22:
	    		String binPath = ResSys.getClusterBinPath(mResHost);
	    		Vector<String> paramVec = ResTools.parseQuotationMark(agentScript);
	    		if(paramVec.size() > 1)
	    		{
	    			mAgentScript = binPath + paramVec.get(1).trim();
	    			mIsVirtualAgentScript = false;
	    			tfAgentScript.setForeground(Color.BLACK);
	    		}
	    		else
	    		{
	    			// With one token or none (an empty stored command, for example), the script
	    			// stays virtual and grey, and the field shows whatever path mAgentScript
	    			// already holds.
	    			tfAgentScript.setForeground(mVitualColor);
	    		}
	    		tfAgentScript.setText(mAgentScript);
	    		
	    		paramVec = ResTools.parseQuotationMark(startScript);
	    		if(paramVec.size() > 1)
	    		{
	    			mStartScript = binPath + paramVec.get(1).trim();
	    			mIsVirtualStartScript = false;
	    			tfStartScript.setForeground(Color.BLACK);
	    		}
	    		else
	    		{
	    			tfStartScript.setForeground(mVitualColor);
	    		}
	    		tfStartScript.setText(mStartScript);
	    		
	    		paramVec = ResTools.parseQuotationMark(stopScript);
	    		if(paramVec.size() > 1)
	    		{
	    			mStopScript = binPath + paramVec.get(1).trim();
	    			mIsVirtualStopScript = false;
	    			tfStopScript.setForeground(Color.BLACK);
	    		}
	    		else
	    		{
	    			tfStopScript.setForeground(mVitualColor);
	    		}
	    		tfStopScript.setText(mStopScript);	    		
			break;			
			default:
				// Other types take the first quoted token as the path; for type 18, the second
				// token of the agent command is split by ResTools.parseParam, and its first entry
				// restores the TcpSvr user.
				Vector<String> param = ResTools.parseQuotationMark(agentScript);
	    		if(param.size() > 0)
	    		{
	    			switch(m_scriptType)
	    			{
	    				case 18:
		    				if(param.size() > 1)
		    				{
			    				Vector<String> list = ResTools.parseParam(param.get(1));
			    				if(list.size() > 0)
			    				{
			    					pnlTcpSvr.setUserName(list.get(0));
			    				}
		    					
		    				}
	    				break;
	    				default:
	    					break;
	    			}
	    			tfAgentScript.setText(param.get(0));
	    			mAgentScript = param.get(0);
	    		}
	    		else
	    		{
	    			// An empty stored command clears the path, while the field keeps its previous
	    			// text.
	    			mAgentScript = "";
	    		}
	    		param = ResTools.parseQuotationMark(startScript);
	    		if(param.size() > 0)
	    		{
	    			tfStartScript.setText(param.get(0));
	    			mStartScript = param.get(0);
	    		}
	    		else
	    		{
	    			mStartScript = "";
	    		}
	    		param = ResTools.parseQuotationMark(stopScript);
	    		if(param.size() > 0)
	    		{
	    			tfStopScript.setText(param.get(0));
	    			mStopScript = param.get(0);
	    		}
	    		else
	    		{
	    			mStopScript = "";
	    		}		
			break;
			
		}
	}
	/**
	 * Sub-panel with the user-name combo box for type 18; its value is appended to saved commands
	 * by getScript and restored by installScript.
	 */
	class PnlTcpSvr
	{
		/**
		 * Placeholder title; installMutiLauguage replaces it with localized text.
		 */
		TitledBorder border = new TitledBorder("TcpSvr参数");
	    private JPanel pnlMain = (JPanel)ResComponentFactory.getComponent(JPanel.class);
	    private JLabel lbUserName = (JLabel)ResComponentFactory.getComponent(JLabel.class);
	    private JComboBox<String> cbUserName = (JComboBox<String>)ResComponentFactory.getComponent(JComboBox.class);
	    
	    public JPanel getPanel()
	    {
	    	return pnlMain;
	    }
	    public PnlTcpSvr()
	    {
	    	putComponent();
	    	installMutiLauguage();
	    }
	    private void installMutiLauguage()
	    {
	    	Object[][] list =
	        {
	          {border,"WIZARD_APPLICATION_BORDER_TCPSVR"},
	          {lbUserName,"LB_APPLICATION_USER"}
	        };
	        ResLanguageTools.installMultiLanguage(list);
	    }
	    private void putComponent()
	    {
	    	lbUserName.setText("用户名:");
	    	cbUserName.addItem("exbadm");
	    	cbUserName.addItem("fcexb");
	    	cbUserName.addItem("iccs");
	    	// No item starts selected, so getUserName returns "" until a name is picked or typed;
	    	// the editable box accepts names outside the three suggestions.
	    	cbUserName.setSelectedIndex(-1);
	    	cbUserName.setEditable(true);
	    	
	      pnlMain.setBorder(border);
	      pnlMain.setLayout(new GridBagLayout());
	      pnlMain.add(lbUserName,new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 0, 5,0), 0, 0));
	      pnlMain.add(cbUserName,new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 5, 5,0), 0, 0));
	    	
	    }
		public void setUserName(String usrName)
		{
			// On an editable combo box this also selects a name that is not in the list, so any
			// stored user is shown.
			cbUserName.setSelectedItem(usrName);
		}
	    public String getUserName()
	    {
	    	// With nothing selected, "" is returned, so callers never receive null.
	    	if(null == cbUserName.getSelectedItem())
	    	{
	    		return "";
	    	}
	    	return cbUserName.getSelectedItem().toString();
	    }
	    public void setAllEnable(boolean enable)
	    {
	    	cbUserName.setEnabled(enable);
	    	lbUserName.setEnabled(enable);
	    	pnlMain.setEnabled(enable);
	    }
	
	}
}
