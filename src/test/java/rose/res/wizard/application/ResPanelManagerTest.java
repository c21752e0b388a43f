/*
 * Drives ResPanelManager, the application wizard, against a ResStandIn with a Windows agent, doing
 * all Swing work on the event thread through onEdt. wizard sets the owner and the server list and
 * fills in the type page. page fetches a page by index from getSupportResList and calls initData
 * before a helper fills its controls. The test then runs checkData and updateData over every index
 * of getCurrentPath before calling commit. The three tests cover the resources and dependency ids
 * that a commit produces, checkData refusing bad pages, and a commit to an unknown group leaving
 * the agent's disk and NIC group lists at their earlier sizes.
 */
package rose.res.wizard.application;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static rose.res.ResClusterStandIn.button;
import static rose.res.ResStandIn.errorOf;
import static rose.res.ResStandIn.find;
import static rose.res.ResStandIn.onEdt;
import static rose.res.ResStandIn.shown;

import com.rose.swing.RTextField2;

import java.awt.Container;
import java.util.List;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JTable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import rose.base.ResHost;
import rose.res.ResStandIn;
import rose.res.dialog.ResDlgAddProcess;
import rose.res.dialog.ResDlgAppWizardIP;
import rose.res.dialog.ResDlgAppWizardProcess;
import rose.res.panel.ResPanelIPResource;
import rose.res.panel.ResPanelProcessResource;
import rose.res.struct.StructDiskGroup;
import rose.res.struct.StructNicGroup;
import rose.res.struct.StructResBaseInfo;
import rose.res.struct.StructResIpData;
import rose.res.struct.StructRsbGUID;
import rose.res.sys.ResConst;
import rose.res.wizard.nicGroup.ResPanelNicGroupServerNicSet;

import standin.ResCommands;
import standin.ResDiskCommands;

/**
 * The application wizard driven as the configuration wizard drives it, on a Windows server of the
 * agent stand-in: its pages, the checks of a page and the resources it commits under a group.
 */
public class ResPanelManagerTest {
	/**
	 * A new ResStandIn is made before each test and stopped after it, so each test reads its own
	 * agent state.
	 */
	private ResStandIn si;

	@Before
	public void start() throws Exception {
		si = new ResStandIn(ResConst.OS_WIN);
	}

	@After
	public void stop() {
		si.stop();
	}

	/** The wizard on the one server, past its type page with the name and type given. */
	private ResPanelManager wizard(String name, int appType) throws Exception {
		ResPanelManager mgr = new ResPanelManager(si.ext);
		// The owner and the one-entry server list are both set before the type page is fetched.
		mgr.setOwnerServer(si.host);
		Vector<ResHost> hosts = new Vector<ResHost>();
		hosts.add(si.host);
		mgr.setServers(hosts);
		ResPanelApplicationType type = (ResPanelApplicationType) mgr.getAppTypeObject();
		// initData comes before the page's controls are set, and updateData then takes the type
		// and the group name from them.
		onEdt(() -> {
			mgr.initData(type);
			type.setApplicationType(appType);
			type.tfGroupName.setText(name);
			mgr.updateData(type);
		});
		return mgr;
	}

	@SuppressWarnings("unchecked")
	private static <T> T page(ResPanelManager mgr, int index) throws Exception {
		T page = (T) mgr.getSupportResList().get(index);
		onEdt(() -> mgr.initData(page));
		return page;
	}

	private static void addVolume(ResPanelApplicationVolume volume) throws Exception {
		onEdt(() -> {
			JTable disks = find(volume.pnlDisk, JTable.class).get(0);
			// Column 2 of row 0 holds the disk combo, and its first item is chosen.
			// stopCellEditing runs only if the table is still editing, because the selection alone
			// can end the edit.
			disks.editCellAt(0, 2);
			((JComboBox<?>) disks.getEditorComponent()).setSelectedIndex(0);
			if (disks.isEditing()) {
				disks.getCellEditor().stopCellEditing();
			}
			volume.tfMountPoint.setText("E:;F:");
			volume.btnAdd.doClick();
		});
	}

	private static void addIP(ResPanelApplicationIP ip, String addr) throws Exception {
		// shown gives the dialog that the Add click opens, so its controls can be filled on the
		// event thread afterwards.
		ResDlgAppWizardIP dlg = shown(ResDlgAppWizardIP.class, ip.btnAdd::doClick);
		onEdt(() -> {
			// Ticking column 0 of the first row in the server NIC table picks that NIC for the IP
			// resource.
			find(find(dlg.getContentPane(), ResPanelNicGroupServerNicSet.class).get(0), JTable.class).get(0)
					.setValueAt(Boolean.TRUE, 0, 0);
			List<RTextField2> f = find(find(dlg.getContentPane(), ResPanelIPResource.class).get(0), RTextField2.class);
			// Text fields are chosen by position: the second gets the address and the third the
			// mask.
			f.get(1).setText(addr);
			f.get(2).setText("255.255.255.0");
			button(dlg.getContentPane(), "BTN_OK").doClick();
		});
	}

	private static void addProcess(ResPanelApplicationProcess process) throws Exception {
		ResDlgAppWizardProcess dlg = shown(ResDlgAppWizardProcess.class, process.btnAdd::doClick);
		Container pnl = find(dlg.getContentPane(), ResPanelProcessResource.class).get(0);
		// A second dialog, for adding a process, opens from the process panel's Add button. Its
		// default button closes it with the path entered, and the outer dialog's OK is clicked in
		// a later onEdt.
		ResDlgAddProcess add = shown(ResDlgAddProcess.class, button(pnl, "BTN_ADD")::doClick);
		onEdt(() -> {
			find(add.getContentPane(), RTextField2.class).get(0).setText("C:\\app\\server.exe");
			add.getRootPane().getDefaultButton().doClick();
		});
		onEdt(button(dlg.getContentPane(), "BTN_OK")::doClick);
	}

	private StructResBaseInfo resource(String name) throws Exception {
		return si.waitFor(name, null);
	}

	/**
	 * Ids keep the argument order, and they are compared with dependency lists in order, so the
	 * argument order matters.
	 */
	private static int[] ids(StructResBaseInfo... list) {
		int[] ids = new int[list.length];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = list[i].getResourceId();
		}
		return ids;
	}

	private static int[] dependIds(StructResBaseInfo info) {
		Vector<Integer> list = info.getDependResIdList();
		int[] ids = new int[list.size()];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = list.get(i);
		}
		return ids;
	}

	@Test
	public void walksThePagesAndCommitsTheResourcesUnderTheGroup() throws Exception {
		ResPanelManager mgr = wizard("web", ResConst.APP_TYPE_USER_DEFINE);
		// A user-defined application walks all eight pages, indexes 0 to 7.
		assertArrayEquals(new int[] { 0, 1, 2, 3, 4, 5, 6, 7 }, mgr.getCurrentPath());

		ResPanelApplicationVolume volume = page(mgr, ResPanelManager.INDEX_APP_VOLUME_PANEL);
		addVolume(volume);
		ResPanelApplicationIP ip = page(mgr, ResPanelManager.INDEX_APP_IP_PANEL);
		addIP(ip, "192.168.10.150");
		ResPanelApplicationDns dns = page(mgr, ResPanelManager.INDEX_APP_DNS_PANEL);
		onEdt(() -> {
			dns.cbSetDns.setSelected(true);
			dns.tfDomain.setText("web.example.com");
			dns.tfValue.setText("192.168.10.150");
			dns.btnAdd.doClick();
		});
		ResPanelApplicationNTService nt = page(mgr, ResPanelManager.INDEX_APP_NT_PANEL);
		// Ticking row 1 of the service table yields the NT-Spooler resource checked below.
		onEdt(() -> nt.tbService.setValueAt(Boolean.TRUE, 1, 0));
		ResPanelApplicationProcess process = page(mgr, ResPanelManager.INDEX_APP_PROCESS_PANEL);
		addProcess(process);
		ResPanelApplicationFileShare share = page(mgr, ResPanelManager.INDEX_APP_FILE_SHARE_PANEL);
		onEdt(() -> {
			share.tfShareName.setText("data");
			share.tfPath.setText("C:\\data");
			share.btnAdd.doClick();
		});
		// Every page on the path must pass checkData, with its title as the failure message, and
		// updateData before commit.
		for (int index : mgr.getCurrentPath()) {
			Object page = mgr.getSupportResList().get(index);
			assertTrue(mgr.getResTitle(page), mgr.checkData(page, false));
			assertTrue(mgr.updateData(page));
		}

		// The committed names come from the group name "web" and, for the share, from the share
		// name "data".
		assertTrue(mgr.commit(si.group));
		StructResBaseInfo vol = resource("Volume-web");
		StructResBaseInfo addr = resource("IP-web");
		StructResBaseInfo spooler = resource("NT-Spooler");
		StructResBaseInfo proc = resource("Process-web");
		// The dependencies form a chain: DNS on IP, the service on volume and IP, the process on
		// the service, and the share on the process.
		assertArrayEquals(ids(addr), dependIds(resource("Dns-web")));
		assertArrayEquals(ids(vol, addr), dependIds(spooler));
		assertArrayEquals(ids(spooler), dependIds(proc));
		assertArrayEquals(ids(proc), dependIds(resource("FileShare-data")));
		// 1 + 6: the six resources committed here plus one other resource counted in the group.
		assertEquals(1 + 6, si.resources().getResBaseCount());

		// The wizard's NIC group is at index 1 of the agent's list, and its disk group is the last
		// entry of the disk group list.
		StructNicGroup nicGroup = si.agent.part(ResCommands.State.class).nicGroups.get(1);
		assertEquals("Nic-web", nicGroup.getNicGroupName());
		assertTrue(nicGroup.isThis(((StructResIpData) addr.getPrivateData()).getNicGroupId()));
		List<StructDiskGroup> diskGroups = si.agent.part(ResDiskCommands.State.class).groups;
		assertEquals("Disk-web", diskGroups.get(diskGroups.size() - 1).getDiskGroupName());
	}

	@Test
	public void checkDataRefusesABadPage() throws Exception {
		// A name of a single space must make the type page fail checkData.
		ResPanelManager mgr = wizard(" ", ResConst.APP_TYPE_MSSQL);
		assertFalse(mgr.checkData(mgr.getAppTypeObject(), false));

		ResPanelApplicationNTService nt = page(mgr, ResPanelManager.INDEX_APP_NT_PANEL);
		// For an SQL Server application, row 0 of the service table starts ticked. With it
		// unticked, the page fails.
		assertEquals(Boolean.TRUE, nt.tbService.getValueAt(0, 0));
		assertTrue(mgr.checkData(nt, false));
		onEdt(() -> nt.tbService.setValueAt(Boolean.FALSE, 0, 0));
		assertFalse(mgr.checkData(nt, false));

		ResPanelApplicationDns dns = page(mgr, ResPanelManager.INDEX_APP_DNS_PANEL);
		onEdt(() -> dns.cbSetDns.setSelected(true));
		// Turning DNS on with no entry added makes the DNS page fail.
		assertFalse(mgr.checkData(dns, false));
	}

	@Test
	public void aFailedCommitTakesBackTheGroupsItMade() throws Exception {
		List<StructDiskGroup> diskGroups = si.agent.part(ResDiskCommands.State.class).groups;
		List<StructNicGroup> nicGroups = si.agent.part(ResCommands.State.class).nicGroups;
		int[] before = { diskGroups.size(), nicGroups.size() };
		ResPanelManager mgr = wizard("web", ResConst.APP_TYPE_USER_DEFINE);
		ResPanelApplicationVolume volume = page(mgr, ResPanelManager.INDEX_APP_VOLUME_PANEL);
		addVolume(volume);
		StructRsbGUID unknown = new StructRsbGUID();
		// A GUID that no group of the agent has, so each commit shows an error that errorOf
		// collects.
		unknown.setGuidString("5E5E5E5E0000000000000000000000FF");
		// Arrays let the lambdas assign results, and both start true, so the last assert shows
		// that both commits returned false.
		boolean[] committed = { true, true };
		errorOf(() -> committed[0] = mgr.commit(unknown));
		// The first commit has only a volume, and afterwards the disk group list must be back at
		// its earlier size.
		assertEquals(before[0], diskGroups.size());

		onEdt(() -> {
			// Removing the volume leaves the IP as the only resource, so the second commit tests
			// the NIC group list alone.
			volume.tbVolume.setRowSelectionInterval(0, 0);
			volume.btnRemove.doClick();
		});
		addIP((ResPanelApplicationIP) page(mgr, ResPanelManager.INDEX_APP_IP_PANEL), "192.168.10.150");
		errorOf(() -> committed[1] = mgr.commit(unknown));
		assertEquals(before[1], nicGroups.size());
		assertFalse(committed[0] || committed[1]);
	}
}
