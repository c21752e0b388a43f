/*
 * Drives ResDlgDiskGroupWizard, opened on a ResClusterStandIn, through its Next, Previous and
 * Finish buttons, found by their label keys. pickDisk chooses a disk in a row's table cell, and
 * group looks up the result in one agent's disk group list. One test checks that a taken name and
 * a used disk are refused before a good finish creates matching groups on both agents. The other
 * checks the messages for missing servers or disks and for a partitioned arbitration disk, and
 * that nothing is added.
 */
package rose.res.wizard.diskGroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static rose.res.ResStandIn.errorOf;
import static rose.res.ResStandIn.find;
import static rose.res.ResStandIn.onEdt;

import com.rose.swing.RTextField2;

import java.awt.Container;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import rose.res.ResClusterStandIn;
import rose.res.resLanguage.ResLanguage;
import rose.res.struct.StructDiskGroup;
import rose.res.util.ResString;

/**
 * The disk group wizard, opened as the resource pop-up opens it, with both Linux agents of the
 * stand-in logged on.
 */
public class ResDlgDiskGroupWizardTest {
	private ResClusterStandIn si;
	private ResDlgDiskGroupWizard wizard;

	@Before
	public void start() throws Exception {
		si = new ResClusterStandIn(1);
		// The wizard is built on the event thread and is disposed there in stop, before the agents
		// stop.
		onEdt(() -> wizard = new ResDlgDiskGroupWizard(null, si.ext, 1));
	}

	@After
	public void stop() throws Exception {
		onEdt(wizard::dispose);
		si.stop();
	}

	private JButton button(String key) {
		return ResClusterStandIn.button(wizard, key);
	}

	/**
	 * Picks in the disk cell of the row the disk of that name, as a user does; the pick ends the
	 * edit.
	 */
	private static void pickDisk(JTable table, int row, String name) {
		table.editCellAt(row, 2);
		// Column 2 holds the disk combo. Every item whose text equals the name is selected, with
		// no break, so with duplicate names the last one wins.
		JComboBox<?> combo = (JComboBox<?>) table.getEditorComponent();
		for (int i = 0; i < combo.getItemCount(); i++) {
			if (combo.getItemAt(i).toString().equals(name)) {
				combo.setSelectedIndex(i);
			}
		}
	}

	private JTable diskTable() {
		return find((Container) wizard.pnlBasic, JTable.class).get(0);
	}

	private StructDiskGroup group(int agent, String name) {
		// Returns null when that agent has no group of that name.
		for (StructDiskGroup g : si.disks(agent).groups) {
			if (g.getDiskGroupName().equals(name)) {
				return g;
			}
		}
		return null;
	}

	@Test
	public void createsABasicDiskGroupOnBothServersFromTheirDisks() throws Exception {
		onEdt(() -> find(wizard.getContentPane(), RTextField2.class).get(0).setText("DiskGroup#1"));
		onEdt(button("BTN_NEXT")::doClick);
		// The name DiskGroup#1 is refused at the next Next with the message for a group that
		// already exists.
		assertEquals(ResLanguage.msgbox_disk_group_exist.toString(), errorOf(button("BTN_NEXT")::doClick));
		onEdt(() -> {
			find(wizard.getContentPane(), RTextField2.class).get(0).setText("Shared");
			button("BTN_NEXT").doClick();
			// Row 0 gets /dev/sdf and row 1 gets /dev/sdg. Finish is refused because /dev/sdf is
			// already used on node1, and no Shared group is made.
			pickDisk(diskTable(), 0, "/dev/sdf");
			pickDisk(diskTable(), 1, "/dev/sdg");
		});
		// The expected text is the template with the disk name and the node name filled in.
		assertEquals(ResString.convertFormatString(ResLanguage.msgbox_disk_have_been_used.toString(), new String[] { "/dev/sdf", "node1" }),
				errorOf(button("BTN_FINSHED")::doClick));
		assertEquals(null, group(0, "Shared"));

		onEdt(() -> {
			// With the disks swapped, finish succeeds. The asserts show that the two device names
			// give one disk id and that both groups share one GUID.
			pickDisk(diskTable(), 0, "/dev/sdg");
			pickDisk(diskTable(), 1, "/dev/sdf");
			button("BTN_FINSHED").doClick();
		});
		StructDiskGroup first = group(0, "Shared");
		StructDiskGroup second = group(1, "Shared");
		assertEquals("/dev/sdg", first.getDevName());
		assertEquals("/dev/sdf", second.getDevName());
		assertEquals(first.getDiskId(), second.getDiskId());
		assertEquals(first.getGroupId().getGuidString(), second.getGroupId().getGuidString());
		// Each group lists both servers as its nodes.
		assertEquals(2, first.getNodeList().size());
		assertTrue(button("BTN_CLOSE").isEnabled());
	}

	@Test
	public void refusesAGroupWithoutServerOrDiskAndAPartitionedArbitrationDisk() throws Exception {
		onEdt(() -> {
			button("BTN_NEXT").doClick();
			find(wizard.getContentPane(), RTextField2.class).get(0).setText("Quorum");
			button("BTN_NEXT").doClick();
			// Unticking column 0 of both rows leaves no server selected.
			diskTable().setValueAt(false, 0, 0);
			diskTable().setValueAt(false, 1, 0);
		});
		assertEquals(ResLanguage.msgbox_disk_group_server_select_null.toString(), errorOf(button("BTN_FINSHED")::doClick));
		// One server is ticked but it has no disk, which gives the empty-disk message.
		onEdt(() -> diskTable().setValueAt(true, 0, 0));
		assertEquals(ResLanguage.msgbox_disk_group_disk_select_null.toString(), errorOf(button("BTN_FINSHED")::doClick));

		onEdt(() -> {
			button("BTN_PREVIOUS").doClick();
			// Back on the first page, the arbitration type is chosen. Then row 1 is unticked and
			// /dev/sdf is picked on row 0, and finish must refuse it as a partitioned disk.
			wizard.rbArbitral.setSelected(true);
			button("BTN_NEXT").doClick();
			diskTable().setValueAt(false, 1, 0);
			pickDisk(diskTable(), 0, "/dev/sdf");
		});
		assertEquals(ResLanguage.msgbox_arbitral_cannot_select_partition_disk.toString(),
				errorOf(button("BTN_FINSHED")::doClick));
		// None of the refused finishes added a group, so agent 0 still has exactly one.
		assertEquals(1, si.disks(0).groups.size());
	}
}
