/*
 * Shows one dynamic disk group in a titled panel: a label listing its disks on top, a list of its
 * volume labels in the middle and a label for the chosen volume below. initialize fills the top
 * label and the list and clears the lower label. Either setSelectVol then selects a volume in the
 * list by its label and writes it below, so it can only pick a row once initialize has listed that
 * label.
 */
package rose.res.panel;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import rose.res.extend.scrollPane.ResScrollPaneClass;
import rose.res.resLanguage.ResLanguageTools;
import rose.res.struct.StructDiskGroup;
import rose.res.struct.StructDiskInfo;
import rose.res.struct.StructDynamicVolBase;
import rose.res.struct.StructDynamicVolInfo;
import rose.res.util.ResComponentFactory;

/**
 * The disks and volumes of a dynamic disk group, with the volume of the selected mount point
 * row picked out.
 */
public class ResPanelDynamicVolumeShow extends JPanel {
	private static final long serialVersionUID = 1L;

	private TitledBorder tbVolume = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
			new Color(148, 145, 140)), "Volumes");
	JLabel lbDisk = (JLabel) ResComponentFactory.getComponent(JLabel.class);
	JLabel lbVolume = (JLabel) ResComponentFactory.getComponent(JLabel.class);
	private DefaultListModel<String> model = new DefaultListModel<String>();
	JList<String> lstVolume = new JList<String>(model);

	public ResPanelDynamicVolumeShow() {
		setLayout(new BorderLayout());
		setBorder(tbVolume);
		ResScrollPaneClass spnlVolume = new ResScrollPaneClass();
		spnlVolume.getViewport().add(lstVolume);
		add(lbDisk, BorderLayout.NORTH);
		add(spnlVolume, BorderLayout.CENTER);
		add(lbVolume, BorderLayout.SOUTH);
		ResLanguageTools.installMultiLanguage(new Object[][] { { tbVolume, "PANEL_DISK_GROUP_TH_VOLUME" } });
	}

	/**
	 * Shows the group's disks, as "Disk" with the number and id, and its volumes.
	 */
	public void initialize(StructDiskGroup diskGroup) {
		StringBuilder disks = new StringBuilder();
		byte[] nos = diskGroup.getDiskNoList();
		for (int i = 0; i < nos.length; i++) {
			// The & 0xFF reads the byte disk number as unsigned, and the id at the same index of
			// the id list goes with it, so that list must hold at least as many ids as there are
			// numbers; numbers {1, 3} give "Disk1(id); Disk3(id)".
			disks.append(i > 0 ? "; " : "").append("Disk").append(nos[i] & 0xFF).append('(')
					.append(StructDiskInfo.DiskIdToString(diskGroup.getDiskIdList().get(i))).append(')');
		}
		lbDisk.setText(disks.toString());
		model.clear();
		for (StructDynamicVolBase vol : diskGroup.getDynamicVolList()) {
			model.addElement(vol.getVolumeLabel());
		}
		// Clears the volume text left from a group shown before.
		lbVolume.setText("");
	}

	public void setSelectVol(StructDynamicVolBase vol) {
		// Selection is by label and scrolls the list to it; with equal labels the first match in
		// the list is selected.
		lstVolume.setSelectedValue(vol.getVolumeLabel(), true);
		lbVolume.setText(vol.getVolumeLabel());
	}

	/**
	 * Also shows the volume's size and the disks it lies on.
	 */
	public void setSelectVol(StructDynamicVolInfo vol) {
		// Runs the base overload first for the list selection, then overwrites its plain label
		// with the fuller text.
		setSelectVol((StructDynamicVolBase) vol);
		// A volume labelled V of size 512 on disks 0 and 2 gives "V  512 MB  Disk0 Disk2".
		StringBuilder text = new StringBuilder(vol.getVolumeLabel() + "  " + vol.getSize() + " MB ");
		for (byte no : vol.getDiskNoList()) {
			text.append(" Disk").append(no & 0xFF);
		}
		lbVolume.setText(text.toString());
	}
}
