package rose.res.editor;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

import rose.res.util.ResObject;
import rose.res.util.ResString;

import util.FontUtils;

/**
 * Edits the mount point of a partition: on os type 0 a drive letter, picked or typed; elsewhere
 * a typed path. A pick or Enter ends the edit. The value is a ResObject holding the text, editable.
 */
public class ResEditorVolumeMountPointTable extends AbstractCellEditor implements TableCellEditor {
	private static final long serialVersionUID = 1L;

	private final int os;
	private final JComboBox<String> cbLetter = new JComboBox<String>();
	private final JTextField tfPath = new JTextField();

	public ResEditorVolumeMountPointTable(int os) {
		this.os = os;
		cbLetter.setEditable(true);
		cbLetter.setFont(FontUtils.getDefaultFont());
		tfPath.setFont(FontUtils.getDefaultFont());
		cbLetter.addActionListener(e -> stopCellEditing());
		tfPath.addActionListener(e -> stopCellEditing());
		initMountPoint();
	}

	/**
	 * Offers the drive letters D: to Z: again, without the names added since.
	 */
	public void initMountPoint() {
		cbLetter.removeAllItems();
		// On any other os type the loop never runs and the combo stays empty; it is not the editor
		// shown there.
		for (char c = 'D'; os == 0 && c <= 'Z'; c++) {
			cbLetter.addItem(c + ":");
		}
	}

	/**
	 * Offers a mount point a saved resource uses, if it is not offered yet.
	 */
	public void addMountPoint(String name) {
		// Only on os type 0 and only for names not yet listed, so no entry is offered twice.
		if (os == 0 && !ResString.isNull(name) && ((DefaultComboBoxModel<String>) cbLetter.getModel()).getIndexOf(name) < 0) {
			cbLetter.addItem(name);
		}
	}

	private JComponent getEditor() {
		return os == 0 ? cbLetter : tfPath;
	}

	public Object getCellEditorValue() {
		// The combo's editor text is read, so a typed letter counts even if it was never picked.
		// Surrounding blanks are trimmed and null becomes empty.
		Object text = os == 0 ? cbLetter.getEditor().getItem() : tfPath.getText();
		return new ResObject(text == null ? "" : text.toString().trim(), true);
	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		String text = value == null ? "" : value.toString();
		// Both editors get the value; only the one for this os is returned.
		cbLetter.setSelectedItem(text);
		tfPath.setText(text);
		return getEditor();
	}
}
