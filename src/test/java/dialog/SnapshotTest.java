/*
 * Sends snapshot commands through a ClusterHostServer connected to the first agent that
 * StandInConsole serves. It checks both the replies and that agent's SnapshotCommands.State
 * directly. Each test gets a fresh console and agent from startAgent, and stopAgent stops them, so
 * no state carries over between tests. connect must run before host is used, because host is only
 * set there. The dialog tests build DlgSnapshotConfig, DlgSnapshotManage or DlgSnapshotRestoreEx
 * on that connection, then read their tables and trees and the restore request the agent received.
 */
package dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static server.StandInConsole.button;
import static server.StandInConsole.find;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import panel.PanelSnapshotConfig;

import server.ClusterHostManager;
import server.ClusterHostServer;
import server.IOServer;
import server.StandInConsole;

import standin.Agent;
import standin.AgentStandIn;
import standin.ConsoleCommands;
import standin.SnapshotCommands;

import struct.snapshot.MR_DataSetRuleList;
import struct.snapshot.struct_snapshot_rose_size;
import struct.struct_dataset_id;
import struct.struct_dev_info_list;
import struct.struct_one_string;
import struct.struct_snapshot_rose_enbale;
import struct.struct_snapshot_rose_list;
import struct.struct_status_info;

import util.RoseObject;

import wizard.snapshot.ex.DlgSnapshotRestoreEx;
import wizard.snapshot.ex.SnapshotRestoreManager;

/**
 * Snapshot storage, snapshot volumes and the restore wizard against the agent stand-in. The
 * stand-in's agents are unlicensed, so the storage commands are sent as the dialog sends them
 * once its licence check has passed.
 */
public class SnapshotTest {
	private StandInConsole console;
	private Agent agent;
	/**
	 * The agent's snapshot bookkeeping, read directly to see what each command changed; find
	 * returns null for a device once it has been disabled.
	 */
	private SnapshotCommands.State state;
	private IOServer srv;
	/**
	 * Null until connect runs, so every test calls connect before touching it.
	 */
	private ClusterHostServer host;

	@Before
	public void startAgent() throws Exception {
		console = new StandInConsole();
		// Only the first agent listed by the console is served; the returned Agent gives access to
		// its command state parts.
		agent = console.serve(console.agents.get(0));
		state = agent.part(SnapshotCommands.State.class);
		srv = console.server(agent, true);
	}

	@After
	public void stopAgent() {
		console.stop();
	}

	private void connect() {
		// connect must return 0, otherwise the test fails before getHost is asked for a host.
		assertEquals(0, srv.connect());
		host = ClusterHostManager.getHost(srv);
	}

	/**
	 * The snapshot device also serves as the status device; used becomes the snapshot data size
	 * and pool the map data size, so enableOf(..., 1024, 256) yields 1024 and 256.
	 */
	private struct_snapshot_rose_enbale enableOf(String src, String snap, int used, int pool) {
		struct_snapshot_rose_enbale enable = new struct_snapshot_rose_enbale();
		enable.setSrcDev(src);
		enable.setSanpDev(snap);
		enable.setStatusDev(snap);
		enable.setSanpDataSize(used);
		enable.setMapDataSize(pool);
		return enable;
	}

	@Test
	public void storageIsEnabledResizedAndDisabledOnTheAgent() throws Exception {
		connect();
		struct_dataset_id ds = new struct_dataset_id();
		ds.setID((short) 1);
		// Command 192 with dataset 1 answers with that dataset's device list, which holds four
		// devices before anything is enabled.
		struct_dev_info_list devs = (struct_dev_info_list) host.execClusterHostCmd(192, ds, true).getObject();
		assertEquals(4, devs.getDevCount());

		assertTrue(host.execClusterHostCmd(194, enableOf("/dev/sdb1", "/dev/sdc1", 1024, 256), true).isSuccessful());
		assertEquals("/dev/sdc1", state.find("/dev/sdb1").getSanpDev());
		// As the asserts below show, 197 sets the snapshot data size and 196 the map data size:
		// 2048 and 512 replace the 1024 and 256 given by the enable.
		assertTrue(host.execClusterHostCmd(197, new struct_snapshot_rose_size("/dev/sdb1", 2048), true).isSuccessful());
		assertTrue(host.execClusterHostCmd(196, new struct_snapshot_rose_size("/dev/sdb1", 512), true).isSuccessful());
		assertEquals(2048, state.find("/dev/sdb1").getSanpDataSize());
		assertEquals(512, state.find("/dev/sdb1").getMapDataSize());

		// The dialog's table shows the dataset's device with what the agent now reports.
		devs = (struct_dev_info_list) host.execClusterHostCmd(192, ds, true).getObject();
		// Command 193 takes no argument and lists the enabled snapshot devices; the panel needs
		// this list alongside the device list.
		struct_snapshot_rose_list roses = (struct_snapshot_rose_list) host.execClusterHostCmd(193, null, true).getObject();
		PanelSnapshotConfig panel = new PanelSnapshotConfig(new DlgSnapshotConfig(null, "oradb"), 0);
		// All three arguments are keyed by the same host, so the panel pairs that host's device
		// list with its enabled list.
		panel.initSnapshotConfig(Arrays.asList(host), Collections.singletonMap(host, devs), Collections.singletonMap(host, roses));
		assertEquals("/dev/sdb1", panel.getTableCellValue(0, PanelSnapshotConfig.COLUMN_DEVICE));
		assertEquals("/dev/sdc1", panel.getTableCellValue(0, PanelSnapshotConfig.COLUMN_SNAPDEV));
		assertEquals("2048  (MB)", panel.getTableCellValue(0, PanelSnapshotConfig.COLUMN_USEDROOM));
		assertEquals("512  (MB)", panel.getTableCellValue(0, PanelSnapshotConfig.COLUMN_RECCACHEPOOL));

		struct_one_string dev = new struct_one_string();
		dev.setStr("/dev/sdb1");
		// Command 195 disables by source device name alone; afterwards the state has no entry and
		// 193 returns an empty list.
		assertTrue(host.execClusterHostCmd(195, dev, true).isSuccessful());
		assertNull(state.find("/dev/sdb1"));
		roses = (struct_snapshot_rose_list) host.execClusterHostCmd(193, null, true).getObject();
		assertTrue(roses.getRoseEnbaleList().isEmpty());
	}

	@Test
	public void anUnlicensedAgentIsNotAskedAndNothingSucceeds() {
		connect();
		assertFalse(srv.isValidLicense());
		DlgSnapshotConfig dlg = new DlgSnapshotConfig(null, "oradb");
		struct_snapshot_rose_enbale enable = enableOf("/dev/sdb1", "/dev/sdc1", 1024, 256);
		// tag_b false means the dialog refused; the still empty enabled list shows that no command
		// reached the agent.
		assertFalse(dlg.doEnable(host, enable).tag_b);
		assertTrue(state.enabled.isEmpty());
		// An entry is put straight into the state so that disable and resize have something to act
		// on; both must still fail and leave its size at 1024.
		state.enabled.add(enable);
		RoseObject ret = dlg.doDisable(host, enable);
		assertFalse(ret.tag_b);
		assertFalse(dlg.modifyUsedSpace(host, new struct_snapshot_rose_size("/dev/sdb1", 1)).tag_b);
		assertEquals(1024, state.find("/dev/sdb1").getSanpDataSize());
	}

	@Test
	public void managementListsTheDatasetsSnapshotVolumesOrAll() {
		connect();
		DlgSnapshotManage dlg = new DlgSnapshotManage(null, 1);
		JTable table = find(dlg.getContentPane(), JTable.class).get(0);
		// With dataset 1, only that dataset's snapshot volumes are listed; reloadData must follow
		// initialize for the table to fill.
		dlg.initialize(srv.get_server_io_id(), 1, true);
		dlg.reloadData();
		assertEquals(2, table.getRowCount());
		assertEquals("/data/oradb", table.getValueAt(0, 0));
		assertEquals("2024-05-02 02:00:00", table.getValueAt(1, 1));
		// A dataset id of -1 lists the volumes of all datasets, which adds a third row for
		// /data/web.
		dlg.initialize(srv.get_server_io_id(), -1, true);
		dlg.reloadData();
		assertEquals(3, table.getRowCount());
		assertEquals("/data/web", table.getValueAt(2, 0));
		dlg.dispose();
	}

	@Test
	public void theRestoreCarriesTheChosenDatasetAndSnapshot() throws Exception {
		// The job runs here out of HA, so the wizard needs no switch first.
		agent.part(ConsoleCommands.State.class).jobStates.set(0, struct_status_info.S_APP_SERVICE_OUTOFHA_ACTIVE);
		connect();
		DlgSnapshotRestoreEx wizard = new DlgSnapshotRestoreEx(null);
		wizard.initialize("oradb", Arrays.asList(host));
		// invokeAndWait runs the click on the event thread and returns only after it is handled,
		// so the tree is already filled when it is read below.
		SwingUtilities.invokeAndWait(button(wizard.getContentPane(), "BTN_NEXT")::doClick);
		JTree tree = find(wizard.getContentPane(), JTree.class).get(0);
		assertEquals(3, tree.getRowCount());
		tree.setSelectionRow(2);
		SwingUtilities.invokeAndWait(button(wizard.getContentPane(), "BTN_FINSHED")::doClick);
		// state.restore holds the last restore request the agent received; its single rule comes
		// from tree row 2, chosen above.
		assertEquals(1, state.restore.getConnID());
		List<MR_DataSetRuleList.Rule> rules = state.restore.getRuleList().getRuleList();
		assertEquals(1, rules.size());
		assertEquals("/data/oradb", rules.get(0).getPath());
		assertEquals("2024-05-02 02:00:00", rules.get(0).getSnapshot());
		wizard.dispose();
	}

	@Test
	public void switchingBringsTheJobOutOfHaOnTheServer() throws Exception {
		connect();
		SnapshotRestoreManager mgr = new SnapshotRestoreManager(false);
		mgr.setJobName("oradb");
		assertFalse(mgr.isJobBringoutAndRunOnServer(host));
		RoseObject param = new RoseObject();
		param.tag_o = host;
		// doSwitch reads the host from tag_o, reports success in tag_b and, on failure, leaves an
		// error code in tag_i.
		mgr.doSwitch(param);
		assertTrue(param.tag_b);
		// The job's state may change only after doSwitch returns, so the check is polled up to 100
		// times at 20 ms, about two seconds.
		for (int i = 0; i < 100 && !mgr.isJobBringoutAndRunOnServer(host); i++) {
			Thread.sleep(20);
		}
		assertTrue(mgr.isJobBringoutAndRunOnServer(host));
		// tag_o is set again, so the second switch targets the same host with an unknown job name,
		// which comes back as ERR_INVALID.
		param.tag_o = host;
		mgr.setJobName("nosuchjob");
		mgr.doSwitch(param);
		assertFalse(param.tag_b);
		assertEquals(AgentStandIn.ERR_INVALID, param.tag_i);
	}
}
