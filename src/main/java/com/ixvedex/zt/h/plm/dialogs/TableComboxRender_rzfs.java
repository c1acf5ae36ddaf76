/*
 * Blanks columns 7 to 11 of any row whose column 15 reads "分隔行", drawing a new empty read-only
 * light blue text field there. Every other cell gets this renderer itself, a bare JComponent that
 * shows none of the cell's value.
 */
package com.ixvedex.zt.h.plm.dialogs;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellRenderer;

public class TableComboxRender_rzfs extends JComponent implements TableCellRenderer {

	private static final long serialVersionUID = 1L;

	private JTextField text;

	@Override
	public Component getTableCellRendererComponent(JTable jtable, Object obj,
			boolean isSelected, boolean hasFocus, int row, int column) {
		JComponent component = null;

		if(column==7||column==8||column==9||column==10||column==11){//分隔符行的7、8、9、10、11列--设置不可编辑
			System.out.println("ashj");
			// Column 15 must be non-null on every row whose columns 7 to 11 are drawn, because
			// toString is called on it.
			if(jtable.getValueAt(row, 15).toString().equals("分隔行")){
				text = new JTextField();
				text.setText("");
				text.setEditable(false);
				component = text;
			
				Color mycolor = new Color(232,242,254);
				component.setBackground(mycolor);
				component.setForeground(Color.BLACK);
				return component;
			}
				
		}	
		// One shared instance is returned for all other cells, and it draws nothing of their
		// values.
		return this;
	}
}
