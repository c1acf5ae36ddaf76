/*
 * Supplies table cells that let the user choose among several candidate processes for a row. One
 * component is built per BYProcBean, in list order, so table row n uses comps and lists at index
 * n. Beans with more than one candidate get a combo box of names shown in red. The others get a
 * read-only text field. getProcess turns a row's component back into the chosen
 * TCComponentItemRevision.
 */
package com.ixvedex.chint.sap2.proc_by;

import com.teamcenter.rac.kernel.TCComponentItemRevision;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

public class ProcCellEditor  extends AbstractCellEditor implements TableCellEditor {
	   /**
	    * Set on every editor request and read later by getCellEditorValue, so the value always
	    * comes from the row being edited most recently.
	    */
	   int row;
	   private JTable table;
	   
	   private List<BYProcBean> lists;
	   private List<JComboBox<String>> jcbs = new ArrayList<JComboBox<String>>();
	   
	   private List<Component> comps = new ArrayList<Component>();
	   
	public ProcCellEditor(List<BYProcBean> lists){
		this.lists = lists;
		System.out.println("list.size:" + lists.size());
		init();
	}
	/**
	 * A failed name lookup inside a combo leaves that item as an empty string. In a text field it
	 * leaves the earlier text, which is empty when there is at most one candidate.
	 */
	private void init(){
		try{
			for(int i =0; i < lists.size(); i++){
				BYProcBean bean = lists.get(i);
				int len = bean.getBzgys().size();
				if(len > 1){
					JComboBox<String> jcb = new JComboBox<String>();
					for(int j = 0; j < len;j++){
						String object_name = "";
						try{
							object_name = bean.getBzgys().get(j).getProperty("object_name");
						}catch(Exception e){}
						jcb.addItem(getRedText(object_name));
					}
					comps.add(jcb);
				}else{
					String object_name;
					JTextField jtf = new JTextField();
					for(int j = 0; j < len;j++){
						try{
							object_name = bean.getBzgys().get(j).getProperty("object_name");
							jtf.setText(object_name);
						}catch(Exception e){}
					}
					jtf.setEditable(false);
					comps.add(jtf);
				}
			}
		}catch(Exception e){}
	}
	
	/**
	 * An empty name returns an empty string with no markup. The name "Weld" becomes
	 * "<html><body><font color=#FF0000>Weld</font></body></html>".
	 */
	private String getRedText(String text){
		if(text.length() == 0){
			return "";
		}
		StringBuilder strMess = new StringBuilder();
		strMess.append("<html><body><font color=#FF0000>");
		strMess.append(text);
		strMess.append("</font></body></html>");
		return strMess.toString();
	}
	
	/**
	 * A text-field row returns the bean's template, not a candidate. A combo index maps straight
	 * into getBzgys because the items were added in that order. An index of -1, meaning nothing is
	 * selected, gives null.
	 */
	public TCComponentItemRevision getProcess(int mrow){
		Component comp = comps.get(mrow);
		BYProcBean bean = lists.get(mrow);
		if(comp instanceof JTextField){
			return bean.getTemplate();
		}else if(comp instanceof JComboBox){
			int index = ((JComboBox)comp).getSelectedIndex();
			if(index != -1){
				return bean.getBzgys().get(index);
			}
		}
		return null;
	}
	
    @Override
    public Object getCellEditorValue() {
    	Component comp = comps.get(row);
        if(comp instanceof JTextField){
        	
        	return ((JTextField)comp).getText();
        }else if(comp instanceof JComboBox){
        	// For combo rows this returns the HTML-wrapped display string, not the revision. Use
        	// getProcess to get the object.
        	return ((JComboBox) comp).getSelectedItem();
        }else{
        	return null;
        }
    }
    @Override
    public Component getTableCellEditorComponent(JTable table,
                                                 Object value,
                                                 boolean isSelected,
                                                 int row,
                                                 int column) {
        //Pass the table so that you can later determine which table is using this editor
        //(tables can share the same editor instance)
        this.table = table;
        this.row = row;
        // Only rows in column 4 that have a combo get an editor component. Text-field rows and
        // every other column get null.
        if(column == 4){
	        Component comp = comps.get(row);
	        if(comp instanceof JTextField){
	        	System.out.println("是文本");
	        	return null;
	        }else if(comp instanceof JComboBox){
	        	System.out.println("是下拉框");
	        	return comp;
	        }else{
	        	return null;
	        }
        }else{
        	return null;
        }
    }
}
