package rose.res.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static rose.res.ResClusterStandIn.waitUntil;
import static rose.res.ResStandIn.errorOf;
import static rose.res.ResStandIn.find;
import static rose.res.ResStandIn.onEdt;

import java.util.Arrays;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import rose.base.ResHost;
import rose.res.ResClusterStandIn;
import rose.res.ResStandIn;
import rose.res.panel.ResPanelVolumeResource;
import rose.res.resLanguage.ResLanguage;
import rose.res.struct.StructResBaseInfo;
import rose.res.struct.StructResVolumeData;
import rose.res.struct.StructRsbGUID;
import rose.res.sys.ResSys;
import rose.res.util.ResObject;

/**
 * The volume resource dialog, opened on the seeded job's resource group as its pop-up opens it,
 * with both agents of the stand-in logged on.
 */
public class ResDlgVolumeResourceTest {
	private ResClusterStandIn si;
	/**
	 * The seeded group's GUID, filled in from ResStandIn.GROUP before each test.
	 */
	private final StructRsbGUID group = new StructRsbGUID();

	@Before
	public void start() throws Exception {
		si = new ResClusterStandIn(1);
		group.setGuidString(ResStandIn.GROUP);
	}

	@After
	public void stop() {
		si.stop();
	}

	/**
	 * Returns the first volume resource the agent lists for the group, or null while there is
	 * none.
	 */
	private StructResBaseInfo volume(ResHost host) {
		for (StructResBaseInfo info : ResSys.getResBaseInfoList(host, group).getResInfoList()) {
			if (info.getResourceType() == StructResBaseInfo.RES_VOLUME) {
				return info;
			}
		}
		return null;
	}

	@Test
	public void storesTheMountPointsOfTheDiskGroupRefusingTwoEqualOnes() throws Exception {
		ResHost host = si.hosts.get(0);
		ResDlgVolumeResource dlg = new ResDlgVolumeResource(null, host.getOSType(), 1);
		// Runs initAsync as the pop-up would, passing the group's current resource list as the
		// last argument.
		si.ext.execAsyncMethod(null, dlg, "initAsync", new Object[] { new ResObject(si.ext, true),
				new ResObject("", host, false), group, ResSys.getResBaseInfoList(host, group) });
		ResPanelVolumeResource pnl = find(dlg.getContentPane(), ResPanelVolumeResource.class).get(0);
		assertEquals("DiskGroup#1", find(pnl, JComboBox.class).get(0).getSelectedItem());
		JTable table = find(pnl, JTable.class).get(0);
		// The disk group's rows arrive asynchronously, so the test waits for both before reading
		// them.
		waitUntil(() -> table.getRowCount() == 2);
		assertEquals("/dev/sdf2", table.getValueAt(1, 0).toString());
		onEdt(() -> {
			table.setValueAt(new ResObject("/data", true), 0, 1);
			// The value " /data " equals "/data" once trimmed, so the two rows clash.
			table.setValueAt(new ResObject(" /data ", true), 1, 1);
			find(pnl, JCheckBox.class).get(0).setSelected(true);
		});
		assertEquals(ResLanguage.msgbox_mount_point_must_different.toString(), errorOf(dlg.btnOk::doClick));
		// The refused OK created no volume on the agent.
		assertEquals(null, volume(host));

		onEdt(() -> table.setValueAt(new ResObject("/logs", true), 1, 1));
		onEdt(dlg.btnOk::doClick);
		waitUntil(() -> volume(host) != null);
		StructResVolumeData data = (StructResVolumeData) volume(host).getPrivateData();
		assertEquals("Volume#1", volume(host).getResourceName());
		assertEquals(ResClusterStandIn.DISK_GROUP, data.getDiskGroupId().getGuidString());
		// The second mount point list holds both entries in row order.
		assertEquals(Arrays.asList("/data", "/logs"), data.getMountPointVec(1));
		assertTrue(data.isFsCheck());
		// A successful OK disposes the dialog.
		assertTrue(!dlg.isDisplayable());
	}
}
