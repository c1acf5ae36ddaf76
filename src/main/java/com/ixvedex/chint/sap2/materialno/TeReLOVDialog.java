/*
 * Modal pick list that shows features in a two-column table and returns the one the user selects.
 * The constructor keeps each feature whose code is not in rm_lists, storing it in features with
 * its code and name at the same index in codes and names. Rows reach the table only through
 * tableData: getData stages the matches, and refreshData copies them into the table model and then
 * empties tableData. Pressing Enter in the search field runs that pair of calls. getResult shows
 * the dialog and returns the feature chosen by OK or by a double-click.
 */
package com.ixvedex.chint.sap2.materialno;

import com.ixvedex.chint.sap2.materialno.bean.FEATURE;
import com.teamcenter.rac.aif.AbstractAIFDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

/**
 * @Description 表格lov实现
 *
 */
public class TeReLOVDialog extends AbstractAIFDialog {

	private static final String[] HEADER = new String[] { "序号", "值" };
	/**
	 * Preferred widths are applied by index to the columns named in HEADER, so the two arrays must
	 * have the same length.
	 */
	private static final int[] HEADERWIDTH = new int[] { 100, 200 };

	private DefaultTableModel tm_code;
	private JTable t_code;
	private JTextField tf_search;
	private JButton b_refresh;
	private JButton b_ok;
	private JButton b_close;
	
	private List<FEATURE> features = new ArrayList<FEATURE>();//所有的特征码
	/**
	 * codes and names are parallel to features by index, and getData uses index i of these lists
	 * to pick features.get(i).
	 */
	private List<String> codes = new ArrayList<String>();//code的list
	private List<String> names = new ArrayList<String>();//name的list
	/**
	 * Staging list that holds the next rows to display; it is empty after every refreshData.
	 */
	private List<FEATURE> tableData = new ArrayList<FEATURE>();//表格的数据
	/**
	 * Stays null unless OK is pressed with a row selected.
	 */
	private FEATURE feature;//返回结果
	
	/**
	 * @param parent
	 */
	public TeReLOVDialog(AbstractAIFDialog parent,List<FEATURE> features,List<String> rm_lists) {
		// The dialog is created modal, with the calling dialog as its parent.
		super(parent, true);
		initUI();
		if(rm_lists==null||rm_lists.size()==0){
			// With no exclusions the caller's list itself becomes features, and codes and names
			// are built to match it.
			this.features = features;
			int len = features.size();
			for(int i=0;i<len;i++){
				FEATURE fe = features.get(i);
				codes.add(fe.getFeatureCode());
				names.add(fe.getFeatureName());
				tableData.add(fe);
			}
		}else{
			//剔除在rm_lists中的元素
			int len = features.size();
			for(int i=0;i<len;i++){
				FEATURE fe = features.get(i);
				if(!rm_lists.contains(fe.getFeatureCode())){
					this.features.add(fe);
					codes.add(fe.getFeatureCode());
					names.add(fe.getFeatureName());
					tableData.add(fe);
				}
			}
		}
		
		refreshData();//添加
		addListeners();
	}

	public FEATURE getResult(){
		// feature is read after showDialog returns, so a dialog closed without a selection gives
		// null.
		showDialog();
		return this.feature;
	}
	
	private void refreshData() {
		t_code.clearSelection();
		tm_code.getDataVector().clear();
		int len = tableData.size();
		for(int i=0;i<len;i++){
			// Column 0 holds the FEATURE object itself, which lets the OK handler cast the cell
			// value back to a FEATURE.
			tm_code.addRow(new Object[]{tableData.get(i),tableData.get(i).getFeatureName()});
		}
		// Emptying tableData here lets the next getData start from nothing instead of adding to
		// rows already shown.
		tableData.clear();
	}

	/** 初始化界面*/
	private void initUI() {
		this.setTitle("查询");
		this.setPreferredSize(new Dimension(520, 480));
		this.setMinimumSize(new Dimension(480, 300));
		this.setLayout(new BorderLayout());

		this.add("North", getBtnPanel());
		this.add("Center", getTablePanel());
	}

	private JPanel getTablePanel() {
		JPanel panel = new JPanel(new BorderLayout());
		tm_code = new DefaultTableModel();
		t_code = new JTable(tm_code) {
			@Override
			public boolean isCellEditable(int row, int column) {
				// Every cell is read-only, so a double-click selects the row rather than starting
				// an edit.
				return false;
			}
		};
		// A null data vector sets up only the HEADER columns, with no rows.
		this.tm_code.setDataVector(null, HEADER);
		TableColumnModel colModel = t_code.getColumnModel();
		JTableHeader header = t_code.getTableHeader();
		header.setReorderingAllowed(false);// 不允许改变列
		t_code.setRowHeight(23);// 设置行高

		// 设置列宽
		int colCnt = HEADERWIDTH.length;
		for (int i = 0; i < colCnt; i++) {
			colModel.getColumn(i).setPreferredWidth(HEADERWIDTH[i]);
		}
		JScrollPane scroll = new JScrollPane(t_code);
		panel.add("Center", scroll);

		panel.setBorder(BorderFactory.createEmptyBorder(0, 5, 5, 5));
		return panel;
	}

	private JPanel getBtnPanel() {
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 5));
		panel.add(new JLabel("查找字符："));
		tf_search = new JTextField(12);
		panel.add(tf_search);
		b_refresh = new JButton("刷新");
		panel.add(b_refresh);
		b_ok = new JButton("确认");
		panel.add(b_ok);
		b_close = new JButton("关闭");
		panel.add(b_close);
		return panel;
	}

	public static void main(String[] args) {
		String str = "F01";
		int value = Integer.parseInt(str);
		System.out.println("value:"+value);
	}
	
	/**
	 * 模糊查询
	 * @param value
	 */
	private void getData(String value){
		// A blank or all-space search stages every feature; a non-blank search keeps the text as
		// typed, untrimmed.
		if(value==null||value.trim().equals("")){
			for(int i=0;i<features.size();i++){
				tableData.add(features.get(i));
			}
		}else{
			int len = names.size();
			for(int i=0;i<len;i++){
				// Matching is a case-sensitive substring test on the name; the code is tested in
				// the next loop.
				if(names.get(i).indexOf(value)!=-1){
					tableData.add(features.get(i));
				}
			}
			int len1 = codes.size();
			for(int i=0;i<len1;i++){
				if(codes.get(i).indexOf(value)!=-1){
					tableData.add(features.get(i));
				}
			}
		}
	}
	
	private void addListeners() {
		// 选择
		b_ok.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e){
				int row = t_code.getSelectedRow();
				System.out.println("选中的行:"+row);
				if(row>=0){//选中
					// The row index is used on the view without conversion; no sorter is installed
					// on this table.
					Object val = t_code.getValueAt(row, 0);//第一列为FEATURE对象
					feature = (FEATURE)val;
					System.out.println("feature:"+feature);
				}
				disposeDialog();
			}
		});

		// 关闭
		b_close.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e){
				disposeDialog();
			}
		});

		// 刷新
		b_refresh.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e){
				
			}
		});

		// 表格双击事件
		t_code.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e){
				if(e.getButton()==MouseEvent.BUTTON1){
					// A left double-click reuses the OK handler, so it selects the clicked row and
					// closes the dialog.
					if(e.getClickCount()==2){//双击
						b_ok.doClick();//模拟点击
					}
				}
			}
		});
		
		// 查找
		tf_search.addKeyListener(new KeyListener() {//监听键盘事件
			@Override
			public void keyTyped(KeyEvent e){
				
			}

			@Override
			public void keyReleased(KeyEvent e){
				
			}

			@Override
			public void keyPressed(KeyEvent e){
				// Only Enter starts a search; typing alone does not filter the table.
				if(e.getKeyChar()=='\n'){
					getData(tf_search.getText());
					refreshData();//添加
				}
			}
		});
	}
}
