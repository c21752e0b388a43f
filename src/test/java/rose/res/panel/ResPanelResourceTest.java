package rose.res.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static rose.res.ResStandIn.errorOf;
import static rose.res.ResStandIn.find;
import static rose.res.ResStandIn.onEdt;

import com.rose.swing.RTextField2;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.ComponentEvent;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import rose.res.ResStandIn;
import rose.res.dialog.ResDlgAddProcess;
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
import rose.res.util.ResObject;

/**
 * The file share, NT service and process resources as their dialogs make them (their dialogs
 * need the resource parameter page, which comes with the application wizard): the page refuses
 * bad input, the agent stores the resource, and it is read back and changed.
 */
public class ResPanelResourceTest {
	private ResStandIn si;

	@Before
	public void start() throws Exception {
		si = new ResStandIn();
	}

	@After
	public void stop() {
		si.stop();
	}

	/**
	 * Sends the resource as the dialogs do: 18 for a new one, 19 for a changed one.
	 */
	private void send(int cmd, StructResBase res, int id) {
		res.setResourceId(id);
		res.setResGroupGUID(si.group);
		assertEquals(0, ResSys.executeCommand(si.host, new StructResSysCmd(cmd, res)).tag_i);
	}

	private StructResBase detail(StructResBaseInfo info) {
		ResObject out = ResSys.executeCommand(si.host, new StructResSysCmd(34, new StructResGidRid(si.group,
				info.getResourceId())));
		return (StructResBase) out.tag_o;
	}

	@Test
	public void fileShare() throws Exception {
		ResPanelFileShareResource pnl = new ResPanelFileShareResource();
		pnl.initialize(si.host, si.ext, si.group, si.resources());
		List<RTextField2> f = find(pnl, RTextField2.class);
		onEdt(() -> f.get(2).setText("/srv/data"));
		assertEquals(ResLanguage.msgbox_file_share_name_null.toString(), errorOf(() -> pnl.validateResource(false)));
		StructResBase res = new StructResBase();
		onEdt(() -> {
			f.get(1).setText("data");
			find(pnl, JTable.class).get(0).setValueAt(Boolean.TRUE, 0, 0);
			assertTrue(pnl.validateResource(false) && pnl.saveResToStruct(res));
		});
		send(18, res, -1);
		StructResBaseInfo added = si.waitFor("FileShare#1", null);
		assertEquals(1, added.getDependResIdList().size());

		ResPanelFileShareResource edit = new ResPanelFileShareResource();
		edit.initialize(si.host, si.ext, si.group, si.resources());
		edit.initResFromStruct(detail(added));
		StructResBase changed = new StructResBase();
		onEdt(() -> {
			find(edit, RTextField2.class).get(2).setText("/srv/share");
			edit.saveResToStruct(changed);
		});
		send(19, changed, added.getResourceId());
		si.waitFor("FileShare#1", i -> "/srv/share".equals(((StructResFsData) i.getPrivateData()).getFileSharePath()));
	}

	@Test
	public void ntServiceFromTheAgentsList() throws Exception {
		ResPanelNTServiceResource pnl = new ResPanelNTServiceResource();
		pnl.initialize(si.host, si.ext, si.group, si.resources());
		JTable table = find(pnl, JTable.class).get(0);
		assertEquals("Print Spooler", table.getValueAt(1, 0));
		assertEquals(ResLanguage.msgbox_nt_service_select_null.toString(), errorOf(() -> pnl.validateResource(false, null)));
		StructResBase res = new StructResBase();
		onEdt(() -> {
			table.setRowSelectionInterval(1, 1);
			assertTrue(pnl.validateResource(false, null));
			pnl.saveResToStruct(res);
		});
		send(18, res, -1);
		StructResBaseInfo added = si.waitFor("NT#1", null);

		ResPanelNTServiceResource edit = new ResPanelNTServiceResource();
		edit.initialize(si.host, si.ext, si.group, si.resources());
		edit.initResFromStruct(detail(added));
		JTable editTable = find(edit, JTable.class).get(0);
		assertEquals(1, editTable.getSelectedRow());
		StructResBase changed = new StructResBase();
		onEdt(() -> {
			editTable.setRowSelectionInterval(0, 0);
			edit.saveResToStruct(changed);
		});
		send(19, changed, added.getResourceId());
		si.waitFor("NT#1", i -> "MSSQLSERVER".equals(((StructResNtServiceData) i.getPrivateData()).getServiceName()));
	}

	@Test
	public void processWithItsPorts() throws Exception {
		ResPanelProcessResource pnl = new ResPanelProcessResource();
		pnl.initialize(si.host, si.ext, si.group, si.resources());
		assertEquals(ResLanguage.msgbox_process_list_null.toString(), errorOf(() -> pnl.validateResource(false)));

		BlockingQueue<ResDlgAddProcess> shown = new LinkedBlockingQueue<ResDlgAddProcess>();
		AWTEventListener listener = e -> {
			if (e.getID() == ComponentEvent.COMPONENT_SHOWN && e.getSource() instanceof ResDlgAddProcess) {
				shown.add((ResDlgAddProcess) e.getSource());
			}
		};
		Toolkit.getDefaultToolkit().addAWTEventListener(listener, AWTEvent.COMPONENT_EVENT_MASK);
		for (JButton b : find(pnl, JButton.class)) {
			if (b.getText().equals(ResLanguageTools.getResource("BTN_ADD"))) {
				SwingUtilities.invokeLater(b::doClick);
			}
		}
		ResDlgAddProcess add = shown.poll(10, TimeUnit.SECONDS);
		Toolkit.getDefaultToolkit().removeAWTEventListener(listener);
		List<RTextField2> a = find(add.getContentPane(), RTextField2.class);
		onEdt(() -> {
			a.get(0).setText("/usr/sbin/httpd");
			a.get(1).setText("-k start");
			add.getRootPane().getDefaultButton().doClick();
		});

		StructResBase res = new StructResBase();
		onEdt(() -> {
			pnl.pnlSetPort.cbSetPort.setSelected(true);
			pnl.pnlSetPort.tfTCPPort.setText("80;443");
			assertTrue(pnl.validateResource(false));
			pnl.saveResToStruct(res);
		});
		send(18, res, -1);
		StructResBaseInfo added = si.waitFor("Process#1", null);
		StructResProcessData data = (StructResProcessData) added.getPrivateData();
		assertEquals("/usr/sbin/httpd", data.getProcessInfoList().get(0).getProcessName());
		assertEquals("-k start", data.getProcessInfoList().get(0).getArgs());
		assertEquals(2, data.getTCPPortList().size());

		ResPanelProcessResource edit = new ResPanelProcessResource();
		edit.initialize(si.host, si.ext, si.group, si.resources());
		edit.initResFromStruct(detail(added));
		StructResBase changed = new StructResBase();
		onEdt(() -> {
			edit.pnlSetPort.tfUDPPort.setText("53");
			edit.saveResToStruct(changed);
		});
		send(19, changed, added.getResourceId());
		si.waitFor("Process#1", i -> ((StructResProcessData) i.getPrivateData()).getUDPPortList().size() == 1);
	}
}
