package view;

import com.rose.swing.RoundBoundLabel;

import java.util.Vector;

import struct.StructPathObject;
import struct.struct_status_info;

/**
 * The heartbeat unit of a server: one icon for the worst state of its heartbeat paths.
 */
public class ViewHbtUnitOptimize extends RoundBoundLabel {
	private static final long serialVersionUID = 1L;

	private final ViewServerUnit mSrvUnit;
	/**
	 * -1 until a status arrives. Until then refreshIcon leaves the label as it is.
	 */
	private int mHbtStatus = -1;

	public ViewHbtUnitOptimize(ViewServerUnit srvUnit) {
		this.mSrvUnit = srvUnit;
	}

	public void setScale() {
		// Zooms the current icon again to the cluster list's scale.
		refreshIcon();
	}

	public void refreshHbt(Vector<StructPathObject> hbtList, struct_status_info status) {
		// The path count is reported even when status is null.
		mSrvUnit.setServerLocalPathCount(hbtList.size());
		refreshHbtStatus(status);
	}

	/**
	 * A null status keeps the state shown.
	 */
	public void refreshHbtStatus(struct_status_info status) {
		if (status == null) {
			return;
		}
		mHbtStatus = status.getTotalHBTStatus();
		refreshIcon();
	}

	private void refreshIcon() {
		if (mHbtStatus < 0) {
			return;
		}
		setIcon(ViewNicHbtPoolOptimize.zoomIcon(ViewClusterList.instance().getSizeChangeScale(),
				struct_status_info.getHbtStateIcon(mHbtStatus)));
		setToolTipText(struct_status_info.ConverPrivateNetStateString(mHbtStatus));
	}
}
