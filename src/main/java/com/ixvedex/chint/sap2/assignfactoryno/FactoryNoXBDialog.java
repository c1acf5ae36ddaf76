/*
 * Runs a non-modal Teamcenter dialog that shows each product of the selected project in a table
 * and assigns factory numbers to them through FactoryNoXBController. run() stops early unless the
 * "database_tc" connection works, the selection is a project and a product folder exists. It then
 * builds the table and has the controller load special types, tank numbers with quantities, and
 * current flow numbers. When numbers are still needed, a timer refreshes a preview every ten
 * seconds until auto-assign succeeds or the window closes. When all numbers exist, column 8 is
 * filled once from columns 6 and 7. Both buttons run their work on new threads, and editing a tank
 * number writes it back to the linked revision.
 */
package com.ixvedex.chint.sap2.assignfactoryno;

import com.ixvedex.chint.sap2.bean.FactoryNoBean;
import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.MyProgressBarCompent;
import com.ixvedex.chint.sap2.util.SqlUtil;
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
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

public class FactoryNoXBDialog extends AbstractAIFDialog {
	private TCSession session;
	private AbstractAIFApplication app;
	protected DefaultTableModel tm_bom;
	protected JTable t_bom;
	private JButton b_assign;
	protected JButton b_autoAssign;
	/**
	 * Column positions are used directly elsewhere: 2 is the tank number, 3 holds the row bean, 6
	 * the prefix, 7 the flow codes and 8 the preview.
	 */
	public String[] HEADER = new String[] { "序号", "站点", "柜号", "物料编码", "物料名称", "产品数量", "出厂编号前缀", "出厂编号流水码", "出厂编号预览" };
	/**
	 * Widths match HEADER by index, and both arrays have nine entries.
	 */
	public int[] HEADERWIDTH = new int[] { 60, 70, 70, 120, 150, 80, 150, 80, 190 };
	/**
	 * DX type passed to autoAssignFactoryNo; it keeps "DX" unless DXDialog returns a choice.
	 */
	private String result = "DX";
	/**
	 * When true, auto-assign first asks for a DX type and moves the "DX" entries in the controller
	 * maps to the chosen key.
	 */
	protected boolean isHave = false;
	
	private FactoryNoXBController controller;
	
	public FactoryNoXBDialog(AbstractAIFApplication app, String actionInfo) {
		super(false);
		this.app = app;
		this.session = (TCSession) app.getSession();
		controller = new FactoryNoXBController(this, app);
	}

	@Override
	protected void processWindowEvent(WindowEvent e) {
		// Stopping the task before disposal keeps the timer from calling previewFactoryNo on a
		// closed dialog.
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			try {
				stopTimerTask();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		super.processWindowEvent(e);
	}

	private Timer timer = null;
	private TimerTask thread = null;

	public void startTimerTask() {
		// Cancelling any earlier task first means this dialog has only one preview task scheduled
		// at a time.
		stopTimerTask();
		timer = new Timer();
		thread = new TimerTask() {
			@Override
			public void run() {
				try {
					controller.previewFactoryNo();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		// The first preview runs after 1 s, then every 10 000 ms.
		timer.schedule(thread, 1000, 1000 * 10);
	}

	public void stopTimerTask() {
		// Does nothing when no task is scheduled, so it can be called repeatedly.
		if (thread != null) {
			thread.cancel();
			thread = null;
			timer = null;
		}
	}

	@Override
	public void run() {
		try {
			// 1.调用数据库连接，并检查连接是否好用
			String[] strs = session.getPreferenceService().getStringValues("database_tc");
			// A null connection ends the flow before any UI is built or the controller reads the
			// project.
			if (SqlUtil.getTCDataConnection(strs) == null) {
				MessageBox.post("数据库连接失败,请检查首选项<database_tc>", "", 2);
				return;
			}
			if (!controller.isProject()) {
				MessageBox.post("请选择项目对象", "", 2);
				return;
			}
			if (controller.productFolder==null) {
				MessageBox.post("未找到产成品文件夹，请检查项目结构","", 2);
				return;
			}
			
			// 2.初始化界面
			initUI();
			// 3.获取特殊的柜类型
			controller.getSpecialNos();
			// 4.解析项目获得柜号及数量
			controller.readProject();
			// 5. 获取最大流水号
			controller.getFlowNo();
			// Exactly one button is enabled: auto-assign when numbers are missing, save when they
			// all exist.
			b_autoAssign.setEnabled(controller.isNeedAssign);
			b_assign.setEnabled(!controller.isNeedAssign);
			// 6.添加监听
			addListeners();
			// 7.显示窗口
			showDialog();
			
			//如果出厂编号都已经分配完成的情况下，就直接取已经分配好的出厂编号显示
			if(!controller.isNeedAssign) {
				// Joins the prefix onto each semicolon-separated flow code, e.g. prefix "AB" and
				// codes "001;002" give "AB001;AB002" in column 8.
				int cout = t_bom.getRowCount();
				StringBuffer buff = new StringBuffer();
				for(int i =0;i<cout;i++) {
					String prefix = (String) t_bom.getValueAt(i, 6);
					String flowNos = (String) t_bom.getValueAt(i, 7);
					String[] strs2 = flowNos.split(";");
					// The buffer is reused, so it is cleared for each row.
					buff.setLength(0);
					for(int j=0,len=strs2.length;j<len;j++) {
						if(j>0) {
							buff.append(";");
						}
						buff.append(prefix+strs2[j]);
					}
					t_bom.setValueAt(buff.toString(), i, 8);
				}
				// Returning here means the preview timer is never started when nothing needs
				// assigning.
				return;
			}
			// 8.启动定时器，用来预览出厂编号显示
			startTimerTask();
		} catch (Exception e) {
			e.printStackTrace();
			MessageBox.post("初始化异常:" + e.getMessage(), "", 2);
		}
	}

	/**
	 * 添加监听器
	 */
	private void addListeners() {
		jcom_DX.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					// The preview restarts only while auto-assign is enabled, i.e. while
					// assignment is still pending.
					if (b_autoAssign.isEnabled()) {
						stopTimerTask();
						startTimerTask();// 重新计时预览
					}
				}
			}
		});
		// 保存分配的出厂编号
		b_assign.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Saving runs off the event thread so the progress bar can appear while the
				// controller works.
				new Thread(new Runnable() {
					@Override
					public void run() {
						MyProgressBarCompent my = null;
						try {
							// The bypass stays on only for the save and is switched off on both
							// the success and the failure path.
							KUtil.setByPass(true);
							my = new MyProgressBarCompent("", "正在分配出厂编号......");
							b_assign.setEnabled(false);
							// 前端已经设置好了出厂编号前缀和流水号，将出厂编号保存到关联的物料版本即可
							controller.assign();
							KUtil.setByPass(false);
							my.setVisible(false);
							MessageBox.post("出厂编号分配成功", "", 2);
						} catch (Exception e) {
							KUtil.setByPass(false);
							KUtil.closeMyProgressBar(my);
							e.printStackTrace();
							MessageBox.post("保存出厂编号异常:" + e.getMessage(), "", 2);
						} finally {
							// The save button is re-enabled whether or not the save failed.
							b_assign.setEnabled(true);
						}
					}
				}).start();
			}
		});
		// 自动分配出厂编号
		b_autoAssign.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							// 禁用按钮
							b_assign.setEnabled(false);
							b_autoAssign.setEnabled(false);

							// 获取流水号
							if (isHave) {
								// DXDialog is modal and blocks here until closed; an empty result
								// means the user chose "否" or closed it, which cancels the run.
								result = new DXDialog(FactoryNoXBDialog.this).result;
								if (KUtil.isEmpty(result)) {
									b_autoAssign.setEnabled(true);
									return;
								}
								// Flow numbers are reloaded before the "DX" entry is moved, so the
								// new key carries fresh data.
								controller.getFlowNo();
								// 将类型和流水号重新绑定
								String value = controller.map_types.get("DX");
								int num = controller.map_num.get("DX");
								controller.map_types.remove("DX");
								// 重新赋值
								controller.map_num.put(result, num);
								controller.map_types.put(result, value);
							} else {
								controller.getFlowNo();
							}
							// The maps, including any rebinding above, are passed in explicitly
							// along with the current flow numbers.
							controller.updateFlowNo(controller.map_types, controller.map_num, controller.type_flowNo);
							// 自动分配出厂编号
							StringBuffer errMess = new StringBuffer();
							// Problems are collected in errMess rather than thrown; if any are
							// reported the preview keeps running.
							controller.autoAssignFactoryNo(errMess,result);
							if (errMess.toString().length() > 0) {
								MessageBox.post("分配异常:" + errMess.toString(), "提示", 2);
							} else {
								stopTimerTask();// 结束预览
								MessageBox.post("自动分配出厂编号结束", "提示", 2);
							}
						} catch (Exception e) {
							b_autoAssign.setEnabled(true);
							e.printStackTrace();
							MessageBox.post("自动分配出厂编号异常:" + e.getMessage(), "", 2);
						} finally {
							b_assign.setEnabled(true);
						}
					}
				}).start();
			}
		});
		tm_bom.addTableModelListener(new TableModelListener() {
			@Override
			public void tableChanged(TableModelEvent e) {
				int row = e.getFirstRow();
				int col = e.getColumn();
				// Header events (row -1) and edits to columns other than the tank number are
				// ignored.
				if (row > -1 && col == 2) {
					String value = (String) t_bom.getValueAt(row, col);
					FactoryNoBean bean = (FactoryNoBean) t_bom.getValueAt(row, 3);
					if (bean.getRev() != null) {
						TCComponentItemRevision rev = bean.getRev();
						// Tracks whether the catch block must release the lock taken before the
						// failure.
						boolean locked = false;
						try {
							KUtil.setByPass(true);
							// The revision is locked, updated, saved and unlocked in that order;
							// the bypass brackets the whole sequence.
							rev.lock();
							locked = true;
							rev.setProperty("zt2_TankNo", value);
							rev.save();
							rev.unlock();
							KUtil.setByPass(false);
						} catch (TCException e1) {
							e1.printStackTrace();
							if (locked) {
								try {
									rev.unlock();
								} catch (TCException e2) {
									e2.printStackTrace();
								}
							}
							KUtil.setByPass(false);
						}
					}
				}
			}
		});
	}

	/**
	 * 初始化界面
	 */
	private void initUI() {
		setTitle("分配出厂编号");
		setPreferredSize(new Dimension(1200, 500));
		setMinimumSize(new Dimension(1100, 400));
		setLayout(new BorderLayout());

		add(BorderLayout.NORTH, getBtnPanel());
		add(BorderLayout.CENTER, getTablePanel());
	}

	/**
	 * 获取TABLE模版
	 */
	private JPanel getTablePanel() {
		JPanel panel = new JPanel(new BorderLayout());
		panel.setBorder(BorderFactory.createEmptyBorder(0, 5, 5, 5));
		tm_bom = new DefaultTableModel();
		t_bom = new JTable(tm_bom) {
			@Override
			public boolean isCellEditable(int row, int column) {
				// Only site (1), tank number (2) and flow code (7) are editable; the prefix and
				// preview columns are derived.
				if (column != 1 && column != 2 && column !=7) {
					return false;
				}
				return true;
			}
		};
		// A null data vector gives an empty table with the HEADER columns; rows are added later.
		tm_bom.setDataVector(null, HEADER);
		t_bom.getTableHeader().setReorderingAllowed(false);
		t_bom.setRowHeight(27);
		TableColumnModel colModel = t_bom.getColumnModel();
		int colCnt = HEADERWIDTH.length;
		// Caps the index column at its preferred width of 60.
		colModel.getColumn(0).setMaxWidth(HEADERWIDTH[0]);
		for (int i = 0; i < colCnt; i++) {
			colModel.getColumn(i).setPreferredWidth(HEADERWIDTH[i]);
		}
		JScrollPane scroll = new JScrollPane(t_bom);
		panel.add(BorderLayout.CENTER, scroll);
		return panel;
	}

	/**
	 * 获取BUTTON模版
	 */
	private JPanel getBtnPanel() {
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 15, 5));
		JLabel label = new JLabel("红色:需要分配出厂编号 | 黑色:出厂编号分配完成");
		jcom_DX = new JComboBox<String>();
		jcom_DX.addItem("DX1");
		jcom_DX.addItem("DX3");
		b_autoAssign = new JButton("自动分配出厂编号");
		b_assign = new JButton("保存出厂编号");
		panel.add(b_autoAssign);
		panel.add(b_assign);
		panel.add(label);
		return panel;
	}

	/**
	 * Holds the DX1 or DX3 choice; selecting an item restarts the preview countdown.
	 */
	protected JComboBox<String> jcom_DX;

	/**
	 * Modal chooser whose result stays empty unless "是" is pressed.
	 */
	private class DXDialog extends AbstractAIFDialog {
		private JComboBox<String> jcom;
		private JButton b_ok;
		private JButton b_ch;
		public String result = "";

		public DXDialog(AbstractAIFDialog parent) {
			// Because showDialog() runs inside the constructor, creating this object blocks the
			// caller until the dialog closes.
			super(parent, true);
			initUI(null);
			addListener();
			showDialog();
		}

		private void initUI(Dimension dim) {
			setTitle("");
			if (dim == null) {
				setPreferredSize(new Dimension(250, 200));
			} else {
				setPreferredSize(dim);
			}
			JPanel panel = new JPanel(new FlowLayout());
			JLabel label = new JLabel("DX类型选择：");
			jcom = new JComboBox<String>(new String[] { "DX1", "DX3" });
			panel.add(label);
			panel.add(jcom);

			setLayout(new FlowLayout(FlowLayout.CENTER, 15, 20));
			JPanel panel2 = new JPanel(new FlowLayout(FlowLayout.CENTER, 15, 20));
			b_ok = new JButton("是");
			b_ch = new JButton("否");
			panel2.add(b_ok);
			panel2.add(b_ch);
			add(BorderLayout.CENTER, panel);
			add(BorderLayout.SOUTH, panel2);
		}

		private void addListener() {
			b_ok.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// Any selection other than "DX1" yields "DX3".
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
