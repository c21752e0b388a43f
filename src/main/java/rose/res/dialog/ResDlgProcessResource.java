/*
 * Modal dialog for creating or editing a process-type resource, built from tab panels for the
 * resource itself, its parameters, an optional CPU/memory monitor and a script. Callers construct
 * it, call initialize or initAsync with host and group, and for an existing resource then call
 * initializeResource. On OK, the panels validate in tab order, then each writes into a fresh
 * StructResBase. An unchanged edit just closes; otherwise doResourceAsync runs through
 * mExtOperate's async hook and sends a modify or create command to the host.
 * ResProduct.isSupportResourceCPUMem() decides whether the monitor tab exists, and that check
 * guards each call made on the monitor panel after it is built.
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
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import rose.base.InterfaceExtOperate;
import rose.base.ResHost;
import rose.res.panel.ResPanelMonCPUMemory;
import rose.res.panel.ResPanelProcessResource;
import rose.res.panel.ResPanelResourceParam;
import rose.res.panel.ResPanelResourceScript;
import rose.res.resLanguage.ResLanguage;
import rose.res.resLanguage.ResLanguageTools;
import rose.res.struct.ResAbstractStruct;
import rose.res.struct.StructResBase;
import rose.res.struct.StructResBaseInfoList;
import rose.res.struct.StructResGidRid;
import rose.res.struct.StructResSysCmd;
import rose.res.struct.StructRsbGUID;
import rose.res.sys.ResConst;
import rose.res.sys.ResOperate;
import rose.res.sys.ResProduct;
import rose.res.sys.ResSys;
import rose.res.util.ResComponentFactory;
import rose.res.util.ResObject;
import rose.res.util.ResString;

/**
 *
 * 添加/修改Process类型的资源界面包含界面
 */
public class ResDlgProcessResource extends RDialog implements InterfaceOnlineHelp{

	private static final long serialVersionUID = 1L;
	BorderLayout borderLayout = new BorderLayout();
    GridBagLayout gridBagLayout = new GridBagLayout();
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    GridBagLayout gridBagLayout2 = new GridBagLayout();
    GridBagLayout gridBagLayout3 = new GridBagLayout();
    /**
     * Tab order is resource (0), parameters (1), monitor (2, only when supported), then script (3,
     * or 2 without the monitor); btnOk_actionPerformed selects tabs by these indexes.
     */
    JTabbedPane tpnlMain = (JTabbedPane) ResComponentFactory.getComponent(JTabbedPane.class);
    JPanel pnlBtn = (JPanel) ResComponentFactory.getComponent(JPanel.class);
    JButton btnCancel = (JButton) ResComponentFactory.getComponent(JButton.class);
    JButton btnOk = (JButton) ResComponentFactory.getComponent(JButton.class);
    JPanel pnlApp = (JPanel) ResComponentFactory.getComponent(JPanel.class);
    JPanel pnlEast = (JPanel) ResComponentFactory.getComponent(JPanel.class);
    JPanel pnlWest = (JPanel) ResComponentFactory.getComponent(JPanel.class);
    JPanel pnlResource = (JPanel) ResComponentFactory.getComponent(JPanel.class);
    JPanel pnlResourceParam = (JPanel) ResComponentFactory.getComponent(JPanel.class);
    JPanel pnlScript = (JPanel) ResComponentFactory.getComponent(JPanel.class);
    JPanel pnlScriptApp = (JPanel) ResComponentFactory.getComponent(JPanel.class);

    private ResPanelProcessResource pnlProcessResource = new ResPanelProcessResource();
    /**
     * Created in jbInit, after the constructor has set mExtOperate; a field initializer here would
     * still see it as null.
     */
    private ResPanelResourceParam pnlResParam = null;
    
    private ResPanelResourceScript pnlResourceScript = new ResPanelResourceScript();
    //CPU/Memory监视信息入口
    private ResPanelMonCPUMemory pnlMonCPUMemory;
    private ResHost mResHost = null;
    private StructRsbGUID mGroupID = null;

    /**
     * Chooses the modify path (command 19, compared against mResource) over the create path
     * (command 18). It is set from enModify in initialize and forced true by initializeResource.
     */
    private boolean isModify = false;
    private StructResBase mResource = null;	//早先的资源对象
    private StructResBase mModifyResource = null;	//修改过的资源对象
    private InterfaceExtOperate mExtOperate = null;

    public ResDlgProcessResource(Window owner,InterfaceExtOperate extOperate)
    {
        super(owner);
        // Must be assigned before putComponents, because jbInit passes it to the parameter and
        // monitor panels.
        mExtOperate = extOperate;
        putComponents();
    }

    private void putComponents()
    {
    	jbInit();
        // Runs after jbInit because it renames tabs by position, so the tabs must already exist;
        // it also sets the dialog size.
        installMutiLauguage();
        SymAction lSymAction = new SymAction();
        btnOk.addActionListener(lSymAction);
        btnCancel.addActionListener(lSymAction);

        btnCancel.setMaximumSize(ResConst.DIM_BUTTON_MAX_SIZE);
        btnCancel.setMinimumSize(ResConst.DIM_BUTTON_MIN_SIZE);
        btnCancel.setPreferredSize(ResConst.DIM_BUTTON_PRE_SIZE);

        btnOk.setMaximumSize(ResConst.DIM_BUTTON_MAX_SIZE);
        btnOk.setMinimumSize(ResConst.DIM_BUTTON_MIN_SIZE);
        btnOk.setPreferredSize(ResConst.DIM_BUTTON_PRE_SIZE);

        // Enter triggers OK until setAllEnable(false) makes Cancel the default button.
        getRootPane().setDefaultButton(btnOk);


        if (ResProduct.isSupportResourceCPUMem()){
        	// Closing the window frees the monitor panel's resources. dispose() below also calls
        	// destroy() when the product supports the monitor.
        	addWindowListener(new WindowAdapter(){
    			public void windowClosed(WindowEvent e) {
    				pnlMonCPUMemory.destroy();
    				super.windowClosing(e);
    			}
    		});   
        }
    }

    private void jbInit()
    {
        setResizable(false);
        setModal(true);
        pnlResParam = new ResPanelResourceParam(mExtOperate, true);
        pnlMonCPUMemory = new ResPanelMonCPUMemory(this, mExtOperate);
        btnOk.setText("OK");
        btnOk.setActionCommand("OK");
        btnOk.setMnemonic(KeyEvent.VK_O);
        btnCancel.setText("Cancel");
        btnCancel.setActionCommand("Cancel");
        btnCancel.setMnemonic(KeyEvent.VK_C);

        setLayout(borderLayout);
        add(tpnlMain, BorderLayout.CENTER);
        add(pnlBtn, BorderLayout.SOUTH);
        add(pnlEast, BorderLayout.EAST);
        add(pnlWest, BorderLayout.WEST);
        // These titles are replaced by installMutiLauguage, whose key lists must follow this same
        // tab order.
        tpnlMain.add(pnlResource, "FileShare Resource");
        tpnlMain.add(pnlResourceParam, "Resource parameter");
        
        //根据产品确定是否添加监视入口
        if (ResProduct.isSupportResourceCPUMem())
            tpnlMain.add(pnlMonCPUMemory, "CPU Memory Monitor");
        
        tpnlMain.add(pnlScript, "Script");
        pnlResource.setLayout(gridBagLayout1);
        pnlResource.add(pnlProcessResource, new GridBagConstraints(0, 0, 1, 1, 1.0D, 1.0D
                ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
        pnlResourceParam.setLayout(gridBagLayout2);
        pnlResourceParam.add(pnlResParam, new GridBagConstraints(0, 0, 1, 1, 1.0D, 0.0D
                ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
        // The empty filler in row 1 has weighty 1 and takes the spare height, so the parameter
        // panel (weighty 0) stays at its preferred height at the top.
        pnlResourceParam.add(new JPanel(), new GridBagConstraints(0,1, 1, 1, 1.0D, 1.0D
                ,GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(5, 5, 5, 5), 0, 0));
        pnlScript.setLayout(gridBagLayout3);
        pnlScript.add(pnlResourceScript, new GridBagConstraints(0, 0, 1, 1, 1.0D, 0.0D
                ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
        // As on the parameter tab, pnlScriptApp absorbs the spare height below the script panel.
        pnlScript.add(pnlScriptApp, new GridBagConstraints(0, 1, 1, 1, 1.0D, 1.0D
                ,GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(5, 5, 5, 5), 0, 0));

        pnlBtn.setLayout(gridBagLayout);
        // pnlApp has weightx 1 and a 195-pixel left inset, so it takes the spare width and pushes
        // OK and Cancel to the right edge.
        pnlBtn.add(pnlApp, new GridBagConstraints(0, 0, 1, 1, 1.0D, 1.0D
                ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 195, 5, 0), 0, 0));
        pnlBtn.add(btnOk, new GridBagConstraints(1, 0, 1, 1, 0.0D, 0.0D
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 5, 5), 0, 0));
        pnlBtn.add(btnCancel, new GridBagConstraints(2, 0, 1, 1, 0.0D, 0.0D
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 5, 10), 0, 0));

    }

    private void installMutiLauguage()
    {
        Object[][] list = new Object[][] {
                { this, "DLG_PROCESS_RESOURCE_TITLE" },
                { btnOk, "BTN_OK" },
                { btnCancel, "BTN_CANCEL" }
        };
        ResLanguageTools.installMultiLanguage(list);

        // The keys map onto tabs by position: four keys when the monitor tab exists, three
        // otherwise, so the script title lands on the last tab in both cases.
        if (ResProduct.isSupportResourceCPUMem()){
        	Object[] tpList = new Object[] {
        			"TABBED_PANE_RESOURCE_PROCESS_RES",
        			"TABBED_PANE_RESOURCE_PARAM",
        			"TABBED_PANE_RESOURCE_CPU_MEM_MON",
        			"TABBED_PANE_RESOURCE_SCRIPT"
        	};
        	ResLanguageTools.installTabbedPanelTitleMultiLanguage(tpnlMain, tpList);
        }else {
        	Object[] tpList = new Object[] {
        			"TABBED_PANE_RESOURCE_PROCESS_RES",
        			"TABBED_PANE_RESOURCE_PARAM",
        			"TABBED_PANE_RESOURCE_SCRIPT"
        	};
        	ResLanguageTools.installTabbedPanelTitleMultiLanguage(tpnlMain, tpList);
        }

        // Size depends on the UI language: 550x560 for non-Chinese text and 520x545 for Chinese.
        if (ResLanguageTools.getLanguage() != ResLanguageTools.LANG_CHINESE) {
            this.setPreferredSize(new Dimension(550, 560));
            this.setSize(550, 560);
        } else {
            this.setPreferredSize(new Dimension(520, 545));
            this.setSize(520, 545);
        }
    }

    /**
     * 异步初始化资源页面
     * @param server 集群主机
     * @param groupID 资源组ID
     * @param resInfoList 资源组中所有资源的信息
     * @param enModify 是否允许修改
     */
    public void initAsync(ResObject server,
    		StructRsbGUID groupID,
    		StructResBaseInfoList resInfoList,
    		Boolean enModify)
    {
    	 // server.host must be a ResHost, or the cast throws. A null enModify throws
    	 // NullPointerException when it is unboxed to boolean.
    	 initialize((ResHost)server.host, groupID, resInfoList, enModify); 	
    }
    /**
     * 初始化资源页面
     * 异步添加回调函数的参数:host groupID resInfoList
     * @param resHost 集群主机
     * @param groupID 资源组ID
     * @param resInfoList 资源组中所有资源的信息
     * @param enModify 是否允许修改
     * @return void
     */
    public void initialize(ResHost resHost,
    						StructRsbGUID groupID,
    						StructResBaseInfoList resInfoList,
    						boolean enModify)
    {
        // Host and group are kept for doResourceAsync and isHasMonitorInResGroup; doResourceAsync
        // does nothing while mResHost is null.
        mResHost = resHost;
        mGroupID = groupID;
        this.isModify = enModify;
        pnlResParam.initResDefault(6);
        pnlProcessResource.initialize(resHost, mExtOperate, groupID, resInfoList);
        
        //根据产品确定是否添加监视入口
        if (ResProduct.isSupportResourceCPUMem())
        	pnlMonCPUMemory.initialize(resHost, groupID,this.isModify,6);     
        
        pnlResourceScript.initialize(resHost, mExtOperate);
    }


    /**
     * 判断当前资源组是否有服务器被监视程序登录
     *
     * @return boolean
     */
    public boolean isHasMonitorInResGroup() {
        if (mExtOperate.isHasServerLogonByMonitor(mResHost, mGroupID)) {
        	return true;
        }
        return false;
    }

    /**
     * 初始化已经存在的资源
     * @param struct 资源对象
     * @param enModify 允许修改
     * @return void
     */
    public void initializeResource(StructResBase struct, boolean enModify) {
        // isModify becomes true whatever enModify says; enModify here only affects which controls
        // stay enabled.
        this.isModify = true;
        this.mResource = struct;

        pnlProcessResource.initResFromStruct(struct);
        pnlResParam.initResFromStruct(struct);
        
        if (ResProduct.isSupportResourceCPUMem())
        	pnlMonCPUMemory.initializeFromStruct(struct);
        
        pnlResourceScript.initResFromStruct(struct);

        // A monitor-logged server in the group disables everything even when enModify is true.
        // Otherwise controls are disabled only when enModify is false, and none are re-enabled.
        if(isHasMonitorInResGroup()){
        	setAllEnable(false);
        }else if (!enModify){
        	setAllEnable(enModify);
        }
    }

    /**
     * Disabling also makes Cancel the default button; enabling does not move the default back to
     * OK.
     */
    public void setAllEnable(boolean enable){
    	pnlProcessResource.setAllEnable(enable);
    	pnlResParam.setAllEnable(enable);

    	if (ResProduct.isSupportResourceCPUMem())
    		pnlMonCPUMemory.setAllEnabled(enable);

        pnlResourceScript.setAllEnable(enable);
        btnOk.setEnabled(enable);
        if (!enable) {
        	getRootPane().setDefaultButton(btnCancel);
        }
    }

    /**
     * The first failing check selects its tab and stops. For example, with the monitor supported
     * and a bad script, tab 3 is shown and nothing is saved.
     */
    private void btnOk_actionPerformed(ActionEvent e) {
        if (!pnlProcessResource.validateResource(isModify)) {
        	tpnlMain.setSelectedIndex(0);
            return;
        }
        
        if (ResProduct.isSupportResourceCPUMem() && !pnlMonCPUMemory.validateResource()) {
        	tpnlMain.setSelectedIndex(2);
            return;
        }

        if (!pnlResourceScript.validateScriptParam()){
        	//没有监视页时脚本页位于第三个
        	tpnlMain.setSelectedIndex(ResProduct.isSupportResourceCPUMem() ? 3 : 2);
            return;
        }

        // A new struct is built on every OK press, and each panel writes only its own fields into
        // it.
        mModifyResource = new StructResBase();
        pnlProcessResource.saveResToStruct(mModifyResource);
        pnlResParam.saveResToStruct(mModifyResource);
        
        if (ResProduct.isSupportResourceCPUMem())
        	pnlMonCPUMemory.saveResToStruct(mModifyResource);
        
        pnlResourceScript.saveResToStruct(mModifyResource);

        if (isModify){
        	//修改操作
        	mModifyResource.setResourceId(mResource.getResourceId());
        	mModifyResource.setResGroupGUID(mResource.getResGroupGUID());	//资源所属资源组
            if (mModifyResource.compare(mResource)) { //没有任何修改, 直接退出
            	//对于已有的资源,只修改关联监视的可能,但是没有试图修改监视时,需要提交
            	if (ResProduct.isSupportResourceCPUMem())
            		pnlMonCPUMemory.commitMonitorData();
            	
                setVisible(false);
                dispose();
                return;
            }
        } else {
        	//新建操作
        	mModifyResource.setResourceId(-1); //新建资源的id号
            mModifyResource.setResGroupGUID(mGroupID);	//mGroupID由外部传入
        }
        // tag_i starts at -1 and only doResourceAsync sets it to 0. The dialog closes only if that
        // has happened by the time execAsyncMethod returns, so any failure leaves it open for
        // another try.
        ResObject result = new ResObject();
        result.tag_i = -1;
        mExtOperate.execAsyncMethod(this, this, "doResourceAsync", new Object[]{result});
        if(result.tag_i == 0){
            this.setVisible(false);
            this.dispose();
        }
    }
    
    /**
     * 修改资源的回调函数
     * <p>失败时直接在这里显示错误信息
     */
    public void doResourceAsync(ResObject result){
        // With no host, nothing is sent and result stays -1, so the dialog remains open.
        if (mResHost == null) return;
        String hostName = ResSys.getServerName(mResHost);
        String resName = mModifyResource.getResourceName();

        ResObject out = null;

        if (isModify){
        	//修改操作
            out = ResSys.executeCommand(mResHost,
                    new StructResSysCmd(19, mModifyResource));

            // A nonzero tag_i is the host's error code; it is shown in the message, and result
            // stays -1.
            if (out.tag_i != 0){
            	ResComponentFactory.showErrorDialog(
            			ResString.getErrorMessage(
            					ResLanguage.msgbox_modify_resource_failed.toString(),
            					null, out.tag_i, mResHost));
            	return;
            }else{
                //更新关联监视信息
            	if (ResProduct.isSupportResourceCPUMem())
            		pnlMonCPUMemory.commitMonitorData();

                result.tag_i = 0;
            }
        }else{
        	//新建操作
        	StructResGidRid structResGidRid = null;

        	out = ResSys.executeCommand(mResHost,
        			new StructResSysCmd(18, mModifyResource));

            // Creation counts as done only when the create command succeeds and, where supported,
            // the monitor commit also succeeds; in any other case the error dialog below is shown.
            boolean isCreateSuccess = (out.tag_i == 0);
            if (isCreateSuccess){
                structResGidRid = (StructResGidRid)out.tag_o;

                //更新关联监视信息
                boolean isSuccess = true;
                if (ResProduct.isSupportResourceCPUMem()){
                	// The monitor panel is given name, group and host before committing because
                	// the resource did not exist when the panel was initialized.
                	pnlMonCPUMemory.setResName(mModifyResource.getResourceName());
                	pnlMonCPUMemory.setResGroupId(mGroupID);
                	pnlMonCPUMemory.setResHost(mResHost);

                	isSuccess = pnlMonCPUMemory.commitMonitorData();
                }

                if (isSuccess){
                	result.tag_i = 0;
                    return;
                }
            }

            //创建失败的话回报错误
            ResComponentFactory.showErrorDialog(
            		ResString.getErrorMessage(
            				ResLanguage.msgbox_create_resource_failed.toString(),
            				null, out.tag_i, mResHost));
            //执行回退
            if (isCreateSuccess){
            	// Command 20 is sent with the id pair returned by the create, so a resource
            	// created before a failed monitor commit is not left behind.
            	sendRollbackCommand(20, structResGidRid);
            }
        }
    }

    /**
     * Closes without sending anything to the host.
     */
    private void btnCancel_actionPerformed(ActionEvent e) {
        setVisible(false);
        dispose();
    }

    /**
     * The monitor panel is destroyed before the dialog is released, for every caller of dispose().
     */
    public void dispose() {
    	if (ResProduct.isSupportResourceCPUMem())
    		pnlMonCPUMemory.destroy();

        super.dispose();
    }

    /**
     * Shared by both buttons; dispatches by comparing the event source with the button fields.
     */
    class SymAction
            implements ActionListener {

        public void actionPerformed(ActionEvent event) {
            Object object = event.getSource();
            if (object == btnOk) {
            	btnOk_actionPerformed(event);
            } else if (object == btnCancel) {
            	btnCancel_actionPerformed(event);
            }
        }


    }

	/**
	 * With no mExtOperate there is no page and an empty name is returned; otherwise page "7" is
	 * looked up through it.
	 */
	public String getHelpPageName(Object source) {
		if(mExtOperate != null)
			return ResOperate.getResHelpPage(mExtOperate, "7");
		return "";
	}

	/**
	 * 发送回滚信息
	 * @param struct
	 * @return <b>true</b>:发送回滚信息且成功发送 or 不需要回滚<br>
	 * 		   <b>false</b>:需要回滚至失败被取消.
	 */
	private boolean sendRollbackCommand(int command,ResAbstractStruct struct){
		// A null struct means nothing to undo and counts as success. Otherwise the result is true
		// only when the host returns tag_i 0.
		if (struct == null){
			return true;
		}
		ResObject out = ResSys.executeCommand(mResHost, new StructResSysCmd(command, struct));
		if (out.tag_i != 0){
			return false;
		}
		return true;
	}
}
