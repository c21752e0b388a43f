package rose.res.dialog;

import static org.junit.Assert.assertEquals;
import static rose.res.ResStandIn.errorOf;
import static rose.res.ResStandIn.find;
import static rose.res.ResStandIn.onEdt;
import static rose.res.ResStandIn.shown;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import language.GuiLanguage;

import rose.base.ResHost;
import rose.res.panel.ResPanelUserDefineResource;
import rose.res.resLanguage.ResLanguage;
import rose.res.struct.StructAgentConfFile;
import rose.res.struct.StructResSysCmd;
import rose.res.struct.StructRsbGUID;
import rose.res.sys.ResSys;
import rose.res.util.ResObject;

import server.IOServer;
import server.IOServerManager;
import server.ResourceManager;

import standin.Agent;
import standin.AgentStandIn;

import struct.param.param_gui_server_config;

/**
 * The start (online) script of an extended user-defined resource, edited from its resource page
 * in the script editor and saved on the agent stand-in, which the console lists as its server.
 */
public class ResDlgEditorScriptTest {
	/**
	 * The path holds the job name oradb and the resource name App that the panel is initialized
	 * with.
	 */
	private static final String PATH = "/usr/local/cluster/bin/oradb_App_start.sh";

	private final AgentStandIn standIn = new AgentStandIn();
	private final ResourceManager ext = new ResourceManager(null);
	private final StructRsbGUID group = new StructRsbGUID();
	private IOServer srv;
	private ResHost host;

	@Before
	public void start() throws Exception {
		GuiLanguage.instance().reinitLanguage();
		Agent agent = AgentStandIn.loadAgents("stubs/agents.conf").get(0);
		agent.port = 0;
		standIn.serve(agent);
		param_gui_server_config cfg = new param_gui_server_config("node1", null, "127.0.0.1", agent.port);
		cfg.setLogonInfo("admin", "admin", (byte) 0);
		srv = IOServerManager.getInstance().addServer(cfg);
		// Connect must return 0 before the resource host is taken from the server.
		assertEquals(0, srv.connect());
		host = srv.getResIOSrv();
		group.setGuidString(rose.res.ResStandIn.GROUP);
	}

	@After
	public void stop() {
		srv.destroy();
		standIn.stop();
	}

	/**
	 * Matches a button by its literal text rather than by a language key, and fails the test if
	 * there is none.
	 */
	private static JButton button(Window w, String text) {
		for (JButton b : find(w, JButton.class)) {
			if (text.equals(b.getText())) {
				return b;
			}
		}
		throw new AssertionError("no button " + text);
	}

	@Test
	public void editsTheStartScriptFindsTextAndSavesItOnTheAgent() throws Exception {
		ResPanelUserDefineResource pnl = new ResPanelUserDefineResource(22, true);
		onEdt(() -> pnl.initialize(host, ext, group, "oradb", "App", -1));
		JButton edit = find(pnl, JButton.class).get(0);
		// invokeLater returns at once, so the test thread goes on to wait for the editor while the
		// click runs on the event thread.
		SwingUtilities.invokeLater(edit::doClick);
		ResDlgEditorScript editor = shown(ResDlgEditorScript.class);
		JTextPane text = find(editor, JTextPane.class).get(0);
		assertEquals("#!/bin/sh\n# Start the application here.\nexit 0\n", text.getText());
		onEdt(() -> text.setText("#!/bin/sh\n/opt/app/bin/app --Start\nexit 0\n"));

		onEdt(() -> {
			JRootPane rp = editor.getRootPane();
			// The Ctrl+F binding is looked up in the root pane's WHEN_IN_FOCUSED_WINDOW map and
			// its action is run directly, so no key event or focus is needed.
			Object key = rp.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
					.get(KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_MASK));
			rp.getActionMap().get(key).actionPerformed(new ActionEvent(rp, ActionEvent.ACTION_PERFORMED, null));
		});
		ResDlgSearch search = shown(ResDlgSearch.class);
		JTextField what = find(search, JTextField.class).get(0);
		JButton next = button(search, "Find Next");
		onEdt(() -> what.setText("START"));
		onEdt(next::doClick);
		// The search ignores case: START finds Start in "--Start". "#!/bin/sh\n" is 10 characters
		// and "/opt/app/bin/app " is 17, so "--" starts at 27 and the selection at 29.
		assertEquals("Start", text.getSelectedText());
		assertEquals(text.getText().indexOf("--Start") + 2, text.getSelectionStart());
		onEdt(() -> what.setText("stop"));
		// A search with no match reports the not-found message.
		assertEquals(ResLanguage.msgbox_find_not_found.toString(), errorOf(next::doClick));
		onEdt(() -> search.setVisible(false));

		onEdt(button(editor, "Save")::doClick);
		ResObject out = ResSys.executeCommand(host, new StructResSysCmd(55, file(PATH)));
		assertEquals(0, out.tag_i);
		// The agent returns the saved text without the editor's final newline.
		assertEquals("#!/bin/sh\n/opt/app/bin/app --Start\nexit 0", ((StructAgentConfFile) out.tag_o).getFile());
	}

	private static StructAgentConfFile file(String path) {
		StructAgentConfFile file = new StructAgentConfFile();
		file.setPath(path);
		return file;
	}
}
