/*
 * Renders a cell as a text area in a scroll pane and also sets the row's height while painting.
 */
package com.ixvedex.chint.sap2.createECN;

import java.awt.Component;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.TableCellRenderer;

class CustomRenderer implements TableCellRenderer
 {
     JScrollPane scrollPane;
     JTextArea   textArea = new JTextArea();  
     
     public CustomRenderer() {
    	 scrollPane = new JScrollPane(textArea);
     }
     
     public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
         System.out.println("CustomRenderer getTableCellRendererComponent:" + (String) value);
         int maxPreferredHeight = 18;
         // The loop leaves maxPreferredHeight at 60 whenever the table has at least one column;
         // the value 18 remains only for a table with no columns.
         for (int i = 0; i < table.getColumnCount(); i++) {
             textArea.setText("" + table.getValueAt(row, i));
             textArea.setSize(table.getColumnModel().getColumn(column).getWidth(), 0);
             maxPreferredHeight = 60;
         }

         // setRowHeight revalidates and repaints the table, so it is called only when the height
         // changes, which keeps painting from starting itself again.
         if (table.getRowHeight(row) != maxPreferredHeight) // 仅在行高变化时重新设置
         {
             table.setRowHeight(row, maxPreferredHeight);
         }

         for (int i = 0; i < 18; i++) {
        	 
         }
         // The text is finally set to this cell's own value, replacing the row values set in the
         // loop; the value must be a String.
         textArea.setText((String) value);
         
         return scrollPane;
     }
     
 }
