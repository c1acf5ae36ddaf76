/*
 * Standalone Swing program that opens a frame with a left-aligned row of two buttons and spacer
 * labels at the top. The buttons have no listeners, so only the layout is shown.
 */
package com.ixvedex.chint.sap2.sap;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class Test {

	public static void main(String[] args) {

		JFrame frame = new JFrame();
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT,30,5));
		JLabel lblNewLabel = new JLabel();
		lblNewLabel.setText("");
		panel.add(lblNewLabel);
		
		JButton btn_SAP = new JButton(" BOM传递SAP ");
		
		
		panel.add(btn_SAP);
		
		JLabel blank = new JLabel();
		blank.setText("");
		// The 140-pixel empty label keeps the two buttons apart in the flow row.
		blank.setPreferredSize(new Dimension(140, 25));
		panel.add(blank);

		JButton pushBOM_btn = new JButton("BOM确认");
		
		
		panel.add(pushBOM_btn);
		frame.setTitle("产成品信息");
		frame.setPreferredSize(new Dimension(800, 400));
		frame.setMinimumSize(new Dimension(750, 400));
		frame.setLayout(new BorderLayout());
		frame.add("North", panel);
		frame.setVisible(true);
	}

}
