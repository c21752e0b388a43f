/*
 * Exercises the server alias dialog and the server options dialog against one agent, logged on
 * once for the whole class. field reaches private dialog fields by reflection, and errorOf
 * captures the message a dialog shows in response to an action. Results are checked both in the
 * dialogs and in the agent's own state.
 */
package dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static server.StandInConsole.errorOf;
import static server.StandInConsole.find;
import static server.StandInConsole.shown;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import language.GuiLanguageTools;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import panel.PanelSrvOptLicense;

import server.IOServer;
import server.StandInConsole;

import standin.Agent;
import standin.LicenseCommands;

/**
 * The agent dialogs of the Server menu against the agent stand-in: setting an alias, and the host
 * information and licence tabs of the server options.
 */
public class ServerDialogsTest {
	private static StandInConsole console;
	private static Agent agent;
	private static IOServer srv;

	@BeforeClass
	public static void startAgent() throws Exception {
		console = new StandInConsole();
		agent = console.agents.get(0);
		// srv is the console's connection to that agent, and every dialog here is initialised with
		// it.
		srv = console.logOn(agent, true);
	}

	@AfterClass
	public static void stopAgent() {
		console.stop();
	}

	/**
	 * Reads a field declared on the object's own class, so fields inherited from a superclass are
	 * not found. Any reflection failure becomes an IllegalStateException.
	 */
	@SuppressWarnings("unchecked")
	private static <T> T field(Object o, String name) {
		try {
			Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return (T) f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Clicks OK on an alias dialog holding that alias, and gives the message it shows. */
	private String refusedAlias(String alias) throws Exception {
		DlgSetServerAlias dlg = new DlgSetServerAlias(null);
		dlg.init(srv);
		String text = errorOf(() -> {
			((JTextComponent) field(dlg, "tfAlias1")).setText(alias);
			((JButton) field(dlg, "btnOk")).doClick();
		});
		// A refused alias leaves the dialog in its cancelled state.
		assertTrue(dlg.isCancel());
		SwingUtilities.invokeAndWait(dlg::dispose);
		return text;
	}

	private static DlgServerOptions options(IOServer srv) throws Exception {
		DlgServerOptions[] dlg = new DlgServerOptions[1];
		// The dialog is built and initialised on the event thread, and the one-element array
		// carries it out of the lambda.
		SwingUtilities.invokeAndWait(() -> {
			dlg[0] = new DlgServerOptions(null);
			assertTrue(dlg[0].init(srv));
		});
		return dlg[0];
	}

	@Test
	public void okSetsTheAliasOnTheAgentAndTheConsoleShowsIt() throws Exception {
		DlgSetServerAlias dlg = new DlgSetServerAlias(null);
		assertTrue(dlg.init(srv));
		SwingUtilities.invokeAndWait(() -> {
			((JTextComponent) field(dlg, "tfAlias1")).setText(" db-primary ");
			((JButton) field(dlg, "btnOk")).doClick();
		});
		// Leading and trailing spaces are trimmed before the alias reaches the agent and the
		// server name.
		assertFalse(dlg.isCancel());
		assertEquals("db-primary", agent.name);
		assertEquals("db-primary", srv.getServerName());
	}

	@Test
	public void anEmptyOrUnchangedAliasIsRefusedByTheDialogAndNotSent() throws Exception {
		String name = agent.name;
		// A blank alias and an alias equal to the current name each give their own message, and
		// the agent's name stays as it was.
		assertEquals(GuiLanguageTools.getResource("MSG_BOX_HOST_ALIAS_CAN_NOT_BE_EMTPY"), refusedAlias("  "));
		assertEquals(GuiLanguageTools.getResource("MSGBOX_HOST_ALIAS_NOT_CHANGE"), refusedAlias(srv.getServerName()));
		assertEquals(name, agent.name);
	}

	@Test
	public void hostInformationShowsTheAgentsNameAddressesOsAndVersions() throws Exception {
		DlgServerOptions dlg = options(srv);
		Object gen = field(dlg, "pnlGenerate");
		assertEquals(agent.name, ((JTextComponent) field(gen, "tfSrvName")).getText());
		JComboBox<?> ips = field(gen, "cbIPList");
		// The agent reports two addresses, and they are listed in that order.
		assertEquals(2, ips.getItemCount());
		assertEquals("192.168.10.11", ips.getItemAt(0));
		assertEquals("10.0.0.11", ips.getItemAt(1));
		assertEquals("Linux 5.10 x86_64", ((JTextComponent) field(gen, "taOSInfo")).getText());
		assertEquals("5.8.0", ((JTextComponent) field(gen, "tfPkgVer")).getText());
		assertEquals("561.20240105", ((JTextComponent) field(gen, "tfSrvInnerVer")).getText());
		assertEquals("562.20240106", ((JTextComponent) field(gen, "tfDrvInnerVer")).getText());
		assertEquals("3310.20240107", ((JTextComponent) field(gen, "tfHAInnerVer")).getText());
		SwingUtilities.invokeAndWait(dlg::dispose);
	}

	@Test
	public void licenceTabShowsTheAgentUnlicensed() throws Exception {
		DlgServerOptions dlg = options(srv);
		PanelSrvOptLicense lic = field(dlg, "pnlLicense");
		// A new agent has no licence, so the tab shows unauthorised, the agent's host id and an
		// empty expiry date.
		assertFalse(lic.isValidLicense());
		String status = ((JLabel) field(lic, "licStatusDesc")).getText();
		assertTrue(status, status.contains(GuiLanguageTools.getResource("LIC_STATUS_UNAUTHORIZED")));
		assertEquals(agent.hostId, ((JTextComponent) field(lic, "tfHostId")).getText());
		assertEquals("", ((JTextComponent) field(lic, "tfExpireDate")).getText());
		SwingUtilities.invokeAndWait(dlg::dispose);
	}

	/** Sends a key file from the licence tab and gives the message the console then shows. */
	private static String sendKey(PanelSrvOptLicense lic) throws Exception {
		// A temporary key file is written for the chooser, and deleteOnExit removes it when the
		// JVM ends.
		File key = File.createTempFile("srvopt", ".lic");
		key.deleteOnExit();
		Files.write(key.toPath(), "ANY-KEY".getBytes());
		JButton setLicense = field(lic, "btnSelectFile");
		// Clicking the select button shows a dialog holding a file chooser. Approving a file there
		// sends it, and errorOf captures the message that follows.
		JFileChooser chooser = find(shown(JDialog.class, setLicense::doClick), JFileChooser.class).get(0);
		return errorOf(() -> {
			chooser.setSelectedFile(key);
			chooser.approveSelection();
		});
	}

	@Test
	public void aLicenceKeyIsSentAndTheAgentsRefusalShown() throws Exception {
		DlgServerOptions dlg = options(srv);
		PanelSrvOptLicense lic = field(dlg, "pnlLicense");
		String text = sendKey(lic);

		// The agent refuses the key. The message starts with the LOCAL_LOGMSG_77 resource and
		// carries the refusal error number, and the licence stays invalid both on the tab and on
		// the server.
		assertTrue(text, text.startsWith(GuiLanguageTools.getResource("LOCAL_LOGMSG_77")));
		assertTrue(text, text.contains("Error:" + LicenseCommands.ERR_LICENSE_REFUSED));
		assertFalse(lic.isValidLicense());
		assertTrue(srv.queryLicense().isInvalidDate());
		assertFalse(srv.isValidLicense());
		SwingUtilities.invokeAndWait(dlg::dispose);
	}
}
