package dialog;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import language.GuiLanguage;
import language.GuiLanguageTools;

import struct.struct_dataset_rule;

import sys.RoseSys;

/**
 * Defines the data rules of a job's dataset: a path per rule, whether it includes or excludes the
 * path and whether its subdirectories count; whether the application applies the rules in reverse;
 * the application instance. The rules are changed only when OK is pressed.
 */
public class DlgDefineDsRule extends JDialog {
	private static final long serialVersionUID = 1L;
	/** The value isRevAppRules gives when the application applies the rules in reverse. */
	public static final int REV_APP_RULES = 4;

	private final DefaultTableModel model = new DefaultTableModel() {
		private static final long serialVersionUID = 1L;

		@Override
		public Class<?> getColumnClass(int column) {
			// Boolean columns make JTable show check boxes for the include and subdirectory
			// settings.
			return column == 0 ? String.class : Boolean.class;
		}

		@Override
		public boolean isCellEditable(int row, int column) {
			// The flags are read on every call, so setAuthFlags also affects rows already shown.
			return column == 0 ? canEditPath : canEditAttr;
		}
	};
	private final JTable table = new JTable(model);
	private final JTextField tfPath = new JTextField(20);
	private final JButton btnAdd = new JButton();
	private final JButton btnDelete = new JButton();
	private final JCheckBox cbRevAppRules = new JCheckBox();
	private final JTextField tfInstance = new JTextField(20);
	private final JButton btnOk = new JButton();
	private final JButton btnCancel = new JButton();

	/**
	 * Replaced only in onOk, so after a cancel getRuleVec gives an empty vector.
	 */
	private Vector<struct_dataset_rule> ruleVec = new Vector<struct_dataset_rule>();
	/** The rule of each row; a rule added here is made on OK. */
	private final Vector<struct_dataset_rule> rowRules = new Vector<struct_dataset_rule>();
	private boolean isCancled = true;
	private boolean canEditPath = true;
	private boolean canEditAttr = true;

	public DlgDefineDsRule(Window owner, String title, boolean modal) {
		super(owner, title, modal ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
		model.addColumn(GuiLanguageTools.getResource("TH_DATA_RULE_PATH"));
		model.addColumn(GuiLanguage.text_dataset_rule_include.tag_s);
		model.addColumn(GuiLanguageTools.getResource("COL_RULE_SUBDIRS"));
		JPanel pnlAdd = new JPanel(new FlowLayout(FlowLayout.LEFT));
		pnlAdd.add(tfPath);
		pnlAdd.add(btnAdd);
		pnlAdd.add(btnDelete);
		JPanel pnlOption = new JPanel(new FlowLayout(FlowLayout.LEFT));
		pnlOption.add(cbRevAppRules);
		JLabel lbInstance = new JLabel();
		pnlOption.add(lbInstance);
		pnlOption.add(tfInstance);
		JPanel pnlBtn = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		pnlBtn.add(btnOk);
		pnlBtn.add(btnCancel);
		JPanel pnlSouth = new JPanel(new BorderLayout());
		pnlSouth.add(pnlOption, BorderLayout.NORTH);
		pnlSouth.add(pnlBtn, BorderLayout.SOUTH);
		getContentPane().add(pnlAdd, BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
		getContentPane().add(pnlSouth, BorderLayout.SOUTH);
		GuiLanguageTools.installMultiLanguage(new Object[][] { { btnAdd, "BTN_ADD" }, { btnDelete, "BTN_DELETE" },
				{ cbRevAppRules, "CB_REVERSE_APP_RULES" }, { lbInstance, "LB_APP_INSTANCE" }, { btnOk, "BTN_OK" },
				{ btnCancel, "BTN_CANCEL" } });
		btnAdd.addActionListener(e -> {
			String path = tfPath.getText().trim();
			if (!path.isEmpty()) {
				// A new row starts as include, with subdirectories.
				model.addRow(new Object[] { path, Boolean.TRUE, Boolean.TRUE });
				// rowRules must stay index-aligned with the model rows; every add, delete and
				// reload changes both.
				rowRules.add(new struct_dataset_rule());
				tfPath.setText("");
			}
		});
		btnDelete.addActionListener(e -> {
			int row = table.getSelectedRow();
			if (row >= 0) {
				// The table has no row sorter, so the selected view row is also the model row and
				// the rowRules index.
				model.removeRow(row);
				rowRules.remove(row);
			}
		});
		btnOk.addActionListener(e -> onOk());
		btnCancel.addActionListener(e -> dispose());
		setSize(560, 360);
	}

	/**
	 * Shows the rules of a job of the server.
	 * 
	 * @return false when the server is not known any more
	 */
	public boolean initial(int jobType, int ioSrvId, Vector<struct_dataset_rule> rules, boolean isAppRevRules) {
		// Checked before the table is touched, so a false return keeps the rows shown before.
		if (null == RoseSys.getIoServerById(ioSrvId)) {
			return false;
		}
		model.setRowCount(0);
		rowRules.clear();
		for (struct_dataset_rule rule : rules) {
			model.addRow(new Object[] { rule.getPath(), rule.isInclude(), rule.isRecsub() });
			// The caller's rule objects are kept here and changed in place on OK.
			rowRules.add(rule);
		}
		// The instance name is not set here; setAppInstanceName does that.
		cbRevAppRules.setSelected(isAppRevRules);
		return true;
	}

	/**
	 * Which parts of a rule the user may change: its path, its include and subdirectory settings.
	 */
	public void setAuthFlags(boolean canEditPath, boolean canEditAttr) {
		this.canEditPath = canEditPath;
		this.canEditAttr = canEditAttr;
		// Adding and deleting rows count as path edits, so they follow canEditPath.
		btnAdd.setEnabled(canEditPath);
		btnDelete.setEnabled(canEditPath);
	}

	private void onOk() {
		// Ends an open cell edit first, or the value still being typed would not reach the model.
		if (table.isEditing()) {
			table.getCellEditor().stopCellEditing();
		}
		// A fresh vector, but the rule objects in it are the same ones held in rowRules.
		ruleVec = new Vector<struct_dataset_rule>();
		for (int i = 0; i < model.getRowCount(); i++) {
			struct_dataset_rule rule = rowRules.get(i);
			// The path column holds a String and the other two hold Boolean, as put there by
			// btnAdd and initial.
			rule.setPath((String) model.getValueAt(i, 0));
			rule.setInclude((Boolean) model.getValueAt(i, 1));
			rule.setRecsub((Boolean) model.getValueAt(i, 2));
			ruleVec.add(rule);
		}
		isCancled = false;
		dispose();
	}

	public boolean isCancled() {
		return isCancled;
	}

	/**
	 * The rules as they were when OK was pressed.
	 */
	public Vector<struct_dataset_rule> getRuleVec() {
		return ruleVec;
	}

	/**
	 * REV_APP_RULES when the application applies the rules in reverse, else 0.
	 */
	public int isRevAppRules() {
		return cbRevAppRules.isSelected() ? REV_APP_RULES : 0;
	}

	public String getAppInstanceName() {
		return tfInstance.getText().trim();
	}

	public void setAppInstanceName(String name) {
		// null shows as an empty field, so getAppInstanceName then gives an empty string.
		tfInstance.setText(null == name ? "" : name);
	}
}
