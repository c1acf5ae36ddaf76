/*
 * Drives a dialog that edits the child lists of standard BOMs in Teamcenter. readData loads top
 * revisions into the dialog's tree. doClickTree opens a clicked one's BOM in the shared window
 * win, turns its children into StandardBOMBean table rows, and pairs each bean with its line in
 * bean_line and line_bean. Rows are added from MDM material queries, from classification searches
 * for standard BOMs, or by copy and paste through static buffers shared by all instances. save2
 * writes each bean's change type back, while addBOM, removeBOM and replaceBOM apply one edit to
 * many BOMs. initUI must run first.
 */
package com.ixvedex.chint.sap2.StandardBOM;

import com.fentalin.plm.common.util.TCItemRevisionUtils;
import com.ixvedex.chint.sap2.mybatis.CcemVW_Cgd;
import com.ixvedex.chint.sap2.mybatis.dao.CcemVW_CgdDao;
import com.ixvedex.chint.sap2.util.ChintPreferenceUtil;
import com.ixvedex.chint.sap2.util.DBMybatisUtil;
import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.POIUtil;
import com.ixvedex.chint.sap2.util.ProgressBar;
import com.ixvedex.chint.sap2.util.SAPUtil;
import com.ixvedex.chint.sap2.util.WriteNumberUtil;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCClassificationService;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentBOMWindowType;
import com.teamcenter.rac.kernel.TCComponentContextList;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.ics.ICSAdminClass;
import com.teamcenter.rac.kernel.ics.ICSProperty;
import com.teamcenter.rac.kernel.ics.ICSSearchResult;
import com.teamcenter.rac.util.MessageBox;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.apache.ibatis.session.SqlSession;

public class DYStandardBOMController {
	
	/**
	 * Source of the session. Only the two-argument constructor sets it (and session), so initUI,
	 * which reads app.getSession(), needs an instance built with that constructor.
	 */
	private AbstractAIFApplication app;
	private DYStandardBOMDialog dialog;
	
	/**
	 * Cache of child beans per revision. doClickTree stores the list loaded for the clicked BOM,
	 * and replaceBOM stores the list rebuilt after a replacement. standardBOMSearch stores a
	 * standard BOM's children on first use and reuses that list afterwards instead of reopening
	 * the BOM.
	 */
	protected Map<TCComponentItemRevision,List<StandardBOMBean>> rev_childs = new HashMap<TCComponentItemRevision,List<StandardBOMBean>>();
	/**
	 * Revision whose children are shown in the table. doClickTree returns early when the clicked
	 * node holds this same object, so a node must carry a different revision object before its BOM
	 * is reloaded. save2 writes into this revision.
	 */
	protected TCComponentItemRevision current_rev = null;
	/**
	 * Top line of win for current_rev, set by doClickTree and by the replace path of replaceBOM;
	 * save2 adds, cuts and saves lines under it.
	 */
	private TCComponentBOMLine topLine ;

	/**
	 * Two-way link between table beans and the BOM lines of the loaded BOM. A bean missing from
	 * bean_line has no line yet, which paste and deteleRow use to tell new rows from existing
	 * ones. save2 looks lines up here for replace and modify, and scans line_bean for deletions.
	 * Both maps are cleared whenever recureBOM with a tree node or recureAndReplceBOM loads a BOM.
	 */
	protected Map<StandardBOMBean,TCComponentBOMLine> bean_line = new HashMap<StandardBOMBean,TCComponentBOMLine>();
	protected Map<TCComponentBOMLine,StandardBOMBean> line_bean = new HashMap<TCComponentBOMLine,StandardBOMBean>();
	/**
	 * Factory for BOM windows; it is set in initUI and is needed by every method that opens a
	 * window.
	 */
	private TCComponentBOMWindowType bomWinType;
	/**
	 * Long-lived window created and locked in initUI. doClickTree sets the clicked revision as its
	 * top line and save2 saves through it. One path of replaceBOM assigns a new window to it.
	 */
	protected TCComponentBOMWindow win;
	/**
	 * Scratch window in which standardBOMSearch opens each chosen standard BOM to read its
	 * children.
	 */
	private TCComponentBOMWindow standard_win;
	private TCSession session;
	
	//标准bom分类码定义
	private String codeRemark = "ICM110401";	
	//标准bom原理号属性
	private int icsID = -1;
	
	//单位真实值与显示值映射
	private Map<String,String> real_display_unit = new HashMap<String,String>(32);
	
	/**
	 * Revisions picked in the most recent standard BOM search; cleared when the multiplier entered
	 * is below 1.
	 */
	private List<TCComponentItemRevision> standradBOM_revs = new ArrayList<TCComponentItemRevision>();
	/**
	 * The copy buffer is static, so every controller instance shares it. copy_String holds text
	 * copied from a material search result row.
	 */
	protected static String copy_String = "";
	/**
	 * Rows taken by copy. These are the table's own bean objects: paste clones them for a copy but
	 * moves the same objects for a cut.
	 */
	protected static List<StandardBOMBean> copy_beans = new ArrayList<StandardBOMBean>();
	/**
	 * Buffer state read by paste: -1 empty, 0 text in copy_String, 1 copied rows in copy_beans, 2
	 * cut rows in copy_beans.
	 */
	protected static int copy_flag = -1;
	
	/**
	 * Preference values passed to KUtil.itemExistTC when a material is picked by double-click in
	 * the search dialog.
	 */
	private String[] database_tc;
	
	/**
	 * Matches digit-only strings, the empty string included; queryMaterial uses it to treat input
	 * as a material code rather than a description.
	 */
	private Pattern pattern = Pattern.compile("[0-9]*");
	/**
	 * Child count recorded per revision when the three-argument doClickTree loads a BOM and when
	 * save2 finishes; bomChange compares the current bean count with it.
	 */
	private Map<TCComponentItemRevision,Integer> map_rev_children = new HashMap<TCComponentItemRevision,Integer>();

	
	/**
	 * Sets only the dialog; app and session stay null with this constructor.
	 */
	public DYStandardBOMController(DYStandardBOMDialog dialog) {
		super();
		this.dialog = dialog;
	}
	
	
	/**
	 * Keeps the application and takes its session, which the query, search and save methods use.
	 */
	public DYStandardBOMController(DYStandardBOMDialog dialog,
			AbstractAIFApplication app) {
		super();
		this.dialog = dialog;
		this.app = app;		
		session = (TCSession)app.getSession();
	
	}
	
	
	
	/**
	 * Inserts the copy buffer at startrow according to copy_flag. Row pastes make room by
	 * appending blank rows and shifting rows down from the bottom. If the row at startrow holds a
	 * revision, the pasted rows go below it. Otherwise the blank row at startrow receives the
	 * first pasted row, so one fewer row is added. Column 0 of startrow must hold a
	 * StandardBOMBean. With flag 0, the text lands only in a cell being edited whose row and
	 * column are both above zero.
	 */
	public void paste(int startrow) throws Exception{
		
		if(copy_flag==0){
			System.out.println("单元格粘贴");
			//向该单元格粘贴内容
			int row = dialog.t_part.getEditingRow();
			int col = dialog.t_part.getEditingColumn();
			if(row>0&&col>0)
				dialog.t_part.setValueAt(copy_String, row, col);
		}//行复制粘贴
		else if(copy_flag==1&&copy_beans.size()>0){
			System.out.println("(行复制)粘贴;size:"+copy_beans.size());
			int size = copy_beans.size();
			int rowCout = dialog.t_part.getRowCount();	
			// Chooses placement: a filled row keeps its place and the paste goes below it.
			StandardBOMBean bean = (StandardBOMBean)dialog.t_part.getValueAt(startrow, 0);
			//放置到下面一行
			if(bean.getRev()!=null){
				//添加行，主要是界面上整行数据向后移动，为粘贴的内容腾出位置
				for(int i=rowCout;i<rowCout+size;i++){
					bean = new StandardBOMBean();
					bean.setIndex(i+1);			
					dialog.tm_part.addRow(bean.getDYRowData());
				}
				rowCout += size;
				//界面上整行数据向后移动，为粘贴的内容腾出位置	
				for(int i=rowCout-1;i>startrow+size;i--){			
					bean = (StandardBOMBean)dialog.t_part.getValueAt(i-size,0);
					bean.setIndex(i+1);
				
					Object[] objs = bean.getDYRowData();
					int len = objs.length;
					for(int j=0;j<len;j++){
						dialog.t_part.setValueAt(objs[j], i, j);
					}					
				}
						
				//粘贴的内容
				for(int i=1;i<=size;i++){
					//克隆对象
					bean = copy_beans.get(i-1).getClone();		
					bean.setChange_type("add");
					bean.setIndex(startrow+i+1);					
					Object[] objs = bean.getDYRowData();
					int len = objs.length;
					for(int j=0;j<len;j++){
						dialog.t_part.setValueAt(objs[j], i+startrow, j);
					}							
				}
			}//放置到上面一行
			else{
				// The blank row at startrow takes the first copied bean, so only size-1 rows are
				// added. Example: 6 rows, startrow 2 blank, 3 beans copied: 2 rows are appended,
				// rows 3 to 5 move to 5 to 7, and the copies fill rows 2 to 4.
				size = size - 1;
				//添加行，主要是界面上整行数据向后移动，为粘贴的内容腾出位置
				for(int i=rowCout;i<rowCout+size;i++){
					bean = new StandardBOMBean();
					bean.setIndex(i+1);			
					dialog.tm_part.addRow(bean.getDYRowData());
				}
				rowCout += size;
				//界面上整行数据向后移动，为粘贴的内容腾出位置	
				for(int i=rowCout-1;i>startrow+size;i--){			
					bean = (StandardBOMBean)dialog.t_part.getValueAt(i-size,0);
					bean.setIndex(i+1);
				
					Object[] objs = bean.getDYRowData();
					int len = objs.length;
					for(int j=0;j<len;j++){
						dialog.t_part.setValueAt(objs[j], i, j);
					}					
				}
						
				//粘贴的内容
				for(int i=0;i<size+1;i++){
					//克隆对象
					bean = copy_beans.get(i).getClone();	
					bean.setIndex(startrow+i+1);				
					Object[] objs = bean.getDYRowData();
					bean.setChange_type("add");
					int len = objs.length;
					for(int j=0;j<len;j++){
						dialog.t_part.setValueAt(objs[j], i+startrow, j);
					}							
				}
			}
			// Marks the dialog as having unsaved changes.
			dialog.isUpdate = true;
		}
		else if(copy_flag==2&&copy_beans.size()>0){
			// Cut rows: the same bean objects are moved, not cloned, so their links in bean_line
			// stay usable by save2.
			System.out.println("(行剪切)粘贴;size:"+copy_beans.size());
			int size = copy_beans.size();
			int rowCout = dialog.t_part.getRowCount();	
			StandardBOMBean bean = (StandardBOMBean)dialog.t_part.getValueAt(startrow, 0);
			//放置到下面一行
			if(bean.getRev()!=null){
				//添加行，主要是界面上整行数据向后移动，为粘贴的内容腾出位置
				for(int i=rowCout;i<rowCout+size;i++){
					bean = new StandardBOMBean();
					bean.setIndex(i+1);			
					dialog.tm_part.addRow(bean.getDYRowData());
				}
				rowCout += size;
				//界面上整行数据向后移动，为粘贴的内容腾出位置	
				for(int i=rowCout-1;i>startrow+size;i--){			
					bean = (StandardBOMBean)dialog.t_part.getValueAt(i-size,0);
					bean.setIndex(i+1);
					// A shifted row without a BOM line is marked "add" again so save2 still
					// creates its line.
					if(!bean_line.containsKey(bean)){
						bean.setChange_type("add");
					}
					Object[] objs = bean.getDYRowData();
					int len = objs.length;
					for(int j=0;j<len;j++){
						dialog.t_part.setValueAt(objs[j], i, j);
					}					
				}
						
				//粘贴的内容
				for(int i=1;i<=size;i++){
					bean = copy_beans.get(i-1);	
					// A moved bean keeps "add" if it is new; any other moved bean becomes "modify"
					// so save2 writes its properties to its existing line.
					if(!"add".equals(bean.getChange_type())){
						bean.setChange_type("modify");
					}
					bean.setIndex(startrow+i+1);					
					Object[] objs = bean.getDYRowData();
					int len = objs.length;
					for(int j=0;j<len;j++){
						dialog.t_part.setValueAt(objs[j], i+startrow, j);
					}							
				}
			}//放置到上面一行
			else{
				size = size - 1;
				//添加行，主要是界面上整行数据向后移动，为粘贴的内容腾出位置
				for(int i=rowCout;i<rowCout+size;i++){
					bean = new StandardBOMBean();
					bean.setIndex(i+1);			
					dialog.tm_part.addRow(bean.getDYRowData());
				}
				rowCout += size;
				//界面上整行数据向后移动，为粘贴的内容腾出位置	
				for(int i=rowCout-1;i>startrow+size;i--){			
					bean = (StandardBOMBean)dialog.t_part.getValueAt(i-size,0);
					bean.setIndex(i+1);
					if(!bean_line.containsKey(bean)){
						bean.setChange_type("add");
					}
					Object[] objs = bean.getDYRowData();
					int len = objs.length;
					for(int j=0;j<len;j++){
						dialog.t_part.setValueAt(objs[j], i, j);
					}					
				}
						
				//粘贴的内容
				for(int i=0;i<size+1;i++){
					bean = copy_beans.get(i);	
					if(!"add".equals(bean.getChange_type())){
						bean.setChange_type("modify");
					}
					bean.setIndex(startrow+i+1);				
					Object[] objs = bean.getDYRowData();
					int len = objs.length;
					for(int j=0;j<len;j++){
						dialog.t_part.setValueAt(objs[j], i+startrow, j);
					}							
				}
			}
			dialog.isUpdate = true;
		}
		
	}
	
	/**
	 * 复制信息
	 */
	public void copy(){
		
		// Resets the buffer state, so a row copy with nothing selected leaves nothing to paste.
		copy_flag = -1;
		
		//单元复制
		if(dialog.t_part.isEditing()){
			// While a cell is being edited, only the flag changes; copy_String is not updated
			// here.
			System.out.println("在编辑,文本复制");
			copy_flag = 0;
		}//行复制
		else{
			// Stores references to the table's beans; paste decides whether to clone them.
			copy_beans.clear();
			KUtil.stopTableEditing(dialog.t_part);
			int[] rows = dialog.t_part.getSelectedRows();
			if(rows!=null){
				int len = rows.length;
				for(int i=0;i<len;i++){
					StandardBOMBean bean = (StandardBOMBean)dialog.t_part.getValueAt(rows[i], 0);
					copy_beans.add(bean);				
				}
			}
			// With no selected rows copy_flag stays -1, and paste then does nothing.
			if(copy_beans.size()>0)
				copy_flag = 1;
			System.out.println("行复制");
		}	
	}

	
	/**
	 * Searches classification class codeRemark for instances whose attribute icsId equals value
	 * (the search dialog wraps terms in "*"). It converts each hit's workspace object UID into a
	 * component. Every hit is cast to an item revision, so a hit of another type throws
	 * ClassCastException. No hits gives an empty list.
	 */
	public List<TCComponentItemRevision> getICSComp(String codeRemark,int icsId,String value,TCSession session) throws TCException{
		
		List<TCComponentItemRevision> revs = new ArrayList<TCComponentItemRevision>();
		
		System.out.println("codeRemark:"+codeRemark+";icsId:"+icsId);
		TCClassificationService classificationService = session.getClassificationService();
		ICSAdminClass c = classificationService.newICSAdminClass();
		c.load(codeRemark);
		//为icsId属性赋值 put items
		ICSProperty[] properties = new ICSProperty[1];
		properties[0] = new ICSProperty(icsId, value);
		ICSSearchResult[] results = classificationService.searchICOs(codeRemark, properties, 0);
		for (int i = 0; i < results.length; i++)
		{
			String uid = results[i].getWsoUid();
			TCComponentItemRevision com = (TCComponentItemRevision) session.stringToComponent(uid);
			revs.add(com);
		}		
		
		return revs;			
	}
	
	/**
	 * Queries the "MDM" MyBatis session for material rows visible to the user's group. The input
	 * is first stripped of "*" and both semicolon forms to choose the query. Empty input lists by
	 * group alone, digit-only input searches by code, and anything else searches descriptions.
	 * Errors are printed and swallowed, so a failure returns an empty list; the session is closed
	 * in every case.
	 */
	public List<CcemVW_Cgd> queryMaterial(String desc,TCSession session) throws Exception{
		
		List<CcemVW_Cgd> cgd_Beans = new ArrayList<CcemVW_Cgd>();
		SqlSession sqlSession = DBMybatisUtil.getSession("MDM");
		
		try{
			CcemVW_CgdDao dao = sqlSession.getMapper(CcemVW_CgdDao.class);
			String code = desc;		
			String groupID = SAPUtil.getGroupID(session);
			// A "dba" group is turned into "%" so the query is given the wildcard instead of one
			// group.
			if(groupID.equalsIgnoreCase("dba"))
				groupID = "%";		
			
			code = code.replaceAll("\\*", "");
			code = code.replaceAll("；", "");
			code = code.replaceAll(";", "");
				
			if(KUtil.isEmpty(code)){
				cgd_Beans = dao.queryMaterialByCode(groupID);
			}
			else if(pattern.matcher(code).matches()){
				// Wildcards are rebuilt from the unstripped input, turning "*" and semicolons into
				// "%" and adding a trailing "%". Example: "1234*56" becomes "1234%56%".
				code = desc.replaceAll("\\*", "%");
				code = code.replaceAll("；", "%");
				code = code.replaceAll(";", "%");
				if(!code.endsWith("%"))
					code += "%";
				if(!code.endsWith("%"))
					code = "%"+code;
				cgd_Beans = dao.queryMaterialByCode1(groupID,code);
			}
			else{
				if(!KUtil.isEmpty(code)){
					// Description search puts "%" at both ends. Example: "电阻;10k" becomes
					// "%电阻%10k%".
					code = desc.replaceAll("\\*", "%");
					code = code.replaceAll("；", "%");
					code = code.replaceAll(";", "%");
					if(!code.endsWith("%"))
						code += "%";
					if(!code.startsWith("%"))
						code = "%"+code;
				}
				cgd_Beans = dao.queryAllMaterialByDesc(groupID,code);
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
		finally{
			if(sqlSession!=null)
				sqlSession.close();	
		}
		
		return cgd_Beans;
	}
	
	
	/**
	 * Looks up materials on a background thread and fills table row `row` with the one the user
	 * ends up with. No hits sends the user back to the description cell (column 3). Exactly one
	 * hit is used directly, and several hits open the material search dialog. A chosen material
	 * must exist in Teamcenter, found through the "chint_query_material" saved query, or an error
	 * is shown. The row starts with quantity "1" and reference designator dh.
	 */
	public void doQueryMaterial(final String desc,final String dh,final int row) throws Exception{
		
		Thread thread = new Thread(new Runnable() {
			public void run() {
				ProgressBar pb = new ProgressBar(dialog, new Dimension(250, 50));
				try {
										
					pb.startProgress();
					pb.setText("正在执行物料查询...");
					// Default quantity for a newly placed material.
					String num = "1";
					final List<CcemVW_Cgd> cgd_Beans;				
					long start = new Date().getTime();
					cgd_Beans = queryMaterial(desc,session);
					long end = new Date().getTime();
					System.out.println("共"+cgd_Beans.size()+"个数据");
					System.out.println("耗时:"+(end-start)/1000d+"秒");
					
					int size = cgd_Beans.size();
					
					// The progress bar is closed before any message or dialog is shown.
					pb.disposeDialog();
					
					if(size==0){
						MessageBox.post(dialog, "未查询到任何数据。", "", 2);
						dialog.setTableEditting(row, 3);
						return;
					}
					else if(size==1){
						KUtil.stopTableEditing(dialog.t_part);
						CcemVW_Cgd cgd_Bean =  cgd_Beans.get(0);
						StandardBOMBean bean = new StandardBOMBean(cgd_Bean.getGoodsCode(),cgd_Bean.getGoodsUnitCode(),cgd_Bean.getGoodsFullInfo(),cgd_Bean.getGoodsTeRe());
						bean.setIndex(row+1);						

						Map<String,String> fields = new HashMap<String,String>();	
						TCComponentItemRevision rev = null;
						fields.put("ID", bean.getZt2_MaterialNo());

						TCComponentContextList materials = KUtil.query(session, "chint_query_material", fields);	

						// Only the first query hit is used, and only if it is an item revision.
						if(materials.getListCount()>0&&materials.get(0).getComponent() instanceof TCComponentItemRevision){
							rev = (TCComponentItemRevision)materials.get(0).getComponent();													
						}	

						if(rev==null){					
							throw new Exception("物料["+bean.getZt2_MaterialNo()+"]未同步至TC,请联系管理员");
						}
					
						bean.setRev(rev);
						bean.setBl_quantity(num);
						bean.setBl_quantity_change(num);
						bean.setBl_ref_designator(dh);
						bean.setBl_ref_designator_change(dh);
						// addRowData reports whether the row changed; isUpdate is only raised
						// here, never cleared, and editing then moves to the quantity column (6).
						boolean falg = addRowData(bean,row);
						if(!dialog.isUpdate)
							dialog.isUpdate = falg;
						dialog.setTableEditting(row, 6);
					}
					else{
						System.out.println("开始构建界面");
						// The dialog is modal; getResult is null when the user closes it without
						// choosing.
						StandardBOMBean bean = new DYSearchDialog(cgd_Beans, desc).getResult();
						if(bean!=null){
							KUtil.stopTableEditing(dialog.t_part);
							bean.setIndex(row+1);
							bean.setBl_quantity(num);
							bean.setBl_quantity_change(num);
							bean.setBl_ref_designator(dh);
							bean.setBl_ref_designator_change(dh);
							boolean falg = addRowData(bean,row);
							if(!dialog.isUpdate)
								dialog.isUpdate = falg;
							dialog.setTableEditting(row, 6);
						}
						else{						
							// Nothing chosen: a row that already holds a revision gets its own
							// description back in column 3, discarding the typed search text.
							bean = (StandardBOMBean)dialog.t_part.getValueAt(row,0);
							if(bean.getRev()!=null){
								KUtil.stopTableEditing(dialog.t_part);
								dialog.t_part.setValueAt(bean.getObject_desc(), row, 3);
							}
							dialog.setTableEditting(row, 3);
						}
					}
				} 
				catch (Exception e) {
					pb.disposeDialog();
					e.printStackTrace();
					MessageBox.post("异常:" + e.getMessage(), "", 2);
				}

			}
		});
		thread.start();
		
	}
	

	/**
	 * Finds standard BOMs whose classification attribute matches ylh, lets the user choose one,
	 * and asks for a multiplier. It then copies each chosen BOM's children into the table as "add"
	 * rows, with quantities multiplied by that number. Runs on a background thread. No hits, no
	 * choice or a multiplier below 1 end it without touching the table. Any exception closes the
	 * progress bar and is shown to the user.
	 */
	public void standardBOMSearch(String ylh,final String text) throws Exception{
		
		System.out.println("ylh:"+ylh);
		
		Thread thread = new Thread(new Runnable() {
			public void run() {
				ProgressBar pb = new ProgressBar(dialog, new Dimension(300, 50));
				try {
					
					List<TCComponentItemRevision> revs = new ArrayList<TCComponentItemRevision>() ;
					if(icsID!=-1){
						//标准bom原理号查询
						revs = getICSComp(codeRemark, icsID, ylh, session);
	
					}
					int size = revs.size();
					if(size==0){
						MessageBox.post(dialog, "未查询到任何数据", "", 2);
						return;
					}
										
					List<StandardBOMBean> beans = new ArrayList<StandardBOMBean>();
					TCComponentBOMLine topLine = null;
					
					for(int i=0;i<size;i++){
						TCComponentItemRevision rev = revs.get(i);
						// The dialog shows object_name in its name column, so these beans take
						// object_name where material rows use a description.
						StandardBOMBean bean = new StandardBOMBean(rev.getProperty("zt2_MaterialNo"),
								rev.getItem().getProperty("zt2_unit"),rev.getProperty("object_name"),
								rev.getProperty("zt2_TechRequirements"));	
						bean.setRev(rev);
						beans.add(bean);
					}
					
					// false selects standard BOM mode; getRevs holds what the user confirmed.
					standradBOM_revs = new DYSearchDialog(beans, false, text).getRevs();		
					System.out.println("选中的标准BOM:"+standradBOM_revs);
					
					if(standradBOM_revs.size()<1)
						return;
					
					// Multiplier applied to every child quantity; see addTable.
					int value = new WriteNumberUtil(dialog,"数量:", "").getNum();
					if(value<1){
						standradBOM_revs.clear();					
						return;
					}
					
					// Opened once per search and closed after all children are copied.
					standard_win = bomWinType.create(null);
					standard_win.lock();
					
					pb.startProgress();
					
					// Finds the last row holding a revision; blank rows after it are reused before
					// new rows are appended.
					int rowCout = dialog.t_part.getRowCount();
					int index = -1;
					for(int i=rowCout-1;i>-1;i--){
						StandardBOMBean bean = (StandardBOMBean)dialog.t_part.getValueAt(i, 0);
						if(bean.getRev()!=null){
							index = i;
							break;
						}
					}
					
					// Example: 6 rows with revisions in rows 0 to 2 give index 2, so children go
					// from row 3 on. An empty or all-blank table gives index rowCout, so children
					// are appended.
					index = index==-1?rowCout:index;	
					
					System.out.println("index:"+index+";rowCout-1:"+(rowCout-1));
					
					KUtil.stopTableEditing(dialog.t_part);
					// No blank rows follow the last filled row, so children are simply appended.
					if(index==rowCout-1){
						for(int i=0;i<standradBOM_revs.size();i++){		
							
							TCComponentItemRevision rev = standradBOM_revs.get(i);
							pb.setText("正在添加标准BOM"+rev+"子项...");
							// A cached list, whether loaded here or by doClickTree, is reused
							// without reopening the BOM.
							if(rev_childs.containsKey(rev)){
								beans = rev_childs.get(rev);
							}
							else{
								topLine = standard_win.setWindowTopLine(rev.getItem(), rev, null, null);
								beans = recureBOM(topLine);
								rev_childs.put(rev, beans);
							}
							dialog.isUpdate = true;
							addTable(beans,value);
						}
						rowCout = dialog.t_part.getRowCount();
						// Starts editing the remark column (7) of the last row.
						dialog.setTableEditting(rowCout-1, 7);
					}
					else{
						System.out.println("第二种情况");
						// Otherwise children start after the last filled row, or at rowCout when no
						// row is filled. They overwrite the trailing blank rows first and then append
						// (see addTable with a row).
						index = index==rowCout?index:index+1;
						for(int i=0;i<standradBOM_revs.size();i++){		
							
							TCComponentItemRevision rev = standradBOM_revs.get(i);
							pb.setText("正在添加标准BOM"+rev+"子项...");
							if(rev_childs.containsKey(rev)){
								beans = rev_childs.get(rev);
							}
							else{							
								topLine = standard_win.setWindowTopLine(rev.getItem(), rev, null, null);
								beans = recureBOM(topLine);
								rev_childs.put(rev, beans);
							}
							dialog.isUpdate = true;
							// rowCout stays the table size from before the paste. Rows from
							// rowCout on are therefore appended by addTable, while index advances
							// in step with each new row.
							int len = beans.size();
							for(int j=0;j<len;j++){
								addTable(beans.get(j), value,index,rowCout);
								index++;
							}
							// Editing goes to the last row written, or to the start row when the
							// BOM had no children.
							if(beans.size()>0)
								dialog.setTableEditting(index-1, 7);
							else
								dialog.setTableEditting(index, 7);
						}
					}
					pb.disposeDialog();			
					standard_win.close();
				} 
				catch (Exception e) {
					pb.disposeDialog();
					e.printStackTrace();
					MessageBox.post(dialog,"异常:" + e.getMessage(), "", 2);
				}

			}
		});
		thread.start();	
		
	}
	
	
	/**
	 * Puts bean into table row `row` and returns whether the row changed. An empty row makes the
	 * bean "add". A row holding the same revision object leaves the table untouched and returns
	 * false. A different revision over a row that has a BOM line makes the bean "replace" and
	 * links it to that line, so save2 swaps the part on the existing line. Otherwise the bean
	 * inherits the row's change type, such as "add" for a row placed but not yet saved.
	 */
	public boolean addRowData(StandardBOMBean bean,int row){
		
		boolean flag = false;

		StandardBOMBean currentBaen = (StandardBOMBean) dialog.t_part.getValueAt(row, 0);
		bean.setChange_type(currentBaen.getChange_type());
		if (currentBaen.getRev() == null) {
			bean.setChange_type("add");
			flag = true;
		}
		else{
			if(currentBaen.getRev() == bean.getRev()){
				bean = currentBaen;
				return flag;
			}
			else{
				if(bean_line.get(currentBaen)!=null){
					bean.setChange_type("replace");
					bean_line.put(bean, bean_line.get(currentBaen));
				}
				flag = true;
			}
		}
		
		// Only the bean, code, description, technical requirement and unit columns are written;
		// the designator, quantity and remark cells keep what the row showed.
		dialog.t_part.setValueAt(bean, row,0);
		dialog.t_part.setValueAt(bean.getZt2_MaterialNo(),row, 1);
		dialog.t_part.setValueAt(bean.getObject_desc(), row, 3);
		dialog.t_part.setValueAt(bean.getTeRe(), row,4);
		dialog.t_part.setValueAt(bean.getZt2_unit(),row,5);		
		
		return flag;		
		
	}
	/**
	 * 初始化界面
	 * @throws Exception
	 */
	public void initUI() throws Exception{

		TCSession session = (TCSession)app.getSession();
		bomWinType = (TCComponentBOMWindowType)session.getTypeComponent("BOMWindow");				
		win = bomWinType.create(null);
		win.lock();	
		
		icsID = SAPUtil.getIcsId(codeRemark, "名称", session);
		real_display_unit = KUtil.getUnitValue_display(session, "ZT2_unit");
		database_tc = ChintPreferenceUtil.getPreferences("database_tc",session);
	}
		
	/**
	 * Adds one top tree node per revision to the dialog's tree, recording it in parent_nodes,
	 * rev_nodes and node_status ("0"). Each revision is opened in turn in one local window, which
	 * is closed at the end. A node whose BOM has children gets a single placeholder child so the
	 * tree shows it as expandable. doClickTree later replaces that placeholder with the real
	 * children.
	 */
	public void readData(ProgressBar pb,List<TCComponentItemRevision> revs) throws Exception{
		
		pb.startProgress();
		pb.setText("加载数据...");
		TCComponentBOMWindow win = bomWinType.create(null);		
		List<TreePath> paths = new ArrayList<TreePath>(); 
		
		int len = revs.size();
		for(int i=0;i<len;i++){
			TCComponentItemRevision rev = revs.get(i);		
			win.setWindowTopLine(rev.getItem(), rev, null, null);
			TCComponentBOMLine topLine = win.getTopBOMLine();	
			DYStandardBomBean topBean = new DYStandardBomBean(rev,topLine,1);
			//判断是否是TCM
			if(KUtil.isTCM(rev)){
				topBean.setIsTCM("已发布");		
			}
			// Item ids of objects related through ZT2_FactoryNumber are gathered on the top bean.
			TCComponent[] factoryNos = rev.getRelatedComponents("ZT2_FactoryNumber");	
			if(factoryNos!=null&&factoryNos.length>0){
				int len2 = factoryNos.length;
				for(int j=0;j<len2;j++){		
					topBean.addFactoryID(factoryNos[j].getProperty("item_id"));
				}				
			}
			topBean.getFactoryNo();
						
			DefaultMutableTreeNode topTreeNode = new DefaultMutableTreeNode(topBean);
			if(topLine.hasChildren()){
				DefaultMutableTreeNode childNode = new DefaultMutableTreeNode(new DYStandardBomBean(rev,topLine,1));
				topTreeNode.add(childNode);	
				TreePath path = new TreePath(topTreeNode);
				paths.add(path);			
			}
			
			dialog.parent_nodes.add(topBean);
			dialog.topNode.add(topTreeNode);
			dialog.rev_nodes.put(rev, topTreeNode);
			dialog.node_status.put(topTreeNode, "0");
			
		}
		
		// Collapses the nodes that received a placeholder so they appear unexpanded.
		for(int i=0;i<paths.size();i++){
			dialog.tree.collapsePath(paths.get(i));			
		}	
		dialog.t_model.reload(dialog.topNode);
		win.refresh();
		win.close();
		
	}	
	
	
	/**
	 * Reapplies an existing bean list to the BOM under line and rebuilds the bean/line maps.
	 * beans.get(i) is matched to child i, so the list must hold at least as many beans as the BOM
	 * has children, in child order. Each line takes the bean's properties, has its part replaced
	 * when the bean's revision object differs, and gets a tree node. Packed lines all receive the
	 * same properties and are then unpacked. Returns the list sorted by numeric sequence number.
	 */
	private List<StandardBOMBean> recureBOM(TCComponentBOMLine line,DefaultMutableTreeNode treeNode,
							List<StandardBOMBean> beans) throws Exception{
		
		bean_line.clear();
		line_bean.clear();
		
		AIFComponentContext[] children = line.getChildren();
		int len = children.length;
		for(int i=0;i<len;i++){
			TCComponentBOMLine childLine = (TCComponentBOMLine)children[i].getComponent();
			TCComponentItemRevision rev = childLine.getItemRevision();
			
			StandardBOMBean bean = beans.get(i);
			bean.update();
			bean.setChange_type("");
			// Identity comparison: a bean pointing at a different revision object replaces the
			// part on this line.
			if(bean.getRev()!=rev){
				rev = bean.getRev();
				childLine.replace(rev.getItem(), rev, null);					
			}		
			childLine.setProperties(bean.getBOMLineProperties());		
			DYStandardBomBean cBean = new DYStandardBomBean(rev,null,i+1);
			DefaultMutableTreeNode cNode = new DefaultMutableTreeNode(cBean);
			treeNode.add(cNode);
			
			//判断bom行是否是打包状态，如果是则解包
			if(childLine.isPacked()){
				TCComponentBOMLine[] packeds = childLine.getPackedLines();
				int len2 = packeds.length;
				for(int j=0;j<len2;j++){	
					packeds[j].setProperties(bean.getBOMLineProperties());
				}
				childLine.unpack();
			}		
			
			bean_line.put(bean, childLine);	
			line_bean.put(childLine, bean);			
		}
		// Numeric order: sequence numbers 5, 20 and 10 sort to 5, 10, 20, where text order would
		// give 10, 20, 5.
		Collections.sort(beans, new Comparator<StandardBOMBean>() {

			public int compare(StandardBOMBean o1, StandardBOMBean o2) {	
				return POIUtil.getIntValue(o1.getBl_sequence_no())-POIUtil.getIntValue(o2.getBl_sequence_no());
			}
		});
		
		return beans;
		
	}
	
	/**
	 * Loads the children of line into fresh beans, adds a tree node per bean and rebuilds the
	 * bean/line maps. Part data (code, description, unit, technical requirement) comes from the
	 * child revision and its item. Designator, quantity, remark and sequence come from the line. A
	 * quantity that does not parse as a number throws and aborts the load.
	 */
	private List<StandardBOMBean> recureBOM(TCComponentBOMLine line,DefaultMutableTreeNode treeNode) throws Exception{
		
		bean_line.clear();
		line_bean.clear();
		
		List<StandardBOMBean> list = new ArrayList<StandardBOMBean>(32);
		AIFComponentContext[] children = line.getChildren();
		String teRe = "";
		
		int len = children.length;
		for(int i=0;i<len;i++){
			TCComponentBOMLine childLine = (TCComponentBOMLine)children[i].getComponent();
			
			TCComponentItemRevision rev = childLine.getItemRevision();	
			
			//去获取编码、物料名称和单位		
			String zt2_MaterialNo = rev.getProperty("zt2_MaterialNo");
			String object_desc = rev.getProperty("object_desc");
			String zt2_unit = rev.getItem().getProperty("zt2_unit");
			teRe = rev.getProperty("zt2_TechRequirements");
			
			StandardBOMBean bean = null;	
			//判断bom行是否是打包状态，如果是则解包
			if(childLine.isPacked()){
				TCComponentBOMLine[] packeds = childLine.getPackedLines();
				int len2 = packeds.length;
				for(int j=0;j<len2;j++){	
					String ZT2_Remark = packeds[j].getProperty("ZT2_Remark");
					String bl_ref_designator = packeds[j].getProperty("bl_ref_designator");
					String bl_quantity = packeds[j].getProperty("bl_quantity");
					// Empty quantity defaults to "1"; whole numbers lose their decimal part, so
					// "2.0" becomes "2" while "2.5" is kept.
					if (KUtil.isEmpty(bl_quantity)) {
						bl_quantity = "1";
					} 
					else {
						Double dou = Double.parseDouble(bl_quantity);
						if (dou.doubleValue() == dou.intValue()) {
							bl_quantity = dou.intValue()+"";
						}
					}
					String bl_sequence_no = packeds[j].getProperty("bl_sequence_no");

					//原理号，备注，参考指示符，默认数量，物料编码，物料描述，pcb技术要求、单位
					bean = new StandardBOMBean(0,ZT2_Remark, bl_ref_designator, bl_quantity, zt2_MaterialNo, zt2_unit, object_desc,teRe,bl_sequence_no,rev);

					DYStandardBomBean cBean = new DYStandardBomBean(rev,null,i+1);
					DefaultMutableTreeNode cNode = new DefaultMutableTreeNode(cBean);
					treeNode.add(cNode);	
					
					bean.setChange_type("modify");
					bean_line.put(bean, packeds[j]);	
					line_bean.put(packeds[j], bean);	
					dialog.isUpdate = true;
					list.add(bean);
				}
				childLine.unpack();			
			}
			else{
				
				String ZT2_Remark = childLine.getProperty("ZT2_Remark");
				String bl_ref_designator = childLine.getProperty("bl_ref_designator");
				String bl_quantity = childLine.getProperty("bl_quantity");
				if (KUtil.isEmpty(bl_quantity)) {
					bl_quantity = "1";
				} 
				else {
					Double dou = Double.parseDouble(bl_quantity);
					if (dou.doubleValue() == dou.intValue()) {
						bl_quantity = dou.intValue()+"";
					}
				}
				String bl_sequence_no = childLine.getProperty("bl_sequence_no");
				//原理号，备注，参考指示符，默认数量，物料编码，物料描述，pcb技术要求、单位
				bean = new StandardBOMBean(0,ZT2_Remark, bl_ref_designator, bl_quantity, zt2_MaterialNo, zt2_unit, object_desc,teRe,bl_sequence_no,rev);
				DYStandardBomBean cBean = new DYStandardBomBean(rev,null,i+1);
				DefaultMutableTreeNode cNode = new DefaultMutableTreeNode(cBean);
				treeNode.add(cNode);			
				bean_line.put(bean, childLine);	
				line_bean.put(childLine, bean);	
				list.add(bean);
			}					
		}	
		
		Collections.sort(list, new Comparator<StandardBOMBean>() {
			public int compare(StandardBOMBean o1, StandardBOMBean o2) {	
				return POIUtil.getIntValue(o1.getBl_sequence_no())-POIUtil.getIntValue(o2.getBl_sequence_no());
			}
		});
		
		return list;
		
	}
	
	/**
	 * Same load as recureBOM with a tree node, except that any child whose revision is the object
	 * before first has its line replaced by after. The returned beans therefore already show
	 * after.
	 */
	private List<StandardBOMBean> recureAndReplceBOM(TCComponentBOMLine line,DefaultMutableTreeNode treeNode,TCComponentItemRevision before,TCComponentItemRevision after) throws Exception{
		
		bean_line.clear();
		line_bean.clear();
		
		List<StandardBOMBean> list = new ArrayList<StandardBOMBean>(32);
		AIFComponentContext[] children = line.getChildren();
		String teRe = "";
		
		int len = children.length;
		for(int i=0;i<len;i++){
			TCComponentBOMLine childLine = (TCComponentBOMLine)children[i].getComponent();
			TCComponentItemRevision rev = childLine.getItemRevision();	
			if(rev==before){
				childLine.replace(after.getItem(), after, null);
				rev = after;
			}
			//去获取编码、物料名称和单位			
			String zt2_MaterialNo = rev.getProperty("zt2_MaterialNo");
			String object_desc = rev.getProperty("object_desc");
			String zt2_unit = rev.getItem().getProperty("zt2_unit");
			teRe = rev.getProperty("zt2_TechRequirements");
			
			StandardBOMBean bean = null;	
			//判断bom行是否是打包状态，如果是则解包
			if(childLine.isPacked()){
				TCComponentBOMLine[] packeds = childLine.getPackedLines();
				int len2 = packeds.length;
				for(int j=0;j<len2;j++){	
					String ZT2_Remark = packeds[j].getProperty("ZT2_Remark");
					String bl_ref_designator = packeds[j].getProperty("bl_ref_designator");
					String bl_quantity = packeds[j].getProperty("bl_quantity");
					if (KUtil.isEmpty(bl_quantity)) {
						bl_quantity = "1";
					} 
					else {
						Double dou = Double.parseDouble(bl_quantity);
						if (dou.doubleValue() == dou.intValue()) {
							bl_quantity = dou.intValue()+"";
						}
					}
					String bl_sequence_no = packeds[j].getProperty("bl_sequence_no");

					//原理号，备注，参考指示符，默认数量，物料编码，物料描述，pcb技术要求、单位
					bean = new StandardBOMBean(0,ZT2_Remark, bl_ref_designator, bl_quantity, zt2_MaterialNo, zt2_unit, object_desc,teRe,bl_sequence_no,rev);

					DYStandardBomBean cBean = new DYStandardBomBean(rev,null,i+1);
					DefaultMutableTreeNode cNode = new DefaultMutableTreeNode(cBean);
					treeNode.add(cNode);	
					
					bean.setChange_type("modify");
					bean_line.put(bean, packeds[j]);	
					line_bean.put(packeds[j], bean);	
					dialog.isUpdate = true;
					list.add(bean);
				}
				childLine.unpack();			
			}
			else{
				
				String ZT2_Remark = childLine.getProperty("ZT2_Remark");
				String bl_ref_designator = childLine.getProperty("bl_ref_designator");
				String bl_quantity = childLine.getProperty("bl_quantity");
				if (KUtil.isEmpty(bl_quantity)) {
					bl_quantity = "1";
				} 
				else {
					Double dou = Double.parseDouble(bl_quantity);
					if (dou.doubleValue() == dou.intValue()) {
						bl_quantity = dou.intValue()+"";
					}
				}
				String bl_sequence_no = childLine.getProperty("bl_sequence_no");
				//原理号，备注，参考指示符，默认数量，物料编码，物料描述，pcb技术要求、单位
				bean = new StandardBOMBean(0,ZT2_Remark, bl_ref_designator, bl_quantity, zt2_MaterialNo, zt2_unit, object_desc,teRe,bl_sequence_no,rev);
				DYStandardBomBean cBean = new DYStandardBomBean(rev,null,i+1);
				DefaultMutableTreeNode cNode = new DefaultMutableTreeNode(cBean);
				treeNode.add(cNode);			
				bean_line.put(bean, childLine);	
				line_bean.put(childLine, bean);	
				list.add(bean);
			}					
		}	
		
		Collections.sort(list, new Comparator<StandardBOMBean>() {
			public int compare(StandardBOMBean o1, StandardBOMBean o2) {	
				return POIUtil.getIntValue(o1.getBl_sequence_no())-POIUtil.getIntValue(o2.getBl_sequence_no());
			}
		});
		
		return list;
		
	}
	
	/**
	 * Used for standard BOM templates: builds sorted beans from the children without touching the
	 * bean/line maps, the tree or the dialog, and without unpacking.
	 */
	private List<StandardBOMBean> recureBOM(TCComponentBOMLine line) throws Exception{		
		
		List<StandardBOMBean> list = new ArrayList<StandardBOMBean>(32);
		AIFComponentContext[] children = line.getChildren();
		String teRe = "";
		
		int len = children.length;
		for(int i=0;i<len;i++){
			TCComponentBOMLine childLine = (TCComponentBOMLine)children[i].getComponent();		
			TCComponentItemRevision rev = childLine.getItemRevision();	
						
			String ZT2_Remark = childLine.getProperty("ZT2_Remark");
			String bl_ref_designator = childLine.getProperty("bl_ref_designator");
			String bl_quantity = childLine.getProperty("bl_quantity");
			if (KUtil.isEmpty(bl_quantity)) {
				bl_quantity = "1";
			} 
			else {
				Double dou = Double.parseDouble(bl_quantity);
				if (dou.doubleValue() == dou.intValue()) {
					bl_quantity = dou.intValue()+"";
				}
			}
			String bl_sequence_no = childLine.getProperty("bl_sequence_no");
			//原理号，备注，参考指示符，默认数量，物料编码，物料描述，pcb技术要求、单位
			String zt2_MaterialNo = rev.getProperty("zt2_MaterialNo");
			String object_desc = rev.getProperty("object_desc");
			String zt2_unit = rev.getItem().getProperty("zt2_unit");
			teRe = rev.getProperty("zt2_TechRequirements");
			StandardBOMBean bean = new StandardBOMBean(0,ZT2_Remark, bl_ref_designator, bl_quantity, zt2_MaterialNo, zt2_unit, object_desc,teRe,bl_sequence_no,rev);		
			list.add(bean);			
						
		}
		
		Collections.sort(list, new Comparator<StandardBOMBean>() {

			public int compare(StandardBOMBean o1, StandardBOMBean o2) {
				return POIUtil.getIntValue(o1.getBl_sequence_no())-POIUtil.getIntValue(o2.getBl_sequence_no());
			}
		});
		
		return list;
		
	}
	
	/**
	 * 刷新表格
	 * @param beanList
	 */
	public void refushTable(List<StandardBOMBean> beanList) {
		// Clearing the model's data vector directly drops the rows without row-removed events;
		// revalidate and repaint follow so the table redraws.
		dialog.tm_part.getDataVector().clear();
		dialog.t_part.clearSelection();
		dialog.t_part.revalidate();
		dialog.t_part.repaint();
		
		int len = beanList.size();
		for (int i = 0; i < len; i++) {
			System.out.println("dialog.t_part.getRowCount()==>"+dialog.t_part.getRowCount());
			beanList.get(i).setIndex(i+1);
			dialog.tm_part.addRow(beanList.get(i).getDYRowData());
		}
	}
	
	/**
	 * Appends clones of beanList as "add" rows numbered after the current last row, with each
	 * quantity multiplied by num.
	 */
	public void addTable(List<StandardBOMBean> beanList,int num) {
		
		int rowCout = dialog.t_part.getRowCount();		
		int len = beanList.size();
		for(int i=0;i<len;i++){
			//克隆对象
			StandardBOMBean bean = beanList.get(i).getClone();		
			bean.setChange_type("add");
			bean.setIndex(rowCout+i+1);
			
			// Example with num 3: quantity "2" becomes "6" and "1.5" becomes "4.5". A product that
			// is not whole is written with one decimal place by String.format in the default
			// locale.
			Double dou = Double.parseDouble(bean.getBl_quantity())*num;
			if(dou.intValue()==dou.doubleValue())
				bean.setBl_quantity(dou.intValue()+"");
			else
				bean.setBl_quantity(String.format("%.1f", dou));		
			
			bean.init();
			dialog.tm_part.addRow(bean.getDYRowData());		
		}		
	}
	
	/**
	 * Writes one clone of bean, marked "add" with its quantity multiplied by num, into table row
	 * `row`. Rows before rowCout are overwritten in place; otherwise a row is appended. An
	 * appended row lands at `row` only when `row` equals the table's current size, which
	 * standardBOMSearch arranges by advancing one row per call.
	 */
	public void addTable(StandardBOMBean bean, int num,int row,int rowCout) {	
				
		//克隆对象
		StandardBOMBean cloneBean = bean.getClone();		
		cloneBean.setChange_type("add");		
		cloneBean.setIndex(row+1);
		
		Double dou = Double.parseDouble(cloneBean.getBl_quantity())*num;
		if(dou.intValue()==dou.doubleValue())
			cloneBean.setBl_quantity(dou.intValue()+"");
		else
			cloneBean.setBl_quantity(String.format("%.1f", dou));		
		
		if(row<rowCout){
			Object[] objs = cloneBean.getDYRowData();
			int len = objs.length;
			for(int i=0;i<len;i++){
				dialog.t_part.setValueAt(objs[i], row, i);
			}
			
		}
		else{
			dialog.tm_part.addRow(cloneBean.getDYRowData());	
		}
	}
	
	/**
	 * 替换当前bom里面的下级子bom
	 * @param node
	 * @param before
	 * @param after
	 */
	public void replaceCuurent(DefaultMutableTreeNode node,  final TCComponentItemRevision before, final TCComponentItemRevision after){
		int childCout = node.getChildCount();
		for(int i=0;i<childCout;i++){
			DefaultMutableTreeNode childNode = (DefaultMutableTreeNode)node.getChildAt(i);
			DYStandardBomBean bean = (DYStandardBomBean)childNode.getUserObject();
			if(bean.getRev()==before){
				bean.setRev(after);
				
			}
		}
		SwingUtilities.invokeLater(new Runnable() {
			
			public void run() {
			}
		});
	}
	
	
	/**
	 * 分解所有BOM为新版本
	 * @param boms
	 * @param rev_TCMs
	 * @throws TCException
	 */
	private void saveAs(List<TCComponentItemRevision> boms,List<TCComponentItemRevision> rev_TCMs) throws TCException {
		// 集中分解所有BOM为新版本
		Map<TCComponentItemRevision,TCComponentItemRevision> revisionMap = TCItemRevisionUtils.saveAs(rev_TCMs);
// 设置分解后的新版本
		for (TCComponentItemRevision oldRev : boms) {
			// 获取分解前的树节点
			DefaultMutableTreeNode treeNode = dialog.rev_nodes.get(oldRev);

			if (rev_TCMs.contains(oldRev)) {
				dialog.revs.remove(oldRev);
				
				TCComponentItemRevision newRev = revisionMap.get(oldRev);
				
				DYStandardBomBean bean = (DYStandardBomBean) treeNode.getUserObject();

				bean.setRev(newRev);
				bean.setIsTCM("");

				dialog.revs.add(newRev);
				// The old revision's entry stays in rev_nodes beside the new one.
				dialog.rev_nodes.put(newRev, treeNode);
			}
		}

		boms.removeAll(revisionMap.keySet());
		boms.addAll(revisionMap.values());
	}

	
	/**
	 * 新增操作
	 * @param add
	 * @param bl_quantity
	 * @param boms
	 * @param rev_TCMs
	 * @throws Exception
	 */
	public void addBOM(TCComponentItemRevision add,String bl_quantity,List<TCComponentItemRevision> boms,List<TCComponentItemRevision> rev_TCMs) throws Exception {	
		System.out.println("新增开始");
		KUtil.stopTableEditing(dialog.t_part);
		
		String num =bl_quantity;
		if("".equals(num))
			num = "1";
		
		saveAs(boms,rev_TCMs);			
		for (TCComponentItemRevision itemRevision : boms) {
			Map<String, String> paramMap = new HashMap<String, String>();
			if(!"".equals(bl_quantity))
				paramMap.put("bl_quantity", bl_quantity);
			else
				paramMap.put("bl_quantity", num);
			TCItemRevisionUtils.add(session, itemRevision, add, paramMap);
		}

// 设置界面BOM树
		for (TCComponentItemRevision rev : boms) {
			DefaultMutableTreeNode topNode = dialog.rev_nodes.get(rev);
			int count = topNode.getChildCount();
			
			// The child node's index is the node's child count before the add.
			DYStandardBomBean cBean = new DYStandardBomBean(add, null,
					count);
			DefaultMutableTreeNode cNode = new DefaultMutableTreeNode(cBean);
			topNode.add(cNode);
		}

// 设置界面表格内容
		List<Integer> list_write = new ArrayList<Integer>();
		// Rereads the table, dropping empty rows and renumbering sequence numbers; the returned
		// rows are the same bean objects.
		List<StandardBOMBean> beans =getTableList(list_write);
		if (beans != null && dialog.select_node!=null) {
			// 当前行重新赋值
			StandardBOMBean bean = new StandardBOMBean(add.getProperty("zt2_MaterialNo"),
					add.getItem().getProperty("zt2_unit"), add
							.getProperty("object_desc"), add
							.getProperty("zt2_TechRequirements"));
			bean.setRev(add);
			bean.setBl_quantity(num);
			bean.setBl_quantity_change(num);
			beans.add(bean);
			// 界面添加行
			refushTable(beans);
		}

		// The tree repaint is queued on the event thread.
		SwingUtilities.invokeLater(new Runnable() {

			public void run() {
				// 界面树刷新
				dialog.tree.updateUI();
			}
		});
		
		System.out.println("新增结束");
	}

	/**
	 * 删除操作
	 * @param remove
	 * @param boms
	 * @param rev_TCMs
	 * @throws Exception
	 */
	public void removeBOM(TCComponentItemRevision remove,
			List<TCComponentItemRevision> boms,
			List<TCComponentItemRevision> rev_TCMs) throws Exception {
		System.out.println("删除开始");
		KUtil.stopTableEditing(dialog.t_part);
				
		saveAs(boms,rev_TCMs);
		for (TCComponentItemRevision itemRevision : boms) {
			TCItemRevisionUtils.remove(session, itemRevision, remove);
		}

// 设置界面BOM树
		for (TCComponentItemRevision rev : boms) {
			DefaultMutableTreeNode topNode = dialog.rev_nodes.get(rev);
			int count = topNode.getChildCount();
			int len = count;
			
			for(int i=0;i<len;i++){
				DefaultMutableTreeNode childNode = (DefaultMutableTreeNode)topNode.getChildAt(i);
				DYStandardBomBean bean = (DYStandardBomBean)childNode	.getUserObject();
				// After a removal the next child shifts into slot i, so i and len step back.
				// Example: for children A, B, C with B removed, B goes at i = 1, len drops to 2, i
				// returns to 1 and C is checked.
				if(bean.getRev()==remove){
					dialog.t_model.removeNodeFromParent(childNode);
					len--;
					i--;
				}
			}
		}

// 设置界面表格内容
		List<Integer> list_write = new ArrayList<Integer>();
		List<StandardBOMBean> beans =getTableList(list_write);
		if (beans != null) {
			List<StandardBOMBean> newBeans = new ArrayList<>();
			for(StandardBOMBean standardBOMBean:beans){
				if(standardBOMBean.getRev()!=remove){
					newBeans.add(standardBOMBean);
				}
			}
			// 界面添加行
			refushTable(newBeans);
		}

		SwingUtilities.invokeLater(new Runnable() {

			public void run() {
				// 界面树刷新
				dialog.tree.updateUI();
			}
		});
		
		System.out.println("删除结束");
	}

	
	/**
	 * 替换操作
	 * @param before
	 * @param after
	 * @param bl_quantity
	 * @param boms
	 * @param rev_TCMs
	 * @throws Exception
	 */
	public void replaceBOM(TCComponentItemRevision before,
			TCComponentItemRevision after,
			String bl_quantity,
			List<TCComponentItemRevision> boms,
			List<TCComponentItemRevision> rev_TCMs) throws Exception {
		System.out.println("替换开始");
		KUtil.stopTableEditing(dialog.t_part);
				
		saveAs(boms,rev_TCMs);
		for (TCComponentItemRevision itemRevision : boms) {
			Map<String, String> paramMap = new HashMap<String, String>();
			if(!"".equals(bl_quantity))
				paramMap.put("bl_quantity", bl_quantity);
			else
				paramMap.put("bl_quantity", null);
			TCItemRevisionUtils.replace(session, itemRevision, before, after,paramMap);
		}

// 设置界面BOM树
		for (TCComponentItemRevision rev : boms) {
			DefaultMutableTreeNode topNode = dialog.rev_nodes.get(rev);
			int count = topNode.getChildCount();
			
			for(int i = 0;i<count;i++){
				DefaultMutableTreeNode childNode = (DefaultMutableTreeNode)topNode.getChildAt(i);
				DYStandardBomBean bean = (DYStandardBomBean)childNode	.getUserObject();
				if(bean.getRev()==before){
					bean.setRev(after);
				}
			}
		}

// 设置界面表格内容
		List<Integer> list_write = new ArrayList<Integer>();
		List<StandardBOMBean> beans =getTableList(list_write);
		if (beans != null) {
			List<StandardBOMBean> newBeans = new ArrayList<>();
			for(StandardBOMBean standardBOMBean:beans){
				if(standardBOMBean.getRev()==before){
					String num =bl_quantity;
					if("".equals(num))
						num = standardBOMBean.getBl_quantity();
					StandardBOMBean bean = new StandardBOMBean(after.getProperty("zt2_MaterialNo"),
							after.getItem().getProperty("zt2_unit"),after.getProperty("object_desc"),
							after.getProperty("zt2_TechRequirements"));					
					bean.setRev(after);
					bean.setBl_quantity(num);
					bean.setBl_quantity_change(num);
					newBeans.add(bean);
				}
				else{
					newBeans.add(standardBOMBean);
				}
			}
			// 界面添加行
			refushTable(newBeans);
		}

		SwingUtilities.invokeLater(new Runnable() {

			public void run() {
				// 界面树刷新
				dialog.tree.updateUI();
			}
		});
		
		System.out.println("替换结束");
	}

	/**
	 * Replaces before with after in the direct children of each BOM, saving revisions in rev_TCMs
	 * as new revisions with their own saveAs. With no BOM loaded in the table, every BOM is edited
	 * in one temporary window. If the loaded BOM is in boms, it is taken out of the list and
	 * handled last through recureAndReplceBOM, so the table, bean/line maps and rev_childs reflect
	 * the replacement. Otherwise the BOMs are edited in a separate window and the table is left
	 * alone.
	 */
	public void replaceBOM(TCComponentItemRevision before,TCComponentItemRevision after,
			List<TCComponentItemRevision> boms,List<TCComponentItemRevision> rev_TCMs) throws Exception{
		
		System.out.println("开始替换");
		KUtil.stopTableEditing(dialog.t_part);
		if(current_rev==null){
			//当前层收集所有待处理BOM
			TCComponentBOMWindow win = bomWinType.create(null);
			win.lock();
			int len = boms.size();
			//遍历所有BOM，替换
			for(int i=0;i<len;i++){
				TCComponentItemRevision rev = boms.get(i);				
				DefaultMutableTreeNode topNode = dialog.rev_nodes.get(rev);
				// The saved-as revision replaces the old one in dialog.revs and in the node bean
				// before its BOM is edited.
				if(rev_TCMs.contains(rev)){
					//判断是否是TCM,如果是则处理......
					TCComponentItemRevision tempRev = rev;
					rev = (TCComponentItemRevision)rev.saveAs(null);
					dialog.revs.remove(tempRev);
					dialog.revs.add(rev);
					DYStandardBomBean bean = (DYStandardBomBean)topNode.getUserObject();
					bean.setRev(rev);
					bean.setIsTCM("");
				}				
				
				TCComponentBOMLine topLine = win.setWindowTopLine(rev.getItem(), rev, null, null);
				AIFComponentContext[] children = topLine.getChildren();
				int len2 = children.length;
				//实现第一目标
				for(int j=0;j<len2;j++){
					TCComponentBOMLine childLine = (TCComponentBOMLine)children[j].getComponent();
					if(childLine.getItemRevision()==before){
						childLine.replace(after.getItem(), after, null);
					}
					childLine.save();
					childLine.unlock();
				}
				topLine.save();
				win.save();
			}
			win.save();
			win.refresh();
			win.unlock();		
			win.close();
			
			SwingUtilities.invokeLater(new Runnable() {
				
				public void run() {
					dialog.tree.updateUI();
				}
			});
			
		}
		else{
			boolean flag = false;
			
			if(boms.contains(current_rev)){
				flag = true;
				// Removing current_rev here keeps the loop below from editing it; it is handled
				// after the loop.
				boms.remove(current_rev);
			}
			
			//清理父层和当前层
			if(flag){//去获取当前层的信息
				// win now refers to this new locked window, so doClickTree and save2 use it from
				// here on.
				win = bomWinType.create(null);
				win.lock();
				
				List<StandardBOMBean> beanList;
				
				int len = boms.size();
				for(int i=0;i<len;i++){
					TCComponentItemRevision rev = boms.get(i);
					
					DefaultMutableTreeNode topNode = dialog.rev_nodes.get(rev);
					if(rev_TCMs.contains(rev)){//判断是否是TCM,如果是则处理......
						TCComponentItemRevision tempRev = rev;	
						rev = (TCComponentItemRevision)rev.saveAs(null);
						
						dialog.revs.remove(tempRev);
						dialog.revs.add(rev);
						
						DYStandardBomBean bomBean = (DYStandardBomBean)topNode.getUserObject();
						bomBean.setRev(rev);
						bomBean.setIsTCM("");				
						
					}
					topLine = win.setWindowTopLine(rev.getItem(), rev, null, null);
					AIFComponentContext[] children = topLine.getChildren();
				
					int len2 = children.length;
					//实现第一目标
					for(int j=0;j<len2;j++){
						TCComponentBOMLine childLine = (TCComponentBOMLine)children[j].getComponent();
						if(childLine.getItemRevision()==before){
							childLine.replace(after.getItem(), after, null);
						}
						childLine.save();
						childLine.unlock();
					}
					topLine.save();
					win.save();
					replaceBOMNode(topNode,before,after);
				}
				win.save();
				win.refresh();
						
				// The loaded BOM is reopened, and its children are replaced and reloaded into
				// fresh beans in one pass.
				TCComponentItemRevision rev = current_rev;
									
				DefaultMutableTreeNode topNode = dialog.rev_nodes.get(rev);
				if(rev_TCMs.contains(rev)){//判断是否是TCM,如果是则处理......
					TCComponentItemRevision tempRev = rev;					
					rev = (TCComponentItemRevision)rev.saveAs(null);
					
					dialog.revs.remove(tempRev);
					dialog.revs.add(rev);
					
					DYStandardBomBean bomBean = (DYStandardBomBean)topNode.getUserObject();
					bomBean.setRev(rev);
					bomBean.setIsTCM("");
					
					dialog.rev_nodes.put(rev, topNode);
					
				}
							
				
				topLine = win.setWindowTopLine(rev.getItem(), rev, null, null);
				win.lock();	
				topLine = win.setWindowTopLine(rev.getItem(), rev, null, null);
				beanList = recureAndReplceBOM(topLine,topNode,before,after);
				win.save();
				win.refresh();
				win.unlock();
				
				rev_childs.put(rev, beanList);
										
				refushTable(beanList);
				replaceBOMNode(topNode,before,after);
				refushTable(beanList);
			
				dialog.rev_Is_TCM = false;				
			}
			else{
				//单独分解
				TCComponentBOMWindow win2 = bomWinType.create(null);
				
				win2 = bomWinType.create(null);
				win2.lock();
				
				int len = boms.size();
				for(int i=0;i<len;i++){
					TCComponentItemRevision rev = boms.get(i);
					DefaultMutableTreeNode topNode = dialog.rev_nodes.get(rev);
					if(rev_TCMs.contains(rev)){//判断是否是TCM,如果是则处理......
						TCComponentItemRevision tempRev = rev;					
						rev = (TCComponentItemRevision)rev.saveAs(null);
						
						dialog.revs.remove(tempRev);
						dialog.revs.add(rev);
						
						DYStandardBomBean bomBean = (DYStandardBomBean)topNode.getUserObject();
						bomBean.setRev(rev);
						bomBean.setIsTCM("");
						
						dialog.rev_nodes.put(rev, topNode);
						
					}				
					
					TCComponentBOMLine topLine = win2.setWindowTopLine(rev.getItem(), rev, null, null);
					AIFComponentContext[] children = topLine.getChildren();
					int len2 = children.length;
					//实现第一目标
					for(int j=0;j<len2;j++){
						TCComponentBOMLine childLine = (TCComponentBOMLine)children[j].getComponent();
						if(childLine.getItemRevision()==before){
							childLine.replace(after.getItem(), after, null);
						}

						childLine.save();
						childLine.unlock();
						
						topLine.save();
						win2.save();
						
						replaceBOMNode(topNode,before,after);						

					}
					topLine.save();
					win2.save();					
				}
				win2.save();
				win2.unlock();
				win2.refresh();
				win2.close();
			}
			SwingUtilities.invokeLater(new Runnable() {
				
				public void run() {
					dialog.tree.updateUI();
				}
			});
		}
		System.out.println("替换结束");
	}
	
	/**
	 * Identity match on direct children only; deeper nodes are not visited.
	 */
	public void replaceBOMNode(DefaultMutableTreeNode topNode,TCComponentItemRevision before,TCComponentItemRevision after){
		int cout = topNode.getChildCount();
		for(int i=0;i<cout;i++){
			DefaultMutableTreeNode childNode = (DefaultMutableTreeNode)topNode.getChildAt(i);
			DYStandardBomBean bean = (DYStandardBomBean)childNode.getUserObject();
			if(bean.getRev()==before){
				bean.setRev(after);
				
			}
		}
	}
	
	/**
	 * Removes the selected rows, last first, so the remaining selected indices stay valid. A
	 * removed bean that has a BOM line is marked "delete". It then survives only in the bean/line
	 * maps, where save2 finds it and cuts the line. Remaining rows are renumbered from 1.
	 */
	public void deteleRow(){
		
		KUtil.stopTableEditing(dialog.t_part);
		int[] rows = dialog.t_part.getSelectedRows();
		for(int i=rows.length-1;i>=0;i--){
			StandardBOMBean bean = (StandardBOMBean)dialog.t_part.getValueAt(rows[i], 0);
			if(bean.getRev()!=null&&bean_line.containsKey(bean)){
				bean.setChange_type("delete");
				dialog.isUpdate = true;
			}	
			dialog.tm_part.removeRow(rows[i]);
		}	
		
		//重新设置序号
		int rowCout = dialog.t_part.getRowCount();
		for(int i=0;i<rowCout;i++){
			Object obj = dialog.t_part.getValueAt(i, 0);
			if(obj!=null&&obj instanceof StandardBOMBean){
				StandardBOMBean bean = (StandardBOMBean)obj;
				bean.setIndex(i+1);
				dialog.t_part.setValueAt(bean, i, 0);
			}
			else{
				// A row without a bean gets a plain number in the first column.
				dialog.t_part.setValueAt(i+1, i, 0);
			}
		}
	}
	
	/**
	 * Inserts a blank row after the row being edited, or else after the last selected row, or else
	 * at the end. It then starts editing the new row's designator column (2).
	 */
	public void addRow(){
		
		dialog.t_part.requestFocusInWindow();
		
		int rowCout = dialog.t_part.getRowCount();
		int lastRow = -1;
		//获取第几行
		if(dialog.t_part.isEditing()){
			lastRow = dialog.t_part.getEditingRow();
		}
		else{
			int[] rows = dialog.t_part.getSelectedRows();
			if(rows!=null&&rows.length>0){
				lastRow = rows[rows.length-1];
			}
			else{
				lastRow = rowCout-1;
			}
		}
		
		KUtil.stopTableEditing(dialog.t_part);
		StandardBOMBean bean = new StandardBOMBean();
		bean.setIndex(rowCout+1);
		dialog.tm_part.addRow(bean.getDYRowData());
		System.out.println("rowCout:"+rowCout);
		
		// Example: 4 rows with row 1 selected: row 4 is appended, rows 3 and 2 move to 4 and 3,
		// and the blank bean fills row 2. With nothing selected, lastRow is the last row, no rows
		// move and the blank lands in the new row.
		if(lastRow!=-1){//说明是在中间添加
			//先移动行
			for(int i=rowCout;i>lastRow+1;i--){
				StandardBOMBean currentBean = (StandardBOMBean)dialog.t_part.getValueAt(i-1,0);
				System.out.println("第"+(i+1)+"行数据用第"+i+"行数据");
				currentBean.setIndex(i+1);
				Object[] objs = currentBean.getDYRowData();
				int len = objs.length;
				for(int j=0;j<len;j++){
					dialog.t_part.setValueAt(objs[j], i, j);
				}
                
			}
			//清空data
			bean.setIndex(lastRow+2);
			Object[] objs = bean.getDYRowData();
			System.out.println("lastRow:"+lastRow);
			int len = objs.length;
			for(int j=0;j<len;j++){
				dialog.t_part.setValueAt(objs[j], lastRow+1, j);
			}
			
			dialog.setTableEditting(lastRow+1, 2);	
		}
		else{
			
			dialog.setTableEditting(rowCout, 2);	
		}	
	}
	
	
	/**
	 * Saves the node's revision as a new revision, sets its status text to "未发布" and swaps it into
	 * dialog.revs. It then reloads through doClickTree, where the identity check passes because
	 * current_rev is still the old object. isUpdate is cleared afterwards.
	 */
	public void revSaveAs(DefaultMutableTreeNode topnode,ProgressBar pb,List<StandardBOMBean> beans) throws Exception{
		
		pb.startProgress();
		pb.setText("正在修订......");
		KUtil.stopTableEditing(dialog.t_part);
		DYStandardBomBean dyBean = (DYStandardBomBean)topnode.getUserObject();
		TCComponentItemRevision rev = dyBean.getRev();
		TCComponentItemRevision newRev = (TCComponentItemRevision)rev.saveAs(null);	
		dyBean.setRev(newRev);
		dyBean.setIsTCM("未发布");
		
		dialog.revs.remove(rev);
		dialog.revs.add(newRev);
		dyBean.setRev(newRev);	
		doClickTree(topnode,beans);
		dialog.isUpdate = false;
	}
	
	/**
	 * Same as revSaveAs, but it leaves isUpdate raised and returns the node.
	 */
	public DefaultMutableTreeNode revSaveAs2(DefaultMutableTreeNode topnode,ProgressBar pb,List<StandardBOMBean> beans) throws Exception{
		
		pb.startProgress();
		pb.setText("正在修订......");
		KUtil.stopTableEditing(dialog.t_part);
		DYStandardBomBean dyBean = (DYStandardBomBean)topnode.getUserObject();
		TCComponentItemRevision rev = dyBean.getRev();
		TCComponentItemRevision newRev = (TCComponentItemRevision)rev.saveAs(null);	
		dyBean.setRev(newRev);
		dyBean.setIsTCM("未发布");
		
		dialog.revs.remove(rev);
		dialog.revs.add(newRev);
		dyBean.setRev(newRev);	
		topnode.setUserObject(dyBean);
		doClickTree(topnode,beans);
		dialog.isUpdate = true;
		return topnode;
	}
	
	/**
	 * Copies an edited cell of row into its bean's pending fields. Columns 2, 6 and 7 store the
	 * value. When it differs from the loaded value, they mark the bean "modify" unless it is "add"
	 * or "replace". isUpdate is raised only for rows with a revision. Column 3 sets the
	 * description only on rows without a revision. The bean's change type must be non-null here.
	 */
	public void tableDoClick(int row,int col){
				
		Object obj = dialog.t_part.getValueAt(row,0);
		if(obj!=null&&obj instanceof StandardBOMBean){
			StandardBOMBean bean = (StandardBOMBean)obj;
			obj = dialog.t_part.getValueAt(row,col);
			String value = "";			
			if(obj!=null)
				value = String.valueOf(obj);
			
			switch(col){
			case 2://参考指示符
				bean.setBl_ref_designator_change(value);
				if(!value.equals(bean.getBl_ref_designator())){
					if(bean.getRev()!=null)
						dialog.isUpdate = true;
					if(	!bean.getChange_type().equals("replace")&&
						!bean.getChange_type().equals("add"))
						bean.setChange_type("modify");					
				}
				break;
			case 3://物料描述
				if(bean.getRev()==null){
					bean.setObject_desc(value);
				}
				break;
			case 6://数量
				if(bean.getRev()!=null){
					Pattern pattern = Pattern.compile("[0-9]*");
					// Quantities must be digit-only and at least 1: "0" and "1.5" both bring a
					// warning, but the value is still stored.
					if(pattern.matcher(value).matches()&&POIUtil.getIntValue(value)>=1){
					}
					else{
						MessageBox.post(dialog,"第"+(row+1)+"行数量请输入正整数", "", 2);
					}
				}
				
				bean.setBl_quantity_change(value);
				if(!value.equals(bean.getBl_quantity())){
					if(bean.getRev()!=null)
						dialog.isUpdate = true;
					if(	!bean.getChange_type().equals("replace")&&								
							!bean.getChange_type().equals("add"))
						bean.setChange_type("modify");
				}				
				break;
			case 7://备注
				bean.setZT2_Remark_change(value);
				if(!value.equals(bean.getZT2_Remark())){
					if(bean.getRev()!=null)
						dialog.isUpdate = true;
					if(	!bean.getChange_type().equals("replace")&&								
							!bean.getChange_type().equals("add"))
						bean.setChange_type("modify");
				}
				break;
			}			
		}
	}
	
	/**
	 * Returns true when the number of beans differs from the count recorded for the node's
	 * revision, or when any bean reports an update. A revision with no recorded count counts as 0,
	 * so any non-empty list is a change.
	 */
	public boolean bomChange(DefaultMutableTreeNode node,List<StandardBOMBean> beans){
		
		DYStandardBomBean dyBean = (DYStandardBomBean)node.getUserObject();
		TCComponentItemRevision rev = dyBean.getRev();
		
		int size = 0;
		if (map_rev_children.containsKey(rev))
			size = map_rev_children.get(rev).intValue();
		
		if(size!=beans.size()){
			System.out.println("原子项个数:"+size+
					";现子项个数:"+beans.size());
			return true;
		}
		
		int len = beans.size();
		for(int i=0;i<len;i++){
			if(beans.get(i).isUpdate()){
				System.out.println("子项:"+beans.get(i).getRev()+
						";修改");
				return true;
			}		
		}
	 return false;	
	
	}
	
	
	/**
	 * Writes pending table changes into the BOM of current_rev through topLine and win, and does
	 * nothing unless isUpdate is set. Lines whose bean is "delete" are cut first. Then each table
	 * bean is applied by change type: "add" creates a line, "replace" swaps the part on its line,
	 * "modify" writes its properties, and an empty type leaves the line alone. It requires
	 * doClickTree to have loaded current_rev.
	 */
	public void save2(ProgressBar pb,DefaultMutableTreeNode topTreeNode,List<StandardBOMBean> beans) throws Exception{
		
		if(!dialog.isUpdate)
			return;
		
		pb.startProgress();
		TCComponentItemRevision rev = current_rev;
		pb.setText("正在更新对象["+rev+"]BOM视图......");
		
		List<TCComponentBOMLine> lines = new ArrayList<TCComponentBOMLine>(32);
		
		//删除子项
		for(TCComponentBOMLine line:line_bean.keySet()){
			StandardBOMBean bean = line_bean.get(line);
			if(bean.getChange_type().equals("delete")){	
				line.cut();
				// Cut lines are collected and removed from line_bean after the loop, since
				// removing them while iterating its key set would throw
				// ConcurrentModificationException.
				lines.add(line);
				System.out.println("删除子项:"+bean.getRev());
			}
		}
		topLine.save();
		topLine.refresh();
		win.save();
		
		int len = lines.size();
		for(int i=0;i<len;i++)
			line_bean.remove(lines.get(i));
		
		// Child nodes present before this save; new nodes are appended after them, and these are
		// removed afterwards.
		int cout = topTreeNode.getChildCount();
		String change_type = "";
		int len1 = beans.size();
		for(int i=0;i<len1;i++){
			StandardBOMBean bean = beans.get(i);	
			bean.update();
			change_type = bean.getChange_type();		
			
			DYStandardBomBean cBean = new DYStandardBomBean(bean.getRev(), null, i+1);
			DefaultMutableTreeNode cNode = new DefaultMutableTreeNode(cBean);
			topTreeNode.add(cNode);			
			
			System.out.println("rev:"+bean.getRev()+";更改类型:"+change_type);
			
			switch(change_type){
			case "add":
		        rev = bean.getRev();			
				TCComponentBOMLine childLine = topLine.add(rev.getItem(), rev, null, false, "");	
				childLine.setProperties(bean.getBOMLineProperties());
				childLine.save();
		        childLine.unlock();
		        
		        line_bean.put(childLine, bean);	
		        bean_line.put(bean, childLine);
		        System.out.println("新增子项:"+rev);
		        break;
			case "replace":
		        rev = bean.getRev();
				// bean_line supplies the existing line; addRowData links a replacing bean to the
				// line it takes over.
				childLine = bean_line.get(bean);
				childLine.replace(rev.getItem(), rev, null);					
				childLine.save();
		        childLine.unlock();	
		        
		        line_bean.put(childLine, bean);	
		        bean_line.put(bean, childLine);
		        break;
			case "modify":
		        rev = bean.getRev();			
				childLine = bean_line.get(bean);
				childLine.setProperties(bean.getBOMLineProperties());
				childLine.save();
		        childLine.unlock();
		        line_bean.put(childLine, bean);	
		        bean_line.put(bean, childLine);
		        System.out.println("修改子项:"+rev);
		        break;
			}
			
			// Clearing the change type means a second save leaves this line alone until the bean
			// is edited again.
			bean.setChange_type("");	
		}	
		
		map_rev_children.put(rev, new Integer(beans.size()));
		
		// Removes the old child nodes from the highest index down, leaving only the nodes added
		// above.
		for(int i=cout-1;i>-1;i--){
			topTreeNode.remove(i);
		}
		
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				dialog.tree.updateUI();
			}
		});
		
		topLine.save();
		topLine.unlock();
		topLine.refresh();		
		
		win.save();
		win.refresh();
		
		current_rev.refresh();
		current_rev.getItem().refresh();
		
		pb.disposeDialog();
		dialog.isUpdate = false;
	}
	
	/**点击树刷新表格树
	 * @param topTreeNode
	 * @param beans
	 * @throws Exception
	 */
	public void doClickTree(DefaultMutableTreeNode topTreeNode,List<StandardBOMBean> beans)throws Exception{
		
		DYStandardBomBean topBean = (DYStandardBomBean)topTreeNode.getUserObject();
		TCComponentItemRevision rev = topBean.getRev();
		
		if(current_rev==rev)
			return;
		
		current_rev = rev;
		// Only the status text "已发布" sets rev_Is_TCM.
		dialog.rev_Is_TCM = "已发布".equals(topBean.getIsTCM())?true:false;
		int cout = topTreeNode.getChildCount();
		win.lock();
		topLine = win.setWindowTopLine(rev.getItem(), rev, null, null);
		List<StandardBOMBean> beanList = recureBOM(topLine,topTreeNode,beans);
		map_rev_children.put(rev, new Integer(beanList.size()));
		rev_childs.put(rev, beanList);		
		refushTable(beanList);
		// Removes only the nodes that existed before recureBOM appended the new ones.
		for(int i=cout-1;i>-1;i--){
			topTreeNode.remove(i);
		}
		
		SwingUtilities.invokeLater(new Runnable() {
			
			public void run() {
				dialog.tree.updateUI();
			}
		});
		dialog.expandNodes();
		System.out.println("切换BOM结束");
	}
	
	
	/**点击树刷新表格
	 * @param topTreeNode
	 * @throws Exception
	 */
	public void doClickTree(DefaultMutableTreeNode topTreeNode)throws Exception{
		
		DYStandardBomBean topBean = (DYStandardBomBean)topTreeNode.getUserObject();
		TCComponentItemRevision rev = topBean.getRev();
		
		if(current_rev==rev)
			return;
		
		current_rev = rev;
		dialog.rev_Is_TCM = "已发布".equals(topBean.getIsTCM())?true:false;
		int cout = topTreeNode.getChildCount();
		win.lock();
		topLine = win.setWindowTopLine(rev.getItem(), rev, null, null);
		List<StandardBOMBean> beanList = recureBOM(topLine,topTreeNode);
		
		rev_childs.put(rev, beanList);		
		refushTable(beanList);
		for(int i=cout-1;i>-1;i--){
			topTreeNode.remove(i);
		}
		
		SwingUtilities.invokeLater(new Runnable() {
			
			public void run() {
				dialog.tree.updateUI();
			}
		});
		dialog.expandNodes();
		System.out.println("切换BOM结束");
	}
	

	/**
	 * 读取当前界面数据
	 * @param list_write 收集需要提示的行号
	 * @return
	 */
	public List<StandardBOMBean> getTableList(List<Integer> list_write) throws Exception{
		
		KUtil.stopTableEditing(dialog.t_part);
		List<StandardBOMBean> list = new ArrayList<StandardBOMBean>(32);
	
		int rowCunt = dialog.t_part.getRowCount();
		int index = 1;
		Pattern pattern = Pattern.compile("[0-9]*");
		List<Integer> err = new ArrayList<Integer>(16);
		
		for(int i=0;i<rowCunt;i++){
			Object obj = dialog.t_part.getValueAt(i, 0);
			if(obj!=null&&obj instanceof StandardBOMBean){
				StandardBOMBean bean = (StandardBOMBean)obj;
				
				if(bean.getRev()!=null){
					bean.setIndex(index);	
					// Example: revisions in table rows 0, 2 and 3 get sequence numbers 10, 20 and
					// 30; a bean loaded with "30" that now sits second becomes "modify".
					if(!bean.getChange_type().equals("add")&&		
							!bean.getChange_type().equals("replace")&&
							index*10!=POIUtil.getIntValue(bean.getBl_sequence_no()))
						bean.setChange_type("modify");
					bean.setBl_sequence_no(index*10+"");					
					list.add(bean);
					
					//判断数量是否符合
					String value = bean.getBl_quantity_change();
					if(pattern.matcher(value).matches()&&POIUtil.getIntValue(value)>=1){						
					}
					else{
						err.add(new Integer(i+1));
						list_write.add(new Integer(i+1));
					}
					
					index++;
				}
				else{
					if(!KUtil.isEmpty(bean.getBl_ref_designator_change())||
							!KUtil.isEmpty(bean.getObject_desc())||
							!KUtil.isEmpty(bean.getBl_quantity_change())||
							!KUtil.isEmpty(bean.getZT2_Remark_change())){
						list_write.add(new Integer(i+1));
					}		
				}
			}
		}		
		
		StringBuilder buff = new StringBuilder();
		if(err.size()>0){
			int len = err.size();
			for(int i=0;i<len;i++){
				if(buff.toString().length()>0)
					buff.append("、");
				
				buff.append(err.get(i));
				
			}
		}
		
		return list;		
		
	}
	
	/**
	 * Beans of table rows from start up to end, end excluded, with no renumbering or checks.
	 */
	public List<StandardBOMBean> getTableList(int start,int end){
		
		List<StandardBOMBean> list = new ArrayList<StandardBOMBean>(32);
	
		for(int i=start;i<end;i++){
			Object obj = dialog.t_part.getValueAt(i, 0);
			if(obj!=null&&obj instanceof StandardBOMBean){
				StandardBOMBean bean = (StandardBOMBean)obj;
				list.add(bean);	
			}
		}
		return list;		
	}
	
	
	
	/**
	 * Modal selection dialog used by doQueryMaterial and standardBOMSearch. In material mode its
	 * rows hold CcemVW_Cgd records, and a choice yields a StandardBOMBean with a Teamcenter
	 * revision. In standard BOM mode, rows hold StandardBOMBean objects under three columns.
	 * Callers read getResult or getRevs once the constructor returns.
	 */
	private class DYSearchDialog extends AbstractAIFDialog{
		
		private static final long serialVersionUID = -8379640880484735320L;
		private JButton btn_query;
		private JButton btn_ok;
		private JTextField jtf_query;
		public String[] HEADER ={"序号","物料编码","物料描述","技术要求","单位"};
		public int [] HEADERWIDTH={50,120,500,120,50};
		protected DefaultTableModel tm_part;
		protected JTable t_part;
		/**
		 * Every revision the user chose; btn_ok accepts only one selected row.
		 */
		private List<TCComponentItemRevision> revs = new ArrayList<>();
		/**
		 * Last chosen bean; it stays null if the dialog is closed without a choice.
		 */
		private StandardBOMBean bean = null;
		private boolean isMaterial = false;
		
		/**
		 * Standard BOM mode swaps the header arrays before initUI, because getTablePanel builds
		 * the columns from them. The first row is selected at once, so beans must not be empty.
		 */
		public DYSearchDialog(List<StandardBOMBean> beans,boolean isMaterial,String text) {
			super(dialog, true);
			this.isMaterial = isMaterial;
			if(!isMaterial){				
				HEADER = new String[]{"序 号","原理号","名  称"};
				HEADERWIDTH = new int[]{50,80,600};				
			}			
			initUI();			
			jtf_query.setText(text);
			refushTable2(beans);	
			btn_ok.requestFocusInWindow();
			btn_ok.requestFocus();

			t_part.setRowSelectionInterval(0, 0);
			t_part.changeSelection(0, 0, false, false);
			SwingUtilities.invokeLater(new Runnable() {
				
				public void run() {
					t_part.requestFocus();
					t_part.repaint();
					t_part.grabFocus();
				}
			});			
			showDialog();
		}
		
		/**
		 * Material mode; the first row is selected at once, so beans must not be empty.
		 */
		public DYSearchDialog(List<CcemVW_Cgd> beans,String text) {
			super(dialog, true);	
			
			this.isMaterial = true;
			initUI();
			jtf_query.setText(text);
			refushTable3(beans);			
			btn_ok.requestFocusInWindow();
			btn_ok.requestFocus();

			t_part.setRowSelectionInterval(0, 0);
			t_part.changeSelection(0, 0, false, false);
			SwingUtilities.invokeLater(new Runnable() {
				
				public void run() {
					t_part.requestFocus();
					t_part.repaint();
					t_part.grabFocus();
				}
			});			
			showDialog();
		}
		
		/**
		 * Order matters: both panels must exist before addListener, which uses the table, the text
		 * field and the buttons.
		 */
		private void initUI() {
			setTitle("物料查询结果");
			setPreferredSize(new Dimension(900, 500));
			setMinimumSize(new Dimension(850, 400));
			this.setLayout(new BorderLayout());		
			this.add(BorderLayout.CENTER, getTablePanel());
			this.add(BorderLayout.NORTH, getBtnPanel());	
			addListener();
			jtfinit();
		}
		
		private void addListener(){
			//查询按钮去执行
			btn_query.addActionListener(new ActionListener() {
				
				public void actionPerformed(ActionEvent e) {
					//查询按钮去执行
					Thread thread = new Thread(new Runnable() {
						public void run() {
							List<CcemVW_Cgd> cgd_Beans;
							//输入的条件
							String desc = jtf_query.getText();
							ProgressBar pb = new ProgressBar(DYSearchDialog.this, new Dimension(300, 50));
							try {
								tm_part.getDataVector().clear();
								t_part.clearSelection();
								t_part.revalidate();
								t_part.repaint();	
								
								List<StandardBOMBean> beans = new ArrayList<StandardBOMBean>();
								
								pb.startProgress();
								pb.setText("正在搜索......");
								// Standard BOM terms are wrapped in "*": "abc" becomes "*abc*" and
								// an empty term becomes "*".
								if(!isMaterial){
									String ylh = desc;
									if(KUtil.isEmpty(ylh))
										ylh = "*";
									else{
										if(!ylh.startsWith("*"))
											ylh = "*"+ylh;
										if(!ylh.endsWith("*"))
											ylh +="*";
									}
									
									List<TCComponentItemRevision> revs = getICSComp(codeRemark, icsID, ylh, session);
									int size = revs.size();
									for(int i=0;i<size;i++){
										TCComponentItemRevision rev = revs.get(i);
										StandardBOMBean bean = new StandardBOMBean(rev.getProperty("zt2_MaterialNo"),
												rev.getItem().getProperty("zt2_unit"),rev.getProperty("object_name"),
												rev.getProperty("zt2_TechRequirements"));	
										bean.setRev(rev);
										beans.add(bean);
									}
									
									if(beans.size()==0){
										pb.disposeDialog();
										MessageBox.post(dialog, "未查询到任何数据。", "", 2);
										return;
									}
									pb.disposeDialog();
									refushTable2(beans);
									t_part.changeSelection(0, 0, false, false);	
									
								}				
								else{
									cgd_Beans = queryMaterial(desc,session);
									if(cgd_Beans.size()==0){
										pb.disposeDialog();								
										MessageBox.post(dialog, "未查询到任何数据。", "", 2);
									}
									else{
										pb.disposeDialog();
										refushTable3(cgd_Beans);										
										t_part.changeSelection(0, 0, false, false);	
									}
								}						
								
							} catch (Exception e1) {
								pb.disposeDialog();
								e1.printStackTrace();
								MessageBox.post("查询异常:"+e1.getMessage(), "", 2);
								
							}
						}
					});
					thread.start();
	    			
				}
			});
			
			jtf_query.addKeyListener(new KeyAdapter(){

				public void keyPressed(KeyEvent e) {
					if(e.getKeyCode()==KeyEvent.VK_ENTER){
						btn_query.doClick();
					}	
					else if(e.getKeyCode()==KeyEvent.VK_DOWN){
						if(t_part.getRowCount()>0){
							t_part.addRowSelectionInterval(0, 0);	
							t_part.changeSelection(0, 0, false, false);	
							t_part.requestFocusInWindow();
						}
					}
					else if(e.getKeyCode()==KeyEvent.VK_PASTE&&isMaterial){
						if(copy_flag==0){
							System.out.println("物料复制");
							jtf_query.setText(copy_String);
						}
					}
				
				}
				
			});
			jtf_query.addFocusListener(new FocusListener() {
				
				public void focusLost(FocusEvent e) {
					
				}
				
				// Focusing the field drops the table selection, so btn_ok finds no row until one
				// is picked again.
				public void focusGained(FocusEvent e) {
					t_part.getSelectionModel().clearSelection();
				}
			});
			
			btn_ok.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) { 					
					int[] rows = t_part.getSelectedRows();
					int size = rows.length;
					// Zero rows only shows a message and more than one is refused, so the loop
					// below adds exactly one revision.
					if(size==0){
						MessageBox.post("请选择要添加的物料", "",2);
					}
					else if(size>1){
						MessageBox.post("请选择单个物料/标准BOM", "",2);
						return;
					}
					else{
						Map<String,String> fields = new HashMap<String,String>();						
						try {
							Object obj = null;
							for(int i=0;i<size;i++){
								obj = t_part.getValueAt(rows[i], 0);
								// Material records are resolved through the "chint_query_material"
								// saved query, taking its first hit if it is an item revision.
								if(isMaterial){
									CcemVW_Cgd cgd_Bean =  (CcemVW_Cgd)obj;
									bean = new StandardBOMBean(cgd_Bean.getGoodsCode(),cgd_Bean.getGoodsUnitCode(),cgd_Bean.getGoodsFullInfo(),cgd_Bean.getGoodsTeRe());
									TCComponentItemRevision rev = null;
									fields.put("ID", bean.getZt2_MaterialNo());
									
									TCComponentContextList materials = KUtil.query(session, "chint_query_material", fields);	
									
									if(materials.getListCount()>0&&materials.get(0).getComponent() instanceof TCComponentItemRevision){
										rev = (TCComponentItemRevision)materials.get(0).getComponent();													
									}	
										if(rev==null){					
											throw new Exception("物料["+bean.getZt2_MaterialNo()+"]未同步至TC,请联系管理员");
										}
								
									System.out.println("rev-->"+rev);
									bean.setRev(rev);
								}
								else{
									bean = (StandardBOMBean)obj;
								}
								revs.add(bean.getRev());						
							}
							disposeDialog();	
							
						} 
						catch (Exception e1) {
							e1.printStackTrace();
							MessageBox.post(DYSearchDialog.this,"异常:" + e1.getMessage(), "", 2);
						}
					}	
				}
			});
			t_part.addKeyListener(new KeyListener(){				
				public void keyTyped(KeyEvent e) {
				}		
				public void keyReleased(KeyEvent e) {
				}
				
				// Enter confirms. Up on the first row returns focus to the search field. The copy
				// key code (VK_COPY) in material mode puts the row's description on the system
				// clipboard and into copy_String.
				public void keyPressed(KeyEvent e) {
					
					int code = e.getKeyCode();
					int row = t_part.getSelectedRow();
					switch(code){
					case KeyEvent.VK_ENTER:
						btn_ok.doClick();
						break;
					case KeyEvent.VK_UP:
						if(row==0){
							t_part.getSelectionModel().clearSelection();
							jtf_query.requestFocus();
						}
						break;
					case KeyEvent.VK_COPY:
						if(isMaterial){
							System.out.println("物料描述复制");
							if(row!=-1){
								CcemVW_Cgd cgd_Bean =  (CcemVW_Cgd)t_part.getValueAt(row, 0);
								String desc = cgd_Bean.getGoodsFullInfo();
								Clipboard clip = Toolkit.getDefaultToolkit().getSystemClipboard();
								Transferable tText = new StringSelection(desc);
						        clip.setContents(tText, null);
						        copy_String = desc;
						        copy_flag = 0;
							}
						}
						break;
					}
					
				}
			});			
		t_part.addMouseListener(new MouseAdapter() {
			
			@Override
			public void mouseClicked(MouseEvent e) {
				// Right-click keeps an existing multi-row selection when the clicked row is part
				// of it, and otherwise selects just that row. It then opens the description copy
				// menu.
				if (isMaterial && SwingUtilities.isRightMouseButton(e)) {
					int row = t_part.rowAtPoint(e.getPoint());
					if (row == -1)
						return;
					int[] rows = t_part.getSelectedRows();
					boolean inSelected = false;
					for(int r:rows){
						if(row == r){
							inSelected = true;
							break;
						}
					}
					
					// 右击时，也选中对应的行
					if (!inSelected)
						t_part.setRowSelectionInterval(row, row);
					showPopupMenu(t_part, e.getX(), e.getY(), row);
				}
				else if(e.getClickCount()==2){
					//获取第几行
					int row=t_part.getSelectedRow();
					if(row<0)
						return;
					try {
						Object obj = t_part.getValueAt(row, 0);
						if(isMaterial){
							CcemVW_Cgd cgd_Bean =  (CcemVW_Cgd)obj;
							bean = new StandardBOMBean(cgd_Bean.getGoodsCode(),cgd_Bean.getGoodsUnitCode(),cgd_Bean.getGoodsFullInfo(),cgd_Bean.getGoodsTeRe());
							TCComponentItemRevision rev = null;
							System.out.println("database_tc:"+Arrays.toString(database_tc)+";id:"+bean.getZt2_MaterialNo());
							String puid = KUtil.itemExistTC(bean.getZt2_MaterialNo(), database_tc);
						
							if(KUtil.isEmpty(puid)){					
								throw new Exception("物料["+bean.getZt2_MaterialNo()+"]未同步至TC,请联系管理员");
							}
							
							TCComponent comp = session.stringToComponent(puid);
							if(comp==null)
								throw new Exception("物料["+bean.getZt2_MaterialNo()+"]未同步至TC,请联系管理员");
							rev = ((TCComponentItem)comp).getLatestItemRevision();
							bean.setRev(rev);
						}
						else{
							bean = (StandardBOMBean)obj;
						}
						revs.add(bean.getRev());							
						disposeDialog();	
							
					} 
					catch (Exception e1) {
						e1.printStackTrace();
						MessageBox.post(DYSearchDialog.this,"异常:" + e1.getMessage(), "", 2);
					}
				}
			}
		});
			
	}
		
		private JPopupMenu pop = null;
		private JMenuItem copy = null;
		private JMenuItem paste = null;
		private JMenuItem cut = null;
		
		/**
		 * Builds a menu whose items copy, paste and cut the search field's text, with Ctrl+C,
		 * Ctrl+V and Ctrl+X as accelerators.
		 */
		public void jtfinit(){
			pop = new JPopupMenu();
			pop.add(copy = new JMenuItem("复制"));
			pop.add(paste = new JMenuItem("粘贴"));
			pop.add(cut = new JMenuItem("剪切"));

			copy.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, KeyEvent.CTRL_MASK));
			paste.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V, KeyEvent.CTRL_MASK));
			cut.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, KeyEvent.CTRL_MASK));

			copy.addActionListener(new ActionListener() {
				
				public void actionPerformed(ActionEvent e) {
					jtf_query.copy();					
				}
			});
			paste.addActionListener(new ActionListener() {
				
				public void actionPerformed(ActionEvent e) {
					jtf_query.paste();
				}
			});
			cut.addActionListener(new ActionListener() {
				
				public void actionPerformed(ActionEvent e) {
					jtf_query.cut();
					
				}
			});
		}	
		
		/**
		 * Builds a new one-item menu per click, reading the description when the menu is built;
		 * standard BOM rows give the bean's object_desc.
		 */
		public void showPopupMenu(JTable table, int x, int y,int row) {
			JPopupMenu popupMenu = new JPopupMenu();
			JMenuItem disItem = new JMenuItem("物料描述复制");
			Object obj = t_part.getValueAt(row, 0);
			final String desc;
			//物料查询结果行保存的是CcemVW_Cgd
			if(obj instanceof CcemVW_Cgd)
				desc = ((CcemVW_Cgd)obj).getGoodsFullInfo();
			else
				desc = ((StandardBOMBean)obj).getObject_desc();
			disItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					Clipboard clip = Toolkit.getDefaultToolkit().getSystemClipboard();
					Transferable tText = new StringSelection(desc);
			        clip.setContents(tText, null);
				}
			});
			popupMenu.add(disItem);
			popupMenu.show(table, x, y);
		}
		
		/**
		 * Fills the table from beans, numbering from 1; standard BOM mode uses the shorter row
		 * layout that matches its three columns.
		 */
		public void refushTable2(List<StandardBOMBean> beans) {
			tm_part.getDataVector().clear();
			t_part.clearSelection();
			t_part.revalidate();
			t_part.repaint();

			if (isMaterial) {
				int len = beans.size();
				for (int i = 0; i < len; i++) {
					beans.get(i).setIndex(i + 1);
					tm_part.addRow(beans.get(i).getSearchRowData());
				}
			}
			else{
				int len = beans.size();
				for (int i = 0; i < len; i++) {
					beans.get(i).setIndex(i + 1);
					tm_part.addRow(beans.get(i).getSearchRowData2());
				}
			}		
		}
		
		/**
		 * Numbers material records from 1 and turns known unit codes into display values in the
		 * records themselves, so beans later built from a record carry the display value.
		 */
		public void refushTable3(List<CcemVW_Cgd> beans) {
			tm_part.getDataVector().clear();
			t_part.clearSelection();
			t_part.revalidate();
			t_part.repaint();
			
			int len = beans.size();
			for (int i = 0; i < len; i++) {				
				beans.get(i).setIndex(i + 1);
				if(real_display_unit.containsKey(beans.get(i).getGoodsUnitCode())){
					String unit = real_display_unit.get(beans.get(i).getGoodsUnitCode());
					beans.get(i).setGoodsUnitCode(unit);
				}
				tm_part.addRow(beans.get(i).getSearchRowData());
			}
		}
		
		public StandardBOMBean getResult(){
			return bean;
		}
		
		
		public List<TCComponentItemRevision> getRevs(){
			return revs;
		}
		
		private JPanel getBtnPanel(){
			JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 10));
			
			panel.add(new JLabel("查找关键字"));
			jtf_query = new JTextField(40);
			btn_query = new JButton("查询");
			btn_ok = new JButton("确认");
			
			panel.add(jtf_query);
			panel.add(btn_query);
			panel.add(btn_ok);
			
			return panel;			
		}
		
		private JPanel getTablePanel(){
			JPanel panel = new JPanel(new BorderLayout());			

			tm_part = new DefaultTableModel();
			// Cells are read-only and columns cannot be reordered; HEADERWIDTH needs no more
			// entries than HEADER has columns.
			t_part = new JTable(tm_part) {

				private static final long serialVersionUID = -255042939174680433L;

				public boolean isCellEditable(int row, int column) {
					return false;
				}
			};
			tm_part.setDataVector(null, HEADER);
			t_part.getTableHeader().setReorderingAllowed(false);
			t_part.setRowHeight(23);
			TableColumnModel colModel = t_part.getColumnModel();
			int colCnt = HEADERWIDTH.length;
			for(int i=0;i<colCnt;i++){
				colModel.getColumn(i).setPreferredWidth(HEADERWIDTH[i]);
			}
			JScrollPane scroll = new JScrollPane(t_part);
			panel.add(BorderLayout.CENTER, scroll);
			return panel;			
		}
		
	
		
	}

}
