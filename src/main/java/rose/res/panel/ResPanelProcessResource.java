/*
 * Edits a process resource through a name field, TCP/UDP port settings, a process list and a
 * dependent-resource panel; the first three sit inside one titled group. initialize supplies the
 * host, group and resource list and fills in a default name. initResFromStruct loads an existing
 * resource and locks its name, and saveResToStruct writes the sub-panels back into a resource.
 * validateResource checks the name, then ports, then the process list, then dependencies, and
 * stops at the first failure. The type code 6 is passed to the name lookup, the dependency panel
 * and the private-data setter.
 */
package rose.res.panel;

import com.rose.swing.RDocument;
import com.rose.swing.RTextField2;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import rose.base.InterfaceExtOperate;
import rose.base.ResHost;
import rose.res.resLanguage.ResLanguage;
import rose.res.resLanguage.ResLanguageTools;
import rose.res.struct.StructResBase;
import rose.res.struct.StructResBaseInfoList;
import rose.res.struct.StructResProcessData;
import rose.res.struct.StructRsbGUID;
import rose.res.sys.ResConst;
import rose.res.sys.ResOperate;
import rose.res.util.ResComponentFactory;
import rose.res.util.ResString;

public class ResPanelProcessResource extends JPanel {
	private static final long serialVersionUID = 1L;
	GridBagLayout gridBagLayout1 = new GridBagLayout();
	GridBagLayout gridBagLayout2 = new GridBagLayout();
	GridBagLayout gridBagLayout3 = new GridBagLayout();
	GridBagLayout gridBagLayout4 = new GridBagLayout();
	//组件
	JLabel lbResName = (JLabel)ResComponentFactory.getComponent(JLabel.class);
	RTextField2 tfResName = (RTextField2)ResComponentFactory.getUserDefineComponent(196609);		
	ResPanelTCPUDPPort pnlSetPort = new ResPanelTCPUDPPort();
	JPanel pnlResName = (JPanel)ResComponentFactory.getComponent(JPanel.class);
	ResPanelProcessList pnlProcessList = new ResPanelProcessList();
	ResPanelResourceDepend pnlResDepend = new ResPanelResourceDepend();
	
	JPanel pnlCheck = (JPanel)ResComponentFactory.getComponent(JPanel.class);
	
	TitledBorder tbResource = null;
	StructResBaseInfoList mResInfoList = null;
	private final int mResType = 6;
	private ResHost mResHost = null;
	private InterfaceExtOperate extOperate;
	private StructRsbGUID mResGroupID;
	/**
	 * Holds the old recover id of a loaded resource so saving writes the same value back; stays -1
	 * if nothing was loaded.
	 */
	private int oldRecvResId = -1;
	
	public ResPanelProcessResource() {
		putComponents();
	}
	
	
	private void putComponents() {
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
		installMutiLauguage();
	}

	private void jbInit() throws Exception {
		this.setLayout(gridBagLayout1);
		tbResource = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
				new Color(148, 145, 140)), "Resource Name");
		lbResName.setText("Resource");
		lbResName.setLabelFor(tfResName);
		lbResName.setDisplayedMnemonic('N');
		// Names are capped at 63 characters, and the document is given the character list
		// ResConst.nameLimitArr.
		tfResName.setMaxInputLength(63);
		((RDocument) tfResName.getDocument()).setLimitedCharacters(
				ResConst.nameLimitArr);
		tfResName.setIncludeLimit(true);
		
		
		
		this.setLayout(gridBagLayout1);
		pnlResName.setLayout(gridBagLayout2);
		pnlResName.setBorder(tbResource);
		this.add(pnlResName, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(4, 4, 0, 0), 0, 0));
		pnlResName.add(lbResName, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4,
						4, 0, 0), 0, 0));
		pnlResName.add(tfResName, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(4, 4, 0, 4), 0, 0));
		// The port panel spans two columns and two rows, so the process list goes in row 3.
		pnlResName.add(pnlSetPort, new GridBagConstraints(0, 1, 2, 2, 1.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(4, 4, 0, 4), 0, 0));
		pnlResName.add(pnlProcessList, new GridBagConstraints(0, 3, 2, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(4, 4, 0, 4), 0, 0));
		pnlResName.add(pnlCheck, new GridBagConstraints(0, 4, 2, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(4, 4, 0, 0), 0, 0));
		pnlCheck.setLayout(gridBagLayout3);
		
		// Dependencies sit below the titled group rather than inside it, so
		// setParamDeppendVisiable can hide them without touching ports or processes.
		this.add(pnlResDepend, new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 4, 0, 0), 0, 0));
	}
	
	private void installMutiLauguage() {
		Object[][] list = new Object[][] { 
				{ lbResName, "PANEL_RESOURCE_LB_RES_NAME"},
				{ tbResource, "TB_RESOURCE"}
		};
		ResLanguageTools.installMultiLanguage(list);
	}
	
    /*****************************************
     * 初始化
     */
	public void initialize(ResHost resHost, InterfaceExtOperate extOperate, StructRsbGUID groupID, StructResBaseInfoList resInfoList) {
		mResHost = resHost;
		mResGroupID = groupID;
		this.extOperate = extOperate;
		mResInfoList = resInfoList;
		pnlProcessList.initialize(resHost, extOperate);
		// The same type code 6 goes to the dependency panel and to the default-name lookup below.
		pnlResDepend.initialize(6, resInfoList);
		tfResName.setText(ResOperate.getDefaultResourceName(resHost, groupID, 6));
		tfResName.requestFocus(true);
	}
	
	public void setAllEnable(boolean enable) {
		
		lbResName.setEnabled(enable);
		tfResName.setEnabled(enable);
		Color color = enable ? ResConst.TB_ENABLE_COLOR : ResConst.TB_DISENABLE_COLOR;
		tbResource.setTitleColor(color);
		
		pnlSetPort.setAllEnable(enable);
		pnlProcessList.setAllEnable(enable);
		pnlResDepend.setAllEnable(enable);
	}
	/*****
	 * 设置资源名相关的组件是否显示
	 * @param b
	 */
	public void setParamDeppendVisiable(boolean b) {
		pnlResDepend.setVisible(b);
		lbResName.setVisible(b);
		tfResName.setVisible(b);
		// updateUI re-applies the look and feel after the visibility changes.
		updateUI();
	}
	
	public void initResFromStruct(StructResBase resource) {
		
		oldRecvResId = resource.getOldRecoverResId();
		//资源名
		tfResName.setText(resource.getResourceName());
		// Once an existing resource is loaded, its name can no longer be edited.
		tfResName.setEnabled(false);

		//资源端口和进程
		StructResProcessData process = (StructResProcessData)resource.getPrivateData();
		Vector<Short> tcpList = process.getTCPPortList();
		Vector<Short> udpList = process.getUDPPortList();
		pnlSetPort.setPortList(tcpList, udpList);

		pnlProcessList.initResFromStruct(process);
		
		//依赖资源
		pnlResDepend.initResFromStruct(resource);
	}
	
	public void saveResToStruct(StructResBase resource) {
		
		// Written back unchanged, which is -1 if the panel was never loaded from a resource.
		resource.setOldRecoverResId(oldRecvResId);
		resource.setResourceName(getResourceName());
		
		//资源端口和进程
		StructResProcessData process = new StructResProcessData();
		process.setTCPPortList(pnlSetPort.getTCPPortList());
		process.setUDPPortList(pnlSetPort.getUCPPortList());
		pnlProcessList.saveResToStruct(process);
		// A new process data object is built on every save and stored with type byte 6.
		resource.setPrivateData(process, (byte) 6);
		
		//依赖资源
		if(mResInfoList != null) {
			pnlResDepend.saveResToStruct(resource);
		}
	}
	
	private String getResourceName() {
		return tfResName.getText().trim();
	}
	
	public void setFocuse(RTextField2 tf) {
		tf.selectAll();
		tf.requestFocus(true);
	}
	
	/**********************************
	 * 检验资源信息的合法性
	 * @param isModify
	 * @param forAppWizard
	 * @return
	 */
	public boolean validateResource(boolean isModify, boolean forAppWizard, boolean showTipBox) {
		// Name checks run only when creating a resource outside the application wizard; a loaded
		// resource keeps its locked name.
		if(!isModify && !forAppWizard) {
			String resName = null;
			//资源名存在性判断
			resName = getResourceName();
			// getResourceName trims, so a blank entry reaches this check as an empty string.
			if(ResString.isNull(resName)) {
				if(showTipBox) {
					ResComponentFactory.showErrorDialog(ResLanguage.msgbox_resource_name_null.toString());
					setFocuse(tfResName);
				}
				return false;
			}
			if(ResOperate.isExistResource(mResHost, mResGroupID, resName)) {
				if(showTipBox) {
					ResComponentFactory.showErrorDialog(ResLanguage.msgbox_resource_name_exist.toString());
				}
				setFocuse(tfResName);
				return false;
			}
		}
		//端口存在性验证
		if(!pnlSetPort.validateResource(showTipBox))
			return false;
		
		//进程列表存在性验证
		if(!pnlProcessList.validateProcess()) {
			if(showTipBox)
				ResComponentFactory.showErrorDialog(ResLanguage.msgbox_process_list_null.toString());
			return false;
		}
		//依赖资源
		if(!forAppWizard && !pnlResDepend.validateDependRes(showTipBox)) 
			return false;
		
		return true;
	}
	
	public boolean validateResource(boolean isModify) {
		// Default case for the normal dialog: not the wizard, and errors are shown.
		return validateResource(isModify, false, true);
	}
}
