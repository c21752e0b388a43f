/*
 * Passes an owner, and optionally a title and a modal flag, on to JDialog.
 */
package com.rose.swing;

import java.awt.Frame;
import java.awt.Window;

import javax.swing.JDialog;

/**
 * The base of the console's dialogs.
 */
public class RDialog extends JDialog {
	private static final long serialVersionUID = 1L;

	public RDialog(Frame owner) {
		super(owner);
	}

	public RDialog(Window owner) {
		super(owner);
	}

	public RDialog(Window owner, String title, boolean modal) {
		// True takes JDialog's default modality, application modal; false makes the dialog
		// modeless.
		super(owner, title, modal ? DEFAULT_MODALITY_TYPE : ModalityType.MODELESS);
	}
}
