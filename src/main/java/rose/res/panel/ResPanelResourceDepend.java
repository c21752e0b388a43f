package rose.res.panel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import rose.res.extend.scrollPane.ResScrollPaneClass;
import rose.res.extend.table.ResBasicTable;
import rose.res.mode.ResModelCheckTableModel;
import rose.res.resLanguage.ResLanguage;
import rose.res.resLanguage.ResLanguageTools;
import rose.res.struct.StructResBase;
import rose.res.struct.StructResBaseInfo;
import rose.res.struct.StructResBaseInfoList;
import rose.res.struct.StructResID;
import rose.res.sys.ResConst;
import rose.res.util.ResComponentFactory;
import rose.res.util.ResString;

/**
 * The resources of the group a resource depends on: every resource of the group that can be
 * depended on is listed with a check box.
 */
public class ResPanelResourceDepend extends JPanel {
	private static final long serialVersionUID = 1L;

	private TitledBorder tbDepend = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
			new Color(148, 145, 140)), "Dependencies");
	private DefaultTableModel model = new ResModelCheckTableModel("", "");
	private JTable table = new ResBasicTable(model);
	private ResScrollPaneClass spnlTable = new ResScrollPaneClass();

	/** The resources listed, row by row. */
	private Vector<StructResBaseInfo> mResList = new Vector<StructResBaseInfo>();
	/** Every resource of the group, to follow their dependencies. */
	private Vector<StructResBaseInfo> mGroupList = new Vector<StructResBaseInfo>();
	private int mResourceId = -1;
	private String mResourceName = null;

	public ResPanelResourceDepend() {
		setLayout(new BorderLayout());
		setBorder(tbDepend);
		table.setTableHeader(null);
		table.getColumnModel().getColumn(0).setMaxWidth(24);
		spnlTable.getViewport().add(table);
		spnlTable.setPreferredSize(new Dimension(300, 80));
		add(spnlTable, BorderLayout.CENTER);
		ResLanguageTools.installMultiLanguage(new Object[][] { { tbDepend, "TB_RESOURCE_DEPEND_RES" } });
	}

	/**
	 * Lists the resources of the group that can be depended on.
	 */
	public void initialize(int resType, StructResBaseInfoList resInfoList) {
		// Everything is cleared first, so a null list leaves an empty table.
		model.setRowCount(0);
		mResList.clear();
		mGroupList.clear();
		if (resInfoList == null) {
			return;
		}
		// mGroupList keeps every resource, including the types left out of the table, so dependsOn
		// can follow chains through them.
		mGroupList.addAll(resInfoList.getResInfoList());
		for (StructResBaseInfo info : mGroupList) {
			int type = info.getResourceType();
			// RES_IP_ABT and RES_REP_CONN are never offered, and neither is any type that
			// isResourceCanDepent rejects.
			if (type != StructResBaseInfo.RES_IP_ABT && type != StructResBaseInfo.RES_REP_CONN
					&& StructResBaseInfo.isResourceCanDepent(type, 0)) {
				mResList.add(info);
				model.addRow(new Object[] { Boolean.FALSE, info.getResourceName() });
			}
		}
	}

	/**
	 * Checks the resources the resource depends on.
	 */
	public void initResFromStruct(StructResBase resource) {
		// validateDependRes reads these two values. They keep them until this method is called
		// again.
		mResourceId = resource.getResourceId();
		mResourceName = resource.getResourceName();
		Set<Integer> ids = new HashSet<Integer>();
		for (StructResID id : resource.getDependResIdList()) {
			ids.add(id.getResourceId());
		}
		// Every listed row is set, so any check left over from an earlier resource is cleared.
		for (int i = 0; i < mResList.size(); i++) {
			model.setValueAt(ids.contains(mResList.get(i).getResourceId()), i, 0);
		}
	}

	private Vector<StructResBaseInfo> getSelected() {
		Vector<StructResBaseInfo> list = new Vector<StructResBaseInfo>();
		for (int i = 0; i < mResList.size(); i++) {
			// A null cell counts as unchecked.
			if (Boolean.TRUE.equals(model.getValueAt(i, 0))) {
				list.add(mResList.get(i));
			}
		}
		return list;
	}

	public void saveResToStruct(StructResBase resource) {
		Vector<StructResID> ids = new Vector<StructResID>();
		for (StructResBaseInfo info : getSelected()) {
			ids.add(new StructResID(info.getResourceId()));
		}
		resource.setDependResIdList(ids);
	}

	public void setAllEnable(boolean enable) {
		table.setEnabled(enable);
		tbDepend.setTitleColor(enable ? ResConst.TB_ENABLE_COLOR : ResConst.TB_DISENABLE_COLOR);
		repaint();
	}

	/**
	 * Refuses more dependencies than a resource may have, a dependency on the resource itself,
	 * and a dependency on a resource that itself depends, directly or not, on this one.
	 */
	public boolean validateDependRes(boolean showTipBox) {
		Vector<StructResBaseInfo> selected = getSelected();
		String msg = null;
		// When there are too many selections, this message stands and the loop below does not run.
		if (selected.size() > ResConst.MAX_DEPEND_RES_COUNT) {
			msg = ResLanguage.msgbox_depend_res_max_count.toString();
		}
		for (int i = 0; msg == null && i < selected.size(); i++) {
			StructResBaseInfo res = selected.get(i);
			// A dependency on the resource itself is found by comparing names, not ids.
			if (ResString.isEqual(res.getResourceName(), mResourceName)) {
				msg = ResLanguage.msgbox_res_depend_interdependence.toString();
			} else if (mResourceId != -1 && dependsOn(res.getResourceId(), new HashSet<Integer>())) {
				msg = ResLanguage.msgbox_res_iterate_depend.toString();
			}
		}
		// With showTipBox false the result is returned without a dialog.
		if (msg != null && showTipBox) {
			ResComponentFactory.showErrorDialog(msg);
		}
		return msg == null;
	}

	/**
	 * True when the resource of resId depends on this resource, directly or through others.
	 */
	private boolean dependsOn(int resId, Set<Integer> seen) {
		// seen visits each id at most once per check, so a cycle already present among other
		// resources cannot recurse forever.
		if (!seen.add(resId)) {
			return false;
		}
		for (StructResBaseInfo info : mGroupList) {
			if (info.getResourceId() == resId) {
				for (Integer dep : info.getDependResIdList()) {
					// Example: this resource is 3, candidate 5 depends on 8, and 8 depends on 3.
					// dependsOn(5) reaches 8, then 3 matches, so checking 5 would close a loop.
					if (dep.intValue() == mResourceId || dependsOn(dep.intValue(), seen)) {
						return true;
					}
				}
			}
		}
		return false;
	}
}
