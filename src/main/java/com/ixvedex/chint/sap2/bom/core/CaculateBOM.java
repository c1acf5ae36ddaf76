/*
 * Walks the MemoryTree of Composite and Leaf nodes in several ways. The restructuring drivers
 * reset the shared counters and then repeat passes. In a pass, finding a virtual composite makes
 * CombineLevel fold it into its parent, sets m_breakRecursive so every active frame returns, and
 * the do-while starts a new pass from the root. The other walks do not reshape the tree: one
 * builds BOMTestBean records, one hands each node to SAPUtil.recurSAP2, and one hands each node to
 * CheckBOMDialog.recurSAP2. The counters are instance fields reset only by the drivers, so a
 * recursion method called directly keeps the previous count.
 */
package com.ixvedex.chint.sap2.bom.core;

import com.ixvedex.chint.sap2.bom.test.WriteTempLog;
import com.ixvedex.chint.sap2.bom.util.RuiteLogger;
import com.ixvedex.chint.sap2.report.CheckBOMDialog;
import com.ixvedex.chint.sap2.test.BOMTestBean;
import com.ixvedex.chint.sap2.util.SAPUtil;
import com.ixvedex.chint.sap2.util.TXTUtil;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentMEProcessRevision;
import com.teamcenter.rac.kernel.TCSession;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import plm.xi.com.chintelectric.DT_BOM_PLM_REQLIST;
import plm.xi.com.chintelectric.DT_PROCESSROUTE_S4_REQLIST;

public class CaculateBOM {
	private boolean m_hasVirtual;
	/**
	 * Set only after a merge; each frame checks it at entry and returns, and the restructuring
	 * loops then return as well, so no frame keeps iterating over shifted child lists.
	 */
	private boolean m_breakRecursive;
	/**
	 * Counts node visits over all passes of one driver call and is not reset between passes, so it
	 * bounds the total work rather than the work of a single pass.
	 */
	private int m_MaxRecuresive;
	/**
	 * Once the counter exceeds this, every recursion returns at entry without setting the break
	 * flag, so the next pass returns at once from the root and the driver loop ends.
	 */
	private int MAXCAL = 1000000;
	private static String check_list[]={"原物料编码","物料规格","技术参数"};
	protected MemoryTree m_tree;
	public CaculateBOM(MemoryTree _tree) {
		m_tree = _tree;
	}
	
	
	@Override
	public String toString() {
		
		try {
			WriteTempLog.PrintMemoryTree(m_tree.GetMemoryTreeRoot(), "CaculateBom");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "***输出完毕***";
	}
	
	/**
	 * 计算虚拟节点
	 * @throws IOException 
	 */
	public void CaculateProcess() throws IOException{
		// Resetting here makes each call start a fresh visit count; any exception from a pass,
		// including a failed property read, reaches the caller as an IOException.
		m_breakRecursive = false;
		m_hasVirtual = false;
		m_MaxRecuresive = 0;
			try {
				do{
					//递归计算虚拟节点树，如果没有虚拟节点终止循环，意味方法走完。如果有虚拟节点月计算则递归块错位而跳出
					m_breakRecursive = false;
					RecursiveBomTree((Composite)m_tree.GetMemoryTreeRoot(),0);
				}while(m_breakRecursive);
			} catch (Exception e) {
				throw new IOException(e);
			}
	}
	
	public void CaculateProcess(boolean isZT) throws IOException{
		// Same loop as the no-argument version; isZT only changes how top-level items with state
		// "已传" are treated in the recursion.
		m_breakRecursive = false;
		m_hasVirtual = false;
		m_MaxRecuresive = 0;
			try {
				do{
					//递归计算虚拟节点树，如果没有虚拟节点终止循环，意味方法走完。如果有虚拟节点月计算则递归块错位而跳出
					m_breakRecursive = false;
					RecursiveBomTree((Composite)m_tree.GetMemoryTreeRoot(),0,isZT);
				}while(m_breakRecursive);
			} catch (Exception e) {
				throw new IOException(e);
			}
	}
	
	public void CaculateProcess2(List<BOMTestBean> boms) throws IOException {
		// Exceptions are printed, not rethrown, so boms may be left partly filled. The called
		// recursion never sets the break flag, so one pass runs.
		m_breakRecursive = false;
		m_hasVirtual = false;
		m_MaxRecuresive = 0;
			try {
				do{
					//递归计算虚拟节点树，如果没有虚拟节点终止循环，意味方法走完。如果有虚拟节点月计算则递归块错位而跳出
					m_breakRecursive = false;
					RecursiveBomTree2((Composite)m_tree.GetMemoryTreeRoot(),boms,null);
				}while(m_breakRecursive);
			} catch (Exception e) {
				e.printStackTrace();
			}
	}
	
	public void RecursiveBomTree2(Composite Root) throws Exception{
		if(m_breakRecursive) {
			return;
		}
		if(m_MaxRecuresive>MAXCAL) {
			RuiteLogger.CreateInstance().PrintDebug("遍历已到最大循环次数，可能已经产生死锁!");
			return;
		}
		// The outsourced check and the loop below require getItem() to be non-null for the root
		// and every child.
		Root.GetId();
		
		// Clearing both lists together keeps them the same length, so the node is kept as a plain
		// item with no components.
		if(Root.getItem().getType().equals("ZT2_Design3DRevision")
				&&Root.getItem().getProperty("zt2_Source").equals("外购")) {
			//外购件下面不再递归
			Root.setVirtualNode(false);
			
			Root.getChildren().clear();
			Root.getChildrenBomInfo().clear();
			
			return;
		}
		
		if(Root.getItem().getType().equals("Part Revision")) {
			Root.getItem().getProperty("zt2_MaterialNo");
		}
		
		// Children and their BOMInfo entries are parallel lists: entry i describes the link from
		// Root to child i.
		for (int i = 0; i < Root.getChildren().size(); i++) {
			
			Component c = Root.getChildren().get(i);
			BOMInfo info = Root.getChildrenBomInfo().get(i);
			c.GetId();
			if(c.getItem().getType().equals("Part Revision")) {
				c.getItem().getProperty("zt2_MaterialNo");
			}
			if(c.getItem().getType().equals("ZT2_Design3DRevision")
			&&c.getItem().getProperty("zt2_Source").equals("外购")) {
				//子项是外购件，不作为虚拟节点
				c.setVirtualNode(false);
			}
			// A leaf adds one to the counter; a composite adds one before the virtual check and
			// one more before recursion.
			if(c instanceof Leaf) {
				m_MaxRecuresive++;
				continue;
			}else {
				m_MaxRecuresive++;
				if(c.isVirtualNode()) {
					//虚拟节点合并到父级后，结构已变化，中断本次遍历重新开始
					((Composite)c).CombineLevel(Root,Root.getChildrenBomInfo().get(i).getQuantity());
					m_breakRecursive = true;
					return;
				}
				m_MaxRecuresive++;
				RecursiveBomTree2((Composite)c);
			}
		}
	}
	
	/**
	 * 计算虚拟节点
	 * @param Root
	 * @param level
	 * @throws Exception
	 */
	public void 
	RecursiveBomTree(Composite Root,int level) throws Exception{
		// Unlike RecursiveBomTree2, this pass also handles top-level items through their SAP state
		// and passes classification numbers into merges; level is only passed down.
		if(m_breakRecursive) {
			return;
		}
		if(m_MaxRecuresive>MAXCAL) {
			RuiteLogger.CreateInstance().PrintDebug("遍历已到最大循环次数，可能已经产生死锁!");
			return;
		}
		Root.GetId();
		
		if(Root.getItem().getType().equals("ZT2_Design3DRevision")
				&&Root.getItem().getProperty("zt2_Source").equals("外购")) {
			//外购件下面不再递归
			Root.setVirtualNode(false);
			
			Root.getChildren().clear();
			Root.getChildrenBomInfo().clear();
			
			return;
		}
		
		if(Root.getItem().getType().equals("Part Revision")) {
			Root.getItem().getProperty("zt2_MaterialNo");
		}
		
		for (int i = 0; i < Root.getChildren().size(); i++) {
			
			Component c = Root.getChildren().get(i);
			BOMInfo bominfo = Root.getChildrenBomInfo().get(i);
			// Every BOMInfo here must carry a TCComponentBOMLine under "BomLine", since its item
			// revision decides the top-level handling.
			TCComponentBOMLine childLine = (TCComponentBOMLine)bominfo.getBomProperty().get("BomLine");
			TCComponentItemRevision rev = childLine.getItemRevision();
			if(bominfo.getLevel()==1) {
				// 顶层处理
				if(SAPUtil.isFrameBOMGK(rev)) {
					String zt2_SapState = rev.getProperty("zt2_SapState");
					if("未传".equals(zt2_SapState)) {
						// 状态为未传 直接去掉该节点
						Root.getChildrenBomInfo().remove(i);
						Root.getChildren().remove(i);
						m_MaxRecuresive++;
						i--;
						continue;
					}else {
						if("已传".equals(zt2_SapState)) {
							// 已传 不递归
							if (!(c instanceof Leaf)) {
								((Composite)c).getChildrenBomInfo().clear();
								((Composite)c).getChildren().clear();
							}
							m_MaxRecuresive++;
							continue;
						} else if("待传".equals(zt2_SapState)) {
							// 待传 把下级节点的层次码改成当前子项的
							if (!(c instanceof Leaf)) {
								// The child's own classification number is copied onto each of its
								// direct children's BOMInfo. There is no continue, so the child
								// still goes through the virtual check and recursion below.
								ArrayList<BOMInfo> childs = ((Composite)c).getChildrenBomInfo();
								String parent_sortno = bominfo.getZT2_ClassificationNo();
								for (int j = 0; j < childs.size(); j++) {
									childs.get(j).setZT2_ClassificationNo(parent_sortno);
								}
							}
						}
					}
				}
			}
			
			if(c.getItem().getType().equals("ZT2_Design3DRevision")
			&&c.getItem().getProperty("zt2_Source").equals("外购")) {
				//子项是外购件，不作为虚拟节点
				c.setVirtualNode(false);
			}
			if(c instanceof Leaf) {
				m_MaxRecuresive++;
				continue;
			}else {
				m_MaxRecuresive++;
				if(c.isVirtualNode()) {
					// The virtual child's classification number is handed to CombineLevel along
					// with its quantity.
					String parent_sortno = bominfo.getZT2_ClassificationNo();
					//虚拟节点合并到父级后，结构已变化，中断本次遍历重新开始
					((Composite)c).CombineLevel(Root,Root.getChildrenBomInfo().get(i).getQuantity(),parent_sortno);
					m_breakRecursive = true;
					return;
				}
				m_MaxRecuresive++;
				RecursiveBomTree((Composite)c,level+1);
			}
		}
	}
	
	/**
	 * 计算虚拟节点
	 * @param Root
	 * @param level
	 * @param isZT
	 * @throws Exception
	 */
	public void 
	RecursiveBomTree(Composite Root,int level,boolean isZT) throws Exception{
		// Differs from the two-argument version only for "已传" top-level items: their subtree is
		// kept and relabelled like "待传" instead of being emptied.
		if(m_breakRecursive) {
			return;
		}
		if(m_MaxRecuresive>MAXCAL) {
			RuiteLogger.CreateInstance().PrintDebug("遍历已到最大循环次数，可能已经产生死锁!");
			return;
		}
		Root.GetId();
		
		if(Root.getItem().getType().equals("ZT2_Design3DRevision")
				&&Root.getItem().getProperty("zt2_Source").equals("外购")) {
			//外购件下面不再递归
			Root.setVirtualNode(false);
			
			Root.getChildren().clear();
			Root.getChildrenBomInfo().clear();
			
			return;
		}
		
		if(Root.getItem().getType().equals("Part Revision")) {
			Root.getItem().getProperty("zt2_MaterialNo");
		}
		
		for (int i = 0; i < Root.getChildren().size(); i++) {
			
			Component c = Root.getChildren().get(i);
			BOMInfo bominfo = Root.getChildrenBomInfo().get(i);
			TCComponentBOMLine childLine = (TCComponentBOMLine)bominfo.getBomProperty().get("BomLine");
			TCComponentItemRevision rev = childLine.getItemRevision();
			if(bominfo.getLevel()==1) {
				// 顶层处理
				if(SAPUtil.isFrameBOMGK(rev)) {
					String zt2_SapState = rev.getProperty("zt2_SapState");
					if("未传".equals(zt2_SapState)) {
						// 状态为未传 直接去掉该节点
						Root.getChildrenBomInfo().remove(i);
						Root.getChildren().remove(i);
						m_MaxRecuresive++;
						i--;
						continue;
					}else {
						if("已传".equals(zt2_SapState)) {
							// 已传 把下级节点的层次码改成当前子项的
							if (!(c instanceof Leaf)) {
								ArrayList<BOMInfo> childs = ((Composite)c).getChildrenBomInfo();
								String parent_sortno = bominfo.getZT2_ClassificationNo();
								for (int j = 0; j < childs.size(); j++) {
									childs.get(j).setZT2_ClassificationNo(parent_sortno);
								}
							}
						} else if("待传".equals(zt2_SapState)) {
							// 待传 把下级节点的层次码改成当前子项的
							if (!(c instanceof Leaf)) {
								ArrayList<BOMInfo> childs = ((Composite)c).getChildrenBomInfo();
								String parent_sortno = bominfo.getZT2_ClassificationNo();
								for (int j = 0; j < childs.size(); j++) {
									childs.get(j).setZT2_ClassificationNo(parent_sortno);
								}
							}
						}
					}
				}
			}
			
			if(c.getItem().getType().equals("ZT2_Design3DRevision")
			&&c.getItem().getProperty("zt2_Source").equals("外购")) {
				//子项是外购件，不作为虚拟节点
				c.setVirtualNode(false);
			}
			if(c instanceof Leaf) {
				m_MaxRecuresive++;
				continue;
			}else {
				m_MaxRecuresive++;
				if(c.isVirtualNode()) {
					String parent_sortno = bominfo.getZT2_ClassificationNo();
					//虚拟节点合并到父级后，结构已变化，中断本次遍历重新开始
					((Composite)c).CombineLevel(Root,Root.getChildrenBomInfo().get(i).getQuantity(),parent_sortno);
					m_breakRecursive = true;
					return;
				}
				m_MaxRecuresive++;
				RecursiveBomTree((Composite)c,level+1, isZT);
			}
		}
	}
	
	
	
	public void RecursiveBomTree2(Composite Root,List<BOMTestBean> boms,BOMInfo info) throws Exception{
		// Builds a BOMTestBean tree without changing the nodes, and never sets the break flag.
		if(m_breakRecursive) {
			return;
		}
		if(m_MaxRecuresive>MAXCAL) {
			RuiteLogger.CreateInstance().PrintDebug("遍历已到最大循环次数，可能已经产生死锁!");
			return;
		}
		TCComponentItemRevision rev = (TCComponentItemRevision) Root.getItem();
		// Design revisions are coded by GetId() and carry zt2_Source; other types are coded by
		// zt2_MaterialNo and keep an empty source.
		String root_GK = Root.GetId();
		String source = "";
		if(rev.getType().equals("ZT2_Design3DRevision")) {
			source = rev.getProperty("zt2_Source");
		}else {
			root_GK = rev.getProperty("zt2_MaterialNo");
		}
		// The bean starts with quantity "1", which stays for the root because info is null there;
		// other composites take the quantity of the link from their parent.
		BOMTestBean parent = new BOMTestBean(root_GK, "1", source);
		if(info!=null) {
			parent.setQuantity(info.getQuantity()+"");
		}
		// The check comes after the bean is built, so an outsourced composite is still recorded,
		// only without child beans.
		if(Root.getItem().getType().equals("ZT2_Design3DRevision")
				&&Root.getItem().getProperty("zt2_Source").equals("外购")) {
			//外购件下面不再递归
			boms.add(parent);
			return;
		}
		for (int i = 0; i < Root.getChildren().size(); i++) {
			
			// getItem() must be a TCComponentItemRevision for every child, or the cast fails.
			Component c = Root.getChildren().get(i);
			BOMInfo bomInfo = Root.getChildrenBomInfo().get(i);
			TCComponentItemRevision rev2 = (TCComponentItemRevision) c.getItem();
			String root_GK2 = c.GetId();
			String source2 = "";
			if(rev2.getType().equals("ZT2_Design3DRevision")) {
				source2 = rev2.getProperty("zt2_Source");
			}else {
				root_GK2 = rev2.getProperty("zt2_MaterialNo");
			}
			System.out.println("父项["+Root.GetId()+"]---子项["+c.GetId()+"];数量="+bomInfo.getQuantity()+"--||");
			BOMTestBean child2 = new BOMTestBean(root_GK2, bomInfo.getQuantity()+"", source2);
			parent.addChid(child2);
			if(c instanceof Leaf) {
				m_MaxRecuresive++;
			}else {
				m_MaxRecuresive++;
				// Each composite child gets two beans: one attached to this parent and its own
				// bean carrying its children.
				RecursiveBomTree2((Composite)c,boms,bomInfo);
			}
		}
		// Appending after the loop gives boms a post-order: for root R with composite child C,
		// boms becomes [C's bean, R's bean], with the root last.
		boms.add(parent);
	}
	/**
	 * 计算虚拟节点
	 * @param Root
	 * @param isneed
	 * @throws Exception 
	 */
	public void RecursiveBomTree(Composite Root,boolean isneed) throws Exception{
		// Merges virtual composites with the two-argument CombineLevel, with no type, state or
		// classification handling; the flag is only passed down.
		boolean noneed = isneed;
		if(m_breakRecursive) {
			return;
		}
		if(m_MaxRecuresive>MAXCAL) {
			RuiteLogger.CreateInstance().PrintDebug("遍历已到最大循环次数，可能已经产生死锁!");
			return;
		}
		//递归
		for (int i = 0; i < Root.getChildren().size(); i++) {
			Component c = Root.getChildren().get(i);
			if(c instanceof Leaf) {
				m_MaxRecuresive++;
			}else {
				m_MaxRecuresive++;
				if(c.isVirtualNode()) {
					//虚拟节点合并到父级后，结构已变化，中断本次遍历重新开始
					((Composite)c).CombineLevel(Root,Root.getChildrenBomInfo().get(i).getQuantity());
					m_breakRecursive = true;
					return;
				}
				m_MaxRecuresive++;
				RecursiveBomTree((Composite)c,noneed);
			}
		}
	}
	
	/**
	 * 一次递归处理多个方法
	 * @param session
	 * @param groupName
	 * @param now
	 * @param txtPath
	 * @param list
	 * @param proclist
	 * @param errMess
	 * @param gy_meops
	 * @param needTCM_meops
	 * @param bomISExist
	 * @param codeRemark
	 * @param icsId
	 * @param by_materials
	 * @param line
	 * @param material_revs
	 * @param set_meops
	 * @param isZT
	 * @throws IOException
	 */
	public void CaculateProcess(TCSession session, String groupName, String now, String txtPath,
			List<DT_BOM_PLM_REQLIST> list, List<DT_PROCESSROUTE_S4_REQLIST> proclist, StringBuffer errMess,
			Map<String, TCComponent> gy_meops, List<TCComponentMEProcessRevision> needTCM_meops,
			List<String> bomISExist, String codeRemark, int icsId, Map<String, TCComponentItemRevision> by_materials,
			TCComponentBOMLine line, Map<String, TCComponentItemRevision> material_revs,
			Set<TCComponent> set_meops,boolean isZT) throws IOException {
		// The called recursion never sets the break flag, so the do-while normally runs once;
		// exceptions are wrapped in IOException.
		m_breakRecursive = false;
		m_hasVirtual = false;
		m_MaxRecuresive = 0;
			try {
				do{
					//递归计算虚拟节点树，如果没有虚拟节点终止循环，意味方法走完。如果有虚拟节点月计算则递归块错位而跳出
					m_breakRecursive = false;
					RecursiveBomTree((Composite)m_tree.GetMemoryTreeRoot(),session,groupName,now,txtPath,list,proclist,errMess,gy_meops,needTCM_meops,bomISExist,codeRemark,icsId,by_materials,line,material_revs,set_meops,isZT);
				}while(m_breakRecursive);
			} catch (Exception e) {
				throw new IOException(e);
			}
		
	}

	
	/**
	 * 一次递归处理多个方法
	 * @param session
	 * @param groupName
	 * @param errMess
	 * @param codeRemark
	 * @param icsId
	 * @param by_materials
	 * @param line
	 * @param btnName
	 * @param txtPath
	 * @throws IOException
	 */
	public void CaculateProcessBOMCheck(TCSession session, String groupName, StringBuffer errMess,
			String codeRemark, int icsId, Map<String, TCComponentItemRevision> by_materials,
			TCComponentBOMLine line, String btnName,String txtPath) throws IOException {
		// Exceptions are printed, not rethrown, so a failed check does not reach the caller as an
		// exception.
		m_breakRecursive = false;
		m_hasVirtual = false;
		m_MaxRecuresive = 0;
		try {
			do{
				//递归计算虚拟节点树，如果没有虚拟节点终止循环，意味方法走完。如果有虚拟节点月计算则递归块错位而跳出
				m_breakRecursive = false;
				RecursiveBomTreeBOMCheck((Composite)m_tree.GetMemoryTreeRoot(),session,groupName,errMess,codeRemark,icsId,by_materials,line,btnName,txtPath);
			}while(m_breakRecursive);
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	}
	//遍历时逐项调用 SAPUtil.recurSAP2
	
	public void RecursiveBomTree(Composite Root, TCSession session, String groupName, String now, String txtPath,
			List<DT_BOM_PLM_REQLIST> list, List<DT_PROCESSROUTE_S4_REQLIST> proclist, StringBuffer errMess,
			Map<String, TCComponent> gy_meops, List<TCComponentMEProcessRevision> needTCM_meops,
			List<String> bomISExist, String codeRemark, int icsId, Map<String, TCComponentItemRevision> by_materials,
			TCComponentBOMLine line, Map<String, TCComponentItemRevision> material_revs,
			Set<TCComponent> set_meops,boolean isZT) throws Exception {
		
		// Each composite is sent to recurSAP2 when its frame starts, and each leaf is sent from
		// its parent's loop, so every node reached is processed once.
		if (m_breakRecursive) {
			return;
		}
		if (m_MaxRecuresive > MAXCAL) {
			RuiteLogger.CreateInstance().PrintDebug("遍历已到最大循环次数，可能已经产生死锁!");
			return;
		}
		// The root gets the line passed in by the driver; deeper composites get the line of their
		// link from the parent.
		SAPUtil.recurSAP2(line, (TCComponentItemRevision) Root.getItem(), null, true, session, groupName, now, txtPath,
				list, proclist, errMess, gy_meops, needTCM_meops, bomISExist, codeRemark, icsId, by_materials, Root,
				material_revs, set_meops,isZT);
		
		// This runs after recurSAP2, so an outsourced composite is still processed itself; only
		// its children are skipped, and the skip is written to the txt log.
		if (Root.getItem().getType().equals("ZT2_Design3DRevision")
				&& Root.getItem().getProperty("zt2_Source").equals("外购")) {
			// 外购件下面不再递归
			TXTUtil.writeTXT(txtPath, "外购件->" + Root.getItem());
			return;
		}

		for (int i = 0; i < Root.getChildren().size(); i++) {

			Component c = Root.getChildren().get(i);
			BOMInfo bomInfo = Root.getChildrenBomInfo().get(i);
			TCComponentItemRevision rev2 = (TCComponentItemRevision) c.getItem();
			// Unless isZT is set, a child whose zt2_SapState is "已传" is skipped together with its
			// whole subtree. A null state would fail on equals.
			if (!(rev2.getProperty("zt2_SapState").equals("已传"))||isZT) {
				if (c instanceof Leaf) {
					m_MaxRecuresive++;
					// A leaf gets no frame of its own, so it is processed here with its own BOM
					// line.
					SAPUtil.recurSAP2((TCComponentBOMLine) bomInfo.getBomProperty().get("BomLine"),
							(TCComponentItemRevision) c.getItem(), null, true, session, groupName, now, txtPath, list,
							proclist, errMess, gy_meops, needTCM_meops, bomISExist, codeRemark, icsId, by_materials, c,
							material_revs, set_meops,isZT);
				} else {
					m_MaxRecuresive++;
					RecursiveBomTree((Composite) c, session, groupName, now, txtPath, list, proclist, errMess,
							gy_meops, needTCM_meops, bomISExist, codeRemark, icsId, by_materials,
							(TCComponentBOMLine) bomInfo.getBomProperty().get("BomLine"), material_revs, set_meops,isZT);
				}
			}

		}
	}
	/**
	 * 盘点结构对比状态处理递归
	 * @param Root
	 * @param session
	 * @param groupName
	 * @param errMess
	 * @param codeRemark
	 * @param icsId
	 * @param by_materials
	 * @param line
	 * @param btnName
	 * @param txtPath
	 * @throws Exception
	 */
	public void RecursiveBomTreeBOMCheck(Composite Root, TCSession session, String groupName, StringBuffer errMess,
			String codeRemark, int icsId, Map<String, TCComponentItemRevision> by_materials,
			TCComponentBOMLine line, String btnName,String txtPath) throws Exception {
		
		// Same bound and break checks as the other walks; this walk never sets the break flag, so
		// it does not change the tree.
		if (m_breakRecursive) {
			return;
		}
		if (m_MaxRecuresive > MAXCAL) {
			RuiteLogger.CreateInstance().PrintDebug("遍历已到最大循环次数，可能已经产生死锁!");
			return;
		}
		// Each composite is checked with the line passed in; as in the sibling method the
		// child recursion forwards the child's own line.
		CheckBOMDialog.recurSAP2(line, (TCComponentItemRevision) Root.getItem(), null, session, groupName, txtPath, errMess, codeRemark, icsId, by_materials, Root, btnName);
		if (Root.getItem().getType().equals("ZT2_Design3DRevision")
				&& Root.getItem().getProperty("zt2_Source").equals("外购")) {
			// 外购件下面不再递归
				return;		
		}

		// Unlike the SAP walk, no child is filtered by zt2_SapState: every child below a
		// non-outsourced composite is checked.
		for (int i = 0; i < Root.getChildren().size(); i++) {

			Component c = Root.getChildren().get(i);
			BOMInfo bomInfo = Root.getChildrenBomInfo().get(i);
			
				if (c instanceof Leaf) {
					m_MaxRecuresive++;
					// A leaf is checked here with the BOM line of its own link, because it gets no
					// recursive frame.
					CheckBOMDialog.recurSAP2((TCComponentBOMLine) bomInfo.getBomProperty().get("BomLine"),
							(TCComponentItemRevision) c.getItem(), null, session, groupName, txtPath, errMess, codeRemark, icsId, by_materials, c, btnName);
				} else {
					m_MaxRecuresive++;
					RecursiveBomTreeBOMCheck((Composite) c, session, groupName, errMess,
							 codeRemark, icsId, by_materials,
							(TCComponentBOMLine) bomInfo.getBomProperty().get("BomLine"),btnName,txtPath);
				}

		}
	}
}
