package msg;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * The handlers one client registered: a major handler for every message, and minor handlers for
 * single message ids.
 */
public class MsgHandlerObject {
	private MsgClient client;
	private Method major = null;
	/**
	 * Keyed by message id; registering an id again replaces its method.
	 */
	private Map<Integer, Method> minors = new HashMap<Integer, Method>();

	public MsgHandlerObject(MsgClient client) {
		this.client = client;
	}

	public MsgClient get_msg_client() {
		return client;
	}

	/**
	 * Always returns 0; a second registration replaces the first.
	 */
	public synchronized int set_major_handle(Method method) {
		major = method;
		return 0;
	}

	public synchronized int set_minor_handle(int msg, Method method) {
		minors.put(msg, method);
		return 0;
	}

	public synchronized Method get_major_handle() {
		return major;
	}

	public synchronized Method get_minor_handle(int msg) {
		// Null when the client has no handler for this id.
		return minors.get(msg);
	}

	public synchronized void remove_major_handle() {
		major = null;
	}

	public synchronized void remove_minor_handle(int msg) {
		minors.remove(msg);
	}

	/**
	 * True when the client has no handler left.
	 */
	public synchronized boolean is_a_dawdler() {
		return major == null && minors.isEmpty();
	}
}
