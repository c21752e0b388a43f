/*
 * Builds a settings panel for clearing records automatically. A master checkbox turns clearing on,
 * a time spinner sets the clearing interval, and an optional checkbox with a count spinner limits
 * the record count. The constructor lays out the widgets, installs language texts, and then
 * registers one shared item listener that keeps the enabled states in step with the two
 * checkboxes. Callers load stored values through initResFromStruct and read them back through
 * isSelect, getConut and getTime, where a count of -1 means no count limit.
 */
package rose.res.panel;

import com.rose.swing.RSpinner;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import rose.res.resLanguage.ResLanguageTools;
import rose.res.sys.ResConst;
import rose.res.util.ResComponentFactory;

/**
 * <p>
 * Title: 记录清除</p>
 * <p>
 * Description: 设置记录自动清除频率，如设置清除天数和超过一定数目清除先前记录</p>
 */
public class ResPanelConfAutoClear extends JPanel {

    /**
     * 序列化ID
     */
    private static final long serialVersionUID = 1L;

    /**
     * 自动清除复选框
     */
    private JCheckBox cbAutoClear = (JCheckBox) ResComponentFactory.getComponent(JCheckBox.class);

    /**
     * 用户提示处于自动清除与记录数，自动清除复选框标题栏
     */
    JPanel pnlTitle = (JPanel) ResComponentFactory.getUserDefineComponent(0x30002, new Object[]{cbAutoClear});

    /**
     * 用户选择以记录个数为标准的设置容器
     */
    private JPanel pnlCount = new JPanel(new GridBagLayout());

    /**
     * 记录个数设置微调
     */
    private RSpinner spCount = (RSpinner) ResComponentFactory.getUserDefineComponent(0x3006);

    /**
     * 记录个数单位
     */
    private JLabel lbDegree = (JLabel) ResComponentFactory.getComponent(JLabel.class);

    /**
     * 复选框，以记录个数为标准的设置
     */
    private JCheckBox cbLimitRadioBtn = (JCheckBox) ResComponentFactory.getComponent(JCheckBox.class);

    /**
     * 以时间为标准的容器
     */
    private JPanel pnlTime = (JPanel) ResComponentFactory.getComponent(JPanel.class);

    /**
     * 时间标签
     */
    private JLabel lbTime = (JLabel) ResComponentFactory.getComponent(JLabel.class);

    /**
     * 时间间隔设置微调
     */
    private RSpinner spTime = (RSpinner) ResComponentFactory.getUserDefineComponent(0x3006);

    /**
     * 分钟标签
     */
    private JLabel lbMinute = (JLabel) ResComponentFactory.getComponent(JLabel.class);

    /**
     * <p>
     * Title: CTOR</p>
     * <p>
     * Description: The constructor function</p>
     * <p>
     * </p>
     */
    public ResPanelConfAutoClear() {
        // The order matters. putComponent sets the starting enabled states by calling
        // cbAutoClear_itemStateChanged directly, because the listener from initListener is not
        // registered yet while the widgets are being set up.
        super();
        // 初始化组件
        putComponent();
        // 设置多语言
        initMulLanguage();
        // 添加监听
        initListener();
    }

    /**
     * <p>
     * Title: putComponent</p>
     * <p>
     * Description: 初始化组件</p>
     * <p>
     * return:void
     */
    private void putComponent() {
        // pnlTime comes from the factory, unlike pnlCount, so it gets its GridBagLayout here
        // before the constraint-based adds below.
        pnlTime.setLayout(new GridBagLayout());
        // These defaults are overwritten later by initResFromStruct: spTime always, and spCount
        // only when a count limit is loaded.
        spCount.setValue(ResConst.DEFAULT_CLEAR_ERR_COUNT);
        spTime.setValue(ResConst.DEFAULT_CLEAR_ERR_TIME);
        // 快捷键
        cbAutoClear.setMnemonic(KeyEvent.VK_A);
        // 设置默认值
        cbAutoClear.setSelected(false);
        // 最大值
        spCount.setMaximumNum(ResConst.MAX_CLEAR_ERR_COUNT);
        // 最小值
        spCount.setMinimumNum(ResConst.MIN_CLEAR_ERR_COUNT);
        // 最大值
        spTime.setMaximumNum(ResConst.MAX_CLEAR_ERR_TIME);
        // 最小值
        spTime.setMinimumNum(ResConst.MIN_CLEAR_ERR_TIME);
        // 本容器的布局
        this.setLayout(new BorderLayout());
        // 添加组件
        this.add(pnlTitle, BorderLayout.CENTER);
        // Replaces the factory-given layout of pnlTitle so that the GridBagConstraints adds below
        // take effect.
        pnlTitle.setLayout(new GridBagLayout());
        // 其中的组件布局
        pnlCount.add(cbLimitRadioBtn, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        pnlCount.add(lbDegree, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        // ipadx of 30 widens the count spinner by 30 pixels beyond its minimum width.
        pnlCount.add(spCount, new GridBagConstraints(2, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 3, 0, 1), 30, 0));
        // The filler panel with weightx 1 takes all spare width, so the checkbox, label and
        // spinner stay packed to the left.
        pnlCount.add(new JPanel(), new GridBagConstraints(4, 0, 1, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 3), 0, 0));
        // pnlTime is one row: the interval label, the time spinner, the minute label and a
        // stretching filler at the end.
        pnlTime.add(lbTime, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 3), 0, 0));
        pnlTime.add(spTime, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 3, 0, 1), 30, 0));
        pnlTime.add(lbMinute, new GridBagConstraints(2, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 3), 0, 0));
        pnlTime.add(new JPanel(), new GridBagConstraints(3, 0, 1, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 3, 0, 3), 0, 0));
        // pnlTime goes in row 0 and pnlCount in row 1; both stretch horizontally with the title
        // panel.
        pnlTitle.add(pnlTime, new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 3, 5, 3), 0, 0));
        pnlTitle.add(pnlCount, new GridBagConstraints(0, 1, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 3, 5, 3), 0, 0));
        // cbAutoClear starts unselected, so this leaves every widget except cbAutoClear disabled.
        cbAutoClear_itemStateChanged();
    }

    /**
     * <p>
     * Title: initMulLanguage</p>
     * <p>
     * Description: 设置多语言</p>
     * <p>
     * return:void
     */
    private void initMulLanguage() {
        //多语言资源参数设置
        Object[][] list = {
            {lbDegree, "PANEL_CLEAR_ERR_LB_LIMIT"},
            {lbMinute, "PANEL_CLEAR_ERR_MINUTE_AND_AUTO_CLEAR"},
            {lbTime, "PANEL_CLEAR_ERR_INTERVAL_TIME"},
            {cbAutoClear, "PANEL_CLEAR_ERR_CB_AUTO"}
        };
        // 安装多语言
        ResLanguageTools.installMultiLanguage(list);
    }

    /**
     * <p>
     * Title: initListener</p>
     * <p>
     * Description: 添加监听</p>
     * <p>
     * return:void
     */
    private void initListener() {
        // One listener instance serves both checkboxes and tells them apart by the event source.
        SysItemListener l = new SysItemListener();
        cbAutoClear.addItemListener(l);
        cbLimitRadioBtn.addItemListener(l);
    }

    /**
     * <p>
     * method:initResFromStruct
     * </p>
     * <p>
     * desc: 由结构初始化控件内容</p>
     * <p>
     * return:void</p>
     *
     * @param count [byte]入侵最大数
     * @param time [byte]清除时间间隔
     */
    public void initResFromStruct(byte count, byte time) {
        /** 组装梯度——由结构的取值赋值到界面 */
        if (count == 0 && time == 0) {
            // Count and time both zero means clearing is off. The limit checkbox and count spinner
            // keep whatever they held, and spTime is still set below.
            cbAutoClear.setSelected(false);
        } else {
            cbAutoClear.setSelected(true);
            // A count of -1 means time-only clearing, and spCount keeps its previous value. For
            // example, count 50 and time 10 select both boxes, set spCount to 50 and set spTime to
            // 10. setSelected fires the listener only when the state actually changes, and that
            // updates the enabled states.
            if (count == -1) {
                cbLimitRadioBtn.setSelected(false);
            } else {
                cbLimitRadioBtn.setSelected(true);
                spCount.setValue((int) count);
            }
        }
        // 时间值赋给界面
        spTime.setValue((int) time);
    }

    /**
     * <p>
     * method:getConut
     * </p>
     * <p>
     * desc:得到入侵记录最大数目
     * </p>
     * <p>
     * return:int
     * </p>
     *
     * @return 入侵记录最大数目
     */
    public int getConut() {
        // When the limit box is unchecked, this returns -1 whatever the spinner shows, which
        // matches the convention in initResFromStruct, so a stored value loads back the same way.
        if (cbLimitRadioBtn.isSelected()) {
            // Parses the text form of the spinner value as an int.
            return Integer.parseInt(spCount.getValue().toString());
        } else {
            return -1;
        }
    }

    /**
     * <p>
     * method:getTime
     * </p>
     * <p>
     * desc:得到入侵记录清除时间间隔
     * </p>
     * <p>
     * return:int
     * </p>
     *
     * @return 入侵记录清除时间间隔
     */
    public int getTime() {
        // Returned whether or not auto-clear is selected; isSelect tells the caller whether it
        // applies.
        return Integer.parseInt(spTime.getValue().toString());
    }

    /**
     * <p>
     * method:isSelect
     * </p>
     * <p>
     * desc:自动清除记录是否选中
     * </p>
     * <p>
     * return:boolean
     * </p>
     *
     * @return 自动清除记录是否选中
     */
    public boolean isSelect() {
        return cbAutoClear.isSelected();
    }

    /**
     * <p>
     * method:cbAutoClear_itemStateChanged
     * </p>
     * <p>
     * desc:自动清除复选框事件
     * </p>
     * <p>
     * return:void
     * </p>
     */
    private void cbAutoClear_itemStateChanged() {
        // The count spinner and its unit label need both boxes selected. For example, with
        // auto-clear on and the limit off, the limit box, time label, time spinner and minute
        // label are enabled, while spCount and lbDegree stay disabled.
        boolean b = cbAutoClear.isSelected();
        cbLimitRadioBtn.setEnabled(b);
        lbDegree.setEnabled(b && cbLimitRadioBtn.isSelected());
        lbMinute.setEnabled(b);
        lbTime.setEnabled(b);
        spCount.setEnabled(b && cbLimitRadioBtn.isSelected());
        spTime.setEnabled(b);
    }

    /**
     * <p>
     * method:cbLimitRadioBtn_itemStateChanged
     * </p>
     * <p>
     * desc:按所限数目清除记录复选框是否选中事件
     * </p>
     * <p>
     * return:void
     * </p>
     */
    private void cbLimitRadioBtn_itemStateChanged() {
        // Updates only the count spinner and its label. A user can toggle the limit box only while
        // it is enabled, which cbAutoClear_itemStateChanged allows only when auto-clear is
        // selected.
        boolean b = cbLimitRadioBtn.isSelected();
        spCount.setEnabled(b);
        lbDegree.setEnabled(b);
    }

    /**
     * <p>
     * method:setAllEnable
     * </p>
     * <p>
     * desc:设置所有组件的为可编辑状态
     * </p>
     * <p>
     * return:void
     * </p>
     *
     * @param b [boolean]为true时可编辑，否则不可编辑
     */
    public void setAllEnable(boolean b) {
        // Applies b to every widget regardless of the checkbox selections. After
        // setAllEnable(true), the count spinner is enabled even when the limit box is unchecked,
        // until a checkbox event recomputes the states.
        cbAutoClear.setEnabled(b);
        cbLimitRadioBtn.setEnabled(b);
        lbDegree.setEnabled(b);
        lbMinute.setEnabled(b);
        lbTime.setEnabled(b);
        cbAutoClear.setEnabled(b);
        spCount.setEnabled(b);
        spTime.setEnabled(b);
    }

    /******************* 内部类 *************************/
    class SysItemListener implements ItemListener {

        @Override
        public void itemStateChanged(ItemEvent e) {
            // Item events fire on both select and deselect. Each handler reads the current
            // selection, so both cases take the same path.
            Object source = e.getSource();
            if (source == cbAutoClear) {
                cbAutoClear_itemStateChanged();
            } else if (source == cbLimitRadioBtn) {
                cbLimitRadioBtn_itemStateChanged();
            }
        }
    }
}
