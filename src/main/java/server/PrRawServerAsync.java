package server;

import network.SocketSerializable;

import util.RoseTools;

/**
 * Sends a command to an agent off the event thread: called on the event thread, the command runs
 * on a worker while the window keeps painting; elsewhere it runs at once.
 */
public class PrRawServerAsync {

	public static PrServerCmdResult exec_server_cmd(final int cmd, final SocketSerializable data, final boolean wait,
			final IOServer srv, boolean refresh) {
		// One-slot array, so the lambda can hand the result back. runOffEventThread returns only
		// after the command has run.
		final PrServerCmdResult[] out = new PrServerCmdResult[1];
		RoseTools.runOffEventThread("PrRawServerAsync", () -> out[0] = srv.exec_server_cmd(cmd, data, wait));
		PrServerCmdResult result = out[0];
		// The model reloads only after success, and on the calling thread.
		if (refresh && result.isSuccessful()) {
			srv.get_model().load();
		}
		return result;
	}
}
