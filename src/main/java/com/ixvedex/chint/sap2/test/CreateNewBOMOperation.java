/*
 * Copies a template BOM onto product revisions as newly created parts. executeOperation looks up
 * two product revisions by UID and passes each to readTempBom. readTempBom opens the template
 * revision in one BOM window and walks it depth-first with getBOMs, building a tree of
 * FrameBOMBean nodes. It then opens the product in a second window, and addBOM recreates every
 * node under the product's top line, using createBOMPart for each new item. Each window is locked
 * before its top line is set, then saved, unlocked and closed. createBOM and createNewPart
 * separately build a fixed parent with three children.
 */
package com.ixvedex.chint.sap2.test;

import com.ixvedex.chint.sap2.bean.FrameBOMBean;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentBOMWindowType;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentItemType;
import com.teamcenter.rac.kernel.TCSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 创建bom结构
 */
public class CreateNewBOMOperation extends AbstractAIFOperation {
	/**
	 * Kept so the operation can reach the application; only the session derived from it is used in
	 * the shown code.
	 */
	private AbstractAIFApplication app;
	/**
	 * Derived once in the constructor; every component lookup and type lookup below goes through
	 * it.
	 */
	private TCSession session;
	
	public CreateNewBOMOperation(AbstractAIFApplication app) {
		this.app = app;
		this.session = (TCSession) app.getSession();
	}

	/**
	 * Processes the two products one after the other. Any exception is printed and swallowed, so a
	 * failure while copying onto the first product also skips the second.
	 */
	@Override
	public void executeOperation() throws Exception {
		try {
			TCComponentItemRevision productRev1 = (TCComponentItemRevision) 
					session.stringToComponent("QWZ5rdvHZwNJ9C");
			TCComponentItemRevision productRev2 = (TCComponentItemRevision) 
					session.stringToComponent("QeS5rdvHZwNJ9C");
			
			readTempBom(productRev1);
			readTempBom(productRev2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	/**
	 * Creates a Part with a fresh ID from the Part type, revision "A", and a name ending in the
	 * index. The unit is written on the item and the descriptive properties on the revision. Each
	 * object is locked, saved and unlocked separately. The revision, not the item, is filed in the
	 * folder.
	 */
	private TCComponentItemRevision createNewPart(TCSession session, int index, TCComponentFolder folder) 
			throws Exception{
		TCComponentItemType partType = (TCComponentItemType) session.getTypeComponent("Part");
		TCComponentItem item = null;
		TCComponentItemRevision rev = null;
		
		String autoID = partType.getNewID();
		
		item = partType.create(autoID, "A", "Part", "测试物料-"+index, "", null);
		rev = item.getLatestItemRevision();
		item.lock();
		item.setProperty("zt2_unit", "TAI");
		item.save();
		item.unlock();
		
		rev.lock();
		Map<String, String> revProps = new HashMap<String, String>();
		revProps.put("object_desc", "测试");
		revProps.put("zt2_MaterialNo", "20200509");
		revProps.put("zt2_ClassificationCode", "10222001");
		rev.setProperties(revProps);
		rev.save();
		rev.unlock();
		// Refreshes so the client-side cached values match what was just saved.
		rev.refresh();
		
		folder.add("contents", rev);
		return rev;
	}
	
	/**
	 * Creates the parent with index 1 and children with indexes 2, 3 and 4, all filed in the same
	 * folder.
	 */
	public void createBOM() throws Exception {
		int index = 1;
		TCComponentFolder folder = (TCComponentFolder) session.stringToComponent("QNV5rd2XZwNJ9C");
		//创建物料号
		TCComponentItemRevision rev = createNewPart(session, index, folder);
		System.out.println("父项:"+rev);
		//获取bomwindow
		TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType) session.getTypeComponent("BOMWindow");
		TCComponentBOMWindow win = bomWinType.create(null);
		win.lock();
		win.setWindowTopLine(rev.getItem(), rev, null, null);
		TCComponentBOMLine componentbomline = win.getTopBOMLine();
		
		for (int i = 0; i < 3; i++) {
			TCComponentBOMLine childLine = null;
	    	TCComponentItemRevision child_rev = createNewPart(session, i+2, folder);
	    	// Each child is created and attached under the top line. The line is packed and saved,
	    	// and the parent line is saved again on every pass.
	    	childLine = componentbomline.add(child_rev.getItem(), child_rev, null, false, "");
	    	childLine.pack();
	    	childLine.save();
	    	System.out.println("子项:"+child_rev);
	    	componentbomline.save();
		}
		win.save();
		win.unlock();
		win.close();
		System.out.println("FOLDER:"+folder);
	}
	
	
	
	/**
	 * Builds the child tree depth-first: each child's own subtree is collected before its bean, so
	 * every bean carries its descendants. A line with no children yields an empty list, which ends
	 * the recursion. The revision id is fixed at "A1" whatever the source revision is.
	 */
	public List<FrameBOMBean> getBOMs(TCComponentBOMLine line, String zt2_WBSNo) throws Exception{
		List<FrameBOMBean> list = new ArrayList<FrameBOMBean>();
		AIFComponentContext[] contexts = line.getChildren();
		TCComponentBOMLine childLine;
		TCComponentItemRevision rev;
		for ( int i = 0; i < contexts.length; i++ )
		{ 
			 childLine = (TCComponentBOMLine)contexts[i].getComponent();
			 //子项version
			 rev = childLine.getItemRevision();
			 List<FrameBOMBean> frames = getBOMs(childLine, zt2_WBSNo);
			 String bl_sequence_no = childLine.getProperty("bl_sequence_no");
			 String bl_quantity = childLine.getProperty("bl_quantity");
			 String zt2_ClassificationNo = childLine.getProperty("ZT2_ClassificationNo");
			 String item_revision_id = "A1";
			 String object_name = rev.getProperty("object_name");
			 String object_desc = rev.getProperty("object_desc");
			 String zt2_MaterialNo = rev.getProperty("zt2_MaterialNo");
			 String zt2_ClassificationCode = rev.getProperty("zt2_ClassificationCode");
			 
			 // The unit is read from the item rather than the revision, which matches where
			 // createBOMPart and createNewPart write it.
			 String zt2_unit = rev.getItem().getTCProperty("zt2_unit").getStringValue();
			 FrameBOMBean bean = new FrameBOMBean(frames, bl_sequence_no, bl_quantity, zt2_ClassificationNo, 
					 item_revision_id, object_name, object_desc, zt2_MaterialNo, zt2_WBSNo,
					 zt2_ClassificationCode, zt2_unit);
			 list.add(bean);
		} 
		return list;
	}
	
	/**
	 * Works the same as the two-argument version, but appends flowNo to the material number at
	 * every level. For example, "M100" with flowNo "-3" becomes "M100-3", and an empty flowNo
	 * leaves it unchanged.
	 */
	public List<FrameBOMBean> getBOMs(TCComponentBOMLine line, String zt2_WBSNo, String flowNo) throws Exception{
		List<FrameBOMBean> list = new ArrayList<FrameBOMBean>();
		AIFComponentContext[] contexts = line.getChildren();
		TCComponentBOMLine childLine;
		TCComponentItemRevision rev;
		for ( int i = 0; i < contexts.length; i++ )
		{ 
			 childLine = (TCComponentBOMLine)contexts[i].getComponent();
			 //子项version
			 rev = childLine.getItemRevision();
			 List<FrameBOMBean> frames = getBOMs(childLine, zt2_WBSNo, flowNo);
			 String bl_sequence_no = childLine.getProperty("bl_sequence_no");
			 String bl_quantity = childLine.getProperty("bl_quantity");
			 String zt2_ClassificationNo = childLine.getProperty("ZT2_ClassificationNo");
			 String item_revision_id = "A1";
			 String object_name = rev.getProperty("object_name");
			 String object_desc = rev.getProperty("object_desc");
			 String zt2_MaterialNo = rev.getProperty("zt2_MaterialNo") + flowNo;
			 String zt2_ClassificationCode = rev.getProperty("zt2_ClassificationCode");
			 String zt2_unit = rev.getItem().getTCProperty("zt2_unit").getStringValue();
			 FrameBOMBean bean = new FrameBOMBean(frames, bl_sequence_no, bl_quantity, zt2_ClassificationNo, 
					 item_revision_id, object_name, object_desc, zt2_MaterialNo, zt2_WBSNo,
					 zt2_ClassificationCode, zt2_unit);
			 list.add(bean);
		} 
		return list;
	}
	
	/**
	 * 读取模板bom
	 * @param productRev
	 * @throws Exception
	 */
	public void readTempBom(TCComponentItemRevision productRev) throws Exception {
		
		// The template revision is a fixed UID, so every product receives the same structure.
		TCComponentItemRevision tempRev = (TCComponentItemRevision) 
				session.stringToComponent("A9T5rdvHZwNJ9C");
		TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType) session.getTypeComponent("BOMWindow");
		TCComponentBOMWindow win = bomWinType.create(null);
		win.lock();//锁定 bom window
		win.setWindowTopLine(tempRev.getItem(), tempRev, null, null);//面＋版本
		TCComponentBOMLine componentbomline = win.getTopBOMLine();//bomwindow获取bom line
		
		String zt2_WBSNo = productRev.getProperty("zt2_WBSNo");
		String flowNo = "";
		String zt2_MaterialNo = productRev.getProperty("zt2_MaterialNo");
		// flowNo is the product material number from its first hyphen onward, hyphen included:
		// "X-07" gives "-07". With no hyphen, flowNo stays empty.
		int index = zt2_MaterialNo.indexOf("-");
		if (index != -1) {
			flowNo = zt2_MaterialNo.substring(index);
		}
		
		List<FrameBOMBean> lists = getBOMs(componentbomline, zt2_WBSNo, flowNo);
		// Wraps only the template's first-level children in a root bean. The template top line
		// itself is not copied; its children go directly under the product's top line.
		FrameBOMBean bean = new FrameBOMBean(lists);
		// The template window is closed before the product window is opened. Nothing was changed
		// in it.
		win.save();
		win.unlock();
		win.close();
		
		TCComponentBOMWindow win2 = bomWinType.create(null);
		win2.lock();//锁定 bom window
		win2.setWindowTopLine(productRev.getItem(), productRev, null, null);//面＋版本
		TCComponentBOMLine topLine = win2.getTopBOMLine();//bomwindow获取bom line
		
		TCComponentFolder folder = (TCComponentFolder) session.stringToComponent("QNV5rd2XZwNJ9C");
		System.out.println("开始创建");
		System.out.println("bean:"+bean);
		// Lines already under the product's top line are left as they are, and the new lines are
		// added beside them.
		addBOM(topLine, bean, folder);
		
		System.out.println("结束");
		
		win2.save();
		win2.unlock();
		win2.close();
		// Refreshes the product so its cached structure reflects the saved window.
		productRev.refresh();
	}
	
	/**
	 * Does the second half of readTempBom with a bean, window type and folder supplied by the
	 * caller. A null folder means the new items are not filed anywhere.
	 */
	public void createProductBom(TCComponentItemRevision productRev, FrameBOMBean bean, 
			TCComponentBOMWindowType bomWinType, TCComponentFolder folder) throws Exception {
		
		TCComponentBOMWindow win2 = bomWinType.create(null);
		win2.lock();//锁定 bom window
		win2.setWindowTopLine(productRev.getItem(), productRev, null, null);//面＋版本
		TCComponentBOMLine topLine = win2.getTopBOMLine();//bomwindow获取bom line

		System.out.println("bean:"+bean);
		addBOM(topLine, bean, folder);
		
		System.out.println("结束");
		
		win2.save();
		win2.unlock();
		win2.close();
		productRev.refresh();
	}
	
	/**
	 * 添加bom行
	 * @param line
	 * @param bean
	 * @param folder
	 * @throws Exception
	 */
	public void addBOM(TCComponentBOMLine line, FrameBOMBean bean, TCComponentFolder folder) throws Exception {
		// Recreates the bean tree under the given line. For each child bean, a new part is
		// created, attached, filled recursively, and only then given its line properties, packed
		// and saved. A bean with no frames adds nothing.
		List<FrameBOMBean> list = bean.getFrames();
		int len = list.size();
		for (int i = 0; i < len; i++) {
			FrameBOMBean childBean = list.get(i);
			TCComponentItemRevision rev = createBOMPart(session, folder, childBean);
			TCComponentBOMLine childLine = line.add(rev.getItem(), rev, null, false, "");
			addBOM(childLine, childBean, folder);
			childLine.setProperties(childBean.getBOMProps());
			childLine.pack();
            childLine.save();
		}
		
	}
	
	/**
	 * 创建part
	 * @param session
	 * @param folder
	 * @param bean
	 * @return
	 * @throws Exception
	 */
	private TCComponentItemRevision createBOMPart(TCSession session, TCComponentFolder folder, FrameBOMBean bean) 
		throws Exception{
		// Creates the item from the bean's revision id, name and unit, then sets revision
		// properties from getRevProps. Unlike createNewPart, it files the item rather than the
		// revision, and it skips filing when the folder is null.
		TCComponentItemType partType = (TCComponentItemType) session.getTypeComponent("Part");
		TCComponentItem item = null;
		TCComponentItemRevision rev = null;
		
		String autoID = partType.getNewID();
		
		item = partType.create(autoID, bean.getItem_revision_id(), "Part", bean.getObject_name(), "", null);
		rev = item.getLatestItemRevision();
		item.lock();
		item.setProperty("zt2_unit", bean.getZt2_unit());
		item.save();
		item.unlock();
		
		rev.lock();
		rev.setProperties(bean.getRevProps());
		rev.save();
		rev.unlock();

		rev.refresh();
		
		if (folder != null) {
			folder.add("contents", item);
		}
		
		return rev;
	}
}
