/*
 * A modal dialog that saves a BackupUnitObject to a .conf file named by the user. The browse
 * button fills the path field from a file chooser. OK runs doBackup, which checks that every
 * server of both clusters is ready, validates the path, appends the extension, writes the unit
 * under the outermost section and reports the result. Cancel and Escape simply dispose the dialog.
 */
package wizard.backuprestore.ex;

import Interface.InterfaceHelpOnline;
import Interface.InterfaceKeyEvent;

import com.rose.config.ConfigFileOutput;
import com.rose.config.ConfigFileStreamFactory;

import dialog.Dlg;

import extend.PRCCShowCurrentHelp;
import extend.RFileChooser;
import extend.comp.RLabel;

import gui.GuiMain;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

import language.GuiLanguageTools;

import server.IOServer;

import sys.RoseSys;
import sys.SysDefine;

import util.RoseString;

/**
 * <H1>配置备份对话框</h1>
 * <p>功能：
 *	<li>1。选择备份文件对话框</li>
 * 	<li>2。备份</li>
 * </p>
 * 
 */
public final class DlgBackupEx extends JDialog 
implements InterfaceHelpOnline, InterfaceKeyEvent, ActionListener{

	private static final long serialVersionUID = 1L;
	/** 功能描述*/
	private RLabel lbDes = new RLabel();
	/** 确定按钮 */
	private JButton btnOk = new JButton();
	/** 取消按钮*/
	private JButton btnCancel = new JButton();
	/** 保存按钮*/
	private JButton btnSave = new JButton();
	/** 保存路径*/
	private JLabel lbSave = new JLabel();
	/** 路径文本框*/
	private JTextField tfSave = new JTextField();
	/** 对话框case面板 */
	private JPanel plCase = new JPanel();
	/** 按钮面板 */
	private JPanel plButton = new JPanel();
	/** 父窗口 */ 
	private GuiMain parent;
	/** 需要备份的数据 */
	private BackupUnitObject dataModel;
	
	/**
	 * <p>DlgBackupEx 构造函数</p>
	 * @param parent 父对象
	 * @param dataModel 需要备份的数据
	 */
	public DlgBackupEx(Window parent, BackupUnitObject dataModel) {
		super(parent);
		// The parent is cast to GuiMain, so any other Window type throws ClassCastException here;
		// this reference is what every message box is shown over.
		this.parent = (GuiMain) parent;
		this.dataModel = dataModel;
		initPage();
		//  增加侦听
		btnCancel.addActionListener(this);
		btnOk.addActionListener(this);
		btnSave.addActionListener(this);
		// 设置对话框大小
		setSize(300, 170);
		setMinimumSize(new Dimension(300, 170));
		// DOCUMENT_MODAL blocks input to windows sharing this dialog's top-level ancestor until it
		// is disposed.
		setModalityType(Dialog.ModalityType.DOCUMENT_MODAL);
	}
	
	/**
	 * 安装界面元素
	 */
	private void initPage(){
		plCase.setLayout(new GridBagLayout());
		plButton.setLayout(new GridBagLayout());
		// 将 面板加入布局
		getContentPane().add(plCase, BorderLayout.CENTER);

		btnSave.setText("...");
		
		// Row 0 holds the description across three columns, row 1 the label, path field and browse
		// button, and row 4 the button panel; only the field has horizontal weight, so it alone
		// widens when the dialog grows.
		plCase.add(lbDes,       new GridBagConstraints(0, 0, 3, 1, 0, 0,
				GridBagConstraints.EAST, GridBagConstraints.BOTH,
				new Insets(5, 5, 5, 0), 0, 0));
		plCase.add(lbSave,		new GridBagConstraints(0, 1, 1, 1, 0, 0,
				GridBagConstraints.EAST, GridBagConstraints.BOTH,
				new Insets(5, 15, 5, 0), 0, 0));
		plCase.add(tfSave,		new GridBagConstraints(1, 1, 1, 1, 1, 0,
				GridBagConstraints.EAST, GridBagConstraints.BOTH,
				new Insets(5, 0, 5, 0), 0, 0));
		plCase.add(btnSave,		new GridBagConstraints(2, 1, 1, 1, 0, 0,
				GridBagConstraints.EAST, GridBagConstraints.BOTH,
				new Insets(5, 5, 5, 5), 0, 0));
		plCase.add(plButton,  new GridBagConstraints(0, 4, 3, 1, 0.0, 0.0,
						GridBagConstraints.EAST, GridBagConstraints.BOTH,
						new Insets(5, 5, 5, 5), 0, 0));
		plButton.add(btnOk,    new GridBagConstraints(0, 0, 1, 1, 0, 0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(5,5 , 5,5), 0, 0));
		plButton.add(btnCancel, 
				new GridBagConstraints(1, 0, 1, 1, 0, 0,
						GridBagConstraints.CENTER, GridBagConstraints.NONE,
						new Insets(5, 5, 5, 5), 0, 0));
		// 国际化
		initMultiLanguage();
	}
	
	/**
	 * 执行备份操作
	 */
	private void doBackup() throws IOException {
		// Server readiness is checked before the path, so a server that is not ready is reported
		// even when the path is empty.
		if (!checkServerStatus()) {
			return;
		}
		String filePath = tfSave.getText().trim();
		if (!checkFilePath(filePath)) {
			return;
		}
		// A missing extension is appended and shown back in the field, e.g. backup/cfg becomes
		// backup/cfg.conf; the third argument to endsWith follows whether the platform is Windows.
		if (!RoseString.endsWith(filePath, ".conf", SysDefine.isCurOSWindows)) {
			filePath += ".conf";
			tfSave.setText(filePath);
		}
		// Opening the output lies outside the try, so an IOException there skips both messages and
		// reaches actionPerformed, which only prints the trace.
		ConfigFileOutput out = ConfigFileStreamFactory.getFileOutput(filePath);
		try {
			ConfigFileStreamFactory.writeConfigFileObject(out, BackupConstants.SECTION_CFG_UNIT, dataModel);
			out.flush();
		} catch (IOException e) {
			Dlg.showMessage(parent, 
					GuiLanguageTools.getResource("MSG_BACKUP_FAILED_NO_APP") 
					, 0, 
					GuiLanguageTools.getResource("PANEL_TITILE_BACKUP"), 1);				
			return;
		} finally {
			// The output is closed after both success and write failure; the failure branch
			// returns after its message, so the dialog stays open for another attempt.
			out.close();
		}
		// Success is reported, and the dialog closed, only after the write and flush finished
		// without an exception.
		Dlg.showMessage(parent, 
				GuiLanguageTools.getResource("MSG_BACKUP_SUCCESS") 
				, 0, 
				GuiLanguageTools.getResource("PANEL_TITILE_BACKUP"), 1);			
		dispose();
	}

	/**
	 * <p>
	 * 检查所有的IO双机服务器状态，如果存在非正常，则弹出错误提示
	 *
	 * @return true,所有的服务器状态正常；flase，至少有一台服务器状态不正常
	 */
	private boolean checkServerStatus() {
		// The local cluster is checked first and the remote one only when the local servers are
		// ready; a missing cluster counts as ready, so a unit without a remote cluster checks just
		// the local pair.
		String srvName = checkCluster(dataModel.getLocalCluster());
		if (null == srvName) {
			srvName = checkCluster(dataModel.getRemoteCluster());
			if (null == srvName) {
				return true;
			}
		}
		Dlg.showMessage(parent, 
				GuiLanguageTools.getResource("SERVER_IS_NOT_ONLINE") + srvName
				, 0, 
				GuiLanguageTools.getResource("PANEL_TITILE_BACKUP"), 1);				
		return false;		
	}

	/**
	 * <p>
	 * 检查文件路径是否正确
	 *
	 * @param filePath 需要检查的文件路径
	 * @return true,正确；flase,不正确
	 */
	private boolean checkFilePath(String filePath) {
		if (filePath.isEmpty()) {
			Dlg.showMessage(parent, 
					GuiLanguageTools.getResource("MSG_NO_PATH") 
					, 0, 
					GuiLanguageTools.getResource("PANEL_TITILE_BACKUP"), 1);			
			return false;
		}
		
		// 检查文件路径是否正确
		File file = new File(filePath);
		// A bare file name has no parent and passes; it is then resolved against the working
		// directory.
		File parentFile = file.getParentFile();
		if ((null != parentFile) && (!parentFile.exists())) {
			Dlg.showErrMsg(parent, 
					GuiLanguageTools.getResource("MSG_BOX_FILE_PATH_NOT_EXIST"), 
					0);
			return false;
		}
		
		// isDirectory is false for a path that does not exist yet, so new file names pass this
		// test.
		if (file.isDirectory()) {
			Dlg.showErrMsg(parent, 
					GuiLanguageTools.getResource("MSG_BOX_FILE_NAME_MUST_BE_FILE"), 
					0);
			return false;
		}
		return true;
	}

	/**
	 * 检查指定的集群IO双机服务器状态，如果有异常则返回服务器名称
	 * 
	 * @param cluster 集群服务器
	 * @return 不正常的IO服务器名称，如果服务器状态正常则返回null
	 */
	private String checkCluster(ClusterConfig cluster) {
		if (null == cluster) {
			// 没有对应的集群对象，则 直接返回
			return null;
		}
		// The small host id is checked before the big one, and the first server that is not ready
		// has its name returned.
		IOServer srv = RoseSys.getIoServerByHostId(cluster.getSmallHostId());
		if (!RoseSys.isServerReady(srv)) {
			return srv.getServerName();
		}
		srv = RoseSys.getIoServerByHostId(cluster.getBigHostId());
		if (!RoseSys.isServerReady(srv)) {
			return srv.getServerName();			
		}
		return null;
	}

	private void doSave() {
		RFileChooser dlgChooseFile = new RFileChooser();
		FileFilter filter = new FileNameExtensionFilter("*.conf", "conf");
		dlgChooseFile.setFileFilter(filter);
		dlgChooseFile.setDialogType(JFileChooser.OPEN_DIALOG);
		// showSaveDialog switches the chooser to SAVE_DIALOG, replacing the OPEN type set just
		// above.
		int flag = dlgChooseFile.showSaveDialog(this);
		File file = dlgChooseFile.getSelectedFile();
		// The field is filled whenever the chooser holds a selection, whichever button closed it.
		if (null != file) {
			// 保存到输入框
			tfSave.setText(file.getPath());
		}
		if ((JFileChooser.APPROVE_OPTION == flag) && (null != file)) {
			return;
		}
	}
	
	/**
	 * 安装多语言
	 */
	private void initMultiLanguage() {
		// 多语言设置
		Object[][] list = {
				{ btnOk,        "BTN_LOAD"},
				{ btnCancel,    "BTN_CANCEL"},
				{ lbDes,        "TIP_LOAD_POWER_CONFIG"},
				{ lbSave,        "LB_SAVE_CONFIG"},
				{ /**窗口*/    this,"DLG_LOAD_CONFIG_TITLE"}
		};
		GuiLanguageTools.installMultiLanguage(list);
	}
	
	/* (non-Javadoc)
	 * @see Interface.InterfaceHelpOnline#getHelpPageIndex()
	 */
	@Override
	public String getHelpPageIndex() {
		return PRCCShowCurrentHelp.BACKUP;
	}

	/* (non-Javadoc)
	 * @see Interface.InterfaceKeyEvent#responeKeyboardEvent(int, int, char, java.lang.Object)
	 */
	@Override
	public void responeKeyboardEvent(int eventType, int keyCode, char keyChar, Object comp) {
		if (KeyEvent.KEY_RELEASED == eventType) {
			// 忽略按键释放事件
			return;
		} 
		// 对话框弹出时按下ESC键关闭对话框事件
		if (KeyEvent.VK_ESCAPE == keyCode) {
			dispose();
		} 
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent evt){
		// Events are dispatched by their source button; an IOException escaping doBackup is only
		// printed, and the dialog stays open.
		Object object = evt.getSource();
		
		if(object == this.btnCancel){
			dispose();
		} else if (object == this.btnOk) {
			//功能为备份
			try {
				doBackup();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else if(object == this.btnSave){
			doSave();
		}
	}


}
