/*
 * Shows one application service as a Swing panel: a state icon beside a description panel with the
 * group name, the active IP and a running-on-this-server label. Data comes in through
 * setAppServiceData and setState, and each call refreshes the texts. The first setState also lays
 * out the panel, because buildView reads the parent view's alignment to decide which side the icon
 * sits on. refreshIcon turns the job state and its flags into one of the static three-icon arrays,
 * then picks the entry for the current focus state. The view joins the language observers when
 * built and leaves them in releaseViewID.
 */
package view;

import Interface.LangauageObserver;

import gui.GuiImages;
import gui.GuiMain;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import language.GuiLanguageTools;

import rose.res.struct.StructResInfo;

import server.IOServer;

import struct.struct_app_service_object;
import struct.struct_status_info;

import sys.RoseConst;
import sys.RoseSys;
import sys.SysDefine;

import util.RoseTools;

/**
 * App service view (width min=223, max=240, height=64).
 */
final class ViewAtomicAppServiceEx extends ViewAtomicAppService implements
        LangauageObserver {
    private static final long serialVersionUID = 1L;

    // Icon size.
    public static final Dimension JOB_ICON_SIZE = new Dimension(77, 64);
    // Components.
    private JLabel lbIcon = new JLabel();
    /**
     * Holds pnlJob, pnlActIp and lbRunInThis stacked in rows. It only gets these children in
     * installDescPanel, which runs from buildView.
     */
    private JPanel pnlDesc = new JPanel();
    private JPanel pnlActIp = new JPanel();
    private JPanel pnlJob = new JPanel();
    // For language.
    private JLabel lbForJobName = new JLabel();

    private JLabel lbJobName = new JLabel();
    private JLabel lbActIpFor = new JLabel();
    private JLabel lbActIp = new JLabel();
    private JLabel lbRunInThis = new JLabel(); // Run in this server.

    /**
     * Holds a resource key rather than translated text, so initComponentsLanguage can translate it
     * again after a language change. refreshDesc rewrites it on every refresh.
     */
    private String appStateLanRes = "APP_OFFLINE";
    /**
     * Ensures setState calls buildView only the first time. reBuildView rebuilds without reading
     * or changing this flag.
     */
    private volatile boolean isViewBuilded = false;

    public static final int ACTIVE_IP_DWIDTH = 5;
    //for scale the high(resolution).
    public static final int VIEW_NORMAL_HEIGHT = 64;
    /**
     * Preferred heights chosen by setSizeForScale when the shared disk line is visible. The last
     * visible view in the pool gets 68 instead of 86.
     */
    private static final int VIEW_WITH_DISK_HEIGHT = 86;
    private static final int LAST_VIEW_WITH_DISK_HEIGHT = 68;

    //this is fixed (not for scale).
    private static final int VIEW_MIN_WIDTH = 223;
    private static final int VIEW_MAX_WIDTH = 240;
    /**
     * Every icon array loads the same file name from a normal, a focus and a selected directory,
     * in that order. That is why an array index can be one of the three index constants below.
     */
    private static final String SRC_ACT_NORMAL_ICON_DIR = "images/optimizeIcon/view_center/resource_group/app/active_active/normal/";
    private static final String SRC_ACT_FOCUS_ICON_DIR = "images/optimizeIcon/view_center/resource_group/app/active_active/focus/";
    private static final String SRC_ACT_SEL_ICON_DIR = "images/optimizeIcon/view_center/resource_group/app/active_active/selected/";
    private static final String TAG_ACT_NORMAL_ICON_DIR = "images/optimizeIcon/view_center/resource_group/app/standby_active/normal/";
    private static final String TAG_ACT_FOCUSE_ICON_DIR = "images/optimizeIcon/view_center/resource_group/app/standby_active/focus/";
    private static final String TAG_ACT_SEL_ICON_DIR = "images/optimizeIcon/view_center/resource_group/app/standby_active/selected/";
    private static final String STD_NORMAL_ICON_DIR = "images/optimizeIcon/view_center/resource_group/app/standby/normal/";
    private static final String STD_FOCUS_ICON_DIR = "images/optimizeIcon/view_center/resource_group/app/standby/focus/";
    private static final String STD_SEL_ICON_DIR = "images/optimizeIcon/view_center/resource_group/app/standby/selected/";

    /**
     * Positions inside every icon array. They must match the normal, focus, selected order in
     * which the arrays list their directories.
     */
    private static final int NORMAL_ICON_INDEX = 0;
    private static final int FOCUSE_ICON_INDEX = 1;
    private static final int SEL_ICON_INDEX = 2;

    /**
     * Fills pnlJob and pnlActIp before initComponents, because initComponents sets the fonts of
     * these panels and their labels. pnlDesc is not added to this panel yet; that waits for the
     * first setState.
     */
    public ViewAtomicAppServiceEx(ViewAppServicePool pool) {
        super(pool);
        // Remove the inherited mouse listeners.
        for (MouseMotionListener elem : this.getMouseMotionListeners()) {
            this.removeMouseMotionListener(elem);
        }
        for (MouseListener elem : this.getMouseListeners()) {
            this.removeMouseListener(elem);
        }

        // Both this panel and pnlDesc use GridBagLayout. buildView and installDescPanel rely on it
        // for their column and row constraints.
        this.setLayout(new GridBagLayout());
        pnlDesc.setLayout(new GridBagLayout());
        pnlDesc.setOpaque(false);
        // Install components.
        installJobPanel();
        installActiveIpPanel();
        // Add listener.
        lbIcon.addMouseListener(new view_atomic_app_service_this_mouseAdapter(
                this));
        // Initial components.
        this.initComponents();
        // registry the language change listener.
        GuiMain.registerLanguageObserver(this);
        // The width may range from 223 to 240. The height may range from the plain 64 up to the 86
        // used with a disk line.
        this.setMaximumSize(new Dimension(VIEW_MAX_WIDTH,
                VIEW_WITH_DISK_HEIGHT));
        this.setMinimumSize(new Dimension(VIEW_MIN_WIDTH,
                VIEW_NORMAL_HEIGHT));
    }

    @Override
    public void setAppServiceData(struct_app_service_object appServiceData) {
        // The superclass stores the data first, and refreshDesc then reads the name back through
        // GetData. Swapping these two calls would show the previous name.
        super.setAppServiceData(appServiceData);
        // update current panel description information.
        refreshDesc();
    }

    @Override
    public void setState(struct_status_info status, int index) {
        // Lets the superclass record the state first, so that refreshDesc's checks for active and
        // brought-in use the new values.
        super.setState(status, index);
        if (!isViewBuilded) {
            // Deferred to the first state update because buildView needs
            // getParentView().getAlignType(); later updates only refresh the texts.
            buildView();
            isViewBuilded = true;
        }
        refreshDesc();
    }

    private void refreshDesc() {
        // The group name is set on every refresh. The IP and run-in-this labels change only when
        // the service is active; otherwise they keep their last text but are hidden.
        lbJobName.setText(GetData().getAppServiceData().getName());
        //if activate,show the active ip,if not,hide it.
        boolean isActive = isAppServiceActive();
        lbActIpFor.setVisible(isActive);
        lbActIp.setVisible(isActive);
        lbRunInThis.setVisible(isActive);
        // The key is chosen from isAppServiceBringIn, separately from isActive. Storing it even
        // while the label is hidden means a later language change or activation shows the right
        // text.
        appStateLanRes = isAppServiceBringIn() ? "JOB_RUNNING_ON_THIS_SRV"
                : "APP_OFFLINE";
        if (isActive) {
            refreshRunInThisLabelText();
            lbActIp.setText(getActiveIp());
        }
    }

    /**
     * Reads the active IP either from the resource info of this view's IO server or from the job's
     * own IP list, depending on RoseConst.SUPPORT_RESMGR_MODULE. A missing server, missing
     * resource info or empty string all end up as the translated NOT_CONFIG text.
     */
    private String getActiveIp() {
        struct_app_service_object job = GetData().getAppServiceData();
        String ip;
        if (RoseConst.SUPPORT_RESMGR_MODULE) {
            IOServer ioSrv = RoseSys.getIoServerById(this.getIOServerID());
            if (null == ioSrv) {
                ip = "";
            } else {
                // Converts the job's resource GUID into the resource structure form before the
                // server looks it up; a null result is handled below.
                StructResInfo resInfo = ioSrv.getResInfo(
                        RoseTools.convert2ResStructGuid(job.getBase().getResGuid()),
                        0);
                ip = null == resInfo ? ""
                        : resInfo.getFirstActiveIp();
            }
        } else {
            ip = job.getIp().getActiveIpString(0);
        }
        //if not active ip, just show the message: un-setting.
        if (ip.isEmpty()) {
            // This text is not a valid IP string, so updateLanguage recognises it and translates
            // it again after a language change.
            ip = GuiLanguageTools.getResource("NOT_CONFIG");
        }
        return ip;
    }

    @Override
    public void releaseViewID() {
        super.releaseViewID();
        // Stops updateLanguage callbacks for a view whose ID has been released.
        GuiMain.unRegisterLanguageObserver(this);
    }

    @Override
    public int getRealHeight() {
        // Reports the preferred size, so the value follows the last setSizeForScale call rather
        // than the height on screen.
        return getPreferredSize().height;
    }

    @Override
    public void setSizeForScale() {
        // Example: with the disk line shown and this view not last, the size becomes 240x86; if it
        // is the last visible view, 240x68. Without the line it is always 240x64.
        if (super.isShareDiskLineVisible()) {
            int height = pool.isLastIndexOfVisibleViews(this) ? LAST_VIEW_WITH_DISK_HEIGHT
                    : VIEW_WITH_DISK_HEIGHT;
            this.setPreferredSize(new Dimension(VIEW_MAX_WIDTH, height));
        } else {
            this.setPreferredSize(new Dimension(VIEW_MAX_WIDTH, VIEW_NORMAL_HEIGHT));
        }
    }

    @Override
    public void refreshIcon() {
        // Stays false when there is no resource info, so the full-online icon sets are used.
        boolean isPart = false;
        ImageIcon[] icons;
        struct_app_service_object job = GetData().getAppServiceData();
        if (null == job) {
            // Without service data the current icon is left as it is.
            return;
        }
        StructResInfo resInfo = getResInfo(getIOServer(), job);
        if (null != resInfo) {
            // Partial when the resource count differs from the online count; for example, 3
            // resources with 2 online gives true.
            isPart = resInfo.getResCount() != resInfo.getOnlineResCnt();
        }
        switch (getJobState().getJobState()) {
            // State -1 leaves the current icon unchanged. Codes 54 to 57 each map straight to a
            // fixed set, and only 57 also depends on partial online.
            case -1:
                return;
            case 54:
                icons = SRC_ACT_OFFLINE_ICONS;
                break;
            case 55:
                icons = STD_OFFLINE_ICONS;
                break;
            case 56:
                icons = SRC_ACT_WILL_ICONS;
                break;
            case 57:
                icons = isPart ? STD_PART_ONLINE_ERR_ICONS : STD_ONLINE_ERR_ICONS;
                break;
            default:
                // Every other state is resolved from three things: whether this side is active,
                // the job monitor error flag and the standby takeover flag. In each branch the
                // monitor error overrides the rest.
                boolean isMonitorErr = getJobState().isJobMonitorError();
                boolean isStdSrvCanTakeover = getJobState().isStandbyServerCanTakeover();
                if (isAppServiceActive()) {
                    if (isPart) {
                        icons = isMonitorErr ? SRC_ACT_PART_ONLINE_ERR_ICONS : SRC_ACT_PART_ONLINE_OK_ICONS;
                    } else {
                        icons = isMonitorErr ? SRC_ACT_ONLINE_ERR_ICONS : SRC_ACT_ONLINE_OK_ICONS;
                    }
                } else {
                    // Target state 6: write paused.
                    if (this.getCnntTargetState() == 6) {
                        if (isPart) {
                            icons = isMonitorErr ? STD_TGT_WPAUSE_PART_ERR_ICONS : STD_TGT_WPAUSE_PART_OK_ICONS;
                        } else {
                            icons = isMonitorErr ? STD_TGT_WPAUSE_ERR_ICONS : STD_TGT_WPAUSE_OK_ICONS;
                        }
                    } else {
                        if (isPart) {
                            // Outside write pause, standby uses the takeover flag to choose
                            // between the OK and warning sets. Example: no monitor error, partial
                            // online and takeover not possible gives
                            // STD_PART_ONLINE_WARNING_ICONS.
                            icons = isMonitorErr ? STD_PART_ONLINE_ERR_ICONS :
                                    (isStdSrvCanTakeover ? STD_PART_ONLINE_OK_ICONS : STD_PART_ONLINE_WARNING_ICONS);
                        } else {
                            icons = isMonitorErr ? STD_ONLINE_ERR_ICONS :
                                    (isStdSrvCanTakeover ? STD_ONLINE_OK_ICONS : STD_ONLINE_WARNING_ICONS);
                        }
                    }
                }
                break;
        }
        //icon selective state.
        int selStateIndex = isMainFocus() ? SEL_ICON_INDEX : isViewGaindFocus()
                ? FOCUSE_ICON_INDEX : NORMAL_ICON_INDEX;
        // Main focus takes precedence over gained focus. Example: a view that has both gets index
        // 2, the selected image.
        lbIcon.setIcon(icons[selStateIndex]);
    }

    /**
     * Removes all children from this panel and pnlDesc before building again. This way the
     * RELATIVE rows in installDescPanel start from an empty panel, and a changed parent alignment
     * swaps the icon side.
     */
    public void reBuildView() {
        clearAllChildren();
        buildView();
    }

    private void buildView() {
        // Alignment 0 puts the description in column 0 with full weight and the icon at its right
        // with a 16-pixel gap. Any other value puts the icon first and the description after it.
        boolean isLeft = getParentView().getAlignType() == 0;
        if (isLeft) {
            // Job description panel added As LEFT.
            this.add(pnlDesc, new GridBagConstraints(0, 0, 1, 1, 1.0D, 1.0D,
                    GridBagConstraints.NORTHEAST, GridBagConstraints.BOTH,
                    new Insets(0, 0, 0, 0), 0, 0));
            this.add(lbIcon, new GridBagConstraints(1, 0, 1, 1, 0.0D, 0.0D,
                    GridBagConstraints.NORTHEAST, GridBagConstraints.NONE,
                    new Insets(0, 16, 0, 0), 0, 0));
        } else {
            // Job description panel added As RIGHT.
            this.add(lbIcon, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                    new Insets(0, 0, 0, 0), 0, 0));
            this.add(pnlDesc, new GridBagConstraints(1, 0, 1, 1, 1.0D, 1.0D,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                    new Insets(0, 16, 0, 0), 0, 0));
        }
        // The description rows are added only after pnlDesc has its place. The side flag decides
        // which edge they are anchored to.
        installDescPanel(isLeft);
    }

    // Install description panel's child components.
    private void installDescPanel(boolean isLeft) {
        // Anchors the rows to the edge nearest the icon, right for the left layout and left
        // otherwise.
        int align = isLeft ? GridBagConstraints.NORTHEAST
                : GridBagConstraints.NORTHWEST;
        // A gridwidth of 0 (REMAINDER) with RELATIVE placement gives each child its own row in the
        // order added: name row, IP row, run-in-this label.
        pnlDesc.add(pnlJob, new GridBagConstraints(GridBagConstraints.RELATIVE,
                GridBagConstraints.RELATIVE, 0, 1, 0.0D, 0.0D, align,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        pnlDesc.add(pnlActIp, new GridBagConstraints(
                GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 0, 1,
                0.0D, 0.0D, align, GridBagConstraints.NONE, new Insets(0, 0, 0,
                0), 0, 0));
        pnlDesc.add(lbRunInThis, new GridBagConstraints(
                GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 0, 1,
                0.0D, 0.0D, align, GridBagConstraints.NONE, new Insets(0, 0, 0,
                0), 0, 0));
        // An empty filler label with weight 1.0 in both directions and REMAINDER height takes up
        // the spare space. This keeps the three rows packed at the top.
        pnlDesc.add(new JLabel(), new GridBagConstraints(
                GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 0, 0,
                1.0D, 1.0D, GridBagConstraints.NORTHWEST,
                GridBagConstraints.BOTH, new Insets(2, 5,
                0, 0), 0, 0));
    }

    private void installJobPanel() {
        pnlJob.setOpaque(false);
        pnlJob.setLayout(new GridBagLayout());
        // The caption has no weight and ipady 5, so it stays at its natural width with some extra
        // height.
        pnlJob.add(lbForJobName, new GridBagConstraints(0,
                0, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 5));
        // The name label takes the remaining weight and sits 5 pixels right of its caption. It
        // also has ipady 5, so both labels in the row have the same padded height.
        pnlJob.add(lbJobName, new GridBagConstraints(
                1, 0, 1, 1, 1.0D, 1.0D,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0),
                0, 5));
    }

    private void installActiveIpPanel() {
        pnlActIp.setOpaque(false);
        pnlActIp.setLayout(new GridBagLayout());
        // Same two-column pattern as the job panel: a fixed caption, then the IP value with weight
        // and a 5-pixel inset, but without extra vertical padding.
        pnlActIp.add(lbActIpFor, new GridBagConstraints(
                0, 0, 1, 1, 0.0D, 0.0D,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,
                0, 0, 0), 0, 0));
        pnlActIp.add(lbActIp, new GridBagConstraints(
                1, 0, 1, 1, 1.0D, 1.0D,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 5, 0, 0), 0, 0));
    }

    private void clearAllChildren() {
        // pnlJob and pnlActIp keep their own children; buildView only adds them back as whole
        // panels.
        removeAll();
        pnlDesc.removeAll();
    }

    private void initComponents() {
        // Sets the shared global font on the two row panels and the run-in-this label. The two
        // name labels then get a bold font 4 points larger than the font they have at this point.
        RoseTools.updateFont(pnlJob, SysDefine.GLOABLE_FONT);
        RoseTools.updateFont(pnlActIp, SysDefine.GLOABLE_FONT);
        lbRunInThis.setFont(SysDefine.GLOABLE_FONT);
        Font font = lbForJobName.getFont();
        lbForJobName.setFont(font.deriveFont(Font.BOLD, font.getSize2D() + 4.0F));
        font = lbJobName.getFont();
        lbJobName.setFont(font.deriveFont(Font.BOLD, font.getSize2D() + 4.0F));
        initComponentsLanguage();
    }

    /**
     * Reads all the fixed captions again, and the run-in-this text from the stored key, in the
     * current language. Both the constructor and language changes use it.
     */
    private void initComponentsLanguage() {
        lbActIpFor.setText(GuiLanguageTools.getResource("DETAIL_TXT_ACTIVE_IP"));
        lbForJobName.setText(GuiLanguageTools.getResource("GROUP_NAME"));
        refreshRunInThisLabelText();
    }

    private void refreshRunInThisLabelText() {
        lbRunInThis.setText(GuiLanguageTools.getResource(appStateLanRes));
    }

    @Override
    public void updateLanguage() {
        initComponentsLanguage();
        if (!RoseTools.isValidIpString(lbActIp.getText().trim())) {
            lbActIp.setText(GuiLanguageTools.getResource("NOT_CONFIG"));
        }
    }

    /**
     * Static icon sets are loaded once when the class initializes and shared by all instances.
     * Each array holds the normal, focus and selected image in the order the index constants
     * expect.
     */
    private static final ImageIcon[] SRC_ACT_OFFLINE_ICONS = new ImageIcon[]{
            GuiImages.loadImageIcon(SRC_ACT_NORMAL_ICON_DIR + "offline.png"),
            GuiImages.loadImageIcon(SRC_ACT_FOCUS_ICON_DIR + "offline.png"),
            GuiImages.loadImageIcon(SRC_ACT_SEL_ICON_DIR + "offline.png")};
    /**
     * The animated gif set is used for state code 56.
     */
    private static final ImageIcon[] SRC_ACT_WILL_ICONS = new ImageIcon[]{
            GuiImages.loadImageIcon(SRC_ACT_NORMAL_ICON_DIR + "will.gif"),
            GuiImages.loadImageIcon(SRC_ACT_FOCUS_ICON_DIR + "will.gif"),
            GuiImages.loadImageIcon(SRC_ACT_SEL_ICON_DIR + "will.gif")};
    private static final ImageIcon[] SRC_ACT_ONLINE_OK_ICONS = new ImageIcon[]{
            GuiImages.loadImageIcon(SRC_ACT_NORMAL_ICON_DIR + "online_ok.png"),
            GuiImages.loadImageIcon(SRC_ACT_FOCUS_ICON_DIR + "online_ok.png"),
            GuiImages.loadImageIcon(SRC_ACT_SEL_ICON_DIR + "online_ok.png")};
    /**
     * Partial-online sets load a differently named file from the same directories as their
     * full-online counterparts.
     */
    private static final ImageIcon[] SRC_ACT_PART_ONLINE_OK_ICONS = new ImageIcon[]{
            GuiImages.loadImageIcon(SRC_ACT_NORMAL_ICON_DIR + "view_res_group_part_online.png"),
            GuiImages.loadImageIcon(SRC_ACT_FOCUS_ICON_DIR + "view_res_group_part_online.png"),
            GuiImages.loadImageIcon(SRC_ACT_SEL_ICON_DIR + "view_res_group_part_online.png")};
    private static final ImageIcon[] SRC_ACT_ONLINE_ERR_ICONS = new ImageIcon[]{
            GuiImages.loadImageIcon(SRC_ACT_NORMAL_ICON_DIR + "online_err.png"),
            GuiImages.loadImageIcon(SRC_ACT_FOCUS_ICON_DIR + "online_err.png"),
            GuiImages.loadImageIcon(SRC_ACT_SEL_ICON_DIR + "online_err.png")};
    private static final ImageIcon[] SRC_ACT_PART_ONLINE_ERR_ICONS = new ImageIcon[]{
            GuiImages.loadImageIcon(SRC_ACT_NORMAL_ICON_DIR + "view_res_group_partonline_err.png"),
            GuiImages.loadImageIcon(SRC_ACT_FOCUS_ICON_DIR + "view_res_group_partonline_err.png"),
            GuiImages.loadImageIcon(SRC_ACT_SEL_ICON_DIR + "view_res_group_partonline_err.png")};
    private static final ImageIcon[] TAG_ACT_OFFLINE_ICONS = new ImageIcon[]{
            GuiImages.loadImageIcon(TAG_ACT_NORMAL_ICON_DIR + "offline.png"),
            GuiImages.loadImageIcon(TAG_ACT_FOCUSE_ICON_DIR + "offline.png"),
            GuiImages.loadImageIcon(TAG_ACT_SEL_ICON_DIR + "offline.png")};
    private static final ImageIcon[] TAG_ACT_WILL_ICONS = new ImageIcon[]{
            GuiImages.loadImageIcon(TAG_ACT_NORMAL_ICON_DIR + "will.gif"),
            GuiImages.loadImageIcon(TAG_ACT_FOCUSE_ICON_DIR + "will.gif"),
            GuiImages.loadImageIcon(TAG_ACT_SEL_ICON_DIR + "will.gif")};
    private static final ImageIcon[] TAG_ACT_ONLINE_OK_ICONS = new ImageIcon[]{
            GuiImages.loadImageIcon(TAG_ACT_NORMAL_ICON_DIR + "online_ok.png"),
            GuiImages.loadImageIcon(TAG_ACT_FOCUSE_ICON_DIR + "online_ok.png"),
            GuiImages.loadImageIcon(TAG_ACT_SEL_ICON_DIR + "online_ok.png")};
    private static final ImageIcon[] TAG_ACT_ONLINE_ERR_ICONS = new ImageIcon[]{
            GuiImages.loadImageIcon(TAG_ACT_NORMAL_ICON_DIR + "online_err.png"),
            GuiImages.loadImageIcon(TAG_ACT_FOCUSE_ICON_DIR + "online_err.png"),
            GuiImages.loadImageIcon(TAG_ACT_SEL_ICON_DIR + "online_err.png")};
    /**
     * Standby offline set for state code 55.
     */
    private static final ImageIcon[] STD_OFFLINE_ICONS = new ImageIcon[]{
            GuiImages.loadImageIcon(STD_NORMAL_ICON_DIR + "offline.png"),
            GuiImages.loadImageIcon(STD_FOCUS_ICON_DIR + "offline.png"),
            GuiImages.loadImageIcon(STD_SEL_ICON_DIR + "offline.png")};
    private static final ImageIcon[] STD_ONLINE_OK_ICONS = new ImageIcon[]{
            GuiImages.loadImageIcon(STD_NORMAL_ICON_DIR + "online_ok.png"),
            GuiImages.loadImageIcon(STD_FOCUS_ICON_DIR + "online_ok.png"),
            GuiImages.loadImageIcon(STD_SEL_ICON_DIR + "online_ok.png")};
    /**
     * Standby partial-online set, used when the takeover flag is set and there is no monitor
     * error.
     */
    private static final ImageIcon[] STD_PART_ONLINE_OK_ICONS = new ImageIcon[]{
            GuiImages.loadImageIcon(STD_NORMAL_ICON_DIR
                    + "view_res_group_partonline_normal.png"),
            GuiImages.loadImageIcon(STD_FOCUS_ICON_DIR
                    + "view_res_group_partonline_normal.png"),
            GuiImages.loadImageIcon(STD_SEL_ICON_DIR
                    + "view_res_group_partonline_normal.png")};
    private static final ImageIcon[] STD_ONLINE_WARNING_ICONS = new ImageIcon[]{
            GuiImages.loadImageIcon(STD_NORMAL_ICON_DIR + "online_warning.png"),
            GuiImages.loadImageIcon(STD_FOCUS_ICON_DIR + "online_warning.png"),
            GuiImages.loadImageIcon(STD_SEL_ICON_DIR + "online_warning.png")};
    private static final ImageIcon[] STD_PART_ONLINE_WARNING_ICONS = new ImageIcon[]{
            GuiImages.loadImageIcon(STD_NORMAL_ICON_DIR
                    + "view_res_group_partonline_warning.png"),
            GuiImages.loadImageIcon(STD_FOCUS_ICON_DIR
                    + "view_res_group_partonline_warning.png"),
            GuiImages.loadImageIcon(STD_SEL_ICON_DIR
                    + "view_res_group_partonline_warning.png")};
    private static final ImageIcon[] STD_ONLINE_ERR_ICONS = new ImageIcon[]{
            GuiImages.loadImageIcon(STD_NORMAL_ICON_DIR + "online_err.png"),
            GuiImages.loadImageIcon(STD_FOCUS_ICON_DIR + "online_err.png"),
            GuiImages.loadImageIcon(STD_SEL_ICON_DIR + "online_err.png")};
    private static final ImageIcon[] STD_PART_ONLINE_ERR_ICONS = new ImageIcon[]{
            GuiImages.loadImageIcon(STD_NORMAL_ICON_DIR
                    + "view_res_group_partonline_err.png"),
            GuiImages.loadImageIcon(STD_FOCUS_ICON_DIR
                    + "view_res_group_partonline_err.png"),
            GuiImages.loadImageIcon(STD_SEL_ICON_DIR
                    + "view_res_group_partonline_err.png")};
    /**
     * Used only in the write-pause branch of refreshIcon. These four arrays are split by partial
     * online and by monitor error.
     */
    private static final ImageIcon[] STD_TGT_WPAUSE_OK_ICONS = new ImageIcon[]{
            GuiImages.loadImageIcon(STD_NORMAL_ICON_DIR + "tgt_wpause_ok.png"),
            GuiImages.loadImageIcon(STD_FOCUS_ICON_DIR + "tgt_wpause_ok.png"),
            GuiImages.loadImageIcon(STD_SEL_ICON_DIR + "tgt_wpause_ok.png")};
    private static final ImageIcon[] STD_TGT_WPAUSE_PART_OK_ICONS = new ImageIcon[]{
            GuiImages.loadImageIcon(STD_NORMAL_ICON_DIR
                    + "view_res_group_partonline_write_pause_ok.png"),
            GuiImages.loadImageIcon(STD_FOCUS_ICON_DIR
                    + "view_res_group_partonline_write_pause_ok.png"),
            GuiImages.loadImageIcon(STD_SEL_ICON_DIR
                    + "view_res_group_partonline_write_pause_ok.png")};
    private static final ImageIcon[] STD_TGT_WPAUSE_ERR_ICONS = new ImageIcon[]{
            GuiImages.loadImageIcon(STD_NORMAL_ICON_DIR + "tgt_wpause_err.png"),
            GuiImages.loadImageIcon(STD_FOCUS_ICON_DIR + "tgt_wpause_err.png"),
            GuiImages.loadImageIcon(STD_SEL_ICON_DIR + "tgt_wpause_err.png")};
    private static final ImageIcon[] STD_TGT_WPAUSE_PART_ERR_ICONS = new ImageIcon[]{
            GuiImages.loadImageIcon(STD_NORMAL_ICON_DIR
                    + "view_res_group_partonline_write_pause_error.png"),
            GuiImages.loadImageIcon(STD_FOCUS_ICON_DIR
                    + "view_res_group_partonline_write_pause_error.png"),
            GuiImages.loadImageIcon(STD_SEL_ICON_DIR
                    + "view_res_group_partonline_write_pause_error.png")};

}
