/*
 * Tests the heartbeat topology panel and its add/modify dialog against two agents, reading the
 * results back from each agent's HbtCommands state. open builds a fresh panel over the console's
 * servers, the panel's actions show the dialog, and commit pushes the pending changes to the
 * agents. Checks then run against the agents' heartbeat and link groups and against a panel
 * reopened from them. actionAdd and actionModify block until their dialog closes, so each is
 * started through shown with a latch that counts down when the action returns.
 */
package dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static server.StandInConsole.button;
import static server.StandInConsole.find;
import static server.StandInConsole.shown;

import com.rose.config.ConfigFileInput;
import com.rose.config.ConfigFileOutput;
import com.rose.config.ConfigFileStreamFactory;
import com.rose.swing.RTextField2;

import java.awt.Component;
import java.awt.Container;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import language.GuiLanguage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import panel.EnumHbtLinkshowType;
import panel.PanelAllSrvsNetTopology_new;
import panel.PanelOneHostHbtLink;

import rose.hbt.struct.StructGuid;
import rose.hbt.struct.StructHbtInfo;
import rose.hbt.struct.StructHbtInfoGroup;

import server.StandInConsole;

import standin.Agent;
import standin.HbtCommands;

import struct.tcpcom.struct_tcpcom_link_node;

import util.RoseObject;

import wizard.backuprestore.ex.BackupUnitObject;
import wizard.backuprestore.ex.ClusterConfig;

/**
 * The heartbeat network dialog over two stand-in agents: a new IP pair on two segments, its check
 * interval and max misses, saved to the agents and shown again; a host reached through NAT, also
 * when its heartbeat is recovered from a backup.
 */
public class DlgSrvNetTopologyIPTest {
	private StandInConsole console;

	/**
	 * Language resources are reset before each test. Each test gets its own console, which is
	 * stopped after it.
	 */
	@Before
	public void connect() throws Exception {
		GuiLanguage.instance().reinitLanguage();
		console = new StandInConsole().logOnAll(false);
	}

	@After
	public void disconnect() {
		console.stop();
	}

	/**
	 * The components of that type in c that are visible themselves.
	 */
	private static <T extends Component> List<T> visible(Container c, Class<T> type) {
		List<T> list = find(c, type);
		// removeIf relies on find returning a list that can be changed. Only components whose own
		// visible flag is set remain, even if an ancestor is hidden.
		list.removeIf(one -> !one.isVisible());
		return list;
	}

	private PanelAllSrvsNetTopology_new open() {
		PanelAllSrvsNetTopology_new pnl = new PanelAllSrvsNetTopology_new();
		pnl.initialize(console.servers, console.servers, true, EnumHbtLinkshowType.showType_local);
		return pnl;
	}

	@Test
	public void aNewPairOnTwoSegmentsIsConfirmedSavedAndShownAgain() throws Exception {
		PanelAllSrvsNetTopology_new pnl = open();
		JTable table = visible(pnl, JTable.class).get(0);
		// The table starts with three rows, and the first row holds the existing pair's two
		// endpoints at port 3000.
		assertEquals(3, table.getRowCount());
		assertEquals("192.168.10.11:3000", table.getValueAt(0, 1));
		assertEquals("192.168.10.12:3000", table.getValueAt(0, 2));

		CountDownLatch added = new CountDownLatch(1);
		// The latch counts down only after actionAdd returns, that is after the dialog has closed.
		// The test waits on it before calling commit.
		DlgSrvNetTopologyIP_new dlg = shown(DlgSrvNetTopologyIP_new.class, () -> {
			pnl.actionAdd();
			added.countDown();
		});
		SwingUtilities.invokeAndWait(() -> {
			List<PanelOneHostHbtLink> lines = visible(dlg, PanelOneHostHbtLink.class);
			assertEquals(2, lines.size());
			// The second host follows the first one's segment; it is moved to the other one.
			assertEquals("192.168.10.12", lines.get(1).getSelectIpObj().tag_s);
			@SuppressWarnings("unchecked")
			JComboBox<RoseObject> ips = visible(lines.get(1), JComboBox.class).get(0);
			// Index 1 in the second host's address list is that host's address on the other
			// segment.
			ips.setSelectedIndex(1);
			dlg.setInterval(7);
			dlg.setMaxMiss(4);
		});
		// OK first asks for confirmation. That dialog is modal, so its first visible button is
		// clicked later through invokeLater rather than waited on.
		JDialog confirm = shown(JDialog.class, button(dlg, "BTN_OK")::doClick);
		assertEquals(GuiLanguage.msgbox_title_query.tag_s, confirm.getTitle());
		AbstractButton yes = visible(confirm.getContentPane(), AbstractButton.class).get(0);
		SwingUtilities.invokeLater(yes::doClick);
		assertTrue(added.await(10, TimeUnit.SECONDS));
		assertEquals(0, pnl.commit());

		for (Agent agent : console.agents) {
			HbtCommands.State state = agent.part(HbtCommands.State.class);
			// Each agent now holds three heartbeat groups and two link groups, and on agent 0 the
			// new pair is group index 2.
			assertEquals(3, state.infos.grpList.size());
			assertEquals(2, state.links.getGroups().size());
		}
		StructHbtInfoGroup grp = console.agents.get(0).part(HbtCommands.State.class).infos.grpList.get(2);
		StructHbtInfo info = grp.m_list[0];
		// The pair joins the first host's address to the second host's other-segment address at
		// port 3001, one above the existing 3000.
		assertEquals("192.168.10.11:3001 -> 10.0.0.12:3001(local)", info.toString());
		assertEquals(7, info.m_interval);
		assertEquals(4, info.m_maxMisses);

		// Opened again, the panel lists the new pair, and modifying it shows what was saved.
		PanelAllSrvsNetTopology_new again = open();
		table = visible(again, JTable.class).get(0);
		// Reopened, the table has five rows, and row 2 is the new pair.
		assertEquals(5, table.getRowCount());
		assertEquals("10.0.0.12:3001", table.getValueAt(2, 2));
		DlgSrvNetTopologyIP_new modify = shown(DlgSrvNetTopologyIP_new.class, () -> again.actionModify(2));
		SwingUtilities.invokeAndWait(() -> {
			List<RTextField2> fields = visible(modify, RTextField2.class);
			List<PanelOneHostHbtLink> lines = visible(modify, PanelOneHostHbtLink.class);
			// The last two visible text fields of the modify dialog are the interval and the max
			// misses.
			assertEquals("7", fields.get(fields.size() - 2).getText());
			assertEquals("4", fields.get(fields.size() - 1).getText());
			assertEquals("10.0.0.12", lines.get(1).getSelectIpObj().tag_s);
			assertEquals("3001", lines.get(1).getHbtPortStr());
			modify.dispose();
		});
	}

	private HbtCommands.State state(int agent) {
		return console.agents.get(agent).part(HbtCommands.State.class);
	}

	@Test
	public void aNatAddressReachesTheAgentsAndStaysWhenTheHeartbeatIsModifiedOrRecovered() throws Exception {
		PanelAllSrvsNetTopology_new pnl = open();
		CountDownLatch added = new CountDownLatch(1);
		DlgSrvNetTopologyIP_new dlg = shown(DlgSrvNetTopologyIP_new.class, () -> {
			pnl.actionAdd();
			added.countDown();
		});
		SwingUtilities.invokeAndWait(() -> {
			PanelOneHostHbtLink node1 = visible(dlg, PanelOneHostHbtLink.class).get(0);
			// The first checkbox on node1's line turns NAT on for that host.
			find(node1, JCheckBox.class).get(0).doClick();
			// heartbeat port, link port, then the NAT address and its heartbeat and link ports
			List<RTextField2> fields = find(node1, RTextField2.class);
			fields.get(2).setText("127.0.0.20");
			fields.get(3).setText("4001");
			fields.get(4).setText("4100");
			button(dlg, "BTN_OK").doClick();
		});
		assertTrue(added.await(10, TimeUnit.SECONDS));
		assertEquals(0, pnl.commit());

		StructHbtInfo info = state(0).infos.grpList.get(2).m_list[0];
		assertTrue(info.isNat());
		assertEquals("192.168.10.11:3001 -> 192.168.10.12:3001(local)", info.toString());
		assertEquals("127.0.0.20:4001", info.getLocalNatInfo());
		// NAT is set on node1's side only. Agent 0 stores the address as local, agent 1 stores it
		// as remote with an empty local value, and agent 1's link to node1 carries the NAT address
		// and link port.
		assertEquals("127.0.0.20:4001", state(1).infos.grpList.get(2).m_list[0].getRemoteNatInfo());
		assertEquals("", state(1).infos.grpList.get(2).m_list[0].getLocalNatInfo());
		struct_tcpcom_link_node link = state(1).links.getGroups().get(1).getLinkNodeList().get(0);
		assertTrue(link.isNat());
		assertEquals("127.0.0.20", link.getNatIPStr());
		assertEquals(4100, link.getTargetNatPort());

		// Opened again, the heartbeat shows its NAT address; a new interval keeps it.
		PanelAllSrvsNetTopology_new again = open();
		CountDownLatch modified = new CountDownLatch(1);
		DlgSrvNetTopologyIP_new modify = shown(DlgSrvNetTopologyIP_new.class, () -> {
			again.actionModify(2);
			modified.countDown();
		});
		SwingUtilities.invokeAndWait(() -> {
			PanelOneHostHbtLink node1 = visible(modify, PanelOneHostHbtLink.class).get(0);
			assertTrue(node1.isNatEnable());
			assertEquals("127.0.0.20", node1.getNatIpStr());
			assertEquals(4001, node1.getNatPort());
			modify.setInterval(6);
			button(modify, "BTN_OK").doClick();
		});
		assertTrue(modified.await(10, TimeUnit.SECONDS));
		assertEquals(0, again.commit());
		info = state(0).infos.grpList.get(2).m_list[0];
		assertEquals(6, info.m_interval);
		assertEquals("127.0.0.20:4001", info.getLocalNatInfo());

		// A new heartbeat starts one port above the NAT one.
		DlgSrvNetTopologyIP_new next = shown(DlgSrvNetTopologyIP_new.class, again::actionAdd);
		SwingUtilities.invokeAndWait(() -> {
			// Only the suggested heartbeat port is read, and the dialog is then disposed without
			// OK.
			assertEquals("3002", visible(next, PanelOneHostHbtLink.class).get(0).getHbtPortStr());
			next.dispose();
		});

		// Backed up, lost by the agents and read back into the panel as the wizard's heartbeat step
		// does, the heartbeat keeps its NAT.
		BackupUnitObject backup = new BackupUnitObject();
		// ClusterConfig.query captures the oradb cluster of the two servers. It is written in the
		// config file format to memory and read back, and the read returns 0 on success.
		backup.setLocalCluster(ClusterConfig.query(console.servers.get(0), console.servers.get(1), "oradb"));
		StringWriter file = new StringWriter();
		ConfigFileOutput out = new ConfigFileOutput(file);
		ConfigFileStreamFactory.writeConfigFileObject(out, "ConfigUnit", backup);
		out.flush();
		BackupUnitObject read = new BackupUnitObject();
		assertEquals(0, ConfigFileStreamFactory.readConfigFileObject(new ConfigFileInput(new StringReader(file.toString())),
				"ConfigUnit", read));
		// Group 2 is removed from both agents. Its guid is kept, so group() can find the recreated
		// group wherever it lands.
		StructGuid nat = state(0).infos.grpList.remove(2).hbtGuid;
		state(1).infos.grpList.remove(2);
		PanelAllSrvsNetTopology_new recovered = new PanelAllSrvsNetTopology_new();
		// The links, heartbeats and backup object read back are set before initialize. commit then
		// writes them to the agents.
		recovered.setLinkList(read.getLocalCluster().getLinks());
		recovered.setHbtInfoList(read.getLocalCluster().getHbts());
		recovered.setBackupUnitObject(read);
		recovered.initialize(console.servers, console.servers, false, EnumHbtLinkshowType.showType_local);
		assertEquals(0, recovered.commit());
		assertEquals("127.0.0.20:4001", group(0, nat).m_list[0].getLocalNatInfo());
		assertEquals("127.0.0.20:4001", group(1, nat).m_list[0].getRemoteNatInfo());
		assertEquals("", group(1, nat).m_list[0].getLocalNatInfo());
	}

	private StructHbtInfoGroup group(int agent, StructGuid guid) {
		// Throws NoSuchElementException when no group on that agent carries the guid.
		return state(agent).infos.grpList.stream().filter(g -> g.hbtGuid.equals(guid)).findFirst().get();
	}
}
