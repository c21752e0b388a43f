/*
 * Shows a global job's name in an editable field, plus its GUID and the IPs of the other cluster's
 * hosts, and writes an edited name back. updateData fills the fields from one StructResGlobal, and
 * buildData later copies the trimmed name into both sides. setEnableState locks only the name
 * field, since GUID and hosts are read-only labels.
 */
package panel;

import com.rose.swing.RTextField2;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;

import language.GuiLanguageTools;

import struct.StructResGlobal;

/**
 * The general page of a global job: its name, its GUID and the hosts of the other cluster.
 */
public class PanelGlobal extends JPanel {
	private static final long serialVersionUID = 1L;

	private final JLabel lbName = new JLabel();
	private final RTextField2 tfName = new RTextField2();
	private final JLabel lbGuid = new JLabel();
	private final JLabel lbGuidValue = new JLabel();
	private final JLabel lbRemote = new JLabel();
	private final JLabel lbRemoteValue = new JLabel();

	public PanelGlobal() {
		setLayout(new GridBagLayout());
		tfName.setMaxInputLength(31);
		// A null second entry marks the row where the name text field takes the value column.
		JLabel[][] rows = { { lbName, null }, { lbGuid, lbGuidValue }, { lbRemote, lbRemoteValue } };
		for (JLabel[] row : rows) {
			// Gridy -1 places each pair on the next row, and gridwidth 0 on the value makes it end
			// that row.
			add(row[0], new GridBagConstraints(0, -1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
					new Insets(10, 10, 0, 0), 0, 0));
			add(null == row[1] ? tfName : row[1], new GridBagConstraints(1, -1, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), 0, 0));
		}
		// This filler takes all spare height, keeping the rows at the top.
		add(new JPanel(), new GridBagConstraints(0, -1, 0, 0, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));
		GuiLanguageTools.installMultiLanguage(new Object[][] { { lbName, "LB_GLOBAL_NAME" }, { lbGuid, "LB_GLOBAL_GUID" },
				{ lbRemote, "TXT_REMOTE_GROUP" } });
	}

	public void updateData(StructResGlobal global) {
		tfName.setText(global.getName());
		lbGuidValue.setText(global.getGuid().getGuidString());
		StringBuilder hosts = new StringBuilder();
		if (global.containsRemoteInfo()) {
			for (StructResGlobal.GroupHostInfo host : global.getRemoteGroupInfo().getHostInfoList()) {
				// A separator is written only before the second and later IPs, so two hosts give
				// "a, b"; no remote info leaves the label empty.
				hosts.append(hosts.length() == 0 ? "" : ", ").append(host.getHostIp());
			}
		}
		lbRemoteValue.setText(hosts.toString());
	}

	/**
	 * Both sides of the global take the name.
	 */
	public void buildData(StructResGlobal global, StructResGlobal otherGlobal) {
		global.setName(tfName.getText().trim());
		otherGlobal.setName(tfName.getText().trim());
	}

	public void setEnableState(boolean isEnable) {
		tfName.setEnabled(isEnable);
	}
}
