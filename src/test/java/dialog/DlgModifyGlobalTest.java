package dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.rose.swing.RTextField2;

import gui.GuiMain;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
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
import server.IOServer;
import server.IOServerManager;

import standin.Agent;
import standin.AgentStandIn;
import standin.BackupCommands;
import standin.ConsoleCommands;
import standin.GlobalCommands;

import struct.StructNewConnection;
import struct.StructResGlobal;
import struct.param.param_gui_server_config;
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
	private static final String GUID = "6a6a6a6a00000000000000000000000a";
	private static final AgentStandIn standIn = new AgentStandIn();
	private static List<Agent> agents;
	private static final List<IOServer> servers = new Vector<IOServer>();
	private static GuiMain main;
	private static final BlockingQueue<JDialog> shown = new LinkedBlockingQueue<JDialog>();
	private static final AWTEventListener listener = e -> {
		if (e.getID() == ComponentEvent.COMPONENT_SHOWN && e.getSource() instanceof JDialog) {
			shown.add((JDialog) e.getSource());
		}
	};

	@BeforeClass
	public static void start() throws Exception {
		agents = AgentStandIn.loadAgents("stubs/agents.conf");
		for (Agent agent : agents) {
			agent.port = 0;
			standIn.serve(agent);
			param_gui_server_config cfg = new param_gui_server_config(agent.name, null, "127.0.0.1", agent.port);
			cfg.setUserName("admin");
			cfg.setPassword("admin");
			IOServer srv = IOServerManager.getInstance().addServer(cfg);
			assertEquals(0, srv.connect());
			servers.add(srv);
		}
		SwingUtilities.invokeAndWait(() -> main = new GuiMain());
		Toolkit.getDefaultToolkit().addAWTEventListener(listener, AWTEvent.COMPONENT_EVENT_MASK);
	}

	@AfterClass
	public static void stop() throws Exception {
		Toolkit.getDefaultToolkit().removeAWTEventListener(listener);
		SwingUtilities.invokeAndWait(() -> main.dispose());
		for (IOServer srv : servers) {
			srv.destroy();
		}
		standIn.stop();
	}

	private static <T> List<T> find(Container c, Class<T> type) {
		List<T> out = new ArrayList<T>();
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) {
				out.add(type.cast(child));
			}
			if (child instanceof Container) {
				out.addAll(find((Container) child, type));
			}
		}
		return out;
	}

	private static AbstractButton button(Container c, String key) {
		for (AbstractButton b : find(c, AbstractButton.class)) {
			if (GuiLanguageTools.getResource(key).equals(b.getText())) {
				return b;
			}
		}
		return null;
	}

	private static JDialog next() throws InterruptedException {
		JDialog dlg = shown.poll(10, TimeUnit.SECONDS);
		assertNotNull("no dialog shown", dlg);
		return dlg;
	}

	private static DlgModifyGlobal open() throws Exception {
		main.setSelection(servers, "oradb");
		SwingUtilities.invokeLater(main::showModifyGlobal);
		return (DlgModifyGlobal) next();
	}

	private static void ok(DlgModifyGlobal dlg) throws Exception {
		SwingUtilities.invokeAndWait(button(dlg, "BTN_OK")::doClick);
		for (int i = 0; i < 100 && dlg.isDisplayable(); i++) {
			Thread.sleep(100);
		}
		assertFalse("the dialog stays open", dlg.isDisplayable());
	}

	private static StructResGlobal jobGlobal(int agent, String job) {
		for (struct.struct_app_service_object one : agents.get(agent).part(ConsoleCommands.State.class).jobs) {
			if (one.isThis(job)) {
				return one.getGlobal();
			}
		}
		return null;
	}

	private static struct_client_dataset dataset(int agent) {
		for (struct_client_dataset ds : agents.get(agent).part(BackupCommands.State.class).datasets) {
			if (ds.isThis(GUID)) {
				return ds;
			}
		}
		return null;
	}

	private static StructNewConnection connection(int agent) {
		for (StructNewConnection conn : agents.get(agent).part(BackupCommands.State.class).connections) {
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
		SwingUtilities.invokeLater(button(dlg, "BTN_OK")::doClick);
		JDialog msg = next();
		assertEquals(GuiLanguageTools.getResource("MSG_ABT_SRV_IP_INVALID"), find(msg, JOptionPane.class).get(0).getMessage());
		SwingUtilities.invokeAndWait(msg::dispose);
		assertEquals(0, jobGlobal(0, "oradb").getModifySign());

		SwingUtilities.invokeAndWait(() -> {
			List<RTextField2> fields = find(abtSrv, RTextField2.class);
			fields.get(0).setText("192.168.10.200");
			fields.get(1).setText("3260");
			PanelResIp arbIp = find(dlg, PanelResIp.class).get(0);
			find(arbIp, RTextField2.class).get(0).setText("192.168.10.254");
			button(arbIp, "BTN_ADD").doClick();
			find(dlg, JRadioButton.class).get(1).doClick();
			PanelGlobalData data = find(dlg, PanelGlobalData.class).get(0);
			List<JCheckBox> options = find(data, JCheckBox.class);
			options.get(0).doClick();
			options.get(1).setSelected(true);
			options.get(2).setSelected(true);
			options.get(4).setSelected(true);
			button(data, "BTN_ADD").doClick();
			JTable rules = find(data, JTable.class).get(0);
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
			GlobalCommands.State state = agents.get(i).part(GlobalCommands.State.class);
			assertTrue(state.diffVerify.get(conn.getConnectionID()).isUsed());
			assertEquals(GUID, state.globalCnns.get(0).getName());
		}
		StructResGlobal local = jobGlobal(0, "oradb");
		StructResGlobal other = jobGlobal(1, "web");
		for (StructResGlobal global : Arrays.asList(local, other)) {
			assertTrue(global.hasRepConn());
			assertTrue(global.isSwitchVerify());
			assertEquals(1, global.getModifySign());
			assertEquals("192.168.10.200", global.getAbtSrvIp().getIpString());
			assertEquals(3260, global.getAbtSrvPort());
			assertEquals("192.168.10.254", global.getArbitralIp().getActiveIpString(0));
		}
		assertFalse(local.isDefActive());
		assertTrue(other.isDefActive());

		// the main window reads the job list again and shows the global with its connection
		for (int i = 0; i < 100 && !servers.get(0).get_model().queryGlobal(local.getGuid()).getGlobal().getGlobal().hasRepConn(); i++) {
			Thread.sleep(100);
		}
		RoseObject job = new RoseObject();
		job.tag_s = "oradb";
		job.tag_o = ClusterHostManager.getClusters().get(0);
		SwingUtilities.invokeAndWait(() -> ViewFocusDetail.getInstance().showFocus(0, job));
		JTable detail = find(ViewFocusDetail.getInstance(), JTable.class).get(0);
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
			assertTrue(data.isDataModify());
			find(data, JCheckBox.class).get(1).setSelected(false);
			JTable rules = find(data, JTable.class).get(0);
			assertEquals("/data/oradb", rules.getValueAt(0, 0));
			rules.setValueAt("/data/oradb2", 0, 0);
		});
		ok(again);
		for (int i = 0; i < 2; i++) {
			assertEquals(2, agents.get(i).part(BackupCommands.State.class).connections.size());
			assertEquals("/data/oradb2", dataset(i).getDRVector().get(0).getPath());
			assertFalse(connection(i).isUseTargetLock());
		}
		assertEquals(2, jobGlobal(1, "web").getModifySign());
	}
}
