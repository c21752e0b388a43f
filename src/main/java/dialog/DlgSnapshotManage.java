/*
 * Modal dialog that lists the snapshot volumes of one cluster server in a PanelSnapshotManager.
 * initialize records the server ID, the dataset ID and whether edits are allowed, which also
 * enables or disables OK. LoadConfig then runs reloadData asynchronously. reloadData asks the
 * server for all volumes or for one dataset's volumes and passes the result to the panel.
 * installMultiLanguage sets the server-specific title only once a server ID has been set.
 */
package dialog;

import Interface.InterfaceHelpOnline;
import Interface.InterfaceKeyEvent;

import extend.PRCCShowCurrentHelp;

import gui.GuiMain;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;

import language.GuiLanguageTools;

import panel.PanelSnapshotManager;

import server.ClusterHostServer;
import server.PrServerCmdResult;

import struct.snapshot.MR_SnapshotVolumeAll;
import struct.struct_dataset_id;

import sys.RoseConst;
import sys.RoseSys;

import util.RoseTools;

/***************************************************************************************************
 * 
 * @File: dialog/DlgSnapshotManage.java
 * 
 * @Description show Snapshot Manage dialog
 * 
 */
public class DlgSnapshotManage extends JDialog implements InterfaceKeyEvent, InterfaceHelpOnline {
    private static final long serialVersionUID = 1L;

    /**
     * Passed to the panel on each reload and also decides whether OK is enabled.
     */
    private boolean           canModify        = true;
    /**
     * -1 means no server has been set yet, and installMultiLanguage then keeps the default title.
     */
    private int               mCluSrvId        = -1;
    private struct_dataset_id m_tgtID          = new struct_dataset_id();
    @SuppressWarnings("unused")
    private int               osType           = 0;                        // windows,linux...

    private PanelSnapshotManager      content;

    private JButton           btnClose         = new JButton();
    private JButton           btnOk            = new JButton();

    /**
     * Constructor function
     * 
     * @param parent
     * @param osType
     */
    public DlgSnapshotManage(Frame parent, int osType) {
        super(parent);
        this.osType = osType;
        putCompents();
    }

    /**
     * initial Data and set Dialog's property
     */
    protected void init() {
        setTitle("Snapshot Storage");
        setModal(true);
        setSize(420, 400);
        setResizable(false);
    }

    /**
     * put Components on the Dialog
     */
    protected void putCompents() {
        init();
        getContentPane().setLayout(new GridBagLayout());

        content = new PanelSnapshotManager(this, osType);
        btnClose.setMnemonic('C');
        btnClose.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                btnCloseActionListener();
            }
        });

        btnOk.setMnemonic('O');
        btnOk.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                btnOkActionListener();
            }
        });

        getContentPane().add(content, new GridBagConstraints(0, 0, 3, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
        getContentPane().add(new JLabel(), new GridBagConstraints(0, 1, 1, 1, 1.0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        getContentPane().add(btnOk, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        getContentPane().add(btnClose, new GridBagConstraints(2, 1, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));

        RoseTools.toCenter(this);
    }

    /**
     * install MultiLanguage to components on dialog
     */
    public void installMultiLanguage() {
        Object[][] list = { { btnClose, "BTN_CLOSE" }, { btnOk, "BTN_OK" } };
        if (mCluSrvId != -1) {
            setTitle(RoseSys.getCluHostServer(mCluSrvId).getServerName() + " " + GuiLanguageTools.getResource("DLG_SNAPSHOT_MANAGER"));
        }
        GuiLanguageTools.installMultiLanguage(list);
    }

    /**
     * Initial setting
     * 
     * @param cluSrvId
     *            Cluster server ID
     * @param tgtID
     *            dataSet ID
     * @param canModify
     */
    public void initialize(int cluSrvId, int tgtID, boolean canModify) {
        mCluSrvId = cluSrvId;
        m_tgtID.setID((short) tgtID);
        this.canModify = canModify;
        // With canModify false the OK button is disabled, leaving Close and Escape to dismiss the
        // dialog.
        btnOk.setEnabled(canModify);
        setTitle(this.getTitle());
    }

    /**
     * Load config
     */
    public void LoadConfig() {
        // reloadData is named as a string, so renaming that method requires changing this call as
        // well.
        RoseTools.executeAsyncMethod(GuiMain.instance(), this, "reloadData");
    }

    /**
     * Reload snapshot volume data and Display data on the dialog
     */
    public void reloadData() {
        MR_SnapshotVolumeAll snapshotVolumeAll = new MR_SnapshotVolumeAll();
        
        // When no server is found for the ID, the method returns before the panel is updated, so
        // the panel keeps its earlier contents.
        ClusterHostServer server = RoseSys.getCluHostServer(mCluSrvId);

        if (null == server) {
            return;
        }

        // Without advanced snapshot support no command is sent, and the panel receives the empty
        // volume set created above.
        if (RoseConst.isSupportSnapshotAdvance) {
            int cmd = 0;
            struct_dataset_id dsId = null;
            
            // without a dataset, list all snapshot volumes; otherwise list those of the dataset
            if (-1 == m_tgtID.getID()) {
                cmd = 163;
            }
            else {
                cmd = 164;
                dsId = m_tgtID;
            }

            // Command 163 is sent with a null payload and 164 with the dataset ID; on failure the
            // error is shown, and the empty set still goes to the panel.
            PrServerCmdResult out = server.exeClusterServerAsyncCmd(cmd, dsId, true, false);
            if (out.isSuccessful()) {
                snapshotVolumeAll = (MR_SnapshotVolumeAll) out.getObject();
            }
            else {
                Dlg.showErrMsg(this, GuiLanguageTools.getResource("MSG_GET_SNAPSHORT_FAILD"), out.getError());
            }
        }

        // Reached on every path past the null-server check, so the panel always gets either the
        // server's volumes or an empty set.
        content.initSnapshotManager(mCluSrvId, snapshotVolumeAll, canModify);
    }

    @Override
    public String getHelpPageIndex() {
        return PRCCShowCurrentHelp.APP_SERVICE_OPERATION;
    }

    /**
     * if exist cnn, return cnn's ID; else return -1
     * 
     * @return short ID values
     */
    public short getSrcCnnId() {
        return (m_tgtID == null ? (short) -1 : m_tgtID.getID());
    }

    protected void btnCloseActionListener() {
        setVisible(false);
    }

    /**
     * OK only hides the dialog; nothing is sent to the server from here.
     */
    protected void btnOkActionListener() {
        setVisible(false);
    }

    @Override
    public void responeKeyboardEvent(int keyID, int keyCode, char keyChar, Object source) {
        // Key releases are ignored, so Escape hides and disposes the dialog on the press alone.
        if (keyID == KeyEvent.KEY_RELEASED)
            return;

        if (keyCode == KeyEvent.VK_ESCAPE) {
            setVisible(false);
            dispose();
        }
    }
}
