/*
 * Provides a table cell editor that gives each row its own editable, multi-select combo box in
 * column 6. Each RwJComboBox keeps the indices of its checked items in its set. The custom UI
 * installs a popup whose list selection model reads that set and whose mouse listener changes it,
 * while the checkbox renderer draws each item checked or unchecked from it. On every press the
 * listener rebuilds the editor text as comma-separated values, with hand-typed entries first and
 * then the checked items in list order.
 */
package com.ixvedex.chint.sap2.sap_dycc;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.plaf.basic.ComboPopup;
import javax.swing.plaf.metal.MetalComboBoxUI;
import javax.swing.table.TableCellEditor;

public class DYTerminalAllocationCellEditor extends AbstractCellEditor implements TableCellEditor {

    /**
     * One combo per table row, all created up front; the row number indexes this list directly, so
     * each row keeps its own set and text.
     */
    private List<JComboBox> jcoms = new ArrayList<>();
    private List<String> values;

    public DYTerminalAllocationCellEditor(List<String> values, int size) {
        this.values = values;
        // Each combo gets its own model built from the same item strings, so index i names the
        // same item in every row.
        String[] objs = values.toArray(new String[values.size()]);
        for (int i = 0; i < size; i++) {
            JComboBox jComboBox = new RwJComboBox(objs);
            jcoms.add(jComboBox);
        }
    }

    @Override
    public Object getCellEditorValue() {
        return null;
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        // Only column 6 is edited here; a row at or beyond the size given to the constructor makes
        // jcoms.get throw IndexOutOfBoundsException.
        if (row > -1 && column == 6) {
            return jcoms.get(row);
        } else {
            return null;
        }
    }

    /**
     * 自定义ComboBox
     */
    public static class RwJComboBox extends JComboBox implements FocusListener {

        /**
         * Boxed Integer indices of the checked items; the list selection model reads it for
         * painting, and RwMouseAdapter changes it.
         */
        protected Set set = new HashSet();

        public RwJComboBox(String[] items) {
            setModel(new RwDefaultComboBoxModel(items));
            setUI(new RwMetalComboBoxUI(this));
            setRenderer(new RwJCheckBox());
            setEditable(true);
            // Editable so the user can type free values beside the checked items; the combo starts
            // with nothing chosen.
            setSelectedIndex(-1);
        }

        @Override
        public void focusGained(FocusEvent e) {

        }

        @Override
        public void focusLost(FocusEvent e) {

        }
    }

    public static class RwMetalComboBoxUI extends MetalComboBoxUI {

        private RwMetalComboBoxUI(RwJComboBox rwJComboBox) {
            this.comboBox = rwJComboBox;
        }

        @Override
        protected ComboPopup createPopup() {
            // Swaps in the popup whose list takes its checked state from the combo's set.
            return new RwBasicComboPopup(this.comboBox);
        }
    }

    public static class RwBasicComboPopup extends BasicComboPopup {

        public RwBasicComboPopup(JComboBox combo) {
            super(combo);
        }

        @Override
        protected void configureList() {
            super.configureList();
            // Replaces the model after the superclass has configured the list; a new
            // DefaultListSelectionModel starts in MULTIPLE_INTERVAL_SELECTION mode, which sends
            // clicks down the toggle branch of RwMouseAdapter.
            this.list.setSelectionModel(new RwDefaultListSelectionModel(this.comboBox));
        }

        @Override
        protected MouseListener createListMouseListener() {
            return new RwMouseAdapter(list, comboBox);
        }
    }

    private static class RwDefaultListSelectionModel extends DefaultListSelectionModel {

        protected RwJComboBox rwJComboBox;

        public RwDefaultListSelectionModel(JComboBox comboBox) {
            this.rwJComboBox = (RwJComboBox) comboBox;
        }

        @Override
        public boolean isSelectedIndex(int index) {
            // Painting follows the combo's set rather than this model's own intervals, so several
            // items can show as checked at once; the inherited interval state still backs
            // getSelectedIndex.
            return rwJComboBox.set.contains(index);
        }
    }

    private static class RwMouseAdapter extends MouseAdapter {

        protected JList list;
        protected RwJComboBox rwJComboBox;

        private RwMouseAdapter(JList list, JComboBox comboBox) {
            this.list = list;
            this.rwJComboBox = (RwJComboBox) comboBox;
        }

        @Override
        public void mousePressed(MouseEvent anEvent) {
            // Reads the index from the inherited selection state, which the override above leaves
            // untouched.
            int index = this.list.getSelectedIndex();
            JTextField jTextField = (JTextField) rwJComboBox.getEditor().getEditorComponent();
            StringBuilder sb = new StringBuilder(jTextField.getText());

            // Wraps the text in commas so every entry, first and last included, can be matched as
            // ",item,"; e.g. "A,B" becomes ",A,B,".
            if (sb.length() > 0 && ',' != sb.charAt(0)) {
                sb.insert(0, ",");
            }

            if (sb.length() > 0 && ',' != sb.charAt(sb.length() - 1)) {
                sb.append(",");
            }

            // A text holding only a comma counts as empty, so it is not kept as a lone separator.
            if (sb.length() > 0 && ",".equals(sb.toString())) {
                sb = new StringBuilder();
            }

            if (this.list.getSelectionMode() == DefaultListSelectionModel.MULTIPLE_INTERVAL_SELECTION) {

                if (this.rwJComboBox.set.contains(index)) {
                    this.rwJComboBox.set.remove(index);

                    /* 按 ,{}, 整项匹配删除, 避免误删包含该文本的其他项 */
                    StringBuilder s = new StringBuilder();
                    // Matching the whole ",item," entry keeps "AB" intact when "A" is unchecked;
                    // each match collapses to one comma, e.g. ",A,AB," minus A gives ",AB,".
                    s.append(",").append(this.rwJComboBox.getModel().getElementAt(index)).append(",");

                    for (int k = sb.indexOf(s.toString()); k != -1; k = sb.indexOf(s.toString())) {
                        sb.replace(k, k + s.length(), ",");
                    }
                } else {
                    this.rwJComboBox.set.add(index);

                    // Empty text has no leading comma yet, so both sides are added; otherwise the
                    // text already ends in one.
                    if (sb.length() == 0) {
                        sb.append(",").append(this.rwJComboBox.getModel().getElementAt(index)).append(",");
                    } else {
                        sb.append(this.rwJComboBox.getModel().getElementAt(index)).append(",");
                    }
                }
            } else {
                // In single-selection mode the set just holds the clicked index, and no item is
                // added to the text here.
                if (!this.rwJComboBox.set.contains(index)) {
                    this.rwJComboBox.set.clear();
                    this.rwJComboBox.set.add(index);
                }
            }

            // 去掉文本中所有列表项, 只保留手工输入的内容
            StringBuilder sb2 = new StringBuilder(sb);

            // sb2 keeps only the typed entries; e.g. with items A, B, C, the text ",C,x,A," strips
            // to ",x,".
            for (int i = 0; i < this.list.getModel().getSize(); i++) {
                Object obj = this.list.getModel().getElementAt(i);
                StringBuilder s = new StringBuilder();
                s.append(",").append(obj).append(",");
                for (int k = sb2.indexOf(s.toString()); k != -1; k = sb2.indexOf(s.toString())) {
                    sb2.replace(k, k + s.length(), ",");
                }
            }

            // 按索引顺序重新追加选中项
            List list1 = new ArrayList(this.rwJComboBox.set);
            // Sorting puts checked items in list order; an item is re-added only if it appears in
            // sb and is not already in sb2, so a checked item missing from the text stays out; the
            // example above becomes ",x,A,C,".
            Collections.sort(list1);

            for (int i = 0; i < list1.size(); i++) {
                // list1 holds the set's Integers, and parsing their text turns each back into a
                // model index.
                Object obj = this.rwJComboBox.getModel().getElementAt(Integer.parseInt(list1.get(i).toString()));
                StringBuilder s = new StringBuilder();
                s.append(",").append(obj).append(",");
                int k = sb.indexOf(s.toString());

                if (k != -1 && sb2.indexOf(s.toString()) == -1) {
                    sb2.append(obj).append(",");
                }
            }

            sb = new StringBuilder(sb2);

            // Strips the wrapping commas added earlier, so ",x,A,C," shows as "x,A,C".
            if (sb.length() > 0 && ',' == sb.charAt(0)) {
                sb.deleteCharAt(0);
            }

            if (sb.length() > 0 && ',' == sb.charAt(sb.length() - 1)) {
                sb.deleteCharAt(sb.length() - 1);
            }

            if (sb.length() > 0 && ",".equals(sb.toString())) {
                sb = new StringBuilder();
            }

            jTextField.setText(sb.toString());

            // Repainting redraws the checkboxes from the updated set.
            this.rwJComboBox.repaint();
            this.list.repaint();
        }
    }

    public static class RwDefaultComboBoxModel extends DefaultComboBoxModel {

        private RwDefaultComboBoxModel(String[] items) {
            for (int i = 0; i < items.length; i++) {
                // Items are added in array order, so a model index equals the item's position in
                // the constructor's values list.
                addElement(items[i]);
            }
        }
    }

    public static class RwJCheckBox extends JCheckBox implements ListCellRenderer {

        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            // 设置方向与颜色
            this.setComponentOrientation(list.getComponentOrientation());

            if (isSelected) {
                setBackground(list.getSelectionBackground());
                setForeground(list.getSelectionForeground());
            } else {
                setBackground(list.getBackground());
                setForeground(list.getForeground());
            }

            setEnabled(list.isEnabled());
            // The box is checked from isSelected, which the list takes from
            // RwDefaultListSelectionModel and so from the combo's set.
            setSelected(isSelected);

            // 设置文本
            setText(value == null ? "" : value.toString());
            setFont(list.getFont());
            return this;
        }
    }

}
