/*
 * Dialog over a BOM tree table that is already built; the user ticks rows in column 1 and then
 * clones their revisions. The constructor gets the tree root, a BOM line of the current window and
 * beanList, a flat list of the row beans. Clicks go through select(), which keeps ancestors ticked
 * and descendants unticked. The OK button runs apply() on a new thread, which clones each ticked
 * revision once. It then swaps the clones into the BOMs of cloned parents, and into the current
 * BOM under an unticked top row.
 */
package com.fentalin.plm.getGCTH;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentBOMWindowType;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.services.rac.cad._2007_01.StructureManagement;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.tree.TreePath;

import org.jdesktop.swingx.decorator.HighlighterFactory;
import org.jdesktop.swingx.treetable.DefaultMutableTreeTableNode;

/**
 * 申请工程图号：BOM树表中勾选“工程图”的行另存为新零组件（克隆），未勾选的行仍引用原零组件。
 * 克隆行的上级（顶行除外）也须克隆，新的上级BOM中改用克隆后的子件；上级是未勾选的顶行时，
 * 直接在当前BOM中替换。
 */
public class GCTHDialog extends AbstractAIFDialog implements ActionListener {

	private static final long serialVersionUID = 1L;

	private TCSession session;
	private DefaultMutableTreeTableNode rootNode;
	private TCComponentBOMLine line;
	private List<HF04NodeBean> beanList;

	private JTreeTable table;
	private JTextField jf_search;
	private JButton b_search;
	private JButton b_ok;
	private JButton b_cel;

	public GCTHDialog(AbstractAIFApplication app, DefaultMutableTreeTableNode rootNode, TCComponentBOMLine line,
			ProcessBarDialog progress, Map<String, StructureManagement.ExpandPSData[]> bomLineTreeNodeSOA,
			List<HF04NodeBean> beanList) {
		// The progress dialog passed in is closed even when building the UI fails, and the dialog
		// is shown only after that.
		super(false);
		this.session = (TCSession) app.getSession();
		this.rootNode = rootNode;
		this.line = line;
		this.beanList = beanList;
		try {
			initUI();
		} finally {
			progress.close();
		}
		showDialog();
	}

	private void initUI() {
		setTitle("申请工程图号");
		setPreferredSize(new Dimension(1000, 600));
		setLayout(new BorderLayout());

		JPanel north = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 5));
		jf_search = new JTextField(30);
		b_search = new JButton("查找");
		north.add(new JLabel("BOM:"));
		north.add(jf_search);
		north.add(b_search);

		table = new JTreeTable(new JTreeTableModel(rootNode));
		table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		table.setRowHeight(25);
		table.setHighlighters(HighlighterFactory.createSimpleStriping());
		table.expandAll();
		// Preferred widths of the first six columns; the model must have at least six columns, or
		// getColumn throws.
		int[] widths = { 300, 60, 60, 200, 150, 150 };
		for (int i = 0; i < widths.length; i++) {
			table.getColumnModel().getColumn(i).setPreferredWidth(widths[i]);
		}
		table.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				int row = table.rowAtPoint(e.getPoint());
				// Only clicks on column 1, the tick column, toggle a row; clicks in other columns
				// or below the last row are ignored.
				if (row < 0 || table.columnAtPoint(e.getPoint()) != 1) {
					return;
				}
				HF04NodeBean bean = getBean(row);
				// Rows without a tick value, or marked not editable, cannot be toggled.
				if (bean == null || bean.getGctSelect() == null || !bean.isEditable()) {
					return;
				}
				// The new state is the opposite of the current one: "1" becomes unticked, and
				// anything else becomes ticked.
				select((DefaultMutableTreeTableNode) table.getPathForRow(row).getLastPathComponent(),
						!"1".equals(bean.getGctSelect()));
				table.repaint();
			}
		});

		JPanel south = new JPanel(new FlowLayout(FlowLayout.CENTER, 20, 5));
		b_ok = new JButton("确定");
		b_cel = new JButton("取消");
		south.add(b_ok);
		south.add(b_cel);
		b_search.addActionListener(this);
		jf_search.addActionListener(this);
		b_ok.addActionListener(this);
		b_cel.addActionListener(this);

		add(north, BorderLayout.NORTH);
		add(new JScrollPane(table), BorderLayout.CENTER);
		add(south, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(null);
	}

	private HF04NodeBean getBean(int row) {
		TreePath path = table.getPathForRow(row);
		if (path == null) {
			return null;
		}
		Object o = ((DefaultMutableTreeTableNode) path.getLastPathComponent()).getUserObject();
		return o instanceof HF04NodeBean ? (HF04NodeBean) o : null;
	}

	/**
	 * 勾选时上级（顶行除外）一并勾选；取消时下级一并取消（顶行的下级不受影响）。
	 */
	private void select(DefaultMutableTreeTableNode node, boolean selected) {
		HF04NodeBean bean = (HF04NodeBean) node.getUserObject();
		bean.setGctSelect(selected ? "1" : "0");
		// The upward walk stops at the top row, the one without a parent, so the top row is never
		// ticked. Uneditable ancestors are passed over, but the walk goes on above them. Example:
		// ticking row C in top > A > B > C ticks B and A, then reaches the top row and stops.
		if (selected) {
			DefaultMutableTreeTableNode parent = bean.getParentBean();
			while (parent != null) {
				HF04NodeBean parentBean = (HF04NodeBean) parent.getUserObject();
				if (parentBean.getParentBean() == null) {
					break;
				}
				if (parentBean.isEditable()) {
					parentBean.setGctSelect("1");
				}
				parent = parentBean.getParentBean();
			}
		} else if (bean.getParentBean() != null) {
			unselectChildren(node);
		}
	}

	/**
	 * Recurses through all descendants; an uneditable child keeps its tick, but its own children
	 * are still cleared.
	 */
	private void unselectChildren(DefaultMutableTreeTableNode node) {
		for (int i = 0; i < node.getChildCount(); i++) {
			DefaultMutableTreeTableNode child = (DefaultMutableTreeTableNode) node.getChildAt(i);
			HF04NodeBean bean = (HF04NodeBean) child.getUserObject();
			if (bean.isEditable()) {
				bean.setGctSelect("0");
			}
			unselectChildren(child);
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		if (source == b_search || source == jf_search) {
			search(jf_search.getText().trim());
		} else if (source == b_ok) {
			// The clone work runs off the event thread, and apply() first disables OK so the work
			// cannot be started twice at once.
			new Thread() {
				@Override
				public void run() {
					apply();
				}
			}.start();
		} else if (source == b_cel) {
			dispose();
		}
	}

	/**
	 * 选中BOM文字中包含查找内容的行，并滚动到第一行
	 */
	private void search(String text) {
		table.clearSelection();
		// The search text is trimmed, so empty or blank input only clears the selection.
		if (text.isEmpty()) {
			return;
		}
		int first = -1;
		for (int row = 0; row < table.getRowCount(); row++) {
			HF04NodeBean bean = getBean(row);
			// isContains is asked only for rows whose object string is not null.
			if (bean != null && bean.getObjString() != null && bean.isContains(text)) {
				table.addRowSelectionInterval(row, row);
				if (first < 0) {
					first = row;
				}
			}
		}
		if (first < 0) {
			MessageBox.post("未找到包含[" + text + "]的行", "提示", 2);
		} else {
			table.scrollRowToVisible(first);
		}
	}

	private void apply() {
		b_ok.setEnabled(false);
		ProcessBarDialog progress = new ProcessBarDialog("正在申请工程图号...");
		progress.open();
		boolean done = false;
		try {
			// 原版本uid -> 克隆后的版本；同一版本在BOM中出现多次只克隆一次
			Map<String, TCComponentItemRevision> clones = new LinkedHashMap<String, TCComponentItemRevision>();
			for (HF04NodeBean bean : beanList) {
				// Skips unticked rows and rows that already have a new item id, so a row handled
				// in an earlier run is not cloned again.
				if (!"1".equals(bean.getGctSelect()) || !bean.getItemIdNew().isEmpty()) {
					continue;
				}
				TCComponentItemRevision rev = bean.getBomLine().getItemRevision();
				TCComponentItemRevision newRev = clones.get(rev.getUid());
				if (newRev == null) {
					// The new id comes from the item type's id generator; saveAsItem creates a new
					// item under it, and that item's latest revision is taken as the clone.
					String newID = rev.getItem().getTypeComponent().getNewID();
					TCComponentItem newItem = rev.saveAsItem(newID, null);
					newRev = newItem.getLatestItemRevision();
					clones.put(rev.getUid(), newRev);
				}
				// Every ticked row of the same revision gets the same new item id.
				bean.setItemIdNew(newRev.getProperty("item_id"));
			}
			// When nothing new was ticked, nothing is saved, and OK is enabled again because done
			// stays false.
			if (clones.isEmpty()) {
				MessageBox.post("请勾选需要申请工程图号的行", "提示", 2);
				return;
			}
			// 克隆出的上级BOM中改用克隆后的子件
			TCComponentBOMWindowType winType = (TCComponentBOMWindowType) session.getTypeComponent("BOMWindow");
			for (TCComponentItemRevision newRev : clones.values()) {
				// Each clone is opened in its own BOM window, which is closed in finally even when
				// replacing or saving fails.
				TCComponentBOMWindow window = winType.create(null);
				try {
					TCComponentBOMLine top = window.setWindowTopLine(newRev.getItem(), newRev, null, null);
					boolean changed = false;
					// Only the direct children of each clone are checked. A child is replaced when
					// its revision uid is a key of clones, meaning it was cloned in this run.
					// Deeper levels are handled when their own cloned parent is opened.
					for (AIFComponentContext c : top.getChildren()) {
						TCComponentBOMLine child = (TCComponentBOMLine) c.getComponent();
						TCComponentItemRevision childClone = clones.get(child.getItemRevision().getUid());
						if (childClone != null) {
							child.replace(childClone.getItem(), childClone, null);
							changed = true;
						}
					}
					// A window is saved only when at least one child was replaced.
					if (changed) {
						window.save();
					}
				} finally {
					window.close();
				}
			}
			// 上级是未克隆的顶行：在当前BOM中替换
			boolean changed = false;
			// A ticked row whose parent is an unticked top row has no cloned parent to receive its
			// clone, so it is replaced in the current BOM instead.
			for (HF04NodeBean bean : beanList) {
				DefaultMutableTreeTableNode parent = bean.getParentBean();
				if (parent == null || !"1".equals(bean.getGctSelect())) {
					continue;
				}
				HF04NodeBean parentBean = (HF04NodeBean) parent.getUserObject();
				if (parentBean.getParentBean() == null && !"1".equals(parentBean.getGctSelect())) {
					TCComponentBOMLine childLine = bean.getBomLine();
					TCComponentItemRevision childClone = clones.get(childLine.getItemRevision().getUid());
					// childClone is null for a ticked row that already had a new id before this
					// run, because such rows were skipped above.
					if (childClone != null) {
						childLine.replace(childClone.getItem(), childClone, null);
						changed = true;
					}
				}
			}
			if (changed) {
				// The window of the line given to the constructor is saved once, after all
				// replacements are made.
				line.window().save();
			}
			// done is set only after every step has succeeded; an exception leaves it false, so OK
			// can be pressed again.
			done = true;
			table.repaint();
			MessageBox.post("工程图号申请完成，共克隆" + clones.size() + "个对象", "提示", 2);
		} catch (Exception e) {
			e.printStackTrace();
			MessageBox.post("申请工程图号出错:" + e.getMessage(), "提示", 1);
		} finally {
			progress.close();
			// 申请完成后不再重复申请（克隆件的上下级关系只在一次申请中处理）
			b_ok.setEnabled(!done);
		}
	}
}
