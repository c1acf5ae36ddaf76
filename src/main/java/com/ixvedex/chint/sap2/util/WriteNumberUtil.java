/*
 * Shows a modal dialog asking for a quantity greater than zero and keeps the accepted value for
 * the caller. Each constructor builds the panel, attaches listeners, selects and focuses the text
 * field, then shows the dialog. The Save button and the Enter key run the same check: leading
 * zeros are stripped and the text trimmed, then non-numeric or zero input posts an error and
 * leaves the dialog open. Otherwise the text goes into quantity and its int parse into num before
 * the dialog is disposed. Without a successful save, getNum returns -1 and getQuantity returns "".
 */
package com.ixvedex.chint.sap2.util;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class WriteNumberUtil extends AbstractAIFDialog{
	boolean flag = false;
	private JButton b_ok;
	private JButton b_ch;
	private String title;
	private String text;
	private JTextField jtf;
	private int num = -1;
	private String quantity = "";
	
	public WriteNumberUtil(AbstractAIFDialog parent,String title,String text){
		super(parent, true);
		this.text=text;
		this.title = title;
		initUI(null);
		addListener();
		jtf.selectAll();
		jtf.requestFocusInWindow();
		showDialog();
	}
	public WriteNumberUtil(String title,String text, Dimension d){
		super(true);
		this.text = text;
		this.title = title;
		initUI(d);
		addListener();
		jtf.selectAll();
		jtf.requestFocusInWindow();
		showDialog();
	}
	public WriteNumberUtil(AbstractAIFDialog parent,String title,String text, Dimension d){
		// This constructor calls super(true), so the parent argument is not handed to the dialog.
		super(true);
		this.text = text;
		this.title = title;
		initUI(d);
		addListener();
		jtf.selectAll();
		jtf.requestFocusInWindow();
		showDialog();
	}
	private void initUI(Dimension d){
		setTitle(title);
		if (d == null){
			// Without a given size the dialog asks for 250 by 150 pixels.
			this.setPreferredSize(new Dimension(250,150));
		} else {
			this.setPreferredSize(d);
		}
		add("Center",getPanel());
	}
	private JPanel getPanel(){
		JPanel p = new JPanel();
		BoxLayout bl = new BoxLayout(p,BoxLayout.Y_AXIS);
		JPanel temp = new JPanel(new PropertyLayout());
		
		temp.add("1.1.left.top",new JLabel(""));
		temp.add("2.1.left.top",new JLabel(""));
		temp.add("2.2.left.top",new JLabel("   数量:"));
		jtf = new JTextField(10);
		// The field starts at "1"; because the constructor selects all its text, typing replaces
		// the default.
		jtf.setText("1");
		temp.add("2.3.left.top",jtf);
		p.setLayout(bl);
		p.add(temp);

		p.add(getBtnPanel());
		return p;
	}
	/*
	 * 保存按钮面板
	 */
	private JPanel getBtnPanel(){
		// The FlowLayout given here is replaced by the BoxLayout set two lines below, so its 20
		// and 10 pixel gaps are not used.
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT,20,10));
		BoxLayout boxLayout = new BoxLayout(panel, BoxLayout.Y_AXIS);
		panel.setLayout(boxLayout);
		b_ok = new JButton("保存");
		b_ok.setPreferredSize(new Dimension(60,20));
		panel.add(Box.createRigidArea(new Dimension(5, 20)));
		panel.add(b_ok);
		return panel;
	}
	private void addListener(){
		b_ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Zeros are stripped before trimming, so "007" becomes "7", while "  05" keeps its
				// zero and becomes "05", which later parses to 5. "000" becomes empty, which fails
				// either the numeric check or parseDouble, and both paths post the message.
				String value = jtf.getText().replaceAll("^(0+)", "").trim();

				try {
					// A decimal such as "2.5" can pass the parseDouble test but Integer.parseInt
					// throws, so the catch below shows the same message and the dialog stays open.
					if (!KUtil.isNumeric(value) || Double.parseDouble(value) == 0) {
						MessageBox.post("请填写大于0的数", "", 2);
						return;
					}else {
						quantity = value;
						num = Integer.parseInt(quantity);
					}
				}catch(Exception e1) {
					MessageBox.post("请填写大于0的数", "", 2);
					e1.printStackTrace();
					return;
				}
				// Reached only after a value was stored, because every failure path returns first.
				disposeDialog();
			}
		});
		jtf.addKeyListener(new KeyListener() {
			
			@Override
			public void keyTyped(KeyEvent e) {
			}
			
			@Override
			public void keyReleased(KeyEvent e) {
			}
			
			@Override
			public void keyPressed(KeyEvent e) {
				// Only Enter, whose key char is '\n', triggers validation; other keys fall through
				// without effect.
				if(e.getKeyChar() != '\n') {
					return;
				}
				
				String value = jtf.getText().replaceAll("^(0+)", "").trim();

				try {
					if (!KUtil.isNumeric(value) || Double.parseDouble(value) == 0) {
						MessageBox.post("请填写大于0的数", "", 2);
						return;
					}else {
						quantity = value;
						num = Integer.parseInt(quantity);
						disposeDialog();
					}
				}catch(Exception e1) {
					MessageBox.post("请填写大于0的数", "", 2);
					e1.printStackTrace();
					return;
				}
			}
		});
	}
	
	public String getQuantity() {
		return quantity;
	}
	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}
	
	public int getNum() {
		return num;
	}
	
	public boolean getResult(){
		return flag;
	}
	/**
	 * Prints whether KUtil.isNumeric accepts "0".
	 */
	public static void main(String[] args) {
		String str = "0";
		System.out.println("是否为大于0的数量:" + KUtil.isNumeric(str));
		
	}

}
