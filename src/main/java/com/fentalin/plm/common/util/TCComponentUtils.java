package com.fentalin.plm.common.util;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentBOMWindowType;
import com.teamcenter.rac.kernel.TCComponentContextList;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentDatasetType;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentFolderType;
import com.teamcenter.rac.kernel.TCComponentForm;
import com.teamcenter.rac.kernel.TCComponentFormType;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentGroupType;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentItemType;
import com.teamcenter.rac.kernel.TCComponentQuery;
import com.teamcenter.rac.kernel.TCComponentQueryType;
import com.teamcenter.rac.kernel.TCComponentUnitOfMeasure;
import com.teamcenter.rac.kernel.TCComponentUnitOfMeasureType;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCComponentUserType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCTypeService;

import java.util.HashMap;
import java.util.Map;

/**
 * 零组件工具
 *
 */
public class TCComponentUtils {
	
	/**
	 * 根据用户 id 查找用户
	 * @param session
	 * @param userID
	 * @return
	 * @throws TCException
	 */
	public static TCComponentUser getTCComponentUserByUserID(TCSession session,String userID) throws TCException {
		// Resolves the User type from the session each call; find returns the user with that exact
		// id, so a caller must handle a missing user itself.
		TCComponentUserType userType = (TCComponentUserType)session.getTypeComponent("User");
		return userType.find(userID);
	}
	
	/**
	 * 根据用户组名称查找用户组
	 * @param session
	 * @param groupName
	 * @return
	 * @throws TCException
	 */
	public static TCComponentGroup getTCComponentGroupByGroupName(TCSession session,String groupName) throws TCException {
		TCComponentGroupType groupType = (TCComponentGroupType)session.getTypeComponent("Group");
		return groupType.find(groupName);
	}
	
	/**
	 * 根据 uid 获取零组件
	 * @param session
	 * @param uid
	 * @return
	 * @throws Exception 
	 */
	public static TCComponent getTCComponentByUid(TCSession session,String uid) throws Exception {
		return session.stringToComponent(uid);
	}
	
	/**
	 * 根据 id 获取零组件
	 * @param session
	 * @param id
	 * @return
	 * @throws Exception 
	 */
	public static TCComponent getTCComponentById(TCSession session,String id) throws Exception {
		// Accepts exactly one hit. Zero hits and more than one hit both throw, so a caller never
		// receives null from here.
		TCComponent[] comps = getTCComponentsById(session, id);
		if(comps != null && comps.length != 0) {
			if(comps.length > 1) {
				throw new Exception("查询零组件[" + id + "]不唯一");
			}else {
				return comps[0];
			}
		}else {
			throw new Exception("查询零组件[" + id + "]不存在");
		}
	}
	
	/**
	 * 根据 id 查询零组件
	 * @param session
	 * @param id
	 * @return
	 * @throws Exception
	 */
	public static TCComponent[] getTCComponentsById(TCSession session,String id) throws Exception {
		// Runs the saved query named "零组件..." with the single entry "零组件 ID". Both names must
		// match the query defined on the server, or the search fails.
		return session.search("零组件...", new String[] { "零组件 ID" }, new String[] { id });
	}
	
	/**
	 * 添加至用户主文件夹
	 * @param session
	 * @param component
	 * @throws TCException
	 */
	public static void addToHomeFolder(TCSession session,TCComponent component) throws TCException {
		if(component != null) {
			// A null component is ignored rather than added, so callers may pass the result of an
			// optional create.
			session.getUser().getHomeFolder().add("contents", component);
		}
	}
	
	/**
	 * 添加至用户新对象文件夹
	 * @param session
	 * @param component
	 * @throws TCException
	 */
	public static void addToNewStuffFolder(TCSession session,TCComponent component) throws TCException {
		if(component != null) {
			session.getUser().getNewStuffFolder().add("contents", component);
		}
	}
	
	/**
	 * 添加至选中文件夹
	 * @param session
	 * @param targetComponent 选中的文件夹
	 * @param component
	 * @throws TCException
	 */
	public static void addToSelectedFolder(TCSession session,InterfaceAIFComponent targetComponent,TCComponent component) throws TCException {
		if(component != null) {
			// Anything other than a folder, including a null selection, sends the component to the
			// new stuff folder instead. An item selected in the tree therefore does not receive
			// the component.
			if(targetComponent != null && targetComponent instanceof TCComponentFolder) {
				((TCComponent)targetComponent).add("contents", component);
			}else {
				addToNewStuffFolder(session, component);
			}
		}
	}

	/**
	 * 创建文件夹
	 * @param session
	 * @param name
	 * @param description
	 * @return
	 * @throws TCException
	 */
	public static TCComponentFolder createTCComponentFolder(TCSession session, String name, String description) throws TCException {

		TCComponentFolderType folderType = (TCComponentFolderType) session.getTypeComponent("Folder");
		// The third argument fixes the type to plain Folder whatever name is given.
		return folderType.create(name, description, "Folder");
	}
	
	/**
	 * 创建表单
	 * @param session
	 * @param name
	 * @param description
	 * @param type
	 * @return
	 * @throws TCException
	 */
	public static TCComponentForm createTCComponentForm(TCSession session, String name, String description,String type) throws TCException {
		
		// The Form type component is only the factory. The concrete form type comes from the type
		// argument.
		TCComponentFormType formType = (TCComponentFormType) session.getTypeComponent("Form");
		return formType.create(name, description, type);
	}
	
	/**
	 * 创建计量单位
	 * @param session
	 * @param name
	 * @param symbol
	 * @return
	 * @throws TCException
	 */
	public static TCComponentUnitOfMeasure createTCComponentUnitOfMeasure(TCSession session, String name, String symbol) throws TCException
	{
		TCComponentUnitOfMeasureType uomtype = (TCComponentUnitOfMeasureType)session.getTypeComponent("UnitOfMeasure");
		return uomtype.create(name, symbol);
	}
	
	/**
	 * 根据 unit 查找计量单位
	 * @param session
	 * @param unit
	 * @return
	 * @throws TCException
	 */
	public static TCComponentUnitOfMeasure getTCComponentUnitOfMeasureByUnit(TCSession session, String unit) throws TCException
	{
		TCComponentUnitOfMeasureType uomtype = (TCComponentUnitOfMeasureType)session.getTypeComponent("UnitOfMeasure");
		// Scans every unit of measure in the database on each call, so the cost grows with the
		// number of units defined.
		TCComponent[] uoms = uomtype.extent();
		if(uoms != null && uoms.length > 0) {
			// A null or empty unit falls back to "ZT2_tai". The default is applied only after
			// units are known to exist, so an empty database still returns null.
			if(unit == null || "".equals(unit)) {
				unit = "ZT2_tai";//默认值：台
			}
			for(int i = 0;i < uoms.length;i ++) {
				TCComponentUnitOfMeasure uom = (TCComponentUnitOfMeasure)uoms[i];
				Map<String, String> map = uom.getProperties();
				// Compares against the "unit" property exactly, case included. The first match
				// wins, and no match returns null.
				if(unit.equals(map.get("unit"))) {
					return uom;
				}
			}
			return null;
		}else {
			return null;
		}
	}
	
	/**
	 * 根据 symbol 查找计量单位
	 * @param session
	 * @param symbol
	 * @return
	 * @throws TCException
	 */
	public static TCComponentUnitOfMeasure getTCComponentUnitOfMeasureBySymbol(TCSession session, String symbol) throws TCException
	{
		TCComponentUnitOfMeasureType uomtype = (TCComponentUnitOfMeasureType)session.getTypeComponent("UnitOfMeasure");
		TCComponent[] uoms = uomtype.extent();
		if(uoms != null && uoms.length > 0) {
			// A null or empty symbol falls back to "台", mirroring the unit lookup above.
			if(symbol == null || "".equals(symbol)) {
				symbol = "台";//默认值：台
			}
			for(int i = 0;i < uoms.length;i ++) {
				TCComponentUnitOfMeasure uom = (TCComponentUnitOfMeasure)uoms[i];
				Map<String, String> map = uom.getProperties();
				// Matches the "symbol" property exactly. The first unit carrying that symbol is
				// returned, so duplicate symbols resolve by database order.
				if(symbol.equals(map.get("symbol"))) {
					return uom;
				}
			}
			return null;
		}else {
			return null;
		}
	}
	
	/**
	 * 创建物品，使用系统指定的编号
	 * @param session
	 * @param type
	 * @param name
	 * @param description
	 * @param uom
	 * @return
	 * @throws TCException
	 */
	public static TCComponentItem createTCComponentItem(TCSession session, String type, String name, String description,TCComponentUnitOfMeasure uom) throws TCException {

		TCComponentItemType itemType = (TCComponentItemType) session.getTypeComponent("Item");
		// The id and revision come from the system's generators before creation. A revision is
		// drawn from getNewRev(null) for the new item.
		String id = itemType.getNewID();
		String rev = itemType.getNewRev(null);
		return createTCComponentItem(session,id,rev,type,name,description,uom);
	}
	
	/**
	 * 创建物品，使用自定义的编号
	 * @param session
	 * @param id
	 * @param rev
	 * @param type
	 * @param name
	 * @param description
	 * @param uom
	 * @return
	 * @throws TCException
	 */
	public static TCComponentItem createTCComponentItem(TCSession session,String id,String rev,String type, String name, String description,TCComponentUnitOfMeasure uom) throws TCException {

		TCComponentItemType itemType = (TCComponentItemType) session.getTypeComponent("Item");
		return itemType.create(id, rev, type, name, description, uom);
	}
	
	/**
	 * 创建数据集
	 * @param session
	 * @param name
	 * @param description
	 * @param type
	 * @return
	 * @throws TCException
	 */
	public static TCComponentDataset createTCComponentDataset(TCSession session, String name, String description,String type) throws TCException {
		// Unlike the other creators, the type name here selects the type component itself. It must
		// be a registered dataset type, or the cast fails.
		TCComponentDatasetType datasetType = (TCComponentDatasetType) session.getTypeComponent(type);
		return datasetType.create(name, description, type);
	}
	
	/**
	 * 创建数据集，包含引用，包含文件
	 * @param session
	 * @param name
	 * @param description
	 * @param type
	 * @param urlPaths 文件路径
	 * @param refNames 引用类型
	 * @return
	 * @throws TCException
	 */
	public static TCComponentDataset createTCComponentDataset(TCSession session, String name, String description,String type,String[] urlPaths,String[] refNames) throws TCException {
		TCComponentDataset dataset = createTCComponentDataset(session,name,description,type);
		// urlPaths and refNames are passed as parallel arrays, so entry i of each describes the
		// same file. If setFiles throws, the dataset created above remains without files.
		dataset.setFiles(urlPaths, refNames);
		return dataset;
	}
	
	/**
	 * 给两个零组件创建关系
	 * @param session
	 * @param srcId 源零组件ID
	 * @param tarId 目标零组件ID
	 * @param relationKey 关系键
	 */
	public static void createRelation(TCSession session,String srcId,String tarId,String relationKey) throws Exception {
		// Both ids must resolve uniquely, or getTCComponentById throws before anything is changed.
		TCComponent srcComp = getTCComponentById(session,srcId);
		TCComponent tarComp = getTCComponentById(session,tarId);
		// If either side is not an Item, the method returns silently and no relation is made.
		if(srcComp instanceof TCComponentItem && tarComp instanceof TCComponentItem) {
			TCComponentItemRevision srcItemRevision = ((TCComponentItem)srcComp).getLatestItemRevision();
			TCComponentItemRevision tarItemRevision = ((TCComponentItem)tarComp).getLatestItemRevision();
			// The relation always joins the latest revisions, not the items themselves.
			srcItemRevision.add(relationKey, tarItemRevision);
		}
	}
	
	/**
	 * 给两个零组件删除关系
	 * @param session
	 * @param srcId 源零组件ID
	 * @param tarId 目标零组件ID
	 * @param relationKey 关系键
	 */
	public static void removeRelation(TCSession session,String srcId,String tarId,String relationKey) throws Exception {
		TCComponent srcComp = getTCComponentById(session,srcId);
		TCComponent tarComp = getTCComponentById(session,tarId);
		if(srcComp instanceof TCComponentItem && tarComp instanceof TCComponentItem) {
			TCComponentItemRevision srcItemRevision = ((TCComponentItem)srcComp).getLatestItemRevision();
			TCComponentItemRevision tarItemRevision = ((TCComponentItem)tarComp).getLatestItemRevision();
			// Removes only from the latest revisions, so a relation attached to an older revision
			// stays in place.
			srcItemRevision.remove(relationKey, tarItemRevision);
		}
	}
	
	/**
	 * 创建 表征 关系
	 * @param session
	 * @param srcId
	 * @param tarId
	 * @throws Exception
	 */
	public static void createRelationRepresentationFor(TCSession session,String srcId,String tarId) throws Exception{
		createRelation(session,srcId,tarId,"representation_for");
	}
	
	/**
	 * 创建 纳入制造编码 关系
	 * @param session
	 * @param srcId
	 * @param tarId
	 * @throws Exception
	 */
	public static void createRelationFactoryNumber(TCSession session,String srcId,String tarId) throws Exception{
		createRelation(session,srcId,tarId,"ZT2_FactoryNumber");
	}
	
	/**
	 * 创建 首选设计 关系
	 * @param session
	 * @param srcId
	 * @param tarId
	 * @throws Exception
	 */
	public static void createRelationPrimaryDesign(TCSession session,String srcId,String tarId) throws Exception{
		createRelation(session,srcId,tarId,"TC_Primary_Design_Representation");
	}
	
	/**
	 * 更改所有者
	 * @param component
	 * @param user
	 * @throws TCException
	 */
	public static void changeOwner(TCComponent component,TCComponentUser user) throws TCException {
		// With no group given, the user's default_group is used.
		TCComponentGroup defaultGroup = (TCComponentGroup)user.getRelatedComponent("default_group");
		changeOwner(component,user,defaultGroup);
	}
	
	/**
	 * 更改所有者
	 * @param component
	 * @param user
	 * @param group
	 * @throws TCException
	 */
	public static void changeOwner(TCComponent component,TCComponentUser user,TCComponentGroup group) throws TCException {
		TCComponentUser owningUser = (TCComponentUser)component.getRelatedComponent("owning_user");
		// Skips the lock and save when the user already owns the component. A change of group
		// alone is then not applied.
		if(owningUser != null && owningUser.equals(user)) {
			return;
		}

		// The lock is held across changeOwner and save, and is released even if either throws.
		component.lock();
		try {
			component.changeOwner(user,group);
			component.save();
		} finally {
			component.unlock();
		}
	}

	/**
	 * 根据查询条件名称查找查询
	 * @param session
	 * @param queryName 查询条件名称
	 * @return
	 * @throws TCException 
	 */
	public static TCComponentQuery getTCComponentQuery(TCSession session,String queryName) throws TCException {
		TCComponentQueryType queryType =(TCComponentQueryType) session.getTypeComponent("ImanQuery");
		TCComponentQuery query =(TCComponentQuery) queryType.find(queryName);//查询条件对象
		if(query == null) {
			throw new TCException("查询不存在：" + queryName);
		}

		// The cache is cleared after the lookup, so the query object already found stays valid and
		// the next lookup reads fresh.
		queryType.clearCache();
		return query;
	}
	
	/**
	 * 执行查询
	 * @param session
	 * @param queryName 查询条件名称
	 * @param conditions 查询条件
	 * @return
	 * @throws TCException 
	 */
	public static TCComponentContextList executeQuery(TCSession session,String queryName,Map<String, String> conditions) throws TCException {

		// keys and vals come from the same map without modification in between, so their orders
		// line up pair by pair.
		String[] keys = conditions.keySet().toArray(new String[0]);
		String[] vals = conditions.values().toArray(new String[0]);

		TCComponentQuery query = getTCComponentQuery(session, queryName);
		return query.getExecuteResultsList(keys, vals);
	}
	
	/**
	 * 执行查询：用户查询，根据用户 id 查询
	 * @param session
	 * @param userID
	 * @return
	 * @throws TCException 
	 */
	public static TCComponentUser executeQueryForUser(TCSession session,String userID) throws TCException {

		Map<String, String> conditions = new HashMap<String, String>();
		conditions.put("用户 ID", userID);
		TCComponentUser user = null;
		// "__WEB_find_user" must exist as a saved query with a "用户 ID" entry, or
		// getTCComponentQuery throws.
		TCComponentContextList list = executeQuery(session, "__WEB_find_user", conditions);
		// Only the first hit is used. It returns null when there are no hits or when the first hit
		// is not a user.
		if(list.getListCount() > 0) {
			if(list.get(0).getComponent() instanceof TCComponentUser){
				user = (TCComponentUser)list.get(0).getComponent();
			}
		}
		return user;
	}

	/**
	 * 创建 BOMWindow
	 * @param session
	 * @return
	 * @throws TCException 
	 */
	public static TCComponentBOMWindow createTCComponentBOMWindow(TCSession session) throws TCException {

		TCTypeService typeService = session.getTypeService();
	    TCComponentBOMWindowType bomWindowType = 
	    		(TCComponentBOMWindowType) typeService.getTypeComponent("BOMWindow");
	    // Passing null creates the window with no revision rule given.
	    return bomWindowType.create(null);
	}

}
