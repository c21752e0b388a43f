package rose.res.wizard.application;

import com.rose.swing.RTextField2;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;

import rose.base.InterfaceExtOperate;
import rose.base.ResHost;
import rose.res.extend.table.ResTableClass;
import rose.res.extend.table.ResTableModelClass;
import rose.res.interfaces.AbstractApplicationPanel;
import rose.res.panel.ResPanelBasicDiskGroup;
import rose.res.resLanguage.ResLanguage;
import rose.res.resLanguage.ResLanguageTools;
import rose.res.struct.StructDiskGroup;
import rose.res.struct.StructMountPoint;
import rose.res.struct.StructResBase;
import rose.res.struct.StructResBaseInfo;
import rose.res.struct.StructResVolumeData;
import rose.res.struct.StructRsbGUID;
import rose.res.sys.ResConst;
import rose.res.util.ResComponentFactory;
import rose.res.util.ResObject;
import rose.res.util.ResString;

/**
 * Wizard page of the application's volumes: for each volume a disk of each server, which become
 * a new disk group, and the volume's mount points. The disks are chosen below the list and added
 * as one row.
 */
public class ResPanelApplicationVolume extends AbstractApplicationPanel
{
	private static final long serialVersionUID = 1L;

	JTextArea taDescribe = (JTextArea) ResComponentFactory.getComponent(JTextArea.class);
	JScrollPane spVolume = (JScrollPane) ResComponentFactory.getComponent(JScrollPane.class);
	ResTableClass tbVolume = new ResTableClass();
	JPanel pnlButton = (JPanel) ResComponentFactory.getComponent(JPanel.class);
	JButton btnAdd = (JButton) ResComponentFactory.getComponent(JButton.class);
	JButton btnRemove = (JButton) ResComponentFactory.getComponent(JButton.class);
	JLabel lbMountPoint = (JLabel) ResComponentFactory.getComponent(JLabel.class);
	RTextField2 tfMountPoint = (RTextField2) ResComponentFactory
	    .getUserDefineComponent(ResComponentFactory.CID_RTEXT_FIELD);

	ResPanelBasicDiskGroup pnlDisk;

	private ResTableModelClass tbModel = new ResTableModelClass();
	private InterfaceExtOperate extOperate;
	private Vector<ResHost> mHostList = new Vector<ResHost>();

	public ResPanelApplicationVolume(ResPanelManager manager, InterfaceExtOperate extOperate, int step)
	{
		this.extOperate = extOperate;
		this.step = step;
		ResWizardPages.layoutList(this, taDescribe, spVolume, tbVolume, tbModel, pnlButton,
		    new JButton[] { btnAdd, btnRemove });
		tbVolume.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		ResWizardPages.addFields(this, 3, new JLabel[] { lbMountPoint },
		    new JComponent[] { tfMountPoint });

		ResLanguageTools.installMultiLanguage(new Object[][] {
		    { taDescribe, "WIZARD_APPLICATION_VOLUME_TA_TITLE" }, { btnAdd, "BTN_ADD" },
		    { btnRemove, "BTN_REMOVE" }, { lbMountPoint, "WIZARD_APPLICATION_LB_MOUNT_POINT" } });
		this.stepName = ResLanguageTools.getResource("WIZARD_APPLICATION_TREE_NODE_VOLUME");

		ResWizardPages.wireAddRemove(tbVolume, tbModel, btnAdd, btnRemove, this::addVolume);
	}

	/**
	 * One column for the mount points and one per server, whose disks are listed below; the
	 * rows are dropped when the servers change.
	 */
	public void setTableColume(Vector<ResHost> hostList)
	{
		// Vector.equals compares element by element in order, so the same servers in another order
		// still count as a change and drop the rows.
		if (hostList.equals(mHostList))
			return;
		// A copy is kept, so the check above compares against the list as it was when the columns
		// were built, not a list the caller may change later.
		mHostList = new Vector<ResHost>(hostList);
		ResWizardPages.setServerColumns(tbModel, "PANEL_VOLUME_RESOURCE_TH_MOUNT_POINT", hostList);
		Vector<ResObject> servers = new Vector<ResObject>();
		for (ResHost host : hostList)
			servers.add(new ResObject(host.getServerName(), host, false));

		// The old disk panel leaves grid row 2 before the new one takes it, so only one is ever
		// shown.
		if (pnlDisk != null)
			remove(pnlDisk);
		// The OS type comes from the first server, so hostList must hold at least one host.
		pnlDisk = new ResPanelBasicDiskGroup(extOperate, hostList.get(0).getOSType(), false);
		pnlDisk.initialize(true, servers, new Vector<ResObject>(), new Vector<StructDiskGroup>());
		add(pnlDisk, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
		    GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 10), 0, 0));
		revalidate();
	}

	/**
	 * The type needs no other volume setting than its rows.
	 */
	public void setApplicationType(int appType)
	{
	}

	/**
	 * Adds the volume of the chosen disks: each chosen server holds its disk in the new disk
	 * group, the other servers none.
	 */
	private void addVolume()
	{
		Vector<String> mountPoints = new Vector<String>();
		for (String mount : tfMountPoint.getText().split(ResConst.delimit))
			if (!ResString.isNull(mount.trim()))
				mountPoints.add(mount.trim());
		// The disk selection is checked before the mount points, so its errors show first and no
		// row is built from an invalid selection.
		if (!pnlDisk.checkDataValidity())
			return;
		if (mountPoints.isEmpty())
		{
			ResComponentFactory.showErrorDialog(ResLanguage.msgbox_mount_point_invalid.toString());
			return;
		}

		Vector<ResObject> servers = pnlDisk.getSelectedServerList();
		Vector<ResObject> disks = pnlDisk.getSelectedDiskList();
		Vector<StructRsbGUID> nodeList = new Vector<StructRsbGUID>();
		for (ResObject server : servers)
			nodeList.add(server.host.getServerGUID());

		StructResBase volume = ResPanelManager.get_resourceDefaultParam(StructResBaseInfo.RES_VOLUME);
		StructResVolumeData data = new StructResVolumeData();
		Vector<StructMountPoint> list = new Vector<StructMountPoint>();
		for (String mount : mountPoints)
		{
			StructMountPoint point = new StructMountPoint();
			point.setMountPointName(mount);
			list.add(point);
		}
		data.setMountPointList(list);
		volume.setPrivateData(data, (byte) StructResBaseInfo.RES_VOLUME);

		Vector<ResObject> row = new Vector<ResObject>();
		// The label is the field text as typed, trimmed only at its ends, while the stored mount
		// points are the cleaned pieces.
		row.add(new ResObject(volume, tfMountPoint.getText().trim()));
		for (ResHost host : mHostList)
		{
			ResObject cell = null;
			// Selected servers are matched to columns by reference. Selection index i gives both
			// the disk group and the disk name, so the two lists must line up. A server that is
			// not selected leaves a null cell.
			for (int i = 0; i < servers.size(); i++)
				if (servers.get(i).host == host)
				{
					StructDiskGroup group = pnlDisk.getDiskGroup(i);
					// Every disk group in the row gets the same node list: the GUIDs of all
					// servers selected for this volume.
					group.setNodeList(nodeList);
					cell = new ResObject(group, disks.get(i).tag_s);
					cell.host = host;
				}
			row.add(cell);
		}
		tbModel.addRow(row);
	}

	/**
	 * Each row: cell 0 the volume resource, then per server its disk group (null cell: none
	 * there).
	 */
	public Vector<Vector<ResObject>> getVolumeList()
	{
		return tbModel.getDataVector();
	}

	/** The application needs no volume, so the page is always valid. */
	public boolean checkDataValidity(boolean showTipBox)
	{
		return true;
	}
}
