/*
 * Builds a Teamcenter rich-client window where a user fills in a production information sheet
 * across five editable tables and ticks the departments it goes to. On submit it creates a new
 * Item, writes every table row to database tables, and attaches an Excel sheet made from a
 * template dataset. The constructor stores the session, the selected target, the type string and
 * the template dataset uid, then builds the UI at once. getDatabaseInfo must run before the tables
 * and department checkboxes are built, because it fills the option arrays they use. The insert
 * methods also fill the value fields that createDataset later hands to the sheet generator, so
 * they must run before it.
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
 * Holds all state for one application: the five tables and their panels, the option arrays read
 * from the configuration table, and the values gathered on submit that the insert methods share
 * with createDataset.
 */
public class ApplyZYDLInfoSheetDialog extends JFrame {
	private static final long serialVersionUID = 1L;
	private AbstractAIFApplication app;
    TCSession session;
	InterfaceAIFComponent targetComponent;
	String selectType;
	String excelPuid;
	/**
	 * The select string becomes the name argument of the new Item in createItem and is also stored
	 * in the XXDLX column of every inserted row. excelPuid is the uid of the template dataset that
	 * createDataset copies.
	 */
	public ApplyZYDLInfoSheetDialog(AbstractAIFApplication app,TCSession session, InterfaceAIFComponent targetComponent,String select,String excelPuid){
        this.app=app;
        this.session=session;
        this.targetComponent=targetComponent;
        this.selectType=select;
        this.excelPuid = excelPuid;
        // The frame is built and shown from inside the constructor, so callers need no further
        // call after creating it.
        run();
    }

	public void run(){
        InitUI();
    }
    JPanel mainPanel=new JPanel(new PropertyLayout());
    JPanel topPanel=new JPanel(new PropertyLayout());


    JPanel sendToPanel = new JPanel(new PropertyLayout());
    /**
     * Indexes 0 and 1 hold the select-all and invert boxes, and the department boxes start at
     * index 2. That is why getFwbm, check and checkReverse all loop from 2.
     */
    JCheckBox[] sendToCheckBox = null;
    JScrollPane sendToJSP=null; 


    //第一张表
    private JPanel firstPanel=new JPanel(new PropertyLayout());
    /**
     * Header labels for the first table; the array length sets both the column count and the
     * scroll width (5 labels give 5*120 = 600 px).
     */
    private Object[] firstObj={"产品型号","产品名称","合同名称","合同号","数量(台)"};
    JTable firstTable=null;
    private JPanel firstTbPanel; 
    JScrollPane firstJsp=null;

    //第二张表
    JPanel secondJPanel=new JPanel(new PropertyLayout());
    private JPanel secondPanel=new JPanel(new PropertyLayout());
    JButton secondAddBtn=new JButton("增加行");
    JButton secondDelBtn=new JButton("删除行");
	private Object[] secondObj={"序号","产品外形","电流比","准确级","容量","数量","备注"};
	JTable secondTable=null;
    private JPanel secondTbPanel; 
    JScrollPane secondJsp=null; 
    //第三张表
    JPanel thirdJPanel=new JPanel(new PropertyLayout());
    private JPanel thirdPanel=new JPanel(new PropertyLayout());
    JButton thirdAddBtn=new JButton("增加行");
    JButton thirdDelBtn=new JButton("删除行");
	private Object[] thirdObj={"序号","海拔(m)","频率(HZ)","绝缘水平(KV)","标准","铭牌模板","额定短时热电流","额定动稳定电流","相关资料"};
	JTable thirdTable=null;
    private JPanel thirdTbPanel; 
    JScrollPane thirdJsp=null; 
    //第四张表
    JPanel forthJPanel=new JPanel(new PropertyLayout());
    private JPanel forthPanel=new JPanel(new PropertyLayout());
    JButton forthAddBtn=new JButton("增加行");
    JButton forthDelBtn=new JButton("删除行");
	/**
	 * Two labels read "变比/A", so the columns are told apart only by index: the insert for this
	 * table maps index 1 to BBA and index 2 to BBB.
	 */
	private Object[] forthObj={"序号","变比/A","变比/A","准确级","容量/VA","铁心规格","控制尺寸","图号","数量","匝数","绕线线径","伏安特性要求"};
	JTable forthTable=null;
    private JPanel forthTbPanel; 
    JScrollPane forthJsp=null; 

    //第五张表
    JPanel fifthJPanel=new JPanel(new PropertyLayout());
    private JPanel fifthPanel=new JPanel(new PropertyLayout());
    JButton fifthAddBtn=new JButton("增加行");
    JButton fifthDelBtn=new JButton("删除行");
	/**
	 * Labels repeat here as well; the fifth-table insert maps the columns by index 1 to 9 onto
	 * BBA, BBB, YCDXGGA, GSA, YCDXGGB, GSB, ZS, NQCC and CXBJDDBTH.
	 */
	private Object[] fifthObj={"序号","变比/A","变比/A","一次导线规格","根数","一次导线规格","根数","匝数","内腔尺寸","出线板及导电板图号"};
	JTable fifthTable=null;
    private JPanel fifthTbPanel; 
    JScrollPane fifthJsp=null; 

    private JPanel buttonJPanel=new JPanel(new FlowLayout());
    JButton okButton=new JButton("申请");
    JButton cancelButton=new JButton("取消");
    
    /**
     * Order matters: getDatabaseInfo fills the option arrays that addTablePanel1 to 5 pass to
     * combo editors, and addTablePanel6 wires the submit button that reads all five tables.
     */
    private void InitUI(){
        getDatabaseInfo();
        setTitle("   申请中压电流互感器信息单");
        // The header occupies row 1 of topPanel as two labels in columns 1 and 2.
        topPanel.add("1.1.left.top",new JLabel("   示例制造集团          "));
        topPanel.add("1.2.left.top",new JLabel("   互感器制造部生产信息传递通知单                  "));
    	addTablePanel1();
    	addTablePanel2();
    	addTablePanel3();
    	addTablePanel4();
    	addTablePanel5();
    	addTablePanel6();

        // The leading numbers of each constraint place the panels one per row in mainPanel: the
        // header, then each section's title-and-button row followed by its table panel, and the
        // buttons last in row 11.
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

        this.setLayout(new BorderLayout());
        // The form is taller than the window, so it scrolls inside a fixed 1100x700 viewport; the
        // unit increment of 20 px gives the wheel a usable step.
        JScrollPane mainJsp = new JScrollPane(mainPanel);
        mainJsp.setPreferredSize(new java.awt.Dimension(1100,700));
        mainJsp.getVerticalScrollBar().setUnitIncrement(20);
        this.add(mainJsp,BorderLayout.CENTER);
        // addCheckbox needs fwbmS from getDatabaseInfo and creates sendToJSP, so it must run
        // before sendToJSP is added on the east side.
        addCheckbox();
        setPreferredSize(new java.awt.Dimension(1210,700));
    	add(sendToJSP,BorderLayout.EAST);
        setVisible(true);
		setBackground(Color.lightGray);
		add(new JLabel(""),BorderLayout.WEST);
		// pack lays the frame out from the preferred sizes set above, and centring happens after
		// that so it uses the final size.
		pack();
        setLocationRelativeTo(null);
	    setVisible(true);
    }

    //从数据库拿到信息单里所有的combox中的数据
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
	 * Reads every row of the configuration table once and treats each column as its own option
	 * list. A row can therefore add to some lists and not others. For example, rows whose
	 * XXD000_CPXH cells are "A", empty and "B" give cpxhS = {"A","B"}.
	 */
	private void getDatabaseInfo(){
		try {
			Connection conn = null; 
			conn = DocumentUtil.connect(session, conn);
	        Statement stmt = conn.createStatement();
		 	String query ="SELECT * FROM CHINT_XXD_PZ_002";
		 	ResultSet rs_get = null;
		 	try {
		 		rs_get = stmt.executeQuery(query);
		 		// The same row feeds all fifteen lists, so the lists can end up with different
		 		// lengths.
		 		while(rs_get.next()){
		 			cpxhList=addToList(rs_get, "XXD000_CPXH", cpxhList);
		 			cpmcList=addToList(rs_get, "XXD000_CPMC", cpmcList);
		 			fwbmList=addToList(rs_get, "XXD000_FWBM", fwbmList);
		 			
		 			cpwxList=addToList(rs_get, "XXD007_CPMC", cpwxList);
		 	
		 			hbList=addToList(rs_get, "XXD009_HB", hbList);
		 			plList=addToList(rs_get, "XXD009_PL", plList);
		 			jyspList=addToList(rs_get, "XXD009_HYSP", jyspList);
		 			bzList=addToList(rs_get, "XXD009_BZ", bzList);
		 			xgzlList=addToList(rs_get, "XXD009_XGZL", xgzlList);
		 			
		 			ecbbbList=addToList(rs_get, "XXD010_BB", ecbbbList);
		 			rxxjList=addToList(rs_get, "XXD010_RXXJ", rxxjList);

		 			ycbbbList=addToList(rs_get, "XXD011_BB", ycbbbList);
		 			ycdxggaList=addToList(rs_get, "XXD011_YCDXGGA", ycdxggaList);
		 			ycdxggbList=addToList(rs_get, "XXD011_YCDXGGB", ycdxggbList);
		 			cxbjddbthList=addToList(rs_get, "XXD011_CXBJDDBTH", cxbjddbthList);
		 		}
		 		// The arrays are built only after the loop ends; if the query or loop throws,
		 		// every array stays null.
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
			 	// The connection, statement and result set are released on the success path here
			 	// and on the failure path in the catch below.
			 	DocumentUtil.disconnect(conn, stmt, rs_get);
		 	}catch (Exception e) {
				e.printStackTrace();
				DocumentUtil.disconnect(conn, stmt, rs_get);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Returns the same list it was given after appending to it, so the caller's reassignment keeps
	 * the same object. A cell that is null or empty is skipped. A column read that throws is
	 * printed, rsStr stays empty, and nothing is added for that row.
	 */
	private List<String> addToList(ResultSet rs_get,String columnName,List<String> list){                        
		String rsStr = "";
		try {
			rsStr = rs_get.getString(columnName);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if(rsStr!=null&&rsStr.length()>0){
			list.add(rsStr);
		}
		return list;
	}
	/**
	 * 数据库的信息转换成数组
	 */
	private String[] changeToArray(List<String> strList){                        
		String[] strS = null;
		// The array is sized to the list, so an empty list gives a zero-length array rather than
		// null.
		strS = strList.toArray(new String[strList.size()]);
		return strS;
	}
	/**
	 * 创建第一张表**************************************************************************************************************************************************************************************************************
	 */
	private void addTablePanel1(){
	    firstTbPanel=new JPanel(new BorderLayout());
        // This table is built with getjTable1, while the other JtableUtil-built tables use
        // getjTable.
        firstTable = JtableUtil.getjTable1(firstTable,null,firstObj,null,firstObj.length,null);
        firstTable.setDefaultRenderer(Object.class,new TableComboxRender());
        firstTable.getModel().addTableModelListener(new TableModelListener(){
			@Override
			public void tableChanged(TableModelEvent e) {
				
			}
        });
        // Product model options go on column 0 and product name options on column 1; the other
        // three columns keep their default editors.
        addComboxToColumn(firstTable,cpxhS,0);
        addComboxToColumn(firstTable,cpmcS,1);
        firstJsp = new JScrollPane(firstTable);
        firstJsp.setPreferredSize(new java.awt.Dimension(firstObj.length*120,100));
        // If either property read throws, the exception fires before addRow, so no row is added
        // and the table stays empty.
        try {
        	((DefaultTableModel)firstTable.getModel()).addRow(new Object[]{"","",targetComponent.getProperty("object_name"),targetComponent.getProperty("zt2_WBSNo"),"见下表"});
		} catch (Exception e1) {
			e1.printStackTrace();
		}
        // The first table has no title row of its own, so its header and body go straight into
        // firstPanel.
        addTable2(firstTable,firstPanel);
	}
	/**
	 * 创建第二张表***********************************************************************************************************************************************
	 */
	private void addTablePanel2(){
        // Adding a row rebuilds all rows through addEvent2, inserting a blank row under the
        // selection or at the end, and the combo editor for column 1 is attached again afterwards.
        secondAddBtn.addActionListener(
    		new ActionListener(){
    			public void actionPerformed(ActionEvent e){
					addEvent2(secondTable,secondObj,null,-1);
					//给产品外形列添加一个表格编辑器combox
					addComboxToColumn(secondTable,cpwxS,1);
    			}
			});
        // Deleting works on the selected row only; with nothing selected delEvent2 returns and the
        // table is unchanged. The editor is still attached again afterwards.
        secondDelBtn.addActionListener(
        		new ActionListener(){
        			public void actionPerformed(ActionEvent e){
						delEvent2(secondTable,secondObj,null,-1);
						addComboxToColumn(secondTable,cpwxS,1);
        			}
        		});
        secondPanel.add("1.1.left.top",new JLabel(""));
        secondPanel.add("1.2.left.top",new JLabel("一、合同参数"));
        secondPanel.add("1.3.left.top",secondAddBtn);
        secondPanel.add("1.4.left.top",secondDelBtn);
        secondTbPanel=new JPanel(new BorderLayout());
        secondTable = JtableUtil.getjTable(secondTable,null,secondObj,null,secondObj.length,new Integer[]{0});
        try {
			((DefaultTableModel)secondTable.getModel()).addRow(new Object[]{"1","","","","","",""});
		} catch (Exception e1) {
			e1.printStackTrace();
		}
        secondTable.setDefaultRenderer(Object.class,new TableComboxRender());
        addComboxToColumn(secondTable,cpwxS,1);
        // Column 6 gets the text-area renderer, so long text in that column is drawn by
        // myTableCellTextAreaRenderer_bz.
        secondTable.getColumnModel().getColumn(6).setCellRenderer(new myTableCellTextAreaRenderer_bz());
        secondJsp = new JScrollPane(secondTable);
        secondJsp.setPreferredSize(new java.awt.Dimension(secondObj.length*120,100));
        secondTbPanel.add(secondJsp,BorderLayout.CENTER);
        addTable2(secondTable,secondJPanel);
	}
	/**
	 * 创建第三张表**************************************************************************************************************************************************************************************************************
	 */
	private void addTablePanel3(){
        thirdPanel.add("1.1.left.top",new JLabel(""));
        thirdPanel.add("1.2.left.top",new JLabel("二、有关技术数据及特别说明"));
        thirdPanel.add("1.3.left.top",thirdAddBtn);
        thirdPanel.add("1.4.left.top",thirdDelBtn);
        thirdAddBtn.addActionListener(
    		new ActionListener(){
    			public void actionPerformed(ActionEvent e){
					addEvent2(thirdTable,thirdObj,null,-1);
					addComboxToThirdTable();
    			}
			});
        thirdDelBtn.addActionListener(
        		new ActionListener(){
        			public void actionPerformed(ActionEvent e){
						delEvent2(thirdTable,thirdObj,null,-1);
						addComboxToThirdTable();
        			}
        		});
        thirdTbPanel=new JPanel(new BorderLayout());
        // The table starts with one row numbered "1", so the list always begins with a row to
        // edit.
        thirdTable = JtableUtil.getjTable(thirdTable,null,thirdObj,null,thirdObj.length,new Integer[]{0});
        try {
			((DefaultTableModel)thirdTable.getModel()).addRow(new Object[]{"1","","","","","","","",""});
		} catch (Exception e1) {
			e1.printStackTrace();
		}
        thirdTable.setDefaultRenderer(Object.class,new TableComboxRender());
        thirdTable.getModel().addTableModelListener(new TableModelListener(){
			@Override
			public void tableChanged(TableModelEvent e) {
				
			}
        });
        addComboxToThirdTable();
        thirdJsp = new JScrollPane(thirdTable);
        thirdJsp.setPreferredSize(new java.awt.Dimension(thirdObj.length*120,100));
        thirdTbPanel.add(thirdJsp,BorderLayout.CENTER);
        addTable2(thirdTable,thirdJPanel);
	}
	/**
	 * 创建第四张表**************************************************************************************************************************************************************************************************************
	 */
	private void addTablePanel4(){
        forthPanel.add("1.1.left.top",new JLabel(""));
        forthPanel.add("1.2.left.top",new JLabel("三、二次绕组制造参数"));
        forthPanel.add("1.3.left.top",forthAddBtn);
        forthPanel.add("1.4.left.top",forthDelBtn);
        forthTbPanel=new JPanel(new BorderLayout());
    	Object[][] data = {
    		            {"", "", "", "", "", "","","","","","",""},
    		            {"","", "", "", "", "","","","","","",""},
    		           };
        // DefaultTableModel copies the data array into row vectors, so the same data rows can
        // later be reused as templates by addRowData without sharing cells.
        DefaultTableModel tableModel = createTableModel(data, forthObj);

        //创建表格
        forthTable = new JTable(tableModel);

        forthTable.setDefaultRenderer(Object.class,new TableComboxRender());

        forthTable.getModel().addTableModelListener(new TableModelListener(){
			@Override
			public void tableChanged(TableModelEvent e) {
				
			}
        });
        // Applies fixed column widths, row height and single selection; single selection also
        // limits deleteRowData to one pair per click.
        setSize(forthTable);
        // Combo editors go on column 2, the second ratio column, and on column 10.
        addComboxToforthTable();
        
        forthAddBtn.addActionListener(
		new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The handler keeps a reference to tableModel and data, so the pairs are added to
				// the same model the table was built with.
				addRowData(tableModel, data, forthTable);
				addComboxToforthTable();
			}
		});
        forthDelBtn.addActionListener(
        		new ActionListener() {
        			public void actionPerformed(ActionEvent e) {
        				// With no selected row, getSelectedRows is empty and nothing is removed.
        				deleteRowData(tableModel, forthTable);
        				addComboxToforthTable();
        			}
        		});

        forthJsp = new JScrollPane(forthTable);
        forthJsp.setPreferredSize(new java.awt.Dimension(forthObj.length*120,100));
        forthTbPanel.add(forthJsp,BorderLayout.CENTER);
        addTable2(forthTable,forthJPanel);
	}
	
	/**
	 * simpleLen * column (185n) is never below totleLen (180n) for any column count, so the branch
	 * always runs. For 12 columns, 2220 >= 2160, and every column is set to 180 px with
	 * auto-resize off so the table scrolls sideways.
	 */
	private void setSize(JTable table){
		int column = table.getColumnCount();
		int simpleLen = 185;
		int totleLen = 180 * column;
		table.setRowHeight(30);
		// Single selection means getSelectedRows returns at most one index, which deleteRowData
		// relies on to remove exactly one pair.
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		if(simpleLen * column >= totleLen){
			for(int i =0;i<column;i++){
				table.getColumnModel().getColumn(i).setPreferredWidth(180);
			}
			table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			return;
		}
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
	}
		//创建表格模型，序号列按每两行一组编号且不可编辑
    private DefaultTableModel createTableModel(Object[][] data, Object[] columnNames) {
        // Column 0 is computed, not stored: getValueAt returns row / 2 + 1, so rows 0 and 1 show
        // 1, rows 2 and 3 show 2, and row 4 shows 3. Numbering therefore stays correct after any
        // insert or delete.
        return new DefaultTableModel(data, columnNames) {
            @Override
            public Class<?> getColumnClass(int columnIndex) {
                // Reporting Integer makes JTable pick its Number renderer for column 0 instead of
                // the Object renderer set on the table.
                if (columnIndex == 0)
                    return Integer.class;
                return super.getColumnClass(columnIndex);
            }

            @Override
            public boolean isCellEditable(int row,int column) {
                // The sequence column cannot be edited, because any stored value would be hidden
                // by the computed one in getValueAt anyway.
                if (column == 0)
                    return false;
                return true;
            }

            @Override
            public Object getValueAt(int row, int column) {
                if (column == 0) {
                    return row / 2 + 1;
                } else {
                    // All other columns return the stored cell values, which include the copies of
                    // the template rows.
                    return super.getValueAt(row, column);
                }
            }
        };
    }
  //添加行数据
  private void addRowData(DefaultTableModel tableModel, Object[][] data,JTable table) {
      int selectedRow = table.getSelectedRow();
      Object[] rowData1 = data[0]; 
      Object[] rowData2 = data[1]; // 第二行式的内容
    		  
      // getSelectedRow returns -1 when no row is selected, which sends the pair to the end.
      if (selectedRow == -1) {
          // 如果没有选中行，将行增加到表格的最底部
          tableModel.addRow(rowData1);
          tableModel.addRow(rowData2);
      } else {
          // 如果选中了行，计算要插入的位置，并插入两行
          int row = (selectedRow % 2 == 0) ? (selectedRow + 2) : (selectedRow + 1);
          // Even rows are the first of a pair and odd rows the second, so both cases land after
          // the selected pair. For example, selecting row 2 gives 2 + 2 = 4, and selecting row 3
          // gives 3 + 1 = 4, so the new rows go to 4 and 5.
          tableModel.insertRow(row, rowData1);
          tableModel.insertRow(row + 1, rowData2);
      }
  }
  //删除行数据
  private void deleteRowData(DefaultTableModel tableModel,JTable table) {
      int[] selectedRows = table.getSelectedRows();

      for (int row : selectedRows) {
          // 考虑删除相邻的两行
          row = (row / 2) * 2;
          // The index is rounded down to the even start of the pair, and the same index is removed
          // twice because the second row moves up after the first removal. For example, selected
          // row 3 becomes 2, and rows 2 and 3 are removed.
          tableModel.removeRow(row);
          tableModel.removeRow(row);
      }
  }
	/**
	 * 创建第五张表**************************************************************************************************************************************************************************************************************
	 */
	private void addTablePanel5(){
        fifthPanel.add("1.1.left.top",new JLabel(""));
        fifthPanel.add("1.2.left.top",new JLabel("四、一次绕组制造参数"));
        fifthPanel.add("1.3.left.top",fifthAddBtn);
        fifthPanel.add("1.4.left.top",fifthDelBtn);
        fifthAddBtn.addActionListener(
    		new ActionListener(){
    			public void actionPerformed(ActionEvent e){
					addEvent2(fifthTable,fifthObj,null,-1);
					addComboxToFifthTable();
    			}
			});
        fifthDelBtn.addActionListener(
        		new ActionListener(){
        			public void actionPerformed(ActionEvent e){
						delEvent2(fifthTable,fifthObj,null,-1);
						addComboxToFifthTable();
        			}
        		});
        fifthTbPanel=new JPanel(new BorderLayout());
        fifthTable = JtableUtil.getjTable(fifthTable,null,fifthObj,null,fifthObj.length,new Integer[]{0});
        try {
			((DefaultTableModel)fifthTable.getModel()).addRow(new Object[]{"1","","","","","","","","",""});
		} catch (Exception e1) {
			e1.printStackTrace();
		}
        fifthTable.setDefaultRenderer(Object.class,new TableComboxRender());
        fifthTable.getModel().addTableModelListener(new TableModelListener(){
			@Override
			public void tableChanged(TableModelEvent e) {
				
			}
        });
        addComboxToFifthTable();
        fifthJsp = new JScrollPane(fifthTable);
        fifthJsp.setPreferredSize(new java.awt.Dimension(fifthObj.length*120,100));
        fifthTbPanel.add(fifthJsp,BorderLayout.CENTER);
        addTable2(fifthTable,fifthJPanel);
	}
	/**
	 * Filled on submit: fwbm is the ";"-joined department text stored with the header row, and
	 * selectFwbmS is its split form passed to the sheet generator.
	 */
	String[] selectFwbmS=null;
	String fwbm="";
	/**
	 * 创建申请按钮等*******************************************************************************************************************************************************************************
	 */
	private void addTablePanel6(){
        okButton.addActionListener(
    		new ActionListener(){
    			public void actionPerformed(ActionEvent e){
    				//停止编辑 拿不到值
    			    try {
    					// Cell values typed but not yet committed live only in the editor, so each
    					// table's editing is stopped before any value is read. All five calls
    					// share one try, so if one throws, the tables after it are skipped and the
    					// error is only printed.
    					stopEditing(firstTable);  					
					    stopEditing(secondTable);
					    stopEditing(thirdTable);
					    stopEditing(forthTable);
					    stopEditing(fifthTable);
					} catch (Exception e1) {
						e1.printStackTrace();
					}
			        // check is reset on every press and set false only when no department is
			        // ticked.
			        check = true;
    				fwbm = getFwbm();   				
    				// "".split(";") yields one empty element, not an empty array, so it is the
    				// fwbm.length() == 0 test that catches the case where nothing is ticked.
    				selectFwbmS = fwbm.split(";");
    				if(selectFwbmS.length==0||selectFwbmS==null||fwbm.length()==0){
    					check = false;
    					
    					setAlwaysOnTop( false ) ;
    					MessageBox.post("请检查发往部门是否勾选","",2);
    					return;
    				}
    				String WBS = "";
    				String ITEMID = "";
    				try {
						// If reading either property throws, WBS stays empty and the next check
						// stops the submission.
						WBS = targetComponent.getProperty("zt2_WBSNo");
						ITEMID = targetComponent.getProperty("item_id");
					} catch (Exception e2) {
						e2.printStackTrace();
					}
    				if(WBS.length()==0){
    					MessageBox.post("项目的WBS编号不能为空","",2);
    					return;
    				}
    				
    				//得到序列号
    				code = DocumentUtil.generateWBS(session,WBS,ITEMID);
    				//新建申请单
    				TCComponent rev = createItem();
    				if(rev==null){
    					MessageBox.post("新建申请单失败","",2);
    					return;
    				}
    				String revPuid = "";
    				String revId = "";
					try {
						// The revision's uid string is stored as XXDID and its revision id as
						// XXDBB in every inserted row, linking the database rows to this revision.
						revPuid = session.componentToString(rev);
						revId = rev.getProperty("item_revision_id");
					} catch (TCException e1) {
						e1.printStackTrace();
					}
    				//将界面的数据插入到数据库
    				insertCHINT_XXD_000(revPuid,revId,selectType);
    				insertCHINT_XXD_007(revPuid,revId,selectType);
    				insertCHINT_XXD_009(revPuid,revId,selectType);
    				insertCHINT_XXD_010(revPuid,revId,selectType);
    				insertCHINT_XXD_011(revPuid,revId,selectType);
    				//新建数据集
    				dispose();
    				createDataset(rev);
    				
    			}
			});
        cancelButton.addActionListener(
    		new ActionListener(){
    			public void actionPerformed(ActionEvent e){
    				// Cancel closes the window without creating an Item or writing any data.
    				dispose();
    			}
			});
        buttonJPanel.add(okButton);                
        buttonJPanel.add(cancelButton);  
	}
	/**
	 * Calls stopCellEditing on the editor of every cell, not only the one being edited, so
	 * whichever cell holds an active editor commits its value into the model.
	 */
	protected void stopEditing(JTable jTable) {//停止编辑,让表格里的所有值都新增到默认模型中
	    for(int i=0;i<jTable.getRowCount();i++){
	        for(int j=0;j<jTable.getColumnCount();j++){
	            CellEditor ce = jTable.getCellEditor(i, j);
	            ce.stopCellEditing();
	        }
	    }
	}

	/**
	 * Joins the texts of the ticked department boxes, starting at index 2 so the select-all and
	 * invert boxes are left out. For example, departments A, B and C with A and C ticked give
	 * "A;C", and none ticked gives "".
	 */
	protected String getFwbm() {//得到发往部门
		String fwbm="";
		for(int i=2 ;i< sendToCheckBox.length;i++ ){
			if(sendToCheckBox[i].isSelected()){	
				fwbm = fwbm+sendToCheckBox[i].getText();
				fwbm=(fwbm+";");
			}
		}		
		if(fwbm.endsWith(";")){
			// Only the final separator is removed, so there is one ";" between names and none at
			// the end.
			fwbm=fwbm.substring(0,fwbm.length()-1);//去掉最后一个;号
		}
		return fwbm;
	}
	/**
	 * Set on submit from DocumentUtil.generateWBS, then read by createItem, by every insert and by
	 * createDataset.
	 */
	String code="";
	protected String generateXXDH() {
		String xxdh="";
		String year = new SimpleDateFormat("yyyy").format(new Date()).substring(2);
		xxdh = DocumentUtil.getFlowNumner(session,"YHX",year);
		System.out.println("xxdh==="+xxdh);
		return xxdh;
	}
	boolean check=true;
	/**
	 * 判断是否有没有输入的值
	 */
	protected void checkAll(){
		this.cpxh = firstTable.getValueAt(0, 0).toString();
		this.cpmc = firstTable.getValueAt(0, 1).toString();
		this.htmc = firstTable.getValueAt(0, 2).toString();
		this.hth = firstTable.getValueAt(0, 3).toString();
		List<String> productValues = new ArrayList<String>();
		Collections.addAll(productValues, cpxh,cpmc,htmc,hth);
		check = getCheck(productValues, "产品型号表");
		if(!check){
			return;
		}
		
		htcs = new String[secondTable.getRowCount()][7];
		for(int i=0;i<secondTable.getRowCount();i++){
			String XH = secondTable.getValueAt(i, 0).toString();
			String CPXH = secondTable.getValueAt(i, 1).toString();
			String DLB = secondTable.getValueAt(i, 2).toString();
			String ZQJ = secondTable.getValueAt(i, 3).toString();
			String RL = secondTable.getValueAt(i, 4).toString();
			String SL = secondTable.getValueAt(i, 5).toString();
			String BZ = secondTable.getValueAt(i, 6).toString();
			List<String> contractRowValues = new ArrayList<String>();
			Collections.addAll(contractRowValues, XH,CPXH,DLB,ZQJ,RL,SL,BZ);
			check = getCheck(contractRowValues, "合同参数表");
			if(!check){
				return;
			}
		}
		
		ygjssj = new String[thirdTable.getRowCount()][9];
		for(int i=0;i<thirdTable.getRowCount();i++){
			String XH = thirdTable.getValueAt(i, 0).toString();
			String HB = thirdTable.getValueAt(i, 1).toString();
			String PL = thirdTable.getValueAt(i, 2).toString();
			String HYSP = thirdTable.getValueAt(i, 3).toString();
			String BZ = thirdTable.getValueAt(i, 4).toString();
			String MPMB = thirdTable.getValueAt(i, 5).toString();
			String EDDSRDL = thirdTable.getValueAt(i, 6).toString();
			String EDDWDDL = thirdTable.getValueAt(i, 7).toString();
			String XGZL = thirdTable.getValueAt(i, 8).toString();
			List<String> technicalRowValues = new ArrayList<String>();
			Collections.addAll(technicalRowValues, XH,HB,PL,HYSP,BZ,MPMB,EDDSRDL,EDDWDDL,XGZL);
			check = getCheck(technicalRowValues, "有关技术数据及特别说明表");
			if(!check){
				return;
			}
		}
		
		ecrz = new String[forthTable.getRowCount()][12];
		for(int i=0;i<forthTable.getRowCount();i++){
			String XH = forthTable.getValueAt(i, 0).toString();
			String BBA = forthTable.getValueAt(i, 1).toString();
			String BBB = forthTable.getValueAt(i, 2).toString();
			String ZQJ = forthTable.getValueAt(i, 3).toString();
			String RL = forthTable.getValueAt(i, 4).toString();
			String TXGG = forthTable.getValueAt(i, 5).toString();
			String KZCC = forthTable.getValueAt(i, 6).toString();
			String TH = forthTable.getValueAt(i, 7).toString();
			String SL = forthTable.getValueAt(i, 8).toString();
			String ZS = forthTable.getValueAt(i, 9).toString();
			String RXXJ = forthTable.getValueAt(i, 10).toString();
			String FATXYQ = forthTable.getValueAt(i, 11).toString();
			List<String> secondaryWindingRowValues = new ArrayList<String>();
			Collections.addAll(secondaryWindingRowValues, XH,BBA,BBB,ZQJ,RL,TXGG,KZCC,TH,SL,ZS,RXXJ,FATXYQ);
			check = getCheck(secondaryWindingRowValues, "二次绕组制造参数表");
			if(!check){
				return;
			}
		}
		
		ycrz = new String[fifthTable.getRowCount()][10];
		for(int i=0;i<fifthTable.getRowCount();i++){
			String XH = fifthTable.getValueAt(i, 0).toString();
			String BBA = fifthTable.getValueAt(i, 1).toString();
			String BBB = fifthTable.getValueAt(i, 2).toString();
			String YCDXGGA = fifthTable.getValueAt(i, 3).toString();
			String GSA = fifthTable.getValueAt(i, 4).toString();
			String YCDXGGB = fifthTable.getValueAt(i, 5).toString();
			String GSB = fifthTable.getValueAt(i, 6).toString();
			String ZS = fifthTable.getValueAt(i, 7).toString();
			String NQCC = fifthTable.getValueAt(i, 8).toString();
			String CXBJDDBTH = fifthTable.getValueAt(i, 9).toString();
			List<String> primaryWindingRowValues = new ArrayList<String>();
			Collections.addAll(primaryWindingRowValues, XH,BBA,BBB,YCDXGGA,GSA,YCDXGGB,GSB,ZS,NQCC,CXBJDDBTH);
			check = getCheck(primaryWindingRowValues, "一次绕组制造参数表");
			if(!check){
				return;
			}
		}		
	}

	private Boolean getCheck(List<String> list,String tableName) {//判断是否有没填入的值
        Boolean b = true;
        if(list!=null&&!list.isEmpty()){
	        for (String str : list) {
	            if (str.length() == 0) {
	                b = false;
	                setAlwaysOnTop( false ); 
	                break;
	            }
	        }
        }
        if(!b){
            MessageBox.post("请检查"+tableName+"是否填写正确","",2);
        }
        return b;
    }
	/**
	 * Creates an Item of type ZT2_XXD whose id is the generated code and whose name is selectType,
	 * then returns its latest revision. The Item is created before any folder lookup, so a later
	 * failure in the folder step can still return a non-null revision.
	 */
	protected TCComponent createItem() {
        com.teamcenter.rac.kernel.TCComponentItemType itemType = null;
		try {
			itemType = (com.teamcenter.rac.kernel.TCComponentItemType) session.getTypeComponent("Item");
		} catch (TCException e) {
			e.printStackTrace();
		}
        String itemId=code;
        String itemRev = "";
        TCComponent rev=null;
		try {
			// getNewRev(null) asks the Item type for the next starting revision id to pass to
			// create.
			itemRev = itemType.getNewRev(null);
	        TCComponentItem item = itemType.create(itemId, itemRev, "ZT2_XXD", selectType, "", null);
	        //新建的每一个申请单
	        rev = item.getLatestItemRevision();
	        //把新建的申请单放到目标对象引用的项目监控下的更改单及联络单文件夹中
			if(targetComponent instanceof TCComponentItem){
		        TCComponent[] comps = ((TCComponentItem) targetComponent).getRelatedComponents("IMAN_reference");
		        for (int i = 0; i < comps.length; i++) {
					String  name = comps[i].getProperty("object_name");
					if(name.equals("项目监控")){
						TCComponent[] comps2 = comps[i].getRelatedComponents("contents");
						for (int j = 0; j < comps2.length; j++) {
							String  name2 = comps2[j].getProperty("object_name");
							if(name2.equals("更改单及联络单")){
								comps2[j].add("contents", item);
							}
						}
					}
				}
			}
		} catch (TCException e) {
			e.printStackTrace();
		}
		return rev;
	}
	/**
	 * Copies the template dataset under a name ending in code, downloads the copy, fills it
	 * through SimpleCreateSheet.ZYDLCreateSheet from the header fields and the four row arrays,
	 * uploads the result as the copy's file, and relates the copy to the revision as
	 * IMAN_specification.
	 */
	protected void createDataset(TCComponent rev) {
		String uid = excelPuid;
		TCComponentDataset excelDataset = null;
		TCComponentDataset newExcel = null;
		String filePath = "";
		String lastPath ="";
		try {
			excelDataset = (TCComponentDataset) session.stringToComponent(uid);
			//新建申请单的excel
			newExcel = excelDataset.saveAs("生产信息传递通知单"+code);
			filePath = DocumentUtil.downLoadFile(newExcel);
			// The arrays passed here were filled by the insert methods, in table row order, before
			// this method runs.
			lastPath =SimpleCreateSheet.ZYDLCreateSheet(filePath,code ,cpxh,cpmc,htmc,hth,selectFwbmS,htcs,ygjssj,ecrz,ycrz);
			newExcel.setFiles(new String[]{lastPath}, new String[]{"excel"});
			//把excel关系到申请单
			rev.add("IMAN_specification", newExcel);

			// The first named reference of the new dataset is renamed so its original file name
			// reads as the sheet name with code and an .xlsx extension.
			newExcel.getRelatedComponents("ref_list")[0].setProperty("original_file_name","生产信息传递通知单"+code+".xlsx"); 
		} catch (TCException e) {
			e.printStackTrace();
			MessageBox.post("新建数据集异常，"+e.getMessage(), "", 2);
		}
		// Both the downloaded copy and the generated file are deleted after the upload. If an
		// earlier step threw, a path may still be empty and that delete simply does nothing.
		try {
			// 删除本地文件
			File file =new File(filePath);
            file.delete();
            file = new File(lastPath);
            file.delete();
            System.out.println("删除本地缓存文件完成");
        } catch (Exception e) {
        	e.printStackTrace();
        	MessageBox.post("删除本地缓存文件异常，"+e.getMessage(), "", 2);
        }
		MessageBox.post("申请信息单已创建", "完成", 2);
	}
	private String downloadDataset(TCComponentDataset comp,String type) {
		String pngFilePath = "";
		String tempPath = System.getenv("TEMP");
		if (tempPath == null) {
			tempPath = "";
		} else if (!tempPath.endsWith("\\")) {
			tempPath = tempPath + "\\";
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		tempPath = tempPath + "Nameplate" + sdf.format(new Date())+type;
		File file = null;
		TCComponentTcFile[] tcFiles = null;
		try {
			tcFiles = comp.getTcFiles();
			if (tcFiles != null && tcFiles.length != 0) {
				file = tcFiles[0].getFmsFile();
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
	 * Header values read from row 0 of the first table by the header insert and later passed to
	 * the sheet generator.
	 */
	String cpxh="";
	String cpmc="";
	String htmc="";
	String hth="";
	/**
	 * Writes one header row: the four values from row 0 of the first table, the joined
	 * departments, the code, the revision id and uid, and the type string.
	 */
	protected void insertCHINT_XXD_000(String revPuid,String revId,String selectType){
		this.cpxh = firstTable.getValueAt(0, 0).toString();
			this.cpmc = firstTable.getValueAt(0, 1).toString();
			this.htmc = firstTable.getValueAt(0, 2).toString();
			this.hth = firstTable.getValueAt(0, 3).toString();
		try {
			Connection conn = null; 
			conn = DocumentUtil.connect(session, conn);
		 	String query ="insert into  CHINT_XXD_000(CPXH,CPMC,HTMC,"
		 			+ "HTH,FWBM,XXDH,XXDBB,XXDID,XXDLX) " +
		 			"values(?,?,?,?,?,?,?,?,?)";
	        PreparedStatement stmt = conn.prepareStatement(query);
			System.out.println(query);
		 	ResultSet rs_get = null;
		 	try {
		 		// Parameters are bound in the order of the column list in the query: 1 to 4 for
		 		// the table values, then FWBM, XXDH, XXDBB, XXDID and XXDLX.
		 		stmt.setString(1, cpxh);
		 		stmt.setString(2, cpmc);
		 		stmt.setString(3, htmc);
		 		stmt.setString(4, hth);
		 		stmt.setString(5, fwbm);
		 		stmt.setString(6, code);
		 		stmt.setString(7, revId);
		 		stmt.setString(8, revPuid);
		 		stmt.setString(9, selectType);
		 		rs_get = stmt.executeQuery();

			 	// The connection is released both here and in the catch, so a failed insert does
			 	// not leave it open.
			 	DocumentUtil.disconnect(conn, stmt, rs_get);
		 	}catch (Exception e) {
				e.printStackTrace();
				DocumentUtil.disconnect(conn, stmt, rs_get);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}	
	
	/**
	 * Rows x 7 snapshot of the second table, taken during its insert and passed to the sheet
	 * generator in table row order.
	 */
	String[][] htcs=null;
	/**
	 * Prepares one statement and reuses it for every row of the second table; each row is bound
	 * and executed on its own, so one failing row is printed and the rest still run. The
	 * connection is released once, after the loop.
	 */
	protected void insertCHINT_XXD_007(String revPuid,String revId,String selectType){
			Connection conn = null; 
			conn = DocumentUtil.connect(session, conn);
		 	String query ="insert into  CHINT_XXD_007(XH,CPXH,DLB,ZQJ,RL,SL,BZ,XXDBH,XXDBB,XXDID,XXDLX) " +
		 				"values(?,?,?,?,?,?,?,?,?,?,?)";
			PreparedStatement stmt = null;
			try {
				stmt = conn.prepareStatement(query);
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			ResultSet rs_get = null;
		// The snapshot row is filled before the row's own insert is tried, so the sheet receives
		// every row even if some inserts fail.
		htcs = new String[secondTable.getRowCount()][7];
		for(int i=0;i<secondTable.getRowCount();i++){
			String XH = secondTable.getValueAt(i, 0).toString();
			String CPXH = secondTable.getValueAt(i, 1).toString();
			String DLB = secondTable.getValueAt(i, 2).toString();
			String ZQJ = secondTable.getValueAt(i, 3).toString();
			String RL = secondTable.getValueAt(i, 4).toString();
			String SL = secondTable.getValueAt(i, 5).toString();
			String BZ = secondTable.getValueAt(i, 6).toString();
			// The index loop copies the seven values in column order, so in effect htcs[i] = {XH,
			// CPXH, DLB, ZQJ, RL, SL, BZ}.
			for(int j=0;j<7;j++){
				htcs[i][j] = new String();
				if(j==0){
					htcs[i][j]=XH;
				}else if(j==1){
					htcs[i][j]=CPXH;
				}else if(j==2){
					htcs[i][j]=DLB;
				}else if(j==3){
					htcs[i][j]=ZQJ;
				}else if(j==4){
					htcs[i][j]=RL;
				}else if(j==5){
					htcs[i][j]=SL;
				}else if(j==6){
					htcs[i][j]=BZ;
				}
			}
			String XXDBH = code;
			// A blank sequence or quantity is stored as 0. A non-numeric value throws
			// NumberFormatException, which is handled by the catch below.
				System.out.println(query);
		 	
			 	try {
			 		// XH and SL are bound as integers, while the other columns are bound as text.
			 		int XHInt = (XH.trim().length()==0)?0:Integer.parseInt(XH);
			 		int SLInt = (SL.trim().length()==0)?0:Integer.parseInt(SL);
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
		 		}catch (Exception e) {
		 			e.printStackTrace();
		 		}
		}
		 	DocumentUtil.disconnect(conn, stmt, rs_get);
	}	


	String[][] ygjssj=null;
	/**
	 * Writes each row of the third table as one row with 13 parameters and fills ygjssj with the
	 * same nine values per row for the sheet generator.
	 */
	protected void insertCHINT_XXD_009(String revPuid,String revId,String selectType){
			Connection conn = null; 
			conn = DocumentUtil.connect(session, conn);
		 	String query ="insert into  CHINT_XXD_009(XH,HB,PL,HYSP,BZ,MPMB,EDDSRDL,EDDWDDL,XGZL,XXDBH,XXDBB,XXDID,XXDLX) " +
		 				"values(?,?,?,?,?,?,?,?,?,?,?,?,?)";
			PreparedStatement stmt = null;
			try {
				stmt = conn.prepareStatement(query);
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			ResultSet rs_get = null;
			// Sized from the current row count, so the snapshot always matches the table as shown
			// at submit time.
			ygjssj = new String[thirdTable.getRowCount()][9];
			for(int i=0;i<thirdTable.getRowCount();i++){
				String XH = thirdTable.getValueAt(i, 0).toString();
				String HB = thirdTable.getValueAt(i, 1).toString();
				String PL = thirdTable.getValueAt(i, 2).toString();
				String HYSP = thirdTable.getValueAt(i, 3).toString();
				String BZ = thirdTable.getValueAt(i, 4).toString();
				String MPMB = thirdTable.getValueAt(i, 5).toString();
				String EDDSRDL = thirdTable.getValueAt(i, 6).toString();
				String EDDWDDL = thirdTable.getValueAt(i, 7).toString();
				String XGZL = thirdTable.getValueAt(i, 8).toString();
				for(int j=0;j<9;j++){
					ygjssj[i][j] = new String();
					if(j==0){
						ygjssj[i][j]=XH;
					}else if(j==1){
						ygjssj[i][j]=HB;
					}else if(j==2){
						ygjssj[i][j]=PL;
					}else if(j==3){
						ygjssj[i][j]=HYSP;
					}else if(j==4){
						ygjssj[i][j]=BZ;
					}else if(j==5){
						ygjssj[i][j]=MPMB;
					}else if(j==6){
						ygjssj[i][j]=EDDSRDL;
					}else if(j==7){
						ygjssj[i][j]=EDDWDDL;
					}else if(j==8){
						ygjssj[i][j]=XGZL;
					}
				}
				String XXDBH = code;
				// Column 0 holds the numbering text written by addEvent2 and delEvent2, such as
				// "1", "2" and "3", so it parses to 1, 2, 3; a blank value gives 0.
				int XHInt = (XH.trim().length()==0)?0:Integer.parseInt(XH);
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
			 		}catch (Exception e) {
			 			e.printStackTrace();
			 		}
			}
			DocumentUtil.disconnect(conn, stmt, rs_get);	
	}	
	
	String[][] ecrz=null;
	/**
	 * Writes each row of the fourth table as one row with 16 parameters and fills ecrz with the
	 * twelve values per row.
	 */
	protected void insertCHINT_XXD_010(String revPuid,String revId,String selectType){
			Connection conn = null; 
			conn = DocumentUtil.connect(session, conn);
		 	String query ="insert into  CHINT_XXD_010(XH,BBA,BBB,ZQJ,RL,TXGG,KZCC,TH,SL,ZS,RXXJ,FATXYQ,XXDBH,XXDBB,XXDID,XXDLX) " +
		 				"values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
			PreparedStatement stmt = null;
			try {
				stmt = conn.prepareStatement(query);
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			ResultSet rs_get = null;
		ecrz = new String[forthTable.getRowCount()][12];
		for(int i=0;i<forthTable.getRowCount();i++){
			// Column 0 comes from the computed model value row / 2 + 1, so toString gives "1",
			// "1", "2", "2", and the two rows of a pair are stored with the same XH.
			String XH = forthTable.getValueAt(i, 0).toString();
			String BBA = forthTable.getValueAt(i, 1).toString();
			String BBB = forthTable.getValueAt(i, 2).toString();
			String ZQJ = forthTable.getValueAt(i, 3).toString();
			String RL = forthTable.getValueAt(i, 4).toString();
			String TXGG = forthTable.getValueAt(i, 5).toString();
			String KZCC = forthTable.getValueAt(i, 6).toString();
			String TH = forthTable.getValueAt(i, 7).toString();
			String SL = forthTable.getValueAt(i, 8).toString();
			String ZS = forthTable.getValueAt(i, 9).toString();
			String RXXJ = forthTable.getValueAt(i, 10).toString();
			String FATXYQ = forthTable.getValueAt(i, 11).toString();
			for(int j=0;j<12;j++){
				ecrz[i][j] = new String();
				if(j==0){
					ecrz[i][j]=XH;
				}else if(j==1){
					ecrz[i][j]=BBA;
				}else if(j==2){
					ecrz[i][j]=BBB;
				}else if(j==3){
					ecrz[i][j]=ZQJ;
				}else if(j==4){
					ecrz[i][j]=RL;
				}else if(j==5){
					ecrz[i][j]=TXGG;
				}else if(j==6){
					ecrz[i][j]=KZCC;
				}else if(j==7){
					ecrz[i][j]=TH;
				}else if(j==8){
					ecrz[i][j]=SL;
				}else if(j==9){
					ecrz[i][j]=ZS;
				}else if(j==10){
					ecrz[i][j]=RXXJ;
				}else if(j==11){
					ecrz[i][j]=FATXYQ;
				}
			}
			String XXDBH = code;
			int XHInt = (XH.trim().length()==0)?0:Integer.parseInt(XH);
				System.out.println(query);
				
				 try {
				 		stmt.setInt(1, XHInt);
				 		stmt.setString(2, BBA);
				 		stmt.setString(3, BBB);
				 		stmt.setString(4, ZQJ);
				 		stmt.setString(5, RL);
				 		stmt.setString(6, TXGG);
				 		stmt.setString(7, KZCC);
				 		stmt.setString(8, TH);
				 		// SL is bound as an integer with blank treated as 0; ZS and the other
				 		// columns are bound as text.
				 		int SLInt = (SL.trim().length()==0)?0:Integer.parseInt(SL);
				 		stmt.setInt(9, SLInt);
				 		stmt.setString(10, ZS);
				 		stmt.setString(11, RXXJ);
				 		stmt.setString(12, FATXYQ);
				 		stmt.setString(13, XXDBH);
				 		stmt.setString(14, revId);
				 		stmt.setString(15, revPuid);
				 		stmt.setString(16, selectType);
				 		rs_get = stmt.executeQuery();
			 		}catch (Exception e) {
			 			e.printStackTrace();
			 		}
		}
		 	DocumentUtil.disconnect(conn, stmt, rs_get);
	}	

	
	String[][] ycrz=null;
	/**
	 * Writes each row of the fifth table as one row with 14 parameters and fills ycrz with the ten
	 * values per row. Only XH is converted to a number here.
	 */
	protected void insertCHINT_XXD_011(String revPuid,String revId,String selectType){
			Connection conn = null; 
			conn = DocumentUtil.connect(session, conn);
		 	String query ="insert into  CHINT_XXD_011(XH,BBA,BBB,YCDXGGA,GSA,YCDXGGB,GSB,ZS,NQCC,CXBJDDBTH,XXDBH,XXDBB,XXDID,XXDLX) " +
		 				"values(?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
			PreparedStatement stmt = null;
			try {
				stmt = conn.prepareStatement(query);
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			ResultSet rs_get = null;
		// The snapshot has ten entries per row, matching the fifth table's ten columns.
		ycrz = new String[fifthTable.getRowCount()][10];
		for(int i=0;i<fifthTable.getRowCount();i++){
			String XH = fifthTable.getValueAt(i, 0).toString();
			String BBA = fifthTable.getValueAt(i, 1).toString();
			String BBB = fifthTable.getValueAt(i, 2).toString();
			String YCDXGGA = fifthTable.getValueAt(i, 3).toString();
			String GSA = fifthTable.getValueAt(i, 4).toString();
			String YCDXGGB = fifthTable.getValueAt(i, 5).toString();
			String GSB = fifthTable.getValueAt(i, 6).toString();
			String ZS = fifthTable.getValueAt(i, 7).toString();
			String NQCC = fifthTable.getValueAt(i, 8).toString();
			String CXBJDDBTH = fifthTable.getValueAt(i, 9).toString();
			for(int j=0;j<10;j++){
				ycrz[i][j] = new String();
				if(j==0){
					ycrz[i][j]=XH;
				}else if(j==1){
					ycrz[i][j]=BBA;
				}else if(j==2){
					ycrz[i][j]=BBB;
				}else if(j==3){
					ycrz[i][j]=YCDXGGA;
				}else if(j==4){
					ycrz[i][j]=GSA;
				}else if(j==5){
					ycrz[i][j]=YCDXGGB;
				}else if(j==6){
					ycrz[i][j]=GSB;
				}else if(j==7){
					ycrz[i][j]=ZS;
				}else if(j==8){
					ycrz[i][j]=NQCC;
				}else if(j==9){
					ycrz[i][j]=CXBJDDBTH;
				}
			}
			String XXDBH = code;
			int XHInt = (XH.trim().length()==0)?0:Integer.parseInt(XH);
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
			 		}catch (Exception e) {
			 			e.printStackTrace();
			 		}
		}
		 	DocumentUtil.disconnect(conn, stmt, rs_get);
	}	
	/**
	 * Called when the table is built and after every add or delete, so the combo editors on
	 * columns 1, 2, 3, 4 and 8 are always the ones in place.
	 */
	protected void addComboxToThirdTable(){
        addComboxToColumn(thirdTable,hbS,1);
        addComboxToColumn(thirdTable,plS,2);
        addComboxToColumn(thirdTable,jyspS,3);
        addComboxToColumn(thirdTable,bzS,4);
        addComboxToColumn(thirdTable,xgzlS,8);
	}
	/**
	 * Called when the table is built and after each pair is added or removed.
	 */
	protected void addComboxToforthTable(){
      //给第四张表的变比列和绕线线径列增加下拉框
      addComboxToColumn(forthTable,ecbbbS,2);
      addComboxToColumn(forthTable,rxxjS,10);
	}
	/**
	 * Called when the table is built and after every add or delete, in the same way as the other
	 * helpers.
	 */
	protected void addComboxToFifthTable(){
	 //给第五张表的变比、导线规格和图号列增加下拉框
	 addComboxToColumn(fifthTable,ycbbbS,2);
	 addComboxToColumn(fifthTable,ycdxggaS,3);
	 addComboxToColumn(fifthTable,ycdxggbS,5);
	 addComboxToColumn(fifthTable,cxbjddbthS,9);
	}
	
	/**
	 * Rebuilds all rows with one blank row added. With no selection the blank row goes to the end;
	 * with row s selected, rows 0 to s are kept, the blank row goes to s+1, and the rows after it
	 * move down one. Column 0 is rewritten as i+1 text. For example, 3 rows with row 0 selected
	 * become old0, blank, old1, old2, numbered 1 to 4.
	 */
	public void addEvent2(JTable jTable,Object[] columnNames,String[] items,int column) {//通用增加方法
		jTable.getSelectedRow();
		//获得选中行索引，如果没选中则为-1
		int selRow = jTable.getSelectedRow();
		// The copy has one more row than the table, and the last index is the slot that holds the
		// blank row or the last shifted row.
		Object[][] obj = new Object[jTable.getRowCount() + 1][jTable.getColumnCount()];

		//判断是否选中表格中的内容
		if (selRow == -1) {
			for (int i = 0; i < jTable.getRowCount() + 1; i++) {
				for (int j = 0; j < jTable.getColumnCount(); j++) {
					//赋值
					if (i < jTable.getRowCount()) {
						obj[i][j] = jTable.getValueAt(i, j);
					}
					//新添加的一行赋值为空白
					else if (i == jTable.getRowCount()) {
						obj[i][j] = "";
					}
					//排序
					if (j == 0)
						obj[i][j] = i + 1+"";
				}
			}
		} else {
			//如果选中表格中的内容，则把新增的空行插入到选中行下面
			for (int i = 0; i < jTable.getRowCount() + 1; i++) {
				for (int j = 0; j < jTable.getColumnCount(); j++) {
					//新行上面的值赋值
					if (i < jTable.getSelectedRow()) {
						obj[i][j] = jTable.getValueAt(i, j);

					}
					//选中行值赋值
					else if (i == jTable.getSelectedRow()) {
						obj[i][j] = jTable.getValueAt(i, j);

					}
					//选中行下面值赋值
					else if (i == (jTable.getSelectedRow() + 1))
						obj[i][j] = "";
					else {
						// Rows below the new blank row are read from one index earlier, which
						// shifts them down by one.
						obj[i][j] = jTable.getValueAt(i - 1, j);
					}
					//排序 从1开始
					if (j == 0)
						obj[i][j] = i + 1+"";
				}
			}

		}
		//清空表格
		jTable.getSelectedRow();
		// Every old row is removed from the end backwards so the indexes still to be removed do
		// not shift.
		if (jTable != null) {
			int rowCount = jTable.getRowCount();
			for (int i = rowCount - 1; i >= 0; i--) {
				((DefaultTableModel) jTable.getModel()).removeRow(i);
			}
		}
		// The table is passed through JtableUtil.getjTable with the column labels, and any rows
		// still present afterwards are cleared before the copy is added back.
		jTable = JtableUtil.getjTable(jTable, null, columnNames, null, columnNames.length,new Integer[]{columnNames.length});
		//把obj对象赋值给table
		if (jTable != null) {
			int rowCount = jTable.getRowCount();
			for (int i = rowCount - 1; i >= 0; i--) {
				((DefaultTableModel) jTable.getModel()).removeRow(i);
			}
		}
		for (int i = 0; i < obj.length; i++) {
			((DefaultTableModel) jTable.getModel()).addRow(obj[i]);
		}
	}

	/**
	 * Rebuilds all rows without the selected one and renumbers column 0 as i+1 text. With nothing
	 * selected it returns without change. For example, deleting row 1 of 4 gives old0, old2, old3,
	 * numbered 1 to 3.
	 */
	public void delEvent2(JTable jTable,Object[] columnNames,String[] items,int column) {//通用的删除方法
		jTable.getSelectedRow();
		
		int selRow = jTable.getSelectedRow();
		// The copy has one row fewer than the table, so the last index of the outer loop is
		// skipped when filling it.
		Object[][] obj = new Object[jTable.getRowCount() - 1][jTable.getColumnCount()];
		if (selRow == -1) {
			return;
		} else {
			for (int i = 0; i < jTable.getRowCount(); i++) {
				if ((i != jTable.getRowCount() - 1)) {
					for (int j = 0; j < jTable.getColumnCount(); j++) {
						if (i < jTable.getSelectedRow()) {
							obj[i][j] = jTable.getValueAt(i, j);
						} else if (i >= jTable.getSelectedRow()) {
							// From the selected index on, each slot takes the next row down, which
							// drops the selected row.
							obj[i][j] = jTable.getValueAt(i + 1, j);
						}
						if (j == 0)
							obj[i][j] = i + 1+"";
					}
				}
			}
		}

		jTable.getSelectedRow();
		//把obj对象赋值给table
		if (jTable != null) {
			int rowCount = jTable.getRowCount();
			for (int i = rowCount - 1; i >= 0; i--) {
				((DefaultTableModel) jTable.getModel()).removeRow(i);
			}
		}
		// As in addEvent2, the emptied table goes through JtableUtil.getjTable before the
		// remaining rows are added back in order.
		jTable = JtableUtil.getjTable(jTable, null, columnNames, null, columnNames.length, new Integer[]{columnNames.length});
		for (int i = 0; i < obj.length; i++) {
			((DefaultTableModel) jTable.getModel()).addRow(obj[i]);
		}
	}
	
		
/**
 * 填入一列表格编辑器
 * @param jTable  填入表格
 * @param items  数据库中读出的包含在表格编辑器中的数据
 * @param column 需要填入编辑器的列
 */
	private void addComboxToColumn(JTable jTable,String[] items,int column){
		JComboBox<String> editor = new JComboBox<>(items);
		// The combo starts on the first configured option.
		editor.setSelectedIndex(0);
		editor.setEditable(true);
		DefaultCellEditor dce = new DefaultCellEditor(editor);
		jTable.getColumnModel().getColumn(column).setCellEditor(dce);
	}
    
	//把表头和表格放到面板中
	private void addTable2(JTable table,JPanel panel){
    	JTableHeader jTableHeader= table.getTableHeader(); 
		panel.add(jTableHeader);
    	JPanel jp1 = new JPanel(new PropertyLayout());
    	jp1.add("1.1.left.top",jTableHeader);					//得到这个表头
    	jp1.add("2.1.left.top",table);							//得到表格
    	panel.add("1.1.left.top",new JLabel(""));
    	panel.add("1.2.left.top",jp1);
    	
	}

	public void addTable2(){}	
	/**
	 * Creates fwbmS.length + 2 boxes: index 0 is select-all, index 1 is invert, and each
	 * department gets a box from index 2 on. Each box is placed on its own row below the "发往部门"
	 * label, so 3 departments give 5 boxes on rows 2 to 6.
	 */
	private   void addCheckbox() {
		sendToCheckBox = new JCheckBox[fwbmS.length+2];
		for(int i=0;i<fwbmS.length+2;i++){
			sendToCheckBox[i] = new JCheckBox();
		}
			sendToCheckBox[0].addActionListener(
					new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							check();
						}
					});
			sendToCheckBox[1].addActionListener(
					new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							checkReverse();
						}
					});
			sendToCheckBox[0].setText("全选");
			sendToCheckBox[0].setSelected(false);
			sendToCheckBox[1].setText("反选");
			sendToCheckBox[1].setSelected(false);
			for(int i=0;i<fwbmS.length;i++){
				sendToCheckBox[i+2].setText(fwbmS[i]);
			}
		sendToPanel.add("1.1.left.top",new JLabel("发往部门"));
		for(int i=0;i<sendToCheckBox.length;i++){
			// The row number is built as 2 + i, so box i sits on row i + 2, directly under the
			// label on row 1.
			sendToPanel.add(2+i+".1"+".left.top",sendToCheckBox[i]);
		}

		sendToJSP = new JScrollPane(sendToPanel);
		sendToJSP.setPreferredSize(new java.awt.Dimension(100,100));
	}
	/**
	 * 判断是否全选
	 */	
    public void check(){
		if(sendToCheckBox[0].isSelected()){	
			sendToCheckBox[1].setSelected(false);
			for(int i=2 ;i< sendToCheckBox.length;i++ )
			{
				sendToCheckBox[i].setSelected(true);
			}
			return;
		}
	}
	/**
	 * 判断是否选中反选
	 */
	public void checkReverse(){
		if(sendToCheckBox[1].isSelected()){	
			sendToCheckBox[0].setSelected(false);
			for(int i=2 ;i< sendToCheckBox.length;i++ )
			{
				sendToCheckBox[i].setSelected(!sendToCheckBox[i].isSelected());
			}
			return;
		}
	}
}
