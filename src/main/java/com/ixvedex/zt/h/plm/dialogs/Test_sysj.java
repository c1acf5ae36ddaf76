/*
 * Shows a Swing window with a table of numbered two-row groups, each followed by a separator row,
 * and buttons that add or delete a whole group. Each group's rows share one number in column 1 and
 * carry LCDL or ECRZDY in column 3; a separator holds true in column 0 and HIDEMARK in every other
 * cell. Each change stops cell editing, copies the current table cell by cell into a new Object
 * array with rows inserted, dropped or renumbered, empties the old model, and puts a table built
 * by getTable2_sysj from that array into the scroll pane's viewport. The static fields cTable_sysj
 * and sp hold the table and scroll pane that main creates, and every handler works through them.
 * The child-row methods follow the same rebuild path on rows of 16 cells.
 */
package com.ixvedex.zt.h.plm.dialogs;

import com.fentalin.plm.ztdz.utils.CheckHeaderCellRenderer;
import com.fentalin.plm.ztdz.utils.CheckTableModle;
import com.fentalin.plm.ztdz.utils.CombineData;
import com.teamcenter.rac.util.MessageBox;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.CellEditor;
import javax.swing.CellRendererPane;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class Test_sysj {
	public static Graphics g1;
	public static CellRendererPane CRP;
	/**
	 * Marker that fills every cell except column 0 of a separator row; each rebuild tests column 1
	 * against it to tell separators from data rows, and separators are skipped when numbers are
	 * shifted or shared columns copied.
	 */
	public static String HIDEMARK = "HIDEMARK";
	/**
	 * Set to the DefaultTableModel made by the last call to getTable_sysj or getTable2_sysj;
	 * addCheckbox_sysj then calls setModel with a CheckTableModle, so tm is not necessarily the
	 * model the table shows.
	 */
	public static DefaultTableModel tm=null;
	/**
	 * Twelve headings for the DefaultTableModel; the volt-ampere heading repeats across columns 3
	 * to 8.
	 */
	public static String[] tableHeaderName = {"选择","序号","电流比","伏安特性","伏安特性","伏安特性","伏安特性","伏安特性","伏安特性","备用列1","备用列2","备用列3"};
	/**
	 * The same twelve headings for the header UI and the CheckTableModle columns, except that
	 * columns 4 to 8 hold ComplexTable_sysj.mergeCellX instead of repeating the heading of column
	 * 3.
	 */
	public static Object[] tableHeaderCombineName = {"选择","序号","电流比","伏安特性",ComplexTable_sysj.mergeCellX,ComplexTable_sysj.mergeCellX,ComplexTable_sysj.mergeCellX,ComplexTable_sysj.mergeCellX,ComplexTable_sysj.mergeCellX,"备用列1","备用列2","备用列3"};

	


	/**
	 * Calls stopCellEditing on the editor of every cell so text still being typed reaches the
	 * model before a handler reads values back; without it the rebuilt table would drop the
	 * pending edit.
	 */
	protected static void stopEditing(JTable jTable1) {
		for (int i = 0; i < jTable1.getRowCount(); i++) {
			for (int j = 0; j < jTable1.getColumnCount(); j++) {
				CellEditor ce = jTable1.getCellEditor(i, j);
				ce.stopCellEditing();
			}
		}
	}

	/**
	 * The table on screen; each rebuild assigns a new instance here, so code must read this field
	 * again after a change rather than keep an old reference.
	 */
	static CombineTable_sysj cTable_sysj = null;

	/**
	 * Builds the frame with the add and delete buttons in the north panel and the table in a
	 * scroll pane in the centre; sp is assigned here, and every rebuild swaps tables inside its
	 * viewport.
	 */
	public static void main(String[] args) {
		JFrame jf = new JFrame("Cell Combine Table");
		jf.setBounds(40, 15, 1200, 500);
		cTable_sysj = getTable_sysj();

		jf.setLayout(new BorderLayout());

		JPanel panel1 = new JPanel(new FlowLayout());

		JButton addbutton = new JButton("添加行");
		addbutton.setPreferredSize(new Dimension(100, 20));
		addbutton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent actionevent) {
				addRow_sysj();
			}
		});

		JButton delButton = new JButton("删除行");
		delButton.setPreferredSize(new Dimension(100, 20));
		delButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent actionevent) {
				delRow_sysj();
			}
		});

		jf.getContentPane();

		panel1.add(addbutton);

		panel1.add(delButton);

		jf.add(panel1, BorderLayout.NORTH);
		sp = new JScrollPane(cTable_sysj);
		jf.add(sp, BorderLayout.CENTER);
		jf.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		jf.setVisible(true);
	}

	//删除子行
	protected static void delChildRow() {
		// Works on the selected cell rather than on the checkboxes: a selection in columns 7 to 11
		// whose row holds "QQQZY" in column 15 goes to delEvent3, any other row there shows a
		// message box, and a selection in other columns does nothing.
		stopEditing(cTable_sysj);
		int selectedColumn = cTable_sysj.getSelectedColumn();
		int selectedRow = cTable_sysj.getSelectedRow();
		if (selectedColumn >= 7 && selectedColumn <= 11) {
			String value15 = cTable_sysj.getValueAt(selectedRow, 15).toString();
			if (value15.equals("QQQZY")) {
				System.out.println("可以删除子行");
				int insertRow = selectedRow;
				delEvent3(insertRow);
			} else {
				MessageBox.post("当前行不支持添加子航，请重选", "", 2);
			}
		}
	}

	//删除子行：重新存储最新的table数据对象，将其重新load到CombineTable中
	private static void delEvent3(int insertRow) {
		System.out.println("删除子行数据前");
		getTableInfo();
		// One row fewer than the table with 16 cells each, because the row at insertRow is the one
		// left out.
		Object[][] body = new Object[cTable_sysj.getRowCount() - 1][16];
		//j->body下标,i->loop,选中的为非隐藏行Tr
		int j=0;
		for (int i = 0; i < cTable_sysj.getRowCount(); i++) {
			if(i!=insertRow) {
				if (i < insertRow) {
					j = i;
				} else if (i > insertRow) {
					j = i - 1;
				}
				// Only separator rows come back checked, so every data row's checkbox is cleared
				// by the rebuild.
				boolean select = false;
				String seq = cTable_sysj.getValueAt(i, 1).toString();
				if (seq.equals(HIDEMARK)) {
					select=true;
				}
				String flowRatio = cTable_sysj.getValueAt(i, 2).toString();
				//伏特安参数
				String fbzs1 = cTable_sysj.getValueAt(i, 3).toString();
				String fbzs2 = cTable_sysj.getValueAt(i, 4).toString();
				String fbzs3 = cTable_sysj.getValueAt(i, 5).toString();
				String fbzs4 = cTable_sysj.getValueAt(i, 6).toString().trim();
				String fbzs5 = cTable_sysj.getValueAt(i, 7).toString();
				String fbzs6 = cTable_sysj.getValueAt(i, 8).toString();
				//-备用量
				String reserve1 = cTable_sysj.getValueAt(i, 9).toString();
				String reserve2 = cTable_sysj.getValueAt(i, 10).toString();
				String reserve3 = cTable_sysj.getValueAt(i, 11).toString();
				String reserve4 = cTable_sysj.getValueAt(i, 12).toString();
				String itemType = cTable_sysj.getValueAt(i, 13).toString();
				String itemCode = cTable_sysj.getValueAt(i, 14).toString();
				String Linestyle = cTable_sysj.getValueAt(i, 15).toString();
				System.out.println(select + ":" + seq + ":" + flowRatio + ":" + fbzs1 + ":" + fbzs2 + ":" + fbzs3 + ":" + fbzs4 + ":" + fbzs5 + ":" + fbzs6 + ":" + reserve1 + ":" + reserve2 + ":" + reserve3 + ":" + reserve4);
				body[j][0]=select;
				body[j][1]=seq;
				body[j][2]=flowRatio;
				body[j][3]=fbzs1;
				body[j][4]=fbzs2;
				body[j][5]=fbzs3;
				body[j][6]=fbzs4;
				body[j][7]=fbzs5;
				body[j][8]=fbzs6;
				body[j][9]=reserve1;
				body[j][10]=reserve2;
				body[j][11]=reserve3;
				body[j][12]=reserve4;
				body[j][13]=itemType;
				body[j][14]=itemCode;
				body[j][15]=Linestyle;
				// When both this row and the one now above it are data rows, columns 2, 3, 4 and
				// 12 are taken from the row above, so each run of data rows shares the first row's
				// values there.
				if(i>0) {
					String seqAbove = (String) body[j - 1][1];
					String seqNow = (String) body[j][1];
					if(!seqAbove.equals(HIDEMARK)&&!seqNow.equals(HIDEMARK)){
						body[j][2]=body[j-1][2];
						body[j][3]=body[j-1][3];
						body[j][4]=body[j-1][4];
						body[j][12]=body[j-1][12];
					}
				}
				//伏特安参数-1
				if (i > 0) {
					if(body[j][13].equals("无护壳")) {
						body[j][5] = "";
					}else{
						body[j][5] = body[j][13];
					}
				}
				//规约线性名称-1
				body[j][6] = body[j][14];
			}
		}
		System.out.println("body[insertRow][1]=====>"+insertRow);
		System.out.println(body[insertRow][1]==null);
		System.out.println("===================");
		for (int i = 0; i < body.length; i++) {
			Object[] objects = body[i];
			for (int j2 = 0; j2 < objects.length; j2++) {
				System.out.print(objects[j2] + ":");
			}
			System.out.println();
		}
		System.out.println("===================");
		// 清除原件数据
		if (cTable_sysj != null) {
			// Rows are removed from the last index down so the indexes still to be removed do not
			// shift.
			int rowCount = cTable_sysj.getRowCount();
			for (int i = rowCount - 1; i >= 0; i--) {
				((DefaultTableModel) cTable_sysj.getModel()).removeRow(i);
			}
		}
		// The emptied table leaves the viewport; getTable2_sysj builds the new one from body and
		// assigns cTable_sysj, and the add at the end puts it on screen.
		sp.getViewport().remove(cTable_sysj);
		// 创建新表格
		cTable_sysj = getTable2_sysj(body);

		System.out.println("添加数据后");
		//输出表格数据
		getTableInfo();
		// 向面板中添加组件
		sp.getViewport().add(cTable_sysj);

	}

	//添加子行
	protected static void addChildRow() {
		// Same selection test as delChildRow, but a row that passes goes to addEvent3, which
		// inserts a new row directly below it.
		stopEditing(cTable_sysj);
		int selectedColumn = cTable_sysj.getSelectedColumn();
		int selectedRow = cTable_sysj.getSelectedRow();
		if (selectedColumn >= 7 && selectedColumn <= 11) {
			String value15 = cTable_sysj.getValueAt(selectedRow, 15).toString();
			if (value15.equals("QQQZY")) {
				System.out.println("可以添加子行");
				int insertRow = selectedRow;
				addEvent3(insertRow);
			} else {
				MessageBox.post("当前行不支持添加子航，请重选", "", 2);
			}
		}
	}

	//添加子行：重新存储table所有数据，重新load
	private static void addEvent3(int insertRow) {
		System.out.println("添加数据前");
		getTableInfo();
		// One row more than the table: rows 0 to insertRow keep their index, the new row goes to
		// insertRow + 1 and every later table row moves down one.
		Object[][] body = new Object[cTable_sysj.getRowCount() + 1][16];
		//添加行以上的数据 0~insertRow
		for (int i = 0; i <=insertRow; i++) {
			boolean select = false;
			String seq = cTable_sysj.getValueAt(i, 1).toString();
			if (seq.equals(HIDEMARK)) {
				select=true;
			}
			String flowRatio = cTable_sysj.getValueAt(i, 2).toString();
			//伏特安参数
			String fbzs1 = cTable_sysj.getValueAt(i, 3).toString();
			String fbzs2 = cTable_sysj.getValueAt(i, 4).toString();
			String fbzs3 = cTable_sysj.getValueAt(i, 5).toString();
			String fbzs4 = cTable_sysj.getValueAt(i, 6).toString().trim();
			String fbzs5 = cTable_sysj.getValueAt(i, 7).toString();
			String fbzs6 = cTable_sysj.getValueAt(i, 8).toString();
			//-备用量
			String reserve1 = cTable_sysj.getValueAt(i, 9).toString();
			String reserve2 = cTable_sysj.getValueAt(i, 10).toString();
			String reserve3 = cTable_sysj.getValueAt(i, 11).toString();
			String reserve4 = cTable_sysj.getValueAt(i, 12).toString();
			String itemType = cTable_sysj.getValueAt(i, 13).toString();
			String itemCode = cTable_sysj.getValueAt(i, 14).toString();
			String Linestyle = cTable_sysj.getValueAt(i, 15).toString();
			System.out.println(select + ":" + seq + ":" + flowRatio + ":" + fbzs1 + ":" + fbzs2 + ":" + fbzs3 + ":" + fbzs4 + ":" + fbzs5 + ":" + fbzs6 + ":" + reserve1 + ":" + reserve2 + ":" + reserve3 + ":" + reserve4);
			body[i][0]=select;
			body[i][1]=seq;
			body[i][2]=flowRatio;
			body[i][3]=fbzs1;
			body[i][4]=fbzs2;
			body[i][5]=fbzs3;
			body[i][6]=fbzs4;
			body[i][7]=fbzs5;
			body[i][8]=fbzs6;
			body[i][9]=reserve1;
			body[i][10]=reserve2;
			body[i][11]=reserve3;
			body[i][12]=reserve4;
			body[i][13]=itemType;
			body[i][14]=itemCode;
			body[i][15]=Linestyle;
			if(i>0) {
				String seqAbove = (String) body[i - 1][1];
				String seqNow = (String) body[i][1];
				if(!seqAbove.equals(HIDEMARK)&&!seqNow.equals(HIDEMARK)){
					body[i][2]=body[i-1][2];
					body[i][3]=body[i-1][3];
					body[i][4]=body[i-1][4];
					body[i][12]=body[i-1][12];
				}
			}
			//伏特安参数-1
			if (i > 0) {
				if(body[i][13].equals("无护壳")) {
					body[i][5] = "";
				}else{
					body[i][5] = body[i][13];
				}
			}
			//规约线性名称-1
			body[i][6] = body[i][14];
		}
		//添加行数据
		String itemType = cTable_sysj.getValueAt(insertRow, 13).toString();
		body[insertRow + 1][0] = false;
		body[insertRow + 1][1] = cTable_sysj.getValueAt(insertRow, 1).toString();
		body[insertRow + 1][2] = cTable_sysj.getValueAt(insertRow, 2).toString();
		body[insertRow + 1][3] = cTable_sysj.getValueAt(insertRow, 3).toString();
		body[insertRow + 1][4] = cTable_sysj.getValueAt(insertRow, 4).toString();
		body[insertRow + 1][7] = "";
		body[insertRow + 1][8] = "";
		body[insertRow + 1][9] = "";
		body[insertRow + 1][10] = "";
		body[insertRow + 1][11] = "";
		body[insertRow + 1][12] = cTable_sysj.getValueAt(insertRow, 12).toString();
		// When the chosen row's column 13 is "代号", columns 5, 13, 14 and 15, and column 6 from 14,
		// come from the table row just below it instead of the chosen row, so that row must exist.
		if (itemType.equals("代号")) {
			body[insertRow + 1][5] = cTable_sysj.getValueAt(insertRow + 1, 5).toString();
			body[insertRow+1][6] = cTable_sysj.getValueAt(insertRow + 1, 14).toString();
			body[insertRow+1][13] = cTable_sysj.getValueAt(insertRow + 1, 13).toString();
			body[insertRow+1][14] = cTable_sysj.getValueAt(insertRow + 1, 14).toString();
			body[insertRow+1][15] = cTable_sysj.getValueAt(insertRow + 1, 15).toString();
		} else {
			body[insertRow + 1][5] = cTable_sysj.getValueAt(insertRow, 5).toString();
			body[insertRow+1][6] = cTable_sysj.getValueAt(insertRow, 14).toString();
			body[insertRow+1][13] = cTable_sysj.getValueAt(insertRow, 13).toString();
			body[insertRow+1][14] = cTable_sysj.getValueAt(insertRow, 14).toString();
			body[insertRow+1][15] = cTable_sysj.getValueAt(insertRow, 15).toString();
		}
		//更新行以下的数据
		System.out.println("body[insertRow][1]=====>"+insertRow);
		System.out.println(body[insertRow][1]==null);
		// Each old row from insertRow + 1 on is written one index lower in the table, e.g. old row
		// 4 lands in body[5], with its checkbox set to true on separators and false elsewhere.
		for (int i = insertRow + 1; i < cTable_sysj.getRowCount(); i++) {
			for (int j = 0; j < cTable_sysj.getColumnCount(); j++) {
				body[i + 1][j] = cTable_sysj.getValueAt(i, j);
				String seq = cTable_sysj.getValueAt(i, 1).toString();
				//添加行以下的checkbox：隐藏行置true，其余置false
				if (j == 0) {
					if (seq.equals(HIDEMARK)) {
						body[i + 1][j] = true;
					} else {
						body[i + 1][j] = false;
					}
				}
			}
			// body[i] is the row now above the shifted one, so a data row following a data row
			// takes its columns 2, 3, 4 and 12 from it.
			if(i>0) {
				String seqAbove = (String) body[i][1];
				String seqNow = (String) body[i + 1][1];
				System.out.println("i   ===="+i);
				System.out.println(seqAbove==null);
				System.out.println(seqNow==null);
				if(!seqAbove.equals(HIDEMARK)&&!seqNow.equals(HIDEMARK)){
					body[i + 1][2]=body[i+1-1][2];
					body[i + 1][3]=body[i+1-1][3];
					body[i + 1][4]=body[i+1-1][4];
					body[i + 1][12]=body[i+1-1][12];
				}
			}
			//伏特安参数-1
			String itemTypeNow=(String) body[i+1][13];
			// Unlike the first copy loop, column 5 is derived here for every shifted row, with no
			// check on the row index.
			body[i + 1][5] = body[i+1][13];
			if (itemTypeNow.equals("无护壳")) {
				body[i + 1][5] = "";
			}
			//规约线性名称-1
			body[i + 1][6] = body[i+1][14];
		}
		System.out.println("===================");
		for (int i = 0; i < body.length; i++) {
			Object[] objects = body[i];
			for (int j = 0; j < objects.length; j++) {
				System.out.print(objects[j] + ":");
			}
			System.out.println();
		}
		System.out.println("===================");
		// 清除原件数据
		if (cTable_sysj != null) {
			int rowCount = cTable_sysj.getRowCount();
			for (int i = rowCount - 1; i >= 0; i--) {
				((DefaultTableModel) cTable_sysj.getModel()).removeRow(i);
			}
		}
		sp.getViewport().remove(cTable_sysj);
		// 创建新表格
		cTable_sysj = getTable2_sysj(body);

		System.out.println("添加数据后");
		//输出表格数据
		getTableInfo();
		// 向面板中添加组件
		sp.getViewport().add(cTable_sysj);

	}


	protected static void delRow_sysj() {
		// Deletes the group whose row is checked. Only checked data rows are counted, so none or
		// more than one checked ends in a message box and no change; checking both rows of one
		// group counts as two.
		stopEditing(cTable_sysj);
		int selCount = 0;
		int delRowWithSelStart = 0;
		int delRowWithSelEnd = 0;
		String delRowWithSelSeq="";
		System.out.println("修改前");
		getTableInfo();
		for (int i = 0; i < cTable_sysj.getRowCount(); i++) {
			//checkbox->true/false
			String select = cTable_sysj.getValueAt(i, 0).toString();
			String seq = cTable_sysj.getValueAt(i, 1).toString();
			//伏特安参数
			cTable_sysj.getValueAt(i, 5).toString();
			cTable_sysj.getValueAt(i, 6).toString();
			cTable_sysj.getValueAt(i, 7).toString();
			//checkbox选中
			if (select.equals("true")) {
				if(!seq.equals(HIDEMARK)) {
					selCount = selCount + 1;
					delRowWithSelStart=i;
					if(delRowWithSelSeq.equals("")) {
						delRowWithSelSeq=seq;
					}
				}
			}
			// delRowWithSelEnd becomes the last row carrying the chosen number; until a checked
			// row is found the compared number is still empty.
			if(delRowWithSelSeq.equals(seq)) {
				delRowWithSelEnd=i;
			}
		}
		System.out.println("修改后");
		getTableInfo();
		if (selCount > 1) {
			MessageBox.post("请勿选择多行操作", "", 2);
		} else if(selCount==0) {
			MessageBox.post("请选中单行进行操作", "", 2);
		}else{
			System.out.println("要删除的起始行："+delRowWithSelStart);
			System.out.println("要删除的尾行："+delRowWithSelEnd);
			// The end passed is one past the group's last row, which is its separator; e.g. with
			// groups at rows 0–2 and 3–5, checking row 3 gives start 3 and end 4, and delEvent(3,
			// 5) removes rows 3 to 5.
			delEvent(delRowWithSelStart,delRowWithSelEnd+1);
		}
	}

	//删除数据
	private static void delEvent(int delRowWithSelStart,int delRowWithSelEnd) {
		System.out.println("删除数据前");
		getTableInfo();
		// Sized for removing exactly three rows, a two-row group and its separator, with 12 cells
		// each.
		Object[][] body = new Object[cTable_sysj.getRowCount() - 3][12];
		//j->body下标，i->选中的Tr
		int j=0;
		for (int i = 0; i < cTable_sysj.getRowCount(); i++) {
			//只保存删除范围以外的行
			if (i < delRowWithSelStart||i>delRowWithSelEnd) {
				boolean select = false;
				String seq = cTable_sysj.getValueAt(i, 1).toString();
				if (seq.equals(HIDEMARK)) {
					select=true;
				}
				String flowRatio = cTable_sysj.getValueAt(i, 2).toString();
				//伏特安参数
				String fbzs1 = cTable_sysj.getValueAt(i, 3).toString();
				String fbzs2 = cTable_sysj.getValueAt(i, 4).toString();
				String fbzs3 = cTable_sysj.getValueAt(i, 5).toString();
				String fbzs4 = cTable_sysj.getValueAt(i, 6).toString();
				String fbzs5 = cTable_sysj.getValueAt(i, 7).toString();
				String fbzs6 = cTable_sysj.getValueAt(i, 8).toString();
				//-备用量
				String reserve1 = cTable_sysj.getValueAt(i, 9).toString();
				String reserve2 = cTable_sysj.getValueAt(i, 10).toString();
				String reserve3 = cTable_sysj.getValueAt(i, 11).toString();
				System.out.println(select + ":" + seq + ":" + flowRatio + ":" + fbzs1 + ":" + fbzs2 + ":" + fbzs3 + ":" + fbzs4 + ":" + fbzs5 + ":" + fbzs6 + ":" + reserve1 + ":" + reserve2 + ":" + reserve3);
				body[j][0]=select;
				body[j][1]=seq;
				// Data rows below the removed range have their number lowered by one; e.g.
				// deleting rows 0–2 turns group 2's "2" into "1". A number cell that is not an
				// integer makes Integer.valueOf throw.
				if(!seq.equals(HIDEMARK)) {
					if(delRowWithSelStart<i) {
						body[j][1]=String.valueOf(Integer.valueOf(seq)-1);
					}
				}
				body[j][2]=flowRatio;
				body[j][3]=fbzs1;
				body[j][4]=fbzs2;
				body[j][5]=fbzs3;
				body[j][6]=fbzs4;
				body[j][7]=fbzs5;
				body[j][8]=fbzs6;
				body[j][9]=reserve1;
				body[j][10]=reserve2;
				body[j][11]=reserve3;
				// When both this row and the one above it in body are data rows, columns 2 and 3
				// are taken from the row above.
				if(j>0) {
					String seqAbove = (String) body[j - 1][1];
					String seqNow = (String) body[j][1];
					if(!seqAbove.equals(HIDEMARK)&&!seqNow.equals(HIDEMARK)){
						body[j][2]=body[j-1][2];
						body[j][3]=body[j-1][3];
					}
				}
				// j advances only for kept rows, so it is always the next free index in body.
				j++;
			}
		}
		// 清除原件数据
		if (cTable_sysj != null) {
			int rowCount = cTable_sysj.getRowCount();
			for (int i = rowCount - 1; i >= 0; i--) {
				((DefaultTableModel) cTable_sysj.getModel()).removeRow(i);
			}
		}
		sp.getViewport().remove(cTable_sysj);
		// 创建新表格
		cTable_sysj = getTable2_sysj(body);

		System.out.println("删除数据后");
		//输出表格数据
		getTableInfo();
		// 向面板中添加组件
		sp.getViewport().add(cTable_sysj);
	}

	//添加行至某个列表中
	protected static void addRow_sysj() {
		// Adds a new group after the one whose row is checked; the same single-selection rule as
		// delRow_sysj applies.
		stopEditing(cTable_sysj);
		int selCount = 0;
		int insertRow=0;
		String insertAbleSeq="";
		System.out.println("修改前");
		getTableInfo();
		for (int i = 0; i < cTable_sysj.getRowCount(); i++) {
			//checkbox->true/false
			String select = cTable_sysj.getValueAt(i, 0).toString();
			String seq = cTable_sysj.getValueAt(i, 1).toString();
			//伏特安参数
			cTable_sysj.getValueAt(i, 5).toString();
			cTable_sysj.getValueAt(i, 6).toString();
			cTable_sysj.getValueAt(i, 7).toString();
			//checkbox选中
			if (select.equals("true")) {
				if(!seq.equals(HIDEMARK)) {
					selCount = selCount + 1;
					if(insertAbleSeq.equals("")) {
						insertAbleSeq=seq;
					}
				}
			}
			// insertRow ends one past the last row with the chosen number, the index of that
			// group's separator; e.g. in the first table with row 0 checked, rows 0 and 1 carry
			// "1" and insertRow becomes 2.
			if(seq.equals(insertAbleSeq)) {
				insertRow=i+1;
			}
		}
		System.out.println("修改后");
		getTableInfo();
		System.out.println("insertRow:"+insertRow);
		if (selCount > 1) {
			MessageBox.post("请勿选择多行操作", "", 2);
		} else if(selCount==0) {
			MessageBox.post("请选中单行进行操作", "", 2);
		}else{
			//新插入行的编号的计算规则
			int insertAbleSeqKey=(Integer.valueOf(insertAbleSeq)+1);
			addEvent2_sysj(insertRow,insertAbleSeqKey);
		}
	}

	//从第i行向下查找第13列被pdmc包含的连续行，返回其最后一行
	protected static int getIronTypeRow(CombineTable_sysj table, int i, String pdmc) {
		// Walks down from row i while the text in column 13 is contained in pdmc and returns the
		// last such row; if row i already fails, the result is i - 1. E.g. pdmc "ABC" with "A",
		// "B", "X" from row 4 on gives 5. An empty cell always passes, because every string
		// contains the empty string.
		String ironTypeName = table.getValueAt(i, 13).toString();
		if (pdmc.contains(ironTypeName)) {
			return getIronTypeRow(table, i + 1, pdmc);
		}
		return i - 1;
	}

	/**
	 * Scroll pane made in main; every rebuild removes the old table from its viewport and adds the
	 * new one, so it must exist before any handler runs.
	 */
	static JScrollPane sp = null;

	// 创建新表格
	private static CombineTable_sysj getTable2_sysj(Object[][] data2) {
		// 合并的列表
		ArrayList<Integer> list = new ArrayList<Integer>();
		// Builds a replacement table from a row array: columns 0 to 2 form the list given to
		// CombineData, the header gets a ComplexHeaderUI over the combined names, addCheckbox_sysj
		// installs a CheckTableModle, and columns 1 and 2 get myTableCellTextAreaRenderer_sysj. It
		// also assigns cTable_sysj itself before returning.
		list.add(0);
		list.add(1);
		list.add(2);
		CombineData m = new CombineData(data2, list);
		tm = new DefaultTableModel(data2, tableHeaderName);
		cTable_sysj = new CombineTable_sysj(m, tm);
		// 定义顶部列名数组
		Object[][] tableHeaderRows2 = new Object[1][12] ;
		tableHeaderRows2[0] = tableHeaderCombineName;
		cTable_sysj.getTableHeader().setUI(new ComplexHeaderUI(tableHeaderRows2, cTable_sysj));
		addCheckbox_sysj(cTable_sysj, tableHeaderRows2[0]);
		cTable_sysj.setCellSelectionEnabled(false);
		// 设置单元格渲染器
		cTable_sysj.getColumnModel().getColumn(1).setCellRenderer(new myTableCellTextAreaRenderer_sysj());
		cTable_sysj.getColumnModel().getColumn(2).setCellRenderer(new myTableCellTextAreaRenderer_sysj());
		return cTable_sysj;
	}

	/**
	 * Column 3 label of the first row of every group; ECRZDY below labels the second row.
	 */
	public static String LCDL="励磁电流，A";
	public static String ECRZDY="二次绕组电压，V";
	//初始表格：两行数据加一行隐藏行
	private static CombineTable_sysj getTable_sysj() {
			// Starting data: one group of two rows numbered "1" and its separator, 12 cells each.
			Object[][] data2 = new Object[3][12];
			for (int i = 0; i < 2; i++) {
				Object[] j = data2[i];
				for (int k = 0; k < j.length; k++) {
					j[k] = "";
				}
				j[0] = false;
				// (i / 2) + 1 uses integer division, so it is 1 for both i = 0 and i = 1 and the
				// two rows share number 1.
				j[1] = String.valueOf((i / 2) + 1);
				j[2] = "";
				if(i==0) {
					j[3] = LCDL;
				}else {
					j[3] = ECRZDY;
				}
			}
			// The third row becomes the separator: true in column 0, HIDEMARK everywhere else.
			Object[] j = data2[2];
			for (int k = 0; k < j.length; k++) {
				if(k==0) {
					j[k] = true;
				}else {
					j[k] = HIDEMARK;
				}
			}
		// 合并的列表
		ArrayList<Integer> list = new ArrayList<Integer>();
		list.add(0);
		list.add(1);
		list.add(2);
		CombineData m = new CombineData(data2, list);
		tm = new DefaultTableModel(data2,tableHeaderName);
		CombineTable_sysj cTable_sysj = new CombineTable_sysj(m, tm);
		// 定义顶部列名数组
		Object[][] tableHeaderRows2 = new Object[1][12] ;
		tableHeaderRows2[0] = tableHeaderCombineName;
		// The first table's header uses ComplexHeaderUI_sysj, while tables rebuilt by
		// getTable2_sysj use ComplexHeaderUI.
		cTable_sysj.getTableHeader().setUI(new ComplexHeaderUI_sysj(tableHeaderRows2, cTable_sysj));
		// 添加多选框
		addCheckbox_sysj(cTable_sysj, tableHeaderRows2[0]);
		return cTable_sysj;
	}

	//添加列表
	private static void addCheckbox_sysj(CombineTable_sysj cTable_sysj2,
			Object[] headerRow) {
		// Copies the table's present values, takes the column names from headerRow, mergeCellX
		// entries included, then installs a CheckTableModle over them and a
		// CheckHeaderCellRenderer on the header.
		Vector data2=getData_sysj(cTable_sysj2);
		Vector columnNames=new Vector();
		for (Object object2 : headerRow) {
			columnNames.add(object2);
		}
		// 为表格添加复选框
		CheckTableModle cbtm = new CheckTableModle(data2,columnNames);
		cTable_sysj2.setModel(cbtm);
		cTable_sysj2.getTableHeader().setDefaultRenderer(new CheckHeaderCellRenderer(cTable_sysj2));
	}

	/**
	 * Copies every cell, row by row, into a Vector of row Vectors, the form the CheckTableModle
	 * constructor is given.
	 */
	private static Vector getData_sysj(CombineTable_sysj cTable_sysj2) {
		 Vector data=new Vector();
		// 遍历原始表格单元格 ,添加数据
		for (int i = 0; i < cTable_sysj2.getRowCount(); i++) {
			Vector v=new Vector();
			for (int j = 0; j < cTable_sysj2.getColumnCount(); j++) {
				Object tb_j = cTable_sysj2.getValueAt(i, j);
				v.add(tb_j);
			}
			data.add(v);
		}
		return data;
	}

	//添加行事件--参数
	public static void addEvent2_sysj(int insertRow, int pdmcAppendKey) {
		System.out.println("添加数据前");
		getTableInfo();
		// Three rows more than the table: the separator at insertRow is written again, the new
		// group fills insertRow + 1 and insertRow + 2, a new separator goes to insertRow + 3, and
		// old rows from insertRow + 1 on move down three.
		Object[][] data2 = new Object[cTable_sysj.getRowCount() + 3][12];
		// Rows above insertRow are copied with every checkbox cleared except on separators, and
		// each data row following a data row takes column 2 from the row above.
		for (int i = 0; i < insertRow; i++) {
			boolean select = false;
			String seq = cTable_sysj.getValueAt(i, 1).toString();
			if (seq.equals(HIDEMARK)) {
				select=true;
			}
			String flowRatio = cTable_sysj.getValueAt(i, 2).toString();
			//伏特安参数
			String fbzs1 = cTable_sysj.getValueAt(i, 3).toString();
			String fbzs2 = cTable_sysj.getValueAt(i, 4).toString();
			String fbzs3 = cTable_sysj.getValueAt(i, 5).toString();
			String fbzs4 = cTable_sysj.getValueAt(i, 6).toString();
			String fbzs5 = cTable_sysj.getValueAt(i, 7).toString();
			String fbzs6 = cTable_sysj.getValueAt(i, 8).toString();
			//-备用量
			String reserve1 = cTable_sysj.getValueAt(i, 9).toString();
			String reserve2 = cTable_sysj.getValueAt(i, 10).toString();
			String reserve3 = cTable_sysj.getValueAt(i, 11).toString();
			System.out.println(select + ":" + seq + ":" + flowRatio + ":" + fbzs1 + ":" + fbzs2 + ":" + fbzs3 + ":" + fbzs4 + ":" + fbzs5 + ":" + fbzs6 + ":" + reserve1 + ":" + reserve2 + ":" + reserve3);
			data2[i][0]=select;
			data2[i][1]=seq;
			data2[i][2]=flowRatio;
			data2[i][3]=fbzs1;
			data2[i][4]=fbzs2;
			data2[i][5]=fbzs3;
			data2[i][6]=fbzs4;
			data2[i][7]=fbzs5;
			data2[i][8]=fbzs6;
			data2[i][9]=reserve1;
			data2[i][10]=reserve2;
			data2[i][11]=reserve3;
			if(i>0) {
				String seqAbove = (String) data2[i - 1][1];
				String seqNow = (String) data2[i][1];
				if(seqAbove.equals(HIDEMARK)||seqNow.equals(HIDEMARK)){
					continue;
				}else{
					data2[i][2]=data2[i-1][2];
				}
			}
		}
		for (int j = 0; j < 12; j++) {
			if(j==0) {
				data2[insertRow][j] = true;
			}else {
				data2[insertRow][j] = HIDEMARK;
			}
		}
		for (int i = 0; i < 2; i++) {
			for (int j = 0; j < 12; j++) {
				data2[insertRow+i+1][j] = "";
			}
			data2[insertRow+i+1][0] = false;
			// Both new rows get pdmcAppendKey as their number; apart from the column 3 labels
			// their other cells are empty.
			data2[insertRow+i + 1][1] = String.valueOf(pdmcAppendKey);
			String.valueOf(i / 2);
			if(i==0) {
				data2[insertRow+i + 1][3] = LCDL;
			}else if(i==1) {
				data2[insertRow+i + 1][3] = ECRZDY;
			}
		}
		for (int j = 0; j < 12; j++) {
			if(j==0) {
				data2[insertRow+3][j] = true;
			}else {
				data2[insertRow+3][j] = HIDEMARK;
			}
		}
		if(cTable_sysj.getRowCount()>insertRow) {
			// Old rows after the separator move down three and their numbers rise by one; e.g.
			// groups 1 and 2 with group 1 checked give insertRow 2, and the nine-row result holds
			// 1, the new 2, then old group 2 as 3. Checkboxes here are copied as they were.
			for (int i = (insertRow+1); i < cTable_sysj.getRowCount(); i++) {
				for (int j = 0; j < cTable_sysj.getColumnCount(); j++) {
					data2[i+3][j] = cTable_sysj.getValueAt(i, j);
					if(j==1) {
						if(!cTable_sysj.getValueAt(i, j).toString().equals(HIDEMARK)) {
							data2[i+3][j] = String.valueOf(Integer.valueOf(cTable_sysj.getValueAt(i, j).toString())+1);
						}
					}
				}
				if(i>0) {
					String seqAbove = (String) data2[i+3-1][1];
					System.out.println(i+3);
					String seqNow = (String) data2[i+3][1];
					if(seqAbove.equals(HIDEMARK)||seqNow.equals(HIDEMARK)){
						continue;
					}else{
						data2[i+3][2]=data2[i+3-1][2];
					}
				}
			}
		}
		System.out.println("**********************");
		for (int i = 0; i < data2.length; i++) {
			for (int j = 0; j < data2[i].length; j++) {
				Object object = data2[i][j];
				System.out.print(object+":");
			}
			System.out.println();
		}
		System.out.println("**********************");
		// 清除原件数据
		if (cTable_sysj != null) {
			int rowCount = cTable_sysj.getRowCount();
			for (int i = rowCount - 1; i >= 0; i--) {
				((DefaultTableModel) cTable_sysj.getModel()).removeRow(i);
			}
		}
		sp.getViewport().remove(cTable_sysj);
		// 创建新表格
		cTable_sysj = getTable2_sysj(data2);

		System.out.println("添加数据后");
		//输出表格数据
		getTableInfo();
		// 向面板中添加组件
		sp.getViewport().add(cTable_sysj);

	}

	private static void getTableInfo() {
		// Prints the first 12 cells of every row to standard output, joined by colons, to trace
		// each change before and after; a null cell in columns 1 to 11 makes toString throw.
		System.out.println("加载数据...");
		for (int i = 0; i < cTable_sysj.getRowCount(); i++) {
			Object select = cTable_sysj.getValueAt(i, 0);
			String seq = cTable_sysj.getValueAt(i, 1).toString();
			String flowRatio = cTable_sysj.getValueAt(i, 2).toString();
			//伏特安参数
			String fbzs1 = cTable_sysj.getValueAt(i, 3).toString();
			String fbzs2 = cTable_sysj.getValueAt(i, 4).toString();
			String fbzs3 = cTable_sysj.getValueAt(i, 5).toString();
			String fbzs4 = cTable_sysj.getValueAt(i, 6).toString();
			String fbzs5 = cTable_sysj.getValueAt(i, 7).toString();
			String fbzs6 = cTable_sysj.getValueAt(i, 8).toString();
			//-备用量
			String reserve1 = cTable_sysj.getValueAt(i, 9).toString();
			String reserve2 = cTable_sysj.getValueAt(i, 10).toString();
			String reserve3 = cTable_sysj.getValueAt(i, 11).toString();
			System.out.println(select + ":" + seq + ":" + flowRatio + ":" + fbzs1 + ":" + fbzs2 + ":" + fbzs3 + ":" + fbzs4 + ":" + fbzs5 + ":" + fbzs6 + ":" + reserve1 + ":" + reserve2 + ":" + reserve3);
		}
		System.out.println("加载数据完成");
	}


}
