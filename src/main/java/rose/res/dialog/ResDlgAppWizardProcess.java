/*
 * Modal dialog wrapping a process-resource panel. The caller runs one of the initialize overloads,
 * shows the dialog, checks isCancel, and then reads the edited struct through getProcess. OK
 * validates the panel and only hides the dialog, while Cancel disposes it; both record the outcome
 * in isCancel.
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

import javax.swing.JButton;
import javax.swing.JPanel;

import rose.base.InterfaceExtOperate;
import rose.base.ResHost;
import rose.res.panel.ResPanelProcessResource;
import rose.res.resLanguage.ResLanguageTools;
import rose.res.struct.StructResBase;
import rose.res.util.ResComponentFactory;
import rose.res.wizard.application.ResPanelManager;

public class ResDlgAppWizardProcess extends RDialog implements InterfaceOnlineHelp {
    private static final long serialVersionUID = 1L;

    GridBagLayout gridBagLayout1 = new GridBagLayout();

    JPanel pnlMain = (JPanel) ResComponentFactory
            .getComponent(JPanel.class);

    JPanel pnlSetProcess = (JPanel) ResComponentFactory
            .getComponent(JPanel.class);

    ResPanelProcessResource pnlProcess = new ResPanelProcessResource();

    JButton btnOk = (JButton) ResComponentFactory
            .getComponent(JButton.class);

    JButton btnCancel = (JButton) ResComponentFactory
            .getComponent(JButton.class);

    InterfaceExtOperate extOperate;

    /**
     * True until OK passes validation; Cancel sets it back to true, so a dialog reused after an
     * earlier OK reports the latest choice.
     */
    boolean isCancel = true;

    public ResDlgAppWizardProcess(Window parent, InterfaceExtOperate extOperate) {
        super(parent);

        this.extOperate = extOperate;
        this.setResizable(false);
        this.setModal(true);
        putComponents();
        // The fixed size is applied after the components are in place; the dialog cannot be
        // resized.
        this.setPreferredSize(new Dimension(525, 320));
        this.setSize(525, 320);
    }

    private void putComponents() {
        jbInit();
        initEvent();
        installMutiLauguage();
    }

    private void jbInit() {
        this.setLayout(gridBagLayout1);

        this.pnlProcess.setParamDeppendVisiable(false);

        this.pnlSetProcess.setLayout(new BorderLayout());
        this.pnlSetProcess.add(pnlProcess, BorderLayout.CENTER);

        JPanel pnlButton = new JPanel();
        pnlButton.setLayout(new GridBagLayout());
        pnlButton.add(new JPanel(), new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        pnlButton.add(btnOk, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
        pnlButton.add(btnCancel, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));

        // The process panel takes all spare space; the button row sits below it at grid row 3,
        // with rows 1 and 2 empty.
        this.add(pnlSetProcess, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));
        this.add(pnlButton, new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 10), 0, 0));
    }

    public boolean checkDataValidity(boolean showTipBox) {
        // The panel is called with fixed leading flags, and showTipBox is passed through as its
        // third argument.
        return pnlProcess.validateResource(false, true, showTipBox);
    }

    public void initialize(ResHost resHost,
            StructResBase resource) {
        // The host setup runs before the struct is loaded into the panel.
        initialize(resHost);
        pnlProcess.initResFromStruct(resource);
    }

    public void initialize(ResHost resHost) {
        this.pnlProcess.initialize(resHost, extOperate, null, null);
    }

    private void initEvent() {
        SymActionListener symAction = new SymActionListener();
        btnOk.addActionListener(symAction);
        btnCancel.addActionListener(symAction);
    }

    private void installMutiLauguage() {
        Object[][] list = { { this, "DLG_PROCESS_RESOURCE_TITLE" },
                { btnOk, "BTN_OK" },
                { btnCancel, "BTN_CANCEL" } };
        ResLanguageTools.installMultiLanguage(list);
    }

    public StructResBase getProcess() {
        // Each call starts from the default struct that ResPanelManager returns for 6 and overlays
        // the panel's values on it.
        StructResBase res = ResPanelManager.get_resourceDefaultParam(6);
        this.pnlProcess.saveResToStruct(res);
        return res;
    }

    /**
     * Writes into the given struct in place and returns it; a null argument falls back to the same
     * default as the no-argument form.
     */
    public StructResBase getProcess(StructResBase res) {
        if (res == null) {
            res = ResPanelManager.get_resourceDefaultParam(6);
        }
        this.pnlProcess.saveResToStruct(res);
        return res;
    }

    class SymActionListener implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            Object obj = e.getSource();
            if (obj == btnOk)
                btnOk_actionPerformed(e);
            else if (obj == btnCancel)
                btnCancel_actionPerformed(e);
        }
    }

    public void btnCancel_actionPerformed(ActionEvent e) {
        this.dispose();
        this.setVisible(false);
        isCancel = true;
    }

    public void btnOk_actionPerformed(ActionEvent e) {
        // Invalid data keeps the dialog open and leaves isCancel unchanged.
        if (!this.checkDataValidity(true)) {
            return;
        }
        // Only hides the dialog, without disposing it as Cancel does.
        setVisible(false);
        isCancel = false;
    }

    public boolean isCancel() {
        return isCancel;
    }

    /**
     * This dialog provides no help page.
     */
    public String getHelpPageName(Object source) {
        return null;
    }
}
