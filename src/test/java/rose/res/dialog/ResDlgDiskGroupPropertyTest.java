package rose.res.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static rose.res.ResStandIn.find;
import static rose.res.ResStandIn.onEdt;

import javax.swing.JTable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import rose.res.ResClusterStandIn;
import rose.res.struct.StructDiskGroup;
import rose.res.struct.StructRsbGUID;
import rose.res.sys.ResOperate;

/**
 * The properties of the seeded basic disk group, opened as the resource pop-up opens them, with
 * both Linux agents of the stand-in logged on.
 */
public class ResDlgDiskGroupPropertyTest {
	private ResClusterStandIn si;

	@Before
	public void start() throws Exception {
		si = new ResClusterStandIn(1);
	}

	@After
	public void stop() {
		si.stop();
	}

	@Test
	public void showsEachServersDiskAndStoresTheNewCheckSettingsOnBoth() throws Exception {
		StructRsbGUID id = new StructRsbGUID();
		id.setGuidString(ResClusterStandIn.DISK_GROUP);
		StructDiskGroup group = ResOperate.getDiskGroup(si.hosts.get(0), id);
		// A one-element array lets the dialog built on the event thread be used by the test
		// thread.
		ResDlgDiskGroupProperty[] dlg = new ResDlgDiskGroupProperty[1];
		onEdt(() -> {
			dlg[0] = new ResDlgDiskGroupProperty(null, si.ext, true, ResOperate.getClusterOsType(si.ext));
			// The group's node list is mapped to the logged-on hosts, so the dialog's table gets
			// one row per server.
			dlg[0].initialize(ResOperate.getResHostList(si.ext, group.getNodeList()), group);
		});
		assertEquals("DiskGroup#1", dlg[0].tfDiskGroupName.getText());
		JTable table = find(dlg[0].pnlBasicGroup, JTable.class).get(0);
		// Column 2 holds each server's device; the seeded check timeout is 120.
		assertEquals("/dev/sdf", table.getValueAt(0, 2).toString());
		assertEquals("/dev/sdg", table.getValueAt(1, 2).toString());
		assertEquals(120, dlg[0].pnlBasicGroup.getCheckTimeout());

		onEdt(() -> {
			dlg[0].pnlBasicGroup.setCheckTimeout(30);
			dlg[0].pnlBasicGroup.setStandbyMonitor(true);
			dlg[0].btnOk.doClick();
		});
		// Each agent must store the new timeout and the standby flag while keeping its own device.
		// OK also closes the dialog.
		for (int agent = 0; agent < 2; agent++) {
			StructDiskGroup stored = si.disks(agent).groups.get(0);
			assertEquals(30, stored.getChkTimeOut());
			assertTrue(stored.isStandByMonitor());
			assertEquals(agent == 0 ? "/dev/sdf" : "/dev/sdg", stored.getDevName());
		}
		assertTrue(!dlg[0].isDisplayable());
	}
}
