/*
 * JTable over a DefaultTableModel that allows editing only in columns 2, 3, 6 and 7, the same
 * columns the cell editor's arrow navigation visits. Its action and key handlers only print to the
 * console.
 */
package com.ixvedex.chint.sap2.StandardBOM;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class Mytable extends JTable implements ActionListener, KeyListener {

	public Mytable(DefaultTableModel myTableModel) {
		super(myTableModel);
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		if(columnIndex == 2 || columnIndex == 3 || columnIndex == 6 || columnIndex == 7) {
			return true;
		}
		return false;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		System.out.println("e ID:" + e.getID());

	}

	@Override
	public void keyTyped(KeyEvent e) {

	}

	@Override
	public void keyPressed(KeyEvent e) {
		System.out.println("键盘按下:" + e.getKeyCode());
	}

	@Override
	public void keyReleased(KeyEvent e) {

	}

}
