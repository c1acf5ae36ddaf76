/*
 * Renders a table header in which one column (IND_BOOLEAN) shows a check box and every other
 * column shows a centred text label. A mouse listener on the header toggles that check box and
 * writes its new value into the column for each editable row. A single JCheckBox instance is both
 * the painted header component and the stored "all selected" state, so the click handler and the
 * renderer must share it.
 */
package com.ixvedex.chint.sap2.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

public class CheckBoxTableHeaderRenderer implements TableCellRenderer {
	private JTableHeader tableHeader;
	private JCheckBox selectBox;
	/**
	 * Column index compared both with the clicked header column and with the column being
	 * rendered.
	 */
	private int IND_BOOLEAN;
	private static final Color BG = new Color(10, 192, 254);

	public CheckBoxTableHeaderRenderer(final JTable table, final int indBoolean, boolean selected) {
		this.tableHeader = table.getTableHeader();
		IND_BOOLEAN = indBoolean;
		selectBox = new JCheckBox("");
		selectBox.setSelected(selected);
		this.tableHeader.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() > 0) {
					int selectColumn = tableHeader.columnAtPoint(e.getPoint());
					if (selectColumn==IND_BOOLEAN ) {
						// Each click flips the header state and pushes it down, e.g. an unchecked
						// header over five editable rows sets all five cells to true; rows that
						// are not editable are skipped.
						boolean value = !selectBox.isSelected();
						selectBox.setSelected(value);
						for (int index = 0; index < table.getRowCount(); index++) {
							if (table.isCellEditable(index, IND_BOOLEAN )) {
								table.setValueAt(value, index, IND_BOOLEAN);
							}
						}
						// Repaint so the header shows the new check state right away.
						tableHeader.repaint();
						return;
					}
				}
			}
		});
	}

	/**
	 * Lets callers sync the header box with the rows without writing any row values.
	 */
	public void setSelected(boolean b) {
		selectBox.setSelected(b);
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {

		// Header values of the other columns are cast to String, so they must be strings or null.
		String valueStr = (String) value;
		JLabel label = new JLabel(valueStr);

		label.setHorizontalAlignment(SwingConstants.CENTER);
		selectBox.setHorizontalAlignment(SwingConstants.CENTER);
		selectBox.setBorderPainted(true);

		// The check-box column reuses the shared selectBox, so its painted state always matches
		// the last toggle or setSelected call.
		JComponent component = (column == IND_BOOLEAN ) ? selectBox : label;
		component.setOpaque(true);
		component.setForeground(Color.black);
		component.setBackground( BG);
		component.setFont(tableHeader.getFont());
		component.setBorder(BorderFactory.createMatteBorder(0, 0, 0, 1, Color.black));
		// Keeps the component's natural width but fixes the header height at 25 pixels.
		component.setPreferredSize(new Dimension(component.getPreferredSize().width, 25));
		return component;
	}

}
