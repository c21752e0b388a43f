/*
 * Edits whether a resource's CPU and memory use are watched. A check box turns watching on, and
 * three spinners hold the CPU percent (0 to 100), the minutes that use may last and the memory
 * limit. initializeFromStruct fills the spinners and ticks the box when either limit is above
 * zero, and saveResToStruct writes them back through setMonitor. validateResource refuses watching
 * with both limits at zero. The check box's listener and setAllEnabled keep the spinners enabled
 * only while the panel is enabled and the box is ticked.
 */
package rose.res.panel;

import com.rose.swing.RSpinner;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import rose.base.InterfaceExtOperate;
import rose.base.ResHost;
import rose.res.resLanguage.ResLanguageTools;
import rose.res.struct.StructResBase;
import rose.res.struct.StructRsbGUID;
import rose.res.sys.ResConst;
import rose.res.util.ResComponentFactory;

/**
 * Whether the CPU and memory of an NT service or process resource are watched: the CPU percent
 * it may use, for how many minutes, and the memory in MB (0: not watched). The settings go to the
 * agent with the resource itself.
 */
public class ResPanelMonCPUMemory extends JPanel {
	private static final long serialVersionUID = 1L;

	private JCheckBox cbMonitor = (JCheckBox) ResComponentFactory.getComponent(JCheckBox.class);
	private JLabel lbCpu = (JLabel) ResComponentFactory.getComponent(JLabel.class);
	private RSpinner spCpu = (RSpinner) ResComponentFactory.getUserDefineComponent(ResComponentFactory.CID_SPINNER);
	private JLabel lbCpuTime = (JLabel) ResComponentFactory.getComponent(JLabel.class);
	private RSpinner spCpuTime = (RSpinner) ResComponentFactory.getUserDefineComponent(ResComponentFactory.CID_SPINNER);
	private JLabel lbMemory = (JLabel) ResComponentFactory.getComponent(JLabel.class);
	private RSpinner spMemory = (RSpinner) ResComponentFactory.getUserDefineComponent(ResComponentFactory.CID_SPINNER);

	private ResHost mResHost = null;
	private StructRsbGUID mGroupID = null;
	private String mResName = null;

	public ResPanelMonCPUMemory(Window owner, InterfaceExtOperate extOperate) {
		setLayout(new GridBagLayout());
		spCpu.setMaximumNum(100);
		spCpuTime.setMinimumNum(ResConst.MIN_NT_CPU_CRITICAL_TIME);
		spCpuTime.setMaximumNum(ResConst.MAX_NT_CPU_CRITICAL_TIME);
		spCpuTime.setValue(ResConst.DEF_NT_CPU_CRITICAL_TIME);
		spMemory.setMaximumNum(Integer.MAX_VALUE);
		add(cbMonitor, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(4, 4, 0, 0), 0, 0));
		JLabel[] labels = { lbCpu, lbCpuTime, lbMemory };
		RSpinner[] spinners = { spCpu, spCpuTime, spMemory };
		for (int i = 0; i < labels.length; i++) {
			labels[i].setLabelFor(spinners[i]);
			add(labels[i], new GridBagConstraints(0, i + 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(4, 24, 0, 0), 0, 0));
			add(spinners[i], new GridBagConstraints(1, i + 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(4, 4, 0, 0), 40, 0));
		}
		add(new JPanel(), new GridBagConstraints(0, 4, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		// Passes the box's own enabled state, not its selection, so ticking or clearing the box
		// only turns the spinners on or off and leaves a disabled panel disabled.
		cbMonitor.addItemListener(e -> setAllEnabled(cbMonitor.isEnabled()));
		// The box starts unticked, so this enables the box and leaves the three spinners disabled
		// until it is ticked.
		setAllEnabled(true);
		ResLanguageTools.installMultiLanguage(new Object[][] { { cbMonitor, "PANEL_MON_CPU_MEM_CB_MONITOR" },
				{ lbCpu, "PANEL_MON_CPU_MEM_LB_CPU" }, { lbCpuTime, "PANEL_MON_CPU_MEM_LB_CPU_TIME" },
				{ lbMemory, "PANEL_MON_CPU_MEM_LB_MEMORY" } });
	}

	public void initialize(ResHost resHost, StructRsbGUID groupID, boolean isModify, int resType) {
		mResHost = resHost;
		mGroupID = groupID;
	}

	public void initializeFromStruct(StructResBase resource) {
		mResName = resource.getResourceName();
		spCpu.setValue((int) resource.getMonitorCpu());
		// A stored time of 0 keeps the default minutes set in the constructor rather than
		// overwriting them.
		if (resource.getMonitorCpuTime() > 0) {
			spCpuTime.setValue((int) resource.getMonitorCpuTime());
		}
		spMemory.setValue(resource.getMonitorMemory());
		// The box is ticked when either limit is set, e.g. CPU 0 and memory 256 ticks it.
		// setSelected fires the item listener on a change, so the spinners' enabled state follows.
		cbMonitor.setSelected(resource.getMonitorCpu() > 0 || resource.getMonitorMemory() > 0);
	}

	public void saveResToStruct(StructResBase resource) {
		boolean on = cbMonitor.isSelected();
		// With the box cleared, CPU and memory are saved as 0 while the minutes are kept. For
		// example, ticked with 80, 5 and 512 gives setMonitor(80, 5, 512), and cleared gives (0,
		// 5, 0). The CPU value fits a byte because its spinner stops at 100.
		resource.setMonitor((byte) (on ? (Integer) spCpu.getValue() : 0),
				(short) (int) (Integer) spCpuTime.getValue(), on ? (Integer) spMemory.getValue() : 0);
	}

	/**
	 * Watching needs a CPU or a memory limit.
	 */
	public boolean validateResource() {
		// Only a ticked box is checked, so an unticked one passes whatever the spinners hold.
		if (cbMonitor.isSelected() && (Integer) spCpu.getValue() == 0 && (Integer) spMemory.getValue() == 0) {
			ResComponentFactory.showErrorDialog(ResLanguageTools.getResource("MSGBOX_MONITOR_CPU_MEM_NULL"));
			return false;
		}
		return true;
	}

	/**
	 * The settings went to the agent with the resource, so there is nothing left to send: true.
	 */
	public boolean commitMonitorData() {
		return true;
	}

	public void setResName(String name) {
		mResName = name;
	}

	public void setResGroupId(StructRsbGUID groupID) {
		mGroupID = groupID;
	}

	public void setResHost(ResHost host) {
		mResHost = host;
	}

	/**
	 * The panel holds nothing open.
	 */
	public void destroy() {
	}

	public void setAllEnabled(boolean enable) {
		cbMonitor.setEnabled(enable);
		boolean on = enable && cbMonitor.isSelected();
		lbCpu.setEnabled(on);
		spCpu.setEnabled(on);
		lbCpuTime.setEnabled(on);
		spCpuTime.setEnabled(on);
		lbMemory.setEnabled(on);
		spMemory.setEnabled(on);
	}
}
