/*
 * Table cell editor that builds a new text field for each edit and moves editing between cells
 * with the arrow keys. Left and Right only jump when the field is empty or the caret sits at its
 * start or end. They step through columns 2, 3, 6 and 7 and wrap between rows. Leaving column 6
 * requires a positive whole-number quantity. In column 3, a double-click with the caret at the end
 * asks the controller to query material using that text and the row's column-2 value.
 * setTableEditting opens the target cell for editing and puts the caret at its end.
 */
package com.ixvedex.chint.sap2.StandardBOM;

import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.POIUtil;
import com.ixvedex.chint.sap2.util.ProgressBar;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.regex.Pattern;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;
import javax.swing.text.JTextComponent;

public class DYStandardCellEditor extends AbstractCellEditor implements TableCellEditor {

	private static final long serialVersionUID = -5118171189856914639L;
	private JTextComponent jtf;
	private DYStandardBOMDialog dialog;
	private DYStandardBOMController controller;
	private JTable t_part;

	public DYStandardCellEditor(DYStandardBOMDialog dialog, DYStandardBOMController controller) {
		this.dialog = dialog;
		this.controller = controller;
	}

	@Override
	public Object getCellEditorValue() {
		jtf.selectAll();
		return jtf.getText();
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		// A fresh field on every call keeps listeners from earlier edits from piling up; jtf
		// always points at the latest field, which getCellEditorValue reads.
		jtf = new JTextField();
		t_part = table;
		jtf.setText("");
		int selectRow = row;
		final int col = column;
		// The column-2 value is read now and captured for the later double-click query.
		String dh = (String) table.getValueAt(row, 2);
		ProgressBar pb = new ProgressBar(dialog, new Dimension(300, 50));
		try {
			// For a null cell value the empty field is returned with no listeners, so arrow
			// navigation and the double-click query do nothing in that cell.
			if(value != null) {
				jtf.setText(String.valueOf(value));
				jtf.selectAll();

				if(column == 1) {
					jtf.setEditable(false);
				}

				if(column == 3) {
					jtf.addMouseListener(new MouseAdapter() {
						@Override
						public void mouseClicked(MouseEvent e) {
							int i = jtf.getCaretPosition();
							String text = jtf.getText();
							// Both conditions are needed: a double-click with the caret anywhere
							// but the end of the text does not query.
							if(e.getClickCount() == 2 && i == text.length()) {
								try {
									// 查询物料号 
									controller.doQueryMaterial(text, dh, selectRow);
								} catch(Exception e1) {
									e1.printStackTrace();
								}
							}
							super.mouseClicked(e);
						}
					});
				}
				jtf.addKeyListener(new KeyAdapter() {
					@Override
					public void keyPressed(KeyEvent e) {
						int code = e.getKeyCode();
						int i = jtf.getCaretPosition();
						String text = jtf.getText();
						if(code == KeyEvent.VK_LEFT) {
							System.out.println("触发修改2");
							if(KUtil.isEmpty(text) || i == 0) {
								switch(col) {
								case 2:
									// Left from column 2 jumps to column 7 of the previous row; on
									// row 0 nothing happens.
									if(selectRow > 0) {
										setTableEditting(selectRow - 1, 7);
									}
									break;
								case 3:
									setTableEditting(selectRow, col - 1);
									break;

								case 6:
									// "[0-9]*" rejects signs and decimals, and the >= 1 check
									// rejects zero: "12" passes, while "0", "-1" and "1.5" post
									// the warning and keep the cell. Left from column 6 goes to
									// column 3, skipping the non-editable columns 4 and 5.
									Pattern pattern = Pattern.compile("[0-9]*");
									if(pattern.matcher(text).matches() && POIUtil.getIntValue(text) >= 1) {
										setTableEditting(selectRow, 3);
									} else {
										MessageBox.post(dialog, "第" + (selectRow + 1) + "行数量请输入正整数", "", 2);
									}
									break;
								case 7:
									setTableEditting(selectRow, col - 1);
									break;
								}
							}
						} else if(code == KeyEvent.VK_RIGHT) {
							if(KUtil.isEmpty(text) || i == text.length()) {
								switch(col) {
								case 2:
									setTableEditting(selectRow, col + 1);
									break;
								case 3:
									setTableEditting(selectRow, 6);
									break;

								case 6:
									Pattern pattern = Pattern.compile("[0-9]*");
									if(pattern.matcher(text).matches() && POIUtil.getIntValue(text) >= 1) {
										setTableEditting(selectRow, col + 1);
									} else {
										MessageBox.post(dialog, "第" + (selectRow + 1) + "行数量请输入正整数", "", 2);
									}
									break;
								case 7:
									// Right from column 7 moves to column 2 of the next row only
									// when the row is neither the last nor row 0.
									if(selectRow != t_part.getRowCount() - 1 && selectRow > 0) {
										setTableEditting(selectRow + 1, 2);
									}
									break;
								}
							}
						}
					}
				});
			}
		} catch(Exception e) {
			// Any exception while setting up the field is reported and null is returned as the
			// editor component.
			pb.disposeDialog();
			e.printStackTrace();
			MessageBox.post(dialog, "异常:" + e.getMessage(), "", 2);
			return null;
		}

		return jtf;
	}

	public void setTableEditting(int row, int col) {
		// 切换到指定单元格并进入编辑,光标移到末尾
		t_part.changeSelection(row, col, false, false);
		t_part.editCellAt(row, col, null);
		Component editor = t_part.getEditorComponent();
		if(editor != null) {
			editor.requestFocus();
			// For a plain text field the component at (0,0) is the field itself. Putting the caret
			// at the end means a further Right press moves on at once.
			Component c = editor.getComponentAt(0, 0);
			if(c != null && c instanceof JTextComponent) {
				JTextComponent jtc = (JTextComponent) c;
				String value = jtc.getText();
				if(!KUtil.isEmpty(value)) {
					jtc.setCaretPosition(value.length());
				}
			}
		}
	}

}
