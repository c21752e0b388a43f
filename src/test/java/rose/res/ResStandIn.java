package rose.res;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import language.GuiLanguage;

import rose.base.ResHost;
import rose.res.struct.StructResBaseInfo;
import rose.res.struct.StructResBaseInfoList;
import rose.res.struct.StructRsbGUID;
import rose.res.sys.ResSys;

import server.IOServer;
import server.ResourceManager;

import standin.Agent;
import standin.AgentStandIn;

/**
 * The first agent of stubs/agents.conf served by the stand-in, the console logged on to it, and
 * what the resource tests do with its windows.
 */
public class ResStandIn {
	/** The resource group of the seeded job oradb. */
	public static final String GROUP = "5E5E5E5E000000000000000000000001";

	public final AgentStandIn standIn = new AgentStandIn();
	public final Agent agent;
	public final IOServer srv;
	public final ResHost host;
	public final ResourceManager ext = new ResourceManager(null);
	public final StructRsbGUID group = new StructRsbGUID();

	public ResStandIn() throws Exception {
		this(-1);
	}

	/**
	 * The agent as if it ran the system of osType (-1: as seeded).
	 */
	public ResStandIn(int osType) throws Exception {
		GuiLanguage.instance().reinitLanguage();
		agent = AgentStandIn.loadAgents("stubs/agents.conf").get(0);
		agent.port = 0;
		if (osType >= 0) {
			agent.osType = osType;
		}
		standIn.serve(agent);
		srv = new IOServer(1, "127.0.0.1", agent.port, "admin", "admin");
		assertTrue(srv.connect() == 0);
		host = srv.getResIOSrv();
		group.setGuidString(GROUP);
	}

	public void stop() {
		srv.destroy();
		standIn.stop();
	}

	public StructResBaseInfoList resources() {
		return ResSys.getResBaseInfoList(host, group);
	}

	/**
	 * The resource of that name in the console's cache, once the agent's broadcast came in.
	 */
	public StructResBaseInfo waitFor(String name, Predicate<StructResBaseInfo> also) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			for (StructResBaseInfo info : resources().getResInfoList()) {
				if (info.getResourceName().equals(name) && (also == null || also.test(info))) {
					return info;
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no resource " + name + " in the cache");
	}

	/**
	 * The components of that type in c, in the order they were added.
	 */
	public static <T> List<T> find(Container c, Class<T> type) {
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

	public static void onEdt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	/**
	 * Runs r on the event thread and gives the text of the error it shows, closing it.
	 */
	public static String errorOf(Runnable r) throws Exception {
		BlockingQueue<JDialog> shown = new LinkedBlockingQueue<JDialog>();
		AWTEventListener listener = e -> {
			if (e.getID() == ComponentEvent.COMPONENT_SHOWN && e.getSource() instanceof JDialog) {
				shown.add((JDialog) e.getSource());
			}
		};
		Toolkit.getDefaultToolkit().addAWTEventListener(listener, AWTEvent.COMPONENT_EVENT_MASK);
		try {
			SwingUtilities.invokeLater(r);
			JDialog dlg = shown.poll(10, TimeUnit.SECONDS);
			assertNotNull("no error shown", dlg);
			String msg = String.valueOf(find(dlg.getContentPane(), JOptionPane.class).get(0).getMessage());
			SwingUtilities.invokeAndWait(dlg::dispose);
			SwingUtilities.invokeAndWait(() -> {
			});
			return msg;
		} finally {
			Toolkit.getDefaultToolkit().removeAWTEventListener(listener);
		}
	}

	/**
	 * The first window of the type that shows, waited for up to ten seconds.
	 */
	public static <T extends Window> T shown(Class<T> type) throws InterruptedException {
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
		BlockingQueue<T> shown = new LinkedBlockingQueue<T>();
		AWTEventListener listener = e -> {
			if (e.getID() == ComponentEvent.COMPONENT_SHOWN && type.isInstance(e.getSource())) {
				shown.add(type.cast(e.getSource()));
			}
		};
		Toolkit.getDefaultToolkit().addAWTEventListener(listener, AWTEvent.COMPONENT_EVENT_MASK);
		try {
			SwingUtilities.invokeLater(r);
			T window = shown.poll(10, TimeUnit.SECONDS);
			assertNotNull("no " + type.getSimpleName() + " shown", window);
			return window;
		} finally {
			Toolkit.getDefaultToolkit().removeAWTEventListener(listener);
		}
	}
}
