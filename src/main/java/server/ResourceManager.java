package server;

import gui.GuiMain;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.swing.JOptionPane;

import rose.base.InterfaceExtOperate;
import rose.base.InterfaceResConfigPanel;
import rose.base.ResHost;
import rose.res.data.ResourceCacheImpl;
import rose.res.struct.StructResGroupStatus;
import rose.res.struct.StructRsbGUID;

import struct.struct_app_service_object;

import util.RoseTools;

/**
 * What the resource module asks of the console: the servers, running its work off the event
 * thread, centring its dialogs, and its help pages.
 */
public class ResourceManager implements InterfaceExtOperate {
	private final Window owner;

	/**
	 * owner: the window the module's dialogs belong to; null for the active one.
	 */
	public ResourceManager(Window owner) {
		this.owner = owner;
	}

	/**
	 * Runs the public method of target that takes args and returns when it is done; on the event
	 * thread it runs on a worker while the windows keep painting. False when there is no such
	 * method or it failed.
	 */
	public boolean execAsyncMethod(Window parent, final Object target, String methodName, final Object[] args) {
		final Method method = findMethod(target, methodName, args);
		if (method == null) {
			return false;
		}
		// One-slot array so the call can report back. It stays false when invoke throws a
		// reflective exception, including one thrown by the method itself.
		final boolean[] done = new boolean[1];
		Runnable call = new Runnable() {
			public void run() {
				try {
					method.invoke(target, args);
					done[0] = true;
				} catch (ReflectiveOperationException e) {
					e.printStackTrace();
				}
			}
		};
		RoseTools.runOffEventThread("ResourceManager-" + methodName, call);
		// Read only after runOffEventThread returns, which is after the call has finished.
		return done[0];
	}

	private static Method findMethod(Object target, String name, Object[] args) {
		int count = args == null ? 0 : args.length;
		for (Method m : target.getClass().getMethods()) {
			// Only name and argument count are checked, not types. With overloads of the same
			// count, whichever getMethods lists first wins, and that order is unspecified.
			if (m.getName().equals(name) && m.getParameterCount() == count) {
				return m;
			}
		}
		return null;
	}

	/**
	 * The servers the console is logged on to.
	 */
	public Vector<ResHost> getClusterAllServer() {
		Vector<ResHost> list = new Vector<ResHost>();
		// Servers that are not online are left out.
		for (IOServer srv : IOServerManager.getInstance().getServerList()) {
			if (srv.is_online()) {
				list.add(srv.getResIOSrv());
			}
		}
		return list;
	}

	public Vector<ResHost> getServerVector() {
		return getClusterAllServer();
	}

	/**
	 * The other servers the console is logged on to.
	 */
	public Vector<ResHost> getRelationServer(ResHost hostSrv) {
		Vector<ResHost> list = getClusterAllServer();
		// Removed by equals; a host that is not online is not in the list, which stays as it is.
		list.remove(hostSrv);
		return list;
	}

	/**
	 * OS types 0, 1 and 2 are Windows, Unix and Solaris, as the callers below use them.
	 */
	private boolean isClusterOs(int osType) {
		Vector<ResHost> list = getClusterAllServer();
		for (ResHost host : list) {
			if (host.getOSType() != osType) {
				return false;
			}
		}
		// With no server online, none of the cluster checks is true.
		return !list.isEmpty();
	}

	public boolean isWindowsCluster() {
		return isClusterOs(0);
	}

	public boolean isUnixCluster() {
		return isClusterOs(1);
	}

	public boolean isSolarisCluster() {
		return isClusterOs(2);
	}

	public boolean isExistHbtOk() {
		return getHeartBeatCnt() > 0;
	}

	/**
	 * The servers whose HA service answers over its heartbeat.
	 */
	public int getHeartBeatCnt() {
		int count = 0;
		for (ResHost host : getClusterAllServer()) {
			if (host.isExistHeartBeatOk(null)) {
				count++;
			}
		}
		return count;
	}

	/**
	 * True when a server that holds the resource group is logged on as a monitor.
	 */
	public boolean isHasServerLogonByMonitor(ResHost hostSrv, StructRsbGUID resGuid) {
		for (ResHost host : getClusterAllServer()) {
			// The cast relies on every host's cache being a ResourceCacheImpl.
			StructResGroupStatus status = ((ResourceCacheImpl) host.getResourceCache()).getResGroupStatus(resGuid);
			if (status != null && host.isMonitorLogon()) {
				return true;
			}
		}
		return hostSrv != null && hostSrv.isMonitorLogon();
	}

	/**
	 * The path of a file on the server, as the user types it; null when cancelled.
	 */
	public String showRemoteFile(Window parent, ResHost hostSrv, String initialDir) {
		// A plain text prompt with the server's name as message; there is no browsing. No choices
		// are given, so the result is the typed text or null.
		return (String) JOptionPane.showInputDialog(parent, hostSrv.getServerName(), "", JOptionPane.PLAIN_MESSAGE,
				null, null, initialDir);
	}

	public String showRemoteDir(Window parent, ResHost hostSrv, String initialDir) {
		return showRemoteFile(parent, hostSrv, initialDir);
	}

	public String getAppWizardHelpPage() {
		return "res_app_wizard_";
	}

	public String getDiskGroupWizardHelpPage() {
		return "res_disk_group_wizard_";
	}

	public String getNicGroupWizardHelpPage() {
		return "res_nic_group_wizard_";
	}

	public String getResHelpPage() {
		return "res_property_";
	}

	public boolean isRoseCluster() {
		return true;
	}

	/**
	 * The most servers the console shows in a cluster.
	 */
	public int getMaxClusterNode() {
		return 2;
	}

	/**
	 * The name of the job whose resource group it is; its GUID when the job is not known.
	 */
	public String getResourceGroupName(ResHost hostSrv, StructRsbGUID resGuid) {
		for (IOServer srv : IOServerManager.getInstance().getServerList()) {
			Vector<struct_app_service_object> jobs = srv.get_model().get_ha_job_list();
			// Hosts match by identity: the same ResIOServer object.
			if (srv.getResIOSrv() == hostSrv && jobs != null) {
				for (struct_app_service_object job : jobs) {
					// GUIDs are compared by their string form.
					if (job.getBase().getResGuid().getGuidString().equals(resGuid.getGuidString())) {
						return job.getName();
					}
				}
			}
		}
		return resGuid.getGuidString();
	}

	/**
	 * Puts child in the middle of parent; the module's callers give the parent first.
	 */
	public void toCenter(Component parent, Component child) {
		// For example, a parent at x=100 and 800 wide with a child 200 wide gives x = 100 +
		// (800-200)/2 = 400. A null parent leaves the child where it is.
		child.setLocation(parent == null ? child.getX() : parent.getX() + (parent.getWidth() - child.getWidth()) / 2,
				parent == null ? child.getY() : parent.getY() + (parent.getHeight() - child.getHeight()) / 2);
	}

	public Window getActiveWindow() {
		if (owner != null) {
			return owner;
		}
		Window active = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
		// The order is the given owner, then the focused window, then the main window.
		return active != null ? active : GuiMain.instance();
	}

	/**
	 * The module's settings page is not part of the console yet.
	 */
	public InterfaceResConfigPanel getResMonConfig() {
		return null;
	}
}
