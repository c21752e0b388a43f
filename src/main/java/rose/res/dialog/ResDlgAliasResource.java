/*
 * Modal dialog that creates or edits an alias resource across two tabs, alias settings and script,
 * then sends the result to the server. The constructor builds the layout and localized texts.
 * initialize supplies the host, group and resource list, and initializeResource optionally loads
 * an existing resource and switches to modify mode. On OK, both panels are validated and written
 * into a fresh StructResBase. doResourceAsync is then run through the external operate object to
 * issue a create or modify command, and the dialog closes only when that run has set the shared
 * result to 0.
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

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import rose.base.InterfaceExtOperate;
import rose.base.ResHost;
import rose.res.panel.ResPanelAliasResource;
import rose.res.panel.ResPanelResourceScript;
import rose.res.resLanguage.ResLanguage;
import rose.res.resLanguage.ResLanguageTools;
import rose.res.struct.StructResBase;
import rose.res.struct.StructResBaseInfoList;
import rose.res.struct.StructResSysCmd;
import rose.res.struct.StructRsbGUID;
import rose.res.sys.ResConst;
import rose.res.sys.ResOperate;
import rose.res.sys.ResSys;
import rose.res.util.ResComponentFactory;
import rose.res.util.ResObject;
import rose.res.util.ResString;

public class ResDlgAliasResource extends RDialog implements InterfaceOnlineHelp {

	private static final long serialVersionUID = 1L;
	BorderLayout borderLayout = new BorderLayout();
    GridBagLayout gridBagLayout = new GridBagLayout();
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    GridBagLayout gridBagLayout2 = new GridBagLayout();
    JTabbedPane tpnlMain = (JTabbedPane)ResComponentFactory.getComponent(JTabbedPane.class);
    JPanel pnlBtn = (JPanel)ResComponentFactory.getComponent(JPanel.class);
    JButton btnCancel = (JButton)ResComponentFactory.getComponent(JButton.class);
    JButton btnOk = (JButton)ResComponentFactory.getComponent(JButton.class);
    JPanel panelApp = (JPanel)ResComponentFactory.getComponent(JPanel.class);
    JPanel pnlEast = (JPanel)ResComponentFactory.getComponent(JPanel.class);
    JPanel pnlWest = (JPanel)ResComponentFactory.getComponent(JPanel.class);
    JPanel pnlIP = (JPanel)ResComponentFactory.getComponent(JPanel.class);
    JPanel pnlIPApp = (JPanel)ResComponentFactory.getComponent(JPanel.class);
    JPanel pnlParam = (JPanel)ResComponentFactory.getComponent(JPanel.class);
    JPanel pnlParamApp = (JPanel)ResComponentFactory.getComponent(JPanel.class);

	private ResPanelAliasResource pnlAliasResource = new ResPanelAliasResource();
    private ResPanelResourceScript pnlResourceScript = new ResPanelResourceScript();
    
    /**
     * Host and group come from initialize. Without them doResourceAsync returns early and the
     * monitor check has nothing to query.
     */
    private ResHost mResHost = null;
    private InterfaceExtOperate mExtOperate = null;
    private StructRsbGUID mGroupID = null;
    /**
     * Set to true only by initializeResource, so a dialog that never loaded a resource always
     * creates a new one.
     */
    private boolean isModify = false;

    private StructResBase mResource = null;
    /**
     * Built fresh on every validated OK click and read by doResourceAsync, which sends it to the
     * server.
     */
    private StructResBase mModifyResource = null;
   
     
	/**
	 * This extOperate serves the monitor check, the async call and the help lookup; the one passed
	 * to initialize reaches only the script panel.
	 */
	public ResDlgAliasResource(Window parent, InterfaceExtOperate extOperate) {
		super(parent);
       
        mExtOperate = extOperate;
        putComponents();
	}
	

	private void putComponents() {
        
		// installMutiLauguage sets tab titles by position, so the tabs must already exist from
		// jbInit.
		jbInit();
		installMutiLauguage();
        
        SymAction symAction = new SymAction();
        btnOk.addActionListener(symAction);
        btnCancel.addActionListener(symAction);
		btnCancel.setMaximumSize(ResConst.DIM_BUTTON_MAX_SIZE);
		btnCancel.setMinimumSize(ResConst.DIM_BUTTON_MIN_SIZE);
		btnCancel.setPreferredSize(ResConst.DIM_BUTTON_PRE_SIZE);
        btnOk.setMaximumSize(ResConst.DIM_BUTTON_MAX_SIZE);
        btnOk.setMinimumSize(ResConst.DIM_BUTTON_MIN_SIZE);
        btnOk.setPreferredSize(ResConst.DIM_BUTTON_PRE_SIZE);
		// Enter triggers OK unless setAllEnable(false) later moves the default to Cancel.
		getRootPane().setDefaultButton(btnOk);
	}

	
    private void jbInit() {

		this.setResizable(false);
		this.setModal(true);
        // The size is fixed because the dialog is not resizable.
        this.setPreferredSize(new Dimension(513, 539));
        this.setSize(new Dimension(513, 539));
        // These English texts are defaults that installMutiLauguage overwrites.
        btnOk.setText("OK");
        btnOk.setActionCommand("OK");
        btnOk.setMnemonic('O');
        btnCancel.setText("Cancel");
        btnCancel.setActionCommand("Cancel");
        btnCancel.setMnemonic('C');
        this.setLayout(borderLayout);
        this.add(tpnlMain, BorderLayout.CENTER);
        this.add(pnlBtn, BorderLayout.SOUTH);
        this.add(pnlEast, BorderLayout.EAST);
        this.add(pnlWest, BorderLayout.WEST);
        tpnlMain.add(pnlIP, "Alias Resource");
        tpnlMain.add(pnlParam, "Script");
        pnlIP.setLayout(gridBagLayout1);
        pnlIP.add(pnlAliasResource, new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.CENTER,
				  GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
        // The empty filler panel takes the vertical weight, so the alias panel stays at the top of
        // the tab.
        pnlIP.add(pnlIPApp, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,GridBagConstraints.VERTICAL, new Insets(5, 5, 5, 5), 0, 0));
        pnlParam.setLayout(gridBagLayout2);
        pnlParam.add(pnlResourceScript, new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.CENTER,
 		 		     GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
        pnlParam.add(pnlParamApp, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(5, 5, 5, 5), 0, 0));
        pnlBtn.setLayout(gridBagLayout);
        // The filler panel takes all extra width and has a 195-pixel left inset, which pushes OK
        // and Cancel toward the right edge.
        pnlBtn.add(panelApp, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 195, 5, 0), 0, 0));
        pnlBtn.add(btnOk,  new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 5, 5), 0, 0));
        pnlBtn.add(btnCancel,  new GridBagConstraints(2, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 5, 10), 0, 0));
      
	}


	private void installMutiLauguage() {

		Object[][] list = {
			{this , "DLG_ALIAS_RESOURCE_TITLE"},
			{btnOk, "BTN_OK"},
			{btnCancel, "BTN_CANCEL"}
		};

		ResLanguageTools.installMultiLanguage(list);

		// The key order must match the tab order: index 0 is the alias tab and index 1 is the
		// script tab.
		Object[] tpList = {
			"TABBED_PANE_RESOURCE_ALIAS_RES",
			"TABBED_PANE_RESOURCE_SCRIPT",
		};
		ResLanguageTools.installTabbedPanelTitleMultiLanguage(tpnlMain, tpList);
	}
	

	/**
	 * Must run before initializeResource and before OK, because the monitor check and the server
	 * command use mResHost and mGroupID.
	 */
	public void initialize(ResHost resHost, InterfaceExtOperate extOperate, StructRsbGUID guid, StructResBaseInfoList resInfoList) {
		mResHost = resHost;
		mGroupID = guid;
		pnlAliasResource.initialize(resHost, mGroupID, resInfoList);
        pnlResourceScript.initialize(resHost,extOperate);
	}


	public boolean isHasMonitorInResGroup() {

		if (mExtOperate.isHasServerLogonByMonitor(mResHost, mGroupID)) {
			return true;
		}
		return false;
	}

	
	/**
	 * Always enters modify mode. If a monitor is found, everything is disabled. Otherwise the
	 * dialog is disabled only when enModify is false, and enModify true leaves the current enabled
	 * state as it is.
	 */
	public void initializeResource(StructResBase resource , boolean enModify) {
		isModify = true;
		mResource = resource;
		pnlAliasResource.initResFromStruct(resource);
        pnlResourceScript.initResFromStruct(resource);
		boolean isExistMonitor = isHasMonitorInResGroup();
        
		if (isExistMonitor) {
			setAllEnable(false);
		}
		else {
			if (!enModify) setAllEnable(enModify);
		}
	}
	
	
	private void setAllEnable(boolean enable) {
		pnlAliasResource.setAllEnable(enable);
        pnlResourceScript.setAllEnable(enable);
		btnOk.setEnabled(enable);
		// Only disabling changes the default button. Enabling does not restore OK as the default.
		if (!enable) getRootPane().setDefaultButton(btnCancel);
	}
	

	/**
	 * The alias tab is validated first, then the script tab, and the first failure selects its tab
	 * (0 or 1) and keeps the dialog open.
	 */
	private void btnOk_actionPerformed(ActionEvent event) {
		
        if (! pnlAliasResource.validateResource(isModify)) {

			tpnlMain.setSelectedIndex(0);
			return;
		}
        if (! pnlResourceScript.validateScriptParam()) {
        	
        	tpnlMain.setSelectedIndex(1);
			return;
        }
	
        mModifyResource = new StructResBase();
		pnlAliasResource.saveResToStruct(mModifyResource);
		pnlResourceScript.saveResToStruct(mModifyResource);
       
        // Set on every submitted resource, whether it is created or modified.
        mModifyResource.setRestartRelated(true);
	
		
		if (isModify) {
	 		// The id and group are copied from the original so that compare and the modify command
	 		// refer to the same resource.
	 		mModifyResource.setResourceId(mResource.getResourceId());
			mModifyResource.setResGroupGUID(mResource.getResGroupGUID());
			
			// When compare reports a match with the loaded resource, the dialog closes without any
			// server command.
			if (mModifyResource.compare(mResource)) {
				setVisible(false);
				dispose();
				return;
			}
		}
		else {
			// A new resource uses id -1 and the group given to initialize.
			mModifyResource.setResourceId(-1);
			mModifyResource.setResGroupGUID(mGroupID);
		}
			
		ResObject result = new ResObject();
		// -1 marks "not done"; only a successful doResourceAsync changes it to 0.
		result.tag_i = -1;

			  
		// The target method is named by a string, so it must stay in step with doResourceAsync's
		// name and its single ResObject parameter. The check below reads result right after this
		// call returns.
		mExtOperate.execAsyncMethod(this, this, "doResourceAsync", new Object[] { result });
		if (result.tag_i == 0) {
			setVisible(false);
			dispose();
		}
	}
	

	public void doResourceAsync(ResObject result) {
		 
	    if (mResHost == null) {
	      return;
	    }
	    
	   	ResSys.getServerName(mResHost);
	    mModifyResource.getResourceName();
	    
	    //modify resource on server
	    ResObject out = null;
	
	    // Modify sends command code 19 and create sends 18. A nonzero tag_i in the reply is passed
	    // as the error code to the failure message, and result is left at -1.
	    if (isModify) {
	    	
	        out = ResSys.executeCommand(mResHost, new StructResSysCmd(19, mModifyResource));
	        
	        if (out.tag_i != 0) {
	          ResComponentFactory.showErrorDialog(ResString.getErrorMessage(ResLanguage.msgbox_modify_resource_failed.toString(),null, out.tag_i, mResHost));
	            return;
	        }
	     }
	     else {

	    	 out = ResSys.executeCommand(mResHost, new StructResSysCmd(18, mModifyResource));
	    

	        // create resource on server
	        if (out.tag_i != 0) {
	          ResComponentFactory.showErrorDialog(ResString.getErrorMessage(ResLanguage.msgbox_create_resource_failed.toString(), null, out.tag_i, mResHost));
	            return;
	        }
	  
	    }
	   
	    // Reached only when the server command reported 0, which lets btnOk_actionPerformed close
	    // the dialog.
	    result.tag_i = 0;
	}

	
	/**
	 * Closes without validating or contacting the server.
	 */
	private void btnCancel_actionPerformed(ActionEvent event) {
		setVisible(false);
		dispose();
	}
	
	
	/**
	 * One listener serves both buttons and dispatches by comparing the event source by identity.
	 */
	class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == btnOk)
				btnOk_actionPerformed(event);
			else if (object == btnCancel)
				btnCancel_actionPerformed(event);
		}
	}


	/**
	 * The argument is ignored. Help resolves the fixed page key "2", or returns an empty string
	 * when no operate object was given.
	 */
	public String getHelpPageName(Object object) {
        
	      if (mExtOperate != null) {
	            return ResOperate.getResHelpPage(mExtOperate, "2");
	      }
	      return "";
	   
	}
}
