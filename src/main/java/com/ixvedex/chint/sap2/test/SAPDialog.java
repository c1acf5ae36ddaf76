/*
 * Builds a Swing dialog with a button bar above a table whose first column holds check boxes and
 * whose other columns are read-only. initUI assembles the window from getBtnPanel and
 * getTablePanel. It must run before the dialog is shown, as main does, because no constructor is
 * declared to build anything. HEADER and HEADERWIDTH together define the columns.
 */
package com.ixvedex.chint.sap2.test;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

/**
 * SAP dialog
 */
public class SAPDialog extends JDialog {
	
	/** 检查按钮 */
	private JButton b_check;
	/** BOM传递按钮 */
	private JButton b_bom;
	

	
	protected DefaultTableModel tm_part;
	protected JTable t_part;
	
	/**
	 * 表头
	 */
	public static final String[] HEADER = {"", "序号","出厂编号", "物料编码", "总装图样代号", "BOM确认状态","确认人","确认时间"};
	/**
	 * Widths are matched to HEADER by index, and both hold eight entries. The width loop indexes
	 * columns by this array's length, so a longer array would ask for a column that does not
	 * exist.
	 */
	public static final  int[] HEADERWIDTH = {50, 60, 120, 180, 180, 100,100,100};
	
	protected JButton pushBOM_btn;
	
	private void initUI() {
		setTitle("变压器产成品");
		setPreferredSize(new Dimension(700, 400));
		setMinimumSize(new Dimension(600, 400));
		setLayout(new BorderLayout());
		this.add(BorderLayout.NORTH, getBtnPanel());
		this.add(BorderLayout.CENTER, getTablePanel());
	}
	
	private JPanel getTablePanel() {
		JPanel panel = new JPanel(new BorderLayout());
		tm_part = new DefaultTableModel();
		t_part = new JTable(tm_part) {
			
			@Override
			public boolean isCellEditable(int row, int column) {
				// Only the check-box column accepts edits.
				if(column == 0){
					return true;
				}
				return false;
			}
			
			@Override
			public Class<?> getColumnClass(int column) {
		        // Reporting Boolean makes JTable draw and edit column 0 as a check box, so any
		        // value put in that column should be a Boolean.
		        if(column == 0){
		        	return Boolean.class;
		        }
		        return super.getColumnClass(column);
		    }
		};
		
		// Creates the eight columns with no rows; this must come before the column model is read
		// below.
		tm_part.setDataVector(null, HEADER);
		t_part.getTableHeader().setReorderingAllowed(false);
		t_part.setRowHeight(23);
		
		// 设置列宽
		TableColumnModel colModel = t_part.getColumnModel();
		final int colCnt = HEADERWIDTH.length;
		// 设置复选列固定宽度
		colModel.getColumn(0).setMaxWidth(HEADERWIDTH[0]);
		// 设置其他列宽度
		for (int i = 0; i < colCnt; i++) {
			colModel.getColumn(i).setPreferredWidth(HEADERWIDTH[i]);
		}
		
		
		JScrollPane scroll = new JScrollPane(t_part);
		panel.add(BorderLayout.CENTER, scroll);
		return panel;
	}
	
	private JPanel getBtnPanel() {
		// The check and BOM buttons sit left-aligned in the west; pushBOM_btn sits in a
		// right-aligned panel that fills the rest of the bar.
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 15, 5));
	
		b_check = new JButton("检查");
		b_bom = new JButton("BOM传递");
		pushBOM_btn = new JButton("BOM确认");
		panel.add(b_check);
		panel.add(b_bom);
		
		
		JPanel panelt = new JPanel(new BorderLayout());
		
		panelt.add(BorderLayout.WEST,panel);
		
		
		JPanel panel2 = new JPanel(new FlowLayout(FlowLayout.RIGHT, 50, 5));
		
		panel2.add(pushBOM_btn);
		panelt.add(BorderLayout.CENTER,panel2);
		
		return panelt;
	}
	
	

	
	public static void main(String[] args) {
		

		final SAPDialog dialog = new SAPDialog();
		// initUI must come first, since the dialog has no content until it runs.
		dialog.initUI();
		dialog.show();

	}
	
	
}
