/*
 * Cell editor for an eight-row form table, where rows 0 to 4 are edited in text fields and rows 5
 * to 7 in non-editable combo boxes. getTableCellEditorComponent stores the table and row and loads
 * the cell value into the chosen component. getCellEditorValue later uses that stored row to read
 * the component back, trimming text fields and taking the combo's selection. When a combo has no
 * selection, it falls back to column 1 of the same row.
 */
package com.ixvedex.zt.h.plm.dialogs;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

public class JBoxTestCell1_dls extends AbstractCellEditor implements TableCellEditor
{
    private JTable table;
    int row;
    private JPanel p1;
    private JComboBox jbox_5;
    private JComboBox jbox_6;
    private JComboBox jbox_7;
    private Object val = null; // 代表选中单元格的值
    private JTextField jt_0 = new JTextField("");
    private JTextField jt_1 = new JTextField("");
    /**
     * Rows 2 to 4 start with a single space; the field is loaded from the cell when editing
     * starts, and the value is trimmed on read.
     */
    private JTextField jt_2 = new JTextField(" ");
    private JTextField jt_3 = new JTextField(" ");
    private JTextField jt_4 = new JTextField(" ");

    /**
     * Each array must hold at least one item, since setSelectedIndex(0) throws on an empty list.
     * The first array feeds row 5, the second row 6 and the third row 7.
     */
    public JBoxTestCell1_dls(String[] eddy, String[] bpx, String[] lxrdl)
    {

        p1 = new JPanel(new BorderLayout());
        p1.setPreferredSize(new Dimension(300, 30));
        jbox_5 = new JComboBox(eddy);
        jbox_5.setPreferredSize(new Dimension(200, 25));
        jbox_5.setSelectedIndex(0);
        jbox_6 = new JComboBox(bpx);
        jbox_6.setPreferredSize(new Dimension(200, 25));
        jbox_6.setSelectedIndex(0);
        jbox_7 = new JComboBox(lxrdl);
        jbox_7.setPreferredSize(new Dimension(200, 25));
        jbox_7.setSelectedIndex(0);

    }

    @Override
    public boolean isCellEditable(EventObject anEvent)
    {
        return true;
    }

    public void showSave()
    {
        jbox_5.setVisible(true);
        jbox_6.setVisible(true);
        jbox_7.setVisible(true);

    }

    /**
     * Shared across calls: for a row outside 0 to 7 the switch sets nothing, so the text read on
     * the previous call is returned again.
     */
    String result = "";

    // 选完后返回值
    @Override
    public Object getCellEditorValue()
    {
        System.out.println("选择下拉后返回");
        String v1 = "";
        if(row == 7)
        {
            // Selection is null when editing began on a null value, because setSelectedItem(null)
            // clears it while an unmatched value leaves the old choice in place. Example: row 7
            // opened on null, with column 1 holding " abc ", returns "abc".
            if(jbox_7.getSelectedItem() == null)
            {
                // Column 1 of this row must hold a non-null value, as toString is called on it.
                if(table.getValueAt(row, 1).toString().trim().length() > 0)
                {
                    v1 = table.getValueAt(row, 1).toString().trim();
                    jbox_7.setSelectedItem(v1);
                }
                else
                {
                    v1 = "";

                }
            }
            else
            {
                v1 = jbox_7.getSelectedItem().toString();
            }
            System.out.println("v1==" + v1);
            // Has no effect when v1 is not among the combo's items, since the combo is not
            // editable.
            jbox_7.setSelectedItem(v1);
            return v1;
        }
        if(row == 6)
        {
            if(jbox_6.getSelectedItem() == null)
            {
                if(table.getValueAt(row, 1).toString().trim().length() > 0)
                {
                    v1 = table.getValueAt(row, 1).toString().trim();
                    jbox_6.setSelectedItem(v1);
                }
                else
                {
                    v1 = "";

                }
            }
            else
            {
                v1 = jbox_6.getSelectedItem().toString();
            }
            return v1;
        }
        if(row == 5)
        {
            if(jbox_5.getSelectedItem() == null)
            {
                if(table.getValueAt(row, 1).toString().trim().length() > 0)
                {
                    v1 = table.getValueAt(row, 1).toString().trim();
                    jbox_5.setSelectedItem(v1);
                }
                else
                {
                    v1 = "";

                }
            }
            else
            {
                v1 = jbox_5.getSelectedItem().toString();
            }
            return v1;
        }

        switch(row)
        { // 根据单元格选择相应的编辑器
        case 0:
            result = jt_0.getText().trim();

            break;
        case 1:
            result = jt_1.getText().trim();

            break;
        case 2:

            result = jt_2.getText().trim();

            break;
        case 3:

            result = jt_3.getText().trim();

            break;
        case 4:

            result = jt_4.getText().trim();

            break;
        }
        System.out.println("result:" + result);

        return result;
    }

    // 给出绘制的组件
    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
    {
        this.table = table;
        this.row = row;
        // Prints the value of the previously edited cell, because val is updated only on the next
        // line.
        System.out.println("点击单元格加载=====" + val);
        val = value;
        JTextField result = new JTextField();
        switch(this.row)
        { // 根据单元格选择相应的编辑器
        case 0:
            result = jt_0;
            break;
        case 1:
            result = jt_1;
            break;
        case 2:
            result = jt_2;
            break;
        case 3:
            result = jt_3;
            break;
        case 4:
            result = jt_4;
            break;
        case 5:
            // A value not in the list leaves the previous selection in place, so the combo may
            // show the last choice rather than the cell's text.
            jbox_5.setSelectedItem(value);
            return jbox_5;
        case 6:
            jbox_6.setSelectedItem(value);
            return jbox_6;
        case 7:
            jbox_7.setSelectedItem(value);
            return jbox_7;

        }

        // Text fields are reused per row, so this overwrite replaces text left from an earlier
        // edit. Rows outside 0 to 7 get a fresh field whose text is never read back.
        result.setText(value == null ? "" : value.toString());
        return result;
    }

}
