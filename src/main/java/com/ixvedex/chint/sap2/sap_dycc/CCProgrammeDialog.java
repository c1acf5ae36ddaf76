/*
 * Builds a dialog in which the user assigns a programme and a BOM scheme to each finished-product
 * row under a selected project folder. run() first asks CCProgrammeController to check the
 * selection, the programme data and the targets for the action code. It then builds the UI, calls
 * readPartInfo, closes the passed progress bar and shows the dialog. Column 0 of every row holds a
 * DYCCProPartBean, and a table-model listener pushes changes in columns 5 and 6 back to that bean
 * or to the controller. The 分配方案 button runs the controller's distribution2 on a worker thread.
 */
package com.ixvedex.chint.sap2.sap_dycc;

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

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

import plm.xi.com.chintelectric.DT_FACTORY_NUMBER_REQITEMSITEM;

/**
 * 投产方案分配
 * 
 */
public class CCProgrammeDialog extends AbstractAIFDialog {

	private AbstractAIFApplication app;
	private String actionInfo;
	private CCProgrammeController controller;

	/**
	 * Created in getBtnPanel, so it stays null until initUI runs; addListeners and setCompEnabled
	 * depend on that order.
	 */
	private JButton dis;

	private String mes = "";

	// 表格
	protected DefaultTableModel tm_part;
	protected JTable t_part;

	/**
	 * HEADER is static and shared by every instance. The constructor overwrites index 5, so the
	 * column-5 title is whatever label the most recently constructed dialog set.
	 */
	public static final String[] HEADER = new String[] { "序号", "站点", "柜号", "产成品编码",
			"出厂编号", "", "BOM方案", "基本数量" };
	/**
	 * getTablePanel calls getColumn(i) for each index of this array, so the table needs at least
	 * as many columns as there are widths here.
	 */
	public static final int[] HEADERWIDTH = new int[] { 80, 100, 100, 180, 180,
			400, 100, 100 };

	protected List<DT_FACTORY_NUMBER_REQITEMSITEM> materials = new ArrayList<DT_FACTORY_NUMBER_REQITEMSITEM>();

	private JPopupMenu popupMenu = null;

	private ProgressBar pb;

	public CCProgrammeDialog(AbstractAIFApplication app, String actionInfo,
			ProgressBar pb) {
		super(false);
		this.app = app;
		this.pb = pb;
		this.actionInfo = actionInfo;
		controller = new CCProgrammeController(this, app);
		// Maps the action code to the label used in the title, the column-5 header and the error
		// text. For example, "005" gives 电源柜壳体, and 001, 004 and 006 share one label. An unlisted
		// code leaves mes empty, so the title becomes just 分配.
		switch (actionInfo) {
		case "001":
			mes = "固定单元";
			break;
		case "002":
			mes = "抽屉单元";
			break;
		case "003":
			mes = "低压柜壳体";
			break;
		case "004":
			mes = "固定单元";
			break;
		case "005":
			mes = "电源柜壳体";
			break;
		case "006":
			mes = "固定单元";
			break;
		case "007":
			mes = "终端柜壳体";
			break;
		}
		HEADER[5] = mes;
	}

	@Override
	public void run() {

		// The three checks run in order. Each failure closes the progress bar, resets
		// KUtil.setByPass to false and returns without showing the dialog.
		try {
			// 判断选择的是否为项目文件夹
			if (!controller.checkProject()) {
				pb.disposeDialog();
				KUtil.setByPass(false);
				MessageBox.post(this, "请选择项目文件夹对象", "", 2);
				return;
			}

			// 检查是否有方案信息
			if (!controller.checkProgramme(actionInfo)) {
				pb.disposeDialog();
				KUtil.setByPass(false);
				MessageBox.post(this, "没有找到" + mes + "信息", "",
						2);
				return;
			}

			// 检查是否有产成品信息
			if (!controller.checkTargets(actionInfo)) {
				pb.disposeDialog();
				KUtil.setByPass(false);
				MessageBox.post(this, "没有找到产成品信息", "",
						2);
				return;
			}
			// initUI creates tm_part and t_part, so the table exists only after this call and
			// before readPartInfo.
			initUI();
			controller.readPartInfo();
			pb.disposeDialog();
		} catch (Exception e) {
			pb.disposeDialog();
			MessageBox.post(this, "检查选择对象时发生错误：" + e.getMessage(), "",
					1);
			e.printStackTrace();
			return;
		}

		// Reached only when every check passed and nothing threw.
		showDialog();
	}

	/**
	 * ui
	 */
	public void initUI() {
		this.setTitle(mes + "分配");
		this.setPreferredSize(new Dimension(1000, 600));
		this.setMinimumSize(new Dimension(980, 500));
		this.setLayout(new BorderLayout());

		// Both panels are built before addListeners, which dereferences dis, t_part and tm_part.
		add("North", getBtnPanel());
		add("Center", getTablePanel());
		addListeners();
	}

	/**
	 * 添加监听的方法
	 */
	private void addListeners() {
		// 方案分配
		dis.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Distribution runs off the click handler on its own thread. The button is
				// disabled for its duration and re-enabled on both the success and the failure
				// path.
				new Thread(new Runnable() {
					@Override
					public void run() {
						setCompEnabled(false);
						MyProgressBarCompent my = null;
						try {
							KUtil.setByPass(true);
							KUtil.stopTableEditing(t_part);
							my = new MyProgressBarCompent("", "正在进行方案分配......");
							controller.distribution2(true, my);
							KUtil.setByPass(false);
							KUtil.closeMyProgressBar(my);
						} catch (Exception e) {
							KUtil.closeMyProgressBar(my);
							KUtil.setByPass(false);
							setCompEnabled(true);
							e.printStackTrace();
							MessageBox.post("方案分配时发生错误：" + e.getMessage(), "",
									2);
							return;
						}

						MessageBox.post(CCProgrammeDialog.this, "方案分配结束", "",
								2);
						setCompEnabled(true);
					}
				}).start();
			}
		});

		// 添加右键选中
		t_part.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {

				// 鼠标右键
				if (SwingUtilities.isRightMouseButton(e)) {
					System.out.println("鼠标右键");
					JTable table = (JTable) e.getComponent();
					// 当前鼠标所在行
					int row = table.rowAtPoint(e.getPoint());
					// rowAtPoint returns -1 for a click below the last row, so no menu is shown
					// there.
					if(row==-1)return;
					
					// 数组，当前选中行
					int[] rows = table.getSelectedRows();
					boolean inSelected = false;
					for (int r : rows) {
						if (row == r) {
							inSelected = true;
							break;
						}
					}
					// A right-click inside an existing selection keeps it, so the popup acts on
					// all those rows. With rows 1-3 selected, right-clicking row 2 keeps 1-3,
					// while right-clicking row 5 selects only row 5.
					if (!inSelected) {
						// 如若当前右键点击项不在已选行内，则改为当前选中行数据
						table.setRowSelectionInterval(row, row);
					}
					List<String> list = new ArrayList<String>(
							controller.name_proLists.keySet());
					Collections.sort(list);
					showPopupMenu(table, e.getX(), e.getY(), list);
					return;
				}
			}
		});

		// 双击第5列时选择方案
		t_part.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// getSelectedColumn gives a view index. It equals model column 5 because column
				// reordering is disabled in getTablePanel.
				if (e.getClickCount() == 2
						&& t_part.getSelectedColumn() == 5) {
					KUtil.stopTableEditing(t_part);
					int[] rows = t_part.getSelectedRows();
					// One row uses the single-bean overload of getSelectDialog, and several rows
					// use the list overload. The beans list is filled in the order of rows, so
					// beans.get(i) is written back to rows[i].
					if (rows.length == 1) {
						DYCCProPartBean bean =  (DYCCProPartBean) t_part.getValueAt(rows[0], 0);

						DYProgramms sd = controller.getSelectDialog(bean);
						// The bean's programme name is written to column 5 only when the dialog
						// reports result true. That write fires the table-model listener below.
						if (sd.result) {
							try {
								String value = bean.getProName();
								t_part.setValueAt(value, rows[0], 5);
							} catch (Exception e1) {
								e1.printStackTrace();
							}
						}
					}else if (rows.length>1){
						List<DYCCProPartBean> beans = new ArrayList<DYCCProPartBean>();
						for(int i=0,len=rows.length;i<len;i++){
							beans.add((DYCCProPartBean) t_part.getValueAt(rows[i], 0));
						}
						DYProgramms sd = controller.getSelectDialog(beans);
						if (sd.result) {
							try {
								for(int i=0,len=beans.size();i<len;i++){
									t_part.setValueAt(beans.get(i).getProName(), rows[i], 5);
								}
							} catch (Exception e1) {
								e1.printStackTrace();
							}
						}
					}
				}
			}
		});

		tm_part.addTableModelListener(new TableModelListener() {
			@Override
			public void tableChanged(TableModelEvent e) {
				// Whole-row events such as inserts report column TableModelEvent.ALL_COLUMNS (-1)
				// and match neither branch.
				final int row = e.getFirstRow();
				int col = e.getColumn();

				// A column-6 edit made with the 单台/汇总 combo is copied into the row's bean. A
				// column-5 change hands the bean and row index to controller.changeBOMScheme. Both
				// run on new threads.
				if (col == 6) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							String zt2_BOMScheme = (String) t_part.getValueAt(
									row, 6);
							DYCCProPartBean bean = (DYCCProPartBean) t_part.getValueAt(row, 0);
							bean.setZt2_BOMScheme(zt2_BOMScheme);
						}
					}).start();
				} else if (col == 5) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							DYCCProPartBean bean = (DYCCProPartBean) t_part.getValueAt(row, 0);
							controller.changeBOMScheme(bean,row);
						}
					}).start();
				}

			}
		});

	}

	private JPanel getBtnPanel() {
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 15, 5));
		dis = new JButton("分配方案");
		panel.add(dis);
		return panel;
	}

	private JPanel getTablePanel() {
		JPanel panel = new JPanel(new BorderLayout());
		tm_part = new DefaultTableModel();
		t_part = new JTable(tm_part) {
			@Override
			public boolean isCellEditable(int row, int column) {
				// Only columns 2 and 6 accept typing. Column 5 changes only through the selection
				// dialog or through the controller.
				if (column == 2 || column == 6) {
					return true;
				}
				return false;
			}
		};
		// A null data vector gives an empty table that has the HEADER columns.
		tm_part.setDataVector(null, HEADER);
		t_part.getTableHeader().setReorderingAllowed(false);
		t_part.setRowHeight(23);
		TableColumnModel colModel = t_part.getColumnModel();

		// 设置列宽
		int colCnt = HEADERWIDTH.length;
		// Column 0 also gets a hard maximum of 80 pixels, on top of its preferred width.
		colModel.getColumn(0).setMaxWidth(HEADERWIDTH[0]);
		for (int i = 0; i < colCnt; i++) {
			colModel.getColumn(i).setPreferredWidth(HEADERWIDTH[i]);
		}

		JComboBox<String> jcom = new JComboBox<String>();
		jcom.addItem("单台");
		jcom.addItem("汇总");
		DefaultCellEditor edito = new DefaultCellEditor(jcom);
		// Column 6 is edited through a combo limited to 单台 and 汇总, and the chosen string is what
		// the listener stores in the bean.
		t_part.getColumnModel().getColumn(6).setCellEditor(edito);

		JScrollPane scroll = new JScrollPane(t_part);
		panel.add("Center", scroll);
		return panel;
	}

	private void setCompEnabled(boolean b) {
		dis.setEnabled(b);
	}

	// 右键菜单
	private JPopupMenu getMenu(List<String> codes, JTable table) {
		// The selected rows are captured when the menu is built, so its actions use that selection
		// even if the user changes it before clicking an item.
		final int[] sels = table.getSelectedRows();
		JPopupMenu popupMenu = new JPopupMenu();
		// 清空方案
		JMenuItem menuItem = new JMenuItem("");
		popupMenu.add(menuItem);

		menuItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				for (int i = 0; i < sels.length; i++) {
					controller.setProgramm(sels[i], 5, "");
				}
			}
		});

		// Each code gets its own item, and that item's text becomes the column-5 value of every
		// captured row.
		for (String code : codes) {
			// 为选中行设置该方案
			final JMenuItem copyMenuItem = new JMenuItem(code);
			popupMenu.add(copyMenuItem);
			copyMenuItem.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					for (int i = 0; i < sels.length; i++) {
						controller.setProgramm(sels[i], 5, copyMenuItem.getText());
					}
				}
			});
		}

		return popupMenu;
	}

	// 显示右键菜单
	public void showPopupMenu(JTable table, int x, int y, List<String> codes) {
		// A new one-item popup is built on every right-click. Its action repeats the double-click
		// logic on the current selection.
		JPopupMenu popupMenu = new JPopupMenu();
		JMenuItem menuItem = new JMenuItem("方案分配");
		
		menuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				KUtil.stopTableEditing(t_part);
				int[] rows = t_part.getSelectedRows();
				if (rows.length == 1) {
					DYCCProPartBean bean =  (DYCCProPartBean) t_part.getValueAt(rows[0], 0);

					DYProgramms sd = controller.getSelectDialog(bean);
					if (sd.result) {
						try {
							String value = bean.getProName();
							t_part.setValueAt(value, rows[0], 5);
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}
				}else if (rows.length>1){
					List<DYCCProPartBean> beans = new ArrayList<DYCCProPartBean>();
					for(int i=0,len=rows.length;i<len;i++){
						beans.add((DYCCProPartBean) t_part.getValueAt(rows[i], 0));
					}
					DYProgramms sd = controller.getSelectDialog(beans);
					if (sd.result) {
						try {
							for(int i=0,len=beans.size();i<len;i++){
								t_part.setValueAt(beans.get(i).getProName(), rows[i], 5);
							}
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}
				}

			}
		});

		popupMenu.add(menuItem);

		// x and y are relative to table, as taken from the mouse event.
		popupMenu.show(table, x, y);
	}
}
