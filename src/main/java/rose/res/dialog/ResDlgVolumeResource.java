/*
 * Modal dialog for creating or editing a volume resource in a resource group on a server host;
 * resType 9 selects the arbitral title and checks. The constructor builds a volume-properties tab,
 * an optional dependency tab and a script tab. initialize must then supply the host, group and
 * external-operation object before initializeResource or OK, because later steps read those
 * fields. On OK each tab is validated and saved into a fresh StructResBase, arbitral duplicates
 * are rejected, and doResourceAsync sends a create or modify command through the external
 * operation's async runner. The dialog closes on Cancel, on an unchanged edit or on a successful
 * save.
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
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import rose.base.InterfaceExtOperate;
import rose.base.ResHost;
import rose.res.panel.ResPanelResourceDepend;
import rose.res.panel.ResPanelResourceScript;
import rose.res.panel.ResPanelVolumeResource;
import rose.res.resLanguage.ResLanguage;
import rose.res.resLanguage.ResLanguageTools;
import rose.res.struct.StructResArbitralDiskData;
import rose.res.struct.StructResBase;
import rose.res.struct.StructResBaseInfo;
import rose.res.struct.StructResBaseInfoList;
import rose.res.struct.StructResSysCmd;
import rose.res.struct.StructRsbGUID;
import rose.res.sys.ResConst;
import rose.res.sys.ResOperate;
import rose.res.sys.ResSys;
import rose.res.util.ResComponentFactory;
import rose.res.util.ResObject;
import rose.res.util.ResString;

/**
 * <P>
 * ResDlgVolumeResource.java
 * <P>
 * PURPOSE: <BR>
 * 卷资源类
 */
public class ResDlgVolumeResource extends RDialog implements InterfaceOnlineHelp {
	private static final long serialVersionUID = 1L;
	// 布局管理器
	BorderLayout borderLayout = new BorderLayout();
	GridBagLayout gridBagLayout = new GridBagLayout();
	GridBagLayout gridBagLayout1 = new GridBagLayout();
	GridBagLayout gridBagLayout2 = new GridBagLayout();

	// 定义组建
	JTabbedPane tpnlMain = (JTabbedPane)ResComponentFactory.getComponent(JTabbedPane.class);
	
	JPanel pnlBtn = (JPanel)ResComponentFactory.getComponent(JPanel.class);
	
	JButton btnCancel = (JButton)ResComponentFactory.getComponent(JButton.class);
	
	JButton btnOk = (JButton)ResComponentFactory.getComponent(JButton.class);
	
	JPanel pnlApp = (JPanel)ResComponentFactory.getComponent(JPanel.class);
	
	// 方向面板
	JPanel pnlEast = (JPanel)ResComponentFactory.getComponent(JPanel.class);
	JPanel pnlWest = (JPanel)ResComponentFactory.getComponent(JPanel.class);

	// 资源面板
	JPanel pnlResource = (JPanel)ResComponentFactory.getComponent(JPanel.class);
	JPanel pnlResourceApp = (JPanel)ResComponentFactory.getComponent(JPanel.class);

	// 脚本参数设置面板
	JPanel pnlScript = (JPanel)ResComponentFactory.getComponent(JPanel.class);
	JPanel pnlScriptApp = (JPanel)ResComponentFactory.getComponent(JPanel.class);

	/**
	 * Replaced by the constructor argument; getHelpPageName also reads it to choose the help page.
	 */
	private int osType = 16;

	// 功能面板
	// 卷资源面板
	private ResPanelVolumeResource pnlVolumeResource = null;

	// 资源依赖面板
	private ResPanelResourceDepend pnlResDepend = null;
	// 脚本编辑
	private ResPanelResourceScript pnlResourceScript = new ResPanelResourceScript();

	private ResHost mResHost = null; // 与服务器主机建立的链接
	private StructRsbGUID mGroupID = null; // 资源组ID

	/**
	 * Set only by initializeResource; it picks the modify command over create and decides whether
	 * the resource ID is kept or set to -1.
	 */
	private boolean isModify = false; // 是否为修改资源
	private StructResBase mResource = null; // 当前修改的资源
	/**
	 * Rebuilt on every OK click from the panels' current values, then sent by doResourceAsync.
	 */
	private StructResBase mModifyResource = null; // 存放输入的资源

	private InterfaceExtOperate mExtOperate;

	private int resType;

	/**
	 * Whether the dependency tab exists. The tab indexes in btnOk_actionPerformed and the title
	 * list in installMutiLauguage both depend on it, so all three must stay in step.
	 */
	private boolean bResDepend = false; // 是否允许设置依赖资源

	public ResDlgVolumeResource(Window parent, int osType, int resType) {
		super(parent);
		this.resType = resType;
		this.osType = osType;
		// 仲裁资源不设置依赖
		bResDepend = ResConst.IS_VOLUME_ALLOW_DEPEND_RES && (resType != 9);
		// bResDepend is set before this call because putComponents and jbInit read it to decide
		// whether to add the dependency tab.
		putComponents();
	}

	/**
	 * Order matters: the panels are created before jbInit places them, and jbInit adds the tabs
	 * before installMutiLauguage renames them by position.
	 */
	private void putComponents() {
		// 创建功能面板
		// 卷资源面板
		pnlVolumeResource = new ResPanelVolumeResource(osType, resType, false);

		// 资源依赖
		pnlResDepend = new ResPanelResourceDepend();

		// 初始化
		jbInit();

		// 修改语言
		installMutiLauguage();

		// 注册
		SymAction symAction = new SymAction();
		btnOk.addActionListener(symAction);
		btnCancel.addActionListener(symAction);

		// 尺寸
		btnCancel.setMaximumSize(ResConst.DIM_BUTTON_MAX_SIZE);
		btnCancel.setMinimumSize(ResConst.DIM_BUTTON_MIN_SIZE);
		btnCancel.setPreferredSize(ResConst.DIM_BUTTON_PRE_SIZE);
		btnOk.setMaximumSize(ResConst.DIM_BUTTON_MAX_SIZE);
		btnOk.setMinimumSize(ResConst.DIM_BUTTON_MIN_SIZE);
		btnOk.setPreferredSize(ResConst.DIM_BUTTON_PRE_SIZE);
		// Pressing Enter in the dialog triggers OK.
		getRootPane().setDefaultButton(btnOk);
	}

	private void jbInit() {
		// 自身尺寸
		this.setResizable(false);
		this.setModal(true);
		// Non-Chinese languages get a wider dialog, 580 instead of 513 pixels, at the same
		// 539-pixel height.
		if (ResLanguageTools.getLanguage() == ResLanguageTools.LANG_CHINESE) {
			this.setPreferredSize(new Dimension(513, 539));
			this.setSize(513, 539);
		} else {
			this.setPreferredSize(new Dimension(580, 539));
			this.setSize(580, 539);
		}
		// 按钮信息
		btnOk.setText("OK");
		btnOk.setActionCommand("OK");
		btnOk.setMnemonic('O');
		btnCancel.setText("Cancel");
		btnCancel.setActionCommand("Cancel");
		btnCancel.setMnemonic('C');

		// 自身布局
		this.setLayout(borderLayout);
		this.add(tpnlMain, BorderLayout.CENTER);
		this.add(pnlBtn, BorderLayout.SOUTH);
		this.add(pnlEast, BorderLayout.EAST);
		this.add(pnlWest, BorderLayout.WEST);
		// Tab order is resource, then the optional dependency tab, then script;
		// btnOk_actionPerformed selects tabs by these indexes (0, 1, and 2 or 1).
		tpnlMain.add(pnlResource, "FileShare Resource");
		if (bResDepend)
			tpnlMain.add(pnlResDepend, "Depend");
		tpnlMain.add(pnlScript, "Script");

		// 资源面板
		pnlResource.setLayout(gridBagLayout1);
		pnlResource.add(pnlVolumeResource, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
		pnlResource.add(pnlResourceApp, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
				GridBagConstraints.VERTICAL, new Insets(5, 5, 5, 5), 0, 0));

		// 脚本面板
		pnlScript.setLayout(gridBagLayout2);
		pnlScript.add(pnlResourceScript, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
		pnlScript.add(pnlScriptApp, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
				GridBagConstraints.VERTICAL, new Insets(5, 5, 5, 5), 0, 0));
		// 底部按钮面板
		pnlBtn.setLayout(gridBagLayout);
		// The filler panel takes all spare width, with a 195-pixel left inset, so OK and Cancel
		// sit at the right.
		pnlBtn.add(pnlApp, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(5, 195, 5, 0), 0, 0));
		pnlBtn.add(btnOk, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(5, 0, 5, 5), 0, 0));
		pnlBtn.add(btnCancel, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(5, 0, 5, 10), 0, 0));
	}

	/**
	 * The dialog title and the first tab title use the arbitral key for resType 9 and the volume
	 * key otherwise.
	 */
	private void installMutiLauguage() {
		String title = (resType == 9) ? "DLG_ARBITRAL_RESOURCE_TITLE"
				: "DLG_VOLUME_RESOURCE_TITLE";
		// 设置按钮语言
		Object[][] list = { { this, title },
				{ btnOk, "BTN_OK" }, { btnCancel, "BTN_CANCEL" } };
		ResLanguageTools.installMultiLanguage(list);

		// 设置标签页语言
		if (bResDepend) {
			// Titles are applied by position, so this list has one entry per tab added in jbInit:
			// three with the dependency tab, two without.
			Object[] tpList = { title, "TB_RESOURCE_DEPEND_RES",
					"TABBED_PANE_RESOURCE_SCRIPT" };
			ResLanguageTools.installTabbedPanelTitleMultiLanguage(tpnlMain, tpList);
		} else {
			Object[] tpList = { title, "TABBED_PANE_RESOURCE_SCRIPT" };
			ResLanguageTools.installTabbedPanelTitleMultiLanguage(tpnlMain, tpList);
		}

	}

	/**
	 * Unwraps the host from server.host and the external operation from resExtOperate.tag_o, then
	 * delegates to initialize.
	 */
	public void initAsync(ResObject resExtOperate, ResObject server, StructRsbGUID resGroupID,
			StructResBaseInfoList resInfoList) {
		initialize((ResHost) server.host, resGroupID, resInfoList, (InterfaceExtOperate)resExtOperate.tag_o);
	}

	/**
	 * Stores the context for later calls and hands it to each panel; the dependency panel also
	 * receives the group's existing resources, with first argument 1.
	 */
	public void initialize(ResHost resHost, StructRsbGUID guid, StructResBaseInfoList resInfoList,
			InterfaceExtOperate extOperate) {
		mExtOperate = extOperate;
		mResHost = resHost;
		mGroupID = guid;
		pnlVolumeResource.initialize(resHost, extOperate, guid);
		if (bResDepend)
			pnlResDepend.initialize(1, resInfoList);
		pnlResourceScript.initialize(resHost, extOperate);
	}

	// 所在资源组是否有监控运行
	public boolean isHasMonitorInResGroup() {
		// Asks the external operation whether a server in this group is logged on by a monitor;
		// mExtOperate is null until initialize runs, so an earlier call throws a
		// NullPointerException.
		if (mExtOperate.isHasServerLogonByMonitor(mResHost, mGroupID))
			return true;
		return false;
	}

	/**
	 * Switches the dialog into modify mode and fills every tab from the given resource. Fields are
	 * locked when the volume panel could not load the resource or a monitor is active in the
	 * group; otherwise they are locked only if enModify is false. A true enModify leaves the
	 * current enabled state as it is.
	 */
	public void initializeResource(StructResBase resource, boolean enModify) {
		isModify = true;
		mResource = resource;
		// 初始化资源属性
		boolean initSuccess = pnlVolumeResource.initResFromStruct(resource);
		// 初始化依赖资源
		if (bResDepend)
			pnlResDepend.initResFromStruct(resource);
		// 初始化自定义参数
		pnlResourceScript.initResFromStruct(resource);
		// 未获取属性的不让改
		if (!initSuccess || isHasMonitorInResGroup()) {
			setAllEnable(false);
		} else {
			// 修改界面不可修改不让改
			if (!enModify)
				setAllEnable(enModify);
		}
	}

	/**
	 * Applies the same enabled state to each existing panel and to the OK button, so a locked
	 * dialog can only be cancelled.
	 */
	private void setAllEnable(boolean enable) {
		pnlVolumeResource.setAllEnable(enable);
		pnlResourceScript.setAllEnable(enable);
		if (bResDepend)
			pnlResDepend.setAllEnable(enable);
		btnOk.setEnabled(enable);
		if (!enable) {
			getRootPane().setDefaultButton(btnOk);
		}
	}

	/**
	 * Validation runs tab by tab and stops at the first failure, showing that tab. The resource is
	 * then assembled in this order: volume and dependency data, the arbitral duplicate check,
	 * script data, ID and group, and finally the save.
	 */
	private void btnOk_actionPerformed(ActionEvent event) {
		// 数据有效性判断
		if (!pnlVolumeResource.validateResource(isModify)) {
			tpnlMain.setSelectedIndex(0);
			return;
		}

		if (bResDepend && !pnlResDepend.validateDependRes(true)) {
			tpnlMain.setSelectedIndex(1);
			return;
		}

		if (!pnlResourceScript.validateScriptParam()) {
			// 脚本页位于依赖页之后
			tpnlMain.setSelectedIndex(bResDepend ? 2 : 1);
			return;
		}
		// 判断重复性
		mModifyResource = new StructResBase();
		// A new struct is made on each click, so no values remain from an earlier failed attempt.
		pnlVolumeResource.saveResToStruct(mModifyResource);
		if (bResDepend)
			pnlResDepend.saveResToStruct(mModifyResource);
		// 如果为仲裁资源
		if (mModifyResource.getResType() == 9) {
			// Checks the group's current resources on the server; another type-9 resource whose
			// private data compares equal to the new one blocks the save.
			StructResBaseInfoList list = ResSys.getResBaseInfoList(mResHost, mGroupID);
			Vector<StructResBaseInfo> resList = list.getResInfoList();
			StructResBaseInfo resource = null;
			StructResArbitralDiskData arbitral = (StructResArbitralDiskData) mModifyResource.getPrivateData();
			StructResArbitralDiskData privateData = null;
			for (int i = 0; i < resList.size(); i++) {
				resource = resList.get(i);
				if (resource.getResourceType() == 9) {
					privateData = (StructResArbitralDiskData) resource.getPrivateData();
					// 同磁盘组
					if (arbitral.compare(privateData)) {
						// 新建或不同ID: 不允许，直接返回
						if (!isModify || mResource.getResourceId() != resource.getResourceId()) {
							// A match is allowed only when editing and the match is the resource
							// being edited. Example: while editing ID 5, a match with ID 5 passes,
							// but a match with ID 7 shows an error naming the group and the disk
							// group.
							String resourceGroupName = mExtOperate.getResourceGroupName(mResHost, mGroupID);
							String arbitralDiskGroupName = ResSys.getDiskGroupName(mResHost,
									arbitral.getDiskGroupID());
							String msg = ResString.convertFormatString(ResLanguage.msgbox_arbitral_exists
									.tag_s, new String[] { resourceGroupName, arbitralDiskGroupName });
							ResComponentFactory.showErrorDialog(msg);
							return;
						}
					}
				}
			}
		}

		// Script parameters are saved only after the duplicate check passes.
		pnlResourceScript.saveResToStruct(mModifyResource);
		if (isModify) {
			mModifyResource.setResourceId(mResource.getResourceId());
			mModifyResource.setResGroupGUID(mResource.getResGroupGUID());

			// ID and group were copied over first so they don't count as differences; if
			// everything else is equal, the dialog closes with no server call.
			if (mModifyResource.compare(mResource)) {
				// 没有修改，不用保存
				setVisible(false);
				dispose();
				return;
			}
		} else {
			// A new resource gets ID -1 and the dialog's group GUID.
			mModifyResource.setResourceId(-1);
			mModifyResource.setResGroupGUID(mGroupID);
		}
		// 保存修改数据
		ResObject result = new ResObject();
		// Starts at -1, and doResourceAsync sets it to 0 only after the server command succeeds.
		// Any other outcome leaves the dialog open when tag_i is checked after execAsyncMethod
		// returns.
		result.tag_i = -1;
		mExtOperate.execAsyncMethod(this, this, "doResourceAsync", new Object[] { result });
		
		if (result.tag_i == 0) {
			setVisible(false);
			dispose();
		}
	}

	/**
	 * Runs the save command, 19 for modify and 18 for create, and reports success through
	 * result.tag_i. With no host it returns at once and leaves tag_i unchanged.
	 */
	public void doResourceAsync(ResObject result) {
		if (mResHost == null)
			return;
		ResObject out = null;
		// 保存资源
		if (isModify) {
			out = ResSys.executeCommand(mResHost, new StructResSysCmd(19, mModifyResource));
			// A non-zero code from the server is turned into an error message and shown. result is
			// left unchanged, so the dialog stays open for another try.
			if (out.tag_i != 0) {
				String msg = ResString.getErrorMessage(ResLanguage.msgbox_modify_resource_failed.toString(),
						null, out.tag_i, mResHost);

				ResComponentFactory.showErrorDialog(msg);
				
				return;
			}
		} else {
			out = ResSys.executeCommand(mResHost, new StructResSysCmd(18, mModifyResource));
			if (out.tag_i != 0) {
				String msg = ResString.getErrorMessage(ResLanguage.msgbox_create_resource_failed.toString(),
						null, out.tag_i, mResHost);
				ResComponentFactory.showErrorDialog(msg);
				return;
			}
		}
		result.tag_i = 0;
		return;
	}

	private void btnCancel_actionPerformed(ActionEvent event) {
		setVisible(false);
		dispose();
	}

	class SymAction implements ActionListener {
		/**
		 * Routes each button event by its source component, since both buttons share this
		 * listener.
		 */
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == btnOk)
				btnOk_actionPerformed(event);
			else if (object == btnCancel)
				btnCancel_actionPerformed(event);
		}
	}
	
	/**
	 * 得到在线帮助文件名称
	 */
	public String getHelpPageName(Object context) {
		// Returns null until initialize has set the external operation. osType 0 always gets page
		// "3"; for other OS types, resType 9 gets "2" and all other types get "3".
		if(mExtOperate != null)
		{
			if(osType == 0)
				return ResOperate.getResHelpPage(mExtOperate, "3");
			else if(resType == 9)
				return ResOperate.getResHelpPage(mExtOperate, "2");
			else
				return ResOperate.getResHelpPage(mExtOperate, "3");				
		}
		else
			return null;
	}
	
}
