package panel;

import dialog.Dlg;

import java.awt.BorderLayout;
import java.util.List;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import language.GuiLanguageTools;

import manager.ResMonConfigManager;

import model.ModelPartialReadonlyTable;

import rose.res.command.ResCmdId;
import rose.res.struct.StructNtServiceInfo;
import rose.res.struct.StructNtServiceList;
import rose.res.struct.StructResSysCmd;
import rose.res.sys.ResSys;
import rose.res.util.ResObject;

import server.IOServer;

import struct.StructResNTService;

/**
 * The NT services of a server, one of which a job is to watch.
 */
public class PanelNtServiceList extends JPanel {
	private static final long serialVersionUID = 1L;
	private final JDialog parent;
	private final ModelPartialReadonlyTable model = new ModelPartialReadonlyTable(null);
	private final JTable table = new JTable(model);
	/**
	 * Holds the services in table-row order: entry i is row i of the model, and every add or
	 * remove changes both.
	 */
	private final Vector<StructNtServiceInfo> services = new Vector<StructNtServiceInfo>();
	private ResMonConfigManager resMgr;

	/**
	 * @param singleSelect
	 *            true: one service is chosen at a time
	 */
	public PanelNtServiceList(JDialog parent, boolean singleSelect) {
		super(new BorderLayout());
		this.parent = parent;
		model.addColumn(GuiLanguageTools.getResource("TH_NT_SERVICE_DISPLAY_NAME"));
		model.addColumn(GuiLanguageTools.getResource("TH_NT_SERVICE_NAME"));
		table.setSelectionMode(singleSelect ? ListSelectionModel.SINGLE_SELECTION
				: ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		add(new JScrollPane(table), BorderLayout.CENTER);
	}

	/**
	 * Lists the services of the current server (the other server is the job's other end).
	 */
	public void initialize(IOServer curServer, IOServer remoteServer, ResMonConfigManager resMgr) {
		this.resMgr = resMgr;
		// Both are emptied before the query, so a failed query leaves an empty list instead of the
		// previous server's services.
		services.clear();
		model.setRowCount(0);
		ResObject out = ResSys.executeCommand(curServer.getResIOSrv(),
				new StructResSysCmd(ResCmdId.KERNEL_CMD_GET_NT_SRV_LIST, null));
		// Any tag_i other than 0 ends here with nothing listed and no message.
		if (0 != out.tag_i) {
			return;
		}
		for (StructNtServiceInfo service : ((StructNtServiceList) out.tag_o).getServiceList()) {
			services.add(service);
			model.addRow(new Object[] { service.getDisplayName(), service.getServiceName() });
		}
	}

	/**
	 * Takes the services of that name (case ignored) out of the list.
	 */
	public void filter(List<String> usedNames) {
		// Runs from the end, so removing row i does not shift the rows still to be checked.
		for (int i = services.size() - 1; i >= 0; i--) {
			for (String name : usedNames) {
				if (name.equalsIgnoreCase(services.get(i).getServiceName())) {
					services.remove(i);
					model.removeRow(i);
					// The row is gone, and comparing more names against index i would test another
					// service.
					break;
				}
			}
		}
	}

	/**
	 * Chooses the service of that name, when it is listed.
	 */
	public void setDefaultValue(int jobType, String serviceName) {
		for (int i = 0; i < services.size(); i++) {
			if (services.get(i).getServiceName().equalsIgnoreCase(serviceName)) {
				// There is no break, so when several services match, the last one stays selected.
				table.setRowSelectionInterval(i, i);
			}
		}
	}

	public boolean containsResMonConfig(String serviceName) {
		// False until initialize has set a manager.
		return null != resMgr && resMgr.containsConfig(serviceName);
	}

	/**
	 * The chosen service; null when none is chosen, with a message when showTip.
	 */
	public StructResNTService getData(boolean showTip) {
		// The view row indexes services directly, which holds while the table is neither sorted
		// nor filtered.
		int row = table.getSelectedRow();
		if (row < 0) {
			if (showTip) {
				Dlg.showInfoMsg(parent, GuiLanguageTools.getResource("MSGBOX_SELECT_NT_SERVICE"));
			}
			return null;
		}
		return new StructResNTService(services.get(row).getServiceName(), services.get(row).getDisplayName());
	}

	/**
	 * A service must be chosen for a job of that type (its name, for the message).
	 */
	public boolean isDataValid(String jobType) {
		if (table.getSelectedRow() >= 0) {
			return true;
		}
		Dlg.showInfoMsg(parent, GuiLanguageTools.getResource("MSGBOX_SELECT_NT_SERVICE") + " (" + jobType + ")");
		return false;
	}

	/**
	 * Chooses no service.
	 */
	public void clearData() {
		table.clearSelection();
	}
}
