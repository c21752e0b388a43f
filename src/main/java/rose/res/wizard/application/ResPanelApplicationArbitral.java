/*
 * Builds a wizard page where a checkbox decides whether the application gets arbitration, with a
 * disk-group panel below that lists each server's disks. The disk panel is created only in
 * initialize, so that call has to come before getDiskList or checkDataValidity are used with the
 * box ticked. The checkbox listener enables or disables that panel. getDiskList turns the chosen
 * server and disk pairs into new disk groups that all share one node list. checkDataValidity
 * either defers to the disk panel or, without arbitration, refuses a multi-server application
 * unless the product or every server allows running without an arbitration disk.
 */
package rose.res.wizard.application;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextArea;

import rose.base.InterfaceExtOperate;
import rose.base.ResHost;
import rose.res.interfaces.AbstractApplicationPanel;
import rose.res.panel.ResPanelBasicDiskGroup;
import rose.res.resLanguage.ResLanguage;
import rose.res.resLanguage.ResLanguageTools;
import rose.res.struct.StructDiskGroup;
import rose.res.struct.StructRsbGUID;
import rose.res.sys.ResConst;
import rose.res.sys.ResOperate;
import rose.res.util.ResComponentFactory;
import rose.res.util.ResObject;

/**
 * Wizard page of the application's arbitration disk: whether the group gets one and the disk of
 * each server that becomes a new arbitration disk group.
 */
public class ResPanelApplicationArbitral extends AbstractApplicationPanel
{
	private static final long serialVersionUID = 1L;

	JTextArea taDescribe = (JTextArea) ResComponentFactory.getComponent(JTextArea.class);
	JCheckBox cbArbitral = (JCheckBox) ResComponentFactory.getComponent(JCheckBox.class);

	/**
	 * Null until initialize runs, then replaced by a fresh panel each time the server list
	 * changes.
	 */
	ResPanelBasicDiskGroup pnlDisk;

	private InterfaceExtOperate extOperate;
	/**
	 * Starts empty, so the first initialize with any servers builds the disk panel; afterwards it
	 * holds a copy of the last server list for comparison.
	 */
	private Vector<ResHost> mHostList = new Vector<ResHost>();

	public ResPanelApplicationArbitral(InterfaceExtOperate extOperate, ResPanelManager manager, int step)
	{
		this.extOperate = extOperate;
		this.step = step;
		setLayout(new GridBagLayout());
		taDescribe.setEditable(false);
		taDescribe.setLineWrap(true);
		taDescribe.setWrapStyleWord(true);
		taDescribe.setOpaque(false);
		add(taDescribe, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
		    GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 10), 0, 0));
		add(cbArbitral, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
		    GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
		// The filler in row 3 takes all spare height so the rows above keep to the top; row 2 is
		// left free for the disk panel added in initialize.
		add(new JPanel(), new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
		    GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		ResLanguageTools.installMultiLanguage(new Object[][] {
		    { taDescribe, "WIZARD_APPLICATION_ARBITRAL_TA_TITLE" },
		    { cbArbitral, "WIZARD_APPLICATION_CB_ARBITRAL" } });
		this.stepName = ResLanguageTools.getResource("WIZARD_APPLICATION_TREE_NODE_ARBITRAL");
		cbArbitral.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				if (pnlDisk != null)
					pnlDisk.setAllEnabled(cbArbitral.isSelected());
			}
		});
	}

	/**
	 * Lists the servers' disks; the choice is kept while the servers stay the same.
	 */
	public void initialize(Vector<ResHost> hostList)
	{
		// Vector.equals compares element by element in order, so the same servers in another order
		// still rebuild the panel and lose the choice.
		if (hostList.equals(mHostList))
			return;
		mHostList = new Vector<ResHost>(hostList);
		Vector<ResObject> servers = new Vector<ResObject>();
		for (ResHost host : hostList)
			servers.add(new ResObject(host.getServerName(), host, false));
		if (pnlDisk != null)
			remove(pnlDisk);
		// Needs at least one server: the first server's OS type is used for the whole panel.
		pnlDisk = new ResPanelBasicDiskGroup(extOperate, hostList.get(0).getOSType(), false);
		pnlDisk.setForArbitral(true);
		pnlDisk.initialize(true, servers, new Vector<ResObject>(), new Vector<StructDiskGroup>());
		// The listener only reacts to changes, so a new panel must be given the box's current
		// state here.
		pnlDisk.setAllEnabled(cbArbitral.isSelected());
		add(pnlDisk, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
		    GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 10), 0, 0));
		revalidate();
	}

	/**
	 * The type needs no other arbitration setting.
	 */
	public void setApplicationType(int appType)
	{
	}

	public boolean isHasArbitralRes()
	{
		return cbArbitral.isSelected();
	}

	/**
	 * The arbitration disk groups to make: one list, with the new group of each chosen server
	 * (tag_s the disk's name, tag_l -1: no saved resource); empty without arbitration.
	 */
	public Vector<Vector<ResObject>> getDiskList()
	{
		Vector<Vector<ResObject>> list = new Vector<Vector<ResObject>>();
		if (!isHasArbitralRes())
			return list;
		Vector<ResObject> servers = pnlDisk.getSelectedServerList();
		Vector<ResObject> disks = pnlDisk.getSelectedDiskList();
		// All groups get the same Vector of GUIDs of every selected server, so each group's node
		// list names all chosen servers.
		Vector<StructRsbGUID> nodeList = new Vector<StructRsbGUID>();
		for (ResObject server : servers)
			nodeList.add(server.host.getServerGUID());
		Vector<ResObject> groups = new Vector<ResObject>();
		// Relies on the selected disk list and getDiskGroup being indexed like the selected
		// servers. Example: servers A and B chosen give one inner list of two items, A's group
		// with A's disk name, B's with B's, both with node list [A, B].
		for (int i = 0; i < servers.size(); i++)
		{
			StructDiskGroup group = pnlDisk.getDiskGroup(i);
			group.setNodeList(nodeList);
			ResObject item = new ResObject(group, disks.get(i).tag_s);
			item.host = servers.get(i).host;
			item.tag_l = -1;
			groups.add(item);
		}
		list.add(groups);
		return list;
	}

	/**
	 * The chosen disks must do for arbitration; without arbitration the servers must allow a
	 * group that has none.
	 */
	public boolean checkDataValidity(boolean showTipBox)
	{
		if (isHasArbitralRes())
			return pnlDisk.checkDataValidity();
		// Only multi-server applications are checked: with one server an unticked box passes; with
		// two it fails unless either exemption holds.
		if (mHostList.size() > 1 && !ResConst.isAllowNotArbitral()
		    && !ResOperate.isAllServerIgnoreArbitral(mHostList))
		{
			if (showTipBox)
				ResComponentFactory.showErrorDialog(ResLanguage.msgbox_must_at_least_one_arbitral_resource
				    .toString());
			return false;
		}
		return true;
	}
}
