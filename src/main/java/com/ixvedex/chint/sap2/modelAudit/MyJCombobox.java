/*
 * Empty JComboBox subclass fixed to String items, adding no behaviour.
 */
package com.ixvedex.chint.sap2.modelAudit;

import javax.swing.JComboBox;

public class MyJCombobox extends JComboBox<String>{
}
