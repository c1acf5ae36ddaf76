/*
 * Edits the cells of a Swing table so that rows 2 through 7 each get their own combo box and every
 * other row gets a plain text field. On each edit, Swing calls getTableCellEditorComponent first,
 * which records the table and row, and then getCellEditorValue, which reads them to pick the box.
 * If the row's box has nothing selected when the edit is committed, the value falls back to column
 * 2 of the table's selected row.
 */
package com.ixvedex.zt.h.plm.dialogs;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

public class JBoxTestCell2_zls extends AbstractCellEditor implements TableCellEditor {
	private JPanel p1;
	/**
	 * jbox_2 lists options1 and the other five boxes list options2; each box is reused for every
	 * edit of its own row.
	 */
	private JComboBox jbox_2,jbox_3,jbox_4,jbox_5,jbox_6,jbox_7;
	

	private Object val = null;
	private JTextField textField;
	/**
	 * Row of the current edit: set by getTableCellEditorComponent and read by getCellEditorValue
	 * to choose which box supplies the value.
	 */
	int row;
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public JBoxTestCell2_zls(String[] options1,String[] options2) {
		p1 = new JPanel(new BorderLayout());
		// Starts as a table held statically by the dialog class; every edit start replaces it with
		// the table actually being edited.
		table=applyForToolingDrawingNumberDialog_GYDL.table_zls;
		
		
		p1.setPreferredSize(new Dimension(300, 30));
		jbox_2 = new JComboBox(options1);
		jbox_2.setPreferredSize(new Dimension(200, 25));
		jbox_2.setSelectedIndex(-1);
		
	
	    // Unlike the other boxes, jbox_3 keeps the combo's default first selection here, but every
	    // edit start clears it just as it clears the others.
	    jbox_3 = new JComboBox(options2);
		jbox_3.setPreferredSize(new Dimension(200, 25));
	
	
		jbox_4 = new JComboBox(options2);
		jbox_4.setPreferredSize(new Dimension(200, 25));	
		jbox_4.setSelectedIndex(-1);
		
	  
		
		jbox_5 = new JComboBox(options2);
		jbox_5.setPreferredSize(new Dimension(200, 25));
		jbox_5.setSelectedIndex(-1);
		
		
		jbox_6 = new JComboBox(options2);
		jbox_6.setPreferredSize(new Dimension(200, 25));	
		jbox_6.setSelectedIndex(-1);
		
	
		
		jbox_7 = new JComboBox(options2);
		jbox_7.setPreferredSize(new Dimension(200, 25));
		jbox_7.setSelectedIndex(-1);
	
		
		
	}

	private JTable table;
	@Override
	public boolean isCellEditable(EventObject anEvent) {
		return true;
	}
    //显示6个下拉框
	public void showSave(){			
		jbox_2.setVisible(true);
		jbox_3.setVisible(true);		
		jbox_4.setVisible(true);
		jbox_5.setVisible(true);
		jbox_6.setVisible(true);
		jbox_7.setVisible(true);
		
	}
	
	
	//返回当前行下拉框的选中值；未选择时取选中行第3列的值
	public Object getCellEditorValue() {
		String v1 = "";
		// The fallback reads the table's selected row rather than the stored row, so it needs a
		// row selection. Example: editing row 7 with nothing picked and " A1 " in column 2 gives
		// "A1", which is put into the box and returned. A blank column 2 returns an empty string.
		if (row == 7) {
			if (jbox_7.getSelectedItem() == null) {
				String value72=table.getValueAt(table.getSelectedRow(), 2).toString().trim();
				if (value72.length()>0) {				 
					jbox_7.setSelectedItem(value72);
					v1 = value72;					
				}else {
					v1 = "";
				}				
			} else {
				v1 = jbox_7.getSelectedItem().toString();
			}
			System.out.println("v1=="+v1);
			jbox_7.setSelectedItem(v1);
			return v1;
		}	
		if (row == 6) {		
			if (jbox_6.getSelectedItem() == null) {
				String value62=table.getValueAt(table.getSelectedRow(), 2).toString().trim();
				if (value62.length()>0) {				 
					jbox_6.setSelectedItem(value62);
					v1 = value62;					
				}else {
					v1 = "";
				}				
			} else {
				v1 = jbox_6.getSelectedItem().toString();
			}
			System.out.println("v1=="+v1);
			jbox_6.setSelectedItem(v1);
			return v1;
		}
		
		if (row == 5) {
			if (jbox_5.getSelectedItem() == null) {
				String value52=table.getValueAt(table.getSelectedRow(), 2).toString().trim();
				if (value52.length()>0) {				 
					jbox_5.setSelectedItem(value52);
					v1 = value52;					
				}else {
					v1 = "";
				}				
			} else {
				v1 = jbox_5.getSelectedItem().toString();
			}
			System.out.println("v1=="+v1);
			jbox_5.setSelectedItem(v1);
			return v1;
		}	
		if (row == 4) {	
			if (jbox_4.getSelectedItem() == null) {
				String value42=table.getValueAt(table.getSelectedRow(), 2).toString().trim();
				if (value42.length()>0) {				 
					jbox_4.setSelectedItem(value42);
					v1 = value42;					
				}else {
					v1 = "";
				}				
			} else {
				v1 = jbox_4.getSelectedItem().toString();
			}
			System.out.println("v1=="+v1);
			jbox_4.setSelectedItem(v1);
			return v1;
		}
		
		if (row == 3) {	
			if (jbox_3.getSelectedItem() == null) {
				String value32=table.getValueAt(table.getSelectedRow(), 2).toString().trim();
				if (value32.length()>0) {				 
					jbox_3.setSelectedItem(value32);
					v1 = value32;					
				}else {
					v1 = "";
				}				
			} else {
				v1 = jbox_3.getSelectedItem().toString();
			}
			System.out.println("v1=="+v1);
			jbox_3.setSelectedItem(v1);
			return v1;
		}
		
		if (row == 2) {
			if (jbox_2.getSelectedItem() == null) {
				String value22=table.getValueAt(table.getSelectedRow(), 2).toString().trim();
				if (value22.length()>0) {				 
					jbox_2.setSelectedItem(value22);
					v1 = value22;					
				}else {
					v1 = "";
				}				
			} else {
				v1 = jbox_2.getSelectedItem().toString();
			}
			System.out.println("v1=="+v1);
			jbox_2.setSelectedItem(v1);
			return v1;
		}
		
		
		// Rows outside 2 to 7 commit the text of the offered text field, loaded with the cell value.
		return textField != null ? textField.getText() : "";
	}

	@Override
	public Component getTableCellEditorComponent(JTable table,
			Object value, boolean isSelected, int row, int column) {
		this.table = table;
		this.row = row;
		val = value;
		// A new text field is built on every call and kept in textField, so rows outside 2 to 7
		// commit whatever was typed into the field shown for that edit.
		JTextField result = textField = new JTextField(value == null ? "" : value.toString());
		
		switch (this.row) {
		
		// Each of rows 2 to 7 gets its box back with the selection cleared, so getCellEditorValue
		// falls back to column 2 unless the user picks an item during this edit.
		case 2:
		    jbox_2.setSelectedIndex(-1);
			return jbox_2;		
		
		case 3:
			jbox_3.setSelectedIndex(-1);
			return jbox_3;
		
		case 4:
			jbox_4.setSelectedIndex(-1);
			return jbox_4;
		
		case 5:			
			jbox_5.setSelectedIndex(-1);
			return jbox_5;
		
		case 6:			
			jbox_6.setSelectedIndex(-1);
			return jbox_6;
		case 7:			
			jbox_7.setSelectedIndex(-1);
			return jbox_7;

		default:			
			return result;
		}
	}

}
