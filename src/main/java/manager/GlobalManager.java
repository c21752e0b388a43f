/*
 * Keeps one list model of GlobalUIDataModel entries and hands that same model to both a
 * ViewThumbList and a JList, so the two views are built on one shared set of globals; the manager
 * itself is created on the first getInstance call.
 */
package manager;

import javax.swing.DefaultListModel;
import javax.swing.JList;

import thumbnails.ViewThumbList;

import view.data.GlobalUIDataModel;

/**
 * The globals the console shows with the global module: as thumbnails and as a list.
 */
public class GlobalManager {
	private static GlobalManager instance = null;

	private final DefaultListModel<GlobalUIDataModel> globals = new DefaultListModel<GlobalUIDataModel>();
	private final ViewThumbList thumbList = new ViewThumbList(globals);
	private final JList<GlobalUIDataModel> listUI = new JList<GlobalUIDataModel>(globals);

	public static synchronized GlobalManager getInstance() {
		if (instance == null) {
			instance = new GlobalManager();
		}
		return instance;
	}

	public ViewThumbList getGlobalThumbList() {
		return thumbList;
	}

	public JList<GlobalUIDataModel> getGlobalListUI() {
		return listUI;
	}
}
