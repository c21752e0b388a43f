package rose.res.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static rose.res.ResStandIn.errorOf;
import static rose.res.ResStandIn.find;
import static rose.res.ResStandIn.onEdt;

import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import rose.res.ResStandInTestBase;
import rose.res.resLanguage.ResLanguage;
import rose.res.struct.StructResBase;
import rose.res.struct.StructResBaseInfo;
import rose.res.struct.StructResSysCmd;
import rose.res.struct.StructResUserDefData;
import rose.res.sys.ResSys;

/**
 * The resource dependency map of the seeded job's group, against the agent stand-in: a
 * dependency changed in the tree's pop-up menu reaches the agent, a loop is refused.
 */
public class ResDlgResourceRelationTest extends ResStandInTestBase {
	private ResDlgResourceRelation dlg;

	@Before
	public void addApps() throws Exception {
		for (String name : Arrays.asList("App1", "App2")) {
			StructResBase res = new StructResBase();
			res.setResourceName(name);
			res.setResGroupGUID(si.group);
			StructResUserDefData data = new StructResUserDefData();
			data.setScriptType((byte) 15);
			data.setStartScript("\"/opt/" + name + "/start.sh\"");
			res.setPrivateData(data, (byte) StructResBaseInfo.RES_USER_DEF);
			// A tag_i of 0 from command 18 is the success result this setup insists on before it
			// continues.
			assertEquals(0, ResSys.executeCommand(si.host, new StructResSysCmd(18, res)).tag_i);
			// Blocks until the agent's list shows the new resource, so the dialog later sees both
			// apps.
			si.waitFor(name, null);
		}
	}

	@After
	public void closeDialog() throws Exception {
		if (dlg != null) {
			// Swing windows are disposed on the event thread.
			onEdt(dlg::dispose);
		}
	}

	private int id(String name) throws Exception {
		// Waits for the named resource and returns the id the agent gave it.
		return si.waitFor(name, null).getResourceId();
	}

	/**
	 * The check item of the other resource in the "Depends On" menu of the resource's node.
	 */
	private JCheckBoxMenuItem dependItem(JTree tree, String res, String other) throws Exception {
		// One-element array, because the lambda run on the event thread cannot assign a local
		// variable.
		JPopupMenu[] popup = new JPopupMenu[1];
		onEdt(() -> {
			for (int row = 0; row < tree.getRowCount(); row++) {
				if (tree.getPathForRow(row).getLastPathComponent().toString().equals(res)) {
					Rectangle r = tree.getRowBounds(row);
					// A right button press 5 pixels inside the row's bounds, marked as a popup
					// trigger, so the tree opens its pop-up menu.
					tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON3_DOWN_MASK,
							r.x + 5, r.y + 5, 1, true, MouseEvent.BUTTON3));
					break;
				}
			}
			// The pop-up may sit in its own window, so every window is searched for a menu that is
			// currently showing.
			for (Window w : Window.getWindows()) {
				for (JPopupMenu p : find(w, JPopupMenu.class)) {
					if (p.isShowing()) {
						popup[0] = p;
					}
				}
			}
		});
		// As the method comment says, the first component of the pop-up is the "Depends On"
		// submenu.
		JMenu menu = (JMenu) popup[0].getComponent(0);
		for (int i = 0; i < menu.getItemCount(); i++) {
			if (menu.getItem(i).getText().equals(other)) {
				return (JCheckBoxMenuItem) menu.getItem(i);
			}
		}
		throw new AssertionError(other + " not in the menu of " + res);
	}

	@Test
	public void changesADependencyAndRefusesALoop() throws Exception {
		onEdt(() -> {
			// The dialog is built and sized on the event thread.
			dlg = new ResDlgResourceRelation(null, si.ext);
			dlg.initialize(si.host, si.group);
			dlg.adjustDlgSize();
		});
		// Shown later on the event thread, so this thread is not held while the dialog is open.
		SwingUtilities.invokeLater(() -> dlg.setVisible(true));
		JTree tree = find(dlg.getContentPane(), JTree.class).get(0);
		JButton ok = null;
		for (JButton b : find(dlg.getContentPane(), JButton.class)) {
			if ("OK".equals(b.getText())) {
				ok = b;
			}
		}
		// Polls at most 100 times 50 ms, about five seconds, for the tree to appear.
		for (int i = 0; i < 100 && !tree.isShowing(); i++) {
			Thread.sleep(50);
		}
		assertEquals(4, tree.getRowCount());
		// OK stays disabled until something in the map changes.
		assertFalse(ok.isEnabled());

		JCheckBoxMenuItem item = dependItem(tree, "App1", "App2");
		assertFalse(item.isSelected());
		onEdt(item::doClick);
		assertTrue(ok.isEnabled());
		// App2 now sits at row 3 with a path of three nodes, one level below App1.
		assertEquals("App2", tree.getPathForRow(3).getLastPathComponent().toString());
		assertEquals(3, tree.getPathForRow(3).getPathCount());

		onEdt(ok::doClick);
		int app2 = id("App2");
		// The saved dependency reaches the agent asynchronously, so the test waits until App1's
		// list holds App2's id.
		si.waitFor("App1", info -> info.getDependResIdList().contains(app2));
		assertFalse(ok.isEnabled());

		// App1 already depends on App2, so ticking App1 under App2 would make a loop.
		JCheckBoxMenuItem loop = dependItem(tree, "App2", "App1");
		assertEquals(ResLanguage.msgbox_res_iterate_depend.toString(), errorOf(loop::doClick));
		// The menu item is fetched again from a freshly opened pop-up, which shows the refused
		// tick was undone.
		assertTrue(dependItem(tree, "App2", "App1").isEnabled());
		assertFalse(dependItem(tree, "App2", "App1").isSelected());
		assertFalse(ok.isEnabled());
		assertTrue(si.waitFor("App2", null).getDependResIdList().isEmpty());
	}
}
