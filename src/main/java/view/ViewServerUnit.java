/*
 * Displays one cluster server as a panel: a bold name, an address-and-state line, and a
 * NIC/heartbeat pool below them, aligned left or right by alignType. refreshData reads the host's
 * IOServer: when the server is offline or has no HA status, the pool is hidden; otherwise the pool
 * gets the NIC list, an empty path list and the status, plus a NIC summary text. As an
 * InterfaceFocus, a press on the panel or either label asks GuiCenter to focus the unit, and
 * requestViewFocus and quitViewFocus swap the colours. The constructor ends with refreshData, so
 * the unit shows state immediately.
 */
package view;

import Interface.InterfaceFocus;

import gui.GuiCenter;
import gui.action.ActionBuilder;
import gui.action.ActionData;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import language.GuiLanguageTools;

import server.ClusterHostServer;
import server.IOServer;

import struct.StructPathObject;
import struct.StructSysNic;
import struct.struct_status_info;

import sys.RoseConst;
import sys.SysDefine;

/**
 * One server of a cluster in the cluster view: its name, address and state, and its NIC and
 * heartbeat units.
 */
public class ViewServerUnit extends JPanel implements InterfaceFocus {
	private static final long serialVersionUID = 1L;

	private final ClusterHostServer host;
	private final int alignType;
	private final JLabel lbName = new JLabel();
	private final JLabel lbState = new JLabel();
	private final ViewNicHbtPoolOptimize nicHbtPool;
	private final ActionData stateData = new ActionData(GuiCenter.FOCUS_SERVER);
	private volatile boolean gainedFocus = false;
	/** Heartbeat paths of the server, and how many of them are fine. */
	private int pathCount = 0;
	private int okPathCount = 0;

	/**
	 * @param alignType 0: the server on the left of its cluster, 1: on the right
	 */
	public ViewServerUnit(ClusterHostServer host, int alignType) {
		this.host = host;
		this.alignType = alignType;
		// 0 aligns to the left; any other value aligns to the right.
		int align = alignType == 0 ? SwingConstants.LEFT : SwingConstants.RIGHT;
		// The name uses the global font in bold, two points larger.
		lbName.setFont(SysDefine.GLOABLE_FONT.deriveFont(Font.BOLD, SysDefine.GLOABLE_FONT.getSize2D() + 2));
		lbName.setHorizontalAlignment(align);
		lbState.setFont(SysDefine.GLOABLE_FONT);
		lbState.setHorizontalAlignment(align);
		// The pool receives this unit, which lets heartbeat parts report path counts back through
		// setServerLocalPathCount.
		nicHbtPool = new ViewNicHbtPoolOptimizeEx(this);
		nicHbtPool.getNicUnitOptimize().setFont(SysDefine.GLOABLE_FONT);

		JPanel pnlText = new JPanel(new GridLayout(0, 1));
		pnlText.setOpaque(false);
		pnlText.add(lbName);
		pnlText.add(lbState);
		setLayout(new BorderLayout(0, 3));
		add(pnlText, BorderLayout.CENTER);
		add(nicHbtPool, BorderLayout.SOUTH);
		setBackground(RoseConst.NOT_SELECT_BACKGROUND_COLOR);
		setBorder(BorderFactory.createEmptyBorder(4, 6, 4, 6));
		// One listener is shared by the panel and both labels, so a press on either label also
		// focuses the unit.
		MouseAdapter press = new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				GuiCenter.setFocusView(ViewServerUnit.this);
			}
		};
		addMouseListener(press);
		lbName.addMouseListener(press);
		lbState.addMouseListener(press);
		refreshData();
	}

	/**
	 * Shows what the server's agent last reported; an agent that is offline shows no NICs.
	 */
	public void refreshData() {
		IOServer srv = host.getIoServer();
		lbName.setText(host.getServerName());
		lbState.setText(srv.get_sock_info().get_ip() + ":" + srv.get_sock_info().get_port() + "   "
				+ ViewFocusDetail.stateText(srv));
		// A null foreground lets the label fall back to its inherited default colour.
		lbState.setForeground(srv.is_online() ? null : RoseConst.COLOR_ERROR);
		struct_status_info status = srv.is_online() ? srv.get_model().get_ha_status_info() : null;
		if (status == null) {
			nicHbtPool.hideAllComponent();
			return;
		}
		Vector<StructSysNic> nics = srv.get_model().getNicList();
		// An empty path vector is passed, so the pool receives no heartbeat paths from this unit.
		nicHbtPool.refreshNicHbt(nics, new Vector<StructPathObject>(), status);
		StringBuilder text = new StringBuilder(GuiLanguageTools.getResource("VIEW_NICS"));
		for (StructSysNic nic : nics) {
			text.append(" ").append(nic.getAliasName()).append(" ").append(status.getNicStateStr(nic.getAliasName()));
		}
		// For example, NICs A and B give the VIEW_NICS text followed by " A <state of A> B <state
		// of B>".
		nicHbtPool.getNicUnitOptimize().setText(text.toString());
	}

	public ClusterHostServer getHost() {
		return host;
	}

	public int getAlignType() {
		return alignType;
	}

	public int getCluServerId() {
		return host.getClusterSrvId();
	}

	/**
	 * ViewHbtUnitOptimize.refreshHbt sets this to the size of the heartbeat list it receives.
	 */
	public void setServerLocalPathCount(int count) {
		this.pathCount = count;
	}

	public void setServerLocalOkPathCount(int count) {
		this.okPathCount = count;
	}

	public void setScale() {
		nicHbtPool.setScale();
	}

	@Override
	public void requestViewFocus() {
		gainedFocus = true;
		setBackground(RoseConst.SELECT_BACKGROUND_COLOR);
		lbName.setForeground(Color.WHITE);
	}

	@Override
	public void quitViewFocus() {
		gainedFocus = false;
		setBackground(RoseConst.NOT_SELECT_BACKGROUND_COLOR);
		lbName.setForeground(null);
	}

	@Override
	public boolean isViewGaindFocus() {
		return gainedFocus;
	}

	@Override
	public int getObjType() {
		return GuiCenter.FOCUS_SERVER;
	}

	@Override
	public void executeCommand(int cmdCode) {
	}

	@Override
	public Object getViewData() {
		return host;
	}

	@Override
	public int getViewState() {
		// 1 while the server's agent is online, otherwise 0.
		return host.getIoServer().is_online() ? 1 : 0;
	}

	@Override
	public int getPositinID() {
		// The position is the same as alignType, 0 for the left and 1 for the right.
		return alignType;
	}

	@Override
	public void postState(boolean focusGain) {
		// The flag is set on every call, but an action is posted only when the focus is gained.
		stateData.focus_changed = focusGain;
		if (focusGain) {
			ActionBuilder.post_action(stateData);
		}
	}
}
