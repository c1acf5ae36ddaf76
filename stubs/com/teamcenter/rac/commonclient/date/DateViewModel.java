// Stand-in for the host's date field model: the date typed in the field, its format and its text.
package com.teamcenter.rac.commonclient.date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JTextField;

public class DateViewModel {
	private final JTextField field;
	private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	DateViewModel(JTextField field) {
		this.field = field;
	}

	/** The typed date, or null when the field is empty or holds no date. */
	public Date getDate() {
		String text = field.getText().trim();
		if (text.isEmpty()) {
			return null;
		}
		try {
			return format.parse(text);
		} catch (ParseException e) {
			try {
				return new SimpleDateFormat("yyyy-MM-dd").parse(text);
			} catch (ParseException e2) {
				return null;
			}
		}
	}

	public void setDate(Date date) {
		field.setText(date == null ? "" : format.format(date));
	}

	public Object getFormatter() {
		return format;
	}

	/** The date in the field's format, or "" when there is none. */
	public String getDateString() {
		Date d = getDate();
		return d == null ? "" : format.format(d);
	}
}
