/*
 * Wraps PanelJobData as a wizard step. initData feeds it from the wizard manager,
 * checkDataValidity delegates to it, and updateData copies its rules and options back to the
 * manager. isRemote decides which manager group and saved config the step reads, and it is passed
 * with every update so the manager stores the matching side. A description label sits above the
 * panel.
 */
package wizard.config.ex;

import com.rose.Interface.InterfaceOnlineHelp;
import com.rose.wizard.InterfWizardParent;
import com.rose.wizard.WizardStepPanel;

import extend.PRCCShowCurrentHelp;
import extend.comp.RLabel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;

import language.GuiLanguageTools;

import struct.struct_client_dataset;

import sys.RoseConst;

import wizard.backuprestore.ex.BackupUnitObject;
import wizard.backuprestore.ex.ClusterConfig;

/**
 * 向导配置参数—任务中关于数据定义的面板
 */
public class PanelSetJobData extends WizardStepPanel implements  InterfaceOnlineHelp {
	private static final long serialVersionUID = 1514203272343144563L;
	private RLabel lbDesc = new RLabel();
    private PanelJobData pnl = new PanelJobData();
    private boolean isRemote=false;
    public PanelSetJobData(InterfWizardParent parent,int idx,boolean isRemote){
    	super(parent,idx);
    	this.isRemote=isRemote;
        this.installComponents();
        this.initComponents();
    }

    public void initData(WizardManager mgr){
    	ParamLocalGroup local = mgr.getLocalGroupInfo();
    	BackupUnitObject cfgData = mgr.getConfigData();
    	// Remote steps start from the local group. Without saved config, the table is filled with
    	// its rules plus rules for uncovered local volumes. With saved config, the global dataset,
    	// connection options and bind state are loaded instead.
    	if(this.isRemote){
	    	pnl.initData(local);
	    	if(null==cfgData){
	    		pnl.initDataset(local.getDatasetRules(),mgr.getLocalVolumePathList());
	    	}else{
	    		//根据mgr中的配置初始化
	    		struct_client_dataset ds=cfgData.getGlobalDataset();
	    		if(null!=ds){
	    			pnl.initDataset(ds.getDRVector(),new ArrayList<String>());
	    		}
	    		pnl.initConnection(cfgData.getGlobalConnection(),cfgData.isUseDiff());
	    		pnl.setBindData(cfgData.getGlobal().hasRepConn());
	    	}
    	}else{
    		// Local steps start from the manager's server and job type. Without saved config, a
    		// remote wizard that carries a connection reuses the local group's rules and binds
    		// only when there is at least one, while a plain local wizard gets the default rules.
    		// With saved config, the remote or local cluster's job supplies the rules, connection
    		// options and bind state.
    		pnl.initData(mgr.getActSrv(),mgr.getJobType());
    		if(null==cfgData){
    			if(mgr.isRemoteWizard() && mgr.isRemoteContainsConnection()){
    				pnl.initDataset(local.getDatasetRules(),mgr.getLocalVolumePathList());
	        		pnl.setBindData(local.getDatasetRules().size()>0);
	    		}else if(!mgr.isRemoteWizard()){
	    			pnl.setDefaultRules();
	    		}
    		}else{
    			ClusterConfig cluster=mgr.isRemoteWizard()?cfgData.getRemoteCluster():cfgData.getLocalCluster();
    			//根据mgr中的配置初始化
    			struct_client_dataset ds=cluster.getJob().getDataset();
	    		if(null!=ds){
	    			pnl.initDataset(ds.getDRVector(),new ArrayList<String>());
	    		}
	    		pnl.initConnection(cluster.getJob().getConnection(),cluster.getJob().isUseDiff());
	    		pnl.setBindData(cluster.getJob().getStrategy().UseConn());
    		}
    	}
    	
    	pnl.setInstanceName(mgr.getInstanceName());
    	
    	// Runs last, so a manager without a data link always ends unbound, overriding any earlier
    	// setBindData.
    	if(!mgr.isContainsDataLink())
    		pnl.setBindData(false);
    }

    public boolean checkDataValidity(boolean showTipBox) {
        return this.pnl.checkDataValid(showTipBox);
    }
    
    /**
     * 用来提供应用实例，InstanceName
     * @return
     */
    public String getAppInstanceName() {
        return this.pnl.getAppInstanceName();
    }

    public boolean updateData(WizardManager mgr) {
    	// The flag carries bit 4 for reverse application rules and always bit 2; reverse on gives
    	// 6 and reverse off gives 2.
    	int flag=pnl.isRevAppRules()?4:0;
    	flag|=2;
        mgr.updateDataset(pnl.getDatasetRules(), pnl.getDatasetType(),flag, this.isRemote);
        mgr.updateConnection(pnl.isBindData(),pnl.getTagetLockStatus(),pnl.isDelOrphanFiles(), this.isRemote);
        mgr.updateSmartVerify(pnl.getIntellSyncTech(), this.isRemote);
        mgr.updateUseDifVerify(pnl.isUseDifVerify(), this.isRemote);
        return true;
    }

    /**
     * 获取在线帮助页面名称
     */
    @Override
    public String getHelpPageName(Object contex) {
    	// OS type 0 selects one help page; any other value, including the fallback 3 when no
    	// server is set, selects the Linux page.
    	if(0==this.pnl.getOSType())
    		return PRCCShowCurrentHelp.WIZARD_CONFIG_JOB_DATA;
    	else
    		return PRCCShowCurrentHelp.WIZARD_CONFIG_JOB_DATA_FOR_LINUX;
    }

	public String getStepTitle() {
		return getStepStr();
	}

	public String getStepName() {
		return getStepStr();
	}
	/**
	 * When the single-host flag is set, both sides share one title; otherwise the remote or local
	 * title is used.
	 */
	private String getStepStr(){
		if(this.isRemote){
			if(RoseConst.SINGLE_HOST_ONLY_REMOTE)
				return GuiLanguageTools.getResource("LB_TITLE_PANEL_JOB_DATA");
			else
				return GuiLanguageTools.getResource("LB_TITLE_PANEL_REMOTE_JOB_DATA"); 
		}else{
			if(RoseConst.SINGLE_HOST_ONLY_REMOTE)
				return GuiLanguageTools.getResource("LB_TITLE_PANEL_JOB_DATA");
			else
				return GuiLanguageTools.getResource("LB_TITLE_PANEL_LOCAL_JOB_DATA"); 
		}
	}
    /**
     * 安装主要的组件
     */
    private void installComponents() {
    	
        this.setLayout(new GridBagLayout());
        // 说明信息
        this.add(lbDesc, new GridBagConstraints(
        		GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE,
        		0, 1, 0.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                        new Insets(0, 0, 0, 0), 0, 0));
        // 安装主控制面板
        this.add(pnl, new GridBagConstraints(
        		GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE,
        		0, 0, 1.0, 1.0,
                        GridBagConstraints.WEST, GridBagConstraints.BOTH,
                        new Insets(10, 0, 0, 0), 0, 0));
    }

    /**
     * 设置主要控件的属性
     */
    private void initComponents() {
        String key=this.isRemote?"EP_WIZARD_SET_JOB_DATA":"EP_WIZARD_SET_JOB_DATA";
        this.lbDesc.setText(GuiLanguageTools.getResource(key));
    }
}
