/*
 * A modal Swing dialog for viewing and editing one shared disk group across the cluster servers
 * that hold it, with a basic card (also used for arbitral groups) and a dynamic card. initialize
 * must run before OK: it fills mServerlist, hmDiskGroup and mDiskGroup from each host's reloaded
 * cache, and the OK path compares the panel's selection against these. On OK the selected servers
 * are sorted into a delete list and per-server bit flags in tag_l (add, modify, check online
 * owner). Checks follow for resources using the group and disks already in use. The async method
 * named in execAsyncMethod then deletes the group from removed servers and sends add or modify
 * commands to the rest. When initialize reports a lost disk, OK instead writes the original
 * configuration back with the panel's settings.
 */
package rose.res.dialog;

import com.rose.Interface.InterfaceOnlineHelp;
import com.rose.swing.RDialog;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import rose.base.InterfaceExtOperate;
import rose.base.ResHost;
import rose.res.data.ResourceCacheImpl;
import rose.res.panel.ResPanelBasicDiskGroup;
import rose.res.panel.ResPanelDynamicDiskGroup;
import rose.res.resLanguage.ResLanguage;
import rose.res.resLanguage.ResLanguageTools;
import rose.res.struct.StructDiskGroup;
import rose.res.struct.StructDiskGroupID;
import rose.res.struct.StructDynamicVolBase;
import rose.res.struct.StructResBaseInfo;
import rose.res.struct.StructResGroupStatus;
import rose.res.struct.StructResStatus;
import rose.res.struct.StructResSysCmd;
import rose.res.struct.StructRsbGUID;
import rose.res.sys.ResConst;
import rose.res.sys.ResOperate;
import rose.res.sys.ResProduct;
import rose.res.sys.ResSys;
import rose.res.util.ResComponentFactory;
import rose.res.util.ResObject;
import rose.res.util.ResString;
import rose.res.util.ResTools;

/**
 * 共享磁盘信息编辑对话框
 */
public class ResDlgDiskGroupProperty extends RDialog implements InterfaceOnlineHelp{
	private static final long serialVersionUID = 1L;
	BorderLayout borderLayout = new BorderLayout();
	/**
	 * gridBagLayout arranges the button row and gridBagLayout2 the main panel.
	 */
	GridBagLayout gridBagLayout = new GridBagLayout();
	GridBagLayout gridBagLayout2 = new GridBagLayout();
	GridBagLayout gridBagLayout3 = new GridBagLayout();

	JPanel pnlMain = (JPanel) ResComponentFactory.getComponent(JPanel.class); // 主面板
	JPanel pnlEast = (JPanel) ResComponentFactory.getComponent(JPanel.class); // 右面板
	JPanel pnlWeat = (JPanel) ResComponentFactory.getComponent(JPanel.class); // 左面板
	JPanel pnlBtn = (JPanel) ResComponentFactory.getComponent(JPanel.class); // 按钮面板
	// 按钮窗口
	JButton btnCancel = (JButton)ResComponentFactory.getComponent(JButton.class);
	JButton btnOk = (JButton)ResComponentFactory.getComponent(JButton.class);
	/**
	 * Placed in column 0 of the button row with weight 1.0 and a left inset of 195, so it takes
	 * the spare width and pushes OK and Cancel to the right.
	 */
	JPanel panelApp = (JPanel) ResComponentFactory.getComponent(JPanel.class); // 应用程序面板
	
	// 磁盘组
	JLabel lbDiskGroupName = (JLabel)ResComponentFactory.getComponent(JLabel.class);
	/**
	 * Disabled in jbInit, so the name is shown but never edited; initiComponents fills it from
	 * mDiskGroup.
	 */
	JTextField tfDiskGroupName = (JTextField)ResComponentFactory.getComponent(JTextField.class);
	
	JPanel pnlGroup = (JPanel) ResComponentFactory.getComponent(JPanel.class); // 磁盘组面板
	/**
	 * Holds the two cards "basic" and "dynamic"; initialize shows one according to the group type.
	 */
	CardLayout groupLayout = new CardLayout();
	
	/**
	 * Both panels are built in the constructor before putComponents runs, because jbInit adds them
	 * to pnlGroup as cards.
	 */
	ResPanelBasicDiskGroup pnlBasicGroup = null; // 基本磁盘组
    ResPanelDynamicDiskGroup pnlDynamicGroup = null; // 动态磁盘组
	
	/**
	 * Set to false only when a panel's initialize fails and that panel reports a lost disk;
	 * btnOk_actionPerformed then takes the restore path instead of the normal modify path.
	 */
	boolean initSucc = true;// 初始化本对话框时判断是否成功
	// 磁盘组类型
	private int diskType = 0;
	
	// 磁盘组实际数据
	private StructDiskGroup mDiskGroup = null;
	// 保存每个服务器上的磁盘组
    private HashMap<ResHost, StructDiskGroup> hmDiskGroup = new HashMap<ResHost, StructDiskGroup>();
	// 服务器列表
    private Vector<ResObject> mServerlist = new Vector<ResObject>();
    // 服务器的操作系统类型
    private int osType = 16;
	 /**
	  * Used to ask whether the cluster is a Windows cluster, to run the modify methods through
	  * execAsyncMethod, and to supply the help page.
	  */
	 private InterfaceExtOperate mExtOperate;
    // 修改磁盘组
    private static final int OP_TYPE_MODIFY = 0x01;
    // 添加磁盘组
    private static final int OP_TYPE_ADD = 0x02;
    // 检查卷资源是否在线或Owner
    private static final int OP_CHECK_ONLINE_OWNER = 0x04;

    
	/**
	 * 构造函数
	 * @param parent - 父窗口
	 * @param extOperate - 扩展接口
	 * @param isModify - 是否为修改
	 * @param osType - 服务器的操作系统类型
	 */
	public ResDlgDiskGroupProperty(Window parent, InterfaceExtOperate extOperate,boolean isModify,int osType) {  // 构造方法
		super(parent); // 设置父窗口
		this.osType = osType;
		mExtOperate = extOperate;
		// 基本磁盘
		pnlBasicGroup = new ResPanelBasicDiskGroup(extOperate,osType,isModify); // 基本磁盘组
		// 动态磁盘
    	pnlDynamicGroup = new ResPanelDynamicDiskGroup(extOperate); // 动态磁盘组
    	// Must come after both panels exist, since jbInit places them into pnlGroup.
    	putComponents();//对话框初始化
	}
	/**
     * 创建组件
     */
	private void putComponents() {
		try {
			// A layout exception is only printed; construction goes on and the listeners are still
			// attached.
			jbInit(); // 对话框入初始化
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs after jbInit so the localized texts replace the English defaults set there.
		installMutiLauguage();
		
		
		// 事件处理
		SymAction symAction = new SymAction();
		// One listener serves both buttons and dispatches on the event source.
		btnOk.addActionListener(symAction);
		btnCancel.addActionListener(symAction);
	
		// 设置按钮大小及默认按钮
		btnCancel.setMaximumSize(ResConst.DIM_BUTTON_MAX_SIZE);
		btnCancel.setMinimumSize(ResConst.DIM_BUTTON_MIN_SIZE);
		btnCancel.setPreferredSize(ResConst.DIM_BUTTON_PRE_SIZE);
		btnOk.setMaximumSize(ResConst.DIM_BUTTON_MAX_SIZE);
		btnOk.setMinimumSize(ResConst.DIM_BUTTON_MIN_SIZE);
		btnOk.setPreferredSize(ResConst.DIM_BUTTON_PRE_SIZE);
		btnOk.setDefaultCapable(true);
        btnCancel.setDefaultCapable(true);
		// Pressing Enter in the dialog fires OK.
		getRootPane().setDefaultButton(btnOk);	    	

	}
	
	/**
	 * 布局初始化
	 * @throws Exception
	 */
	private void jbInit() throws Exception { // 对话框初始化
		// 设置对话框不可调整大小
		setResizable(false);
		setModal(true);
		// 545 x 330 is the size for the basic card; initialize switches to 600 x 600 when the
		// dynamic card is shown.
		setPreferredSize(new Dimension(545, 330));
		setSize(545, 330);
		setLayout(borderLayout); // 设置布局管理器
		add(pnlMain, BorderLayout.CENTER); // 添加元素到中间
		add(pnlBtn, BorderLayout.SOUTH); // 添加元素到下边
		add(pnlEast, BorderLayout.EAST); // 添加元素到右边
		add(pnlWeat, BorderLayout.WEST); // 添加元素到左边
		
		// English default, replaced by installMutiLauguage.
		lbDiskGroupName.setText("Disk Group Name:");
		lbDiskGroupName.setLabelFor(tfDiskGroupName);
		lbDiskGroupName.setDisplayedMnemonic('N');
		
		tfDiskGroupName.setMinimumSize(new Dimension(6, 22));
		tfDiskGroupName.setPreferredSize(new Dimension(6, 22));
		tfDiskGroupName.setEnabled(false);
		
		btnOk.setText("OK");
		btnOk.setActionCommand("OK");
		btnOk.setMnemonic(KeyEvent.VK_O);
		btnCancel.setText("Cancel");
		btnCancel.setActionCommand("Cancel");
		btnCancel.setMnemonic(KeyEvent.VK_C);
		
		pnlGroup.setLayout(groupLayout);
		// These card names must match the names passed to groupLayout.show in initialize.
		pnlGroup.add(pnlBasicGroup,"basic");
		pnlGroup.add(pnlDynamicGroup,"dynamic");
		
		pnlMain.setLayout(gridBagLayout2); // 设置布局管理器
		pnlMain.add(lbDiskGroupName, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
	            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4, 0, 0, 0), 0, 0));
		pnlMain.add(tfDiskGroupName, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
	            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(4, 4, 0, 4), 0, 0));
		// Spans both columns of row 1 and takes all extra space, so the card panel fills the area
		// below the name row.
		pnlMain.add(pnlGroup, new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0
                ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(8, 0, 0, 0), 0, 0));


		pnlBtn.setLayout(gridBagLayout); // 设置布局管理器
		pnlBtn.add(panelApp, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
				,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 195, 5, 0), 0, 0));
		pnlBtn.add(btnOk, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 4), 0, 0));
		pnlBtn.add(btnCancel, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 10), 0, 0));
		
	}

	/****************************************************************************
     * 安装多语言
     */
    private void installMutiLauguage()
    {
    	// Each row pairs a component with a text key; the title key set here is replaced in
    	// initialize by a title for the group type.
    	Object[][] list = {
    			{this, "DLG_DISK_GROUP_PROPERTY_TITLE"},
        		{lbDiskGroupName, "DLG_DISK_GROUP_PROPERTY_LB_DISK_GROUP_NAME"},
        		{btnOk, "BTN_OK"},
        		{btnCancel, "BTN_CANCEL"}
        		};
    		
    		ResLanguageTools.installMultiLanguage(list);
    }
	/*
	 * 对话框初始化
	 */
	public void initialize(Vector<ResHost> vecHost, StructDiskGroup diskGroup) {
		int nodeId = -1, minNode = Integer.MAX_VALUE;
		ResHost resHost = null;
		boolean isMonitor = false;
		ResObject item = null;
		// 磁盘组列表
		Vector<StructDiskGroup> vecDiskGroup = new Vector<StructDiskGroup>();
		StructDiskGroup it = null;
		// Type 1 selects the dynamic card; every other value uses the basic card, with arbitral
		// groups told apart by isArbitralDiskGroup.
		diskType = diskGroup.getType(); // 磁盘类型
		
		// 多语言处理
		String title ="";
		if (diskType == 1){
			setSize(600, 600);
			groupLayout.show(pnlGroup, "dynamic");//动态磁盘
			title = "DLG_DYNAMIC_DISK_GROUP_PROPERTY_TITLE";
		}
		else{
			setSize(545, 330);
			groupLayout.show(pnlGroup, "basic");//基本磁盘
			// Arbitral groups reuse the basic panel, switched into its arbitral mode.
			if (diskGroup.isArbitralDiskGroup()){
				pnlBasicGroup.setForArbitral(true);
				title = "DLG_ARBITRAL_DISK_GROUP_PROPERTY_TITLE";
			}else
				title = "DLG_BASIC_DISK_GROUP_PROPERTY_TITLE";			
		}
		// Overrides the generic title installed during construction.
		ResLanguageTools.installMultiLanguage(new Object[][]{ { this, title } });
		
		// 为了容错，再适当的地方清除掉列表的数据
		mServerlist.clear();
		// Cleared together with mServerlist so a second initialize call does not keep servers from
		// the first.
		hmDiskGroup.clear();
		// 添加所有服务器信息
		for (int i = 0; i < vecHost.size(); i++) {
			resHost = vecHost.get(i);
			ResourceCacheImpl resCacheImpl = (ResourceCacheImpl) resHost.getResourceCache();
			// A host without a resource cache is left out entirely: it is not in mServerlist and
			// later comparisons will not treat it as an original server.
			if (resCacheImpl != null) {
                // Once any host reports a monitor logon the flag stays true, so one monitor host
                // makes the whole dialog read-only.
                if (!isMonitor) {
                    // 判断是否监控模式登陆
                    isMonitor = resHost.isMonitorLogon();
                }
				// 构建服务器对象，添加的到磁盘列表
				item = new ResObject();
				item.tag_s = resHost.getServerName();
				item.host = resHost;
				mServerlist.add(item);
				
				// If the reload fails, the server stays in mServerlist but gets no hmDiskGroup
				// entry, so basicCompareServer later treats it as an add.
				if (resCacheImpl.ReloadDiskGroupList()) { // 重新加载DiskGroup List
					// Looked up by group id, so each server contributes its own copy of the same
					// group; servers without it are only listed, not shown with disk data.
					it = resCacheImpl.getDiskGroupList(false).getDiskGroup(diskGroup.getGroupId());
					if (it != null) {
						// 当前服务器上的磁盘组信息都保存起来
						hmDiskGroup.put(resHost, it);
						// 当前服务器上存在对应的磁盘组，则添加显示，否则忽略该服务器
						vecDiskGroup.add(it);
					}
				}
			}
		}

		// Only the first call sets the reference group; later calls keep the original, which every
		// later comparison and restore reads.
		if (mDiskGroup == null)
			mDiskGroup = diskGroup;
		// Resource type 9 is queried for arbitral groups and 1 otherwise; basicDiskGroupModify and
		// isDiskGroupInUse use the same mapping.
		int resType = ((diskGroup.isArbitralDiskGroup()) ? 9 : 1);
		// With check false, every server is examined and no message is shown; the result lists
		// servers where a resource using this group is online and owned there, and only its size
		// is used below.
		Vector<ResObject> canntModifyList = getVolumeResOwnerAndOnline(mServerlist, false,resType);
		// 初始化选项卡
		if (diskType == 1) {
			// 动态磁盘
			if (!pnlDynamicGroup.initialize(mServerlist, canntModifyList, vecDiskGroup)) { // 获取磁盘的信息失败
				// 所有控件设为不可用
				btnOk.setEnabled(false);
				// On failure every control is disabled first; the lost-disk case below then
				// re-enables only what the restore path needs.
				pnlDynamicGroup.setAllEnabled(false);
				// 磁盘丢失，取消时须将磁盘还原状态
				if (pnlDynamicGroup.isDiskLost()) {
					// OK stays usable here, but btnOk_actionPerformed will route it to
					// unInitDiskGroupModify.
					initSucc = false;
					btnOk.setEnabled(true);
					pnlDynamicGroup.setEnabledForDiskLost();
				}
			} else { // 获取磁盘的信息成功,如果存在在线的卷资源，则不允许修改
				// When any server has an online owned resource on this group, the test-disk-lock,
				// timeout and auto-number controls are locked.
				if (canntModifyList.size()>0){
					pnlDynamicGroup.setTestDiskLockEnabled(false);
					pnlDynamicGroup.setTimeAndAutoEnable(false);
				}
			}
		} else {
			// 基本磁盘
			if (!pnlBasicGroup.initialize(true,mServerlist, canntModifyList, vecDiskGroup)) { // 获取磁盘的信息失败
				// 所有控件设为不可用
				btnOk.setEnabled(false);
				pnlBasicGroup.setAllEnabled(false);

				// 磁盘丢失，取消时须将磁盘还原状态
				if (pnlBasicGroup.isDiskLost()) {
					initSucc = false;
					btnOk.setEnabled(true);
					pnlBasicGroup.setEnabledForDiskLost();
				}
			} else { //获取磁盘的信息成功
				// 如果存在在线的卷资源或是仲裁资源，则不允许修改
				if (canntModifyList.size() > 0){
					pnlBasicGroup.setTestDiskLockEnable(false);
					pnlBasicGroup.setTimeAndAutoEnable(false);
				}
			}
		}
		// 初始化操作
		initiComponents();
		// 监控模式，不允许修改,所有控件设为不可用
		if (isMonitor) {
			// Runs last so it overrides any enabling done by the panel setup above; only the
			// panels and name field are disabled here.
			tfDiskGroupName.setEnabled(false);
			pnlBasicGroup.setAllEnabled(false);
			pnlDynamicGroup.setAllEnabled(false);
		}
	}
	/**
	 * 各个控件初始化
	 */
	private void initiComponents() {
		// 基础组件初始化
		tfDiskGroupName.setText(mDiskGroup.getDiskGroupName()); // 磁盘组名称
		// 根据磁盘组类型设置到对应的面板
		if (diskType == 1) {
			// The values come from mDiskGroup, the group passed to initialize, not from the
			// per-server copies in hmDiskGroup.
			pnlDynamicGroup.setCheckTimeout(ResTools.shortToUShort(mDiskGroup.getChkTimeOut()));// 磁盘超时
			pnlDynamicGroup.setAutoDiskNumber(mDiskGroup.isAutoDiskNumber()); // 自动磁盘号
			pnlDynamicGroup.setStandbyMonitor(mDiskGroup.isStandByMonitor()); // 待机监控
		}else {
			pnlBasicGroup.setCheckTimeout(ResTools.shortToUShort(mDiskGroup.getChkTimeOut()));// 磁盘超时
			pnlBasicGroup.setAutoDiskNumber(mDiskGroup.isAutoDiskNumber()); // 自动磁盘号
			pnlBasicGroup.setStandbyMonitor(mDiskGroup.isStandByMonitor()); // 待机监控
		}
	}
	   /**
     * 删除磁盘组
     * @param vecDelServerList - 要删除的服务器列表
     * @param diskGroupName - 磁盘组名称
     */
    private void doDeleteDiskGroup(Vector<ResObject> vecDelServerList, String diskGroupName)
    {
       	// Sends command 11 with the group id to each listed server in turn; null entries are
       	// skipped and the loop continues to the next server whatever out.tag_i holds.
       	if(vecDelServerList.size()>0){
        	StructResSysCmd SystemCmd = null;
    		StructDiskGroupID diskGroupID = new StructDiskGroupID();
    		diskGroupID.setDiskGroupId(mDiskGroup.getGroupId());
	    	Iterator<ResObject> it = vecDelServerList.iterator();
	        while (it.hasNext()) 
	        {
	        	ResObject server = it.next();
	    		if (server == null)
	    			continue;
	            ResHost resHost = (ResHost) server.host; // server名称获取
	            String serverName = server.tag_s;
	            SystemCmd = new StructResSysCmd(11, diskGroupID.getDiskGroupId());
	    		ResObject out = ResSys.executeCommand(resHost, SystemCmd);	
	    		if (out.tag_i == 0) {
	    		}
	        }
	        
        }
    }
	
    /**
     * 单个磁盘组修改
     * @param server - 具体的服务器
     * @param modDiskGroup - 最新的磁盘组
     * @param diskGroupName - 磁盘组名称
     * @param isModifyArbitalDisk - 是否修改了仲裁磁盘
     * @return 成功与否
     */
    private boolean doModifyDiskGroup(ResObject server , StructDiskGroup modDiskGroup,String diskGroupName,boolean isModifyArbitalDisk)
    {
    	// A null server counts as a failure, so the caller's loop stops.
    	if (server == null)
			return false;
    	if (mExtOperate.isWindowsCluster()){
    		mDiskGroup.getDiskId();
    	}
    	StructResSysCmd SystemCmd = null;
        ResHost resHost = (ResHost) server.host; // server名称获取
        String serverName = server.tag_s;
        // The bits come from basicCompareServer or dynamicCompareServer, or are forced to
        // OP_TYPE_MODIFY by unInitDiskGroupModify.
        int opType = (int)server.tag_l;
        // The add bit is tested first, so a server flagged both add and modify takes the add path
        // only.
        if ((opType & OP_TYPE_ADD) != 0) {
	    	// 有添加的属性
            // 检查磁盘是否被使用
            if (ResSys.isDiskUsed(resHost, modDiskGroup, false, osType) != null) {

                // The message names the disk id on a Windows cluster and the device name
                // otherwise.
                ResComponentFactory.showErrorDialog(ResString.convertFormatString(
                        ResLanguage.msgbox_disk_have_been_used.tag_s,
                        new String[] { mExtOperate.isWindowsCluster()?modDiskGroup.getDiskId(): modDiskGroup.getDevName(),ResSys.getServerName(resHost) }
                        ));
                return false;
            }
            // The add path sends command 9 with the whole new group object.
            SystemCmd = new StructResSysCmd(9, modDiskGroup);
    		ResObject out = ResSys.executeCommand(resHost, SystemCmd);
    			
    		// Any non-zero result shows the create error and returns false, which makes the async
    		// caller stop before the remaining servers and leave its result unset.
    		if (out.tag_i != 0) {// 失败，错误

                ResComponentFactory.showErrorDialog(ResString.getErrorMessage(
                        ResLanguage.msgbox_create_disk_group_failed.toString(),null,
	            		out.tag_i,
	            		resHost));

                return false;
    		}
    	} else if ((opType&OP_TYPE_MODIFY) != 0)  {
	    	// 有修改的属性
			// 判断磁盘组对象和原对象相比是否有变化
	    	StructDiskGroup tempDiskGroup = (StructDiskGroup) hmDiskGroup.get(resHost);
	    	// A modify command is sent only when the arbitral disk changed or compareAndFlag
	    	// reports a difference from this server's cached copy; otherwise nothing is sent and
	    	// the method still returns true.
	    	if (isModifyArbitalDisk || !modDiskGroup.compareAndFlag(tempDiskGroup)){
 		    	SystemCmd = new StructResSysCmd(10, modDiskGroup);
 		    	ResObject out = ResSys.executeCommand(resHost, SystemCmd);
 		    	
	    		if (out.tag_i != 0){

                     ResComponentFactory.showErrorDialog(ResString.getErrorMessage(
                             ResLanguage.msgbox_modify_disk_group_failed.toString(),null,
	            			out.tag_i , 
	            			resHost));

	            	return false;
	            }	
	    	}
    	}
    	
    	// Also reached when opType has neither the add nor the modify bit, in which case no
    	// command was sent.
    	return true;
    }
	
	
	/**
     * 动态磁盘组修改
     * @param vecServerList - 服务器列表
     * @param vecDelServerList - 要删除的服务器列表
     * @param modDiskGroup - 最新的磁盘组
     * @param vecDiskList - 磁盘列表
     * @param vecDiskIdList - 磁盘Id列表
     * @param vecVolumeList - 磁盘卷列表
     * @param vecDiskFixedList - 磁盘Fixed列表
     * @param result - 执行结果，成功时tag_i为0
     */
    public void doModifyDynamicDiskGroupAsync(Vector<ResObject> vecServerList, Vector<ResObject> vecDelServerList ,StructDiskGroup modDiskGroup,
    		Vector<Vector<Byte>> vecDiskList, Vector<Vector<byte[]>> vecDiskIdList, Vector<StructDynamicVolBase> vecVolumeList, 
    		Vector<Vector<Byte>> vecDiskFixedList,ResObject result)
    {
    	// 原磁盘组名称
    	String diskGroupName = mDiskGroup.getDiskGroupName();
        // 执行删除命令
        if(vecDelServerList.size()>0){
        	// Deletions run before any add or modify, and their results do not affect the outcome.
        	doDeleteDiskGroup(vecDelServerList,diskGroupName);
        }
        ResObject server;
        
        // vecDiskList, vecDiskIdList and vecDiskFixedList are index-aligned with vecServerList, as
        // built by dynamicCompareServer.
        for (int i = 0; i < vecServerList.size(); i++) {
        	server = vecServerList.get(i);
        	if (server == null)
        		continue;
        	Vector<Byte> diskList = vecDiskList.get(i);
        	Vector<byte[]> diskIdList = vecDiskIdList.get(i);
        	Vector<Byte> diskFixedList = vecDiskFixedList.get(i);
        	
        	// The same modDiskGroup object is reused and its disk data overwritten for each server
        	// before sending.
        	modDiskGroup.setDynamicDisk(diskList, diskIdList, vecVolumeList, diskFixedList);
        	// 修改配置
        	if (doModifyDiskGroup(server, modDiskGroup, diskGroupName,false) == false)
                return;
        }
        // Reached only if every server succeeded; the first failure returns above and leaves
        // result as it was, so the caller keeps the dialog open.
        result.tag_i = 0;
    }
    
    /**
	 * 基本磁盘组修改(现在支持基本磁盘和仲裁磁盘)
	 * 
	 */
	public void doModifyBasicDiskGroupAsync(Vector<ResObject> vecServerList, Vector<ResObject> vecDelServerList,
			StructDiskGroup modDiskGroup, Vector<Integer> vecPartitionCountList, Vector<ResObject> vecDiskList,
			Vector<String> vecDiskIdList,ResObject result) {
        // 服务器列表
        String diskGroupName = mDiskGroup.getDiskGroupName(); // 原磁盘组名称
        // 选中磁盘的软锁保护
        Vector<Byte> Vecfix = pnlBasicGroup.getSelectedDiskFixed();

        // 执行删除命令
        if (vecDelServerList.size() > 0) {
            // Deletions run before any add or modify.
            doDeleteDiskGroup(vecDelServerList, diskGroupName);
        }

        ResObject server;
        
        // 是否修改了仲裁磁盘，仅对仲裁磁盘组进行判断
        boolean isModifyArbitralDisk = false;
        // For arbitral groups the arbitral-disk change test is made once over all servers, and its
        // answer forces a modify command on every modify-flagged server.
        if (modDiskGroup.isArbitralDiskGroup()){ 
        	isModifyArbitralDisk = isModifyArbitralDisk(modDiskGroup,vecServerList,
        			vecDiskIdList,vecDiskList);
        }
        
        for (int i = 0; i < vecServerList.size(); i++) {
            server = vecServerList.get(i);
            if (server == null)
                continue;

            // All per-server lists are read at the same index i as the server.
            int partitionCnt = vecPartitionCountList.get(i).intValue(); // 分区数目

            int diskNo = (vecDiskList.get(i)).tag_i; // 磁盘号
            
            if (modDiskGroup.isBasicDiskGroup()) {
            	modDiskGroup.setBasicDisk((byte) diskNo, (byte)Vecfix.get(i).byteValue(), vecDiskIdList.get(i), partitionCnt);
            }
            else if (modDiskGroup.isArbitralDiskGroup()) {
            	// The rebuild value is reset to 0 for each server and set to 1 only for the first
            	// server whose disk id differs from the original group's; for example, if server 0
            	// now uses a different disk, only server 0 is sent 1.
            	modDiskGroup.setRebuildDisk(0);
            	modDiskGroup.setArbitralDisk((byte)diskNo, (byte)Vecfix.get(i).byteValue(), vecDiskIdList.get(i));
            	
            	if (i == 0 && !ResString.isEqual(modDiskGroup.getDiskId(),mDiskGroup.getDiskId(), false)){
            		modDiskGroup.setRebuildDisk(1);
            	}
            }
            // The device name is set only when osType is not 0.
            if(osType != 0)
            	modDiskGroup.setDevName((vecDiskList.get(i)).tag_s); // 设备名称
            // 修改配置
            if (doModifyDiskGroup(server, modDiskGroup, diskGroupName,isModifyArbitralDisk) == false)
                return ;
        }

        // Set only when the loop finishes without a failure.
        result.tag_i = 0;
	}
	
	/**
	 * 判断仲裁磁盘是否被修改
	 * 
	 * @param modDiskGroup
	 * @param vecServerList
	 * @param vecDiskIdList
	 * @param vecDiskList
	 * @return
	 */
	private boolean isModifyArbitralDisk(StructDiskGroup modDiskGroup,
			Vector<ResObject> vecServerList, Vector<String> vecDiskIdList,Vector<ResObject> vecDiskList) {
		// Starts false, and stays false for non-arbitral groups or an empty server list.
		boolean isModifyArbitralDisk = false;
		Vector<Byte> Vecfix = pnlBasicGroup.getSelectedDiskFixed();
		// 单仲裁的修改和资源的cache结构类似
		if (modDiskGroup.isArbitralDiskGroup()) {
			ResObject server;
			// Applies each server's new arbitral disk to modDiskGroup and compares it with that
			// server's cached copy, stopping at the first difference.
			for (int i = 0; i < vecServerList.size() ; i++) {
				server = vecServerList.get(i);
				if (server == null)
					continue;
				
				StructDiskGroup diskGroup = hmDiskGroup.get(server.host);
				int diskNo = vecDiskList.get(i).tag_i;
				modDiskGroup.setArbitralDisk((byte) diskNo, (byte)Vecfix.get(i).byteValue(),vecDiskIdList.get(i));
				if(osType != 0)
	            	modDiskGroup.setDevName((vecDiskList.get(i)).tag_s); // 设备名称
				// This also changes modDiskGroup's disk fields; the caller sets them again for
				// each server before sending.
				if (!modDiskGroup.compareAndFlag(diskGroup)){
					isModifyArbitralDisk = true;
					break;
				}
			}
		}
		return isModifyArbitralDisk;
	}
	/**
     * 返回是否含有 仅修改节点(服务列表)
     * @param srvList - 服务列表
     * @return Boolean - 有否含有修改节点属性
     */
    private boolean isHasOnlyModifyNode(Vector<ResObject> srvList) {
    	// Returns on the first server whose flags hold nothing but OP_TYPE_MODIFY, including a
    	// tag_l of 0; for example 0x01 gives true, while 0x05 or 0x02 does not.
    	for (ResObject srv : srvList) {
			if ((srv.tag_l & ~OP_TYPE_MODIFY) == 0){
				return true;
			}
		}
		return false;
	}
    /**
	 * 基本磁盘组修改(点击OK按钮时处理)
	 */
    private void basicDiskGroupModify()
	{
    	// Stops without any change if the panel's data is invalid; the panel itself handles any
    	// message.
    	if(!pnlBasicGroup.checkDataValidity()) 
    		return;// 数据校验，错误则返回
    // 初始化数据
 		// 服务器列表
 		Vector<ResObject> vecDelServerList = new Vector<ResObject>(); // 要删除的服务器
 		Vector<Integer> vecPartitionCountList = new Vector<Integer>(); // 分区数目
 		Vector<ResObject> vecDiskList = new Vector<ResObject>(); // 磁盘列表
 		Vector<String> vecDiskIdList = new Vector<String>(); // 磁盘名列表
 		// This list is changed in place by basicCompareServer: unchanged servers are removed and
 		// the others get flag bits in tag_l.
 		Vector<ResObject> vecServerList = pnlBasicGroup.getSelectedServerList();
 		Vector<Byte> vecFix = new Vector<Byte>(); // 软锁保护列表
        // Filled from the panel and mDiskGroup by basicCompareServer; its type is set first
        // because the compare step branches on it.
        StructDiskGroup modDiskGroup = new StructDiskGroup();
        // 磁盘组类型（这里注意：基本和仲裁共用了页面，所以后期它们就应该单独修改）
		if(diskType == 0) 
			modDiskGroup.setBasicDiskType();	
		else if (diskType == 2) 
			modDiskGroup.setArbitralDiskType();
		
		// Fills the delete list and the per-server lists, which stay index-aligned with
		// vecServerList.
		basicCompareServer(vecServerList, vecDelServerList, modDiskGroup, vecPartitionCountList,
               vecDiskList, vecDiskIdList, vecFix);
		// 有要删除的服务器信息
    	if (vecDelServerList.size() > 0) {
            // A server being removed must not have any resource using the group; the first such
            // server shows a message and nothing is sent.
            if (true == isDiskGroupInUse(vecDelServerList)) {
            	return;//若磁盘组在当前服务器中被使用了，则提示错误，需要用户手动从资源中删除
            }
    	}
    	//当磁盘的修改会导致卷资源和仲裁资源不能在线时，则提示错误
  		int resType = (modDiskGroup.isArbitralDiskGroup()) ? 9 : 1;
		// With check true, only servers flagged OP_CHECK_ONLINE_OWNER are examined and at most one
		// message is shown; any hit aborts.
		if (vecServerList.size()>0 && getVolumeResOwnerAndOnline(vecServerList, true,resType).size()>0){
			return;
		}
        // 检查是否有修改需要处理
  		if (vecDelServerList.isEmpty() && vecServerList.isEmpty()) {
  			// 未对数据做任何修改，直接关闭对话框
  			setVisible(false);
  			// Nothing differed from the servers' cached copies and nothing is removed, so no
  			// command is needed.
  			dispose();
  			return;
  		}
  		ResObject server = null;
        // Every disk is checked for use elsewhere before any command is sent, so one busy disk
        // aborts the whole change.
        for (int i = 0; i < vecServerList.size(); i++) {
        	server = vecServerList.get(i);
        	// 磁盘号
        	int diskNo = vecDiskList.get(i).tag_i;
        	// 分区数
        	int partitionCnt = vecPartitionCountList.get(i).intValue();
        	
        	if (modDiskGroup.isBasicDiskGroup())
        		modDiskGroup.setBasicDisk((byte) diskNo, (byte)vecFix.get(i).byteValue(), vecDiskIdList.get(i), partitionCnt);
        	else if (modDiskGroup.isArbitralDiskGroup())
        		modDiskGroup.setArbitralDisk((byte) diskNo, (byte)vecFix.get(i).byteValue(), vecDiskIdList.get(i));
        	
            if(osType != 0)
                modDiskGroup.setDevName((vecDiskList.get(i)).tag_s);					// 设备名称
            
        	// 检查磁盘是否被使用
        	if (ResSys.isDiskUsed((ResHost) server.host, modDiskGroup, false,osType) != null) {
                ResComponentFactory.showErrorDialog(ResString.convertFormatString(
                        ResLanguage.msgbox_disk_have_been_used.tag_s,
                        new String[] { mExtOperate.isWindowsCluster()?modDiskGroup.getDiskId():modDiskGroup.getDevName(),ResSys.getServerName((ResHost) server.host) }
                        ));

        		return;
    		}
    	}
        // 选中仲裁盘
        ResHost minResHost = null;
		// The format warning is considered only for arbitral groups where no server is flagged
		// with nothing but a modify.
		if (modDiskGroup.isArbitralDiskGroup() && !isHasOnlyModifyNode(vecServerList)){
			boolean showFormatTip = false;
			// The host compared with the first selected server below.
			minResHost = ResOperate.getMinNodeDiskGroupHost(mExtOperate,mDiskGroup);
			
    		String disk = "";
    		// osType 0 compares disk ids, other types compare device names, both taken from the
    		// first entry.
    		if(osType == 0)
                disk = vecDiskIdList.get(0);
            else 
                disk = vecDiskList.get(0).tag_s;
			
			if(osType == 0)
				showFormatTip = !ResString.isEqual(mDiskGroup.getDiskId(), disk);
	        else 
				showFormatTip = !ResString.isEqual(mDiskGroup.getDevName(), disk);
			
			// Hosts are compared by reference; if the disk is unchanged but the first selected
			// server is not minResHost, the warning still appears.
			if (!showFormatTip && minResHost != vecServerList.get(0).host){
				showFormatTip = true;
			}
			if (showFormatTip){
	            // Any answer other than Yes leaves the dialog open with nothing sent.
	            if (ResComponentFactory.showConfirmDialog(ResLanguage.msgbox_arbitral_will_format_disk.tag_s, 
	            		ResLanguage.msgbox_title_warn.tag_s, 
	                    JOptionPane.YES_NO_OPTION,
	                    JOptionPane.WARNING_MESSAGE) != JOptionPane.YES_OPTION) {
                return;//不确定时直接退出
	            }
			}
		}
        // On osType 0 the panel gets one more chance to refuse; false aborts.
        if (osType == 0 && ! pnlBasicGroup.adjustTestDiskState()){
        	return;
        }
        // The result object is passed in the argument array, so the async method can report
        // success through tag_i.
        ResObject result = new ResObject(null, -1);
        Object[] args = {vecServerList, vecDelServerList, modDiskGroup,vecPartitionCountList, vecDiskList, vecDiskIdList,result};
        // The method is invoked by name, so the string and the argument order must match
        // doModifyBasicDiskGroupAsync's signature.
        mExtOperate.execAsyncMethod(this, this,"doModifyBasicDiskGroupAsync",args);
        
        // The dialog closes only when the async method set tag_i to 0; any failure leaves it open
        // for another try.
        if(result.tag_i == 0){
        	setVisible(false);
        	dispose();
        }

    }
  
    /**
	 * 动态磁盘组修改(点击OK按钮时处理)
	 */
	private void dynamicDiskGroupModify()
	{
		// 检查数据有效性
		if(!pnlDynamicGroup.checkDataValidity()) 
			return;
		// 初始化数据
		StructDiskGroup modDiskGroup = new StructDiskGroup();
		// The type is set before dynamicCompareServer fills the rest from the panel.
		modDiskGroup.setDynamicDiskType();// 动态磁盘组类型
		// 服务器列表
		Vector<ResObject> vecDelServerList = new Vector<ResObject>(); // 要删除的服务器
		// dynamicCompareServer removes unchanged servers from this panel list and adds flag bits
		// to the rest.
		Vector<ResObject> vecServerList = pnlDynamicGroup.getSelectedServerList();
		Vector<Vector<Byte>> vecDiskList = new Vector<Vector<Byte>>(); // 磁盘列表
		Vector<Vector<Byte>> vecDiskFixedList = new Vector<Vector<Byte>>(); // 实际固定盘列表
		Vector<Vector<byte[]>> vecDiskIdList = new Vector<Vector<byte[]>>(); // 磁盘名列表
		Vector<StructDynamicVolBase> vecVolumeList = new Vector<StructDynamicVolBase>(); // 磁盘卷列表
		
		// 比较服务器列表信息，提炼对应的数据
		dynamicCompareServer(vecServerList, vecDelServerList, modDiskGroup, 
				vecDiskList, vecDiskIdList, vecVolumeList, vecDiskFixedList);
		// 有要删除的服务器信息
    	if (vecDelServerList.size() > 0) {
            // The first removed server that still has resources using the group aborts with a
            // message.
            if (true == isDiskGroupInUse(vecDelServerList)) {
            	return;//若磁盘组在当前服务器中被使用了，则提示错误，需要用户手动从资源中删除
            }
    	}
  		//当磁盘的修改会导致卷资源不能在线时，则提示错误
		if (vecServerList.size()>0 && getVolumeResOwnerAndOnline(vecServerList, true,1).size()>0){
			return;
		}
        // 检查是否有修改需要处理
  		if (vecDelServerList.isEmpty() && vecServerList.isEmpty()) {
  			// 未对数据做任何修改，直接关闭对话框
  			setVisible(false);
  			// Nothing changed, so the dialog closes without sending any command.
  			dispose();
  			return;
  		}
  		
  		// 磁盘组是否修改标记
  		boolean modName = true;
  		// When the disk id list string matches the original, modName stays false and a disk
  		// reported as used is ignored.
  		String diskId = null;
  		
  		// 判断磁盘组的磁盘ID列表是否修改了
  		if (modDiskGroup.getDiskIDListStr().equals(mDiskGroup.getDiskIDListStr()))
  			modName = false;
  		
        ResObject server = null;
        for (int i = 0; i < vecServerList.size(); i++) {
        	server = vecServerList.get(i);
        	
        	// isDiskUsed is called for every server, but its answer only blocks the change when
        	// the disk id list changed.
        	diskId = ResSys.isDiskUsed((ResHost) server.host, modDiskGroup, false ,osType);
        	
        	// 检查磁盘是否被使用
    		if (modName && diskId != null){
	    			
                ResComponentFactory.showErrorDialog(ResString.convertFormatString(
                        ResLanguage.msgbox_disk_have_been_used.tag_s,
                        new String[] { mExtOperate.isWindowsCluster()?diskId:modDiskGroup.getDevName(),ResSys.getServerName((ResHost) server.host) }
                        ));
        			
        		return;
    		}
    	}

		// On osType 0 the panel can still refuse after all other checks.
		if (osType == 0 && !pnlDynamicGroup.adjustTestDiskState()){
        	return;
        }
		 	
		 // 执行修改任务
        ResObject result = new ResObject(null, -1);
        Object[] args = {vecServerList, vecDelServerList, modDiskGroup, vecDiskList,vecDiskIdList,vecVolumeList,vecDiskFixedList,result};
        // Invoked by name; the argument array must match doModifyDynamicDiskGroupAsync's
        // parameters in order.
        mExtOperate.execAsyncMethod(this, this,"doModifyDynamicDiskGroupAsync",args); 
        // Only a completed run that set tag_i to 0 closes the dialog.
        if (result.tag_i == 0) {//成功,则退出
        	setVisible(false); 
			dispose();
        }
    }
    
    /**
     * 磁盘组初始时若故障，则执行取消，只还原待机监控磁盘自动编号和测试磁盘锁的值
     */
    private void unInitDiskGroupModify() {
    	// Builds a group from the original configuration plus the panel's current settings, to be
    	// written back when initialization found a lost disk.
    	StructDiskGroup group = new StructDiskGroup();
    	// Read from the basic panel first; for dynamic groups these are replaced below.
    	group.setAutoDiskNumber(pnlBasicGroup.isAutoDiskNumber());
    	group.setStandByMonitor(pnlBasicGroup.isStandbyMonitor());
    	// Copies the type-specific disk data unchanged from mDiskGroup.
    	if (mDiskGroup.isDynamicDiskGroup()) {
    		group.setDynamicDiskType();
    		group.copyDynamicDisk(mDiskGroup);
    	} else if(mDiskGroup.isBasicDiskGroup()) {
    		group.setBasicDiskType();
    		group.copyBasicDisk(mDiskGroup);
    	} else if (mDiskGroup.isArbitralDiskGroup()) {
    		group.setArbitralDiskType();
    		group.copyArbitralDisk(mDiskGroup);
    	}
    	// Settings are read from the panel shown for the group type.
    	group.setChkTimeOut((short) pnlBasicGroup.getCheckTimeout());
    	group.setDevName(mDiskGroup.getDevName());
    	group.setDiskGroupName(mDiskGroup.getDiskGroupName());
    	group.setGroupId(mDiskGroup.getGroupId());
    	group.setHardWareLock(pnlBasicGroup.getSupportHardLock());
    	// For a dynamic group, these replace the basic-panel values set earlier.
    	if (diskType == 1) {
    		group.setAutoDiskNumber(pnlDynamicGroup.isAutoDiskNumber());
    		group.setStandByMonitor(pnlDynamicGroup.isStandbyMonitor());
    		group.setChkTimeOut((short) pnlDynamicGroup.getCheckTimeout());
    		group.setHardWareLock(pnlDynamicGroup.getSupportHardLock());
    	}
    	group.setNodeList(mDiskGroup.getNodeList());
    	group.setType(mDiskGroup.getType());
    	
    	// Every original server is forced to OP_TYPE_MODIFY, so doModifyDiskGroup sends a modify
    	// only where compareAndFlag finds a difference from that server's cached copy.
    	for (int i = 0; i < mServerlist.size(); i++) {
        	ResObject server = mServerlist.get(i);
        	if (server == null)
        		continue;
        	// This overwrites any flags left in tag_l by earlier attempts.
        	server.tag_l = OP_TYPE_MODIFY;
        	// 修改配置
        	if (doModifyDiskGroup(server, group, group.getDiskGroupName(),false) == false)
                break;
        }
    	// The dialog closes even if a server failed and the loop stopped early.
    	setVisible(false);
		dispose();
    }
    /**
     * 点击确定执行事件
     * @param event - 事件
     */
    private void btnOk_actionPerformed(ActionEvent event)
    {
		// When initialization failed with a lost disk, OK writes the old settings back instead of
		// applying changes.
		if(!initSucc) {
			// 如果初始化出错，则点击确定全部还原
			unInitDiskGroupModify();
		} else {
	    	// 当前选的是动态盘，则按动态磁盘组处理
			if (diskType == 1)
				dynamicDiskGroupModify();
			// 基本磁盘处理
			else basicDiskGroupModify();
		}
    }
    
    /**
     * 点击取消执行事件
     * @param event - 事件
     */
    private void btnCancel_actionPerformed(ActionEvent event)
    {
    	// Closes without sending anything, including after a failed initialization.
    	setVisible(false);
        dispose(); // 对话框页面销毁
    }
	/**
	 * 查处所有含有卷资源虚拟卷，在线并且Owner的服务器列表
	 * 
	 * @param vecServerList
	 *            - 服务器列表
	 * @param check
	 *            -是否根据标记检查
	 * @param resType
	 *            - 资源类型
	 * @return 服务器列表
	 */
	private Vector<ResObject> getVolumeResOwnerAndOnline(Vector<ResObject> vecServerList, boolean check,int resType) {
		
		// Starts equal to check, so the silent call from initialize never shows a message.
		boolean showTipBox = check; 				//只提示一次
		Vector<ResObject> list = new Vector<ResObject>();

		StructRsbGUID diskGroupId = mDiskGroup.getGroupId();
		Vector<StructResBaseInfo> vecResList = null;
		
		// 检查是否含有卷资源，并且是在线并且Owner
		for (ResObject item : vecServerList) {
			// With check true, servers without the OP_CHECK_ONLINE_OWNER bit are skipped.
			if (check && (item.tag_l&OP_CHECK_ONLINE_OWNER) == 0){
				continue;
			}
			// Resources on this host that use the group, for the given resource type; null means
			// none to check.
			vecResList = ResOperate.getDiskOrNicGroupInUse((ResHost)item.host, diskGroupId,resType);
			if (vecResList == null)
				continue;
			for (int j = 0; j < vecResList.size(); j++) {
				StructResBaseInfo resInfo = vecResList.get(j);
				StructResStatus resStatus = ResOperate.getResourceStatus((ResHost)item.host, resInfo.getResGroupId(), resInfo.getResourceId());
				// Resources that are not online are skipped.
				if (resStatus == null || !resStatus.isOnlineStatus())
					continue;
				StructResGroupStatus resGroupStatus = ResOperate.getResourceGroupStatus((ResHost)item.host, resInfo.getResGroupId());
				// The resource's group must be owned by this host to count.
				if (resGroupStatus == null || !resGroupStatus.isOwner())
					continue;
				if (showTipBox){				//只提示一次
					String msg = (resType == 9) ? 
							ResLanguage.msgbox_disk_group_using_by_arbitral_res.toString():
								ResLanguage.msgbox_disk_group_using_by_volume_res.toString();
                    ResComponentFactory.showErrorDialog(ResString.getErrorMessage(
                            msg,
	            			new String[]{
	            					resInfo.getResourceName(),
	            					item.tag_s
	            			},
	            			0,
	            			(ResHost)item.host));
	            	showTipBox = false;		
				}
				// The server is added once per qualifying resource, so it can appear more than
				// once; for example two online owned resources give a size of 2. Callers only test
				// the size.
				list.add(item);						//添加本服务器
			}
		}
		return list;
	}
	/**
	 * 检查磁盘组是否被资源使用
	 * 
	 * @param vecServerList
	 *            - 服务器列表
	 * @return true - 被使用，不可以删除；false - 未被使用
	 */
	private boolean isDiskGroupInUse(Vector<ResObject> vecServerList) {
		ResObject item = null;
		StructResBaseInfo resInfo = null;
		StructRsbGUID groupId = mDiskGroup.getGroupId();
		Vector<StructResBaseInfo> vecResList = null;
		
		// 检查磁盘组是否被使用
		for (int i = 0; i < vecServerList.size(); i++) {
			item = vecServerList.get(i);
			// The resource type comes from the original group, 9 for arbitral and 1 otherwise.
			int resType = mDiskGroup.isArbitralDiskGroup() ? 9 : 1;
			vecResList = ResOperate.getDiskOrNicGroupInUse((ResHost)item.host, groupId,resType);
			// Servers with no resources using the group are passed over.
			if (vecResList == null || vecResList.size() <= 0)
				continue;
			StringBuffer buff = new StringBuffer();
			for (int j = 0; j < vecResList.size(); j++) {
				resInfo = vecResList.get(j);
				// Each name is followed by a comma, so two resources R1 and R2 give "R1,R2,".
				buff.append(resInfo.getResourceName() + ",");
			}
			
			String[] paramList = new String[3];
			paramList[0] = item.tag_s;
			paramList[1] = buff.toString();
			paramList[2] = mDiskGroup.getDiskGroupName();

            ResComponentFactory.showErrorDialog(ResString.getErrorMessage(
                    ResLanguage.msgbox_disk_group_in_using.toString(),
                    paramList,
	            	0, 
	            	(ResHost)item.host));
			// Returns at the first server found, so only one message is shown even if several
			// servers are affected.
			return true;
		}
		return false;
	}
	/**
     * 动态磁盘 根据最新修改的服务器列表更新磁盘组属性
     * @param vecServerList - 最新修改的服务器列表
     * @param delServerList - 最新修改要删除的服务器列表
     * @param modDiskGroup - 最新的磁盘组
     * @param vecDiskList - 磁盘列表
     * @param vecDiskIdList - 磁盘Id列表
     * @param vecVolumeList - 磁盘卷列表
     * @param vecDiskFixedList - 磁盘Fixed列表
     */
	private void dynamicCompareServer(Vector<ResObject> vecServerList, Vector<ResObject> delServerList,
    		StructDiskGroup modDiskGroup, Vector<Vector<Byte>> vecDiskList, Vector<Vector<byte[]>> vecDiskIdList,
    		Vector<StructDynamicVolBase> vecVolumeList, Vector<Vector<Byte>> vecDiskFixedList){
    	
    	// 更新所有服务器信息
		ResObject item = null;
		// Original servers missing from the selection are queued for deletion; matching is by host
		// reference in isContainsItem.
		for(int i = 0; i < mServerlist.size(); i++){
			item = mServerlist.get(i);
			
			if(!isContainsItem(vecServerList, item))
				// 添加要删除的服务器信息
                delServerList.add(item);
		}
    	
    	// These panel lists are index-aligned with vecServerList on entry; the loop below keeps
    	// them aligned as servers are removed.
    	Vector<Vector<Byte>> diskList = pnlDynamicGroup.getSelectedDiskList();
        Vector<Vector<byte[]>> diskIdList= pnlDynamicGroup.getSelectedDiskIDList();
        Vector<Vector<Byte>> diskFixedList= pnlDynamicGroup.getSelectedDiskFixedList();
        Vector<StructDynamicVolBase> volumeList= pnlDynamicGroup.getSelectedVolumeList();
        
        // The name and id always come from the original group, so they cannot change here.
        modDiskGroup.setDiskGroupName(mDiskGroup.getDiskGroupName()); //磁盘组名称
        modDiskGroup.setGroupId(mDiskGroup.getGroupId());//磁盘组Id
        modDiskGroup.setHardWareLock(pnlDynamicGroup.getSupportHardLock());//是否支持硬件锁
        modDiskGroup.setAutoDiskNumber(pnlDynamicGroup.isAutoDiskNumber());//是否自动编号
		modDiskGroup.setStandByMonitor(pnlDynamicGroup.isStandbyMonitor());//是否监测待机对话框
		modDiskGroup.setChkTimeOut((short)pnlDynamicGroup.getCheckTimeout());//磁盘测试间隔时间
		// 更新对应服务器列表
		Vector<StructRsbGUID> nodeList = new Vector<StructRsbGUID>();
		// The node list is built before unchanged servers are removed, so it names every selected
		// server.
		for(int i = 0; i < vecServerList.size(); i++){
			item = vecServerList.get(i);
			nodeList.add(((ResHost)item.host).getServerGUID());
		}
		modDiskGroup.setNodeList(nodeList);
        // 更新属性标志信息
		for(int i = 0; i < vecServerList.size(); i++){
			item = vecServerList.get(i);
			
			// A server not in the original list is flagged for add and skipped before the
			// comparison, so its list entries are kept.
			if(!isContainsItem(mServerlist, item)){
				// 初始磁盘组中不含有对应的服务器信息,添加时应设置属性变化
				vecServerList.get(i).tag_l|= OP_TYPE_ADD;
				continue;
            
            }
			// 设置磁盘组属性
			modDiskGroup.setDynamicDisk(diskList.get(i),diskIdList.get(i),volumeList,diskFixedList.get(i)); 
			
			StructDiskGroup tmpDiskGroup = (StructDiskGroup)hmDiskGroup.get(item.host);
			// Only a difference from the server's cached copy marks it; unchanged servers are
			// removed below.
			if(!modDiskGroup.compare(tmpDiskGroup)){
				// 属性发生变化
				if (tmpDiskGroup != null){
					// 磁盘属性修改
					vecServerList.get(i).tag_l|= OP_TYPE_MODIFY;
					// 磁盘号，磁盘卷信息和Flag修改
					if(!Arrays.equals(modDiskGroup.getDiskNoList(), tmpDiskGroup.getDiskNoList()) ||
						!Arrays.deepEquals(modDiskGroup.getDynamicVolList(), tmpDiskGroup.getDynamicVolList()) ||
						modDiskGroup.getDiskFlag() != tmpDiskGroup.getDiskFlag()) {
						// Changes to disk numbers, volumes or the disk flag also require the
						// online-owner check; other changes, such as the timeout, only mark a
						// modify.
						vecServerList.get(i).tag_l|= OP_CHECK_ONLINE_OWNER;
					}
				} else {
					// 添加磁盘属性
					vecServerList.get(i).tag_l|= OP_TYPE_ADD;
				}
			}else{
				// The per-server lists are removed at the same index as the server so they
				// stay aligned with the remaining servers.
				diskList.remove(i);
				diskIdList.remove(i);
				diskFixedList.remove(i);
				// 磁盘属性没有发生变化
                vecServerList.remove(i--);
			}
		}

		// The volume list is shared by all servers rather than kept per server, and is copied
		// whole.
		vecDiskList.addAll(diskList);
		vecDiskIdList.addAll(diskIdList);
		vecVolumeList.addAll(volumeList);
		vecDiskFixedList.addAll(diskFixedList);
    }
    
    /**
     * 基本磁盘 根据最新修改的服务器列表更新磁盘组属性
     * @param vecServerList - 最新修改的服务器列表
     * @param delServerList - 最新修改要删除的服务器列表
     * @param modDiskGroup - 最新的磁盘组
     * @param vecPartitionCountList - 分区数目
     * @param vecDiskList - 磁盘列表(tag_i为磁盘号，tag_s为设备名称)
     * @param vecDiskIdList - 磁盘Id列表
     * @param vecFix - 软锁保护列表
     */
	private void basicCompareServer(Vector<ResObject> vecServerList, Vector<ResObject> delServerList,
            StructDiskGroup modDiskGroup, Vector<Integer> vecPartitionCountList,         
            Vector<ResObject> vecDiskList, Vector<String> vecDiskIdList, Vector<Byte> vecFix) {
        ResObject item = null;
        // Original servers missing from the selection go to the delete list, matched by host
        // reference.
        for (int i = 0; i < mServerlist.size(); i++) {
            item = mServerlist.get(i);

            if (!isContainsItem(vecServerList, item))
                // 添加要删除的服务器信息
                delServerList.add(item);
        }

        // These panel lists are read at the same index as the selected servers.
        Vector<Integer> partitionCountList = pnlBasicGroup.getSelectedServerPartionCountList();
        Vector<ResObject> diskList = pnlBasicGroup.getSelectedDiskList();
        Vector<String> diskIdList = pnlBasicGroup.getSelectedDiskIdList();
        Vector<Byte> vecSrvSelecedFixList = pnlBasicGroup.getSelectedDiskFixed();

        // The name and id always come from the original group.
        modDiskGroup.setDiskGroupName(mDiskGroup.getDiskGroupName()); //磁盘组名称
        modDiskGroup.setGroupId(mDiskGroup.getGroupId());//磁盘组Id
		modDiskGroup.setChkTimeOut((short)pnlBasicGroup.getCheckTimeout());//磁盘测试间隔时间
		modDiskGroup.setStandByMonitor(pnlBasicGroup.isStandbyMonitor());//是否监测待机对话框
		// windows或产品支持linux自动编号时设置
		if ((osType == 0) || ResProduct.isSupportLinuxAutoDisk()) 
		{
			// Outside these conditions the auto-number value stays as the new object's default.
			modDiskGroup.setAutoDiskNumber(pnlBasicGroup.isAutoDiskNumber());//是否自动编号
		}
		// 支持linux硬盘锁守护
		if ((osType == 0) || ResProduct.isSupportLinuxDiskLock()) 
		{
			// Outside these conditions the hardware-lock value stays as the new object's default.
			modDiskGroup.setHardWareLock(pnlBasicGroup.getSupportHardLock());//是否支持硬件锁
		}
        // 更新对应服务器列表
        Vector<StructRsbGUID> nodeList = new Vector<StructRsbGUID>();

        // Built from every selected server before unchanged ones are removed.
        for (int i = 0; i < vecServerList.size(); i++) {
            item = vecServerList.get(i);
            nodeList.add(((ResHost) item.host).getServerGUID());
        }
        modDiskGroup.setNodeList(nodeList);
		
        // 更新属性标志信息
        for (int i = 0; i < vecServerList.size(); i++) {
            item = vecServerList.get(i);
            
            // The server's disk settings are applied to modDiskGroup before it is compared with
            // the cached copy.
            if(modDiskGroup.isArbitralDiskGroup()){
            	modDiskGroup.setArbitralDisk((byte)(diskList.get(i)).tag_i, (byte)vecSrvSelecedFixList.get(i).byteValue(), diskIdList.get(i));
            }
            else if(modDiskGroup.isBasicDiskGroup()){
            	// 分区数
            	modDiskGroup.setBasicDisk((byte)(diskList.get(i)).tag_i, (byte)vecSrvSelecedFixList.get(i).byteValue(), diskIdList.get(i), partitionCountList.get(i).intValue());
            }
            // The disk-fixed value is also set directly, for both basic and arbitral groups.
            modDiskGroup.setDiskFixed((byte)vecSrvSelecedFixList.get(i).byteValue());//软件锁
            if(osType != 0)
                modDiskGroup.setDevName((diskList.get(i)).tag_s);					// 设备名称
            
            // A server new to the group is flagged for add and given flag 16; its entries stay in
            // the lists.
            if (!isContainsItem(mServerlist, item)){
                // 初始磁盘组中不含有对应的服务器信息,添加时应设置属性变化
                vecServerList.get(i).tag_l |= OP_TYPE_ADD;
                // The value 16 is written here and for every changed server below.
                modDiskGroup.setFlag(16);// 若是新增的则设置为不一致
                continue;
            }
            
            StructDiskGroup tmpDiskGroup = (StructDiskGroup) hmDiskGroup.get(item.host);// tmpDiskGroup为其磁盘组
            
            // An original server whose cache had no copy of the group is also sent an add.
            if(tmpDiskGroup == null){
            	vecServerList.get(i).tag_l |= OP_TYPE_ADD;
                continue;
            }
            // A difference marks a modify; the switch below decides whether the change also needs
            // the online-owner check.
            if (!modDiskGroup.compare(tmpDiskGroup)) {
                // 属性发生变化,添加修改节点
                vecServerList.get(i).tag_l |= OP_TYPE_MODIFY;
                modDiskGroup.setFlag(16);//默认为不一致
                // On osType 0 a change of disk number or disk flag needs the check; on any other
                // osType a change of device name does.
                switch (osType) {
                case 0://如果改变了磁盘号与软件锁保护种类。
                	if (modDiskGroup.getDiskNo() != tmpDiskGroup.getDiskNo() || 
	                    modDiskGroup.getDiskFlag() != tmpDiskGroup.getDiskFlag())
	                    vecServerList.get(i).tag_l |= OP_CHECK_ONLINE_OWNER;
                	break;
	            default:
	            	if (!ResString.isEqual(modDiskGroup.getDevName(), tmpDiskGroup == null ? null : tmpDiskGroup.getDevName()))
	                    vecServerList.get(i).tag_l |= OP_CHECK_ONLINE_OWNER;
	            	break;
                }
            } else {
            	// 属性没有发生变化，从列表中移除
            	if(0 == osType){
            		// An unchanged server is removed at index i and i is stepped back; for example
            		// with servers [A, B] and A unchanged, A is removed, i becomes -1 then 0, and
            		// B is read at index 0.
            		partitionCountList.remove(i);
            		diskIdList.remove(i);
                }
            	diskList.remove(i);
                vecServerList.remove(i--);
            }
        }

        // The remaining per-server entries are handed back through the caller's lists.
        vecPartitionCountList.addAll(partitionCountList);
        vecDiskList.addAll(diskList);
        vecDiskIdList.addAll(diskIdList);
        vecFix.addAll(vecSrvSelecedFixList);
    }
	 /**
     * 检查当前服务器是否已经加入到vecList列表中
     * 
     * @param vecList
     *            - 服务器列表
     * @param item
     *            - 要添加的服务器对象
     * @return true - 已加载;false - 还没加载
     */
    private boolean isContainsItem(Vector<ResObject> vecList, ResObject item)
    {
        // Matching is by host reference identity, not equals, so two ResObjects wrapping the same
        // ResHost count as the same server.
        Iterator<ResObject> it = vecList.iterator();
        while (it.hasNext()) 
        {
            if (it.next().host == item.host)
            	return true;
        }
        return false;
    }


    /**
     * 事件处理
     */
    class SymAction implements ActionListener {
        public void actionPerformed(ActionEvent event) {
            Object object = event.getSource();
            // Dispatches on the source because one listener instance serves both buttons.
            if (object == btnOk) {
                btnOk_actionPerformed(event);//确定
            } else if (object == btnCancel) {
                btnCancel_actionPerformed(event);//取消
            } 
        }
    }

	@Override
	public String getHelpPageName(Object ctx) {
		// Returns null when no extension interface was supplied.
		if(mExtOperate!=null)
		{
			return mExtOperate.getDiskGroupWizardHelpPage();
		}
		return null;
	}


}
