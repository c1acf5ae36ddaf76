/*
 * Paints every cell of a table column as a centred check box. The box is ticked only when the cell
 * value's text is exactly "1". One check box instance is reused for all cells, and it also carries
 * a settable list of row numbers.
 */
package com.fentalin.plm.getGCTH;

import java.awt.Component;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.EventListenerList;
import javax.swing.table.TableCellRenderer;

/**
 * 表格复选框渲染器
 */
public class TableCellCheckboxRenderer extends JCheckBox implements TableCellRenderer {

	private List<Integer> processRows;

	public List<Integer> getProcessRows() {
		return processRows;
	}

	public void setProcessRows(List<Integer> processRows) {
		this.processRows = processRows;
	}

	protected EventListenerList listenerList = new EventListenerList();

	protected ChangeEvent changeEvent = new ChangeEvent(this);

	public TableCellCheckboxRenderer(JTreeTable jTreeTable) {
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
												   boolean hasFocus, int row, int column) {
		this.setHorizontalAlignment(SwingConstants.CENTER); // 居中
		if (value != null) {
			// Compares the text form of the value, so "1" or an Integer 1 gives a tick, while
			// "true", Boolean.TRUE and " 1" do not.
			this.setSelected(value.toString().equals("1")); // 选中
		} else {
			this.setSelected(false); // 初始没选中
		}
		// Returns this same component for every cell. Its state must be set on every call, or a
		// previous cell's tick would show through.
		return this;
	}

}
