/*
 * A Swing dialog that assigns factory numbers to the materials of a selected project and hands the
 * data work to a FactoryCCController, which is built with a reference back to this dialog. run()
 * checks the database link, builds the UI, checks the selection and its product folder, then asks
 * the controller to load existing numbers, read the project and load flow codes before showing the
 * dialog. Each button starts a worker thread. "Save" calls controller.assign(). "Auto" can first
 * ask for a DX subtype in a modal DXDialog, rekeys the controller's type maps under that choice,
 * updates flow codes and runs autoAssignFactoryNo, collecting errors in a buffer.
 */
package com.ixvedex.chint.sap2.assignfactoryno;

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
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

import plm.xi.com.chintelectric.DT_FACTORY_NUMBER_REQITEMSITEM;

public class FactoryCCDialog extends AbstractAIFDialog {
	private static final long serialVersionUID = 1L;

	/**
	 * Created in the constructor with this dialog, so the controller can reach the protected
	 * fields such as the table model, materials and isHave.
	 */
	private FactoryCCController controller;

	protected DefaultTableModel tm_bom;
	protected JTable t_bom;

	// 保存出厂编号按钮
	private JButton b_assign;
	protected JButton b_autoAssign;

	public String[] HEADER = { "序号", "站点", "柜号", "物料编码", "物料名称", "出厂编码前缀", "流水码" };
	/**
	 * Index-aligned with HEADER; getTablePanel loops over this array's length, so it must not be
	 * longer than HEADER or getColumn fails.
	 */
	public int[] HEADERWIDTH = { 50, 120, 120, 150, 150, 150, 100 };

	// 当前项目工程下所有物料
	protected List<DT_FACTORY_NUMBER_REQITEMSITEM> materials = new ArrayList<>();
	/**
	 * Subtype key passed to autoAssignFactoryNo; it stays "DX" unless isHave makes the auto-assign
	 * thread replace it with the DXDialog choice.
	 */
	private String result = "DX";
	/**
	 * When true, auto-assign first asks for a DX1/DX3 subtype before assigning.
	 */
	protected boolean isHave = false;

	public FactoryCCDialog(AbstractAIFApplication app, String actionInfo) {
		super(false);
		controller = new FactoryCCController(app, this);
	}

	public void run() {
		try {
			// A true result aborts before any UI is built.
			boolean sqlConBad = controller.checkSQLConn();
			if (sqlConBad) {
				MessageBox.post("数据库连接失败,请检查首选项<database_tc>", "", 2);
				return;
			}
			// The UI is built before the project checks, so the early returns below leave a built
			// dialog that is never shown.
			initUI();
			addListeners();

			if (!controller.isProject()) {
				MessageBox.post("请选择项目对象", "", 2);
				return;
			}
			if (controller.productFolder == null) {
				MessageBox.post("未找到产成品文件夹，请检查项目结构", "", 2);
				return;
			}
			// Order is existing numbers, then project read, then flow codes; an exception from any
			// of them is only printed and the dialog is still shown below.
			controller.getSpecialNos(); // 获取项目下所有的出厂编号
			// 读取项目并填充列表
			controller.readProject();
			controller.getFlowNo(); // 获取流水码
		} catch (Exception e) {
			e.printStackTrace();
		}
		boolean isHaveFactoryNo = controller.isHaveFactoryNo;

		showDialog();
	}

	protected void setCompEnabled(boolean b) {
		b_assign.setEnabled(b);
	}

	private void addListeners() {
		b_assign.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Work runs off the event thread so the progress bar can appear while assign()
				// blocks.
				new Thread(new Runnable() {

					@Override
					public void run() {
						MyProgressBarCompent my = null;
						try {
							// The bypass flag is switched on only around assign() and reset on
							// both the success and the exception path.
							KUtil.setByPass(true);
							my = new MyProgressBarCompent("", "正在分配出厂编号......");
							b_assign.setEnabled(false);
							materials.clear();
							controller.assign();
							b_assign.setEnabled(true);
							KUtil.setByPass(false);
							my.setVisible(false);
							MessageBox.post("出厂编号分配成功", "", 2);
						} catch (Exception e) {
							b_assign.setEnabled(true);
							KUtil.setByPass(false);
							if (my != null) {
								my.setVisible(false);
							}
							MessageBox.post("分配异常:" + e.getMessage(), "提示", 2);
							e.printStackTrace();
						}
					}
				}).start();
			}
		});
		b_autoAssign.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							// 需要时先确认DX类型
							if (isHave) {
								// DXDialog is modal and shows itself in its constructor, so this
								// line waits until it closes; the "否" button leaves result unset
								// and the thread returns.
								result = new DXDialog(FactoryCCDialog.this).result;
								if (KUtil.isEmpty(result)) {
									return;
								}
								controller.getFlowNo(); // 获取流水码
								// Moves the "DX" entry to the chosen key, e.g. DX1: map_types
								// loses "DX" and gains "DX1"→value, and map_num gains "DX1" with
								// the "DX" count. A missing "DX" count throws, and the catch below
								// only prints it.
								String value = controller.map_types.get("DX");
								int num = controller.map_num.get("DX").intValue();
								controller.map_types.remove("DX");
								controller.map_num.put(result, new Integer(num));
								controller.map_types.put(result, value);
							} else {
								controller.getFlowNo(); // 获取流水码
							}
							controller.updateFlowNo(controller.map_types, controller.map_num, controller.type_flowNo);
							System.out.println("result:" + result);
							// autoAssignFactoryNo appends messages here; any text means at least
							// one failure.
							StringBuffer errMess = new StringBuffer();
							controller.autoAssignFactoryNo(errMess, result);
							// Both buttons are disabled here, but the finally block re-enables
							// only "save", so auto-assign stays off for the rest of the dialog's
							// life.
							b_assign.setEnabled(false);
							b_autoAssign.setEnabled(false);
							if (errMess.toString().length() > 0) {
								MessageBox.post("分配异常:" + errMess.toString(), "提示", 2);
							} else {
								MessageBox.post("自动分配出厂编号结束", "提示", 2);
							}
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							b_assign.setEnabled(true);
						}
					}
				}).start();
				;
			}
		});
	}

	private void initUI() {
		setTitle("分配出厂编号");
		setPreferredSize(new Dimension(800, 500));
		setMinimumSize(new Dimension(750, 400));
		setLayout(new BorderLayout());
		add("North", getBtnPanel());
		add("Center", getTablePanel());
	}

	private JPanel getTablePanel() {
		JPanel panel = new JPanel(new BorderLayout());
		panel.setBorder(BorderFactory.createEmptyBorder(0, 5, 5, 5));

		tm_bom = new DefaultTableModel();

		t_bom = new JTable(tm_bom) {
			private static final long serialVersionUID = 1L;

			// Only site (1), cabinet number (2) and flow code (6) are editable.
			public boolean isCellEditable(int row, int column) {
				if (column == 1 || column == 2 || column == 6) {
					return true;
				}
				return false;
			}
		};

		// A null data vector gives an empty table with just the headers.
		tm_bom.setDataVector(null, HEADER);
		t_bom.getTableHeader().setReorderingAllowed(false);
		// 设置行高
		t_bom.setRowHeight(23);
		TableColumnModel colModel = t_bom.getColumnModel();
		int colCnt = HEADERWIDTH.length;
		// Caps the sequence column at its preferred width of 50.
		colModel.getColumn(0).setMaxWidth(HEADERWIDTH[0]);
		for (int i = 0; i < colCnt; i++) {
			colModel.getColumn(i).setPreferredWidth(HEADERWIDTH[i]);
		}
		JScrollPane scroll = new JScrollPane(t_bom);
		panel.add("Center", scroll);

		return panel;
	}

	private JPanel getBtnPanel() {
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 15, 5));
		b_autoAssign = new JButton("自动分配出厂编号");
		b_assign = new JButton("保存出厂编号");
		panel.add(b_autoAssign);
		panel.add(b_assign);
		return panel;
	}

	/**
	 * A small modal chooser that stores "DX1" or "DX3" in result when "是" is pressed.
	 */
	private class DXDialog extends AbstractAIFDialog {
		private static final long serialVersionUID = 1L;

		public String result = "";

		private JComboBox<String> jcom;
		private JButton b_ok, b_ch;

		public DXDialog(AbstractAIFDialog parent) {
			// Modal to the parent. The constructor shows the dialog, so result can be read right
			// after construction.
			super(parent, true);
			initUI(null);
			addListener();
			showDialog();
		}

		private void initUI(Dimension dim) {
			setTitle("");
			if (dim == null) {
				this.setPreferredSize(new Dimension(250, 200));
			} else {
				this.setPreferredSize(dim);
			}
			JPanel panel = new JPanel(new FlowLayout());
			JLabel label = new JLabel("DX类型选择：");
			jcom = new JComboBox<>(new String[] { "DX1", "DX3" });
			panel.add(label);
			panel.add(jcom);

			setLayout(new FlowLayout(FlowLayout.CENTER, 15, 20));
			JPanel panel2 = new JPanel(new FlowLayout(FlowLayout.CENTER, 15, 20));
			b_ok = new JButton("是");
			b_ch = new JButton("否");
			panel2.add(b_ok);
			panel2.add(b_ch);

			add("Center", panel);
			add("South", panel2);
		}

		private void addListener() {
			b_ok.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					if (jcom.getSelectedItem().equals("DX1")) {
						result = "DX1";
					} else {
						result = "DX3";
					}
					disposeDialog();
				}
			});
			b_ch.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					disposeDialog();
				}
			});
		}
	}
}
