package panel;

import dialog.DlgSrvNetTopologyIP_new;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import language.GuiLanguageTools;

import rose.base.InterfaceHbtHost;
import rose.hbt.struct.StructCmd;
import rose.hbt.struct.StructGuid;
import rose.hbt.struct.StructHbtDataSerial;
import rose.hbt.struct.StructHbtDataSocket;
import rose.hbt.struct.StructHbtDataSocketDNAT;
import rose.hbt.struct.StructHbtInfo;
import rose.hbt.struct.StructHbtInfoGroup;
import rose.hbt.struct.StructHbtInfoGroupList;
import rose.hbt.struct.StructIpAddr;

import rseStruct.RseStructByte;

import server.IOServer;
import server.PrRawServerAsync;
import server.PrServerCmdResult;

import struct.tcpcom.struct_tcpcom_link_group;
import struct.tcpcom.struct_tcpcom_link_group_list;
import struct.tcpcom.struct_tcpcom_link_node;

import sys.RoseConst;

import util.RoseTools;

/**
 * 所有主机的网络拓扑: the heartbeats and data links between a set of hosts, one line each with every
 * host's end. Add and Modify open the heartbeat network dialog; commit stores what was changed on
 * the agents.
 */
public class PanelAllSrvsNetTopology_new extends JPanel {
	private static final long serialVersionUID = 1L;

	/**
	 * One cell of a heartbeat line. Cell 0 holds the heartbeat's settings (local or remote cluster,
	 * type, GUID), each other cell one host's end.
	 */
	public static class HbtData implements Cloneable {
		/**
		 * Read on cell 0 only; makeHbtInfo turns it into hbtFlag 0 (local) or 1 (remote).
		 */
		public boolean hbt_isLocal = true;
		public InterfaceHbtHost hbt_m_hostInfo;
		/** 1 以太网, 2 串口 */
		public int hbt_m_type = 1;
		/** "ip:port" or "COMn/rate"; "" when the host has no end */
		public String hbt_m_value = "";
		/**
		 * This end's IP. It is set only for socket heartbeats and becomes the local or remote IP
		 * in makeHbtInfo.
		 */
		public StructIpAddr hbt_m_obj;
		/**
		 * Kept per end; makeHbtInfo takes them from the local end, so each host's group carries
		 * its own values.
		 */
		public byte interval;
		public byte maxMiss;
		/**
		 * Read on cell 0 only. It names the heartbeat on the agents, and findRow matches lines by
		 * it.
		 */
		public StructGuid rowGuid;
		/** "ip:port" of the NAT address the other ends reach this one by; "" without NAT */
		private String dnatStr = "";
		/**
		 * Used only when dnatStr is not empty.
		 */
		private StructIpAddr natIPObj;

		public boolean isLocal() {
			return hbt_isLocal;
		}

		public String getDnatStr() {
			return dnatStr;
		}

		public void setDnatStr(String dnatStr) {
			this.dnatStr = dnatStr;
		}

		public void setNatIPObj(StructIpAddr natIPObj) {
			this.natIPObj = natIPObj;
		}

		/**
		 * A shallow copy: the referenced objects (host, IP, GUID) are shared with the original.
		 */
		@Override
		protected HbtData clone() {
			try {
				return (HbtData) super.clone();
			} catch (CloneNotSupportedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	private List<IOServer> allSrvList = new Vector<IOServer>();
	private List<IOServer> slnSrvList = new Vector<IOServer>();
	private EnumHbtLinkshowType showType = EnumHbtLinkshowType.showType_local;
	/** Set by a panel that binds heartbeats alone, without data links. */
	private boolean bindHbt = false;
	private boolean needShowReplace = false;

	/**
	 * The line order is the table's row order, and link lines follow these.
	 */
	private final Vector<HbtData[]> hbtList = new Vector<HbtData[]>();
	/**
	 * These hold the same arrays as hbtList, matched by identity. changedHbts lists lines to
	 * create on commit, deletedHbts lines to delete.
	 */
	private final Vector<HbtData[]> changedHbts = new Vector<HbtData[]>();
	private final Vector<HbtData[]> deletedHbts = new Vector<HbtData[]>();
	private struct_tcpcom_link_group_list linkList = new struct_tcpcom_link_group_list();
	/**
	 * Set when a link is added, modified or set from a backup; commit then sends the whole list to
	 * every host.
	 */
	private boolean linkChanged = false;

	/**
	 * Read-only; changes go through the Add and Modify dialogs.
	 */
	private final DefaultTableModel model = new DefaultTableModel() {
		private static final long serialVersionUID = 1L;

		@Override
		public boolean isCellEditable(int row, int column) {
			return false;
		}
	};
	private final JTable table = new JTable(model);
	private final JButton btnAdd = new JButton();
	private final JButton btnModify = new JButton();

	public PanelAllSrvsNetTopology_new() {
		setLayout(new BorderLayout());
		add(new JScrollPane(table), BorderLayout.CENTER);
		JPanel pnlBtn = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		pnlBtn.add(btnAdd);
		pnlBtn.add(btnModify);
		add(pnlBtn, BorderLayout.SOUTH);
		GuiLanguageTools.installMultiLanguage(new Object[][] { { btnAdd, "BTN_ADD" }, { btnModify, "BTN_MODIFY" } });
		ActionListener action = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Any source other than Add is Modify, which acts on the selected row.
				if (e.getSource() == btnAdd)
					actionAdd();
				else
					actionModify(table.getSelectedRow());
			}
		};
		btnAdd.addActionListener(action);
		btnModify.addActionListener(action);
	}

	/**
	 * @param allSrvList
	 *            every host that may be added to a heartbeat
	 * @param slnSrvList
	 *            the hosts whose heartbeats and links the panel shows
	 * @param loadFromServer
	 *            true: start from the heartbeats and links the hosts have now
	 * @param showType
	 *            the heartbeats of the local or the remote cluster, or all
	 */
	public void initialize(List<IOServer> allSrvList, List<IOServer> slnSrvList, boolean loadFromServer, EnumHbtLinkshowType showType) {
		// Copied, so later changes to the caller's lists do not reach the panel.
		this.allSrvList = new Vector<IOServer>(allSrvList);
		this.slnSrvList = new Vector<IOServer>(slnSrvList);
		this.showType = showType;
		if (loadFromServer) {
			// Lines already in the table are dropped only when loading. loadLinks replaces
			// linkList only on a successful reply.
			hbtList.clear();
			loadHbts();
			loadLinks();
		}
		// Runs after loading, so a backup's heartbeats are added beside those the hosts already
		// have.
		addConfigHbts();
		refreshTable();
	}

	private void loadHbts() {
		for (IOServer srv : slnSrvList) {
			// The agent-side HbtData, named in full because the nested class has the same simple
			// name.
			StructHbtInfoGroupList grpList = ((rose.hbt.data.HbtData) srv.getHbtData()).getHbtInfoGrpList();
			if (grpList == null)
				continue;
			for (StructHbtInfoGroup grp : grpList.grpList) {
				// Skips empty groups, groups of the cluster not shown, and groups with no end on a
				// shown host. The first entry decides local or remote.
				if (grp.m_count == 0 || !isShown(grp.m_list[0]) || !hasSlnPeer(grp))
					continue;
				StructHbtInfo info = grp.m_list[0];
				// Each host holds the heartbeat under the same GUID, so its groups merge into one
				// line with a cell per host.
				HbtData[] row = findRow(grp.hbtGuid);
				if (row == null) {
					row = newRow();
					row[0].rowGuid = grp.hbtGuid;
					row[0].hbt_isLocal = info.isLocal();
					row[0].hbt_m_type = info.m_type;
					hbtList.add(row);
				}
				// + 1 because cell 0 is the heartbeat's own settings.
				HbtData cell = row[1 + slnSrvList.indexOf(srv)];
				cell.hbt_m_type = info.m_type;
				cell.hbt_m_value = info.getLocalString();
				if (info.isSocketType())
					cell.hbt_m_obj = info.isNat() ? info.m_dataDnat.getRemoteInfo().m_localIP : info.m_dataSocket.m_localIP;
				cell.interval = info.m_interval;
				cell.maxMiss = info.m_maxMisses;
				cell.setDnatStr(info.getLocalNatInfo());
				cell.setNatIPObj(info.getLocalNatIp());
			}
		}
	}

	private boolean isShown(StructHbtInfo info) {
		return showType.isShowAll() || info.isLocal() == showType.isShowOnlyLocal();
	}

	private boolean hasSlnPeer(StructHbtInfoGroup grp) {
		for (int i = 0; i < grp.m_count; i++) {
			for (IOServer srv : slnSrvList) {
				// True at the first entry whose target is a shown host.
				if (grp.m_list[i].getRemoteGuid().equals(srv.getGuid()))
					return true;
			}
		}
		return false;
	}

	private HbtData[] findRow(StructGuid guid) {
		for (HbtData[] row : hbtList) {
			if (row[0].rowGuid.equals(guid))
				return row;
		}
		return null;
	}

	/**
	 * A heartbeat line with an empty end for each host.
	 */
	private HbtData[] newRow() {
		// One head cell plus one per shown host; changeSlnServerListForBind rebuilds lines when
		// the hosts change.
		HbtData[] row = new HbtData[1 + slnSrvList.size()];
		row[0] = new HbtData();
		for (int i = 0; i < slnSrvList.size(); i++) {
			row[i + 1] = new HbtData();
			row[i + 1].hbt_m_hostInfo = slnSrvList.get(i);
		}
		return row;
	}

	private void loadLinks() {
		for (IOServer srv : slnSrvList) {
			// The list is taken from the first host that answers, since commit stores the same
			// list on every host.
			PrServerCmdResult r = PrRawServerAsync.exec_server_cmd(IOServer.CMD_GET_TCPCOM_LINKS, null, true, srv, false);
			if (r.isSuccessful()) {
				linkList = (struct_tcpcom_link_group_list) r.getObject();
				return;
			}
		}
	}

	private void refreshTable() {
		Vector<Object> columns = new Vector<Object>();
		columns.add("");
		for (IOServer srv : slnSrvList)
			columns.add(srv.getServerName());
		Vector<Vector<Object>> rows = new Vector<Vector<Object>>();
		for (HbtData[] hbt : hbtList) {
			Vector<Object> row = new Vector<Object>();
			// Heartbeat lines come before link lines; actionModify tells them apart by index on
			// this order.
			row.add(GuiLanguageTools.getResource("STR_HTB_INFO"));
			for (int i = 1; i < hbt.length; i++)
				row.add(hbt[i].hbt_m_value);
			rows.add(row);
		}
		for (struct_tcpcom_link_group grp : linkList.getGroups()) {
			Vector<Object> row = new Vector<Object>();
			row.add(GuiLanguageTools.getResource("TXT_LINK"));
			for (IOServer srv : slnSrvList) {
				String end = "";
				for (struct_tcpcom_link_node node : grp.getLinkNodeList()) {
					// When several nodes of a group sit on one host, the last one is shown.
					if (node.getHostIdIn().equals(srv.get_model().getServerHostIdFromSysInfo()))
						end = node.getIpStr() + ":" + node.getTargetListenerPort();
				}
				row.add(end);
			}
			rows.add(row);
		}
		model.setDataVector(rows, columns);
	}

	private DlgSrvNetTopologyIP_new newDialog() {
		DlgSrvNetTopologyIP_new dlg = new DlgSrvNetTopologyIP_new(SwingUtilities.getWindowAncestor(this));
		dlg.setNeedShowReplace(needShowReplace);
		return dlg;
	}

	private void showDialog(DlgSrvNetTopologyIP_new dlg) {
		RoseTools.toCenter(dlg);
		dlg.setVisible(true);
	}

	/**
	 * 新建心跳/数据连接
	 */
	public void actionAdd() {
		DlgSrvNetTopologyIP_new dlg = newDialog();
		// Copies, so the dialog cannot change the panel's lists.
		dlg.initializeForNew(this, new ArrayList<IOServer>(allSrvList), new ArrayList<IOServer>(slnSrvList), showType);
		showDialog(dlg);
		if (dlg.isCancel())
			return;
		// One dialog may create a heartbeat, a link, or both.
		if (dlg.selectHbt()) {
			HbtData[] row = newRow();
			dlg.getHbtAddData(row);
			hbtList.add(row);
			// A new line is only queued for creation; there is nothing to delete on the agents.
			changedHbts.add(row);
		}
		if (dlg.selectLink()) {
			struct_tcpcom_link_group grp = new struct_tcpcom_link_group();
			dlg.fillSrvsNetIP(grp);
			linkList.getGroups().add(grp);
			linkChanged = true;
		}
		refreshTable();
	}

	/**
	 * 修改一行: a heartbeat (the lines before the links) or a data link. The dialog gives a
	 * modified heartbeat a new GUID, so the old one is deleted on commit.
	 */
	public void actionModify(int index) {
		// -1 when no row is selected.
		if (index < 0)
			return;
		DlgSrvNetTopologyIP_new dlg = newDialog();
		ArrayList<IOServer> srvList = new ArrayList<IOServer>();
		if (index < hbtList.size()) {
			HbtData[] old = hbtList.get(index);
			HbtData[] row = new HbtData[old.length];
			for (int i = 0; i < old.length; i++) {
				// The dialog edits the clones, so a cancel leaves the line's fields as they were.
				row[i] = old[i].clone();
				// Only hosts with an end are passed as the heartbeat's hosts.
				if (i > 0 && !row[i].hbt_m_value.isEmpty())
					srvList.add((IOServer) row[i].hbt_m_hostInfo);
			}
			dlg.initializeForModifyHbt(this, row, srvList, new ArrayList<IOServer>(slnSrvList));
			showDialog(dlg);
			if (dlg.isCancel())
				return;
			// Hosts taken out in the dialog have no end any more.
			for (int i = 1; i < row.length; i++)
				row[i].hbt_m_value = "";
			dlg.getHbtAddData(row);
			hbtList.set(index, row);
			// A line still queued was never stored, so dropping it from the queue is enough.
			// Otherwise its GUID is on the agents and must be deleted.
			if (!changedHbts.remove(old))
				deletedHbts.add(old);
			changedHbts.add(row);
		} else {
			// Rows past the heartbeats count into linkList: with 3 heartbeats, row 4 is group 1.
			struct_tcpcom_link_group grp = linkList.getGroups().get(index - hbtList.size());
			for (IOServer srv : slnSrvList) {
				for (struct_tcpcom_link_node node : grp.getLinkNodeList()) {
					if (node.getHostIdIn().equals(srv.get_model().getServerHostIdFromSysInfo()))
						srvList.add(srv);
				}
			}
			dlg.initializeForModifyLink(this, grp, srvList, new ArrayList<IOServer>(slnSrvList));
			showDialog(dlg);
			if (dlg.isCancel())
				return;
			// The group is edited in place; it is linkList's own object.
			dlg.fillSrvsNetIP(grp);
			linkChanged = true;
		}
		refreshTable();
	}

	/**
	 * Stores the added, modified and replaced heartbeats on the hosts of their ends, and the data
	 * links on every host of the panel.
	 * 
	 * @return 0, or the first error of an agent
	 */
	public int commit() {
		// Stops at the first error. A line leaves its queue only after it was sent, so the next
		// commit retries from the line that failed.
		while (!deletedHbts.isEmpty()) {
			int err = sendHbt(deletedHbts.get(0), false);
			if (err != 0)
				return err;
			deletedHbts.remove(0);
		}
		while (!changedHbts.isEmpty()) {
			int err = sendHbt(changedHbts.get(0), true);
			if (err != 0)
				return err;
			changedHbts.remove(0);
		}
		if (linkChanged) {
			// On an error linkChanged stays true, so the next commit sends the links to every host
			// again.
			for (IOServer srv : slnSrvList) {
				PrServerCmdResult r = PrRawServerAsync.exec_server_cmd(IOServer.CMD_SET_TCPCOM_LINKS, linkList, true, srv, false);
				if (!r.isSuccessful())
					return r.getError();
			}
			linkChanged = false;
		}
		return 0;
	}

	/**
	 * Sets the heartbeat on each host of its ends, towards all its other ends; without create the
	 * heartbeat goes with no ends, which deletes it.
	 */
	private int sendHbt(HbtData[] row, boolean create) {
		Vector<HbtData> ends = new Vector<HbtData>();
		// Only cells with a value are ends.
		for (int i = 1; i < row.length; i++) {
			if (!row[i].hbt_m_value.isEmpty())
				ends.add(row[i]);
		}
		for (HbtData end : ends) {
			StructHbtInfoGroup grp = new StructHbtInfoGroup();
			grp.hbtGuid = row[0].rowGuid;
			if (create) {
				// Each host's group links it to every other end: with 3 ends, each host gets 2
				// entries.
				grp.m_list = new StructHbtInfo[ends.size() - 1];
				for (HbtData peer : ends) {
					if (peer != end)
						grp.m_list[grp.m_count++] = makeHbtInfo(row[0], end, peer);
				}
			}
			InterfaceHbtHost host = end.hbt_m_hostInfo;
			// Hosts before a failing one have already been changed; the rest are not tried.
			int err = host.executeCommand(new StructCmd(StructCmd.HBT_CMD_SET_HBT, host.getHbtData(), grp), new RseStructByte());
			if (err != 0)
				return err;
		}
		return 0;
	}

	private StructHbtInfo makeHbtInfo(HbtData head, HbtData local, HbtData remote) {
		StructHbtInfo info = new StructHbtInfo();
		// m_tgtHost is the remote end's host; m_grpHost carries the heartbeat's GUID.
		info.m_tgtHost = remote.hbt_m_hostInfo.getGuid();
		info.m_grpHost = head.rowGuid;
		info.m_type = (byte) head.hbt_m_type;
		info.m_priority = (byte) RoseConst.PRIVATE_NET_PRIORITY_DEF;
		info.m_interval = local.interval;
		info.m_maxMisses = local.maxMiss;
		// A binding's flag replaces the local or remote flag.
		info.m_hbtFlag = (byte) (bindHbt ? bindHbtFlag : head.hbt_isLocal ? 0 : 1);
		if (info.isSocketType()) {
			info.m_dataSocket = new StructHbtDataSocket();
			info.m_dataSocket.m_localIP = local.hbt_m_obj;
			info.m_dataSocket.m_remoteIP = remote.hbt_m_obj;
			// Text after the last ':' holds the port, which also works for IPv6 addresses. The
			// cast keeps the low 16 bits, so 40000 becomes -25536.
			info.m_dataSocket.m_localPort = (short) Integer.parseInt(after(local.hbt_m_value, ':'));
			info.m_dataSocket.m_remotePort = (short) Integer.parseInt(after(remote.hbt_m_value, ':'));
			if (!local.dnatStr.isEmpty() || !remote.dnatStr.isEmpty()) {
				// An end reached through NAT: the socket pair goes inside the NAT data.
				info.setNatConfigFlag();
				info.m_dataDnat = new StructHbtDataSocketDNAT();
				info.m_dataDnat.setRemoteInfo(info.m_dataSocket);
				if (!local.dnatStr.isEmpty()) {
					info.m_dataDnat.setLocalNatFlag();
					info.m_dataDnat.setLocalNatIP(local.natIPObj);
					info.m_dataDnat.setLocalNatPort((short) Integer.parseInt(after(local.dnatStr, ':')));
				}
				if (!remote.dnatStr.isEmpty()) {
					info.m_dataDnat.setRemoteNatFlag();
					info.m_dataDnat.setRemoteNatIP(remote.natIPObj);
					info.m_dataDnat.setRemoteNatPort((short) Integer.parseInt(after(remote.dnatStr, ':')));
				}
			}
		} else {
			// "COMn/rate"
			info.m_dataSerial = new StructHbtDataSerial();
			// "COM3/9600" gives port 3 and rate 9600.
			info.m_dataSerial.m_localCom = Short.parseShort(local.hbt_m_value.substring(3, local.hbt_m_value.indexOf('/')));
			info.m_dataSerial.m_remoteCom = Short.parseShort(remote.hbt_m_value.substring(3, remote.hbt_m_value.indexOf('/')));
			info.m_dataSerial.m_localBaudRate = Integer.parseInt(after(local.hbt_m_value, '/'));
			info.m_dataSerial.m_remoteBaudRate = Integer.parseInt(after(remote.hbt_m_value, '/'));
		}
		return info;
	}

	/**
	 * Without the separator, lastIndexOf gives -1 and the whole string is returned.
	 */
	private static String after(String value, char sep) {
		return value.substring(value.lastIndexOf(sep) + 1);
	}

	/**
	 * 某一主机已有的心跳
	 */
	public Vector<StructHbtInfo> GetAHostColumnHbt(IOServer server) {
		Vector<StructHbtInfo> list = new Vector<StructHbtInfo>();
		// Every group of the host, whatever its cluster or peers.
		StructHbtInfoGroupList grpList = ((rose.hbt.data.HbtData) server.getHbtData()).getHbtInfoGrpList();
		if (grpList != null) {
			for (StructHbtInfoGroup grp : grpList.grpList) {
				for (int i = 0; i < grp.m_count; i++)
					list.add(grp.m_list[i]);
			}
		}
		return list;
	}

	public boolean isBindHbt() {
		return bindHbt;
	}

	public boolean isExsitHbt() {
		return !hbtList.isEmpty();
	}

	public boolean isExsitLink() {
		return !linkList.getGroups().isEmpty();
	}

	public void setNeedShowReplace(boolean needShowReplace) {
		this.needShowReplace = needShowReplace;
	}

	/** The flag the heartbeats of a global binding carry */
	private int bindHbtFlag = 0;

	/**
	 * As initialize, for the heartbeats of a global binding: no data links are offered, and the
	 * heartbeats made here carry hbtFlag.
	 */
	public void initializeForBind(List<IOServer> allSrvList, List<IOServer> slnSrvList, boolean loadFromServer,
			EnumHbtLinkshowType showType, int hbtFlag) {
		bindHbt = true;
		bindHbtFlag = hbtFlag;
		initialize(allSrvList, slnSrvList, loadFromServer, showType);
	}

	/**
	 * The hosts of the binding changed: the panel shows the new ones, and a heartbeat not yet saved
	 * keeps its ends on hosts still shown (it is dropped when fewer than two are left).
	 */
	public void changeSlnServerListForBind(List<IOServer> slnSrvList) {
		this.slnSrvList = new Vector<IOServer>(slnSrvList);
		// Walks backwards, so removing a line does not shift those still to visit.
		for (int i = hbtList.size() - 1; i >= 0; i--) {
			HbtData[] old = hbtList.get(i);
			HbtData[] row = newRow();
			// Keeps the heartbeat's GUID and type.
			row[0] = old[0];
			int ends = 0;
			for (int j = 1; j < old.length; j++) {
				// Ends on hosts no longer shown are dropped; cells of new hosts stay empty.
				int at = this.slnSrvList.indexOf(old[j].hbt_m_hostInfo);
				if (at >= 0) {
					row[at + 1] = old[j];
					ends += old[j].hbt_m_value.isEmpty() ? 0 : 1;
				}
			}
			// Taken before the line is replaced. A queued entry must stay the same array as the
			// table's, so the new array takes its place.
			int changed = changedHbts.indexOf(old);
			if (ends < 2) {
				hbtList.remove(i);
				changedHbts.remove(old);
			} else {
				hbtList.set(i, row);
				if (changed >= 0) {
					changedHbts.set(changed, row);
				}
			}
		}
		refreshTable();
	}

	/** The heartbeats of a backup, made lines of the hosts the panel shows by initialize. */
	private struct.StructHbtList cfgHbts = null;
	/** The backup the data links and heartbeats come from. */
	private wizard.backuprestore.ex.BackupUnitObject cfgData = null;

	/**
	 * The panel starts from the data links of a backup; commit stores them.
	 */
	public void setLinkList(struct_tcpcom_link_group_list links) {
		// If initialize later loads from the hosts, the loaded list replaces this one.
		linkList = links;
		linkChanged = true;
	}

	/**
	 * The panel starts from the heartbeats of a backup; commit stores them.
	 */
	public void setHbtInfoList(struct.StructHbtList hbts) {
		// Used by the next initialize, then cleared.
		cfgHbts = hbts;
	}

	/**
	 * The backup of the links and heartbeats: its hosts are those it maps them to
	 * (BackupUnitObject.mapHost).
	 */
	public void setBackupUnitObject(wizard.backuprestore.ex.BackupUnitObject buo) {
		cfgData = buo;
	}

	/**
	 * Makes the backup's heartbeats lines, each end on the host of the panel with the end's host
	 * GUID (a heartbeat with fewer than two such ends is left out), and puts the backup's links on
	 * the hosts the backup maps theirs to.
	 */
	private void addConfigHbts() {
		// Without backup heartbeats the links are not mapped either.
		if (null == cfgHbts) {
			return;
		}
		for (struct_tcpcom_link_group grp : linkList.getGroups()) {
			for (struct_tcpcom_link_node node : grp.getLinkNodeList()) {
				// A node keeps its host id when the backup maps none.
				String hostId = null == cfgData ? null : cfgData.getMappedHost(node.getHostIdIn());
				if (null != hostId) {
					node.setHostIdIn(hostId);
				}
			}
		}
		for (struct.StructHbt hbt : cfgHbts.getStructHbts()) {
			HbtData[] row = newRow();
			row[0].rowGuid = hbt.getGuid();
			row[0].hbt_isLocal = hbt.isLocal();
			row[0].hbt_m_type = hbt.getType();
			int ends = 0;
			for (struct.StructHbtNode node : hbt.getNodes()) {
				for (int i = 0; i < slnSrvList.size(); i++) {
					// Matched by host GUID; ends on hosts not shown are skipped.
					if (slnSrvList.get(i).getGuid().equals(node.getHostGuid())) {
						HbtData cell = row[i + 1];
						cell.hbt_m_type = hbt.getType();
						cell.interval = hbt.getInterval();
						cell.maxMiss = hbt.getMaxMisses();
						if (hbt.isSocket()) {
							cell.hbt_m_obj = node.getIp();
							cell.hbt_m_value = node.getIp().getIpString() + ":" + node.getPort();
							// An end of a NAT heartbeat without a NAT address of its own has none.
							if (node.isNat() && !node.getNatIP().getIpString().isEmpty()) {
								cell.setDnatStr(node.getNatIP().getIpString() + ":" + node.getNatPort());
								cell.setNatIPObj(node.getNatIP().toHbtIpAddr());
							}
						} else {
							cell.hbt_m_value = "COM" + node.getCom() + "/" + node.getBaudRate();
						}
						ends++;
					}
				}
			}
			// A heartbeat needs two ends. It is queued so that commit creates it.
			if (ends >= 2) {
				hbtList.add(row);
				changedHbts.add(row);
			}
		}
		// Cleared so a later initialize does not add these lines twice.
		cfgHbts = null;
	}
}
