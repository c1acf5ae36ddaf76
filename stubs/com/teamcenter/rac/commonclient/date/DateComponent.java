// Stand-in for the host's date field: a text field ("yyyy-MM-dd HH:mm", or "yyyy-MM-dd") and a "today" button.
package com.teamcenter.rac.commonclient.date;

import java.util.Date;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

import com.teamcenter.rac.util.HorizontalLayout;

public class DateComponent extends JPanel {
	private static final long serialVersionUID = 1L;
	private final JTextField field = new JTextField(12);
	private final DateViewModel model = new DateViewModel(field);

	public DateComponent() {
		super(new HorizontalLayout(2));
		JButton today = new JButton("…");
		today.setMargin(new java.awt.Insets(0, 2, 0, 2));
		today.setToolTipText("today");
		today.addActionListener(e -> setDate(new Date()));
		add("unbound.bind", field);
		add("right.bind", today);
	}

	public DateViewModel getDateViewModel() {
		return model;
	}

	public Date getDate() {
		return model.getDate();
	}

	public void setDate(Date date) {
		model.setDate(date);
	}
}
