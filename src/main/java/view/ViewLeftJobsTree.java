/*
 * Shows the clusters as a singleton tree: one node per cluster, with its servers and then its jobs
 * as children. Each job node holds a new RoseObject whose tag_o is the cluster. refreshData
 * compares a signature built from every cluster's host and job lists with the last one: on a
 * change it rebuilds and expands the tree, otherwise it only re-renders the rows. Tree selections
 * go to GuiCenter as cluster, server or job focus, and dealSwitchViewAction goes the other way,
 * finding and selecting the node for an object.
 */
package view;

import gui.GuiCenter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Enumeration;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import language.GuiLanguageTools;

import server.ClusterHostManager;
import server.ClusterHostServer;

import sys.SysDefine;

import util.RoseObject;

/**
 * The tree at the left of the main window: each cluster with its servers and jobs. Selecting a
 * node selects its cluster, server or job.
 */
public class ViewLeftJobsTree extends JPanel {
	private static final long serialVersionUID = 1L;

	private static ViewLeftJobsTree instance = null;

	private final DefaultMutableTreeNode root = new DefaultMutableTreeNode(GuiLanguageTools.getResource("TREE_CLUSTERS"));
	private final DefaultTreeModel model = new DefaultTreeModel(root);
	private final JTree tree = new JTree(model);
	/**
	 * Null at first, so the first refreshData always builds the tree.
	 */
	private String shape = null;

	public static synchronized ViewLeftJobsTree getInstance() {
		if (instance == null) {
			instance = new ViewLeftJobsTree();
		}
		return instance;
	}

	private ViewLeftJobsTree() {
		setLayout(new BorderLayout());
		tree.setFont(SysDefine.GLOABLE_FONT);
		tree.setCellRenderer(new DefaultTreeCellRenderer() {
			private static final long serialVersionUID = 1L;

			public Component getTreeCellRendererComponent(JTree t, Object value, boolean sel, boolean expanded,
					boolean leaf, int row, boolean hasFocus) {
				Object obj = ((DefaultMutableTreeNode) value).getUserObject();
				if (obj instanceof ClusterHostServer) {
					ClusterHostServer host = (ClusterHostServer) obj;
					// Server rows show the name and current state, so their text changes without
					// any change to the tree's structure.
					value = host.getServerName() + " (" + ViewFocusDetail.stateText(host.getIoServer()) + ")";
				}
				return super.getTreeCellRendererComponent(t, value, sel, expanded, leaf, row, hasFocus);
			}
		});
		tree.addTreeSelectionListener(e -> {
			TreePath path = e.getNewLeadSelectionPath();
			// The path is null when the selection is cleared, for example by a rebuild, and then
			// nothing is reported.
			Object obj = path == null ? null : ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
			if (obj instanceof ClusterHostManager) {
				GuiCenter.select(GuiCenter.FOCUS_CLUSTER, obj);
			} else if (obj instanceof ClusterHostServer) {
				GuiCenter.select(GuiCenter.FOCUS_SERVER, obj);
			} else if (obj instanceof RoseObject) {
				GuiCenter.select(GuiCenter.FOCUS_JOB, obj);
			}
		});
		add(new JScrollPane(tree), BorderLayout.CENTER);
	}

	/**
	 * Builds the tree again when clusters, servers or jobs changed, and otherwise measures its rows
	 * again for their latest names and states.
	 */
	public void refreshData() {
		StringBuilder now = new StringBuilder();
		for (ClusterHostManager clu : ClusterHostManager.getClusters()) {
			// The signature relies on the string forms of the host list and the job-name list, so
			// only changes visible in those strings cause a rebuild.
			now.append(clu.getHosts()).append(clu.getJobNames()).append(';');
		}
		if (!now.toString().equals(shape)) {
			shape = now.toString();
			root.removeAllChildren();
			for (ClusterHostManager clu : ClusterHostManager.getClusters()) {
				DefaultMutableTreeNode cluNode = new DefaultMutableTreeNode(clu);
				for (ClusterHostServer host : clu.getHosts()) {
					cluNode.add(new DefaultMutableTreeNode(host));
				}
				for (String job : clu.getJobNames()) {
					RoseObject obj = new RoseObject(job);
					obj.tag_o = clu;
					cluNode.add(new DefaultMutableTreeNode(obj));
				}
				root.add(cluNode);
			}
			model.reload();
			// getRowCount grows as rows expand, so the loop also reaches and expands the rows it
			// has just uncovered.
			for (int i = 0; i < tree.getRowCount(); i++) {
				tree.expandRow(i);
			}
		} else {
			for (Enumeration<?> nodes = root.depthFirstEnumeration(); nodes.hasMoreElements();) {
				// nodeChanged makes the tree measure each row again, so a longer server state text
				// is not cut off.
				model.nodeChanged((DefaultMutableTreeNode) nodes.nextElement());
			}
		}
	}

	/**
	 * Selects the node of the object (a cluster, a server, or a job given as a RoseObject).
	 */
	public void dealSwitchViewAction(Object data, int objType) {
		Enumeration<?> nodes = root.depthFirstEnumeration();
		while (nodes.hasMoreElements()) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) nodes.nextElement();
			Object obj = node.getUserObject();
			// Clusters and servers match by identity. Job nodes hold a new RoseObject after each
			// rebuild, so jobs match on the same cluster in tag_o and an equal tag_s instead.
			if (obj == data || obj instanceof RoseObject && data instanceof RoseObject
					&& ((RoseObject) obj).tag_o == ((RoseObject) data).tag_o && ((RoseObject) obj).tag_s.equals(((RoseObject) data).tag_s)) {
				TreePath path = new TreePath(node.getPath());
				tree.setSelectionPath(path);
				tree.scrollPathToVisible(path);
				return;
			}
		}
	}
}
