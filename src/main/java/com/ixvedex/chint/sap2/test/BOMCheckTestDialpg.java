/*
 * Opens a standalone Swing test dialog from main that lays out two identical rows of header labels
 * in a grid-bag panel, using the KUtil row and column helpers.
 */
package com.ixvedex.chint.sap2.test;

import com.ixvedex.chint.sap2.util.KUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class BOMCheckTestDialpg extends JDialog {

	public static void main(String[] args) {
		try {
			BOMCheckTestDialpg dialog = new BOMCheckTestDialpg();
			dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			dialog.setVisible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public BOMCheckTestDialpg() {
		setTitle("BOM检查");
		setBounds(100, 100, 484, 366);
		// setBounds already gave a 484x366 size; these calls add a preferred size and a floor for
		// resizing.
		this.setPreferredSize(new Dimension(400,300));//设置窗口打开时的大小
		this.setMinimumSize(new Dimension(300,260));//设置窗口最小尺寸
		JPanel panel = new JPanel(new GridBagLayout());
		panel.setBorder(BorderFactory.createEmptyBorder(11, 5, 12, 5));

		// This one constraints object is passed to every KUtil call, so its cell (0,0), BOTH fill
		// and 4/5 pixel insets apply to each cell unless those helpers change them.
		GridBagConstraints s = new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(4, 5, 4, 5), 0, 0);
		
		JButton jbMaterial = new JButton("物料检查");
		JButton jbdeal = new JButton("投料检查");
		JButton jbRawMaterial = new JButton("原材料检查");
		JButton jbSelfMade_Process = new JButton("自制件工艺检查");
		JButton jbBOM = new JButton("BOM检查");
		
	
		KUtil.newRow(panel,new JLabel(""),s,1);
		KUtil.addCol(panel,new JLabel(" 特征代码 "),s,1,1);
		KUtil.addCol(panel,new JLabel(" 年代号 "),s,1,1);
		KUtil.addCol(panel,new JLabel(" 顺序号 "),s,1,1);
		KUtil.addCol(panel,new JLabel(""),s,0,1);
		KUtil.newRow(panel,new JLabel(""),s,1);
		KUtil.addCol(panel,new JLabel(" 特征代码 "),s,1,1);
		KUtil.addCol(panel,new JLabel(" 年代号 "),s,1,1);
		KUtil.addCol(panel,new JLabel(" 顺序号 "),s,1,1);
		KUtil.addCol(panel,new JLabel(""),s,0,1);
		
		
		
		// The panel is placed in the center region so it takes up all the space in the dialog.
		this.setLayout(new BorderLayout());
		this.add("Center", panel);
	}

}
