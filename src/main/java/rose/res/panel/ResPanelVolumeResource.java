/*
 * A Swing panel that edits a resource backed by a disk group: a name, a disk group chosen from the
 * host, a two-column partition and mount-point table, and options for file-system checks, force
 * import and a fault time before an automatic switch. initialize fills the group combo from the
 * host. Picking a group then fills the table, either from dynamic volume labels or on a worker
 * thread that looks up drive letters for basic disks. initResFromStruct loads an existing resource
 * and needs mDiskGroupList, so initialize must run first. validateResource checks the input and
 * saveResToStruct writes it back, both reading the same combo, table and flags.
 */
package rose.res.panel;

import com.rose.swing.RDocument;
import com.rose.swing.RSpinner;
import com.rose.swing.RTextField2;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import rose.base.InterfaceExtOperate;
import rose.base.ResHost;
import rose.res.editor.ResEditorVolumeMountPointTable;
import rose.res.extend.scrollPane.ResScrollPaneClass;
import rose.res.extend.table.ResTableClass;
import rose.res.mode.ResModelVolumeMountPointTable;
import rose.res.resLanguage.ResLanguage;
import rose.res.resLanguage.ResLanguageTools;
import rose.res.struct.StructBasicDiskInfo;
import rose.res.struct.StructBasicDiskList;
import rose.res.struct.StructDiskGroup;
import rose.res.struct.StructDiskGroupList;
import rose.res.struct.StructDiskInfo;
import rose.res.struct.StructDynamicVolBase;
import rose.res.struct.StructDynamicVolInfo;
import rose.res.struct.StructMountPoint;
import rose.res.struct.StructResArbitralDiskData;
import rose.res.struct.StructResBase;
import rose.res.struct.StructResVolumeData;
import rose.res.struct.StructRsbGUID;
import rose.res.sys.ResConst;
import rose.res.sys.ResOperate;
import rose.res.sys.ResSys;
import rose.res.util.ResComponentFactory;
import rose.res.util.ResObject;
import rose.res.util.ResString;
import rose.res.util.ResTools;
import rose.res.wizard.diskGroup.ResDlgDiskGroupWizard;

public class ResPanelVolumeResource extends JPanel implements Runnable {
	/** serialVersionUID */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Disk group id of the resource being edited, set by initResFromStruct from volume data;
	 * validateResource compares it with the current selection to skip the in-use check when the
	 * group is unchanged.
	 */
	private StructRsbGUID modifyDiskGropuID = null;

	GridBagLayout gridBagLayout1 = new GridBagLayout();
	GridBagLayout gridBagLayout2 = new GridBagLayout();

	JLabel lbResName = (JLabel) ResComponentFactory
			.getComponent(JLabel.class);
	RTextField2 tfResName = (RTextField2) ResComponentFactory
			.getUserDefineComponent(196609);
	JLabel lbDiskGroup = (JLabel) ResComponentFactory
			.getComponent(JLabel.class);
	JComboBox cbDiskGroup = (JComboBox) ResComponentFactory
			.getComponent(JComboBox.class);

	ResScrollPaneClass spnlMountPoint = new ResScrollPaneClass();

	JPanel pnlResName = (JPanel) ResComponentFactory
			.getComponent(JPanel.class);
	JPanel pnlCheck = (JPanel) ResComponentFactory.getComponent(JPanel.class);
	JCheckBox cbAutoDetectFS = (JCheckBox) ResComponentFactory
			.getComponent(JCheckBox.class);
	
	JCheckBox cbForceImport = (JCheckBox) ResComponentFactory
	.getComponent(JCheckBox.class);

	// auto switch
	JCheckBox cbErrAutoSwitchResGroup = (JCheckBox) ResComponentFactory
			.getComponent(JCheckBox.class);
	RSpinner spUmountFaultTime = (RSpinner) ResComponentFactory
			.getUserDefineComponent(12294);
	JComboBox cbUnit = (JComboBox) ResComponentFactory
			.getComponent(JComboBox.class);
	JLabel lbErrAutoSwitchResGroupAdditionDes = (JLabel) ResComponentFactory
			.getComponent(JLabel.class);

	TitledBorder tbResource = null;

	ResPanelDynamicVolumeShow pnlVolShow = new ResPanelDynamicVolumeShow();

	/**
	 * Index of the mount-point column; column 0 holds the partition or volume label, matching the
	 * header order set in installMutiLauguage.
	 */
	private int COLUME_MOUNT_POINT = 1;
	private ResTableClass tableMountPoint = new ResTableClass();
	private ResModelVolumeMountPointTable tableModel = new ResModelVolumeMountPointTable();
	/**
	 * Built in the constructor because it needs the os value.
	 */
	private ResEditorVolumeMountPointTable tableEditor = null;

	private ResHost mResHost = null;
	private StructDiskGroupList mDiskGroupList = null;

	/**
	 * Header objects for the two table columns; installMutiLauguage fills their text and then
	 * hands them to the model as column identifiers.
	 */
	private ResObject[] diskColumn = { new ResObject(),
			new ResObject() };

	private ResObject roseObjSecond = new ResObject("秒",
			StructResVolumeData.VOLUME_ERR_TIME_TYPE_SECOND);

	private ResObject roseObjMinute = new ResObject("分",
			StructResVolumeData.VOLUME_ERR_TIME_TYPE_MINUTE);

	/**
	 * False while the combo is being rebuilt, so the item events fired by removeAllItems and
	 * addItem do not reach cbDiskGroup_itemStateChanged.
	 */
	private boolean initComboBoxEnd = false;
	
	/**
	 * True while initResFromStruct copies stored flags into the check boxes, so their listeners
	 * skip the confirmation dialogs.
	 */
	private boolean initResourceComponent = false;

	/**
	 * The constructor overwrites this default. Value 0 selects per-partition rows with drive
	 * letters; any other value hides the auto-switch option and checks mount points as
	 * '/'-separated paths.
	 */
	private int os = 16;

	/**
	 * Value 1 saves volume data with mount points; value 9 saves only a disk group id for arbitral
	 * groups; other values save just the name.
	 */
	private int resType;

	private InterfaceExtOperate mExtOperate;

	private StructRsbGUID mResGroupID;

	private StructResBase mResource;
	
	/**
	 * In wizard mode every matching disk group is listed; otherwise a group appears only if
	 * ResOperate.isDiskGroupExistCluster accepts it.
	 */
	private boolean mIsWizard = false;

	public ResPanelVolumeResource(int osType, int resType, boolean isWizard) {
		this.os = osType;
		this.resType = resType;
		mIsWizard = isWizard;

		tableEditor = new ResEditorVolumeMountPointTable(os);

		// Builds and wires all components, so the panel is usable straight after construction,
		// before initialize is called.
		putComponents();
	}

	/**
	 * The order matters. jbInit creates tbResource, which installMutiLauguage translates.
	 * initTable sets the model before initEvent listens on the table's selection. setDefault runs
	 * last, so its check-box changes already pass through the listeners.
	 */
	private void putComponents() {
		try {
			// A failure in layout is only printed; the remaining setup steps still run.
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
		installMutiLauguage();
		initTable();
		initEvent();
		setDefault();
	}

	private void jbInit() throws Exception {
		this.setLayout(gridBagLayout1);

		this.tbResource = new TitledBorder(BorderFactory.createEtchedBorder(
				Color.white, new Color(148, 145, 140)), "Resource Name");
		lbResName.setText("Resource");
		lbResName.setLabelFor(this.tfResName);
		lbResName.setDisplayedMnemonic('N');
		// The name is capped at 63 characters and restricted by ResConst.nameLimitArr.
		tfResName.setMaxInputLength(63);
		((RDocument)tfResName.getDocument()).setLimitedCharacters(ResConst.nameLimitArr);
		tfResName.setIncludeLimit(true);
		lbDiskGroup.setText("Disk Group");
		lbDiskGroup.setLabelFor(cbDiskGroup);
		lbDiskGroup.setDisplayedMnemonic('G');
		cbDiskGroup.setMinimumSize(new Dimension(29, 22));
		cbDiskGroup.setPreferredSize(new Dimension(29, 22));
		
		cbAutoDetectFS.setText("Auto Detect FS");
		cbAutoDetectFS.setMnemonic('D');
		
		cbForceImport.setText("Force Import");
		cbForceImport.setMnemonic('I');
		
		//auto switch
		cbErrAutoSwitchResGroup.setText("挂载点故障超过");
		cbErrAutoSwitchResGroup.setMnemonic('S');

		// Fault time starts at 2 and is limited to 1 through 60 in whichever unit is chosen.
		spUmountFaultTime.setValue(2);
		spUmountFaultTime.setMinimumNum(1);
		spUmountFaultTime.setMaximumNum(60);
		spUmountFaultTime.setMinimumSize(ResConst.DIM_SPINNER_MIN_SIZE);
		spUmountFaultTime.setMaximumSize(ResConst.DIM_SPINNER_MAX_SIZE);
		spUmountFaultTime.setPreferredSize(ResConst.DIM_SPINNER_PRE_SIZE);

		// Seconds sit at index 0 and minutes at index 1; initResFromStruct relies on this order
		// when it maps the stored time type to an index.
		this.cbUnit.addItem(roseObjSecond);
		this.cbUnit.addItem(roseObjMinute);
		// Minutes are the default unit.
		this.cbUnit.setSelectedIndex(1);
		this.cbUnit.setMaximumSize(new Dimension(60, 22));
		this.cbUnit.setMinimumSize(new Dimension(50, 22));
		this.cbUnit.setPreferredSize(new Dimension(50, 22));
		this.lbErrAutoSwitchResGroupAdditionDes.setText("自动切换");
		
		this.setLayout(gridBagLayout1);
		pnlResName.setLayout(gridBagLayout2);
		pnlResName.setBorder(tbResource);
		this.add(pnlResName, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(4, 4, 0, 0), 0, 0));
		pnlResName.add(lbResName, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
						4, 4, 0, 0), 0, 0));
		pnlResName.add(tfResName, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(4, 4, 0, 4), 0, 0));
		pnlResName.add(lbDiskGroup, new GridBagConstraints(0, 1, 1, 1, 0.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(4, 4, 0, 0), 0, 0));
		pnlResName.add(cbDiskGroup, new GridBagConstraints(1, 1, 1, 1, 1.0,
				0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(4, 4, 0, 4), 0, 0));

		// The extra vertical padding of 80 gives the mount-point table a minimum visible height.
		pnlResName.add(spnlMountPoint, new GridBagConstraints(1, 2, 1, 1, 1.0,
				0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(10, 4, 0, 4), 0, 80));
		spnlMountPoint.getViewport().add(tableMountPoint, null);
		pnlResName.add(pnlCheck, new GridBagConstraints(0, 3, 3, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 4, 0, 0), 0, 0));
		pnlCheck.setLayout(new GridBagLayout());
		pnlCheck.add(cbAutoDetectFS, new GridBagConstraints(0, 0, 1, 1, 1.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
		pnlCheck.add(cbForceImport, new GridBagConstraints(0, 1, 1, 1, 1.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
		pnlCheck.add(this.createAutoSwitchPanel(), new GridBagConstraints(0, 2, 1, 1, 1.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
		
		
		// Shown only after a dynamic disk group is chosen, where it displays the volume picked in
		// the table.
		pnlResName.add(pnlVolShow, new GridBagConstraints(0, 4, 3, 1, 1.0, 1.0,
				GridBagConstraints.WEST, GridBagConstraints.BOTH,
				new Insets(4, 4, 0, 0), 0, 100));
		pnlVolShow.setVisible(false);
	}
	
	private JPanel plAutoSwitch;
	/**
	 * Holds the auto-switch row: check box, spinner, unit combo and trailing label. The panel is
	 * kept in a field so setDynamicComponentVisible can hide the whole row at once.
	 */
	private JPanel createAutoSwitchPanel(){
		plAutoSwitch = (JPanel) ResComponentFactory
		.getComponent(JPanel.class);
		
		plAutoSwitch.setLayout(new GridBagLayout());
		plAutoSwitch.add(cbErrAutoSwitchResGroup, new GridBagConstraints(0, 0, 1, 1, 
				0.0, 0.0, 
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
		plAutoSwitch.add(spUmountFaultTime, new GridBagConstraints(1, 0, 1, 1, 
				0.0, 0.0, 
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 2), 0, 0));
		plAutoSwitch.add(cbUnit, new GridBagConstraints(2, 0, 1, 1, 
				0.0, 0.0, 
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 2), 0, 0));
		plAutoSwitch.add(lbErrAutoSwitchResGroupAdditionDes, new GridBagConstraints(3, 0, 1, 1, 
				0.0, 0.0, 
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
		
		return plAutoSwitch;
	}

	private void installMutiLauguage() {
		// Each pair binds a component or text holder to a language key. These texts replace the
		// placeholder labels set in jbInit, so this must run after jbInit has created tbResource.
		Object[][] list = {
				{ lbResName, "PANEL_RESOURCE_LB_RES_NAME" },
				{ lbDiskGroup,
						"PANEL_VOLUME_RESOURCE_LB_DISK_GROUP" },
				{ cbAutoDetectFS,
						"PANEL_VOLUME_RESOURCE_CB_DETECT_FILE_SYSTEM_AUTO" },
				{ cbErrAutoSwitchResGroup,
					"PANEL_VOLUME_RESOURCE_CB_ERR_AUTO_SWITCH_RESOURCE_GROUP" },
				{ lbErrAutoSwitchResGroupAdditionDes,
					"PANEL_RESOURCE_LB_ERR_AUTO_SWITCH_RES_GROUP_ADDITION_DESC" },
				{ cbForceImport,
					"PANEL_VOLUME_RESOURCE_CB_FORCE_IMPORT" },
						
				{ tbResource, "TB_RESOURCE" },
				{ roseObjSecond, "STRING_SECOND" },
				{ roseObjMinute, "STRING_MINUTE" } };
		ResLanguageTools.installMultiLanguage(list);

		Object[] object = {
						"PANEL_VOLUME_RESOURCE_TH_PARTITION",
						"PANEL_VOLUME_RESOURCE_TH_MOUNT_POINT" };
		// Header text goes into diskColumn first, then the model takes those objects as its column
		// identifiers.
		ResLanguageTools
				.installTableHeaderMultiLanguage(diskColumn, object);
		tableModel.setColumnIdentifiers(diskColumn);
	}

	private void setDefault() {
		cbAutoDetectFS.setSelected(false);
		// For any os other than 0 the auto-switch check box is hidden, but it is still selected
		// below. saveResToStruct therefore stores the spinner time and unit even when the option
		// cannot be seen.
		if (os != 0){
			cbErrAutoSwitchResGroup.setVisible(false);
		}
		cbErrAutoSwitchResGroup.setSelected(true);
		// Brings the spinner, unit combo and label in line with the check box's new visibility and
		// state.
		adjustAutoSwitchCheckBoxStatus();
	}

	private void initEvent() {
		symItemListener item = new symItemListener();

		cbAutoDetectFS.addItemListener(item);
		cbErrAutoSwitchResGroup.addItemListener(item);
		cbForceImport.addItemListener(item);
		cbDiskGroup.addItemListener(item);

		SymSelectListener sel = new SymSelectListener();
		tableMountPoint.getSelectionModel().addListSelectionListener(
				sel);
	}

	/**
	 * When initDiskGroup is true the combo is filled from cached host data (reload false). The
	 * default name is built from whatever mResGroupID currently holds; the three-argument overload
	 * sets it before delegating here.
	 */
	public void initialize(ResHost resHost, boolean initDiskGroup,
			InterfaceExtOperate extOperate) {
		mResHost = resHost;
		mExtOperate = extOperate;

		if (initDiskGroup) {
			initializeComponent(false);
		}

		tfResName.setText(ResOperate.getDefaultResourceName(resHost,
				mResGroupID, resType));
		tfResName.requestFocus(true);
	}

	public void initialize(ResHost resHost, InterfaceExtOperate extOperate,
			StructRsbGUID groupID) {
		mResGroupID = groupID;

		initialize(resHost, true, extOperate);
	}
	
	/**
	 * Rebuilds the combo. It lists the host's groups that fit resType (basic or dynamic for 1,
	 * arbitral for 9), then adds the "new disk group" entry as the last item. With reload true the
	 * host list is fetched again, which is used after the new-group wizard closes.
	 */
	private void initializeComponent(boolean reload) {
		// Cleared so the listener ignores the events fired while items are removed and added.
		initComboBoxEnd = false;
		cbDiskGroup.removeAllItems();
		if (mResHost != null) {
			StructDiskGroupList diskGroupList = ResSys
					.getDiskGroupList(mResHost, reload);
			if (diskGroupList != null) {
				Vector<StructDiskGroup> vecDiskGroup = diskGroupList
						.getDiskGroupList();

				mDiskGroupList = diskGroupList;
				StructDiskGroup item = null;
				for (int i = 0; i < vecDiskGroup.size(); i++) {
					item = (StructDiskGroup) vecDiskGroup.get(i);
					// && binds tighter than ||, so this reads (resType 1 and basic or dynamic) or
					// (resType 9 and arbitral).
					if (resType == 1
							&& (item.isBasicDiskGroup() || item.isDynamicDiskGroup())
							|| resType == 9
							&& item.isArbitralDiskGroup()
							){
						if(mIsWizard || ResOperate.isDiskGroupExistCluster(mExtOperate, item))
							cbDiskGroup.addItem(item.getDiskGroupName());
					}
				}
			}
		}
		cbDiskGroup.addItem(ResLanguage.dlg_volume_new_disk_group);
		// Set before the selection changes below, so those changes do reach the item listener.
		initComboBoxEnd = true;
		// Starts with no selection; the branch below picks the first real group if there is one.
		this.cbDiskGroup.setSelectedIndex(-1);
		
		// Arbitral resources have no mount points or file-system options, so those controls are
		// hidden. The adjust call then hides the spinner, unit and label along with the hidden
		// check box.
		if (resType == 9) {
			this.cbAutoDetectFS.setVisible(false);
			this.spnlMountPoint.setVisible(false);
			this.cbErrAutoSwitchResGroup.setVisible(false);
			adjustAutoSwitchCheckBoxStatus();
		}
		
		if(cbDiskGroup.getItemCount() > 1){ //除了“新建磁盘组...”
			// Selecting index 0 fires the item listener, which fills the table for that group.
			// Force import is then hidden unless the group is dynamic.
			cbDiskGroup.setSelectedIndex(0);
			StructDiskGroup diskGroup = getSelectDiskGroup();
			if(diskGroup == null || !diskGroup.isDynamicDiskGroup()){
				cbForceImport.setVisible(false);
			}
		}else{
			cbForceImport.setVisible(false);
			cbForceImport.setSelected(false);
		}
	}

	private void initTable() {
		tableMountPoint.setRowHeight(22);
		tableMountPoint.setModel(tableModel);
		// Commits an in-progress cell edit when the table loses focus, so values typed before
		// pressing a button are not lost.
		tableMountPoint.putClientProperty("terminateEditOnFocusLost",
				Boolean.TRUE);
		tableMountPoint.setDefaultEditor(Object.class, tableEditor);
		tableMountPoint.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tableMountPoint.getTableHeader().setReorderingAllowed(false);
		tableMountPoint.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
	}

	/**
	 * Loads an existing resource in edit mode and locks the name. For volume data it selects the
	 * stored group, restores the check boxes, the fault time and the unit, then fills mount
	 * points. It returns true only when both the group is found and mount points exist. For
	 * arbitral data it only selects the group, and for any other data type it returns false.
	 */
	public boolean initResFromStruct(StructResBase resource) {
		mResource = resource;
		initResourceComponent = true;

		tfResName.setText(resource.getResourceName());
		tfResName.setEnabled(false);
		Object obj = resource.getPrivateData();
		if (obj instanceof StructResVolumeData) {
			StructResVolumeData volumeRes = (StructResVolumeData) obj;
			modifyDiskGropuID = volumeRes.getDiskGroupId();
			// Selecting the group fires the combo listener, which may rebuild the table rows
			// before the stored mount points are written into them.
			boolean success = setSelectDiskGroup(volumeRes.getDiskGroupId());
			cbAutoDetectFS.setSelected(volumeRes.isFsCheck());
			cbErrAutoSwitchResGroup.setSelected(volumeRes.isSwitchResGroup());
			if(cbErrAutoSwitchResGroup.isSelected()){
				spUmountFaultTime.setValue(volumeRes.getVolumeErrTime());
				// The stored time type minus one picks the combo index: the first type maps to
				// seconds at index 0, the next to minutes at index 1.
				cbUnit.setSelectedIndex(volumeRes.getVolumeErrTimeType() - 1);
			}
			this.adjustAutoSwitchCheckBoxStatus();
			cbForceImport.setSelected(volumeRes.isForceImport());
			initResourceComponent = false;
			return initMountPointFromStruct(volumeRes.getVecMountPointList())
					&& success;
		}else if (obj instanceof StructResArbitralDiskData){
			StructResArbitralDiskData arbitralData = (StructResArbitralDiskData)obj;
			return setSelectDiskGroup(arbitralData.getDiskGroupID());
		}
		return false;
	}

	/**
	 * Writes the panel's values into resource. A previously loaded resource passes on its old
	 * recover id. When auto-switch is off, the time type is stored as 0 and the time value is not
	 * set.
	 */
	public void saveResToStruct(StructResBase resource) {
		if(mResource != null) {
			resource.setOldRecoverResId(mResource.getOldRecoverResId());
		}
		resource.setResourceName(getResourceName());
		if (resType == 1) {
			StructResVolumeData volumeRes = new StructResVolumeData();
			volumeRes.setDiskGroupId(getSelectDiskGroupId());
			volumeRes.setFsChkType(cbAutoDetectFS.isSelected());
			if(cbErrAutoSwitchResGroup.isSelected()){
				// The spinner value is converted through its string form, so it must hold a whole
				// number; the 1 to 60 range set in jbInit keeps it there.
				volumeRes.setVolumeErrTime(Integer.parseInt(spUmountFaultTime.getValue().toString()));
				volumeRes.setVolumeErrTimeType(((ResObject)cbUnit.getSelectedItem()).tag_i);
			}else{
				volumeRes.setVolumeErrTimeType(0);
			}
			volumeRes.setForceImport(cbForceImport.isSelected());
			volumeRes.setMountPointList(getMountPointList());
			resource.setPrivateData(volumeRes, (byte) resType);
			
		}else if (resType == 9){
			StructResArbitralDiskData arbitralRes = new StructResArbitralDiskData();
			arbitralRes.setDiskGroupID(getSelectDiskGroupId());
			resource.setPrivateData(arbitralRes, (byte) resType);
		}
	}

	/**
	 * Besides the controls, this updates each mount-point cell's boolean flag. It toggles the
	 * table as a whole only when a row's mount-point cell is not a ResObject, and then stops
	 * checking further rows.
	 */
	public void setAllEnable(boolean enable) {
		lbResName.setEnabled(enable);
		tfResName.setEnabled(enable);
		lbDiskGroup.setEnabled(enable);
		cbDiskGroup.setEnabled(enable);
		cbAutoDetectFS.setEnabled(enable);
		
		cbErrAutoSwitchResGroup.setEnabled(enable);
		adjustAutoSwitchCheckBoxStatus();
		
		cbForceImport.setEnabled(enable);
		spnlMountPoint.setEnabled(enable);

		for (int i = 0; i < tableModel.getRowCount(); i++) {
			Object obj = tableModel.getValueAt(i, COLUME_MOUNT_POINT);
			if (!(obj instanceof ResObject) || obj == null) {
				tableMountPoint.setEnabled(enable);
				break;
			}

			ResObject point = (ResObject) obj;
			point.tag_b = enable;
		}

		// The border title colour follows the enabled state, since a titled border does not grey
		// out by itself.
		Color color = enable ? ResConst.TB_ENABLE_COLOR
				: ResConst.TB_DISENABLE_COLOR;
		this.tbResource.setTitleColor(color);
	}
	
	/**
	 * Force import and the auto-switch row are shown in turn, never together. Hiding force import
	 * also clears it, so a hidden option is never saved as selected.
	 */
	public void setDynamicComponentVisible(boolean b) {
		cbForceImport.setVisible(b);
		
		plAutoSwitch.setVisible(!b);
		if(!b) cbForceImport.setSelected(false);
	}
	

	public void setDiskGroupResNameVisiable(boolean b) {
		lbDiskGroup.setVisible(b);
		cbDiskGroup.setVisible(b);
		lbResName.setVisible(b);
		tfResName.setVisible(b);

		revalidate();
	}

	/**
	 * Finds the group by id in mDiskGroupList and selects the combo item with the same name. If
	 * the id is valid but no item matches, the combo is replaced by a single entry holding the
	 * group's name, or an empty name if it cannot be found, an error naming the resource and
	 * server is shown, and false is returned. An invalid id or a missing list returns false
	 * silently.
	 */
	private boolean setSelectDiskGroup(StructRsbGUID diskGroupId) {
		if (mDiskGroupList != null && diskGroupId.isValid()) {
			StructDiskGroup diskGroup = mDiskGroupList.getDiskGroup(diskGroupId);
			if (diskGroup != null) {
				for (int i = 0; i < cbDiskGroup.getItemCount(); i++) {
					String item = (String) cbDiskGroup.getItemAt(i).toString();
					if (ResString.isEqual(diskGroup.getDiskGroupName(), item)) {
						cbDiskGroup.setSelectedIndex(i);
						return true;
					}
				}
			}
			
			if(diskGroup == null){
				// Falls back to the cluster-side lookup, so the error can at least name the group
				// the host no longer lists.
				diskGroup = ResOperate.getDiskGroup(mExtOperate, diskGroupId);
			}
			
			String serverName = ResSys.getServerName(mResHost);
			String groupName = diskGroup != null ? diskGroup.getDiskGroupName() : "";
			
			this.cbDiskGroup.removeAllItems();
			this.cbDiskGroup.addItem(groupName);
			
			ResComponentFactory.showErrorDialog(
					ResString.convertFormatString(ResLanguage.msgbox_server_hava_not_disk_group.toString(), new String[]{this.tfResName.getText(), ResString.isNull(groupName)?"":"("+groupName+")", serverName}));
		}
		
		return false;
	}

	/**
	 * Returns a newly constructed id when nothing usable is selected, rather than null.
	 */
	private StructRsbGUID getSelectDiskGroupId() {
		StructDiskGroup diskGroup = getSelectDiskGroup();
		if (diskGroup != null) {
			return diskGroup.getGroupId();
		}

		return new StructRsbGUID();
	}

	/**
	 * Looks the group up by the text shown in the combo. The result is null for no selection, no
	 * loaded list, the "new disk group" entry, or a name left by setSelectDiskGroup that the list
	 * lacks.
	 */
	private StructDiskGroup getSelectDiskGroup() {
		if (mDiskGroupList != null && cbDiskGroup.getSelectedIndex() != -1) {
			String diskGroupName = cbDiskGroup.getSelectedItem().toString();
			StructDiskGroup diskGroup = mDiskGroupList
					.getDiskGroup(diskGroupName);
			return diskGroup;
		}
		return null;
	}

	/**
	 * Copies saved mount-point names into column 1 row by row, stopping at the shorter of the
	 * saved list and the table. Example: 3 saved names and 2 rows fill rows 0 and 1. Each name is
	 * also registered with the editor. A null list returns false; an empty one returns true.
	 */
	private boolean initMountPointFromStruct(
			Vector<StructMountPoint> vecMountPoint) {
		if (vecMountPoint == null) {
			return false;
		}

		StructMountPoint item = null;
		for (int i = 0; i < vecMountPoint.size() && i < tableModel.getRowCount(); i++) {
			item = (StructMountPoint) vecMountPoint.get(i);
			tableEditor.addMountPoint(item.getMountPointName());
			tableModel.setValueAt(new ResObject(item.getMountPointName(), true), i,
					this.COLUME_MOUNT_POINT);
		}

		return true;
	}

	private String getResourceName() {
		return tfResName.getText().trim();
	}

	public void setFocuse(RTextField2 tf) {
		tf.selectAll();
		tf.requestFocus(true);
	}

	/**
	 * Finishing the cell edit first makes sure the typed value is in the model before the checks
	 * read it.
	 */
	public boolean validateResource(boolean isModify) {
		return validateResource(isModify, false);
	}

	/**
	 * Checks in order: for a new resource outside the app wizard, a non-empty and unused name and
	 * a selected group; a known group unless the resource is arbitral; that the group is not in
	 * use, unless editing keeps the same group or this is for the app wizard; a confirmation when
	 * some mount point is blank; unique non-empty mount points; and, for a non-zero os, valid '/'
	 * paths. The first failure shows its message and returns false.
	 */
	public boolean validateResource(boolean isModify, boolean isForAppWizard) {
		tableEditor.stopCellEditing();
		tableMountPoint.repaint();

		if (!isModify && !isForAppWizard) {
			//check resource exist
			String resName = null;
			resName = getResourceName();
			if (ResString.isNull(resName)) {
				ResComponentFactory.showErrorDialog(
						ResLanguage.msgbox_resource_name_null.toString());
				setFocuse(tfResName);
				return false;
			}
			if (ResOperate.isExistResource(mResHost, mResGroupID, resName)) {
				ResComponentFactory.showErrorDialog(
						ResLanguage.msgbox_resource_name_exist.toString());
				setFocuse(tfResName);
				return false;
			}

			if (cbDiskGroup.getSelectedIndex() == -1) {
				ResComponentFactory.showErrorDialog(
						ResLanguage.msgbox_disk_group_disk_select_null.toString());
				return false;
			}
		}

		//check disk group in use
		boolean isCheckDisk = true;
		StructDiskGroup selDiskGroup = getSelectDiskGroup();
		// A selection missing from the host's list cannot be checked below.
		if (selDiskGroup == null && this.resType != 9 && (isModify || !isForAppWizard)) {
			ResComponentFactory.showErrorDialog(
					ResLanguage.msgbox_disk_group_disk_select_null.toString());
			return false;
		}
		if (isModify && this.resType != 9) {
			// When modifying, a group that has not changed skips the in-use check.
			// modifyDiskGropuID must be non-null here, which holds only after initResFromStruct
			// has loaded volume data.
			if (modifyDiskGropuID.isEqual(selDiskGroup.getGroupId()))
				isCheckDisk = false;
		}

		if (isCheckDisk && this.resType != 9 && !isForAppWizard){
			if (ResSys.isDiskOrNicGroupInUse(selDiskGroup.getGroupId(),
					selDiskGroup.getDiskGroupName(), null, resType, mExtOperate, false))
				return false;
		}

		//check mount point empty and invalid and different
		ResObject obj = null;
		Vector<String> vecStr = new Vector<String>();
		String point = null;
		
		if (this.resType == 1 &&
			isExistDiskHasNoMountPoint()) {
			// Any answer other than 1 from the confirmation cancels validation.
			if (ResComponentFactory.showConfirmDialog(
					ResLanguage.msgbox_volume_has_disk_no_point.toString()
					, ResLanguage.msgbox_title_query.toString()
					, 0
					, 2) != 1)
				return false;
		}

		// Blank points are never added to vecStr, so several empty rows pass. Example: "/a", "",
		// "", "/a" fails only at the fourth row.
		for (int i = 0; i < tableModel.getRowCount(); i++) {
			obj = (ResObject) tableModel.getValueAt(i,
					COLUME_MOUNT_POINT);
			point = obj.tag_s.trim();

			if (vecStr.contains(point)) {
				ResComponentFactory.showErrorDialog(
						ResLanguage.msgbox_mount_point_must_different.toString());
				return false;
			}

			if (!ResString.isNull(point)) {
				vecStr.add(point);
			}
		}

		if (this.os != 0 && resType != 9) {

			for (int i = 0; i < tableModel.getRowCount(); i++) {
				obj = (ResObject) tableModel.getValueAt(i, COLUME_MOUNT_POINT);
				point = obj.tag_s.trim();

				if (!ResString.isNull(point) && !ResTools.isValidScriptPath(point, '/')) {
					ResComponentFactory.showErrorDialog(
							ResLanguage.msgbox_mount_point_invalid.toString());
					return false;
				}
			}
		}

		return true;
	}
	
	/**
	 * Rebuilds the table from a list of volume descriptions. Only os 0 adds rows, one per item,
	 * with a blank mount point each. Each description's flag is cleared before it is reused as the
	 * first-column value. The editor is reset for every os.
	 */
	public void initMountPointList(Vector<ResObject> partitionDes){
		clearMountPointList();
		switch(this.os){
		case 0:
		{
			// per partition one row.
			for (int i = 0; i < partitionDes.size(); i++) {
				ResObject obj = (ResObject) partitionDes.get(i);
				obj.tag_b = false;
				ResObject[] data = { obj, new ResObject("", true) };
				tableModel.addRow(data);
			}
		}
		break;
		default:
			break;
		}
		 tableEditor.initMountPoint();
	}

	/**
	 * Restores the saved mount points only when the loaded resource's group is the one selected
	 * now, so points saved for another group are not written into its rows.
	 */
	public void setMountPointNumber() {
		if (mResource != null) {
			Object obj = mResource.getPrivateData();
			if (obj instanceof StructResVolumeData) {
				StructResVolumeData volumeRes = (StructResVolumeData) obj;
				if (volumeRes.getDiskGroupId().isEqual(getSelectDiskGroupId())) {
					initMountPointFromStruct(volumeRes.getVecMountPointList());
					return;
				}
			}
		}
	}

	/**
	 * Builds one row per partition. Example with diskPre "sdb" and 3 partitions: os 0 gives
	 * "sdbPartion1" to "sdbPartion3", other os values give "sdb1" to "sdb3". With 0 partitions, os
	 * 0 leaves the table empty and other os values add a single "sdb" row.
	 */
	public void initMountPointList(String diskPre, int partitionCount) {
		clearMountPointList();
		if (this.os == 0 && partitionCount == 0){
			return;
		}
		
		if(partitionCount == 0){
			ResObject[] data = { new ResObject(diskPre, false),
					new ResObject("", true) };
			tableModel.addRow(data);
		}else{ // per partition one row.
			for (int i = 1; i <= partitionCount; i++) {
				ResObject diskPartion = new ResObject(String.valueOf(i), false);
				if (this.os == 0){
					diskPartion.tag_s = diskPre + "Partion" + i;
				}else{
					diskPartion.tag_s = diskPre + i;
				}
				ResObject[] data = { diskPartion,
						new ResObject("", true) };
				tableModel.addRow(data);
			}
		}
		
		tableEditor.initMountPoint();
	}

	/**
	 * Same as the two-argument form, but for os 0 it appends a drive letter per partition from
	 * diskLetter, where a '*' at that position means no letter. Example: diskPre "D", diskLetter
	 * "E*" and 2 partitions give "DPartion1(E)" and "DPartion2".
	 */
	public void initMountPointList(String diskPre,
			String diskLetter, int partitionCount) {
		clearMountPointList();
		if (this.os == 0 && partitionCount == 0){
			return;
		}
		
		if(partitionCount == 0){
			ResObject[] data = { new ResObject(diskPre, false),
					new ResObject("", true) };
			tableModel.addRow(data);
		}else{ // per partition one row.
			for (int i = 1; i <= partitionCount; i++) {
				ResObject diskPartion = new ResObject(String.valueOf(i), false);
				if (this.os == 0){
					diskPartion.tag_s = diskPre + "Partion" + i;
				}else{
					diskPartion.tag_s = diskPre + i;
				}
				if (this.os == 0
						&& !ResString.isNull(diskLetter) && diskLetter.charAt(i - 1) != '*') {
					diskPartion.tag_s = diskPartion.tag_s + "("
							+ diskLetter.charAt(i - 1) + ")";
				}
				ResObject[] data = { diskPartion,
						new ResObject("", true) };
				tableModel.addRow(data);
			}
		}
		
		tableEditor.initMountPoint();
	}

	/**
	 * Returns one entry per row, including rows whose mount point is blank, so positions stay
	 * aligned with partitions.
	 */
	public Vector<StructMountPoint> getMountPointList() {
		StructMountPoint item = null;
		Vector<StructMountPoint> vecMPList = new Vector<StructMountPoint>();
		for (int i = 0; i < tableModel.getRowCount(); i++) {
			ResObject obj = (ResObject) tableModel.getValueAt(i,
					COLUME_MOUNT_POINT);
			String point = obj.tag_s.trim();

			item = new StructMountPoint();
			item.setMountPointName(point);
			vecMPList.add(item);
		}

		return vecMPList;
	}
	
	/**
	 * True as soon as any row's mount point is blank after trimming; an empty table gives false.
	 */
	private boolean isExistDiskHasNoMountPoint() {
		
		for (int i = 0; i < tableModel.getRowCount(); i++) {
			ResObject obj = (ResObject) tableModel.getValueAt(i,
					COLUME_MOUNT_POINT);
			String point = obj.tag_s.trim();

			if(ResString.isNull(point)) return true;
		}
		
		return false;
	}

	private void clearMountPointList() {
		tableModel.setRowCount(0);

		repaint();
	}

	/**
	 * Ignored while the combo is rebuilding, when nothing is selected, or when the combo is
	 * hidden. The "new disk group" entry is matched by identity with the object added in
	 * initializeComponent and opens the wizard only on SELECTED. A real group sets up force
	 * import, the volume panel and the table according to its kind.
	 */
	private void cbDiskGroup_itemStateChanged(ItemEvent e) {
		if (initComboBoxEnd && this.cbDiskGroup.getSelectedIndex() != -1
				&& cbDiskGroup.isVisible()) {
			if (cbDiskGroup.getSelectedItem() == ResLanguage.dlg_volume_new_disk_group) {

				if (e.getStateChange() == ItemEvent.SELECTED) {
					if (resType == 9) {
						// The wizard reads this static field for the kind of group to create; it
						// is set to 3 again once setVisible returns.
						ResDlgDiskGroupWizard.diskType = 2;
					}else if (resType == 1) {
						ResDlgDiskGroupWizard.diskType = 1;
					}
					cbDiskGroup.setPopupVisible(false);
					ResDlgDiskGroupWizard diskGroupWizard = new ResDlgDiskGroupWizard(
							mExtOperate.getActiveWindow(),
							mExtOperate,
							mResHost.getOSType());
					mExtOperate
							.toCenter(mExtOperate.getActiveWindow(),
									diskGroupWizard);
					diskGroupWizard.setVisible(true);
					ResDlgDiskGroupWizard.diskType = 3;
					
					// Reloads from the host so a group just created appears, then selects the
					// first real group if there is one.
					initializeComponent(true);
					
					int cbNewCount = cbDiskGroup.getItemCount();
					if(cbNewCount > 1){
						this.cbDiskGroup.setSelectedIndex(0);
					}
				}

				return;
			}
			
			StructDiskGroup diskGroup = getSelectDiskGroup();
			
			if(diskGroup != null) {
				if (diskGroup.isDynamicDiskGroup()) {
					this.cbForceImport.setVisible(true);
					this.cbForceImport.setSelected(false);
					this.pnlVolShow.setVisible(true);
					this.pnlVolShow.initialize(diskGroup);
					// Dynamic groups fill the table straight from their volume labels, on the
					// event thread.
					initMountPointList(diskGroup.getDynamicVolumeLabel());
				}else if (diskGroup.isBasicDiskGroup()){
					this.cbForceImport.setVisible(false);
					this.cbForceImport.setSelected(false);
					
					this.pnlVolShow.setVisible(false);
					// Basic groups need a disk scan for drive letters, so run() does it off the
					// event thread.
					new Thread(this).start();
				}else if (diskGroup.isArbitralDiskGroup()){
					this.cbForceImport.setVisible(false);
					this.cbForceImport.setSelected(false);
					
					this.pnlVolShow.setVisible(false);
					spnlMountPoint.setVisible(false);
				}
			}
		}
	}

	/**
	 * Reacts only while the dynamic volume panel is visible. It passes the volume object carried
	 * by the selected row's first cell to that panel, so its details show.
	 */
	private void tableMountPoint_selectChanged(ListSelectionEvent e) {
		if (!pnlVolShow.isVisible()){
			return;
		}
		
		int index = this.tableMountPoint.getSelectedRow();
		if(index < 0){
			return;
		}
		Object value = tableModel.getValueAt(index, 0);
		if (value instanceof ResObject) {
			ResObject item = (ResObject) value;
			if (item != null && item.tag_o != null) {
				// StructDynamicVolInfo is tested first so such objects reach its own setSelectVol
				// overload.
				if (item.tag_o instanceof StructDynamicVolInfo) {
					this.pnlVolShow
							.setSelectVol((StructDynamicVolInfo) item.tag_o);
				} else if (item.tag_o instanceof StructDynamicVolBase) {
					this.pnlVolShow
					.setSelectVol((StructDynamicVolBase) item.tag_o);
				}
			}
		}
	}
	
	/**
	 * The spinner and unit are enabled only when the check box is both enabled and selected, while
	 * the label follows the enabled state alone. All three share the check box's visibility.
	 */
	private void adjustAutoSwitchCheckBoxStatus(){
		boolean bSelect = cbErrAutoSwitchResGroup.isSelected();
		boolean bEnable = cbErrAutoSwitchResGroup.isEnabled();
		boolean bVisible = cbErrAutoSwitchResGroup.isVisible();
		this.lbErrAutoSwitchResGroupAdditionDes.setEnabled(bEnable);
		this.spUmountFaultTime.setEnabled(bSelect && bEnable);
		this.cbUnit.setEnabled(bSelect && bEnable);
		
		this.spUmountFaultTime.setVisible(bVisible);
		this.lbErrAutoSwitchResGroupAdditionDes.setVisible(bVisible);
		this.cbUnit.setVisible(bVisible);
		
	}
	
	private void cbAutoDetectFS_itemChanged(ItemEvent e) {
		if(e.getStateChange() == ItemEvent.DESELECTED){
			if(initResourceComponent) return;
			// The confirmation is deferred until the item event has finished. Any answer other
			// than 0 ticks the box again, and the SELECTED event that follows does nothing here.
			SwingUtilities.invokeLater(new Runnable() 
    		{
    			public void run() 
    			{
					int ret = ResComponentFactory.showConfirmDialog(
							ResLanguage.msgbox_not_select_auto_fs_check.toString(),
							ResLanguage.msgbox_title_warn.toString(), 
							0, 
							1);
					if (ret != 0) {
						cbAutoDetectFS.setSelected(true);
					}
    			}
			});
		}
	}
	
	private void cbForceImport_itemChanged(ItemEvent e) {
		if(e.getStateChange() == ItemEvent.SELECTED){
			if(initResourceComponent) return;
			// Deferred in the same way. Any answer other than 0 clears the box, and the DESELECTED
			// event that follows causes no further dialog.
			SwingUtilities.invokeLater(new Runnable() 
    		{
    			public void run() 
    			{
					//select force import
					int ret = ResComponentFactory.showConfirmDialog(
							ResLanguage.msgbox_select_force_import.toString(),
							ResLanguage.msgbox_title_warn.toString(), 
							0, 
							1);
					if (ret != 0) {
						cbForceImport.setSelected(false);
					}
    			}
			});
		}
	}
	
	private void cbErrAutoSwitchResGroup_itemChanged(ItemEvent e) {
		adjustAutoSwitchCheckBoxStatus();
	}
	

	/**
	 * One listener serves all four item sources and dispatches by event source.
	 */
	private class symItemListener implements ItemListener {
		public void itemStateChanged(ItemEvent e) {
			Object obj = e.getSource();
			if (obj == cbDiskGroup) {
				cbDiskGroup_itemStateChanged(e);
			} else if(obj == cbAutoDetectFS){
				cbAutoDetectFS_itemChanged(e);
			}else if(obj == cbForceImport){
				cbForceImport_itemChanged(e);
			}else if(obj == cbErrAutoSwitchResGroup) {
				cbErrAutoSwitchResGroup_itemChanged(e);
			}
		}
	}
	
	private class SymSelectListener implements ListSelectionListener {
		public void valueChanged(ListSelectionEvent e) {
			Object obj = e.getSource();
			if (obj == tableMountPoint.getSelectionModel()) {
				tableMountPoint_selectChanged(e);
			}
		}
	}

	public void run() {
		// The group is read before any work starts; with no selection the thread does nothing.
		final StructDiskGroup diskGroup = getSelectDiskGroup();
		if (diskGroup == null) {
			return;
		}
		final String diskLetter = getSelectDiskDriverLetter(diskGroup);
		// Runs on a worker thread started when a basic disk group is picked. It reads the
		// selection again, so the group may differ from the one that started the thread. The table
		// rows are rebuilt with invokeLater on the event thread, and only while that group is
		// still selected.
		SwingUtilities.invokeLater(new Runnable(){
			public void run() {
				StructDiskGroup current = getSelectDiskGroup();
				if (current == null || !current.getGroupId().isEqual(diskGroup.getGroupId())) {
					return;
				}
				initMountPointList(diskGroup.getDisplayName(), diskLetter, diskGroup.getPartitionCount());
				if (mResource != null) {
					Object obj = mResource.getPrivateData();
					if (obj instanceof StructResVolumeData) {
						StructResVolumeData volumeRes = (StructResVolumeData) obj;
						if (volumeRes.getDiskGroupId().isEqual(diskGroup.getGroupId())) {
							initMountPointFromStruct(volumeRes.getVecMountPointList());
						}
					}
				}
				tableMountPoint.repaint();
			}
		});
	}
	
	/**
	 * get Basic disk driver letter
	 */
	private String getSelectDiskDriverLetter(StructDiskGroup diskGroup){
		// Scans the host's disk list fresh, passing whether the group is dynamic, to find letters
		// for the group's disk.
		boolean isDynamic = diskGroup.isDynamicDiskGroup();
		StructDiskInfo allDiskInfo = ResSys
				.getAllDiskList(mResHost, true, isDynamic, false);
		if (null == allDiskInfo){
			return null;
		}
		StructBasicDiskList diskList = allDiskInfo.getBasicDisk();
		for (int i = 0; i < diskList.getDiskCount(); i++) {
			StructBasicDiskInfo diskInfo = diskList.getBasicDiskInfoByIndex(i);
			// The first disk whose id matches the group's disk id supplies the letters. With no
			// match, the result is an empty string, and with no disk info it is null.
			if (ResString.isEqual(diskInfo.getDiskIdString(),
					diskGroup.getDiskId())) {
				return diskInfo.getDriverLetter();
			}
		}
		return "";
	}
}
