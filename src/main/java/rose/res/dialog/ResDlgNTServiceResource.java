/*
 * Modal dialog that creates or edits an NT service resource on a host, using tabs for the service
 * settings, resource parameters, an optional CPU/memory monitor and a script. Callers build it,
 * call initialize or initAsync to bind host, group and mode, optionally call initializeResource to
 * load an existing resource for editing, then show it. On OK each panel is validated and then
 * writes into a fresh StructResBase. An unchanged edit closes without a server call. Otherwise
 * doResourceAsync runs through the ext-operate object and sends a modify or create command,
 * rolling back a create whose monitor data could not be committed. The dialog closes only on
 * success.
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
import rose.res.panel.ResPanelNTServiceResource;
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
 * Implements InterfaceOnlineHelp through getHelpPageName; the CPU/memory tab and all of its
 * handling exist only when ResProduct.isSupportResourceCPUMem() is true.
 */
public class ResDlgNTServiceResource extends RDialog implements InterfaceOnlineHelp
{
    private static final long serialVersionUID = 1L;

    /**
     * Layouts are split by container: gridBagLayout lays out the button row, gridBagLayout1 the
     * service tab and gridBagLayout2 the script tab.
     */
    BorderLayout borderLayout = new BorderLayout();

    GridBagLayout gridBagLayout = new GridBagLayout();

    GridBagLayout gridBagLayout1 = new GridBagLayout();

    GridBagLayout gridBagLayout2 = new GridBagLayout();

    JTabbedPane tpnlMain = (JTabbedPane) ResComponentFactory
                    .getComponent(JTabbedPane.class);

    JPanel pnlBtn = (JPanel) ResComponentFactory.getComponent(JPanel.class);

    JButton btnCancel = (JButton) ResComponentFactory
                    .getComponent(JButton.class);

    JButton btnOk = (JButton) ResComponentFactory.getComponent(JButton.class);

    JPanel pnlApp = (JPanel) ResComponentFactory.getComponent(JPanel.class);

    JPanel pnlEast = (JPanel) ResComponentFactory.getComponent(JPanel.class);

    JPanel pnlWest = (JPanel) ResComponentFactory.getComponent(JPanel.class);

    JPanel pnlResource = (JPanel) ResComponentFactory
                    .getComponent(JPanel.class);

    JPanel pnlParam = (JPanel) ResComponentFactory.getComponent(JPanel.class);

    JPanel pnlScript = (JPanel) ResComponentFactory.getComponent(JPanel.class);

    /**
     * Empty filler placed below the script panel with weighty 1.0, so it takes the spare height
     * and keeps the script panel at the top of its tab.
     */
    JPanel pnlScriptApp = (JPanel) ResComponentFactory
                    .getComponent(JPanel.class);

    private ResPanelNTServiceResource pnlNTServiceResource = new ResPanelNTServiceResource();

    /**
     * Built in jbInit instead of here because it needs mExtOperate. Field initializers run before
     * the constructor body assigns that field, so it would still be null at this point.
     */
    private ResPanelResourceParam pnlResParam = null;

    /**
     * Also built in jbInit for the same reason, since it takes both this dialog and mExtOperate.
     */
    private ResPanelMonCPUMemory pnlMonCPUMemory;

    private ResPanelResourceScript pnlResourceScript = new ResPanelResourceScript();

    private ResHost mResHost = null;

    private StructRsbGUID mGroupID = null;

    /**
     * Selects between the modify and create branches in btnOk_actionPerformed and doResourceAsync.
     */
    private boolean isModify = false;

    /**
     * The resource as loaded by initializeResource. It is used for validation, for its id and
     * group, and for detecting an edit that changed nothing.
     */
    private StructResBase mResource = null;

    /**
     * Filled from all panels on OK and then read by doResourceAsync, which runs separately from
     * the click handler.
     */
    private StructResBase mModifyResource = null;

    private InterfaceExtOperate mExtOperate = null;

    /**
     * mExtOperate must be assigned before putComponents, because jbInit passes it to the parameter
     * and monitor panels.
     */
    public ResDlgNTServiceResource(Window parent,
                    InterfaceExtOperate extOperate)
    {
        super(parent);
        this.mExtOperate = extOperate;
        putComponents();
    }

    private void putComponents()
    {
        // jbInit must run first: the language step retitles tabs by position, so the tabs must
        // already exist.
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
        // Configure the parameter panel for NT service resources.
        pnlResParam.setForNTResource();

        getRootPane().setDefaultButton(btnOk);

        // Releases the monitor panel's resources when the window is closed.
        if (ResProduct.isSupportResourceCPUMem())
        {
            this.addWindowListener(new WindowAdapter()
            {
                @Override
                public void windowClosed(WindowEvent e)
                {
                    pnlMonCPUMemory.destroy();
                    super.windowClosing(e);
                }
            });
        }
    }

    private void jbInit()
    {
        this.setResizable(false);
        // Being modal, showing the dialog blocks the caller until OK or Cancel disposes it.
        this.setModal(true);

        pnlResParam = new ResPanelResourceParam(mExtOperate, true);
        pnlMonCPUMemory = new ResPanelMonCPUMemory(this, mExtOperate);

        btnOk.setText("OK");
        btnOk.setActionCommand("OK");
        btnOk.setMnemonic(KeyEvent.VK_O);
        btnCancel.setText("Cancel");
        btnCancel.setActionCommand("Cancel");
        btnCancel.setMnemonic(KeyEvent.VK_C);
        this.setLayout(borderLayout);
        this.add(tpnlMain, BorderLayout.CENTER);
        this.add(pnlBtn, BorderLayout.SOUTH);
        this.add(pnlEast, BorderLayout.EAST);
        this.add(pnlWest, BorderLayout.WEST);
        // Tab positions matter elsewhere. The service tab is 0, the parameter tab is 1, and the
        // monitor tab is 2 when supported. The script tab is last, so it is 2 or 3 and is looked
        // up by component.
        tpnlMain.add(pnlResource, "NTService Resource");
        tpnlMain.add(pnlParam, "Resource parameter ");
        if (ResProduct.isSupportResourceCPUMem())
        {
            tpnlMain.add(pnlMonCPUMemory, "CPU Memory Monitor");
        }
        tpnlMain.add(pnlScript, "Script");

        pnlResource.setLayout(gridBagLayout1);
        pnlResource.add(pnlNTServiceResource, new GridBagConstraints(0, 0, 1,
                        1, 1.0, 1.0, GridBagConstraints.CENTER,
                        GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
        pnlParam.setLayout(new GridBagLayout());
        pnlParam.add(pnlResParam, new GridBagConstraints(0, 0, 1, 1, 1d, 0d,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(5, 5, 5, 5), 0, 0));
        pnlParam.add(new JPanel(), new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
                        GridBagConstraints.CENTER,
                        GridBagConstraints.VERTICAL, new Insets(5, 5, 5, 5), 0,
                        0));

        pnlScript.setLayout(gridBagLayout2);
        pnlScript.add(pnlResourceScript, new GridBagConstraints(0, 0, 1, 1, 1d,
                        0d, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(5, 5, 5, 5), 0, 0));
        pnlScript.add(pnlScriptApp, new GridBagConstraints(0, 1, 1, 1, 1.0,
                        1.0, GridBagConstraints.CENTER,
                        GridBagConstraints.VERTICAL, new Insets(5, 5, 5, 5), 0,
                        0));

        pnlBtn.setLayout(gridBagLayout);
        // The empty pnlApp takes all extra width (weightx 1.0, left inset 195), which pushes OK
        // and Cancel to the right edge.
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
        // Each pair maps a component to the language key for its title or text.
        Object[][] list = { { this, "DLG_NT_SERVICE_RESOURCE_TITLE" },
                        { btnOk, "BTN_OK" }, { btnCancel, "BTN_CANCEL" } };
        ResLanguageTools.installMultiLanguage(list);
        if (ResProduct.isSupportResourceCPUMem())
        {
            // Language keys are applied to tabs in order, so this list must match the tabs added
            // in jbInit. That is why there is one list with the monitor tab and one without.
            Object[] tpList = { "TABBED_PANE_RESOURCE_NT_SERVICE_RES",
                            "TABBED_PANE_RESOURCE_PARAM",
                            "TABBED_PANE_RESOURCE_CPU_MEM_MON",
                            "TABBED_PANE_RESOURCE_SCRIPT" };
            ResLanguageTools.installTabbedPanelTitleMultiLanguage(tpnlMain,
                            tpList);
        }
        else
        {
            Object[] tpList = { "TABBED_PANE_RESOURCE_NT_SERVICE_RES",
                            "TABBED_PANE_RESOURCE_PARAM",
                            "TABBED_PANE_RESOURCE_SCRIPT" };
            ResLanguageTools.installTabbedPanelTitleMultiLanguage(tpnlMain,
                            tpList);
        }

        // Size depends on the UI language: 520x545 for Chinese and 550x560 for every other
        // language.
        if (ResLanguageTools.getLanguage() != ResLanguageTools.LANG_CHINESE)
        {
            this.setPreferredSize(new Dimension(550, 560));
            this.setSize(550, 560);
        }
        else
        {
            this.setPreferredSize(new Dimension(520, 545));
            this.setSize(520, 545);
        }
    }

    /**
     * Adapter for asynchronous callers: takes the host from server.host and unboxes enModify, so
     * enModify must not be null.
     */
    public void initAsync(ResObject server, StructRsbGUID groupID,
                    StructResBaseInfoList resInfoList, Boolean enModify)
    {
        this
                        .initialize((ResHost) server.host, groupID,
                                        resInfoList, enModify);
    }

    /**
     * Binds the dialog to a host and group and sets the initial mode. If mResHost stays null,
     * doResourceAsync does nothing and OK never closes the dialog.
     */
    public void initialize(ResHost resHost, StructRsbGUID groupID,
                    StructResBaseInfoList resInfoList, boolean enModify)
    {
        this.mResHost = resHost;
        this.mGroupID = groupID;
        this.isModify = enModify;

        // Set the param defaults for the NT service resource type.
        pnlResParam.initResDefault(5);

        if (ResProduct.isSupportResourceCPUMem())
        {
            // The monitor panel receives the same mode and the same value 5 that the parameter
            // panel got just above.
            pnlMonCPUMemory.initialize(resHost, groupID, isModify, 5);
        }

        pnlNTServiceResource.initialize(resHost, mExtOperate, groupID,
                        resInfoList);

        pnlResourceScript.initialize(resHost, mExtOperate);
    }

    /**
     * True when mExtOperate reports a server logged on by a monitor for this host and group. In
     * that case the dialog is made read-only.
     */
    public boolean isHasMonitorInResGroup()
    {
        if (mExtOperate.isHasServerLogonByMonitor(this.mResHost, this.mGroupID))
        {
            return true;
        }
        return false;
    }

    /**
     * Always switches to edit mode whatever enModify is. enModify only decides whether the
     * controls stay editable.
     */
    public void initializeResource(StructResBase resource, boolean enModify)
    {
        isModify = true;
        mResource = resource;

        pnlNTServiceResource.initResFromStruct(resource);
        pnlResParam.initResFromStruct(resource);

        if (ResProduct.isSupportResourceCPUMem())
        {
            pnlMonCPUMemory.initializeFromStruct(resource);
        }

        pnlResourceScript.initResFromStruct(resource);
        // The monitor check wins. With a monitor present everything is disabled even when enModify
        // is true, and with enModify true and no monitor the controls are left as built.
        if (isHasMonitorInResGroup())
            setAllEnable(false);
        else if (!enModify)
            setAllEnable(enModify);
    }

    /**
     * When disabling, Cancel becomes the default button so Enter still closes the dialog. Enabling
     * again does not restore OK as the default.
     */
    public void setAllEnable(boolean enable)
    {
        pnlNTServiceResource.setAllEnable(enable);
        pnlResParam.setAllEnable(enable);
        if (ResProduct.isSupportResourceCPUMem())
        {
            pnlMonCPUMemory.setAllEnabled(enable);
        }
        pnlResourceScript.setAllEnable(enable);
        btnOk.setEnabled(enable);
        if (!enable)
            getRootPane().setDefaultButton(btnCancel);
    }

    /**
     * Validation stops at the first failing panel and brings its tab to the front. For example, an
     * invalid monitor page selects tab 2 and nothing is saved.
     */
    private void btnOk_actionPerformed(ActionEvent event)
    {
        if (!pnlNTServiceResource.validateResource(isModify, mResource))
        {
            tpnlMain.setSelectedIndex(0);
            return;
        }

        if (ResProduct.isSupportResourceCPUMem()
                        && !pnlMonCPUMemory.validateResource())
        {
            tpnlMain.setSelectedIndex(2);
            return;
        }
        if (!pnlResourceScript.validateScriptParam())
        {
            tpnlMain.setSelectedIndex(tpnlMain.indexOfComponent(pnlScript));
            return;
        }
        // Each panel writes only its own fields into the new struct. The parameter panel has no
        // validation step here.
        mModifyResource = new StructResBase();
        pnlNTServiceResource.saveResToStruct(mModifyResource);
        pnlResParam.saveResToStruct(mModifyResource);
        if (ResProduct.isSupportResourceCPUMem())
        {
            pnlMonCPUMemory.saveResToStruct(mModifyResource);
        }
        pnlResourceScript.saveResToStruct(mModifyResource);
        // It is possible not to modify any data.
        if (isModify)
        {
            // Copies the id and group from the original so that compare sees the same identity on
            // both sides. If compare returns true, only the monitor data is committed and the
            // dialog closes without a server command.
            mModifyResource.setResourceId(mResource.getResourceId());
            mModifyResource.setResGroupGUID(mResource.getResGroupGUID());
            if (mModifyResource.compare(mResource))
            {
                // If the monitor page changed but no other data modified.
                if (ResProduct.isSupportResourceCPUMem())
                {
                    pnlMonCPUMemory.commitMonitorData();
                }
                setVisible(false);
                dispose();
                return;
            }
        }
        else
        {
            // A new resource is sent with id -1 and the group the dialog was initialized with.
            mModifyResource.setResourceId(-1);
            mModifyResource.setResGroupGUID(mGroupID);
        }

        // tag_i starts at -1 and only doResourceAsync sets it to 0, on success. The dialog closes
        // only if it reads 0 when checked after execAsyncMethod returns, so any failure keeps it
        // open for correction.
        ResObject result = new ResObject();
        result.tag_i = -1;
        mExtOperate.execAsyncMethod(this, this, "doResourceAsync",
                        new Object[] { result });

        if (result.tag_i == 0)
        {
            setVisible(false);
            dispose();
        }
    }

    /**
     * Called by the method name passed in btnOk_actionPerformed with a single ResObject argument,
     * so a rename or a change to its parameters must be matched there. It reports success through
     * result.tag_i.
     */
    public void doResourceAsync(ResObject result)
    {
        if (mResHost == null)
        {
            return;
        }
        ResSys.getServerName(mResHost);
        mModifyResource.getResourceName();
        ResObject out = null;

        if (isModify)
        {
            // The modify branch sends command code 19 with the rebuilt struct. A nonzero out.tag_i
            // shows the modify-failed error and returns with result unchanged.
            out = ResSys.executeCommand(mResHost, new StructResSysCmd(
                            19,
                            mModifyResource));
            if (out.tag_i != 0)
            {
                ResComponentFactory
                                .showErrorDialog(ResString
                                                .getErrorMessage(
                                                                ResLanguage.msgbox_modify_resource_failed
                                                                                .toString(),
                                                                null, out.tag_i,
                                                                mResHost));
                return;
            }

            // Monitor data is committed only after the server has accepted the modification.
            if (ResProduct.isSupportResourceCPUMem())
            {
                pnlMonCPUMemory.commitMonitorData();
            }
            result.tag_i = 0;
        }
        else
        {
            boolean isCreateSuccess = false;
            // The create branch sends command code 18. Any nonzero out.tag_i shows the
            // create-failed error and leaves the dialog open.
            out = ResSys.executeCommand(mResHost, new StructResSysCmd(
                            18, mModifyResource));
            // A failed create shows an error dialog and leaves result.tag_i at -1, so the dialog
            // stays open.
            if (out.tag_i != 0)
            {
                ResComponentFactory
                                .showErrorDialog(ResString
                                                .getErrorMessage(
                                                                ResLanguage.msgbox_create_resource_failed
                                                                                .toString(),
                                                                null, out.tag_i,
                                                                mResHost));
                return;
            }
            else
            {
                isCreateSuccess = out.tag_i == 0;

                StructResGidRid resID = null;
                if (isCreateSuccess)
                {
                    // On a successful create, tag_o holds the group and resource id of the new
                    // resource, which the rollback below needs.
                    resID = (StructResGidRid) out.tag_o;
                    boolean isSuccess = true;
                    if (ResProduct.isSupportResourceCPUMem())
                    {
                        // The new resource's name, group and host are handed to the monitor panel
                        // before its commit, so the monitor data is tied to the resource just
                        // created.
                        pnlMonCPUMemory.setResName(mModifyResource
                                        .getResourceName());
                        pnlMonCPUMemory.setResGroupId(mGroupID);
                        pnlMonCPUMemory.setResHost(mResHost);
                        isSuccess = pnlMonCPUMemory.commitMonitorData();
                    }
                    if (isSuccess)
                    {
                        result.tag_i = 0;
                        return;
                    }
                }

                // Reached when the create succeeded but committing the monitor data failed. The
                // error is shown, the created resource is removed with command code 20, and result
                // stays -1.
                ResComponentFactory
                                .showErrorDialog(ResString
                                                .getErrorMessage(
                                                                ResLanguage.msgbox_create_resource_failed
                                                                                .toString(),
                                                                null, out.tag_i,
                                                                mResHost));
                if (isCreateSuccess)
                {
                    // Remove the resource that was created before the failure.
                    sendRollbackCommand(20, resID);
                }
            }
        }
    }

    /**
     * Closes without sending anything to the host. The dispose override still releases the monitor
     * panel.
     */
    private void btnCancel_actionPerformed(ActionEvent event)
    {
        setVisible(false);
        dispose();
    }

    /**
     * One listener serves both buttons and dispatches on the event source.
     */
    class SymAction implements ActionListener
    {
        @Override
        public void actionPerformed(ActionEvent event)
        {
            Object object = event.getSource();
            if (object == btnOk)
            {
                btnOk_actionPerformed(event);
            }
            else if (object == ResDlgNTServiceResource.this.btnCancel)
            {
                btnCancel_actionPerformed(event);
            }
        }
    }

    /**
     * Every close path (OK success, unchanged edit, Cancel) goes through here, so the monitor
     * panel is destroyed whenever it is supported.
     */
    @Override
    public void dispose()
    {
        if (ResProduct.isSupportResourceCPUMem())
        {
            pnlMonCPUMemory.destroy();
        }
        super.dispose();
    }

    /**
     * Returns the help page for key "6" from ResOperate, or null when no ext-operate object was
     * given.
     */
    public String getHelpPageName(Object context)
    {
        if (mExtOperate != null)
        {
            return ResOperate.getResHelpPage(mExtOperate, "6");
        }
        return null;
    }

    /**
     * Sends one command for the given struct to mResHost. It returns true without sending when
     * struct is null, and otherwise true only when the reply's tag_i is 0.
     */
    private boolean sendRollbackCommand(int command, ResAbstractStruct struct)
    {

        if (struct == null)
            return true;
        ResObject out = ResSys.executeCommand(mResHost, new StructResSysCmd(
                        command, struct));
        if (out.tag_i != 0)
        {
            return false; //return true only if successful
        }
        return true;
    }
}
