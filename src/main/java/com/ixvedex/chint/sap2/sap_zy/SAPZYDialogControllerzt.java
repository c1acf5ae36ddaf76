/*
 * Pushes a project's finished-product BOMs, process routes and factory numbers to remote sync web
 * services, then records the outcome on the PLM objects. checkTargets collects the project's
 * same-group product revisions into partList, readPartInfo shows them, and getSelectedParts reads
 * back the ticked rows. sendSap and sendSapKT find each product's schemes through shared
 * factory-number relations, build and send the requests, then write zt2_SapState and the project
 * release status. getSapState and checkTargets must run first, because they set sapState, the
 * status objects, project, wbs and groupID. material_revs maps the material numbers a service
 * returns back to revisions.
 */
package com.ixvedex.chint.sap2.sap_zy;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.alibaba.fastjson2.JSONWriter;
import com.fentalin.plm.common.pojo.EasyResponse;
import com.fentalin.plm.common.service.BomPasscontrolService;
import com.fentalin.plm.common.util.ArrayUtils;
import com.fentalin.plm.common.util.CollectionUtils;
import com.ixvedex.chint.sap2.sap.SAPPushBOMBean;
import com.ixvedex.chint.sap2.sap_by.SAPZZNewOp;
import com.ixvedex.chint.sap2.util.ChintPreferenceUtil;
import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.MyProgressBarCompent;
import com.ixvedex.chint.sap2.util.POIUtil;
import com.ixvedex.chint.sap2.util.SAPMessageUtil;
import com.ixvedex.chint.sap2.util.SAPUtil;
import com.ixvedex.chint.sap2.util.SqlUtil;
import com.ixvedex.chint.sap2.util.TXTUtil;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.ListOfValuesInfo;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentBOMWindowType;
import com.teamcenter.rac.kernel.TCComponentContextList;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentItemType;
import com.teamcenter.rac.kernel.TCComponentListOfValues;
import com.teamcenter.rac.kernel.TCComponentMEProcessRevision;
import com.teamcenter.rac.kernel.TCComponentReleaseStatusType;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCUserService;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.services.rac.cad._2007_01.StructureManagement;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import plm.xi.com.chintelectric.DT_BOM_PLM_REQ;
import plm.xi.com.chintelectric.DT_BOM_PLM_REQBASEINFO;
import plm.xi.com.chintelectric.DT_BOM_PLM_REQLIST;
import plm.xi.com.chintelectric.DT_BOM_PLM_REQLISTHEAD;
import plm.xi.com.chintelectric.DT_BOM_PLM_REQLISTITEMSITEM;
import plm.xi.com.chintelectric.DT_BOM_PLM_RSP;
import plm.xi.com.chintelectric.DT_FACTORY_NUMBER_REQ;
import plm.xi.com.chintelectric.DT_FACTORY_NUMBER_REQBASEINFO;
import plm.xi.com.chintelectric.DT_FACTORY_NUMBER_REQITEMSITEM;
import plm.xi.com.chintelectric.DT_FACTORY_NUMBER_RSP;
import plm.xi.com.chintelectric.DT_PROCESSROUTE_S4_REQ;
import plm.xi.com.chintelectric.DT_PROCESSROUTE_S4_REQBASEINFO;
import plm.xi.com.chintelectric.DT_PROCESSROUTE_S4_REQLIST;
import plm.xi.com.chintelectric.DT_PROCESSROUTE_S4_REQLISTITEMSITEM;
import plm.xi.com.chintelectric.DT_PROCESSROUTE_S4_REQLISTITEMSITEMSUBITEMSSUBITEM;
import plm.xi.com.chintelectric.DT_PROCESSROUTE_S4_RSP;
import plm.xi.com.chintelectric.SI_BOM_PLM_OUT_SYN;
import plm.xi.com.chintelectric.SI_BOM_PLM_OUT_SYNService;
import plm.xi.com.chintelectric.SI_BOM_PLM_OUT_SYNServiceLocator;
import plm.xi.com.chintelectric.SI_FACTORY_NUMBER_PLM_OUT_SYN;
import plm.xi.com.chintelectric.SI_FACTORY_NUMBER_PLM_OUT_SYNService;
import plm.xi.com.chintelectric.SI_FACTORY_NUMBER_PLM_OUT_SYNServiceLocator;
import plm.xi.com.chintelectric.SI_PROCESSROUTE_PLM_OUT_SYN;
import plm.xi.com.chintelectric.SI_PROCESSROUTE_PLM_OUT_SYNService;
import plm.xi.com.chintelectric.SI_PROCESSROUTE_PLM_OUT_SYNServiceLocator;

/**
 * @Description 总装SAP传递Controller层
 */
public class SAPZYDialogControllerzt {
    //界面对象
    public SAPZYDialogzt dialog;
    //主框架
    private AbstractAIFApplication app;
    //Session对象
    private TCSession session;
    //项目下顶层文件夹引用关系类型,即项目与其关联的根文件夹的引用关系
    public static final String REL_TARGET_FOLDER = "IMAN_reference";
    //零件关联出厂编号关系类型
    public static final String REL_PART_FACTNO = "ZT2_FactoryNumber";
    //出厂编号对象类型
    public static final String TYPE_FACTNO = "ZT2_FactoryNo";

    /**
     * Folder names are matched with contains, not equality. checkTargets takes the first project
     * reference folder whose name contains FOLDER1, then the folders inside it whose names contain
     * FOLDER2 and FOLDER3.
     */
    public static final String FOLDER1 = "项目启动";
    public static final String FOLDER3 = "出厂编号";
    public static final String FOLDER2 = "产成品";
    /**
     * Set to true by checkTargets only when the FOLDER3 folder exists and has at least one child;
     * nothing in this class sets it back to false.
     */
    public Boolean hasCcbh=false;//出厂编号文件夹下是否有对象
    /**
     * Exact type name compared in checkTargets and getSAPPart; revisions of any other type are not
     * taken as products.
     */
    public static final String TYPE_REV_PART = "Part Revision";
    //BOM方案名称
    public static final String[] BOM_NAMES={"一次规范书","二次规范书","结构方案","壳体"};
    //读取到的本组织的产成品对象列表
    protected List<PartBean> partList=new ArrayList<PartBean>();
    //方案与BOM行数据的对应关系
    public Map<TCComponentItemRevision,List<DT_BOM_PLM_REQLIST>> list=new HashMap<TCComponentItemRevision,List<DT_BOM_PLM_REQLIST>>(20);
    //方案与工艺路线数据的对应关系
    public Map<TCComponentItemRevision,List<DT_PROCESSROUTE_S4_REQLIST>> proclist=new HashMap<TCComponentItemRevision,List<DT_PROCESSROUTE_S4_REQLIST>>(20);
    //物料与物料Rev的对应关系
    public Map<String,TCComponentItemRevision> materials=new HashMap<String,TCComponentItemRevision>(50);
    //对象版本与工艺路线数据的对应关系
    public Map<TCComponentItemRevision,DT_PROCESSROUTE_S4_REQLIST> rev_pros=new HashMap<TCComponentItemRevision,DT_PROCESSROUTE_S4_REQLIST>(10);

    /**
     * Holds the stored value of the zt2_SapState list entry whose display text is 已传, filled by
     * getSapState. Every setProperty of zt2_SapState in this class writes this value, so it is
     * empty until getSapState has run.
     */
    public String sapState="";
    //当前选择的项目
    protected TCComponent project;
    /**
     * Suffix of the log file names, and passed to sendAM8 by sendToSapBy. sendSap and sendSapKT
     * overwrite it from SAPUtil.getUserName, while sendToSapBy fills it from a design revision's
     * owning user only when it is still empty.
     */
    protected String userName="";
    //传递消息消息
    protected StringBuffer imMess=new StringBuffer();

    /**
     * Maps a product-name keyword to a semicolon-joined user list, built once by getMessageUsers.
     * The key "other" holds the users for products that match no keyword.
     */
    private Map<String, String> message_users=new HashMap<String, String>(10);
    /**
     * Keywords in the order they first appear in the preference. getUserID scans in this order and
     * stops at the first keyword contained in the product name, so earlier entries win.
     */
    private List<String> types=new ArrayList<String>();
    /**
     * Schemes reported as sent or failed in the final summary. A scheme lands in at most one of
     * the two lists, because every add checks both. sendSap clears them before its send loop.
     */
    private List<TCComponentItemRevision> successParts=new ArrayList<TCComponentItemRevision>();
    private List<TCComponentItemRevision> errorParts=new ArrayList<TCComponentItemRevision>();
    /**
     * Plant code (WERKS) in every BOM header, plant for route reading, and the ZZBM key in
     * getFLMDb2. readBomInfo compares it with "M040", while the M041 and M046 checks use groupID
     * instead.
     */
    public String groupName="";//组织号
    /**
     * Timestamp prefix for log file names; the time part uses full-width colons, so the names
     * contain no ASCII colon.
     */
    private SimpleDateFormat format2=new SimpleDateFormat("yyyy-MM-dd-HH：mm：ss");
    /**
     * Captured once from the owning user of the first scheme readSchemes accepts, and passed to
     * sendAM8 after a successful sendSap. Nothing resets it, so later sends from the same
     * controller reuse it.
     */
    private String design_user="";
    /**
     * sendToSapBy resolves icsId from this mark through SAPUtil.getIcsId, and readSchemes passes
     * both values to SAPUtil.recurZYZZSAP.
     */
    public String codeMark="ICM0801";
    /**
     * sendToSapBy clears this field together with needTCM_meops. sendSap and sendSapKT declare
     * locals with the same names that shadow these fields, so their route releases use only the
     * local collections.
     */
    public Map<String,TCComponent> gy_meops=new HashMap<String,TCComponent>(32);
    public List<TCComponentMEProcessRevision> needTCM_meops=new ArrayList<TCComponentMEProcessRevision>();
    public int icsId=0;
    /**
     * Passed into every SAPUtil.recurZYZZSAP call and never cleared here, so its contents carry
     * over between sends made from the same controller.
     */
    private Map<String,TCComponentItemRevision> by_materiasls=new HashMap<String,TCComponentItemRevision>();
    //所有的用来传递的方案BOM对象数据,key-方案对象,bomdata-传递BOM数据
    protected Map<TCComponentItemRevision,List<DT_BOM_PLM_REQLIST>> scheme_boms=new HashMap<TCComponentItemRevision,List<DT_BOM_PLM_REQLIST>>(20);
    //所有的用来传递的方案工艺对象数据,key-方案对象,bomdata-传递工艺数据
    protected Map<TCComponentItemRevision,List<DT_PROCESSROUTE_S4_REQLIST>> process_boms=new HashMap<TCComponentItemRevision,List<DT_PROCESSROUTE_S4_REQLIST>>(20);
    //任务分发配置中非总装的类型
    public List<String> dists=new ArrayList<String>();
    //产生的需要传递的壳体工艺对象数据,key-方案对象
    protected Map<TCComponentItemRevision,DT_PROCESSROUTE_S4_REQLIST> process_jg=new HashMap<TCComponentItemRevision,DT_PROCESSROUTE_S4_REQLIST>(20);
    /**
     * Validity date (DATUV) in yyyyMMdd form for every BOM header, item and route read. It is
     * fixed when the controller is built, so a controller created on the 1st keeps sending that
     * date even if the send happens on a later day.
     */
    String now;
    //需要输出日志路径的方案集合,key-方案对象,vaule-对应的日志路径
    protected Map<TCComponentItemRevision,String> scheme_logs=new HashMap<TCComponentItemRevision,String>();
    /**
     * Release status objects created by getSapState. After a successful send, sendSap attaches one
     * to the project: red for "一次", yellow for "二次", green otherwise. sendSapKT always attaches
     * green.
     */
    private TCComponent released_Red;
    private TCComponent released_Yellow;
    private TCComponent released_Green;
    /**
     * Project number and WBS, read from the project in checkTargets. Both are passed to
     * SAPUtil.getFactoryNoList for every product, and sendSap re-reads wbs when it updates the
     * project phase.
     */
    private String zt2_ProjectNo;
    //项目的组织号
    private String groupID;
    private String wbs;
    /**
     * The user's current group when the controller is built. checkTargets and the scheme searches
     * keep only objects for which KUtil.isSameGroup returns true against it.
     */
    private TCComponentGroup group;
    /**
     * Maps a material number to a revision and is filled while requests are built. After a send,
     * each material number in the service response is looked up here to decide whose zt2_SapState
     * changes. A later put for the same number replaces the earlier revision.
     */
    public  Map<String,TCComponentItemRevision> material_revs=new HashMap<String,TCComponentItemRevision>();
    /**
     * Item type used only by readBomInfo's M040 branch, to look items up by material-number
     * prefix. It stays null if the type lookup in the constructor fails.
     */
    private TCComponentItemType itemType;
    /**
     * Maps a product revision to the route objects recorded for it. readSchemes puts the routes
     * set gathered during its recursion, and readBomInfo later adds the product's own non-TCM
     * route to that same set.
     */
    private Map<TCComponentItemRevision,Set<TCComponent>> rev_meops=new HashMap<TCComponentItemRevision, Set<TCComponent>>();
    /**
     * Set in checkTargets. After a fully successful send, sendSap saves the merged log of all
     * products into this folder.
     */
    private TCComponentFolder projectMonitorFolder;

    /**
     * Order matters: the session must be set before the group, the type lookup and the preference
     * read. getMessageUsers runs last because it reads preferences through that session. A failed
     * "Item" type lookup is only printed, so construction still completes.
     */
    public SAPZYDialogControllerzt(SAPZYDialogzt sapzyDialog, AbstractAIFApplication app) {
        this.dialog=sapzyDialog;
        this.app=app;
        session=(TCSession) app.getSession();
        group=session.getCurrentGroup();
        // Formatted once here, so every request this controller builds carries the same date.
        SimpleDateFormat format=new SimpleDateFormat("yyyyMMdd");
        now=format.format(new Date());
        try {
            itemType = (TCComponentItemType) session.getTypeService().getTypeComponent("Item");
        } catch (TCException e) {
            e.printStackTrace();
        }
        getMessageUsers();
    }

    /**
     * Parses the CHINT_M008_Notify preference into message_users and types. Each value has the
     * form "key:rest"; a value without a colon is ignored, and only the text between the first and
     * second colon is read. For the key 结构生产 with "|" in rest, the keywords before "|" are split
     * by ";" and the part after "|" gives the users, so "结构生产:A;B|u1;u2" maps both A and B to
     * "u1;u2". Without "|", rest becomes the "other" users. Any other key maps directly to rest.
     */
    private void getMessageUsers() {
        TCPreferenceService preService = session.getPreferenceService();
        String[] notifies = preService.getStringValues("CHINT_M008_Notify");
        for (String notify:notifies) {
            String[] strs1 = notify.split(":");
            if(strs1.length>=2){
                if(strs1[0].equals("结构生产")){
                    System.out.println("符合");
                    if(strs1[1].contains("|")){
                        String[] strs2 = strs1[1].split("\\|");
                        String[] strs3 = strs2[0].split(";");
                        for (String str:strs3) {
                            // A keyword that already exists gains only those users whose text is
                            // not already contained in its list, joined by ";". For example,
                            // merging "u1" into "u1;u2" adds nothing, while "u3" gives "u1;u2;u3".
                            if(message_users.containsKey(str)){
                                String[] user = strs2[1].split(";");
                                StringBuffer uBuff=new StringBuffer();
                                uBuff.append(message_users.get(str));
                                for (String u:user) {
                                    if(!uBuff.toString().contains(u)){
                                        uBuff.append(";").append(u);
                                    }
                                }
                                message_users.put(str,uBuff.toString());
                            }else {
                                // The first occurrence of a keyword also records it in types,
                                // which fixes its position in the search order used by getUserID.
                                message_users.put(str,strs2[1]);
                                types.add(str);
                            }
                        }
                    }else{
                        // Each 结构生产 entry without "|" overwrites the "other" user list instead of
                        // merging into it, and adds "other" to types again.
                        message_users.put("other",strs1[1]);
                        types.add("other");
                    }

                }else{
                    // Ordinary keys follow the same merge rule: an existing key keeps its users
                    // and gains only new ones.
                    if(message_users.containsKey(strs1[0])){
                        String[] user = strs1[1].split(";");
                        StringBuffer uBuff=new StringBuffer();
                        uBuff.append(message_users.get(strs1[0]));
                        for (String u:user) {
                            if(!uBuff.toString().contains(u)){
                                uBuff.append(";").append(u);
                            }
                        }
                        message_users.put(strs1[0],uBuff.toString());
                    }else{
                        message_users.put(strs1[0],strs1[1]);
                        types.add(strs1[0]);
                    }
                }
            }
        }
    }
    /**
     *功能：总装SAP传递
     */
    public String sendToSapBy(String type) throws Exception {
        // Runs SAPZZNewOp for every ticked row, passing this controller to it, then stamps
        // sapState on each row's design revision. A failure in one row is appended to the returned
        // text and the loop goes on. With errors and a type other than "E", only the error dialog
        // is shown; otherwise the TCM release, the AM log and sendAM8 run. So with type "E", a
        // failing row still leads to the AM push, and the caller receives "\n" plus the message.
        List<PartBean> selectedParts = getSelectedParts();
        int len=selectedParts==null?0:selectedParts.size();//选择的行数
        if (len==0) {
            MessageBox.post(dialog,"请选择要传递的对象信息","",2);
            return "";
        }
        // Both collections are emptied first, so the TCM release started below covers only objects
        // added while this call's operations ran.
        gy_meops.clear();
        needTCM_meops.clear();
        StringBuffer errorMsee=new StringBuffer();
        MyProgressBarCompent mp = null;
        try {
            // icsId is looked up once per call from codeMark, before any row runs. If the lookup
            // throws, no row is processed and the message lands in the returned text.
            icsId=SAPUtil.getIcsId(codeMark, "材料标记", session);
            mp=new MyProgressBarCompent("传递","总装图信息传递中......" );
            for (int i = 0; i < len; i++) {
                try {
                    new SAPZZNewOp(app,selectedParts.get(i), dists, this,type).executeOperation();
                    //得到整机设计对象
                    TCComponentItemRevision rev=selectedParts.get(i).getZzDesignRev();
                    // userName is only filled while it is still empty, so the first row with a
                    // design revision decides the name passed to sendAM8.
                    if(KUtil.isEmpty(userName)){
                        if(rev!=null){
                            TCComponentUser user=(TCComponentUser) rev.getRelatedComponent("owning_user");
                            userName=user.getProperty("user_name");
                        }
                    }
                    //修改SAP状态的值
                    if(rev!=null)
                        rev.setProperty("zt2_SapState", sapState);
                } catch (Exception e) {
                    errorMsee.append("\n").append(e.getMessage());
                    e.printStackTrace();
                }
                mp.setVisible(false);
            }
        } catch (Exception e) {
            if(mp!=null) mp.setVisible(false);
            errorMsee.append("\n").append(e.getMessage());
            e.printStackTrace();
        }
        // The error dialog is suppressed for type "E", which also sends that case into the AM
        // branch below; the closing 传递结束 message is skipped for "E" as well.
        if(errorMsee.toString().length()>0&&!type.equals("E")){
            new SAPMessageUtil(dialog,"","传递异常:"+errorMsee.toString());
        }else{
            //记录AM推送信息
            String txtPath=TXTUtil.createTxt("变压BOM传递AM推送记录");
            //流程签审
            if(needTCM_meops.size()>0){
               // Started once for every route collected across all rows, with the AM log path
               // passed along.
               KUtil. createProcess(session, needTCM_meops,"TCM Release Process",txtPath);//生产发布
            }
            //流程签审结束

            TXTUtil.writeTXT(txtPath,"推送变压人员-->");
            //自动执行AM方案变更流程
            List<TCComponentItemRevision> revs=new ArrayList<TCComponentItemRevision>();
            // sendAM8 receives the products themselves (each bean's part field), not their design
            // revisions, and an empty scheme label as its first argument.
            for (int i = 0; i <len ; i++) {
                revs.add(selectedParts.get(i).part);
            }
            SAPUtil.sendAM8("",project,session,revs,userName,txtPath);
            if(!type.equals("E"))
            MessageBox.post(dialog,"传递结束","",2);
        }
        return errorMsee.toString();
    }

    /**
     * 初始化获得SAP状态数据
     *
     * @throws TCException
     */
    public void getSapState() throws TCException {
        // Scans the zt2_SapState values and keeps the stored value whose display text is 已传. With
        // several matches the last one wins; with none, sapState keeps its previous value. A
        // missing list skips the scan, but the status objects below are still created.
        TCComponentListOfValues unitLov = KUtil.getLov(session,"zt2_SapState");
        if (unitLov != null) {
            ListOfValuesInfo listOfValues = unitLov.getListOfValues();
            String[] realval = listOfValues.getStringListOfValues();
            for (int i = 0; i < realval.length; i++) {
                String disval = listOfValues.getDisplayableValue(realval[i]);
                System.out.println("显示值:" + disval + ";真实值:" + realval[i]);
                if (disval.equals("已传")) {
                    sapState = realval[i];
                }
            }
        }
        // Each call creates, saves and unlocks a new release status object for each of the three
        // colours. sendSap and sendSapKT attach these to the project, so this method must run
        // before a send; otherwise the release step is skipped because the objects are null.
        TCComponentReleaseStatusType releaseType=(TCComponentReleaseStatusType) session.getTypeComponent("ReleaseStatus");
        released_Green = releaseType.create("ZT2_Green");
        released_Green.save();
        released_Green.unlock();

        released_Red = releaseType.create("ZT2_Red");
        released_Red.save();
        released_Red.unlock();

        released_Yellow = releaseType.create("ZT2_Yellow");
        released_Yellow.save();
        released_Yellow.unlock();

    }
    /**
     * 检查sap传递目标是否合法
     *
     * @return true-表示目标成立;false-表示目标不成立
     */
    public boolean checkTargets() throws Exception {

        // Walks from the project to its IMAN_reference folders, then to the first FOLDER1 folder,
        // then to its FOLDER2 and FOLDER3 subfolders, and finally to the products inside FOLDER2.
        // Any missing step returns false. Only same-group children become PartBeans: Part Revision
        // objects directly, Part items through their latest revision. partList is not cleared
        // here, so a second call appends the same products again, with row numbers continuing from
        // the list size.
        TCComponentFolder targetFolder=null;
        TCComponentFolder ccbhFolder=null;
        InterfaceAIFComponent target = app.getTargetComponent();
        if (target != null && target instanceof TCComponent) {
            //当前的项目信息
            project = (TCComponent) target;
            // project, the monitor folder, the project number and the WBS are stored before any
            // check, so they stay set even when the method later returns false.
            projectMonitorFolder = KUtil.getXMJKFolderFromProject(project);
            zt2_ProjectNo = project.getProperty("zt2_ProjectNo");
            wbs = project.getProperty("zt2_WBSNo");
            System.out.println("检查对象：" + target);
            TCComponent comp = (TCComponent) target;
            TCComponent[] folders = comp.getRelatedComponents(REL_TARGET_FOLDER);
            if(folders==null||folders.length==0)
                return false;
            TCComponent folder1 = null;
            // Only the first matching reference folder is used; the break ends the scan.
            for (int i = 0; i < folders.length; i++) {
                String fName = folders[i].getProperty("object_name");
                System.out.println(">> 找到子对象：" + fName);
                if (fName.contains(FOLDER1)) {
                    folder1 = folders[i];
                    break;
                }
            }
            if (folder1 == null){
                System.out.println("未找到文件夹：" + FOLDER1);
                return false;
            }

            System.out.println("检查文件夹：" + FOLDER1);
            AIFComponentContext[] children = folder1.getChildren();
            if(children==null||children.length==0)
                return false;
            // There is no break here, so when several children match, the last FOLDER2 folder and
            // the last FOLDER3 folder found win. A child whose name contains both texts is taken
            // as FOLDER2, because that test comes first.
            for (int i = 0; i < children.length; i++) {
                InterfaceAIFComponent c = children[i].getComponent();
                String fName = c.getProperty("object_name");
                System.out.println(">> 找到子对象：" + fName);
                if (fName.contains(FOLDER2)&&c instanceof TCComponentFolder) {
                    targetFolder = (TCComponentFolder) c;
                }else if(fName.contains(FOLDER3)&&c instanceof TCComponentFolder){
                    ccbhFolder = (TCComponentFolder) c;
                }
            }
            if(ccbhFolder!=null&&ccbhFolder.getChildren().length>0){
                hasCcbh=true;
            }
            if (targetFolder == null){
                System.out.println("未找到文件夹：" + FOLDER2);
                return false;
            }
            AIFComponentContext[] parts = targetFolder.getChildren();
            System.out.println("检查文件夹：" + FOLDER2);
            if(parts==null||parts.length==0)
                return false;
            //项目组织号
            groupID = SAPUtil.getGroupID(session);
            String projNo=project.getProperty("zt2_ProjectNo");
            for (int i = 0; i < parts.length; i++) {
                TCComponent c = (TCComponent) parts[i].getComponent();
                // Objects that fail the group test are skipped silently. A folder holding only
                // other groups' products therefore ends with partList empty and a false return.
                if(KUtil.isSameGroup(c,group)){
                    c.refresh();
                    String cName = c.getProperty("object_name");
                    String cType = c.getType();
                    System.out.println(">> 找到子对象：" + cName  + "|" + cType);
                    if (TYPE_REV_PART.equals(cType)) {
                        TCComponentItemRevision rev = (TCComponentItemRevision) c;
                        // The row number is partList.size()+1 at the moment of adding, which gives
                        // 1, 2, 3 for the first three products.
                        PartBean bean = new PartBean(rev, partList.size() + 1);
                        SAPPushBOMBean.readUser(bean, rev, groupID, session);
                        bean.setPSPID(projNo);
                        partList.add(bean);
                    }else if(cType.equals("Part")){
                        TCComponentItem item = (TCComponentItem) c;
                        TCComponentItemRevision rev = item.getLatestItemRevision();
                        PartBean bean = new PartBean(rev, partList.size() + 1);
                        SAPPushBOMBean.readUser(bean, rev, groupID, session);
                        bean.setPSPID(projNo);
                        partList.add(bean);
                    }
                }
            }
            if(partList.size()==0)
                return false;
        } else {
            return false;
        }
        return true;
    }

    /**
     * 将本组织的成品数据添加到表格
     *
     * @throws Exception
     */
    public void readPartInfo() throws Exception {
        // Adds one table row per PartBean in partList order, then revalidates and repaints so the
        // rows appear. Calling it twice adds every row twice.
        for (int i = 0; i < partList.size(); i++) {
            dialog.tm_part.addRow(partList.get(i).getRowData());
        }
        dialog.t_part.revalidate();
        dialog.t_part.repaint();
    }

    /**
     * 发送SAP
     */
    private void sendSap(String ban,MyProgressBarCompent my,boolean isCheckProduct,String typeD) throws Exception {
        //清空传递SAP数据
        process_boms.clear();
        process_jg.clear();
        scheme_boms.clear();
        material_revs.clear();
        //得到选择的产成品信息
        List<PartBean> selectedParts = getSelectedParts();
        int len=selectedParts==null?0:selectedParts.size();//选择的行数
        if (len==0){
            MessageBox.post(dialog,"请选择要传递的对象信息","",2);
            return;
        }
        //key:产成品对象版本，value:关联的规范书对象的最新版本对象
        Map<TCComponentItemRevision,List<TCComponentItemRevision>> cPart_schemes =new HashMap<TCComponentItemRevision,List<TCComponentItemRevision>>();
        StringBuffer sBuff=new StringBuffer();
        // These locals shadow the fields of the same name, so readSchemes, readBomInfo and
        // createProcessSAP share collections that live only for this call.
        Map<String,TCComponent> gy_meops=new HashMap<String,TCComponent>(32);
        //用户名称
        userName=SAPUtil.getUserName(session);
        List<TCComponentMEProcessRevision> needTCM_meops=new ArrayList<TCComponentMEProcessRevision>();
        Map<TCComponentItemRevision,String> err_schemes=new HashMap<TCComponentItemRevision,String>();
        // For typeD "D", the whole sendToSapBy flow runs first, with its own dialogs, and its
        // returned error text is discarded. The scheme send below continues in either case.
        if(typeD.equals("D")){
            sendToSapBy("D");
        }
        my.setShowLabel("正在读取方案BOM、工艺信息。。。。。。");
        List<DT_FACTORY_NUMBER_REQITEMSITEM> list_Factorys=new ArrayList<DT_FACTORY_NUMBER_REQITEMSITEM>();
        List<TCComponent> isCheck_FactoryNos=new ArrayList<TCComponent>();
        List<BomPasscontrolBean> bomPasscontrolBeans = new ArrayList<>();
        //循环产成品对象版本
        for (int i = 0; i < len; i++) {
            //获得变压整机设计
            TCComponentItemRevision zzDesignRev = selectedParts.get(i).getZzDesignRev();
            // A product with a design revision is collected here only when typeD is "B". Otherwise
            // it gets no cPart_schemes entry, so readSchemes skips it, and the send loop creates a
            // log file for it but sends nothing.
            if(zzDesignRev==null||typeD.equals("B")){
                //获得需要传递的产成品对象版本
                TCComponentItemRevision cPart = selectedParts.get(i).getPart();
                cPart.refresh();
                String zt2_materialNo=cPart.getProperty("zt2_MaterialNo");
                //关联的所有出厂编号对象列表
                TCComponent[] factoryNos=cPart.getRelatedComponents(REL_PART_FACTNO);
                if(factoryNos!=null&&factoryNos.length!=0){
                    // A product ticked twice is collected once; the second occurrence is skipped.
                    if(cPart_schemes.containsKey(cPart))
                        continue;
                    // This product's factory-number request items are appended to list_Factorys,
                    // which is sent once for all products further down.
                    SAPUtil.getFactoryNoList(cPart,factoryNos,zt2_ProjectNo,groupName,list_Factorys,wbs);
                    //查找规范书数据
                    Map<TCComponentItem,List<TCComponentItemRevision>> items=new HashMap<TCComponentItem,List<TCComponentItemRevision>>();
                    List<TCComponentItemRevision> revs=new ArrayList<TCComponentItemRevision>();
                    int len2=factoryNos.length;
                    for (int k = 0; k < len2; k++) {
                        // isCheck_FactoryNos is shared by all products of this send, so a factory
                        // number already walked for an earlier product adds no schemes to a later
                        // one. With products P1 and P2 both linked to F, only P1 collects F's
                        // schemes, and P2 may end with an empty list.
                        if(isCheck_FactoryNos.contains(factoryNos[k]))
                            continue;
                        factoryNos[k].refresh();
                        isCheck_FactoryNos.add(factoryNos[k]);
                        // Every Part Revision that points at this factory number through the same
                        // relation is a candidate scheme of the product.
                        AIFComponentContext[] contexts22=factoryNos[k].whereReferencedByTypeRelation(new String[]{"Part Revision"}, new String[]{REL_PART_FACTNO});
                        for (int j = 0; j < contexts22.length; j++) {
                            TCComponentItemRevision c = (TCComponentItemRevision) contexts22[j].getComponent();
                            String zt2_materialNo2=c.getProperty("zt2_MaterialNo");
                            // Revisions carrying the product's own material number are skipped,
                            // which excludes the product itself and any revision sharing its
                            // material.
                            if(zt2_materialNo2.equals(zt2_materialNo))
                                continue;
                            if (!KUtil.isSameGroup(c, group))
                                continue;
                            c.refresh();
                            String cName = c.getProperty("object_name");
                            TCComponentItemRevision pRev=c;
                            String sap_state=c.getProperty("zt2_SapState");
                            // Only 待传 or 已传 revisions become schemes. They are grouped by item so
                            // that SAPUtil.addLastRevisions can fill revs from each item's group.
                            // Revisions in other states are only noted in err_schemes, and only
                            // when their name contains ban.
                            if(sap_state.equals("待传")||sap_state.equals("已传")){//如果是待传或已传,找到最新规范书,并传递
                                TCComponentItem item=c.getItem();
                                if(items.containsKey(item)){
                                    items.get(item).add(c);
                                }else{
                                    List<TCComponentItemRevision> revs2=new ArrayList<TCComponentItemRevision>();
                                    revs2.add(c);
                                    items.put(item, revs2);
                                }
                            }else{//不是传递状态,如果是传递方案,则记录异常
                                if(cName.contains(ban)){
                                    String object_name=pRev.getProperty("object_name");
                                    err_schemes.put(pRev, object_name+"-"+zt2_materialNo2);
                                }
                            }
                        }
                    }
                    SAPUtil.addLastRevisions(items, revs);
                    cPart_schemes.put(cPart, revs);
                }else{
                    // A null entry marks a product without factory numbers. readSchemes returns at
                    // once for null, and the send loop skips the product.
                    cPart_schemes.put(cPart, null);
                }

                // For M041, a product with no schemes from factory numbers falls back to its
                // ps_children: items are taken through their latest revision, and only 待传
                // revisions are kept. Pass-control beans are then built for the product, and any
                // failure there stops the whole send before anything is transmitted.
                if("M041".equals(groupID)){
                    List<TCComponentItemRevision> schemes = cPart_schemes.get(cPart);
                    if(CollectionUtils.isEmpty(schemes)){
                        schemes = new ArrayList<>();
                        TCComponent[] ps_children = cPart.getRelatedComponents("ps_children");
                        if(ArrayUtils.isNotEmpty(ps_children)){
                            for (TCComponent comp:ps_children) {
                                TCComponentItemRevision itemRevision = null;
                                if(comp instanceof TCComponentItem){
                                    TCComponentItem item = (TCComponentItem) comp;
                                    itemRevision = item.getLatestItemRevision();
                                }else if(comp instanceof TCComponentItemRevision){
                                    itemRevision = (TCComponentItemRevision) comp;
                                }
                                if(itemRevision!=null){
                                    String sap_state=itemRevision.getProperty("zt2_SapState");
                                    if(sap_state.equals("待传")){
                                        schemes.add(itemRevision);
                                    }
                                }
                            }
                        }
                        if(CollectionUtils.isNotEmpty(schemes)){
                            cPart_schemes.put(cPart, schemes);
                        }
                    }
                    try {
                        SAPZYDialogHelper.processBomPasscontrolBeans(session, groupID, (TCComponent) app.getTargetComponent(), cPart, cPart_schemes, bomPasscontrolBeans);
                    }catch (Exception e){
                        e.printStackTrace();
                        MessageBox.post(dialog, "操作失败："+e.getMessage(), "", 2);
                        return;
                    }
                }
            }
        }
        System.out.println("cPart_schemes==>"+cPart_schemes.toString());
        // Only products without any IMAN_METarget route are listed here. Answering 否 stops the
        // send before any service is called.
        if(isCheckProduct){
            StringBuilder sBuilder=new StringBuilder();//提示的文字信息
            StringBuilder noneBuilder=new StringBuilder();//没有关联工艺路线的产成品提示信息
            StringBuilder numsBuilder=new StringBuilder();//关联多个工艺路线的产成品提示信息
            Set<Map.Entry<TCComponentItemRevision, List<TCComponentItemRevision>>> entry = cPart_schemes.entrySet();
            for (Map.Entry<TCComponentItemRevision, List<TCComponentItemRevision>> en : entry) {
                TCComponentItemRevision ccp = en.getKey();
                TCComponent meopRev=null;
                //通过IMAN_METarget关系找工艺
                meopRev=ccp;
                AIFComponentContext[] meops=meopRev.whereReferencedByTypeRelation(new String[]{"MEProcessRevision"}, new String[]{"IMAN_METarget"});
                if(meops==null||meops.length==0){
                    noneBuilder.append("\n  ").append(ccp);
                }
            }
            if(noneBuilder.toString().length()>0){
                sBuilder.append("以下产成品没有关联工艺路线").append(noneBuilder.toString());
            }
            if(sBuilder.toString().length()>0)
                sBuilder.append("\n");
            if(numsBuilder.toString().length()>0){
                sBuilder.append("以下产成品关联多个工艺路线").append(numsBuilder.toString());
            }
            System.out.println("是否异常:"+sBuilder.toString());
            if(sBuilder.toString().length()>0){
                sBuilder.append("\n   是否继续传递");
                if(!new SAPMessageUtil(dialog, "产成品工艺检查", sBuilder.toString(), "是","否",true).getResult()){
                    System.out.println("返回,不执行传递");
                    return;
                }
            }
        }

        // For M041, an empty bean list cancels the send, and initState must return a code of 0 or
        // below before anything is transmitted. A positive code shows its message and stops.
        if("M041".equals(groupID)){
            if(!CollectionUtils.isNotEmpty(bomPasscontrolBeans)){
                MessageBox.post(dialog, "方案为空，传递取消", "", 2);
                return;
            }
            // The later omitState and saveState calls serialize this same bean list again, so all
            // three calls describe one set of beans.
            String param = JSONObject.toJSONString(bomPasscontrolBeans, new JSONWriter.Feature[0]);
            EasyResponse<Void> resp = BomPasscontrolService.initState(param);
            if(resp.getCode()>0){
                MessageBox.post(dialog, resp.getMsg(), "", 2);
                return;
            }
        }

        //出厂编号
        SI_FACTORY_NUMBER_PLM_OUT_SYNService services=new SI_FACTORY_NUMBER_PLM_OUT_SYNServiceLocator();
        SI_FACTORY_NUMBER_PLM_OUT_SYN stub=services.getHTTP_Port();
        // The trace id is a fixed literal; the BOM and route requests below use the same literal.
        String REQ_TRACE_ID2="123456";//交易流水号
        DT_FACTORY_NUMBER_REQBASEINFO baseInfo=new DT_FACTORY_NUMBER_REQBASEINFO(REQ_TRACE_ID2);
        DT_FACTORY_NUMBER_REQITEMSITEM[] request=list_Factorys.toArray(new DT_FACTORY_NUMBER_REQITEMSITEM[list_Factorys.size()]);
            System.out.println("出厂编号------->记录开始");
            for (DT_FACTORY_NUMBER_REQITEMSITEM l : request) {
                System.out.println(l);
            }
            System.out.println("出厂编号------->记录结束");
        System.out.println("request:");
        DT_FACTORY_NUMBER_REQ req=new DT_FACTORY_NUMBER_REQ(baseInfo,request);
        DT_FACTORY_NUMBER_RSP resp=stub.SI_FACTORY_NUMBER_PLM_OUT_SYN(req);
        SAPUtil.printResp(resp);//打印返回值信息

        // Builds and caches every scheme's BOM and route data before any BOM is sent. Problems are
        // gathered in sBuff rather than thrown.
        Set<Map.Entry<TCComponentItemRevision, List<TCComponentItemRevision>>> entry = cPart_schemes.entrySet();
        for (Map.Entry<TCComponentItemRevision, List<TCComponentItemRevision>> en : entry) {
            readSchemes(en.getValue(),ban,sBuff,gy_meops,needTCM_meops,en.getKey());
        }
        // Any scheme BOM problem cancels the BOM send for all products, even though the factory
        // numbers have already gone out. For M041, the pass-control state is released through
        // omitState first.
        if(sBuff.toString().length()>0){
            if("M041".equals(groupID)){
                if(CollectionUtils.isNotEmpty(bomPasscontrolBeans)){
                    String param = JSONObject.toJSONString(bomPasscontrolBeans, new JSONWriter.Feature[0]);
                    BomPasscontrolService.omitState(param);
                }
            }
            my.setVisible(false);
            new SAPMessageUtil(dialog, "","BOM异常:\n"+sBuff.toString());
            return;
        }

        successParts.clear();
        errorParts.clear();
        // These two lists are reused for every product and cleared at the start of each iteration,
        // so each BOM and route request carries only one product's data.
        List<DT_BOM_PLM_REQLIST> list=new ArrayList<DT_BOM_PLM_REQLIST>();
        List<DT_PROCESSROUTE_S4_REQLIST> proclist=new ArrayList<DT_PROCESSROUTE_S4_REQLIST>();
        List<TCComponentItemRevision> isSends=new ArrayList<TCComponentItemRevision>();
        StringBuffer errMess=new StringBuffer();
        StringBuffer userIDs=new StringBuffer();
        my.setShowLabel("正在向SAP传递BOM、工艺信息。。。。。。");

        List<String> logPathList=new ArrayList<>();
        //循层循环产成品对象版本
        for (int i=0;i<len;i++) {
            list.clear();
            proclist.clear();
            //获得需要传递的产成品对象版本
            TCComponentItemRevision ccp=selectedParts.get(i).getPart();
            //得到产成品下的所有需要传递的对象数据
            List<TCComponentItemRevision> schemes=cPart_schemes.get(ccp);
            // One log per product, named with a timestamp plus userName. Every path goes into
            // logPathList for the merged project log, including products that send nothing.
            String txtName=format2.format(new Date())+userName;
            TXTUtil.checkText(txtName);
            String txtPath=TXTUtil.createTxt(txtName);
            logPathList.add(txtPath);
            String name=ccp.getProperty("object_name");
            // Only for the 结构 scheme are notification users collected, by matching the product
            // name against the keywords in types.
            if(ban.equals("结构")){
                getUserID(name, types, userIDs);
            }
            if(schemes!=null){
                System.out.println("schemes"+schemes.size()+"schemes"+schemes.toString());
                TXTUtil.writeTXT(txtPath, "----------"+ban+"方案传递-------");
                // Fills list and proclist for this product. isSends is shared across products, so
                // a scheme's cached BOM and routes are added only to the first product that
                // reaches it.
                readBomInfo(ccp, schemes,list, proclist,isSends,txtPath,needTCM_meops,gy_meops,ban);
                //返回信息
                List<String> matnrs=null;
                TXTUtil.writeTXT(txtPath, "-------------BOM数据传递开始--------");
                System.out.println("-------------BOM数据传递开始----------");
                StringBuffer errMessage=new StringBuffer();
                // A BOM send failure is recorded in errMessage, but the route send below still
                // runs. The product then counts as failed, matnrs stays null and no state changes.
                if(list.size()>0){
                    try {
                            TXTUtil.writeTXT(txtPath, "BOM数据传递开始");
                            SI_BOM_PLM_OUT_SYNService service=new SI_BOM_PLM_OUT_SYNServiceLocator();
                            SI_BOM_PLM_OUT_SYN stub1=service.getHTTP_Port();
                            String REQ_TRACE_ID="123456";
                            DT_BOM_PLM_REQBASEINFO baseInfo1=new DT_BOM_PLM_REQBASEINFO(REQ_TRACE_ID);
                            DT_BOM_PLM_REQLIST[] request1 = list.toArray(new DT_BOM_PLM_REQLIST[list.size()]);
                            DT_BOM_PLM_REQ req1=new DT_BOM_PLM_REQ(baseInfo1,request1);
                            String jsonReq = JSONObject.toJSONString(req1, new JSONWriter.Feature[0]);
                            System.out.println("请求参数："+jsonReq);
                            TXTUtil.writeTXT(txtPath, "请求参数："+jsonReq);
                            DT_BOM_PLM_RSP resp1=stub1.SI_BOM_PLM_OUT_SYN(req1);
                            String jsonRsp = JSONObject.toJSONString(resp1, new JSONWriter.Feature[0]);
                            System.out.println("响应结果："+jsonRsp);
                            TXTUtil.writeTXT(txtPath, "响应结果："+jsonRsp);
                            // matnrs holds the material numbers read from the response; they drive
                            // the zt2_SapState updates in the success branch.
                            matnrs=SAPUtil.printResp(resp1,txtPath);
                    } catch (Exception e) {
                        errMessage.append("BOM传递异常:"+e.getMessage()+"\n");
                        TXTUtil.writeTXT(txtPath, "发送BOM时发生异常："+e.getMessage());
                        e.printStackTrace();
                    }
                }
                TXTUtil.writeTXT(txtPath, "-------------BOM数据传递结束--------");
                TXTUtil.writeTXT(txtPath, "-------------开始传递工艺路线----------");
                System.out.println("-------------BOM数据传递结束----------");
                System.out.println("-------------工艺路线传递开始----------");
                // Routes named in the response are released through createProcessSAP with the
                // local gy_meops. A failure here is recorded like a BOM failure and makes the
                // product count as failed.
                if(proclist.size()>0){
                    try {
                            SI_PROCESSROUTE_PLM_OUT_SYNService service=new SI_PROCESSROUTE_PLM_OUT_SYNServiceLocator();
                            SI_PROCESSROUTE_PLM_OUT_SYN stub1=service.getHTTP_Port();
                            String REQ_TRACE_ID="123456";
                            DT_PROCESSROUTE_S4_REQBASEINFO baseInfo1=new DT_PROCESSROUTE_S4_REQBASEINFO(REQ_TRACE_ID);
                            DT_PROCESSROUTE_S4_REQLIST[] request1 = proclist.toArray(new DT_PROCESSROUTE_S4_REQLIST[0]);
                            for (DT_PROCESSROUTE_S4_REQLIST r : request1) {
                                System.out.println(r);
                                TXTUtil.writeTXT(txtPath, r.toString());
                            }
                            DT_PROCESSROUTE_S4_REQ req1=new DT_PROCESSROUTE_S4_REQ(baseInfo1,request1);
                            DT_PROCESSROUTE_S4_RSP resp1 = stub1.SI_PROCESSROUTE_PLM_OUT_SYN(req1);
                            List<String> list_meop =SAPUtil.printResp(resp1,txtPath);
                            if(list_meop.size()>0){
                                my.setShowLabel("开始发布工艺路线");
                                KUtil.createProcessSAP(session,list_meop,gy_meops,txtPath);
                            }

                    } catch (Exception e) {
                        errMessage.append("工艺传递异常:"+e.getMessage()+"\n");
                        TXTUtil.writeTXT(txtPath, "发送工艺时发生异常："+e.getMessage());
                        e.printStackTrace();
                    }
                }
                TXTUtil.writeTXT(txtPath, "-------------工艺路线传递结束----------");
                System.out.println("-------------工艺路线传递结束----------");
                //改变SAP状态
                KUtil.setByPass(true);
                try {
                // On failure, only schemes whose names contain ban are listed as failed, and only
                // if no earlier product already placed them in either list. The first outcome of a
                // shared scheme is the one reported.
                if(errMessage.toString().length()>0){
                    errMess.append(errMessage+"\n");
                    TXTUtil.writeTXT(txtPath, "方案传递失败:");
                    for (TCComponentItemRevision s : schemes) {
                        String object_name=s.getProperty("object_name");
                        if(object_name.contains(ban)&&!errorParts.contains(s)&&!successParts.contains(s))
                            errorParts.add(s);
                        TXTUtil.writeTXT(txtPath, "->"+s);
                    }
                }else{
                    TXTUtil.writeTXT(txtPath, "方案传递成功:");
                    TXTUtil.writeTXT(txtPath, "SAP状态修改开始------");
                    // Schemes whose names contain ban and that are not yet reported count as sent;
                    // the rest are logged as related schemes only.
                    for (TCComponentItemRevision s : schemes) {
                        String object_name=s.getProperty("object_name");
                        if(object_name.contains(ban)&&!successParts.contains(s)&&!errorParts.contains(s)){
                            TXTUtil.writeTXT(txtPath, "传递->"+s);
                            successParts.add(s);
                        }else{
                            TXTUtil.writeTXT(txtPath, "非传递(关系)->"+s);
                        }
                    }
                    // Each returned material number is mapped back through material_revs. The
                    // product itself and its schemes get sapState directly; any other revision has
                    // it set on its drawing from KUtil.getSAPPartDesign. For example, a number
                    // belonging to a BOM child updates that child's drawing. Numbers missing from
                    // the map are ignored.
                    if(matnrs!=null){
                        for (String id : matnrs) {
                            TCComponentItemRevision rev=material_revs.get(id);
                            if(rev==null)
                                continue;
                            // This is a reference comparison, so only the revision object stored
                            // for the product matches.
                            if(rev==ccp){
                                TXTUtil.writeTXT(txtPath, "产成品"+rev+"状态");
                                rev.setProperty("zt2_SapState", sapState);
                            }else if(schemes.contains(rev)){//方案
                                TXTUtil.writeTXT(txtPath, "修改方案"+rev+"状态");
                                rev.setProperty("zt2_SapState", sapState);
                            }else{//图纸
                                TCComponent part_design=KUtil.getSAPPartDesign(rev);
                                if(part_design==null)
                                    continue;
                                TXTUtil.writeTXT(txtPath, "修改图纸"+part_design+"状态");
                                part_design.setProperty("zt2_SapState", sapState);
                            }
                        }
                    }
                    TXTUtil.writeTXT(txtPath, "SAP状态修改结束------");
                }
                } finally {
                    KUtil.setByPass(false);
                }
                //添加日志至产成品对象上
                TCComponentDataset dataset=TXTUtil.createDataset(txtPath, txtName,session);
                System.out.println("日志所挂对象:"+ccp);
                TXTUtil.addTxttoTarget(ccp, dataset);
            }
        }
        StringBuffer endBuff=new StringBuffer();
        if(successParts.size()>0){
            // Both summary lists are sorted by object_string. If reading that property throws, the
            // pair compares as equal.
            Collections.sort(successParts,new Comparator<TCComponentItemRevision>() {//按object_string排序
                @Override
                public int compare(TCComponentItemRevision o1, TCComponentItemRevision o2) {
                    try {
                        return ((String)o1.getProperty("object_string")).compareTo((String)o2.getProperty("object_string"));
                    } catch (TCException e) {
                        e.printStackTrace();
                    }
                    return 0;
                }
            });
            endBuff.append("以下方案传递成功:\n");
            int len2=successParts.size();
            for (int i = 0; i < len2; i++) {
                String objtString=(String) successParts.get(i).getProperty("object_string");
                endBuff.append(objtString+"\n");
            }
        }
        if(errorParts.size()>0){
            Collections.sort(errorParts,new Comparator<TCComponentItemRevision>() {//按object_string排序
                @Override
                public int compare(TCComponentItemRevision o1, TCComponentItemRevision o2) {
                    try {
                        return ((String)o1.getProperty("object_string")).compareTo((String)o2.getProperty("object_string"));
                    } catch (TCException e) {
                        e.printStackTrace();
                    }
                    return 0;
                }
            });
            endBuff.append("以下方案传递失败:\n");
            int len2=errorParts.size();
            for (int i = 0; i < len2; i++) {
                String objtString=(String) errorParts.get(i).getProperty("object_string");
                endBuff.append(objtString+"\n");

            }
        }
        my.setVisible(false);
        // The project-level steps run only when no product had a BOM or route failure; a single
        // failed product turns the whole send into the failure branch.
        if(errMess.length()<=0){
            String txtPath=TXTUtil.createTxt("中压BOM传递AM推送记录");
            //根据方案类型设置项目状态
            TCComponent released_comp=null;
            // The status follows ban: "一次" gives red, "二次" gives yellow, and anything else, such
            // as "结构", gives green.
            if(ban.equals("一次")){
                released_comp=released_Red;
            }else if(ban.equals("二次")){
                released_comp=released_Yellow;
            }else{
                released_comp=released_Green;
            }
            KUtil.setByPass(true);
            if(released_comp!=null){
                // An existing copy of the chosen status is removed before the add, so the project
                // holds it once, at the end of its status list.
                TCComponent[] comps=project.getRelatedComponents("release_status_list");
                for (TCComponent comp : comps) {
                    if(comp.equals(released_comp)){
                        project.remove("release_status_list", released_comp);
                        break;
                    }
                }
                project.add("release_status_list", released_comp);
            }
            //更新项目阶段
            if(project!=null&&!groupID.equals("M041")&&!groupID.equals("M046")){
                wbs=project.getProperty("zt2_WBSNo");
                project.setProperty("zt2_ProjectPhase", ban+"完成");
                project.refresh();
            }
            KUtil.setByPass(false);
            //自动执行AM方案变更流程
            List<TCComponentItemRevision> ccps=new ArrayList<TCComponentItemRevision>();
            for (int i = 0; i <len ; i++) {
                ccps.add(selectedParts.get(i).getPart());
            }
            // sendAM8 receives design_user, the first scheme owner captured by readSchemes,
            // together with the new AM log path.
            SAPUtil.sendAM8(ban,project,session,ccps,design_user,txtPath);
            //传递成功后，保存方案状态
            if("M041".equals(groupID)){
                if(CollectionUtils.isNotEmpty(bomPasscontrolBeans)){
                    String param = JSONObject.toJSONString(bomPasscontrolBeans, new JSONWriter.Feature[0]);
                    EasyResponse<Void> res = BomPasscontrolService.saveState(param);
                    res.getCode();
                }
            }
            MessageBox.post(dialog,"传递成功\n"+endBuff.toString(),"",2);
            // All per-product logs, including those of products that sent nothing, are merged and
            // saved to the project monitor folder.
            TXTUtil.savaLogAtClient(projectMonitorFolder, TXTUtil.mergeTxt("项目BOM传递SAP日志"+format2.format(new Date()), logPathList), session);
        }else{
            if("M041".equals(groupID)&&CollectionUtils.isNotEmpty(bomPasscontrolBeans)){
                String param = JSONObject.toJSONString(bomPasscontrolBeans, new JSONWriter.Feature[0]);
                BomPasscontrolService.omitState(param);
            }
            my.setVisible(false);
            new SAPMessageUtil(dialog, "","BOM传递发生异常:\n"+endBuff.toString()+"\n"+errMess.toString());
        }
    }

    /**
     * 获取任务分发配置中非总装的类型
     */
    public void getDists() {
        // Keeps the first field of every M005_task_distribute entry that has exactly three
        // "|"-separated fields and whose middle field does not contain 总装. For example, "X|结构|Y"
        // adds "X", while "X|总装|Y" or "X|Y" adds nothing. dists is not cleared, so a second call
        // doubles the entries.
        String[] strs=session.getPreferenceService().getStringValues("M005_task_distribute");
        for (String str : strs) {
            String[] values=str.split("\\|");
            if(values.length==3&&values[1].indexOf("总装")==-1)
                dists.add(values[0]);
        }
    }

    /**
     * 读取BOM数据
     *
     * @param ccp   产成品对象
     * @param schemes 方案对象
     * @param list  所有BOM数据
     * @param proclist 所有工艺数据
     * @throws Exception
     */
    private void readBomInfo(TCComponentItemRevision ccp, List<TCComponentItemRevision> schemes, List<DT_BOM_PLM_REQLIST> list,List<DT_PROCESSROUTE_S4_REQLIST> proclist, List<TCComponentItemRevision> isSends, String txtPath,List<TCComponentMEProcessRevision> needTCM_meops,Map<String,TCComponent> gy_meops,String ban) throws Exception {
        // Builds one product's BOM request: a header from the product, one item per scheme at a
        // fixed position, then the cached scheme BOMs and routes from readSchemes. The product's
        // route comes from its own IMAN_METarget link when there is one. Otherwise it comes from
        // the item found by the material number or its prefix, and only a single route is accepted
        // there. For M041, each scheme becomes its own request; otherwise all schemes share one
        // header.
        List<DT_BOM_PLM_REQLIST> reqList=new ArrayList<DT_BOM_PLM_REQLIST>();
        DT_BOM_PLM_REQLISTHEAD head=new DT_BOM_PLM_REQLISTHEAD();//表头信息
        //得到产成品所属物料对象
        String zt2_MaterialNo=ccp.getProperty("zt2_MaterialNo");
        // Registered first, so a response naming the product's material maps back to the product
        // itself.
        material_revs.put(zt2_MaterialNo, ccp);
        String p_wbs=ccp.getProperty("zt2_WBSNo");
        String p_factory=groupName;//工厂
        // The unit is read from the item and uppercased. It serves as the header unit and as PLNME
        // for generated route sub-items.
        String p_pom=ccp.getItem().getTCProperty("zt2_unit").getStringValue().toUpperCase();//单位
        head.setPSPNR(p_wbs);//WBS元素
        head.setMATNR(zt2_MaterialNo);//FG物料
        head.setSTLAN("1");//用途
        head.setSTLAL("1");//备选
        head.setBMENG("1");//基本计量
        if(ccp.getType().equals("Part Revision")){
            // For 汇总 products, the base quantity is the integer zt2_Quantity, with 0 turned into
            // 1. For M041 it is replaced by the decimal value, so "3" becomes "3.0".
            if(ccp.getProperty("zt2_BOMScheme").equals("汇总")){//总装方案
                int quantity=POIUtil.getIntValue(ccp.getProperty("zt2_Quantity"));//获取数量
                quantity=quantity==0?1:quantity;
                head.setBMENG(quantity+"");
                if("M041".equals(groupID)){
                    double fananqty_zt2_Quantity = Double.parseDouble(POIUtil.getDouValue(ccp.getProperty("zt2_Quantity")));
                    head.setBMENG(fananqty_zt2_Quantity+"");
                }
            }
        }
        head.setWERKS(p_factory);//工厂
        head.setBMEIN(p_pom);//单位
        head.setDATUV(now);//有效起始日
        DT_BOM_PLM_REQLISTITEMSITEM[] items=new DT_BOM_PLM_REQLISTITEMSITEM[schemes.size()];
        TCComponent mpComp=null;
        TCComponent meopRev=null;
            meopRev=ccp;
        AIFComponentContext[] meops=meopRev.whereReferencedByTypeRelation(new String[]{"MEProcessRevision"}, new String[]{"IMAN_METarget"});
        if(meops!=null&&meops.length!=0){
            // With several routes, the first reference is used and read with the final flag true,
            // unlike the fallback branches below, which pass false.
            mpComp=(TCComponent) meops[0].getComponent();//得到工艺对象
            SAPUtil.readBopInfo1((TCComponentMEProcessRevision)meops[0].getComponent(),ccp,session,now,txtPath,proclist,groupName,gy_meops,needTCM_meops,true);
        }else if(meops.length==0&&groupName.equals("M040")){//卡片没有关联工艺路线
            String materialNo=meopRev.getProperty("zt2_MaterialNo");//物料编码
            System.out.println("壳体:"+materialNo.split("-")[0]);
            TCComponentItem[] find = itemType.findItems(materialNo.split("-")[0]);
            if(find!=null&&find.length>0){
                TCComponentMEProcessRevision glMeop=KUtil.getGlMeop(find[0].getLatestItemRevision(),session);
                if(glMeop!=null){
                    SAPUtil.readBopInfo1(glMeop,ccp,session,now,txtPath,proclist,groupName,gy_meops,needTCM_meops,false);
                }
            }
        }else{
            // Groups other than M040 without an own route search chint_query_item for the prefix
            // before "-" or for the whole material number. If the query finds nothing, meopRev
            // stays the product, and its route lookup finds none again.
            int index=zt2_MaterialNo.indexOf("-");
            if(index!=-1){//壳体
                String ID=zt2_MaterialNo.substring(0,index);
                Map<String, String> fields2=new HashMap<String, String>();
                fields2.put("ID", ID);
                //壳体数据
                TCComponentContextList res2=KUtil.query(session, "chint_query_item", fields2);
                if(res2!=null&&res2.getListCount()>0){
                    if(res2.get(0).getComponent() instanceof TCComponentItemRevision){
                        meopRev=(TCComponent) res2.get(0).getComponent();
                    }else{
                        meopRev=((TCComponentItem)res2.get(0).getComponent()).getLatestItemRevision();
                    }
                }

                meops=meopRev.whereReferencedByTypeRelation(new String[]{"MEProcessRevision"}, new String[]{"IMAN_METarget"});
                // Only a single route is used. Zero or several routes leave mpComp null, so no
                // route is read and getFirstSORTFNo receives null.
                if(meops!=null&&meops.length==1){//只有一个工艺路线
                    mpComp=(TCComponent) meops[0].getComponent();//得到工艺对象
                    SAPUtil.readBopInfo1((TCComponentMEProcessRevision)meops[0].getComponent(),ccp,session,now,txtPath,proclist,groupName,gy_meops,needTCM_meops,false);
                }
            }else{//正常件
                String ID=zt2_MaterialNo;
                Map<String, String> fields2=new HashMap<String, String>();
                fields2.put("ID", ID);
                TCComponentContextList res2=KUtil.query(session, "chint_query_item", fields2);
                if(res2!=null&&res2.getListCount()>0){
                    if(res2.get(0).getComponent() instanceof TCComponentItemRevision){
                        meopRev=(TCComponent) res2.get(0).getComponent();
                    }else{
                        meopRev=((TCComponentItem)res2.get(0).getComponent()).getLatestItemRevision();
                    }
                }

                meops=meopRev.whereReferencedByTypeRelation(new String[]{"MEProcessRevision"}, new String[]{"IMAN_METarget"});
                if(meops!=null&&meops.length==1){//只有一个工艺路线
                    mpComp=(TCComponent) meops[0].getComponent();//得到工艺对象
                    SAPUtil.readBopInfo1((TCComponentMEProcessRevision)meops[0].getComponent(),ccp,session,now,txtPath,proclist,groupName,gy_meops,needTCM_meops,false);
                }
            }
        }
        //记录产成品关联的工艺
        Set<TCComponent> sets=rev_meops.get(ccp);
        if(sets==null){
            sets=new HashSet<TCComponent>();
            rev_meops.put(ccp, sets);
        }
        if(mpComp!=null&&!KUtil.isTCM(mpComp)){
            sets.add(mpComp);
        }
        //取得壳体分类码
        String ktSortno = SAPUtil.getFirstSORTFNo(session, (TCComponentItemRevision) mpComp);
        System.out.println("壳体:"+ktSortno);
        for (int i=0;i<schemes.size();i++) {
            TCComponentItemRevision rev2=schemes.get(i);
            String zt2_MaterialNo2 = rev2.getProperty("zt2_MaterialNo");
            DT_BOM_PLM_REQLISTITEMSITEM item=new DT_BOM_PLM_REQLISTITEMSITEM();
            TXTUtil.writeTXT(txtPath, "方案:"+rev2);
            String cName=rev2.getStringProperty("object_name");
            String bl_seq_no="";
            // Every item starts with the getFLMDb2 classification for the prefix of the scheme's
            // material; the branches below may replace it.
            item.setSORTF(getFLMDb2(zt2_MaterialNo2, session,groupName));
            // The position comes from the scheme name: 一次规范书 gives 0010, 二次规范书 0020, 结构方案 or 壳体
            // 0030. A name matching none leaves the position empty. The first match wins, so a
            // name containing both 一次规范书 and 二次规范书 gets 0010.
            if(cName.indexOf(BOM_NAMES[0])!=-1){//一次规范书
                bl_seq_no="0010";
            }else if(cName.indexOf(BOM_NAMES[1])!=-1){//二次规范书
                bl_seq_no="0020";
            }else if(cName.indexOf(BOM_NAMES[2])!=-1){//结构方案
                bl_seq_no="0030";
            }else if(cName.indexOf("壳体")!=-1){//壳体
                bl_seq_no="0030";
                // For 壳体 schemes, ktSortno replaces the getFLMDb2 value, but the else branch below
                // still overwrites it when the material number contains "-".
                item.setSORTF(ktSortno);
            }
            System.out.println("rev2:"+rev2);
            item.setDATUV(now);
            item.setPOSTP("L");//
            item.setPOSNR(bl_seq_no);//项目编号
            item.setIDNRK(zt2_MaterialNo2);//物料编码
            item.setMENGE("1");//数量
            item.setPOTX1("");//备注
            // For the 二次规范书 item, the classification comes from the scheme's first route. Its BOM
            // window is opened, and the first top-level line named with 二次元件装配 gives
            // zt2_ClassificationCode. With no route or no such line, the classification becomes
            // empty.
            if(bl_seq_no.equals("0020")){
                AIFComponentContext[] meops1 = rev2.whereReferencedByTypeRelation(new String[]{"MEProcessRevision"}, new String[]{"IMAN_METarget"});
                String sortno="";
                if(meops1!=null&&meops1.length>0){
                    TCComponentItemRevision meopRev1 = (TCComponentItemRevision) meops1[0].getComponent();
                    //二次方案分类码取二次规范书关联工艺下的二次元件装配工序物料：分类码
                    TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType) session.getTypeComponent("BOMWindow");
                    TCComponentBOMWindow win=bomWinType.create(null);
                    win.setWindowTopLine(meopRev1.getItem(), meopRev1, null, null);
                    TCComponentBOMLine temp = win.getTopBOMLine();
                    AIFComponentContext[] contexts3 = temp.getChildren();
                    for (int j = 0; j <contexts3.length ; j++) {
                        if(contexts3[j].getComponent().getProperty("bl_rev_object_name").contains("二次元件装配")){
                            sortno=((TCComponentBOMLine) contexts3[j].getComponent()).getItemRevision().getProperty("zt2_ClassificationCode");
                            break;
                        }
                    }
                    win.close();
                }
                item.setSORTF(sortno);//SAP投料分类
            }else{
                // Other items whose material contains "-" take getWlflm for the prefix, replacing
                // the getFLMDb2 value and, for 壳体, ktSortno. For example, material "K100-2" uses
                // "K100". Items without "-" keep the getFLMDb2 value.
                if(zt2_MaterialNo2.contains("-")){
                    item.setSORTF(getWlflm(session, zt2_MaterialNo2.split("-")[0]));//投料分类
                }
            }
            item.setMEINS(rev2.getItem().getTCProperty("zt2_unit").getStringValue().toUpperCase());//基本计量单位
            //M041组织每个方案单独生成BOM
            if("M041".equals(groupID)){
                String fananqty_zt2_Quantity = rev2.getProperty("zt2_Quantity");
                item.setMENGE(fananqty_zt2_Quantity);
                // The scheme's own header: the product's header with the scheme's quantity as BOM基本数量.
                DT_BOM_PLM_REQLISTHEAD fananHead=new DT_BOM_PLM_REQLISTHEAD(head.getPSPNR(), head.getMATNR(), head.getWERKS(), head.getDATUV(), head.getSTLAN(), head.getSTLAL(), fananqty_zt2_Quantity, head.getBMEIN(), head.getSTKTX());
                reqList.add(new DT_BOM_PLM_REQLIST(fananHead,new DT_BOM_PLM_REQLISTITEMSITEM[]{item}));
            }
            // items keeps every scheme item for the shared-header request used by groups other
            // than M041.
            items[i]=item;
            System.out.println("ccp:"+ccp+";方案:"+rev2+";是否已发送:"+isSends.contains(rev2));
            //生成BOM数据
            if(!isSends.contains(rev2)){
                isSends.add(rev2);
                if(scheme_boms.containsKey(rev2)){
                    List<DT_BOM_PLM_REQLIST> lists=scheme_boms.get(rev2);
                    int len=lists.size();
                    for (int j = 0; j < len; j++) {
                        // All cached BOM entries are added unchanged except the last, whose header
                        // WBS is overwritten with the product's WBS. This changes the header of
                        // the cached entry itself.
                        if(j!=len-1){
                            list.add(lists.get(j));
                        }else{
                            DT_BOM_PLM_REQLIST dt=lists.get(j);
                            //修改WBS
                            dt.getHEAD().setPSPNR(p_wbs);
                            list.add(dt);
                        }
                    }
                }
                // Generated housing route data is re-addressed to the product: the header material
                // and plant are replaced, and each sub-item's PLNME becomes the product unit. The
                // object stored in process_jg is modified in place.
                if(process_jg.containsKey(rev2)){//产生的工艺信息
                    DT_PROCESSROUTE_S4_REQLIST dt=process_jg.get(rev2);
                    dt.getHEAD().setMATNR(zt2_MaterialNo);
                    dt.getHEAD().setWERKS(p_factory);
                    DT_PROCESSROUTE_S4_REQLISTITEMSITEM[] items2=dt.getITEMS();
                    int len2=items2.length;
                    for (int j = 0; j < len2; j++) {
                        DT_PROCESSROUTE_S4_REQLISTITEMSITEMSUBITEMSSUBITEM[] subItems=items2[j].getSUBITEMS();
                        int len3=subItems.length;
                        for (int k = 0; k < len3; k++) {
                            subItems[k].setPLNME(p_pom);//基本计量单位
                        }
                    }
                    proclist.add(dt);
                }
                // Route requests that readSchemes cached for the scheme are appended as they are.
                if(process_boms.containsKey(rev2)){//产生的工艺信息
                    List<DT_PROCESSROUTE_S4_REQLIST> r_proclist=process_boms.get(rev2);
                    int len=r_proclist.size();
                    for (int j = 0; j < len; j++) {
                        proclist.add(r_proclist.get(j));
                    }
                }
            }
        }
        //M041组织每个方案单独生成BOM
        if("M041".equals(groupID)){
            list.addAll(reqList);
        }else {
            list.add(new DT_BOM_PLM_REQLIST(head, items));
        }
    }



    /**
     * Returns WLFLM from CHINT_GYGL_000 for the session group and the given prefix, where WLMC is
     * "/". With several rows, the last one read wins. Any failure, including a failed connection,
     * yields an empty string, and freeAll runs in every case.
     */
    private static String getWlflm(TCSession session, String fabn) {
        String wlflmMap = "";
        try {
            String[] prefs = ChintPreferenceUtil.getPreferences("database_tc", session);
            if (SqlUtil.getTCDataConnection(prefs) == null) {
                throw new Exception("数据库连接失败,请检查数据库连接配置!");
            }
            // 查询物料分类码
            String groupId = SAPUtil.getGroupID(session);
            String query = "select WLFLM from CHINT_GYGL_000 where zzbm = ? and WLMC = '/' and FABN = ? ";
            Object[] obj = new String[]{groupId, fabn};
            ResultSet rs = SqlUtil.read(obj, query);
            while (rs.next()) {
                String wlmc = rs.getString(1);
                wlflmMap=wlmc;

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            SqlUtil.freeAll();
        }

        return wlflmMap;
    }

    /**
     * 读取方案BOM数据
     *
     * @param revs 方案集合
     * @param  ban 方案名称
     * @param sBuff 异常消息
     * @param needTCM_meops 需要执行TCM流程的工艺
     * @param ccp 传递的产成品
     * @throws Exception
     */
    @SuppressWarnings("all")
    private void readSchemes(List<TCComponentItemRevision> revs,String ban,StringBuffer sBuff,Map<String,TCComponent> gy_meops,List<TCComponentMEProcessRevision> needTCM_meops,TCComponentItemRevision ccp) throws Exception{
        // For each scheme of one product, expands its structure into BOM and route requests,
        // caches them in scheme_boms and process_boms, logs them and attaches the log to the
        // scheme. BOM problems are appended to sBuff instead of being thrown. A null list returns
        // at once, without touching rev_meops.
        if(revs==null)
            return;
        StringBuffer sb=new StringBuffer();
        Set<TCComponent> set_meops = new HashSet<TCComponent>();
        System.out.println("ccp:"+ccp);
        for (TCComponentItemRevision rev : revs) {
            String cName=rev.getStringProperty("object_name");
            String zt2_MaterialNo=rev.getProperty("zt2_MaterialNo");
            // The material is mapped before the filter below, so a later response can match even a
            // skipped scheme.
            material_revs.put(zt2_MaterialNo, rev);
            //其它类型方案不需要传递SAP
            System.out.println(cName);
            // Schemes not of the current type are kept only when some object whose name contains
            // ban references their item. Otherwise they are skipped without being cached.
            if(cName.indexOf(ban)==-1){
                // whereReferenced lists every object referencing the scheme's item; a single
                // referencer whose name contains ban is enough to keep the scheme.
                AIFComponentContext[] contexts22=rev.getItem().whereReferenced();
                //被传递方案引用时才传递
                boolean pflag=false;
                System.out.println("contexts22==>"+contexts22.length);
                for (AIFComponentContext cont : contexts22) {
                    TCComponent component = (TCComponent)cont.getComponent();
                    String pName = component.getStringProperty("object_name");
                    System.out.println("pName==>"+pName+"ban222==>"+ban);
                    if(pName.indexOf(ban)!=-1){
                        pflag=true;
                    }
                }
                if(!pflag){
                    continue;
                }
            }
            // Only the first accepted scheme sets design_user, because later ones find it already
            // filled.
            if(KUtil.isEmpty(design_user)){//设计负责人
                TCComponentUser user=(TCComponentUser) rev.getRelatedComponent("owning_user");
                design_user=user.getProperty("user_name");
            }
            // A scheme already cached during this send is not rebuilt, so a scheme shared by
            // several products is expanded once. The recursion that receives set_meops does not
            // run again for it.
            if(scheme_boms.containsKey(rev)){
                System.out.println("scheme_boms==>"+scheme_boms.toString());
                continue;
            }
            rev.refresh();
            TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType) session.getTypeComponent("BOMWindow");
            TCComponentBOMWindow win=bomWinType.create(null);
            win.setWindowTopLine(rev.getItem(), rev, null, null);
            TCComponentBOMLine componentbomline = win.getTopBOMLine();
            //得到传递层次内壳体
            TCComponentItemRevision partRev=SAPUtil.getSAPPart(componentbomline,session,groupName,sb);
            if(partRev==null){
                System.out.println("找不到getSAPPart==》"+rev);
                win.close();
                continue;
            }

            AIFComponentContext[] children = componentbomline.getChildren();
            if(children.length==0){
                win.close();
                continue;
            }
            final List<DT_BOM_PLM_REQLIST> list = new ArrayList<DT_BOM_PLM_REQLIST>();
            final List<DT_PROCESSROUTE_S4_REQLIST> proclist = new ArrayList<DT_PROCESSROUTE_S4_REQLIST>();
            boolean isStruct = true;
            final StringBuffer errMess = new StringBuffer();
            final String txtName=format2.format(new Date())+"-"+userName;
            // Each scheme gets its own log, separate from the product log that sendSap writes.
            final String txtPath=TXTUtil.createTxt(txtName);
            System.out.println("日志:"+txtPath);
            List<String> bomISExist=new ArrayList<>();
            SAPUtil.getSAPBMENG(rev);
            // Recursively fills list and proclist from the top line, and also receives process_jg,
            // material_revs, gy_meops, needTCM_meops and set_meops. bomISExist is fresh for each
            // scheme.
            SAPUtil.recurZYZZSAP(componentbomline, rev,null, isStruct, session, 1, groupName, now, txtPath, list, proclist, process_jg, errMess, gy_meops, needTCM_meops, bomISExist,codeMark,icsId,by_materiasls,material_revs,set_meops);
            SAPUtil.removeNull(list);//去除空项
            //汇总方案按数量设置基本数量
            if(list.size()>0&&rev.getType().equals("Part Revision")){
                if(rev.getProperty("zt2_BOMScheme").equals("汇总")){
                    int quantity = POIUtil.getIntValue(rev.getProperty("zt2_Quantity"));
                    quantity=quantity==0?1:quantity;
                    int size=list.size();
                    list.get(size-1).getHEAD().setBMENG(quantity+"");
                    if("M041".equals(groupID)){
                        double fananqty_zt2_Quantity = Double.parseDouble(POIUtil.getDouValue(rev.getProperty("zt2_Quantity")));
                        list.get(size-1).getHEAD().setBMENG(fananqty_zt2_Quantity+"");
                    }
                }
            }
            // A scheme with errors is still cached; sendSap then stops before any BOM goes out,
            // because sBuff is not empty.
            if(errMess.toString().length()>0){
                sBuff.append(rev+"BOM存在异常:\n").append(errMess.toString());
                TXTUtil.writeTXT(txtPath, "---方案BOM异常---\n"+errMess.toString());
            }

            scheme_boms.put(rev, list);
            process_boms.put(rev, proclist);
            //关闭窗口
            System.out.println("SAPZYDialogControllerzt关闭BOM窗口："+win.getTopBOMLine());
            // The window is cleared, refreshed and closed; then a garbage-collection request and a
            // hundred zero-length sleeps run before the reference is dropped.
            win.clearCache();
            win.fireChangeEvent();
            win.refresh();
            win.close();
            System.gc();
            for (int j = 0; j <100 ; j++) {
                Thread.sleep(0);
            }
            win=null;
            TXTUtil.writeTXT(txtPath, "开始记录BOM信息----------->");
            for (DT_BOM_PLM_REQLIST l:list) {
                TXTUtil.writeTXT(txtPath, l);
            }
            TXTUtil.writeTXT(txtPath, "开始记录工艺路线----------->");
            for (DT_PROCESSROUTE_S4_REQLIST l:proclist) {
                TXTUtil.writeTXT(txtPath, l.toString());
            }
            TXTUtil.writeTXT(txtPath, ">---------记录结束-----<");
            //添加日志至方案对象上
            TCComponentDataset dataset=TXTUtil.createDataset(txtPath, txtName,session);
            System.out.println("日志所挂对象:"+rev);
            TXTUtil.addTxttoTarget(rev, dataset);
        }
        // Replaces any earlier rev_meops entry for the product with set_meops, which is shared by
        // all schemes of this call. readBomInfo, which runs later in sendSap, then adds the
        // product's own route to this same set.
        rev_meops.put(ccp, set_meops);
    }
    /**
     * 发送SAP
     */
    public void sendToSap(String ban,boolean isCheckProduct,String type) throws Exception{
        // Any exception from sendSap is shown as an error dialog and not rethrown; the finally
        // block hides the progress bar in every case.
        MyProgressBarCompent my=new MyProgressBarCompent("", "中压BOM传递SAP......");
        try {
            sendSap(ban,my,isCheckProduct,type);
        } catch (Exception e) {
            MessageBox.post(dialog, "发生错误："+e.getMessage(), "", 1);
            e.printStackTrace();
            my.setVisible(false);
            return;
        }finally{
            my.setVisible(false);
        }
    }
    /**
     * 发送SAP
     */
    public void sendToSapKT(boolean isCheckProduct) throws Exception{
        // Wraps the housing-only send the same way sendToSap wraps sendSap.
        MyProgressBarCompent my=new MyProgressBarCompent("", "中压BOM传递SAP......");
        try {
            sendSapKT(my,isCheckProduct);
        } catch (Exception e) {
            MessageBox.post(dialog, "发生错误："+e.getMessage(), "", 1);
            e.printStackTrace();
            my.setVisible(false);
            return;
        }finally{
            my.setVisible(false);
        }
    }

    /**
     * Appends the users of the first keyword in types that the product name contains, unless that
     * user text already appears in userID, then returns. If no keyword matches, the "other" users
     * are appended the same way, when they exist. For example, with types [A, B] and the name
     * "xB", B's users are added; with the name "xy", the "other" users are added.
     */
    public void getUserID(String ccp_Name, List<String> types, StringBuffer userID) {
        //循环类型找
        for (String s : types) {
            if(ccp_Name.contains(s)){//看是否包含于产成品的名字
                if(userID.toString().contains(message_users.get(s)))
                    return;
                if(userID.toString().length()>0)
                    userID.append(";").append(message_users.get(s));
                else
                    userID.append(message_users.get(s));
                return;
            }
        }
        String other=message_users.get("other");
        if(other!=null&&!userID.toString().contains(other)){
            if(userID.toString().length()>0)
                userID.append(";").append(message_users.get("other"));
            else
                userID.append(message_users.get("other"));
        }
    }

    /**
     * 读取已选择的成品数据
     *
     * @return List<PartBean> 已选择的成品数据集合
     * @throws Exception
     */
    public List<PartBean> getSelectedParts() throws Exception {
        // Reads the ticked rows: column 0 must read "true", and column 5 holds the PartBean. Rows
        // with a null bean are dropped. The result is never null and is empty when nothing is
        // ticked.
        List<PartBean> selectedParts = new ArrayList<PartBean>();
        int rowCnt = dialog.t_part.getRowCount();
        for (int i = 0; i < rowCnt; i++) {
            System.out.println(dialog.t_part.getValueAt(i, 0));
            if ("true".equals(dialog.t_part.getValueAt(i, 0).toString())) {
                PartBean bean = (PartBean) dialog.t_part.getValueAt(i, 5);
                System.out.println("准备传递对象：" + bean);
                if (bean != null) {
                    selectedParts.add(bean);
                }
            }
        }
        return selectedParts;
    }
    /**
     * 发送SAP
     */
    private void sendSapKT(MyProgressBarCompent my,boolean isCheckProduct) throws Exception {
        // Housing-only send. Like sendSap, it collects schemes through factory numbers and sends
        // the factory numbers first. Unlike sendSap, it builds each product's single BOM level
        // here instead of calling readSchemes and readBomInfo, numbers positions by material
        // order, and changes state only for 壳体 schemes and drawings. On success the project gets
        // the green status and the phase 壳体完成.
        List<PartBean> selectedParts = getSelectedParts();
        int len=selectedParts==null?0:selectedParts.size();//选择的行数
        if (len==0){
            MessageBox.post(dialog,"请选择要传递的对象信息","",2);
            return;
        }
        material_revs.clear();
        //用户名称
        userName=SAPUtil.getUserName(session);
        my.setShowLabel("正在读取方案BOM、工艺信息。。。。。。");
        //key:产成品对象版本，value:关联的规范书对象的最新版本对象
        Map<TCComponentItemRevision,List<TCComponentItemRevision>> cPart_schemes =new HashMap<TCComponentItemRevision,List<TCComponentItemRevision>>();
        //循环产成品对象版本
        List<DT_FACTORY_NUMBER_REQITEMSITEM> list_Factorys=new ArrayList<DT_FACTORY_NUMBER_REQITEMSITEM>();
        for (int i = 0; i < len; i++) {
            //获得需要传递的产成品对象版本
            TCComponentItemRevision cPart = selectedParts.get(i).getPart();
            cPart.refresh();
            //关联的所有出厂编号对象列表
            TCComponent[] factoryNos=cPart.getRelatedComponents(REL_PART_FACTNO);
            // Unlike sendSap, this method gives products without factory numbers no entry at all,
            // and it does not de-duplicate factory numbers across products.
            if(factoryNos.length>0){
                if(cPart_schemes.containsKey(cPart))
                    continue;
                SAPUtil.getFactoryNoList(cPart,factoryNos,zt2_ProjectNo,groupName,list_Factorys,wbs);
                //查找规范书BOM
                Map<TCComponentItem,List<TCComponentItemRevision>> items=new HashMap<TCComponentItem,List<TCComponentItemRevision>>();
                int len2=factoryNos.length;
                for (int k = 0; k < len2; k++) {
                    factoryNos[k].refresh();
                    AIFComponentContext[] refs=factoryNos[k].whereReferencedByTypeRelation(new String[]{"Part Revision"}, new String[]{REL_PART_FACTNO});
                    System.out.println("arrays:"+Arrays.toString(refs));
                    int len3=refs.length;
                    for (int j = 0; j < len3; j++) {
                        // The product itself is excluded by reference comparison; only same-group
                        // revisions in 待传 or 已传 are kept.
                        if(refs[j].getComponent()!=cPart&&KUtil.isSameGroup((TCComponent)refs[j].getComponent(), group)){
                            TCComponentItemRevision rev=(TCComponentItemRevision) refs[j].getComponent();
                            rev.refresh();
                            String object_name=rev.getProperty("object_name");
                            String zt2_SapState=rev.getProperty("zt2_SapState");
                            System.out.println("object:["+object_name+"]");
                            //只取待传或已传的规范书
                            if("待传".equals(zt2_SapState)||"已传".equals(zt2_SapState)){
                                TCComponentItem item = rev.getItem();
                                if(items.containsKey(item)){
                                    items.get(item).add(rev);
                                }else{
                                    List<TCComponentItemRevision> revs2=new ArrayList<TCComponentItemRevision>();
                                    revs2.add(rev);
                                    items.put(item, revs2);
                                }
                            }
                        }
                    }
                }
                List<TCComponentItemRevision> revs=new ArrayList<TCComponentItemRevision>();
                SAPUtil.addLastRevisions(items, revs);
                cPart_schemes.put(cPart, revs);
            }
        }
        // Both cases are checked here: products with no route and products with more than one.
        // Answering 否 stops the send.
        if(isCheckProduct){
            StringBuilder sBuilder=new StringBuilder();//提示的文字信息
            StringBuilder noneBuilder=new StringBuilder();//没有关联工艺路线的产成品提示信息
            StringBuilder numsBuilder=new StringBuilder();//关联多个工艺路线的产成品提示信息
            for (Map.Entry<TCComponentItemRevision, List<TCComponentItemRevision>> en : cPart_schemes.entrySet()) {
                TCComponentItemRevision ccp = en.getKey();
                TCComponent meopRev=null;
                meopRev=ccp;
                AIFComponentContext[] meops=meopRev.whereReferencedByTypeRelation(new String[]{"MEProcessRevision"}, new String[]{"IMAN_METarget"});
                if(meops==null||meops.length==0){
                    noneBuilder.append("\n  ").append(ccp);
                    continue;
                }
                if(meops.length>1){//如果有多个工艺路线
                    numsBuilder.append("\n  ").append(ccp);
                }
            }
            if(noneBuilder.toString().length()>0){
                sBuilder.append("以下产成品没有关联工艺路线").append(noneBuilder.toString());
            }
            if(sBuilder.toString().length()>0)
                sBuilder.append("\n");
            if(numsBuilder.toString().length()>0){
                sBuilder.append("以下产成品关联多个工艺路线").append(numsBuilder.toString());
            }
            System.out.println("是否异常:"+sBuilder.toString());
            if(sBuilder.toString().length()>0){
                sBuilder.append("\n   是否继续传递");
                if(!new SAPMessageUtil(dialog, "产成品工艺检查", sBuilder.toString(), "是","否",true).getResult()){
                    System.out.println("返回,不执行传递");
                    return;
                }
            }
        }
        // As in sendSap, the factory numbers of all collected products go out in one request
        // before any BOM; exceptions leave the method and sendToSapKT reports them.
        SI_FACTORY_NUMBER_PLM_OUT_SYNService services=new SI_FACTORY_NUMBER_PLM_OUT_SYNServiceLocator();
        SI_FACTORY_NUMBER_PLM_OUT_SYN stub=services.getHTTP_Port();
        String REQ_TRACE_ID2="123456";
        DT_FACTORY_NUMBER_REQBASEINFO baseInfo=new DT_FACTORY_NUMBER_REQBASEINFO(REQ_TRACE_ID2);
        DT_FACTORY_NUMBER_REQITEMSITEM[] request=list_Factorys.toArray(new DT_FACTORY_NUMBER_REQITEMSITEM[list_Factorys.size()]);
        System.out.println("出厂编号------->记录开始");
        for (DT_FACTORY_NUMBER_REQITEMSITEM l : request) {
            System.out.println(l);
        }
        System.out.println("出厂编号------->记录结束");
        System.out.println("request:");
        DT_FACTORY_NUMBER_REQ req=new DT_FACTORY_NUMBER_REQ(baseInfo,request);
        DT_FACTORY_NUMBER_RSP resp=stub.SI_FACTORY_NUMBER_PLM_OUT_SYN(req);
        SAPUtil.printResp(resp);//打印返回值信息
        List<DT_BOM_PLM_REQLIST> list=new ArrayList<DT_BOM_PLM_REQLIST>();
        List<DT_PROCESSROUTE_S4_REQLIST> proclist=new ArrayList<DT_PROCESSROUTE_S4_REQLIST>();
        Map<String,TCComponent> gy_meops=new HashMap<String,TCComponent>(32);
        List<TCComponentMEProcessRevision> needTCM_meops=new ArrayList<TCComponentMEProcessRevision>();
        StringBuffer errMess=new StringBuffer();
        //循环产成品
        for (int i=0;i<len;i++) {
            TCComponentItemRevision cPart = selectedParts.get(i).getPart();
            list.clear();
            proclist.clear();
            List<TCComponentItemRevision> revs = cPart_schemes.get(cPart);
            // Products without schemes are skipped entirely and get no log.
            if (revs==null||revs.size()==0)
                continue;
            String txtName=format2.format(new Date())+userName;
            String txtPath=TXTUtil.createTxt(txtName);
            String zt2_MaterialNo = cPart.getProperty("zt2_MaterialNo");
            //记录出厂编号日志
            TCComponent[] factoryNos=cPart.getRelatedComponents(REL_PART_FACTNO);
            TXTUtil.writeTXT(txtPath,"产成品->"+cPart);
            int len2=factoryNos.length;
            for (int k = 0; k < len2; k++) {
                TXTUtil.writeTXT(txtPath, "关联出厂编号->"+factoryNos[k]);
                AIFComponentContext[] refs=factoryNos[k].whereReferencedByTypeRelation(new String[]{"Part Revision"}, new String[]{REL_PART_FACTNO});
                TXTUtil.writeTXT(txtPath, "出厂编号关联方案->"+Arrays.toString(refs));
            }

            String p_wbs=cPart.getProperty("zt2_WBSNo");
            String p_factory=groupName;//工厂
            String p_pom=cPart.getItem().getTCProperty("zt2_unit").getStringValue().toUpperCase();//单位
            //处理工艺对象
            TCComponent mpComp=null;
            TCComponent meopRev=null;
                meopRev=cPart;
            AIFComponentContext[] meops=meopRev.whereReferencedByTypeRelation(new String[]{"MEProcessRevision"}, new String[]{"IMAN_METarget"});
            if(meops!=null&&meops.length!=0){
                // With several routes, SAPUtil.getSameGroupProc picks the one used, which is read
                // with the final flag true. The fallback lookups below accept only a single route.
                mpComp=SAPUtil.getSameGroupProc(meops,session);//得到工艺对象
                SAPUtil.readBopInfo1((TCComponentMEProcessRevision)mpComp,cPart,session,now,txtPath,proclist,groupName,gy_meops,needTCM_meops,true);
            }else{
                int index=zt2_MaterialNo.indexOf("-");
                if(index!=-1){//壳体
                    String ID=zt2_MaterialNo.substring(0,index);
                    Map<String, String> fields2=new HashMap<String, String>();
                    fields2.put("ID", ID);
                    //壳体数据
                    TCComponentContextList res2=KUtil.query(session, "chint_query_item", fields2);
                    if(res2!=null&&res2.getListCount()>0){
                        if(res2.get(0).getComponent() instanceof TCComponentItemRevision){
                            meopRev=(TCComponent) res2.get(0).getComponent();
                        }else{
                            meopRev=((TCComponentItem)res2.get(0).getComponent()).getLatestItemRevision();
                        }
                    }
                    meops=meopRev.whereReferencedByTypeRelation(new String[]{"MEProcessRevision"}, new String[]{"IMAN_METarget"});
                    if(meops!=null&&meops.length==1){//只有一个工艺路线
                        mpComp=SAPUtil.getSameGroupProc(meops,session);//得到工艺对象
                        SAPUtil.readBopInfo1((TCComponentMEProcessRevision)mpComp,cPart,session,now,txtPath,proclist,groupName,gy_meops,needTCM_meops,false);
                    }
                }else{//正常件
                    String ID=zt2_MaterialNo;
                    Map<String, String> fields2=new HashMap<String, String>();
                    fields2.put("ID", ID);
                    TCComponentContextList res2=KUtil.query(session, "chint_query_item", fields2);
                    if(res2!=null&&res2.getListCount()>0){
                        if(res2.get(0).getComponent() instanceof TCComponentItemRevision){
                            meopRev=(TCComponent) res2.get(0).getComponent();
                        }else{
                            meopRev=((TCComponentItem)res2.get(0).getComponent()).getLatestItemRevision();
                        }
                    }
                    meops=meopRev.whereReferencedByTypeRelation(new String[]{"MEProcessRevision"}, new String[]{"IMAN_METarget"});
                    if(meops!=null&&meops.length==1){//只有一个工艺路线
                        mpComp=SAPUtil.getSameGroupProc(meops,session);//得到工艺对象
                        SAPUtil.readBopInfo1((TCComponentMEProcessRevision)mpComp,cPart,session,now,txtPath,proclist,groupName,gy_meops,needTCM_meops,false);
                    }
                }
            }
            //取得壳体分类码
            String ktSortno = SAPUtil.getFirstSORTFNo(session, (TCComponentItemRevision) mpComp);
            // Schemes are sorted by material number so that positions follow that order; materials
            // "B" and "A" give A 0010 and B 0020.
            Collections.sort(revs,new Comparator<TCComponentItemRevision>() {//按物料编码排序
                @Override
                public int compare(TCComponentItemRevision o1, TCComponentItemRevision o2) {
                    try {
                        return ((String)o1.getProperty("zt2_MaterialNo")).compareTo((String)o2.getProperty("zt2_MaterialNo"));
                    } catch (TCException e) {
                        e.printStackTrace();
                    }
                    return 0;
                }
            });
            //添加头数据
            DT_BOM_PLM_REQLISTHEAD head=new DT_BOM_PLM_REQLISTHEAD();//表头信息
            head.setPSPNR(p_wbs);//WBS元素
            head.setMATNR(zt2_MaterialNo);//FG物料
            head.setSTLAN("1");//用途
            head.setSTLAL("1");//备选
            head.setBMENG("1");//基本计量
            // Same base-quantity rule as readBomInfo: 汇总 products use zt2_Quantity with 0 turned
            // into 1, and M041 uses the decimal value.
            if(cPart.getType().equals("Part Revision")){
                if(cPart.getProperty("zt2_BOMScheme").equals("汇总")){//总装方案
                    int quantity=POIUtil.getIntValue(cPart.getProperty("zt2_Quantity"));//获取数量
                    quantity=quantity==0?1:quantity;
                    head.setBMENG(quantity+"");
                    if("M041".equals(groupID)){
                        double fananqty_zt2_Quantity = Double.parseDouble(POIUtil.getDouValue(cPart.getProperty("zt2_Quantity")));
                        head.setBMENG(fananqty_zt2_Quantity+"");
                    }
                }
            }
            head.setWERKS(p_factory);//工厂
            head.setBMEIN(p_pom);//单位
            head.setDATUV(now);//有效起始日
            DT_BOM_PLM_REQLISTITEMSITEM[] dt_items=new DT_BOM_PLM_REQLISTITEMSITEM[revs.size()];
            int len21=revs.size();
            for (int j = 0; j < len21; j++) {
                DT_BOM_PLM_REQLISTITEMSITEM dt_item=new DT_BOM_PLM_REQLISTITEMSITEM();
                TCComponentItemRevision schem = revs.get(j);
                TXTUtil.writeTXT(txtPath, "关联方案->"+schem);
                String cName=schem.getProperty("object_name");
                dt_item.setDATUV(now);//有效起始日期
                dt_item.setPOSTP("L");//项目类别
                // The position is (j+1)*10 padded to four digits, so index 2 gives "0030".
                dt_item.setPOSNR(String.format("%04d", (j+1)*10));//项目编号
                String zt2_MaterialNo2 = schem.getProperty("zt2_MaterialNo");
                material_revs.put(zt2_MaterialNo2, schem);
                dt_item.setIDNRK(zt2_MaterialNo2);//物料编码
                dt_item.setMENGE("1");//数量
                // Classification: 壳体 schemes take ktSortno; 二次规范书 schemes take the 二次元件装配 line
                // code of the route chosen by SAPUtil.getSameGroupProc; all others take
                // SAPUtil.getZYCCPSortNo.
                if(cName.indexOf("壳体")!=-1){
                    dt_item.setSORTF(ktSortno);//壳体的分类码
                }else if(cName.indexOf("二次规范书")!=-1){
                    AIFComponentContext[] meops1 = schem.whereReferencedByTypeRelation(new String[]{"MEProcessRevision"}, new String[]{"IMAN_METarget"});
                    //二次方案分类码取二次规范书关联工艺下的二次元件装配工序物料：分类码
                    String sortno="";
                    if(meops1!=null&&meops1.length>0){
                        TCComponentItemRevision meopRev1 = (TCComponentItemRevision) SAPUtil.getSameGroupProc(meops1,session);
                        TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType) session.getTypeComponent("BOMWindow");
                        TCComponentBOMWindow win=bomWinType.create(null);
                        win.setWindowTopLine(meopRev1.getItem(), meopRev1, null, null);
                        TCComponentBOMLine temp = win.getTopBOMLine();
                        AIFComponentContext[] contexts3 = temp.getChildren();
                        for (int k = 0; k <contexts3.length ; k++) {
                            if(contexts3[k].getComponent().getProperty("bl_rev_object_name").contains("二次元件装配")){
                                sortno=((TCComponentBOMLine) contexts3[k].getComponent()).getItemRevision().getProperty("zt2_ClassificationCode");
                                break;
                            }
                        }
                        win.close();
                    }
                    dt_item.setSORTF(sortno);//SAP投料分类
                }else{
                    dt_item.setSORTF(SAPUtil.getZYCCPSortNo(session,schem));//投料分类
                }
                dt_item.setPOTX1("");//备注
                dt_item.setMEINS(schem.getItem().getTCProperty("zt2_unit").getStringValue().toUpperCase());//基本计量单位
                dt_items[j]=dt_item;
            }
            // Each product gets exactly one request: its header with one item per scheme, without
            // any nested scheme BOMs.
            list.add(new DT_BOM_PLM_REQLIST(head,dt_items));
            List<String> matnrs=null;
            TXTUtil.writeTXT(txtPath, "-------------BOM数据传递开始--------");
            System.out.println("-------------BOM数据传递开始----------");
            StringBuffer errMessage=new StringBuffer();
            // list always holds one entry at this point, so the BOM request is always attempted. A
            // failure is recorded, and the route send still runs.
            if(list.size()>0){
                try {
                        SI_BOM_PLM_OUT_SYNService service=new SI_BOM_PLM_OUT_SYNServiceLocator();
                        SI_BOM_PLM_OUT_SYN stub1=service.getHTTP_Port();
                        String REQ_TRACE_ID="123456";
                        DT_BOM_PLM_REQBASEINFO baseInfo1=new DT_BOM_PLM_REQBASEINFO(REQ_TRACE_ID);
                        DT_BOM_PLM_REQLIST[] request1 = list.toArray(new DT_BOM_PLM_REQLIST[list.size()]);
                        TXTUtil.writeTXT(txtPath, "BOM数据传递开始");
                        for (DT_BOM_PLM_REQLIST r : request1) {
                            System.out.println(r);
                            TXTUtil.writeTXT(txtPath, r);
                        }
                        System.out.println("request:");
                        DT_BOM_PLM_REQ req1=new DT_BOM_PLM_REQ(baseInfo1,request1);
                       DT_BOM_PLM_RSP resp1=stub1.SI_BOM_PLM_OUT_SYN(req1);
                        matnrs=SAPUtil.printResp(resp1,txtPath);
                } catch (Exception e) {
                    errMessage.append("BOM传递异常:"+e.getMessage()+"\n");
                    TXTUtil.writeTXT(txtPath, "发送BOM时发生异常："+e.getMessage());
                    e.printStackTrace();
                }
            }
            TXTUtil.writeTXT(txtPath, "-------------BOM数据传递结束--------");
            TXTUtil.writeTXT(txtPath, "-------------开始传递工艺路线----------");
            System.out.println("-------------BOM数据传递结束----------");
            System.out.println("-------------工艺路线传递开始----------");
            if(proclist.size()>0){
                try {
                        SI_PROCESSROUTE_PLM_OUT_SYNService service=new SI_PROCESSROUTE_PLM_OUT_SYNServiceLocator();
                        SI_PROCESSROUTE_PLM_OUT_SYN stub1=service.getHTTP_Port();
                        String REQ_TRACE_ID="123456";
                        DT_PROCESSROUTE_S4_REQBASEINFO baseInfo1=new DT_PROCESSROUTE_S4_REQBASEINFO(REQ_TRACE_ID);
                        DT_PROCESSROUTE_S4_REQLIST[] request1 = proclist.toArray(new DT_PROCESSROUTE_S4_REQLIST[0]);
                        for (DT_PROCESSROUTE_S4_REQLIST r : request1) {
                            System.out.println(r);
                            TXTUtil.writeTXT(txtPath, r.toString());
                        }
                        DT_PROCESSROUTE_S4_REQ req1=new DT_PROCESSROUTE_S4_REQ(baseInfo1,request1);
                        DT_PROCESSROUTE_S4_RSP resp1 = stub1.SI_PROCESSROUTE_PLM_OUT_SYN(req1);
                        List<String> list_meop =SAPUtil.printResp(resp1,txtPath);
                        // Routes named in the response are released through createProcessSAP with
                        // the local gy_meops, as in sendSap.
                        if(list_meop.size()>0){
                            my.setShowLabel("开始发布工艺路线");
                            KUtil.createProcessSAP(session,list_meop,gy_meops,txtPath);
                        }
                } catch (Exception e) {
                    errMessage.append("工艺传递异常:"+e.getMessage()+"\n");
                    TXTUtil.writeTXT(txtPath, "发送工艺时发生异常："+e.getMessage());
                    e.printStackTrace();
                }
            }
            TXTUtil.writeTXT(txtPath, "-------------工艺路线传递结束----------");
            System.out.println("-------------工艺路线传递结束----------");
            // On failure, only schemes whose names contain 壳体 are listed as failed, and only if
            // they are not already reported.
            if(errMessage.toString().length()>0){
                errMess.append(errMessage+"\n");
                TXTUtil.writeTXT(txtPath, "方案传递失败:");
                for (TCComponentItemRevision s : revs) {
                    String object_name=s.getProperty("object_name");
                    if(object_name.contains("壳体")&&!errorParts.contains(s)&&!successParts.contains(s))
                        errorParts.add(s);
                    TXTUtil.writeTXT(txtPath, "->"+s);
                }
            }else{
                TXTUtil.writeTXT(txtPath, "方案传递成功:");
                TXTUtil.writeTXT(txtPath, "SAP状态修改开始------");
                // Each returned material that maps to a 壳体 scheme not yet 已传 gets sapState. For
                // every mapped revision, its drawing from KUtil.getSAPPartDesign also gets
                // sapState, unless it is already 已传. Numbers missing from material_revs are
                // ignored.
                if(matnrs!=null){
                    for (String id : matnrs) {
                        TCComponentItemRevision rev=material_revs.get(id);
                        if(rev==null){
                            continue;
                        }
                        if(revs.contains(rev)){//方案
                            String object_name=rev.getProperty("object_name");
                            if(object_name.contains("壳体")&&!"已传".equals(rev.getProperty("zt2_SapState"))){
                                TXTUtil.writeTXT(txtPath, "传递->"+revs+";SAP状态设置已传");
                                rev.setProperty("zt2_SapState", sapState);
                            }
                        }
                        //图纸
                        TCComponent part_design=KUtil.getSAPPartDesign(rev);
                        if(part_design==null){
                            continue;
                        }
                        if("已传".equals(part_design.getProperty("zt2_SapState"))){
                            TXTUtil.writeTXT(txtPath, "图纸"+part_design+"SAP状态为已传,无需修改");
                            continue;
                        }
                        part_design.setProperty("zt2_SapState", sapState);
                        TXTUtil.writeTXT(txtPath, "修改图纸"+part_design+"状态;SAP状态设置已传");
                    }
                }
                TXTUtil.writeTXT(txtPath, "SAP状态修改结束------");
            }
            //添加日志至产成品对象上
            TCComponentDataset dataset=TXTUtil.createDataset(txtPath, txtName,session);
            System.out.println("日志所挂对象:"+cPart);
            TXTUtil.addTxttoTarget(cPart, dataset);
        }

        StringBuffer endBuff=new StringBuffer();
        if(successParts.size()>0){
            Collections.sort(successParts,new Comparator<TCComponentItemRevision>() {//按object_string排序
                @Override
                public int compare(TCComponentItemRevision o1, TCComponentItemRevision o2) {
                    try {
                        return ((String)o1.getProperty("object_string")).compareTo((String)o2.getProperty("object_string"));
                    } catch (TCException e) {
                        e.printStackTrace();
                    }
                    return 0;
                }
            });
            endBuff.append("以下方案传递成功:\n");
            int len2=successParts.size();
            for (int i = 0; i < len2; i++) {
                String objtString=(String) successParts.get(i).getProperty("object_string");
                endBuff.append(objtString+"\n");
            }
        }
        if(errorParts.size()>0){
            Collections.sort(errorParts,new Comparator<TCComponentItemRevision>() {//按object_string排序
                @Override
                public int compare(TCComponentItemRevision o1, TCComponentItemRevision o2) {
                    try {
                        return ((String)o1.getProperty("object_string")).compareTo((String)o2.getProperty("object_string"));
                    } catch (TCException e) {
                        e.printStackTrace();
                    }
                    return 0;
                }
            });
            endBuff.append("以下方案传递失败:\n");
            int len2=errorParts.size();
            for (int i = 0; i < len2; i++) {
                String objtString=(String) errorParts.get(i).getProperty("object_string");
                endBuff.append(objtString+"\n");

            }
        }
        System.out.println("传递结果："+endBuff.toString());
        my.setVisible(false);
        // Any product failure shows the error summary and skips the project status step.
        if(errMess.length()>0){
            my.setVisible(false);
            new SAPMessageUtil(dialog, "","BOM传递发生异常:\n"+endBuff.toString()+"\n"+errMess.toString()+"\n,ERROR:"+errMess.toString());
        }else{
            TXTUtil.createTxt("中压BOM传递AM推送记录");
            //改变项目状态,绿色
            TCComponent released_comp=released_Green;
            if(released_comp!=null){
                TCComponent[] comps=project.getRelatedComponents("release_status_list");
                for (TCComponent comp : comps) {
                    if(comp.equals(released_comp)){
                        project.remove("release_status_list", released_comp);
                        break;
                    }
                }
                project.add("release_status_list", released_comp);
            }
            project.setProperty("zt2_ProjectPhase", "壳体完成");
            project.refresh();
            MessageBox.post(dialog,"传递成功\n"+endBuff.toString(),"",2);
        }

    }



    /**
     * Always returns an empty string; the argument is never read.
     */
    public String checkProductProcess(List<String> revs) {
        StringBuilder sBuilder=new StringBuilder("");//提示的文字信息
        return sBuilder.toString();

    }

    /**
     * Takes the next value of Tab_SendBom_Sequence, or returns 0 when no row comes back; free runs
     * after the read.
     */
    public int getCode() throws SQLException {
        String sql="select Tab_SendBom_Sequence.nextval as sid from dual";
        int code=0;
        ResultSet rs=SqlUtil.read(sql);
        if(rs.next()){
            code=rs.getInt(1);
            System.out.println("code:"+code);
        }
        SqlUtil.free();
        return code;

    }

    /**
     * 智能电气调用接口异步处理   (仅记录参数，保存到数据库后返回客户端)
     * */
    public void sendToSapYHAsyn(String ban,boolean isCheckProduct) throws Exception{
        // Records the send request as one row of CHINT_BOM_TO_SAP_SUM instead of sending it. The
        // row holds a new code from getCode, the group, user, time, project WBS and name, the
        // transfer type, and the ticked products' UIDs joined by ":". With nothing ticked, uids is
        // empty and substring(0,-1) throws, so the error dialog appears and no row is written.
        List<PartBean> selectedParts = getSelectedParts();
        MyProgressBarCompent my=new MyProgressBarCompent("", "智能电气BOM传递SAP......");
        try {
            String[] strs=session.getPreferenceService().getStringValues("database_tc");
            if(SqlUtil.getTCDataConnection(strs)==null){
                MessageBox.post("数据库连接失败,请检查首选项<database_tc>", "", 2);
                return;
            }
            //记录参数
            String groupID=SAPUtil.getGroupID(session);
            String userId=session.getUser().getUserId();
            String userName = session.getUser().getProperty("user_name");
            String dataTime=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            String zt2_WBSNo = project.getStringProperty("zt2_WBSNo");
            String object_name = project.getStringProperty("object_name");
            int code=getCode();
            JSONArray array=new JSONArray();
            StringBuilder uids=new StringBuilder("");
            for (int i = 0; i < selectedParts.size(); i++) {
                String uid = selectedParts.get(i).getPart().getUid();
                array.add(uid);
                uids.append(uid).append(":");
            }
            // Drops the trailing ":", so UIDs "a" and "b" give "a:b".
            String substring = uids.substring(0, uids.length()-1);
            String serverHostname = session.getServerHostname();
            System.out.println("serverHostname===>"+serverHostname);
            String sql="insert into CHINT_BOM_TO_SAP_SUM (code,factory,\"USER\",starttime,wbsno,projectno,taskstauts,plmresult,transfer,keymsg,sapresult,PROJECTUID,SERVERHOST,USERID) values (?,?,?,to_date(?,'yyyy-mm-ddhh24:mi:ss'),?,?,'等待组织','未处理',?,?,'未返回',?,?,?)";
            // The transfer column is ban without 方案传递, so "结构方案传递" becomes "结构". The task status
            // starts as 等待组织, and the two result columns as 未处理 and 未返回.
            SqlUtil.write(sql,new String[]{code+"",groupID,userName,dataTime,zt2_WBSNo,object_name,ban.replaceAll("方案传递",""),substring,project.getUid(),serverHostname,userId});
            MessageBox.post(dialog, "传递请求已记录，请等待飞书通知.", "", 2);
        } catch (Exception e) {
            MessageBox.post(dialog, "发生错误："+e.getMessage(), "", 1);
            e.printStackTrace();
            my.setVisible(false);
            return;
        }finally{
            SqlUtil.freeAll();
            my.setVisible(false);
        }
    }

    /**
     * Sends the project UID and the ticked product UIDs to the server user service readBomMsg,
     * then shows the reply text. Nothing is called when no row is ticked.
     */
    public void sendToSapYH(String ban,boolean isCheckProduct) throws Exception{
        List<PartBean> selectedParts = getSelectedParts();
        MyProgressBarCompent my = new MyProgressBarCompent("","智能电气BOM传递SAP......");
        try {
            if(selectedParts.size()>0){
                String[] propValues=new String[selectedParts.size()];
                for (int i = 0; i <selectedParts.size() ; i++) {//产成品
                    propValues[i]=selectedParts.get(i).getPart().getUid();
                }
                Object[] params=new Object[]{project.getUid(),propValues};
                TCUserService userService = session.getUserService();
                Object call = userService.call("readBomMsg", params);
                String string=call.toString();
                System.out.println(string);
                new SAPMessageUtil(dialog, "",string);
            }
        } catch (Exception e) {
            MessageBox.post(dialog, "发生错误："+e.getMessage(), "", 1);
            e.printStackTrace();
            my.setVisible(false);
            return;
        }finally{
            my.setVisible(false);
        }
    }
    /**
     * 读取BOM数据
     */
    public void recurZYZZSAPYH(TCComponentBOMLine line, TCComponentItemRevision rev, TCComponentItem part, boolean isStruct,
                               TCSession session, int level, String groupName, String now, String txtPath,
                               List<DT_BOM_PLM_REQLIST> list, List<DT_PROCESSROUTE_S4_REQLIST> proclist,
                               StringBuffer errMess, Map<String, TCComponent> gy_meops, List<TCComponentMEProcessRevision> needTCM_meops,
                               List<String> bomISExist, String codeRemark, int icsId, Map<String, TCComponentItemRevision> by_materials,
                               Map<String, TCComponentItemRevision> material_revs, Set<TCComponent> set_meops, Map<String, StructureManagement.ExpandPSData[]> bomLineTree,
                               TCComponentItemRevision partRev) throws Exception {
        // Recursive BOM builder working from a pre-expanded tree, where bomLineTree maps a line
        // UID to its child data. It reads the route when the material number starts with "99". It
        // then writes one request per structure level, with the children as items, and recurses
        // into each child not already 已传. A level's request is added after its children's, so
        // deeper BOMs come first and the top level comes last. Problems are appended to errMess,
        // not thrown.
        String[] properties = rev.getProperties(new String[]{"zt2_Diagram", "item_id", "object_name", "zt2_MaterialNo", "zt2_WBSNo"});
        String item_id=properties[1];
        String object_name=properties[2];
        //工艺传递
        if(properties[3].startsWith("99")){
            AIFComponentContext[] meops=null;
            meops=rev.whereReferencedByTypeRelation(new String[]{"MEProcessRevision"}, new String[]{"IMAN_METarget"});
            // A route is read only when there is at least one reference and partRev is not null;
            // SAPUtil.getSameGroupProc chooses among several routes.
            if(meops!=null&&meops.length!=0&&meops.length>0&&partRev!=null){//需要工艺路线的数据
                TCComponent mpComp=SAPUtil.getSameGroupProc(meops,session);
                if(!KUtil.isTCM(mpComp)){//不是变更流程
                    set_meops.add(mpComp);
                }
                // The set records the same-group route, and the data is read from that same route.
                SAPUtil.readBopInfo1((TCComponentMEProcessRevision)mpComp,partRev,session,now,txtPath,proclist,groupName,gy_meops,needTCM_meops,true);
            }
        }
        StructureManagement.ExpandPSData[] expandPSDatas = bomLineTree.get(line.getUid());
        // A line without children adds no request, so leaf parts appear only as items of their
        // parent.
        if(expandPSDatas.length==0)
            return;
        DT_BOM_PLM_REQLISTHEAD head=new DT_BOM_PLM_REQLISTHEAD();//表头信息
        // With partRev set, a material already in bomISExist returns before anything is built, so
        // a repeated sub-assembly is written once for as long as the caller keeps the same list.
        // The header WBS, unit and material are set only in this case.
        if(partRev!=null){
            String zt2_MaterialNo=properties[3];
            if(bomISExist.contains(zt2_MaterialNo)){
                System.out.println(zt2_MaterialNo+"已存在，过滤");
                return;
            }
            bomISExist.add(zt2_MaterialNo);
            part = partRev.getItem();
            head.setPSPNR(properties[4]);//WBS元素
            head.setBMEIN(part.getTCProperty("zt2_unit").getStringValue().toUpperCase());//单位(基本计量单位)
            head.setMATNR(properties[3]);//FG物料
        }
        head.setSTLAN("1");//用途
        head.setSTLAL("1");//备选
        head.setBMENG("1");//基本计量
        head.setWERKS(groupName);//工厂
        head.setDATUV(now);//有效起始日
        DT_BOM_PLM_REQLISTITEMSITEM[] items=new DT_BOM_PLM_REQLISTITEMSITEM[expandPSDatas.length];
        for (int i = 0; i < expandPSDatas.length; i++) {
            StringBuffer buff=new StringBuffer();
            DT_BOM_PLM_REQLISTITEMSITEM item=new DT_BOM_PLM_REQLISTITEMSITEM();
            TCComponentBOMLine line2 = expandPSDatas[i].bomLine;
            TCComponentItemRevision rev2 = expandPSDatas[i].itemRevOfBOMLine;
            TCComponentItemRevision partRev2=rev2;
            String[] properties3 = rev2.getProperties(new String[]{"zt2_Diagram", "item_id", "object_name","zt2_SapState","zt2_MaterialNo"});
            TCComponentItem part2 = partRev2.getItem();
            String zt2_materialNo="";
            zt2_materialNo=properties3[4];
            item.setIDNRK(zt2_materialNo);//物料编码
            item.setMEINS(part2.getTCProperty("zt2_unit").getStringValue().toUpperCase());//基本计量单位
            item.setDATUV(now);//有效起始日期
            item.setPOSTP("L");//项目类别

            String[] properties2 = line2.getProperties(new String[]{"bl_sequence_no", "bl_quantity","ZT2_ClassificationNo","ZT2_Remark","zt2_State"});
            item.setPOSNR(properties2[0]);//项目编号
            // The quantity is formatted with three decimals, so "2" becomes "2.000". An empty or
            // unparsable value gives "0.000", and an empty value also records an error.
            String sss=properties2[1];
            if(KUtil.isEmpty(sss))
                buff.append("未填写数量(bl_quantity);");
            double ddd=0.0;
            try {
                ddd=Double.parseDouble(sss);
            } catch (Exception e) {
                e.printStackTrace();
            }
            item.setMENGE(String.format("%.3f", ddd));//项目数量
            // The classification comes from the line's ZT2_ClassificationNo. An empty
            // classification is recorded as an error, and so is a line state of 封存 or D1.
            String sortno=properties2[2];
            item.setSORTF(sortno);//SAP投料分类
            if(KUtil.isEmpty(sortno))//分类码为空
                buff.append("BOM行未找到投料信息;");
            String zt2_State=properties2[4];
            if(zt2_State.equals("封存")||zt2_State.equals("D1"))
                buff.append("物料:").append(zt2_materialNo).append("已封存,无法传递SAP");
            item.setPOTX1(properties2[3]);//备注
            items[i]=item;
            String item_id2 = properties3[1];
            String object_name2 = properties3[2];
            // An error line is added only if the same child, parent and message text is not
            // already in errMess, so repeated structures do not repeat their errors.
            if(buff.length()>0&&!errMess.toString().contains(item_id2+"-"+object_name2+"(父项:"+item_id+"-"+object_name+"):"+buff.toString())){
                //添加日志
                errMess.append("\n"+item_id2+"-"+object_name2+"(父项:"+item_id+"-"+object_name+"):"+buff.toString());
            }
            // Children already 已传 stay in the parent's item list but are neither mapped nor
            // expanded further.
            if(properties3[3].equals("已传")){
                continue;
            }

            if(!KUtil.isEmpty(zt2_materialNo))
                material_revs.put(zt2_materialNo, partRev2);

            recurZYZZSAPYH(line2, rev2, part2, isStruct, session, level + 1, groupName, now, txtPath, list, proclist,
                    errMess, gy_meops, needTCM_meops, bomISExist, codeRemark, icsId, by_materials, material_revs,set_meops,bomLineTree,partRev2);
        }
        list.add(new DT_BOM_PLM_REQLIST(head, items));


    }

    /**
     * 获取物料分类码
     **/
    public static String getFLMDb2(String zt2_MaterialNo2, TCSession session,String groupName  ) {
        // Uses the material number up to the first "-", so "K100-2" gives "K100", and returns
        // WLFLM from the first matching row for groupName. No row, or any exception, gives an
        // empty string.
        String mes=zt2_MaterialNo2.split("-")[0];
        String sortno="";
        try {
            String sql="select * from CHINT_GYGL_000 where ZZBM = ? and WLMC = '/' and FABN = ?";
            ResultSet read = SqlUtil.read(new String[]{groupName, mes}, sql);
            if(read.next()) {
                sortno=read.getString("WLFLM");
                System.out.println("投料分类："+sortno+"zt2_MaterialNo2==>"+zt2_MaterialNo2+"groupName==>"+groupName);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }finally{
            SqlUtil.free();
        }
        return sortno;
    }

    /**
     * 判断对象版本是否为Part Revision
     *
     * @param line BOM行对象
     * @param session
     * @param groupName 组织信息
     * @param buff 错误信息
     * @param comp 对象版本
     * @return 类型为Part Revision时返回comp，否则返回null
     * @throws TCException
     */
    public TCComponentItemRevision getSAPPart(TCComponentBOMLine line,TCSession session,String groupName,StringBuffer buff,TCComponentItemRevision comp) throws TCException {
        // Returns comp only when its type is exactly Part Revision, otherwise null; line, session,
        // groupName and buff are never read.
        if(comp.getType().equals("Part Revision")){
            return comp;
        }else{
            return null;
        }
    }
}
