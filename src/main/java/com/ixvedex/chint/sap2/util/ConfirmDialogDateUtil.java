/*
 * Modal yes/no dialog that shows a message and, in its main layout, a read-only date field in
 * yyyy-MM-dd form, prefilled with a given date or today and changed through a DateChooser. Each
 * constructor stores the texts, builds one of two layouts, wires the buttons and shows the dialog.
 * Pressing a button records the choice twice, as a boolean and as a string code, and callers read
 * these and the date through the getters.
 */
package com.ixvedex.chint.sap2.util;

import com.fentalin.plm.common.util.StringUtils;
import com.teamcenter.rac.aif.AbstractAIFDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ConfirmDialogDateUtil extends AbstractAIFDialog {

	private JButton b_ok;// 确定
	private JButton b_ch;// 否
	private String text;
	private String title;
	
	JTextField date;   //绑定日期选择器的文本框
	String dateText;
	boolean flag = false;//初始化选项为否
	/**
	 * Stays "-1" when the dialog is closed without pressing either button; the first button sets
	 * "1", the second "0".
	 */
	private String retult = "-1";
	
	/**
	 * The int argument selects the message-only layout built by initUI2.
	 */
	public ConfirmDialogDateUtil(AbstractAIFDialog windowName,String title, String text,int initUI2) {
		super(windowName, true);
		this.text = text;
		this.title = title;
		initUI2(null);
		addListener();
		showDialog();
	}
	
	
	public ConfirmDialogDateUtil(AbstractAIFDialog windowName,String title, String text) {
		super(windowName, true);
		this.text = text;
		this.title = title; 

		initUI(null);
		addListener();
		showDialog();
	}
	
	public ConfirmDialogDateUtil(String title, String text,Dimension dim) {
		super(true);
		this.text = text;
		this.title = title;
		initUI(dim);
		addListener();
		showDialog();
	}

	/**
	 * windowName is not passed on here; super(true) only sets modality. dateText is assigned
	 * before initUI because initUI reads it to prefill the field.
	 */
	public ConfirmDialogDateUtil(AbstractAIFDialog windowName, String title, String text, Dimension dim, String dateText) {
		super(true);
		this.text = text;
		this.title = title;
		this.dateText = dateText;
		initUI(dim);
		addListener();
		showDialog();

	}

	private void initUI(Dimension dim) {
		setTitle(title);
		if (dim == null)
			this.setPreferredSize(new Dimension(250, 200));
		else
			this.setPreferredSize(dim);
		
		
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 20));
		JLabel label = new JLabel(text);
		panel.add(label);
		
		JPanel panel1 = new JPanel(new FlowLayout(FlowLayout.CENTER, 15, 20));
		date = new JTextField();
		// The same yyyy-MM-dd pattern is given to the DateChooser below, so prefilled and picked
		// dates share one format.
		SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd");
		Date time = new Date();
		String nowDate = sdfDate.format(time);
		// dateText is left null by every constructor but the last, which makes the field start at
		// today's date.
		if(StringUtils.isBlank(dateText)){
			date.setText(nowDate);
		}else{
			date.setText(dateText);
		}
		// Typing is blocked; the text changes through the DateChooser registered on this field.
		date.setEditable(false);
		
		DateChooser dateChooser = DateChooser.getInstance("yyyy-MM-dd") ;
		dateChooser.register(this.date);
		panel1.add(date);
		
		
		JPanel panel2 = new JPanel(new FlowLayout(FlowLayout.CENTER, 20, 20));
		b_ok = new JButton("是");
		b_ch = new JButton("否");
		panel2.add(b_ok);
		panel2.add(b_ch);

		this.setLayout(new BorderLayout());
		this.add("North", panel);
		this.add("Center",panel1);
		this.add("South", panel2);
	}
	private void initUI2(Dimension dim) {
		setTitle(title);
		if (dim == null)
			this.setPreferredSize(new Dimension(400, 150));
		else
			this.setPreferredSize(dim);
		
		
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER, 15, 20));
		JLabel label = new JLabel(text);
		panel.add(label);
		
		 
		this.setLayout(new BorderLayout());
		JPanel panel2 = new JPanel(new FlowLayout(FlowLayout.CENTER, 15, 20));
		b_ok = new JButton("确定");
		// The second button is created but not added to the panel, so only the confirm button
		// shows; creating it still lets addListener attach its listener without a null field.
		b_ch = new JButton("否");
		panel2.add(b_ok);

		this.add("Center", panel);
		this.add("South", panel2);
	}
	private void addListener() {
		b_ok.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Both result fields are set before disposeDialog so they already hold the choice
				// when the caller reads them.
				flag = true;
				retult = "1";
				disposeDialog();
			}
		});

		b_ch.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent arg0) {

				flag = false;
				retult = "0";
				disposeDialog();
			}
		});
	}

	

	/**
	 * Returns the field's current text, which is the chosen date in yyyy-MM-dd form.
	 */
	public String getDateText() {
		return this.date.getText();
	}
	public boolean getResult(){
		return this.flag;
	}

	public String getRetult2() {
		return retult;
	}
}
