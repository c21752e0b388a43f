/*
 * Modal dialog that collects snapshot device lists and snapshot enable lists from each cluster
 * host and passes them, keyed by host, to a PanelSnapshotConfig. initialize must come first,
 * because the title, the first host and the dataset ID sent to the hosts all come from it.
 * setSingleSnapshotConfig should precede installMultiLanguage and LoadConfig, which both read the
 * flag. LoadConfig runs reloadData asynchronously, and reloadData queries only hosts that are
 * online with a valid license. The doEnable, doDisable and modify methods each send one command to
 * a given host, report success through the returned RoseObject's tag_b, and show an error dialog
 * when the command fails.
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;

import language.GuiLanguageTools;

import panel.PanelSnapshotConfig;

import server.ClusterHostServer;
import server.IOServer;
import server.PrServerCmdResult;

import struct.snapshot.struct_snapshot_rose_size;
import struct.struct_dataset_id;
import struct.struct_dev_info_list;
import struct.struct_one_string;
import struct.struct_snapshot_rose_enbale;
import struct.struct_snapshot_rose_list;

import util.RoseObject;
import util.RoseTools;

/***************************************************************************************************
 * 
 * @File: dialog/DlgSnapshotConfig.java
 * 
 * @Description this class is about Dialog Snapshot Storage.this Estate can enable/disable/modify snapshot of the data.
 * 
 * 
 **************************************************************************************************/
@SuppressWarnings("serial")
public class DlgSnapshotConfig extends JDialog implements InterfaceKeyEvent, InterfaceHelpOnline {
    private static final long serialVersionUID    = 1L;
    private int mCluSrvId       = -1;
    /**
     * Dataset ID sent with command 192; initialize stores it narrowed to a short.
     */
    private struct_dataset_id m_tgtID      = new struct_dataset_id();

    @SuppressWarnings("unused")
    private int osType                            = 0;                        // windows,linux...

    private PanelSnapshotConfig content;

    private JButton btnClose = new JButton();
    private JButton btnOk    = new JButton();

    /**
     * Hosts queried by reloadData; element 0 also names the dialog and becomes currentHost, so the
     * list must not be empty.
     */
    private List<ClusterHostServer> cluSrvs; // cluster List
    private ClusterHostServer currentHost;

    /**
     * Selects the single-config title, which omits the application name, and is passed to the
     * panel before each load.
     */
    private boolean isSingleConfig;

    private String appName;

    /**
     * Constructor function
     * 
     */
    public DlgSnapshotConfig(Frame parent, String appName) {
        super(parent);
        this.appName = appName;
        putCompents();
    }

    /**
     * initial Data and set Dialog's property
     */
    protected void init() {
        setTitle("Snapshot Storage");
        setModal(true);
        setSize(850, 400);
        setResizable(false);
    }

    public void setSingleSnapshotConfig(boolean b) {
        isSingleConfig = b;
    }

    /**
     * put Components on the Dialog
     */
    protected void putCompents() {
        // Title, modality and size are set before the layout is built; installMultiLanguage later
        // replaces the title.
        init();
        getContentPane().setLayout(new GridBagLayout());

        content = new PanelSnapshotConfig(this, osType);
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

        // The panel spans three columns of row 0 and takes all spare space; the empty label in row
        // 1 absorbs horizontal space so the Close button sits at the right edge.
        getContentPane().add(content, new GridBagConstraints(0, 0, 3, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
        getContentPane().add(new JLabel(), new GridBagConstraints(0, 1, 1, 1, 1.0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        getContentPane().add(btnClose, new GridBagConstraints(2, 1, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));

        RoseTools.toCenter(this);
    }

    /**
     * install MultiLanguage to components on dialog
     */
    public void installMultiLanguage() {
        Object[][] list = { { btnClose, "BTN_CLOSE" }, { btnOk, "BTN_OK" } };

        if (isSingleConfig) {
            // Both title forms start with the first host's name, and only the non-single form adds
            // appName. Example: host "node1" and app "erp" give "node1 erp " followed by the
            // DLG_SNAPSHOT_CONFIG text.
            setTitle(cluSrvs.get(0).getServerName() + " " + GuiLanguageTools.getResource("DLG_SNAPSHOT_SINGLE_CONFIG"));
        }
        else {
            setTitle(cluSrvs.get(0).getServerName() + " " + appName + " " + GuiLanguageTools.getResource("DLG_SNAPSHOT_CONFIG"));
        }
        GuiLanguageTools.installMultiLanguage(list);
    }

    /**
     * Initial setting
     * 
     * @param cluSrvs
     *            Cluster host servers
     * @param tgtID
     *            dataSet ID
     * 
     */
    public void initialize(List<ClusterHostServer> cluSrvs, int tgtID) {
        this.cluSrvs = cluSrvs;
        // get(0) throws IndexOutOfBoundsException on an empty list, after cluSrvs is already
        // stored but before currentHost and the dataset ID change.
        this.currentHost = cluSrvs.get(0);
        // Narrowing cast: values outside the short range wrap, e.g. 32768 becomes -32768.
        m_tgtID.setID((short) tgtID);
        // Reapplies the current title unchanged.
        setTitle(this.getTitle());
    }

    /**
     * modify Rose config
     * 
     * @param currentHost
     *            current Cluster Host Server
     * @param enable
     *            Rose Enable Config
     * @return RoseObject the object to be return
     */
    public RoseObject doEnable(ClusterHostServer currentHost, struct_snapshot_rose_enbale enable) {
        // The returned object is never null. An offline or unlicensed host gets it back freshly
        // constructed and with no message, so callers must test tag_b rather than test for null.
        RoseObject retObj = null;

        IOServer ios = currentHost.getIoServer();
        retObj = new RoseObject();
        if (ios.is_online() && ios.isValidLicense()) {
            // Command 194 carries the whole enable struct, and tag_s tells the caller which
            // operation succeeded.
            PrServerCmdResult out = currentHost.execClusterHostCmd(194, enable, true);
            if (out.isSuccessful()) {
                retObj.tag_b = true;
                retObj.tag_s = "doEnable";
            }
            else {
                Dlg.showErrMsg(this, GuiLanguageTools.getResource("MSG_GET_SNAPSHORT_FAILD"), out.getError());
            }
        }
        return retObj;
    }

    /**
     * modify rose config
     * 
     * @param currentHost
     *            current Cluster Host Server
     * @param enable
     *            Rose Enable Config
     * @return RoseObject the object to be return
     */
    public RoseObject doDisable(ClusterHostServer currentHost, struct_snapshot_rose_enbale enable) {
        // Like doEnable, always returns an object; tag_b is set true only on success.
        RoseObject retObj = new RoseObject();
        struct_one_string str = new struct_one_string();
        // Only the source device of the enable struct is sent, wrapped in a one-string payload for
        // command 195.
        String dev = enable.getSrcDev();
        str.setStr(dev);

        IOServer ios = currentHost.getIoServer();
        if (ios.is_online() && ios.isValidLicense()) {
            PrServerCmdResult out = currentHost.execClusterHostCmd(195, str, true);
            if (out.isSuccessful()) {
                retObj = new RoseObject();
                retObj.tag_b = true;
                retObj.tag_s = "doDisable";
            }
            else {
                Dlg.showErrMsg(this, GuiLanguageTools.getResource("MSG_GET_SNAPSHORT_FAILD"), out.getError());
            }
        }
        return retObj;
    }

    /**
     * modify Snapshot used space
     * 
     * @param currentHost
     *            current Cluster Host Server
     * @param roseSize
     *            Snapshot size config
     * @return RoseObject the object to be return
     */
    public RoseObject modifyUsedSpace(ClusterHostServer currentHost, struct_snapshot_rose_size roseSize) {
        // Same contract as doEnable, but tag_s is left unset; command 197 carries the size struct.
        RoseObject retObj = null;

        retObj = new RoseObject();
        IOServer ios = currentHost.getIoServer();
        if (ios.is_online() && ios.isValidLicense()) {
            PrServerCmdResult out = currentHost.execClusterHostCmd(197, roseSize, true);
            if (out.isSuccessful()) {
                retObj = new RoseObject();
                retObj.tag_b = true;
            }
            else {
                Dlg.showErrMsg(this, GuiLanguageTools.getResource("MSG_GET_SNAPSHORT_FAILD"), out.getError());
            }
        }
        return retObj;
    }

    /**
     * modify rose rec cache pool space
     * 
     * @param currentHost
     *            current Cluster Host Server
     * @param roseSize
     *            Snapshot size config
     * @return RoseObject the object to be return
     */
    public RoseObject modifyRecCachePoolSpace(ClusterHostServer currentHost, struct_snapshot_rose_size roseSize) {
        // Same contract as modifyUsedSpace, with command 196 instead.
        RoseObject retObj = null;

        retObj = new RoseObject();
        IOServer ios = currentHost.getIoServer();
        if (ios.is_online() && ios.isValidLicense()) {
            PrServerCmdResult out = currentHost.execClusterHostCmd(196, roseSize, true);
            if (out.isSuccessful()) {
                retObj = new RoseObject();
                retObj.tag_b = true;
            }
            else {
                Dlg.showErrMsg(this, GuiLanguageTools.getResource("MSG_GET_SNAPSHORT_FAILD"), out.getError());
            }
        }
        return retObj;
    }

    /**
     * Load config
     */
    public void LoadConfig() {
        // reloadData is named here as a string, so renaming that method requires changing this
        // call as well.
        RoseTools.executeAsyncMethod(GuiMain.instance(), this, "reloadData");
    }

    /**
     * Reload snapshot data of every cluster host and Display data on the dialog
     */
    public void reloadData() {
        struct_dev_info_list devAll = new struct_dev_info_list();
        struct_snapshot_rose_list roseEnbaleAll = new struct_snapshot_rose_list();

        // Hosts that are offline, unlicensed or whose query failed are absent from these maps,
        // while the panel still receives the full host list.
        Map<ClusterHostServer, struct_dev_info_list> host2DevList = new HashMap<ClusterHostServer, struct_dev_info_list>();
        Map<ClusterHostServer, struct_snapshot_rose_list> host2RoseList = new HashMap<ClusterHostServer, struct_snapshot_rose_list>();

        for (ClusterHostServer clusterHostServer : cluSrvs) {
            IOServer ios = clusterHostServer.getIoServer();
            if (ios.is_online() && ios.isValidLicense()) {
                // Command 192 with the dataset ID returns the device list; if it fails, the error
                // is shown, but the second query and the other hosts still run.
                PrServerCmdResult out = clusterHostServer.execClusterHostCmd(192,
                                                                                m_tgtID, true);
                if (out.isSuccessful()) {
                    devAll = (struct_dev_info_list) out.getObject();
                    host2DevList.put(clusterHostServer, devAll);
                }
                else {
                    Dlg.showErrMsg(this, GuiLanguageTools.getResource("MSG_GET_SNAPSHORT_FAILD"), out.getError());
                }

                // Command 193 is sent without a payload and returns the host's snapshot enable
                // list.
                out = clusterHostServer.execClusterHostCmd(193, null, true);
                if (out.isSuccessful()) {
                    roseEnbaleAll = (struct_snapshot_rose_list) out.getObject();
                    host2RoseList.put(clusterHostServer, roseEnbaleAll);
                }
                else {
                    Dlg.showErrMsg(this, GuiLanguageTools.getResource("MSG_GET_SNAPSHORT_FAILD"), out.getError());
                }
            }
        }

        // The flag must reach the panel before initSnapshotConfig builds its view from the maps.
        content.setSingleConfigFlag(isSingleConfig);
        content.initSnapshotConfig(cluSrvs, host2DevList,host2RoseList);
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
        // m_tgtID is assigned only at its declaration in this class, so this returns whatever ID
        // initialize last stored.
        return (m_tgtID == null ? (short) -1 : m_tgtID.getID());
    }

    /**
     * Close and OK only hide the dialog so it can be shown again, whereas Escape also disposes it.
     */
    protected void btnCloseActionListener() {
        setVisible(false);
    }

    protected void btnOkActionListener() {
        setVisible(false);
    }

    @Override
    public void responeKeyboardEvent(int keyID, int keyCode, char keyChar, Object source) {
        // Ignoring key releases makes Escape act on the press alone.
        if (keyID == KeyEvent.KEY_RELEASED)
            return;

        if (keyCode == KeyEvent.VK_ESCAPE) {
            setVisible(false);
            dispose();
        }
    }
}
