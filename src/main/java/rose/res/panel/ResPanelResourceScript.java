/*
 * Edits four scripts of a resource, indexed 0 to 3 in the order of LABEL_KEYS, and one timeout
 * shared by all four. initResFromStruct copies a StructResBase into the fields and saveResToStruct
 * copies them back, packing the four "always" check boxes into the low four bits of one byte.
 * validateScriptParam checks the program path of each non-empty script against the host's
 * directory separator, so initialize must have set the host before it is called.
 */
package rose.res.panel;

import com.rose.swing.RSpinner;
import com.rose.swing.RTextField2;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import rose.base.InterfaceExtOperate;
import rose.base.ResHost;
import rose.res.resLanguage.ResLanguage;
import rose.res.resLanguage.ResLanguageTools;
import rose.res.struct.StructResBase;
import rose.res.sys.ResConst;
import rose.res.sys.ResSys;
import rose.res.util.ResComponentFactory;
import rose.res.util.ResTools;

/**
 * The scripts a resource runs before and after it goes online and offline, whether each runs
 * always, and how long a script may take.
 */
public class ResPanelResourceScript extends JPanel {
	private static final long serialVersionUID = 1L;

	/**
	 * Index i here matches script index i in getScript and setScript, and bit i of the always
	 * mask.
	 */
	private static final String[] LABEL_KEYS = { "PANEL_RESOURCE_SCRIPT_LB_BEFORE_ONLINE",
			"PANEL_RESOURCE_SCRIPT_LB_AFTER_ONLINE", "PANEL_RESOURCE_SCRIPT_LB_BEFORE_OFFLINE",
			"PANEL_RESOURCE_SCRIPT_LB_AFTER_OFFLINE" };

	private JLabel[] lbScript = new JLabel[4];
	private RTextField2[] tfScript = new RTextField2[4];
	private JCheckBox[] cbAlways = new JCheckBox[4];
	private JLabel lbTimeout = (JLabel) ResComponentFactory.getComponent(JLabel.class);
	private RSpinner spTimeout = (RSpinner) ResComponentFactory.getUserDefineComponent(ResComponentFactory.CID_SPINNER);
	private JLabel lbTimeoutUnit = (JLabel) ResComponentFactory.getComponent(JLabel.class);

	private ResHost mResHost = null;

	public ResPanelResourceScript() {
		setLayout(new GridBagLayout());
		// Pairs of component and text key, installed together so each label and box takes its text
		// from the current language.
		Vector<Object[]> list = new Vector<Object[]>();
		for (int i = 0; i < 4; i++) {
			lbScript[i] = (JLabel) ResComponentFactory.getComponent(JLabel.class);
			tfScript[i] = (RTextField2) ResComponentFactory.getUserDefineComponent(ResComponentFactory.CID_RTEXT_FIELD);
			// Each script field is capped at the same length the host allows for a script path.
			tfScript[i].setMaxInputLength(ResConst.MAX_SCRIPT_PATH_LENGTH);
			lbScript[i].setLabelFor(tfScript[i]);
			cbAlways[i] = (JCheckBox) ResComponentFactory.getComponent(JCheckBox.class);
			// Row i holds label, field and check box; the field spans columns 1 and 2 and alone
			// takes spare width.
			add(lbScript[i], new GridBagConstraints(0, i, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(4, 4, 0, 0), 0, 0));
			add(tfScript[i], new GridBagConstraints(1, i, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER,
					GridBagConstraints.HORIZONTAL, new Insets(4, 4, 0, 4), 0, 0));
			add(cbAlways[i], new GridBagConstraints(3, i, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(4, 0, 0, 4), 0, 0));
			list.add(new Object[] { lbScript[i], LABEL_KEYS[i] });
			list.add(new Object[] { cbAlways[i], "PANEL_RESOURCE_SCRIPT_CB_ALWAYS" });
		}
		// Bounds of the timeout spinner; the default is set once here and replaced by
		// initResFromStruct.
		spTimeout.setMinimumNum(ResConst.MIN_RES_SCRIPT_EXE_TIMEOUT);
		spTimeout.setMaximumNum(ResConst.MAX_RES_SCRIPT_EXE_TIMEOUT);
		spTimeout.setValue(ResConst.DEF_RES_SCRIPT_EXE_TIMEOUT);
		add(lbTimeout, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(4, 4, 4, 0), 0, 0));
		add(spTimeout, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(4, 4, 4, 0), 30, 0));
		// The unit label takes the spare width of row 4 (weight 1.0), so the spinner stays narrow
		// at the left.
		add(lbTimeoutUnit, new GridBagConstraints(2, 4, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(4, 4, 4, 0), 0, 0));
		list.add(new Object[] { lbTimeout, "PANEL_RESOURCE_SCRIPT_LB_TIMEOUT" });
		list.add(new Object[] { lbTimeoutUnit, "STRING_SECOND" });
		ResLanguageTools.installMultiLanguage(list.toArray(new Object[0][]));
	}

	/**
	 * The host whose paths the scripts are.
	 */
	public void initialize(ResHost resHost, InterfaceExtOperate extOperate) {
		// Only the host is kept; its directory separator is what validateScriptParam checks paths
		// against.
		mResHost = resHost;
	}

	public void initResFromStruct(StructResBase resource) {
		for (int i = 0; i < 4; i++) {
			tfScript[i].setText(resource.getScript(i));
			// Bit i of the byte checks box i: a mask of 5 (binary 0101) checks boxes 0 and 2.
			cbAlways[i].setSelected((resource.getAlways() & (1 << i)) != 0);
		}
		// The host keeps the timeout in a short; it is widened through ResTools.shortToUShort
		// before the spinner shows it.
		spTimeout.setValue(ResTools.shortToUShort(resource.getScriptTimeOut()));
	}

	public void saveResToStruct(StructResBase resource) {
		int always = 0;
		for (int i = 0; i < 4; i++) {
			String script = tfScript[i].getText().trim();
			// Blank or whitespace-only text is stored as null, not as an empty string.
			resource.setScript(i, script.length() == 0 ? null : script);
			if (cbAlways[i].isSelected()) {
				always |= 1 << i;
			}
		}
		// Only bits 0 to 3 can be set, so the byte cast loses nothing: all four boxes checked give
		// 15.
		resource.setAlways((byte) always);
		// The cast keeps the low 16 bits, so values above 32767 become negative shorts;
		// initResFromStruct reads the field back through shortToUShort.
		resource.setScriptTimeOut((short) Integer.parseInt(spTimeout.getValue().toString()));
	}

	public void setAllEnable(boolean enable) {
		for (int i = 0; i < 4; i++) {
			lbScript[i].setEnabled(enable);
			tfScript[i].setEnabled(enable);
			cbAlways[i].setEnabled(enable);
		}
		lbTimeout.setEnabled(enable);
		spTimeout.setEnabled(enable);
	}

	/**
	 * Each script given must start with the full path of its program on the host.
	 */
	public boolean validateScriptParam() {
		for (RTextField2 tf : tfScript) {
			String script = tf.getText().trim();
			// An empty script is allowed and not checked.
			if (script.length() == 0) {
				continue;
			}
			// The first token of the parsed line is taken as the program path; the arguments after
			// it are not checked.
			Vector<String> vec = ResTools.parseQuotationMark(script);
			if (!ResTools.isValidScriptPath(vec.get(0), ResSys.getDirSplitter(mResHost))) {
				ResComponentFactory.showErrorDialog(ResLanguage.msgbox_script_path_invalid.toString());
				// The bad field is selected and focused; checking stops there, so later fields are
				// not checked until this one passes.
				tf.selectAll();
				tf.requestFocus();
				return false;
			}
		}
		return true;
	}
}
