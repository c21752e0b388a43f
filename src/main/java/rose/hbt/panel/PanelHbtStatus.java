/*
 * Builds a table with one row for each far end of each heartbeat group that each listed host
 * holds. The row shows the host, the far host, the type, the address and the state. Each refresh
 * queues a rebuild on the Swing event thread. The rebuild reads each host's HbtData under that
 * data's lock, then replaces the model's whole data and columns. setHostList and Bcast both lead
 * to this same rebuild.
 */
package rose.hbt.panel;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import rose.base.InterfaceHbtHost;
import rose.base.InterfaceHbtStatus;
import rose.hbt.data.HbtData;
import rose.hbt.struct.StructBase;
import rose.hbt.struct.StructGuid;
import rose.hbt.struct.StructHbtInfo;
import rose.hbt.struct.StructHbtInfoGroup;
import rose.hbt.struct.StructHbtInfoGroupList;
import rose.hbt.struct.StructHbtStatus;
import rose.hbt.struct.StructHbtStatusGroupList;
import rose.hbt.util.HbtComponentFactory;
import rose.hbt.util.HbtLanguage;

/**
 * 心跳状态面板: one row for each heartbeat a host holds, towards each far host, with its state.
 */
public class PanelHbtStatus extends JPanel implements InterfaceHbtStatus {
	private static final long serialVersionUID = 1L;

	/**
	 * Starts empty, so the refresh in the constructor shows only the column headers.
	 */
	private Vector<InterfaceHbtHost> hostList = new Vector<InterfaceHbtHost>();
	private DefaultTableModel model = new DefaultTableModel() {
		private static final long serialVersionUID = 1L;

		@Override
		public boolean isCellEditable(int row, int column) {
			return false;
		}
	};

	public PanelHbtStatus() {
		JTable table = (JTable) HbtComponentFactory.getComponent(JTable.class);
		table.setModel(model);
		JScrollPane sp = (JScrollPane) HbtComponentFactory.getComponent(JScrollPane.class);
		sp.setViewportView(table);
		setLayout(new BorderLayout());
		add(sp, BorderLayout.CENTER);
		refresh();
	}

	@Override
	public JPanel getPanel() {
		return this;
	}

	@Override
	public void setHostList(Vector<InterfaceHbtHost> hostList) {
		// Copies the vector, so later changes to the caller's vector do not change the rows until
		// the next setHostList.
		this.hostList = new Vector<InterfaceHbtHost>(hostList);
		refresh();
	}

	/**
	 * A heartbeat notification of the host guid: its data has changed.
	 */
	public void Bcast(StructGuid guid, int cmdId, StructBase data) {
		// The arguments are not used; any notice rebuilds every row of every host.
		refresh();
	}

	private void refresh() {
		// Captures the current vector; setHostList replaces the field rather than changing it, so
		// a queued rebuild keeps the list it was given.
		final Vector<InterfaceHbtHost> hosts = hostList;
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				fill(hosts);
			}
		});
	}

	private void fill(Vector<InterfaceHbtHost> hosts) {
		Vector<Object> columns = new Vector<Object>();
		columns.add(HbtLanguage.hbtHost.toString());
		columns.add(HbtLanguage.hbtPeer.toString());
		columns.add(HbtLanguage.hbtType.toString());
		columns.add(HbtLanguage.hbtAddress.toString());
		columns.add(HbtLanguage.hbtStatus.toString());
		Vector<Vector<Object>> rows = new Vector<Vector<Object>>();
		for (InterfaceHbtHost host : hosts) {
			HbtData data = (HbtData) host.getHbtData();
			// An agent's notices change the lists on its reading thread, under this lock.
			synchronized (data.getLock()) {
				StructHbtInfoGroupList infoList = data.getHbtInfoGrpList();
				StructHbtStatusGroupList statusList = data.getHbtStatusGroupList();
				// A host with no info list adds no rows. A missing status list only leaves the
				// state column unknown.
				if (infoList == null)
					continue;
				for (StructHbtInfoGroup grp : infoList.grpList) {
					for (int i = 0; i < grp.m_count; i++) {
						StructHbtInfo info = grp.m_list[i];
						// The state is looked up by the far host's GUID together with the group's
						// heartbeat GUID.
						StructHbtStatus status = statusList == null ? null
								: statusList.getHbtStatus(info.getRemoteGuid(), grp.hbtGuid);
						Vector<Object> row = new Vector<Object>();
						row.add(host.getHostName());
						row.add(getHostName(hosts, info.getRemoteGuid()));
						row.add(info.getHbtTypeString());
						row.add(info.toString());
						row.add(status == null ? "Unknow" : status.toString());
						rows.add(row);
					}
				}
			}
		}
		model.setDataVector(rows, columns);
	}

	/**
	 * Falls back to the GUID's text when the far host is not in the shown list.
	 */
	private String getHostName(Vector<InterfaceHbtHost> hosts, StructGuid guid) {
		for (InterfaceHbtHost host : hosts) {
			if (guid.equals(host.getGuid()))
				return host.getHostName();
		}
		return guid.toString();
	}
}
