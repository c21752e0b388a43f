package panel;

import dialog.DlgSnapshotManage;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import language.GuiLanguageTools;

import struct.snapshot.MR_SnapshotVolumeAll;

/**
 * The snapshot volumes of a host or of one dataset, one row per snapshot (a volume without
 * snapshots gets one row of its own).
 */
public class PanelSnapshotManager extends JPanel {
	private static final long serialVersionUID = 1L;

	/**
	 * Every cell is read only, whatever the caller passes as canModify.
	 */
	private final DefaultTableModel model = new DefaultTableModel() {
		private static final long serialVersionUID = 1L;

		@Override
		public boolean isCellEditable(int row, int column) {
			return false;
		}
	};

	public PanelSnapshotManager(DlgSnapshotManage dlg, int osType) {
		setLayout(new GridBagLayout());
		model.setColumnIdentifiers(new Object[] { GuiLanguageTools.getResource("SNAPSHOT_MANAGER_VOLUME"),
				GuiLanguageTools.getResource("SNAPSHOT_MANAGER_SNAPSHOT") });
		JTable table = new JTable(model);
		table.getTableHeader().setReorderingAllowed(false);
		add(new JLabel(GuiLanguageTools.getResource("LB_SNAPSHOT_MANAGER_VOL")), new GridBagConstraints(0, 0, 1, 1, 1.0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		add(new JScrollPane(table), new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
				new Insets(0, 5, 5, 5), 0, 0));
	}

	/**
	 * Shows the volumes of the host cluSrvId. The list is read only, whether or not canModify.
	 */
	public void initSnapshotManager(int cluSrvId, MR_SnapshotVolumeAll volumeAll, boolean canModify) {
		// Cleared first, so each call replaces the rows instead of adding to them.
		model.setRowCount(0);
		for (MR_SnapshotVolumeAll.Volume vol : volumeAll.getVolumes()) {
			// A volume with two snapshots gives two rows that repeat its name. A volume with none
			// gives one row with an empty snapshot cell.
			if (vol.getSnapshots().isEmpty()) {
				model.addRow(new Object[] { vol.getVolume(), "" });
			}
			for (String snap : vol.getSnapshots()) {
				model.addRow(new Object[] { vol.getVolume(), snap });
			}
		}
	}
}
