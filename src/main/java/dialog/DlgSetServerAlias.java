/*
 * Dialog that renames one or two IO servers. init fills each row with the server's IP as the label
 * and its current name as the editable alias. OK validates the entries, then sends each changed
 * alias to its server in turn, and closes only when every send returns error 0. The Cancel button
 * and Escape close the dialog without sending anything. Callers construct it, call a public init
 * overload (false means a required server was null), show it, and then read isCancel to learn
 * whether the aliases were applied.
 */
package dialog;

import Interface.InterfaceKeyEvent;

import com.rose.swing.RDialog;

import extend.comp.RLabel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import language.GuiLanguage;
import language.GuiLanguageTools;

import server.IOServer;
import server.IOServerManager;
import server.PrRawServerAsync;
import server.PrServerCmdResult;

import struct.struct_host_alias;

import util.RoseString;
import util.RoseTools;

/***************************************************************************************************
 * @File: dialog/DlgSetServerAlias.java
 * 
 * @Description: This class is the dialog of set server alias
 * 
 **************************************************************************************************/
public class DlgSetServerAlias extends RDialog implements InterfaceKeyEvent, ActionListener {
    public static final int   ALIAS1        = 0;
    public static final int   ALIAS2        = 1;

    /**
     * @Field: serialVersionUID
     * 
     */
    private static final long serialVersionUID = 1L;

    // Class Variable
    private RLabel            taDes            = new RLabel();
    private JLabel            lbSign1          = new JLabel();
    private JTextField        tfAlias1         = new JTextField();
    private JLabel            lbSign2          = new JLabel();
    private JTextField        tfAlias2         = new JTextField();
    private JButton           btnOk            = new JButton();
    private JButton           btnCancel        = new JButton();

    /**
     * Stays true unless OK finishes with every alias applied, so a close by Cancel, Escape or the
     * window itself all read as cancelled.
     */
    private boolean           isCancel         = true;
    private IOServer          ioSrv1           = null;
    private IOServer          ioSrv2           = null;
    /**
     * Number of rows in use; 1 makes OK skip the second server. The private init overwrites it,
     * and the second row is hidden there.
     */
    int                       serverCnt        = 2;
    private struct_host_alias alias1;
    private struct_host_alias alias2;

    /**
     * @Methods: <init>
     * 
     * @Description: constructor function
     * 
     * @param parent
     * 
     */
    public DlgSetServerAlias(Window parent) {
        super(parent, "", true);
        putComponent();
    }

    /**
     * @Methods: putComponent
     * 
     * @Description: put components on the dialog
     * 
     */
    private void putComponent() {
        taDes.setBorder(null);

        JPanel pnlMain = new JPanel();
        pnlMain.setLayout(new GridBagLayout());

        // The description spans both columns of row 0 and takes all spare space; rows 1 and 2 each
        // pair an IP label with a field that stretches horizontally.
        pnlMain.add(taDes, new GridBagConstraints(0, 0, 2, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(20, 10, 5, 10), 0, 0));
        pnlMain.add(lbSign1, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 5, 2), 0, 0));
        pnlMain.add(tfAlias1, new GridBagConstraints(1, 1, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 2, 5, 10), 0, 0));
        pnlMain.add(lbSign2, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 5, 2), 0, 0));
        pnlMain.add(tfAlias2, new GridBagConstraints(1, 2, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 2, 5, 10), 0, 0));

        btnOk.setMnemonic('O');
        btnCancel.setMnemonic('C');

        JPanel pnlBtn = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        pnlBtn.add(btnOk);
        pnlBtn.add(btnCancel);

        getContentPane().add(pnlMain, BorderLayout.CENTER);
        getContentPane().add(pnlBtn, BorderLayout.SOUTH);

        // Sets the dialog title, the description and the button texts from language resources; the
        // IP labels are filled in later by init.
        installMutilLanguage();

        setSize(300, 150);
        RoseTools.toCenter(this);

        btnOk.addActionListener(this);
        btnCancel.addActionListener(this);
    }

    private void installMutilLanguage() {
        Object setCompLang[][] = { { this, "DLG_SET_HOST_ALIAS_TITLE" }, { taDes, "DLG_SET_HOST_ALIAS_DES" }, { btnOk, "BTN_OK" }, { btnCancel, "BTN_CANCEL" }, };
        GuiLanguageTools.installMultiLanguage(setCompLang);
    }

    /**
     * @Methods: init
     * 
     * @Description: initial the dialog with one server and show its current alias
     * 
     * @param ioSrv
     * 
     * @return true if the server is valid
     * 
     */
    public boolean init(IOServer ioSrv) {
        return init(ioSrv, null, 1);
    }

    /**
     * @Methods: init
     * 
     * @Description: initial the dialog with two servers and show their current aliases
     * 
     * @param ioSrv1
     * @param ioSrv2
     * 
     * @return true if both servers are valid
     * 
     */
    public boolean init(IOServer ioSrv1, IOServer ioSrv2) {
        return init(ioSrv1, ioSrv2, 2);
    }

    /**
     * @Methods: init
     * 
     * @Description: initial the dialog with the given servers and show their current aliases
     * 
     * @param ioSrv1
     * @param ioSrv2
     * @param serverCnt
     * 
     * @return true if the required servers are valid
     * 
     */
    private boolean init(IOServer ioSrv1, IOServer ioSrv2, int serverCnt) {
        // Rejects a null first server always, and a null second server only when two are required;
        // on false no field, label or count is changed.
        if (null == ioSrv1 || serverCnt >= 2 && null == ioSrv2) {
            return false;
        }

        this.ioSrv1 = ioSrv1;
        this.ioSrv2 = ioSrv2;
        this.serverCnt = serverCnt;
        lbSign1.setText(ioSrv1.get_sock_info().get_ip());
        tfAlias1.setText(ioSrv1.getServerName());

        if (serverCnt >= 2) {
            lbSign2.setText(ioSrv2.get_sock_info().get_ip());
            tfAlias2.setText(ioSrv2.getServerName());
        } else {
            // With one server, ioSrv2 is stored as null and the second row is hidden, so only the
            // first alias can be edited.
            lbSign2.setVisible(false);
            tfAlias2.setVisible(false);
        }

        return true;
    }

    public void setDescribeStr(String desc) {
        taDes.setText(desc);
    }

    public boolean isCancel() {
        return isCancel;
    }

    /**
     * Closes without touching isCancel, which therefore keeps its true value unless an earlier OK
     * already succeeded.
     */
    private void btnCancelActionPerformed() {
        setVisible(false);
        dispose();
    }

    private void btnOKActionPerformed() {
        // Validation shows its own message, so a rejected entry leaves the dialog open for
        // editing.
        if (!checkDataValid())
            return;

        alias1 = new struct_host_alias();
        alias1.setAlias(tfAlias1.getText().trim());
        int errNo = doSetAlias(ioSrv1, alias1);

        // The second alias is sent only after the first succeeded; if the second then fails, the
        // first server keeps its new name while the error is shown.
        if (serverCnt >= 2 && 0 == errNo) {
            alias2 = new struct_host_alias();
            alias2.setAlias(tfAlias2.getText().trim());
            errNo = doSetAlias(ioSrv2, alias2);
        }

        // errNo is 0 only when every attempted send returned 0; any other value is shown with the
        // failure message and the dialog stays open.
        if (0 == errNo) {
            isCancel = false;
            dispose();
        }
        else {
            Dlg.showMessage(this, GuiLanguage.msg_set_host_alias_faild, errNo, GuiLanguage.msgbox_title_message, 0);
        }
    }

    private boolean checkDataValid() {
        String showMsg = null;
        String alias1 = tfAlias1.getText().trim();
        // Server type 0 makes the comparisons case-insensitive, and the first server's type
        // decides this for both fields. Example: with type 0, typing "db1" for a server named
        // "DB1" counts as unchanged.
        boolean ignoreCase = ioSrv1.get_server_type() == 0 ? true : false;
        boolean isNull = RoseString.isNull(alias1);
        boolean isSame = RoseString.isEqual(alias1, ioSrv1.getServerName(), ignoreCase);
        boolean isSameWithOthers = checkAliasRept(new String[] { alias1 }, ignoreCase);

        // Both fields' results are ORed into the same three flags, so a problem in either field
        // blocks the whole OK.
        if (serverCnt >= 2 && null != ioSrv2) {
            String alias2 = tfAlias2.getText().trim();
            isNull |= RoseString.isNull(alias2);
            isSame |= RoseString.isEqual(alias2, ioSrv2.getServerName(), ignoreCase);
            isSameWithOthers |= checkAliasRept(new String[] { alias1, alias2 }, ignoreCase);
        }

        // Messages are chosen in priority order: an empty field together with an unchanged or
        // duplicate one, then empty, then unchanged, then duplicate. Example: fields "" and "B",
        // where "B" is already some server's name, set isNull and isSameWithOthers and so pick the
        // first message.
        if (isNull && (isSame || isSameWithOthers)) {
            showMsg = GuiLanguageTools.getResource("MSGBOX_HOST_ALIAS_NOT_NULL");
        }
        else if (isNull) {
            showMsg = GuiLanguageTools.getResource("MSG_BOX_HOST_ALIAS_CAN_NOT_BE_EMTPY");
        }
        else if (isSame) {
            showMsg = GuiLanguageTools.getResource("MSGBOX_HOST_ALIAS_NOT_CHANGE");
        }
        else if (isSameWithOthers) {
            showMsg = GuiLanguageTools.getResource("MSGBOX_HOST_ALIAS_SAME_WITH_OTHERS");
        }

        if (null != showMsg) {
            Dlg.showMessage(this, showMsg, 0, GuiLanguage.msgbox_title_message, 0);
        }

        // True only when no message was shown.
        return null == showMsg;
    }

    private boolean checkAliasRept(String[] alias, boolean ignoreCase) {
        // Compares every given alias with the name of every server the manager lists and stops at
        // the first match; the given aliases are not compared with each other.
        Vector<IOServer> ioSrvs = IOServerManager.getInstance().getServerList();

        for (String str : alias) {
            for (IOServer ioSrv : ioSrvs) {
                if (RoseString.isEqual(str, ioSrv.getServerName(), ignoreCase)) {
                    return true;
                }
            }
        }

        return false;
    }

    private int doSetAlias(IOServer ioSrv, struct_host_alias alias) {
        boolean ignoreCase = ioSrv.get_server_type() == 0 ? true : false;
        // An alias equal to the current name needs no command and counts as success (0), using the
        // case rule of this server's own type.
        if (RoseString.isEqual(ioSrv.getServerName(), alias.getAlias(), ignoreCase)) {
            return 0;
        }

        // Sends command 12 with the alias struct to this server and returns its error code, which
        // callers treat as success only when 0.
        PrServerCmdResult result = PrRawServerAsync.exec_server_cmd(12, alias, true, ioSrv, true);

        return result.getError();
    }

    /**
     * @Methods: responeKeyboardEvent
     * 
     * @Description: override method of InterfaceKeyEvent interface
     * 
     * @param keyID
     * @param keyCode
     * @param keyChar
     * 
     */
    @Override
    public void responeKeyboardEvent(int keyID, int keyCode, char keyChar, Object source) {
        if (keyCode == KeyEvent.VK_ESCAPE) {
            btnCancelActionPerformed();
        }
        else if (keyCode == KeyEvent.VK_ENTER) {
            // Enter arriving from a button is ignored here, so only Enter from other components,
            // such as the text fields, submits the form.
            if (source instanceof JButton)
                return;

            btnOKActionPerformed();
        }
    }

    /**
     * @Methods: actionPerformed
     * 
     * @Description: ButtonClick Event Response
     * 
     * @param e
     * 
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        Object obj = e.getSource();

        if (obj == btnOk) {
            btnOKActionPerformed();
        }
        else if (obj == btnCancel) {
            btnCancelActionPerformed();
        }
    }
}
