/*
 * Walks the BOM under a chosen item revision, keeps one row bean per BOM line for the dialog's
 * table, and then creates process routes from templates and writes feeding operations back into
 * BOM lines. The readData variants open a BOMWindow and call readBom. readBom recurses and calls
 * readTemplate for each line, which looks up standard processes, the product process and the
 * feeding operation, and registers the bean in procBeanList, dialog.rev_Beans and
 * dialog.bomLink_maps. The assign and createProcess paths create processes with
 * KUtil.createNewProcessFromTemplate and attach them by IMAN_METarget, updating table columns 4
 * and 5. The feeding paths push a classification ID into BOM lines through
 * CreateProcessController.feeding and update column 6. The shared lists and maps that the later
 * methods read are filled by readData.
 */
package com.ixvedex.chint.sap2.proc_zykg;

import com.ixvedex.chint.sap2.bean.MEProcGXBean;
import com.ixvedex.chint.sap2.bean.MEProcessBean;
import com.ixvedex.chint.sap2.create_proc.CreateProcController;
import com.ixvedex.chint.sap2.proc.CreateProcessController;
import com.ixvedex.chint.sap2.proc_by.BYProcBean;
import com.ixvedex.chint.sap2.proc_by.BomBean;
import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.ProgressBar;
import com.ixvedex.chint.sap2.util.SAPUtil;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentBOMWindowType;
import com.teamcenter.rac.kernel.TCComponentContextList;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class CreateProcZYKGController {

	private CreateProcZYKGDialog dialog;
	private AbstractAIFApplication app;
	private BomBean topBean;
	private TCSession session;
	/**
	 * Beans are added in depth-first pre-order, and each bean's index is its 1-based position, so
	 * row index-1 in the table and position i in the cell editor both refer to the same bean.
	 */
	protected List<BYProcBean> procBeanList = new ArrayList<BYProcBean>();// 零组件工艺指派数据源
	/**
	 * Built only when at least one bean was read; assignProcess returns early while this is null
	 * and reads the chosen template for row i from it.
	 */
	private ZYKGProcCellEditor procEditoe;// 模板选择编辑器
	/**
	 * The product process, its classification code from sequence 10 and the resolved feeding
	 * operation are set by autoFeeding. They are reset only when isSearchCCPMeop is false;
	 * otherwise the values from an earlier call are reused.
	 */
	private TCComponent ccp_MEOP = null;// 产成品工艺
	/**
	 * False only when the BOM revision is a Part Revision with a non-empty zt2_WBSNo; only then
	 * does autoFeeding look the product process up again.
	 */
	private boolean isSearchCCPMeop = false;
	private String ccp_MeopNo = "";// 投料版本的物料编码
	private TCComponentItemRevision ccp_meopress = null;// 投料工序

	public CreateProcZYKGController(CreateProcZYKGDialog CreateProcGYDialog,
			AbstractAIFApplication app) {
		this.dialog = CreateProcGYDialog;
		this.app = app;
		// The application session is cast to TCSession, so every query and BOMWindow in this class
		// runs in that session.
		this.session = (TCSession) app.getSession();
	}

	/**
	 * 读取数据
	 * 
	 * @param pb
	 * @throws Exception
	 */
	public void readData(ProgressBar pb) throws Exception {
		// If the target is missing or is not an item revision, the method returns with the
		// progress bar already started and no tree built.
		pb.startProgress();
		pb.setText("加载数据...");
		InterfaceAIFComponent target = this.app.getTargetComponent();
		if (target == null || !(target instanceof TCComponentItemRevision)) {
			return;
		}
		System.out.println("检查对象：" + target);
		TCComponentItemRevision rev = (TCComponentItemRevision) target;

		TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType) session
				.getTypeComponent("BOMWindow");
		// A fresh BOMWindow rooted at the selected revision supplies the top line that readBom
		// walks recursively.
		TCComponentBOMWindow win = bomWinType.create(null);
		win.setWindowTopLine(rev.getItem(), rev, null, null);

		TCComponentBOMLine topLine = win.getTopBOMLine();
		// The top bean always gets index 1; child BomBeans take their index from procBeanList as
		// readBom goes.
		topBean = new BomBean(rev, topLine, 1);
		DefaultMutableTreeNode topTreeNode = new DefaultMutableTreeNode(topBean);
		dialog.topNode.add(topTreeNode);

		// 读取子项，返回调用工艺指派
		this.readBom(topTreeNode, topLine, pb, rev, topBean, procBeanList);

		// The tree is expanded only after readBom has attached every node under dialog.topNode.
		KUtil.expandTree(dialog.tree, new TreePath(dialog.topNode));

		List<String> zt2_Sources = new ArrayList<String>(dialog.sources
				.keySet());
		String[] sources = new String[] {"自制","外购" };

		// 赋值指派栏
		if (procBeanList.size() > 0) {
			// Column 4 is the template column. The editor holds the same list, so its row i
			// matches procBeanList.get(i).
			procEditoe = new ZYKGProcCellEditor(procBeanList);
			dialog.t_part.getColumnModel().getColumn(4).setCellEditor(procEditoe);
		}

		win.refresh();
		// The window is closed once the beans are built; later operations open their own windows
		// on dialog.bomrev.
		win.close();
	}
	/**
	 * Standalone check that prints the keys of a three-entry HashMap as an array; the printed
	 * order follows HashMap iteration, not insertion.
	 */
	public static void main(String[] args) {
		Map<String, String> msp=new HashMap<String, String>();
		msp.put("自制", "");
		msp.put("外购", "");
		msp.put("waixie", "");
		List<String> zt2_Sources = new ArrayList<String>(msp
				.keySet());
		String[] sources = new String[zt2_Sources.size()];
		zt2_Sources.toArray(sources);
		System.out.println(Arrays.toString(sources));
	}

	/**
	 * 读取树形表子项
	 * 
	 * @param treeNode
	 * @throws Exception
	 */
	private void readBom(DefaultMutableTreeNode treeNode, TCComponentBOMLine topLine, ProgressBar pb,
			TCComponentItemRevision parentRev, BomBean parentBean, List<BYProcBean> beanList) throws Exception {

		// The current line is registered before its children, which gives pre-order. For a top A
		// with children B and C, where B has child D, the beans are A, B, D, C with indices 1, 2,
		// 3, 4.
		this.readTemplate(topLine, parentRev, parentBean, beanList);

		// The node passed in must already carry a BomBean; its children list is extended alongside
		// the Swing tree.
		BomBean pBean = (BomBean) treeNode.getUserObject();
		pb.setText("加载数据..." + pBean);
		AIFComponentContext[] cLines = topLine.getChildren();
		// The current line's revision becomes the parent revision of each child, so a bean's
		// parentRev is the revision of the BOM line directly above it; serBomLine depends on this
		// when it matches lines.
		TCComponentItemRevision parentRev2 = topLine.getItemRevision();

		for (int i = 0; i < cLines.length; i++) {
			TCComponentBOMLine cLine = (TCComponentBOMLine) cLines[i].getComponent();
			TCComponentItemRevision cRev = cLine.getItemRevision();
			// The BomBean index comes from the size of the procBeanList field, whichever list is
			// passed as beanList.
			BomBean cBean = new BomBean(cRev, cLine, procBeanList.size() + 1);
			pBean.getChildren().add(cBean);
			DefaultMutableTreeNode cNode = new DefaultMutableTreeNode(cBean);
			treeNode.add(cNode);
			System.out.println("添加：" + cBean);
			// Recursion depth equals BOM depth, and every occurrence of a repeated component is
			// visited again.
			readBom(cNode, cLine, pb, parentRev2, cBean, beanList);
		}
	}

	/**
	 * 读取为零组件赋值标准工艺、调用工艺、投料信息
	 * 
	 * @param topLine
	 * @return
	 * @throws Exception
	 */
	private BYProcBean readTemplate(TCComponentBOMLine topLine, TCComponentItemRevision parentRev, BomBean parentBean,
			List<BYProcBean> procBeanList) throws Exception {
		TCComponentItemRevision comp = topLine.getItemRevision();
		// The sequence number is kept on the bean so that serBomLine can tell apart several
		// occurrences of one revision under the same parent.
		String bl_sequence_no = topLine.getProperty("bl_sequence_no");
		
		//查询标准工艺
		TCComponentItemRevision rev_standard = null;		
		TCComponentItemRevision bzgy = null;//标准工艺版本
		List<TCComponentItemRevision> bzgys = new ArrayList<TCComponentItemRevision>();
		// The displayed drawing number is zt2_MaterialNo for Part Revision, item_id for
		// ZT2_Design3DRevision, and empty for any other type.
		String drawNo = "";
		String type = comp.getType();
		if (type.equals("Part Revision")) {
			drawNo = comp.getStringProperty("zt2_MaterialNo");
		} else if (type.equals("ZT2_Design3DRevision")) {
			drawNo = comp.getStringProperty("item_id");
		}
		if (comp.getType().equals("ZT2_Design3DRevision")) {
			String drawingNo = comp.getStringProperty("item_id");
			System.out.println("查询标准工艺：" + comp + ", zt2_DrawingNo = " + drawingNo);
			if (!KUtil.isEmpty(drawingNo)) {
				// For design IDs not starting with 2ZDB, the text from the last "-" onward is
				// removed, e.g. "ABC-12-01" becomes "ABC-12". Because ind must be greater than 0,
				// a dash in first position is kept.
				if (!drawingNo.startsWith("2ZDB")) {
					int ind = drawingNo.lastIndexOf("-");
					if (ind > 0) {
						drawingNo = drawingNo.substring(0, ind);
					}
				}
				Map<String, String> fields = new LinkedHashMap<String, String>();
				fields.put("DrawingNo", drawingNo);
				// More than one hit aborts the whole read with an exception. No hit leaves
				// rev_standard null and bzgys empty.
				TCComponentContextList res = KUtil.query(session, "chint_query_TYDH", fields);
				if (res != null) {
					int len = res.getListCount();
					if (len > 1) {
						throw new Exception("通过 DrawingNo = " + drawingNo + " 查询到多个对象");
					} else if (len == 1) {
						TCComponentItemRevision rev = (TCComponentItemRevision) res.get(0).getComponent();
						rev_standard = rev;
						
						// Every MEProcessRevision that references the found revision is collected
						// as a standard process; bzgy ends up holding only the last one found.
						AIFComponentContext[] comps = rev.whereReferencedByTypeRelation(null, null);
						System.out.println("查询到对象：" + rev + ", 引用数量：" + comps.length);

						for (int i = 0; i < comps.length; i++) {
							InterfaceAIFComponent cc = comps[i].getComponent();
							if (cc.getType().equals("MEProcessRevision")) {
								bzgy=(TCComponentItemRevision) cc;
								System.out.println("找到标准工艺：" + bzgy);

								bzgys.add(bzgy);
							}
						}
					}
				}
			}
		} else if (comp.getType().equals("Part Revision")) {
			String drawingNo = comp.getStringProperty("zt2_MaterialNo");
			System.out.println("查询标准工艺：" + comp + ", zt2_MaterialNo = " + drawingNo);
			if (!KUtil.isEmpty(drawingNo)) {
				// Part revisions always have the last "-" suffix removed, with no 2ZDB exception,
				// e.g. "12345-01" becomes "12345".
				int ind = drawingNo.lastIndexOf("-");
				if (ind > 0) {
					drawingNo = drawingNo.substring(0, ind);
				}
				Map<String, String> fields = new LinkedHashMap<String, String>();
				fields.put("零组件 ID", drawingNo);
				// Parts are looked up with a different saved query and the "零组件 ID" field; the
				// result handling matches the design branch.
				TCComponentContextList res = KUtil.query(session, "零组件版本...", fields);
				if (res != null) {
					int len = res.getListCount();
					if (len > 1) {
						throw new Exception("通过 DrawingNo = " + drawingNo + " 查询到多个对象");
					} else if (len == 1) {
						TCComponentItemRevision rev = (TCComponentItemRevision) res.get(0).getComponent();
						rev_standard = rev;

						AIFComponentContext[] comps = rev.whereReferencedByTypeRelation(null, null);
						System.out.println("查询到对象：" + rev + ", 引用数量：" + comps.length);

						for (int i = 0; i < comps.length; i++) {
							InterfaceAIFComponent cc = comps[i].getComponent();
							if (cc.getType().equals("MEProcessRevision")) {
								bzgy=(TCComponentItemRevision) cc;
								System.out.println("找到标准工艺：" + bzgy);

								bzgys.add(bzgy);
							}
						}
					}
				}
			}
		}
		
		String object_name = comp.getProperty("object_name");
		String zt2_Source = comp.getProperty("zt2_Source");
		
		//查询投料信息
		TCComponentItemRevision meop = null;
		TCComponentItemRevision meopress = null;
		AIFComponentContext[] refs = comp.whereReferencedByTypeRelation(null, null);
		System.out.println("查询产品工艺、投料工序：" + comp + ", 引用数量：" + refs.length);
		// Only the first MEProcessRevision that references the component is kept as its product
		// process, because of the break.
		for (int i = 0; i < refs.length; i++) {
			InterfaceAIFComponent c = refs[i].getComponent();
			if (c.getType().equals("MEProcessRevision")) {
				System.out.println("找到产品工艺：" + c);
				meop = (TCComponentItemRevision) c;
				break;
			}
		}
		
		//查询投料工序

		String zt2_ClassificationCode = topLine.getProperty("ZT2_ClassificationNo");//零组件的物料编码 
		
		System.out.println("[ZT2_ClassificationNo=" + zt2_ClassificationCode + "]");

		// The classification number is read from the BOM line, not the revision. When it is empty,
		// no query runs and the feeding operation stays null.
		if (zt2_ClassificationCode.length() > 0) {
			Map<String, String> fields = new LinkedHashMap<String, String>();
			fields.put("ID", zt2_ClassificationCode);
			// Exactly one hit becomes the feeding operation. More than one throws, zero leaves it
			// null.
			TCComponentContextList res2 = KUtil.query(session, "chint_query_item", fields);
			if (res2 != null) {
				int len2 = res2.getListCount();
				if (len2 > 1) {
					throw new Exception("通过 ID = " + zt2_ClassificationCode + " 查询到多个对象");
				} else if (len2 == 1) {
					meopress = (TCComponentItemRevision) res2.get(0).getComponent();
				}
			}
		}

		// The index is the new size of the list passed in, so it equals the bean's 1-based row in
		// that list.
		BYProcBean bean = new BYProcBean(procBeanList.size()+1, comp, parentRev, drawNo, object_name, zt2_Source, meop, meopress,bzgys);
		bean.setBl_sequence_no(bl_sequence_no);
		procBeanList.add(bean);
		
		bean.setRev_standard(rev_standard);

		// The key is the BomBean of this same BOM line, since readBom passes the line's own bean
		// as parentBean; createProcess(pb, bean, beans) uses the map to go from a tree bean to its
		// table bean.
		dialog.bomLink_maps.put(parentBean, bean);
		// 同一个零部件可能多处引用
		if (dialog.rev_Beans.containsKey(comp)) {
			dialog.rev_Beans.get(comp).add(bean);
		} else {
			List<BYProcBean> lists = new ArrayList<BYProcBean>();
			lists.add(bean);
			dialog.rev_Beans.put(comp,lists);
		}
		return bean;
	}

	/**
	 * 指派工艺
	 * 
	 * @param pb
	 * @throws Exception
	 */
	public void assignProcess(ProgressBar pb) throws Exception {
		// Nothing happens when no beans were read or no editor was installed by readData.
		if (procBeanList.size() == 0)
			return;
		if (procEditoe == null)
			return;
		// Stopping table editing first commits a template choice still held in an open cell
		// editor, before getProcess reads it.
		KUtil.stopTableEditing(dialog.t_part);
		boolean flag = false;
		pb.setText("指派工艺...");
		pb.showDialog();
		StringBuilder err = new StringBuilder();
		int len = procBeanList.size();
		for (int i = 0; i < len; i++) {
			BYProcBean procBean = procBeanList.get(i);
			// The template choice for row i is copied onto bean i, so the editor's rows must stay
			// in procBeanList order.
			procBean.setTemplate(procEditoe.getProcess(i));
			// 只为尚未创建工艺且已选择模板的零组件指派
			if (procBean.getCpgy() != null || procBean.getTemplate() == null) {
				continue;
			}

			pb.setText("指派工艺到<" + procBean.getBomRev() + ">...( " + (i + 1) + " / " + len + " )");
			// A failed assignment is logged and its message collected, and the loop goes on with
			// the remaining beans.
			try {
				this.assign(procBean);
				flag = true;
			} catch (Exception e) {
				e.printStackTrace();
				err.append(e.getMessage()).append("\n");
			}
		}

		// Available operations are recomputed only if at least one process was created, because a
		// new process changes what getGX finds above each line.
		if (flag) {
			TCComponentItemRevision bom_Rev = dialog.bomrev;
			TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType) session.getTypeComponent("BOMWindow");
			TCComponentBOMWindow win = bomWinType.create(null);
			win.setWindowTopLine(bom_Rev.getItem(), bom_Rev, null, null);
			TCComponentBOMLine topLine = win.getTopBOMLine();

			// Each bean is searched from the top line, so the cost is the number of beans times
			// the size of the tree.
			for (int k = 0; k < procBeanList.size(); k++) {
				refushPros(topLine, procBeanList.get(k));
			}

			System.out.println("刷新子项的可选工序");
		}

		if (err.length() > 0) {
			// The trailing newline is dropped and all collected messages are thrown together; the
			// completion message is then not shown.
			err.setLength(err.length() - 1);
			throw new Exception(err.toString());
		}
		KUtil.info(dialog, "工艺指派完成");
	}

	/**
	 * 刷新投料工艺列表
	 * 
	 * @param line
	 * @param bean
	 * @throws TCException
	 */
	private void refushPros(TCComponentBOMLine line, BYProcBean bean) throws TCException {
		// A match sets the bean's operation list and stops descending into that line. Sibling
		// branches are still searched, so when a revision occurs more than once, the last match
		// wins.
		if (line.getItemRevision().equals(bean.getBomRev())) {
			List<TCComponentItemRevision> newKxgxs = new ArrayList<TCComponentItemRevision>();
			getGX(line, newKxgxs);
			bean.setMeLists(newKxgxs);
			return;
		}
		AIFComponentContext[] childrens = line.getChildren();
		for (int i = 0; i < childrens.length; i++) {
			TCComponentBOMLine chline = (TCComponentBOMLine) childrens[i].getComponent();
			refushPros(chline, bean);
		}
	}

	/**
	 * 判断零组件是否被名称包含“产成品”的文件夹引用
	 * 
	 * @param rev
	 * @throws Exception
	 */
	public boolean isCCP(TCComponentItemRevision rev)throws Exception{
		// Referencers of the item, not of the revision, are checked; any folder whose name
		// contains "产成品" makes the result true.
		AIFComponentContext[] meops = rev.getItem().whereReferencedByTypeRelation(null, null);
		for (AIFComponentContext context : meops) {
			TCComponent com = (TCComponent) context.getComponent();
			if (com instanceof TCComponentFolder) {
				if (com.getProperty("object_name").contains("产成品")) {				
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 自动投料
	 * 
	 * @param pb
	 * @throws Exception
	 */
	public void autoFeeding(ProgressBar pb) throws Exception {
		TCComponentItemRevision bom_Rev = dialog.bomrev;
		if (bom_Rev.getType().equals("Part Revision") && !KUtil.isEmpty(bom_Rev.getProperty("zt2_WBSNo"))) {
			isSearchCCPMeop = false;
			
		} else {
			isSearchCCPMeop = true;
		}
		// 原工艺关联
		if (!isSearchCCPMeop) {
			ccp_MEOP = null;
			ccp_MeopNo = "";
			ccp_meopress = null;
			// 1. 收集工艺和投料信息
			AIFComponentContext[] meops = bom_Rev.whereReferencedByTypeRelation(new String[] { "MEProcessRevision" },
					new String[] { "IMAN_METarget" });
			String zt2_MaterialNo = bom_Rev.getProperty("zt2_MaterialNo");
			if (meops == null || meops.length == 0) {

				// 获取工艺
				TCComponent meopRev = null;
				// When the material number contains "-", the item ID is the part before the first
				// dash, e.g. "12345-01" gives "12345"; otherwise the whole number is used.
				int index = zt2_MaterialNo.indexOf("-");
				// 产成品
				if (index != -1) {
					String ID = zt2_MaterialNo.substring(0,index);
					Map<String, String> fields = new LinkedHashMap<String, String>();
					fields.put("ID", ID);
					TCComponentContextList res2 = KUtil.query(session, "chint_query_item", fields);
					if (res2 != null) {
						if (res2.getListCount() > 0) {
							// The query may return a revision or an item; for an item, its latest
							// revision is used.
							if (res2.get(0).getComponent() instanceof TCComponentItemRevision) {
								meopRev = (TCComponent) res2.get(0).getComponent();
							} else {
								meopRev = ((TCComponentItem) res2.get(0).getComponent()).getLatestItemRevision();
							}

						}
					}
					meops = meopRev == null ? null : meopRev.whereReferencedByTypeRelation(new String[] { "MEProcessRevision" },
							new String[] { "IMAN_METarget" });
					if (meops != null && meops.length > 0) {
						// Only the first targeting process is taken as the product process.
						ccp_MEOP = (TCComponent) meops[0].getComponent();
					}
				} else {
					String ID = zt2_MaterialNo ;
					Map<String, String> fields = new LinkedHashMap<String, String>();
					fields.put("ID", ID);
					TCComponentContextList res2 = KUtil.query(session, "chint_query_item", fields);
					if (res2 != null) {
						if (res2.getListCount() > 0) {
							if (res2.get(0).getComponent() instanceof TCComponentItemRevision) {
								meopRev = (TCComponent) res2.get(0).getComponent();
							} else {
								meopRev = ((TCComponentItem) res2.get(0).getComponent()).getLatestItemRevision();
							}

						}
					}
					System.out.println("meopRev:"+meopRev);

					meops = meopRev == null ? null : meopRev.whereReferencedByTypeRelation(new String[] { "MEProcessRevision" },
							new String[] { "IMAN_METarget" });
					if (meops != null && meops.length > 0) {
						ccp_MEOP = (TCComponent) meops[0].getComponent();
					}
				}
			} else {
				ccp_MEOP = (TCComponent) meops[0].getComponent();
			}
			if (ccp_MEOP != null) {
				// The process is opened as a BOM line. The child with sequence number "10"
				// supplies the feeding classification code, and if several have "10", the last one
				// wins.
				TCComponent temp = SAPUtil.getNewBOMLine((TCComponentItemRevision) ccp_MEOP, session);
				AIFComponentContext[] childContexts = temp.getChildren();
				for (int j = 0; j < childContexts.length; j++) {
					if (childContexts[j].getComponent().getProperty("bl_sequence_no").equals("10")) {
						ccp_MeopNo = ((TCComponentBOMLine)childContexts[j].getComponent()).getItemRevision().getProperty("zt2_ClassificationCode");
					}
				}
			}
			// The code is resolved to the feeding operation revision. More than one hit throws,
			// none leaves ccp_meopress null while feeding still goes ahead with the code.
			if(!KUtil.isEmpty(ccp_MeopNo)) {
				// 通过 ID 查询工序
				Map<String, String> fields2 = new LinkedHashMap<String, String>();
				fields2.put("ID", ccp_MeopNo);
				TCComponentContextList res2 = KUtil.query(session, "chint_query_item", fields2);
				if (res2 != null) {
					int len2 = res2.getListCount();
					if (len2 > 1) {
						throw new Exception("通过 ID = " + ccp_MeopNo + " 查询到多个对象");
					} else if (len2 == 1) {
						ccp_meopress = (TCComponentItemRevision) res2.get(0).getComponent();
					}
				}
	
			}
		}

		// Both checks end with a message box and a normal return, so no exception reaches the
		// caller.
		if (ccp_MEOP == null) {
			MessageBox.post("产成品未找到工艺路线，请创建", "", 2);
			return;
		}
		if (KUtil.isEmpty(ccp_MeopNo)) {
			MessageBox.post("未在产成品工艺[" + ccp_MEOP + "]中找到投料信息，请检查", "", 2);
			return;
		}
		// An empty name is shown when the code is known but no operation revision was found.
		String object_name = ccp_meopress == null ? "" : ccp_meopress.getProperty("object_name");
		KUtil.stopTableEditing(dialog.t_part);
		pb.setText("自动投料...");
		pb.showDialog();
		StringBuilder err = new StringBuilder();

		TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType) session.getTypeComponent("BOMWindow");
		TCComponentBOMWindow win = bomWinType.create(null);
		win.setWindowTopLine(bom_Rev.getItem(), bom_Rev, null, null);
		TCComponentBOMLine topLine = win.getTopBOMLine();

		AIFComponentContext[] children = topLine.getChildren();

		// Only direct children of the top line are passed to feeding, each with the same
		// classification code.
		for (int i = 0; i < children.length; i++) {
			TCComponentBOMLine childLine = (TCComponentBOMLine) children[i].getComponent();
			TCComponentItemRevision rev = childLine.getItemRevision();

			// 递归更新工序
			CreateProcessController.feeding(childLine, ccp_MeopNo);

			// 刷新界面
			List<BYProcBean> beans = dialog.rev_Beans.get(rev);
			if (beans != null) {
				for (BYProcBean bean : beans) {
					bean.setMeopress(ccp_meopress);

					dialog.tm_part.setValueAt(object_name,
							bean.getIndex() - 1, 6);
				}
			}
		}

		// Saving the window persists the BOM line changes made by feeding before it is closed.
		win.save();
		win.refresh();
		win.close();

		if (err.length() > 0) {
			err.setLength(err.length() - 1);
			throw new Exception(err.toString());
		}

		KUtil.info(dialog, "自动投料完成");
	}

	/**
	 * 人工投料
	 * 
	 * @param pb
	 * @throws Exception
	 */
	public void manualFeeding(ProgressBar pb, int[] sels, TCComponent comp) throws Exception {
		pb.setText("人工投料...");
		KUtil.stopTableEditing(dialog.t_part);
		pb.showDialog();
		StringBuilder err = new StringBuilder();
		TCComponentItemRevision rev = dialog.bomrev;

		TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType) session.getTypeComponent("BOMWindow");
		TCComponentBOMWindow win = bomWinType.create(null);
		win.setWindowTopLine(rev.getItem(), rev, null, null);
		TCComponentBOMLine topLine = win.getTopBOMLine();
		// The topBean field is replaced with a bean for dialog.bomrev, the revision loaded by
		// readData.
		topBean = new BomBean(rev, topLine, 1);

		// The chosen component's item_id is the classification value written into each selected
		// line.
		String item_id = comp.getProperty("item_id");

		for (int i = 0; i < sels.length; i++) {
			// Column 0 of each row holds its BYProcBean, which carries the revision, parent
			// revision and sequence number used for matching.
			BYProcBean bean = (BYProcBean) dialog.t_part.getValueAt(sels[i], 0);
			TCComponentItemRevision rev2 = bean.getBomRev();
			if (rev2.getType().equals("ZT2_Design3DRevision")) {
				String design_item_id = rev2.getProperty("item_id");
				String zt2_ClassificationCode = rev2.getProperty("zt2_ClassificationCode");
				// Pattern.matches needs the whole ID to match. "ABC-12345" ends in a dash plus
				// five non-space characters and is left alone, while "ABC-1234" gets the code, and
				// only if its zt2_ClassificationCode is still empty.
				if (!Pattern.matches("(\\S+)-\\S{5}$", design_item_id) && KUtil.isEmpty(zt2_ClassificationCode)) {
					rev2.setProperty("zt2_ClassificationCode", item_id);
				}
			}
			System.out.println(sels[i] + "-> isFeeding:" + bean.isFeeding());
			System.out.println("sss->" + bean.getTlgx());
			
			// Rows for the BOM's top revision are skipped, with only a log line.
			if (dialog.bomrev.equals(bean.getBomRev())) {
				System.out.println("BOM首行不允许投料");
			}else {		
				String object_name=comp.getProperty("object_name");
				// 投料
				Map<String, String> fields = new LinkedHashMap<String, String>();
				fields.put("ZT2_ClassificationNo", item_id);
				serBomLine(topLine, bean, false, fields, 0, rev);
				// Column 6 shows the chosen name even when serBomLine finds no matching line.
				dialog.t_part.setValueAt(object_name, sels[i], 6);
			}
		}

		win.save();
		win.refresh();
		win.close();

		if (err.length() > 0) {
			err.setLength(err.length() - 1);
			throw new Exception(err.toString());
		}
		pb.disposeDialog();
		KUtil.info(dialog, "投料完成");
	}
	// 递归，从最上层向底层查找零组件，进行投料
	public void serBomLine(TCComponentBOMLine bomLine, BYProcBean bean, boolean flag, Map<String, String> fileds,
			int level, TCComponentItemRevision parentRev) throws Exception {
		String bl_sequence_no = bomLine.getProperty("bl_sequence_no");
		// The top line is never fed (level 0). A line matches only when its parent revision and
		// its own revision are the same instances as the bean's (reference equality) and its
		// sequence number is equal.
		if (level != 0 && parentRev == bean.getParentRev() && bomLine.getItemRevision() == bean.getBomRev()
				&& bl_sequence_no.equals(bean.getBl_sequence_no())) {
			flag = true;
			
			// The first value of the map is taken as the classification ID; both callers pass a
			// map with one entry.
			Object[] vals = fileds.values().toArray();
			CreateProcessController.feeding(bomLine, (String) vals[0]);
			// After a match this branch stops, but the callers' loops keep searching other
			// branches.
			return;
		}
		AIFComponentContext[] cLines = bomLine.getChildren();
		// The current revision is passed as the children's parent revision, the same way readBom
		// sets parentRev, so the match condition can hold.
		TCComponentItemRevision parentRev2 = bomLine.getItemRevision();

		for (int i = 0; i < cLines.length; i++) {
			TCComponentBOMLine cLine = (TCComponentBOMLine) cLines[i].getComponent();
			serBomLine(cLine, bean, flag, fileds, level + 1, parentRev2);
		}
	}

	/**
	 * Feeds one bean the same way as one row of manualFeeding, without touching the table or a
	 * progress bar, and unlocks the window after closing it.
	 */
	public void manualFeeding2(BYProcBean bean, String ZT2_ClassificationNo) throws Exception {
		StringBuilder err = new StringBuilder();
		TCComponentItemRevision rev = dialog.bomrev;

		TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType) session.getTypeComponent("BOMWindow");
		TCComponentBOMWindow win = bomWinType.create(null);
		win.setWindowTopLine(rev.getItem(), rev, null, null);
		TCComponentBOMLine topLine = win.getTopBOMLine();
		topBean = new BomBean(rev, topLine, 1);

		Map<String, String> fields = new LinkedHashMap<String, String>();
		fields.put("ZT2_ClassificationNo", ZT2_ClassificationNo);
		serBomLine(topLine, bean, false, fields, 0, rev);

		win.save();
		win.refresh();
		win.close();
		win.unlock();

		if (err.length() > 0) {
			err.setLength(err.length() - 1);
			throw new Exception(err.toString());
		}
		KUtil.info(dialog, "投料完成");
	}

	/**
	 * Expects a non-null template; assignProcess skips beans that have no template or already have
	 * a process.
	 */
	private void assign(BYProcBean procBean) throws Exception {
		TCComponentItemRevision bomRev = procBean.getBomRev();
		TCComponentItemRevision template = procBean.getTemplate();
		System.out.println(">> 指派工艺：" + bomRev + " -> " + template);

		// 从模板创建工艺
		TCComponentItemRevision proc = KUtil.createNewProcessFromTemplate(session, template);
		if (proc == null) {
			throw new Exception("从模板创建工艺失败：" + template);
		}

		// The new process is linked to the component through IMAN_METarget, the same relation that
		// autoFeeding searches.
		proc.add("IMAN_METarget", bomRev);
		proc.refresh();

		procBean.setCpgy(proc);

		// 刷新表
		dialog.tm_part.setValueAt(proc.getProperty("object_name"), procBean.getIndex() - 1, 5);
	}

	/**
	 * 读取可用工序
	 * 
	 * @param line
	 * @param lists
	 * @throws TCException
	 */
	private void getGX(TCComponentBOMLine line, List<TCComponentItemRevision> lists) throws TCException {
		// The search starts from the parent, so the line's own processes are ignored, and the top
		// line, which has no parent, yields nothing.
		TCComponentBOMLine parent = line.parent();
		if (parent == null)
			return;
		// 查找有没有组件工艺
		boolean flag = false;
		// The first ancestor that any MEProcessRevision references supplies the operations on that
		// process's "view" relation, collected without duplicates. Higher ancestors are searched
		// only when none is found.
		AIFComponentContext[] parentContexts = parent.getItemRevision().whereReferencedByTypeRelation(null, null);
		for (int i = 0; i < parentContexts.length; i++) {
			String type = parentContexts[i].getComponent().getType();
			if ("MEProcessRevision".equals(type)) {
				flag = true;
				TCComponent[] gxs = ((TCComponent) parentContexts[i].getComponent()).getRelatedComponents("view");
				for (int j = 0; j < gxs.length; j++) {
					if (lists.contains(gxs[j]))
						continue;
					if (gxs[j] instanceof TCComponentItemRevision)
						lists.add((TCComponentItemRevision) gxs[j]);
				}
			}
		}
		if (!flag)
			getGX(parent, lists);
	}

	/**
	 * 从MEP创建工艺
	 * 
	 * @param bean
	 * @param revs
	 * @throws Exception
	 */
	public void createProcess(ProgressBar pb, MEProcessBean bean, TCSession session,
			List<TCComponentItemRevision> revs) throws Exception {
		// An empty list means no process is created.
		if (revs.size() == 0)
			return;
		TCComponentItemRevision template = bean.getMepRevision();
		TCComponentItemRevision proc = null;

		// 从模板创建
		proc = KUtil.createNewProcessFromTemplate(session, template);
		if (proc == null) {
			throw new Exception("从模板创建工艺失败:" + template);
		}

		// 判断关联工序
		List<MEProcGXBean> gxs = new ArrayList<MEProcGXBean>();
		// Only operations marked as changed are collected, each keyed by sequence number plus
		// name, and readClsss applies them to every child line of the new process.
		List<String> nos = new ArrayList<String>();
		for (MEProcGXBean gx : bean.getGxs()) {
			if (gx.isChange()) {
				gxs.add(gx);
				nos.add(gx.getBl_sequence_no() + gx.getObject_name());
			}
		}
		// 有变化则修改
		if (gxs.size() > 0) {
			try {
				TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType) session
						.getTypeComponent("BOMWindow");
				TCComponentBOMWindow win = bomWinType.create(null);
				// Only TCException is caught and printed. Creation then goes on with an unedited
				// process, and other exception types propagate.
				win.lock();
				win.setWindowTopLine(proc.getItem(), proc, null, null);
				TCComponentBOMLine componentbomline = win.getTopBOMLine();
				AIFComponentContext[] childs = componentbomline.getChildren();
				int len = childs.length;
				for (int i = 0; i < len; i++) {
					TCComponentBOMLine chline = (TCComponentBOMLine) childs[i].getComponent();
					CreateProcController.readClsss(chline, gxs, nos);
				}
				win.save();
				win.refresh();
				win.close();
			} catch (TCException e) {
				e.printStackTrace();
			}
		}
		// The edited process becomes the template for the copies, so the edits carry into every
		// revision's process.
		TCComponentItemRevision newTemplate = proc;
		TCComponentItemRevision newProc = null;
		StringBuffer buff = new StringBuffer();
		proc.getProperty("object_name");
		int len = revs.size();
		List<BYProcBean> cout_beans = new ArrayList<BYProcBean>();
		// The loop starts at 1 because revs[0] receives the edited process itself further down.
		// With three revisions, copies go to revs[1] and revs[2], then the original to revs[0].
		for (int i = 1; i < len; i++) {
			TCComponentItemRevision rev = revs.get(i);
			pb.setText("正在为" + i + "/" + len + " " + rev + "创建工艺路线");
			newProc = KUtil.createNewProcessFromTemplate(session, newTemplate);
			System.out.println("正在为" + revs.get(i) + "创建工艺路线");
			if (newProc == null) {
				// Failed copies are joined with ";" and reported only after every revision is done
				// and the table refreshed.
				if (buff.toString().length() > 0)
					buff.append(";");
				buff.append(revs.get(i));
				continue;
			} else {
				newProc.add("IMAN_METarget", rev);
			}
			// 更新状态
			List<BYProcBean> beans = dialog.rev_Beans.get(rev);
			cout_beans.addAll(beans);
			int len2 = beans.size();
			for (int j = 0; j < len2; j++) {
				BYProcBean procBean = beans.get(j);
				procBean.setCpgy(newProc);
				if (procBean.isVisible) {
					dialog.tm_part.setValueAt(newProc.getProperty("object_name"), procBean.getIndex() - 1, 5);

				}
				// When a bean's standard revision is the same instance as its BOM revision, the
				// new process also becomes its standard process and template, shown in column 4.
				if (procBean.getRev_standard() == procBean.getBomRev()) {
					procBean.getBzgys().add(newProc);
					procBean.setTemplate(newProc);
					if (procBean.isVisible) {
						dialog.tm_part.setValueAt(newProc.getProperty("object_name"), procBean.getIndex() - 1, 4);

					}
				}
			}
		}
		TCComponentItemRevision rev = revs.get(0);
		System.out.println("正在为" + rev + "创建工艺路线");
		pb.setText("正在为" + len + "/" + len + " " + rev + "创建工艺路线");
		proc.add("IMAN_METarget", rev);
		List<BYProcBean> beans = dialog.rev_Beans.get(rev);
		cout_beans.addAll(beans);
		int len2 = beans.size();
		for (int j = 0; j < len2; j++) {
			BYProcBean procBean = beans.get(j);
			procBean.setCpgy(proc);
			if (procBean.getRev_standard() == procBean.getBomRev()) {
				procBean.getBzgys().add(proc);

				procBean.setTemplate(proc);
			}
		}
		// Table cells for every touched bean, including revs[0], are rewritten in one pass from
		// the bean state.
		refushTable(cout_beans);
		pb.disposeDialog();
		if (buff.length() > 0) {
			throw new Exception("从模板创建工艺失败:" + buff.toString());
		}
	}

	public void refushTable(List<BYProcBean> beans) throws TCException {
		int cout = dialog.t_part.getRowCount();
		// Rows are walked from the bottom. Each matched bean is removed from the caller's list,
		// and the scan stops once that list is empty. Matched beans must have a product process.
		for (int i = cout - 1; i >= 0; i--) {
			if (beans.size() == 0)
				return;
			BYProcBean bean = (BYProcBean) dialog.t_part.getValueAt(i, 0);
			if (beans.contains(bean)) {
				String standard_name = bean.getTemplate() == null ? "" : bean.getTemplate().getProperty("object_name");
				String cpgy_name = bean.getCpgy().getProperty("object_name");
				dialog.t_part.setValueAt(standard_name, i, 4);
				dialog.t_part.setValueAt(cpgy_name, i, 5);
				beans.remove(bean);
			}
		}
	}

	public void readData(ProgressBar pb, List<TCComponentItemRevision> revs) throws Exception {
		pb.startProgress();
		pb.setText("加载数据...");

		TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType) session.getTypeComponent("BOMWindow");
		TCComponentBOMWindow win = bomWinType.create(null);

		List<TreePath> paths = new ArrayList<TreePath>();
		int len = revs.size();
		for (int i = 0; i < len; i++) {
			TCComponentItemRevision rev = revs.get(i);
			// One window is reused, and each revision in turn becomes its top line.
			win.setWindowTopLine(rev.getItem(), rev, null, null);
			TCComponentBOMLine topLine = win.getTopBOMLine();
			BomBean topBean = new BomBean(rev, topLine, 1);
			TCComponent[] factoryNos = rev.getRelatedComponents("ZT2_FactoryNumber");
			if (factoryNos != null && factoryNos.length > 0) {
				int len2 = factoryNos.length;
				for (int j = 0; j < len2; j++) {
					// Factory IDs are collected from the ZT2_FactoryNumber relation onto the top
					// bean.
					topBean.addFactoryID(factoryNos[j].getProperty("item_id"));
				}
			}
			DefaultMutableTreeNode topTreeNode = new DefaultMutableTreeNode(topBean);
			// 有子项时先挂一个占位子节点，展开时再读取
			if (topLine.hasChildren()) {
				DefaultMutableTreeNode childNode = new DefaultMutableTreeNode(new BomBean(rev, topLine, 1));
				topTreeNode.add(childNode);
				TreePath path = new TreePath(topTreeNode);
				paths.add(path);
			}
			dialog.topNode.add(topTreeNode);
			List<BYProcBean> list = new ArrayList<BYProcBean>(64);
			// Each top node starts with an empty bean list, which readData(pb, node) replaces with
			// the beans it reads.
			dialog.map_nodes.put(topTreeNode, list);
			dialog.rev_nodes.put(rev, topTreeNode);
		}

		for (int i = 0; i < paths.size(); i++) {
			dialog.tree.collapsePath(paths.get(i));
		}
		// The collapse calls run before the model is reloaded from dialog.topNode.
		dialog.t_model.reload(dialog.topNode);
		win.refresh();
		win.close();

	}

	public void readData(ProgressBar pb, DefaultMutableTreeNode topTreeNode) throws Exception {
		pb.startProgress();
		pb.setText("加载数据...");
		// Only dialog.rev_Beans is cleared; entries in dialog.bomLink_maps stay from earlier
		// reads.
		dialog.rev_Beans.clear();
		int cout = topTreeNode.getChildCount();

		TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType) session.getTypeComponent("BOMWindow");
		TCComponentBOMWindow win = bomWinType.create(null);
		BomBean topBean = (BomBean) topTreeNode.getUserObject();
		TCComponentItemRevision rev = topBean.getRev();
		// dialog.bomrev is switched to this node's revision, and the assign and feeding methods
		// use it later.
		dialog.bomrev = rev;
		win.setWindowTopLine(rev.getItem(), rev, null, null);
		TCComponentBOMLine topLine = win.getTopBOMLine();

		List<BYProcBean> procBeanList2 = new ArrayList<BYProcBean>();
		// A fresh list gives indices that start from 1 for this node, matching the rebuilt table's
		// rows.
		this.readBom(topTreeNode, topLine, pb, rev, topBean, procBeanList2);

		// 更新显示列表
		procBeanList.clear();
		// The field list is refilled in place with the new beans, and the cell editor below is
		// rebuilt over it.
		procBeanList.addAll(procBeanList2);
		dialog.map_nodes.put(topTreeNode, procBeanList2);
		refushTable2(procBeanList2);
		for (int i = cout - 1; i > -1; i--) {
			topTreeNode.remove(i);
		}
		dialog.t_model.reload();

		// 赋值指派栏
		if (procBeanList.size() > 0) {
			procEditoe = new ZYKGProcCellEditor(procBeanList);
			dialog.t_part.getColumnModel().getColumn(4).setCellEditor(procEditoe);
		}
		win.refresh();
		win.close();
	}

	/**
	 * An empty list is returned when nothing is selected; otherwise the list holds the last node
	 * of each selected path.
	 */
	public List<DefaultMutableTreeNode> getSelectNodes() {
		List<DefaultMutableTreeNode> nodes = new ArrayList<DefaultMutableTreeNode>();
		TreePath[] path = dialog.tree.getSelectionPaths();
		if (path != null && path.length != 0) {
			int len = path.length;
			for (int i = 0; i < len; i++) {

				if (path[i].getLastPathComponent() != null) {
					DefaultMutableTreeNode node = (DefaultMutableTreeNode) path[i].getLastPathComponent();
					nodes.add(node);
				}
			}
			return nodes;
		}
		return nodes;
	}

	@SuppressWarnings("unchecked")
	public void createProcess(ProgressBar pb, MEProcessBean bean, List<BomBean> beans) throws Exception {
		TCComponentItemRevision template = bean.getMepRevision();
		TCComponentItemRevision proc = null;
		// Same flow as the revision-based createProcess, but the targets are tree beans and their
		// table beans are found through dialog.bomLink_maps.
		proc = KUtil.createNewProcessFromTemplate(session, template);

		if (proc == null) {
			throw new Exception("从模板创建工艺失败:" + template);
		}

		// 判断关联工序
		List<MEProcGXBean> gxs = new ArrayList<MEProcGXBean>();
		List<String> nos = new ArrayList<String>();
		for (MEProcGXBean gx : bean.getGxs()) {
			if (gx.isChange()) {
				gxs.add(gx);
				nos.add(gx.getBl_sequence_no() + gx.getObject_name());
			}
		}
		// 有变化则修改
		if (gxs.size() > 0) {
			try {
				TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType) session
						.getTypeComponent("BOMWindow");
				TCComponentBOMWindow win = bomWinType.create(null);
				win.lock();
				win.setWindowTopLine(proc.getItem(), proc, null, null);
				TCComponentBOMLine componentbomline = win.getTopBOMLine();
				AIFComponentContext[] childs = componentbomline.getChildren();
				int len = childs.length;
				for (int i = 0; i < len; i++) {
					TCComponentBOMLine chline = (TCComponentBOMLine) childs[i].getComponent();
					CreateProcController.readClsss(chline, gxs, nos);
				}
				win.save();
				win.refresh();
				win.close();
			} catch (TCException e) {
				e.printStackTrace();
			}
		}
		TCComponentItemRevision newTemplate = proc;
		TCComponentItemRevision newProc = null;
		StringBuffer buff = new StringBuffer();
		proc.getProperty("object_name");
		pb.setText("工艺路线创建......");

		int len = beans.size();
		List<BYProcBean> proList = new ArrayList<BYProcBean>();
		// With no clicked node, proList stays empty, so bean state is updated but no table cell is
		// written.
		if (dialog.clickNode != null) {
			proList = dialog.map_nodes.get(dialog.clickNode);
		}
		// 循环工程列表
		for (int i = 1; i < len; i++) {
			BomBean bomBean = beans.get(i);
			pb.setText("正在为" + i + "/" + len + " " + bomBean.getRev() + "创建工艺路线");
			newProc = KUtil.createNewProcessFromTemplate(session, newTemplate);
			System.out.println("正在为" + bomBean.getRev() + "创建工艺路线");
			if (newProc == null) {
				if (buff.toString().length() > 0)
					buff.append(";");
				buff.append(bomBean.getRev());
				continue;
			} else {
				newProc.add("IMAN_METarget", bomBean.getRev());
			}
			DefaultMutableTreeNode node = this.dialog.rev_nodes.get(bomBean.getRev());
			// 更新状态
			if (dialog.bomLink_maps.containsKey(bomBean)) {
				BYProcBean dyccBean = dialog.bomLink_maps.get(bomBean);
				dyccBean.setCpgy(newProc);
				dyccBean.setBomRev(bomBean.getRev());
				if (proList.contains(dyccBean)) {
					if (dyccBean.isVisible) {
						dialog.tm_part.setValueAt(newProc.getProperty("object_name"), dyccBean.getIndex() - 1, 5);

					}
					if (dyccBean.getRev_standard() == dyccBean.getBomRev()) {
						dyccBean.getBzgys().add(newProc);
						dyccBean.setTemplate(newProc);
						if (dyccBean.isVisible) {
							dialog.tm_part.setValueAt(newProc.getProperty("object_name"), dyccBean.getIndex() - 1, 4);

						}
					}
				}
			}
		}
		// The first bean receives the original edited process after all the copies.
		BomBean bomBean = beans.get(0);
		System.out.println("正在为" + bomBean.getRev() + "创建工艺路线");
		pb.setText("正在为" + len + "/" + len + " " + bomBean.getRev() + "创建工艺路线");
		proc.add("IMAN_METarget", bomBean.getRev());
		DefaultMutableTreeNode node = this.dialog.rev_nodes.get(bomBean.getRev());
		if (dialog.bomLink_maps.containsKey(bomBean)) {
			BYProcBean dyccBean = dialog.bomLink_maps.get(bomBean);
			dyccBean.setCpgy(proc);
			dyccBean.setBomRev(bomBean.getRev());
			if (proList.contains(dyccBean)) {
				if (dyccBean.isVisible) {
					dialog.tm_part.setValueAt(proc.getProperty("object_name"), dyccBean.getIndex() - 1, 5);
				}
				if (dyccBean.getRev_standard() == dyccBean.getBomRev()) {
					dyccBean.getBzgys().add(proc);
					dyccBean.setTemplate(proc);
					if (dyccBean.isVisible) {
						dialog.tm_part.setValueAt(proc.getProperty("object_name"), dyccBean.getIndex() - 1, 4);
					}
				}
			}
		}
		pb.disposeDialog();
		// All failed revisions are reported at once after the progress dialog is disposed.
		if (buff.length() > 0) {
			throw new Exception("从模板创建工艺失败:" + buff.toString());
		}
	}

	@SuppressWarnings("unchecked")
	public void refushTable2(List<BYProcBean> list) throws Exception {

		// The model's rows are cleared directly, then one row is added per bean in list order, so
		// row i shows the bean with index i+1.
		dialog.tm_part.getDataVector().clear();
		dialog.t_part.clearSelection();
		dialog.t_part.revalidate();
		dialog.t_part.repaint();
		int len = list.size();
		for (int i = 0; i < len; i++) {
			// Marking every bean visible allows the createProcess methods to write that bean's
			// cells.
			list.get(i).isVisible = true;
			dialog.tm_part.addRow(list.get(i).getZYKGRowData());
		}

	}
}
