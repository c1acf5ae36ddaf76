/*
 * A Swing dialog for choosing a target directory for a batch save. The path button opens a
 * directory chooser whose choice fills a read-only field. The save button reads that field, and
 * the cancel button disposes the dialog. The constructor builds and shows the dialog immediately.
 */
package com.ixvedex.chint.sap2.test;

import com.teamcenter.rac.util.PropertyLayout;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.filechooser.FileSystemView;

 /**Creo批量保存界面
  */
public class CreoSaveDialog extends JDialog {
	 private JButton btn_path;
	 private JButton btn_save;
	 private JButton btn_cel;
	 private JTextField jtf_path;
	
	 public CreoSaveDialog() {
		 initUI();
	 }
	 
	 private void initUI() {
		 setTitle("Creo批量保存");
		 // The constraint strings put the path button and field on row 1, and save, a spacer label
		 // and cancel on row 2.
		 setLayout(new PropertyLayout());
		 btn_path = new JButton("文件位置: ");
		 btn_save = new JButton("保存 ");
		 btn_cel = new JButton("取消 ");
		 jtf_path = new JTextField(30);
		 // Not editable, so the path can only come from the chooser.
		 jtf_path.setEditable(false);
		 
		 setPreferredSize(new Dimension(300, 250));
		 setMinimumSize(new Dimension(260, 200));
		 
		 add("1.1.left.top", btn_path);
		 add("1.2.left.top", jtf_path);
		 add("2.1.left.top", btn_save);
		 add("2.2.left.top", new JLabel(" "));
		 add("2.3.left.top", btn_cel);
		 // The dialog becomes visible before the listeners are attached, and the constructor
		 // returns with it showing.
		 show();
		 addListener();
	 }
	 
	 private void addListener() {
		 btn_save.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					jtf_path.getText();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		});
		 
		 btn_cel.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		 
		 btn_path.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				// A new chooser is made on each click, starting at the file system view's home
				// directory and allowing directories only. If the chooser is cancelled, the
				// selected file is null and the field keeps its previous text.
				JFileChooser jfc = new JFileChooser();
				FileSystemView fsv = FileSystemView.getFileSystemView();
				//默认桌面
				jfc.setCurrentDirectory(fsv.getHomeDirectory());
				jfc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				jfc.showOpenDialog(CreoSaveDialog.this);
				File f = jfc.getSelectedFile();
				if (f != null) {
					System.out.println("->"+f.getAbsolutePath());
					jtf_path.setText(f.getAbsolutePath());
				}
			}
		});
	 }
	 
	 /**
	  * Opens the dialog standalone, outside any application.
	  */
	 public static void main(String[] args) {
		 new CreoSaveDialog();
	}
}
