package rose.res.wizard.application;

import com.rose.swing.RTextField2;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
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
import rose.res.resLanguage.ResLanguage;
import rose.res.resLanguage.ResLanguageTools;
import rose.res.struct.StructResBase;
import rose.res.struct.StructResDNSRecord;
import rose.res.struct.StructResDnsData;
import rose.res.sys.ResConst;
import rose.res.util.ResComponentFactory;
import rose.res.util.ResObject;
import rose.res.util.ResString;

/**
 * Wizard page of the application's DNS resource: whether the group gets one, and its domain
 * records (domain name, record value, time to live).
 */
public class ResPanelApplicationDns extends AbstractApplicationPanel
{
	private static final long serialVersionUID = 1L;

	JCheckBox cbSetDns = (JCheckBox) ResComponentFactory.getComponent(JCheckBox.class);
	JTextArea taDescribe = (JTextArea) ResComponentFactory.getComponent(JTextArea.class);
	JScrollPane spRecord = (JScrollPane) ResComponentFactory.getComponent(JScrollPane.class);
	ResTableClass tbRecord = new ResTableClass();
	JPanel pnlButton = (JPanel) ResComponentFactory.getComponent(JPanel.class);
	JButton btnAdd = (JButton) ResComponentFactory.getComponent(JButton.class);
	JButton btnRemove = (JButton) ResComponentFactory.getComponent(JButton.class);
	JLabel lbDomain = (JLabel) ResComponentFactory.getComponent(JLabel.class);
	RTextField2 tfDomain = (RTextField2) ResComponentFactory
	    .getUserDefineComponent(ResComponentFactory.CID_RTEXT_FIELD);
	JLabel lbValue = (JLabel) ResComponentFactory.getComponent(JLabel.class);
	RTextField2 tfValue = (RTextField2) ResComponentFactory
	    .getUserDefineComponent(ResComponentFactory.CID_RTEXT_FIELD);
	JLabel lbTTL = (JLabel) ResComponentFactory.getComponent(JLabel.class);
	RTextField2 tfTTL = (RTextField2) ResComponentFactory
	    .getUserDefineComponent(ResComponentFactory.CID_RTEXT_FIELD);

	private ResTableModelClass tbModel = new ResTableModelClass();

	public ResPanelApplicationDns(InterfaceExtOperate extOperate, int step)
	{
		this.step = step;
		ResWizardPages.layoutList(this, taDescribe, spRecord, tbRecord, tbModel, pnlButton,
		    new JButton[] { btnAdd, btnRemove });
		tbRecord.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		ResObject[] header = { new ResObject(), new ResObject(), new ResObject() };
		ResLanguageTools.installTableHeaderMultiLanguage(header, new Object[] {
		    "WIZARD_APPLICATION_LB_DNS_DOMAIN", "WIZARD_APPLICATION_LB_DNS_VALUE",
		    "WIZARD_APPLICATION_LB_DNS_TTL" });
		tbModel.setColumnIdentifiers(header);
		tfTTL.setText(String.valueOf(ResConst.DNS_TTL_DEFAULT_VALUE));

		add(cbSetDns, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
		    GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
		ResWizardPages.addFields(this, 3, new JLabel[] { lbDomain, lbValue, lbTTL },
		    new JComponent[] { tfDomain, tfValue, tfTTL });

		ResLanguageTools.installMultiLanguage(new Object[][] {
		    { cbSetDns, "WIZARD_APPLICATION_CB_SET_DNS" },
		    { taDescribe, "WIZARD_APPLICATION_DNS_TA_TITLE" }, { btnAdd, "BTN_ADD" },
		    { btnRemove, "BTN_REMOVE" }, { lbDomain, "WIZARD_APPLICATION_LB_DNS_DOMAIN" },
		    { lbValue, "WIZARD_APPLICATION_LB_DNS_VALUE" },
		    { lbTTL, "WIZARD_APPLICATION_LB_DNS_TTL" } });
		this.stepName = ResLanguageTools.getResource("WIZARD_APPLICATION_TREE_NODE_DNS");

		btnAdd.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				addRecord();
			}
		});
		btnRemove.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				int index = tbRecord.getSelectedRow();
				if (index >= 0)
					tbModel.removeRow(index);
			}
		});
		cbSetDns.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				setRecordEnabled(cbSetDns.isEnabled() && cbSetDns.isSelected());
			}
		});
		setRecordEnabled(false);
	}

	private void setRecordEnabled(boolean enable)
	{
		for (JComponent c : new JComponent[] { tbRecord, btnAdd, btnRemove, tfDomain, tfValue, tfTTL })
			c.setEnabled(enable);
	}

	/**
	 * Shows the records of the DNS resource the group takes over (null: none); a remote group
	 * that takes over the local group's resources keeps them as they are.
	 */
	public void initStep(ResHost resHost, StructResBase dnsRes, boolean readOnly)
	{
		if (dnsRes != null)
		{
			tbModel.setRowCount(0);
			for (StructResDNSRecord record : ((StructResDnsData) dnsRes.getPrivateData())
			    .getResDnsRecord())
				addRow(record);
			cbSetDns.setSelected(true);
		}
		cbSetDns.setEnabled(!readOnly);
		setRecordEnabled(!readOnly && cbSetDns.isSelected());
	}

	private void addRow(StructResDNSRecord record)
	{
		Vector<ResObject> row = new Vector<ResObject>();
		row.add(new ResObject(record, record.getDomainName()));
		row.add(new ResObject(record, record.getRecordValue()));
		row.add(new ResObject(record, String.valueOf(record.getTTL())));
		tbModel.addRow(row);
	}

	/**
	 * Adds the record of the fields: domain and value are needed, the time to live lies between
	 * one second and one day.
	 */
	private void addRecord()
	{
		String domain = tfDomain.getText().trim();
		String value = tfValue.getText().trim();
		int ttl = -1;
		try
		{
			ttl = Integer.parseInt(tfTTL.getText().trim());
		}
		catch (NumberFormatException e)
		{
			// not a number: refused below
		}
		if (ResString.isNull(domain) || ResString.isNull(value))
		{
			ResComponentFactory.showErrorDialog(ResLanguage.msgbox_dns_record_value_or_domain_record_not_null
			    .toString());
			return;
		}
		if (ttl < ResConst.DNS_TTL_MIN_VALUE || ttl > ResConst.DNS_TTL_MAX_VALUE)
		{
			ResComponentFactory.showErrorDialog(ResLanguageTools.getResource("MSGBOX_DNS_TTL_INVALID"));
			return;
		}
		StructResDNSRecord record = new StructResDNSRecord();
		record.setDomainName(domain);
		record.setRecordValue(value);
		record.setTTL(ttl);
		addRow(record);
	}

	public boolean isSetDnsResource()
	{
		return cbSetDns.isSelected();
	}

	/** Gives the resource the records as its DNS data. */
	public void getDnsResource(StructResBase dnsRes)
	{
		StructResDnsData data = new StructResDnsData();
		for (Vector<ResObject> row : tbModel.getDataVector())
			data.getResDnsRecord().add((StructResDNSRecord) row.get(0).tag_o);
		dnsRes.setPrivateData(data, (byte) 11);
	}

	/** A DNS resource needs a record. */
	public boolean checkDataValidity(boolean showTipBox)
	{
		if (isSetDnsResource() && tbModel.getRowCount() == 0)
		{
			if (showTipBox)
				ResComponentFactory.showErrorDialog(ResLanguage.msgbox_dns_record_not_null.toString());
			return false;
		}
		return true;
	}
}
