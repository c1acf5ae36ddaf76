/*
 * Builds a table cell editor that gives a combo box to rows whose column 13 holds 微晶 or 硅钢片, and
 * its own text field to every other row. The constructor scans the table once, reading a sequence
 * number (or HIDEMARK) from column 1; text fields are sized to the row count at that moment. Boxes
 * are indexed by sequence number minus one. The row-to-sequence map built here decides both the
 * component shown and the value committed.
 */
package com.ixvedex.zt.h.plm.dialogs;

import java.awt.Component;
import java.awt.Dimension;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

public class JBoxTestCell5_rzfs extends AbstractCellEditor implements TableCellEditor {

	@SuppressWarnings({ "rawtypes", "unused" })
	private JComboBox[] jboxes;
	private JTextField[] jtfields;
	private Object val = null;
	private JTextField jt_0 = new JTextField("代号");
	private JTextField jt_2 = new JTextField("护壳");
	int row;

	@SuppressWarnings({"rawtypes", "unchecked" })
	public JBoxTestCell5_rzfs(String[] items, JTable cTable_rzfs) {
		System.out.println("JBoxTestCell5()");

		this.table = cTable_rzfs;
	    int boxCount=0,fieldsCount=0;
		fieldsCount=table.getRowCount();
		for (int i = 0; i < table.getRowCount(); i++) {
			String value1=table.getValueAt(i, 1).toString();
			if (!value1.trim().equals("HIDEMARK")) {
				// Any column 1 value other than HIDEMARK must parse as an integer, or
				// Integer.valueOf throws NumberFormatException.
				int value1Int=Integer.valueOf(value1);
				String value13=table.getValueAt(i, 13).toString();
				if (value13.equals("微晶")||value13.equals("硅钢片")) {
					ironMap.put(value1Int, value13);	
					if (!ironCountMap.containsKey(value1Int)) {
						ironCountMap.put(value1Int, i);//value1Int 是序号  i是行号
						ironRowMap.put(i, value1Int);//i是行号  value1Int 是序号	
						
					}
				}			
				// boxCount ends as the sequence number of the last non-HIDEMARK row, so sequence
				// numbers must lie between 1 and that value for jboxes[n-1] to exist. Example:
				// column 1 values "1", "2", "HIDEMARK", "3" with 微晶 on row 1 give boxCount 3 and
				// map row 1 to sequence 2, which is jboxes[1].
				boxCount=Integer.valueOf(value1);
			}
		}

		//创建一个数组 这个数组的元素数量为盒子的总数
		jboxes = new JComboBox[boxCount];
		
		for (int i = 0; i < boxCount; i++) {
			jboxes[i] = new JComboBox(items);						
			jboxes[i].setPreferredSize(new Dimension(200, 25));
			// Sequences with no recorded material get null here, which leaves their box without a
			// selection.
			String selectValue=ironMap.get(i+1);
			jboxes[i].setSelectedItem(selectValue);						
		}
		
		
		jtfields = new JTextField[fieldsCount];
		for (int i = 0; i < fieldsCount; i++) {
			jtfields[i] = new JTextField();	
	    }
		System.out.println("boxCount:"+boxCount);
		System.out.println("fieldsCount:"+fieldsCount);		
		
	}

	private JTable table;
	@Override
	public boolean isCellEditable(EventObject anEvent) {
		return true;
	}

	public void showSave(){			
		for (int i = 0; i < jboxes.length; i++) {
			jboxes[i].setVisible(true);
			jboxes[i].setEnabled(true);
		}
			
	}
	
	
	//序号 -> 材料（微晶/硅钢片）
	Map<Integer,String> ironMap=new HashMap<Integer,String>();	
	/**
	 * ironCountMap keeps only the first row for each sequence. When several rows share a sequence,
	 * only that first row enters ironRowMap and edits as a box; the others fall back to text
	 * fields.
	 */
	Map<Integer,Integer> ironCountMap=new HashMap<Integer,Integer>();	
	Map<Integer,Integer> ironRowMap=new HashMap<Integer,Integer>();
	@Override
	public Object getCellEditorValue() {	
		System.out.println("getCellEditorValue()");
		String v1="";
		if (ironRowMap.containsKey(row)) {
			int Number=ironRowMap.get(row);
			if (jboxes[Number-1].getSelectedItem() == null) {
				v1 = "";
			} else {
				v1 = jboxes[Number-1].getSelectedItem().toString();//获取下拉框选项
			}	
			return v1;			
		}else {		
			String result="";
			// Rows without a box commit the trimmed text of their own field, which is indexed
			// directly by row.
			result=jtfields[row].getText().trim();
			return result;
		}
		
	}
	
	
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {	
		System.out.println("getTableCellEditorComponent()");
		this.row = row;		
		val = value;
		JTextField result = new JTextField();	
		System.out.println("this.row:"+this.row);
		if (ironRowMap.containsKey(row)) {
			System.out.println("包含============"+row);
		   int Number=ironRowMap.get(row);
		   // Every edit start loads the box with the cell's current value.
		   if (ironMap.containsKey(Number)) {
			   jboxes[Number-1].setSelectedItem(value);  
			}else {
				jboxes[Number-1].setSelectedIndex(-1);
			}
		   return jboxes[Number-1];		 
		}else {
			result=jtfields[row];		
			result.setText(value == null ? "" : value.toString());
			return result;
		}				
	}
}
