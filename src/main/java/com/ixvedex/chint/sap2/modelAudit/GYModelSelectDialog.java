/*
 * Provides a non-table filter window for a shared JTable with one tab per column from index 2
 * onward. Each tab lists that column's distinct values as checkboxes, headed by a "全部" box that
 * ticks or unticks all of them. OK builds, for each column, an OR of exact-match filters over the
 * ticked values, combines the columns with AND, and sets the result on the shared TableRowSorter.
 * index_select is a counter that the checkbox listeners raise and lower; OK is disabled when it
 * reaches zero. The reset buttons re-tick every box and, for the table reset, also clear the
 * filter.
 */
package com.ixvedex.chint.sap2.modelAudit;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.util.PropertyLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.RowFilter;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableRowSorter;

public class GYModelSelectDialog extends AbstractAIFDialog{
	
	private JTable t_part;

	private DefaultTableModel tm_part;
	
	
	
	private TableRowSorter<DefaultTableModel> sorter;
	
	/**
	 * Keys are column names. getJscrollPanel sorts each value list in place, so the caller's lists
	 * are reordered too.
	 */
	private Map<String,List<String>> col_values;
	
	private Map<String,List<JCheckBox>> col_checks=new HashMap<String,List<JCheckBox>>();
	
	private Map<String,JCheckBox> col_isAllCheck=new HashMap<String,JCheckBox>();
	
	private Map<String,JScrollPane> col_jsrolls=new HashMap<String,JScrollPane>();
	
	private JButton btn_cel;
	
	private JButton btn_ok;
	
	private JButton btn_sel_repaint;
	
	private JButton btn_table_repaint;
	
	/**
	 * Starts at the column count minus two, one per filterable column; for example, 5 columns give
	 * 3. OK is disabled whenever a listener brings it to 0.
	 */
	private int index_select=-1;
	
	public GYModelSelectDialog(JTable table,DefaultTableModel model,TableRowSorter<DefaultTableModel> sorter,Map<String,List<String>> col_values) {
		super();
		this.t_part = table;
		this.tm_part = model;
		this.sorter = sorter;
		this.col_values = col_values;
		initUI();
	}

	/**
	 * Same as the other constructor, but the dialog is a non-modal child of parent.
	 */
	public GYModelSelectDialog(AbstractAIFDialog parent,JTable table,DefaultTableModel model,TableRowSorter<DefaultTableModel> sorter,Map<String,List<String>> col_values) {
		super(parent, false);
		this.t_part = table;
		this.tm_part = model;
		this.sorter = sorter;
		this.col_values = col_values;
		initUI();
	}

	private void initUI(){
		setTitle("筛选");
		setPreferredSize(new Dimension(800, 500));
		setMinimumSize(new Dimension(700, 300));
		setLayout(new BorderLayout());
		
		GridBagConstraints s = new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(4, 5, 4, 5), 0, 0);
		
		// Columns 0 and 1 get no filter tab.
		int colCout=t_part.getColumnCount();
		
		//默认除前两列外各列均为全选
		index_select=colCout-2;
		
		btn_ok=new JButton("确定");
		btn_cel=new JButton("取消");
		btn_sel_repaint=new JButton("重置筛选条件");
		btn_table_repaint=new JButton("表格重置");
		
		// Builds a scroll pane for every col_values key, but only keys that match the name of a
		// column from index 2 onward become tabs, in column order.
		for(String key:col_values.keySet()){
			TitledBorder tb = BorderFactory.createTitledBorder(key);
			tb.setTitleJustification(TitledBorder.LEFT);
			
			JScrollPane jsroll=getJscrollPanel(key,col_values.get(key),s);
			jsroll.setBorder(tb);
			col_jsrolls.put(key, jsroll);
		}
		
		JTabbedPane panel=new JTabbedPane(JTabbedPane.TOP);
		for(int i=2;i<colCout;i++){
			String colName=tm_part.getColumnName(i);
			if(col_jsrolls.containsKey(colName)){
				JScrollPane jsroll=col_jsrolls.get(colName);
				panel.add(colName,jsroll);
			}
		}
		
		JPanel panel2=new JPanel(new PropertyLayout());
		panel2.add("1.1.left.center",btn_sel_repaint);
		
		panel2.add("1.2.center.center",btn_ok);
		panel2.add("1.3.right.center",btn_cel);
		
		add("Center",panel);
		add("South",panel2);
		addListener();
	}
	
	/**
	 * Row 1 holds the "全部" box and values fill rows 2 onward, using PropertyLayout
	 * "row.column.align" strings. Every box starts ticked, and both lists are registered under
	 * colName for the OK and reset handlers.
	 */
	private JScrollPane getJscrollPanel(String colName,List<String> values,GridBagConstraints s){
		Collections.sort(values);
		final JCheckBox jcom_all=new JCheckBox("全部");
		final List<JCheckBox> checks=new ArrayList<JCheckBox>();
		int index=2;
		jcom_all.setSelected(true);
		JPanel panel=new JPanel(new PropertyLayout());
		panel.add("1.1.left.center",jcom_all);
		for(int i=0;i<values.size();i++){
			JCheckBox jcom=new JCheckBox(values.get(i));
			jcom.setSelected(true);
			panel.add(index+".1.left.center",jcom);
			index++;
			checks.add(jcom);
		}
		
		for(final JCheckBox jcom:checks){
			jcom.addActionListener(new ActionListener(){

			//如果所有被选中，则全选复选框也选中，或相反
			@Override
			public void actionPerformed(ActionEvent e) {
				// Counts the unticked value boxes. With none unticked, the all box is ticked and
				// the counter rises. With every box unticked, the counter falls and OK is disabled
				// at 0. Partial selections leave the counter unchanged.
				int index=0;
				for(JCheckBox j:checks){
					if(!j.isSelected()){
						index++;
					}
				}
				if(index==0){
					jcom_all.setSelected(true);
					index_select=index_select+1;
					btn_ok.setEnabled(true);
				}else{
					jcom_all.setSelected(false);
					if(index==checks.size()){
						index_select=index_select-1;
						if(index_select==0){
							btn_ok.setEnabled(false);
						}
					}
				}
			}
			
		});
		}
		
		jcom_all.addActionListener(new ActionListener(){

			@Override
			public void actionPerformed(ActionEvent arg0) {
				// Copies the all box's new state to every value box, then moves the counter by one
				// in the same direction.
				boolean flag=jcom_all.isSelected();
				for(JCheckBox j:checks){
					j.setSelected(flag);
				}
				if(flag){
					index_select=index_select+1;
					btn_ok.setEnabled(true);
				}else{
					index_select=index_select-1;
					if(index_select==0){
						btn_ok.setEnabled(false);
					}
				}
			}
			
		});
		
		JScrollPane scrol=new JScrollPane(panel);
		scrol.getVerticalScrollBar().setUnitIncrement(20);
		
		col_checks.put(colName, checks);
		col_isAllCheck.put(colName, jcom_all);
		
		return scrol;
	}
	
	private void addListener(){
		btn_cel.addActionListener(new ActionListener(){

			@Override
			public void actionPerformed(ActionEvent arg0) {
				disposeDialog();
			}
			
		});
		btn_ok.addActionListener(new ActionListener(){

			@Override
			public void actionPerformed(ActionEvent e) {
				// Skips any column whose all box is ticked. If the all box is unticked but no
				// value is ticked, filters2 stays empty and that column adds no condition.
				try {
					int colCout=t_part.getColumnCount();
					List<RowFilter<Object,Object>> filters=new ArrayList<RowFilter<Object,Object>>();
					for(int i=2;i<colCout;i++){
						String colName=tm_part.getColumnName(i);
						
						JCheckBox jcom_all=col_isAllCheck.get(colName);
						List<JCheckBox> checks=col_checks.get(colName);
						
						if(jcom_all!=null && checks!=null && !jcom_all.isSelected()){
							List<RowFilter<Object,Object>> filters2=new ArrayList<RowFilter<Object,Object>>(2);
							for(JCheckBox ch:checks){
								if(ch.isSelected()){
									// Quoted and anchored: only cells equal to the ticked value match.
									RowFilter<Object,Object> rf=RowFilter.regexFilter("^"+Pattern.quote(ch.getText())+"$",i);
									filters2.add(rf);
								}
							}
							if(filters2.size()>0){
								RowFilter<Object,Object> rf=RowFilter.orFilter(filters2);
								
								filters.add(rf);
							}
							
						}
					}
					//没有筛选条件时恢复显示所有数据
					if(filters.size()>0){
						// For example, ticking "x","y" in column A and "z" in column B shows only
						// rows where (A is x or y) and B is z.
						RowFilter rf=RowFilter.andFilter(filters);
						
						t_part.setRowSorter(sorter);
						
						sorter.setRowFilter(rf);
					}else{
						// An empty regex matches every row, so all rows are shown again.
						sorter.setRowFilter(RowFilter.regexFilter(""));
					}
					
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
			
		});
		
		btn_sel_repaint.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					System.out.println("面板重置");
					
					btn_ok.setEnabled(true);
					
					// Clicks only the unticked all boxes. doClick fires their listeners, which
					// re-tick every value box and raise index_select.
					for(String key:col_isAllCheck.keySet()){
						JCheckBox jcom_all=col_isAllCheck.get(key);
						if(!jcom_all.isSelected()){
							jcom_all.doClick();
						}
					}
					
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		});
		
		btn_table_repaint.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					
					System.out.println("表格、面板重置");
					// Resets the panel through the other button's handler, then removes the
					// table's filter.
					btn_sel_repaint.doClick();
					
					sorter.setRowFilter(RowFilter.regexFilter(""));

				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		});
	}
	
}
