/*
 * Collects a server name or address and a port, resolves the name, and connects to that server to
 * pick the one that will replace the active server. checkValid stores the resolved address in ip,
 * and doWork runs doConnect through RoseTools.executeAsyncMethod. doConnect either reuses a server
 * RoseSys already knows or installs the new one, then records the outcome in workResult.
 * initialize must run before doConnect, because doConnect compares against actSrv and uses
 * clusterId. On success, ioSrv becomes the replace server and is handed to the parent dialog;
 * checkWorkResult logs it in before the wizard moves on.
 */
package wizard.replace;

import Interface.InterfaceKeyEvent;

import com.rose.swing.RTextField2;

import dialog.Dlg;

import extend.comp.RLabel;

import gui.GuiCenter;
import gui.GuiConfig;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

import language.GuiLanguage;
import language.GuiLanguageTools;

import msg.MsgCenter;
import msg.MsgObject;
import msg.MsgOut;

import network.SocketAddr;

import server.IOServer;

import sys.RoseConst;
import sys.RoseSys;

import util.RoseObject;
import util.RoseString;
import util.RoseTools;

public class StepReplaceServer extends StepPanel implements InterfaceKeyEvent
{
	private static final long		serialVersionUID	= 1L;

	/**
	 * Both field sizes are applied as minimum, maximum and preferred size, so the GridBagLayout
	 * keeps each text field at a fixed width.
	 */
	private final Dimension			PORT_TF_SIZE		= new Dimension( 50, 25 );
	private final Dimension			IP_TF_SIZE			= new Dimension( 150, 25 );

	private RLabel					taDes				= new RLabel();

	private JLabel					lbServerIP			= new JLabel();
	private RTextField2				tfServerIP			= new RTextField2();

	private JLabel					lbPort				= new JLabel();
	private RTextField2				tfPort				= new RTextField2();

	/**
	 * Replace server picked by the last successful doConnect; it stays null until then, and
	 * getReplaceServer returns it.
	 */
	private IOServer				ioSrv				= null;
	/**
	 * Active server passed in through initialize; doConnect rejects candidates whose server type
	 * differs from it or that share its group.
	 */
	private IOServer				actSrv				= null;
	/**
	 * Holds the typed text at first; checkValid then overwrites it with the resolved host address,
	 * so doWork and doConnect always see the resolved form.
	 */
	private String					ip					= null;
	private int						clusterId;
	/**
	 * Outcome of doConnect: tag_b is success, tag_i is the error code shown in the dialog, and
	 * tag_o is the message object.
	 */
	private RoseObject					workResult			= null;

	private DlgReplace				parent				= null;

	/**
	 * Create a new instance with an index to identify which step is, to support the next or back operations.
	 * @param stepIndex
	 *            the step index to identify where is for now.
	 */
	public StepReplaceServer( int stepIndex, DlgReplace parent )
	{
		super( stepIndex );

		this.parent = parent;

		updateComponents();
		installComponents();

		loadLanguage();
	}

	/**
	 * Sends message 4097 synchronously to open a connection, and branches on whether the returned
	 * server's host id is already known to RoseSys. Every path sets all three workResult tags on
	 * failure, or tag_b true on success. port is an Integer because doWork passes it through an
	 * Object array to a call made by method name.
	 */
	public void doConnect( String ip, Integer port )
	{
		workResult = new RoseObject();

		// connect remote server
		SocketAddr sockAddr = new SocketAddr( ip, port.intValue() );
		MsgObject msg = new MsgObject( 4097, this, sockAddr );
		MsgOut result = MsgCenter.send_message( msg );

		// success
		if( result.is_successful() )
		{
			IOServer tmpSrv = (IOServer) result.get_object();

			// This local ioSrv shadows the field of the same name, so the field is only changed
			// through this.ioSrv below.
			IOServer ioSrv = RoseSys.getIoServerByHostId( tmpSrv.get_host_id() );
			if( null != ioSrv ) // it's already installed
			{
				// A known server is rejected when its platform type differs from the active
				// server, and otherwise when RoseSys reports both in the same group; tag_i is 0 in
				// both cases.
				if( ioSrv.get_server_type() != actSrv.get_server_type() )
				{
					workResult.tag_b = false;
					workResult.tag_i = 0;
					workResult.tag_o = GuiLanguageTools.getResource( "MSG_TWO_SERVER_NOT_IN_SAME_PLATFORM" );
				}
				else if( RoseSys.isInSameGroup( ioSrv, actSrv ) )
				{
					workResult.tag_b = false;
					workResult.tag_i = 0;
					workResult.tag_o = GuiLanguage.msgbox_two_server_is_smae_group;
				}
				else
				{
					// release the useless server
					tmpSrv.destroy();

					// The freshly connected tmpSrv was destroyed just above and the already
					// registered instance is kept, so only one object represents that host.
					this.ioSrv = ioSrv;
					workResult.tag_b = true;
				}
			}
			else // new server add to this system
			{
				// install new server into all servers
				msg = new MsgObject( 4098, this );
				// Message 4098 carries the new server in tag_o and the cluster id from initialize
				// in tag_i.
				msg.tag_o = tmpSrv;
				msg.tag_i = clusterId;
				result = MsgCenter.send_message( msg );
				if( !result.is_successful() )
				{
					workResult.tag_b = false;
					workResult.tag_i = result.get_result();
					workResult.tag_o = GuiLanguage.msgbox_install_server_failed;

					// An install failure is also written to the error log, together with the
					// result code and the server name.
					GuiCenter.addErrorLog( true, 49, result.get_result(), tmpSrv.getServerName(), null );
				}
				else
				{
					// Only a server of the active server's platform is kept in the config and
					// becomes the value getReplaceServer returns.
					if( tmpSrv.get_server_type() != actSrv.get_server_type() )
					{
						workResult.tag_b = false;
						workResult.tag_i = 0;
						workResult.tag_o = GuiLanguageTools.getResource( "MSG_TWO_SERVER_NOT_IN_SAME_PLATFORM" );
					}
					else
					{
						this.ioSrv = tmpSrv;

						// The server is inserted into GuiConfig and committed straight away,
						// before the wizard finishes.
						saveSrvConfig( tmpSrv );

						workResult.tag_b = true;

						if( RoseConst.isReplicator )
						{
							// In replicator mode the server is marked with create source 1, and
							// 4118 is posted, not sent, so this method does not wait for its
							// handling.
							tmpSrv.setCreateSrc( 1 );

							msg = new MsgObject( 4118, this );
							msg.tag_o = tmpSrv;
							MsgCenter.post_message( msg );
						}
					}
				}
			}
		}
		else // failure of receive data
		{
			// When the connection fails, code 505 becomes the too-busy message with tag_i reset to
			// 0. Any other code, for example 3, keeps its value in tag_i and shows the
			// server-does-not-exist message.
			int ret = result.get_result( );
			
			RoseObject msgObj;
			// 505: the server is too busy
			if ( ret == 505 )
			{
				ret = 0;
				msgObj = GuiLanguage.msgbox_server_too_busy;
			}
			else
				msgObj = GuiLanguage.msgbox_server_no_exist;

			workResult.tag_b = false;
			workResult.tag_i = ret;
			workResult.tag_o = msgObj;
		}
	}

	private void saveSrvConfig( IOServer ioSrv )
	{
		GuiConfig.insertServer( ioSrv );
		GuiConfig.commit();
	}

	/**
	 * param.tag_i is stored as the cluster id and param.tag_o must be an IOServer, the active
	 * server; the method always returns true.
	 */
	public boolean initialize( RoseObject param )
	{
		this.clusterId = param.tag_i;
		this.actSrv = (IOServer) param.tag_o;

		setInitialized( true );

		return true;
	}

	public IOServer getReplaceServer()
	{
		return ioSrv;
	}

	/**
	 * gridwidth 0 is REMAINDER, so the description takes a full row and each label and field pair
	 * forms its own row. The port label's weighty of 1 takes up the spare height, which keeps the
	 * rows at the top.
	 */
	private void installComponents()
	{
		/******************************************** tip panel ********************************************/
		add( taDes, new GridBagConstraints( GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 0, 1, 1, 0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets( 0, 0, 0, 0 ), 0, 0 ) );

		// server ip
		add( lbServerIP, new GridBagConstraints( GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 10, 0, 0, 0 ), 0, 0 ) );
		add( tfServerIP, new GridBagConstraints( GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 0, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 10, 5, 0, 0 ), 0, 0 ) );

		// port
		add( lbPort, new GridBagConstraints( GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 0, 1,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets( 10, 0, 0, 0 ), 0, 0 ) );
		add( tfPort, new GridBagConstraints( GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 0, 1, 1, 0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets( 10, 5, 0, 0 ), 0, 0 ) );
	}

	private void updateComponents()
	{
		tfPort.setDigtalInput();
		tfPort.setMaximumSize( PORT_TF_SIZE );
		tfPort.setMinimumSize( PORT_TF_SIZE );
		tfPort.setPreferredSize( PORT_TF_SIZE );
		// The port field accepts only digits from 1025 to 65535; 7330 is also the port doWork
		// falls back to when the field is empty.
		tfPort.setInputRange( 1025, 65535, 7330 );

		tfServerIP.setMaximumSize( IP_TF_SIZE );
		tfServerIP.setMinimumSize( IP_TF_SIZE );
		tfServerIP.setPreferredSize( IP_TF_SIZE );

		tfServerIP.requestFocusInWindow();
	}

	protected void loadLanguage()
	{
		// Each row pairs a component with the resource key whose text installMultiLanguage puts on
		// it.
		Object[][] list = { { taDes, "TXT_DES_REPLACE_ADD_SERVER" },
				{ lbServerIP, "LB_REPLACE_SERVER" }, { lbPort, "LB_REPLACE_PORT" } };
		GuiLanguageTools.installMultiLanguage( list );
	}

	public String getStepName()
	{
		return GuiLanguageTools.getResource( "STR_REPLACE_SERVER" );
	}

	/**
	 * An empty name shows an error and returns focus to the field; otherwise the result depends on
	 * whether the name resolves.
	 */
	public boolean checkValid()
	{
		ip = tfServerIP.getText();
		if( RoseString.isNull( ip ) )
		{
			Dlg.showMessage( this, GuiLanguage.msgbox_server_name_or_ip_can_not_be_emtpy, 0,
					GuiLanguage.msgbox_title_error.toString(), JOptionPane.OK_OPTION );
			tfServerIP.requestFocusInWindow();
			return false;
		}

		return checkIpValid();
	}

	/**
	 * Returns early without changing the work state when the resolved ip already belongs to the
	 * current ioSrv. The port is parsed from the field, with 7330 used when it is empty. doConnect
	 * is called by name, and workResult is read straight after executeAsyncMethod returns, so
	 * doConnect must have filled it by then. On failure the stored message and code are shown; on
	 * success the server is passed to the parent.
	 */
	public void doWork()
	{
		// check if it's available
		if( RoseSys.isIpBelongToServer( ip, ioSrv ) )
			return;

		// call parent to refresh data
		parent.clearData();

		// get port
		int port = RoseString.isNull( tfPort.getText() ) ? 7330 : Integer
				.parseInt( tfPort.getText() );

		// connect remote server to get information of remote
		Object[] params = { ip, port };
		RoseTools.executeAsyncMethod( parent, this, "doConnect", params );

		// computer result
		setWorkSuccessfully( workResult.tag_b );

		// work failed
		if( !workResult.tag_b )
		{
			Dlg.showMessage( this, workResult.tag_o, workResult.tag_i, GuiLanguage.msgbox_title_error,
					JOptionPane.OK_OPTION );

			return;
		}

		parent.setReplaceSrv( ioSrv );
	}

	public void clearData()
	{
	}

	/**
	 * A chosen server that is not logged on has to pass RoseSys.doLogin first; a failed login
	 * returns false before the base check runs.
	 */
	public boolean checkWorkResult()
	{
		// auto login
		if( null != ioSrv )
		{
			if( !ioSrv.get_logon_model().is_logon() && !RoseSys.doLogin( parent, ioSrv ) )
				return false;
		}

		return super.checkWorkResult();
	}

	/**
	 * Enter in either text field first runs checkValid, which resolves ip. If the address already
	 * belongs to ioSrv, the step is marked successful without reconnecting; otherwise the state is
	 * reset and doWork reconnects. The parent advances only when checkWorkResult passes.
	 */
	public void responeKeyboardEvent( int keyID, int keyCode, char keyChar, Object source )
	{
		if( keyCode == KeyEvent.VK_ENTER && source instanceof RTextField2 && checkValid() )
		{
			// check if it's available
			if( !RoseSys.isIpBelongToServer( ip, ioSrv ) )
			{
				// call parent to refresh data
				parent.clearData();

				// connect remote server to get information of remote
				setWorkSuccessfully( false );
				doWork();
			}
			else
			{
				setWorkSuccessfully( true );
			}

			if( checkWorkResult() )
				parent.doNext();
		}
	}

	/**
	 * InetAddress.getByName looks up a host name, or parses an address literal, and the textual
	 * address replaces ip. If lookup fails, the user hears a beep and sees an error dialog, and
	 * the field text is selected for retyping.
	 */
	private boolean checkIpValid()
	{
		try
		{
			ip = InetAddress.getByName( ip ).getHostAddress();
			return true;
		}
		catch( UnknownHostException e )
		{
			Toolkit.getDefaultToolkit().beep();
			Dlg.showMessage( this, GuiLanguage.msgbox_resolve_name_fail, 0, GuiLanguage.msgbox_title_error.toString(),
					JOptionPane.OK_OPTION );
			tfServerIP.requestFocusInWindow();
			tfServerIP.selectAll();
			return false;
		}
	}
}
