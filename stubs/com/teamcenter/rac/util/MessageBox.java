// Stand-in for the host's message box: prints the message and shows it in a dialog that does not block the caller.
package com.teamcenter.rac.util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class MessageBox extends JDialog {
	private static final long serialVersionUID = 1L;
	public static final int ERROR = 1;
	public static final int WARNING = 2;
	public static final int INFORMATION = 4;
	public static final int QUESTION = 3;

	private static final java.util.List<String> posted = java.util.Collections.synchronizedList(new java.util.ArrayList<String>());

	/** Every message posted so far, in order, as "title: message". */
	public static java.util.List<String> posted() {
		return posted;
	}

	/** A message box for an error, shown when made visible; it never blocks (see setModal). */
	public MessageBox(Window parent, Throwable e) {
		this(parent, String.valueOf(e.getMessage()), "错误", ERROR);
	}

	public MessageBox(Window parent, String message, String title, int type) {
		super(parent instanceof Frame || parent instanceof java.awt.Dialog ? parent : null, title);
		record(title, message);
		JOptionPane pane = new JOptionPane(message, messageType(type));
		JButton ok = new JButton("OK");
		ok.addActionListener(e -> dispose());
		pane.setOptions(new Object[] { ok });
		JPanel p = new JPanel(new BorderLayout());
		p.add(pane, BorderLayout.CENTER);
		setContentPane(p);
		pack();
		setLocationRelativeTo(parent);
	}

	/** Callers ask for a modal box; here it stays modeless so that a run under a test never waits for a click. */
	@Override
	public void setModal(boolean modal) {
		super.setModal(false);
	}

	private static int messageType(int type) {
		return type == ERROR ? JOptionPane.ERROR_MESSAGE : type == WARNING ? JOptionPane.WARNING_MESSAGE
				: type == QUESTION ? JOptionPane.QUESTION_MESSAGE : JOptionPane.INFORMATION_MESSAGE;
	}

	private static void record(String title, String message) {
		String text = title + ": " + message;
		posted.add(text);
		System.out.println("[MessageBox] " + text);
	}

	public static void post(Component parent, String message, String title, int type) {
		record(title, message);
		if (GraphicsEnvironment.isHeadless()) {
			return;
		}
		SwingUtilities.invokeLater(() -> {
			JOptionPane pane = new JOptionPane(message, messageType(type));
			JDialog dialog = pane.createDialog(parent, title);
			dialog.setModal(false);
			dialog.setVisible(true);
		});
	}

	public static void post(String message, String title, int type) {
		post((Component) null, message, title, type);
	}

	/** Heading, message and detail (appended when not empty) under the heading as title. */
	public static void post(String heading, String message, String detail, int type) {
		post((Component) null, detail == null || detail.isEmpty() ? message : message + "\n" + detail, heading, type);
	}

	public static void post(Throwable e) {
		post((Component) null, String.valueOf(e.getMessage()), "错误", ERROR);
	}

	public static void post(Component parent, Throwable e) {
		post(parent, String.valueOf(e.getMessage()), "错误", ERROR);
	}
}
