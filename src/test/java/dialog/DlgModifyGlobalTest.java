/*
 * Drives the modify-global dialog end to end against a console whose agents keep their state in
 * parts the test can read. open selects the job in the main window and waits for the dialog to
 * show, and ok clicks OK and polls until the dialog closes. jobGlobal, dataset and connection pull
 * the job's global, the dataset and the connection back out of an agent by index. The single test
 * depends on this order: a refused OK, a first save, checks on both agents and the main window's
 * detail view, then a second save over the same dataset and connection.
 */
package dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static server.StandInConsole.button;
import static server.StandInConsole.errorOf;
import static server.StandInConsole.find;
import static server.StandInConsole.shown;

import com.rose.swing.RTextField2;

import gui.GuiMain;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import language.GuiLanguageTools;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import panel.PanelGlobalData;
import panel.PanelIpAbtSrv;
import panel.PanelResIp;

import server.ClusterHostManager;
import server.StandInConsole;

import standin.BackupCommands;
import standin.ConsoleCommands;
import standin.GlobalCommands;

import struct.StructNewConnection;
import struct.StructResGlobal;
import struct.struct_client_dataset;

import util.RoseObject;

import view.ViewFocusDetail;

/**
 * Modifying the global of node1's job oradb (its other side is node2's job web) from the Job menu:
 * a used arbitration server without an address is refused; then data replication with a rule,
 * target lock and difference verify, the other group active by default and the arbitration
 * addresses reach both agents and the main window; opened again, a changed rule and lock are
 * modified on both.
 */
public class DlgModifyGlobalTest {
	/**
	 * The identifier used to find the dataset and connection on each agent, which is also expected
	 * as the global connection's name.
	 */
	private static final String GUID = "6a6a6a6a00000000000000000000000a";
	private static StandInConsole console;
	private static GuiMain main;

	@BeforeClass
	public static void start() throws Exception {
		// One console, logged on to all agents, and one main window serve the whole class and are
		// torn down after it.
		console = new StandInConsole().logOnAll(true);
		SwingUtilities.invokeAndWait(() -> main = new GuiMain());
	}

	@AfterClass
	public static void stop() throws Exception {
		SwingUtilities.invokeAndWait(() -> main.dispose());
		console.stop();
	}

	private static DlgModifyGlobal open() throws Exception {
		main.setSelection(console.servers, "oradb");
		return shown(DlgModifyGlobal.class, main::showModifyGlobal);
	}

	private static void ok(DlgModifyGlobal dlg) throws Exception {
		SwingUtilities.invokeAndWait(button(dlg, "BTN_OK")::doClick);
		// Polls up to 100 times at 100 ms, about ten seconds, because the dialog may close after
		// doClick returns. A dialog still displayable after that fails the test.
		for (int i = 0; i < 100 && dlg.isDisplayable(); i++) {
			Thread.sleep(100);
		}
		assertFalse("the dialog stays open", dlg.isDisplayable());
	}

	/**
	 * Agent index 0 holds node1's jobs and index 1 holds node2's. Each lookup returns null when
	 * nothing matches, so a missing item shows up as a NullPointerException in the caller.
	 */
	private static StructResGlobal jobGlobal(int agent, String job) {
		for (struct.struct_app_service_object one : console.agents.get(agent).part(ConsoleCommands.State.class).jobs) {
			if (one.isThis(job)) {
				return one.getGlobal();
			}
		}
		return null;
	}

	private static struct_client_dataset dataset(int agent) {
		for (struct_client_dataset ds : console.agents.get(agent).part(BackupCommands.State.class).datasets) {
			if (ds.isThis(GUID)) {
				return ds;
			}
		}
		return null;
	}

	private static StructNewConnection connection(int agent) {
		for (StructNewConnection conn : console.agents.get(agent).part(BackupCommands.State.class).connections) {
			if (conn.getConnectionName().equals(GUID)) {
				return conn;
			}
		}
		return null;
	}

	@Test
	public void changesOfDataPolicyAndArbitrationReachBothAgentsAndTheMainWindow() throws Exception {
		DlgModifyGlobal dlg = open();
		PanelIpAbtSrv abtSrv = find(dlg, PanelIpAbtSrv.class).get(0);
		SwingUtilities.invokeAndWait(() -> find(abtSrv, JCheckBox.class).get(0).setSelected(true));
		// Ticking the arbitration server with empty fields must give the invalid-address message
		// on OK. The job's modify sign stays 0, showing that nothing was sent.
		assertEquals(GuiLanguageTools.getResource("MSG_ABT_SRV_IP_INVALID"), errorOf(button(dlg, "BTN_OK")::doClick));
		assertEquals(0, jobGlobal(0, "oradb").getModifySign());

		SwingUtilities.invokeAndWait(() -> {
			List<RTextField2> fields = find(abtSrv, RTextField2.class);
			fields.get(0).setText("192.168.10.200");
			fields.get(1).setText("3260");
			PanelResIp arbIp = find(dlg, PanelResIp.class).get(0);
			find(arbIp, RTextField2.class).get(0).setText("192.168.10.254");
			button(arbIp, "BTN_ADD").doClick();
			// The first data option is clicked so its action listeners run. The other options are
			// only set, which changes their state without firing action events.
			find(dlg, JRadioButton.class).get(1).doClick();
			PanelGlobalData data = find(dlg, PanelGlobalData.class).get(0);
			List<JCheckBox> options = find(data, JCheckBox.class);
			options.get(0).doClick();
			options.get(1).setSelected(true);
			options.get(2).setSelected(true);
			options.get(4).setSelected(true);
			button(data, "BTN_ADD").doClick();
			JTable rules = find(data, JTable.class).get(0);
			// An open cell editor would write its own value back when it stops, so any edit
			// started by BTN_ADD is ended before the rule path is set.
			if (rules.isEditing()) {
				rules.getCellEditor().stopCellEditing();
			}
			rules.setValueAt("/data/oradb", 0, 0);
		});
		ok(dlg);

		// node1 replicates to node2 and back, each with its dataset, connection group and verify
		String[] targets = { "NODE2HOSTID00002", "NODE1HOSTID00001" };
		for (int i = 0; i < 2; i++) {
			assertEquals("/data/oradb", dataset(i).getDRVector().get(0).getPath());
			StructNewConnection conn = connection(i);
			assertTrue(conn.isUseTargetLock());
			assertEquals(targets[i], conn.getHostNodeList().getHostNodes().get(0).getTargetHostIdIn());
			GlobalCommands.State state = console.agents.get(i).part(GlobalCommands.State.class);
			assertTrue(state.diffVerify.get(conn.getConnectionID()).isUsed());
			assertEquals(GUID, state.globalCnns.get(0).getName());
		}
		StructResGlobal local = jobGlobal(0, "oradb");
		StructResGlobal other = jobGlobal(1, "web");
		for (StructResGlobal global : Arrays.asList(local, other)) {
			assertTrue(global.hasRepConn());
			assertTrue(global.isSwitchVerify());
			// The first save sets the modify sign to 1 on both sides, and the second save raises
			// web's sign to 2.
			assertEquals(1, global.getModifySign());
			assertEquals("192.168.10.200", global.getAbtSrvIp().getIpString());
			assertEquals(3260, global.getAbtSrvPort());
			assertEquals("192.168.10.254", global.getArbitralIp().getActiveIpString(0));
		}
		// Only node1's job had the other group chosen as default active, so its flag is false
		// while node2's flag is true.
		assertFalse(local.isDefActive());
		assertTrue(other.isDefActive());

		// the main window reads the job list again and shows the global with its connection
		for (int i = 0; i < 100 && !console.servers.get(0).get_model().queryGlobal(local.getGuid()).getGlobal().getGlobal().hasRepConn(); i++) {
			Thread.sleep(100);
		}
		// The loop above waits up to ten seconds for the first server's model to report the
		// replication connection. Only then is the detail view shown for a job object naming oradb
		// on the first cluster.
		RoseObject job = new RoseObject();
		job.tag_s = "oradb";
		job.tag_o = ClusterHostManager.getClusters().get(0);
		SwingUtilities.invokeAndWait(() -> ViewFocusDetail.getInstance().showFocus(0, job));
		JTable detail = find(ViewFocusDetail.getInstance(), JTable.class).get(0);
		// Each row is joined as "label: value", so the assertions match whole rows and a failure
		// message lists every row.
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < detail.getRowCount(); i++) {
			rows.add(detail.getValueAt(i, 0) + ": " + detail.getValueAt(i, 1));
		}
		assertTrue(rows.toString(), rows.contains("Global job: oradb-dr"));
		assertTrue(rows.toString(), rows.contains("Data replicated: Yes"));
		assertTrue(rows.toString(), rows.contains("Use an IP arbitration server: 192.168.10.200:3260"));
		assertTrue(rows.toString(), rows.contains("Global connection: Connected (source node1)"));

		// opened again, the dataset and connection are modified, not made again
		DlgModifyGlobal again = open();
		SwingUtilities.invokeAndWait(() -> {
			PanelGlobalData data = find(again, PanelGlobalData.class).get(0);
			// isDataModify being true shows that the reopened dialog starts from the saved data,
			// so saving updates it rather than creating it again.
			assertTrue(data.isDataModify());
			find(data, JCheckBox.class).get(1).setSelected(false);
			JTable rules = find(data, JTable.class).get(0);
			assertEquals("/data/oradb", rules.getValueAt(0, 0));
			rules.setValueAt("/data/oradb2", 0, 0);
		});
		ok(again);
		for (int i = 0; i < 2; i++) {
			// There are still two connections per agent after the second save, so the existing
			// connection was changed in place.
			assertEquals(2, console.agents.get(i).part(BackupCommands.State.class).connections.size());
			assertEquals("/data/oradb2", dataset(i).getDRVector().get(0).getPath());
			assertFalse(connection(i).isUseTargetLock());
		}
		assertEquals(2, jobGlobal(1, "web").getModifySign());
	}
}
