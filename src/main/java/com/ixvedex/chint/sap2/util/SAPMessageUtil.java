/*
 * Builds and immediately shows a message dialog from every constructor, with a scrollable text
 * area, a confirm button and an optional cancel button. The constructors that take two button
 * labels turn it into a yes/no prompt: they set flag to false before showing, each button sets
 * flag to true or false and disposes the dialog, and getResult reads the answer afterwards.
 * initUI2 sizes the window from the text, while initUI takes a size from the caller. Both create
 * both buttons, so addListener, which runs after either one, can wire them.
 */
package com.ixvedex.chint.sap2.util;

import com.teamcenter.rac.aif.AbstractAIFDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class SAPMessageUtil extends AbstractAIFDialog{

	// 文本文本区
	private JTextArea jtf;

	// 按钮
	private JButton b_ok;
	private JButton b_ch;

	// 定义按钮名
	private String label_b_ok = "确定";
	private String label_b_cel = "取消";
	// 显示的文本
	private String text;
	// 标题
	private String title;
	/**
	 * Stays true for plain messages; the prompt constructors reset it to false, so a dialog closed
	 * without pressing a button reads as a refusal.
	 */
	boolean flag = true;
	private int MaxX = 0;
	private int MaxY = 0;
	
	/**
	 * Must be set before initUI2 or initUI runs, since they add the cancel button only when it is
	 * true; the cancel button is still created and given a listener either way.
	 */
	private boolean isNeedCel = false;

	public SAPMessageUtil(AbstractAIFDialog parent, String title, String text) {
		super(parent, true);
		this.text = text;
		this.title = title;
		setAlwaysOnTop(true);
		initUI2();
		addListener();
		// Shown as the last step, after the listeners are attached, so the buttons work as soon as
		// the dialog appears.
		showDialog();
	}
	
	public SAPMessageUtil(String title, String text) {
		super(false);
		this.text = text;
		this.title = title;
		initUI2();
		setAlwaysOnTop(true);
		addListener();
		showDialog();
	}

	public SAPMessageUtil(String title, String text, String label_ok, String label_cel, boolean isNeedCel) {
		super(true);
		this.flag = false;
		this.text = text;
		this.title = title;
		this.label_b_ok = label_ok;
		this.label_b_cel = label_cel;
		this.isNeedCel = isNeedCel;
		initUI2();
		setAlwaysOnTop(true);
		addListener();
		showDialog();
	}

	public SAPMessageUtil(AbstractAIFDialog parent, String title, String text, String label_ok, String label_cel, boolean isNeedCel) {
		super(parent, true);
		this.flag = false;
		this.text = text;
		this.title = title;
		this.label_b_ok = label_ok;
		this.label_b_cel = label_cel;
		this.isNeedCel = isNeedCel;
		initUI2();
		setAlwaysOnTop(true);
		addListener();
		showDialog();
	}

	public SAPMessageUtil(String title, String text, Dimension dim) {
		super(true);
		this.text = text;
		this.title = title;
		initUI(dim);
		addListener();
		showDialog();
	}

	public SAPMessageUtil(AbstractAIFDialog parent, String title, String text, Dimension dim) {
		super(true);
		this.text = text;
		this.title = title;
		initUI(dim);
		addListener();
		showDialog();
	}

	/**
	 * 初始化UI 获取字符串中的最大x y 坐标
	 */
	private void initUI2() {
		jtf = new JTextArea();

		JPanel panel = new JPanel(new BorderLayout());
		// 设置边框
		panel.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
		//设置出来的界面
		int dialog_X = 1;
		int dialog_Y = 1;
		
		String[] strs = text.split("\\n");
		int length = strs.length;	
		// 计算最大X的数值
		int maxX = 1;
		Font font = jtf.getFont();
		FontMetrics fontMetrics = jtf.getFontMetrics(font);
		for(int i=0;i<strs.length;i++) {
			int weight = fontMetrics.stringWidth(strs[i]);
			maxX = maxX>weight?maxX:weight;
		}
		// The minimum width is the widest line, measured in the text area's font, plus 80 pixels,
		// and the minimum height is 20 pixels per line plus 300. Width is clamped to 400..800 and
		// height to 300..600; e.g. three lines at most 250 pixels wide give 330, raised to 400, by
		// 360.
		dialog_X = maxX +80;
		
		dialog_Y = length*20 + 300;
		
		dialog_X =dialog_X >400?dialog_X:400;
		dialog_Y =dialog_Y >300?dialog_Y:300;
		
		dialog_X =dialog_X >800?800:dialog_X;
		dialog_Y =dialog_Y >600?600:dialog_Y;

		// 设置窗口大小
		setPreferredSize(new Dimension(800, 600));
		
		setMinimumSize(new Dimension(dialog_X, dialog_Y));
		// 添加滚动条
		JScrollPane js = new JScrollPane(jtf);
		// 添加文本
		jtf.setText(text);

		// 添加 js 到panel
		panel.add(js);

		setLayout(new BorderLayout());

		// 创建面板添加按钮
		JPanel panel2 = new JPanel(new FlowLayout(FlowLayout.CENTER, 15, 20));
		b_ok = new JButton(label_b_ok);
		b_ch = new JButton(label_b_cel);

		// 添加按钮
		panel2.add(b_ok);
		if (isNeedCel) {
			panel2.add(b_ch);
		}

		add("Center", panel);
		add("South", panel2);

	}

	/**
	 * 初始化UI 用户手动指定窗口大小
	 * 
	 * @param dim
	 */
	private void initUI(Dimension dim) {
		// 设置标题
		setTitle(title);
		// 设置窗口大小
		if (dim == null) {
			setPreferredSize(new Dimension(800, 500));
		} else {
			setPreferredSize(dim);
		}

		JPanel panel = new JPanel(new BorderLayout());

		jtf = new JTextArea();
		// 添加滚动条
		JScrollPane js = new JScrollPane(jtf);
		// 添加文本
		jtf.setText(text);

		// 添加 js 到panel
		panel.add(js);

		setLayout(new BorderLayout());

		// 创建面板添加按钮
		JPanel panel2 = new JPanel(new FlowLayout(FlowLayout.CENTER, 15, 20));
		b_ok = new JButton(label_b_ok);
		b_ch = new JButton(label_b_cel);

		// 添加按钮
		panel2.add(b_ok);
		if (isNeedCel) {
			panel2.add(b_ch);
		}

		add("Center", panel);
		add("South", panel2);

	}

	/**
	 * 更新显示文本信息
	 */
	public void setMessage(String mess) {
		jtf.setText(mess);
	}

	/**
	 * 按钮添加监听器
	 */
	private void addListener() {

		b_ok.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// The flag is written before the dialog is disposed, so a later getResult call
				// sees the choice made.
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

	/**
	 * 获取用户的显示信息选择结果
	 * @return boolean
	 */
	public boolean getResult() {
		System.out.println("结果:" + flag);
		return flag;
	}

	
	/**
	 * Demonstrates a yes/no prompt over a multi-line message listing items in two sections.
	 */
	public static void main(String[] args) {
		StringBuilder sBuilder = new StringBuilder();
		sBuilder.append("以下产成品未关联工艺路线：");
		sBuilder.append("\n ").append("气体绝缘金属封闭开关设备 NG7-12-3000010824-00007");
		sBuilder.append("\n ").append("气体绝缘金属封闭开关设备 NG7-12-3000010824-00006");
		sBuilder.append("\n");
		sBuilder.append("以下产成品关联多个工艺路线：");
		sBuilder.append("\n ").append("气体绝缘金属封闭开关设备 NG7-12-3000010824-00011");
		sBuilder.append("\n ").append("气体绝缘金属封闭开关设备 NG7-12-3000010824-000013");
		new SAPMessageUtil("测试", sBuilder.toString(), "是", "否", true).show();
	}

}
