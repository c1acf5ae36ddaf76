// Stand-in for the host's list-of-values picker: a combo box of the LOV's display values and a clear button.
package com.teamcenter.rac.common.lov.view.components;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;

import com.teamcenter.rac.kernel.ListOfValuesInfo;
import com.teamcenter.rac.kernel.TCComponentListOfValues;
import com.teamcenter.rac.util.HorizontalLayout;

public class LOVDisplayer extends JPanel {
	private static final long serialVersionUID = 1L;
	private String[] values = new String[0];
	private String[] displays = new String[0];
	private final JComboBox<String> combo = new JComboBox<String>();

	/**
	 * The two texts after the LOV come from the caller's column settings; this picker shows every value of the
	 * list whatever they say.
	 */
	public LOVDisplayer(TCComponentListOfValues lov, String option1, String option2) {
		super(new HorizontalLayout(2));
		combo.addItem("");
		try {
			ListOfValuesInfo info = lov.getListOfValues();
			values = info.getStringListOfValues();
			displays = info.getLOVDisplayValues();
			if (displays == null || displays.length != values.length) {
				displays = values;
			}
			for (String d : displays) {
				combo.addItem(d);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		JButton clear = new JButton("×");
		clear.setMargin(new java.awt.Insets(0, 2, 0, 2));
		clear.addActionListener(e -> combo.setSelectedIndex(0));
		combo.setPreferredSize(new Dimension(140, combo.getPreferredSize().height));
		add("unbound.bind", combo);
		add("right.bind", clear);
	}

	/** The real value of the chosen entry, or null when none is chosen. */
	public Object getSelectedValue() {
		int i = combo.getSelectedIndex() - 1;
		return i < 0 || i >= values.length ? null : values[i];
	}

	public String getSelectedDisplayValue() {
		int i = combo.getSelectedIndex() - 1;
		return i < 0 || i >= displays.length ? null : displays[i];
	}
}
