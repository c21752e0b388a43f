/*
 * Builds a read-only page of one server's host details and version numbers. The constructor lays
 * out two titled subpanels, host and version, stacked vertically, and binds their captions to
 * language keys. initialize then looks the server up by id and fills the fields from the server
 * model's system info, repository version info and HA version info. For servers below V60 it hides
 * the package row, switches to plain version captions and uses only system-info values. The NIC
 * array read during initialize is kept for getNetworkCardList, and commit always returns true
 * because nothing here is editable.
 */
package panel;

import Interface.InterfaceHelpOnline;

import com.rose.swing.RReadOnlyTextArea;
import com.rose.swing.RReadOnlyTextField;

import extend.PRCCShowCurrentHelp;

import gui.GuiCenter;
import gui.GuiImages;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import language.GuiLanguageTools;

import server.IOServer;
import server.IOServerManager;

import struct.StructHAVersionInfo;
import struct.StructNetworkNic;
import struct.StructRepVersionInfo;
import struct.StructSysInfo;

public class PanelSrvOptGenerate extends JPanel implements InterfaceHelpOnline {
	private static final long serialVersionUID = 1L;

	private TitledBorder tSrv = new TitledBorder("");
	private JLabel lbSrvIcon = new JLabel();
	private JLabel lbSrvName = new JLabel();
	private JLabel lbIPList = new JLabel();
	private JLabel lbOSInfo = new JLabel();
	private RReadOnlyTextField tfSrvName = new RReadOnlyTextField();
	private JComboBox<String> cbIPList = new JComboBox<String>();
	private RReadOnlyTextArea taOSInfo = new RReadOnlyTextArea();

	private TitledBorder tVer = new TitledBorder("");
	private JLabel lbVerIcon = new JLabel();
	private JLabel lbPkgVer = new JLabel("PkgVersion:");
	private JLabel lbSrvInnerVer = new JLabel();
	private JLabel lbDrvInnerVer = new JLabel();
	private JLabel lbHAInnerVer = new JLabel();

	private RReadOnlyTextField tfPkgVer = new RReadOnlyTextField();
	private RReadOnlyTextField tfSrvInnerVer = new RReadOnlyTextField();
	private RReadOnlyTextField tfDrvInnerVer = new RReadOnlyTextField();
	private RReadOnlyTextField tfHAInnerVer = new RReadOnlyTextField();

	/**
	 * Stays null until an initialize call gets past the system-info check; getNetworkCardList
	 * returns whatever is stored here.
	 */
	private StructNetworkNic[] nicList = null;

	public PanelSrvOptGenerate() {
		// init components
		putComponent();

		// install multi language
		installMultiLanguage();
	}

	// ================================================================
	// GUI
	private void putComponent() {
		lbSrvIcon.setIcon(GuiImages.loadImageIcon("images/dialog/3203.png"));
		lbVerIcon.setIcon(GuiImages.loadImageIcon("images/dialog/version.png"));

		// Wrapping at word boundaries lets a long OS description grow downward within its column
		// instead of widening the panel.
		taOSInfo.setLineWrap(true);
		taOSInfo.setWrapStyleWord(true);

		// 主机面板
		JPanel pnlSrv = new JPanel(new GridBagLayout());
		pnlSrv.setBorder(tSrv);

		// The icon spans four rows in column 0 with weighty 1, so it stays pinned top-left while
		// the label and field pairs use columns 1 and 2.
		pnlSrv.add(lbSrvIcon, new GridBagConstraints(0, 0, 1, 4, 0, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));

		// Row counter: each ++y moves the next label and field pair down one grid row.
		int y = 0;
		pnlSrv.add(lbSrvName, new GridBagConstraints(1, y, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
		pnlSrv.add(tfSrvName, new GridBagConstraints(2, y, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));
		++y;

		pnlSrv.add(lbIPList, new GridBagConstraints(1, y, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
		pnlSrv.add(cbIPList, new GridBagConstraints(2, y, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));
		++y;

		// This row has weighty 1, so spare height in the host box goes here, and the label anchors
		// NORTHWEST to line up with the first line of wrapped text.
		pnlSrv.add(lbOSInfo, new GridBagConstraints(1, y, 1, 1, 0, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
		pnlSrv.add(taOSInfo, new GridBagConstraints(2, y, 1, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));

		// 版本面板
		JPanel pnlVer = new JPanel(new GridBagLayout());
		pnlVer.setBorder(tVer);

		pnlVer.add(lbVerIcon, new GridBagConstraints(0, 0, 1, 3, 0, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));

		// The counter restarts because the version subpanel has its own grid.
		y = 0;
		// 包版本
		pnlVer.add(lbPkgVer, new GridBagConstraints(1, y, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
		pnlVer.add(tfPkgVer, new GridBagConstraints(2, y, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));
		++y;
		// 服务版本
		pnlVer.add(lbSrvInnerVer, new GridBagConstraints(1, y, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
		pnlVer.add(tfSrvInnerVer, new GridBagConstraints(2, y, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));
		++y;
		// 驱动版本
		pnlVer.add(lbDrvInnerVer, new GridBagConstraints(1, y, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
		pnlVer.add(tfDrvInnerVer, new GridBagConstraints(2, y, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));
		++y;
		// HA版本
		pnlVer.add(lbHAInnerVer, new GridBagConstraints(1, y, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
		pnlVer.add(tfHAInnerVer, new GridBagConstraints(2, y, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));

		// The host box has weighty 0 and the version box weighty 1, so leftover height is given to
		// the version cell; its NORTH anchor keeps the box at the top with empty space below.
		setLayout(new GridBagLayout());

		add(pnlSrv, new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
		add(pnlVer, new GridBagConstraints(0, 1, 1, 1, 1, 1, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
	}

	private void installMultiLanguage() {
		// Each pair is a component and a resource key handed to GuiLanguageTools; borders are
		// included so the two titled boxes get their titles the same way.
		Object[][] objs = new Object[][] { { lbSrvName, "LB_SERVER_OPTIONS_HOST_NAME" }, { lbIPList, "LB_SERVER_OPTIONS_IP_LIST" }, { lbOSInfo, "LB_SERVER_OPTIONS_OS_INFORMATION" },
				{ lbPkgVer, "LB_SERVER_OPTIONS_PKG_VER" }, { lbPkgVer, "LB_SERVER_OPTIONS_PACAKGE_VERSION" }, { lbSrvInnerVer, "LB_SERVER_OPTIONS_SERVICE_INNER_VERSION" },
				{ lbDrvInnerVer, "LB_SERVER_OPTIONS_DRIVER_INNNER_VERSION" }, { lbHAInnerVer, "LB_SERVER_OPTIONS_HA_INNER_VERSION" }, { tSrv, "TB_SERVER_OPTIONS_HOST_INFORMATION" },
				{ tVer, "TB_SERVER_OPTIONS_VERSION_INFORMATION" } };

		GuiLanguageTools.installMultiLanguage(objs);
	}

	// ================================================================
	public boolean initialize(int serverId) {
		// An unknown id returns false before any field is touched.
		IOServer server = IOServerManager.getInstance().findServerByIoId(serverId);
		if (null == server) {
			return false;
		}

		// Pre-V60 servers replace the inner-version captions set in installMultiLanguage with the
		// plain version keys, and the package row is hidden.
		if (!server.atLeastV60()) {
			lbPkgVer.setVisible(false);
			tfPkgVer.setVisible(false);

			lbSrvInnerVer.setText(GuiLanguageTools.getResource("LB_SERVER_OPTIONS_SERVICE_VERSION"));
			lbDrvInnerVer.setText(GuiLanguageTools.getResource("LB_SERVER_OPTIONS_DRIVER_VERSION"));
			lbHAInnerVer.setText(GuiLanguageTools.getResource("LB_SERVER_OPTIONS_HA_VERSION"));
		}

		// Without system info nothing is filled: an error entry naming the server is logged and
		// false is returned, leaving nicList as it was.
		StructSysInfo info = server.get_model().getSysInfo();
		if (info == null) {
			GuiCenter.addErrorLog(true, 57, 0, server.getServerName(), null);
			return false;
		}

		// Either record may be null; the branches below then fall back to fields of the system
		// info.
		StructRepVersionInfo repVersionInfo = server.get_model().getRepVersionInfo();
		StructHAVersionInfo haVersionInfo = server.get_model().getHaVersionInfo();

		tfSrvName.setText(info.getServerName());
		nicList = info.getNetworkIpList();
		// The loop runs getNicCount times over the returned array, and each NIC adds all of its
		// address strings in order; two NICs with 2 and 1 addresses give three entries.
		for (int i = 0; i < info.getNicCount(); i++) {
			String[] ipList = nicList[i].getIpStringList();
			for (String ipStr : ipList) {
				cbIPList.addItem(ipStr);
			}
		}
		// This checks the number of addresses, not the NIC count, so an empty combo box is left
		// without a selection.
		if (cbIPList.getItemCount() > 0) {
			cbIPList.setSelectedIndex(0);
		}
		taOSInfo.setText(info.getOSInfo());

		// Repository data is used only when it is present and the server is V60 or later. Inner
		// versions join build version and build time with a dot, so build 123 with time 456 shows
		// as 123.456.
		if (repVersionInfo != null && server.atLeastV60()) {
			tfPkgVer.setText(repVersionInfo.getPkgVer());

			String srvInnerVer = repVersionInfo.getRepBuildVer() + "." + repVersionInfo.getRepBuildTime();
			tfSrvInnerVer.setText(srvInnerVer);

			String drvInnverVer = repVersionInfo.getDriverBuildVer() + "." + repVersionInfo.getDriverBuildTime();
			tfDrvInnerVer.setText(drvInnverVer);
		} else {
			// old version
			tfPkgVer.setText(info.getServerVersionNoBuildInfo());
			// On a pre-V60 server the package field is hidden, so the package text set just above
			// is visible only for a V60+ server that returned no repository data.
			tfSrvInnerVer.setText(info.getServiceVersion());
			tfDrvInnerVer.setText(info.getDriverVersion());
		}

		// HA follows the same rule: build log and build time joined by a dot, otherwise the HA
		// version from the system info.
		if (haVersionInfo != null && server.atLeastV60()) {
			String buildVerInfo = haVersionInfo.getBuildSvnLog() + "." + haVersionInfo.getBuildTime();
			tfHAInnerVer.setText(buildVerInfo);
		} else {
			// old
			tfHAInnerVer.setText(info.getHAVersion());
		}

		// Reached only when the server exists and has system info; both earlier exits return
		// false.
		return true;
	}

	public StructNetworkNic[] getNetworkCardList() {
		// Null before a successful initialize; afterwards, the array from the system info, which
		// may hold more entries than the NIC count used above.
		return nicList;
	}

	public boolean commit() {
		// No field on this page can be edited, so there is nothing to apply.
		return true;
	}

	@Override
	public String getHelpPageIndex() {
		return PRCCShowCurrentHelp.SERVER_OPTION_GENERAL;
	}
}
