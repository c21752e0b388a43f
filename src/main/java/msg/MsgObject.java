package msg;

/**
 * One message sent through MsgCenter: its id, the object that sent it, and its arguments.
 */
public class MsgObject {
	/**
	 * Minor handlers are registered only for ids above zero, so a message with id 0 or less
	 * reaches major handlers only.
	 */
	public int _sys_msg;
	public Object _msg_owner;
	/**
	 * tag_i and tag_o reach the handlers through MsgParam.
	 */
	public int tag_i;
	public Object tag_o;

	public MsgObject(int msg, Object owner) {
		this._sys_msg = msg;
		this._msg_owner = owner;
	}

	public MsgObject(int msg, Object owner, Object arg) {
		this(msg, owner);
		this.tag_o = arg;
	}
}
