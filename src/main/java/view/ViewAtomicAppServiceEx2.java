/*
 * Shows one application service of a resource group as a small panel with three parts: a line
 * saying whether the service runs on this node, a virtual-IP line, and a status icon. Data and
 * state arrive through setAppServiceData and setState, and each of these reruns refreshDesc to
 * rebuild the text. refreshIcon works on its own: it picks one of many three-image icon arrays
 * from the job state, the resource counts and the node's role, then takes the normal, focus or
 * selected image. The constructor registers the view as a language observer and releaseViewID
 * unregisters it, so updateLanguage re-reads the localized text while the view is live.
 */
package view;

import Interface.LangauageObserver;

import gui.GuiImages;
import gui.GuiMain;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import language.GuiLanguageTools;

import rose.res.struct.StructResInfo;
import rose.res.struct.StructResIpData;

import server.IOServer;

import struct.struct_app_service_object;
import struct.struct_status_info;

import sys.RoseConst;

import util.RoseTools;

/**
 * 资源组下面APPLICATION服务的view。
 * 
 */
public class ViewAtomicAppServiceEx2 extends ViewAtomicAppService implements LangauageObserver {
	private static final long serialVersionUID = 1L;
	private JLabel lbIcon = new JLabel(); 	/* 状态图标 */
	private JLabel lbRunInThis = new JLabel(); 	/* 标记服务是否正在本机运行 */
	/**
	 * Holds the localized caption shown before the IP value; it is set to empty text whenever
	 * refreshDesc takes its inactive branch.
	 */
	private JLabel lbForActIp = new JLabel();	
	private JLabel lbActIp = new JLabel(); 	/* app服务的虚ip */
	/**
	 * Resource key for lbRunInThis. It starts as APP_OFFLINE and is reassigned each time
	 * refreshDesc takes the active, non-global-target branch.
	 */
	private String appStateLanRes = "APP_OFFLINE"; /* 元素描述信息的语言资源值*/
	
	/**
	 * Fixed height used by the constructor's size bounds, by getRealHeight and by both branches of
	 * setSizeForScale.
	 */
	public static final int VIEW_NORMAL_HEIGHT = 113;
	private static final int LAST_VIEW_WITH_DISK_HEIGHT = VIEW_NORMAL_HEIGHT;
	
	/**
	 * Width bounds for the view; the constructor pairs both of them with the same 113 height, so
	 * only the width can vary between 100 and 128.
	 */
	private static final int VIEW_MIN_WIDTH = 100;
	private static final int VIEW_MAX_WIDTH = 128;
	
	/**
	 * Each role has a normal, focus and selected folder; every icon array below takes the same
	 * file name from these three folders in that order.
	 */
	private static final String SRC_ACT_NORMAL_ICON_DIR = "images/optimizeIcon/view_center/resource_group/app/active_active/normal/";
	private static final String SRC_ACT_FOCUS_ICON_DIR = "images/optimizeIcon/view_center/resource_group/app/active_active/focus/";
	private static final String SRC_ACT_SEL_ICON_DIR = "images/optimizeIcon/view_center/resource_group/app/active_active/selected/";

	private static final String TAG_ACT_NORMAL_ICON_DIR = "images/optimizeIcon/view_center/resource_group/app/standby_active/normal/";
	private static final String TAG_ACT_FOCUS_ICON_DIR = "images/optimizeIcon/view_center/resource_group/app/standby_active/focus/";
	private static final String TAG_ACT_SEL_ICON_DIR = "images/optimizeIcon/view_center/resource_group/app/standby_active/selected/";
	
	private static final String STD_NORMAL_ICON_DIR = "images/optimizeIcon/view_center/resource_group/app/standby/normal/";
	private static final String STD_FOCUS_ICON_DIR = "images/optimizeIcon/view_center/resource_group/app/standby/focus/";
	private static final String STD_SEL_ICON_DIR = "images/optimizeIcon/view_center/resource_group/app/standby/selected/";
	
	/**
	 * Positions inside each three-element icon array, matching the folder order used when the
	 * arrays are built.
	 */
	private static final int NORMAL_ICON_INDEX = 0;
	private static final int FOCUSE_ICON_INDEX = 1;
	private static final int SEL_ICON_INDEX = 2;
	
	public ViewAtomicAppServiceEx2(ViewAppServicePool pool) {
		super(pool);

        // remove the inherited mouse listeners; only the icon label handles mouse events.
        for (MouseMotionListener elem : this.getMouseMotionListeners()) {
            this.removeMouseMotionListener(elem);
        }
        for (MouseListener elem : this.getMouseListeners()) {
            this.removeMouseListener(elem);
        }
		
		// The layout must be a GridBagLayout before installComponents runs, because that method
		// adds children with GridBagConstraints.
		this.setLayout(new GridBagLayout());
		this.installComponents();
		
		// The mouse adapter goes on the icon label only, after the panel's own listeners were
		// stripped, so clicks on the text rows are not handled by it.
		this.lbIcon.addMouseListener(new view_atomic_app_service_this_mouseAdapter(this));		
		// Styling runs after the labels are added; it sets only fonts, alignment and preferred
		// sizes, so it does not depend on data being present.
		this.initComponents();
		// Paired with the unregister call in releaseViewID; the view keeps receiving
		// updateLanguage calls until that method runs.
		GuiMain.registerLanguageObserver(this);
		
		// Height is pinned at 113 for both bounds, so a layout manager can only stretch or shrink
		// the width, between 100 and 128.
		this.setMaximumSize(new Dimension(VIEW_MAX_WIDTH,VIEW_NORMAL_HEIGHT));
		this.setMinimumSize(new Dimension(VIEW_MIN_WIDTH,VIEW_NORMAL_HEIGHT));
	}
	
	/**
	 * Exposes the icon label, the only child that carries the mouse adapter, as this view's status
	 * component.
	 */
	@Override
	public JComponent getStatusIconView() {
		return this.lbIcon;
	}
	
	/**
	 * The superclass stores the data first; refreshDesc then reads it back through GetData, so the
	 * call order matters.
	 */
	@Override
	public void setAppServiceData(struct_app_service_object appServiceData) {
		super.setAppServiceData(appServiceData);
		this.refreshDesc();
	}
	
	/**
	 * Same order as setAppServiceData: the state is stored by the superclass before refreshDesc
	 * reads isAppServiceActive and isAppServiceBringIn.
	 */
	@Override
	public void setState(struct_status_info status, int index) {
		super.setState(status, index);
		this.refreshDesc();
	}
	
	/**
	 * Fills the run-state and IP rows only when the service is active and this view is not the
	 * global target; in every other case it blanks the caption, run-state and IP texts.
	 */
	private void refreshDesc() {
		if(this.isAppServiceActive() && !this.isGlobalTarget() ) {
			this.lbForActIp.setText(GuiLanguageTools.getResource("DETAIL_TXT_ACTIVE_IP"));  // 虚IP
			// Example: if the service is active and brought in, the key becomes
			// JOB_RUNNING_ON_THIS_SRV; if it is active but not brought in, the key falls back to
			// APP_OFFLINE.
			this.appStateLanRes = this.isAppServiceBringIn() ? "JOB_RUNNING_ON_THIS_SRV" : "APP_OFFLINE";
			this.lbRunInThis.setText(GuiLanguageTools.getResource(this.appStateLanRes));
			// Recomputes the IP value and its tooltips from the current job data each time the
			// text is refreshed.
			this.setActiveIpValue(this.GetData().getAppServiceData(), this.getIOServer());
		} else {
			this.lbForActIp.setText(""); 
			this.lbForActIp.setText("");
			this.lbRunInThis.setText("");
			this.lbActIp.setText("");
		}
	}
    
    /*
     * app服务的虚ip
     */
    private void setActiveIpValue(struct_app_service_object job, IOServer ioSrv){
    	StringBuilder ipStr = new StringBuilder();
    	StringBuilder ipToolTipText = new StringBuilder();
    	
    	if(RoseConst.SUPPORT_RESMGR_MODULE){  // 支持资源改造
    		// The job's resource GUID is converted to the resource-structure form before the
    		// query. A null or empty result leaves both builders empty, which leads to the
    		// NOT_CONFIG branch below.
    		Vector<StructResIpData> ipDataVec = ioSrv.getAllActiveIPStr(RoseTools.convert2ResStructGuid(job.getBase().getResGuid()));
    		if(ipDataVec != null && !ipDataVec.isEmpty()){
				ipStr.append(ipDataVec.get(0).getIPAddr().toString());
				if(ipDataVec.size() > 1) ipStr.append("...");
    			for(StructResIpData ipData :ipDataVec){  // 拼凑tooltip提示信息
    				ipToolTipText.append(ipData.getIPAddr().toString());
    				ipToolTipText.append(" ");
    			}
    		}
    		
    	}else {
	    	// Without the resource module, the addresses come straight from the job's own IP list
	    	// instead of from the server.
	    	Vector<String> ipVec = job.getIp().getActiveIpString();
	    	
	    	for(String ip : ipVec){
	    		ipToolTipText.append(ip);
	    		ipToolTipText.append(" ");
	    		// indexOf returns the first equal element, so any later entry equal to the first
	    		// address also passes this test; for the list [A, B, A] the label becomes
	    		// "A...A...".
	    		if(ipVec.indexOf(ip) == 0){  // 显示第一个ip
	    			ipStr.append(ip);
	    			if(ipVec.size() > 1) ipStr.append("...");
	    		}
	    	}
    	}
    	
    	// An empty label string means no address was found. The tooltips are cleared and the
    	// localized NOT_CONFIG text is shown in place of an address.
    	if(ipStr.toString().isEmpty()){
    		this.lbActIp.setToolTipText("");
    		this.lbForActIp.setToolTipText("");
    		this.lbActIp.setText(GuiLanguageTools.getResource("NOT_CONFIG"));
    	}else{
    		this.lbForActIp.setToolTipText(ipToolTipText.toString());
    		this.lbActIp.setToolTipText(ipToolTipText.toString());
    		this.lbActIp.setText(ipStr.toString());
    	}
    }
	
	/**
	 * Runs the superclass release first, then stops the language callbacks registered in the
	 * constructor.
	 */
	@Override
	public void releaseViewID() {
		super.releaseViewID();
		GuiMain.unRegisterLanguageObserver(this);
	}
	
	/**
	 * Reports the fixed 113 height regardless of content or of the shared-disk line.
	 */
	@Override
	public int getRealHeight() {
		return VIEW_NORMAL_HEIGHT;
	}
	
	/**
	 * LAST_VIEW_WITH_DISK_HEIGHT equals VIEW_NORMAL_HEIGHT, so both branches set a preferred size
	 * of 128 by 113.
	 */
	@Override
	public void  setSizeForScale() {
		if(this.isShareDiskLineVisible()) {
			this.setPreferredSize(new Dimension(VIEW_MAX_WIDTH,LAST_VIEW_WITH_DISK_HEIGHT));
		} else {
			this.setPreferredSize(new Dimension(VIEW_MAX_WIDTH,VIEW_NORMAL_HEIGHT));
		}
	}
	
	@Override
	public void refreshIcon() {
		IOServer IOSrv=this.getIOServer();		
		struct_app_service_object job = this.GetData().getAppServiceData();
		if(null == job) {
			return;
		}
		
		/**
		 * 根据对应job的状态更新icon；
		 */
		boolean isMonitorErr = this.getJobState().isJobMonitorError();
		boolean isStdSrvCanTakeover = this.getJobState().isStandbyServerCanTakeover();  // 备机是否可接管应用程序
		boolean isActive = this.isAppServiceActive();
		// isActive comes from this view's own state, while isGlobalActive comes from the global
		// job state. The online branch picks the standby icon sets when the service is not active
		// here, and within the active case it chooses the SRC or TAG folder from the global state.
		boolean isGlobalActive = sys.RoseSys.isActiveJob(this.getJobState().getGlobalState());
		StructResInfo resInfo = this.getResInfo(IOSrv,job);  // 获取资源组部件对应的应用程序资源
        // 根据应用资源信息判断是否部分在线、是否异常
        boolean isPart = false;
        boolean isAbnormal = false;
        // When no resource info is found, isPart and isAbnormal stay false and the monitor-error
        // flag keeps the value read from the job state.
        if (resInfo != null) {
            // Partial means the resource count differs from the online count; for example, 3
            // resources with 2 online gives isPart = true.
            isPart = resInfo.getResCount() != resInfo.getOnlineResCnt();
            int resState = resInfo.getStatus();
            isAbnormal = (resState == 3);
            // A status of 3 only sets isAbnormal, while a status of 2 forces isMonitorErr, and
            // every online branch tests isMonitorErr before isAbnormal.
            if(resState == 2){
            	isMonitorErr = true;  // 强行将监控资源异常，配置为true
            }
        }

		/* 根据job的状态信息类型(离线、就绪、在线)进行细分 */ 
        ImageIcon icons[];
	    // The case values pick an icon family directly; only case 56 and the default branch look
	    // at the flags gathered above.
	    switch(this.getJobState().getJobState()) {
	    case -1:  // 无有效状态，不更新
	    	return;
	    // Case 54 uses the offline icons from the active_active folder; case 55 uses the offline
	    // icons from the standby folder.
	    case 54:
	    	icons = SRC_ACT_OFFLINE_ICONS;
	    	break;
	    case 55:
	    	icons = STD_OFFLINE_ICONS;
	    	break;
	    // Case 56 shows the animated will icons, chosen by the global role and then by whether the
	    // group is partly online.
	    case 56:
	    	if(isGlobalActive){  // 活动节点
	    		icons = isPart ? SRC_ACT_PART_WILL_ICONS : SRC_ACT_WILL_ICONS;
			}else {  // 备用节点 
				icons = isPart ? TAG_ACT_PART_WILL_ICONS : TAG_ACT_WILL_ICONS;
			}
	    	break;	    	
	    case 57:
	    	icons = STD_ONLINE_ERR_ICONS;
	    	break;
	    // Precedence inside each online branch: monitor error, then abnormal, then (on the standby
	    // side only) the takeover check, then OK. isPart picks the part variant at every step.
	    default: // 在线	    	
	    	if(isActive){  // 更角色变化一致，虚应用程序在本节点
	    		if(isGlobalActive){
	    			icons = isMonitorErr ? (isPart ? SRC_ACT_PART_ONLINE_ERR_ICONS : SRC_ACT_ONLINE_ERR_ICONS) : 
		    			(isAbnormal ? (isPart ? SRC_ACT_PART_ONLINE_ABNORMAL_ICONS : SRC_ACT_ONLINE_ABNORMAL_ICONS) : (isPart ? SRC_ACT_PART_ONLINE_OK_ICONS : SRC_ACT_ONLINE_OK_ICONS));
	    		}else{
	    			icons = isMonitorErr ? (isPart ? TAG_ACT_PART_ONLINE_ERR_ICONS : TAG_ACT_ONLINE_ERR_ICONS) : 
		    			(isAbnormal ? (isPart ? TAG_ACT_PART_ONLINE_ABNORMAL_ICONS : TAG_ACT_ONLINE_ABNORMAL_ICONS) : (isPart ? TAG_ACT_PART_ONLINE_OK_ICONS : TAG_ACT_ONLINE_OK_ICONS));
	    		}			
			}else{  // 虚应用程序未在本节点
				// When the connection target state is 6, the standby side uses the write-pause
				// icon family, and the takeover flag is not consulted.
				if(this.getCnntTargetState() == 6){ // 写冻结
					icons = isMonitorErr ? (isPart ? STD_TGT_PART_WPAUSE_ERR_ICONS : STD_TGT_WPAUSE_ERR_ICONS) : 
	    			(isAbnormal ? (isPart ? STD_TGT_PART_WPAUSE_ABNORMAL_ICONS : STD_TGT_WPAUSE_ABNORMAL_ICONS) : (isPart ? STD_TGT_PART_WPAUSE_OK_ICONS : STD_TGT_WPAUSE_OK_ICONS));
				}else{
					// Example: not active here, target state other than 6, no monitor error, not
					// abnormal, standby unable to take over, and 2 of 3 resources online; this
					// selects STD_PART_ONLINE_WARNING_ICONS.
					icons = isMonitorErr ? (isPart ? STD_PART_ONLINE_ERR_ICONS : STD_ONLINE_ERR_ICONS) :
					(isAbnormal ? (isPart ? STD_PART_ONLINE_ABNORMAL_ICONS : STD_ONLINE_ABNORMAL_ICONS) : (isStdSrvCanTakeover ? (isPart ? STD_PART_ONLINE_OK_ICONS : STD_ONLINE_OK_ICONS) : (isPart ? STD_PART_ONLINE_WARNING_ICONS : STD_ONLINE_WARNING_ICONS)));
				}
			}	    	
	    	break;
	    }
	    /**
	     * 图标下标：0 normal，1 focus，2 selected
	     */
	    int selStateIndex = this.isMainFocus()? SEL_ICON_INDEX : (this.isViewGaindFocus()? FOCUSE_ICON_INDEX: NORMAL_ICON_INDEX);
	    this.lbIcon.setIcon(icons[selStateIndex]);
	}
	
	/**
	 * Lays out a single column. Row 0 is the run-state text, row 1 is a panel with the IP caption
	 * on the west and its value in the center, and row 2 is the icon. The text rows have weight
	 * 1.0 and the icon row has weight 0, so extra space goes to the text rows while the icon stays
	 * centered.
	 */
	private void installComponents(){
		JPanel plActIP = new JPanel();
		plActIP.setOpaque(false);
		plActIP.setLayout(new BorderLayout());
		plActIP.add(this.lbForActIp, BorderLayout.WEST);
		plActIP.add(this.lbActIp, BorderLayout.CENTER);
		
		this.add(this.lbRunInThis, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		this.add(plActIP,   new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
                ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));
		this.add(this.lbIcon, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
	}

	/**
	 * All three text labels share the global font and center alignment. The run-state label gets a
	 * 100 by 22 preferred size, so its row keeps its height even while its text is empty.
	 */
	private void initComponents() {
		this.lbRunInThis.setFont(sys.SysDefine.GLOABLE_FONT);
		this.lbRunInThis.setPreferredSize(new Dimension(100, 22));
		this.lbRunInThis.setHorizontalAlignment(SwingConstants.CENTER);
		
		this.lbForActIp.setFont(sys.SysDefine.GLOABLE_FONT);
		this.lbForActIp.setHorizontalAlignment(SwingConstants.CENTER);
		this.lbActIp.setFont(sys.SysDefine.GLOABLE_FONT);
		this.lbActIp.setHorizontalAlignment(SwingConstants.CENTER);
		
		/**
		 * 必须显示，定义iconsize为77 * 64
		 */
		this.lbIcon.setPreferredSize(new Dimension(77, 64));
	}
	
	/**
	 * Called on a language change. It only re-reads localized text through refreshDesc; the icons
	 * are not reloaded.
	 */
	public void updateLanguage() {
		this.refreshDesc();
	}
	
	/**
	 * Every icon array is static and is loaded once when the class is initialized. Each one holds
	 * the normal, focus and selected image in the order given by the index constants.
	 */
	private static final ImageIcon SRC_ACT_OFFLINE_ICONS[] = {GuiImages.loadImageIcon(SRC_ACT_NORMAL_ICON_DIR + "offline.png"),
		 												  GuiImages.loadImageIcon(SRC_ACT_FOCUS_ICON_DIR + "offline.png"),
		 												  GuiImages.loadImageIcon(SRC_ACT_SEL_ICON_DIR + "offline.png")
	};
	private static final ImageIcon SRC_ACT_WILL_ICONS[] = {GuiImages.loadImageIcon(SRC_ACT_NORMAL_ICON_DIR + "will.gif"),
	  											      GuiImages.loadImageIcon(SRC_ACT_FOCUS_ICON_DIR + "will.gif"),
	  											      GuiImages.loadImageIcon(SRC_ACT_SEL_ICON_DIR + "will.gif")
	};
	private static final ImageIcon SRC_ACT_ONLINE_OK_ICONS[] = {GuiImages.loadImageIcon(SRC_ACT_NORMAL_ICON_DIR + "online_ok.png"),
														  GuiImages.loadImageIcon(SRC_ACT_FOCUS_ICON_DIR + "online_ok.png"),
														  GuiImages.loadImageIcon(SRC_ACT_SEL_ICON_DIR + "online_ok.png")
	};
	private static final ImageIcon SRC_ACT_ONLINE_ERR_ICONS[] = {GuiImages.loadImageIcon(SRC_ACT_NORMAL_ICON_DIR + "online_err.png"),
														   GuiImages.loadImageIcon(SRC_ACT_FOCUS_ICON_DIR + "online_err.png"),
														   GuiImages.loadImageIcon(SRC_ACT_SEL_ICON_DIR + "online_err.png")
	};
	
	private static final ImageIcon TAG_ACT_OFFLINE_ICONS[] = {GuiImages.loadImageIcon(TAG_ACT_NORMAL_ICON_DIR + "offline.png"),
		 												  GuiImages.loadImageIcon(TAG_ACT_FOCUS_ICON_DIR + "offline.png"),
		 												  GuiImages.loadImageIcon(TAG_ACT_SEL_ICON_DIR + "offline.png")
	};
	private static final ImageIcon TAG_ACT_WILL_ICONS[] = {GuiImages.loadImageIcon(TAG_ACT_NORMAL_ICON_DIR + "will.gif"),
	  											      GuiImages.loadImageIcon(TAG_ACT_FOCUS_ICON_DIR + "will.gif"),
	  											      GuiImages.loadImageIcon(TAG_ACT_SEL_ICON_DIR + "will.gif")
	};
	private static final ImageIcon TAG_ACT_ONLINE_OK_ICONS[] = {GuiImages.loadImageIcon(TAG_ACT_NORMAL_ICON_DIR + "online_ok.png"),
														  GuiImages.loadImageIcon(TAG_ACT_FOCUS_ICON_DIR + "online_ok.png"),
														  GuiImages.loadImageIcon(TAG_ACT_SEL_ICON_DIR + "online_ok.png")
	};
	private static final ImageIcon TAG_ACT_ONLINE_ERR_ICONS[] = {GuiImages.loadImageIcon(TAG_ACT_NORMAL_ICON_DIR + "online_err.png"),
														   GuiImages.loadImageIcon(TAG_ACT_FOCUS_ICON_DIR + "online_err.png"),
														   GuiImages.loadImageIcon(TAG_ACT_SEL_ICON_DIR + "online_err.png")
	};
	
	/**
	 * Standby icon sets are used for case 55, for case 57 and for the online branch when the
	 * service is not active on this node.
	 */
	private static final ImageIcon STD_OFFLINE_ICONS[] = {GuiImages.loadImageIcon(STD_NORMAL_ICON_DIR + "offline.png"),
		 												  GuiImages.loadImageIcon(STD_FOCUS_ICON_DIR + "offline.png"),
		 												  GuiImages.loadImageIcon(STD_SEL_ICON_DIR + "offline.png")
	};	
	private static final ImageIcon STD_ONLINE_OK_ICONS[] = {GuiImages.loadImageIcon(STD_NORMAL_ICON_DIR + "online_ok.png"),
														  GuiImages.loadImageIcon(STD_FOCUS_ICON_DIR + "online_ok.png"),
														  GuiImages.loadImageIcon(STD_SEL_ICON_DIR + "online_ok.png")
	};
	private static final ImageIcon STD_ONLINE_WARNING_ICONS[] = {GuiImages.loadImageIcon(STD_NORMAL_ICON_DIR + "online_warning.png"),
		  														  GuiImages.loadImageIcon(STD_FOCUS_ICON_DIR + "online_warning.png"),
		  														  GuiImages.loadImageIcon(STD_SEL_ICON_DIR + "online_warning.png")
	};
	private static final ImageIcon STD_ONLINE_ERR_ICONS[] = {GuiImages.loadImageIcon(STD_NORMAL_ICON_DIR + "online_err.png"),
															GuiImages.loadImageIcon(STD_FOCUS_ICON_DIR + "online_err.png"),
															GuiImages.loadImageIcon(STD_SEL_ICON_DIR + "online_err.png")
	};
	
	/**
	 * Write-pause sets exist only in the standby folder, because the target-state check happens
	 * only in the branch where the service is not active here.
	 */
	private static final ImageIcon STD_TGT_WPAUSE_OK_ICONS[] = {GuiImages.loadImageIcon(STD_NORMAL_ICON_DIR + "tgt_wpause_ok.png"),
		  														  GuiImages.loadImageIcon(STD_FOCUS_ICON_DIR + "tgt_wpause_ok.png"),
		  														  GuiImages.loadImageIcon(STD_SEL_ICON_DIR + "tgt_wpause_ok.png")
	};
	
	private static final ImageIcon STD_TGT_WPAUSE_ERR_ICONS[] = {GuiImages.loadImageIcon(STD_NORMAL_ICON_DIR + "tgt_wpause_err.png"),
		  														  GuiImages.loadImageIcon(STD_FOCUS_ICON_DIR + "tgt_wpause_err.png"),
		  														  GuiImages.loadImageIcon(STD_SEL_ICON_DIR + "tgt_wpause_err.png")
	};
	
	/**
	 * The part-online OK file name in the active_active and standby_active folders differs from
	 * the one used for the standby OK set further down.
	 */
	private static final ImageIcon SRC_ACT_PART_ONLINE_OK_ICONS[] = {GuiImages.loadImageIcon(SRC_ACT_NORMAL_ICON_DIR + "view_res_group_part_online.png"),
		  														  GuiImages.loadImageIcon(SRC_ACT_FOCUS_ICON_DIR + "view_res_group_part_online.png"),
		  														  GuiImages.loadImageIcon(SRC_ACT_SEL_ICON_DIR + "view_res_group_part_online.png")
	};
	private static final ImageIcon SRC_ACT_PART_ONLINE_ERR_ICONS[] = {GuiImages.loadImageIcon(SRC_ACT_NORMAL_ICON_DIR + "view_res_group_partonline_err.png"),
		   														   GuiImages.loadImageIcon(SRC_ACT_FOCUS_ICON_DIR + "view_res_group_partonline_err.png"),
		   														   GuiImages.loadImageIcon(SRC_ACT_SEL_ICON_DIR + "view_res_group_partonline_err.png")
	};
	
	private static final ImageIcon SRC_ACT_PART_ONLINE_ABNORMAL_ICONS[] = {GuiImages.loadImageIcon(SRC_ACT_NORMAL_ICON_DIR + "view_res_group_partonline_abnormal.png"),
										   									GuiImages.loadImageIcon(SRC_ACT_FOCUS_ICON_DIR + "view_res_group_partonline_abnormal.png"),
										   									GuiImages.loadImageIcon(SRC_ACT_SEL_ICON_DIR + "view_res_group_partonline_abnormal.png")
	};
	
	private static final ImageIcon SRC_ACT_ONLINE_ABNORMAL_ICONS[] = {GuiImages.loadImageIcon(SRC_ACT_NORMAL_ICON_DIR + "view_res_group_online_abnormal.png"),
		   															GuiImages.loadImageIcon(SRC_ACT_FOCUS_ICON_DIR + "view_res_group_online_abnormal.png"),
		   															GuiImages.loadImageIcon(SRC_ACT_SEL_ICON_DIR + "view_res_group_online_abnormal.png")
	};

	/**
	 * Animated partial will icon for the active-role case 56; its standby_active counterpart
	 * follows further down.
	 */
	private static final ImageIcon SRC_ACT_PART_WILL_ICONS[] = {GuiImages.loadImageIcon(SRC_ACT_NORMAL_ICON_DIR + "view_res_group_partonline_will.gif"),
		   												   GuiImages.loadImageIcon(SRC_ACT_FOCUS_ICON_DIR + "view_res_group_partonline_will.gif"),
		   												   GuiImages.loadImageIcon(SRC_ACT_SEL_ICON_DIR + "view_res_group_partonline_will.gif")
	};
	
	
	private static final ImageIcon TAG_ACT_PART_ONLINE_OK_ICONS[] = {GuiImages.loadImageIcon(TAG_ACT_NORMAL_ICON_DIR + "view_res_group_part_online.png"),
		  														  GuiImages.loadImageIcon(TAG_ACT_FOCUS_ICON_DIR + "view_res_group_part_online.png"),
		  														  GuiImages.loadImageIcon(TAG_ACT_SEL_ICON_DIR + "view_res_group_part_online.png")
	};
	private static final ImageIcon TAG_ACT_PART_ONLINE_ERR_ICONS[] = {GuiImages.loadImageIcon(TAG_ACT_NORMAL_ICON_DIR + "view_res_group_partonline_err.png"),
		   														   GuiImages.loadImageIcon(TAG_ACT_FOCUS_ICON_DIR + "view_res_group_partonline_err.png"),
		   														   GuiImages.loadImageIcon(TAG_ACT_SEL_ICON_DIR + "view_res_group_partonline_err.png")
	};
	
	private static final ImageIcon TAG_ACT_PART_ONLINE_ABNORMAL_ICONS[] = {GuiImages.loadImageIcon(TAG_ACT_NORMAL_ICON_DIR + "view_res_group_partonline_abnormal.png"),
		   																GuiImages.loadImageIcon(TAG_ACT_FOCUS_ICON_DIR + "view_res_group_partonline_abnormal.png"),
		   																GuiImages.loadImageIcon(TAG_ACT_SEL_ICON_DIR + "view_res_group_partonline_abnormal.png")
	};
	
	private static final ImageIcon TAG_ACT_ONLINE_ABNORMAL_ICONS[] = {GuiImages.loadImageIcon(TAG_ACT_NORMAL_ICON_DIR + "view_res_group_online_abnormal.png"),
				   													GuiImages.loadImageIcon(TAG_ACT_FOCUS_ICON_DIR + "view_res_group_online_abnormal.png"),
				   													GuiImages.loadImageIcon(TAG_ACT_SEL_ICON_DIR + "view_res_group_online_abnormal.png")
	};

	private static final ImageIcon TAG_ACT_PART_WILL_ICONS[] = {GuiImages.loadImageIcon(TAG_ACT_NORMAL_ICON_DIR + "view_res_group_partonline_will.gif"),
		   												   GuiImages.loadImageIcon(TAG_ACT_FOCUS_ICON_DIR + "view_res_group_partonline_will.gif"),
		   												   GuiImages.loadImageIcon(TAG_ACT_SEL_ICON_DIR + "view_res_group_partonline_will.gif")
	};
	
	/**
	 * Standby partial OK set, chosen when the standby side can take over and the group is only
	 * partly online.
	 */
	private static final ImageIcon STD_PART_ONLINE_OK_ICONS[] = {GuiImages.loadImageIcon(STD_NORMAL_ICON_DIR + "view_res_group_partonline_normal.png"),
																  GuiImages.loadImageIcon(STD_FOCUS_ICON_DIR + "view_res_group_partonline_normal.png"),
																  GuiImages.loadImageIcon(STD_SEL_ICON_DIR + "view_res_group_partonline_normal.png")
	};
	
	private static final ImageIcon STD_PART_ONLINE_ERR_ICONS[] = {GuiImages.loadImageIcon(STD_NORMAL_ICON_DIR + "view_res_group_partonline_err.png"),
		   														   GuiImages.loadImageIcon(STD_FOCUS_ICON_DIR + "view_res_group_partonline_err.png"),
		   														   GuiImages.loadImageIcon(STD_SEL_ICON_DIR + "view_res_group_partonline_err.png")
	};
	
	private static final ImageIcon STD_PART_ONLINE_ABNORMAL_ICONS[] = {GuiImages.loadImageIcon(STD_NORMAL_ICON_DIR + "view_res_group_partonline_abnormal.png"),
			   															GuiImages.loadImageIcon(STD_FOCUS_ICON_DIR + "view_res_group_partonline_abnormal.png"),
			   															GuiImages.loadImageIcon(STD_SEL_ICON_DIR + "view_res_group_partonline_abnormal.png")
	};
	
	private static final ImageIcon STD_ONLINE_ABNORMAL_ICONS[] = {GuiImages.loadImageIcon(STD_NORMAL_ICON_DIR + "view_res_group_online_abnormal.png"),
			   														GuiImages.loadImageIcon(STD_FOCUS_ICON_DIR + "view_res_group_online_abnormal.png"),
			   														GuiImages.loadImageIcon(STD_SEL_ICON_DIR + "view_res_group_online_abnormal.png")
	};
	
	/**
	 * Partial write-pause sets cover the OK, error and abnormal outcomes of the target-state
	 * branch.
	 */
	private static final ImageIcon STD_TGT_PART_WPAUSE_OK_ICONS[] = {GuiImages.loadImageIcon(STD_NORMAL_ICON_DIR + "view_res_group_partonline_write_pause_ok.png"),
			  														  GuiImages.loadImageIcon(STD_FOCUS_ICON_DIR + "view_res_group_partonline_write_pause_ok.png"),
			  														  GuiImages.loadImageIcon(STD_SEL_ICON_DIR + "view_res_group_partonline_write_pause_ok.png")
	};
	
	private static final ImageIcon STD_TGT_PART_WPAUSE_ERR_ICONS[] = {GuiImages.loadImageIcon(STD_NORMAL_ICON_DIR + "view_res_group_partonline_write_pause_error.png"),
			  														  GuiImages.loadImageIcon(STD_FOCUS_ICON_DIR + "view_res_group_partonline_write_pause_error.png"),
			  														  GuiImages.loadImageIcon(STD_SEL_ICON_DIR + "view_res_group_partonline_write_pause_error.png")
	};
	
	private static final ImageIcon STD_TGT_PART_WPAUSE_ABNORMAL_ICONS[] = {GuiImages.loadImageIcon(STD_NORMAL_ICON_DIR + "view_res_group_partonline_write_abnormal.png"),
		  														  			GuiImages.loadImageIcon(STD_FOCUS_ICON_DIR + "view_res_group_partonline_write_abnormal.png"),
		  														  			GuiImages.loadImageIcon(STD_SEL_ICON_DIR + "view_res_group_partonline_write_abnormal.png")
	};
	
	private static final ImageIcon STD_TGT_WPAUSE_ABNORMAL_ICONS[] = {GuiImages.loadImageIcon(STD_NORMAL_ICON_DIR + "view_res_group_online_write_pause_abnormal.png"),
		  														  		GuiImages.loadImageIcon(STD_FOCUS_ICON_DIR + "view_res_group_online_write_pause_abnormal.png"),
		  														  		GuiImages.loadImageIcon(STD_SEL_ICON_DIR + "view_res_group_online_write_pause_abnormal.png")
	};
	
	/**
	 * Partial warning set, chosen when the standby side cannot take over, there is no error or
	 * abnormal status, and the group is only partly online.
	 */
	private static final ImageIcon STD_PART_ONLINE_WARNING_ICONS[] = {GuiImages.loadImageIcon(STD_NORMAL_ICON_DIR + "view_res_group_partonline_warning.png"),
		  															GuiImages.loadImageIcon(STD_FOCUS_ICON_DIR + "view_res_group_partonline_warning.png"),
		  															GuiImages.loadImageIcon(STD_SEL_ICON_DIR + "view_res_group_partonline_warning.png")
	};
}
