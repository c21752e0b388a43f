package rose.res;

import static org.junit.Assert.assertEquals;

import java.awt.Container;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import language.GuiLanguage;
import language.GuiLanguageTools;

import rose.base.ResHost;

import server.IOServer;
import server.IOServerManager;
import server.ResourceManager;

import standin.Agent;
import standin.AgentStandIn;
import standin.ResDiskCommands;

import struct.param.param_gui_server_config;

/**
 * Both agents of stubs/agents.conf served by the stand-in as agents of one os type, and the
 * console logged on to each, as the resource module's disk group windows need them.
 */
public class ResClusterStandIn {
	/** The basic disk group both agents are seeded with. */
	public static final String DISK_GROUP = "D6D6D6D6000000000000000000000001";

	public final AgentStandIn standIn = new AgentStandIn();
	public final List<Agent> agents;
	public final List<ResHost> hosts = new ArrayList<ResHost>();
	public final ResourceManager ext = new ResourceManager(null);
	private final List<IOServer> srvs = new ArrayList<IOServer>();

	public ResClusterStandIn(int osType) throws Exception {
		GuiLanguage.instance().reinitLanguage();
		agents = AgentStandIn.loadAgents("stubs/agents.conf");
		for (Agent agent : agents) {
			agent.osType = osType;
			agent.port = 0;
			standIn.serve(agent);
			param_gui_server_config cfg = new param_gui_server_config(agent.name, null, "127.0.0.1", agent.port);
			cfg.setLogonInfo("admin", "admin", (byte) 0);
			IOServer srv = IOServerManager.getInstance().addServer(cfg);
			assertEquals(0, srv.connect());
			srvs.add(srv);
			hosts.add(srv.getResIOSrv());
		}
	}

	public void stop() {
		for (IOServer srv : srvs) {
			srv.destroy();
		}
		standIn.stop();
	}

	public ResDiskCommands.State disks(int agent) {
		return agents.get(agent).part(ResDiskCommands.State.class);
	}

	/**
	 * The modal dialog of that type the event thread shows once r has run there; r is posted so
	 * the caller is not blocked.
	 */
	public static <T extends JDialog> T shown(Class<T> type, Runnable r) throws InterruptedException {
		SwingUtilities.invokeLater(r);
		return ResStandIn.shown(type);
	}

	/**
	 * Waits until the condition holds.
	 */
	public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
		}
		assertEquals(true, condition.getAsBoolean());
	}

	/**
	 * The button in the container whose text is that of the key.
	 */
	public static JButton button(Container window, String key) {
		for (JButton b : ResStandIn.find(window, JButton.class)) {
			if (b.getText().equals(GuiLanguageTools.getResource(key))) {
				return b;
			}
		}
		throw new AssertionError(key);
	}
}
