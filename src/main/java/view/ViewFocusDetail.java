/*
 * Fills the singleton detail pane from a selection whose class picks what is shown: a cluster, a
 * server, or a job. A job comes as a RoseObject with the job name in tag_s and its cluster in
 * tag_o. showFocus writes a title and label/value rows into a read-only table, then showResources
 * gathers the resource module's details for the same selection. ResTreeModel shows the `details`
 * list as a tree under a hidden root, wrapping every node in a ResNode. showResources rebuilds the
 * tree only when the details or a node's text differ from the last snapshot kept in shownNodes. It
 * must assign details before firing the change, because the model's root reads that field.
 */
package view;

import gui.GuiCenter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Objects;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import language.GuiLanguageTools;

import rose.ResManager;
import rose.base.InterfaceResourceDetail;

import server.ClusterHostManager;
import server.ClusterHostServer;
import server.IOServer;
import server.ResourceManager;

import struct.StructSysInfo;
import struct.StructSysNic;
import struct.struct_app_service_object;
import struct.struct_connection_status;
import struct.struct_status_info;

import sys.RoseConst;
import sys.RoseSys;
import sys.SysDefine;

import util.RoseObject;
import util.RoseTools;

/**
 * The detail pane at the right of the main window: the properties of what is selected (a cluster,
 * a server and its NICs, or a job and its connection), and below them the resource module's trees
 * of it: a server's NIC and disk groups, a job's resources. Their right-click menus are the
 * module's.
 */
public class ViewFocusDetail extends JPanel {
	private static final long serialVersionUID = 1L;

	/**
	 * Made lazily by getInstance, which is synchronized so concurrent first calls do not create
	 * two panes.
	 */
	private static ViewFocusDetail instance = null;

	private final JLabel lbTitle = new JLabel();
	/**
	 * Two columns, a label and its value; no cell can be edited.
	 */
	private final DefaultTableModel model = new DefaultTableModel(0, 2) {
		private static final long serialVersionUID = 1L;

		public boolean isCellEditable(int row, int column) {
			return false;
		}
	};
	private final JTable table = new JTable(model);
	/**
	 * Set through setHideState; while true, showFocus returns at once and leaves the last content
	 * in place.
	 */
	private boolean hidden = false;

	/** What the resource module asks of the console. */
	private final ResourceManager extOperate = new ResourceManager(null);
	/** The resource trees shown, and their nodes with their text when last shown. */
	private List<InterfaceResourceDetail> details = new Vector<InterfaceResourceDetail>();
	/**
	 * Flat snapshot from describe: each ResNode followed by its text, in preorder. Comparing it
	 * with a fresh one tells whether anything shown has changed.
	 */
	private List<Object> shownNodes = new Vector<Object>();
	private final ResTreeModel treeModel = new ResTreeModel();
	private final JTree tree = new JTree(treeModel);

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
		// Without a header the table reads as a plain list of label/value pairs.
		table.setTableHeader(null);
		table.setShowGrid(false);
		tree.setRootVisible(false);
		tree.setShowsRootHandles(true);
		tree.setFont(SysDefine.GLOABLE_FONT);
		tree.setCellRenderer(new ResTreeRenderer());
		// Listens on both press and release, because the platform decides which of the two reports
		// isPopupTrigger.
		tree.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				showResPopup(e);
			}

			public void mouseReleased(MouseEvent e) {
				showResPopup(e);
			}
		});
		JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(table), new JScrollPane(tree));
		// Extra height is split evenly between the table and the tree.
		split.setResizeWeight(0.5);
		add(lbTitle, BorderLayout.NORTH);
		add(split, BorderLayout.CENTER);
		// With type -1 and null data the title is the nothing-selected text, the table is empty
		// and the tree stays empty.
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
		// The type only matters for a server, where it chooses between the NIC title and the
		// server title; otherwise the data's class decides.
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
			// tag_o must hold the job's ClusterHostManager; any other object there makes this cast
			// throw ClassCastException.
			addJobRows(rows, ((RoseObject) data).tag_s, (ClusterHostManager) ((RoseObject) data).tag_o);
		}
		lbTitle.setText(title);
		// Clears the old rows before adding the new ones, so rows from a previous selection never
		// remain.
		model.setRowCount(0);
		for (String[] row : rows) {
			model.addRow(row);
		}
		showResources(data);
	}

	/**
	 * Shows the resource trees of the selection: an online server's NIC and disk groups, a job's
	 * resources as the first online server of its cluster that runs the job has them. The trees
	 * are built anew, all open, only when something in them changed (a node's text, or the agent's
	 * data behind a node), so a selection stays while nothing does and a menu gets the new data.
	 */
	private void showResources(Object data) {
		List<InterfaceResourceDetail> list = new Vector<InterfaceResourceDetail>();
		// An offline server, a cluster or no selection gives an empty list, which empties the tree
		// if it was showing something.
		if (data instanceof ClusterHostServer && ((ClusterHostServer) data).getIoServer().is_online()) {
			IOServer srv = ((ClusterHostServer) data).getIoServer();
			list.add(ResManager.getNicGroupDetail(extOperate, srv.getResIOSrv()));
			list.add(ResManager.getDiskGroupDetail(extOperate, srv.getResIOSrv()));
		} else if (data instanceof RoseObject) {
			String jobName = ((RoseObject) data).tag_s;
			for (ClusterHostServer host : ((ClusterHostManager) ((RoseObject) data).tag_o).getHosts()) {
				IOServer srv = host.getIoServer();
				struct_app_service_object job = srv.is_online() ? findJob(srv, jobName) : null;
				// Stops at the first online host whose job list has the job, so one tree at most
				// is shown for a job.
				if (job != null) {
					list.add(ResManager.getResourceDetail(jobName, RoseTools.convert2ResStructGuid(job.getBase().getResGuid()),
							srv.getResIOSrv()));
					break;
				}
			}
		}
		List<Object> nodes = new Vector<Object>();
		for (InterfaceResourceDetail detail : list) {
			// describe reaches children through ResNode alone and never through details, so the
			// new list can be walked before it is installed.
			describe(nodes, new ResNode(detail, detail.getRoot()));
		}
		// Lists compare element by element with equals, and ResNodes by identity of detail and
		// node, so the same objects with the same texts skip the rebuild and keep the selection.
		if (list.equals(details) && nodes.equals(shownNodes)) {
			return;
		}
		details = list;
		shownNodes = nodes;
		// The model's root reads details, so the fields are set first; the listeners then rebuild
		// the tree from the new list.
		treeModel.changed();
		// getRowCount grows as rows open, so this loop also reaches and opens every nested row.
		for (int row = 0; row < tree.getRowCount(); row++) {
			tree.expandRow(row);
		}
	}

	/**
	 * Preorder walk: a node, its text, then each child's subtree in index order.
	 */
	private void describe(List<Object> nodes, ResNode node) {
		nodes.add(node);
		nodes.add(node.toString());
		for (int i = 0; i < treeModel.getChildCount(node); i++) {
			describe(nodes, (ResNode) treeModel.getChild(node, i));
		}
	}

	/**
	 * Returns the first job whose name is equal, or null when the model has no job list or no such
	 * job.
	 */
	private static struct_app_service_object findJob(IOServer srv, String jobName) {
		if (srv.get_model().get_ha_job_list() != null) {
			for (struct_app_service_object job : srv.get_model().get_ha_job_list()) {
				if (job.getName().equals(jobName)) {
					return job;
				}
			}
		}
		return null;
	}

	/**
	 * The right button on a node selects it and opens the resource module's menu for it.
	 */
	private void showResPopup(MouseEvent e) {
		// Only the popup trigger is acted on; getPathForLocation is null outside any row, and then
		// no menu opens.
		TreePath path = e.isPopupTrigger() ? tree.getPathForLocation(e.getX(), e.getY()) : null;
		if (path != null) {
			// Selecting first keeps the highlighted row the same as the node the menu acts on.
			tree.setSelectionPath(path);
			ResNode node = (ResNode) path.getLastPathComponent();
			node.detail.showPopup(tree, e, extOperate, node.obj);
		}
	}

	/**
	 * A node of a resource tree: the detail it belongs to and the detail's own node.
	 */
	private static class ResNode {
		final InterfaceResourceDetail detail;
		final Object obj;

		ResNode(InterfaceResourceDetail detail, Object obj) {
			this.detail = detail;
			this.obj = obj;
		}

		/**
		 * Identity-based, so the fresh wrapper getChild makes on every call equals an earlier one
		 * for the same node; getIndexOfChild and the snapshot comparison both rely on this.
		 */
		public boolean equals(Object other) {
			return other instanceof ResNode && ((ResNode) other).detail == detail && ((ResNode) other).obj == obj;
		}

		public int hashCode() {
			// Built from identity hashes so it agrees with the identity-based equals.
			return Objects.hash(System.identityHashCode(detail), System.identityHashCode(obj));
		}

		/**
		 * The node's name and, when it has one, its value.
		 */
		public String toString() {
			Object value = detail.getResValue(obj);
			String text = value == null ? "" : value.toString();
			// A name "eth0" with value "up" reads "eth0  [up]"; a null or empty value leaves only
			// "eth0".
			return detail.getResName(obj) + (text.length() == 0 ? "" : "  [" + text + "]");
		}
	}

	/**
	 * The resource trees under a hidden root, one after the other.
	 */
	private class ResTreeModel implements TreeModel {
		/**
		 * A bare object that is never shown (the root is hidden); its children are one node per
		 * detail, in list order.
		 */
		private final Object root = new Object();
		private final List<TreeModelListener> listeners = new Vector<TreeModelListener>();

		public Object getRoot() {
			return root;
		}

		public Object getChild(Object parent, int index) {
			if (parent == root) {
				// Each call makes a new wrapper, which is why ResNode has to define equals.
				return new ResNode(details.get(index), details.get(index).getRoot());
			}
			ResNode node = (ResNode) parent;
			return new ResNode(node.detail, node.detail.getChildren(node.obj, index));
		}

		public int getChildCount(Object parent) {
			return parent == root ? details.size() : ((ResNode) parent).detail.getChildCnt(((ResNode) parent).obj);
		}

		public boolean isLeaf(Object node) {
			// The root is never a leaf, so an empty details list still gives an empty tree rather
			// than a leaf root.
			return node != root && getChildCount(node) == 0;
		}

		public int getIndexOfChild(Object parent, Object child) {
			// Linear search using ResNode equality; -1 when the child is not under this parent.
			for (int i = 0; i < getChildCount(parent); i++) {
				if (getChild(parent, i).equals(child)) {
					return i;
				}
			}
			return -1;
		}

		/**
		 * Nothing to do: the tree is never edited.
		 */
		public void valueForPathChanged(TreePath path, Object newValue) {
		}

		public void addTreeModelListener(TreeModelListener l) {
			listeners.add(l);
		}

		public void removeTreeModelListener(TreeModelListener l) {
			listeners.remove(l);
		}

		void changed() {
			// A structure change from the root makes JTree drop every expanded path, which is why
			// showResources opens all rows again afterwards.
			TreeModelEvent event = new TreeModelEvent(this, new Object[] { root });
			for (TreeModelListener l : listeners) {
				l.treeStructureChanged(event);
			}
		}
	}

	/**
	 * Shows a node with its text and the resource module's icon for it.
	 */
	private static class ResTreeRenderer extends DefaultTreeCellRenderer {
		private static final long serialVersionUID = 1L;

		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
				boolean leaf, int row, boolean hasFocus) {
			super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
			if (value instanceof ResNode) {
				Icon icon = ((ResNode) value).detail.getResIcon(((ResNode) value).obj);
				// When the module has no icon for a node, the default leaf or folder icon is kept.
				if (icon != null) {
					setIcon(icon);
				}
			}
			return this;
		}
	}

	private void addServerRows(List<String[]> rows, IOServer srv) {
		// Shown as "ip:port" from the agent's socket info.
		rows.add(new String[] { text("DETAIL_ADDRESS"), srv.get_sock_info().get_ip() + ":" + srv.get_sock_info().get_port() });
		rows.add(new String[] { text("DETAIL_STATE"), stateText(srv) });
		rows.add(new String[] { text("DETAIL_HOST_ID"), srv.get_host_id() == null ? "" : srv.get_host_id() });
		StructSysInfo sys = srv.get_model().getSysInfo();
		rows.add(new String[] { text("DETAIL_OS"), sys == null ? "" : sys.getOSInfo() });
		rows.add(new String[] { text("DETAIL_LICENSE"),
				text(srv.isValidLicense() ? "LIC_STATUS_AUTHORIZED" : "LIC_STATUS_UNAUTHORIZED") });
		// With no status info the NIC and job state cells stay empty rather than the row being
		// left out.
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
			// A state is shown only when the host is online and has status info; otherwise the row
			// reads as offline.
			boolean known = status != null && host.getIoServer().is_online();
			rows.add(new String[] { host.getServerName(), known ? status.getAppServiceStringState(jobName) : text("APP_OFFLINE") });
			// advanced mode (-advance) tells whether each standby could take the job over
			if (known && RoseTools.showNoneTakeOver == 1 && !RoseSys.isActiveJob(status.getAppServiceState(jobName))) {
				rows.add(new String[] { text("DETAIL_STANDBY_CAN_TAKEOVER"),
						text(status.isStandbyServerCanTakeover(status.getJobIndex(jobName)) ? "DETAIL_YES" : "DETAIL_NO") });
			}
		}
		for (ClusterHostServer host : clu.getHosts()) {
			// Every host's connection list is read whatever its state; each host reporting a
			// connection with the job's name adds three rows naming it as the source.
			for (struct_connection_status cnnt : host.getIoServer().get_model().getConnectionList()) {
				if (cnnt.getConnectName().equals(jobName)) {
					// The state text key is built from the status code, so a status of 2 is looked
					// up as "DETAIL_CNNT_STATE_2".
					rows.add(new String[] { text("DETAIL_CONNECTION"), text("DETAIL_CNNT_STATE_" + cnnt.getStatus())
							+ " (" + text("DETAIL_SOURCE") + " " + host.getServerName() + ")" });
					rows.add(new String[] { text("LABEL_FOR_SPEED"), cnnt.getIOSpeed() + " B/S" });
					rows.add(new String[] { text("LABEL_FOR_LEFT"), cnnt.getReplicationLeft() + " B" });
				}
			}
		}
		// The global rows always come last, after the host and connection rows.
		addGlobalRows(rows, jobName, clu);
	}

	private static List<String> jobNames(IOServer srv) {
		List<String> names = new Vector<String>();
		if (srv.get_model().get_ha_job_list() != null) {
			// Names keep the order of the agent's job list; no list gives an empty result.
			srv.get_model().get_ha_job_list().forEach(job -> names.add(job.getName()));
		}
		return names;
	}

	/**
	 * Package-visible so other views can show the same online or offline text.
	 */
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
			// The null check is in the loop condition, so a host with no job list is skipped.
			for (int i = 0; jobs != null && i < jobs.size(); i++) {
				struct.StructResGlobal global = jobs.get(i).getGlobal();
				// Only a job that matches and whose global holds remote info is shown; the first
				// such one ends the method through the return below.
				if (jobs.get(i).isThis(jobName) && global.containsRemoteInfo()) {
					rows.add(new String[] { text("DETAIL_GLOBAL"), global.getName() });
					rows.add(new String[] { text("DETAIL_GLOBAL_REP_DATA"), text(global.hasRepConn() ? "DETAIL_YES" : "DETAIL_NO") });
					rows.add(new String[] { text("LB_ARBITRAL_IP"), String.join(", ", global.getArbitralIp().getActiveIpString()) });
					rows.add(new String[] { text("CB_USE_IP_ABT_SRV"), global.isUseIpAbtSrv()
							? global.getAbtSrvIp().getIpString() + ":" + global.getAbtSrvPort() : text("DETAIL_NO") });
					for (ClusterHostServer src : clu.getHosts()) {
						// Looked up on every host by the global's guid string; hosts where nothing
						// is found add no row.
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
