package view;

import gui.GuiCenter;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JPanel;

import server.ClusterHostServer;
import server.IOServer;

import struct.struct_app_service_object;
import struct.struct_status_info;

import sys.RoseConst;

/**
 * The column of one server's jobs in a cluster view: one row for each job of the cluster, empty
 * where the server has not got the job.
 */
public class ViewAppServicePool extends JPanel {
	private static final long serialVersionUID = 1L;

	private final ViewClusterUnit clusterUnit;
	private final ClusterHostServer host;
	private final int alignType;
	/**
	 * The map is keyed by job name and keeps the order views were added in.
	 * isLastIndexOfVisibleViews depends on that order.
	 */
	private final Map<String, ViewAtomicAppService> views = new LinkedHashMap<String, ViewAtomicAppService>();

	/**
	 * @param alignType 0: the column on the left of the cluster, 1: on the right
	 */
	public ViewAppServicePool(ViewClusterUnit clusterUnit, ClusterHostServer host, int alignType) {
		this.clusterUnit = clusterUnit;
		this.host = host;
		this.alignType = alignType;
		setLayout(null);
		setOpaque(false);
		// a press anywhere on a job's view (not only on its icon) gives it the focus
		addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				// The check drops presses that land on the panel itself rather than on a view.
				Component c = getComponentAt(e.getPoint());
				if (c instanceof ViewAtomicAppService) {
					GuiCenter.setFocusView((ViewAtomicAppService) c);
				}
			}
		});
	}

	/**
	 * Brings the views up to date with the server's jobs and their states.
	 */
	public void refreshData() {
		IOServer srv = host.getIoServer();
		// An offline server gives no status, so every view gets state index -1.
		struct_status_info status = srv.is_online() ? srv.get_model().get_ha_status_info() : null;
		Vector<struct_app_service_object> jobs = srv.get_model().get_ha_job_list();
		List<String> names = new Vector<String>();
		// A null job list counts as empty, so all views are removed below.
		for (int i = 0; jobs != null && i < jobs.size(); i++) {
			struct_app_service_object job = jobs.get(i);
			names.add(job.getName());
			ViewAtomicAppService view = views.get(job.getName());
			if (view == null) {
				// The kind of view is chosen only when it is made. Views that already exist keep
				// their kind.
				view = RoseConst.isSupportDRClusterViewEx ? new ViewAtomicAppServiceEx2(this) : new ViewAtomicAppServiceEx(this);
				views.put(job.getName(), view);
				add(view);
			}
			view.setAppServiceData(job);
			view.setState(status, status == null ? -1 : status.getJobIndex(job.getName()));
		}
		// The keys are copied because removing from the map while iterating its key set would
		// throw ConcurrentModificationException.
		for (String name : new Vector<String>(views.keySet())) {
			if (!names.contains(name)) {
				ViewAtomicAppService view = views.remove(name);
				// The focus is released before the view leaves the panel, so the focus never rests
				// on a removed view.
				view.releaseViewID();
				remove(view);
			}
		}
		for (ViewAtomicAppService view : views.values()) {
			view.setSizeForScale();
		}
	}

	/**
	 * Places the views one row each, in the order of the cluster's jobs.
	 */
	void layoutRows(List<String> jobNames, int rowHeight) {
		for (int i = 0; i < jobNames.size(); i++) {
			ViewAtomicAppService view = views.get(jobNames.get(i));
			if (view != null) {
				Dimension d = view.getPreferredSize();
				// The left column (0) right-aligns its views toward the gap between the columns.
				int x = alignType == 0 ? getWidth() - d.width : 0;
				// Rows follow the cluster's job list, so a job this server lacks leaves an empty
				// slot, level with the other column. Example: rowHeight 40 and gap 10 put the
				// third job at y 100.
				view.setBounds(x, i * (rowHeight + RoseConst.OPTIMIZE_VIEW_APP_SERVICE_VERTICAL_GAP), d.width, d.height);
				view.validate();
			}
		}
	}

	/**
	 * The height of the highest view.
	 */
	int getRowHeight() {
		int height = 0;
		for (ViewAtomicAppService view : views.values()) {
			height = Math.max(height, view.getRealHeight());
		}
		return height;
	}

	/**
	 * The width of the widest view.
	 */
	int getColumnWidth() {
		int width = 0;
		for (ViewAtomicAppService view : views.values()) {
			width = Math.max(width, view.getPreferredSize().width);
		}
		return width;
	}

	public ViewAtomicAppService getAppServiceView(String jobName) {
		return views.get(jobName);
	}

	/**
	 * True when the view is the last of the column.
	 */
	public boolean isLastIndexOfVisibleViews(ViewAtomicAppService view) {
		// "Last" means last in insertion order among visible views, not the lowest row.
		ViewAtomicAppService last = null;
		for (ViewAtomicAppService v : views.values()) {
			if (v.isVisible()) {
				last = v;
			}
		}
		return last == view;
	}

	/**
	 * Lets every view go (when the cluster view is dropped).
	 */
	void release() {
		for (ViewAtomicAppService view : views.values()) {
			view.releaseViewID();
		}
	}

	public int getAlignType() {
		return alignType;
	}

	public ClusterHostServer getHost() {
		return host;
	}

	public ViewClusterUnit getClusterUnit() {
		return clusterUnit;
	}
}
