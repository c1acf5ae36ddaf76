/*
 * Drives a code-application dialog for a Teamcenter project. checkProject records the selected
 * ZT2_ProjectItem and its WBS number, and the checkFolder variants find a target folder under the
 * project's related 项目执行 folder. checkTargets runs a saved query for material numbers already
 * taken, and getApplyCode then reads the free codes for the session's group ID from table
 * CHINT_XBFAH into the dialog's list. The applyPart overloads create Part items that carry those
 * code values plus the WBS number, file them in a folder, and can hang them under a BOM revision
 * and link factory items. State such as wbsNo, type, folder and isAPPLYS persists between calls,
 * and results are written straight into dialog fields and table models, so checkProject has to run
 * before anything that uses the WBS number.
 */
package com.ixvedex.chint.sap2.sap_zy;

import com.ixvedex.chint.sap2.bean.ApplyCodeCcpBean;
import com.ixvedex.chint.sap2.bean.ApplyCodeFactoryBean;
import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.SAPUtil;
import com.ixvedex.chint.sap2.util.SqlUtil;
import com.ixvedex.chint.sap2.util.TXTUtil;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentBOMWindowType;
import com.teamcenter.rac.kernel.TCComponentContextList;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentForm;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentItemType;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCTypeService;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class CcpApplyCodeController {
    private CcpApplyCodeDialog dialog;
    private AbstractAIFApplication app;
    private TCSession session;

    /**
     * 获取二次原理图文件夹或多BOM窗口选择一次设计清册
     */
    public static String[] FOLDER_NAME = new String[]{"一次设计", "二次设计", "结构设计"};
    /**
     * 添加零组件的主题位置
     */
    public static String[] PART_NAME = new String[]{"一次", "二次", "结构方案"};

    /**
     * 获取项目目标文件夹
     */
    public static String FOLDER1 = "项目执行";
    /**
     * 关系
     */
    public static final String REL_TARGET_FOLDER = "IMAN_reference";
    protected Vector<CodeBean> m_Applys = new Vector<CodeBean>();
    /**
     * Rebuilt by checkTargets with one CodeBean per saved-query hit; it is cleared at the start of
     * each call.
     */
    protected Vector<CodeBean> h_Applys = new Vector<CodeBean>();
    protected Vector<CodeBean> p_Applys = new Vector<CodeBean>();

    /**
     * 方案名称
     */
    protected String name = "";

    /**
     * 目标文件夹
     */
    protected TCComponentFolder folder;

    /**
     * The base statement ends in "where ", so a condition must be appended; its eight columns are
     * read back by position 1 to 8 in getApplyCode, so the order here and there must match.
     */
    private static String SQL_QUERY_ALL = "select t.\"CompanyCodeStr\",t.\"GoodsCode\",t.\"GoodsName\",t.\"GoodsBpNo\",t.\"GoodsFullInfo\",t.\"GoodsTeRe\",t.\"GoodsUnitCode\",t.\"GoodsPmpcCode\""
            + " from CHINT_XBFAH t where ";

    /**
     * 已经分配过编码了
     */
    public List<String> isAPPLYS = new ArrayList<String>();
    /**
     * 项目BO
     */
    private TCComponent project;
    /**
     * WBS号
     */
    private String wbsNo = "";

    protected boolean isAllHave = true;
    protected StringBuffer errMess = new StringBuffer();

    /**
     * Revisions whose WBS number syn overwrites; syn empties the list after a full pass.
     */
    private List<TCComponentItemRevision> revs = new ArrayList<>();

    /**
     * Stays null if the log file cannot be created in the constructor.
     */
    private String txtPath;
    /**
     * Maps a dialog label to a fragment of a folder name; used to set type and each CodeBean's
     * folder value.
     */
    Map<String, String> getFolders;

    /**
     * The session is cast from the application, so app must hold a TCSession. The folders map is
     * kept by reference.
     */
    public CcpApplyCodeController(CcpApplyCodeDialog dialog, AbstractAIFApplication app, String actionInfo, Map<String, String> folders) {
        this.app = app;
        this.dialog = dialog;
        this.session = (TCSession) app.getSession();

        // A log-file failure is only printed, so construction still succeeds and later log writes
        // receive a null path.
        try {
            txtPath = TXTUtil.createTxt("方案编码申请");
        } catch (Exception e) {
            System.out.println("方案编码日志异常:" + e.getMessage());
            e.printStackTrace();
        }
        this.getFolders = folders;
    }

    /**
     * 同步wbs
     *
     * @throws Exception
     */
    public void syn() throws Exception {
        // Writes the current wbsNo, the same value for all, onto every collected revision. If one
        // setProperty throws, the earlier revisions keep the new value and the list is not
        // cleared, so a retry writes all of them again.
        TXTUtil.writeTXT(txtPath, "开始同步wbs号");
        for (int i = 0; i < revs.size(); i++) {
            TCComponentItemRevision rev = revs.get(i);
            TXTUtil.writeTXT(txtPath, "->" + rev);
            rev.setProperty("zt2_WBSNo", wbsNo);
        }
        TXTUtil.writeTXT(txtPath, "同步结束");
        revs.clear();
    }

    public boolean checkConn() {
        // Reads the database_tc preference values and reports only whether SqlUtil returns a
        // connection for them.
        String[] prefs = session.getPreferenceService().getStringValues("database_tc");
        return SqlUtil.getTCDataConnection(prefs) != null;
    }

    /**
     * Folder-name fragment shared by checkFolder(String), checkTargets and checkFolder();
     * whichever of them ran last decides what checkFolder() searches for.
     */
    public String type = "";

    public boolean checkFolder(String val) throws Exception {
        InterfaceAIFComponent target = app.getTargetComponent();
        if (target == null || !(target instanceof TCComponent)) {
            return false;
        }
        // A label missing from the map leaves type null, and the contains call below then throws
        // NullPointerException on the first child.
        type = getFolders.get(val);
        System.out.println("检查对象：" + target);
        TCComponent comp = (TCComponent) target;
        TCComponent[] folders = comp.getRelatedComponents(REL_TARGET_FOLDER);
        if (folders == null || folders.length == 0) {
            return false;
        }

        TCComponent folder1 = null;
        for (int i = 0; i < folders.length; i++) {
            String fName = folders[i].getProperty("object_name");
            System.out.println(">> 找到子对象：" + fName);
            // Picks up the project form as a side effect while scanning, but only among objects
            // before the first 项目执行 match, because the loop breaks there.
            if (folders[i] instanceof TCComponentForm) {
                if (folders[i].getType().equals("ZT2_BYQXMXXB")) {
                    dialog.xmxxb = (TCComponentForm) folders[i];
                }
            }
            // Substring match: the first related object whose name contains 项目执行 wins, whether or
            // not it is a folder.
            if (fName.contains(FOLDER1)) {
                folder1 = folders[i];
                break;
            }
        }
        if (folder1 == null) {
            System.out.println("未找到文件夹：" + FOLDER1);
            return false;
        }
        System.out.println("检查文件夹：" + FOLDER1);
        AIFComponentContext[] children = folder1.getChildren();
        if (children == null || children.length == 0) {
            return false;
        }
        for (int i = 0; i < children.length; i++) {
            InterfaceAIFComponent c = children[i].getComponent();
            String fName = c.getProperty("object_name");
            System.out.println(">> 找到子对象：" + fName);
            // Children whose name matches but that are not folders are skipped; the first matching
            // folder becomes the shared target folder and ends the search.
            if (fName.contains(type) && c instanceof TCComponentFolder) {
                folder = (TCComponentFolder) c;
                return true;
            }
        }

        return false;
    }

    /*
     * 主要用在一次\二次设计申请物料编码
     */
    protected boolean checkTargets(String nameLab, String mtCode, String code) throws Exception {

        // Chooses type and name from the label, testing 一次 before 二次 before 结构方案; a label matching
        // none keeps the previous values. A label with exactly one hyphen then overrides name,
        // e.g. 二次-X gives type 二次设计 and name X, while a-b-c splits into three parts and keeps the
        // mapped name.
        if (nameLab.contains("一次")) {
            type = FOLDER_NAME[0];
            name = PART_NAME[0];

        } else if (nameLab.contains("二次")) {
            type = FOLDER_NAME[1];
            name = PART_NAME[1];

        } else if (nameLab.contains("结构方案")) {
            type = FOLDER_NAME[2];
            name = PART_NAME[2];
        }

        if (nameLab.contains("-")) {
            String[] split = nameLab.split("-");
            if (split.length == 2) {
                name = split[1];
            }
        }
        h_Applys.clear();

        Map<String, String> field = new HashMap<String, String>();
        field.clear();
        // Saved-query criteria are material numbers starting with mtCode (the * wildcard) within
        // the current WBS number, so checkProject should have set wbsNo first.
        field.put("materialno", new StringBuilder().append(mtCode).append("*").toString());
        field.put("WBS号", wbsNo);
        TCComponentContextList contexts = KUtil.query(session, "chint_query_material", field);
        if (contexts != null) {
            int size = contexts.getListCount();
            for (int i = 0; i < size; i++) {
                TCComponent comp = (TCComponent) contexts.get(i).getComponent();
                String material = comp.getProperty("zt2_MaterialNo");
                // isAPPLYS only grows and holds each number once; getApplyCode uses it to drop
                // codes that are already taken.
                if (!isAPPLYS.contains(material)) {
                    isAPPLYS.add(material);
                }
                // The sequence number is taken before the add, giving 1, 2, 3 in hit order; the
                // folder fragment comes from the map entry for the whole label and may be null.
                h_Applys.add(new CodeBean((TCComponentItemRevision) comp, h_Applys.size() + 1, getFolders.get(nameLab)));
            }
        }
        Collections.sort(h_Applys);
        System.out.println("query Over");
        // Fills the dialog's list and then returns false in every case, so callers get results
        // only through dialog.apply_lists.
        getApplyCode(code);
        return false;
    }

    /**
     * 查询可申请的编码
     *
     * @throws Exception
     */
    public void getApplyCode(String code) throws Exception {
        // Builds "... where t.GoodsCode like ? and t.CompanyCodeStr like ?" with parameters code%
        // and %groupID%: for code 4A1 and group G1 it matches goods codes starting with 4A1 whose
        // company string contains G1 anywhere.
        StringBuilder sql = new StringBuilder();
        sql.append(SQL_QUERY_ALL);
        System.out.println("isAPPLYS==>" + isAPPLYS);
        sql.append(" t.\"GoodsCode\" like ?");
        Object[] obj = new Object[2];
        obj[0] = code + "%";
        String groupID = SAPUtil.getGroupID(session);
        sql.append(" and t.\"CompanyCodeStr\" like ?");
        obj[1] = "%" + groupID + "%";
        System.out.println("查询语句:" + sql.toString());
        System.out.println("参数:" + Arrays.toString(obj));
        ResultSet rs = SqlUtil.read(sql.toString(), obj);

        while (rs.next()) {
            String companyCode = rs.getString(1);
            String goodsCode = rs.getString(2);
            if (isAPPLYS.contains(goodsCode)) {
                continue;
            }
            // This local name shadows the field, so the field set by checkTargets is left
            // unchanged.
            String name = rs.getString(3);
            String bpNo = rs.getString(4);
            String goodsFullInfo = rs.getString(5);
            String teRe = rs.getString(6);
            String unitCode = rs.getString(7);
            String pmpcCode = rs.getString(8);
            CodeBean bean = new CodeBean(companyCode, goodsCode, name, bpNo, goodsFullInfo, teRe, unitCode, pmpcCode);
            // The dialog list is appended to and not cleared here, so repeated calls add rows on
            // top of the earlier ones.
            dialog.apply_lists.add(bean);
        }

        Collections.sort(dialog.apply_lists);
    }

    /**
     * 检验项目
     *
     * @return
     * @throws TCException
     */
    public boolean checkProject() throws TCException {
        // Accepts only a selected object of type ZT2_ProjectItem; any other selection returns
        // false and leaves project and wbsNo from the previous successful call.
        InterfaceAIFComponent target = app.getTargetComponent();
        if (target == null || !(target instanceof TCComponent)) {
            return false;
        }

        String type = target.getType();

        if (type.equals("ZT2_ProjectItem")) {
            project = (TCComponent) target;
            wbsNo = project.getProperty("zt2_WBSNo");
            System.out.println("WBS号:" + wbsNo);
            return true;
        }

        return false;
    }

    /**
     * 获取申请编码目标文件夹
     *
     * @return
     * @throws Exception
     */
    public boolean checkFolder() throws Exception {
        // Runs the same search as checkFolder(String) but uses the current type instead of a map
        // lookup. While type is still its initial empty string, contains("") is true for every
        // name, so the first child folder is taken.
        InterfaceAIFComponent target = app.getTargetComponent();
        if (target == null || !(target instanceof TCComponent)) {
            return false;
        }
        System.out.println("检查对象：" + target);
        TCComponent comp = (TCComponent) target;
        TCComponent[] folders = comp.getRelatedComponents(REL_TARGET_FOLDER);
        if (folders == null || folders.length == 0) {
            return false;
        }

        TCComponent folder1 = null;
        for (int i = 0; i < folders.length; i++) {
            String fName = folders[i].getProperty("object_name");
            System.out.println(">> 找到子对象：" + fName);
            if (folders[i] instanceof TCComponentForm) {
                if (folders[i].getType().equals("ZT2_BYQXMXXB")) {
                    dialog.xmxxb = (TCComponentForm) folders[i];
                }
            }
            if (fName.contains(FOLDER1)) {
                folder1 = folders[i];
                break;
            }
        }
        if (folder1 == null) {
            System.out.println("未找到文件夹：" + FOLDER1);
            return false;
        }
        System.out.println("检查文件夹：" + FOLDER1);
        AIFComponentContext[] children = folder1.getChildren();
        if (children == null || children.length == 0) {
            return false;
        }
        for (int i = 0; i < children.length; i++) {
            InterfaceAIFComponent c = children[i].getComponent();
            String fName = c.getProperty("object_name");
            System.out.println(">> 找到子对象：" + fName);
            if (fName.contains(type) && c instanceof TCComponentFolder) {
                folder = (TCComponentFolder) c;
                return true;
            }
        }

        return false;
    }

    /**
     * 集团BOTTOM物料申请编码
     *
     * @param bean
     * @throws TCException
     */
    public void applyPart(CodeBean bean) throws TCException {
        // Creates a Part with a fresh ID and revision A, then sets the unit on the item, and the
        // code, name, description, technical requirements, classification, group ID and wbsNo on
        // the revision. The item exists before the properties are set, so a failing setProperties
        // leaves a partly filled item behind.
        TCComponentItem item = null;
        TCComponentItemRevision rev = null;
        TCComponentItemType itemType = null;

        itemType = (TCComponentItemType) session.getTypeComponent("Part");
        String autoID = itemType.getNewID();
        // 设置属性
        Map<String, String> item_props = new HashMap<String, String>();
        String object_name = bean.getName();
        String zt2_MaterialNo = bean.getMaterialNo();
        item_props.put("zt2_unit", bean.getUnitCode()); // 基本单位

        Map<String, String> rev_props = new HashMap<String, String>();
        rev_props.put("object_name", object_name);
        rev_props.put("zt2_MaterialNo", zt2_MaterialNo);
        String groupName = SAPUtil.getGroupID(session);
        rev_props.put("zt2_Factory", groupName);

        rev_props.put("object_desc", bean.getGoodsFullInfo());
        rev_props.put("zt2_TechRequirements", bean.getTeRe());
        rev_props.put("zt2_WBSNo", this.wbsNo);

        rev_props.put("zt2_ClassificationCode", bean.getPmpcCode());

        item = itemType.create(autoID, "A", "Part", object_name, null, null);
        rev = item.getLatestItemRevision();
        item.setProperties(item_props);
        rev.setProperties(rev_props);
        bean.setRev(rev);

        TCComponentUser user = session.getUser();
        // Files the item in the folder found by checkFolder, or in the user's Newstuff folder when
        // none was found.
        if (folder == null) {
            TCComponentFolder newStuFolder = user.getNewStuffFolder();
            newStuFolder.add("contents", item);
        } else {
            folder.add("contents", item);
        }
    }

    /**
     * Works like applyPart(CodeBean) but files the item into the bean's own folder, then adds the
     * revision under its BOM parent and links factory items. Each created revision gets the
     * factory items of the whole codeBeans list, not just its own bean's. ccpIsUpdate is shared
     * across calls, so each revision in it gets zt2_TankNo written once per batch.
     */
    public void applyPart(CodeBean bean, List<TCComponentItemRevision> ccpIsUpdate, List<CodeBean> codeBeans) throws TCException {
        TCComponentItem item = null;
        TCComponentItemRevision rev = null;
        TCComponentItemType itemType = null;

        itemType = (TCComponentItemType) session.getTypeComponent("Part");
        String autoID = itemType.getNewID();
        item = itemType.create(autoID, "A", "Part", bean.getName(), null, null);
        Map<String, String> item_props = new HashMap<String, String>();
        String object_name = bean.getName();
        String zt2_MaterialNo = bean.getMaterialNo();
        item_props.put("zt2_unit", bean.getUnitCode()); // 基本单位

        Map<String, String> rev_props = new HashMap<String, String>();
        rev_props.put("object_name", object_name);
        rev_props.put("zt2_MaterialNo", zt2_MaterialNo);
        String groupName = SAPUtil.getGroupID(session);
        rev_props.put("zt2_Factory", groupName);

        rev_props.put("object_desc", bean.getGoodsFullInfo());
        rev_props.put("zt2_TechRequirements", bean.getTeRe());
        rev_props.put("zt2_WBSNo", this.wbsNo);

        rev_props.put("zt2_ClassificationCode", bean.getPmpcCode());

        rev = item.getLatestItemRevision();
        item.setProperties(item_props);
        rev.setProperties(rev_props);
        bean.setRev(rev);

        TCComponentUser user = session.getUser();
        //将item放到目标文件夹中
        if (bean.folder == null) {
            TCComponentFolder newStuFolder = user.getNewStuffFolder();
            newStuFolder.add("contents", item);
        } else {
            bean.folder.add("contents", item);
        }

        addChildToCcp(rev, bean);

        List<TCComponent> factosyNos = new ArrayList<>();
        for (CodeBean codeBean : codeBeans) {
            ApplyCodeFactoryBean applyCodeBean = codeBean.getApplyCodeBean();
            if (applyCodeBean != null) {
                factosyNos.add(applyCodeBean.getFactoryItem());

                TCComponentItemRevision ccp = applyCodeBean.getCcp();
                // contains relies on the component's equals, so a revision already written in an
                // earlier call is skipped.
                if (ccp != null && !ccpIsUpdate.contains(ccp)) {
                    ccp.setProperty("zt2_TankNo", applyCodeBean.getZt2_Tanko());
                    ccp.refresh();
                    ccpIsUpdate.add(ccp);
                }

            }
        }
        // The relation is added only when at least one bean carried factory data.
        if (factosyNos.size() > 0) {

            rev.add("ZT2_FactoryNumber", factosyNos);
        }
    }

    /**
     * Does nothing when the bean has no ccp code bean. Otherwise it opens a new BOM window with
     * the ccp revision as top line, adds the new revision as a child and saves. Any exception is
     * printed and swallowed, so applyPart carries on; if one occurs after the window opens, close
     * is skipped.
     */
    public void addChildToCcp(TCComponentItemRevision rev, CodeBean bean) {
        try {
            ApplyCodeCcpBean cppCodeBean = bean.getCppCodeBean();
            if (cppCodeBean != null) {

                //----------爆炸
                TCTypeService service = session.getTypeService();
                TCComponentBOMWindowType winType = (TCComponentBOMWindowType) service.getTypeComponent("BOMWindow");
                TCComponentBOMWindow window = winType.create(null);
                TCComponentItemRevision ccpRev = cppCodeBean.getCcpRev();
                TCComponentBOMLine line = window.setWindowTopLine(ccpRev.getItem(), ccpRev, null, null);
                System.out.println("rev==>" + rev);
                line.add(rev.getItem(), rev, null, false, "");

                window.save();
                window.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the project's ccp folder, which needs project set by checkProject. Each child
     * revision, or the latest revision of each child item, becomes an ApplyCodeCcpBean built from
     * its name and material number; other child types are ignored. The list is sorted and every
     * entry is appended as a table row; neither list nor table is cleared first, so a second call
     * duplicates rows.
     */
    public void checkFactoryNos() throws Exception {
        // This local folder shadows the target-folder field, which stays unchanged.
        TCComponentFolder folder = KUtil.getCCPFolderFromProject(project);
        System.out.println("folder==>" + folder);
        if (folder != null) {

            AIFComponentContext[] childrens = folder.getChildren();
            System.out.println("childrens==>" + childrens.length);
            for (AIFComponentContext child : childrens) {
                InterfaceAIFComponent component = child.getComponent();
                if (component instanceof TCComponentItemRevision) {
                    TCComponentItemRevision ccpRev = (TCComponentItemRevision) component;
                    String[] properties = ccpRev.getProperties(new String[]{"object_name", "zt2_MaterialNo"});
                    dialog.factoryNosIsAPPLY.add(new ApplyCodeCcpBean(properties[0], properties[1], ccpRev));
                } else if (component instanceof TCComponentItem) {
                    TCComponentItem ccpItem = (TCComponentItem) component;
                    TCComponentItemRevision ccpRev = ccpItem.getLatestItemRevision();
                    String[] properties = ccpRev.getProperties(new String[]{"object_name", "zt2_MaterialNo"});
                    dialog.factoryNosIsAPPLY.add(new ApplyCodeCcpBean(properties[0], properties[1], ccpRev));
                }
            }
        }
        System.out.println("dialog.factoryNosIsAPPLY" + dialog.factoryNosIsAPPLY);
        Collections.sort(dialog.factoryNosIsAPPLY);
        for (int i = 0; i < dialog.factoryNosIsAPPLY.size(); i++) {
            dialog.tm_part.addRow(dialog.factoryNosIsAPPLY.get(i).getRowData());
        }
    }

    /**
     * Empties the model's data vector in place, then adds one row per bean from the sorted list;
     * the caller's list is sorted in place.
     */
    public void refreshTable(List<ApplyCodeFactoryBean> lists) {

        // 清除选择项
        dialog.t_part.clearSelection();
        // 清除列表
        dialog.tm_part.getDataVector().clear();

        Collections.sort(lists);

        for (int i = 0; i < lists.size(); i++) {
            dialog.tm_part.addRow(lists.get(i).getRowData());
        }
    }

    /**
     * A row counts as selected when column 0 prints as true; column 1 must hold the
     * ApplyCodeCcpBean itself for the cast, and a null in column 0 throws NullPointerException.
     */
    public List<ApplyCodeCcpBean> getSelectedParts() throws Exception {
        List<ApplyCodeCcpBean> selectedParts = new ArrayList<>();
        int rowCnt = dialog.t_part.getRowCount();
        for (int i = 0; i < rowCnt; i++) {
            if ("true".equals(dialog.t_part.getValueAt(i, 0).toString())) {
                ApplyCodeCcpBean bean = (ApplyCodeCcpBean) dialog.t_part.getValueAt(i, 1);
                selectedParts.add(bean);
            }
        }
        return selectedParts;
    }

    /**
     * 确保文件夹的顺序固定
     */
    public static void sortFolder(TCComponentFolder folder) throws Exception {
        // Only children of type Part are reordered, by zt2_MaterialNo; empty numbers become "" and
        // sort first, and a read error counts as equal. Example: B2, empty, A1 gives empty, A1,
        // B2.
        TCComponent[] children = folder.getRelatedComponents("contents");
        List<TCComponent> parts = new ArrayList<>();
        for (TCComponent child : children) {
            if (child.getType().equals("Part")) {
                parts.add(child);
            }
        }
        if (parts.size() == 0) {
            return;
        }
        Collections.sort(parts, new Comparator<TCComponent>() {
            public int compare(TCComponent o1, TCComponent o2) {
                try {
                    String zt2_MaterialNo = o1.getProperty("zt2_MaterialNo");
                    String zt2_MaterialNo2 = o2.getProperty("zt2_MaterialNo");
                    if (KUtil.isEmpty(zt2_MaterialNo)) {
                        zt2_MaterialNo = "";
                    }
                    if (KUtil.isEmpty(zt2_MaterialNo2)) {
                        zt2_MaterialNo2 = "";
                    }
                    return zt2_MaterialNo.compareTo(zt2_MaterialNo2);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return 0;
            }
        });

        // All parts are cut from contents first and then re-added one by one in the sorted order.
        folder.cutOperation("contents", parts.toArray(new TCComponent[parts.size()]));
        for (TCComponent part : parts) {
            folder.add("contents", part);
        }

    }
}
