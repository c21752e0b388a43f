/*
 * A modal dialog that wraps a ResPanelScript for editing one script's path, arguments, run mode
 * and account, with an OK/Cancel row underneath. Callers build it, push values in through
 * initialize and the setters, show it, then read isCancel and the getters once it closes. Every
 * setter and getter forwards to the script panel. OK closes the dialog only after the panel's
 * validateScriptParam passes, and only that path clears isCancel. The panel's timeout controls are
 * always hidden, and its editor is shown only when the product and the caller both allow it.
 */
package rose.res.dialog;

import com.rose.Interface.InterfaceOnlineHelp;
import com.rose.swing.RDialog;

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

import rose.base.InterfaceExtOperate;
import rose.base.ResHost;
import rose.res.panel.ResPanelScript;
import rose.res.resLanguage.ResLanguageTools;
import rose.res.struct.StructAgentConfFile;
import rose.res.struct.StructRsbGUID;
import rose.res.sys.ResConst;
import rose.res.sys.ResProduct;
import rose.res.util.ResComponentFactory;

public class ResDlgScript extends RDialog implements InterfaceOnlineHelp
{
    private static final long serialVersionUID = 1L;

    /**
     * Holds every script field; every setter and getter below reads or writes through this panel.
     */
    ResPanelScript pnlScript = new ResPanelScript();
    JPanel pnlButton = (JPanel) ResComponentFactory.getComponent(JPanel.class);
    JButton btnOk = (JButton) ResComponentFactory.getComponent(JButton.class);
    JButton btnCancel = (JButton) ResComponentFactory.getComponent(JButton.class);

    /**
     * Starts true, so closing by Cancel or by the window frame reads as cancelled; only a
     * validated OK sets it false.
     */
    private boolean isCancel = true;
    private InterfaceExtOperate mExtOperate;
    /**
     * Passed to validateScriptParam when OK is pressed.
     */
    private boolean isForModify = false; 

    public ResDlgScript( Window owner, InterfaceExtOperate extOperate, boolean isForModify, boolean isNeedEditor )
    {
        super( owner );
        
        this.isForModify = isForModify;
        mExtOperate = extOperate;
        setModal( true );
        
        //推荐尺寸
        setPreferredSize( new Dimension( 513, 155 ) );
        // Fixed at 513x155 and not resizable, so the layout below has to fit that size.
        setSize( 513, 155 );
        setResizable( false );
        
        btnOk.setText("OK");
        btnOk.setActionCommand("OK");
        btnOk.setMnemonic( KeyEvent.VK_O );
        btnOk.setMargin( new Insets( 2, 2, 2, 2 ) );
        
        btnOk.setMaximumSize( ResConst.DIM_BUTTON_MAX_SIZE );
        btnOk.setMinimumSize( ResConst.DIM_BUTTON_MIN_SIZE );
        btnOk.setPreferredSize( ResConst.DIM_BUTTON_PRE_SIZE );
        // Pressing Enter anywhere in the dialog fires OK.
        getRootPane().setDefaultButton( btnOk );

        btnCancel.setText("Cancel");
        btnCancel.setActionCommand("Cancel");
        btnCancel.setMnemonic(KeyEvent.VK_C);
        btnCancel.setMargin( new Insets( 2, 2, 2, 2) );
        btnCancel.setMaximumSize( ResConst.DIM_BUTTON_MAX_SIZE );
        btnCancel.setMinimumSize( ResConst.DIM_BUTTON_MIN_SIZE );
        btnCancel.setPreferredSize( ResConst.DIM_BUTTON_PRE_SIZE );
        
        // An empty filler panel in column 0 has weightx 1.0 and takes all spare width, which
        // pushes OK and Cancel to the right edge.
        pnlButton.setLayout( new GridBagLayout() );
        //btnOK, btnCancel面板组件配置
        pnlButton.add( new JPanel(), new GridBagConstraints( 0, 0, 1, 1, 1.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets( 0, 0, 0, 0 ), 0, 0 ) );
        pnlButton.add( btnOk, new GridBagConstraints( 1, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 2, 2, 2, 2 ), 0, 0 ) );
        pnlButton.add( btnCancel, new GridBagConstraints( 2, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 2, 2, 2, 0 ), 0, 0 ) );
        
        pnlScript.setTimeoutVisible( false );
        
        // Both conditions must hold; otherwise the editor keeps whatever visibility the panel sets
        // by default.
        if( ResProduct.isSupportEditorScript() && isNeedEditor )
        {
            pnlScript.setEditorVisible( true );
        }
        
        //添加页面元素
        getContentPane().setLayout( new GridBagLayout() );
        // The script panel takes all spare space in both directions; the button row sits below it
        // and stretches only horizontally.
        getContentPane().add( pnlScript, new GridBagConstraints( 0, 0, 1, 1, 1.0, 1.0
                ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 0, 5, 0, 10 ), 0, 0 ) );
        getContentPane().add( pnlButton, new GridBagConstraints( 0, 2, 1, 1, 1.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets( 0, 5, 4, 10 ), 0, 0 ) );
        
        //嵌入事件监听器
        initEvent();
        
        //组件多语言化
        installMutiLauguage();
    }
    
    /**
     * 组件多语言化
     */
    private void installMutiLauguage()
    {
        // Each row pairs a component with a language key; this runs last in the constructor, after
        // the English button texts are set.
        Object[][] list = new Object[][]
                {
            // 对话框名称
            { this, "DLG_SCRIPT_TITLE" },
            { btnOk, "BTN_OK" },
            { btnCancel, "BTN_CANCEL" }
                };
        
        ResLanguageTools.installMultiLanguage( list );
    }
    
    //监听器汇总
    private void initEvent()
    {
        // One listener serves both buttons and dispatches on the event source.
        SysAction action = new SysAction();
        btnOk.addActionListener( action );
        btnCancel.addActionListener( action );
    }
    
    /**
     * Meant to be read after the modal dialog returns from setVisible.
     */
    public boolean isCancel()
    {
        return isCancel;
    }
    
    public void initialize( ResHost resHost, InterfaceExtOperate extOperate )
    {
        pnlScript.initialize( resHost, extOperate );
    }
    
    /**
     * 设置脚本路径和参数
     * 以便在对话框内操作修改
     * @param script
     */
    public void setScript( String script )
    {
        pnlScript.setScriptPathAndArgs( script );
    }
    
    /**
     * 设置是否后台运行
     * @param b
     */
    public void setBackgroundExec( boolean b )
    {
        pnlScript.setBackExe( b );
    }
    
    /**
     * 设置特定账户用户名
     * @param user
     */
    public void setSpecAccount( String user )
    {
        pnlScript.setSpecAccount( user );
    }
    
    /**
     * 获取脚本路径和参数
     * @return
     */
    public String getScript()
    {
        return pnlScript.getScriptPathAndArgs();
    }
    
    /**
     * 获取前台运行是否选中的状态
     * @return
     */
    public boolean getCbForegroundSelected()
    {
        // Inverts the panel's background flag, so after setBackgroundExec(true) this returns
        // false.
        return !pnlScript.isBackExe();
    }
    
    /**
     * 获取特定账户用户名
     * @return
     */
    public String getSpecAccountUser()
    {
        return pnlScript.getSpecAccountUser();
    }
    
    /**
     * 获取脚本文件信息
     * @return
     */
    public StructAgentConfFile getScriptFile()
    {
        return pnlScript.getScriptFile();
    }
    
    /**
     * 设置资源组ID号
     * @param grpID
     */
    public void setResGroupID( StructRsbGUID grpID )
    {
        pnlScript.setResGroupID( grpID );
    }
    
    /**
     * 设置脚本文件信息
     * @param scriptFile
     */
    public void setScriptFile( StructAgentConfFile scriptFile )
    {
        pnlScript.setScriptFile( scriptFile );
    }
    
    /**
     * 期望参数不可修改
     */
    public void setForReadOnly()
    {
        // With OK disabled, Cancel is the only way to close, so isCancel stays true.
        pnlScript.setAllEnable( false );
        btnOk.setEnabled( false );
    }
    
    /**
     * A failed validation returns early and leaves the dialog open with isCancel still true.
     */
    private void btnOk_actionPerformed( ActionEvent e )
    {
        //参数验证
        if( !pnlScript.validateScriptParam( isForModify ) )
        {
            return;
        }
        // Set before dispose, so a caller returning from the modal show sees false.
        isCancel = false;
        setVisible( false );
        dispose();
    }
    
    private void btnCancel_actionPerformed( ActionEvent e )
    {
        setVisible( false );
        dispose();
    }
    
    class SysAction implements ActionListener
    {
        public void actionPerformed( ActionEvent e )
        {
            Object obj = e.getSource();
            // Matches the source by reference against the two button fields.
            if( obj == btnOk )
                btnOk_actionPerformed( e );
            else if( obj == btnCancel )
                btnCancel_actionPerformed( e );
        }
    }

    @Override
    public String getHelpPageName( Object target )
    {
        // Returns an empty page name for every target.
        return "";
    }

}
