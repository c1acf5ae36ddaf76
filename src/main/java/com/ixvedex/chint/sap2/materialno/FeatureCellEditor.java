/*
 * Edits a table cell with a combo box of feature names and, on each selection, writes the matching
 * feature code into column 1 of the edited row. The combo starts with a blank entry, followed by
 * the names from the source list whose codes are not in the removal list. list_notUsed holds the
 * same features in combo order. getTableCellEditorComponent records the table and row the listener
 * writes to; the editor's value is the selected name.
 */
package com.ixvedex.chint.sap2.materialno;

import com.ixvedex.chint.sap2.materialno.bean.FEATURE;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class FeatureCellEditor extends AbstractCellEditor implements TableCellEditor
{
    private JTable table;
    private int row;
    private int col;
    private List<FEATURE> lists; // 源数据
    private List<FEATURE> list_userd; // 已使用过的数据
    private List<FEATURE> list_notUsed; // 未使用过的数据
    private JComboBox<String> jcom;
    private List<String> rm_lists; // 需要去除的数据

    public FeatureCellEditor(List<FEATURE> lists, List<String> rm_lists)
    {
        this.lists = lists;
        this.list_notUsed = new ArrayList<>();
        this.list_userd = new ArrayList<>();
        this.rm_lists = rm_lists;
        initUI();
        addListener();
    }

    private void initUI()
    {
        jcom = new JComboBox<String>();
        // Index 0 is the blank entry, so a feature's combo index is its list_notUsed index plus
        // one.
        jcom.addItem(""); // 添加一个空值
        for (int i = 0; i < lists.size(); i++) {
            String code = lists.get(i).getFeatureCode();
            // A null removal list keeps every feature.
            if (rm_lists != null && rm_lists.contains(code)) {
                continue;
            }
            jcom.addItem(lists.get(i).getFeatureName());
            list_notUsed.add(lists.get(i));
        }
    }

    private void addListener()
    {
        // Added after the items, so the automatic selection of the first added item never reaches
        // this listener while table is still null.
        jcom.addItemListener(new ItemListener()
        {

            @Override
            public void itemStateChanged(ItemEvent e)
            {
                if (ItemEvent.SELECTED == e.getStateChange()) {
                    int index = jcom.getSelectedIndex();
                    // A blank or empty selection clears the code cell.
                    if (index == -1 || index == 0) {
                        table.setValueAt("", row, 1);
                        return;
                    }
                    FEATURE bean = list_notUsed.get(index - 1); // 0号位是空白的字符
                    table.setValueAt(bean.getFeatureCode(), row, 1);
                }
            }
        });
    }

    @Override
    public Object getCellEditorValue()
    {
        return jcom.getSelectedItem();
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
    {
        this.table = table;
        this.row = row;
        this.col = column;
        // Clearing first makes re-selecting the cell's current name fire a SELECTED event, so the
        // code column is rewritten for this row.
        jcom.setSelectedIndex(-1);
        jcom.setSelectedItem(value);
        return jcom;
    }

}
