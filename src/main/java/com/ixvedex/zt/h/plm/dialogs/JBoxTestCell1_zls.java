/*
 * Cell editor for a ten-row table: rows 0 to 6 use text fields, and rows 7, 8 and 9 use
 * non-editable combo boxes built from the three constructor arrays in order. The table is given at
 * construction and replaced by whichever table starts each edit. getTableCellEditorComponent
 * stores the row and loads the value, and getCellEditorValue reads the matching component back by
 * that row. When a combo has no selection, it falls back to column 1 of the table's selected row,
 * not the stored row.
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

public class JBoxTestCell1_zls extends AbstractCellEditor implements TableCellEditor
{
    private JTable table;
    int row;
    private JComboBox jbox_7;
    private JComboBox jbox_8;
    private JComboBox jbox_9;
    private Object val = null; // 代表选中单元格的值
    private JTextField jt_0 = new JTextField("");
    private JTextField jt_1 = new JTextField("");
    private JTextField jt_2 = new JTextField(" ");
    private JTextField jt_3 = new JTextField(" ");
    private JTextField jt_4 = new JTextField(" ");
    private JTextField jt_5 = new JTextField(" ");
    private JTextField jt_6 = new JTextField(" ");

    /**
     * All three arrays must be non-empty, because setSelectedIndex(0) throws on an empty list.
     */
    public JBoxTestCell1_zls(String[] eddy, String[] bpx, String[] lxrdl, JTable tablel)
    {
        System.out.println("JBoxTestCell1_zls====");
        table = tablel;
        jbox_7 = new JComboBox(eddy);
        jbox_7.setPreferredSize(new Dimension(200, 25));
        jbox_7.setSelectedIndex(0);
        jbox_8 = new JComboBox(bpx);
        jbox_8.setPreferredSize(new Dimension(200, 25));
        jbox_8.setSelectedIndex(0);
        jbox_9 = new JComboBox(lxrdl);
        jbox_9.setPreferredSize(new Dimension(200, 25));
        jbox_9.setSelectedIndex(0);

    }

    @Override
    public boolean isCellEditable(EventObject anEvent)
    {
        return true;
    }

    public void showSave()
    {
        jbox_7.setVisible(true);
        jbox_8.setVisible(true);
        jbox_9.setVisible(true);

    }

    /**
     * Shared between calls, so rows outside 0 to 9 return whatever text the previous call read.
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
            if(jbox_7.getSelectedItem() == null)
            {
                // Uses getSelectedRow, which returns -1 when nothing is selected, so a row must be
                // selected and its column 1 cell must be non-null. Example: a selected row whose
                // column 1 holds " 5 " gives "5", which is also selected in the combo if it is one
                // of the items.
                String value72 = table.getValueAt(table.getSelectedRow(), 1).toString().trim();

                if(value72.length() > 0)
                {
                    jbox_7.setSelectedItem(value72);
                    v1 = value72;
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
            // Takes effect only when v1 is one of the items, since the combo is not editable. A
            // null selection stays null when v1 is empty and not listed.
            jbox_7.setSelectedItem(v1);
            return v1;
        }
        if(row == 8)
        {
            if(jbox_8.getSelectedItem() == null)
            {
                String value82 = table.getValueAt(table.getSelectedRow(), 1).toString().trim();
                if(value82.length() > 0)
                {
                    jbox_8.setSelectedItem(value82);
                    v1 = value82;
                }
                else
                {
                    v1 = "";

                }
            }
            else
            {
                v1 = jbox_8.getSelectedItem().toString();
            }
            jbox_8.setSelectedItem(v1);
            return v1;
        }
        if(row == 9)
        {
            if(jbox_9.getSelectedItem() == null)
            {
                String value92 = table.getValueAt(table.getSelectedRow(), 1).toString().trim();
                if(value92.length() > 0)
                {
                    jbox_9.setSelectedItem(value92);
                    v1 = value92;
                }
                else
                {
                    v1 = "";

                }
            }
            else
            {
                v1 = jbox_9.getSelectedItem().toString();
            }
            jbox_9.setSelectedItem(v1);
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
        case 5:
            result = jt_5.getText().trim();

            break;
        case 6:

            result = jt_6.getText().trim();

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
        // Shows the value from the previous edit, because val changes only on the next line.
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
            result = jt_5;
            break;
        case 6:
            result = jt_6;
            break;
        case 7:
            // setSelectedItem(null) clears the selection, which sends getCellEditorValue to the
            // fallback. An unlisted value keeps the old choice.
            jbox_7.setSelectedItem(value);
            return jbox_7;
        case 8:
            jbox_8.setSelectedItem(value);
            return jbox_8;
        case 9:
            jbox_9.setSelectedItem(value);
            return jbox_9;

        }
        // The reused field is overwritten on each edit, with null becoming empty. Rows outside 0
        // to 9 get a fresh field whose text is never read.
        result.setText(value == null ? "" : value.toString());
        return result;
    }

}
