package rose.res.util;

import java.awt.Color;
import java.util.Vector;

import rose.base.ResHost;

/**
 * The resource module's general holder: the value of each common kind, and the agent it belongs
 * to. toString gives the text, so a ResObject shows as tag_s.
 */
public class ResObject {
	/**
	 * Each constructor sets only two or three fields and leaves the rest at 0, false or null, so a
	 * reader must know which constructor made the object.
	 */
	public int tag_i;
	public long tag_l;
	public String tag_s;
	public boolean tag_b;
	public Color tag_c;
	public Object tag_o;
	public ResHost host;
	public Vector<?> list;

	public ResObject() {
	}

	public ResObject(String s, int i) {
		this.tag_s = s;
		this.tag_i = i;
	}

	public ResObject(String s, boolean b) {
		this.tag_s = s;
		this.tag_b = b;
	}

	public ResObject(String s, ResHost host, boolean b) {
		this.tag_s = s;
		this.host = host;
		this.tag_b = b;
	}

	public ResObject(Object o, int i) {
		this.tag_o = o;
		this.tag_i = i;
	}

	public ResObject(Object o, String s) {
		this.tag_o = o;
		this.tag_s = s;
	}

	public ResObject(Object o, boolean b) {
		this.tag_o = o;
		this.tag_b = b;
	}

	@Override
	public String toString() {
		// Null text shows as an empty string, never as "null".
		return tag_s == null ? "" : tag_s;
	}
}
