package com.ixvedex.chint.sap2.stylesheet;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * 以下拉框形式显示单元格的渲染器，首项为空
 */
public class ComboBoxColumnRender extends DefaultTableCellRenderer {
    private static final long serialVersionUID = 1L;
    private JComboBox<String> comboBox;

    public ComboBoxColumnRender(Object[] values) {
        // One shared combo box is returned for every cell, so it shows only the value of the cell
        // being painted and holds no per-row state.
        comboBox = new JComboBox<String>();
        // Index 0 is the empty item, so a null cell value still matches an entry.
        comboBox.addItem("");
        for (Object value : values) {
            comboBox.addItem(value + "");
        }
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                                                   int row, int column) {
        // The value is set on the model directly, so a value not among the items is still shown
        // even though the combo box is not editable.
        comboBox.getModel().setSelectedItem(value == null ? "" : value.toString());
        setBorder(UIManager.getBorder("TableHeader.cellBorder"));
        return comboBox;
    }
}
