/*
 * Shows a modal material picker. The caller builds it with an owner dialog and an attribute map,
 * then calls initGUI. initGUI lays out a keyword bar above a read-only three-column table, runs a
 * first search with the passed keyword, and blocks in setVisible until the dialog is hidden. Each
 * search asks MaterialService for matches and refills the table, keeping each MaterialPojo in
 * column 0 so that confirming can read it back. Confirming, by button or double-click, stores the
 * selected row and sets result to 0; cancelling or closing leaves result at -1.
 */
package com.fentalin.plm.modules.generic.material;

import cn.hutool.core.collection.CollUtil;

import com.fentalin.plm.common.service.MaterialService;
import com.fentalin.plm.common.util.MessageUtils;
import com.teamcenter.rac.util.UIUtilities;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

public class MaterialDialog extends JDialog implements ActionListener, KeyListener, MouseListener {

	private static final long serialVersionUID = 1L;

	private Map<String, Object> attributes;

	// ==================================界面参数==================================
	//查询条件
	private String keyword;
	
	private List<MaterialPojo> dataList;

	//查询条件控件
	private JTextField txtKeyword;
	//按钮
	private JButton btnSearch, btnConfirm, btnCancel;
	//列表
	private JTable tabObject;

	public MaterialDialog(Dialog dialog, Map<String, Object> attributes) {
		// The true flag makes the dialog modal, so setVisible(true) in initGUI does not return
		// until the dialog is hidden.
		super(dialog, true);
		this.attributes = attributes;

		keyword = this.attributes.get("keyword") + "";
		
		// This is an unchecked cast, so the entry must be a List of MaterialPojo or null. Only the
		// no-argument onBoLoadRowData reads it; searches load their own lists.
		dataList = (List<MaterialPojo>) this.attributes.get("dataList");
	}

	public static final String[] HEADER_CODES = {"seqNo", "materialCode", "materialDesc"};
	public final String[] HEADER_NAMES = {"序号", "物料编码", "物料描述"};
	/**
	 * Widths are applied by index in getContentPanel, so this array must not have more entries
	 * than HEADER_NAMES, or getColumn fails.
	 */
	public final int[] HEADER_WIDTH = {50, 120, 500};

	/**
	 * -1 means no confirmed choice; only onBoConfirm sets it, to 0.
	 */
	private int result = -1;
	private MaterialPojo selectedData;
	
	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public MaterialPojo getSelectedData() {
		return selectedData;
	}

	public void setSelectedData(MaterialPojo selectedData) {
		this.selectedData = selectedData;
	}

	public void initGUI() {
		setTitle("选择物料");

		setPreferredSize(new Dimension(800, 500));
		setMinimumSize(new Dimension(800, 500));
		getContentPane().setLayout(new BorderLayout());

		getContentPane().add(getToolbarPanel(), BorderLayout.NORTH);

		getContentPane().add(getContentPanel(), BorderLayout.CENTER);

		// loadData uses txtKeyword and tabObject, so it must run after both panel builders have
		// created them.
		loadData();

		// 居中
		UIUtilities.centerToScreen(this);

		// Because the dialog is modal, callers read getResult and getSelectedData after initGUI
		// returns.
		setVisible(true);
	}

	private JPanel getToolbarPanel() {
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 10));
		// 关键字
		panel.add(new JLabel("关键字："));
		txtKeyword = new JTextField(30);
		
		btnSearch = new JButton("查询");
		btnConfirm = new JButton("确认");
		btnCancel = new JButton("取消");

		panel.add(txtKeyword);
		panel.add(btnSearch);
		panel.add(btnConfirm);
		panel.add(btnCancel);

		// Pressing Enter in this field runs a search through keyReleased.
		txtKeyword.addKeyListener(this);
		btnSearch.addActionListener(this);
		btnConfirm.addActionListener(this);
		btnCancel.addActionListener(this);

		return panel;
	}

	private JPanel getContentPanel() {
		JPanel panel = new JPanel(new BorderLayout());

		DefaultTableModel tabModel = new DefaultTableModel();
		tabObject = new JTable(tabModel) {
			private static final long serialVersionUID = 1L;

			@Override
			public boolean isCellEditable(int row, int column) {
				// 重写 isCellEditable 让JTable不可编辑
				return false;
			}
		};

		// Null data with the three header names gives an empty model with three columns, which
		// must exist before the width loop below.
		tabModel.setDataVector((Object[][]) null, (Object[]) HEADER_NAMES);

		tabObject.getTableHeader().setReorderingAllowed(false);
		tabObject.setRowHeight(23);

		TableColumnModel colModel = tabObject.getColumnModel();
		int colCnt = HEADER_WIDTH.length;
		for (int i = 0; i < colCnt; i++) {
			colModel.getColumn(i).setPreferredWidth(HEADER_WIDTH[i]);
		}

		DefaultTableCellRenderer cellRenderer = new DefaultTableCellRenderer();
		tabObject.setDefaultRenderer(Object.class, cellRenderer);

		JScrollPane scroll = new JScrollPane(tabObject);
		panel.add(BorderLayout.CENTER, scroll);

		// A double-click on a row confirms it through mouseClicked.
		tabObject.addMouseListener(this);

		return panel;
	}

	public void loadData() {
		// The field is seeded with the passed keyword. onBoSearch reads the field, not the keyword
		// member, so later searches use whatever the user typed.
		txtKeyword.setText(keyword);
		onBoSearch();
		
		btnConfirm.requestFocusInWindow();
		btnConfirm.requestFocus();
		
		//使表格获取光标
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				// This runs later from the event queue, so the table takes focus after the confirm
				// button's focus request above.
				tabObject.requestFocus();
				tabObject.repaint();
				tabObject.grabFocus();
			}
		});
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == btnSearch) {
			onBoSearch();
		} else if (e.getSource() == btnConfirm) {
			onBoConfirm();
		} else if (e.getSource() == btnCancel) {
			onBoCancel();
		}
	}

	// =====================================================================================
	// ==================================获取数据=====================================
	public DefaultTableModel getTabModel() {
		return (DefaultTableModel) tabObject.getModel();
	}

	public JTable getTable() {
		return this.tabObject;
	}

	public List<MaterialPojo> getTabData() {
		int rowCount = getTabModel().getRowCount();

		List<MaterialPojo> pojoList = new ArrayList<>(rowCount);

		for (int i = 0; i < rowCount; i++) {
			MaterialPojo pojo = getRowData(i);
			pojoList.add(pojo);
		}

		return pojoList;
	}

	/**
	 * 获取一行数据
	 * @param row	行号
	 * @return
	 */
	public MaterialPojo getRowData(int row) {
		// Column 0 holds the MaterialPojo object itself, put there by setRowData, so this cast
		// only holds for rows loaded through onBoLoadRowData.
		return (MaterialPojo) getTable().getValueAt(row, 0);
	}

	/**
	 * 设置一行数据
	 * @param pojo	一行数据
	 * @param row	行号
	 */
	public void setRowData(MaterialPojo pojo, int row) {
		// Sequence numbers are one-based: row 0 gets 1, row 2 gets 3.
		pojo.setSeqNo(row + 1);

		getTable().setValueAt(pojo, row, 0);
	}

	// =====================================================================================
	// ==================================按钮动作===================================
	/**
	 * 加载列表
	 */
	public void onBoLoadRowData() {
		onBoLoadRowData(dataList);
	}

	/**
	 * 加载列表
	 * @param dataList
	 */
	public void onBoLoadRowData(List<MaterialPojo> dataList) {
		// Clearing the data vector directly fires no model event, so updateUI is called to make
		// the table redraw.
		getTabModel().getDataVector().clear();
		getTable().updateUI();

		if (dataList != null) {
			for (int i = 0; i < dataList.size(); i++) {
				MaterialPojo pojo = dataList.get(i);
				// Each row is first filled from the pojo's own row array; setRowData then
				// overwrites column 0 with the pojo. For example, the third item (i = 2) gets
				// seqNo 3.
				getTabModel().addRow(pojo.getRowData());
				setRowData(pojo, i);
			}
			
			//默认选中第一行
			if(dataList.size() > 0) {
				// Selecting the first row lets Confirm work without a click; an empty list skips
				// this.
				tabObject.setRowSelectionInterval(0, 0);
				tabObject.changeSelection(0, 0, false, false);
			}
		}
	}

	/**
	 * 按关键字查询
	 */
	public void onBoSearch() {
		try {
			//关键字
			String keyword = txtKeyword.getText();

			//根据查询条件查询数据
			List<MaterialPojo> pojoList = MaterialService.searchByKeyword(keyword);
			// A null or empty result clears every row rather than leaving the previous results on
			// screen.
			if (CollUtil.isNotEmpty(pojoList)) {
				onBoLoadRowData(pojoList);
			} else {
				getTabModel().setRowCount(0);
				getTable().updateUI();
			}
		} catch (Exception e) {
			// Any failure in the search is printed and shown in a message box, and the table keeps
			// its current rows.
			e.printStackTrace();
			MessageUtils.error("提示", e.getMessage());
		}
	}

	/**
	 * 确定
	 */
	public void onBoConfirm() {
		//选中行号
		int row = getTable().getSelectedRow();
		
		// getSelectedRow returns -1 when nothing is selected; then confirm does nothing and the
		// dialog stays open.
		if (row > -1) {
			//设置选中数据
			setSelectedData(getRowData(row));
		
			//设置返回结果为正常
			setResult(0);
		
			//隐藏对话框
			setVisible(false);
		}
	}
	
	/**
	 * 取消
	 */
	public void onBoCancel() {
		// result and selectedData are not touched, so result stays -1 unless a confirm already
		// happened.
		setVisible(false);
	}
	
	@Override
	public void keyTyped(KeyEvent e) {
	}

	@Override
	public void keyPressed(KeyEvent e) {
	}
	
	@Override
	public void keyReleased(KeyEvent e) {
		if(e.getKeyCode() == KeyEvent.VK_ENTER) {
			onBoSearch();
		}
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		// The first click of a double-click has already selected the row, so confirm takes the
		// clicked row.
		if(e.getClickCount() == 2) {
			onBoConfirm();
		}
	}

	@Override
	public void mousePressed(MouseEvent e) {
		
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		
	}

	@Override
	public void mouseExited(MouseEvent e) {
		
	}

}
