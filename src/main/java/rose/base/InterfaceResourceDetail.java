/*
 * Tree-model contract for displaying resources: callers start at getRoot and walk down with
 * getChildCnt and getChildren(parent, index). Nodes are opaque Objects that getResIcon, getResName
 * and getResValue describe, and the two menu methods fill a popup and set its item states for the
 * selected hosts.
 */
package rose.base;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JPopupMenu;

public interface InterfaceResourceDetail
{
	public void addMenuItems(JPopupMenu menu);
	public void updateMenuState(InterfaceExtOperate extOperate, List<ResHost> selList, Object showTarget);
	public void showPopup(Component c, MouseEvent e, InterfaceExtOperate extOperate, Object showTarget);
	public Object getRoot();
	public int getChildCnt(Object parent);
	public Object getChildren(Object parent, int index);
	public Icon getResIcon(Object node);
	public String getResName(Object node);
	public Object getResValue(Object node);
}
