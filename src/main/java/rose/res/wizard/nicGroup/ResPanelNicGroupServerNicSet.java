package rose.res.wizard.nicGroup;

import com.rose.swing.RTextField2;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.DefaultTableModel;

import rose.base.InterfaceExtOperate;
import rose.res.extend.table.ResTableClass;
import rose.res.mode.ResModelCheckTableModel;
import rose.res.resLanguage.ResLanguage;
import rose.res.resLanguage.ResLanguageTools;
import rose.res.struct.StructNicGroup;
import rose.res.struct.StructNicInfo;
import rose.res.struct.StructNicList;
import rose.res.struct.StructResourceConfig;
import rose.res.sys.ResSys;
import rose.res.util.ResComponentFactory;
import rose.res.util.ResObject;
import rose.res.util.ResString;

/**
 * The NICs of a NIC group on each server: one row per NIC of every server, ticked when the NIC
 * belongs to the group, and the group's optional virtual MAC address.
 */
public class ResPanelNicGroupServerNicSet extends JPanel
{
	private static final long serialVersionUID = 1L;

	/**
	 * Column of the tick box; the other columns are server, NIC and IP.
	 */
	private static final int COL_SELECT = 0;

	ResTableClass tbNic = new ResTableClass();
	JScrollPane spNic = (JScrollPane) ResComponentFactory.getComponent(JScrollPane.class);
	JLabel lbMac = (JLabel) ResComponentFactory.getComponent(JLabel.class);
	RTextField2 tfMac = (RTextField2) ResComponentFactory
	    .getUserDefineComponent(ResComponentFactory.CID_RTEXT_FIELD);

	private DefaultTableModel tbModel = new ResModelCheckTableModel();

	/** The servers in their order; each ResObject holds its host. */
	private Vector<ResObject> mServerList = new Vector<ResObject>();

	/** Per row: the server (host) and the NIC (tag_i its id, tag_s its name). */
	private Vector<ResObject> mRowServer = new Vector<ResObject>();
	private Vector<ResObject> mRowNic = new Vector<ResObject>();

	public ResPanelNicGroupServerNicSet(InterfaceExtOperate extOperate, int osType)
	{
		setLayout(new GridBagLayout());
		ResObject[] header = { new ResObject(), new ResObject(), new ResObject(), new ResObject() };
		ResLanguageTools.installTableHeaderMultiLanguage(header, new Object[] { "NIC_SET_TH_SELECT",
		    "NIC_SET_TH_SERVER", "NIC_SET_TH_NIC", "NIC_SET_TH_IP" });
		tbModel.setColumnIdentifiers(header);
		tbNic.setModel(tbModel);
		tbNic.getTableHeader().setReorderingAllowed(false);
		// Caps the tick column at 60 pixels so the other columns take the width.
		tbNic.getColumnModel().getColumn(COL_SELECT).setMaxWidth(60);
		spNic.setViewportView(tbNic);
		spNic.setPreferredSize(new Dimension(400, 100));
		// 17 characters fit 6 bytes written as 12 hex digits with 5 separators.
		tfMac.setMaxInputLength(17);
		lbMac.setLabelFor(tfMac);

		add(spNic, new GridBagConstraints(0, 0, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER,
		    GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		add(lbMac, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
		    GridBagConstraints.NONE, new Insets(5, 0, 0, 5), 0, 0));
		add(tfMac, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
		    GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));
		ResLanguageTools.installMultiLanguage(new Object[][] { { lbMac, "NIC_SET_LB_MAC" } });
	}

	/**
	 * Lists the NICs of every server; none is ticked.
	 */
	public void initServerList(Vector<ResObject> serverList)
	{
		// A copy, so later changes to the caller's vector leave the rows' server order alone.
		mServerList = new Vector<ResObject>(serverList);
		// Row r of the table, of mRowServer and of mRowNic describe the same NIC, so all three are
		// rebuilt together.
		mRowServer.clear();
		mRowNic.clear();
		tbModel.setRowCount(0);
		for (ResObject server : mServerList)
		{
			StructNicList nics = ResSys.getNicList(server.host);
			// A server whose NIC list is null adds no rows.
			for (int i = 0; nics != null && i < nics.getNicCount(); i++)
			{
				StructNicInfo nic = nics.getNicInfoList().get(i);
				mRowServer.add(server);
				mRowNic.add(new ResObject(nic.getNicName(), nic.getNicId()));
				tbModel.addRow(new Object[] { Boolean.FALSE, server.tag_s, nic.getNicName(),
				    nic.getMasterIPStr() });
			}
		}
	}

	/**
	 * Lists the servers' NICs and ticks those of each server's NIC group: nicGroups runs parallel
	 * to serverList (null entry: none on that server); without it nicGroup holds them all.
	 */
	public void initialize(Vector<ResObject> serverList, StructNicGroup nicGroup, boolean isModify,
	    Vector<StructNicGroup> nicGroups)
	{
		initServerList(serverList);
		for (int row = 0; row < mRowNic.size(); row++)
		{
			// mServerList keeps serverList's order, so index finds the row's server in nicGroups;
			// past the end of nicGroups, nicGroup serves.
			int index = mServerList.indexOf(mRowServer.get(row));
			StructNicGroup group = (nicGroups != null && index < nicGroups.size()) ? nicGroups
			    .get(index) : nicGroup;
			if (group == null)
				continue;
			// A NIC is ticked when its id is in the group's list.
			for (byte id : group.getNicIdList())
				if (id == mRowNic.get(row).tag_i)
					tbModel.setValueAt(Boolean.TRUE, row, COL_SELECT);
			// Each group with an address sets the field, so the last row's group that has one
			// wins.
			if (group.getMacAddr() != null)
				tfMac.setText(StructResourceConfig.byteToStr(group.getMacAddr()));
		}
	}

	private boolean isSelected(int row)
	{
		// Anything but TRUE in the cell, null included, counts as unticked.
		return Boolean.TRUE.equals(tbModel.getValueAt(row, COL_SELECT));
	}

	/**
	 * The servers with at least one ticked NIC, in their order.
	 */
	public Vector<ResObject> getSelectedServerList()
	{
		Vector<ResObject> list = new Vector<ResObject>();
		// Rows are added server by server, so servers come in mServerList order, each one once.
		for (int row = 0; row < mRowServer.size(); row++)
			if (isSelected(row) && !list.contains(mRowServer.get(row)))
				list.add(mRowServer.get(row));
		return list;
	}

	/**
	 * The ticked NICs of each server getSelectedServerList gives, in the same order.
	 */
	public Vector<Vector<ResObject>> getSelectedNicIDList()
	{
		Vector<Vector<ResObject>> list = new Vector<Vector<ResObject>>();
		for (ResObject server : getSelectedServerList())
		{
			Vector<ResObject> nics = new Vector<ResObject>();
			for (int row = 0; row < mRowServer.size(); row++)
				if (isSelected(row) && mRowServer.get(row) == server)
					nics.add(mRowNic.get(row));
			list.add(nics);
		}
		return list;
	}

	/**
	 * The virtual MAC address; 6 zero bytes when none is given, null when it is no address.
	 */
	public byte[] getMacAddress()
	{
		// Blank text gives 6 zero bytes, which checkDataValidity never judges.
		if (ResString.isNull(tfMac.getText().trim()))
			return new byte[6];
		return StructResourceConfig.strToByte(tfMac.getText());
	}

	public boolean isAllServerSelectedNic()
	{
		// Also true when no server is listed, as 0 equals 0.
		return getSelectedServerList().size() == mServerList.size();
	}

	/**
	 * A NIC must be ticked; a MAC address, when given, must be a unicast address of 6 bytes.
	 */
	public boolean checkDataValidity(boolean showTipBox)
	{
		String msg = null;
		// Fails when no NIC of any server is ticked; a blank address is not checked.
		if (getSelectedServerList().isEmpty())
			msg = ResLanguage.msgbox_nic_group_nic_select_null.toString();
		else if (!ResString.isNull(tfMac.getText().trim()))
		{
			StructNicGroup group = new StructNicGroup();
			group.setMacAddr(getMacAddress());
			if (!group.isValidMacAddr())
				msg = ResLanguage.msgbox_mac_address_invalid.toString();
		}
		// The result is the same whether or not the dialog shows.
		if (msg != null && showTipBox)
			ResComponentFactory.showErrorDialog(msg);
		return msg == null;
	}
}
