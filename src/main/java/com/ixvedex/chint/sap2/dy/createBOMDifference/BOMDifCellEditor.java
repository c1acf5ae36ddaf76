/*
 * Swing cell editor for a subclass column (11) whose choices depend on the category text in column
 * 10 of the same row. The constructor sorts each category's subclasses by their display values
 * into map_values and prebuilds one combo box and text field per row. changeRow must follow every
 * row insert or delete so list positions keep matching table rows. getTableCellEditorComponent
 * records the table and row, then shows either a combo of that category's subclass keys or a plain
 * text field. getCellEditorValue repeats the same category test to read from the matching
 * component.
 */
package com.ixvedex.chint.sap2.dy.createBOMDifference;

import com.ixvedex.chint.sap2.util.KUtil;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import javax.swing.AbstractCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

public class BOMDifCellEditor extends AbstractCellEditor implements
		TableCellEditor
{

	private static final long serialVersionUID = -6384535937264729978L;

	/* 类别 与 子类别的关联 */
	private Map<String, Map<String, String>> class_subclass = new HashMap<String, Map<String, String>>();

	/**
	 * Indexed by table row, like jtf_subclass; 32 is only the initial capacity, and the real
	 * length comes from size and changeRow.
	 */
	private List<JComboBox<String>> jcom_subclass = new ArrayList<JComboBox<String>>(32);
	
	private List<JTextField> jtf_subclass = new ArrayList<JTextField>(32);

	/**
	 * Number of editor pairs built at construction, i.e. the row count the editor starts with.
	 */
	private int size = 0; // 初始化下拉列表容器规模
	
	private int row;
	
	private JTable table;
	
	private Map<String, String> map_class;
	
	/**
	 * Category key mapped to its subclass keys, with a blank first and the rest ordered by display
	 * value.
	 */
	private Map<String,String[]> map_values;

	public BOMDifCellEditor(Map<String, Map<String, String>> class_subclass, Map<String, String> map_class, int size)
	{
		super();
		this.class_subclass = class_subclass;
		this.map_class = map_class;
		this.size = size;
		initUI();
	}
	
	private void initUI(){
		JTextField jtf = null;
		List<Entry<String, String>> list = new ArrayList<Entry<String, String>>(map_class.entrySet());
		String[] keys = new String[list.size()+1];
		Collections.sort(list,new Comparator<Map.Entry<String, String>>(){
			public int compare(Entry<String, String> o1, Entry<String, String> o2) {
				return o1.getValue().compareTo(o2.getValue());
			}});
		keys[0] = "";
		map_values = new HashMap<String, String[]>(8);
		List<Entry<String, String>> list2 = null;
		Map<String, String> map = null;
		String[] subclass = null;
		// Each category's map is subclass key to display text. Sorting by the text while storing
		// the keys means the combo shows keys in the order of their texts.
		for(Entry<String, Map<String, String>> entry : class_subclass.entrySet()){
			map = entry.getValue();
			list2 = new ArrayList<Entry<String, String>>(map.entrySet());
			Collections.sort(list2,new Comparator<Map.Entry<String, String>>(){
				public int compare(Entry<String, String> o1, Entry<String, String> o2) {
					return o1.getValue().compareTo(o2.getValue());
				}});
			// Example: a map {A:"x", B:"w"} sorts to B, A and gives ["", "B", "A"]; the leading ""
			// lets the user pick no subclass.
			subclass = new String[list2.size()+1];
			subclass[0] = "";
			int len = list2.size();
			for(int i=0;i<len;i++){
				subclass[i+1] = list2.get(i).getKey();
			}
			map_values.put(entry.getKey(), subclass);
		}
		int len = list.size();
		for(int i=0;i<len;i++){
			keys[i+1] = list.get(i).getKey();
		}
		JComboBox<String> jcom = null;
		// Builds exactly size pairs. A row at or beyond size must first be added through
		// changeRow, because the editor fetches its components by row index.
		for(int i=0;i<size;i++){
			jcom = new JComboBox<String>();
			jtf = new JTextField();
			jcom_subclass.add(jcom);
			jtf_subclass.add(jtf);
		}
	}

	/**
	 * Keeps one editor pair per table row: add inserts a new pair at row, otherwise the pair of the
	 * removed row is dropped.
	 */
	public void changeRow(int row, boolean add){
		if(add){
			jcom_subclass.add(row, new JComboBox<String>());
			jtf_subclass.add(row, new JTextField());
		}else{
			jcom_subclass.remove(row);
			jtf_subclass.remove(row);
		}
	}

	@Override
	public Object getCellEditorValue()
	{
		// A null category becomes the text "null" through String.valueOf. That only counts as a
		// category if such a key exists; otherwise the text field path is used.
		String class_value = String.valueOf(table.getValueAt(row, 10));
		Component comp = null;
		// Uses the same test as getTableCellEditorComponent, so the value comes from the component
		// that was shown, as long as column 10 has not changed meanwhile.
		if(!KUtil.isEmpty(class_value) && class_subclass.containsKey(class_value)){
			comp = jcom_subclass.get(row);
			return ((JComboBox<?>)comp).getSelectedItem();
		}else{
			comp = jtf_subclass.get(row);
			return ((JTextField)comp).getText();
		}
	}
	 
	@Override
	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column)
	{
		this.table = table;
		this.row =row;
		Map<String, String> map = null;
		if(row>-1){
			String class_value = String.valueOf(table.getValueAt(row, 10));// 类别
			// A null subclass is treated as "", so the text field never shows "null".
			String subclass_value = table.getValueAt(row, 11) == null ? "" : String.valueOf(table.getValueAt(row, 11));// 子类别
			JComboBox<String> jcom = jcom_subclass.get(row);
			// Clears items left from an earlier edit of this row, so that refilling does not
			// duplicate entries.
			jcom.removeAllItems();
			if(column ==11){
				if(!KUtil.isEmpty(class_value) && class_subclass.containsKey(class_value)){
					String[] values = map_values.get(class_value);
					map = class_subclass.get(class_value);
					int len =values.length;
					for(int i=0;i<len;i++){
						jcom.addItem(values[i]);
					}
					// If the stored subclass is not a key of this category, the selection stays on
					// the first added entry, the blank.
					if(map.containsKey(subclass_value)){
						jcom.setSelectedItem(subclass_value);
					}
					return jcom;
				}else{
					JTextField jtf = jtf_subclass.get(row);
					jtf.setText(subclass_value);
					return jtf;
				}
			}
		}
		// Returned for row -1 and for every column other than 11.
		return null;
	}

}
