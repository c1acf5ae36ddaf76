/*
 * Draws the table header and drives column filtering from it: the boolean column shows a shared
 * check box, column 1 a plain label, and every other column a one-item combo box. A mouse listener
 * on the header flips the check box and writes its value into every editable row of the boolean
 * column. In the filtering constructor, a click on another column instead opens the
 * ModelSelectDialog built for it from the supplied value lists. The dialog map is filled once at
 * construction, and showSelectDialog hides every other dialog before toggling the chosen one.
 */
package com.ixvedex.chint.sap2.modelAudit;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableRowSorter;

/**
 * 产品型号审核：表控件头部显示
 */
public class ModelTableHeaderRenderer implements TableCellRenderer {
	private JTableHeader tableHeader;

	/**
	 * A single check box is reused on every paint of the boolean header cell, so its selected
	 * state is what the header displays.
	 */
	private JCheckBox selectBox;

	private int IND_BOOLEAN;// 布尔类型所在的列号
	private static final Color BG = new Color(10, 192, 254);
	// 各个下拉列表的控件 Map<列名, 控件>
	private Map<String, ModelSelectDialog> col_dialogs = new HashMap<String, ModelSelectDialog>();

	public ModelTableHeaderRenderer(final JTable table, final int boolColumn, boolean b) {
		tableHeader = table.getTableHeader();
		IND_BOOLEAN = boolColumn;

		selectBox = new JCheckBox("");
		selectBox.setSelected(b);

		tableHeader.addMouseListener(new MouseAdapter() {

			@Override
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() > 0) {
					int selectColumn = tableHeader.columnAtPoint(e.getPoint());
					if (selectColumn == IND_BOOLEAN) {
						// The new state comes from the check box, not from the rows, so after rows
						// were edited by hand a click still sets all of them to the opposite of
						// the header.
						boolean b = !selectBox.isSelected();
						selectBox.setSelected(b);
						// getRowCount counts rows as seen through any sorter, so rows filtered out
						// keep their value, and cells that are not editable are skipped.
						for (int i = 0; i < table.getRowCount(); i++) {
							if (table.isCellEditable(i, IND_BOOLEAN)) {
								table.setValueAt(b, i, IND_BOOLEAN);
							}
						}

						// Repaint so the header is rendered again with the flipped check box.
						tableHeader.repaint();
					} else {
						String colName = table.getColumnName(selectColumn);
					}
				}
			}
		});
	}

	// 带列筛选下拉框的构造函数
	// col_values0: 所有下拉框的备选项
	public ModelTableHeaderRenderer(final JTable table, final int boolColumn, boolean b,
			Map<String, List<String>> col_values0, DefaultTableModel tm_part,
			TableRowSorter<DefaultTableModel> sorter0) {
		tableHeader = table.getTableHeader();
		IND_BOOLEAN = boolColumn;

		selectBox = new JCheckBox("");
		selectBox.setSelected(b);

		if (col_dialogs.size() == 0) {
			createDialogs(col_values0, tm_part, table, sorter0);
		}
		tableHeader.addMouseListener(new MouseAdapter() {

			@Override
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() > 0) {
					int selectColumn = tableHeader.columnAtPoint(e.getPoint());
					if (selectColumn == IND_BOOLEAN) {
						selectDialogDispose();

						boolean b = !selectBox.isSelected();
						selectBox.setSelected(b);
						for (int i = 0; i < table.getRowCount(); i++) {
							if (table.isCellEditable(i, IND_BOOLEAN)) {
								table.setValueAt(b, i, IND_BOOLEAN);
							}
						}

						tableHeader.repaint();
					} else if (!table.getColumnName(selectColumn).equals("产品名称")) {
						String colName = table.getColumnName(selectColumn);
						// The click point is relative to the header and is passed on for placing
						// the dialog.
						showSelectDialog(colName, table, e.getPoint().x, e.getPoint().y, selectColumn);
					}
				}
			}
		});
	}

	// 显示该列所对应的下拉框
	public void showSelectDialog(String colName, JTable table, int x, int y, int colnum) {
		ModelSelectDialog dialog = null;
		// 关闭当前所有的下拉框显示
		for (String key : col_dialogs.keySet()) {
			if (!key.equals(colName)) {
				col_dialogs.get(key).setVisible(false);
			} else {
				dialog = col_dialogs.get(key);
			}
		}
		// 显示当前需要显示的框
		if (dialog != null) {
			// The column number is reset to the clicked view column each time, replacing the model
			// index set in createDialogs.
			dialog.setColnum(colnum);
			// A second click on the same header closes its dialog instead of moving it.
			if (dialog.isVisible()) {
				dialog.setVisible(false);
			} else {
				dialog.setSelectedDialogs(col_dialogs);
				dialog.setLocal(x, y, table, dialog);
				dialog.repaintChecks();
			}
		}
	}

	// 隐藏所有的下拉框，点击全选时候调用
	public void selectDialogDispose() {
		for (String key : col_dialogs.keySet()) {
			col_dialogs.get(key).setVisible(false);
		}
	}

	// 创建下拉框
	private void createDialogs(Map<String, List<String>> col_values0, DefaultTableModel tm_part, JTable t_part,
			TableRowSorter<DefaultTableModel> sorter0) {
		for (Map.Entry<String, List<String>> en : col_values0.entrySet()) {
			String colName = en.getKey();
			ModelSelectDialog dialog = new ModelSelectDialog(colName, tm_part, en.getValue(), t_part, sorter0);
			// findColumn returns -1 when the model has no column of that name; the dialog is still
			// stored, with its column number left unset until it is shown.
			int index = tm_part.findColumn(colName);
			if (index != -1) {
				dialog.setColnum(index);
			}
			col_dialogs.put(colName, dialog);
		}
	}

	// 设置框体的显示位置
	private void setLocal(int x, int y, JTable table, JDialog dialog) {
		Point invokerOrigin = table.getLocationOnScreen();
		// Widened to long so that the screen origin plus the offset cannot overflow before it is
		// clamped into int range.
		long lx = (long) invokerOrigin.x + x;
		long ly = (long) invokerOrigin.y + y;
		if (lx > Integer.MAX_VALUE)
			lx = Integer.MAX_VALUE;
		if (lx < Integer.MIN_VALUE)
			lx = Integer.MIN_VALUE;
		if (ly > Integer.MAX_VALUE)
			ly = Integer.MAX_VALUE;
		if (ly < Integer.MIN_VALUE)
			ly = Integer.MIN_VALUE;
		dialog.setLocation((int) lx, (int) ly);
		dialog.setVisible(true);
	}

	// 设置全选按钮的样式
	public void setSelected(boolean b) {
		selectBox.setSelected(b);
	}

	/**
	 * Builds a fresh label and combo box on each call, and value must be a String or the cast
	 * throws. Every header cell gets the same colour, font, right-hand black border and a fixed
	 * height of 25 pixels.
	 */
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {

		// value为表格中列名的内容，为字符串
		String valueStr = (String) value;

		// 列名设置为标签
		JLabel label = new JLabel(valueStr);
		label.setHorizontalAlignment(SwingConstants.CENTER);

		selectBox.setHorizontalAlignment(SwingConstants.CENTER);
		selectBox.setBorderPainted(true);

		// 下拉框控件
		JComboBox<String> jcom = new JComboBox<String>();
		// The combo box holds only the column name, so it shows the title with a drop-down arrow;
		// clicks reach the header listener, since a rendered component gets no events.
		jcom.addItem(valueStr);

		JComponent component = null;

		// 设置全选框的显示样式
		if (column == IND_BOOLEAN) {
			component = selectBox;

			// 第 1 列只显示标签，不显示下拉按钮
		} else if (column == 1) {
			component = label;

		} else {
			component = jcom;
		}

		// 头部样式设置

		component.setOpaque(true);
		component.setForeground(Color.black);
		component.setBackground(ModelTableHeaderRenderer.BG);
		component.setFont(tableHeader.getFont());

		component.setBorder(BorderFactory.createMatteBorder(0, 0, 0, 1, Color.black));
		component.setPreferredSize(new Dimension(component.getPreferredSize().width, 25));
		component.setEnabled(true);
		return component;
	}

}
