/*
 * Shows a borderless, always-on-top, non-resizable frame as soon as either constructor runs. The
 * frame holds an indeterminate progress bar with painted text. setShowLabel changes that text
 * later, and a null argument leaves it unchanged.
 */
package com.ixvedex.chint.sap2.util;

import java.awt.BorderLayout;
import java.awt.Toolkit;

import javax.swing.JFrame;
import javax.swing.JProgressBar;
import javax.swing.plaf.basic.BasicProgressBarUI;

public class MyProgressBarCompent extends JFrame {

	private JProgressBar processBar;

	public MyProgressBarCompent() {
		processBar = new JProgressBar();
		defaultProgressBar();
	}

	public MyProgressBarCompent(String title, String conetnt) {
		setTitle(title);
		processBar = new JProgressBar();
		processBar.setString(conetnt);
		defaultProgressBar();
	}

	public void setShowLabel(String content) {
		if (content != null) {
			processBar.setString(content);
		}
	}

	public void locationInCenter() {

		int width = Toolkit.getDefaultToolkit().getScreenSize().width;
		int height = Toolkit.getDefaultToolkit().getScreenSize().height;

		// 设置窗体位置和大小 居中
		int windowsWedth = 30;
		int windowsHeight = 500;

		// The frame is 500 pixels wide and 30 high, centred on the screen; on a 1920 by 1080
		// screen it is placed at x = (1920 - 500) / 2 = 710 and y = (1080 - 30) / 2 = 525.
		setBounds((width - windowsHeight) / 2, (height - windowsWedth) / 2, windowsHeight, windowsWedth);

	}

	private void defaultProgressBar() {
		processBar.setVisible(true);
		processBar.setStringPainted(true);
		processBar.setIndeterminate(true);
		processBar.setUI(new BasicProgressBarUI());
		setLayout(new BorderLayout());
		setLocationRelativeTo(null);
		add(processBar);

		setResizable(false);
		locationInCenter();
		setUndecorated(true);
		setAlwaysOnTop(true);
		setVisible(true);

	}

}
