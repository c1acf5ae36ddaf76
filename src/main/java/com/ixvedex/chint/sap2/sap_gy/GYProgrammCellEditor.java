/*
 * Table cell editor that offers a combo box of the given values plus a leading blank entry. When
 * editing starts, it preselects the cell's current text if that text is one of the values, and the
 * blank otherwise. The combo box selection becomes the edited value.
 */
package com.ixvedex.chint.sap2.sap_gy;

import com.ixvedex.chint.sap2.util.KUtil;

import java.awt.Component;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class GYProgrammCellEditor extends AbstractCellEditor
  implements TableCellEditor
{
  int row;
  private JTable table;
  private JComboBox<String> programms;
  private List<String> values;

  public GYProgrammCellEditor(List<String> values)
  {
    this.values = values;
    initUI();
  }

  private void initUI()
  {
    this.programms = new JComboBox();
    // The blank entry at index 0 is the selection that empty or unknown cell values fall back to.
    this.programms.addItem("");
    for (String name : this.values)
      this.programms.addItem(name); 
  }

  public Object getCellEditorValue()
  {
    return this.programms.getSelectedItem();
  }

  public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
  {
    // Reads the cell from the table model instead of using the value argument, and casts it to
    // String, so non-String cells fail here.
    String val = (String)table.getValueAt(row, column);

    if ((!KUtil.isEmpty(val)) && (this.values.contains(val)))
      this.programms.setSelectedItem(val);
    else {
      this.programms.setSelectedIndex(0);
    }
    return this.programms;
  }
}
