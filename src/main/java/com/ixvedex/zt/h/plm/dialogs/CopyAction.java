/*
 * Swing action that copies table cells to the system clipboard as tab-separated text. The mode
 * comes from the action's name. 复制 copies the selected rows crossed with the selected columns, and
 * 复制行 copies every column of the selected rows. Any other name makes the action do nothing. Each
 * cell is followed by a tab and each row by a newline.
 */
package com.ixvedex.zt.h.plm.dialogs;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTable;

/**
 * 实现复制事件
 */
public class CopyAction extends AbstractAction {
    JTable table;
    /**
     * Copy of the action name; actionPerformed compares it to pick the copy mode.
     */
    String text;//行为
    //构造函数
    public CopyAction(String name, JTable table) {
        super(name);
        text=name;
        this.table = table;
    }
    //复制动作实现
    @Override
    public void actionPerformed(ActionEvent e) {
    	
    	if(text.equals("复制")){
	        // Selected rows and columns are view indexes, matching what getValueAt expects.
	        int[] rows = table.getSelectedRows();
	        int[] columns = table.getSelectedColumns();
	        StringBuilder sb = new StringBuilder();
	        for (int row : rows) {
	            for (int column : columns) {
	                // A null cell is written as the text null. For rows {0,2} and column {1}
	                // holding a and b, the result is "a\t\nb\t\n".
	                sb.append(table.getValueAt(row, column));
	                sb.append("\t");
	            }
	            sb.append("\n");
	        }
	        StringSelection ss = new StringSelection(sb.toString());
	        Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
	        // With nothing selected, an empty string still replaces the clipboard contents.
	        cb.setContents(ss, null);
    	}else if(text.equals("复制行")){
    		
    		int[] rows = table.getSelectedRows();
	        // Builds the index list 0..n-1 so every column is copied regardless of the column
	        // selection.
	        int[] columns = new int[table.getColumnCount()];
	        for(int i= 0;i<table.getColumnCount();i++){
	        	columns[i] = i;
	        }
	        StringBuilder sb = new StringBuilder();
	        for (int row : rows) {
	            for (int column : columns) {
	            	
	                sb.append(table.getValueAt(row, column));
	                sb.append("\t");
	            }
	            sb.append("\n");
	        }
	        StringSelection ss = new StringSelection(sb.toString());
	        Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
	        cb.setContents(ss, null);
    		
    	}
       
    }
}
