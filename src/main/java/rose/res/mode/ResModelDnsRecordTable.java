package rose.res.mode;

import com.rose.swing.RTextField2;

import java.util.Vector;

import rose.res.extend.table.ResTableModelClass;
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
 * The records of a DNS resource, one a row: domain name, record value and time to live; each
 * cell holds the record in tag_o.
 */
public class ResModelDnsRecordTable extends ResTableModelClass {
	private static final long serialVersionUID = 1L;

	public ResModelDnsRecordTable() {
		// The headers are ResObjects titled by the language tool; getColumnName shows them through
		// toString.
		ResObject[] header = { new ResObject(), new ResObject(), new ResObject() };
		ResLanguageTools.installTableHeaderMultiLanguage(header, new Object[] { "WIZARD_APPLICATION_LB_DNS_DOMAIN",
				"WIZARD_APPLICATION_LB_DNS_VALUE", "WIZARD_APPLICATION_LB_DNS_TTL" });
		setColumnIdentifiers(header);
	}

	/**
	 * Lists the records of the DNS resource.
	 */
	public void setRecords(StructResBase dnsRes) {
		// Clears first, so the list is replaced, not added to. The cast assumes the resource's
		// private data is DNS data.
		setRowCount(0);
		for (StructResDNSRecord record : ((StructResDnsData) dnsRes.getPrivateData()).getResDnsRecord()) {
			addRow(record);
		}
	}

	private void addRow(StructResDNSRecord record) {
		Vector<ResObject> row = new Vector<ResObject>();
		// All three cells hold the same record, so any cell leads back to it; the text is only
		// what shows.
		row.add(new ResObject(record, record.getDomainName()));
		row.add(new ResObject(record, record.getRecordValue()));
		row.add(new ResObject(record, String.valueOf(record.getTTL())));
		addRow(row);
	}

	/**
	 * Adds the record of the fields: domain and value are needed, the time to live lies between
	 * one second and one day. False when the record is refused.
	 */
	public boolean addRecord(RTextField2 tfDomain, RTextField2 tfValue, RTextField2 tfTTL) {
		String domain = tfDomain.getText().trim();
		String value = tfValue.getText().trim();
		int ttl = -1;
		try {
			ttl = Integer.parseInt(tfTTL.getText().trim());
		} catch (NumberFormatException e) {
			// not a number: refused below
		}
		// Domain and value are checked before the TTL, so only one error shows at a time, and
		// nothing is added on refusal.
		if (ResString.isNull(domain) || ResString.isNull(value)) {
			ResComponentFactory.showErrorDialog(ResLanguage.msgbox_dns_record_value_or_domain_record_not_null.toString());
			return false;
		}
		if (ttl < ResConst.DNS_TTL_MIN_VALUE || ttl > ResConst.DNS_TTL_MAX_VALUE) {
			ResComponentFactory.showErrorDialog(ResLanguageTools.getResource("MSGBOX_DNS_TTL_INVALID"));
			return false;
		}
		// Reached only after both checks pass; duplicate records are not looked for.
		StructResDNSRecord record = new StructResDNSRecord();
		record.setDomainName(domain);
		record.setRecordValue(value);
		record.setTTL(ttl);
		addRow(record);
		return true;
	}

	/**
	 * The records as a DNS resource's data.
	 */
	public StructResDnsData getDnsData() {
		StructResDnsData data = new StructResDnsData();
		// Records come from column 0 of each row in row order, so the data keeps the table's
		// order.
		for (Vector<ResObject> row : getDataVector()) {
			// The record objects held by the cells go into the data, so later changes to either
			// are seen by both.
			data.getResDnsRecord().add((StructResDNSRecord) row.get(0).tag_o);
		}
		return data;
	}
}
