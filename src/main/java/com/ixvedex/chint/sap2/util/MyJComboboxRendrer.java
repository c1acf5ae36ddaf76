package com.ixvedex.chint.sap2.util;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;

/**
 * <p>
 * JCombox单元格渲染器
 * </p>
 */
public class MyJComboboxRendrer extends JLabel implements ListCellRenderer<Object>{

	// 静态内部类实现单例
	private static class MyCell {
		/**
		 * The holder class is loaded only on the first getMyCellRenderer call, so the shared
		 * renderer is created lazily and exactly once.
		 */
		private static final MyJComboboxRendrer cr = new MyJComboboxRendrer();
	}

	// 获取渲染器单例对象
	public static MyJComboboxRendrer getMyCellRenderer() {
		return MyCell.cr;
	}

	// 私有化构造方法
	private MyJComboboxRendrer() {
		setOpaque(true);
	}

	@Override
	public Component getListCellRendererComponent(JList<? extends Object> list, Object value, int index,
			boolean isSelected, boolean cellHasFocus) {

		// 设置背景颜色
		if (isSelected)
			setBackground(new Color(162, 168, 189));
		else
			setBackground(new Color(238, 238, 238));

		// 设置居中
		setHorizontalAlignment(SwingConstants.CENTER);

		// 设置文本
		setText(value == null ? "" : value.toString());

		// The same label is returned for every cell, so all properties must be reset on each call;
		// a null value is shown as empty text.
		return this;
	}

}
