/*
 * Presents a modal Teamcenter dialog for viewing, detaching and editing the process routings
 * (MEProcessRevision objects that point at a revision through IMAN_METarget) of a list of item
 * revisions. The left lists show the revisions and the routings of the chosen revision. The right
 * table shows the operation lines of the chosen routing, with control code and the three times
 * editable. The shared cache map_rev_meops, together with rev_current, current_bean and
 * select_flag, ties the list clicks to the delete and update handlers. Deleting rewrites the
 * routing column in the parent dialog's table. Updating writes changed values back onto BOM lines,
 * matched by sequence number plus object name.
 */
package com.ixvedex.chint.sap2.proc_dyccFolder;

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

public class DYUpdateProcDialog extends AbstractAIFDialog {

	private CreateProcDYCCFolderDialog parent;
	private JList<TCComponentItemRevision> jl_rev;
	private JList<MEProcessBean> jl_meop;
	private DefaultListModel<TCComponentItemRevision> model_rev;
	private DefaultListModel<MEProcessBean> model_meop;
	private JTable t_part;
	private DefaultTableModel tm_part;
	/**
	 * Column order matters: indices 3 to 6 are the only editable cells, and the update handler
	 * reads control code and the three times back by these fixed indices.
	 */
	private static String[] HEAD = { "查找\n编号", "工序", "工作中心", "控制码", "人工时间", "机器时间", "准备时间" };
	/**
	 * Preferred widths, one entry per HEAD column in the same order.
	 */
	private static int[] HEADWIDTH = { 120, 80, 80, 80, 80, 80, 80 };
	private List<TCComponentItemRevision> revs;
	/**
	 * For each revision, the rows of the parent table whose routing column is blanked or rewritten
	 * when routings are detached; a bean's row is getIndex() - 1.
	 */
	private Map<TCComponentItemRevision, List<DYCCProcBean>> rev_Beans = new HashMap<>();
	private JButton b_create, b_disconnect, b_update, b_cel;
	/**
	 * Keys become the choices of the control code combo box built in getTablePanel, so this map
	 * must be filled before initUI runs.
	 */
	private Map<String, String> value_strings;
	private TCSession session;
	private TCComponentItemRevision rev_current, meop_current;
	private MEProcessBean current_bean;
	/**
	 * Cache of the routings found for each revision, filled by getMeop and refrushMeop and cleared
	 * per revision on delete; a cached revision is never queried from the server again.
	 */
	private Map<TCComponentItemRevision, List<MEProcessBean>> map_rev_meops = new HashMap<>();
	/**
	 * -1 until a list is clicked, 0 after a click in the revision list, 1 after a click in the
	 * routing list; it picks the branch of the delete handler.
	 */
	private int select_flag = -1;

	public DYUpdateProcDialog(CreateProcDYCCFolderDialog parent, List<TCComponentItemRevision> revs,
			Map<TCComponentItemRevision, List<DYCCProcBean>> rev_Beans, Map<String, String> value_strings,
			TCSession session) throws Exception {
		super(parent, true);
		this.parent = parent;
		this.session = session;
		this.rev_Beans = rev_Beans;
		this.revs = revs;
		this.value_strings = value_strings;
		// Without caller-supplied values, the control code choices come from the zt2_ControlCode
		// list of values.
		if (value_strings == null || value_strings.size() == 0) {
			this.value_strings = KUtil.getLOVDisplay_value(session, "zt2_ControlCode");
		}
		// initUI must run first because getMeop and refrushMeop use model_meop and jl_meop;
		// revs.get(0) means an empty list throws here.
		initUI();
		getMeop(revs);
		refrushMeop(revs.get(0));
		// Shown last, after the first revision's routings and table are already filled.
		showDialog();
	}

	private void initUI() {
		setTitle("工艺修改");
		setPreferredSize(new Dimension(800, 600));
		setMinimumSize(new Dimension(750, 500));
		setLayout(new BorderLayout());
		add("North", getBtnPanel());
		add("Center", getSplitPanel());
		addListener();
	}

	private void addListener() {
		jl_rev.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				int index = jl_rev.getSelectedIndex();
				System.out.println("rev index:" + index);
				if (index != -1) {
					// Clearing the other list keeps only one list selected, so select_flag always
					// matches what the delete handler will act on.
					jl_meop.clearSelection();
					TCComponentItemRevision rev = model_rev.get(index);
					select_flag = 0;
					// Reference comparison: clicking the already shown revision does not reload;
					// refrushMeop itself also sets rev_current.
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
					// readBean loads the operation lines only once per routing, and refushTable
					// then redraws them.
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
				// The deletion runs on its own thread while a progress bar is shown.
				new Thread(new Runnable() {
					@Override
					public void run() {
						ProgressBar pb = new ProgressBar(DYUpdateProcDialog.this, new Dimension(400, 60));
						try {
							int[] rows1 = jl_rev.getSelectedIndices();
							int[] rows2 = jl_meop.getSelectedIndices();
							// Revision branch: for every selected revision, blank its parent rows
							// and detach every cached routing from it, then drop the cache entry;
							// routings not yet cached are left attached.
							if (select_flag == 0 && rows1.length > 0) {
								pb.startProgress();
								System.out.println("删除选中对象工艺");
								// Bypass stays on for all removals and is switched off after
								// success or in the catch block.
								KUtil.setByPass(true);
								int len = rows1.length;
								for (int i = 0; i < len; i++) {
									TCComponentItemRevision rev = model_rev.get(rows1[i]);
									pb.setText("正在删除" + rev + "所关联的工艺......");
									List<DYCCProcBean> lists = rev_Beans.get(rev);
									if (lists != null) {
										int len2 = lists.size();
										for (int j = 0; j < len2; j++) {
											DYCCProcBean bean = lists.get(j);
											bean.setGy(null);
											// Row is one less than the bean index, e.g. index 3
											// writes row 2 of the parent table.
											parent.t_part.setValueAt("", bean.getIndex() - 1, bean.gy_index);
										}
									}
									if (map_rev_meops.containsKey(rev)) {
										List<MEProcessBean> meops = map_rev_meops.get(rev);
										int len2 = meops.size();
										for (int j = 0; j < len2; j++) {
											meops.get(j).getMepRevision().remove("IMAN_METarget", rev);
										}
										// If the revision being cleared is the one shown, the
										// routing list and table are emptied, so they show nothing
										// stale.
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
								// Routing branch: the selected routings belong to the revision
								// currently shown in the right list.
								TCComponentItemRevision rev = rev_current;
								System.out.println("删除选中工艺");
								KUtil.setByPass(true);
								pb.setText("正在删除" + rev + "所关联的工艺......");
								List<DYCCProcBean> lists = rev_Beans.get(rev);
								List<MEProcessBean> meops = map_rev_meops.get(rev);
								// Walks the selected indices from last to first so positions not
								// yet read stay valid, e.g. selection [1, 3] removes 3 and then 1.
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
								// When routings remain, every parent row of this revision gets the
								// name of the first remaining routing.
								if (meops.size() != 0) {// 工艺有剩余，更换第一道工序位工艺
									List<TCComponentItemRevision> bzgys = new ArrayList<>();
									for (int i = 0; i < meops.size(); i++) {
										bzgys.add(meops.get(i).getMepRevision());
									}
									bzgys.get(0).getProperty("object_name");
									if (lists != null) {
										for (int j = 0; j < lists.size(); j++) {
											DYCCProcBean bean = lists.get(j);
											parent.t_part.setValueAt(meops.get(0).getName(), bean.getIndex() - 1,
													bean.gy_index);
										}
									}
								} else {// 物料上已经无工艺。
									// No routing left, so the cache entry goes and the parent rows
									// are blanked.
									map_rev_meops.remove(rev);
									if (lists != null) {
										for (int j = 0; j < lists.size(); j++) {
											DYCCProcBean bean = lists.get(j);
											parent.t_part.setValueAt("", bean.getIndex() - 1, bean.gy_index);
										}
									}
								}
								meop_current = null;
								pb.disposeDialog();
							} else {
								// Neither list has a selection, so nothing is changed and bypass
								// was never switched on on this path.
								MessageBox.post(DYUpdateProcDialog.this, "请选择操作对象", "", 2);
								return;
							}
							KUtil.setByPass(false);
							MessageBox.post(DYUpdateProcDialog.this, "工艺路线删除成功", "工艺删除", 2);
						} catch (Exception e) {
							KUtil.setByPass(false);
							pb.disposeDialog();
							e.printStackTrace();
							MessageBox.post(DYUpdateProcDialog.this, "异常:" + e.getMessage(), "", 2);
						}
						return;
					}
				}).start();

			}
		});

		b_update.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				System.out.println("当前工艺:" + current_bean);
				// Does nothing when no routing is shown.
				if (current_bean != null) {
					MEProcessBean bean = current_bean;
					try {
						KUtil.stopTableEditing(t_part);
						List<MEProcGXBean> gxs = bean.getGxs();
						boolean flag = false;
						int num = t_part.getRowCount();
						// Row i matches gxs.get(i) because refushTable filled the table from this
						// same list after sorting it.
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
							// Each field that differs from the stored value is copied into the
							// bean and marks it changed; unchanged beans are skipped later by
							// updateMeop.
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
						// A TCM routing first goes through the "Delete TCM" process and is
						// refreshed, and only then are any changes written to it.
						if (flag) {
							if (KUtil.isTCM(bean.getMepRevision())) {
								KUtil.createProcess(session, bean.getMepRevision(), "Delete TCM");
								bean.getMepRevision().refresh();
							}
						}
						bean.setGxs(gxs);
						// Writes only beans flagged as changed; its RuntimeException is reported
						// by the catch below.
						updateMeop(bean);
						MessageBox.post("工艺修改成功", "", 2);
					} catch (Exception e1) {
						e1.printStackTrace();
						MessageBox.post("工艺修改异常:" + e1.getMessage(), "", 2);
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
		// Only the control code and time columns (index 3 and up) can be edited.
		t_part = new JTable(tm_part) {
			@Override
			public boolean isCellEditable(int row, int column) {
				if (column >= 3) {
					return true;
				}
				return false;
			}
		};

		// Text editor that selects its whole content; invokeLater defers the selection until the
		// field is shown, so typing replaces the old value.
		t_part.setDefaultEditor(Object.class, new DefaultCellEditor(new JTextField()) {
			@Override
			public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
					int column) {
				Component textField = super.getTableCellEditorComponent(table, value, isSelected, row, column);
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
		// Creates the HEAD columns with no rows; rows are added by refushTable.
		tm_part.setDataVector(null, HEAD);
		TableColumnModel colModer = t_part.getColumnModel();
		JTableHeader header = t_part.getTableHeader();
		header.setReorderingAllowed(false);
		t_part.setRowHeight(23);
		int colCnt = HEADWIDTH.length;
		// The first column can grow to at most its preferred width of 120.
		colModer.getColumn(0).setMaxWidth(HEADWIDTH[0]);
		for (int i = 0; i < colCnt; i++) {
			colModer.getColumn(i).setPreferredWidth(HEADWIDTH[i]);
		}
		JComboBox<String> com1 = new JComboBox<>();
		// The empty first choice lets a user clear the control code.
		com1.addItem("");
		List<String> keys = new ArrayList<>(value_strings.keySet());
		for (int i = 0; i < keys.size(); i++) {
			com1.addItem(keys.get(i));
		}
		// The control code column gets the combo editor instead of the text editor set above.
		t_part.getColumnModel().getColumn(3).setCellEditor(new DefaultCellEditor(com1));
		JScrollPane scroll = new JScrollPane(t_part);
		panel.add("Center", scroll);
		panel.setBorder(BorderFactory.createEmptyBorder(0, 5, 5, 5));
		DefaultTableCellRenderer tcr = new DefaultTableCellRenderer();
		tcr.setHorizontalAlignment(SwingConstants.CENTER);
		t_part.setDefaultRenderer(Object.class, tcr);
		return panel;
	}

	private JPanel getCenterPanel() {
		JPanel panel = new JPanel(new GridLayout(1, 2));
		model_rev = new DefaultListModel<>();
		int len = revs.size();
		for (int i = 0; i < len; i++) {
			model_rev.addElement(revs.get(i));
		}
		jl_rev = new JList<>();
		jl_rev.setModel(model_rev);
		TitledBorder tb = BorderFactory.createTitledBorder("图纸/物料");
		tb.setTitleJustification(TitledBorder.LEFT);
		JScrollPane jsp1 = new JScrollPane(jl_rev);
		jsp1.setBorder(tb);
		model_meop = new DefaultListModel<>();
		jl_meop = new JList<>(model_meop);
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
		// The divider starts at 400 pixels, giving the two lists the left half of the 800-pixel
		// dialog.
		split.setDividerLocation(400);
		return split;
	}

	/**
	 * Shows the routings of rev: taken from the cache if present, else queried as
	 * MEProcessRevision objects referencing rev through IMAN_METarget and cached. New beans start
	 * with an empty operation list, which readBean fills later. The first routing is then loaded
	 * and shown in the table, or the table is cleared when there is none.
	 */
	public void refrushMeop(TCComponentItemRevision rev) throws TCException {
		if (rev_current != rev) {
			rev_current = rev;
		}
		model_meop.removeAllElements();
		List<MEProcessBean> lists = new ArrayList<>();
		if (map_rev_meops.containsKey(rev)) {
			lists = map_rev_meops.get(rev);
			int len = lists.size();
			for (int i = 0; i < len; i++) {
				model_meop.addElement(lists.get(i));
			}
		} else {
			AIFComponentContext[] meops = rev.whereReferencedByTypeRelation(new String[] { "MEProcessRevision" },
					new String[] { "IMAN_METarget" });
			for (int i = 0; i < meops.length; i++) {
				TCComponentItemRevision proc = (TCComponentItemRevision) meops[i].getComponent();
				List<MEProcGXBean> gxs = new ArrayList<>();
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
	 * Fills the cache for every revision not yet cached, using the same query as refrushMeop. The
	 * beans are also added to model_meop, which refrushMeop clears right after in the constructor.
	 */
	public void getMeop(List<TCComponentItemRevision> revs) throws TCException {
		int len = revs.size();
		for (int i = 0; i < len; i++) {
			TCComponentItemRevision rev = revs.get(i);
			if (!map_rev_meops.containsKey(rev)) {
				AIFComponentContext[] meops = rev.whereReferencedByTypeRelation(new String[] { "MEProcessRevision" },
						new String[] { "IMAN_METarget" });
				List<MEProcessBean> lists = new ArrayList<>();
				for (int j = 0; j < meops.length; j++) {
					TCComponentItemRevision proc = (TCComponentItemRevision) meops[j].getComponent();
					List<MEProcGXBean> gxs = new ArrayList<>();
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
	 * Clears the rows straight in the data vector and then adds one row per operation of bean in
	 * sorted order; a null bean leaves the table empty.
	 */
	private void refushTable(MEProcessBean bean) {
		tm_part.getDataVector().clear();
		t_part.clearSelection();
		t_part.revalidate();
		t_part.repaint();
		if (bean != null) {
			bean.sortGX();
			for (MEProcGXBean b : bean.getGxs()) {
				tm_part.addRow(b.getData());
			}
		}
		t_part.revalidate();
	}

	/**
	 * Loads the operation lines of a routing on first use only; a routing whose list stays empty
	 * is read again on every selection.
	 */
	private void readBean(MEProcessBean bean) {
		if (bean.getGxs().size() != 0) {
			return;
		}
		System.out.println("开始读取" + bean.getMepRevision() + "的工序信息");
		List<String> nos = new ArrayList<>();
		List<MEProcGXBean> gxs = new ArrayList<>();
		List<MEProcessBean> beans = new ArrayList<>();
		gxs.clear();
		TCComponentItemRevision proc = bean.getMepRevision();
		try {
			TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType) session
					.getTypeComponent("BOMWindow");
			// Opens a temporary BOM window with the routing as top line, walks its children with
			// readGX, then closes the window.
			TCComponentBOMWindow win = (TCComponentBOMWindow) bomWinType.create(null);
			win.lock();
			win.setWindowTopLine(proc.getItem(), proc, null, null);
			TCComponentBOMLine componentbomline = win.getTopBOMLine();
			AIFComponentContext[] childs = componentbomline.getChildren();
			int len = childs.length;
			for (int i = 0; i < len; i++) {
				readGX((TCComponentBOMLine) childs[i].getComponent(), gxs, nos);
			}
			proc.getProperty("item_id");
			proc.getProperty("object_name");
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
	 * Walks the BOM tree depth first and makes one bean per distinct key of sequence number plus
	 * object name, e.g. two lines "10" and "Cut" give a single bean. Children of a skipped
	 * duplicate are still visited.
	 */
	public void readGX(TCComponentBOMLine line, List<MEProcGXBean> lists, List<String> nos) throws TCException {
		String bl_no = line.getProperty("bl_sequence_no");
		TCComponentItemRevision rev = line.getItemRevision();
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
		AIFComponentContext[] childs = line.getChildren();
		int len = childs.length;
		for (int i = 0; i < len; i++) {
			readGX((TCComponentBOMLine) childs[i].getComponent(), lists, nos);
		}
	}

	/**
	 * Collects the changed beans and their keys into two lists with matching positions, then walks
	 * the routing's BOM tree and writes each bean onto the first line with the same key.
	 */
	private void updateMeop(MEProcessBean bean) {
		List<MEProcGXBean> gxs = new ArrayList<>();
		List<String> nos = new ArrayList<>();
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
				TCComponentBOMWindow win = (TCComponentBOMWindow) bomWinType.create(null);
				win.lock();
				win.setWindowTopLine(bean.getMepRevision().getItem(), bean.getMepRevision(), null, null);
				TCComponentBOMLine componentbomline = win.getTopBOMLine();
				AIFComponentContext[] childs = componentbomline.getChildren();
				int len = childs.length;
				for (int i = 0; i < len; i++) {
					readClsss((TCComponentBOMLine) childs[i].getComponent(), gxs, nos);
				}
				win.refresh();
				win.close();
			} catch (TCException e) {
				e.printStackTrace();
				// Rethrown unchecked so the update handler's catch reports the failure to the
				// user.
				throw new RuntimeException(e.getMessage(), e);
			}
		}
	}

	/**
	 * Stops as soon as every changed bean has been written. Removing the same index from both
	 * lists keeps them aligned, so each key is written once, to the first matching line in
	 * depth-first order.
	 */
	private void readClsss(TCComponentBOMLine line, List<MEProcGXBean> gxs, List<String> nos) throws TCException {
		if (nos.size() == 0 || gxs.size() == 0) {
			return;
		}
		String bl_no = line.getProperty("bl_sequence_no");
		TCComponentItemRevision rev = line.getItemRevision();
		String object_name = rev.getProperty("object_name");
		int index = nos.indexOf(bl_no + object_name);
		if (index != -1) {
			MEProcGXBean bean = gxs.get(index);
			// Each line is locked, given all four values, saved, unlocked and refreshed on its
			// own.
			line.lock();
			line.setProperty("zt2_ArtificialTime", bean.getZt2_ArtificialTime());
			line.setProperty("zt2_MachineTime", bean.getZt2_MachineTime());
			line.setProperty("zt2_ReadinessTime", bean.getZt2_ReadinessTime());
			line.setProperty("zt2_ControlCode", bean.getZt2_ControlCode());
			line.save();
			line.unlock();
			line.refresh();
			gxs.remove(index);
			nos.remove(index);
		}
		AIFComponentContext[] childs = line.getChildren();
		int len = childs.length;
		for (int i = 0; i < len; i++) {
			readClsss((TCComponentBOMLine) childs[i].getComponent(), gxs, nos);
		}
	}

}
