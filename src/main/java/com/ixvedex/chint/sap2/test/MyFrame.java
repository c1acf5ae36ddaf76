/*
 * Opens a half-screen frame with a sortable two-column table. A Ctrl+1 key binding toggles the
 * first column between hidden and 120 pixels wide, and a button reports the checkbox's state. The
 * checkbox listener writes flag and the button's listener reads it.
 */
package com.ixvedex.chint.sap2.test;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableRowSorter;

class MyFrame extends JFrame {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Starts true to match the checkbox, which is created selected.
	 */
	boolean flag = true;

	public MyFrame() {
		setLayout(new BorderLayout());
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		Dimension dimension = toolkit.getScreenSize();
		setSize((int) (dimension.width * 0.5), (int) (dimension.height * 0.5));
		setLocationRelativeTo(null);
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		
		JTable table = new JTable();
		DefaultTableModel model = ((DefaultTableModel)table.getModel());
		model.setColumnIdentifiers(new Object[]{"1","2"});
		table.setModel(model);
		table.setAutoCreateRowSorter(true);
		
		model.addRow(new Object[]{"A","4"});
		model.addRow(new Object[]{"B","9"});
		model.addRow(new Object[]{"A","5"});
		JScrollPane pane = new JScrollPane();
		pane.setViewportView(table);
		add(BorderLayout.CENTER,pane);
		
		//排序
		TableRowSorter<DefaultTableModel> sorter = new TableRowSorter<DefaultTableModel>(model);
		// Replaces the sorter set up by setAutoCreateRowSorter above with one bound to the same
		// model.
		table.setRowSorter(sorter);
		//隐藏某一列
		JTextField jtf = new JTextField("1");
		System.out.println(table.getSelectionModel()==null);
		for(int i = 0;i<1;i++){
			final int col = i;
			// The final true binds to key release. getInputMap() without an argument is the
			// focused-component map, so the table needs focus for Ctrl+1 to fire. The loop runs
			// once, with col 0.
			table.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_1, InputEvent.CTRL_DOWN_MASK, true),"CTRL 1");
			table.getActionMap().put("CTRL 1",new AbstractAction() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// A preferred width of 0 counts as hidden and restores 120 pixels; any other
					// width zeroes min, max and preferred width.
					TableColumn column = table.getColumnModel().getColumn(col);
					System.out.println("getMaxWidth():"+column.getMaxWidth());
					System.out.println("getMinWidth():"+column.getMinWidth());
					System.out.println("getPreferredWidth():"+column.getPreferredWidth());
					//出现
					if(column.getPreferredWidth()==0){
						System.out.println("出现");
						column.setMaxWidth(120);
						column.setMinWidth(120);
						column.setPreferredWidth(120);
					}else{
						System.out.println("隐藏");
						column.setMaxWidth(0);
						column.setMinWidth(0);
						column.setPreferredWidth(0);
					}
				}
			});
			
		}
		
		add(BorderLayout.NORTH,jtf);
		
		JCheckBox jc = new JCheckBox("自动关闭窗口");
		jc.setSelected(true);
		jc.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				flag = jc.isSelected();
				System.out.println("flag2:"+flag);
			}
		});
		add(BorderLayout.SOUTH,jc);
		
		JButton btn = new JButton("是否关闭窗口");
		btn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if(flag){
					System.out.println("自动关闭窗口");
				}else{
					System.out.println("不关闭窗口");
				}
			}
		});
		// BorderLayout holds one component per region, so this button takes NORTH from the text
		// field added above.
		add(BorderLayout.NORTH,btn);
		
		setVisible(true);
	}
	public static void main(String[] args) {
		new MyFrame();
	}
}
