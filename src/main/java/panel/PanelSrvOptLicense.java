/*
 * Shows a server's license state and lets the user load a license file for it. The constructor
 * creates and lays out the components, with rows depending on the RoseConst center-license flags,
 * wires the button and Copy menu item to actionPerformed, and registers handle_license_changed for
 * message 6400. initialize stores the server id and queries the license. Later refreshes come from
 * that message when its tag_i matches the stored id, or from setLicense after a file is chosen.
 * updatePageData turns a license record into status icon, texts, expiry colour and center-row
 * visibility, and also caches isValidLicense; unregisterMsg removes the message registration.
 */
package panel;

import Interface.InterfaceHelpOnline;

import com.rose.swing.RReadOnlyTextField;
import com.rose.swing.RTextField2;

import dialog.Dlg;

import extend.PRCCShowCurrentHelp;
import extend.RFileChooser;
import extend.comp.RLabel;

import gui.GuiImages;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import language.GuiLanguageTools;

import msg.MsgCenter;
import msg.MsgClient;
import msg.MsgOut;
import msg.MsgParam;

import server.IOServer;

import struct.StructGetLicense;

import sys.RoseConst;
import sys.RoseSys;

import util.RoseObject;
import util.RoseString;
import util.RoseTools;

public class PanelSrvOptLicense extends JPanel implements InterfaceHelpOnline, MsgClient, ActionListener {

	private static final long serialVersionUID = 1L;
	/**
	 * Shared by all instances and loaded on first request by the static getters below.
	 */
	private static ImageIcon licAuthorizedIcon = null;
	private static ImageIcon licUnauthorizedIcon = null;
	private static ImageIcon licUnavailableIcon = null;
	private JLabel licStatusIcon = null;
	private RLabel licStatusDesc = null;
	private JLabel licWarningIcon = null;
	private RLabel licWarningDesc = null;

	private JLabel lbIcon = new JLabel();
	private JLabel lbHostId = null;
	private JLabel lbExpireDate = new JLabel();
	private RReadOnlyTextField tfHostId = null;
	private JLabel lbLicCenter = new JLabel();
	private RReadOnlyTextField tfLicCenter = new RReadOnlyTextField();
	private JLabel lbHostIdType = new JLabel();
	private JPopupMenu popupmenu = new JPopupMenu();
	private JMenuItem miCopy = new JMenuItem();
	private RTextField2 tfExpireDate = new RTextField2();
	private JButton btnSelectFile = new JButton();

	/**
	 * 0 until initialize stores the real id; handle_license_changed compares each message's tag_i
	 * against it.
	 */
	private int ioServerId = 0;
	/**
	 * Set from server.isValidLicense in updatePageData, or cleared by a failed setLicense. It
	 * drives the status text, the warning row and whether an expiry date is shown.
	 */
	private boolean isValidLicense = false;
	/**
	 * Result of the last setLicense call: tag_b marks success, tag_i carries the error number read
	 * by btnSelectFileAction, and tag_o the new license record.
	 */
	private RoseObject retObj = null;

	public PanelSrvOptLicense() {
		// init components
		initComponents();

		// install components
		putComponent();

		// init components listener
		initListener();

		// install multi language
		installMultiLanguage();

		registerMsg();
	}

	// ================================================================
	// listener
	@Override
	public void actionPerformed(ActionEvent e) {
		// The panel is the single listener for both the button and the Copy item, so the event
		// source decides which action runs.
		if (e.getSource() == btnSelectFile) {
			btnSelectFileAction();
		} else if (e.getSource() == miCopy) {
			copyActionPerformed();
		}
	}

	// ================================================================
	// GUI
	private void initComponents() {
		miCopy.setMnemonic(KeyEvent.VK_C);
		// The popup holds only the Copy item and is opened from the host id field.
		popupmenu.add(miCopy);

		lbIcon.setIcon(GuiImages.license);
		tfExpireDate.setEditable(false);
		tfLicCenter.setEditable(false);

		// Placeholder text; installMultiLanguage replaces it with the localized title plus " (S)"
		// to show this mnemonic.
		btnSelectFile.setText("Set license");
		btnSelectFile.setMnemonic('S');

		// hide
		lbIcon.setVisible(false);

		licStatusIcon = new JLabel();
		licStatusDesc = new RLabel();

		// 授权不可用
		licWarningIcon = new JLabel(GuiImages.ICON_WARN);
		licWarningDesc = new RLabel();
		// The warning text is set once here; updatePageData only toggles its visibility.
		licWarningDesc.setText(GuiLanguageTools.getResource("LIC_UNAVAILABLE_WARNING"));

		lbHostId = new JLabel("ID:");
		tfHostId = new RReadOnlyTextField();
		tfHostId.setOpaque(false);
	}

	private void putComponent() {
		setLayout(new GridBagLayout());

		// 授权状态
		add(licStatusIcon, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));
		add(licStatusDesc, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, GridBagConstraints.REMAINDER, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 5, 0, 10), 0, 0));

		// 授权详细信息
		JPanel pnl = new JPanel();
		pnl.setLayout(new GridBagLayout());
		pnl.setOpaque(false);
		// HostID
		if (!RoseConst.ONLY_SUPPORT_CENTER_LIC) {
			pnl.add(lbHostId, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0));
			pnl.add(tfHostId, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 5, 0, 0), 0, 0));
			pnl.add(lbHostIdType, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, GridBagConstraints.REMAINDER, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 5, 0, 0), 0, 0));
		}
		// 到期日
		pnl.add(lbExpireDate, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0));
		// In center-only mode the expiry field takes weightx 1, since no host id field is in the
		// grid to take the spare width.
		pnl.add(tfExpireDate,
				new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, GridBagConstraints.REMAINDER, 1, (!RoseConst.ONLY_SUPPORT_CENTER_LIC ? 0 : 1), 1,
						GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 5, 0, 0), 0, 0));
		// 中心授权信息
		pnl.add(lbLicCenter, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0));
		pnl.add(tfLicCenter, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, GridBagConstraints.REMAINDER, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 5, 0, 0), 0, 0));
		add(pnl, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, GridBagConstraints.REMAINDER, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), 0, 0));

		// 授权不可用警告信息
		if (RoseConst.isSupportCenterLicense) {
			add(licWarningIcon,
					new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));
			add(licWarningDesc, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, GridBagConstraints.REMAINDER, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
					new Insets(10, 5, 0, 10), 0, 0));
		}

		// The last cell has weights 1.0 and spans the remaining rows, taking up spare space so the
		// rows above stay top-left. In center-only mode an empty label fills it instead of the
		// button.
		add((RoseConst.ONLY_SUPPORT_CENTER_LIC ? new JLabel() : btnSelectFile),
				new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, GridBagConstraints.REMAINDER, GridBagConstraints.REMAINDER, 1.0, 1.0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE,
						new Insets(10, 0, 0, 10), 0, 0));
	}

	private void initListener() {
		btnSelectFile.addActionListener(this);

		miCopy.addActionListener(this);

		// Unless this OEM flag is set, releasing the mouse on the host id selects all of it and
		// opens the Copy popup at the pointer.
		if (!RoseConst.isOemHIK_MINI) {
			tfHostId.addMouseListener(new MouseAdapter() {
				// 鼠标释放事件处理程序。
				@Override
				public void mouseReleased(MouseEvent evt) {
					// 选定该文本字段中的所有文本。
					tfHostId.selectAll();
					popupmenu.show(tfHostId, evt.getX(), evt.getY());
				}
			});
		}
	}

	private void installMultiLanguage() {
		// The button text comes from a resource key, with " (S)" appended to match the mnemonic
		// set in initComponents.
		btnSelectFile.setText(GuiLanguageTools.getResource("LB_PANEL_VERIFY_LICENSE_TITLE") + " (S)");
		Object[][] objs = new Object[][] { { lbExpireDate, "LB_SERVER_OPTIONS_LICENSE_DATE" }, { miCopy, "ONLINE_LOG_MI_LOG_COPY" }, { lbLicCenter, "LB_LIC_CENTER" } };
		GuiLanguageTools.installMultiLanguage(objs);
	}

	// ================================================================
	// Local
	private boolean inner_updateServerLicense() {
		// An unknown server id or a null license query returns false and leaves the page showing
		// its earlier contents.
		IOServer server = RoseSys.getIoServerById(ioServerId);
		if (null == server) {
			return false;
		}

		StructGetLicense license = server.queryLicense();
		if (null == license) {
			return false;
		}

		updatePageData(license, server);
		return true;
	}

	/**
	 * Synchronized on the panel, so a refresh from handle_license_changed and one from setLicense
	 * cannot interleave their updates to the fields.
	 */
	private synchronized void updatePageData(final StructGetLicense license, final IOServer server) {
		// This must come first: the status update and getExpireDate both read isValidLicense.
		isValidLicense = server.isValidLicense();

		updateLicenseStatusIconAndDescrible(license);

		// 授权不可用警告信息
		licWarningIcon.setVisible(!isValidLicense);
		licWarningDesc.setVisible(!isValidLicense);

		tfHostId.setText(license.getHostId());
		lbHostIdType.setText(license.getHostIdType());

		// 到期日
		tfExpireDate.setText(getExpireDate(license));
		// An expired license shows its date in red. A null foreground removes the red, so the
		// field inherits its default colour again.
		if (license.isExpire()) {
			tfExpireDate.setForeground(Color.RED);
		} else {
			tfExpireDate.setForeground(null);
		}

		// 中心授权
		if (3 == license.getLicenseType()) {
			tfLicCenter.setText(license.getCenterHost() + " " + RoseTools.ipv4ToString(license.getCenterIp()));
			lbLicCenter.setVisible(true);
			tfLicCenter.setVisible(true);
		} else {
			lbLicCenter.setVisible(false);
			tfLicCenter.setVisible(false);
		}
	}

	private void updateLicenseStatusIconAndDescrible(StructGetLicense license) {
		// icon
		if (isValidLicense) {
			licStatusIcon.setIcon(getLicAuthorizedIcon());
			licStatusDesc.setText(GuiLanguageTools.getResource("LIC_STATUS_AUTHORIZED"));
		} else {
			if (license.isInvalidDate()) {
				licStatusIcon.setIcon(getLicUnauthorizedIcon());
				licStatusDesc.setText(GuiLanguageTools.getResource("LIC_STATUS_UNAUTHORIZED"));
			} else {
				licStatusIcon.setIcon(getLicUnavailableIcon());
				licStatusDesc.setText(GuiLanguageTools.getResource("LIC_STATUS_UNAVAILABLE"));
			}
		}
	}

	private static ImageIcon getLicAuthorizedIcon() {
		// Loaded on the first call and reused afterwards; the other two getters follow the same
		// pattern.
		if (null == licAuthorizedIcon) {
			licAuthorizedIcon = GuiImages.loadImageIcon("images/thirtytwo/licensed.png");
		}

		return licAuthorizedIcon;
	}

	private static ImageIcon getLicUnauthorizedIcon() {
		if (null == licUnauthorizedIcon) {
			licUnauthorizedIcon = GuiImages.loadImageIcon("images/thirtytwo/unlicensed.png");
		}

		return licUnauthorizedIcon;
	}

	private static ImageIcon getLicUnavailableIcon() {
		if (null == licUnavailableIcon) {
			licUnavailableIcon = GuiImages.loadImageIcon("images/thirtytwo/unlicensed.png");
		}

		return licUnavailableIcon;
	}

	private String getExpireDate(StructGetLicense license) {
		// The date is blank whenever the license is not valid or its date is invalid. Otherwise it
		// is formatted with "-" as the separator.
		if (!isValidLicense || license.isInvalidDate()) {
			return "";
		}
		return RoseString.getLicenseExpireDate(license, "-");
	}

	// ================================================================
	public boolean initialize(final int ioSrvId) {
		// The id is stored before the query because inner_updateServerLicense, setLicense and the
		// message filter all read it. The method returns true even if the query fails.
		ioServerId = ioSrvId;
		inner_updateServerLicense();
		return true;
	}

	@Override
	public String getHelpPageIndex() {
		return PRCCShowCurrentHelp.SERVER_OPTION_LICENSE;
	}

	private void copyActionPerformed() {
		Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		// A null clipboard ends the copy without any message.
		if (null == clipboard) {
			return;
		}

		// Copies only when the popup was opened from the host id field. The StringSelection serves
		// as both the contents and the clipboard owner.
		if (popupmenu.getInvoker() == tfHostId) {
			StringSelection temp = new StringSelection(tfHostId.getText());
			clipboard.setContents(temp, temp);
		}
	}

	private void btnSelectFileAction() {
		RFileChooser dlgChooseFile = RoseSys.showSelectLicenseDialog(this, tfHostId.getText().trim());
		int flag = dlgChooseFile.showOpenDialog(this);
		File file = dlgChooseFile.getSelectedFile();
		// Any result other than 0, or no selected file, returns without loading anything.
		if (flag != 0 || file == null) {
			return;
		}

		// setLicense is called by name with the file path; its outcome is read from retObj below.
		RoseTools.executeAsyncMethod(this, "setLicense", file.getPath());

		// A null retObj maps to error -1, which shows the error dialog. Error 0 shows the summary
		// built from the license record in tag_o.
		int errNo = (null == retObj) ? -1 : retObj.tag_i;
		if (0 == errNo) {
			popupTipInfo(((StructGetLicense) retObj.tag_o));
		} else {
			String key = "LOCAL_LOGMSG_77";

			Dlg.showErrMsg(SwingUtilities.getRoot(this), GuiLanguageTools.getResource(key), errNo);
		}
	}

	public boolean isValidLicense() {
		return isValidLicense;
	}

	public void handle_license_changed(Object msgowner, MsgParam param, MsgOut out) {
		// tag_i carries a server id; messages for other servers are ignored.
		if (ioServerId != param.tag_i) {
			return;
		}

		inner_updateServerLicense();
	}

	public void setLicense(String filePath) {
		// Called by name from btnSelectFileAction. If the server is unknown, retObj is not
		// touched. A null or unsuccessful result only clears isValidLicense and leaves the
		// displayed fields as they were.
		IOServer ioSrv = RoseSys.getIoServerById(ioServerId);
		if (null == ioSrv) {
			return;
		}

		retObj = RoseSys.doSetLicense(ioSrv, filePath);
		if (null == retObj || !retObj.tag_b) {
			isValidLicense = false;
		} else {
			updatePageData(((StructGetLicense) retObj.tag_o), ioSrv);
		}
	}

	private void popupTipInfo(StructGetLicense getLicense) {
		String validityDate = getLicense.getDate();
		// The message is HTML so the dialog can render the strong emphasis and the line break.
		StringBuilder msg = new StringBuilder("<html><p>");
		// A date of exactly "99999999" produces the permanent-license text. Any other date gets
		// the limited-time text, with the date reformatted by parseExpireDate using "-".
		if ("99999999".equals(validityDate)) {
			msg.append(GuiLanguageTools.getResource("MSG_SET_UP_FOR"));
			msg.append(" ").append("<strong>");
			msg.append(GuiLanguageTools.getResource("MSG_PERMANENT_LICENSE"));
			msg.append("</strong></p></html>");
		} else {
			msg.append(GuiLanguageTools.getResource("MSG_LICENSE_HAS"));
			msg.append(" ").append("<strong>");
			msg.append(GuiLanguageTools.getResource("MSG_LIMITED_TIME"));
			msg.append("<br>");
			msg.append(GuiLanguageTools.getResource("MSG_VALIDITY_DATE"));
			msg.append(RoseString.parseExpireDate(validityDate, "-"));
			msg.append("</strong></p></html>");
		}
		Dlg.showInfoMsg(SwingUtilities.getRoot(this), msg);
	}

	private void registerMsg() {
		// The handler is given as a method-name string, so it must match handle_license_changed
		// exactly.
		MsgCenter.msg_handle_register(6400, this, "handle_license_changed");
	}

	public void unregisterMsg() {
		// Removes the handler that the constructor registered for message 6400.
		MsgCenter.msg_handle_unregister(6400, this);
	}
}
