package wizard.backuprestore.ex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.rose.config.ConfigFileInput;
import com.rose.config.ConfigFileOutput;
import com.rose.config.ConfigFileStreamFactory;

import gui.GuiMain;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.ComponentEvent;
import java.io.File;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import language.GuiLanguageTools;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import server.IOServer;
import server.IOServerManager;

import standin.Agent;
import standin.AgentStandIn;

import struct.param.param_gui_server_config;

/**
 * Backing up the stand-in's seed cluster through the main window's menu action and the backup
 * dialog, and reading the file back.
 */
public class BackupTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static final AgentStandIn standIn = new AgentStandIn();
	private static final List<IOServer> servers = new ArrayList<IOServer>();
	private final BlockingQueue<JDialog> shown = new LinkedBlockingQueue<JDialog>();
	private final AWTEventListener listener = e -> {
		if (e.getID() == ComponentEvent.COMPONENT_SHOWN && e.getSource() instanceof JDialog) {
			shown.add((JDialog) e.getSource());
		}
	};
	private GuiMain main;

	@BeforeClass
	public static void startAgents() throws Exception {
		for (Agent agent : AgentStandIn.loadAgents("stubs/agents.conf")) {
			agent.port = 0;
			// Host ids of their own: the servers stay in the manager's list after the test.
			agent.hostId = agent.hostId.replace("NODE", "BKUP");
			standIn.serve(agent);
			param_gui_server_config cfg = new param_gui_server_config(agent.name, agent.hostId, "127.0.0.1", agent.port);
			cfg.setLogonInfo(agent.user, agent.password, (byte) 0);
			IOServer srv = IOServerManager.getInstance().addServer(cfg);
			assertEquals(0, srv.connect());
			servers.add(srv);
		}
	}

	@AfterClass
	public static void stopAgents() {
		for (IOServer srv : servers) {
			srv.destroy();
		}
		standIn.stop();
	}

	@Before
	public void openMainWindow() throws Exception {
		Toolkit.getDefaultToolkit().addAWTEventListener(listener, AWTEvent.COMPONENT_EVENT_MASK);
		SwingUtilities.invokeAndWait(() -> main = new GuiMain());
		main.setSelection(servers, "oradb");
	}

	@After
	public void closeMainWindow() throws Exception {
		Toolkit.getDefaultToolkit().removeAWTEventListener(listener);
		SwingUtilities.invokeAndWait(() -> main.dispose());
	}

	private JDialog nextDialog() throws InterruptedException {
		JDialog dlg = shown.poll(10, TimeUnit.SECONDS);
		assertNotNull("no dialog shown", dlg);
		return dlg;
	}

	private static <T> T find(Container c, Class<T> type, String text) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child) && (text == null || text.equals(((JButton) child).getText()))) {
				return type.cast(child);
			}
			if (child instanceof Container) {
				T found = find((Container) child, type, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Presses OK with that file name, and closes the message the dialog answers with.
	 */
	private String saveAs(JDialog dlg, String path) throws Exception {
		SwingUtilities.invokeAndWait(() -> find(dlg, JTextField.class, null).setText(path));
		JButton ok = find(dlg, JButton.class, GuiLanguageTools.getResource("BTN_LOAD"));
		SwingUtilities.invokeLater(ok::doClick);
		JDialog msg = nextDialog();
		String text = find(msg, JOptionPane.class, null).getMessage().toString();
		SwingUtilities.invokeAndWait(msg::dispose);
		return text;
	}

	@Test
	public void backupOfTheSeedClusterReadsBackTheSame() throws Exception {
		SwingUtilities.invokeLater(main::showBackupDialog);
		JDialog dlg = nextDialog();
		String path = new File(tmp.getRoot(), "cluster").getPath();
		assertEquals(GuiLanguageTools.getResource("MSG_BACKUP_SUCCESS"), saveAs(dlg, path));
		SwingUtilities.invokeAndWait(() -> assertFalse(dlg.isDisplayable()));

		String text = new String(Files.readAllBytes(new File(path + ".conf").toPath()), StandardCharsets.UTF_8);
		BackupUnitObject read = new BackupUnitObject();
		assertEquals(0, ConfigFileStreamFactory.readConfigFileObject(new ConfigFileInput(new StringReader(text)),
				BackupConstants.SECTION_CFG_UNIT, read));
		ClusterConfig cluster = read.getLocalCluster();
		assertEquals("BKUP1HOSTID00001", cluster.getSmallHostId());
		assertEquals("BKUP2HOSTID00002", cluster.getBigHostId());
		assertEquals("oradb", cluster.getJob().getBase().getName());
		// The seed job runs on the big host by default.
		assertEquals("BKUP2HOSTID00002", cluster.getJob().getActiveHostId());
		assertTrue(cluster.getJob().getStrategy().UseConn());
		assertEquals("oradb", cluster.getJob().getDataset().getDatasetName());
		assertEquals("oradb", cluster.getJob().getConnection().getConnectionName());
		assertEquals(1, cluster.getLinks().getGroups().size());
		assertEquals(2, cluster.getHbts().getStructHbts().size());
		assertNull(read.getRemoteCluster());

		StringWriter again = new StringWriter();
		ConfigFileOutput out = new ConfigFileOutput(again);
		ConfigFileStreamFactory.writeConfigFileObject(out, BackupConstants.SECTION_CFG_UNIT, read);
		out.flush();
		assertEquals(text, again.toString());
	}

	@Test
	public void theDialogRefusesAnEmptyNameAndReportsAFileItCannotWrite() throws Exception {
		SwingUtilities.invokeLater(main::showBackupDialog);
		JDialog dlg = nextDialog();
		try {
			assertEquals(GuiLanguageTools.getResource("MSG_NO_PATH"), saveAs(dlg, " "));
			// A plain file as the folder: the folder exists, yet nothing can be written there.
			File target = new File(tmp.newFile("plain"), "cluster.conf");
			assertEquals(GuiLanguageTools.getResource("MSG_BACKUP_FAILED_NO_APP"), saveAs(dlg, target.getPath()));
			assertFalse(target.exists());
			SwingUtilities.invokeAndWait(() -> assertTrue(dlg.isDisplayable()));
		} finally {
			SwingUtilities.invokeAndWait(dlg::dispose);
		}
	}
}
