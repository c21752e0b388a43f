/*
 * Edits one global binding: its name, an ordered list of bound globals picked from an unbound
 * pool, and the heartbeat paths shown on two topology panels, one for the servers of each entry's
 * local group and one for its remote group. initialize fills the lists from a GlobalBindParam and
 * derives both server lists from the bound entries. Each move between the lists rebuilds those
 * server lists and refreshes the panels asynchronously. On OK the dialog validates its input and
 * commits both heartbeat panels. Only when the name or the bound order changed does it build a
 * local and a remote StructGlobalBindUnit, check server states, and send the units through the
 * manager, then send a delete unit to servers no longer covered.
 */
package priratia;

import com.rose.swing.RDialog;
import com.rose.swing.RTextField2;

import dialog.Dlg;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import language.GuiLanguageTools;

import panel.EnumHbtLinkshowType;
import panel.PanelAllSrvsNetTopology_new;

import rose.RLUDButton;

import server.IOServer;
import server.IOServerManager;

import struct.StructGlobalBindInfo;
import struct.StructGlobalBindUnit;
import struct.StructResGlobal;
import struct.StructRsbGUID;

import sys.RoseConst;

import util.RoseString;
import util.RoseTools;

public final class DlgGlobalBind extends RDialog implements ActionListener {

	private static final long serialVersionUID = 1L;

	private RTextField2 tfName = new RTextField2();
	
	private ContentPanel contentPnl = new ContentPanel();
	
	/**
	 * Both panels are given showType_local; they differ only in which server list they receive,
	 * localSrvList or remoteSrvList.
	 */
	private PanelAllSrvsNetTopology_new localHbtPnl =  new PanelAllSrvsNetTopology_new(); 
	private PanelAllSrvsNetTopology_new remoteHbtPnl =  new PanelAllSrvsNetTopology_new();
	
	private JButton btnOK = new JButton(); 
	private JButton btnCancel = new JButton();
	
	/**
	 * Set by initialize and never replaced; its name, guid, modSign, bindList and ioSrvList serve
	 * as the baseline for change detection, the new structs and the removed-server list, so
	 * initialize must run before OK is pressed.
	 */
	private GlobalBindParam oldDataModel = null;
	
	/**
	 * Both stay null until buildNewData runs during a save that has changes.
	 */
	private StructGlobalBindUnit localBindUnit = null;
	private StructGlobalBindUnit remoteBindUnit = null;
	
	/**
	 * Rebuilt from scratch by buildLocalAndRemoteServerList whenever the bound list changes;
	 * removedSrvList is only assigned in filterOldGlobalBindedServerList and stays null while the
	 * old model has no server list.
	 */
	private List<IOServer> localSrvList = null;
	private List<IOServer> remoteSrvList = null;
	private List<IOServer> removedSrvList = null;
	
	private GlobalBindManager mgr = null;
	
	/**
	 * Builds layout and styling only; no data is shown until initialize is called.
	 */
	public DlgGlobalBind(Window parent) {
		super( parent );
		
		installComponents();
		
		updateComponents();
	}
	
	public void initialize( GlobalBindParam param ,
							GlobalBindManager mgr){
		this.mgr = mgr;
		this.oldDataModel = param;
		
		tfName.setText( param.bindName );

		// Must come before updateHbtPanel, because the server lists are derived from the content
		// panel's bound data.
		contentPnl.initialize( param.bindList , param.unBindList );
		
		// Passing the full server list takes the synchronous branch, so both panels are fully
		// initialized here.
		updateHbtPanel( IOServerManager.getInstance().getServerList() );
	}

	/**
	 * A null argument means the panels were already initialized and only the bound list changed,
	 * so only the server lists are pushed to them, through refreshHbtPanel.
	 */
	private void updateHbtPanel( List<IOServer> allSrvList ) {
		buildLocalAndRemoteServerList();
		if( null == allSrvList ){
			// The method is named by a string, so refreshHbtPanel must keep this exact name and
			// stay public.
			RoseTools.executeAsyncMethod( this , this , "refreshHbtPanel" );
		}else{
			localHbtPnl.initializeForBind( allSrvList , 
										   localSrvList , 
										   false , 
										   EnumHbtLinkshowType.showType_local ,
										   2 );
			remoteHbtPnl.initializeForBind( allSrvList , 
					   						remoteSrvList , 
					   						false ,
					   						EnumHbtLinkshowType.showType_local , 
					   						2 );			
		} 
	}
	
	/**
	 * Public because it is invoked by name from updateHbtPanel; it relies on the lists just
	 * rebuilt there.
	 */
	public void refreshHbtPanel(){
		localHbtPnl.changeSlnServerListForBind( localSrvList );
		remoteHbtPnl.changeSlnServerListForBind( remoteSrvList );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		Object source = e.getSource();
		if( source == btnCancel )
			dispose();
		else if( source == btnOK )
			doSave();
	}

	/**
	 * Heartbeats are committed before any change check, so path edits take effect even when name
	 * and bound list are unchanged. The error numbers are read right after each async call, which
	 * relies on the named method having filled execParam by then.
	 */
	private void doSave() {
		if( !checkDataValid() ){
			return;
		}
		
		ExecuteParam execParam = new ExecuteParam();
		RoseTools.executeAsyncMethod( this , 
									  this , 
									  "commitHeartbeat" , 
									  execParam );
		// A heartbeat commit failure returns with no message here and leaves the dialog open.
		if( 0 != execParam.errNo ){
			return;
		}
		
		if( checkDataUpdated() ){       // 如果有变化则设置内核对象
			
			// 构建新数据
			buildNewData();
			
			// 判断全局绑定涉及的服务器是否继续的状态
			List<IOServer> ioSrvList = new ArrayList<IOServer>( localSrvList );
			ioSrvList.addAll( remoteSrvList );
			if( null != removedSrvList && !removedSrvList.isEmpty() ){
				ioSrvList.addAll( removedSrvList );
			}
			
			IOServer unusualSrv = mgr.checkServerStateValid( ioSrvList );
			if( null != unusualSrv ){
				// The message is the server's flag followed by the localized "not logged in or
				// offline" text.
				String msg = mgr.getServerFlag( unusualSrv );
				msg += GuiLanguageTools.getResource( "NOT_LOGGED_IN_OR_OFFLINE" );
				
				Dlg.showErrMsg( this ,  msg , 0 );
				return;
			}
			
			// 设置全局绑定
			RoseTools.executeAsyncMethod( this ,  
										  this , 
										  "setGlobalBind" , 
										  execParam );
			// Holds the first nonzero error from setGlobalBind, which can come from the local,
			// remote or delete step.
			if( 0 != execParam.errNo ){
				Dlg.showErrMsg( this, execParam.errMsg, execParam.errNo );
				return;
			}			
		}
		
		// Reached when nothing changed or every set call succeeded.
		dispose();		
	}

	/**
	 * Checks run in order name, entry count, distinct groups, heartbeat paths; the first failure
	 * shows its message and returns false.
	 */
	private boolean checkDataValid() {
		if( RoseString.isNull( tfName.getText().trim() ) ){
			Dlg.showErrMsg( this , 
						    GuiLanguageTools.getResource( "MSG_NAME_IS_NULL" ) , 
						    0 );
			return false;
		}
		
		// 如果个数小于2则不能是全局绑定
		List<BindInfo> bindInfoList = contentPnl.getBindListData();
		// For example a single bound entry gives size 1, which is below 2 and is rejected.
		if( bindInfoList.size() < 2 ){
			String msg = GuiLanguageTools.getResource( "LIMIT_GLOBAL_COUNT_FOR_BIND" );
			Dlg.showErrMsg( this , msg , 0 );
			return false;
		}
		
		// 不能把相同分组的全局放入一个绑定中
		int size = bindInfoList.size();
		StructResGlobal.RemoteGroupInfo grp = null;
		// Compares every pair once; with 3 entries that is (0,1), (0,2), (1,2). grp is overwritten
		// by each call, so it is non-null only when a pair shares a group, and both breaks then
		// leave it holding that first shared group.
		for( int i = 0; i < size; i++ ){
			for( int j = i+1; j < size; j++ ){
				grp = bindInfoList.get( i ).querySameGroup( bindInfoList.get( j ) );
				if( null != grp ){
					break;
				}
			}
			
			if( null != grp ){
				break;
			}
		}
		if( null != grp ){
			String msg = GuiLanguageTools.getResource( "NOT_BIND_GLOBAL_IN_SAME_GROUP" );
			
			msg += " " + BindInfo.formateString( grp );
			
			Dlg.showErrMsg( this , msg , 0 );
			return false;			
		}
		
		return checkHbtValid();
	}
	
	private boolean checkHbtValid() {
		// Both sides need at least one heartbeat path.
		if( (!localHbtPnl.isExsitHbt()) || !remoteHbtPnl.isExsitHbt() ){
			Dlg.showErrMsg( this , 
						    GuiLanguageTools.getResource( "TXT_NO_HBT_PATH" ) , 
						    0 );
			return false;
		}
		
		return true;
	}
	
	/**
	 * The name is compared after trimming, the list by size and then by GUID at each position, so
	 * a pure reorder counts as a change: old [A,B] against new [B,A] fails at index 0 and returns
	 * true.
	 */
	private boolean checkDataUpdated (){
		if( !RoseString.isEqual( oldDataModel.bindName , tfName.getText().trim() ) ){
			return true;
		}
		
		List<BindInfo> newList = contentPnl.getBindListData();
		int size = newList.size();
		
		if( oldDataModel.bindList.size() != size ){
			return true;
		}
		
		for( int index = 0 ; index < size; index++ ){
			
			if( !oldDataModel.bindList.get( index ).isEqual( newList.get( index ).globalGuid ) ){
				return true;
			}
		}
		
		return false;
	}

	/**
	 * Public and invoked by name from doSave; the remote panel is committed only if the local
	 * commit returned 0, so errNo holds the first nonzero result.
	 */
	public void commitHeartbeat( ExecuteParam execParam ){
		execParam.errNo = localHbtPnl.commit();
		if( 0 == execParam.errNo ){
			execParam.errNo = remoteHbtPnl.commit();
		}
	}
	
	/**
	 * One execParam is reused for each call, with bindUnit and ioSrvList swapped in each time; a
	 * nonzero errNo stops the remaining steps.
	 */
	public void setGlobalBind( ExecuteParam execParam ){
		execParam.bindUnit = localBindUnit;
		execParam.ioSrvList = localSrvList;
		
		mgr.setGlobalBind( execParam );
		if( 0 != execParam.errNo ){
			return;
		}
		
		execParam.bindUnit = remoteBindUnit;
		execParam.ioSrvList = remoteSrvList;
		mgr.setGlobalBind( execParam );
		if( 0 != execParam.errNo ){
			return;
		}
		
		// 删除不再使用的服务器原绑定
		if( null != removedSrvList && !removedSrvList.isEmpty() ){
			// The delete unit is derived from localBindUnit and goes only to removed servers; its
			// errNo is left in execParam for doSave to report.
			StructGlobalBindUnit delUnit = localBindUnit.buildDelInstance();
			execParam.bindUnit = delUnit;
			execParam.ioSrvList = removedSrvList;
			mgr.setGlobalBind( execParam );
		}
	}

	/**
	 * The structs must exist before buildGlobalBindList sets their lists; the server lists used by
	 * the filter were built at the last bound-list change.
	 */
	private void buildNewData() {
		localBindUnit = buildNewStruct();
		remoteBindUnit = buildNewStruct();
		
		buildGlobalBindList();
		
		filterOldGlobalBindedServerList();
	}
	
	/**
	 * Both units get the same guid, modify sign and trimmed name from here, and differ only in the
	 * list set later.
	 */
	private StructGlobalBindUnit buildNewStruct() {
		StructGlobalBindUnit bindUnit = new StructGlobalBindUnit();
		bindUnit.setGuid( oldDataModel.guid );
		bindUnit.setModifySign( oldDataModel.modSign );
		bindUnit.setName( tfName.getText().trim() );
		
		return bindUnit;
	}
	
	/**
	 * Each entry adds a StructGlobalBindInfo to the local list if it has a local group and to the
	 * remote list if it has a remote group, keeping bound-list order; an entry with neither adds
	 * nothing.
	 */
	private void buildGlobalBindList() {
		List<StructGlobalBindInfo> localList = new ArrayList<StructGlobalBindInfo>();
		List<StructGlobalBindInfo> remoteList = new ArrayList<StructGlobalBindInfo>();
		
		StructRsbGUID guid = null;
		StructResGlobal.RemoteGroupInfo grpInfo = null;
		for( BindInfo info : contentPnl.getBindListData() ){
			guid = info.getGuid();
			grpInfo = info.getLocalGroup();
			if( null != grpInfo ){
				localList.add( new StructGlobalBindInfo( guid , grpInfo ) );
			}
			grpInfo = info.getRemoteGroup();
			if( null != grpInfo ){
				remoteList.add( new StructGlobalBindInfo( guid , grpInfo ) );
			}
		}
		
		localBindUnit.setList( localList );
		remoteBindUnit.setList( remoteList );
	}
	
	/**
	 * Starts from empty lists each time, so servers from entries moved back to the unbound list
	 * drop out.
	 */
	private void buildLocalAndRemoteServerList() {
		localSrvList = new ArrayList<IOServer>();
		remoteSrvList = new ArrayList<IOServer>();
		
		for( BindInfo info : contentPnl.getBindListData() ){
			StructResGlobal.RemoteGroupInfo grpInfo = info.getLocalGroup();
			if( null != grpInfo ){
				IOServerManager.mergerServerList( localSrvList , grpInfo.getRemoteServerList() );
			}
			grpInfo = info.getRemoteGroup();
			if( null != grpInfo ){
				IOServerManager.mergerServerList( remoteSrvList , grpInfo.getRemoteServerList() );
			}
		}		
	}

	/**
	 * Starts as a copy of the old binding's servers, passed through filterServerList against the
	 * current local and remote lists; the result is the target of the delete unit.
	 */
	private void filterOldGlobalBindedServerList() {
		if( null != oldDataModel.ioSrvList ){
			removedSrvList = new ArrayList<IOServer>( oldDataModel.ioSrvList );
			IOServerManager.filterServerList( removedSrvList , localSrvList );
			IOServerManager.filterServerList( removedSrvList , remoteSrvList );
		}
	}
	
	/**
	 * Every add uses RELATIVE (-1) positions with a width of REMAINDER (0), so name, content
	 * panel, local panel, remote panel and buttons each take their own row.
	 */
	private void installComponents() {
		setLayout( new GridBagLayout() );
		
		add( tfName , new GridBagConstraints( 
				-1 , -1 , // 网格位置 x , y
				0 , 1 , // 网格数量
				0.0 , 0.0 , // x , y 方向填充百分比
				GridBagConstraints.NORTHWEST , 
				GridBagConstraints.NONE , // 填充状态
				new Insets( 10 , 10 , 0 , 0 ) , // 保留边框
				0 , // 组件与边框的间距 x
				0 ) ); // 组件与边框的间距 y
		
		add( contentPnl , new GridBagConstraints( 
				-1 , -1 , // 网格位置 x , y
				0 , 1 , // 网格数量
				0.0 , 0.0 , // x , y 方向填充百分比
				GridBagConstraints.WEST , 
				GridBagConstraints.HORIZONTAL , // 填充状态
				new Insets( 10 , 10 , 0 , 10 ) , // 保留边框
				0 , // 组件与边框的间距 x
				0 ) ); // 组件与边框的间距 y
		
		add( localHbtPnl , new GridBagConstraints( 
				-1 , -1 , // 网格位置 x , y
				0 , 1 , // 网格数量
				0.0 , 0.0 , // x , y 方向填充百分比
				GridBagConstraints.WEST , 
				GridBagConstraints.HORIZONTAL , // 填充状态
				new Insets( 10 , 10 , 0 , 10 ) , // 保留边框
				0 , // 组件与边框的间距 x
				0 ) ); // 组件与边框的间距 y
		
		add( remoteHbtPnl , new GridBagConstraints( 
				-1 , -1 , // 网格位置 x , y
				0 , 1 , // 网格数量
				0.0 , 0.0 , // x , y 方向填充百分比
				GridBagConstraints.WEST , 
				GridBagConstraints.HORIZONTAL , // 填充状态
				new Insets( 10 , 10 , 0 , 10 ) , // 保留边框
				0 , // 组件与边框的间距 x
				0 ) ); // 组件与边框的间距 y
		
		JPanel pnlBottom = new JPanel();
		pnlBottom.setOpaque( false );
		pnlBottom.setLayout( new GridBagLayout() );
		pnlBottom.add( btnOK , new GridBagConstraints( -1 , -1 , // 网格位置 x , y 
				1 , 1 ,  // 网格数量
				0.0 , 0.0 , // x , y 方向填充百分比
				GridBagConstraints.WEST ,
				GridBagConstraints.NONE , // 填充状态
				new Insets( 0 , 0 , 0 , 0 ) , // 保留边框
				0 , // 组件与边框的间距 x
				0 ) ); // 组件与边框的间距 y		
		// A width of 0 ends the button row, and the 1.0 weights give this last cell the spare
		// space so both buttons stay left-aligned.
		pnlBottom.add( btnCancel , new GridBagConstraints( -1 , -1 , // 网格位置 x , y 
				0 , 0 ,  // 网格数量
				1.0 , 1.0 , // x , y 方向填充百分比
				GridBagConstraints.WEST ,
				GridBagConstraints.NONE , // 填充状态
				new Insets( 0 , 10 , 0 , 0 ) , // 保留边框
				0 , // 组件与边框的间距 x
				0 ) ); // 组件与边框的间距 y
		
		add( pnlBottom , new GridBagConstraints( 
				-1 , -1 , // 网格位置 x , y
				0 , 0 , // 网格数量
				0.0 , 0.0 , // x , y 方向填充百分比
				GridBagConstraints.CENTER , 
				GridBagConstraints.NONE , // 填充状态
				new Insets( 10 , 0 , 5 , 0 ) , // 保留边框
				0 , // 组件与边框的间距 x
				0 ) ); // 组件与边框的间距 y	
	}
	
	private void updateComponents() {
		// The four rows are sized by the preferred sizes set below and in the content panel.
		setSize( 800 , 300 );
		setTitle( GuiLanguageTools.getResource( "PRIRATIA" ) );
		
		// name
		tfName.setMaxInputLength( 31 );
		tfName.addLimitChar( '_' );
		tfName.addLimitChar( '-' );
		tfName.addLimitChar( '#' );
		tfName.setIncludeLimit( true );
		tfName.setPreferredSize( new Dimension( 250 , 25 ) );
		
		// button
		btnOK.addActionListener( this );
		btnOK.setPreferredSize( RoseConst.BTN_PRE_SIZE );
		btnOK.setText( GuiLanguageTools.getResource( "BTN_OK" ) );
		
		btnCancel.addActionListener( this );
		btnCancel.setPreferredSize( RoseConst.BTN_PRE_SIZE );
		btnCancel.setText( GuiLanguageTools.getResource( "BTN_CANCEL" ) );
		
		localHbtPnl.setBorder( null );
		localHbtPnl.setPreferredSize( new Dimension( 400 , 150 ) );
		remoteHbtPnl.setBorder( null );
		remoteHbtPnl.setPreferredSize( new Dimension( 400 , 150 ) );
	}
	
///////////////////////////////////////////////////////////////////////////////////////
// 内部类：已绑定与未绑定的列表显示面板
///////////////////////////////////////////////////////////////////////////////////////
	private class ContentPanel extends JPanel implements ListSelectionListener , ActionListener{
		
		private static final long serialVersionUID = 1L;
		
		/**
		 * The string models mirror bindListData and unBindListData index for index; every add,
		 * delete and move updates both at the same position.
		 */
		private DefaultListModel<String> bindListDataModel = new DefaultListModel<String>();
		private JList<String> bindList = new JList<String>( bindListDataModel );
		
		private DefaultListModel<String> unBindListDataModel = new DefaultListModel<String>();
		private JList<String> unBindList = new JList<String>( unBindListDataModel );
		
		private RLUDButton btnLeft = new RLUDButton();
		private RLUDButton btnRight = new RLUDButton();
		private RLUDButton btnUp = new RLUDButton();
		private RLUDButton btnDown = new RLUDButton();
		
		/**
		 * bindListData is a copy of the caller's list, but unBindListData is the caller's list
		 * itself and is changed in place by add and delete.
		 */
		private List<BindInfo> bindListData = null;
		private List<BindInfo> unBindListData = null;
		
		ContentPanel(){
			setLayout( new GridBagLayout() );
			
			installComponents();
			
			updateComponents();
		}
		
		/**
		 * Rows are appended to the models without clearing them first.
		 */
		void initialize( List<BindInfo> bindList , List<BindInfo> unBindList ){
			bindListData = new ArrayList<BindInfo>( bindList );
			for( BindInfo info : bindList ){
				bindListDataModel.addElement( info.getGlobalInfo() );
			}
			
			unBindListData = unBindList;
			for( BindInfo info : unBindList ){
				unBindListDataModel.addElement( info.getGlobalInfo() );
			}
		}
		
		List<BindInfo> getBindListData(){
			return bindListData;
		}

		/**
		 * Adjusting events are ignored so buttons update once per final selection.
		 */
		public void valueChanged( ListSelectionEvent e ) {
			if( e.getValueIsAdjusting() ){
				return;
			}
			
			if( e.getSource() == bindList.getSelectionModel() ){  // 左边已绑定列表，其选择时需要更新右移、上移、下移按钮
				int selIndex = bindList.getSelectedIndex();
				boolean isSelected = -1 != selIndex;
				btnRight.setEnabled( isSelected );
				btnUp.setEnabled( isSelected && (0 != selIndex) );
				// Up is disabled on the first row and down on the last: with 3 entries and row 2
				// selected, down is disabled.
				btnDown.setEnabled( isSelected && (bindListData.size() - 1 != selIndex) );
			}else{             // 右边未绑定列表，其选择时只用更新左移按钮
				btnLeft.setEnabled( unBindList.getSelectedIndex() != -1 );
			}
		}
		
		public void actionPerformed( ActionEvent e ) {
			Object source = e.getSource();
			if( source == btnLeft ){
				add();
			}else if( source == btnRight ){
				delete();
			}else if( source == btnUp ){
				up();
			}else if( source == btnDown ){
				down();
			}
		}
		
		/**
		 * selIndex comes from the unbound selection that enabled btnLeft; the entry is removed
		 * from the model and data list at the same index and appended to the end of the bound
		 * list.
		 */
		private void add(){
			int selIndex = unBindList.getSelectedIndex();
		    unBindListDataModel.removeElementAt( selIndex );
		    BindInfo info = unBindListData.remove( selIndex );
			
		    bindListData.add( info );
			bindListDataModel.addElement( info.getGlobalInfo() );
			
			// A null list selects the async refresh path, so the panels get the rebuilt server
			// lists without full reinitialization.
			updateHbtPanel( null );
		}
		
		/**
		 * The mirror of add: the selected bound entry goes to the end of the unbound list, then
		 * the server lists and panels are refreshed.
		 */
		private void delete(){
			int selIndex = bindList.getSelectedIndex();
			bindListDataModel.removeElementAt( selIndex );
			BindInfo info = bindListData.remove( selIndex );
			
			unBindListData.add( info );
			unBindListDataModel.addElement( info.getGlobalInfo() );
			
			updateHbtPanel( null );
		}  
		
		/**
		 * Only enabled when the selection is not on row 0, so preIndex is never negative; moving
		 * the selection afterward fires valueChanged, which re-evaluates the buttons.
		 */
		private void up(){
			int selIndex = bindList.getSelectedIndex();
			int preIndex = selIndex - 1;
			
			moveListItem( selIndex , preIndex );
			bindList.setSelectedIndex( preIndex );
		}
		
		/**
		 * Only enabled when the selection is not on the last row, so nextIndex stays in range.
		 */
		private void down(){
			int selIndex = bindList.getSelectedIndex();
			int nextIndex = selIndex + 1;
			
			moveListItem( selIndex , nextIndex );
			bindList.setSelectedIndex( nextIndex );
		}
		
		/**
		 * Swaps the display string and the BindInfo in one step so the parallel lists stay
		 * aligned; order matters because checkDataUpdated compares by position.
		 */
		private void moveListItem( int curIndex , int toIndex ){
			String value = bindListDataModel.getElementAt( curIndex );
			bindListDataModel.set( curIndex , bindListDataModel.getElementAt( toIndex ) );
			bindListDataModel.set( toIndex , value );
			
			BindInfo info = bindListData.get( curIndex );
			bindListData.set( curIndex , bindListData.get( toIndex ) );
			bindListData.set( toIndex , info );
		}
		
		/**
		 * Bound list, button column and unbound list sit in one row; the last add's width of 0
		 * ends it.
		 */
		private void installComponents(){	
			add( getJListScrollPane( bindList ) , new GridBagConstraints( 
					-1 , -1 , // 网格位置 x , y
					1 , 1 , // 网格数量
					1.0 , 1.0 , // x , y 方向填充百分比
					GridBagConstraints.WEST , 
					GridBagConstraints.HORIZONTAL , // 填充状态
					new Insets( 0 , 0 , 0 , 0 ) , // 保留边框
					0 , // 组件与边框的间距 x
					0 ) ); // 组件与边框的间距 y
			
			JPanel pnlBtns = new JPanel();
			pnlBtns.setOpaque( false );
			pnlBtns.setLayout( new GridLayout( 4 , 1 , 10 , 10 ) );
			pnlBtns.add( btnLeft );
			pnlBtns.add( btnRight );
			pnlBtns.add( btnUp );
			pnlBtns.add( btnDown );
			
			JPanel pnl = new JPanel();
			pnl.setOpaque( false );
			pnl.setLayout( new GridBagLayout() );
			pnl.add( pnlBtns , new GridBagConstraints( 
					-1 , -1 , // 网格位置 x , y
					0 , 0 , // 网格数量
					1.0 , 1.0 , // x , y 方向填充百分比
					GridBagConstraints.CENTER , 
					GridBagConstraints.NONE , // 填充状态
					new Insets( 0 , 0 , 0 , 0 ) , // 保留边框
					0 , // 组件与边框的间距 x
					0 ) ); // 组件与边框的间距 y
			
			add( pnl , new GridBagConstraints( 
					-1 , -1 , // 网格位置 x , y
					1 , 1 , // 网格数量
					0.0 , 0.0 , // x , y 方向填充百分比
					GridBagConstraints.WEST , 
					GridBagConstraints.NONE , // 填充状态
					new Insets( 0 , 10 , 0 , 0 ) , // 保留边框
					0 , // 组件与边框的间距 x
					0 ) ); // 组件与边框的间距 y
			
			add( getJListScrollPane( unBindList ) , new GridBagConstraints( 
					-1 , -1 , // 网格位置 x , y
					0 , 0 , // 网格数量
					1.0 , 1.0 , // x , y 方向填充百分比
					GridBagConstraints.WEST , 
					GridBagConstraints.HORIZONTAL , // 填充状态
					new Insets( 0 , 10 , 0 , 0 ) , // 保留边框
					0 , // 组件与边框的间距 x
					0 ) ); // 组件与边框的间距 y
		}
		
		/**
		 * Each list gets a fixed preferred size of 350 by 160 inside a scroll pane.
		 */
		private JScrollPane getJListScrollPane( JList<String> list ){
			JScrollPane leftScroll = new JScrollPane();
			leftScroll.getViewport().setOpaque( false );
			leftScroll.setViewportView( list );
			leftScroll.setPreferredSize( new Dimension( 350 , 160 ) );
	
			return leftScroll;
		}
		
		/**
		 * All four buttons start disabled and are enabled only by valueChanged once a row is
		 * selected.
		 */
		private void updateComponents(){
			updateJList( bindList );
			updateJList( unBindList );
			
			updateButton( btnLeft , 2 );
			updateButton( btnRight , 3 );
			updateButton( btnUp , 0 );
			updateButton( btnDown , 1 );
		}
		
		private void updateJList( JList<String> jList ){
			jList.setBackground( Color.WHITE );
			jList.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
			// The panel itself handles selection events for both lists and tells them apart by the
			// event's source.
			jList.getSelectionModel().addListSelectionListener( this );
		}
		
		private void updateButton( RLUDButton btn , int direction ){
			btn.setEnabled( false );
			btn.addActionListener( this );
			btn.setDirection( direction );
			btn.setPreferredSize( RoseConst.BTN_PRE_SIZE );
		}
	}
}
