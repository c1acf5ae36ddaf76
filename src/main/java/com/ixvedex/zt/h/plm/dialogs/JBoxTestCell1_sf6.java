/*
 * Cell editor for a five-row table: rows 0 to 2 are edited in text fields, row 3 in a combo built
 * from the first constructor array and row 4 in one built from the third. It stores the row when
 * editing starts and reads the matching component back by that row. Its combos are not editable
 * and fall back to column 1 of the edited row when nothing is selected.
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

public class JBoxTestCell1_sf6 extends AbstractCellEditor implements TableCellEditor
{
    private JTable table;
    int row;
    private JPanel p1;
    private JComboBox jbox_3;
    private JComboBox jbox_5;
    private Object val = null; // 代表选中单元格的值
    private JTextField jt_0 = new JTextField("");
    private JTextField jt_1 = new JTextField("");
    private JTextField jt_2 = new JTextField(" ");

    /**
     * The first and third arrays must be non-empty, because setSelectedIndex(0) throws on an empty
     * list.
     */
    public JBoxTestCell1_sf6(String[] eddy, String[] bpx, String[] lxrdl)
    {

        p1 = new JPanel(new BorderLayout());
        p1.setPreferredSize(new Dimension(300, 30));
        jbox_3 = new JComboBox(eddy);
        jbox_3.setPreferredSize(new Dimension(200, 25));
        jbox_3.setSelectedIndex(0);
        jbox_5 = new JComboBox(lxrdl);
        jbox_5.setPreferredSize(new Dimension(200, 25));
        jbox_5.setSelectedIndex(0);

    }

    @Override
    public boolean isCellEditable(EventObject anEvent)
    {
        return true;
    }

    public void showSave()
    {
        jbox_3.setVisible(true);
        jbox_5.setVisible(true);

    }

    /**
     * Kept between calls: rows outside 0 to 4 skip every branch and return the previous text-field
     * result.
     */
    String result = "";

    // 选完后返回值
    @Override
    public Object getCellEditorValue()
    {
        System.out.println("选择下拉后返回");
        String v1 = "";
        if(row == 3)
        {
            // A null selection arises when editing started on a null cell value, since
            // setSelectedItem(null) clears a combo. The fallback then needs a non-null column 1
            // cell on this row. Example: column 1 holding "x " returns "x".
            if(jbox_3.getSelectedItem() == null)
            {
                if(table.getValueAt(row, 1).toString().trim().length() > 0)
                {
                    v1 = table.getValueAt(row, 1).toString().trim();
                    jbox_3.setSelectedItem(v1);
                }
                else
                {
                    v1 = "";

                }
            }
            else
            {
                v1 = jbox_3.getSelectedItem().toString();
            }
            System.out.println("v1==" + v1);
            // Only takes effect when v1 is one of the combo's items, as the combo is not editable.
            jbox_3.setSelectedItem(v1);
            return v1;
        }
        if(row == 4)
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
        // Prints the previous cell's value, since val is assigned just after.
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
            // An unmatched value keeps the earlier selection, so the combo can show a choice left
            // over from the previous edit.
            jbox_3.setSelectedItem(value);
            return jbox_3;
        case 4:
            jbox_5.setSelectedItem(value);
            return jbox_5;

        }

        // Reused text fields are overwritten on each edit, with null shown as empty.
        result.setText(value == null ? "" : value.toString());
        return result;
    }

}
