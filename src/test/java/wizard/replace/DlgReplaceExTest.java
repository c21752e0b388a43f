package wizard.replace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.rose.wizard.DlgWizardExtend;

import gui.GuiConfig;
import gui.GuiMain;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.ComponentEvent;
import java.io.File;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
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
 * settings and logged on to as the operator types; a known one is taken as it is; no agent there
 * is told.
 */
public class DlgReplaceExTest {
	private static ReplaceAgents agents;
	private static File config;
	private static final BlockingQueue<JDialog> shown = new LinkedBlockingQueue<JDialog>();
	private static final AWTEventListener listener = e -> {
		if (e.getID() == ComponentEvent.COMPONENT_SHOWN && e.getSource() instanceof JDialog) {
			shown.add((JDialog) e.getSource());
		}
	};

	@BeforeClass
	public static void start() throws Exception {
		config = File.createTempFile("console", ".conf");
		config.delete();
		System.setProperty(GuiConfig.CONFIG_PROPERTY, config.getPath());
		agents = new ReplaceAgents();
		Toolkit.getDefaultToolkit().addAWTEventListener(listener, AWTEvent.COMPONENT_EVENT_MASK);
	}

	@AfterClass
	public static void stop() {
		Toolkit.getDefaultToolkit().removeAWTEventListener(listener);
		agents.stop();
		config.delete();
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

	private static AbstractButton button(Container c, String text) {
		for (AbstractButton b : find(c, AbstractButton.class)) {
			if (text.equals(b.getText())) {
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

	private static int step(DlgWizardExtend dlg) throws Exception {
		int[] index = new int[1];
		SwingUtilities.invokeAndWait(() -> index[0] = dlg.getCurrentStepIndex());
		return index[0];
	}

	@Test
	public void theUnlicensedReplacingServerStopsTheWizardAtTheLicence() throws Exception {
		GuiMain[] main = new GuiMain[1];
		SwingUtilities.invokeAndWait(() -> main[0] = new GuiMain());
		main[0].setSelection(agents.servers, "oradb");
		SwingUtilities.invokeLater(main[0]::showReplaceServer);
		DlgReplaceEx dlg = (DlgReplaceEx) next();
		JTable jobs = find(dlg, JTable.class).get(0);
		assertEquals(1, jobs.getRowCount());
		assertEquals("oradb", jobs.getValueAt(0, 0));
		assertEquals(GuiLanguageTools.getResource("TXT_REPLACE_JOB_MOVABLE"), jobs.getValueAt(0, 1));
		AbstractButton btnNext = button(dlg, GuiLanguageTools.getResource("BTN_NEXT"));
		assertTrue(btnNext.isEnabled());

		SwingUtilities.invokeAndWait(btnNext::doClick);
		JComboBox<?> servers = find(find(dlg, PanelSetServer.class).get(0), JComboBox.class).get(0);
		assertEquals(1, servers.getItemCount());
		assertSame(agents.servers.get(2), servers.getItemAt(0));

		SwingUtilities.invokeAndWait(btnNext::doClick);
		assertTrue(dlg.getStepPanel(step(dlg)) instanceof PanelSetLicense);
		SwingUtilities.invokeLater(btnNext::doClick);
		JDialog refusal = next();
		assertTrue(find(refusal, JOptionPane.class).get(0).getMessage().toString().startsWith("node3 "));
		SwingUtilities.invokeAndWait(refusal::dispose);
		assertTrue(dlg.getStepPanel(step(dlg)) instanceof PanelSetLicense);

		SwingUtilities.invokeAndWait(button(dlg, GuiLanguageTools.getResource("BTN_CANCEL"))::doClick);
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

		step.doConnect("127.0.0.1", agents.agents.get(3).port);
		IOServer found = step.getReplaceServer();
		assertEquals("NODE4HOSTID00004", found.get_host_id());
		assertTrue(IOServerManager.getInstance().getServerList().contains(found));
		GuiConfig.reload();
		boolean kept = false;
		for (param_gui_server_config cfg : GuiConfig.getServerList()) {
			kept |= cfg.getServerPort() == agents.agents.get(3).port;
		}
		assertTrue("not kept in the settings", kept);
		assertFalse(found.get_logon_model().is_logon());

		SwingUtilities.invokeLater(step::checkWorkResult);
		JDialog logon = next();
		SwingUtilities.invokeAndWait(() -> {
			find(logon, JTextField.class).get(0).setText("admin");
			find(logon, JPasswordField.class).get(0).setText("admin");
			button(logon, "OK").doClick();
		});
		for (int i = 0; i < 50 && !found.get_logon_model().is_logon(); i++) {
			Thread.sleep(100);
		}
		assertTrue(found.get_logon_model().is_logon());
		// Once logged on, the settings keep the user it logged on with.
		String user = null;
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
		assertSame(agents.servers.get(2), other.getReplaceServer());

		int closed;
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
