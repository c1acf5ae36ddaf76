/*
 * Builds the product information dialog around a table whose columns come from HEADER, with a
 * filter button above it and audit, cancel and add buttons below. The constructor runs initUI,
 * which creates the table, model and shared row sorter before addListeners attaches handlers to
 * them. The same table, model and sorter go to the header renderer and, on the first filter click,
 * to a GYModelSelectDialog. The add button appends sample rows for trying the filters.
 */
package com.ixvedex.chint.sap2.modelAudit;

import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.MyProgressBarCompent;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.RowFilter;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableRowSorter;

/**
 * 模块审核面面板
 */
public class ModelAuditDialog  extends JDialog {

	private static final long serialVersionUID = 1L;

	//模块审核 按钮
	private JButton btn_audit;
	private JButton btn_cel;
	/**
	 * Option lists keyed by column title that go to the filter dialog; initUI adds the 是否有子项 entry
	 * after the table is built.
	 */
	protected Map<String,List<String>> col_values=new HashMap<>();
	/**
	 * Created in getTablePanel and handed to both the header renderer and the filter dialog.
	 */
	private TableRowSorter<DefaultTableModel> sorter;
	protected ModelAudiTableModel tm_part;
	protected JTable t_part;
	/**
	 * Column titles in model order. HEADERWIDTH gives the width for the column at the same index,
	 * so both arrays must keep the same length, because getTablePanel walks HEADERWIDTH and reads
	 * HEADER by the same index.
	 */
	public static final String[] HEADER= {"","产品名称","产品编码","出厂编号","模块名称","模块编码","是否有子项","是否发布"};
	public static final int[] HEADERWIDTH= {50,180,180,120,180,180,180,180};
	private ModelTableHeaderRenderer tableHeaderRenderer;
	/**
	 * Built lazily on the first filter click and reused on later clicks.
	 */
	private GYModelSelectDialog gyModelSelectDialog=null;
	private JButton btn_select;
	/**
	 * Builds the UI and shows the dialog at once.
	 */
	public ModelAuditDialog() {
		super();
		initUI();
		this.show();
	}

	private void initUI() {
		this.setTitle("产成品信息");
		this.setPreferredSize(new Dimension(800,400));
		this.setMinimumSize(new Dimension(750,400));
		this.setLayout(new BorderLayout());
		this.add("North",getNorthBtnPanel());
		// getTablePanel runs here, so t_part, tm_part, sorter and the header renderer exist before
		// addListeners uses them.
		this.add("Center",getTablePanel());
		this.add("South",getBtnPanel());
		List<String> list1=new ArrayList<>();
		//初始化"是否有子项"下拉列表
		list1.add("是");
		list1.add("否");
		list1.add("");
		col_values.put("是否有子项", list1);
		addListeners();
	}

	/**
	 * 添加监听器
	 */
	private void addListeners() {
		// Moving the pointer off the header, or clicking the table body, calls the renderer's
		// selectDialogDispose, guarded against a renderer that is not set.
		t_part.getTableHeader().addMouseListener(new MouseAdapter() {
			@Override
			public void mouseExited(MouseEvent e) {
				System.out.println("移开");
				if(tableHeaderRenderer!=null)
					tableHeaderRenderer.selectDialogDispose();
				super.mouseExited(e);
			}
		});
		t_part.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if(tableHeaderRenderer!=null)tableHeaderRenderer.selectDialogDispose();
				super.mouseClicked(e);
			}
		});
		btn_select.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// A new thread shows the progress bar while the filter dialog is built. Only the
				// first click builds it; later clicks only call showDialog again.
				new Thread(new Runnable() {
					@Override
					public void run() {
						MyProgressBarCompent my=null;
						try {
							if(gyModelSelectDialog==null) {
								my=new MyProgressBarCompent("", "正在初始化筛选界面......");
								System.out.println(t_part);
								System.out.println(tm_part);
								System.out.println(sorter);
								System.out.println(col_values);
								
								gyModelSelectDialog=new GYModelSelectDialog(t_part, tm_part, sorter, col_values);
								my.setVisible(false);
							}
							gyModelSelectDialog.showDialog();
						} catch (Exception e) {
							if(my!=null)my.setVisible(false);
							e.printStackTrace();
						}
					}
				}).start();
			}
		});
	}

	/**
	 * 获取按钮面板面板
	 * @return JPanel
	 */
	private JPanel getNorthBtnPanel() {
		JPanel panel=new JPanel(new FlowLayout(FlowLayout.LEFT, 30, 5));
		btn_select=new JButton("表格筛选");
		panel.add(btn_select);
		return panel;
	}

	/**自定义表格筛选窗口
	 * @param x 位置
	 * @param y 位置
	 * @param table 表格
	 * @return JFrame
	 */
	private JFrame getSelectFrame(int x,int y,JTable table) {
		// Builds a small frame with 全部, 是 and 否 boxes and 确定 and 取消 buttons, then shows it beside
		// the table.
		JFrame frame=new JFrame();
		JPanel panel=new JPanel(new GridBagLayout());
		panel.setBorder(BorderFactory.createEmptyBorder(11,5,12,5));
		//表单布局
		frame.setSize(180,800);
		GridBagConstraints s=new GridBagConstraints(0,0,1,1,0.0D,0.0D,GridBagConstraints.CENTER,GridBagConstraints.BOTH,new Insets(4,5,4,5),0,0);
		KUtil.newRow(panel,new JLabel(""),s,1);
		KUtil.addCol(panel, new JCheckBox("全部"), s, 0,1.0D);
		JCheckBox yes=new JCheckBox("是");
		KUtil.newRow(panel,yes,s,1);
		KUtil.newRow(panel,new JCheckBox("否"),s,1);
		KUtil.newRow(panel,new JLabel(""),s,1);
		KUtil.newRow(panel,new JLabel(""),s,1);
		JButton ok_btn=new JButton("确定");
		KUtil.addCol(panel, ok_btn, s, 1,1.0D);
		KUtil.addCol(panel, new JButton("取消"), s, 0,1.0D);
		
		// This new sorter over tm_part replaces whatever sorter the table had.
		TableRowSorter<ModelAudiTableModel> sorter=new TableRowSorter<>(tm_part);
		
		table.setRowSorter(sorter);
		ok_btn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Only the 是 box has an effect: confirming with it checked keeps rows whose column
				// 7 (是否发布) contains 否 and hides the frame.
				if(yes.isSelected()) {
					System.out.println("选中");
					sorter.setRowFilter(RowFilter.regexFilter("否", 7));
					frame.setVisible(false);
				}
				
			}
		});
		JScrollPane scrol=new JScrollPane(panel);
		frame.getContentPane().add(panel);
		//设置显示位置
		Point invokerOrigin = table.getLocationOnScreen();
        // The table must be showing, since getLocationOnScreen throws otherwise. The offsets are
        // added in long arithmetic and clamped to the int range, so an origin x of
        // Integer.MAX_VALUE - 10 plus x = 50 is pinned to Integer.MAX_VALUE instead of wrapping.
        long lx = (long) invokerOrigin.x + x, ly = (long) invokerOrigin.y + y;
        if (lx > Integer.MAX_VALUE) {
            lx = Integer.MAX_VALUE;
        }
        if (lx < Integer.MIN_VALUE) {
            lx = Integer.MIN_VALUE;
        }
        if (ly > Integer.MAX_VALUE) {
            ly = Integer.MAX_VALUE;
        }
        if (ly < Integer.MIN_VALUE) {
            ly = Integer.MIN_VALUE;
        }
		frame.setLocation((int)lx,(int) ly);
		frame.setVisible(true);
		frame.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseExited(MouseEvent e) {
				System.out.println("鼠标离开");
				super.mouseExited(e);
			}
		});
		return frame;
	}
	/**
	 * 获取表格面板
	 * @return JPanel
	 */
	private JPanel getTablePanel() {
		JPanel panel=new JPanel(new BorderLayout());
		tm_part=new ModelAudiTableModel();
		t_part=new JTable(tm_part);
		// Sets the columns from HEADER with no rows; rows come later through addRow.
		tm_part.setDataVector(null, HEADER);
		t_part.getTableHeader().setReorderingAllowed(false);
		t_part.setRowHeight(23);
		TableColumnModel colModel = t_part.getColumnModel();
		
		int colCnt = HEADERWIDTH.length;
		// Column 0 holds the check box and is capped at 50 pixels; the other columns only get a
		// preferred width.
		colModel.getColumn(0).setMaxWidth(HEADERWIDTH[0]);
		// This local map, not the field, is what the header renderer receives: every column from 1
		// on offers only 是 and 否.
		Map<String,List<String>> col_values=new HashMap<>();
		for (int i = 0; i < colCnt; i++) {
			colModel.getColumn(i).setPreferredWidth(HEADERWIDTH[i]);
			if (i > 0) {
				List<String> list=new ArrayList<>();
				list.add("是");
				list.add("否");
				col_values.put(HEADER[i], list);
				}
		}

		sorter=new TableRowSorter<>(tm_part);
		t_part.setRowSorter(sorter);
		t_part.getTableHeader().setDefaultRenderer(tableHeaderRenderer=new ModelTableHeaderRenderer(t_part, 0, false, col_values, tm_part,sorter));
		t_part.getTableHeader().setBackground(Color.WHITE);
		t_part.getTableHeader().setEnabled(true);
		JScrollPane scroll=new JScrollPane(t_part);
		TitledBorder tb=BorderFactory.createTitledBorder("可申请方案编码");
		tb.setTitleJustification(TitledBorder.LEFT);
		scroll.setBorder(tb);
		panel.add("Center", scroll);
		// With this true, JTable creates and installs its own TableRowSorter right away and again
		// whenever the model changes, so the sorter made above is no longer the one the table
		// uses.
		t_part.setAutoCreateRowSorter(true);
		
		panel.setBorder(BorderFactory.createLoweredBevelBorder());
		return panel;
	}

	private JPanel getSelectPanel() {
		JPanel panel=new JPanel();
		panel.add(new JLabel("txt"));
		return panel;
	}

	/**
	 * 获取按钮面板
	 * @return JPanel
	 */
	private JPanel getBtnPanel() {
		JPanel panel=new JPanel(new FlowLayout(FlowLayout.LEFT, 30, 5));
		btn_audit=new JButton("发起审核");
		btn_cel=new JButton("取消");
		panel.add(btn_audit);
		panel.add(btn_cel);
		JButton btn=new JButton("新增");
		panel.add(btn);
		btn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// num is uniform in 1..1000. An even value adds a row with 是否发布 = 否; an odd value
				// adds 是 and then passes the new row's index to addUnenable.
				int num=(int)(Math.random()*1000)+1;
				// Read before addRow, so it equals the new row's index: with 3 rows present, the
				// new row is 3.
				int rowCout=tm_part.getRowCount();
				System.out.println("随机数:"+num);
				if(num%2==0) {
					// Values follow HEADER order, starting with false for the check box column.
					Object[] objs= {false,"产成品","30000843","ZK00001","一次规范书","990000001-00001","是","否"};
					tm_part.addRow(objs);
				}else
				{
					Object[] objs= {false,"产成品","30000843","ZK00001","一次规范书","990000001-00001","是","是"};
					tm_part.addRow(objs);
					
					tm_part.addUnenable(rowCout);
				}
			}
		});
		return panel;
	}
	/**
	 * Opens the dialog on its own for trying out the layout.
	 */
	public static void main(String[] args) {
		JComboBox<String> box=new JComboBox<>();
		new ModelAuditDialog();
	}
}
