/*
 * A wizard step that builds one network topology panel per group in ReplaceManager.GlobalParam
 * and, when the parameter contains a remote part, one more panel covering the servers of every
 * group. Each topology panel is tracked in srvNetPaneList. checkDataValidity checks that each
 * panel has a heartbeat path and, optionally, a data link. updateData commits the panels in order.
 * initData rebuilds everything, so earlier panels are discarded each time it runs.
 */
package wizard.replace.ex;

import com.rose.Interface.InterfaceOnlineHelp;
import com.rose.wizard.InterfWizardParent;
import com.rose.wizard.WizardStepPanel;

import dialog.Dlg;

import gui.GuiMain;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;

import language.GuiLanguage;
import language.GuiLanguageTools;

import panel.EnumHbtLinkshowType;
import panel.PanelAllSrvsNetTopology_new;

import server.IOServer;

import sys.RoseConst;
import sys.RoseSys;

import util.RoseString;

public class PanelSetHbtCom extends WizardStepPanel implements InterfaceOnlineHelp
{
	private static final long serialVersionUID = 1L;

	private JPanel contentPnl = new JPanel( );
	/**
	 * Lists the topology panels currently shown, in display order; initData clears it along with
	 * contentPnl, so updates and checks see only the latest build.
	 */
	private List<PanelAllSrvsNetTopology_new> srvNetPaneList = new ArrayList<PanelAllSrvsNetTopology_new>( );
	
	public PanelSetHbtCom( InterfWizardParent parent, int step )
	{
		super( parent, step );

		installComponents( );
	}
	
	/**
	 * For example, two groups of 2 and 3 servers give two local panels, each followed by a
	 * separator. When containsRemote is true, a remote panel over all 5 servers follows. Every
	 * panel also gets the full server list from RoseSys, and the method always returns 0.
	 */
	public int initData( ReplaceManager.GlobalParam data )
	{
		contentPnl.removeAll();
		srvNetPaneList.clear();
		List<IOServer> globalSrvList = new ArrayList<IOServer>( );
		List<IOServer> allSrvList = RoseSys.getAllServer( );
		for( ReplaceManager.GroupInfo elem : data.getGrpList() )
		{
			List<IOServer> grpSrvList = elem.getIoSrvList();
			addDataTablePane( elem.getGrpName(), allSrvList, grpSrvList, EnumHbtLinkshowType.showType_local );
			addSeperator( );
			globalSrvList.addAll( grpSrvList );
		}
		
		if( data.containsRemote( ) )
			addDataTablePane( data.getGlobalName(), allSrvList, globalSrvList, EnumHbtLinkshowType.showType_remote );

		return 0;
	}
	
	private void addDataTablePane( String display, List<IOServer> allSrvList, List<IOServer> selSrvList, EnumHbtLinkshowType type )
	{
		JScrollPane sp = new JScrollPane();
		sp.setOpaque( false );
		sp.getViewport().setOpaque( false );
		sp.getViewport().setBackground( Color.WHITE );
		sp.setViewportView( getContentPanel( display, allSrvList, selSrvList, type ) );
		
		// gridx and gridy of -1 mean RELATIVE and gridwidth 0 means REMAINDER, so each scroll pane
		// gets its own row and shares the extra height.
		contentPnl.add( sp, new GridBagConstraints( -1, -1,
				0,
				1,
				1,
				1,
				GridBagConstraints.NORTHWEST, 
				GridBagConstraints.HORIZONTAL,
				new Insets( 0, 0, 0, 0 ), 
				0,
				0 ) );
	}
	
	private void addSeperator( )
	{
		JSeparator sp = new JSeparator( );
		sp.setSize( 100, 2 );
		
		// Zero weights keep the separator row at its natural height between the panes.
		contentPnl.add( sp, new GridBagConstraints( -1, -1,
				0,
				1,
				0,
				0,
				GridBagConstraints.NORTHWEST, 
				GridBagConstraints.HORIZONTAL,
				new Insets( 5, 0, 5, 0 ), 
				0,
				0 ) );
	}
	
	private JPanel getContentPanel( String display, List<IOServer> allSrvList, List<IOServer> selSrvList, EnumHbtLinkshowType type )
	{
		JPanel pnl = new JPanel( );
		pnl.setLayout( new GridBagLayout( ) );
		
		if ( !RoseString.isNull( display ) )
		{
			// The caption is the remote-solution text for the remote panel and the cluster text
			// for group panels; no caption row is added when display is empty.
			String lbTxt = type == EnumHbtLinkshowType.showType_remote ? "REMOTE_DISATER_SOLUTION" : "LB_CLUSTER";
			pnl.add( getDescriblePanel( GuiLanguageTools.getResource( lbTxt ), display ),
					new GridBagConstraints( -1, -1,
							0,
							1,
							0,
							0,
							GridBagConstraints.WEST, 
							GridBagConstraints.NONE,
							new Insets( 5, 5, 0, 0 ), 
							0,
							0 ) );
		}
		
		PanelAllSrvsNetTopology_new content = new PanelAllSrvsNetTopology_new( );
		content.setBorder( null );
		content.setNeedShowReplace( true );
		content.setPreferredSize( new Dimension( 400, 150 ) );
		// The topology panel takes both server lists, with replace display turned on, and is
		// recorded in srvNetPaneList so validation and commit reach it.
		content.initialize( allSrvList, selSrvList, true, type );
		srvNetPaneList.add( content );
		
		pnl.add( content, new GridBagConstraints( -1, -1,
				0,
				0,
				1,
				1,
				GridBagConstraints.WEST, 
				GridBagConstraints.BOTH,
				new Insets( 5, 0, 0, 0 ), 
				0,
				0 ) );
		
		return pnl;
	}
	
	/**
	 * Builds a label followed by a read-only text field showing the group or solution name.
	 */
	private JPanel getDescriblePanel( String lbTxt, String objName )
	{
		JPanel pnl = new JPanel( );
		pnl.setLayout( new GridBagLayout( ) );
		pnl.setOpaque( false );
		
		pnl.add( new JLabel( lbTxt ),
				new GridBagConstraints( 0, 0,
						1,
						1,
						0,
						0,
						GridBagConstraints.NORTHWEST, 
						GridBagConstraints.NONE,
						new Insets( 0, 0, 0, 0 ), 
						0,
						0 ) );
		JTextField tf = new JTextField( objName );
		tf.setSize( 100, 22 );
		tf.setEditable( false );
		pnl.add( tf,
				new GridBagConstraints( 1, 0,
						1,
						1,
						1,
						1,
						GridBagConstraints.NORTHWEST, 
						GridBagConstraints.NONE,
						new Insets( 0, 5, 0, 0 ), 
						0,
						0 ) );
		
		return pnl;
	}

	/**
	 * Commits panels in display order and stops at the first nonzero result, so panels before it
	 * stay committed; with no panels the result is 0.
	 */
	public int updateData( )
	{
		int ret = 0;
		for( PanelAllSrvsNetTopology_new elem : srvNetPaneList )
		{
			ret = elem.commit( );
			if ( 0 != ret )
				break;
		}
		
		return ret;
	}
	
	/**
	 * A panel without a heartbeat path fails the check, with an error dialog only when showTipBox
	 * is true. When job connections are supported, a panel without a data link always asks for
	 * confirmation, whatever showTipBox is, and any answer other than yes fails the check. With no
	 * panels the check passes.
	 */
	public boolean checkDataValidity( boolean showTipBox )
	{
		for( PanelAllSrvsNetTopology_new elem : srvNetPaneList )
		{
			if ( !elem.isExsitHbt() )
			{
				if ( showTipBox )
				{
					Dlg.showMessage( this, GuiLanguageTools.getResource( "TXT_NO_HBT_PATH" ), -1, GuiLanguage.msgbox_title_error, JOptionPane.OK_OPTION );
				}
				
				return false;
			}
			else if ( RoseConst.isSupportJobConnect && !elem.isExsitLink() )
			{
				String msg = GuiLanguageTools.getResource( "TXT_CFM_NO_DATA_LINK" );
				int reply = Dlg.showConfirm( GuiMain.instance(), msg, 0, GuiLanguage.msgbox_title_message, 2, 0 );
				if ( reply != JOptionPane.YES_OPTION )
					return false;
			}
		}
		
		return true;
	}

	public String getHelpPageName( Object source )
	{
		return null;
	}
	
	@Override
	public String getStepName( )
	{
		return GuiLanguageTools.getResource( "TXT_SET_HBT_AND_TCP" );
	}

	@Override
	public String getStepTitle( )
	{
		return GuiLanguageTools.getResource( "TXT_SET_HBT_AND_TCP" );
	}
	
	private void installComponents( )
	{
		// contentPnl is added with no constraint and so fills the BorderLayout center.
		this.setLayout( new BorderLayout( ));

		contentPnl.setLayout( new GridBagLayout( ) );
		contentPnl.setBorder( BorderFactory.createEmptyBorder( 10, 10, 10, 10 ) );
		add( contentPnl );
	}
}
