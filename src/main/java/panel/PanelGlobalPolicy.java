package panel;

import dialog.DlgModifyGlobal;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import language.GuiLanguageTools;

import struct.StructResGlobal;

/**
 * The policy page of a global job: which of its two groups is active by default. With data
 * replication that group is also the data source, which the page says while data is bound.
 */
public class PanelGlobalPolicy extends JPanel {
	private static final long serialVersionUID = 1L;

	private final JRadioButton rbLocal = new JRadioButton();
	private final JRadioButton rbRemote = new JRadioButton();
	private final JLabel lbDataSource = new JLabel();

	/**
	 * @param dlg
	 *            the dialog the page is on
	 */
	public PanelGlobalPolicy(DlgModifyGlobal dlg) {
		setLayout(new GridBagLayout());
		ButtonGroup group = new ButtonGroup();
		group.add(rbLocal);
		group.add(rbRemote);
		JPanel pnl = new JPanel(new GridBagLayout());
		// The border title is left empty here; installMultiLanguage sets it from
		// LB_DEFAULT_ACTIVE_GROUP.
		pnl.setBorder(BorderFactory.createTitledBorder(""));
		for (JRadioButton rb : new JRadioButton[] { rbLocal, rbRemote }) {
			pnl.add(rb, new GridBagConstraints(0, -1, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
					new Insets(5, 10, 0, 10), 0, 0));
		}
		pnl.add(lbDataSource, new GridBagConstraints(0, -1, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(10, 10, 5, 10), 0, 0));
		add(pnl, new GridBagConstraints(0, -1, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(10, 10, 0, 10), 0, 0));
		add(new JPanel(), new GridBagConstraints(0, -1, 0, 0, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));
		GuiLanguageTools.installMultiLanguage(new Object[][] { { pnl, "LB_DEFAULT_ACTIVE_GROUP" },
				{ lbDataSource, "LB_DEFAULT_ACTIVE_IS_DATA_SOURCE" } });
	}

	/**
	 * @param selectGrpStr
	 *            the text of the global's own group
	 * @param otherGrpStr
	 *            the text of the other cluster's group
	 */
	public void updateData(StructResGlobal global, String selectGrpStr, String otherGrpStr) {
		rbLocal.setText(selectGrpStr);
		rbRemote.setText(otherGrpStr);
		(global.isDefActive() ? rbLocal : rbRemote).setSelected(true);
	}

	/**
	 * @param isLocal
	 *            true: global is this side's, which is active by default when the local group is
	 *            chosen; false: the other side's
	 */
	public void buildData(StructResGlobal global, boolean isLocal) {
		// The global is active by default only when its side matches the choice. With isLocal true
		// and the local group chosen, the result is true; with isLocal false and the remote group
		// chosen, it is also true; any mix gives false.
		global.setIsDefActive(isLocal == rbLocal.isSelected());
	}

	public void setAboutConnectionComponentsEnbale(boolean isEnable) {
		// This only shows or hides the data-source note; the radio buttons are left as they are.
		lbDataSource.setVisible(isEnable);
	}

	public void setEnableState(boolean isEnable) {
		rbLocal.setEnabled(isEnable);
		rbRemote.setEnabled(isEnable);
	}
}
