/*
 * Builds and runs a Swing dialog in which the user attaches codes from an available list to one
 * BOM row and submits them through a controller. run() checks project and database through the
 * controller, loads the table rows and code lists, then lays out three columns: available and
 * applied codes on the left, the BOM table with add and remove buttons in the middle, and the
 * pending list with the apply button on the right. Moving a code to pending clones the chosen
 * table bean, stores the code on the clone and records clone-to-original in maps; removing it
 * returns the code to the available list. Each java List is paired with a DefaultListModel, and
 * the listeners rebuild the model from the sorted list after each move. Applying copies the
 * pending list, calls the controller on a background thread, and updates the lists back on the
 * Swing thread.
 */
package com.ixvedex.chint.sap2.sap_dycc;

import com.ixvedex.chint.sap2.bean.TerminalProgramBean;
import com.ixvedex.chint.sap2.sap_zy.CodeBean;
import com.ixvedex.chint.sap2.util.CheckBoxTableHeaderRenderer;
import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.MyProgressBarCompent;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

public class DYTerminalProgramDialog extends AbstractAIFDialog {
	private DYTerminalProgramController controller = null;
	/**
	 * Each JList shows one of the three models below, and the listeners set the model again after
	 * every change.
	 */
	private JList<CodeBean> jl_apply;
	private JList<TerminalProgramBean> jl_pending;
	private JList<CodeBean> jl_applied;

	protected List<CodeBean> list_apply;// 代码表中可使用的代码
	protected List<TerminalProgramBean> list_pending;// 等待申请
	protected List<CodeBean> list_applied;// 已申请

	/**
	 * Each model mirrors the list with the same suffix, position for position; the listeners index
	 * a list with positions taken from its JList, so both must stay in the same order.
	 */
	private DefaultListModel<CodeBean> model_apply;
	private DefaultListModel<TerminalProgramBean> model_pending;// 等待申请
	private DefaultListModel<CodeBean> model_applied;// 已申请

	private JButton btn_apply;
	private JButton btn_add;
	private JButton btn_remove;

	private CheckBoxTableHeaderRenderer tableHeaderRenderer;
	/**
	 * Beans behind the table rows, in row order; run() adds one table row per bean and stops if
	 * there are none.
	 */
	protected List<TerminalProgramBean> bomBeans;
	// 设置bomBean的table
	protected DefaultTableModel tm_part;
	protected JTable t_part;
	// key是克隆出的待申请对象，Value是表格中的原对象
	private Map<TerminalProgramBean, TerminalProgramBean> maps = new HashMap<TerminalProgramBean, TerminalProgramBean>(
			64);
	private AbstractAIFApplication app;
	public final static String[] HEADER = new String[] { "", "已申请的固定单元" };
	/**
	 * Widths are applied by index, so this array must not be longer than HEADER or getColumn
	 * throws.
	 */
	public final static int[] HEADERWIDTH = new int[] { 50, 300 };

	public DYTerminalProgramDialog(AbstractAIFApplication app) {
		super(false);
		this.app = app;
		// The controller receives the dialog itself, so it works with the protected lists and
		// table declared here.
		controller = new DYTerminalProgramController(this, this.app);
	}

	@Override
	public void run() {
		try {
			// 检查项目
			if (!controller.checkProject()) {
				return;
			}
			// 检查数据库连接状态
			if (!controller.checkConn()) {
				MessageBox.post(this, "数据库连接失败，请检查配置", "", 2);
				return;
			}

			// These lists must exist before initUI, because getLeftPanel reads list_apply and
			// list_applied and would throw NullPointerException on null.
			list_apply = new ArrayList<CodeBean>(64);
			list_pending = new ArrayList<TerminalProgramBean>(64);
			list_applied = new ArrayList<CodeBean>(64);

			// bomBeans is reset to an empty list before checkBOMs and its size is tested right
			// after, so an empty result stops before any UI is built.
			this.bomBeans = new ArrayList<TerminalProgramBean>(64);
			// 检查项目中的固定单元bom
			controller.checkBOMs();
			System.out.println("size:" + this.bomBeans.size());
			if (this.bomBeans.size() == 0) {
				MessageBox.post("未能在项目中找到固定单元对象,请检查项目数据", "", 2);
				return;
			}
			controller.checkTargets();
			controller.getApplyCode();
			controller.init();
			// initUI creates tm_part, so table rows can only be added after it.
			initUI();

			int len = bomBeans.size();
			for (int i = 0; i < len; i++) {
				tm_part.addRow(bomBeans.get(i).getRowData());
			}
			showDialog();
		} catch (Exception e) {
			e.printStackTrace();
			MessageBox.post("初始化异常:" + e.getMessage(), "", 2);
		}
	}

	private void initUI() {
		this.setTitle("申请方案编码");
		this.setPreferredSize(new Dimension(1200, 600));
		this.setMinimumSize(new Dimension(1100, 500));
		this.setLayout(new GridLayout(1, 3));
		this.add(getLeftPanel());
		this.add(getCenterPanel());
		this.add(getRightPanel());
		addListeners();
	}

	private void addListeners() {
		// 可申请列表的双击事件
		jl_apply.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2) {
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							int index = jl_apply.getSelectedIndex();
							// 获取选中部件
							List<TerminalProgramBean> list = controller.getTableSelect();
							// Needs a selected code and exactly one bean from getTableSelect; with
							// no bean or several beans the click does nothing.
							if (index == -1 || list.size() != 1) {
								return;
							}
							TerminalProgramBean proBean = list.get(0);
							try {
								TCComponentItemRevision rev = proBean.getRev();
								// Permission is checked before any list changes, so a refused
								// revision leaves every list as it was.
								if (!controller.canWrite(rev)) {
									MessageBox.post(DYTerminalProgramDialog.this, "无权修改固定单元" + rev + ",请检查数据", "",
											2);
									return;
								}
								// 克隆一个等待申请对象
								TerminalProgramBean cloneBean = proBean.getClone();

								// The JList index is used on list_apply directly, which relies on
								// list and model being aligned.
								CodeBean bean = list_apply.get(index);
								cloneBean.setCodeBaen(bean);
								list_pending.add(cloneBean);
								list_apply.remove(index);
								model_apply.remove(index);

								// The pending model is cleared and refilled from the sorted list,
								// so its order always follows the sort.
								Collections.sort(list_pending);
								model_pending.removeAllElements();

								int len = list_pending.size();
								for (int i = 0; i < len; i++) {
									model_pending.addElement(list_pending.get(i));
								}

								jl_apply.setModel(model_apply);
								jl_pending.setModel(model_pending);
								//等待申请和表格中的转换
								maps.put(cloneBean, proBean);
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					});
				}
			}
		});
		// 可申请列表的添加事件
		btn_add.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						// 获取选中部件
						List<TerminalProgramBean> list = controller.getTableSelect();
						int[] indexs = jl_apply.getSelectedIndices();
						// Same rule as the double-click, but for several selected codes at once.
						if (indexs == null || indexs.length <= 0 || list.size() != 1) {
							return;
						}
						TerminalProgramBean proBean = list.get(0);

						TCComponentItemRevision rev = proBean.getRev();
						try {
							if (!controller.canWrite(rev)) {
								MessageBox.post(DYTerminalProgramDialog.this, "无权修改固定单元" + rev + ",请检查数据", "",
										2);
								return;
							} else {
								System.out.println("有权限");
							}
						} catch (Exception e) {
							e.printStackTrace();
							return;
						}

						// Indices are walked from last to first so each removal leaves the smaller
						// indices valid; with selection [1, 3], removing 3 first keeps 1 pointing
						// at the same code, whereas removing 1 first would shift the old 3 to 2.
						for (int i = indexs.length - 1; i >= 0; i--) {
							CodeBean bean = model_apply.get(indexs[i]);
							// Each code gets its own clone, so three selected codes give three
							// pending entries that all map to the same table bean.
							TerminalProgramBean cloneBean = proBean.getClone();
							cloneBean.setCodeBaen(bean);
							maps.put(cloneBean, proBean);
							list_pending.add(cloneBean);
							// The list drops the code by value and the model by index; both remove
							// the same code while the two stay aligned.
							list_apply.remove(bean);
							model_apply.remove(indexs[i]);
						}
						Collections.sort(list_pending);
						model_pending.removeAllElements();

						int len = list_pending.size();
						for (int i = 0; i < len; i++) {

							model_pending.addElement(list_pending.get(i));
						}
						jl_apply.setModel(model_apply);
						jl_pending.setModel(model_pending);

					}
				});

			}
		});
		// 等待申请列表的双击事件
		jl_pending.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2) {
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							int index = jl_pending.getSelectedIndex();
							if (index == -1) {
								return;
							}
							TerminalProgramBean bean = list_pending.get(index);
							model_pending.remove(index);
							list_pending.remove(bean);

							CodeBean codeBean = bean.getCodeBaen();
							list_apply.add(codeBean);
							// Sorting puts a returned code back in order before the available
							// model is rebuilt from the list.
							Collections.sort(list_apply);
							model_apply.removeAllElements();
							int len = list_apply.size();
							for (int i = 0; i < len; i++) {
								model_apply.addElement(list_apply.get(i));
							}
							jl_apply.setModel(model_apply);
							jl_pending.setModel(model_pending);
						}
					});
				}
			}
		});
		// 等待申请列表的移除事件
		btn_remove.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						int[] indexs = jl_pending.getSelectedIndices();
						if (indexs == null || indexs.length <= 0) {
							return;
						}
						// Descending order again keeps the remaining selected indices valid during
						// removal.
						for (int i = indexs.length - 1; i >= 0; i--) {
							System.out.println(i);
							TerminalProgramBean bean = list_pending.get(indexs[i]);
							list_pending.remove(bean);
							model_pending.remove(indexs[i]);
							CodeBean codeBean = bean.getCodeBaen();
							list_apply.add(codeBean);
						}
						Collections.sort(list_apply);
						model_apply.removeAllElements();
						int len = list_apply.size();
						for (int i = 0; i < len; i++) {
							model_apply.addElement(list_apply.get(i));
						}
						jl_apply.setModel(model_apply);
						jl_pending.setModel(model_pending);
					}
				});
			}
		});
		//申请按钮的事件
		btn_apply.addActionListener(new ActionListener(){
		public void actionPerformed(ActionEvent e){
			// The pending list is copied so that edits made in the UI while the request runs do
			// not change what is submitted.
			final List<TerminalProgramBean> applying = new ArrayList<TerminalProgramBean>(list_pending);
			// The button stays disabled until the success or failure path enables it again, so a
			// second submission cannot start meanwhile.
			btn_apply.setEnabled(false);
			// The request runs off the Swing thread, leaving that thread free to paint the
			// progress bar.
			new Thread(new Runnable(){
				public void run(){
					MyProgressBarCompent my = null;
					try {
						my=new MyProgressBarCompent("申请终端虚拟件","申请终端虚拟件......");
						controller.apply(applying,my);
						// This step runs only if apply returned without throwing. The submitted
						// codes move to the applied list and leave the clone map. On failure,
						// the pending list is left as it was, so the user can retry.
						SwingUtilities.invokeLater(new Runnable(){
							@Override
							public void run() {
								int len =applying.size();
								for(int i=0;i<len;i++){
									TerminalProgramBean bean = applying.get(i);
									CodeBean codeBean=	bean.getCodeBaen();
									list_applied.add(codeBean);
								}
								// Only the submitted entries are removed, so anything added to
								// pending while the request ran stays there.
								list_pending.removeAll(applying);
								model_pending.removeAllElements();
								for(int i=0;i<list_pending.size();i++){
									model_pending.addElement(list_pending.get(i));
								}
								jl_pending.setModel(model_pending);
								//把已申请列表添加进去
								model_applied.removeAllElements();
								Collections.sort(list_applied);
								int len1 = list_applied.size();
								for(int i=0;i<len1;i++){
									model_applied.addElement(list_applied.get(i));
								}
								jl_applied.setModel(model_applied);
								// Removing from the keySet view deletes those clone entries from
								// maps itself.
								maps.keySet().removeAll(applying);
								btn_apply.setEnabled(true);
							}});

					}catch(Exception e){
						// On failure the progress bar is closed here before the error is reported.
						KUtil.closeMyProgressBar(my);
						e.printStackTrace();
						SwingUtilities.invokeLater(new Runnable(){
							@Override
							public void run() {
								btn_apply.setEnabled(true);
							}});
						MessageBox.post("申请失败:"+e.getMessage(), "", 2);
					}
				}
			}).start();
		}
		});
	}

	private JPanel getLeftPanel() {
		// GridLayout ignores the BorderLayout names used below; components fill the two rows in
		// the order added, available codes on top and applied codes beneath.
		JPanel panel = new JPanel(new GridLayout(2, 1));
		panel.setPreferredSize(new Dimension(280, 0));

		JPanel panel1 = new JPanel(new BorderLayout());
		TitledBorder tb = BorderFactory.createTitledBorder("可申请方案编码");
		tb.setTitleJustification(TitledBorder.LEFT);
		panel1.setBorder(tb);

		model_apply = new DefaultListModel<>();
		jl_apply = new JList<>();
		int len = list_apply.size();
		for (int i = 0; i < len; i++) {
			model_apply.addElement(list_apply.get(i));
		}
		jl_apply.setModel(model_apply);
		JScrollPane jsp_apply = new JScrollPane(jl_apply);
		panel1.add(jsp_apply);

		JPanel panel2 = new JPanel(new BorderLayout());
		TitledBorder tb2 = BorderFactory.createTitledBorder("可申请方案编码");
		tb2.setTitleJustification(TitledBorder.LEFT);
		panel2.setBorder(tb2);

		model_applied = new DefaultListModel<>();
		jl_applied = new JList<>();
		int len1 = list_applied.size();
		for (int i = 0; i < len1; i++) {
			model_applied.addElement(list_applied.get(i));
		}
		jl_applied.setModel(model_applied);
		JScrollPane jsp_applied = new JScrollPane(jl_applied);
		panel2.add(jsp_applied);

		panel.add(BorderLayout.NORTH, panel1);
		panel.add(BorderLayout.CENTER, panel2);
		return panel;
	}

	private JPanel getRightPanel() {
		JPanel panel = new JPanel(new BorderLayout());
		panel.setPreferredSize(new Dimension(280, 0));

		// A right-aligned flow row places the apply button at the top right above the pending
		// list.
		JPanel panel2 = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 5));
		btn_apply = new JButton("申请");
		panel2.add(btn_apply);
		panel.add(BorderLayout.NORTH, panel2);

		TitledBorder tb = BorderFactory.createTitledBorder("待申请方案编码");
		tb.setTitleJustification(TitledBorder.LEFT);
		panel.setBorder(tb);
		jl_pending = new JList<>();
		JScrollPane jsp_pending = new JScrollPane(jl_pending);
		model_pending = new DefaultListModel<>();
		jl_pending.setModel(model_pending);
		panel.add(BorderLayout.CENTER, jsp_pending);

		return panel;
	}

	private JPanel getCenterPanel() {
		JPanel panel = new JPanel(new BorderLayout());

		JPanel panel2 = new JPanel(new PropertyLayout(0, 50));
		btn_add = new JButton("添加");
		btn_remove = new JButton("移除");
		// PropertyLayout constraints read as row.column.alignment; the empty label fills row 1 so
		// the add and remove buttons sit in rows 2 and 3.
		panel2.add("1.1.center.top", new JLabel(""));
		panel2.add("2.1.center.top", btn_add);
		panel2.add("3.1.center.top", btn_remove);

		panel.add(BorderLayout.CENTER, getTablePanel());
		panel.add(BorderLayout.EAST, panel2);

		return panel;
	}

	private JPanel getTablePanel() {
		JPanel panel = new JPanel(new BorderLayout());

		tm_part = new DefaultTableModel();
		// Only column 0 is editable, and reporting Boolean for it makes JTable use its check box
		// renderer and editor there; rows come from getRowData in run().
		t_part = new JTable(tm_part) {
			@Override
			public boolean isCellEditable(int row, int column) {
				if (column == 0)
					return true;
				else
					return false;
			}

			@Override
			public Class<?> getColumnClass(int column) {
				if (column == 0)
					return Boolean.class;
				return super.getColumnClass(column);
			}
		};
		// A null data vector gives zero rows with the HEADER columns; run() adds the rows after
		// initUI.
		tm_part.setDataVector(null, HEADER);
		t_part.getTableHeader().setReorderingAllowed(false);
		t_part.setShowGrid(false);
		t_part.setRowHeight(23);

		TableColumnModel colModel = t_part.getColumnModel();
		
		int colCnt = HEADERWIDTH.length;

		// Caps the check box column at 50 pixels so resizing goes to the name column.
		colModel.getColumn(0).setMaxWidth(HEADERWIDTH[0]);

		for (int i = 0; i < colCnt; i++) {
			colModel.getColumn(i).setPreferredWidth(HEADERWIDTH[i]);
		}

		JScrollPane scroll = new JScrollPane(t_part);
		panel.add(BorderLayout.CENTER, scroll);
		panel.setBorder(BorderFactory.createLoweredBevelBorder());

		// The header of column 0 gets a check box renderer, kept in a field as well as installed
		// on the header.
		t_part.getTableHeader()
				.setDefaultRenderer(tableHeaderRenderer = new CheckBoxTableHeaderRenderer(t_part, 0, false));
		t_part.getTableHeader().setBackground(Color.blue);

		return panel;
	}
}
