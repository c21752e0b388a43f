/*
 * Shows the processes of a process resource in a table, with Add, Modify and Remove buttons to its
 * right. Each row is added as a one-element array holding a StructScript, and everything reads
 * that script back from column 0. initResFromStruct appends rows from a StructResProcessData, and
 * saveResToStruct rebuilds the list from the table. It also packs each row's foreground flag into
 * one bit of a short mask. initialize must be called before Add or Modify are used, because the
 * dialogs they open receive the stored host and use extOperate for centering. Remove and Modify
 * follow the selection, but only while setAllEnable has left the panel enabled.
 */
package rose.res.panel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableColumnModel;

import rose.base.InterfaceExtOperate;
import rose.base.ResHost;
import rose.res.dialog.ResDlgAddProcess;
import rose.res.extend.scrollPane.ResScrollPaneClass;
import rose.res.extend.table.ResBasicTable;
import rose.res.mode.ResModelReadonlyTableModel;
import rose.res.render.ResRendererProcessTable;
import rose.res.resLanguage.ResLanguageTools;
import rose.res.struct.StructProcessInfo;
import rose.res.struct.StructResProcessData;
import rose.res.struct.StructScript;
import rose.res.sys.ResConst;
import rose.res.util.ResComponentFactory;
import rose.res.util.ResObject;
import rose.res.util.ResString;

public class ResPanelProcessList extends JPanel {
	private static final long serialVersionUID = 1L;
	/**
	 * Three header objects that installTableHeaderMultiLanguage fills with localized titles before
	 * they become the model's column identifiers.
	 */
	private ResObject[] columnIndetifiers = new ResObject[]{new ResObject(), new ResObject(), new ResObject()};
	private ResModelReadonlyTableModel tableModel = new ResModelReadonlyTableModel();
	private JTable table = new ResBasicTable(tableModel);
	private JPanel pnlApp = (JPanel)ResComponentFactory.getComponent(JPanel.class);
	private JPanel pnlWest = (JPanel)ResComponentFactory.getComponent(JPanel.class);
	BorderLayout borderLayout1 = new BorderLayout();
	GridBagLayout gridBagLayout1 = new GridBagLayout();
	private ResScrollPaneClass spnlProcess = new ResScrollPaneClass();
	private JButton btnAdd = (JButton)ResComponentFactory.getComponent(JButton.class);
	private JButton btnRemove = (JButton)ResComponentFactory.getComponent(JButton.class);
	private JButton btnModify = (JButton)ResComponentFactory.getComponent(JButton.class);
	TitledBorder tbProcess = new TitledBorder("Process List");
	/**
	 * Remembers the last setAllEnable value so a later selection check cannot re-enable Remove and
	 * Modify while the panel is disabled.
	 */
	private boolean isAllEnable = true;
	/**
	 * Foreground mask, rebuilt by getConfigProcess on every save; bit i belongs to table row i.
	 */
	private short foreground = 0;
	private ResHost mResHost = null;
	private InterfaceExtOperate extOperate;
	public ResPanelProcessList() {
		putComponents();
	}
	/**
	 * Any layout exception is only printed, so construction still goes on to localization and then
	 * listener setup.
	 */
	private void putComponents() {
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
		installMutiLauguage();
		initComponents();
	}
	
	private void jbInit() throws Exception {
		this.setLayout(borderLayout1);
		this.setBorder(tbProcess);
		this.add(spnlProcess, BorderLayout.CENTER);
		table.setDefaultRenderer(Object.class, new ResRendererProcessTable());
		// With auto-resize off, the preferred widths set in installMutiLauguage are kept, and the
		// scroll pane scrolls sideways when they exceed the view.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.getTableHeader().setReorderingAllowed(false);
		table.setRowHeight(22);
		spnlProcess.getViewport().add(table);
		spnlProcess.setPreferredSize(new Dimension(420, 150));
		
		this.add(pnlApp, BorderLayout.EAST);
		this.add(pnlWest, BorderLayout.WEST);
		
		// A 5-pixel strip on the west side keeps the table off the panel's left edge.
		pnlWest.setPreferredSize(new Dimension(5, 0));
		pnlApp.setLayout(gridBagLayout1);
		btnAdd.setText("Add");
		btnAdd.setMnemonic('A');
		btnRemove.setText("Remove");
		btnRemove.setMnemonic('R');
		btnModify.setText("Modify");
		btnModify.setMnemonic('M');
		pnlApp.add(btnAdd, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
				, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
		pnlApp.add(btnModify, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
				, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
		pnlApp.add(btnRemove, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
				, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
	}
	private void initComponents() {
		// action listener
		SymAction lSymAction = new SymAction();
		btnRemove.addActionListener(lSymAction);
		btnRemove.setMargin(new Insets(2,2,2,2));
		btnAdd.addActionListener(lSymAction);
		btnAdd.setMargin(new Insets(2,2,2,2));
		btnModify.addActionListener(lSymAction);
		btnModify.setMargin(new Insets(2,2,2,2));
		btnAdd.setMaximumSize(ResConst.DIM_BUTTON_MAX_SIZE);
		btnAdd.setMinimumSize(ResConst.DIM_BUTTON_MIN_SIZE);
		btnAdd.setPreferredSize(ResConst.DIM_BUTTON_PRE_SIZE);
		btnRemove.setMaximumSize(ResConst.DIM_BUTTON_MAX_SIZE);
		btnRemove.setMinimumSize(ResConst.DIM_BUTTON_MIN_SIZE);
		btnRemove.setPreferredSize(ResConst.DIM_BUTTON_PRE_SIZE);
		btnModify.setMaximumSize(ResConst.DIM_BUTTON_MAX_SIZE);
		btnModify.setMinimumSize(ResConst.DIM_BUTTON_MIN_SIZE);
		btnModify.setPreferredSize(ResConst.DIM_BUTTON_PRE_SIZE);
		
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.addMouseListener(new SymMouseListener());
		// Run once at start, so Remove and Modify begin disabled because no row is selected yet.
		listProcess_selectionChanged();
	}
	private void installMutiLauguage() {
		Object[][] list = new Object[][]{
				{btnAdd, "BTN_ADD"}, 
				{btnRemove, "BTN_REMOVE"}, 
				{btnModify, "BTN_MODIFY"},
				{tbProcess, "PANEL_PROCESS_RESOURCE_TB_PROCESS_LIST"}};
		ResLanguageTools.installMultiLanguage(list);
		ResLanguageTools.installTableHeaderMultiLanguage(columnIndetifiers, 
				new Object[]{"DLG_PROCESS_TBH_PROCESS_NAME", 
				"DLG_PROCESS_TBH_BACK_EXE", 
				"DLG_PROCESS_TBH_SPEC_ACCOUNT"});
		// The column lookups below rely on the identifiers being set first. The widths 220+80+80
		// total 380 pixels, within the 420-pixel preferred width of the scroll pane.
		tableModel.setColumnIdentifiers(columnIndetifiers);
		TableColumnModel cm = table.getTableHeader().getColumnModel();
		cm.getColumn(0).setPreferredWidth(220);
		cm.getColumn(1).setPreferredWidth(80);
		cm.getColumn(2).setPreferredWidth(80);
	}
	/***************************************
	 * 初始化方法
	 * 
	 */
	public void initialize(ResHost resHost, InterfaceExtOperate extOperate) {
		// Both values are passed to every Add and Modify dialog, and extOperate also centers those
		// dialogs.
		mResHost = resHost;
		this.extOperate = extOperate;
	}
	/************************************
	 * 用结构体来初始化界面
	 * @param processRes
	 */
	public void initResFromStruct(StructResProcessData processRes) {
		//结果队列初始化
		Vector<StructProcessInfo> vecProcesslist = processRes.getProcessInfoList();
		// Neither path clears existing rows; a null or empty list returns with the table
		// unchanged.
		if(vecProcesslist == null || vecProcesslist.size()==0){
			//无数据
			return;
		}
		//listProcess的初始化，根据vecProcesslist的数据初始化
		initializeProcessList(vecProcesslist, processRes.getDataForeground());
	}
	public void saveResToStruct(StructResProcessData processRes) {
		
		processRes.setProcessInfoList(getConfigProcess());
		processRes.setDataForeground(foreground);
	}
	/*************************************
	 * 结果列表初始化
	 */
	private void initializeProcessList(Vector<StructProcessInfo> vecProcesslist,short dataForeground) {
		StructProcessInfo item = null;
		// Rows follow the vector order, which keeps row index i aligned with bit i of the
		// foreground mask.
		Iterator<StructProcessInfo> it = vecProcesslist.iterator(); //有序的iterator，先进先出
		int i=0;
		while(it.hasNext()) {
			item = (StructProcessInfo)it.next();
			StructScript script = new StructScript();
			script.setScriptName(item.getProcessName());
			script.setScriptArgs(item.getArgs());
			// Bit i of the mask gives row i's flag. With dataForeground 5 (binary 101), rows 0 and
			// 2 are foreground and row 1 is not.
			script.setForeground((dataForeground&(1<<i))!=0);
			script.setSpecAccount(item.getSpecUser());
			tableModel.addRow(new Object[]{script});
			i++;
		}
	}
	/***
	 * 通过结构体来取值
	 */
	private Vector<StructProcessInfo> getConfigProcess() {
		Vector<StructProcessInfo> vecProcesslist = new Vector<StructProcessInfo>();
		StructProcessInfo item = null;
		StructScript pro = null;
		// Reset before rebuilding, so a row whose flag was cleared also loses its bit.
		foreground=0;
		for(int i=0; i < tableModel.getRowCount(); i++) {
			pro = (StructScript)tableModel.getValueAt(i, 0);
			// The process info is built from the script's toString value rather than from its name
			// getter.
			item = new StructProcessInfo(pro.toString());
			if(pro.getForeground())
			    foreground |= 1 << i;
			item.setSpecUser(pro.getSpecAccount());
			vecProcesslist.add(item);
		}
		return vecProcesslist;
	}
	/************************
	 * 判断进程名是否已存在
	 * @param proName
	 * @return
	 */
	public boolean isExistProcess(String proName) {
		String pro=null;
		for(int i=0; i < tableModel.getRowCount(); i++) {
			Object value = tableModel.getValueAt(i, 0);
			// Compares each row's text form; a null cell is passed to ResString.isEqual as null.
			pro = (value == null) ? null : value.toString();
			if(ResString.isEqual(proName, pro))
				return true;
		}
		return false;
	}
	/**
	 * 验证是否存在进程列表
	 * @return
	 */
	public boolean validateProcess() {
		// Passes only when at least one row exists; ResPanelProcessResource shows an error when it
		// fails.
		return table.getRowCount() > 0;
	}
	
	public void setAllEnable(boolean enable) {
		isAllEnable = enable;
		table.setEnabled(enable);
		spnlProcess.setEnabled(enable);
		btnAdd.setEnabled(enable);
		btnModify.setEnabled(enable);
		btnRemove.setEnabled(enable);
		Color color = enable ? ResConst.TB_ENABLE_COLOR : ResConst.TB_DISENABLE_COLOR;
		tbProcess.setTitleColor(color);
		// Re-applies the selection rule, so enabling the panel leaves Remove and Modify disabled
		// unless a row is selected.
		listProcess_selectionChanged();
	}
	/*************************
	 * 添加按钮的动作
	 * @param event
	 */
	private void btnAdd_actionPerformed(ActionEvent event) {
		// The third argument is 0 here and 1 in the Modify handler; the dialog also receives this
		// panel.
		ResDlgAddProcess addProcess = new ResDlgAddProcess(
				SwingUtilities.getWindowAncestor(this), this, 0);
		addProcess.initialize(mResHost, extOperate);
		this.extOperate.toCenter(SwingUtilities.getWindowAncestor(this), addProcess);
   		// The result is read as soon as setVisible returns, and a cancelled dialog adds no row.
   		addProcess.setVisible(true);
   		if(!addProcess.isCancel())
   			tableModel.addRow(new Object[]{addProcess.getScript()});
	}
	/***
	 * 删除的动作
	 * @param event
	 */
	private void btnRemove_actionPerformed(ActionEvent event) {
		boolean isExistSelect = (table.getSelectedRow() != -1);
		// With single selection, the minimum selected index is the selected row.
		if(isExistSelect)
			tableModel.removeRow(table.getSelectionModel().getMinSelectionIndex() );
		// Re-checks the selection after the removal so the button states match it.
		listProcess_selectionChanged();
	}
	/*************************
	 * 修改的动作
	 * @param event
	 */
	private void btnModify_actionPerformed(ActionEvent event) {
		// When nothing is selected, Modify returns at once.
		boolean isExistSelect = (table.getSelectedRow() == -1);
		if(isExistSelect) //不存在已选择
			return;
		ResDlgAddProcess modifyProcess = new ResDlgAddProcess(SwingUtilities.getWindowAncestor(this), this, 1);
		modifyProcess.initialize(mResHost, extOperate);
		StructScript script = (StructScript)table.getValueAt(table.getSelectedRow(), 0);
		
		// The dialog's background-execution choice is pre-set to the inverse of the row's
		// foreground flag.
		modifyProcess.setBackgroundExeSelected(!script.getForeground());
		modifyProcess.setSpecAccount(script.getSpecAccount());
		this.extOperate.toCenter(SwingUtilities.getWindowAncestor(this), modifyProcess);
		modifyProcess.setVisible(true);
		if(!modifyProcess.isCancel()) {
			int index = table.getSelectedRow();
			tableModel.removeRow(index);
			// Replacing the row at the same index keeps its position, and with it the row's bit in
			// the foreground mask; that index is then selected again.
			tableModel.insertRow(index, new Object[]{modifyProcess.getScript()});
			table.getSelectionModel().setSelectionInterval(index, index);
		}
	}
	
	public String getSelectProcess() {
		// Returns the selected row's text form, or null when nothing is selected.
		Object obj = (table.getSelectedRow() != -1) ? table.getValueAt(table.getSelectedRow(), 0) : null;
		if(obj != null)
			return obj.toString();
		else
			return null;
	}
	
	private void listProcess_selectionChanged() {
		// While the panel is disabled, the buttons keep the state setAllEnable gave them.
		if(!isAllEnable)
			return;
		boolean b = table.getSelectedRow() >= 0;
		
		btnRemove.setEnabled(b);
		btnModify.setEnabled(b);
	}
	//事件处理
	class SymAction implements ActionListener {
		/**
		 * One listener serves all three buttons and dispatches on the event source.
		 */
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			//添加事件
			if(object == btnAdd) {
				btnAdd_actionPerformed(event);
			} else if(object == btnRemove) {
				btnRemove_actionPerformed(event);
			} else if(object == btnModify) {
				btnModify_actionPerformed(event);
			}
		}
	}
	class SymMouseListener extends MouseAdapter {
		/**
		 * Button states are updated to match the selection after each mouse click on the table.
		 */
		public void mouseClicked(MouseEvent e) {
			listProcess_selectionChanged();
		}
	}
}
