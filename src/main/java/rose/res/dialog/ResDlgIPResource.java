/*
 * Modal dialog for creating or editing an IP resource, with an IP tab and a script tab. The
 * operate interface is not taken by the constructor but set in initialize, directly or through
 * initAsync, which must run before initializeResource or OK because both reach mExtOperate. On OK
 * both panels are validated and write into a new StructResBase. In modify mode an IPv6 address
 * that alias resources depend on is refused before the change check. A real change or a new
 * resource is sent by doResourceAsync through execAsyncMethod, and the dialog closes only on
 * success, on an unchanged edit, or on Cancel.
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
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import rose.base.InterfaceExtOperate;
import rose.base.ResHost;
import rose.res.panel.ResPanelIPResource;
import rose.res.panel.ResPanelResourceScript;
import rose.res.resLanguage.ResLanguage;
import rose.res.resLanguage.ResLanguageTools;
import rose.res.struct.StructResBase;
import rose.res.struct.StructResBaseInfo;
import rose.res.struct.StructResIpData;
import rose.res.struct.StructResSysCmd;
import rose.res.struct.StructRsbGUID;
import rose.res.sys.ResConst;
import rose.res.sys.ResOperate;
import rose.res.sys.ResSys;
import rose.res.util.ResComponentFactory;
import rose.res.util.ResObject;
import rose.res.util.ResString;

public class ResDlgIPResource extends RDialog implements InterfaceOnlineHelp
{
	private static final long	serialVersionUID	= 1L;

	BorderLayout		borderLayout	= new BorderLayout();
	GridBagLayout		gridBagLayout	= new GridBagLayout();
	GridBagLayout		gridBagLayout1	= new GridBagLayout();
	GridBagLayout		gridBagLayout2	= new GridBagLayout();
	
	JTabbedPane			tpnlMain		= (JTabbedPane)ResComponentFactory.getComponent(JTabbedPane.class);
	JPanel				pnlBtn			= (JPanel)ResComponentFactory.getComponent(JPanel.class);
	JButton				btnCancel		= (JButton)ResComponentFactory.getComponent(JButton.class);
	JButton				btnOk			= (JButton)ResComponentFactory.getComponent(JButton.class);
	JPanel				panelApp		= (JPanel)ResComponentFactory.getComponent(JPanel.class);
	JPanel				pnlEast			= (JPanel)ResComponentFactory.getComponent(JPanel.class);
	JPanel				pnlWest			= (JPanel)ResComponentFactory.getComponent(JPanel.class);
	JPanel				pnlIP			= (JPanel)ResComponentFactory.getComponent(JPanel.class);
	JPanel				pnlIPApp		= (JPanel)ResComponentFactory.getComponent(JPanel.class);
	JPanel				pnlParam		= (JPanel)ResComponentFactory.getComponent(JPanel.class);
	JPanel				pnlParamApp		= (JPanel)ResComponentFactory.getComponent(JPanel.class);

	
	private ResPanelIPResource		pnlIPResource		= new ResPanelIPResource(false);
	private ResPanelResourceScript	pnlResourceScript	= new ResPanelResourceScript();

	
	private ResHost					mResHost			= null;
	private StructRsbGUID			mGroupID			= null;

	/**
	 * Set to true only by initializeResource; it picks the modify or create command and decides
	 * whether identity is copied from mIPResource or set to -1 and mGroupID.
	 */
	private boolean					isModify			= false;
	private StructResBase			mIPResource			= null;
	/**
	 * Rebuilt on each OK click; isIP6AndHasAliasRes and doResourceAsync both read it, so they rely
	 * on btnOk having filled it first.
	 */
	private StructResBase			mModifyIPResource	= null;

	/**
	 * Null until initialize runs; until then getHelpPageName returns an empty string and
	 * isHasMonitorInResGroup would throw NullPointerException.
	 */
	private InterfaceExtOperate		mExtOperate			;

	public ResDlgIPResource(Window parent)
	{
		super(parent);
		putComponents();
	}

	private void putComponents()
	{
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

		// OK is the Enter-key button until setAllEnable(false) hands that role to Cancel.
		getRootPane().setDefaultButton(btnOk);
	}

	private void jbInit()
	{
		this.setResizable(false);
		this.setModal(true);
		this.setPreferredSize(new Dimension(513, 539));
		this.setSize(513, 539);

		btnOk.setText("OK");
		btnOk.setActionCommand("OK");
		btnOk.setMnemonic(79);
		btnCancel.setText("Cancel");
		btnCancel.setActionCommand("Cancel");
		btnCancel.setMnemonic(67);

		this.setLayout(borderLayout);
		this.add(tpnlMain, java.awt.BorderLayout.CENTER);
		this.add(pnlBtn,java.awt.BorderLayout.SOUTH);
		this.add(pnlEast, java.awt.BorderLayout.EAST);
		this.add(pnlWest, java.awt.BorderLayout.WEST);

		// The add order fixes the tab indexes 0 and 1 that btnOk selects on failure.
		tpnlMain.add(pnlIP, "IP Resource");
		tpnlMain.add(pnlParam, "Script Param");

		pnlIP.setLayout(gridBagLayout1);
		pnlIP.add(pnlIPResource, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(5, 5, 5, 5), 0, 0));
		pnlParam.setLayout(gridBagLayout2);
		pnlParam.add(pnlResourceScript, new GridBagConstraints(0, 0, 1, 1, 1.0,
				0.0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
		// An empty filler row takes all the vertical weight, so the script panel keeps its
		// preferred height at the top.
		pnlParam.add(pnlParamApp, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
				new Insets(5, 5, 5, 5), 0, 0));

		pnlBtn.setLayout(gridBagLayout);
		// This filler takes all the extra width and has a 195-pixel left inset, pushing OK and
		// Cancel toward the right edge.
		pnlBtn.add(panelApp, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(5, 195, 5, 0), 0, 0));
		pnlBtn.add(btnOk, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(5, 0, 5, 5), 0, 0));
		pnlBtn.add(btnCancel, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(5, 0, 5, 10), 0, 0));
	}

	private void installMutiLauguage()
	{
		Object[][] list = {
				{this, "DLG_IP_RESOURCE_TITLE"}	,
				{btnOk, "BTN_OK"}				,
				{btnCancel, "BTN_CANCEL"}		};
		ResLanguageTools.installMultiLanguage(list);

		// Keys follow the order in which jbInit adds the tabs.
		Object[] tpList = {"TABBED_PANE_RESOURCE_IP_RES", "TABBED_PANE_RESOURCE_SCRIPT"};
		ResLanguageTools.installTabbedPanelTitleMultiLanguage(tpnlMain, tpList);
	}

	public void initAsync(ResObject resExtOperate, ResObject server, StructRsbGUID resGroupID)
	{
		// resExtOperate.tag_o must hold an InterfaceExtOperate and server.host a ResHost, or the
		// casts throw ClassCastException.
		initialize((InterfaceExtOperate) resExtOperate.tag_o, (ResHost)server.host, resGroupID);
	}
	
	public void initialize(InterfaceExtOperate extOperate, ResHost resHost, StructRsbGUID guid)
	{
		mResHost = resHost;
		mGroupID = guid;
		mExtOperate = extOperate;
		
		pnlIPResource.initialize(mExtOperate, resHost, null, mGroupID);
		pnlResourceScript.initialize(resHost, mExtOperate);
	}
	
	/**
	 * Delegates to mExtOperate with this dialog's host and group, so initialize must have set both
	 * first.
	 */
	public boolean isHasMonitorInResGroup()
	{
		return mExtOperate.isHasServerLogonByMonitor(mResHost, mGroupID);
	}

	/**
	 * Editing stays possible only if the IP panel loaded the resource and the monitor check is
	 * false; then enModify alone decides. For example, initSuccess true, isMonitor false and
	 * enModify true leave everything enabled, while isMonitor true disables everything whatever
	 * enModify is.
	 */
	public void initializeResource(StructResBase resource, boolean enModify)
	{
		isModify = true;
		mIPResource = resource;

		boolean initSuccess = pnlIPResource.initResFromStruct(resource);
		pnlResourceScript.initResFromStruct(resource);
		boolean isMonitor = isHasMonitorInResGroup();
		if (initSuccess && !isMonitor)
		{
			if (!enModify)
				setAllEnable(enModify);
		}
		else
		{
			setAllEnable(false);
		}
	}

	private void setAllEnable(boolean enable)
	{
		pnlIPResource.setAllEnable(enable);
		pnlResourceScript.setAllEnable(enable);

		btnOk.setEnabled(enable);
		// With OK disabled, Enter is routed to Cancel; enabling again does not restore OK as the
		// default.
		if (!enable)
			getRootPane().setDefaultButton(btnCancel);
	}
	
	// True when the edited address is IPv6 and an alias resource depends on it
	private boolean isIP6AndHasAliasRes()
	{
		// Used only in modify mode after btnOk has copied the resource ID, because the dependency
		// lookup is keyed on that ID. The cast below assumes the IP panel stored a StructResIpData
		// as the private data.
		Vector<StructResBaseInfo> vecDependRes = ResOperate.getDepentResourceList(mResHost, mModifyIPResource.getResourceId());
		StructResIpData ipData = (StructResIpData) mModifyIPResource.getPrivateData();
		
		if(ipData.getIPFamify() != 2)
			return false;
		
		// A single dependent of type 3 is enough to return true; dependents of other types are
		// ignored.
		int len = vecDependRes.size();
		for(int i = 0; i < len; i++)
		{
			StructResBaseInfo baseInfo = vecDependRes.get(i);
			
			if(baseInfo.getResourceType() == 3)
			{
				return true;
			}
		}
		
		return false;
	}

	private void btnOk_actionPerformed(java.awt.event.ActionEvent event)
	{
		// Each failed check selects the tab holding the bad input and leaves the dialog open.
		if (!pnlIPResource.validateResource(isModify))
		{
			tpnlMain.setSelectedIndex(0);
			return;
		}

		if (!pnlResourceScript.validateScriptParam())
		{
			tpnlMain.setSelectedIndex(1);
			return;
		}

		mModifyIPResource = new StructResBase();

		pnlIPResource.saveResToStruct(mModifyIPResource);
		pnlResourceScript.saveResToStruct(mModifyIPResource);

		if (isModify)
		{
			// The ID must be set before isIP6AndHasAliasRes, which looks up dependents by it.
			mModifyIPResource.setResourceId(mIPResource.getResourceId());
			mModifyIPResource.setResGroupGUID(mIPResource.getResGroupGUID());
			
			// This check runs before the comparison, so even an unchanged IPv6 resource with alias
			// dependents is refused and the dialog stays open.
			if(isIP6AndHasAliasRes())
			{
				ResComponentFactory.showErrorDialog(ResLanguage.msgbox_alias_res_not_support_ip6.toString());
				return;
			}
			if (mModifyIPResource.compare(mIPResource))
			{
				setVisible(false);
				dispose();
				return;
			}
		}
		else
		{
			// A new resource is sent with ID -1 and the group given to initialize.
			mModifyIPResource.setResourceId(-1);
			mModifyIPResource.setResGroupGUID(mGroupID);
		}

		ResObject result = new ResObject(null, -1);
		// The dialog closes only if result.tag_i is 0 after this call, and only the success path
		// of doResourceAsync writes 0 there.
		mExtOperate.execAsyncMethod(this, this, "doResourceAsync", new Object[] { result });
		if (result.tag_i == 0)
		{
			setVisible(false);
			dispose();
		}
	}

	/**
	 * Called by name through execAsyncMethod, so its name and parameter must stay as they are. It
	 * sends command 19 in modify mode or 18 otherwise, with mModifyIPResource as the payload. A
	 * null host or a nonzero reply code returns false and leaves result unchanged; success sets
	 * result.tag_i to 0 and returns true.
	 */
	public boolean doResourceAsync(ResObject result)
	{
		if(mResHost == null)
			return false;
		
		ResSys.getServerName(mResHost);
		mModifyIPResource.getResourceName();
		ResObject out = null;
		if (isModify)
		{
			out = ResSys.executeCommand(mResHost, new StructResSysCmd(
					19, mModifyIPResource));
			if (out.tag_i != 0)
			{
				// The failure message carries the server's error code and the host.
				ResComponentFactory.showErrorDialog(ResString.getErrorMessage(
						ResLanguage.msgbox_modify_resource_failed.toString(),
						null, out.tag_i, mResHost));
				return false;
			}
		}
		else
		{
			out = ResSys.executeCommand(mResHost, new StructResSysCmd(
					18, mModifyIPResource));
			if (out.tag_i != 0)
			{
				ResComponentFactory.showErrorDialog(ResString.getErrorMessage(
						ResLanguage.msgbox_create_resource_failed.toString(),
						null, out.tag_i, mResHost));
				return false;
			}
		}
		
		result.tag_i = 0;
		return true;
	}

	private void btnCancel_actionPerformed(java.awt.event.ActionEvent event)
	{
		setVisible(false);
		dispose();
	}

	class SymAction implements java.awt.event.ActionListener
	{
		@Override
		public void actionPerformed(java.awt.event.ActionEvent event)
		{
			Object object = event.getSource();
			if (object == btnOk)
				btnOk_actionPerformed(event);
			else if (object == btnCancel)
				btnCancel_actionPerformed(event);
		}
	}

	@Override
	public String getHelpPageName(Object context)
	{
		// Before initialize has set the operate interface, an empty string is returned instead of
		// a page.
		if (mExtOperate != null)
			return ResOperate.getResHelpPage(mExtOperate, "1");
		return "";
	}
}
