/*
 * Connects an IOServer to the console's first agent, which StandInConsole serves on a free port.
 * It checks logon failure, the system, job and status data read at logon, a command that renames
 * the agent, and the offline state once the agent's serving stops. Each server made is added to
 * console.servers so that stopAgent destroys it along with the agents.
 */
package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.Agent;
import standin.AgentStandIn;

import struct.struct_app_service_object;
import struct.struct_host_alias;
import struct.struct_status_info;

/**
 * Logging on to an agent, reading its data, sending it a command, and losing it, against the
 * agent stand-in.
 */
public class IOServerTest {
	private StandInConsole console;
	private Agent agent;
	private IOServer srv;

	@Before
	public void startAgent() throws Exception {
		console = new StandInConsole();
		agent = console.serve(console.agents.get(0));
	}

	@After
	public void stopAgent() {
		console.stop();
	}

	private IOServer server(String password) {
		// The server gets id 1, connects through the loopback address on the agent's served port
		// and logs on as admin with the given password.
		srv = new IOServer(1, "127.0.0.1", agent.port, "admin", password);
		console.servers.add(srv);
		return srv;
	}

	@Test
	public void logonWithWrongPasswordFailsWithTheAgentsError() {
		// connect returns the agent's logon error code, and afterwards the server is neither
		// online nor logged on.
		assertEquals(AgentStandIn.ERR_LOGON, server("wrong").connect());
		assertFalse(srv.is_online());
		assertFalse(srv.get_logon_model().is_logon());
	}

	@Test
	public void logonReadsTheAgentsSystemJobsAndStatus() {
		assertEquals(0, server("admin").connect());
		assertTrue(srv.get_logon_model().is_logon());
		// With the agent's served data, the license is reported as not valid.
		assertFalse(srv.isValidLicense());
		assertEquals("node1", srv.getServerName());
		assertEquals("NODE1HOSTID00001", srv.get_model().getServerHostIdFromSysInfo());
		assertEquals(2, srv.get_model().getSysInfo().getNicCount());
		assertEquals("192.168.10.11", srv.get_model().getSysInfo().getNetworkIpList()[0].getIpStringList()[0]);
		assertEquals(2, srv.get_model().get_ha_job_list().size());
		struct_app_service_object job = srv.get_model().get_ha_job_list().get(0);
		assertEquals("oradb", job.getName());
		struct_status_info status = srv.get_model().get_ha_status_info();
		assertEquals(struct_status_info.S_APP_SERVICE_ACTIVE, status.getAppServiceState("oradb"));
		assertEquals(struct_status_info.S_APP_SERVICE_STANDBY, status.getAppServiceState("web"));
	}

	@Test
	public void aCommandChangesTheAgentAndTheQueryReadsItBack() {
		server("admin").connect();
		struct_host_alias alias = new struct_host_alias();
		alias.setAlias("db-primary");
		// Command 12 with the alias renames the agent, and the server name read afterwards follows
		// the change.
		PrServerCmdResult r = PrRawServerAsync.exec_server_cmd(12, alias, true, srv, true);
		assertEquals(0, r.getError());
		assertEquals("db-primary", agent.name);
		assertEquals("db-primary", srv.getServerName());

		// A blank alias, sent through the instance method, must come back with ERR_INVALID.
		alias.setAlias(" ");
		assertEquals(AgentStandIn.ERR_INVALID, srv.exec_server_cmd(12, alias, true).getError());
	}

	@Test
	public void aDroppedConnectionMakesTheServerOffline() throws Exception {
		server("admin").connect();
		assertTrue(srv.is_online());
		console.standIn.stop();
		// Polls for up to 50 × 100 ms = 5 seconds for the server to notice that the agent is gone.
		for (int i = 0; i < 50 && srv.is_online(); i++) {
			Thread.sleep(100);
		}
		assertFalse(srv.is_online());
		// Once the server is offline, a status command fails with ERR_COMMUNICATION.
		assertEquals(PrServerCmdResult.ERR_COMMUNICATION, srv.exec_server_cmd(IOServer.CMD_GET_HA_STATUS, null, true).getError());
	}
}
