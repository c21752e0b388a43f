package msg.task;

/**
 * Told when a task has finished running.
 */
public interface TaskNotification {
	/**
	 * Called on the worker thread that ran the task, after its handler returned or threw.
	 */
	public void task_finished_notification(TaskInfo task);
}
