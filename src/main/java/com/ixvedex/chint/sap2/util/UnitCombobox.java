package com.ixvedex.chint.sap2.util;

import javax.swing.JComboBox;

public class UnitCombobox extends JComboBox<String> {
	public UnitCombobox() {
		// Sets the protected JComboBox field directly, so typed units are allowed from
		// construction.
		isEditable = true;
	}
}
