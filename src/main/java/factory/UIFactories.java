package factory;

import javax.swing.plaf.TabbedPaneUI;
import javax.swing.plaf.basic.BasicTabbedPaneUI;

/**
 * Look-and-feel delegates for the OEM skins.
 */
public class UIFactories {
	public static TabbedPaneUI createTabedPanelUI() {
		// A plain basic tab UI; every call returns a new instance.
		return new BasicTabbedPaneUI();
	}
}
