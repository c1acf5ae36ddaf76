/*
 * Checkbox renderer for table cells that shows ticked only when the cell's value text is exactly
 * "1". The same component is returned for every cell it paints, so each call resets its state from
 * that cell's value.
 */
package com.ixvedex.ml.tcm.outfile.ML_01;

import java.awt.Component;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.EventListenerList;
import javax.swing.table.TableCellRenderer;

public class TableCellCheckboxRenderer extends JCheckBox implements
		TableCellRenderer {

	// 要处理的行集合
	private List<Integer> processRows;
	
	public List<Integer> getProcessRows() {
		return processRows;
	}

	public void setProcessRows(List<Integer> processRows) {
		this.processRows = processRows;
	}

	protected EventListenerList listenerList = new EventListenerList();
	protected ChangeEvent changeEvent = new ChangeEvent(this);
	
	public TableCellCheckboxRenderer(final JTreeTable table) {
		
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, final int row, int column) {
		setHorizontalAlignment(JLabel.CENTER);
		setBorderPainted(true);
		// 根据不同的值,设置状态
		if (value != null){
			// For example "1" ticks the box, while "0", "true" or " 1" leave it unticked.
			setSelected(value.toString().equals("1"));
		} else {
			// The state is cleared explicitly because the single component still holds whatever
			// the previous cell set.
			setSelected(false);
		}
		
		return this;
	}
}
