package com.ixvedex.chint.sap2.util;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerDateModel;

/**
 * Date picker bound to a text field: a click on the field opens a small date spinner starting at
 * the field's date, and OK writes the chosen date back in the chooser's pattern.
 */
public class DateChooser {

	private final String pattern;

	/**
	 * Instances come only from getInstance.
	 */
	private DateChooser(String pattern) {
		this.pattern = pattern;
	}

	public static DateChooser getInstance(String pattern) {
		return new DateChooser(pattern);
	}

	/** Opens the picker when the field is clicked. */
	public void register(final JTextField field) {
		field.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// A disabled field opens nothing.
				if (field.isEnabled()) {
					showPopup(field);
				}
			}
		});
	}

	private void showPopup(final JTextField field) {
		final SimpleDateFormat format = new SimpleDateFormat(pattern);
		Date start;
		try {
			// Empty or unreadable text starts the spinner at today.
			start = format.parse(field.getText());
		} catch (ParseException e) {
			start = new Date();
		}
		// The date has no lower or upper bound.
		final JSpinner spinner = new JSpinner(new SpinnerDateModel(start, null, null, java.util.Calendar.DAY_OF_MONTH));
		spinner.setEditor(new JSpinner.DateEditor(spinner, pattern));
		final JPopupMenu popup = new JPopupMenu();
		JButton ok = new JButton("确定");
		ok.addActionListener(e -> {
			field.setText(format.format((Date) spinner.getValue()));
			popup.setVisible(false);
		});
		JPanel panel = new JPanel(new BorderLayout(5, 5));
		panel.add(spinner, BorderLayout.CENTER);
		panel.add(ok, BorderLayout.EAST);
		popup.add(panel);
		// The popup opens just below the field, at its left edge.
		popup.show(field, 0, field.getHeight());
	}
}
