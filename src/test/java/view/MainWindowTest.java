package view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static server.StandInConsole.find;

import dialog.DlgSetServerAlias;

import gui.GuiCenter;
import gui.GuiConfig;
import gui.GuiMain;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import language.GuiLanguageTools;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import rose.hbt.panel.PanelHbtStatus;

import server.ClusterHostManager;
import server.ClusterHostServer;
import server.IOServer;
import server.IOServerManager;
import server.StandInConsole;

import standin.Agent;
import standin.AgentStandIn;

/**
 * The main window as the program starts it, against two agents of the stand-in: the views show
 * each agent with its NICs, jobs and connections, a selection opens the detail pane and the
 * menus on it, the detail pane's toggle is saved, keys reach the focused dialog, a new alias
 * shows on the heartbeat table, and an agent that stops shows offline.
 */
public class MainWindowTest {
	private static final AgentStandIn[] standIns = { new AgentStandIn(), new AgentStandIn() };
	private static List<Agent> agents;
	private static File settings;
	private static GuiMain main;

	@BeforeClass
	public static void start() throws Exception {
		agents = AgentStandIn.loadAgents("stubs/agents.conf");
		// The settings file written here is read back for DetailDisplay and handed to stop() at
		// the end.
		settings = StandInConsole.settings(agents, standIns);
		GuiConfig.reload();
		IOServerManager.initialize();
		for (IOServer srv : IOServerManager.getInstance().getServerList()) {
			// Polls at most 100 times, 100 ms apart (about 10 s per server), and stops early once
			// a target connection is listed; if none comes the loop just ends and later assertions
			// fail.
			for (int i = 0; i < 100 && srv.get_model().getTargetConnectionList().isEmpty(); i++) {
				Thread.sleep(100);
			}
		}
		// invokeAndWait builds the window on the event thread and returns only once main is set.
		SwingUtilities.invokeAndWait(() -> main = new GuiMain());
	}

	@AfterClass
	public static void stop() throws Exception {
		SwingUtilities.invokeAndWait(() -> main.dispose());
		StandInConsole.stop(settings, standIns);
		GuiConfig.reload();
	}

	private static ViewClusterUnit refreshedUnit() throws Exception {
		// refreshViews completes on the event thread before the units are counted; exactly one
		// unit means both agents fall in the same cluster.
		SwingUtilities.invokeAndWait(GuiCenter::refreshViews);
		assertEquals(1, ViewClusterList.instance().getClusterUnits().size());
		return ViewClusterList.instance().getClusterUnits().get(0);
	}

	private static String nicText(ViewClusterUnit unit, int index) {
		// find collects the components of that class under the unit; index 0 is node1's NIC line
		// and index 1 node2's.
		return find(unit, ViewNicUnitOptimize.class).get(index).getText();
	}

	private static boolean shows(ViewAtomicAppService view, String text) {
		// True when any label under the job view has exactly this text.
		return find(view, JLabel.class).stream().anyMatch(l -> text.equals(l.getText()));
	}

	@Test
	public void theViewsShowEachAgentWithItsNicsJobsAndConnections() throws Exception {
		ViewClusterUnit unit = refreshedUnit();
		List<ClusterHostServer> hosts = unit.getCluster().getHosts();
		assertEquals("node1", hosts.get(0).getServerName());
		assertEquals("node2", hosts.get(1).getServerName());
		assertEquals("NICs: eth0 OK eth1 OK", nicText(unit, 0));
		assertEquals("NICs: eth0 OK eth1 Error", nicText(unit, 1));
		// NIC units that were cleared come back with the next data.
		ViewNicHbtPoolOptimize pool = find(unit, ViewNicHbtPoolOptimize.class).get(0);
		// After the pool is cleared, node1's NIC text must be rebuilt from fresh data by the next
		// refresh.
		SwingUtilities.invokeAndWait(pool::clearNicHbt);
		assertEquals("NICs: eth0 OK eth1 OK", nicText(refreshedUnit(), 0));

		ViewAtomicAppService oradb1 = unit.getAppServicePool(hosts.get(0)).getAppServiceView("oradb");
		ViewAtomicAppService oradb2 = unit.getAppServicePool(hosts.get(1)).getAppServiceView("oradb");
		assertTrue(oradb1.isAppServiceBringIn());
		assertFalse(oradb2.isAppServiceActive());
		assertTrue(unit.getAppServicePool(hosts.get(1)).getAppServiceView("web").isAppServiceBringIn());
		// the active job shows the address of its IP resource, once the agent's resources are read
		for (int i = 0; i < 50 && !shows(oradb1, "192.168.10.100"); i++) {
			Thread.sleep(100);
			refreshedUnit();
		}
		assertTrue(shows(oradb1, "192.168.10.100"));

		List<ViewAtomicConnection> cnnts = find(unit, ViewAtomicConnection.class);
		assertEquals(2, cnnts.size());
		for (ViewAtomicConnection cnnt : cnnts) {
			// Maps each connection to the host it starts from: oradb to node1 (index 0), the other
			// to node2 (index 1).
			int source = cnnt.getConnectionName().equals("oradb") ? 0 : 1;
			assertTrue(cnnt.isActSrvId(hosts.get(source).getClusterSrvId()));
		}
		// The group list's text for its first group must name oradb and node2 with its loopback
		// address, port and Online.
		String brief = ViewGroupList.describe(ViewGroupList.getInstance().getModel().getElementAt(0));
		assertTrue(brief, brief.contains("oradb") && brief.contains("node2 (127.0.0.1:" + agents.get(1).port + ") Online"));
	}

	@Test
	public void selectingAJobShowsItsDetailAndOpensTheMenusOnIt() throws Exception {
		ViewClusterUnit unit = refreshedUnit();
		ClusterHostServer node1 = unit.getCluster().getHosts().get(0);
		// Focusing the oradb view on node1 sets the window's selected job and servers, and fills
		// the detail pane.
		SwingUtilities.invokeAndWait(() -> GuiCenter.setFocusView(unit.getAppServicePool(node1).getAppServiceView("oradb")));
		assertEquals("oradb", main.getSelectedJob());
		assertEquals(unit.getCluster().getIoServers(), main.getSelectedServers());
		JTable detail = find(ViewFocusDetail.getInstance(), JTable.class).get(0);
		assertEquals("node1", detail.getValueAt(0, 0));
		assertEquals("Active Server Active", detail.getValueAt(0, 1));
	}

	@Test
	public void theDetailPaneToggleIsSavedInTheSettingsFile() throws Exception {
		// The first check-box item of the menu at index 3 is the detail-pane toggle, which starts
		// selected.
		JCheckBoxMenuItem item = find(main.getJMenuBar().getMenu(3).getPopupMenu(), JCheckBoxMenuItem.class).get(0);
		assertTrue(item.isSelected());
		// The first click hides the pane and writes DetailDisplay=false; the second shows it
		// again, and the reload proves true was saved, leaving the toggle as found.
		SwingUtilities.invokeAndWait(item::doClick);
		assertFalse(ViewFocusDetail.getInstance().isVisible());
		assertTrue(new String(Files.readAllBytes(settings.toPath()), StandardCharsets.UTF_8).contains("DetailDisplay=false"));
		SwingUtilities.invokeAndWait(item::doClick);
		assertTrue(ViewFocusDetail.getInstance().isVisible());
		GuiConfig.reload();
		assertTrue(GuiConfig.isDetailDisplay());
	}

	@Test
	public void keysReachTheDialogTheyAreTypedIn() throws Exception {
		// A one-element array lets the lambda on the event thread hand the dialog back to the test
		// thread.
		DlgSetServerAlias[] dlg = new DlgSetServerAlias[1];
		SwingUtilities.invokeAndWait(() -> {
			dlg[0] = new DlgSetServerAlias(main);
			dlg[0].init(IOServerManager.getInstance().getServerList().get(0));
			dlg[0].pack();
			JTextField field = find(dlg[0].getContentPane(), JTextField.class).get(0);
			// as the toolkit hands a key typed in the dialog to the listeners registered for keys
			KeyEvent esc = new KeyEvent(field, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ESCAPE,
					KeyEvent.CHAR_UNDEFINED);
			// Passing the event to every listener registered for key events delivers it as the
			// toolkit would, without needing a visible, focused window.
			for (AWTEventListener l : Toolkit.getDefaultToolkit().getAWTEventListeners(AWTEvent.KEY_EVENT_MASK)) {
				l.eventDispatched(esc);
			}
		});
		// Escape cancels the dialog: it is disposed
		assertFalse(dlg[0].isDisplayable());
	}

	@Test
	public void anAgentThatStopsShowsOffline() throws Exception {
		IOServer node2 = IOServerManager.getInstance().getServerList().get(1);
		standIns[1].stop();
		try {
			// Waits up to 5 s for the manager to see node2 go offline.
			for (int i = 0; i < 50 && node2.is_online(); i++) {
				Thread.sleep(100);
			}
			ViewClusterUnit unit = refreshedUnit();
			assertEquals(2, unit.getCluster().getHosts().size());
			String brief = ViewGroupList.describe(unit.getCluster());
			assertTrue(brief, brief.contains("node2 (127.0.0.1:" + agents.get(1).port + ") <font color=red>Offline"));
			List<ViewAtomicConnection> cnnts = find(unit, ViewAtomicConnection.class);
			// Only node1's oradb connection remains once node2 is offline.
			assertEquals(1, cnnts.size());
			assertEquals("oradb", cnnts.get(0).getConnectionName());
		} finally {
			standIns[1].serve(agents.get(1));
			assertEquals(0, node2.connect());
		}
	}

	@Test
	public void aNewAliasShowsOnTheHeartbeatTableAtOnce() throws Exception {
		IOServer node1 = IOServerManager.getInstance().getServerList().get(0);
		JTable hbts = find(find(main.getContentPane(), PanelHbtStatus.class).get(0), JTable.class).get(0);
		// node1 is selected first so that the server menu acts on it; the alias item is then found
		// by its text in the current language.
		SwingUtilities.invokeAndWait(() -> GuiCenter.select(GuiCenter.FOCUS_SERVER, ClusterHostManager.getHost(node1)));
		JMenuItem setAlias = find(main.getJMenuBar().getMenu(1).getPopupMenu(), JMenuItem.class).stream()
				.filter(item -> item.getText().equals(GuiLanguageTools.getResource("MENU_SERVER_SET_ALIAS"))).findFirst().get();
		// shown runs the click and returns the dialog of that class once it appears.
		DlgSetServerAlias dlg = StandInConsole.shown(DlgSetServerAlias.class, setAlias::doClick);
		try {
			SwingUtilities.invokeAndWait(() -> {
				find(dlg.getContentPane(), JTextField.class).get(0).setText("db-primary");
				StandInConsole.button(dlg, "BTN_OK").doClick();
			});
			StandInConsole.waitUntil(() -> "db-primary".equals(hbts.getValueAt(0, 0)));
		} finally {
			agents.get(0).name = "node1";
			node1.get_model().load();
		}
	}
}
