/*
 * Swing dialog in which the user ticks rows of a table built from the controller's parts, picks a
 * template from the controller's template list, enters a file name and path, and starts an export.
 * Both the table and the template combo are filled from controller state while initUI runs, so
 * that state must already be populated by then. The export button hands control back to
 * controller.doExport on a modeless background operation. All input controls stay disabled until
 * that operation finishes.
 */
package com.ixvedex.chint.sap2.autoCAD;

import com.ixvedex.chint.sap2.KDialog;
import com.ixvedex.chint.sap2.KDialogController;
import com.ixvedex.chint.sap2.util.CheckBoxTableHeaderRenderer;
import com.ixvedex.chint.sap2.util.KUtil;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.util.MessageBox;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

public class ExportDwgDialog extends KDialog {
	protected JComboBox<ExportDwgDialogController.DWGTemplate> l_Template;
	protected JTextField tf_name;
	protected JTextField tf_path;
	private ExportDwgDialogController controller;
	protected DefaultTableModel tableModel;
	protected JTable table;
	private JButton b_export;
	private JButton b_path;

	public ExportDwgDialog(KDialogController controller) {
		super(controller);
		// The cast throws ClassCastException if the controller passed in is not an
		// ExportDwgDialogController.
		this.controller = (ExportDwgDialogController) controller;
	}

	/**
	 * Toggles every input control together. Text fields use setEditable rather than setEnabled, so
	 * their text stays readable while locked.
	 */
	protected void setCompEnable(boolean b) {
		b_export.setEnabled(b);
		b_path.setEnabled(b);
		tf_name.setEditable(b);
		tf_path.setEditable(b);
		table.setEnabled(b);
		l_Template.setEnabled(b);
	}

	@Override
	protected void addListeners() {
		b_export.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Locking the controls first stops a second export from starting while one is
				// still running.
				setCompEnable(false);
				new AbstractAIFOperation("生成终端原理图") {
					@Override
					public void executeOperation() throws Exception {
						try {
							controller.doExport();
						} catch (Exception e) {
							e.printStackTrace();
							MessageBox.post(ExportDwgDialog.this, e);
						}
						setCompEnable(true);
					}
				}.executeModeless();
			}
		});

		b_path.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					// Path selection runs directly on the event thread. Any failure is reported in
					// a message box without locking the controls.
					controller.selectPath();
				} catch (Exception e1) {
					e1.printStackTrace();
					MessageBox.post(ExportDwgDialog.this, e1);
				}
			}
		});
	}

	@Override
	protected void initUI() {
		setTitle("选择要导出的方案");
		setPreferredSize(new Dimension(800, 600));
		setLayout(new BorderLayout());
		add(BorderLayout.NORTH, initTopPanel());
		add(BorderLayout.CENTER, initTablePanel());
	}

	private Component initTablePanel() {
		// Only column 0 is editable. Its Boolean column class makes JTable render and edit it as a
		// checkbox.
		tableModel = new DefaultTableModel() {
			@Override
			public boolean isCellEditable(int row, int column) {
				if (column == 0)
					return true;
				return false;
			}

			@Override
			public Class<?> getColumnClass(int column) {
				if (column == 0)
					return Boolean.class;
				return super.getColumnClass(column);
			}
		};
		table = new JTable(tableModel);
		table.getTableHeader().setReorderingAllowed(false);
		table.setRowHeight(23);
		// Creates the header columns with no rows. The width loop below needs these columns to
		// exist, so HEADERWIDTH must not be longer than HEADER.
		tableModel.setDataVector(null, HEADER);
		JScrollPane resPane = new JScrollPane(table);

		// Replaces the default header renderer so that column 0's header shows a checkbox.
		table.getTableHeader().setDefaultRenderer(new CheckBoxTableHeaderRenderer(table, 0, true));
		TableColumnModel colModel = table.getColumnModel();
		final int colCnt = HEADERWIDTH.length;
		for (int i = 0; i < colCnt; i++) {
			colModel.getColumn(i).setPreferredWidth(HEADERWIDTH[i]);
		}

		final int size = controller.parts.size();
		for (int i = 0; i < size; i++) {
			// Row numbers start at 1, so the part at index 0 is shown with number 1 in the second
			// column.
			tableModel.addRow(controller.parts.get(i).getRowData(true, i + 1));
		}
		JPanel wrapper = new JPanel(new BorderLayout());
		wrapper.add(BorderLayout.CENTER, resPane);
		wrapper.setBorder(BorderFactory.createEmptyBorder(7, 7, 7, 7));
		return wrapper;
	}

	private Component initTopPanel() {
		JPanel panel = new JPanel(new GridBagLayout());
		GridBagConstraints s = new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(7, 5, 0, 0), 0, 0);
		KUtil.newRow(panel, new JLabel("选择模板:"), s, 1, 0);
		l_Template = new JComboBox<>();
		KUtil.addCol(panel, l_Template, s, 1, 0);
		KUtil.addCol(panel, b_export = new JButton("  开始生成  "), s, 1, 0);
		KUtil.addCol(panel, new JLabel(), s, 1, 1);

		KUtil.newRow(panel, new JLabel("文件名称:"), s, 1);
		KUtil.addCol(panel, tf_name = new JTextField(22), s, 1, 0);
		KUtil.newRow(panel, new JLabel("文件路径:"), s, 1);
		KUtil.addCol(panel, tf_path = new JTextField(), s, 1, 0);
		KUtil.addCol(panel, b_path = new JButton("浏览"), s, 1, 0);

		// A JComboBox selects the first item added by default, so the first template in the
		// controller's list is preselected.
		for (ExportDwgDialogController.DWGTemplate t : controller.dwgTemplates) {
			l_Template.addItem(t);
		}

		return panel;
	}
	
	/**
	 * Entries line up by index with HEADERWIDTH. The unlabeled first column is the checkbox
	 * column, 30 pixels wide.
	 */
	public static final String[] HEADER = { "", "序号", "方案名称", "物料编码" };
	public static final int[] HEADERWIDTH = { 30, 50, 250, 250 };
}
