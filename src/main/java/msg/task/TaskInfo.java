package msg.task;

import java.lang.reflect.Method;

/**
 * One handler call: the method, the object it is called on and its arguments.
 */
public class TaskInfo implements Runnable {
	private Method method;
	private Object target;
	private Object[] params;
	private TaskNotification notification = null;

	public TaskInfo(Method method, Object target, Object[] params) {
		this.method = method;
		this.target = target;
		this.params = params;
	}

	public void set_task_notification(TaskNotification notification) {
		this.notification = notification;
	}

	/**
	 * Calls the handler; a handler that throws is reported and still counts as finished.
	 */
	public void run() {
		try {
			// params is passed as the argument array: owner, MsgParam, MsgOut.
			method.invoke(target, params);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Notifies even when the handler threw, so the tracker's pending tasks always drain.
			if (notification != null) {
				notification.task_finished_notification(this);
			}
		}
	}
}
