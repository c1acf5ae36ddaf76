/*
 * Shows a dialog that lists material rows in a six-column table and lets the user toggle editing
 * and append rows. The constructor builds the buttons and table, makes the dialog visible, then
 * loads every material through a MyBatis mapper on a background thread. The loaded beans go to
 * rushTable on the Swing thread, which refills the model. The edit and save buttons only flip the
 * table's editable flag, which CHINTM007MaterilTable checks for each cell; the add button appends
 * a row numbered one past the current row count.
 */
package com.ixvedex.chint.sap2.dialogtest;

import com.ixvedex.chint.sap2.bean.CHINT_M007_MATERIAL;
import com.ixvedex.chint.sap2.mybatis.dao.CcemVW_CgdDao;
import com.ixvedex.chint.sap2.util.DBMybatisUtil;
import com.ixvedex.chint.sap2.util.KUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

import org.apache.ibatis.session.SqlSession;

import sun.swing.table.DefaultTableCellHeaderRenderer;

public class CHINTM007MaterilDialog extends JDialog {

	
	/**
	 * 按钮
	 */
	private JButton btn_editor;
	private JButton btn_add;
	private JButton btn_del;
	private JButton btn_save;
	
	/**
	 * 表格
	 */
	private CHINTM007MaterilTable t_part;
	private DefaultTableModel tm_part;
	/**
	 * Column titles in display order; index 0 is the sequence column, which the table never lets
	 * the user edit.
	 */
	public static final String[] HEADER = {
		"序号",
		"原材料编码",
		"原材料名称",
		"材料标记",
		"材料利用率",
		"单位"
	};
	/**
	 * Preferred pixel widths, matched to HEADER by index, so both arrays must keep the same length
	 * or getColumn throws in getTablePanel.
	 */
	public static final int[] HEADERWIDTH = {
		80,
		300,
		300,
		300,
		80,
		100
	};
	
	private List<CHINT_M007_MATERIAL> materials = null;
	
	private CcemVW_CgdDao dao;
	private CHINTM007MaterialRenderer render;
	
	public CHINTM007MaterilDialog() {
		this.initUI();
		this.setVisible(true);
		// The query runs off the event thread so the dialog shows at once; rushTable is then
		// handed back to the Swing thread.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					// An empty list is assigned first, so materials is not null if the session or
					// query throws before the real result arrives.
					materials  = new ArrayList<CHINT_M007_MATERIAL>();
					SqlSession session = DBMybatisUtil.getSession("tcprod");
					dao = session.getMapper(CcemVW_CgdDao.class);
					final List<CHINT_M007_MATERIAL> loaded = dao.queryM007MaterialAll();
					materials = loaded;
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							rushTable(loaded);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
		
	}
	
	private void initUI() {
		this.setTitle("维护原材料");
		this.setPreferredSize(new Dimension(1000,800));
		this.setMinimumSize(new Dimension(900,700));
		this.setLayout(new BorderLayout());
		
	    this.add("North",this.getBtnPanel());
	    this.add("Center",this.getTablePanel());
	    this.addListener();
	}
	
	/**
	 * getBtnPanel  按钮面板<br/>
	 *
	 * @return
	 */
	private JPanel getBtnPanel() {
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT,20,10));
		btn_editor = new JButton("编辑");
		btn_add = new JButton("新增");
		btn_del = new JButton("删除");
		btn_save = new JButton("保存");
		panel.add(btn_editor);
		panel.add(btn_add);
		panel.add(btn_del);
		panel.add(btn_save);
		return panel;
	}
	
	private JPanel getTablePanel() {
		JPanel panel = new JPanel(new BorderLayout());
		tm_part = new DefaultTableModel();
		t_part = new CHINTM007MaterilTable(tm_part);
		// A null data vector leaves the model with zero rows and the six HEADER columns.
		tm_part.setDataVector(null, HEADER);
		t_part.getTableHeader().setReorderingAllowed(false);
		t_part.setRowHeight(23);
		
		TableColumnModel colModel = t_part.getColumnModel();
		int colCnt = HEADERWIDTH.length;
		// Caps the sequence column at 80 pixels so resizing the dialog cannot widen it.
		colModel.getColumn(0).setMaxWidth(HEADERWIDTH[0]);
		for(int i=0;i<colCnt;i++) {
			colModel.getColumn(i).setPreferredWidth(HEADERWIDTH[i]);
		}
		
		// DefaultTableModel reports Object for every column, so this one centred renderer applies
		// to all cells.
		DefaultTableCellRenderer tcr = new DefaultTableCellRenderer();
		tcr.setHorizontalAlignment(DefaultTableCellRenderer.CENTER);
		t_part.setDefaultRenderer(Object.class, tcr);
		DefaultTableCellHeaderRenderer hr = new DefaultTableCellHeaderRenderer();
		hr.setHorizontalAlignment(DefaultTableCellHeaderRenderer.CENTER);
		t_part.getTableHeader().setDefaultRenderer(hr);
		
		render = new CHINTM007MaterialRenderer();
	
		//附加滚动条
		JScrollPane scroll = new JScrollPane(t_part);
		panel.add("Center",scroll);
		panel.setBorder(BorderFactory.createLoweredBevelBorder());
		return panel;
	}
	
	private void addListener() {
		
		btn_editor.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				// Turns editing on for the whole table before opening the selected cell; a
				// selection in column 0 is moved to column 1 because the table never edits column
				// 0.
				t_part.setFlag_editable(true);
				int row = t_part.getSelectedRow();
				int col = t_part.getSelectedColumn();
				if(row>=0) {
					if(col ==0) {
						KUtil.setTableEditting(row, 1, t_part);
					}else {
						KUtil.setTableEditting(row, col, t_part);
					}
					
				}
			}
		});

		btn_add.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				t_part.clearSelection();
				int size = tm_part.getRowCount();
				// Only the sequence cell is filled; with three rows present, the new row has index
				// 3 and shows 4, and its other five cells are null.
				tm_part.addRow(new Object[] {(size+1)});
				t_part.addRowSelectionInterval(size, size);
				t_part.scrollRectToVisible(t_part.getCellRect(size, 0, true));
			}
		});
		
		btn_save.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				// Only clears the editable flag, so every cell becomes read-only again.
				t_part.setFlag_editable(false);
			}
		});
	}
	
	private void rushTable(List<CHINT_M007_MATERIAL> beans) {
		// The vector is cleared directly, which sends no model event, so revalidate and repaint
		// refresh the view before the new rows are added.
		tm_part.getDataVector().clear();
		t_part.clearSelection();
		t_part.revalidate();
		t_part.repaint();
		int len = beans.size();
		for(int i=0;i<len;i++) {
			CHINT_M007_MATERIAL bean = beans.get(i);
			// Column 0 holds the bean itself, so the sequence cell shows whatever the bean's
			// toString returns.
			tm_part.addRow(new Object[] {
					bean,
					bean.getMaterialNo(),
					bean.getName(),
					bean.getMaterialMark(),
					bean.getMaterialUtlization(),
					bean.getMaterialUnit(),
			});
		}
		
	}

	public static void main(String[] args) {
		// The constructor has already made the dialog visible, so show() only brings it to the
		// front again.
		new CHINTM007MaterilDialog().show();
	}
	
}
