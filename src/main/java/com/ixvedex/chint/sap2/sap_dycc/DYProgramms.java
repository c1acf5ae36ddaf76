/*
 * Runs a modal dialog that lets the user tick BOM-scheme revisions in a two-column table of
 * checkbox and name. Row i stands for programs.get(i) and shows values.get(i). Each constructor
 * stores either part beans or terminal beans, then builds the UI, fills the rows and calls
 * showDialog. Rows start ticked only when exactly one bean is given and its current list holds
 * that revision. Confirm writes the ticked revisions to every bean and sets result to true; close
 * leaves the beans and result unchanged.
 */
package com.ixvedex.chint.sap2.sap_dycc;

import com.ixvedex.chint.sap2.util.CheckBoxTableHeaderRenderer;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.kernel.TCComponentItemRevision;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

public class DYProgramms extends AbstractAIFDialog{

	private static final String[] HEADER = {"","方案"};
	private static final int[] HEADERWIDTH = {50,200};
	
	private DefaultTableModel tm_code;
	private JTable t_code;
	private CheckBoxTableHeaderRenderer tableHeaderRenderer;
	
	private JButton b_ok;
	private JButton b_close;
	
	/**
	 * Row order follows this list, so getSelectProgramms maps row i back to programs.get(i);
	 * values must have at least as many entries or addData throws.
	 */
	private List<TCComponentItemRevision> programs;
	private List<String> values;
	
	private List<DYCCProPartBean> beans = new ArrayList<DYCCProPartBean>();
	private List<DYTerminalBean> beans_ter = new ArrayList<DYTerminalBean>();
	
	/**
	 * Becomes true only through the confirm button.
	 */
	boolean result = false;
	
	
	 public DYProgramms(AbstractAIFDialog parent ,List<TCComponentItemRevision> programs,List<String> values,DYCCProPartBean bean){
		 super(parent, true);
		 this.programs = programs;
		 // Only beans is filled here, so only the part-bean block of addData adds rows.
		 this.beans.add(bean);
		 this.values = values;
		 
		 initUI();
		 addData();
		 showDialog();
	 }
	 
	 
	 public DYProgramms(AbstractAIFDialog parent ,List<TCComponentItemRevision> programs,List<String> values,List<DYCCProPartBean> beans){
		 super(parent, true);
		 this.programs = programs;
		 this.beans = beans;
		 this.values = values;
		 
		 initUI();
		 addData();
		 showDialog();
	 }
	 
	 public DYProgramms(AbstractAIFDialog parent ,List<TCComponentItemRevision> programs,List<String> values,DYTerminalBean bean,int type){
		 super(parent, true);
		 this.programs = programs;
		 // Only beans_ter is filled here, so only the terminal block of addData adds rows.
		 this.beans_ter.add(bean);
		 this.values = values;
		 
		 initUI();
		 addData();
		 showDialog();
	 }
	 
	 public DYProgramms(AbstractAIFDialog parent ,List<TCComponentItemRevision> programs,List<String> values,List<DYTerminalBean> beans_ter,int type){
		 super(parent, true);
		 this.programs = programs;
		 this.beans_ter = beans_ter;
		 this.values = values;
		 
		 initUI();
		 addData();
		 showDialog();
	 }

	/**
	 * Runs once from each constructor. With one terminal bean it ticks the rows whose revision is
	 * in getChild_new; with one part bean it ticks those in getPrograms. With several beans every
	 * row starts unticked, because their lists may differ.
	 */
	private void addData() {
		
		
		t_code.clearSelection();
		tm_code.getDataVector().clear();
		if(beans_ter.size() >0){
			if(beans_ter.size()==1){
				List<TCComponentItemRevision> pros = beans_ter.get(0).getChild_new();
				TCComponentItemRevision rev = null;
				int len = programs.size();
				for (int i = 0; i < len; i++) {
					rev = programs.get(i);
					if(pros.contains(rev)){
						tm_code.addRow(new Object[]{true,values.get(i)});
					}else{
						tm_code.addRow(new Object[]{false,values.get(i)});
					}
					
				}
				
			}else{
				int len = programs.size();
				for (int i = 0; i < len; i++) {
					TCComponentItemRevision revision = programs.get(i);
					tm_code.addRow(new Object[]{false,values.get(i)});
				}
			}
			
		
		}
		
		
		if(beans.size() >0){
			if(beans.size()==1){
				List<TCComponentItemRevision> pros = beans.get(0).getPrograms();
				TCComponentItemRevision rev = null;
				int len = programs.size();
				for (int i = 0; i < len; i++) {
					rev = programs.get(i);
					if(pros.contains(rev)){
						tm_code.addRow(new Object[]{true,values.get(i)});
					}else{
						tm_code.addRow(new Object[]{false,values.get(i)});
					}
					
				}
				
			}else{
				int len = programs.size();
				for (int i = 0; i < len; i++) {
					TCComponentItemRevision revision = programs.get(i);
					tm_code.addRow(new Object[]{false,values.get(i)});
				}
			}
			
			
		}
		
		
		
	}
	
	/**
	 * Column 0 holds Boolean values, so toString gives "true" for ticked rows; the result follows
	 * row order.
	 */
	public List<TCComponentItemRevision> getSelectProgramms(){
		List<TCComponentItemRevision> revs = new ArrayList<TCComponentItemRevision>();
		int rowCnt = t_code.getRowCount();
		for (int i = 0; i < rowCnt; i++) {
			if("true".equals(t_code.getValueAt(i, 0).toString())){
				revs.add(programs.get(i));
			}
		}
		
		return revs;
	}

	
	private void addListeners(){
		b_ok.addActionListener(new ActionListener(){

			@Override
			public void actionPerformed(ActionEvent e) {
			
				List<TCComponentItemRevision> revs = getSelectProgramms();
				// Each part bean's own scheme list is cleared and refilled with copies of the
				// references, so beans do not share a list.
				if(beans.size() >0){
					int len = beans.size();
					for (int i = 0; i < len; i++) {
						beans.get(i).getPrograms().clear();
						beans.get(i).addPrograms(revs);
					}
				}
				
				if(beans_ter.size() >0){
					int len = beans_ter.size();
					for (int i = 0; i < len; i++) {
						// Every terminal bean receives the same list object revs.
						beans_ter.get(i).setChild_new(revs);
					}
				}
				
				result = true;
				disposeDialog();
			}
			
		});
		
		b_close.addActionListener(new ActionListener(){

			@Override
			public void actionPerformed(ActionEvent e) {
				
				disposeDialog();
			}
			
		});
	
		t_code.addMouseListener(new MouseAdapter(){
		
			public void mouseClicked(MouseEvent e) {
				if(e.getButton() == MouseEvent.BUTTON1){
					e.getClickCount();
				}
			}
		});

		
	}
	
	private void initUI() {
		setTitle("方案选择");
		setPreferredSize(new Dimension(520, 480));
		setMinimumSize(new Dimension(480, 300));
		
		setLayout(new BorderLayout());
		
		add(BorderLayout.NORTH,getBtnPanel());
		
		add(BorderLayout.CENTER,getTablePanel());
		
		addListeners();
	}
	

	private JPanel getBtnPanel() {
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT,10,5));
		b_ok = new JButton("确认");
		panel.add(b_ok);
		b_close = new JButton("关闭");
		panel.add(b_close);
		return panel;
	}


	private JPanel getTablePanel() {
		JPanel panel = new JPanel(new BorderLayout());
		tm_code = new DefaultTableModel();
		t_code = new JTable(tm_code){
			// Only the checkbox column is editable; names cannot be changed.
			public boolean isCellEditable(int row, int column) {
				if(column ==0){
					return true;
				}
				return false;
			}
			public Class<?> getColumnClass(int column) {
				if(column ==0){
					// Declaring Boolean makes JTable draw and edit column 0 as a checkbox.
					return Boolean.class;
				}
				return super.getColumnClass(column);
			}
		};
		// A null data vector creates the two header columns with no rows; addData adds the rows
		// later.
		tm_code.setDataVector(null, HEADER);
		TableColumnModel colModel = t_code.getColumnModel();
		JTableHeader header = t_code.getTableHeader();
		header.setReorderingAllowed(false);
		t_code.setRowHeight(23);
		
		int colCnt = HEADERWIDTH.length;
		for (int i = 0; i < colCnt; i++) {
			colModel.getColumn(i).setPreferredWidth(HEADERWIDTH[i]);
		}

		
		// Gives the header of column 0 a checkbox renderer that is tied to t_code.
		t_code.getTableHeader().setDefaultRenderer(tableHeaderRenderer = new CheckBoxTableHeaderRenderer(t_code,0,false));
		t_code.getTableHeader().setBackground(Color.blue);
	
		JScrollPane scroll = new JScrollPane(t_code);
		panel.add(BorderLayout.CENTER,scroll);
		panel.setBorder(BorderFactory.createEmptyBorder(0, 5, 5, 5));
		return panel;
	}
	
}
