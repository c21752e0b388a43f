/*
 * Modal dialog for creating or editing a file-share resource on a server host, with a file-share
 * tab, a resource-parameter tab and a script tab, each backed by its own panel. Callers must call
 * initialize, directly or through initAsync, before showing it; calling initializeResource
 * afterwards switches it into modify mode, and otherwise OK creates a new resource in the group
 * given to initialize. On OK the first and third panels are validated and all three write into a
 * fresh StructResBase, which doResourceAsync sends through mExtOperate.execAsyncMethod. The dialog
 * closes on Cancel, when an edit changed nothing, or when the server command succeeds.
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

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import rose.base.InterfaceExtOperate;
import rose.base.ResHost;
import rose.res.panel.ResPanelFileShareResource;
import rose.res.panel.ResPanelResourceParam;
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

public class ResDlgFileShareResource extends RDialog implements InterfaceOnlineHelp
{
	private static final long	serialVersionUID		= 1L;

	BorderLayout	borderLayout	= new BorderLayout();
	GridBagLayout	gridBagLayout	= new GridBagLayout();
	GridBagLayout	gridBagLayout1	= new GridBagLayout();
	GridBagLayout	gridBagLayout2	= new GridBagLayout();
	JTabbedPane		tpnlMain		= new JTabbedPane();
	JPanel			pnlBtn			= (JPanel)ResComponentFactory
			.getComponent(JPanel.class);
	JButton			btnCancel		= (JButton)ResComponentFactory
			.getComponent(JButton.class);
	JButton			btnOk			= (JButton)ResComponentFactory
			.getComponent(JButton.class);
	JPanel			pnlApp			= (JPanel)ResComponentFactory
			.getComponent(JPanel.class);
	JPanel			pnlEast			= (JPanel)ResComponentFactory
			.getComponent(JPanel.class);
	JPanel			pnlWest			= (JPanel)ResComponentFactory
			.getComponent(JPanel.class);
	JPanel			pnlResource		= (JPanel)ResComponentFactory
			.getComponent(JPanel.class);
	JPanel			pnlScript		= (JPanel)ResComponentFactory
			.getComponent(JPanel.class);
	JPanel			pnlScriptApp	= (JPanel)ResComponentFactory
			.getComponent(JPanel.class);

	private ResPanelFileShareResource	pnlFSResource	= new ResPanelFileShareResource();
	/**
	 * Left null here and built in jbInit, because a field initializer runs before the constructor
	 * body assigns mExtOperate and would hand the panel a null.
	 */
	private ResPanelResourceParam		pnlResParam		= null;
	private ResPanelResourceScript		pnlResourceScript	= new ResPanelResourceScript();

	private ResHost						mResHost		= null;
	private StructRsbGUID				mGroupID		= null;
	/**
	 * Stays false until initializeResource runs. It chooses between the modify and create
	 * commands, and between reusing the loaded resource's ID and group or sending -1 with
	 * mGroupID.
	 */
	private boolean						isModify		= false;
	/**
	 * The resource as loaded for editing; btnOk compares the rebuilt struct with it so an
	 * unchanged edit is not sent.
	 */
	private StructResBase				mResource		= null;
	/**
	 * Rebuilt on every OK click and read afterwards by doResourceAsync, so that method relies on
	 * btnOk having filled it first.
	 */
	private StructResBase				mModifyResource	= null;

	private InterfaceExtOperate						mExtOperate				= null;

	public ResDlgFileShareResource(Window parent, InterfaceExtOperate extOperate)
	{
		super(parent);
		// Must be stored before putComponents, since jbInit passes it to the parameter panel.
		mExtOperate = extOperate;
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

		// OK becomes the Enter-key button until setAllEnable(false) moves that role to Cancel.
		getRootPane().setDefaultButton(btnOk);
	}

	private void jbInit()
	{
		this.setResizable(false);
		this.setModal(true);
		this.setPreferredSize(new Dimension(513, 539));
		this.setSize(513, 539);

		pnlResParam = new ResPanelResourceParam(mExtOperate);

		btnOk.setText("OK");
		btnOk.setActionCommand("OK");
		btnOk.setMnemonic(79);
		btnCancel.setText("Cancel");
		btnCancel.setActionCommand("Cancel");
		btnCancel.setMnemonic(67);

		this.setLayout(borderLayout);
		this.add(tpnlMain, java.awt.BorderLayout.CENTER);
		this.add(pnlBtn, java.awt.BorderLayout.SOUTH);
		this.add(pnlEast, java.awt.BorderLayout.EAST);
		this.add(pnlWest, java.awt.BorderLayout.WEST);

		JPanel pnlResParam_pnl = (JPanel)ResComponentFactory
				.getComponent(JPanel.class);
		// The order of these adds fixes the tab indexes that btnOk selects on failure (0 and 2).
		tpnlMain.add(pnlResource, "FileShare Resource");
		tpnlMain.add(pnlResParam_pnl, "Resource Param");
		tpnlMain.add(pnlScript, "Script");

		pnlResource.setLayout(gridBagLayout1);
		pnlResource.add(pnlFSResource, new GridBagConstraints(0, 0, 1, 1, 1.0,
				1.0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
		pnlResParam_pnl.setLayout(gridBagLayout2);
		pnlResParam_pnl.add(pnlResParam, new GridBagConstraints(0, 0, 1, 1,
				1.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
		// An empty filler row takes all the vertical weight, so the parameter panel keeps its
		// preferred height at the top.
		pnlResParam_pnl.add(new JPanel(), new GridBagConstraints(0, 1, 1, 1,
				1.0, 1.0, GridBagConstraints.CENTER,
				GridBagConstraints.VERTICAL, new Insets(5, 5, 5, 5), 0, 0));

		pnlScript.setLayout(gridBagLayout2);
		pnlScript.add(pnlResourceScript, new GridBagConstraints(0, 0, 1, 1,
				1.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
		pnlScript.add(pnlScriptApp, new GridBagConstraints(0, 1, 1, 1, 1.0,
				1.0, GridBagConstraints.CENTER,
				GridBagConstraints.VERTICAL, new Insets(5, 5, 5, 5), 0, 0));

		pnlBtn.setLayout(gridBagLayout);
		// This filler stretches and has a 195-pixel left inset, so the extra width goes to it and
		// pushes OK and Cancel toward the right edge.
		pnlBtn.add(pnlApp, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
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
		// Runs after jbInit, so the dialog, the buttons and the tabs already exist when their keys
		// are bound.
		Object[][] list = {
				{this, "DLG_FILE_SHARE_RESOURCE_TITLE"}	,
				{btnOk, "BTN_OK"}						,
				{btnCancel, "BTN_CANCEL"}				};
		ResLanguageTools.installMultiLanguage(list);

		// Listed in the same order as the tabs added in jbInit.
		Object[] tpList = {
				"TABBED_PANE_RESOURCE_FILE_SHARE_RES"	,
				"TABBED_PANE_RESOURCE_PARAM"			,
				"TABBED_PANE_RESOURCE_SCRIPT"			};
		ResLanguageTools.installTabbedPanelTitleMultiLanguage(tpnlMain, tpList);
	}

	public void initAsync(ResObject server, StructRsbGUID resGroupID, StructResBaseInfoList resInfoList)
	{
		// The cast throws ClassCastException if server.host does not hold a ResHost.
		initialize((ResHost)server.host, resGroupID, resInfoList);
	}
	
	public void initialize(ResHost resHost, StructRsbGUID guid, StructResBaseInfoList resInfoList)
	{
		mResHost = resHost;
		mGroupID = guid;
		// Sets the parameter panel's defaults before initializeResource can overwrite them with a
		// loaded resource.
		pnlResParam.initResDefault(4);
		pnlFSResource.initialize(resHost, mExtOperate, guid, resInfoList);
		pnlResourceScript.initialize(resHost, mExtOperate);
	}

	/**
	 * Fills all three panels from resource and turns on modify mode. When enModify is false every
	 * field and OK are locked; enUpdate is only passed on to the file-share panel's visibility
	 * switch.
	 */
	public void initializeResource(StructResBase resource, boolean enModify, boolean enUpdate)
	{
		isModify = true;
		mResource = resource;

		pnlFSResource.initResFromStruct(resource);
		pnlResParam.initResFromStruct(resource);
		pnlResourceScript.initResFromStruct(resource);

		if (!enModify)
			setAllEnable(false);
		
		pnlFSResource.setUpdateACLVisiable(enUpdate);
	}

	public void setAllEnable(boolean enable)
	{
		pnlFSResource.setAllEnable(enable);
		pnlResParam.setAllEnable(enable);
		pnlResourceScript.setAllEnable(enable);

		btnOk.setEnabled(enable);
		// With OK disabled, Enter goes to Cancel instead; passing true later does not give the
		// default role back to OK.
		if (!enable)
			getRootPane().setDefaultButton(btnCancel);
	}

	private void btnOk_actionPerformed(java.awt.event.ActionEvent event)
	{
		// Each failed check selects the tab holding the bad input and leaves the dialog open.
		if (!pnlFSResource.validateResource(isModify))
		{
			tpnlMain.setSelectedIndex(0);
			return;
		}

		if (!pnlResourceScript.validateScriptParam())
		{
			tpnlMain.setSelectedIndex(2);
			return;
		}

		mModifyResource = new StructResBase();

		// The parameter panel writes first. If the file-share panel then refuses to save, this
		// method abandons the partly filled struct and returns without showing a message, and the
		// dialog stays open.
		pnlResParam.saveResToStruct(mModifyResource);
		if(!pnlFSResource.saveResToStruct(mModifyResource))
		{
			return;
		}
		pnlResourceScript.saveResToStruct(mModifyResource);

		if (isModify)
		{
			// Identity is copied from the loaded resource before the comparison and the server
			// call. A match with the original closes the dialog without contacting the server.
			mModifyResource.setResourceId(mResource.getResourceId());
			mModifyResource.setResGroupGUID(mResource.getResGroupGUID());
			if (mModifyResource.compare(mResource))
			{
				setVisible(false);
				dispose();
				return;
			}
		}
		else
		{
			// A new resource is sent with ID -1 and the group given to initialize.
			mModifyResource.setResourceId(-1);
			mModifyResource.setResGroupGUID(mGroupID);
		}

		ResObject result = new ResObject();
		// Starts at -1, so the dialog stays open unless doResourceAsync reaches its success line.
		// For example, a reply whose out.tag_i is 3 shows the error dialog and returns early, so
		// result.tag_i is still -1 when it is checked below.
		result.tag_i = -1;
		mExtOperate.execAsyncMethod(this, this, "doResourceAsync",
				new Object[] {result});

		if (result.tag_i == 0)
		{
			setVisible(false);
			dispose();
		}
	}
	
	/**
	 * Called by name through execAsyncMethod, so its name and its single ResObject parameter must
	 * stay as they are. It sends command 19 in modify mode or 18 otherwise, with mModifyResource
	 * as the payload, and sets result.tag_i to 0 only when the reply's tag_i is 0; with a null
	 * host it returns without touching result.
	 */
	public void doResourceAsync(ResObject result)
	{
		if (mResHost == null)
			return;

		ResSys.getServerName(mResHost);
		mModifyResource.getResourceName();
		ResObject out = null;
		if (isModify)
		{
			out = ResSys.executeCommand(mResHost, new StructResSysCmd(
					19, mModifyResource));
			if (out.tag_i != 0)
			{
				// The message for a failure carries the server's error code and the host.
				ResComponentFactory.showErrorDialog(ResString
					.getErrorMessage(ResLanguage.msgbox_modify_resource_failed
						.toString(), null,
							out.tag_i, mResHost));
				return;
			}
		}
		else
		{
			out = ResSys.executeCommand(mResHost, new StructResSysCmd(
					18, mModifyResource));
			if (out.tag_i != 0)
			{
				ResComponentFactory.showErrorDialog(ResString
					.getErrorMessage(ResLanguage.msgbox_create_resource_failed
						.toString(), null, out.tag_i,
								mResHost));
				return;
			}
		}
		
		result.tag_i = 0;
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
		// Without an operate interface no page is looked up and null is returned.
		if (mExtOperate != null)
			return ResOperate.getResHelpPage(mExtOperate, "5");
		return null;
	}
}
