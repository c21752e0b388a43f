/*
 * Shows every cluster as one HTML cell in a singleton list whose cells wrap horizontally. Each
 * cell's text is rebuilt by describe on every paint from the cluster's live server, NIC, job and
 * connection state. refreshData rebuilds the model only when ClusterHostManager's version differs
 * from the last one seen, but it repaints on every call, so the cells still pick up new state.
 * Selecting a cell reports the cluster to GuiCenter as the focused cluster. A double click leaves
 * the thumbnail view and opens that cluster in ViewClusterList.
 */
package view;

import gui.GuiCenter;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.SwingConstants;

import language.GuiLanguageTools;

import server.ClusterHostManager;
import server.ClusterHostServer;
import server.IOServer;

import struct.StructSysNic;
import struct.struct_connection_status;
import struct.struct_status_info;

import sys.RoseConst;
import sys.SysDefine;

/**
 * The clusters in brief, side by side: each cluster's servers with their state and NICs, its jobs
 * with their state on each server, and its connections. A click selects a cluster; a double click
 * opens it in the cluster view.
 */
public class ViewGroupList extends JList<ClusterHostManager> {
	private static final long serialVersionUID = 1L;
	private static final int CELL_WIDTH = 420;
	private static final int CELL_HEIGHT = 220;

	private static ViewGroupList instance = null;

	private final DefaultListModel<ClusterHostManager> model = new DefaultListModel<ClusterHostManager>();
	private double scale = RoseConst.GROUP_LIST_VIEW_DEF_SCALE;
	/**
	 * Starts at -1 so that the first refreshData fills the model, unless the manager's version is
	 * itself -1.
	 */
	private int version = -1;

	public static synchronized ViewGroupList getInstance() {
		if (instance == null) {
			instance = new ViewGroupList();
		}
		return instance;
	}

	private ViewGroupList() {
		setModel(model);
		setLayoutOrientation(JList.HORIZONTAL_WRAP);
		// With HORIZONTAL_WRAP, a row count of -1 lets as many cells sit on a row as the visible
		// width holds.
		setVisibleRowCount(-1);
		setFont(SysDefine.GLOABLE_FONT);
		setBackground(RoseConst.VIEW_FLAT_BACKGROUND);
		setCellRenderer(new DefaultListCellRenderer() {
			private static final long serialVersionUID = 1L;

			public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
					boolean cellHasFocus) {
				// The label gets describe's HTML rather than the cluster, so the text is
				// recomputed on each paint and shows current state without any model change.
				JLabel label = (JLabel) super.getListCellRendererComponent(list, describe((ClusterHostManager) value), index,
						isSelected, cellHasFocus);
				label.setVerticalAlignment(SwingConstants.TOP);
				// The outer 5-pixel empty border leaves a gap between cells, the line border
				// frames the cell, and the inner 5/8 border pads the text from the frame.
				label.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5),
						BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(RoseConst.SERVER_BORDER_COLOR),
								BorderFactory.createEmptyBorder(5, 8, 5, 8))));
				return label;
			}
		});
		addListSelectionListener(e -> {
			// Events sent while a selection is still adjusting are skipped. A null value, for
			// example after refreshData clears the model, selects nothing.
			if (!e.getValueIsAdjusting() && getSelectedValue() != null) {
				GuiCenter.select(GuiCenter.FOCUS_CLUSTER, getSelectedValue());
			}
		});
		addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// The first click of the pair has already selected the cell, so getSelectedValue
				// is the clicked cluster. Nothing opens while ViewMainPanel has no instance.
				if (e.getClickCount() == 2 && getSelectedValue() != null && ViewMainPanel.instance() != null) {
					ViewMainPanel.instance().showThumbListView(false);
					ViewClusterList.instance().showCluster(getSelectedValue());
				}
			}
		});
		initScale(scale);
	}

	/**
	 * The cluster as the lines of its cell (HTML).
	 */
	static String describe(ClusterHostManager clu) {
		StringBuilder html = new StringBuilder("<html><b>").append(esc(clu.getClusterName())).append("</b>");
		List<ClusterHostServer> hosts = clu.getHosts();
		for (ClusterHostServer host : hosts) {
			IOServer srv = host.getIoServer();
			// HA status is read only from an online server. An offline one shows its state text in
			// red and gets no NIC line.
			struct_status_info status = srv.is_online() ? host.getHaStatusInfo() : null;
			html.append("<br>").append(esc(host.getServerName())).append(" (").append(srv.get_sock_info().get_ip()).append(':')
					.append(srv.get_sock_info().get_port()).append(") ")
					.append(srv.is_online() ? ViewFocusDetail.stateText(srv) : "<font color=red>" + ViewFocusDetail.stateText(srv) + "</font>");
			if (status != null) {
				html.append("<br>&nbsp;&nbsp;").append(text("VIEW_NICS"));
				// NIC names come from the server's model, and each NIC's state is looked up in the
				// status by that alias name.
				for (StructSysNic nic : srv.get_model().getNicList()) {
					html.append(' ').append(esc(nic.getAliasName())).append(' ').append(status.getNicStateStr(nic.getAliasName()));
				}
			}
		}
		for (String job : clu.getJobNames()) {
			html.append("<br>").append(text("DETAIL_JOB")).append(" <b>").append(esc(job)).append("</b>:");
			for (ClusterHostServer host : hosts) {
				// For each job, every host shows the job's state; an offline host shows the
				// APP_OFFLINE text instead.
				struct_status_info status = host.getIoServer().is_online() ? host.getHaStatusInfo() : null;
				html.append(' ').append(esc(host.getServerName())).append(' ')
						.append(status == null ? text("APP_OFFLINE") : status.getAppServiceStringState(job)).append(';');
			}
			for (ClusterHostServer host : hosts) {
				// An offline host yields an empty vector, so only online hosts list connections. A
				// connection whose name equals the job name (case-sensitive) adds a line, and two
				// hosts reporting it add two lines.
				for (struct_connection_status cnnt : host.getIoServer().is_online()
						? host.getIoServer().get_model().getConnectionList() : new Vector<struct_connection_status>()) {
					if (cnnt.getConnectName().equals(job)) {
						// The state text key is built from the status number; for example, status
						// 2 reads the resource DETAIL_CNNT_STATE_2.
						html.append("<br>&nbsp;&nbsp;").append(text("DETAIL_CONNECTION")).append(' ')
								.append(text("DETAIL_CNNT_STATE_" + cnnt.getStatus())).append(", ").append(text("LABEL_FOR_SPEED"))
								.append(' ').append(cnnt.getIOSpeed()).append(" B/S, ").append(text("LABEL_FOR_LEFT")).append(' ')
								.append(cnnt.getReplicationLeft()).append(" B");
					}
				}
			}
		}
		return html.append("</html>").toString();
	}

	private static String esc(String s) {
		// "&" is replaced before "<", so the "&" of "&lt;" is not escaped again. For example,
		// "a<b&c" becomes "a&lt;b&amp;c", and null becomes "".
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;");
	}

	private static String text(String key) {
		return GuiLanguageTools.getResource(key);
	}

	public void initScale(double newScale) {
		// Clamps the scale into the range from GROUP_LIST_VIEW_MIN_SCALE to
		// GROUP_LIST_VIEW_MAX_SCALE before sizing the cells.
		scale = Math.max(RoseConst.GROUP_LIST_VIEW_MIN_SCALE, Math.min(RoseConst.GROUP_LIST_VIEW_MAX_SCALE, newScale));
		resetClusterFixedCellSize();
	}

	public void reSetClusterScale(double newScale) {
		initScale(newScale);
		// A changed fixed cell size changes the list's preferred size, so layout must run again.
		// The constructor calls only initScale because nothing is shown yet.
		revalidate();
		repaint();
	}

	/**
	 * Sizes every cell for the scale.
	 */
	public void resetClusterFixedCellSize() {
		// The casts truncate; for example, scale 1.25 gives 525 x 275 cells, and 0.5 gives 210 x
		// 110.
		setFixedCellWidth((int) (CELL_WIDTH * scale));
		setFixedCellHeight((int) (CELL_HEIGHT * scale));
	}

	/**
	 * Lists the clusters again when they changed, and shows their latest state.
	 */
	public void refreshData() {
		if (version != ClusterHostManager.getVersion()) {
			version = ClusterHostManager.getVersion();
			// Clearing the model drops the selection, so it is remembered first. It is restored
			// only if the same cluster is listed again, and false keeps the list from scrolling to
			// it.
			ClusterHostManager selected = getSelectedValue();
			model.clear();
			for (ClusterHostManager clu : ClusterHostManager.getClusters()) {
				model.addElement(clu);
			}
			if (selected != null && model.contains(selected)) {
				setSelectedValue(selected, false);
			}
		}
		repaint();
	}
}
