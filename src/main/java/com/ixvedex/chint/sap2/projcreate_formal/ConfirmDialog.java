/*
 * A modal confirm/cancel dialog that shows a line of text under a title, which defaults to the
 * project-creation title. Each constructor builds the UI, attaches the button listeners and then
 * shows the dialog. getResult returns true only if the confirm button closed it.
 */
package com.ixvedex.chint.sap2.projcreate_formal;

import com.teamcenter.rac.aif.AbstractAIFDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ConfirmDialog extends AbstractAIFDialog {

	/**
	 * Stays false unless the confirm button is pressed, so closing the window any other way reads
	 * as cancel.
	 */
	boolean flag = false;
	private JButton b_ok;
	private JButton b_ch;
	private String title = "项目创建确认";

	private String text;

	public ConfirmDialog(AbstractAIFDialog frame,String text) {
		super(frame, true);
		this.text = text;
		initUI();
		addListener();
		showDialog();
	}
	
	/**
	 * The title must be assigned before initUI, which reads it for setTitle.
	 */
	public ConfirmDialog(AbstractAIFDialog frame,String text,String title) {
		super(frame, true);
		this.text = text;
		this.title = title;
		initUI();
		addListener();
		showDialog();
	}
	
	private void initUI() {
		setTitle(title);
		setPreferredSize(new Dimension(200, 150));
		setMinimumSize(new Dimension(180, 120));
		JPanel panel = new JPanel(new BorderLayout());
		// The given text is shown as a single JLabel with no wrapping of its own.
		JLabel label = new JLabel(text);
		panel.add(label);
		
		
		setLayout(new FlowLayout(FlowLayout.CENTER, 15, 20));
		JPanel panel2 = new JPanel(new FlowLayout(FlowLayout.CENTER, 15, 20));
		b_ok = new JButton("确认");
		b_ch = new JButton("取消");
		panel2.add(b_ok);
		panel2.add(b_ch);
		
		add("Center",panel);
		add("South",panel2);
		
	}
	
	private void addListener() {
		b_ok.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				flag = true;
				disposeDialog();
			}
		});
		
		b_ch.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				flag = false;
				disposeDialog();
				
			}
		});
	}
	
	public boolean getResult() {
		return flag;
	}
	
}
