/*
 * Picks an application script type from a combo box and shows the matching one of four sub-panels:
 * a basic user-defined panel, an extended one, a tcpsvr panel, or an application-template panel
 * for every other type. The type, kept in m_appType by the combo's item listener or set directly
 * by initResFromStruct, decides which sub-panel loads, saves and validates the resource. After
 * construction, initialize must be called: it hands the host and group to every sub-panel and
 * fills the combo according to the product and the host's OS type. For a new resource or in a
 * wizard, each type change is also reported to the owning InterfaceTemplate.
 */
package rose.res.panel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import rose.base.InterfaceExtOperate;
import rose.base.ResHost;
import rose.res.interfaces.InterfaceTemplate;
import rose.res.resLanguage.ResLanguageTools;
import rose.res.struct.StructResBase;
import rose.res.struct.StructResUserDefData;
import rose.res.struct.StructRsbGUID;
import rose.res.sys.ResConst;
import rose.res.sys.ResProduct;
import rose.res.util.ResComponentFactory;
import rose.res.util.ResObject;

public class ResPanelTemplate extends JPanel {
    private JLabel lbApplicationType = (JLabel) ResComponentFactory
            .getComponent(JLabel.class);

    private JComboBox cbApplicationType = (JComboBox) ResComponentFactory
            .getComponent(JComboBox.class);

    JPanel pnl_pad = (JPanel) ResComponentFactory
            .getComponent(JPanel.class);

    // 基本
    private ResPanelUserDefineResource pnlUserDefineResource;
    // 扩展
    private ResPanelUserDefineResource pnlUserDefineExResource;

    // tcpsvr
    private ResPanelUserDefineResource pnlTcpSvrResource;
    // 应用模板
    private ResPanelTemplateResource pnlTemplate;

    /**
     * Passed to the sub-panels both at construction and again in initialize.
     */
    private InterfaceExtOperate m_extOperate;

    /**
     * Stays -1 until a combo selection or initResFromStruct sets it; with -1 every dispatch falls
     * through to pnlTemplate.
     */
    private int m_appType = -1;
    private int osType;

    /**
     * Constructor flags forwarded to the sub-panels; distinct from isModify and isForWizard below,
     * which only initResFromStruct sets.
     */
    private boolean m_bForWizard = false;
    private boolean m_bModify = false;

    private InterfaceTemplate m_tmplateDlg = null;

    /**
     * While isModify is false or isForWizard is true, each type change is reported to
     * m_tmplateDlg.
     */
    private boolean isModify = false;
    private boolean isForWizard = false;
    /**
     * Recovery id read in initResFromStruct and written back first in saveResToStruct; stays -1 if
     * nothing was loaded.
     */
    private int oldRecvResId = -1;

    public ResPanelTemplate(InterfaceTemplate tmplateDlg,
                            InterfaceExtOperate extOperate, boolean bModify, boolean bForWizard) {
        m_extOperate = extOperate;
        m_bModify = bModify;

        m_tmplateDlg = tmplateDlg;
        m_bForWizard = bForWizard;

        // The combo is still empty after this, so no type is selected until initialize runs.
        putComponent();
    }

    private void putComponent() {
        jbInit();
        installMutiLauguage();
        this.initEvent();
    }

    private void initEvent() {
        SymItem symItem = new SymItem();
        cbApplicationType.addItemListener(symItem);
    }

    private void jbInit() {
        this.setLayout(new GridBagLayout());

        // The first argument matches the combo tag of the type each panel serves (15 UserDefine,
        // 22 UserDefineEx, 18 Tcpsvr); only the basic panel receives the wizard flag.
        pnlUserDefineResource = new ResPanelUserDefineResource(
                15, m_bModify,
                m_bForWizard);

        pnlUserDefineExResource = new ResPanelUserDefineResource(
                22, m_bModify);

        pnlTcpSvrResource = new ResPanelUserDefineResource(
                18, m_bModify);

        pnlTemplate = new ResPanelTemplateResource(m_extOperate, m_bModify,
                m_bForWizard);

        this.add(lbApplicationType, new GridBagConstraints(0, 0, 1, 1, 0.0,
                0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(3, 3, 0, 0), 0, 0));

        this.add(cbApplicationType, new GridBagConstraints(1, 0, 1, 1, 0.0,
                0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(3, 0, 0, 0), 0, 0));

        // The four sub-panels fill rows 1 to 4 across both columns; GridBagLayout gives no space
        // to invisible components, so only the shown one takes room.
        this.add(pnlUserDefineResource, new GridBagConstraints(0, 1, 2, 1, 1.0,
                1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                new Insets(3, 0, 0, 0), 0, 0));
        this.add(pnlTemplate, new GridBagConstraints(0, 2, 2, 1, 1.0, 1.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                new Insets(3, 0, 0, 0), 0, 0));
        this.add(pnlTcpSvrResource, new GridBagConstraints(0, 3, 2, 1, 1.0, 1.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(
                3, 0, 0, 0), 0, 0));
        this.add(pnlUserDefineExResource, new GridBagConstraints(0, 4, 2, 1,
                1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                new Insets(3, 0, 0, 0), 0, 0));
    }

    private void installMutiLauguage() {
        Object[][] list = {{lbApplicationType,
                "WIZARD_APPLICATION_SCRIPT_LB_TEMPLATE"}};

        ResLanguageTools.installMultiLanguage(list);
    }

    /**
     * Every sub-panel is set up with the host and group before initType fills the combo, because
     * the selection it makes runs the type handler, which may call pnlTemplate.setType.
     */
    public void initialize(ResHost resHost, StructRsbGUID groupID, String resGroupName, String initResName, int index) {
        pnlTemplate.initialize(resHost, groupID);
        pnlTcpSvrResource.initialize(resHost, m_extOperate, groupID, resGroupName, initResName, index);
        pnlUserDefineResource.initialize(resHost, m_extOperate, groupID, resGroupName, initResName, index);
        pnlUserDefineExResource.initialize(resHost, m_extOperate, groupID, resGroupName, initResName, index);
        initType(resHost.getOSType());
        //如果产品中不支持脚本模板，隐藏相关模块
        if (!ResProduct.isSupportScriptTemplate()) {
            pnlTemplate.setVisible(false);
            pnlTcpSvrResource.setVisible(false);
            lbApplicationType.setVisible(false);
            cbApplicationType.setVisible(false);
            // Forces the basic type to match the only editor left visible; if no entry carries tag
            // 15, as with the Hospital-only list, the selection and m_appType stay as initType
            // left them.
            setApplicationType(15);
        }
    }

    public void setHostList(Vector<ResHost> hostList) {
        pnlTemplate.setHostList(hostList);
    }

    /**
     * Entries depend first on the product, then on the OS type: the ResProduct.isSimba() branch
     * offers two entries and the OEM branch four; otherwise osType 0 gets an optional Hospital or
     * Tibero entry plus both user-defined types, and any other osType gets only Hospital when it
     * is supported, else the long list.
     */
    private void initType(int osType) {
        // Clearing first lets initialize run again without duplicate entries.
        cbApplicationType.removeAllItems();
        this.osType = osType;
        //添加SIMBA资源类型
        if (ResProduct.isSimba()) {
            cbApplicationType.addItem(new ResObject("UserDefine",
                    15));
            cbApplicationType.addItem(new ResObject("Simba",
                    23));
        } else if (ResProduct.isOEMHyteraBroadbandCore()) {
            cbApplicationType.addItem(new ResObject("UserDefineEx",
                    22));
            cbApplicationType.addItem(new ResObject("UserDefine",
                    15));
            cbApplicationType.addItem(new ResObject("EPC",
                    20));
            cbApplicationType.addItem(new ResObject("MCS",
                    19));
        } else {
            switch (osType) {
                case 0:
                    if (ResProduct.isSupportHospital()) {
                        cbApplicationType.addItem(new ResObject("Hospital",
                                17));
                    } else if (ResProduct.isSupportTiberoApp()) {
                        cbApplicationType.addItem(new ResObject("Tibero",
                                16));
                    }
                    cbApplicationType.addItem(new ResObject("UserDefineEx", 22));
                    cbApplicationType.addItem(new ResObject("UserDefine",
                            15));
                    break;
                default:
                    if (ResProduct.isSupportHospital()) {
                        cbApplicationType.addItem(new ResObject("Hospital", 17));
                        // This break skips the rest of the list, so such hosts can pick only
                        // Hospital.
                        break;
                    }
                    cbApplicationType.addItem(new ResObject("UserDefineEx",
                            22));
                    cbApplicationType.addItem(new ResObject("UserDefine",
                            15));
                    cbApplicationType.addItem(new ResObject("Sybase",
                            2));
                    cbApplicationType.addItem(new ResObject(
                            "DB2",
                            4));
                    cbApplicationType.addItem(new ResObject(
                            "Tomcat",
                            13));
                    if (ResProduct.isSupportSunyard()) {
                        cbApplicationType.addItem(new ResObject("Tcpsvr",
                                18));
                    }
                    cbApplicationType.addItem(new ResObject("Oracle",
                            1));
                    if (ResProduct.isSupportTiberoApp()) {
                        cbApplicationType.addItem(new ResObject("Tibero",
                                16));
                    }
                    cbApplicationType.addItem(new ResObject("MySQL",
                            8));
                    cbApplicationType.addItem(new ResObject("Informix",
                            3));
                    cbApplicationType.addItem(new ResObject("Apache",
                            7));
                    cbApplicationType.addItem(new ResObject("Domino",
                            14));
                    cbApplicationType.addItem(new ResObject("NFS",
                            5));
                    cbApplicationType.addItem(new ResObject("Samba",
                            6));
                    cbApplicationType.addItem(new ResObject("PostgreSQL",
                            11));
                    break;
            }
        }

        // The selection made here sets m_appType through the item listener; the isSimba branch
        // picks the Simba entry by tag, otherwise the first entry wins, e.g. UserDefineEx for a
        // non-zero osType without Hospital support.
        if (ResProduct.isSimba()) {
            // 如果是Simba的话，缺省为Simba
            setApplicationType(23);
        } else {
            // 默认选中第一项
            cbApplicationType.setSelectedIndex(0);
        }
    }

    public int getApplicationType() {
        return this.m_appType;
    }

    /**
     * Linear search on tag_i; the first match is selected, which runs the item handler when it
     * differs from the current selection. An unknown type leaves both the selection and m_appType
     * unchanged.
     */
    public void setApplicationType(int type) {
        for (int i = 0; i < cbApplicationType.getItemCount(); i++) {
            ResObject obj = (ResObject) cbApplicationType.getItemAt(i);
            if (obj != null && obj.tag_i == type) {
                cbApplicationType.setSelectedIndex(i);
                break;
            }
        }
    }

    public void initResFromStruct(StructResBase resource, boolean isForWizard) {

        // Outside a wizard the type of a loaded resource cannot be changed, so the combo is
        // disabled.
        if (!isForWizard) {
            cbApplicationType.setEnabled(false);
        }

        // Modify mode stops templateChange calls from the selection below unless isForWizard is
        // true.
        this.isModify = true;
        this.isForWizard = isForWizard;

        StructResUserDefData userDefine = (StructResUserDefData) resource
                .getPrivateData();

        this.oldRecvResId = resource.getOldRecoverResId();

        // Taken from the resource directly, so dispatch follows the stored type even if no combo
        // entry matches it.
        this.m_appType = userDefine.getScriptType();

        if (ResProduct.isSupportScriptTemplate()) {
            // Selecting the entry runs the handler, which shows the matching sub-panel and, for
            // template types, calls pnlTemplate.setType before the data is loaded below.
            setApplicationType(this.m_appType);
            if (m_appType == ResConst.APP_TYPE_USER_DEFINE)
                pnlUserDefineResource.initResFromStruct(resource);
            else if (m_appType == ResConst.APP_TYPE_USER_DEFINE_EX)
                pnlUserDefineExResource.initResFromStruct(resource);
            else if (m_appType == ResConst.APP_TYPE_TCPSVR)
                pnlTcpSvrResource.initResFromStruct(resource);
            else
                pnlTemplate.initResFromStruct(resource);
        } else {
            // Without script templates only the basic panel is shown, so it receives the data
            // whatever the type.
            pnlUserDefineResource.initResFromStruct(resource);
        }
    }

    public void saveResToStruct(StructResBase resource) {

        // The recovery id from load time is restored before the sub-panel writes its own fields.
        resource.setOldRecoverResId(this.oldRecvResId);
        // Same dispatch as in initResFromStruct and validateResource: every type other than the
        // three user-defined and tcpsvr constants goes to pnlTemplate.
        if (m_appType == ResConst.APP_TYPE_USER_DEFINE)
            pnlUserDefineResource.saveResToStruct(resource);
        else if (m_appType == ResConst.APP_TYPE_USER_DEFINE_EX)
            pnlUserDefineExResource.saveResToStruct(resource);
        else if (m_appType == ResConst.APP_TYPE_TCPSVR)
            pnlTcpSvrResource.saveResToStruct(resource);
        else
            pnlTemplate.saveResToStruct(resource);
    }

    /**
     * Forwarded to all four sub-panels, hidden or not, so the setting survives a type switch.
     */
    public void setParamDeppendVisiable(boolean b) {
        pnlTemplate.setParamDeppendVisiable(b);
        pnlUserDefineResource.setParamDeppendVisiable(b);
        pnlUserDefineExResource.setParamDeppendVisiable(b);
        pnlTcpSvrResource.setParamDeppendVisiable(b);
    }

    /**
     * Type 18 is validated by pnlTcpSvrResource, like the save and load paths.
     */
    public boolean validateResource(boolean isModify, boolean forAppWizard, boolean showTipBox) {
        if (m_appType == ResConst.APP_TYPE_USER_DEFINE_EX) {
            return pnlUserDefineExResource.validateResource(isModify, forAppWizard, showTipBox);
        } else if (m_appType == ResConst.APP_TYPE_USER_DEFINE) {
            return pnlUserDefineResource.validateResource(isModify, forAppWizard, showTipBox);
        } else if (m_appType == ResConst.APP_TYPE_TCPSVR) {
            return pnlTcpSvrResource.validateResource(isModify, forAppWizard, showTipBox);
        } else
            return pnlTemplate.validateResource(isModify, forAppWizard, showTipBox);
    }

    private void cbApplicationType_itemChanged(ItemEvent e) {
        // Only SELECTED events are handled; the DESELECTED event that comes with each change is
        // ignored, so the work runs once per change.
        if (e.getStateChange() == ItemEvent.SELECTED) {
            ResObject obj = (ResObject) e.getItem();
            if (obj == null) {
                return;
            }
            m_appType = obj.tag_i;

            // 如果是向导类型或者是新建脚本资源，通知上层修改脚本类型
            if ((this.isForWizard || !this.isModify) && null != m_tmplateDlg) {
                // Example: for a new resource, picking the tag-18 entry calls templateChange(18)
                // before the tcpsvr panel is shown.
                m_tmplateDlg.templateChange(m_appType);
            }

            if (obj.tag_i == ResConst.APP_TYPE_USER_DEFINE) {
                // 设置成基本的脚本类型，则显示基本的资源数据，隐藏应用模板资源数据
                pnlUserDefineResource.setVisible(true);
                pnlUserDefineExResource.setVisible(false);
                pnlTcpSvrResource.setVisible(false);
                pnlTemplate.setVisible(false);
            } else if (obj.tag_i == ResConst.APP_TYPE_USER_DEFINE_EX) {
                //显示扩展的资源数据，隐藏其他资源数据
                pnlUserDefineResource.setVisible(false);
                pnlUserDefineExResource.setVisible(true);
                pnlTcpSvrResource.setVisible(false);
                pnlTemplate.setVisible(false);
            } else if (obj.tag_i == ResConst.APP_TYPE_TCPSVR) {
                pnlUserDefineResource.setVisible(false);
                pnlUserDefineExResource.setVisible(false);
                pnlTcpSvrResource.setVisible(true);
                pnlTemplate.setVisible(false);
            } else {
                // 设置成其他脚本类型，则显示应用模板资源数据，隐藏基本的资源数据：
                pnlUserDefineResource.setVisible(false);
                pnlUserDefineExResource.setVisible(false);
                pnlTcpSvrResource.setVisible(false);
                pnlTemplate.setVisible(true);
                // Only the template panel is told the chosen type, since it serves every remaining
                // type.
                pnlTemplate.setType(obj.tag_i);
            }
            // Refreshes look, painting and layout of the sub-panels, the padding panel and this
            // panel so the newly shown panel is laid out at once.
            this.pnlTemplate.updateUI();
            this.pnlTemplate.repaint();
            this.pnlTemplate.validate();

            this.pnlUserDefineResource.updateUI();
            this.pnlUserDefineResource.repaint();
            this.pnlUserDefineResource.validate();

            this.pnlTcpSvrResource.updateUI();
            this.pnlTcpSvrResource.repaint();
            this.pnlTcpSvrResource.validate();
            pnl_pad.updateUI();
            pnl_pad.repaint();
            pnl_pad.validate();

            this.updateUI();
            this.repaint();
            this.validate();
        }
    }

    /**
     * Routes item events to cbApplicationType_itemChanged; the source check ignores events from
     * any other component.
     */
    class SymItem implements ItemListener {
        @Override
        public void itemStateChanged(ItemEvent e) {
            Object obj = e.getSource();
            if (obj == cbApplicationType) {
                cbApplicationType_itemChanged(e);
            }
        }
    }

    /**
     * Returns null while the combo is empty, e.g. before initialize.
     */
    public ResObject getAppTypeObj() {
        return (ResObject) this.cbApplicationType.getSelectedItem();
    }

    /**
     * Applies the flag to the combo, its label and all four sub-panels, visible or not.
     */
    public void setAllEnable(boolean enable) {
        this.cbApplicationType.setEnabled(enable);
        this.lbApplicationType.setEnabled(enable);
        this.pnlTemplate.setAllEnable(enable);
        this.pnlUserDefineResource.setAllEnable(enable);
        this.pnlUserDefineExResource.setAllEnable(enable);
        this.pnlTcpSvrResource.setAllEnable(enable);
    }
}
