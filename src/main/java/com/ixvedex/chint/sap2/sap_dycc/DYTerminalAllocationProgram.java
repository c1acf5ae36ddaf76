/*
 * Shows a modal dialog that spreads one terminal's factory numbers across candidate programs, with
 * one table row per program revision holding a checkbox, a quantity and an editable tank number.
 * The constructor builds the panels and listeners, fills the rows from the bean's current
 * program-to-quantity map, and then shows the dialog. Tank number edits are written straight to
 * the program revision, and quantities on checked rows are checked for digits only. On confirm,
 * the checked quantities must add up to the bean's factory number count. The new map then replaces
 * the bean's allocation, the terminal revision is removed from the previously assigned program
 * beans, and result becomes true.
 */
package com.ixvedex.chint.sap2.sap_dycc;

import com.ixvedex.chint.sap2.util.CheckBoxTableHeaderRenderer;
import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.POIUtil;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.MessageBox;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

public class DYTerminalAllocationProgram extends AbstractAIFDialog {
	// table
	private static final String[] HEADER = { "", "方案", "数量", "柜号" };
	/**
	 * Preferred widths in pixels by column index. getTablePanel reads one entry per column, so
	 * this array must not be longer than HEADER.
	 */
	private static final int[] HEADERWIDTH = new int[] { 50, 200, 80, 80 };

	private DefaultTableModel tm_code;
	private JTable t_code;
	private CheckBoxTableHeaderRenderer tableHeaderRenderer;

	private JButton b_ok;
	private JButton b_close;

	/**
	 * Program revisions in row order. Row i always stands for programs.get(i) and shows
	 * values.get(i) as its label, so values must be at least as long.
	 */
	private List<TCComponentItemRevision> programs;
	private List<String> values;
	/**
	 * Set true only after the constructor has loaded rows and called showDialog. Until then, the
	 * model listener skips quantity checks.
	 */
	private boolean isChange = false;
	/**
	 * Cleared when a checked row's quantity is not all digits. getSelectProgramms resets it and
	 * recomputes it on every confirm, so the listener's earlier flag does not decide the outcome.
	 */
	private boolean isInteger = true;

	/**
	 * Set true only after a confirm passes every check. It stays false when the dialog is left
	 * through the close button.
	 */
	boolean result = false;

	/**
	 * Factory numbers not yet assigned: the bean's factory number count minus every quantity
	 * already in its program map.
	 */
	private int zt2_quanity;
	private JLabel label;

	private DYTerminalBean bean;

	/**
	 * Programs that held a quantity when the dialog opened. On confirm, the terminal revision is
	 * removed from each of their program beans.
	 */
	private List<TCComponentItemRevision> program_revs = new ArrayList<TCComponentItemRevision>();
	/**
	 * Looks up the program bean for a program revision. On confirm, it is read for every entry in
	 * program_revs.
	 */
	private Map<TCComponentItemRevision, DYCCProgramBean> cc_list;

	public DYTerminalAllocationProgram(AbstractAIFDialog parent,
			List<TCComponentItemRevision> programs, List<String> values,
			DYTerminalBean bean,
			Map<TCComponentItemRevision, DYCCProgramBean> cc_list) {
		// Modal dialog. program_revs is copied from the bean's map here, before a confirm can
		// replace that map.
		super(parent, true);
		this.bean = bean;
		this.program_revs = new ArrayList<TCComponentItemRevision>(bean
				.getCc_program_num().keySet());
		this.programs = programs;
		this.values = values;
		this.cc_list = cc_list;
		initUI();
		try {
			addData();
		} catch (TCException e) {
			e.printStackTrace();
		}
		showDialog();
		// Switched on last, so rows added by addData never run the quantity checks.
		isChange = true;
	}

	/**
	 * Rebuilds every row from programs. A program found in the bean's map is ticked and shows its
	 * saved quantity; any other program is unticked and shows 0. For example, with 10 factory
	 * numbers and saved quantities 3 and 4, the label shows 3.
	 */
	private void addData() throws TCException {
		t_code.clearSelection();
		tm_code.getDataVector().clear();
		this.zt2_quanity = bean.getFactoryNos().size();

		String zt2_TankNo = "";
		if (bean != null && bean.getCc_program_num().size() > 0) {
			Map<TCComponentItemRevision, Integer> maps = bean
					.getCc_program_num();
			TCComponentItemRevision rev = null;
			int len = programs.size();
			for (int i = 0; i < len; i++) {
				rev = programs.get(i);
				zt2_TankNo = rev.getProperty("zt2_TankNo");
				// A row counts as previously chosen only when its revision is a key of the bean's
				// map.
				if (maps.containsKey(rev)) {
					int num = maps.get(rev);
					tm_code.addRow(new Object[] { true, values.get(i),
							String.valueOf(num), zt2_TankNo });
					this.zt2_quanity -= num;
				}
				else {
					tm_code.addRow(new Object[] { false, values.get(i), "0",
							zt2_TankNo });
				}
			}
		}
		else {
			TCComponentItemRevision rev = null;
			int len = programs.size();
			for (int i = 0; i < len; i++) {
				rev = programs.get(i);
				zt2_TankNo = rev.getProperty("zt2_TankNo");
				tm_code.addRow(new Object[] { false, values.get(i), "0",
						zt2_TankNo });
			}
		}
		label.setText("可分配出厂编号个数:" + this.zt2_quanity);
	}

	private void addListeners() {
		b_close.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				disposeDialog();
			}
		});

		b_ok.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				KUtil.stopTableEditing(t_code);
				List<Integer> rows = new ArrayList<Integer>();
				// Collects checked rows into a program-to-quantity map. It also recomputes
				// isInteger and adds the 1-based number of each bad row to rows, for example [2,
				// 5].
				Map<TCComponentItemRevision, Integer> map = getSelectProgramms(rows);
				List<DYCCProgramBean> list_pro = new ArrayList<DYCCProgramBean>();
				int cout = 0;
				int len_f = bean.getFactoryNos().size();
				TCComponentItemRevision rev_gddy = bean.getGddy_rev();
				System.out.println("固定单元:" + rev_gddy);
				List<TCComponentItemRevision> keys = new ArrayList<TCComponentItemRevision>(
						map.keySet());
				if (!isInteger) {
					MessageBox.post("以下行请输入正整数数量:" + rows, "提示", 2);
					return;
				}
				cout = getNum();
				// Passes when the checked quantities equal the factory number count, for example
				// 2+3 for 5. Otherwise only an empty allocation passes: nothing checked, or no
				// factory numbers at all. A partial sum such as 4 of 5 is rejected.
				if (cout != len_f) {
					if (cout != 0) {
						MessageBox.post("已分配 " + cout + "/" + len_f
								+ " 出厂编号个数,请重新分配出厂编号", "", 2);
						return;
					}
					if (map.size() != 0 && len_f != 0) {
						MessageBox.post("已分配 " + "0/" + len_f + " 出厂编号个数,请重新分配出厂编号",
								"", 2);
						return;
					}
					TCComponentItemRevision rev;
					DYCCProgramBean dyProBean;
					int len = program_revs.size();
					for (int i = 0; i < len; i++) {
						rev = program_revs.get(i);
						System.out.println("rev:" + rev);
						dyProBean = cc_list.get(rev);
						// Removes the terminal revision from each formerly assigned program bean,
						// so the old link does not remain next to the new map.
						if (dyProBean.getGgdy_revs().contains(rev_gddy)) {
							dyProBean.getGgdy_revs().remove(rev_gddy);
						}
					}
					// The bean now holds this dialog's map in place of the one that program_revs
					// was copied from.
					bean.setCc_program_num(map);
					int len1 = list_pro.size();
					for (int i = 0; i < len1; i++) {
						dyProBean = list_pro.get(i);
						dyProBean.addParent(rev_gddy);
					}
					// The new child list is the map's key set, in HashMap order rather than row
					// order.
					bean.setChild_new(keys);
				}
				else {
					TCComponentItemRevision rev;
					DYCCProgramBean dyProBean;
					int len = program_revs.size();
					for (int i = 0; i < len; i++) {
						rev = program_revs.get(i);
						dyProBean = cc_list.get(rev);
						if (dyProBean.getGgdy_revs().contains(rev_gddy)) {
							dyProBean.getGgdy_revs().remove(rev_gddy);
						}
					}
					bean.setCc_program_num(map);
					int len1 = list_pro.size();
					for (int i = 0; i < len1; i++) {
						dyProBean = list_pro.get(i);
						dyProBean.addParent(rev_gddy);
					}
					bean.setChild_new(keys);
				}

				result = true;
				disposeDialog();
			}
		});

		tm_code.addTableModelListener(new TableModelListener() {
			@Override
			public void tableChanged(TableModelEvent e) {
				int row = e.getFirstRow();
				int col = e.getColumn();
				// Tank number edits are saved to that row's program revision at once and skip the
				// quantity checks. The bypass is switched off again on failure too.
				if (row > -1 && col == 3) {
					try {
						KUtil.setByPass(true);
						String value = (String) t_code.getValueAt(row, 3);
						programs.get(row).setProperty("zt2_TankNo", value);
						KUtil.setByPass(false);
					} catch (Exception e1) {
						KUtil.setByPass(false);
						e1.printStackTrace();
					}

					return;
				}
				if (row > -1 && isChange) {
					// [0-9]* accepts digits only, so a minus sign or letters fail the check. The
					// empty string also matches.
					Pattern pattern = Pattern.compile("[0-9]*");
					if (col == 0) {
						if ("true".equals(t_code.getValueAt(row, 0).toString())) {
							String value = (String) t_code
									.getValueAt(row, 2);
							if (!pattern.matcher(value).matches()
									|| POIUtil.getIntValue(value) < 0) {
								isInteger = false;
							}
						}
					}
					else if (col == 2) {
						if ("true".equals(t_code.getValueAt(row, 0).toString())) {
							String value = (String) t_code
									.getValueAt(row, 2);
							if (!pattern.matcher(value).matches()
									|| POIUtil.getIntValue(value) < 0) {
								isInteger = false;
							}
						}
					}
				}
			}
		});
	}

	/**
	 * Sums the quantities of checked rows, reading each cell through POIUtil.getIntValue. A null
	 * cell counts as 0.
	 */
	public int getNum() {
		int cout = 0;
		int rowCnt = t_code.getRowCount();
		for (int i = 0; i < rowCnt; i++) {
			if ("true".equals(t_code.getValueAt(i, 0).toString())) {
				Object obj = t_code.getValueAt(i, 2);
				int num = 0;
				if (obj != null) {
					num = POIUtil.getIntValue(String.valueOf(obj));
				}
				cout += num;
			}
		}
		return cout;
	}

	/**
	 * Walks all rows in order, so map keys come from programs by row index.
	 */
	public Map<TCComponentItemRevision, Integer> getSelectProgramms(
			List<Integer> rows) {
		Map<TCComponentItemRevision, Integer> maps = new HashMap<TCComponentItemRevision, Integer>();
		isInteger = true;
		Pattern pattern = Pattern.compile("[0-9]*");
		int rowCnt = t_code.getRowCount();
		for (int i = 0; i < rowCnt; i++) {
			if ("true".equals(t_code.getValueAt(i, 0).toString())) {
				String value = (String) t_code.getValueAt(i, 2);
				if (!pattern.matcher(value).matches()
						|| POIUtil.getIntValue(value) < 0) {
					rows.add(new Integer(i + 1));
					isInteger = false;
				}
				int num = POIUtil.getIntValue(value);
				// A checked row is added to the map even when its quantity failed the check; the
				// caller rejects the confirm through isInteger.
				maps.put(programs.get(i), num);
			}
		}
		return maps;
	}

	private void initUI() {
		setTitle("方案选择");
		setPreferredSize(new Dimension(520, 480));
		setMinimumSize(new Dimension(480, 300));
		setLayout(new BorderLayout());
		// Both panels must exist before addListeners, which reads the buttons and the table model.
		add("North", getBtnPanel());
		add("Center", getTablePanel());
		addListeners();
	}

	private JPanel getBtnPanel() {
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 5));
		b_ok = new JButton("确认");
		panel.add(b_ok);
		b_close = new JButton("关闭");
		panel.add(b_close);
		label = new JLabel("可分配出厂编号:");
		return panel;
	}

	private JPanel getTablePanel() {
		JPanel panel = new JPanel(new BorderLayout());

		tm_code = new DefaultTableModel();
		t_code = new JTable(tm_code) {
			@Override
			public boolean isCellEditable(int row, int column) {
				// Only the program name column is read-only; the checkbox, quantity and tank
				// number can be edited.
				if (column != 1) {
					return true;
				}
				else {
					return false;
				}
			}

			@Override
			public Class<?> getColumnClass(int column) {
				// Returning Boolean makes column 0 render as a checkbox. The "true".equals checks
				// elsewhere rely on Boolean.toString.
				if (column == 0) // 第0列返回Boolean类型
				{
					return Boolean.class;
				}
				else {
					return super.getColumnClass(column);
				}
			}
		};
		// Creates the four columns with no rows. The column model must exist before the widths
		// below are set.
		tm_code.setDataVector(null, HEADER);
		TableColumnModel colModel = t_code.getColumnModel();
		JTableHeader header = t_code.getTableHeader();
		header.setReorderingAllowed(false);
		t_code.setRowHeight(23);
		int colCnt = HEADERWIDTH.length;
		for (int i = 0; i < colCnt; i++) {
			colModel.getColumn(i).setPreferredWidth(HEADERWIDTH[i]);
		}
		t_code.getTableHeader().setDefaultRenderer(
				tableHeaderRenderer = new CheckBoxTableHeaderRenderer(t_code,
						0, false));
		t_code.getTableHeader().setBackground(Color.blue);
		JScrollPane scroll = new JScrollPane(t_code);
		panel.add("Center", scroll);
		panel.setBorder(BorderFactory.createEmptyBorder(0, 5, 5, 5));
		DefaultTableCellRenderer tcr = new DefaultTableCellRenderer();
		tcr.setHorizontalAlignment(SwingConstants.CENTER);
		t_code.setDefaultRenderer(Object.class, tcr); // 统一设置这个表格的表头以外的单元格都居中显示

		return panel;
	}
}
