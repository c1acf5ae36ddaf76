/*
 * Edits the process routings (MEProcessRevision objects linked by the IMAN_METarget relation) that
 * target a set of part revisions, in a modal dialog. The constructor loads and caches the routings
 * of every given revision, then shows the first revision's routings and the operations of its
 * first routing. Clicking a revision or a routing fills the operation table; operations are read
 * lazily from the routing's BOM structure and kept on the routing bean. Delete removes
 * IMAN_METarget relations and keeps column 4 of the parent dialog's table in step. Update copies
 * the edited cells back into the operation beans and writes the changed ones to their BOM lines.
 */
package com.ixvedex.chint.sap2.proc_gykg;

import com.ixvedex.chint.sap2.bean.MEProcGXBean;
import com.ixvedex.chint.sap2.bean.MEProcessBean;
import com.ixvedex.chint.sap2.proc_by.BYProcBean;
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
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

public class GYKGUpdateProcDialog extends AbstractAIFDialog {
	private CreateProcGYKGDialog parent;
	private JList<TCComponentItemRevision> jl_rev;
	private JList<MEProcessBean> jl_meop;
	private DefaultListModel<TCComponentItemRevision> model_rev;
	private DefaultListModel<MEProcessBean> model_meop;
	private JTable t_part;
	private DefaultTableModel tm_part;
	/**
	 * Update reads columns 3 to 6 by position as control code, artificial, machine and readiness
	 * time, so reordering these headers would store values in the wrong fields.
	 */
	private static String[] HEAD = new String[] { "查找\n编号", "工序", "工作中心", "控制码", "人工时间", "机器时间", "准备时间" };
	/**
	 * Holds one width per HEAD column; getTablePanel loops over this array's length and fetches
	 * each column by that index.
	 */
	private static int[] HEADWIDTH = new int[] { 120, 80, 80, 80, 80, 80, 80 };
	private List<TCComponentItemRevision> revs;
	/**
	 * Holds the parent's beans per revision; getIndex() - 1 of a visible bean is its row in the
	 * parent's table, whose column 4 shows the routing name.
	 */
	private Map<TCComponentItemRevision, List<BYProcBean>> rev_Beans = new HashMap<TCComponentItemRevision, List<BYProcBean>>();
	private JButton b_create;
	private JButton b_disconnect;
	private JButton b_update;
	private JButton b_cel;
	/**
	 * Its keys become the choices of the control code combo box in column 3.
	 */
	private Map<String, String> value_strings;
	private TCSession session;
	private TCComponentItemRevision rev_current;
	private TCComponentItemRevision meop_current;
	private MEProcessBean current_bean;
	/**
	 * Caches the routing beans of each revision so a revision is queried only once; delete edits
	 * these lists in place.
	 */
	private Map<TCComponentItemRevision, List<MEProcessBean>> map_rev_meops = new HashMap<TCComponentItemRevision, List<MEProcessBean>>();
	/**
	 * Starts at -1, becomes 0 after a click in the revision list and 1 after a click in the
	 * routing list; delete uses it to decide what the selection means.
	 */
	private int select_flag = -1;

	public GYKGUpdateProcDialog(CreateProcGYKGDialog parent, List<TCComponentItemRevision> revs,
			Map<TCComponentItemRevision, List<BYProcBean>> rev_Beans, Map<String, String> value_strings,
			TCSession session) throws Exception {
		super(parent, true);
		this.parent = parent;
		this.session = session;
		this.rev_Beans = rev_Beans;
		this.revs = revs;
		this.value_strings = value_strings;
		// With no control codes passed in, they are read from the zt2_ControlCode LOV.
		if (value_strings == null || value_strings.size() == 0) {
			this.value_strings = KUtil.getLOVDisplay_value(session, "zt2_ControlCode");
		}
		initUI();
		// getMeop also appends every routing to model_meop, but refrushMeop clears the model and
		// shows only the first revision's routings; revs must be non-empty or get(0) throws.
		getMeop(revs);
		refrushMeop(revs.get(0));
		this.showDialog();
	}

	private void initUI() {
		setTitle("工艺修改");
		setPreferredSize(new Dimension(800, 600));
		setMinimumSize(new Dimension(750, 500));
		this.setLayout(new BorderLayout());

		this.add(BorderLayout.NORTH, getBtnPanel());
		this.add(BorderLayout.CENTER, getSplitPanel());
		addListener();

	}

	private void addListener() {
		jl_rev.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				int index = jl_rev.getSelectedIndex();
				System.out.println("rev index:" + index);
				if (index != -1) {
					jl_meop.clearSelection();
					TCComponentItemRevision rev = model_rev.get(index);
					select_flag = 0;
					// Reference comparison: clicking the revision already shown does not rebuild
					// the routing list.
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
		jl_meop.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				int index = jl_meop.getSelectedIndex();
				System.out.println("meop index:" + index);
				if (index != -1) {
					jl_rev.clearSelection();
					MEProcessBean bean = model_meop.get(index);
					select_flag = 1;
					// Re-clicking the displayed routing keeps the table as is, so unsaved cell
					// edits are not overwritten.
					if (current_bean != bean) {
						readBean(bean);
						refushTable(bean);
						current_bean = bean;
					}
				}
			}

		});

		b_disconnect.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Runs on its own thread so the ProgressBar dialog can be shown while Teamcenter
				// calls run.
				new Thread(new Runnable() {

					@Override
					public void run() {
						ProgressBar pb = new ProgressBar(GYKGUpdateProcDialog.this, new Dimension(400, 60));
						try {
							int[] rows1 = jl_rev.getSelectedIndices();
							int[] rows2 = jl_meop.getSelectedIndices();
							System.out.println("select_flag:" + select_flag);
							// Revision mode: every selected revision loses all of its cached
							// routings and its entries in the parent table.
							if (select_flag == 0 && rows1.length > 0) {
								pb.startProgress();
								System.out.println("删除选中对象工艺");
								KUtil.setByPass(true);
								int len = rows1.length;
								for (int i = 0; i < len; i++) {
									TCComponentItemRevision rev = model_rev.get(rows1[i]);
									pb.setText("正在删除" + rev + "所关联的工艺......");
									List<BYProcBean> lists = rev_Beans.get(rev);
									if (lists != null) {
										int len2 = lists.size();
										for (int j = 0; j < len2; j++) {
											BYProcBean bean = lists.get(j);
											bean.setMeop(null);
											if (bean.isVisible) {
												// Only visible beans have a row in the parent table;
												// their routing cell is blanked.
												parent.t_part.setValueAt("", bean.getIndex() - 1, 4);
											}

										}
									}
									// Revisions with no cache entry have no known routings, so
									// only the parent beans are cleared for them.
									if (map_rev_meops.containsKey(rev)) {
										List<MEProcessBean> meops = map_rev_meops.get(rev);
										int len2 = meops.size();
										for (int j = 0; j < len2; j++) {
											meops.get(j).getMepRevision().remove("IMAN_METarget", rev);
										}
										// If the revision on display loses its routings, the
										// routing list and operation table are emptied too.
										if (rev_current == rev) {
											model_meop.removeAllElements();
											jl_meop.setModel(model_meop);
											refushTable(null);
											rev_current = null;
										}
										// Removing the entry means a later click on this revision
										// queries the relations again.
										map_rev_meops.remove(rev);
									}
								}
								pb.disposeDialog();
							} else if (select_flag == 1 && rows2.length > 0) {
								TCComponentItemRevision rev = rev_current;
								System.out.println("删除选中工艺");
								KUtil.setByPass(true);
								pb.setText("正在删除" + rev + "所关联的工艺......");
								List<BYProcBean> lists = rev_Beans.get(rev);
								List<MEProcessBean> meops = map_rev_meops.get(rev);
								// Walks the selected indices from highest to lowest, because each
								// removeElement shifts later entries; going downward keeps the
								// remaining lower indices pointing at the right beans.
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
								// When routings remain, the parent table shows the name of the
								// first one left; for routings A, B, C with A deleted, visible
								// rows show B.
								if (meops.size() != 0) {
									List<TCComponentItemRevision> bzgys = new ArrayList<TCComponentItemRevision>();
									for (int i = 0; i < meops.size(); i++) {
										bzgys.add(meops.get(i).getMepRevision());
									}
									TCComponentItemRevision firstProcess = bzgys.get(0);
									String name = firstProcess.getProperty("object_name");
									if (lists != null) {
										for (int j = 0; j < lists.size(); j++) {
											BYProcBean bean = lists.get(j);
											if (bean.isVisible) {
												parent.t_part.setValueAt(meops.get(0).getName(), bean.getIndex() - 1,
														4);
											}
										}
									}
								} else {
									map_rev_meops.remove(rev);
									if (lists != null) {
										for (int j = 0; j < lists.size(); j++) {
											BYProcBean bean = lists.get(j);
											bean.setMeop(null);
											if (bean.isVisible) {
												parent.t_part.setValueAt("", bean.getIndex() - 1, 4);
											}
										}
									}
								}
								meop_current = null;
								pb.disposeDialog();

							} else {
								MessageBox.post(GYKGUpdateProcDialog.this, "请选择操作对象", "", 2);
								return;
							}
							// Bypass is switched off again both here and in the catch block.
							KUtil.setByPass(false);
							MessageBox.post(GYKGUpdateProcDialog.this, "工艺路线删除成功", "工艺删除", 2);
						} catch (Exception e) {
							KUtil.setByPass(false);
							pb.disposeDialog();
							e.printStackTrace();
							MessageBox.post(GYKGUpdateProcDialog.this, "异常:" + e.getMessage(), "", 2);
						}
					}
				}).start();
			}
		});
		b_update.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				System.out.println("当前工艺:" + current_bean);
				// Without a displayed routing the button does nothing.
				if (current_bean != null) {
					MEProcessBean bean = current_bean;
					try {
						KUtil.stopTableEditing(t_part);
						List<MEProcGXBean> gxs = bean.getGxs();

						int num = t_part.getRowCount();
						boolean flag = false;
						// Row i matches gxs.get(i) because refushTable added one row per operation
						// in getGxs order after sorting.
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

							// Each cell that differs from its bean updates that field and marks
							// the operation changed; flag records that any row changed.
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
						// Only when something changed and KUtil.isTCM reports true for the routing
						// revision is a "Delete TCM" process started on it; the revision is then
						// refreshed before the BOM lines are written.
						if (flag && KUtil.isTCM(bean.getMepRevision())) {
							KUtil.createProcess(session, bean.getMepRevision(), "Delete TCM");
							bean.getMepRevision().refresh();
						}
						bean.setGxs(gxs);

						// Writes only operations marked changed; a TCException there arrives as a
						// RuntimeException and is reported by the catch below.
						updateMeop(bean);
						MessageBox.post("工艺修改成功", "", 2);
					} catch (Exception e1) {
						e1.printStackTrace();
						MessageBox.post(GYKGUpdateProcDialog.this, "异常:" + e1.getMessage(), "", 2);
					}

				}
			}
		});
	}

	private JPanel getBtnPanel() {
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 30, 5));
		b_create = new JButton("创建工艺");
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
				// Find number, operation and work center stay read-only; control code and the
				// three times can be edited.
				if (column >= 3) {
					return true;
				} else {
					return false;
				}
			}
		};
		// Selecting all text after the editor is installed makes typing replace the old value
		// instead of appending to it.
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

		// A null data vector yields an empty table that has the HEAD columns.
		tm_part.setDataVector(null, HEAD);
		TableColumnModel colModer = t_part.getColumnModel();
		JTableHeader header = t_part.getTableHeader();
		header.setReorderingAllowed(false);
		t_part.setRowHeight(23);

		int colCnt = HEADWIDTH.length;

		// Caps the first column at its preferred width of 120.
		colModer.getColumn(0).setMaxWidth(HEADWIDTH[0]);

		for (int i = 0; i < colCnt; i++) {
			colModer.getColumn(i).setPreferredWidth(HEADWIDTH[i]);
		}

		// Offers an empty first choice, then each control code key in the map's iteration order.
		JComboBox<String> com1 = new JComboBox<String>();
		com1.addItem("");
		List<String> keys = new ArrayList<String>(value_strings.keySet());
		for (int i = 0; i < keys.size(); i++) {
			com1.addItem(keys.get(i));
		}
		t_part.getColumnModel().getColumn(3).setCellEditor(new DefaultCellEditor(com1));

		JScrollPane scroll = new JScrollPane(t_part);
		panel.add(BorderLayout.CENTER, scroll);
		panel.setBorder(BorderFactory.createEmptyBorder(0, 5, 5, 5));

		DefaultTableCellRenderer tcr = new DefaultTableCellRenderer();
		tcr.setHorizontalAlignment(SwingConstants.CENTER);
		t_part.setDefaultRenderer(Object.class, tcr);
		return panel;
	}

	private JPanel getCenterPanel() {
		// Puts the revision list and the routing list side by side in equal halves.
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
		split.setDividerLocation(400);
		return split;
	}

	/**
	 * For each revision not yet cached, finds the routing revisions that reference it through
	 * IMAN_METarget and caches one bean per routing with an empty operation list, which readBean
	 * fills later.
	 */
	public void getMeop(List<TCComponentItemRevision> revs) throws TCException {
		int len = revs.size();
		for (int i = 0; i < len; i++) {
			TCComponentItemRevision rev = revs.get(i);
			if (!map_rev_meops.containsKey(rev)) {
				AIFComponentContext[] meops = rev.whereReferencedByTypeRelation(
						new String[] { "MEProcessRevision" }, new String[] { "IMAN_METarget" });
				List<MEProcessBean> lists = new ArrayList<MEProcessBean>();
				for (int j = 0; j < meops.length; j++) {
					TCComponentItemRevision proc = (TCComponentItemRevision) meops[j].getComponent();
					List<MEProcGXBean> gxs = new ArrayList<MEProcGXBean>();
					String id = proc.getProperty("item_id");
					String name = proc.getProperty("object_name");
					MEProcessBean bean = new MEProcessBean(id, name, gxs, proc);
					lists.add(bean);
					model_meop.addElement(bean);
				}
				map_rev_meops.put(rev, lists);
			}
		}
	}

	/**
	 * Shows the routings of rev, from the cache when present or else by querying and caching them,
	 * then loads the first routing's operations into the table or clears the table when there is
	 * none.
	 */
	public void refrushMeop(TCComponentItemRevision rev) throws TCException {

		if (rev_current != rev) {
			rev_current = rev;
		}
		// Clearing first keeps routings of a previously shown revision out of the list.
		model_meop.removeAllElements();
		List<MEProcessBean> lists = new ArrayList<MEProcessBean>();
		if (map_rev_meops.containsKey(rev)) {
			lists = map_rev_meops.get(rev);
			int len = lists.size();
			for (int i = 0; i < len; i++) {
				model_meop.addElement(lists.get(i));
			}
		} else {

			AIFComponentContext[] meops = rev.whereReferencedByTypeRelation(
					new String[] { "MEProcessRevision" }, new String[] { "IMAN_METarget" });
			for (int i = 0; i < meops.length; i++) {
				TCComponentItemRevision proc = (TCComponentItemRevision) meops[i].getComponent();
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

		if (lists.size() > 0) {
			readBean(lists.get(0));
			refushTable(lists.get(0));
			current_bean = lists.get(0);
		} else {
			refushTable(null);
			current_bean = null;
		}
	}

	/**
	 * Passing null leaves the table empty; otherwise the bean's operations are sorted and added
	 * one row each.
	 */
	private void refushTable(MEProcessBean bean) {
		tm_part.getDataVector().clear();

		t_part.clearSelection();
		t_part.revalidate();
		t_part.repaint();
		if (bean != null) {
			// Sorting here keeps row order equal to getGxs order, which update relies on when
			// matching rows to beans.
			bean.sortGX();
			for (MEProcGXBean b : bean.getGxs()) {
				tm_part.addRow(b.getData());
			}
		}
		t_part.revalidate();
	}

	/**
	 * Reads operations only once per routing: a bean that already has operations returns at once,
	 * while one with none is read again on each selection.
	 */
	private void readBean(MEProcessBean bean) {
		if (bean.getGxs().size() != 0) {
			return;
		}
		System.out.println("开始读取" + bean.getMepRevision() + "的工序信息");
		List<String> nos = new ArrayList<String>();
		List<MEProcGXBean> gxs = new ArrayList<MEProcGXBean>();
		List<MEProcessBean> beans = new ArrayList<MEProcessBean>();
		gxs.clear();
		TCComponentItemRevision proc = bean.getMepRevision();
		try {
			TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType) session
					.getTypeComponent("BOMWindow");
			// Opens a BOM window with the routing as its top line, walks every child level through
			// readGX, then closes the window.
			TCComponentBOMWindow win = bomWinType.create(null);
			win.lock();
			win.setWindowTopLine(proc.getItem(), proc, null, null);
			TCComponentBOMLine componentbomline = win.getTopBOMLine();
			AIFComponentContext[] childs = componentbomline.getChildren();
			int len = childs.length;
			for (int i = 0; i < len; i++) {
				TCComponentBOMLine line = (TCComponentBOMLine) childs[i].getComponent();
				readGX(line, gxs, nos);
			}

			String id = proc.getProperty("item_id");
			String name = proc.getProperty("object_name");
			bean.setGxs(gxs);
			bean.sortGX();
			beans.add(bean);
			win.refresh();
			win.close();
		} catch (TCException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Depth-first walk: each line is recorded before its children, and a line whose key was seen
	 * already is skipped but its children are still visited.
	 */
	public void readGX(TCComponentBOMLine line, List<MEProcGXBean> lists, List<String> nos) throws TCException {
		String bl_no = line.getProperty("bl_sequence_no");
		TCComponentItemRevision rev = line.getItemRevision();
		String object_name = rev.getProperty("object_name");

		// sequence number plus name identifies an operation; each is read only once
		if (!nos.contains(bl_no + object_name)) {
			String zt2_WorkCenter = line.getProperty("zt2_WorkCenter");
			String zt2_ControlCode = line.getProperty("zt2_ControlCode");
			String zt2_ArtificialTime = line.getProperty("zt2_ArtificialTime");
			String zt2_MachineTime = line.getProperty("zt2_MachineTime");
			String zt2_ReadinessTime = line.getProperty("zt2_ReadinessTime");
			// The key joins sequence number and name, e.g. "10" and "Cut" give "10Cut".
			nos.add(bl_no + object_name);
			MEProcGXBean bean = new MEProcGXBean(bl_no, object_name, zt2_WorkCenter, zt2_ControlCode,
					zt2_ArtificialTime, zt2_MachineTime, zt2_ReadinessTime, line);
			lists.add(bean);
		}

		AIFComponentContext[] childs = line.getChildren();
		int len = childs.length;
		for (int i = 0; i < len; i++) {
			TCComponentBOMLine line2 = (TCComponentBOMLine) childs[i].getComponent();
			readGX(line2, lists, nos);
		}

	}

	/**
	 * Gathers the changed operations together with a parallel list of their keys, then walks the
	 * routing's BOM in a new window and writes each change to the matching line.
	 */
	private void updateMeop(MEProcessBean bean) {
		List<MEProcGXBean> gxs = new ArrayList<MEProcGXBean>();
		List<String> nos = new ArrayList<String>();
		for (MEProcGXBean gx : bean.getGxs()) {
			if (gx.isChange()) {
				gxs.add(gx);
				nos.add(gx.getBl_sequence_no() + gx.getObject_name());
			}
		}
		if (gxs.size() > 0) {
			try {
				TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType) session
						.getTypeComponent("BOMWindow");
				TCComponentBOMWindow win = bomWinType.create(null);
				win.lock();
				win.setWindowTopLine(bean.getMepRevision().getItem(), bean.getMepRevision(), null, null);
				TCComponentBOMLine componentbomline = win.getTopBOMLine();
				AIFComponentContext[] childs = componentbomline.getChildren();
				int len = childs.length;
				for (int i = 0; i < len; i++) {
					TCComponentBOMLine line = (TCComponentBOMLine) childs[i].getComponent();
					readClsss(line, gxs, nos);
				}
				win.refresh();
				win.close();
			} catch (TCException e) {
				e.printStackTrace();
				throw new RuntimeException(e.getMessage(), e);
			}
		}
	}

	/**
	 * gxs and nos share indices; the first line whose key is found in nos gets that operation's
	 * four values, is saved and refreshed, and the entry leaves both lists.
	 */
	private void readClsss(TCComponentBOMLine line, List<MEProcGXBean> gxs, List<String> nos) throws TCException {
		// Once every change is written both lists are empty, so the walk stops without visiting
		// further lines.
		if (nos.size() != 0 && gxs.size() != 0) {
			String bl_no = line.getProperty("bl_sequence_no");
			TCComponentItemRevision rev = line.getItemRevision();
			String object_name = rev.getProperty("object_name");
			int index = nos.indexOf(bl_no + object_name);
			if (index != -1) {
				MEProcGXBean bean = gxs.get(index);
				line.lock();
				line.setProperty("zt2_ArtificialTime", bean.getZt2_ArtificialTime());
				line.setProperty("zt2_MachineTime", bean.getZt2_MachineTime());
				line.setProperty("zt2_ReadinessTime", bean.getZt2_ReadinessTime());
				line.setProperty("zt2_ControlCode", bean.getZt2_ControlCode());
				line.save();
				line.unlock();
				line.refresh();
				// Removing the same index from both lists keeps them aligned; with nos
				// "10Cut","20Weld" and a match on "20Weld" at index 1, only "10Cut" is left to
				// find.
				gxs.remove(index);
				nos.remove(index);
			}

			AIFComponentContext[] childs = line.getChildren();
			int len = childs.length;
			for (int i = 0; i < len; i++) {
				TCComponentBOMLine line2 = (TCComponentBOMLine) childs[i].getComponent();
				readClsss(line2, gxs, nos);
			}
		} else {
			return;
		}

	}

}
