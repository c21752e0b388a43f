package rose.res.panel;

import com.rose.swing.RDocument;
import com.rose.swing.RTextField2;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import rose.base.ResHost;
import rose.res.resLanguage.ResLanguage;
import rose.res.struct.StructResBase;
import rose.res.struct.StructRsbGUID;
import rose.res.sys.ResConst;
import rose.res.sys.ResOperate;
import rose.res.util.ResComponentFactory;
import rose.res.util.ResString;

/**
 * What the panels of an alias, IP address, file share and NT service resource share: the
 * titled frame, the resource's name, which a new resource must have free in its group, and the
 * refusal of an input.
 */
abstract class ResPanelResourceBase extends JPanel {
	private static final long serialVersionUID = 1L;

	protected TitledBorder tbResource = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
			new Color(148, 145, 140)), "Resource");
	protected JLabel lbResName = (JLabel) ResComponentFactory.getComponent(JLabel.class);
	protected RTextField2 tfResName = (RTextField2) ResComponentFactory.getUserDefineComponent(ResComponentFactory.CID_RTEXT_FIELD);

	protected ResHost mResHost = null;
	protected StructRsbGUID mGroupID = null;
	/**
	 * -1 marks a new resource. Once initResName sets the real id, setResourceEnable keeps the name
	 * field disabled.
	 */
	protected int mResourceId = -1;

	ResPanelResourceBase() {
		tfResName.setMaxInputLength(ResConst.MAX_RES_NAME_LENGTH);
		((RDocument) tfResName.getDocument()).setLimitedCharacters(ResConst.nameLimitArr);
		tfResName.setIncludeLimit(true);
	}

	/**
	 * Lays the labels out in the first column of the panel, each with its field beside it;
	 * bottom is the rows' bottom inset.
	 */
	static void layoutFields(JPanel panel, JLabel[] labels, Component[] fields, int bottom) {
		// fields must be at least as long as labels. Label i goes in column 0 of row i and does
		// not stretch; field i goes in column 1 with weightx 1.0, so the fields take the spare
		// width.
		for (int i = 0; i < labels.length; i++) {
			labels[i].setLabelFor(fields[i]);
			panel.add(labels[i], new GridBagConstraints(0, i, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(4, 4, bottom, 0), 0, 0));
			panel.add(fields[i], new GridBagConstraints(1, i, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
					GridBagConstraints.HORIZONTAL, new Insets(4, 4, bottom, 4), 0, 0));
		}
	}

	/**
	 * Shows the name of the resource, which keeps it.
	 */
	protected void initResName(StructResBase resource) {
		mResourceId = resource.getResourceId();
		tfResName.setText(resource.getResourceName());
		// The name of an existing resource cannot be edited.
		tfResName.setEnabled(false);
	}

	/**
	 * Enables the name, which only a new resource may change, and the other components, and
	 * colours the title.
	 */
	protected void setResourceEnable(boolean enable, Component... others) {
		lbResName.setEnabled(enable);
		tfResName.setEnabled(enable && mResourceId == -1);
		for (Component c : others) {
			c.setEnabled(enable);
		}
		tbResource.setTitleColor(enable ? ResConst.TB_ENABLE_COLOR : ResConst.TB_DISENABLE_COLOR);
	}

	/**
	 * Tells msg and gives the field, if any, the focus with its text selected; false.
	 */
	protected boolean refuse(String msg, RTextField2 focus) {
		ResComponentFactory.showErrorDialog(msg);
		if (focus != null) {
			focus.selectAll();
			focus.requestFocus();
		}
		return false;
	}

	/**
	 * A new resource needs a name its group does not hold yet.
	 */
	protected boolean validateResName(boolean isModify) {
		// On modify the name checks are skipped, because the name field stays disabled. The name
		// is trimmed the same way the panels trim it when saving, so the duplicate check tests the
		// name that will be stored.
		if (!isModify) {
			String name = tfResName.getText().trim();
			if (ResString.isNull(name)) {
				return refuse(ResLanguage.msgbox_resource_name_null.toString(), tfResName);
			}
			if (ResOperate.isExistResource(mResHost, mGroupID, name)) {
				return refuse(ResLanguage.msgbox_resource_name_exist.toString(), tfResName);
			}
		}
		return true;
	}
}
