package rose.base;

import java.awt.Color;

import javax.swing.Icon;

/**
 * The heartbeats between hosts as a tree: a root, its nodes and their properties, each with an
 * icon, a name and a value.
 */
public interface InterfaceHbtDetail {
	/**
	 * The tree starts here; getChildCnt and getChildren walk down from it.
	 */
	public Object getRoot();

	public int getChildCnt(Object parent);

	/**
	 * index runs from 0 to getChildCnt(parent) minus one.
	 */
	public Object getChildren(Object parent, int index);

	public Icon getIcon(Object obj);

	public Object getName(Object obj);

	public Object getValue(Object obj);

	/**
	 * Boolean.TRUE when the node is shown.
	 */
	public Object isShow(Object obj);

	/**
	 * The colour of the node's value, or null for the default.
	 */
	public Color getValueColor(Object obj);
}
