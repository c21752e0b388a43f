package panel;

import com.rose.swing.RTextField2;

import dialog.DlgSrvNetTopologyIP_new;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import language.GuiLanguageTools;

import network.PRCCSocket;

import rseStruct.RseStructByte;

import server.IOServer;

import struct.StructIpAddr;
import struct.StructNetworkNic;
import struct.StructSysInfo;
import struct.tcpcom.struct_tcpcom_link_group;
import struct.tcpcom.struct_tcpcom_link_node;

import sys.RoseConst;

import util.RoseObject;
import util.RoseTools;

/**
 * One host's line in the heartbeat network dialog: the host, the IP (or serial port and rate) its
 * end uses, its heartbeat port and its data link port; below them, whether the other hosts reach
 * it through NAT, at which address and ports. In mode 1 the line instead picks a host to add, with
 * its heartbeat port.
 */
public class PanelOneHostHbtLink extends JPanel {
	private static final long serialVersionUID = 1L;

	private static final String[] COMS = { "COM1", "COM2", "COM3", "COM4" };
	private static final String[] RATES = { "4800", "9600", "19200", "38400", "57600", "115200" };
	/** 数据端口默认值 */
	private static final int LINK_PORT_DEF = 3100;

	private final DlgSrvNetTopologyIP_new parent;
	private IOServer ioServer = null;
	/** Bits: 1 picks a host to add, 2 heartbeat, 4 data link. */
	private int mode = 0;

	private final JLabel lbServer = new JLabel();
	private final JComboBox<RoseObject> cbServer = new JComboBox<RoseObject>();
	private final JComboBox<RoseObject> cbIp = new JComboBox<RoseObject>();
	private final JComboBox<String> cbCom = new JComboBox<String>(COMS);
	private final JComboBox<String> cbRate = new JComboBox<String>(RATES);
	private final RTextField2 tfHbtPort = new RTextField2();
	private final RTextField2 tfLinkPort = new RTextField2();
	private final JCheckBox cbNat = new JCheckBox("NAT");
	private final RTextField2 tfNatIp = new RTextField2();
	private final RTextField2 tfNatPort = new RTextField2();
	private final RTextField2 tfLinkNatPort = new RTextField2();
	private final JButton btnDelete = new JButton();
	private final JButton btnOK = new JButton();
	private final JButton btnCancel = new JButton();

	public PanelOneHostHbtLink(DlgSrvNetTopologyIP_new parent) {
		this.parent = parent;
		setLayout(new GridBagLayout());
		Dimension wide = new Dimension(160, 22);
		Dimension narrow = new Dimension(80, 22);
		lbServer.setPreferredSize(wide);
		cbServer.setPreferredSize(wide);
		cbIp.setPreferredSize(wide);
		cbCom.setPreferredSize(wide);
		tfHbtPort.setPreferredSize(narrow);
		cbRate.setPreferredSize(narrow);
		tfLinkPort.setPreferredSize(narrow);
		tfNatIp.setPreferredSize(wide);
		tfNatPort.setPreferredSize(narrow);
		tfLinkNatPort.setPreferredSize(narrow);
		// Each NAT port takes the range and default of the port it leads to.
		tfHbtPort.setInputRange(RoseConst.PRIVATE_NET_PORT_MIN, RoseConst.PRIVATE_NET_PORT_MAX, RoseConst.PRIVATE_NET_PORT_DEF);
		tfLinkPort.setInputRange(RoseConst.PRIVATE_NET_PORT_MIN, RoseConst.PRIVATE_NET_PORT_MAX, LINK_PORT_DEF);
		tfNatPort.setInputRange(RoseConst.PRIVATE_NET_PORT_MIN, RoseConst.PRIVATE_NET_PORT_MAX, RoseConst.PRIVATE_NET_PORT_DEF);
		tfLinkNatPort.setInputRange(RoseConst.PRIVATE_NET_PORT_MIN, RoseConst.PRIVATE_NET_PORT_MAX, LINK_PORT_DEF);
		// Row 0: the host and its end; row 1, in the same columns: the NAT address and ports. A column
		// whose components are all hidden takes no width.
		Component[][] rows = { { lbServer, cbServer, cbIp, cbCom, tfHbtPort, cbRate, tfLinkPort, btnDelete, btnOK, btnCancel },
				{ cbNat, null, tfNatIp, null, tfNatPort, null, tfLinkNatPort } };
		// Null cells leave that column empty in row 1, so each NAT field sits under the value it
		// maps.
		for (int y = 0; y < rows.length; y++) {
			for (int x = 0; x < rows[y].length; x++) {
				if (rows[y][x] != null)
					add(rows[y][x], new GridBagConstraints(x, y, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 0, 1, 2), 0, 0));
			}
		}
		// 填充剩余宽度，使各列靠左对齐
		add(new JPanel(), new GridBagConstraints(GridBagConstraints.RELATIVE, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		cbIp.addItemListener(new ItemListener() {
			// Only SELECTED counts. A change also fires DESELECTED for the old item, which would
			// run the match twice.
			public void itemStateChanged(ItemEvent e) {
				// 第一台主机的IP改变时，其它主机选择同一网段的IP
				if (e.getStateChange() == ItemEvent.SELECTED && PanelOneHostHbtLink.this.parent.isFirstHostHbtLink(PanelOneHostHbtLink.this))
					PanelOneHostHbtLink.this.parent.matchIpNetworkSegment();
			}
		});
		ActionListener action = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				buttonPressed(e.getSource());
			}
		};
		btnDelete.addActionListener(action);
		btnOK.addActionListener(action);
		btnCancel.addActionListener(action);
		initMultiLanguage();
	}

	private void buttonPressed(Object source) {
		if (source == btnDelete) {
			parent.actDeleteAHostCfg(this);
			parent.validate();
			parent.repaint();
		} else if (source == btnOK) {
			RoseObject sel = (RoseObject) cbServer.getSelectedItem();
			// With no host chosen, the parent gets null as the host.
			parent.actionSureNewServer(sel == null ? null : (IOServer) sel.tag_o, Integer.parseInt(getHbtPortStr()));
		} else if (source == btnCancel) {
			parent.actionCancelServer();
		}
	}

	public void initMultiLanguage() {
		Object[][] list = { { btnDelete, "BTN_DELETE" }, { btnOK, "BTN_OK" }, { btnCancel, "BTN_CANCEL" } };
		GuiLanguageTools.installMultiLanguage(list);
	}

	/**
	 * Sets the line up.
	 * 
	 * @param server
	 *            the host of the line; null in mode 1
	 * @param srvList
	 *            mode 1: the hosts that may be added
	 * @param mode
	 *            1 picks a host to add; else the bits 2 (heartbeat) and 4 (data link)
	 * @param data
	 *            null for a new line; a heartbeat's PanelAllSrvsNetTopology_new.HbtData[] or a
	 *            struct_tcpcom_link_group to show the host's end of it
	 * @param canDelete
	 *            whether the line can be taken out of the dialog
	 * @param showReplace
	 *            whether the host is one the replace wizard puts in; such a line looks the same
	 * @return false when the host has no end in data
	 */
	public boolean initial(IOServer server, List<IOServer> srvList, int mode, Object data, boolean canDelete, boolean showReplace) {
		this.ioServer = server;
		this.mode = mode;
		// Picking needs mode exactly 1. With any other bit set, the line shows a host.
		boolean pick = (mode == 1);
		lbServer.setVisible(!pick);
		cbServer.setVisible(pick);
		btnOK.setVisible(pick);
		btnCancel.setVisible(pick);
		btnDelete.setVisible(canDelete);
		// Emptied on every call, so setting a line up again does not list the hosts twice.
		cbServer.removeAllItems();
		if (pick) {
			for (IOServer srv : srvList) {
				RoseObject obj = new RoseObject(srv, 0);
				obj.tag_s = srv.getServerName();
				cbServer.addItem(obj);
			}
			cbIp.setVisible(false);
			cbCom.setVisible(false);
			cbRate.setVisible(false);
			cbNat.setVisible(false);
			tfNatIp.setVisible(false);
			showLinkPort(false);
			tfHbtPort.setVisible(true);
			tfNatPort.setVisible(false);
			// The pick branch never reads server or data, so server may be null only here.
			return true;
		}
		lbServer.setText(server.getServerName());
		// The addresses are listed before the data is read, so selectIp can find the end's
		// address.
		adjustIpItem();
		if (data instanceof PanelAllSrvsNetTopology_new.HbtData[])
			return initialHbt((PanelAllSrvsNetTopology_new.HbtData[]) data);
		if (data instanceof struct_tcpcom_link_group)
			return initialLink((struct_tcpcom_link_group) data);
		// Null or any other data shows the host with default ports and counts as found.
		return true;
	}

	/**
	 * Shows the host's end of a heartbeat: row 0 holds the heartbeat's settings, each other row one
	 * host's end ("ip:port" or "COMn/rate").
	 */
	private boolean initialHbt(PanelAllSrvsNetTopology_new.HbtData[] hbtDataList) {
		// The first cell naming this host with a non-empty value is taken, and later ones are
		// ignored.
		for (int i = 1; i < hbtDataList.length; i++) {
			PanelAllSrvsNetTopology_new.HbtData cell = hbtDataList[i];
			if (!cell.hbt_m_hostInfo.getGuid().toString().equals(ioServer.getRsbGuid().getGuidString()) || cell.hbt_m_value.isEmpty())
				continue;
			// The type shown comes from row 0, while the value is split by this cell's own type.
			parent.setHbtType(hbtDataList[0].hbt_m_type);
			parent.setInterval(cell.interval);
			parent.setMaxMiss(cell.maxMiss);
			// Serial ends split at the first '/' and IP ends at the last ':', which keeps an IPv6
			// address whole: "fe80::1:3000" gives "fe80::1" and "3000". The value must hold its
			// separator, or split is -1 and substring throws.
			int split = cell.hbt_m_type == 2 ? cell.hbt_m_value.indexOf('/') : cell.hbt_m_value.lastIndexOf(':');
			String end = cell.hbt_m_value.substring(0, split);
			String port = cell.hbt_m_value.substring(split + 1);
			if (cell.hbt_m_type == 2) {
				// These boxes are not editable, so a port or rate missing from COMS or RATES keeps
				// the previous choice.
				cbCom.setSelectedItem(end);
				cbRate.setSelectedItem(port);
			} else {
				selectIp(end);
				tfHbtPort.setText(port);
				String dnat = cell.getDnatStr();
				if (!dnat.isEmpty()) {
					cbNat.setSelected(true);
					// Split at the last ':' like the end itself, so an IPv6 NAT address stays
					// whole.
					tfNatIp.setText(dnat.substring(0, dnat.lastIndexOf(':')));
					tfNatPort.setText(dnat.substring(dnat.lastIndexOf(':') + 1));
				}
			}
			return true;
		}
		return false;
	}

	private boolean initialLink(struct_tcpcom_link_group linkGroup) {
		for (struct_tcpcom_link_node node : linkGroup.getLinkNodeList()) {
			// Nodes are matched by the host id in the system information, not by the guid the
			// heartbeat cells use.
			if (!node.getHostIdIn().equals(ioServer.get_model().getServerHostIdFromSysInfo()))
				continue;
			parent.setInterval(linkGroup.nHbtInterval);
			parent.setMaxMiss(linkGroup.nHbtMaxMissCnt);
			selectIp(node.getIpStr());
			tfLinkPort.setText(node.getTargetListenerPort() + "");
			if (node.isNat()) {
				cbNat.setSelected(true);
				tfNatIp.setText(node.getNatIPStr());
				tfLinkNatPort.setText(node.getTargetNatPort() + "");
			}
			return true;
		}
		return false;
	}

	private void selectIp(String ip) {
		for (int i = 0; i < cbIp.getItemCount(); i++) {
			// There is no break, so the last address with that text wins. No match leaves the
			// selection as it was.
			if (cbIp.getItemAt(i).tag_s.equals(ip))
				cbIp.setSelectedIndex(i);
		}
	}

	/**
	 * Lists the host's addresses again, as its system information gives them now; the selected one
	 * stays selected.
	 */
	public void adjustIpItem() {
		RoseObject sel = getSelectIpObj();
		// Emptying and refilling fires item events. On the first host's line, the first address
		// added becomes selected, and the other lines are matched to it before the old choice is
		// restored.
		cbIp.removeAllItems();
		StructSysInfo sys = ioServer == null ? null : ioServer.get_model().getSysInfo();
		// With no host or no system information, the list stays empty and the old choice is lost.
		if (sys == null)
			return;
		PRCCSocket sock = new PRCCSocket();
		for (StructNetworkNic nic : sys.getNetworkIpList()) {
			for (StructIpAddr ip : nic.getIpList()) {
				RoseObject obj = new RoseObject(ip.getIpAddrStr());
				rose.hbt.struct.StructIpAddr hbtIp = new rose.hbt.struct.StructIpAddr();
				// Both address structs have one layout: family, prefix, 2 pad bytes, 16 bytes.
				try {
					hbtIp.toObject(new RseStructByte(sock.toBytes(ip, null)));
				} catch (IOException e) {
					// An address that cannot be converted is left out of the list.
					continue;
				}
				// tag_o holds the heartbeat form. extend holds the original, whose prefix segment
				// matching and getSelectedIpAddr use.
				obj.tag_o = hbtIp;
				obj.extend = ip;
				cbIp.addItem(obj);
			}
		}
		if (sel != null)
			selectIp(sel.tag_s);
	}

	public void adjustMode(int mode) {
		this.mode = mode;
	}

	public boolean isHbtMode() {
		return (mode & 2) != 0;
	}

	/**
	 * True when this host takes part in the data link.
	 */
	public boolean isExistLinkFlag() {
		// A hidden link port means no part in the data link, even with bit 4 set.
		return (mode & 4) != 0 && tfLinkPort.isVisible();
	}

	/**
	 * 第一台主机的IP改变了：选择与它同一网段的IP（没有则不变）
	 */
	public void responseFirstIpChanged(StructIpAddr first) {
		for (int i = 0; i < cbIp.getItemCount(); i++) {
			StructIpAddr ip = (StructIpAddr) cbIp.getItemAt(i).extend;
			// The first address in NIC order that shares the first host's segment is chosen.
			if (RoseTools.isInSameNetSegment(first, first.getPrefix(), ip, ip.getPrefix())) {
				cbIp.setSelectedIndex(i);
				return;
			}
		}
	}

	public void setShowIpPort() {
		cbIp.setVisible(true);
		cbCom.setVisible(false);
		cbRate.setVisible(false);
		cbNat.setVisible(true);
		tfNatIp.setVisible(true);
	}

	public void setShowSerial() {
		cbIp.setVisible(false);
		cbCom.setVisible(true);
		cbRate.setVisible(true);
		// Hiding the NAT box does not clear it, so isNatEnable still reports its check.
		cbNat.setVisible(false);
		tfNatIp.setVisible(false);
	}

	/**
	 * Each NAT port shows and hides with the port it leads to.
	 */
	public void showHbtPort(boolean show) {
		tfHbtPort.setVisible(show);
		tfNatPort.setVisible(show);
	}

	public void showLinkPort(boolean show) {
		tfLinkPort.setVisible(show);
		tfLinkNatPort.setVisible(show);
	}

	public boolean isShowIp() {
		return cbIp.isVisible();
	}

	public IOServer getIoServer() {
		return ioServer;
	}

	public RoseObject getSelectIpObj() {
		return (RoseObject) cbIp.getSelectedItem();
	}

	public StructIpAddr getSelectedIpAddr() {
		RoseObject obj = getSelectIpObj();
		return obj == null ? null : (StructIpAddr) obj.extend;
	}

	public String getHbtPortStr() {
		return tfHbtPort.getText();
	}

	public void setHbtPort(int port) {
		tfHbtPort.setText(port + "");
	}

	public int getLinkPort() {
		return Integer.parseInt(tfLinkPort.getText());
	}

	public Object getSelectCom() {
		return cbCom.getSelectedItem();
	}

	public Object getSelectRate() {
		return cbRate.getSelectedItem();
	}

	/**
	 * True when the other hosts reach this one through NAT.
	 */
	public boolean isNatEnable() {
		return cbNat.isSelected();
	}

	public String getNatIpStr() {
		return tfNatIp.getText().trim();
	}

	/**
	 * The port of the NAT address that leads to this host's heartbeat port.
	 */
	public int getNatPort() {
		return Integer.parseInt(tfNatPort.getText());
	}

	/**
	 * The port of the NAT address that leads to this host's data link port.
	 */
	public int getLinkNatPort() {
		return Integer.parseInt(tfLinkNatPort.getText());
	}

	/**
	 * The NAT address as a heartbeat end's address: IPv6 when it is one, else IPv4.
	 */
	public rose.hbt.struct.StructIpAddr getNatIP() {
		// IPv6 is tried first, and a null result means the text is not IPv6.
		byte[] ip6 = RoseTools.stringToIpv6(getNatIpStr());
		if (ip6 != null)
			return new rose.hbt.struct.StructIpAddr(rose.hbt.struct.StructIpAddr.FAMILY_IPV6, (byte) 128, ip6);
		// ByteBuffer writes big-endian, so the int's high byte becomes the first address byte. The
		// full-length prefixes, 128 and 32, mark a single host.
		byte[] ip4 = ByteBuffer.allocate(4).putInt(RoseTools.strToIpv4(getNatIpStr())).array();
		return new rose.hbt.struct.StructIpAddr(rose.hbt.struct.StructIpAddr.FAMILY_IPV4, (byte) 32, ip4);
	}
}
