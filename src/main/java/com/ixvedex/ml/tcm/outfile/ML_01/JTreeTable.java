/*
 * Swing tree-table view over JTreeTableModel, with every cell open to editing, tooltips that show
 * a cell's own text, a checkbox look for column 2 when its value is "0" or "1", and a way to hide
 * a column by giving it no width. The table reads values through getValueAt, so the renderer
 * choice and tooltip text both follow whatever the model returns for that row.
 */
package com.ixvedex.ml.tcm.outfile.ML_01;

import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import org.jdesktop.swingx.JXTreeTable;

public class JTreeTable extends JXTreeTable {

	private List<Integer> isNotEditableRow;
	public List<Integer> getIsNotEditableRow() {
		return isNotEditableRow;
	}

	public void setIsNotEditableRow(List<Integer> isNotEditableRow) {
		this.isNotEditableRow = isNotEditableRow;
	}

	public JTreeTable(JTreeTableModel testTreeTableModel) {
		super(testTreeTableModel);
	}

	//允许编辑
	@Override
	public boolean isCellEditable(int row, int column) {
		// Returns true for every row and column, so no cell is locked at the view level.
		return true;
	}
	
	@Override
	public TableCellEditor getCellEditor(int row, int column) {
		// Hands back the inherited cellEditor field for every cell, so the row and column
		// arguments play no part.
		return cellEditor;
	}
	
	@Override
	public String getToolTipText(MouseEvent e) {
		int row = rowAtPoint(e.getPoint());
		int col = columnAtPoint(e.getPoint());
		String tiptextString = null;
		// rowAtPoint and columnAtPoint return -1 when the mouse is outside any cell, and then no
		// tooltip is shown.
		if(row > -1 && col > -1){
			Object value = getValueAt(row,col);
			// A null value or an empty String gives a null tooltip, so Swing shows nothing rather
			// than an empty box.
			if(null != value && !"".equals(value)) tiptextString = value.toString();
		}
		return tiptextString;
	}
	
	/**
	 * One renderer instance is built with the table and reused for every checkbox cell.
	 */
	TableCellCheckboxRenderer checkboxRenderer = new TableCellCheckboxRenderer(this);
	
	@Override
	public TableCellRenderer getCellRenderer(int row, int column) {
		// The test reads column 2 of the row, so a "1" there in column 2 draws a ticked box, while
		// "2" or null falls back to the default renderer.
		if (getValueAt(row, 2)!= null && (getValueAt(row, 2).toString().equals("0") ||getValueAt(row, 2).toString().equals("1")) && column == 2) {
			return checkboxRenderer;
		} else
			return super.getCellRenderer(row, column);
	}
	
	public void HiddenCell(int column){
		// The column stays in the column model, so model indexes and getValueAt are unchanged; it
		// only ends up with zero width.
		TableColumn tc = getTableHeader().getColumnModel().getColumn(column);	  
		tc.setMaxWidth(0);  
		tc.setPreferredWidth(0);  
		tc.setWidth(0);  
		tc.setMinWidth(0);  
		// Max and min are set to zero again after the other widths.
		getTableHeader().getColumnModel().getColumn(column).setMaxWidth(0);
		getTableHeader().getColumnModel().getColumn(column).setMinWidth(0);
	}

}
