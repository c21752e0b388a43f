package rose.res.dialog;

import static org.junit.Assert.assertEquals;
import static rose.res.ResStandIn.errorOf;
import static rose.res.ResStandIn.find;
import static rose.res.ResStandIn.onEdt;
import static rose.res.ResStandIn.shown;

import com.rose.swing.RTextField2;

import java.awt.Container;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JTable;

import org.junit.Test;

import rose.res.ResStandInTestBase;
import rose.res.panel.ResPanelTCPUDPPort;
import rose.res.resLanguage.ResLanguage;
import rose.res.resLanguage.ResLanguageTools;
import rose.res.struct.StructResBase;
import rose.res.struct.StructResBaseInfo;
import rose.res.struct.StructResFsData;
import rose.res.struct.StructResGidRid;
import rose.res.struct.StructResNtServiceData;
import rose.res.struct.StructResProcessData;
import rose.res.struct.StructResSysCmd;
import rose.res.sys.ResSys;

/**
 * The file share, NT service and process resource dialogs, opened on the seeded job's resource
 * group against the agent stand-in: each refuses a bad input, adds a resource and changes it.
 */
public class ResDlgResourceTest extends ResStandInTestBase {
	/**
	 * Sends command 34 for this group and resource id and returns the record carried in tag_o, the
	 * form the edit dialogs take.
	 */
	private StructResBase detail(StructResBaseInfo info) {
		return (StructResBase) ResSys.executeCommand(si.host,
				new StructResSysCmd(34, new StructResGidRid(si.group, info.getResourceId()))).tag_o;
	}

	/**
	 * Text fields of a tab in layout order, so tests can pick them by index.
	 */
	private static List<RTextField2> fields(Container tab) {
		return find(tab, RTextField2.class);
	}

	@Test
	public void fileShare() throws Exception {
		ResDlgFileShareResource dlg = new ResDlgFileShareResource(null, si.ext);
		dlg.initialize(si.host, si.group, si.resources());
		List<RTextField2> f = fields((Container) dlg.tpnlMain.getComponentAt(0));
		// Only the path is set, and the share name is left empty.
		onEdt(() -> f.get(2).setText("/srv/data"));
		assertEquals(ResLanguage.msgbox_file_share_name_null.toString(), errorOf(dlg.btnOk::doClick));
		onEdt(() -> {
			f.get(1).setText("data");
			// Ticks the first row of the tab's table, which the added resource shows as its one
			// dependency.
			find(dlg.tpnlMain, JTable.class).get(0).setValueAt(Boolean.TRUE, 0, 0);
			dlg.btnOk.doClick();
		});
		StructResBaseInfo added = si.waitFor("FileShare#1", null);
		assertEquals(1, added.getDependResIdList().size());

		ResDlgFileShareResource edit = new ResDlgFileShareResource(null, si.ext);
		edit.initialize(si.host, si.group, si.resources());
		// The stored record is loaded, so the path field starts with /srv/data.
		edit.initializeResource(detail(added), true, false);
		onEdt(() -> {
			fields((Container) edit.tpnlMain.getComponentAt(0)).get(2).setText("/srv/share");
			edit.btnOk.doClick();
		});
		// Waits until the agent's copy carries the new path.
		si.waitFor("FileShare#1", i -> "/srv/share".equals(((StructResFsData) i.getPrivateData()).getFileSharePath()));
	}

	@Test
	public void ntServiceFromTheAgentsList() throws Exception {
		ResDlgNTServiceResource dlg = new ResDlgNTServiceResource(null, si.ext);
		dlg.initialize(si.host, si.group, si.resources(), false);
		JTable table = find((Container) dlg.tpnlMain.getComponentAt(0), JTable.class).get(0);
		// Row 1 of the service list the agent supplies is Print Spooler.
		assertEquals("Print Spooler", table.getValueAt(1, 0));
		// With no row selected, OK is refused.
		assertEquals(ResLanguage.msgbox_nt_service_select_null.toString(), errorOf(dlg.btnOk::doClick));
		onEdt(() -> {
			table.setRowSelectionInterval(1, 1);
			dlg.btnOk.doClick();
		});
		StructResBaseInfo added = si.waitFor("NT#1", null);

		ResDlgNTServiceResource edit = new ResDlgNTServiceResource(null, si.ext);
		edit.initialize(si.host, si.group, si.resources(), true);
		edit.initializeResource(detail(added), true);
		JTable editTable = find((Container) edit.tpnlMain.getComponentAt(0), JTable.class).get(0);
		// The edit dialog selects the stored service's row again.
		assertEquals(1, editTable.getSelectedRow());
		onEdt(() -> {
			editTable.setRowSelectionInterval(0, 0);
			edit.btnOk.doClick();
		});
		// Row 0 of the service list is MSSQLSERVER, and the agent must report it as the new
		// service.
		si.waitFor("NT#1", i -> "MSSQLSERVER".equals(((StructResNtServiceData) i.getPrivateData()).getServiceName()));
	}

	/**
	 * Narrows each int to a short, which keeps ports up to 32767 unchanged; 443 stays 443.
	 */
	private static Vector<Short> ports(int... ports) {
		Vector<Short> list = new Vector<Short>();
		for (int port : ports) {
			list.add((short) port);
		}
		return list;
	}

	@Test
	public void processWithItsPorts() throws Exception {
		ResDlgProcessResource dlg = new ResDlgProcessResource(null, si.ext);
		dlg.initialize(si.host, si.group, si.resources(), false);
		Container tab = (Container) dlg.tpnlMain.getComponentAt(0);
		// OK on an empty process list is refused before anything is added.
		assertEquals(ResLanguage.msgbox_process_list_null.toString(), errorOf(dlg.btnOk::doClick));

		JButton add = null;
		for (JButton b : find(tab, JButton.class)) {
			// The Add button is found by its localized label, because the tab holds other buttons.
			if (b.getText().equals(ResLanguageTools.getResource("BTN_ADD"))) {
				add = b;
			}
		}
		// Clicks Add and returns the process dialog it opens.
		ResDlgAddProcess process = shown(ResDlgAddProcess.class, add::doClick);
		onEdt(() -> {
			List<RTextField2> a = fields(process.getContentPane());
			a.get(0).setText("/usr/sbin/httpd");
			a.get(1).setText("-k start");
			// The add-process dialog's default button confirms the two fields.
			process.getRootPane().getDefaultButton().doClick();
		});
		onEdt(() -> {
			// The first list is TCP ports, and null leaves UDP empty, which gives two TCP ports
			// and no UDP.
			find(tab, ResPanelTCPUDPPort.class).get(0).setPortList(ports(80, 443), null);
			dlg.btnOk.doClick();
		});
		StructResBaseInfo added = si.waitFor("Process#1", null);
		StructResProcessData data = (StructResProcessData) added.getPrivateData();
		assertEquals("/usr/sbin/httpd", data.getProcessInfoList().get(0).getProcessName());
		assertEquals("-k start", data.getProcessInfoList().get(0).getArgs());
		assertEquals(2, data.getTCPPortList().size());

		// a confirm time above 32767 is kept when the resource is changed
		StructResBase stored = detail(added);
		// Cast to short, 40000 becomes -25536; the check below compares against the same short, so
		// the stored bits must come back unchanged.
		stored.setErrConfirmTime((short) 40000);
		ResDlgProcessResource edit = new ResDlgProcessResource(null, si.ext);
		edit.initialize(si.host, si.group, si.resources(), true);
		edit.initializeResource(stored, true);
		onEdt(() -> {
			find((Container) edit.tpnlMain.getComponentAt(0), ResPanelTCPUDPPort.class).get(0)
					.setPortList(ports(80, 443), ports(53));
			edit.btnOk.doClick();
		});
		added = si.waitFor("Process#1", i -> ((StructResProcessData) i.getPrivateData()).getUDPPortList().size() == 1);
		assertEquals((short) 40000, detail(added).getErrConfirmTime());
	}
}
