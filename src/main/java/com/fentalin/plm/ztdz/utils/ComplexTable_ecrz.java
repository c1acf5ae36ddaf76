/*
 * Declares a JTable subclass that adds no fields or behaviour of its own.
 */
package com.fentalin.plm.ztdz.utils;

import javax.swing.JTable;

public class ComplexTable_ecrz extends JTable{
}
