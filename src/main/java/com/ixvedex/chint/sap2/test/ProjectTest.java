/*
 * Lays out a frame with three initially empty lists, two of ProductBean and one of ComparisonBean,
 * plus add, remove and convert buttons. getMainPanel builds the components and places them in a
 * GridBagLayout. For each component it places, addComp refills one shared GridBagConstraints.
 */
package com.ixvedex.chint.sap2.test;

import com.ixvedex.chint.sap2.bean.ComparisonBean;
import com.ixvedex.chint.sap2.projectTest.ProductBean;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ProjectTest extends JFrame {
	private JList<ProductBean> jl_product_formal;
	private JList<ProductBean> jl_product_temp;
	private JList<ComparisonBean> jl_formal_temp;
	protected JScrollPane jsp1;
	protected JScrollPane jsp2;
	protected JScrollPane jsp3;
	private DefaultListModel<ProductBean> model1;
	private DefaultListModel<ProductBean> model2;
	private DefaultListModel<ComparisonBean> model3;
	private JButton btn_add;
	private JButton btn_remove;
	private JButton btn_ITF;
	public static void main(String[] args) {
		new ProjectTest();
	}
	
	public ProjectTest(){
		setTitle("产成品对照");
        setPreferredSize(new Dimension(1000, 600));
        setMinimumSize(new Dimension(900, 500));
        add(getMainPanel());
        setVisible(true);
	}
	
	
	private JPanel getMainPanel(){
		JPanel panel = new JPanel(new BorderLayout());
		
		//基本项
		model1 = new DefaultListModel<ProductBean>();
		jl_product_formal = new JList<ProductBean>(model1);
		jsp1 = new JScrollPane(jl_product_formal);
		model2 = new DefaultListModel<ProductBean>();
		jl_product_temp  = new JList<ProductBean>(model2);
		jsp2 = new JScrollPane(jl_product_temp);
		model3 = new DefaultListModel<ComparisonBean>();
		jl_formal_temp = new JList<ComparisonBean>(model3);
		jsp3 = new JScrollPane(jl_formal_temp);
		btn_add = new JButton("+");
		btn_remove = new JButton("-");
		btn_ITF = new JButton("临时项目转正式项目");
		JLabel jlabel1 = new JLabel("正式产成品");
		JLabel jlabel2 = new JLabel("临时产成品");
		JLabel jlabel3 = new JLabel("");
		JLabel jlabel4 = new JLabel("产成品对照表");
		
		//布局
		JPanel panel3 = new JPanel(new GridLayout(3, 1));
		// These assignments replace the buttons created above, so btn_add and btn_remove end up
		// referring to the buttons shown in panel3.
		panel3.add(btn_add = new JButton("+"));  
		panel3.add(new JLabel(""));  //意思意思的占据   
		panel3.add(btn_remove = new JButton("-"));
		
		
		//布局管理器
		GridBagLayout layout = new GridBagLayout();
		panel.setLayout(layout);

		
		JPanel panel1 = new JPanel();
		JPanel panel4 = new JPanel();
		JPanel panel5= new JPanel();
		panel.add(jlabel1);
		panel.add(jlabel2);
		panel.add(jlabel3);
		panel.add(jlabel4);
		panel.add(jsp1);
		panel.add(panel1);
		panel.add(jsp2);
		panel.add(panel3);
		panel.add(jsp3);
		panel.add(panel4);
		panel.add(panel5);
		
		
		JPanel panel2 = new JPanel();
		panel2.add(btn_ITF);
		panel.add(panel2);
		
		panel.add(panel5);  //补充余量
		// Components never passed to addComp, such as panel1, panel3 and panel5, keep
		// GridBagLayout's default constraints.
		GridBagConstraints s= new GridBagConstraints();
		s.fill = GridBagConstraints.BOTH;
		
		// The labels take widths 3, 2 and 1, then RELATIVE, which makes jlabel4 next-to-last in
		// its row.
		addComp(s, layout, jlabel1, 3, 0, 0);
		addComp(s, layout, jlabel2, 2, 0, 0);
		addComp(s, layout, jlabel3, 1, 0, 0);
		addComp(s, layout, jlabel4, GridBagConstraints.RELATIVE, 0, 0);
		
		// weighty 2 gives the scroll panes' row the extra vertical space; every weightx is 0, so
		// spare width goes to no column.
		addComp(s, layout, jsp1, 2, 0, 2);
		addComp(s, layout, jsp2, 2, 0, 2);
		addComp(s, layout, jsp3, 4, 0, 2);
		
		addComp(s, layout, panel4, GridBagConstraints.RELATIVE, 0, 0);
		addComp(s, layout, panel2, GridBagConstraints.RELATIVE, 0, 0); 
		
		return panel;
	}
	
	/**
	 * 
	 * @param s
	 * @param layout
	 * @param comp
	 * @param gridwidth
	 * @param weightx
	 * @param weighty
	 */
	public void addComp(GridBagConstraints s,GridBagLayout layout,JComponent comp,int gridwidth,int weightx ,int weighty){
		// setConstraints stores a copy of s, so the one object can be refilled for the next
		// component. Fields not set here, such as fill BOTH, keep their earlier values.
		s.gridwidth = gridwidth; 
		s.weightx = weightx;
		s.weighty = weighty;
		layout.setConstraints(comp, s);
	}
	
}
