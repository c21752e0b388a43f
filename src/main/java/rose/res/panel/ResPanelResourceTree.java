package rose.res.panel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import rose.res.resLanguage.ResLanguage;
import rose.res.resLanguage.ResLanguageTools;
import rose.res.struct.StructResBaseInfo;
import rose.res.sys.ResConst;
import rose.res.util.ResComponentFactory;
import rose.res.util.ResObject;

/**
 * The resources of a group as a tree: under the group each resource nothing depends on, under
 * each resource the resources it depends on. A resource's pop-up menu checks and unchecks what
 * it depends on; a dependency that would close a loop is refused.
 */
public class ResPanelResourceTree extends JPanel
{
	private static final long serialVersionUID = 1L;

	/**
	 * Told each time a dependency was changed in the tree.
	 */
	public interface ResourceTreeListener
	{
		public void NotifyResourceModify();
	}

	private DefaultMutableTreeNode root = new DefaultMutableTreeNode();
	private JTree tree = new JTree(new DefaultTreeModel(root));
	private int mOsType;
	/** The resources of the group by id, in their order. */
	private Map<Integer, StructResBaseInfo> mResources = new LinkedHashMap<Integer, StructResBaseInfo>();
	/** The ids each resource depends on, as changed in the tree. */
	private Map<Integer, Vector<Integer>> mDepends = new LinkedHashMap<Integer, Vector<Integer>>();
	private Vector<ResourceTreeListener> mListeners = new Vector<ResourceTreeListener>();

	public ResPanelResourceTree()
	{
		setLayout(new BorderLayout());
		add(new JScrollPane(tree), BorderLayout.CENTER);
		// Both press and release are passed on because the pop-up trigger comes on press on some
		// platforms and on release on others. showPopup ignores whichever is not the trigger.
		tree.addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent e)
			{
				showPopup(e);
			}

			public void mouseReleased(MouseEvent e)
			{
				showPopup(e);
			}
		});
	}

	public void addResourceTreeListener(ResourceTreeListener l)
	{
		mListeners.add(l);
	}

	/**
	 * Shows the group's resources and their dependencies.
	 */
	public void initialize(String groupName, Vector<StructResBaseInfo> resList, int osType)
	{
		mOsType = osType;
		root.setUserObject(groupName);
		mResources.clear();
		mDepends.clear();
		for (StructResBaseInfo info : resList)
		{
			mResources.put(info.getResourceId(), info);
			// The list is copied, so changes made in the tree leave the info's own list as it was.
			mDepends.put(info.getResourceId(), new Vector<Integer>(info.getDependResIdList()));
		}
		updateTree();
	}

	/**
	 * The ids the resource depends on, as changed in the tree.
	 */
	public Vector<Integer> getDepends(int resId)
	{
		// This is the live list, not a copy, and it is null for an id outside the group.
		return mDepends.get(resId);
	}

	/**
	 * Makes the resource depend, or no longer depend, on the other one. Refused with a message
	 * when the other one depends on it, directly or through others, or when it would depend on
	 * too many.
	 */
	public boolean setDepend(int resId, int dependId, boolean depend)
	{
		Vector<Integer> list = mDepends.get(resId);
		if (!depend)
		{
			// The id is boxed so remove drops that value; a bare int would remove by position.
			list.remove(Integer.valueOf(dependId));
		}
		else if (!list.contains(dependId))
		{
			// This refuses self-dependency and any loop. For example, if A depends on B and B on
			// C, making C depend on A is refused.
			if (dependId == resId || dependsOn(dependId, resId, new HashSet<Integer>()))
			{
				ResComponentFactory.showErrorDialog(ResLanguage.msgbox_res_iterate_depend.toString());
				return false;
			}
			// The count limit applies only when adding; a removal is never refused.
			if (list.size() >= ResConst.MAX_DEPEND_RES_COUNT)
			{
				ResComponentFactory.showErrorDialog(ResLanguage.msgbox_depend_res_max_count.toString());
				return false;
			}
			list.add(dependId);
		}
		// The tree is redrawn and listeners are told even when nothing changed, such as removing
		// an absent id or adding one already present.
		updateTree();
		for (ResourceTreeListener l : mListeners)
			l.NotifyResourceModify();
		return true;
	}

	/**
	 * True when resId depends on targetId, directly or through others.
	 */
	private boolean dependsOn(int resId, int targetId, Set<Integer> seen)
	{
		Vector<Integer> list = mDepends.get(resId);
		// Each resource is searched once, so the search ends even if the host's data already holds
		// a loop. An id outside the group ends that branch.
		if (list == null || !seen.add(resId))
			return false;
		for (Integer id : list)
		{
			// id is unboxed here, so values are compared, not objects.
			if (id == targetId || dependsOn(id, targetId, seen))
				return true;
		}
		return false;
	}

	private void updateTree()
	{
		// Top-level nodes are the resources nothing depends on. A depended-on resource appears
		// only under its dependants, once under each.
		Set<Integer> dependedOn = new HashSet<Integer>();
		for (Vector<Integer> list : mDepends.values())
			dependedOn.addAll(list);
		root.removeAllChildren();
		for (Integer id : mResources.keySet())
		{
			if (!dependedOn.contains(id))
				root.add(makeNode(id, new HashSet<Integer>()));
		}
		((DefaultTreeModel) tree.getModel()).reload();
		// getRowCount grows as rows open, so nested rows are reached and the whole tree is
		// expanded.
		for (int i = 0; i < tree.getRowCount(); i++)
			tree.expandRow(i);
	}

	/**
	 * The node of the resource with those it depends on below; a resource already on the way
	 * down is not repeated.
	 */
	private DefaultMutableTreeNode makeNode(int resId, Set<Integer> path)
	{
		StructResBaseInfo info = mResources.get(resId);
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(new ResObject(info, info.getResourceName()));
		path.add(resId);
		for (Integer id : mDepends.get(resId))
		{
			// Only the ancestors on the current branch are excluded, so a loop is cut while a
			// shared dependency still shows under every branch.
			if (mResources.containsKey(id) && !path.contains(id))
				node.add(makeNode(id, path));
		}
		// The id is taken off the path on the way back so sibling branches can show it.
		path.remove(resId);
		return node;
	}

	public Dimension getTreePreferredSize()
	{
		return tree.getPreferredSize();
	}

	/**
	 * The pop-up menu of a resource: the resources it may depend on, checked where it does.
	 */
	private void showPopup(MouseEvent e)
	{
		TreePath path = tree.getPathForLocation(e.getX(), e.getY());
		// A path of one element is the group node, which has no menu.
		if (!e.isPopupTrigger() || !tree.isEnabled() || path == null || path.getPathCount() < 2)
			return;
		tree.setSelectionPath(path);
		final StructResBaseInfo res = (StructResBaseInfo) ((ResObject) ((DefaultMutableTreeNode) path
				.getLastPathComponent()).getUserObject()).tag_o;
		JMenu menu = new JMenu(ResLanguageTools.getResource("PANEL_RESOURCE_TREE_MI_DEPEND"));
		menu.setEnabled(StructResBaseInfo.isResourceCanDepend(res.getResourceType(), mOsType));
		for (final StructResBaseInfo other : mResources.values())
		{
			if (other == res || !StructResBaseInfo.isResourceCanDepent(other.getResourceType(), mOsType))
				continue;
			final JCheckBoxMenuItem item = new JCheckBoxMenuItem(other.getResourceName(),
					mDepends.get(res.getResourceId()).contains(other.getResourceId()));
			item.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent ev)
				{
					// The item is already toggled when this fires. If setDepend refuses, the menu
					// is discarded anyway and the next one is rebuilt from mDepends.
					setDepend(res.getResourceId(), other.getResourceId(), item.isSelected());
				}
			});
			menu.add(item);
		}
		JPopupMenu popup = new JPopupMenu();
		popup.add(menu);
		popup.show(tree, e.getX(), e.getY());
	}
}
