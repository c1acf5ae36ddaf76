/*
 * Shows a Swing dialog with a BOM difference table: a checkbox column, a row number, old and new
 * material columns, and reason and processing-type columns that the user fills in. The constructor
 * builds the north, center and south panels, wires the add-row button, then shows the dialog at
 * once. In the table panel, a combo editor offers the reason category in column 11. A model
 * listener keeps column 12 in step with it. main opens the dialog with no other setup.
 */
package com.ixvedex.chint.sap2.dy.createBOMDifference;

import com.ixvedex.chint.sap2.util.CheckBoxTableHeaderRenderer;
import com.ixvedex.chint.sap2.util.KUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

public class BOMDifferenceTest extends JDialog {
	
	private static final long serialVersionUID = 1L;
/**
 * Column order matters: index 0 is the checkbox, 1 the row number, 11 the reason category, 12 the
 * reason subcategory and 13 the processing type, and the hard-coded indexes below rely on these
 * positions.
 */
public static final String[] HEADER = new String[] {
		"", "序号", "更改类别", 
		"父件物料编码", "父件物料描述",
		"旧物料编码",  "旧物料描述",	"旧物料数量",
		"新物料编码",  "新物料描述",	"新物料数量", "原因大类", "原因小类", "处理类型"
	};

/**
 * Preferred widths run in parallel with HEADER, one per column; both arrays have 14 entries, and
 * the width loop would fail if this one grew longer than HEADER.
 */
public static final int[] HEADERWIDTH = new int[] {50, 50, 80, 
	120, 220, 
	120, 180, 80,
	120, 180, 80, 100, 100, 100};
	
	private final JButton btn_ok = new JButton("确定");
	private final JButton btn_cel = new JButton("取消");
	private final JButton btn_addRow = new JButton("新增行");
	
	private JTable t_part;
	private DefaultTableModel tm_part;
	private CheckBoxTableHeaderRenderer tableHeaderRenderer;
	
                                 
	public BOMDifferenceTest() {
		initUI();
		show();
	}

	/**
	 * addListener runs after the panels are built, so tm_part and t_part already exist by the time
	 * a click reaches the add-row handler.
	 */
	private void initUI() {
		this.setTitle("BOM差异表");
		this.setLayout(new BorderLayout());
		this.setPreferredSize(new Dimension(1400, 400));
		this.setMinimumSize(new Dimension(1300, 300));
		this.add("North", getNorthPanel());
		this.add("Center", getTablePanel());
		this.add("South", getButtonPanel());
		addListener();
		
	}
	private JPanel getTablePanel() {
		JPanel panel = new JPanel(new BorderLayout());
		tm_part = new DefaultTableModel();
		t_part = new JTable(tm_part){
			private static final long serialVersionUID = 1L;

			// Column 9 is the new material description, so columns 10 to 13 are editable: new
			// quantity, reason category, reason subcategory and processing type.
			@Override
			public boolean isCellEditable(int row, int column) {
				if(column > 9) {
					return true;
				}
				return false;
			}

			// Reporting Boolean for column 0 makes the table draw that column as checkboxes, which
			// matches the false value the add-row button puts there.
			@Override
			public Class<?> getColumnClass(int column) {
				if(column == 0)
					return Boolean.class;
				return super.getColumnClass(column);
				
			}
			
			
			
		};
		// Null data with HEADER gives an empty model with 14 columns, so rows appear only through
		// the add-row button.
		tm_part.setDataVector(null, HEADER);
		t_part.getTableHeader().setReorderingAllowed(false);
		t_part.setRowHeight(23);
		TableColumnModel colModel = t_part.getColumnModel();
		//复选框
		t_part.getTableHeader().setDefaultRenderer(tableHeaderRenderer = new CheckBoxTableHeaderRenderer(t_part, 0, false));
		
		t_part.getTableHeader().setBackground(Color.blue);
		// The loop takes its bound from HEADERWIDTH, not from the column model, so the two arrays
		// must stay the same length.
		int colCnt = HEADERWIDTH.length;
		for(int i = 0; i < colCnt; i++) {
			colModel.getColumn(i).setPreferredWidth(HEADERWIDTH[i]);
		}
		
		// Keys are the choices shown in the reason combo; the values are used only to set their
		// order.
		Map<String, String> map_class = new HashMap<String, String>();
		map_class.put("A", "a" );
		map_class.put("B", "b" );
		map_class.put("C", "c" );
		
		
		Map<String, String> processType = new HashMap<String, String>();
		
		
		// The entries are copied into a list because a HashMap has no order; the list can be
		// sorted.
		List<Map.Entry<String, String>> list = new ArrayList<Map.Entry<String, String>>(map_class.entrySet());
		
		JComboBox<String> jcm_reason = new JComboBox<String>();
		// A blank first item lets the user clear the reason, and the model listener then clears
		// column 12 as well.
		jcm_reason.addItem("");
		
		//字典值排序
		Collections.sort(list, new Comparator<Map.Entry<String , String >>() {
            //升序排序
            public int compare(Map.Entry<String, String> o1,
                               Map.Entry<String, String> o2) {
                // Ascending by value; with A→a, B→b and C→c the combo lists blank, A, B, C.
                return o1.getValue().compareTo(o2.getValue());
            }
            
        });
        
		int len = list.size();
		for(int i = 0; i < len; i++) {
			jcm_reason.addItem(list.get(i).getKey());
		}
		
		// The reason combo edits column 11 (reason category by HEADER).
		t_part.getColumnModel().getColumn(11).setCellEditor(new DefaultCellEditor(jcm_reason));
		
		// The listener is on the model, so it also fires for changes made in code, such as the
		// write to column 12 below.
		t_part.getModel().addTableModelListener(new TableModelListener() {
			
			@Override
			public void tableChanged(TableModelEvent e) {
				int col = e.getColumn();
				int row = e.getFirstRow();
				
				// getColumn is TableModelEvent.ALL_COLUMNS (-1) for row inserts and getFirstRow is
				// HEADER_ROW (-1) for structure changes, so this reacts only to single-cell edits
				// of column 11.
				if(col == 11 && row > -1) {
					String value = String.valueOf(t_part.getValueAt(row, col));
					
					// Clearing column 11 also clears column 12. The write fires another event for
					// column 12, which this listener ignores, so it does not loop.
					if(KUtil.isEmpty(value)) {
						t_part.setValueAt("", row, 12);
						return;
					}

				}
			}
		});

		System.out.println("processType:" + processType);
		// The processing-type editor on column 12 is installed only when processType has entries;
		// size is the entry count plus one for the leading blank item.
		if(processType.size() > 0) {
			int size = processType.size() + 1;
			List<String> list2 = new ArrayList<String>(size);
			list2.add("");
			List<String> keys = new ArrayList<String>(processType.keySet());
			for(int i = 0; i < size - 1; i++) {
				list2.add(keys.get(i));
			}
			Collections.sort(list2);
			JComboBox<String> jcom_Type = new JComboBox<String>(list2.toArray(new String[size]));
			
			t_part.getColumnModel().getColumn(12).setCellEditor(new DefaultCellEditor(jcom_Type));
		}
		
		JScrollPane  scroll = new JScrollPane(t_part);
		panel.add("Center", scroll);

		return panel;
	}

	private JPanel getNorthPanel() {
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 10));
		panel.add(this.btn_addRow);
		return panel;
	}

	/**
	 * Four blank labels pad the gap between OK and Cancel in the centered flow layout.
	 */
	private JPanel getButtonPanel() {
		JPanel panel = new JPanel(new FlowLayout());
		panel.add(this.btn_ok);
		for(int i = 0; i < 4; i++)
			panel.add(new JLabel(" "));
		panel.add(this.btn_cel);
		return panel;
	}

	public static void main(String[] args) {
		new BOMDifferenceTest();
	}

	private void addListener() {
		this.btn_addRow.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				// The new row's number is the current count plus one; with 3 rows the new one
				// shows 4. Only the checkbox and the row number are filled, and the other cells
				// start as null.
				int rowCout = t_part.getRowCount() + 1;
				tm_part.addRow(new Object[] {false, rowCout});
			}
		});
	}
	

}
