/*
 * Copies an existing XXD information sheet revision into a new item and files it under a project
 * that the user picks by WBS number. execute checks the selection, builds a map from sheet type to
 * template dataset puid out of a preference, reads the sheet's XXDLX type from the database, and
 * opens a project search window. The window's confirm button calls saveASNewItem. That method
 * saves the revision as a new item, strips the datasets copied with it, and copies the header
 * table (000) and the four detail tables (007, 009, 010, 011) from rows keyed by the source puid
 * to rows keyed by the new revision's puid. It then builds a new spreadsheet dataset from the
 * template. The database reads fill instance fields (header strings, parallel column lists and
 * two-dimensional arrays) that the later insert and createDataset steps read, so these steps must
 * run in that order.
 */
package com.fentalin.plm.ztdz.handlers;

import com.fentalin.plm.ztdz.utils.DocumentUtil;
import com.fentalin.plm.ztdz.utils.JtableUtil;
import com.fentalin.plm.ztdz.utils.SimpleCreateSheet;
import com.fentalin.plm.ztdz.utils.TableComboxRender;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.ui.common.RACUIUtil;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.iTextField;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

/**
 * Instance fields carry one run's state from the selection to the finished spreadsheet. execute
 * sets selectType and excelPuid, saveASNewItem sets code, and the getXXD and insert methods set
 * the header strings, lists and arrays.
 */
public class QuickSaveAsZYDLInfoSheetHandler extends AbstractHandler {
	//选中的信息单对象属于哪一类在信息单创建的时候要保持一致 所以后面tc端信息单的属性复制要用到他
	String selectType = "";
	//excel模板对象
	String excelPuid = "";
	@Override
	public Object execute(ExecutionEvent arg0) throws ExecutionException {
		TCComponent targetRev = null;
		AbstractAIFApplication app = AIFUtility.getCurrentApplication() ;
		InterfaceAIFComponent target = app.getTargetComponent();
		TCSession session = (TCSession) app.getSession();
		if(target==null){//没有选中一个或者版本对象
			MessageBox.post("请选择信息单对象或者版本后再另存", "", 2);
			return null;
		}else{
			// Only ZT2_XXD items and ZT2_XXDRevision revisions pass; any other type posts the same
			// message as an empty selection.
			String objType = app.getTargetComponent().getType();
			System.out.println(objType);
			String puid = "";
			String[] xxdTypes =null ;
			Map<String, String> dataMap = new HashMap<String, String>();
			if(!"ZT2_XXD".equals(objType) && !"ZT2_XXDRevision".equals(objType)) {
				MessageBox.post("请选择信息单对象或者版本后再另存", "", 2);
				return null;
			}else {
				xxdTypes = session.getPreferenceService().getStringValues("CHINT_SCXXCDTZD_PZ");
				if(xxdTypes==null) {
					MessageBox.post("请通知管理员检查首选项CHINT_SCXXCDTZD_PZ是否配置", "", 2);
					return null;
				}else {
					//把首选项的值分割、转成map
					for(String type:xxdTypes) {
						// Each preference value must read type;templatePuid. A value without a
						// semicolon makes index 1 throw, and when a type repeats, the last entry's
						// puid wins in the map.
						String[] typeAndTemplate = type.split(";");
						dataMap.put(typeAndTemplate[0], typeAndTemplate[1]);
					}
				}
				if("ZT2_XXD".equals(objType)) {
					try {
						// For an item the latest revision is the source, so the lookup and the
						// later copy both use that revision's puid.
						targetRev =  ((TCComponentItem)app.getTargetComponent()).getLatestItemRevision();;
						// This puid is the key stored as XXDID in every XXD table, so it is what
						// getDbSt and the getXXD readers query by.
						puid =  session.componentToString(targetRev);
						selectType = getDbSt(session, puid);
						//思路 根据数据库CHINT_XXD_000表中获得的信息再去找信息单对象的类型 在与首选项的设置 找到对应的excel模板对象的puid
						if(selectType.isEmpty()) {
							MessageBox.post("数据库数据XXDLX未获取", "", 2);
							return null;
						}else {
							// A type with no preference entry leaves excelPuid null here without
							// any message.
							excelPuid = dataMap.get(selectType);
						}
					} catch (TCException e) {
						e.printStackTrace();
					}
				}else {
					try {
						// For a revision the selection itself is the source.
						targetRev =  (TCComponent)app.getTargetComponent();
						puid =  session.componentToString(targetRev);
						selectType = getDbSt(session, puid);
					} catch (TCException e) {
						e.printStackTrace();
					}
					//思路 根据数据库CHINT_XXD_000表中获得的信息再去找信息单对象的类型 在与首选项的设置 找到对应的excel模板对象的puid
					if(selectType.isEmpty()) {
						MessageBox.post("数据库数据XXDLX未获取", "", 2);
						return null;
					}else {
						excelPuid = dataMap.get(selectType);
					}
				}
				// puid is captured by the confirm listener and passed to saveASNewItem as
				// selectPuid.
				searchWBS(puid);
			}
		}
		return null;
	}
	
	// 查询信息单类型XXDLX,用完释放连接
	private String getDbSt(TCSession session, String puid) {
		String selectType = "";
		Connection conn = null;
		PreparedStatement stmt = null; 
		try {
			conn = DocumentUtil.connect(session,conn);
			String query = "SELECT * FROM CHINT_XXD_000 where XXDID=?";	
			stmt = conn.prepareStatement(query);
			stmt.setString(1, puid);
			ResultSet rs_get = null;
			System.out.println(query);
			try {
				rs_get = stmt.executeQuery();
				while(rs_get.next()) {
					selectType = rs_get.getString("XXDLX");
				}
				System.out.println("XXDLX-selectType==>"+selectType);
				// The connection, statement and result set are released on both the success path
				// and the inner failure path.
				DocumentUtil.disconnect(conn,stmt,rs_get); 
			} catch (Exception e1) {
				e1.printStackTrace();
				DocumentUtil.disconnect(conn,stmt,rs_get);
				System.out.println("ModifyIZYDLnforSheetHandler.getDbSt数据库获取异常");
			}
		} catch (SQLException e2) {
			e2.printStackTrace();
			System.out.println("ModifyIZYDLnforSheetHandler.getDbSt方法异常");
		}
		return selectType;
	}
	
	String select = "";
	JTable jTableProject = null;
	JPanel projectJPanel0;
	/**
	 * Column headers for the project table. Indices 3 (puid) and 4 (item_id) are hidden but read
	 * back by the confirm listener, so this order must match the rows built in searchProject.
	 */
	private Object[] objProject = new Object[]{"序号", "WBS号", "项目名称", "puid", "item_id"} ;
	JScrollPane spProject = null;
	/**
	 * Obtained from RACUIUtil when the handler is constructed and used by every method below;
	 * execute works with its own local session taken from the application.
	 */
	TCSession session = RACUIUtil.getTCSession();
		
	/****************************
	 * 查询wbs号表,获取项目名称
	 * ***************************
	 */
	protected void searchWBS(String revPuid) {
			// Builds and shows a window with a search field, a search button, a confirm button and
			// the project table. The method returns right after the window is shown, and all
			// further work runs in the two listeners. revPuid is the source revision that the
			// confirm listener copies.
			JFrame frame = new JFrame() ;
			frame.setBounds(400, 100, 700, 400);
			frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			Container contentPane = frame.getContentPane() ;
			// With a null layout, each component is placed only by the setBounds calls below.
			contentPane.setLayout(null);
			iTextField field = new iTextField(); 
			field.setBounds(40, 15, 300, 30);
			contentPane.add(field);
			
			JButton btn_search = new JButton("查询");
			btn_search.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// The typed text is kept in select and passed to searchProject, which refills
					// jTableProject.
					select = field.getText();
					searchProject(select);
				}
			});
			JButton btn_1 = new JButton("确定");
			btn_1.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// getSelectedRow gives -1 when no row is selected, so confirming without a
					// selection only warns and leaves the window open.
					int selectProject = jTableProject.getSelectedRow();
					if (selectProject==-1) {
						MessageBox.post("请先选择要另存的目标项目", "", 2);
					}else {
						// The window is closed before the copy starts, so any later message
						// appears with no window behind it.
						frame.dispose();
						// Column 3 holds the project puid that searchProject wrote; hiding it only
						// shrinks its width, so it is still in the model.
						String puid = jTableProject.getValueAt(selectProject, 3).toString();
						TCComponent project = null;
						try {
							project = (TCComponent) session.stringToComponent(puid);
						} catch (TCException e2) {
							e2.printStackTrace();
						}
						String item_id = jTableProject.getValueAt(selectProject, 4).toString();
						//另存信息单对象，在保存到项目的更改单中
						TCComponentItem newItem =saveASNewItem(jTableProject.getValueAt(selectProject, 1).toString(),item_id,revPuid);
						if (newItem == null) {
							return;
						}
						TCComponent[] folders;
						try {
							// The new item is filed by scanning the project's IMAN_reference
							// objects for one named "项目监控" and, inside its contents, for objects
							// named "更改单及联络单". The item is added to every match, so two matching
							// folders each receive it, and with no match it is added nowhere.
							folders = project.getRelatedComponents("IMAN_reference");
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
							// This message is posted whether or not a matching folder was found.
							MessageBox.post("信息单"+newItem.getProperty("item_id")+"已创建完成,已粘贴到项目中!", "", 2);
						} catch (TCException e1) {
							e1.printStackTrace();
						}
					}
				}
			});
			btn_search.setBounds(350, 15, 100, 30);
			btn_1.setBounds(460, 15, 100, 30);
			projectJPanel0 = new JPanel(new BorderLayout());
			// Creates the five-column table through JtableUtil; searchProject later passes this
			// same object back into JtableUtil and into the row operations.
			jTableProject = JtableUtil.getjTable(jTableProject, null, objProject, null, objProject.length,new Integer[] { 0,1,2,3,4 });
			jTableProject.setDefaultRenderer(Object.class, new TableComboxRender());
			jTableProject.getModel().addTableModelListener(new TableModelListener() {
			@Override
				public void tableChanged(TableModelEvent e) {
					
				}
			});
			// Columns 3 and 4 are narrowed to zero width instead of removed, so getValueAt on
			// those indices still returns the puid and item_id.
			hideColumn(jTableProject,new int[] { 3,4 });//隐藏puid和item_id列
			spProject = new JScrollPane(jTableProject);
			// Each of the 5 columns is given 100 px, so the preferred width is 500, which matches
			// the 500-wide panel bounds.
			spProject.setPreferredSize(new Dimension(objProject.length * 100, 180));
			projectJPanel0.add(spProject, BorderLayout.CENTER);
			projectJPanel0.setBounds(40, 50, 500, 300);
			contentPane.add(btn_search);
			contentPane.add(btn_1);
			contentPane.add(projectJPanel0);
			frame.setVisible(true);
	}
	//隐藏项目对象PUID  item_id列
	public JTable hideColumn(JTable table, int [] index) {
		for (int i = 0; i < index.length; i++) {
			TableColumn tc = table.getColumnModel().getColumn(index[i]);
			tc.setMaxWidth(0);
			tc.setPreferredWidth(0);
			tc.setMinWidth(0);
			tc.setWidth(0);
			table.getTableHeader().getColumnModel().getColumn(index[i]).setMaxWidth(0);
			table.getTableHeader().getColumnModel().getColumn(index[i]).setMinWidth(0);
		}
		return table;
	}
	//搜索项目
	protected void searchProject(String wbsCode) {
		System.out.println(wbsCode);
		TCComponent[] comps = null;
		try {
			comps = session.search("查询项目", new String[] {"WBS号"}, new String[] {wbsCode});
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		if(comps==null||comps.length==0) {
			MessageBox.post("没有查询到项目", "", 2);
		}else {
			if(comps.length>0) {
				// Row layout is [1-based position, zt2_WBSNo, object_name, puid, item_id]; for
				// example, the third result becomes {"3", its WBS number, its name, its puid, its
				// item id}.
				String[][] infos = new String[comps.length][5];
				for (int i = 0; i < infos.length; i++) {
					TCComponent project = comps[i];
					try {
						// Evaluated left to right: i+1 is added first and then turned into text,
						// so i = 0 gives "1", not "01".
						String xh = i+1+"";
						String zt2_WBSNo = project.getProperty("zt2_WBSNo");
						String object_name = project.getProperty("object_name");
						String puid = session.componentToString(project);
						String item_id = project.getProperty("item_id");
						// The fresh row is assigned only after all four reads succeed, so a result
						// whose property read throws keeps an all-null row from the initial
						// allocation.
						infos[i] = new String[5];
						infos[i][0] = xh;
						infos[i][1] = zt2_WBSNo;
						infos[i][2] = object_name;
						infos[i][3] = puid;
						infos[i][4] = item_id;
					} catch (TCException e) {
						e.printStackTrace();
					}
				}
				if(jTableProject!=null) {
						//删除行
						int rowCount = jTableProject.getRowCount();
						// Rows are removed from last to first so each index is still valid when it
						// is removed; with 3 rows this removes 2, then 1, then 0. The cast
						// requires that JtableUtil's model is a DefaultTableModel.
						for (int i = rowCount-1; i>=0; i--) {
							((DefaultTableModel)jTableProject.getModel()).removeRow(i);
						}
				}
				//再添加行
				jTableProject = JtableUtil.getjTable(jTableProject, null, objProject, null, objProject.length, new Integer[] {0,1,2,3,4});
				// New rows are appended in the order the query returned them.
				for (int i = 0; i < infos.length; i++) {//向模型中添加行
					((DefaultTableModel)jTableProject.getModel()).addRow(infos[i]);
				}
			}
		}
	}
	/****************************
	 * 新建 信息单
	 * ***************************
	 */
	//新建信息单对象
	String code = "";
	/**
	 * Creates the copy and fills it. On TCException it posts the message and returns null, which
	 * makes the confirm listener stop before filing.
	 */
	protected TCComponentItem saveASNewItem(String WBS,String ITEMID,String selectPuid) {
		// The number is generated from the chosen project's WBS and item_id.
		String xxdh = DocumentUtil.generateWBS(session,WBS,ITEMID);//信息单号
		TCComponentItem newItem = null;
		// Kept in a field because createDataset names the new dataset and its file from it.
		code = xxdh;
		try {
			// selectPuid must resolve to an item revision, because of the cast.
			TCComponentItemRevision targetRev = (TCComponentItemRevision)session.stringToComponent(selectPuid);
			newItem = targetRev.saveAsItem(xxdh, null);
			TCComponentItemRevision newRev = newItem.getLatestItemRevision();
			//除去已有的数据集
			try {
				// Datasets copied with the revision are cut from IMAN_specification and deleted,
				// starting with the last. Every object under that relation is cast to a dataset. A
				// TCException here is printed and the copy continues.
				TCComponent[] datasets = newRev.getRelatedComponents("IMAN_specification");
				for (int i = datasets.length - 1; i >= 0 ; i--) {
					TCComponentDataset dataset = (TCComponentDataset)datasets[i];
					newRev.cutOperation("IMAN_specification", new TCComponent[] { dataset });//去除已有的数据集
					dataset.delete();
				}
			} catch (TCException e1) {
				e1.printStackTrace();
			}
			// The new revision's puid is written as XXDID and its revision id as XXDBB in every
			// inserted row.
			String revPuid = session.componentToString(newRev);
			String revId = newRev.getProperty("item_revision_id");
			//新建各业务表信息数据
			insertCHINT_XXD_000(revPuid,revId,selectPuid,xxdh);
			insertCHINT_XXD_007(revPuid,revId,selectPuid,xxdh);
			insertCHINT_XXD_009(revPuid,revId,selectPuid,xxdh);
			insertCHINT_XXD_010(revPuid,revId,selectPuid,xxdh);
			insertCHINT_XXD_011(revPuid,revId,selectPuid,xxdh);
			//新建数据集
			createDataset(newRev);
			// SQL and Teamcenter errors inside the inserts and createDataset are caught and
			// printed there, so they do not prevent this return.
			return newItem;
		} catch (TCException e) {
			e.printStackTrace();
			MessageBox.post("信息单另存失败，"+e.getMessage(), "", 2);
		}
		return null;
	}
	/**
	 * Header values that getXXD000 sets; they are written to the new 000 row and passed to the
	 * spreadsheet.
	 */
	String cpxh = "";
	String cpmc = "";
	String htmc = "";
	String hth = "";
	String sl = "";
	/**
	 * Copies the header. getXXD000 loads CPXH, CPMC, HTMC, HTH and FWBM of the source's 000 row
	 * into fields, then one row is inserted with those values plus the new number (XXDH), revision
	 * id (XXDBB), new puid (XXDID) and selectType (XXDLX). If the read fails, the insert still
	 * runs with whatever the fields hold.
	 */
	protected void insertCHINT_XXD_000(String revPuid,String revId,String selectPuid,String xxdh) {
		try {
			getXXD000(selectPuid);
		} catch (Exception e1) {
			e1.printStackTrace();
			System.out.println("insertCHINT_XXD_000.getXXD000方法出错");
		}
		try {
			Connection conn = null;
			conn = DocumentUtil.connect(session,conn);
			String query = "insert into  CHINT_XXD_000(CPXH,CPMC,HTMC,HTH,FWBM,XXDH,XXDBB,XXDID,XXDLX) values(?,?,?,?,?,?,?,?,?)";
			PreparedStatement stmt = conn.prepareStatement(query);//Statement对象用于将SQL语句发送到数据库中  
			System.out.println(query);
			ResultSet rs_get = null;
			try {
				stmt.setString(1, cpxh);
				stmt.setString(2, cpmc);
				stmt.setString(3, htmc);
				stmt.setString(4, hth);
				stmt.setString(5, fwbm);
				stmt.setString(6, xxdh);
				stmt.setString(7, revId);
				stmt.setString(8, revPuid);
				stmt.setString(9, selectType);
				rs_get = stmt.executeQuery();
				// disconnect closes the connection, statement and result set on both the success
				// and failure paths.
				DocumentUtil.disconnect(conn,stmt,rs_get);
			} catch (Exception e1) {
				e1.printStackTrace();
				DocumentUtil.disconnect(conn,stmt,rs_get);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	/**
	 * One row per source 007 record, with columns in the order XH, CPXH, DLB, ZQJ, RL, SL, BZ; it
	 * is passed to SimpleCreateSheet.
	 */
	String[][] htcs = null;
	/**
	 * Copies the 007 rows. getXXD007 fills seven parallel lists, then one connection and one
	 * prepared statement send an insert for each list index, with all 11 parameters rebound every
	 * time. Each row is also copied into htcs. Zero source rows give an empty htcs and no inserts.
	 */
	protected void insertCHINT_XXD_007(String revPuid,String revId,String selectPuid,String xxdh) {
		try {
			getXXD007(selectPuid);
		} catch (Exception e1) {
			e1.printStackTrace();
			System.out.println("insertCHINT_XXD_007.getXXD007方法出错");
		}
		Connection conn = null;
		conn = DocumentUtil.connect(session,conn);
		PreparedStatement stmt = null;//Statement对象用于将SQL语句发送到数据库中  
		String query = "insert into  CHINT_XXD_007(XH,CPXH,DLB,ZQJ,RL,SL,BZ,XXDBH,XXDBB,XXDID,XXDLX) values(?,?,?,?,?,?,?,?,?,?,?)";
		try {
			stmt = conn.prepareStatement(query);
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
		ResultSet rs_get = null;
		// Index i reads the same source row in every list, because each source row appends exactly
		// one entry to each list.
		htcs = new String[htcsXhList.size()][7];
		for (int i = 0; i < htcsXhList.size(); i++) {
			try {
				// The result set from the previous iteration is closed before the statement runs
				// again.
				if(rs_get!=null){
					rs_get.close();//记得释放
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
			String XH = htcsXhList.get(i);
			String CPXH = htcsCpwxList.get(i);
			String DLB = htcsDlbList.get(i);
			String ZQJ = htcsZqjList.get(i);
			String RL = htcsRlList.get(i);
			String SL = htcsSlList.get(i);
			String BZ = htcsBzList.get(i);
			// Fills cell j from the value named in the matching branch, giving the column order
			// listed for htcs.
			for (int j = 0; j < 7; j++) {
				htcs[i][j] = new String();
				if(j==0){
					htcs[i][j] = XH;
				}else if(j==1){
					htcs[i][j] = CPXH;
				}else if(j==2){
					htcs[i][j] = DLB;
				}else if(j==3){
					htcs[i][j] = ZQJ;
				}else if(j==4){
					htcs[i][j] = RL;
				}else if(j==5){
					htcs[i][j] = SL;
				}else if(j==6){
					htcs[i][j] = BZ;
				}
			}
			// XH and SL are bound as integers: "12" becomes 12 and a blank becomes 0. A non-blank
			// value that is not an integer throws NumberFormatException outside any catch, which
			// ends the whole save.
			int XHInt = XH.trim().length()==0?0:Integer.parseInt(XH);
			int SLInt = SL.trim().length()==0?0:Integer.parseInt(SL);
			System.out.println(query);
			try {
				stmt.setInt(1, XHInt);
				stmt.setString(2, CPXH);
				stmt.setString(3, DLB);
				stmt.setString(4, ZQJ);
				stmt.setString(5, RL);
				stmt.setInt(6, SLInt);
				stmt.setString(7, BZ);
				stmt.setString(8, xxdh);
				stmt.setString(9, revId);
				stmt.setString(10, revPuid);
				stmt.setString(11, selectType);
				rs_get = stmt.executeQuery();
			} catch (Exception e) {
				e.printStackTrace();
				DocumentUtil.disconnect(conn,stmt,rs_get);
			}
		}
			// Releases the shared connection, the statement and the last result set after the
			// loop.
			DocumentUtil.disconnect(conn,stmt,rs_get);
	}
	
	/**
	 * One row per source 009 record, with columns in the order XH, HB, PL, HYSP, BZ, MPMB,
	 * EDDSRDL, EDDWDDL, XGZL; it is passed to SimpleCreateSheet.
	 */
	String[][] ygjssj = null;
	/**
	 * Same pattern as the 007 copy, with 13 parameters. Only XH is converted to an integer, and
	 * the HYSP value comes from jssjJyspList.
	 */
	protected void insertCHINT_XXD_009(String revPuid,String revId,String selectPuid,String xxdh) {
		try {
			getXXD009(selectPuid);
		} catch (Exception e1) {
			e1.printStackTrace();
			System.out.println("insertCHINT_XXD_009.getXXD009方法出错");
		}
		Connection conn = null;
		conn = DocumentUtil.connect(session,conn);
		PreparedStatement stmt = null;//Statement对象用于将SQL语句发送到数据库中  
		String query = "insert into  CHINT_XXD_009(XH,HB,PL,HYSP,BZ,MPMB,EDDSRDL,EDDWDDL,XGZL,XXDBH,XXDBB,XXDID,XXDLX) values(?,?,?,?,?,?,?,?,?,?,?,?,?)";
		try {
			stmt = conn.prepareStatement(query);
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
		ResultSet rs_get = null;
		ygjssj = new String[jssjXhList.size()][9];
		for (int i = 0; i < jssjXhList.size(); i++) {
			try {
				if(rs_get!=null){
					rs_get.close();//记得释放
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
			String XH = jssjXhList.get(i);
			String HB = jssjHbList.get(i);
			String PL = jssjPlList.get(i);
			String HYSP = jssjJyspList.get(i);
			String BZ = jssjBzList.get(i);
			String MPMB = jssjMpmbList.get(i);
			String EDDSRDL = jssjEddsrdlList.get(i);
			String EDDWDDL = jssjEddwddlList.get(i);
			String XGZL = jssjXgzlList.get(i);
			for (int j = 0; j < 9; j++) {
				ygjssj[i][j] = new String();
				if(j==0){
					ygjssj[i][j] = XH;
				}else if(j==1){
					ygjssj[i][j] = HB;
				}else if(j==2){
					ygjssj[i][j] = PL;
				}else if(j==3){
					ygjssj[i][j] = HYSP;
				}else if(j==4){
					ygjssj[i][j] = BZ;
				}else if(j==5){
					ygjssj[i][j] = MPMB;
				}else if(j==6){
					ygjssj[i][j] = EDDSRDL;
				}else if(j==7){
					ygjssj[i][j] = EDDWDDL;
				}else if(j==8){
					ygjssj[i][j] = XGZL;
				}
			}
			// Blank XH is bound as 0; for example, "4" becomes 4.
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
				stmt.setString(10, xxdh);
				stmt.setString(11, revId);
				stmt.setString(12, revPuid);
				stmt.setString(13, selectType);
				rs_get = stmt.executeQuery();
			} catch (Exception e) {
				e.printStackTrace();
				DocumentUtil.disconnect(conn,stmt,rs_get);
			}
		}
		DocumentUtil.disconnect(conn, stmt, rs_get);
	}
	
	/**
	 * One row per source 010 record, with 12 columns in the order XH, BBA, BBB, ZQJ, RL, TXGG,
	 * KZCC, TH, SL, ZS, RXXJ, FATXYQ; it is passed to SimpleCreateSheet.
	 */
	String[][] ecrz = null;
	/**
	 * Same pattern as the 007 copy, with 16 parameters; XH and SL are bound as integers and
	 * everything else as strings.
	 */
	protected void insertCHINT_XXD_010(String revPuid,String revId,String selectPuid,String xxdh) {
		try {
			getXXD010(selectPuid);
		} catch (Exception e1) {
			e1.printStackTrace();
			System.out.println("insertCHINT_XXD_010.getXXD010方法出错");
		}
		Connection conn = null;
		conn = DocumentUtil.connect(session,conn);
		PreparedStatement stmt = null;//Statement对象用于将SQL语句发送到数据库中  
		String query = "insert into  CHINT_XXD_010(XH,BBA,BBB,ZQJ,RL,TXGG,KZCC,TH,SL,ZS,RXXJ,FATXYQ,XXDBH,XXDBB,XXDID,XXDLX) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		try {
			stmt = conn.prepareStatement(query);
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
		ResultSet rs_get = null;
		ecrz = new String[ecrzXhList.size()][12];
		for (int i = 0; i < ecrzXhList.size(); i++) {
			try {
				if(rs_get!=null){
					rs_get.close();//记得释放
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
			String XH = ecrzXhList.get(i);
			String BBA = ecrzBbaList.get(i);
			// BBB values come from ecrBbbList, which getXXD010 fills.
			String BBB = ecrBbbList.get(i);
			String ZQJ = ecrzZqjList.get(i);
			String RL = ecrzRlList.get(i);
			String TXGG = ecrzTxggList.get(i);
			String KZCC = ecrzKzccList.get(i);
			String TH = ecrzThList.get(i);
			String SL = ecrzSlList.get(i);
			String ZS = ecrzZsList.get(i);
			String RXXJ = ecrzRxxjList.get(i);
			String FATXYQ = ecrzFatxyqList.get(i);
			for (int j = 0; j < 12; j++) {
				ecrz[i][j] = new String();
				if(j==0){
					ecrz[i][j] = XH;
				}else if(j==1){
					ecrz[i][j] = BBA;
				}else if(j==2){
					ecrz[i][j] = BBB;
				}else if(j==3){
					ecrz[i][j] = ZQJ;
				}else if(j==4){
					ecrz[i][j] = RL;
				}else if(j==5){
					ecrz[i][j] = TXGG;
				}else if(j==6){
					ecrz[i][j] = KZCC;
				}else if(j==7){
					ecrz[i][j] = TH;
				}else if(j==8){
					ecrz[i][j] = SL;
				}else if(j==9){
					ecrz[i][j] = ZS;
				}else if(j==10){
					ecrz[i][j] = RXXJ;
				}else if(j==11){
					ecrz[i][j] = FATXYQ;
				}
			}
			// As in the 007 copy, a blank XH or SL is bound as 0.
			int XHInt = XH.trim().length()==0?0:Integer.parseInt(XH);
			int SLInt = SL.trim().length()==0?0:Integer.parseInt(SL);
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
				stmt.setInt(9, SLInt);
				stmt.setString(10, ZS);
				stmt.setString(11, RXXJ);
				stmt.setString(12, FATXYQ);
				stmt.setString(13, xxdh);
				stmt.setString(14, revId);
				stmt.setString(15, revPuid);
				stmt.setString(16, selectType);
				rs_get = stmt.executeQuery();
			} catch (Exception e) {
				e.printStackTrace();
				DocumentUtil.disconnect(conn,stmt,rs_get);
			}
		}
			DocumentUtil.disconnect(conn, stmt, rs_get);
	}
	
	/**
	 * One row per source 011 record, with 10 columns in the order XH, BBA, BBB, YCDXGGA, GSA,
	 * YCDXGGB, GSB, ZS, NQCC, CXBJDDBTH; it is passed to SimpleCreateSheet.
	 */
	String[][] ycrz = null;
	/**
	 * Same pattern as the 007 copy, with 14 parameters; only XH is bound as an integer.
	 */
	protected void insertCHINT_XXD_011(String revPuid,String revId,String selectPuid,String xxdh) {
		try {
			getXXD011(selectPuid);
		} catch (Exception e1) {
			e1.printStackTrace();
			System.out.println("insertCHINT_XXD_011.getXXD011方法出错");
		}
		Connection conn = null;
		conn = DocumentUtil.connect(session,conn);
		PreparedStatement stmt = null;//Statement对象用于将SQL语句发送到数据库中  
		String query = "insert into  CHINT_XXD_011(XH,BBA,BBB,YCDXGGA,GSA,YCDXGGB,GSB,ZS,NQCC,CXBJDDBTH,XXDBH,XXDBB,XXDID,XXDLX) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		try {
			stmt = conn.prepareStatement(query);
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
		ResultSet rs_get = null;
		ycrz = new String[ycrzXhList.size()][10];
		for (int i = 0; i < ycrzXhList.size(); i++) {
			try {
				if(rs_get!=null){
					rs_get.close();//记得释放
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
			String XH = ycrzXhList.get(i);
			String BBA = ycrzBbaList.get(i);
			String BBB = ycrzBbbList.get(i);
			String YCDXGGA = ycrzYcdxggaList.get(i);
			String GSA = ycrzGsaList.get(i);
			String YCDXGGB = ycrzYcdxggbList.get(i);
			String GSB = ycrzGsbList.get(i);
			String ZS = ycrzZsList.get(i);
			String NQCC = ycrzNqccList.get(i);
			String CXBJDDBTH = ycrzCxbjddbthList.get(i);
			for (int j = 0; j < 10; j++) {
				ycrz[i][j] = new String();
				if(j==0){
					ycrz[i][j] = XH;
				}else if(j==1){
					ycrz[i][j] = BBA;
				}else if(j==2){
					ycrz[i][j] = BBB;
				}else if(j==3){
					ycrz[i][j] = YCDXGGA;
				}else if(j==4){
					ycrz[i][j] = GSA;
				}else if(j==5){
					ycrz[i][j] = YCDXGGB;
				}else if(j==6){
					ycrz[i][j] = GSB;
				}else if(j==7){
					ycrz[i][j] = ZS;
				}else if(j==8){
					ycrz[i][j] = NQCC;
				}else if(j==9){
					ycrz[i][j] = CXBJDDBTH;
				}
			}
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
				stmt.setString(11, xxdh);
				stmt.setString(12, revId);
				stmt.setString(13, revPuid);
				stmt.setString(14, selectType);
				rs_get = stmt.executeQuery();
			} catch (Exception e) {
				e.printStackTrace();
				DocumentUtil.disconnect(conn,stmt,rs_get);
			}
		}
			DocumentUtil.disconnect(conn, stmt, rs_get);
	}
	
	
	
	/**
	 * fwbm holds the raw FWBM text, and selectFwbmS holds its pieces split on ";" for the
	 * spreadsheet.
	 */
	String fwbm = "";
	String[] selectFwbmS = null;
	/**
	 * Reads the source's 000 rows into the header fields; if several rows match, the last one read
	 * wins.
	 */
	private void getXXD000(String puid) {
		Connection conn = null;
		PreparedStatement stmt = null; 
		try {
			conn = DocumentUtil.connect(session,conn);
			String query = "SELECT * FROM CHINT_XXD_000 where XXDID=?";	
			stmt = conn.prepareStatement(query);
			stmt.setString(1, puid);
			ResultSet rs_get = null;
			System.out.println(query);
			try {
				rs_get = stmt.executeQuery();
				while(rs_get.next()) {
					cpxh = getPropertyValue(rs_get,"CPXH");
					cpmc = getPropertyValue(rs_get,"CPMC");
					htmc = getPropertyValue(rs_get,"HTMC");
					hth = getPropertyValue(rs_get,"HTH");
					fwbm = getPropertyValue(rs_get,"FWBM");
				}
				// For example, "A;B" gives {"A", "B"}, and an empty fwbm gives a one-element array
				// holding an empty string.
				selectFwbmS = fwbm.split(";");
				DocumentUtil.disconnect(conn,stmt,rs_get); 
			} catch (Exception e1) {
				e1.printStackTrace();
				DocumentUtil.disconnect(conn,stmt,rs_get);
			}
		} catch (SQLException e2) {
			e2.printStackTrace();
		}
	}
	/**
	 * Returns the column's text, or "" if reading it throws SQLException; an SQL NULL comes back
	 * as null, as JDBC getString does.
	 */
	private String getPropertyValue(ResultSet rs_get, String columnName) {
		String str = "";
		try {
			str = rs_get.getString(columnName);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return str;
	}
	/**
	 * Parallel lists for the 007 copy; entry i of each list is the i-th source row in ascending XH
	 * order.
	 */
	List<String> htcsXhList = new ArrayList<String>();
	List<String> htcsCpwxList = new ArrayList<String>();
	List<String> htcsDlbList = new ArrayList<String>();
	List<String> htcsZqjList = new ArrayList<String>();
	List<String> htcsRlList = new ArrayList<String>();
	List<String> htcsSlList = new ArrayList<String>();
	List<String> htcsBzList = new ArrayList<String>();
	/**
	 * Clears the lists first, so a second save in the same handler does not append to the rows of
	 * the previous source. XH and SL are read through addToList2 and the rest through addToList.
	 */
	private void getXXD007(String puid) {
		htcsXhList.clear();
		htcsCpwxList.clear();
		htcsDlbList.clear();
		htcsZqjList.clear();
		htcsRlList.clear();
		htcsSlList.clear();
		htcsBzList.clear();
		Connection conn = null;
		PreparedStatement stmt = null; 
		try {
			conn = DocumentUtil.connect(session,conn);
			// Ascending XH keeps the copied rows and the spreadsheet in the source's row order.
			String query = "SELECT * FROM CHINT_XXD_007 where XXDID=?"+" order by XH asc";	
			stmt = conn.prepareStatement(query);
			stmt.setString(1, puid);
			ResultSet rs_get = null;
			System.out.println(query);
			try {
				rs_get = stmt.executeQuery();
				while(rs_get.next()) {
					htcsXhList = addToList2(rs_get,"XH",htcsXhList);
					htcsCpwxList = addToList(rs_get,"CPXH",htcsCpwxList);
					htcsDlbList = addToList(rs_get,"DLB",htcsDlbList);
					htcsZqjList = addToList(rs_get,"ZQJ",htcsZqjList);
					htcsRlList = addToList(rs_get,"RL",htcsRlList);
					htcsSlList = addToList2(rs_get,"SL",htcsSlList);
					htcsBzList = addToList(rs_get,"BZ",htcsBzList);
				}
				DocumentUtil.disconnect(conn,stmt,rs_get); 
			} catch (Exception e1) {
				e1.printStackTrace();
				DocumentUtil.disconnect(conn,stmt,rs_get);
			}
		} catch (SQLException e2) {
			e2.printStackTrace();
		}
	}
	
	/**
	 * Parallel lists for the 009 copy, aligned by index like the 007 lists.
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
	 * Same reader as getXXD007 for the nine 009 columns, ordered by XH; only XH is read through
	 * addToList2.
	 */
	private void getXXD009(String puid) {
		jssjXhList.clear();
		jssjHbList.clear();
		jssjPlList.clear();
		jssjJyspList.clear();
		jssjBzList.clear();
		jssjMpmbList.clear();
		jssjEddsrdlList.clear();
		jssjEddwddlList.clear();
		jssjXgzlList.clear();
		Connection conn = null;
		PreparedStatement stmt = null; 
		try {
			conn = DocumentUtil.connect(session,conn);
			String query = "SELECT * FROM CHINT_XXD_009 where XXDID=?"+" order by XH asc";	
			stmt = conn.prepareStatement(query);
			stmt.setString(1, puid);
			ResultSet rs_get = null;
			System.out.println(query);
			try {
				rs_get = stmt.executeQuery();
				while(rs_get.next()) {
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
				DocumentUtil.disconnect(conn,stmt,rs_get); 
			} catch (Exception e1) {
				e1.printStackTrace();
				DocumentUtil.disconnect(conn,stmt,rs_get);
			}
		} catch (SQLException e2) {
			e2.printStackTrace();
		}
	}
	
	/**
	 * Parallel lists for the 010 copy, aligned by index like the 007 lists.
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
	 * Same reader as getXXD007 for the twelve 010 columns; XH and SL are read through addToList2.
	 */
	private void getXXD010(String puid) {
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
		Connection conn = null;
		PreparedStatement stmt = null; 
		try {
			conn = DocumentUtil.connect(session,conn);
			String query = "SELECT * FROM CHINT_XXD_010 where XXDID=?"+" order by XH asc";	
			stmt = conn.prepareStatement(query);
			stmt.setString(1, puid);
			ResultSet rs_get = null;
			System.out.println(query);
			try {
				rs_get = stmt.executeQuery();
				while(rs_get.next()) {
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
				DocumentUtil.disconnect(conn,stmt,rs_get); 
			} catch (Exception e1) {
				e1.printStackTrace();
				DocumentUtil.disconnect(conn,stmt,rs_get);
			}
		} catch (SQLException e2) {
			e2.printStackTrace();
		}
	}
	/**
	 * Parallel lists for the 011 copy, aligned by index like the 007 lists.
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
	 * Same reader as getXXD007 for the ten 011 columns; only XH is read through addToList2.
	 */
	private void getXXD011(String puid) {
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
		Connection conn = null;
		PreparedStatement stmt = null; 
		try {
			conn = DocumentUtil.connect(session,conn);
			String query = "SELECT * FROM CHINT_XXD_011 where XXDID=?"+" order by XH asc";	
			stmt = conn.prepareStatement(query);
			stmt.setString(1, puid);
			ResultSet rs_get = null;
			System.out.println(query);
			try {
				rs_get = stmt.executeQuery();
				while(rs_get.next()) {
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
				DocumentUtil.disconnect(conn,stmt,rs_get); 
			} catch (Exception e1) {
				e1.printStackTrace();
				DocumentUtil.disconnect(conn,stmt,rs_get);
			}
		} catch (SQLException e2) {
			e2.printStackTrace();
		}
	}
	/**
	 * Appends exactly one entry per call, turning null or empty into "", so all lists of a table
	 * stay the same length and stay aligned by index.
	 */
	private List<String> addToList(ResultSet rs_get, String columnName, List<String> list) {
		String rsStr = "";
		try {
			rsStr = rs_get.getString(columnName);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if(rsStr!=null && rsStr.length()>0) {
			list.add(rsStr);
		}else {
			list.add("");//将空值替换为空字符串
		}
		
		return list;
	}
	/**
	 * Reads the column as an int and stores it as text, for example 5 becomes "5". An SQL NULL
	 * reads as 0, as JDBC getInt does, so it is stored as "0"; "" is stored only when the read
	 * throws.
	 */
	private List<String> addToList2(ResultSet rs_get, String columnName, List<String> list) {
		String rsStr = "";
		try {
			rsStr = rs_get.getInt(columnName)+"";
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if(rsStr!=null && rsStr.length()>0) {
			list.add(rsStr);
		}else {
			list.add("");//将空值替换为空字符串
		}
		
		return list;
	}
	/****************************
	 * 新建数据集
	 * ***************************
	 */
	protected void createDataset(TCComponent rev) {
		String uid = excelPuid;
		TCComponentDataset excelDataset = null;
		TCComponentDataset newExcel = null;
		String filePath = "";
		String lastPath = "";
		try {
			// excelPuid is the template puid that execute resolved from the preference for
			// selectType.
			excelDataset = (TCComponentDataset)session.stringToComponent(uid);
			// saveAs creates a new dataset, so the file changes below apply to the copy and not to
			// the template.
			newExcel = excelDataset.saveAs("生产信息传递通知单"+code);//另存生产信息传递通知单模板数据集
			filePath = DocumentUtil.downLoadFile(newExcel);//下载模板文件到本地
			// Passes the sheet number, the header fields, the FWBM pieces and the four detail
			// arrays, and returns the path of the filled file.
			lastPath = SimpleCreateSheet.ZYDLCreateSheet(filePath,code,cpxh,cpmc,htmc,hth,selectFwbmS,htcs,ygjssj,ecrz,ycrz);
			// Sets the filled file on the copy under the "excel" reference.
			newExcel.setFiles(new String[] {lastPath}, new String[] {"excel"});
			rev.add("IMAN_specification", newExcel);
			// Renaming through index 0 requires that ref_list holds at least one file after
			// setFiles.
			newExcel.getRelatedComponents("ref_list")[0].setProperty("original_file_name", "生产信息传递通知单"+code+".xlsx");//FILE名称改为"生产信息传递通知单"+code+".xlsx"
		} catch (TCException e1) {
			e1.printStackTrace();
		}
		try {
			// Cleanup sits in its own try, so it still runs after a TCException above; File.delete
			// returns false instead of throwing when the file is absent.
			File file = new File(filePath);//删除下载的模板文件
			file.delete();
			file = new File(lastPath);//删除生成的本地文件
			file.delete();
		} catch (Exception e) {
			e.printStackTrace();
			MessageBox.post("删除本地缓存文件异常，"+e.getMessage(), "", 2);
		}
	}
}
