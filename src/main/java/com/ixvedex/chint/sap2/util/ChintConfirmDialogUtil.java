/*
 * Modal confirmation dialog. Each constructor stores the title and text, builds a one- or
 * two-button layout, attaches the button listeners and calls showDialog. The caller reads the
 * choice afterwards through getResult (true only for OK) or getRetult2 ("1", "0" or "-1"). Button
 * captions come from the static label_ok and label_cel, so a change to them applies to every
 * dialog built after it.
 */
package com.ixvedex.chint.sap2.util;

import com.teamcenter.rac.aif.AbstractAIFDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ChintConfirmDialogUtil extends AbstractAIFDialog {

	/**
	 * Becomes true only when the OK button is pressed.
	 */
	boolean flag = false;
	private JButton b_ok;
	private JButton b_ch;
	private String text;
	private String title;
	/**
	 * Stays "-1" when the dialog is closed without pressing either button.
	 */
	private String retult = "-1";
	/**
	 * Public and static: any caller can replace the captions, and the new text applies to all
	 * dialogs created later.
	 */
	public static String label_ok = "确定";
	public static String label_cel = "取消";

	/**
	 * 1个按钮的
	 * 
	 * @param parent
	 * @param title
	 * @param text
	 * @param initType
	 */
	public ChintConfirmDialogUtil(AbstractAIFDialog parent, String title, String text, int initType) {
		super(parent, true);
		this.text = text;
		this.title = title;
		// Builds the single-button layout; addListener still attaches a listener to b_ch, which
		// initUI2 creates but does not display.
		initUI2(null);
		addListener();
		showDialog();
	}

	/**
	 * 2个按钮的
	 * 
	 * @param parent
	 * @param title
	 * @param text
	 */
	public ChintConfirmDialogUtil(AbstractAIFDialog parent, String title, String text) {
		super(parent, true);
		this.text = text;
		this.title = title;
		// Two-button layout whose width follows the message text.
		initUI(null);
		addListener();
		showDialog();
	}

	public ChintConfirmDialogUtil(String title, String text, Dimension dim) {
		super(true);
		this.text = text;
		this.title = title;
		initUI(dim);
		addListener();
		showDialog();
	}

	public ChintConfirmDialogUtil(AbstractAIFDialog parent, String title, String text, Dimension dim) {
		super(true);
		this.text = text;
		this.title = title;
		initUI(dim);
		addListener();
		showDialog();
	}
	private void initUI(Dimension dim) {
		this.setTitle(title);
		// 未指定大小时按文本宽度确定对话框宽度
		JLabel label = new JLabel(text);
		// Without a given size the width follows the text: a 300-pixel text gives 400x150, and a
		// 500-pixel text gives 580x150 (text width plus 80).
		if (dim == null) {
			FontMetrics metrics=label.getFontMetrics(label.getFont());
			int textW=metrics.stringWidth(label.getText());
			if(textW<360){
				this.setPreferredSize(new Dimension(400, 150));
			}else{
				this.setPreferredSize(new Dimension(textW+80, 150));
			}
		} else
			this.setPreferredSize(dim);
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 10));
		panel.add(label);
		setLayout(new BorderLayout());
		JPanel panel2 = new JPanel(new FlowLayout(FlowLayout.CENTER, 15, 10));
		// If a caption has been set to empty, the fixed fallback text is used for that button.
		if (!KUtil.isEmpty(label_ok))
			b_ok = new JButton(label_ok);
		else
			b_ok = new JButton("继续");
		if (!KUtil.isEmpty(label_cel))
			b_ch = new JButton(label_cel);
		else
			b_ch = new JButton("取消");
		panel2.add(b_ok);
		panel2.add(b_ch);
		add(BorderLayout.CENTER, panel);
		add(BorderLayout.SOUTH, panel2);
	}

	private void initUI2(Dimension dim) {
		this.setTitle(title);
		if (dim == null)
			this.setPreferredSize(new Dimension(400, 150));
		else
			this.setPreferredSize(dim);
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER, 15, 20));
		JLabel label = new JLabel(text);
		panel.add(label);
		setLayout(new BorderLayout());
		JPanel panel2 = new JPanel(new FlowLayout(FlowLayout.CENTER, 15, 20));
		if (!KUtil.isEmpty(label_ok))
			b_ok = new JButton(label_ok);
		if (!KUtil.isEmpty(label_cel))
			b_ch = new JButton(label_cel);
		// Only the OK button is placed in the one-button layout.
		panel2.add(b_ok);
		add(BorderLayout.CENTER, panel);
		add(BorderLayout.SOUTH, panel2);
	}

	/**
	 * Must run after initUI or initUI2, because both buttons are dereferenced here.
	 */
	private void addListener() {
		b_ok.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Both results are set before the dialog is disposed, so the getters report this
				// choice once it closes.
				flag = true;
				retult = "1";
				disposeDialog();
			}
		});
		b_ch.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				flag = false;
				retult = "0";
				disposeDialog();
			}
		});
	}

	public boolean getResult() {
		return flag;
	}
	
	/**
	 * 获得点击结果  1为确定 0为取消  -1为未点击按钮
	 */
	public String getRetult2() {
		// "1" for OK, "0" for cancel, "-1" when no button was pressed.
		return retult;
	}

}
