/*
 * Cell editor that shows the value in a text area with line wrapping at word boundaries, inside a
 * scroll pane. AbstractCellEditor supplies the listener handling and the stop and cancel
 * behaviour.
 */
package com.ixvedex.chint.sap2.createECN;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.TableCellEditor;

public class ECNCellEditor extends AbstractCellEditor  implements TableCellEditor
{  
    /********************实现自定义表格编辑器**************************/  
  
    JScrollPane scrollPane;

	private JTextArea jtArea;  
   
    public ECNCellEditor()
    {
    	this.jtArea = new JTextArea();
    	jtArea.setWrapStyleWord(true);
    	jtArea.setLineWrap(true);
    	
    	scrollPane = new JScrollPane(jtArea);
    }

    /** 
     * @return Object Cell中的value 
     */ 
    public Object getCellEditorValue() {
        // Edits always come back as a String, whatever type the cell held before.
        return jtArea.getText();  
    }  
  
     /** 
     * 返回用于编辑单元格的组件 
     */ 
     public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {  
   
         //设置基本数据   
         if (value != null) {  
             // Non-null values go through String.valueOf, and null shows an empty area.
             this.jtArea.setText(String.valueOf(value));  
         } else {
             this.jtArea.setText("");
         }  
  
         return scrollPane;  
    } 
  
}
