/*
 * Header UI delegate whose paint stores the header and draws nothing; the private helpers read
 * column widths from that stored header, so they need paint to have run, and build centered labels
 * bordered like header cells.
 */
package com.ixvedex.chint.sap2.gk.AProjectNo;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicTableHeaderUI;
import javax.swing.table.JTableHeader;

public class ProjectNoUI extends BasicTableHeaderUI {

	private JTableHeader header;

	@Override
	public void paint(Graphics g, JComponent c) {
		header = (JTableHeader) c;
	}

	/**
	 * Left edge of a column, found by summing the widths of all earlier columns: widths 160 and
	 * 160 give 320 for column 2.
	 */
	private int getx(int column) {
		int x = 0;
		for (int i = 0; i < column; i++) {
			x += header.getColumnModel().getColumn(i).getWidth();
		}
		return x;
	}

	private int getWidth(int column) {
		return header.getColumnModel().getColumn(column).getWidth();
	}

	private JLabel getLable(String text) {
		JLabel label = new JLabel(text, SwingConstants.CENTER);
		label.setBorder(UIManager.getBorder("TableHeader.cellBorder"));
		return label;
	}

}
