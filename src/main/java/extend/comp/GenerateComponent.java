/*
 * Supplies components and option dialogs for the LvComponents contract: the dialog methods forward
 * to Dlg, and component requests are turned into a class and passed to one shared
 * ComponentFactory.
 */
package extend.comp;

import com.rose.swing.RReadOnlyTextField;
import com.rose.swing.RTextField2;
import com.rose.swing.dateComboBox.RDateComboBox;
import com.rose.swing.dateComboBox.RDateSpinner;

import component.LvComponents;

import dialog.Dlg;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

public class GenerateComponent extends LvComponents {

	private ComponentFactory compFactory = new ComponentFactory();

	/**
	 * The result of Dlg.showOption is dropped, because a message dialog reports no choice.
	 */
	public void showMessageDialog(Component parentComponent, Object message,String title, int optionType, int messageType, Icon icon) {
		Dlg.showOption(parentComponent, message, title, optionType, messageType, icon, null, null);
	}

	public int showConfirmDialog(Component parentComponent, Object message,String title, int optionType, int messageType, Icon icon) {
		return Dlg.showOption(parentComponent, message, title, optionType, messageType, icon, null, null);
	}

	public Object showInputDialog(Component parentComponent, Object message,String title, int messageType, Icon icon,Object[] selectionValues, Object initialSelectionValue) {
		return Dlg.showInput(parentComponent, message, title, messageType, icon, selectionValues, initialSelectionValue);
	}

	// 通过组件ID得到组件
	public Component getComponent(int cid, Object[] args) {
		// Ids 1 to 6 map to library and Swing types, and 4097 to 4099 map to the factory's nested
		// adapters; any other id returns null.
		switch (cid) {
		case 1:
			return getComponent(RDateComboBox.class, args);
		case 2:
			return getComponent(RDateSpinner.class, args);
		case 3:
			return getComponent(RReadOnlyTextField.class, args);
		case 4:
			return getComponent(JPanel.class, args);
		case 5:
			return getComponent(RTextField2.class, args);
		case 6:
			// ComponentFactory has no branch for JPasswordField, so this id is built by its parent
			// factory.
			return getComponent(JPasswordField.class, args);

		case 4097:
			return getComponent(ComponentFactory.BasicIpEditor.class, args);
		case 4098:
			return getComponent(ComponentFactory.BasicNumberSpinner.class, args);
		case 4099:
			return getComponent(ComponentFactory.MyTimeField.class, args);
		}

		return null;
	}

	public Component getComponent(Class<?> c, Object[] args) {
		// Always goes through the class-based factory method, never the factory's id-based
		// overload.
		return compFactory.getComponent(c, args);
	}

}
