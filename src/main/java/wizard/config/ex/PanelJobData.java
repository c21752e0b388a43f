/*
 * Builds and drives the Swing panel where a job's data binding is defined: a bind checkbox, an
 * optional smart-sync sub-panel, a table of dataset rules with a modify button, and lock,
 * orphan-deletion and difference-verify options. A caller first runs one of the initData
 * overloads, which clear the rule vector and table and set the job type and server. It may then
 * load rules with initDataset or setDefaultRules, and saved options with initConnection. The rule
 * vector is the shared state: the table is rebuilt from it, the rule dialog replaces it, and
 * getters hand it and the checkbox states back to the wizard step. Toggling the bind checkbox
 * enables or disables the data controls through itemStateChanged.
 */
package wizard.config.ex;

import Interface.InterfaceKeyEvent;

import dialog.Dlg;
import dialog.DlgDefineDsRule;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import language.GuiLanguage;
import language.GuiLanguageTools;

import model.ModelPartialReadonlyTable;

import node.NodeRuleAttr;

import panel.PanelUseSmartSynSkill;

import renderer.RendererAttributesCell;
import renderer.RendererTableNotSelectBorder;

import server.IOServer;

import struct.StructNewConnection;
import struct.struct_dataset_rule;
import struct.struct_intelligent_sync_tech;

import sys.RoseConst;
import sys.RoseSys;

import util.RoseTools;

/**
 * 向导配置参数—任务(复制或同步)的数据定义面板
 */
public class PanelJobData extends JPanel implements ActionListener,ItemListener, InterfaceKeyEvent {
	private static final long serialVersionUID = 1L;
	/**是否绑定数据的复选框*/
    private JCheckBox                cbBindData     = new JCheckBox();
    
    /**智能同步设置面板*/
    private PanelUseSmartSynSkill pnlSmartCheckout = new PanelUseSmartSynSkill();
    
    /**数据规则和参数的容器面板*/
    private JPanel                   pnlDataSet     = new JPanel();

    /**数据规则说明*/
    private JLabel                   lbRuleDescrib  = new JLabel();
    /**定义了规则的表格的滚动面板*/
    private JScrollPane              spTabelRule    = new JScrollPane();
    /**定义了规则的表格*/
    private JTable                   tbDataRule     = new JTable();
    /**定义了规则的表格的模型*/
    private ModelPartialReadonlyTable tbDataModel   = new ModelPartialReadonlyTable(null);
    /**修改规则的按钮*/
    private JButton                  btnRuleModify  = new JButton();

    /**参数面板*/
    private JPanel                   pnlDataParam   = new JPanel();
    /**源或远端数据（未发生改变的数据）是否锁定 */
    private JCheckBox                cbUseDataLock  = new JCheckBox();
    /**是否清除目标服务器中冗余文件的复选框*/
    private JCheckBox                cbDelOrphan    = new JCheckBox();
    /**是否进行差异验证的复选框*/
    private JCheckBox                cbDifVerify    = new JCheckBox();
    
    /**当前IOServer*/
    private IOServer  actSrv=null;
    /**任务类型*/
    private int jobType=-1;
    /**任务规则*/
    private Vector<struct_dataset_rule> dsRuleVec = new Vector<struct_dataset_rule>(10, 2);
    
    /**是否反向应用规则*/
    private boolean isAppRevRules = true;
    
    /**应用实例的名称*/
    private String appInstanceName = "";

    /**
     * Places the components first, then wires listeners, sets table columns and checkbox defaults,
     * and finally applies the localized texts.
     */
    public PanelJobData() {
        installComponents();
        initComponents();
        installMutiLauguage();
    }

    /**
     * 按照指定的远程IOserver初始化面板
     * @param actSrv
     *            当前IOServer
     * @param jobType
     */
    public void initData(IOServer actSrv,int jobType) {
    	// Clearing first drops rules and table rows left from an earlier initialisation, so
    	// reopening the step does not stack old rules on new ones.
    	this.reset();
    	
    	this.jobType=jobType;
    	this.actSrv=actSrv;
        
        // 是否绑定数据的复选框根据是否为应用方式确定默认选中
        initBindDataCheckbox(this.isNeedSelectBindDataCheckbox(jobType));
        pnlSmartCheckout.setDefaultFileType(jobType);
        
        //按默认连接参数初始化是否清除冗余文件
        StructNewConnection connParam=RoseSys.getConnectDefaultParam(this.actSrv);
        // With no default connection parameters the orphan checkbox keeps its current state. With
        // them, it is copied only when the build supports orphan deletion, the same flag under
        // which installPanelParam adds that checkbox to the layout.
        if(connParam!=null){
        	if(RoseConst.isSupportSyncDelOrpan){
        		this.cbDelOrphan.setSelected(connParam.isFunDelOrphan());
        	}
        }
    }
    
    /**
     * 按照本地向导初始化面板
     * @param localGrp ParamLocalGroup
     *            本地参数组对象
     */
    public void initData(ParamLocalGroup localGrp) {
    	// The local variant takes the job type and server from the group and always turns binding
    	// on, while the remote variant decides by job type.
    	this.reset();
    	this.jobType=localGrp.getJobType();
    	
    	this.actSrv = localGrp.getActSrv();
        
        // 是否绑定数据的复选框根据是否为应用方式确定默认选中
        this.initBindDataCheckbox(true);
    }

    
    /**
     * @param dsRuleVec 规则数组
     * @param localVolPath 本地路径
     */
    public void initDataset(Vector<struct_dataset_rule> dsRuleVec,List<String> localVolPath) {
        // The given vector is kept by reference, so volume rules appended below also land in the
        // caller's vector. Each local volume path that no existing rule path starts with (compared
        // case-insensitively) gets a bare rule with only its path set. For example, volumes C:\
        // and D:\ with one rule c:\data add a rule for D:\ only. The table is then rebuilt.
        this.dsRuleVec =dsRuleVec;
        for(String path:localVolPath){
        	boolean find=false;
        	for(struct_dataset_rule ds:this.dsRuleVec){
        		if(ds.getPath().toLowerCase().startsWith(path.toLowerCase())){
        			find=true;
        			break;
        		}
        	}
        	if(!find){
        		struct_dataset_rule volRule=new struct_dataset_rule();
        		volRule.setPath(path);
        		this.dsRuleVec.add(volRule);
        	}
        }
        this.installDataRule();
    }

    /**
     * 编辑状态
     * @param conn StructNewConnection
     * @param useDiff 是否执行差异复制
     */
    public void initConnection(StructNewConnection conn,boolean useDiff) {
        // A null connection leaves all three checkboxes as they are; the lock checkbox mirrors the
        // connection's target-lock setting.
        if (null == conn) return;
        // 是否使用源端锁定
        this.cbUseDataLock.setSelected(conn.isUseTargetLock());
        // 是否清除目标服务器中冗余文件
        this.cbDelOrphan.setSelected(conn.isFunDelOrphan());
        // 是否使用差异复制
        this.cbDifVerify.setSelected(useDiff);
    }

    /**
     * 手动指定是否显示绑定数据
     * @param isBindData
     */
    public void setBindData(boolean isBindData){
    	// Goes through initBindDataCheckbox so the dependent controls follow the new state.
    	this.initBindDataCheckbox(isBindData);
    }
    /**
     * 设置是否需要绑定数据复选框选中
     * @param isNeedSelectBindDataCheckbox
     */
    private void initBindDataCheckbox(boolean isNeedSelectBindDataCheckbox) {
        // setSelected fires itemStateChanged only when the state actually changes, and that
        // listener updates the other controls. When the requested state already matches, no event
        // fires, so the controls are updated directly. Either path leaves the dependent controls
        // enabled exactly when binding is on.
        if(isNeedSelectBindDataCheckbox ^ this.cbBindData.isSelected())
        	this.cbBindData.setSelected(isNeedSelectBindDataCheckbox);
        else
        	this.updateOtherComponentsEnableStatus(isNeedSelectBindDataCheckbox);
    }
    
    /**
     * 设置应用实例名称
     * @param instanceName 实例名称
     */
    public void setInstanceName(String instanceName) {
    	// The name is passed into the rule dialog and replaced by whatever that dialog returns.
    	this.appInstanceName = instanceName;
    }
    
    /**
     * 重置面板数据
     */
    private void reset(){
    	// Clears the rule vector in place rather than replacing it, then empties the table model.
    	this.dsRuleVec.clear();
    	this.tbDataModel.setRowCount(0);
    }
    
    /**
     * 根据不同的应用类型判断是否选中绑定数据选项
     * 
     * @param appType 当前应用类型
     * @return 是否需要选中
     */
    private boolean isNeedSelectBindDataCheckbox(int appType) {
        // Job type 10 turns binding off; job types not handled by the switch turn it on.
        switch (appType) {
        case 5: {
            return "TeleSky".equalsIgnoreCase("");
        }
        case 10: {
            return false;
        }
        default:
            break;
        }
        return true;
    }

    /**
     * 用来检查主面板和子面板数据的有效性
     */
    public boolean checkDataValid(boolean showTipBox) {
    	// An unbound job is valid whatever its rules. A bound one needs valid smart-sync settings
    	// and at least one rule, checked in that order so the smart-sync message shows first. With
    	// showTipBox false the checks run without any message box.
    	if (!cbBindData.isSelected())return true;
        if (!pnlSmartCheckout.checkDataValid(showTipBox)) return false;
        if (dsRuleVec ==null || dsRuleVec.size() == 0  ) {
        	if(showTipBox)Dlg.showMessage(this, GuiLanguage.msgbox_have_a_include_rule, 0,
                    GuiLanguage.msgbox_title_error, 0);
        	return false;
        }
        return true;
    }

    /**
     * 获取目标服务器操作系统类型
     * @return
     */
    public int getOSType(){
    	// Falls back to 3 when no server has been set; otherwise the server reports its own type.
    	return null==this.actSrv?3:this.actSrv.get_server_type();
    }
    /**
     * 是否绑定数据
     */
    public boolean isBindData() {
        return cbBindData.isSelected();
    }

    /**
     * @return dataset规则向量
     */
    public Vector<struct_dataset_rule> getDatasetRules() {
        return dsRuleVec;
    }

    /**
     * 获取数据集类型，固定返回0
     */
    public short getDatasetType() {
        return 0;
    }

    /**
     * 简单应用规则是否允许反向
     * @return
     */
    public boolean isRevAppRules(){
    	return this.isAppRevRules;
    }
    
    /**
     * 获取智能同步技术参数
     * @return struct_intelligent_sync_tech
     */
    public struct_intelligent_sync_tech getIntellSyncTech() {
        return pnlSmartCheckout.getIntellSyncTech();
    }

    /**
     * 是否锁定源数据
     * @return 锁定
     */
    public int getTagetLockStatus() {
        // Encodes the lock checkbox as 1 when selected and 0 otherwise, the form the wizard
        // manager's updateConnection receives.
        return this.cbUseDataLock.isSelected()?1:0;
    }

    /**
     * 是否进行差异验证
     */
    public boolean isUseDifVerify() {
        return cbDifVerify.isSelected();
    }

    /**
     * 是否清除目标服务器中冗余文件
     */
    public boolean isDelOrphanFiles() {
        return cbDelOrphan.isSelected();
    }

    /**
     * 获取应用实例名称
     */
    public String getAppInstanceName() {
        return this.appInstanceName;
    }

    /**
     * 设置应用实例名称
     * @param instanceName 实例名称
     */
    public void setAppInstanceName(String instanceName) {
        this.appInstanceName = instanceName;
    }

    /**
     * 组件状态发生了变化
     */
    @Override
    public void itemStateChanged(ItemEvent e) {
        // Fires on every bind-checkbox change, whether from a click or from initBindDataCheckbox.
        this.updateOtherComponentsEnableStatus(cbBindData.isSelected());
    }

    /**
     * 按键事件响应
     */
    @Override
    public void responeKeyboardEvent(int keyID, int keyCode, char keyChar,
            Object source) {
        // Reacts to Enter events other than key releases, and only when the modify button is the
        // source.
        if (KeyEvent.KEY_RELEASED != keyID && KeyEvent.VK_ENTER == keyCode) {
            if (source == this.btnRuleModify)showSelectDatasetDialog(null);    
        }
    }
    /**
     * 响应用户点击的事件
     */
    @Override
    public void actionPerformed(ActionEvent e) {
    	// This panel is registered as an action listener on the modify button in initComponents,
    	// so an action there opens the rule dialog.
    	this.showSelectDatasetDialog(null);    
    }
    
    
    /**
     * 提供需要复制的数据
     * @param e
     *            ActionEvent
     */
    private void showSelectDatasetDialog(ActionEvent e) {
        // The dialog gets the job type, the server's IO id, the current rules and the reverse
        // flag; if its initial call fails, nothing is shown. After it closes, a cancel keeps all
        // panel state. Otherwise the instance name, reverse flag and rule vector are taken from
        // the dialog and the table is rebuilt.
        DlgDefineDsRule dlg = new DlgDefineDsRule(SwingUtilities.getWindowAncestor(this),
                "Sel Rules", true);
        if(dlg.initial(this.jobType,this.actSrv.get_server_io_id(), this.dsRuleVec, this.isAppRevRules)){
        	dlg.setAppInstanceName(this.appInstanceName);
            RoseTools.toCenter(dlg);
            dlg.setVisible(true);
            dlg.setAuthFlags(false, true);
            if (dlg.isCancled()) return;
            // 选择的是复杂规则还是简单应用规则
            this.appInstanceName = dlg.getAppInstanceName();
        	// The dialog reports the reverse choice as an int, and only 4 counts as reverse;
        	// updateData in the wizard step writes this back as bit 4 of its flag.
        	this.isAppRevRules =dlg.isRevAppRules()==4 ? true :false;
        	this.dsRuleVec=dlg.getRuleVec();
        	this.installDataRule();
        }
    }
    /**
     * 初始化规则数据表的数据
     */
    private void installDataRule() {
    	// Rebuilds the table from scratch. Null rules and rules whose isCanMapApp is false stay in
    	// the vector but get no row. Each row holds the path and a NodeRuleAttr wrapping the rule
    	// for the attribute renderer.
    	this.tbDataModel.setRowCount(0);
    	for (struct_dataset_rule dsRule : this.dsRuleVec) {
            if (dsRule != null){
            	if(dsRule.isCanMapApp()){
            		NodeRuleAttr node = new NodeRuleAttr(dsRule);
                	Vector<Object> vec = new Vector<Object>(2, 1);
                	vec.add(dsRule.getPath());
                	vec.add(node);
                    this.tbDataModel.addRow(vec);
            	}
                
            }	
        }
    }
    /**
     * 设置默认的规则
     */
    public void setDefaultRules(){
    	// The two preset rules are added only when the OEM flag is set and the job type is 16; the
    	// table is refreshed in every case.
    	if (RoseConst.isOemSimba && jobType == 16)
            setSimBaDefaultDs(); 
    	this.installDataRule();
    }
    
    /**
     * Appends one rule built from the flags to the vector without touching the table, so callers
     * refresh the table afterwards.
     */
    private void addDatasetRule(String path, boolean isDir, boolean isInclude,
            boolean isRecsub, boolean isCheckPoint, boolean isNotTargetLock,
            boolean isApp) {
        struct_dataset_rule dsRule = new struct_dataset_rule();
        dsRule.setDirRule(isDir);
        dsRule.setInclude(isInclude);
        dsRule.setRecsub(isRecsub);
        dsRule.setCheckPoint(isCheckPoint);
        dsRule.setNotTargetLock(isNotTargetLock);
        dsRule.setPath(path);
        dsRule.setApp(isApp);
        this.dsRuleVec.add(dsRule);
    }

    /**
     * 当应用是SimBa时，自动设置默认数据集
     */
    private void setSimBaDefaultDs() {
        // Adds two recursive include rules for directories, with the checkpoint, target-lock
        // exemption and app flags all off.
        addDatasetRule("/var/lib/mysql/", true, true, true, false, false, false);
        addDatasetRule("/home/simba/simba-server/", true, true, true, false, false, false);
    }
    
   
    private void installComponents() {
        // The bind checkbox and smart-sync panel use gridwidth 0 (REMAINDER), so each takes its
        // own row. The smart-sync panel is added only when the build supports it. The data-set
        // panel takes REMAINDER width and height with full weights, so it absorbs the extra space.
        this.setLayout(new GridBagLayout());
        // 是否绑定到数据
        this.add(cbBindData, new GridBagConstraints(
                GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 0, 1,
                1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(1, 3, 0, 3), 0, 0));
        
        //是否支持智能同步
        if(RoseConst.isSupportIntelligentTech)
	        this.add(pnlSmartCheckout, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE,
	        	0, 1, 1.0, 0.0,
	                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
	                new Insets(1, 6, 0, 3), 0, 0));
        this.installPanelDataSetAndParam();
        this.add(pnlDataSet, new GridBagConstraints(-1, -1, 0, 0, 1.0, 1.0,
        		GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(1, 6, 0, 3), 0, 0));
    }

    /**
     * 包含任务规则和参数面板
     */
    private void installPanelDataSetAndParam() {
        // The label spans its row. The table has gridwidth 1 and all the weight, and the modify
        // button ends that row to the table's right. The option panel goes on the row below.
        pnlDataSet.setLayout(new GridBagLayout());
        pnlDataSet.add(lbRuleDescrib, new GridBagConstraints(-1, -1, 0, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(1, 2, 0, 2), 0, 0));
        pnlDataSet.add(spTabelRule, new GridBagConstraints(-1, -1, 1, 1, 1, 1,
                GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(1, 2, 0, 2), 0, 0));
        pnlDataSet.add(btnRuleModify, new GridBagConstraints(-1, -1, 0, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 2, 0, 2), 0, 0));
        
        installPanelParam();
        pnlDataSet.add(pnlDataParam, new GridBagConstraints(-1, -1, 0, 0, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 2, 0, 2), 0, 0));
    }
    
    /**
     * 安装同步参数子面板
     */
    private void installPanelParam(){
    	// The lock checkbox is always placed, while orphan deletion and difference verify appear
    	// only under their build flags. The getters read all three states either way.
    	pnlDataParam.setLayout(new GridBagLayout());
    	//是否锁定数据
        pnlDataParam.add(cbUseDataLock, new GridBagConstraints(
                -1, -1, 0, 1, 1.0, 1.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0), 0, 0));
        if(RoseConst.isSupportSyncDelOrpan){
        	pnlDataParam.add(cbDelOrphan, new GridBagConstraints(
	                GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE,
	                0, 1, 0.0, 0.0,
	                GridBagConstraints.WEST, GridBagConstraints.NONE,
	                new Insets(0, 0, 0, 0), 0, 0));
        }
        if(RoseConst.isSupportDifVerify)
        	pnlDataParam.add(cbDifVerify, new GridBagConstraints(
	                GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE,
	                0, 1, 0.0, 0.0,
	                GridBagConstraints.WEST, GridBagConstraints.NONE,
	                new Insets(0, 0, 0, 0), 0, 0));
    }

    /**
     * Wires the bind checkbox and modify button to this panel, sizes the rule table's scroll pane
     * and builds its columns. It also sets the checkbox defaults: data lock on, difference verify
     * from the build default.
     */
    private void initComponents() {
        // 是否绑定数据
    	this.cbBindData.addItemListener(this);
    	// 设置表控件大小和模型
        this.spTabelRule.setPreferredSize(new Dimension(350, 100));
        this.spTabelRule.getViewport().setBackground(Color.white);
        this.spTabelRule.getViewport().setView(tbDataRule);
        // 设置修改按钮
        this.btnRuleModify.addActionListener(this);
        this.btnRuleModify.setMaximumSize(RoseConst.BTN_MAX_SIZE);
        this.btnRuleModify.setMinimumSize(RoseConst.BTN_MIN_SIZE);
        this.btnRuleModify.setPreferredSize(RoseConst.BTN_PRE_SIZE);
        

        initDataRuleTable();
        //源数据锁定默认选择
        this.cbUseDataLock.setSelected(true);
        //是否执行差异复制默认选择
        this.cbDifVerify.setSelected(RoseConst.defaultValueOfDiffVerify);
    }

    /**
     * 更新其他组件使用状态
     * @param enable
     */
    private void updateOtherComponentsEnableStatus(boolean enable) {
        // Every data control follows the bind state except the bind checkbox itself, which stays
        // usable so binding can be turned back on.
        cbUseDataLock.setEnabled(enable);
        cbDelOrphan.setEnabled(enable);
        cbDifVerify.setEnabled(enable);
        lbRuleDescrib.setEnabled(enable);
        spTabelRule.setEnabled(enable);
        tbDataRule.setEnabled(enable);
        btnRuleModify.setEnabled(enable);
        //让智能同步面板同步激活状态
        pnlSmartCheckout.setEnabled(enable);
    }

    /**
     * 
     * 初始化规则数据表的模型
     */
    private void initDataRuleTable() {
        // Column 0 holds the rule path and column 1 the NodeRuleAttr added by installDataRule.
        // Auto-resize is off, so the preferred widths of 130 and 340 total 470 pixels, wider than
        // the scroll pane's 350-pixel preferred width, and the table scrolls horizontally.
        tbDataModel.addColumn(GuiLanguageTools.getResource("TH_DATA_RULE_PATH"));
        tbDataModel.addColumn(GuiLanguageTools.getResource("TH_DATA_RULE_ATTR"));
        tbDataRule.setModel(tbDataModel);
        tbDataRule.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tbDataRule.getTableHeader().setReorderingAllowed(false);

        TableColumnModel colModel = tbDataRule.getColumnModel();
        TableColumn column = colModel.getColumn(0);
        column.setPreferredWidth(130);
        column.setCellRenderer(new RendererTableNotSelectBorder());

        column = colModel.getColumn(1);
        column.setPreferredWidth(340);
        column.setCellRenderer(new RendererAttributesCell());
    }

    /**
     * 安装多语言界面
     */
    private void installMutiLauguage() {
        // Each row pairs a component with the resource key whose localized text
        // installMultiLanguage applies to it.
        Object list[][] = {
        		{this.cbBindData,       "CB_NEW_JOB_BIND_DATA"},
                {this.lbRuleDescrib,    "LB_NEW_JOB_SEL_RULE"},
                {this.btnRuleModify,    "BTN_MODIFY"},
                {this.cbUseDataLock,    "CB_TARGETLOCK"},
                {this.cbDelOrphan,      "CB_DELORPHAN"},
                {this.cbDifVerify,      "USE_VERIFY_DIFFERENCE"}};
        GuiLanguageTools.installMultiLanguage(list);
    }
    
}
