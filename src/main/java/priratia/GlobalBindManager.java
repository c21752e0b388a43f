package priratia;

import dialog.Dlg;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import language.GuiLanguageTools;

import server.IOServer;
import server.IOServerManager;
import server.PrServerCmdResult;

import struct.StructGlobalBindUnit;
import struct.StructResGlobal;
import struct.StructRsbGUID;
import struct.struct_app_service_object;

import sys.RoseSys;

import util.RoseTools;

/**
 * The global bindings the agents keep, one table row each (its name, its globals, their local and
 * remote groups), with the actions on them: bind globals (a new binding, or the selected one
 * changed) and unbind.
 */
public class GlobalBindManager extends JPanel implements ActionListener {
	private static final long serialVersionUID = 1L;

	/**
	 * Kept across loads and in table order: model row i is rows.get(i), and getSelectedRow relies
	 * on that.
	 */
	private final List<BindRowDataModel> rows = new ArrayList<BindRowDataModel>();

	private final DefaultTableModel model = new DefaultTableModel() {
		private static final long serialVersionUID = 1L;

		@Override
		public boolean isCellEditable(int row, int column) {
			return false;
		}
	};
	private final JTable table = new JTable(model);
	private final JButton btnBind = new JButton();
	private final JButton btnUnbind = new JButton();

	/** The global a new binding starts with; null for none */
	private final StructRsbGUID focusGlobal;

	public GlobalBindManager(StructRsbGUID focusGlobal) {
		this.focusGlobal = focusGlobal;
		// One row at a time, since bind and unbind act on a single binding.
		setLayout(new BorderLayout());
		JScrollPane scroll = new JScrollPane(table);
		scroll.setPreferredSize(new Dimension(700, 160));
		add(scroll, BorderLayout.CENTER);
		JPanel pnlBtn = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		pnlBtn.add(btnBind);
		pnlBtn.add(btnUnbind);
		add(pnlBtn, BorderLayout.SOUTH);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		model.setColumnIdentifiers(new Object[] { GuiLanguageTools.getResource("BIND_COL_NAME"),
				GuiLanguageTools.getResource("BIND_COL_GLOBALS"), GuiLanguageTools.getResource("TXT_LOCAL_GROUP"),
				GuiLanguageTools.getResource("TXT_REMOTE_GROUP") });
		GuiLanguageTools.installMultiLanguage(new Object[][] { { btnBind, "BTN_BIND_GLOBAL" }, { btnUnbind, "BTN_UNBIND_GLOBAL" } });
		btnBind.addActionListener(this);
		btnUnbind.addActionListener(this);
	}

	/**
	 * Reads the bindings of every ready agent again and shows them; the row holding the focus global
	 * is selected.
	 */
	public void load() {
		// Agents that are not ready, or return null, are skipped, so their units in existing rows
		// stay as last read.
		for (IOServer srv : IOServerManager.getInstance().getServerList()) {
			Vector<StructGlobalBindUnit> units = RoseSys.isServerReady(srv) ? srv.queryGlobalBindUnits() : null;
			if (null == units) {
				continue;
			}
			// A row that had a unit on this agent, but whose GUID the agent no longer lists, gets
			// that unit's delete instance instead.
			for (BindRowDataModel row : rows) {
				StructGlobalBindUnit old = row.getBindUnit(srv);
				if (null != old && null == findUnit(units, row.getGuid())) {
					row.update(srv, old.buildDelInstance());
				}
			}
			for (StructGlobalBindUnit unit : units) {
				BindRowDataModel row = findRow(unit.getGuid());
				if (null == row) {
					rows.add(new BindRowDataModel(srv, unit));
				} else {
					row.update(srv, unit);
				}
			}
		}
		// Filtered only after every agent has been merged, so isInvalid judges each row on its
		// units from all agents.
		rows.removeIf(BindRowDataModel::isInvalid);
		model.setRowCount(0);
		for (BindRowDataModel row : rows) {
			model.addRow(row.getDisplay(", "));
			if (null != focusGlobal && null != findInfo(row.getList(), focusGlobal)) {
				// Each match moves the selection, so with several matches the last one stays
				// selected.
				table.setRowSelectionInterval(model.getRowCount() - 1, model.getRowCount() - 1);
			}
		}
	}

	private static StructGlobalBindUnit findUnit(List<StructGlobalBindUnit> units, StructRsbGUID guid) {
		for (StructGlobalBindUnit unit : units) {
			if (unit.getGuid().isEqual(guid)) {
				return unit;
			}
		}
		return null;
	}

	private BindRowDataModel findRow(StructRsbGUID guid) {
		for (BindRowDataModel row : rows) {
			if (row.isEqual(guid)) {
				return row;
			}
		}
		return null;
	}

	private static BindInfo findInfo(List<BindInfo> list, StructRsbGUID globalGuid) {
		for (BindInfo info : list) {
			if (info.isEqual(globalGuid)) {
				return info;
			}
		}
		return null;
	}

	/**
	 * The globals of the ready agents that no binding holds, each with its two groups. Each side of
	 * a global lists the other cluster's hosts, so an agent's own group is the one the other side
	 * lists with it; it comes first, and the groups of the first agent holding a global are local.
	 */
	private List<BindInfo> loadUnbound() {
		// owners and sides are parallel: owners.get(i) is the agent that reported sides.get(i).
		List<IOServer> owners = new ArrayList<IOServer>();
		List<StructResGlobal> sides = new ArrayList<StructResGlobal>();
		for (IOServer srv : IOServerManager.getInstance().getServerList()) {
			Vector<struct_app_service_object> jobs = RoseSys.isServerReady(srv) ? srv.get_model().get_ha_job_list() : null;
			for (int i = 0; null != jobs && i < jobs.size(); i++) {
				StructResGlobal global = jobs.get(i).getGlobal();
				boolean bound = false;
				for (BindRowDataModel row : rows) {
					// Bound when any row already holds this global's GUID.
					bound |= null != findInfo(row.getList(), global.getGuid());
				}
				// Globals without remote info are left out.
				if (global.containsRemoteInfo() && !bound) {
					owners.add(srv);
					sides.add(global);
				}
			}
		}
		List<BindInfo> list = new ArrayList<BindInfo>();
		for (int i = 0; i < sides.size(); i++) {
			StructResGlobal global = sides.get(i);
			BindInfo info = findInfo(list, global.getGuid());
			if (null == info) {
				info = new BindInfo(global.getName(), global.getGuid());
				list.add(info);
			}
			// Of all sides with this GUID, the remote group listing this owner's host is the
			// owner's own group; it is added before the owner's remote group.
			for (StructResGlobal other : sides) {
				if (other.getGuid().isEqual(global.getGuid()) && containsHost(other.getRemoteGroupInfo(), owners.get(i))) {
					info.add(other.getRemoteGroupInfo());
				}
			}
			info.add(global.getRemoteGroupInfo());
		}
		return list;
	}

	private static boolean containsHost(StructResGlobal.RemoteGroupInfo grp, IOServer srv) {
		for (StructResGlobal.GroupHostInfo host : grp.getHostInfoList()) {
			if (host.getHostId().equalsIgnoreCase(srv.get_host_id())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * What the binding dialog starts from: the row's binding with the sign its save carries, or a
	 * new binding holding the focus global.
	 */
	private GlobalBindParam buildParam(BindRowDataModel row) {
		GlobalBindParam param = new GlobalBindParam();
		param.unBindList = loadUnbound();
		if (null != row) {
			param.guid = row.getGuid();
			// A changed binding is saved with the next sign, one above the row's.
			param.modSign = row.getModSign() + 1;
			param.bindName = row.getBindName();
			param.ioSrvList = row.getIOServerList();
			param.bindList = new ArrayList<BindInfo>(row.getList());
		} else {
			// A new binding gets a fresh GUID and no servers yet.
			param.guid = StructRsbGUID.generateGuid();
			BindInfo info = null == focusGlobal ? null : findInfo(param.unBindList, focusGlobal);
			if (null != info) {
				// The focus global moves from the unbound list into the new binding, so it is not
				// offered twice.
				param.unBindList.remove(info);
				param.bindList.add(info);
			}
		}
		return param;
	}

	private BindRowDataModel getSelectedRow() {
		int index = table.getSelectedRow();
		return -1 == index ? null : rows.get(index);
	}

	public void actionPerformed(ActionEvent e) {
		// With no row selected, bind starts a new binding and unbind does nothing.
		BindRowDataModel row = getSelectedRow();
		if (e.getSource() == btnBind) {
			DlgGlobalBind dlg = new DlgGlobalBind(SwingUtilities.getWindowAncestor(this));
			dlg.initialize(buildParam(row), this);
			dlg.addWindowListener(new WindowAdapter() {
				// Reloads once the dialog is disposed, so saved changes show in the table.
				public void windowClosed(WindowEvent e) {
					load();
				}
			});
			// the dialog's own size is too small for its lists and heartbeat panels
			dlg.pack();
			RoseTools.toCenter(dlg);
			dlg.setVisible(true);
		} else if (null != row) {
			// unbind: the binding without globals, set on every server that keeps it
			ExecuteParam param = new ExecuteParam();
			param.bindUnit = row.getNewestValidBindUnit().buildDelInstance();
			param.ioSrvList = row.getIOServerList();
			// setGlobalBind is called by its name here, so renaming it breaks unbind.
			RoseTools.executeAsyncMethod(this, this, "setGlobalBind", param);
			if (0 != param.errNo) {
				Dlg.showErrMsg(this, param.errMsg, param.errNo);
			}
			load();
		}
	}

	/**
	 * The first server of the list that is not online, logged on and HA-alive; null when all are.
	 */
	public IOServer checkServerStateValid(List<IOServer> ioSrvList) {
		for (IOServer srv : ioSrvList) {
			if (!RoseSys.isServerReady(srv)) {
				return srv;
			}
		}
		return null;
	}

	/**
	 * How a message names the server: its name and address.
	 */
	public String getServerFlag(IOServer srv) {
		return srv.getServerName() + " (" + srv.get_sock_info().get_ip() + ")";
	}

	/**
	 * Sets the unit on each server of the list, stopping at the first that refuses it.
	 */
	public void setGlobalBind(ExecuteParam param) {
		for (IOServer srv : param.ioSrvList) {
			// Servers before a refusing one keep the new unit; later ones are not asked.
			PrServerCmdResult r = srv.exec_server_cmd(IOServer.CMD_SET_GLOBAL_BIND, param.bindUnit, true);
			if (r.isFailed()) {
				param.errNo = r.getError();
				param.errMsg = getServerFlag(srv) + ": " + GuiLanguageTools.getResource("MSG_SET_GLOBAL_BIND_FAILED");
				return;
			}
		}
	}
}
