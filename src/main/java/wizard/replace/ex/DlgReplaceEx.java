/*
 * A wizard dialog that walks through replacing a server: a welcome step (0), choosing the
 * replacement server, an optional license step, heartbeat and data-link setup, and a detail step
 * that runs the replacement. A ReplaceManager holds the shared state. initialize must fill it from
 * the local cluster before the first step is shown, and each step's initPanel and updateData read
 * from it or write to it. getCurrentWizardPath includes or skips the license step depending on the
 * manager. Handlers for four server-state messages are registered in the constructor and
 * unregistered in exitWizard.
 */
package wizard.replace.ex;

import com.rose.Interface.InterfaceOnlineHelp;
import com.rose.wizard.DlgWizardExtend;
import com.rose.wizard.InterfWizardParent;
import com.rose.wizard.WizardStepPanel;

import dialog.Dlg;

import gui.GuiImages;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

import language.GuiLanguage;
import language.GuiLanguageTools;

import msg.MsgCenter;
import msg.MsgClient;
import msg.MsgOut;
import msg.MsgParam;

import server.ClusterHostServer;
import server.IOServer;

import struct.StructHAGroupInfo;

import sys.RoseSys;

import wizard.config.ex.PanelSetLicense;

public class DlgReplaceEx extends DlgWizardExtend implements InterfWizardParent, MsgClient
{
	private static final long	serialVersionUID	= 1L;

	/**
	 * These indexes are the step numbers given to each panel and used in the switch statements; 0
	 * is the welcome panel built by createWizardWelcomeStepPanel.
	 */
	private final int			INDEX_SET_REP_SRV	= 1;
	private final int			INDEX_SET_LIC		= 2;
	private final int			INDEX_SET_HBTCOM	= 3;
	
	private final int			INDEX_DETAIL		= 4;
	private int[]				allWizardPaths		= new int[] { INDEX_SET_REP_SRV, INDEX_SET_LIC, INDEX_SET_HBTCOM,
			INDEX_DETAIL };

	/**
	 * Same path as allWizardPaths but without the license step.
	 */
	private int[]				withOutLicWizardPaths = new int[] { INDEX_SET_REP_SRV, INDEX_SET_HBTCOM, INDEX_DETAIL };

	private PanelWelcome		welcomePnl;
	private PanelSetServer		setSrvPnl			= new PanelSetServer( this, INDEX_SET_REP_SRV );
	private PanelSetLicense		setLicPnl			= new PanelSetLicense( this, INDEX_SET_LIC );
	private PanelSetHbtCom		setHbtComPnl		= new PanelSetHbtCom( this, INDEX_SET_HBTCOM );
	
	private PanelDetail			detailPnl			= new PanelDetail( this, INDEX_DETAIL );

	private ReplaceManager		mgr					= new ReplaceManager();

	/**
	 * Replace server for which the heartbeat step was last built; that step is rebuilt only when
	 * the chosen server changes, so edits survive moving back and forth.
	 */
	private IOServer			lastSelServer;

	public DlgReplaceEx( Window parent )
	{
		super( parent );

		initButtonLanguage();
		initWelcomeAndTitle();
		installAllStepPanels();

		setWizardImage( GuiImages.icon_wizard_main_left, GuiImages.icon_wizard_step_sel,
				GuiImages.icon_wizard_step_sel, GuiImages.icon_wizard_step_not_sel,
				GuiImages.icon_wizard_step_sel );
		
		registerMsg( );

		setNavigationLocation( 10, 10 );
	}

	/**
	 * Copies the active server, its group, the standard servers, jobs and datasets from the
	 * cluster into the manager. It then shows the first step and enables Next only when the
	 * welcome panel's data is valid.
	 */
	public void initialize( ClusterHostServer localCluSrv, IOServer stdSrv, IOServer rmtStdSrv,
			boolean containsGlobalRemote )
	{
		mgr.setActSrv( localCluSrv.getIoServer() );
		mgr.setActSrvGroup( localCluSrv.getHostGroupInfo() );
		mgr.setStdSrv( stdSrv );
		mgr.setRmtStdSrv( rmtStdSrv );
		mgr.setJobList( localCluSrv.getAppServerObjects() );
		mgr.setDsList( localCluSrv.getSourceDatasetList() );
		mgr.setContainsGlobalRemote( containsGlobalRemote );
		showFirstStep();

		btn_next.setEnabled( welcomePnl.checkDataValidity( true ) );
	}
	
	// server state messages that refresh the replace server list
	private void registerMsg( )
	{
		// All four codes are routed by method name to dealServerEvent; unRegisterMsg must list the
		// same codes.
		MsgCenter.msg_handle_register( 4103, this, "dealServerEvent" );
		MsgCenter.msg_handle_register( 4104, this, "dealServerEvent" );
		MsgCenter.msg_handle_register( 5153, this, "dealServerEvent" );
		MsgCenter.msg_handle_register( 5137, this, "dealServerEvent" );
	}
	
	private void unRegisterMsg( )
	{
		MsgCenter.msg_handle_unregister( 4103, this );
		MsgCenter.msg_handle_unregister( 4104, this );
		MsgCenter.msg_handle_unregister( 5153, this );
		MsgCenter.msg_handle_unregister( 5137, this );
	}
	
	/**
	 * Acts only while the server-choice step is current. msgParam.tag_i is the server id; unknown
	 * ids are ignored. A server that passes checkIoSrvValid is added to the combo box, and
	 * otherwise it is removed.
	 */
	public void dealServerEvent( Object owner, MsgParam msgParam, MsgOut result )
	{
		int curIndex = getCurrentStepIndex();
		if( INDEX_SET_REP_SRV == curIndex )
		{
			PanelSetServer setRepSrvPnl = (PanelSetServer)getStepPanel( curIndex );
			
			IOServer ioSrv = RoseSys.getIoServerById( msgParam.tag_i );
			if( null == ioSrv )
				return;
			
			if( RoseSys.checkIoSrvValid( ioSrv ) )
				setRepSrvPnl.addServerToCombobox( ioSrv );
			else
				setRepSrvPnl.removeServerFromCombobox( ioSrv );
		}
	}

	public String getHelpPageName( Object source )
	{
		// Returns null when no panel exists at the current index; otherwise the current panel is
		// asked for its page.
		InterfaceOnlineHelp panel = (InterfaceOnlineHelp) getStepPanel( currentStepIndex );
		if( null == panel)
			return null;

		return panel.getHelpPageName( null );
	}

	public int getDialogWidth()
	{
		return 800;
	}

	public int getDialogHight()
	{
		return 650;
	}
	
	/**
	 * Runs the replacement with the detail panel for progress, and then commits the heartbeat and
	 * data-link settings. Returns 0 only when both return 0. Otherwise the wizard is marked
	 * finished according to the manager and the result is -1; for example, an execute result of 0
	 * followed by an update error of 5 gives -1.
	 */
	@Override
	public int executeCommand( ) 
	{
		int ret = mgr.execute ( detailPnl );
		
		//update datalink data.
		if ( 0 == ret )
		{
			ret = setHbtComPnl.updateData( );
			if ( 0 == ret )
				return ret;
		}
		
		setWizardFinished( mgr.isFinished() );
		return -1;
	}
	
	/**
	 * Lets the manager log out servers that lack a valid license, then drops the message handlers.
	 */
	public void exitWizard( )
	{
		mgr.logoutWithoutValidLicense( );
		unRegisterMsg( );
	}
	
	protected int[] getCurrentWizardPath( WizardStepPanel panel, int operation )
	{
		// Keeping the full path while the license step is current leaves that step on the path
		// even after the manager stops needing a license.
		if ( mgr.isNeedSetLicense() || INDEX_SET_LIC == currentStepIndex )
			return allWizardPaths;
		else
			return withOutLicWizardPaths;
	}
	
	/**
	 * The detail panel gets its parameters from the manager and returns early. The other steps
	 * load data by index and are marked arrived after the switch; ret is always 0.
	 */
	public int initPanel( WizardStepPanel pnl, boolean isNext )
	{
		//initialize detail panel
		if ( detailPnl == pnl )
		{
			detailPnl.initialize( mgr.getDetailPanelParam( ) );
			pnl.setArrived( );
			return 0;
		}

		int ret = 0;

		switch( pnl.getStepIndex() )
		{
			case 0:
				welcomePnl.initData( mgr.getWelcomePageData(), mgr.getWelcomePageTipText() );
				break;
			case INDEX_SET_REP_SRV:
				// Candidates are the online servers minus the manager's exclusion list, shown
				// alongside the active server.
				setSrvPnl.initData( RoseSys.getOnlineServerList( mgr.getExclueServerList() ), mgr.getActSrv() );
				break;
			case INDEX_SET_LIC:
				// The license panel is given a list holding just the chosen replace server.
				List< IOServer > list = new ArrayList< IOServer >();
				list.add( mgr.getRepSrv() );
				setLicPnl.initData( list );
				break;
			case INDEX_SET_HBTCOM:
				if ( lastSelServer != mgr.getRepSrv( ) )
					setHbtComPnl.initData( mgr.getGlobalParam() );
				
				lastSelServer = mgr.getRepSrv( );
				break;
		}

		pnl.setArrived();

		return ret;
	}

	/**
	 * Does nothing when moving back. On Next from the server step, an invalid entry or a server in
	 * the same group returns 32767; otherwise 0.
	 */
	public int updateData( WizardStepPanel pnl, boolean isNext )
	{
		//check user data is legal.
		if ( !isNext )
			return 0;
		
		int ret = 0;
		switch( pnl.getStepIndex() )
		{
			case INDEX_SET_REP_SRV:
				if( setSrvPnl.updateData() )
					ret = dealInSameGroup( setSrvPnl.getServer() );
				else
					ret = 32767;

				break;
			case INDEX_SET_LIC:
				setLicPnl.updateData();
				break;
		}

		return ret;
	}

	private int dealInSameGroup( IOServer ioSrv )
	{
		// A non-null group for the chosen server and the active server's host id counts as both
		// being in one group, and the choice is rejected. The manager's replace server is set only
		// when no such group exists.
		String actSrvHostId = mgr.getActSrv().get_host_id();

		StructHAGroupInfo grp = RoseSys.getGroupInfo( ioSrv, actSrvHostId );
		if( null != grp )
		{
			Dlg.showMessage( this, GuiLanguage.msgbox_two_server_is_smae_group, 0,
					GuiLanguage.msgbox_title_error, JOptionPane.OK_OPTION );

			return 32767;
		}

		mgr.setRepSrv( ioSrv );

		return 0;
	}

	protected WizardStepPanel createWizardWelcomeStepPanel()
	{
		// Kept in welcomePnl so initPanel and initialize can reach the welcome panel.
		welcomePnl = new PanelWelcome( this, 0 );
		return welcomePnl;
	}

	private void initButtonLanguage()
	{
		btn_previous.setText( GuiLanguageTools.getResource( "BTN_PREVIOUS" ) );
		btn_next.setText( GuiLanguageTools.getResource( "BTN_NEXT" ) );
		btn_cancel.setText( GuiLanguageTools.getResource( "BTN_CANCEL" ) );
		btn_finish.setText( GuiLanguageTools.getResource( "BTN_FINSHED" ) );
		setCloseBtnText( GuiLanguageTools.getResource( "BTN_CLOSE" ) );
	}

	private void initWelcomeAndTitle()
	{
		this.setTitle( GuiLanguageTools.getResource( "LB_PANEL_WIZARD_FIRST_TITLE" ) );
		setWizardWelcomeDes( GuiLanguage.wizard_navigation_welcom.tag_s, GuiLanguageTools
				.getResource( "EP_TIP_PANEL_WIZARD_FIRST" ), null );
	}

	/**
	 * Panels are added in step order after the welcome panel.
	 */
	private void installAllStepPanels()
	{
		PanelAdd( setSrvPnl );
		PanelAdd( setLicPnl );
		PanelAdd( setHbtComPnl ); 
		PanelAdd( detailPnl );
	}
}
