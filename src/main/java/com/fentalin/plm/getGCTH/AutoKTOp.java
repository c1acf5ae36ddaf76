/*
 * Creates one Part with a child BOM for each entry of a bean map keyed by name, under a project.
 * executeOperation first scans the project's CCP folder. Items whose name has no bean are
 * collected for a continue-or-stop prompt. Factory-number arrays not yet tied to a part carrying
 * the bean's material code are queued on that bean. Then, for each bean, checkTargets fills
 * isAPPLYS with material numbers already in use and getApplyCode fills apply_lists with unused
 * codes from the database, after which applyPart creates the part and createBom attaches the
 * children. isAPPLYS and apply_lists are instance state shared by these steps, so their call order
 * matters.
 */
package com.fentalin.plm.getGCTH;

import com.ixvedex.chint.sap2.sap_zy.CodeBean;
import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.MyProgressBarCompent;
import com.ixvedex.chint.sap2.util.SAPUtil;
import com.ixvedex.chint.sap2.util.SqlUtil;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentContextList;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentItemType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.services.rac.cad.StructureManagementService;
import com.teamcenter.services.rac.cad._2007_01.StructureManagement;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

public class AutoKTOp extends AbstractAIFOperation {
    private TCSession session;

    private TCComponent project;
    /**
     * Keyed by the object_name of the latest revisions in the project's CCP folder;
     * executeOperation reads the beans and appends to their factory-number lists in place.
     */
    private Map<String, AutoKTBean> beans;

    public AutoKTOp(AbstractAIFApplication app, String components, TCComponent project, Map<String, AutoKTBean> beans) {
        session = (TCSession) app.getSession();
        this.project = project;
        this.beans = beans;
    }

    @Override
    public void executeOperation() throws Exception {
        // The progress dialog is hidden in the finally block, so it also closes on the early
        // return after the prompt and on any exception.
        MyProgressBarCompent my = new MyProgressBarCompent("", "铭牌、壳体BOM自动生成中......");
        try {
            StringBuffer descMsg = new StringBuffer("");
            TCComponentFolder ccpFolder = KUtil.getCCPFolderFromProject(project);
            for (AIFComponentContext child : ccpFolder.getChildren()) {
                // Each child of the CCP folder is cast to an item, so a child of another type
                // raises ClassCastException and ends in the generic error message.
                TCComponentItem item = (TCComponentItem) child.getComponent();
                TCComponentItemRevision rev = item.getLatestItemRevision();
                String objDesc = rev.getStringProperty("object_name");
                String wlbm = "";
                if (!beans.containsKey(objDesc)) {
                    descMsg.append(rev.toString()).append("\n");
                } else {
                    wlbm = beans.get(objDesc).getFabmCode();
                }
                TCComponent[] ccbhs = rev.getReferenceListProperty("ZT2_FactoryNumber");
                if (ccbhs.length > 0) {
                    // Only the first factory number is used to look for existing parts, but the
                    // whole array is queued on the bean.
                    TCComponent ccbh = ccbhs[0];
                    // Finds Part Revisions pointing at this factory number through the same
                    // relation; a match whose zt2_MaterialNo contains the bean's material code
                    // counts as an existing part, e.g. code ABC matches ABC-001.
                    AIFComponentContext[] refContexts = ccbh.whereReferencedByTypeRelation(new String[]{"Part Revision"},
                            new String[]{"ZT2_FactoryNumber"});
                    boolean hasKT = false;
                    for (AIFComponentContext refContext : refContexts) {
                        TCComponent component = (TCComponent) refContext.getComponent();
                        String zt2_MaterialNo = component.getProperty("zt2_MaterialNo");
                        if (zt2_MaterialNo.contains(wlbm)) {
                            hasKT = true;
                            break;
                        }
                    }
                    if (!hasKT && beans.containsKey(objDesc)) {
                        // Reached only when hasKT is false; a revision whose name is not a key
                        // in beans is skipped here and already listed for the dialog below.
                        beans.get(objDesc).getCcbhList().add(ccbhs);
                    }
                }
            }
            // Any unmatched item triggers the prompt; closing it or choosing 否 returns before
            // anything is created.
            if (descMsg.length() > 0) {
                Object[] options = {"是", "否"};
                int response = JOptionPane.showOptionDialog(null, descMsg.toString(),
                        "存在数据不符合逻辑,是否继续创建?", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null,
                        options, options[0]);
                if (response == JOptionPane.CLOSED_OPTION || response == JOptionPane.NO_OPTION) {
                    return;
                }
            }
            //获取项目WBS编号
            String zt2_WBSNo = project.getProperty("zt2_WBSNo");
            // apply_lists is refilled for each bean's own material code and lsh restarts at 0 for
            // it; codes taken by created parts are kept in isAPPLYS so later queries skip them.
            int lsh = 0;
            boolean flag = false;
            for (String ccpName : beans.keySet()) {
                AutoKTBean autoKTBean = beans.get(ccpName);
                String fabmCode = autoKTBean.getFabmCode();
                String folderName = autoKTBean.getFolderName();
                //获取项目执行文件夹
                TCComponentFolder xmzx = KUtil.getXMZXFolderFromProject(project);
                TCComponent folder = null;
                // There is no break, so when several children share the folder name the last one
                // wins.
                for (AIFComponentContext cFolder : xmzx.getChildren()) {
                    TCComponent component = (TCComponent) cFolder.getComponent();
                    String cName = component.getProperty("object_name");
                    if (cName.equals(folderName)) {
                        folder = component;
                    }
                }
                // Once any bean falls back to the user's Newstuff folder, flag stays true for the
                // rest of the run, and the final message changes accordingly.
                if (folder == null) {
                    flag = true;
                    folder = this.session.getUser().getNewStuffFolder();
                }
                //查询与该物料相关的编号
                apply_lists.clear();
                lsh = 0;
                checkTargets(fabmCode, zt2_WBSNo, session);
                //获取出厂编号
                List<TCComponent[]> ccbhList = autoKTBean.getCcbhList();
                // A bean whose query returns no free code gets no part.
                if (apply_lists.size() > 0 && ccbhList.size() > 0) {
                    //根据编码创建零件
                    TCComponentItemRevision applyPart = applyPart(apply_lists.get(lsh), session, zt2_WBSNo, folder, ccbhList);
                    isAPPLYS.add(apply_lists.get(lsh).getMaterialNo());
                    List<String> childWlbm = autoKTBean.getChildWlbm();
                    List<String> childQty = autoKTBean.getChildQty();
                    //创建bom，并把子项加进来
                    createBom(childWlbm, childQty, autoKTBean.getGxbm(), applyPart);
                    lsh++;
                }
            }
            my.setVisible(false);
            if (flag) {
                MessageBox.post("已创建NewStuff下，请复制到对应文件夹下", "提示", 2);
            } else {
                MessageBox.post("创建壳体BOM完成", "提示", 2);
            }
        } catch (Exception e) {
            MessageBox.post("铭牌、壳体BOM创建异常.", "提示", 2);
            e.printStackTrace();
        } finally {
            my.setVisible(false); // 关闭进度框
        }

    }

    /**
     * Runs the saved query chint_query_item by item ID and returns its first hit cast to an item
     * revision, or null when nothing matches.
     */
    public TCComponentItemRevision getMatnr(String wlbm) throws Exception {
        Map<String, String> fields = new HashMap<String, String>();
        fields.put("ID", wlbm);
        TCComponentContextList querys = KUtil.query(session, "chint_query_item", fields);
        List<InterfaceAIFComponent> list = querys.toComponentVector();

        if (list.size() > 0) {
            return (TCComponentItemRevision) list.get(0);
        }
        return null;
    }

    /**
     * 创建Bom
     *
     * @param childWlbm
     * @param childQty
     * @param ZT2_ClassificationNo
     * @param applyPart
     * @throws Exception
     */
    public void createBom(List<String> childWlbm, List<String> childQty, String ZT2_ClassificationNo,
                          TCComponentItemRevision applyPart) throws Exception {

        // Builds one child entry per index, so childQty must hold at least as many entries as
        // childWlbm, or get(i) throws IndexOutOfBoundsException.
        List<StructureManagement.RelativeStructureChildInfo> childInfos = new ArrayList<StructureManagement.RelativeStructureChildInfo>();
        for (int i = 0; i < childWlbm.size(); i++) {
            String childWlbmItem = childWlbm.get(i);

            TCComponentItemRevision matnr = getMatnr(childWlbmItem);

            StructureManagement.RelativeStructureChildInfo childInfo = new StructureManagement.RelativeStructureChildInfo();
            StructureManagement.RelOccInfo occInfo = new StructureManagement.RelOccInfo();

            StructureManagement.AttributesInfo attr = new StructureManagement.AttributesInfo();
            attr.name = "bl_quantity";
            attr.value = childQty.get(i);

            StructureManagement.AttributesInfo attr1 = new StructureManagement.AttributesInfo();
            attr1.name = "bl_sequence_no";
            // Sequence numbers step by ten from 10, e.g. the third child (i = 2) gets 30.
            attr1.value = String.valueOf((i + 1) * 10);
            StructureManagement.AttributesInfo attr2 = new StructureManagement.AttributesInfo();
            attr2.name = "ZT2_ClassificationNo";
            attr2.value = ZT2_ClassificationNo;

            occInfo.attrsToSet = new StructureManagement.AttributesInfo[]{attr, attr1, attr2};
            childInfo.child = matnr;
            childInfo.occInfo = occInfo;

            childInfos.add(childInfo);

        }

        // 创建bom
        StructureManagement.CreateOrUpdateRelativeStructureInfo srtuctInfo = new StructureManagement.CreateOrUpdateRelativeStructureInfo();

        // All children are sent in a single createOrUpdateRelativeStructure call on the new part's
        // revision, with precise set to false.
        srtuctInfo.childInfo = childInfos.toArray(new StructureManagement.RelativeStructureChildInfo[0]);
        srtuctInfo.parent = applyPart;
        srtuctInfo.precise = false;
        StructureManagement.CreateOrUpdateRelativeStructurePref sPref = new StructureManagement.CreateOrUpdateRelativeStructurePref();
        StructureManagementService service2 = StructureManagementService.getService(session);
        service2.createOrUpdateRelativeStructure(new StructureManagement.CreateOrUpdateRelativeStructureInfo[]{srtuctInfo},
                "view", true, sPref);
    }


    /**
     * Creates a Part with a generated ID, revision A and the code's name. It then sets item and
     * revision properties from the CodeBean, records the revision on the bean, files the item in
     * the folder and attaches every queued factory-number array. The item exists once create
     * returns, so a failure in a later step leaves it behind.
     */
    public TCComponentItemRevision applyPart(CodeBean bean, TCSession session, String wbsNo, TCComponent folder, List<TCComponent[]> ccbhList)
            throws TCException {
        TCComponentItem item = null;
        TCComponentItemRevision rev = null;
        TCComponentItemType itemType = (TCComponentItemType) session.getTypeComponent("Part");
        String autoID = itemType.getNewID();
        item = itemType.create(autoID, "A", "Part", bean.getName(), null, null);

        Map<String, String> item_props = new HashMap<String, String>();
        String object_name = bean.getName();
        String zt2_MaterialNo = bean.getMaterialNo();
        item_props.put("zt2_unit", bean.getUnitCode());

        Map<String, String> rev_props = new HashMap<String, String>();
        rev_props.put("object_name", object_name);
        rev_props.put("zt2_MaterialNo", zt2_MaterialNo);
        // zt2_Factory receives the same group ID that getApplyCode uses to filter CompanyCodeStr.
        String groupName = SAPUtil.getGroupID(session);
        rev_props.put("zt2_Factory", groupName);
        rev_props.put("object_desc", bean.getGoodsFullInfo());
        rev_props.put("zt2_TechRequirements", bean.getTeRe());
        rev_props.put("zt2_WBSNo", wbsNo);
        rev_props.put("zt2_ClassificationCode", bean.getPmpcCode());
        rev = item.getLatestItemRevision();
        item.setProperties(item_props);
        rev.setProperties(rev_props);
        bean.setRev(rev);
        folder.add("contents", item);
        for (TCComponent[] ccbhs : ccbhList) {
            rev.add("ZT2_FactoryNumber", ccbhs);
        }
        return rev;
    }


    /**
     * Adds to isAPPLYS, without duplicates, the material numbers of objects matching code* and the
     * WBS number, then loads the free codes into apply_lists; the return value is always false.
     */
    public boolean checkTargets(String code, String wbsNo, TCSession session) throws Exception {
        Map<String, String> field = new HashMap<>();
        field.clear();
        field.put("materialno", code + "*");
        field.put("WBS号", wbsNo);
        TCComponentContextList contexts = KUtil.query(session, "chint_query_material", field);
        if (contexts != null) {
            int size = contexts.getListCount();
            for (int i = 0; i < size; i++) {
                TCComponent comp = (TCComponent) contexts.get(i).getComponent();
                String material = comp.getProperty("zt2_MaterialNo");
                if (!isAPPLYS.contains(material)) {
                    isAPPLYS.add(material);
                }
            }
        }
        System.out.println("query Over");
        getApplyCode(code, session);
        return false;
    }

    /**
     * Grows across all beans of one run and is never cleared here, so a code found or used for one
     * bean is skipped for every later bean.
     */
    public List<String> isAPPLYS = new ArrayList<String>();
    private static String SQL_QUERY_ALL = "select t.CompanyCodeStr,t.GoodsCode,t.GoodsName,t.GoodsBpNo,t.GoodsFullInfo,t.GoodsTeRe,t.GoodsUnitCode,t.GoodsPmpcCode from ccemvw_cgd t where ";
    /**
     * Cleared by executeOperation before each bean, not by getApplyCode, which only appends.
     */
    protected List<CodeBean> apply_lists = new ArrayList<CodeBean>();

    public void getApplyCode(String code, TCSession session) throws Exception {

        try {
            SqlUtil.getConnection();
            StringBuilder sql = new StringBuilder();
            sql.append(SQL_QUERY_ALL);
            System.out.println("isAPPLYS==>" + isAPPLYS);
            // Parameters are bound in order: for code ABC and group G the filters become GoodsCode
            // like ABC-% and CompanyCodeStr like %G%.
            sql.append(" t.GoodsCode like ?");

            Object[] obj = new Object[2];
            obj[0] = code + "-%";
            String groupID = SAPUtil.getGroupID(session);
            sql.append(" and t.CompanyCodeStr like ?");
            obj[1] = "%" + groupID + "%";
            System.out.println("查询语句:" + sql.toString());
            System.out.println("参数:" + Arrays.toString(obj));
            ResultSet rs = SqlUtil.read(sql.toString(), obj);
            while (rs.next()) {
                // Column indexes follow the select list in SQL_QUERY_ALL; a code already in
                // isAPPLYS is dropped before a CodeBean is built.
                String companyCode = rs.getString(1);
                String goodsCode = rs.getString(2);
                if (isAPPLYS.contains(goodsCode)) {
                    continue;
                }
                String name = rs.getString(3);

                String bpNo = rs.getString(4);
                String goodsFullInfo = rs.getString(5);
                String teRe = rs.getString(6);
                String unitCode = rs.getString(7);
                String pmpcCode = rs.getString(8);
                CodeBean bean = new CodeBean(companyCode, goodsCode, name, bpNo, goodsFullInfo, teRe, unitCode, pmpcCode);
                apply_lists.add(bean);

            }
            // Sorted by CodeBean's own ordering, so lsh hands out codes in that order; a
            // database error is printed and passed on to the caller.
            Collections.sort(apply_lists);

        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Runs on success and on failure alike.
            SqlUtil.freeAll();
        }
    }
}
