package com.ixvedex.chint.sap2.util;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * Progress window of a long job. Run it on its own thread (new Thread(reporter).start()): it shows
 * the range, position and message the job reports until the job calls requestCanceling().
 * setRequestCanceling(false) makes it ready to be run again.
 */
public class ProgressReporter implements Runnable {

	/**
	 * The fields are volatile, so the job thread's writes reach the reporter thread without
	 * locking.
	 */
	private volatile boolean canceling = false;
	private volatile int min = 0;
	private volatile int max = 100;
	private volatile int value = 0;
	private volatile String message = "";

	public void setRequestCanceling(boolean canceling) {
		this.canceling = canceling;
	}

	/** Ends the progress: the window closes. */
	public void requestCanceling() {
		this.canceling = true;
	}

	public void setTaskRange(int min, int max) {
		this.min = min;
		this.max = max;
	}

	/** The position within the task range. */
	public void setProgressPercent(int value) {
		this.value = value;
	}

	public void reportProgressMessage(String message) {
		this.message = message == null ? "" : message;
	}

	@Override
	public void run() {
		// Without a screen, the message is printed each time it changes, and nothing else is
		// shown.
		if (GraphicsEnvironment.isHeadless()) {
			String last = null;
			while (!canceling) {
				if (!message.equals(last)) {
					last = message;
					System.out.println(message);
				}
				pause();
			}
			return;
		}
		final JDialog dialog = new JDialog();
		final JLabel label = new JLabel(" ");
		final JProgressBar bar = new JProgressBar();
		bar.setStringPainted(true);
		SwingUtilities.invokeLater(() -> {
			dialog.setTitle("进度");
			dialog.setAlwaysOnTop(true);
			// Only requestCanceling closes the window; the user cannot.
			dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
			label.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));
			dialog.add(label, BorderLayout.NORTH);
			dialog.add(bar, BorderLayout.CENTER);
			dialog.setSize(new Dimension(400, 100));
			dialog.setLocationRelativeTo(null);
			dialog.setVisible(true);
		});
		while (!canceling) {
			// The values are copied for the lambda, so each update sets the bar from one reading
			// of the fields.
			final int lo = min, hi = max, v = value;
			final String text = message;
			SwingUtilities.invokeLater(() -> {
				bar.setMinimum(lo);
				bar.setMaximum(hi);
				bar.setValue(v);
				label.setText(text);
			});
			pause();
		}
		SwingUtilities.invokeLater(dialog::dispose);
	}

	private void pause() {
		try {
			// The window refreshes every 200 ms, so a value that is set and replaced in between
			// may never show.
			Thread.sleep(200);
		} catch (InterruptedException e) {
			// An interrupted reporter thread ends its window.
			canceling = true;
		}
	}
}
