/*
 * Modal editor for one script file on a host. It loads the text, or a template, through ResSys
 * commands, shows it beside a line-number gutter, and gives back either the edited content or a
 * delete request. The caller constructs the dialog, then calls initialize (directly or through
 * initAsync) before using it; initialize stores the host, path, group ID and operator object that
 * every later step reads. OK and Delete either close at once or, when a resource group ID is set,
 * first run doCommond through the operator's async runner and stay open if it reports a nonzero
 * code. After closing, isCancel and getAgentConfFile tell the caller the outcome.
 */
package rose.res.dialog;

import com.rose.Interface.InterfaceOnlineHelp;
import com.rose.swing.RDialog;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.undo.UndoManager;

import rose.base.InterfaceExtOperate;
import rose.base.ResHost;
import rose.res.resLanguage.ResLanguage;
import rose.res.resLanguage.ResLanguageTools;
import rose.res.struct.StructAgentConfFile;
import rose.res.struct.StructClusterAccount;
import rose.res.struct.StructResSysCmd;
import rose.res.struct.StructRsbGUID;
import rose.res.sys.ResConst;
import rose.res.sys.ResSys;
import rose.res.util.ResComponentFactory;
import rose.res.util.ResObject;
import rose.res.util.ResString;

public class ResDlgEditorScript extends RDialog implements InterfaceOnlineHelp{

	private static final long	serialVersionUID	= 1L;

	/** 最大的文件长度 */
	private static final int MAX_FILE_LEN = 1024*1024;
	
	/** 路径 */
	private JLabel lbPath = (JLabel)ResComponentFactory.getComponent(JLabel.class);
    private JTextField tfPath = (JTextField)ResComponentFactory.getComponent(JTextField.class);
    private JTextPane tfScript = (JTextPane)ResComponentFactory.getComponent(JTextPane.class);
    /**
     * Label used as the line-number gutter; installRowNum fills it with an HTML list of numbers
     * and sizes it to the text height.
     */
    private JLabel tfRowNum= (JLabel)ResComponentFactory.getComponent(JLabel.class);
    private JScrollPane spScript = (JScrollPane)ResComponentFactory.getComponent(JScrollPane.class);
    JPanel pnlExtenParam = (JPanel)ResComponentFactory.getComponent(JPanel.class);
    JPanel pnlSpecUser = (JPanel)ResComponentFactory.getComponent(JPanel.class);
    /**
     * When ticked, getAgentConfFile sets foreground to false.
     */
    JCheckBox cbBackground = (JCheckBox)ResComponentFactory.getComponent(JCheckBox.class);
    /**
     * Toggling it enables or disables cbSpecAccount (listener installed only with extended
     * params); getAgentConfFile reads the account only while this is ticked.
     */
    JCheckBox cbSpecUser = (JCheckBox)ResComponentFactory.getComponent(JCheckBox.class);
    /**
     * Holds ResObject items: a blank first item, one per account, then specRefresh last;
     * setSpecAccount may append an extra item after it.
     */
    JComboBox cbSpecAccount = (JComboBox)ResComponentFactory.getComponent(JComboBox.class);
    
    JPanel pnlButton = (JPanel)ResComponentFactory.getComponent(JPanel.class);
    JButton btnDel = (JButton)ResComponentFactory.getComponent(JButton.class);
    JButton btnSave = (JButton)ResComponentFactory.getComponent(JButton.class);
    JButton btnCancel = (JButton)ResComponentFactory.getComponent(JButton.class);
    /**
     * Collects edits from tfScript's document only after initialize registers it, so the loaded
     * text itself is not an undoable step.
     */
    private UndoManager undoManager = new UndoManager();//Undo
    
    /**
     * Stays true unless OK or Delete completes; Cancel and closing the window leave it true.
     */
    private boolean isCancel = true;
    /**
     * Set only after the delete command succeeds or is not needed, so doCommond cannot rely on it
     * and marks deletion itself from result.tag_b.
     */
    private boolean isDel = false;//Del
    /**
     * True only when initComponent read the real file at mPath; it gates the Delete button and
     * whether Delete sends a command.
     */
    private boolean isFileExist = false;//isFileExist默认没有
    private ResHost mResHost;
    /** 路径 */
    private String mPath;
    /**
     * Must be set by initialize before Ctrl+F or the refresh item is used, and before OK or Delete
     * when a group ID is set, since those paths call it.
     */
    private InterfaceExtOperate mExtOperate;
    /** mResGroupID*/
    private StructRsbGUID mResGroupID;
    /** script*/
    private StructAgentConfFile mScript;
    
    /** 查找Dialog **/
    private ResDlgSearch dlgSearch;
    
    /** 老行数 */
    private int oldRow = -1;
   
    /**当前是否为修改模式
     */
    private boolean m_isModify = false;
    /**
     * False disables OK from the start, and initComponent enables Delete only when this is true.
     */
    private boolean m_isCanModify = true;
    /**当前选中的账号
     */
    private String mLastSelectUser = "";
    /**
     * Sentinel item kept at the end of the account list; selecting it reloads the accounts instead
     * of choosing a user.
     */
    ResObject specRefresh = new ResObject("Refresh",-1);
    /**
     * 强构造函数
     * 
     * @param parent
     * @param isMod
     *            是否在维护功能中调用
     * @param isCanModify :是否可以保存
     * @param isExtendParam : 是否显示扩展属性
     */
    public ResDlgEditorScript(Window parent,boolean isMod ,boolean isCanModify, boolean isExtendParam) {
        super(parent);       
        m_isModify = isMod;
        m_isCanModify = isCanModify;
        
        // Being modal, setVisible(true) blocks the caller until the dialog is hidden, which is
        // when isCancel and getAgentConfFile hold the result.
        setModal(true);
        setPreferredSize(new Dimension(750, 650));
        setSize(750, 650);
        
        //Border
        tfScript.setBorder(BorderFactory.createEmptyBorder());
        //对滚动条设置单位移动大小
        spScript.getVerticalScrollBar().setUnitIncrement(20);
        // The gutter gets a fixed 30-pixel width; its height comes from installRowNum.
        tfRowNum.setBorder(BorderFactory.createEmptyBorder());
        tfRowNum.setPreferredSize(new Dimension(30, 2));
        tfRowNum.setSize(new Dimension(30, 2));
        tfRowNum.setMinimumSize(new Dimension(30, 2));

        //对齐方式:垂直居上
        tfRowNum.setVerticalAlignment(SwingUtilities.TOP);
        tfRowNum.setBackground(Color.LIGHT_GRAY);
        tfRowNum.setVerticalTextPosition(SwingUtilities.TOP);
        
        tfPath.setEditable(false);
        
        // 按钮
        // button1
        btnDel.setText("Delete");
        btnDel.setActionCommand("Delete");
        btnDel.setMnemonic('D');
        btnDel.setMargin(new Insets(2,2,2,2));
        btnDel.setMaximumSize(ResConst.DIM_BUTTON_MAX_SIZE);
        btnDel.setMinimumSize(ResConst.DIM_BUTTON_MIN_SIZE);
        btnDel.setPreferredSize(ResConst.DIM_BUTTON_PRE_SIZE);
        // button2
        btnSave.setText("OK");
        btnSave.setActionCommand("OK");
        btnSave.setMnemonic('S');
        btnSave.setMargin(new Insets(2,2,2,2));
        btnSave.setMaximumSize(ResConst.DIM_BUTTON_MAX_SIZE);
        btnSave.setMinimumSize(ResConst.DIM_BUTTON_MIN_SIZE);
        btnSave.setPreferredSize(ResConst.DIM_BUTTON_PRE_SIZE);
        getRootPane().setDefaultButton(btnSave);
        
        // button3
        btnCancel.setText("Cancel");
        btnCancel.setActionCommand("Cancel");
        btnCancel.setMnemonic('C');
        btnCancel.setMargin(new Insets(2,2,2,2));
        btnCancel.setMaximumSize(ResConst.DIM_BUTTON_MAX_SIZE);
        btnCancel.setMinimumSize(ResConst.DIM_BUTTON_MIN_SIZE);
        btnCancel.setPreferredSize(ResConst.DIM_BUTTON_PRE_SIZE);
        
        // 如果没有修改权限则禁止删除和保存所有有关的按钮
        btnDel.setEnabled(m_isCanModify && isFileExist);
        // Delete was just left disabled because isFileExist is still false here; initComponent
        // enables it once a script is known. OK depends only on the modify right.
        btnSave.setEnabled(m_isCanModify);

        // The search dialog works directly on tfScript and is reused for every Ctrl+F.
        dlgSearch = new ResDlgSearch(this ,tfScript);

        cbSpecAccount.setMinimumSize(new Dimension(100,20));
        cbSpecAccount.setPreferredSize(new Dimension(100,20));
        // The account box stays disabled until the run-as check box is ticked.
        cbSpecAccount.setEnabled(false);
        
        pnlExtenParam.setLayout(new FlowLayout(FlowLayout.LEFT,10,0));
        pnlExtenParam.add(cbBackground);
        pnlSpecUser = new JPanel(new FlowLayout(FlowLayout.LEFT,0,0));
        pnlSpecUser.add(cbSpecUser);
        pnlSpecUser.add(cbSpecAccount);
        pnlExtenParam.add(pnlSpecUser);
        
        pnlButton.setLayout(new GridBagLayout());
        // The empty filler panel takes all spare width (weight 1.0), pushing the three buttons to
        // the right edge.
        pnlButton.add(new JPanel(), new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0, 0), 0, 0));
        pnlButton.add(btnDel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(2, 2, 2, 2), 0, 0));
        pnlButton.add(btnSave, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(2, 2, 2, 2), 0, 0));
        pnlButton.add(btnCancel, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(2, 2, 2, 0), 0, 0));
        
        //行号和文本加入panel再放入滚动区
        JPanel pnlBody = (JPanel)ResComponentFactory.getComponent(JPanel.class);
        pnlBody.setLayout(new GridBagLayout());
        // Gutter and text pane share one panel inside the scroll pane, so the numbers scroll
        // together with the text; the pane takes extra width, the gutter only stretches
        // vertically.
        pnlBody.add(tfRowNum, new GridBagConstraints(0, 0, 1, 1, 0.0, 1.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.VERTICAL,
                new Insets(0, 0, 0, 0), 0, 0));
        
        pnlBody.add(tfScript, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));
        spScript.setViewportView(pnlBody);
        
        //主要输入区域 //
        JPanel pnlMain =  (JPanel)ResComponentFactory.getComponent(JPanel.class);
        pnlMain.setLayout(new GridBagLayout());
        pnlMain.add(lbPath, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(2, 2, 2, 2), 0, 0));
        pnlMain.add(tfPath, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(2, 2, 2, 0), 0, 0));
        pnlMain.add(spScript, new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0,
                GridBagConstraints.WEST, GridBagConstraints.BOTH,
                new Insets(2, 2, 2, 0), 0, 0));        
        
        
        getContentPane().setLayout(new GridBagLayout());
        //对窗口区域内的控件进行布局
        getContentPane().add(pnlMain, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(5, 5, 5, 10), 0, 0));
        // Without extended params the option row is never added and no item listeners are
        // attached, so user choices never update mLastSelectUser.
        if(isExtendParam){
            getContentPane().add(pnlExtenParam, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    new Insets(2, 0, 2, 0), 0, 0));
        }
        
        getContentPane().add(pnlButton, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 5, 4, 10), 0, 0));
        if(isExtendParam){
            SymItem symItem = new SymItem();
            cbSpecAccount.addItemListener(symItem);
            cbSpecUser.addItemListener(symItem);
        }
        initEvent();
        
        installMutiLauguage();
    }
    
    //multi-language support
    private void installMutiLauguage(){
        // Each row pairs a component, or the refresh item, with a language key handed to
        // ResLanguageTools.
        Object[][] list = {
            {this,"DLG_EDITOR_SCRIPT_TITLE"},
            {cbBackground,"PANEL_RES_SCRIPT_CB_BACKGROUND"},
            {cbSpecUser,"PANEL_RES_SCRIPT_CB_ASSIGNUSER"},
            {specRefresh,"COMBOX_ITEM_REFRESH"},
            {lbPath,"LB_PATH"},
            {btnDel,"BTN_DELETE"},
            {btnSave, "BTN_SAVE"},    
            {btnCancel, "BTN_CANCEL"},    
        };
        ResLanguageTools.installMultiLanguage(list);
    }
    
    /**
     * Routes the three buttons through one SysAction, redraws line numbers on every document
     * change, and binds Ctrl+F anywhere in the window to the search dialog.
     */
    private void initEvent(){
        // event
        SysAction action = new SysAction();
        btnDel.addActionListener(action);
        btnSave.addActionListener(action);
        btnCancel.addActionListener(action);
        tfScript.getDocument().addDocumentListener(new SymDocumentListener());
        
        //注册快捷方式 Ctrl+F 打开查找
        JRootPane rp = getRootPane(); 
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_MASK); 
        InputMap inputMap = rp.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        
        // The same key object must be used in the input map and the action map for Ctrl+F to reach
        // SymAbstractAction.
        inputMap.put(stroke, 116);
        
        rp.getActionMap().put(116, new SymAbstractAction());
    }
    
    /**
     * 是否取消
     */
    public boolean isCancel(){
        return isCancel;
    }

    /**
     * 保存按钮
     */
    private void btnSave_actionPerformed(ActionEvent e){
        //对数据长度进行判断
        if(tfScript.getText().trim().getBytes().length > MAX_FILE_LEN){
            // The limit applies to trimmed text encoded in the platform default charset, so
            // multi-byte characters count several times; text of 1,048,577 bytes is refused and
            // the dialog stays open.
            ResComponentFactory.showErrorDialog(
                    ResString.convertFormatString(
                            ResLanguage.msgbox_file_too_big.toString(),new String[]{"" + MAX_FILE_LEN})
                            );
            
            return;
        }
        
        
        //修改模式下直接下发保存
        if (mResGroupID != null && m_isModify) {
            // Only in modify mode with a group ID is anything sent from here; otherwise OK just
            // closes and leaves the content for getAgentConfFile.
            boolean isHbtOk = mExtOperate.isExistHbtOk();
            if (!isHbtOk) {
                ResComponentFactory.showErrorDialog(ResLanguage.msgbox_hbt_error.toString());
                return;
            }
            ResObject	result = new ResObject();
			// tag_i starts at 0, so the dialog closes unless doCommond stores a nonzero code from
			// the command.
			result.tag_i = 0;
			// doCommond is looked up by name, so renaming it breaks this call; its outcome is read
			// from result right after.
			mExtOperate.execAsyncMethod(SwingUtilities.getWindowAncestor(this), this, "doCommond",new Object []{result});
			if(result.tag_i != 0) return;
        }
        
        // isCancel is cleared before closing so the caller can tell OK apart from Cancel.
        isCancel = false;
        this.setVisible(false);
        this.dispose();
    }
    /**
     * 删除按钮
     */
    private void btnDel_actionPerformed(ActionEvent e) {
        // Anything but Yes leaves the dialog open and the file untouched.
        if (ResComponentFactory.showConfirmDialog(
                ResString.convertFormatString(ResLanguage.msgbox_script_will_be_del.toString(),new String[]{mPath}),
                ResLanguage.msgbox_title_query.tag_s,
                JOptionPane.YES_NO_OPTION,
                JOptionPane.WARNING_MESSAGE) != JOptionPane.YES_OPTION){
            return;
        }

		// A command is sent only for a file read from the host here with a group ID set; a script
		// passed into initialize is just marked deleted for the caller.
		if(mResGroupID != null && isFileExist){
			boolean isHbtOk = mExtOperate.isExistHbtOk();
			if(!isHbtOk){
				ResComponentFactory.showErrorDialog(ResLanguage.msgbox_hbt_error.toString());
				return;
				}
			ResObject result = new ResObject();
			result.tag_i = 0;
			// tag_b true tells doCommond to build a delete request instead of a save.
			result.tag_b = true;
			mExtOperate.execAsyncMethod(SwingUtilities.getWindowAncestor(this), this, "doCommond",new Object []{result});
			if(result.tag_i != 0) return;
		}
        
        // isDel makes later getAgentConfFile calls return an empty config flagged as deleted.
        isDel = true;
        isCancel = false;
		this.setVisible(false);
		this.dispose();
	}
    /**
     * Runs as the async task for OK and Delete: it builds the config from the dialog, sends it to
     * mResHost and copies the command's code into result.tag_i, which the button handler checks
     * before closing. Saving content that compareFile finds unchanged returns early with tag_i
     * still 0, so it counts as success.
     */
    public void doCommond(ResObject result){
        StructAgentConfFile config = this.getAgentConfFile();
        
        
		String strMsg = ResLanguage.msgbox_set_script_failed.toString();
		if(result.tag_b){
			strMsg = ResLanguage.msgbox_del_script_failed.toString();
			// isDel is not set yet when this runs, so deletion is marked here directly.
			config.setDel(true);
			config.setFile("");
		}
		else{
			//文件内容未发生改变时直接操作成功
			if(mScript != null && mScript.compareFile(config)){
				return;
			}
		}
		// 保存配置文件
		ResObject obj = ResSys.executeCommand(mResHost, new StructResSysCmd(56, config));
		
		// 修改配置文件协议错误或失败
		result.tag_i = obj.tag_i;
		// The error text combines the save or delete message chosen above with the command's code.
		if(obj.tag_i != 0){
			ResComponentFactory.showErrorDialog(ResString.getErrorMessage(strMsg, null, obj.tag_i, mResHost));
			return;
		}
 	}
 
    
    /**
     * 取消按钮
     */
    private void btnCancel_actionPerformed(ActionEvent e) {
        setVisible(false);
        this.dispose();
    }
    
    /*
     * 事件监听
     * 
     */
    class SysAction implements ActionListener{

        /**
         * Routing goes by event source; the action commands set in the constructor play no part
         * here.
         */
        public void actionPerformed(ActionEvent e) {
            Object obj = e.getSource();
            
            if(obj == btnSave){
                btnSave_actionPerformed(e);
            }
            else if(obj == btnCancel){
                btnCancel_actionPerformed(e);
            }
            else if(obj == btnDel){
                btnDel_actionPerformed(e);
            }
        }
        
    }
    
    
    public String getHelpPageName(Object context) {
        return "";
    }

    /**
     * Unwraps each holder's tag_o and casts it to the type initialize expects; a holder of the
     * wrong type fails with ClassCastException before any state is stored.
     */
    public void initAsync(ResObject resHostObj, String path,
            ResObject resGroupID, ResObject confFile,ResObject extObj,
            ResObject result,ResObject  extendParam) {
        initialize((ResHost)resHostObj.tag_o,
                   path,(StructRsbGUID) resGroupID.tag_o,
                   (StructAgentConfFile) confFile.tag_o,
                   (InterfaceExtOperate) extObj.tag_o,
                   result,
                    extendParam);
        
    }
    /** 
     * 初始化
     */
    public void initialize(ResHost resHost, String path, 
    							 StructRsbGUID resGroupID,
    							 StructAgentConfFile confFile,
    							 InterfaceExtOperate extOperate,
                                 ResObject result,
    							 ResObject extendParam) {
        // These fields are read later by doCommond, getAgentConfFile and RefreshScriptUserList, so
        // initialize must run before the dialog is used.
        this.mResHost = resHost;
        this.mPath = path;
        this.mExtOperate = extOperate;
        this.mResGroupID = resGroupID;
        this.mScript = confFile;
        //初始化扩展参数
        if(extendParam.tag_l != 0){
            //刷新可执行脚本用户
            RefreshScriptUserList();
            // The account list is reloaded first so setSpecAccount can match the saved user
            // against current accounts; an unknown name gets appended.
            cbBackground.setSelected(extendParam.tag_b);
            setSpecAccount(extendParam.tag_s);
            
        }
        // result.tag_b is always true because initComponent returns true on every path; loading
        // happens before the undo listener is added, so the loaded text cannot be undone.
        result.tag_b =  initComponent(extendParam);
       
        // 添加撤销功能
        tfScript.getDocument().addUndoableEditListener(undoManager);
        
        // Undo and redo run only when possible, so Ctrl+Z or Ctrl+Y on an empty history raises no
        // CannotUndoException or CannotRedoException.
        tfScript.addKeyListener(new KeyAdapter(){
            public void keyPressed(KeyEvent evt) {
                if (evt.isControlDown() && evt.getKeyCode() == KeyEvent.VK_Z) {
                    if (undoManager.canUndo())
                        undoManager.undo();
                }
                if (evt.isControlDown() && evt.getKeyCode() == KeyEvent.VK_Y) {
                    if (undoManager.canRedo())
                        undoManager.redo();
                }
            }
        });
    }
    
    /**刷新执行用户列表
     */
    public void RefreshScriptUserList(){
        // Copied first because clearing and refilling the box fires selection events that
        // overwrite mLastSelectUser; adding the first item to the empty box selects it.
        String lastUser = mLastSelectUser;
        Vector<String> userList = new Vector<String>();
        
        // 获取集群账号
        ResObject out = ResSys.executeCommand(mResHost, new StructResSysCmd(53, null));
        // If the command fails, the box holds only the blank item and the refresh item.
        if (out.tag_i == 0) {
            StructClusterAccount cluAccount = (StructClusterAccount) out.tag_o;
            
            String str = cluAccount.getUserAccount().getStringValue();
            //分隔用户列表
            if(!ResString.isNull(str)){
                // Accounts are separated by semicolons, e.g. "root;app" yields root and app.
                userList.addAll(Arrays.asList(str.split(";")));
            }
        }
        cbSpecAccount.removeAllItems();            
        cbSpecAccount.addItem(new ResObject("", -1));
        if(!userList.isEmpty()){
            for(String str:userList){
                cbSpecAccount.addItem(new ResObject(str, 0));                        
            }
        }
        // The refresh item goes last; setSpecAccount relies on this when it skips the final index.
        cbSpecAccount.addItem(specRefresh);
        //重新选择之前选中的用户
        setSpecAccount(lastUser);

    }
    
    /**
     * Picks the text to show: a script passed in first, else the file at mPath read from the host,
     * else a template chosen by extendParam.tag_i. The choice is stored in mScript for the
     * unchanged-content check in doCommond.
     */
    private boolean initComponent(ResObject extendParam){
        
        StructAgentConfFile agentConfFile = mScript;
        
        if (mScript != null){
            btnDel.setEnabled(m_isCanModify);
        }else{
            // 获得配置文件内容
            agentConfFile = new StructAgentConfFile();
            agentConfFile.setPath(mPath);
            ResObject out = ResSys.executeCommand(mResHost, new StructResSysCmd(55, agentConfFile));
            
            // 修改配置文件协议错误或失败
            if(out.tag_i != 0) {
                
                // 获取同目录下模板文件
                if(0 != extendParam.tag_i){
                    String binPath = ResSys.getClusterBinPath(mResHost);
                    String path;
                    //启动脚本
                    if (1 == extendParam.tag_i) {
                        path = binPath + "script_template_start.txt";
                    //停止脚本
                    } else if (2 == extendParam.tag_i) {
                        path = binPath + "script_template_stop.txt";
                    //应用监视脚本
                    }else{
                        path =  binPath + "script_template_agent.txt";                        
                    }
                    agentConfFile = new StructAgentConfFile();
                    agentConfFile.setPath(path);
                    out = ResSys.executeCommand(mResHost, new StructResSysCmd(55, agentConfFile));
                    if(out.tag_i != 0){
                        tfScript.setText("");
                    }else{
                        agentConfFile = (StructAgentConfFile)out.tag_o;
                    }
                }else{
                    tfScript.setText("");
                }
            }else{
                // Only this branch marks the file as existing, which later lets Delete send a
                // command.
                agentConfFile = (StructAgentConfFile) out.tag_o;
                isFileExist = true;
                //有修改权限且脚本存在时才能删除
                btnDel.setEnabled(m_isCanModify);
            }
            mScript = agentConfFile;
        }
        // The editor text and the saved-change comparison both start from mScript.
        tfScript.setText(mScript.getFile());
        tfPath.setText(mPath);

        // Draws the gutter even if setText fired no document event; when the listener already drew
        // it for this row count, installRowNum returns early.
        installRowNum();
        
        return true;
    }
    /**选中指定用户
     * @param specName 指定用户
     */
    public void setSpecAccount(String specName){
            
        // A blank name selects the blank first item and leaves the run-as check box as it is.
        if(ResString.isNull(specName)){
            cbSpecAccount.setSelectedIndex(0);
            return;
        }
        // Any real name ticks the run-as box.
        cbSpecUser.setSelected(true);
        ResObject obj;
        // Indices 1 to count-2 skip the blank first item and the refresh item; with blank, a, b,
        // Refresh the loop checks only a and b.
        for(int i=1;i < cbSpecAccount.getItemCount() - 1;i ++){
            obj = (ResObject)cbSpecAccount.getItemAt(i);
            if(ResString.isEqual(obj.tag_s, specName)){
                cbSpecAccount.setSelectedIndex(i);
                return;
            }
        }
        
        // An unknown name is appended after the refresh item and selected, so a saved user
        // survives even when the host does not list it.
        ResObject newObj = new ResObject(specName,1);
        cbSpecAccount.addItem(newObj);
        cbSpecAccount.setSelectedItem(newObj);
        
    }
    
    /**
     * 安装行号
     */
    private void installRowNum(){
        int rows = getFileRowCnt();
        
        // Rebuilding is skipped while the row count is unchanged; oldRow of -1 forces the first
        // build.
        if(oldRow != -1 && rows == oldRow) return;
        FontMetrics metrics = tfScript.getFontMetrics(tfScript.getFont());
        int rowHeight = metrics.getHeight();
        // Line height is set to the pane font's height so the numbers line up with text rows; 3
        // rows give 1<br/>2<br/>3.
        String str = "<html><body style='width:100%; height:100%; border: none;'><p align='top' style='line-height:" + rowHeight + ";'>";
        
        for(int i = 1; i <= rows; i++){
            str += i;
            if(i < rows){
            	str += "<br/>";
            }
        }
        str += "</p></body></html>";
        oldRow = rows;
        tfRowNum.setText(str);
        tfRowNum.setSize(30,rowHeight * (rows + 1));
        // Preferred height is rows times the row height, e.g. 40 rows at 16 pixels give 640, which
        // sizes the gutter in the scrolling panel.
        tfRowNum.setPreferredSize(new Dimension(30,rowHeight * rows));
        
    }
    
    /**
     * 获取文件行数
     * @return 文件行数
     */
    private int getFileRowCnt(){
    	// The extra character keeps split from dropping a trailing newline: "a\nb\n" becomes
    	// "a\nb\nc" and counts 3 rows, while empty text counts 1.
    	String str = tfScript.getText() + "c"; // 增加终结符号
    	String []rows = str.split("\n");
    	if(rows != null){
    		return rows.length;
    	}
    	return 0;
    }
    
    /**
     * Any insert, removal or attribute change recounts lines through tfCheck_textChanged.
     */
    class SymDocumentListener implements DocumentListener{

        public void changedUpdate(DocumentEvent e) {
            tfCheck_textChanged();
        }

        public void insertUpdate(DocumentEvent e) {
            tfCheck_textChanged();
        }

        public void removeUpdate(DocumentEvent e) {
            tfCheck_textChanged();
        }
        
    }
    
    public void tfCheck_textChanged(){
        installRowNum();
    }
    
    private void cbSpecAccount_itemStateChanged(ItemEvent event) {
        // Only SELECTED events act, so the DESELECTED event of the previous item is ignored.
        if(event.getStateChange()==ItemEvent.SELECTED) {
            // Choosing the refresh item reloads accounts asynchronously by method name;
            // RefreshScriptUserList then reselects the last real choice, so Refresh does not stay
            // selected.
            if(event.getItem() == specRefresh){
                //异步刷新可执行用户列表
                mExtOperate.execAsyncMethod(SwingUtilities.getWindowAncestor(this),
                                            this, 
                                            "RefreshScriptUserList",
                                            new Object[0]);
                
            }else{
                // Stores the item's text so a later refresh can restore the selection.
                mLastSelectUser = event.getItem().toString();
            }
            
        }
    }
    
    class SymItem implements ItemListener{
        public void itemStateChanged(ItemEvent e) {
            Object obj = e.getSource();
            
            if(obj == cbSpecAccount){
                cbSpecAccount_itemStateChanged(e);
            }else if(obj == cbSpecUser){
                //如果控件不允许操作,就禁止执行用户控件
                if(cbSpecUser.isEnabled()){
                    // The account box follows the check box only while the check box is enabled.
                    cbSpecAccount.setEnabled(cbSpecUser.isSelected());
                }
                
            }
            
        }
        
    }
    
    class SymAbstractAction extends AbstractAction {
        public void actionPerformed(ActionEvent e) {
            // The current selection seeds the search text; JTextPane returns null when nothing is
            // selected.
            dlgSearch.initialize(tfScript.getSelectedText());
            mExtOperate.toCenter(ResDlgEditorScript.this ,dlgSearch);
            dlgSearch.setVisible(true);
        }
    }
    
    
    /**
     * 保存信息到Config类
     */
    public StructAgentConfFile getAgentConfFile(){
        // Builds a fresh config from the current dialog state on each call: path from the
        // read-only path field, the group ID, foreground as the inverse of the background box, and
        // the trimmed script text.
        StructAgentConfFile config = new StructAgentConfFile();
        config.setPath(tfPath.getText().trim());
        config.setResGroupID(mResGroupID);
        config.setForeground(!cbBackground.isSelected());
        
        // After a delete the script text is dropped and the config is flagged as deleted.
        if(isDel){
            config.setDel(true);
            config.setFile("");
        }else{
            config.setDel(false);
            config.setFile(tfScript.getText().trim());
        }
        //保存执行用户信息
        if(cbSpecUser.isSelected()){
            ResObject obj = (ResObject)cbSpecAccount.getSelectedItem();
            // A null selection or an item whose tag_i is -1 leaves the script user unset.
            if(obj != null && obj.tag_i != -1){
                config.setScriptUser(obj.tag_s);
            }
        }
        return config;
    }
    
}
