/*
 * Builds a Swing dialog for a production information notice attached to a Teamcenter component. It
 * loads drop-down choices from a configuration table and fills six editable tables with rows
 * stored under the component's PUID; the user can then add or delete rows and tick target
 * departments. run() must come first, because it sets puid and then calls initUI(), which loads
 * the option arrays before any table or checkbox uses them. On submit the handler validates the
 * first table and creates a new item revision. It then deletes the rows keyed by the old PUID,
 * re-inserts every table under the new revision's PUID while copying rows into shared arrays,
 * removes the old specification datasets and attaches a filled copy of a template spreadsheet. A
 * shared check flag carries failures from validation and database steps back to the handler, which
 * tests it between stages.
 */
package com.ixvedex.zt.h.plm.dialogs;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFDialog;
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
import java.awt.Toolkit;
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
import java.util.Date;
import java.util.List;

import javax.swing.CellEditor;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

//生产信息传递通知单 高压绕组
public class EditForHighVOltageCoilsDiaLog extends AbstractAIFDialog {

	
	private TCSession session;
	InterfaceAIFComponent comp;
	private AbstractAIFApplication app;
	InterfaceAIFComponent x;
	String commandId;//什么命令 
	String commandName;//什么命令
	/**
	 * Passed to createItem as the new item's name and written into the XXDLX column of every
	 * inserted row.
	 */
	String selectType;
	/**
	 * Component string of the template spreadsheet dataset; createDataset turns it back into a
	 * dataset with stringToComponent and works only on the copy that saveAs returns.
	 */
	String excelString;
	 /**
	  * String form of the edited component, set in run(); every loader and deleteAll match it
	  * against the XXDID column.
	  */
	 String puid = "";
	
	 /**
	  * Only stores the arguments; nothing is queried or built until run() is called.
	  */
	 public EditForHighVOltageCoilsDiaLog(TCSession session, AbstractAIFApplication app, InterfaceAIFComponent x, String selectType, String excelString) {
		this.session = session;
		this.app = app;
		this.x = x;
		this.selectType = selectType;//什么类型的单子
		this.excelString = excelString;
		
	}
	
	/**
	 * Built by addCheckbox: index 0 is select-all, index 1 is invert, and indexes from 2 hold one
	 * box per department in fwbmS, which is why getFwbm, check and checkReverse all start at 2.
	 */
	JCheckBox [] checkBox = null;
	/**
	 * Holds the "发往部门" label and the checkboxes one per row; it is wrapped in spDepart, which
	 * initUI places on the east side.
	 */
	JPanel departPanel = new JPanel(new PropertyLayout());
	@Override
	public void run() {
		try {
			// puid must be set before initUI because every table loader in initUI queries by it; a
			// conversion failure is only printed and the dialog still opens.
			puid = session.componentToString(x);
		} catch (TCException e) {
			e.printStackTrace();
		}
		initUI();
    }

	JTextField nameField = new JTextField(20);
	
	/**
	 * The length of each header array is the column count handed to jtableUtil, and the matching
	 * insert reads exactly that many columns; for example headers2 has 11 entries and the XXD_012
	 * insert reads columns 0 to 10.
	 */
	private Object [] headers1 = {"产品型号","产品名称","合同名称","合同号","数量(台)"};
	private Object [] headers2 = {"序号","产品型号","电流比","准确级","容量","控制尺寸","数量","端子标识","引线长度","垫款均布","工作号"};
	private Object [] headers3 = {"序号","频率","执行标准","出厂资料/铭牌","标准","是否激光刻制号码标识","是否提供铁心相关数据"};
	private Object [] headers4 = {"序号","铁心数据","图号","绕制方式","匝数","实验数据","理论重量","绕制说明"};
	private Object [] headers5 = {"序号","完工公职公差","纸圈","垫块尺寸","备注"};
	private Object [] headers10 = {"序号","尺寸规格","数量","料号","包装箱图号","产品放置方式"};
	private Object [] headers8 = {"","","","","","",""};
	private Object [ ] [ ] objAll = null;
	
	JScrollPane sp1 = null;
	JScrollPane sp2 = null;
	JScrollPane sp3 = null;
	JScrollPane sp4 = null;
	JScrollPane sp5 = null;
	JScrollPane sp8= null;
	JScrollPane sp10 = null;
	JScrollPane spDepart = null;
	private JPanel tableJPanel1;
	private JPanel tableJPanel2;
	private JPanel tableJPanel3;
	private JPanel tableJPanel4;
	private JPanel tableJPanel5;
	private JPanel tableJPanel6;
	private JPanel tableJPanel8;
	private JPanel tableJPanel10;
	
	private JPanel firstJPanel;
	private JPanel secondJPanel;
	private JPanel thirdJPanel;
	private JPanel forthJPanel;
	private JPanel fifthJPanel;
	private JPanel zysxJPanel;
	private JPanel eighthJPanel;
	
	private JPanel buttonJPanel;
	JTable jTable1 = null;
	JTable jTable2 = null;
	JTable jTable3 = null;
	JTable jTable4 = null;
	JTable jTable5 = null;	
	JTable jTable10 = null;
	
	/**
	 * The submit handler is attached in addTablePanel9. Button pairs act on tables one step down:
	 * addButton1/delButton1 on jTable2, addButton2/delButton2 on jTable3, addButton3/delButton3 on
	 * jTable4, addButton4/delButton4 on jTable5, and addButton10/delButton10 on jTable10.
	 */
	JButton okButton = new JButton("申请");
	JButton cancelButton = new JButton("取消");
	JButton addButton1 = new JButton("增加行");
	JButton delButton1 = new JButton("删除行");
	JButton addButton2 = new JButton("增加行");
	JButton delButton2 = new JButton("删除行");
	JButton addButton3 = new JButton("增加行");
	JButton delButton3 = new JButton("删除行");
	JButton addButton4 = new JButton("增加行");
	JButton delButton4 = new JButton("删除行");		
	JButton addButton10 = new JButton("增加行");
	JButton delButton10 = new JButton("删除行");	
	
	/**
	 * In the PropertyLayout constraint strings used throughout, the first two numbers pick row and
	 * column, so "3.1.left.top" is row 3, column 1.
	 */
	JPanel mainPanel = new JPanel(new PropertyLayout());
	JPanel topPanel = new JPanel(new PropertyLayout());
	JPanel secondPanel = new JPanel(new PropertyLayout());
	JPanel thirdPanel = new JPanel(new PropertyLayout());
	JPanel forthPanel = new JPanel(new PropertyLayout());
	JPanel fifthPanel = new JPanel(new PropertyLayout());
	JPanel zysxPanel = new JPanel(new PropertyLayout());
	JPanel seventhPanel = new JPanel(new PropertyLayout());
	
	JTextField codeFiled = new JTextField(15);
	
	
	private void initUI() {
		// Must run first: addTablePanel1 to addTablePanel4 hand the option arrays to
		// addComboxToColumn, and addCheckbox sizes itself from fwbmS; all of these arrays stay
		// null until this call fills them.
		getDatabaseInfo();
		

			
		// Fresh containers for the table bodies; addTablePanel2 replaces secondJPanel again, and
		// because mainPanel.add runs after all addTablePanel calls, that replacement is the one
		// displayed.
		firstJPanel = new JPanel(new PropertyLayout());
		secondJPanel =  new JPanel(new PropertyLayout());
		thirdJPanel = new JPanel(new PropertyLayout());
		forthJPanel = new JPanel(new PropertyLayout());
		fifthJPanel = new JPanel(new PropertyLayout());
		zysxJPanel = new JPanel(new PropertyLayout());
		eighthJPanel = new JPanel(new PropertyLayout());
		
		buttonJPanel = new JPanel(new FlowLayout());
		
		String title = "   申请生产信息单";
		setTitle(title);
		
		topPanel.add("1.1.left.top", new JLabel("   示例工业集团          "));
		topPanel.add("1.2.left.top", new JLabel("   互感器制造部生产信息传递通知单                  "));
		
		// Each call fills a title panel and a body panel, except addTablePanel9, which only wires
		// the submit and cancel buttons; all of them must finish before mainPanel is assembled
		// below.
		addTablePanel1();
		addTablePanel2();
		addTablePanel3();
		addTablePanel4();
		addTablePanel5();
		addTablePanel10();
		addTablePanel9();
		
		// Rows run: title labels, jTable1's body, and then for each section its title row (label
		// plus add/delete buttons) followed by its body. The section-one title secondPanel
		// therefore sits between jTable1 and jTable2, and its buttons edit jTable2 below it.
		mainPanel.add("1.1.left.top", topPanel);
		mainPanel.add("2.1.left.top", firstJPanel);
		mainPanel.add("3.1.left.top", secondPanel);
		mainPanel.add("4.1.left.top", secondJPanel);
		mainPanel.add("5.1.left.top", thirdPanel);
		mainPanel.add("6.1.left.top", thirdJPanel);
		mainPanel.add("7.1.left.top", forthPanel);
		mainPanel.add("8.1.left.top", forthJPanel);
		mainPanel.add("9.1.left.top", fifthPanel);
		mainPanel.add("10.1.left.top", fifthJPanel);
		mainPanel.add("11.1.left.top", zysxPanel);
		mainPanel.add("12.1.left.top", zysxJPanel);
		mainPanel.add("13.1.left.top", eighthJPanel);
		mainPanel.add("14.1.left.top", buttonJPanel);
		
		setLayout(new BorderLayout());
		JScrollPane jsp = new JScrollPane(mainPanel);
		int width = (int) Toolkit.getDefaultToolkit().getScreenSize().getWidth();
		int height = (int) Toolkit.getDefaultToolkit().getScreenSize().getHeight();
		// The visible area is fixed at 1100 by 700 pixels, whatever screen size was read above.
		jsp.setPreferredSize(new Dimension(1100, 700));
		jsp.getVerticalScrollBar().setUnitIncrement(20);//设置滚动条下的小三角步长  
		
		
		add(jsp, BorderLayout.CENTER);
		// addCheckbox creates spDepart, so it has to run before spDepart is added on the east side
		// two lines below.
		addCheckbox();
		setPreferredSize(new Dimension(1210, 700));
		add(spDepart, BorderLayout.EAST);
		setVisible(true);
		setBackground(Color.lightGray);
		add(new JLabel(""), BorderLayout.WEST);
        centerToScreen();
        // pack sizes the dialog from the preferred sizes set above: 1100 wide for the centre
        // scroll pane and 100 for the department list.
        pack();
        showDialog();
        setAlwaysOnTop(true);
	}

	/**
	 * Submit runs these stages in order, returning at the first failure: commit cell edits,
	 * require a WBS number, collect departments, validate the first table, generate the notice
	 * code, create the item, delete old rows, insert new rows, remove old datasets, close the
	 * dialog and build the spreadsheet.
	 */
	private void addTablePanel9() {
		
		okButton.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
				try{
					// Commits any cell still being edited so that getValueAt returns the typed
					// text; all six calls share one try, so an exception in one table skips the
					// tables after it.
					stopEditing(jTable1);
					stopEditing(jTable2);
					stopEditing(jTable3);
					stopEditing(jTable4);
					stopEditing(jTable5);
					stopEditing(jTable10);
				}catch(Exception e1){
					e1.printStackTrace();
				}
				
				String WBS = "";
				String ITEMID = "";
				// If reading either property fails, the value stays empty, and the empty-WBS test
				// below then stops the submission.
				try {
					WBS = x.getProperty("zt2_WBSNo");
					ITEMID = x.getProperty("item_id");
				} catch (Exception e2) {
					e2.printStackTrace();
				}
				if(WBS.length() == 0){
					MessageBox.post("项目的WBS编号不能为空", "", 2);
					return;
				}
				// Reset on every click, because an earlier failed attempt leaves check false and
				// the validation and insert methods only ever clear it.
				check = true;
				fwbm = getFwbm();
				// For an empty fwbm, split returns a one-element array holding "", so the length
				// test below does not catch that case; the empty-string test inside checkAll is
				// the one that reports that no department is ticked.
				selectFwbmS = fwbm.split(";");
				if(selectFwbmS.length == 0){
					check = false;
					setAlwaysOnTop(false);
					MessageBox.post("请检查发往部门是否勾选", "", 2);
					return;
				}
				checkAll();
				if(check == false){
					return;
				}
				
				
				// code becomes the new item's ID, the XXDH/XXDBH column of every inserted row, and
				// part of the dataset name in createDataset.
				code = DocumentUtil.generateWBS(session, WBS, ITEMID);
				// The item is created before any database change, so a null revision stops the
				// flow while the old rows still exist.
				TCComponent rev = createItem();//此处生成新表单
				if(rev == null){
					setAlwaysOnTop(false);
					MessageBox.post("表单创建失败", "", 2);
					return;
				}
				String revPuid = ""; 
				String revId = "";
				try {
					revPuid = session.componentToString(rev);
					revId = rev.getProperty("item_revision_id");
				} catch (TCException e1) {
					e1.printStackTrace();
				}
				
				// Rows stored under the old component's PUID are removed here and inserted again
				// below under revPuid, so after a full submit the data is keyed by the new
				// revision.
				deleteAll(puid);
				if(check == false){
					setAlwaysOnTop(false);
					MessageBox.post("数据库异常", "", 2);
					return;
				}
				
				// The XXD_000 insert refreshes cpxh, cpmc, htmc and hth, and the other five fill
				// htcs, ygjssj, zzjcgaxtyq, mp and mp1; createDataset reads all of these, so these
				// calls must come first. A failing insert clears check but does not stop the later
				// ones, and the flag is tested once after all six.
				insertCHINT_XXD_000(revPuid,revId,selectType);
				insertCHINT_XXD_012(revPuid,revId,selectType);
				insertCHINT_XXD_013(revPuid,revId,selectType);
				insertCHINT_XXD_014(revPuid,revId,selectType);
				insertCHINT_XXD_015(revPuid,revId,selectType);
				insertCHINT_XXD_016(revPuid,revId,selectType);
				if(check == false){
					setAlwaysOnTop(false);
					MessageBox.post("数据库异常", "", 2);
					return;
				}
				//删除以前那个表单 
				TCComponent [] datasets = null;
				try {
					// Each IMAN_specification attachment of the component is cut from that
					// relation and then deleted, walking from the last index down to the first.
					datasets = ((TCComponent) x).getRelatedComponents("IMAN_specification");
					for (int i = datasets.length -1; i >= 0; i--) {
						TCComponentDataset dataset = (TCComponentDataset) datasets[i];
						((TCComponent) x).cutOperation("IMAN_specification", new TCComponent[]{dataset});
						dataset.delete();
					}
				} catch (TCException e1) {
					e1.printStackTrace();
				}
				// The dialog is disposed before createDataset, so the result message appears after
				// the form has closed.
				dispose();
				createDataset(rev);
				
		        
			}
		});
		
		cancelButton.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
				dispose() ;
			}
		});
		buttonJPanel.add(okButton);
		buttonJPanel.add(cancelButton);
	}

	/**
	 * Deletes the rows whose XXDID equals the given PUID from XXD_000 and then from XXD_012 to
	 * XXD_016, all through one statement. Each loop name appends i to "_0", so i = 12 gives _012
	 * and i = 16 gives _016. The first delete that throws closes the connection, sets check false
	 * and returns false; otherwise the current check is returned. An SQLException from
	 * createStatement is only printed.
	 */
	protected boolean deleteAll(String componentPuid){
		try {
			Connection conn = null;
			conn = DocumentUtil.connect(session, conn);
			Statement stmt = conn.createStatement();
			String query = "delete from  CHINT_XXD_000 where XXDID='"+componentPuid+"'";
			System.out.println(query);
			ResultSet rs_get = null;
			try {
				rs_get = stmt.executeQuery(query);
				if(rs_get != null) {
					rs_get.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
				DocumentUtil.disconnect(conn, stmt, rs_get);
				check = false;
				return check;
			}
			for (int i = 12; i < 17; i++) {
				query = "delete from  CHINT_XXD_0"+i+" where XXDID='"+componentPuid+"'";
				System.out.println(query);
				rs_get = null;
				try {
					rs_get = stmt.executeQuery(query);
					if(rs_get != null) {
						rs_get.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
					DocumentUtil.disconnect(conn, stmt, rs_get);
					check = false;
					return check;
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		
		
		
		return check;
	}
	
	/**
	 * 停止编辑
	 * @param table
	 */
	protected void stopEditing(JTable table) {
		// Asks every cell's editor to stop editing so pending text is written into the model;
		// getCellEditor returns the column editor, or the class default when none is set, so the
		// call reaches whichever editor is open.
		for (int i = 0; i < table.getRowCount(); i++) {
			for (int j = 0; j < table.getColumnCount(); j++) {
				CellEditor ce = table.getCellEditor(i, j);
				ce.stopCellEditing();
			}
		}
	}

	/**
	 * Reads only row 0 of jTable1 into the shared cpxh, cpmc, htmc, hth and sl fields. It then
	 * requires that none is empty, that sl parses as an int and that a department is ticked. At
	 * the first failure it clears check, drops always-on-top before posting the message, and
	 * returns; success leaves check unchanged.
	 */
	protected void checkAll() {
		
		cpxh = jTable1.getValueAt(0, 0).toString();
		cpmc = jTable1.getValueAt(0, 1).toString();
		htmc = jTable1.getValueAt(0, 2).toString();
		hth = jTable1.getValueAt(0, 3).toString();
		sl = jTable1.getValueAt(0, 4).toString();
		if	(cpxh.length() == 0 || cpmc.length() == 0 || htmc.length() == 0 || hth.length() == 0 || sl.length() == 0){	
			setAlwaysOnTop(false);
			check = false;
			setAlwaysOnTop(false);
			MessageBox.post("请检查产品型号，产品名称，合同名称，合同号，数量是否填写", "", 2);
			return;
		}else{
			try{
				// The parsed value is discarded and only the format is tested: "12" passes, while
				// "12.5" or "12 " with a trailing space fails.
				Integer.parseInt(sl);
			}catch(NumberFormatException e1){
				e1.printStackTrace();
				setAlwaysOnTop(false);
				check = false;
				MessageBox.post("请检查产品数量是否填写正确","",2);
				return;
			}
			// fwbm is the ";"-joined text from getFwbm, which is empty when no department box is
			// ticked.
			if(fwbm.length() == 0){
				check = false;
				setAlwaysOnTop(false);
				MessageBox.post("请检查发往部门是否勾选", "", 2);
				return;
			}
			return;
		}
				
	}
	
	/**
	 * Does nothing once check is already false, so in a chain of calls only the first blank field
	 * gets a message; a value of only spaces counts as blank.
	 */
	private boolean checkNull(String XH,String name){
		if(check == true){
			if(XH.trim().length() == 0){
				setAlwaysOnTop(false);
				check = false;
				MessageBox.post("请检查"+name+"是否填写","",2);
			}
		}
		
		return check;
	}

	/**
	 * Loads the template dataset from excelString, saves a copy named "生产信息传递通知单" plus the notice
	 * code, and replaces the copy's file with the filled spreadsheet from dealWithExcel. It then
	 * attaches the copy to the new revision under IMAN_specification. Any TCException posts the
	 * failure message and skips the success message.
	 */
	protected void createDataset(TCComponent rev) {
		TCComponentDataset excelDataset = null;
		TCComponentDataset newExcel = null;
		try {
			System.out.println("=============       "+excelString+"      =========================");
			excelDataset = (TCComponentDataset)session.stringToComponent(excelString);
			newExcel = excelDataset.saveAs("生产信息传递通知单"+code);
			
			String dealwithPath = dealWithExcel(newExcel);
			System.out.println("========================  = = = "+dealwithPath);
			// setFiles takes parallel arrays, so the one filled path is paired with the one named
			// reference "excel".
			newExcel.setFiles(new String[]{dealwithPath}, new String[]{"excel"});
			rev.add("IMAN_specification", newExcel);
			// The first ref_list entry gets the same name plus ".xlsx" as its original_file_name,
			// so a download shows that name instead of the downloaded file's name.
			newExcel.getRelatedComponents("ref_list")[0].setProperty("original_file_name", "生产信息传递通知单"+code+".xlsx");
		} catch (TCException e1) {
			e1.printStackTrace();
			MessageBox.post("申请信息单创建失败", "", 2);
			return;
		}
		MessageBox.post("申请信息单已创建", "完成", 2);
		
	}
	
	/**
	 * Downloads the copy's file through DocumentUtil and passes its path, together with the shared
	 * form values, to CreateSheetNotPng.doEveryThing, returning the path that call gives back. The
	 * row arrays passed here are filled only by the insert methods, so this must run after them.
	 */
	private String dealWithExcel(TCComponentDataset newExcel){
		String filePath = DocumentUtil.downLoadFile(newExcel);
		System.out.println(" =========  htcs :      "+Arrays.deepToString(htcs));
		System.out.println("  ============ ygjssj :      "+Arrays.deepToString(ygjssj));
		System.out.println(" ===========  zzjcgaxtyq :      "+Arrays.deepToString(zzjcgaxtyq));
		System.out.println(" ============  mp :      "+Arrays.deepToString(mp));
		System.out.println(" ==========  mp1 :      "+Arrays.deepToString(mp1));
		
		String lastPath = CreateSheetNotPng.doEveryThing(filePath,code,cpxh,cpmc,htmc,hth,selectFwbmS,htcs,ygjssj,zzjcgaxtyq,mp,mp1);
		
		
		return lastPath;
	}
	
	/**
	 * Copies the dataset's first file into the TEMP directory as "Nameplate" plus a 17-digit
	 * yyyyMMddHHmmssSSS timestamp plus type, and returns that path. If TEMP is unset, the path is
	 * relative to the working directory; with no files or a copy error, "" is returned.
	 */
	private String downloadDataset(TCComponentDataset comp, String type){
		String pngFilePath = "";
		String tempPath = System.getenv("TEMP");
		if (tempPath == null) {
			tempPath = "";
		} else if (!tempPath.endsWith("\\")) {
			// The backslash puts the new name inside the directory: TEMP "C:\Temp" becomes
			// "C:\Temp\Nameplate…".
			tempPath += "\\";
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		tempPath = tempPath + "Nameplate" + sdf.format(new Date())+type;
		TCComponentTcFile[] tcFiles = null;
		try {
			tcFiles = comp.getTcFiles();
			File file = null;
			if(tcFiles!=null && tcFiles.length!=0){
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
	 * Creates an item of type ZT2_SCXXCDTZD with code as its ID, selectType as its name and the
	 * revision ID from getNewRev, and returns its latest revision. When the edited component is an
	 * item, the new item is also added to the contents of each object named "更改单及联络单" found in the
	 * contents of any IMAN_reference object named "项目监控". A TCException returns whatever rev held,
	 * which is null if the failure came before the revision was read.
	 */
	protected TCComponent createItem() {
		TCComponentItemType itemType = null;
		try {
			itemType = (TCComponentItemType) session.getTypeComponent("Item");
		} catch (TCException e) {
			e.printStackTrace();
		}
		String itemId = code;
		String itemRev = "";
		TCComponent rev = null;
		try {
			itemRev = itemType.getNewRev(null);
			TCComponentItem item = itemType.create(itemId, itemRev, "ZT2_SCXXCDTZD",
					selectType, "", null);
			rev = item.getLatestItemRevision();
			if (x instanceof TCComponentItem) {
				TCComponent[] comps = ((TCComponentItem) x)
						.getRelatedComponents("IMAN_reference");
				for (int i = 0; i < comps.length; i++) {//添加到项目的项目监控里面的更改单及联络单里面
					String name = comps[i].getProperty("object_name");
					if (name.equals("项目监控")) {
						TCComponent[] comps2 = comps[i]
								.getRelatedComponents("contents");
						for (int j = 0; j < comps2.length; j++) {
							String name2 = comps2[j]
									.getProperty("object_name");
							if (name2.equals("更改单及联络单")) {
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
	 * jTable5 rows as strings, five columns in table order; rebuilt by the XXD_015 insert and
	 * passed to the spreadsheet builder.
	 */
	String[][] mp = null;
	/**
	 * Inserts each row of jTable5 into XXD_015 using one prepared statement whose parameters are
	 * reset per row. Parameters 6 to 9 are the same for every row: notice code, revision ID,
	 * revision PUID and selectType. The first row that fails closes the connection, sets check
	 * false and returns, leaving mp filled only up to that row.
	 */
	protected void insertCHINT_XXD_015(String revPuid,String revId,String selectType) {
		Connection conn = null;
		conn = DocumentUtil.connect(session, conn);
		String query = "insert into  CHINT_XXD_015(XH,WGKZGC,ZQ,DKCC,BZ,XXDBH,XXDBB,XXDID,XXDLX) values(?,?,?,?,?,?,?,?,?)";
		PreparedStatement stmt = null;
		try {
			stmt = conn.prepareStatement(query);
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
		ResultSet rs_get = null;
		// Sized from the current row count, so a table of 3 rows gives a 3 by 5 array.
		mp = new String[jTable5.getRowCount()][5];
		for (int i = 0; i < jTable5.getRowCount(); i++) {
			String XH = jTable5.getValueAt(i,0).toString();
			String WGKZGC = jTable5.getValueAt(i,1).toString();
			String ZQ = jTable5.getValueAt(i,2).toString();
			String DKCC = jTable5.getValueAt(i,3).toString();
			String BZ = jTable5.getValueAt(i,4).toString();
			String XXDBH = code;
			int XHInt = 0;
			// A blank number becomes 0; otherwise the text must be a plain integer, for example
			// "3" gives 3.
			XHInt = (XH.trim().length() == 0)?0:Integer.parseInt(XH);//序号
			
			// Copies the five cell strings into mp in table column order; every branch replaces
			// the new String().
			for (int j = 0; j < 5; j++) {
				mp[i][j] = new String();
				if(j == 0){
					mp[i][j] = XH;
				}else if(j == 1){
					mp[i][j] = WGKZGC;
				}else if(j == 2){
					mp[i][j] = ZQ;
				}else if(j == 3){
					mp[i][j] = DKCC;
				}else if(j == 4){
					mp[i][j] = BZ;
				}
			}
			
			System.out.println(query);

			try {
				stmt.setInt(1, XHInt);
				stmt.setString(2, WGKZGC);
				stmt.setString(3, ZQ);
				stmt.setString(4, DKCC);
				stmt.setString(5, BZ);
				stmt.setString(6, XXDBH);
				stmt.setString(7, revId);
				stmt.setString(8, revPuid);
				stmt.setString(9, selectType);
				// rs_get is kept only so that disconnect can close it.
				rs_get = stmt.executeQuery();
			} catch (Exception e) {
				e.printStackTrace();
				DocumentUtil.disconnect(conn, stmt, rs_get);
				check = false;
				return;
			}
	
			
		}
		// The single connection is closed once, after the last row.
		DocumentUtil.disconnect(conn, stmt, rs_get);
	}
	
	/**
	 * jTable10 rows as strings, six columns per row, filled by the XXD_016 insert.
	 */
	String [][] mp1 = null;
	/**
	 * Same flow as the XXD_015 insert, for jTable10: ten parameters per row, the first six from
	 * the cells (the number parsed to int) and the last four shared by all rows. For example, a
	 * row numbered "2" is stored with XH 2.
	 */
	protected void insertCHINT_XXD_016(String revPuid,String revId,String selectType) {
		Connection conn = null;
		conn = DocumentUtil.connect(session, conn);
		String query = "insert into  CHINT_XXD_016(XH,CCGG,SL,LH,BZXTH,CPFZFS,XXDBH,XXDBB,XXDID,XXDLX) values(?,?,?,?,?,?,?,?,?,?)";
		PreparedStatement stmt = null;
		try {
			stmt = conn.prepareStatement(query);
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
		ResultSet rs_get = null;
		// Allocated before the loop, so a row that fails leaves the remaining entries null.
		mp1 = new String[jTable10.getRowCount()][6];
		for (int i = 0; i < jTable10.getRowCount(); i++) {
			String XH = jTable10.getValueAt(i,0).toString();
			String CCGG = jTable10.getValueAt(i,1).toString();
			String SL = jTable10.getValueAt(i,2).toString();
			String LH = jTable10.getValueAt(i,3).toString();
			String BZXTH = jTable10.getValueAt(i,4).toString();
			String CPFZFS = jTable10.getValueAt(i,5).toString();
			String XXDBH = code;
		
			int XHInt = 0;
			XHInt = (XH.trim().length() == 0)?0:Integer.parseInt(XH);//序号
			for (int j = 0; j < 6; j++) {
				mp1[i][j] = new String();
				if(j == 0){
					mp1[i][j] = XH;
				}else if(j == 1){
					mp1[i][j] = CCGG;
				}else if(j == 2){
					mp1[i][j] = SL;
				}else if(j == 3){
					mp1[i][j] = LH;
				}else if(j == 4){
					mp1[i][j] = BZXTH;
				}else if(j == 5){
					mp1[i][j] = CPFZFS;
				}
			}
			
			System.out.println(query);

			try {
				stmt.setInt(1, XHInt);
				stmt.setString(2, CCGG);
				stmt.setString(3, SL);
				stmt.setString(4, LH);
				stmt.setString(5, BZXTH);
				stmt.setString(6, CPFZFS);
				stmt.setString(7, XXDBH);
				stmt.setString(8, revId);
				stmt.setString(9, revPuid);
				stmt.setString(10, selectType);
				rs_get = stmt.executeQuery();
			} catch (Exception e) {
				e.printStackTrace();
				DocumentUtil.disconnect(conn, stmt, rs_get);
				check = false;
				return;
			}
	
			
		}
		DocumentUtil.disconnect(conn, stmt, rs_get);
	}
	
	
	
	
	String [][] zzjcgaxtyq = null;//二次绕组制造及试验要求
	/**
	 * Inserts jTable4's eight columns plus code, revision ID, revision PUID and selectType, twelve
	 * parameters per row, and copies each row into zzjcgaxtyq. Rows added through addEvent4 carry
	 * the Integer 1 in column 0, whose toString "1" parses to XH 1, so several rows can share XH
	 * 1.
	 */
	protected void insertCHINT_XXD_014(String revPuid,String revId,String selectType) {
		Connection conn = null;
		conn = DocumentUtil.connect(session, conn);
		String query = "insert into  CHINT_XXD_014(XH,TXSJ,TH,RZFS,ZS,SYSJ,LLZL,RZSM,XXDBH,XXDBB,XXDID,XXDLX) values(?,?,?,?,?,?,?,?,?,?,?,?)";
		PreparedStatement stmt = null;
		try {
			stmt = conn.prepareStatement(query);
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
		ResultSet rs_get = null;
		// One row per table row and eight columns, so 2 rows give a 2 by 8 array for the
		// spreadsheet.
		zzjcgaxtyq = new String[jTable4.getRowCount()][8];
		for (int i = 0; i < jTable4.getRowCount(); i++) {
			String XH = jTable4.getValueAt(i,0).toString();
			String TXSJ = jTable4.getValueAt(i,1).toString();
			String TH = jTable4.getValueAt(i,2).toString();
			String RZFS = jTable4.getValueAt(i,3).toString();
			String ZS = jTable4.getValueAt(i,4).toString();
			String SYSJ = jTable4.getValueAt(i,5).toString();
			String LLZL = jTable4.getValueAt(i,6).toString();
			String RZSM = jTable4.getValueAt(i,7).toString();
			String XXDBH = code;
			int XHInt = 0;
			XHInt = (XH.trim().length() == 0)?0:Integer.parseInt(XH);//序号
			for (int j = 0; j < 8; j++) {
				zzjcgaxtyq[i][j] = new String();
				if(j == 0){
					zzjcgaxtyq[i][j] = XH;
				}else if(j == 1){
					zzjcgaxtyq[i][j] = TXSJ;
				}else if(j == 2){
					zzjcgaxtyq[i][j] = TH;
				}else if(j == 3){
					zzjcgaxtyq[i][j] = RZFS;
				}else if(j == 4){
					zzjcgaxtyq[i][j] = ZS;
				}else if(j == 5){
					zzjcgaxtyq[i][j] = SYSJ;
				}else if(j == 6){
					zzjcgaxtyq[i][j] = LLZL;
				}else if(j == 7){
					zzjcgaxtyq[i][j] = RZSM;
				}
			}
			
			System.out.println(query);

			try {
				stmt.setInt(1, XHInt);
				stmt.setString(2, TXSJ);
				stmt.setString(3, TH);
				stmt.setString(4, RZFS);
				stmt.setString(5, ZS);
				stmt.setString(6, SYSJ);
				stmt.setString(7, LLZL);
				stmt.setString(8, RZSM);
				stmt.setString(9, XXDBH);
				stmt.setString(10, revId);
				stmt.setString(11, revPuid);
				stmt.setString(12, selectType);
				rs_get = stmt.executeQuery();
			} catch (Exception e) {
				e.printStackTrace();
				DocumentUtil.disconnect(conn, stmt, rs_get);
				check = false;
				return;
			}
	
			
		}
		DocumentUtil.disconnect(conn, stmt, rs_get);
	}
	
	
	/**
	 * jTable3 rows as strings, seven columns, filled by the XXD_013 insert.
	 */
	String [][] ygjssj = null;
	/**
	 * Inserts jTable3's seven columns plus the four shared values, eleven parameters per row; a
	 * table of 2 rows runs two inserts and leaves ygjssj as a 2 by 7 array.
	 */
	protected void insertCHINT_XXD_013(String revPuid,String revId,String selectType) {
		Connection conn = null;
		conn = DocumentUtil.connect(session, conn);
		String query = "insert into  CHINT_XXD_013(XH,PL,ZXBZ,CCZL,BZ,JGKZHM,TXXGSJ,XXDBH,XXDBB,XXDID,XXDLX) values(?,?,?,?,?,?,?,?,?,?,?)";
		PreparedStatement stmt = null;
		try {
			stmt = conn.prepareStatement(query);
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
		ResultSet rs_get = null;
		ygjssj = new String[jTable3.getRowCount()][7];
		for (int i = 0; i < jTable3.getRowCount(); i++) {
			String XH = jTable3.getValueAt(i,0).toString();
			String PL = jTable3.getValueAt(i,1).toString();
			String ZXBZ = jTable3.getValueAt(i,2).toString();
			String CCZL = jTable3.getValueAt(i,3).toString();
			String BZ = jTable3.getValueAt(i,4).toString();
			String JGKZHM = jTable3.getValueAt(i,5).toString();
			String TXXGSJ = jTable3.getValueAt(i,6).toString();
			String XXDBH = code;
			int XHInt = 0;
			XHInt = (XH.trim().length() == 0)?0:Integer.parseInt(XH);//序号
			for (int j = 0; j < 7; j++) {
				ygjssj[i][j] = new String();
				if(j == 0){
					ygjssj[i][j] = XH;
				}else if(j == 1){
					ygjssj[i][j] = PL;
				}else if(j == 2){
					ygjssj[i][j] = ZXBZ;
				}else if(j == 3){
					ygjssj[i][j] = CCZL;
				}else if(j == 4){
					ygjssj[i][j] = BZ;
				}else if(j == 5){
					ygjssj[i][j] = JGKZHM;
				}else if(j == 6){
					ygjssj[i][j] = TXXGSJ;
				}
			}
			
			System.out.println(query);

			try {
				stmt.setInt(1, XHInt);
				stmt.setString(2, PL);
				stmt.setString(3, ZXBZ);
				stmt.setString(4, CCZL);
				stmt.setString(5, BZ);
				stmt.setString(6, JGKZHM);
				stmt.setString(7, TXXGSJ);
				stmt.setString(8, XXDBH);
				stmt.setString(9, revId);
				stmt.setString(10, revPuid);
				stmt.setString(11, selectType);
				rs_get = stmt.executeQuery();
			} catch (Exception e) {
				e.printStackTrace();
				DocumentUtil.disconnect(conn, stmt, rs_get);
				check = false;
				return;
			}
	
			
		}
		DocumentUtil.disconnect(conn, stmt, rs_get);
	}


	/**
	 * jTable2 rows as strings, eleven columns, filled by the XXD_012 insert.
	 */
	String [][] htcs = null;
	/**
	 * Inserts jTable2's eleven columns plus the four shared values, fifteen parameters per row.
	 * Unlike the other inserts, it copies the row into htcs before XH is parsed.
	 */
	protected void insertCHINT_XXD_012(String revPuid,String revId,String selectType) {
		Connection conn = null;
		conn = DocumentUtil.connect(session, conn);
		String query = "insert into  CHINT_XXD_012(XH,CPXH,DLB,ZQJ,RL,KZCC,SL,DZBS,YXCD,DKJB,GZH,XXDBH,XXDBB,XXDID,XXDLX) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		PreparedStatement stmt = null;
		try {
			stmt = conn.prepareStatement(query);
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
		ResultSet rs_get = null;
		
		htcs = new String[jTable2.getRowCount()][11];
		for (int i = 0; i < jTable2.getRowCount(); i++) {
			String XH = jTable2.getValueAt(i,0).toString();
			String CPXH = jTable2.getValueAt(i,1).toString();
			String DLB = jTable2.getValueAt(i,2).toString();
			String ZQJ = jTable2.getValueAt(i,3).toString();
			String RL = jTable2.getValueAt(i,4).toString();
			String KZCC = jTable2.getValueAt(i,5).toString();
			String SL = jTable2.getValueAt(i,6).toString();
			String DZBS = jTable2.getValueAt(i,7).toString();
			String YXCD = jTable2.getValueAt(i,8).toString();
			String DKJB = jTable2.getValueAt(i,9).toString();
			String GZH = jTable2.getValueAt(i,10).toString();
			// Column j of htcs holds cell j, so htcs[i][10] is the work-number column of row i.
			for (int j = 0; j < 11; j++) {
				htcs[i][j] = new String();
				if( j == 0){
					htcs[i][j] = XH;
				}
				else if( j == 1){
					htcs[i][j] = CPXH;
				}
				else if( j == 2){
					htcs[i][j] = DLB;
				}
				else if( j == 3){
					htcs[i][j] = ZQJ;
				}
				else if( j == 4){
					htcs[i][j] = RL;
				}
				else if( j == 5){
					htcs[i][j] = KZCC;
				}
				else if( j == 6){
					htcs[i][j] = SL;
				}
				else if( j == 7){
					htcs[i][j] = DZBS;
				}
				else if( j == 8){
					htcs[i][j] = YXCD;
				}
				else if( j == 9){
					htcs[i][j] = DKJB;
				}
				else if( j == 10){
					htcs[i][j] = GZH;
				}
			}
			String XXDBH = code;
			int XHInt = 0;
			XHInt = (XH.trim().length() == 0)?0:Integer.parseInt(XH);//序号
			System.out.println(query);

			try {
				stmt.setInt(1, XHInt);
				stmt.setString(2, CPXH);
				stmt.setString(3, DLB);
				stmt.setString(4, ZQJ);
				stmt.setString(5, RL);
				stmt.setString(6, KZCC);
				stmt.setString(7, SL);
				stmt.setString(8, DZBS);
				stmt.setString(9, YXCD);
				stmt.setString(10, DKJB);
				stmt.setString(11, GZH);
				stmt.setString(12, XXDBH);
				stmt.setString(13, revId);
				stmt.setString(14, revPuid);
				stmt.setString(15, selectType);
				rs_get = stmt.executeQuery();
			} catch (Exception e) {
				e.printStackTrace();
				DocumentUtil.disconnect(conn, stmt, rs_get);
				check = false;
				return;
			}
	
			
		}
		DocumentUtil.disconnect(conn, stmt, rs_get);
	}

	/**
	 * Joins the text of the ticked department boxes with ";" and strips the final separator: with
	 * "A" and "C" ticked the loop builds "A;C;" and returns "A;C", and with none ticked it returns
	 * "".
	 */
	protected String getFwbm() {
		String fwbm = "";
		for (int i = 2; i < checkBox.length; i++) {
			if(checkBox[i].isSelected()){
				fwbm += checkBox[i].getText();
				fwbm += ";";
			}
		}
		if(fwbm.endsWith(";")){
			fwbm = fwbm.substring(0, fwbm.length() - 1);
		}
		return fwbm;
	}

	
	String code = "";
	String fwbm = "";
	
	/**
	 * Formats the current year as four digits and drops the first two, then asks
	 * DocumentUtil.getFlowNumner for the next number under "YHX" and that two-digit year.
	 */
	protected String generateXXDH() {
		String xxdh = "";
		
		String year = new SimpleDateFormat("yyyy").format(new Date()).substring(2);
		
		xxdh = DocumentUtil.getFlowNumner(session, "YHX", year);
		System.out.println("xxdh==="+xxdh);
		return xxdh;
	}

	/**
	 * Values from row 0 of jTable1: getXXD000 sets them on load, checkAll and the XXD_000 insert
	 * overwrite them on submit, and dealWithExcel reads them.
	 */
	String cpxh = "";
	String cpmc = "";
	String htmc = "";
	String hth = "";
	String sl = "";
	/**
	 * Shared success flag: checkAll, checkNull, deleteAll and the insert methods set it false on
	 * failure, and the submit handler resets it per click and reads it between stages.
	 */
	boolean check = true;
	/**
	 * Repeats checkAll's tests on row 0 of jTable1, then inserts one header row holding the five
	 * values, the ";"-joined departments, the notice code, revision ID, revision PUID and
	 * selectType. Here an exception is printed and the connection closed without changing check.
	 */
	protected void insertCHINT_XXD_000(String revPuid,String revId,String selectType) {
		
		cpxh = jTable1.getValueAt(0, 0).toString();
		cpmc = jTable1.getValueAt(0, 1).toString();
		htmc = jTable1.getValueAt(0, 2).toString();
		hth = jTable1.getValueAt(0, 3).toString();
		sl = jTable1.getValueAt(0, 4).toString();
		if	(cpxh.length() == 0 || cpmc.length() == 0 || htmc.length() == 0 || hth.length() == 0 || sl.length() == 0){	
			
			setAlwaysOnTop(false);
			check = false;
			MessageBox.post("请检查产品型号，产品名称，合同名称，合同号，数量是否填写", "", 2);
			return;
		}else{
			try{
				Integer.parseInt(sl);
			}catch(NumberFormatException e1){
				e1.printStackTrace();
				check = false;
				setAlwaysOnTop(false);
				MessageBox.post("请检查产品型号，产品名称，合同名称，合同号，数量是否填写","",2);
				return;
			}
		}
		
			int slInt = 0;
			// sl has already passed parseInt above, so the parse succeeds; "5" is stored in SL as
			// the int 5.
			slInt = (sl.trim().length() == 0)?0:Integer.parseInt(sl);
					
			Connection conn = null;
			conn = DocumentUtil.connect(session, conn);
			PreparedStatement stmt;
			try {
			String query = "insert into  CHINT_XXD_000(CPXH,CPMC,HTMC,HTH,SL,FWBM,XXDH,XXDBB,XXDID,XXDLX) values(?,?,?,?,?,?,?,?,?,?)";
			stmt = conn.prepareStatement(query);
			System.out.println(query);
			ResultSet rs_get = null;
			try {
				stmt.setString(1, cpxh);
				stmt.setString(2, cpmc);
				stmt.setString(3, htmc);
				stmt.setString(4, hth);
				stmt.setInt(5, slInt);
				stmt.setString(6, fwbm);
				stmt.setString(7, code);
				stmt.setString(8, revId);
				stmt.setString(9, revPuid);
				stmt.setString(10, selectType);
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
	 * Builds section four: a title row whose buttons edit jTable5, a default row numbered "1",
	 * then any stored XXD_015 rows appended after it by getXXD015. addTable2 puts the table into
	 * fifthJPanel, and since Swing keeps a component only in its latest container, the table
	 * leaves sp5's viewport.
	 */
	private void addTablePanel5() {
		fifthPanel.add("1.1.left.top", new JLabel(""));
		fifthPanel.add("1.2.left.top", new JLabel("四、注意事项"));
		fifthPanel.add("1.3.left.top", addButton4);
		fifthPanel.add("1.4.left.top", delButton4);
		addButton4.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
				// addEvent2 renumbers column 0 from "1", so the numbers stay consecutive after
				// each insertion.
				addEvent2(jTable5, headers5,null,-1);
			}
		});
		
		delButton4.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
				delEvent2(jTable5,headers5,null,-1);
			}
		});
		tableJPanel5 = new JPanel(new BorderLayout());
		jTable5 = jtableUtil.getjTable(jTable5, null, headers5, null,headers5.length, new Integer []{0});
		try {
			((DefaultTableModel)jTable5.getModel()).addRow(new Object[]{"1","","","",""});
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		jTable5.setDefaultRenderer(Object.class, new TableComboxRender());
		jTable5.getModel().addTableModelListener(new TableModelListener() {
			
			public void tableChanged(TableModelEvent e) {
			}
		});
		
		sp5 = new JScrollPane(jTable5);
		// Five columns at 120 pixels each gives a 600-pixel-wide pane.
		sp5.setPreferredSize(new Dimension(headers5.length*120,100));
		tableJPanel5.add(sp5, BorderLayout.CENTER);
		getXXD015(puid);
		addTable2(jTable5,fifthJPanel);
	}

	/**
	 * Builds section five the same way for jTable10: six columns, a six-cell default row "1", and
	 * stored XXD_016 rows appended by getXXD016; the pane is 6 × 120 = 720 pixels wide.
	 */
	private void addTablePanel10() {
		zysxPanel.add("1.1.left.top", new JLabel(""));
		zysxPanel.add("1.2.left.top", new JLabel("五、注意事项"));
		zysxPanel.add("1.3.left.top", addButton10);
		zysxPanel.add("1.4.left.top", delButton10);
		addButton10.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
				addEvent2(jTable10, headers10,null,-1);
			}
		});
		
		delButton10.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
				delEvent2(jTable10,headers10,null,-1);
			}
		});
		tableJPanel10 = new JPanel(new BorderLayout());
		jTable10 = jtableUtil.getjTable(jTable10, null, headers10, null,headers10.length, new Integer []{0});
		try {
			((DefaultTableModel)jTable10.getModel()).addRow(new Object[]{"1","","","","",""});
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		jTable10.setDefaultRenderer(Object.class, new TableComboxRender());
		jTable10.getModel().addTableModelListener(new TableModelListener() {
			
			public void tableChanged(TableModelEvent e) {
			}
		});
		
		sp10 = new JScrollPane(jTable10);
		sp10.setPreferredSize(new Dimension(headers10.length*120,100));
		tableJPanel10.add(sp10, BorderLayout.CENTER);
		getXXD016(puid);
		addTable2(jTable10,zysxJPanel);
	}
	
	/**
	 * Sets up jTable1 for the header values and the section-one title panel, whose buttons edit
	 * jTable2; after each add or delete, the drop-downs on jTable2's columns 1 and 9 are installed
	 * again. jTable1's first row holds a blank model and name, the component's object_name as
	 * contract name and its WBS number as contract number; getXXD000 then appends the stored
	 * header row.
	 */
	private void addTablePanel1() {
		addButton1.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
				addEvent2(jTable2, headers2,null,-1);
				
				addComboxTojtable2();
			}
		});
		
		delButton1.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
				delEvent2(jTable2,headers2,null,-1);
				addComboxTojtable2();
			}
		});
		secondPanel.add("1.1.left.top", new JLabel(""));
		secondPanel.add("1.2.left.top", new JLabel("一、合同参数"));
		secondPanel.add("1.3.left.top", addButton1);
		secondPanel.add("1.4.left.top", delButton1);
		tableJPanel1 = new JPanel(new BorderLayout());
		jTable1 = jtableUtil.getjTable1(jTable1, null, headers1, null,headers1.length, null);
		jTable1.setDefaultRenderer(Object.class, new TableComboxRender());
	jTable1.getModel().addTableModelListener(new TableModelListener() {
			
			public void tableChanged(TableModelEvent e) {
			}
		});
		// Columns 0 and 1 take editable drop-downs of the product models and product names read
		// from the configuration table.
		addComboxToColumn(jTable1, cpxhS, 0);
		addComboxToColumn(jTable1, cpmcS, 1);
		sp1 = new JScrollPane(jTable1);
		// 5 × 100 gives a 500-pixel-wide pane, 60 pixels high.
		sp1.setPreferredSize(new Dimension(headers1.length*100,60));
		try {
			((DefaultTableModel)jTable1.getModel()).addRow(new Object[]{"","",x.getProperty("object_name"),x.getProperty("zt2_WBSNo"),""});
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
	
		// Runs after the default row is added, so the stored header row becomes row 1, while
		// checkAll reads row 0.
		getXXD000(puid);
		addTable2(jTable1,firstJPanel);
	}
	
	/**
	 * Builds jTable2 with no title row of its own, since its title and buttons are in secondPanel
	 * from addTablePanel1. It then adds a default row "1" and drop-downs on columns 1 and 9, and
	 * getXXD012 appends the stored XXD_012 rows.
	 */
	private void addTablePanel2() {
		
		
		tableJPanel2 = new JPanel(new BorderLayout());
		jTable2 = jtableUtil.getjTable(jTable2, null, headers2, null,headers2.length, new Integer []{0});
		try {
			((DefaultTableModel)jTable2.getModel()).addRow(new Object[]{"1","","","","","","","","","",""});
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		addComboxToColumn(jTable2, htcscpxhS, 1);
		addComboxToColumn(jTable2, dkjbS, 9);
		jTable2.setDefaultRenderer(Object.class, new TableComboxRender());
		jTable2.getModel().addTableModelListener(new TableModelListener() {
			
			public void tableChanged(TableModelEvent e) {
			}
		});
		
		sp2 = new JScrollPane(jTable2);
		sp2.setPreferredSize(new Dimension(headers2.length*100,100));
		tableJPanel2.add(sp2, BorderLayout.CENTER);
		// Replaces the panel made in initUI; initUI adds secondJPanel to mainPanel only after this
		// runs, so this one is shown.
		secondJPanel = new JPanel(new PropertyLayout());
		getXXD012(puid);
		addTable2(jTable2,secondJPanel);
	}

	/**
	 * Builds section two for jTable3: a default row "1", drop-downs on columns 1 to 6 (one per
	 * option array), which addComboxTojtable3 installs again after each add or delete, and stored
	 * XXD_013 rows appended by getXXD013.
	 */
	private void addTablePanel3() {
		thirdPanel.add("1.1.left.top", new JLabel(""));
		thirdPanel.add("1.2.left.top", new JLabel("二、有关技术数据"));
		thirdPanel.add("1.3.left.top", addButton2);
		thirdPanel.add("1.4.left.top", delButton2);
		addButton2.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
				addEvent2(jTable3, headers3,null,-1);
				addComboxTojtable3();
			}
		});
		
		delButton2.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
				delEvent2(jTable3,headers3, null, -1);
				addComboxTojtable3();
			}
		});
		tableJPanel3 = new JPanel(new BorderLayout());
		jTable3 = jtableUtil.getjTable(jTable3, null, headers3, null,headers3.length, new Integer []{0});
		try {
			((DefaultTableModel)jTable3.getModel()).addRow(new Object[]{"1","","","","","",""});
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		jTable3.setDefaultRenderer(Object.class, new TableComboxRender());
		jTable3.getModel().addTableModelListener(new TableModelListener() {
			
			public void tableChanged(TableModelEvent e) {
			}
		});
		
		addComboxToColumn(jTable3, plS, 1);
		addComboxToColumn(jTable3, zxbzS, 2);
		addComboxToColumn(jTable3, cczlS, 3);
		addComboxToColumn(jTable3, bzS, 4);
		addComboxToColumn(jTable3, jgkzhmS, 5);
		addComboxToColumn(jTable3, txxgsjS, 6);
		sp3 = new JScrollPane(jTable3);
		sp3.setPreferredSize(new Dimension(headers3.length*120,100));
		tableJPanel3.add(sp3, BorderLayout.CENTER);
		getXXD013(puid);
		addTable2(jTable3,thirdJPanel);
	}
	
	/**
	 * Stacks the table header above the table in a new PropertyLayout panel and places that panel
	 * in column 2 of the target's first row, after an empty label. The header is added to panel
	 * and then to jp1; Swing removes it from panel on the second add, so it appears only above the
	 * table.
	 */
	private void addTable2(JTable table,JPanel panel){
		JTableHeader jTableHeader = table.getTableHeader();
		panel.add(jTableHeader);
		JPanel jp1 = new JPanel(new PropertyLayout());
		jp1.add("1.1.left.top", jTableHeader);
		jp1.add("2.1.left.top", table);
		panel.add("1.1.left.top", new JLabel(""));
		panel.add("1.2.left.top", jp1);
	}
	
	public void addTable2(){
		
	}

	/**
	 * Installs fresh editors on columns 1 to 6 of jTable3 from the six option arrays, for use
	 * after addEvent2 or delEvent2 has rebuilt the table's rows.
	 */
	protected void addComboxTojtable3() {
		System.out.println("chufa");
		addComboxToColumn(jTable3, plS, 1);
		addComboxToColumn(jTable3, zxbzS, 2);
		addComboxToColumn(jTable3, cczlS, 3);
		addComboxToColumn(jTable3, bzS, 4);
		addComboxToColumn(jTable3, jgkzhmS, 5);
		addComboxToColumn(jTable3, txxgsjS, 6);
	}

	/**
	 * Installs fresh drop-down editors on jTable2's product-model column 1 and column 9 after a
	 * row is added or deleted.
	 */
	protected void addComboxTojtable2() {
		System.out.println("chufa");
		addComboxToColumn(jTable2, htcscpxhS, 1);
		
		addComboxToColumn(jTable2, dkjbS, 9);	
	}

	/**
	 * Builds section three for jTable4, with a drop-down of winding methods on column 3 that is
	 * installed again after each add or delete. Adding uses addEvent4, which writes the Integer 1
	 * into column 0 of every row, so adding to 2 rows shows 1 on all 3; deleting uses delEvent2,
	 * which renumbers them "1" to "n".
	 */
	private void addTablePanel4() {
		forthPanel.add("1.1.left.top", new JLabel(""));
		forthPanel.add("1.2.left.top", new JLabel("三、二次绕组制造参数 "));
		forthPanel.add("1.3.left.top", addButton3);
		forthPanel.add("1.4.left.top", delButton3);
		addButton3.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
				addEvent4(jTable4, headers4,null,-1);
				addComboxToColumn(jTable4, rzfcS, 3);
			}
		});
		
		delButton3.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
				delEvent2(jTable4,headers4,null,-1);
				addComboxToColumn(jTable4, rzfcS, 3);
			}
		});
		tableJPanel4 = new JPanel(new BorderLayout());
		jTable4 = jtableUtil.getjTable(jTable4, null, headers4, null,headers4.length, new Integer []{0});
		try {
			((DefaultTableModel)jTable4.getModel()).addRow(new Object[]{"1","","","","","","",""});
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		jTable4.setDefaultRenderer(Object.class, new TableComboxRender());
		jTable4.getModel().addTableModelListener(new TableModelListener() {
			
			public void tableChanged(TableModelEvent e) {
			}
		});
		addComboxToColumn(jTable4, rzfcS, 3);
		
		sp4 = new JScrollPane(jTable4);
		sp4.setPreferredSize(new Dimension(headers4.length*120,100));
		tableJPanel4.add(sp4, BorderLayout.CENTER);
		getXXD014(puid);
		addTable2(jTable4,forthJPanel);
	}
	
	private void addCheckbox(){
		// Two extra boxes precede the departments: with 4 departments there are 6 boxes, "全选" at
		// 0, "反选" at 1 and departments at 2 to 5.
		checkBox = new JCheckBox [fwbmS.length+2] ; 
		
		for (int i = 0; i < fwbmS.length + 2; i++) {
			checkBox[i] = new JCheckBox();
		}
		
		checkBox[0].addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
				check();
			}
		});
		checkBox[1].addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
				checkReverse();
			}
		});
		
		checkBox[0].setText("全选");
		checkBox[0].setSelected(false);
		checkBox[1].setText("反选");
		checkBox[1].setSelected(false);
		
		for (int i = 0; i < fwbmS.length; i++) {
			checkBox[i+2].setText(fwbmS[i]);
		}
		
		departPanel.add("1.1.left.top",new JLabel("发往部门"));

		for (int i = 0; i < checkBox.length; i++) {
			// Box i goes into row 2 + i, below the label in row 1, so box 0 gets "2.1.left.top"
			// and box 5 gets "7.1.left.top".
			departPanel.add((2+i)+".1"+".left.top",checkBox[i]);
		}
		
		spDepart = new JScrollPane(departPanel);
		spDepart.setPreferredSize(new Dimension(100,100));
		
	}
	
	/**
	 * 为表格中的某一列添加下拉框
	 * @param table
	 * @param items
	 * @param column
	 */
	private void addComboxToColumn(JTable table, String[] items, int column) {
		// items must hold at least one entry, because setSelectedIndex(0) rejects an index outside
		// an empty list. The combo is editable, so a user can type a value that is not offered,
		// and each call replaces the column's previous editor with a new one.
		JComboBox editor2 = new JComboBox<>(items);
		editor2.setSelectedIndex(0);
		editor2.setEditable(true);
		DefaultCellEditor dce2 = new DefaultCellEditor(editor2);
		table.getColumnModel().getColumn(column).setCellEditor(dce2);
	}
	
	/**
	 * Appends the components of each named relation to list in the order the names are given, and
	 * returns that same list.
	 */
	protected List<TCComponent> addComps(TCComponent target, List<TCComponent> list,String[] relationNames) {
		TCComponent[] comps = null;
		for (int i = 0; i < relationNames.length; i++) {
			try {
				comps = target.getRelatedComponents(relationNames[i]);
			} catch (TCException e) {
				e.printStackTrace();
			}
			for (int j = 0; j < comps.length; j++) {
				list.add(comps[j]);
			}
		}
		return list;
	}

	
	
	protected String getValue(Object field) {//获取文本框的值， 如果为空就是 *
		// The text is trimmed before both the test and the return, so "  a " gives "a" and "   "
		// gives "*".
		String value = ((JTextField)field).getText().trim().length() == 0 ? "*" : ((JTextField)field).getText().trim();

		return value;
	}
	
	/**
	 * Option lists filled by getDatabaseInfo, each holding one entry per configuration row that
	 * has a non-empty value in its column, then copied into the arrays below.
	 */
	List<String> cpxhList = new ArrayList<String>();
	List<String> cpmcList = new ArrayList<String>();
	List<String> fwbmList = new ArrayList<String>();
	List<String> rzfcList = new ArrayList<String>();
	List<String> txxgsjList = new ArrayList<String>();
	List<String> jgkzhmList = new ArrayList<String>();
	List<String> bzList = new ArrayList<String>();
	List<String> cczlList = new ArrayList<String>();
	List<String> zxbzList = new ArrayList<String>();
	List<String> plList = new ArrayList<String>();
	List<String> htcscpxhList = new ArrayList<String>();
	List<String> dkjbList = new ArrayList<String>();
	
	
	String [] cpxhS = null;
	String [] cpmcS = null;
	String [] fwbmS = null;
	
	/**
	 * Departments split from fwbm; set by getXXD000 on load and by the submit handler, and passed
	 * to the spreadsheet builder.
	 */
	String [] selectFwbmS = null;
	
	String [] drqwdlbS = null;
	
	String [] wddyysS = null; 
	
	String [] rzfcS = null;
	
	
	
	String [] plS = null;//频率
	
	String [] zxbzS = null;//执行标准
	
	String [] cczlS = null;//出厂资料/铭牌
	
	String [] bzS = null;//标准
	
	String [] jgkzhmS = null;//是否激光刻制号码标识
	
	String [] txxgsjS = null;//是否提供铁心相关数据
	
	String [] htcscpxhS = null;//合同参数产品型号
	String [] dkjbS = null;//垫款均布
	
	/**
	 * Reads every row of the configuration table XXD_PZ_003 and, for each option column, keeps
	 * that row's value only when it is non-empty. Columns are handled independently, so one row
	 * may supply a product model but no department, and the arrays can differ in length.
	 */
	private void getDatabaseInfo(){
		try {
			Connection conn = null;
			conn = DocumentUtil.connect(session, conn);
			Statement stmt = conn.createStatement();
			String query = "SELECT * FROM CHINT_XXD_PZ_003";
			ResultSet rs_get = null;
			try {
				rs_get = stmt.executeQuery(query);
				while(rs_get.next()){
					cpxhList = addToList(rs_get, "XXD000_CPXH", cpxhList);
					cpmcList = addToList(rs_get, "XXD000_CPMC", cpmcList);
					fwbmList = addToList(rs_get, "XXD000_FWBM", fwbmList);
					rzfcList = addToList(rs_get, "XXD014_ RZFS", rzfcList);
					
					
					plList = addToList(rs_get, "XXD013_PL", plList);
					zxbzList = addToList(rs_get, "XXD013_ZXBZ", zxbzList);
					cczlList = addToList(rs_get, "XXD013_CCZL", cczlList);
					bzList = addToList(rs_get, "XXD013_BZ", bzList);
					jgkzhmList = addToList(rs_get, "XXD013_JGKZHM", jgkzhmList);
					txxgsjList = addToList(rs_get, "XXD013_TXXGSJ", txxgsjList);
					
					// The product-model column of jTable2 takes its choices from the XXD012_CPMC
					// column.
					htcscpxhList = addToList(rs_get, "XXD012_CPMC",  htcscpxhList);
					dkjbList = addToList(rs_get, "XXD012_DKJB", dkjbList);
				}
				cpxhS = cpxhList.toArray(new String[cpxhList.size()]);
				cpmcS = cpmcList.toArray(new String[cpmcList.size()]);
				fwbmS = fwbmList.toArray(new String[fwbmList.size()]);
				rzfcS = rzfcList.toArray(new String[rzfcList.size()]);
				
				htcscpxhS = htcscpxhList.toArray(new String[htcscpxhList.size()]);
				dkjbS = dkjbList.toArray(new String[dkjbList.size()]);
				
				plS = plList.toArray(new String[plList.size()]);
				zxbzS = zxbzList.toArray(new String[zxbzList.size()]);
				cczlS = cczlList.toArray(new String[cczlList.size()]);
				bzS = bzList.toArray(new String[bzList.size()]);
				jgkzhmS = jgkzhmList.toArray(new String[jgkzhmList.size()]);
				txxgsjS = txxgsjList.toArray(new String[txxgsjList.size()]);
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
	 * Adds the value only when it is non-null and non-empty, unlike addToList2, which always adds;
	 * a read error counts as empty.
	 */
	private List<String> addToList(ResultSet rs_get, String columnName,
			List<String> list) {
		String cpxh = "";
		try {
			cpxh = rs_get.getString(columnName);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if(cpxh != null && cpxh.length() > 0){
			list.add(cpxh);
		}
		return list;
	}
	
	/**
	 * Ticking select-all ticks every department and clears invert; unticking it leaves the
	 * department boxes as they are.
	 */
	public void check(){
		if(checkBox[0].isSelected()){
			checkBox[1].setSelected(false);
			for (int i = 2; i < checkBox.length; i++) {
				checkBox[i].setSelected(true);
			}
		}
	
		return ;
	}
	
	/**
	 * Ticking invert flips each department and clears select-all: with A ticked and B not, A ends
	 * unticked and B ticked. Unticking invert changes nothing.
	 */
	public void checkReverse(){
		if(checkBox[1].isSelected()){
			checkBox[0].setSelected(false);
			for (int i = 2; i < checkBox.length; i++) {
				checkBox[i].setSelected(! checkBox[i].isSelected()) ;
			}
		}
		
		
		return ;
	}
	
	/**
	 * Inserts a blank row by rebuilding the whole table: with no selection the blank row goes at
	 * the end, otherwise directly below the selected row, and column 0 is renumbered from "1". For
	 * example, 3 rows with row 1 selected become old rows 0 and 1, the blank row, then old row 2,
	 * numbered "1" to "4". The model is emptied, jtableUtil.getjTable is called, and the buffered
	 * rows are added back.
	 */
	public void addEvent2(JTable jTable, Object [] headers,String[] items,int column) {
		int selectRow = jTable.getSelectedRow();
		System.out.println("选中行====="+jTable.getSelectedRow());
		int selRow = jTable.getSelectedRow();
        
        //长度变化
        Object [][] obj =new Object[jTable.getRowCount()+1][jTable.getColumnCount()];
        
		if(selRow == -1){
			for (int i = 0; i < jTable.getRowCount()+1; i++) {
				for (int j = 0; j < jTable.getColumnCount(); j++) {
					if(i<jTable.getRowCount()){
						obj[i][j]=jTable.getValueAt(i, j);
					}else if(i==jTable.getRowCount()){
						obj[i][j] = "";
					}
					if(j == 0){
						obj[i][j] = (i+1)+"";//序号
					}
				}
			}
		}else{
			for (int i = 0; i < jTable.getRowCount()+1; i++) {
				for (int j = 0; j < jTable.getColumnCount(); j++) {
					if(i<jTable.getSelectedRow()){
						obj[i][j]=jTable.getValueAt(i, j);
					}else if(i==jTable.getSelectedRow()){
						obj[i][j]=jTable.getValueAt(i, j);
					}else if(i==jTable.getSelectedRow()+1){
						obj[i][j] = "";
					}else{
						// Rows past the blank take the row above them in the old table, shifting
						// each down by one.
						obj[i][j]=jTable.getValueAt(i-1, j);
					}
					if(j == 0){//第一列
						obj[i][j] = (i+1)+"";
					}
				}
			}
		}
		
        int selected = jTable.getSelectedRow();    //获得选中行的位置，未选择时为-1
		
		if(jTable != null){
			int rowCount = jTable.getRowCount();
			for (int i = rowCount-1; i >= 0; i--) {
				((DefaultTableModel)jTable.getModel()).removeRow(i);
			}	
		}
		jTable=jtableUtil.getjTable(jTable, null, headers, null,headers.length, new Integer []{headers.length});
		
		// Emptied again after getjTable, so only the rows buffered in obj remain.
		if(jTable != null){
			int rowCount = jTable.getRowCount();
			for (int i = rowCount-1; i >= 0; i--) {
				((DefaultTableModel)jTable.getModel()).removeRow(i);
			}	
		}

		for (int i = 0; i < obj.length; i++) {
			((DefaultTableModel)jTable.getModel()).addRow(obj[i]);
		}
	
	}
	
	/**
	 * Same insertion as addEvent2, but column 0 of every row, old and new, is set to the Integer 1
	 * instead of a running number.
	 */
	public void addEvent4(JTable jTable, Object [] headers,String[] items,int column) {
		int selectRow = jTable.getSelectedRow();
		System.out.println("选中行====="+jTable.getSelectedRow());
		int selRow = jTable.getSelectedRow();
		
		int length = jTable.getRowCount();
        
        //长度变化
        Object [][] obj =new Object[jTable.getRowCount()+1][jTable.getColumnCount()];
        
		if(selRow == -1){
			for (int i = 0; i < jTable.getRowCount()+1; i++) {
				for (int j = 0; j < jTable.getColumnCount(); j++) {
					if(i<jTable.getRowCount()){
						obj[i][j]=jTable.getValueAt(i, j);
					}else if(i==jTable.getRowCount()){
						obj[i][j] = "";
					}
					if(j == 0){
						obj[i][j] = 1;
					}
				}
			}
		}else{
			for (int i = 0; i < jTable.getRowCount()+1; i++) {
				for (int j = 0; j < jTable.getColumnCount(); j++) {
					if(i<jTable.getSelectedRow()){
						obj[i][j]=jTable.getValueAt(i, j);
					}else if(i==jTable.getSelectedRow()){
						obj[i][j]=jTable.getValueAt(i, j);
					}else if(i==jTable.getSelectedRow()+1){
						obj[i][j] = "";
					}else{
						obj[i][j]=jTable.getValueAt(i-1, j);
					}
					if(j == 0){//第一列
						obj[i][j] = 1;
					}
				}
			}
		}
		
        int selected = jTable.getSelectedRow();    //获得选中行的位置，未选择时为-1
		
		if(jTable != null){
			int rowCount1 = jTable.getRowCount();
			for (int i = rowCount1-1; i >= 0; i--) {
				((DefaultTableModel)jTable.getModel()).removeRow(i);
			}	
		}
		jTable=jtableUtil.getjTable(jTable, null, headers, null,headers.length, new Integer []{headers.length});
		
		if(jTable != null){
			int rowCount1 = jTable.getRowCount();
			for (int i = rowCount1-1; i >= 0; i--) {
				((DefaultTableModel)jTable.getModel()).removeRow(i);
			}	
		}

		for (int i = 0; i < obj.length; i++) {
			((DefaultTableModel)jTable.getModel()).addRow(obj[i]);
		}
	
	}
	
	
	/**
	 * Same insertion as addEvent2, but it also removes the table from the scroll pane's viewport
	 * before the rebuild and adds it back afterwards. It then fires structure-changed and
	 * data-changed events so the view rereads columns and rows; a null scroll pane skips the
	 * viewport steps.
	 */
	public void addEvent(JTable jTable,JScrollPane jScrollPanel, Object [] headers,String[] items,int column) {
		int selectRow = jTable.getSelectedRow();
		System.out.println("选中行====="+jTable.getSelectedRow());
		int selRow = jTable.getSelectedRow();
        
        //长度变化
        Object [][] obj =new Object[jTable.getRowCount()+1][jTable.getColumnCount()];
        
		if(selRow == -1){
			for (int i = 0; i < jTable.getRowCount()+1; i++) {
				for (int j = 0; j < jTable.getColumnCount(); j++) {
					if(i<jTable.getRowCount()){
						obj[i][j]=jTable.getValueAt(i, j);
					}else if(i==jTable.getRowCount()){
						obj[i][j] = "";
					}
					if(j == 0){
						obj[i][j] = (i+1)+"";
					}
				}
			}
		}else{
			for (int i = 0; i < jTable.getRowCount()+1; i++) {
				for (int j = 0; j < jTable.getColumnCount(); j++) {
					if(i<jTable.getSelectedRow()){
						obj[i][j]=jTable.getValueAt(i, j);
					}else if(i==jTable.getSelectedRow()){
						obj[i][j]=jTable.getValueAt(i, j);
					}else if(i==jTable.getSelectedRow()+1){
						obj[i][j] = "";
					}else{
						obj[i][j]=jTable.getValueAt(i-1, j);
					}
					if(j == 0){//第一列
						obj[i][j] = (i+1)+"";
					}
				}
			}
		}
		
        int selected = jTable.getSelectedRow();    //获得选中行的位置，未选择时为-1
		
		if(jTable != null){
			int rowCount1 = jTable.getRowCount();
			for (int i = rowCount1-1; i >= 0; i--) {
				((DefaultTableModel)jTable.getModel()).removeRow(i);
			}	
		}
		if(jScrollPanel != null){
			jScrollPanel.getViewport().remove(jTable);
		}
		jTable=jtableUtil.getjTable(jTable, null, headers, null,headers.length, new Integer []{headers.length});
		
		if(jTable != null){
			int rowCount1 = jTable.getRowCount();
			for (int i = rowCount1-1; i >= 0; i--) {
				((DefaultTableModel)jTable.getModel()).removeRow(i);
			}	
		}

		for (int i = 0; i < obj.length; i++) {
			((DefaultTableModel)jTable.getModel()).addRow(obj[i]);
		}
		
		if(jScrollPanel != null){
			jScrollPanel.getViewport().add(jTable);
		}
		
		((DefaultTableModel)jTable.getModel()).fireTableStructureChanged();
		((DefaultTableModel)jTable.getModel()).fireTableDataChanged();
	}
	
	/**
	 * Removes each selected row, working from the highest index down so that the indexes still to
	 * be removed point at the right rows; with rows 1 and 3 selected, row 3 goes first. It then
	 * renumbers column 0, rebuilds the table inside the scroll pane and, when a column and items
	 * are given, installs that column's drop-down again.
	 */
	public void delEvent(JTable jTable,JScrollPane jScrollPane, Object [] headers,String[] items,int column) {

		int []selRow = jTable.getSelectedRows();
		
		for ( int i = selRow.length-1; i >= 0; i--) {
			System.out.println("选中了"+selRow[i]+"行");
			int i1 = selRow[i]-1;
			((DefaultTableModel) jTable.getModel()).removeRow(selRow[i]);
			((DefaultTableModel) jTable.getModel()).fireTableStructureChanged();  
		}

		// Column 0 is rewritten from the row position, so after removing row 1 of 4 the remaining
		// rows read "1", "2", "3".
		Object [][] obj = new Object[jTable.getRowCount()][jTable.getColumnCount()];
		for (int i = 0; i < jTable.getRowCount(); i++) {
			for (int j = 0; j < jTable.getColumnCount(); j++) {
				if(j == 0){
					obj[i][j] = (i+1)+"";//序号
				}else{
					obj[i][j] = jTable.getValueAt(i, j);
				}
				
			}
		}
		
		if(jTable != null){
			int rowCount = jTable.getRowCount();
			for (int i = rowCount-1; i >= 0; i--) {
				((DefaultTableModel)jTable.getModel()).removeRow(i);
			}	
		}
		
		jScrollPane.getViewport().remove(jTable);
		jTable=jtableUtil.getjTable(jTable, null, headers, null,headers.length, new Integer []{headers.length});
		if(jTable != null){
			int rowCount = jTable.getRowCount();
			for (int i = rowCount-1; i >= 0; i--) {
				((DefaultTableModel)jTable.getModel()).removeRow(i);
			}	
		}
		System.out.println(obj.length);
		for (int i = 0; i < obj.length; i++) {
			((DefaultTableModel)jTable.getModel()).addRow(obj[i]);
		}
		jScrollPane.getViewport().add(jTable);
		System.out.println("jTable2.getRowCount()===============" + jTable.getRowCount());

		((DefaultTableModel)jTable.getModel()).fireTableStructureChanged(); 
		((DefaultTableModel)jTable.getModel()).fireTableDataChanged();  
		if(column >= 0 && items != null){
			addComboxToColumn(jTable, items, column);
		}
	
	
	}
	
	/**
	 * Removes the selected row by copying the table into an array one row shorter: rows before the
	 * selection are copied as they are, and each later position takes the row after it. With 4
	 * rows and row 1 selected, the result is old rows 0, 2 and 3, numbered "1" to "3". With
	 * nothing selected it returns without changes.
	 */
	public void delEvent2(JTable jTable, Object [] headers,String[] items,int column) {
		int selectRow = jTable.getSelectedRow();
		
		System.out.println("选中行====="+jTable.getSelectedRow());
		
		int selRow = jTable.getSelectedRow();
        Object[][] obj = new Object[jTable.getRowCount()-1][jTable.getColumnCount()];
        if (selRow == -1) {
        	return;
        }
        for (int i = 0; i < jTable.getRowCount(); i++) {
        	
        	// The last index has no following row to copy, and obj has one row fewer than the
        	// table, so that index is skipped.
        	if(i == jTable.getRowCount()-1){
        		continue;
        	}
			for (int j = 0; j < jTable.getColumnCount(); j++) {
				if(i<jTable.getSelectedRow()){
					obj[i][j]=jTable.getValueAt(i, j);
				}else if(i>=jTable.getSelectedRow()){
					obj[i][j]=jTable.getValueAt(i+1, j);
				}
				if(j == 0){
					obj[i][j] = (i+1)+"";
				}
			}
		}
		
        int selected = jTable.getSelectedRow();    //获得选中行的位置，未选择时为-1
		
		if(jTable != null){
			int rowCount = jTable.getRowCount();
			for (int i = rowCount-1; i >= 0; i--) {
				((DefaultTableModel)jTable.getModel()).removeRow(i);
			}	
		}
		jTable=jtableUtil.getjTable(jTable, null, headers, null,headers.length, new Integer []{headers.length});
		for (int i = 0; i < obj.length; i++) {
			((DefaultTableModel)jTable.getModel()).addRow(obj[i]);
		}
	
	}

	/**
	 * Returns the column text; JDBC getString gives null for an SQL NULL, and a read error returns
	 * "".
	 */
	private String getPropertyValue(ResultSet rs_get, String columnName) {
		String value = "";
		try {
			value = rs_get.getString(columnName);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return value;
	}
	
	/**
	 * Reads the column as text. SQL NULL or a read error gives "",
	 * so every row adds one entry and the parallel lists stay aligned by index.
	 */
	private List<String> addToList2(ResultSet rs_get, String columnName,
			List<String> list) {
		String cpxh = "";
		try {
			cpxh = rs_get.getString(columnName);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if(cpxh == null){
			cpxh = "";
		}
		list.add(cpxh);
		return list;
	}
	
	/**
	 * Reads the header rows stored under the PUID. Each row overwrites the shared fields, so with
	 * several rows the last one read wins, and with none the fields keep their earlier values. The
	 * department text is split into selectFwbmS, and one row with these values is appended to
	 * jTable1 after the default row.
	 */
	private void getXXD000(String componentPuid) {
		try {
			Connection conn = null;
			conn = DocumentUtil.connect(session, conn);
			Statement stmt = conn.createStatement();
			String query = "SELECT * FROM CHINT_XXD_000 where XXDID='"+componentPuid+"'";
			ResultSet rs_get = null;
			try {
				rs_get = stmt.executeQuery(query);
				while(rs_get.next()){
					cpxh = getPropertyValue(rs_get, "CPXH");
					cpmc = getPropertyValue(rs_get, "CPMC");
					htmc = getPropertyValue(rs_get, "HTMC");
					hth = getPropertyValue(rs_get, "HTH");
					sl = getPropertyValue(rs_get, "SL");
					fwbm = getPropertyValue(rs_get, "FWBM");
					
				}
				
				selectFwbmS = fwbm.split(";");
				DocumentUtil.disconnect(conn, stmt, rs_get);
			} catch (Exception e) {
				e.printStackTrace();
				DocumentUtil.disconnect(conn, stmt, rs_get);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		try {
			((DefaultTableModel)jTable1.getModel()).addRow(new Object[]{cpxh,cpmc,htmc,hth,sl});
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
	}
	
	/**
	 * Parallel lists for jTable2's columns; index i in each of them is the i-th stored row.
	 */
	List<String> htcsXhList = new ArrayList<String>();
	List<String> htcsCpxhList = new ArrayList<String>();
	List<String> htcsDlbList = new ArrayList<String>();
	List<String> htcsZqjList = new ArrayList<String>();
	List<String> htcsRlList = new ArrayList<String>();
	List<String> htcsKzccList = new ArrayList<String>();
	List<String> htcsSlList = new ArrayList<String>();
	List<String> htcsDzbsList = new ArrayList<String>();
	List<String> htcsYxcdList = new ArrayList<String>();
	List<String> htcsDkjbList = new ArrayList<String>();
	List<String> htcsGzhList = new ArrayList<String>();
	/**
	 * Loads the XXD_012 rows for the PUID in ascending XH order into eleven parallel lists, then
	 * appends one jTable2 row per entry after the default row "1". XH is stored as an int, so rows
	 * saved as 2 then 1 come back as 1 then 2.
	 */
	private void getXXD012(String componentPuid) {
		try {
			Connection conn = null;
			conn = DocumentUtil.connect(session, conn);
			Statement stmt = conn.createStatement();
			String query = "SELECT * FROM CHINT_XXD_012 where XXDID='"+componentPuid+"'"+" order by XH asc";
			ResultSet rs_get = null;
			try {
				rs_get = stmt.executeQuery(query);
				while(rs_get.next()){
					htcsXhList = addToList2(rs_get, "XH", htcsXhList);
					htcsCpxhList= addToList2(rs_get, "CPXH", htcsCpxhList);
					htcsDlbList= addToList2(rs_get, "DLB", htcsDlbList);
					htcsZqjList= addToList2(rs_get, "ZQJ", htcsZqjList);
					htcsRlList= addToList2(rs_get, "RL", htcsRlList);
					htcsKzccList= addToList2(rs_get, "KZCC", htcsKzccList);
					htcsSlList= addToList2(rs_get, "SL", htcsSlList);
					htcsDzbsList= addToList2(rs_get, "DZBS", htcsDzbsList);
					htcsYxcdList= addToList2(rs_get, "YXCD", htcsYxcdList);
					htcsDkjbList= addToList2(rs_get, "DKJB", htcsDkjbList);
					htcsGzhList= addToList2(rs_get, "GZH", htcsGzhList);
				}
				DocumentUtil.disconnect(conn, stmt, rs_get);
			} catch (Exception e) {
				e.printStackTrace();
				DocumentUtil.disconnect(conn, stmt, rs_get);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		// Only the XH list bounds the loop; the others are the same size because addToList2 adds
		// to every list for every result row.
		for (int i = 0; i < htcsXhList.size(); i++) {
			((DefaultTableModel)jTable2.getModel()).addRow(new Object[]{htcsXhList.get(i),htcsCpxhList.get(i),
					htcsDlbList.get(i),htcsZqjList.get(i),htcsRlList.get(i),
					htcsKzccList.get(i),htcsSlList.get(i),htcsDzbsList.get(i),htcsYxcdList.get(i),htcsDkjbList.get(i),htcsGzhList.get(i)});
		}
		
	}

	
	
	List<String> ygsjXhList = new ArrayList<String>();
	List<String> ygsjPlList = new ArrayList<String>();
	List<String> ygsjZxbzList = new ArrayList<String>();
	List<String> ygsjCczlList = new ArrayList<String>();
	List<String> ygsjBzList = new ArrayList<String>();
	List<String> ygsjJgkzhmList = new ArrayList<String>();
	List<String> ygsjTxxgsjList = new ArrayList<String>();
	/**
	 * Loads the XXD_013 rows for the PUID, ordered by XH, into seven parallel lists, and appends
	 * them to jTable3 after its default row "1".
	 */
	private void getXXD013(String componentPuid) {
		try {
			Connection conn = null;
			conn = DocumentUtil.connect(session, conn);
			Statement stmt = conn.createStatement();
			String query = "SELECT * FROM CHINT_XXD_013 where XXDID='"+componentPuid+"'"+" order by XH asc";
			ResultSet rs_get = null;
			try {
				rs_get = stmt.executeQuery(query);
				while(rs_get.next()){
					ygsjXhList = addToList2(rs_get, "XH", ygsjXhList);
					ygsjPlList= addToList2(rs_get, "PL", ygsjPlList);
					ygsjZxbzList= addToList2(rs_get, "ZXBZ", ygsjZxbzList);
					ygsjCczlList= addToList2(rs_get, "CCZL", ygsjCczlList);
					ygsjBzList= addToList2(rs_get, "BZ", ygsjBzList);
					ygsjJgkzhmList= addToList2(rs_get, "JGKZHM", ygsjJgkzhmList);
					ygsjTxxgsjList= addToList2(rs_get, "TXXGSJ", ygsjTxxgsjList);
				}
				DocumentUtil.disconnect(conn, stmt, rs_get);
			} catch (Exception e) {
				e.printStackTrace();
				DocumentUtil.disconnect(conn, stmt, rs_get);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		for (int i = 0; i < ygsjXhList.size(); i++) {
			((DefaultTableModel)jTable3.getModel()).addRow(new Object[]{ygsjXhList.get(i),ygsjPlList.get(i),
					ygsjZxbzList.get(i),ygsjCczlList.get(i),ygsjBzList.get(i),
					ygsjJgkzhmList.get(i),ygsjTxxgsjList.get(i)});
		}
		
	}
	
	
	List<String> ecrzXhList = new ArrayList<String>();
	List<String> ecrzTxsjList = new ArrayList<String>();
	List<String> ecrzThList = new ArrayList<String>();
	List<String> ecrzRzfsList = new ArrayList<String>();
	List<String> ecrzZsList = new ArrayList<String>();
	List<String> ecrzSysjList = new ArrayList<String>();
	List<String> ecrzLlzlList = new ArrayList<String>();
	List<String> ecrzRzsmList = new ArrayList<String>();
	/**
	 * Loads the XXD_014 rows for the PUID, ordered by XH, into eight parallel lists, and appends
	 * them to jTable4 after its default row. Rows saved with the same XH, such as several rows
	 * numbered 1, come back adjacent.
	 */
	private void getXXD014(String componentPuid) {
		try {
			Connection conn = null;
			conn = DocumentUtil.connect(session, conn);
			Statement stmt = conn.createStatement();
			String query = "SELECT * FROM CHINT_XXD_014 where XXDID='"+componentPuid+"'"+" order by XH asc";
			ResultSet rs_get = null;
			try {
				rs_get = stmt.executeQuery(query);
				while(rs_get.next()){
					ecrzXhList = addToList2(rs_get, "XH", ecrzXhList);
					ecrzTxsjList= addToList2(rs_get, "TXSJ", ecrzTxsjList);
					ecrzThList= addToList2(rs_get, "TH", ecrzThList);
					ecrzRzfsList= addToList2(rs_get, "RZFS", ecrzRzfsList);
					ecrzZsList= addToList2(rs_get, "ZS", ecrzZsList);
					ecrzSysjList= addToList2(rs_get, "SYSJ", ecrzSysjList);
					ecrzLlzlList= addToList2(rs_get, "LLZL", ecrzLlzlList);
					ecrzRzsmList= addToList2(rs_get, "RZSM", ecrzRzsmList);
				}
				DocumentUtil.disconnect(conn, stmt, rs_get);
			} catch (Exception e) {
				e.printStackTrace();
				DocumentUtil.disconnect(conn, stmt, rs_get);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		for (int i = 0; i < ecrzXhList.size(); i++) {
			((DefaultTableModel)jTable4.getModel()).addRow(new Object[]{ecrzXhList.get(i),ecrzTxsjList.get(i),
					ecrzThList.get(i),ecrzRzfsList.get(i),ecrzZsList.get(i),
					ecrzSysjList.get(i),ecrzLlzlList.get(i),ecrzRzsmList.get(i)});
		}
		
	}
	
	
	List<String> zysxXhList = new ArrayList<String>();
	List<String> zysxWgkzgcList = new ArrayList<String>();
	List<String> zysxZqList = new ArrayList<String>();
	List<String> zysxDkccList = new ArrayList<String>();
	List<String> zysxBzList = new ArrayList<String>();
	/**
	 * Loads the XXD_015 rows for the PUID, ordered by XH, into five parallel lists, and appends
	 * them to jTable5 after its default row "1".
	 */
	private void getXXD015(String componentPuid) {
		try {
			Connection conn = null;
			conn = DocumentUtil.connect(session, conn);
			Statement stmt = conn.createStatement();
			String query = "SELECT * FROM CHINT_XXD_015 where XXDID='"+componentPuid+"'"+" order by XH asc";
			ResultSet rs_get = null;
			try {
				rs_get = stmt.executeQuery(query);
				while(rs_get.next()){
					zysxXhList = addToList2(rs_get, "XH", zysxXhList);
					zysxWgkzgcList= addToList2(rs_get, "WGKZGC", zysxWgkzgcList);
					zysxZqList= addToList2(rs_get, "ZQ", zysxZqList);
					zysxDkccList= addToList2(rs_get, "DKCC", zysxDkccList);
					zysxBzList= addToList2(rs_get, "BZ", zysxBzList);
				}
				DocumentUtil.disconnect(conn, stmt, rs_get);
			} catch (Exception e) {
				e.printStackTrace();
				DocumentUtil.disconnect(conn, stmt, rs_get);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		for (int i = 0; i < zysxXhList.size(); i++) {
			((DefaultTableModel)jTable5.getModel()).addRow(new Object[]{zysxXhList.get(i),zysxWgkzgcList.get(i),
					zysxZqList.get(i),zysxDkccList.get(i),zysxBzList.get(i)});
		}
		
	}
	
	
	List<String> Zysx1XHList = new ArrayList<String>();
	List<String> Zysx1CcggList = new ArrayList<String>();
	List<String> Zysx1SlList = new ArrayList<String>();
	List<String> Zysx1LhList = new ArrayList<String>();
	List<String> Zysx1BzxthList = new ArrayList<String>();
	List<String> Zysx1CpfzfsList = new ArrayList<String>();
	/**
	 * Loads the XXD_016 rows for the PUID, ordered by XH, into six parallel lists, and appends
	 * them to jTable10 after its default row "1"; a PUID with no rows leaves only the default row.
	 */
	private void getXXD016(String componentPuid) {
		try {
			Connection conn = null;
			conn = DocumentUtil.connect(session, conn);
			Statement stmt = conn.createStatement();
			String query = "SELECT * FROM CHINT_XXD_016 where XXDID='"+componentPuid+"'"+" order by XH asc";
			ResultSet rs_get = null;
			try {
				rs_get = stmt.executeQuery(query);
				while(rs_get.next()){
					Zysx1XHList = addToList2(rs_get, "XH", Zysx1XHList);
					Zysx1CcggList= addToList2(rs_get, "CCGG", Zysx1CcggList);
					Zysx1SlList= addToList2(rs_get, "SL", Zysx1SlList);
					Zysx1LhList= addToList2(rs_get, "LH", Zysx1LhList);
					Zysx1BzxthList= addToList2(rs_get, "BZXTH", Zysx1BzxthList);
					Zysx1CpfzfsList= addToList2(rs_get, "CPFZFS", Zysx1CpfzfsList);
				}
				DocumentUtil.disconnect(conn, stmt, rs_get);
			} catch (Exception e) {
				e.printStackTrace();
				DocumentUtil.disconnect(conn, stmt, rs_get);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		// Each appended row takes index i from all six lists, which stay aligned because
		// addToList2 adds an entry for every result row, "" for an SQL NULL.
		for (int i = 0; i < Zysx1XHList.size(); i++) {
			((DefaultTableModel)jTable10.getModel()).addRow(new Object[]{Zysx1XHList.get(i),Zysx1CcggList.get(i),
					Zysx1SlList.get(i),Zysx1LhList.get(i),Zysx1BzxthList.get(i),
					Zysx1CpfzfsList.get(i)});
		}
		
	}
	
	
}
