/*
 * Cell editor for a six-row table: rows 1 and 2 use editable combo boxes that share one list of
 * choices, and rows 0, 3, 4 and 5 use text fields. Static flags on ZT2_XXD decide two things: at
 * construction, whether the combos are anySearch instances, and at read time, which of two helpers
 * turns a combo into a value. Column 7 of the edited row is the fallback source. Editing a combo
 * row whose column 7 is empty clears the combo's selection, and reading an unselected combo with
 * empty editor text returns column 7's trimmed value.
 */
package com.ixvedex.zt.h.plm.dialogs;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.util.EventObject;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.ComboBoxEditor;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

public class JBoxTestCell1_rzfs extends AbstractCellEditor implements TableCellEditor
{
    private JTable table;
    int row;
    private JPanel p1;
    private JComboBox jbox_1;
    private JComboBox jbox_2;
    private Object val = null; // 代表选中单元格的值
    private JTextField jt_0 = new JTextField("二次铜线规格");
    private JTextField jt_3 = new JTextField("");
    private JTextField jt_4 = new JTextField("控制尺寸");
    private JTextField jt_5 = new JTextField("绕制层数");

    /**
     * QQQZY must not be empty, because setSelectedIndex(0) throws on an empty list. Its items are
     * copied into a Vector for the anySearch combos and passed directly otherwise.
     */
    public JBoxTestCell1_rzfs(String[] QQQZY)
    {

        p1 = new JPanel(new BorderLayout());
        p1.setPreferredSize(new Dimension(300, 30));
        Vector QQQZY1 = new Vector(0);
        for(int i = 0; i < QQQZY.length; i++)
        {
            QQQZY1.add(QQQZY[i]);
        }

        if(ZT2_XXD.fuzzySearch)
        {
            jbox_1 = new anySearch(QQQZY1);
            jbox_2 = new anySearch(QQQZY1);

        }
        else
        {

            jbox_1 = new JComboBox(QQQZY);
            jbox_2 = new JComboBox(QQQZY);

        }
        jbox_1.setEditable(true);
        jbox_1.setPreferredSize(new Dimension(200, 25));
        jbox_1.setSelectedIndex(0);

        jbox_2.setPreferredSize(new Dimension(200, 25));
        jbox_2.setSelectedIndex(0);
        jbox_2.setEditable(true);
        p1.add(jbox_1, BorderLayout.CENTER);

    }

    @Override
    public boolean isCellEditable(EventObject anEvent)
    {
        return true;
    }

    public void showSave()
    {
        jbox_1.setVisible(true);
        jbox_2.setVisible(true);

    }

    // 选完后返回值
    @Override
    public Object getCellEditorValue()
    {
        System.out.println("getCellEditorValue()==1=");
        // The flag is checked on every call, so changing it between edits changes which helper
        // reads the next value.
        if(row == 1)
        {
            if(ZT2_XXD.fuzzySearch_type)
            {
                return getTableCellValue_supportTypedValue(jbox_1);
            }
            else
            {
                return getTableCellValue(jbox_1);
            }
        }
        else if(row == 2)
        {
            if(ZT2_XXD.fuzzySearch_type)
            {
                return getTableCellValue_supportTypedValue(jbox_2);
            }
            else
            {
                return getTableCellValue(jbox_2);
            }
        }
        // Rows other than 0, 3, 4 and 5 return the empty string.
        String result = "";
        switch(row)
        { // 根据单元格选择相应的编辑器
        case 0:
            result = jt_0.getText().trim();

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
        }
        return result;
    }

    /**
     * 获取选择的值
     */
    public Object getTableCellValue_supportTypedValue(Object jbox_1)
    {

        // Accepts any component. Combos go through the same selection-or-fallback logic as
        // getTableCellValue, a text field returns its raw untrimmed text, and any other type
        // returns the empty string.
        String v1 = "";

        if(jbox_1 instanceof JComboBox)
        {
            JComboBox jbox_2 = (JComboBox) jbox_1;

            if(jbox_2.getSelectedItem() == null)
            {// 输入的
                System.out.println("没有下拉");

                ComboBoxEditor editor = jbox_2.getEditor();
                // Casts the editor item to String, which holds while items and typed text are
                // strings. The column 7 cell must be non-null, because toString is called on it
                // before any check.
                String editorValue = (String) editor.getItem();
                v1 = table.getValueAt(row, 7).toString();
                if(table.getValueAt(row, 7).toString().trim().length() > 0)
                {
                    v1 = table.getValueAt(row, 7).toString().trim();
                }
                else
                {
                    v1 = "";
                }

                // Typed editor text wins over column 7. Example: no selection, empty editor text
                // and column 7 holding " 12 " returns "12".
                if(editorValue.length() > 0)
                {
                    return editor.getItem();
                }
                else
                {

                    return v1;
                }

            }
            else
            {
                System.out.println("有下拉");
                v1 = jbox_2.getSelectedItem().toString();
                ComboBoxEditor editor = jbox_2.getEditor();
                // With a selection, the editor's item is returned rather than the selected item,
                // so text typed over a selection is what gets stored.
                return editor.getItem();

            }
        }
        else if(jbox_1 instanceof JTextField)
        {
            JTextField jtextfield = (JTextField) jbox_1;

            v1 = jtextfield.getText();

            return v1;

        }
        return v1;
    }

    /**
     * Same logic as the combo branch of getTableCellValue_supportTypedValue, but typed to accept
     * only a combo box.
     */
    public Object getTableCellValue(JComboBox<String> jbox_1)
    {
        if(jbox_1.getSelectedItem() == null)
        {
            System.out.println("没有下拉");

            ComboBoxEditor editor = jbox_1.getEditor();
            String editorValue = (String) editor.getItem();
            String v1 = table.getValueAt(row, 7).toString();
            if(table.getValueAt(row, 7).toString().trim().length() > 0)
            {
                v1 = table.getValueAt(row, 7).toString().trim();
            }
            else
            {
                v1 = "";

            }

            if(editorValue.length() > 0)
            {
                return editor.getItem();
            }
            else
            {
                return v1;
            }

        }
        else
        {
            System.out.println("有下拉");
            jbox_1.getSelectedItem().toString();
            ComboBoxEditor editor = jbox_1.getEditor();
            return editor.getItem();

        }
    }

    // 给出绘制的组件
    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
    {
        this.table = table;
        this.row = row;
        val = value;
        JTextField result = new JTextField();
        // Column 7 is read for every row edited, so the table must have at least eight columns and
        // a non-null cell there.
        String v1 = table.getValueAt(row, 7).toString();
        System.out.println("v1:" + v1);
        switch(this.row)
        { // 根据单元格选择相应的编辑器
        case 0:
            result = jt_0;
            break;
        case 1:
            if(v1.length() == 0)
            {
                // Clearing the selection makes getCellEditorValue take the no-selection path,
                // which falls back to column 7 when nothing is typed. A non-empty column 7 leaves
                // the combo's previous state untouched.
                jbox_1.setSelectedIndex(-1);

            }
            return jbox_1;
        case 2:
            if(v1.length() == 0)
            {
                jbox_2.setSelectedIndex(-1);

            }
            return jbox_2;
        case 3:
            result = jt_3;
            break;
        case 4:
            result = jt_4;
            break;
        case 5:
            result = jt_5;
            break;

        }

        // Empty or null values leave the field's previous text, which is its initial text if the
        // row was never edited.
        if(value != null && value.toString().length() > 0)
            result.setText(value.toString());
        return result;
    }

}
