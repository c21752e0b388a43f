/*
 * Modal dialog for changing which disks each server uses. The constructor copies the caller's
 * table model into its own table, one disk per column, and then shows itself; because the dialog
 * is modal, the constructor returns only after it closes. In the caller's model, column 0 holds a
 * server object and column 1 an object whose tag_s is a semicolon-separated disk list. Rows whose
 * column-1 tag_b is false are moved to the top, and viewModel maps each shown row back to its
 * source row. OK rejects a server that lists the same disk twice, then writes new lists into
 * column 1 for rows whose flag is true.
 */
package rose.res.dialog;

import com.rose.swing.RDialog;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import rose.base.InterfaceExtOperate;
import rose.res.editor.ResEditorChangeDiskRelations;
import rose.res.extend.scrollPane.ResScrollPaneClass;
import rose.res.extend.table.ResBasicTable;
import rose.res.mode.ResModelDynamicDiskGroupTable;
import rose.res.resLanguage.ResLanguage;
import rose.res.resLanguage.ResLanguageTools;
import rose.res.struct.StructDiskInfo;
import rose.res.struct.StructDynamicDiskInfo;
import rose.res.sys.ResConst;
import rose.res.util.ResComponentFactory;
import rose.res.util.ResObject;
import rose.res.util.ResString;

public class ResDlgChangeDiskRelations extends RDialog
{
	private static final long serialVersionUID = 1L;
	
	private ResModelDynamicDiskGroupTable tbModel = new ResModelDynamicDiskGroupTable();
	private JTable table = new ResBasicTable(tbModel);
	/**
	 * The caller's model. It is read during setup, and on OK its column-1 objects are changed in
	 * place.
	 */
	private DefaultTableModel tbSelModel = null;

	private ResObject title_server = new ResObject();
	private ResObject header_disk = new ResObject();
		
	private JButton btnOk = (JButton)ResComponentFactory.getComponent(JButton.class);
	private JButton btnCancel = (JButton)ResComponentFactory.getComponent(JButton.class);
	
	/**
	 * Maps shown rows to source rows. It is filled only once a locked row has been seen; until
	 * then rows keep their order and viewToModel returns the index unchanged.
	 */
	private HashMap<Integer, Integer> viewModel = new HashMap<Integer, Integer>();

	boolean findCanNotEditRow = false;
	
	public ResDlgChangeDiskRelations(Window owner, DefaultTableModel model, InterfaceExtOperate extOperate)
	{
		super(owner);
		tbSelModel = model;
		putComponent();
		initListener();
		installMutiLauguage();
		initialize();
		
		extOperate.toCenter(extOperate.getActiveWindow(), this);
		setVisible(true);
	}
	
	private void putComponent()
	{
		setPreferredSize(new Dimension(650, 300));
		setResizable(false);
		setModal(true);
		
		initComponent();
		
		ResScrollPaneClass sp = new ResScrollPaneClass();
		sp.setViewportView(table);
		
		btnOk.setMnemonic(KeyEvent.VK_O);
		btnOk.setMargin(new Insets(2, 2, 2, 2));
		btnOk.setMaximumSize(ResConst.DIM_BUTTON_MAX_SIZE);
		btnOk.setMinimumSize(ResConst.DIM_BUTTON_MIN_SIZE);
		btnOk.setPreferredSize(ResConst.DIM_BUTTON_PRE_SIZE);
		
		btnCancel.setMnemonic(KeyEvent.VK_C);
		btnCancel.setMargin(new Insets(2, 2, 2, 2));
		btnCancel.setMaximumSize(ResConst.DIM_BUTTON_MAX_SIZE);
		btnCancel.setMinimumSize(ResConst.DIM_BUTTON_MIN_SIZE);
		btnCancel.setPreferredSize(ResConst.DIM_BUTTON_PRE_SIZE);
		
		JPanel mainPnl = new JPanel(new GridBagLayout());

		mainPnl.add(sp, new GridBagConstraints(0, 0, 2, 1, 1.0, 1.0
                , GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(10, 10, 10, 10), 0, 0));
		mainPnl.add(btnOk, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
                , GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		mainPnl.add(btnCancel, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
                , GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 5, 10), 0, 0));
		
		this.getContentPane().add(mainPnl);
	}
	
	private void initComponent()
	{
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.setRowHeight(22);
		table.setDefaultEditor(Object.class, new ResEditorChangeDiskRelations());
	}
	
	private void initListener()
	{
		SymActionListener l = new SymActionListener();
        
        btnOk.addActionListener(l);
        btnCancel.addActionListener(l);
	}
	
	private void initialize()
	{
		int rowCount = tbSelModel.getRowCount();
		
		Vector<Vector<Object>> dataVector = new Vector<Vector<Object>>();
		int maxColumn = 0;
		
		for(int i = 0; i < rowCount; i++)
		{
			Vector<Object> rowData = new Vector<Object>();
			ResObject server = (ResObject)tbSelModel.getValueAt(i, 0);
			// The server object is copied so the column-1 flag can be stored on it without
			// changing the caller's object; tag_o and the other fields are assigned directly.
			ResObject serverCopy = new ResObject();
			serverCopy.tag_b = server.tag_b;
			serverCopy.tag_c = server.tag_c;
			serverCopy.tag_i = server.tag_i;
			serverCopy.tag_l = server.tag_l;
			serverCopy.tag_o = server.tag_o;
			serverCopy.tag_s = server.tag_s;
			serverCopy.list = server.list;
			serverCopy.host = server.host;
			
			ResObject item = (ResObject)tbSelModel.getValueAt(i, 1);
			serverCopy.tag_b = item.tag_b;
			rowData.add(serverCopy);
			StructDynamicDiskInfo diskInfo = (StructDynamicDiskInfo)server.tag_o;
			// The disk list is split on semicolons. An empty entry, or the text null, becomes an
			// empty cell, which is how bulidString's output for an empty column reads back.
			String[] diskList = item.tag_s.split(";");
			int size = diskList.length;

			if(size > maxColumn) maxColumn = size;
			
			for(int j =0; j < size; j++)
			{
				if(!ResString.isNull(diskList[j])&&!ResString.isEqual(diskList[j], "null")) {
					// The text after the first four characters is parsed as the disk number and
					// looked up in the server's disk info; a non-numeric remainder throws. The
					// cell shows the entry with the disk id in parentheses, and OK strips that
					// part again.
					int no = Integer.parseInt(diskList[j].substring(4));
					String diskIdStr = StructDiskInfo.DiskIdToString(diskInfo.getDiskIdByNo(no));
					rowData.add(diskList[j] + "(" + diskIdStr + ")");
				} else {
					rowData.add(null);
				}
			}
			
			// Rows that cannot be edited are moved to the top; viewModel maps view rows back to model rows
			if(!serverCopy.tag_b) {
				if(findCanNotEditRow) {
					// Once a locked row exists, a later locked row also goes to the top and every
					// row already shown moves down by one.
					for(int j = i; j > 0; j--) {
						viewModel.put(j, viewModel.get(j-1));
					}
					viewModel.put(0, i);
				} else {
					// Worked example: row 0 editable and rows 1 and 2 locked. Row 1 gives 0→1 and
					// 1→0. Row 2 shifts this to 0→2, 1→1, 2→0, which matches the shown order of
					// row 2, row 1, row 0.
					findCanNotEditRow = true;
					viewModel.put(0, i);
					
					for(int j = 0; j < i; j++) {
						viewModel.put(j+1, j);
					}
				}
				dataVector.insertElementAt(rowData, 0);
			} else {
				dataVector.add(rowData);
				// Editable rows are appended, so after a locked row they keep their own index;
				// before any locked row they need no entry.
				if(findCanNotEditRow) {
					viewModel.put(i, i);
				}
			}
		}
		
		Vector<String> columnIdentifiers = new Vector<String>();
		
		// Headers are the server title, then the disk header numbered from 1 for each column, up
		// to the longest disk list.
		columnIdentifiers.add(title_server.tag_s);
		for(int i =0; i < maxColumn; i++)
		{
			columnIdentifiers.add(header_disk.tag_s + (i+1));
		}
		
		tbModel.setDataVector(dataVector, columnIdentifiers);
		
		for(int i =0; i <= maxColumn; i++)
		{
			if(i==0)
			{
				table.getColumnModel().getColumn(i).setPreferredWidth(100);
			}
			else
			{
				table.getColumnModel().getColumn(i).setPreferredWidth(260);
			}
		}
		
		pack();
		// With fewer than two disk columns, the packed size is replaced by a fixed 390x300.
		if(maxColumn < 2) setSize(390, 300);
	}
	
	private int viewToModel(int view) {
		if(findCanNotEditRow) {
			return viewModel.get(view);
		} 
		return view;
	}
	
	private void installMutiLauguage()
	{
		Object[][] list = 
        {
			{this, "DLG_DISK_GROUP_SET_DISK_TITLE"},
			{title_server, "PANEL_DYNAMIC_DISK_SELECT_BORDER_SERVER"},
			{header_disk, "PANEL_DYNAMIC_DISK_SELECT_TABLE_DISK"},
			{btnOk, "BTN_OK"},
			{btnCancel, "BTN_CANCEL"}
        };
        ResLanguageTools.installMultiLanguage(list);
	}
	
	/**
	 * Joins the entries with semicolons and drops the trailing one. A null entry is joined as the
	 * text null, so a list of a and an empty cell gives a;null, which initialize reads back as an
	 * empty cell.
	 */
	private String bulidString(String[] diskList)
	{
		String result = "";
		
		for(int i =0; i < diskList.length; i++)
		{
			result += diskList[i] + ";";
		}
		
		return result.substring(0, result.length() - 1);
	}
	
	private void btnOk_actionPerformed()
	{
		int rowCnt = tbModel.getRowCount();
		int columnCnt = tbModel.getColumnCount();
		String[] results = new String[rowCnt];
		
		for(int i = 0; i < rowCnt; i++)
		{
			ResObject obj = (ResObject)tbModel.getValueAt(i, 0);
			// Rows whose copied flag is false are skipped and keep a null result, so their lists
			// are never written back.
			if(obj.tag_b)
			{
				String[] diskList = new String[columnCnt - 1];
				
				for(int j = 1; j < columnCnt; j++)
				{
					String cell = (String)tbModel.getValueAt(i, j);
					if(!ResString.isNull(cell)) {
						// Keeps only the text before the parenthesis, dropping the disk id that
						// initialize added; empty cells stay null.
						diskList[j-1] = cell.substring(0, cell.indexOf("("));
					}
				}
				
				// A disk used twice on one server stops the whole save and shows an error. No row
				// is written until every row has passed this check.
				for(int j = 0; j < diskList.length; j++)
				{
					for(int k = j + 1; k < diskList.length; k++)
					{
						// The null check means empty cells never count as duplicates.
						if(diskList[j] != null && diskList[j].equals(diskList[k])) {
							ResComponentFactory.showErrorDialog(
									ResString.convertFormatString(
											ResLanguage.msgbox_sel_same_disk_on_server.toString(), new String[] { obj.tag_s, diskList[j]}));
							return;
						}
					}
				}
				
				results[i] = bulidString(diskList);
			}
		}
		for(int i = 0; i < rowCnt; i++)
		{
			if(results[i] != null)
			{
				// View row i is mapped back to its source row before writing, because locked rows
				// were moved to the top.
				ResObject rObj = (ResObject)tbSelModel.getValueAt(viewToModel(i), 1);
				rObj.tag_s = results[i];
			}
		}
		closeDialog();
	}
	
	private void btnCancel_actionPerformed()
	{
		closeDialog();
	}
	
	public void closeDialog()
	{
		// Hiding a modal dialog is what lets the constructor that showed it return.
		setVisible(false);
		dispose();
	}
	
	class SymActionListener implements ActionListener
	{
		@Override
		public void actionPerformed(ActionEvent event)
		{
			Object source = event.getSource();

			if(source == btnOk)
			{
				btnOk_actionPerformed();
			}
			else if(source == btnCancel)
			{
				btnCancel_actionPerformed();
			}
		}
	}
}
