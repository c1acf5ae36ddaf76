/*
 * Looks up materials in an external master-data database, lets the user pick one in a modal result
 * dialog, and swaps that material into the first-level lines of chosen BOM revisions.
 * queryMaterialNo chooses a code-prefix or description search and then opens DYSearchDialog. Its
 * OK button, Enter key or double-click resolves the picked code to the latest Teamcenter item
 * revision and writes it into the parent dialog's before or after slot, depending on
 * dialog.click_type. initUI fills the unit map and the database_tc preference that searches and
 * lookups read. replaceBOM works on the checked revisions returned by getTableList and calls
 * initUI itself if it has not yet run.
 */
package com.ixvedex.chint.sap2.batch;

import com.ixvedex.chint.sap2.StandardBOM.StandardBOMBean;
import com.ixvedex.chint.sap2.bean.BatchReviewBean;
import com.ixvedex.chint.sap2.util.ChintPreferenceUtil;
import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.ProgressBar;
import com.ixvedex.chint.sap2.util.SAPUtil;
import com.ixvedex.chint.sap2.util.SqlUtil;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentBOMWindowType;
import com.teamcenter.rac.kernel.TCComponentContextList;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

public class BatchReplaceController {
	private BatchReplaceDialog dialog;
	private TCSession session;
	private AbstractAIFApplication app;
	private DYSearchDialog material_dialog;
	/**
	 * Every filter is appended as an "and" clause, so the always-true 1=1 lets each clause be
	 * added without checking whether it is the first. The result loops read columns by position 1
	 * to 4, so this column order must stay as it is.
	 */
	private static final String SQL_QUERY_MATERIAL = "select \"GoodsCode\",\"GoodsFullInfo\",\"GoodsTeRe\",\"GoodsUnitCode\" from \"CcemVW_Cgd\" where 1=1 ";
	/**
	 * Maps raw unit codes from master data to display values loaded from ZT2_unit in initUI; codes
	 * not in the map pass through unchanged.
	 */
	private Map<String, String> real_display_unit = new HashMap<String, String>(32);
	private TCComponentBOMWindowType bomWinType;
	/**
	 * replaceBOM opens a new window here on each call and closes it at the end.
	 */
	protected TCComponentBOMWindow win;
	/**
	 * Passed to KUtil.itemExistTC to find the Teamcenter puid for a material code.
	 */
	private String[] database_tc;
	/**
	 * Matches a string made only of digits, including the empty string, so a query that holds only
	 * wildcards and separators counts as a code search.
	 */
	private Pattern pattern = Pattern.compile("[0-9]*");

	public BatchReplaceController(BatchReplaceDialog dialog, AbstractAIFApplication app) {
		this.dialog = dialog;
		this.app = app;
		session = (TCSession) app.getSession();
	}

	/**
	 * 获取表格中已勾选的数据
	 * 
	 * @return
	 * @throws Exception
	 */
	public List<TCComponentItemRevision> getTableList() throws Exception {
		List<TCComponentItemRevision> list = new ArrayList<>(32);
		// Column 0 holds the check state and is compared through toString; column 3 holds a
		// BatchReviewBean whose component is cast to an item revision. Unchecked rows are skipped,
		// so an empty list means nothing was ticked.
		int rowCunt = dialog.t_part.getRowCount();
		for (int i = 0; i < rowCunt; i++) {
			if ("true".equals(dialog.t_part.getValueAt(i, 0).toString())) {
				BatchReviewBean bean = (BatchReviewBean) dialog.t_part.getValueAt(i, 3);
				list.add((TCComponentItemRevision) bean.getComp());
			}
		}
		return list;
	}

	/**
	 * 初始化一些必要信息
	 */
	public void initUI() throws Exception {
		TCSession session = (TCSession) app.getSession();
		bomWinType = (TCComponentBOMWindowType) session.getTypeComponent("BOMWindow");
		win = bomWinType.create(null);
		win.lock();
		// Loads the display values of the ZT2_unit property, which are used to translate the unit
		// column of query results.
		real_display_unit = KUtil.getUnitValue_display(session, "ZT2_unit");
		database_tc = ChintPreferenceUtil.getPreferences("database_tc", session);
	}

	/**
	 * 按描述查询物料
	 * 
	 * @param desc
	 * @param session
	 * @return
	 * @throws Exception
	 */
	public List<StandardBOMBean> getQueryResult(String desc, TCSession session) throws Exception {
		// When SqlUtil has no connection, the method stops with a connection error before it
		// builds any SQL.
		if (SqlUtil.getConnection() == null) {
			throw new Exception("主数据连接失败");
		}
		String groupID = SAPUtil.getGroupID(session);
		StringBuffer buff = new StringBuffer();
		buff.append(SQL_QUERY_MATERIAL);

		// 权限处理
		if (!groupID.equalsIgnoreCase("dba")) {
			// Users outside the dba group see only rows whose CompanyCodeStr contains their group
			// ID, e.g. group 1001 adds like '%1001%'.
			buff.append(" and \"CompanyCodeStr\" like '%").append(groupID).append("%'");
		}

		if (!KUtil.isEmpty(desc)) {
			// Terms are split on the ASCII semicolon, but if a full-width semicolon appears
			// anywhere, the split uses that instead. Each term becomes its own like clause, joined
			// by and, so every term must appear: 'motor;220V' yields two clauses. Single quotes
			// are doubled so the term stays inside the SQL literal.
			String[] strs = desc.split(";");
			if (desc.contains("；")) {
				strs = desc.split("；");
			}
			int len = strs.length;
			for (int i = 0; i < len; i++) {
				buff.append("and \"GoodsFullInfo\" like '%").append(strs[i].replace("'", "''")).append("%' ");
			}
		}

		buff.append(" order by \"GoodsFullInfo\" ");

		System.out.println("sql:" + buff.toString());

		ResultSet rs = SqlUtil.read(buff.toString());
		List<StandardBOMBean> beans = new ArrayList<>(16);
		while (rs.next()) {
			String zt2_MaterialNo = rs.getString(1);
			String object_desc = rs.getString(2);
			String teRe = rs.getString(3);
			String zt2_unit = rs.getString(4);
			// Each row becomes a StandardBOMBean; a unit code found in the display map is shown by
			// its display value, otherwise the raw code is kept.
			if (!KUtil.isEmpty(zt2_unit) && real_display_unit.containsKey(zt2_unit)) {
				zt2_unit = real_display_unit.get(zt2_unit);
			}
			StandardBOMBean bean = new StandardBOMBean(zt2_MaterialNo, zt2_unit, object_desc, teRe);
			beans.add(bean);
		}
		return beans;
	}

	/**
	 * 按物料编码查询物料
	 * 
	 * @param code
	 * @param session
	 * @return
	 * @throws Exception
	 */
	public List<StandardBOMBean> getQueryResultByCode(String code, TCSession session) throws Exception {

		if (SqlUtil.getConnection() == null) {
			throw new Exception("主数据连接失败");
		}
		String groupID = SAPUtil.getGroupID(session);
		StringBuffer buff = new StringBuffer();
		buff.append(SQL_QUERY_MATERIAL);
		// 权限处理
		if (!groupID.equalsIgnoreCase("dba")) {
			buff.append(" and \"CompanyCodeStr\" like '%").append(groupID).append("%'");
		}
		if (!KUtil.isEmpty(code)) {
			// Asterisks and both semicolon forms become SQL wildcards and a trailing % is forced,
			// making a prefix match: '1001*22' becomes like '1001%22%'.
			code = code.replaceAll("\\*", "%");
			code = code.replaceAll("；", "%");
			code = code.replaceAll(";", "%");

			if (!code.endsWith("%")) {
				code = code + "%";
			}
			buff.append(" and \"GoodsCode\" like '").append(code.replace("'", "''")).append("'");
		}

		buff.append(" order by \"GoodsFullInfo\" ");

		System.out.println("sql:" + buff.toString());

		ResultSet rs = null;
		rs = SqlUtil.read(buff.toString());

		List<StandardBOMBean> beans = new ArrayList<>(16);
		while (rs.next()) {
			String zt2_MaterialNo = rs.getString(1);
			String object_desc = rs.getString(2);
			String teRe = rs.getString(3);
			String zt2_unit = rs.getString(4);
			if (!KUtil.isEmpty(zt2_unit) && real_display_unit.containsKey(zt2_unit)) {
				zt2_unit = real_display_unit.get(zt2_unit);
			}
			StandardBOMBean bean = new StandardBOMBean(zt2_MaterialNo, zt2_unit, object_desc, teRe);
			beans.add(bean);
		}
		return beans;
	}

	/**
	 * 查询物料: 纯数字按编码前缀搜索, 否则按描述模糊搜索
	 * 
	 * @param materialno
	 */
	public void queryMaterialNo(String materialno, TCSession session, int type) throws Exception {
		String desc = materialno;
		// The stripped copy only decides the kind of search; the original text, wildcards
		// included, is what gets passed on. '1001*' strips to '1001', which is all digits, so it
		// runs a code search; 'motor' runs a description search.
		String code = desc;
		code = code.replaceAll("\\*", "");
		code = code.replaceAll("；", "");
		code = code.replaceAll(";", "");

		List<StandardBOMBean> beans;
		if (pattern.matcher(code).matches()) {
			beans = getQueryResultByCode(desc, session);
		} else {
			beans = getQueryResult(desc, session);
		}

		System.out.println("查询的个数:" + beans.size());
		// When nothing is found, a nonzero type reports it, clears the after slot for type 1 and
		// stops. Type 0 instead searches Teamcenter for revisions whose ID starts with the
		// stripped code and stops only if that also finds none; otherwise it goes on to open the
		// dialog with the empty list.
		if (beans.size() == 0) {
			if (type != 0) {
				MessageBox.post(dialog, "未找到物料信息", "", 2);
				if (type == 0) {
					dialog.setRev_before(null);
				}
				if (type == 1) {
					dialog.setRev_after(null);
				}
				return;
			} else {
				// 查TC零组件
				Map<String, String> fields = new LinkedHashMap<>();

				// The item ID criterion is the stripped code plus a trailing wildcard, e.g. '1001'
				// becomes '1001*', for the saved query named on the next line.
				fields.put("零组件 ID", new StringBuilder(code).append("*").toString());

				TCComponentContextList res = KUtil.query(session, "零组件版本...", fields);
				if (res == null || res.getListCount() == 0) {
					dialog.setRev_before(null);
					MessageBox.post(dialog, "未找到物料信息", "", 2);
					return;
				}
			}
		}
		// The constructor builds and shows the dialog itself; a picked material reaches the parent
		// dialog through its setters, not through a return value.
		material_dialog = new DYSearchDialog(beans, true, desc);
	}

	/**
	 * 查询零组件弹出框
	 * 
	 */
	private class DYSearchDialog extends AbstractAIFDialog {
		private static final long serialVersionUID = 1L;
		private JButton btn_query, btn_ok;
		private JTextField jtf_query;
		public String[] HEADER = { "序号", "物料编码", "物料描述", "技术要求", "单位" };
		/**
		 * Preferred pixel widths for the HEADER columns by position, so both arrays must keep the
		 * same length and order.
		 */
		public int[] HEADERWIDTH = { 50, 120, 500, 120, 50 };
		protected DefaultTableModel tm_part;
		protected JTable t_part;
		private List<TCComponentItemRevision> revs = new ArrayList<>();
		private StandardBOMBean bean = null;
		/**
		 * Chooses which of the two StandardBOMBean row layouts refushTable2 uses. When false, the
		 * query button runs no search and reports no data.
		 */
		private boolean isMaterial = false;

		public DYSearchDialog(List<StandardBOMBean> beans, boolean isMaterial, String text) {
			super(dialog, true);
			this.isMaterial = isMaterial;
			initUI();

			jtf_query.setText(text);
			refushTable2(beans);
			// Focus goes to the OK button first; the deferred task then moves it to the table
			// after layout, so arrow keys and Enter act on rows straight away.
			btn_ok.requestFocusInWindow();
			btn_ok.requestFocus();
			// Row 0 is selected only when beans is not empty, because otherwise it does not exist.
			if (t_part.getRowCount() > 0) {
				t_part.setRowSelectionInterval(0, 0);
				t_part.changeSelection(0, 0, false, false);
			}

			SwingUtilities.invokeLater(new Runnable() {

				@Override
				public void run() {
					t_part.requestFocus();
					t_part.repaint();
					t_part.grabFocus();

				}
			});
			showDialog();
		}

		/**
		 * Takes an explicit parent and selects row 0 without checking the row count, so it expects
		 * a non-empty list.
		 */
		public DYSearchDialog(AbstractAIFDialog parent, List<StandardBOMBean> beans, boolean isMaterial, String text) {
			super(parent, true);
			this.isMaterial = isMaterial;
			initUI();

			jtf_query.setText(text);
			refushTable2(beans);
			btn_ok.requestFocusInWindow();
			btn_ok.requestFocus();
			t_part.setRowSelectionInterval(0, 0);
			t_part.changeSelection(0, 0, false, false);

			SwingUtilities.invokeLater(new Runnable() {

				@Override
				public void run() {
					t_part.requestFocus();
					t_part.repaint();
					t_part.grabFocus();

				}
			});
			showDialog();
		}

		/**
		 * 初始化界面
		 */
		private void initUI() {
			this.setTitle("物料查询结果");

			this.setPreferredSize(new Dimension(900, 500));
			this.setMinimumSize(new Dimension(850, 400));
			this.setLayout(new BorderLayout());

			// The panels must be built before addListener, because the listeners attach to the
			// field, buttons and table that these methods create.
			this.add(BorderLayout.CENTER, getTablePanel());
			this.add(BorderLayout.NORTH, getBtnPanel());

			addListener();
		}

		private void addListener() {
			/**
			 * 输入查询条件的键盘监听
			 */
			jtf_query.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					System.out.println("粘贴:65487");
					System.out.println("code:" + e.getKeyCode());
					// Pressing Enter in the query field runs the same search as the query button.
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						btn_query.doClick();
					}
				}
			});

			/**
			 * 查询数据
			 */
			btn_query.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// The search runs on a new thread so the progress bar can show while the
					// database query blocks. The table is cleared first, so old rows disappear
					// even if the search fails.
					new Thread(new Runnable() {

						@Override
						public void run() {
							String desc = jtf_query.getText();
							ProgressBar pb = new ProgressBar(DYSearchDialog.this, new Dimension(300, 50));
							try {
								tm_part.getDataVector().clear();
								t_part.clearSelection();
								t_part.revalidate();
								t_part.repaint();
								List<StandardBOMBean> beans = new ArrayList<>();
								pb.startProgress();
								pb.setText("正在搜素......");
								// Uses the same all-digits test as queryMaterialNo to choose
								// between a code search and a description search.
								if (isMaterial) {
									String code = desc;
									code = code.replaceAll("\\*", "");
									code = code.replaceAll("；", "");
									code = code.replaceAll(";", "");

									if (pattern.matcher(code).matches()) {
										beans = getQueryResultByCode(desc, session);
									} else {
										beans = getQueryResult(desc, session);
									}
								}
								// An empty result leaves the table empty and posts a message;
								// otherwise the rows are reloaded and the first row is selected.
								if (beans.size() == 0) {
									pb.disposeDialog();
									MessageBox.post(dialog, "未查询到任何数据。", "", 2);
								} else {
									pb.disposeDialog();
									refushTable2(beans);
									t_part.changeSelection(0, 0, false, false);
								}

							} catch (Exception e1) {
								pb.disposeDialog();
								e1.printStackTrace();
								MessageBox.post("查询异常:" + e1.getMessage(), "", 2);
							}
						}
					}).start();
				}
			});

			/**
			 * 双击, 选中物料
			 */
			t_part.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent e) {
					// A double-click resolves the row the same way the OK button does. The value
					// in column 0 is cast to StandardBOMBean, so the row data must put the bean
					// itself there.
					if (e.getClickCount() == 2) {
						int row = t_part.getSelectedRow();
						if (row > -1) {
							bean = (StandardBOMBean) t_part.getValueAt(row, 0);
							try {
								TCComponentItemRevision rev = null;

								// An empty puid and a puid that resolves to no component both
								// raise the not-synchronized error. It is only printed, so the
								// dialog stays open.
								String puid = KUtil.itemExistTC(bean.getZt2_MaterialNo(), database_tc);
								if (KUtil.isEmpty(puid)) {
									throw new Exception("物料[" + bean.getZt2_MaterialNo() + "]未同步至TC,请联系管理员");
								}
								TCComponent comp = session.stringToComponent(puid);
								
								if (comp == null) {
									throw new Exception("物料[" + bean.getZt2_MaterialNo() + "]未同步至TC,请联系管理员");
								} else {
									rev = (TCComponentItemRevision) ((TCComponentItem) comp).getLatestItemRevision();
								}

								rev = ((TCComponentItem) comp).getLatestItemRevision();
								bean.setRev(rev);
								// The parent's click_type says which field is being filled: 0 sets
								// the material to replace, 1 sets the replacement. The material
								// code goes into the matching text field.
								if (dialog.click_type == 0) {
									dialog.setRev_before(rev);
									dialog.jtf_replace_before.setText(bean.getZt2_MaterialNo());
								}
								if (dialog.click_type == 1) {
									dialog.setRev_after(rev);
									dialog.jtf_replace_after.setText(bean.getZt2_MaterialNo());
								}
								System.out.println("关闭界面");
								disposeDialog();
							} catch (Exception e1) {
								e1.printStackTrace();
							}
						}
					}
				}
			});

			/**
			 * 点击确定按钮, 选中物料
			 */
			btn_ok.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					int[] rows;
					rows = t_part.getSelectedRows();
					int size = rows.length;

					// Exactly one selected row is required; with zero or several rows a message is
					// shown and nothing changes.
					if (size == 0) {
						MessageBox.post("请选择物料", "", 2);
					} else {
						if (size > 1) {
							MessageBox.post("请选择单个物料", "", 2);
							return;
						}
						bean = (StandardBOMBean) t_part.getValueAt(rows[0], 0);
						try {
							TCComponentItemRevision rev = null;

							// Same resolution as the double-click: material code to puid to item,
							// then the item's latest revision.
							String puid = KUtil.itemExistTC(bean.getZt2_MaterialNo(), database_tc);
							if (KUtil.isEmpty(puid)) {
								throw new Exception("物料[" + bean.getZt2_MaterialNo() + "]未同步至TC,请联系管理员");
							}
							TCComponent comp = session.stringToComponent(puid);
							
							if (comp == null) {
								throw new Exception("物料[" + bean.getZt2_MaterialNo() + "]未同步至TC,请联系管理员");
							} else {
								rev = (TCComponentItemRevision) ((TCComponentItem) comp).getLatestItemRevision();
							}

							rev = ((TCComponentItem) comp).getLatestItemRevision();
							bean.setRev(rev);
							if (dialog.click_type == 0) {
								dialog.setRev_before(rev);
								dialog.jtf_replace_before.setText(bean.getZt2_MaterialNo());
							}
							if (dialog.click_type == 1) {
								dialog.setRev_after(rev);
								dialog.jtf_replace_after.setText(bean.getZt2_MaterialNo());
							}
							System.out.println("关闭界面");
							disposeDialog();
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}

				}
			});

			/**
			 * 按键监听
			 */
			t_part.addKeyListener(new KeyListener() {

				@Override
				public void keyTyped(KeyEvent e) {
				}

				@Override
				public void keyReleased(KeyEvent e) {
				}

				@Override
				public void keyPressed(KeyEvent e) {

					// Enter acts like OK; Up on the first row clears the selection and moves focus
					// back to the query field so a new search can be typed.
					int code = e.getKeyCode();
					int row = t_part.getSelectedRow();
					switch (code) {
					case KeyEvent.VK_ENTER:
						btn_ok.doClick();
						break;
					case KeyEvent.VK_UP:
						if (row == 0) {
							t_part.getSelectionModel().clearSelection();
							jtf_query.requestFocus();
						}
						break;

					default:
						break;
					}
				}
			});
		}

		public void refushTable2(List<StandardBOMBean> beans) {
			// Replaces the table contents and numbers rows from 1 through setIndex, so the
			// numbering restarts on every reload.
			tm_part.getDataVector().clear();
			t_part.clearSelection();
			t_part.revalidate();
			t_part.repaint();

			if (isMaterial) {
				int len = beans.size();
				for (int i = 0; i < len; i++) {
					beans.get(i).setIndex(i + 1);
					tm_part.addRow(beans.get(i).getSearchRowData());
				}
			} else {
				int len = beans.size();
				for (int i = 0; i < len; i++) {
					beans.get(i).setIndex(i + 1);
					tm_part.addRow(beans.get(i).getSearchRowData2());
				}
			}
		}

		public StandardBOMBean getResult() {
			// The bean is set before the Teamcenter lookup, so it holds the picked row even if
			// that lookup failed, and null if nothing was picked.
			return bean;
		}

		public List<TCComponentItemRevision> getRevs() {
			return revs;
		}

		private JPanel getBtnPanel() {

			JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 10));
			panel.add(new JLabel("物料查询："));
			jtf_query = new JTextField(40);
			btn_query = new JButton("查询");
			btn_ok = new JButton("确认");
			panel.add(jtf_query);
			panel.add(btn_query);
			panel.add(btn_ok);
			return panel;
		}

		private JPanel getTablePanel() {
			JPanel panel = new JPanel(new BorderLayout());
			tm_part = new DefaultTableModel();
			t_part = new JTable(tm_part) {
				private static final long serialVersionUID = 1L;

				public boolean isCellEditable(int row, int column) {
					// Cells are read-only, so a double-click picks a row instead of starting an
					// edit.
					return false;
				}
			};
			// Null data with the header gives an empty model with five columns, which the width
			// loop below indexes by position.
			tm_part.setDataVector(null, HEADER);
			t_part.getTableHeader().setReorderingAllowed(false);
			t_part.setRowHeight(23);
			TableColumnModel colModel = t_part.getColumnModel();
			int colCnt = HEADERWIDTH.length;
			for (int i = 0; i < colCnt; i++) {
				colModel.getColumn(i).setPreferredWidth(HEADERWIDTH[i]);
			}
			DefaultTableCellRenderer tcr = new DefaultTableCellRenderer();
			tcr.setHorizontalAlignment(DefaultTableCellRenderer.CENTER);
			t_part.setDefaultRenderer(Object.class, tcr);

			JScrollPane scroll = new JScrollPane(t_part);
			panel.add(BorderLayout.CENTER, scroll);

			return panel;
		}

	}

	/**
	 * 批量更换BOM
	 * 
	 * @param before BOM行中需要被替换的物料
	 * @param after  替换的目标物料，也就是新物料
	 * @param boms   需要更换的BOM版本
	 * @throws Exception
	 */
	public void replaceBOM(TCComponentItemRevision before, TCComponentItemRevision after,
			List<TCComponentItemRevision> boms) throws Exception {
		// Falls back to initUI if the window type was never loaded, then opens a new locked window
		// that serves the whole batch.
		if (bomWinType == null) {
			initUI();
		}
		win = bomWinType.create(null);
		win.lock();
		int len = boms.size();
		for (int i = 0; i < len; i++) {
			TCComponentItemRevision rev = boms.get(i);
			// Each BOM revision in turn becomes the window's top line. Only its direct children
			// are examined, so deeper occurrences of before are left unchanged.
			TCComponentBOMLine topLine = win.setWindowTopLine(rev.getItem(), rev, null, null);
			AIFComponentContext[] children = topLine.getChildren();
			int len2 = children.length;
			for (int j = 0; j < len2; j++) {
				TCComponentBOMLine childLine = (TCComponentBOMLine) children[j].getComponent();
				// A child whose revision is the same object as before is swapped for after's item
				// and revision. Every child is saved and unlocked whether or not it was replaced.
				if(childLine.getItemRevision() ==before) {
					childLine.replace(after.getItem(), after, null);
				}
				childLine.save();
				childLine.unlock();
			}
			// The top line and window are saved once per BOM, so if a later BOM throws, the
			// earlier ones stay saved and the method exits before reaching the close below.
			topLine.save();
			win.save();
		}
		// After all BOMs are done, the window is refreshed, unlocked and closed.
		win.refresh();
		win.unlock();
		win.close();
	}
}
