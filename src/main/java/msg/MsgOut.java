package msg;

/**
 * What the handlers of one message give back to its sender: an error code (0 for success) and an
 * object.
 */
public class MsgOut {
	/**
	 * Each handler task of a message may write this from its own worker thread; the last write
	 * wins.
	 */
	private int result = 0;
	private Object object = null;

	public synchronized void set_result(int result) {
		this.result = result;
	}

	public synchronized int get_result() {
		return result;
	}

	public synchronized void set_object(Object object) {
		this.object = object;
	}

	public synchronized Object get_object() {
		return object;
	}

	public boolean is_successful() {
		return get_result() == 0;
	}
}
