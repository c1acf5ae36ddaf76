package com.ixvedex.chint.sap2.util;

import com.ixvedex.chint.sap2.bom.core.BOMInfo;
import com.ixvedex.chint.sap2.bom.core.Component;
import com.ixvedex.chint.sap2.bom.core.Composite;
import com.ixvedex.chint.sap2.bom.core.Leaf;
import com.ixvedex.chint.sap2.bom.core.MaterialMemoryTree;
import com.ixvedex.chint.sap2.bom.core.MemoryTree;
import com.ixvedex.chint.sap2.bom.mediator.ContreteMediator;
import com.ixvedex.chint.sap2.sap_zy.FlowBean;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOPWindow;
import com.teamcenter.rac.kernel.TCComponentBOPWindowType;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentMEProcessRevision;
import com.teamcenter.rac.kernel.TCComponentRevisionRule;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.pse.common.BOMLineNode;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;
import com.teamcenter.rac.psebase.common.AbstractViewableTreeTable;
import com.teamcenter.rac.treetable.TreeTableNode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import plm.xi.com.chintelectric.DT_BOM_PLM_REQLIST;
import plm.xi.com.chintelectric.DT_PROCESSROUTE_S4_REQLIST;
import plm.xi.com.chintelectric.DT_PROCESSROUTE_S4_REQLISTHEAD;
import plm.xi.com.chintelectric.DT_PROCESSROUTE_S4_REQLISTITEMSITEM;

public class SAPUtil {
	
	
	
	/**
	 * BOM处理
	 * @throws Exception 
	 */
	public static void ProcessMemoryTree(TCComponentItemRevision orderItemRev ,String groupName,String now, String txtPath,
			List<DT_BOM_PLM_REQLIST> list, List<DT_PROCESSROUTE_S4_REQLIST> proclist, StringBuffer errMess, 
			Map<String, TCComponent> gy_meops, 
			List<TCComponentMEProcessRevision> needTCM_meops, List<String> bomISExist, String codeRemark, int icsId, 
			Map<String, TCComponentItemRevision> by_materials, boolean flag, StringBuffer successBuff, boolean isTCM, List<TCComponentItemRevision> childs_list, 
			Map<String, TCComponentItemRevision> material_revs,
			Set<TCComponent> set_meops, boolean isZT) throws Exception {
		
		System.out.println("------------------开始BOM削级-----------------");
		System.out.println("准备传递的ccp:" + orderItemRev);
		
		// The PSE perspective is opened on a separate thread; the caller then polls
		// AIFUtility.getCurrentApplication() until a structure-manager application appears, so the
		// open must not block this method.
		new Thread(){
			public void run() {
				Activator.getDefault().openPerspective(
						"com.teamcenter.rac.pse.PSEPerspective");
				Activator.getDefault().openComponents(
						"com.teamcenter.rac.pse.PSEPerspective",
						new InterfaceAIFComponent[] { orderItemRev });
			};
		}.start();
		// Gives the perspective switch a head start before polling; the loop below keeps waiting
		// regardless, so this only shortens the busy wait.
		Thread.sleep(1000);
		AbstractAIFUIApplication app = (AbstractAIFUIApplication) AIFUtility.getCurrentApplication();
		// 等待结构管理器打开
		while (true){
			// Loops with no upper bound: if the structure manager never becomes the current
			// application, this method never returns.
			if(!(app instanceof AbstractBOMLineViewerApplication)){
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				app = (AbstractAIFUIApplication) AIFUtility.getCurrentApplication();
			} else {
				break;
			}
		}
		AbstractBOMLineViewerApplication application = (AbstractBOMLineViewerApplication)app;
		
		TCSession session = (TCSession) AIFUtility.getCurrentApplication().getSession();
		
		// 此处引入中介者
		ArrayList<TCComponent> _list = new ArrayList<TCComponent>();
		HashMap<String, String[]> allcomp = new HashMap<>();
		
				// 在更换到指定的规则集合后该对象会消失，在内部作用域加if判断循环
				AbstractViewableTreeTable m_tree = ((AbstractBOMLineViewerApplication)application).getAbstractViewableTreeTable();
				
				//  中介方式全部先纳入最上层
				_list.add(orderItemRev);
				
				
				// 顶层节点
				BOMLineNode toplinenode = m_tree.getRootBOMLineNode();
				// The tree table may exist before its root node is loaded, so it is fetched again
				// until a root appears; there is no sleep or timeout in this spin.
				while (toplinenode == null){
					m_tree = ((AbstractBOMLineViewerApplication)application).getAbstractViewableTreeTable();
					toplinenode = m_tree.getRootBOMLineNode();
				}
				TCComponentBOMLine line = toplinenode.getBOMLine();
				int childCout = line.getChildrenCount();
				TXTUtil.writeTXT(txtPath, "子项个数:" + childCout);
				
				// The viewer may still show a previously opened structure; keep re-reading the
				// root until it is the requested order revision, otherwise the wrong BOM would be
				// processed.
				while (!line.getItemRevision().equals(orderItemRev)){
					m_tree = ((AbstractBOMLineViewerApplication)application).getAbstractViewableTreeTable();
					toplinenode = m_tree.getRootBOMLineNode();
					while (toplinenode == null){
						m_tree = ((AbstractBOMLineViewerApplication)application).getAbstractViewableTreeTable();
						toplinenode = m_tree.getRootBOMLineNode();
					}
					line = toplinenode.getBOMLine();
				}
				// 产成品传递成功信息
				if(flag){
					successBuff.append("产成品"+orderItemRev+"传递成功\n");
				}
				// 子项
				Iterator<TreeTableNode> nodeIterator = toplinenode.allChildrenIterator(false);
				
				
				Set<TCComponentItemRevision> revNotTCMs = new HashSet<TCComponentItemRevision>();
				// 判断是否存在和工艺关联
				boolean flag_TCM = false;
				
				List<Object> list2 = new ArrayList<>();
				checkGYBOM(toplinenode, list2, revNotTCMs);
				
				// Any entry collected by checkGYBOM switches the window to the "Any Status;
				// Working" rule so unreleased revisions become visible before the tree is walked.
				flag_TCM = list2.size()>0 ? true : false;
				String item_id = "";
				if (flag_TCM) {
					System.out.println("切换规则");
        			TCComponentRevisionRule[] rules = TCComponentRevisionRule.listAllRules(session);
        			TCComponentRevisionRule target_rule = null;
        			for(TCComponentRevisionRule rule : rules) {
        				// Rules are matched by display string; if no rule has exactly this name,
        				// the current rule stays and only the log shows null.
        				if(rule.toString().equals("Any Status; Working")) {
        					target_rule = rule;
        					break;
        				}
        			}
        			System.out.println("切换版本规则[" + target_rule + "]");
        			if(target_rule != null) {
        				((AbstractBOMLineViewerApplication)application).getBOMWindow().setRevisionRule(target_rule);
        				((AbstractBOMLineViewerApplication)application).getBOMWindow().refresh();
        				// After setRevisionRule and refresh the tree table is rebuilt
        				// asynchronously, so the old m_tree and root node are stale; wait, then
        				// re-read both.
        				TimeUnit.SECONDS.sleep(2);
        				m_tree = ((AbstractBOMLineViewerApplication)application).getAbstractViewableTreeTable();
        				// 顶层节点
        				toplinenode = m_tree.getRootBOMLineNode();
        				while (toplinenode == null){
        					m_tree = ((AbstractBOMLineViewerApplication)application).getAbstractViewableTreeTable();
        					toplinenode = m_tree.getRootBOMLineNode();
        				}
        				line = toplinenode.getBOMLine();
        				childCout = line.getChildrenCount();
        				while (!line.getItemRevision().equals(orderItemRev)){
        					m_tree = ((AbstractBOMLineViewerApplication)application).getAbstractViewableTreeTable();
        					toplinenode = m_tree.getRootBOMLineNode();
        					while (toplinenode == null){
        						m_tree = ((AbstractBOMLineViewerApplication)application).getAbstractViewableTreeTable();
        						toplinenode = m_tree.getRootBOMLineNode();
        					}
        					line = toplinenode.getBOMLine();
        				}
					}
					
	            }
				
				// Unreleased drawings stop the whole order before anything is added to the output
				// lists; each item_id is listed on its own line in errMess.
				if(revNotTCMs.size() >0 ){
					errMess.append("产成品"+orderItemRev+"不能传递SAP,以下图纸未发布");
					for(TCComponentItemRevision rev2 : revNotTCMs){
						item_id = rev2.getProperty("item_id");
						errMess.append("\n" + item_id);
					}
					return ;			
				}
				String zt2_SapState = "";
				// nodeIterator was taken from the root node read before any rule switch, so this
				// walk uses the pre-switch node even when toplinenode was replaced above.
				while (nodeIterator.hasNext()) {
					// 存在部件
					TreeTableNode entry = nodeIterator.next();
					TCComponentBOMLine childline = ((BOMLineNode)entry).getBOMLine();
					TCComponentItemRevision rev2 = (TCComponentItemRevision) childline.getItemRevision();
					
					Iterator<TreeTableNode> nodeIterator2 = entry.allChildrenIterator(false);
					// Frame BOM parts are only recorded when flag is set and their SAP state is
					// "待传"; their children are never inspected here.
					if (isFrameBOMGK(rev2)) {
						rev2.refresh();
						zt2_SapState = rev2.getProperty("zt2_SapState");
						if(flag && zt2_SapState.equals("待传")){
							material_revs.put(rev2.getProperty("zt2_MaterialNo"), rev2);
							childs_list.add(rev2);
							successBuff.append("   " + rev2 + "成功\n");
						}
						continue;
					} else {
						// Non-frame lines without children are always added to childs_list,
						// whatever their SAP state; flag only controls the success message.
						if (!nodeIterator2.hasNext()) {
							childs_list.add(rev2);
							zt2_SapState = rev2.getProperty("zt2_SapState");
							if(flag && zt2_SapState.equals("待传")){
								successBuff.append("   " + rev2 + "成功\n");
							}
						}
					}						
				}
				
				
				
				if(!toplinenode.isLeaf()){
					String topnum = line.getProperty("bl_quantity");
					double toplinenum;
					// An empty top quantity is treated as 1 so child totals are plain per-unit
					// quantities multiplied down the tree.
					if(topnum.equals("")){
						toplinenum = 1.0;
					}else {
						toplinenum = Double.valueOf(topnum);
					}
					// 根据上层的单数得到下层的所有节点个数				
					getAllItem(toplinenode, toplinenum, _list, allcomp);
				}
				
				ContreteMediator _mediator = new ContreteMediator(_list, allcomp);
				MemoryTree _treeMemoryTree = new MaterialMemoryTree();
				// isTCM selects the two-argument CreateMemoryTree overload; both build from the
				// same root node.
				if(isTCM){
					_treeMemoryTree.CreateMemoryTree(toplinenode,0);
				}else{
					_treeMemoryTree.CreateMemoryTree(toplinenode);
				}
				_mediator.SetRootLine(toplinenode);
				_mediator.AddMemoryTree(_treeMemoryTree);
				_treeMemoryTree.toString();
				if(isZT){
					_mediator.ProcessTree3(isZT);
				}else{
					_mediator.ProcessTree3();
				}
				_mediator.ProcessTree(session, groupName, now, txtPath, list, proclist, errMess, gy_meops, 
						needTCM_meops, bomISExist, codeRemark, 
						icsId , by_materials, line, material_revs, set_meops, isZT);
			
	}
	
	// 递归BOM
	public static void test(Composite Root, TCSession session,String groupName,String now, String txtPath,
			List<DT_BOM_PLM_REQLIST> list, List<DT_PROCESSROUTE_S4_REQLIST> proclist,
			StringBuffer errMess, 
			Map<String, TCComponent> gy_meops, 
			List<TCComponentMEProcessRevision> needTCM_meops, List<String> bomISExist, String codeRemark, int icsId, 
			Map<String, TCComponentItemRevision> by_materials, TCComponentBOMLine line, Map<String, TCComponentItemRevision> material_revs,
			Set<TCComponent> set_meops) throws Exception{
		// The root itself is sent first; a purchased ("外购") 3D design root then stops the descent,
		// so its children are never sent.
		recurSAP2(line, (TCComponentItemRevision)Root.getItem(), null, true, session, groupName, now, 
				txtPath, list, proclist, errMess, gy_meops, needTCM_meops, bomISExist, codeRemark, 
				icsId, by_materials, Root, material_revs, set_meops, false);
		if(Root.getItem().getType().equals("ZT2_Design3DRevision") && Root.getItem().getProperty("zt2_Source").equals("外购")) return;
		for (int i = 0; i < Root.getChildren().size(); ++i){
			Component c = (Component) Root.getChildren().get(i);
			BOMInfo bomInfo = (BOMInfo) Root.getChildrenBomInfo().get(i);
			TCComponentItemRevision rev2 = (TCComponentItemRevision) c.getItem();
			
			// Frame BOM parts go only when exactly "待传"; every other part goes unless already
			// "已传", so an empty state still counts as pending.
			if (isFrameBOMGK(rev2) ? "待传".equals(rev2.getProperty("zt2_SapState")):!rev2.getProperty("zt2_SapState").equals("已传")) {
				if (c instanceof Leaf){ // 叶子节点
					recurSAP2((TCComponentBOMLine)bomInfo.getBomProperty().get("BomLine"), (TCComponentItemRevision)c.getItem(), 
							null, true, session, groupName, now, txtPath, list, proclist, errMess, gy_meops, 
							needTCM_meops, bomISExist, codeRemark, 
							icsId , by_materials, c, material_revs, set_meops, false);
				}else{
					test((Composite)c, session, groupName, now, txtPath, list, proclist,errMess,gy_meops,needTCM_meops, 
							bomISExist, codeRemark, 
							icsId, by_materials,(TCComponentBOMLine)bomInfo.getBomProperty().get("BomLine"), material_revs, set_meops);
					continue;
				}
			}
		}
	}

	

	/**
	   * 确定所有物料唯一ID和总数量
	   * @param id：物料ID，revid：该版本的ID，n：累加的数量
	   * @param allcomp ：所有节点
	   */
		  public static void getAllNum(String id, String revid, double n, HashMap<String, String[]> allcomp){
		  
			  // Quantities accumulate per item id across every occurrence in the tree, e.g. 2
			  // under one parent and 3 under another give "5.0". The stored revision id is
			  // whatever the latest occurrence had, and amounts are kept as strings, so each call
			  // re-parses them.
			  if (allcomp.containsKey(id)) {
				  double num = Double.valueOf(allcomp.get(id)[1]);
				  allcomp.put(id, new String[] { revid, String.valueOf(num + n)});
				  } else {
					  allcomp.put(id, new String[] { revid, String.valueOf(n) });
					  }
		  }
	  // _list中存放的是有子项的节点版本
	  // allcomp中存放的是物料ID revId + num
	  public static void getAllItem(BOMLineNode bomLineNode, double parent_num, ArrayList<TCComponent> _list,HashMap<String, String[]> allcomp){
		  
		  try {
			TCComponentBOMLine parent_line = bomLineNode.getBOMLine();
			TCComponentItemRevision parent_rev = parent_line.getItemRevision();
			// Purchased design parts are counted as items by the caller but their own
			// sub-structure is not expanded; note the type name here starts with a lowercase
			// "zt2".
			if(parent_rev.getType().equals("zt2_Design3DRevision") && 
					parent_rev.getProperty("zt2_Source").equals("外购")){
				return ;
			}
			Iterator<TreeTableNode> nodeIterator = bomLineNode.allChildrenIterator(false);
			while (nodeIterator.hasNext()) {
				TreeTableNode entry = nodeIterator.next();
				
				if(entry == null) continue;
				TCComponentBOMLine childline = ((BOMLineNode)entry).getBOMLine();
				if(childline == null) continue;
				String child_id = childline.getItem().getProperty("item_id");
				String child_revid = childline.getItemRevision().getProperty("item_revision_id");
				String child_quantity = childline.getProperty("bl_quantity");
				// Blank bl_quantity counts as 1, matching the top-level rule.
				if(child_quantity.equals("")){
					child_quantity = "1";
				}
				// Quantity multiplies down the path: parent 2 with child quantity 3 gives 6, and
				// grandchildren are scaled from 6.
				double child_num = parent_num * Double.parseDouble(child_quantity);
				getAllNum(child_id, child_revid, child_num, allcomp);
				getAllItem((BOMLineNode)entry, child_num, _list, allcomp);
				// Only lines that have children are added to _list, so leaves appear only in
				// allcomp.
				if(entry.getChildCount()>0){
					_list.add(childline.getItemRevision());
				}
			}	
		} catch (TCException e) {
			// A TCException stops the walk for this subtree only; totals already gathered stay in
			// allcomp, so a failure can leave them partial without the caller knowing.
			e.printStackTrace();
		}
		  
	  }
	
	/**
	 * 读取BOP信息test
	 * @throws Exception 
	 */
	public static void readBopInfoTest(TCComponentMEProcessRevision rev, TCComponentItemRevision partRev, TCSession session, String now, String txtPath,
			List<DT_PROCESSROUTE_S4_REQLIST> proclist, String groupName) throws Exception {
		
		String zt2_MaterialNo = partRev.getProperty("zt2_MaterialNo");// 物料编码
		System.out.println("===读取工艺信息===：" + rev);
		TCComponentBOPWindowType bopWindowType = (TCComponentBOPWindowType) session.getTypeComponent("BOPWindow");
		// 创建
		TCComponentBOPWindow window = (TCComponentBOPWindow) bopWindowType.create(null);
		// 获取bopLine
		TCComponentBOMLine topLine = window.setWindowTopLine(rev.getItem(), rev, null, null);
		topLine.refresh();
		AIFComponentContext[] cLines = topLine.getChildren();
		// A process with no operations adds no entry to proclist, and the BOP window created above
		// is returned without being closed.
		if(cLines==null || cLines.length==0 ){
			return ;
		}
		// 每份工艺只有一个DT_PROCESSROUTE_S4_REQLISTHEAD
		DT_PROCESSROUTE_S4_REQLISTHEAD head = new DT_PROCESSROUTE_S4_REQLISTHEAD();
		head.setPSPNR(partRev.getProperty("zt2_WBSNo"));// WBS
		head.setMATNR(zt2_MaterialNo); // 物料编码
		head.setDATUV(now);
		// PLNAL, STATU and VERWE are fixed values sent for every routing header.
		head.setPLNAL("1");
		head.setSTATU("4");
		head.setVERWE("1");
		head.setWERKS(groupName);
		List<DT_PROCESSROUTE_S4_REQLISTITEMSITEM> gxInfo = new ArrayList<>();
		List<FlowBean> flowBeans = new ArrayList<>();
		List<TCComponentBOMLine> startLines = getFlowStarts(cLines);		
		// 单位
		String p_uom = partRev.getItem().getTCProperty("zt2_unit").getStringValue().toUpperCase();
		
		if(startLines.size() > 0) {
			System.out.println("找到工序流起始点：" + startLines.toString());
		}
		for(int i=0;i<startLines.size();i++) {
			// Only the first start line is flagged true; each start is walked into flowBeans.
			readGXFlow(startLines.get(i), flowBeans, null, (i==0)?true:false);
		}
		
		if(flowBeans.size() > 0) {
			System.out.println("---已加载PERT数据---");			
			for(FlowBean b: flowBeans)
				b.print();
			System.out.println("-----------------");
		}else {
			System.out.println("无PERT数据");
			// Without PERT links, all child operations go into one flow in BOM order, so the
			// routing still has exactly one sequence.
			FlowBean bean = new FlowBean(true);
			for(int j=0;j<cLines.length;j++){				
				TCComponentBOMLine gxLine = (TCComponentBOMLine)cLines[j].getComponent();							
				bean.flowList.add(gxLine);
			}
			bean.print();
			flowBeans.add(bean);
		}
		
		// Flows are sorted before numbering because the index i passed to getGXInfo depends on
		// list order.
		getSort(flowBeans);
		
		for(int i=0;i<flowBeans.size();i++) {
			FlowBean bean = flowBeans.get(i);
			bean.print();
			gxInfo.add(getGXInfo(bean,i, partRev, p_uom, now));
		}
		
		proclist.add(new DT_PROCESSROUTE_S4_REQLIST(head, gxInfo.toArray(new DT_PROCESSROUTE_S4_REQLISTITEMSITEM[] {})));
		
		
		
		// The window is cleared and closed only on the normal path; an exception thrown earlier
		// leaves it open.
		window.clearCache();
		window.refresh();
		window.closeBOPWindow();
		System.out.println("====读取工艺信息结束===");
		
		
		
		
	}
	
	
	
	
	
	/**
	 * 读取BOP信息
	 * @throws Exception 
	 */
	public static void readBopInfo(TCComponentMEProcessRevision rev, TCComponentItemRevision partRev, TCSession session, String now, String txtPath,
			List<DT_PROCESSROUTE_S4_REQLIST> proclist, String groupName) throws Exception {
		
		String zt2_MaterialNo = partRev.getProperty("zt2_MaterialNo");// 物料编码
		System.out.println("===读取工艺信息===：" + rev);
		TCComponentBOPWindowType bopWindowType = (TCComponentBOPWindowType) session.getTypeComponent("BOPWindow");
		// 创建
		TCComponentBOPWindow window = (TCComponentBOPWindow) bopWindowType.create(null);
		// 获取bopLine
		TCComponentBOMLine topLine = window.setWindowTopLine(rev.getItem(), rev, null, null);
		topLine.refresh();
		AIFComponentContext[] cLines = topLine.getChildren();
		// Same rule as readBopInfoTest: with no operations, nothing is added and the window stays
		// open.
		if(cLines==null || cLines.length==0 ){
			return ;
		}
		// 每份工艺只有一个DT_PROCESSROUTE_S4_REQLISTHEAD
		DT_PROCESSROUTE_S4_REQLISTHEAD head = new DT_PROCESSROUTE_S4_REQLISTHEAD();
		head.setPSPNR(partRev.getProperty("zt2_WBSNo"));// WBS
		head.setMATNR(zt2_MaterialNo); // 物料编码
		head.setDATUV(now);
		head.setPLNAL("1");
		head.setSTATU("4");
		head.setVERWE("1");
		head.setWERKS(groupName);
		List<DT_PROCESSROUTE_S4_REQLISTITEMSITEM> gxInfo = new ArrayList<>();
		List<FlowBean> flowBeans = new ArrayList<>();
		List<TCComponentBOMLine> startLines = getFlowStarts(cLines);		
		// 单位
		String p_uom = partRev.getItem().getTCProperty("zt2_unit").getStringValue().toUpperCase();
		
		if(startLines.size() > 0) {
			System.out.println("找到工序流起始点：" + startLines.toString());
		}
		for(int i=0;i<startLines.size();i++) {
			readGXFlow(startLines.get(i), flowBeans, null, (i==0)?true:false);
		}
		
		if(flowBeans.size() > 0) {
			System.out.println("---已加载PERT数据---");			
			for(FlowBean b: flowBeans)
				b.print();
			System.out.println("-----------------");
		}else {
			System.out.println("无PERT数据");
			FlowBean bean = new FlowBean(true);
			for(int j=0;j<cLines.length;j++){				
				TCComponentBOMLine gxLine = (TCComponentBOMLine)cLines[j].getComponent();							
				bean.flowList.add(gxLine);
			}
			bean.print();
			flowBeans.add(bean);
		}
		
		// Sorting must come before numbering; getGXInfo takes the list index of each flow.
		getSort(flowBeans);
		
		for(int i=0;i<flowBeans.size();i++) {
			FlowBean bean = flowBeans.get(i);
			bean.print();
			gxInfo.add(getGXInfo(bean,i, partRev, p_uom, now));
		}
		
		proclist.add(new DT_PROCESSROUTE_S4_REQLIST(head, gxInfo.toArray(new DT_PROCESSROUTE_S4_REQLISTITEMSITEM[] {})));
		
		
		
		window.clearCache();
		window.refresh();
		window.closeBOPWindow();
		System.out.println("====读取工艺信息结束===");
		
	
		
	}
	
	
}
