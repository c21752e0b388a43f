/*
 * Shows one cluster as a panel with no layout manager. The constructor makes a server view and a
 * job column for each host, in host order; index 0 is the left column, and the other columns sit
 * at the right edge. refreshData reads each online host's agent model and keeps one connection
 * view per job name that some host reports as a connection. It creates, updates or drops these
 * views and then lays everything out. doLayout places the servers and columns before the
 * connection views. The connection views then call back through getConnectionSpan and
 * isLeftServer, which read the columns' bounds, so the columns must be placed first.
 */
package view;

import gui.GuiCenter;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import server.ClusterHostManager;
import server.ClusterHostServer;
import server.IOServer;

import struct.struct_connection_status;
import struct.struct_target_connection_status;

import sys.RoseConst;
import sys.SysDefine;

import util.RoseObject;

/**
 * One cluster in the cluster view: its servers side by side, each over the column of its jobs,
 * and between the columns the jobs' connections.
 */
public class ViewClusterUnit extends JPanel {
	private static final long serialVersionUID = 1L;
	private static final int GAP = 10;
	private static final int TITLE_HEIGHT = 24;
	private static final int SERVER_WIDTH = 300;

	private final ClusterHostManager cluster;
	private final JLabel lbTitle = new JLabel();
	private final List<ViewServerUnit> serverUnits = new Vector<ViewServerUnit>();
	private final List<ViewAppServicePool> pools = new Vector<ViewAppServicePool>();
	/**
	 * Keyed by connection name, and only names that are also job names of the cluster get in;
	 * insertion order fixes the order in which doLayout recomputes the views.
	 */
	private final Map<String, ViewAtomicConnection> connections = new LinkedHashMap<String, ViewAtomicConnection>();
	/**
	 * Replaced on each refresh; its order is the row order passed to every column in doLayout, and
	 * its size sets the columns' height.
	 */
	private List<String> jobNames = new Vector<String>();

	public ViewClusterUnit(ClusterHostManager cluster) {
		this.cluster = cluster;
		setLayout(null);
		setBackground(RoseConst.VIEW_FLAT_BACKGROUND);
		setBorder(BorderFactory.createLineBorder(RoseConst.OPT_SERVER_BORDER_COLOR, 2));
		lbTitle.setFont(SysDefine.GLOABLE_FONT.deriveFont(Font.BOLD));
		lbTitle.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				GuiCenter.select(GuiCenter.FOCUS_CLUSTER, ViewClusterUnit.this.cluster);
			}
		});
		add(lbTitle);
		List<ClusterHostServer> hosts = cluster.getHosts();
		// The same index goes to the server view and its column, so serverUnits and pools stay
		// parallel: entry i of each belongs to host i.
		for (int i = 0; i < hosts.size(); i++) {
			ViewServerUnit unit = new ViewServerUnit(hosts.get(i), i);
			ViewAppServicePool pool = new ViewAppServicePool(this, hosts.get(i), i);
			serverUnits.add(unit);
			pools.add(pool);
			add(unit);
			add(pool);
		}
		// Fills the views before the first layout, so a new unit already shows its jobs and
		// connections.
		refreshData();
	}

	/**
	 * Brings the servers, jobs and connections up to date with what the agents last reported.
	 */
	public void refreshData() {
		lbTitle.setText(cluster.getClusterName());
		jobNames = cluster.getJobNames();
		for (ViewServerUnit unit : serverUnits) {
			unit.refreshData();
		}
		for (ViewAppServicePool pool : pools) {
			pool.refreshData();
		}
		// Names seen in this pass; after the loop, any connection view whose name is not here is
		// dropped.
		List<String> used = new Vector<String>();
		for (ClusterHostServer src : cluster.getHosts()) {
			for (struct_connection_status cnnt : onlineConnections(src)) {
				// With fewer than two hosts there is no second column to draw to, so no connection
				// view is made at all.
				if (cluster.getHosts().size() < 2 || !jobNames.contains(cnnt.getConnectName())) {
					continue;
				}
				used.add(cnnt.getConnectName());
				ViewAtomicConnection view = connections.get(cnnt.getConnectName());
				if (view == null) {
					view = RoseConst.isSupportDRClusterViewEx ? new ViewAtomicConnectionEx2(cnnt.getConnectName(), this)
							: new ViewAtomicConnectionEx(cnnt.getConnectName(), this);
					connections.put(cnnt.getConnectName(), view);
					// Index 0 is the top of Swing's z-order, so the connection line is painted
					// over the job columns it spans.
					add(view, 0);
				}
				// If more than one host reports the same name, each one in turn sets the state and
				// the arrow direction, and the host that comes later in getHosts order wins.
				view.setCnntState(src.getClusterSrvId(), cnnt.getConnectID(), cnnt.getStatus(), cnnt.getTransState(), cnnt);
				refreshTarget(view, src);
			}
		}
		// Iterates over a copy, because removing from the map while iterating its key set would
		// throw ConcurrentModificationException.
		for (String name : new Vector<String>(connections.keySet())) {
			if (!used.contains(name)) {
				connections.remove(name).deleteRelationAndAppService();
			}
		}
		revalidate();
		// The layout is null, so doLayout is called directly to place the views now; revalidate
		// alone would only schedule it.
		doLayout();
		repaint();
	}

	/**
	 * For every other online host, each target status for which isThis matches the connection goes
	 * to the view, keyed by that host's cluster server id, and to that host's job view when it has
	 * one.
	 */
	private void refreshTarget(ViewAtomicConnection view, ClusterHostServer src) {
		for (int i = 0; i < pools.size(); i++) {
			ClusterHostServer tgt = pools.get(i).getHost();
			if (tgt == src || !tgt.getIoServer().is_online()) {
				continue;
			}
			for (struct_target_connection_status st : tgt.getIoServer().get_model().getTargetConnectionList()) {
				if (st.isThis(view.getConnectionName())) {
					view.setCnntTargetState(tgt.getClusterSrvId(), st);
					ViewAtomicAppService app = pools.get(i).getAppServiceView(view.getConnectionName());
					if (app != null) {
						app.setCnntTargetState(st.getState());
					}
				}
			}
		}
	}

	private static List<struct_connection_status> onlineConnections(ClusterHostServer host) {
		IOServer srv = host.getIoServer();
		// An offline host yields an empty list, so its connections count as unused and their views
		// are removed unless another host reports them.
		return srv.is_online() ? srv.get_model().getConnectionList() : new Vector<struct_connection_status>();
	}

	@Override
	public void doLayout() {
		int width = getWidth();
		lbTitle.setBounds(GAP, 4, width - 2 * GAP, TITLE_HEIGHT - 4);
		int y = TITLE_HEIGHT;
		int srvHeight = 0;
		for (ViewServerUnit unit : serverUnits) {
			srvHeight = Math.max(srvHeight, unit.getPreferredSize().height);
		}
		// Half the inner width, capped at SERVER_WIDTH: a width of 500 gives (500 - 30) / 2 = 235,
		// and a width of 800 gives 385, capped to 300.
		int srvWidth = Math.min(SERVER_WIDTH, (width - 3 * GAP) / 2);
		int poolWidth = 0;
		int rowHeight = 0;
		for (ViewAppServicePool pool : pools) {
			// The widest column and the tallest row over all pools, so both columns get the same
			// size and their rows line up.
			poolWidth = Math.max(poolWidth, pool.getColumnWidth());
			rowHeight = Math.max(rowHeight, pool.getRowHeight());
		}
		int poolHeight = jobNames.size() * (rowHeight + RoseConst.OPTIMIZE_VIEW_APP_SERVICE_VERTICAL_GAP);
		for (int i = 0; i < serverUnits.size(); i++) {
			int srvX = i == 0 ? GAP : width - GAP - srvWidth;
			// The left column is right-aligned under its server, so both right edges meet: with
			// srvWidth 300 and poolWidth 200, poolX = 10 + 100 = 110, and 110 + 200 = 310 = 10 +
			// 300.
			int poolX = i == 0 ? GAP + Math.max(0, srvWidth - poolWidth) : width - GAP - srvWidth;
			serverUnits.get(i).setBounds(srvX, y, srvWidth, srvHeight);
			pools.get(i).setBounds(poolX, y + srvHeight + GAP, poolWidth, poolHeight);
			pools.get(i).layoutRows(jobNames, rowHeight);
		}
		for (ViewAtomicConnection view : connections.values()) {
			// Must follow the column placement, because each view reads the columns' bounds
			// through getConnectionSpan; the boolean it returns is not used here.
			view.reCalculateCooridinate();
		}
		// Preferred width always uses the full SERVER_WIDTH, so 2*300 + 3*10 = 630; revalidating
		// only on change keeps the layout from calling itself again and again.
		Dimension size = new Dimension(2 * SERVER_WIDTH + 3 * GAP, y + srvHeight + 2 * GAP + poolHeight);
		if (!size.equals(getPreferredSize())) {
			setPreferredSize(size);
			revalidate();
		}
	}

	/**
	 * Where a job's connection line goes: from the right edge of the job's view in the left column
	 * to the left edge of its view in the right column (tag_i the length, tag_o the starting
	 * Point, at the left view's top or middle); null while the job has not got both views.
	 */
	RoseObject getConnectionSpan(String jobName, boolean middle) {
		// Only columns 0 and 1 are used, so any further host's column gets no lines.
		if (pools.size() < 2) {
			return null;
		}
		ViewAtomicAppService left = pools.get(0).getAppServiceView(jobName);
		ViewAtomicAppService right = pools.get(1).getAppServiceView(jobName);
		if (left == null || right == null) {
			return null;
		}
		// The job views' bounds are in their columns' coordinates, so they are converted into this
		// panel's, where the connection views live.
		Rectangle l = SwingUtilities.convertRectangle(pools.get(0), left.getBounds(), this);
		Rectangle r = SwingUtilities.convertRectangle(pools.get(1), right.getBounds(), this);
		RoseObject span = new RoseObject();
		// For example, a left view at x 110 with width 200 ends at 310; with the right view at x
		// 500 the length is 190, and it is negative if the views overlap.
		span.tag_i = r.x - (l.x + l.width);
		span.tag_o = new Point(l.x + l.width, middle ? l.y + l.height / 2 : l.y);
		return span;
	}

	/**
	 * True when the cluster server is the left one of this cluster.
	 */
	boolean isLeftServer(int cluSrvId) {
		// Compares against the host of column 0, the left one; false when there are no columns.
		return !pools.isEmpty() && pools.get(0).getHost().getClusterSrvId() == cluSrvId;
	}

	public ClusterHostManager getCluster() {
		return cluster;
	}

	/**
	 * The column of the server's jobs, or null.
	 */
	public ViewAppServicePool getAppServicePool(ClusterHostServer host) {
		// Matches by identity on the host object and returns the first match.
		for (ViewAppServicePool pool : pools) {
			if (pool.getHost() == host) {
				return pool;
			}
		}
		return null;
	}

	/**
	 * Only the server views follow the scale; the job columns and connections are not told.
	 */
	public void setScale() {
		for (ViewServerUnit unit : serverUnits) {
			unit.setScale();
		}
	}

	/**
	 * Lets the views go when the cluster view is dropped.
	 */
	public void release() {
		for (ViewAppServicePool pool : pools) {
			pool.release();
		}
		for (ViewAtomicConnection view : connections.values()) {
			view.deleteRelationAndAppService();
		}
	}
}
