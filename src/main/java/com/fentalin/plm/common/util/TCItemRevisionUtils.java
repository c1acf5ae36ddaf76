package com.fentalin.plm.common.util;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * 零组件版本工具类
 *
 */
public class TCItemRevisionUtils {
	
	/**
	 * 使用另存为功能，可以创建副本
	 * @param itemRevision
	 * @return
	 * @throws TCException 
	 */
	public static TCComponentItemRevision saveAs(TCComponentItemRevision itemRevision) throws TCException {
		// A null argument to saveAs is passed on as given; the new revision is returned and logged
		// alongside the old one.
		TCComponentItemRevision newItemRevision = itemRevision.saveAs(null);
		LoggerUtils.info("将 %s 另存为 %s", itemRevision,newItemRevision);
		return newItemRevision;
	}
	
	/**
	 * 使用另存为功能，可以创建副本
	 * @param itemRevisionList
	 * @return Map<旧零组件版本,新零组件版本>
	 * @throws TCException 
	 */
	public static Map<TCComponentItemRevision,TCComponentItemRevision> saveAs(List<TCComponentItemRevision> itemRevisionList) throws TCException {
		
		// LinkedHashMap keeps the input order. A revision listed twice is copied twice, and only
		// the last copy is kept in the map.
		Map<TCComponentItemRevision,TCComponentItemRevision> itemRevisionMap = new LinkedHashMap<TCComponentItemRevision,TCComponentItemRevision>();
		for(int i = 0;i < itemRevisionList.size();i ++) {

			TCComponentItemRevision oldRevision = itemRevisionList.get(i);
			TCComponentItemRevision newRevision = saveAs(oldRevision);
			itemRevisionMap.put(oldRevision, newRevision);
		}
		
		return itemRevisionMap;
	}
	
	/**
	 * 给itemRevision添加一个子集的零组件版本
	 * @param addItemRevision 添加到itemRevision的零组件版本
	 * @param itemRevision 目标零组件版本
	 * @param paramMap 属性参数集合
	 * @throws TCException
	 */
	private static void add(TCComponentBOMWindow bomWindow,TCComponentItemRevision itemRevision,TCComponentItemRevision addItemRevision,Map<String,String> paramMap) throws TCException {
		// Reuses the shared window by resetting its top line to the parent, so each call in a
		// batch works on its own parent.
		TCComponentBOMLine bomLine = bomWindow.setWindowTopLine(itemRevision.getItem(), itemRevision, null, null);
		bomLine.lock();
		
		// Every call adds a new child line, even when addItemRevision is already present under the
		// parent.
		TCComponentBOMLine bomLineChild = bomLine.add(addItemRevision.getItem(), addItemRevision, null, false,"");
		if(paramMap != null) {
			bomLineChild.setProperties(paramMap);
		}
		// The parent line is saved before the window. The caller still saves and closes the window
		// afterwards.
		bomLine.save();
		bomLine.unlock();
		
		LoggerUtils.info("给 %s 子集中添加 %s", itemRevision,addItemRevision);
	}
	
	/**
	 * 给itemRevision添加一个子集的零组件版本
	 * @param addItemRevision 添加到itemRevision的零组件版本
	 * @param itemRevision 目标零组件版本
	 * @param paramMap 属性参数集合
	 * @throws TCException
	 */
	public static void add(TCSession session,TCComponentItemRevision itemRevision,TCComponentItemRevision addItemRevision,Map<String,String> paramMap) throws TCException {
		TCComponentBOMWindow bomWindow = TCComponentUtils.createTCComponentBOMWindow(session);
		// The window lock and close run only on success. An exception from add leaves the window
		// locked and open.
		bomWindow.lock();
		add(bomWindow,itemRevision,addItemRevision,paramMap);
		bomWindow.save();
		bomWindow.unlock();
		bomWindow.close();
	}
	
	/**
	 * 给每个itemRevision添加一个子集的零组件版本
	 * @param itemRevisionList 目标零组件版本集合
	 * @param addItemRevision 添加到itemRevision的零组件版本
	 * @param paramMap 属性参数集合
	 * @throws TCException
	 */
	public static void add(TCSession session,List<TCComponentItemRevision> itemRevisionList,TCComponentItemRevision addItemRevision,Map<String,String> paramMap) throws TCException {
		TCComponentBOMWindow bomWindow = TCComponentUtils.createTCComponentBOMWindow(session);
		bomWindow.lock();
		// One window serves the whole list. A failure partway leaves the earlier parents already
		// saved.
		for(int i = 0;i < itemRevisionList.size();i ++) {
			TCComponentItemRevision itemRevision = itemRevisionList.get(i);
			add(bomWindow,itemRevision,addItemRevision,paramMap);
		}
		bomWindow.save();
		bomWindow.unlock();
		bomWindow.close();
	}
	
	/**
	 * 在地itemRevision子集中，用tarItemRevision替换srcItemRevision
	 * @param itemRevision 目标零组件版本
	 * @param srcItemRevision 将被替换的零组件版本
	 * @param tarItemRevision 要替换的零组件版本
	 * @param paramMap 属性参数集合：属性值为null的情况下，会使用原有参数值
	 * @throws TCException
	 */
	private static void replace(TCComponentBOMWindow bomWindow,TCComponentItemRevision itemRevision,TCComponentItemRevision srcItemRevision,TCComponentItemRevision tarItemRevision,Map<String,String> paramMap) throws TCException {
		TCComponentBOMLine bomLine = bomWindow.setWindowTopLine(itemRevision.getItem(), itemRevision, null, null);
		
		AIFComponentContext[] childrenContexts = bomLine.getChildren();
		if(childrenContexts.length > 0) {
			for(AIFComponentContext childrenContext : childrenContexts) {
				TCComponentBOMLine bomLineChild = (TCComponentBOMLine)childrenContext.getComponent();
				// Matches with equals, so any revision object equal to srcItemRevision matches.
				if(Objects.equals(bomLineChild.getItemRevision(), srcItemRevision)) {
					bomLine.lock();
					bomLineChild.replace(tarItemRevision.getItem(), tarItemRevision, null);
					if(paramMap != null) {
						Map<String,String> lineParamMap = new LinkedHashMap<String,String>(paramMap);
						for(Map.Entry<String, String> entry: paramMap.entrySet()) {
							String key = entry.getKey();
							String val = entry.getValue();
							// Null values are filled in a copy for this line with the current
							// property values. The caller's map keeps its nulls for later matches
							// and later calls that reuse the map.
							if(val == null) {
								lineParamMap.put(key, bomLineChild.getProperty(key));
							}
						}
						bomLineChild.setProperties(lineParamMap);
					}
					bomLine.save();
					bomLine.unlock();
					
					LoggerUtils.info("从 %s 子集中替换 %s 为 %s", itemRevision,srcItemRevision,tarItemRevision);
				}
			}
		}
	}
	
	/**
	 * 在地itemRevision子集中，用tarItemRevision替换srcItemRevision
	 * @param itemRevision 目标零组件版本
	 * @param srcItemRevision 将被替换的零组件版本
	 * @param tarItemRevision 要替换的零组件版本
	 * @param paramMap 属性参数集合：属性值为null的情况下，会使用原有参数值
	 * @throws TCException
	 */
	public static void replace(TCSession session,TCComponentItemRevision itemRevision,TCComponentItemRevision srcItemRevision,TCComponentItemRevision tarItemRevision,Map<String,String> paramMap) throws TCException {
		TCComponentBOMWindow bomWindow = TCComponentUtils.createTCComponentBOMWindow(session);
		bomWindow.lock();
		replace(bomWindow,itemRevision,srcItemRevision,tarItemRevision,paramMap);
		bomWindow.save();
		bomWindow.unlock();
		bomWindow.close();
	}
	
	/**
	 * 在地itemRevision子集中，用tarItemRevision替换srcItemRevision
	 * @param itemRevisionList 目标零组件版本
	 * @param srcItemRevision 将被替换的零组件版本
	 * @param tarItemRevision 要替换的零组件版本
	 * @param paramMap 属性参数集合：属性值为null的情况下，会使用原有参数值
	 * @throws TCException
	 */
	public static void replace(TCSession session,List<TCComponentItemRevision> itemRevisionList,TCComponentItemRevision srcItemRevision,TCComponentItemRevision tarItemRevision,Map<String,String> paramMap) throws TCException {
		TCComponentBOMWindow bomWindow = TCComponentUtils.createTCComponentBOMWindow(session);
		bomWindow.lock();
		for(int i = 0;i < itemRevisionList.size();i ++) {
			TCComponentItemRevision itemRevision = itemRevisionList.get(i);
			replace(bomWindow,itemRevision,srcItemRevision,tarItemRevision,paramMap);
		}
		bomWindow.save();
		bomWindow.unlock();
		bomWindow.close();
	}
	
	/**
	 * 将子集的零组件版本删除
	 * @param itemRevision 目标零组件版本
	 * @param removeItemRevision 要删除的零组件版本
	 * @throws TCException
	 */
	private static void remove(TCComponentBOMWindow bomWindow,TCComponentItemRevision itemRevision,TCComponentItemRevision removeItemRevision) throws TCException {
		TCComponentBOMLine bomLine = bomWindow.setWindowTopLine(itemRevision.getItem(), itemRevision, null, null);
		
		AIFComponentContext[] childrenContexts = bomLine.getChildren();
		if(childrenContexts.length > 0) {
			for(AIFComponentContext childrenContext : childrenContexts) {
				TCComponentBOMLine childBomLine = (TCComponentBOMLine)childrenContext.getComponent();
				// Compared with equals as in replace. Every child line pointing at
				// removeItemRevision is removed, each with its own lock and save.
				if(Objects.equals(childBomLine.getItemRevision(), removeItemRevision)) {
					bomLine.lock();
					bomLine.remove("", (TCComponent)childrenContext.getComponent());
					bomLine.save();
					bomLine.unlock();
					
					LoggerUtils.info("从 %s 子集中删除 %s", itemRevision,removeItemRevision);
				}
			}
		}
	}
	
	/**
	 * 将子集的零组件版本删除
	 * @param itemRevision 目标零组件版本
	 * @param removeItemRevision 要删除的零组件版本
	 * @throws TCException
	 */
	public static void remove(TCSession session,TCComponentItemRevision itemRevision,TCComponentItemRevision removeItemRevision) throws TCException {
		TCComponentBOMWindow bomWindow = TCComponentUtils.createTCComponentBOMWindow(session);
		bomWindow.lock();
		remove(bomWindow,itemRevision,removeItemRevision);
		bomWindow.save();
		bomWindow.unlock();
		bomWindow.close();
	}
	
	/**
	 * 将子集的零组件版本删除
	 * @param itemRevisionList 目标零组件版本集合
	 * @param removeItemRevision 要删除的零组件版本
	 * @throws TCException
	 */
	public static void remove(TCSession session,List<TCComponentItemRevision> itemRevisionList,TCComponentItemRevision removeItemRevision) throws TCException {
		TCComponentBOMWindow bomWindow = TCComponentUtils.createTCComponentBOMWindow(session);
		bomWindow.lock();
		for(int i = 0;i < itemRevisionList.size();i ++) {
			TCComponentItemRevision itemRevision = itemRevisionList.get(i);
			remove(bomWindow,itemRevision,removeItemRevision);
		}
		bomWindow.save();
		bomWindow.unlock();
		bomWindow.close();
	}
}
