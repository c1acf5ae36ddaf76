// Stand-in for the host's text field: a Swing text field.
package com.teamcenter.rac.util;

import javax.swing.JTextField;

public class iTextField extends JTextField {
	private static final long serialVersionUID = 1L;

	public iTextField() {
		super();
	}
}
