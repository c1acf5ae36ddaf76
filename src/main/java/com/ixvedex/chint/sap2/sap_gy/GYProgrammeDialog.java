/*
 * Builds a dialog that lists product rows in a seven-column table and lets the user give each row
 * a programme name, either by editing the last column or through a right-click menu. The
 * controller then applies the assignments on a background thread. run first has the controller
 * check the project, the programme data for actionInfo and the targets. It then builds the UI,
 * loads rows with readPartInfo and shows the dialog. The keys of controller.name_proLists supply
 * the choices for both the cell editor and the popup menu, and controller.setProgramm writes a
 * choice into column 6.
 */
package com.ixvedex.chint.sap2.sap_gy;

import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.MyProgressBarCompent;
import com.ixvedex.chint.sap2.util.ProgressBar;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.util.MessageBox;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

import plm.xi.com.chintelectric.DT_FACTORY_NUMBER_REQITEMSITEM;

/**
 * The controller is created in the constructor, so it exists before run, initUI or any listener
 * uses it.
 */
public class GYProgrammeDialog extends AbstractAIFDialog {
	
	private AbstractAIFApplication app;
	
	private String actionInfo;
	//主要的控制器
	private GYProgrammeController controller;
	
	/**
	 * Created in getBtnPanel; addListeners must run after it, or the button is still null.
	 */
	private JButton dis;
	
	//方案类型：GCB/GW
	private String mes = "";
	
	protected DefaultTableModel tm_part;
	protected JTable t_part;
	
	/**
	 * Shared static array: the constructor overwrites index 6, so the last header reflects
	 * whichever dialog was constructed most recently.
	 */
	public static final String[] HEADER = new String[] {"序号","站点","柜号","产成品名称","产成品编码","出厂编号",""};
	/**
	 * One width per HEADER entry, matched by index; both arrays hold seven entries.
	 */
	public static final int[] HEADERWIDTH = new int[] {80,150,150,300,200,200,400};
	
	//输入项
	protected List<DT_FACTORY_NUMBER_REQITEMSITEM> materials = new ArrayList<DT_FACTORY_NUMBER_REQITEMSITEM>();
	
	//右键面板 弹出菜单
	private JPopupMenu popupMenu = null;
	
	/**
	 * Closed on every exit path of run, whether a check fails, an exception is thrown or setup
	 * succeeds.
	 */
	private ProgressBar pb;
	
	/**
	 * 
	 * @param app
	 * @param actionInfo "001" 为 GCB，"002" 为 GW
	 * @param pb
	 */
	public GYProgrammeDialog(AbstractAIFApplication app,String actionInfo,ProgressBar pb) {
		super(false);
		this.app = app;
		this.pb = pb;
		this.actionInfo = actionInfo;
		controller = new GYProgrammeController(this,app);
		
		// Any other code leaves mes empty, so the last header becomes just "方案"; a null actionInfo
		// throws here.
		if(actionInfo.equals("001")) {
			mes = "GCB";
		}else if(actionInfo.equals("002")) {
			mes = "GW";
		}
		
		HEADER[6] = mes+"方案";
		
	}

	@Override
	public void run() {
		
		try {
			// The checks run in order and stop at the first failure, which closes the progress
			// bar, posts a message and returns without showing the dialog.
			if(!controller.checkProject()) {
				pb.disposeDialog();
				MessageBox.post(this, "请选择项目文件夹对象", "", 2);
				return;
			}
			if(!controller.checkProgramme(actionInfo)) {
				pb.disposeDialog();
				MessageBox.post(this, "没有找到"+mes+"信息", "", 2);
				return;
			}
			if(!controller.checkTargets()) {
				pb.disposeDialog();
				MessageBox.post(this, "没有找到产成品信息", "", 2);
				return;
			}
			// The table and its model are built before readPartInfo runs, so rows are loaded only
			// after the table exists.
			this.initUI();
			this.controller.readPartInfo();
			pb.disposeDialog();
		} catch (Exception e) {
			pb.disposeDialog();
			// Any exception from the checks or setup also leaves the dialog hidden.
			MessageBox.post(this, "检查选择对象时发生错误：" + e.getMessage(), "", 1);
			e.printStackTrace();
			return;
		}
		
		this.showDialog();
	}
	
	
	/**
	 * 初始化界面
	 */
	public void initUI() {
		
		setTitle(mes+"分配");
		
		setPreferredSize(new Dimension(1300, 600));
		
		setMinimumSize(new Dimension(1200, 500));
		
		this.setLayout(new BorderLayout());
		
		// Must precede addListeners, because getBtnPanel creates dis and getTablePanel creates
		// t_part.
		this.add("North",getBtnPanel());
		this.add("Center",getTablePanel());
		
		this.addListeners();
		
	}
	
	private void addListeners() {
		
		//方案分配
		dis.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				
				// Distribution runs off the event thread; the button stays disabled until it ends,
				// on both the success and the failure path.
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						
						GYProgrammeDialog.this.setCompEnabled(false);
						
						MyProgressBarCompent my = null;
						
						try {
							//设置忽略规则
							KUtil.setByPass(true);
							//停止编辑状态
							KUtil.stopTableEditing(t_part);
							
							my = new MyProgressBarCompent("方案分配", "正在分配方案......");
							
							// "001" passes true; every other code passes false.
							if(actionInfo.equals("001"))
								controller.distribution(true,my);
							else
								controller.distribution(false,my);
							
							KUtil.closeMyProgressBar(my);
							//取消忽略规则
							KUtil.setByPass(false);
						} catch (Exception e) {
							KUtil.closeMyProgressBar(my);
							//取消忽略规则
							KUtil.setByPass(false);
							
							GYProgrammeDialog.this.setCompEnabled(true);
							e.printStackTrace();
							MessageBox.post("方案分配时发生错误：" + e.getMessage(), "", 2);
							return;
						}
						
						MessageBox.post(GYProgrammeDialog.this, "方案分配结束", "", 2);
						GYProgrammeDialog.this.setCompEnabled(true);
					}
				}).start();
				
			}
		});
		
		t_part.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if (SwingUtilities.isRightMouseButton(e)) {
		            System.out.println("鼠标右键");
					
		            JTable table = (JTable) e.getComponent();
		            int row = table.rowAtPoint(e.getPoint());
		            // rowAtPoint gives -1 when the click falls below the last row, so no menu
		            // appears there.
		            if(row == -1) return;
		            int[] rows = table.getSelectedRows();
		            boolean inSelected = false;
		            for ( int r : rows){
		                if(row == r){
		                    inSelected = true;
		                    break;
		                }
		            }
		
		            // A click inside the selection keeps it, while a click elsewhere selects only
		            // the clicked row. With rows 2–4 selected, right-clicking row 3 acts on all
		            // three, and right-clicking row 7 acts on row 7 alone.
		            if (!inSelected)
		                table.setRowSelectionInterval(row, row);
		            
		            List<String> list = new ArrayList<String>(controller.name_proLists.keySet());
		            Collections.sort(list);
		            
		            showPopupMenu(table,e.getX(), e.getY(),list);
		            
		        }else {
		        	return;
		        }
			}
		});
		
	}
	
	private JPanel getBtnPanel() {
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT,15,5));
		
		dis = new JButton("分配方案");
		panel.add(dis);
		
		return panel;
	}

	private JPanel getTablePanel() {
		JPanel panel = new JPanel(new BorderLayout());
		
		tm_part = new DefaultTableModel();
		
		//仅站点（GCB）、柜号和方案列可编辑
		t_part = new JTable(tm_part) {
			@Override
			public boolean isCellEditable(int row, int column) {
				// With "001", columns 1, 2 and 6 are editable; any other code allows only 2 and 6.
				System.out.println(actionInfo);
				if(actionInfo.equals("001")) {
					if(column == 6||column == 2 ||column == 1) {
						return true;
					}
					
				}else {
					if(column == 6||column == 2) {
						return true;
					}
				}
				
				return false;
			}
		};;
		// A null data vector gives zero rows with the seven HEADER columns; readPartInfo fills
		// them later.
		tm_part.setDataVector(null, HEADER);
		t_part.getTableHeader().setReorderingAllowed(false);
		t_part.setRowHeight(23);
		
		TableColumnModel colModel = t_part.getColumnModel();
		int colCnt = HEADERWIDTH.length;
		// Only the sequence column is capped; the others get preferred widths only.
		colModel.getColumn(0).setMaxWidth(HEADERWIDTH[0]);
		for (int i = 0; i < colCnt; i++) {
			colModel.getColumn(i).setPreferredWidth(HEADERWIDTH[i]);
		}
		
		JComboBox<String> com1 = new JComboBox<String>();
		
		System.out.println("size:"+controller.proList.size());
		com1.addItem("");
		for(String name :controller.name_proLists.keySet()) {
			com1.addItem(name);
		}
		// Names are sorted so the editor lists them alphabetically, the same order as the popup
		// menu.
		List<String> list = new ArrayList<String>(controller.name_proLists.keySet());
		Collections.sort(list);
		GYProgrammCellEditor cellEditor = new GYProgrammCellEditor(list);
		
		t_part.getColumnModel().getColumn(6).setCellEditor(cellEditor);
		
		JScrollPane scroll = new JScrollPane(t_part);
		panel.add("Center",scroll);
		
		
		
		return panel;
	}

	
	/**
	 * 设置界面的可编辑性
	 * @param b
	 */
	private void setCompEnabled(boolean b) {
		dis.setEnabled(b);
	}
	
	
	/**
	 * The blank item clears column 6 and each named item writes its own text. Both act on the rows
	 * selected when the menu was built, not when it is clicked.
	 */
	private JPopupMenu getMenu(List<String> codes,JTable table) {
		
		final JPopupMenu popupMenu = new JPopupMenu();
		
		final int[] sels = table.getSelectedRows();
		
		JMenuItem menuItem = new JMenuItem("");
		
		popupMenu.add(menuItem);
		menuItem.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				
				for(int i = 0; i < sels.length;i++) {
					controller.setProgramm(sels[i], 6, "");;
				}
				
			}
		});
		
		
		for(String code : codes){
			
			JMenuItem copyMenuItem = new JMenuItem(code);
			popupMenu.add(copyMenuItem);
			
			copyMenuItem.addActionListener(new ActionListener() {
				
				@Override
				public void actionPerformed(ActionEvent e) {
					
					for(int i = 0; i < sels.length;i++) {
						controller.setProgramm(sels[i], 6, copyMenuItem.getText());;
					}
					
				}
			});
			
        }
		
		return popupMenu;
	}
	
	
	public void showPopupMenu(JTable table,int x, int y,List<String> codes) {
		
		final JPopupMenu popupMenu = new JPopupMenu();
		
		System.out.println("分配至");
		
		
		JMenu disItem = new JMenu("分配至");
		// Captured once, so later selection changes do not affect which rows a menu item updates.
		final int[] sels = table.getSelectedRows();
		
		for(String code : codes){
			
			JMenuItem copyMenuItem = new JMenuItem(code);
			disItem.add(copyMenuItem);
			
			copyMenuItem.addActionListener(new ActionListener() {
				
				@Override
				public void actionPerformed(ActionEvent e) {
					
					// Stops any open editor first, so it cannot commit its own value after
					// setProgramm writes the chosen one.
					KUtil.stopTableEditing(t_part);
					
					for(int i = 0; i < sels.length;i++) {
						System.out.println("第几行设置:"+copyMenuItem.getText());
						controller.setProgramm(sels[i], 6, copyMenuItem.getText());
					}
					
				}
			});
			
        }
		
		// The blank entry is added after the sorted names and clears the programme for each
		// captured row.
		JMenuItem menuItem = new JMenuItem("");
		disItem.add(menuItem);
		menuItem.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				
				KUtil.stopTableEditing(t_part);
				
				for(int i = 0; i < sels.length;i++) {
					controller.setProgramm(sels[i], 6, "");;
				}
				
			}
		});
		
		popupMenu.add(disItem);
		popupMenu.show(table, x, y);
	}
	
}
