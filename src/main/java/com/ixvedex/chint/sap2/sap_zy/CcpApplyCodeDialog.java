/*
 * Builds and drives a three-column dialog for applying scheme codes. The left column picks a type
 * and shows the available beans (jl4) and the already-applied beans (jl2). The centre holds a
 * checkbox table with add and remove buttons, and the right column lists the pending beans (jl3)
 * under the apply button. Choosing a type has the controller refill apply_lists and its h_Applys
 * list; add and double-click move beans from jl4 to jl3 and record them in map_Applicables and
 * value_keys, and remove moves them back. Apply runs on a background thread, hands each
 * map_Applicables key to controller.applyPart, then moves the pending beans into the applied list.
 */
package com.ixvedex.chint.sap2.sap_zy;

import com.ixvedex.chint.sap2.bean.ApplyCodeCcpBean;
import com.ixvedex.chint.sap2.bean.ApplyCodeFactoryBean;
import com.ixvedex.chint.sap2.bean.ApplyMeBean;
import com.ixvedex.chint.sap2.util.CheckBoxTableHeaderRenderer;
import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.MyProgressBarCompent;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentForm;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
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
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

/**
 * Each visible list is backed by a plain List and a DefaultListModel. Every change edits the List,
 * sorts it, then clears the model and refills it from the List, so the List sets the order and the
 * model only mirrors it.
 */
public class CcpApplyCodeDialog extends AbstractAIFDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * Built with this dialog as its first argument, so it can read and fill the protected fields
	 * such as apply_lists.
	 */
	private CcpApplyCodeController controller;

	private JButton addBtn;

	private JButton removeBtn;

	private JButton applyBtn;

	// 已申请方案编码列表
	protected JList<CodeBean> jl2;
	// 待申请方案编码列表
	protected JList<CodeBean> jl3;

	// 可以申请的产品
	protected List<CodeBean> apply_lists = new ArrayList<CodeBean>();

	protected JScrollPane jsp4;
	protected JScrollPane jsp2;
	protected JScrollPane jsp3;

	private DefaultListModel<CodeBean> model2;
	private DefaultListModel<CodeBean> model3;
	// 列表中的数据
	private List<CodeBean> list_jl2 = new ArrayList<CodeBean>();
	private List<CodeBean> list_jl3 = new ArrayList<CodeBean>();

	public List<CodeBean> list_jl4 = new ArrayList<CodeBean>();
	protected JList<CodeBean> jl4;
	private DefaultListModel<CodeBean> model4;

	protected TCComponentForm xmxxb;

	// 类型下拉菜单
	private JComboBox<String> jcm_types;

	// 同步按钮
	private JButton b_syn;

	// 模型
	protected DefaultTableModel tm_part;

	// 可选择的列表
	protected JTable t_part;

	/**
	 * Column 0 has no title because it is the checkbox column; index 0 must match the Boolean
	 * column class and the header renderer set up in getTablePanel.
	 */
	public static final String[] HEADER = new String[] { "", "名称", "物料编码" };

	/**
	 * Preferred pixel widths, one per HEADER column. The sizing loop runs to HEADERWIDTH.length,
	 * so it must not be longer than HEADER.
	 */
	public static final int[] HEADERWIDTH = new int[] { 50, 120, 200 };

	// 暂存 key--用于申请的物料 value--被申请的物料
	protected Map<CodeBean, List<CodeBean>> map_Applicables = new HashMap<CodeBean, List<CodeBean>>();

	// 方案码存放
	private Map<String, String> codes;

	/**
	 * Kept so the type listener can look up the stored code for a type through getCodes.
	 */
	private ApplyMeBean bean;

	// 申请完毕后key-->仅能申请一次的Bean;value-->可以申请多次的Bean
	protected Map<CodeBean, CodeBean> value_keys = new HashMap<CodeBean, CodeBean>();

	// 已经申请的工厂编号
	protected List<ApplyCodeCcpBean> factoryNosIsAPPLY = new ArrayList<ApplyCodeCcpBean>();

	/**
	 * Used to turn the controller's folder into a UID string and back when a bean is queued.
	 */
	private TCSession session;

	/**
	 * 
	 * @Description: 构造器
	 * @param app
	 * @param actionInfo
	 * @param bean
	 */
	public CcpApplyCodeDialog(AbstractAIFApplication app, String actionInfo, ApplyMeBean bean) {
		super(false);
		// The bypass flag is switched on as soon as the dialog is constructed and is not switched
		// off here. It is switched off again once run() has finished setting up the dialog.
		KUtil.setByPass(true);
		session = (TCSession) app.getSession();
		controller = new CcpApplyCodeController(this, app, actionInfo, bean.getFolders());

		this.bean = bean;
		// The keys become the type choices, sorted, in getLeftPanel, and the value for a key is
		// passed on as the existing scheme code of that type.
		this.codes = bean.getCodes();
	}

	@Override
	public void run() {
		try {
			// Both checks run before any UI is built, so a failed check shows only a message box
			// and never opens the window.
			if (!controller.checkProject()) {
				MessageBox.post(this, "请选择项目文件夹对象", "", 2);
				return;
			}

			if (!controller.checkConn()) {
				MessageBox.post(this, "数据库连接失败，请检查配置", "", 2);
				return;
			}

			// Builds every component and then registers the listeners; checkFactoryNos runs after
			// this and before the window is shown.
			initUI();

			// 检查出厂编号
			controller.checkFactoryNos();
			showDialog();
		} catch (Exception e) {
			e.printStackTrace();
			MessageBox.post(this, "申请方案编码时发生错误：" + e.getMessage(), "", 1);
		} finally {
			// Runs on every exit, including the two early returns, so the bypass flag set in the
			// constructor is always cleared once setup ends; the listeners set it again around
			// their own work.
			KUtil.setByPass(false);
		}
	}

	/**
	 * 
	 * @Description: 添加事件监听
	 */
	private void addListeners() {
		jcm_types.addItemListener(new ItemListener() {

			@Override
			public void itemStateChanged(ItemEvent e) {
				// A selection change also fires DESELECTED for the old item; acting only on
				// SELECTED reloads the lists once per change.
				if (e.getStateChange() == ItemEvent.SELECTED) {
					String val = (String) jcm_types.getSelectedItem();

					// 点击更换类型时 检查电子方案文件夹是否存在

					try {
						// If the folder check fails, it returns before anything is cleared, so the
						// previous type's lists stay shown. An exception from the check is only
						// printed, and the reload goes on.
						if (!controller.checkFolder(val)) {
							MessageBox.post("请检查是否存在对应的方案文件夹", "", 2);
							return;
						}
					} catch (Exception e1) {
						e1.printStackTrace();
					}

					// The blank first entry is skipped here, so choosing it leaves the lists as
					// they were.
					if (!KUtil.isEmpty(val)) {
						list_jl2.clear();
						list_jl4.clear();
						apply_lists.clear();
						model4.removeAllElements();

						// 更换类型时 同时获取原有的方案编码
						String code = codes.get(val);

						try {

							System.out.println("checkTargets：");
							// apply_lists was cleared just above and is read back afterwards, so
							// this call, which reaches this dialog through the controller, is
							// where it and controller.h_Applys get filled.
							controller.checkTargets(val, bean.getCodes().get(val), code);

							System.out.println("apply_lists==>" + apply_lists);
							for (int i = 0; i < apply_lists.size(); i++) {
								model4.addElement(apply_lists.get(i));
							}
							// list_jl2 receives the same entries as model2, so a later apply
							// appends to the applied beans of this type.
							model2.removeAllElements();
							for (int i = 0; i < controller.h_Applys.size(); i++) {
								model2.addElement(controller.h_Applys.get(i));
							}

							list_jl2.addAll(controller.h_Applys);
							list_jl4.addAll(apply_lists);
						} catch (Exception e1) {
							MessageBox.post("获取方案编码时发生异常:" + e1.getMessage(), "", 2);
							e1.printStackTrace();
						}
					}

				}
			}
		});

		b_syn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {

				try {

					KUtil.setByPass(true);

					controller.syn();

					// Hidden only after a successful sync, so it can run once per dialog. On
					// failure the catch resets the flag and the button stays visible.
					b_syn.setVisible(false);

					KUtil.setByPass(false);

					MessageBox.post("同步结束", "", 1);

				} catch (Exception e1) {
					KUtil.setByPass(false);
					MessageBox.post("同步方案WBS号时发生异常：" + e1.getMessage(), "", 1);
				}
			}
		});

		addBtn.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// 停止编辑
				KUtil.stopTableEditing(t_part);

				int[] sels1 = jl4.getSelectedIndices();
				int[] sels2 = jl3.getSelectedIndices();

				if (sels1.length == 0 && sels2.length == 0)
					return;

				try {
					// 中间可编辑表格中选中的电子档 现在只能选择一个
					List<ApplyCodeCcpBean> selects = controller.getSelectedParts();

					// At most one checked row is allowed. With none checked, the queued beans
					// carry no cpp data because it is cleared below.
					if (selects.size() > 1) {
						MessageBox.post("请选择单个产成品", "", 2);
						return;
					}

					// If both lists have selections, only this jl4 branch runs, and it returns
					// before the jl3 path.
					if (sels1.length > 0) {
						CodeBean bean;

						for (int j = 0; j < sels1.length; j++) {
							bean = model4.get(sels1[j]);
							// Resolves the controller's current folder through its UID string and
							// stores it on the bean, so each queued bean carries the folder of the
							// type active when it was queued.
							String uid = session.componentToString(controller.folder);
							bean.folder = (TCComponentFolder) session.stringToComponent(uid);

							// 清空原有的产成品预留数据
							bean.setCppCodeBean(null);

							if (selects.size() > 0) {
								// 取中间的值
								ApplyCodeCcpBean applyCodeCcpBean = selects.get(0);
								bean.setCppCodeBean(applyCodeCcpBean);
							}

							// 追加预留的产成品数据
							list_jl3.add(bean);
							// 工程师选择的源数据
							List<CodeBean> list = new ArrayList<CodeBean>();
							list.add(bean);

							// 不论判断是否存在 直接覆盖
							map_Applicables.put(bean, list);

							// Each bean added here is its own key, and its map_Applicables entry
							// is a one-element list. Remove relies on this mapping to find the key
							// for a pending bean.
							value_keys.put(bean, bean);

							list_jl4.remove(bean);

						}

						// These sorts need CodeBean to be Comparable; the models are refilled
						// afterwards in the sorted order.
						Collections.sort(list_jl4);
						Collections.sort(list_jl3);

						// 先移除所有
						model3.removeAllElements();
						model4.removeAllElements();

						int len = list_jl3.size();
						for (int i = 0; i < len; i++) {
							model3.addElement(list_jl3.get(i));

							// Adds the material number of every pending bean on each add,
							// including beans queued by earlier adds.
							controller.isAPPLYS.add(list_jl3.get(i).getMaterialNo());
						}

						System.out.println("list_jl4" + list_jl4.size());
						int len1 = list_jl4.size();
						for (int i = 0; i < len1; i++) {
							model4.addElement(list_jl4.get(i));
						}

						jl4.setModel(model4);
						jl3.setModel(model3);

						return;
					}

					for (int j = 0; j < sels2.length; j++) {
					}

					// With only jl3 selected, the lists are left unchanged and the models are
					// rebuilt in sorted order.
					Collections.sort(list_jl4);

					Collections.sort(list_jl3);
					// 先移除所有
					model3.removeAllElements();
					model4.removeAllElements();

					int len = list_jl3.size();
					for (int i = 0; i < len; i++) {
						model3.addElement(list_jl3.get(i));

						controller.isAPPLYS.add(list_jl3.get(i).getMaterialNo());
					}

					int len1 = list_jl4.size();
					for (int i = 0; i < len1; i++) {
						model4.addElement(list_jl4.get(i));
					}

					jl4.setModel(model4);
					jl3.setModel(model3);

				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		});

		removeBtn.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				int[] sels = jl3.getSelectedIndices();

				// Walks the selected indices from last to first, so removing an element from
				// model3 inside the loop does not shift the indices still to be read.
				for (int i = sels.length - 1; i > -1; i--) {
					CodeBean cloneBean = model3.get(sels[i]);
					// 根据cloneBean 获取对应的 key

					CodeBean bean = value_keys.get(cloneBean);
					// For beans queued by add or double-click, the key is the bean itself and its
					// list has one element, so the size > 1 branch is skipped and only the list
					// entry is removed.
					int size = map_Applicables.get(bean).size();

					System.out.println("remove map_Applicables==" + map_Applicables.get(bean));

					if (size > 1) {
						// 说明原来是多个的 现在是新增的cloneBean
						value_keys.remove(cloneBean);
						model3.removeElement(cloneBean);
					}

					map_Applicables.get(bean).remove(cloneBean);

					list_jl3.remove(cloneBean);
					// The key bean, not the clone, goes back to the available list.
					list_jl4.add(bean);
				}

				Collections.sort(list_jl4);
				Collections.sort(list_jl3);
				// 先移除所有
				model3.removeAllElements();
				model4.removeAllElements();

				int len = list_jl3.size();
				for (int i = 0; i < len; i++) {
					model3.addElement(list_jl3.get(i));
				}

				int len1 = list_jl4.size();
				for (int i = 0; i < len1; i++) {
					model4.addElement(list_jl4.get(i));
				}

				jl4.setModel(model4);
				jl3.setModel(model3);
			}
		});

		applyBtn.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {

				// 启动线程
				new Thread(new Runnable() {

					@Override
					public void run() {

						// Stays null until the progress bar is created, after the empty check
						// below.
						MyProgressBarCompent my = null;

						try {

							// An empty pending list returns before the bypass flag is set or the
							// progress bar shown, so nothing needs resetting.
							if (model3.getSize() == 0) {
								System.out.println("无可申请编码");
								return;
							}

							KUtil.setByPass(true);

							// 显示进度条
							my = new MyProgressBarCompent("方案生成", "方案生成中......");
							my.setVisible(true);

							// Shared across every applyPart call in this run, so revisions
							// collected for one key are still there when later keys are applied.
							List<TCComponentItemRevision> ccpIsUpdate = new ArrayList<TCComponentItemRevision>();
							// HashMap key order, so keys are applied in no fixed order.
							for (CodeBean bean : map_Applicables.keySet()) {

								System.out.println("原生CodeBean:" + bean);

								List<CodeBean> lists = map_Applicables.get(bean);

								// CloneBean 被克隆的产品
								CodeBean cloneBean;
								ApplyCodeFactoryBean applyCodeBean;

								for (int i = 0; i < lists.size(); i++) {
									cloneBean = lists.get(i);
									applyCodeBean = cloneBean.getApplyCodeBean();

									if (applyCodeBean != null) {
										System.out.println("克隆Bean:" + cloneBean + "------>出厂编号:" + applyCodeBean.getFactoryID() + ";产成品:"
												+ applyCodeBean.getCcp() + ";柜号:" + applyCodeBean.getZt2_Tanko());
									} else {
										System.out.println("克隆Bean:" + cloneBean);
									}

									// 追加暂存的数据
									list_jl2.add(cloneBean);
								}

								// Called once per key, with that key's list of beans and the
								// shared revision list.
								controller.applyPart(bean, ccpIsUpdate, lists);
							}

							// 最后清空集合数据

							map_Applicables.clear();
							// The pending state is cleared only after every key has been applied.
							// An exception skips this, so map_Applicables, value_keys and jl3 keep
							// their contents.
							value_keys.clear();
							list_jl3.clear();
							model3.removeAllElements();

							jl3.setModel(model3);

							model2.removeAllElements();

							// Beans of this run were appended to list_jl2 above; sorting and
							// refilling model2 shows them among the applied beans.
							Collections.sort(list_jl2);

							for (int i = 0; i < list_jl2.size(); i++) {
								model2.addElement(list_jl2.get(i));
							}
							jl2.setModel(model2);

							// Re-sorts the folder after the new codes have been applied to it.
							ZYApplyCodeControllerzt.sortFolder(controller.folder);

							KUtil.setByPass(false);

							my.setVisible(false);

							MessageBox.post(controller.type + "方案编码申请结束", "", 2);
						} catch (Exception e1) {

							KUtil.setByPass(false);
							my.setVisible(false);

							e1.printStackTrace();

							MessageBox.post("方案生成异常:" + e1.getMessage(), "", 2);
						}
					}
				}).start();
			}
		});

		// jl4双击事件
		jl4.addMouseListener(new MouseAdapter() {

			@Override
			public void mouseClicked(MouseEvent e) {
				// Reads the lowest selected index, which the click has already set by the time
				// mouseClicked runs.
				int index = jl4.getSelectedIndex();

				if (index == -1)
					return;
				// Clearing the other list's selection keeps the add button from acting on both
				// lists from a mouse selection.
				jl3.getSelectionModel().clearSelection();

				// A single click only selects; a double click queues the bean.
				if (e.getClickCount() == 2) {
					CodeBean bean;
					// 停止编辑
					KUtil.stopTableEditing(t_part);

					// Unlike the add button, this path neither clears nor sets the bean's cpp data
					// and does not record its material number in controller.isAPPLYS.
					bean = model4.get(index);

					try {

						String uid = session.componentToString(controller.folder);

						bean.folder = (TCComponentFolder) session.stringToComponent(uid);

						// 追加预留的产成品数据
						list_jl3.add(bean);
						// 工程师选择的源数据
						List<CodeBean> list = new ArrayList<CodeBean>();
						list.add(bean);

						// 不论判断是否存在 直接覆盖
						map_Applicables.put(bean, list);

						value_keys.put(bean, bean);

						list_jl4.remove(bean);

						Collections.sort(list_jl4);
						Collections.sort(list_jl3);

						// 先移除所有
						model3.removeAllElements();
						model4.removeAllElements();

						int len = list_jl3.size();
						for (int i = 0; i < len; i++) {
							model3.addElement(list_jl3.get(i));
						}

						int len1 = list_jl4.size();
						for (int i = 0; i < len1; i++) {
							model4.addElement(list_jl4.get(i));
						}

						jl4.setModel(model4);
						jl3.setModel(model3);

						return;
					}

					catch (

					Exception e1) {
						e1.printStackTrace();
					}
				}
			}
		});

		jl3.addMouseListener(new MouseAdapter() {

			@Override
			public void mouseClicked(MouseEvent e) {
				int index = jl3.getSelectedIndex();

				if (index == -1)
					return;
				jl4.getSelectionModel().clearSelection();

				if (e.getClickCount() == 2) {
					// 双击的时候从列表中移除 索引统一以model3列表为准
					CodeBean cloneBean = model3.get(index);
					// 根据cloneBean 获取对应的 key

					CodeBean bean = value_keys.get(cloneBean);
					int size = map_Applicables.get(bean).size();

					System.out.println("remove map_Applicables==" + map_Applicables.get(bean));

					if (size > 1) {
						// 说明原来是多个的 现在是新增的cloneBean
						value_keys.remove(cloneBean);
						model3.removeElement(cloneBean);
					}

					map_Applicables.get(bean).remove(cloneBean);

					list_jl3.remove(cloneBean);
					list_jl4.add(bean);

					// 重新设置model
					Collections.sort(list_jl4);
					Collections.sort(list_jl3);
					// 先移除所有
					model3.removeAllElements();
					model4.removeAllElements();

					int len = list_jl3.size();
					for (int i = 0; i < len; i++) {
						model3.addElement(list_jl3.get(i));
					}

					int len1 = list_jl4.size();
					for (int i = 0; i < len1; i++) {
						model4.addElement(list_jl4.get(i));
					}

					jl4.setModel(model4);
					jl3.setModel(model3);
				}
			}
		});
	}

	/**
	 * 
	 * @Description: 绘制UI
	 */
	public void initUI() {
		setTitle("申请方案编码");
		setPreferredSize(new Dimension(1600, 800));
		setMinimumSize(new Dimension(1500, 700));
		// GridLayout gives all three panels equal width, so the preferred widths set on the side
		// panels do not change the split.
		setLayout(new GridLayout(1, 3));
		// 绘制左侧
		add(getLeftPanel());
		// 绘制中部
		add(getCenterPanel());
		// 绘制右侧
		add(getRightPanel());

		// Registered last because the listeners use components created by all three panel
		// builders.
		addListeners();
	}

	/**
	 * 
	 * @Description: 绘制左侧
	 * @return
	 */
	private JPanel getLeftPanel() {
		// 总panel
		JPanel panel = new JPanel(new BorderLayout());
		panel.setPreferredSize(new Dimension(280, 0));
		// 上面一块
		JPanel panel1 = new JPanel(new BorderLayout());
		TitledBorder tb = BorderFactory.createTitledBorder("可申请方案编码");
		tb.setTitleJustification(TitledBorder.LEFT);
		panel1.setBorder(tb);
		System.out.println("siez:" + controller.h_Applys.size());

		// Created empty here; the type listener fills it from controller.h_Applys.
		model2 = new DefaultListModel<CodeBean>();

		jl4 = new JList<CodeBean>();
		// 用于显示可以申请的数据
		jsp4 = new JScrollPane(jl4);

		// 新增封装的产品数据
		model4 = new DefaultListModel<CodeBean>();

		// Copies apply_lists as it stands when the UI is built; the type listener later clears and
		// refills both.
		list_jl4.addAll(apply_lists);
		for (int i = 0; i < apply_lists.size(); i++) {
			model4.addElement(apply_lists.get(i));
		}

		jl4.setModel(model4);

		panel1.add(jsp4);

		// 下面一块
		JPanel panel2 = new JPanel(new BorderLayout());
		TitledBorder tb2 = BorderFactory.createTitledBorder("已申请方案编码");
		tb2.setTitleJustification(TitledBorder.LEFT);
		panel2.setBorder(tb2);

		jl2 = new JList<CodeBean>();
		// 用于显示下侧的选择项
		jsp2 = new JScrollPane(jl2);

		jl2.setModel(model2);
		jsp2.setEnabled(false);

		panel2.add(jsp2);

		// 上面部分存放类型选择
		JPanel panel23 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		// Types are sorted, and a blank entry comes first, so no type is selected and nothing
		// loads until the user picks one.
		List<String> lists = new ArrayList<String>(codes.keySet());
		Collections.sort(lists);
		jcm_types = new JComboBox<String>();
		jcm_types.addItem("");
		for (String type : lists) {
			jcm_types.addItem(type);
		}

		panel23.add(new JLabel("请选择方案:"));
		panel23.add(jcm_types);

		panel.add(BorderLayout.NORTH, panel23);
		panel.add(BorderLayout.CENTER, panel1);
		panel.add(BorderLayout.SOUTH, panel2);
		return panel;
	}

	/**
	 * 
	 * @Description: 绘制中部
	 * @return
	 */
	private JPanel getCenterPanel() {
		JPanel panel = new JPanel(new BorderLayout());

		// 右侧
		JPanel panel2 = new JPanel(new PropertyLayout(0, 50));

		addBtn = new JButton("添加");
		removeBtn = new JButton("移除");

		panel2.add("1.1.center.top", new JLabel(""));
		panel2.add("2.1.center.top", addBtn);
		panel2.add("3.1.center.top", removeBtn);

		panel.add(BorderLayout.CENTER, getTablePanel());
		panel.add(BorderLayout.EAST, panel2);
		return panel;
	}

	/**
	 * 
	 * @Description: 绘制右侧
	 * @return
	 */
	private JPanel getRightPanel() {
		// 总panel
		JPanel panel = new JPanel(new BorderLayout());
		panel.setPreferredSize(new Dimension(280, 0));
		// 右上
		JPanel panel2 = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 5));

		// 应用按钮
		applyBtn = new JButton("申请");
		panel2.add(applyBtn);

		// 同步按钮
		b_syn = new JButton("方案WBS同步");

		panel.add(BorderLayout.NORTH, panel2);

		TitledBorder tb = BorderFactory.createTitledBorder("待申请方案编码");
		tb.setTitleJustification(TitledBorder.LEFT);
		panel.setBorder(tb);

		jl3 = new JList<CodeBean>();
		jsp3 = new JScrollPane(jl3);

		model3 = new DefaultListModel<CodeBean>();

		jl3.setModel(model3);

		panel.add(BorderLayout.CENTER, jsp3);
		return panel;
	}

	/**
	 * 
	 * @Description: 中间表格
	 * @return
	 */
	private JPanel getTablePanel() {
		JPanel panel = new JPanel(new BorderLayout());

		tm_part = new DefaultTableModel();

		t_part = new JTable(tm_part) {
			private static final long serialVersionUID = 1L;

			@Override
			public boolean isCellEditable(int row, int column) {
				// Only the checkbox column 0 and the material code column 2 are editable; the name
				// column is read-only.
				if (column != 2 && column != 0)
					return false;

				return true;
			}

			@Override
			public Class<?> getColumnClass(int column) {
				// Returning Boolean makes JTable render and edit column 0 as checkboxes.
				if (column == 0) {
					return Boolean.class;
				}
				return super.getColumnClass(column);
			}
		};
		// A null data vector starts the table with the header columns and no rows.
		tm_part.setDataVector(null, HEADER);
		t_part.getTableHeader().setReorderingAllowed(false); // 列不可拖动
		t_part.setShowGrid(false);
		t_part.setRowHeight(23);
		TableColumnModel colModel = t_part.getColumnModel();
		int colCnt = HEADERWIDTH.length;
		// Caps the checkbox column at its preferred width of 50 so it does not widen when the
		// table is resized.
		colModel.getColumn(0).setMaxWidth(HEADERWIDTH[0]);
		for (int i = 0; i < colCnt; i++) {
			colModel.getColumn(i).setPreferredWidth(HEADERWIDTH[i]);
		}

		JScrollPane scroll = new JScrollPane(t_part);
		panel.add(BorderLayout.CENTER, scroll);
		panel.setBorder(BorderFactory.createLoweredBevelBorder());

		// Draws a checkbox in the header of column 0, starting unchecked.
		t_part.getTableHeader().setDefaultRenderer(new CheckBoxTableHeaderRenderer(t_part, 0, false));

		t_part.getTableHeader().setBackground(Color.blue);
		return panel;
	}

}
