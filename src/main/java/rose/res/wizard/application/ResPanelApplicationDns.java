/*
 * Builds the DNS page: a description, a record table with add and remove buttons, a checkbox, and
 * domain, value and TTL fields laid out by the shared ResWizardPages helpers. The checkbox gates
 * every record control, and initStep fills the records from an existing resource and can lock the
 * page read-only. getDnsResource writes the table's records into a resource's private data, and
 * checkDataValidity demands at least one record while the box is ticked.
 */
package rose.res.wizard.application;

import com.rose.swing.RTextField2;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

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
import rose.res.interfaces.AbstractApplicationPanel;
import rose.res.mode.ResModelDnsRecordTable;
import rose.res.resLanguage.ResLanguage;
import rose.res.resLanguage.ResLanguageTools;
import rose.res.struct.StructResBase;
import rose.res.sys.ResConst;
import rose.res.util.ResComponentFactory;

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

	private ResModelDnsRecordTable tbModel = new ResModelDnsRecordTable();

	public ResPanelApplicationDns(InterfaceExtOperate extOperate, int step)
	{
		this.step = step;
		ResWizardPages.layoutList(this, taDescribe, spRecord, tbRecord, tbModel, pnlButton,
		    new JButton[] { btnAdd, btnRemove });
		tbRecord.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// The TTL field starts at the default value, so a record added without touching that field
		// gets the default.
		tfTTL.setText(String.valueOf(ResConst.DNS_TTL_DEFAULT_VALUE));

		// The checkbox sits in grid row 2 and the three labelled fields start at row 3.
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

		// Add builds a record from the three fields through the table model; any checks on their
		// text happen in addRecord.
		ResWizardPages.wireAddRemove(tbRecord, tbModel, btnAdd, btnRemove,
		    () -> tbModel.addRecord(tfDomain, tfValue, tfTTL));
		cbSetDns.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				// Testing isEnabled as well keeps the records disabled on a read-only page even
				// when the box is selected.
				setRecordEnabled(cbSetDns.isEnabled() && cbSetDns.isSelected());
			}
		});
		// The page starts with the box unticked, so the record controls start disabled to match.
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
		// A null resource leaves the table and the box as they were, so records entered earlier
		// stay.
		if (dnsRes != null)
		{
			tbModel.setRecords(dnsRes);
			cbSetDns.setSelected(true);
		}
		cbSetDns.setEnabled(!readOnly);
		// Needed because changing the box's enabled state at 423 does not fire the item listener,
		// so the record controls must be set here.
		setRecordEnabled(!readOnly && cbSetDns.isSelected());
	}

	public boolean isSetDnsResource()
	{
		return cbSetDns.isSelected();
	}

	/** Gives the resource the records as its DNS data. */
	public void getDnsResource(StructResBase dnsRes)
	{
		dnsRes.setPrivateData(tbModel.getDnsData(), (byte) 11);
	}

	/** A DNS resource needs a record. */
	public boolean checkDataValidity(boolean showTipBox)
	{
		// Rows are only checked while the box is ticked; an unticked box passes whatever the table
		// holds.
		if (isSetDnsResource() && tbModel.getRowCount() == 0)
		{
			if (showTipBox)
				ResComponentFactory.showErrorDialog(ResLanguage.msgbox_dns_record_not_null.toString());
			return false;
		}
		return true;
	}
}
