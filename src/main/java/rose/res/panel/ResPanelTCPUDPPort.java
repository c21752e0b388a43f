/*
 * Lets the user enter TCP and UDP port lists as semicolon-separated text, behind a "Set port"
 * checkbox whose state enables or disables both fields. setPortList fills the fields from vectors
 * of signed shorts and ticks the box when any list is non-empty. getTCPPortList and getUCPPortList
 * parse the text back, so validateResource must pass first, because parsing assumes well-formed
 * numbers. Document and focus listeners on both fields show a hint tooltip while a field is blank,
 * and the English label texts are replaced by localized resources once the layout is built.
 */
package rose.res.panel;

import com.rose.swing.RTextField2;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import rose.res.resLanguage.ResLanguage;
import rose.res.resLanguage.ResLanguageTools;
import rose.res.util.ResComponentFactory;
import rose.res.util.ResString;
import rose.res.util.ResTools;

public class ResPanelTCPUDPPort extends JPanel {

    /*
	 * 
	 * 提供设置TCP、UDP端口列表资源的面板
	 */

    private static final long serialVersionUID = 1L;

    JLabel lbTCPPort = (JLabel) ResComponentFactory
            .getComponent(JLabel.class);

    RTextField2 tfTCPPort = (RTextField2) ResComponentFactory
            .getUserDefineComponent(196609);

    JLabel lbUDPPort = (JLabel) ResComponentFactory
            .getComponent(JLabel.class);

    RTextField2 tfUDPPort = (RTextField2) ResComponentFactory
            .getUserDefineComponent(196609);

    JCheckBox cbSetPort = (JCheckBox) ResComponentFactory
            .getComponent(JCheckBox.class);

    JPanel pnlSetPort = (JPanel) ResComponentFactory.getUserDefineComponent(
            196610, new Object[]{cbSetPort});

    /**
     * Localized hint shown in a blank port field; it is loaded in installMutiLauguage, so it is
     * null until the constructor reaches putComponents.
     */
    private String toolTip = null;

    public ResPanelTCPUDPPort() {
        setLayout(new BorderLayout());
        // A null constraint in BorderLayout places the wrapper in the center, so it fills the
        // whole panel.
        add(pnlSetPort, null);

        lbTCPPort.setText("TCP Port");
        lbTCPPort.setLabelFor(tfTCPPort);
        lbTCPPort.setDisplayedMnemonic('T');
        // Caps each field at 512 characters, which bounds how many port entries can be typed.
        tfTCPPort.setMaxInputLength(512);
        lbUDPPort.setText("UDP Port");
        lbUDPPort.setLabelFor(tfUDPPort);
        lbUDPPort.setDisplayedMnemonic('U');
        tfUDPPort.setMaxInputLength(512);
        cbSetPort.setText("Set port");
        cbSetPort.setMnemonic('S');

        // Two rows with the label in column 0 and the field in column 1; only the fields get
        // horizontal weight 1.0, so they take all extra width.
        pnlSetPort.setLayout(new GridBagLayout());
        pnlSetPort.add(lbTCPPort, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,
                        4, 0, 0), 0, 0));
        pnlSetPort.add(tfTCPPort, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(0, 4, 0, 4), 0, 0));
        pnlSetPort.add(lbUDPPort, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4,
                        4, 0, 0), 0, 0));
        pnlSetPort.add(tfUDPPort, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(4, 4, 0, 4), 0, 0));
        // Runs after the layout: it overwrites the English texts above with localized ones and
        // wires the listeners.
        putComponents();
    }

    private void putComponents() {
        installMutiLauguage();
        SymDocumentListener symTCPDoc = new SymDocumentListener(tfTCPPort);
        tfTCPPort.getDocument().addDocumentListener(symTCPDoc);

        SymDocumentListener symUDPDoc = new SymDocumentListener(tfUDPPort);
        tfUDPPort.getDocument().addDocumentListener(symUDPDoc);

        SymFocusListener focusListener = new SymFocusListener();
        tfTCPPort.addFocusListener(focusListener);
        tfUDPPort.addFocusListener(focusListener);

        SymItemListener symItem = new SymItemListener();
        cbSetPort.addItemListener(symItem);
        // Item listeners fire only on later changes, so the handler is run once by hand to match
        // the fields' enabled state to the box's starting state.
        cbSetPort_itemChanged(null);
    }

    private void installMutiLauguage() {
        Object[][] list = {
                {lbTCPPort, "PANEL_PROCESS_RESOURCE_LB_TCP_PORT"},
                {lbUDPPort, "PANEL_PROCESS_RESOURCE_LB_UDP_PORT"},
                {cbSetPort, "PANEL_PROCESS_RESOURCE_CB_SET_PORT"}};
        ResLanguageTools.installMultiLanguage(list);

        toolTip = ResLanguageTools
                .getResource("PANEL_PROCESS_RESOURCE_TT_INFO");
    }

    /**
     * The fields need both enable and a ticked box; e.g. enable=true with the box unticked enables
     * only the checkbox, and the fields turn on later through the item listener.
     */
    public void setAllEnable(boolean enable) {
        boolean cbSelected = cbSetPort.isSelected();

        cbSetPort.setEnabled(enable);
        lbTCPPort.setEnabled(enable && cbSelected);
        tfTCPPort.setEnabled(enable && cbSelected);
        lbUDPPort.setEnabled(enable && cbSelected);
        tfUDPPort.setEnabled(enable && cbSelected);
    }

    public void setPortList(Vector<Short> TCPList, Vector<Short> UDPList) {
        // A null vector leaves that field's text untouched, while an empty vector clears the
        // field.
        if (TCPList != null)
            setPortList(true, TCPList);
        if (UDPList != null)
            setPortList(false, UDPList);
        // The box is set after the texts; a change of selection fires the item listener that
        // enables or disables the fields, and both lists null or empty leaves it unticked.
        cbSetPort.setSelected((TCPList != null && TCPList.size() > 0)
                || (UDPList != null && UDPList.size() > 0));
    }

    /**
     * Each port gets a trailing ';', e.g. {80, 443} becomes "80;443;", and the tokenizer in
     * getPortList skips the empty tail. Ports are held as signed shorts, so 65535 arrives as -1
     * and passes through ResTools.shortToUShort before display.
     */
    private void setPortList(boolean isTCP, Vector<Short> vecPortList) {
        StringBuffer buff = new StringBuffer();
        for (int i = 0; i < vecPortList.size(); i++) {
            buff.append(ResTools.shortToUShort(vecPortList.elementAt(i)
                    .shortValue()) + ";");
        }
        if (isTCP)
            tfTCPPort.setText(buff.toString());
        else
            tfUDPPort.setText(buff.toString());
    }

    public Vector<Short> getTCPPortList() {
        return getPortList(true);
    }

    public Vector<Short> getUCPPortList() {
        return getPortList(false);
    }

    /**
     * True only when the box is ticked and at least one field has non-blank text; whether that
     * text parses is not checked here.
     */
    public boolean isPortSet() {
        return cbSetPort.isSelected()
                && (!ResString.isNull(tfTCPPort.getText().trim()) || !ResString
                .isNull(tfUDPPort.getText().trim()));
    }

    private Vector<Short> getPortList(boolean isTCP) {
        RTextField2 tf = null;
        if (isTCP)
            tf = tfTCPPort;
        else
            tf = tfUDPPort;
        String portList = tf.getText().trim();

        Vector<Short> vecPort = new Vector<Short>();

        // An unticked box yields an empty vector whatever the text, matching validateResource,
        // which skips all checks in that case.
        if (!cbSetPort.isSelected())
            return vecPort;

        StringTokenizer st = new StringTokenizer(portList, ";");
        while (st.hasMoreTokens()) {
            // A non-numeric token throws NumberFormatException here, so the text must have been
            // validated. The int is narrowed to short, so 65535 becomes -1, the signed form
            // setPortList receives.
            short port = (short) Integer.parseInt(st.nextToken().trim());
            vecPort.add(Short.valueOf(port));
        }

        return vecPort;
    }

    /**
     * Selects the whole text before focusing so typing replaces the list; isTCP picks the TCP
     * field, otherwise the UDP one.
     */
    public void setFocuse(boolean isTCP) {
        RTextField2 tf = isTCP ? tfTCPPort : tfUDPPort;
        tf.selectAll();
        tf.requestFocus(true);
    }

    /**
     * Passes when either list is valid and every non-empty list is valid. On failure with showTipBox, the TCP field is rechecked
     * with dialogs; the UDP field's dialog shows only if the TCP list turns out valid, so at most
     * one error reaches the user.
     */
    public boolean validateResource(boolean showTipBox) {
        // Example: TCP "80" and UDP blank: the TCP check succeeds, so the second branch runs, the
        // blank UDP field is skipped and the result is true.
        if (!cbSetPort.isSelected())
            return true;

        // 只需要验证其中一个通不通过就可以了
        if (!validatePort(tfTCPPort, false) && !validatePort(tfUDPPort, false)) {
            if (showTipBox && validatePort(tfTCPPort, true))
                validatePort(tfUDPPort, true);
            return false;
        } else
            return (ResString.isNull(tfTCPPort.getText().trim()) || validatePort(tfTCPPort, showTipBox))
                    && (ResString.isNull(tfUDPPort.getText().trim()) || validatePort(tfUDPPort, showTipBox));
    }

    /**
     * Fails on blank text, a blank token, a repeated port, a value outside 0..65535 or an
     * unparsable token. Every failure moves focus to the field, even when showTipBox is false, so
     * a silent check still moves the cursor.
     */
    private boolean validatePort(RTextField2 tf, boolean showTipBox) {
        String portList = tf.getText().trim();
        if (ResString.isNull(portList)) {
            if (showTipBox)
                ResComponentFactory
                        .showErrorDialog(ResLanguage.msgbox_port_invalid
                                .toString());
            tf.requestFocus();
            return false;
        }
        String portStr = null;
        Vector<Integer> vecPort = new Vector<Integer>();
        // StringTokenizer drops empty tokens, so "80;;90" yields 80 and 90, but a whitespace-only
        // token as in "80; ;90" survives and is rejected just below.
        StringTokenizer st = new StringTokenizer(portList, ";");
        while (st.hasMoreTokens()) {
            try {
                portStr = st.nextToken().trim();
                if (ResString.isNull(portStr)) {
                    if (showTipBox)
                        ResComponentFactory
                                .showErrorDialog(ResLanguage.msgbox_port_invalid
                                        .toString());
                    tf.requestFocus();
                    tf.selectAll();
                    return false;
                }
                int port = Integer.parseInt(portStr);
                if (vecPort.contains(port)) {
                    if (showTipBox)
                        ResComponentFactory
                                .showErrorDialog(ResLanguage.msgbox_port_invalid_duplicate
                                        .toString());
                    // lastIndexOf selects the later copy: in "80;8080;80" the repeated "80" is
                    // found at index 8.
                    int index = portList.lastIndexOf(portStr);
                    tf.requestFocus();
                    tf.select(index, index + portStr.length());
                    return false;
                } else if (port < 0 || port > 65535) {
                    if (showTipBox)
                        ResComponentFactory
                                .showErrorDialog(ResLanguage.msgbox_port_invalid_range
                                        .toString());
                    int index = portList.indexOf(portStr);
                    tf.requestFocus();
                    tf.select(index, index + portStr.length());
                    return false;
                }
                vecPort.add(port);
            } catch (Exception ex) {
                if (showTipBox)
                    ResComponentFactory
                            .showErrorDialog(ResLanguage.msgbox_port_invalid_range
                                    .toString());
                tf.requestFocus();
                tf.selectAll();
                return false;
            }
        }
        return true;
    }

    /**
     * The instanceof check guards the cast; the hint is shown only while the trimmed text is
     * empty, on each edit or focus gain.
     */
    private void showToolTip(Object source) {
        if (!(source instanceof RTextField2))
            return;

        RTextField2 tfPort = (RTextField2) source;
        if (tfPort.getText().trim().length() == 0)
            tfPort.showToolTipText(toolTip);

    }

    /**
     * The event is unused, which is why putComponents can pass null. This ignores any outer
     * disable flag: a selection change made by setPortList re-enables the fields even after
     * setAllEnable(false).
     */
    private void cbSetPort_itemChanged(ItemEvent e) {
        boolean selected = cbSetPort.isSelected();
        lbTCPPort.setEnabled(selected);
        tfTCPPort.setEnabled(selected);
        lbUDPPort.setEnabled(selected);
        tfUDPPort.setEnabled(selected);
    }

    /**
     * Keeps the field it was registered for, because a DocumentEvent reports the document rather
     * than the text field.
     */
    class SymDocumentListener implements DocumentListener {
        Object source;

        SymDocumentListener(Object source) {
            this.source = source;
        }

        public void changedUpdate(DocumentEvent e) {
            showToolTip(source);
        }

        public void insertUpdate(DocumentEvent e) {
            showToolTip(source);
        }

        public void removeUpdate(DocumentEvent e) {
            showToolTip(source);
        }
    }

    /**
     * One instance serves both fields; the event source tells showToolTip which field gained
     * focus.
     */
    class SymFocusListener extends FocusAdapter {
        public void focusGained(FocusEvent e) {
            showToolTip(e.getSource());
        }
    }

    class SymItemListener implements ItemListener {
        public void itemStateChanged(ItemEvent e) {
            Object obj = (Object) e.getSource();
            if (obj == cbSetPort) {
                cbSetPort_itemChanged(e);
            }
        }
    }
}
