/*
 * Swing panel for an optional IP arbitration server: a check box turns its IP and port fields on
 * or off, setters and getters move the values in and out as text, and isDataValid checks them only
 * while the check box is ticked. The enable state of the two fields is always worked out again by
 * updateEnableState, which both the check box listener and setEnabled call.
 */
package panel;

import com.rose.swing.RTextField2;

import dialog.Dlg;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import language.GuiLanguageTools;

import util.RoseTools;

/**
 * The IP arbitration server of a global job: whether it is used, its address and port.
 */
public class PanelIpAbtSrv extends JPanel {
	private static final long serialVersionUID = 1L;

	private final JCheckBox cbUse = new JCheckBox();
	private final JLabel lbIp = new JLabel();
	private final RTextField2 tfIp = new RTextField2();
	private final JLabel lbPort = new JLabel();
	private final RTextField2 tfPort = new RTextField2();

	public PanelIpAbtSrv() {
		setLayout(new GridBagLayout());
		tfIp.setMaxInputLength(45);
		// the port is kept in a short
		tfPort.setInputRange(1, Short.MAX_VALUE, 1);
		add(cbUse, new GridBagConstraints(0, -1, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(10, 10, 0, 10), 0, 0));
		add(lbIp, new GridBagConstraints(0, -1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(5, 30, 0, 0), 0, 0));
		add(tfIp, new GridBagConstraints(1, -1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(5, 10, 0, 0), 0, 0));
		add(lbPort, new GridBagConstraints(2, -1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(5, 10, 0, 0), 0, 0));
		add(tfPort, new GridBagConstraints(3, -1, 0, 1, 0.3, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(5, 10, 0, 10), 0, 0));
		GuiLanguageTools.installMultiLanguage(new Object[][] { { cbUse, "CB_USE_IP_ABT_SRV" }, { lbIp, "LB_ABT_SRV_IP" },
				{ lbPort, "LB_ABT_SRV_PORT" } });
		// Ticking or clearing the box, by the user or by setUseIpAbtSrv, re-evaluates the fields;
		// the direct call after it sets their first state, disabled since the box starts clear.
		cbUse.addItemListener(e -> updateEnableState());
		updateEnableState();
	}

	/**
	 * A field is editable only when the panel itself is enabled and the box is ticked, so
	 * disabling the panel locks both fields whatever the box shows.
	 */
	private void updateEnableState() {
		tfIp.setEnabled(isEnabled() && cbUse.isSelected());
		tfPort.setEnabled(isEnabled() && cbUse.isSelected());
	}

	@Override
	public void setEnabled(boolean isEnable) {
		// This must run before updateEnableState, which reads isEnabled() to decide the fields'
		// state.
		super.setEnabled(isEnable);
		cbUse.setEnabled(isEnable);
		updateEnableState();
	}

	public void setUseIpAbtSrv(boolean isUse) {
		cbUse.setSelected(isUse);
	}

	public boolean isUseIpAbtSrv() {
		return cbUse.isSelected();
	}

	public void setAbtIP(String ip) {
		tfIp.setText(ip);
	}

	public String getAbtIP() {
		return tfIp.getText().trim();
	}

	public void setAbtPort(String port) {
		tfPort.setText(port);
	}

	/**
	 * The port as text, "0" when none is given.
	 */
	public String getAbtPort() {
		// Because an empty field yields "0", isDataValid parses it as 0 and reports the port as
		// missing instead of failing to parse.
		return tfPort.getText().isEmpty() ? "0" : tfPort.getText();
	}

	/**
	 * A used arbitration server needs an IP address and a port; says which is missing.
	 */
	public boolean isDataValid() {
		if (!cbUse.isSelected()) {
			return true;
		}
		// The IP is checked before the port, so when both are wrong only the IP message is shown.
		if (!RoseTools.isValidIpString(getAbtIP())) {
			Dlg.showErrMsg(this, GuiLanguageTools.getResource("MSG_ABT_SRV_IP_INVALID"), 0);
			return false;
		}
		if (Integer.parseInt(getAbtPort()) <= 0) {
			Dlg.showErrMsg(this, GuiLanguageTools.getResource("MSG_ABT_SRV_PORT_INVALID"), 0);
			return false;
		}
		return true;
	}
}
