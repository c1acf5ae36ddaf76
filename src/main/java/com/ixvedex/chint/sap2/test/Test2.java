/*
 * Builds a dialog that lists the given design components by their string form in a combo box and
 * links the chosen one to a material revision. The dialog is sized from the longest label.
 * Pressing the relate button reads the revision's components under the "TC_Is_Represented_By"
 * relation. If the chosen design is already among them, it shows a message and stops; otherwise it
 * adds the design under that relation and refreshes the revision. Both constructors store their
 * inputs before initUI runs, because the listeners added there read them later.
 */
package com.ixvedex.chint.sap2.test;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.util.MessageBox;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class Test2 extends JDialog {
	private List<TCComponent> designs;
	/**
	 * Holds the selected design only while a relate action runs, and is set back to null after a
	 * successful add.
	 */
	private TCComponent design = null;
	
	private JComboBox<String> jcm_designs;
	private JButton btn_addReleation;
	private JButton btn_cel;
	private TCComponentItemRevision material_rev;
	
	
	public Test2(AbstractAIFDialog owner,List<TCComponent> designs,TCComponentItemRevision material_rev) throws Exception {
		this.designs = designs;
		this.material_rev = material_rev;
		
		initUI();
	}
	
	public Test2(List<TCComponent> designs,TCComponentItemRevision material_rev) throws Exception {
		this.designs = designs;
		this.material_rev = material_rev;
		initUI();
	}
	
	private void initUI() throws Exception {
		int weight = 400;
		String temp = "";
		int length = 1;

		jcm_designs = new JComboBox<String>();
		StringBuilder build = new StringBuilder();
		
		List<String> lists = new ArrayList<>();
		lists.add("6ZDN300000P-0184-->规格:456w46w4w66ww64w6w6w");
		lists.add("6ZDN300000P-0184-->规格:456w4");
		lists.add("6ZDN300000P-0184-->规格:456w46w4w");
		lists.add("6ZDN300000P-0184-->规格:456w46w4w6");
		lists.add("6ZDN300000P-0184-->规格:456w46w4w66");
		lists.add("6ZDN300000P-0184-->规格:456w46w4w66ww64w6w6w-suswwishshs");
		lists.add("6ZDN300000P-0184-->规格:456w46w4w66ww64w6w6w-shsiwi");
		
		lists.add("6ZDN300000P-0184-->规格:456w46w4w66ww64w6w6w");
		lists.add("6ZDN300000P-0184-->规格:456w46w4w66ww64w6w6w");
		lists.add("6ZDN300000P-0184-->规格:456w46w4w66ww64w6w6w");
		lists.add("6ZDN300000P-0184-->规格:456w46w4w66ww64w6w6w");
		lists.add("6ZDN300000P-0184-->规格:456w46w4w66ww64w6w6w");
		// Combo items are added in the same order as designs, so a combo index is also an index
		// into designs; the loop also keeps the longest label in temp.
		for(int i=0; i<designs.size(); i++){
			build.setLength(0);
			build.append(designs.get(i));
			
			// The comparison is strict and length starts at 1, so ties keep the first longest
			// label, and if every label has one character or fewer, temp stays empty.
			if(build.toString().length()>length){
				temp = build.toString();
				length = temp.length();
			}
			jcm_designs.addItem(build.toString());
		}
		
		Font font = jcm_designs.getFont();
		FontMetrics fontMetrics = jcm_designs.getFontMetrics(font);
		// Example: a 200-pixel label gives weight2 = 230, raised to the 280 floor; 280 is not over
		// 350, so the dialog width stays 400. A 400-pixel label gives weight2 = 430 and a width of
		// 510.
		int weight2 = fontMetrics.stringWidth(temp)+30;
		weight2 = weight2> 280 ? weight2 : 280;
		weight = weight2 > 350 ? weight2+80: weight;
		
		System.out.println("weight:"+weight+";weight2:"+weight2);
		setPreferredSize(new Dimension(weight,300));
		setMinimumSize(new Dimension(weight-50,280));
		setLayout(new BorderLayout());
		
		jcm_designs.setPreferredSize(new Dimension(weight2,30));
		
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER, 20, 50));
		panel.add(jcm_designs);
		add(BorderLayout.NORTH,panel);
		
		panel = new JPanel(new FlowLayout(FlowLayout.CENTER, 20, 10));
		btn_cel = new JButton("取消");
		btn_addReleation = new JButton("关联");
		panel.add(btn_addReleation);
		panel.add(btn_cel);
		add(BorderLayout.CENTER,panel);
		addListener();
		
		show();
	}
	
	
	private void addListener(){
		btn_cel.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
			}
		});
		
		btn_addReleation.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					// The index is -1 when nothing is selected, for example when designs was
					// empty.
					int index = jcm_designs.getSelectedIndex();
					if(index == -1){
						return;
					}
					design = designs.get(index);
					
					TCComponent com[] = material_rev.getRelatedComponents("TC_Is_Represented_By");
					for(TCComponent temp : com){
						// Stops on an existing link so the same design is never added twice under
						// this relation.
						if(design.equals(temp)){
							MessageBox.post("物料["+material_rev+"]已关联图纸版本["+design+"],请勿重复关联", "", 2);
							return;
						}
					} 
					
					material_rev.add("TC_Is_Represented_By", design);
					// Refreshes the revision so the next duplicate check sees the relation just
					// added.
					material_rev.refresh();
					
					design = null;
				} catch (Exception e1) {
					e1.printStackTrace();
					MessageBox.post("关联失败:"+e1.getMessage(), "", 2);
				}
			}
		});
	}

	/**
	 * Runs with an empty list and a null revision: the combo is empty, so the relate handler
	 * returns at index -1 before it uses the revision.
	 */
	public static void main(String[] args) throws Exception {
		List<TCComponent> list = new ArrayList<>();
		TCComponentItemRevision rev = null;
		
		new Test2(list, rev);
	}
}
