/*
 * A modal dialog that lists shell entries for confirmation and lets the user edit each quantity
 * before continuing. The constructor builds the table and buttons, fills the table on a separate
 * thread from the map of KTBean keys to CCPBean lists, then shows the dialog. refreshTable sorts
 * the keys by goods code, skips keys with no CCPBean, and computes a default quantity for each key
 * from its factory components. On continue, getChange writes the edited quantities back into the
 * same beans. getResult and getResult2 then report which button closed the dialog.
 */
package com.ixvedex.chint.sap2.programm;

import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.POIUtil;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.kernel.TCComponent;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

public class KTCreateConfirmDialog extends AbstractAIFDialog {

	/**
	 * Stays -1 until a button is pressed; continue sets 1 and cancel sets 0, so -1 means the
	 * dialog closed some other way.
	 */
	private int number = -1;
	private boolean flag = false;
	private JButton btn_ok;
	private JButton btn_cel;

	protected DefaultTableModel tm_part;
	protected JTable t_part;

	private Map<KTBean, List<CCPBean>> map_kt_ccps;
	public static final String[] HEADER = { "序号", "壳体编码", "壳体名称", "壳体数量" };
	public static final int[] HEADERWIDTH = { 80, 300, 300, 120 };
	/**
	 * Holds the beans in the same order as the table rows, because getChange updates beans.get(i)
	 * from row i.
	 */
	List<KTBean> beans;
	public KTCreateConfirmDialog(Map<KTBean, List<CCPBean>> kt_ccps, AbstractAIFDialog frame) {
		super(frame, true);
		this.map_kt_ccps = kt_ccps;
		initUI();
		// 初始化数据
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					refreshTable(map_kt_ccps);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
		showDialog();
	}

	private void initUI() {
		setTitle("成品壳体编码申请");
		setPreferredSize(new Dimension(900, 400));
		setMinimumSize(new Dimension(800, 300));
		setLayout(new BorderLayout());
		
		add("Center", getTablePanel());
		add("South", getBtnPanel());
		
		addListener();
	}
	
	private void addListener() {
		btn_ok.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				getChange();
				flag = true;
				number = 1;
				disposeDialog();
			}
		});
		
		btn_cel.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				flag = false;
				number = 0;
				disposeDialog();
			}
		});
	}
	
	private JPanel getTablePanel() {
		JPanel panel = new JPanel(new BorderLayout());
		tm_part = new DefaultTableModel();
		t_part = new JTable(tm_part) {
			@Override
			public boolean isCellEditable(int row, int column) {
				// Only the quantity column (index 3) can be edited; code, name and row number are
				// read-only.
				if(column == 3)
					return true;
				return false;
			}
		};
		
		// A null data vector gives an empty table with the four HEADER columns. The width loop
		// below indexes columns by HEADERWIDTH, so HEADERWIDTH must not be longer than HEADER.
		tm_part.setDataVector(null, HEADER);
		t_part.getTableHeader().setReorderingAllowed(false); // 不可拖动列标题
		t_part.setRowHeight(23); // 设置行高

		TableColumnModel colModel = t_part.getColumnModel();
		int colCnt = HEADERWIDTH.length;
		for (int i = 0; i < colCnt; i++) {
			colModel.getColumn(i).setPreferredWidth(HEADERWIDTH[i]);
		}
		// One centered renderer is shared by all body cells and the header.
		DefaultTableCellRenderer tcr = new DefaultTableCellRenderer();
		tcr.setHorizontalAlignment(SwingConstants.CENTER);
		t_part.setDefaultRenderer(Object.class, tcr);
		t_part.getTableHeader().setDefaultRenderer(tcr);
		
		JScrollPane scroll = new JScrollPane(t_part);
		panel.add("Center",scroll);
		
		return panel;
	}
	
	private JPanel getBtnPanel() {
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER, 15, 10));
		btn_ok = new JButton("继续");
		btn_cel = new JButton("取消");
		
		panel.add(btn_ok);
		panel.add(btn_cel);
		
		return panel;
	}
	
	public boolean getResult() {
		return flag;
	}
	
	public int getResult2() {
		return number;
	}

	/**
	 * Rebuilds both the rows and the beans list from scratch, so the row index and the bean index
	 * stay aligned.
	 */
	public void refreshTable(Map<KTBean, List<CCPBean>> map_kt_ccps) throws Exception {
		t_part.clearSelection();
		tm_part.getDataVector().clear();
		t_part.revalidate();
		List<KTBean> ktBeans = new ArrayList<KTBean>(map_kt_ccps.keySet());
		beans = new ArrayList<KTBean>();
		Collections.sort(ktBeans,new Comparator<KTBean>() {
			@Override
			public int compare(KTBean o1, KTBean o2) {
				return o1.getGoodsCode().compareTo(o2.getGoodsCode());
			}
		});
        int index = 1;
        int num = 0;
        for(int i = 0, len = ktBeans.size(); i < len; i++) {
        	KTBean bean = ktBeans.get(i);
        	// A key whose list is empty gets no row and no bean entry, and its index number is not
        	// used up.
        	List<CCPBean> ccps = map_kt_ccps.get(bean);
			if (ccps.size() == 0) 
				continue;
			num = 0;
			List<TCComponent> factorys = new ArrayList<TCComponent>();
			for (int j = 0, len2 = ccps.size(); j < len2; j++) {
				TCComponent[] factoryNos = ccps.get(j).getFactoryNos();
				if (factoryNos != null && factoryNos.length > 0) {
					// num counts every factory entry, including repeats, while factorys keeps only
					// distinct components. For example, CCPs with factory arrays [A,B] and [B]
					// give num 3 and factorys [A,B].
					num += factoryNos.length;
					for (int k = 0, len3 = factoryNos.length; k < len3; k++) {
						if (!factorys.contains(factoryNos[k]))
							factorys.add(factoryNos[k]);
					}
				}
			}
			bean.setFactoryNos(factorys);
			// A key whose CCPs carry no factory components still gets quantity 1.
			num = num == 0 ? 1 : num;
			bean.setZt2_Quantity(num+"");
			tm_part.addRow(new Object[] { index, bean.getGoodsCode(), bean.getGoodsName(), num });
			beans.add(bean);
			index++;
		}
	}
	
	public void getChange() {
		// Commits any cell still being edited, so the value just typed is the one read below.
		KUtil.stopTableEditing(t_part);
		int rowCout = t_part.getRowCount();
		for(int i = 0; i < rowCout; i++) {
			String value = String.valueOf(t_part.getValueAt(i, 3));
			int num = POIUtil.getIntValue(value);
			// A value that parses to 0 is stored as 1, the same floor refreshTable uses.
			num = num == 0 ? 1 : num;
			beans.get(i).setZt2_Quantity(num+"");
		}
		
	}

}
