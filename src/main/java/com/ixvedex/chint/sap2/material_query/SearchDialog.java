/*
 * Shows a dialog holding one label with the given text, sized about 800 by 150 pixels. The
 * constructor stores the text before initUI builds the label from it, then calls showDialog, so
 * constructing the dialog also makes it visible.
 */
package com.ixvedex.chint.sap2.material_query;

import com.teamcenter.rac.aif.AbstractAIFDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * ClassName: SearchDialog       <br>
 * Description： 				<br>
 * <p>
 * 自定义dialog                 <br>
 * </p>
 *
 */
public class SearchDialog extends AbstractAIFDialog {
	boolean flag = true;
	private javax.swing.JButton b_ok;
	private javax.swing.JButton b_ch;
	private String text;
	
	public SearchDialog(AbstractAIFDialog parent, String text) {
		this.text = text;
		
		initUI();
		showDialog();
	}
	
	/**
	 * 初始化UI
	 */
	private void initUI(){
		
		this.setPreferredSize(new Dimension(800, 150));
		this.setMinimumSize(new Dimension(780, 120));
		
		JPanel panel = new JPanel(new BorderLayout());
		JLabel label = new JLabel(text);
		
		panel.add(label);
		
		this.add(BorderLayout.CENTER,panel);
	}

}
