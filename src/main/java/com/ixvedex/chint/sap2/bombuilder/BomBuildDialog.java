/*
 * Shows a table with one row per finished product, where the user picks three plans for each row
 * and starts BOM building. run builds the widgets and then loads rows on a background thread
 * through the controller's readData. The build button runs the controller's build on another
 * thread. Both threads disable the buttons and the table while they work, show a ProgressBar, and
 * post a MessageBox if the controller throws.
 */
package com.ixvedex.chint.sap2.bombuilder;

import com.ixvedex.chint.sap2.util.ProgressBar;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.util.MessageBox;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Set;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

public class BomBuildDialog extends AbstractAIFDialog {

	private BomBuildDialogController controller;
	protected DefaultTableModel tm_bom;
	protected JTable t_bom;
	private JButton b_check;
	private JButton b_build;

	/**
	 * The seven columns match the array from BomBean.getRowData. HEADERWIDTH gives a preferred
	 * width for each column, and the first, checkbox column is also capped at its width.
	 */
	public static final String[] HEADER = { "", "产成品", "出厂编号", "产成品编码", "一次方案", "二次方案", "结构方案" };
	public static final int[] HEADERWIDTH = { 50, 150, 150, 150, 150, 150, 150 };

	public BomBuildDialog(AbstractAIFApplication app) {
		super(false);
		controller = new BomBuildDialogController(app, this);
	}

	@Override
	public void run() {
		initUI();
		addListeners();
		// Loading runs off the calling thread. setCompEnabled(false) stops the user from building
		// while rows are still being added, and the components are enabled again whether loading
		// succeeded or failed.
		new Thread(new Runnable() {
			@Override
			public void run() {
				final ProgressBar pb = new ProgressBar(BomBuildDialog.this, new Dimension(250, 50));
				setCompEnabled(false);
				try {
					controller.readData(pb);
					pb.disposeDialog();
				} catch (Exception e) {
					pb.disposeDialog();
					MessageBox.post(BomBuildDialog.this, "获取对象信息时发生异常：" + e.getMessage(), "", 1);
					e.printStackTrace();
				}
				setCompEnabled(true);
			}
		}).start();
		showDialog();
	}

	protected void setCompEnabled(boolean b) {
		b_build.setEnabled(b);
		b_check.setEnabled(b);
		t_bom.setEnabled(b);
	}

	private void addListeners() {
		// Same pattern as loading: each click starts a new thread, and the button and table stay
		// disabled while the build runs.
		b_build.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						final ProgressBar pb = new ProgressBar(BomBuildDialog.this, new Dimension(250, 50));
						setCompEnabled(false);
						try {
							controller.build(pb);
							pb.disposeDialog();
						} catch (Exception e1) {
							pb.disposeDialog();
							MessageBox.post(BomBuildDialog.this, "BOM合成发生异常：" + e1.getMessage(), "",
									1);
							e1.printStackTrace();
						}
						setCompEnabled(true);
					}
				}).start();
			}
		});
	}

	private void initUI() {
		setTitle("中压设备BOM合成");
		setPreferredSize(new Dimension(640, 480));
		setMinimumSize(new Dimension(400, 400));
		setLayout(new BorderLayout());
		add("Center", getTablePanel());
		add("South", getBtnPanel());
	}

	private JPanel getBtnPanel() {
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 15, 5));
		b_check = new JButton("检查");
		b_build = new JButton("合成");
		panel.add(b_check);
		panel.add(b_build);
		return panel;
	}

	private JPanel getTablePanel() {
		final JPanel panel = new JPanel(new BorderLayout());
		tm_bom = new DefaultTableModel();
		t_bom = new JTable(tm_bom) {
			// Only the checkbox column and the plan columns can be edited
			@Override
			public boolean isCellEditable(int row, int column) {
				if ((column == 0) || (column >= BomBean.INDEX_PLAN1))
					return true;
				return false;
			}

			@Override
			public Class<?> getColumnClass(int column) {
				// Declaring Boolean for column 0 makes JTable draw and edit it as a checkbox,
				// which the controller reads back as true or false.
				if (column == 0)
					return Boolean.class;
				return super.getColumnClass(column);
			}
		};
		// Setting the header on the model creates the table columns, which must exist before the
		// width loop and initComboCols fetch them by index. The model starts with no rows.
		tm_bom.setDataVector(null, HEADER);
		t_bom.getTableHeader().setReorderingAllowed(false);
		t_bom.setRowHeight(23);
		final TableColumnModel colModel = t_bom.getColumnModel();
		int colCnt = HEADERWIDTH.length;
		colModel.getColumn(0).setMaxWidth(HEADERWIDTH[0]);
		for (int i = 0; i < colCnt; i++) {
			colModel.getColumn(i).setPreferredWidth(HEADERWIDTH[i]);
		}
		JScrollPane scroll = new JScrollPane(t_bom);
		panel.add("Center", scroll);
		initComboCols();
		return panel;
	}

	private void initComboCols() {
		// Each plan column gets its own combo box and editor, so the three lists are filled
		// separately.
		int[] cols = new int[] { BomBean.INDEX_PLAN1, BomBean.INDEX_PLAN2, BomBean.INDEX_PLAN3 };
		for (int i = 0; i < cols.length; i++) {
			final int col = cols[i];
			JComboBox<String> cb_jdbj = new JComboBox<>();
			DefaultCellEditor ce = new DefaultCellEditor(cb_jdbj) {
				// Fills the combo box with the plan candidates of the row's bean
				@Override
				public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
						int column) {
					Object val = t_bom.getValueAt(row, BomBean.INDEX_BEAN);
					if (val instanceof BomBean) {
						JComboBox<String> cb = (JComboBox<String>) editorComponent;
						// The list is rebuilt on every edit because each row's bean has its own
						// candidates. If column 1 holds no bean, the previous list is left as it
						// was.
						cb.removeAllItems();
						Set<String> data = null;
						if (col == BomBean.INDEX_PLAN1) {
							data = ((BomBean) val).plan1.keySet();
						} else if (col == BomBean.INDEX_PLAN2) {
							data = ((BomBean) val).plan2.keySet();
						} else if (col == BomBean.INDEX_PLAN3) {
							data = ((BomBean) val).plan3.keySet();
						}
						for (String string : data) {
							cb.addItem(string);
						}
					}
					// The superclass call then loads the cell's current id into the combo box.
					return super.getTableCellEditorComponent(table, value, isSelected, row,
							column);
				}
			};
			t_bom.getColumnModel().getColumn(col).setCellEditor(ce);
			cb_jdbj.addItemListener(new ItemListener() {
				@Override
				public void itemStateChanged(ItemEvent e) {
					// Clears the table's row selection on every new pick, including the automatic
					// selection fired when the first item is added during a refill.
					if (e.getStateChange() != ItemEvent.SELECTED)
						return;
					t_bom.clearSelection();
				}
			});
		}
	}

}
