package dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.rose.swing.RTextField2;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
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

import rose.hbt.struct.StructHbtInfo;
import rose.hbt.struct.StructHbtInfoGroup;

import server.IOServer;

import standin.Agent;
import standin.AgentStandIn;
import standin.HbtCommands;

import util.RoseObject;

/**
 * The heartbeat network dialog over two stand-in agents: a new IP pair on two segments, its check
 * interval and max misses, saved to the agents and shown again.
 */
public class DlgSrvNetTopologyIPTest {
	private AgentStandIn standIn = new AgentStandIn();
	private List<Agent> agents;
	private List<IOServer> servers = new ArrayList<IOServer>();
	private BlockingQueue<JDialog> shown = new LinkedBlockingQueue<JDialog>();
	private AWTEventListener listener = e -> {
		if (e.getID() == ComponentEvent.COMPONENT_SHOWN && e.getSource() instanceof JDialog) {
			shown.add((JDialog) e.getSource());
		}
	};

	@Before
	public void connect() throws Exception {
		GuiLanguage.instance().reinitLanguage();
		agents = AgentStandIn.loadAgents("stubs/agents.conf");
		for (Agent agent : agents) {
			agent.port = 0;
			standIn.serve(agent);
			IOServer srv = new IOServer(servers.size() + 1, "127.0.0.1", agent.port, "admin", "admin");
			assertEquals(0, srv.connect());
			servers.add(srv);
		}
		Toolkit.getDefaultToolkit().addAWTEventListener(listener, AWTEvent.COMPONENT_EVENT_MASK);
	}

	@After
	public void disconnect() {
		Toolkit.getDefaultToolkit().removeAWTEventListener(listener);
		for (IOServer srv : servers) {
			srv.destroy();
		}
		standIn.stop();
	}

	private static <T> List<T> find(Container c, Class<T> type, List<T> out) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child) && child.isVisible()) {
				out.add(type.cast(child));
			} else if (child instanceof Container) {
				find((Container) child, type, out);
			}
		}
		return out;
	}

	private static AbstractButton button(Container c, String text) {
		for (AbstractButton b : find(c, AbstractButton.class, new ArrayList<AbstractButton>())) {
			if (b.isShowing() && text.equals(b.getText())) {
				return b;
			}
		}
		return null;
	}

	private JDialog next() throws InterruptedException {
		JDialog dlg = shown.poll(10, TimeUnit.SECONDS);
		assertNotNull("no dialog shown", dlg);
		return dlg;
	}

	private PanelAllSrvsNetTopology_new open() {
		PanelAllSrvsNetTopology_new pnl = new PanelAllSrvsNetTopology_new();
		pnl.initialize(servers, servers, true, EnumHbtLinkshowType.showType_local);
		return pnl;
	}

	@Test
	public void aNewPairOnTwoSegmentsIsConfirmedSavedAndShownAgain() throws Exception {
		PanelAllSrvsNetTopology_new pnl = open();
		JTable table = find(pnl, JTable.class, new ArrayList<JTable>()).get(0);
		assertEquals(3, table.getRowCount());
		assertEquals("192.168.10.11:3000", table.getValueAt(0, 1));
		assertEquals("192.168.10.12:3000", table.getValueAt(0, 2));

		CountDownLatch added = new CountDownLatch(1);
		SwingUtilities.invokeLater(() -> {
			pnl.actionAdd();
			added.countDown();
		});
		DlgSrvNetTopologyIP_new dlg = (DlgSrvNetTopologyIP_new) next();
		SwingUtilities.invokeAndWait(() -> {
			List<PanelOneHostHbtLink> lines = find(dlg, PanelOneHostHbtLink.class, new ArrayList<PanelOneHostHbtLink>());
			assertEquals(2, lines.size());
			// The second host follows the first one's segment; it is moved to the other one.
			assertEquals("192.168.10.12", lines.get(1).getSelectIpObj().tag_s);
			@SuppressWarnings("unchecked")
			JComboBox<RoseObject> ips = find(lines.get(1), JComboBox.class, new ArrayList<JComboBox>()).get(0);
			ips.setSelectedIndex(1);
			dlg.setInterval(7);
			dlg.setMaxMiss(4);
		});
		SwingUtilities.invokeLater(button(dlg, "OK")::doClick);
		JDialog confirm = next();
		assertEquals(GuiLanguage.msgbox_title_query.tag_s, confirm.getTitle());
		AbstractButton yes = find(confirm.getContentPane(), AbstractButton.class, new ArrayList<AbstractButton>()).get(0);
		SwingUtilities.invokeLater(yes::doClick);
		assertTrue(added.await(10, TimeUnit.SECONDS));
		assertEquals(0, pnl.commit());

		for (Agent agent : agents) {
			HbtCommands.State state = agent.part(HbtCommands.State.class);
			assertEquals(3, state.infos.grpList.size());
			assertEquals(2, state.links.getGroups().size());
		}
		StructHbtInfoGroup grp = agents.get(0).part(HbtCommands.State.class).infos.grpList.get(2);
		StructHbtInfo info = grp.m_list[0];
		assertEquals("192.168.10.11:3001 -> 10.0.0.12:3001(local)", info.toString());
		assertEquals(7, info.m_interval);
		assertEquals(4, info.m_maxMisses);

		// Opened again, the panel lists the new pair, and modifying it shows what was saved.
		PanelAllSrvsNetTopology_new again = open();
		table = find(again, JTable.class, new ArrayList<JTable>()).get(0);
		assertEquals(5, table.getRowCount());
		assertEquals("10.0.0.12:3001", table.getValueAt(2, 2));
		SwingUtilities.invokeLater(() -> again.actionModify(2));
		DlgSrvNetTopologyIP_new modify = (DlgSrvNetTopologyIP_new) next();
		SwingUtilities.invokeAndWait(() -> {
			List<RTextField2> fields = find(modify, RTextField2.class, new ArrayList<RTextField2>());
			List<PanelOneHostHbtLink> lines = find(modify, PanelOneHostHbtLink.class, new ArrayList<PanelOneHostHbtLink>());
			assertEquals("7", fields.get(fields.size() - 2).getText());
			assertEquals("4", fields.get(fields.size() - 1).getText());
			assertEquals("10.0.0.12", lines.get(1).getSelectIpObj().tag_s);
			assertEquals("3001", lines.get(1).getHbtPortStr());
			modify.dispose();
		});
	}
}
