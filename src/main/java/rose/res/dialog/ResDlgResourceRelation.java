/*
 * Modal dialog that shows and edits the dependency relations within one resource group, inside a
 * ResPanelResourceRelation body. OK starts disabled and Cancel is the default button. The panel
 * reports edits through NotifyResourceModify, which enables OK. Pressing OK runs the panel's
 * doModifyResourceRelation, either through the async hook or directly, and then disables OK until
 * the next edit.
 */
package rose.res.dialog;

import com.rose.Interface.InterfaceOnlineHelp;
import util.RoseTools;

import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.WindowConstants;

import rose.base.InterfaceExtOperate;
import rose.base.ResHost;
import rose.res.comps.ResBaseDialog;
import rose.res.panel.ResPanelResourceRelation;
import rose.res.panel.ResPanelResourceTree;
import rose.res.resLanguage.ResLanguageTools;
import rose.res.struct.StructResBaseInfoList;
import rose.res.struct.StructRsbGUID;
import rose.res.sys.ResSys;

/**
 *
 * 资源组依赖关系对话框
 */
public class ResDlgResourceRelation extends ResBaseDialog 
						implements InterfaceOnlineHelp, ResPanelResourceTree.ResourceTreeListener{

	private static final long serialVersionUID = 1L;
	private ResPanelResourceRelation pnlRelation;

    private static final int dlg_width = 600;
    private static final int dlg_height = 500;
    
    private InterfaceExtOperate mExtOperate;

    public ResDlgResourceRelation(Window owner, InterfaceExtOperate extOperate) {
        super(owner);
        mExtOperate = extOperate;
        putComponents();
        installMultiLanguage();

        setModal(true);
        this.setSize(dlg_width, dlg_height);
        this.setPreferredSize(new Dimension(dlg_width, dlg_height));
        // With DISPOSE_ON_CLOSE, closing from the title bar releases the dialog.
        this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);


    }


    private void putComponents(){
    	pnlRelation = new ResPanelResourceRelation(mExtOperate);
    	this.setBodyPanel(pnlRelation);
    	this.showDescribePanel(false);
    	this.showPanelLine(false);
    	this.showOKCancelButton();
    	// OK stays disabled until the panel calls NotifyResourceModify, so Enter cancels until
    	// then.
    	this.getRootPane().setDefaultButton(this.btnCancel);
    	btnOk.setEnabled(false);
    	pnlRelation.AddNotifyListener(this);
    }

    /**
     * 设置资源组依赖关系对话框
     * @param resHost
     * @param groupID
     */
    public void initialize(ResHost resHost, StructRsbGUID groupID ){
    	//首先得到资源组名称
    	String resGroupName = mExtOperate.getResourceGroupName(resHost, groupID);
		//获取资源组内的所有资源,用与传递进入ResPanelResourceRelation
		StructResBaseInfoList resInfoList = ResSys.getResListExclusiveVisibleRes(resHost, groupID);
    	// The group name and the resource list are fetched here and passed in, so the panel gets
    	// its data only through this call.
    	pnlRelation.initialize(resHost, groupID, resGroupName, resInfoList);
    }

    /**
     *
     * 根据树的实际大小,调整对话框的大小
     * @return void
     */
    public void adjustDlgSize(){
		Dimension screenSize = RoseTools.getScreenSize();
		Dimension size = pnlRelation.getTreePreferredSize();

		// Adds room for the borders and buttons, then clamps to the screen but never below
		// 600x500. For example, a 700x300 tree gives 740x400, and the height is raised to 500.
		size.height = size.height + 100;
		size.width = size.width + 40;

		size.width = Math.max(Math.min(size.width, screenSize.width),dlg_width);
		size.height = Math.max(Math.min(size.height, screenSize.height),dlg_height);

		this.setSize(size);
		this.setPreferredSize(size);
    }

    public void installMultiLanguage() {
        super.installMultiLanguage();
        Object[][] list = new Object[][] {
                { this, "DLG_RESOURCE_GROUP_RELATION_MAP_TITLE" }
        };
        ResLanguageTools.installMultiLanguage(list);
    }

    public String getHelpPageName(Object source) {
        return "";
    }


    /**
     * OK按钮的异步回调函数
     * 修改两个资源组间的依赖关系
     * @param e ActionEvent 参照ActionEvent中的handler
     */
    protected void btnOkActionPerformend(ActionEvent e){
        this.actionModifyResource(e);
    }

    /**
     * 修改资源依赖关系
     * 异步执行回调函数doModifyResourceRelation,异步执行未进行时直接调用
     * @param e ActionEvent 参照ActionEvent中的handler
     * @return void
     */
    public void actionModifyResource(ActionEvent e){
		// When execAsyncMethod returns false, the same method is called directly on the UI thread;
		// in both cases OK is disabled afterwards.
		if(!mExtOperate.execAsyncMethod(this,pnlRelation,"doModifyResourceRelation",null))
		    pnlRelation.doModifyResourceRelation();
    	btnOk.setEnabled(false);
    }


	/**
	 * Called by the relation panel after an edit, so there is now something to submit.
	 */
	public void NotifyResourceModify() {
		btnOk.setEnabled(true);
	}
}
