package rose.base;

import java.util.Vector;

import javax.swing.JPanel;

/**
 * A panel that shows the state of every heartbeat of a list of hosts.
 */
public interface InterfaceHbtStatus {
	/**
	 * The panel to put into a window.
	 */
	public JPanel getPanel();

	/**
	 * Shows the heartbeats of these hosts, as their data stands now.
	 */
	public void setHostList(Vector<InterfaceHbtHost> hostList);
}
