/*
 * Shows a small always-on-top window whose indeterminate progress bar carries the text given to
 * the constructor. The caller calls open() to build and show the window, and close() to dispose of
 * it.
 */
package com.fentalin.plm.getGCTH;

import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.JFrame;
import javax.swing.JProgressBar;

/**
 * 进度条窗口
 */
public class ProcessBarDialog extends JFrame {
	private JProgressBar progressBar = new JProgressBar();
	private Box box = Box.createVerticalBox(); // Y方向的盒子布局
	private Box box2 = Box.createHorizontalBox(); // X方向的盒子布局

	private String name;

	public ProcessBarDialog(String name) {
		this.name = name;
	}

	/**
	 * Open the dialog.
	 */
	public void open() {
		setTitle("加载中...");
		setBounds(200, 200, 300, 100);
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		// 让主窗口居中
		this.setLocationRelativeTo(null);

		progressBar.setIndeterminate(true); // 让滚动条来回滚
		progressBar.setStringPainted(true);
		progressBar.setString(name);
		progressBar.setPreferredSize(new Dimension(300, 100));
		box2.add(progressBar);

		box.add(box2);
		this.add(box);

		this.setAlwaysOnTop(true);
		this.setVisible(true);
	}

	/**
	 * Close the dialog.
	 */
	public void close() {
		this.dispose();
	}
}
