/*
 * Builds a Swing panel for editing a resource's runtime parameters and moves them between its
 * widgets and a StructResBase. These cover start and stop timeouts, start delay, check interval,
 * restart policy, error confirm time, monitor timeout and delay for resource type 7, and several
 * flags. The constructor runs layout, then language text, then spinner ranges and defaults.
 * Callers then load values with initResDefault or initResFromStruct and write them back with
 * saveResToStruct, which narrows spinner values to the struct's byte and short fields. Some
 * sections are laid out only when ResProduct reports support. The isAllEnable flag set by
 * setAllEnable is also read by the just-monitor handler, so that handler cannot re-enable restart
 * widgets after a panel-wide disable.
 */
package rose.res.panel;

import com.rose.swing.RSpinner;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import rose.base.InterfaceExtOperate;
import rose.res.resLanguage.ResLanguageTools;
import rose.res.struct.StructResBase;
import rose.res.struct.StructResUserDefData;
import rose.res.sys.ResConst;
import rose.res.sys.ResProduct;
import rose.res.util.ResComponentFactory;
import rose.res.util.ResTools;
import rose.res.wizard.application.ResPanelManager;

public class ResPanelResourceParam extends JPanel {
    private static final long serialVersionUID = 1L;

    /**
     * gridBagLayout0 lays out this panel itself, and gridBagLayout1 lays out panelParam.
     */
    GridBagLayout gridBagLayout0 = new GridBagLayout();
    GridBagLayout gridBagLayout1 = new GridBagLayout();

    JPanel panelParam = (JPanel) ResComponentFactory.getComponent(JPanel.class);
    /**
     * Stays null until jbInit builds it, so installMutiLauguage and setAllEnable, which both use
     * it, depend on jbInit having run first.
     */
    TitledBorder tbParam = null;

    JLabel lbStartTimeout = (JLabel) ResComponentFactory.getComponent(JLabel.class);
    /**
     * Every RSpinner here comes from the factory with the same id; each one gets its own range and
     * starting value later, in jbInit or initComponents.
     */
    RSpinner spStartTimeout = (RSpinner) ResComponentFactory.getUserDefineComponent(12294);
    JLabel lbStartTimeoutUnit = (JLabel) ResComponentFactory.getComponent(JLabel.class);

    JLabel lbStopTimeout = (JLabel) ResComponentFactory.getComponent(JLabel.class);
    RSpinner spStopTimeout = (RSpinner) ResComponentFactory.getUserDefineComponent(12294);
    JLabel lbStopTimeoutUnit = (JLabel) ResComponentFactory.getComponent(JLabel.class);

    JLabel lbCheckInterval = (JLabel) ResComponentFactory.getComponent(JLabel.class);
    RSpinner spCheckInterval = (RSpinner) ResComponentFactory.getUserDefineComponent(12294);
    JLabel lbCheckIntervalUnit = (JLabel) ResComponentFactory.getComponent(JLabel.class);

    JLabel lbStartDelayTime = (JLabel) ResComponentFactory.getComponent(JLabel.class);
    RSpinner spStartDelayTime = (RSpinner) ResComponentFactory.getUserDefineComponent(12294);
    JLabel lbStartDelayTimeUnit = (JLabel) ResComponentFactory.getComponent(JLabel.class);

    JPanel pnlRestart = (JPanel) ResComponentFactory.getComponent(JPanel.class);
    JLabel lbRestartTime = (JLabel) ResComponentFactory.getComponent(JLabel.class);
    RSpinner spRestartTime = (RSpinner) ResComponentFactory.getUserDefineComponent(12294);
    JLabel lbRestartComma = (JLabel) ResComponentFactory.getComponent(JLabel.class);
    /**
     * The literal caption is only a placeholder until installMutiLauguage assigns text for the
     * PANEL_RES_PARAM_CB_RESET_INTERVAL key.
     */
    JCheckBox cbResetInterval = new JCheckBox("超过"); //$NON-NLS-1$
    RSpinner spResetInterval = (RSpinner) ResComponentFactory.getUserDefineComponent(12294);
    JLabel lbIntervalUnit = (JLabel) ResComponentFactory.getComponent(JLabel.class);
    JLabel lbAgentTimeout = (JLabel) ResComponentFactory.getComponent(JLabel.class);
    RSpinner spAgentTimeout = (RSpinner) ResComponentFactory.getUserDefineComponent(12294);
    JLabel lbAgentDelayTime = (JLabel) ResComponentFactory.getComponent(JLabel.class);
    RSpinner spAgentDelayTime = (RSpinner) ResComponentFactory.getUserDefineComponent(12294);
    JLabel lbAgentDelayTimeUnit = (JLabel) ResComponentFactory.getComponent(JLabel.class);
    JLabel lbTimeoutUnit = (JLabel) ResComponentFactory.getComponent(JLabel.class);
    JPanel pnlAgentDelayTime = (JPanel) ResComponentFactory.getComponent(JPanel.class);
    // 错误计数自动清除策略相关
    ResPanelConfAutoClear pnlConfAutoClear = new ResPanelConfAutoClear();
    // 只监视用的checkbox
    JCheckBox cbJustMonitor = (JCheckBox) ResComponentFactory.getComponent(JCheckBox.class);
    // 错误持续时间相关
    private JCheckBox cbUseConfirmTime = (JCheckBox) ResComponentFactory.getComponent(JCheckBox.class);
    private JLabel lbUseConfirmTimeDesc = (JLabel) ResComponentFactory.getComponent(JLabel.class);
    private RSpinner spErrConfirmTime = (RSpinner) ResComponentFactory
            .getUserDefineComponent(12294);
    private JLabel lbErrConfirmTimeUnit = (JLabel) ResComponentFactory.getComponent(JLabel.class);

    // 用户相关监控和分布式资源的支持
    private JCheckBox cbUserDepMonitor = (JCheckBox) ResComponentFactory.getComponent(JCheckBox.class);
    private JCheckBox cbDistributedRes = (JCheckBox) ResComponentFactory.getComponent(JCheckBox.class);
    private JPanel pnlNtSupport = (JPanel) ResComponentFactory.getComponent(JPanel.class);
    private JPanel pnlMonitorParam = (JPanel) ResComponentFactory.getComponent(JPanel.class);

    /**
     * Read only by jbInit during construction, so it decides once whether pnlConfAutoClear is laid
     * out; changing it afterwards has no effect.
     */
    private boolean needAutoClearErr = false; // 是否需要错误计数自动清除的配置界面
    /**
     * Holds the last value passed to setAllEnable and starts true; cbJustMonitor_itemStateChanged
     * ANDs it into its result so a panel-wide disable wins.
     */
    private boolean isAllEnable = true;

    /**
     * Delegates with false, so panels built this way never show the error-count auto-clear
     * section.
     */
    public ResPanelResourceParam(InterfaceExtOperate extOperate) {
        this(extOperate, false);
    }

    public ResPanelResourceParam(InterfaceExtOperate extOperate, boolean needAutoClearErr) {
        // The flag must be stored before putComponents, because jbInit reads it while placing
        // rows.
        this.needAutoClearErr = needAutoClearErr;
        putComponents();
    }

    /**
     * Order matters: jbInit creates tbParam and the layout, installMutiLauguage then needs
     * tbParam, and initComponents sets ranges last. An exception from jbInit is only printed, and
     * construction continues.
     */
    private void putComponents() {
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 安装多语言
        installMutiLauguage();
        //初始化默认值
        initComponents();
    }

    private void jbInit() throws Exception {
        // In the constraints below, -1 for gridx or gridy is GridBagConstraints.RELATIVE, which
        // places a component after the previous one. A gridwidth of -1 (RELATIVE) makes it
        // next-to-last in its row, and 0 (REMAINDER) ends the row. So each label, spinner, unit
        // triple forms exactly one row.
        this.setLayout(this.gridBagLayout0);

        pnlConfAutoClear.setBackground(ResConst.TB_ENABLE_COLOR);

        // The "Param" title is replaced by the TB_RESOURCE_PARAMETER text in installMutiLauguage;
        // the title color is switched later by setAllEnable.
        tbParam = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), "Param"); //$NON-NLS-1$
        tbParam.setTitleFont(new Font("Dialog", Font.PLAIN, 12)); //$NON-NLS-1$
        panelParam.setBorder(tbParam);
        lbStartDelayTime.setText("Start Delay"); //$NON-NLS-1$
        lbStartDelayTime.setDisplayedMnemonic('D');
        lbStartDelayTime.setLabelFor(spStartDelayTime);
        lbStartDelayTimeUnit.setText("S"); //$NON-NLS-1$
        lbCheckInterval.setText("Check Interval"); //$NON-NLS-1$
        lbCheckInterval.setDisplayedMnemonic('I');
        lbCheckInterval.setLabelFor(spCheckInterval);
        lbCheckIntervalUnit.setText("S"); //$NON-NLS-1$
        lbStartTimeout.setText("Start Timeout"); //$NON-NLS-1$
        lbStartTimeout.setLabelFor(spStartTimeout);
        lbStartTimeout.setDisplayedMnemonic('S');
        lbStartTimeoutUnit.setText("S"); //$NON-NLS-1$
        lbStopTimeout.setText("Stop Timeout"); //$NON-NLS-1$
        lbStopTimeout.setDisplayedMnemonic('T');
        lbStopTimeout.setLabelFor(spStopTimeout);
        lbStopTimeoutUnit.setText("S"); //$NON-NLS-1$
        lbErrConfirmTimeUnit.setText("S"); //$NON-NLS-1$
        // The confirm-time spinner starts disabled and is enabled only while cbUseConfirmTime is
        // selected, through its item listener or initResFromStruct.
        spErrConfirmTime.setEnabled(false);

        // Each checkbox gets its own SymItemListener instance; the listener chooses its handler
        // from the event source, so one class serves all three boxes.
        cbUseConfirmTime.addItemListener(new SymItemListener());

        lbRestartTime.setText("Restart times"); //$NON-NLS-1$
        lbRestartTime.setLabelFor(spRestartTime);
        lbIntervalUnit.setText("mins, auto to clear error count");

        cbResetInterval.addItemListener(new SymItemListener());
        // 是否处于只监视状态
        cbJustMonitor.addItemListener(new SymItemListener());
        //监控延时放在参数属性里面
        lbAgentTimeout.setText("Timeout"); //$NON-NLS-1$
        // The monitor timeout and delay spinners get their ranges here rather than in
        // initComponents. Timeout allows 5 to 7200 with default 20, and delay allows 0 to 65535
        // with default 10.
        lbAgentTimeout.setDisplayedMnemonic('U');
        lbAgentTimeout.setLabelFor(spAgentTimeout);
        lbAgentDelayTime.setText("Delay Time"); //$NON-NLS-1$
        lbAgentDelayTime.setLabelFor(spAgentDelayTime);
        lbTimeoutUnit.setText("S"); //$NON-NLS-1$
        lbAgentDelayTimeUnit.setText("S"); //$NON-NLS-1$
        spAgentTimeout.setMaximumNum(7200);
        spAgentTimeout.setMinimumNum(5);
        spAgentTimeout.setValue(20);
        spAgentTimeout.setMinimumSize(new Dimension(60, 22));
        spAgentTimeout.setPreferredSize(new Dimension(60, 22));
        spAgentDelayTime.setMaximumNum(65535);
        spAgentDelayTime.setMinimumNum(0);
        spAgentDelayTime.setValue(10);
        spAgentDelayTime.setMinimumSize(new Dimension(60, 22));
        spAgentDelayTime.setPreferredSize(new Dimension(60, 22));
        spErrConfirmTime.setMinimumSize(new Dimension(60, 22));
        spErrConfirmTime.setPreferredSize(new Dimension(60, 22));

        pnlMonitorParam.setLayout(new GridBagLayout());
        pnlMonitorParam.setBorder(new TitledBorder(ResLanguageTools.getResource("PANEL_RES_PARAM_TB_MONITOR_PARAM"))); //$NON-NLS-1$
        // The check interval row sits inside pnlMonitorParam, unlike the other timing rows, which
        // go directly into panelParam.
        pnlMonitorParam.add(lbCheckInterval, new GridBagConstraints(-1, -1, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(4, 4, 0, 0), 0, 0));
        pnlMonitorParam.add(spCheckInterval, new GridBagConstraints(-1, -1, -1, 1, 1, 0, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, new Insets(4, 4, 0, 0), 0, 0));
        pnlMonitorParam.add(lbCheckIntervalUnit, new GridBagConstraints(-1, -1, 0, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(4, 4, 0, 0), 0, 0));
        pnlMonitorParam.add(lbAgentTimeout, new GridBagConstraints(-1, -1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(4, 4, 0, 0), 0, 0));
        pnlMonitorParam.add(spAgentTimeout, new GridBagConstraints(-1, -1, -1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, new Insets(4, 4, 0, 0), 0, 0));
        pnlMonitorParam.add(lbTimeoutUnit, new GridBagConstraints(-1, -1, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(4, 4, 0, 0), 0, 0));

        // The agent delay row has its own subpanel so initResFromStruct can hide the whole row
        // with one setVisible call. The ipadx of 30 widens the spinner because its fill is NONE.
        pnlAgentDelayTime.setLayout(new GridBagLayout());
        pnlAgentDelayTime.add(lbAgentDelayTime, new GridBagConstraints(-1, -1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(4, 4, 0, 0), 0, 0));
        pnlAgentDelayTime.add(spAgentDelayTime, new GridBagConstraints(-1, -1, -1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, new Insets(4, 4, 0, 0), 30, 0));
        pnlAgentDelayTime.add(lbAgentDelayTimeUnit, new GridBagConstraints(-1, -1, 0, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4, 4, 0, 0), 0, 0));
        pnlMonitorParam.add(pnlAgentDelayTime, new GridBagConstraints(-1, -1, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        // 设置错误持续时间
        if (ResProduct.isSupportResourceDelayError()) {
            // When this section is not supported, the confirm-time widgets are never shown but
            // still exist. initResFromStruct and saveResToStruct still pass the confirm time
            // through them.
            JPanel pnlUseConfirmTime = new JPanel();
            pnlUseConfirmTime.setLayout(new GridBagLayout());
            pnlUseConfirmTime.add(cbUseConfirmTime, new GridBagConstraints(-1, -1, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4, 2, 0, 1), 0, 0));
            pnlUseConfirmTime.add(lbUseConfirmTimeDesc, new GridBagConstraints(-1, -1, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4, 2, 0, 0), 0, 0));
            pnlUseConfirmTime.add(spErrConfirmTime, new GridBagConstraints(-1, -1, -1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(4, 6, 0, 0), 30, 0));
            pnlUseConfirmTime.add(lbErrConfirmTimeUnit, new GridBagConstraints(-1, -1, 0, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4, 4, 0, 0), 0, 0));
            pnlMonitorParam.add(pnlUseConfirmTime, new GridBagConstraints(-1, -1, 0, 1, 1.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
        }

        // The restart row reads left to right: count label, count spinner, comma, reset checkbox,
        // interval spinner and unit text. A trailing empty panel with weightx 1 and REMAINDER
        // width takes all spare width, so the row stays packed to the left.
        pnlRestart.setLayout(new GridBagLayout());
        pnlRestart.setBorder(new TitledBorder(ResLanguageTools.getResource("TB_APPLICATION_RESTART_POLICY"))); //$NON-NLS-1$
        pnlRestart.add(lbRestartTime, new GridBagConstraints(-1, -1, 1, 0, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(4, 4, 4, 3), 0, 0));
        pnlRestart.add(spRestartTime, new GridBagConstraints(-1, -1, 1, 0, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(4, 0, 4, 0), 30, 0));
        pnlRestart.add(lbRestartComma, new GridBagConstraints(-1, -1, 1, 0, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(4, 0, 4, 0), 0, 0));
        pnlRestart.add(cbResetInterval, new GridBagConstraints(-1, -1, 1, 0, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(4, 0, 4, 0), 0, 0));
        pnlRestart.add(spResetInterval, new GridBagConstraints(-1, -1, 1, 0, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(4, 0, 4, 0), 30, 0));
        pnlRestart.add(lbIntervalUnit, new GridBagConstraints(-1, -1, -1, 0, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(4, 0, 4, 0), 0, 0));
        pnlRestart.add((JPanel) ResComponentFactory.getComponent(JPanel.class), new GridBagConstraints(-1, -1, 0, 0,
                1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

        // panelParam's rows fill grid rows 0 to 4 in order: start timeout, stop timeout, start
        // delay, monitor section, restart section. The optional rows below use fixed rows 5, 6 and
        // 7 after them.
        panelParam.setLayout(gridBagLayout1);

        panelParam.add(lbStartTimeout, new GridBagConstraints(-1, -1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(4, 4, 0, 0), 0, 0));
        panelParam.add(spStartTimeout, new GridBagConstraints(-1, -1, -1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, new Insets(4, 4, 0, 0), 0, 0));
        panelParam.add(lbStartTimeoutUnit, new GridBagConstraints(-1, -1, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(4, 4, 0, 0), 0, 0));

        panelParam.add(lbStopTimeout, new GridBagConstraints(-1, -1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(4, 4, 0, 0), 0, 0));
        panelParam.add(spStopTimeout, new GridBagConstraints(-1, -1, -1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, new Insets(4, 4, 0, 0), 0, 0));
        panelParam.add(lbStopTimeoutUnit, new GridBagConstraints(-1, -1, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(4, 4, 0, 0), 0, 0));

        panelParam.add(lbStartDelayTime, new GridBagConstraints(-1, -1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(4, 4, 0, 0), 0, 0));
        panelParam.add(spStartDelayTime, new GridBagConstraints(-1, -1, -1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, new Insets(4, 4, 0, 0), 0, 0));
        panelParam.add(lbStartDelayTimeUnit, new GridBagConstraints(-1, -1, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(4, 4, 0, 0), 0, 0));

        panelParam.add(pnlMonitorParam, new GridBagConstraints(-1, -1, 0, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, new Insets(4, 4, 0, 0), 0, 0));

        panelParam.add(pnlRestart, new GridBagConstraints(-1, -1, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(4, 4, 0, 0), 0, 0));

        // 错误计数自动清除策略相关
        if (needAutoClearErr) {
            // It is placed at absolute grid cell (0,5) spanning three columns, which matches the
            // label, spinner and unit width of the rows above.
            panelParam.add(pnlConfAutoClear, new GridBagConstraints(0, 5, 3, 1, 1.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, new Insets(4, 6, 0, 2), 0, 0));
        }
        // 只监视用的checkbox
        JPanel panel_just = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        // panel_just is always built, but it is added to panelParam only when the product supports
        // just-monitor mode. The checkbox is still read and written by the load and save methods
        // either way.
        panel_just.add(cbJustMonitor);
        if (ResProduct.isSupportJustMonitor()) {
            panelParam.add(panel_just, new GridBagConstraints(0, 6, 3, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                    GridBagConstraints.HORIZONTAL, new Insets(4, 4, 0, 0), 0, 0));
        }

        // Each supported checkbox gets a fixed row, 0 or 1, so each keeps its row whether or not
        // the other one is present.
        pnlNtSupport.setLayout(new GridBagLayout());
        if (ResProduct.isSupportUserDepMonitor()) {
            pnlNtSupport.add(cbUserDepMonitor, new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, new Insets(4, 4, 0, 0), 0, 0));
        }
        if (ResProduct.isSupportDistributedRes()) {
            pnlNtSupport.add(cbDistributedRes, new GridBagConstraints(0, 1, 1, 1, 1, 0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, new Insets(4, 4, 0, 0), 0, 0));
        }
        if (ResProduct.isSupportUserDepMonitor() || ResProduct.isSupportDistributedRes()) {
            panelParam.add(pnlNtSupport, new GridBagConstraints(0, 7, 3, 1, 1.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        }

        // panelParam fills only horizontally and anchors northwest, so it keeps its natural height
        // at the top. The trailing empty panel fills both ways and absorbs the remaining space.
        add(panelParam, new GridBagConstraints(-1, -1, 0, -1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        add((JPanel) ResComponentFactory.getComponent(JPanel.class), new GridBagConstraints(-1, -1, 0, -1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

    }

    // 多语安装
    private void installMutiLauguage() {
        // Each entry pairs a component with a resource key passed to
        // ResLanguageTools.installMultiLanguage. tbParam is included, so it must already be
        // non-null.
        Object[][] list = { { lbAgentTimeout, "PANEL_RES_PARAM_LB_MONITOR_TIMEOUT" }, //$NON-NLS-1$
                { lbAgentDelayTime, "PANEL_RES_PARAM_LB_MONITOR_DELAY_TIME" }, //$NON-NLS-1$
                { lbAgentDelayTimeUnit, "PANEL_RES_PARAM_LB_MONITOR_DELAY_TIME_AFTER" }, //$NON-NLS-1$
                { lbRestartTime, "PANEL_RES_PARAM_LB_MAX_RESOURCE_RESTART_COUNT" }, //$NON-NLS-1$
                { lbErrConfirmTimeUnit, "PANEL_RES_PARAM_LB_ERROR_AFTER_TIP_ERR" }, //$NON-NLS-1$
                { lbRestartComma, "LB_COMMA" }, //$NON-NLS-1$
                { cbResetInterval, "PANEL_RES_PARAM_CB_RESET_INTERVAL" }, //$NON-NLS-1$
                { lbIntervalUnit, "PANEL_RES_PARAM_LB_RESTART_UNIT_MINS_AFTER" }, //$NON-NLS-1$
                { lbStartTimeout, "PANEL_RES_PARAM_LB_START_TIMEOUT" }, //$NON-NLS-1$
                { lbStopTimeout, "PANEL_RES_PARAM_LB_STOP_TIMEOUT" }, //$NON-NLS-1$
                { lbCheckInterval, "PANEL_RES_PARAM_LB_CHECK_INTERVAL" }, //$NON-NLS-1$
                { lbStartDelayTime, "PANEL_RES_PARAM_LB_START_DELAY_TIME" }, //$NON-NLS-1$
                { tbParam, "TB_RESOURCE_PARAMETER" }, //$NON-NLS-1$
                { cbJustMonitor, "PANEL_RES_PARAM_CB_JUST_MONITOR" }, //$NON-NLS-1$
                { lbUseConfirmTimeDesc, "PANEL_RESOURCE_PARAM_CB_CONFIRM_TIME" }, //$NON-NLS-1$
                { cbDistributedRes, "PANEL_RESOURCE_PARAM_CB_DISTRIBUTE_RES" }, //$NON-NLS-1$
                { cbUserDepMonitor, "PANEL_RESOURCE_PARAM_CB_USER_DEP_MONITOR" }, //$NON-NLS-1$
        };
        // 安装多语
        ResLanguageTools.installMultiLanguage(list);
    }

    /**
     * Sets ranges and starting values after layout. Start and stop timeouts allow 1 to 7200
     * (default 90), check interval 2 to 60 (5), start delay 0 to 7200 (0), confirm time 1 to 65535
     * (5), restart count 0 to 10 (3), reset interval 10 to 60 (10). Later loads overwrite the
     * values but keep these ranges.
     */
    private void initComponents() {
        spStartTimeout.setMaximumNum(7200);
        spStartTimeout.setMinimumNum(1);
        spStartTimeout.setValue(90);
        spStopTimeout.setMaximumNum(7200);
        spStopTimeout.setMinimumNum(1);
        spStopTimeout.setValue(90);

        spCheckInterval.setMaximumNum(60);
        spCheckInterval.setMinimumNum(2);
        spCheckInterval.setValue(5);

        spStartDelayTime.setMaximumNum(7200);
        spStartDelayTime.setMinimumNum(0);
        spStartDelayTime.setValue(0);

        spErrConfirmTime.setMaximumNum(65535);
        spErrConfirmTime.setMinimumNum(1);
        spErrConfirmTime.setValue(5);

        spRestartTime.setMaximumNum(10);
        spRestartTime.setMinimumNum(0);
        spRestartTime.setValue(3);

        spResetInterval.setMaximumNum(60);
        spResetInterval.setMinimumNum(10);
        spResetInterval.setValue(10);
    }

    /**
     * Changes only the start and stop timeout values to 240 without touching their ranges; a later
     * initResFromStruct or initResDefault overwrites them.
     */
    public void setForNTResource() {
        spStartTimeout.setValue(240);
        spStopTimeout.setValue(240);
    }

    /**
     * Only hides the start and stop timeout rows. saveResToStruct still writes whatever those
     * spinners hold, which is the loaded value or the default of 90.
     */
    public void setForExternalResource() {
        lbStartTimeout.setVisible(false);
        spStartTimeout.setVisible(false);
        lbStartTimeoutUnit.setVisible(false);
        lbStopTimeout.setVisible(false);
        spStopTimeout.setVisible(false);
        lbStopTimeoutUnit.setVisible(false);
    }

    /**
     * Shows the user-dependent and distributed options only for types 5, 6 and 7 when either
     * feature is supported. It then loads the default parameters for that type. If ResPanelManager
     * returns null, only this visibility change takes effect.
     */
    public void initResDefault(int resType) {
        // 资源类型 5、6、7 才显示用户相关监控和分布式资源选项
        if ((ResProduct.isSupportUserDepMonitor() || ResProduct.isSupportDistributedRes())
                && ((resType == 5) || (resType == 6) || (resType == 7))) {
            pnlNtSupport.setVisible(true);
        } else {
            pnlNtSupport.setVisible(false);
        }
        StructResBase res = ResPanelManager.get_resourceDefaultParam(resType);
        initResFromStruct(res);
    }

    /**
     * A null resource leaves every widget unchanged. For other types, or when neither feature is
     * supported, the two checkboxes keep their previous selection, and saveResToStruct still
     * writes those values.
     */
    public void initResFromStruct(StructResBase resource) {
        if (resource == null)
            return;

        // 资源类型 5、6、7 才支持用户相关监控和分布式资源
        if ((ResProduct.isSupportUserDepMonitor() || ResProduct.isSupportDistributedRes())
                && ((resource.getResType() == 5)
                || (resource.getResType() == 6) || (resource.getResType() == 7))) {
            cbDistributedRes.setSelected(resource.isDistributedRes());
            cbUserDepMonitor.setSelected(resource.istUserDepMonitor());
        } else {
            pnlNtSupport.setVisible(false);
        }

        // Like the other short fields below, the start delay passes through ResTools.shortToUShort
        // before it reaches the spinner.
        spStartDelayTime.setValue(ResTools.shortToUShort(resource.getStartDelayTime()));
        // 监控延时放在参数属性里面
        boolean isUserDefRes = resource.getResType() == 7;
        // For type 7 the private data is cast to StructResUserDefData, so for that type it must
        // hold that class. The monitor timeout and delay rows are visible only for type 7; for
        // other types they keep their earlier values while hidden.
        if (isUserDefRes) {
            StructResUserDefData userDefine = (StructResUserDefData) resource.getPrivateData();
            spAgentTimeout.setValue(ResTools.shortToUShort(userDefine.getAgentTimeOut()));
            spAgentDelayTime.setValue(ResTools.shortToUShort(userDefine.getAgentDelayTime()));
        }
        lbAgentTimeout.setVisible(isUserDefRes);
        spAgentTimeout.setVisible(isUserDefRes);
        lbTimeoutUnit.setVisible(isUserDefRes);
        pnlAgentDelayTime.setVisible(isUserDefRes);

        // A nonzero reset timeout selects the checkbox and loads the spinner. For example, a
        // stored 30 gives a ticked box and 30 in the spinner, while a stored 0 clears the box and
        // leaves the spinner value alone. Its enabled state changes only through the item listener
        // when the selection actually changes.
        spRestartTime.setValue((int) resource.getRestartCount());
        if (resource.getResetReStartCountTimeOut() != 0) {
            cbResetInterval.setSelected(true);
            spResetInterval.setValue(ResTools.shortToUShort(resource.getResetReStartCountTimeOut()));
        } else {
            cbResetInterval.setSelected(false);
        }

        spStartTimeout.setValue(ResTools.shortToUShort(resource.getStartTimeOut()));
        spStopTimeout.setValue(ResTools.shortToUShort(resource.getStopTimeOut()));
        spCheckInterval.setValue((int) resource.getCheckInterval());
        // The auto-clear subpanel is loaded even when needAutoClearErr kept it off screen, so its
        // values still reach saveResToStruct.
        pnlConfAutoClear.initResFromStruct(resource.getClearErrCount(), resource.getClearErrInterval());

        cbJustMonitor.setSelected(resource.isOnlyMonitoring());

        // Only a non-zero confirm time, read as unsigned, selects the checkbox. A stored 0 clears
        // the checkbox and disables the spinner, which keeps its previous value.
        if (ResTools.shortToUShort(resource.getErrConfirmTime()) > 0) {
            cbUseConfirmTime.setSelected(true);
            spErrConfirmTime.setEnabled(true);
            spErrConfirmTime.setValue(ResTools.shortToUShort(resource.getErrConfirmTime()));
        } else {
            cbUseConfirmTime.setSelected(false);
            spErrConfirmTime.setEnabled(false);
        }
        // setSelected fires the item listener only when the selection changes, so calling the
        // handler directly reapplies the just-monitor enable rules after every load.
        cbJustMonitor_itemStateChanged(null);
    }

    /**
     * Each spinner value is read through toString and Integer.parseInt, then cast down to the
     * struct's byte or short. A cast keeps only the low bits: an agent delay of 65535 becomes
     * (short) -1, and a restart count of 10 fits a byte as it stands.
     */
    public void saveResToStruct(StructResBase resource) {
        resource.setRestartCount((byte) Integer.parseInt(spRestartTime.getValue().toString()));
        // Writing 0 when the box is unticked matches initResFromStruct, which reads 0 as unticked,
        // so a save followed by a load keeps the checkbox state.
        if (cbResetInterval.isSelected()) {
            resource.setResetReStartCountTimeOut((short) Integer.parseInt(spResetInterval.getValue().toString()));
        } else {
            resource.setResetReStartCountTimeOut((short) 0);
        }
        resource.setStartTimeOut((short) Integer.parseInt(spStartTimeout.getValue().toString()));
        resource.setStopTimeOut((short) Integer.parseInt(spStopTimeout.getValue().toString()));
        resource.setCheckInterval((byte) Integer.parseInt(spCheckInterval.getValue().toString()));

        // When the auto-clear option is off, both count and interval are stored as 0.
        if (pnlConfAutoClear.isSelect()) {
            resource.setClearErrCount((byte) pnlConfAutoClear.getConut());
            resource.setClearErrInterval((byte) pnlConfAutoClear.getTime());
        } else {
            resource.setClearErrCount((byte) 0);
            resource.setClearErrInterval((byte) 0);
        }

        // As with the reset timeout, 0 means the confirm time is off; initResFromStruct selects
        // the checkbox only for a value above 0.
        if (cbUseConfirmTime.isSelected()) {
            resource.setErrConfirmTime((short) Integer.parseInt(spErrConfirmTime.getValue().toString()));
        } else {
            resource.setErrConfirmTime((short) 0);
        }
        resource.setOnlyMonitoring(cbJustMonitor.isSelected());

        resource.setUserDepMonitor(cbUserDepMonitor.isSelected());
        resource.setDistributedRes(cbDistributedRes.isSelected());
        resource.setStartDelayTime((short) Integer.parseInt(spStartDelayTime.getValue().toString()));
        // 监控延时放在参数属性里面
        if (resource.getResType() == 7) {
            // Only type 7 writes the monitor timeout and delay, into the private data, which must
            // be a StructResUserDefData for the cast to succeed.
            StructResUserDefData userDefine = (StructResUserDefData) resource.getPrivateData();
            userDefine.setAgentTimeOut((short) Integer.parseInt(spAgentTimeout.getValue().toString()));
            userDefine.setAgentDelayTime((short) Integer.parseInt(spAgentDelayTime.getValue().toString()));
        }
    }

    /**
     * Records the flag for the just-monitor handler, then enables or disables every widget and
     * switches the section title color. The confirm-time spinner is enabled only when enable is
     * true and its checkbox is selected, which keeps the rule from its listener.
     */
    public void setAllEnable(boolean enable) {
        isAllEnable = enable;
        lbAgentDelayTime.setEnabled(enable);
        lbAgentDelayTimeUnit.setEnabled(enable);
        spAgentDelayTime.setEnabled(enable);
        lbAgentTimeout.setEnabled(enable);
        spAgentTimeout.setEnabled(enable);
        lbTimeoutUnit.setEnabled(enable);

        lbStartTimeout.setEnabled(enable);
        spStartTimeout.setEnabled(enable);
        lbStartTimeoutUnit.setEnabled(enable);
        lbStopTimeout.setEnabled(enable);
        spStopTimeout.setEnabled(enable);
        lbStopTimeoutUnit.setEnabled(enable);
        lbCheckInterval.setEnabled(enable);
        spCheckInterval.setEnabled(enable);
        lbCheckIntervalUnit.setEnabled(enable);

        lbStartDelayTime.setEnabled(enable);
        spStartDelayTime.setEnabled(enable);
        lbStartDelayTimeUnit.setEnabled(enable);

        Color color = enable ? ResConst.TB_ENABLE_COLOR : ResConst.TB_DISENABLE_COLOR;
        tbParam.setTitleColor(color);

        pnlConfAutoClear.setAllEnable(enable);

        panelParam.setEnabled(enable);
        pnlRestart.setEnabled(enable);
        pnlMonitorParam.setEnabled(enable);
        lbRestartComma.setEnabled(enable);
        lbRestartTime.setEnabled(enable);
        spRestartTime.setEnabled(enable);
        lbIntervalUnit.setEnabled(enable);
        cbResetInterval.setEnabled(enable);
        spResetInterval.setEnabled(enable);
        cbJustMonitor.setEnabled(enable);
        cbUserDepMonitor.setEnabled(enable);
        cbDistributedRes.setEnabled(enable);

        cbUseConfirmTime.setEnabled(enable);
        spErrConfirmTime.setEnabled(enable && cbUseConfirmTime.isSelected());
        lbUseConfirmTimeDesc.setEnabled(enable);
        lbErrConfirmTimeUnit.setEnabled(enable);
    }

    /**
     * The event itself is ignored; the handler reads the checkbox's current state, so it also
     * works when called directly.
     */
    void cbResetInterval_itemStateChanged(ItemEvent e) {
        boolean b = cbResetInterval.isSelected();
        spResetInterval.setEnabled(b);
    }

    /**
     * Keeps the confirm-time spinner editable only while its checkbox is selected; the spinner's
     * value is kept when it is disabled.
     */
    void cbUseConfirmTime_itemStateChanged(ItemEvent e) {
        boolean isSelect = cbUseConfirmTime.isSelected();
        spErrConfirmTime.setEnabled(isSelect);
    }

    /**
     * Dispatches by identity of the event source; events from any other component are ignored.
     */
    class SymItemListener implements ItemListener {
        @Override
        public void itemStateChanged(ItemEvent event) {
            Object object = event.getSource();
            if (object == cbResetInterval) {
                cbResetInterval_itemStateChanged(event);
            } else if (object == cbUseConfirmTime) {
                cbUseConfirmTime_itemStateChanged(event);
            } else if (object == cbJustMonitor) {
                cbJustMonitor_itemStateChanged(event);
            }
        }
    }

    // 根据资源类型设置不同的默认重启次数
    public void updateDefaultParam(int type) {
        // Acts only when the checked ResProduct flag is true. Types 2 and 4 get a default restart
        // count of 1, and every other type gets 3; otherwise the spinner is untouched.
        if (ResProduct.isSupportSunyard()) {
            switch (type) {
                case 2:
                case 4:
                    spRestartTime.setValue(1);
                    break;
                default:
                    if (ResProduct.isSupportSunyard())
                        spRestartTime.setValue(3);
            }
        }
    }

    // 韩国项目对此checkbox对于其他组件的使能不同, 在只监视状态下重起等标签都不使能
    public void cbJustMonitor_itemStateChanged(ItemEvent event) {
        // The enable value is (not just-monitor) and isAllEnable. For example, after
        // setAllEnable(false), unticking just-monitor still gives false. Nothing changes when this
        // product check is false.
        if (ResProduct.isHanGuo()) {
            boolean enable = !cbJustMonitor.isSelected() && isAllEnable;
            pnlRestart.setEnabled(enable);
            spRestartTime.setEnabled(enable);
            spResetInterval.setEnabled(enable);
            cbResetInterval.setEnabled(enable);
            lbRestartTime.setEnabled(enable);
            lbRestartComma.setEnabled(enable);
            lbIntervalUnit.setEnabled(enable);
        }
    }
}
