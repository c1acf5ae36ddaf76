/*
 * Draws table cells, and in column 4 colours a row's text red when its BYProcBean has more than
 * one candidate process and black otherwise.
 */
package com.ixvedex.chint.sap2.proc_by;

import java.awt.Color;
import java.awt.Component;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class ProcCellRenderer extends DefaultTableCellRenderer {
	private List<BYProcBean> lists;
	private JTable jtable;
	private int row,col;
	public ProcCellRenderer(List<BYProcBean> lists){
		this.lists = lists;
	}
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		
		jtable = table;
		this.row = row;
		this.col = column;
		// The loop matches only when i equals row, so the effect is simply to colour the current
		// column-4 cell from its own bean.
		for(int i = 0; i < table.getRowCount(); i++){
			if(row == i && column == 4){
				BYProcBean bean = lists.get(i);
				if(bean.getBzgys().size() > 1){
					System.out.println("设置红色");
					setForeground(Color.red);
				}else{
					setForeground(Color.BLACK);
					System.out.println("设置黑色");
				}
			}
		}
		// The colour is set before the super call, which applies it to unselected cells.
		Component c = super.getTableCellRendererComponent(table, value,  isSelected,
				hasFocus, row, column);
		return c;
	}
	
	

}
