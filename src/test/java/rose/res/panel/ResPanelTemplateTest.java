/*
 * Checks a user-defined resource made from the DB2 template. The template panel is driven as the
 * dialog's first page uses it. After the application type is set, the page's name check and its
 * configuration dialog are exercised, and the confirmed file is written on the agent. The page's
 * record is then sent as a create command, fetched back and loaded into a panel in modify mode,
 * which must show the same type, name and file content.
 */
package rose.res.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static rose.res.ResStandIn.errorOf;
import static rose.res.ResStandIn.find;
import static rose.res.ResStandIn.onEdt;
import static rose.res.ResStandIn.shown;
import static rose.res.ResStandIn.waitUntil;

import com.rose.swing.RTextField2;

import java.awt.Container;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

import rose.base.ResHost;
import rose.res.ResStandInTestBase;
import rose.res.dialog.ResDlgConfig;
import rose.res.resLanguage.ResLanguage;
import rose.res.struct.StructResBase;
import rose.res.struct.StructResGidRid;
import rose.res.struct.StructResSysCmd;
import rose.res.struct.StructResUserDefData;
import rose.res.sys.ResSys;

import standin.ResFileCommands;

/**
 * A user-defined resource made from the DB2 template, as the user-defined resource dialog's first
 * page makes it, against the agent stand-in. (The dialog itself waits for its parameter page's
 * defaults from the application wizard; the create command here is the one its OK sends.)
 */
public class ResPanelTemplateTest extends ResStandInTestBase {
	/**
	 * Path of the agent-side configuration file that the DB2 template writes.
	 */
	private static final String CONF = "/usr/local/cluster/bin/db2_dp.txt";

	/**
	 * Every integer the panel passes to its callback, in call order.
	 */
	private final Vector<Integer> templates = new Vector<Integer>();

	private ResPanelTemplate open(boolean modify) throws Exception {
		ResPanelTemplate pnl = new ResPanelTemplate(templates::add, si.ext, modify, false);
		pnl.setHostList(new Vector<ResHost>(Arrays.asList(si.host)));
		// The panel is initialized on the event thread, with -1 as the last argument.
		onEdt(() -> pnl.initialize(si.host, si.group, "oradb", null, -1));
		return pnl;
	}

	/**
	 * Finds a text field by the label whose labelFor points at it.
	 */
	private static JTextField field(Container c, String label) {
		for (JLabel l : find(c, JLabel.class)) {
			if (label.equals(l.getText())) {
				return (JTextField) l.getLabelFor();
			}
		}
		throw new AssertionError("no field " + label);
	}

	@Test
	public void makesADb2ResourceWithItsAgentConfigFileAndShowsItAgain() throws Exception {
		ResPanelTemplate pnl = open(false);
		onEdt(() -> pnl.setApplicationType(4));
		// Setting type 4 makes the panel report 22 first and then 4.
		assertEquals(Arrays.asList(22, 4), templates);
		ResPanelTemplateResource page = find(pnl, ResPanelTemplateResource.class).get(0);
		RTextField2 name = find(page, RTextField2.class).get(0);
		onEdt(() -> name.setText(""));
		assertEquals(ResLanguage.msgbox_resource_name_null.toString(),
				errorOf(() -> pnl.validateResource(false, false, true)));
		onEdt(() -> name.setText("DB2App"));

		JButton modify = null;
		for (JButton b : find(page, JButton.class)) {
			if ("Modify".equals(b.getText())) {
				modify = b;
			}
		}
		// The modify button is clicked later on the event thread, because the configuration
		// dialog's modal loop would hold the caller.
		SwingUtilities.invokeLater(modify::doClick);
		ResDlgConfig dlg = shown(ResDlgConfig.class);
		// The dialog opens with db2inst1 as the instance user.
		assertEquals("db2inst1", field(dlg, "Instance user:").getText());
		onEdt(() -> field(dlg, "Instance user:").setText(""));
		JButton ok = find(dlg, JButton.class).stream().filter(b -> "OK".equals(b.getText())).findFirst().get();
		// An empty instance user is refused, and the dialog stays open.
		assertEquals(ResLanguage.msgbox_config_instance_name_null.toString(), errorOf(ok::doClick));
		onEdt(() -> {
			field(dlg, "Instance user:").setText("db2admin");
			field(dlg, "Database:").setText("SAMPLE");
		});
		onEdt(ok::doClick);
		assertFalse(dlg.isShowing());
		// the page takes the confirmed file once the dialog's modal loop has returned
		waitUntil(() -> find(page, JTextArea.class).get(0).getText().contains("DBName=SAMPLE"));
		// The confirmed text was written to the agent's file at CONF.
		assertTrue(si.agent.part(ResFileCommands.State.class).files.get(CONF).contains("DBName=SAMPLE"));

		assertTrue(pnl.validateResource(false, false, true));
		StructResBase res = new StructResBase();
		pnl.saveResToStruct(res);
		// A resource id of -1 and the group GUID are set here, because the panel's save leaves
		// them to the caller.
		res.setResourceId(-1);
		res.setResGroupGUID(si.group);
		// Command 18 must report 0 in tag_i, as in the test setup of the relation test.
		assertEquals(0, ResSys.executeCommand(si.host, new StructResSysCmd(18, res)).tag_i);
		int id = si.waitFor("DB2App", null).getResourceId();

		StructResBase stored = (StructResBase) ResSys.executeCommand(si.host,
				new StructResSysCmd(34, new StructResGidRid(si.group, id))).tag_o;
		// The stored script type equals application type 4.
		assertEquals(4, ((StructResUserDefData) stored.getPrivateData()).getScriptType());
		ResPanelTemplate again = open(true);
		// Loading the stored record into a panel in modify mode must restore the type, the name
		// and the file text.
		onEdt(() -> again.initResFromStruct(stored, false));
		assertEquals(4, again.getAppTypeObj().tag_i);
		ResPanelTemplateResource shown = find(again, ResPanelTemplateResource.class).get(0);
		assertEquals("DB2App", find(shown, RTextField2.class).get(0).getText());
		String content = find(shown, JTextArea.class).get(0).getText();
		// The shown file holds both values confirmed in the dialog.
		assertTrue(content, content.contains("InstUser=db2admin") && content.contains("DBName=SAMPLE"));
	}
}
