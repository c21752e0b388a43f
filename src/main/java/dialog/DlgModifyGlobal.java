/*
 * Shows and applies the settings of a two-sided global replication job. initialize loads the job's
 * global record, the matching record of the other side, up to two local and two remote I/O
 * servers, and their current connection IDs into the tab panels. After OK passes validation, run
 * works on a new thread: buildData copies panel values into both records and the dataset
 * structures. If data binding is selected, it then sends datasets, connections, the global
 * connection, smart sync and diff verify to each present server in that order, and sends the
 * global records last. Later steps read IDs and structures filled by earlier ones, so this order
 * must hold; any failed command shows a message, re-enables OK and keeps the dialog open.
 */
package dialog;

import com.rose.swing.RDialog;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import language.GuiLanguageTools;

import panel.PanelGlobal;
import panel.PanelGlobalData;
import panel.PanelGlobalPolicy;
import panel.PanelIpAbtSrv;
import panel.PanelResIp;

import server.ClusterHostServer;
import server.IOServer;
import server.PrRawServerAsync;
import server.PrServerCmdResult;

import struct.StructHAGroupInfo;
import struct.StructJobResGlobal;
import struct.StructNewConnection;
import struct.StructResGlobal;
import struct.StructResIp;
import struct.struct_app_service_object;
import struct.struct_client_dataset;
import struct.struct_connection_status;
import struct.struct_dataset_id;
import struct.struct_dataset_rule;
import struct.struct_dif_verify;
import struct.struct_host_node;
import struct.struct_host_node_list;
import struct.struct_intelligent_sync_tech;
import struct.struct_new_global_cnn;

import sys.RoseConst;
import sys.RoseProduct;
import sys.RoseSys;

import util.RoseTools;

public class DlgModifyGlobal extends RDialog implements Runnable {

	private static final long serialVersionUID = 6868294720227973371L;
	/**
	 * Fixed size applied by the constructor; jbInit makes the dialog non-resizable, so these
	 * values decide what fits on every tab.
	 */
	private static final int originalWidth = 580;
	private static final int originalHeigth = 480;

    /**
     * Up to two servers per side. The second server of each side is null when absent, and the
     * apply steps skip it then, but localServer1 and remoteServer1 are used without null checks.
     */
    private IOServer localServer1   = null;
    private IOServer localServer2   = null;
    private IOServer remoteServer1  = null;
    private IOServer remoteServer2  = null;
    /**
     * Sent with each side's global record in execCmdGlobal, and used by execGlobalCnn as the local
     * connection name when that side has a second server.
     */
    private String jobName          = "";
    private String otherJobName     = "";
    /**
     * Baselines taken in initialize. execCmdGlobal compares the edited records with them to skip
     * sending when nothing changed, and buildData derives the new modify sign from them.
     */
    private StructResGlobal oldGlobal       = new StructResGlobal(); 
    private StructResGlobal oldOtherGlobal  = new StructResGlobal();
    /**
     * global is a clone of the job's record. otherGlobal is the other side's record object as
     * returned, while oldOtherGlobal is its clone; in preview mode both stay empty StructResGlobal
     * instances.
     */
    private StructResGlobal global			= new StructResGlobal();
    private StructResGlobal otherGlobal		= new StructResGlobal();

    /**
     * One dataset per server, prepared by buildData. In create mode only globalLocalDs1 is used,
     * and it is sent to every server in turn.
     */
    private struct_client_dataset globalLocalDs1    = null;
    private struct_client_dataset globalLocalDs2    = null;
    private struct_client_dataset globalRemoteDs1   = null;
    private struct_client_dataset globalRemoteDs2   = null;
	/**
	 * -1 means no known connection. initialize fills these from current statuses; in create mode
	 * execCmdConnect replaces them with newly created IDs; smart sync and diff verify then read
	 * them cast to short.
	 */
	private int localCnnId1     = -1;
    private int localCnnId2     = -1;
    private int remoteCnnId1    = -1;
    private int remoteCnnId2    = -1;
    private struct_connection_status localCnn1  = null;
    private struct_connection_status localCnn2  = null;
    private struct_connection_status remoteCnn1 = null;
    private struct_connection_status remoteCnn2 = null;
    /**
     * IDs returned when execCmdDataset creates datasets; they stay -1 in modify mode and are read
     * only by execCmdConnect in create mode.
     */
    private int localDsId1  = -1;
    private int localDsId2  = -1;
    private int remoteDsId1 = -1;
    private int remoteDsId2 = -1;
    /**
     * Both come from the data panel in buildData and are shared across servers: per-server fields
     * are overwritten before each send.
     */
    private StructNewConnection connParam = null;
    private struct_new_global_cnn globalCnn = null;
    
    private JPanel pnlMain = new JPanel();
    private JTabbedPane tabPane = new JTabbedPane();
    /**
     * The listener handed to the data panel ignores its events; binding changes reach the policy
     * panel through responedBindDataActionEvent.
     */
    private PanelGlobalData pnlGlobalData = new PanelGlobalData(this, new DataBindListener()); 
    private PanelGlobal pnlGlobal   = new PanelGlobal();
    /**
     * Plain container that only wraps pnlLocalPolicy for the Policy tab.
     */
    private JPanel pnlGlobalPolicy	= new JPanel();
    private PanelGlobalPolicy pnlLocalPolicy = new PanelGlobalPolicy(this);
	private PanelResIp pnlArbIp	= new PanelResIp(false);
	private PanelIpAbtSrv pnlIpAbtSrv = new PanelIpAbtSrv();
    private JButton btnOk       = new JButton();
    private JButton btnCanel    = new JButton();

    /**
     * Builds the components and fixes the size. Fields keep their defaults until initialize runs,
     * so initialize must be called before the dialog is shown.
     */
    public DlgModifyGlobal(Frame parent) {
        super(parent);
        jbInit();
        this.setSize(originalWidth, originalHeigth);
    }

    /**
     * Loads one job for viewing or editing. cluSrvId must resolve to a cluster host, because its
     * I/O server is dereferenced at once; otherCluSrvId may resolve to null, leaving localServer2
     * null.
     */
    public void initialize(int cluSrvId, int otherCluSrvId, struct_app_service_object job, StructHAGroupInfo selectGroup, 
    						StructHAGroupInfo otherGroup, boolean isPreview) {
    	String selectGrpStr	= "";
    	String otherGrpStr	= "";
    	String hostsStr		= "";
    	ClusterHostServer cluSrv		= RoseSys.getCluHostServer(cluSrvId);
    	ClusterHostServer otherCluSrv   = RoseSys.getCluHostServer(otherCluSrvId);
    	
    	// Two separate clones: oldGlobal stays untouched as the baseline, while global receives
    	// the edits.
    	oldGlobal = job.getGlobal().clone();
    	global = job.getGlobal().clone();
    	           
    	this.localServer1 = cluSrv.getIoServer();
    	hostsStr = this.localServer1.getServerName();    
    	if (otherCluSrv != null) {
    		this.localServer2 = otherCluSrv.getIoServer();
    		hostsStr += (this.localServer2 == null ? "" : " & " + this.localServer2.getServerName());
    	}
    	// Builds the label shown in the policy panel. For example, group "G1" with hosts "A" and
    	// "B" gives "G1(A & B)"; a null group gives "Group#(A & B)".
    	selectGrpStr += (selectGroup == null ? "Group#" : selectGroup.getGroupName());
    	selectGrpStr += "(" + hostsStr + ")"; // get group info
    	
    	// Remote servers come from the remote host IDs at indexes 0 and 1 of the record. hostsStr
    	// is reassigned here, so it now holds only remote server names for the other group label.
    	if (this.global.isValidRemoteHostId(0)) {
    		this.remoteServer1 = RoseSys.getIoServerByHostId(this.global.getRemoteHostIdByIndex(0));
    	}
		hostsStr = (null == this.remoteServer1 ? "" : this.remoteServer1.getServerName());
		if (this.global.isValidRemoteHostId(1)) {
			this.remoteServer2 = RoseSys.getIoServerByHostId(this.global.getRemoteHostIdByIndex(1));
			hostsStr += (this.remoteServer2 == null ? "" : " & " + this.remoteServer2.getServerName());
		}
		otherGrpStr += (otherGroup == null ? "Group#" : otherGroup.getGroupName());
		otherGrpStr += "(" + hostsStr + ")"; // get other group info
		
        this.jobName = job.getName();
        if (!isPreview) { // the other side global is only loaded outside preview mode
            // The lookup uses remoteServer1 as found above, so that server must be set outside
            // preview mode.
            StructJobResGlobal otherJobGlobal = RoseSys.getOtherSideGlobal(this.remoteServer1, this.global);
            this.oldOtherGlobal = otherJobGlobal.getGlobal().clone();
            this.otherGlobal = otherJobGlobal.getGlobal();
            this.otherJobName = otherJobGlobal.getJobName();  
        }
        
        // update local & remote connection id & status
        String globalGuidStr = this.global.getGuid().getGuidString();
        this.localCnn1  = RoseSys.getGlobalCnnStatus(globalGuidStr, this.localServer1);
        this.localCnn2  = RoseSys.getGlobalCnnStatus(globalGuidStr, this.localServer2);
        this.remoteCnn1	= RoseSys.getGlobalCnnStatus(globalGuidStr, this.remoteServer1);
        this.remoteCnn2	= RoseSys.getGlobalCnnStatus(globalGuidStr, this.remoteServer2);
        if (null != this.localCnn1) {
        	this.localCnnId1    = this.localCnn1.getConnectID();
        }
        if (null != this.localCnn2) {
        	this.localCnnId2    = this.localCnn2.getConnectID();
        }
        if (null != this.remoteCnn1) {
        	this.remoteCnnId1    = this.remoteCnn1.getConnectID();
        }
        if (null != this.remoteCnn2) {
        	this.remoteCnnId2    = this.remoteCnn2.getConnectID();
        }
        
        // Fills the General and Policy tabs; the policy panel gets both group labels to name its
        // two sides.
        pnlGlobal.updateData(this.global); // global
        pnlLocalPolicy.updateData(this.global, selectGrpStr, otherGrpStr); // local policy and remote policy
        
		pnlArbIp.setData(this.global.getArbitralIp()); // arbitration IP
		
		// The arbitration server port is shown as decimal text; buildData later parses it back
		// with Short.valueOf.
		pnlIpAbtSrv.setUseIpAbtSrv(this.global.isUseIpAbtSrv()); 
		pnlIpAbtSrv.setAbtIP(this.global.getAbtSrvIp().getIpString());
		pnlIpAbtSrv.setAbtPort(String.valueOf(this.global.getAbtSrvPort()));
		
        // The data panel gets both cluster host IDs, the job and the I/O ID of localServer1 to
        // load its own state.
        pnlGlobalData.initData(cluSrvId, otherCluSrvId, job, this.localServer1.get_server_io_id());
        // Preview disables every panel and OK, so run cannot start; Cancel stays enabled to close
        // the dialog.
        if (isPreview) {
        	this.setEnableState(false);
            this.setTitle(GuiLanguageTools.getResource("DLG_TITLE_PREVIEW_GLOBAL"));
        }
        else {
            this.setTitle(GuiLanguageTools.getResource("DLG_TITLE_MODIFY_GLOBAL"));
        }
    }
    
    /**
     * Enables the policy panel's connection-related controls only while data binding is selected,
     * and disables them otherwise.
     */
    public void responedBindDataActionEvent(boolean isSelected) {
    	pnlLocalPolicy.setAboutConnectionComponentsEnbale(isSelected);
    }

    /**
     * Lays out four tabs (General, Data, Policy, Other) above a button row. The -1 grid positions
     * are GridBagConstraints.RELATIVE, and a gridwidth of 0 is REMAINDER, which ends the current
     * row. The English title set here is replaced in initialize.
     */
    void jbInit() {
        setTitle("Modify Global");
        setResizable(false);
        setVisible(false);
        this.getContentPane().add("Center", pnlMain);
        
        SymActionListener listener;
        listener = new SymActionListener();
        btnOk.setText(GuiLanguageTools.getResource("BTN_OK"));
        btnOk.addActionListener(listener);
        btnCanel.setText(GuiLanguageTools.getResource("BTN_CANCEL"));
        btnCanel.addActionListener(listener);
        
        pnlMain.setLayout(new GridBagLayout());
        // The tab pane spans a full row and takes all extra space, so it grows with the dialog's
        // content area.
        pnlMain.add(tabPane, new GridBagConstraints(-1, -1, 0, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(10, 5, 0, 5), 0, 0));
        tabPane.add(pnlGlobal, GuiLanguageTools.getResource("TABTITLE_GENERAL"));
        tabPane.add(pnlGlobalData, GuiLanguageTools.getResource("TABTITLE_DATA"));
        tabPane.add(pnlGlobalPolicy, GuiLanguageTools.getResource("TABTITLE_POLICY"));
        // The arbitration IP panel is used only for entry here, so its probe control is hidden.
        pnlArbIp.setStartProbeVisible(false); 
        JPanel pnl = new JPanel();
        pnl.setLayout(new GridBagLayout());
        pnl.add(pnlArbIp, new GridBagConstraints(-1, -1, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(4, 10, 0, 10), 0, 0));
        pnl.add(pnlIpAbtSrv, new GridBagConstraints(-1, -1, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(4, 10, 0, 10), 0, 0));
        // Empty filler with weight 1.0 on both axes pushes the two IP panels to the top of the
        // Other tab.
        pnl.add(new JPanel(), new GridBagConstraints(-1, -1, 0, 0, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(4, 10, 0, 10), 0, 0));
        tabPane.add(pnl, GuiLanguageTools.getResource("TABTITLE_OTHER"));

        pnlGlobalPolicy.setLayout(new GridBagLayout());
        pnlGlobalPolicy.add(pnlLocalPolicy, new GridBagConstraints(-1, -1, 0, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        
        // Filler row between the tabs and the buttons.
        pnlMain.add(new JPanel(), new GridBagConstraints(-1, -1, 0, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        // Horizontal filler with weightx 1.0 takes the spare width, so OK and Cancel sit at the
        // right; Cancel's REMAINDER width ends the row.
        pnlMain.add(new JPanel(), new GridBagConstraints(-1, -1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        pnlMain.add(btnOk, new GridBagConstraints(-1, -1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 5, 10, 10), 0, 0));
        pnlMain.add(btnCanel, new GridBagConstraints(-1, -1, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 5, 10, 10), 0, 0));
    }
    
    /**
     * Checks only the two panels on the Other tab. A false result makes ActionOfBtnOK return with
     * no command sent and the dialog still open.
     */
    private boolean CheckValid() {
    	if (!pnlArbIp.isDataValid() || !pnlIpAbtSrv.isDataValid()) {
    		return false;
		}
		return true;
    }
    
	/**
	 * Cancel is left out on purpose, so a preview dialog can still be closed.
	 */
	private void setEnableState(boolean isEnable) {
        pnlGlobal.setEnableState(isEnable);
        pnlGlobalData.setEnableState(isEnable);
        pnlLocalPolicy.setEnableState(isEnable);
        pnlArbIp.setEnabled(isEnable);
        pnlIpAbtSrv.setEnabled(isEnable);
        btnOk.setEnabled(isEnable);
	}
	
    /**
     * Sends each button click to its handler by comparing the event source with the two button
     * fields.
     */
    private class SymActionListener implements ActionListener {
        public void actionPerformed(ActionEvent e){
            Object source = e.getSource();
            if (source == btnOk) { ActionOfBtnOK(); }
            else if (source == btnCanel) { ActionOfBtnCanel(); }
        }
    }
    /**
     * After validation passes, the apply work runs on a new thread with this dialog as its
     * Runnable; run disables OK itself as its first step.
     */
    private void ActionOfBtnOK() {
        boolean isValid = this.CheckValid();
        if (!isValid) { 
        	return;
        }
        
        new Thread(this).start(); // start handle
    }
    
    /**
     * Closes without sending any command to a server.
     */
    private void ActionOfBtnCanel() {
        this.dispose();
    }
    
    /**
     * Copies every panel value into global, otherGlobal, the datasets, connParam and globalCnn. It
     * must run before any exec step, because those steps only read what it fills.
     */
    private void buildData() {
    	// The General panel writes into both records; the policy panel is built twice, with true
    	// for the local record and false for the other side.
    	this.pnlGlobal.buildData(this.global, otherGlobal); // global infos
    	this.pnlLocalPolicy.buildData(this.global, true); // build local policy
    	this.pnlLocalPolicy.buildData(this.otherGlobal, false); // build other policy
    	// The same binding and verify flags go into both records, so the two sides stay alike.
    	this.global.setRepConn(this.pnlGlobalData.isBindData());// for global info object
    	this.global.setSwitchVerify(this.pnlGlobalData.isSwitchVerify());
    	this.global.setBringInVerify(this.pnlGlobalData.isBringVerify());
    	this.otherGlobal.setRepConn(this.pnlGlobalData.isBindData());// for global info object
    	this.otherGlobal.setSwitchVerify(this.pnlGlobalData.isSwitchVerify());
    	this.otherGlobal.setBringInVerify(this.pnlGlobalData.isBringVerify());
    	
    	// Both sides get one common sign, one above the larger old value. For example, old signs 5
    	// and 7 give 8 for both records.
    	int modSign = Math.max(this.oldGlobal.getModifySign(), this.oldOtherGlobal.getModifySign()) + 1;
    	this.global.setModifySign(modSign);
    	this.otherGlobal.setModifySign(modSign);
    	
    	// get global dataset
        this.globalLocalDs1 = RoseSys.getGlobalDataset(this.global.getGuid().getGuidString(), this.localServer1);
        // A missing dataset is replaced with an empty one before the data panel fills it, so
        // globalLocalDs1 is never null after this.
        if (this.globalLocalDs1 == null) {
        	this.globalLocalDs1 = new struct_client_dataset(); 
        }
        this.pnlGlobalData.buildDataset(this.globalLocalDs1);
        // fill shared disk flag
        this.localServer1.setShareDiskFlag(this.globalLocalDs1, this.global.getGuid());

        // Only in modify mode are all four datasets prepared; in create mode execCmdDataset reuses
        // globalLocalDs1 for every server.
        if (this.pnlGlobalData.isDataModify()) { // only modify existing datasets
        	// construct datasets for each knee of data replication
        	this.globalLocalDs2 = RoseSys.getGlobalDataset(this.global.getGuid().getGuidString(), this.localServer2);
        	this.globalRemoteDs1 = RoseSys.getGlobalDataset(this.global.getGuid().getGuidString(), this.remoteServer1);
        	this.globalRemoteDs2 = RoseSys.getGlobalDataset(this.global.getGuid().getGuidString(), this.remoteServer2);
        	
            this.pnlGlobalData.buildDataset(globalLocalDs2);
            this.pnlGlobalData.buildDataset(globalRemoteDs1);
            this.pnlGlobalData.buildDataset(globalRemoteDs2);
            // For a present server, a null dataset is replaced with an empty one and gets its
            // shared-disk flag. For an absent second server the field stays null, and
            // execCmdDataset skips it.
            if (null != this.localServer2) { // this may be a standalone server
                if (this.globalLocalDs2 == null) {
                	this.globalLocalDs2 = new struct_client_dataset(); 
                }
                this.localServer2.setShareDiskFlag(this.globalLocalDs2, this.global.getGuid());
            }
            if (null != this.remoteServer1) {
                if (this.globalRemoteDs1 == null) {
                	this.globalRemoteDs1 = new struct_client_dataset(); 
                }
                this.remoteServer1.setShareDiskFlag(this.globalRemoteDs1, this.global.getGuid());
            }
            if (null != this.remoteServer2) {
                if (this.globalRemoteDs2 == null) {
                	this.globalRemoteDs2 = new struct_client_dataset(); 
                }
                this.remoteServer2.setShareDiskFlag(this.globalRemoteDs2, this.global.getGuid());
            }
        }

        // build global connect
        this.globalCnn = this.pnlGlobalData.getGlobalCnn();
        
        // build connection information
        connParam = this.pnlGlobalData.getConnParam();
        // arbitral IP
        StructResIp resIp = new StructResIp();
        // One StructResIp object is set on both records, so both sides carry the same arbitration
        // IP.
        this.pnlArbIp.buildData(resIp);
        this.global.setArbitralIp(resIp);
        this.otherGlobal.setArbitralIp(resIp);
        
        // arbitration server info
        String abtIp	= this.pnlIpAbtSrv.getAbtIP();
		// Short.valueOf throws NumberFormatException for text that is not an integer within
		// -32768..32767; on the OK path pnlIpAbtSrv.isDataValid has run before this.
		short abtPort	= Short.valueOf(this.pnlIpAbtSrv.getAbtPort());
        
		this.global.setUseIpAbtSrv(this.pnlIpAbtSrv.isUseIpAbtSrv()); 
		this.global.setAbtSrvIp(abtIp);
		this.global.setAbtSrvPort(abtPort);
		this.otherGlobal.setUseIpAbtSrv(this.pnlIpAbtSrv.isUseIpAbtSrv());
		this.otherGlobal.setAbtSrvIp(abtIp);
		this.otherGlobal.setAbtSrvPort(abtPort);
    }
    
    /**
     * Runs last from run. It returns true without sending anything when both records equal their
     * baselines.
     */
    private boolean execCmdGlobal() {
    	// update local job
    	if (this.oldGlobal.isEqual(this.global) && this.oldOtherGlobal.isEqual(this.otherGlobal)) {
    		return true;
		}
        StructJobResGlobal jobResGlobal = new StructJobResGlobal();
        jobResGlobal.setJobName(this.jobName);
        jobResGlobal.setGlobal(this.global);
        // Code 2465 carries the job name and record. The local side goes to localServer1 and the
        // other side to remoteServer1 only. If the local send succeeds and the remote one fails,
        // no undo is sent for the local change.
        PrServerCmdResult out = PrRawServerAsync.exec_server_cmd(
        		2465, jobResGlobal, true, this.localServer1, false);
        int ret = out.getError();
        if (0 != ret) {
        	Dlg.showMessage(this, "Modify Global Info failed. ", ret, 
        			language.GuiLanguage.msgbox_title_error, 0);
            return false;
        }
        
        // update remote job
        StructJobResGlobal otherJobGlobal = new StructJobResGlobal();
        otherJobGlobal.setJobName(this.otherJobName);
        otherJobGlobal.setGlobal(this.otherGlobal);
        out = PrRawServerAsync.exec_server_cmd(
        		2465, otherJobGlobal, true, this.remoteServer1, false);
        ret = out.getError();
        if (0 != ret) {
        	Dlg.showMessage(this, "Modify Global Info failed. ", ret, 
        			language.GuiLanguage.msgbox_title_error, 0);
            return false;
        }
        
    	return true;
    }
    
    /**
     * In modify mode, each present server gets code 34 with its own dataset. In create mode,
     * globalLocalDs1 is sent with code 33 to each server, and each returned dataset ID is kept for
     * execCmdConnect.
     */
    private boolean execCmdDataset() {
        PrServerCmdResult out = null;
        int ret = 0;
        if (this.pnlGlobalData.isDataModify()) {
        	// Modify mode with unchanged datasets sends nothing and lets run go on.
        	if (!this.pnlGlobalData.isDatasetChanged()) {
        		return true;
			}
            out = PrRawServerAsync.exec_server_cmd(
            		34, globalLocalDs1, true, this.localServer1, false);
            ret = out.getError(); 
            if (0 != ret) {
            	Dlg.showMessage(this, "Modify remote dataset failed. ", ret, 
            			language.GuiLanguage.msgbox_title_error, 0);
                return false;
            }
            
            // The second local server is optional; remoteServer1 just below is sent without a null
            // check.
            if (null != this.localServer2) {
                out = PrRawServerAsync.exec_server_cmd(
                		34, globalLocalDs2, true, this.localServer2, false);
                ret = out.getError(); 
                if (0 != ret) {
                	Dlg.showMessage(this, "Modify remote dataset failed. ", ret, 
                			language.GuiLanguage.msgbox_title_error, 0);
                    return false;
                }
            }
            
            out = PrRawServerAsync.exec_server_cmd(
            		34, globalRemoteDs1, true, this.remoteServer1, false);
            ret = out.getError(); 
            if (0 != ret) {
            	Dlg.showMessage(this, "Modify remote dataset failed. ", ret, 
            			language.GuiLanguage.msgbox_title_error, 0);
                return false;
            }
            
            if (null != this.remoteServer2) {
                out = PrRawServerAsync.exec_server_cmd(
                		34, globalRemoteDs2, true, this.remoteServer2, false);
                ret = out.getError(); 
                if (0 != ret) {
                	Dlg.showMessage(this, "Modify remote dataset failed. ", ret, 
                			language.GuiLanguage.msgbox_title_error, 0);
                    return false;
                }
            }
        }
        else {
            // In create mode, localJob's disk list feeds the shared-disk flags on all four servers
            // when the resource manager module is off.
            struct_app_service_object localJob = RoseSys.getJobByGlobalGuid(
            		this.global.getGuid().getGuidString(), this.localServer1);
            // Server type 1 selects the Linux form of the disk flags; this value is recomputed for
            // remoteServer1 and reused for remoteServer2.
            boolean isOsLinux = this.localServer1.get_server_type() == 1; 
        	// The same dataset object is sent to every server, so its flags are cleared and
        	// refilled for each target; without the clear, flags set for an earlier server would
        	// stay in place.
        	struct_dataset_rule.clearShareDiskFlag(globalLocalDs1.getDRVector());
	        if (RoseConst.SUPPORT_RESMGR_MODULE) {
	        	// fill shared disk flag
	            this.localServer1.setShareDiskFlag(globalLocalDs1, this.global.getGuid());
	        }
	        else {
	        	struct_dataset_rule.setShareDiskFlag(globalLocalDs1.getDRVector(), 
	            		localJob.getDiskRes().getDiskList(), isOsLinux);
	        }
        	
            out = PrRawServerAsync.exec_server_cmd(
            		33, globalLocalDs1, true, this.localServer1, false);
            ret = out.getError(); 
            if (0 != ret) {
            	Dlg.showMessage(this, "Create remote dataset failed. ", ret, 
            			language.GuiLanguage.msgbox_title_error, 0);
                return false;
            }
            // The reply object is expected to be a struct_dataset_id; its ID becomes the dataset
            // that this server's connection uses.
            struct_dataset_id RepDatasetID = (struct_dataset_id)out.getObject();
            this.localDsId1 = RepDatasetID.getID();
            if (null != this.localServer2) {
                struct_dataset_rule.clearShareDiskFlag(globalLocalDs1.getDRVector());
		        if (RoseConst.SUPPORT_RESMGR_MODULE) {
		        	// fill shared disk flag
		            this.localServer2.setShareDiskFlag(globalLocalDs1, this.global.getGuid());
		        }
		        else {
			        struct_dataset_rule.setShareDiskFlag(globalLocalDs1.getDRVector(), 
			            		localJob.getDiskRes().getDiskList(), isOsLinux);
		        }
            	
                out = PrRawServerAsync.exec_server_cmd(
                		33, globalLocalDs1, true, this.localServer2, false);
                ret = out.getError(); 
                if (0 != ret) {
                	Dlg.showMessage(this, "Create remote dataset failed. ", ret, 
                			language.GuiLanguage.msgbox_title_error, 0);
                    return false;
                }
                RepDatasetID = (struct_dataset_id)out.getObject();
                this.localDsId2 = RepDatasetID.getID();
            }
            
            isOsLinux = this.remoteServer1.get_server_type() == 1; 
            // For remote servers, the resource manager branch takes the GUID from the job found on
            // remoteServer1 rather than from global.
            struct_app_service_object remoteJob = RoseSys.getJobByGlobalGuid(
            		this.global.getGuid().getGuidString(), this.remoteServer1);
        	struct_dataset_rule.clearShareDiskFlag(globalLocalDs1.getDRVector());
	        if (RoseConst.SUPPORT_RESMGR_MODULE) {
	        	// fill shared disk flag
	            this.remoteServer1.setShareDiskFlag(globalLocalDs1, remoteJob.getGlobal().getGuid());
	        }
	        else {
	        	struct_dataset_rule.setShareDiskFlag(globalLocalDs1.getDRVector(), 
	            		localJob.getDiskRes().getDiskList(), isOsLinux);
	        }
        	
            out = PrRawServerAsync.exec_server_cmd(
            		33, globalLocalDs1, true, this.remoteServer1, false);
            ret = out.getError(); 
            if (0 != ret) {
            	Dlg.showMessage(this, "Create remote dataset failed. ", ret, 
            			language.GuiLanguage.msgbox_title_error, 0);
                return false;
            }
            RepDatasetID = (struct_dataset_id)out.getObject();
            this.remoteDsId1 = RepDatasetID.getID();
            if (null != this.remoteServer2) {
                struct_dataset_rule.clearShareDiskFlag(globalLocalDs1.getDRVector());
		        if (RoseConst.SUPPORT_RESMGR_MODULE) {
		        	// fill shared disk flag
		            this.remoteServer2.setShareDiskFlag(globalLocalDs1, remoteJob.getGlobal().getGuid());
		        }
		        else {
			        struct_dataset_rule.setShareDiskFlag(globalLocalDs1.getDRVector(), 
			            		localJob.getDiskRes().getDiskList(), isOsLinux);
		        }
            	
                out = PrRawServerAsync.exec_server_cmd(
                		33, globalLocalDs1, true, this.remoteServer2, false);
                ret = out.getError(); 
                if (0 != ret) {
                	Dlg.showMessage(this, "Create remote dataset failed. ", ret, 
                			language.GuiLanguage.msgbox_title_error, 0);
                    return false;
                }
                RepDatasetID = (struct_dataset_id)out.getObject();
                this.remoteDsId2 = RepDatasetID.getID();
            }
        }
        
        return true;
    }
    
    /**
     * Create mode builds a connection from each server to every server on the other side. Modify
     * mode resends connParam to each present server under its existing connection ID, but only
     * when the connection info changed.
     */
    private boolean execCmdConnect() {
        ArrayList<Integer> srvIdList = new ArrayList<Integer>();
        
        if (!this.pnlGlobalData.isDataModify()) { // full create mode
	        // In create mode the connection and its dataset are both named with the lower-cased
	        // GUID, and ID -1 leaves the number to the server.
	        connParam.setIsLocal(false);
	        connParam.setConnectionID(-1);
	        connParam.setConnectionName(this.global.getGuid().getGuidString().toLowerCase());
	        connParam.setDatasetName(this.global.getGuid().getGuidString().toLowerCase());
	        String guidString = this.global.getGuid().getGuidString().toLowerCase();
	        
	        // local connection: this -> all other servers
	        srvIdList.add(this.remoteServer1.get_server_io_id());
            if (null != this.remoteServer2) {
            	srvIdList.add(this.remoteServer2.get_server_io_id());
            }
	        if (!this.constructRemoteConnectionToSrv(this.localServer1, this.localDsId1, srvIdList)) { 
	            return false;
            }
            // The new ID is found by polling for the GUID-named connection and then used by smart
            // sync and diff verify.
            this.localCnnId1 = this.getNewCnnId(this.localServer1, guidString);
            if (null != this.localServer2) {
                if (!this.constructRemoteConnectionToSrv(this.localServer2, this.localDsId2, srvIdList)) {
                    return false;
                }
                this.localCnnId2 = this.getNewCnnId(this.localServer2, guidString);
            }
            
            // remote connection: this -> all other servers
            srvIdList.clear();
            srvIdList.add(this.localServer1.get_server_io_id());
            if (null != this.localServer2) {
            	srvIdList.add(this.localServer2.get_server_io_id());
            }
            if (!this.constructRemoteConnectionToSrv(this.remoteServer1, this.remoteDsId1, srvIdList)) {
                return false;
            }
            this.remoteCnnId1 = this.getNewCnnId(this.remoteServer1, guidString);
            if (null != this.remoteServer2) {
                if (!this.constructRemoteConnectionToSrv(this.remoteServer2, this.remoteDsId2, srvIdList)) {
                    return false;
                }
                this.remoteCnnId2 = this.getNewCnnId(this.remoteServer2, guidString);
            }
        }
        else { // modify mode
	        if (this.pnlGlobalData.isCnnInfoChanged()) {
	            // Modify mode does not update the connection ID fields; the later steps use those
	            // loaded in initialize.
	            String guidStr = this.global.getGuid().getGuidString().toLowerCase(); 
	            // this -> all
		        connParam.setConnectionID(this.getCnnId(this.localServer1, guidStr));
		        if (!this.execModifyCnn(this.localServer1, connParam)) {
		            return false;
				}
		        if (null != this.localServer2) {
			        connParam.setConnectionID(this.getCnnId(this.localServer2, guidStr));
			        if (!this.execModifyCnn(this.localServer2, connParam)) {
			            return false;
					}
				}
		        connParam.setConnectionID(this.getCnnId(this.remoteServer1, guidStr));
		        if (!this.execModifyCnn(this.remoteServer1, connParam)) {
		            return false;
				}
		        if (null != this.remoteServer2) {
			        connParam.setConnectionID(this.getCnnId(this.remoteServer2, guidStr));
			        if (!this.execModifyCnn(this.remoteServer2, connParam)) {
			            return false;
					}
				}
	        }
        }
        
        return true;
    }
    
    /**
     * Sends globalCnn to each present server: code 176 in create mode, code 179 in modify mode. It
     * returns early when modify mode has no change.
     */
    private boolean execGlobalCnn() {
    	if (this.pnlGlobalData.isDataModify() && !this.pnlGlobalData.isGlobalCnnParamChanged()) {
    		return true;
		}
    	
    	if (!this.pnlGlobalData.isDataModify()) { // construct
            // A side with a second server passes its job name as the local connection name; a
            // single-server side passes "". The same globalCnn object is reused, so the name is
            // reset before each side is sent.
            if (null != this.localServer2) { // local side 
            	this.globalCnn.setLocalCnnName(this.jobName); // tell remote cnn name
            }
            else {
            	this.globalCnn.setLocalCnnName("");
            }
            if (!this.constructGlobalCnn(this.localServer1)) { // local server 1
            	return false;
			}
            if (null != this.localServer2 && !this.constructGlobalCnn(this.localServer2)) { // local server 2			
        		return false;
			}
            
            if (null != this.remoteServer2) { // remote side 
            	this.globalCnn.setLocalCnnName(this.otherJobName); // tell remote cnn name
            }
            else {
            	this.globalCnn.setLocalCnnName("");
            }
            if (!this.constructGlobalCnn(this.remoteServer1)) { // remote server 1
            	return false;
			}
            if (null != this.remoteServer2 && !this.constructGlobalCnn(this.remoteServer2)) { // remote server 2			
        		return false;
			}
            
    	}
    	else { // modify mode, and global cnn param has been changed
            if (null != this.localServer2) { // local side 
            	this.globalCnn.setLocalCnnName(this.jobName); // tell remote cnn name
            }
            else {
            	this.globalCnn.setLocalCnnName("");
            }
            if (!this.execModifyGlobalCnn(this.localServer1)) {	
            	return false;
			}
            if (null != this.localServer2 && !this.execModifyGlobalCnn(this.localServer2)) {	
            	return false;
			}
            
            if (null != this.remoteServer2) { // remote side 
            	this.globalCnn.setLocalCnnName(this.otherJobName); // tell remote cnn name
            }
            else {
            	this.globalCnn.setLocalCnnName("");
            }
            if (!this.execModifyGlobalCnn(this.remoteServer1)) {	
            	return false;
			}
            if (null != this.remoteServer2 && !this.execModifyGlobalCnn(this.remoteServer2)) {	
            	return false;
			}
    	}
    	return true;
    }
    
	/**
	 * Reloads connection statuses and then polls the model by name. The loop body runs once, then
	 * repeats while the pre-increment counter is at most 100, giving at most 102 polls, each after
	 * sleep(40). It returns -1 if the name never appears.
	 */
	private int getNewCnnId(IOServer ioSrv, String cnnName) {
        ioSrv.get_model().load_connection_status();
        int cnnId = -1;
        int nWaitTime = 0;
        do {  // wait for update
            RoseTools.sleep(40);
            cnnId = ioSrv.get_model().get_connection_id(cnnName);
        } while (nWaitTime++ <= 100 && cnnId == -1);

        return cnnId;
    }
    
    /**
     * Reads the model's current data without reloading, and returns -1 for a null server.
     */
    private int getCnnId(IOServer ioSrv, String cnnName) {
    	int cnnId = -1;
    	if (null != ioSrv) {
	    	cnnId = ioSrv.get_model().get_connection_id(cnnName);  
    	}
    	return cnnId;
    }
    
    /**
     * Unlike the dataset and global steps, failure here is judged by isFailed, with the error code
     * taken from the same result for the message.
     */
    private boolean execModifyCnn(IOServer ioSrv, StructNewConnection conn) {
        PrServerCmdResult out = null;
        
        // modify
        out = PrRawServerAsync.exec_server_cmd(51, conn, true, ioSrv, false);
        if (out.isFailed()) {
        	Dlg.showMessage(this, "Modify cnn failed. ", out.getError(), 
        			language.GuiLanguage.msgbox_title_error, 0);
            return false;
        }
        return true;
    }
    
    /**
     * Code 176 sends the shared globalCnn, whose local connection name was set by execGlobalCnn
     * for this side.
     */
    private boolean constructGlobalCnn(IOServer ioSrv) {
        PrServerCmdResult out = null;
        
        out = PrRawServerAsync.exec_server_cmd(176, 
        		globalCnn, true, ioSrv, false);
        if (out.isFailed()) {
        	Dlg.showMessage(this, "Create global cnn failed. ", out.getError(), 
        			language.GuiLanguage.msgbox_title_error, 0);
            return false;
        }
        return true;
    }
    
    /**
     * Code 179 is the modify-mode counterpart of constructGlobalCnn; the message text on failure
     * is the same.
     */
    private boolean execModifyGlobalCnn(IOServer ioSrv) {
        PrServerCmdResult out = null;
        
        out = PrRawServerAsync.exec_server_cmd(179, 
        		globalCnn, true, ioSrv, false);
        if (out.isFailed()) {
        	Dlg.showMessage(this, "Create global cnn failed. ", out.getError(), 
        			language.GuiLanguage.msgbox_title_error, 0);
            return false;
        }
        return true;
    }
    
    /**
     * Fills the shared connParam for one source server: the group GUID, one host node per target
     * I/O ID, the dataset ID, the target lock state and no orphaned-file folder. It then sends
     * code 49, so each call overwrites the node list and dataset ID from the call before.
     */
    private boolean constructRemoteConnectionToSrv(IOServer sourceSrv, int datasetId, ArrayList<Integer> targetSrvList) {
    	connParam.setConnGroupGUID(this.global.getGuid());
        
        struct_host_node_list hostNodeList = new struct_host_node_list();
        
        for (Integer srvId : targetSrvList) {
    		// Each target ID must resolve to a server, because its model and name are read at
    		// once.
    		IOServer ioSrv = RoseSys.getIoServerById(srvId);
    		
    		struct_host_node hostNode = new struct_host_node();
            hostNode.setTargetHostIdIn(ioSrv.get_model().getServerHostIdFromSysInfo());
            hostNode.setTargetName(ioSrv.getServerName());
            
            hostNodeList.addHostNode(hostNode);
		}
        
        connParam.setHostNodeList(hostNodeList);
        connParam.setDatasetID(datasetId);
        
        connParam.setTargetLock(this.pnlGlobalData.getTagetLockStatus());
        connParam.setOrphanedFileMoveTo(null);
        
        // This command goes through RoseSys.executeIOServerCommand rather than PrRawServerAsync
        // like the other steps.
        PrServerCmdResult out = RoseSys.executeIOServerCommand(
        		49, connParam, sourceSrv);
        if (out.isFailed()) {
        	Dlg.showMessage(this, "Create remote dataset failed. ", out.getError(), 
        			language.GuiLanguage.msgbox_title_error, 0);
            return false;
        }
        return true;
    }
    
    /**
     * Skipped entirely when the product flag is 0. Also skipped in modify mode when smart sync is
     * unchanged; create mode always sends.
     */
    private boolean execCmdSmartSync() {
    	if (RoseProduct.SUPPORT_INTELLIGENT_TECH == 0) {// does not support intelligent tech module
    		return true;
		}
    	if (this.pnlGlobalData.isDataModify() && !this.pnlGlobalData.isSmartSyncChanged()) { // modify mode but haven't changed
    		return true;
		}
    	struct_intelligent_sync_tech smartSync = this.pnlGlobalData.getSmartSyncStruct();
    	
        // One struct is reused for all servers with only its connection ID rewritten. A missing
        // connection stays -1 after the short cast.
        smartSync.setCnnId((short)this.localCnnId1);
        if (!this.execSetSmartSync(this.localServer1, smartSync)) { // local
            return false;
		}
        if (null != this.localServer2) {
            smartSync.setCnnId((short)this.localCnnId2);
            if (!this.execSetSmartSync(this.localServer2, smartSync)) {
                return false;
			}          
		}

        smartSync.setCnnId((short)this.remoteCnnId1);
        if (!this.execSetSmartSync(this.remoteServer1, smartSync)) {
            return false;
		}       
        if (null != this.remoteServer2) {
            smartSync.setCnnId((short)this.remoteCnnId2);
            if (!this.execSetSmartSync(this.remoteServer2, smartSync)) {
                return false;
			}
        }
        
        return true;
    }
    
    private boolean execSetSmartSync(IOServer ioSrv, struct_intelligent_sync_tech smartSyncStruct){         
        PrServerCmdResult out = null;
        // set
        out = PrRawServerAsync.exec_server_cmd(72, smartSyncStruct, true, ioSrv, false);
        if (out.isFailed()) {
        	Dlg.showMessage(this, "Set smart sync failed. ", out.getError(), 
        			language.GuiLanguage.msgbox_title_error, 0);
            return false;
        }
        return true;
    } 
    
    /**
     * Unlike smart sync, this skips only on no change and does not depend on the mode; in create
     * mode the panel decides whether a change is reported.
     */
    private boolean execCmdDiffVerify() {
    	if (!this.pnlGlobalData.isDiffVerifyChanged()) { // haven't changed
    		return true;
		}
    	struct_dif_verify diffVerify = null;
    	
        // The panel builds a fresh struct for each connection ID, so no state carries over between
        // servers.
        diffVerify = this.pnlGlobalData.getDiffVerifyStruct((short)this.localCnnId1); 
        if (!this.execSetDiffVerify(this.localServer1, diffVerify)) { // local server 1
            return false;
		}
        if (null != this.localServer2) {
            diffVerify = this.pnlGlobalData.getDiffVerifyStruct((short)this.localCnnId2);
            if (!this.execSetDiffVerify(this.localServer2, diffVerify)) { // local server 2
                return false;
			}
        }

        diffVerify = this.pnlGlobalData.getDiffVerifyStruct((short)this.remoteCnnId1); 
        if (!this.execSetDiffVerify(this.remoteServer1, diffVerify)) { // remote server 1
            return false;
		}
        if (null != this.remoteServer2) {
            diffVerify = this.pnlGlobalData.getDiffVerifyStruct((short)this.remoteCnnId2);
            if (!this.execSetDiffVerify(this.remoteServer2, diffVerify)) { // remote server 2
                return false;
			}
        }
        
        return true;
    }
    
    /**
     * Code 74 sends the diff verify struct; failure is judged by isFailed.
     */
    private boolean execSetDiffVerify(IOServer ioSrv, struct_dif_verify difVerifyStruct){
        PrServerCmdResult out = null;
        // set
        out = PrRawServerAsync.exec_server_cmd(74, difVerifyStruct, true, ioSrv, false);
        if (out.isFailed()) {
        	Dlg.showMessage(this, "Set diff verify failed. ", out.getError(), 
        			language.GuiLanguage.msgbox_title_error, 0);
            return false;
        }
        
        return true;
    }
    
	/**
	 * Runs the apply sequence off the calling thread. Each step returns false after showing its
	 * own message; run then re-enables OK and leaves the dialog open. No undo is sent for steps
	 * that already succeeded.
	 */
	public void run() {
		this.btnOk.setEnabled(false);
		this.buildData();
		// Without data binding, only the global records are sent.
		if (this.pnlGlobalData.isBindData()) {
	        // Datasets go first because create mode needs their IDs for the connections, and the
	        // connections must exist before smart sync and diff verify can use their IDs.
	        if (!this.execCmdDataset()) { // cmd alt dataset at first
	        	this.btnOk.setEnabled(true);
	        	return;
			}
	        if (!this.execCmdConnect()) { // then cmd connect
	        	this.btnOk.setEnabled(true);
	        	return;
			}
	        if (!this.execGlobalCnn()) { // global cnn 
	        	this.btnOk.setEnabled(true);
	        	return;
			}
	        if (!this.execCmdSmartSync()) { // smart sync
	        	this.btnOk.setEnabled(true);
	        	return;
			}
    		if (!this.execCmdDiffVerify()) { // diff verify
    			this.btnOk.setEnabled(true);
        		return;
			}
		}

        if (!this.execCmdGlobal()) { // cmd alt global and job both at last
        	this.btnOk.setEnabled(true);
        	return;
		}
        // Disposes only after every step succeeded.
        this.dispose();
	}
	
	/**
	 * Passed to the data panel at construction; its handler does nothing.
	 */
	class DataBindListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {}
	}
	
	/**
	 * Ignores every action event.
	 */
	class SelectDefGrpListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {}
	}
}
