/*
 * Lets a user search stored information sheets for current transformers, view one sheet's saved
 * rows in editable grids, and save a selected sheet as a new item under a project. getDatabaseInfo
 * first loads the option arrays that the grid combo editors and the department checkboxes are
 * built from. A search fills puidList from the header table, then each detail table narrows it,
 * steered by the clearList and hasFirstResult flags. Viewing and saving share the header fields
 * and parallel row lists filled by the getXXD methods. During a save the insert methods reload the
 * source sheet before writing, and createDataset then reads the matrices those inserts built.
 */
package com.fentalin.plm.ztdz.dialog;

import com.fentalin.plm.ztdz.utils.DocumentUtil;
import com.fentalin.plm.ztdz.utils.JtableUtil;
import com.fentalin.plm.ztdz.utils.SimpleCreateSheet;
import com.fentalin.plm.ztdz.utils.TableComboxRender;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.iTextField;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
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
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.swing.AbstractButton;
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
import javax.swing.table.TableColumn;

/**
 * Main search window: a scrollable column of the result table, the header grid and four detail
 * grids, with the department checkbox list docked on the east side.
 */
public class SearchZYDLInfoSheetDialog extends JFrame {
	
	private static final long serialVersionUID = 1L;
	private TCSession session;
	private AbstractAIFApplication app;
	
	/**
	 * Written into the XXDLX column of every row inserted during a save.
	 */
	String selectType;
	/**
	 * Puid of the template Excel dataset that createDataset copies and fills for each new sheet.
	 */
	String excelPuid;
	
	/**
	 * Building the frame queries the database and shows the window, so the frame is already
	 * visible when the constructor returns.
	 */
	public SearchZYDLInfoSheetDialog(AbstractAIFApplication app, TCSession session,
			String select,String excelPuid) {
        super();
        this.app=app;
        this.session=session;
        this.selectType=select;
        this.excelPuid=excelPuid;
        run();
    }
	
	public void run() {
		InitUI();
	}
	
	JPanel searchPanel =new JPanel(new PropertyLayout());
	
	/**
	 * Result columns; the last one holds the revision puid, is hidden by hideColumn, and is read
	 * back by index 5 when viewing or saving.
	 */
	private Object[] searchObj = new Object[]{"序号","信息单号","版本号","发布状态","所有者","puid"};
	
	private JPanel searchTbPanel;
	JTable searchTable=null;
	JScrollPane searchJsp=null;
	
    JPanel mainPanel=new JPanel(new PropertyLayout());
    JPanel topPanel=new JPanel(new PropertyLayout());
    
    JPanel sendToPanel=new JPanel(new PropertyLayout());
    
    /**
     * Index 0 is select-all, index 1 is invert, and department boxes follow from index 2 in the
     * order of fwbmS; getSelectedTexts and the loops in check, checkReverse and getXXD000 all
     * depend on this layout.
     */
    JCheckBox[] sendToCheckBox=null;
    
    JScrollPane sendToJSP=null;
    
    private JPanel firstPanel=new JPanel(new PropertyLayout());
    
    //合同参数
    private Object[] firstObj = new Object[]{
			"产品型号","产品名称","合同名称","合同号","数量(台)"};
    
    JTable firstTable=null;
    private JPanel firstTbPanel;
    JScrollPane firstJsp=null;
    /**
     * Database column names that match firstObj position by position; searchXXD_000 turns a
     * non-empty cell in column i into the condition firstObjName[i]=?.
     */
    private Object[] firstObjName = new Object[]{
    		"CPXH","CPMC","HTMC","HTH","SL"};
	private Object[] secondObj = new Object[]{
			"序号","产品外形","电流比","准确级","容量","数量","备注"};
	JPanel secondJPanel=new JPanel(new PropertyLayout());
	private JPanel secondPanel=new JPanel(new PropertyLayout());
	JButton secondAddBtn = new JButton("增加行");
	JButton secondDelBtn = new JButton("删除行");
	JTable secondTable=null;
	private JPanel secondTbPanel;
	JScrollPane secondJsp=null;
	/**
	 * Matches secondObj by position; searchInfoFromDatabase starts at index 1, so the sequence
	 * column XH is never a search condition.
	 */
	private Object[] secondObjName = new Object[]{
			"XH","CPXH","DLB","ZQJ","RL","SL","BZ"};
    
	JPanel thirdJPanel=new JPanel(new PropertyLayout());
    private JPanel thirdPanel=new JPanel(new PropertyLayout());
    JButton thirdAddBtn = new JButton("增加行");
    JButton thirdDelBtn = new JButton("删除行");
    //有关技术数据及特别说明
    private Object[] thirdObj = new Object[]{
			"序号",
			"海拔(m)","频率(HZ)","绝缘水平(KV)","标准","铭牌模板",
			"额定短时热电流","额定动稳定电流","相关资料"
			};
    
    JTable thirdTable=null;
    private JPanel thirdTbPanel;
    JScrollPane thirdJsp=null;
    private Object[] thirdObjName = new Object[]{
    		"XH","HB","PL","HYSP","BZ","MPMB","EDDSRDL","EDDWDDL","XGZL"
			};
    
	JPanel forthJPanel=new JPanel(new PropertyLayout());
    private JPanel forthPanel=new JPanel(new PropertyLayout());
    JButton forthAddBtn = new JButton("增加行");
    JButton forthDelBtn = new JButton("删除行");
    //二次绕组制造参数
    private Object[] forthObj = new Object[]{
			"序号",
			"变比/A","变比/A",
			"准确级","容量/VA",
			"铁心规格","控制尺寸","图号","数量","匝数","绕线线径","伏安特性要求"
			};
    
    JTable forthTable=null;
    private JPanel forthTbPanel;
    JScrollPane forthJsp=null;
    private Object[] forthObjName = new Object[]{
    		"XH","BBA","BBB","ZQJ","RL","TXGG","KZCC","TH","SL","ZS","RXXJ","FATXYQ"
			};
    
    
	JPanel fifthJPanel=new JPanel(new PropertyLayout());
    private JPanel fifthPanel=new JPanel(new PropertyLayout());
    JButton fifthAddBtn = new JButton("增加行");
    JButton fifthDelBtn = new JButton("删除行");
    //一次绕组制造参数
    private Object[] fifthObj = new Object[]{
			"序号",
			"变比/A","变比/A",
			"一次导线规格","根数","一次导线规格","根数","匝数","内腔尺寸","出线板及导电板图号"
			};
    
    JTable fifthTable=null;
    private JPanel fifthTbPanel;
    JScrollPane fifthJsp=null;
    private Object[] fifthObjName = new Object[]{
    		"XH","BBA","BBB","YCDXGGA","GSA","YCDXGGB","GSB","ZS","NQCC","CXBJDDBTH"
			};
    
	private JPanel buttonJPanel = new JPanel(new FlowLayout());
	JButton searchButton = new JButton("查询");
	JButton viewButton = new JButton("查看");
	JButton saveButton = new JButton("另存");
	JButton clearButton = new JButton("重置");
	JButton closeButton = new JButton("关闭");
	
	/**
	 * getDatabaseInfo has to run before the panel builders, because addTablePanel1 to
	 * addTablePanel5 pass the option arrays to combo editors and addCheckbox sizes its array from
	 * fwbmS; those arrays are null until it has run.
	 */
	private void InitUI() {
		getDatabaseInfo();
		
    	String title = "   查询中压电流互感器信息单";
    	this.setTitle(title);
    	topPanel.add("1.1.left.top",new JLabel("   示例制造厂          "));
    	topPanel.add("1.2.left.top",new JLabel("   互感器制造部生产信息传递通知单                  "));
    	
    	addTablePanel0();
    	addTablePanel1();
    	addTablePanel2();
    	addTablePanel3();
    	addTablePanel4();
    	addTablePanel5();
    	// PropertyLayout keys are row.column, so the search area, title, header grid and the four
    	// label/grid pairs stack as rows 1 to 11.
    	mainPanel.add("1.1.left.top",searchPanel);
    	mainPanel.add("2.1.left.top",topPanel);    	
    	mainPanel.add("3.1.left.top",firstPanel);
    	mainPanel.add("4.1.left.top",secondPanel);
    	mainPanel.add("5.1.left.top",secondJPanel);
    	mainPanel.add("6.1.left.top",thirdPanel);   
    	mainPanel.add("7.1.left.top",thirdJPanel);  
    	mainPanel.add("8.1.left.top",forthPanel);   
    	mainPanel.add("9.1.left.top",forthJPanel);  
    	mainPanel.add("10.1.left.top",fifthPanel);   
    	mainPanel.add("11.1.left.top",fifthJPanel);   
    	setLayout(new BorderLayout());
    	JScrollPane mainJsp = new JScrollPane(mainPanel);
    	mainJsp.setPreferredSize(new Dimension(1100, 700));
    	mainJsp.getVerticalScrollBar().setUnitIncrement(20);
    	add(mainJsp, BorderLayout.CENTER);  
    	
    	// Creates sendToJSP, so it has to run before sendToJSP is added to the east side below.
    	addCheckbox();
    	
    	this.setPreferredSize(new Dimension(1210, 700));
    	add(sendToJSP,BorderLayout.EAST);
        setVisible(true);
		this.setBackground(Color.lightGray);
		add(new JLabel(""),BorderLayout.WEST);
		pack();
		this.setLocationRelativeTo(null);
        setVisible(true);
	}
	
	/**
	 * Each list gathers the non-empty values of one column of the option table, and its array form
	 * feeds one combo editor; the lists are never cleared, so the values hold for the life of the
	 * frame.
	 */
	List<String> cpxhList = new ArrayList<String>();
	String [] cpxhS=null;
	List<String> cpmcList = new ArrayList<String>();
	String [] cpmcS=null;
	List<String> fwbmList = new ArrayList<String>();
	String [] fwbmS=null;
	List<String> cpwxList = new ArrayList<String>();
	String [] cpwxS=null;
	List<String> hbList = new ArrayList<String>();
	String [] hbS=null;
	List<String> whdjList = new ArrayList<String>();
	List<String> plList = new ArrayList<String>();
	String [] plS=null;
	List<String> jyspList = new ArrayList<String>();
	String [] jyspS=null;
	List<String> bzList = new ArrayList<String>();
	String [] bzS=null;
	List<String> xgzlList = new ArrayList<String>();
	String [] xgzlS=null;
	List<String> ecbbbList = new ArrayList<String>();
	String [] ecbbbS=null;
	List<String> rxxjList = new ArrayList<String>();
	String [] rxxjS=null;
	List<String> ycbbbList = new ArrayList<String>();
	String [] ycbbbS=null;
	List<String> ycdxggaList = new ArrayList<String>();
	String [] ycdxggaS=null;
	List<String> ycdxggbList = new ArrayList<String>();
	String [] ycdxggbS=null;
	List<String> cxbjddbthList = new ArrayList<String>();
	String [] cxbjddbthS=null;
	String [] selectFwbmS=null;
    /**
     * Reads every row of the option table once and sorts its columns into the fifteen option
     * lists, keeping duplicates and skipping empty cells, then converts each list to an array. A
     * failure inside the read is printed and the connection is released; a failure creating the
     * statement is caught by the outer handler. On either failure some arrays can stay null.
     */
    private void getDatabaseInfo() {
		try {
			Connection conn=null;
			conn=DocumentUtil.connect(session, conn);
	    	Statement stmt = conn.createStatement();
	    	String query="SELECT * FROM CHINT_XXD_PZ_002";
	    	ResultSet rs_get = null;
			try {
				rs_get = stmt.executeQuery(query);
		    	while (rs_get.next()){
		    		cpxhList = addToNotNullList(rs_get,"XXD000_CPXH",cpxhList);
		    		cpmcList = addToNotNullList(rs_get,"XXD000_CPMC",cpmcList);
		    		fwbmList = addToNotNullList(rs_get,"XXD000_FWBM",fwbmList);
		    		cpwxList = addToNotNullList(rs_get,"XXD007_CPMC",cpwxList);
		    		hbList = addToNotNullList(rs_get,"XXD009_HB",hbList);
		    		plList = addToNotNullList(rs_get,"XXD009_PL",plList);
		    		jyspList = addToNotNullList(rs_get,"XXD009_HYSP",jyspList);
		    		bzList = addToNotNullList(rs_get,"XXD009_BZ",bzList);
		    		xgzlList = addToNotNullList(rs_get,"XXD009_XGZL",xgzlList);
		    		ecbbbList = addToNotNullList(rs_get,"XXD010_BB",ecbbbList);
		    		rxxjList = addToNotNullList(rs_get,"XXD010_RXXJ",rxxjList);
		    		ycbbbList = addToNotNullList(rs_get,"XXD011_BB",ycbbbList);
		    		ycdxggaList = addToNotNullList(rs_get,"XXD011_YCDXGGA",ycdxggaList);
		    		ycdxggbList = addToNotNullList(rs_get,"XXD011_YCDXGGB",ycdxggbList);
		    		cxbjddbthList = addToNotNullList(rs_get,"XXD011_CXBJDDBTH",cxbjddbthList);
		    	}
		    	cpxhS=changeToArray(cpxhList);
		    	cpmcS=changeToArray(cpmcList);
		    	fwbmS=changeToArray(fwbmList);
		    	cpwxS=changeToArray(cpwxList);
		    	hbS=changeToArray(hbList);
		    	plS=changeToArray(plList);
		    	jyspS=changeToArray(jyspList);
		    	bzS=changeToArray(bzList);
		    	xgzlS=changeToArray(xgzlList);
		    	ecbbbS=changeToArray(ecbbbList);
		    	rxxjS=changeToArray(rxxjList);
		    	ycbbbS=changeToArray(ycbbbList);
		    	ycdxggaS=changeToArray(ycdxggaList);
		    	ycdxggbS=changeToArray(ycdxggbList);
		    	cxbjddbthS=changeToArray(cxbjddbthList);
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
     * Appends the column value only when it is non-null and non-empty. If reading the column
     * throws, rsStr stays "" and nothing is appended, so the lists here can differ in length and
     * are never read as parallel rows.
     */
    private List<String> addToNotNullList(ResultSet rs_get,String string,List<String> list) {
		String rsStr="";
    	try {
    		rsStr=rs_get.getString(string);
    	} catch (SQLException e) {
			e.printStackTrace();
		}
    	if (rsStr!=null&&rsStr.length()>0) {
    		list.add(rsStr);
		}
		return list;
	}
    /**
     * Appends exactly one entry per call, "" for null or empty, so lists filled row by row from
     * one result set stay index-aligned and can be zipped into table rows.
     */
    private List<String> addToList(ResultSet rs_get,String string,List<String> list) {
		String rsStr="";
    	try {
    		rsStr=rs_get.getString(string);
    	} catch (SQLException e) {
			e.printStackTrace();
		}
    	if (rsStr!=null&&rsStr.length()>0) {
    		list.add(rsStr);
		}else {
			list.add("");
		}
		return list;
	}
    /**
     * Integer variant of addToList: getInt returns 0 for SQL NULL, so a NULL XH or SL becomes "0",
     * and 7 becomes "7"; only a read failure leaves "" in the list.
     */
    private List<String> addToList2(ResultSet rs_get,String string,List<String> list) {
		String rsStr="";
    	try {
    		rsStr=rs_get.getInt(string)+"";
    	} catch (SQLException e) {
			e.printStackTrace();
		}
    	if (rsStr!=null&&rsStr.length()>0) {
    		list.add(rsStr);
		}else {
			list.add("");
		}
		return list;
	}

	private String[] changeToArray(List<String>  strList) {
		String [] strS=null;
		strS=strList.toArray(new String[strList.size()]);
		return strS;
	}

	// 依次绑定预编译语句的参数
	private void setParameters(PreparedStatement stmt, Object... params) throws SQLException {
		for (int i = 0; i < params.length; i++) {
			stmt.setObject(i + 1, params[i]);
		}
	}

    /**
     * Builds the result table and the button row, and wires search, view, save-as, reset and
     * close.
     */
    private void addTablePanel0(){
    	searchPanel.add("1.1.left.top",new JLabel(""));
    	searchPanel.add("1.2.left.top",new JLabel("查询结果"));
    	searchPanel.add("1.3.left.top",searchButton);
    	searchPanel.add("1.4.left.top",viewButton);
    	searchPanel.add("1.5.left.top",saveButton);
    	searchPanel.add("1.6.left.top",clearButton);
    	searchPanel.add("1.7.left.top",closeButton);
    	
    	searchTbPanel=new JPanel(new BorderLayout());
		searchTable=JtableUtil.getjTable1(searchTable,null,searchObj,null, searchObj.length,new Integer[]{0,1,2,3,4,5});
		searchTable.setDefaultRenderer(Object.class, new TableComboxRender());
		searchTable.getModel().addTableModelListener(new TableModelListener(){
			@Override
			public void tableChanged(TableModelEvent e) {
			}
			});
		// Column 5 keeps the puid in the model but gets zero width; it is hidden a second time
		// after the table is placed in its panel.
		hideColumn(searchTable,new int[]{5});
		searchJsp = new JScrollPane(searchTable);
		searchJsp.setPreferredSize(new Dimension(searchObj.length*120, 180));
		searchPanel.add("2.1.right.top",new JLabel());
		searchTbPanel.add(searchJsp, BorderLayout.CENTER);
		
		searchPanel.add("2.2.right.top",searchTbPanel);
		hideColumn(searchTable,new int[]{5});
		
		// The search runs five queries in a fixed order: the header table seeds puidList, and once
		// hasFirstResult is set each detail table only narrows it.
		searchButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Fresh lists and cleared flags stop ids or an empty-result state from the
				// previous search from carrying into this one.
				puidList = new ArrayList<String>();
				puidList2 = new ArrayList<String>();
				clearList = false;
				hasFirstResult=false;
				
		    	searchXXD_000();
		    	System.out.println("search1:"+puidList.size());
		    	searchXXD_007();
		    	System.out.println("search2:"+puidList.size());
		    	searchXXD_009();
		    	System.out.println("search3:"+puidList.size());
		    	searchXXD_010();
		    	System.out.println("search4:"+puidList.size());
		    	searchXXD_011();
		    	System.out.println("search5:"+puidList.size());
		    	if(puidList.size()>0) {
		    		// Drops ids the session cannot resolve, going from the end so remove(i) shifts
		    		// only entries already checked; for [a,b,c] with b failing, i=2 keeps c, i=1
		    		// removes b, and i=0 keeps a, leaving [a,c].
		    		for (int i = puidList.size()-1; i>=0; i--) {
		    			String puid=puidList.get(i);
		    			try {
		    				session.stringToComponent(puid);
		    			} catch (TCException e1) {
		    				puidList.remove(i);
		    				continue;
		    			}
					}
		    		// Rows are sized after the filtering above; if a property read throws for one
		    		// id, its row keeps the null cells it was created with.
		    		String [][] infos = new String[puidList.size()][6];
		    		for (int i = 0; i < puidList.size(); i++) {
		    			String puid=puidList.get(i);
						try {
						TCComponent component = session.stringToComponent(puid);
						String xh=(i+1)+"";
						String id = component.getProperty("item_id");
						String rev_id = component.getProperty("item_revision_id");
						String status="";
			              // The status shown is the object_string of the first entry in
			              // release_status_list, or "" when the revision has no status.
			              TCComponent[] comps = component.getRelatedComponents("release_status_list");
			              if(comps.length>0)
			              {
			                status = comps[0].getProperty("object_string");
			              }
						String ou = component.getRelatedComponent("owning_user").getProperty("person");
			    		infos[i]=new String[6];
			    		infos[i][0]=xh;
			    		infos[i][1]=id;
			    		infos[i][2]=rev_id;
			    		infos[i][3]=status;
			    		infos[i][4]=ou;
			    		infos[i][5]=puid;
						} catch (TCException e1) {
							e1.printStackTrace();
						}
					}
		    		//删除已有记录
		    		if (searchTable!=null) {
		    			int rowCount = searchTable.getRowCount();
		    			for (int i = rowCount-1; i >=0; i--) {
		    				((DefaultTableModel) searchTable.getModel()).removeRow(i);
		    			}
		    		}
					searchTable=JtableUtil.getjTable(searchTable,null,searchObj,null, searchObj.length,new Integer[]{0,1,2,3,4,5});
		    		for (int i = 0; i < infos.length; i++) {
		    			((DefaultTableModel) searchTable.getModel()).addRow(infos[i]);
					}
		    	}else {
		    		//删除已有记录
		    		if (searchTable!=null) {
		    			int rowCount = searchTable.getRowCount();
		    			for (int i = rowCount-1; i >=0; i--) {
		    				((DefaultTableModel) searchTable.getModel()).removeRow(i);
		    			}
		    		}
					setAlwaysOnTop(false);
		    		MessageBox.post("没有满足查询条件的结果","",2);
		    	}
			}
		});
		
		// View mode locks the grids, then reloads them from the sheet whose puid sits in the
		// hidden column of the selected result row; a row has to be selected.
		viewButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				//			查看时设置所有的table不可修改
				setComponentEnabled(false);
		    	String puid = searchTable.getValueAt(searchTable.getSelectedRow(), 5).toString();
		    	
		    	getXXD000(puid);
		    	
		    	getXXD007(puid);
		    	
		    	getXXD009(puid);
		    	
		    	
		    	try {
		    		// getXXD010 returns a model that holds the second-winding rows in pairs; see
		    		// createTableModel for how those pairs are numbered.
		    		DefaultTableModel tableModel = getXXD010(puid);
		    		forthTable=new JTable(tableModel);
				} catch (Exception e2) {
					e2.printStackTrace();
					System.out.println("viewButton.getXXD010方法异常");
				}
		    	
		    	getXXD011(puid);
			}
		});
		
		// A selected result row is required; the copy itself happens later, when a project is
		// confirmed in the window that searchWBS opens.
		saveButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				int selectRow = searchTable.getSelectedRow();
				if(selectRow==-1) {
					setAlwaysOnTop(false);
					MessageBox.post("请选择要另存的信息单","",2);
				}else {
					setAlwaysOnTop(false);
	    			searchWBS();
				}			
			}
		});
		
		// Reset unlocks editing and puts every grid back to its starting content: one header row,
		// one numbered row in each detail grid, and two blank rows in the second-winding grid
		// because its model works in pairs. All checkboxes are then cleared.
		clearButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				setComponentEnabled(true);
    			clearTable(searchTable);
    			clearTable(firstTable);
				try {
		    		((DefaultTableModel) firstTable.getModel()).addRow(new Object[]{
		    				"","","","","见下表"
		    		});
		    	} catch (Exception e1) {
		    		e1.printStackTrace();
		    	}
    			clearTable(secondTable);
				try {
					((DefaultTableModel) secondTable.getModel()).addRow(new Object[]{
							"1","","","","","",""
					});
				} catch (Exception e1) {
					e1.printStackTrace();
				}
    			clearTable(thirdTable);
				try {
					((DefaultTableModel) thirdTable.getModel()).addRow(new Object[]{
							"1","","","","","","","",""
					});
				} catch (Exception e1) {
					e1.printStackTrace();
				}
    			clearTable(forthTable);
				try {
					DefaultTableModel model = (DefaultTableModel) forthTable.getModel();
					// 定义要添加的数据
					Object[][] data = {
					        {"", "", "", "", "","","","","","","",""}, // 第一行数据
					        {"", "", "", "", "","","","","","","",""}  // 第二行数据
					};
					addRowData(model, data, forthTable);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
    			clearTable(fifthTable);
				try {
					((DefaultTableModel) fifthTable.getModel()).addRow(new Object[]{
							"1","","","","","","","","",""
					});
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				for (int i = 0; i < sendToCheckBox.length; i++) {
					sendToCheckBox[i].setSelected(false);
				}
			}
		});
		
		closeButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		
    }
    
	/**
	 * Holds the text last searched in the project window; saveASNewItem receives this text, not
	 * the WBS cell of the chosen row, so editing the field after searching has no effect until the
	 * next search.
	 */
	String select="";
	/**
	 * Columns 3 and 4 are hidden and carry the project puid and item_id that the confirm button
	 * reads.
	 */
	private Object[] objProject = new Object[]{"序号","WBS号","项目名称","puid","item_id"};
	private JPanel projectJPanel0;
	private JPanel projectJPanel;
	
	JTable jTableProject=null;
	JScrollPane spProject=null;

	/**
	 * Opens a separate window with absolute positioning where the user searches projects by WBS
	 * text and confirms one as the target for the copy.
	 */
	protected void searchWBS() {
		JFrame f = new JFrame();
		f.setBounds(400, 100, 700, 400);
		f.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		Container c = f.getContentPane();
		c.setLayout(null);

		final iTextField field = new iTextField();
		field.setBounds(40, 15, 300, 30);
		c.add(field);
		final JButton btn_search = new JButton("查询");
		btn_search.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				select = field.getText( );
				searchProject(select);
			}
		});

		JButton btn_1 = new JButton("确定");
		btn_1.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Confirming disposes this window, resolves the chosen project from its hidden
				// puid, creates the copy, then links the new item into every folder named 更改单及联络单
				// that sits inside a folder named 项目监控 among the project's IMAN_reference objects.
				int selectProject = jTableProject.getSelectedRow();
				if(selectProject==-1) {
					MessageBox.post("请先选择要另存的目标项目","",2);
				}else {
					f.dispose( );
					String puid = jTableProject.getValueAt(selectProject, 3).toString();
					TCComponent project = null;
					try {
						project = session.stringToComponent(puid);
					} catch (TCException e2) {
						e2.printStackTrace();
					}
					String item_id = jTableProject.getValueAt(selectProject, 4).toString();
					TCComponentItem newItem=saveASNewItem(select,item_id);
					//将新信息单放入项目监控下的更改单及联络单文件夹
					try {
						TCComponent[] folders = project.getRelatedComponents("IMAN_reference");
						for (int i = 0; i < folders.length; i++) {
							TCComponent folder = folders[i];
							String folderName = folder.getProperty("object_name");
							if (folderName.equals("项目监控")) {
								TCComponent[] folders2 = folder.getRelatedComponents("contents");
								for (int j = 0; j < folders2.length; j++) {
									TCComponent folder2 = folders2[j];
									String folderName2 = folder2.getProperty("object_name");
									if (folderName2.equals("更改单及联络单")) {
										folder2.add("contents", newItem);
									}
								}
							}
						}
						// The success message is posted after the folder walk whether or not a
						// matching folder was found.
						MessageBox.post("信息单"+newItem.getProperty("item_id")+"已创建完成,已粘贴到项目中!","",2);
					} catch (TCException e1) {
						e1.printStackTrace();
					}

				}
			}
		});
		btn_search.setBounds(350, 15, 100, 30);
		btn_1.setBounds(460, 15, 100, 30);

		projectJPanel0 = new JPanel(new BorderLayout());
		jTableProject=JtableUtil.getjTable(jTableProject,null,objProject,null, objProject.length,new Integer[]{0,1,2,3,4});
		jTableProject.setDefaultRenderer(Object.class, new TableComboxRender());
		jTableProject.getModel().addTableModelListener(new TableModelListener(){
			@Override
			public void tableChanged(TableModelEvent e) {
			}
			});
		hideColumn(jTableProject,new int[]{3,4});
		spProject = new JScrollPane(jTableProject);
		spProject.setPreferredSize(new Dimension(objProject.length*100, 180));
		projectJPanel0.add(spProject, BorderLayout.CENTER);
		projectJPanel0.setBounds(40, 50, 500, 300);

		// 把组件添加到窗口中
		c.add(btn_search);
		c.add(btn_1);
		c.add(projectJPanel0);

		// 置窗口可视化
		f.setVisible(true);
	}

	/**
	 * Runs the saved query 查询项目 with the WBS text as its single entry and lists the hits numbered
	 * from 1. No hits posts a message and leaves the project table unchanged.
	 */
	protected void searchProject(String wbsCode) {
		System.out.println(wbsCode);
    	TCComponent[] comps = null;
		try {
			comps = session.search("查询项目", new String[] { "WBS号" }, new String[] {wbsCode });
		} catch (Exception e1) {
			e1.printStackTrace();
		}
    	if (comps==null||comps.length==0) {
			MessageBox.post("没有查询到项目","",2);
			return;
		}
    	if ((comps != null) && (comps.length > 0)) {
    		String [][] infos = new String[comps.length][5];
    		for (int i = 0; i < infos.length; i++) {
    			TCComponent project=comps[i];
    			try {
					String xh=(i+1)+"";
	    			// zt2_WBSNo is a project property read as it stands; a row whose reads throw
	    			// keeps null cells.
	    			String zt2_WBSNo = project.getProperty("zt2_WBSNo");
	    			String object_name = project.getProperty("object_name");
	    			String puid = session.componentToString(project);
	    			String item_id = project.getProperty("item_id");
	    			infos[i]=new String[5];
	    			infos[i][0]=xh;
	    			infos[i][1]=zt2_WBSNo;
	    			infos[i][2]=object_name;
	    			infos[i][3]=puid;
	    			infos[i][4]=item_id;
				} catch (TCException e1) {
					e1.printStackTrace();
				}
			}
    		//删除已有记录
    		if (jTableProject!=null) {
    			int rowCount = jTableProject.getRowCount();
    			for (int i = rowCount-1; i >=0; i--) {
    				((DefaultTableModel) jTableProject.getModel()).removeRow(i);
    			}
    		}
    		jTableProject=JtableUtil.getjTable(jTableProject,null,objProject,null, objProject.length,new Integer[]{0,1,2,3,4});
    		for (int i = 0; i < infos.length; i++) {
    			((DefaultTableModel) jTableProject.getModel()).addRow(infos[i]);
			}
    	}
	}
	
	/**
	 * Saving as a new sheet runs in this order: make the new number and keep it in code for the
	 * Excel name, copy the selected revision, strip its specification datasets, copy the rows of
	 * the five tables from the source puid to the new revision, then build the Excel file. The
	 * insert methods fill the matrices that createDataset reads, so createDataset has to come
	 * last.
	 */
	protected TCComponentItem saveASNewItem(String WBS,String ITEMID) {
		String xxdh = DocumentUtil.generateWBS(session,WBS,ITEMID);
		TCComponentItem newItem=null;
		
		code=xxdh;
		
		// The source is the row still selected in the result table at this moment, read from its
		// hidden puid column.
		String selectPuid = searchTable.getValueAt(searchTable.getSelectedRow(), 5).toString();
		TCComponentItemRevision targetRev;
		try {
			targetRev = (TCComponentItemRevision) session.stringToComponent(selectPuid);
			newItem = targetRev.saveAsItem(xxdh, null);
			TCComponentItemRevision newRev = newItem.getLatestItemRevision();
			
			//删除所有原有附件EXCEL
	        try {
	        	TCComponent[] datasets=newRev.getRelatedComponents("IMAN_specification");
	        	// Walks from the end and cuts each dataset from the revision before deleting it;
	        	// every IMAN_specification object is cast to a dataset.
	        	for (int i = datasets.length-1; i>=0; i--) {
	        		TCComponentDataset dataset=(TCComponentDataset) datasets[i];
	        		//脱离关系并删除
	        		newRev.cutOperation("IMAN_specification", new TCComponent[]{dataset});
	        		dataset.delete();
				}
	        } catch (TCException e1) {
	            e1.printStackTrace();
	        }
        	String revPuid = session.componentToString(newRev);
        	String revId = newRev.getProperty("item_revision_id");
        	// New rows are keyed by the new revision's puid (XXDID), its revision id (XXDBB) and
        	// the new number; the source puid is used only to load the rows being copied.
        	insertCHINT_XXD_000(revPuid,revId,selectPuid,xxdh);
        	insertCHINT_XXD_007(revPuid,revId,selectPuid,xxdh);
        	insertCHINT_XXD_009(revPuid,revId,selectPuid,xxdh);
        	insertCHINT_XXD_010(revPuid,revId,selectPuid,xxdh);
        	insertCHINT_XXD_011(revPuid,revId,selectPuid,xxdh);
			
			createDataset(newRev);
			
        	setAlwaysOnTop(false);
        	
		} catch (TCException e1) {
			e1.printStackTrace();
		}
		return newItem;
	}

	/**
	 * Single-row header grid; searchXXD_000 reads row 0, so the blank row added here, by reset or
	 * by getXXD000 has to exist before a search runs.
	 */
	private void addTablePanel1() {
    	firstTbPanel=new JPanel(new BorderLayout());
		firstTable=JtableUtil.getjTable1(firstTable,null,firstObj,null, firstObj.length,null);
		firstTable.setDefaultRenderer(Object.class, new TableComboxRender());
		firstTable.getModel().addTableModelListener(new TableModelListener(){
			@Override
			public void tableChanged(TableModelEvent e) {
			}
			});
		
		// Columns 0 and 1 get editable combos built from the option table's product values.
		addComboxToColumn(firstTable, cpxhS,0);
		addComboxToColumn(firstTable, cpmcS,1);
		
		firstJsp = new JScrollPane(firstTable);
		firstJsp.setPreferredSize(new Dimension(firstObj.length*120, 100));
		
    	try {
    		((DefaultTableModel) firstTable.getModel()).addRow(new Object[]{
    				"","","","","",
    		});
    	} catch (Exception e1) {
    		e1.printStackTrace();
    	}
		// addTable2 places the header and the table body straight into firstPanel.
		addTable2(firstTable,firstPanel);
    }
    
    private void addTablePanel2() {
 
    	// Each add or delete rebuilds the rows through addEvent2/delEvent2, which calls
    	// JtableUtil.getjTable on the table again, so the column-1 combo editor is installed again
    	// afterwards.
    	secondAddBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				addEvent2(secondTable, secondObj, null, -1);
				addComboxToColumn(secondTable, cpwxS, 1);
			}
		});
    	
    	secondDelBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				delEvent2(secondTable, secondObj, null, -1);
				addComboxToColumn(secondTable, cpwxS, 1);
			}
		});
    	secondPanel.add("1.1.left.top",new JLabel(""));
    	secondPanel.add("1.2.left.top",new JLabel("一、合同参数"));
    	secondPanel.add("1.3.left.top",secondAddBtn);
    	secondPanel.add("1.4.left.top",secondDelBtn);
    	
    	{	    		
    		secondTbPanel=new JPanel(new BorderLayout());
    		// Starts with one row numbered "1"; column 1 uses the options read from the 007
    		// columns of the option table.
    		secondTable=JtableUtil.getjTable(secondTable,null,secondObj,null, secondObj.length,
    				new Integer[]{0});
			try {
	    		((DefaultTableModel) secondTable.getModel()).addRow(new Object[]{
	    				"1","","","","","",""
	    		});
	    	} catch (Exception e1) {
	    		e1.printStackTrace();
	    	}
			secondTable.setDefaultRenderer(Object.class, new TableComboxRender());
			addComboxToColumn(secondTable, cpwxS, 1);
			
			secondJsp = new JScrollPane(thirdTable);
			secondJsp.setPreferredSize(new Dimension(secondObj.length*120, 100));
			secondTbPanel.add(secondJsp, BorderLayout.CENTER);
			// addTable2 puts secondTable's header and body into secondJPanel, which is the
			// component InitUI adds at row 5.
			addTable2(secondTable,secondJPanel);
		}
    }
	
	/**
	 * Technical-data grid: one numbered row to start, with combo editors re-applied after each add
	 * or delete through addComboxToThirdTable.
	 */
	private void addTablePanel3() {
    	thirdPanel.add("1.1.left.top",new JLabel(""));
    	thirdPanel.add("1.2.left.top",new JLabel("二、有关技术数据及特别说明"));
    	thirdPanel.add("1.3.left.top",thirdAddBtn);
    	thirdPanel.add("1.4.left.top",thirdDelBtn);
    	thirdAddBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				addEvent2(thirdTable, thirdObj, null, -1);
				addComboxToThirdTable();
			}
		});
    	thirdDelBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				delEvent2(thirdTable, thirdObj, null, -1);
				addComboxToThirdTable();
			}

		});
    	{	    		
    		thirdTbPanel=new JPanel(new BorderLayout());
    		thirdTable=JtableUtil.getjTable(thirdTable,null,thirdObj,null, thirdObj.length,
    				new Integer[]{0});
			try {
	    		((DefaultTableModel) thirdTable.getModel()).addRow(new Object[]{
	    				"1","","","","","", "", "",""
	    		});
	    	} catch (Exception e1) {
	    		e1.printStackTrace();
	    	}
			thirdTable.setDefaultRenderer(Object.class, new TableComboxRender());
			
			thirdTable.getModel().addTableModelListener(new TableModelListener(){
				@Override
				public void tableChanged(TableModelEvent e) {
				}
				});
			
			addComboxToThirdTable();
			
			thirdJsp = new JScrollPane(thirdTable);
			thirdJsp.setPreferredSize(new Dimension(thirdObj.length*120, 100));
			thirdTbPanel.add(thirdJsp, BorderLayout.CENTER);
			addTable2(thirdTable,thirdJPanel);
		}
    }
	/**
	 * Second-winding grid, built on createTableModel so rows come in pairs that share one sequence
	 * number; adding and deleting act on whole pairs through addRowData and deleteRowData.
	 */
	private void addTablePanel4() {
    	forthPanel.add("1.1.left.top",new JLabel(""));
    	forthPanel.add("1.2.left.top",new JLabel("三、二次绕组制造参数"));
    	forthPanel.add("1.3.left.top",forthAddBtn);
    	forthPanel.add("1.4.left.top",forthDelBtn);
    	{	    		
    		forthTbPanel=new JPanel(new BorderLayout());
    		// 定义要添加的数据
    		Object[][] data = {
    		        {"", "", "", "", "","","","","","","",""}, // 第一行数据
    		        {"", "", "", "", "","","","","","","",""}  // 第二行数据
    		};
			DefaultTableModel tableModel = createTableModel(data,forthObj);
			
    		forthTable=new JTable(tableModel);
			forthTable.setDefaultRenderer(Object.class, new TableComboxRender());
			
			forthTable.getModel().addTableModelListener(new TableModelListener(){
				@Override
				public void tableChanged(TableModelEvent e) {
				}
			});
			
			// Also switches on single-row selection, which means deleteRowData receives at most
			// one selected row.
			setSize(forthTable);
			
			addComboxToforthTable();
			
			forthAddBtn.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					addRowData(tableModel, data,forthTable);
					addComboxToforthTable();
				}
			});
			forthDelBtn.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					deleteRowData(tableModel, forthTable);
					addComboxToforthTable();
				}
			});
			
			forthJsp = new JScrollPane(forthTable);
			forthJsp.setPreferredSize(new Dimension(forthObj.length*120, 100));
			forthTbPanel.add(forthJsp, BorderLayout.CENTER);
			addTable2(forthTable,forthJPanel);
		}
    }
	
	/**
	 * Gives each column a width of 180 and turns off auto-resize. For 12 columns, 185*12=2220 is
	 * at least 180*12=2160, so the width loop runs; the row height becomes 30 and only one row can
	 * be selected at a time.
	 */
	private void setSize(JTable table) {
		int column = table.getColumnCount(); //获取表格列数
		int simpleLen=185;
        int totleLen=180*column;
        table.setRowHeight(30);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION); 
        if (simpleLen*column>=totleLen) {
        	for (int i = 0; i < column; i++) {
        		table.getColumnModel().getColumn(i).setPreferredWidth(180);  //设置列的宽度
        	}
        	table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		}else {
        	table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		}
	}

    /**
     * First-winding grid: one numbered row to start, combos on columns 2, 3, 5 and 9, rebuilt on
     * add and delete through addEvent2/delEvent2.
     */
    private void addTablePanel5() {
    	fifthPanel.add("1.1.left.top",new JLabel(""));
    	fifthPanel.add("1.2.left.top",new JLabel("四、一次绕组制造参数"));
    	fifthPanel.add("1.3.left.top",fifthAddBtn);
    	fifthPanel.add("1.4.left.top",fifthDelBtn);
    	fifthAddBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				addEvent2(fifthTable, fifthObj, null, -1);
				addComboxToFifthTable();
			}
		});
    	fifthDelBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				delEvent2(fifthTable, fifthObj, null, -1);
				addComboxToFifthTable();
			}

		});
    	{	    		
    		fifthTbPanel=new JPanel(new BorderLayout());
    		fifthTable=JtableUtil.getjTable(fifthTable,null,fifthObj,null, fifthObj.length,
    				new Integer[]{0});
			try {
	    		((DefaultTableModel) fifthTable.getModel()).addRow(new Object[]{
	    				"1","","","","","", "", "","",""
	    		});
	    	} catch (Exception e1) {
	    		e1.printStackTrace();
	    	}
			fifthTable.setDefaultRenderer(Object.class, new TableComboxRender());
			
			fifthTable.getModel().addTableModelListener(new TableModelListener(){
				@Override
				public void tableChanged(TableModelEvent e) {
				}
				});
			
			addComboxToFifthTable();
			
			fifthJsp = new JScrollPane(fifthTable);
			fifthJsp.setPreferredSize(new Dimension(thirdObj.length*120, 100));
			fifthTbPanel.add(fifthJsp, BorderLayout.CENTER);
			addTable2(fifthTable,fifthJPanel);
		}
    }
    
    /**
     * Creates one box per department in fwbmS plus the two control boxes, so three departments
     * give five boxes, laid out one per row under the 发往部门 label; duplicate names in fwbmS give
     * duplicate boxes.
     */
    private void addCheckbox() {
    	sendToCheckBox=new JCheckBox[fwbmS.length+2];
    	for (int i = 0; i < fwbmS.length+2; i++) {
    		sendToCheckBox[i]=new JCheckBox();
		}
    	
    	sendToCheckBox[0].addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				check();
			}
		});
    	
    	sendToCheckBox[1].addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				checkReverse();
			}
    		
    	});
    	
    	sendToCheckBox[0].setText("全选");
    	sendToCheckBox[0].setSelected(false);
    	sendToCheckBox[1].setText("反选");
    	sendToCheckBox[1].setSelected(false);
    	for (int i = 0; i < fwbmS.length; i++) {
    		sendToCheckBox[i+2].setText(fwbmS[i]);
		}
    	
    	sendToPanel.add("1.1.left.top",new JLabel("发往部门"));
    	for (int i = 0; i < sendToCheckBox.length; i++) {
    		sendToPanel.add((2+i)+".1"+".left.top", sendToCheckBox[i]);
		}
    	
		sendToJSP = new JScrollPane(sendToPanel);
		sendToJSP.setPreferredSize(new Dimension(100, 100));
	}
    
    /**
     * Acts only when select-all becomes ticked: it unticks invert and ticks every department box.
     * Unticking select-all leaves the departments as they are.
     */
    public void check(){
		if(sendToCheckBox[0].isSelected() ){//A选中B就不选中
			sendToCheckBox[1].setSelected(false);
			for (int i = 2; i < sendToCheckBox.length; i++) {
				sendToCheckBox[i].setSelected(true);
			}
		}
	}
    /**
     * Each time invert becomes ticked it unticks select-all and flips every department box; with A
     * ticked and B not, one tick gives A off and B on. Unticking invert changes nothing.
     */
    public void checkReverse(){
		if(sendToCheckBox[1].isSelected() ){//A选中B就不选中
			sendToCheckBox[0].setSelected(false);
			for (int i = 2; i < sendToCheckBox.length; i++) {
				sendToCheckBox[i].setSelected(!sendToCheckBox[i].isSelected());
			}
		}
	}
    
    /**
     * Column indices follow thirdObj; columns 0, 5, 6 and 7 keep the default editor.
     */
    protected void addComboxToThirdTable() {
		addComboxToColumn(thirdTable, hbS,1);//海拔
		addComboxToColumn(thirdTable, plS,2);//频率
		addComboxToColumn(thirdTable, jyspS,3);//绝缘水平
		addComboxToColumn(thirdTable, bzS,4);//标准
		addComboxToColumn(thirdTable, xgzlS,8);//相关资料
	}
    /**
     * Only the second ratio column (index 2, BBB) and the wire-size column get combos.
     */
    protected void addComboxToforthTable() {
		addComboxToColumn(forthTable, ecbbbS,2);//变比
		addComboxToColumn(forthTable, rxxjS,10);//绕线线径
	}
    protected void addComboxToFifthTable() {
		addComboxToColumn(fifthTable, ycbbbS,2);//变比
		addComboxToColumn(fifthTable, ycdxggaS,3);//一次导线规格1
		addComboxToColumn(fifthTable, ycdxggbS,5);//一次导线规格2
		addComboxToColumn(fifthTable, cxbjddbthS,9);//出线板及导电板图号
	}

	//给指定列设置可编辑的下拉框
    private void addComboxToColumn(JTable jTable, String[] items, int column) {
    	JComboBox editor = new JComboBox(items);
	    editor.setSelectedIndex(0);
	    editor.setEditable(true);
		DefaultCellEditor dce = new DefaultCellEditor(editor);  
		jTable.getColumnModel().getColumn(column).setCellEditor(dce);
	}

    //把表头和表格放入面板
    private void addTable2(JTable table, JPanel panel) {
        JTableHeader jTableHeader = table.getTableHeader();
        panel.add(jTableHeader);
		JPanel jp1 = new JPanel(new PropertyLayout());
		jp1.add("1.1.left.top",jTableHeader);
		jp1.add("2.1.left.top",table);
		panel.add("1.1.left.top",new JLabel(""));
		panel.add("1.2.left.top",jp1);
    }
    
    public void addTable2() {
    }
    
    /**
     * Inserts a blank row by copying the table into an array one row longer, clearing the model
     * and adding the array back. With no selection the blank row goes last; with row s selected it
     * goes at s+1. For 3 rows with row 0 selected the result is old0, blank, old1, old2, with
     * column 0 renumbered 1 to 4.
     */
    public void addEvent2(JTable jTable,Object[] columnNames,String[] items, int column) {
		jTable.getSelectedRow();
    	int selRow=jTable.getSelectedRow();
    	// The values are copied out before any row is removed, so the array still holds the old
    	// contents when the model is emptied.
    	Object[][] obj=new Object[jTable.getRowCount()+1][jTable.getColumnCount()];
    	if (selRow==-1){ //没有选中行
    		for (int i = 0; i < jTable.getRowCount()+1; i++) {
    			for (int j = 0; j < jTable.getColumnCount(); j++) {
    				if (i<jTable.getRowCount()) {  				
    					obj[i][j]=jTable.getValueAt(i, j);
    				}else if(i==jTable.getRowCount()){ //是最后一行
    					obj[i][j]="";
    				}
    				if (j==0) {
    					obj[i][j]=(i+1)+"";
    				}
    			}
    		}
    	}else { //有选中的行，在选中行下面添加一行
    		for (int i = 0; i < jTable.getRowCount()+1; i++) {
    			for (int j = 0; j < jTable.getColumnCount(); j++) {
    				if (i<jTable.getSelectedRow()) {  				
    					obj[i][j]=jTable.getValueAt(i, j);
    				}else if(i==jTable.getSelectedRow()){ //是选中的行
    					obj[i][j]=jTable.getValueAt(i, j);
    				}else if(i==jTable.getSelectedRow()+1){ //是选中的行的后一行
    					obj[i][j]="";
    				}else {
    					obj[i][j]=jTable.getValueAt(i-1, j);
					}
    				if (j==0) {
    					obj[i][j]=(i+1)+"";
    				}
    			}
    		}
    	}
		jTable.getSelectedRow();
    	//删除已有记录
    	if (jTable!=null) {
    		int rowCount = jTable.getRowCount();
    		for (int i = rowCount-1; i >=0; i--) {
    			((DefaultTableModel) jTable.getModel()).removeRow(i);
    		}
    	}
    	jTable=JtableUtil.getjTable(jTable,null,columnNames,null, columnNames.length,
    			new Integer[]{columnNames.length});
    	
    	//删除已有记录
    	if (jTable!=null) {
    		int rowCount = jTable.getRowCount();
    		for (int i = rowCount-1; i >=0; i--) {
    			((DefaultTableModel) jTable.getModel()).removeRow(i);
    		}
    	}
    	
    	for (int i = 0; i < obj.length; i++) {
    		((DefaultTableModel) jTable.getModel()).addRow(obj[i]);
		}
    }
    
    /**
     * Removes the selected row by copying every other row forward into an array one row shorter,
     * then reloading the model; with nothing selected it returns without changing anything. For 4
     * rows with row 1 selected the result is old0, old2, old3, numbered 1 to 3.
     */
    public void delEvent2(JTable jTable,Object[] columnNames,String[] items, int column) {
		jTable.getSelectedRow();
    	int selRow=jTable.getSelectedRow();
    	Object[][] obj=new Object[jTable.getRowCount()-1][jTable.getColumnCount()];
    	if (selRow==-1){ //没有选中行
    		return;
    	}else { //有选中的行，删除选中行
    		for (int i = 0; i < jTable.getRowCount(); i++) {
    			// The last index has no row after it to shift in, and the array has no slot for
    			// it, so it is skipped.
    			if(i== jTable.getRowCount()-1 ){ //最后一行
    				continue;
    			}
    			for (int j = 0; j < jTable.getColumnCount(); j++) {
    				if (i<jTable.getSelectedRow()) {  				
    					obj[i][j]=jTable.getValueAt(i, j);
    				}else if(i>=jTable.getSelectedRow()){ //是选中的行
    					obj[i][j]=jTable.getValueAt(i+1, j);
    				}
    				
    				if (j==0) {
    					obj[i][j]=(i+1)+"";
    				}
    			}
    		}
    	}
		jTable.getSelectedRow();
    	//删除已有记录
    	if (jTable!=null) {
    		int rowCount = jTable.getRowCount();
    		for (int i = rowCount-1; i >=0; i--) {
    			((DefaultTableModel) jTable.getModel()).removeRow(i);
    		}
    	}
    	jTable=JtableUtil.getjTable(jTable,null,columnNames,null, columnNames.length,
    			new Integer[]{columnNames.length});
    	
    	for (int i = 0; i < obj.length; i++) {
    		((DefaultTableModel) jTable.getModel()).addRow(obj[i]);
		}
    }
    
    /**
     * puidList is the running candidate set for one search; puidList2 holds the ids matched by the
     * detail table being searched and is emptied at the start of each detail search.
     */
    List<String> puidList = new ArrayList<String>();
    List<String> puidList2 = new ArrayList<String>();
    
    /**
     * Builds the header query from the non-empty cells of header row 0 and the ticked departments,
     * then collects matching XXDID values into puidList in order of number and revision, newest
     * first. With no criteria there is no WHERE clause and every row of the 000 table is returned.
     */
    protected void searchXXD_000() {
    	// Commits any cell still being edited so that getValueAt returns what the user typed.
    	stopEditing(firstTable);
		StringBuilder queryBuilder = new StringBuilder("SELECT * FROM CHINT_XXD_000");
		Map<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < firstObjName.length; i++) {
			String value = firstTable.getValueAt(0, i).toString();
			if(value.length()>0) {
				map.put(firstObjName[i].toString(), value);
			}
		}
		
		try {
			Connection conn=null;
			conn=DocumentUtil.connect(session, conn);
	    	PreparedStatement stmt = null;
	    	ResultSet rs_get = null;
	    	List<String> params = new ArrayList<String>();
	    	
	    	List<String> chenkBoxList = getSelectedTexts(sendToCheckBox);
	    	if (!chenkBoxList.isEmpty()) {
	    		// The ticked departments are joined with ";" and compared to FWBM as one exact
	    		// string: ticking A and B gives "A;B", which matches a stored "A;B" but neither
	    		// "A" nor "B;A". Box order follows fwbmS.
	    		String chenkBoxStr = String.join(";", chenkBoxList);
	    		queryBuilder.append(" WHERE FWBM=?");
	    		params.add(chenkBoxStr);
	    	} else {
	    		DocumentUtil.disconnect(conn, stmt, rs_get);
	    	}
	    	
			List<String>mapList=Collections.emptyList();
			if (map != null ) {
				// Keys and values come from the same unchanged HashMap, whose iteration order is
				// stable, so the "KEY=?" fragments and the values added to params line up one to
				// one after the department value.
				mapList = map.entrySet().stream()
				          .map(entry -> entry.getKey() + "=?")
				          .collect(Collectors.toList());
				params.addAll(map.values());
			}
			
			if (!mapList.isEmpty()) {
				queryBuilder.append(chenkBoxList.isEmpty() ? " WHERE " : " AND ").append(String.join(" AND ", mapList));
			} else {
				DocumentUtil.disconnect(conn, stmt, rs_get);
			}
			
			queryBuilder.append(" ORDER BY xxdh DESC, XXDBB DESC");
			String query = queryBuilder.toString();
			System.out.println(query);
			try {
				if(rs_get!=null) {
					rs_get.close();
				}
				stmt = conn.prepareStatement(query);
				setParameters(stmt, params.toArray());
		    	rs_get = stmt.executeQuery();
		    	while (rs_get.next()){
		    		puidList = addToListAndCheckExist(rs_get,"XXDID",puidList);
		    	}
		    	// From here on, addToListAndCheckExist leaves puidList unchanged, so the detail
		    	// searches can only narrow it through removeOthers. The flag is set even when no
		    	// row matched.
		    	hasFirstResult=true;
		    	DocumentUtil.disconnect(conn, stmt, rs_get);
			} catch (Exception e) {
				e.printStackTrace();
				DocumentUtil.disconnect(conn, stmt, rs_get);
			}
	    	
    	}
    	catch (Exception e4) {
		}
    }
	/**
	 * Each detail search passes its grid, its table, its column-name array and XXDBH as the sort
	 * column; the grid's order fixes which columns become conditions.
	 */
	protected void searchXXD_007() {
    	searchInfoFromDatabase(secondTable,"CHINT_XXD_007",secondObjName,"XXDBH");    	
	}
	protected void searchXXD_009() {
    	searchInfoFromDatabase(thirdTable,"CHINT_XXD_009",thirdObjName,"XXDBH");    	
	}
	protected void searchXXD_010() {
    	searchInfoFromDatabase(forthTable,"CHINT_XXD_010",forthObjName,"XXDBH");    	
	}
	protected void searchXXD_011() {
    	searchInfoFromDatabase(fifthTable,"CHINT_XXD_011",fifthObjName,"XXDBH");    	
	}
	
	/**
	 * Runs one query per grid row, using that row's non-empty cells from column 1 on as AND
	 * conditions, and gathers matching ids into puidList2 as a union over rows. A table with no
	 * criteria in any row is skipped and leaves puidList unchanged. Otherwise hasFirstResult is
	 * set and removeOthers keeps only candidates found here; for example, one row with only HB
	 * filled keeps the sheets whose 009 rows match that value.
	 */
	private void searchInfoFromDatabase(JTable jTable2, String CHINT_XXD_00X,Object[] obj2Name,String xxdh) {
		stopEditing(jTable2);
		boolean hasSearchInfo=false;
		// Emptying puidList2 at the start means each detail table is intersected on its own
		// results and not on those of the tables searched before it.
		puidList2 = new ArrayList<String>();
		Map<String, String> map = new HashMap<>();
		StringBuilder queryBuilder = new StringBuilder();
		try {
			Connection conn = null;
			conn = DocumentUtil.connect(session, conn);
			PreparedStatement stmt = null;
			ResultSet rs_get = null;

			for (int i = 0; i < jTable2.getRowCount(); i++) {
				map.clear();
				for (int j = 1; j < jTable2.getColumnCount(); j++) {
					String value = jTable2.getValueAt(i, j).toString();
					if (!value.isEmpty()) {
						map.put(obj2Name[j].toString(), value);
					}
				}

				queryBuilder.setLength(0);
				queryBuilder.append("SELECT * FROM ").append(CHINT_XXD_00X).append(" where ");
				List<String> params = new ArrayList<String>();
				
				int no = 0;
				int mapSize = map.size();
        		if(mapSize>0) {
        			hasSearchInfo=true;
        			
        			for (Map.Entry<String, String> entry : map.entrySet()) {
	        			String name = entry.getKey();
	        			String value = entry.getValue();

	        			queryBuilder.append(name).append("=?");
	        			params.add(value);
	        			
	        			// Conditions are joined with "and", and the ORDER BY clause is added after
	        			// the last one, so the SQL is only complete once the loop has finished.
	        			if (no < mapSize - 1) {
	        				queryBuilder.append(" and ");
	        			} else {
	        				queryBuilder.append("   order by ").append(xxdh).append(" desc,XXDBB desc");
	        			}
	        			no++;
        			}
	        		
	        			String query = queryBuilder.toString();
	        			System.out.println(query);
	        			// One statement variable is reused across grid rows, so the previous row's
	        			// statement is closed before the next one is prepared.
	        			if (stmt != null) {
	        				stmt.close();
	        			}
	        			stmt = conn.prepareStatement(query);
	        			try {
	        				setParameters(stmt, params.toArray());
	        				rs_get = stmt.executeQuery();
	        				while (rs_get.next()) {
	        					puidList = addToListAndCheckExist(rs_get,"XXDID",puidList);
	        					puidList2 = addToListAndCheckExist2(rs_get,"XXDID",puidList2);
	        				}
	        				if(rs_get!=null) {
	        					rs_get.close();
	        				}
							
	        			} catch (Exception e) {
	        				e.printStackTrace();
	        				DocumentUtil.disconnect(conn, stmt, rs_get);
	        			}
        		}
			}
			DocumentUtil.disconnect(conn, stmt, rs_get);
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
		if(hasSearchInfo) {
			hasFirstResult=true;
			removeOthers();
		}
	}
	
	/**
	 *  去除没有的序列
	 */
	private void removeOthers() {
		// When a table with criteria matched nothing, the candidates are cleared and clearList is
		// set, so the add helpers return empty lists for the rest of this search and the result
		// stays empty. Otherwise [a,b,c] intersected with [b,d] leaves [b].
		if (puidList2.isEmpty()) {
			// 如果 puidList2 为空，则清空 puidList
			puidList.clear();
			clearList=true;
		} else {
			// 使用 removeIf 方法删除 puidList 中不在 puidList2 中的元素
			 puidList.removeIf(item -> !puidList2.contains(item));
		}
	}
	/**
	 * clearList marks that an earlier table emptied the result; hasFirstResult marks that puidList
	 * has been seeded. Both are reset on each search click.
	 */
	boolean clearList=false;
	boolean hasFirstResult=false;
	
    /**
     * Adds the id only while puidList is still being seeded: after seeding it returns the list
     * unchanged, and after an empty result it returns a new empty list. Duplicates are skipped by
     * checking a HashSet copy of the list.
     */
    private List<String> addToListAndCheckExist(ResultSet rs_get,String xxdid,List<String> cpxhList) {
    	if(hasFirstResult) {
    		return cpxhList;
    	}
    	if(clearList) {
    		return new ArrayList<String>();
    	}
		try {
    		String cpxh=rs_get.getString(xxdid);
    		if (cpxh!=null&&cpxh.length()>0) {
        	    Set<String> set = new HashSet<String>(cpxhList);
        	    if(!set.contains(cpxh)){
        	    	cpxhList.add(cpxh);
        	    }
    		}
    	} catch (SQLException e) {
			e.printStackTrace();
		}
		return cpxhList;
	}
	/**
	 * Keeps duplicates, since removeOthers uses the list only for contains checks; clearList still
	 * forces an empty list.
	 */
	private List<String> addToListAndCheckExist2(ResultSet rs_get,String xxdid,List<String> cpxhList) {
		if(clearList) {
    		return new ArrayList<String>();
    	}
		try {
    		String cpxh=rs_get.getString(xxdid);
    		if (cpxh!=null&&cpxh.length()>0) {
        	    cpxhList.add(cpxh);
    		}
    	} catch (SQLException e) {
			e.printStackTrace();
		}
		return cpxhList;
	}
	/**
	 * 获取除全选、反选外被勾选的部门名称
	 * @param checkBox
	 * @return
	 */
    private List<String> getSelectedTexts(JCheckBox[] checkBox) {
        // skip(2) steps past the select-all and invert boxes, so the result lists department names
        // in fwbmS order.
        return Arrays.stream(checkBox)
        			 .skip(2)
        			 .filter(AbstractButton::isSelected)
        			 .map(AbstractButton::getText)
        			 .collect(Collectors.toList());
    }

	/**
	 * Calls stopCellEditing on the editor of every cell, so a value still being typed is written
	 * to the model before a search or a lock reads it.
	 */
	protected void stopEditing(JTable jTable1) {
		for (int i = 0; i < jTable1.getRowCount(); i++) {
			for (int j = 0; j < jTable1.getColumnCount(); j++) {
				CellEditor ce = jTable1.getCellEditor(i, j);
				ce.stopCellEditing();
			}
		}
	}
    
    /**
     * The column stays in the model, so its values can still be read by index, but with width 0 it
     * is not visible.
     */
    public JTable hideColumn(JTable table, int[] index){
		for (int i = 0; i < index.length; i++) {
	    	TableColumn tc=table.getColumnModel().getColumn(index[i]);
	    	tc.setMaxWidth(0);    //最大,最小一起设置才能隐藏
	    	tc.setPreferredWidth(0);
	    	tc.setMinWidth(0);
	    	tc.setWidth(0);
	    	//       以上4行连续设置主要针对TableColumn,但是当表格标题栏的时候,别忘了设置表格标题栏的最大最小宽度
	    	table.getTableHeader().getColumnModel().getColumn(index[i]).setMaxWidth(0);
	    	table.getTableHeader().getColumnModel().getColumn(index[i]).setMinWidth(0);
		}
    	return table;
    	}
    
    /**
     * Toggles the five grids, their add/delete buttons and the checkboxes; search, view, save-as,
     * reset and close are not affected. Before locking, open edits are committed so no editor
     * stays open on a disabled table.
     */
    protected void setComponentEnabled(boolean edit) {
    	if(!edit) {
    		stopEditing(firstTable);
    		stopEditing(secondTable);
    		stopEditing(thirdTable);
    		stopEditing(forthTable);
    		stopEditing(fifthTable);
    	}
    	firstTable.setEnabled(edit);
    	secondTable.setEnabled(edit);
    	thirdTable.setEnabled(edit);
    	forthTable.setEnabled(edit);
    	fifthTable.setEnabled(edit);
    	
    	secondAddBtn.setEnabled(edit);
    	secondDelBtn.setEnabled(edit);
    	thirdAddBtn.setEnabled(edit);
    	thirdDelBtn.setEnabled(edit);
    	forthAddBtn.setEnabled(edit);
    	forthDelBtn.setEnabled(edit);
    	fifthAddBtn.setEnabled(edit);
    	fifthDelBtn.setEnabled(edit);
    	for (int i = 0; i < sendToCheckBox.length; i++) {
    		sendToCheckBox[i].setEnabled(edit);
		}
    }
    
    /**
     * code is set by saveASNewItem and names the Excel copy in createDataset; fwbm is set by
     * getXXD000 and written with the copied header row.
     */
    String code="";
    String fwbm="";
    
	/**
	 * Takes the last two digits of the four-digit current year and passes them, with the prefix
	 * YHX, to DocumentUtil.getFlowNumner, which returns the number.
	 */
	protected String generateXXDH() {
		String xxdh = "";
		String year = new SimpleDateFormat("yyyy").format(new Date()).substring(2);
		xxdh = DocumentUtil.getFlowNumner(session, "YHX",year);
		System.out.println("xxdh==="+xxdh);
		return xxdh;
	}
	/**
	 * Header values of the sheet last loaded by getXXD000; the copied header row and the Excel
	 * header use them.
	 */
	String cpxh="";
	String cpmc="";
	String htmc="";
	String hth="";
	String sl="";
	
	/**
	 * Loads the source sheet's header into the fields, which also refills the header grid and the
	 * department boxes, then writes one 000 row for the new revision. The nine parameters follow
	 * the column list in order, ending with the new number, revision id, revision puid and
	 * selectType.
	 */
	protected void insertCHINT_XXD_000(String revPuid, String revId,String selectPuid, String xxdh) {
		try {
			getXXD000(selectPuid);
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("insertCHINT_XXD_000.getXXD000方法出错");
		}
    	try {
    		Connection conn=null;
    		conn=DocumentUtil.connect(session, conn);
    		String query="insert into  CHINT_XXD_000(CPXH,CPMC,HTMC,HTH,FWBM,XXDH,XXDBB,XXDID,XXDLX) values(?,?,?,?,?,?,?,?,?)";
    		PreparedStatement stmt = conn.prepareStatement(query);
    		System.out.println(query);
    		ResultSet rs_get = null;
    		try {
    			setParameters(stmt, cpxh, cpmc, htmc, hth, fwbm, xxdh, revId, revPuid, selectType);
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
	String[][] htcs;
	/**
	 * Reloads the source sheet's 007 rows into the parallel htcs lists, which also refills the
	 * visible grid. For each row it fills htcs, which createDataset reads, and inserts the row
	 * through one statement that is bound again for each row.
	 */
	protected void insertCHINT_XXD_007(String revPuid, String revId,String selectPuid, String xxdh) {
		try {
			getXXD007(selectPuid);
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("insertCHINT_XXD_007.getXXD007方法出错");
		}
		Connection conn = null;
		conn = DocumentUtil.connect(session, conn);
		String query="insert into  CHINT_XXD_007(XH,CPXH,DLB,ZQJ,RL,SL,BZ,XXDBH,XXDBB,XXDID,XXDLX) values(?,?,?,?,?,?,?,?,?,?,?)";
		PreparedStatement stmt = null;
		try {
			stmt = conn.prepareStatement(query);
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
		ResultSet rs_get = null;
		
		htcs = new String[htcsXhList.size()][7];
		for (int i = 0; i < htcsXhList.size(); i++) {
			try {
				if(rs_get!=null) {
					rs_get.close();
				}
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			
			String XH=htcsXhList.get(i);
			String CPXH=htcsCpwxList.get(i);
			String DLB=htcsDlbList.get(i);
			String ZQJ=htcsZqjList.get(i);
			String RL=htcsRlList.get(i);
			String SL=htcsSlList.get(i);
			String BZ=htcsBzList.get(i);
			
			for (int j = 0; j < 7; j++) {
				htcs[i][j]=new String();
				if(j==0) {
					htcs[i][j]=XH;
				}else if(j==1) {
					htcs[i][j]=CPXH;
				}else if(j==2) {
					htcs[i][j]=DLB;
				}else if(j==3) {
					htcs[i][j]=ZQJ;
				}else if(j==4) {
					htcs[i][j]=RL;
				}else if(j==5) {
					htcs[i][j]=SL;
				}else if(j==6) {
					htcs[i][j]=BZ;
				}
			}
	    		// XH and SL come from addToList2, so they are digit strings with NULL stored as
	    		// "0"; the blank check maps the "" left by a failed read to 0, for example ""
	    		// becomes 0 and "3" becomes 3.
	    		int XHInt=XH.trim().length()==0?0:Integer.parseInt(XH);
	    		int SLInt=SL.trim().length()==0?0:Integer.parseInt(SL);
				System.out.println(query);
				try {
					setParameters(stmt, XHInt, CPXH, DLB, ZQJ, RL, SLInt, BZ, xxdh, revId, revPuid, selectType);
					rs_get = stmt.executeQuery();
				} catch (Exception e) {
					e.printStackTrace();
					DocumentUtil.disconnect(conn, stmt, rs_get);
				}
			}
			DocumentUtil.disconnect(conn, stmt, rs_get);
	}

	String [][] ygjssj;
	/**
	 * Same copy pattern for the 009 rows: nine values per row go into ygjssj for the Excel file,
	 * and only XH is converted to an int before binding.
	 */
	protected void insertCHINT_XXD_009(String revPuid, String revId,String selectPuid, String xxdh) {
		try {
			getXXD009(selectPuid);
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("insertCHINT_XXD_009.getXXD009方法出错");
		}
		Connection conn = null;
		conn = DocumentUtil.connect(session, conn);
		String query="insert into  CHINT_XXD_009(XH,HB,PL,HYSP,BZ,MPMB,EDDSRDL,EDDWDDL,XGZL,XXDBH,XXDBB,XXDID,XXDLX) values(?,?,?,?,?,?,?,?,?,?,?,?,?)";
		PreparedStatement stmt = null;
		try {
			stmt = conn.prepareStatement(query);
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
		ResultSet rs_get = null;
		
		ygjssj = new String[jssjXhList.size()][9];
		for (int i = 0; i < jssjXhList.size(); i++) {
			try {
				if(rs_get!=null) {
					rs_get.close();
				}
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			
			String XH=jssjXhList.get(i);
			String HB=jssjHbList.get(i);
			String PL=jssjPlList.get(i);
			String HYSP=jssjJyspList.get(i);
			String BZ=jssjBzList.get(i);
			String MPMB=jssjMpmbList.get(i);
			String EDDSRDL=jssjEddsrdlList.get(i);
			String EDDWDDL=jssjEddwddlList.get(i);
			String XGZL=jssjXgzlList.get(i);
			
			for (int j = 0; j < 9; j++) {
				ygjssj[i][j]=new String();
				if(j==0) {
					ygjssj[i][j]=XH;
				}else if(j==1) {
					ygjssj[i][j]=HB;
				}else if(j==2) {
					ygjssj[i][j]=PL;
				}else if(j==3) {
					ygjssj[i][j]=HYSP;
				}else if(j==4) {
					ygjssj[i][j]=BZ;
				}else if(j==5) {
					ygjssj[i][j]=MPMB;
				}else if(j==6) {
					ygjssj[i][j]=EDDSRDL;
				}else if(j==7) {
					ygjssj[i][j]=EDDWDDL;
				}else if(j==8) {
					ygjssj[i][j]=XGZL;
				}
			}
	    		int XHInt=XH.trim().length()==0?0:Integer.parseInt(XH);
				System.out.println(query);
				try {
					setParameters(stmt, XHInt, HB, PL, HYSP, BZ, MPMB, EDDSRDL, EDDWDDL, XGZL,
							xxdh, revId, revPuid, selectType);
					rs_get = stmt.executeQuery();
				} catch (Exception e) {
					e.printStackTrace();
					DocumentUtil.disconnect(conn, stmt, rs_get);
				}
			}
			DocumentUtil.disconnect(conn, stmt, rs_get);
	}

	String [][] ecrz;
	/**
	 * Same pattern for the 010 rows: twelve values go into ecrz in forthObj order, and XH and SL
	 * are bound as ints with a blank value becoming 0. The model that getXXD010 returns is not
	 * used here; only its lists are read.
	 */
	protected void insertCHINT_XXD_010(String revPuid, String revId,String selectPuid, String xxdh) {
		try {
			getXXD010(selectPuid);
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("insertCHINT_XXD_010.getXXD010方法出错");
		}
		Connection conn = null;
		conn = DocumentUtil.connect(session, conn);
		String query="insert into  CHINT_XXD_010(XH,BBA,BBB,ZQJ,RL,TXGG,KZCC,TH,SL,ZS,RXXJ,FATXYQ,XXDBH,XXDBB,XXDID,XXDLX) "
				+ "values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		PreparedStatement stmt = null;
		try {
			stmt = conn.prepareStatement(query);
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
		ResultSet rs_get = null;
		
		ecrz = new String[ecrzXhList.size()][12];
		for (int i = 0; i < ecrzXhList.size(); i++) {
			try {
				if(rs_get!=null) {
					rs_get.close();
				}
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			
			String XH=ecrzXhList.get(i);
			String BBA=ecrzBbaList.get(i);
			String BBB=ecrBbbList.get(i);
			String ZQJ=ecrzZqjList.get(i);
			String RL=ecrzRlList.get(i);
			String TXGG=ecrzTxggList.get(i);
			String KZCC=ecrzKzccList.get(i);
			String TH=ecrzThList.get(i);
			String SL=ecrzSlList.get(i);
			String ZS=ecrzZsList.get(i);
			String RXXJ=ecrzRxxjList.get(i);
			String FATXYQ=ecrzFatxyqList.get(i);
			
			for (int j = 0; j < 12; j++) {
				ecrz[i][j]=new String();
				if(j==0) {
					ecrz[i][j]=XH;
				}else if(j==1) {
					ecrz[i][j]=BBA;
				}else if(j==2) {
					ecrz[i][j]=BBB;
				}else if(j==3) {
					ecrz[i][j]=ZQJ;
				}else if(j==4) {
					ecrz[i][j]=RL;
				}else if(j==5) {
					ecrz[i][j]=TXGG;
				}else if(j==6) {
					ecrz[i][j]=KZCC;
				}else if(j==7) {
					ecrz[i][j]=TH;
				}else if(j==8) {
					ecrz[i][j]=SL;
				}else if(j==9) {
					ecrz[i][j]=ZS;
				}else if(j==10) {
					ecrz[i][j]=RXXJ;
				}else if(j==11) {
					ecrz[i][j]=FATXYQ;
				}
			}
			int XHInt=XH.trim().length()==0?0:Integer.parseInt(XH);
			int SLInt=SL.trim().length()==0?0:Integer.parseInt(SL);
				System.out.println(query);
				try {
					setParameters(stmt, XHInt, BBA, BBB, ZQJ, RL, TXGG, KZCC, TH, SLInt, ZS, RXXJ, FATXYQ,
							xxdh, revId, revPuid, selectType);
					rs_get = stmt.executeQuery();
				} catch (Exception e) {
					e.printStackTrace();
					DocumentUtil.disconnect(conn, stmt, rs_get);
				}
			}
			DocumentUtil.disconnect(conn, stmt, rs_get);
	}

	String[][] ycrz;
	/**
	 * Same pattern for the 011 rows: ten values go into ycrz in fifthObj order, and only XH is
	 * converted to an int.
	 */
	protected void insertCHINT_XXD_011(String revPuid, String revId,String selectPuid, String xxdh) {
		try {
			getXXD011(selectPuid);
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("insertCHINT_XXD_011.getXXD011方法出错");
		}
		Connection conn = null;
		conn = DocumentUtil.connect(session, conn);
		String query="insert into  CHINT_XXD_011(XH,BBA,BBB,YCDXGGA,GSA,YCDXGGB,GSB,ZS,NQCC,CXBJDDBTH,XXDBH,XXDBB,XXDID,XXDLX) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		PreparedStatement stmt = null;
		try {
			stmt = conn.prepareStatement(query);
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
		ResultSet rs_get = null;
		
		ycrz = new String[ycrzXhList.size()][10];
		for (int i = 0; i < ycrzXhList.size(); i++) {
			try {
				if(rs_get!=null) {
					rs_get.close();
				}
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			
			String XH=ycrzXhList.get(i);
			String BBA=ycrzBbaList.get(i);
			String BBB=ycrzBbbList.get(i);
			String YCDXGGA=ycrzYcdxggaList.get(i);
			String GSA=ycrzGsaList.get(i);
			String YCDXGGB=ycrzYcdxggbList.get(i);
			String GSB=ycrzGsbList.get(i);
			String ZS=ycrzZsList.get(i);
			String NQCC=ycrzNqccList.get(i);
			String CXBJDDBTH=ycrzCxbjddbthList.get(i);
			
			for (int j = 0; j < 10; j++) {
				ycrz[i][j]=new String();
				if(j==0) {
					ycrz[i][j]=XH;
				}else if(j==1) {
					ycrz[i][j]=BBA;
				}else if(j==2) {
					ycrz[i][j]=BBB;
				}else if(j==3) {
					ycrz[i][j]=YCDXGGA;
				}else if(j==4) {
					ycrz[i][j]=GSA;
				}else if(j==5) {
					ycrz[i][j]=YCDXGGB;
				}else if(j==6) {
					ycrz[i][j]=GSB;
				}else if(j==7) {
					ycrz[i][j]=ZS;
				}else if(j==8) {
					ycrz[i][j]=NQCC;
				}else if(j==9) {
					ycrz[i][j]=CXBJDDBTH;
				}
			}
			int XHInt=XH.trim().length()==0?0:Integer.parseInt(XH);
				System.out.println(query);
				try {
					setParameters(stmt, XHInt, BBA, BBB, YCDXGGA, GSA, YCDXGGB, GSB, ZS, NQCC, CXBJDDBTH,
							xxdh, revId, revPuid, selectType);
					rs_get = stmt.executeQuery();
				} catch (Exception e) {
					e.printStackTrace();
					DocumentUtil.disconnect(conn, stmt, rs_get);
				}
			}
			DocumentUtil.disconnect(conn, stmt, rs_get);
	}
	
	/**
	 * Clears the header grid, reads the header rows for the puid (the last row wins if there are
	 * several), then adds one grid row with 见下表 in the quantity column and ticks exactly the
	 * department boxes named in FWBM. If no row is found, the fields keep their previous values.
	 */
	private void getXXD000(String sheetPuid) {
		clearTable(firstTable);
		try {
			Connection conn=null;
			conn=DocumentUtil.connect(session, conn);
	    	String query = "SELECT * FROM CHINT_XXD_000 where XXDID=?";
	    	PreparedStatement stmt = conn.prepareStatement(query);
	    	stmt.setString(1, sheetPuid);
	    	ResultSet rs_get = null;
			System.out.println(query);
			try {
		    	rs_get = stmt.executeQuery();
		    	while (rs_get.next()) {
					cpxh = getPropertyValue(rs_get,"CPXH");
					cpmc = getPropertyValue(rs_get,"CPMC");
					htmc = getPropertyValue(rs_get,"HTMC");
					hth = getPropertyValue(rs_get,"HTH");
					fwbm = getPropertyValue(rs_get,"FWBM");
		    	}
		    	// FWBM is stored as ";"-joined names, so "A;B" becomes [A, B]; an empty FWBM
		    	// becomes [""], which matches no department box.
		    	selectFwbmS=fwbm.split(";");
		    	DocumentUtil.disconnect(conn, stmt, rs_get);
        	} catch (Exception e) {
        		e.printStackTrace();
        		DocumentUtil.disconnect(conn, stmt, rs_get);
        	}
		} catch (SQLException e) {
			e.printStackTrace();
		}
    	try {
    		((DefaultTableModel) firstTable.getModel()).addRow(new Object[]{
    				cpxh,cpmc,htmc,hth,"见下表"
    		});
    	} catch (Exception e1) {
    		e1.printStackTrace();
    	}
    	List<String> fwbmList=Arrays.asList(selectFwbmS);
		for (int i = 2; i < sendToCheckBox.length; i++) {
			String cb=sendToCheckBox[i].getText();
			if(fwbmList.contains(cb)) {
				sendToCheckBox[i].setSelected(true);
			}else {
				sendToCheckBox[i].setSelected(false);
			}
		}
	}
	
	/**
	 * Parallel lists: index i of each list together forms 007 row i. They stay aligned because
	 * addToList and addToList2 append exactly one entry per result row.
	 */
	List<String> htcsXhList = new ArrayList<String>();
	List<String> htcsCpwxList = new ArrayList<String>();
	List<String> htcsDlbList = new ArrayList<String>();
	List<String> htcsZqjList = new ArrayList<String>();
	List<String> htcsRlList = new ArrayList<String>();
	List<String> htcsSlList = new ArrayList<String>();
	List<String> htcsBzList = new ArrayList<String>();
	/**
	 * Replaces the lists with the sheet's 007 rows in ascending XH order and shows them in the
	 * second grid; the lists stay filled for insertCHINT_XXD_007.
	 */
	private void getXXD007(String sheetPuid) {
		htcsXhList.clear();
		htcsCpwxList.clear();
		htcsDlbList.clear();
		htcsZqjList.clear();
		htcsRlList.clear();
		htcsSlList.clear();
		htcsBzList.clear();
		clearTable(secondTable);
		try {
			Connection conn=null;
			conn=DocumentUtil.connect(session, conn);
	    	String query = "SELECT * FROM CHINT_XXD_007 where XXDID=?"+
	    	" order by XH asc";
	    	PreparedStatement stmt = conn.prepareStatement(query);
	    	stmt.setString(1, sheetPuid);
	    	ResultSet rs_get = null;
			System.out.println(query);
			try {
		    	rs_get = stmt.executeQuery();
		    	while (rs_get.next()) {
		    		htcsXhList = addToList2(rs_get,"XH",htcsXhList);
		    		htcsCpwxList = addToList(rs_get,"CPXH",htcsCpwxList);
		    		htcsDlbList = addToList(rs_get,"DLB",htcsDlbList);
		    		htcsZqjList = addToList(rs_get,"ZQJ",htcsZqjList);
		    		htcsRlList = addToList(rs_get,"RL",htcsRlList);
		    		htcsSlList = addToList2(rs_get,"SL",htcsSlList);
		    		htcsBzList = addToList(rs_get,"BZ",htcsBzList);
		    	}
		    	DocumentUtil.disconnect(conn, stmt, rs_get);
        	} catch (Exception e) {
        		e.printStackTrace();
        		DocumentUtil.disconnect(conn, stmt, rs_get);
        	}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		for (int i = 0; i < htcsXhList.size(); i++) {
			((DefaultTableModel) secondTable.getModel()).addRow(new Object[]{
					htcsXhList.get(i),htcsCpwxList.get(i),htcsDlbList.get(i),htcsZqjList.get(i),
					htcsRlList.get(i),htcsSlList.get(i),htcsBzList.get(i)
			});
		}
	}
	
	List<String> jssjXhList = new ArrayList<String>();
	List<String> jssjHbList = new ArrayList<String>();
	List<String> jssjPlList = new ArrayList<String>();
	List<String> jssjJyspList = new ArrayList<String>();
	List<String> jssjBzList = new ArrayList<String>();
	List<String> jssjMpmbList = new ArrayList<String>();
	List<String> jssjEddsrdlList = new ArrayList<String>();
	List<String> jssjEddwddlList = new ArrayList<String>();
	List<String> jssjXgzlList = new ArrayList<String>();//相关资料
	/**
	 * Same load for the 009 rows into the jssj lists and the third grid, ordered by XH.
	 */
	private void getXXD009(String sheetPuid) {
		jssjXhList.clear();
		jssjHbList.clear();
		jssjPlList.clear();
		jssjJyspList.clear();
		jssjBzList.clear();
		jssjMpmbList.clear();
		jssjEddsrdlList.clear();
		jssjEddwddlList.clear();
		jssjXgzlList.clear();
		clearTable(thirdTable);
		try {
			Connection conn=null;
			conn=DocumentUtil.connect(session, conn);
	    	String query = "SELECT * FROM CHINT_XXD_009 where XXDID=?"+
	    	" order by XH asc";
	    	PreparedStatement stmt = conn.prepareStatement(query);
	    	stmt.setString(1, sheetPuid);
	    	ResultSet rs_get = null;
			System.out.println(query);
			try {
		    	rs_get = stmt.executeQuery();
		    	while (rs_get.next()) {
		    		jssjXhList = addToList2(rs_get,"XH",jssjXhList);
		    		jssjHbList = addToList(rs_get,"HB",jssjHbList);
		    		jssjPlList = addToList(rs_get,"PL",jssjPlList);
		    		jssjJyspList = addToList(rs_get,"HYSP",jssjJyspList);
		    		jssjBzList = addToList(rs_get,"BZ",jssjBzList);
		    		jssjMpmbList = addToList(rs_get,"MPMB",jssjMpmbList);
		    		jssjEddsrdlList = addToList(rs_get,"EDDSRDL",jssjEddsrdlList);
		    		jssjEddwddlList = addToList(rs_get,"EDDWDDL",jssjEddwddlList);
		    		jssjXgzlList = addToList(rs_get,"XGZL",jssjXgzlList);
		    	}
		    	DocumentUtil.disconnect(conn, stmt, rs_get);
        	} catch (Exception e) {
        		e.printStackTrace();
        		DocumentUtil.disconnect(conn, stmt, rs_get);
        	}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		for (int i = 0; i < jssjXhList.size(); i++) {
			((DefaultTableModel) thirdTable.getModel()).addRow(new Object[]{
					jssjXhList.get(i),jssjHbList.get(i),jssjPlList.get(i),jssjJyspList.get(i),
					jssjBzList.get(i),jssjMpmbList.get(i),jssjEddsrdlList.get(i),jssjEddwddlList.get(i),jssjXgzlList.get(i)
			});
		}
	}
	
	List<String> ecrzXhList = new ArrayList<String>();//二次绕组制造参数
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
	 * Loads the 010 rows into the ecrz lists, then builds a paired-row model by reading the lists
	 * two at a time. With an odd count the last row is left out: 5 rows give pairs (0,1) and
	 * (2,3). With zero or one row a model with two blank rows is returned. The rows are not added
	 * to forthTable here, which is only cleared.
	 */
	private  DefaultTableModel getXXD010(String sheetPuid) {
		ecrzXhList.clear();
		ecrzBbaList.clear();
		ecrBbbList.clear();
		ecrzZqjList.clear();
		ecrzRlList.clear();
		ecrzTxggList.clear();
		ecrzKzccList.clear();
		ecrzThList.clear();
		ecrzSlList.clear();
		ecrzZsList.clear();
		ecrzRxxjList.clear();
		ecrzFatxyqList.clear();
		clearTable(forthTable);
		try {
			Connection conn=null;
			conn=DocumentUtil.connect(session, conn);
	    	String query = "SELECT * FROM CHINT_XXD_010 where XXDID=?"+
	    	" order by XH asc";
	    	PreparedStatement stmt = conn.prepareStatement(query);
	    	stmt.setString(1, sheetPuid);
	    	ResultSet rs_get = null;
			System.out.println(query);
			try {
		    	rs_get = stmt.executeQuery();
		    	while (rs_get.next()) {
		    		ecrzXhList = addToList2(rs_get,"XH",ecrzXhList);
		    		ecrzBbaList = addToList(rs_get,"BBA",ecrzBbaList);
		    		ecrBbbList = addToList(rs_get,"BBB",ecrBbbList);
		    		ecrzZqjList = addToList(rs_get,"ZQJ",ecrzZqjList);
		    		ecrzRlList = addToList(rs_get,"RL",ecrzRlList);
		    		ecrzTxggList = addToList(rs_get,"TXGG",ecrzTxggList);
		    		ecrzKzccList = addToList(rs_get,"KZCC",ecrzKzccList);
		    		ecrzThList = addToList(rs_get,"TH",ecrzThList);
		    		ecrzSlList = addToList2(rs_get,"SL",ecrzSlList);
		    		ecrzZsList = addToList(rs_get,"ZS",ecrzZsList);
		    		ecrzRxxjList = addToList(rs_get,"RXXJ",ecrzRxxjList);
		    		ecrzFatxyqList = addToList(rs_get,"FATXYQ",ecrzFatxyqList);
		    	}
		    	DocumentUtil.disconnect(conn, stmt, rs_get);
        	} catch (Exception e) {
        		e.printStackTrace();
        		DocumentUtil.disconnect(conn, stmt, rs_get);
        	}
		} catch (SQLException e) {
			e.printStackTrace();
		}

        DefaultTableModel tableModel = null;
        
        System.out.println("二次绕组===>"+ecrzXhList.size());
        for (int i = 1; i < ecrzXhList.size(); i+=2) {
            Object[][] dataObj = {
            		{
            				ecrzXhList.get(i-1),ecrzBbaList.get(i-1),ecrBbbList.get(i-1),ecrzZqjList.get(i-1),
							ecrzRlList.get(i-1),ecrzTxggList.get(i-1),ecrzKzccList.get(i-1),ecrzThList.get(i-1),
							ecrzSlList.get(i-1),ecrzZsList.get(i-1),ecrzRxxjList.get(i-1),ecrzFatxyqList.get(i-1)
				    		},{
				    			ecrzXhList.get(i),ecrzBbaList.get(i),ecrBbbList.get(i),ecrzZqjList.get(i),
				    			ecrzRlList.get(i),ecrzTxggList.get(i),ecrzKzccList.get(i),ecrzThList.get(i),
				    			ecrzSlList.get(i),ecrzZsList.get(i),ecrzRxxjList.get(i),ecrzFatxyqList.get(i)
				    		}
            	};
			// The first pair creates the model, and later pairs are appended to it at the end.
			if (i==1) {
			      // 创建 DefaultTableModel
				tableModel = createTableModel(dataObj,forthObj);
			}else {
				tableModel.addRow(dataObj[0]);
				tableModel.addRow(dataObj[1]);
			}
		}
        
        // 定义要添加的数据
        Object[][] data = {
                {"", "", "", "","","","","","","","",""}, // 第一行数据
                {"", "", "", "","","","","","","","",""}  // 第二行数据
        };
        
        if (tableModel==null) {
			tableModel = createTableModel(data,forthObj);
		}
        return tableModel;
	}

	/**
	 * Model used for the paired grid: column 0 is reported as Integer, cannot be edited, and is
	 * computed as row/2+1 whatever is stored, so rows 0 and 1 show 1 and rows 2 and 3 show 2.
	 * Numbering follows inserts and deletes without any rewriting.
	 */
	private DefaultTableModel createTableModel(Object[][] data, Object[] columnNames) {
		return new DefaultTableModel(data, columnNames) {
		    @Override
		    public Class<?> getColumnClass(int columnIndex) {
		    	if (columnIndex==0) {
		    		return Integer.class;
		    	}
		        return super.getColumnClass(columnIndex);
		    }
		    @Override
		    public boolean isCellEditable(int row, int column) {
		        // 设置“序号”列不可编辑
		        return column != 0;
		    }
		    @Override
		    public Object getValueAt(int row, int column) {
		    	if(column==0) {
		    		return row/2+1;
		    	}
				return super.getValueAt(row, column);
			}
		};
	}

    // 向表格中添加数据
    private void addRowData(DefaultTableModel tableModel, Object[][] data, JTable table) {
    	// With no selection the pair is appended at the end; otherwise it goes right after the
    	// selected row's pair. Selecting row 2 or row 3, both in the second pair, inserts at rows
    	// 4 and 5.
    	int selectedRow = table.getSelectedRow();
    	Object[] rowData1 = data[0];
    	Object[] rowData2 = data[1];
    	
    	if (selectedRow==-1) {
    		tableModel.addRow(rowData1);
    		tableModel.addRow(rowData2);
		}else {
			int row = selectedRow % 2 == 0 ? selectedRow + 2 : selectedRow + 1;
			
			tableModel.insertRow(row, rowData1);
			
			tableModel.insertRow(row+1, rowData2);
		}
    }
    // 删除表格中选中的行
    private void deleteRowData(DefaultTableModel tableModel, JTable table) {
        // Rounds each selected row down to the start of its pair and removes two rows at that
        // index; selecting row 3 gives i=2 and removes rows 2 and 3. With no selection nothing is
        // removed.
        int[] selectedRows = table.getSelectedRows();
        for (int row : selectedRows) {
        	int i = row / 2 * 2;
        	tableModel.removeRow(i);
        	tableModel.removeRow(i);
        }
    }
    
	/**
	 * Parallel lists for the 011 rows, aligned by index in the same way as the htcs lists.
	 */
	List<String> ycrzXhList = new ArrayList<String>();//一次绕组制造参数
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
	 * Same load for the 011 rows into the ycrz lists and the fifth grid, ordered by XH.
	 */
	private void getXXD011(String sheetPuid) {
		ycrzXhList.clear();
		ycrzBbaList.clear();
		ycrzBbbList.clear();
		ycrzYcdxggaList.clear();
		ycrzGsaList.clear();
		ycrzYcdxggbList.clear();
		ycrzGsbList.clear();
		ycrzZsList.clear();
		ycrzNqccList.clear();
		ycrzCxbjddbthList.clear();
		clearTable(fifthTable);
		try {
			Connection conn=null;
			conn=DocumentUtil.connect(session, conn);
	    	String query = "SELECT * FROM CHINT_XXD_011 where XXDID=?"+
	    	" order by XH asc";
	    	PreparedStatement stmt = conn.prepareStatement(query);
	    	stmt.setString(1, sheetPuid);
	    	ResultSet rs_get = null;
			System.out.println(query);
			try {
		    	rs_get = stmt.executeQuery();
		    	while (rs_get.next()) {
		    		ycrzXhList = addToList2(rs_get,"XH",ycrzXhList);
		    		ycrzBbaList = addToList(rs_get,"BBA",ycrzBbaList);
		    		ycrzBbbList = addToList(rs_get,"BBB",ycrzBbbList);
		    		ycrzYcdxggaList = addToList(rs_get,"YCDXGGA",ycrzYcdxggaList);
		    		ycrzGsaList = addToList(rs_get,"GSA",ycrzGsaList);
		    		ycrzYcdxggbList = addToList(rs_get,"YCDXGGB",ycrzYcdxggbList);
		    		ycrzGsbList = addToList(rs_get,"GSB",ycrzGsbList);
		    		ycrzZsList = addToList(rs_get,"ZS",ycrzZsList);
		    		ycrzNqccList = addToList(rs_get,"NQCC",ycrzNqccList);
		    		ycrzCxbjddbthList = addToList(rs_get,"CXBJDDBTH",ycrzCxbjddbthList);
		    	}
		    	DocumentUtil.disconnect(conn, stmt, rs_get);
        	} catch (Exception e) {
        		e.printStackTrace();
        		DocumentUtil.disconnect(conn, stmt, rs_get);
        	}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		for (int i = 0; i < ycrzXhList.size(); i++) {
			((DefaultTableModel) fifthTable.getModel()).addRow(new Object[]{
					ycrzXhList.get(i),ycrzBbaList.get(i),ycrzBbbList.get(i),ycrzYcdxggaList.get(i),
					ycrzGsaList.get(i),ycrzYcdxggbList.get(i),ycrzGsbList.get(i),
					ycrzZsList.get(i),ycrzNqccList.get(i),ycrzCxbjddbthList.get(i)
			});
		}
	}
	
    /**
     * Removes rows from the last to the first so each index is still valid when it is removed; a
     * null table is ignored. The model has to be a DefaultTableModel.
     */
    private void clearTable(JTable jTable) {
    	if (jTable!=null) {
    		int rowCount = jTable.getRowCount();
    		for (int i = rowCount-1; i >=0; i--) {
    			((DefaultTableModel) jTable.getModel()).removeRow(i);
    		}
    	}else {
    		return;
    	}
	}

	/**
	 * Returns "" both for SQL NULL and when reading the column throws, since str starts as "" and
	 * is only replaced by a successful read.
	 */
	private String getPropertyValue(ResultSet rs_get,String string) {
		String str="";
    	try {
			str=rs_get.getString(string);
		} catch (SQLException e) {
			e.printStackTrace();
		}
    	if(str==null) {
    		return "";
    	}
		return str;
	}
    
    /**
     * Copies the template dataset under a name built from code, downloads the copy, has
     * SimpleCreateSheet write the header fields, the departments and the four matrices into it,
     * uploads the result, attaches it to the revision as a specification and sets the stored file
     * name to match. The matrices come from the insert methods, so this has to run after them.
     */
    protected void createDataset(TCComponent rev) {
    	String uid=excelPuid;
    	TCComponentDataset excelDataset=null;
    	TCComponentDataset newExcel=null;
    	
    	String filePath="";
    	String lastPath="";
    	try {
    		excelDataset = (TCComponentDataset) session.stringToComponent(uid);
    		//另存为
    		newExcel = excelDataset.saveAs("生产信息传递通知单"+code);
    		filePath=DocumentUtil.downLoadFile(newExcel);
    		lastPath=SimpleCreateSheet.ZYDLCreateSheet(filePath,code,cpxh,cpmc,htmc,hth,selectFwbmS,htcs,ygjssj,ecrz,ycrz);
    		newExcel.setFiles(new String[]{lastPath}, new String[]{"excel"});
    		rev.add("IMAN_specification", newExcel);
    		newExcel.getRelatedComponents("ref_list")[0].setProperty("original_file_name", "生产信息传递通知单"+code+".xlsx");
    	} catch (TCException e1) {
    		e1.printStackTrace();
    	}
    	
		// Both local copies, the downloaded template and the generated file, are deleted once the
		// upload attempt is over.
		try {
			File file = new File(filePath);
			file.delete();
			file = new File(lastPath);
			file.delete();
			System.out.println("删除本地缓存文件完成");
		} catch (Exception e) {
			e.printStackTrace();
			MessageBox.post("删除本地缓存文件异常,请联系管理员"+e.getMessage(),"",2);
		}
    }
}
