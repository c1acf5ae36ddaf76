/*
 * Lets the user choose at most one process revision from a list, using checkboxes that behave like
 * radio buttons. The constructor builds one box per revision, wires the listeners and shows the
 * modal dialog before it returns. The choice is then read through getMEPro. It is null if the user
 * cancelled or left every box unchecked.
 */
package com.ixvedex.chint.sap2.proc_by;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.border.Border;

public class MEProDialog extends AbstractAIFDialog {
	  private List<TCComponentItemRevision> lists;
	  private List<String> nameLists = new ArrayList<String>();
	  
	  private JButton ok_Btn;
	  private JButton ch_Btn;
	  private List<JCheckBox> jchecks = new ArrayList<JCheckBox>();
	  private TCComponent selectComp = null;
	  private TCComponentItemRevision cpttlgx = null;
	  
	/**
	 * Work is done in this order: build the boxes, attach the listeners (which index into
	 * jchecks), then show the dialog. Reordering these would leave the boxes without handlers.
	 */
	public MEProDialog(AbstractAIFDialog parent, List<TCComponentItemRevision> lists,TCComponentItemRevision cpttlgx) {
		super(parent, true);
		this.lists = lists;
		this.cpttlgx = null;
		try {
			initUI();
		} catch (TCException e) {
			e.printStackTrace();
		}
		addListener();
		showDialog();
	}
	
	/**
	 * If reading object_name throws, the exception leaves this method, and the constructor prints
	 * it and continues with only the boxes built so far.
	 */
	private void initUI() throws TCException{
		setTitle("可选工序");
		setPreferredSize(new Dimension(520,480));
		setMinimumSize(new Dimension(480,300));
		setLayout(new BorderLayout());
		Panel panel1 = new Panel(new FlowLayout(FlowLayout.LEFT, 50, 5));
		ok_Btn = new JButton("确定");
		ch_Btn = new JButton("取消");
		panel1.add(ok_Btn);
		panel1.add(ch_Btn);
		super.add(panel1,"North");
		int len = lists.size();
		System.out.println("可选工序数量:" + len);
		new GridLayout(len, 1);
		FlowLayout fl = new FlowLayout(FlowLayout.LEFT,10,5);
		JPanel panel2 = new JPanel();
		panel2.setLayout(fl);
		Border border = BorderFactory.createLoweredBevelBorder();
		panel2.setBorder(border);
		for(int i = 0 ; i < len;i++){
			String name = lists.get(i).getProperty("object_name");
			System.out.println("object_name:" + name);
			nameLists.add(name);
			JCheckBox jcb = new JCheckBox(name);
			jcb.setPreferredSize(new Dimension(450, 15));
			jchecks.add(jcb);
			panel2.add(jcb);
		}
		// When cpttlgx is set, a box that is already checked is added after the entries from
		// lists.
		if(cpttlgx != null){
			String name = cpttlgx.getProperty("object_name");
			System.out.println("object_name:" + name);
			nameLists.add(name);
			JCheckBox jcb = new JCheckBox(name);
			jcb.setSelected(true);
			jcb.setPreferredSize(new Dimension(450, 15));
			jchecks.add(jcb);
			panel2.add(jcb);
		}
		super.add(panel2,"Center");
	}
	
	/**
	 * Each listener captures its own index. Checking box 2 while box 0 is checked clears box 0, so
	 * at most one stays checked. Unchecking a box leaves none checked.
	 */
	private void addListener(){
		for(int i = 0; i < jchecks.size(); i++){
			final	JCheckBox jcb = jchecks.get(i);
			final int index = i;
			jcb.addActionListener(new ActionListener() {
				
				@Override
				public void actionPerformed(ActionEvent e) {
					boolean flag = jcb.isSelected();
					System.out.println(index + "-" + jcb.getText() +"-" +flag);
					if(flag){//如果有选中的就取消其它的
						for(int j = 0; j < jchecks.size(); j++){
							if(j != index){
								jchecks.get(j).setSelected(false);
							}
						}
						return;
					}
					
				}
			});
		}
		
		ok_Btn.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				// The first checked box decides the result. Box i maps to lists.get(i) because the
				// boxes were added in list order. With nothing checked, selectComp stays null.
				for(int i = 0; i < jchecks.size(); i++){
					if(jchecks.get(i).isSelected()){
						String name = jchecks.get(i).getText();
						selectComp = lists.get(i);
						System.out.println("此次指派的工序:" + selectComp);
						break;
					}
				}
				disposeDialog();
			}
		});
		
		// Cancel closes the dialog without touching selectComp, so getMEPro returns null.
		ch_Btn.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				disposeDialog();
			}
		});
	}
	
	public TCComponent getMEPro(){
		return selectComp;
	}
	
}
