/*
 * A dialog for the action code given at construction checks the current selection through a
 * ProgrammeController, then shows a table of finished products whose last column holds the
 * assigned specification or scheme name. run does the checks in order (project, programme for the
 * action, targets) with the bypass flag on, then builds the UI, asks the controller to read part
 * info and shows the dialog. The distribute button runs controller.distribution on a background
 * thread behind a progress bar. A right-click menu sends a chosen name, or a blank, to
 * controller.setProgramm for column 5 of each selected row.
 */
package com.ixvedex.chint.sap2.sap_zy;

import com.ixvedex.chint.sap2.sap_gy.GYProgrammCellEditor;
import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.MyProgressBarCompent;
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

public class ProgrammeDialog extends AbstractAIFDialog{
	private AbstractAIFApplication app;
	private String actionInfo;//001 分配一次规范书  002分配二次规范书 003分配结构方案
	private ProgrammeController controller;
	private JButton dis;
	private String mes = "";//显示信息
	protected DefaultTableModel tm_part;
	protected JTable t_part;
	/**
	 * Static and shared by every instance: each constructor overwrites index 5 with its own label,
	 * so all dialogs see the label of the most recently built one.
	 */
	public static final String[] HEADER = {"序号", "站点", "柜号","产成品编码","出厂编号",""};
	/**
	 * Matched to HEADER by index; getTablePanel loops over this array's length, so both arrays
	 * must stay the same length.
	 */
	public static final int[] HEADERWIDTH = {50,180,180,180,180,240};
	protected List<DT_FACTORY_NUMBER_REQITEMSITEM> materials = new ArrayList<>();
	
	public ProgrammeDialog(AbstractAIFApplication app,String actionInfo) {
		super(false);
		this.app = app;
		this.actionInfo = actionInfo;
		controller = new ProgrammeController(this, app);
		// actionInfo must be non-null. Any code other than 001, 002 or 003 leaves mes empty, so
		// the title and last header are blank.
		if (actionInfo.equals("001")) {
			mes = "一次规范书";
		} else if (actionInfo.equals("002")) {
			mes = "二次规范书";
		} else if (actionInfo.equals("003")) {
			mes = "结构方案";
		}
		HEADER[5] = mes;
	}
	
	/**
	 * Every failed check clears the bypass flag before its message, and the finally block clears
	 * it again. Only a run with no failures reaches showDialog.
	 */
	public void run() {
		try {
			KUtil.setByPass(true);
			if(!controller.checkProject()){
				KUtil.setByPass(false);
				MessageBox.post(this, "请选择项目文件夹对象", "", 2);
				return;
			}
			if (!controller.checkProgramme(actionInfo)) {
				KUtil.setByPass(false);
				MessageBox.post(this, "没有找到" + mes + "信息", "", 2);
				return;
			}
			if (!controller.checkTargets()) {
				KUtil.setByPass(false);
				MessageBox.post(this, "没有找到产成品信息", "", 2);
				return;
			}
			// The UI is built before the controller reads part info, so t_part and tm_part exist
			// by then.
			initUI();
			controller.readPartInfo();
		} catch (Exception e) {
			MessageBox.post(this, "检查选择对象时发生错误：" + e.getMessage(), "", 1);
			e.printStackTrace();
			return;
		}finally{
			KUtil.setByPass(false);
		}
		this.showDialog();
	}
	
	/**
	 * 初始化UI
	 */
	public void initUI(){
		setTitle(mes + "分配");
		setPreferredSize(new Dimension(1000,600));
		setMinimumSize(new Dimension(980, 500));
		setLayout(new BorderLayout());
		this.add(BorderLayout.NORTH, getBtnPanel());
		this.add(BorderLayout.CENTER, getTablePanel());
		addListeners();
	}
	
	/**
	 * 添加事件
	 */
	private void addListeners() {
		// Distribution runs off the event thread, and the button stays disabled until it ends or
		// fails.
		dis.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				new Thread(new Runnable() {
					
					public void run() {
						setCompEnabled(false);
						MyProgressBarCompent my = null;
						try {
							KUtil.setByPass(true);
							KUtil.stopTableEditing(t_part);
							//开始显示进度
							my = new MyProgressBarCompent("方案分配", "正在分配方案......");
							// Only code 001 passes true; 002 and 003 both pass false.
							if (actionInfo.equals("001")) {
								controller.distribution(true,my);
							} else {
								controller.distribution(false,my);
							}
							KUtil.setByPass(false);
							KUtil.closeMyProgressBar(my);
							System.out.println("关闭窗口");
						} catch (Exception e) {
							KUtil.closeMyProgressBar(my);
							KUtil.setByPass(false);
							setCompEnabled(true);
							e.printStackTrace();
							MessageBox.post("方案分配时发生错误：" + e.getMessage(),"", 2);
							return;
						}
						// Reached only when distribution did not throw, because the catch block
						// re-enables the button and returns.
						MessageBox.post(ProgrammeDialog.this, "方案分配结束", "", 2);
						setCompEnabled(true);
					}
				}).start();;
			}
		});
		// If the right-clicked row is already selected, a multi-row selection is kept; otherwise
		// it is replaced. With rows 2 to 4 selected, clicking row 3 keeps all three, but clicking
		// row 7 selects only row 7.
		t_part.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (SwingUtilities.isRightMouseButton(e)){
					System.out.println("鼠标右键");
					JTable table = (JTable) e.getComponent();
					int row = table.rowAtPoint(e.getPoint());
					// rowAtPoint gives -1 for a click below the last row, so no menu appears.
					if (row == -1) {
					    return;
					}
					int[] rows = table.getSelectedRows();
					boolean inSelected = false;
					for (int sel : rows) {
						if (row == sel) {
							inSelected = true;
							break;
						}
					}
					if (!inSelected) {
						table.setRowSelectionInterval(row, row);
					}
					List<String> list = new ArrayList<String>(controller.name_proLists.keySet());
					Collections.sort(list);
					showPopupMenu(table, e.getX(), e.getY(), list);
				}
			}
		});
	}
	
	/**
	 * 按钮面板
	 * @return
	 */
	private JPanel getBtnPanel(){
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT,15,5));
		dis = new JButton("分配方案");
		panel.add(dis);
		return panel;
	}
	
	/**
	 * 表格信息面板
	 * @return
	 */
	private JPanel getTablePanel(){
		JPanel panel = new JPanel(new BorderLayout());
		tm_part = new DefaultTableModel();
		t_part = new JTable(tm_part){
			@Override
			public boolean isCellEditable(int row, int column) {
				System.out.println(actionInfo);
				if(actionInfo.equals("001")){
					if(column == 5 || column == 2 || column == 1){
						return true;
					}else{
						return false;
					}
				}else{
					if(column == 5|| column == 2){
						return true;
					}else{
						return false;
					}
				}
			}
		};
		// A null data vector gives an empty table with the six headers.
		tm_part.setDataVector(null, HEADER);
		t_part.getTableHeader().setReorderingAllowed(false);
		t_part.setRowHeight(23);
		TableColumnModel colModel = t_part.getColumnModel();
		int colCnt = HEADERWIDTH.length;
		colModel.getColumn(0).setMaxWidth(HEADERWIDTH[0]);
		for(int i=0;i<colCnt;i++){
			colModel.getColumn(i).setPreferredWidth(HEADERWIDTH[i]);
		}
		// The names are read and sorted once, when the table is built, so the editor does not pick
		// up later changes to the map.
		List<String> list = new ArrayList<String>(controller.name_proLists.keySet());
		Collections.sort(list);
		GYProgrammCellEditor cellEditor = new GYProgrammCellEditor(list);
		t_part.getColumnModel().getColumn(5).setCellEditor(cellEditor);
		JScrollPane scroll = new JScrollPane(t_part);
		panel.add(BorderLayout.CENTER, scroll);
		return panel;
	}
	
	/**
	 * 设置组件状态
	 * @param b
	 */
	private void setCompEnabled(boolean b) {
		dis.setEnabled(b);
	}

	/**
	 * 分配方案菜单
	 * @param table      表格
	 * @param x
	 * @param y
	 * @param codes      可分配的方案名称
	 */
	public void showPopupMenu(JTable table, int x, int y,final List<String> codes) {
		JPopupMenu popupMenu = new JPopupMenu();
		System.out.println("分配至");
		JMenu disItem = new JMenu("分配至");
		// The selection is captured when the menu opens, so each item acts on those rows even if
		// the selection changes later.
		final int[] sels = table.getSelectedRows();
		for ( final String code : codes) {
			  JMenuItem copyMenuItem = new JMenuItem(code);
			  disItem.add(copyMenuItem);
			  copyMenuItem.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						KUtil.stopTableEditing(t_part);
						for (int i = 0; i < sels.length; i++) {
							controller.setProgramm(sels[i], 5, copyMenuItem.getText());
						}
					}
				});
		}
		// The blank item clears the name in column 5 of the captured rows.
		JMenuItem menuItem = new JMenuItem("");
		disItem.add(menuItem);
		menuItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				KUtil.stopTableEditing(t_part);
				for (int i = 0; i < sels.length; i++) {
					controller.setProgramm(sels[i], 5, "");
				}
			}
		});
		popupMenu.add(disItem);
		popupMenu.show(table, x, y);
	}
}
