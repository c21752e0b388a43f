package rose.res.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static rose.res.ResClusterStandIn.button;
import static rose.res.ResClusterStandIn.waitUntil;
import static rose.res.ResStandIn.errorOf;
import static rose.res.ResStandIn.find;
import static rose.res.ResStandIn.onEdt;
import static rose.res.ResStandIn.shown;

import com.rose.swing.RTextField2;

import gui.GuiCenter;
import gui.GuiMain;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.JTree;

import language.GuiLanguageTools;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import rose.base.ResHost;
import rose.res.ResStandIn;
import rose.res.dialog.ResDlgAddProcess;
import rose.res.dialog.ResDlgDiskGroupProperty;
import rose.res.dialog.ResDlgEditorScript;
import rose.res.dialog.ResDlgIPResource;
import rose.res.dialog.ResDlgNicGroupProperty;
import rose.res.dialog.ResDlgProcessResource;
import rose.res.dialog.ResDlgUserDefineResource;
import rose.res.dialog.ResDlgVolumeResource;
import rose.res.panel.ResPanelBasicDiskGroup;
import rose.res.panel.ResPanelResourceDepend;
import rose.res.struct.StructNicGroup;
import rose.res.struct.StructResBase;
import rose.res.resLanguage.ResLanguage;
import rose.res.struct.StructResAliasData;
import rose.res.struct.StructResBaseInfo;
import rose.res.struct.StructResSysCmd;
import rose.res.struct.StructResUserDefData;
import rose.res.struct.StructResourceConfig;
import rose.res.struct.StructRsbGUID;
import rose.res.sys.ResSys;
import rose.res.util.ResObject;
import rose.res.wizard.diskGroup.ResDlgDiskGroupWizard;
import rose.res.wizard.nicGroup.ResDlgNicGroupWizard;

import server.ClusterHostManager;
import server.IOServer;
import server.IOServerManager;
import server.StandInConsole;

import standin.Agent;
import standin.AgentStandIn;
import standin.ResCommands;
import standin.ResDiskCommands;

import util.RoseObject;

import view.ViewFocusDetail;

/**
 * The resource module in the console, from the program start against two Windows agents of the
 * stand-in: the detail pane's trees of a job's resources and of a server's NIC and disk groups,
 * and their right-click menus, which open the resource dialogs and wizards.
 */
public class ResDetailPopMenuTest {
	private static final AgentStandIn[] standIns = { new AgentStandIn(), new AgentStandIn() };
	private static List<Agent> agents;
	/**
	 * Written by StandInConsole.settings in the setup and handed back to StandInConsole.stop in
	 * the teardown.
	 */
	private static File settings;

	@BeforeClass
	public static void start() throws Exception {
		agents = AgentStandIn.loadAgents("stubs/agents.conf");
		// The os type is set before StandInConsole.settings and the program's start, so both of
		// them see it.
		for (Agent agent : agents) {
			agent.osType = 0;
		}
		settings = StandInConsole.settings(agents, standIns);
		// the program's start, which is in the unnamed package
		Class.forName("ControlCenter").getMethod("main", String[].class).invoke(null, (Object) new String[0]);
		// Polls rather than assuming that main has built and shown the window by the time it
		// returns; teardown and every view lookup go through GuiMain.instance().
		waitUntil(() -> GuiMain.instance() != null && GuiMain.instance().isShowing());
		// Each server gets its own wait. The cast assumes each server's resource cache is a
		// ResourceCacheImpl.
		for (IOServer srv : IOServerManager.getInstance().getServerList()) {
			// the resource cache is filled last
			waitUntil(() -> ((ResourceCacheImpl) srv.getResIOSrv().getResourceCache()).getNicList() != null);
		}
	}

	@AfterClass
	public static void stop() throws Exception {
		onEdt(() -> GuiMain.instance().dispose());
		StandInConsole.stop(settings, standIns);
	}

	/**
	 * Looked up again on each call, so it always returns the first JTree the detail view holds at
	 * that moment.
	 */
	private static JTree tree() {
		return find(ViewFocusDetail.getInstance(), JTree.class).get(0);
	}

	/**
	 * The row of the detail tree whose text starts so, once it shows.
	 */
	private static int row(String text) throws Exception {
		// A one-element array lets the lambda on the event thread hand the row back; it stays -1
		// until a row matches. With 100 tries and 50 ms sleeps, this waits about 5 seconds at
		// most.
		int[] row = { -1 };
		for (int i = 0; i < 100 && row[0] < 0; i++) {
			// Each try notifies a focus change first, so the detail view rebuilds from the current
			// selection. The loop has no break, so the last matching row wins. Matching is by
			// prefix, so "IP#1" finds the row "IP#1  [Offline; 192.168.10.120...".
			onEdt(() -> {
				GuiCenter.notifyViewFocusChanged();
				for (int r = 0; r < tree().getRowCount(); r++) {
					if (tree().getPathForRow(r).getLastPathComponent().toString().startsWith(text)) {
						row[0] = r;
					}
				}
			});
			// Sleeps only while nothing has matched. Once a row is found, the loop condition ends
			// the wait without a pause.
			Thread.sleep(row[0] < 0 ? 50 : 0);
		}
		assertTrue("no row " + text, row[0] >= 0);
		return row[0];
	}

	/**
	 * Right-clicks the row of the detail tree and gives the menu that opens.
	 */
	private static JPopupMenu rightClick(String text) throws Exception {
		// Waits for the row first, so its bounds exist before the press is dispatched.
		int row = row(text);
		onEdt(() -> {
			Rectangle r = tree().getRowBounds(row);
			// A right-button press with the popup-trigger flag set, placed 5 pixels inside the
			// row's top-left corner so that it lands on that row.
			tree().dispatchEvent(new MouseEvent(tree(), MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
					InputEvent.BUTTON3_DOWN_MASK, r.x + 5, r.y + 5, 1, true, MouseEvent.BUTTON3));
		});
		// Scans every window for a popup menu that is showing. Returns null if none shows.
		for (Window w : Window.getWindows()) {
			for (JPopupMenu menu : find(w, JPopupMenu.class)) {
				if (menu.isShowing()) {
					return menu;
				}
			}
		}
		return null;
	}

	/**
	 * The item of the menu or its submenus with the text of the key.
	 */
	private static JMenuItem item(Container menu, String key) {
		// The items of a JMenu live in its popup, which getMenuComponents returns; for any other
		// container, its plain children are searched.
		for (Component c : menu instanceof JMenu ? ((JMenu) menu).getMenuComponents() : menu.getComponents()) {
			// The key is turned into its localized text, so the match follows the current
			// language. Submenus are searched depth first, and the first match is returned.
			if (c instanceof JMenuItem && ((JMenuItem) c).getText().equals(GuiLanguageTools.getResource(key))) {
				return (JMenuItem) c;
			}
			if (c instanceof JMenu && item((JMenu) c, key) != null) {
				return item((JMenu) c, key);
			}
		}
		return null;
	}

	/**
	 * Picks the item of the key in the menu, and gives the dialog of the type it opens.
	 */
	private static <T extends Window> T open(JPopupMenu menu, String key, Class<T> type) throws Exception {
		JMenuItem item = item(menu, key);
		// The key is the failure message. A disabled item fails the test here instead of silently
		// doing nothing when clicked.
		assertTrue(key, item.isEnabled());
		// The menu is hidden before the click so that it is not left showing over the dialog.
		menu.setVisible(false);
		return shown(type, item::doClick);
	}

	/**
	 * Answers Yes to the question the item asks.
	 */
	private static void confirm(JPopupMenu menu, String key) throws Exception {
		JDialog question = open(menu, key, JDialog.class);
		// The item asks through a dialog holding a JOptionPane. Setting the pane's value to
		// YES_OPTION answers the question just as the Yes button would.
		onEdt(() -> find(question.getContentPane(), JOptionPane.class).get(0).setValue(JOptionPane.YES_OPTION));
	}

	private static void selectJob(String job) throws Exception {
		onEdt(() -> {
			// The views are refreshed first, so the selection acts on current data. The job is
			// identified by a RoseObject with that name whose tag_o is the first cluster.
			GuiCenter.refreshViews();
			RoseObject obj = new RoseObject(job);
			obj.tag_o = ClusterHostManager.getClusters().get(0);
			GuiCenter.select(GuiCenter.FOCUS_JOB, obj);
		});
	}

	private static void selectServer(int index) throws Exception {
		onEdt(() -> {
			// The index is a position in IOServerManager's server list; ClusterHostManager maps
			// that server to the host object the view selects.
			GuiCenter.refreshViews();
			GuiCenter.select(GuiCenter.FOCUS_SERVER,
					ClusterHostManager.getHost(IOServerManager.getInstance().getServerList().get(index)));
		});
	}

	/** The resource group of the seeded job web. */
	private static final String WEB = "5E5E5E5E000000000000000000000002";

	private static List<StructResBase> resources(String group) {
		return agents.get(0).part(ResCommands.State.class).groups.get(group);
	}

	@Test
	public void addsAnIpAProcessAndAVolumeToAJobThroughThePopUp() throws Exception {
		// The combo's first entry is chosen, text fields 1 and 2 take the address and mask, and
		// the tree row then shows the new IP resource offline with that address.
		selectJob("web");
		ResDlgIPResource ip = open(rightClick("web"), "VIEW_POPUP_MI_IP_RESOURCE", ResDlgIPResource.class);
		onEdt(() -> {
			List<RTextField2> f = find(ip.getContentPane(), RTextField2.class);
			find(ip.getContentPane(), JComboBox.class).get(0).setSelectedIndex(0);
			f.get(1).setText("192.168.10.120");
			f.get(2).setText("255.255.255.0");
			button(ip, "BTN_OK").doClick();
		});
		row("IP#1  [Offline; 192.168.10.120");

		// The Process and Volume resources are added from the pop-ups of the new rows, and each
		// one appears in the same job.
		ResDlgProcessResource process = open(rightClick("IP#1"), "VIEW_POPUP_MI_PROCESS_RESOURCE", ResDlgProcessResource.class);
		ResDlgAddProcess add = shown(ResDlgAddProcess.class, button(process, "BTN_ADD")::doClick);
		onEdt(() -> {
			List<RTextField2> a = find(add.getContentPane(), RTextField2.class);
			a.get(0).setText("C:\\web\\httpd.exe");
			add.getRootPane().getDefaultButton().doClick();
		});
		onEdt(button(process, "BTN_OK")::doClick);
		row("Process#1  [Offline; C:\\web\\httpd.exe");

		ResDlgVolumeResource volume = open(rightClick("Process#1"), "VIEW_POPUP_MI_VOLUME_RESOURCE", ResDlgVolumeResource.class);
		JTable partitions = find(volume.getContentPane(), JTable.class).get(0);
		// The partition table fills asynchronously, so the test waits for both rows before it
		// ticks E: and F: in column 1.
		waitUntil(() -> partitions.getRowCount() == 2);
		onEdt(() -> {
			partitions.setValueAt(new ResObject("E:", true), 0, 1);
			partitions.setValueAt(new ResObject("F:", true), 1, 1);
			button(volume, "BTN_OK").doClick();
		});
		row("Volume#1  [Offline; DiskGroup#1");
	}

	@Test
	public void editsAndDeletesAResourceThroughThePopUp() throws Exception {
		selectJob("oradb");
		// The row text includes the old address, so the seeded IP resource is the one whose
		// properties open.
		ResDlgIPResource edit = open(rightClick("IP#1  [Offline; 192.168.10.100"), "VIEW_POPUP_MI_PROPERTY",
				ResDlgIPResource.class);
		onEdt(() -> {
			find(edit.getContentPane(), RTextField2.class).get(1).setText("192.168.10.101");
			button(edit, "BTN_OK").doClick();
		});
		row("IP#1  [Offline; 192.168.10.101");

		// while the application is updated its resources stay as they are
		ResHost host = IOServerManager.getInstance().getServerList().get(0).getResIOSrv();
		StructRsbGUID oradb = StructResourceConfig.parseGUID(ResStandIn.GROUP);
		// Begins an application update on oradb and waits until ResSys reports the group in update
		// state.
		confirm(rightClick("oradb"), "VIEW_POPUP_MI_UPDATE_BEGIN");
		waitUntil(() -> ResSys.isUpdateState(host, oradb));
		// The menu is hidden before Delete is clicked, so the message box that errorOf catches is
		// the only window that opens. While the update runs, Delete is refused with the updating
		// message.
		JPopupMenu menu = rightClick("IP#1");
		menu.setVisible(false);
		assertEquals(ResLanguage.msgbox_application_updatint.toString(), errorOf(item(menu, "VIEW_POPUP_MI_DELETE")::doClick));
		menu = rightClick("oradb");
		menu.setVisible(false);
		// Ends the update and waits until the update state clears, because only then is Delete
		// allowed.
		onEdt(item(menu, "VIEW_POPUP_MI_UPDATE_END")::doClick);
		waitUntil(() -> !ResSys.isUpdateState(host, oradb));

		confirm(rightClick("IP#1"), "VIEW_POPUP_MI_DELETE");
		// Waits on the agent's own list before checking the tree. A single remaining row means
		// only the job itself is left.
		waitUntil(() -> resources(ResStandIn.GROUP).isEmpty());
		row("oradb");
		onEdt(() -> assertEquals(1, tree().getRowCount()));
	}

	/**
	 * A user-defined resource of the template the dialog chose, with its start script written in
	 * the script editor and a dependency ticked, as the agent keeps it and its properties show it
	 * after another job was selected.
	 */
	@Test
	public void addsAUserDefinedResourceFromATemplateAndShowsItInItsProperties() throws Exception {
		// Target is an alias resource added to web straight through ResSys, with result code 0. It
		// gives the dependency table a row to tick.
		ResHost host = IOServerManager.getInstance().getServerList().get(0).getResIOSrv();
		StructResBase target = new StructResBase();
		target.setResourceName("Target");
		target.setResGroupGUID(StructResourceConfig.parseGUID(WEB));
		target.setPrivateData(new StructResAliasData(), (byte) StructResBaseInfo.RES_ALIAS);
		assertEquals(0, ResSys.executeCommand(host, new StructResSysCmd(18, target)).tag_i);
		selectJob("web");
		row("Target");

		ResDlgUserDefineResource dlg = open(rightClick("web"), "VIEW_POPUP_MI_USER_DEFINED_RESOURCE",
				ResDlgUserDefineResource.class);
		// The template combo starts on UserDefineEx.
		assertEquals("UserDefineEx", String.valueOf(find(dlg.getContentPane(), JComboBox.class).get(0).getSelectedItem()));
		ResDlgEditorScript editor = shown(ResDlgEditorScript.class, button(dlg, "BTN_EDITOR_SCRIPT")::doClick);
		onEdt(() -> {
			find(editor.getContentPane(), JTextPane.class).get(0).setText("start app.exe");
			button(editor, "BTN_SAVE").doClick();
		});
		// In the dependency table, column 1 holds the resource name and column 0 the tick. Only
		// the Target row is set to true.
		JTable depend = find(find(dlg.getContentPane(), ResPanelResourceDepend.class).get(0), JTable.class).get(0);
		onEdt(() -> {
			for (int r = 0; r < depend.getRowCount(); r++) {
				depend.setValueAt("Target".equals(depend.getValueAt(r, 1)), r, 0);
			}
			button(dlg, "BTN_OK").doClick();
		});
		row("UserDef#1");
		// The newly added resource is the last one in the agent's list for web. Its script type is
		// 22, its start script ends with a file name made from the job and resource names, and it
		// has one dependency.
		StructResBase kept = resources(WEB).get(resources(WEB).size() - 1);
		StructResUserDefData data = (StructResUserDefData) kept.getPrivateData();
		assertEquals(22, data.getScriptType());
		assertTrue(data.getStartScript(), data.getStartScript().endsWith(" web_UserDef#1_start.bat"));
		assertEquals(1, kept.getDependResIdList().size());

		// Selecting another job and then web again makes the properties dialog load the resource
		// anew instead of reusing what the dialog that added it showed.
		selectJob("oradb");
		row("oradb");
		selectJob("web");
		ResDlgUserDefineResource props = open(rightClick("UserDef#1"), "VIEW_POPUP_MI_PROPERTY",
				ResDlgUserDefineResource.class);
		assertEquals("UserDefineEx", String.valueOf(find(props.getContentPane(), JComboBox.class).get(0).getSelectedItem()));
		JTable read = find(find(props.getContentPane(), ResPanelResourceDepend.class).get(0), JTable.class).get(0);
		// Only Target is ticked, which shows that the dependency survived the round trip.
		for (int r = 0; r < read.getRowCount(); r++) {
			assertEquals("Target".equals(read.getValueAt(r, 1)), read.getValueAt(r, 0));
		}
		ResDlgEditorScript shows = shown(ResDlgEditorScript.class, button(props, "BTN_EDITOR_SCRIPT")::doClick);
		assertEquals("start app.exe", find(shows.getContentPane(), JTextPane.class).get(0).getText());
		// Both windows are closed without OK or Cancel, so nothing is sent to the agent again.
		onEdt(() -> {
			shows.dispose();
			props.dispose();
		});
	}

	@Test
	public void createsANicGroupOnBothServersAndChangesItsNicsInItsProperties() throws Exception {
		selectServer(0);
		// Two Next clicks reach the NIC page; rows 1 and 3 are ticked there.
		ResDlgNicGroupWizard wizard = open(rightClick("NIC Groups"), "VIEW_POPUP_MI_CREATE", ResDlgNicGroupWizard.class);
		onEdt(() -> {
			find(wizard.getContentPane(), RTextField2.class).get(0).setText("backup");
			button(wizard, "BTN_NEXT").doClick();
			button(wizard, "BTN_NEXT").doClick();
			JTable nics = find(wizard.getContentPane(), JTable.class).get(0);
			nics.setValueAt(true, 1, 0);
			nics.setValueAt(true, 3, 0);
			button(wizard, "BTN_FINSHED").doClick();
		});
		// On the second agent the group holds one NIC of id 1 and lists both servers as its nodes.
		StructNicGroup second = nicGroup(1, "backup");
		assertEquals(1, second.getNicIdList()[0]);
		assertEquals(2, second.getNodeList().size());
		onEdt(button(wizard, "BTN_CLOSE")::doClick);

		// The row label lists the group's NICs on the selected server, here eth1.
		ResDlgNicGroupProperty property = open(rightClick("backup  [eth1]"), "VIEW_POPUP_MI_PROPERTY",
				ResDlgNicGroupProperty.class);
		onEdt(() -> {
			// Ticking row 0 adds a second NIC on the first agent only; the second agent keeps its
			// single NIC, and the label becomes "backup  [eth0, eth1]".
			find(property.getContentPane(), JTable.class).get(0).setValueAt(true, 0, 0);
			button(property, "BTN_OK").doClick();
		});
		assertEquals(2, nicGroup(0, "backup").getNicIdList().length);
		assertEquals(1, nicGroup(1, "backup").getNicIdList().length);
		row("backup  [eth0, eth1]");
	}

	private static StructNicGroup nicGroup(int agent, String name) {
		for (StructNicGroup group : agents.get(agent).part(ResCommands.State.class).nicGroups) {
			if (group.getNicGroupName().equals(name)) {
				return group;
			}
		}
		return null;
	}

	@Test
	public void createsADiskGroupAndShowsItsProperties() throws Exception {
		selectServer(0);
		ResDlgDiskGroupWizard wizard = open(rightClick("Disk Groups"), "VIEW_POPUP_MI_CREATE", ResDlgDiskGroupWizard.class);
		onEdt(() -> {
			find(wizard.getContentPane(), RTextField2.class).get(0).setText("Shared");
			button(wizard, "BTN_NEXT").doClick();
			button(wizard, "BTN_NEXT").doClick();
		});
		onEdt(() -> {
			JTable disks = find(wizard.getContentPane(), JTable.class).get(0);
			// For each of the two table rows, column 2's combo editor is set to its second entry.
			for (int row = 0; row < 2; row++) {
				// the second disk of each server, which no group holds
				disks.editCellAt(row, 2);
				((JComboBox<?>) disks.getEditorComponent()).setSelectedIndex(1);
			}
			button(wizard, "BTN_FINSHED").doClick();
		});
		// Waits until the second agent holds two groups, the seeded one and Shared.
		waitUntil(() -> agents.get(1).part(ResDiskCommands.State.class).groups.size() == 2);
		onEdt(button(wizard, "BTN_CLOSE")::doClick);

		ResDlgDiskGroupProperty property = open(rightClick("Shared"), "VIEW_POPUP_MI_PROPERTY", ResDlgDiskGroupProperty.class);
		// The first text field of the properties dialog holds the group's name.
		assertEquals("Shared", find(property.getContentPane(), JTextField.class).get(0).getText());
		onEdt(() -> {
			find(property.getContentPane(), ResPanelBasicDiskGroup.class).get(0).setCheckTimeout(60);
			button(property, "BTN_OK").doClick();
		});
		// once the console took the agent's broadcast, Properties opened again shows the new interval
		ResHost host = IOServerManager.getInstance().getServerList().get(0).getResIOSrv();
		// The console learns the new interval through the agent's broadcast, so the test waits for
		// its own disk group list to show 60 before it opens Properties again.
		waitUntil(() -> ResSys.getDiskGroupList(host).getDiskGroupList().stream().anyMatch(g -> g.getChkTimeOut() == 60));
		ResDlgDiskGroupProperty again = open(rightClick("Shared"), "VIEW_POPUP_MI_PROPERTY", ResDlgDiskGroupProperty.class);
		assertEquals(60, find(again.getContentPane(), ResPanelBasicDiskGroup.class).get(0).getCheckTimeout());
		onEdt(button(again, "BTN_CANCEL")::doClick);
	}

	/**
	 * With the second agent offline a resource may be forced online, as only one host is; a NIC
	 * group on both agents may not be changed or deleted.
	 */
	@Test
	public void thePopUpOfAnOfflineAgentsClusterEnablesWhatOneHostMayDo() throws Exception {
		// Probe is an alias in web, and pair is a NIC group on both servers with NIC 0. Each is
		// added straight through ResSys with result code 0 before the second agent goes offline.
		ResHost host = IOServerManager.getInstance().getServerList().get(0).getResIOSrv();
		IOServer node2 = IOServerManager.getInstance().getServerList().get(1);
		StructRsbGUID web = new StructRsbGUID();
		web.setGuidString("5E5E5E5E000000000000000000000002");
		StructResBase probe = new StructResBase();
		probe.setResourceName("Probe");
		probe.setResGroupGUID(web);
		probe.setPrivateData(new StructResAliasData(), (byte) StructResBaseInfo.RES_ALIAS);
		assertEquals(0, ResSys.executeCommand(host, new StructResSysCmd(18, probe)).tag_i);
		StructNicGroup pair = new StructNicGroup();
		pair.setGroupId(ResSys.generateGUID());
		pair.setNicGroupName("pair");
		pair.setNicIdList(new byte[] { 0 });
		pair.setNodeList(new Vector<StructRsbGUID>(Arrays.asList(host.getServerGUID(), node2.getResIOSrv().getServerGUID())));
		assertEquals(0, ResSys.executeCommand(host, new StructResSysCmd(4, pair)).tag_i);

		standIns[1].stop();
		try {
			waitUntil(() -> !node2.is_online());
			selectJob("web");
			JPopupMenu menu = rightClick("Probe");
			// The flags follow the key order: Property, Delete and Online are enabled; Offline and
			// Detach are disabled; Force Online is enabled.
			assertEquals("[true, true, true, false, false, true]", enabled(menu, "VIEW_POPUP_MI_PROPERTY", "VIEW_POPUP_MI_DELETE",
					"VIEW_POPUP_MI_ONLINE", "VIEW_POPUP_MI_OFFLINE", "VIEW_POPUP_MI_DETACH", "VIEW_POPUP_MI_FORCE_ONLINE"));
			confirm(menu, "VIEW_POPUP_MI_ONLINE");
			row("Probe  [Online");
			// Once Probe is online, the flags flip: only Property, Offline and Detach stay
			// enabled.
			assertEquals("[true, false, false, true, true, false]", enabled(rightClick("Probe"), "VIEW_POPUP_MI_PROPERTY",
					"VIEW_POPUP_MI_DELETE", "VIEW_POPUP_MI_ONLINE", "VIEW_POPUP_MI_OFFLINE", "VIEW_POPUP_MI_DETACH",
					"VIEW_POPUP_MI_FORCE_ONLINE"));

			selectServer(0);
			// With one of its two servers offline, pair's Property and Delete are disabled, while
			// public's Property stays enabled.
			assertEquals("[false, false]", enabled(rightClick("pair"), "VIEW_POPUP_MI_PROPERTY", "VIEW_POPUP_MI_DELETE"));
			assertEquals("[true]", enabled(rightClick("public"), "VIEW_POPUP_MI_PROPERTY"));
		} finally {
			// Runs even when an assertion fails, so the second agent is served again and
			// reconnected, with code 0, for the tests that follow.
			standIns[1].serve(agents.get(1));
			assertEquals(0, node2.connect());
		}
	}

	private static String enabled(JPopupMenu menu, String... keys) throws Exception {
		// Collects the enabled flags in key order, then hides the menu on the event thread. The
		// result is the list's string form, for example "[true, false]".
		List<Boolean> list = new Vector<Boolean>();
		for (String key : keys) {
			list.add(item(menu, key).isEnabled());
		}
		onEdt(() -> menu.setVisible(false));
		return list.toString();
	}
}
