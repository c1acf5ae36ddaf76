/*
 * A JXTreeTable that treats every cell as editable and returns the inherited cellEditor field for
 * all cells. It shows each non-empty cell value as its tooltip and draws a checkbox renderer for
 * non-empty values in columns 1, 7 and 8. It can also collapse a column to zero width.
 */
package com.fentalin.plm.getGCTH;

import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import org.jdesktop.swingx.JXTreeTable;

public class JTreeTable extends JXTreeTable {
	private List<Integer> isNotEditableRow;//维护不可编辑行
	public List<Integer> getIsNotEditableRow() {
		return isNotEditableRow;
	}

	public void setIsNotEditableRow(List<Integer> isNotEditableRow) {
		this.isNotEditableRow = isNotEditableRow;
	}

	TableCellCheckboxRenderer checkboxRenderer = new TableCellCheckboxRenderer(this);//自定义cell复选框渲染
	public JTreeTable(JTreeTableModel testTreeTableModel) {
		super(testTreeTableModel);
	}

	public boolean isCellEditable(int row, int column) {
		return true;
	}
	public TableCellEditor getCellEditor(int row, int column) {     
        return cellEditor;  
    }
	
	/**
	 * Description:他的作用：当鼠标停放在单元格处则显示单元格内容的提示信息
	 */
	public String getToolTipText(MouseEvent e) {

	    String tiptextString = null;
	    int row = rowAtPoint(e.getPoint());
	    int col = columnAtPoint(e.getPoint());
	    // rowAtPoint and columnAtPoint return -1 outside the cells, and then no tooltip is shown.
	    if (row > -1 && col > -1) {
            Object value = getValueAt(row, col);
            if(null != value && !"".equals(value)){
	            tiptextString = value.toString();
            }
	    }
	    return tiptextString;
	}
	
	
	public TableCellRenderer getCellRenderer(int row, int column) {  
	     // Column 1 uses the checkbox only when its value is non-null and not "". Columns 7 and 8
	     // are checked for "" directly; an empty value falls back to the default renderer.
	     if((getValueAt(row, 1)!= null && column == 1) || column==7 || column ==8)  
		     { 
				if (getValueAt(row, column).equals("")) {
					return super.getCellRenderer(row, column);
				}else {
					return checkboxRenderer;
				}
	    	
		     }  
	     return super.getCellRenderer(row, column);  
	  }  
	
	
	 //隐藏列
    public void HiddenCell(int column) {
        // All four widths are set to zero, so the column takes no screen space but stays in the
        // column model and its values remain readable.
        TableColumn tc = this.getTableHeader().getColumnModel().getColumn(column);
        tc.setMaxWidth(0);
        tc.setPreferredWidth(0);
        tc.setWidth(0);
        tc.setMinWidth(0);
        this.getTableHeader().getColumnModel().getColumn(column).setMaxWidth(0);
        this.getTableHeader().getColumnModel().getColumn(column).setMinWidth(0);
    }
	
}
