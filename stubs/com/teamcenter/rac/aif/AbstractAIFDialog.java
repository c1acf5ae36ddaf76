// Stand-in for the host's dialog base: a JDialog that shows itself when run.
package com.teamcenter.rac.aif;

import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.JDialog;

public class AbstractAIFDialog extends JDialog implements Runnable {
	private static final long serialVersionUID = 1L;

	public AbstractAIFDialog() {
		super((Frame) null);
	}

	public AbstractAIFDialog(boolean modal) {
		super((Frame) null, modal);
	}

	public AbstractAIFDialog(Frame owner, boolean modal) {
		super(owner, modal);
	}

	public AbstractAIFDialog(Frame owner, String title, boolean modal) {
		super(owner, title, modal);
	}

	public AbstractAIFDialog(Dialog owner, boolean modal) {
		super(owner, modal);
	}

	public AbstractAIFDialog(Dialog owner, String title, boolean modal) {
		super(owner, title, modal);
	}

	public AbstractAIFDialog(Frame owner) {
		super(owner);
	}

	public AbstractAIFDialog(Dialog owner) {
		super(owner);
	}

	@Override
	public void run() {
		showDialog();
	}

	public void showDialog() {
		pack();
		setVisible(true);
	}

	public void disposeDialog() {
		dispose();
	}

	public void centerToScreen() {
		pack();
		setLocationRelativeTo(null);
	}
}
