/*
 * Lets a batch dialog pick a material and swap one item revision for another in first-level BOMs.
 * It reads the rows checked in the dialog's part table and searches the master-data database for
 * materials, either by description keywords or by a code prefix. It shows the hits in a modal
 * DYSearchDialog, where the chosen material's latest Teamcenter revision is passed back to the
 * dialog. initUI must run before searches and confirmation, because it fills the unit display map
 * and the database_tc preference that the queries and the nested dialog read; replaceBOM calls it
 * itself if it has not run.
 */
package com.ixvedex.chint.sap2.batch;

import com.ixvedex.chint.sap2.StandardBOM.StandardBOMBean;
import com.ixvedex.chint.sap2.bean.BatchReviewBean;
import com.ixvedex.chint.sap2.util.ChintPreferenceUtil;
import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.ProgressBar;
import com.ixvedex.chint.sap2.util.SAPUtil;
import com.ixvedex.chint.sap2.util.SqlUtil;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentBOMWindowType;
import com.teamcenter.rac.kernel.TCComponentContextList;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

/**
 * Holds the owning dialog, the session and the BOM window, and acts as the query and BOM-edit
 * backend for BatchRemoveDialog.
 */
public class BatchRemoveController {
	
	private BatchRemoveDialog dialog;
	private TCSession session;
	private AbstractAIFApplication app;
	private DYSearchDialog material_dialog;
	
	/**
	 * The "where 1=1" lets every later filter be appended as a plain "and" clause, whether or not
	 * earlier filters were added.
	 */
	private static final String SQL_QUERY_MATERIAL = "select \"GoodsCode\",\"GoodsFullInfo\",\"GoodsTeRe\",\"GoodsUnitCode\" from \"CcemVW_Cgd\" where 1=1 ";
	/**
	 * Maps raw unit codes to their display values, filled from the ZT2_unit list in initUI; while
	 * it is empty, unit codes are shown unchanged.
	 */
	private Map<String,String> real_display_unit = new HashMap<String,String>(32);
	
	private TCComponentBOMWindowType bomWinType;
	protected TCComponentBOMWindow win;
	
	/**
	 * Preference values passed to KUtil.itemExistTC to turn a material number into a Teamcenter
	 * puid when the user confirms a row.
	 */
	private String[] database_tc;
	
	/**
	 * Matches only strings made entirely of digits, including the empty string, so "1203*" reduced
	 * to "1203" counts as a code search, while "螺栓;M8" is a description search.
	 */
	private Pattern pattern = Pattern.compile("[0-9]*"); 
	
	
	public BatchRemoveController(BatchRemoveDialog dialog, AbstractAIFApplication app) {
		super();
		this.dialog = dialog;
		this.app = app;
		this.session = (TCSession) app.getSession();
	}
	
	/**
	 * Collects revisions in table row order: a row counts when column 0's string form is "true",
	 * and column 3 must hold a BatchReviewBean whose component is an item revision.
	 */
	@SuppressWarnings("unchecked")
	public List<TCComponentItemRevision> getTableList() throws Exception{
		List<TCComponentItemRevision> list = new ArrayList<TCComponentItemRevision>(32);
		int rowCunt = dialog.t_part.getRowCount();
		for (int i = 0; i < rowCunt; i++) {
			if("true".equals(dialog.t_part.getValueAt(i, 0).toString())){
				BatchReviewBean bean = (BatchReviewBean) dialog.t_part.getValueAt(i, 3);
				list.add((TCComponentItemRevision)bean.getComp());
			}
		}
		return list;
	}
	
	/**
	 * Creates and locks a BOM window, loads the unit display map and reads the database_tc
	 * preference; the queries translate units and the search dialog resolves puids only after this
	 * has run.
	 */
	public void initUI()throws Exception { 
		
		
		TCSession session = (TCSession) app.getSession();
		bomWinType = (TCComponentBOMWindowType) session.getTypeComponent("BOMWindow");
		win = (TCComponentBOMWindow)bomWinType.create(null);  
		win.lock();

		real_display_unit = KUtil.getUnitValue_display(session, "ZT2_unit");
		
		database_tc = ChintPreferenceUtil.getPreferences("database_tc",session);
	}
	
	/**
	 * Description search: for a group other than "dba", results are limited to rows whose
	 * CompanyCodeStr contains the group ID. Each keyword must appear in GoodsFullInfo, so "螺栓;M8"
	 * adds two like clauses joined by and.
	 */
	public List<StandardBOMBean> getQueryResult(String desc,TCSession session)throws Exception {
		if(SqlUtil.getConnection() == null){
			throw new Exception("主数据连接失败");
		}
		String groupID = SAPUtil.getGroupID(session);
		StringBuffer buff = new StringBuffer();
		buff.append(SQL_QUERY_MATERIAL);
		if(!groupID.equalsIgnoreCase("dba")){
			buff.append(" and \"CompanyCodeStr\" like '%").append(groupID).append("%'");
		}
		
		if(!KUtil.isEmpty(desc)){
			// The full-width "；" wins when present: in "A；B;C" the split gives "A" and "B;C", so
			// the half-width separator stays inside a keyword.
			String[] strs = desc.split(";");//默认用;组分隔
			if(desc.contains("；")){
				strs = desc.split("；");
			}
			int len = strs.length;
			for (int i = 0; i < len; i++) {
				// Doubling single quotes keeps a keyword such as O'ring inside its SQL string
				// literal.
				buff.append("and \"GoodsFullInfo\" like '%").append(strs[i].replace("'", "''")).append("%' ");
			}
		}
			
		buff.append(" order by \"GoodsFullInfo\" ");
		
		System.out.println("sql:"+buff.toString());
		
		ResultSet rs = SqlUtil.read(buff.toString());
		List<StandardBOMBean> beans = new ArrayList<StandardBOMBean>(16);
		// Columns are read by position, in the order of the select list: code, full info,
		// technical requirement, unit.
		while (rs.next()) {
			String zt2_MaterialNo = rs.getString(1);
			String object_desc = rs.getString(2);
			String teRe = rs.getString(3);
			String zt2_unit = rs.getString(4);
			
			// Unit codes missing from the map, and empty units, are kept as returned.
			if(!KUtil.isEmpty(zt2_unit) && real_display_unit.containsKey(zt2_unit)){
				zt2_unit = real_display_unit.get(zt2_unit);
			}
			
			StandardBOMBean bean = new StandardBOMBean(zt2_MaterialNo,
					zt2_unit, object_desc,teRe);
			
			beans.add(bean);
		}
		
		return beans;
	}
	
	/**
	 * Code search: "*" and both kinds of semicolon become SQL "%" wildcards, and a trailing "%" is
	 * added unless one is already there. For example, "12*34" becomes like '12%34%' and "1203"
	 * becomes like '1203%', so plain input is a prefix match.
	 */
	public List<StandardBOMBean> getQueryResultByCode(String code,TCSession session)throws Exception {
		if(SqlUtil.getConnection() == null){
			throw new Exception("主数据连接失败");
		}
		String groupID = SAPUtil.getGroupID(session);
		StringBuffer buff = new StringBuffer();
		buff.append(SQL_QUERY_MATERIAL);
		if(!groupID.equalsIgnoreCase("dba")){
			buff.append(" and \"CompanyCodeStr\" like '%").append(groupID).append("%'");
		}
		
		if(!KUtil.isEmpty(code)){
			code = code.replaceAll("\\*", "%");
			code = code.replaceAll("；", "%");
			code = code.replaceAll(";", "%");
			code = code.replace("'", "''");
			if(!code.endsWith("%"))
				code += "%";
			buff.append(" and \"GoodsCode\" like '").append(code).append("'");
		}
			
		buff.append(" order by \"GoodsFullInfo\" ");
		
		System.out.println("sql:"+buff.toString());
		
		ResultSet rs = SqlUtil.read(buff.toString());
		List<StandardBOMBean> beans = new ArrayList<StandardBOMBean>(16);
		while (rs.next()) {
			String zt2_MaterialNo = rs.getString(1);
			String object_desc = rs.getString(2);
			String teRe = rs.getString(3);
			String zt2_unit = rs.getString(4);
			
			if(!KUtil.isEmpty(zt2_unit) && real_display_unit.containsKey(zt2_unit)){
				zt2_unit = real_display_unit.get(zt2_unit);
			}
			
			StandardBOMBean bean = new StandardBOMBean(zt2_MaterialNo,
					zt2_unit, object_desc,teRe);
			
			beans.add(bean);
		}
		
		return beans;
	}
	
	/**
	 * Strips wildcards and separators only to decide between a code search and a description
	 * search; the original text is what gets queried and shown in the search box.
	 */
	public void queryMaterialNo(String materialno,TCSession session,int type) throws Exception{
			String desc = materialno;
			String code = desc;
			
			code = code.replaceAll("\\*", "");
			code = code.replaceAll("；", "");
			code = code.replaceAll(";", "");
			
			List<StandardBOMBean> beans;
			if(pattern.matcher(code).matches())
				beans = getQueryResultByCode(desc,session);
			else
				beans = getQueryResult(desc,session);
			
			System.out.println("查询的个数:"+beans.size());
			// On no hits with a non-zero type, a message is shown and nothing opens. With type 0,
			// a Teamcenter item revision query on the ID prefix runs instead; if that also finds
			// nothing, the before-revision is cleared.
			if(beans.size() == 0){
				if(type != 0){
					MessageBox.post(dialog, "未找到物料信息", "", 2);
					if(type == 0){
						dialog.setRev_before(null);
					}
						
					return;
				}else{
					
					Map<String,String> fields = new LinkedHashMap<String,String> ();
					
					// The query's field key must match the ID field name of the "零组件版本..." saved
					// query.
					fields.put("零组件 ID", code+"*");
					
					TCComponentContextList res = KUtil.query(session, "零组件版本...", fields);
					if(res == null || res.getListCount() == 0){
						dialog.setRev_before(null);
						MessageBox.post(dialog, "未找到物料信息", "", 2);
						return;
					}
						
				}
					
			}
			
			// When type is 0 and only the Teamcenter query found something, this opens with an
			// empty list.
			material_dialog = new DYSearchDialog(beans,true,desc);
			
	}
	
	
	
	/**
	 * Modal picker over search results. Confirming a row, by button, Enter or double-click,
	 * resolves the material to its latest Teamcenter revision and stores it in the chosen bean.
	 * When the owning dialog's click_type is 0, the revision is also handed to that dialog, and
	 * then the picker closes.
	 */
	private class DYSearchDialog extends AbstractAIFDialog{
		
		
		private static final long serialVersionUID = 1L;
		
		private JButton btn_query;
		private JButton btn_ok;
		private JTextField jtf_query;
		
		/**
		 * HEADER and HEADERWIDTH are parallel: the width at index i sizes column i, so both need
		 * the same length.
		 */
		public String[] HEADER = new String[] {"序号", "物料编码", "物料描述", "技术要求", "单位" };
		public int[] HEADERWIDTH = new int[] { 50, 120, 500, 120, 50 };
		
		protected DefaultTableModel tm_part;
		
		protected JTable t_part;
		
		private List<TCComponentItemRevision> revs = new ArrayList<TCComponentItemRevision>();
		
		/**
		 * Last confirmed or double-clicked row's bean, returned by getResult; it stays null until
		 * the user chooses a row.
		 */
		private StandardBOMBean bean = null;
		private boolean isMaterial = false;
		
		
		/**
		 * initUI must come first because it creates the fields used below. The first row is
		 * selected only if there are rows, and moving focus into the table is deferred with
		 * invokeLater so it happens after the dialog finishes laying out.
		 */
		public DYSearchDialog(List<StandardBOMBean> beans,boolean isMaterial,String text){
			super(dialog,true);
			this.isMaterial = isMaterial;
			initUI();
			jtf_query.setText(text);
			refushTable2(beans);
			
			btn_ok.requestFocusInWindow();
			btn_ok.requestFocus();
			if(t_part.getRowCount() > 0){
				t_part.setRowSelectionInterval(0, 0);
				t_part.changeSelection(0, 0,false,false);
			}
			SwingUtilities.invokeLater(new Runnable() {
				
				@Override
				public void run() {
					t_part.requestFocus();
					t_part.repaint();
					t_part.grabFocus();
				}
			});
			
			showDialog();
		}
		
		
		/**
		 * Same setup as the other constructor under a given parent, but it selects row 0 without a
		 * check, so beans must not be empty.
		 */
		public DYSearchDialog(AbstractAIFDialog parent,List<StandardBOMBean> beans,boolean isMaterial,String text){
			super(parent,true);
			this.isMaterial = isMaterial;
			initUI();
			jtf_query.setText(text);
			refushTable2(beans);
			
			btn_ok.requestFocusInWindow();
			btn_ok.requestFocus();
			t_part.setRowSelectionInterval(0, 0);
			t_part.changeSelection(0, 0,false,false);
			SwingUtilities.invokeLater(new Runnable() {
				
				@Override
				public void run() {
					t_part.requestFocus();
					t_part.repaint();
					t_part.grabFocus();
				}
			});
			
			showDialog();
		}
		
		/**
		 * Table panel, then button panel, then listeners: addListener refers to t_part, jtf_query
		 * and both buttons, so it must run after both panels are built.
		 */
		private void initUI(){
			this.setTitle("物料查询结果");
			this.setPreferredSize(new Dimension(900,500));
			this.setMinimumSize(new Dimension(850,400));
			this.setLayout(new BorderLayout());
			this.add("Center",getTablePanel());
			this.add("North",getBtnPanel());
			
			addListener();
		}
		
		private void addListener(){
			
			jtf_query.addKeyListener(new KeyAdapter() {
				
				@Override
				public void keyPressed(KeyEvent e) {
					System.out.println("粘贴:65487");
					System.out.println("code:"+e.getKeyCode());
					// Enter runs the search.
					if(e.getKeyCode() == KeyEvent.VK_ENTER ){
						btn_query.doClick();
					}
					
				}
			});
			
			
			btn_query.addActionListener(new ActionListener() {
				
				@Override
				public void actionPerformed(ActionEvent e) {
					// The search runs on a separate thread so the progress bar can be shown while
					// the database query is in progress; the table is emptied first so stale rows
					// are not left on screen.
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							String desc = jtf_query.getText();
							ProgressBar pb = new ProgressBar(DYSearchDialog.this,new Dimension(300,50));
							
							try {
								tm_part.getDataVector().clear();
								t_part.clearSelection();
								t_part.revalidate();
								t_part.repaint();
								
								List<StandardBOMBean> beans = new ArrayList<StandardBOMBean>();
								
								pb.startProgress();
								pb.setText("正在搜素......");
								// When isMaterial is false, no query runs and beans stays empty,
								// which leads to the no-data message.
								if(isMaterial){
									
									String code = desc;
									
									code = code.replaceAll("\\*", "");
									code = code.replaceAll("；", "");
									code = code.replaceAll(";", "");
									
									// Same digits-only test as queryMaterialNo to choose a code
									// search over a description search.
									if(pattern.matcher(code).matches())
										beans = getQueryResultByCode(desc,session);
									else 
										beans = getQueryResult(desc,session);
								}
								
								if(beans.size() == 0){
									pb.disposeDialog();
									MessageBox.post(dialog, "未查询到任何数据。", "", 2);
								}else{
									pb.disposeDialog();
									refushTable2(beans);
									t_part.changeSelection(0, 0,false,false);
								}
								
							} catch (Exception e1) {
								pb.disposeDialog();
								e1.printStackTrace();
								MessageBox.post("查询异常:"+e1.getMessage(), "", 2);
							}
						}
					}).start();
				}
			});
			
			// A double-click on a row does the same as pressing confirm with that row selected. If
			// no puid or component is found, the exception is only printed and the dialog stays
			// open.
			t_part.addMouseListener(new MouseAdapter() {
				
				@Override
				public void mouseClicked(MouseEvent e) {
					if(e.getClickCount() == 2){
						
						int row = t_part.getSelectedRow();
						if(row >-1){
							bean = (StandardBOMBean) t_part.getValueAt(row, 0);
							
							 TCComponent comp;
							try {
								TCComponentItemRevision rev = null;
								String puid = KUtil.itemExistTC(bean.getZt2_MaterialNo(),database_tc);
								if(KUtil.isEmpty(puid)){
									throw new Exception("物料["+bean.getZt2_MaterialNo()+"]未同步至TC,请联系管理员");
								}
								
								comp = session.stringToComponent(puid);
								if(comp == null)
									throw new Exception("物料["+bean.getZt2_MaterialNo()+"]未同步至TC,请联系管理员");
								
								rev = ((TCComponentItem)comp).getLatestItemRevision();
								
								rev = ((TCComponentItem)comp).getLatestItemRevision();
								bean.setRev(rev);
								
								if(dialog.click_type == 0){
									dialog.setRev_before(rev);
									dialog.jtf_replace_before.setText(bean.getZt2_MaterialNo());
								}
								int click_type = dialog.click_type;
								
								
								
								System.out.println("关闭界面");
								disposeDialog();
							} catch (Exception e1) {
								e1.printStackTrace();
							}
							
						}
						
					}
					
				}
			});
			
			// Confirmation needs exactly one selected row: zero or several rows only produce a
			// message.
			btn_ok.addActionListener(new ActionListener() {
				
				@Override
				public void actionPerformed(ActionEvent e) {
					int[] rows = t_part.getSelectedRows();
					int size = rows.length;
					if(size == 0){
						MessageBox.post("请选择物料","",2);
					}else{
						if(size > 1){
							MessageBox.post("请选择单个物料","",2);
							return;
						}
						
						// Column 0 is read as the StandardBOMBean itself, so the row data put
						// there by refushTable2 must carry the bean in that column.
						bean = (StandardBOMBean) t_part.getValueAt(rows[0], 0);
						 TCComponent comp;
						try {
							TCComponentItemRevision rev = null;
							String puid = KUtil.itemExistTC(bean.getZt2_MaterialNo(),database_tc);
							if(KUtil.isEmpty(puid)){
								throw new Exception("物料["+bean.getZt2_MaterialNo()+"]未同步至TC,请联系管理员");
							}
							
							comp = session.stringToComponent(puid);
							if(comp == null)
								throw new Exception("物料["+bean.getZt2_MaterialNo()+"]未同步至TC,请联系管理员");
							
							rev = ((TCComponentItem)comp).getLatestItemRevision();
							
							rev = ((TCComponentItem)comp).getLatestItemRevision();
							bean.setRev(rev);
							
							if(dialog.click_type == 0){
								dialog.setRev_before(rev);
								dialog.jtf_replace_before.setText(bean.getZt2_MaterialNo());
							}
							int click_type = dialog.click_type;
							
							
							
							System.out.println("关闭界面");
							disposeDialog();
						} catch (Exception e1) {
							e1.printStackTrace();
						}
						
						
					}
				}
			});
			
			// Enter on the table confirms the selection, and Up on the first row clears the
			// selection and returns focus to the query field, so the keyboard can move between
			// list and search box.
			t_part.addKeyListener(new KeyListener() {
				
				@Override
				public void keyTyped(KeyEvent e) {
					
				}
				
				@Override
				public void keyReleased(KeyEvent e) {
					
				}
				
				@Override
				public void keyPressed(KeyEvent e) {
					int code = e.getKeyCode();
					
					int row = t_part.getSelectedRow();
					switch (code) {
						
						case KeyEvent.VK_ENTER:
							btn_ok.doClick();
							break;
						
						case KeyEvent.VK_UP:
							if(row == 0){
								t_part.getSelectionModel().clearSelection();//去掉选择
								jtf_query.requestFocus();
							}
							break;
		
						default:
							break;
					}
				}
			});
			
			
		}

		/**
		 * Clears the model, then numbers rows from 1 (bean i gets index i+1). isMaterial decides
		 * whether rows are built with getSearchRowData or getSearchRowData2.
		 */
		public void refushTable2(List<StandardBOMBean> beans){
			tm_part.getDataVector().clear();
			t_part.clearSelection();
			t_part.revalidate();
			t_part.repaint();
			
			if(isMaterial){
				int len = beans.size();
				for (int i = 0; i < len; i++) {
					beans.get(i).setIndex(i+1);
					tm_part.addRow(beans.get(i).getSearchRowData());
				}
				return;
			}
			
			int len = beans.size();
			for (int i = 0; i < len; i++) {
				beans.get(i).setIndex(i+1);
				tm_part.addRow(beans.get(i).getSearchRowData2());
			}
		}

		
		public StandardBOMBean getResult(){
			return bean;
		}
		
		public List<TCComponentItemRevision> getRevs(){
			return revs;
		}
		
		private JPanel getBtnPanel(){
			JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER,10,10));
			
			panel.add(new JLabel("物料查询："));
			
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
			t_part = new JTable(tm_part) {
				
				private static final long serialVersionUID = 1L;
				
				@Override
				public boolean isCellEditable(int row, int column) {
					return false;
				}
			};

			// A null data vector with HEADER sets up the five columns with no rows, so the column
			// model exists before widths are set.
			tm_part.setDataVector(null, HEADER);
			
			t_part.getTableHeader().setReorderingAllowed(false);
			t_part.setRowHeight(23);

			TableColumnModel colModel = t_part.getColumnModel();
			int colCnt = HEADERWIDTH.length;
			for (int i = 0; i < colCnt; i++)
				colModel.getColumn(i).setPreferredWidth(HEADERWIDTH[i]);

			// One centered renderer registered for Object centers every column that has no more
			// specific renderer.
			DefaultTableCellRenderer tcr = new DefaultTableCellRenderer();
			tcr.setHorizontalAlignment(SwingConstants.CENTER);
			t_part.setDefaultRenderer(Object.class, tcr);
			
			JScrollPane scroll = new JScrollPane(t_part);
			panel.add("Center",scroll);
			
			return panel;
		}
		
		
		
	}
	
	/**
	 * Each call uses a new locked BOM window. For every BOM revision, it sets that revision as top
	 * line and walks only its direct children. Each child is saved and unlocked, and then the top
	 * line and window are saved before moving to the next BOM. After the loop, the window is
	 * refreshed, unlocked and closed.
	 */
	public void replaceBOM(TCComponentItemRevision before,TCComponentItemRevision after,List<TCComponentItemRevision> boms) throws Exception{
		if(bomWinType == null){
			initUI();
		}
		
		win = (TCComponentBOMWindow)bomWinType.create(null);  
		win.lock();
		
		int len = boms.size();
		for (int i = 0; i < len; i++) {
			TCComponentItemRevision rev = boms.get(i);
			TCComponentBOMLine topLine = win.setWindowTopLine(rev.getItem(), rev, null,null);
			AIFComponentContext[] children = topLine.getChildren();
			int len2 = children.length;
			for (int j = 0; j < len2; j++) {
				TCComponentBOMLine childLine = (TCComponentBOMLine) ((AIFComponentContext)children[j]).getComponent();
				
				// Matches by object identity (==), so only a child whose getItemRevision returns
				// the same object as before is replaced, with the after item and revision.
				if(childLine.getItemRevision() == before){
					childLine.replace(after.getItem(), after, null);
				}
				
				childLine.save();
				childLine.unlock();
			}
			
			topLine.save();
			win.save();
		}
		win.refresh();
		win.unlock();
		win.close();
	}


}
