package msg.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs handler tasks on worker threads, so one slow handler does not hold up the others.
 */
public class TaskTaker {
	/**
	 * Unbounded: a new thread starts whenever all workers are busy. Daemon threads do not keep the
	 * JVM running.
	 */
	private static final ExecutorService workers = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "TaskTaker");
		t.setDaemon(true);
		return t;
	});

	public static void working_start(TaskInfo task) {
		workers.execute(task);
	}
}
