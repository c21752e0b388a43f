/*
 * Runs a modal dialog that edits heartbeat and data-link settings for a set of hosts, one
 * PanelOneHostHbtLink row per host. The caller first picks one of three initializers:
 * initializeForNew, initializeForModifyLink or initializeForModifyHbt. Each sets m_parentPnl, the
 * local/remote and network/serial state, and fills hbtLinkVec, whose order is also the row order
 * on screen. Changes to the checkboxes and radio buttons go through rbNetwork_itemChanged or
 * cbHbtLink_itemChanged, then adjustPortVisible, which pushes the mode and port visibility to
 * every row. OK disposes the dialog only after checkData passes. The caller then checks isCancel
 * and reads the result through fillSrvsNetIP or getHbtAddData.
 */
package dialog;

import Interface.InterfaceKeyEvent;

import com.rose.swing.RTextField2;

import gui.GuiMain;
import gui.MenyKey;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;

import language.GuiLanguage;
import language.GuiLanguageTools;

import panel.EnumHbtLinkshowType;
import panel.PanelAllSrvsNetTopology_new;
import panel.PanelOneHostHbtLink;

import rose.hbt.struct.StructGuid;
import rose.hbt.struct.StructHbtDataSocket;
import rose.hbt.struct.StructHbtInfo;
import rose.hbt.util.HbtLanguage;

import server.IOServer;

import struct.StructIpAddr;
import struct.tcpcom.struct_tcpcom_link_group;
import struct.tcpcom.struct_tcpcom_link_node;

import sys.RoseConst;

import util.FontUtils;
import util.RoseObject;
import util.RoseString;
import util.RoseTools;

public class DlgSrvNetTopologyIP_new extends JDialog implements InterfaceKeyEvent
{
    private static final long                      serialVersionUID            = 1L;
    private JLabel                                 lbSrv                       = new JLabel("主机");
    private JPanel                                 pnlLocalRemote              = new JPanel();
    private JLabel                                 lbIpAddr                    = new JLabel("IP地址");
    private JLabel                                 lbPortHbt                   = new JLabel("心跳端口");
    private JLabel                                 lbPortRate                  = new JLabel("波特率");
    private JLabel                                 lbPortLink                  = new JLabel("数据端口");
    private JLabel                                 lbHbtInterval               = new JLabel("检测间隔(秒)");
    private JLabel                                 lbMaxMissed                 = new JLabel("最大丢失包(个)");
    private ButtonGroup                            btnGroup                    = new ButtonGroup();
    private JRadioButton                           rbLocal                     = new JRadioButton("本地群集(L)");
    private JRadioButton                           rbRemote                    = new JRadioButton("远程群集(R)");
                                                                               
    private JCheckBox                              cbHbt                       = new JCheckBox("心跳(H)");
    private JCheckBox                              cbLink                      = new JCheckBox("数据(K)");
                                                                               
    private ButtonGroup                            btnGroupNetSerial           = new ButtonGroup();
    private JRadioButton                           rbNetwork                   = new JRadioButton("以太网(N)");
    private JRadioButton                           rbSerial                    = new JRadioButton("串口(S)");
                                                                               
    private JPanel                                 pnlBtn                      = new JPanel();
    private JButton                                btnOK                       = new JButton("确定(O)");
    private JButton                                btnCancel                   = new JButton("取消(C)");
                                                                               
    /**
     * Not read anywhere in this class; the interval bounds in initIntervalSetting are written as
     * literals.
     */
    private static final int                       MAX_LINK_INTERVAL           = 30;                                                                          ;
    /**
     * Upper bound on the max-miss count when heartbeat is checked. cbHbtLink_itemChanged compares
     * it with the current value; it matches the 30 used in initMaxMisssSetting.
     */
    private static final int                       MAX_LINK_MISS               = 30;                                                                          ;
    /**
     * Upper bound on the max-miss count for data links only, matching the 60 used in
     * initMaxMisssSetting.
     */
    private static final int                       MAX_DATA_MISS               = 60;                                                                          ;
                                                                               
    private RTextField2                            tfHbtInterval               = new RTextField2();
    private RTextField2                            tfHbtMaxMiss                = new RTextField2();
                                                                               
    /**
     * Starts true, so closing with ESC, the window close button or Cancel all report a cancel.
     * Only btnOK_actionPerformed sets it false, and only after checkData passes.
     */
    private boolean                                isCancel                    = true;
                                                                               
    /**
     * Holds the host rows, each added at gridy equal to its index in hbtLinkVec, plus one filler
     * panel at MaxServerListIndex.
     */
    private JPanel                                 pnlHostHbtLinkList          = new JPanel(new GridBagLayout());
    private JScrollPane                            spHostHbtLinkList           = new JScrollPane(pnlHostHbtLinkList);
                                                                               
    private JLabel                                 lbNewServer                 = new JLabel("<HTML><FONT color=\"#000099\"><U>新增主机</U></FONT></HTML>");
    /**
     * Inline editor for picking a host to add. It shares one grid cell with lbNewServer, and only
     * one of the two is visible at a time.
     */
    private PanelOneHostHbtLink                    gPnlNewServer;
                                                   
    /**
     * The row list in display order. Index 0 is the reference row whose IP is used for subnet
     * matching and checks, so the vector must stay in step with pnlHostHbtLinkList.
     */
    private Vector<PanelOneHostHbtLink>            hbtLinkVec                  = new Vector<PanelOneHostHbtLink>();
    /**
     * Set true by either modify initializer. It turns off subnet matching and checking and keeps
     * both checkboxes disabled. It also makes a checked link box count even while disabled.
     */
    private boolean                                bModify                     = false;
                                                   
    private struct_tcpcom_link_group               tcpLkGrup;
                                                   
    /**
     * Set only by initializeForModifyHbt; until then gethbtData returns null.
     */
    public PanelAllSrvsNetTopology_new.HbtData     m_hbtDataList[]             = null;
    private EnumHbtLinkshowType                    m_showType                  = EnumHbtLinkshowType.showType_local;
    /**
     * Grid row of the filler panel. Its weighty of 1 takes up spare height so the host rows stay
     * packed at the top. Row indexes must therefore stay below 1025.
     */
    private static final int                       MaxServerListIndex          = 1025;
    /**
     * Candidate hosts for the add editor; actionMouseAddServerClicked copies it and drops hosts
     * that already have a row.
     */
    private List<IOServer>                         allReadySrvList             = null;
                                                                               
    /**
     * Hosts that count as required. Validation fails and deletion is refused when no row belongs
     * to one of them. initializeForNew also adds a row for each of them.
     */
    private java.util.List<IOServer>               slnSrvList                  = new Vector<IOServer>();
    private PanelAllSrvsNetTopology_new            m_parentPnl;
    /**
     * Chooses the heartbeat or data defaults when the max-miss range is applied.
     */
    private boolean                                isHbtData                   = true;                    // 判断是物理心跳还是数据连接
    /**
     * Passed as the last flag to each row's initial call in both modify initializers, and only for
     * hosts that are also in slnSrvList.
     */
    private boolean                                isNeedShowReplace           = false;
    
    public void setHbtData(boolean isHbtData)
    {
        // Re-applies the max-miss range and default for the new kind, keeping the current
        // local/remote choice.
        this.isHbtData = isHbtData;
        initMaxMisssSetting(rbLocal.isSelected(), isHbtData);
    }
    
    public DlgSrvNetTopologyIP_new(Window parent)
    {
        // putComponent must run first: it creates gPnlNewServer, which initMultiLanguage
        // translates and putDefault hides. Listeners are attached before putDefault, so its
        // checkbox changes already reach the item handler.
        super(parent);
        putComponent();
        this.initMultiLanguage();
        this.keySetup();
        addListener();
        putDefault();
    }
    
    public PanelAllSrvsNetTopology_new getParentPnl()
    {
        return m_parentPnl;
    }
    
    public PanelAllSrvsNetTopology_new.HbtData gethbtData(int index)
    {
        // Returns null before initializeForModifyHbt runs; the index is not range-checked.
        if (m_hbtDataList == null)
        {
            return null;
        }
        return m_hbtDataList[index];
    }
    
    public boolean isShowAll()
    {
        return m_showType.isShowAll();
    }
    
    public JRadioButton getRbLocal()
    {
        return rbLocal;
    }
    
    public JRadioButton getRbRemote()
    {
        return rbRemote;
    }
    
    public void setInterval(int interval)
    {
        // Writes the text only; the input range set earlier is not re-applied here.
        tfHbtInterval.setText(interval + "");
    }
    
    public void setMaxMiss(int max)
    {
        tfHbtMaxMiss.setText(max + "");
    }
    
    public void setHbtType(int hbtType)
    {
        // A value of 2 selects serial and any other value selects Ethernet, the same codes
        // getHbtAddData writes into hbt_m_type.
        if (hbtType == 2)
        {
            rbSerial.setSelected(true);
        }
        else
        {
            rbNetwork.setSelected(true);
        }
    }
    
    public boolean isSerial()
    {
        return this.rbSerial.isSelected();
    }
    
    public boolean isModify()
    {
        return bModify;
    }
    
    public boolean isRbNetWorkSelected()
    {
        return rbNetwork.isSelected();
    }
    
    public PanelOneHostHbtLink getPnlNewServer()
    {
        return gPnlNewServer;
    }
    
    public struct_tcpcom_link_group getTcpLkGrup()
    {
        return tcpLkGrup;
    }
    
    /****************************************************************************
     * <p>Description: 设置最大丢失包个数执行最大最小的限制</p>
     * @param isLocal
     ****************************************************************************/
    private void initMaxMisssSetting(boolean isLocal, boolean isHbtData)
    {
        // Picks the RoseConst default for the kind (heartbeat or data) and the location (local or
        // remote), then hands it to the three-argument overload, which sets the bounds.
        int nDefValue = 1;
        if (isHbtData)
        {
            nDefValue = isLocal ? RoseConst.PRIVATE_NET_LOCAL_MAX_MISS_DEF : RoseConst.PRIVATE_NET_REMOTE_MAX_MISS_DEF;
        }
        else
        {
            nDefValue = isLocal ? RoseConst.DATA_LOCAL_MAX_MISS_DEF : RoseConst.DATA_REMOTE_MAX_MISS_DEF;
        }
        initMaxMisssSetting(isLocal, isHbtData, nDefValue);
    }
    
    /****************************************************************************
     * <p>Description: 设置最大丢失包个数执行最大最小的限制</p>
     * @param isLocal
     * @param nDefValue
     ****************************************************************************/
    private void initMaxMisssSetting(boolean isLocal, boolean isHbtData, int nDefValue)
    {
        // Bounds are 2..30 for heartbeat and 2..60 for data. The local and remote branches set the
        // same bounds, so only the default passed in differs by location.
        if (isHbtData)
        {
            if (isLocal)
            {
                tfHbtMaxMiss.setInputRange(2, 30, nDefValue);
            }
            else
            {
                tfHbtMaxMiss.setInputRange(2, 30, nDefValue);
            }
        }
        else
        {
            if (isLocal)
            {
                tfHbtMaxMiss.setInputRange(2, 60, nDefValue);
            }
            else
            {
                tfHbtMaxMiss.setInputRange(2, 60, nDefValue);
            }
        }
    }
    
    /****************************************************************************
     * <p>Description: 设置检测间隔执行最大最小的限制</p>
     * @param isLocal
     ****************************************************************************/
    private void initIntervalSetting(boolean isLocal, boolean isHbtData)
    {
        // Sets the interval bounds to 1..30 in every case, with a RoseConst default chosen by kind
        // and location. In this class it is only called as local heartbeat.
        if (isHbtData)
        {
            if (isLocal)
            {
                tfHbtInterval.setInputRange(1, 30, RoseConst.PRIVATE_NET_LOCAL_CHECK_INTERVAL_DEF);
            }
            else
            {
                tfHbtInterval.setInputRange(1, 30, RoseConst.PRIVATE_NET_REMOTE_CHECK_INTERVAL_DEF);
            }
        }
        else
        {
            if (isLocal)
            {
                tfHbtInterval.setInputRange(1, 30, RoseConst.DATA_LOCAL_CHECK_INTERVAL_DEF);
            }
            else
            {
                tfHbtInterval.setInputRange(1, 30, RoseConst.DATA_REMOTE_CHECK_INTERVAL_DEF);
            }
        }
    }
    
    private void putDefault()
    {
        // The scroll pane, its viewport and the row panel all lose their borders so the rows line
        // up with the column header labels.
        spHostHbtLinkList.setBorder(null);
        spHostHbtLinkList.getViewport().setBorder(null);
        pnlHostHbtLinkList.setBorder(null);
        // cbLink is selected before cbHbt. The handler this fires then finds a box already checked
        // and does not reach the branch that reads m_parentPnl, which is still null here.
        cbLink.setSelected(true);
        cbHbt.setSelected(true);
        // The data-link checkbox is shown only when RoseConst.isSupportJobConnect is set; the
        // initializers still set its selection.
        cbLink.setVisible(RoseConst.isSupportJobConnect);
        gPnlNewServer.setVisible(false);
        // The location buttons are hidden, but the initializers still set them and fillSrvsNetIP
        // and getHbtAddData read them.
        rbLocal.setVisible(false);
        rbRemote.setVisible(false);
    }
    
    private void putComponent()
    {
        // Fixed size and not resizable; the only part that takes extra height is the host list
        // scroll pane.
        setSize(630, 500);
        setResizable(false);
        setModalityType(JDialog.DEFAULT_MODALITY_TYPE);
        // Created here, not at field declaration, because its constructor takes the dialog itself.
        gPnlNewServer = new PanelOneHostHbtLink(this);
        btnGroup.add(rbLocal);
        btnGroup.add(rbRemote);
        rbLocal.setMnemonic('L');
        rbLocal.setSelected(true);
        rbRemote.setMnemonic('R');
        
        btnGroupNetSerial.add(rbNetwork);
        btnGroupNetSerial.add(rbSerial);
        rbNetwork.setMnemonic('N');
        rbSerial.setMnemonic('S');
        
        pnlLocalRemote.setLayout(new GridBagLayout());
        // Each radio row ends with an empty panel of weightx 1 that pushes the buttons to the
        // left; the same pattern is used in the button bar.
        pnlLocalRemote.add(rbLocal, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 3, 3, 3), 0, 0));
        pnlLocalRemote.add(rbRemote, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 3, 3, 3), 0, 0));
        pnlLocalRemote.add(new JPanel(), new GridBagConstraints(2, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 3, 3, 3), 0, 0));
        
        JPanel pnlNetSerial = new JPanel(new GridBagLayout());
        pnlNetSerial.add(rbNetwork, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 3, 3, 3), 0, 0));
        pnlNetSerial.add(rbSerial, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 3, 3, 3), 0, 0));
        pnlNetSerial.add(new JPanel(), new GridBagConstraints(2, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 3, 3, 3), 0, 0));
        
        // 修改表头标签的大小
        Dimension dim = new Dimension(160, 20);
        // Host and IP header labels are pinned at 160x20 and the port headers at 80x20, so the
        // header widths do not change when label text or visibility changes.
        lbSrv.setPreferredSize(dim);
        lbSrv.setMaximumSize(dim);
        lbSrv.setMinimumSize(dim);
        lbIpAddr.setPreferredSize(dim);
        lbIpAddr.setMaximumSize(dim);
        lbIpAddr.setMinimumSize(dim);
        
        dim = new Dimension(80, 20);
        lbPortHbt.setPreferredSize(dim);
        lbPortHbt.setMaximumSize(dim);
        lbPortHbt.setMinimumSize(dim);
        lbPortRate.setPreferredSize(dim);
        lbPortRate.setMaximumSize(dim);
        lbPortRate.setMinimumSize(dim);
        lbPortLink.setPreferredSize(dim);
        lbPortLink.setMaximumSize(dim);
        lbPortLink.setMinimumSize(dim);
        JPanel pnlPortIp = new JPanel(new GridBagLayout());
        pnlPortIp.add(lbSrv, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        pnlPortIp.add(lbIpAddr, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 0, 0, 0), 0, 0));
        pnlPortIp.add(lbPortHbt, new GridBagConstraints(2, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 0, 0, 0), 0, 0));
        pnlPortIp.add(lbPortRate, new GridBagConstraints(3, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 0, 0, 0), 0, 0));
        pnlPortIp.add(lbPortLink, new GridBagConstraints(4, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 0, 0, 0), 0, 0));
        
        btnOK.setMnemonic('O');
        btnOK.setMaximumSize(new Dimension(200, 25));
        btnOK.setMinimumSize(new Dimension(78, 22));
        btnOK.setPreferredSize(new Dimension(78, 22));
        btnCancel.setMnemonic('C');
        btnCancel.setMaximumSize(new Dimension(200, 25));
        btnCancel.setMinimumSize(new Dimension(78, 22));
        btnCancel.setPreferredSize(new Dimension(78, 22));
        pnlBtn.setLayout(new GridBagLayout());
        // The leading empty panel of weightx 1 pushes OK and Cancel to the right edge.
        pnlBtn.add(new JPanel(), new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 3, 3, 3), 0, 0));
        pnlBtn.add(btnOK, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 3, 3, 3), 0, 0));
        pnlBtn.add(btnCancel, new GridBagConstraints(2, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 3, 3, 3), 0, 0));
        
        cbHbt.setMnemonic('H');
        cbLink.setMnemonic('K');
        JPanel pnlHbtLink = new JPanel();// GridBagLayout
        pnlHbtLink.setLayout(new GridBagLayout());
        pnlHbtLink.add(lbHbtInterval, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 3, 3, 3), 0, 0));
        pnlHbtLink.add(tfHbtInterval, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 3, 3, 20), 0, 0));
        pnlHbtLink.add(lbMaxMissed, new GridBagConstraints(2, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 3, 3, 3), 0, 0));
        pnlHbtLink.add(tfHbtMaxMiss, new GridBagConstraints(3, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 3, 3, 3), 0, 0));
        pnlHbtLink.add(cbHbt, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 3, 3, 3), 0, 0));
        
        // 检测间隔和最大丢失包数
        tfHbtInterval.setColumns(5);
        // setDigtalInput and the range set next restrict the field to numbers. Later code calls
        // Integer.parseInt on this text and relies on that.
        tfHbtInterval.setDigtalInput();
        // The field starts on the local-heartbeat range; the initializers and handlers re-apply
        // ranges as the state changes.
        initIntervalSetting(true, true);
        tfHbtMaxMiss.setColumns(5);
        tfHbtMaxMiss.setDigtalInput();
        // rbLocal was selected a few lines above and isHbtData starts true, so this applies the
        // local heartbeat default.
        initMaxMisssSetting(rbLocal.isSelected(), isHbtData);
        
        pnlHbtLink.add(cbLink, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 3, 3, 3), 0, 0));
        pnlHbtLink.add(new JPanel(), new GridBagConstraints(4, 3, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 3, 3, 3), 0, 0));
        
        // 新增主机
        JPanel pnlNewServer = new JPanel(new GridBagLayout()); // 搞个装饰网格
        // The label and gPnlNewServer both sit in cell (0,0). actionMouseAddServerClicked,
        // actionCancelServer and actionSureNewServer swap their visibility.
        pnlNewServer.add(lbNewServer, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 3, 0, 3), 0, 0));
        pnlNewServer.add(gPnlNewServer, new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 3, 0, 3), 0, 0));
        pnlNewServer.add(new JPanel(), new GridBagConstraints(0, 1, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 3, 0, 3), 0, 0));
        
        this.setLayout(new GridBagLayout());
        this.add(pnlLocalRemote, new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 3, 3, 3), 0, 0));
        this.add(pnlNetSerial, new GridBagConstraints(0, 1, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 3, 3, 3), 0, 0));
        this.add(pnlPortIp, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 20, 0, 0), 0, 0));
        // Only the host list has a nonzero weighty (0.5), so it is the part that grows vertically;
        // its left inset matches the header row.
        this.add(spHostHbtLinkList, new GridBagConstraints(0, 5, 1, 1, 1, 0.5, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 20, 0, 0), 0, 0));
        this.add(pnlNewServer, new GridBagConstraints(0, 6, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 3, 0, 3), 0, 0));
        this.add(pnlHbtLink, new GridBagConstraints(0, 7, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 3, 0, 3), 0, 0));
        this.add(pnlBtn, new GridBagConstraints(0, 8, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 3, 3, 3), 0, 0));
        
        // Filler placed far below any real row so that rows added at gridy 0, 1, 2 … stay at the
        // top of the viewport.
        pnlHostHbtLinkList.add(new JPanel(), new GridBagConstraints(0, MaxServerListIndex, 1, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    }
    
    private void addListener()
    {
        // The location buttons get no listener, so selecting local or remote does not re-range the
        // fields by itself. lbNewServer gets a mouse listener because a JLabel fires no action
        // events.
        MyActionListener actionListener = new MyActionListener();
        btnOK.addActionListener(actionListener);
        btnCancel.addActionListener(actionListener);
        MyItemListener itemListener = new MyItemListener();
        lbNewServer.addMouseListener(new MyMouseListener());
        rbNetwork.addItemListener(itemListener);
        rbSerial.addItemListener(itemListener);
        cbHbt.addItemListener(itemListener);
        cbLink.addItemListener(itemListener);
    }
    
    private void keySetup()
    {
        // The letters match the setMnemonic calls in putComponent; MenyKey.setup registers them
        // for keyboard handling.
        RoseObject key_define[] = {new RoseObject(rbLocal, (int)'L'),
                                   new RoseObject(rbRemote, (int)'R'),
                                   new RoseObject(cbHbt, (int)'H'),
                                   new RoseObject(cbLink, (int)'K'),
                                   new RoseObject(rbNetwork, (int)'N'),
                                   new RoseObject(rbSerial, (int)'S'),
                                   new RoseObject(btnOK, (int)'O'),
                                   new RoseObject(btnCancel, (int)'C')};
        MenyKey.setup(key_define);
    }
    
    private void initMultiLanguage()
    {
        // A placeholder that installMultiLanguage fills like the real components. Its translated
        // text is read from tag_s and wrapped in the blue underlined HTML below.
        RoseObject newServerObj = new RoseObject();
        Object list[][] = {{lbSrv, "MN_MAIN_MENU_SERVER"},
                           {lbIpAddr, "TXT_IP_ADDR"},
                           {lbPortHbt, "TXT_HBT_LINK_PORT_HBT"},
                           {lbPortLink, "TXT_HBT_LINK_PORT_LINK"},
                           {lbPortRate, "TXT_HBT_LINK_RATE"},
                           {rbLocal, "TXT_LOCAL_GROUP"},
                           {rbRemote, "TXT_REMOTE_GROUP"},
                           {cbHbt, "STR_HTB_INFO"},
                           {cbLink, "TXT_LINK"},
                           {rbNetwork, "TXT_ETHERNET"},
                           {rbSerial, "TXT_SERIAL_PORT"},
                           {btnOK, "BTN_OK"},
                           {btnCancel, "BTN_CANCEL"},
                           {newServerObj, "TXT_NEW_SERVER"},};
        lbHbtInterval.setText(GuiLanguage.hbt_check_interval_seconds.toString());
        lbMaxMissed.setText(GuiLanguage.hbt_max_miss_package_cnt.toString());
        GuiLanguageTools.installMultiLanguage(list);
        lbNewServer.setText("<HTML><FONT color=\"#000099\"><U>" + newServerObj.tag_s + "</U></FONT></HTML>");
        setTitle(GuiLanguageTools.getResource("TXT_NET_CONFIG"));
        // Re-translates every existing row and the add editor, so calling this again after rows
        // change is safe.
        for (PanelOneHostHbtLink aHbtLink : hbtLinkVec)
            aHbtLink.initMultiLanguage();
            
        gPnlNewServer.initMultiLanguage();
    }
    
    public void matchIpNetworkSegment()
    {
        // Pushes the first row's selected IP to every other row through responseFirstIpChanged.
        // Nothing happens in modify mode or with fewer than two rows.
        int size = hbtLinkVec.size();
        if (size > 1 && !bModify)
        {
            PanelOneHostHbtLink first = hbtLinkVec.elementAt(0);
            StructIpAddr ipAddr = first.getSelectedIpAddr();
            for (int i = 1; i < size; i++)
            {
                hbtLinkVec.elementAt(i).responseFirstIpChanged(ipAddr);
            }
        }
    }
    
    private void matchIpNetworkSegmentForNewServer()
    {
        // Like matchIpNetworkSegment but only for the last row, the one just appended. It is not
        // gated by bModify.
        int size = hbtLinkVec.size();
        if (size > 1)
        {
            PanelOneHostHbtLink first = hbtLinkVec.elementAt(0);
            StructIpAddr ipAddr = first.getSelectedIpAddr();
            hbtLinkVec.lastElement().responseFirstIpChanged(ipAddr);
        }
    }
    
    public boolean isFirstHostHbtLink(PanelOneHostHbtLink pnl)
    {
        // Compares identity, not equality; an empty list answers false.
        if (hbtLinkVec.isEmpty())
            return false;
        return (hbtLinkVec.elementAt(0) == pnl);
    }
    
    public void initializeForNew(PanelAllSrvsNetTopology_new pnlAll,
                                 ArrayList<IOServer> allSrvList,
                                 ArrayList<IOServer> slnSrvList,
                                 EnumHbtLinkshowType showType)
    {
        // m_parentPnl is assigned first because the setSelected calls below fire the item
        // handlers, and those read it.
        m_parentPnl = pnlAll;
        rbNetwork.setSelected(true);
        // Data link starts checked only when job connections are supported and the parent panel is
        // not bound to a heartbeat.
        cbLink.setSelected(RoseConst.isSupportJobConnect && !m_parentPnl.isBindHbt());
        allReadySrvList = allSrvList;
        this.slnSrvList.clear();
        this.slnSrvList.addAll(slnSrvList);
        m_showType = showType;
        bModify = false;
        // Under a ButtonGroup, setSelected(false) does not clear the selected button. For a
        // show-all type both calls pass false, so the previous choice stays; local is selected at
        // construction.
        rbLocal.setSelected(showType.isShowOnlyLocal());
        rbRemote.setSelected(showType.isShowOnlyRemote());
        initIntervalSetting(true, true);
        initMaxMisssSetting(rbLocal.isSelected(), isHbtData);
        // Each required host gets a row whose heartbeat port is one above the highest socket
        // heartbeat port it already has, or 3000 if it has none. Hosts that are null, offline or
        // not logged on are skipped by actionSureNewServer.
        for (IOServer srv : slnSrvList)
        {
            int defaultHbtPort = getDefaultHbtPort(srv, true);
            actionSureNewServer(srv, defaultHbtPort);
        }
        adjustPortVisible();
    }
    
    public void initializeForModifyLink(PanelAllSrvsNetTopology_new pnlAll,
                                        struct_tcpcom_link_group linkGroup,
                                        ArrayList<IOServer> srvList,
                                        ArrayList<IOServer> slnSrvList)
    {
        m_parentPnl = pnlAll;
        rbNetwork.setSelected(true);
        cbLink.setSelected(!m_parentPnl.isBindHbt());
        bModify = true;
        allReadySrvList = srvList;
        tcpLkGrup = linkGroup;
        this.slnSrvList.clear();
        this.slnSrvList.addAll(slnSrvList);
        
        for (IOServer aServer : srvList)
        {
            if (aServer == null)
            {
                continue;
            }
            else
            {
                // Rows are built in data-link mode (bit 4 from getHbtLinkMode) against the link
                // group. A row is kept only when initial returns true.
                PanelOneHostHbtLink aHbtLink = new PanelOneHostHbtLink(this); // 获得组件类
                if (aHbtLink.initial(aServer, null, 4, linkGroup, true, isNeedShowReplace && slnSrvList.contains(aServer)))
                {
                    pnlHostHbtLinkList.add(aHbtLink, new GridBagConstraints(0, hbtLinkVec.size(), 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
                    hbtLinkVec.add(aHbtLink);
                    spHostHbtLinkList.updateUI();
                    spHostHbtLinkList.setBorder(null);
                    // Re-applies the Ethernet labels, checkbox enablement and port columns to all
                    // rows after each one is added.
                    rbNetwork_itemChanged();
                }
            }
        }
        
        rbRemote.setSelected(!linkGroup.isLocal());
        rbLocal.setSelected(linkGroup.isLocal());
        // Keeps the current field value as the default while re-applying the range for the group's
        // location. parseInt expects the field to hold a whole number.
        initMaxMisssSetting(rbLocal.isSelected(), isHbtData, Integer.parseInt(tfHbtMaxMiss.getText()));
        // Heartbeat is disabled before it is unchecked. The force-check branch in
        // cbHbtLink_itemChanged requires cbHbt to be enabled, so the uncheck is not reverted.
        cbHbt.setEnabled(false);
        cbLink.setEnabled(false);
        cbHbt.setSelected(false);
        cbLink.setSelected(!m_parentPnl.isBindHbt());
        // Serial is locked off because a data link is not configured over a serial port in this
        // dialog.
        rbSerial.setEnabled(false);
        adjustPortVisible();
    }
    
    public void initializeForModifyHbt(PanelAllSrvsNetTopology_new pnlAll,
                                       PanelAllSrvsNetTopology_new.HbtData[] hbtDataList,
                                       ArrayList<IOServer> srvList,
                                       ArrayList<IOServer> slnSrvList)
    {
        PanelOneHostHbtLink aHbtLink = null;
        m_parentPnl = pnlAll;
        rbNetwork.setSelected(true);
        cbLink.setSelected(!m_parentPnl.isBindHbt());
        bModify = true;
        m_hbtDataList = hbtDataList;
        allReadySrvList = srvList;
        this.slnSrvList.clear();
        this.slnSrvList.addAll(slnSrvList);
        // Location comes from entry 0 of the heartbeat data; getHbtAddData also treats entry 0 as
        // the group header.
        rbRemote.setSelected(!hbtDataList[0].isLocal());
        rbLocal.setSelected(hbtDataList[0].isLocal());
        initMaxMisssSetting(rbLocal.isSelected(), isHbtData, Integer.parseInt(tfHbtMaxMiss.getText()));
        // Both boxes are disabled before their selection changes. This way the item handler's
        // force-check and re-check branches cannot fire and heartbeat stays the only mode.
        cbHbt.setEnabled(false);
        cbLink.setEnabled(false);
        cbHbt.setSelected(true);
        cbLink.setSelected(false);
        for (IOServer aServer : srvList)
        {
            if (aServer == null)
            {
                continue;
            }
            else
            {
                aHbtLink = new PanelOneHostHbtLink(this); // 获得组件类
                // Rows are built in heartbeat mode (bit 2) against the heartbeat data list; rows
                // whose initial returns false are dropped.
                if (aHbtLink.initial(aServer, null, 2, hbtDataList, true, isNeedShowReplace && slnSrvList.contains(aServer)))
                {
                    pnlHostHbtLinkList.add(aHbtLink, new GridBagConstraints(0, hbtLinkVec.size(), 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
                    hbtLinkVec.add(aHbtLink);
                    spHostHbtLinkList.updateUI();
                    spHostHbtLinkList.setBorder(null);
                    rbNetwork_itemChanged();
                }
            }
        }
        adjustPortVisible();
    }
    
    public boolean selectLink()
    {
        // A checked link box counts only when it is enabled or the dialog is modifying. For
        // example, in new mode with the parent bound to a heartbeat the box is disabled, so this
        // returns false. checkData and adjustPortVisible use the same test.
        return cbLink.isSelected() && (bModify || cbLink.isEnabled());
    }
    
    public boolean selectHbt()
    {
        // Unlike selectLink, this does not look at whether the box is enabled.
        return cbHbt.isSelected();
    }
    
    public void fillSrvsNetIP(struct_tcpcom_link_group linkGroup)
    {
        // Copies the location, then builds one node per row from its link port, host id and
        // selected IP, plus the NAT fields when NAT is on.
        linkGroup.setIsLocal(this.rbLocal.isSelected());
        // 填充主机列表
        ArrayList<struct_tcpcom_link_node> nodeList = new ArrayList<struct_tcpcom_link_node>();
        for (PanelOneHostHbtLink aHbtLink : hbtLinkVec)
        {
            struct_tcpcom_link_node node = new struct_tcpcom_link_node();
            node.setTargetListenerPort(aHbtLink.getLinkPort());
            node.setHostIdIn(aHbtLink.getIoServer().get_model().getServerHostIdFromSysInfo());
            node.setIpStr(aHbtLink.getSelectIpObj().tag_s);
            if (aHbtLink.isNatEnable())
            {
                node.setNatFlag();
                node.setNatIPStr(aHbtLink.getNatIpStr());
                node.setTargetNatPort(aHbtLink.getLinkNatPort());
            }
            else
                node.setRemoveNatFlag();
                
            // Rows without an IP string are left out, so the node list can be shorter than
            // hbtLinkVec.
            if (!RoseString.isNull(node.getIpStr())) // ip正确才能加入此节点
                nodeList.add(node);
        }
        // The interval and max-miss values are parsed from the fields, which must hold whole
        // numbers at this point.
        linkGroup.nHbtInterval = Integer.parseInt(tfHbtInterval.getText());
        linkGroup.nHbtMaxMissCnt = Integer.parseInt(tfHbtMaxMiss.getText());
        linkGroup.setLinkNodeList(nodeList);
        // end of 填充主机列表
    }
    
    public boolean isCancel()
    {
        return isCancel;
    }
    
    private void btnOK_actionPerformed()
    {
        // A failed check leaves the dialog open with isCancel still true.
        if (!checkData())
            return;
        isCancel = false;
        dispose();
    }
    
    private void btnCancel_actionPerformed()
    {
        isCancel = true;
        dispose();
    }
    
    public boolean checkHbtValidate()
    {
        // Heartbeat rules apply only when heartbeat is checked. Checks run in this order: at least
        // two rows; exactly two rows for serial; same subnet for Ethernet; at least one required
        // host.
        if (!cbHbt.isSelected())
            return true;
            
        if (hbtLinkVec.size() < 2)
        {
            Dlg.showErrMsg(this, HbtLanguage.msgbox_hbtMust2Host.toString(), 0);
            return false;
        }
        // Example: serial selected with three rows gives 3 != 2, so the serial error is shown.
        if (rbSerial.isSelected() && hbtLinkVec.size() != 2)
        {
            Dlg.showErrMsg(this, HbtLanguage.msgbox_serial_only_between_two_host.toString(), 0);
            return false;
        }
        if (rbNetwork.isSelected())
        { // 以太网检测是否同一网段
            // A subnet mismatch is only a warning. A reply of 0 from the confirm box continues,
            // and any other reply stops the check.
            if (!checkIpNetworkSegment())
            {
                int reply = Dlg.showConfirm(GuiMain.instance(), GuiLanguage.msgbox_tip_conn_ip_pair_not_same_segment, 0, GuiLanguage.msgbox_title_query, 0);
                if (0 != reply)
                    return false;
            } // end of 不同网段，提醒用户
        } // end of 以太网检测是否同一网段
        // Fails without showing a message when no row belongs to slnSrvList.
        if (checkEixstSlnHostCnt() <= 0)
        {
            return false;
        }
        return true;
    }
    
    private boolean checkIpNetworkSegment()
    {
        int size = hbtLinkVec.size();
        // Modify mode and a single row always pass.
        if (size > 1 && !bModify)
        {
            PanelOneHostHbtLink first = hbtLinkVec.elementAt(0);
            StructIpAddr ipSrc = first.getSelectedIpAddr(), ipDest;
            // If the first row has no selected IP, there is nothing to compare against and the
            // check passes.
            if (null == ipSrc)
                return true;
            int prefix = ipSrc.getPrefix();
            for (int i = 1; i < size; i++)
            {
                ipDest = hbtLinkVec.elementAt(i).getSelectedIpAddr();
                if (null == ipDest)
                    continue;
                // The first row's prefix is compared against each other row using that row's own
                // prefix. Rows with no selected IP are skipped, and the first mismatch fails the
                // check.
                if (!RoseTools.isInSameNetSegment(ipSrc, prefix, ipDest, ipDest.getPrefix()))
                    return false;
            }
        }
        return true;
    }
    
    // 需要记录的主机的个数
    private int checkEixstSlnHostCnt()
    {
        // Counts rows whose server is in slnSrvList, using List.contains and so equals.
        int slnHostCnt = 0;
        for (PanelOneHostHbtLink aHbtLink : hbtLinkVec)
        {
            if (slnSrvList.contains(aHbtLink.getIoServer()))
                slnHostCnt++;
        }
        return slnHostCnt;
    }
    
    private boolean checkData()
    {
        // Heartbeat rules run first; the IP checks below apply only to rows that show an IP field.
        if (!checkHbtValidate())
        {
            return false;
        }
        int linkHostCnt = 0;
        for (PanelOneHostHbtLink aHbtLink : hbtLinkVec)
        {
            if (aHbtLink.isShowIp())
            {
                String ipStr = "";
                RoseObject selObj = aHbtLink.getSelectIpObj();
                String srvName = aHbtLink.getIoServer().getServerName();
                // A row that shows an IP field but has no selection is rejected at once.
                if (null == selObj)
                {
                    Dlg.showMessage(this, srvName + " IP" + GuiLanguage.msgbox_title_error.toString(), 0, GuiLanguage.msgbox_title_error.toString(), 0);
                    return false;
                }
                ipStr = selObj.tag_s;
                if (!RoseString.isNull(ipStr) && !RoseString.isEqual(ipStr, "0.0.0.0") && !RoseTools.isIPV4(ipStr) && !RoseTools.isIPV6(ipStr))
                {
                    Dlg.showMessage(this, srvName + " IP" + GuiLanguage.msgbox_title_error.toString() + "(" + ipStr + ")", 0, GuiLanguage.msgbox_title_error.toString(), 0);
                    return false;
                }
                // 检测nat转换中的IP地址
                if (aHbtLink.isNatEnable())
                {
                    ipStr = aHbtLink.getNatIpStr();
                    if (RoseString.isNull(ipStr) || RoseString.isEqual(ipStr, "0.0.0.0"))
                    {
                        Dlg.showMessage(this, srvName + " IP" + GuiLanguage.msgbox_title_error.toString(), 0, GuiLanguage.msgbox_title_error.toString(), 0);
                        return false;
                    }
                } // end of 检测nat转换中的IP地址
            }
            // Counts rows that carry the link flag, for the one-host minimum below.
            if (aHbtLink.isExistLinkFlag())
                linkHostCnt++;
        }
        // Uses the same effective-link test as selectLink: an effective data link needs at least
        // one row with the link flag.
        if (cbLink.isSelected() && (bModify || cbLink.isEnabled()) && linkHostCnt <= 0)
        {
            Dlg.showErrMsg(this, GuiLanguageTools.getResource("HBT_LINK_CANT_LESS_THAN_ONE_HOST"), 0);
            return false;
        }
        return true;
    }
    
    private void rbNetwork_itemChanged()
    {
        // Called when either radio button changes, so a switch runs it twice. Each run reads the
        // current state, so the result is the same.
        if (rbNetwork.isSelected())
        {
            lbIpAddr.setText(GuiLanguage.hbt_ip_addr.toString()); // 设置IP文字
            for (PanelOneHostHbtLink hbtLink : hbtLinkVec)
            {
                hbtLink.setShowIpPort();
            }
        }
        else
        {
            lbIpAddr.setText(GuiLanguage.hbt_device_name.toString()); // 设置IP文字
            for (PanelOneHostHbtLink hbtLink : hbtLinkVec)
            {
                hbtLink.setShowSerial();
            }
        }
        // The data-link box is enabled only for Ethernet, in new mode, with a parent panel that is
        // not bound to a heartbeat.
        cbLink.setEnabled(!rbSerial.isSelected() && !bModify && m_parentPnl != null && !m_parentPnl.isBindHbt()); // 串口数据连接不能设置
        // The new state is ANDed with the current one, so once disabled the heartbeat box stays
        // disabled, and modify mode always disables it.
        cbHbt.setEnabled(cbHbt.isEnabled() && !bModify);
        adjustPortVisible();
    }
    
    private void cbHbtLink_itemChanged()
    {
        // Keeps at least one mode checked. An unchecked enabled heartbeat with no effective link
        // is checked again. If both are unchecked and link is enabled, link is re-checked unless
        // the parent is bound. These setSelected calls re-enter this handler.
        adjustAllIpItem();
        if (cbHbt.isEnabled() && !cbHbt.isSelected() && (!cbLink.isSelected() || !cbLink.isEnabled()))
        {
            cbHbt.setSelected(true);
        }
        if (cbLink.isEnabled() && !cbHbt.isSelected() && !cbLink.isSelected())
        {
            cbLink.setSelected(!m_parentPnl.isBindHbt());
        }
        adjustPortVisible();
        // Clamps the max-miss default to the new mode. Example: data-only value 45, then heartbeat
        // checked: max 30 < 45, so the default becomes 3 for local or 5 for remote (always 3 with
        // isOEMHytera), and the range is reset to 2..30.
        int value = Integer.parseInt(tfHbtMaxMiss.getText());
        int max = cbHbt.isSelected() ? MAX_LINK_MISS : MAX_DATA_MISS;
        int tempDefault = value;
        if (max < value)
        {
            tempDefault = RoseConst.isOEMHytera ? 3 : rbLocal.isSelected() ? 3 : 5;
        }
        initMaxMisssSetting(rbLocal.isSelected(), cbHbt.isSelected(), tempDefault);
    }
    
    private void adjustPortVisible()
    {
        // The heartbeat port column shows only for Ethernet heartbeat. The link column shows when
        // link is effective, and the rate column when neither shows. For example, a serial
        // heartbeat alone shows only rate.
        boolean showHbt = (cbHbt.isSelected() && rbNetwork.isSelected());
        boolean showLink = (cbLink.isSelected() && (bModify || cbLink.isEnabled()));
        lbPortHbt.setVisible(showHbt);
        lbPortRate.setVisible(!showHbt && !showLink);
        lbPortLink.setVisible(showLink);
        
        for (int i = 0; i < hbtLinkVec.size(); i++)
        {
            // The mode passed to rows comes from the raw checkbox states, not from the
            // effective-link test used for column visibility.
            hbtLinkVec.get(i).adjustMode(getHbtLinkMode());
            hbtLinkVec.get(i).showHbtPort(showHbt);
            hbtLinkVec.get(i).showLinkPort(showLink);
        }
    }
    
    private void adjustAllIpItem()
    {
        // Lets every row rebuild its IP choices after a mode change; cbHbtLink_itemChanged calls
        // it before the mode checks.
        for (PanelOneHostHbtLink aHbtLink : hbtLinkVec)
        {
            aHbtLink.adjustIpItem();
        }
    }
    
    private void actionMouseAddServerClicked()
    {
        // Works on a copy so the caller's candidate list is not changed. Hosts that already have a
        // row, compared by identity, are removed.
        List<IOServer> allSrvList = new Vector<IOServer>();
        allSrvList.addAll(allReadySrvList);
        for (int i = 0; i < allSrvList.size(); i++)
        {
            IOServer aServer = allSrvList.get(i);
            for (PanelOneHostHbtLink aHbtLink : hbtLinkVec)
            {
                aHbtLink.isHbtMode();
                if (aHbtLink.getIoServer() == (aServer))
                {
                    allSrvList.remove(aServer); // 删除一个
                    // Steps back after a removal so the element that shifted into slot i is not
                    // skipped.
                    i--;
                }
            }
        }
        
        lbNewServer.setVisible(false);
        // The add editor is initialized with mode 1 and the filtered candidates, without a link
        // group.
        gPnlNewServer.initial(null, allSrvList, 1, null, false, false);
        // 默认心跳端口取列表中第一台主机的心跳端口
        int defaultPort = 3000;
        // Takes the heartbeat port of the first row component as the default for the new host. If
        // that text is not a number, 3000 is kept; the loop stops after the first row either way.
        int count = pnlHostHbtLinkList.getComponentCount();
        for (int i = 0; i < count; i++)
        {
            Component comp = pnlHostHbtLinkList.getComponent(i);
            if (comp instanceof PanelOneHostHbtLink)
            {
                try
                {
                    defaultPort = Integer.parseInt(((PanelOneHostHbtLink)comp).getHbtPortStr());
                }
                catch (Exception e)
                {
                    // 端口无效时保留默认值
                }
                break;
            }
        }
        gPnlNewServer.setHbtPort(defaultPort);
        // Runs translation again so the freshly initialized add editor and all rows show
        // translated text.
        this.initMultiLanguage();
        gPnlNewServer.setVisible(true);
    }
    
    class MyActionListener implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            // Only the two buttons register this listener; the lbNewServer branch is never reached
            // through it.
            Object source = e.getSource();
            if (source == btnOK)
            {
                btnOK_actionPerformed();
            }
            else if (source == btnCancel)
            {
                btnCancel_actionPerformed();
            }
            else if (lbNewServer == source)
            {
                actionMouseAddServerClicked();
            }
        }
    }
    
    class MyItemListener implements ItemListener
    {
        public void itemStateChanged(ItemEvent e)
        {
            // Both radio buttons go to one handler, and both checkboxes go to another.
            Object source = e.getSource();
            if (rbNetwork == source)
            {
                rbNetwork_itemChanged();
            }
            else if (rbSerial == source)
            {
                rbNetwork_itemChanged();
            }
            else if (cbHbt == source)
            {
                cbHbtLink_itemChanged();
            }
            else if (cbLink == source)
            {
                cbHbtLink_itemChanged();
            }
        }
    }
    
    // 取消创建服务器
    public void actionCancelServer()
    {
        // Only swaps the editor back to the label; hbtLinkVec is unchanged.
        lbNewServer.setVisible(true);
        gPnlNewServer.setVisible(false);
    }
    
    // 删除一个主机对信息
    public void actDeleteAHostCfg(PanelOneHostHbtLink aRecordHbtLink)
    {
        // Removes the row first, then counts the rows that are still required hosts. If none would
        // remain, the row is appended back to the list, an error is shown, and the panel is not
        // rebuilt.
        hbtLinkVec.remove(aRecordHbtLink);
        int hostCnt = checkEixstSlnHostCnt();
        if (hostCnt <= 0)
        {
            hbtLinkVec.add(aRecordHbtLink);
            Dlg.showErrMsg(this, GuiLanguageTools.getResource("HBT_SLN_CANT_LESS_THAN_ONE_HOST"), 0);
            return;
        }
        // Rebuilds the panel from scratch so the remaining rows get consecutive grid rows 0..n-1,
        // then re-adds the filler panel.
        pnlHostHbtLinkList.removeAll();
        pnlHostHbtLinkList.setBorder(null);
        // 删除
        hbtLinkVec.remove(aRecordHbtLink);
        pnlHostHbtLinkList.setLayout(new GridBagLayout());
        for (int i = 0; i < hbtLinkVec.size(); i++)
        {
            pnlHostHbtLinkList.add(hbtLinkVec.get(i),
                                   new GridBagConstraints(0, i, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        }
        pnlHostHbtLinkList.add(new JPanel(),
                               new GridBagConstraints(0, MaxServerListIndex, 1, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        // 更新 调整后面的主机对信息列表
        spHostHbtLinkList.updateUI();
        spHostHbtLinkList.setBorder(null);
    }// end of 删除一个主机对信息
    
    // 获得勾选类型的数值
    private int getHbtLinkMode()
    {
        // Bit 2 is heartbeat and bit 4 is data link, so both checked gives 6. The same codes are
        // passed to rows in the modify initializers.
        int mode = 0x00;
        if (cbHbt.isSelected())
        {
            mode |= 2;
        }
        if (cbLink.isSelected())
        {
            mode |= 4;
        }
        return mode;
    } // end of 获得勾选类型的数值
    
    /**
     * 获取某主机的默认心跳端口
     * @param server 界面上某列的主机
     * @param bAdd   是否要在原主机的心跳端口上累计
     */
    private int getDefaultHbtPort(IOServer server, boolean bAdd)
    {
        // Takes the highest local port among the host's socket-type heartbeats. With bAdd it
        // returns one more; otherwise, or when none exists, it returns 3000. Example: ports 3000
        // and 3002 give 3003. When bAdd is false the result is always 3000.
        int defaultPort = -1;
        Vector<StructHbtInfo> hbtInfos = getParentPnl().GetAHostColumnHbt(server);
        for (StructHbtInfo hbt : hbtInfos)
        {
            if (hbt.isSocketType())
            {
                // A NAT heartbeat holds its socket pair inside its NAT data.
                StructHbtDataSocket socket = hbt.isNat() ? hbt.m_dataDnat.getRemoteInfo() : hbt.m_dataSocket;
                // Non-socket heartbeats are skipped, so serial links never affect the port.
                if (defaultPort < socket.m_localPort)
                {
                    defaultPort = socket.m_localPort;
                }
            }
        }
        if (defaultPort > 0 && bAdd)
        {
            defaultPort++;
        }
        else
        {
            defaultPort = 3000;
        }
        return defaultPort;
    }
    
    // 成功新建服务器
    public void actionSureNewServer(IOServer server1, int defalutHbtPort)
    {
        // The label is restored and the editor hidden even when the host is then rejected.
        lbNewServer.setVisible(true);
        gPnlNewServer.setVisible(false);
        
        // Null, offline or not-logged-on hosts are ignored without a message.
        if (server1 == null || !server1.is_online() || !server1.get_logon_model().is_logon())
        {
            return;
        }
        // 串口主机对只能加2台主机
        if ((rbSerial.isSelected() && hbtLinkVec.size() < 2) || !rbSerial.isSelected())
        {
            // Ethernet adds rows freely; serial adds only while fewer than two rows exist. The row
            // starts in the current checkbox mode with the given heartbeat port.
            PanelOneHostHbtLink aHbtLink = new PanelOneHostHbtLink(this); // 获得组件类
            aHbtLink.initial(server1, null, getHbtLinkMode(), null, true, false);
            aHbtLink.setHbtPort(defalutHbtPort);
            // The new row goes at gridy equal to the current size, just below the existing rows
            // and above the filler.
            pnlHostHbtLinkList.add(aHbtLink, new GridBagConstraints(0, hbtLinkVec.size(), 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
            hbtLinkVec.add(aHbtLink);
            RoseTools.updateFont(this, FontUtils.getDefaultFont());
            spHostHbtLinkList.updateUI();
            aHbtLink.updateUI();
            spHostHbtLinkList.setBorder(null);
            // Re-applies labels, enablement and port columns to all rows, then matches the new
            // row's IP to the first row's subnet.
            rbNetwork_itemChanged();
            matchIpNetworkSegmentForNewServer();
        }
        else
        { // 串口提醒
            Dlg.showErrMsg(this, HbtLanguage.msgbox_serial_only_between_two_host.toString(), 0);
            return;
        }
        // end of 串口提醒
        return;
    }
    
    // 创建列表里面的主机对信息
    public void getHbtAddData(PanelAllSrvsNetTopology_new.HbtData[] hbtDataList)
    {
        // Fills the heartbeat data in place. Entry 0 is the group header and gets the location,
        // type (1 Ethernet, 2 serial) and a new row GUID. Every other entry is matched to a row by
        // host GUID.
        for (int i = 0; i < hbtDataList.length; i++)
        {
            PanelAllSrvsNetTopology_new.HbtData aHbtData = hbtDataList[i];
            if (0 == i)
            {
                hbtDataList[i].hbt_isLocal = rbLocal.isSelected();
                if (rbNetwork.isSelected())
                    hbtDataList[i].hbt_m_type = 1;
                else
                    hbtDataList[i].hbt_m_type = 2;
                // 首行生成新的GUID
                hbtDataList[i].rowGuid =new StructGuid(RoseTools.createGuid());
                // The header entry skips the per-host fill, so it also keeps its old interval and
                // max-miss values.
                continue;
            }
            for (PanelOneHostHbtLink aHbtLink : hbtLinkVec)
            {
                // Entries whose host has no row keep their old value and type, but still get the
                // interval and max-miss below.
                if (!(aHbtData.hbt_m_hostInfo.getGuid().toString()).equals(aHbtLink.getIoServer().getRsbGuid().getGuidString()))
                {
                    continue;
                }
                if (rbNetwork.isSelected()) // 以太网
                {
                    if (aHbtLink.isNatEnable()) // 开启了Nat转换
                    {
                        aHbtData.setDnatStr(aHbtLink.getNatIpStr() + ":" + aHbtLink.getNatPort());
                    }
                    aHbtData.hbt_m_type = 1;
                    RoseObject obj = aHbtLink.getSelectIpObj();
                    if (obj == null)
                    {
                        aHbtData.hbt_m_value = "";
                        aHbtData.hbt_m_obj = null;
                    }
                    else
                    {
                        // Ethernet value is "ip:heartbeatPort"; with no selected IP the value is
                        // empty and the IP object null.
                        aHbtData.hbt_m_value = obj.toString() + ":" + aHbtLink.getHbtPortStr();
                        aHbtData.hbt_m_obj = (rose.hbt.struct.StructIpAddr)obj.tag_o;
                    }
                    //IP转换重要配置信息
                    if (aHbtLink.isNatEnable()) // 开启了Nat转换
                    {
                        aHbtData.setDnatStr(aHbtLink.getNatIpStr() + ":" + aHbtLink.getNatPort());
                        aHbtData.setNatIPObj(aHbtLink.getNatIP());
                    }
                    else
                    {
                        aHbtData.setDnatStr("");
                        aHbtData.setNatIPObj(null);
                    }
                    
                } // 串口
                else
                {
                    hbtDataList[i].hbt_m_type = 2;
                    Object obj = aHbtLink.getSelectCom();
                    // Serial value is "device/rate", or empty when no device is selected.
                    if (obj == null || obj.toString().equals(""))
                        aHbtData.hbt_m_value = "";
                    else
                        aHbtData.hbt_m_value = obj + "/" + aHbtLink.getSelectRate();
                }
                break;
            }
            // Both values are cast to byte. Their field ranges top out at 30 and 60, so they fit
            // without wrapping.
            aHbtData.interval = (byte)Integer.parseInt(tfHbtInterval.getText());
            aHbtData.maxMiss = (byte)Integer.parseInt(tfHbtMaxMiss.getText());
        } // 第一个主机起到一个标志作用
    }// end of 创建列表里面的主机对信息
    
    // 自定义鼠标响应事件
    class MyMouseListener implements MouseListener
    {
        public void mouseClicked(MouseEvent arg0)
        {
            // Only lbNewServer registers this listener, so the cast to JLabel holds.
            JLabel lbComp = (JLabel)arg0.getSource();
            if (lbComp == lbNewServer)
                actionMouseAddServerClicked();
        }
        
        public void mouseEntered(MouseEvent arg0)
        {
            // A hand cursor on hover makes the HTML label look like a link.
            JLabel lbComp = (JLabel)arg0.getSource();
            lbComp.setCursor(new Cursor(Cursor.HAND_CURSOR)); // 手指，手形
        }
        
        public void mouseExited(MouseEvent arg0)
        {
            JLabel lbComp = (JLabel)arg0.getSource();
            lbComp.setCursor(new Cursor(Cursor.DEFAULT_CURSOR)); // 默认光标
        }
        
        public void mousePressed(MouseEvent arg0)
        {
        }
        
        public void mouseReleased(MouseEvent arg0)
        {
        }
    } // end of 自定义鼠标响应事件
    
    /****************************************
     * 功 能： 键盘事件响应.
     *****************************************/
    public void responeKeyboardEvent(int keyID, int keyCode, char keyChar, Object source)
    {
        // 27 is the ESC key code and 402 is KeyEvent.KEY_RELEASED. Closing this way leaves
        // isCancel unchanged, so it reads as a cancel unless OK had already succeeded.
        if (keyCode == 27 && keyID == 402)// ESC退出
        {
            setVisible(false);
            dispose();
        }
    }
    
    public boolean isNeedShowReplace()
    {
        return isNeedShowReplace;
    }
    
    public void setNeedShowReplace(boolean isNeedShowReplace)
    {
        // Read only when the modify initializers build rows, so it must be set before they are
        // called.
        this.isNeedShowReplace = isNeedShowReplace;
    }
    
}
