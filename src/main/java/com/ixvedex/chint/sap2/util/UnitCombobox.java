package com.ixvedex.chint.sap2.util;

import javax.swing.JComboBox;

public class UnitCombobox extends JComboBox<String> {
	public UnitCombobox() {
		// setEditable also installs the editor, so typed units are allowed from construction.
		setEditable(true);
	}
}
