/*
 * Keeps, for each resource of a group, the set of ids it depends on as the host last accepted
 * them, while a ResPanelResourceTree holds the lists as edited. initialize fills both from the
 * same info list and must run first, because it also sets the host and group that every command
 * names. doModifyResourceRelation compares each edited list with its saved set. For each resource
 * that differs, it asks the host with command 34 for the resource as a StructResBase, replaces its
 * dependency list and writes it back with command 19. A saved set is replaced only after the host
 * accepts, so a later call sends again whatever was refused.
 */
package rose.res.panel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.JPanel;

import rose.base.InterfaceExtOperate;
import rose.base.ResHost;
import rose.res.resLanguage.ResLanguage;
import rose.res.struct.StructResBase;
import rose.res.struct.StructResBaseInfo;
import rose.res.struct.StructResBaseInfoList;
import rose.res.struct.StructResGidRid;
import rose.res.struct.StructResID;
import rose.res.struct.StructResSysCmd;
import rose.res.struct.StructRsbGUID;
import rose.res.sys.ResSys;
import rose.res.util.ResComponentFactory;
import rose.res.util.ResObject;
import rose.res.util.ResString;

/**
 * The dependencies among the resources of one group, shown and changed as a tree, and sent to
 * the host resource by resource.
 */
public class ResPanelResourceRelation extends JPanel
{
	private static final long serialVersionUID = 1L;

	/**
	 * Holds the edited lists; this panel only reads them back through getDepends.
	 */
	private ResPanelResourceTree pnlTree = new ResPanelResourceTree();
	private ResHost mResHost;
	private StructRsbGUID mGroupID;
	/** The ids each resource of the group depends on, as the host has them. */
	private Map<Integer, Set<Integer>> mSaved = new LinkedHashMap<Integer, Set<Integer>>();

	public ResPanelResourceRelation(InterfaceExtOperate extOperate)
	{
		setLayout(new BorderLayout());
		add(pnlTree, BorderLayout.CENTER);
	}

	/**
	 * The listener is told after each change the tree accepts.
	 */
	public void AddNotifyListener(ResPanelResourceTree.ResourceTreeListener l)
	{
		pnlTree.addResourceTreeListener(l);
	}

	/**
	 * Calling this again drops the saved sets of the previous group.
	 */
	public void initialize(ResHost resHost, StructRsbGUID groupID, String resGroupName,
			StructResBaseInfoList resInfoList)
	{
		mResHost = resHost;
		mGroupID = groupID;
		mSaved.clear();
		// The saved copy is a set, so order and duplicates do not count as a change: saved [3, 5]
		// and edited [5, 3] compare equal and are not sent.
		for (StructResBaseInfo info : resInfoList.getResInfoList())
			mSaved.put(info.getResourceId(), new HashSet<Integer>(info.getDependResIdList()));
		// The tree copies each list into its own Vector, so edits made there leave mSaved as it
		// was until a send succeeds.
		pnlTree.initialize(resGroupName, resInfoList.getResInfoList(), resHost.getOSType());
	}

	public Dimension getTreePreferredSize()
	{
		return pnlTree.getTreePreferredSize();
	}

	/**
	 * Sends each resource whose dependencies were changed to the host with them; stops at the
	 * first the host refuses.
	 */
	public void doModifyResourceRelation()
	{
		for (Map.Entry<Integer, Set<Integer>> saved : mSaved.entrySet())
		{
			// Both maps are keyed from the same info list, so the tree has a list for every saved
			// key.
			Vector<Integer> depends = pnlTree.getDepends(saved.getKey());
			if (saved.getValue().equals(new HashSet<Integer>(depends)))
				continue;
			ResObject out = ResSys.executeCommand(mResHost, new StructResSysCmd(34,
					new StructResGidRid(mGroupID, saved.getKey())));
			// A tag_i of 0 is taken as success here and below; any other value is the host's error
			// code.
			if (out.tag_i == 0)
			{
				StructResBase resource = (StructResBase) out.tag_o;
				Vector<StructResID> ids = new Vector<StructResID>();
				for (Integer id : depends)
					ids.add(new StructResID(id));
				// The whole list is replaced, in the tree's order.
				resource.setDependResIdList(ids);
				out = ResSys.executeCommand(mResHost, new StructResSysCmd(19, resource));
			}
			// Reached both when the fetch and when the write is refused; the dialog shows the
			// host's code.
			if (out.tag_i != 0)
			{
				ResComponentFactory.showErrorDialog(ResString.getErrorMessage(
						ResLanguage.msgbox_modify_resource_failed.toString(), null, out.tag_i, mResHost));
				// Resources after the refused one are not sent; those before it keep their new
				// saved sets.
				return;
			}
			// A fresh copy, so later edits in the tree do not change what counts as saved.
			saved.setValue(new HashSet<Integer>(depends));
		}
	}
}
