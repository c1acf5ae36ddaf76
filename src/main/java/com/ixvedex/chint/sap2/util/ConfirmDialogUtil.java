/*
 * Modal Yes/No confirmation dialog with fixed captions "是" and "否" (or "确定" alone in the
 * one-button form). Each constructor stores the text, builds the layout, attaches the listeners
 * and calls showDialog. The caller then reads the choice through getResult or getRetult2. Without
 * a given size the two-button form is 250x200 and the one-button form is 400x150, whatever the
 * length of the text.
 */
package com.ixvedex.chint.sap2.util;

import com.teamcenter.rac.aif.AbstractAIFDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ConfirmDialogUtil extends AbstractAIFDialog {
	
	/**
	 * Becomes true only when the first button ("是" or "确定") is pressed.
	 */
	boolean flag=false;
	private JButton b_ok;
	private JButton b_ch;
	private String text;
	private String title;
	/**
	 * Stays "-1" when the window is closed without pressing a button.
	 */
	private String retult="-1";
	 
	/**
	 * 1个按钮的 
	 * @param parent
	 * @param title
	 * @param text
	 * @param initType
	 */
	public ConfirmDialogUtil(AbstractAIFDialog parent, String title,String text,int initType)
	{
		super(parent, true);
		this.text=text;
		this.title=title;
		// One-button layout; the int argument only selects this constructor.
		initUI2(null);
		addListener();
		showDialog();
	}
	/**
	 * 2个按钮的
	 * @param parent
	 * @param title
	 * @param text
	 */
	public ConfirmDialogUtil(AbstractAIFDialog parent, String title,String text)
	{
		super(parent, true);
		this.text=text;
		this.title=title;
		initUI(null);
		addListener();
		showDialog();
	}
	public ConfirmDialogUtil(String title,String text,Dimension dim)
	{
		super(true);
		this.text=text;
		this.title=title;
		initUI(dim);
		addListener();
		showDialog();
	}
	public ConfirmDialogUtil(AbstractAIFDialog parent, String title,String text,Dimension dim)
	{
		super(true);
		this.text=text;
		this.title=title;
		initUI(dim);
		addListener();
		showDialog();
	}
	private void initUI(Dimension dim){
		this.setTitle(title);
		// The default size here is fixed rather than derived from the text width.
		if(dim==null)
		this.setPreferredSize(new Dimension(250, 200));
		else 
			this.setPreferredSize(dim);
		JPanel panel=new JPanel(new FlowLayout(FlowLayout.CENTER,10,20));
		JLabel label=new JLabel(text);
		panel.add(label);
		this.setLayout(new BorderLayout());
		JPanel panel2=new JPanel(new FlowLayout(FlowLayout.CENTER,15,20));
		b_ok=new JButton("是");
		b_ch=new JButton("否");
		panel2.add(b_ok);
		panel2.add(b_ch);
		this.add(BorderLayout.CENTER, panel);
		this.add(BorderLayout.SOUTH, panel2);
	}
	private void initUI2(Dimension dim){
		this.setTitle(title);
		if(dim==null)
		this.setPreferredSize(new Dimension(400, 150));
		else 
			this.setPreferredSize(dim);
		JPanel panel=new JPanel(new FlowLayout(FlowLayout.CENTER,15,20));
		JLabel label=new JLabel(text);
		panel.add(label);
		this.setLayout(new BorderLayout());
		JPanel panel2=new JPanel(new FlowLayout(FlowLayout.CENTER,15,20));
		b_ok=new JButton("确定");
		// b_ch is created but not added to the panel, so addListener can still attach to both
		// buttons.
		b_ch=new JButton("否");
		panel2.add(b_ok);
		this.add(BorderLayout.CENTER, panel);
		this.add(BorderLayout.SOUTH, panel2);
	}
	
	/**
	 * Must run after a layout method, because both buttons have to exist.
	 */
	private void addListener(){
		b_ok.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The results are stored before disposeDialog, so they can be read after the
				// dialog closes.
				flag=true;
				retult="1";
				disposeDialog();
			}
		});
		b_ch.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				flag=false;
				retult="0";
				disposeDialog();
			}
		});
	}
	
	public boolean getResult(){
		return flag;
	}
	/**
	 * 获得点击结果  1为确定 0为否  -1为未点击按钮
	 */
	public String getRetult2()
	{
		return retult;
	}

}
