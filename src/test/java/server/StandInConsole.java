package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import gui.GuiConfig;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.ComponentEvent;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import language.GuiLanguageTools;

import standin.Agent;
import standin.AgentStandIn;

import struct.param.param_gui_server_config;

/**
 * The agents of stubs/agents.conf (and of further seed texts) served by the stand-in, the console
 * logged on to them, and what the tests do with the console's windows.
 */
public class StandInConsole {
	public final AgentStandIn standIn = new AgentStandIn();
	public final List<Agent> agents = new ArrayList<Agent>();
	public final List<IOServer> servers = new ArrayList<IOServer>();

	/**
	 * Reads the agents of stubs/agents.conf, then those of each seed text.
	 */
	public StandInConsole(String... seeds) throws IOException {
		// stubs/agents.conf is read first, so its agents keep the lowest indexes, followed by
		// those of the seeds in order.
		agents.addAll(AgentStandIn.loadAgents("stubs/agents.conf"));
		for (String seed : seeds) {
			// loadAgents reads from a path, so each seed text goes through a temporary file that
			// is deleted once read.
			File file = File.createTempFile("agents", ".conf");
			Files.write(file.toPath(), seed.getBytes(StandardCharsets.UTF_8));
			agents.addAll(AgentStandIn.loadAgents(file.getPath()));
			file.delete();
		}
	}

	/**
	 * The text of stubs/agents.conf with the first string of each change replaced by its second.
	 */
	public static String seedCopy(String[]... changes) throws IOException {
		String copy = new String(Files.readAllBytes(new File("stubs/agents.conf").toPath()), StandardCharsets.UTF_8);
		for (String[] change : changes) {
			// String.replace changes every occurrence and reads the text literally, not as a
			// regex. Changes run in order, so a later one sees the result of an earlier one.
			copy = copy.replace(change[0], change[1]);
		}
		return copy;
	}

	/**
	 * Serves the agent on a free port of this machine.
	 */
	public Agent serve(Agent agent) throws IOException {
		// Port 0 makes the system pick a free port. Callers then read agent.port for the port
		// actually bound.
		agent.port = 0;
		standIn.serve(agent);
		return agent;
	}

	/**
	 * A server of the console for the served agent, made by the server manager as it makes those
	 * of its settings (managed), or one the manager does not know.
	 */
	public IOServer server(Agent agent, boolean managed) {
		param_gui_server_config cfg = new param_gui_server_config(agent.name, null, "127.0.0.1", agent.port);
		cfg.setLogonInfo("admin", "admin", (byte) 0);
		// An unmanaged server's id is its position in the list counted from 1. For example, the
		// third server made gets id 3.
		IOServer srv = managed ? IOServerManager.getInstance().addServer(cfg)
				: new IOServer(servers.size() + 1, "127.0.0.1", agent.port, "admin", "admin");
		// Every server made here is listed so stop() can destroy it.
		servers.add(srv);
		return srv;
	}

	/**
	 * Serves the agent and logs the console on to it by a server as server() makes it.
	 */
	public IOServer logOn(Agent agent, boolean managed) throws IOException {
		IOServer srv = server(serve(agent), managed);
		// connect returns 0 on success, so any other code fails here with that code.
		assertEquals(0, srv.connect());
		return srv;
	}

	/**
	 * Serves every agent and logs the console on to each.
	 */
	public StandInConsole logOnAll(boolean managed) throws IOException {
		for (Agent agent : agents) {
			logOn(agent, managed);
		}
		return this;
	}

	public void stop() {
		for (IOServer srv : servers) {
			srv.destroy();
		}
		standIn.stop();
	}

	/**
	 * Serves the first agents, each by its own stand-in (one that can stop alone), and makes the
	 * shipped settings file, pointing at them, the console's settings in a file of its own.
	 */
	public static File settings(List<Agent> agents, AgentStandIn... standIns) throws IOException {
		String conf = new String(Files.readAllBytes(new File("src/main/resources/console.conf").toPath()),
				StandardCharsets.UTF_8);
		for (int i = 0; i < standIns.length; i++) {
			agents.get(i).port = 0;
			standIns[i].serve(agents.get(i));
			conf = conf.replace("Port=" + (7330 + i), "Port=" + agents.get(i).port);
		}
		File settings = File.createTempFile("console", ".conf");
		Files.write(settings.toPath(), conf.getBytes(StandardCharsets.UTF_8));
		// GuiConfig only reads this file after a reload; callers reload before starting the
		// console.
		System.setProperty(GuiConfig.CONFIG_PROPERTY, settings.getPath());
		return settings;
	}

	/**
	 * Destroys the servers of the server manager, stops the stand-ins and drops the settings file.
	 */
	public static void stop(File settings, AgentStandIn... standIns) {
		// Only the server manager's servers are destroyed here, not those in any instance's list.
		for (IOServer srv : IOServerManager.getInstance().getServerList()) {
			srv.destroy();
		}
		for (AgentStandIn standIn : standIns) {
			standIn.stop();
		}
		// The property is cleared, so a later reload stops reading the deleted file.
		System.clearProperty(GuiConfig.CONFIG_PROPERTY);
		settings.delete();
	}

	/**
	 * The components of that type in c, in the order they were added.
	 */
	public static <T> List<T> find(Container c, Class<T> type) {
		// The search is depth first, listing a component before its children. A match's own
		// children are searched too, and c itself is never listed.
		List<T> list = new ArrayList<T>();
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) {
				list.add(type.cast(child));
			}
			if (child instanceof Container) {
				list.addAll(find((Container) child, type));
			}
		}
		return list;
	}

	/**
	 * The button in the container whose text is that of the key; in a container that shows, one
	 * that shows.
	 */
	public static JButton button(Container window, String key) {
		for (JButton b : find(window, JButton.class)) {
			// Buttons are matched by their text in the current language. In a showing window, a
			// hidden button with the same text is skipped. In one not yet shown, the first match
			// counts.
			if (b.getText().equals(GuiLanguageTools.getResource(key)) && (b.isShowing() || !window.isShowing())) {
				return b;
			}
		}
		// The key in the error names the button that was not found.
		throw new AssertionError(key);
	}

	public static void onEdt(Runnable r) throws Exception {
		// invokeAndWait throws an Error if called from the event thread, so this must only be
		// called from the test thread.
		SwingUtilities.invokeAndWait(r);
	}

	/**
	 * Waits until the condition holds.
	 */
	public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		// Gives the condition up to 10 seconds (200 × 50 ms); the assert fails if it still does
		// not hold.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
		}
		assertEquals(true, condition.getAsBoolean());
	}

	/**
	 * Runs r on the event thread and gives the text of the error it shows, closing it.
	 */
	public static String errorOf(Runnable r) throws Exception {
		// r runs later on the event thread, so a modal error dialog does not block this thread
		// while it shows.
		JDialog dlg = shown(JDialog.class, r);
		// String.valueOf turns a null message into "null" instead of failing.
		String msg = String.valueOf(find(dlg.getContentPane(), JOptionPane.class).get(0).getMessage());
		SwingUtilities.invokeAndWait(dlg::dispose);
		// r resumes on the event thread once its modal dialog closes. This empty call returns only
		// after that resumed work has run.
		SwingUtilities.invokeAndWait(() -> {
		});
		return msg;
	}

	/**
	 * The first window of the type that shows, waited for up to ten seconds.
	 */
	public static <T extends Window> T shown(Class<T> type) throws InterruptedException {
		// Any showing window of the type counts, including one that was shown before this call.
		for (int i = 0; i < 200; i++) {
			for (Window w : Window.getWindows()) {
				if (type.isInstance(w) && w.isShowing()) {
					return type.cast(w);
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no " + type.getSimpleName() + " shown");
	}

	/**
	 * Runs r later on the event thread and gives the first window of the type it shows.
	 */
	public static <T extends Window> T shown(Class<T> type, Runnable r) throws Exception {
		// The listener runs on the event thread and the test thread waits on the queue. The first
		// window shown is the one returned.
		BlockingQueue<T> shown = new LinkedBlockingQueue<T>();
		AWTEventListener listener = e -> {
			if (e.getID() == ComponentEvent.COMPONENT_SHOWN && type.isInstance(e.getSource())) {
				shown.add(type.cast(e.getSource()));
			}
		};
		// The listener is added before r is queued, so a window that r shows at once is not
		// missed.
		Toolkit.getDefaultToolkit().addAWTEventListener(listener, AWTEvent.COMPONENT_EVENT_MASK);
		try {
			SwingUtilities.invokeLater(r);
			T window = shown.poll(10, TimeUnit.SECONDS);
			assertNotNull("no " + type.getSimpleName() + " shown", window);
			return window;
		} finally {
			// The listener is removed even when no window shows, so later tests are not fed stale
			// windows.
			Toolkit.getDefaultToolkit().removeAWTEventListener(listener);
		}
	}
}
