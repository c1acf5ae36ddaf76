/*
 * Loads the BOM under the selected item revision into a tree and a table, with one BYProcBean per
 * BOM line, and then lets the dialog assign processes and feed operations onto those lines.
 * readData must run first, because it fills procBeanList, the table rows, the dialog maps and the
 * process cell editor, and every later action reads these by row index. The feeding actions each
 * open their own BOM window on the dialog's BOM revision. They find the target lines with
 * serBomLine by parent revision, revision and sequence number, then save and close the window. In
 * the batch actions, per-row failures are collected and thrown together after the window is saved.
 */
package com.ixvedex.chint.sap2.proc_dycc;

import com.ixvedex.chint.sap2.proc.CreateProcessController;
import com.ixvedex.chint.sap2.proc_by.BYProcBean;
import com.ixvedex.chint.sap2.proc_by.BomBean;
import com.ixvedex.chint.sap2.proc_by.ProcCellEditor;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class CreateProcDYCCController{
	
	private CreateProcDYCCDialog dialog;
	private AbstractAIFApplication app;
	private BomBean topBean;
	private TCSession session;
	/**
	 * Filled by readTemplate in depth-first pre-order, one entry per loaded line. Entry i is also
	 * table row i, because each bean's row is added just before the bean is appended, so list
	 * indexes and row indexes are used interchangeably.
	 */
	protected List<BYProcBean> procBeanList = new ArrayList<BYProcBean>();
	/**
	 * Created only when readData loaded at least one line; assignProcess returns early while it is
	 * null and reads getProcess(i) by row.
	 */
	private ProcCellEditor procEditoe;
	
	public CreateProcDYCCController(CreateProcDYCCDialog createProcBYDialog,
			AbstractAIFApplication aif) {
		dialog = createProcBYDialog;
		app = aif;
		session = (TCSession) aif.getSession();
	}

	/**
	 * Does nothing unless the application target is an item revision. It builds a temporary BOM
	 * window on that revision, walks the whole structure through readBom and expands the tree. It
	 * then installs the process editor on column 4 and closes the window.
	 */
	public void readData(ProgressBar pb) throws Exception {
		pb.startProgress();
		pb.setText("加载数据...");
		
		InterfaceAIFComponent target = app.getTargetComponent();
		if(target != null && (target instanceof TCComponentItemRevision)){
			System.out.println("检查对象：" + target);
			TCComponentItemRevision rev = (TCComponentItemRevision) target;
			TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType) session.getTypeComponent("BOMWindow");
			TCComponentBOMWindow win = bomWinType.create(null);
			win.setWindowTopLine(rev.getItem(), rev, null, null);
			TCComponentBOMLine topLine = win.getTopBOMLine();
			// The top line gets index 1, which matches the BYProcBean that readTemplate creates
			// for it while procBeanList is still empty.
			topBean = new BomBean(rev, topLine, 1);
			DefaultMutableTreeNode topTreeNode = new DefaultMutableTreeNode(topBean);
			dialog.topNode.add(topTreeNode);
			
			// The top revision is passed as its own parent revision, so the first bean's parentRev
			// is the revision itself.
			readBom(topTreeNode, topLine, pb, rev, topBean);
			
			KUtil.expandTree(dialog.tree, new TreePath(dialog.topNode));
			
			if(procBeanList.size() > 0){
				procEditoe = new ProcCellEditor(procBeanList);
				dialog.t_part.getColumnModel().getColumn(4).setCellEditor(procEditoe);
			}
			
			win.refresh();
			win.close();
		}
	}
	
	/**
	 * Recursive pre-order walk in which readTemplate creates this line's BYProcBean before any
	 * child is visited. Each child then gets a BomBean, a tree node and its own recursive call.
	 * Children receive this line's revision as their parent revision, which serBomLine later
	 * matches against.
	 */
	private void readBom(DefaultMutableTreeNode treeNode, TCComponentBOMLine topLine, ProgressBar pb, TCComponentItemRevision parentRev, BomBean parentBean) throws Exception {
		readTemplate(topLine, parentRev, parentBean); // 查询标准图、产品图
		
		BomBean pBean = (BomBean) treeNode.getUserObject();
		pb.setText("加载数据..." + pBean);
		
		AIFComponentContext[] cLines = topLine.getChildren();
		TCComponentItemRevision parentRev2 = topLine.getItemRevision();
		for (int i = 0; i < cLines.length; i++) {
			TCComponentBOMLine cLine = (TCComponentBOMLine) cLines[i].getComponent();
			TCComponentItemRevision cRev = cLine.getItemRevision();
			// procBeanList.size()+1 is the index the child's BYProcBean will receive, since
			// readTemplate for the child runs next with nothing appended in between. For example,
			// after 3 beans both the child's BomBean and its BYProcBean get 4.
			BomBean cBean = new BomBean(cRev, cLine, procBeanList.size() + 1);
			pBean.getChildren().add(cBean);
			
			DefaultMutableTreeNode cNode = new DefaultMutableTreeNode(cBean);
			treeNode.add(cNode);
			System.out.println("添加：" + cBean);
			readBom(cNode, cLine, pb, parentRev2, cBean);
		}
	}
	
	/**
	 * Gathers, for one line, the standard drawing revision, its processes and feeding operation,
	 * the line's own classification-based operation and the product process. It then builds the
	 * BYProcBean and registers it in the table and the dialog maps. Only ZT2_Design3DRevision and
	 * Part Revision look up a standard drawing, and an empty number for those returns early, so
	 * that line gets no row and no bean. Other types still get a bean from the BOM-line and
	 * product-process steps.
	 */
	private void readTemplate(TCComponentBOMLine topLine, TCComponentItemRevision parentRev, BomBean parentBean) throws Exception {
		TCComponentItemRevision comp = topLine.getItemRevision();
		TCComponentItemRevision rev_standard = null;

		TCComponentItemRevision bzgy = null;
		TCComponentItemRevision tlgx = null;
		TCComponentItemRevision cptlgx = null;
		
		// Becomes the bean's feeding state; it stays true only when neither the standard revision
		// nor the BOM line carries a non-empty classification code.
		boolean flag = true;
		List<TCComponentItemRevision> bzgys = new ArrayList<TCComponentItemRevision>();
		System.out.println("type:"+comp.getType());
		if(comp.getType().equals("ZT2_Design3DRevision")){
			String drawingNo = comp.getStringProperty("item_id");
			System.out.println("查询标准工艺：" + comp + ", zt2_DrawingNo = " + drawingNo);
			
			if (KUtil.isEmpty(drawingNo)){
				return;
			}
			// Unless the id starts with 2ZDB, a trailing dash plus five non-blank characters is
			// cut off before the lookup. For example, ABC-12345 becomes ABC, while ABC-123 is kept
			// whole.
			if(!drawingNo.startsWith("2ZDB")){
				boolean is361 = Pattern.matches("(\\S+)-\\S{5}$",drawingNo);
				if(is361){
					int ind = drawingNo.lastIndexOf("-");
					drawingNo = drawingNo.substring(0,ind);
				}
			}

			Map<String, String> fields = new LinkedHashMap<String, String>();
			fields.put("DrawingNo", drawingNo);
			// Exactly one hit is used. More than one aborts the whole load with an exception, and
			// none leaves the standard revision, its processes and tlgx empty.
			TCComponentContextList res = KUtil.query(session,"chint_query_TYDH", fields);
			if (res != null) {
				int len = res.getListCount();
				if (len > 1) {
					throw new Exception("通过 DrawingNo = " + drawingNo + " 查询到多个对象");
				}else if (len == 1) {
					TCComponentItemRevision rev = (TCComponentItemRevision) res.get(0).getComponent();
					rev_standard = rev;
					String zt2_ClassificationCode = rev.getProperty("zt2_ClassificationCode");
					// A classification code on the standard revision is resolved to a single item
					// stored as tlgx; zero hits leave it null and several throw.
					if (zt2_ClassificationCode.length() > 0) {
						flag = false;
						Map<String, String> fields2 = new LinkedHashMap<String, String>();
						fields2.put("ID", zt2_ClassificationCode);
						TCComponentContextList res2 = KUtil.query(session, "chint_query_item", fields2);
						if (res2 != null) {
							int len2 = res2.getListCount();
							if (len2 > 1) {
								throw new Exception("通过 ID = " + zt2_ClassificationCode + " 查询到多个对象");
							}else if (len2 == 1) {
								tlgx = (TCComponentItemRevision) res2.get(0).getComponent();
								System.out.println("tlgx type:["+tlgx.getType()+"]");
							}
						}
					}
					
					// 查询标准图工艺
					AIFComponentContext[] comps = rev.whereReferencedByTypeRelation(null, null);
					System.out.println("查询到对象：" + rev + ", 引用数量：" + comps.length);
					// Every MEProcessRevision that references the standard revision is kept as a
					// candidate standard process.
					for (int i = 0; i < comps.length; i++) {
						InterfaceAIFComponent cc = comps[i].getComponent();
						if (cc.getType().equals("MEProcessRevision")) {
							bzgy = (TCComponentItemRevision) cc;
							System.out.println("找到标准工艺：" + bzgy);
							bzgys.add(bzgy);
						}
					}
				}
			}
		}else if(comp.getType().equals("Part Revision")){
			String drawingNo = comp.getStringProperty("zt2_MaterialNo");
			System.out.println("查询标准工艺：" + comp + ", zt2_MaterialNo = " + drawingNo);
			
			if (KUtil.isEmpty(drawingNo)){
				return;
			}
			
			// Only the text after the last dash is dropped, so M100-02 becomes M100. A dash at
			// index 0 or no dash leaves the number whole.
			int ind = drawingNo.lastIndexOf("-");
			if(ind > 0){
				drawingNo = drawingNo.substring(0, ind);
			}

			Map<String, String> fields = new LinkedHashMap<String, String>();
			fields.put("零组件 ID", drawingNo);
			TCComponentContextList res = KUtil.query(session, "零组件版本...",
					fields);
			if (res != null) {
				int len = res.getListCount();
				if (len > 1) {
					throw new Exception("通过 DrawingNo = " + drawingNo + " 查询到多个对象");
				}else if (len == 1) {
					TCComponentItemRevision rev = (TCComponentItemRevision) res.get(0).getComponent();
					rev_standard = rev;
					String zt2_ClassificationCode = rev.getProperty("zt2_ClassificationCode");
					if (zt2_ClassificationCode.length() > 0) {
						flag = false;
						Map<String, String> fields2 = new LinkedHashMap<String, String>();
						fields2.put("ID", zt2_ClassificationCode);
						TCComponentContextList res2 = KUtil.query(session, "chint_query_item", fields2);
						if (res2 != null) {
							int len2 = res2.getListCount();
							if (len2 > 1) {
								throw new Exception("通过 ID = " + zt2_ClassificationCode + " 查询到多个对象");
							}else if (len2 == 1) {
								tlgx = (TCComponentItemRevision) res2.get(0).getComponent();
								System.out.println("tlgx type:["+tlgx.getType()+"]");
							}
						}
					}
					
					// 查询标准图工艺
					AIFComponentContext[] comps = rev.whereReferencedByTypeRelation(null, null);
					System.out.println("查询到对象：" + rev + ", 引用数量：" + comps.length);
					for (int i = 0; i < comps.length; i++) {
						InterfaceAIFComponent cc = comps[i].getComponent();
						if (cc.getType().equals("MEProcessRevision")) {
							bzgy = (TCComponentItemRevision) cc;
							System.out.println("找到标准工艺：" + bzgy);
							bzgys.add(bzgy);
						}
					}
				}
			}
		}
		
		// The classification number on the BOM line itself is resolved the same way into cptlgx,
		// whatever the revision type.
		String zt2_ClassificationCode = topLine.getProperty("ZT2_ClassificationNo");
		System.out.println("[ZT2_ClassificationNo="+zt2_ClassificationCode+"]");
		if(zt2_ClassificationCode.length() > 0){
			flag = false;
			Map<String, String> fields2 = new LinkedHashMap<String, String>();
			fields2.put("ID", zt2_ClassificationCode);
			TCComponentContextList res2 = KUtil.query(session, "chint_query_item", fields2);
			if (res2 != null) {
				int len2 = res2.getListCount();
				if (len2 > 1) {
					throw new Exception("通过 ID = " + zt2_ClassificationCode + " 查询到多个对象");
				}else if (len2 == 1) {
					cptlgx = (TCComponentItemRevision) res2.get(0).getComponent();
				}
			}
		}
		
		TCComponentItemRevision cpgy = null;
		AIFComponentContext[] refs = comp.whereReferencedByTypeRelation(null, null);
		System.out.println("查询产品工艺、投料工序：" + comp + ", 引用数量：" + refs.length);
		// If several process revisions reference this revision, the last one returned is kept as
		// the product process.
		for(int i = 0; i < refs.length; i++){
			InterfaceAIFComponent c = refs[i].getComponent();
			if(c.getType().equals("MEProcessRevision")){
				System.out.println("找到产品工艺：" + c);
				cpgy = (TCComponentItemRevision) c;
			}
		}
		
		// The 1-based index is the bean's table row plus one, which is why assign and
		// assignProcess write back to row index-1.
		BYProcBean bean = new BYProcBean(procBeanList.size()+1, comp, bzgys, cpgy, tlgx, topLine,cptlgx,parentRev);
		bean.setFeeding(flag);
		bean.setRev_standard(rev_standard);
		// The row is added before the operation list and the sequence number are set on the bean.
		dialog.tm_part.addRow(bean.getRowData());

		List<TCComponentItemRevision> lists = new ArrayList<TCComponentItemRevision>();
		getGX(topLine, lists);
		bean.setMeLists(lists);
		
		// The sequence number stored here is one of the three keys serBomLine uses to find this
		// line again in a fresh window.
		String bl_sequence_no = topLine.getProperty("bl_sequence_no");
		bean.setBl_sequence_no(bl_sequence_no);
		
		// Keyed by the BomBean of this same line, because readBom passes the current line's bean.
		// rev_Beans groups beans by revision, since one revision can sit on several lines.
		dialog.bomLink_maps.put(parentBean, bean);
		procBeanList.add(bean);
		if(dialog.rev_Beans.containsKey(comp)){
			dialog.rev_Beans.get(comp).add(bean);
		}else{
			List<BYProcBean> lists2 = new ArrayList<BYProcBean>();
			lists2.add(bean);
			dialog.rev_Beans.put(comp, lists2);
		}
	}

	// 二次自动投料
	public void twoAutoFeeding(ProgressBar pb) throws Exception {
		// Feeds the operation with id PCM00825 onto each non-top row whose getTh() does not start
		// with 2ZDB and whose column 7 is empty. If that operation cannot be found, the user is
		// told and nothing changes. Row failures are collected, the window is still saved, and all
		// messages are then thrown as one exception.
		if (procBeanList.size() == 0)
			return;

		KUtil.stopTableEditing(dialog.t_part);
		pb.setText("二次自动投料...");
		pb.showDialog();

		StringBuilder err = new StringBuilder();
		int len = procBeanList.size();
		
		Map<String, String> fields = new LinkedHashMap<String, String>();
		fields.put("ID", "PCM00825");
		TCComponentContextList res2 = KUtil.query(session, "chint_query_item",fields);
		if ((res2 == null) || (res2.getListCount() == 0)) {
			KUtil.info(dialog, "查询不到ID为[PCM00825]的工序对象");
			return;
		}
		
		// Only the first hit is used, and its name is written into column 7 after each successful
		// feed.
		TCComponent tlgx = (TCComponent) res2.get(0).getComponent();
		String object_name = tlgx.getProperty("object_name");
		
		Map<String, String> fields2 = new LinkedHashMap<String, String>();
		fields2.put("ZT2_ClassificationNo", "PCM00825");
		
		TCComponentItemRevision bom_Rev = dialog.bomrev;
		TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType) session.getTypeComponent("BOMWindow");
		TCComponentBOMWindow win = bomWinType.create(null);
		win.setWindowTopLine(bom_Rev.getItem(), bom_Rev, null, null);
		TCComponentBOMLine topLine = win.getTopBOMLine();
		topBean = new BomBean(bom_Rev, topLine, 1);
		
		// Starts at 1, so row 0, the top line, is never fed.
		for (int i = 1; i < len; i++) {
			BYProcBean procBean = procBeanList.get(i);
			if(procBean.getTh().startsWith("2ZDB")){
				System.out.println("2ZDB开头的图纸不准自动投料");
				continue;
			}
			
			// Column 7 receives the name of an operation once it is fed onto the line; any
			// non-empty value skips the row.
			String cp_tlgx = (String) dialog.t_part.getValueAt(i, 7);
			if(cp_tlgx.length() > 0){
				System.out.println(procBean.getBomRev()+"存在产品图投料工序，无需投料->"+cp_tlgx);
				continue;
			}
			
			try {
				serBomLine(topLine, procBean,false, fields2,0,bom_Rev);
				dialog.t_part.setValueAt(object_name, i, 7);
			} catch (Exception e) {
				e.printStackTrace();
				err.append(e.getMessage()).append("\n");
			}
		}
		win.save();
		win.refresh();
		win.close();

		if (err.length() > 0) {
			// Drops the newline after the last message.
			err.setLength(err.length()-1);
			throw new Exception(err.toString());
		}

		KUtil.info(dialog, "二次自动投料完成");
	}
	
	// 指派工艺
	public void assignProcess(ProgressBar pb) throws Exception {
		// Takes each row's template from the process editor. For rows that have a template but no
		// product process, it creates a new process from the template with the revision as target.
		// After at least one success, the structure is reread so each bean's selectable operations
		// include the new processes.
		if (procBeanList.size() == 0)
			return;
		if (procEditoe == null)
			return;

		KUtil.stopTableEditing(dialog.t_part);
		boolean flag = false;

		pb.setText("指派工艺...");
		pb.showDialog();
		
		StringBuilder err = new StringBuilder();
		int len = procBeanList.size();
		
		Map<TCComponentItemRevision, TCComponentItemRevision> isAssign = new HashMap<TCComponentItemRevision, TCComponentItemRevision>();
		for(int i = 0; i < len; i++){
			BYProcBean procBean = procBeanList.get(i);
			procBean.setTemplate(procEditoe.getProcess(i));
			if(isAssign.containsKey(procBean.getParentRev())){
				dialog.tm_part.setValueAt(procBean.getTemplate().getProperty("object_name"), procBean.getIndex()-1, 5);
				return;
			}

			if(procBean.getCpgy() != null || procBean.getTemplate() == null)
				continue;
			pb.setText("指派工艺到<"+procBean.getBomRev()+">..."+"( "+(i + 1)+" / "+ len + " )");
			try {
				assign(procBean);
				flag =true;
			} catch (Exception e) {
				e.printStackTrace();
				err.append(e.getMessage()).append("\n");
			}
		}
		
		// This window is only read and closed, not saved; assign has already written the
		// processes.
		if(flag){
			TCComponentItemRevision bom_Rev = dialog.bomrev;
			TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType) session.getTypeComponent("BOMWindow");
			TCComponentBOMWindow win = bomWinType.create(null);
			win.setWindowTopLine(bom_Rev.getItem(), bom_Rev, null, null);
			TCComponentBOMLine topLine = win.getTopBOMLine();
			for(int i = 0 ; i< procBeanList.size() ; i++){
				refushPros(topLine, procBeanList.get(i));
			}
			System.out.println("刷新子项的可选工序");
			win.close();
		}

		if (err.length() > 0) {
			err.setLength(err.length() - 1);
			throw new Exception(err.toString());
		}

		KUtil.info(dialog, "工艺指派完成");
	}
	
	/**
	 * Depth-first search for lines whose revision equals the bean's. A matching line is not
	 * descended into, but other branches still are, so when the revision occurs on several lines
	 * the list from the last match visited is kept.
	 */
	private void refushPros(TCComponentBOMLine line, BYProcBean bean) throws TCException {
		System.out.println("line:"+line.getItemRevision()+"|子项:"+bean.getBomRev());
		if(line.getItemRevision().equals(bean.getBomRev())){
			System.out.println("重新刷新子项可选工序");
			 List<TCComponentItemRevision> newKxgxs =new  ArrayList<TCComponentItemRevision>();
			 getGX(line, newKxgxs);
			bean.setMeLists(newKxgxs);
			return;
		}
		AIFComponentContext[] childrens = line.getChildren();
		for(int i = 0 ; i < childrens.length ;i++){
			refushPros((TCComponentBOMLine)childrens[i].getComponent(), bean);
		}
	}

	// 自动投料
	public void autoFeeding(ProgressBar pb) throws Exception {
		// Works like twoAutoFeeding, but each row is fed with the classification code of its own
		// tlgx, and rows without a tlgx are skipped.
		if (procBeanList.size() == 0)
			return;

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
		for (int i = 1; i < len; i++) {
			BYProcBean procBean = procBeanList.get(i);
			if(procBean.getTh().startsWith("2ZDB")){
				System.out.println("2ZDB开头的图纸不准自动投料");
				continue;
			}
			
			String cp_tlgx = (String) dialog.t_part.getValueAt(i, 7);
			if(cp_tlgx.length() > 0){
				System.out.println(procBean.getBomRev()+"存在产品图投料工序，无需投料->"+cp_tlgx);
				continue;
			}
			if (procBean.getTlgx() == null){
				System.out.println(bom_Rev+"不存在标准图投料工序");
				continue;
			}

			try {
				// The value fed onto the line is the operation's classification code, not its item
				// id.
				String item_id = procBean.getTlgx().getProperty("zt2_ClassificationCode");
				String object_name = procBean.getTlgx().getProperty("object_name");
				
				Map<String, String> fields2 = new LinkedHashMap<String, String>();
				fields2.put("ZT2_ClassificationNo", item_id);
				serBomLine(topLine, procBean,false, fields2,0,bom_Rev);
				dialog.t_part.setValueAt(object_name, i, 7);
			} catch (Exception e) {
				e.printStackTrace();
				err.append(e.getMessage()).append("\n");
			}
		}
		win.save();
		win.refresh();
		win.close();

		if (err.length() > 0) {
			err.setLength(err.length()-1);
			throw new Exception(err.toString());
		}

		KUtil.info(dialog, "自动投料完成");
	}
	
	// 手动投料
	public void manualFeeding(ProgressBar pb, int[] sels, TCComponent comp) throws Exception {
		// Feeds operation comp onto each selected row. Unlike the batch actions, an exception from
		// serBomLine ends the loop and propagates at once.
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
		for (int i = 0; i < sels.length; i++) {
			BYProcBean bean = (BYProcBean) dialog.t_part.getValueAt(sels[i], 0);
			
			// 仅对3D图纸补写分类编码
			TCComponentItemRevision rev2 = bean.getBomRev();
			// For 3D revisions whose id does not end in a dash and five digits and that have no
			// classification code yet, comp's item id is written as the code. For example, P-12345
			// is left alone. This runs before the top-row checks, so it also applies to the top
			// row.
			if(rev2.getType().equals("ZT2_Design3DRevision")){
				String design_item_id = rev2.getProperty("item_id");
				String zt2_ClassificationCode = rev2.getProperty("zt2_ClassificationCode");
				boolean is361 = Pattern.matches("(\\S+)-\\d{5}$", design_item_id);
				if(!is361 && KUtil.isEmpty(zt2_ClassificationCode)){
					rev2.setProperty("zt2_ClassificationCode", item_id);
				}
			}
			
			// A row is skipped if its revision is the dialog's BOM revision, and row 0 is skipped
			// as well.
			if(dialog.bomrev.equals(bean.getBomRev())){
				System.out.println("BOM顶行不可修改-------->");
				continue;
			}
			// 跳过顶层
			if (sels[i] == 0){
				System.out.println("BOM顶行不可修改");
				continue;
			}
			pb.setText("第" + (i + 1) + "个对象|" + bean.getBomRev() + "投料中......");
			System.out.println("item_id=" + item_id);
			String object_name = comp.getProperty("object_name");
			
			Map<String, String> fields = new LinkedHashMap<String, String>();
			fields.put("ZT2_ClassificationNo", item_id);
			serBomLine(topLine, bean,false, fields,0,rev);
			dialog.t_part.setValueAt(object_name, sels[i], 7);
		}
		win.save();
		win.refresh();
		win.close();

		if (err.length() > 0) {
			err.setLength(err.length()-1);
			throw new Exception(err.toString());
		}
		pb.disposeDialog();

		KUtil.info(dialog, "投料完成");
	}

	// 根据序列号精确查询BOM行
	public void serBomLine(TCComponentBOMLine bomLine,BYProcBean bean,boolean flag,Map<String, String> fileds,int level,TCComponentItemRevision parentRev) throws Exception {
		// Recursively searches below bomLine for lines whose parent revision, revision and
		// sequence number equal the bean's, and feeds the first map value onto each match. Level 0
		// is the start line and is never fed. A match is not searched further, but other branches
		// are, so a bean for B at sequence 10 under A feeds every B/10 line whose parent line is
		// A.
		String bl_sequence_no = bomLine.getProperty("bl_sequence_no");
		// 父版本、版本和序号都一致的非顶层行才投料
		if(level != 0 && (parentRev == bean.getParentRev() && bomLine.getItemRevision() == bean.getBomRev() && bl_sequence_no.equals(bean.getBl_sequence_no()))){
			flag =true;
			// Only the first map value is used; every caller here passes a one-entry
			// LinkedHashMap.
			String[] vals = fileds.values().toArray(new String[0]);
			CreateProcessController.feeding(bomLine, vals[0]);
			return;
		}
		
		AIFComponentContext[] cLines = bomLine.getChildren();
		TCComponentItemRevision parentRev2 = bomLine.getItemRevision();
		for (int i = 0; i < cLines.length; i++) {
			TCComponentBOMLine cLine = (TCComponentBOMLine) cLines[i].getComponent();
			
			serBomLine(cLine, bean,flag, fileds,level+1,parentRev2);
		}
	}
	
	public static boolean bomISTCM() { 
	    return false;
	}

	// 手动投料(保存到数据库)
	public void manualFeeding2(BYProcBean bean, String ZT2_ClassificationNo)
			throws Exception {
		// Feeds one bean in its own window and saves. The bean must come from the dialog's BOM
		// revision structure, or serBomLine finds no line.
		KUtil.stopTableEditing(dialog.t_part);

		StringBuilder err = new StringBuilder();
		TCComponentItemRevision rev = dialog.bomrev;
		TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType) session
				.getTypeComponent("BOMWindow");
		TCComponentBOMWindow win = bomWinType.create(null);
		win.setWindowTopLine(rev.getItem(), rev, null, null);
		TCComponentBOMLine topLine = win.getTopBOMLine();
		topBean = new BomBean(rev, topLine, 1);

		Map<String, String> fields = new LinkedHashMap<String, String>();
		fields.put("ZT2_ClassificationNo", ZT2_ClassificationNo);
		
		serBomLine(topLine, bean,false, fields,0,rev);

		win.save();
		win.refresh();
		win.close();

		if (err.length() > 0) {
			err.setLength(err.length()-1);
			throw new Exception(err.toString());
		}

		KUtil.info(dialog, "投料完成");
	}

	/**
	 * Creates a process from the row's template and adds the BOM revision under IMAN_METarget. It
	 * stores the process as the bean's product process and shows its name in column 5. A null
	 * result becomes an exception, which assignProcess collects.
	 */
	private void assign(BYProcBean procBean) throws Exception {
		KUtil.stopTableEditing(dialog.t_part);

		TCComponentItemRevision bomRev = procBean.getBomRev();
		TCComponentItemRevision template = procBean.getTemplate();
		System.out.println(">> 指派工艺：" + bomRev + " -> " + template);

		TCComponentItemRevision proc = KUtil.createNewProcessFromTemplate(session, template);
		if (proc == null) {
			throw new Exception("从模板创建工艺失败：" + template);
		}

		proc.add("IMAN_METarget", bomRev);
		proc.refresh();
		procBean.setCpgy(proc);
		dialog.tm_part.setValueAt(proc.getProperty("object_name"), procBean.getIndex()-1, 5);
	}

	// 获取可选工序
	private void getGX(TCComponentBOMLine line,List<TCComponentItemRevision> lists) throws TCException {
		// Walks upward starting from the line's parent. At the first ancestor whose revision is
		// referenced by an MEProcessRevision, the item revisions related by view to every such
		// process are added without duplicates, and the walk stops. The line's own revision is
		// never checked, and the top line yields nothing.
		TCComponentBOMLine parent = line.parent();
		if(parent == null){
			return;
		}
		boolean flag = false;
		AIFComponentContext[] contexts22 = parent.getItemRevision().whereReferencedByTypeRelation(null, null);
		for (int i = 0; i < contexts22.length; i++) {
			String type = contexts22[i].getComponent().getType();
			System.out.println("type:"+type);
			if("MEProcessRevision".equals(type)){
				flag = true;
				TCComponent[] gxs = ((TCComponent)contexts22[i].getComponent()).getRelatedComponents("view");
				for(int j = 0 ; j< gxs.length ; j++){
					if(!lists.contains(gxs[j]) && gxs[j] instanceof TCComponentItemRevision ){
						lists.add((TCComponentItemRevision) gxs[j]);
					}
				}
			}
		}
		if(!flag){
			getGX(parent, lists);
		}
	}
}
