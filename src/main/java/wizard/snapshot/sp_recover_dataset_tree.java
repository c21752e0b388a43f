package wizard.snapshot;

import dialog.Dlg;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import language.GuiLanguageTools;

import server.ClusterHostServer;
import server.PrServerCmdResult;

import struct.snapshot.MR_DataSetRuleList;
import struct.snapshot.MR_SnapshotVolumeAll;
import struct.struct_dataset_id;

import sys.RoseSys;

/**
 * The snapshot volumes of a connection's dataset on one cluster host, each with its snapshots.
 * Choosing a snapshot chooses its volume's path for the restore; one snapshot per volume.
 */
public class sp_recover_dataset_tree extends JPanel {
	private static final long serialVersionUID = 1L;

	private final DefaultMutableTreeNode root = new DefaultMutableTreeNode();
	private final JTree tree = new JTree(new DefaultTreeModel(root));

	public sp_recover_dataset_tree() {
		super(new BorderLayout());
		tree.setRootVisible(false);
		tree.setShowsRootHandles(true);
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
		tree.addTreeSelectionListener(e -> {
			// A snapshot newly chosen replaces the other snapshots chosen on its volume; a volume
			// itself is not a choice.
			for (TreePath added : e.getPaths()) {
				if (!e.isAddedPath(added)) {
					continue;
				}
				if (added.getPathCount() != 3) {
					tree.removeSelectionPath(added);
					continue;
				}
				for (TreePath path : tree.getSelectionPaths()) {
					if (!path.equals(added) && path.getParentPath().equals(added.getParentPath())) {
						tree.removeSelectionPath(path);
					}
				}
			}
		});
		add(new JScrollPane(tree), BorderLayout.CENTER);
	}

	/**
	 * Loads the snapshot volumes of the host cluSrvId: those of the dataset of connection cnnId,
	 * or all of them when cnnId is -1.
	 */
	public void init(Component parent, int cluSrvId, int cnnId) {
		root.removeAllChildren();
		ClusterHostServer host = RoseSys.getCluHostServer(cluSrvId);
		if (host != null) {
			struct_dataset_id dsId = null;
			if (cnnId != -1) {
				dsId = new struct_dataset_id();
				dsId.setID((short) cnnId);
			}
			PrServerCmdResult out = host.execClusterHostCmd(cnnId == -1 ? 163 : 164, dsId, true);
			if (out.isSuccessful()) {
				for (MR_SnapshotVolumeAll.Volume vol : ((MR_SnapshotVolumeAll) out.getObject()).getVolumes()) {
					DefaultMutableTreeNode volNode = new DefaultMutableTreeNode(vol.getVolume());
					for (String snap : vol.getSnapshots()) {
						volNode.add(new DefaultMutableTreeNode(snap));
					}
					root.add(volNode);
				}
			} else {
				Dlg.showErrMsg(parent, GuiLanguageTools.getResource("MSG_GET_SNAPSHORT_FAILD"), out.getError());
			}
		}
		((DefaultTreeModel) tree.getModel()).reload();
		for (int i = 0; i < tree.getRowCount(); i++) {
			tree.expandRow(i);
		}
	}

	/**
	 * One rule for each snapshot chosen: its volume's path and the snapshot.
	 */
	public Vector<MR_DataSetRuleList.Rule> getRuleVec() {
		Vector<MR_DataSetRuleList.Rule> rules = new Vector<MR_DataSetRuleList.Rule>();
		TreePath[] paths = tree.getSelectionPaths();
		if (paths != null) {
			for (TreePath path : paths) {
				if (path.getPathCount() == 3) {
					rules.add(new MR_DataSetRuleList.Rule(path.getPathComponent(1).toString(), path.getLastPathComponent().toString()));
				}
			}
		}
		return rules;
	}

	/**
	 * The volumes a snapshot is chosen on.
	 */
	public List<String> getSelectedVolumes() {
		List<String> volumes = new ArrayList<String>();
		for (MR_DataSetRuleList.Rule rule : getRuleVec()) {
			volumes.add(rule.getPath());
		}
		return volumes;
	}

	public void setItemEnable(boolean enable) {
		tree.setEnabled(enable);
	}
}
