/*
 * Builds and shows the material application query window: a two-row filter panel (user,
 * application status, two date bounds, description) above a read-only result table, with a query
 * button and a delete button. run() asks the controller for the session's group and user data,
 * then builds the UI, wires the listeners and shows the dialog, in that order. The layout reads
 * groupID and the user maps, and the listeners need the buttons. Query and delete work is handed
 * to MaterialAssignQueryController on background threads; the controller is given this dialog when
 * it is constructed.
 */
package com.ixvedex.chint.sap2.material_query;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.commonclient.date.DateComponent;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

/**
 *
 * 类名称：MaterialAssignQueryDialog      <br>
 * 类描述： 								<br>
 * <p>
 * 物料申请查询  							<br>
 * </p>
 *
 */
public class MaterialAssignQueryDialog  extends AbstractAIFDialog {
	
	/**
	 * The filter widgets and the table are protected so that same-package code, such as the
	 * controller that holds this dialog, can reach them.
	 */
	protected javax.swing.JComboBox<String> j_user;
	protected javax.swing.JComboBox<String> j_state;
	protected javax.swing.JTextField j_desc;
	
	private javax.swing.JButton b_query;
	protected javax.swing.JButton b_del;
	
	protected javax.swing.table.DefaultTableModel tm_code;
	protected javax.swing.JTable t_code;
	
	/**
	 * STATES feeds the status combo. HEAD and HEADWIDTH line up by index, so each width applies to
	 * the column at the same position.
	 */
	private static String[] STATES = {"审核中","已通过","已拒绝"};
	private static String[] HEAD = {"序号","物料名称","物料编码","物料描述","申请状态","申请时间","申请人","审批信息"};
	private static int[] HEADWIDTH = {80,120,120,240,80,120,80,120};
	
	/**
	 * start sits beside the "earlier than" label in the first filter row, and end sits beside the
	 * "later than" label in the second row.
	 */
	protected DateComponent start = new DateComponent();
	protected DateComponent end = new DateComponent();
	
	private TCSession session;
	
	private MaterialAssignQueryController   controller;
	
	protected String groupID;
	private TCComponentUser user;
	private String userName  = "";
	/**
	 * getQueryNorth turns the keys of both user maps into combo items, so the maps must be filled
	 * before initUI runs.
	 */
	protected Map<String, String>  user_maps = new HashMap<String, String>(100);
	
	protected Map<String, String>  user_only = new HashMap<String, String>();
	
	public MaterialAssignQueryDialog(AbstractAIFApplication app) {
		super(false);
		session = (TCSession)app.getSession();
		
		controller = new MaterialAssignQueryController(app, this);
	}
	@Override
	public void run() {
		try {
			// getQueryNorth calls equalsIgnoreCase on groupID, so it must be set before initUI.
			groupID = controller.getGroupID(session);
			
			controller.getAllUsers(session);
			
			initUI();
			// addListener must follow initUI because the buttons and the description field it
			// wires are created there.
			addListener();
			showDialog();
		} catch (Exception e) {
			e.printStackTrace();
			MessageBox.post("初始化异常:" + e.getMessage(), "", 1);
		}
	}
	
	private void addListener(){
		b_query.addActionListener(new java.awt.event.ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// The query runs on a new thread so the Swing event thread is not blocked.
				// Exceptions are printed and posted in a message box parented to this dialog.
				new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							controller.doQuery(session);
						} catch (Exception e) {
							e.printStackTrace();
							MessageBox.post(MaterialAssignQueryDialog.this, "查询记录时出现异常:" + e.getMessage(), "异常", 1);
						}
					}
				}).start();
				
			}
		});
		b_del.addActionListener(new java.awt.event.ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Deletion also runs off the event thread and reports failures the same way as the
				// query.
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						try {
							controller.doDel();
						} catch (Exception e) {
							e.printStackTrace();
							MessageBox.post(MaterialAssignQueryDialog.this, "物料已删除时出现异常:" + e.getMessage(), "异常", 1);
						}
					}
				}).start();
			}
		});
		j_desc.addKeyListener(new KeyListener() {
			
			@Override
			public void keyTyped(KeyEvent e) {
			}
			
			@Override
			public void keyReleased(KeyEvent e) {
			}
			
			@Override
			public void keyPressed(KeyEvent e) {
				// Pressing Enter in the description field runs the query as if the button had been
				// clicked.
				if(e.getKeyChar() == '\n'){
					b_query.doClick();
				}
			}
		});
	}
	
	/**
	 * 界面布局
	 */
	private void initUI(){
		this.setTitle("物料申请记录");
		
		this.setPreferredSize(new Dimension(1000, 600));
		this.setMinimumSize(new Dimension(900, 500));
		
		this.setLayout(new BorderLayout());
		
		this.add(BorderLayout.NORTH, getQueryPanel());
		this.add(BorderLayout.CENTER, getTablePanel());
	}
	
	/**
	 * 查询面板
	 */
	private JPanel getQueryPanel(){
		JPanel panel = new JPanel(new BorderLayout());
		
		panel.add(BorderLayout.NORTH, getQueryNorth());
		panel.add(BorderLayout.SOUTH, getQuerySourth());
		
		return panel;
	}
	
	/**
	 * 第一栏查询一
	 */
	private JPanel getQueryNorth(){
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 20, 5));
		
		JPanel panel2 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 5));
		panel2.add(new JLabel("用户："));

		List<String> mapKeyList = null;
		// By default the list holds user_only's keys, and the first key in HashMap iteration order
		// becomes the preselected user.
		mapKeyList = new ArrayList<String>(user_only.keySet());
		if(mapKeyList.size()>0){
			userName = mapKeyList.get(0);
		}
		// For the dba group the list is replaced by every key of user_maps, sorted with Chinese
		// collation. userName keeps the value taken from user_only.
		if(groupID.equalsIgnoreCase("dba")){	//为dba加入所有用户
			mapKeyList = new ArrayList<String>(user_maps.keySet());
			//按拼音排序
			Collator com = Collator.getInstance(java.util.Locale.CHINA); 
		   	Collections.sort(mapKeyList, com);
		}

		String[] users = new String[mapKeyList.size()];
		mapKeyList.toArray(users);
		System.out.println("用户:" + Arrays.toString(users));
		j_user = new JComboBox<>(users);
		// If userName is not among the items, this non-editable combo keeps its current selection.
		j_user.setSelectedItem(userName);
		j_user.setPreferredSize(new Dimension(100, 22));
		j_user.setMinimumSize(new Dimension(83,22));
		j_user.setEnabled(true);
		panel2.add(j_user);
		
		JPanel panel3 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 5));
		panel3.add(new JLabel("申请状态："));
		j_state = new JComboBox<String>(STATES);
		j_state.setPreferredSize(new Dimension(100, 22));
		j_state.setMinimumSize(new Dimension(83,22));
		panel3.add(j_state);

		JPanel panel4 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 5));
		panel4.add(new JLabel("申请时间早于："));
		panel4.add(start);
		b_query = new JButton("查询");
		panel.add(panel2);
		// Empty labels act as spacers between the FlowLayout groups.
		panel.add(new JLabel(""));
		panel.add(panel3);
		panel.add(panel4);
		panel.add(new JLabel(""));
		panel.add(new JLabel(""));
		panel.add(b_query);

		return panel;
	}
	
	/**
	 * 第二栏查询二
	 */
	private JPanel getQuerySourth(){
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 20, 5));
		
		JPanel panel2 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 5));
		panel2.add(new JLabel("物料描述："));

		j_desc = new JTextField(25);
		panel2.add(j_desc);
		
		
		JPanel panel4 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 5));
		panel4.add(new JLabel("申请时间晚于："));
		panel4.add(end);
		
		b_del = new JButton("删除未通过物料");

		panel.add(panel2);
		panel.add(panel4);
		
		panel.add(new JLabel(""));
		panel.add(new JLabel(""));
		panel.add(b_del);
		
		return panel;
	}
	
	/**
	 * 表格面板
	 */
	private JPanel getTablePanel(){
		JPanel panel = new JPanel(new BorderLayout());
		tm_code = new DefaultTableModel();
		// Every cell is read-only; rows only change through tm_code.
		t_code = new JTable(tm_code){

			@Override
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};
		
		// A null data vector gives an empty table with the HEAD column names, and rows are added
		// later.
		tm_code.setDataVector(null, HEAD);
		
		TableColumnModel colModer = t_code.getColumnModel();
		
		JTableHeader header = t_code.getTableHeader();
		
		//禁止拖动列
		header.setReorderingAllowed(false);
		t_code.setRowHeight(23);		//设置行高

		//设置列宽
		int colCnt = HEADWIDTH.length;
		// Column 0 is capped so it cannot grow past its width. The loop sets a preferred width for
		// each HEADWIDTH entry, so HEADWIDTH must not be longer than the table's column count.
		colModer.getColumn(0).setMaxWidth(HEADWIDTH[0]);
		for(int i=0;i<colCnt;i++){
			colModer.getColumn(i).setPreferredWidth(HEADWIDTH[i]);  
		}

		JScrollPane scroll = new JScrollPane(t_code);
		panel.add(BorderLayout.CENTER, scroll);
		
		panel.setBorder(BorderFactory.createEmptyBorder(0, 5, 5, 5));
		return  panel;
	}
}
