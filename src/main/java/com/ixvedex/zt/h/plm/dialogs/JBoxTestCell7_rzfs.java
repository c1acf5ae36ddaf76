/*
 * Supplies a table cell editor whose component depends on a tag in column 15 of each row, read
 * once in the constructor. Rows tagged QQQZY get an editable combo box, or anySearch when
 * ZT2_XXD.fuzzySearch is set, and keep their last committed value in qzyValue, seeded from column
 * 7. Rows carrying one of the four label tags get prefilled text fields, and any other row gets a
 * throwaway HIDEMARK field. getTableCellEditorComponent records the row that getCellEditorValue
 * and getTableCellValue later read.
 */
package com.ixvedex.zt.h.plm.dialogs;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.ComboBoxEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

public class JBoxTestCell7_rzfs extends AbstractCellEditor implements TableCellEditor {
	@SuppressWarnings("rawtypes")
	private JComboBox[] jboxes;
	private Object val = null;
	int row;


	@SuppressWarnings("unchecked")
	public JBoxTestCell7_rzfs(String[] items, JTable cTable_rzfs) {
		
        System.out.println("JBoxTestCell7()");
		
		this.table = cTable_rzfs;
    
		// The if/else-if chain puts each row into at most one list, so the order of checks in the
		// two editor methods never has to choose between kinds.
		for (int i = 0; i < table.getRowCount(); i++) {
			String value15=table.getValueAt(i, 15).toString();
				if (value15.equals("QQQZY")) {			
					qzyList.add(i);
					// Seeds the value shown on the first edit of this row with the text of column
					// 7.
					qzyValue.put(i, table.getValueAt(i, 7).toString());
				}else if (value15.equals("二次铜线规格")) {
					ectxggList.add(i);
				}	
				else if (value15.equals("分隔行")) {
					fghList.add(i);
				}
			    else if (value15.equals("控制尺寸")) {
						kzccList.add(i);
				}
				else if (value15.equals("绕制层数")) {
					rzcsList.add(i);
				}
		}
		
		// items转成集合
		Vector<String> data = new Vector<String>(0);
		for (int i = 0; i < items.length; i++) {
			data.add(items[i]);
		}

		// 创建一个数组 这个数组的元素数量为盒子的总数
		jboxes = new JComboBox[qzyList.size()];
		for (int i = 0; i < qzyList.size(); i++) {

			// 改造成模糊搜索还是下拉框
			if (ZT2_XXD.fuzzySearch) {
				// Both kinds of box are built from the same items; anySearch receives them as a
				// Vector.
				jboxes[i] = new anySearch(data);
			} else {
				jboxes[i] = new JComboBox<String>(items);
			}
			jboxes[i].setPreferredSize(new Dimension(200, 25));
			jboxes[i].setSelectedIndex(-1);
			// The boxes are editable, so users can type values that are not in items;
			// getTableCellValue reads that typed text from the box editor.
			jboxes[i].setEditable(true);
			// Maps a table row index to its box, which is reused for every edit of that row.
			qzyMap.put(qzyList.get(i), jboxes[i]);
		}
		
		ectxggFields = new JTextField[ectxggList.size()];
		for (int i = 0; i <ectxggFields.length; i++) {
			ectxggFields[i] = new JTextField("二次铜线规格");
			ectxggMap.put(ectxggList.get(i),ectxggFields[i]);
		}
		
		
		fghFields = new JTextField[fghList.size()];
		for (int i = 0; i < fghFields.length; i++) {
			fghFields[i] = new JTextField();	
			fghMap.put(fghList.get(i),fghFields[i]);
		}
		
		
		//控制尺寸
		kzccFields = new JTextField[kzccList.size()];
		for (int i = 0; i <kzccFields.length; i++) {
			kzccFields[i] = new JTextField("控制尺寸");
			kzccMap.put(kzccList.get(i),kzccFields[i]);
		}
		
		//绕制层数
		rzcsFields = new JTextField[rzcsList.size()];
		for (int i = 0; i <rzcsFields.length; i++) {
			rzcsFields[i] = new JTextField("绕制层数");
			rzcsMap.put(rzcsList.get(i),rzcsFields[i]);
		}	
		
	
		System.out.println("qzyList:"+qzyList.size());	
		System.out.println("rzcsList:"+rzcsList.size());	
		System.out.println("kzccList:"+kzccList.size());	
		System.out.println("fghList:"+fghList.size());	
				
	}





	private JTextField[] ectxggFields;
	private JTextField[] fghFields;
	private JTextField[] kzccFields;
	private JTextField[] rzcsFields;
	Map<Integer,String> QZYMap=new HashMap<Integer,String>();	
	
	List<Integer> qzyList=new ArrayList<Integer>();
	Map<Integer, String> qzyValue=new HashMap<Integer, String>();
	Map<Integer,JComboBox<String>> qzyMap=new HashMap<Integer,JComboBox<String>>();	
	
	//二次铜线规格
	List<Integer> ectxggList=new ArrayList<Integer>();
	Map<Integer, JTextField> ectxggMap=new HashMap<Integer, JTextField>();
	
	//分隔行
	List<Integer> fghList=new ArrayList<Integer>();
	Map<Integer, JTextField> fghMap=new HashMap<Integer, JTextField>();
	
    //控制尺寸
	List<Integer> kzccList=new ArrayList<Integer>();
	Map<Integer, JTextField> kzccMap=new HashMap<Integer, JTextField>();
	
  //绕制层数
	List<Integer> rzcsList=new ArrayList<Integer>();
	Map<Integer, JTextField> rzcsMap=new HashMap<Integer, JTextField>();
	
	
	private JTable table;
	Map<Integer,Integer> ironCountMap=new HashMap<Integer,Integer>();	
	Map<Integer,Integer> ironRowMap=new HashMap<Integer,Integer>();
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
	
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public Object getCellEditorValue() {	
		System.out.println("getCellEditorValue()==2=");
		
		if (qzyList.contains(row)) {		
			JComboBox<String> box=qzyMap.get(row);
			Object result=getTableCellValue(box);
			// Stores the committed value so the next edit of this row reopens with it. A null
			// result is stored as an empty string, which the next edit start skips.
			qzyValue.put(row, result==null?"":result.toString());
			return result;
		}
		else if (ectxggList.contains(row)) {			
			// Label rows always commit their fixed label, and separator rows an empty string,
			// whatever was typed, so this editor never changes their cell text.
			JTextField field=ectxggMap.get(row);
			return "二次铜线规格";
		}else if (fghList.contains(row)) {		
			JTextField field=fghMap.get(row);
			return "";
		}
		else if (kzccList.contains(row)) {		
			JTextField field=kzccMap.get(row);
			return "控制尺寸";
		}
		else if (rzcsList.contains(row)) {		
			JTextField field=rzcsMap.get(row);
			return "绕制层数";
		}else {
			return "HIDEMARK";
		}			
	}
		
	
	
	
	//未选择时优先取编辑框输入，否则取表格第8列的值
    public Object getTableCellValue(JComboBox<String> jbox_1) {
 			String v1="";
 			if (jbox_1.getSelectedItem() == null) {

 				System.out.println("没有下拉");

 				ComboBoxEditor editor=jbox_1.getEditor();
 				String editorValue=(String)editor.getItem();
 				String v7=table.getValueAt(row, 7).toString();
 				
 				if (table.getValueAt(row, 7).toString().trim().length()>0) {
				    v7=table.getValueAt(row, 7).toString().trim();					
				}
 				else {
 	
					v7="";
				}
 					
 				// Example: with nothing picked and an empty editor, a column 7 value of " 0.5 "
 				// returns "0.5"; typing "abc" instead returns "abc".
 				if (editorValue.length()>0) {
 					
 				 return editor.getItem();
				}else {
					return v7;
				}
 				
 			}else {			
				System.out.println("有下拉");	
				// With an item picked, the result is still read from the box editor, so text typed
				// into an editable box counts as the committed value.
				v1=jbox_1.getSelectedItem().toString();
				ComboBoxEditor editor=jbox_1.getEditor();
				return editor.getItem();
			}								 
 			
 		}
     

     
     
     
     
     
     
     
 	@Override
 	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {	
 		System.out.println("getTableCellEditorComponent7===行"+row);
 		this.table = table;
 		this.row = row;
 		val = value;	
 		if (qzyList.contains(row)) {
 			String selectValue=qzyValue.get(row);
 			// qzyValue holds a non-null string for every QQQZY row from the constructor on, so
 			// only the empty case needs skipping; an empty value leaves the box's earlier
 			// selection in place.
 			if (selectValue.length()>0) {
 				qzyMap.get(row).setSelectedItem(selectValue);	
			}
 			return qzyMap.get(row);
		}
 		else if (ectxggList.contains(row)) {			 		
 			return ectxggMap.get(row);
 		}
 		else if (fghList.contains(row)) {			 		
 			return fghMap.get(row);
 		}
 		else if (kzccList.contains(row)) {			 		
 			return kzccMap.get(row);
 		}
 		else if (rzcsList.contains(row)) {			 		
 			return rzcsMap.get(row);
 		}else {
 			// A new field is built on each call and never kept, so text typed on such rows is not
 			// read back; getCellEditorValue returns HIDEMARK for them.
 			return new JTextField("HIDEMARK");
		}		
 				
 	}
 }
