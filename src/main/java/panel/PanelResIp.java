/*
 * Swing panel that holds an editable list of IP addresses. The add button accepts the typed
 * address only if a StructResIp accepts it, and lists it in the form that struct gives back.
 * setData fills the list from a StructResIp, buildData writes the list into one, and isDataValid
 * can insist on at least one address.
 */
package panel;

import com.rose.swing.RTextField2;

import dialog.Dlg;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import language.GuiLanguageTools;

import struct.StructResIp;

/**
 * A list of IP addresses to edit (the arbitration addresses of a global job): an address typed in
 * is added to the list, a selected one deleted.
 */
public class PanelResIp extends JPanel implements ActionListener {
	private static final long serialVersionUID = 1L;

	/**
	 * Fixed at construction; when true, isDataValid rejects an empty list.
	 */
	private final boolean isNeedIp;
	private final DefaultListModel<String> ipModel = new DefaultListModel<String>();
	private final JList<String> ipList = new JList<String>(ipModel);
	private final RTextField2 tfIp = new RTextField2();
	private final JButton btnAdd = new JButton();
	private final JButton btnDelete = new JButton();

	/**
	 * @param isNeedIp
	 *            true: at least one address is needed
	 */
	public PanelResIp(boolean isNeedIp) {
		this.isNeedIp = isNeedIp;
		setLayout(new GridBagLayout());
		setBorder(BorderFactory.createTitledBorder(""));
		tfIp.setMaxInputLength(45);
		JScrollPane scroll = new JScrollPane(ipList);
		scroll.setPreferredSize(new Dimension(300, 100));
		add(scroll, new GridBagConstraints(0, 0, 1, 3, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
				new Insets(5, 10, 5, 0), 0, 0));
		add(tfIp, new GridBagConstraints(1, 0, 1, 1, 0.5, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
				new Insets(5, 10, 0, 10), 0, 0));
		add(btnAdd, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
				new Insets(5, 10, 0, 10), 0, 0));
		add(btnDelete, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH,
				GridBagConstraints.HORIZONTAL, new Insets(5, 10, 0, 10), 0, 0));
		// The panel's own titled border takes the translated title, so it must be created before
		// this call.
		GuiLanguageTools.installMultiLanguage(new Object[][] { { this, "LB_ARBITRAL_IP" }, { btnAdd, "BTN_ADD" },
				{ btnDelete, "BTN_DELETE" } });
		btnAdd.addActionListener(this);
		btnDelete.addActionListener(this);
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == btnAdd) {
			// A scratch StructResIp serves only to validate and normalise the typed address; the
			// list keeps just the string.
			StructResIp check = new StructResIp();
			if (!check.addActiveIp(tfIp.getText().trim(), 0)) {
				Dlg.showErrMsg(this, GuiLanguageTools.getResource("MSGBOX_IP_ADDRESS_INVALID"), 0);
				return;
			}
			// The stored text comes from the struct, not from the field; the field is cleared only
			// after a successful add.
			ipModel.addElement(check.getActiveIpString(0));
			tfIp.setText("");
		} else if (ipList.getSelectedIndex() != -1) {
			ipModel.remove(ipList.getSelectedIndex());
		}
	}

	/**
	 * The panel has no probe setting of its own, so there is nothing to show or hide.
	 */
	public void setStartProbeVisible(boolean isVisible) {
	}

	public void setData(StructResIp ip) {
		// Clearing first lets the panel be filled again without keeping earlier rows.
		ipModel.clear();
		for (String addr : ip.getActiveIpString()) {
			ipModel.addElement(addr);
		}
	}

	public void buildData(StructResIp ip) {
		// Each listed string is parsed again by addActiveIp and added after whatever ip already
		// holds.
		for (int i = 0; i < ipModel.size(); i++) {
			ip.addActiveIp(ipModel.get(i), 0);
		}
	}

	/**
	 * An address is needed only when the panel was made so.
	 */
	public boolean isDataValid() {
		if (isNeedIp && ipModel.isEmpty()) {
			Dlg.showErrMsg(this, GuiLanguageTools.getResource("MSG_IP_ADDRESS_NEEDED"), 0);
			return false;
		}
		return true;
	}

	@Override
	public void setEnabled(boolean isEnable) {
		super.setEnabled(isEnable);
		ipList.setEnabled(isEnable);
		tfIp.setEnabled(isEnable);
		btnAdd.setEnabled(isEnable);
		btnDelete.setEnabled(isEnable);
	}
}
