/*
 * Edits a table through text fields only, one per row, allocated from the row count at
 * construction. The row above each column 7 "绕制层数" marker is kept as a size row seeded from column
 * 9. getTableCellEditorComponent stores the edited row and fills that row's field, and
 * getCellEditorValue reads the same field back, adding a "φ" prefix on size rows.
 */
package com.ixvedex.zt.h.plm.dialogs;

import java.awt.Component;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

public class JBoxTestCell9_rzfs extends AbstractCellEditor implements
		TableCellEditor {
	/**
	 * Set when editing starts and read on commit, so each commit reads the field of the row that
	 * was last opened.
	 */
	int row;
	private JTable table;

	private JTextField[] jtfields;// 每行的输入框

	
	List<Integer> kzccList = new ArrayList<Integer>();// 控制尺寸行list
	Map<Integer, String> kzccMap = new HashMap<Integer, String>();// 控制尺寸行的map
	JTextField kzccField=new JTextField();
	
	public JBoxTestCell9_rzfs(JTable cTable_rzfs) {
		kzccList=new ArrayList<Integer>();
		table=cTable_rzfs;
		for(int i=0;i<table.getRowCount();i++){//找出绕制层数行
			String value7=table.getValueAt(i, 7).toString();
			System.out.println("value7:"+value7);
			if(value7.equals("绕制层数")){
				kzccList.add(i-1);//添加控制尺寸所在行
				// Here column 9, not column 8, supplies the initial size text.
				String value9=table.getValueAt(i-1, 9).toString();
				kzccMap.put(i-1, value9);
			}
		}
		
		//初始化jtectFields
		jtfields = new JTextField[table.getRowCount()];
		for(int i=0;i<table.getRowCount();i++){
			jtfields[i]=new JTextField();
		}
	}

	@Override
	public boolean isCellEditable(EventObject anEvent) {
		return true;
	}

	
	@Override
	public Object getCellEditorValue() {
		String result="";
		// For example "8.0" commits as "φ8.0" and is also stored in kzccMap, so the next edit of
		// this row starts from that text.
		if(kzccList.contains(row)){//如果是控制尺寸
			JTextField resulttemp=jtfields[this.row];
			result = resulttemp.getText().trim().startsWith("φ")? resulttemp.getText().trim():"φ"+resulttemp.getText().trim();//如果不是φ开头，则加上φ
			kzccField.setText(result);// 保存当前结果
			kzccMap.put(row, result);
		}else{//不是控制尺寸
			result=jtfields[this.row].getText().trim();
		}
		return result;
	}


	@Override
	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column) {// 下拉后进入编辑状态
		this.row = row;
		JTextField result=new JTextField();
		result=jtfields[row];
		if ((kzccList.contains(row))) {

			String kzccResult=kzccMap.get(row);//根据row从kzccMap中取出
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
		}else{
			// Non-size rows always reload from the cell value, with null shown as an empty field.
			result.setText(value==null?"":value.toString());
		}

		return  result;
	}

}
