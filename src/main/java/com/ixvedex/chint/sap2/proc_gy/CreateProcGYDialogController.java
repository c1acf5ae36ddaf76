/*
 * Loads the selected Teamcenter item revision's BOM into the dialog's tree and part table, with
 * one BYProcBean row per BOM line. It then runs row actions on those rows: assigning process
 * templates, feeding operations onto BOM lines automatically or by hand, and saving material spec
 * and source values. readData must run first, because it fills procBeanList, whose order matches
 * the table rows, and creates the cell editor that assignProcess reads templates from. The feeding
 * methods open a fresh BOM window on dialog.bomrev, locate the matching line through serBomLine,
 * and save and close the window. assignProcess and autoFeeding gather per-row error messages and
 * throw them together after the loop, so one failing row does not stop the rest.
 */
package com.ixvedex.chint.sap2.proc_gy;

import com.ixvedex.chint.sap2.proc.CreateProcessController;
import com.ixvedex.chint.sap2.proc_by.BYProcBean;
import com.ixvedex.chint.sap2.proc_by.BomBean;
import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.ProgressBar;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentBOMWindowType;
import com.teamcenter.rac.kernel.TCComponentContextList;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class CreateProcGYDialogController {
	private CreateProcGYDialog dialog;
	private AbstractAIFApplication app;
	private BomBean topBean;
	private TCSession session;
	/**
	 * Rows in the order readTemplate created them: list index i is table row i and the bean's
	 * index i+1, since each bean is built with procBeanList.size()+1.
	 */
	protected List<BYProcBean> procBeanList = new ArrayList<BYProcBean>();
	private DefaultTableCellRenderer redFontColor;
	private DefaultTableCellRenderer blackFontColor;
	/**
	 * Set only by readData when at least one row exists; assignProcess returns early while it is
	 * null.
	 */
	private GYProcCellEditor procEditoe;
	
	
	/**
	 * Only keeps references and the session; nothing is loaded until readData runs.
	 */
	public CreateProcGYDialogController(CreateProcGYDialog CreateProcGYDialog, AbstractAIFApplication app) {
		this.dialog = CreateProcGYDialog;
		this.app = app;
		this.session = (TCSession)app.getSession();
		
	}
	
	@SuppressWarnings("unused")
	private void initFont() {
		// Draws the cell text in red and shows null as an empty string.
		redFontColor = new DefaultTableCellRenderer(){
			private static final long serialVersionUID = 1L;

			public void setValue(Object value){
		        setForeground(Color.red);
		        setText((value == null) ? "" : value.toString()); 
		     }
		 };
		 blackFontColor = new DefaultTableCellRenderer(){
			private static final long serialVersionUID = 1L;

			public void setValue(Object value){
		        setForeground(Color.red);
		        setText((value == null) ? "" : value.toString()); 
		     }
		 };
	}
	
	/**
	 * Acts only when the application's target is an item revision; any other target leaves the
	 * tree and table untouched. It reads the BOM through a temporary window and closes that window
	 * at the end.
	 */
	public void readData(ProgressBar pb) throws Exception {
		pb.startProgress();
		pb.setText("加载数据...");
		InterfaceAIFComponent target = app.getTargetComponent();
		if (target != null && target instanceof TCComponentItemRevision) {
			// 获取目标对象
			System.out.println("检查对象：" + target);
			TCComponentItemRevision rev = (TCComponentItemRevision)target;
			TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType) session.getTypeComponent("BOMWindow");
			TCComponentBOMWindow win = bomWinType.create(null);
			win.setWindowTopLine(rev.getItem(), rev, null, null);
			TCComponentBOMLine topLine = win.getTopBOMLine();
			// The top bean gets index 1, matching the first row that readBom adds through
			// readTemplate.
			topBean = new BomBean(rev, topLine, 1);
			DefaultMutableTreeNode topTreeNode = new DefaultMutableTreeNode(topBean);
			// The node is attached under dialog.topNode before recursion, so child nodes hang
			// below it.
			dialog.topNode.add(topTreeNode);
			readBom(topTreeNode, topLine, pb, rev, topBean);
			
			KUtil.expandTree(dialog.tree, new TreePath(dialog.topNode));
			// 自制，外购
			@SuppressWarnings("unused")
			List<String> zt2_Sources = new ArrayList<>(dialog.sources.keySet());
			String[] sources = new String[]{"自制", "外购"};
			// The template editor is installed on column 3 only when rows were read.
			if(procBeanList.size()>0) {
				//构造下拉框
				procEditoe = new GYProcCellEditor(procBeanList, sources);
				dialog.t_part.getColumnModel().getColumn(3).setCellEditor(procEditoe);    
			}
			win.refresh();
			win.close();
		}
		
		
	}
	
	/**
	 * Prints the keys of a three-entry HashMap as an array; HashMap iteration order is
	 * unspecified, so the printed order can differ from insertion order.
	 */
	public static void main(String[] args) {
		Map<String, String> msp = new HashMap<>();
		msp.put("自制", "");
		msp.put("外购", "");
		msp.put("waixie", "");
		List<String> zt2_Sources = new ArrayList<>(msp.keySet());
		String[] sources = new String[zt2_Sources.size()];
		zt2_Sources.toArray(sources);
		System.out.println(Arrays.toString(sources));
	}
	
	// 树形结构数据加载
	private void readBom(DefaultMutableTreeNode treeNode, TCComponentBOMLine topLine, ProgressBar pb, TCComponentItemRevision parentRev, BomBean parentBean) throws Exception {
		// The line's own row is added before its children are visited, so rows come out in
		// pre-order. For example, top A with children B (which has child D) and C gives rows A, B,
		// D, C.
		readTemplate(topLine, parentRev, parentBean);
		
		BomBean pBean = (BomBean)treeNode.getUserObject();
		pb.setText("加载数据..." + pBean);
		// 获取子项
		AIFComponentContext[] cLines = topLine.getChildren();
		// 获取装配父项
		TCComponentItemRevision lineRev = topLine.getItemRevision();
		for (int i = 0; i < cLines.length; i++) {
			TCComponentBOMLine cLine = (TCComponentBOMLine)cLines[i].getComponent();
			TCComponentItemRevision cRev = cLine.getItemRevision();
			// The index is size+1 before the child's own row exists, so it equals the index its
			// BYProcBean receives in readTemplate.
			BomBean cBean = new BomBean(cRev, cLine, procBeanList.size() + 1);
			pBean.getChildren().add(cBean); // 增加子项
			DefaultMutableTreeNode cNode = new DefaultMutableTreeNode(cBean);
			treeNode.add(cNode);
			
			System.out.println("添加：" + cBean);
			readBom(cNode, cLine, pb, lineRev, cBean);
		}
	}
	
	private BYProcBean readTemplate(TCComponentBOMLine topLine, TCComponentItemRevision parentRev, BomBean parentBean) throws Exception {
		TCComponentItemRevision comp = topLine.getItemRevision();
		String bl_sequence_no = topLine.getProperty("bl_sequence_no");
		// drawNo holds the material number for Part Revision, the item id for
		// ZT2_Design3DRevision, and stays empty for other types.
		String drawNo = "";
		String type = comp.getType();
		if(type.equals("Part Revision")) {
			drawNo = comp.getStringProperty("zt2_MaterialNo");
		}else if(type.equals("ZT2_Design3DRevision")) {
			drawNo = comp.getStringProperty("item_id");
		}
		String object_name = comp.getProperty("object_name");
		String zt2_Source = comp.getProperty("zt2_Source");
		String zt2_MaterialNorm =comp.getProperty("zt2_MaterialNorm"); //材料规格	
		String zt2_MaterialMark =comp.getProperty("zt2_MaterialMark");
		TCComponentItemRevision meop = null;
		TCComponentItemRevision meopress = null;
		
		// Scans every referencing object and keeps the first MEProcessRevision as the product
		// process; meop stays null when none is found.
		AIFComponentContext[] refs = comp.whereReferencedByTypeRelation(null, null);
		System.out.println("查询产品工艺、投料工序：" + comp + ", 引用数量：" + refs.length);
		for (int i = 0; i < refs.length; i++) {
			InterfaceAIFComponent c = refs[i].getComponent();
			if (c.getType().equals("MEProcessRevision")) {
				System.out.println("找到产品工艺：" + c);
				meop = (TCComponentItemRevision)c; 
				break;
			}
		}
		// 联动数据
		//读取投料任务工序
		String zt2_ClassificationCode = topLine.getProperty("ZT2_ClassificationNo"); 
		System.out.println("[ZT2_ClassificationNo="+zt2_ClassificationCode+"]");
		// 通过编号查询工序
		if(zt2_ClassificationCode.length() > 0) {
			Map<String, String> fields = new LinkedHashMap<String, String>();
			fields.put("ID", zt2_ClassificationCode);
			TCComponentContextList res = KUtil.query(session, "chint_query_item", fields);
			if(res != null) {
				int count = res.getListCount();
				if(count>1) {
					throw new Exception("通过 ID = "+zt2_ClassificationCode+" 查询到多个对象");
				}else if(count == 1) {
					meopress = (TCComponentItemRevision)res.get(0).getComponent();
				}
			}
		}
		
		// 行数据
		BYProcBean bean = new BYProcBean(procBeanList.size()+1, 
										 comp, parentRev, 
										 drawNo,
										 object_name, 
										 zt2_Source, meop, meopress, zt2_MaterialNorm, zt2_MaterialMark);
		bean.setBl_sequence_no(bl_sequence_no);
		bean.setBzgys(new ArrayList<TCComponentItemRevision>()); // 无标准工艺候选：空列表，GYProcCellEditor.getProcess读取
		// Adding the table row and the list entry together keeps table row index equal to list
		// index.
		dialog.tm_part.addRow(bean.getGYRowData());
		procBeanList.add(bean);
		dialog.bomLink_maps.put(parentBean, bean);
		// Rows are grouped by revision, because the same revision can appear on several BOM lines.
		if(dialog.rev_Beans.containsKey(comp)) {
			dialog.rev_Beans.get(comp).add(bean);
		}else {
			List<BYProcBean> lists = new ArrayList<>();
			lists.add(bean);
			dialog.rev_Beans.put(comp, lists);
		}
		
		return bean;
	}
	
	/**
	 * 指派工艺
	 * @param pb
	 * @throws Exception
	 */
	public void assignProcess(ProgressBar pb) throws Exception {
		if(procBeanList.size() == 0) {
			return;
		}
		if(procEditoe == null) {
			return;
		}
		// Commits any pending cell edit so getProcess reads the latest template choice.
		KUtil.stopTableEditing(dialog.t_part);
		boolean flag = false;
		// 指派工艺 
		pb.setText("指派工艺...");
		pb.showDialog();
		StringBuilder err = new StringBuilder();
		int len = procBeanList.size();
		for(int i=0;i<len;i++) {
			BYProcBean procBean = procBeanList.get(i);
			// 获取选择的工艺模板
			procBean.setTemplate(procEditoe.getProcess(i));
			// 尚无产品工艺且已选择模板时才指派
			if(procBean.getCpgy() == null && procBean.getTemplate() != null) {
				// Only rows with no product process and a chosen template get this far; the others
				// are skipped silently.
				pb.setText("指派工艺到<" + procBean.getBomRev() + ">...( " + (i+1) + " / " + len + " )");
				try {
					assign(procBean);
					flag = true;
				}catch(Exception e) {
					e.printStackTrace();
					err.append(e.getMessage()).append("\n");
				}
			}
			
		}
		
		// Runs only if at least one assignment succeeded. Each row's selectable operations are
		// recomputed by searching a fresh window from the top line.
		if(flag) {
			TCComponentItemRevision bom_Rev = dialog.bomrev;
			TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType) session.getTypeComponent("BOMWindow");
			TCComponentBOMWindow win = bomWinType.create(null);
			win.setWindowTopLine(bom_Rev.getItem(), bom_Rev, null, null);
			TCComponentBOMLine topLine = win.getTopBOMLine();
			for(int j = 0;j<procBeanList.size();j++) {
				refushPros(topLine,procBeanList.get(j));
			}
			win.close();
			System.out.println("刷新子项的可选工序");
		}
		
		if(err.length() > 0) {
			// Drops the trailing newline; the success message is shown only when no row failed.
			err.setLength(err.length() - 1);
			throw new Exception(err.toString());
		}
		
		KUtil.info(dialog, "工艺指派完成");
	}
	
	/**
	 * 刷新子项的可选工序
	 * @param line
	 * @param bean
	 * @throws TCException
	 */
	private void refushPros(TCComponentBOMLine line, BYProcBean bean) throws TCException {
		// BomLine的版本与行数据的版本相同
		if(line.getItemRevision().equals(bean.getBomRev())) {
			// On a matching line the search does not descend further. The parent's loop still
			// continues, though, so if the revision sits on several lines, the last match in
			// traversal order sets meLists.
			List<TCComponentItemRevision> newKxgxs = new ArrayList<>();
			getGX(line, newKxgxs);
			bean.setMeLists(newKxgxs);
			return;
		}
		
		AIFComponentContext[] childrens = line.getChildren();
		for(int i = 0;i < childrens.length;i++) {
			refushPros((TCComponentBOMLine)childrens[i].getComponent(),bean);
		}
	}
	
	// 自动投料
	public void autoFeeding(ProgressBar pb) throws Exception {
		if(procBeanList.size() == 0) {
			return;
		}
		KUtil.stopTableEditing(dialog.t_part);
		pb.setText("自动投料...");
		pb.showDialog();
		StringBuilder err = new StringBuilder();
		
		int len = procBeanList.size();
		TCComponentItemRevision bom_Rev = dialog.bomrev;
		TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType) session.getTypeComponent("BOMWindow");
		TCComponentBOMWindow win = bomWinType.create(null);
		win.setWindowTopLine(bom_Rev.getItem(), bom_Rev, null, null);
		TCComponentBOMLine topLine = win.getTopBOMLine();
		topBean = new BomBean(bom_Rev, topLine, 1);
		// Starts at 1, so row 0, the top revision's own row, is never fed.
		for(int i = 1;i < len;i++) {
			BYProcBean procBean = procBeanList.get(i);
			// Rows whose getTh value starts with 2ZDB are skipped.
			if(procBean.getTh().startsWith("2ZDB")) {
				System.out.println("2ZDB开头的图纸不准自动投料");
				continue; // 2ZDB开头的图纸不准自动投料
			}
			// Column 7 holds the name of an existing feeding operation; a non-empty value means
			// the row is already fed.
			String cp_tlgx = (String)dialog.t_part.getValueAt(i, 7);
			if(cp_tlgx.length() > 0) {
				System.out.println(procBean.getBomRev() + "存在产品图投料工序，无需投料->" + cp_tlgx);
				continue; // 如果有了产品图投料工序，则无需投料
			}
			if(procBean.getTlgx() == null) {
				System.out.println(bom_Rev + "不存在标准图投料工序");
				continue; // 如果标准图投料工序不存在，则跳过
			}
			try {
				// 标准图投料工序的物料号
				String item_id = procBean.getTlgx().getProperty("zt2_ClassificationCode");
				String object_name = procBean.getTlgx().getProperty("object_name");
				// 通过组件唯一ID进行投料
				Map<String, String> fields = new LinkedHashMap<String, String>();
				fields.put("ZT2_ClassificationNo", item_id);
				serBomLine(topLine, procBean, false, fields,0,bom_Rev);
				dialog.t_part.setValueAt(object_name, i, 7);
			}catch(Exception e) {
				e.printStackTrace();
				err.append(e.getMessage()).append("\n");
			}
		}
		// The window is saved once after all rows, including when some rows failed.
		win.save();
		win.refresh();
		win.close();
		
		if(err.length() > 0) {
			err.setLength(err.length() - 1);
			throw new Exception(err.toString());
		}
		
		KUtil.info(dialog, "自动投料完成");
	}
	
	/**
	 * 手动投料 
	 * @param pb
	 * @param sels
	 * @param comp
	 * @throws Exception
	 */
	public void manualFeeding(ProgressBar pb, int[] sels, TCComponent comp) throws Exception {
		// sels are table row indices, and comp is the chosen operation whose item_id is fed to
		// every selected row.
		pb.setText("人工投料...");
		KUtil.stopTableEditing(dialog.t_part);
		pb.showDialog();
		
		StringBuilder err = new StringBuilder();
		TCComponentItemRevision rev = dialog.bomrev;
		TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType) session.getTypeComponent("BOMWindow");
		TCComponentBOMWindow win = bomWinType.create(null);
		win.setWindowTopLine(rev.getItem(), rev, null, null);
		TCComponentBOMLine topLine = win.getTopBOMLine();
		topBean = new BomBean(rev, topLine, 1);
		String item_id = comp.getProperty("item_id");
		// 定点投料
		for(int i = 0;i < sels.length;i++) {
			BYProcBean bean = (BYProcBean)dialog.t_part.getValueAt(sels[i], 0);
			TCComponentItemRevision beanRev = bean.getBomRev();
			if(beanRev.getType().equals("ZT2_Design3DRevision")) {
				String design_item_id = beanRev.getProperty("item_id");
				String zt2_ClassificationCode = beanRev.getProperty("zt2_ClassificationCode");
				// 不以-加五个字符结尾且尚无分类编号
				if(!Pattern.matches("(\\S+)-\\S{5}$", design_item_id) && KUtil.isEmpty(zt2_ClassificationCode)) {
					beanRev.setProperty("zt2_ClassificationCode", item_id);
				}
			}
			System.out.println(sels[i] + "-> isFeeding:" + bean.isFeeding());
			System.out.println("sss->" + bean.getTlgx());
			// The top revision's own row is skipped.
			if(dialog.bomrev.equals(bean.getBomRev())) {
				System.out.println("BOM首行不允许投料");
				continue; // BOM首行不允许投料
			}
				// 定点投料
				String object_name = comp.getProperty("object_name");
				// 通过组件唯一ID进行投料
				Map<String, String> fields = new LinkedHashMap<String, String>();
				fields.put("ZT2_ClassificationNo", item_id);
				serBomLine(topLine, bean, false,fields, 0, rev);
				// Column 5 receives the operation name after feeding.
				dialog.t_part.setValueAt(object_name, sels[i], 5);
		}
		
		win.save();
		win.refresh();
		win.close();
		
		if(err.length() > 0) {
			err.setLength(err.length() - 1);
			throw new Exception(err.toString());
		}
		
		// The progress dialog is disposed only on this success path.
		pb.disposeDialog();
		KUtil.info(dialog, "投料完成");
	}
	
	/**
	 * 遍历BomLine
	 * @param bomLine BomLine根节点
	 * @param bean 投料的行数据
	 * @param flag 是否已经找到
	 * @param fileds 投料工序编号
	 * @param level 层级
	 * @param parentRev 父项版本
	 */
	public void serBomLine(TCComponentBOMLine bomLine,BYProcBean bean,boolean flag,Map<String,String> fileds,int level,TCComponentItemRevision parentRev) throws Exception {
		// A line matches only below the top (level>0), with the same parent and line revisions
		// compared by reference and the same sequence number. A matched line is fed and not
		// descended into, but sibling branches are still searched, so every matching line gets
		// fed.
		String bl_sequence_no = bomLine.getProperty("bl_sequence_no");
		/**
		 * 1.不是根节点
		 * 2.父项相同
		 * 3.物料相同
		 * 4.行号相同 
		 */
		if(level !=0 && parentRev == bean.getParentRev() && bomLine.getItemRevision() == bean.getBomRev() && bl_sequence_no.equals(bean.getBl_sequence_no())) {
			flag = true;
			// The shown callers put exactly one entry in the map, so vals[0] is that
			// classification number.
			String[] vals = fileds.values().toArray(new String[]{});
			CreateProcessController.feeding(bomLine, vals[0]);
			return;
		}else {
			AIFComponentContext[] cLines = bomLine.getChildren();
			// The current line's revision is passed to the children as their parentRev.
			TCComponentItemRevision lineRev = bomLine.getItemRevision();
			for (int i = 0; i < cLines.length; i++) {
				TCComponentBOMLine cLine = (TCComponentBOMLine)cLines[i].getComponent();
				serBomLine(cLine, bean,flag,fileds,level+1,lineRev);
			}
		}
	}
	
	/**
	 * 
	 * @param bean 投料的行数据
	 * @param ZT2_ClassificationNo 投料工序编号
	 * @throws Exception
	 */
	public void manualFeeding2(BYProcBean bean,String ZT2_ClassificationNo) throws Exception {
		// Feeds a single row with a number supplied by the caller; unlike the other feeding
		// methods, it also unlocks the window after closing it.
		StringBuilder err = new StringBuilder();
		TCComponentItemRevision rev = dialog.bomrev;
		TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType) session.getTypeComponent("BOMWindow");
		TCComponentBOMWindow win = bomWinType.create(null);
		win.setWindowTopLine(rev.getItem(), rev, null, null);
		TCComponentBOMLine topLine = win.getTopBOMLine();
		topBean = new BomBean(rev, topLine, 1);
		// 定点投料
		// 通过组件唯一ID进行投料
		Map<String, String> fields = new LinkedHashMap<String, String>();
		fields.put("ZT2_ClassificationNo", ZT2_ClassificationNo);
		serBomLine(topLine, bean, false,fields,0,rev);
		
		win.save();
		win.refresh();
		win.close();
		win.unlock();
		
		if(err.length() > 0) {
			err.setLength(err.length() - 1);
			throw new Exception(err.toString());
		}
		KUtil.info(dialog, "投料完成");
	}
	
	/**
	 * 指派工艺
	 * @param procBean
	 * @throws Exception 
	 */
	private void assign(BYProcBean procBean) throws Exception {
		// 重新创建工艺
		TCComponentItemRevision bomRev = procBean.getBomRev();
		TCComponentItemRevision template = procBean.getTemplate();
		System.out.println(">> 指派工艺：" + bomRev + " -> " + template);
		// A null result throws, and assignProcess records that as an error for this row.
		TCComponentItemRevision proc = KUtil.createNewProcessFromTemplate(session, template);
		if(proc == null) {
			throw new Exception("从模板创建工艺失败：" + template);
		}
		// Links the BOM revision to the new process as its IMAN_METarget, then stores the process
		// on the row so later runs skip it.
		proc.add("IMAN_METarget", bomRev);
		proc.refresh();
		procBean.setCpgy(proc);
		// The table row is the bean index minus 1, since indices start at 1.
		dialog.tm_part.setValueAt(proc.getProperty("object_name"), procBean.getIndex() - 1, 5);
	}
	
	/**
	 * Collects, without duplicates, the item revisions related by "view" to each MEProcessRevision
	 * that references the parent's revision. If no process references the parent, it climbs one
	 * level and repeats, stopping at the top line. Example: for line D under B under A, when B has
	 * no process, A's process operations are used.
	 */
	private void getGX(TCComponentBOMLine line,List<TCComponentItemRevision> lists) throws TCException {
		TCComponentBOMLine parent = line.parent();
		if(parent == null) {
			return;
		}
		boolean flag = false;
		AIFComponentContext[] contexts = parent.getItemRevision().whereReferencedByTypeRelation(null, null);
		for(int i = 0;i < contexts.length;i++) {
			String type = contexts[i].getComponent().getType();
			if("MEProcessRevision".equals(type)) {
				flag = true;
				TCComponent[] gxs = ((TCComponent)contexts[i].getComponent()).getRelatedComponents("view");
				for(int j = 0;j < gxs.length;j++) {
					if(!lists.contains(gxs[j]) && gxs[j] instanceof TCComponentItemRevision) {
						lists.add((TCComponentItemRevision)gxs[j]);
					}
				}
			}
		}
		
		if(!flag) {
			getGX(parent, lists);
		}
	}
	
	/**
	 * 保存物料是否为外购件
	 */
	public void save() throws Exception {
		// For design revisions, column 6 is written to zt2_MaterialNorm and column 3 is passed to
		// serSource; for any other type, column 3 is only cleared in the table.
		KUtil.stopTableEditing(dialog.t_part);
		int rowCount = dialog.t_part.getRowCount();
		for(int i = 0;i<rowCount;i++) {
			BYProcBean bean = (BYProcBean)dialog.t_part.getValueAt(i, 0);
			if(bean.getBomRev().getType().equals("ZT2_Design3DRevision")) {
				TCComponentItemRevision rev = bean.getBomRev();
				String zt2_MaterialNorm = (String)dialog.t_part.getValueAt(i, 6);
				rev.setProperty("zt2_MaterialNorm", zt2_MaterialNorm);
				rev.refresh();
				CreateProcessController.serSource(rev, dialog.t_part,i, 3, false);
			}else {
				dialog.t_part.setValueAt("", i, 3);
			}
		}
	}
}
