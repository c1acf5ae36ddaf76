/*
 * Swing window that edits one production-information sheet, whose data sits in five database
 * tables keyed by the target component's UID string, and then rebuilds the sheet's Excel dataset.
 * Construction runs the whole flow. It resolves the UID, checks write access and release status,
 * loads the combo-box option lists from the XXD_PZ_002 table, builds five editable tables each
 * filled from its own table, and adds a side column of send-to checkboxes. Pressing the modify
 * button commits cell edits and deletes every row stored under the UID. It re-inserts the rows
 * from the on-screen tables, which also fills the String[][] fields, and replaces the
 * IMAN_specification datasets with a copy of the template dataset filled through
 * SimpleCreateSheet. Much state is shared through fields, so the order of calls matters: option
 * arrays before tables, first table before checkboxes, inserts before createDataset.
 */
package com.fentalin.plm.ztdz.dialog;

import com.fentalin.plm.ztdz.utils.DocumentUtil;
import com.fentalin.plm.ztdz.utils.JtableUtil;
import com.fentalin.plm.ztdz.utils.SimpleCreateSheet;
import com.fentalin.plm.ztdz.utils.TableComboxRender;
import com.fentalin.plm.ztdz.utils.myTableCellTextAreaRenderer_bz;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemType;
import com.teamcenter.rac.kernel.TCComponentTcFile;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.FileUtility;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.swing.CellEditor;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

/**
 * Frame that loads, edits and saves one sheet; the Teamcenter session supplies both the object API
 * and, via DocumentUtil.connect, the JDBC connection used by every query.
 */
public class ModifyZYDLInforSheetDialog extends JFrame{
	private static final long serialVersionUID = 1L;
	/**
	 * Used for UID conversion, privilege checks, database connections and resolving the template
	 * dataset.
	 */
	private TCSession session;
	InterfaceAIFComponent comp;
	private AbstractAIFApplication app;
	/**
	 * The object being edited; it is cast to TCComponent for properties, relations and access
	 * checks, and its UID string becomes puid.
	 */
	InterfaceAIFComponent targetComponent;
	/**
	 * Written unchanged into the XXDLX column of every inserted row.
	 */
	String selectType;
	/**
	 * UID of the dataset that createDataset copies with saveAs before filling it.
	 */
	String excelPuid;
	/**
	 * Builds and shows the window synchronously by calling run, so all database reads happen
	 * inside the constructor.
	 */
	public ModifyZYDLInforSheetDialog(AbstractAIFApplication app,
			TCSession session,InterfaceAIFComponent imodelObject,String select,String excelPuid) {
		this.app=app;
		this.session=session;
		this.targetComponent = imodelObject;
		this.selectType = select;
		this.excelPuid = excelPuid;
		this.run();
	}

	/**
	 * Key used as XXDID in every select, delete and insert; it stays "" if componentToString
	 * throws, and the queries then match XXDID=''.
	 */
	String puid = "";
	/**
	 * Resolves the UID before InitUI, because every table loader reads this.puid.
	 */
	public void run() {

		try {
			this.puid = this.session.componentToString(targetComponent);
		} catch (TCException e1) {
			e1.printStackTrace();
		}

		InitUI();

		
		
	}
	
	
	/**
	 * Root panel that is wrapped in a scroll pane and holds every section in a single column.
	 */
	JPanel mainPanel = new JPanel(new PropertyLayout());
	JPanel topPanel = new JPanel(new PropertyLayout());
	
	/**
	 * Holds the send-to checkboxes, which addCheckbox creates once fwbmS and selectFwbmS are
	 * known.
	 */
	JPanel sendToPanel = new JPanel(new PropertyLayout());
	JCheckBox[] sendToCheckBox  = null;
	JScrollPane sendToJSP = null;
	
	private JPanel firstPanel = new JPanel(new PropertyLayout());
	//产品型号,产品名称,合同名称,合同号,数量(台)
	private Object[] firstObj = {"产品型号","产品名称","合同名称","合同号","数量(台)"};
	JTable firstTable = null;
	private JPanel firstTbPanel;
	JScrollPane firstJsp = null;
	
	JPanel secondJPanel = new JPanel(new PropertyLayout());
	private JPanel secondPanel = new JPanel(new PropertyLayout());
	JButton secondAddBtn = new JButton("增加行");
	JButton secondDelBtn = new JButton("删除行");
	/**
	 * Headers of the second table; the column order here matches the insert order in
	 * insertCHINT_XXD_007 and the htcs array.
	 */
	private Object[] secondObj = {"序号","产品外形","电流比","准确级","容量","数量","备注"};
	JTable secondTable = null;
	private JPanel secondTbPanel;
	JScrollPane secondJsp = null;
	
	JPanel thirdJPanel = new JPanel(new PropertyLayout());
	private JPanel thirdPanel = new JPanel(new PropertyLayout());
	JButton thirdAddBtn = new JButton("增加行");
	JButton thirdDelBtn = new JButton("删除行");
	/**
	 * Headers of the third table; indexes 1, 2, 3, 4 and 8 get combo editors in
	 * addComboxToThirdTable.
	 */
	private Object[] thirdObj = {"序号","海拔(m)","频率(HZ)","绝缘水平(KV)","标准","铭牌模板", "额定短时热电流","额定动稳定电流","相关资料"};
	JTable thirdTable = null;
	private JPanel thirdTbPanel;
	JScrollPane thirdJsp = null;
	
	JPanel forthJPanel = new JPanel(new PropertyLayout());
	private JPanel forthPanel = new JPanel(new PropertyLayout());
	JButton forthAddBtn = new JButton("增加行");
	JButton forthDelBtn = new JButton("删除行");
	
	/**
	 * Twelve headers of the fourth table, which uses the two-rows-per-number model from
	 * createTableModel; the two identical 变比/A headers are separate columns 1 and 2.
	 */
	private Object[] forthObj = {"序号","变比/A","变比/A","准确级","容量/VA","铁心规格","控制尺寸","图号","数量","匝数","绕线线径","伏安特性要求"};
	JTable forthTable = null;
	private JPanel forthTbPanel;
	JScrollPane forthJsp = null;
	
	
	JPanel fifthJPanel = new JPanel(new PropertyLayout());
	private JPanel fifthPanel = new JPanel(new PropertyLayout());
	JButton fifthAddBtn = new JButton("增加行");
	JButton fifthDelBtn = new JButton("删除行");
	/**
	 * Ten headers of the fifth table, matched position for position by getXXD011,
	 * insertCHINT_XXD_011 and ycrz.
	 */
	private Object[] fifthObj = {"序号","变比/A","变比/A","一次导线规格","根数","一次导线规格","根数","匝数","内腔尺寸","出线板及导电板图号"};
	JTable fifthTable = null;
	private JPanel fifthTbPanel;
	JScrollPane fifthJsp = null;
	
	/**
	 * Holds the modify and cancel buttons built in addTablePanel6.
	 */
	private JPanel buttonJPanel = new JPanel(new FlowLayout());
	JButton okButton = new JButton("修改");
	JButton cancelButton = new JButton("取消");
	
	/**
	 * item_id of the target; it is saved as XXDH or XXDBH, appended to the new dataset name and
	 * used as the item id in createItem.
	 */
	String code = "";
	
	/**
	 * True only when the user holds WRITE on the target and the target has no release status.
	 */
	boolean write = false;
	/**
	 * Both gates return before any panel is built or shown, so a read-only or released target
	 * produces only a message box. After them, getDatabaseInfo must run first because every
	 * addTablePanel method hands its option arrays to combo editors.
	 */
	private void InitUI() {
		
		
		try {
			this.code = targetComponent.getProperty("item_id");
		} catch (Exception e1) {

			e1.printStackTrace();
		} 
		// If checkPrivilege throws, write keeps its false default and the first gate stops the
		// dialog.
		try {
			//判断当前用户对对象是否有写的权限 
			write = session.getTCAccessControlService().checkPrivilege((TCComponent) targetComponent, "WRITE");
		} catch (TCException e) {
			e.printStackTrace();
		}
		// Message type 2 is passed unchanged to MessageBox.post, as in every other message in this
		// class.
		if(!write){
			MessageBox.post("当前用户没有对对象的写权限", "", 2);
			return;
		}
		
		//判断当前对象是否未发布
		try{
			// Any entry in release_status_list marks the target as released, which is treated the
			// same as no write access.
			TCComponent[] comps = ((TCComponent)targetComponent).getRelatedComponents("release_status_list");
			if(comps!=null && comps.length>0){
				write = false;
			}
		} catch (TCException e) {
			e.printStackTrace();
		}
		if(!write){
			MessageBox.post("请选择生产信息传递通知单未发布的版本", "", 2);
			return;
		}
		
		// Fills cpxhS, fwbmS and the other option arrays read by the table builders and by
		// addCheckbox.
		getDatabaseInfo();
		
		this.setTitle("   编辑中压电流互感器信息单");

		topPanel.add("1.1.left.top",new JLabel("   示例企业          "));
		topPanel.add("1.2.left.top",new JLabel("   互感器制造部生产信息传递通知单                  "));
		
		
		// addTablePanel1 must run before addCheckbox further down, because getXXD000 sets
		// selectFwbmS, which decides which checkboxes start ticked.
		addTablePanel1();
		addTablePanel2();
		addTablePanel3();
		addTablePanel4();
		addTablePanel5();
		addTablePanel6();
		
		// Layout rows 1 to 11 stack the header, then each section's title bar above its table
		// panel, then the buttons.
		mainPanel.add("1.1.left.top",topPanel);
		mainPanel.add("2.1.left.top",firstPanel);
		mainPanel.add("3.1.left.top",secondPanel);
		mainPanel.add("4.1.left.top",secondJPanel);
		mainPanel.add("5.1.left.top",thirdPanel);
		mainPanel.add("6.1.left.top",thirdJPanel);
		mainPanel.add("7.1.left.top",forthPanel);
		mainPanel.add("8.1.left.top",forthJPanel);
		mainPanel.add("9.1.left.top",fifthPanel);
		mainPanel.add("10.1.left.top",fifthJPanel);
		mainPanel.add("11.1.left.top",buttonJPanel);
		
		
		
		// The scrolled form goes in CENTER and the send-to list in EAST, so the list stays visible
		// while the form scrolls.
		this.setLayout(new BorderLayout());

		// A fixed preferred size of 1100 by 700 lets pack keep the window near that size however
		// many rows the tables hold.
		JScrollPane mainJsp = new JScrollPane(mainPanel);
		mainJsp.setPreferredSize(new Dimension(1100,700));
		mainJsp.getVerticalScrollBar().setUnitIncrement(20);
		this.add(mainJsp, BorderLayout.CENTER);
		// This must come before the EAST add below, because sendToJSP is created inside
		// addCheckbox.
		addCheckbox();
		this.setPreferredSize(new Dimension(1210,700));
		
		this.add(sendToJSP,BorderLayout.EAST);
		this.setVisible(true);
		this.setBackground(Color.lightGray);
		this.add(new JLabel(""),BorderLayout.WEST);
		// pack sizes the frame from the preferred sizes set above, and the next call centres it on
		// screen.
		this.pack();
		this.setLocationRelativeTo(null);
		this.setVisible(true);
	}
	/**
	 * Each option list collects the non-empty values of one column of the option table; the
	 * matching array is what the combo editors receive.
	 */
	List<String> cpxhList = new ArrayList<String>();
	String[] cpxhS = null;
	List<String> cpmcList = new ArrayList<String>();
	String[] cpmcS = null;
	List<String> fwbmList = new ArrayList<String>();
	String[] fwbmS = null;
	List<String> cpwxList = new ArrayList<String>();
	String[] cpwxS = null;
	List<String> hbList = new ArrayList<String>();
	String[] hbS = null;
	List<String> whdjList = new ArrayList<String>();
	List<String> plList = new ArrayList<String>();
	String[] plS = null;
	List<String> jyspList = new ArrayList<String>();
	String[] jyspS = null;
	List<String> bzList = new ArrayList<String>();
	String[] bzS = null;
	List<String> xgzlList = new ArrayList<String>();
	String[] xgzlS = null;
	
	List<String> ecbbbList = new ArrayList<String>();
	String[] ecbbbS = null;
	List<String> rxxjList = new ArrayList<String>();
	String[] rxxjS = null;
	
	List<String> ycbbbList = new ArrayList<String>();
	String[] ycbbbS = null;
	List<String> ycdxggaList = new ArrayList<String>();
	String[] ycdxggaS = null;
	List<String> ycdxggbList = new ArrayList<String>();
	String[] ycdxggbS = null;
	List<String> cxbjddbthList = new ArrayList<String>();
	String[] cxbjddbthS = null;

	/**
	 * Entries from the stored fwbm split on ";"; the save handler later replaces them with the
	 * ticked checkboxes, and createDataset passes them to the sheet builder.
	 */
	String[] selectFwbmS = null;
	/**
	 * Reads every row of the option table. Each row can supply a value for several lists, and a
	 * null or empty column adds nothing. For example, rows (CPXH "A", CPMC null) and (CPXH null,
	 * CPMC "B") give cpxhList [A] and cpmcList [B]. The arrays are assigned only when the query
	 * and loop complete without an exception.
	 */
	private void getDatabaseInfo() {

		try {
			Connection conn = null;
			conn = DocumentUtil.connect(session, conn);
			Statement stmt = conn.createStatement();

			// One option table holds all lists side by side, with one column per list.
			String query = "SELECT * FROM CHINT_XXD_PZ_002";

			ResultSet rs_get = null;
			
			try {
				rs_get = stmt.executeQuery(query);

				// Every list is appended to in the same pass, so one scan of the result set fills
				// all fifteen lists.
				while (rs_get.next()) {
					cpxhList = addToNotNullList(rs_get, "XXD000_CPXH",cpxhList);
					cpmcList = addToNotNullList(rs_get, "XXD000_CPMC",cpmcList);
					fwbmList = addToNotNullList(rs_get, "XXD000_FWBM",fwbmList);
					cpwxList = addToNotNullList(rs_get, "XXD007_CPMC",cpwxList);
					hbList = addToNotNullList(rs_get, "XXD009_HB",hbList);
					plList = addToNotNullList(rs_get, "XXD009_PL",plList);
					jyspList = addToNotNullList(rs_get, "XXD009_HYSP",jyspList);
					bzList = addToNotNullList(rs_get, "XXD009_BZ",bzList);
					xgzlList = addToNotNullList(rs_get, "XXD009_XGZL",xgzlList);
					ecbbbList = addToNotNullList(rs_get, "XXD010_BB",ecbbbList);
					rxxjList = addToNotNullList(rs_get, "XXD010_RXXJ",rxxjList);
					ycbbbList = addToNotNullList(rs_get, "XXD011_BB",ycbbbList);
					ycdxggaList = addToNotNullList(rs_get, "XXD011_YCDXGGA",ycdxggaList);
					ycdxggbList = addToNotNullList(rs_get, "XXD011_YCDXGGB",ycdxggbList);
					cxbjddbthList = addToNotNullList(rs_get, "XXD011_CXBJDDBTH",cxbjddbthList);
				}

				// The lists are turned into arrays because addComboxToColumn builds a JComboBox
				// from a String[].
				cpxhS = changeToArray(cpxhList);
				cpmcS = changeToArray(cpmcList);
				fwbmS = changeToArray(fwbmList);
				cpwxS = changeToArray(cpwxList);
				hbS = changeToArray(hbList);
				plS = changeToArray(plList);
				jyspS = changeToArray(jyspList);
				bzS = changeToArray(bzList);
				xgzlS = changeToArray(xgzlList);
				ecbbbS = changeToArray(ecbbbList);
				rxxjS = changeToArray(rxxjList);
				ycbbbS = changeToArray(ycbbbList);
				ycdxggaS = changeToArray(ycdxggaList);
				ycdxggbS = changeToArray(ycdxggbList);
				cxbjddbthS = changeToArray(cxbjddbthList);
				
				
				// The connection, statement and result set go to DocumentUtil.disconnect on both
				// the success and the failure path.
				DocumentUtil.disconnect(conn, stmt, rs_get);
			} catch (Exception e) {
				e.printStackTrace();
				DocumentUtil.disconnect(conn, stmt, rs_get);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} 
		
	}
	/**
	 * Appends the column value only when it is non-null and non-empty; a read failure leaves rsStr
	 * as "", so nothing is added. The same list is returned, so callers that reassign the field
	 * keep the same reference.
	 */
	private List<String> addToNotNullList(ResultSet rs_get, String string,
			List<String> list) {
		String rsStr = "";
		try {
			rsStr = rs_get.getString(string);
		} catch (SQLException e) {

			e.printStackTrace();
		}
		// Skipping blanks keeps empty choices out of the combo boxes.
		if (rsStr != null && rsStr.length() > 0) {
			list.add(rsStr);
		}
		return list;
	}
	/**
	 * Unlike addToNotNullList, this always appends one entry per row, adding "" for null or empty.
	 * This keeps the parallel column lists index-aligned, so index i in each list comes from the
	 * same database row.
	 */
	private List<String> addToList(ResultSet rs_get, String string,
			List<String> list) {
		String rsStr = "";
		try {
			rsStr = rs_get.getString(string);
		} catch (SQLException e) {

			e.printStackTrace();
		}
		// Without the "" fallback, a null in one column would shift that list and mix values from
		// different rows when the loaders read entry i.
		if (rsStr != null && rsStr.length() > 0) {
			list.add(rsStr);
		}
		else
		{
			list.add("");
		}
		return list;
	}
	/**
	 * Integer variant of addToList: getInt returns 0 for SQL NULL under JDBC, so a null XH or SL
	 * becomes "0". "" is appended only when the read itself throws.
	 */
	private List<String> addToList2(ResultSet rs_get, String string,
			List<String> list) {
		String rsStr = "";
		try {
			// Concatenating with "" turns the int into text such as "3", so the result is never
			// null.
			rsStr = rs_get.getInt(string)+"";
		} catch (SQLException e) {

			e.printStackTrace();
		}
		if (rsStr != null && rsStr.length() > 0) {
			list.add(rsStr);
		}
		else
		{
			list.add("");
		}
		return list;
	}

	/**
	 * A presized target array lets toArray fill it directly; an empty list gives a zero-length
	 * array.
	 */
	private String[] changeToArray(List<String> strList) {
		String[] strS = null;
		strS = strList.toArray(new String[strList.size()]);

		return strS;
	}

	
	/**
	 * Builds the one-row header table. Its first two columns get combo editors from the product
	 * option arrays, and getXXD000 adds the single data row before addTable2 places the table in
	 * firstPanel.
	 */
	private void addTablePanel1() {
		firstTbPanel = new JPanel(new BorderLayout());
		//初始化界面第一个表格
		firstTable = JtableUtil.getjTable1(firstTable, null, this.firstObj, null,
				firstObj.length, null);
		firstTable.setDefaultRenderer(Object.class, new TableComboxRender());		
		firstTable.getModel().addTableModelListener(new TableModelListener() {
			
			@Override
			public void tableChanged(TableModelEvent e) {
			}
		});
		
		// Editors are attached by column index: 0 uses cpxhS and 1 uses cpmcS.
		this.addComboxToColumn(firstTable,this.cpxhS,0);
		this.addComboxToColumn(firstTable,this.cpmcS,1);
		firstJsp = new JScrollPane(firstTable);
		firstJsp.setPreferredSize(new Dimension(this.firstObj.length * 120,
				100));
		// This runs after the combo editors exist, so the loaded row shows in cells that already
		// have editors.
		getXXD000(this.puid);
		addTable2(firstTable, this.firstPanel);
	}
	/**
	 * Loads the header fields for this sheet. If several rows match, the loop leaves the last
	 * row's values; if none match, the fields keep their earlier values. It then always appends
	 * one row to the first table, with the fixed text 见下表 in the fifth column.
	 */
	private void getXXD000(String sheetPuid) {
		try {
			Connection conn = null;
			conn = DocumentUtil.connect(session, conn);
			Statement stmt = conn.createStatement();

			// The UID is placed inside the quoted literal, so it must not contain a single quote.
			String query = "SELECT * FROM CHINT_XXD_000 where XXDID='"+sheetPuid+"'";

			ResultSet rs_get = null;
			System.out.println(query);
			try {
				rs_get = stmt.executeQuery(query);

				while (rs_get.next()) {
					//产品型号,产品名称,合同名称,合同号,数量(台)
					cpxh = getPropertyValue(rs_get, "CPXH");
					cpmc = getPropertyValue(rs_get, "CPMC");
					htmc = getPropertyValue(rs_get, "HTMC");
					hth = getPropertyValue(rs_get, "HTH");
					fwbm = getPropertyValue(rs_get, "FWBM");
				}
				// An empty fwbm splits into one empty string, so no checkbox matches and all start
				// unticked.
				selectFwbmS = fwbm.split(";");
				DocumentUtil.disconnect(conn, stmt, rs_get);
			} catch (Exception e) {
				e.printStackTrace();
				DocumentUtil.disconnect(conn, stmt, rs_get);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} 
		//产品型号,产品名称,合同名称,合同号,数量(台)
		try {
			((DefaultTableModel)firstTable.getModel()).addRow(new Object[]{cpxh,cpmc,htmc,hth,"见下表"});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	/**
	 * Turns SQL NULL and read failures into "", so table cells and the later toString calls never
	 * see null from this path.
	 */
	private String getPropertyValue(ResultSet rs_get,String string) {
		String str = "";
		try {
			// The column is read twice, once for the null test and once for the value.
			str = rs_get.getString(string) == null ? "":rs_get.getString(string);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if(str==null){
			return "";
		}
		return str;
	}

	/**
	 * Builds the contract-parameter section. Its add and delete buttons rebuild the row set
	 * through addEvent2 or delEvent2, then attach the column-1 combo editor again.
	 */
	private void addTablePanel2() {
		secondAddBtn.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				// Passing null and -1 leaves the unused items and column parameters empty; only
				// the table and headers matter.
				addEvent2(secondTable,secondObj,null,-1);
				addComboxToColumn(secondTable,cpwxS,1);
			}
		});
		secondDelBtn.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				delEvent2(secondTable,secondObj,null,-1);
				addComboxToColumn(secondTable,cpwxS,1);
			}
		});
		// Title bar row: an empty spacer, the section title, then the add and delete buttons.
		secondPanel.add("1.1.left.top",new JLabel(""));
		secondPanel.add("1.2.left.top",new JLabel("一、合同参数"));
		secondPanel.add("1.3.left.top",secondAddBtn);
		secondPanel.add("1.4.left.top",secondDelBtn);
		secondTbPanel = new JPanel(new BorderLayout());
		//初始化界面第2个表格
		secondTable = JtableUtil.getjTable(secondTable, null, this.secondObj, null,
				this.secondObj.length, new Integer[]{0});
		
		// Rows are loaded before the renderers and the column-1 editor are set, so the stored
		// values appear once the table is laid out.
		getXXD007(this.puid);
		
		secondTable.setDefaultRenderer(Object.class, new TableComboxRender());
		// Column 6 holds the remark and gets a text-area renderer, so longer text can wrap inside
		// the cell.
		secondTable.getColumnModel().getColumn(6).setCellRenderer(new myTableCellTextAreaRenderer_bz());
		this.addComboxToColumn(secondTable,this.cpwxS,1);
		secondJsp = new JScrollPane(secondTable);
		secondJsp.setPreferredSize(new Dimension(this.secondObj.length * 120,
				100));
		secondTbPanel.add(secondJsp,BorderLayout.CENTER);
		addTable2(secondTable, this.secondJPanel);
	}
	/**
	 * Parallel lists, one entry per stored row of the second table, aligned by index through
	 * addToList and addToList2.
	 */
	List<String> htcsXhList = new ArrayList<String>();
	List<String> htcsCpwxList = new ArrayList<String>();
	List<String> htcsDlbList = new ArrayList<String>();
	List<String> htcsZqjList = new ArrayList<String>();
	List<String> htcsRlList = new ArrayList<String>();
	List<String> htcsSlList = new ArrayList<String>();
	List<String> htcsBzList = new ArrayList<String>();
	
	/**
	 * Loads the second table's rows in XH order and adds each one to the model with its seven
	 * values in header order.
	 */
	private void getXXD007(String sheetPuid) {
		try {
			Connection conn = null;
			conn = DocumentUtil.connect(session, conn);
			Statement stmt = conn.createStatement();

			// Sorting by XH ascending keeps the displayed order the same as the saved numbering.
			String query = "SELECT * FROM CHINT_XXD_007 where XXDID='"+sheetPuid+"'" +" order by XH asc";

			ResultSet rs_get = null;
			System.out.println(query);
			try {
				rs_get = stmt.executeQuery(query);

				// Every column list grows by exactly one entry per row, which the index-based loop
				// below relies on.
				while (rs_get.next()) {
					//"序号","产品外形","电流比","准确级","容量","数量","备注"
					htcsXhList =    addToList2(rs_get, "XH",htcsXhList);
					htcsCpwxList = addToList(rs_get, "CPXH",htcsCpwxList);
					htcsDlbList = addToList(rs_get, "DLB", htcsDlbList);
					htcsZqjList = addToList(rs_get, "ZQJ", htcsZqjList);
					htcsRlList = addToList(rs_get, "RL", htcsRlList);
					htcsSlList = addToList(rs_get, "SL", htcsSlList);
					htcsBzList = addToList(rs_get, "BZ", htcsBzList);
				}
				DocumentUtil.disconnect(conn, stmt, rs_get);
			} catch (Exception e) {
				e.printStackTrace();
				DocumentUtil.disconnect(conn, stmt, rs_get);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} 
		// The loop is bounded by the XH list; the other lists are the same length because each
		// gets one entry per row.
		for(int i=0;i<htcsXhList.size();i++){
			((DefaultTableModel)secondTable.getModel()).addRow(new Object[]{
				htcsXhList.get(i),
				htcsCpwxList.get(i),
				htcsDlbList.get(i),
				htcsZqjList.get(i),
				htcsRlList.get(i),
				htcsSlList.get(i),
				htcsBzList.get(i)
			});
		}
	}
	
	/**
	 * Builds the technical-data section, with the same add and delete flow as the second table and
	 * five combo-edited columns.
	 */
	private void addTablePanel3() {
		thirdPanel.add("1.1.left.top",new JLabel(""));
		thirdPanel.add("1.2.left.top",new JLabel("二、有关技术数据及特别说明"));
		thirdPanel.add("1.3.left.top",thirdAddBtn);
		thirdPanel.add("1.4.left.top",thirdDelBtn);
		// After each rebuild, addComboxToThirdTable attaches all five column editors again.
		thirdAddBtn.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				addEvent2(thirdTable,thirdObj,null,-1);
				addComboxToThirdTable();
			}
		});
		thirdDelBtn.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				delEvent2(thirdTable,thirdObj,null,-1);
				addComboxToThirdTable();
			}
		});
		thirdTbPanel = new JPanel(new BorderLayout());
		//初始化界面第3个表格
		thirdTable = JtableUtil.getjTable(thirdTable, null, this.thirdObj, null,
				this.thirdObj.length, new Integer[]{0});
		
		// Existing rows are added before the editors are set, as in the second table.
		getXXD009(this.puid);
		
		thirdTable.setDefaultRenderer(Object.class, new TableComboxRender());		
		thirdTable.getModel().addTableModelListener(new TableModelListener() {
			
			@Override
			public void tableChanged(TableModelEvent e) {
			}
		});
		// Editors go on columns 1, 2, 3, 4 and 8, drawing from hbS, plS, jyspS, bzS and xgzlS.
		addComboxToThirdTable();
		thirdJsp = new JScrollPane(thirdTable);
		thirdJsp.setPreferredSize(new Dimension(this.thirdObj.length * 120,
				100));
		thirdTbPanel.add(thirdJsp,BorderLayout.CENTER);
		addTable2(thirdTable, this.thirdJPanel);
	}
	/**
	 * Parallel lists for the third table, aligned by index across the nine columns.
	 */
	List<String> jssjXhList = new ArrayList<String>();
	List<String> jssjHbList = new ArrayList<String>();
	List<String> jssjPlList = new ArrayList<String>();
	List<String> jssjJyspList = new ArrayList<String>();
	List<String> jssjBzList = new ArrayList<String>();
	List<String> jssjMpmbList = new ArrayList<String>();
	List<String> jssjEddsrdlList = new ArrayList<String>();
	List<String> jssjEddwddlList = new ArrayList<String>();
	List<String> jssjXgzlList = new ArrayList<String>();
	
	/**
	 * Loads the technical-data rows in XH order, nine values per row in header order.
	 */
	private void getXXD009(String sheetPuid) {
		try {
			Connection conn = null;
			conn = DocumentUtil.connect(session, conn);
			Statement stmt = conn.createStatement();

			String query = "SELECT * FROM CHINT_XXD_009 where XXDID='"+sheetPuid+"'" +" order by XH asc";

			ResultSet rs_get = null;
			System.out.println(query);
			try {
				rs_get = stmt.executeQuery(query);

				while (rs_get.next()) {
					//"序号","海拔(m)","频率(HZ)","绝缘水平(KV)","标准","铭牌模板", "额定短时热电流","额定动稳定电流","相关资料"
					jssjXhList = addToList2(rs_get, "XH",jssjXhList);
					jssjHbList = addToList(rs_get, "HB", jssjHbList);
					jssjPlList = addToList(rs_get, "PL", jssjPlList);
					jssjJyspList = addToList(rs_get, "HYSP", jssjJyspList);
					jssjBzList = addToList(rs_get, "BZ", jssjBzList);
					jssjMpmbList = addToList(rs_get, "MPMB", jssjMpmbList);
					jssjEddsrdlList = addToList(rs_get, "EDDSRDL", jssjEddsrdlList);
					jssjEddwddlList = addToList(rs_get, "EDDWDDL", jssjEddwddlList);
					jssjXgzlList = addToList(rs_get, "XGZL", jssjXgzlList);
				}
				DocumentUtil.disconnect(conn, stmt, rs_get);
			} catch (Exception e) {
				e.printStackTrace();
				DocumentUtil.disconnect(conn, stmt, rs_get);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} 
		// One model row per stored row, built from index i of every list.
		for(int i=0;i<jssjXhList.size();i++){
			//"序号","海拔(m)","频率(HZ)","绝缘水平(KV)","标准","铭牌模板", "额定短时热电流","额定动稳定电流","相关资料"
			((DefaultTableModel)thirdTable.getModel()).addRow(new Object[]{
				jssjXhList.get(i),
				jssjHbList.get(i),
				jssjPlList.get(i),
				jssjJyspList.get(i),
				jssjBzList.get(i),
				jssjMpmbList.get(i),
				jssjEddsrdlList.get(i),
				jssjEddwddlList.get(i),
				jssjXgzlList.get(i),
			});
		}
	}
	
	/**
	 * Builds the secondary-winding section. Rows come in pairs that share one number, so this
	 * table uses its own model from getXXD010 rather than JtableUtil, and its buttons insert or
	 * remove two rows at a time.
	 */
	private void addTablePanel4() {
		forthPanel.add("1.1.left.top",new JLabel(""));
		forthPanel.add("1.2.left.top",new JLabel("三、二次绕组制造参数"));
		forthPanel.add("1.3.left.top",forthAddBtn);
		forthPanel.add("1.4.left.top",forthDelBtn);
		forthTbPanel = new JPanel(new BorderLayout());
		//初始化界面第4个表格
		
		Object[][] data = {{"", "", "", "", "", "", "", "", "","", "", ""},
				{"", "", "", "", "", "", "", "", "","", "", ""}};
		
		// The model already holds all loaded pairs, or two blank rows when nothing is stored.
		DefaultTableModel tableModel = getXXD010(this.puid);
		// The table is built directly on that model, so addRowData and deleteRowData edit exactly
		// what is displayed.
		forthTable = new JTable(tableModel);
		forthTable.setDefaultRenderer(Object.class, new TableComboxRender());
		forthTable.getModel().addTableModelListener(new TableModelListener() {
			
			@Override
			public void tableChanged(TableModelEvent e) {
			}
		});
		// setSize also forces single selection, which deleteRowData relies on to remove one pair
		// per click.
		setSize(forthTable);
		addComboxToforthTable();
		
		forthAddBtn.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				// The two-row template is reused; addRow and insertRow copy each Object[] into a
				// new Vector, so the template itself never holds edited values.
				addRowData(tableModel,data,forthTable);
				addComboxToforthTable();
			}
		});
		forthDelBtn.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				// Removes the pair containing the selected row, then the column editors are
				// attached again.
				deleteRowData(tableModel,forthTable) ;
				addComboxToforthTable();
			}
		});
		
		
		forthJsp = new JScrollPane(forthTable);
		forthJsp.setPreferredSize(new Dimension(this.forthObj.length * 120,
				100));
		forthTbPanel.add(forthJsp,BorderLayout.CENTER);
		addTable2(forthTable, this.forthJPanel);
	}
	
	/**
	 * Parallel lists for the fourth table; SL is read as an integer, like XH.
	 */
	List<String> ecrzXhList = new ArrayList<String>();
	List<String> ecrzBbaList = new ArrayList<String>();
	List<String> ecrBbbList = new ArrayList<String>();
	List<String> ecrzZqjList = new ArrayList<String>();
	List<String> ecrzRlList = new ArrayList<String>();
	List<String> ecrzTxggList = new ArrayList<String>();
	List<String> ecrzKzccList = new ArrayList<String>();
	List<String> ecrzThList = new ArrayList<String>();
	List<String> ecrzSlList = new ArrayList<String>();
	List<String> ecrzZsList = new ArrayList<String>();
	List<String> ecrzRxxjList = new ArrayList<String>();
	List<String> ecrzFatxyqList = new ArrayList<String>();
	
	/**
	 * Loads the secondary-winding rows in XH order and groups them into consecutive pairs. The
	 * loop index i runs 1, 3, 5 and builds rows i-1 and i, so only complete pairs load. With five
	 * stored rows, rows 0 to 3 appear and row 4 is not shown. With zero or one row, the model is
	 * built from two blank rows instead.
	 */
	private DefaultTableModel getXXD010(String sheetPuid){
		try {
			Connection conn = null;
			conn = DocumentUtil.connect(session, conn);
			Statement stmt = conn.createStatement();

			// Saved pairs share one XH, so ordering by XH keeps each pair next to each other.
			String query = "SELECT * FROM CHINT_XXD_010 where XXDID='"+sheetPuid+"'" +" order by XH asc";

			ResultSet rs_get = null;
			System.out.println(query);
			try {
				rs_get = stmt.executeQuery(query);

				while (rs_get.next()) {
					ecrzXhList = addToList2(rs_get, "XH",ecrzXhList);
					ecrzBbaList = addToList(rs_get, "BBA", ecrzBbaList);
					ecrBbbList = addToList(rs_get, "BBB", ecrBbbList);
					ecrzZqjList = addToList(rs_get, "ZQJ", ecrzZqjList);
					ecrzRlList = addToList(rs_get, "RL", ecrzRlList);
					ecrzTxggList = addToList(rs_get, "TXGG", ecrzTxggList);
					ecrzKzccList = addToList(rs_get, "KZCC", ecrzKzccList);
					ecrzThList = addToList(rs_get, "TH", ecrzThList);
					// SL is read as an integer here, so a NULL count reloads as "0".
					ecrzSlList = addToList2(rs_get, "SL", ecrzSlList);
					ecrzZsList = addToList(rs_get, "ZS", ecrzZsList);
					ecrzRxxjList = addToList(rs_get, "RXXJ", ecrzRxxjList);
					ecrzFatxyqList = addToList(rs_get, "FATXYQ", ecrzFatxyqList);
				}
				DocumentUtil.disconnect(conn, stmt, rs_get);
			} catch (Exception e) {
				e.printStackTrace();
				DocumentUtil.disconnect(conn, stmt, rs_get);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} 
		// The model stays null until the first pair exists; the first pair creates it and later
		// pairs are appended.
		DefaultTableModel tableModel = null;
		System.out.println("ecrzXhList==>"+ecrzXhList.size());
		// The printed size is the row count; the number of model rows built is twice the number of
		// whole pairs.
		for(int i=1;i<ecrzXhList.size();i+=2){
			
//			"序号","变比/A","变比/A","准确级","容量/VA","铁心规格","控制尺寸","图号","数量","匝数","绕线线径","伏安特性要求"
			Object[][] dataObj  = {{
				ecrzXhList.get(i-1),
				ecrzBbaList.get(i-1),
				ecrBbbList.get(i-1),
				ecrzZqjList.get(i-1),
				ecrzRlList.get(i-1),
				ecrzTxggList.get(i-1),
				ecrzKzccList.get(i-1),
				ecrzThList.get(i-1),
				ecrzSlList.get(i-1),
				ecrzZsList.get(i-1),
				ecrzRxxjList.get(i-1),
				ecrzFatxyqList.get(i-1),
			},{
				ecrzXhList.get(i),
				ecrzBbaList.get(i),
				ecrBbbList.get(i),
				ecrzZqjList.get(i),
				ecrzRlList.get(i),
				ecrzTxggList.get(i),
				ecrzKzccList.get(i),
				ecrzThList.get(i),
				ecrzSlList.get(i),
				ecrzZsList.get(i),
				ecrzRxxjList.get(i),
				ecrzFatxyqList.get(i),
			}}; 
			
			
			// The first pair creates the model so that its column names and overrides come from
			// createTableModel.
			if(i==1){
				tableModel = createTableModel(dataObj,forthObj);
			}else{
				tableModel.addRow(dataObj[0]);
				tableModel.addRow(dataObj[1]);
			}
		}

		Object[][] data = {{"", "", "", "", "", "", "", "", "","", "", ""},
				{"", "", "", "", "", "", "", "", "","", "", ""}};
		// This fallback gives the user one empty pair to fill in when nothing is stored.
		if(tableModel==null){
			tableModel = createTableModel(data,forthObj);
		}
		return tableModel;
	}
	/**
	 * Applies a 30-pixel row height, single selection and a fixed column width. simpleLen times
	 * the column count always exceeds 180 times the count for any positive count (12 columns: 2220
	 * against 2160), so the else branch sets every column to 180 pixels. Both branches turn
	 * auto-resize off, so the table scrolls sideways instead of squeezing columns.
	 */
	private void setSize(JTable table) {
		int column = table.getColumnCount();
		int simpleLen = 179 + 6;
		int totleLen = 180 * column;
		table.setRowHeight(30);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		if (simpleLen * column < totleLen) {
			table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		} else {
			for (int i = 0; i < column; i++) {

				table.getColumnModel().getColumn(i).setPreferredWidth(180);

			}
			table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		}

	}
	/**
	 * Model for paired rows: column 0 reports Integer, cannot be edited and is computed from the
	 * row position. A stored XH is therefore never shown, and inserting or deleting a pair
	 * renumbers all later pairs.
	 */
	private DefaultTableModel createTableModel(Object[][] data, Object[] columnNames) {

		DefaultTableModel tableModel = new DefaultTableModel(data, columnNames) {
			
			@Override
			public Class<?> getColumnClass(int columnIndex) {
				// Reporting Integer lets JTable use its number renderer for the computed index.
				if (columnIndex == 0) {
					return Integer.class;
				}
				return super.getColumnClass(columnIndex);
			}

			@Override
			public boolean isCellEditable(int row, int column) {
				//第一列（序号）不可编辑
				if (column == 0 ) {
					return false;
				}
				return true;
			}
			// Integer division maps rows 0 and 1 to 1, rows 2 and 3 to 2, and so on, which is also
			// the XH that insertCHINT_XXD_010 saves for each row.
			@Override
			public Object getValueAt(int row, int column) {
				//每两行共用一个序号
				if (column == 0) {
					return (row / 2) +1;
				}
				return super.getValueAt(row, column);
			}
		};

		return tableModel;

	}

	/**
	 * Inserts a blank pair after the selected pair, or at the end when nothing is selected. The
	 * new rows must always start at an even index, so the pair structure and numbering stay
	 * intact.
	 */
	private void addRowData(DefaultTableModel tableModel, Object[][] data,JTable table) {
		// 获取选中的行
		int selectedRow = table.getSelectedRow();
		// 每次插入两行数据
		Object[] rowData1 = data[0];
		Object[] rowData2 = data[1];
		// 如果选中行为 -1，表示没有选中任何行，添加到表格末尾
		if (selectedRow == -1) {
			// 添加到末尾
			tableModel.addRow(rowData1);
			tableModel.addRow(rowData2);
		} else {
			// 如果选中了行，则插入到选中行所在的两行之后
			if (selectedRow % 2 == 0) {
				// A selected first row of a pair (even index) skips both rows, and a selected
				// second row skips one. Rows 2 and 3 both give index 4.
				selectedRow = selectedRow + 2;
			} else {
				selectedRow = selectedRow + 1;
			}
			// The second blank row goes directly after the first, completing the new pair.
			tableModel.insertRow(selectedRow, rowData1);
			tableModel.insertRow(selectedRow + 1, rowData2);

		}
	}

	/**
	 * Removes the whole pair that contains each selected row, moving an odd index back to the
	 * first row of its pair.
	 */
	private void deleteRowData(DefaultTableModel tableModel,JTable table) {
		// 获取当前选中的行索引
		int[] selectedRows = table.getSelectedRows();
		// Under the single selection set by setSize, this loop sees at most one index.
		for (int selectedRow : selectedRows) {
			//选中偶数行
			if (selectedRow % 2 == 0) {
			} else {
				// Selecting row 5 becomes 4, so rows 4 and 5 are removed.
				selectedRow = selectedRow - 1;
			}
			// 删除选中行所在的两行
			tableModel.removeRow(selectedRow);
			// After the first removal the pair's second row has moved up to the same index, so the
			// same index is removed twice.
			tableModel.removeRow(selectedRow);
		}
	}
	/**
	 * Builds the primary-winding section, with the same rebuild-and-reattach flow as the second
	 * and third tables.
	 */
	private void addTablePanel5() {
		fifthPanel.add("1.1.left.top",new JLabel(""));
		fifthPanel.add("1.2.left.top",new JLabel("四、一次绕组制造参数"));
		fifthPanel.add("1.3.left.top",fifthAddBtn);
		fifthPanel.add("1.4.left.top",fifthDelBtn);
		// The four combo editors are attached again after each rebuild.
		fifthAddBtn.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				addEvent2(fifthTable,fifthObj,null,-1);
				addComboxToFifthTable();
			}
		});
		fifthDelBtn.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				delEvent2(fifthTable,fifthObj,null,-1);
				addComboxToFifthTable();
			}
		});
		fifthTbPanel = new JPanel(new BorderLayout());
		//初始化界面第5个表格
		fifthTable = JtableUtil.getjTable(fifthTable, null, this.fifthObj, null,
				this.fifthObj.length, new Integer[]{0});
		
		// Rows come from the primary-winding table for this sheet's UID.
		getXXD011(this.puid);
		
		fifthTable.setDefaultRenderer(Object.class, new TableComboxRender());		
		fifthTable.getModel().addTableModelListener(new TableModelListener() {
			
			@Override
			public void tableChanged(TableModelEvent e) {
			}
		});
		// Editors on columns 2, 3, 5 and 9 draw from ycbbbS, ycdxggaS, ycdxggbS and cxbjddbthS.
		addComboxToFifthTable();
		fifthJsp = new JScrollPane(fifthTable);
		fifthJsp.setPreferredSize(new Dimension(this.thirdObj.length * 120,
				100));
		
		fifthTbPanel.add(fifthJsp,BorderLayout.CENTER);
		addTable2(fifthTable, this.fifthJPanel);
	}
	/**
	 * Parallel lists for the fifth table, aligned by index across ten columns.
	 */
	List<String> ycrzXhList = new ArrayList<String>();
	List<String> ycrzBbaList = new ArrayList<String>();
	List<String> ycrzBbbList = new ArrayList<String>();
	List<String> ycrzYcdxggaList = new ArrayList<String>();
	List<String> ycrzGsaList = new ArrayList<String>();
	List<String> ycrzYcdxggbList = new ArrayList<String>();
	List<String> ycrzGsbList = new ArrayList<String>();
	List<String> ycrzZsList = new ArrayList<String>();
	List<String> ycrzNqccList = new ArrayList<String>();
	List<String> ycrzCxbjddbthList = new ArrayList<String>();
	
	/**
	 * Loads the primary-winding rows in XH order, ten values per row in header order.
	 */
	private void getXXD011(String sheetPuid) {
		try {
			Connection conn = null;
			conn = DocumentUtil.connect(session, conn);
			Statement stmt = conn.createStatement();

			// Uses this.puid directly; the sheetPuid argument is not read here.
			String query = "SELECT * FROM CHINT_XXD_011 where XXDID='"+this.puid+"'" +" order by XH asc";

			ResultSet rs_get = null;
			System.out.println(query);
			try {
				rs_get = stmt.executeQuery(query);

				while (rs_get.next()) {
					//"序号","变比/A","变比/A","一次导线规格","根数","一次导线规格","根数","匝数","内腔尺寸","出线板及导电板图号"
					ycrzXhList = addToList2(rs_get, "XH",ycrzXhList);
					ycrzBbaList = addToList(rs_get, "BBA", ycrzBbaList);
					ycrzBbbList = addToList(rs_get, "BBB", ycrzBbbList);
					ycrzYcdxggaList = addToList(rs_get, "YCDXGGA", ycrzYcdxggaList);
					ycrzGsaList = addToList(rs_get, "GSA", ycrzGsaList);
					ycrzYcdxggbList = addToList(rs_get, "YCDXGGB", ycrzYcdxggbList);
					ycrzGsbList = addToList(rs_get, "GSB", ycrzGsbList);
					ycrzZsList = addToList(rs_get, "ZS", ycrzZsList);
					ycrzNqccList = addToList(rs_get, "NQCC", ycrzNqccList);
					ycrzCxbjddbthList = addToList(rs_get, "CXBJDDBTH", ycrzCxbjddbthList);
				}
				DocumentUtil.disconnect(conn, stmt, rs_get);
			} catch (Exception e) {
				e.printStackTrace();
				DocumentUtil.disconnect(conn, stmt, rs_get);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} 
		// One model row per stored row, built from index i of every list.
		for(int i=0;i<ycrzXhList.size();i++){
			//"序号","变比/A","变比/A","一次导线规格","根数","一次导线规格","根数","匝数","内腔尺寸","出线板及导电板图号"
			((DefaultTableModel)fifthTable.getModel()).addRow(new Object[]{
				ycrzXhList.get(i),
				ycrzBbaList.get(i),
				ycrzBbbList.get(i),
				ycrzYcdxggaList.get(i),
				ycrzGsaList.get(i),
				ycrzYcdxggbList.get(i),
				ycrzGsbList.get(i),
				ycrzZsList.get(i),
				ycrzNqccList.get(i),
				ycrzCxbjddbthList.get(i),
			});
		}
	}

	/**
	 * Semicolon-joined send-to names: first set from the stored header row, then replaced by
	 * getFwbm when saving, and written to the FWBM column.
	 */
	String fwbm = "";
	/**
	 * Wires the modify and cancel buttons. Modify runs the whole save: commit edits, require at
	 * least one send-to box, delete stored rows, insert the table contents, drop the old datasets,
	 * close the window and create the new dataset.
	 */
	private void addTablePanel6() {
		
		okButton.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				try{
					// Committing open cell editors first makes getValueAt return what the user
					// typed rather than the value before the edit.
					stopEditing(firstTable);
					stopEditing(secondTable);
					stopEditing(thirdTable);
					stopEditing(forthTable);
					stopEditing(fifthTable);
				}catch(Exception e1){
					e1.printStackTrace();
				}
				// check is reset for this save and may be cleared by deleteAll.
				check=true;
				//获取选中的发往部门
				fwbm = getFwbm();
				// Splitting the joined string turns selectFwbmS back into one entry per ticked box
				// for the sheet builder.
				selectFwbmS = fwbm.split(";");
				// An empty fwbm means no department box is ticked; the handler returns before any
				// database change.
				if(selectFwbmS.length==0||selectFwbmS==null||fwbm.length()==0){
					check = false;
					setAlwaysOnTop(false);
					MessageBox.post("请检查发往部门是否勾选", "", 2);
					return;
				}
				//清空数据库表格信息
				deleteAll(puid);
				// The handler reads the check field, which deleteAll sets to false when any delete
				// throws. Tables handled before the failing delete have already been cleared at
				// that point.
				if(!check){
					ModifyZYDLInforSheetDialog.this.setAlwaysOnTop(false);
					MessageBox.post("数据库异常", "", 2);
					return;
				}
				String revId = "";
				try {
					// The revision id is saved as XXDBB in every inserted row.
					revId = ((TCComponent)targetComponent).getProperty("item_revision_id");
				} catch (TCException e1) {
					e1.printStackTrace();
				}
				//更新数据库表格信息
				insertCHINT_XXD_000(puid,revId,selectType);
				// The inserts run after the delete and before createDataset, because each one
				// fills the header fields or a String[][] field that the sheet builder reads.
				insertCHINT_XXD_007(puid,revId,selectType);
				insertCHINT_XXD_009(puid,revId,selectType);
				insertCHINT_XXD_010(puid,revId,selectType);
				insertCHINT_XXD_011(puid,revId,selectType);
				//删除原有数据集，之后重新创建excel并挂到rev下
				try {
					// Every dataset under IMAN_specification is detached and deleted before the
					// new one is attached.
					TCComponent[] datasets = ((TCComponent)targetComponent).getRelatedComponents("IMAN_specification");
					// Walking the array from the end removes each related dataset in turn.
					for (int i = datasets.length-1; i >=0; i--) {
						TCComponentDataset dataset = (TCComponentDataset) datasets[i];
						((TCComponent)targetComponent).cutOperation("IMAN_specification", new TCComponent[]{dataset});
						dataset.delete();
					}
				} catch (TCException e1) {
					e1.printStackTrace();
				}
				// The window closes before the dataset work, so success or failure is reported
				// only through MessageBox.
				ModifyZYDLInforSheetDialog.this.dispose();
				createDataset((TCComponent)targetComponent);

			}
		});
		// Cancel closes the window without touching the database or datasets.
		cancelButton.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		buttonJPanel.add(okButton);
		// This disables modify for a read-only target, although InitUI returns before building the
		// buttons in that case.
		if(!write){
			okButton.setEnabled(false);
		}
		buttonJPanel.add(cancelButton);
	}
	  /**
	   * Calls stopCellEditing on the editor of every cell, which commits any value still being
	   * typed into the model.
	   */
	  protected void stopEditing(JTable jTable) {  
		  for(int i=0;i<jTable.getRowCount();i++){
			  for(int j=0;j<jTable.getColumnCount();j++){
				  // JTable returns the column's own editor or the default for the column class, so
				  // every cell yields an editor.
				  CellEditor ce=jTable.getCellEditor(i, j);    
				  ce.stopCellEditing();  
			  }
		  }
	}
	/**
	 * Joins the text of each ticked department box with ";". Boxes A and C ticked give "A;C"; none
	 * ticked gives "".
	 */
	protected String getFwbm() {
		String fwbm = "";
		// Index 0 is select-all and index 1 is invert, so only indexes from 2 up are department
		// names.
		for(int i=2;i<sendToCheckBox.length;i++){
			if(sendToCheckBox[i].isSelected()){
				fwbm += sendToCheckBox[i].getText();
				fwbm += ";";
			}
		}
		// Only the trailing separator is trimmed.
		if(fwbm.endsWith(";")){
			fwbm = fwbm.substring(0, fwbm.length()-1);
		}
		return fwbm;
	}
	/**
	 * Asks DocumentUtil.getFlowNumner for a number under the "YHX" prefix and the current
	 * two-digit year.
	 */
	protected String generateXXDH() {
		String xxdh = "";
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy");
		// The four-digit year is cut to its last two digits.
		String year = formatter.format(new Date()).substring(2);
		//生成流程单号
		xxdh = DocumentUtil.getFlowNumner(session,"YHX",year);
		System.out.println("xxdh==="+xxdh);
		return xxdh;
	}
	
	/**
	 * Shared result flag for validation and deletion; getCheck and deleteAll write it, and the
	 * save handler reads it.
	 */
	boolean check = true;
	/**
	 * Requires every cell in all five tables to be non-empty, checking tables in order and
	 * stopping at the first failing row with a message naming that table. It also sizes the
	 * String[][] fields to the current row counts. All cell editing must be stopped first, so the
	 * values it reads are final.
	 */
	protected void checkAll() {
		//校验之前需要确保table没有编辑状态
		cpxh = this.firstTable.getValueAt(0, 0).toString();
		cpmc = this.firstTable.getValueAt(0, 1).toString();
		htmc = this.firstTable.getValueAt(0, 2).toString();
		hth = this.firstTable.getValueAt(0, 3).toString();
		List<String> productValues = new ArrayList<String>();
		Collections.addAll(productValues, cpxh,cpmc,htmc,hth);
		check = getCheck(productValues,"产品型号表");
		if(!check){
			return;
		}
		// Sized to the row count here; insertCHINT_XXD_007 allocates it again and fills it.
		htcs = new String[secondTable.getRowCount()][7];
		for(int i=0;i<secondTable.getRowCount();i++){
	//		"序号","产品外形","电流比","准确级","容量","数量","备注"
			String XH = this.secondTable.getValueAt(i, 0).toString();
			String CPXH = this.secondTable.getValueAt(i, 1).toString();
			String DLB = this.secondTable.getValueAt(i, 2).toString();
			String ZQJ = this.secondTable.getValueAt(i, 3).toString();
			String RL = this.secondTable.getValueAt(i, 4).toString();
			String SL = this.secondTable.getValueAt(i, 5).toString();
			String BZ = this.secondTable.getValueAt(i, 6).toString();
			List<String> contractRowValues = new ArrayList<String>();
			Collections.addAll(contractRowValues, XH,CPXH,DLB,ZQJ,RL,SL,BZ);
			check = getCheck(contractRowValues,"合同参数表");
			if(!check){
				return;
			}
			
		}
		
		ygjssj = new String[thirdTable.getRowCount()][9];
		for(int i=0;i<thirdTable.getRowCount();i++){
	//		"序号","海拔(m)","频率(HZ)","绝缘水平(KV)","标准","铭牌模板", "额定短时热电流","额定动稳定电流","相关资料"
			String XH = this.thirdTable.getValueAt(i, 0).toString();
			String HB = this.thirdTable.getValueAt(i, 1).toString();
			String PL = this.thirdTable.getValueAt(i, 2).toString();
			String HYSP = this.thirdTable.getValueAt(i, 3).toString();
			String BZ = this.thirdTable.getValueAt(i, 4).toString();
			String MPMB = this.thirdTable.getValueAt(i, 5).toString();
			String EDDSRDL = this.thirdTable.getValueAt(i, 6).toString();
			String EDDWDDL = this.thirdTable.getValueAt(i, 7).toString();
			String XGZL = this.thirdTable.getValueAt(i, 8).toString();
			List<String> technicalRowValues = new ArrayList<String>();
			Collections.addAll(technicalRowValues, XH,HB,PL,HYSP,BZ,MPMB,EDDSRDL,EDDWDDL,XGZL);
			check = getCheck(technicalRowValues,"有关技术数据及特别说明表");
			if(!check){
				return;
			}
		}
		
		//"序号","变比/A","变比/A","准确级","容量/VA","铁心规格","控制尺寸","图号","数量","匝数","绕线线径","伏安特性要求"
		ecrz = new String[forthTable.getRowCount()][12];
		for(int i=0;i<forthTable.getRowCount();i++){
			String XH = this.forthTable.getValueAt(i, 0).toString();
			String BBA = this.forthTable.getValueAt(i, 1).toString();
			String BBB = this.forthTable.getValueAt(i, 2).toString();
			String ZQJ = this.forthTable.getValueAt(i, 3).toString();
			String RL = this.forthTable.getValueAt(i, 4).toString();
			String TXGG = this.forthTable.getValueAt(i, 5).toString();
			String KZCC = this.forthTable.getValueAt(i, 6).toString();
			String TH = this.forthTable.getValueAt(i, 7).toString();
			String SL = this.forthTable.getValueAt(i, 8).toString();
			String ZS = this.forthTable.getValueAt(i, 9).toString();
			String RXXJ = this.forthTable.getValueAt(i, 10).toString();
			String FATXYQ = this.forthTable.getValueAt(i, 11).toString();
			List<String> secondaryWindingRowValues = new ArrayList<String>();
			Collections.addAll(secondaryWindingRowValues, XH,BBA,BBB,ZQJ,RL,TXGG,KZCC,TH,SL,ZS,RXXJ,FATXYQ);
			check = getCheck(secondaryWindingRowValues,"二次绕组制造参数表");
			if(!check){
				return;
			}
		}
		ycrz = new String[fifthTable.getRowCount()][10];
		for(int i=0;i<fifthTable.getRowCount();i++){
	//	"序号","变比/A","变比/A","一次导线规格","根数","一次导线规格","根数","匝数","内腔尺寸","出线板及导电板图号"
			String XH = this.fifthTable.getValueAt(i, 0).toString();
			String BBA = this.fifthTable.getValueAt(i, 1).toString();
			String BBB = this.fifthTable.getValueAt(i, 2).toString();
			String YCDXGGA = this.fifthTable.getValueAt(i, 3).toString();
			String GSA = this.fifthTable.getValueAt(i, 4).toString();
			String YCDXGGB = this.fifthTable.getValueAt(i, 5).toString();
			String GSB = this.fifthTable.getValueAt(i, 6).toString();
			String ZS = this.fifthTable.getValueAt(i, 7).toString();
			String NQCC = this.fifthTable.getValueAt(i, 8).toString();
			String CXBJDDBTH = this.fifthTable.getValueAt(i, 9).toString();
			List<String> primaryWindingRowValues = new ArrayList<String>();
			Collections.addAll(primaryWindingRowValues, XH,BBA,BBB,YCDXGGA,GSA,YCDXGGB,GSB,ZS,NQCC,CXBJDDBTH);
			check = getCheck(primaryWindingRowValues,"一次绕组制造参数表");
			if(!check){
				return;
			}
		}
	}
	/**
	 * Fails on the first empty string, drops always-on-top so the message box can appear in front,
	 * and names the table in the message. A null or empty list passes.
	 */
	private Boolean getCheck(List<String> list,String s) {
		Boolean b = true;
		if (list != null && !list.isEmpty()) {
		    
			for (String str : list) {
				// Only the length is tested, so a cell holding just spaces counts as filled.
				if (!(str.length()!=0)) {
					b = false;
					this.setAlwaysOnTop(false);
					break;
				}
			}
		}
		if(!b){
			MessageBox.post("请检查"+s+"是否填写正确", "", 2);
		}
		return b;
	}
	
	
	
	
	/**
	 * Deletes every row stored under the UID from tables 000, 007, 009, 010 and 011. The first
	 * failing delete disconnects, sets check to false and returns; otherwise the current check
	 * value is returned.
	 */
	protected boolean deleteAll(String sheetPuid) {
		try {
			Connection conn = null;
			conn = DocumentUtil.connect(session, conn);
			Statement stmt = conn.createStatement();

			String query;
			
			//只删除000、007、009、010、011表中的数据
			for(int i=0;i<12;i++){
				// The index selects the table suffix: 0, 7 and 9 take the "00" prefix (000, 007,
				// 009), while 10 and 11 take "0" (010, 011); indexes 1 to 6 and 8 are skipped.
				query = "";
				if(i==0 || i==7 || i==9)
					query = "delete from  CHINT_XXD_00"+i+" where XXDID='"+sheetPuid+"'";
				else if(i==10 || i==11)
					query = "delete from  CHINT_XXD_0"+i+" where XXDID='"+sheetPuid+"'";
				else 
					continue;
				System.out.println(query);
				ResultSet rs_get = null;
				try {
					// The delete statements are sent through executeQuery, and any result set
					// returned is closed at once.
					rs_get = stmt.executeQuery(query);
					if (rs_get != null) {
						rs_get.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
					// On failure the shared connection is released before returning, so no later
					// table is attempted.
					DocumentUtil.disconnect(conn, stmt, rs_get);
					check = false;
					return check;
				}
			}
			
		} catch (SQLException e) {
			e.printStackTrace();
		} 
		// This returns the field's current value, which the caller reads directly from check.
		return check;
	}
	
	
	/**
	 * Creates an Item of type ZT2_SCXXCDTZD with id code and returns its latest revision. When the
	 * target is itself an Item, the new item is also added to the contents of every 更改单及联络单 folder
	 * inside an IMAN_reference child named 项目监控.
	 */
	protected TCComponent createItem() {
		TCComponentItemType itemType = null;
		try {
			itemType = (TCComponentItemType) session.getTypeComponent("Item");
		} catch (TCException e2) {
			e2.printStackTrace();
		}
		String itemId = code;
		String itemRev = "";
		TCComponent rev = null;
		try {
			// getNewRev with null asks the type for the next revision id of a new item.
			itemRev = itemType.getNewRev(null);
			TCComponentItem item = itemType.create(itemId, itemRev, "ZT2_SCXXCDTZD",
					null, "", null);
			rev = item.getLatestItemRevision();
			//如果目标是Item，将新建对象添加至项目监控下的更改单及联络单
			if (this.targetComponent instanceof TCComponentItem) {
				// Only IMAN_reference children are searched, and only exact name matches count.
				TCComponent[] comps = ((TCComponentItem) this.targetComponent)
						.getRelatedComponents("IMAN_reference");
				for (int i = 0; i < comps.length; i++) {
					String name = comps[i].getProperty("object_name");

					if (name.equals("项目监控")) {
						TCComponent[] comps2 = comps[i]
								.getRelatedComponents("contents");
						for (int j = 0; j < comps2.length; j++) {
							String name2 = comps2[j].getProperty("object_name");
							if (name2.equals("更改单及联络单")
									) {

								comps2[j].add("contents",
										item);
							}
						}

					}
				}
				// Both paths return the same revision; the early return only skips the final
				// statement.
				return rev;
			}
		} catch (TCException e1) {
			e1.printStackTrace();
		}
		return rev;
	}
	/**
	 * Copies the template dataset named by excelPuid, downloads the copy, fills it through
	 * SimpleCreateSheet with the header fields and the four arrays built during the inserts,
	 * uploads the result and attaches it to rev. A TCException stops the chain and suppresses the
	 * success message. The two local files are removed whether or not creation succeeded.
	 */
	protected void createDataset(TCComponent rev) {

		String uid = excelPuid;
		TCComponentDataset excelDataset = null;
		TCComponentDataset newExcel = null;
		String filePath = "";
		String lastPath = "";
		boolean created = true;
		try {
			// The template is found by its UID string, so a wrong excelPuid fails here with a
			// TCException.
			excelDataset = (TCComponentDataset) session
					.stringToComponent(uid);
			// saveAs creates a new dataset named 生产信息传递通知单 followed by the item id, leaving the
			// template unchanged.
			newExcel = excelDataset.saveAs("生产信息传递通知单"
					+ code);
			filePath = DocumentUtil.downLoadFile(newExcel);
			// The returned path is the filled workbook, which replaces the copy's file under the
			// "excel" reference.
			lastPath = SimpleCreateSheet.ZYDLCreateSheet(filePath,code,cpxh,cpmc,htmc,hth,selectFwbmS,htcs,ygjssj,ecrz,ycrz);
			newExcel.setFiles(new String[] { lastPath },
					new String[] { "excel" });
			rev.add("IMAN_specification", newExcel);
			// The first ref_list entry gets an .xlsx original file name built from the same prefix
			// and code.
			newExcel.getRelatedComponents("ref_list")[0].setProperty("original_file_name","生产信息传递通知单"+code+".xlsx");
		} catch (TCException e1) {
			e1.printStackTrace();
			created = false;
			MessageBox.post("信息单生成失败，"+e1.getMessage(), "", 2);
		}
		//删除本地文件
		try {
			// If a step failed before a path was set, the path is "" and File.delete returns false
			// without throwing.
			File file = new File(filePath);
			file.delete();
			file = new File(lastPath);
			file.delete();
			System.out.println("删除本地缓存文件完成");
		} catch (Exception e) {
			e.printStackTrace();
			MessageBox.post("删除本地缓存文件异常，"+e.getMessage(), "", 2);
		}
		
		
		// Success is reported only when no TCException occurred in the creation chain.
		if(created){
			MessageBox.post("信息单已修改","完成",2);
		}
	}
	
	/**
	 * Copies the first file of a dataset from the FMS cache to a timestamped file in the TEMP
	 * folder and returns its path, or "" when the dataset has no files or the copy fails.
	 */
	private String downloadDataset(TCComponentDataset comp, String type) {
		String pngFilePath = "";
		// A missing TEMP variable leaves the path relative to the working directory; otherwise a
		// backslash is added when absent.
		String tempPath = System.getenv("TEMP");
		if (tempPath == null) {
			tempPath = "";
		} else if (!tempPath.endsWith("\\")) {
			tempPath += "\\";
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		// The name is Nameplate, then the time down to milliseconds in yyyyMMddHHmmssSSS form,
		// then the given suffix, so repeated calls get distinct names.
		tempPath += "Nameplate" + sdf.format(new Date()) + type;

		TCComponentTcFile[] tcFiles = null;
		try {
			tcFiles = comp.getTcFiles();
			File file = null;
			if (tcFiles != null && tcFiles.length != 0) {
				// Only the first file is copied; any further files in the dataset are ignored.
				file = tcFiles[0].getFmsFile();
				// 从缓存中获取数据集文件并复制到临时目录
				File dirFile = new File(tempPath);
				
				FileUtility.copyFile(file, dirFile);
				
				pngFilePath = tempPath;
			}
		} catch (TCException | IOException e) {
			e.printStackTrace();
		}
		return pngFilePath;
	}
	/**
	 * Header values: set from the database by getXXD000, overwritten from the first table's row 0
	 * by insertCHINT_XXD_000 or checkAll, and read by createDataset.
	 */
	String cpxh = "";
	String cpmc = "";
	String htmc = "";
	String hth = "";
	/**
	 * Saves the single header row. It first refreshes the header fields from row 0 of the first
	 * table, so createDataset receives the edited values. The fifth column is not stored.
	 */
	protected void insertCHINT_XXD_000(String revPuid, String revId,
			String selectType) {
		cpxh = this.firstTable.getValueAt(0, 0).toString();
		cpmc = this.firstTable.getValueAt(0, 1).toString();
		htmc = this.firstTable.getValueAt(0, 2).toString();
		hth = this.firstTable.getValueAt(0, 3).toString();
		try {
			Connection conn = null;
			conn = DocumentUtil.connect(session, conn);

			// Nine bound parameters: four header cells, fwbm, the item id as XXDH, revision id,
			// UID and selectType.
			String query = "insert into  CHINT_XXD_000(CPXH,CPMC,HTMC,HTH,FWBM,XXDH,XXDBB,XXDID,XXDLX)"
					+ " values(?,?,?,?,?,?,?,?,?)";
			PreparedStatement stmt = conn.prepareStatement(query);
					
			System.out.println(query);
			ResultSet rs_get = null;
			try {
				stmt.setString(1, cpxh);
				stmt.setString(2, cpmc);
				stmt.setString(3, htmc);
				stmt.setString(4, hth);
				stmt.setString(5, fwbm);
				stmt.setString(6, code);
				stmt.setString(7, revId);
				stmt.setString(8, revPuid);
				stmt.setString(9, selectType);
				// The insert runs through executeQuery, and whatever it returns goes to
				// disconnect.
				rs_get = stmt.executeQuery();
				DocumentUtil.disconnect(conn, stmt, rs_get);
			} catch (Exception e) {
				e.printStackTrace();
				DocumentUtil.disconnect(conn, stmt, rs_get);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} 
	}
	/**
	 * Snapshot of the second table, seven strings per row in header order, filled during the
	 * insert and passed to the sheet builder.
	 */
	String[][] htcs = null;
	/**
	 * Inserts each row of the second table with one reused prepared statement. Blank XH or SL
	 * becomes 0, while a non-numeric value throws inside the per-row try, so that row is skipped
	 * and the loop goes on. The connection is released once, after the last row.
	 */
	protected void insertCHINT_XXD_007(String revPuid, String revId,
			String selectType) {
		Connection conn = null;
		conn = DocumentUtil.connect(session, conn);
		String query = "insert into  CHINT_XXD_007(XH,CPXH,DLB,ZQJ,RL,SL,BZ,XXDBH,XXDBB,XXDID,XXDLX)"
				+ " values(?,?,?,?,?,?,?,?,?,?,?)";
		PreparedStatement stmt = null;
		try {
			// If prepareStatement fails, stmt stays null and every row's set call throws inside
			// the per-row try.
			stmt = conn.prepareStatement(query);
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
		ResultSet rs_get = null;
		// Allocated fresh on each save, so its row count always matches the table at save time.
		htcs = new String[secondTable.getRowCount()][7];
		for(int i=0;i<secondTable.getRowCount();i++){
	//		"序号","产品外形","电流比","准确级","容量","数量","备注"
			String XH = this.secondTable.getValueAt(i, 0).toString();
			String CPXH = this.secondTable.getValueAt(i, 1).toString();
			String DLB = this.secondTable.getValueAt(i, 2).toString();
			String ZQJ = this.secondTable.getValueAt(i, 3).toString();
			String RL = this.secondTable.getValueAt(i, 4).toString();
			String SL = this.secondTable.getValueAt(i, 5).toString();
			String BZ = this.secondTable.getValueAt(i, 6).toString();
			// Copies the seven cell strings into row i in header order.
			for(int j=0;j<7;j++){
				htcs[i][j] = new String();
				if(j==0)
					htcs[i][j] = XH;
				else if(j==1)
					htcs[i][j] = CPXH;
				else if(j==2)
					htcs[i][j] = DLB;
				else if(j==3)
					htcs[i][j] = ZQJ;
				else if(j==4)
					htcs[i][j] = RL;
				else if(j==5)
					htcs[i][j] = SL;
				else if(j==6)
					htcs[i][j] = BZ;
			}
			
			String XXDBH = code;
					
			System.out.println(query);
			try {
				// Parsing happens inside the try, so one bad number loses only that row.
				int XHInt = XH.trim().length()==0?0:Integer.parseInt(XH);
				int SLInt = SL.trim().length()==0?0:Integer.parseInt(SL);
				stmt.setInt(1, XHInt);
				stmt.setString(2, CPXH);
				stmt.setString(3, DLB);
				stmt.setString(4, ZQJ);
				stmt.setString(5, RL);
				stmt.setInt(6, SLInt);
				stmt.setString(7, BZ);
				stmt.setString(8, XXDBH);
				stmt.setString(9, revId);
				stmt.setString(10, revPuid);
				stmt.setString(11, selectType);
				rs_get = stmt.executeQuery();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		// All rows share one connection and statement, which are released here.
		DocumentUtil.disconnect(conn, stmt, rs_get);
	}
	
	/**
	 * Snapshot of the third table, nine strings per row, passed to the sheet builder.
	 */
	String[][] ygjssj = null;
	/**
	 * Inserts each row of the third table, following the same pattern as the second table with
	 * thirteen parameters.
	 */
	protected void insertCHINT_XXD_009(String revPuid, String revId,
			String selectType) {
		Connection conn = null;
		conn = DocumentUtil.connect(session, conn);
		String query = "insert into  CHINT_XXD_009(XH,HB,PL,HYSP,BZ,MPMB,EDDSRDL,EDDWDDL,XGZL,XXDBH,XXDBB,XXDID,XXDLX)"
				+ " values(?,?,?,?,?,?,?,?,?,?,?,?,?)";
		PreparedStatement stmt = null;
		try {
			stmt = conn.prepareStatement(query);
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
		ResultSet rs_get = null;
		ygjssj = new String[thirdTable.getRowCount()][9];
		for(int i=0;i<thirdTable.getRowCount();i++){
			//		"序号","海拔(m)","频率(HZ)","绝缘水平(KV)","标准","铭牌模板", "额定短时热电流","额定动稳定电流","相关资料"
			String XH = this.thirdTable.getValueAt(i, 0).toString();
			String HB = this.thirdTable.getValueAt(i, 1).toString();
			String PL = this.thirdTable.getValueAt(i, 2).toString();
			String HYSP = this.thirdTable.getValueAt(i, 3).toString();
			String BZ = this.thirdTable.getValueAt(i, 4).toString();
			String MPMB = this.thirdTable.getValueAt(i, 5).toString();
			String EDDSRDL = this.thirdTable.getValueAt(i, 6).toString();
			String EDDWDDL = this.thirdTable.getValueAt(i, 7).toString();
			String XGZL = this.thirdTable.getValueAt(i, 8).toString();
			for(int j=0;j<9;j++){
				ygjssj[i][j] = new String();
				if(j==0)
					ygjssj[i][j] = XH;
				else if(j==1)
					ygjssj[i][j] = HB;
				else if(j==2)
					ygjssj[i][j] = PL;
				else if(j==3)
					ygjssj[i][j] = HYSP;
				else if(j==4)
					ygjssj[i][j] = BZ;
				else if(j==5)
					ygjssj[i][j] = MPMB;
				else if(j==6)
					ygjssj[i][j] = EDDSRDL;
				else if(j==7)
					ygjssj[i][j] = EDDWDDL;
				else if(j==8)
					ygjssj[i][j] = XGZL;
			}
			
			String XXDBH = code;
			// This parse runs outside the per-row try, so a non-numeric XH propagates out of the
			// method to the save handler.
			int XHInt = XH.trim().length()==0?0:Integer.parseInt(XH);
					
			System.out.println(query);
			try {
				stmt.setInt(1, XHInt);
				stmt.setString(2, HB);
				stmt.setString(3, PL);
				stmt.setString(4, HYSP);
				stmt.setString(5, BZ);
				stmt.setString(6, MPMB);
				stmt.setString(7, EDDSRDL);
				stmt.setString(8, EDDWDDL);
				stmt.setString(9, XGZL);
				stmt.setString(10, XXDBH);
				stmt.setString(11, revId);
				stmt.setString(12, revPuid);
				stmt.setString(13, selectType);
				rs_get = stmt.executeQuery();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		DocumentUtil.disconnect(conn, stmt, rs_get);
	}
	
	/**
	 * Snapshot of the fourth table, twelve strings per row, with the paired-row numbering already
	 * in XH.
	 */
	String[][] ecrz = null;
	/**
	 * Inserts each row of the fourth table. XH comes from the model's computed column, so rows 0
	 * to 3 are saved with XH 1, 1, 2 and 2, which getXXD010 later regroups into pairs.
	 */
	protected void insertCHINT_XXD_010(String revPuid, String revId,
			String selectType) {
		Connection conn = null;
		conn = DocumentUtil.connect(session, conn);
		String query = "insert into  CHINT_XXD_010(XH,BBA,BBB,ZQJ,RL,TXGG,KZCC,TH,SL,ZS,RXXJ,FATXYQ,XXDBH,XXDBB,XXDID,XXDLX)"
				+ " values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		PreparedStatement stmt = null;
		try {
			stmt = conn.prepareStatement(query);
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
		ResultSet rs_get = null;
		ecrz = new String[forthTable.getRowCount()][12];
		for(int i=0;i<forthTable.getRowCount();i++){
			
			String XH = this.forthTable.getValueAt(i, 0).toString();
			String BBA = this.forthTable.getValueAt(i, 1).toString();
			String BBB = this.forthTable.getValueAt(i, 2).toString();
			String ZQJ = this.forthTable.getValueAt(i, 3).toString();
			String RL = this.forthTable.getValueAt(i, 4).toString();
			String TXGG = this.forthTable.getValueAt(i, 5).toString();
			String KZCC = this.forthTable.getValueAt(i, 6).toString();
			String TH = this.forthTable.getValueAt(i, 7).toString();
			String SL = this.forthTable.getValueAt(i, 8).toString();
			String ZS = this.forthTable.getValueAt(i, 9).toString();
			String RXXJ = this.forthTable.getValueAt(i, 10).toString();
			String FATXYQ = this.forthTable.getValueAt(i, 11).toString();
			for(int j=0;j<12;j++){
				ecrz[i][j] = new String();
				if(j==0)
					ecrz[i][j] = XH;
				else if(j==1)
					ecrz[i][j] = BBA;
				else if(j==2)
					ecrz[i][j] = BBB;
				else if(j==3)
					ecrz[i][j] = ZQJ;
				else if(j==4)
					ecrz[i][j] = RL;
				else if(j==5)
					ecrz[i][j] = TXGG;
				else if(j==6)
					ecrz[i][j] = KZCC;
				else if(j==7)
					ecrz[i][j] = TH;
				else if(j==8)
					ecrz[i][j] = SL;
				else if(j==9)
					ecrz[i][j] = ZS;
				else if(j==10)
					ecrz[i][j] = RXXJ;
				else if(j==11)
					ecrz[i][j] = FATXYQ;
			}
			
			String XXDBH = code;
			// Column 0 is an Integer computed from the row position, so toString always gives
			// digits here.
			int XHInt = XH.trim().length()==0?0:Integer.parseInt(XH);
	//		"序号","变比/A","变比/A","准确级","容量/VA","铁芯规格","控制尺寸","图号","数量","匝数","绕线线径","伏安特性要求"
					
			System.out.println(query);
			try {
				// A blank count is stored as 0; a non-numeric one skips the row inside the try.
				int SLInt = SL.trim().length()==0?0:Integer.parseInt(SL);
				stmt.setInt(1, XHInt);
				stmt.setString(2, BBA);
				stmt.setString(3, BBB);
				stmt.setString(4, ZQJ);
				stmt.setString(5, RL);
				stmt.setString(6, TXGG);
				stmt.setString(7, KZCC);
				stmt.setString(8, TH);
				stmt.setInt(9, SLInt);
				stmt.setString(10, ZS);
				stmt.setString(11, RXXJ);
				stmt.setString(12, FATXYQ);
				stmt.setString(13, XXDBH);
				stmt.setString(14, revId);
				stmt.setString(15, revPuid);
				stmt.setString(16, selectType);
				rs_get = stmt.executeQuery();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		DocumentUtil.disconnect(conn, stmt, rs_get);
	}
	/**
	 * Snapshot of the fifth table, ten strings per row, passed to the sheet builder.
	 */
	String[][] ycrz = null;
	/**
	 * Inserts each row of the fifth table, with fourteen parameters in header order followed by
	 * item id, revision id, UID and type.
	 */
	protected void insertCHINT_XXD_011(String revPuid, String revId,
			String selectType) {
		Connection conn = null;
		conn = DocumentUtil.connect(session, conn);
		String query = "insert into  CHINT_XXD_011(XH,BBA,BBB,YCDXGGA,GSA,YCDXGGB,GSB,ZS,NQCC,CXBJDDBTH,XXDBH,XXDBB,XXDID,XXDLX)"
				+ " values(?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		PreparedStatement stmt = null;
		try {
			stmt = conn.prepareStatement(query);
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
		ResultSet rs_get = null;
		ycrz = new String[fifthTable.getRowCount()][10];
		for(int i=0;i<fifthTable.getRowCount();i++){
			//	"序号","变比/A","变比/A","一次导线规格","根数","一次导线规格","根数","匝数","内腔尺寸","出线板及导电板图号"
			String XH = this.fifthTable.getValueAt(i, 0).toString();
			String BBA = this.fifthTable.getValueAt(i, 1).toString();
			String BBB = this.fifthTable.getValueAt(i, 2).toString();
			String YCDXGGA = this.fifthTable.getValueAt(i, 3).toString();
			String GSA = this.fifthTable.getValueAt(i, 4).toString();
			String YCDXGGB = this.fifthTable.getValueAt(i, 5).toString();
			String GSB = this.fifthTable.getValueAt(i, 6).toString();
			String ZS = this.fifthTable.getValueAt(i, 7).toString();
			String NQCC = this.fifthTable.getValueAt(i, 8).toString();
			String CXBJDDBTH = this.fifthTable.getValueAt(i, 9).toString();
			for(int j=0;j<10;j++){
				ycrz[i][j] = new String();
				if(j==0)
					ycrz[i][j] = XH;
				else if(j==1)
					ycrz[i][j] = BBA;
				else if(j==2)
					ycrz[i][j] = BBB;
				else if(j==3)
					ycrz[i][j] = YCDXGGA;
				else if(j==4)
					ycrz[i][j] = GSA;
				else if(j==5)
					ycrz[i][j] = YCDXGGB;
				else if(j==6)
					ycrz[i][j] = GSB;
				else if(j==7)
					ycrz[i][j] = ZS;
				else if(j==8)
					ycrz[i][j] = NQCC;
				else if(j==9)
					ycrz[i][j] = CXBJDDBTH;
			}
			
			String XXDBH = code;
			// XH is parsed outside the try here as well, so a failed parse leaves the method.
			int XHInt = XH.trim().length()==0?0:Integer.parseInt(XH);
					
			System.out.println(query);
			try {
				stmt.setInt(1, XHInt);
				stmt.setString(2, BBA);
				stmt.setString(3, BBB);
				stmt.setString(4, YCDXGGA);
				stmt.setString(5, GSA);
				stmt.setString(6, YCDXGGB);
				stmt.setString(7, GSB);
				stmt.setString(8, ZS);
				stmt.setString(9, NQCC);
				stmt.setString(10, CXBJDDBTH);
				stmt.setString(11, XXDBH);
				stmt.setString(12, revId);
				stmt.setString(13, revPuid);
				stmt.setString(14, selectType);
				rs_get = stmt.executeQuery();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		DocumentUtil.disconnect(conn, stmt, rs_get);
	}
	/**
	 * Attaches combo editors from the option arrays to five columns of the third table.
	 */
	protected void addComboxToThirdTable() {
		this.addComboxToColumn(thirdTable,this.hbS,1);
		this.addComboxToColumn(thirdTable,this.plS,2);
		this.addComboxToColumn(thirdTable,this.jyspS,3);
		this.addComboxToColumn(thirdTable,this.bzS,4);
		this.addComboxToColumn(thirdTable,this.xgzlS,8);
		
	}
	/**
	 * Only the second ratio column and the RXXJ column of the fourth table offer choices.
	 */
	protected void addComboxToforthTable() {
		this.addComboxToColumn(forthTable,this.ecbbbS,2);
		this.addComboxToColumn(forthTable,this.rxxjS,10);
	}
	/**
	 * Attaches combo editors to four columns of the fifth table.
	 */
	protected void addComboxToFifthTable() {
		this.addComboxToColumn(fifthTable,this.ycbbbS,2);
		this.addComboxToColumn(fifthTable,this.ycdxggaS,3);
		this.addComboxToColumn(fifthTable,this.ycdxggbS,5);
		this.addComboxToColumn(fifthTable,this.cxbjddbthS,9);
	}
	/**
	 * Adds a blank row below the selection, or at the end when nothing is selected, by
	 * snapshotting all rows into a larger array, clearing the table and adding the snapshot back.
	 * Column 0 is renumbered as a string from 1. For example, with rows r0, r1 and r2 and row 1
	 * selected, the new order is r0, r1, blank, r2, numbered "1" to "4".
	 */
	public void addEvent2(JTable jTable, Object[] columnNames, String[] items,
			int column) {
		jTable.getSelectedRow();
		int selRow = jTable.getSelectedRow();
		// One extra row is reserved for the blank that is inserted.
		Object[][] obj = new Object[jTable.getRowCount() + 1][jTable
				.getColumnCount()];
		// With no selection, the blank goes in the last slot and the existing rows keep their
		// order.
		if (selRow == -1) {
			for (int i = 0; i < jTable.getRowCount() + 1; i++) {
				for (int j = 0; j < jTable.getColumnCount(); j++) {
					if (i < jTable.getRowCount()) {
						obj[i][j] = jTable.getValueAt(i, j);
					} else if (i == jTable.getRowCount()) {
						obj[i][j] = "";
					}
					if (j == 0) {
						obj[i][j] = i + 1 + "";
					}

				}
			}
		} else {
			// Rows up to and including the selection are copied, the next slot is blank and later
			// slots read from one row earlier.
			for (int i = 0; i < jTable.getRowCount() + 1; i++) {
				for (int j = 0; j < jTable.getColumnCount(); j++) {
					if (i < jTable.getSelectedRow()) {
						obj[i][j] = jTable.getValueAt(i, j);
					} else if (i == jTable.getSelectedRow()) {
						obj[i][j] = jTable.getValueAt(i, j);
					} else if (i == (jTable.getSelectedRow() + 1)) {
						obj[i][j] = "";
					} else {
						obj[i][j] = jTable.getValueAt(i - 1, j);
					}
					// Column 0 is overwritten after the copy, so numbering always follows the new
					// position.
					if (j == 0) {
						obj[i][j] = i + 1 + "";
					}

				}
			}

		}
		jTable.getSelectedRow();
		// The old rows are cleared before getjTable runs; the rows are then added back to
		// whichever table it returns.
		if (jTable != null) {
			int rowCount = jTable.getRowCount();

			for (int i = rowCount - 1; i >= 0; i--) {
				((DefaultTableModel) jTable.getModel()).removeRow(i);
			}
		}
		jTable = JtableUtil.getjTable(jTable, null, columnNames, null,
				columnNames.length, new Integer[]{columnNames.length});
		if (jTable != null) {
			int rowCount = jTable.getRowCount();

			for (int i = rowCount - 1; i >= 0; i--) {
				((DefaultTableModel) jTable.getModel()).removeRow(i);
			}
		}
		// Each snapshot row is added in order, which restores every row plus the new blank one.
		for (int i = 0; i < obj.length; i++) {

			((DefaultTableModel) jTable.getModel()).addRow(obj[i]);
		}

	}
	/**
	 * Removes the selected row by snapshotting every other row, clearing the table and adding them
	 * back, renumbering column 0 from 1. With four rows and row 1 selected, the result is r0, r2,
	 * r3, numbered "1" to "3". Without a selection it returns after only allocating the array.
	 */
	public void delEvent2(JTable jTable, Object[] columnNames, String[] items,
			int column) {
		jTable.getSelectedRow();
		int selRow = jTable.getSelectedRow();
		// The snapshot has one row fewer than the table.
		Object[][] obj1 = new Object[jTable.getRowCount() - 1][jTable
				.getColumnCount()];
		if (selRow == -1) {
			return;
		}
		// The last index is skipped because each position from the selection onwards takes the row
		// after it.
		for (int i = 0; i < jTable.getRowCount(); i++) {
			if (i == (jTable.getRowCount() - 1)) {
			} else {
				for (int j = 0; j < jTable.getColumnCount(); j++) {
					if (i < jTable.getSelectedRow()) {
						obj1[i][j] = jTable.getValueAt(i, j);
					} else if (i >= jTable.getSelectedRow()) {
						obj1[i][j] = jTable.getValueAt(i + 1, j);
					}

					if (j == 0) {
						obj1[i][j] = i + 1 + "";
					}

				}
			}
		}
		jTable.getSelectedRow();
		if (jTable != null) {
			int rowCount = jTable.getRowCount();

			for (int i = rowCount - 1; i >= 0; i--) {
				((DefaultTableModel) jTable.getModel()).removeRow(i);
			}
		}
		// The local jTable is rebound to getjTable's result, and the rows are added back to that
		// table.
		jTable = JtableUtil.getjTable(jTable, null, columnNames, null,
				columnNames.length, new Integer[]{columnNames.length});

		for (int i = 0; i < obj1.length; i++) {

			((DefaultTableModel) jTable.getModel()).addRow(obj1[i]);
		}
	}
	
	/**
	 * Sets an editable combo box as the column's editor, so users can pick a listed value or type
	 * their own.
	 */
	private void addComboxToColumn(JTable jTable, String[] items,int column){
		JComboBox editor = new JComboBox(items);
		// Selecting index 0 requires items to have at least one entry; on an empty combo box this
		// call throws.
		editor.setSelectedIndex(0);
		editor.setEditable(true);	
        DefaultCellEditor dce = new DefaultCellEditor(editor);
        jTable.getColumnModel().getColumn(column).setCellEditor(dce);
	}
	

		/**
		 * Puts a table and its header, one above the other, into one panel cell after an empty
		 * spacer. The header is first added to panel, but a Swing component has only one parent,
		 * so adding it to jp1 moves it there.
		 */
		private void addTable2(JTable table, JPanel panel) {
			JTableHeader jTableHeader = table.getTableHeader();
			// This first add is undone when the header moves into jp1 on the next lines.
			panel.add(jTableHeader);
			JPanel jp1 = new JPanel(new PropertyLayout());
			jp1.add("1.1.left.top", jTableHeader);
			jp1.add("2.1.left.top", table);
			panel.add("1.1.left.top", new JLabel(""));
			panel.add("1.2.left.top", jp1);
		}

		public void addTable2() {

		}
		/**
		 * Builds two control boxes (select all at index 0, invert at index 1) followed by one box
		 * per option in fwbmS. Boxes whose text appears in selectFwbmS start ticked. With three
		 * options there are five boxes in layout rows 2 to 6 under the title in row 1.
		 */
		private void addCheckbox() {
			this.sendToCheckBox = new JCheckBox[fwbmS.length+2];
			for(int i=0;i<fwbmS.length+2;i++){
				this.sendToCheckBox[i] =new JCheckBox();
			}
			// Index 0 drives check and index 1 drives checkReverse; neither control box is read by
			// getFwbm.
			this.sendToCheckBox[0].addActionListener(new ActionListener() {
				
				@Override
				public void actionPerformed(ActionEvent e) {
					check();
				}
			});
			this.sendToCheckBox[1].addActionListener(new ActionListener() {
				
				@Override
				public void actionPerformed(ActionEvent e) {
					checkReverse();
				}
			});
			this.sendToCheckBox[0].setText("全选");
			this.sendToCheckBox[0].setSelected(false);
			this.sendToCheckBox[1].setText("反选");
			this.sendToCheckBox[1].setSelected(false);
			// Arrays.asList gives a list view, so contains finds exact matches against the stored
			// entries.
			List<String> fwbmList = Arrays.asList(selectFwbmS);
			for (int i = 0; i < fwbmS.length; i++) {
				this.sendToCheckBox[i+2].setText(fwbmS[i]);
				if (fwbmList.contains(fwbmS[i]))
					this.sendToCheckBox[i+2].setSelected(true);
			}
			
			this.sendToPanel.add("1.1.left.top", new JLabel("发往部门"));
			for(int i=0;i<sendToCheckBox.length;i++){
				// Box i goes in layout row 2+i, directly under the title label.
				this.sendToPanel.add(""+(2+i)+".1"+".left.top", this.sendToCheckBox[i]);
			}
			sendToJSP = new JScrollPane(this.sendToPanel);
			sendToJSP.setPreferredSize(new Dimension(100,100));
		}
		/**
		 * Runs only when select-all becomes ticked: it unticks invert and ticks every department
		 * box. Unticking select-all leaves the department boxes as they are.
		 */
		public void check() {
			if (this.sendToCheckBox[0].isSelected()) {
				this.sendToCheckBox[1].setSelected(false);
				for(int i=2;i<sendToCheckBox.length;i++){
					this.sendToCheckBox[i].setSelected(true);
				}
			}
		}

		/**
		 * Each time invert becomes ticked, every department box flips and select-all is cleared.
		 * With A ticked and B unticked, the result is A unticked and B ticked; unticking invert
		 * changes nothing.
		 */
		public void checkReverse() {
			if (this.sendToCheckBox[1].isSelected()) {
				this.sendToCheckBox[0].setSelected(false);
				for(int i=2;i<sendToCheckBox.length;i++){
					this.sendToCheckBox[i].setSelected(!this.sendToCheckBox[i].isSelected());
					
				}
				
			}

		}
		
}
