/*
 * Modal dialog that edits one resource on two tabs: a template panel on the first tab and a
 * parameter panel on the second. A caller constructs it and calls one of the public init methods
 * to bind a host and group, optionally loading an existing resource. After showing it, the caller
 * checks isCancel and reads the result with getUserDefine or getUserDefineResource. The Default
 * button rebuilds the start, stop and agent command lines from appType, the host's cluster bin
 * path and the argument list given to init, then loads them into both panels. OK only hides the
 * dialog after the template panel validates, so the panels stay readable afterwards.
 */
package rose.res.dialog;

import com.rose.Interface.InterfaceOnlineHelp;
import com.rose.swing.RDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import rose.base.InterfaceExtOperate;
import rose.base.ResHost;
import rose.res.interfaces.InterfaceTemplate;
import rose.res.panel.ResPanelResourceParam;
import rose.res.panel.ResPanelTemplate;
import rose.res.resLanguage.ResLanguageTools;
import rose.res.struct.StructResBase;
import rose.res.struct.StructResUserDefData;
import rose.res.sys.ResConst;
import rose.res.sys.ResProduct;
import rose.res.sys.ResSys;
import rose.res.util.ResComponentFactory;
import rose.res.util.ResObject;
import rose.res.util.ResString;
import rose.res.wizard.application.ResPanelManager;

public class ResDlgAppWizardUserDefine extends RDialog implements InterfaceOnlineHelp, InterfaceTemplate
{
	private static final long serialVersionUID = 1L;

	GridBagLayout gridBagLayout1 = new GridBagLayout();

    JPanel pnlMain = (JPanel) ResComponentFactory.getComponent(JPanel.class);
    
    private ResPanelTemplate pnlTemplate;
    
    private ResPanelResourceParam pnlParam;

    JButton btnDefault = (JButton)ResComponentFactory.getComponent(JButton.class);
    
    JTabbedPane tpnlMain = (JTabbedPane) ResComponentFactory.getComponent(JTabbedPane.class);

    /**
     * Argument list handed in by init. setDefaultAppResource appends it to the command lines and
     * reads fixed positions from it for cases 1 and 16, so init must run before Default is
     * pressed.
     */
    private Vector<String> defaultParam = null;

    /**
     * Chooses the script names in setDefaultAppResource and whether jbInit shows the Default
     * button.
     */
    private int appType = -1;
    
    /**
     * Host bound by init; setDefaultAppResource asks ResSys for its cluster bin path to prefix
     * every script.
     */
    private ResHost mResHost = null;

    /**
     * When 0, jbInit neither configures nor adds the Default button.
     */
    private int os = 16;

	private InterfaceExtOperate mExtOperate;

	JButton btnOk = (JButton)ResComponentFactory.getComponent(JButton.class);
	JButton btnCancel = (JButton)ResComponentFactory.getComponent(JButton.class);

    /**
     * Starts true and becomes false only when OK passes validation, so a dialog that is never
     * confirmed reads as cancelled.
     */
    private boolean isCancel = true;
    
    private boolean m_bModify = false;

    /**
     * When true, the Default button is kept off the main panel even when os is non-zero.
     */
    private boolean isRecvWizard = false;
    
    public ResDlgAppWizardUserDefine(Window parent, InterfaceExtOperate extOperate, int osType, int appType, boolean bModify, boolean isRecvWizard)
    {
        super(parent);

        this.isRecvWizard = isRecvWizard;
        m_bModify = bModify;
        // Languages other than Chinese get a 560x560 window and Chinese gets 520x545; resizing is
        // then turned off so that size holds.
        if(ResLanguageTools.getLanguage() != ResLanguageTools.LANG_CHINESE)
        {
        	setPreferredSize(new Dimension(560, 560));
        	setSize(560, 560);
        }
        else
        {
        	setPreferredSize(new Dimension(520, 545));
        	setSize(520, 545);
        }
        this.setResizable(false);
        this.setModal(true);

        mExtOperate = extOperate;
        this.appType = appType;
        os = osType;

        // The fields above must be assigned first, because jbInit reads os, appType, isRecvWizard,
        // m_bModify and mExtOperate while it builds the panels.
        putComponents();
    }

    private void putComponents()
    {
        // Order matters: jbInit creates the panels and buttons that initEvent wires, and
        // installMutiLauguage then replaces the English texts that jbInit set.
        jbInit();
        initEvent();
        installMutiLauguage();
    }

    public boolean checkDataValidity(boolean showTipBox)
	{
    	// Validation is left to the template panel. On failure, tab 0, which holds that panel, is
    	// selected so the user sees it, and false keeps OK from closing the dialog.
    	if(!pnlTemplate.validateResource(false, true, true))
    	{
    		tpnlMain.setSelectedIndex(0);
    		return false;
    	}
    	
		return true;
	}
    
    /**
     * Shared first step of both public init methods: it stores the host for later path lookups,
     * resets the parameter panel to the defaults for 7 and initializes the template panel with the
     * group name and index.
     */
    private void init(ResHost resHost, String resGroupName, int index)
    {
    	mResHost = resHost;
    	
    	pnlParam.initResDefault(7);
    	pnlTemplate.initialize(resHost, null, resGroupName, null, index);
    }
    
    /**
     * For an existing resource: after the shared setup, the struct is loaded into both panels,
     * replacing the defaults that were just applied.
     */
    public void init(ResHost resHost, String resGroupName, Vector<String> agtParam, StructResBase resource, int index)
    {
    	init(resHost, resGroupName, index);
    	
        this.defaultParam = agtParam;
        pnlTemplate.initResFromStruct(resource, true);
    	pnlParam.initResFromStruct(resource);
    }
    
    /**
     * For a new resource: the panels keep the defaults from the shared setup.
     */
    public void init(ResHost resHost, String resGroupName, Vector<String> agtParam, int index)
    {    	
    	init(resHost, resGroupName, index);

        defaultParam = agtParam;
    }

    public void setHostList(Vector<ResHost> hostList)
    {
    	pnlTemplate.setHostList(hostList);	
    }
    
    /**
     * Quotes every element and puts a space before each one, so a list of a and b gives a leading
     * space, then "a", a space and "b". A null list gives an empty string.
     */
    private String listToString(Vector<String> list)
    {
        StringBuffer buf = new StringBuffer();
        if(list != null)
        {
            for(int i=0;i<list.size();i++)
                buf.append(" \""+list.get(i)+"\"");
            
            return buf.toString();
        }
        else
        {
            return "";
        }
    }
    
    /**
     * Discards whatever both tabs hold and loads a fresh default resource for 7. Its user-defined
     * data carries start, stop and agent command lines chosen by appType.
     */
    public void setDefaultAppResource(int appType)
    {
        String start = "";
        String stop = "";
        String agent = "";
        String lic = "";
        
        String startParam = "";
        String stopParam = "";
        String agentParam = "";
        
        StructResBase res = ResPanelManager.get_resourceDefaultParam(7);
        StructResUserDefData userDefine = new StructResUserDefData();
        res.setPrivateData(userDefine, (byte)7);
        
        // Fixed agent defaults: restart count 3 and timeout 20.
        userDefine.setAgentRestartCnt((byte)3);
        userDefine.setAgentTimeOut((short)20);
        
        switch(appType)
        {
        case 1:
            {
                start = "ora_start.sh";
                stop = "ora_stop.sh";
                agent = "ag_oracle.bin";
                // Case 1 reads positions 0, 1 and 2, so the list needs at least three entries.
                // Arguments come out in the order 0, 2, 1. An empty entry 2 becomes an empty
                // quoted argument, so entry 1 stays third: for x, y and an empty string the result
                // is "x" "" "y".
                agentParam+= " \"" + defaultParam.get(0) + "\"";
                if (!ResString.isNull(defaultParam.get(2)))
                {
                    agentParam += " \"" + defaultParam.get(2) + "\"" + " \"" + defaultParam.get(1) + "\"";
                }
                else
                {
                    agentParam += " \"\"" + " \"" + defaultParam.get(1) + "\"";
                }
            }
            break;
        case 2:
            {
            	start = "syb_start.sh";
                stop = "syb_stop.sh";
                agent = "ag_sybase.bin";
            }
            break;
        case 3:
            {
            	start = "informix_start.sh";
                stop = "informix_stop.sh";
                agent = "ag_informix.bin";
            }
            break;
        case 4:
            {
            	start = "db2_start.sh";
                stop = "db2_stop.sh";
                agent = "ag_db2.bin";
            }
            break;
        case 5:
            {
            	start = "nfs_start.sh";
                stop = "nfs_stop.sh";
                agent = "ag_nfs.bin";
            }
            break;
        case 6:
            {
            	start = "smb_start.sh";
                stop = "smb_stop.sh";
                agent = "ag_smb.bin";
            }
            break;
        case 7:
            {
            	start = "apache_start.sh";
                stop = "apache_stop.sh";
                agent = "ag_apache.bin";
            }
            break;
        case 8:
        	// Case 8 chooses between two script sets according to a product check in ResProduct.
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
            {
            	start = "postgre_start.sh";
                stop = "postgre_stop.sh";
                agent = "ag_postgre.sh";
            }
            break;
        case 13:
            {
                start = "tomcat_start.sh";
                stop = "tomcat_stop.sh";
                agent = "ag_tomcat.sh";
            }
            break;
        case 14:
            {
            	start = "notes_start.sh";
                stop = "notes_stop.sh";
                agent = "ag_notes.bin";
            }
            break;
        case 15:
        	{
        		// Case 15 sets names only when that product check holds; otherwise all three names
        		// stay empty.
        		if(ResProduct.isOEMHyteraBroadbandCore())
        		{
					start = "tmp_start.sh";
					stop = "tmp_stop.sh";
					agent = "ag_tmp.sh";
        		}
        	}	
        	break;
        case 16:
    		{
    			start = "tibero_start.sh";
        		stop = "tibero_stop.sh";
        		agent = "ag_tibero.sh";
        		// Case 16 appends entry 0 without quotes, so the list must not be empty.
        		agentParam+= " " + defaultParam.get(0);
    		}
        	break;
        case 19:
        	{
        		start = "mcs_msql_start.sh";
                stop = "mcs_msql_stop.sh";
                agent = "mcs_ag_msql.sh";
        	}
        	break;
        case 20:
        	{
        		start = "epc_msql_start.sh";
                stop = "epc_msql_stop.sh";
                agent = "epc_ag_msql.sh";
        	}
        	break;
        }
        
        // An appType that no case matches leaves all three names empty, like case 15 when its
        // check fails.
        String path = ResSys.getClusterBinPath(mResHost);
        
        // Only agentParam can already hold text here (cases 1 and 16). The start and stop lines
        // always take the whole list, and so does the agent line in every other case.
        if(ResString.isNull(startParam)) startParam = listToString(defaultParam);
        if(ResString.isNull(stopParam)) stopParam = listToString(defaultParam);
        if(ResString.isNull(agentParam)) agentParam = listToString(defaultParam);
        
        // Each command line is the quoted path joined directly to the script name, followed by its
        // arguments. For path /p/, script s.sh and a list holding a, the result is "/p/s.sh" "a".
        startParam ="\""+path+start+"\"" + startParam ;
        stopParam = "\""+path+stop+"\"" + stopParam;
        agentParam = "\""+path+agent+"\"" + agentParam;
        
        // A script whose name stayed empty is stored as an empty string, not as a quoted bare
        // path.
        userDefine.setStartScript(ResString.isNull(start)?"":startParam);
        userDefine.setStopScript(ResString.isNull(stop)?"":stopParam);
        userDefine.setAgentScript(ResString.isNull(agent)?"":agentParam);
        userDefine.setAgentLicense(lic);
        userDefine.setScriptType((byte)15);
        
        pnlTemplate.initResFromStruct(res, true);
        pnlParam.initResFromStruct(res);
    }

    /**
     * Writes both panels into the caller's struct, the template panel first, and returns that same
     * object.
     */
    public StructResBase getUserDefine(StructResBase res)
    {
    	pnlTemplate.saveResToStruct(res);
    	pnlParam.saveResToStruct(res);
    	
    	return res;
    }
  
    private void jbInit()
    {
        this.setLayout(new BorderLayout());
        
        pnlTemplate = new ResPanelTemplate(this, mExtOperate, m_bModify, true);
        
        pnlParam = new ResPanelResourceParam(mExtOperate, true);
        
        // Tab order matters: index 0 is the panel holding the template, which checkDataValidity
        // selects on failure. installMutiLauguage also titles the tabs by position in this order.
        tpnlMain.add(pnlMain, "User-defined Resource");        
        tpnlMain.add(pnlParam, "Resource parameter");
        
        pnlMain.setLayout(new GridBagLayout());
        
        pnlTemplate.setParamDeppendVisiable(false);
        
        switch(os)
        {
            case 0: break;
            default:
            {
            	// appType 15, 17 or 23 hides the Default button and every other type shows it;
            	// this applies only when os is non-zero.
            	switch(appType)
            	{
            	case 15: 
            	case 17: 
            	case 23: 
            		btnDefault.setVisible(false);
            		break;
            	default: 
            		btnDefault.setVisible(true);
            	}
                btnDefault.setText("Default");
                btnDefault.setActionCommand("Default");
                btnDefault.setMnemonic(KeyEvent.VK_D);
                btnDefault.setMaximumSize(ResConst.DIM_WIZARD_BUTTON_MAX_SIZE);
                btnDefault.setMinimumSize(ResConst.DIM_WIZARD_BUTTON_MIN_SIZE);
                btnDefault.setPreferredSize(ResConst.DIM_WIZARD_BUTTON_PRE_SIZE);
            }
            break;
        }
        
        btnOk.setText("OK");
        btnOk.setActionCommand("OK");
        btnOk.setMnemonic(KeyEvent.VK_O);
        
        btnCancel.setText("Cancel");
        btnCancel.setActionCommand("Cancel");
        btnCancel.setMnemonic(KeyEvent.VK_C);
        
        btnOk.setMaximumSize(ResConst.DIM_WIZARD_BUTTON_MAX_SIZE);
            btnOk.setMinimumSize(ResConst.DIM_WIZARD_BUTTON_MIN_SIZE);
            btnOk.setPreferredSize(ResConst.DIM_WIZARD_BUTTON_PRE_SIZE);
            
            btnCancel.setMaximumSize(ResConst.DIM_WIZARD_BUTTON_MAX_SIZE);
            btnCancel.setMinimumSize(ResConst.DIM_WIZARD_BUTTON_MIN_SIZE);
            btnCancel.setPreferredSize(ResConst.DIM_WIZARD_BUTTON_PRE_SIZE);
        
        pnlMain.add(pnlTemplate, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
            , GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(0, 8, 0, 5), 0, 0));
            
	        // The Default button sits right-aligned below the template, but only when os is
	        // non-zero and isRecvWizard is false.
	        if(os != 0 && !isRecvWizard)
	        {
	        	pnlMain.add(btnDefault, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
	   	                , GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 12), 0, 0));
	        }
        
        JPanel pnlButton = new JPanel();
	        
	        pnlButton.setLayout(new GridBagLayout());
	        // An empty panel with horizontal weight 1 in column 0 takes the spare width, which
	        // pushes OK and Cancel to the right.
	        pnlButton.add(new JPanel(), new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
	                , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
	        pnlButton.add(btnOk, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
	                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
	        pnlButton.add(btnCancel, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
	                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
	        
	    this.add(tpnlMain, BorderLayout.CENTER);
	    this.add(pnlButton, BorderLayout.SOUTH);
	    // Empty panels on the east and west sides act as margins around the tabs.
	    this.add((JPanel)ResComponentFactory.getComponent(JPanel.class), BorderLayout.EAST);
	    this.add((JPanel)ResComponentFactory.getComponent(JPanel.class), BorderLayout.WEST);
    }

    private void initEvent()
    {
        // One listener serves all three buttons and dispatches on the event source.
        SymActionListener symAction = new SymActionListener();
        btnOk.addActionListener(symAction);
        btnCancel.addActionListener(symAction);
        btnDefault.addActionListener(symAction);
    }

    private void installMutiLauguage()
    {
        Object[][] list = 
        {
            {this, "DLG_USER_DEFINED_RESOURCE_TITLE"},
            {btnDefault, "WIZARD_APPLICATION_BTN_NT_DEFAULT"},
            {btnOk, "BTN_OK"},
            {btnCancel, "BTN_CANCEL"}
        };
        ResLanguageTools.installMultiLanguage(list);
        Object[] tpList = 
        {
            "TABBED_PANE_RESOURCE_USER_DEFINE_RES", "TABBED_PANE_RESOURCE_PARAM"
        };
        // Tab titles are applied by position, matching the order in which jbInit added the tabs.
        ResLanguageTools.installTabbedPanelTitleMultiLanguage(tpnlMain, tpList);
    }
    
    private void btnDefault_actionPerformed(ActionEvent e)
    {
        setDefaultAppResource(appType);
    }

    /**
     * Like getUserDefine, but writes into a new default struct for 7, so any field that neither
     * panel writes keeps its default.
     */
    public StructResBase getUserDefineResource()
	{
		StructResBase res = ResPanelManager.get_resourceDefaultParam(7);
		
		pnlTemplate.saveResToStruct(res);
		pnlParam.saveResToStruct(res);
		
		return res;
	}
    
    class SymActionListener implements ActionListener
    {
        @Override
        public void actionPerformed(ActionEvent e)
        {
            Object obj = e.getSource();
            if(obj == btnDefault)
                btnDefault_actionPerformed(e);
            else if(obj == btnOk)
            	btnOk_actionPerformed(e);
            else if(obj == btnCancel)
            	btnCancel_actionPerformed(e);
        }
    }

	public String getHelpPageName(Object source)
	{
		return null;
	}
	
	public void btnCancel_actionPerformed(ActionEvent e)
	{
		// Cancel disposes the dialog and leaves isCancel true.
		dispose();
		setVisible(false);
		
		isCancel = true;
	}
	
	public void btnOk_actionPerformed(ActionEvent e)
	{
		// A failed check leaves the dialog open on the first tab. On success the dialog is only
		// hidden, not disposed, so the caller can still read the panels.
		if(!checkDataValidity(true)) return;
		
		setVisible(false);
			
		isCancel = false;
	}

	public boolean isCancel()
	{
		return isCancel;
	}
	
	public ResObject getAppTypeObj()
	{
		return pnlTemplate.getAppTypeObj();
	}

	@Override
	public void templateChange(int type)
	{
		// InterfaceTemplate callback: passes the new type to the parameter panel so it can refresh
		// its defaults for that type.
		pnlParam.updateDefaultParam(type);
	}
	
}
