package com.fentalin.plm.common.util.tc;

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
 * Teamcenter对象操作工具类
 */
public class TCComponentUtils {

    /**
     * 获取用户
     *
     * @param session Teamcenter会话
     * @param userID  用户ID
     * @return User对象
     */
    public static TCComponentUser getTCComponentUserByUserID(TCSession session, String userID) throws TCException {
        TCComponentUserType userType = (TCComponentUserType) session.getTypeComponent("User");
        // The type lookup casts without checking, so an unknown type name fails here with a
        // ClassCastException.
        return userType.find(userID);
    }

    /**
     * 获取组
     * 询问人名称：eg：ZT2-计划部/计划子部
     * 询问人Id：eg：ministry_output
     * @param session   Teamcenter会话
     * @param groupName 组名称
     * @return Group对象
     */
    public static TCComponentGroup getTCComponentGroupByGroupName(TCSession session, String groupName) throws TCException {
        TCComponentGroupType groupType = (TCComponentGroupType) session.getTypeComponent("Group");
        return groupType.find(groupName);
    }

    /**
     * 根据UID获取对象
     *
     * @param session Teamcenter会话
     * @param uid     对象uid
     * @return TCComponent对象
     */
    public static TCComponent getTCComponentByUid(TCSession session, String uid) throws Exception {
        // The uid must be a full object uid string; a wrong or stale value surfaces as an
        // exception from the session.
        return session.stringToComponent(uid);
    }

    /**
     * 根据 零组件 ID 获取对象
     *
     * @param session Teamcenter会话
     * @param id      对象id
     * @return TCComponent对象
     */
    public static TCComponent getTCComponentById(TCSession session, String id) throws Exception {
        // Exactly one match is required; both zero and several matches throw, so callers of
        // createRelation and removeRelation abort before anything is linked.
        TCComponent[] components = getTCComponentsById(session, id);
        if (components == null || components.length == 0) {
            throw new Exception("查询零组件[" + id + "]不存在");
        }
        if (components.length > 1) {
            throw new Exception("查询零组件[" + id + "]不唯一");
        }

        return components[0];
    }

    /**
     * 根据 零组件 ID 获取对象
     *
     * @param session Teamcenter会话
     * @param id      对象id
     * @return TCComponent对象
     */
    public static TCComponent[] getTCComponentsById(TCSession session, String id) throws Exception {
        // Runs the saved query by its display name with a single criterion, so the names must
        // match the server's query and entry labels exactly.
        return session.search("零组件...", new String[]{"零组件 ID"}, new String[]{id});
    }

    /**
     * 将对象添加到"我的Teamcenter"中
     *
     * @param component TCComponent对象
     */
    public static void addToHomeFolder(TCSession session, TCComponent component) throws TCException {
        if (null != component) {
            // A null component is silently ignored rather than reported.
            session.getUser().getHomeFolder().add("contents", component);
        }
    }

    /**
     * 将对象添加到"新建资料"中
     *
     * @param component TCComponent对象
     */
    public static void addToNewStuffFolder(TCSession session, TCComponent component) throws TCException {
        if (null != component) {
            session.getUser().getNewStuffFolder().add("contents", component);
        }
    }

    /**
     * 将对象添加到指定文件夹中
     *
     * @param component TCComponent对象
     */
    public static void addToSelectedFolder(TCSession session, InterfaceAIFComponent targetComponent, TCComponent component) throws TCException {
        if (null != component) {
            // Any target that is not a folder, including null, falls back to the New Stuff folder
            // instead of failing.
            if ((targetComponent != null) && (targetComponent instanceof TCComponentFolder)) {
                ((TCComponentFolder) targetComponent).add("contents", component);
            } else {
                addToNewStuffFolder(session, component);
            }
        }
    }

    /**
     * 新建Folder文件夹
     *
     * @param session     Teamcenter会话
     * @param name        名称
     * @param description 描述
     * @return TCComponentFolder
     */
    public static TCComponentFolder createTCComponentFolder(TCSession session, String name, String description) throws TCException {
        TCComponentFolderType folderType = (TCComponentFolderType) session.getTypeComponent("Folder");
        // The folder is always created with the base "Folder" type, whatever the caller needs.
        return folderType.create(name, description, "Folder");
    }

    /**
     * 新建Form
     *
     * @param session     Teamcenter会话
     * @param name        名称
     * @param description 描述
     * @param type        类型
     * @return TCComponentForm
     */
    public static TCComponentForm createTCComponentForm(TCSession session, String name, String description, String type) throws TCException {
        TCComponentFormType formType = (TCComponentFormType) session.getTypeComponent("Form");
        return formType.create(name, description, type);
    }

    /**
     * 新建单位
     *
     * @param session Teamcenter会话
     * @param name    名称
     * @param symbol  符号
     * @return TCComponentUnitOfMeasure
     */
    public static TCComponentUnitOfMeasure createTCComponentUnitOfMeasure(TCSession session, String name, String symbol) throws TCException {
        TCComponentUnitOfMeasureType uomtype = (TCComponentUnitOfMeasureType) session.getTypeComponent("UnitOfMeasure");
        return uomtype.create(name, symbol);
    }

    /**
     * 获取TCComponentUnitOfMeasure
     *
     * @param session Teamcenter会话
     * @param unit    名称
     * @return TCComponentUnitOfMeasure
     */
    public static TCComponentUnitOfMeasure getTCComponentUnitOfMeasureByUnit(TCSession session, String unit) throws TCException {
        TCComponentUnitOfMeasureType uomtype = (TCComponentUnitOfMeasureType) session.getTypeComponent("UnitOfMeasure");
        // Loads every unit of measure and scans them linearly by the "unit" property.
        TCComponent[] uoms = uomtype.extent();
        if (uoms != null && uoms.length > 0) {
            // A null or empty unit is replaced by the default "ZT2_tai", so an empty argument
            // still returns a unit if that one exists.
            if (unit == null || "".equals(unit)) {
                unit = "ZT2_tai";
            }
            for (int i = 0; i < uoms.length; i++) {
                TCComponentUnitOfMeasure uom = (TCComponentUnitOfMeasure) uoms[i];
                Map<String, String> map = uom.getProperties();
                if (unit.equals(map.get("unit"))) {
                    return uom;
                }
            }

            // Null means either no matching unit or no units defined at all; callers cannot tell
            // the two apart.
            return null;
        } else {
            return null;
        }
    }

    /**
     * 获取TCComponentUnitOfMeasure
     *
     * @param session Teamcenter会话
     * @param symbol  名称
     * @return TCComponentUnitOfMeasure
     */
    public static TCComponentUnitOfMeasure getTCComponentUnitOfMeasureBySymbol(TCSession session, String symbol) throws TCException {
        TCComponentUnitOfMeasureType uomtype = (TCComponentUnitOfMeasureType) session.getTypeComponent("UnitOfMeasure");
        TCComponent[] uoms = uomtype.extent();
        if (uoms != null && uoms.length > 0) {
            // A null or empty symbol defaults to "台", matched against the "symbol" property rather
            // than the unit name.
            if (symbol == null || "".equals(symbol)) {
                symbol = "台";
            }
            for (int i = 0; i < uoms.length; i++) {
                TCComponentUnitOfMeasure uom = (TCComponentUnitOfMeasure) uoms[i];
                Map<String, String> map = uom.getProperties();
                if (symbol.equals(map.get("symbol"))) {
                    return uom;
                }
            }
            return null;
        } else {
            return null;
        }
    }

    /**
     * 新建Item
     *
     * @param session     Teamcenter会话
     * @param type        类型
     * @param name        名称
     * @param description 描述
     * @param uom         单位
     * @return Item
     */
    public static TCComponentItem createTCComponentItem(TCSession session, String type, String name, String description, TCComponentUnitOfMeasure uom) throws TCException {
        TCComponentItemType itemType = (TCComponentItemType) session.getTypeComponent("Item");
        // The id and revision come from the server's generators, so they follow the site's naming
        // rules.
        String id = itemType.getNewID();
        String rev = itemType.getNewRev(null);
        return createTCComponentItem(session, id, rev, type, name, description, uom);
    }

    /**
     * 新建Item
     *
     * @param session     Teamcenter会话
     * @param id          id
     * @param rev         版本
     * @param type        类型
     * @param name        名称
     * @param description 描述
     * @param uom         单位
     * @return Item
     */
    public static TCComponentItem createTCComponentItem(TCSession session, String id, String rev, String type, String name, String description, TCComponentUnitOfMeasure uom) throws TCException {
        TCComponentItemType itemType = (TCComponentItemType) session.getTypeComponent("Item");
        return itemType.create(id, rev, type, name, description, uom);
    }

    /**
     * 新建Dataset
     *
     * @param session     Teamcenter会话
     * @param name        名称
     * @param description 描述
     * @param type        类型
     * @return Dataset
     */
    public static TCComponentDataset createTCComponentDataset(TCSession session, String name, String description, String type) throws TCException {
        // The type name is used both to look up the dataset type and as the created object's type,
        // so it must name a dataset type.
        TCComponentDatasetType datasetType = (TCComponentDatasetType) session.getTypeComponent(type);
        return datasetType.create(name, description, type);
    }

    /**
     * 新建Dataset
     *
     * @param session     Teamcenter会话
     * @param name        名称
     * @param description 描述
     * @param type        类型
     * @return Dataset
     */
    public static TCComponentDataset createTCComponentDataset(TCSession session, String name, String description, String type, String[] urlPaths, String[] refNames) throws TCException {
        TCComponentDataset component = createTCComponentDataset(session, name, description, type);
        // urlPaths and refNames are paired by index, so both arrays must have the same length and
        // order.
        component.setFiles(urlPaths, refNames);

        return component;
    }

    /**
     * 创建关系
     *
     * @param session     Teamcenter会话
     * @param srcId       源零组件ID
     * @param tarId       目标零组件ID
     * @param relationKey 关系Key
     */
    public static void createRelation(TCSession session, String srcId, String tarId, String relationKey) throws Exception {
        // Both ids must resolve to exactly one object each; the lookup throws otherwise.
        TCComponent srcComp = getTCComponentById(session, srcId);
        TCComponent tarComp = getTCComponentById(session, tarId);
        // Objects that are not Items are skipped without any error, so the call may do nothing.
        if (srcComp instanceof TCComponentItem && tarComp instanceof TCComponentItem) {
            // The relation is always made between the latest revisions, never the Items themselves
            // or older revisions.
            TCComponentItemRevision srcItemRevision = ((TCComponentItem) srcComp).getLatestItemRevision();
            TCComponentItemRevision tarItemRevision = ((TCComponentItem) tarComp).getLatestItemRevision();
            srcItemRevision.add(relationKey, tarItemRevision);
        }
    }

    /**
     * 删除关系
     *
     * @param session     Teamcenter会话
     * @param srcId       源零组件ID
     * @param tarId       目标零组件ID
     * @param relationKey 关系Key
     */
    public static void removeRelation(TCSession session, String srcId, String tarId, String relationKey) throws Exception {
        // Resolves both ids strictly, just as createRelation does.
        TCComponent srcComp = getTCComponentById(session, srcId);
        TCComponent tarComp = getTCComponentById(session, tarId);
        if (srcComp instanceof TCComponentItem && tarComp instanceof TCComponentItem) {
            TCComponentItemRevision srcItemRevision = ((TCComponentItem) srcComp).getLatestItemRevision();
            TCComponentItemRevision tarItemRevision = ((TCComponentItem) tarComp).getLatestItemRevision();
            // Works on the latest revisions too, so a relation attached to an older revision is
            // not removed.
            srcItemRevision.remove(relationKey, tarItemRevision);
        }
    }

    /**
     * 新建表征关系
     *
     * @param session Teamcenter会话
     * @param srcId   源零组件ID
     * @param tarId   目标零组件ID
     */
    public static void createRelationRepresentationFor(TCSession session, String srcId, String tarId) throws Exception {
        createRelation(session, srcId, tarId, "representation_for");
    }

    /**
     * 新建工厂编码关系
     *
     * @param session Teamcenter会话
     * @param srcId   源零组件ID
     * @param tarId   目标零组件ID
     */
    public static void createRelationFactoryNumber(TCSession session, String srcId, String tarId) throws Exception {
        createRelation(session, srcId, tarId, "ZT2_FactoryNumber");
    }

    /**
     * 新建主设计关系
     *
     * @param session Teamcenter会话
     * @param srcId   源零组件ID
     * @param tarId   目标零组件ID
     */
    public static void createRelationPrimaryDesign(TCSession session, String srcId, String tarId) throws Exception {
        createRelation(session, srcId, tarId, "TC_Primary_Design_Representation");
    }

    /**
     * 修改对象的拥有者
     *
     * @param component 对象
     * @param user      拥有者
     */
    public static void changeOwner(TCComponent component, TCComponentUser user) throws TCException {
        // Owning group defaults to the user's default group.
        TCComponentGroup defaultGroup = (TCComponentGroup) user.getRelatedComponent("default_group");
        changeOwner(component, user, defaultGroup);
    }

    /**
     * 修改对象的拥有者
     *
     * @param component 对象
     * @param user      拥有者
     * @param group     拥有组
     */
    public static void changeOwner(TCComponent component, TCComponentUser user, TCComponentGroup group) throws TCException {
        // 当前拥有者已是该用户时不做修改
        TCComponentUser owningUser = (TCComponentUser) component.getRelatedComponent("owning_user");
        // Skips the call when the user already owns the object, so repeating it makes no server
        // change; the group is not compared.
        if (!(owningUser != null && owningUser.equals(user))) {
            component.changeOwner(user, group);
        }
    }

    /**
     * 查询操作
     *
     * @param session   Teamcenter会话
     * @param queryName 查询名称
     * @return 查询对象
     * @throws TCException
     */
    public static TCComponentQuery getTCComponentQuery(TCSession session, String queryName) throws TCException {
        TCComponentQueryType qType = (TCComponentQueryType) session.getTypeComponent("ImanQuery");
        // The cache is cleared only after a successful find; a missing query throws before
        // clearCache.
        TCComponentQuery query = (TCComponentQuery) qType.find(queryName);

        if (query == null) {
            throw new TCException("查询不存在：" + queryName);
        }

        qType.clearCache();
        return query;
    }

    /**
     * 查询操作，对应Teamcenter的搜索器
     *
     * @param session    Teamcenter会话
     * @param queryName  查询名称
     * @param queryParam 查询条件
     * @return 查询结果列表
     * @throws TCException
     */
    public static TCComponentContextList executeQuery(TCSession session, String queryName, Map<String, String> queryParam)
            throws TCException {
        // Entry names and values come from the same map's key and value views taken in turn, so
        // they stay paired by index.
        String[] entrys = queryParam.keySet().toArray(new String[0]);
        String[] values = queryParam.values().toArray(new String[0]);
        return getTCComponentQuery(session, queryName).getExecuteResultsList(entrys, values);
    }

    /**
     * 按零组件ID查询
     *
     * @param session Teamcenter会话
     * @param itemId  零组件Id
     * @return 查询对象
     * @throws TCException
     */
    public static TCComponent executeQuery(TCSession session, String itemId) throws TCException {
        // 查询条件
        Map<String, String> queryParam = new HashMap<String, String>();
        queryParam.put("零组件 ID", itemId);
        TCComponent comp = null;
        // 查询结果
        TCComponentContextList items = executeQuery(session, "零组件 ID", queryParam);
        if (items != null && items.getListCount() > 0) {
            // With several hits only the first result is returned, unlike getTCComponentById,
            // which rejects duplicates.
            comp = (TCComponent) items.get(0).getComponent();
        }

        // 返回查询结果
        return comp;
    }

    /**
     * 查询用户
     *
     * @param session Teamcenter会话
     * @param userId  用户Id
     * @return TCComponentUser对象
     * @throws TCException
     */
    public static TCComponentUser executeQueryForUser(TCSession session, String userId)
            throws TCException {
        // 查询条件
        Map<String, String> queryParam = new HashMap<String, String>();
        queryParam.put("用户 ID", userId);
        TCComponentUser user = null;
        // 查询结果
        TCComponentContextList items = executeQuery(session, "__WEB_find_user", queryParam);
        if (items != null && items.getListCount() > 0) {
            // A first hit that is not a user gives null rather than an exception.
            if (items.get(0).getComponent() instanceof TCComponentUser) {
                user = (TCComponentUser) items.get(0).getComponent();
            }
        }

        // 返回查询结果
        return user;
    }

    /**
     * 新建组件BOMWindow
     *
     * @param session Teamcenter会话
     * @return BOMWindow
     */
    public static TCComponentBOMWindow createTCComponentBOMWindow(TCSession session) throws TCException {
        TCTypeService typeService = session.getTypeService();
        TCComponentBOMWindowType bomWindowType = (TCComponentBOMWindowType) typeService.getTypeComponent("BOMWindow");
        // Callers own the window and must save and close it; the utilities in TCItemRevisionUtils
        // do this after their edits.
        return bomWindowType.create(null);
    }

    /**
     * 判断对象是否已有发布状态
     *
     * @param component 对象
     * @return true/false
     * @throws TCException
     */
    public static boolean isTCM(TCComponent component) throws TCException {
        if (component == null) {
            return false;
        }

        // True if any release status is attached, whatever status it is.
        TCComponent[] tcms = component.getRelatedComponents("release_status_list");
        if (tcms.length > 0) {
            return true;
        } else {
            return false;
        }
    }
}
