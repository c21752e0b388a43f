package msg;

/**
 * The arguments of a message as its handlers see them.
 */
public class MsgParam {
	public int msg;
	public int tag_i;
	public Object tag_o;

	/**
	 * Built once per message and shared by all its handlers, so a change one handler makes can be
	 * seen by the others.
	 */
	public MsgParam(MsgObject obj) {
		this.msg = obj._sys_msg;
		this.tag_i = obj.tag_i;
		this.tag_o = obj.tag_o;
	}
}
