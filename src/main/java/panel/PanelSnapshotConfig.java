/*
 * Shows a snapshot configuration table of cluster hosts' devices, with per-row buttons to enable,
 * disable or modify snapshots on each device. initSnapshotConfig adds one row per device that
 * passes a flag filter, then writes the current snapshot records over the matching rows. The
 * button editors open parameter or confirm dialogs. The doEnable, doDisable and modify* methods
 * send the request through the owning DlgSnapshotConfig and, on success, rewrite the selected row.
 * singleConfigFlag changes which rows appear and whether actions reload the whole dialog, so it
 * must be set before data is loaded.
 */
package panel;

import dialog.DlgConfirm;
import dialog.DlgSnapshotConfig;
import dialog.DlgSnapshotEnableSetParam;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import language.GuiLanguageTools;

import server.ClusterHostServer;

import struct.snapshot.struct_snapshot_rose_size;
import struct.struct_dev_info;
import struct.struct_dev_info_list;
import struct.struct_snapshot_rose_enbale;
import struct.struct_snapshot_rose_list;

import sys.RoseConst;

import util.RoseObject;
import util.RoseTools;

public class PanelSnapshotConfig extends JPanel {
	private static final long serialVersionUID = 1L;
	private JTable tb_snapshot;
	private JLabel label;
	private TitledBorder snapshotTitleBorder;
	/**
	 * One header object per column (11, matching the COLUMN_* indices); installMultiLanguage fills
	 * them with localized titles and clearData reuses them for each new model.
	 */
	private RoseObject[] tableSnapshot_header = { new RoseObject(), new RoseObject(), new RoseObject(), new RoseObject(), new RoseObject(), new RoseObject(),
			new RoseObject(), new RoseObject(), new RoseObject(), new RoseObject(), new RoseObject(), };
	// 表格模型
	private DefaultTableModel configModel;
	/**
	 * Owning dialog; the enable, disable and resize requests and reloadData all go through it.
	 */
	private DlgSnapshotConfig dlgConfig;

	private int osType = 0;
	/**
	 * When false, addToTableModel shrinks the device status column to zero width. The value is
	 * also passed to each parameter dialog.
	 */
	private boolean isSupportAdvance = RoseConst.isShowSnapShotStatusDeviceColunm;
	/**
	 * cluSrvs and host2DevList are only assigned in initSnapshotConfig, and the button editors and
	 * isSnapDevExistMountPath read them, so data must be loaded before any button is used.
	 */
	private List<ClusterHostServer> cluSrvs;
	/**
	 * Read by addToTableModel and updateTableModel while rows are built, so setSingleConfigFlag
	 * must be called before initSnapshotConfig to take effect.
	 */
	private boolean singleConfigFlag;
	private Map<ClusterHostServer, struct_dev_info_list> host2DevList;

	// 表格列
	public static final int COLUMN_HOSTNAME = 0;
	public static final int COLUMN_DEVICE = 1;
	public static final int COLUMN_FILESYSTEM = 2;
	public static final int COLUMN_MOUNTPATH = 3;
	public static final int COLUMN_DEV_STATUS = 4;
	public static final int COLUMN_SNAPDEV = 5;
	public static final int COLUMN_USEDROOM = 6;
	public static final int COLUMN_MAXCOUNT = 7;
	public static final int COLUMN_RECCACHEPOOL = 8;
	public static final int COLUMN_OPERATE = 9;
	public static final int COLUMN_MODIFY = 10;

	/**
	 * The order matters: putComponents creates configModel and snapshotTitleBorder, which
	 * installMultiLanguage then localizes and uses as column identifiers.
	 */
	public PanelSnapshotConfig(DlgSnapshotConfig dlgManager, int osType) {
		dlgConfig = dlgManager;
		this.osType = osType;
		putComponents();
		initListener();
		this.installMultiLanguage();
	}

	protected void putComponents() {
		this.setLayout(new GridBagLayout());

		// 主体面板
		JPanel plBody = new JPanel();
		plBody.setLayout(new GridBagLayout());
		plBody.add(buildSelSnapshotPanel(), new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
				new Insets(10, 0, 0, 0), 0, 0));

		this.add(plBody, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(10, 0, 0, 0), 0, 0));
	}

	// 卷快照管理部分
	private JPanel buildSelSnapshotPanel() {
		snapshotTitleBorder = new TitledBorder("快照配置");
		// 实例化表格
		configModel = new DefaultTableModel() {
			private static final long serialVersionUID = 1L;

			// 只有操作列和修改列可编辑
			@Override
			public boolean isCellEditable(int row, int column) {
				if (column != COLUMN_OPERATE && column != COLUMN_MODIFY) {
					return false;
				} else {
					return true;
				}
			}
		};

		tb_snapshot = new JTable();
		tb_snapshot.setModel(configModel);
		tb_snapshot.setRowHeight(30);
		tb_snapshot.setBackground(Color.white);
		tb_snapshot.getTableHeader().setReorderingAllowed(false);
		tb_snapshot.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setViewportView(tb_snapshot);
		setAllEnable(false);

		JPanel plVolSnapshot = new JPanel();
		plVolSnapshot.setBorder(snapshotTitleBorder);
		plVolSnapshot.setLayout(new GridBagLayout());

		plVolSnapshot.add(scrollPane, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
				new Insets(5, 5, 5, 5), 0, 0));
		return plVolSnapshot;
	}

	private void initListener() {}

	public void setSingleConfigFlag(boolean isSingleConfig) {
		singleConfigFlag = isSingleConfig;
	}

	private void setAllEnable(boolean b) {}

	// 安装多国语
	private void installMultiLanguage() {
		Object[][] list = { { label, "LB_SNAPSHOT_MANAGER_VOL" }, { snapshotTitleBorder, "MI_POP_JOB_SNAPSHOT_CONFIG" }, };
		GuiLanguageTools.installMultiLanguage(list);
		Object[] objectSnapshot = null;
		objectSnapshot = new Object[] { "MI_POP_JOB_SNAPSHOT_CONFIG_HOSTNAME", "MI_POP_JOB_SNAPSHOT_CONFIG_DEVICE", "MI_POP_JOB_SNAPSHOT_CONFIG_FILESYSTEM",
				"MI_POP_JOB_SNAPSHOT_CONFIG_MOUNTPATH", "MI_POP_JOB_SNAPSHOT_CONFIG_DEV_STATUS", "MI_POP_JOB_SNAPSHOT_CONFIG_SNAPDEV",
				"MI_POP_JOB_SNAPSHOT_CONFIG_USEDROOM", "MI_POP_JOB_SNAPSHOT_CONFIG_MAXCOUNT", "MI_POP_JOB_SNAPSHOT_CONFIG_RECCACHEPOOL",
				"MI_POP_JOB_SNAPSHOT_CONFIG_NULL", "MI_POP_JOB_SNAPSHOT_CONFIG_NULL", };
		GuiLanguageTools.install_table_header_milti_language(tableSnapshot_header, objectSnapshot);
		// Setting the identifiers creates the 11 model columns; installSnapshotConfigTable looks
		// columns up by index and needs them to exist.
		configModel.setColumnIdentifiers(tableSnapshot_header);
	}

	// 加载表格数据
	public void initSnapshotConfig(List<ClusterHostServer> cluSrvs, Map<ClusterHostServer, struct_dev_info_list> host2DevList,
			Map<ClusterHostServer, struct_snapshot_rose_list> host2RoseList) {
		// clearData swaps in a new model. The JTable then rebuilds its columns, which is why
		// installSnapshotConfigTable installs the renderers and editors again on every load.
		clearData();
		this.cluSrvs = cluSrvs;
		this.host2DevList = host2DevList;
		installSnapshotConfigTable(cluSrvs, host2DevList, host2RoseList);

	}

	// 初始化Table
	private void installSnapshotConfigTable(List<ClusterHostServer> cluSrvs, Map<ClusterHostServer, struct_dev_info_list> host2DevList,
			Map<ClusterHostServer, struct_snapshot_rose_list> host2RoseList) {
		// The operate and modify columns are fixed at 60 pixels by setting equal min and max
		// widths.
		TableColumn c = tb_snapshot.getColumnModel().getColumn(COLUMN_OPERATE);
		TableColumn modifyColunm = tb_snapshot.getColumnModel().getColumn(COLUMN_MODIFY);
		c.setCellRenderer(new MyButtonRenderer2());
		c.setCellEditor(new MyButtonEditor2());
		c.setMinWidth(60);
		c.setMaxWidth(60);

		modifyColunm.setCellRenderer(new ModifyColunmButtonRenderer());
		modifyColunm.setCellEditor(new ModifyColunmButtonEditor());
		modifyColunm.setMinWidth(60);
		modifyColunm.setMaxWidth(60);
		TableColumn columnStatusDev = tb_snapshot.getColumnModel().getColumn(COLUMN_DEV_STATUS);
		TableColumn columnSnapDev = tb_snapshot.getColumnModel().getColumn(COLUMN_SNAPDEV);

		columnStatusDev.setCellRenderer(new DveRenderer());
		columnSnapDev.setCellRenderer(new DveRenderer());

		configModel.setRowCount(0);

		// The first server in cluSrvs is listed first, then every other key of host2DevList in the
		// map's iteration order. cluSrvs must not be empty, or get(0) throws
		// IndexOutOfBoundsException.
		String currentHostId = cluSrvs.get(0).get_host_id();
		ClusterHostServer currentHost = cluSrvs.get(0);

		struct_dev_info_list devList = host2DevList.get(currentHost);
		addToTableModel(currentHost, devList);

		Iterator<ClusterHostServer> it = host2DevList.keySet().iterator();
		while (it.hasNext()) {
			ClusterHostServer key = it.next();
			String hostId = key.get_host_id();
			// Hosts are compared by host id, so the first host is not added twice.
			if (!hostId.equals(currentHostId)) {
				addToTableModel(key, host2DevList.get(key));
			}
		}
		// The snapshot state is applied only after all device rows exist, because updateTableRow
		// can only fill rows that are already present.
		updateTableModel(host2RoseList);

	}

	// 修改表格
	public void updateTableModel(Map<ClusterHostServer, struct_snapshot_rose_list> host2RoseList) {

		// With a null map, every row keeps the defaults set in addToTableModel (no snapshot,
		// operate "true").
		if (host2RoseList != null) {
			Iterator<ClusterHostServer> it = host2RoseList.keySet().iterator();
			while (it.hasNext()) {
				ClusterHostServer key = it.next();
				struct_snapshot_rose_list roseList = host2RoseList.get(key);
				// Each enabled record is matched to a row by server name and source device.
				for (struct_snapshot_rose_enbale enable : roseList.getRoseEnbaleList()) {
					String hostName = key.getServerName();
					updateTableRow(hostName, enable);
				}
			}
			// 需要移除数据
			if (singleConfigFlag) {
				int rowNum = configModel.getDataVector().size();
				for (int i = 0; i < rowNum; i++) {
					Vector<Object> rowData = (Vector<Object>) configModel.getDataVector().get(i);
					RoseObject obj = (RoseObject) rowData.get(COLUMN_OPERATE);
					if (obj.toString().equals("true")) {
						configModel.removeRow(i);
						rowNum = configModel.getDataVector().size();
						// removeRow moves the next row up into index i, so i is stepped back and
						// rowNum refreshed. Example: rows [A "true", B "false"] → A is removed at
						// i=0, B becomes row 0, i goes to -1 and then 0, so B is still checked.
						i--;
					}
				}
			}
		}
	}

	/**
	 * Fills the first row whose host name and device match the record, then stops. A record whose
	 * row was filtered out by addToTableModel is ignored.
	 */
	private void updateTableRow(String hostName, struct_snapshot_rose_enbale enable) {
		int rowNum = configModel.getDataVector().size();
		String dev = enable.getSrcDev();
		for (int i = 0; i < rowNum; i++) {
			Vector<Object> rowData = (Vector<Object>) configModel.getDataVector().get(i);
			RoseObject obj = (RoseObject) rowData.get(COLUMN_HOSTNAME);
			RoseObject obj2 = (RoseObject) rowData.get(COLUMN_DEVICE);
			RoseObject obj3 = (RoseObject) rowData.get(COLUMN_FILESYSTEM);
			String fsType = obj3.tag_s;

			if (hostName.equals(obj.tag_s) && dev.equals(obj2.tag_s)) {
				// An empty status device is shown as "offline", which DveRenderer paints red.
				if (!"".equals(enable.getStatusDev())) {
					rowData.set(COLUMN_DEV_STATUS, enable.getStatusDev());
				} else {
					rowData.set(COLUMN_DEV_STATUS, new RoseObject("offline"));
				}

				RoseObject snapRet = null;
				if (!"".equals(enable.getSanpDev())) {
					String snapDevName = enable.getSanpDev();
					// tag_b on the snapshot device value records whether that device appears with
					// a mount path on the same host.
					boolean isExistMountPoint = isSnapDevExistMountPath(hostName, snapDevName);
					snapRet = new RoseObject(snapDevName);
					if (isExistMountPoint) {
						snapRet.tag_b = true;
					}
				} else {
					snapRet = new RoseObject("offline");
				}

				rowData.set(COLUMN_SNAPDEV, snapRet);

				// 已使用空间
				rowData.set(COLUMN_USEDROOM, enable.getSanpDataSize() + "  (MB)");

				// 最大快照数量，默认 128
				rowData.set(COLUMN_MAXCOUNT, "128");

				rowData.set(COLUMN_RECCACHEPOOL, enable.getMapDataSize() + "  (MB)");

				// The value "false" makes the operate button offer disable. tag_b greys the button
				// for file systems other than ext3, ext4 or xfs.
				RoseObject ret = new RoseObject("false"); // false代表启用，true代表禁用，不区分状态设备和快照设备
				if (!fsType.equals("ext3") && !fsType.equals("ext4") && !fsType.equals("xfs")) {
					ret.tag_b = true;
				}
				rowData.set(COLUMN_OPERATE, ret);
				RoseObject modifyRet = new RoseObject("true"); // true代表启用，false代表禁用编辑按钮
				// The modify button is enabled only outside single-config mode and when both the
				// status and snapshot devices are known.
				if (singleConfigFlag || "".equals(enable.getStatusDev()) || "".equals(enable.getSanpDev())) {
					modifyRet = new RoseObject("false");
				}
				rowData.set(COLUMN_MODIFY, modifyRet);
				configModel.fireTableCellUpdated(i, COLUMN_OPERATE);
				break;
			}
		}
	}

	/**
	 * Returns true if any host with this server name lists snapDevName with a non-empty mount
	 * path. All matching hosts are scanned, not just the first.
	 */
	private boolean isSnapDevExistMountPath(String hostName, String snapDevName) {
		boolean isExistMountPoint = false;
		Iterator<ClusterHostServer> it = host2DevList.keySet().iterator();
		while (it.hasNext()) {
			ClusterHostServer key = it.next();
			String serverName = key.getServerName();
			if (serverName.equals(hostName)) {
				struct_dev_info_list list = host2DevList.get(key);
				List<struct_dev_info> devList = list.getList();
				for (struct_dev_info info : devList) {
					String temp = info.getDev();
					String mountPath = info.getMountPath();
					if (snapDevName.equals(temp) && !mountPath.equals("")) {
						isExistMountPoint = true;
						break;
					}
				}
			}

		}
		return isExistMountPoint;
	}

	/**
	 * Adds one row per device that passes the flag filter. The snapshot columns start empty and
	 * operate starts as "true", so the button offers enable.
	 */
	public void addToTableModel(ClusterHostServer currentHost, struct_dev_info_list devList) {
		if (devList != null) {
			String hostName = currentHost.getServerName();
			// 添加表格内容
			for (int i = 0; i < devList.getDevCount(); i++) {
				struct_dev_info dev = devList.getList().get(i);
				// The used-space and max-count slots stay null until updateTableRow or doEnable
				// fills them; getTableCellValue returns "" for such cells.
				RoseObject[] data = new RoseObject[11];
				int flag = dev.getFlag();
				if (singleConfigFlag) {
					// Single-config mode keeps devices with both bit 0x1 and bit 0x2 clear; the
					// normal mode keeps only those with bit 0x1 set. Example: flag 0x0 shows only
					// in single mode, 0x1 and 0x3 only in normal mode, and 0x2 in neither.
					boolean isShow = ((flag & 0X00000001) != 0x00000001) && ((flag & 0X00000002) != 0x00000002);
					if (!isShow) {
						continue;
					}
				} else {
					boolean isShow = ((flag & 0X00000001) == 0x00000001);

					if (!isShow) {
						continue;
					}
				}

				String fsType = dev.getFstype();
				data[COLUMN_HOSTNAME] = new RoseObject(hostName);

				// 设备
				data[COLUMN_DEVICE] = new RoseObject(dev.getDev());

				// 文件系统
				data[COLUMN_FILESYSTEM] = new RoseObject(fsType);

				// 挂载点
				data[COLUMN_MOUNTPATH] = new RoseObject(dev.getMountPath());

				// 快照设备-状态磁盘，快照设备，已使用空间，最大快照数量
				data[COLUMN_DEV_STATUS] = new RoseObject("");

				data[COLUMN_SNAPDEV] = new RoseObject(""); // 快照设备

				data[COLUMN_RECCACHEPOOL] = new RoseObject("");

				RoseObject ret = new RoseObject("true"); // false代表启用，true代表禁用
				// Both branches store the same object; the only difference is that tag_b is set
				// for unsupported file systems, which disables the button.
				if (!fsType.equals("ext3") && !fsType.equals("ext4") && !fsType.equals("xfs")) { // 文件类型必须是ext3，ext4或xfs才可以使用快照功能
					ret.tag_b = true;
					data[COLUMN_OPERATE] = ret;
				} else {
					data[COLUMN_OPERATE] = ret;
				}
				// The modify button starts disabled until a snapshot is enabled on the row.
				data[COLUMN_MODIFY] = new RoseObject("false");
				configModel.addRow(data);

			}

			// This runs once per host added. A zero min and max width hides the status column
			// without removing it from the model.
			if (!isSupportAdvance) {
				tb_snapshot.getColumnModel().getColumn(COLUMN_DEV_STATUS).setMinWidth(0);
				tb_snapshot.getColumnModel().getColumn(COLUMN_DEV_STATUS).setMaxWidth(0);
			}

		}

	}

	/**
	 * Does nothing before a model exists. Otherwise it installs a new empty model with the same
	 * editability rule and headers, dropping all rows.
	 */
	public void clearData() {
		if (null != configModel) {
			configModel = new DefaultTableModel() {
				private static final long serialVersionUID = 1L;

				// 只有操作列和修改列可编辑
				@Override
				public boolean isCellEditable(int row, int column) {
					if (column != COLUMN_OPERATE && column != COLUMN_MODIFY) {
						return false;
					} else {
						return true;
					}
				}
			};
			configModel.setColumnIdentifiers(tableSnapshot_header);
			tb_snapshot.setModel(configModel);
		}
	}

	/**
	 * Reads through the JTable, so selectRow and colnum are view indices; a null cell gives "".
	 */
	public String getTableCellValue(int selectRow, int colnum) {
		Object o = tb_snapshot.getValueAt(selectRow, colnum);
		String ret;
		if (o != null) {
			ret = o.toString();
		} else {
			ret = "";
		}
		return ret;
	}

	// ****************************************表格里的按钮操作表格
	class MyButtonRenderer2 implements TableCellRenderer {
		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			JButton button = new JButton();
			if (value.toString().equals("true")) {
				button.setText(GuiLanguageTools.getResource("MI_POP_JOB_SNAPSHOT_CONFIG_DEV_STATUS_USE"));
				button.setActionCommand("enable");
				if (singleConfigFlag) {
					button.setEnabled(false);
				}
			} else if (value.toString().equals("false")) {
				button.setText(GuiLanguageTools.getResource("MI_POP_JOB_SNAPSHOT_CONFIG_DEV_STATUS_UNUSE"));
				button.setActionCommand("disEnable");

			}

			if (((RoseObject) value).tag_b) {
				button.setEnabled(false);
			}

			return button;
		}
	}

	/**
	 * Extends DefaultCellEditor only to get single-click start. The empty EditorDelegate just
	 * holds the cell's RoseObject, which getCellEditorValue hands back to the table when editing
	 * stops.
	 */
	class MyButtonEditor2 extends DefaultCellEditor implements ActionListener {

		private static final long serialVersionUID = 1L;

		JButton currentButton;

		public MyButtonEditor2() {
			super(new JTextField());

			this.setClickCountToStart(1);

			delegate = new EditorDelegate() {};
		}

		@Override
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
			JButton button = new JButton();
			this.currentButton = button;
			// isOpen picks the enable caption; any other value gets the disable caption.
			boolean isOpen = (value != null && (value.toString() == "true"));

			if (isOpen) {
				button.setText(GuiLanguageTools.getResource("MI_POP_JOB_SNAPSHOT_CONFIG_DEV_STATUS_USE"));
				button.setActionCommand("enable");
				if (singleConfigFlag) {
					currentButton.setEnabled(false);
				}
			} else {
				button.setText(GuiLanguageTools.getResource("MI_POP_JOB_SNAPSHOT_CONFIG_DEV_STATUS_UNUSE"));
				button.setActionCommand("disEnable");
			}
			button.addActionListener(this);
			if (((RoseObject) value).tag_b) {
				button.setEnabled(false);
			}
			// The editor keeps the same RoseObject instance, so changes made to tag_s in
			// actionPerformed go back into the cell.
			delegate.setValue((RoseObject) value);
			return button;
		}

		@Override
		public Object getCellEditorValue() {
			return delegate.getCellEditorValue();
		}

		/**
		 * Finds the host of the selected row by server name and initializes the parameter dialog
		 * for it. For disable it asks for confirmation and calls doDisable; for enable it shows
		 * the dialog. A non-null dialog result then flips the button and the stored value.
		 */
		public void actionPerformed(ActionEvent e) {
			DlgSnapshotEnableSetParam dlg = new DlgSnapshotEnableSetParam(dlgConfig, e.getActionCommand(), isSupportAdvance);
			// Relies on the clicked row being the selected row; the table allows single selection
			// only.
			int selectedRow = tb_snapshot.getSelectedRow();
			Vector<Object> rowData = (Vector<Object>) configModel.getDataVector().get(selectedRow);
			String serverName = rowData.get(COLUMN_HOSTNAME).toString();

			// Stays null if no server in cluSrvs has this row's name, and is then passed to
			// doDisable as is.
			ClusterHostServer currentHost = null;

			for (ClusterHostServer serv : cluSrvs) {
				if (serverName.equals(serv.getServerName())) {
					currentHost = serv;
					dlg.setCurrentHost(serv);
					dlg.init(PanelSnapshotConfig.this, host2DevList.get(serv), rowData);
					break;
				}
			}
			String command = e.getActionCommand();
			if (!command.equals("enable")) {

				boolean isSnapDevExistMountPath = dlg.isSnapDevExistMountPath();
				String tips = null;
				if (isSnapDevExistMountPath) {
					tips = GuiLanguageTools.getResource("TXT_SANPSHOT_CONFIRM_DSIABLE_WARN");
				} else {
					tips = GuiLanguageTools.getResource("TXT_SANPSHOT_CONFIRM_DSIABLE_WITHOUT_SNAPDEV_MOUNTPATH_WARN");
				}
				DlgConfirm confDlg = new DlgConfirm(dlgConfig, tips, GuiLanguageTools.getResource("TXT_SANPSHOT_CONFIRM_CODE"));

				RoseTools.toCenter(confDlg);
				confDlg.setVisible(true);
				if (confDlg.isConfirmed()) {
					// The disable request carries only the source device name taken from the
					// dialog.
					struct_snapshot_rose_enbale enable = new struct_snapshot_rose_enbale();
					String srcDev = dlg.getDevName();
					enable.setSrcDev(srcDev);
					RoseObject value = doDisable(currentHost, enable);
					// tag_b on the returned object is the success flag. doDisable returns the
					// object even on failure, so it is not null here.
					if (value.tag_b) {

						if (singleConfigFlag) {
							// In single-config mode the whole dialog reloads and no further button
							// state is touched.
							dlgConfig.reloadData();
							return;
						} else {
							currentButton.setText(GuiLanguageTools.getResource("MI_POP_JOB_SNAPSHOT_CONFIG_DEV_STATUS_USE"));
							currentButton.setActionCommand("enable");
							RoseObject temp = (RoseObject) delegate.getCellEditorValue();
							// Setting tag_s to "true" turns the cell back to enable once editing
							// stops.
							temp.tag_s = "true";
							delegate.setValue(temp);
						}

					}

				}
			} else {
				RoseTools.toCenter(dlg);
				dlg.setVisible(true);

			}

			// Runs after either branch; if the dialog produced a result, the button and the cell
			// value switch to the opposite command.
			if (null != dlg.getResult()) {
				RoseObject value = (RoseObject) delegate.getCellEditorValue();
				if (command.equals("enable")) {
					currentButton.setText(GuiLanguageTools.getResource("MI_POP_JOB_SNAPSHOT_CONFIG_DEV_STATUS_UNUSE"));
					currentButton.setActionCommand("disEnable");
					value.tag_s = "false";

					if (singleConfigFlag) {
						dlgConfig.reloadData();
					}

				} else {
					currentButton.setText(GuiLanguageTools.getResource("MI_POP_JOB_SNAPSHOT_CONFIG_DEV_STATUS_USE"));
					currentButton.setActionCommand("enable");
					value.tag_s = "true";
					if (singleConfigFlag) {
						dlgConfig.reloadData();
					}
				}
				delegate.setValue(value);
				dlg.dispose();
			}
		}
	}

	/**
	 * Looks up the mount paths of the chosen status and snapshot devices in the host's device
	 * list, then sends the request. On success it rewrites the selected row's snapshot columns. It
	 * returns null when tag_b is false, so callers must check for null.
	 */
	public RoseObject doEnable(ClusterHostServer currentHost, struct_snapshot_rose_enbale enable) {

		String statusDev = enable.getStatusDev();
		String snapDev = enable.getSanpDev();
		for (struct_dev_info info : host2DevList.get(currentHost).getList()) {
			String dev = info.getDev();
			if (statusDev.equals(dev)) {
				enable.setStatusMountPath(info.getMountPath());
			}

			if (snapDev.equals(dev)) {
				enable.setSanpMountPath(info.getMountPath());
			}
		}

		// The returned tag_s holds the executed command name, which sets flag.
		RoseObject ret = dlgConfig.doEnable(currentHost, enable);
		if (ret.tag_b) {
			String command = ret.tag_s;
			String flag = "";
			if (command.equals("doEnable")) {
				flag = "false";
			} else {
				flag = "true";
			}

			// update
			int selectedRow = tb_snapshot.getSelectedRow();
			Vector<Object> rowData = (Vector<Object>) configModel.getDataVector().get(selectedRow);
			rowData.set(COLUMN_DEV_STATUS, enable.getStatusDev());

			boolean isSnapDevExistMount = isSnapDevExistMountPath(currentHost.getServerName(), enable.getSanpDev());
			RoseObject snapRet = new RoseObject(enable.getSanpDev());
			if (isSnapDevExistMount) {
				snapRet.tag_b = true;
			}
			rowData.set(COLUMN_SNAPDEV, snapRet);
			// Example: a snapshot data size of 512 is shown as "512  (MB)", with two spaces before
			// the unit.
			rowData.set(COLUMN_USEDROOM, enable.getSanpDataSize() + "  (MB)");
			rowData.set(COLUMN_MAXCOUNT, "128");

			rowData.set(COLUMN_RECCACHEPOOL, enable.getMapDataSize() + "  (MB)");

			configModel.fireTableCellUpdated(selectedRow, COLUMN_DEV_STATUS); // 刷新
			configModel.fireTableCellUpdated(selectedRow, COLUMN_SNAPDEV);
			configModel.fireTableCellUpdated(selectedRow, COLUMN_USEDROOM);
			configModel.fireTableCellUpdated(selectedRow, COLUMN_MAXCOUNT);
			configModel.fireTableCellUpdated(selectedRow, COLUMN_RECCACHEPOOL);

			RoseObject obj3 = (RoseObject) rowData.get(COLUMN_FILESYSTEM);
			String fsType = obj3.tag_s;
			RoseObject newRet = new RoseObject(flag); // false代表启用，true代表禁用,如果编辑按钮不能编辑的话，是true
			if (!fsType.equals("ext3") && !fsType.equals("ext4") && !fsType.equals("xfs")) { // 文件类型必须是ext3，ext4或xfs才可以使用快照功能
				newRet.tag_b = true;

			}

			// After a successful enable the modify button is turned on, even in single-config
			// mode.
			RoseObject modifyRet = new RoseObject("true"); // true代表启用，false代表禁用编辑按钮
			rowData.set(COLUMN_MODIFY, modifyRet);
			configModel.fireTableCellUpdated(selectedRow, COLUMN_MODIFY); // 刷新
		} else {
			return null;
		}
		return ret;
	}

	/**
	 * Sends the disable request and, on success, blanks the selected row's snapshot columns and
	 * disables its modify button. Unlike doEnable, it returns the result even on failure.
	 */
	public RoseObject doDisable(ClusterHostServer currentHost, struct_snapshot_rose_enbale enable) {
		RoseObject ret = dlgConfig.doDisable(currentHost, enable);
		if (ret.tag_b) {
			String command = ret.tag_s;

			String flag = "";
			if (command.equals("doDisable")) {
				flag = "true";
			} else {
				flag = "false";
			}
			int selectedRow = tb_snapshot.getSelectedRow();
			Vector<Object> rowData = (Vector<Object>) configModel.getDataVector().get(selectedRow);
			rowData.set(COLUMN_DEV_STATUS, "");
			// The snapshot device cell gets an empty RoseObject rather than a plain string, like
			// the cells set in addToTableModel.
			rowData.set(COLUMN_SNAPDEV, new RoseObject(""));
			rowData.set(COLUMN_USEDROOM, "");
			rowData.set(COLUMN_MAXCOUNT, "");
			rowData.set(COLUMN_RECCACHEPOOL, "");

			configModel.fireTableCellUpdated(selectedRow, COLUMN_DEV_STATUS); // 刷新
			configModel.fireTableCellUpdated(selectedRow, COLUMN_SNAPDEV);
			configModel.fireTableCellUpdated(selectedRow, COLUMN_USEDROOM);
			configModel.fireTableCellUpdated(selectedRow, COLUMN_MAXCOUNT);
			configModel.fireTableCellUpdated(selectedRow, COLUMN_RECCACHEPOOL);

			RoseObject obj3 = (RoseObject) rowData.get(COLUMN_FILESYSTEM);
			String fsType = obj3.tag_s;
			RoseObject newRet = new RoseObject(flag); // false代表启用，true代表禁用,如果编辑按钮不能编辑的话，是true
			if (!fsType.equals("ext3") && !fsType.equals("ext4") && !fsType.equals("xfs")) { // 文件类型必须是ext3，ext4或xfs才可以使用快照功能
				newRet.tag_b = true;
			}

			RoseObject modifyRet = new RoseObject("false"); // true代表启用，false代表禁用编辑按钮
			rowData.set(COLUMN_MODIFY, modifyRet);
			configModel.fireTableCellUpdated(selectedRow, COLUMN_MODIFY); // 刷新
		}
		return ret;
	}

	/**
	 * Renders device status and snapshot device cells; the text "offline" is drawn in red.
	 */
	class DveRenderer extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;

		@Override
		public void setValue(Object value) {
			boolean isOffline = (value.toString().equals("offline"));
			if (isOffline) {
				setForeground(Color.red);
			}
			setText(value.toString());
		}
	}

	/**
	 * Sends the new used-space size and, on success, shows it on the selected row. Example: size
	 * 1024 becomes "1024  (MB)".
	 */
	public RoseObject modifyUsedSpace(ClusterHostServer currentHost2, struct_snapshot_rose_size roseSize) {
		RoseObject ret = dlgConfig.modifyUsedSpace(currentHost2, roseSize);

		if (ret.tag_b) {
			int size = roseSize.getSize();

			int selectedRow = tb_snapshot.getSelectedRow();
			Vector<Object> rowData = (Vector<Object>) configModel.getDataVector().get(selectedRow);
			RoseObject userRoomRet = new RoseObject(String.valueOf(size) + "  (MB)");
			rowData.set(COLUMN_USEDROOM, userRoomRet);
			configModel.fireTableCellUpdated(selectedRow, COLUMN_USEDROOM); // 刷新

		}
		return ret;
	}

	/**
	 * Same flow as modifyUsedSpace, but it writes the new size to the cache pool column.
	 */
	public RoseObject modifyRecCachePoolSpace(ClusterHostServer currentHost2, struct_snapshot_rose_size roseSize) {
		RoseObject ret = dlgConfig.modifyRecCachePoolSpace(currentHost2, roseSize);
		if (ret.tag_b) {
			int size = roseSize.getSize();
			int selectedRow = tb_snapshot.getSelectedRow();
			Vector<Object> rowData = (Vector<Object>) configModel.getDataVector().get(selectedRow);
			RoseObject recCachePoolRet = new RoseObject(String.valueOf(size) + "  (MB)");
			rowData.set(COLUMN_RECCACHEPOOL, recCachePoolRet);
			configModel.fireTableCellUpdated(selectedRow, COLUMN_RECCACHEPOOL); // 刷新

		}
		return ret;
	}

	/**
	 * The modify button is disabled when the cell value text is "false" and enabled otherwise.
	 */
	class ModifyColunmButtonRenderer implements TableCellRenderer {

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			JButton button = new JButton();
			button.setText(GuiLanguageTools.getResource("SNAPSHOT_CONFIG_MODIFY"));
			if (value.toString().equals("false")) {
				button.setEnabled(false);
			} else {
				button.setEnabled(true);
			}

			return button;
		}
	}

	/**
	 * Holds the cell value unchanged and, on click, opens the parameter dialog in "modify" mode
	 * for the selected row.
	 */
	class ModifyColunmButtonEditor extends DefaultCellEditor implements ActionListener {

		private static final long serialVersionUID = 1L;

		JButton currentButton;

		public ModifyColunmButtonEditor() {
			super(new JTextField());

			this.setClickCountToStart(1);

			delegate = new EditorDelegate() {
				private static final long serialVersionUID = 1L;
			};
		}

		@Override
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
			JButton button = new JButton();
			this.currentButton = button;
			button.setText(GuiLanguageTools.getResource("SNAPSHOT_CONFIG_MODIFY"));
			if (value.toString().equals("false")) {
				button.setEnabled(false);
			} else {
				button.setEnabled(true);
			}
			button.addActionListener(this);
			delegate.setValue((RoseObject) value);
			return button;
		}

		@Override
		public Object getCellEditorValue() {
			return delegate.getCellEditorValue();
		}

		public void actionPerformed(ActionEvent e) {
			DlgSnapshotEnableSetParam dlg = new DlgSnapshotEnableSetParam(dlgConfig, "modify", isSupportAdvance);
			int selectedRow = tb_snapshot.getSelectedRow();
			Vector<Object> rowData = (Vector<Object>) configModel.getDataVector().get(selectedRow);
			String serverName = rowData.get(COLUMN_HOSTNAME).toString();

			// There is no break, so init runs for every server whose name matches the row's host.
			for (ClusterHostServer serv : cluSrvs) {
				if (serverName.equals(serv.getServerName())) {
					dlg.setCurrentHost(serv);
					dlg.init(PanelSnapshotConfig.this, host2DevList.get(serv), rowData);
				}
			}
			RoseTools.toCenter(dlg);
			dlg.setVisible(true);
		}
	}

}
