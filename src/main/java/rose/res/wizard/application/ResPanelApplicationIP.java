package rose.res.wizard.application;

import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

import rose.base.InterfaceExtOperate;
import rose.base.ResHost;
import rose.res.dialog.ResDlgAppWizardIP;
import rose.res.extend.table.ResTableClass;
import rose.res.extend.table.ResTableModelClass;
import rose.res.interfaces.AbstractApplicationPanel;
import rose.res.resLanguage.ResLanguage;
import rose.res.resLanguage.ResLanguageTools;
import rose.res.struct.StructNicGroup;
import rose.res.struct.StructResBase;
import rose.res.struct.StructResID;
import rose.res.struct.StructResIpData;
import rose.res.sys.ResProduct;
import rose.res.util.ResComponentFactory;
import rose.res.util.ResObject;

/**
 * Wizard page of the application's IP addresses: each row holds an IP resource (with its alias)
 * and, per server, the NIC group that carries it, as ResDlgAppWizardIP gives them.
 */
public class ResPanelApplicationIP extends AbstractApplicationPanel
{
	private static final long serialVersionUID = 1L;

	JTextArea taDescribe = (JTextArea) ResComponentFactory.getComponent(JTextArea.class);
	JScrollPane spIP = (JScrollPane) ResComponentFactory.getComponent(JScrollPane.class);
	ResTableClass tbIP = new ResTableClass();
	JPanel pnlButton = (JPanel) ResComponentFactory.getComponent(JPanel.class);
	JButton btnAdd = (JButton) ResComponentFactory.getComponent(JButton.class);
	JButton btnModify = (JButton) ResComponentFactory.getComponent(JButton.class);
	JButton btnRemove = (JButton) ResComponentFactory.getComponent(JButton.class);

	private ResTableModelClass tbModel = new ResTableModelClass();
	private InterfaceExtOperate extOperate;
	private Vector<ResHost> mHostList = new Vector<ResHost>();

	public ResPanelApplicationIP(InterfaceExtOperate extOperate, int step)
	{
		this.extOperate = extOperate;
		this.step = step;
		ResWizardPages.layoutList(this, taDescribe, spIP, tbIP, tbModel, pnlButton,
		    new JButton[] { btnAdd, btnModify, btnRemove });
		tbIP.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		ResLanguageTools.installMultiLanguage(new Object[][] {
		    { taDescribe, "WIZARD_APPLICATION_IP_TA_TITLE" }, { btnAdd, "BTN_ADD" },
		    { btnModify, "BTN_MODIFY" }, { btnRemove, "BTN_REMOVE" } });
		this.stepName = ResLanguageTools.getResource("WIZARD_APPLICATION_TREE_NODE_IP");
		ResWizardPages.wireEditButtons(tbIP, tbModel, btnAdd, btnModify, btnRemove, this::editIP);
	}

	/**
	 * One column for the address and one per server; the rows are dropped when the servers
	 * change, since their NIC groups belong to the old ones.
	 */
	public void setTableColume(Vector<ResHost> hostList)
	{
		// Vector.equals compares the servers one by one in order, so the same servers in another
		// order still rebuild the columns.
		if (hostList.equals(mHostList))
			return;
		// A copy is kept so that later changes to the caller's list can't make the next comparison
		// match.
		mHostList = new Vector<ResHost>(hostList);
		ResWizardPages.setServerColumns(tbModel, "WIZARD_APPLICATION_TH_IP", hostList);
	}

	/**
	 * The type needs no other IP setting than its rows.
	 */
	public void setApplicationType(int appType)
	{
	}

	/**
	 * Shows the IP resources of a saved configuration, each with the alias that depends on it and
	 * the NIC groups it uses.
	 */
	public void initializeForRecover(Vector<ResHost> hostList, Vector<StructNicGroup> nicGroupList,
	    Vector<StructResBase> ipList, Vector<StructResBase> aliasList)
	{
		// Emptying the remembered list first means setTableColume never returns early here, even
		// for the same servers.
		mHostList = new Vector<ResHost>();
		setTableColume(hostList);
		for (int i = 0; i < ipList.size(); i++)
		{
			StructResBase ip = ipList.get(i);
			Vector<ResObject> row = new Vector<ResObject>();
			ResObject ipObj = new ResObject(ip, ((StructResIpData) ip.getPrivateData())
			    .getIPAddr().getIpAddrStr());
			// The alias is found by its dependency on this IP's resource id. If several aliases
			// depend on it, the last one wins, and tag_o then holds {ip, alias} instead of the
			// bare resource.
			for (StructResBase alias : aliasList)
				for (StructResID id : alias.getDependResIdList())
					if (id.getResourceId() == ip.getResourceId())
						ipObj.tag_o = new Object[] { ip, alias };
			row.add(ipObj);
			for (ResHost host : hostList)
			{
				// There is one cell per server, in hostList order, matching the server columns;
				// tag_o stays null when no NIC group matches.
				ResObject nicObj = new ResObject("", false);
				nicObj.host = host;
				// Only the IP's NIC group id is matched, so every server's cell of this row gets
				// the same group.
				for (StructNicGroup group : nicGroupList)
					if (group.isThis(((StructResIpData) ip.getPrivateData()).getNicGroupId()))
						nicObj.tag_o = group;
				row.add(nicObj);
			}
			tbModel.addRow(row);
		}
	}

	/**
	 * Each row: cell 0 the IP resource (or {IP, alias}), then per server its NIC group.
	 */
	public Vector<Vector<ResObject>> getIPList()
	{
		return tbModel.getDataVector();
	}

	public boolean isHasAlias()
	{
		for (Vector<ResObject> row : getIPList())
			if (row.get(0).tag_o instanceof Object[])
				return true;
		return false;
	}

	/**
	 * The NICs of the server that carry the first address.
	 */
	public byte[] getNicIdList(ResHost host)
	{
		// Only the first row is looked at. With no rows, or no group for this server, the result
		// is an empty array.
		if (tbModel.getRowCount() > 0)
			for (ResObject obj : getIPList().get(0))
				if (obj.host == host && obj.tag_o != null)
					return ((StructNicGroup) obj.tag_o).getNicIdList();
		return new byte[0];
	}

	/**
	 * The addresses for the wizard's summary, one line each.
	 */
	public String getDisplayDetail()
	{
		StringBuffer buf = new StringBuffer();
		for (Vector<ResObject> row : getIPList())
			buf.append("  ").append(ResLanguageTools.getResource("WIZARD_APPLICATION_TH_IP"))
			    .append(": ").append(row.get(0).tag_s).append('\n');
		return buf.toString();
	}

	/**
	 * An active address may be given once only; some products need one at least.
	 */
	public boolean checkDataValidity(boolean showTipBox)
	{
		String msg = null;
		Vector<String> ips = new Vector<String>();
		for (Vector<ResObject> row : getIPList())
		{
			Object res = row.get(0).tag_o;
			// For an alias row, element 0 of the pair is the IP resource.
			StructResBase ip = (StructResBase) (res instanceof Object[] ? ((Object[]) res)[0] : res);
			String addr = ((StructResIpData) ip.getPrivateData()).getIPAddr().getIpAddrStr();
			// Addresses are compared as exact strings; the duplicate message stands unless the
			// at-least-one check below replaces it.
			if (ips.contains(addr))
				msg = ResLanguage.msgbox_active_ip_repeated.toString();
			ips.add(addr);
		}
		if (ips.isEmpty() && ResProduct.isSupportLeastOneIpResource())
			msg = ResLanguage.msgbox_must_at_least_one_ip_resource.toString();
		if (msg != null && showTipBox)
			ResComponentFactory.showErrorDialog(msg);
		return msg == null;
	}

	/** Opens the IP dialog on a new address (index -1) or on the row. */
	private void editIP(int index)
	{
		// Without servers no dialog opens; the dialog takes its OS type from the first server.
		if (mHostList.isEmpty())
			return;
		ResDlgAppWizardIP dlg = new ResDlgAppWizardIP(SwingUtilities.getWindowAncestor(this),
		    extOperate, mHostList.get(0).getOSType());
		// The dialog gets a new Vector holding the same cells, not the table's own row vector.
		dlg.initAsync(mHostList, index < 0 ? null : new Vector<ResObject>(getIPList().get(index)));
		extOperate.toCenter(SwingUtilities.getWindowAncestor(this), dlg);
		dlg.setVisible(true);
		if (dlg.isCancel())
			return;

		Vector<ResObject> row = dlg.getIPResourceVec();
		if (index >= 0)
		{
			// An edited row is removed and reinserted at the same index, so it keeps its position.
			tbModel.removeRow(index);
			tbModel.insertRow(index, row);
		}
		else
			tbModel.addRow(row);
	}
}
