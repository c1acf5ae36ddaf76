/*
 * Shows a factory-number dialog with four columns, of which only the factory number is editable,
 * backed by FactoryNoDialogController. run builds the UI and starts a background thread that loads
 * rows through controller.readData with a progress bar, then shows the dialog while loading goes
 * on. The save button starts another thread that calls controller.assign. Each thread disables the
 * controls and turns on KUtil bypass during its call, then turns bypass off and re-enables the
 * controls on both the success and the failure path. factorNoFolder is public so
 * FactoryNoBYBean.assign can file new items there.
 */
package com.ixvedex.chint.sap2.assignfactoryno;

import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.ProgressBar;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

/**
 * 分配出厂编号
 */
public class FactoryNoDialog extends AbstractAIFDialog {

	/**控制类*/
	private FactoryNoDialogController controller;

	private TCSession session;

	private AbstractAIFApplication app;

	/** 表格Model */
	protected DefaultTableModel tm_bom;
	/** 表格 */
	protected JTable t_bom;

	/** 按钮:分配出厂编号 */
	private JButton b_assign;
	/** 表格表头 */
	public final static String[] HEADER = new String[]{"序号", "物料编码", "物料名称", "出厂编码"};
	/** 表格各列宽度 */
	public final static int[] HEADERWIDTH = new int[]{50,  150, 150, 150};
	/** 出厂编号文件夹 */
	public TCComponentFolder factorNoFolder;

	/**
	 * The controller gets this dialog and actionInfo before session is read from app.
	 */
	public FactoryNoDialog(AbstractAIFApplication app, String actionInfo){
		super(false);
		controller = new FactoryNoDialogController(app, this, actionInfo);
		this.app = app;
		session = (TCSession) app.getSession();
		System.out.println("actionInfo:" + actionInfo);
	}

	public void run(){
		initUI();
		addListeners();
		// The load thread is started before showDialog, so the dialog appears while data is still
		// read; controls stay disabled until loading ends.
		new Thread(new Runnable() {
			@Override
			public void run() {
				ProgressBar pb = new ProgressBar(FactoryNoDialog.this, new Dimension(250, 50));
				setCompEnabled(false);
				try {
					KUtil.setByPass(true);
					// 获取对象信息，并填充分界面
					controller.readData(pb);
					// Bypass is reset in both the success and the catch branch, so it never stays
					// on after loading.
					KUtil.setByPass(false);
					pb.disposeDialog();
				} catch (Exception e) {
					KUtil.setByPass(false);
					pb.disposeDialog();
					MessageBox.post(FactoryNoDialog.this, "获取对象信息时发生异常："+e.getMessage(), "", 1);
					e.printStackTrace();
				}
				// Runs after both branches, so the user can work again even if loading failed.
				setCompEnabled(true);
			}
		}).start();
		showDialog();
	}
	/**
	 * 面板控件的一起开启或禁用
	 *
	 * @param b
	 */
	protected void setCompEnabled(boolean b) {
		b_assign.setEnabled(b);
		// The table is disabled too, which blocks cell edits while a load or save is running.
		t_bom.setEnabled(b);
	}

	/**
	 * <p>[为组件添加相应监听事件] <br>
	 */
	private void addListeners() {
		/**
		 * 保存出厂编号
		 */
		b_assign.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						ProgressBar pb = new ProgressBar(FactoryNoDialog.this, new Dimension(250, 50));
						setCompEnabled(false);
						try {
							// Bypass covers only the assign call and is reset on both paths below.
							KUtil.setByPass(true);
							//分配出厂编号
							controller.assign(pb);
							KUtil.setByPass(false);
							pb.disposeDialog();
						} catch (Exception e1) {
							KUtil.setByPass(false);
							setCompEnabled(true);
							pb.disposeDialog();
							MessageBox.post(FactoryNoDialog.this, "分配出厂编号发生异常："+e1.getMessage(), "", 1);
							e1.printStackTrace();
						}
						setCompEnabled(true);
					}
				}).start();
			}
		});
	}

	/**
	 * UI界面布局
	 */
	private void initUI()  {
		setTitle("分配出厂编号");
		setPreferredSize(new Dimension(640, 480));
		setMinimumSize(new Dimension(400, 300));
		// 布局
		setLayout(new BorderLayout());
		// 组件
		add("North", this.getBtnPanel());
		add("Center", this.getTablePanel());
	}

	/**
	 * 表格布局
	 */
	private JPanel getTablePanel() {
		JPanel panel = new JPanel(new BorderLayout());
		panel.setBorder(BorderFactory.createEmptyBorder(0, 5, 5, 5));
		tm_bom = new DefaultTableModel();
		t_bom = new JTable(tm_bom){

			public boolean isCellEditable(int row, int column) {
				//只有出厂编码列可编辑
				if(column == FactoryNoBYBean.INDEX_CCBH){
					return true;
				}
				return false;
			}
		};
		// Null data with HEADER gives four columns and zero rows, to be filled by the controller.
		tm_bom.setDataVector(null, HEADER);
		t_bom.getTableHeader().setReorderingAllowed(false);
		t_bom.setRowHeight(23);
		TableColumnModel colModel = t_bom.getColumnModel();
		// HEADERWIDTH and HEADER both have four entries, which the width loop relies on.
		int colCnt = HEADERWIDTH.length;
		colModel.getColumn(0).setMaxWidth(HEADERWIDTH[0]);
		for (int i = 0; i < colCnt; i++) {
			colModel.getColumn(i).setPreferredWidth(HEADERWIDTH[i]);
		}
		JScrollPane scroll = new JScrollPane(t_bom);
		panel.add("Center",scroll);
		return panel;
	}

	/**
	 * 按钮布局
	 */
	private JPanel getBtnPanel() {
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 15, 5));
		// The only button here; saving goes through controller.assign.
		b_assign = new JButton("保存出厂编号");
		panel.add(b_assign);
		return panel;
	}
}
