/*
 * Creates a new change-notice item of type ZT2_Change, or edits an existing one, and attaches an
 * Excel sheet built from its rows. run calls initUI, and initUI builds the header widgets in
 * getECNProperty before it lays out the button panel, the table panel and the note panel, because
 * the later panels place widgets and read lists that getECNProperty and initJcombox create. The OK
 * handler copies the form into the item through setItemProperty, which also stores the values in
 * instance fields. createOrReplace then reads those fields to fill the workbook, and deMerge and
 * delete trim the workbook to the computed page count. A ZT2_Change target opens the dialog in
 * edit mode, while a ZT2_ProjectItem or a folder target creates a new item, whose number comes
 * from a counter row in CHINT_ECN_CODE.
 */
package com.ixvedex.chint.sap2.createECN;

import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.POIUtil;
import com.ixvedex.chint.sap2.util.ProgressBar;
import com.ixvedex.chint.sap2.util.SAPUtil;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemType;
import com.teamcenter.rac.kernel.TCComponentTcFile;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.util.CellRangeAddress;

/**
 * Non-modal dialog over the application's target component. Its own actionPerformed is empty, so
 * each button gets its behaviour from an anonymous listener added while the panels are built.
 */
public class CreateECNDialog extends AbstractAIFDialog implements ActionListener {
	
	/**
	 * Progress bar shown by the caller while the dialog loads. It is closed at the end of initUI,
	 * or in run if a TCException stops the build.
	 */
	private ProgressBar pb;

	private JButton b_ok = new JButton("确定");// 确定按钮

	private JButton assignButton;// 指派更改单编号
	private JButton addButton;// 添加行按钮
	private JButton delButton;// 删除行按钮
	private JButton b_cel = new JButton("取消");// 取消按钮

	protected DefaultTableModel tm_part;// 表格出始
	protected JTable t_part;// 创建表格
	/**
	 * Column titles whose index order the rest of the class depends on: 1 drawing number, 2 mark,
	 * 3 count, 4 zone, 5 before, 6 after, 7 reason, 8 process type. Column 0 is the row number.
	 * run also finds three of these columns by their title text in order to hide them.
	 */
	public static final String HEADER[] = {"序号", "更改图样代号/文件编号", "标记", "处数", "分区", "更改前", "更改后",
			"更改原因", "处理类型" };
	/**
	 * Widths are paired with HEADER index by index, and getTablePanel loops over this array's
	 * length. Both arrays therefore need the same nine entries.
	 */
	public static final int HEADERWIDTH[] = { 45, 100, 25, 25, 25, 120, 120, 130, 70 };
	
	//模板标签
	private JLabel Jlabel1;
	//项目名称
	private JLabel Jlabel2;
	private JTextField JTextField2;
	// 合同编号
	private JLabel Jlabel3;
	private JTextField JTextField3;
	// 工作号
	private JLabel Jlabel4;
	// 产品类型
	private JLabel Jlabel5;
	// 更改单类型
	private JLabel Jlabel6;
	// 更改单编号
	private JLabel Jlabel7;
	private JTextField JTextField7;
	// 更改实施时间
	private JLabel Jlabel8;
	private JTextField JTextField8;
	// 更改发放单位
	private JLabel Jlabel9;
	// 更改内容
	private JLabel Jlabel10;
	// 备注
	private JLabel Jlabel11;
	private JTextField JTextField11;
	// 创建者部门
	private JLabel Jlabel12;

	/**
	 * The component the dialog was opened on. Its type is checked throughout the class to choose
	 * between edit mode (ZT2_Change) and create mode.
	 */
	private TCComponent tar;
	
	/**
	 * Template names read from CHINT_ECN_TYPE. getType fills a group-code list in the same row
	 * order, so index i of both lists describes the same table row.
	 */
	private List<String> typeList = null;

	private String projectName = "";
	private String projectNo = "";

	private List<String> jobNoList = new ArrayList<String>();
	private List<String> productModelList = new ArrayList<String>();
	private List<String> ggdList = new ArrayList<String>();
	private JCheckBox jobNoBox[];
	private JCheckBox departBox[];
	private JPanel jobNoBoxJpanel, departBoxJpanel, panel, jpanelTop;
	private JScrollPane topPanel;
	private JPanel tablePanel;
	private JPanel notePanel;
	private JScrollPane pane1, pane2;
	private JComboBox comBox, comBoxProduct, comBoxGgd, comBoxReason,
			comBoxManage, comBoxFactory, comBoxOffice;
	private JButton sel;

	private List<String> partList = new ArrayList<String>();// 发放部门列表
	private List<String> reasonList = new ArrayList<String>();
	private List<String> manageList = new ArrayList<String>();

	/**
	 * These fields are filled by setItemProperty and read by createOrReplace, so setItemProperty
	 * must run first on every save.
	 */
	String itemId = "";
	/**
	 * Number of five-row sheet pages, rounded up. For example, 7 table rows give 2 pages, and 0
	 * rows give 0.
	 */
	int pages = 0;// 页数
	String Template = "";// 更改单模板
	String jobNames = "";// 工作号
	String ContractNo = "";// 合同号
	String ContractName = "";// 项目名称
	String ProductModel = "";// 产品类型
	String ChangeType = "";// 更改单类型
	String Remark = "";// 备注
	String ChangeDate = "";// 更改实施时间
	/**
	 * Selected department names joined with ";". createOrReplace splits this value again and
	 * writes one name per sheet row.
	 */
	String ChangeUnit1 = "";// 更改发放部门集合
	// 更改图纸编号
	String ChangeDrawingNo[] = null;
	// 标识
	String Sign[] = null;
	// 处数
	String PlacesNo[] = null;
	// 分区
	String Partition[] = null;
	// 更改前
	String ChangeBefore1[] = null;
	// 更改后
	String ChangeAfter1[] = null;
	// 更改原因
	String ChangeReason[] = null;
	// 处理类型
	String ProcessType1[] = null;

	private TCSession session;
	/**
	 * Group code from SAPUtil.getGroupID. "M006" keeps the mark, count and zone columns visible
	 * and moves the mark into sheet column 17. "M007" changes where the project number comes from.
	 * The code also preselects the default template and the factory.
	 */
	private String groupID = "";

	/**
	 * Helper that supplies and closes the JDBC connections used by every database lookup in this
	 * class.
	 */
	private Util util = new Util();

	/**
	 * Stores the session and casts the target to TCComponent but builds no widgets; the UI is
	 * created later in run.
	 */
	public CreateECNDialog(AbstractAIFApplication app,ProgressBar pb) {
		// 判断非模态框,获取系统应用程序和目标组件
		super(false);
		this.pb = pb;
		this.session = (TCSession) app.getSession();
		InterfaceAIFComponent target = app.getTargetComponent();
		this.tar = (TCComponent) target;
	}

	@Override
	public void run() {
		// The bypass flag stays on while the UI is built and the dialog is shown, and is turned
		// off after showDialog returns.
		KUtil.setByPass(true);
		try {
			groupID = SAPUtil.getGroupID(session);
			initUI();
			// edit must run after initUI because it changes text fields and the product combo that
			// getECNProperty creates.
			if(tar.getType().equals("ZT2_Change")) {
				edit();
			}
			// Every group except M006 hides three columns by setting their minimum, preferred and
			// maximum widths to zero. The minimum is zeroed first so that the smaller preferred
			// and maximum widths are accepted.
			if(!"M006".equals(groupID)){//M006要看到隐藏列
				String[] cols = {"标记","处数","分区"};
				for (String col : cols) {
					TableColumn colm = t_part.getColumn(col); 
					if(colm != null) {
						colm.setMinWidth(0);
						colm.setPreferredWidth(0);
						colm.setMaxWidth(0);
					}
				}
			}
		} catch (TCException e) {
			// After a TCException only the progress bar is closed; the dialog is still shown with
			// whatever was built.
			e.printStackTrace();
			pb.disposeDialog();
		}
		this.showDialog();
		KUtil.setByPass(false);
	}

	/**
	 * Builds the whole window. The order matters: getECNProperty creates the combos and scroll
	 * panes that getBtnPanel places, and fills the reason and process-type lists that
	 * getTablePanel turns into cell editors.
	 */
	private void initUI() {

		setTitle("创建/编辑更改单");
		setPreferredSize(new Dimension(900, 800));
		setMinimumSize(new Dimension(800, 800));
		setLayout(new BorderLayout());

		getECNProperty();
		jpanelTop = new JPanel(new BorderLayout());

		// getBtnPanel does not use the panel passed in; it builds and returns a new one.
		this.panel = this.getBtnPanel(this.panel);
		tablePanel = this.getTablePanel();
		notePanel = this.getNotePanel();

		jpanelTop.add("North", this.panel);
		jpanelTop.add("Center", tablePanel);
		jpanelTop.add("South", notePanel);

		topPanel = new JScrollPane(jpanelTop);
		topPanel.setPreferredSize(new Dimension(800, 800));

		add("Center", topPanel);
		pack();
		pb.disposeDialog();
	}

	/**
	 * Hides and reshows the window to force a relayout after a template change has replaced the
	 * department checkboxes.
	 */
	private void refreshUI() {
		setVisible(false);
		setVisible(true);
	}

	/**
	 * Returns the local FMS copy of the dataset's only named-reference file. With zero files or
	 * more than one, it shows a warning and returns null. Any other exception is printed and also
	 * leads to null.
	 */
	private File getExcel(TCComponentDataset dateset) {
		File fmsFile = null;
		try {
			TCComponentTcFile file[] = dateset.getTcFiles();
			if (file.length == 0 || file.length != 1) {
				MessageBox.post("数据集没有命名引用的文件或文件过多，请检查！", "WARNING",
						4);
				return null;
			}
			fmsFile = file[0].getFmsFile();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return fmsFile;
	}

	private JPanel getBtnPanel(JPanel panel) {

		Jlabel1 = new JLabel("更改单模板：");
		Jlabel2 = new JLabel("项目名称：");
		Jlabel3 = new JLabel("项目编号：");
		Jlabel4 = new JLabel("工作号：");
		Jlabel5 = new JLabel("产品类型：");
		Jlabel6 = new JLabel("更改单类型：");
		Jlabel12 = new JLabel("创建者部门：");
		Jlabel7 = new JLabel("更改单编号：");
		Jlabel8 = new JLabel("更改实施日期：");
		Jlabel9 = new JLabel("更改发放单位：");
		Jlabel10 = new JLabel("更改内容：");
		
		this.assignButton=new JButton("指派");
		if(tar.getType().equals("ZT2_Change")) {
			this.assignButton.setEnabled(false);
		}else {
			// Assigns a change number. The key is the part before "-" of the factory and office
			// selections, then "-", the two-digit year and "L" for a temporary notice. For
			// example, factory "F1-x" and office "O2-y" give "F1O2-" + yy + "L".
			this.assignButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					//创建编号
					SimpleDateFormat sdf = new SimpleDateFormat("yy");// 设置日期格式
					String year=sdf.format(new Date());
					String fac = (String) comBoxFactory.getSelectedItem();
					String off = (String) comBoxOffice.getSelectedItem();
					String TF=(String) comBoxGgd.getSelectedItem();
					if(TF.trim().equals("临时更改通知单")) {
						TF="L"; 
						}
					else if(TF.trim().equals("正式更改通知单")){
						TF="";
					}
					String searchWord=fac.split("-")[0]+off.split("-")[0]+"-"+year+TF;
					String flow=searchWord;
					Connection conn = null;
					conn = util.connect(conn, session);
					// 第一步，执行查询语句
					String query = "select FLOW from CHINT_ECN_CODE where CODE=?";
					System.out.println(query);
					try {
						PreparedStatement stmt = conn.prepareStatement(query);
						stmt.setString(1, searchWord);
						ResultSet rs_get = null;
						rs_get = stmt.executeQuery();
						String[] params;
						// The stored FLOW is the next number to hand out. If it holds "0007", the
						// number becomes key+"0007" and "0008" is written back. A new key gets
						// "0001", and a row is inserted with "0002" ready for the next assignment.
						if (rs_get.next()) {
							String FLOW = rs_get.getString("FLOW");
							flow+=FLOW;
							// %04d pads to four digits, so 7+1 becomes "0008". Values above 9999
							// produce five digits.
							FLOW=String.format("%04d", Integer.valueOf(FLOW)+1);
							query="update CHINT_ECN_CODE set FLOW=? where CODE=?";
							params = new String[] { FLOW, searchWord };
						}else {
							query = "insert into CHINT_ECN_CODE (FACTORY,OFFICE,CODE,FLOW) VALUES(?,?,?,'0002')";
							params = new String[] { fac, off, searchWord };
							flow+="0001";
						}
						JTextField7.setText(flow);
						System.out.println(query);
						if (rs_get != null) {
							rs_get.close();
						}
						stmt.close();
						// The chosen update or insert reuses the same connection. Its parameters
						// come from params in order, and util.disconnect then closes all three
						// resources.
						stmt = conn.prepareStatement(query);
						for (int i = 0; i < params.length; i++) {
							stmt.setString(i + 1, params[i]);
						}
						rs_get = stmt.executeQuery();
						util.disconnect(conn, stmt, rs_get);
					} catch (SQLException e1) {
						e1.printStackTrace();
					}				
					// The button is disabled after a single press so that the counter advances
					// only once per dialog. In edit mode the button is never enabled.
					assignButton.setEnabled(false);
				}
			});
		}

		addButton = new JButton("新增");
		delButton = new JButton("删除");
		JButton btn_addRows = new JButton("新增5行");
		btn_addRows.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Pending edits are committed first so that a half-typed cell is not lost.
				// Numbering continues from the current count: with 3 rows, the new rows are 4 to
				// 8.
				KUtil.stopTableEditing(t_part);
				// 总行数
				int nowRow = t_part.getRowCount() + 1;
				int colCout = t_part.getColumnCount();
				// 每行新建一个数组
				for(int i = 0;i < 5; i++) {
					Object[] objs = new Object[colCout];
					objs[0] = nowRow + "";
					for (int j = 1; j < colCout; j++) {
						objs[j] = "";
					}
					tm_part.addRow(objs);
					nowRow ++;
				}
			}
		});

		// 事件
		addButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// 总行数
				int nowRow = t_part.getRowCount() + 1;
				int colCout = t_part.getColumnCount();
				Object[] objs = new Object[colCout];
				objs[0] = nowRow + "";
				for (int j = 1; j < colCout; j++) {
					objs[j] = "";
				}
				tm_part.addRow(objs);
			}
		});

		// 删除
		delButton.addActionListener(new ActionListener() {
			// getSelectedRow returns the lowest selected index, so each pass removes the first
			// remaining selected row, repeated once per selected row. All rows are then renumbered
			// from 1, top to bottom.
			public void actionPerformed(ActionEvent e) {
				int sel[] = t_part.getSelectedRows();
				if (sel.length > 0) {
					for (int i = sel.length; i > 0; i--) {
						t_part.getCellEditor(t_part.getSelectedRow(),
								t_part.getSelectedColumn())
								.stopCellEditing();
						tm_part.removeRow(t_part.getSelectedRow());
					}
				}
				// 总行数
				int nowRow = t_part.getRowCount();
				// 序号重新赋值 一律从上往下
				for (int i = 1; i <= nowRow; i++) {
					t_part.setValueAt(i + "", i - 1, 0);
				}
			}
		});

		// ===============框架===============

		panel = new JPanel(new PropertyLayout());
		panel.add("1.1.left.top", Jlabel1);
		panel.add("1.2.left.top", comBox);
		panel.add("2.1.left.top", Jlabel2);
		panel.add("2.2.left.top", JTextField2);
		panel.add("3.1.left.top", Jlabel3);
		panel.add("3.2.left.top", JTextField3);
		panel.add("4.1.left.top", Jlabel4);
		panel.add("4.2.left.top", pane1);
		panel.add("5.1.left.top", Jlabel5);
		panel.add("5.2.left.top", comBoxProduct);
		panel.add("6.1.left.top", Jlabel6);
		panel.add("6.2.left.top", comBoxGgd);
		panel.add("7.1.left.top", Jlabel12);
		panel.add("7.2.left.top", comBoxFactory);
		panel.add("7.3.left.top", comBoxOffice);
		panel.add("8.1.left.top", Jlabel7);
		panel.add("8.2.left.top", JTextField7);
		panel.add("8.3.left.top", assignButton);
		panel.add("9.1.left.top", Jlabel8);
		panel.add("9.2.left.top", JTextField8);
		panel.add("9.3.left.top", sel);
		panel.add("10.1.left.top", Jlabel9);
		panel.add("10.2.left.top", pane2);
		panel.add("11.1.left.top", Jlabel10);
		panel.add("11.2.left.top", addButton);
		panel.add("11.3.left.top", delButton);
		panel.add("11.4.left.top", btn_addRows);

		return panel;
	}

	private JPanel getTablePanel() {
		JPanel panel = new JPanel(new BorderLayout());
		panel.setPreferredSize(new Dimension(720, 450));

		tm_part = new DefaultTableModel();
		t_part = new JTable(tm_part) {
			// Only column 0, the generated row number, is read-only; every other cell can be
			// edited.
			public boolean isCellEditable(int row, int column) {
				if (column == 0) {// 第0列不可编辑
					return false;
				} else {

					return true;
				}

			}
		};

		// A null data vector with HEADER creates the nine columns and no rows.
		tm_part.setDataVector(null, HEADER);
		t_part.getTableHeader().setReorderingAllowed(false);
		// A row height of 90 leaves room for the multi-line text drawn by ECNCellTextAreaRender.
		t_part.setRowHeight(90);
		// 设置表格宽度
		TableColumnModel colModel = t_part.getColumnModel();
		int colCnt = HEADERWIDTH.length;
		colModel.getColumn(0).setMaxWidth(HEADERWIDTH[0]);
		for (int i = 0; i < colCnt; ++i) {
			colModel.getColumn(i).setPreferredWidth(HEADERWIDTH[i]);
			// Every column first gets an ECNCellEditor. Columns 7 and 8 may later have it replaced
			// by combo editors.
			colModel.getColumn(i).setCellEditor(new ECNCellEditor());
		}

		t_part.setDefaultRenderer(Object.class,
				new ECNCellTextAreaRender());

		t_part.getTableHeader().setBackground(Color.blue);

		// 启动初始添加数据
		if (this.tar.getType().equals("ZT2_Change")) {
			TCProperty properties[] = null;
			try {
				// The refresh reloads the item before the arrays are read, so the rows reflect the
				// current server values.
				tar.refresh();
				properties = tar
						.getTCProperties(new String[] {
								"zt2_ChangeDrawingNo", "zt2_Sign",
								"zt2_PlacesNo", "zt2_Partition",
								"zt2_ChangeBefore1",
								"zt2_ChangeAfter1", "zt2_ChangeReason",
								"zt2_ProcessType1" });
			} catch (TCException e1) {
				e1.printStackTrace();
			}
			String ChangeDrawingNo[] = properties[0]
					.getStringArrayValue();
			String sign[] = properties[1].getStringArrayValue();
			String placesNo[] = properties[2].getStringArrayValue();
			String partition[] = properties[3].getStringArrayValue();
			String ChangeBefore1[] = properties[4].getStringArrayValue();
			String ChangeAfter1[] = properties[5].getStringArrayValue();
			String ChangeReason[] = properties[6].getStringArrayValue();
			String ProcessType1[] = properties[7].getStringArrayValue();

			int rowNum = 0;
			// 赋值
			for (int j = 0; j < ChangeDrawingNo.length; j++) {
				rowNum += 1;
				tm_part.addRow(new Object[] { rowNum + "",
						ChangeDrawingNo[j],
						sign.length != 0 ? sign[j] : "",
						placesNo.length != 0 ? placesNo[j] : "",
						partition.length != 0 ? partition[j] : "",
						ChangeBefore1[j], ChangeAfter1[j],
						ChangeReason[j], ProcessType1[j] });
			}
		}

		// 每列加载下拉列表
		comBoxReason = new JComboBox(new DefaultComboBoxModel(
				reasonList.toArray(new String[reasonList.size()])));
		// Reasons and process types come from initJcombox. If a list is empty, that column keeps
		// its ECNCellEditor for free text.
		if(reasonList.size()>0){
			t_part.getColumnModel().getColumn(7)
					.setCellEditor(new DefaultCellEditor(comBoxReason));
		}
		comBoxManage = new JComboBox(new DefaultComboBoxModel(
				manageList.toArray(new String[manageList.size()])));
		if(manageList.size()>0){
			t_part.getColumnModel().getColumn(8)
				.setCellEditor(new DefaultCellEditor(comBoxManage));
		}

		JScrollPane scroll = new JScrollPane(t_part);
		scroll.setPreferredSize(new Dimension(710, 430));
		panel.add("Center", scroll);
		panel.setBorder(BorderFactory.createLoweredBevelBorder());
		return panel;
	}

	// 备注的那块儿及确定和取消按钮
	private JPanel getNotePanel() {
		JPanel panel = new JPanel(new BorderLayout());

		JPanel panel1 = new JPanel(new PropertyLayout());
		
		Jlabel11=new JLabel("备注：");
		JTextField11=new JTextField(60);
		if(this.tar.getType().equals("ZT2_Change")) {
			String remark="";
			try {
				remark = tar.getProperty("zt2_Remark");
			} catch (TCException e1) {
				e1.printStackTrace();
			}
			if(remark!=null) {
				JTextField11.setText(remark);
			}
		}
		
		panel1.add("1.1.left.top", Jlabel11);
		panel1.add("1.2.left.top", JTextField11);

		JPanel panel2 = new JPanel(new FlowLayout());

		b_ok = new JButton("确定");

		// 确定时事件

		b_ok.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				int editRow = t_part.getEditingRow();
				int editColumn = t_part.getEditingColumn();
				// An in-progress cell edit is written to the model first, so the value still being
				// typed is included in validation and in the saved arrays.
				if (editRow != -1 && editColumn != -1) {
					t_part.setValueAt(t_part.getCellEditor(
							t_part.getEditingRow(),
							t_part.getEditingColumn()).getCellEditorValue(),
							editRow, editColumn);
				}
				KUtil.stopTableEditing(t_part);

				boolean write = true;
				int rowCount = t_part.getRowCount();
				// 检查更改原因和处理类型是否已经填写
				if (rowCount < 1) {
					MessageBox.post("请补充内容", "", 2);
					return;
				}
				for (int i = 0; i < rowCount; i++) {
					// 更改原因
					if ((String) t_part.getValueAt(i, 7) == null
							|| ((String) t_part.getValueAt(i, 7))
									.trim().length() == 0) {
						write = false;
						break;
					}
					// 处理类型
					if ((String) t_part.getValueAt(i, 8) == null
							|| ((String) t_part.getValueAt(i, 8))
									.trim().length() == 0) {
						write = false;
						break;
					}
				}
				if (write) {
					try {
						String newId = JTextField7.getText();
						// OK is disabled during the save and re-enabled in the finally block,
						// whatever the outcome.
						b_ok.setEnabled(false);
						// The number field cannot be edited, so it only gets text from the assign
						// button or, in edit mode, from the stored item_id.
						if (newId.length() == 0) {
							MessageBox.post("请指派更改单编号", "", 2);
						} else {
							// Edit mode writes the properties first. If an IMAN_reference exists,
							// the first dataset among those references is refilled from the
							// template's own file, fetched with getDataset mode 0. Otherwise a
							// fresh template copy (mode 1) is filled and attached.
							if (tar.getType().equals("ZT2_Change")) {
								TCComponentItem item = (TCComponentItem) tar;
								setItemProperty(item);
								String type = item.getProperty("zt2_Template");
								TCComponentDataset dataset = null;
								File file = null;
								if (item.getRelatedComponents("IMAN_reference").length > 0) {
									TCComponent[] comps = item
									.getRelatedComponents("IMAN_reference");
									int len = comps.length;
									for (int i = 0; i < len; i++) {
										if (comps[i] instanceof TCComponentDataset) {
											dataset = (TCComponentDataset) comps[i];
											break;
										}
									}
									TCComponentDataset datasetM = getDataset(type, 0);
									file = getExcel(datasetM);
									createOrReplace(dataset, file);
								} else {
									dataset = getDataset(type, 1);
									file = getExcel(dataset);
									createOrReplace(dataset, file);
									item.setRelated("IMAN_reference",
											new TCComponent[] { dataset });
								}
								MessageBox.post("编辑完成", "", 2);
							} else if (tar.getType().equals("ZT2_ProjectItem")) {
								String zt2_WBSNo = tar.getProperty("zt2_WBSNo");
								TCComponentItemType itemType = (TCComponentItemType) session
										.getTypeComponent("ZT2_Change");
								TCComponentItem item = itemType
										.create(newId, null, "ZT2_Change",
												(String) comBoxGgd.getSelectedItem(), "", null);
								boolean flag = true;
								try {
									setItemProperty(item);
								} catch (Exception e1) {
									e1.printStackTrace();
									flag = false;
									if (e1.getMessage().contains("无法设置属性 更改前")) {
										MessageBox
												.post("更改单生成异常:"
														+ e1.getMessage()
														+ "\n"
														+ "  【更改前】【更改后】字符总数不能超过256个字符\n  (一个中文字=2个字符，1个标点或者英文=1个字符)",
														"保存异常", 2);
									} else if (e1.getMessage().contains(
											"无法设置属性 更改后")) {
										MessageBox
												.post("更改单生成异常:"
														+ e1.getMessage()
														+ "\n"
														+ "  【更改前】【更改后】字符总数不能超过256个字符 \n  (一个中文字=2个字符，1个标点或者英文=1个字符)",
														"保存异常", 2);
									} else {
										MessageBox.post(
												"更改单生成异常:" + e1.getMessage(),
												"保存异常", 2);
									}
									item.delete();
								}
								if (flag) {
									// The item goes into the change-notice folder found under the
									// project's monitoring reference folder, as located by
									// getTargetFolder.
									TCComponent targetFolder = getTargetFolder(tar);
									targetFolder.add("contents",
											new TCComponent[] { item });
									String type = item.getProperty("zt2_Template");
									TCComponentDataset dataset = null;
									dataset = getDataset(type, 1);
									// The WBS number is copied from the project item, and the new
									// item is unlocked once its dataset is attached.
									item.setProperty("zt2_WBSNo", zt2_WBSNo);
									File file = getExcel(dataset);
									createOrReplace(dataset, file);
									item.setRelated("IMAN_reference",
											new TCComponent[] { dataset });
									item.unlock();
									MessageBox.post("创建完成", "", 2);
								}
							}else if (tar instanceof TCComponentFolder) {
								TCComponentItemType itemType = (TCComponentItemType) session
										.getTypeComponent("ZT2_Change");
								TCComponentItem item = itemType
										.create(newId, null, "ZT2_Change",
												(String) comBoxGgd.getSelectedItem(), "", null);
								boolean flag = true;
								try {
									setItemProperty(item);
								} catch (Exception e1) {
									e1.printStackTrace();
									flag = false;
									if (e1.getMessage().contains("无法设置属性 更改前")) {
										MessageBox
												.post("更改单生成异常:"
														+ e1.getMessage()
														+ "\n"
														+ "  【更改前】【更改后】字符总数不能超过256个字符\n  (一个中文字=2个字符，1个标点或者英文=1个字符)",
														"保存异常", 2);
									} else if (e1.getMessage().contains(
											"无法设置属性 更改后")) {
										MessageBox
												.post("更改单生成异常:"
														+ e1.getMessage()
														+ "\n"
														+ "  【更改前】【更改后】字符总数不能超过256个字符 \n  (一个中文字=2个字符，1个标点或者英文=1个字符)",
														"保存异常", 2);
									} else {
										MessageBox.post(
												"更改单生成异常:" + e1.getMessage(),
												"保存异常", 2);
									}
									item.delete();
								}
								if (flag) {
									tar.add("contents",
											new TCComponent[] { item });
									String type = item.getProperty("zt2_Template");
									TCComponentDataset dataset = null;
									dataset = getDataset(type, 1);
									File file = getExcel(dataset);
									createOrReplace(dataset, file);
									item.setRelated("IMAN_reference",
											new TCComponent[] { dataset });
									MessageBox.post("创建完成", "", 2);
								}
							}
						}
					} catch (Exception e1) {
						e1.printStackTrace();
						if (e1.getMessage().contains("无法设置属性 更改前")) {
							MessageBox
									.post("更改单生成异常:"
											+ e1.getMessage()
											+ "\n"
											+ "  【更改前】【更改后】字符总数不能超过256个字符\n  (一个中文字=2个字符，1个标点或者英文=1个字符)",
											"保存异常", 2);
						} else if (e1.getMessage().contains("无法设置属性 更改后")) {
							MessageBox
									.post("更改单生成异常:"
											+ e1.getMessage()
											+ "\n"
											+ "  【更改前】【更改后】字符总数不能超过256个字符 \n  (一个中文字=2个字符，1个标点或者英文=1个字符)",
											"保存异常", 2);
						} else {
							MessageBox.post("更改单生成异常:"
									+ e1.getMessage(), "保存异常", 2);
						}
					} finally {
						b_ok.setEnabled(true);
					}
				} else {
					MessageBox.post("请检查更改原因和处理类型是否已经填写", "",
							2);
				}
			}
		});

		b_cel = new JButton("取消");

		// 取消时事件

		b_cel.addActionListener(new ActionListener() {
			// Closes the dialog without writing anything.
			public void actionPerformed(ActionEvent e) {
				disposeDialog();
			}
		});

		// ===============框架===============

		panel2.add(b_ok);
		panel2.add(b_cel);

		panel.add("North", panel1);
		panel.add("South", panel2);
		return panel;
	}

	// 保存
	protected void setItemProperty(TCComponentItem item) throws Exception {
		StringBuilder jobName = new StringBuilder("");
		for (int i = 0; i < jobNoBox.length; i++) {
			if (jobNoBox[i].isSelected()) {
				if (jobName.length() > 0) {
					jobName.append("、").append(
							jobNoBox[i].getText());
				} else {
					jobName.append(jobNoBox[i]
							.getText());
				}
			}
		}
		itemId = JTextField7.getText();
		Template = (String) comBox.getSelectedItem();
		jobNames = jobName.toString();
		ContractNo = JTextField3.getText();
		ContractName = JTextField2.getText();
		ProductModel = (String) comBoxProduct.getSelectedItem();
		ChangeType = (String) comBoxGgd.getSelectedItem();
		Remark = JTextField11.getText();
		item.setProperty("zt2_Template", Template);
		item.setProperty("zt2_JobNo", jobNames);
		item.setProperty("zt2_ContractNo", ContractNo);
		item.setProperty("zt2_ContractName", ContractName);
		item.setProperty("zt2_ProductModel", ProductModel);
		item.setProperty("zt2_ChangeType", ChangeType);
		item.setProperty("zt2_Remark", Remark);
		// 日期转换
		ChangeDate = JTextField8.getText();// 传过来的时间格式
		// The date uses the same "yyyy-M-dd" pattern as the edit-mode prefill of the date field.
		// An empty field is skipped, and text that cannot be parsed throws to the caller.
		SimpleDateFormat sdf2 = new SimpleDateFormat(
				"yyyy-M-dd");
		if (ChangeDate.length() > 0) {
			Date date = sdf2.parse(ChangeDate);
			item.setDateProperty("zt2_ChangeDate", date);
		}
		StringBuilder unit = new StringBuilder("");
		for (int i = 0; i < departBox.length; i++) {
			if (departBox[i].isSelected()) {
				if (unit.length() > 0) {
					unit.append(";").append(departBox[i].getText());
				} else {
					unit.append(departBox[i].getText());
				}
			}
		}
		ChangeUnit1 = unit.toString();
		item.setProperty("zt2_ChangeUnit1", ChangeUnit1);
		// 获取更改表内表的值
		int rowCount = t_part.getRowCount();
		System.out.println(rowCount);
		ChangeDrawingNo = new String[rowCount];
		Sign=new String[rowCount];
		PlacesNo=new String[rowCount];
		Partition=new String[rowCount];
		ChangeBefore1 = new String[rowCount];
		ChangeAfter1 = new String[rowCount];
		ChangeReason = new String[rowCount];
		ProcessType1 = new String[rowCount];

		// Rows divided by five, rounded up. For example, 12 rows give 12/5=2 with remainder 2, so
		// 3 pages; 10 rows give exactly 2 pages.
		int modulus = ChangeDrawingNo.length % 5;
		int dlivery = ChangeDrawingNo.length / 5;
		if (modulus == 0) {
			pages = dlivery;
		} else {
			pages = dlivery + 1;
			System.out.println("页数pages:" + pages);
		}
		// Null cells become "" so that none of the array properties receives a null. Index i in
		// every array is table row i.
		for (int i = 0; i < rowCount; i++) {
			ChangeDrawingNo[i] = (String) t_part.getValueAt(i, 1) == null ? ""
					: (String) t_part.getValueAt(i, 1);
			Sign[i] = (String) t_part.getValueAt(i, 2) == null ? ""
					: (String) t_part.getValueAt(i, 2);
			PlacesNo[i] = (String) t_part.getValueAt(i, 3) == null ? ""
					: (String) t_part.getValueAt(i, 3);
			Partition[i] = (String) t_part.getValueAt(i, 4) == null ? ""
					: (String) t_part.getValueAt(i, 4);
			ChangeBefore1[i] = (String) t_part.getValueAt(i, 5) == null ? ""
					: (String) t_part.getValueAt(i, 5);
			ChangeAfter1[i] = (String) t_part.getValueAt(i, 6) == null ? ""
					: (String) t_part.getValueAt(i, 6);
			ChangeReason[i] = (String) t_part.getValueAt(i, 7) == null ? ""
					: (String) t_part.getValueAt(i, 7);
			ProcessType1[i] = (String) t_part.getValueAt(i, 8) == null ? ""
					: (String) t_part.getValueAt(i, 8);
		}
		TCProperty prop = item.getTCProperty("zt2_ChangeDrawingNo");
		prop.setStringValueArray(ChangeDrawingNo);
		prop = item.getTCProperty("zt2_Sign");
		prop.setStringValueArray(Sign);
		prop = item.getTCProperty("zt2_PlacesNo");
		prop.setStringValueArray(PlacesNo);
		prop = item.getTCProperty("zt2_Partition");
		prop.setStringValueArray(Partition);
		prop = item.getTCProperty("zt2_ChangeBefore1");
		prop.setStringValueArray(ChangeBefore1);
		prop = item.getTCProperty("zt2_ChangeAfter1");
		prop.setStringValueArray(ChangeAfter1);
		prop = item.getTCProperty("zt2_ChangeReason");
		prop.setStringValueArray(ChangeReason);
		prop = item.getTCProperty("zt2_ProcessType1");
		prop.setStringValueArray(ProcessType1);

	}

	/**
	 * 获取sheet的合并单元格对象列表
	 */
	private static List<CellRangeAddress> getMergeRegions(Sheet sheet, int startRow, int endRow) {
		List<CellRangeAddress> list = new ArrayList<CellRangeAddress>();
		for (int i = 0; i < sheet.getNumMergedRegions(); i++) {
			CellRangeAddress oldRange = sheet.getMergedRegion(i);
			if(oldRange.getFirstRow() >= startRow && oldRange.getLastRow() <= endRow){
				list.add(oldRange);
			}
		}
		return list;
	}

	// 增加一页模板
	private void addExcelPage(int page, List<CellRangeAddress> lists, HSSFSheet sheet, HSSFWorkbook wb) {
		// 1.复制第2行到第23行之间的行，向后移page*23行
		for (int i = 2; i < 24; i++) {
			// 先创建对象
			HSSFRow row = sheet.createRow(page * 23 + i);
			for (int j = 0; j < 17; j++) {
				row.createCell(j);
			}
			POIUtil.copyRow(wb, sheet.getRow(i), row, true);
		}
		// 2. 复制合并单元格
		for (int i = 0; i < lists.size(); i++) {
			CellRangeAddress range = lists.get(i);
			CellRangeAddress newMergedRegion = new CellRangeAddress(range.getFirstRow() + page * 23, range.getLastRow() + page * 23, range.getFirstColumn(), range.getLastColumn());
			sheet.addMergedRegion(newMergedRegion); 
		}
	}

	/**
	 * 创建或者更新excel整个数据集
	 * @param dataset 数据集对象
	 * @param file excel临时文件
	 */
	protected void createOrReplace(TCComponentDataset dataset , File file) {
		try{ 
			// 处理excel的模板
			FileInputStream fis = new FileInputStream(file);  
			HSSFWorkbook workBook = new HSSFWorkbook(fis);
			HSSFSheet sheet = workBook.getSheetAt(0);  
			sheet.getRow(1).getCell(6).setCellValue(this.ChangeType);
			sheet.getRow(1).getCell(13).setCellValue(this.itemId);
			List<CellRangeAddress> mergeRegions = null;
			for (int i = 0; i < pages; i++) {
				// 2.1 表和合并单元格是可以复制的，根据页数，复制出新的页来
				int pace = 0;// 本页已写入的行数

				// A page whose row 2 already exists is used as it is. Missing pages are copied
				// from the first page, and the first page's merges are collected only once.
				if(sheet.getRow(2+i*23) == null) {
					//先复制第二页以及以后的页
					if(mergeRegions == null) {
						//获取第一页的所有合并单元格
						mergeRegions = getMergeRegions(sheet,  2, 24);
					}
					// 2.2 插入新的excel页
					addExcelPage(i, mergeRegions, sheet, workBook);
					// 2.3 更新数据是以getRow来更新的,新的excel页创建出来之后，要清空cell数据
					int index = 0;// 本页行序号
					// Clears the copied data cells in the new page's five slots, so that no
					// leftover template values remain.
					for (int k = i * 5; k < (i + 1) * 5; k++) {// 一页5行
						sheet.getRow(5 + 3 * index + i*23).getCell(1).setCellValue("");
						sheet.getRow(5 + 3 * index + i*23).getCell(6).setCellValue("");
						sheet.getRow(5 + 3 * index + i*23).getCell(9).setCellValue("");
						sheet.getRow(5 + 3 * index + i*23).getCell(12).setCellValue("");
						sheet.getRow(5 + 3 * index + i*23).getCell(14).setCellValue("");
						index++;
					}
				}

				// Every page repeats the header: the page total, product model, job numbers,
				// contract number and date. The contract name goes on the page's row 23.
				sheet.getRow(2 +i*23).getCell(15).setCellValue("共  " + pages + "  页");
				sheet.getRow(3 + i*23).getCell(1).setCellValue(this.ProductModel);
				sheet.getRow(3 + i*23).getCell(9).setCellValue(this.jobNames);
				sheet.getRow(3 + i*23).getCell(11).setCellValue(this.ContractNo);
				sheet.getRow(3 + i*23).getCell(14).setCellValue(this.ChangeDate);
				sheet.getRow(23 + i*23).getCell(2).setCellValue(this.ContractName);
				// Departments go one per row in column 15, starting at the page's row 5. For
				// example, "A;B" writes A on row 5 and B on row 6. An empty value still writes ""
				// on row 5.
				String unitCount[] = this.ChangeUnit1.split(";");
				for (int j = 0; j < unitCount.length; j++) {
					sheet.getRow(5 + j + i*23).getCell(15).setCellValue(unitCount[j]);
				}
				// The loop stops after five rows or at the last table row, whichever comes first,
				// so the final page may be only partly filled.
				for (int k = i * 5; k < (i + 1) * 5 && k<= ChangeDrawingNo.length - 1; k++) {
					sheet.getRow(5 + 3 * pace + i*23).getCell(1).setCellValue(this.ChangeDrawingNo[k]);
					// For group M006 the mark goes into column 17, and the cell is created if the
					// template lacks it. Other groups write the mark into column 3.
					if(this.groupID.equals("M006")) {//M006处数改做了隐藏，为了去除excel中的合并单元格
						HSSFCell cell = sheet.getRow(5 + 3 * pace + i*23).getCell(17);
						if(cell == null) {
							cell = sheet.getRow(5 + 3 * pace + i*23).createCell(17);
						}
						cell.setCellValue(this.Sign[k]);
					}else {
						sheet.getRow(5 + 3 * pace + i*23).getCell(3).setCellValue(this.Sign[k]);
					}
					sheet.getRow(5 + 3 * pace + i*23).getCell(4).setCellValue(this.PlacesNo[k]);
					sheet.getRow(5 + 3 * pace + i*23).getCell(5).setCellValue(this.Partition[k]);
					sheet.getRow(5 + 3 * pace + i*23).getCell(6).setCellValue(this.ChangeBefore1[k]);
					sheet.getRow(5 + 3 * pace + i*23).getCell(9).setCellValue(this.ChangeAfter1[k]);
					sheet.getRow(5 + 3 * pace + i*23).getCell(12).setCellValue(this.ChangeReason[k]);
					sheet.getRow(5 + 3 * pace + i*23).getCell(14).setCellValue(this.ProcessType1[k]);
					pace += 1;
				}
			}
			// With no pages, only the first page's header and departments are written, and the
			// total reads one page.
			if(pages == 0) {
				sheet.getRow(2).getCell(15).setCellValue("共  " + 1 + "  页");
				sheet.getRow(3).getCell(1).setCellValue(this.ProductModel);
				sheet.getRow(3).getCell(9).setCellValue(this.jobNames);
				sheet.getRow(3).getCell(11).setCellValue(this.ContractNo);
				sheet.getRow(3).getCell(14).setCellValue(this.ChangeDate);
				sheet.getRow(23).getCell(2).setCellValue(this.ContractName);
				String unitCount[] = this.ChangeUnit1.split(";");
				for (int j = 0; j < unitCount.length; j++) {
					sheet.getRow(5 + j).getCell(15).setCellValue(unitCount[j]);
				}
			}
			// Asks the spreadsheet application to recalculate formulas when the file is opened.
			if("M006".equals(this.groupID)) {
				workBook.setForceFormulaRecalculation(true);//重要 公式得自动重新计算下
			}
			// 更新excel
			File file2 = null;
			// The output file is named by the current minute in the Java temporary directory, so
			// two saves within the same minute use the same name.
			String timeNow = GetNowDate();
			String filePath = System.getProperty("java.io.tmpdir") + timeNow
			+ ".xls";
			file2 = new File(filePath);
			FileOutputStream fos = new FileOutputStream(file2);

			workBook.write(fos);

			// 更新
			deMerge(filePath, filePath, pages);
			delete(filePath, filePath, pages);
			dataset.setFiles(new String[] { filePath }, new String[] { "excel" });

		}catch (Exception e) {
			e.printStackTrace();
			// Wraps the failure so that the OK handler's catch block can show it.
			throw new RuntimeException(e);
		} 
	}

	/*
	 * 去除页数范围以外的合并单元格
	 */
	public void deMerge(String sourthPath, String filePath, int pages) {
		try {
			// 1.先把页数范围以外的合并单元格去除掉
			FileInputStream fis = new FileInputStream(sourthPath);
			HSSFWorkbook workBook = new HSSFWorkbook(fis);
			HSSFSheet sheet = workBook.getSheetAt(0);
			for (int i = 0; i < sheet.getNumMergedRegions(); i++) {
				CellRangeAddress range = sheet.getMergedRegion(i);
				if (range.getFirstRow() > (pages * 23 + 2)) {
					sheet.removeMergedRegion(i);
				}
			} 

			File file2 = null;
			file2 = new File(filePath);
			FileOutputStream fos = new FileOutputStream(file2);
			workBook.write(fos);

		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// 查看是否还有合并单元格
			FileInputStream fis = new FileInputStream(filePath);
			HSSFWorkbook workBook = new HSSFWorkbook(fis);
			HSSFSheet sheet = workBook.getSheetAt(0);
			boolean loop = false;// 是否需要循环去除
			for (int i = 0; i < sheet.getNumMergedRegions(); i++) {
				if (loop) {// 提前跳出循环
					continue;
				}
				CellRangeAddress range = sheet.getMergedRegion(i);
				if (range.getFirstRow() > (pages * 23 + 2)) {
					loop = true;
					break;
				}
			} 
			if (loop) {
				deMerge(filePath, filePath, pages);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads sourcePath, then for each row index from the last row down to pages*23+2 shifts that
	 * single row up by one, and writes the result to filePath. With 1 page the loop runs down to
	 * row 25.
	 */
	public void delete(String sourcePath, String filePath, int pages) {
		try {
			FileInputStream fis = new FileInputStream(sourcePath);
			HSSFWorkbook workBook = new HSSFWorkbook(fis);
			HSSFSheet sheet = workBook.getSheetAt(0);

			int rowCount = sheet.getLastRowNum();
			for (int i = rowCount; i > pages * 23 + 1; i--) {
				sheet.shiftRows(i, i, -1);
			}
			File file2 = null;
			System.out.println(filePath);
			file2 = new File(filePath);
			FileOutputStream fos = new FileOutputStream(file2);
			workBook.write(fos);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 获取当前时间作为生成excel的命名
	public String GetNowDate() {
		String temp_str = "";
		Date dt = new Date();
		// HH表示24小时制
		SimpleDateFormat sdf = new SimpleDateFormat(
				"yyyy-MM-dd-HH-mm");
		temp_str = sdf.format(dt);
		return temp_str;
	}

	/**
	 * Looks up the template dataset UID for the given template in CHINT_ECN_TYPE, resolves it, and
	 * makes a copy with saveAs. Mode 0 returns the template itself and any other value returns the
	 * copy, although the copy is made in both modes. With no matching row, both results are null.
	 */
	protected TCComponentDataset getDataset(String type, int i) {
		TCComponentDataset dataset = null;
		TCComponentDataset newDataset=null;
		try {
			Connection conn = null;
			conn = util.connect(conn, session);
			// 第一步，执行查询语句
			String query = "select DATASET from CHINT_ECN_TYPE where TYPE=?";
			System.out.println(query);
			// 第二步，创建陈述语句
			PreparedStatement stmt = conn.prepareStatement(query);
			stmt.setString(1, type);
			ResultSet rs_get = null;
			// 第三步，陈述语句存储结果
			rs_get = stmt.executeQuery();
			// 第四步，遍历结果
			if (rs_get.next()) {
				String DatasetUid = rs_get.getString("DATASET");
				try {
					dataset = (TCComponentDataset) session
							.stringToComponent(DatasetUid);
					newDataset = (TCComponentDataset) dataset.saveAs(null);
				} catch (TCException e) {
					e.printStackTrace();
				}
			}
			if (rs_get != null) {
				rs_get.close();
			}
			util.disconnect(conn, stmt, rs_get);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if (i == 0) {
			return dataset;
		} else {
			return newDataset;
		}
	}

	/**
	 * 初始化选择不同模板后的参数
	 */
	private void initJcombox() {
		try {
			Connection conn = null;
			conn = util.connect(conn, session);
			// 第一步，执行查询语句
			String type = (String) comBox.getSelectedItem();
			String query = "select PART,REASON,MANAGE from CHINT_ECN_TYPE where TYPE=?";
			System.out.println(query);
			// 第二步，创建陈述语句
			PreparedStatement stmt = conn.prepareStatement(query);
			stmt.setString(1, type);
			ResultSet rs_get = null;
			// 第三步，陈述语句存储结果
			rs_get = stmt.executeQuery();
			// 第四步，遍历结果
			if (rs_get.next()) {
				// 发放部门
				String part = rs_get.getString("PART");
				System.out.println("发放部门====="+part);
				partList = getList(part,
						partList);
				System.out.println(partList.size());
				if(departBoxJpanel != null){
					departBox = new JCheckBox[partList.size()];
					departBoxJpanel.removeAll();
					for (int i = 1; i <= departBox.length; i++) {
						departBox[i - 1] = new JCheckBox();
						departBox[i - 1].setText(partList.get(i - 1));
						departBoxJpanel.add(i + ".1.left.top", departBox[i - 1]);
					}
				}

				// 原因
				String reason = rs_get.getString("REASON");
				reasonList = getList(reason,
						reasonList);
				// 处理类型
				String manage = rs_get.getString("MANAGE");
				manageList = getList(manage,
						manageList);
				if(t_part != null){
					comBoxManage
					.setModel(new DefaultComboBoxModel(
							manageList.toArray(new String[manageList.size()])));
					comBoxReason.setModel(new DefaultComboBoxModel(
							reasonList.toArray(new String[reasonList.size()])));
					if(reasonList.size()>0){
						t_part.getColumnModel().getColumn(7).setCellEditor(
								new DefaultCellEditor(comBoxReason));
					}else {
						// A null column editor makes JTable fall back to its default editor for
						// that column.
						t_part.getColumnModel().getColumn(7).setCellEditor(null);
					}
					if(manageList.size()>0){
						t_part.getColumnModel().getColumn(8)
						.setCellEditor(new DefaultCellEditor(comBoxManage));
					}else {
						t_part.getColumnModel().getColumn(8).setCellEditor(null);
					}
				}
			}
			if (rs_get != null) {
				rs_get.close();
			}
			util.disconnect(conn, stmt, rs_get);
		} catch (SQLException e1) {
			e1.printStackTrace();
		} catch (Exception e2) {
			e2.printStackTrace();
		}

	}

	/**
	 * Returns the factory and office of the first CHINT_ECN_CODE row whose code starts with the
	 * given prefix and "-". With no match, both entries stay null.
	 */
	private String[] selectFO(String searchword) {
		String[] FO = new String[2];
		try {
			Connection conn = null;
			conn = util.connect(conn, session);
			// 第一步，执行查询语句
			String query = "select FACTORY,OFFICE from CHINT_ECN_CODE where CODE like ?";
			System.out.println(query);
			// 第二步，创建陈述语句
			PreparedStatement stmt = conn.prepareStatement(query);
			stmt.setString(1, searchword + "-%");
			ResultSet rs_get = null;
			// 第三步，陈述语句存储结果
			rs_get = stmt.executeQuery();
			// 第四步，遍历结果
			if (rs_get.next()) {
				String FACTORY = rs_get.getString("FACTORY");
				FO[0] = FACTORY;
				String OFFICE = rs_get.getString("OFFICE");
				FO[1] = OFFICE;
			}
			if (rs_get != null) {
				rs_get.close();
			}
			util.disconnect(conn, stmt, rs_get);
		} catch (SQLException e1) {
			e1.printStackTrace();
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		return FO;
	}

	// 数据初始化
	private void getECNProperty() {
		typeList = new ArrayList<String>();
		List<String> group_list = new ArrayList<String>();
		typeList = getType(typeList, group_list);
		// 设置默认选中的模板
		String selectType = "";
		if(this.tar.getType().equals("ZT2_Change")) {
			try {
				selectType = this.tar.getProperty("zt2_Template");
			} catch (TCException e1) {
				e1.printStackTrace();
			}
		}else {
			int index = group_list.indexOf(this.groupID);

			if (index != -1) {
				selectType = typeList.get(index);
			} 
		}

		comBox = new JComboBox(new DefaultComboBoxModel(
				typeList.toArray(new String[typeList.size()])));
		if (selectType.length() > 0) {
			comBox.setSelectedItem(selectType);
		}
		System.out.println("选择的部门:" + selectType);

		// ItemListener fires for both the deselected and the selected item, so one template change
		// reloads the lists twice.
		comBox.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				// 重新获取下拉框参数
				initJcombox();
				// 整个窗口刷新下
				refreshUI();
			}
		});
		projectName = getProjectName(tar);
		JTextField2 = new JTextField(40);
		JTextField2.setText(projectName);
		JTextField2.setEditable(false);

		projectNo = getProjectNo(tar);
		JTextField3 = new JTextField(40);
		JTextField3.setText(projectNo);
		JTextField3.setEditable(false);

		try {
			jobNoList = getJobNo(tar, jobNoList);
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		jobNoBox = new JCheckBox[jobNoList.size()];
		jobNoBoxJpanel = new JPanel(new PropertyLayout());

		String jobNo[] = null;
		List<String> jobList = new ArrayList<String>();
		// In edit mode, the stored job numbers (split on "、") decide which checkboxes start
		// ticked.
		if (tar.getType().equals("ZT2_Change")) {
			try {
				jobNo = tar.getProperty("zt2_JobNo")
						.split("、");
			} catch (TCException e1) {
				e1.printStackTrace();
			}
			for (int j = 0; j < jobNo.length; j++) {
				jobList.add(jobNo[j]);
			}
		}
		for (int i = 1; i <= jobNoBox.length; i++) {
			jobNoBox[i - 1] = new JCheckBox();
			jobNoBox[i - 1].setText(jobNoList.get(i - 1));
			if (jobList.contains(jobNoList.get(i - 1))) {
				jobNoBox[i - 1].setSelected(true);
			}
			jobNoBoxJpanel.add(i + ".1.left.top", jobNoBox[i - 1]);
		}

		pane1 = new JScrollPane(jobNoBoxJpanel);
		pane1.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);// 设置水平方向禁用滚动条
		pane1.setPreferredSize(new Dimension(300, 250));

		productModelList = getproductModel(tar, productModelList);
		comBoxProduct = new JComboBox(new DefaultComboBoxModel(
				productModelList.toArray(new String[productModelList.size()])));
		if (tar.getType().equals("ZT2_Change")) {
			String ProductModel = "";
			try {
				ProductModel = tar.getProperty("zt2_ProductModel");
			} catch (TCException e1) {
				e1.printStackTrace();
			}
			if (ProductModel.length() > 0) {
				comBoxProduct.setSelectedItem(ProductModel);
			}
		}

		ggdList = getggdList(ggdList);
		comBoxGgd = new JComboBox(new DefaultComboBoxModel(
				ggdList.toArray(new String[ggdList.size()])));
		if (tar.getType().equals("ZT2_Change")) {
			String ChangeType = "";
			try {
				ChangeType = tar
						.getProperty("zt2_ChangeType");
			} catch (TCException e1) {
				e1.printStackTrace();
			}
			if (ChangeType.length() > 0) {
				comBoxGgd.setSelectedItem(ChangeType);
			}
		}

		JTextField7 = new JTextField(40);
		JTextField7.setEditable(false);
		if(this.tar.getType().equals("ZT2_Change")) {
			try {
				JTextField7.setText(this.tar.getProperty("item_id"));
			} catch (TCException e1) {
				e1.printStackTrace();
			}
		}

		// Fires only on Enter; the field itself is not editable.
		JTextField7.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (JTextField7.getText().length() > 0) {
					assignButton.setEnabled(false);
				}
			}
		});

		JTextField8 = new JTextField(40);
		JTextField8.setEditable(false);
		sel = new JButton("请选择");
		sel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				new CalendarPanel(JTextField8, 1);
			}
		});
		if (tar.getType().equals("ZT2_Change")) {
			try {
				Date date = this.tar.getDateProperty("zt2_ChangeDate");
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-dd");
				if(date != null) {
					JTextField8.setText(sdf.format(date));
				}
			} catch (TCException e1) {
				e1.printStackTrace();
			}
		}

		comBoxManage = new JComboBox(new DefaultComboBoxModel(
				manageList.toArray(new String[manageList.size()])));
		comBoxReason = new JComboBox(new DefaultComboBoxModel(
				reasonList.toArray(new String[reasonList.size()])));

		// 初始加载选定模板后的相关属性
		initJcombox();
		departBox = new JCheckBox[partList.size()];
		departBoxJpanel = new JPanel(new PropertyLayout());

		String ChangeUnit1[] = null;
		List<String> unitList = new ArrayList<String>();
		if (tar.getType().equals("ZT2_Change")) {
			try {
				ChangeUnit1 = tar.getProperty(
						"zt2_ChangeUnit1").split(";");
			} catch (TCException e1) {
				e1.printStackTrace();
			}
			for (int j = 0; j < ChangeUnit1.length; j++) {
				unitList.add(ChangeUnit1[j]);
			}
		}
		// Departments are laid out one per PropertyLayout row. Those found in the stored
		// ";"-separated value start ticked.
		for (int i = 1; i <= departBox.length; i++) {
			departBox[i - 1] = new JCheckBox();
			departBox[i - 1].setText(partList.get(i - 1));
			departBoxJpanel.add(i + ".1.left.top", departBox[i - 1]);
			if (unitList.contains(partList.get(i - 1))) {
				departBox[i - 1].setSelected(true);
			}
		}

		pane2 = new JScrollPane(departBoxJpanel);
		pane2.setPreferredSize(new Dimension(300, 150));

		// Each value of the CHINT_FAC_OFF preference reads factory:office;office, optionally
		// prefixed with group|. For example, "G1|F-A:O-1;O-2" maps F-A to offices O-1 and O-2, and
		// F-A is preselected when groupID is G1.
		String FO[] = session.getPreferenceService().getStringValues(
		"CHINT_FAC_OFF");
		List<String> facList = new ArrayList<String>();
		String first_FO = "";
		Map<String, Vector<String>> foMap = new HashMap<String, Vector<String>>();
		for (int foIndex = 0; foIndex < FO.length; foIndex++) {
			String group = FO[foIndex].split(":")[0];
			if (group.indexOf("|") != -1) {
				if (group.split("\\|")[0].equals(this.groupID)) {
					first_FO = group.split("\\|")[1];
				}
				group = group.split("\\|")[1];
			}
			facList.add(group);

			Vector<String> list = new Vector<String>();
			String offices[] = FO[foIndex].split(":")[1].split(";");
			for (int j = 0; j < offices.length; j++) {
				list.add(offices[j]);
			}
			foMap.put(group, list);
		}
		comBoxFactory = new JComboBox(new DefaultComboBoxModel(
				facList.toArray(new String[facList.size()])));
		if (first_FO.length() > 0) {
			comBoxFactory.setSelectedItem(first_FO);
		}
		// 监听父选项与子选项的联动关系
		comBoxFactory.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					if (e.getSource() == comBoxFactory) {
						// 获取选择的父选项
						String index = (String) comBoxFactory
						.getSelectedItem();
						comBoxOffice.setModel(new DefaultComboBoxModel(foMap
								.get(index)));
					} else if (e.getSource() == comBoxOffice) {
						System.out.println(((String) comBoxFactory
								.getSelectedItem())
								+ ((String) comBoxOffice
										.getSelectedItem()));
					}
				}
			}
		});

		// 给comBoxOffice一个初始加载值
		List<String> init = foMap.get(comBoxFactory
				.getSelectedItem());
		// The office combo starts with the offices of whichever factory is selected at this point.
		comBoxOffice = new JComboBox(new DefaultComboBoxModel(
				init.toArray(new String[init.size()])));
		System.out.println("first_FO:" + first_FO);

		// In edit mode, factory and office are recovered from the number's prefix before the first
		// "-" and locked, because the number was built from them.
		if (tar.getType().equals("ZT2_Change")) {
			String fo[] = null;
			try {
				fo = selectFO(tar.getProperty("item_id").split("-")[0]);
			} catch (TCException e1) {
				e1.printStackTrace();
			}
			comBoxFactory.setSelectedItem(fo[0]);
			comBoxOffice.setSelectedItem(fo[1]);
			comBoxFactory.setEnabled(false);
			comBoxOffice.setEnabled(false);
		}

	}

	/**
	 * Reads the department list for the selected template into a new list, and returns the passed
	 * list unchanged if no row matches.
	 */
	private List<String> getPart(List<String> partList) {
		try {
			Connection conn = null;
			conn = util.connect(conn, session);
			// 第一步，执行查询语句
			String type = (String) comBox.getSelectedItem();
			String query = "select PART from CHINT_ECN_TYPE where TYPE=?";
			System.out.println(query);
			// 第二步，创建陈述语句
			PreparedStatement stmt = conn.prepareStatement(query);
			stmt.setString(1, type);
			ResultSet rs_get = null;
			// 第三步，陈述语句存储结果
			rs_get = stmt.executeQuery();
			// 第四步，遍历结果
			if (rs_get.next()) {
				String part = rs_get.getString("PART");
				partList = getList(part,
						partList);
			}
			util.disconnect(conn, stmt, rs_get);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return partList;
	}

	/**
	 * Ignores the list passed in and returns a new one split on ";". Null or empty text gives an
	 * empty list.
	 */
	private List<String> getList(String part, List<String> partList) {
		partList = new ArrayList<String>();
		if (part != null && part.length() > 0) {
			String parts[] = part.split(";");
			for(int i=0;i<parts.length;i++){
				partList.add(parts[i]);
			}
			return partList;
		}else {
			return partList;
		}
	}

	/**
	 * The two fixed change types. The assign button adds the "L" suffix only for the first one.
	 */
	private List<String> getggdList(List<String> ggdList) {
		ggdList = new ArrayList<String>();
		ggdList.add("临时更改通知单");
		ggdList.add("正式更改通知单");
		return ggdList;
	}

	/**
	 * In edit mode, walks three whereReferenced levels up from the item to the project: the first
	 * referencer, then its referencer, whose name must contain the monitoring folder text, then
	 * that folder's referencer. If the chain breaks, only the stored product model is returned.
	 * Otherwise the Part names are collected from the project's start-up and finished-goods
	 * folders.
	 */
	private List<String> getproductModel(TCComponent target,
			List<String> productModelList) {
		try {
			if(target.getType().equals("ZT2_Change")) {
				AIFComponentContext refs[] = target.whereReferenced();
				if(refs==null||refs.length<1) {
					String zt2_ProductModel = target.getProperty("zt2_ProductModel");
					productModelList.add(zt2_ProductModel);
					return productModelList;
				}else {
					AIFComponentContext refs2[] = ((TCComponent)refs[0].getComponent()).whereReferenced();
					try {
						if(refs2.length<1||!refs2[0].getComponent().getProperty("object_name").contains("项目监控")) {
							String zt2_ProductModel = target.getProperty("zt2_ProductModel");
							productModelList.add(zt2_ProductModel);
							return productModelList;
						}
					}catch(Exception e) {
						e.printStackTrace();
					}
					AIFComponentContext refs3[] = ((TCComponent)refs2[0].getComponent()).whereReferenced();
					target = (TCComponent) refs3[0].getComponent();
				}
			}
		} catch (TCException e1) {
			e1.printStackTrace();
		}
		try {
			// 从项目启动文件夹下的产成品文件夹中取产品型号
			TCComponent[] folders = target
					.getRelatedComponents("IMAN_reference");
			for (int i = 0; i < folders.length; i++) {
				if (folders[i].getProperty("object_name").contains("项目启动")) {
					TCComponent[] folders2 = folders[i]
					                                 .getRelatedComponents("contents");
					for (int j = 0; j < folders2.length; j++) {
						if (folders2[j].getProperty("object_name").contains("产成品")) {
							TCComponent[] ccbh = folders2[j]
							                              .getRelatedComponents("contents");
							for (int k = 0; k < ccbh.length; k++) {
								if (ccbh[k].getType().equals("Part")) {
									productModelList.add(ccbh[k].getProperty("object_name"));
								}
							}
						}
					}
				}
			}
			return productModelList;
		} catch (TCException e) {
			e.printStackTrace();
		}
		return productModelList;
	}

	/**
	 * Follows the same upward walk as getproductModel. It returns the stored "、"-separated job
	 * numbers when the chain breaks, and otherwise the item ids of ZT2_FactoryNo items in the
	 * project's start-up and factory-number folders.
	 */
	private List<String> getJobNo(TCComponent target, List<String> jobNoList) throws Exception {
		try {
			if(target.getType().equals("ZT2_Change")) {
				AIFComponentContext refs[] = target.whereReferenced();
				if(refs==null||refs.length<1) {
					String jobNo[] = target.getProperty("zt2_JobNo").split("、");
					for (int j = 0; j < jobNo.length; j++) {
						jobNoList.add(jobNo[j]);
					}
					return jobNoList;
				}else {
					AIFComponentContext refs2[] = ((TCComponent)refs[0].getComponent()).whereReferenced();
					if(refs2.length<1||!refs2[0].getComponent().getProperty("object_name").contains("项目监控")) {
						String jobNo[] = target.getProperty("zt2_JobNo").split("、");
						for (int j = 0; j < jobNo.length; j++) {
							jobNoList.add(jobNo[j]);
						}
						return jobNoList;
					}
					AIFComponentContext refs3[] = ((TCComponent)refs2[0].getComponent()).whereReferenced();
					target = (TCComponent) refs3[0].getComponent();
				}
			}
		} catch (TCException e1) {
			e1.printStackTrace();
		}
		try {
			// 从项目启动文件夹下的出厂编号文件夹中取工作号
			TCComponent[] folders = target
					.getRelatedComponents("IMAN_reference");
			for (int i = 0; i < folders.length; i++) {
				if (folders[i].getProperty("object_name").contains("项目启动")) {
					TCComponent[] folders2 = folders[i]
							.getRelatedComponents("contents");
					for (int j = 0; j < folders2.length; j++) {
						if (folders2[j].getProperty("object_name").contains("出厂编号")) {
							TCComponent[] ccbh = folders2[j]
									.getRelatedComponents("contents");
							for (int k = 0; k < ccbh.length; k++) {
								if (ccbh[k].getType().equals("ZT2_FactoryNo")) {
									jobNoList.add(ccbh[k].getProperty("item_id"));
								}
							}
						}
					}
				}
			}
			return jobNoList;
		} catch (TCException e) {
			e.printStackTrace();
		}
		return jobNoList;
	}

	/**
	 * Edit mode uses the stored contract number. For a project item, group M007 reads
	 * zt2_ProjectNo, and other groups prefer a non-empty zt2_ProjectCode and fall back to
	 * zt2_ProjectNo. A folder target gets "".
	 */
	private String getProjectNo(TCComponent target) {
		String no = "";
		try {
			if (target.getType().equals("ZT2_Change")) {
				no = target.getProperty("zt2_ContractNo");
			} else if (target.getType().equals("ZT2_ProjectItem")) {
				if("M007".equals(groupID)) {
					no = target.getProperty("zt2_ProjectNo");
				}else {
					String zt2_ProjectCode = target.getProperty("zt2_ProjectCode");
					if(!KUtil.isEmpty(zt2_ProjectCode)) {
						no = zt2_ProjectCode;
					}else {
						no = target.getProperty("zt2_ProjectNo");
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return no;
	}

	/**
	 * Stored contract name in edit mode, the object name for a project item, and "" otherwise.
	 */
	private String getProjectName(TCComponent target) {
		String name = "";
		try {
			if (target.getType().equals("ZT2_Change")) {
				name = target.getProperty("zt2_ContractName");
			} else if (target.getType().equals("ZT2_ProjectItem")) {
				name = target.getProperty("object_name");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return name;
	}

	/**
	 * Enables or disables the OK and Cancel buttons and the table together.
	 */
	private void setCompEnabled(boolean b) {
		b_ok.setEnabled(b);
		b_cel.setEnabled(b);
		t_part.setEnabled(b);
	}

	/**
	 * Clears group_list, then adds every TYPE and CODE row of CHINT_ECN_TYPE in the order
	 * returned, keeping the two lists parallel.
	 */
	private List<String> getType(List<String> typeList,
			List<String> group_list) {
		try {
			group_list.clear();
			Connection conn = null;
			conn = util.connect(conn, session);
			// 第一步，执行查询语句
			String query = "select TYPE,CODE from CHINT_ECN_TYPE";
			// 第二步，创建陈述语句
			Statement stmt = conn.createStatement();
			ResultSet rs_get = null;
			// 第三步，陈述语句存储结果
			rs_get = stmt.executeQuery(query);
			// 第四步，遍历结果
			while (rs_get.next()) {
				String type = rs_get.getString("TYPE");
				String code = rs_get.getString("CODE");
				typeList.add(type);
				group_list.add(code);
			}
			if (rs_get != null) {
				rs_get.close();
			}
			util.disconnect(conn, stmt, rs_get);
			return typeList;
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return typeList;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
	}
	/**
	 * Returns the first contents entry whose name contains the change-notice folder text, looked
	 * up in the reference folder whose name contains the monitoring text. Returns null if none is
	 * found or a lookup fails.
	 */
	private TCComponent getTargetFolder(TCComponent target) {
		try {
			// 在项目监控文件夹下找更改单文件夹
			TCComponent[] folders = target
			.getRelatedComponents("IMAN_reference");
			for (int i = 0; i < folders.length; i++) {
				if (folders[i].getProperty("object_name").contains("项目监控")) {
					TCComponent[] folders2 = folders[i]
					                                 .getRelatedComponents("contents");
					for (int j = 0; j < folders2.length; j++) {
						if (folders2[j].getProperty("object_name").contains("更改单")) {
							return folders2[j];
						}
					}
				}
			}
		} catch (TCException e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Makes project name, project number and product model editable. When the stored product model
	 * is empty, the combo is given an explicit size.
	 */
	public void edit() {
		JTextField2.setEditable(true);
		JTextField3.setEditable(true);
		comBoxProduct.setEditable(true);
		try {
			if(KUtil.isEmpty(this.tar.getProperty("zt2_ProductModel"))) {
				comBoxProduct.setSize(new Dimension(220, 50));
				comBoxProduct.setPreferredSize(new Dimension(200, 38));
			}
		} catch (TCException e) {
			e.printStackTrace();
		}
	}
}
