package rose.res.panel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static rose.res.ResClusterStandIn.button;
import static rose.res.ResClusterStandIn.shown;
import static rose.res.ResClusterStandIn.waitUntil;
import static rose.res.ResStandIn.errorOf;
import static rose.res.ResStandIn.find;
import static rose.res.ResStandIn.onEdt;

import com.rose.swing.RTextField2;

import javax.swing.JRadioButton;
import javax.swing.JTable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import rose.res.ResClusterStandIn;
import rose.res.dialog.ResDlgChangeDiskRelations;
import rose.res.dialog.ResDlgDiskGroupProperty;
import rose.res.resLanguage.ResLanguage;
import rose.res.struct.StructDiskGroup;
import rose.res.struct.StructDiskInfo;
import rose.res.sys.ResOperate;
import rose.res.util.ResString;
import rose.res.wizard.diskGroup.ResDlgDiskGroupWizard;

/**
 * A dynamic disk group made with the wizard and its disk relations changed in its properties, as
 * the resource pop-up opens both, with both agents of the stand-in logged on as os type 0 agents.
 * Each agent numbers the two shared dynamic disks the other way round.
 */
public class ResPanelDynamicDiskGroupTest {
	/**
	 * Disk ids in the 32-digit hex form that StringToDiskId turns into 16 bytes.
	 */
	private static final String ID3 = "D15C0000000000000000000000000003";
	private static final String ID4 = "D15C0000000000000000000000000004";

	private ResClusterStandIn si;

	@Before
	public void start() throws Exception {
		si = new ResClusterStandIn(0);
	}

	@After
	public void stop() {
		si.stop();
	}

	/**
	 * Column 1 of the selection table lists each row's disks, separated by semicolons.
	 */
	private static String disks(ResPanelDynamicDiskGroup pnl, int row) {
		return pnl.tbSelModel.getValueAt(row, 1).toString();
	}

	private static byte[] id(String hex) {
		byte[] id = new byte[16];
		StructDiskInfo.StringToDiskId(hex, id);
		return id;
	}

	@Test
	public void makesTheGroupOnBothServersThenChangesWhichDiskIsWhichOnTheSecond() throws Exception {
		ResDlgDiskGroupWizard[] wizard = new ResDlgDiskGroupWizard[1];
		onEdt(() -> {
			wizard[0] = new ResDlgDiskGroupWizard(null, si.ext, 0);
			// The first Next leaves the welcome page; then the group is named Data, the second
			// radio button is picked, and the second Next reaches the disk page.
			button(wizard[0], "BTN_NEXT").doClick();
			find(wizard[0].getContentPane(), RTextField2.class).get(0).setText("Data");
			find(wizard[0].getContentPane(), JRadioButton.class).get(1).setSelected(true);
			button(wizard[0], "BTN_NEXT").doClick();
		});
		ResPanelDynamicDiskGroup pnl = find(wizard[0].getContentPane(), ResPanelDynamicDiskGroup.class).get(0);
		// Ticks only the first disk.
		onEdt(() -> pnl.diskModel.setValueAt(true, 0, 0));
		assertEquals("Disk3", disks(pnl, 0));
		assertEquals("Disk4", disks(pnl, 1));
		// Finishing with a single disk ticked is refused with this message.
		assertEquals(ResLanguage.msgbox_disk_group_exist_volume_not_select.toString(),
				errorOf(button(wizard[0], "BTN_FINSHED")::doClick));
		onEdt(() -> {
			pnl.diskModel.setValueAt(true, 1, 0);
			button(wizard[0], "BTN_FINSHED").doClick();
			wizard[0].dispose();
		});
		StructDiskGroup second = si.disks(1).groups.get(1);
		// The second agent stores its own numbers, 4 then 3, for the shared disks in the order the
		// first agent calls 3 and 4.
		assertArrayEquals(new byte[] { 4, 3 }, second.getDiskNoList());
		assertEquals(2, second.getDynamicVolList().length);

		// The first host learns about the new group asynchronously.
		waitUntil(() -> ResOperate.getDiskGroup(si.hosts.get(0), second.getGroupId()) != null);
		StructDiskGroup group = ResOperate.getDiskGroup(si.hosts.get(0), second.getGroupId());
		ResDlgDiskGroupProperty[] dlg = new ResDlgDiskGroupProperty[1];
		onEdt(() -> {
			dlg[0] = new ResDlgDiskGroupProperty(null, si.ext, true, ResOperate.getClusterOsType(si.ext));
			dlg[0].initialize(ResOperate.getResHostList(si.ext, group.getNodeList()), group);
		});
		ResPanelDynamicDiskGroup prop = find(dlg[0].getContentPane(), ResPanelDynamicDiskGroup.class).get(0);
		// Row 1 shows the second node's disks as Disk4;Disk3.
		assertEquals("Disk4;Disk3", disks(prop, 1));
		ResDlgChangeDiskRelations relations = shown(ResDlgChangeDiskRelations.class, prop.btnSetDisk::doClick);
		// The relation dialog opens at 650 by 300 pixels.
		assertEquals(new java.awt.Dimension(650, 300), relations.getSize());
		JTable table = find(relations.getContentPane(), JTable.class).get(0);
		// On row 1, column 1 pairs Disk4 with the id ID3.
		assertEquals("Disk4(" + ID3 + ")", table.getValueAt(1, 1));
		onEdt(() -> table.setValueAt("Disk3(" + ID4 + ")", 1, 1));
		// The message names node2 and Disk3, so the row's other column already holds Disk3 and the
		// change would list Disk3 twice on one node.
		assertEquals(ResString.convertFormatString(ResLanguage.msgbox_sel_same_disk_on_server.toString(),
				new String[] { "node2", "Disk3" }), errorOf(button(relations, "BTN_OK")::doClick));
		onEdt(() -> {
			// Column 2 gets the disk that column 1 gave up, which completes the swap.
			table.setValueAt("Disk4(" + ID3 + ")", 1, 2);
			button(relations, "BTN_OK").doClick();
		});
		waitUntil(() -> !relations.isDisplayable());
		// Once the relation dialog has closed, the panel shows the swapped order.
		assertEquals("Disk3;Disk4", disks(prop, 1));

		onEdt(button(dlg[0], "BTN_OK")::doClick);
		StructDiskGroup changed = si.disks(1).groups.get(1);
		// After OK, the second agent numbers the disks 3 then 4, and the first disk's id is ID4.
		assertArrayEquals(new byte[] { 3, 4 }, changed.getDiskNoList());
		assertArrayEquals(id(ID4), changed.getDiskIdList().get(0));
		// The first agent's numbering stays 3 then 4.
		assertArrayEquals(new byte[] { 3, 4 }, si.disks(0).groups.get(1).getDiskNoList());
	}
}
