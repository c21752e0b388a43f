package wizard.replace;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import language.GuiLanguage;

import server.IOServer;
import server.IOServerManager;

import standin.Agent;
import standin.AgentStandIn;

import struct.param.param_gui_server_config;

/**
 * Stand-in agents for the replace wizard's tests: node1 and node2 of the seed file (job oradb
 * runs on node1, web on node2), node3, a server of no group, and node4, which the console does
 * not know yet. The console is logged on to the first three.
 */
class ReplaceAgents {
	private static final String SEED = "<Agent>\n\tName=%1$s\n\tUser=admin\n\tPassword=admin\n\tHostId=%2$s\n"
			+ "\tGuid=%3$s\n\tOsType=1\n\t<Nic>\n\t\tName=eth0\n\t\tIp=%4$s\n\t\tPrefix=24\n\t</Nic>\n</Agent>\n";
	final AgentStandIn standIn = new AgentStandIn();
	final List<Agent> agents = new ArrayList<Agent>();
	final List<IOServer> servers = new ArrayList<IOServer>();

	ReplaceAgents() throws Exception {
		GuiLanguage.instance().reinitLanguage();
		File file = File.createTempFile("agents", ".conf");
		Files.write(file.toPath(), (String.format(SEED, "node3", "NODE3HOSTID00003", "C3C3C3C3000000000000000000000003", "192.168.10.13")
				+ String.format(SEED, "node4", "NODE4HOSTID00004", "C4C4C4C4000000000000000000000004", "192.168.10.14"))
				.getBytes(StandardCharsets.UTF_8));
		agents.addAll(AgentStandIn.loadAgents("stubs/agents.conf"));
		agents.addAll(AgentStandIn.loadAgents(file.getPath()));
		file.delete();
		for (Agent agent : agents) {
			agent.port = 0;
			standIn.serve(agent);
			if (servers.size() < 3) {
				param_gui_server_config cfg = new param_gui_server_config(agent.name, null, "127.0.0.1", agent.port);
				cfg.setUserName("admin");
				cfg.setPassword("admin");
				IOServer srv = IOServerManager.getInstance().addServer(cfg);
				assertEquals(0, srv.connect());
				servers.add(srv);
			}
		}
	}

	void stop() {
		for (IOServer srv : servers) {
			srv.destroy();
		}
		standIn.stop();
	}
}
