package rose.res.wizard.application;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;
import java.util.function.IntConsumer;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;

import rose.base.ResHost;
import rose.res.extend.table.ResTableModelClass;
import rose.res.resLanguage.ResLanguageTools;
import rose.res.sys.ResConst;
import rose.res.util.ResObject;

/**
 * What the list pages of the application wizard share: a description above a table of the
 * model given with its buttons on the right, the fields below it, and the buttons that edit its
 * rows.
 */
class ResWizardPages
{
	/**
	 * Lays a list page out: the description in row 0, and in row 1 the table with its buttons
	 * stacked on its right, which takes all extra height. The model is set on the table last, once
	 * the table sits in its scroll pane.
	 */
	static void layoutList(JPanel page, JTextArea taDescribe, JScrollPane spTable, JTable table,
	    TableModel model, JPanel pnlButton, JButton[] buttons)
	{
		page.setLayout(new GridBagLayout());
		// Disabled yet painted black and not opaque, the description reads as plain text on the
		// page's background and takes no input.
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
			// Buttons stack in array order in one column; each one after the first keeps 5 pixels
			// above it.
			pnlButton.add(buttons[i], new GridBagConstraints(0, i, 1, 1, 0.0, 0.0,
			    GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
			    new Insets(i == 0 ? 0 : 5, 5, 0, 5), 0, 0));
		}

		JPanel pnlMain = new JPanel(new GridBagLayout());
		// The ipady of 40 adds 40 pixels to the height the scroll pane asks for.
		pnlMain.add(spTable, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
		    GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 40));
		pnlMain.add(pnlButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
		    GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 10), 0, 0));
		page.add(taDescribe, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
		    GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 10), 0, 0));
		page.add(pnlMain, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
		    GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 10), 0, 0));
		table.setModel(model);
	}

	/**
	 * Lays the labels out in the first column of the panel, each with its field beside it;
	 * right is the fields' right inset.
	 */
	static void layoutFields(JPanel panel, JLabel[] labels, JComponent[] fields, int right)
	{
		// fields needs at least as many entries as labels; row i holds labels[i] with fields[i].
		for (int i = 0; i < labels.length; i++)
		{
			labels[i].setLabelFor(fields[i]);
			panel.add(labels[i], new GridBagConstraints(0, i, 1, 1, 0.0, 0.0,
			    GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 5), 0, 0));
			panel.add(fields[i], new GridBagConstraints(1, i, 1, 1, 1.0, 0.0,
			    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, right), 0, 0));
		}
	}

	/**
	 * Puts the labelled fields in the row of the page, below its list.
	 */
	static void addFields(JPanel page, int row, JLabel[] labels, JComponent[] fields)
	{
		JPanel pnlEdit = new JPanel(new GridBagLayout());
		layoutFields(pnlEdit, labels, fields, 0);
		page.add(pnlEdit, new GridBagConstraints(0, row, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
		    GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 10), 0, 0));
	}

	/**
	 * Empties the list and gives it the column of key, then one column per server.
	 */
	static void setServerColumns(ResTableModelClass model, String key, Vector<ResHost> hostList)
	{
		// Column 0 is the key column; column i + 1 is hostList entry i, built from its server name
		// and i. With an empty hostList only the key column is left.
		ResObject[] header = new ResObject[hostList.size() + 1];
		header[0] = new ResObject();
		// Only the key column goes through the language tools; server names are shown as they are.
		ResLanguageTools.installTableHeaderMultiLanguage(new ResObject[] { header[0] },
		    new Object[] { key });
		for (int i = 0; i < hostList.size(); i++)
			header[i + 1] = new ResObject(hostList.get(i).getServerName(), i);
		// Old rows are dropped, since their cells belong to the old columns.
		model.setRowCount(0);
		model.setColumnIdentifiers(header);
	}

	/**
	 * Add runs add, and Remove drops the selected row.
	 */
	static void wireAddRemove(final JTable table, final ResTableModelClass model, JButton btnAdd,
	    JButton btnRemove, final Runnable add)
	{
		btnAdd.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				add.run();
			}
		});
		btnRemove.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// With nothing selected getSelectedRow gives -1, and removing that row would
				// throw.
				if (table.getSelectedRow() >= 0)
					model.removeRow(table.getSelectedRow());
			}
		});
	}

	/**
	 * Add hands edit -1, Modify the selected row, and Remove drops the selected row; Modify and
	 * Remove are enabled while a row is selected.
	 */
	static void wireEditButtons(final JTable table, ResTableModelClass model, JButton btnAdd,
	    final JButton btnModify, final JButton btnRemove, final IntConsumer edit)
	{
		// -1 asks edit for a new row.
		wireAddRemove(table, model, btnAdd, btnRemove, () -> edit.accept(-1));
		btnModify.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Modify is enabled only while a row is selected, so the index handed on is 0 or
				// more.
				edit.accept(table.getSelectedRow());
			}
		});
		table.getSelectionModel().addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent e)
			{
				// Runs on every selection change, a cleared selection included.
				btnModify.setEnabled(table.getSelectedRow() >= 0);
				btnRemove.setEnabled(table.getSelectedRow() >= 0);
			}
		});
		// Both buttons start disabled until the first selection change.
		btnModify.setEnabled(false);
		btnRemove.setEnabled(false);
	}
}
