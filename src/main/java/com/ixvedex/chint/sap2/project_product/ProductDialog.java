/*
 * A modal dialog that lists project product beans in a table of material number, description and
 * quantity, where only the quantity column can be edited. The constructor builds the table and
 * buttons, wires the listeners, fills one row per bean and then shows itself. OK parses every
 * quantity, writes each accepted value back into its bean and sets the result flag; Cancel only
 * closes. Callers read getResult after construction to learn whether OK succeeded.
 */
package com.ixvedex.chint.sap2.project_product;

import com.ixvedex.chint.sap2.bean.ProjectProductBean;
import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.POIUtil;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

public class ProductDialog extends AbstractAIFDialog{
	
	private List<ProjectProductBean> lists;
	protected JTable t_table;
	protected DefaultTableModel tm_table;
	private String[] HEADERS = {"物料编码","物料描述","数量"};
	private int[] WIDTHS = {150,200,80};
	private JButton btn_ok;
	private JButton btn_cel;
	
	/**
	 * Becomes true only when OK finds every row's quantity above zero.
	 */
	private boolean isCreate = false;//默认为不创建
	
	public ProductDialog(AbstractAIFDialog parent,List<ProjectProductBean> lists) {
		super(parent,true);
		this.isCreate = false;
		this.lists = lists;
		initUI();
	}
	
	public boolean getResult() {
		return isCreate;
	}
	
	private void initUI() {
		this.setTitle("项目产成品数量");
		this.setPreferredSize(new Dimension(500, 300));
		this.setMinimumSize(new Dimension(400, 200));
		this.setLayout(new BorderLayout());
		this.add(BorderLayout.CENTER,getTablePanel());
		this.add(BorderLayout.SOUTH,getQuerySouth());
		
		// Must run after getTablePanel and getQuerySouth, because the listeners attach to the
		// table and buttons those methods create.
		addListener();
		
		// Rows are added in list order, so table row i matches lists.get(i), and the OK handler
		// relies on that when it writes values back.
		int len = lists.size();
		for (int i = 0; i < len; i++) {
			ProjectProductBean bean = lists.get(i);
			tm_table.addRow(new Object[]{
					bean.getZt2_MaterialNo(),
					bean.getObject_desc(),
					bean.getZt2_Quantity()});
		}
		
		// A separate thread waits 500 ms and then puts the first row's quantity cell into edit
		// mode.
		new Thread(new Runnable() {
			public void run() {
				try {
					new Thread();
					Thread.sleep(500);
					KUtil.setTableEditting(0, 2,t_table);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();
		
		showDialog();
	}
	
	@Override
	public void showDialog() {
		super.showDialog();
	}
	
	private void addListener() {
		this.btn_cel.addActionListener(new ActionListener() {	
			@Override
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		
		this.btn_ok.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				KUtil.stopTableEditing(t_table);//停止表单编辑状态，才能读取新输入的值
				int rowCount = t_table.getRowCount();
				// Holds the parsed quantity of the current row; the starting 1 is overwritten on
				// the first pass.
				int zt2_Quantity = 1;
				boolean flag = false;
				// Each accepted value is written back before the next row is checked, so with rows
				// "3" and "0" the first bean already holds "3" when the loop stops at row 1, while
				// isCreate stays false.
				for (int i = 0; i < rowCount; i++) {
					// The cell is cast to String and turned into an int by POIUtil.getIntValue.
					zt2_Quantity = POIUtil.getIntValue((String)t_table.getValueAt(i, 2));
					// Zero and negative values are rejected, matching the message asking
					// for numbers above 0.
					if (zt2_Quantity<=0) {//如果填写的数小于等于0，
						flag = true;
						break;
					}
					// Stores the parsed integer as text instead of the raw cell text.
					lists.get(i).setZt2_Quantity(new StringBuilder().append(zt2_Quantity).toString());
				}
				
				if (flag) {
					MessageBox.post("请填写大于0的整数数量", "", 2);
					// Returning here leaves the dialog open, so the user can correct the quantity.
					return;
				}
				
				isCreate = true;
				dispose();
			}
		});
		
		t_table.addMouseListener(new MouseAdapter(){
			// A click on any row starts editing that row's quantity cell; -1 means no row is
			// selected.
			public void mouseClicked(MouseEvent e) {
				int row = t_table.getSelectedRow();
				System.out.println(new StringBuilder().append("row:").append(row).toString());
				if (row>-1) {
					KUtil.setTableEditting(row, 2,t_table);
				}
			}
		});
	}
	
	private JPanel getTablePanel() {
		JPanel panel = new JPanel(new BorderLayout());
		
		tm_table = new DefaultTableModel();
		t_table = new JTable(tm_table) {
			@Override  //实现当前类的isCellEditable方法   
            public boolean isCellEditable(int row, int column) {   
                // Only column 2, the quantity, is editable, which matches the column the OK
                // handler reads.
                if (column == 2){ 
                	return true;   
                }  
				return false;   
            }
		};
		// A null data vector gives an empty model with the three header columns, which the width
		// settings below need.
		tm_table.setDataVector(null, HEADERS);
		t_table.getTableHeader().setReorderingAllowed(false);//列禁止移动
		t_table.setRowHeight(23);
		
		TableColumnModel colModel = t_table.getColumnModel();
		int colCnt = WIDTHS.length;
		// The first column is capped at its 150-pixel width as well as being given that width as
		// its preferred size.
		colModel.getColumn(0).setMaxWidth(WIDTHS[0]);
		for (int i = 0; i < colCnt; i++) {
			colModel.getColumn(i).setPreferredWidth(WIDTHS[i]);
		}
		
		JScrollPane scroll = new JScrollPane(t_table);
		panel.add(BorderLayout.CENTER,scroll);
		
		return panel;
	}
	
	private JPanel getQuerySouth() {
		JPanel panel = new JPanel(new PropertyLayout());
		
		this.btn_ok = new JButton("确定");
		this.btn_cel = new JButton("取消");
		
		// Blank labels beside the buttons in row 1 keep space between OK and Cancel.
		panel.add("1.1.left.top",new JLabel(" "));
		panel.add("1.2.left.top",btn_ok);
		panel.add("1.3.left.top",new JLabel(" "));
		panel.add("1.4.left.top",btn_cel);
		
		return panel;
	}
}
