package util;

/**
 * A general holder that lists, tables and combo boxes carry: a value of each common kind, set
 * by whichever constructor fits. toString gives the text, so a RoseObject shows as tag_s.
 */
public class RoseObject {
	public int tag_i;
	public String tag_s;
	public boolean tag_b;
	public Object tag_o;
	public Object extend;
	public Object list;

	/**
	 * Fields no constructor sets stay 0, null or false.
	 */
	public RoseObject() {
	}

	public RoseObject(String s) {
		this.tag_s = s;
	}

	public RoseObject(Object o, int i) {
		this.tag_o = o;
		this.tag_i = i;
	}

	public RoseObject(int i, String s, boolean b) {
		this.tag_i = i;
		this.tag_s = s;
		this.tag_b = b;
	}

	@Override
	public String toString() {
		// Never null, so a list or table cell shows empty text for a missing tag_s.
		return tag_s == null ? "" : tag_s;
	}
}
