package view;

import Interface.InterfaceFocus;

import gui.GuiCenter;
import gui.action.ActionBuilder;
import gui.action.ActionData;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JPanel;

import rose.res.struct.StructResInfo;

import server.ClusterHostServer;
import server.IOServer;

import struct.struct_app_service_object;
import struct.struct_status_info;

import sys.RoseConst;
import sys.RoseSys;

import util.RoseObject;
import util.RoseTools;

/**
 * One job (app service) on one server of a cluster in the cluster view. Subclasses lay it out and
 * choose its icon; this class keeps the job, its state on the server and the focus.
 */
public abstract class ViewAtomicAppService extends JPanel implements InterfaceFocus {
	private static final long serialVersionUID = 1L;
	/** Drawn behind the view that has the focus. */
	private static final Color FOCUS_BACKGROUND = new Color(205, 220, 250);

	/** The column of the server this view stands in. */
	protected final ViewAppServicePool pool;
	private final ViewData data = new ViewData();
	private final ActionData stateData = new ActionData(GuiCenter.FOCUS_JOB);
	private volatile struct_status_info status = null;
	private volatile boolean gainedFocus = false;
	private volatile int cnntTargetState = -1;

	/** What the view shows. */
	public static class ViewData {
		private volatile struct_app_service_object job = null;

		public struct_app_service_object getAppServiceData() {
			return job;
		}
	}

	/** The job's state on the view's server, as its latest HA status gives it. */
	public class JobState {
		/**
		 * The index is fixed when this object is made, but the methods below read the current
		 * status. A JobState kept across setState pairs the new status with the old index.
		 */
		private final int index = status == null || data.job == null ? -1 : status.getJobIndex(data.job.getName());

		/**
		 * The job's state, -1 when the server reported none.
		 */
		public int getJobState() {
			return status == null ? -1 : status.getAppServiceState(index);
		}

		public boolean isJobMonitorError() {
			return status != null && index >= 0 && status.getJobMonitorError(index);
		}

		public boolean isStandbyServerCanTakeover() {
			// When there is no status, or the job is unknown to it, takeover counts as possible.
			return status == null || index < 0 || status.isStandbyServerCanTakeover(index);
		}

		public int getGlobalState() {
			return status == null ? -1 : status.getGlobalAppServiceState(index);
		}
	}

	public ViewAtomicAppService(ViewAppServicePool pool) {
		this.pool = pool;
		setOpaque(false);
		addMouseListener(new view_atomic_app_service_this_mouseAdapter(this));
	}

	public ViewData GetData() {
		return data;
	}

	public void setAppServiceData(struct_app_service_object appServiceData) {
		data.job = appServiceData;
	}

	/**
	 * The server's latest HA status (null while it reports none) and the job's index in it.
	 */
	public void setState(struct_status_info status, int index) {
		this.status = status;
		// The status is stored before the icon is refreshed, since the icon is drawn from
		// getJobState().
		refreshIcon();
	}

	public JobState getJobState() {
		return new JobState();
	}

	/**
	 * The job has its active role on this server.
	 */
	public boolean isAppServiceActive() {
		return RoseSys.isActiveJob(getJobState().getJobState());
	}

	/**
	 * The job runs on this server.
	 */
	public boolean isAppServiceBringIn() {
		return status != null && status.isActiveAndBringIn(getJobState().getJobState());
	}

	/**
	 * With the global module, the job is the target of its global on this server.
	 */
	public boolean isGlobalTarget() {
		// This is also true when no status is known, since the global state is then -1.
		return RoseConst.isSupportGlobalModule && !RoseSys.isActiveJob(getJobState().getGlobalState());
	}

	/**
	 * A job that replicates by no connection stands on a shared disk, drawn under its view.
	 */
	public boolean isShareDiskLineVisible() {
		struct_app_service_object job = data.job;
		return RoseConst.isSupportShareDisk && !RoseConst.isHideShareDisk && job != null && !job.isUseConn();
	}

	/**
	 * State of the job's connection on this server when it is the target (-1: none).
	 */
	public int getCnntTargetState() {
		return cnntTargetState;
	}

	public void setCnntTargetState(int state) {
		this.cnntTargetState = state;
	}

	public ClusterHostServer getHost() {
		return pool.getHost();
	}

	public IOServer getIOServer() {
		return pool.getHost().getIoServer();
	}

	public int getIOServerID() {
		return getIOServer().get_server_io_id();
	}

	public ViewAppServicePool getParentView() {
		return pool;
	}

	/**
	 * Resource information of the job's resource group on the server, or null.
	 */
	public StructResInfo getResInfo(IOServer srv, struct_app_service_object job) {
		if (srv == null || job == null) {
			return null;
		}
		// The resource module takes its own GUID type. The 16 bytes are the same.
		return srv.getResInfo(RoseTools.convert2ResStructGuid(job.getBase().getResGuid()), 0);
	}

	/**
	 * The component the state icon is drawn in.
	 */
	public JComponent getStatusIconView() {
		return this;
	}

	/**
	 * The view leaves its column: it gives up the focus.
	 */
	public void releaseViewID() {
		if (GuiCenter.getFocusView() == this) {
			// The focus falls back to the view's cluster, so the focus never points at a view that
			// has left its column.
			GuiCenter.select(GuiCenter.FOCUS_CLUSTER, pool.getClusterUnit().getCluster());
		}
	}

	public abstract int getRealHeight();

	public abstract void setSizeForScale();

	public abstract void refreshIcon();

	/**
	 * This view holds the main window's focus.
	 */
	public boolean isMainFocus() {
		return GuiCenter.getFocusView() == this;
	}

	@Override
	protected void paintComponent(Graphics g) {
		// The view is not opaque, so super does not paint over this fill. Children are painted on
		// top of it.
		if (isMainFocus()) {
			g.setColor(FOCUS_BACKGROUND);
			g.fillRoundRect(0, 0, getWidth(), getHeight(), 10, 10);
		}
		super.paintComponent(g);
	}

	@Override
	public void requestViewFocus() {
		// The flag is set before refreshIcon, so the icon already shows the new focus.
		gainedFocus = true;
		refreshIcon();
		repaint();
	}

	@Override
	public void quitViewFocus() {
		gainedFocus = false;
		refreshIcon();
		repaint();
	}

	@Override
	public boolean isViewGaindFocus() {
		return gainedFocus;
	}

	@Override
	public int getObjType() {
		return GuiCenter.FOCUS_JOB;
	}

	@Override
	public void executeCommand(int cmdCode) {
	}

	/**
	 * The job and its cluster: a RoseObject with the job's name and the ClusterHostManager.
	 */
	@Override
	public Object getViewData() {
		// A view with no job yet gives the name "".
		RoseObject obj = new RoseObject(data.job == null ? "" : data.job.getName());
		obj.tag_o = pool.getClusterUnit().getCluster();
		return obj;
	}

	@Override
	public int getViewState() {
		return getJobState().getJobState();
	}

	@Override
	public int getPositinID() {
		return pool.getAlignType();
	}

	@Override
	public void postState(boolean focusGain) {
		// focus_changed follows every call, but the action is posted only on gain. The same
		// ActionData object is posted each time.
		stateData.focus_changed = focusGain;
		if (focusGain) {
			ActionBuilder.post_action(stateData);
		}
	}
}
