/*
 * Table cell editor that gives each row of a BYProcBean list its own pre-built component, chosen
 * by how many entries the bean's getBzgys list holds. The components are built once in the
 * constructor, in bean-list order, so table row i must correspond to bean i. Rows with more than
 * one entry get a combo box of names rendered in red HTML. Rows with zero or one entry get a
 * read-only text field. getProcess maps a row back to a revision, and getCellEditorValue returns
 * the text or selected item of the row last handed out by getTableCellEditorComponent.
 */
package com.ixvedex.chint.sap2.proc_zykg;

import com.ixvedex.chint.sap2.proc_by.BYProcBean;
import com.teamcenter.rac.kernel.TCComponentItemRevision;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

public class ZYKGProcCellEditor extends AbstractCellEditor implements TableCellEditor{
	/**
	 * Set by getTableCellEditorComponent and read by getCellEditorValue, so the returned value
	 * always refers to the most recently edited row.
	 */
	int row;
	private JTable table;
	private List<BYProcBean> lists;
	private List<JComboBox<String>> jcbs=new ArrayList<JComboBox<String>>();
	/**
	 * Parallel to lists: comps.get(i) is the editor for lists.get(i).
	 */
	private List<Component> comps=new ArrayList<Component>();

	public ZYKGProcCellEditor(List<BYProcBean> beanLists) {
		this.lists=beanLists;
		System.out.println(new StringBuilder("list.size:").append(lists.size()).toString());
		init();
	}

	private void init() {
		// An exception, for example while reading object_name, stops the loop, so later beans get
		// no component and comps ends up shorter than lists.
		try {
			for(int i=0;i<lists.size();i++){
				BYProcBean bean=lists.get(i);
				int len=bean.getBzgys().size();
				if(len>1){//多个
					JComboBox<String> jcb = new JComboBox<>();
					for(int j=0;j<len;j++){
						String object_name=bean.getBzgys().get(j).getProperty("object_name");
						jcb.addItem(getRedText(object_name));
					}
					System.out.println("加入jcom");
					comps.add(jcb);
				}else{//一个
					// With zero entries the field stays empty; with one it shows that single name
					// as plain text.
					JTextField jtf=new JTextField();
					for(int j=0;j<len;j++){
						String object_name=bean.getBzgys().get(j).getProperty("object_name");
						jtf.setText(object_name);
					}
					jtf.setEditable(false);
					comps.add(jtf);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private String getRedText(String text){
		// Empty text is returned without the HTML wrapper, so an unnamed entry shows as a blank
		// combo item.
		if(text.length()==0){
			return "";
		}
		StringBuilder strMess = new StringBuilder();  
        strMess.append("<html><body><font color=#FF0000>");  
        strMess.append(text);  
        strMess.append("</font></body></html>");  
        return strMess.toString(); 
	}
	
	public TCComponentItemRevision getProcess(int mrow){
		Component comp=comps.get(mrow);
		BYProcBean bean=lists.get(mrow);
		if(comp instanceof JTextField){
			// For a text-field row the bean's template is returned, not its bzgys entry.
			return bean.getTemplate();
		}else if(comp instanceof JComboBox){
			// The combo index matches the bzgys position because items were added in the same
			// order; -1 means nothing is selected.
			int index=((JComboBox)comp).getSelectedIndex();
			if(index!=-1){
				return bean.getBzgys().get(index);
			}else{
				return null;
			}
		}
		return null;
	}
	
	@Override
	public Object getCellEditorValue() {
		Component comp=comps.get(row);
		if(comp instanceof JTextField){
			return ((JTextField)comp).getText();
		}else if(comp instanceof JComboBox){
			return ((JComboBox)comp).getSelectedItem();
		}else{
			return null;
		}
	}
	
	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		this.table=table;
		this.row=row;
		Component comp=comps.get(row);
		if(comp instanceof JTextField){
			System.out.println("是文本");
			return comp;
		}else if(comp instanceof JComboBox){
			System.out.println("是下拉框");
			return  comp;
		}else{
			return new JTextField();
		}
	}
	
	
}
