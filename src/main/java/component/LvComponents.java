package component;

import java.awt.Component;

/**
 * Builds the components the console asks for by numeric id. An unknown id gives null.
 */
public abstract class LvComponents {
	/**
	 * args carries whatever extra values the component for cid needs; callers must check the
	 * result for null.
	 */
	public abstract Component getComponent(int cid, Object[] args);
}
