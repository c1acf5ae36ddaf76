/*
 * Lets the user search classified item revisions by a classification property whose display name
 * is "原理号", shows the matches in a table, and copies a chosen revision's first-level BOM children
 * under the BOM line that is currently targeted in the application. The first search loads every
 * classified revision into list_boms, and later searches filter that cache instead of searching
 * again. Children are loaded lazily through recureBOM the first time a row is viewed or added. The
 * direct add button and the nested CheckBOMDialog both scale each child quantity by the entered
 * number and then call addBOM.
 */
package com.ixvedex.chint.sap2.StandardBOM;

import com.ixvedex.chint.sap2.bean.BOMImportBean;
import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.MyProgressBarCompent;
import com.ixvedex.chint.sap2.util.POIUtil;
import com.ixvedex.chint.sap2.util.SAPUtil;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCClassificationService;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentBOMWindowType;
import com.teamcenter.rac.kernel.TCComponentICO;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.ics.ICSAdminClass;
import com.teamcenter.rac.kernel.ics.ICSProperty;
import com.teamcenter.rac.kernel.ics.ICSPropertyDescription;
import com.teamcenter.rac.kernel.ics.ICSSearchResult;
import com.teamcenter.rac.util.MessageBox;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

@SuppressWarnings({"serial","unchecked"})
public class StandardBOMDialog extends AbstractAIFDialog{
	
	// Read-only result table. Its row index matches the index into standardBoms because rows are
	// added in list order and no sorter is installed.
	private JTable t_part;
	private DefaultTableModel tm_part;
	// Column titles for the result table; HEADERWIDTH gives the preferred width for the column at
	// the same index.
	public static final String[] HEADER = {"序号","原理号","名  称"};
	public static final int[] HEADERWIDTH = {80,120,250};
	private JTextField jtf_name;
	private JTextField jtf_num;
	private JButton btn_check,btn_query,btn_addBom;
	// Beans behind the rows currently shown. The list object is reused and cleared on each search,
	// and it is null until the first search runs.
	private List<BOMImportBean> standardBoms;
	private AbstractAIFApplication app;
	// Maps a search text to the filtered list built for it during the first load. Only that first
	// search stores an entry.
	private Map<String,List<BOMImportBean>> map_boms=new HashMap<String, List<BOMImportBean>>();
	// Classification class id passed to SAPUtil.getIcsId, ICSAdminClass.load and searchICOs.
	private String codeRemark="ICM110401";
	// Every classified revision found by the first successful load, sorted by its "原理号" value.
	// While it stays empty, each search queries the classification service again.
	private List<BOMImportBean> list_boms=new ArrayList<BOMImportBean>();

	public StandardBOMDialog(AbstractAIFApplication app, String actionInfo){
		super(false);
		this.app=app;
	}
	
	@Override
	public void run(){
		// The dialog's UI is built only when run() is called, not in the constructor.
		initUI();
	}

	private void initUI(){
		setTitle("查询标准BOM");
		this.setPreferredSize(new Dimension(1100, 400));
		this.setMinimumSize(new Dimension(1000, 400));
		this.setLayout(new BorderLayout());
		this.add(BorderLayout.NORTH,getQueryPanel());
		this.add(BorderLayout.CENTER,getTablePanel());
		addListenter();
		this.jtf_num.addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent e) {
			}
		});
		this.addWindowListener(new WindowAdapter() {
			@Override
			public void windowOpened(WindowEvent e) {
				// Puts the cursor in the quantity field once the window opens.
				jtf_num.requestFocus();
			}
		});
		showDialog();
	}
	
	private void addListenter(){
		// A double-click on a row behaves the same as pressing the view button.
		t_part.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2) {
					btn_check.doClick();
				}
			}
		});
		jtf_name.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				// Pressing Enter in the search field runs the search.
				if(e.getKeyChar()=='\n'){
					btn_query.doClick();
				}
			}
		});
		btn_query.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				MyProgressBarCompent my=null;
				try {
					 my=new MyProgressBarCompent("", "标准BOM查询......");
				     my.setVisible(true);
					doQuery();
				} catch (Exception e1) {
					e1.printStackTrace();
					MessageBox.post("查询异常:"+e1.getMessage(), "", 2);
					return;
				}finally{
					// The progress bar is closed on both success and failure; a failed search
					// leaves the table as it was before.
					KUtil.closeMyProgressBar(my);
				}
			}
		});
		btn_check.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				// Guards against a view before any search has run, or a search that found nothing.
				if(standardBoms==null||standardBoms.size()==0){
					MessageBox.post("无可查看的标准BOM", "", 2);
					return;
				}
				int row=t_part.getSelectedRow();
				System.out.println("选中的行:"+row);
				if(row<0){
					MessageBox.post("请选择要查看的标准BOM", "", 2);
					return;
				}
				BOMImportBean bean=standardBoms.get(row);
				// Children are loaded only once per bean. After that they stay cached on the bean,
				// so a reload would append duplicates.
				if(bean.getChilds().size()==0){
					 bean=recureBOM(bean,(TCSession) app.getSession());
				}
				if(bean.getChilds().size()==0){
					MessageBox.post("["+bean.getRev()+"]"+"未搭建BOM结构", "", 2);
					return;
				}
				// The dialog builds and shows itself from its constructor, so the reference is
				// never read. The current quantity text is passed along as its default.
				@SuppressWarnings("unused")
				CheckBOMDialog dia=new CheckBOMDialog(StandardBOMDialog.this,bean,jtf_num.getText());
			}
		});
		btn_addBom.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				String size=jtf_num.getText().trim();
				int row=t_part.getSelectedRow();
				System.out.println("选中的行:"+row);
				if(row<0){
					MessageBox.post("请选择要查看的标准BOM", "", 2);
					return;
				}
				BOMImportBean bean=standardBoms.get(row);
				if(KUtil.isEmpty(size))
				{
					MessageBox.post("请填写数量", "", 2);
					return;
				}
				double dou2=0;
				try{
				   dou2=Double.parseDouble(size);
				   // Zero is accepted; only negative values and text that does not parse are
				   // rejected.
				   if(dou2<0) throw new Exception("");
				}catch(Exception e1){
					MessageBox.post("填写数量异常", "", 2);
					return;
				}
				if(bean.getChilds().size()==0){
					 bean=recureBOM(bean,(TCSession) app.getSession());
				}
				if(bean.getChilds().size()==0){
					MessageBox.post("["+bean.getRev()+"]"+"未搭建BOM结构", "", 2);
					return;
				}
				InterfaceAIFComponent comp=app.getTargetComponent();
				if(comp==null||!(comp instanceof TCComponentBOMLine)){
					MessageBox.post("请选择需要添加子项的BOMLine对象", "", 2);
					return;
				}
				
				int rowCout=bean.getChilds().size();
				double dou1=0;
				// Each child's stored quantity is scaled by the entered number into
				// add_bl_quantity, and the stored quantity is left unchanged. For example, 2 × 1.5
				// = 3.0 is written as "3", while 0.5 × 3 = 1.5 is written as "1.50".
				for(int i=0;i<rowCout;i++)
				{
					String bl_quanity=bean.getChilds().get(i).getBl_quantity();
					//数量相乘整数结尾的转化成整数
					dou1=Double.parseDouble(bl_quanity)*dou2;
					if((int)dou1==dou1){
						bean.getChilds().get(i).setAdd_bl_quantity(""+(int)dou1);
					}else{
						bean.getChilds().get(i).setAdd_bl_quantity(String.format("%.2f", dou1));
					}
					  
				}
				   
				try {
					// The casts are valid because the target was checked to be a
					// TCComponentBOMLine just above.
					addBOM((TCComponentBOMLine) comp, bean);
					MessageBox.post("BOM添加成功", "", 2);
				} catch (Exception e1) {
					MessageBox.post("BOM添加失败:"+e1.getMessage(), "", 2);
					e1.printStackTrace();
					return;
				}
			}
		});
	}
	
	// Adds one new line under the given line for each child of the bean, in the bean's list order,
	// using the child's revision and item. Callers must fill add_bl_quantity beforehand, because
	// that value is written as bl_quantity. The ref designator is copied from the child's dh. The
	// parent line is saved, unlocked and refreshed only once, after all children have been added.
	public void addBOM(TCComponentBOMLine line,BOMImportBean ben) throws Exception{
		List<BOMImportBean> childs=ben.getChilds();
		TCComponentBOMLine childLine=null;
		int len=childs.size();
		for(int i=0;i<len;i++)
		{
			BOMImportBean child=childs.get(i);
			childLine=line.add(child.getRev().getItem(), child.getRev(), null, false, "");
			childLine.setProperty("bl_quantity", child.getAdd_bl_quantity());
			childLine.setProperty("bl_ref_designator", child.getDh());
		}
		line.save();
		line.unlock();
		line.refresh();
	}
	
	// Reads the first-level children of the bean's revision through a temporary BOM window and
	// appends them to bean.getChilds(). Callers invoke it only while that list is empty, since
	// each call appends another full set. A TCException is printed and the bean is returned with
	// its child list emptied, so that no partial set is kept.
	public  BOMImportBean recureBOM(BOMImportBean bean,TCSession session){
		try {		
				// The window is created and locked only to read the revision's structure.
				TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType)session.getTypeComponent("BOMWindow");
				TCComponentBOMWindow win=bomWinType.create(null);
				win.lock();
				win.setWindowTopLine(bean.getRev().getItem(),bean.getRev(), null, null);
				TCComponentBOMLine componentbomline=win.getTopBOMLine();
				AIFComponentContext[] childs=componentbomline.getChildren();
				BOMImportBean child=null;
				int len=childs.length;
				for(int i=0;i<len;i++){
						TCComponentBOMLine childLine=(TCComponentBOMLine) childs[i].getComponent();
						TCComponentItemRevision childRev=childLine.getItemRevision();
						String bl_sequence_no=childLine.getProperty("bl_sequence_no");
						String bl_ref_designator=childLine.getProperty("bl_ref_designator");
						String bl_quantity=childLine.getProperty("bl_quantity");
						String zt2_MaterialNo=childRev.getProperty("zt2_MaterialNo");
						String object_name=childRev.getProperty("object_name");	
						String object_desc=childRev.getProperty("object_desc");	
						child=new BOMImportBean(childRev);
						// A child with no quantity is counted as 1, so the later
						// Double.parseDouble when scaling quantities gets a number.
						if(KUtil.isEmpty(bl_quantity)) bl_quantity="1";
						child.setBl_quantity(bl_quantity);
						child.setBl_sequence_no(bl_sequence_no);
						child.setDh(bl_ref_designator);
						child.setObject_desc(object_desc);
						child.setObject_name(object_name);
						child.setZt2_MaterialNo(zt2_MaterialNo);
						bean.addChilds(child);
					}
				//排序
				Collections.sort(bean.getChilds(), new Comparator<BOMImportBean>(){
					@Override
					public int compare(BOMImportBean o1, BOMImportBean o2) {
						return POIUtil.getIntValue(o1.getBl_sequence_no())-POIUtil.getIntValue(o2.getBl_sequence_no());
					}
				});
				win.refresh();
				win.close();
		} catch (TCException e) {
			e.printStackTrace();
			bean.getChilds().clear();
		}
		return bean;
	}

	private void doQuery() throws Exception{
		String name=jtf_name.getText().trim();
		// The same list instance is kept across searches and emptied before it is refilled.
		standardBoms=(standardBoms==null) ? new ArrayList<BOMImportBean>() : standardBoms;
		standardBoms.clear();
		if(list_boms.size()==0){
			TCSession session=(TCSession) app.getSession();
			int icsId=SAPUtil.getIcsId(codeRemark, "原理号", session);
			List<BOMImportBean> list=new ArrayList<BOMImportBean>();
			// The classification search runs only when SAPUtil.getIcsId returns something other
			// than -1. Otherwise the table is cleared and list_boms stays empty.
			if(icsId!=-1)
			{
				TCClassificationService classificationService = session.getClassificationService();
	    		ICSAdminClass c=classificationService.newICSAdminClass();
			    c.load(codeRemark);
				// Fetches every classified object in the class. Each result carries both the ICO
				// uid and the uid of the classified workspace object, which is loaded as an item
				// revision.
				ICSSearchResult results[] = classificationService.searchICOs(codeRemark,null,0);
		    	String icoUID, uid;
		    	TCComponentICO ico;
		    	int len=results.length;
		    	for (int i=0; i<len; i++){
		    		icoUID = results[i].getIcoUid();
			    	uid = results[i].getWsoUid();
					ico=(TCComponentICO) session.stringToComponent(icoUID);	
					ICSProperty[] ics=ico.getICSProperties(true);
					ICSPropertyDescription[] icsp=ico.getICSPropertyDescriptors() ;
					//原理号
					int len2=icsp.length;
					for(int j=0;j<len2;j++){
						String v_name=icsp[j].getDisplayName();
						 String value="";
						 // A bean is built only for the descriptor whose display name is "原理号".
						 // Its value is the property with the same id, or "" if no property
						 // matches.
						 if (v_name.equals("原理号")) { 
	                        TCComponentItemRevision rev=(TCComponentItemRevision) session.stringToComponent(uid);
	                        for(ICSProperty icsProperty : ics ){
	                        	  if(icsProperty.getId()==icsp[j].getId()){
	                        		  value=icsProperty.getValue();
	                        		  break;
	                        	  }
	                        }
	                      BOMImportBean  bean=new BOMImportBean(rev);
	                      bean.setObject_desc(rev.getProperty("object_desc"));
	                      bean.setObject_name(rev.getProperty("object_name"));
	                      bean.setYlh(value);
	                      // Every match goes into the full cache. Only values containing the
	                      // search text go into the current result, and an empty search text
	                      // matches all of them.
	                      list_boms.add(bean);
	                      if(value.contains(name)){
	                    	  list.add(bean);
	                      }
						}
					}
		    	}
			}
			standardBoms.addAll(list);
			map_boms.put(name, list);
			// Both lists are sorted by plain string order of the "原理号" value, so for example "A10"
			// comes before "A2".
			Collections.sort(list_boms, new Comparator<BOMImportBean>(){
		        @Override
		        public int compare(BOMImportBean o1, BOMImportBean o2) {
		        	 return o1.getYlh().compareTo(o2.getYlh());
		        }   
		   });
			Collections.sort(standardBoms, new Comparator<BOMImportBean>(){
		        @Override
		        public int compare(BOMImportBean o1, BOMImportBean o2) {
		        	 return o1.getYlh().compareTo(o2.getYlh());
		        }   
		   });
		}else{
			// Once the cache is filled, an empty search text or "*" shows everything.
			if(KUtil.isEmpty(name)||"*".equals(name)){
				standardBoms.addAll(list_boms);
			}else{
				// An exact repeat of the first search text reuses that search's stored list. Any
				// other text is matched as a substring over the sorted cache.
				if(!map_boms.containsKey(name)){
					int len=list_boms.size();
					for(int i=0;i<len;i++){
						if(list_boms.get(i).getYlh().contains(name)){
							standardBoms.add(list_boms.get(i));
						}
					}
				}else{
					standardBoms.addAll(map_boms.get(name));
				}
			}
		}
		refreshData(standardBoms);
	}
	
	public void refreshData(List<BOMImportBean> list){
		// Removes the old rows before the new ones are appended. Numbering starts at 1 in list
		// order, so the table rows stay aligned with the list's indexes.
		tm_part.getDataVector().clear();
		t_part.clearSelection();
		t_part.revalidate();
		t_part.repaint();
		int len=list.size();
		for(int i=0;i<len;i++){
			tm_part.addRow(new Object[]{i+1,list.get(i).getYlh(),list.get(i).getObject_name()});
		}
		t_part.revalidate();
	}
	
	
	private JPanel getQueryPanel(){
		JPanel panel2=new JPanel();
		panel2.setBorder(BorderFactory.createEmptyBorder(11, 5, 12, 5));
		GridBagConstraints s = new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.CENTER,
		GridBagConstraints.BOTH, new Insets(4, 5, 4, 5), 0, 0);
		jtf_name=new JTextField(30);
		jtf_num=new JTextField(10);
		// Default multiplier of 1 adds the children with the quantities they already have.
		jtf_num.setText("1");
		btn_query=new JButton("搜索");
		btn_check=new JButton("查看BOM");
		btn_addBom=new JButton("添加到BOM");
		KUtil.newRow(panel2, new JLabel("原理号:"), s, 1);
		KUtil.addCol(panel2, jtf_name, s, 1, 1f);
		KUtil.addCol(panel2, btn_query, s, 1, 1f);
		KUtil.addCol(panel2, btn_check, s, 1, 1f);
		KUtil.addCol(panel2, new JLabel("数量:"), s, 1, 1f);
		KUtil.addCol(panel2, jtf_num, s, 1, 1f);
		KUtil.addCol(panel2, btn_addBom, s, 0, 1f);
		return panel2;
	}
	
	private JPanel getTablePanel(){
		JPanel panel=new JPanel(new BorderLayout());
		tm_part=new DefaultTableModel();
		 t_part = new JTable(tm_part){
	            private static final long serialVersionUID = 1L;
	            @Override
	            public boolean isCellEditable(int row, int column){
	                // Cells are never editable, so the table serves only for display and
	                // selection.
	                return false;
	            }
	        };
		tm_part.setDataVector(null, HEADER);
        // Turning off column dragging keeps the column indices fixed, which matters because the
        // widths below are applied by index.
        t_part.getTableHeader().setReorderingAllowed(false);
        t_part.setRowHeight(23);
        TableColumnModel colModel = t_part.getColumnModel();
        int colCnt = HEADERWIDTH.length;
        // Caps only the first (sequence) column's width; the other columns get just a preferred
        // width.
        colModel.getColumn(0).setMaxWidth(HEADERWIDTH[0]);
        for (int i = 0; i < colCnt; i++) {
            colModel.getColumn(i).setPreferredWidth(HEADERWIDTH[i]);
        }
        JScrollPane scroll = new JScrollPane(t_part);
        panel.add("Center",scroll);
        panel.setBorder(BorderFactory.createLoweredBevelBorder());
        return panel;
	}
	
	//查看
	@SuppressWarnings("serial")
	private class CheckBOMDialog extends AbstractAIFDialog{
		/**
		 * Child rows of the bean, in the same order as bean.getChilds(). The add action relies on
		 * that alignment when it uses the table's row count as the number of children.
		 */
		private JTable f_part;
		private DefaultTableModel fm_part;
		public final String[] HEADER2 = {"序号","物料编码","物料名称","物料描述","数量","代号"};
		public final int[] HEADERWIDTH2 = {80,120,180,200,80,80};
		private JTextField jtf_num2;
		private JButton btn_add;
		/**
		 * Starting text for the quantity field, copied from the parent dialog's quantity field.
		 */
		private String num;
		private BOMImportBean bean;
		public CheckBOMDialog(AbstractAIFDialog parent,BOMImportBean bean,String num){
			// Modal child of the search dialog.
			super(parent,true);
			this.num=num;
			this.bean=bean;
			initUI2();
		    
		}
		
		private void initUI2(){
			setTitle("BOM明细");
			this.setPreferredSize(new Dimension(800, 400));
			this.setMinimumSize(new Dimension(750, 400));
			this.setLayout(new BorderLayout());
			this.add(BorderLayout.NORTH,getQueryPanel2());
			this.add(BorderLayout.CENTER,getTablePanel2());
			// Fills one row for each child, showing the stored quantity rather than a scaled one.
			int len=bean.getChilds().size();
			for(int i=0;i<len;i++){
				BOMImportBean child=bean.getChilds().get(i);
				fm_part.addRow(new Object[]{i+1,child.getZt2_MaterialNo(),child.getObject_name(),child.getObject_desc(),child.getBl_quantity(),child.getDh()});
			}
			addListenter2();
			this.jtf_num2.addFocusListener(new FocusAdapter() {
				@Override
				public void focusGained(FocusEvent e) {
				}
			});
			this.addWindowListener(new WindowAdapter() {
				@Override
				public void windowOpened(WindowEvent e) {
					jtf_num2.requestFocus();
				}
			});
			showDialog();
		}
		
		private void addListenter2(){
			
			btn_add.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e){
					// The row count equals the child count because initUI2 added exactly one row
					// for each child.
					int rowCout=f_part.getRowCount();
					String size=jtf_num2.getText().trim();
					if(KUtil.isEmpty(size))
					{
						MessageBox.post("请填写数量", "", 2);
						return;
					}
					double dou2=0;
					try{
					    dou2=Double.parseDouble(size);
					    if(dou2<0) throw new Exception("");
					}catch(Exception e1){
						MessageBox.post("填写数量异常", "", 2);
						return;
					}
					// The target BOM line is read from the outer dialog's application when the
					// button is pressed, not when the dialog was opened.
					InterfaceAIFComponent comp=app.getTargetComponent();
					if(comp==null||!(comp instanceof TCComponentBOMLine)){
						MessageBox.post("请选择需要添加子项的BOMLine对象", "", 2);
						return;
					}
					// The button is disabled before any scaling or adding starts.
					btn_add.setEnabled(false);
					String bl_quanity;
					double dou1=0;
					for(int i=0;i<rowCout;i++)
					{
						bl_quanity=bean.getChilds().get(i).getBl_quantity();
						//数量相乘整数结尾的转化成整数
						dou1=Double.parseDouble(bl_quanity)*dou2;
						if((int)dou1==dou1){
							bean.getChilds().get(i).setAdd_bl_quantity(""+(int)dou1);
						}else{
							bean.getChilds().get(i).setAdd_bl_quantity(String.format("%.2f", dou1));
						}
						  
					}
					try {
						addBOM((TCComponentBOMLine) comp, bean);
						MessageBox.post("BOM添加成功", "", 2);
						// The dialog is closed only after a successful add. On failure it stays
						// open.
						disposeDialog();
					} catch (Exception e1) {
						MessageBox.post("BOM添加失败:"+e1.getMessage(), "", 2);
						e1.printStackTrace();
						return;
					}
					
				}
			});
		}
		
		private JPanel getQueryPanel2(){
			JPanel panel2=new JPanel();
			panel2.setBorder(BorderFactory.createEmptyBorder(11, 5, 12, 5));
			GridBagConstraints s = new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.CENTER,
			GridBagConstraints.BOTH, new Insets(4, 5, 4, 5), 0, 0);
			jtf_num2=new JTextField(10);
			jtf_num2.setText(num);
			btn_add=new JButton("添加");
			KUtil.newRow(panel2, new JLabel("数量:"), s, 1);
			KUtil.addCol(panel2, jtf_num2, s, 1, 1f);
			KUtil.addCol(panel2, btn_add, s, 0, 1f);
			
			return panel2;
		}
		private JPanel getTablePanel2(){
			JPanel panel=new JPanel(new BorderLayout());
			fm_part=new DefaultTableModel();
			 f_part = new JTable(fm_part){
		            private static final long serialVersionUID = 1L;
		            @Override
		            public boolean isCellEditable(int row, int column){
		                return false;
		            }
		        };
		        fm_part.setDataVector(null, HEADER2);
			    f_part.getTableHeader().setReorderingAllowed(false);
			    f_part.setRowHeight(23);
			    TableColumnModel colModel = f_part.getColumnModel();
			    int colCnt = HEADERWIDTH2.length;
			    // Same width rule as the outer table: only the sequence column is capped, and the
			    // other five columns follow HEADERWIDTH2 by index.
			    colModel.getColumn(0).setMaxWidth(HEADERWIDTH2[0]);
			    for (int i = 0; i < colCnt; i++) {
			        colModel.getColumn(i).setPreferredWidth(HEADERWIDTH2[i]);
			    }
			    JScrollPane scroll = new JScrollPane(f_part);
			    panel.add("Center",scroll);
			    panel.setBorder(BorderFactory.createLoweredBevelBorder());
			    return panel;
		}
	}
}
