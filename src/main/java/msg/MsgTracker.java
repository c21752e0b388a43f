/*
 * Tracks one message from queueing to completion. The dispatcher adds each started task and then
 * calls set_dispatched_ok, and finished tasks remove themselves. Once dispatch is done and no task
 * remains, msg_processed is set and a waiter in wait_result is woken.
 */
package msg;

import java.util.Vector;

import msg.task.TaskInfo;
import msg.task.TaskNotification;

public class MsgTracker implements TaskNotification
{	
	private MsgObject	msgobj = null;
	private MsgOut		msgout = new MsgOut();
	private boolean		dispatched_ok = false;
	private Vector<TaskInfo> task_list;
	private boolean		msg_processed = false;
	private Object	lock;
	public MsgTracker(MsgObject msg_item)
	{
		task_list = new Vector<TaskInfo>();
		lock = new Object();
		msgobj = msg_item;
	}
	
	public MsgObject get_msg_object()
	{
		return msgobj;
	}
	
	public void set_dispatched_ok()
	{
		synchronized(lock)
		{
			dispatched_ok = true;
			if (task_list.isEmpty())
			{
				msg_processed = true;
				try
				{
					lock.notify();
				}
				catch(Exception E)
				{
					
				}
			}
		}
	}
	
	public void task_pending_add(TaskInfo task)
	{
		synchronized(lock)
		{
			task_list.add(task);
		}
	}
	
	public void task_finished_notification(TaskInfo task)
	{
		synchronized(lock)
		{
			task_list.remove(task);
			if (task_list.isEmpty() && dispatched_ok)
			{
				msg_processed = true;
				try
				{
					lock.notify();
				}
				catch(Exception E)
				{
					
				}
			}
		}
	}
	
	public MsgOut result_setup()
	{
		return msgout;
	}
	
	public MsgOut wait_result()
	{
		synchronized(lock)
		{
			// Returning early covers a message that completed before the caller began waiting,
			// which a notify alone would miss.
			if (msg_processed)
				return msgout;
			try
			{
				lock.wait();
			}
			catch(Exception E)
			{}
			return msgout;
		}
	}
	
	public MsgOut getResult()
	{
		return msgout;
	}
	
	public boolean is_accomplished()
	{
		return msg_processed;
	}	
}
