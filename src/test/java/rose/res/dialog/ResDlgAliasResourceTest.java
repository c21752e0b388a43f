/*
 * Builds the alias resource dialog directly on the seeded group and drives its OK button. The test
 * walks through the checks that refuse an alias, then the add, then an edit of the added alias.
 * Each change is confirmed by waiting on the console's cache with ResStandIn.waitFor until the new
 * alias appears.
 */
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
import rose.res.struct.StructResAliasData;
import rose.res.struct.StructResBase;
import rose.res.struct.StructResBaseInfo;
import rose.res.struct.StructResGidRid;
import rose.res.struct.StructResSysCmd;
import rose.res.sys.ResSys;
import rose.res.util.ResObject;

/**
 * The alias resource dialog, opened on the seeded job's resource group as its pop-up opens it,
 * against the agent stand-in.
 */
public class ResDlgAliasResourceTest extends ResStandInTestBase {
	private static String aliasOf(StructResBaseInfo info) {
		return ((StructResAliasData) info.getPrivateData()).getAliasName();
	}

	@Test
	public void addsAnAliasOnTheIpResourceRefusingTheServersNameThenEditsIt() throws Exception {
		// The dialog is given the host, the resource manager, the group and the group's current
		// resource list, as the pop-up gives them.
		ResDlgAliasResource dlg = new ResDlgAliasResource(null, si.ext);
		dlg.initialize(si.host, si.ext, si.group, ResSys.getResBaseInfoList(si.host, si.group));
		// On the first tab, field 0 holds the proposed name Alias#1 and field 1 the alias.
		List<RTextField2> f = find((Container) dlg.tpnlMain.getComponentAt(0), RTextField2.class);
		assertEquals("Alias#1", f.get(0).getText());
		onEdt(() -> f.get(1).setText("NODE1"));
		// The server's own name is refused first. A valid alias with no dependency is refused
		// next, and the count staying at 1 shows nothing was added.
		assertEquals(ResLanguage.msgbox_alias_name_same_with_serer_name.toString(), errorOf(dlg.btnOk::doClick));
		onEdt(() -> f.get(1).setText("oradb-vip"));
		assertEquals(ResLanguage.msgbox_alias_res_must_depend_ip_res.toString(), errorOf(dlg.btnOk::doClick));
		assertEquals(1, si.resources().getResBaseCount());

		onEdt(() -> {
			// Choosing the combo's first entry makes the alias depend on the IP resource, after
			// which OK succeeds.
			find(dlg.tpnlMain, JComboBox.class).get(0).setSelectedIndex(0);
			dlg.btnOk.doClick();
		});
		// The predicate waits for the agent's broadcast to bring the alias value, not just the
		// name. The dependency must point to the IP resource's id.
		StructResBaseInfo added = si.waitFor("Alias#1", info -> "oradb-vip".equals(aliasOf(info)));
		int ipId = si.resources().getResBaseInfoIndex(0).getResourceId();
		assertEquals(Integer.valueOf(ipId), added.getDependResIdList().get(0));

		// The full resource is fetched from the agent and opened in edit mode. The alias field
		// must show the stored value before it is changed.
		ResObject out = ResSys.executeCommand(si.host, new StructResSysCmd(34, new StructResGidRid(si.group,
				added.getResourceId())));
		ResDlgAliasResource edit = new ResDlgAliasResource(null, si.ext);
		edit.initialize(si.host, si.ext, si.group, si.resources());
		edit.initializeResource((StructResBase) out.tag_o, true);
		List<RTextField2> e = find((Container) edit.tpnlMain.getComponentAt(0), RTextField2.class);
		assertEquals("oradb-vip", e.get(1).getText());
		onEdt(() -> {
			e.get(1).setText("oradb-db");
			edit.btnOk.doClick();
		});
		si.waitFor("Alias#1", info -> "oradb-db".equals(aliasOf(info)));
	}
}
