/*
 * Builds the Teamcenter scheme-allocation window and drives it through a controller. run() first
 * asks the controller to check the project and closes the caller's progress bar if that fails;
 * otherwise it builds the window, shows it, then runs controller.getProgramm() on a background
 * thread. Column 0 of every table row holds a DYTerminalBean, which the listeners cast back to
 * reach the row's data. Edits to column 2 are written to the bean's component as zt2_TankNo.
 * Double-click and the popup menu open a controller selection dialog and copy the chosen scheme
 * name into column 7.
 */
package com.ixvedex.chint.sap2.sap_dycc;

import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.MyProgressBarCompent;
import com.ixvedex.chint.sap2.util.ProgressBar;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

public class DYTerminalAllocationDialog extends AbstractAIFDialog
{

	protected DefaultTableModel tm_part;
	protected JTable t_part;
	/**
	 * HEADER and HEADERWIDTH are matched by index; getTablePanel loops over HEADERWIDTH's length,
	 * so the width array must not be longer than HEADER or getColumn throws.
	 */
	public static final String[] HEADER = {
			"序号","站点","柜号","产成品编码","出厂编号","固定单元","出厂编号数量","拆分方案"
	};
	public static final int[] HEADERWIDTH = {
			80,80,80,180,180,400,120,400
	};
	private AbstractAIFApplication app;
	private TCSession session ;
	private DYTerminalAllocationController controller;
	
	private JButton dis;


	/**
	 * Closed on every exit path of run(): a failed project check, the background call finishing or
	 * failing, or a setup exception.
	 */
	private ProgressBar pb_init;
	private JPopupMenu popupMenu = null;
	
	
	public DYTerminalAllocationDialog(AbstractAIFApplication app,ProgressBar pb) {
		super(false);
		this.app=app;
		session = (TCSession)app.getSession();
		controller = new DYTerminalAllocationController(this,app);
		pb_init=pb;
	}
	@Override
	public void run() {
		// initUI must run before showDialog because it creates the model, table and button that
		// the listeners attach to; getProgramm runs after showing, so the dialog is visible while
		// it works.
		try {
			if(!controller.checkProject()) {
				pb_init.disposeDialog();
				return;
			}
			controller.initWin();
			initUI();
			showDialog();
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						controller.getProgramm();
						pb_init.disposeDialog();
					} catch (Exception e) {
						pb_init.disposeDialog();
						e.printStackTrace();
					}
				}
			}).start();
		} catch (Exception e) {
			pb_init.disposeDialog();
			e.printStackTrace();
			MessageBox.post("初始化异常:"+e.getMessage(),"",2);
		}
	}


	/**
	 * 初始化UI
	 */
	public void initUI() {
		setTitle("分配方案");
		setPreferredSize(new Dimension(1600,600));
		setMinimumSize(new Dimension(1500,500));
		setLayout(new BorderLayout());
		add("North",getBtnPanel());
		add("Center",getTablePanel());
		
		// Must follow getBtnPanel and getTablePanel, which assign dis, tm_part and t_part; called
		// earlier, it would throw a NullPointerException.
		addListeners();
	}
	/**
	 * 添加事件
	 */
	private void addListeners() {
		//柜号设置监听
		tm_part.addTableModelListener(new TableModelListener() {
			@Override
			public void tableChanged(TableModelEvent e) {
				// Whole-table changes report row -1 and whole-row changes report column -1, so
				// only single-cell updates in column 2 are saved. The column 5 and column 7 writes
				// made by the other listeners also fail the column check.
				int col = e.getColumn();
				int row = e.getFirstRow();
				if(row<0) {//表格整体变化时row为-1
					return;
				}
				if(col!=2) {
					return;
				}
				DYTerminalBean bean = (DYTerminalBean)t_part.getValueAt(row, 0);
				String value =(String) t_part.getValueAt(row, col);
				// Rows without a component keep the edited value only in the table.
				if(bean.getCcp()==null) {
					return;
				}
				try {
					// Bypass is switched on only around setProperty and reset in finally, so it is
					// cleared even when the save throws.
					KUtil.setByPass(true);
					bean.getCcp().setProperty("zt2_TankNo",value);
				} catch (TCException e1) {
					e1.printStackTrace();
					MessageBox.post(DYTerminalAllocationDialog.this,"柜号保存异常:"+e1.getMessage(),"",2);
				}finally {
					KUtil.setByPass(false);
				}
			}
		});
		//分配按钮监听
		dis.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				//耗时操作
				new Thread(new Runnable() {
					@Override
					public void run() {
						// controller.dis() runs off the event thread. The progress window is
						// hidden on success and closed through KUtil on failure before the error
						// is shown.
						MyProgressBarCompent my = null;
						try {
							my = new MyProgressBarCompent("方案分配","方案分配");
							controller.dis();
							my.setVisible(false);
						} catch (Exception e) {
							KUtil.closeMyProgressBar(my);
							e.printStackTrace();
							MessageBox.post(DYTerminalAllocationDialog.this,"分配异常:"+e.getMessage(),"",2);
						}
					}
				}).start();
				
			}
		});
		//单元格双击监听
		t_part.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// Proceeds only on a double-click outside column 2, so double-clicking the
				// editable column starts cell editing instead of opening the dialog.
				if(!(e.getClickCount()==2&&t_part.getSelectedColumn()!=2))
				{
					return;
				}
				int[] rows = t_part.getSelectedRows();
				try {
					if(rows.length!=1) {
						return;
					}
					String value;
					DYTerminalBean bean = (DYTerminalBean)t_part.getValueAt(rows[0], 0);
					TCComponentItemRevision gddy = bean.getGddy_rev();
					// The selection dialog opens only if the user has WRITE access to the row's
					// gddy revision; otherwise a message names that revision.
					if(KUtil.checkPrivilege(gddy, session, "WRITE")) {
						DYTerminalAllocationProgram dyPrepValueDialog = controller.getSelectDialog(bean);
						if(dyPrepValueDialog.result) {
							try {
								
								String object_name_gddy_current = bean.getObject_name_gddy_current();
								
								// Keeps the "(拆分方案)" suffix in step with child_new. For example,
								// "X" with children becomes "X(拆分方案)", a repeat selection leaves
								// it unchanged because of the endsWith check, and clearing the
								// children gives "X" again.
								if(bean.getChild_new().size()==0) {
									object_name_gddy_current = object_name_gddy_current.replace("(拆分方案)", "");
									bean.setObject_name_gddy_current(object_name_gddy_current);
								}else {
									if(!object_name_gddy_current.endsWith("(拆分方案)")) {
										bean.setObject_name_gddy_current(object_name_gddy_current+"(拆分方案)");
									}
								}
								value = bean.getProName();
								System.out.println("value:"+value);
								// Writes the scheme name to column 7 and the refreshed fixed-unit
								// text to column 5.
								t_part.setValueAt(value, rows[0], 7);
								
								t_part.setValueAt(bean.showGddy(), rows[0], 5);
							} catch (Exception e2) {
								e2.printStackTrace();
							}
						}
					}else {
						MessageBox.post(DYTerminalAllocationDialog.this, "当前用户不具备 "+gddy+" 修改权限", "", 2);
					}
				} catch (Exception e2) {
					e2.printStackTrace();
					MessageBox.post(DYTerminalAllocationDialog.this, "异常:"+e2.getMessage(), "", 2);
				}
				
			}
			
		});
	}
	/**
	 * 弹出菜单
	 * @param table
	 * @param x
	 * @param y
	 * @param codes
	 */
	public void showPopupMenu(JTable table,int x,int y,final List<String> codes) {
		// A new menu is built on each call. Its action works on t_part and its current selection;
		// the table argument is used only to position the menu.
		JPopupMenu popupMenu = new JPopupMenu();
		JMenuItem menuItem = new JMenuItem("方案分配");
		menuItem.addActionListener(new ActionListener() {
			/**
			 * 方案分配
			 */
			public void actionPerformed(ActionEvent e) {
				// Commits any pending column 2 edit first, so the tank-number save runs before the
				// rows are read.
				KUtil.stopTableEditing(t_part);
				int[] rows = t_part.getSelectedRows();
				if(rows.length==1){
					DYTerminalBean bean = (DYTerminalBean)t_part.getValueAt(rows[0], 0);
					DYTerminalAllocationProgram dyPrepValueDialog = controller.getSelectDialog(bean);
					if(dyPrepValueDialog.result)
					{
						try {
							String value = bean.getProName();
							t_part.setValueAt(value, rows[0], 7);
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}
				}else if(rows.length>1) {
					// Beans are collected in selection order, so rows[i] matches beans.get(i) and
					// each name goes back to the row it came from.
					List<DYTerminalBean> beans = new ArrayList<>();
					int len = rows.length;
					for(int i=0;i<len;i++) {
						beans.add((DYTerminalBean)t_part.getValueAt(rows[i], 0));
					}
					DYProgramms dyPrepValueDialog = controller.getSelectDialog(beans);
					if(dyPrepValueDialog.result) {
						try {
							int len1 = beans.size();
							for(int i=0;i<len1;i++) {
								t_part.setValueAt(beans.get(i).getProName(), rows[i], 7);
							}
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}
				}
			}
		});
		popupMenu.add(menuItem);
		popupMenu.show(table, x, y);
	}
	
	/**
	 * 主面板
	 * @return
	 */
	private JPanel getTablePanel() {
		JPanel panel = new JPanel(new BorderLayout());
		tm_part = new DefaultTableModel() ;
		t_part = new JTable(tm_part){
			public boolean isCellEditable(int rowIndex, int columnIndex){
				// Column 2 is the only editable cell, which limits user edits to the value the
				// model listener saves.
				if(columnIndex==2) {//第三列可以编辑
					return true;
				}
				return false;
			}
		};
		// A null data vector gives zero rows with the eight HEADER columns.
		tm_part.setDataVector(null, HEADER);
		t_part.getTableHeader().setReorderingAllowed(false);	//不可移动
		t_part.setRowHeight(23);
		TableColumnModel colModel = t_part.getColumnModel();
		int colCnt = HEADERWIDTH.length;
		// Column 0 is capped at 80 px in addition to its preferred width.
		colModel.getColumn(0).setMaxWidth(HEADERWIDTH[0]);
		for(int i=0;i<colCnt;i++){
			colModel.getColumn(i).setPreferredWidth(HEADERWIDTH[i]);
		}
		JScrollPane scroll = new JScrollPane(t_part);
		panel.add("Center",scroll);
		return panel;
	}
	
	/**
	 * 按钮面板
	 * @return
	 */
	private JPanel getBtnPanel() {
		// Left-aligned flow with a 15 px horizontal gap and a 5 px vertical gap.
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT,15,5));
		dis = new JButton("分配方案");
		panel.add(dis);
		return panel;
	}

}
