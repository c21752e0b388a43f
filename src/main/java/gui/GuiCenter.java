package gui;

import java.text.SimpleDateFormat;
import java.util.Date;

import struct.param.StructParamLog;

import Interface.InterfaceFocus;

import java.util.List;
import java.util.Vector;

import server.ClusterHostManager;
import server.ClusterHostServer;
import server.IOServer;

import util.RoseObject;

import view.ViewClusterList;
import view.ViewFocusDetail;
import view.ViewGroupList;
import view.ViewLeftJobsTree;

/**
 * Keeps what the views have selected and tells the main window and the detail pane about it.
 * What is selected is a cluster (ClusterHostManager), a server or its NICs (ClusterHostServer), or
 * a job (RoseObject: tag_s the job's name, tag_o its ClusterHostManager).
 */
public class GuiCenter {
	public static final int FOCUS_CLUSTER = 0;
	public static final int FOCUS_SERVER = 1;
	public static final int FOCUS_NIC = 2;
	public static final int FOCUS_JOB = 3;

	/** -debug: print what the console does. */
	public static boolean isDebug = false;

	private static InterfaceFocus focusView = null;
	/**
	 * -1 means nothing has been selected yet, since the FOCUS_ constants start at 0.
	 */
	private static int focusType = -1;
	private static Object focusData = null;

	public static void printf(String text) {
		if (isDebug) {
			System.out.print(text);
		}
	}

	/**
	 * Gives the view the focus; the view that had it loses it.
	 */
	public static void setFocusView(InterfaceFocus view) {
		InterfaceFocus old = focusView;
		focusView = view;
		// A view given the focus it already holds is not made to quit first. view must not be
		// null.
		if (old != null && old != view) {
			old.quitViewFocus();
			old.postState(false);
		}
		view.requestViewFocus();
		view.postState(true);
	}

	public static InterfaceFocus getFocusView() {
		return focusView;
	}

	/**
	 * Selects what a list or tree shows; the view that had the focus loses it.
	 */
	public static void select(int type, Object data) {
		InterfaceFocus old = focusView;
		// Cleared before quitViewFocus runs, so the old view sees null from getFocusView while it
		// quits.
		focusView = null;
		if (old != null) {
			old.quitViewFocus();
			old.postState(false);
		}
		setFocus(type, data);
	}

	/**
	 * Makes the object selected: the main window's menus open on its servers and job, and the
	 * detail pane shows it.
	 */
	public static void setFocus(int type, Object data) {
		focusType = type;
		focusData = data;
		List<IOServer> servers = new Vector<IOServer>();
		String jobName = null;
		// Any other data, null included, selects no servers and no job.
		if (data instanceof ClusterHostServer) {
			servers.add(((ClusterHostServer) data).getIoServer());
		} else if (data instanceof ClusterHostManager) {
			servers = ((ClusterHostManager) data).getIoServers();
		} else if (data instanceof RoseObject) {
			// tag_o must be a ClusterHostManager, or the cast fails.
			servers = ((ClusterHostManager) ((RoseObject) data).tag_o).getIoServers();
			jobName = ((RoseObject) data).tag_s;
		}
		// With no main window the selection is only stored and shown in the detail pane.
		if (GuiMain.instance() != null) {
			GuiMain.instance().setSelection(servers, jobName);
		}
		if (isDebug) {
			StringBuilder names = new StringBuilder();
			servers.forEach(srv -> names.append(' ').append(srv.getServerName()));
			printf("Selected" + names + (jobName == null ? "" : ", job " + jobName) + "\n");
		}
		notifyViewFocusChanged();
	}

	public static int getFocusType() {
		return focusType;
	}

	public static Object getFocusData() {
		return focusData;
	}

	/**
	 * Shows the selected object again in the detail pane.
	 */
	public static void notifyViewFocusChanged() {
		if (ViewFocusDetail.getInstance() != null) {
			ViewFocusDetail.getInstance().showFocus(focusType, focusData);
		}
	}

	/**
	 * The view's data changed: shows it again when it is the one with the focus.
	 */
	public static void notifyViewFocusChanged(InterfaceFocus view) {
		// The views are compared by identity, so a null view matches while no view has the focus.
		if (view == focusView) {
			notifyViewFocusChanged();
		}
	}

	/**
	 * Places the agents in clusters and brings every view up to date with what the agents last
	 * reported.
	 */
	public static void refreshViews() {
		// The version only decides whether to print the clusters; the views are refreshed either
		// way.
		int version = ClusterHostManager.getVersion();
		ClusterHostManager.refresh();
		if (ClusterHostManager.getVersion() != version) {
			printf("Clusters: " + ClusterHostManager.getClusters() + "\n");
		}
		if (ViewClusterList.instance() != null) {
			ViewClusterList.instance().refreshData();
		}
		// Unlike the cluster list, these two views must already exist, because their getInstance
		// results are not checked for null.
		ViewGroupList.getInstance().refreshData();
		ViewLeftJobsTree.getInstance().refreshData();
		notifyViewFocusChanged();
	}

	/**
	 * Writes an error entry to the console's log: the text of message msgId (LOCAL_LOGMSG_msgId for
	 * the console's own messages), the error number, and the server it is about.
	 */
	public static void addErrorLog(boolean isLocal, int msgId, int errNo, String serverName, String about) {
		StructParamLog log = new StructParamLog(isLocal, serverName, about);
		log.setParameter(msgId, 0, errNo);
		log.setTimeString(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		// Nothing is printed when InstallMutilLanguage returns false, and an error number of 0
		// adds no [Error:] suffix.
		if (log.InstallMutilLanguage()) {
			System.err.println(log + (errNo != 0 ? " [Error:" + errNo + "]" : ""));
		}
	}
}
