package view;

import gui.GuiCenter;

import java.awt.BorderLayout;
import java.awt.Font;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import language.GuiLanguageTools;

import server.ClusterHostManager;
import server.ClusterHostServer;
import server.IOServer;

import struct.StructSysInfo;
import struct.StructSysNic;
import struct.struct_connection_status;
import struct.struct_status_info;

import sys.RoseConst;
import sys.RoseSys;
import sys.SysDefine;

import util.RoseObject;
import util.RoseTools;

/**
 * The detail pane at the right of the main window: the properties of what is selected (a cluster,
 * a server and its NICs, or a job and its connection).
 */
public class ViewFocusDetail extends JPanel {
	private static final long serialVersionUID = 1L;

	private static ViewFocusDetail instance = null;

	private final JLabel lbTitle = new JLabel();
	private final DefaultTableModel model = new DefaultTableModel(0, 2) {
		private static final long serialVersionUID = 1L;

		public boolean isCellEditable(int row, int column) {
			return false;
		}
	};
	private final JTable table = new JTable(model);
	private boolean hidden = false;

	public static synchronized ViewFocusDetail getInstance() {
		if (instance == null) {
			instance = new ViewFocusDetail();
		}
		return instance;
	}

	private ViewFocusDetail() {
		setLayout(new BorderLayout());
		setBackground(RoseConst.VIEW_FOCUS_DETAIL_BACK_GROUND);
		lbTitle.setFont(SysDefine.GLOABLE_FONT.deriveFont(Font.BOLD));
		lbTitle.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		table.setFont(SysDefine.GLOABLE_FONT);
		table.setTableHeader(null);
		table.setShowGrid(false);
		add(lbTitle, BorderLayout.NORTH);
		add(new JScrollPane(table), BorderLayout.CENTER);
		showFocus(-1, null);
	}

	/**
	 * While hidden the pane is not refreshed.
	 */
	public void setHideState(boolean hide) {
		this.hidden = hide;
	}

	/**
	 * Shows the properties of the selected object (see GuiCenter).
	 */
	public void showFocus(int type, Object data) {
		if (hidden) {
			return;
		}
		List<String[]> rows = new Vector<String[]>();
		String title = text("DETAIL_NOTHING_SELECTED");
		if (data instanceof ClusterHostManager) {
			ClusterHostManager clu = (ClusterHostManager) data;
			title = text("DETAIL_CLUSTER") + " " + clu.getClusterName();
			for (ClusterHostServer host : clu.getHosts()) {
				rows.add(new String[] { host.getServerName(), stateText(host.getIoServer()) });
			}
			rows.add(new String[] { text("DETAIL_JOBS"), String.join(", ", clu.getJobNames()) });
		} else if (data instanceof ClusterHostServer) {
			title = text(type == GuiCenter.FOCUS_NIC ? "DETAIL_NICS_OF" : "DETAIL_SERVER") + " "
					+ ((ClusterHostServer) data).getServerName();
			addServerRows(rows, ((ClusterHostServer) data).getIoServer());
		} else if (data instanceof RoseObject) {
			title = text("DETAIL_JOB") + " " + ((RoseObject) data).tag_s;
			addJobRows(rows, ((RoseObject) data).tag_s, (ClusterHostManager) ((RoseObject) data).tag_o);
		}
		lbTitle.setText(title);
		model.setRowCount(0);
		for (String[] row : rows) {
			model.addRow(row);
		}
	}

	private void addServerRows(List<String[]> rows, IOServer srv) {
		rows.add(new String[] { text("DETAIL_ADDRESS"), srv.get_sock_info().get_ip() + ":" + srv.get_sock_info().get_port() });
		rows.add(new String[] { text("DETAIL_STATE"), stateText(srv) });
		rows.add(new String[] { text("DETAIL_HOST_ID"), srv.get_host_id() == null ? "" : srv.get_host_id() });
		StructSysInfo sys = srv.get_model().getSysInfo();
		rows.add(new String[] { text("DETAIL_OS"), sys == null ? "" : sys.getOSInfo() });
		rows.add(new String[] { text("DETAIL_LICENSE"),
				text(srv.isValidLicense() ? "LIC_STATUS_AUTHORIZED" : "LIC_STATUS_UNAUTHORIZED") });
		struct_status_info status = srv.get_model().get_ha_status_info();
		for (StructSysNic nic : srv.get_model().getNicList()) {
			rows.add(new String[] { text("DETAIL_NIC") + " " + nic.getAliasName(),
					status == null ? "" : status.getNicStateStr(nic.getAliasName()) });
		}
		for (String job : jobNames(srv)) {
			rows.add(new String[] { text("DETAIL_JOB") + " " + job, status == null ? "" : status.getAppServiceStringState(job) });
		}
	}

	private void addJobRows(List<String[]> rows, String jobName, ClusterHostManager clu) {
		for (ClusterHostServer host : clu.getHosts()) {
			struct_status_info status = host.getHaStatusInfo();
			boolean known = status != null && host.getIoServer().is_online();
			rows.add(new String[] { host.getServerName(), known ? status.getAppServiceStringState(jobName) : text("APP_OFFLINE") });
			// advanced mode (-advance) tells whether each standby could take the job over
			if (known && RoseTools.showNoneTakeOver == 1 && !RoseSys.isActiveJob(status.getAppServiceState(jobName))) {
				rows.add(new String[] { text("DETAIL_STANDBY_CAN_TAKEOVER"),
						text(status.isStandbyServerCanTakeover(status.getJobIndex(jobName)) ? "DETAIL_YES" : "DETAIL_NO") });
			}
		}
		for (ClusterHostServer host : clu.getHosts()) {
			for (struct_connection_status cnnt : host.getIoServer().get_model().getConnectionList()) {
				if (cnnt.getConnectName().equals(jobName)) {
					rows.add(new String[] { text("DETAIL_CONNECTION"), text("DETAIL_CNNT_STATE_" + cnnt.getStatus())
							+ " (" + text("DETAIL_SOURCE") + " " + host.getServerName() + ")" });
					rows.add(new String[] { text("LABEL_FOR_SPEED"), cnnt.getIOSpeed() + " B/S" });
					rows.add(new String[] { text("LABEL_FOR_LEFT"), cnnt.getReplicationLeft() + " B" });
				}
			}
		}
		addGlobalRows(rows, jobName, clu);
	}

	private static List<String> jobNames(IOServer srv) {
		List<String> names = new Vector<String>();
		if (srv.get_model().get_ha_job_list() != null) {
			srv.get_model().get_ha_job_list().forEach(job -> names.add(job.getName()));
		}
		return names;
	}

	static String stateText(IOServer srv) {
		return text(srv.is_online() ? "DETAIL_ONLINE" : "DETAIL_OFFLINE");
	}

	private static String text(String key) {
		return GuiLanguageTools.getResource(key);
	}

	/**
	 * The job's global, as the first host whose job holds one has it: its name, data replication,
	 * arbitration addresses and server, and the state of its connection on each host.
	 */
	private void addGlobalRows(List<String[]> rows, String jobName, ClusterHostManager clu) {
		for (ClusterHostServer host : clu.getHosts()) {
			Vector<struct.struct_app_service_object> jobs = host.getIoServer().get_model().get_ha_job_list();
			for (int i = 0; jobs != null && i < jobs.size(); i++) {
				struct.StructResGlobal global = jobs.get(i).getGlobal();
				if (jobs.get(i).isThis(jobName) && global.containsRemoteInfo()) {
					rows.add(new String[] { text("DETAIL_GLOBAL"), global.getName() });
					rows.add(new String[] { text("DETAIL_GLOBAL_REP_DATA"), text(global.hasRepConn() ? "DETAIL_YES" : "DETAIL_NO") });
					rows.add(new String[] { text("LB_ARBITRAL_IP"), String.join(", ", global.getArbitralIp().getActiveIpString()) });
					rows.add(new String[] { text("CB_USE_IP_ABT_SRV"), global.isUseIpAbtSrv()
							? global.getAbtSrvIp().getIpString() + ":" + global.getAbtSrvPort() : text("DETAIL_NO") });
					for (ClusterHostServer src : clu.getHosts()) {
						struct_connection_status cnnt = RoseSys.getGlobalCnnStatus(global.getGuid().getGuidString(), src.getIoServer());
						if (cnnt != null) {
							rows.add(new String[] { text("DETAIL_GLOBAL_CONNECTION"), text("DETAIL_CNNT_STATE_" + cnnt.getStatus())
									+ " (" + text("DETAIL_SOURCE") + " " + src.getServerName() + ")" });
						}
					}
					return;
				}
			}
		}
	}
}
