/*
 * Edits the cells of one table whose layout is read once in the constructor. Each row whose column
 * 7 holds "绕制层数" gets its own editable combo box filled from the RZCS choices. The row directly
 * above each such row is kept as a size row whose text carries a leading "φ", and every other row
 * edits through its own text field. getTableCellEditorComponent records the edited row and returns
 * the matching component, and getCellEditorValue later reads back from that same stored row, so
 * the two calls must pair up. The per-row arrays are sized to the table's row count at
 * construction.
 */
package com.ixvedex.zt.h.plm.dialogs;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractCellEditor;
import javax.swing.ComboBoxEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

public class JBoxTestCell8_rzfs extends AbstractCellEditor implements
		TableCellEditor {
	/**
	 * Row given to the latest getTableCellEditorComponent call; getCellEditorValue reads from this
	 * row, not from any argument.
	 */
	int row;
	private JTable table;
	private JComboBox[] jboxes;
	
	private JTextField[] jtfields;// 每行的输入框

	private Object val = null;
	Map<Integer, String> ironMap = new HashMap<Integer, String>();
	Map<Integer, Integer> ironCountMap = new HashMap<Integer, Integer>();
	Map<Integer, Integer> ironRowMap = new HashMap<Integer, Integer>();
	/**
	 * Indices of rows whose column 7 equals "绕制层数", added in ascending row order.
	 */
	List<Integer> rzcsList = new ArrayList<Integer>();
	/**
	 * Gives each marker row its own combo box, so a choice made in one row does not appear in
	 * another.
	 */
	Map<Integer, JComboBox<String>> rzcsMap = new HashMap<Integer, JComboBox<String>>();
	List<Integer> kzccList = new ArrayList<Integer>();// 控制尺寸行list
	/**
	 * Last "φ"-prefixed text per size row, seeded from column 8 here and updated on every commit
	 * and every edit start.
	 */
	Map<Integer, String> kzccMap = new HashMap<Integer, String>();// 控制尺寸行的map
	JTextField kzccField=new JTextField();
	String[] RZCS=null;
	
	public JBoxTestCell8_rzfs(String[] RZCS,JTable cTable_rzfs) {
		kzccList=new ArrayList<Integer>();
		table=cTable_rzfs;
		this.RZCS=RZCS;
		int boxCount=0;
		int fieldsCount=table.getRowCount();
		for(int i=0;i<table.getRowCount();i++){//找出绕制层数行
			// Column 7 must be non-null in every row, because toString is called on it.
			String value7=table.getValueAt(i, 7).toString();
			System.out.println("value7:"+value7);
			if(value7.equals("绕制层数")){
				rzcsList.add(i);//将绕制层数行添加到rows
				// The size row is taken as the row just above the marker, and its column 8 text
				// seeds kzccMap.
				kzccList.add(i-1);//添加控制尺寸所在行
				String value8=table.getValueAt(i-1, 8).toString();
				kzccMap.put(i-1, value8);
			}
		}
		//初始化绕制计算的数组
		jboxes=new JComboBox[rzcsList.size()];
		for(int i=0;i<rzcsList.size();i++){
				jboxes[i] = new JComboBox<String>(RZCS);
				jboxes[i].setPreferredSize(new Dimension(200, 25));
				jboxes[i].setEditable(true);
				rzcsMap.put(rzcsList.get(i), jboxes[i]);
		}
		//初始化jtectFields
		jtfields = new JTextField[table.getRowCount()];
		for(int i=0;i<table.getRowCount();i++){
			jtfields[i]=new JTextField();
		}
		System.out.println("boxCount:"+boxCount);
		System.out.println("fieldsCount:"+fieldsCount);
	}

	@Override
	public boolean isCellEditable(EventObject anEvent) {
		return true;
	}

	public void showSave() {
		for(int i=0;i<jboxes.length;i++){
			jboxes[i].setVisible(true);
			jboxes[i].setEnabled(true);
		}
		
	}

	@Override
	public Object getCellEditorValue() {
		System.out.println("getCellEditorValue()===");
		// kzccList is empty when the table has no "绕制层数" row.
		System.out.println("kzccList:"+kzccList);
		// Combo rows are checked first, so a marker row that also sits directly above another
		// marker row is read as a combo and is not prefixed with "φ".
		if(rzcsMap.containsKey(this.row)){//如果是下拉框的一排
			JComboBox<String> box=rzcsMap.get(this.row);
			return getTableCellValue(box);
		}
		String result="";
		
		if(kzccList.contains(row)){//如果是控制尺寸
			System.out.println("控制尺寸当前行："+row);
			JTextField resulttemp=jtfields[this.row];
			// For field text " 12.5 " the result is "φ12.5"; "φ12.5" stays as it is; an empty
			// field yields just "φ".
			result = resulttemp.getText().trim().startsWith("φ")? resulttemp.getText().trim():"φ"+resulttemp.getText().trim();//如果不是φ开头，则加上φ
			kzccField.setText(result);// 保存当前结果
			kzccMap.put(row, result);
			
		}else{//既不是下拉框，也不是控制尺寸
			result=jtfields[this.row].getText().trim();
		}
		return result;
	}

	/**
	 * With no selection, returns the typed editor text if it is non-empty, otherwise the trimmed
	 * column 7 text of the stored row. With a selection, returns the editor's item rather than the
	 * selected item itself.
	 */
	public Object getTableCellValue(JComboBox<String> jbox_1) {
		if (jbox_1.getSelectedItem() == null) {// 如果没有下拉选择
			System.out.println("没有下拉");
			ComboBoxEditor editor = jbox_1.getEditor();
			String editorValue = (String) editor.getItem();
			String v1 = table.getValueAt(row, 7).toString();

			if (table.getValueAt(row, 7).toString().trim().length() > 0) {
				v1 = table.getValueAt(row, 7).toString().trim();
			} else {
				v1 = "";
			}
			if (editorValue.length() > 0) {
				return editor.getItem();
			} else {
				return v1;
			}
		} else {// 有下拉选择
			System.out.println("有下拉");
			jbox_1.getSelectedItem().toString();
			ComboBoxEditor editor = jbox_1.getEditor();
			return editor.getItem();
		}
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column) {// 下拉后进入编辑状态
		System.out.println("getTableCellEditorComponent()");
		this.row = row;
		val = value;
		JTextField result=new JTextField();
		// 判断当前行是否为绕制计算
		System.out.println("this.row:"+this.row);
		if(this.rzcsList.contains(row)){//包含计算
			JComboBox<String> box=rzcsMap.get(row);//rows的下标是从0开始的
			// An empty cell clears the selection so the box opens blank; a non-empty cell leaves
			// the box's last selection in place.
			if(((String)val).length()==0){box.setSelectedIndex(-1);};
			return box;
		}			
		result=jtfields[row];
		// Size rows keep the text already in their field instead of reloading it from the cell
		// value.
		if(!kzccList.contains(row)){result.setText(value==null?"":value.toString());}
		if ((kzccList.contains(row))) {
			System.out.println("包含dddd"+row);
			String kzccResult=kzccMap.get(row);//根据row从kzccMap中取出
			
			System.out.println("进入编辑状态：result.getText()"+result.getText());
			// Field text "12" with a stored "φ12" is shown as "φ12"; text that already starts with
			// "φ" is recorded in the map unchanged.
			if(!result.getText().startsWith("φ")){//如果不是φ开头，则优先取map中以φ开头的值，否则加上φ
				if(kzccResult!=null&&kzccResult.startsWith("φ")){
					result.setText(kzccResult);
				}else{
					result.setText("φ"+result.getText());
					kzccMap.put(row, "φ"+result.getText());//首次进入加入到map中
				}
			}else{
				kzccMap.put(row, result.getText());//首次进入加入到map中
			}
		}

		return  result;
	}

}
