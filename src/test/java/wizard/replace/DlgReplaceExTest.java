package wizard.replace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static server.StandInConsole.button;
import static server.StandInConsole.errorOf;
import static server.StandInConsole.find;
import static server.StandInConsole.shown;

import com.rose.wizard.DlgWizardExtend;

import gui.GuiConfig;
import gui.GuiMain;

import java.io.File;
import java.net.ServerSocket;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import language.GuiLanguageTools;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import server.IOServer;
import server.IOServerManager;

import struct.param.param_gui_server_config;

import util.RoseObject;

import wizard.config.ex.PanelSetLicense;
import wizard.replace.ex.DlgReplaceEx;
import wizard.replace.ex.PanelSetServer;

/**
 * The replace wizard from the Job menu for oradb, which runs on node1: the welcome page lists it
 * as movable, node3 is offered to replace node2, and the unlicensed node3 stops the wizard on the
 * licence page. A server is also found by its agent's address: a new one is installed, kept in the
 * settings and logged on to as the operator types; a known one is taken as it is; one of another
 * platform, or no agent there, is told.
 */
public class DlgReplaceExTest {
	/**
	 * agents.servers.get(2) is node3 and agents.agents.get(3) and get(4) are node4 and node5, in
	 * seed order.
	 */
	private static ReplaceAgents agents;
	private static File config;

	@BeforeClass
	public static void start() throws Exception {
		config = File.createTempFile("console", ".conf");
		// Only the unique path is kept; deleting the file means the console starts with no
		// settings there.
		config.delete();
		System.setProperty(GuiConfig.CONFIG_PROPERTY, config.getPath());
		agents = new ReplaceAgents();
	}

	@AfterClass
	public static void stop() {
		agents.stop();
		config.delete();
	}

	private static int step(DlgWizardExtend dlg) throws Exception {
		int[] index = new int[1];
		// The step index is read on the event thread and passed out through a one-element array.
		SwingUtilities.invokeAndWait(() -> index[0] = dlg.getCurrentStepIndex());
		return index[0];
	}

	@Test
	public void theUnlicensedReplacingServerStopsTheWizardAtTheLicence() throws Exception {
		GuiMain[] main = new GuiMain[1];
		SwingUtilities.invokeAndWait(() -> main[0] = new GuiMain());
		main[0].setSelection(agents.servers, "oradb");
		DlgReplaceEx dlg = shown(DlgReplaceEx.class, main[0]::showReplaceServer);
		JTable jobs = find(dlg, JTable.class).get(0);
		assertEquals(1, jobs.getRowCount());
		assertEquals("oradb", jobs.getValueAt(0, 0));
		assertEquals(GuiLanguageTools.getResource("TXT_REPLACE_JOB_MOVABLE"), jobs.getValueAt(0, 1));
		JButton btnNext = button(dlg, "BTN_NEXT");
		assertTrue(btnNext.isEnabled());

		SwingUtilities.invokeAndWait(btnNext::doClick);
		JComboBox<?> servers = find(find(dlg, PanelSetServer.class).get(0), JComboBox.class).get(0);
		// The only server offered is node3, the one entry other than node1 (running oradb) and
		// node2 (being replaced) that the console knows.
		assertEquals(1, servers.getItemCount());
		assertSame(agents.servers.get(2), servers.getItemAt(0));

		SwingUtilities.invokeAndWait(btnNext::doClick);
		assertTrue(dlg.getStepPanel(step(dlg)) instanceof PanelSetLicense);
		// errorOf clicks Next and returns the error shown; it names node3, and the wizard stays on
		// the licence page.
		assertTrue(errorOf(btnNext::doClick).startsWith("node3 "));
		assertTrue(dlg.getStepPanel(step(dlg)) instanceof PanelSetLicense);

		SwingUtilities.invokeAndWait(button(dlg, "BTN_CANCEL")::doClick);
		assertFalse(dlg.isDisplayable());
		SwingUtilities.invokeAndWait(main[0]::dispose);
	}

	@Test
	public void aServerIsFoundByTheAddressOfItsAgent() throws Exception {
		IOServer act = agents.servers.get(0);
		DlgReplace[] dlg = new DlgReplace[1];
		SwingUtilities.invokeAndWait(() -> dlg[0] = new DlgReplace(null, act, 1));
		StepReplaceServer step = new StepReplaceServer(1, dlg[0]);
		step.initialize(new RoseObject(act, 1));

		// node4 is not known to the console, so connecting to its port adds it to the server
		// manager and to the settings.
		step.doConnect("127.0.0.1", agents.agents.get(3).port);
		IOServer found = step.getReplaceServer();
		assertEquals("NODE4HOSTID00004", found.get_host_id());
		assertTrue(IOServerManager.getInstance().getServerList().contains(found));
		GuiConfig.reload();
		boolean kept = false;
		for (param_gui_server_config cfg : GuiConfig.getServerList()) {
			// The server counts as kept if any saved entry carries node4's port.
			kept |= cfg.getServerPort() == agents.agents.get(3).port;
		}
		assertTrue("not kept in the settings", kept);
		assertFalse(found.get_logon_model().is_logon());

		// As found is not logged on yet, checking the step's result opens a logon dialog.
		JDialog logon = shown(JDialog.class, step::checkWorkResult);
		SwingUtilities.invokeAndWait(() -> {
			find(logon, JTextField.class).get(0).setText("admin");
			find(logon, JPasswordField.class).get(0).setText("admin");
			button(logon, "BTN_OK").doClick();
		});
		// Logon completes in the background; polled for up to 5 s.
		for (int i = 0; i < 50 && !found.get_logon_model().is_logon(); i++) {
			Thread.sleep(100);
		}
		assertTrue(found.get_logon_model().is_logon());
		// Once logged on, the settings keep the user it logged on with.
		String user = null;
		// The settings are reread up to 50 times, 100 ms apart, until node4's entry holds the user
		// name.
		for (int i = 0; i < 50 && !"admin".equals(user); i++) {
			Thread.sleep(100);
			GuiConfig.reload();
			for (param_gui_server_config cfg : GuiConfig.getServerList()) {
				if (cfg.getServerPort() == agents.agents.get(3).port) {
					user = cfg.getUserName();
				}
			}
		}
		assertEquals("admin", user);
		found.destroy();

		StepReplaceServer other = new StepReplaceServer(1, dlg[0]);
		other.initialize(new RoseObject(act, 1));
		other.doConnect("127.0.0.1", agents.agents.get(2).port);
		// A server the console already knows is returned as the same IOServer instance, not a new
		// one.
		assertSame(agents.servers.get(2), other.getReplaceServer());

		// A server of another platform is refused, not taken.
		StepReplaceServer windows = new StepReplaceServer(1, dlg[0]);
		windows.initialize(new RoseObject(act, 1));
		// node5 is seeded with a different OsType from the other agents, so no server is returned.
		windows.doConnect("127.0.0.1", agents.agents.get(4).port);
		assertNull(windows.getReplaceServer());

		int closed;
		// Binding to port 0 takes a free port; the socket closes when the try block ends, so
		// nothing listens there.
		try (ServerSocket ss = new ServerSocket(0)) {
			closed = ss.getLocalPort();
		}
		StepReplaceServer none = new StepReplaceServer(1, dlg[0]);
		none.initialize(new RoseObject(act, 1));
		none.doConnect("127.0.0.1", closed);
		assertNull(none.getReplaceServer());
		SwingUtilities.invokeAndWait(dlg[0]::dispose);
	}
}
