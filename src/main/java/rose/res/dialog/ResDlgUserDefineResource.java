/*
 * A modal, tabbed dialog that adds a user-defined resource or modifies an existing one. Its four
 * tabs each hold one panel: template, parameters, dependencies and script. Callers construct it,
 * call initialize or initAsync with a host and group, call initializeResource when editing, and
 * then show it. OK validates the template, script and dependency panels in that order, builds a
 * new StructResBase from all four panels, and either closes at once when a modification changed
 * nothing or runs doResourceAsync through the ext-operate object. The dialog closes only when
 * doResourceAsync reports success in its ResObject.
 */
package rose.res.dialog;

import com.rose.Interface.InterfaceOnlineHelp;
import com.rose.swing.RDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import rose.base.InterfaceExtOperate;
import rose.base.ResHost;
import rose.res.interfaces.InterfaceTemplate;
import rose.res.panel.ResPanelResourceDepend;
import rose.res.panel.ResPanelResourceParam;
import rose.res.panel.ResPanelResourceScript;
import rose.res.panel.ResPanelTemplate;
import rose.res.resLanguage.ResLanguage;
import rose.res.resLanguage.ResLanguageTools;
import rose.res.struct.StructAgentConfFile;
import rose.res.struct.StructResBase;
import rose.res.struct.StructResBaseInfoList;
import rose.res.struct.StructResSysCmd;
import rose.res.struct.StructResUserDefData;
import rose.res.struct.StructRsbGUID;
import rose.res.sys.ResConst;
import rose.res.sys.ResOperate;
import rose.res.sys.ResSys;
import rose.res.util.ResComponentFactory;
import rose.res.util.ResObject;
import rose.res.util.ResString;

public class ResDlgUserDefineResource extends RDialog implements InterfaceOnlineHelp, InterfaceTemplate
{
    private static final long serialVersionUID = 1L;
    BorderLayout borderLayout = new BorderLayout();
    GridBagLayout gridBagLayout = new GridBagLayout();
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    GridBagLayout gridBagLayout2 = new GridBagLayout();
    GridBagLayout gridBagLayout3 = new GridBagLayout();
    GridBagLayout gridBagLayout4 = new GridBagLayout();
    JTabbedPane tpnlMain = (JTabbedPane) ResComponentFactory.getComponent( JTabbedPane.class );
    JPanel pnlBtn = (JPanel) ResComponentFactory.getComponent( JPanel.class );
    JButton btnCancel = (JButton) ResComponentFactory.getComponent( JButton.class );
    JButton btnOk = (JButton) ResComponentFactory.getComponent( JButton.class );
    JPanel pnlApp = (JPanel) ResComponentFactory.getComponent( JPanel.class );
    JPanel pnlEast = (JPanel) ResComponentFactory.getComponent( JPanel.class );
    JPanel pnlWest = (JPanel) ResComponentFactory.getComponent( JPanel.class );
    JPanel pnlResource = (JPanel) ResComponentFactory.getComponent( JPanel.class );
    JPanel pnlResourceParam = (JPanel) ResComponentFactory.getComponent( JPanel.class );
    JPanel pnlResourceDepend = (JPanel) ResComponentFactory.getComponent( JPanel.class );
    JPanel pnlScript = (JPanel) ResComponentFactory.getComponent( JPanel.class );
    JPanel pnlScriptApp = (JPanel) ResComponentFactory.getComponent( JPanel.class );

    private String mInitResName = null;
    /**
     * Starts at 16 and is replaced by the constructor argument and then by the host's OS type in
     * initialize; getHelpPageName reads it.
     */
    private int osType = 16;
    /**
     * Created in jbInit, not at field declaration, because its constructor needs this dialog and
     * isModify, which the constructor sets first.
     */
    private ResPanelTemplate pnlUserDefineResource;
    private ResPanelResourceParam pnlUserDefineResParam = null;
    ResPanelResourceDepend pnlResDepend = new ResPanelResourceDepend();
    private ResPanelResourceScript pnlResourceScript = new ResPanelResourceScript();

    private ResHost mResHost = null;
    private StructRsbGUID mGroupID = null;
    /**
     * Chooses between the modify and add paths in btnOk_actionPerformed and doResourceAsync;
     * initializeResource forces it to true.
     */
    private boolean isModify = false;
    /**
     * The resource being edited, set by initializeResource; it supplies the id, the group GUID and
     * the baseline for the no-change check.
     */
    private StructResBase mResource = null;
    /**
     * Built fresh on each OK press and read by doResourceAsync.
     */
    private StructResBase mModifyResource = null;
    private InterfaceExtOperate mExtOperate;

    public ResDlgUserDefineResource( Window window, InterfaceExtOperate extOperate, String resName, int osType,
            boolean bModify )
    {
        super( window );
        mExtOperate = extOperate;
        mInitResName = resName;
        // These fields must be set before putComponents, since jbInit hands mExtOperate and
        // isModify to the panels it creates.
        isModify = bModify;
        this.osType = osType; 
        putComponents();
    }

    private void putComponents()
    {
        // Components must exist and already be added to the tabbed pane before installMutiLauguage
        // maps tab titles by position.
        jbInit();
        // 功能：控件名称多语言化
        installMutiLauguage();    
        
        SymAction symAction = new SymAction();
        // 点击确定
        btnOk.addActionListener( symAction );
        // 点击取消
        btnCancel.addActionListener( symAction );
        btnCancel.setMaximumSize( ResConst.DIM_BUTTON_MAX_SIZE );
        btnCancel.setMinimumSize( ResConst.DIM_BUTTON_MIN_SIZE );
        btnCancel.setPreferredSize( ResConst.DIM_BUTTON_PRE_SIZE );
        btnOk.setMaximumSize( ResConst.DIM_BUTTON_MAX_SIZE );
        btnOk.setMinimumSize( ResConst.DIM_BUTTON_MIN_SIZE );
        btnOk.setPreferredSize( ResConst.DIM_BUTTON_PRE_SIZE );
        getRootPane().setDefaultButton( btnOk );
    }

    private void jbInit()
    {
        // 不可改变大小
        setResizable(false);
        setModal( true );
        // Height is always 560 and width depends on language and platform: 513 for Chinese, 560 on
        // Windows otherwise, and 570 elsewhere.
        if( ResLanguageTools.getLanguage() != ResLanguageTools.LANG_CHINESE )
        {
            if( ResSys.isWindows() )
            {
                setPreferredSize( new Dimension( 560, 560 ) );
                setSize( 560, 560 );
            }
            else
            {
                setPreferredSize( new Dimension( 570, 560 ) );
                setSize( 570, 560 );
            }
        }
        else
        {
            setPreferredSize( new Dimension( 513, 560 ) );
            setSize( 513, 560 );
        }

        pnlUserDefineResParam = new ResPanelResourceParam( mExtOperate, true );

        // Receives this dialog, which implements InterfaceTemplate; templateChange at the end
        // forwards template changes to the parameter panel.
        pnlUserDefineResource = new ResPanelTemplate( this, mExtOperate, isModify ,false);

        btnOk.setText( "OK" );
        btnOk.setActionCommand( "OK" );
        btnOk.setMnemonic( KeyEvent.VK_O );

        btnCancel.setText( "Cancel" );
        btnCancel.setActionCommand( "Cancel" );
        btnCancel.setMnemonic( KeyEvent.VK_C );

        this.setLayout( borderLayout );
        
        this.add( tpnlMain, BorderLayout.CENTER );
        this.add( pnlBtn, BorderLayout.SOUTH );
        this.add( pnlEast, BorderLayout.EAST );
        this.add( pnlWest, BorderLayout.WEST );
        
        // Tab order fixes the indices 0 to 3 that btnOk_actionPerformed selects on a validation
        // failure, and the order of tpList's title keys.
        tpnlMain.add( pnlResource, "User-defined Resource" );
        tpnlMain.add( pnlResourceParam, "Resource parameter" );
        tpnlMain.add( pnlResourceDepend, "Resource depend" );
        tpnlMain.add( pnlScript, "Script" );

        pnlResource.setLayout( gridBagLayout1 );
        pnlResource.add( pnlUserDefineResource, new GridBagConstraints( 0, 0, 1, 1, 1.0
                , 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 5, 5, 5, 5 ), 0, 0 ) );

        pnlResourceParam.setLayout( gridBagLayout2 );
        // The parameter, dependency and script panels get weighty 0.0, with a filler below each at
        // weighty 1.0, so they keep their natural height at the top of their tab.
        pnlResourceParam.add( pnlUserDefineResParam, new GridBagConstraints( 0, 0, 1, 1, 1.0
                , 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 5, 5, 5, 5 ), 0, 0 ) );
        pnlResourceParam.add( new JPanel(), new GridBagConstraints( 0, 1, 1, 1, 1.0
                , 1.0, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets( 5, 5, 5, 5 ), 0, 0 ) );

        pnlResourceDepend.setLayout( gridBagLayout4 );
        pnlResourceDepend.add( pnlResDepend, new GridBagConstraints( 0, 0, 1, 1, 1.0
                , 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 5, 5, 5, 5 ), 0, 0 ) );
        pnlResourceDepend.add( new JPanel(), new GridBagConstraints( 0, 1, 1, 1, 1.0
                , 1.0, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets( 5, 5, 5, 5 ), 0, 0 ) );

        pnlScript.setLayout( gridBagLayout3 );
        pnlScript.add( pnlResourceScript, new GridBagConstraints( 0, 0, 1, 1, 1.0
                , 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 5, 5, 5, 5 ), 0, 0 ) );
        pnlScript.add( pnlScriptApp, new GridBagConstraints( 0, 1, 1, 1, 1.0
                , 1.0, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets( 5, 5, 5, 5 ), 0, 0 ) );

        pnlBtn.setLayout( gridBagLayout );
        // pnlApp is a spacer with weightx 1.0 and a 195-pixel left inset, which pushes OK and
        // Cancel to the right.
        pnlBtn.add( pnlApp, new GridBagConstraints( 0, 0, 1, 1, 1.0, 1.0
                , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 5, 195, 5, 0 ), 0, 0 ) );
        
        pnlBtn.add( btnOk, new GridBagConstraints( 1, 0, 1, 1, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 5, 0, 5, 5 ), 0, 0 ) );
        pnlBtn.add( btnCancel, new GridBagConstraints( 2, 0, 1, 1, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 5, 0, 5, 10 ), 0, 0 ) );
    }

    /**
     * 功能：多语言化
     */
    private void installMutiLauguage()
    {
        Object[][] list = new Object[][]
                {
            // 添加用户自定义资源对话框
            { this, "DLG_USER_DEFINED_RESOURCE_TITLE" },
            { btnOk, "BTN_OK" },
            { btnCancel, "BTN_CANCEL" },
                };

        ResLanguageTools.installMultiLanguage( list );

        // Keys are positional and must follow the order in which the tabs were added in jbInit.
        Object[] tpList = new Object[]
                {
            "TABBED_PANE_RESOURCE_USER_DEFINE_RES",
            "TABBED_PANE_RESOURCE_PARAM",
            "TB_RESOURCE_DEPEND_RES",
            "TABBED_PANE_RESOURCE_SCRIPT", 
                };

        ResLanguageTools.installTabbedPanelTitleMultiLanguage( tpnlMain, tpList );
    }

    /**
     * Unwraps the host from the ResObject and casts it to ResHost, then runs the normal
     * initialize.
     */
    public void initAsync( ResObject server, StructRsbGUID groupID, String strGroupName,
            StructResBaseInfoList resInfoList )
    {
        initialize( (ResHost) server.host, groupID, strGroupName, resInfoList );
    }

    /**
     * 初始化添加界面
     */
    public void initialize( ResHost resHost, StructRsbGUID guid, String strGroupName,
            StructResBaseInfoList resInfoList )
    {
        mResHost = resHost;
        mGroupID = guid;
        // Overrides the osType passed to the constructor, so help-page selection follows the
        // connected host.
        osType = resHost.getOSType();

        pnlUserDefineResParam.initResDefault( 7 );
        // The template panel gets the initial resource name taken from the constructor.
        pnlUserDefineResource
        .initialize( resHost, mGroupID, strGroupName, mInitResName, -1 );

        // 相关依赖资源
        pnlResDepend.initialize( 7, resInfoList );

        pnlResourceScript.initialize( resHost, mExtOperate );
    }

    /**
     * Depends on mResHost and mGroupID, so initialize must run before initializeResource calls
     * this.
     */
    public boolean isHasMonitorInResGroup()
    {
        if( mExtOperate.isHasServerLogonByMonitor( mResHost, mGroupID ) )
        {
            return true;
        }

        return false;
    }

    /**
     * 由结构体初始化界面
     * 
     * @param resource
     */
    public void initializeResource( StructResBase resource, boolean enModify )
    {
        // Forces the modify path even if the constructor was given bModify false.
        isModify = true;
        mResource = resource;

        pnlUserDefineResource.initResFromStruct( resource, false );
        pnlUserDefineResParam.initResFromStruct( resource );
        pnlResDepend.initResFromStruct( resource );
        pnlResourceScript.initResFromStruct( resource );
        // The monitor check wins: the dialog becomes read-only even when enModify is true, and
        // enModify true otherwise leaves the panels as they are.
        if( isHasMonitorInResGroup() )
        {
            setAllEnable( false );
        }
        else if( !enModify )
        {
            setAllEnable( enModify );
        }
    }

    /**
     * Both calls in this class pass false; disabling also moves the Enter key default to Cancel,
     * because OK is disabled.
     */
    private void setAllEnable( boolean enable )
    {
        pnlUserDefineResource.setAllEnable( enable );
        pnlUserDefineResParam.setAllEnable( enable );
        pnlResDepend.setAllEnable( enable );
        pnlResourceScript.setAllEnable( enable );

        btnOk.setEnabled( enable );

        if( !enable )
        {
            getRootPane().setDefaultButton( btnCancel );
        }
    }

    private void btnOk_actionPerformed( ActionEvent event )
    {
        // Checks run template (tab 0), then script (tab 3), then dependencies (tab 2); the first
        // failure selects its tab and leaves the dialog open.
        if( !pnlUserDefineResource.validateResource( isModify, false, true ) )
        {
            tpnlMain.setSelectedIndex( 0 );
            return;
        }

        if( !pnlResourceScript.validateScriptParam() )
        {
            tpnlMain.setSelectedIndex( 3 );
            return;
        }

        if( !pnlResDepend.validateDependRes( true ) )
        {
            tpnlMain.setSelectedIndex( 2 );
            return;
        }

        // Each panel writes its own part into the fresh struct, so the result reflects the current
        // state of every tab.
        mModifyResource = new StructResBase();
        pnlUserDefineResource.saveResToStruct( mModifyResource );
        pnlUserDefineResParam.saveResToStruct( mModifyResource );
        pnlResDepend.saveResToStruct( mModifyResource );
        pnlResourceScript.saveResToStruct( mModifyResource );

        if( isModify )
        {
            // Copies the original's id and group so that compare only looks at values the user
            // could have changed.
            mModifyResource.setResourceId( mResource.getResourceId() );
            mModifyResource.setResGroupGUID( mResource.getResGroupGUID() );

            // An edit that changed nothing closes the dialog without sending any command.
            if( mModifyResource.compare( mResource ) == true )
            {
                setVisible( false );
                dispose();
                return;
            }
        }
        else
        {
            // A new resource gets id -1 and the group from initialize.
            mModifyResource.setResourceId( -1 );
            mModifyResource.setResGroupGUID( mGroupID );
        }

        // 异步执行
        ResObject result = new ResObject();
        // Starts at -1; doResourceAsync sets 0 only when every command succeeds, and the check
        // below runs once execAsyncMethod returns, so any failure keeps the dialog open.
        result.tag_i = -1;
        mExtOperate.execAsyncMethod( this, this, "doResourceAsync", new Object[]
        { result } );
        if( result.tag_i == 0 )
        {
            setVisible( false );
            dispose();
        }
    }

    /**
     * 资源添加或修改的异步处理方法
     * 
     * @param result
     */
    public void doResourceAsync( ResObject result )
    {
        // Without a host, because initialize was never called, result stays -1 and the dialog
        // stays open.
        if( mResHost == null )
        {
            return;
        }

        ResSys.getServerName( mResHost );
        mModifyResource.getResourceName();
        ResObject out = null;

        // The modify path sends a single command carrying the whole struct; a non-zero tag_i shows
        // the modify-failed message and leaves result at -1.
        if( isModify )
        {
            out = ResSys.executeCommand( mResHost, new StructResSysCmd(
                    19, mModifyResource ) );

            if( out.tag_i != 0 )
            {
                ResComponentFactory.showErrorDialog( ResString.getErrorMessage(
                        ResLanguage.msgbox_modify_resource_failed.toString(), null, out.tag_i, mResHost ) );
                return;
            }
        }
        else
        {
            // The add path reads the user-defined private data to find any script files that must
            // be sent before the resource itself.
            StructResUserDefData userDef = (StructResUserDefData) mModifyResource
                    .getPrivateData();

            // add脚本
            if( 22 == userDef.getScriptType() )
            {
                // Each script file present is sent on its own with the group id set first; a
                // failed upload shows an error and stops before the resource command below.
                if( userDef != null && userDef.getStartScriptFile() != null )
                {
                    StructAgentConfFile startScriptFile = userDef
                            .getStartScriptFile();
                    // The file struct is stamped with the group from initialize before it is sent.
                    startScriptFile.setResGroupID( mGroupID );

                    out = ResSys.executeCommand( mResHost, new StructResSysCmd(
                            56, startScriptFile ) );

                    if( out.tag_i != 0 )
                    {
                        ResComponentFactory.showErrorDialog( ResString.getErrorMessage(
                                ResLanguage.msgbox_create_resource_failed.toString(), null, out.tag_i, mResHost ) );
                        return;
                    }
                }

                // The stop script follows the start script and uses the same command and error
                // handling.
                if( userDef != null && userDef.getStopScriptFile() != null )
                {
                    StructAgentConfFile stopScriptFile = userDef
                            .getStopScriptFile();
                    stopScriptFile.setResGroupID( mGroupID );

                    out = ResSys.executeCommand( mResHost, new StructResSysCmd(
                            56, stopScriptFile ) );

                    if( out.tag_i != 0 )
                    {
                        ResComponentFactory.showErrorDialog( ResString.getErrorMessage(
                                ResLanguage.msgbox_create_resource_failed.toString(), null, out.tag_i, mResHost ) );
                        return;
                    }
                }

                // The agent script is sent last of the three files.
                if( userDef != null && userDef.getAgentScriptFile() != null )
                {
                    StructAgentConfFile agentScriptFile = userDef
                            .getAgentScriptFile();
                    agentScriptFile.setResGroupID( mGroupID );

                    out = ResSys.executeCommand( mResHost, new StructResSysCmd(
                            56,
                            agentScriptFile ) );

                    if( out.tag_i != 0 )
                    {
                        ResComponentFactory.showErrorDialog( ResString.getErrorMessage(
                                ResLanguage.msgbox_create_resource_failed.toString(), null, out.tag_i, mResHost ) );
                        return;
                    }
                }
            }

            // add资源
            out = ResSys.executeCommand( mResHost, new StructResSysCmd(
                    18, mModifyResource ) );

            // The resource command is sent only after every script upload has succeeded; a failure
            // here shows the create-failed message and leaves result at -1.
            if( out.tag_i != 0 )
            {
                ResComponentFactory.showErrorDialog( ResString.getErrorMessage(
                        ResLanguage.msgbox_create_resource_failed.toString(), null, out.tag_i, mResHost ) );
                return;
            }
        }

        // Reached only when every command sent above returned tag_i 0, which lets
        // btnOk_actionPerformed close the dialog.
        result.tag_i = 0;
    }

    private void btnCancel_actionPerformed( ActionEvent event )
    {
        // Closes without sending anything; nothing built in this dialog is kept.
        setVisible( false );
        dispose();
    }

    class SymAction implements ActionListener
    {
        public void actionPerformed( ActionEvent event )
        {
            Object object = event.getSource();
            // Matches the source by reference against the two button fields.
            if( object == btnOk )
            {
                btnOk_actionPerformed( event );
            }
            else if( object == btnCancel )
            {
                btnCancel_actionPerformed( event );
            }
        }
    }

    public String getHelpPageName( Object target )
    {
        // Without an ext-operate object there is no help page and null is returned; otherwise an
        // osType of 0 selects key "9" and any other value selects "4".
        if( mExtOperate != null )
        {
            if( osType == 0 )
            {
                return ResOperate.getResHelpPage( mExtOperate, "9" );
            }
            else
            {
                return ResOperate.getResHelpPage( mExtOperate, "4" );
            }
        }

        return null;
    }

    @Override
    public void templateChange( int templateIndex )
    {
        // Called with the chosen template index so the parameter tab's defaults follow the
        // template.
        pnlUserDefineResParam.updateDefaultParam( templateIndex );
    }
}
