package wizard.backuprestore.ex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static server.StandInConsole.button;
import static server.StandInConsole.errorOf;
import static server.StandInConsole.find;
import static server.StandInConsole.shown;

import com.rose.config.ConfigFileInput;
import com.rose.config.ConfigFileOutput;
import com.rose.config.ConfigFileStreamFactory;

import gui.GuiMain;

import java.io.File;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JDialog;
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

import server.StandInConsole;

import standin.Agent;

/**
 * Backing up the stand-in's seed cluster through the main window's menu action and the backup
 * dialog, and reading the file back.
 */
public class BackupTest {
	/**
	 * A new folder for each test, deleted after it, so backup files never pile up.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Shared by all tests: the agents start once for the class.
	 */
	private static StandInConsole console;
	private GuiMain main;

	@BeforeClass
	public static void startAgents() throws Exception {
		console = new StandInConsole();
		for (Agent agent : console.agents) {
			// Host ids of their own: the servers stay in the manager's list after the test.
			agent.hostId = agent.hostId.replace("NODE", "BKUP");
			console.logOn(agent, true);
		}
	}

	@AfterClass
	public static void stopAgents() {
		console.stop();
	}

	@Before
	public void openMainWindow() throws Exception {
		// Swing components are built on the event thread.
		SwingUtilities.invokeAndWait(() -> main = new GuiMain());
		// Selects the job oradb on the console's servers, so the dialog backs up its cluster.
		main.setSelection(console.servers, "oradb");
	}

	@After
	public void closeMainWindow() throws Exception {
		SwingUtilities.invokeAndWait(() -> main.dispose());
	}

	/**
	 * Presses OK with that file name, and closes the message the dialog answers with.
	 */
	private String saveAs(JDialog dlg, String path) throws Exception {
		// The dialog's first text field is the file name.
		SwingUtilities.invokeAndWait(() -> find(dlg, JTextField.class).get(0).setText(path));
		return errorOf(button(dlg, "BTN_LOAD")::doClick);
	}

	@Test
	public void backupOfTheSeedClusterReadsBackTheSame() throws Exception {
		JDialog dlg = shown(JDialog.class, main::showBackupDialog);
		String path = new File(tmp.getRoot(), "cluster").getPath();
		assertEquals(GuiLanguageTools.getResource("MSG_BACKUP_SUCCESS"), saveAs(dlg, path));
		// On success the dialog closes itself.
		SwingUtilities.invokeAndWait(() -> assertFalse(dlg.isDisplayable()));

		// The dialog saves under the given name with ".conf" added.
		String text = new String(Files.readAllBytes(new File(path + ".conf").toPath()), StandardCharsets.UTF_8);
		BackupUnitObject read = new BackupUnitObject();
		assertEquals(0, ConfigFileStreamFactory.readConfigFileObject(new ConfigFileInput(new StringReader(text)),
				BackupConstants.SECTION_CFG_UNIT, read));
		ClusterConfig cluster = read.getLocalCluster();
		// The BKUP host ids come from the renaming in startAgents.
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
		// The seeded host GUIDs hold bytes from 0x80 up: each heartbeat's ends are node1 and node2.
		for (struct.StructHbt hbt : cluster.getHbts().getStructHbts()) {
			assertEquals(console.servers.get(0).getGuid(), hbt.getNodes().get(0).getHostGuid());
			assertEquals(console.servers.get(1).getGuid(), hbt.getNodes().get(1).getHostGuid());
		}
		// Only the local cluster was backed up.
		assertNull(read.getRemoteCluster());

		StringWriter again = new StringWriter();
		ConfigFileOutput out = new ConfigFileOutput(again);
		ConfigFileStreamFactory.writeConfigFileObject(out, BackupConstants.SECTION_CFG_UNIT, read);
		out.flush();
		// Writing the read object again must give the same text, character for character. So a
		// round trip neither loses nor reorders anything.
		assertEquals(text, again.toString());
	}

	@Test
	public void theDialogRefusesAnEmptyNameAndReportsAFileItCannotWrite() throws Exception {
		JDialog dlg = shown(JDialog.class, main::showBackupDialog);
		try {
			// A name of blanks counts as empty.
			assertEquals(GuiLanguageTools.getResource("MSG_NO_PATH"), saveAs(dlg, " "));
			// A plain file as the folder: the folder exists, yet nothing can be written there.
			File target = new File(tmp.newFile("plain"), "cluster.conf");
			assertEquals(GuiLanguageTools.getResource("MSG_BACKUP_FAILED_NO_APP"), saveAs(dlg, target.getPath()));
			// A failed save leaves no file behind.
			assertFalse(target.exists());
			// After a failure the dialog stays open for another try.
			SwingUtilities.invokeAndWait(() -> assertTrue(dlg.isDisplayable()));
		} finally {
			// Disposed in finally, so a failed assertion leaves no dialog open for later tests.
			SwingUtilities.invokeAndWait(dlg::dispose);
		}
	}
}
