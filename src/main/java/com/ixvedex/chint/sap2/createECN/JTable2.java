/*
 * Table with a fixed header and single-cell selection. Row heights are recomputed from the table's
 * own height on every validation and on every repaint with a non-zero area.
 */
package com.ixvedex.chint.sap2.createECN;

import java.awt.Color;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;

class JTable2 extends JTable {
	private static final long serialVersionUID = 2092799354481792367L;

	public JTable2()
	{
		this.getTableHeader().setReorderingAllowed(false); // 设置表体不可移动
		this.getTableHeader().setResizingAllowed(false); // 设置表体列宽不可变动
		this.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);// 一次只能选择一个单元格
		this.setCellSelectionEnabled(true);
		this.setGridColor(Color.white);
	}
	
    @Override
     public void changeSelection(int rowIndex, int columnIndex, boolean toggle, boolean extend)
     {
     	// Clicks on empty cells or on the header-like row 0 leave the selection unchanged.
     	if (this.getValueAt(rowIndex, columnIndex) == null)
     		return;
     	if (rowIndex == 0)
     		return;
     	
     	super.changeSelection(rowIndex, columnIndex, toggle, extend);
     }
     
     
     @Override
	public void repaint(int x, int y, int width, int height) {
		super.repaint(x, y, width, height);
		
		// Repaints of zero height do not recompute the row heights.
		if(height>0)
		{
			makeTableRowHeight();
		}
	}

     @Override
    protected void validateTree() {
    	super.validateTree();
    	
    	makeTableRowHeight();
    }
     
    /**
     * Row 0 gets about 0.6 of one seventh of the height, and rows 1 to 7 share the rest in sixths.
     * For example, a height of 700 gives 700/7 = 100, then 60 for row 0 and (700 − 60)/6 = 106 for
     * the others. The integer division happens before the multiplication, and a zero result leaves
     * the heights unchanged.
     */
    private void makeTableRowHeight() {
		// 调整每行高度
		// 首行高度：总高度H的1/7再乘0.6
		// 其余行高度：总高度H减第一行高度，再除以6
		int RowHeight = (int) ((getHeight() / 7) * 0.6); // 修改行高 默认0.6
		if (RowHeight > 0) {
			setRowHeight(0, RowHeight);
		}
		RowHeight = (getHeight() - RowHeight) / 6;
		if (RowHeight > 0) {
			for (int i = 1; i < 8; i++) {
				setRowHeight(i, RowHeight);
			}
		}
	}
}
