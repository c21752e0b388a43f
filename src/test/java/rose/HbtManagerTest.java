/*
 * Reads the heartbeat status panel and the detail tree that HbtManager builds from the heartbeat
 * hosts of the servers StandInConsole logs on to. connect gives each test a fresh console and
 * fills hosts in server order, and disconnect stops the console. rows flattens every table in a
 * container into strings joined by " | ", after the event queue has drained, so the asserts
 * compare against what the tables show.
 */
package rose;

import static org.junit.Assert.assertEquals;
import static server.StandInConsole.find;

import extend.comp.ComponentFactory;

import java.awt.Color;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import language.GuiLanguage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import rose.base.InterfaceHbtDetail;
import rose.base.InterfaceHbtHost;
import rose.base.InterfaceHbtStatus;
import rose.hbt.data.HbtData;
import rose.hbt.struct.StructCmd;
import rose.hbt.struct.StructHbtInfo;
import rose.hbt.struct.StructHbtInfoGroup;
import rose.hbt.util.HbtObject;

import rseStruct.RseStructByte;

import server.IOServer;
import server.StandInConsole;

import standin.HbtCommands;

/**
 * The heartbeat module over two stand-in agents: the status panel and the detail tree.
 */
public class HbtManagerTest {
	private StandInConsole console;
	/**
	 * Filled once per console server in connect; the detail test uses index 0 as the local host
	 * and index 1 as its only peer.
	 */
	private Vector<InterfaceHbtHost> hosts = new Vector<InterfaceHbtHost>();

	@Before
	public void connect() throws Exception {
		GuiLanguage.instance().reinitLanguage();
		console = new StandInConsole().logOnAll(false);
		for (IOServer srv : console.servers) {
			hosts.add(srv.getHbtHostServer());
		}
	}

	@After
	public void disconnect() {
		console.stop();
	}

	private static List<String> rows(Container c) throws Exception {
		// An empty task run with invokeAndWait returns only after every earlier event-thread task
		// has run, so pending table updates are in place before reading.
		SwingUtilities.invokeAndWait(() -> {
		});
		List<String> rows = new ArrayList<String>();
		for (JTable t : find(c, JTable.class)) {
			for (int r = 0; r < t.getRowCount(); r++) {
				StringBuilder row = new StringBuilder();
				for (int col = 0; col < t.getColumnCount(); col++) {
					// No separator goes before column 0, so a row reads "a | b | c".
					row.append(col == 0 ? "" : " | ").append(t.getValueAt(r, col));
				}
				rows.add(row.toString());
			}
		}
		return rows;
	}

	@Test
	public void statusPanelShowsEachLinkWithItsStateAndFollowsNotifications() throws Exception {
		HbtManager.loadHbtBean(new ComponentFactory());
		InterfaceHbtStatus status = HbtManager.GetHbtStatusPanel();
		try {
			status.setHostList(hosts);
			List<String> rows = rows(status.getPanel());
			// Row 0 starts Normal, so the notice sent below can be seen turning it Failed.
			assertEquals(4, rows.size());
			assertEquals("node1 | node2 | Socket | 192.168.10.11:3000 -> 192.168.10.12:3000(local) | Normal", rows.get(0));
			assertEquals("node1 | node2 | Socket | 10.0.0.11:3000 -> 10.0.0.12:3000(local) | Failed", rows.get(1));
			assertEquals("node2 | node1 | Socket | 10.0.0.12:3000 -> 10.0.0.11:3000(local) | Failed", rows.get(3));

			// The agent reports the first link down: the notification reaches the panel.
			HbtCommands.State state = console.agents.get(0).part(HbtCommands.State.class);
			// Only the first link's status is changed; the notice carries the whole status list,
			// after which row 0 is expected to read Failed.
			state.statuses.m_list.get(0).m_status = 16;
			console.agents.get(0).notifyConsoles(IOServer.CMD_HBT,
					new StructCmd(StructCmd.HBT_CMD_NOTIFY_STATE_CHANGE, null, state.statuses).toByteArray().getByteArray());
			// The notice is handled asynchronously, so row 0 is polled every 100 ms for up to 50
			// tries, about five seconds, while it still ends with Normal.
			for (int i = 0; i < 50 && rows(status.getPanel()).get(0).endsWith("Normal"); i++) {
				Thread.sleep(100);
			}
			assertEquals("node1 | node2 | Socket | 192.168.10.11:3000 -> 192.168.10.12:3000(local) | Failed", rows(status.getPanel()).get(0));
		} finally {
			// The panel is removed from HbtManager even when an assert above fails.
			HbtManager.RemoveHbtStatus(status);
		}
	}

	@Test
	public void detailKeepsTheHeartbeatsOfItsFlag() {
		// A remote-cluster heartbeat (flag 1) from node1 to node2 joins the two local ones.
		StructHbtInfoGroup grp = new StructHbtInfoGroup();
		StructHbtInfo info = new StructHbtInfo();
		// Encoding and decoding copies the first heartbeat of host 0's first group, so the new
		// heartbeat differs from it only in group and flag.
		info.toObject(((HbtData) hosts.get(0).getHbtData()).getHbtInfoGrpList().grpList.get(0).m_list[0].toByteArray());
		grp.hbtGuid = new rose.hbt.struct.StructGuid("REMOTE-HBT-00001".getBytes());
		info.m_grpHost = grp.hbtGuid;
		info.m_hbtFlag = 1;
		grp.m_list = new StructHbtInfo[] { info };
		grp.m_count = 1;
		// HBT_CMD_SET_HBT must return 0 through host 0 before the detail is built.
		assertEquals(0, hosts.get(0).executeCommand(new StructCmd(StructCmd.HBT_CMD_SET_HBT, null, grp), new RseStructByte()));

		Vector<InterfaceHbtHost> peers = new Vector<InterfaceHbtHost>(hosts.subList(1, 2));
		InterfaceHbtDetail local = HbtManager.getHbtDetail(0, hosts.get(0), peers);
		// Detail 0 has two root children; child 1 holds seven entries, the first its state and the
		// last node2's endpoint.
		assertEquals(2, local.getChildCnt(local.getRoot()));
		Object down = local.getChildren(local.getRoot(), 1);
		assertEquals(7, local.getChildCnt(down));
		HbtObject state = (HbtObject) local.getChildren(down, 0);
		assertEquals("Failed", local.getValue(state));
		assertEquals(Color.RED, local.getValueColor(state));
		Object second = local.getChildren(down, 6);
		assertEquals("node2", local.getName(second));
		assertEquals("10.0.0.12:3000", local.getValue(second));

		// Detail 1 has a single root child, whose first entry's state is drawn green.
		InterfaceHbtDetail remote = HbtManager.getHbtDetail(1, hosts.get(0), peers);
		assertEquals(1, remote.getChildCnt(remote.getRoot()));
		assertEquals(Color.GREEN, remote.getValueColor(remote.getChildren(remote.getChildren(remote.getRoot(), 0), 0)));
	}
}
