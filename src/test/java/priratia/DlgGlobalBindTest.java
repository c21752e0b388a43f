package priratia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static server.StandInConsole.button;
import static server.StandInConsole.errorOf;
import static server.StandInConsole.find;
import static server.StandInConsole.shown;

import com.rose.swing.RTextField2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import language.GuiLanguageTools;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import panel.PanelAllSrvsNetTopology_new;

import rose.RLUDButton;

import server.StandInConsole;

import standin.Agent;
import standin.GlobalCommands;
import standin.HbtCommands;

import struct.StructGlobalBindUnit;
import struct.StructRsbGUID;

/**
 * Binding the global of node1/node2 with that of node3/node4 (a copy of the two seeded agents
 * with its own hosts and global): the table lists the groups, the binding dialog takes the second
 * global and a heartbeat on each side, the agents keep the binding and the table shows it; a
 * binding of one global is refused, and unbinding removes it from every agent.
 */
public class DlgGlobalBindTest {
	private static StandInConsole console;

	@BeforeClass
	public static void start() throws Exception {
		// The console is shared by the single test, which unbinds at the end so the agents are
		// left without bindings.
		console = new StandInConsole(StandInConsole.seedCopy(new String[][] { { "node1", "node3" }, { "node2", "node4" },
				{ "NODE1HOSTID00001", "NODE3HOSTID00003" }, { "NODE2HOSTID00002", "NODE4HOSTID00004" }, { "A1A1A1A1", "A3A3A3A3" },
				{ "B1B1B1B1", "B4B4B4B4" }, { ".11\n", ".13\n" }, { ".12\n", ".14\n" }, { "0000000A", "0000000B" },
				{ "oradb-dr", "sales-dr" } })).logOnAll(true);
	}

	@AfterClass
	public static void stop() {
		console.stop();
	}

	private static List<String> rows(JTable table) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < table.getRowCount(); i++) {
			rows.add(table.getValueAt(i, 0) + " | " + table.getValueAt(i, 1) + " | " + table.getValueAt(i, 2) + " | "
					+ table.getValueAt(i, 3));
		}
		return rows;
	}

	private static DlgGlobalBind openBind(GlobalBindManager mgr) throws Exception {
		return shown(DlgGlobalBind.class, button(mgr, "BTN_BIND_GLOBAL")::doClick);
	}

	@Test
	public void twoGlobalsAreBoundKeptByTheAgentsShownAndUnbound() throws Exception {
		StructRsbGUID g1 = console.servers.get(0).get_model().get_ha_job_list().get(0).getGlobal().getGuid();
		GlobalBindManager mgr = new GlobalBindManager(g1);
		// load fills a Swing table, so it runs on the event thread.
		SwingUtilities.invokeAndWait(mgr::load);
		JTable table = find(mgr, JTable.class).get(0);
		assertEquals(0, table.getRowCount());

		// a new binding starts with node1's global; node3's is offered with its two groups
		DlgGlobalBind dlg = openBind(mgr);
		List<JList<?>> lists = new ArrayList<JList<?>>();
		find(dlg, JList.class).forEach(lists::add);
		// The first list starts with this console's global; the second offers the others.
		assertEquals("oradb-dr [ (192.168.10.11),  (192.168.10.12) ]", lists.get(0).getModel().getElementAt(0));
		assertEquals("sales-dr [ (192.168.10.13),  (192.168.10.14) ]", lists.get(1).getModel().getElementAt(0));
		SwingUtilities.invokeAndWait(() -> {
			find(dlg, RTextField2.class).get(0).setText("site-a");
			lists.get(1).setSelectedIndex(0);
			// Button 0 moves the selection of the second list into the binding; button 1, used
			// below, takes a selected global out of it.
			find(dlg, RLUDButton.class).get(0).doClick();
		});
		// There is one topology panel per side, and each panel adds one heartbeat through its own
		// dialog.
		for (PanelAllSrvsNetTopology_new pnl : find(dlg, PanelAllSrvsNetTopology_new.class)) {
			CountDownLatch added = new CountDownLatch(1);
			// actionAdd returns only after its modal dialog closes, so the latch falls only once
			// OK was clicked. invokeLater queues that click instead of running it during the
			// blocked call.
			JDialog hbt = shown(JDialog.class, () -> {
				pnl.actionAdd();
				added.countDown();
			});
			SwingUtilities.invokeLater(button(hbt, "BTN_OK")::doClick);
			assertTrue(added.await(10, TimeUnit.SECONDS));
		}
		SwingUtilities.invokeAndWait(button(dlg, "BTN_OK")::doClick);
		assertTrue(!dlg.isDisplayable());

		// each side keeps its own groups; the heartbeats are those of a binding
		String[] sides = { "192.168.10.11, 192.168.10.13", "192.168.10.12, 192.168.10.14" };
		for (int i = 0; i < 4; i++) {
			List<StructGlobalBindUnit> binds = console.agents.get(i).part(GlobalCommands.State.class).binds;
			assertEquals(1, binds.size());
			assertEquals("site-a", binds.get(0).getName());
			assertEquals(2, binds.get(0).getList().size());
			assertEquals(sides[i % 2].split(", ")[i / 2],
					binds.get(0).getList().get(i / 2).getGrpInfo().getHostInfoList().get(0).getHostIp());
			// Flag 2 marks the heartbeat group added last as one that belongs to a binding.
			assertEquals(2, console.agents.get(i).part(HbtCommands.State.class).infos.grpList.lastElement().m_list[0].m_hbtFlag);
		}
		// This empty task lets the table updates already queued on the event thread run before the
		// rows are read.
		SwingUtilities.invokeAndWait(() -> {});
		assertEquals("[site-a | oradb-dr, sales-dr | (192.168.10.11), (192.168.10.13) | (192.168.10.12), (192.168.10.14)]",
				rows(table).toString());
		// The new row is selected.
		assertEquals(0, table.getSelectedRow());

		// the binding opened again: with one global left it is refused
		DlgGlobalBind again = openBind(mgr);
		SwingUtilities.invokeAndWait(() -> {
			// This takes the second global out, leaving one, which OK must refuse.
			find(again, JList.class).get(0).setSelectedIndex(1);
			find(again, RLUDButton.class).get(1).doClick();
		});
		// The message only has to start with the limit text; more text may follow it.
		assertTrue(errorOf(button(again, "BTN_OK")::doClick).startsWith(GuiLanguageTools.getResource("LIMIT_GLOBAL_COUNT_FOR_BIND")));
		SwingUtilities.invokeAndWait(again::dispose);

		// unbound, no agent keeps it and the table is empty
		SwingUtilities.invokeAndWait(() -> {
			// The row must be selected before the unbind click, so both run in one task on the
			// event thread.
			table.setRowSelectionInterval(0, 0);
			button(mgr, "BTN_UNBIND_GLOBAL").doClick();
		});
		for (Agent agent : console.agents) {
			assertTrue(agent.part(GlobalCommands.State.class).binds.isEmpty());
		}
		assertEquals(0, table.getRowCount());
	}
}
