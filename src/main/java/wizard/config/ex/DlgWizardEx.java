/*
 * Runs a step-by-step dialog that configures a server group. Its steps are active server, standby
 * server, license, heartbeat and communication, job type, remote and local job data, one step per
 * supported resource, and a closing detail step. A single WizardManager holds every choice.
 * initPanel fills a step from the manager the first time it is reached, and updateData writes the
 * step's input back when the user moves forward. getCurrentWizardPath rebuilds the visible step
 * order from fixed lists plus the manager's current resource path. A non-null ParamLocalGroup
 * makes this the remote wizard, and finishing one wizard can open another seeded with the chosen
 * job and servers.
 */
package wizard.config.ex;

import com.rose.Interface.InterfaceOnlineHelp;
import com.rose.wizard.DlgWizardExtend;
import com.rose.wizard.InterfWizardParent;
import com.rose.wizard.WizardNavigationType;
import com.rose.wizard.WizardStepPanel;

import dialog.Dlg;

import gui.GuiImages;
import gui.GuiMain;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import language.GuiLanguage;
import language.GuiLanguageTools;

import msg.MsgCenter;
import msg.MsgClient;
import msg.MsgOut;
import msg.MsgParam;

import server.IOServer;

import sys.RoseConst;
import sys.RoseSys;
import sys.SysDefine;

import util.RoseTools;

import wizard.PanelWelcome;
import wizard.backuprestore.ex.BackupUnitObject;

public class DlgWizardEx extends DlgWizardExtend implements InterfWizardParent, MsgClient {
	private static final long serialVersionUID = 1L;
	/**
	 * Fixed step indexes for the panels shown before the resource steps; index 0 is the welcome
	 * panel.
	 */
	private static final int INDEX_SET_ACTIVE_SERVER = 1;
	private static final int INDEX_SET_STANDBY_SERVER = 2;
	private static final int INDEX_SET_LICENSE = 3;
	private static final int INDEX_SET_HBTCOM_AND_TCPCOM = 4;
	private static final int INDEX_SET_JOB_TYPE = 5;
	private static final int INDEX_SET_REMOTE_JOB_DATA = 6;
	private static final int INDEX_SET_LOCAL_JOB_DATA = 7;
	/**
	 * Added to each entry of the manager's resource path to turn it into a step index.
	 */
	private static final int INDEX_SET_RESOURCE_OFFSET = 8;
	/**
	 * Reassigned by installAllStepPanels to the index after the last resource panel. Because it is
	 * static, each newly built dialog overwrites it for every instance.
	 */
	private static int INDEX_DETAIL = 17;
	
	/**
	 * Built in the constructor rather than here, because both panels depend on whether this is the
	 * remote wizard.
	 */
	private PanelSetActiveServer setActSrvPnl;
	private PanelSetStandbyServer setStdSrvPnl;
	private PanelSetLicense setLicPnl = new PanelSetLicense(this, INDEX_SET_LICENSE); 
	private PanelHbtCom setHbtPnl = new PanelHbtCom(this, INDEX_SET_HBTCOM_AND_TCPCOM);
	/**
	 * Created in installAllStepPanels, because it needs the manager's resource wizard.
	 */
	private PanelSetJobType setJobTypePnl = null;
	private PanelSetJobData setLocalJobDataPnl = new PanelSetJobData(this, INDEX_SET_LOCAL_JOB_DATA, false);
	private PanelSetJobData setRemoteJobDataPnl = new PanelSetJobData(this, INDEX_SET_REMOTE_JOB_DATA, true);
	private PanelDetail detailPnl = null;
	private WizardManager mgr;
	/**
	 * Steps placed before and after the resource steps, filled once by initWizardPath.
	 */
	private List<Integer> beforeResPathList = new ArrayList<Integer>();
	private List<Integer> afterResPathList = new ArrayList<Integer>();
	
	public DlgWizardEx(Window parent) {
		this(parent, null);
	}
	
	/**
	 * The order is required. The manager must exist before the panels and title read it.
	 * installAllStepPanels must run before initWizardPath, because it sets INDEX_DETAIL, which the
	 * path then uses.
	 */
	public DlgWizardEx(Window parent, ParamLocalGroup param) {
		super(parent);
		initButtonLanguage();
		mgr = new WizardManager(param);
		boolean isRemoteWizard = null != param;
		setActSrvPnl = new PanelSetActiveServer(this, INDEX_SET_ACTIVE_SERVER, isRemoteWizard);
		setStdSrvPnl = new PanelSetStandbyServer(this, INDEX_SET_STANDBY_SERVER, isRemoteWizard);
		initWelcomeAndTitle();
		installAllStepPanels();
		initStandbyServerPanel();
		initWizardPath();
		setWizardImage(GuiImages.icon_wizard_main_left,
				GuiImages.icon_wizard_step_sel,
				GuiImages.icon_wizard_step_sel,
				GuiImages.icon_wizard_step_not_sel,
				GuiImages.icon_wizard_step_sel);
		showFirstStep();
		registerMsg();
		this.setNavigationLocation(10, 10);
	}

	public void setConfigData(BackupUnitObject data) {
		mgr.setConfigData(data);
	}
	
	public boolean isRecoverWizard() {
		return mgr.isRecoverWizard();
	}
	
	@Override
	protected WizardStepPanel createWizardWelcomeStepPanel() {
		PanelWelcome pnl = new PanelWelcome(this, 0);
		pnl.initialize(GuiLanguageTools.getResource("EP_TIP_PANEL_WIZARD_FIRST"),
				GuiLanguageTools.getResource("LB_PANEL_WIZARD_FIRST_TITLE"));
		return pnl;
	}
	
	/**
	 * arg is ignored, and the current step panel is cast to InterfaceOnlineHelp, so each installed
	 * step panel must implement it.
	 */
	public String getHelpPageName(Object arg) {
		InterfaceOnlineHelp panel = (InterfaceOnlineHelp)getStepPanel(currentStepIndex);
		if (null == panel) {
			return null;
		}
		
		return panel.getHelpPageName(null);
	}

	/**
	 * A non-zero heartbeat commit stops the run before the manager executes. Any non-zero result
	 * from the manager is reported as -1.
	 */
	public int executeCommand() {
		if (0 != setHbtPnl.commit()) {
			return -1;
		}
		
		int ret = mgr.execute(detailPnl);
		return ret == 0 ? 0 : -1;
	}
	
	/**
	 * Closing before finishing needs a confirmation, and only a result of 0 closes the dialog.
	 * After a finished run, the detail panel can request a remote wizard built from this run's job
	 * and servers. In recover mode the configuration data is also passed on.
	 */
	protected void releaseWizardDialog() {
		if (!wizardFinshed) {
			int ret = Dlg.showConfirm(this,
					GuiLanguageTools.getResource("MES_EXIT_NOW"),
					0, 
					GuiLanguageTools.getResource("TITLE_SNAPSHORT_NOTIC"),
					3,
					2);
			if (ret != 0) {
				return;
			}
		}
		this.dispose();
		if (wizardFinshed && detailPnl.isAutoShowRemoteWizard()) {
			DlgWizardEx dlg = new DlgWizardEx(GuiMain.instance(),
					new ParamLocalGroup(mgr.getJob(), mgr.getActSrv(), mgr.getStdSrv()));
			if (isRecoverWizard()) {
				dlg.setConfigData(mgr.getConfigData());
			}
			RoseTools.toCenter(dlg);
			dlg.setVisible(true);
		}
	}
	
	public void exitWizard() {
		mgr.logoutWithoutValidLicense();
		unRegisterMsg();
	}
	
	@Override
	protected int[] getCurrentWizardPath(WizardStepPanel pnl, int op) {
		List<Integer> list = new ArrayList<Integer>();
		int curStepIndex = getCurrentStepIndex();
		for (Integer index : beforeResPathList) {
			if (index != curStepIndex) {
				if (!mgr.isNeedSetLicense() && INDEX_SET_LICENSE == index) {
					continue;
				}
				else if (INDEX_SET_HBTCOM_AND_TCPCOM == index
						&& !mgr.isRemoteWizard()
						&& mgr.isSingleHost()) {
					continue;
				}
				else if (INDEX_SET_LOCAL_JOB_DATA == index && mgr.isSingleHost()) {
					continue;
				}
			}
			list.add(index);
		}
		
		int[] resPaths = mgr.getResCurrentPath();
		for (Integer index : resPaths) {
			list.add(index + INDEX_SET_RESOURCE_OFFSET);
		}

		list.addAll(afterResPathList);
		
		int len = list.size();
		int[] pathArr = new int[len];
		for (int i = 0; i < len; ++i) {
			pathArr[i] = list.get(i).intValue();
		}
		return pathArr;
	}
	
	/**
	 * The list navigation layout gets a taller, narrower dialog. Otherwise the width depends on
	 * whether the OS is Windows.
	 */
	@Override
	public int getDialogHight() {
		if (getNavigationType() == WizardNavigationType.NAVIGATION_LIST) {
			return 700;
		}
		return 650;
	}

	@Override
	public int getDialogWidth() {
		if (getNavigationType() == WizardNavigationType.NAVIGATION_LIST) {
			return 650;
		}
		return SysDefine.isCurOSWindows ? 780 : 820;
	}
	
	@Override
	public int initPanel(WizardStepPanel pnl, boolean isNext) {
		if (detailPnl == pnl) {
			detailPnl.initData(mgr.getDetailPanelParam(mgr.isRemoteWizard()));
			pnl.setArrived();
			return 0;
		}

		if (pnl.isArrived(false)) {
			return 0;
		}

		switch (pnl.getStepIndex()) {
		case 0:
			break;
		case INDEX_SET_ACTIVE_SERVER:
			initSetServerPanel(INDEX_SET_ACTIVE_SERVER);
			break;
		case INDEX_SET_STANDBY_SERVER:
			initSetServerPanel(INDEX_SET_STANDBY_SERVER);
			break;
		case INDEX_SET_LICENSE:
			setLicPnl.initData(mgr.getNonLicSrvList());
			break;
		case INDEX_SET_HBTCOM_AND_TCPCOM:
			// The heartbeat panel is rebuilt only when the manager flags a refresh, so edits kept
			// from an earlier visit are not overwritten.
			mgr.mappedConfigHosts();
			if (mgr.isNeedRefreshHbtComPnl()) {
				initHbtComPanel();
			}
			break;			
		case INDEX_SET_JOB_TYPE:
			mgr.updateResourceRequestedParam();
			setJobTypePnl.initData(mgr.getCurNoneRepeatServerList());
			break;
		case INDEX_SET_REMOTE_JOB_DATA:
			setRemoteJobDataPnl.initData(mgr);
			break;
		case INDEX_SET_LOCAL_JOB_DATA:
			setLocalJobDataPnl.initData(mgr);
			break;
		default:
			((PanelSetResource)pnl).initData();	
		}

		pnl.setArrived();
		return 0;
	}
	
	/**
	 * The standby list leaves out the chosen active server. In recover mode the standby panel
	 * switches to the no-server choice when the saved configuration has no standby or is
	 * single-server.
	 */
	private void initSetServerPanel(int stepIndex) {
		List<IOServer> ioSrvs = getIOServers(stepIndex);

		if (INDEX_SET_ACTIVE_SERVER == stepIndex) {
			setActSrvPnl.initData(ioSrvs, null);
		}
		else {
			setStdSrvPnl.initData(ioSrvs, mgr.getActSrv());
			if (isRecoverWizard()) {
				if (mgr.isRemoteWizard()) {// 远程主机
					if (null == mgr.getCfgRemoteStdSrv()
							|| mgr.isCfgRemoteSignleServer()) {// 远程主机单机模式
						setStdSrvPnl.setNoneServerSelMode();
					}
				}
				else {// 本地主机
					if (RoseConst.SUPPORT_SINGLE_HOST_LOCAL
						&& (null == mgr.getCfgLocalStdSrv()
								|| mgr.isCfgRemoteSignleServer())) {// 本地主机单机模式
						setStdSrvPnl.setNoneServerSelMode();
					}
				}
			}
		}
	}
	
	/**
	 * Starts from the online servers minus the excluded ones. The list is walked backwards, so
	 * removing an entry does not skip the next one. In recover mode the server saved in the
	 * configuration is moved to the front. A saved remote standby equal to the saved remote active
	 * is not promoted.
	 */
	private List<IOServer> getIOServers(int stepIndex) {
		List<IOServer> exclueSrvList = getExclueServerList(stepIndex);
		List<IOServer> ioSrvs = RoseSys.getOnlineServerList(exclueSrvList);
		if (RoseConst.isOemKorea) {
			IOServer ioSrv;
			for (int i = ioSrvs.size() - 1; i >= 0; --i) {
				ioSrv = ioSrvs.get(i);
				if (ioSrv.isCommunicationV50() || ioSrv.isCommunicationV51()) {
					ioSrvs.remove(i);
				}
			}
		}
		IOServer ioSrv = null;
		if (isRecoverWizard()) {
			if (mgr.isRemoteWizard()) {// 远程主机
				if (stepIndex == INDEX_SET_STANDBY_SERVER) {
					// 选择远程备机
					ioSrv = mgr.getCfgRemoteStdSrv() == mgr.getCfgRemoteActSrv() ? null
							: mgr.getCfgRemoteStdSrv();
				}
				else {// 选择远程主机
					ioSrv = mgr.getCfgRemoteActSrv();
				}
			} else {// 本地主机
				if (stepIndex == INDEX_SET_STANDBY_SERVER) {
					// 选择本机备机
					ioSrv = mgr.getCfgLocalStdSrv();
				} else {// 选择本机主机
					ioSrv = mgr.getCfgLocalActSrv();
				}
			}

			// 已配置的服务器排在列表首位
			if (ioSrv != null) {
				ioSrvs.remove(ioSrv);
				ioSrvs.add(0, ioSrv);
			}
		}
		
		return ioSrvs;
	}
	
	/**
	 * The remote wizard excludes the local group's servers. The standby step also excludes the
	 * chosen active server, so one server cannot fill both roles.
	 */
	private List<IOServer> getExclueServerList(int stepIndex) {
		List<IOServer> exclueSrvList = new ArrayList<IOServer>();
		if (mgr.isRemoteWizard()) {
			exclueSrvList.addAll(mgr.getLocalGroupServerList());
		}
		
		if (INDEX_SET_STANDBY_SERVER == stepIndex) {
			exclueSrvList.add(mgr.getActSrv());
		}
		
		return exclueSrvList;
	}
	
	private void initHbtComPanel() {
		if (mgr.isRemoteWizard()) {
			setHbtPnl.initRemoteWizardData(mgr);
		}
		else {
			setHbtPnl.initData(mgr);
		}
		// Clearing the flag stops initPanel from rebuilding the panel on later visits.
		mgr.setNeedRefreshHbtComPnl(false);
	}
	
	/**
	 * Moving back saves nothing. A result of Short.MAX_VALUE reports that the panel's validation
	 * failed.
	 */
	public int updateData(WizardStepPanel panel, boolean isNext) {
		if (!isNext) {
			return 0;
		}
		
		int ret = 0;
		switch (panel.getStepIndex()) {
		case INDEX_SET_ACTIVE_SERVER:
			if (setActSrvPnl.updateData()) {
				IOServer ioSrv = setActSrvPnl.getServer();
				// The servers are compared by reference. A new choice clears the arrived flags of
				// later steps so they are refilled from the new server.
				if (ioSrv != mgr.getActSrv()) {
					mgr.setActSrv(ioSrv);
					clearBackStepArrived(INDEX_SET_ACTIVE_SERVER, false);
				}
			}
			else {
				ret = Short.MAX_VALUE;
			}
			break;
		case INDEX_SET_STANDBY_SERVER:
			if (setStdSrvPnl.updateData()) {
				IOServer ioSrv = setStdSrvPnl.getServer();
				if (ioSrv != mgr.getStdSrv()) {
					mgr.setStdSrv(ioSrv);
					clearBackStepArrived(INDEX_SET_STANDBY_SERVER, false);
				}
			}
			else {
				ret = Short.MAX_VALUE;
			}
			break;
		case INDEX_SET_LICENSE:
			if (setLicPnl.updateData()) {
				// After the license step accepts its input, the manager's list of servers without
				// a license is cleared.
				mgr.clearNonLicenseServerList();
			}
			break;
		case INDEX_SET_HBTCOM_AND_TCPCOM:
			mgr.setGroupName(setHbtPnl.getGroupName());
			if (mgr.isRemoteWizard()) {
				mgr.setGlobalName(setHbtPnl.getGlobalName());
			}
			mgr.setContainsDataLink(setHbtPnl.containsDataLink());
			break;
		case INDEX_SET_JOB_TYPE:
			// Later steps are reset only if the panel accepted its input and the manager reports
			// that the job type changed.
			if (setJobTypePnl.updateData(mgr) && mgr.isJobTypeChanged()) {
				clearBackStepArrived(INDEX_SET_JOB_TYPE, false);
			}
			break;	
		case INDEX_SET_REMOTE_JOB_DATA:
			setRemoteJobDataPnl.updateData(mgr);
			break;
		case INDEX_SET_LOCAL_JOB_DATA:
			setLocalJobDataPnl.updateData(mgr);
			break;	
		default:
			if (panel instanceof PanelSetResource) {
				if (!((PanelSetResource)panel).updateData()) {
					ret = Short.MAX_VALUE;
				}
			}
		}
		
		return ret;
	}
	
	@Override
	public int getShouldDisplayStepPanel(int stepIndex, boolean isNext) {
		int index = super.getShouldDisplayStepPanel(stepIndex, isNext);
		if (isNext
			&& INDEX_SET_HBTCOM_AND_TCPCOM == index
			&& !mgr.isSingleHost()) {// 双机时设置别名
			RoseSys.setAlias(mgr.getActSrv(), mgr.getStdSrv());
		}
		
		return index;
	}

	@Override
	protected WizardStepPanel getDetailPanel() {
		// No detail panel is returned while the detail step is itself showing.
		if (getCurrentStepIndex() == INDEX_DETAIL) {
			return null;
		}
		return detailPnl;
	}
	
	private void initButtonLanguage() {
		btn_previous.setText(GuiLanguageTools.getResource("BTN_PREVIOUS"));
		btn_next.setText(GuiLanguageTools.getResource("BTN_NEXT"));
		btn_cancel.setText(GuiLanguageTools.getResource("BTN_CANCEL"));
		btn_finish.setText(GuiLanguageTools.getResource("BTN_FINSHED"));
		setCloseBtnText(GuiLanguageTools.getResource("BTN_CLOSE"));
	}
	
	private void initWelcomeAndTitle() {
		if (mgr.isRemoteWizard()) {
			this.setTitle(GuiLanguageTools.getResource("DLG_TITLE_REMOTE_WIZARD"));
			setWizardWelcomeDes(GuiLanguage.wizard_navigation_welcom.tag_s,
					GuiLanguageTools.getResource("TXT_WELCOME_REMOTE"), null);
		}
		else {
			this.setTitle(GuiLanguageTools.getResource("LB_PANEL_WIZARD_FIRST_TITLE"));
			setWizardWelcomeDes(GuiLanguage.wizard_navigation_welcom.tag_s,
		GuiLanguageTools.getResource("EP_TIP_PANEL_WIZARD_FIRST"), null);
		}
	}
	
	public void setRecovWizardWelcomeAndTitle() {
		this.setTitle(GuiLanguageTools.getResource("TXT_RECOVER_CONFIGURATION"));
	}
	
	private void installAllStepPanels() {
		PanelAdd(setActSrvPnl);
		PanelAdd(setStdSrvPnl);
		PanelAdd(setLicPnl);
		PanelAdd(setHbtPnl);
		setJobTypePnl = new PanelSetJobType(this, INDEX_SET_JOB_TYPE, mgr.getResWizard());
		PanelAdd(setJobTypePnl);
		PanelAdd(setRemoteJobDataPnl);
		PanelAdd(setLocalJobDataPnl);
		// The detail panel takes the first index after the resource panels.
		INDEX_DETAIL = installResourceStepPanels();
		detailPnl = new PanelDetail(this, mgr, INDEX_DETAIL, mgr.isRemoteWizard());
		PanelAdd(detailPnl);
	}
	
	private int installResourceStepPanels() {
		// Resource panels take consecutive indexes starting at the current step count. The return
		// value is the next unused index.
		int index = getMaxSteps();
		for (Object resObj : mgr.getSupportResourceList()) {
			ParamResPanel param = new ParamResPanel();
			param.parent = this;
			param.step = index;
			param.resObj = resObj;
			param.resWizard = mgr.getResWizard();
			PanelAdd(new PanelSetResource(param));
			++index;
		}
		
		return index;
	}
	
	/**
	 * The remote wizard always offers the no-standby option; the local one offers it only when
	 * single-host local groups are supported.
	 */
	private void initStandbyServerPanel() {
		if (mgr.isRemoteWizard()) {
			setStdSrvPnl.setNoneServerRadioButtonVisible(true);
		}
		else {
			setStdSrvPnl.setNoneServerRadioButtonVisible(RoseConst.SUPPORT_SINGLE_HOST_LOCAL);
		}
	}
	
	/**
	 * With SINGLE_HOST_ONLY_REMOTE set, the remote wizard omits the standby step and the local job
	 * data step. Both job data steps also depend on isSupportJobConnect.
	 */
	private void initWizardPath() {
		beforeResPathList.add(INDEX_SET_ACTIVE_SERVER);
		if (!isSkipSelectStandbyServer()) {
			beforeResPathList.add(INDEX_SET_STANDBY_SERVER);
		}
		beforeResPathList.add(INDEX_SET_LICENSE);
		beforeResPathList.add(INDEX_SET_HBTCOM_AND_TCPCOM);
		beforeResPathList.add(INDEX_SET_JOB_TYPE);
	
		if (RoseConst.isSupportJobConnect) {
			if (mgr.isRemoteWizard()) {
				beforeResPathList.add(INDEX_SET_REMOTE_JOB_DATA);
			}
			if (!isSkipSelectLocalData()) {
				beforeResPathList.add(INDEX_SET_LOCAL_JOB_DATA);
			}
		}
		afterResPathList.add(INDEX_DETAIL);
	}
	
	private boolean isSkipSelectStandbyServer() {
		return mgr.isRemoteWizard() ? RoseConst.SINGLE_HOST_ONLY_REMOTE : false;
	}
	
	private boolean isSkipSelectLocalData() {
		return mgr.isRemoteWizard() ? RoseConst.SINGLE_HOST_ONLY_REMOTE : false;
	}

	private void registerMsg() {
		// dealServerEvent is registered by name for four message ids. unRegisterMsg, called from
		// exitWizard, removes the same four.
		MsgCenter.msg_handle_register(4103,
				this, "dealServerEvent");
		MsgCenter.msg_handle_register(4104,
				this, "dealServerEvent");
		MsgCenter.msg_handle_register(5153,
				this, "dealServerEvent");
		MsgCenter.msg_handle_register(5137,
				this, "dealServerEvent");
	}
	
	private void unRegisterMsg() {
		MsgCenter.msg_handle_unregister(4103, this);
		MsgCenter.msg_handle_unregister(4104, this);
		MsgCenter.msg_handle_unregister(5153, this);
		MsgCenter.msg_handle_unregister(5137, this);
	}
	
	/**
	 * Events only matter while a server choice step is showing, and arg.tag_i is read as the
	 * server id.
	 */
	public void dealServerEvent(Object owner, MsgParam arg, MsgOut result) {
		int curIndex = getCurrentStepIndex();
		if (INDEX_SET_ACTIVE_SERVER == curIndex
			|| INDEX_SET_STANDBY_SERVER == curIndex) {
			updateSelectServerPanel(arg.tag_i, (PanelSetServer)getStepPanel(curIndex));
		}
	}
	
	/**
	 * An id with no known server is ignored. A valid server is added to the step's combo box; any
	 * other is removed.
	 */
	private void updateSelectServerPanel(int ioSrvId, PanelSetServer stepPnl) {
		IOServer ioSrv = RoseSys.getIoServerById(ioSrvId);
		if (null == ioSrv) {
			return;
		}
		if (RoseSys.checkIoSrvValid(ioSrv)) {
			stepPnl.addServerToCombobox(ioSrv);
		}
		else {
			stepPnl.removeServerFromCombobox(ioSrv);
		}
	}
}
