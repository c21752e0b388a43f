package rose.res.wizard.application;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;

import rose.res.sys.ResConst;

/**
 * The layout the list pages of the application wizard share with its user-defined page: a
 * description above a table with its buttons on the right.
 */
class ResWizardPages
{
	static void layoutList(JPanel page, JTextArea taDescribe, JScrollPane spTable, JTable table,
	    JPanel pnlButton, JButton[] buttons)
	{
		page.setLayout(new GridBagLayout());
		taDescribe.setEnabled(false);
		taDescribe.setBorder(null);
		taDescribe.setDisabledTextColor(Color.black);
		taDescribe.setEditable(false);
		taDescribe.setLineWrap(true);
		taDescribe.setWrapStyleWord(true);
		taDescribe.setOpaque(false);

		table.setRowHeight(ResConst.WIZARD_APP_GROUP_TABLE_ROW_HEIGHT);
		table.getTableHeader().setReorderingAllowed(false);
		spTable.setViewportView(table);
		spTable.getViewport().setBackground(Color.WHITE);
		spTable.setPreferredSize(new Dimension(ResConst.WIZARD_APP_TABLE_WIDTH,
		    ResConst.WIZARD_APP_TABLE_HEIGHT));

		pnlButton.setLayout(new GridBagLayout());
		for (int i = 0; i < buttons.length; i++)
		{
			buttons[i].setFont(ResConst.GLOABLE_FONT);
			buttons[i].setMaximumSize(ResConst.DIM_BUTTON_MAX_SIZE);
			buttons[i].setMinimumSize(ResConst.DIM_BUTTON_MIN_SIZE);
			buttons[i].setPreferredSize(ResConst.DIM_BUTTON_PRE_SIZE);
			pnlButton.add(buttons[i], new GridBagConstraints(0, i, 1, 1, 0.0, 0.0,
			    GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
			    new Insets(i == 0 ? 0 : 5, 5, 0, 5), 0, 0));
		}

		JPanel pnlMain = new JPanel(new GridBagLayout());
		pnlMain.add(spTable, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
		    GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 40));
		pnlMain.add(pnlButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
		    GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 10), 0, 0));
		page.add(taDescribe, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
		    GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 10), 0, 0));
		page.add(pnlMain, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
		    GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 10), 0, 0));
	}
}
