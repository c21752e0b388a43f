package sys;

import dialog.Dlg;

import extend.RFileChooser;

import gui.GuiConfig;

import java.awt.GridLayout;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import network.SocketSerializable;

import server.ClusterHostServer;
import server.IOServer;
import server.IOServerManager;
import server.PrServerCmdResult;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import language.GuiLanguageTools;

import panel.PanelSrvOptLicense;

import server.ClusterHostManager;
import server.ClusterHostServer;
import server.IOServer;
import server.IOServerManager;
import server.PrServerCmdResult;

import struct.StructDelHAGroup;
import struct.StructHAGroupInfo;
import struct.StructNewConnection;
import struct.StructRsbGUID;
import struct.StructSetLicense;
import struct.StructSysInfo;

import util.RoseObject;

import struct.StructGlobalPair;
import struct.param.GlobalClusterConfig;
import struct.param.GlobalConfig;
import struct.struct_connection_status;
import struct.struct_status_info;
import struct.struct_target_connection_status;

import view.data.ConnectionData;

import wizard.replace.DlgReplace;

/**
 * Helpers over the agents the console knows.
 */
public class RoseSys {

	public static IOServer getIoServerById(int ioId) {
		return IOServerManager.getInstance().findServerByIoId(ioId);
	}

	/**
	 * The agent with that host id, or null.
	 */
	public static IOServer getIoServerByHostId(String hostId) {
		if (hostId == null) {
			return null;
		}
		for (IOServer srv : IOServerManager.getInstance().getServerList()) {
			// Case is ignored, and the first match in the manager's order wins.
			if (hostId.equalsIgnoreCase(srv.get_host_id())) {
				return srv;
			}
		}
		return null;
	}

	public static List<IOServer> getAllServer() {
		// A new list, so the caller may iterate or change it without touching the manager's list.
		return new Vector<IOServer>(IOServerManager.getInstance().getServerList());
	}

	/**
	 * True when the agent is online, logged on and its HA service has answered; false for null.
	 */
	public static boolean isServerReady(IOServer srv) {
		// The checks run in this order so a null srv never reaches the calls.
		return srv != null && srv.is_online() && srv.get_logon_model().is_logon() && srv.get_model().is_ha_alive();
	}


	/**
	 * Sends a command to a cluster host's agent and waits for its reply.
	 */
	public static PrServerCmdResult executeCluHostServerCommand(int cmd, SocketSerializable data, ClusterHostServer cluSrv) {
		// true makes the call wait for the reply.
		return cluSrv.execClusterHostCmd(cmd, data, true);
	}

	/**
	 * A chooser for the licence file of the server with that host id.
	 */
	public static RFileChooser showSelectLicenseDialog(PanelSrvOptLicense panel, String hostId) {
		// Only builds the chooser; the caller shows it. Files only, no directories.
		RFileChooser chooser = new RFileChooser();
		chooser.setDialogTitle(GuiLanguageTools.getResource("LB_PANEL_VERIFY_LICENSE_TITLE") + " " + hostId);
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		return chooser;
	}

	/**
	 * Sends the licence file to the agent.
	 * 
	 * @return tag_b true when the agent took it, tag_i the error (0 ok, -1 file unreadable), tag_o
	 *         the agent's licence then (StructGetLicense)
	 */
	public static RoseObject doSetLicense(IOServer srv, String filePath) {
		RoseObject ret = new RoseObject();
		StructSetLicense license = new StructSetLicense();
		try {
			// The whole file is read into memory and sent as one block.
			license.setData(Files.readAllBytes(Paths.get(filePath)));
		} catch (IOException e) {
			// The agent is not contacted; tag_b stays false and tag_o null.
			ret.tag_i = -1;
			return ret;
		}
		PrServerCmdResult r = srv.exec_server_cmd(IOServer.CMD_SET_LICENSE, license, true);
		ret.tag_b = r.isSuccessful();
		ret.tag_i = r.getError();
		ret.tag_o = r.getObject();
		return ret;
	}

	/**
	 * The cluster host with that id, or null.
	 */
	public static ClusterHostServer getCluHostServer(int cluSrvId) {
		return ClusterHostManager.findHost(cluSrvId);
	}

	/**
	 * The cluster of the host with the first host id that also holds the second ("" for none), or
	 * null.
	 */
	public static ClusterHostManager queryClusterDataModel(String oneHostId, String otherHostId) {
		// Refreshed first, so the lookup sees the hosts as they are now.
		ClusterHostManager.refresh();
		return ClusterHostManager.find(oneHostId, otherHostId);
	}

	/**
	 * True for a job state in which the server holds the job's active role.
	 */
	public static boolean isActiveJob(int state) {
		switch (state) {
		case struct_status_info.S_APP_SERVICE_ACTIVE:
		case struct_status_info.S_APP_SERVICE_STANDBY_ACTIVE:
		case struct_status_info.S_APP_SERVICE_ACTIVEDOWN:
		case struct_status_info.S_APP_SERVICE_ACTIVE_ACTIVE:
		case struct_status_info.S_APP_SERVICE_OUTOFHA_ACTIVE:
		case struct_status_info.S_APP_SERVICE_WILL_ACTIVE:
			return true;
		default:
			return false;
		}
	}

	/**
	 * Reads the global's connection (named by the global's GUID in lower case) from the ready
	 * servers of its clusters: which one reports it as source and which as target.
	 * 
	 * @return true when a server reports it as source
	 */
	public static boolean updateConnectionData(GlobalConfig cfg, ConnectionData data) {
		String name = cfg.getGuidString().toLowerCase();
		String jobName = "";
		IOServer srcSrv = null;
		IOServer tgtSrv = null;
		struct_connection_status src = null;
		struct_target_connection_status tgt = null;
		for (GlobalClusterConfig clu : cfg.getClusterInfoList()) {
			for (String hostId : clu.getValidHostIds()) {
				IOServer srv = getIoServerByHostId(hostId);
				// Hosts with no agent, or not ready, are skipped, so a connection only they report
				// counts as absent.
				if (!isServerReady(srv)) {
					continue;
				}
				for (struct_connection_status st : srv.get_model().getConnectionList()) {
					if (name.equalsIgnoreCase(st.getConnectName())) {
						// Later matches overwrite earlier ones: the last ready server, in cluster
						// and host order, wins for source and target alike.
						srcSrv = srv;
						src = st;
						StructGlobalPair global = srv.get_model().queryGlobal(cfg.getGuid());
						// "" when the server holds no pair for the global.
						jobName = global == null ? "" : global.getJobName();
					}
				}
				for (struct_target_connection_status st : srv.get_model().getTargetConnectionList()) {
					if (st.isThis(name)) {
						tgtSrv = srv;
						tgt = st;
					}
				}
			}
		}
		data.update(name, jobName, srcSrv, src, tgtSrv, tgt);
		// Only the source decides; a target found alone still gives false.
		return srcSrv != null;
	}

	/**
	 * Sends a command to the agent and waits for its reply.
	 */
	public static PrServerCmdResult executeIOServerCommand(int cmd, SocketSerializable data, IOServer srv) {
		return srv.exec_server_cmd(cmd, data, true);
	}

	/**
	 * The status of the global's connection (named by its GUID) on the agent; null for no agent or
	 * no such connection.
	 */
	public static struct_connection_status getGlobalCnnStatus(String globalGuidStr, IOServer srv) {
		if (srv == null) {
			return null;
		}
		for (struct_connection_status st : srv.get_model().getConnectionList()) {
			if (st.getConnectName().equalsIgnoreCase(globalGuidStr)) {
				return st;
			}
		}
		return null;
	}

	/**
	 * The global's dataset (named by its GUID) on the agent; null for no agent or no such dataset.
	 */
	public static struct.struct_client_dataset getGlobalDataset(String globalGuidStr, IOServer srv) {
		return srv == null ? null : srv.queryDataset(globalGuidStr, true);
	}

	/**
	 * The agent's job that holds the global, or null.
	 */
	public static struct.struct_app_service_object getJobByGlobalGuid(String globalGuidStr, IOServer srv) {
		// A null agent or job list gives null.
		Vector<struct.struct_app_service_object> jobs = srv == null ? null : srv.get_model().get_ha_job_list();
		for (int i = 0; jobs != null && i < jobs.size(); i++) {
			if (jobs.get(i).getGlobal().getGuid().getGuidString().equalsIgnoreCase(globalGuidStr)) {
				return jobs.get(i);
			}
		}
		return null;
	}

	/**
	 * The other cluster's side of a global: the job of that agent holding it, with the agent's own
	 * global object (not a copy); an empty one when the agent holds none.
	 */
	public static struct.StructJobResGlobal getOtherSideGlobal(IOServer srv, struct.StructResGlobal global) {
		StructGlobalPair pair = srv == null ? null : srv.get_model().queryGlobal(global.getGuid());
		// Never null, so callers need no check.
		return pair == null ? new struct.StructJobResGlobal() : pair.getGlobal();
	}

	/**
	 * True when the agent may be chosen in a wizard: it is online and the console is logged on.
	 */
	public static boolean checkIoSrvValid(IOServer srv) {
		// Unlike isServerReady, srv must not be null, and the HA service need not have answered.
		return srv.is_online() && srv.get_logon_model().is_logon();
	}

	/**
	 * The agents that may be chosen in a wizard, but those of exclude.
	 */
	public static List<IOServer> getOnlineServerList(List<IOServer> exclude) {
		List<IOServer> list = new Vector<IOServer>();
		for (IOServer srv : IOServerManager.getInstance().getServerList()) {
			// exclude must not be null; contains compares with equals.
			if (checkIoSrvValid(srv) && !exclude.contains(srv)) {
				list.add(srv);
			}
		}
		return list;
	}

	/**
	 * The HA group the agent holds with the host of that host id (its own: its group of one host), or
	 * null.
	 */
	public static StructHAGroupInfo getGroupInfo(IOServer srv, String otherHostId) {
		// Asking with the agent's own host id means its one-host group, which it holds with an
		// empty peer.
		String peer = otherHostId.equalsIgnoreCase(srv.get_host_id()) ? "" : otherHostId;
		for (StructHAGroupInfo grp : srv.queryGroupList()) {
			if (grp.getPeerHostId().equalsIgnoreCase(peer)) {
				return grp;
			}
		}
		return null;
	}

	/**
	 * True when either agent holds an HA group with the other.
	 */
	public static boolean isInSameGroup(IOServer one, IOServer other) {
		// True even when only one side holds the group.
		return getGroupInfo(one, other.get_host_id()) != null || getGroupInfo(other, one.get_host_id()) != null;
	}

	/**
	 * True when the job runs on the agent, as its HA status last told.
	 */
	public static boolean isActiveServer(IOServer srv, String jobName) {
		struct_status_info status = srv.get_model().get_ha_status_info();
		// No HA status yet counts as not active.
		return status != null && isActiveJob(status.getAppServiceState(jobName));
	}

	/**
	 * True when the console reaches the agent at that IP, or the agent has it on a NIC; false for
	 * no agent.
	 */
	public static boolean isIpBelongToServer(String ip, IOServer srv) {
		if (srv == null || ip == null) {
			return false;
		}
		// Exact text match; the console's address is tried before the NICs.
		if (ip.equals(srv.get_sock_info().get_ip())) {
			return true;
		}
		StructSysInfo sys = srv.get_model().getSysInfo();
		// A null sys leaves only the console's address to match.
		for (int i = 0; sys != null && i < sys.getNicCount(); i++) {
			if (Arrays.asList(sys.getNetworkIpList()[i].getIpStringList()).contains(ip)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Creates an HA group of a new GUID on the replacement agent, with the active agent as its other
	 * host; the group takes the cluster's name. wait is that of IOServer.exec_server_cmd.
	 * 
	 * @return tag_i the agent's error (0 ok), tag_o the group created
	 */
	public static RoseObject createGrp(IOServer repSrv, IOServer actSrv, boolean wait, String clusterName) {
		// Both names of the group take clusterName.
		StructHAGroupInfo grp = new StructHAGroupInfo(StructRsbGUID.generateGuid(), clusterName, clusterName);
		grp.setPeerHostId(actSrv.get_host_id());
		RoseObject ret = new RoseObject();
		// tag_o holds the group whatever the error, so callers check tag_i first.
		ret.tag_i = repSrv.exec_server_cmd(IOServer.CMD_CREATE_GROUP, grp, wait).getError();
		ret.tag_o = grp;
		return ret;
	}

	/**
	 * Deletes an HA group, and its jobs, from the agent.
	 * 
	 * @return true when the agent deleted it
	 */
	public static boolean deleteGroup(IOServer srv, StructDelHAGroup group) {
		// Waits for the reply; any nonzero error gives false.
		return 0 == srv.exec_server_cmd(IOServer.CMD_DELETE_GROUP, group, true).getError();
	}

	/**
	 * deleteGroup, for a caller that does not look at the outcome.
	 */
	public static void deleteGrp(IOServer srv, StructDelHAGroup group) {
		deleteGroup(srv, group);
	}

	/**
	 * Returns once the agent's command in progress, if any, has had its reply.
	 */
	public static void waitIoSrvIdle(IOServer srv) {
		srv.waitIdle();
	}

	/**
	 * Makes the connection one to create on an agent of that OS type: the agent gives it its id
	 * (-1 asks for one). Its other settings are the same on every OS type.
	 */
	public static void setConnectionDefaultValue(StructNewConnection conn, int osType) {
		// osType is not consulted.
		conn.setConnectionID(-1);
	}

	/**
	 * Asks the operator for a user name and password and logs on to the agent with them.
	 * 
	 * @return true once logged on; false when the operator cancels or the agent refuses (told)
	 */
	public static boolean doLogin(DlgReplace parent, IOServer srv) {
		JTextField user = new JTextField(16);
		JPasswordField password = new JPasswordField(16);
		JPanel pnl = new JPanel(new GridLayout(2, 2, 5, 5));
		pnl.add(new JLabel(GuiLanguageTools.getResource("LB_LOGON_USER")));
		pnl.add(user);
		pnl.add(new JLabel(GuiLanguageTools.getResource("LB_LOGON_PASSWORD")));
		pnl.add(password);
		if (JOptionPane.OK_OPTION != JOptionPane.showConfirmDialog(parent, pnl,
				srv.getServerName(), JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE)) {
			return false;
		}
		// The char array of getPassword is turned into a String for logon.
		int err = srv.logon(user.getText(), new String(password.getPassword()));
		if (err != 0) {
			Dlg.showErrMsg(parent, GuiLanguageTools.getResource("MSG_LOGON_FAILED"), err);
		} else {
			// The server is saved to the console's configuration only after a successful logon.
			GuiConfig.insertServer(srv);
			GuiConfig.commit();
		}
		return err == 0;
	}

	/**
	 * The HA group both servers hold with each other (for one server, its group of one server), or
	 * null.
	 */
	public static StructHAGroupInfo getTwoServerGroup(IOServer actSrv, IOServer stdSrv) {
		// Same object, not equals: two IOServer objects of one host take the two-host path.
		String peer = actSrv == stdSrv ? "" : stdSrv.get_host_id();
		for (StructHAGroupInfo grp : actSrv.queryGroupList()) {
			if (!grp.getPeerHostId().equalsIgnoreCase(peer)) {
				continue;
			}
			if (actSrv == stdSrv) {
				return grp;
			}
			for (StructHAGroupInfo other : stdSrv.queryGroupList()) {
				// Both servers must hold the same group (same GUID), not just groups naming each
				// other.
				if (other.getGuid().isEqual(grp.getGuid())) {
					return grp;
				}
			}
		}
		return null;
	}

	/**
	 * Creates a new HA group of the two servers (of the active server alone when single), named
	 * name, on each of them with the other as its other host.
	 * 
	 * @return the group as the active server holds it, or null when a server refuses it
	 */
	public static StructHAGroupInfo createGroup(IOServer actSrv, IOServer stdSrv, boolean single, String name) {
		StructHAGroupInfo grp = new StructHAGroupInfo(StructRsbGUID.generateGuid(), name, name);
		grp.setPeerHostId(single ? "" : stdSrv.get_host_id());
		// Active server first; the standby is asked only once the active server took the group.
		if (0 != actSrv.exec_server_cmd(IOServer.CMD_CREATE_GROUP, grp, true).getError()) {
			return null;
		}
		// The standby gets the group as createRemoteGrpInfo builds it from the active server.
		if (!single && 0 != stdSrv.exec_server_cmd(IOServer.CMD_CREATE_GROUP, grp.createRemoteGrpInfo(actSrv), true).getError()) {
			return null;
		}
		return grp;
	}

	/**
	 * Reads the job lists of both servers again once groups were deleted on them.
	 */
	public static void waitGroupIdle(IOServer actSrv, IOServer stdSrv) {
		actSrv.get_model().load_job_list();
		// Identity check, so a lone server's list is loaded once.
		if (stdSrv != actSrv) {
			stdSrv.get_model().load_job_list();
		}
	}

	/**
	 * True when a job of the server has that name (case ignored).
	 */
	public static boolean isJobNameExsit(String jobName, IOServer srv) {
		Vector<struct.struct_app_service_object> jobs = srv.get_model().get_ha_job_list();
		// A null job list means no name is taken.
		for (int i = 0; jobs != null && i < jobs.size(); i++) {
			if (jobs.get(i).getName().equalsIgnoreCase(jobName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The first of "Job1", "Job2", ... that no job of the active server has, nor of the standby
	 * server when checkStandby.
	 */
	public static String getUsbaleJobName(IOServer actSrv, IOServer stdSrv, boolean checkStandby) {
		// Ends at the first free number; there is no upper bound. With Job1 and Job2 taken, Job3
		// comes back.
		for (int i = 1;; i++) {
			String name = "Job" + i;
			if (!isJobNameExsit(name, actSrv) && !(checkStandby && isJobNameExsit(name, stdSrv))) {
				return name;
			}
		}
	}

	/**
	 * The parameters the agent gives a new connection, or null when it does not answer.
	 */
	public static StructNewConnection getConnectDefaultParam(IOServer srv) {
		PrServerCmdResult r = srv.exec_server_cmd(IOServer.CMD_GET_CONN_DEFAULT_PARAM, null, true);
		// The cast takes the agent's answer to this command to be a StructNewConnection.
		return r.isSuccessful() ? (StructNewConnection) r.getObject() : null;
	}

	/**
	 * A new job's strategy: the defaults of a new dataset strategy, no switch back.
	 */
	public static void setJobStrategyDefaultValue(struct.struct_app_service_object job) {
		// Replaces any dataset the job held.
		job.setDataset(new struct.StructResDataset());
		job.getBase().setSwitchBack(struct.StructResBase.NotSwitchBack);
	}

	/**
	 * The first IPv4 address of the server's NICs, or an empty address when it has none.
	 */
	public static struct.StructResIp.StructHAIpAddr getAValideIpV4Addr(IOServer srv) {
		struct.StructResIp.StructHAIpAddr ret = new struct.StructResIp.StructHAIpAddr();
		StructSysInfo info = srv.get_model().getSysInfo();
		// NICs in the order of the system info, and addresses in each NIC's order; the prefix goes
		// with the address.
		for (int i = 0; info != null && i < info.getNetworkIpList().length; i++) {
			for (struct.StructIpAddr ip : info.getNetworkIpList()[i].getIpList()) {
				if (ip.getFamily() == struct.StructIpAddr.FAMILY_IPV4) {
					ret.setIPV4Address(util.RoseTools.strToIpv4(ip.getIpAddrStr()), ip.getPrefix());
					return ret;
				}
			}
		}
		return ret;
	}

	/**
	 * Two servers of one group must be told apart by their aliases: while they have the same name
	 * the alias dialog is shown for both.
	 */
	public static void setAlias(IOServer actSrv, IOServer stdSrv) {
		// Names are compared without regard to case.
		if (!actSrv.getServerName().equalsIgnoreCase(stdSrv.getServerName())) {
			return;
		}
		dialog.DlgSetServerAlias dlg = new dialog.DlgSetServerAlias(gui.GuiMain.instance());
		// The dialog is shown only when init accepts the servers.
		if (dlg.init(actSrv, stdSrv)) {
			util.RoseTools.toCenter(dlg);
			dlg.setVisible(true);
		}
	}

	/**
	 * The names of the NT services that jobs of the two servers use as resources.
	 */
	public static List<String> queryAllJobUsedNtServices(IOServer curSrv, IOServer remoteSrv) {
		List<String> names = new Vector<String>();
		for (IOServer srv : new IOServer[] { curSrv, remoteSrv }) {
			// Either server may be null; a name repeats when several jobs use the same service.
			Vector<struct.struct_app_service_object> jobs = srv == null ? null : srv.get_model().get_ha_job_list();
			for (int i = 0; jobs != null && i < jobs.size(); i++) {
				rose.res.struct.StructRsbGUID resGuid = util.RoseTools.convert2ResStructGuid(jobs.get(i).getBase().getResGuid());
				for (rose.res.struct.StructResBase res : rose.res.sys.ResOperate.getResourceDetail(srv.getResIOSrv(), resGuid)) {
					if (res.getPrivateData() instanceof rose.res.struct.StructResNtServiceData) {
						names.add(((rose.res.struct.StructResNtServiceData) res.getPrivateData()).getServiceName());
					}
				}
			}
		}
		return names;
	}
}
