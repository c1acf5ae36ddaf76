/*
 * Supplies a multi-select drop-down per table row for column 5. Each row gets its own editable
 * combo box. A custom UI, popup, selection model and mouse handler make clicks toggle item indexes
 * in the combo's set rather than select one item. The checkbox renderer draws each item as checked
 * when its index is in that set. Every click rewrites the combo's text field as the checked items
 * joined by commas in index order, after any typed text that matches no item.
 */
package com.ixvedex.chint.sap2.sap_dycc;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.plaf.basic.ComboPopup;
import javax.swing.plaf.metal.MetalComboBoxUI;
import javax.swing.table.TableCellEditor;

public class DYProgrammeCellEditor extends AbstractCellEditor implements TableCellEditor{

	/**
	 * One combo per row, so each row keeps its own checked set and text.
	 */
	private List<JComboBox> jcoms = new ArrayList<JComboBox>();
	private List<String> values;
	
	/**
	 * Builds size combos that share the same item strings; rows at or beyond size have no combo.
	 */
	public DYProgrammeCellEditor(List<String> values, int size) {
		this.values = values;
		
		  String[] objs = values.toArray(new String[values.size()]);
          for (int i = 0; i < size; i++) {
              JComboBox jComboBox = new DYProgrammeCellEditor.RwJComboBox(objs);
              jcoms.add(jComboBox);
          }
	}
	
	
	@Override
	public Object getCellEditorValue() {
		
		return null;
	}

	/**
	 * Row r gets combo r; any column other than 5 gets null.
	 */
	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		
		if(row >-1&& column ==5){
			return jcoms.get(row);
		}
		
		return null;
	}
	
	 public static class RwJComboBox extends JComboBox implements FocusListener{
		 
	        /**
	         * Holds the Integer indexes of checked items; the selection model and mouse handler
	         * read and change only this set.
	         */
	        protected Set set = new HashSet();
	        public RwJComboBox(String[] items) {

	            setModel(new DYProgrammeCellEditor.RwDefaultComboBoxModel(items));// change model for each combobox
	            setUI(new DYProgrammeCellEditor.RwMetalComboBoxUI(this));
	            setRenderer(new DYProgrammeCellEditor.RwJCheckBox());// change style for each list
	            // Editable, so the text field shows the comma-joined result and the user can also
	            // type into it; no item starts selected.
	            setEditable(true);
	            setSelectedIndex(-1);

	        }

			@Override
			public void focusGained(FocusEvent e) {
				
				
			}

			@Override
			public void focusLost(FocusEvent e) {
				
				
			}
	       		 
	    }

	    public static class RwMetalComboBoxUI extends MetalComboBoxUI{

	        /**
	         * Sets the inherited comboBox field early so that createPopup can pass it to the
	         * custom popup.
	         */
	        private RwMetalComboBoxUI(RwJComboBox comboBox){
	        	this.comboBox = comboBox;
	        }
	        protected ComboPopup createPopup() {

	            return new DYProgrammeCellEditor.RwBasicComboPopup(comboBox);
	        }
	    }

	    public static class RwBasicComboPopup extends BasicComboPopup{

	        public RwBasicComboPopup(JComboBox combo) {
	            super(combo);
	        }
	        /**
	         * Swaps in a selection model whose isSelectedIndex reads the combo's set, so the
	         * renderer checks items by set membership and not by the list's own selection.
	         */
	        protected void configureList() {
	            super.configureList();
	            list.setSelectionModel(new DYProgrammeCellEditor.RwDefaultListSelectionModel(comboBox));
	        }

	        /**
	         * Replaces the default list mouse listener so that a click toggles an item instead of
	         * choosing it and closing the popup.
	         */
	        protected MouseListener createListMouseListener() {
	            return new DYProgrammeCellEditor.RwMouseAdapter(list, comboBox);
	        }
	    }

	    private static class RwDefaultListSelectionModel extends DefaultListSelectionModel{

	        protected DYProgrammeCellEditor.RwJComboBox rwJComboBox;
	        public RwDefaultListSelectionModel(JComboBox comboBox){
	            super();
	            this.rwJComboBox = (DYProgrammeCellEditor.RwJComboBox) comboBox;
	        }
	        @Override
	        public boolean isSelectedIndex(int index) {
	            return rwJComboBox.set.contains(index);//set里面存的是下拉表的下标集合。
	        }

	    }

	    private static class RwMouseAdapter extends MouseAdapter{

	        protected JList list;
	        protected DYProgrammeCellEditor.RwJComboBox rwJComboBox;
	        private RwMouseAdapter(JList list, JComboBox comboBox){
	            super();
	            this.list = list;
	            this.rwJComboBox = (DYProgrammeCellEditor.RwJComboBox) comboBox;
	        }
	        @Override
	        public void mousePressed(MouseEvent anEvent){
	            int index = list.getSelectedIndex();//获取当前下拉表点击的下标
	            JTextField jTextField = (JTextField) rwJComboBox.getEditor().getEditorComponent();//获取rwJComboBox的第一行
	            StringBuilder sb = new StringBuilder(jTextField.getText());//获取和初始化第一行的内容
	            if (sb.length() > 0 && ',' != sb.charAt(0)) {
	                sb.insert(0, ",");//原第一行内容前插入','。说白了所谓的有序下拉多选就是第一行的内容是被','分开的下拉表内容。
	            }
	            if (sb.length() > 0 && ',' != sb.charAt(sb.length() - 1)) {
	                sb.append(",");//后插入','。
	            }
	            // A field holding only "," counts as no selection.
	            if (sb.length() > 0 && ",".equals(sb.toString())) {//只有","表示没选中。
	                sb = new StringBuilder();
	            }

	            // decide which indexes are in list
	            if(list.getSelectionMode() == DefaultListSelectionModel.MULTIPLE_INTERVAL_SELECTION){
	                // multiple 
	                if(rwJComboBox.set.contains(index)){//如果set中有此index，则去除此index
	                    rwJComboBox.set.remove(index);
	                    StringBuilder sb1 = new StringBuilder();
	                    sb1.append(",").append(rwJComboBox.getModel().getElementAt(index)).append(",");//前后加","，使得每个选项都是被','包围着的。
	                    // Each match is replaced by "," rather than deleted so the separator
	                    // shared with the next item survives. For example, removing ",A," from
	                    // ",A,B," gives ",B,", which still matches ",B,".
	                    for (int k = sb.indexOf(sb1.toString());k != -1;k = sb.indexOf(sb1.toString())) {
	                        sb.replace(k, k+sb1.length(), ",");//将被去除的选项结点转换成",".因为怕误判如果直接删除的话sb1.toString().length()个字符后面还有","
	                    }
	                }else{//如果set中没有此index，则添加此index
	                    rwJComboBox.set.add(index);
	                    // Adds leading and trailing commas to an empty text so the next match
	                    // still finds ",item,".
	                    if(sb.length() == 0){//没有选中内容时，前后都补上','
	                        sb.append(",").append(rwJComboBox.getModel().getElementAt(index)).append(",");
	                    }else{//如果有选中内容，则在sb末尾追加新选项
	                        sb.append(rwJComboBox.getModel().getElementAt(index)).append(",");
	                    }
	                }
	            }else{
	                // single
	                if(!rwJComboBox.set.contains(index)){
	                    rwJComboBox.set.clear();//注意set.clear
	                    rwJComboBox.set.add(index);
	                }
	            }

	            // add, remove or update items
	            StringBuilder sb2 = new StringBuilder(sb);//中间量，为了在遍历List的同时删除和添加item项
	            // Strips every known item from a copy of the text, leaving typed text that matches
	            // no item. For example, ",X,A,C," becomes ",X,".
	            for (int i = 0; i < list.getModel().getSize(); i++) {//先去除所有列表项
	                Object obj = list.getModel().getElementAt(i);
	                StringBuilder sb1 = new StringBuilder();
	                sb1.append(",").append(obj).append(",");
	                for (int k = sb2.indexOf(sb1.toString());k != -1;k = sb2.indexOf(sb1.toString())) {
	                    sb2.replace(k, k+sb1.length(), ",");//找到就替换成",".相当于去除了。
	                }
	            }
	            // Appends the checked items in ascending index order, but only those whose
	            // ",item," is still in the text. With items A, B and C, text "A" and a click on C,
	            // the result is "A,C"; with typed X it is "X,A,C".
	            List list1 = new ArrayList(rwJComboBox.set);
	            Collections.sort(list1);//集合下标排序。
	            for (int i = 0; i < list1.size(); i++) {//按下标顺序将集合中的项添加到结果上来。
	                Object obj = rwJComboBox.getModel().getElementAt(Integer.parseInt(list1.get(i).toString()));
	                StringBuilder sb1 = new StringBuilder();
	                sb1.append(",").append(obj).append(",");
	                int k = sb.indexOf(sb1.toString());
	                if(k != -1 && sb2.indexOf(sb1.toString()) == -1 ){
	                    sb2.append(obj).append(",");
	                }
	            }
	            sb = new StringBuilder(sb2);
	            // format values
	            if (sb.length() > 0 && ','==sb.charAt(0)) {
	                sb.deleteCharAt(0);//去除第一个','
	            }
	            if (sb.length() > 0 && ','==sb.charAt(sb.length() - 1)) {
	                sb.deleteCharAt(sb.length() - 1);//去除最后一个','
	            }
	            if (sb.length() > 0 && ",".equals(sb.toString())) {
	                sb = new StringBuilder();
	            }

	            jTextField.setText(sb.toString().toString());//显示在第一行框
	            rwJComboBox.repaint();
	            list.repaint();
	        }

	    }
	    public static class RwDefaultComboBoxModel extends DefaultComboBoxModel{

	        private RwDefaultComboBoxModel(String[] items){
	            for (int i = 0; i < items.length; i++) {
	                addElement(items[i]);
	            }
	        }

	    }
	    /**
	     * Draws each list item as a checkbox; isSelected comes from the list's selection model,
	     * which here means membership in the combo's set.
	     */
	    public static class RwJCheckBox extends JCheckBox implements ListCellRenderer{

	        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
	            setComponentOrientation(list.getComponentOrientation());
	            if (isSelected) {
	                setBackground(list.getSelectionBackground());
	                setForeground(list.getSelectionForeground());
	            } else {
	                setBackground(list.getBackground());
	                setForeground(list.getForeground());
	            }

	            setEnabled(list.isEnabled());
	            setSelected(isSelected);
	            setText(value == null ? "" : value.toString());
	            setFont(list.getFont());
	            return this;
	        }

	    }


}
