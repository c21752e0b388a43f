package rose.hbt.util;

import java.awt.Color;

/**
 * A general holder for the heartbeat module's tree nodes; toString gives tag_s.
 */
public class HbtObject {
	public String tag_s;
	public int tag_i;
	public long tag_l;
	public Object tag_o;
	public Color tag_c;

	/**
	 * tag_l, tag_o and tag_c start at their defaults: 0, null and null.
	 */
	public HbtObject(String s, int i) {
		this.tag_s = s;
		this.tag_i = i;
	}

	@Override
	public String toString() {
		// Never null, so a tree showing this node gets "" for a null tag.
		return tag_s == null ? "" : tag_s;
	}
}
