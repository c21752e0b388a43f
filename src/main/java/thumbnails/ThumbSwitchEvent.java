package thumbnails;

/**
 * A thumbnail's request to be shown in another view: what it shows and of what kind.
 */
public class ThumbSwitchEvent {
	/**
	 * Both fields are final, so an event cannot change between listeners.
	 */
	private final Object data;
	private final int objType;

	public ThumbSwitchEvent(Object data, int objType) {
		this.data = data;
		this.objType = objType;
	}

	public Object getData() {
		return data;
	}

	public int getObjType() {
		return objType;
	}
}
