/*
 * Modal chooser that lists the given components in a table, one row per entry in list order, and
 * records the one the user picks. The constructor builds the UI, fills the rows and shows the
 * dialog. OK with exactly one selected row, or a double-click on a row, stores lists.get(row) as
 * the target and closes the dialog. Cancel closes it with the target left null. getResult returns
 * the target.
 */
package com.ixvedex.chint.sap2.proc_by;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.MessageBox;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

public class BYProduceDialog extends AbstractAIFDialog {

	private String title;
	protected DefaultTableModel tm_part;
	protected JTable t_part;
	/**
	 * The column count here must match HEADERWIDTH, because getTablePanel sets widths by index
	 * over HEADERWIDTH.
	 */
	public static final String[] HEADER = { "", "\u5e8f\u53f7", "\u540d\u79f0", "ID" };
	public static final int[] HEADERWIDTH = { 50, 60, 100, 100 };
	private JButton b_ok;
	private JButton b_cel;
	private TCComponent target = null;
	private List<TCComponent> lists;
	public BYProduceDialog(AbstractAIFDialog dialog, String title, List<TCComponent> lists) {
		super(dialog, true);
		this.lists = lists;
		this.title = title;
		// initUI must run before readData, because getTablePanel creates tm_part, which readData
		// fills.
		this.initUI();
		this.readData();
		this.showDialog();
	}

	private void initUI() {
		setTitle(title);
		setPreferredSize(new Dimension(600, 400));
		setMinimumSize(new Dimension(850, 400));
		setLayout(new BorderLayout());
		add(BorderLayout.CENTER, getTablePanel());
		add(BorderLayout.SOUTH, getBtnPanel());
		addListeners();
	}

	/**
	 * Row i holds lists.get(i) and shows the 1-based sequence i+1. The listeners rely on this
	 * mapping, because nothing reorders rows or columns. If a property read fails, the row is
	 * still added with empty name and ID so that the mapping is kept.
	 */
	private void readData()
	{
		TCComponent comp;
		for(int i = 0;i<lists.size();i++)
		{
			comp = lists.get(i);
			String name = "";
			String item_id = "";
			try {
				name = comp.getProperty("object_name");
				item_id = comp.getProperty("item_id");
			} catch (TCException e) {
				e.printStackTrace();
			}
			tm_part.addRow(new Object[]{false,i+1,name,item_id} );
		}
	}
	/**
	 * Runs after both panels are built, since it uses b_ok, b_cel and t_part.
	 */
	private void addListeners() {
		this.b_ok.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The choice comes from the table's row selection, not from the checkbox column.
				int conts[] = t_part.getSelectedRows();
				t_part.getRowCount();
				System.out.println("\u9009\u4e2d\u7684\u884c:"+Arrays.toString(conts));
				// Zero or more than one selected row posts a message and keeps the dialog open
				// with target unchanged.
				if(conts==null || conts.length==0) {
					MessageBox.post("\u8bf7\u9009\u62e9\u5de5\u5e8f","",4);
					return;
				}
				if(conts.length>1) {
					MessageBox.post("\u4ec5\u53ef\u9009\u62e9\u4e00\u4e2a\u5de5\u5e8f","",4);
					return;
				}
				if(conts[0] == -1) {
					MessageBox.post("\u8bf7\u9009\u62e9\u5de5\u5e8f","",4);
					return;
				}
				target = lists.get(conts[0]);
				disposeDialog();
				return;
			}
		});

		this.b_cel.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				disposeDialog();
			}
		});

		this.t_part.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// Only double-clicks choose a row; a single click just selects it for OK.
				if (e.getClickCount() == 2) {
					t_part.getSelectedColumn();
					
					int row = t_part.getSelectedRow();
					if(row == -1) {
						return;
					}
					target = lists.get(row);
					disposeDialog();
				}
			}
		});
	}

	/**
	 * Returns null when the dialog was closed with Cancel or without a choice.
	 */
	public TCComponent getResult() {
		return target;
	}

	private JPanel getTablePanel() {
		JPanel panel = new JPanel(new BorderLayout());
		tm_part = new DefaultTableModel();
		t_part = new JTable(tm_part) {
			@Override
			public boolean isCellEditable(int row, int column) {
				// Only the checkbox column is editable, so name and ID cannot be changed from the
				// table.
				if (column == 0)
					return true;
				return false;
			}

			@Override
			public Class<?> getColumnClass(int column) {
				// Declaring column 0 as Boolean makes JTable draw and edit the false values from
				// readData as checkboxes.
				if (column == 0)
					return Boolean.class;
				return super.getColumnClass(column);
			}
		};
		tm_part.setDataVector(null, HEADER);
		t_part.getTableHeader().setReorderingAllowed(false);
		t_part.setRowHeight(23);
		TableColumnModel colModel = t_part.getColumnModel();
		int colCnt = HEADERWIDTH.length;
		// Column 0 is capped at 50 pixels so the checkbox column does not widen when the dialog is
		// resized.
		colModel.getColumn(0).setMaxWidth(HEADERWIDTH[0]);
		for (int i = 0; i < colCnt; i++) {
			colModel.getColumn(i).setPreferredWidth(HEADERWIDTH[i]);
		}
		t_part.getTableHeader().setBackground(Color.blue);
		JScrollPane scroll = new JScrollPane(t_part);
		panel.add(BorderLayout.CENTER, scroll);
		panel.setBorder(BorderFactory.createLoweredBevelBorder());
		return panel;
	}

	private JPanel getBtnPanel() {
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER, 15, 5));
		b_ok = new JButton("\u786e\u5b9a");
		b_cel = new JButton("\u53d6\u6d88");
		panel.add(b_ok);
		panel.add(b_cel);
		return panel;
	}

}
