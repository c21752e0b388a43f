package rose.res.dialog;

import static org.junit.Assert.assertEquals;
import static rose.res.ResStandIn.errorOf;
import static rose.res.ResStandIn.find;
import static rose.res.ResStandIn.onEdt;

import com.rose.swing.RTextField2;

import java.awt.Container;
import java.util.List;

import javax.swing.JComboBox;

import org.junit.Test;

import rose.res.ResStandInTestBase;
import rose.res.resLanguage.ResLanguage;
import rose.res.struct.StructResBase;
import rose.res.struct.StructResBaseInfo;
import rose.res.struct.StructResGidRid;
import rose.res.struct.StructResIpData;
import rose.res.struct.StructResSysCmd;
import rose.res.sys.ResSys;
import rose.res.util.ResObject;

/**
 * The IP address resource dialog, opened on the seeded job's resource group as its pop-up opens
 * it, against the agent stand-in.
 */
public class ResDlgIPResourceTest extends ResStandInTestBase {
	private static String ipOf(StructResBaseInfo info) {
		StructResIpData ip = (StructResIpData) info.getPrivateData();
		return ip.getIPAddr().getIpAddrStr() + "/" + ip.getPrefixLen();
	}

	@Test
	public void addsAnIpResourceRefusingABadAddressThenEditsIt() throws Exception {
		ResDlgIPResource dlg = new ResDlgIPResource(null);
		si.ext.execAsyncMethod(null, dlg, "initAsync", new Object[] { new ResObject(si.ext, true),
				new ResObject("", si.host, false), si.group });
		// Text fields of the first tab in layout order: index 0 is the name, 1 the address, 2 the
		// mask.
		List<RTextField2> f = find((Container) dlg.tpnlMain.getComponentAt(0), RTextField2.class);
		// The seeded group already holds one resource, and the suggested name is IP#2.
		assertEquals("IP#2", f.get(0).getText());
		onEdt(() -> {
			find(dlg.tpnlMain, JComboBox.class).get(0).setSelectedIndex(0);
			f.get(1).setText("192.168.10.300");
			f.get(2).setText("255.255.255.0");
		});
		// The last octet 300 is out of range, so OK shows the invalid-address message.
		assertEquals(ResLanguage.msgbox_iP_address_invalid.toString(), errorOf(dlg.btnOk::doClick));
		// The count is still the seeded one resource, so the refused OK sent nothing to the agent.
		assertEquals(1, si.resources().getResBaseCount());

		onEdt(() -> f.get(1).setText("192.168.10.101"));
		onEdt(dlg.btnOk::doClick);
		StructResBaseInfo added = si.waitFor("IP#2", info -> ipOf(info).equals("192.168.10.101/24"));

		// The agent's answer to command 34 carries the resource record in tag_o, which
		// initializeResource takes.
		ResObject out = ResSys.executeCommand(si.host, new StructResSysCmd(34, new StructResGidRid(si.group,
				added.getResourceId())));
		ResDlgIPResource edit = new ResDlgIPResource(null);
		edit.initialize(si.ext, si.host, si.group);
		edit.initializeResource((StructResBase) out.tag_o, true);
		List<RTextField2> e = find((Container) edit.tpnlMain.getComponentAt(0), RTextField2.class);
		// The stored prefix 24 is shown again as the dotted mask.
		assertEquals("255.255.255.0", e.get(2).getText());
		onEdt(() -> {
			e.get(1).setText("192.168.10.102");
			// The mask field also accepts a bare prefix length, which is stored as /16.
			e.get(2).setText("16");
		});
		onEdt(edit.btnOk::doClick);
		si.waitFor("IP#2", info -> ipOf(info).equals("192.168.10.102/16"));
		// The count is still two, so the edit changed IP#2 rather than adding another resource.
		assertEquals(2, si.resources().getResBaseCount());
	}
}
