/*
 * Runs one dispatcher thread, started when the class loads, that hands queued messages to
 * registered clients by reflection. send_message and post_message queue a MsgTracker under
 * lock_msg and wake the thread. The thread drains the queue and starts a TaskTaker task for each
 * matching handler. The tracker counts those tasks, so send_message can block until every task
 * reports back.
 */
package msg;

import java.lang.reflect.Method;
import java.util.Vector;

import msg.task.TaskInfo;
import msg.task.TaskTaker;

public final class MsgCenter extends Thread
{
	private static MsgCenter 		instance = null;
	private Vector<MsgTracker> 		msg_list;
	private Vector<MsgHandlerObject>msg_clients;
	private Object					lock_msg;
	private Object					lock_clients;
	static
	{
		instance = new MsgCenter();
		instance.start();
	}
	
	public MsgCenter()
	{
		msg_list = new Vector<MsgTracker>(3);
		msg_clients = new Vector<MsgHandlerObject>(3);
		lock_msg = new Object();
		lock_clients = new Object();
	}
	
	private MsgHandlerObject find_msg_handler_object(MsgClient obj)
	{
		for(int i = 0; i < msg_clients.size(); i++)
		{
			MsgHandlerObject handler = msg_clients.elementAt(i);
			if (handler.get_msg_client() == obj)
				return handler;
		}
		return null;
	}

	private MsgHandlerObject check_and_add_msg_handler_object(MsgClient obj)
	{
		MsgHandlerObject handler = find_msg_handler_object(obj);
		if (handler != null)
			return handler;

		handler = new MsgHandlerObject(obj);
		msg_clients.add(handler);
		return handler;
	}
	
	private void remove_msg_client_object(MsgHandlerObject handler)
	{
		synchronized(lock_clients)
		{
			if (handler.is_a_dawdler())
			{
				msg_clients.remove(handler);
			}					
		}
	}
	
	private int _msg_handle_register(int msg, MsgClient obj, Method method)
	{
		int error = 0;
		synchronized(lock_clients)
		{
			MsgHandlerObject handler = check_and_add_msg_handler_object(obj);
			// A msg of zero or below selects the handler that receives every message; a positive
			// msg binds the method to that message number only.
			if (msg <= 0)
			{
				error = handler.set_major_handle(method);
			}
			else
			{
				error = handler.set_minor_handle(msg, method);
			}			
		}
		return error;
	}
		
	public static int msg_handle_register(int msg, MsgClient obj, String method)
	{
		Method _mh = null;
		// 502 is returned both for a null client and for a method not found with the (Object,
		// MsgParam, MsgOut) signature. getMethod sees only public methods.
		if (obj == null)
			return 502;
		try
		{
			Class<?>[] _class = new Class[3];
			_class[0] = java.lang.Object.class;
			_class[1] = MsgParam.class;
			_class[2] = MsgOut.class;
			_mh = obj.getClass().getMethod(method, _class);
		}
		catch(Exception E)
		{
			E.printStackTrace();
			return 502;
		}
		if (_mh == null)
			return 502;
		return instance._msg_handle_register(msg, obj, _mh);
	}
	
	public static int msg_handle_unregister(int msg, MsgClient obj)
	{
		MsgHandlerObject handler = instance.find_msg_handler_object(obj);
		if (handler != null)
		{
			if (msg <= 0)
			{
				handler.remove_major_handle();
			}
			else
			{
				handler.remove_minor_handle(msg);
			}
			instance.remove_msg_client_object(handler);
		}
		return 0;
	}
	
	
	private void msg_dispatch(MsgTracker tracker)
	{
		MsgObject msg_item = tracker.get_msg_object(); 
		MsgParam msgparam = new MsgParam(msg_item);
		Object[] handle_param = new Object[3];
		
		handle_param[0] = msg_item._msg_owner;
		handle_param[1] = msgparam;
		// All tasks of one message share this parameter array, so every handler writes into the
		// same MsgOut that the tracker later returns.
		handle_param[2] = tracker.result_setup();
		synchronized(msg_clients)
		{
			for(int i = 0; i < msg_clients.size(); i++)
			{
				MsgHandlerObject handler = msg_clients.elementAt(i);
				
				Method handle = handler.get_major_handle();
				if (handle != null)
				{
					TaskInfo task = new TaskInfo(handle, handler.get_msg_client(), handle_param);
					task.set_task_notification(tracker);
					// The task is registered with the tracker before it starts, so its finish
					// notification always finds it in the pending list.
					tracker.task_pending_add(task);
					TaskTaker.working_start(task);
				}
				
				handle = handler.get_minor_handle(msg_item._sys_msg);
				if (handle != null)
				{
					TaskInfo task = new TaskInfo(handle, handler.get_msg_client(), handle_param);
					task.set_task_notification(tracker);
					tracker.task_pending_add(task);
					TaskTaker.working_start(task);
				}
				
			}
			// Dispatch is marked done only after the loop, which keeps the tracker from reporting
			// completion while later handlers are still being added. With no matching handlers,
			// the message completes here.
			tracker.set_dispatched_ok();
		}
	}
	
	private void msg_process(Vector<MsgTracker> msgs)
	{
		while(!msgs.isEmpty())
		{
			MsgTracker tracker = msgs.remove(0);
			// A failing dispatch is logged, and the remaining queued messages still run.
			try
			{
				msg_dispatch(tracker);
			}
			catch(RuntimeException E)
			{
				E.printStackTrace();
			}
		}
	}
	
	public void run()
	{
		Vector<MsgTracker> msgs = new Vector<MsgTracker>();
		while(true)
		{
			try
			{
				synchronized(lock_msg)
				{
					if (msg_list.isEmpty())
					{
						try
						{
							lock_msg.wait();
						}
						catch(Exception E)
						{							
						}
					}
					// The shared queue is copied and cleared while lock_msg is held, so callers
					// can keep queueing while msgs is processed outside the lock.
					msgs.addAll(msg_list);
					msg_list.removeAllElements();
				}
				msg_process(msgs);
			}
			catch(Exception E)
			{
				break;
			}
		}
	}

	private MsgTracker _add_msg(MsgObject msg_item)
	{
		MsgTracker tracker = null;
		if (msg_item == null)
			return null;
		synchronized(lock_msg)
		{
			tracker = new MsgTracker(msg_item);
			msg_list.add(tracker);
			try
			{
				lock_msg.notify();
			}
			catch(Exception e)
			{				
			}
		}
		return tracker;
	}
	
	public static MsgOut send_message(MsgObject msg_item)
	{
		MsgTracker tracker = instance._add_msg(msg_item);
		MsgOut out = tracker.wait_result();
		return out;
	}
	
	public static MsgTracker post_message(MsgObject msg_item)
	{
		MsgTracker tracker = instance._add_msg(msg_item);
		return tracker;
	}
}
