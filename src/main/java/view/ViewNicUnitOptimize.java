/*
 * Shows a server's NIC status as a clickable icon label that takes part in the GuiCenter focus
 * system. refreshNic copies the list and then calls refreshNicStatus, which stores the status.
 * When getNicStatusEx changes, refreshNicStatus redraws the icon and, if the label has focus,
 * notifies GuiCenter. A mouse press asks GuiCenter for focus, and requestViewFocus and
 * quitViewFocus flip the flag and redraw. Every icon passes through the setIcon override, which
 * scales it by the cluster list's current scale. mDataLock guards the list and status, and
 * mFocusLock guards the focus flag.
 */
package view;

import Interface.InterfaceFocus;
import Interface.InterfaceHelpOnline;

import com.rose.swing.RoundBoundLabel;

import extend.PRCCShowCurrentHelp;

import gui.GuiCenter;
import gui.GuiImages;
import gui.action.ActionBuilder;
import gui.action.ActionData;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import struct.StructSysNic;
import struct.struct_status_info;

import sys.RoseConst;
import sys.RoseSys;

public class ViewNicUnitOptimize extends RoundBoundLabel implements InterfaceFocus, InterfaceHelpOnline {

	private static final long serialVersionUID = 1L;

	/**
	 * Stays -1 until the first non-null status, and while it is -1 no icon is set. Values 0, 1 and
	 * 2 pick the error, ok and partial-error icons; any other value leaves the icon unchanged.
	 */
	private int mNicStatus = -1;
	private boolean mGainedFocus = false;
	/**
	 * Guards only the check-and-set in requestViewFocus and quitViewFocus; isViewGaindFocus reads
	 * the flag without it.
	 */
	private Object mFocusLock = new Object();

	private ViewServerUnit mSrvUnit;

	private Vector<StructSysNic> mNicList = null;
	private struct_status_info mStatus = null;

	private Object mDataLock = new Object();

	private ActionData mStateData = null;

	public ViewNicUnitOptimize(ViewServerUnit srvUnit) {
		this.mStateData = new ActionData(2);

		this.mSrvUnit = srvUnit;
		this.addMouseListener(new ViewNicUnitOptimize.SymHandler());
		// mNicStatus is still -1 at this point, so this call sets no icon yet.
		refreshIcon();
	}

	/**
	 * In the extended views, focus is shown by switching to the _sel icon variants instead of a
	 * background image.
	 */
	private synchronized void refreshIconEx() {
		switch (mNicStatus) {
		case -1:
			break;
		case 0: {
			this.setIcon(
					isViewGaindFocus() ? GuiImages.opt_icon_view_nic_status_error_sel : GuiImages.opt_icon_view_nic_status_error);
			break;
		}
		case 1: {
			this.setIcon(isViewGaindFocus() ? GuiImages.opt_icon_view_nic_status_ok_sel : GuiImages.opt_icon_view_nic_status_ok);
			break;
		}
		case 2: {
			this.setIcon(isViewGaindFocus() ? GuiImages.opt_icon_view_nic_status_part_error_sel
					: GuiImages.opt_icon_view_nic_status_part_error);
			break;
		}
		}
		repaint();
	}

	public void setScale() {
		refreshIcon();
	}

	@Override
	public void setIcon(Icon icon) {
		// A null icon skips zooming, so the icon can still be cleared. All other icons are scaled
		// by the cluster list's scale, which is why setScale only needs to redraw.
		if (null != icon) {
			double scale = ViewClusterList.instance().getSizeChangeScale();
			icon = ViewNicHbtPoolOptimize.zoomIcon(scale, (ImageIcon) icon);
		}

		super.setIcon(icon);
	}

	private synchronized void refreshIcon() {
		if (RoseConst.isSupportCenterViewEx || RoseConst.isSupportDRClusterViewEx) {
			refreshIconEx();
		} else{
			// In the classic style the icon ignores focus; the focused state is shown by the
			// selection background image behind the label.
			switch (mNicStatus) {
			case -1:
				break;
			case 0: {
				setIcon(GuiImages.opt_icon_view_nic_status_error);
				if (isViewGaindFocus())
					setMidBackImage(GuiImages.nic_heartbeat_select_background);
				else
					setMidBackImage(null);
				break;
			}
			case 1: {
				setIcon(GuiImages.opt_icon_view_nic_status_ok);
				if (isViewGaindFocus())
					setMidBackImage(GuiImages.nic_heartbeat_select_background);
				else
					setMidBackImage(null);
				break;
			}
			case 2: {
				setIcon(GuiImages.opt_icon_view_nic_status_part_error);
				if (isViewGaindFocus())
					setMidBackImage(GuiImages.nic_heartbeat_select_background);
				else
					setMidBackImage(null);
				break;
			}
			}
			repaint();
		}

	}

	public synchronized void refreshNic(Vector<StructSysNic> nicList, struct_status_info status) {
		synchronized (mDataLock) {
			// The caller's vector is copied, so later changes to it do not reach this view.
			mNicList = new Vector<StructSysNic>(nicList);
		}

		refreshNicStatus(status);
	}

	public synchronized void refreshNicStatus(struct_status_info status) {
		boolean bChanged = false;

		// A null status leaves the stored status and icon untouched, even when refreshNic has just
		// replaced the list.
		if (status == null) {
			return;
		}

		int nicStatus = status.getNicStatusEx();
		synchronized (mDataLock) {
			mStatus = status;
			// Example: a stored 1 and a new 2 switch the icon to partial-error and mark a change.
			// The same value again redraws nothing and sends no notification.
			if (nicStatus != mNicStatus) {
				bChanged = true;
				mNicStatus = nicStatus;
				refreshIcon();
			}
		}

		// The focus listeners are told only about real status changes, and the call is made
		// outside mDataLock.
		if (isViewGaindFocus() && bChanged) {
			GuiCenter.notifyViewFocusChanged(this);
		}
	}

	public int getServerId() {
		return mSrvUnit.getCluServerId();
	}

	public ViewServerUnit getServerUnit() {
		return mSrvUnit;
	}

	public struct_status_info getSrvStatus() {
		synchronized (mDataLock) {
			return mStatus;
		}
	}

	public Vector<StructSysNic> getNicList() {
		synchronized (mDataLock) {
			// Never returns null: callers get an empty vector before the first refreshNic, and a
			// copy afterwards.
			if (null == mNicList) {
				return new Vector<StructSysNic>();
			} else {
				return new Vector<StructSysNic>(mNicList);
			}
		}
	}

	@Override
	public String getHelpPageIndex() {
		return PRCCShowCurrentHelp.NET_WORK_NET_SOURCE;
	}

	@Override
	public void requestViewFocus() {
		// Returns early when focus is already held, so repeated requests do not redraw.
		synchronized (mFocusLock) {
			if (mGainedFocus)
				return;
			mGainedFocus = true;
		}

		refreshIcon();
	}

	@Override
	public void quitViewFocus() {
		synchronized (mFocusLock) {
			if (!mGainedFocus)
				return;
			mGainedFocus = false;
		}

		refreshIcon();
	}

	@Override
	public boolean isViewGaindFocus() {
		return this.mGainedFocus;
	}

	@Override
	public int getObjType() {
		return 2;
	}

	@Override
	public void executeCommand(int cmdCode) {
		/* No Operation Here */
	}

	@Override
	public Object getViewData() {
		return RoseSys.getCluHostServer(mSrvUnit.getCluServerId());
	}

	@Override
	public int getViewState() {
		return 0;
	}

	@Override
	public int getPositinID() {
		return this.mSrvUnit.getAlignType();
	}

	@Override
	public void postState(boolean focusGain) {
		// The focus flag is always recorded, but an action is posted only when focus is gained.
		mStateData.focus_changed = focusGain;

		if (focusGain) {
			ActionBuilder.post_action(mStateData);
		}
	}

	private void thisMousePressed(MouseEvent e) {
		// Pressing a label that already has focus does nothing; otherwise GuiCenter is asked to
		// make this label the focus view.
		if (!isViewGaindFocus()) {
			GuiCenter.setFocusView(this);
		}
	}

	class SymHandler extends MouseAdapter {
		@Override
		public void mousePressed(MouseEvent e) {
			thisMousePressed(e);
		}
	}
}
