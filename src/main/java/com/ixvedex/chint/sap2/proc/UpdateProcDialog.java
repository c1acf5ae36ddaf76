/*
 * Shows a modal dialog for the process routings (MEProcessRevision objects linked through the
 * IMAN_METarget relation) of a set of item revisions, and lets the user detach them or edit the
 * control code and three time values of their operation BOM lines. The left half of the split pane
 * shows the revisions and the routings found for the clicked revision, and the right half is a
 * table of the operations of the current routing, read on demand from a BOM window by readBean and
 * readGX. Routings per revision are cached in map_rev_meops, while rev_current, current_bean and
 * select_flag record what the two buttons act on. Deleting blanks or replaces the routing names in
 * the caller's table through refrushTable. Saving compares table rows with the cached operation
 * beans and writes changed ones back through updateMeop and readClsss.
 */
package com.ixvedex.chint.sap2.proc;

import com.ixvedex.chint.sap2.bean.MEProcGXBean;
import com.ixvedex.chint.sap2.bean.MEProcessBean;
import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.ProgressBar;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentBOMWindowType;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

public class UpdateProcDialog extends AbstractAIFDialog {

	private JList<TCComponentItemRevision> jl_rev;
	private JList<MEProcessBean> jl_meop;
	private DefaultListModel<TCComponentItemRevision> model_rev;
	private DefaultListModel<MEProcessBean> model_meop;

	private JTable t_part;
	private DefaultTableModel tm_part;
	/**
	 * Seven table columns; refushTable fills rows from MEProcGXBean.getData, and the save handler
	 * reads columns 3 to 6 as control code, artificial, machine and readiness time, so this order
	 * must match both.
	 */
	private static String[] HEAD = { "查找\n编号", "工序", "工作中心", "控制码", "人工时间", "机器时间", "准备时间" };
	/**
	 * Preferred widths, one per HEAD entry; column 0 also takes its entry as maximum width.
	 */
	private static int[] HEADWIDTH = { 120, 80, 80, 80, 80, 80, 80 };
	private List<TCComponentItemRevision> revs;
	/**
	 * Revision to the caller's ProcBean rows for it; the delete action resets these beans and
	 * passes them to refrushTable.
	 */
	private Map<TCComponentItemRevision, List<ProcBean>> rev_Beans = new HashMap<TCComponentItemRevision, List<ProcBean>>();
	/**
	 * Rebuilt on every delete run: new text for each ProcBean's cpgy column, where an empty string
	 * means the routing was removed.
	 */
	private Map<ProcBean, String> map_cpgys;
	/**
	 * Rebuilt on every delete run: new text for each ProcBean's bzgy column, written only under
	 * the conditions checked in refrushTable.
	 */
	private Map<ProcBean, String> map_bzgys;
	private JButton b_disconnect;// 解除关联
	private JButton b_update;// 更新
	private JButton b_cel;// 取消
	/**
	 * Keys fill the combo box editor of column 3; a null or empty map from the caller is replaced
	 * by KUtil.getLOVDisplay_value for zt2_ControlCode.
	 */
	private Map<String, String> value_strings;

	private TCSession session;
	private JTable tp_part;
	private DefaultTableModel tp_model;

	private TCComponentItemRevision rev_current;
	private TCComponentItemRevision meop_current;
	/**
	 * Routing whose operations are in the table; the save button acts only on it, and clicking it
	 * again does not reload the table.
	 */
	private MEProcessBean current_bean;
	/**
	 * Routings found per revision; filled by getMeop and refrushMeop and trimmed by the delete
	 * action, so a revision is queried only while it has no entry here.
	 */
	private Map<TCComponentItemRevision, List<MEProcessBean>> map_rev_meops = new HashMap<TCComponentItemRevision, List<MEProcessBean>>();

	/**
	 * Which list was clicked last: -1 neither, 0 the revision list, 1 the routing list; the delete
	 * button uses it to choose between detaching whole revisions and detaching only the selected
	 * routings.
	 */
	private int select_flag = -1;

	public UpdateProcDialog(AbstractAIFDialog parent, List<TCComponentItemRevision> revs,
			Map<TCComponentItemRevision, List<ProcBean>> rev_Beans, Map<String, String> value_strings,
			TCSession session, JTable p_part, DefaultTableModel tp_model) throws Exception {
		super(parent, true);
		this.tp_part = p_part;
		this.tp_model = tp_model;
		this.session = session;
		this.rev_Beans = rev_Beans;
		this.revs = revs;
		this.value_strings = value_strings;
		// The replacement must happen here, before initUI builds the combo box from the map's
		// keys.
		if (value_strings == null || value_strings.size() == 0) {
			this.value_strings = KUtil.getLOVDisplay_value(session, "zt2_ControlCode");
		}
		// initUI must run first because getMeop adds to model_meop, which getCenterPanel creates;
		// refrushMeop then clears that model and shows the first revision, so revs must not be
		// empty or get(0) throws.
		initUI();
		getMeop(revs);
		refrushMeop(revs.get(0));
		showDialog();
	}

	private void initUI() {
		this.setTitle("工艺修改");
		this.setPreferredSize(new Dimension(800, 600));
		this.setMinimumSize(new Dimension(750, 500));
		this.setLayout(new BorderLayout());

		this.add(BorderLayout.NORTH, getBtnPanel());
		this.add(BorderLayout.CENTER, getSplitPanel());

		addListener();
	}

	private void addListener() {
		// 图纸点击事件
		jl_rev.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// Clearing the routing selection keeps only one list selected for the delete
				// button; the routing list is reloaded only when a different revision is clicked.
				int index = jl_rev.getSelectedIndex();
				if (index != -1) {
					jl_meop.clearSelection();
					TCComponentItemRevision rev = model_rev.get(index);
					select_flag = 0;
					if (rev_current != rev) {
						try {
							refrushMeop(rev);
							rev_current = rev;
						} catch (TCException e1) {
							e1.printStackTrace();
							MessageBox.post("工艺信息读取异常:" + e1.getMessage(), "", 2);
						}
					}
				}
			}

		});

		// 工艺点击事件
		jl_meop.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// A routing's operations are loaded by readBean on first use and then shown;
				// clicking the routing already shown only clears the revision selection.
				int index = jl_meop.getSelectedIndex();
				if (index != -1) {
					jl_rev.clearSelection();
					MEProcessBean bean = model_meop.get(index);
					select_flag = 1;
					if (current_bean != bean) {
						readBean(bean);
						refushTable(bean);
						current_bean = bean;
					}
				}
			}

		});

		// 解除关联
		b_disconnect.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Work runs on a new thread so the ProgressBar dialog can show while server calls
				// run.
				new Thread(new Runnable() {
					@Override
					public void run() {
						ProgressBar pb = new ProgressBar(UpdateProcDialog.this, new Dimension(400, 60));
						try {
							int[] rows1 = jl_rev.getSelectedIndices();
							int[] rows2 = jl_meop.getSelectedIndices();
							List<ProcBean> update_list = new ArrayList<ProcBean>();
							// Both name maps start empty each run so refrushTable sees only this
							// run's changes.
							map_bzgys = new HashMap<ProcBean, String>();
							map_cpgys = new HashMap<ProcBean, String>();
							// Case 0: detach every routing from each selected revision.
							if (select_flag == 0 && rows1.length > 0) {
								pb.startProgress();
								System.out.println("删除选中对象工艺");
								// Bypass stays on for the relation removals and is switched off
								// after success and in the catch block.
								KUtil.setByPass(true);
								for (int i = 0, len = rows1.length; i < len; i++) {
									TCComponentItemRevision rev = model_rev.get(rows1[i]);
									pb.setText("正在删除" + rev + "所关联的工艺......");
									List<ProcBean> lists = rev_Beans.get(rev);
									update_list.addAll(lists);
									for (int j = 0, len2 = lists.size(); j < len2; j++) {
										ProcBean bean = lists.get(j);
										bean.setCpgy(null);
										map_cpgys.put(bean, "");
										// The bzgy routings are cleared only on beans whose
										// standard revision is this revision; cpgy is cleared on
										// all of them.
										if (bean.getRev_standard() == rev) {
											bean.getBzgys().clear();
											map_bzgys.put(bean, "");
										}
									}
									// Every cached routing loses its IMAN_METarget relation to the
									// revision; if the revision is the one shown, the routing list
									// and table are emptied, and the cache entry is dropped so a
									// later click queries again.
									if (map_rev_meops.containsKey(rev)) {
										List<MEProcessBean> meops = map_rev_meops.get(rev);
										for (int j = 0, len2 = meops.size(); j < len2; j++) {
											meops.get(j).getMepRevision().remove("IMAN_METarget", rev);
										}
										if (rev_current == rev) {
											model_meop.removeAllElements();
											jl_meop.setModel(model_meop);
											refushTable(null);
											rev_current = null;
										}
										map_rev_meops.remove(rev);
									}

								}
								pb.disposeDialog();

							} else if (select_flag == 1 && rows2.length > 0) {
								TCComponentItemRevision rev = rev_current;
								System.out.println("删除选中工艺");
								KUtil.setByPass(true);
								pb.setText("正在删除" + rev + "所关联的工艺......");
								List<ProcBean> lists = rev_Beans.get(rev);
								List<MEProcessBean> meops = map_rev_meops.get(rev);
								update_list.addAll(lists);

								// Indices run from last to first: with rows 1 and 3 selected,
								// removing element 3 first leaves index 1 on the same routing,
								// while ascending order would shift the later index down by one.
								for (int i = rows2.length - 1; i >= 0; i--) {
									MEProcessBean meBean = model_meop.get(rows2[i]);
									meBean.getMepRevision().remove("IMAN_METarget", rev);
									meops.remove(meBean);
									model_meop.removeElement(meBean);
									if (current_bean == meBean) {
										refushTable(null);
										current_bean = null;
									}
								}

								jl_meop.setModel(model_meop);
								// With no routing left, the revision leaves the cache and its
								// beans are blanked as in case 0.
								if (meops.size() == 0) {
									map_rev_meops.remove(rev);
									for (int j = 0, len2 = lists.size(); j < len2; j++) {
										ProcBean bean = lists.get(j);

										if (bean.getRev_standard() == rev) {
											bean.getBzgys().clear();
											map_bzgys.put(bean, "");
										}
										map_cpgys.put(bean, "");
									}
								} else {
									// Otherwise the first remaining routing's name becomes the
									// bzgy text of every bean; a bean whose template is not among
									// the remaining routings is switched to the first one, with
									// that revision's object_name as its new cpgy text.
									List<TCComponentItemRevision> bzgys = new ArrayList<TCComponentItemRevision>();
									for (int i = 0, len2 = meops.size(); i < len2; i++) {
										bzgys.add(meops.get(i).getMepRevision());
									}
									String templateName = bzgys.get(0).getProperty("object_name");
									for (int j = 0, len2 = lists.size(); j < len2; j++) {
										ProcBean bean = lists.get(j);
										map_bzgys.put(bean, meops.get(0).getName());
										if (!bzgys.contains(bean.getTemplate())) {
											bean.setTemplate(bzgys.get(0));
											map_cpgys.put(bean, templateName);
										}
									}
								}
								meop_current = null;
								pb.disposeDialog();
							} else {
								MessageBox.post(UpdateProcDialog.this, "请选择操作对象", "", 2);
								return;
							}
							// Writes the collected names into the caller's table rows for the
							// beans gathered above.
							if (update_list.size() > 0) {
								refrushTable(tp_part, tp_model, update_list, map_cpgys, map_bzgys);
							}
							KUtil.setByPass(false);
							MessageBox.post(UpdateProcDialog.this, "工艺路线删除成功", "工艺删除", 2);
						} catch (Exception e) {
							KUtil.setByPass(false);
							pb.disposeDialog();
							e.printStackTrace();
							MessageBox.post(UpdateProcDialog.this, "异常:" + e.getMessage(), "", 2);
						}
					}
				}).start();

			}
		});
		// 总更新

		b_update.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				System.out.println("当前工艺:" + current_bean);
				if (current_bean != null) {
					MEProcessBean bean = current_bean;
					try {
						// Commits a cell still being edited so its text is in the model before
						// rows are read.
						KUtil.stopTableEditing(t_part);
						List<MEProcGXBean> gxs = bean.getGxs();
						int num = t_part.getRowCount();
						boolean flag = false;

						// Row i is paired with gxs.get(i); this holds because refushTable sorted
						// the operations and added them in that order.
						for (int i = 0; i < num; i++) {
							String controlCode = (String) tm_part.getValueAt(i, 3);
							String artificialTime = (String) tm_part.getValueAt(i, 4);
							String machineTime = (String) tm_part.getValueAt(i, 5);
							String readinessTime = (String) tm_part.getValueAt(i, 6);
							MEProcGXBean gx_bean = gxs.get(i);

							String zt2_code = gx_bean.getZt2_ControlCode();
							String zt2_atf = gx_bean.getZt2_ArtificialTime();
							String zt2_mac = gx_bean.getZt2_MachineTime();
							String zt2_read = gx_bean.getZt2_ReadinessTime();

							// Each of the four editable values is compared with the bean; a
							// difference updates the bean and sets its change mark, which
							// updateMeop uses to pick the lines to write.
							if (!controlCode.equals(zt2_code)) {
								gx_bean.setZt2_ControlCode(controlCode);
								gx_bean.setChange(true);
								flag = true;
							}
							if (!artificialTime.equals(zt2_atf)) {
								gx_bean.setZt2_ArtificialTime(artificialTime);
								gx_bean.setChange(true);
								flag = true;
							}
							if (!machineTime.equals(zt2_mac)) {
								gx_bean.setZt2_MachineTime(machineTime);
								gx_bean.setChange(true);
								flag = true;
							}
							if (!readinessTime.equals(zt2_read)) {
								gx_bean.setZt2_ReadinessTime(readinessTime);
								gx_bean.setChange(true);
								flag = true;
							}
						}
						// When a value changed and KUtil.isTCM holds for the routing revision, a
						// workflow named Delete TCM is started on it and the revision refreshed
						// before any BOM line is written.
						if (flag) {
							if (KUtil.isTCM(bean.getMepRevision())) {
								KUtil.createProcess(session, bean.getMepRevision(), "Delete TCM");
								bean.getMepRevision().refresh();
							}
						}
						bean.setGxs(gxs);
						// updateMeop writes each operation whose change mark is set; a TCException
						// there comes back as RuntimeException and reaches the catch below.
						updateMeop(bean);
						MessageBox.post("工艺修改成功", "", 2);
					} catch (Exception e1) {
						e1.printStackTrace();
						MessageBox.post("异常:" + e1.getMessage(), "", 2);
					}
				}
			}
		});
	}

	private JPanel getBtnPanel() {
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 30, 5));
		b_disconnect = new JButton("删除现有工艺");
		b_update = new JButton("修改现有工艺");

		panel.add(b_disconnect);
		panel.add(b_update);
		return panel;
	}

	private JPanel getTablePanel() {
		JPanel panel = new JPanel(new BorderLayout());

		tm_part = new DefaultTableModel();
		t_part = new JTable(tm_part) {
			@Override
			public boolean isCellEditable(int row, int column) {
				// Only columns 3 and up (control code and the three times) are editable; number,
				// operation and work center stay read-only.
				if (column >= 3) {
					return true;
				} else {
					return false;
				}

			}
		};
		// The text editor selects all cell text on entry so typing replaces the old value;
		// invokeLater defers the selection until the editor is in place.
		t_part.setDefaultEditor(Object.class, new DefaultCellEditor(new JTextField()) {
			@Override
			public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
					int column) {
				final Component textField = super.getTableCellEditorComponent(table, value, isSelected, row, column);
				if (textField instanceof JTextField) {
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							((JTextField) textField).selectAll();
						}
					});
				}
				return textField;
			}
		});
		// Sets the headers with no rows; rows come from refushTable.
		tm_part.setDataVector(null, HEAD);

		TableColumnModel colModer = t_part.getColumnModel();
		JTableHeader header = t_part.getTableHeader();
		header.setReorderingAllowed(false);
		t_part.setRowHeight(23);
		int colCnt = HEADWIDTH.length;

		// Column 0 is capped at its width, and every column gets its preferred width.
		colModer.getColumn(0).setMaxWidth(HEADWIDTH[0]);
		for (int i = 0; i < colCnt; i++) {
			colModer.getColumn(i).setPreferredWidth(HEADWIDTH[i]);
		}

		// Column 3 edits through a combo box holding an empty first item, then each key of
		// value_strings.
		JComboBox<String> com1 = new JComboBox<String>();
		com1.addItem("");
		List<String> keys = new ArrayList<String>(value_strings.keySet());
		for (int i = 0; i < keys.size(); i++) {
			com1.addItem(keys.get(i));
		}
		t_part.getColumnModel().getColumn(3).setCellEditor(new DefaultCellEditor(com1));

		// 加入滚动器
		JScrollPane scroll = new JScrollPane(t_part);
		panel.add(BorderLayout.CENTER, scroll);

		panel.setBorder(BorderFactory.createEmptyBorder(0, 5, 5, 5));

		// 设置表格内容居中显示
		DefaultTableCellRenderer tcr = new DefaultTableCellRenderer();
		// One centered renderer serves all columns, since DefaultTableModel reports Object.class
		// for every column.
		tcr.setHorizontalAlignment(JLabel.CENTER);
		t_part.setDefaultRenderer(Object.class, tcr);

		return panel;
	}

	/**
	 * 显示已知的图纸和工艺
	 */
	private JPanel getCenterPanel() {
		// A one-row grid of two equal halves: revisions in the order given to the constructor,
		// then routings of the current revision.
		JPanel panel = new JPanel(new GridLayout(1, 2));

		model_rev = new DefaultListModel<TCComponentItemRevision>();
		int len = revs.size();
		for (int i = 0; i < len; i++) {
			model_rev.addElement(revs.get(i));
		}

		jl_rev = new JList<TCComponentItemRevision>();
		jl_rev.setModel(model_rev);
		TitledBorder tb = BorderFactory.createTitledBorder("图纸/物料");
		tb.setTitleJustification(TitledBorder.LEFT);
		JScrollPane jsp1 = new JScrollPane(jl_rev);
		jsp1.setBorder(tb);

		model_meop = new DefaultListModel<MEProcessBean>();
		jl_meop = new JList<MEProcessBean>(model_meop);
		TitledBorder tb2 = BorderFactory.createTitledBorder("工艺路线");
		tb2.setTitleJustification(TitledBorder.LEFT);
		JScrollPane jsp2 = new JScrollPane(jl_meop);
		jsp2.setBorder(tb2);

		panel.add(jsp1);

		panel.add(jsp2);

		return panel;
	}

	private JSplitPane getSplitPanel() {
		JSplitPane split = new JSplitPane();
		split.setLeftComponent(getCenterPanel());
		split.setRightComponent(getTablePanel());
		// The divider starts at 400 pixels, half the preferred dialog width.
		split.setDividerLocation(400);
		return split;
	}

	/**
	 * 获取图纸关联的工艺
	 * 
	 * @param revs
	 * @throws TCException
	 */
	public void getMeop(List<TCComponentItemRevision> revs) throws TCException {
		TCComponentItemRevision rev;
		int len = revs.size();

		for (int i = 0; i < len; i++) {
			rev = revs.get(i);
			// Only uncached revisions are queried, so a revision listed twice is read once;
			// routings are the MEProcessRevision objects that reference it through IMAN_METarget.
			if (!map_rev_meops.containsKey(rev)) {
				// 使用关系获取关联工艺
				AIFComponentContext[] meops = rev.whereReferencedByTypeRelation(
						new String[] { "MEProcessRevision" }, new String[] { "IMAN_METarget" });

				TCComponentItemRevision proc;
				List<MEProcessBean> lists = new ArrayList<MEProcessBean>();

				for (int j = 0; j < meops.length; j++) {
					proc = (TCComponentItemRevision) meops[j].getComponent();
					List<MEProcGXBean> gxs = new ArrayList<MEProcGXBean>();

					String id = proc.getProperty("item_id");
					String name = proc.getProperty("object_name");

					// Operations start empty and are read later by readBean when the routing is
					// first shown.
					MEProcessBean bean = new MEProcessBean(id, name, gxs, proc);
					lists.add(bean);

					// Beans also go into the routing list model; the constructor's refrushMeop
					// call clears it right after.
					model_meop.addElement(bean);
				}
				map_rev_meops.put(rev, lists);
			}
		}
	}

	public void refrushMeop(TCComponentItemRevision rev) throws TCException {
		// Makes rev current and fills the routing list from the cache, or queries and caches the
		// routings when rev has no entry.
		if (rev_current != rev) {
			rev_current = rev;
		}
		model_meop.removeAllElements();
		List<MEProcessBean> lists = new ArrayList<MEProcessBean>();
		if (map_rev_meops.containsKey(rev)) {
			lists = map_rev_meops.get(rev);
			int len = lists.size();
			for (int i = 0; i < len; i++) {
				model_meop.addElement(lists.get(i));
			}
		} else {
			AIFComponentContext[] meops = rev
					.whereReferencedByTypeRelation(new String[] { "MEProcessRevision" }, new String[] { "IMAN_METarget" });
			TCComponentItemRevision proc;
			for (int i = 0; i < meops.length; i++) {
				proc = (TCComponentItemRevision) meops[i].getComponent();
				List<MEProcGXBean> gxs = new ArrayList<MEProcGXBean>();

				String id = proc.getProperty("item_id");
				String name = proc.getProperty("object_name");

				MEProcessBean bean = new MEProcessBean(id, name, gxs, proc);
				lists.add(bean);

				model_meop.addElement(bean);
			}
			map_rev_meops.put(rev, lists);
		}
		jl_meop.setModel(model_meop);

		// The first routing is loaded and shown at once; with none, the table is emptied and no
		// routing is current, so the save button does nothing.
		if (lists.size() > 0) {
			readBean(lists.get(0));
			refushTable(lists.get(0));
			current_bean = lists.get(0);
		} else {
			refushTable(null);
			current_bean = null;
		}
	}

	private void refushTable(MEProcessBean bean) {
		// Rows are dropped straight from the data vector, which fires no model event, hence the
		// revalidate and repaint calls; a null bean leaves the table empty.
		tm_part.getDataVector().clear();
		t_part.clearSelection();
		t_part.revalidate();
		t_part.repaint();
		if (bean != null) {
			// Sorting before adding keeps row order equal to getGxs order, which the save handler
			// relies on.
			bean.sortGX();
			for (MEProcGXBean b : bean.getGxs()) {
				tm_part.addRow(b.getData());
			}
		}
		t_part.revalidate();
	}

	/**
	 * 刷新表格数据
	 */
	public void refrushTable(JTable table, DefaultTableModel t_model, List<ProcBean> beans,
			Map<ProcBean, String> map_cpgys, Map<ProcBean, String> map_bzgys) {
		ProcBean bean = beans.get(0);
		// Column positions come from ProcBean's static indexes; -1 means the caller's table lacks
		// that column and nothing is written for it.
		int index_bean = ProcBean.INDEX_BEAN;
		bean = beans.get(0);
		int index_cpgy = ProcBean.INDEX_CPGY;
		bean = beans.get(0);
		int index_bzgy = ProcBean.INDEX_BZGY;

		int cout = table.getRowCount();
		ProcBean bean3;
		String gy_name;

		if (index_cpgy != -1) {
			for (int i = 0; i < cout; i++) {
				// Each row of the caller's table holds its ProcBean in the bean column; only rows
				// whose bean the delete action collected are rewritten.
				bean3 = (ProcBean) t_model.getValueAt(i, index_bean);
				if (beans.contains(bean3)) {
					// A bean with no entry in map_cpgys yields null, and that null is written into
					// the cell.
					gy_name = map_cpgys.get(bean3);
					table.setValueAt(gy_name, i, index_cpgy);

					// The bzgy column is rewritten only for rows whose revision is their standard
					// revision and whose bean has an entry in map_bzgys.
					if (bean3.getRev() == bean3.getRev_standard() && index_bzgy != -1) {
						if (map_bzgys.containsKey(bean3)) {
							gy_name = map_bzgys.get(bean3);
							table.setValueAt(gy_name, i, index_bzgy);
						}
					}
				}
			}
		}
	}

	private void readBean(MEProcessBean bean) {
		// Operations are read once per routing: a non-empty list returns at once, while a routing
		// with no operations is read again on each call.
		if (bean.getGxs().size() != 0) {
			return;
		}

		System.out.println("开始读取" + bean.getMepRevision() + "的工序信息");
		List<String> nos = new ArrayList<String>();
		List<MEProcGXBean> gxs = new ArrayList<MEProcGXBean>();
		List<MEProcessBean> beans = new ArrayList<MEProcessBean>();

		TCComponentBOMWindow win;
		gxs.clear();
		TCComponentItemRevision proc = bean.getMepRevision();
		TCComponentBOMLine componentbomline;
		AIFComponentContext[] childs;
		try {
			// A BOM window whose top line is the routing revision exposes the operation lines;
			// create is given null as the revision rule.
			TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType) session.getTypeComponent("BOMWindow");
			win = bomWinType.create(null);
			win.lock();
			win.setWindowTopLine(proc.getItem(), proc, null, null);
			componentbomline = win.getTopBOMLine();
			childs = componentbomline.getChildren();
			int len = childs.length;
			for (int i = 0; i < len; i++) {
				// Each top-level child is walked depth-first by readGX, with nos shared so
				// duplicates across branches are skipped.
				readGX((TCComponentBOMLine) childs[i].getComponent(), gxs, nos);
			}
			bean.setGxs(gxs);
			bean.sortGX();
			beans.add(bean);
			win.refresh();
			win.close();
		} catch (TCException e) {
			// A TCException is only printed; the bean keeps its empty list and the table then
			// shows no rows.
			e.printStackTrace();
		}
	}

	/**
	 * 读取工序信息
	 * 
	 * @param line
	 * @param lists
	 * @throws TCException
	 */
	public void readGX(TCComponentBOMLine line, List<MEProcGXBean> lists, List<String> nos) throws TCException {
		// The key is the sequence number joined to the revision's object_name; for example 10 and
		// Weld give 10Weld, and a later line with that key is not added, though its children are
		// still visited.
		String bl_no = line.getProperty("bl_sequence_no");
		TCComponentItemRevision rev = (TCComponentItemRevision) line.getItemRevision();
		String object_name = rev.getProperty("object_name");

		if (!nos.contains(bl_no + object_name)) {
			String zt2_WorkCenter = line.getProperty("zt2_WorkCenter");
			String zt2_ControlCode = line.getProperty("zt2_ControlCode");
			String zt2_ArtificialTime = line.getProperty("zt2_ArtificialTime");
			String zt2_MachineTime = line.getProperty("zt2_MachineTime");
			String zt2_ReadinessTime = line.getProperty("zt2_ReadinessTime");
			nos.add(bl_no + object_name);
			MEProcGXBean bean = new MEProcGXBean(bl_no, object_name, zt2_WorkCenter, zt2_ControlCode,
					zt2_ArtificialTime, zt2_MachineTime, zt2_ReadinessTime, line);
			lists.add(bean);
		}

		// Children are read after their parent, so lines are gathered in pre-order before sortGX
		// reorders them.
		AIFComponentContext[] childs = line.getChildren();
		int len = childs.length;
		for (int i = 0; i < len; i++) {
			readGX((TCComponentBOMLine) childs[i].getComponent(), lists, nos);
		}
	}

	private void updateMeop(MEProcessBean bean) {
		List<MEProcGXBean> gxs = new ArrayList<MEProcGXBean>();
		List<String> nos = new ArrayList<String>();

		// Changed operations and their keys go into two parallel lists, nos[i] being the key of
		// gxs[i].
		for (MEProcGXBean gx : bean.getGxs()) {
			if (gx.isChange()) {// 存在修改的工序
				gxs.add(gx);
				nos.add(gx.getBl_sequence_no() + gx.getObject_name());
			}
		}

		// No BOM window is opened when nothing changed.
		if (gxs.size() > 0) {
			TCComponentBOMWindow win;
			TCComponentBOMLine componentbomline;
			AIFComponentContext[] childs;
			try {
				TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType) session
						.getTypeComponent("BOMWindow");
				win = bomWinType.create(null);
				win.lock();
				// A new BOM window on the routing revision supplies the lines the values are
				// written to.
				win.setWindowTopLine(bean.getMepRevision().getItem(), bean.getMepRevision(), null, null);
				componentbomline = win.getTopBOMLine();
				childs = componentbomline.getChildren();
				int len = childs.length;
				for (int i = 0; i < len; i++) {
					readClsss((TCComponentBOMLine) childs[i].getComponent(), gxs, nos);
				}

				win.refresh();
				win.close();
			} catch (TCException e) {
				// 读取异常
				e.printStackTrace();
				// Rethrown unchecked so the save button's handler reports the failure to the user.
				throw new RuntimeException(e.getMessage(), e);
			}

		}
	}

	/**
	 * 便利结构 数据更新
	 * 
	 * @param line
	 *            结构对象
	 * @param gxs
	 * @param nos
	 */
	private void readClsss(TCComponentBOMLine line, List<MEProcGXBean> gxs, List<String> nos) throws TCException {
		// Returns once every changed operation has been written, cutting off the rest of the walk.
		if (nos.size() == 0 || gxs.size() == 0) {
			return;
		}

		TCComponentItemRevision rev;
		String bl_no = line.getProperty("bl_sequence_no");
		rev = (TCComponentItemRevision) line.getItemRevision();
		String object_name = rev.getProperty("object_name");
		// Lines are matched by the key readGX built; with nos 10Weld and 20Paint, a line keyed
		// 20Paint gives index 1 and takes its values from gxs[1].
		int index = nos.indexOf(bl_no + object_name);
		if (index != -1) {
			MEProcGXBean bean = gxs.get(index);
			// The matched line is locked, given the four values, saved, unlocked and refreshed, in
			// that order.
			line.lock();
			line.setProperty("zt2_ArtificialTime", bean.getZt2_ArtificialTime());
			line.setProperty("zt2_MachineTime", bean.getZt2_MachineTime());
			line.setProperty("zt2_ReadinessTime", bean.getZt2_ReadinessTime());
			line.setProperty("zt2_ControlCode", bean.getZt2_ControlCode());
			line.save();
			line.unlock();
			line.refresh();
			// Removing the same index from both lists keeps them aligned; in the example only
			// 10Weld remains, so a later line keyed 20Paint is left alone.
			gxs.remove(index);
			nos.remove(index);
		}

		// Children are visited even after a match, since operations may sit at any depth.
		AIFComponentContext[] childs = line.getChildren();
		int len = childs.length;
		for (int i = 0; i < len; i++) {
			readClsss((TCComponentBOMLine) childs[i].getComponent(), gxs, nos);
		}
	}
}
