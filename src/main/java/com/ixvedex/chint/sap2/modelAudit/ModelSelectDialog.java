/*
 * Provides a per-column filter popup: one check box per distinct value of a column, plus a 全部 box
 * that checks or clears them all. On 确定 it combines the choices of every dialog in the shared
 * selectedDialogs map into one RowFilter, OR within a column and AND across columns, and installs
 * it on the shared sorter. repaintCheckPanel then rebuilds each dialog, except one marked isFirst,
 * from the values still visible. colnum and selectedDialogs must be set before 确定 is used, since
 * the filter reads each dialog's column index and nothing is filtered while the map is null.
 * Closing or cancelling a dialog that is not first checks all its boxes again.
 */
package com.ixvedex.chint.sap2.modelAudit;

import com.ixvedex.chint.sap2.bean.ModelAuditBean;
import com.ixvedex.chint.sap2.util.KUtil;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.RowFilter;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableRowSorter;

public class ModelSelectDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * Value boxes only; the 全部 box is held apart in jcom_all.
	 */
	private List<JCheckBox> checks = new ArrayList<>();
	private JCheckBox jcom_all;
	private JButton ok_btn;
	private JButton cel_btn;
	
	/**
	 * Model column this dialog filters, or -1 until setColnum runs. RowFilter.regexFilter rejects
	 * a negative index, so it must be set before 确定 is pressed on any dialog in the map.
	 */
	private int colnum=-1;
	private JTable t_part;
	private DefaultTableModel tm_part;
	private String colName;
	/**
	 * Dialogs for all columns, keyed by column name. 确定 reads every entry to build the combined
	 * filter, and repaintCheckPanel swaps entries for rebuilt dialogs.
	 */
	private Map<String,ModelSelectDialog> selectedDialogs=null;
	private TableRowSorter<DefaultTableModel> sorter;
	private JScrollPane checkPanel;
	private JPanel panel2;
	
	
	public JPanel getPanel2() {
		return panel2;
	}

	public void setPanel2(JPanel panel2) {
		this.panel2 = panel2;
	}

	public String getColName() {
		return colName;
	}

	public void setColName(String colName) {
		this.colName = colName;
	}

	public JScrollPane getCheckPanel() {
		return checkPanel;
	}

	public void setCheckPanel(JScrollPane checkPanel) {
		this.checkPanel = checkPanel;
	}

	/**
	 * Marks the dialog that confirmed while no other dialog in the map was first; it keeps its
	 * value list when the others are rebuilt and ignores repaintChecks.
	 */
	private boolean isFirst=false;
	
	public boolean isFirst() {
		return isFirst;
	}

	public void setFirst(boolean isFirst) {
		this.isFirst = isFirst;
	}

	public TableRowSorter<DefaultTableModel> getSorter() {
		return sorter;
	}

	public void setSorter(TableRowSorter<DefaultTableModel> sorter) {
		this.sorter = sorter;
	}

	public Map<String, ModelSelectDialog> getSelectedDialogs() {
		return selectedDialogs;
	}

	public void setSelectedDialogs(Map<String, ModelSelectDialog> selectedDialogs) {
		this.selectedDialogs = selectedDialogs;
	}

	public int getColnum() {
		return colnum;
	}

	public void setColnum(int colnum) {
		this.colnum = colnum;
	}

	public JButton getOk_btn() {
		return ok_btn;
	}

	public void setOk_btn(JButton ok_btn) {
		this.ok_btn = ok_btn;
	}

	public List<JCheckBox> getChecks() {
		return checks;
	}

	public void setChecks(List<JCheckBox> checks) {
		this.checks = checks;
	}

	public JCheckBox getJcom_all() {
		return jcom_all;
	}

	public void setJcom_all(JCheckBox jcom_all) {
		this.jcom_all = jcom_all;
	}
	/**
	 * 效验所有复选框
	 */
	public void repaintChecks() {
		// For a dialog that is not first, restores the size and, if 全部 is off, clicks it so its
		// listener checks every value box and enables 确定 again.
		if(isFirst) return;
		this.setSize(400,400);
		if (!jcom_all.isSelected()) jcom_all.doClick();
	}
	
	
	@Override
	protected void processWindowEvent(WindowEvent e) {
		// Runs the reset before the default close handling.
		if (e.getID() == WindowEvent.WINDOW_CLOSING)
			repaintChecks();
		super.processWindowEvent(e);
	}
	/**
	 * 构造函数，实例化一个复选框提示框对象
	 * @param colName 列名
	 * @param table_model 表格模型
	 * @param values 列值
	 * @param table 表格
	 * @param sort 行筛选器
	 */
	public ModelSelectDialog(String colName,DefaultTableModel table_model,List<String> values,JTable table,TableRowSorter<DefaultTableModel> sort) {
		super();
		this.colName=colName;
		t_part=table;
		tm_part=table_model;
		sorter=sort;
		this.setTitle(colName);
		// Sorts the given list in place in natural order, so it must not hold null.
		Collections.sort(values);
		checks.clear();
		jcom_all = new JCheckBox("全部");
		GridBagConstraints s = new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(4, 5, 4, 5), 0, 0);
		jcom_all.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// setSelected fires no ActionEvent, so the value boxes' own listeners do not run
				// here; 确定 is enabled only when 全部 ends up checked.
				boolean flag = jcom_all.isSelected();
				if (flag) {
					ok_btn.setEnabled(true);
				} else ok_btn.setEnabled(false);

				for (JCheckBox j : checks) {
					j.setSelected(flag);
				}
			}
		});
		//按钮面板
		panel2=new JPanel(new GridBagLayout());
		panel2.setBorder(BorderFactory.createEmptyBorder(11, 5, 12, 5));
		KUtil.newRow(panel2, new JLabel(""), s, 1);
		KUtil.newRow(panel2, new JLabel(""), s, 1);
		ok_btn = new JButton("确定");
		cel_btn = new JButton("取消");
		KUtil.addCol(panel2, ok_btn, s, 1,1.0D);
		KUtil.addCol(panel2, cel_btn, s, 1,1.0D);
		KUtil.addCol(panel2, new JLabel(""), s, 0,1.0D);
		cel_btn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				repaintChecks();
				ModelSelectDialog.this.dispose(); 
			}
		});

		ok_btn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				boolean z=isFirst;
				// A first dialog stays first unless 全部 is checked on confirm. A dialog that is not
				// first becomes first only when no dialog in the map is first; for example, with
				// nothing filtered yet, the first dialog confirmed becomes first.
				if(isFirst) {
					if(jcom_all.isSelected()) {
						isFirst=false;
					}
				}
				else {
					boolean flag=true;
					if(selectedDialogs!=null) {
						for(String key:selectedDialogs.keySet()) {
							if(selectedDialogs.get(key).isFirst()) {
								flag=false;break;
							}
						}
					}
					if(flag) {
						isFirst=true;
					}
				}
				if(selectedDialogs!=null) {
					//增加筛选
					List<RowFilter<Object, Object>> filters = new ArrayList<>(2);
					for (String key : selectedDialogs.keySet()) {
						ModelSelectDialog dialog = selectedDialogs.get(key); 
						int index = dialog.getColnum(); 
						if (index == colnum) {
							List<JCheckBox> chs = dialog.getChecks();
							List<RowFilter<Object, Object>> filters2 = new ArrayList<>(2);
							for (JCheckBox ch : chs) {
								if (ch.isSelected()) {
									// The box text is quoted and anchored, so only cells equal
									// to it match, and regex metacharacters are taken literally.
									filters2.add(RowFilter.regexFilter("^" + Pattern.quote(ch.getText()) + "$", index));
								}
							}
							// An empty OR list is skipped, so a column with nothing checked adds
							// no condition.
							if (filters2.size() > 0) {
								filters.add(RowFilter.orFilter(filters2));
								
							}
						}else
						{
							if (!dialog.getJcom_all().isSelected()) {
								List<JCheckBox> chs = dialog.getChecks();
								List<RowFilter<Object, Object>> filters2 = new ArrayList<>(2);
								for (JCheckBox ch : chs) {
									if (ch.isSelected()) {
										filters2.add(RowFilter.regexFilter("^" + Pattern.quote(ch.getText()) + "$", index));
									}
								}
								if (filters2.size() > 0) {
									filters.add(RowFilter.orFilter(filters2));
								}
							}
						}
						
					}

					// With no conditions the sorter keeps its previous filter.
					if (filters.size() > 0) {
						RowFilter rf = RowFilter.andFilter(filters);
						//设置行过滤器
						t_part.setRowSorter(sorter);
						sorter.setRowFilter(rf);
						// Rebuilds the dialogs that are not first from the rows left visible.
						repaintCheckPanel(t_part, tm_part, selectedDialogs, sorter);
					}
				}
				ModelSelectDialog.this.dispose(); 
			}
		});

		JPanel panel = new JPanel(new GridBagLayout());
		panel.setBorder(BorderFactory.createEmptyBorder(11, 5, 12, 5));
		this.setSize(400, 400);
		jcom_all.setSelected(true);
		System.out.println(jcom_all.getText() + "---");
		KUtil.newRow(panel, new JLabel(""), s, 1);
		KUtil.addCol(panel, jcom_all, s, 0,1.0D);

		// Every value box starts checked, matching 全部 set above.
		for (int i = 0; i < values.size(); i++) {
			KUtil.newRow(panel, new JLabel(""), s, 1);
			JCheckBox jcom = new JCheckBox(values.get(i));
			jcom.setSelected(true);
			KUtil.addCol(panel, jcom, s, 0,1.0D);
			checks.add(jcom);
		}
		
		for (JCheckBox jcom : checks) {
			jcom.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// Counts unchecked boxes. None checks 全部; all unchecked clears it and disables
					// 确定; anything between clears 全部 but keeps 确定 on. For example, 1 of 3
					// unchecked gives index 1, the middle case.
					int index = 0;
					for (JCheckBox j : checks) {
						if (!j.isSelected()) {
							index++;
						}
					}
					if (index == 0) {
						ok_btn.setEnabled(true);
						jcom_all.setSelected(true);
					} else if (index == checks.size()) {
						ok_btn.setEnabled(false);
						jcom_all.setSelected(false);
					} else {
						ok_btn.setEnabled(true);
						jcom_all.setSelected(false);
					}
				}
			});
		}
		JScrollPane scrol = new JScrollPane(panel);
		scrol.getVerticalScrollBar().setUnitIncrement(20);
		this.add("Center", scrol);
		this.add("South", panel2);
		
	}
	/**
	 * 重新过滤填充复选框面板
	 * @param table 表格
	 * @param tm_part 表格模型
	 * @param dialogs Map<String, ModelSelectDialog>
	 * @param sorter 行过滤器
	 */
	public void repaintCheckPanel(JTable table,DefaultTableModel tm_part,Map<String,ModelSelectDialog> dialogs, TableRowSorter<DefaultTableModel> sorter) {
		// JTable.getRowCount counts rows after the sorter's filter, so only visible rows feed the
		// new value lists.
		int rowCout = table.getRowCount();
		Map<String, List<String>> newChecksValues = new HashMap<>();
		// One empty list per column name from column 1 on; column 0 is left out.
		for (int i = 1; i<table.getColumnCount(); i++) {
			List<String> values = new ArrayList<>();
			newChecksValues.put(table.getColumnName(i), values);
		}
		System.out.println("newChecksValues:" + newChecksValues);
		if (rowCout > 0) {
			for (int i = 0; i < rowCout; i++) {
				// Column 2 must hold ModelAuditBean objects. getValueAt takes view row i, which
				// matches the visible count above.
				ModelAuditBean bean = (ModelAuditBean) table.getValueAt(i, 2);
				Object[] objs = bean.RowData();
				for (int j = 1; j < objs.length; j++) {
					// Bean value j is filed under GYModelAuditDialog.HEADER[j], so those titles
					// must match the table's column names or the lookup returns null. Values are
					// cast to String, and values already in the list are not added again.
					List<String> list = newChecksValues.get(GYModelAuditDialog.HEADER[j]);
					if (!list.contains(objs[j])) {
						list.add((String) objs[j]);
					}
				}
			}
		}
		// put on an existing key only replaces the value, which HashMap allows while its keySet is
		// being iterated.
		for(String key:dialogs.keySet()) {
			ModelSelectDialog dialog=dialogs.get(key);
			if(dialog.isFirst()) {
				dialogs.put(key, dialog);
				continue;
			}
			// A column name absent from the visible data gets an empty list.
			List<String> values = new ArrayList<>();
			if (newChecksValues.containsKey(key)) {
				values = newChecksValues.get(key);
			}
			//重新实例化一个对象
			ModelSelectDialog dialog_new=new ModelSelectDialog(key, tm_part, values, table,sorter);
			
			// findColumn returns -1 for an unknown name, and colnum then stays -1.
			int index=tm_part.findColumn(key);
			if(index!=-1)dialog_new.setColnum(index);
			
			dialogs.put(key, dialog_new);
		}
	}
	/**
	 * 设置对话框显示位置
	 * @param x x坐标
	 * @param y y坐标
	 * @param table 表格
	 * @param dialog 对话框
	 */
	public void setLocal(int x,int y,JTable table,JDialog dialog) {
		// Places the dialog at the table's on-screen origin plus x and y, clamped to the int range
		// as in long sums, and shows it; the table must be showing, since getLocationOnScreen
		// throws otherwise.
		Point invokerOrigin = table.getLocationOnScreen();
		long lx = (long) invokerOrigin.x + x, ly = (long) invokerOrigin.y + y;
		if (lx > Integer.MAX_VALUE) {
			lx = Integer.MAX_VALUE;
		}
		if (lx < Integer.MIN_VALUE) {
			lx = Integer.MIN_VALUE;
		}
		if (ly > Integer.MAX_VALUE) {
			ly = Integer.MAX_VALUE;
		}
		if (ly < Integer.MIN_VALUE) {
			ly = Integer.MIN_VALUE;
		}
		
		dialog.setLocation((int) lx, (int) ly);
		dialog.setVisible(true); 
	}
}
