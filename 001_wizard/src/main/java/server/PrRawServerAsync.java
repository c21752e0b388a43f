package server;

import java.awt.SecondaryLoop;
import java.awt.Toolkit;

import javax.swing.SwingUtilities;

import network.SocketSerializable;

/**
 * Sends a command to an agent off the event thread: called on the event thread, the command runs
 * on a worker while the window keeps painting; elsewhere it runs at once.
 */
public class PrRawServerAsync {

	public static PrServerCmdResult exec_server_cmd(final int cmd, final SocketSerializable data, final boolean wait,
			final IOServer srv, boolean refresh) {
		PrServerCmdResult result;
		if (!SwingUtilities.isEventDispatchThread()) {
			result = srv.exec_server_cmd(cmd, data, wait);
		} else {
			final PrServerCmdResult[] out = new PrServerCmdResult[1];
			final SecondaryLoop loop = Toolkit.getDefaultToolkit().getSystemEventQueue().createSecondaryLoop();
			Thread worker = new Thread("PrRawServerAsync") {
				public void run() {
					out[0] = srv.exec_server_cmd(cmd, data, wait);
					loop.exit();
				}
			};
			worker.start();
			loop.enter();
			try {
				worker.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			result = out[0];
		}
		if (refresh && result.isSuccessful()) {
			srv.get_model().load();
		}
		return result;
	}
}
