/*
 * Edits a four-row form table and picks the editor from the row index alone, ignoring the column.
 * Row 0 gets a text field, and rows 1 to 3 each get their own editable combo box built from one of
 * the constructor arrays. getTableCellEditorComponent records the table and row, and
 * getCellEditorValue later reads the matching component by that stored row, so the two calls must
 * pair up for the same cell.
 */
package com.ixvedex.zt.h.plm.dialogs;

import java.awt.Component;
import java.awt.Dimension;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

public class JBoxTestCell extends AbstractCellEditor implements TableCellEditor
{
    private JTable table;
    int row;
    private JComboBox jbox2;
    private JComboBox jbox3;
    private JComboBox jbox4;
    private Object val = null; // 代表选中单元格的值
    private JTextField jt_0 = new JTextField("");

    /**
     * Arrays map to rows by their position in the call: the second array feeds row 1, the first
     * feeds row 2 and the third feeds row 3.
     */
    public JBoxTestCell(String[] zqj, String[] eddy, String[] edsc)
    {
        jbox2 = new JComboBox(eddy);
        jbox2.setPreferredSize(new Dimension(200, 25));
        jbox2.setEditable(true);
        jbox3 = new JComboBox(zqj);
        jbox3.setPreferredSize(new Dimension(200, 25));
        jbox3.setEditable(true);
        jbox4 = new JComboBox(edsc);
        jbox4.setPreferredSize(new Dimension(200, 25));
        jbox4.setEditable(true);
    }

    @Override
    public boolean isCellEditable(EventObject anEvent)
    {
        return true;
    }

    public void showSave()
    {
        jbox2.setVisible(true);
        jbox3.setVisible(true);
        jbox4.setVisible(true);

    }

    // 选完后返回值
    @Override
    public Object getCellEditorValue()
    {
        // Combo rows return the editor's live text, so typed text counts even when it matches no
        // list item. The cast holds because the default combo editor's component is a text field.
        if(row == 1)
        {
            JTextField jtext = (JTextField) jbox2.getEditor().getEditorComponent();
            return jtext.getText();
        }
        else if(row == 2)
        {
            JTextField jtext = (JTextField) jbox3.getEditor().getEditorComponent();
            return jtext.getText();
        }
        else if(row == 3)
        {
            JTextField jtext = (JTextField) jbox4.getEditor().getEditorComponent();
            return jtext.getText();
        }
        // Any row other than 0 to 3 falls through here and returns the empty string.
        String result = "";
        switch(row)
        { // 根据单元格选择相应的编辑器
        case 0:
            result = jt_0.getText().trim();

            break;
        }
        return result;
    }

    // 给出绘制的组件
    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
    {
        this.table = table;
        this.row = row;
        val = value;
        JTextField result = new JTextField();
        switch(this.row)
        { // 根据单元格选择相应的编辑器
        case 0:
            jt_0.setText(value == null ? "" : value.toString());
            result = jt_0;
            break;
        case 1:
            // Combo boxes are returned without loading the cell value, so they show whatever they
            // held after the last edit.
            return jbox2;

        case 2:
            return jbox3;

        case 3:
            return jbox4;

        }

        return result;
    }

}
