/*
 * Finds materials in a master-data database, lets the user pick one in a modal result table, and
 * resolves the pick to the latest Teamcenter item revision. That revision goes back to the owning
 * BatchAddDialog and can then replace a child in the first-level BOM of each checked revision.
 * initUI fills the shared state that the other methods read: the BOM window type, the unit display
 * map used by both queries, and the database_tc preference used to resolve picks. The main path is
 * queryMaterialNo, then DYSearchDialog, which sets setRev_before on the owner; replaceBOM runs
 * later with the checked revisions from getTableList.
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
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

public class BatchAddController {

	private BatchAddDialog dialog;
	private TCSession session;
	private AbstractAIFApplication app;

	private DYSearchDialog material_dialog;

	/**
	 * Ends in "where 1=1 " so every filter can be appended as another "and" clause, whether or not
	 * an earlier filter was added.
	 */
	private static final String SQL_QUERY_MATERIAL = "select \"GoodsCode\",\"GoodsFullInfo\",\"GoodsTeRe\",\"GoodsUnitCode\" from \"CcemVW_Cgd\" where 1=1 ";
	/**
	 * Maps raw unit codes to display text; it stays empty until initUI runs, so query results keep
	 * raw unit codes before that.
	 */
	private Map<String, String> real_display_unit = new HashMap<String, String>(32);
	private TCComponentBOMWindowType bomWinType;
	protected TCComponentBOMWindow win;
	private String[] database_tc;

	/**
	 * The star also matches an empty string, so input made only of "*" or ";" counts as a code
	 * search.
	 */
	private Pattern pattern = Pattern.compile("[0-9]*");

	public BatchAddController(BatchAddDialog dialog, AbstractAIFApplication app) {
		this.dialog = dialog;
		this.app = app;
		this.session = (TCSession) app.getSession();
	}

	/**
	 * Collects the revisions of owner-table rows whose column 0 reads "true"; column 3 must hold a
	 * BatchReviewBean whose component is an item revision, or the casts fail.
	 */
	public List<TCComponentItemRevision> getTableList() throws Exception {
		List<TCComponentItemRevision> list = new ArrayList<TCComponentItemRevision>(32);
		int rowCunt = dialog.t_part.getRowCount();
		for (int i = 0; i < rowCunt; i++) {
			if ("true".equals(dialog.t_part.getValueAt(i, 0).toString())) {
				BatchReviewBean bean = (BatchReviewBean) dialog.t_part.getValueAt(i, 3);
				list.add((TCComponentItemRevision) bean.getComp());
			}
		}
		return list;
	}

	public void initUI() throws Exception {
		TCSession session = (TCSession) app.getSession();
		bomWinType = (TCComponentBOMWindowType) session.getTypeComponent("BOMWindow");
		// Creates and locks a BOM window; replaceBOM builds its own window and reassigns win.
		win = bomWinType.create(null);
		win.lock();

		real_display_unit = KUtil.getUnitValue_display(session, "ZT2_unit");
		database_tc = ChintPreferenceUtil.getPreferences("database_tc", session);
	}

	/**
	 * Searches by description: each ";"-separated term adds one more "and GoodsFullInfo like
	 * '%term%'" clause, so a row must contain every term. For example, "bolt;M8" yields two
	 * clauses.
	 */
	public List<StandardBOMBean> getQueryResult(String desc, TCSession session) throws Exception {

		if (SqlUtil.getConnection() == null) {
			throw new Exception("主数据连接失败");
		}
		// Users outside the dba group only see rows whose CompanyCodeStr contains their group ID.
		String groupID = SAPUtil.getGroupID(session);

		StringBuffer buff = new StringBuffer();
		buff.append(SQL_QUERY_MATERIAL);
		if (!groupID.equalsIgnoreCase("dba")) {
			buff.append(" and \"CompanyCodeStr\" like '%").append(groupID).append("%'");
		}
		if (!KUtil.isEmpty(desc)) {
			String strs[] = desc.split(";");
			// Splits on the full-width separator alone when one is present, so "a；b;c" gives the
			// terms "a" and "b;c".
			if (desc.contains("；")) {
				strs = desc.split("；");
			}
			int len = strs.length;
			for (int i = 0; i < len; i++) {
				// quotes are doubled so the search text stays inside the SQL literal
				buff.append("and \"GoodsFullInfo\" like '%").append(strs[i].replace("'", "''")).append("%' ");
			}
		}
		buff.append(" order by \"GoodsFullInfo\" ");
		System.out.println("sql:" + buff.toString());
		ResultSet rs = SqlUtil.read(buff.toString());
		List<StandardBOMBean> beans = new ArrayList<StandardBOMBean>(16);
		while (rs.next()) {
			String zt2_MaterialNo = rs.getString(1);
			String object_desc = rs.getString(2);
			String teRe = rs.getString(3);
			String zt2_unit = rs.getString(4);
			// Unit codes that are not in the map are kept as they are, and so are empty ones.
			if (!KUtil.isEmpty(zt2_unit) && real_display_unit.containsKey(zt2_unit)) {
				zt2_unit = real_display_unit.get(zt2_unit);
			}
			StandardBOMBean bean = new StandardBOMBean(zt2_MaterialNo, zt2_unit, object_desc, teRe);
			beans.add(bean);
		}
		return beans;
	}

	/**
	 * Searches by code prefix: "*" and both semicolon forms become SQL "%" wildcards, and a
	 * trailing "%" is added when missing. For example, "12*34" becomes like '12%34%'.
	 */
	public List<StandardBOMBean> getQueryResultByCode(String code, TCSession session) throws Exception {

		if (SqlUtil.getConnection() == null) {
			throw new Exception("主数据连接失败");
		}
		String groupID = SAPUtil.getGroupID(session);

		StringBuffer buff = new StringBuffer();
		buff.append(SQL_QUERY_MATERIAL);
		if (!groupID.equalsIgnoreCase("dba")) {
			buff.append(" and \"CompanyCodeStr\" like '%").append(groupID).append("%'");
		}
		if (!KUtil.isEmpty(code)) {
			code = code.replaceAll("\\*", "%");
			code = code.replaceAll("；", "%");
			code = code.replaceAll(";", "%");
			if (!code.endsWith("%")) {
				code += "%";
			}
			// quotes are doubled so the search text stays inside the SQL literal
			buff.append(" and \"GoodsCode\" like '").append(code.replace("'", "''")).append("'");
		}
		buff.append(" order by \"GoodsFullInfo\" ");
		System.out.println("sql:" + buff.toString());
		ResultSet rs = SqlUtil.read(buff.toString());
		List<StandardBOMBean> beans = new ArrayList<StandardBOMBean>(16);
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
	 * Chooses the search from the input with wildcards and separators removed: all digits means a
	 * code search, anything else a description search. The dialog still receives the original
	 * text.
	 */
	public void queryMaterialNo(String materialno, TCSession session, int type) throws Exception {
		String desc = materialno;

		String code = desc;
		code = code.replaceAll("\\*", "");
		code = code.replaceAll("；", "");
		code = code.replaceAll(";", "");

		List<StandardBOMBean> beans;
		if (pattern.matcher(code).matches()) {
			// 通过编码查询
			beans = getQueryResultByCode(desc, session);
		} else {
			// 通过描述查询
			beans = getQueryResult(desc, session);
		}
		System.out.println("查询的个数:" + beans.size());
		// With no matches and any type other than 0, only a message is shown. With type 0, it
		// falls back to a Teamcenter item-revision query on the cleaned code plus "*".
		if (beans.size() == 0) {
			// 需查询导入的材料
			if (type != 0) {
				MessageBox.post(dialog, "未找到物料信息", "", 2);
				if (type == 0) {
					dialog.setRev_before(null);
				}
				return;
			} else {
				Map<String, String> fields = new LinkedHashMap<>();
				fields.put("零组件 ID", code + "*");
				TCComponentContextList res = KUtil.query(session, "零组件版本...", fields);
				// When the fallback finds nothing, the owner's chosen revision is cleared. When it
				// finds something, execution falls through and the dialog opens with an empty
				// table.
				if (res == null || res.getListCount() == 0) {
					dialog.setRev_before(null);
					MessageBox.post(dialog, "未找到物料信息", "", 2);
					return;
				}
			}

		}

		// Opening the dialog happens in its constructor; the field keeps the last dialog built.
		material_dialog = new DYSearchDialog(beans, true, desc);
	}

	private class DYSearchDialog extends AbstractAIFDialog {

		private static final long serialVersionUID = 1L;

		private JButton btn_query;
		private JButton btn_ok;
		private JTextField jtf_query;

		/**
		 * The five headers must match the five HEADERWIDTH entries, because getTablePanel sizes
		 * columns by index.
		 */
		public String[] HEADER = { "序号", "物料编码", "物料描述", "技术要求", "单位" };

		public int[] HEADERWIDTH = { 50, 120, 500, 120, 50 };

		protected DefaultTableModel tm_part;

		protected JTable t_part;

		private List<TCComponentItemRevision> revs = new ArrayList<TCComponentItemRevision>();
		/**
		 * Holds the last picked row's bean, which getResult returns.
		 */
		private StandardBOMBean bean = null;

		/**
		 * Chooses which row layout refushTable2 uses, and whether the query button searches at
		 * all.
		 */
		private boolean isMaterial = false;

		/**
		 * The focus work is queued with invokeLater, so it runs after the pending event handling
		 * and the table ends up holding focus with row 0 selected, if it has rows.
		 */
		public DYSearchDialog(List<StandardBOMBean> beans, boolean isMaterial, String text) {
			// Modal on the owning BatchAddDialog, so the owner cannot be used while results are
			// shown.
			super(dialog, true);
			this.isMaterial = isMaterial;
			initUI();
			jtf_query.setText(text);
			refushTable2(beans);
			btn_ok.requestFocusInWindow();
			btn_ok.requestFocus();
			// Selects the first row only when the table has one; with an empty result the table
			// starts unselected.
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

		public DYSearchDialog(AbstractAIFDialog parent, List<StandardBOMBean> beans, boolean isMaterial, String text) {
			// Unlike the other constructor, this one selects row 0 with no row check, so callers
			// must pass at least one bean.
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

		private void initUI() {
			this.setTitle("物料查询结果");
			this.setPreferredSize(new Dimension(900, 500));
			this.setMinimumSize(new Dimension(850, 400));
			this.setLayout(new BorderLayout());

			this.add("Center", getTablePanel());
			this.add("North", getBtnPanel());

			addListener();

		}

		/**
		 * Wires keyboard use: Enter in the query field runs the query, Enter in the table
		 * confirms, and Up on the first row gives focus back to the query field.
		 */
		private void addListener() {
			jtf_query.addKeyListener(new KeyAdapter() {
				@Override
				public void keyPressed(KeyEvent e) {
					System.out.println("粘贴:" + KeyEvent.VK_PASTE);
					System.out.println("code:" + e.getKeyCode());
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						btn_query.doClick();
					}
				}
			});
			btn_query.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					// The search runs on its own thread so the progress bar can show while the
					// database is read.
					new Thread(new Runnable() {

						public void run() {
							final String desc = jtf_query.getText();

							final ProgressBar pb = new ProgressBar(DYSearchDialog.this, new Dimension(300, 50));
							try {
								// Clears the old rows before searching, so a failed or empty
								// search leaves the table blank.
								tm_part.getDataVector().clear();
								t_part.clearSelection();
								t_part.revalidate();
								t_part.repaint();
								List<StandardBOMBean> beans = new ArrayList<StandardBOMBean>();
								pb.startProgress();
								pb.setText("正在搜素......");
								// When isMaterial is false, beans stays empty and the user always
								// gets the "no data" message.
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

			t_part.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					if (e.getClickCount() == 2) {
						int row = t_part.getSelectedRow();
						if (row > -1) {
							// Column 0 holds the StandardBOMBean itself, which this cast relies
							// on.
							bean = (StandardBOMBean) t_part.getValueAt(row, 0);

							try {
								TCComponentItemRevision rev = null;

								// The returned string is used as a component UID; an empty result
								// or an unresolved component both report that the material is not
								// in Teamcenter.
								String puid = KUtil.itemExistTC(bean.getZt2_MaterialNo(), database_tc);

								if (KUtil.isEmpty(puid)) {
									throw new Exception("物料[" + bean.getZt2_MaterialNo() + "]未同步至TC,请联系管理员");
								}

								TCComponent comp = session.stringToComponent(puid);
								if (comp == null) {
									throw new Exception("物料[" + bean.getZt2_MaterialNo() + "]未同步至TC,请联系管理员");
								} else {
									rev = ((TCComponentItem) comp).getLatestItemRevision();
								}

								rev = ((TCComponentItem) comp).getLatestItemRevision();
								bean.setRev(rev);
								// Only click_type 0 writes the pick back to the owner's "before"
								// revision and text field; other click types just store the
								// revision in the bean.
								if (dialog.click_type == 0) {
									dialog.setRev_before(rev);
									dialog.jtf_replace_before.setText(bean.getZt2_MaterialNo());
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

			btn_ok.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					// Requires exactly one selected row. The resolve steps that follow are the
					// same as for a double-click.
					int[] rows = t_part.getSelectedRows();
					int size = rows.length;
					if (size == 0) {
						MessageBox.post("请选择物料", "", 2);
						return;
					}
					if (size > 1) {
						MessageBox.post("请选择单个物料", "", 2);
						return;
					} else {
						bean = (StandardBOMBean) t_part.getValueAt(rows[0], 0);
						try {
							TCComponentItemRevision rev = null;

							String puid = KUtil.itemExistTC(bean.getZt2_MaterialNo(), database_tc);

							if (KUtil.isEmpty(puid)) {
								throw new Exception("物料[" + bean.getZt2_MaterialNo() + "]未同步至TC,请联系管理员");
							}

							TCComponent comp = session.stringToComponent(puid);
							if (comp == null) {
								throw new Exception("物料[" + bean.getZt2_MaterialNo() + "]未同步至TC,请联系管理员");
							} else {
								rev = ((TCComponentItem) comp).getLatestItemRevision();
							}

							rev = ((TCComponentItem) comp).getLatestItemRevision();
							bean.setRev(rev);
							if (dialog.click_type == 0) {
								dialog.setRev_before(rev);
								dialog.jtf_replace_before.setText(bean.getZt2_MaterialNo());
							}
							System.out.println("关闭界面");
							disposeDialog();
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}
				}
			});

			t_part.addKeyListener(new KeyListener() {

				public void keyTyped(KeyEvent e) {
				}

				public void keyReleased(KeyEvent e) {
				}

				public void keyPressed(KeyEvent e) {
					int code = e.getKeyCode();
					int row = t_part.getSelectedRow();
					switch (code) {
					case KeyEvent.VK_ENTER:
						btn_ok.doClick();
						break;
					case KeyEvent.VK_UP:
						// Moving up from row 0 leaves the table for the query field instead of
						// staying on the first row.
						if (row == 0) {
							t_part.getSelectionModel().clearSelection();
							jtf_query.requestFocus();
						}
						break;
					}
				}
			});
		}

		/**
		 * Rebuilds the table from beans and numbers each one from 1 via setIndex; isMaterial
		 * chooses between the two row layouts the bean provides.
		 */
		public void refushTable2(List<StandardBOMBean> beans) {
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

				// Every cell is read-only, so a double-click picks a row instead of starting an
				// edit.
				public boolean isCellEditable(int row, int column) {
					return false;
				}
			};
			tm_part.setDataVector(null, HEADER);
			// Column reordering is turned off so that column 0, which the handlers read the bean
			// from, stays in place.
			t_part.getTableHeader().setReorderingAllowed(false);
			t_part.setRowHeight(23);

			TableColumnModel colModel = t_part.getColumnModel();
			int colCnt = HEADERWIDTH.length;
			for (int i = 0; i < colCnt; i++) {
				colModel.getColumn(i).setPreferredWidth(HEADERWIDTH[i]);
			}
			DefaultTableCellRenderer tcr = new DefaultTableCellRenderer();
			tcr.setHorizontalAlignment(SwingConstants.CENTER);

			t_part.setDefaultRenderer(Object.class, tcr);

			JScrollPane scroll = new JScrollPane(t_part);
			panel.add("Center", scroll);
			return panel;
		}

	}

	/**
	 * For each revision in boms, loads it as the top line of a new window and walks its direct
	 * children only. A child is replaced by after when its revision is the same object as before,
	 * checked with ==.
	 */
	public void replaceBOM(TCComponentItemRevision before, TCComponentItemRevision after, List<TCComponentItemRevision> boms) throws Exception {
		// Without an earlier initUI call, the window type is loaded here; that also reloads the
		// unit map and preference.
		if (bomWinType == null) {
			initUI();
		}

		win = bomWinType.create(null);
		win.lock();

		int len = boms.size();
		for (int i = 0; i < len; i++) {
			TCComponentItemRevision rev = boms.get(i);

			TCComponentBOMLine topLine = win.setWindowTopLine(rev.getItem(), rev, null, null);

			AIFComponentContext[] children = topLine.getChildren();
			int len2 = children.length;
			for (int j = 0; j < len2; j++) {
				TCComponentBOMLine childLine = (TCComponentBOMLine) children[j].getComponent();

				if (childLine.getItemRevision() == before) {
					childLine.replace(after.getItem(), after, null);
				}
				// Every child line is saved and unlocked, whether it was replaced or not.
				childLine.save();
				childLine.unlock();
			}
			topLine.save();
			// The window is saved once per top revision, so revisions finished before a failure
			// stay saved.
			win.save();
		}
		// Refresh, unlock and close run only when the loop ends normally; an exception leaves the
		// window locked and open.
		win.refresh();
		win.unlock();
		win.close();
	}
}
