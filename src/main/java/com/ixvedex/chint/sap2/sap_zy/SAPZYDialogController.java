/*
 * Pushes finished-product BOMs, factory numbers and process routes from a Teamcenter project to
 * SAP web services, and drives the transfer dialog's table. checkTargets gathers the product
 * revisions under the target project's "项目启动" and "产成品" folders, and readPartInfo shows them as
 * table rows. sendToSap and sendToSapKT wrap sendSap and sendSapKT, which find the scheme
 * revisions of each ticked product through shared factory-number objects. They then send one
 * factory-number request and, per product, one BOM request and one route request, and write a text
 * log dataset. Expanded scheme BOMs and routes are cached in scheme_boms, process_boms and
 * process_jg between readSchemes and readBomInfo, and material_revs maps returned material numbers
 * back to revisions. getSapState must run before a send so sapState and the three release-status
 * objects exist, and checkTargets must run first so project, wbs and the part list are set.
 */
package com.ixvedex.chint.sap2.sap_zy;

import com.ixvedex.chint.sap2.sap.SAPPushBOMBean;
import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.MyProgressBarCompent;
import com.ixvedex.chint.sap2.util.POIUtil;
import com.ixvedex.chint.sap2.util.SAPMessageUtil;
import com.ixvedex.chint.sap2.util.SAPUtil;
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
import com.teamcenter.rac.kernel.TCComponentListOfValues;
import com.teamcenter.rac.kernel.TCComponentMEProcessRevision;
import com.teamcenter.rac.kernel.TCComponentReleaseStatusType;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

import java.io.IOException;
import java.rmi.RemoteException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.rpc.ServiceException;

import nc.itf.chintwebservices.msg.ISendMsgServices.ISendMsgServices;
import nc.itf.chintwebservices.msg.ISendMsgServices.ISendMsgServicesLocator;
import nc.itf.chintwebservices.msg.ISendMsgServices.ISendMsgServicesPortType;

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

public class SAPZYDialogController
{
    /**
     * Owning dialog; its t_part table and tm_part model hold one row per PartBean, with the tick
     * box in column 0 and the bean in column 5.
     */
    private SAPZYDialog dialog;
    private AbstractAIFApplication app;
    private TCSession session;
    public static final String REL_TARGET_FOLDER = "IMAN_reference";
    public static final String REL_PART_FACTNO = "ZT2_FactoryNumber";
    public static final String TYPE_FACTNO = "ZT2_FactoryNo";
    public static final String FOLDER1 = "项目启动";
    public static final String FOLDER2 = "产成品";
    public static final String TYPE_REV_PART = "Part Revision";
    /**
     * Name fragments readBomInfo checks in this order to choose a scheme's BOM position: index 0
     * gives 0010, index 1 gives 0020 and index 2 gives 0030. The fourth entry is matched there
     * through its literal instead.
     */
    public static final String[] BOM_NAMES = new String[] { "一次规范书", "二次规范书", "结构方案", "壳体" };
    /**
     * Filled by checkTargets in folder order. Each bean's row number is the list size at insertion
     * plus one.
     */
    protected List<PartBean> partList = new ArrayList<>();
    public Map<TCComponentItemRevision, List<DT_BOM_PLM_REQLIST>> list = new HashMap<>(20);
    public Map<TCComponentItemRevision, List<DT_PROCESSROUTE_S4_REQLIST>> proclist = new HashMap<>(20);
    public Map<TCComponentItemRevision, DT_PROCESSROUTE_S4_REQLIST> rev_pros = new HashMap<>(10);
    /**
     * Scheme revisions added to any product's request during the current product. sendSap clears
     * it before each readBomInfo call.
     */
    public List<TCComponentItemRevision> sapLists = new ArrayList<>();
    /**
     * Scheme revisions newly added by the latest readBomInfo call, which clears it on entry.
     */
    public List<TCComponentItemRevision> sapRevs = new ArrayList<>();
    /**
     * Real value of the zt2_SapState list entry whose display value is "已传". It is set by
     * getSapState, stays empty until then, and is written to every revision SAP confirms.
     */
    public String sapState = "";

    protected TCComponent project;
    protected String userName = "";
    protected StringBuffer imMess = new StringBuffer();
    /**
     * Maps a product-name fragment, or the key "other", to a semicolon-joined list of user ids,
     * built from the notify preference by getMessageUsers.
     */
    private Map<String, String> message_users = new HashMap<>(10);
    /**
     * Keys of message_users in the order they were first seen. getUserID scans them in this order,
     * so an earlier fragment wins over a later one.
     */
    private List<String> types = new ArrayList<>();
    /**
     * Scheme revisions reported as sent. A revision goes into at most one of successParts and
     * errorParts, because each add checks both lists.
     */
    private List<TCComponentItemRevision> successParts = new ArrayList<>();
    private List<TCComponentItemRevision> errorParts = new ArrayList<>();
    protected String groupName = "";
    /**
     * Timestamp pattern for log file names. It uses full-width colons between hour, minute and
     * second.
     */
    private SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd-HH：mm：ss");
    private String design_user = "";
    protected String codeMark = "ICM0801";
    protected int icsId = 0;
    private Map<String, TCComponentItemRevision> by_materiasls = new HashMap<>();

    protected Map<TCComponentItemRevision, List<DT_BOM_PLM_REQLIST>> scheme_boms = new HashMap<>(20);
    protected Map<TCComponentItemRevision, List<DT_PROCESSROUTE_S4_REQLIST>> process_boms = new HashMap<>(20);
    /**
     * Route records per scheme revision that SAPUtil.recurZYZZSAP fills. readBomInfo rewrites
     * their header material, plant and sub-item units to those of the owning product before
     * sending.
     */
    protected Map<TCComponentItemRevision, DT_PROCESSROUTE_S4_REQLIST> process_jg = new HashMap<>(20);

    /**
     * Date of construction as yyyyMMdd, used as the effective date (DATUV) of every header and
     * item. A dialog kept open past midnight keeps stamping the earlier day.
     */
    String now;
    protected Map<TCComponentItemRevision, String> scheme_logs = new HashMap<>();

    /**
     * Only the current group and date are captured here. Project, WBS and release states come
     * later from checkTargets and getSapState.
     */
    public SAPZYDialogController(SAPZYDialog sapzyDialog, AbstractAIFApplication app)
    {
        this.dialog = sapzyDialog;
        this.app = app;
        this.session = ((TCSession)app.getSession());
        this.group = this.session.getCurrentGroup();
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        this.now = format.format(new Date());
        getMessageUsers();
    }

    // Preference entries look like "type:users" or, for structure production, "type1;type2|users".
    private void getMessageUsers() {
        TCPreferenceService preService = this.session.getPreferenceService();
        // Each value is split once on ":". Only the first two parts are used, so an entry without
        // ":" is ignored.
        String[] notifies = preService.getStringValues("CHINT_M008_Notify");
        for (String notify : notifies) {
            String[] strs1 = notify.split(":");
            if (strs1.length >= 2) {
                // For the structure-production key, the text before "|" lists name fragments
                // separated by ";", and each fragment is mapped to the users after "|". Example:
                // "结构生产:A;B|u1;u2" maps A and B each to "u1;u2" and appends A and B to types.
                if (strs1[0].equals("结构生产"))
                {
                    System.out.println("符合");
                    if (strs1[1].contains("|")) {
                        String[] strs2 = strs1[1].split("\\|");
                        String[] strs3 = strs2[0].split(";");
                        for (String str : strs3) {
                            // A repeated fragment keeps its stored users and appends only ids not
                            // already contained in the stored string, joined with ";".
                            if (this.message_users.containsKey(str)) {
                                String[] user = strs2[1].split(";");
                                StringBuffer uBuff = new StringBuffer();
                                uBuff.append(this.message_users.get(str));
                                for (String u : user) {
                                    if (!uBuff.toString().contains(u)) {
                                        uBuff.append(";").append(u);
                                    }
                                }
                                this.message_users.put(str, uBuff.toString());
                            } else {
                                this.message_users.put(str, strs2[1]);
                                this.types.add(str);
                            }
                        }
                    } else {
                        // Without "|", the users become the "other" fallback that getUserID uses
                        // when no fragment matches a product name.
                        this.message_users.put("other", strs1[1]);
                        this.types.add("other");
                    }
                } else {
                    // Every other key is merged the same way: known keys gain new ids, and new
                    // keys are stored and added to types.
                    if (this.message_users.containsKey(strs1[0])) {
                        String[] user = strs1[1].split(";");
                        StringBuffer uBuff = new StringBuffer();
                        uBuff.append(this.message_users.get(strs1[0]));
                        for (String u : user) {
                            if (!uBuff.toString().contains(u)) {
                                uBuff.append(";").append(u);
                            }
                        }
                        this.message_users.put(strs1[0], uBuff.toString());
                    } else {
                        this.message_users.put(strs1[0], strs1[1]);
                        this.types.add(strs1[0]);
                    }
                }
            }
        }
    }

    /**
     * Must run before sendSap or sendSapKT. Otherwise sapState stays empty and the release-status
     * fields stay null, so the project gets no status.
     */
    public void getSapState()
            throws TCException
    {
        TCComponentListOfValues unitLov = KUtil.getLov(this.session, "zt2_SapState");
        if (unitLov != null) {
            ListOfValuesInfo listOfValues = unitLov.getListOfValues();
            String[] realval = listOfValues.getStringListOfValues();
            // Every list entry is scanned. If more than one displays as "已传", the last one wins.
            for (int i = 0; i < realval.length; i++) {
                String disval = listOfValues.getDisplayableValue(realval[i]);
                System.out.println("显示值:" + disval + ";真实值:" + realval[i]);
                if (disval.equals("已传")) {
                    this.sapState = realval[i];
                }
            }
        }
        // Each call creates three new status objects. They are saved and unlocked here so sendSap
        // and sendSapKT can attach one to the project's release_status_list later.
        TCComponentReleaseStatusType releaseType = (TCComponentReleaseStatusType)this.session.getTypeComponent("ReleaseStatus");

        this.released_Green = releaseType.create("ZT2_Green");
        this.released_Green.save();
        this.released_Green.unlock();
        this.released_Red = releaseType.create("ZT2_Red");
        this.released_Red.save();
        this.released_Red.unlock();
        this.released_Yellow = releaseType.create("ZT2_Yellow");
        this.released_Yellow.save();
        this.released_Yellow.unlock();
    }

    /**
     * Returns false as soon as a level is missing: no component target, no referenced folder, no
     * "项目启动" folder, no "产成品" child folder, no children, or no accepted part. It returns true only
     * when at least one part bean was added.
     */
    public boolean checkTargets()
            throws Exception
    {
        InterfaceAIFComponent target = this.app.getTargetComponent();
        if ((target == null) || (!(target instanceof TCComponent))) {
            return false;
        }

        // These project fields are set before any folder check, so they hold values even when the
        // method later returns false.
        this.project = ((TCComponent)target);
        this.projectMonitorFolder = KUtil.getXMJKFolderFromProject(this.project);
        this.zt2_ProjectNo = this.project.getProperty("zt2_ProjectNo");
        this.wbs = this.project.getProperty("zt2_WBSNo");
        System.out.println("检查对象：" + target);

        TCComponent comp = (TCComponent)target;
        // Only the first referenced object whose name contains "项目启动" is searched. The loop stops
        // there even if later folders also match.
        TCComponent[] folders = comp.getRelatedComponents("IMAN_reference");
        if ((folders == null) || (folders.length == 0)) {
            return false;
        }

        TCComponent folder1 = null;
        String fName;
        for (int i = 0; i < folders.length; i++) {
            fName = folders[i].getProperty("object_name");
            System.out.println(">> 找到子对象：" + fName);
            if (fName.contains("项目启动")) {
                folder1 = folders[i];
                break;
            }
        }
        if (folder1 == null) {
            System.out.println("未找到文件夹：项目启动");
            return false;
        }

        System.out.println("检查文件夹：项目启动");
        AIFComponentContext[] children = folder1.getChildren();
        if ((children == null) || (children.length == 0)) {
            return false;
        }

        TCComponentFolder targetFolder = null;
        for (int i = 0; i < children.length; i++) {
            InterfaceAIFComponent c = children[i].getComponent();
            fName = c.getProperty("object_name");
            System.out.println(">> 找到子对象：" + fName);
            // The child must both contain "产成品" in its name and be a folder. A matching non-folder
            // is skipped.
            if ((fName.contains("产成品")) && ((c instanceof TCComponentFolder))) {
                targetFolder = (TCComponentFolder)c;
                break;
            }
        }
        if (targetFolder == null) {
            System.out.println("未找到文件夹：产成品");
            return false;
        }

        AIFComponentContext[] parts = targetFolder.getChildren();
        System.out.println("检查文件夹：产成品");
        if ((parts == null) || (parts.length == 0)) {
            return false;
        }


        // Group id is resolved once and passed to SAPPushBOMBean.readUser for every bean.
        this.groupID = SAPUtil.getGroupID(this.session);
        for (int i = 0; i < parts.length; i++) {
            TCComponent c = (TCComponent)parts[i].getComponent();
            // Objects owned by another group are skipped before any property is read.
            if (!KUtil.isSameGroup(c, this.group)) {
                continue;
            }
            // Refreshed so the name and type, and the values readUser reads, reflect the server.
            c.refresh();
            String cName = c.getProperty("object_name");
            String cType = c.getType();
            System.out.println(">> 找到子对象：" + cName + "|" + cType);
            if ("Part Revision".equals(cType)) {
                TCComponentItemRevision rev = (TCComponentItemRevision)c;
                // Row numbers follow acceptance order. For example, the third accepted part gets
                // number 3 even if skipped objects came before it.
                PartBean bean = new PartBean(rev, this.partList.size() + 1);
                SAPPushBOMBean.readUser(bean, rev, this.groupID, this.session);
                this.partList.add(bean);
            } else if (cType.equals("Part")) {
                // For a Part item, the latest revision stands in for the item in the table.
                TCComponentItem item = (TCComponentItem)c;
                TCComponentItemRevision rev = item.getLatestItemRevision();
                PartBean bean = new PartBean(rev, this.partList.size() + 1);
                SAPPushBOMBean.readUser(bean, rev, this.groupID, this.session);
                this.partList.add(bean);
            }
        }

        if (this.partList.size() == 0) {
            return false;
        }

        return true;
    }

    /**
     * Appends one row per bean. It is meant to run once after checkTargets, since the rows are
     * added on top of whatever the model already holds.
     */
    public void readPartInfo()
            throws Exception
    {
        for (int i = 0; i < this.partList.size(); i++) {
            this.dialog.tm_part.addRow(this.partList.get(i).getRowData());
        }
        this.dialog.t_part.revalidate();
        this.dialog.t_part.repaint();
    }

    /**
     * Runs the whole transfer for one kind of scheme, named by ban, which is matched against
     * scheme object names. It gathers schemes, optionally checks product processes, sends factory
     * numbers, expands scheme BOMs and stops on any BOM error. It then sends each product's BOM
     * and route, updates SAP states, and finally sets project status, phase and notification.
     */
    private void sendSap(String ban, MyProgressBarCompent my, boolean isCheckProduct)
            throws Exception
    {
        // Caches from an earlier run are dropped so their records are not appended again.
        // material_revs is cleared because it decides which revisions receive sapState.
        this.process_boms.clear();
        this.process_jg.clear();
        this.scheme_boms.clear();
        this.material_revs.clear();

        // With nothing ticked, only a message is shown and no service is called.
        List<PartBean> selectedParts = getSelectedParts();
        int len = selectedParts == null ? 0 : selectedParts.size();
        if (len == 0) {
            MessageBox.post(this.dialog, "请选择要传递的对象信息", "", 2);
            return;
        }

        // Product revision to scheme revisions. A null value marks a product without factory
        // numbers: readSchemes returns at once for it and it gets no BOM request.
        Map<TCComponentItemRevision, List<TCComponentItemRevision>> cPart_schemes = new HashMap<>();
        StringBuffer sBuff = new StringBuffer();

        // Shared by all products: readBopInfo1 and recurZYZZSAP fill it, and createProcessSAP
        // reads it after a route response.
        Map<String, TCComponent> gy_meops = new HashMap<>(32);

        this.userName = SAPUtil.getUserName(this.session);
        List<TCComponentMEProcessRevision> needTCM_meops = new ArrayList<>();

        Map<TCComponentItemRevision, String> err_schemes = new HashMap<>();

        my.setShowLabel("正在读取方案BOM、工艺信息。。。。。。");
        List<DT_FACTORY_NUMBER_REQITEMSITEM> list_Factorys = new ArrayList<>();
        // Factory numbers already scanned in this run. When two ticked products share one, only
        // the first product processed collects the schemes it links to.
        List<TCComponent> isCheck_FactoryNos = new ArrayList<>();
        for (int i = 0; i < len; i++)
        {
            TCComponentItemRevision cPart = selectedParts.get(i).getPart();

            cPart.refresh();

            TCComponent[] factoryNos = cPart.getRelatedComponents("ZT2_FactoryNumber");
            if ((factoryNos == null) || (factoryNos.length == 0))
            {
                cPart_schemes.put(cPart, null);
            }
            else if (!cPart_schemes.containsKey(cPart))
            {
                // Adds this product's factory-number request items to list_Factorys, which is sent
                // in one call after the loop.
                SAPUtil.getFactoryNoList(cPart, factoryNos, this.zt2_ProjectNo, this.groupName, list_Factorys, this.wbs);

                Map<TCComponentItem, List<TCComponentItemRevision>> items = new HashMap<>();
                List<TCComponentItemRevision> revs = new ArrayList<>();
                int len2 = factoryNos.length;
                for (int k = 0; k < len2; k++)
                {
                    if (!isCheck_FactoryNos.contains(factoryNos[k]))
                    {
                        factoryNos[k].refresh();
                        isCheck_FactoryNos.add(factoryNos[k]);

                        // The other part revisions linked to the same factory-number object by
                        // ZT2_FactoryNumber are this product's schemes.
                        AIFComponentContext[] contexts22 = factoryNos[k].whereReferencedByTypeRelation(new String[] { "Part Revision" }, new String[] { "ZT2_FactoryNumber" });

                        for (int j = 0; j < contexts22.length; j++)
                        {
                            TCComponentItemRevision c = (TCComponentItemRevision)contexts22[j].getComponent();
                            // The product itself and revisions of other groups are never taken as
                            // schemes.
                            if ((!c.equals(cPart)) && (KUtil.isSameGroup(c, this.group)))
                            {
                                c.refresh();
                                String cName = c.getProperty("object_name");
                                TCComponentItemRevision pRev = c;
                                String sap_state = c.getProperty("zt2_SapState");
                                // Only revisions whose SAP state is "待传" or "已传" become schemes.
                                // Other revisions whose name contains ban are recorded in
                                // err_schemes with name and material number.
                                if ((!sap_state.equals("待传")) && (!sap_state.equals("已传"))) {
                                    if (cName.contains(ban))
                                    {
                                        String object_name = pRev.getProperty("object_name");
                                        String zt2_materialNo = pRev.getProperty("zt2_MaterialNo");
                                        err_schemes.put(pRev, object_name + "-" + zt2_materialNo);
                                    }
                                }
                                else {
                                    // Candidate revisions are grouped per item, and
                                    // SAPUtil.addLastRevisions fills revs from that grouping.
                                    TCComponentItem item = c.getItem();
                                    if (items.containsKey(item)) {
                                        items.get(item).add(c);
                                    } else {
                                        List<TCComponentItemRevision> revs2 = new ArrayList<>();
                                        revs2.add(c);
                                        items.put(item, revs2);
                                    }
                                }
                            }
                        }
                    }
                }
                SAPUtil.addLastRevisions(items, revs);
                cPart_schemes.put(cPart, revs);
            }
        }
        // When requested, each product should be the IMAN_METarget of exactly one process
        // revision. Products with none or with several are listed, and the user may still
        // continue. The map iteration order decides the list order.
        if (isCheckProduct)
        {
            StringBuilder sBuilder = new StringBuilder();

            StringBuilder noneBuilder = new StringBuilder();
            StringBuilder numsBuilder = new StringBuilder();

            for (Map.Entry<TCComponentItemRevision, List<TCComponentItemRevision>> entry : cPart_schemes.entrySet()) {
                TCComponentItemRevision ccp = entry.getKey();
                String zt2_materialNo = ccp.getProperty("zt2_MaterialNo");
                TCComponent meopRev = null;
                meopRev = ccp;
                AIFComponentContext[] meops = meopRev.whereReferencedByTypeRelation(new String[] { "MEProcessRevision" }, new String[] { "IMAN_METarget" });
                if ((meops == null) || (meops.length == 0)) {
                    noneBuilder.append("\n  ").append(ccp);
                } else {
                    if (meops.length > 1) {
                        numsBuilder.append("\n  ").append(ccp);
                    }
                }
            }
            if (noneBuilder.toString().length() > 0) {
                sBuilder.append("以下产成品没有关联工艺路线").append(noneBuilder.toString());
            }
            // The newline separates the two sections only when the first section is present.
            if (sBuilder.toString().length() > 0) {
                sBuilder.append("\n");
            }
            if (numsBuilder.toString().length() > 0) {
                sBuilder.append("以下产成品关联多个工艺路线").append(numsBuilder.toString());
            }

            System.out.println("是否异常:" + sBuilder.toString());
            if (sBuilder.toString().length() > 0) {
                sBuilder.append("\n   是否继续传递");
                // The dialog result is true only for the first button. Any other answer returns
                // before any service is called.
                if (!new SAPMessageUtil(this.dialog, "产成品工艺检查", sBuilder.toString(), "是", "否", true).getResult())
                {
                    System.out.println("返回,不执行传递");
                    return;
                }
            }

        }

        // The factory-number request goes out once for all products, before any BOM. A failure
        // here propagates to sendToSap and stops the whole transfer.
        SI_FACTORY_NUMBER_PLM_OUT_SYNService services = new SI_FACTORY_NUMBER_PLM_OUT_SYNServiceLocator();
        SI_FACTORY_NUMBER_PLM_OUT_SYN stub = services.getHTTP_Port();

        // The same fixed trace id is used for every request the class sends.
        String REQ_TRACE_ID2 = "123456";
        DT_FACTORY_NUMBER_REQBASEINFO baseInfo = new DT_FACTORY_NUMBER_REQBASEINFO(REQ_TRACE_ID2);
        DT_FACTORY_NUMBER_REQITEMSITEM[] request = list_Factorys.toArray(new DT_FACTORY_NUMBER_REQITEMSITEM[list_Factorys.size()]);
        System.out.println("出厂编号------->记录开始");
        for (DT_FACTORY_NUMBER_REQITEMSITEM l : request) {
            System.out.println(l);
        }
        System.out.println("出厂编号------->记录结束");
        System.out.println("request:");
        DT_FACTORY_NUMBER_REQ req = new DT_FACTORY_NUMBER_REQ(baseInfo, request);
        DT_FACTORY_NUMBER_RSP resp = stub.SI_FACTORY_NUMBER_PLM_OUT_SYN(req);

        SAPUtil.printResp(resp);

        // Expands the scheme BOMs of every product into scheme_boms and process_boms, appending
        // BOM errors to sBuff.
        Iterator<Map.Entry<TCComponentItemRevision, List<TCComponentItemRevision>>> entryIterator = cPart_schemes.entrySet().iterator();
        while (entryIterator.hasNext())
        {
            Map.Entry<TCComponentItemRevision, List<TCComponentItemRevision>> en = entryIterator.next();
            readSchemes(en.getValue(), ban, sBuff, gy_meops, needTCM_meops, en.getKey());
        }

        // Any BOM error stops the run here. Only the factory numbers have been sent at this point.
        if (sBuff.toString().length() > 0) {
            my.setVisible(false);
            new SAPMessageUtil(this.dialog, "", "BOM异常:\n" + sBuff.toString());
            return;
        }

        // Cleared only now, so the final report covers this run alone.
        this.successParts.clear();
        this.errorParts.clear();

        // Reused for every product and cleared at the start of each iteration, so each request
        // carries one product's records.
        List<DT_BOM_PLM_REQLIST> list = new ArrayList<>();
        List<DT_PROCESSROUTE_S4_REQLIST> proclist = new ArrayList<>();

        // Schemes already sent with an earlier product in this run. readBomInfo still lists them
        // as items but skips their cached BOMs and routes.
        List<TCComponentItemRevision> isSends = new ArrayList<>();
        StringBuffer errMess = new StringBuffer();

        StringBuffer userIDs = new StringBuffer();
        my.setShowLabel("正在向SAP传递BOM、工艺信息。。。。。。");

        List<String> logPathList = new ArrayList<>();
        for (int idx = 0; idx < len; idx++)
        {
            list.clear();
            proclist.clear();
            TCComponentItemRevision ccp = selectedParts.get(idx).getPart();
            List<TCComponentItemRevision> schemes = cPart_schemes.get(ccp);

            // One log file per product, named by timestamp plus user name. All paths are merged
            // into one project log at the end.
            String txtName = this.format2.format(new Date()) + this.userName;
            TXTUtil.checkText(txtName);
            String txtPath = TXTUtil.createTxt(txtName);

            logPathList.add(txtPath);
            String name = ccp.getProperty("object_name");
            // For structure transfers, the notification users matching the product name are
            // collected through getUserID.
            if (ban.equals("结构")) {
                getUserID(name, this.types, userIDs);
            }

            // A product without factory numbers gets no request and no log dataset.
            if (schemes != null)
            {
                TXTUtil.writeTXT(txtPath, new StringBuilder().append("----------").append(ban).append("方案传递-------").toString());
                this.sapLists.clear();
                // Appends cached scheme BOMs and routes plus the product header to list and
                // proclist.
                readBomInfo(ccp, schemes, list, proclist, isSends, txtPath, needTCM_meops, gy_meops, ban);

                // Material numbers SAP reports back. It stays null when no BOM was sent or the
                // call failed, and then no state is changed.
                List<String> matnrs = null;

                TXTUtil.writeTXT(txtPath, "-------------BOM数据传递开始--------");
                System.out.println("-------------BOM数据传递开始----------");

                StringBuffer errMessage = new StringBuffer();
                // The BOM and route calls are independent: a failed BOM call is caught and the
                // route call is still attempted.
                if (list.size() > 0) {
                    try {
                        SI_BOM_PLM_OUT_SYNService service = new SI_BOM_PLM_OUT_SYNServiceLocator();
                        SI_BOM_PLM_OUT_SYN stub1 = service.getHTTP_Port();

                        String REQ_TRACE_ID = "123456";
                        DT_BOM_PLM_REQBASEINFO baseInfo1 = new DT_BOM_PLM_REQBASEINFO(REQ_TRACE_ID);
                        DT_BOM_PLM_REQLIST[] request1 = list.toArray(new DT_BOM_PLM_REQLIST[list.size()]);
                        TXTUtil.writeTXT(txtPath, "BOM数据传递开始");
                        for (DT_BOM_PLM_REQLIST r : request1) {
                            System.out.println(r);
                            TXTUtil.writeTXT(txtPath, r);
                        }
                        System.out.println("request:");
                        DT_BOM_PLM_REQ req1 = new DT_BOM_PLM_REQ(baseInfo1, request1);
                        DT_BOM_PLM_RSP resp1 = stub1.SI_BOM_PLM_OUT_SYN(req1);
                        matnrs = SAPUtil.printResp(resp1, txtPath);
                    } catch (Exception e) {
                        errMessage.append(new StringBuilder().append("BOM传递异常:").append(e.getMessage()).append("\n").toString());
                        TXTUtil.writeTXT(txtPath, new StringBuilder().append("发送BOM时发生异常：").append(e.getMessage()).toString());
                        e.printStackTrace();
                    }
                }

                TXTUtil.writeTXT(txtPath, "-------------BOM数据传递结束--------");
                TXTUtil.writeTXT(txtPath, "-------------开始传递工艺路线----------");
                System.out.println("-------------BOM数据传递结束----------");
                System.out.println("-------------工艺路线传递开始----------");
                if (proclist.size() > 0) {
                    try {
                        SI_PROCESSROUTE_PLM_OUT_SYNService service = new SI_PROCESSROUTE_PLM_OUT_SYNServiceLocator();
                        SI_PROCESSROUTE_PLM_OUT_SYN stub1 = service.getHTTP_Port();
                        String REQ_TRACE_ID = "123456";
                        DT_PROCESSROUTE_S4_REQBASEINFO baseInfo1 = new DT_PROCESSROUTE_S4_REQBASEINFO(REQ_TRACE_ID);
                        DT_PROCESSROUTE_S4_REQLIST[] request1 = proclist.toArray(new DT_PROCESSROUTE_S4_REQLIST[0]);
                        for (DT_PROCESSROUTE_S4_REQLIST r : request1) {
                            System.out.println(r);
                            TXTUtil.writeTXT(txtPath, r.toString());
                        }
                        DT_PROCESSROUTE_S4_REQ req1 = new DT_PROCESSROUTE_S4_REQ(baseInfo1, request1);

                        DT_PROCESSROUTE_S4_RSP resp1 = stub1.SI_PROCESSROUTE_PLM_OUT_SYN(req1);

                        // Ids returned for the route response are turned into SAP process objects
                        // through createProcessSAP, using the process map gathered while reading
                        // routes.
                        List<String> list_meop = SAPUtil.printResp(resp1, txtPath);

                        if (list_meop.size() > 0) {
                            my.setShowLabel("开始发布工艺路线");
                            KUtil.createProcessSAP(this.session, list_meop, gy_meops, txtPath);
                        }
                    } catch (Exception e) {
                        errMessage.append(new StringBuilder().append("工艺传递异常:").append(e.getMessage()).append("\n").toString());
                        TXTUtil.writeTXT(txtPath, new StringBuilder().append("发送工艺时发生异常：").append(e.getMessage()).toString());
                        e.printStackTrace();
                    }
                }
                TXTUtil.writeTXT(txtPath, "-------------工艺路线传递结束----------");
                System.out.println("-------------工艺路线传递结束----------");

                // A failed BOM or route call marks every scheme of this product whose name
                // contains ban as failed, unless it was already counted. No SAP state is changed
                // for the product.
                if (errMessage.toString().length() > 0) {
                    errMess.append(errMessage + "\n");
                    TXTUtil.writeTXT(txtPath, "方案传递失败:");
                    for (TCComponentItemRevision s : schemes) {
                        String object_name = s.getProperty("object_name");
                        if ((object_name.contains(ban)) && (!this.errorParts.contains(s)) && (!this.successParts.contains(s))) {
                            this.errorParts.add(s);
                        }
                        TXTUtil.writeTXT(txtPath, new StringBuilder().append("->").append(s).toString());
                    }
                } else {
                    TXTUtil.writeTXT(txtPath, "方案传递成功:");
                    TXTUtil.writeTXT(txtPath, "SAP状态修改开始------");
                    // On success, only schemes whose name contains ban are counted as sent. Other
                    // linked schemes are only logged.
                    for (TCComponentItemRevision s : schemes) {
                        String object_name = s.getProperty("object_name");
                        if ((object_name.contains(ban)) && (!this.successParts.contains(s)) && (!this.errorParts.contains(s))) {
                            TXTUtil.writeTXT(txtPath, new StringBuilder().append("传递->").append(s).toString());
                            this.successParts.add(s);
                        } else {
                            TXTUtil.writeTXT(txtPath, new StringBuilder().append("非传递(关系)->").append(s).toString());
                        }
                    }

                    // Each returned material number is mapped through material_revs. Numbers that
                    // map to nothing are ignored.
                    if (matnrs != null)
                        for (String id : matnrs) {
                            TCComponentItemRevision rev = this.material_revs.get(id);
                            if (rev != null)
                                if (rev == ccp) {
                                    TXTUtil.writeTXT(txtPath, new StringBuilder().append("产成品").append(rev).append("状态").toString());
                                    rev.setProperty("zt2_SapState", this.sapState);
                                } else if (schemes.contains(rev)) {
                                    TXTUtil.writeTXT(txtPath, new StringBuilder().append("修改方案").append(rev).append("状态").toString());
                                    rev.setProperty("zt2_SapState", this.sapState);
                                } else {
                                    // A returned number that is neither the product nor one of its
                                    // schemes updates the design object found by getSAPPartDesign,
                                    // if any.
                                    TCComponent part_design = KUtil.getSAPPartDesign(rev);
                                    if (part_design != null) {
                                        TXTUtil.writeTXT(txtPath, new StringBuilder().append("修改图纸").append(part_design).append("状态").toString());
                                        part_design.setProperty("zt2_SapState", this.sapState);
                                    }
                                }
                        }
                    TXTUtil.writeTXT(txtPath, "SAP状态修改结束------");
                }

                // The product's log is attached whether its transfer succeeded or failed.
                TCComponentDataset dataset = TXTUtil.createDataset(txtPath, txtName, this.session);
                System.out.println("日志所挂对象:" + ccp);
                TXTUtil.addTxttoTarget(ccp, dataset);
            }
        }

        StringBuffer endBuff = new StringBuffer();
        if (this.successParts.size() > 0) {
            // Sorted by object_string for the report. A property error makes that pair compare as
            // equal.
            Collections.sort(this.successParts, new Comparator<TCComponentItemRevision>() {
                @Override
                public int compare(TCComponentItemRevision o1, TCComponentItemRevision o2) {
                    int result = 0;
                    try {
                        result = o1.getProperty("object_string").compareTo(o2.getProperty("object_string"));
                    }
                    catch (TCException e) {
                        e.printStackTrace();
                    }
                    return result;
                }

            });
            endBuff.append("以下方案传递成功:\n");
            int len2 = this.successParts.size();
            for (int idx = 0; idx < len2; idx++) {
                String objtString = this.successParts.get(idx).getProperty("object_string");
                endBuff.append(objtString + "\n");
            }
        }
        if (this.errorParts.size() > 0) {
            Collections.sort(this.errorParts, new Comparator<TCComponentItemRevision>() {
                @Override
                public int compare(TCComponentItemRevision o1, TCComponentItemRevision o2) {
                    int result = 0;
                    try {
                        result = o1.getProperty("object_string").compareTo(o2.getProperty("object_string"));
                    }
                    catch (TCException e) {
                        e.printStackTrace();
                    }
                    return result;
                }
            });
            endBuff.append("以下方案传递失败:\n");
            int len2 = this.errorParts.size();
            for (int idx = 0; idx < len2; idx++) {
                String objtString = this.errorParts.get(idx).getProperty("object_string");
                endBuff.append(objtString + "\n");
            }
        }

        my.setVisible(false);
        // Project status, phase, notification and merged log happen only when no product recorded
        // a send error.
        if (errMess.length() <= 0) {
            String txtPath = TXTUtil.createTxt("中压BOM传递AM推送记录");
            TCComponent released_comp = null;
            // Status by ban: "一次" picks red, "二次" picks yellow, and any other value, such as "结构",
            // picks green. It is null if getSapState never ran.
            if (ban.equals("一次"))
                released_comp = this.released_Red;
            else if (ban.equals("二次"))
                released_comp = this.released_Yellow;
            else {
                released_comp = this.released_Green;
            }
            if (released_comp != null) {
                // An already attached instance of the status is removed before it is added again.
                TCComponent[] comps = this.project.getRelatedComponents("release_status_list");
                for (TCComponent comp : comps) {
                    if (comp.equals(released_comp)) {
                        this.project.remove("release_status_list", released_comp);
                        break;
                    }
                }
                this.project.add("release_status_list", released_comp);
            }

            if (this.project != null) {
                String project_name = this.project.getProperty("object_name");
                String project_wbs = this.project.getProperty("zt2_WBSNo");
                String zt2_projectNo = this.project.getProperty("zt2_ProjectNo");

                this.project.lock();
                // Phase becomes ban plus "完成", for example "一次完成". Lock, save and unlock are
                // needed for the change to persist.
                this.project.setProperty("zt2_ProjectPhase", new StringBuilder().append(ban).append("完成").toString());
                this.project.save();
                this.project.unlock();
                this.project.refresh();
            }

            List<TCComponentItemRevision> ccps = new ArrayList<>();
            for (int idx = 0; idx < len; idx++) {
                ccps.add(selectedParts.get(idx).getPart());
            }

            // design_user comes from readSchemes and is only filled while empty, so it keeps the
            // first scheme owner found during this controller's life.
            SAPUtil.sendAM8(ban, this.project, this.session, ccps, this.design_user, txtPath);

            MessageBox.post(this.dialog, new StringBuilder().append("传递成功\n").append(endBuff.toString()).toString(), "", 2);
            // The per-product logs are merged into one file and saved under the project's monitor
            // folder.
            TXTUtil.savaLogAtClient(this.projectMonitorFolder, TXTUtil.mergeTxt(new StringBuilder().append("项目BOM传递SAP日志").append(this.format2.format(new Date())).toString(), logPathList), this.session);
        } else {
            my.setVisible(false);
            // On failure the project is left unchanged, and the success and failure lists are
            // shown with the collected errors.
            new SAPMessageUtil(this.dialog, "", new StringBuilder().append("BOM传递发生异常:\n").append(endBuff.toString()).append("\n").append(errMess.toString()).toString());
        }
    }

    /**
     * Needs readSchemes to have run for this product so the caches hold its schemes' records.
     * Builds the product header with one item per scheme, reads the product's route into proclist,
     * and for each scheme not yet sent appends its cached BOMs and routes. It appends the
     * product's own BOM record last.
     */
    private void readBomInfo(TCComponentItemRevision ccp, List<TCComponentItemRevision> schemes, List<DT_BOM_PLM_REQLIST> list, List<DT_PROCESSROUTE_S4_REQLIST> proclist, List<TCComponentItemRevision> isSends, String txtPath, List<TCComponentMEProcessRevision> needTCM_meops, Map<String, TCComponent> gy_meops, String ban)
            throws Exception
    {
        this.sapRevs.clear();
        DT_BOM_PLM_REQLISTHEAD head = new DT_BOM_PLM_REQLISTHEAD();
        String zt2_MaterialNo = ccp.getProperty("zt2_MaterialNo");
        // Lets a material number that SAP returns for the product map back to this exact object in
        // sendSap.
        this.material_revs.put(zt2_MaterialNo, ccp);

        String p_wbs = ccp.getProperty("zt2_WBSNo");
        String p_factory = this.groupName;
        // The unit is read from the item's zt2_unit and uppercased. The same rule is used for
        // scheme item units.
        String p_pom = ccp.getItem().getTCProperty("zt2_unit").getStringValue().toUpperCase();

        head.setPSPNR(p_wbs);
        head.setMATNR(zt2_MaterialNo);
        head.setSTLAN("1");
        head.setSTLAL("1");
        head.setBMENG("1");
        // A summary ("汇总") product uses zt2_Quantity as base quantity, and a value of 0 becomes 1.
        // For example, "4" gives BMENG "4", while the default is "1".
        if ((ccp.getType().equals("Part Revision")) && (ccp.getProperty("zt2_BOMScheme").equals("汇总"))) {
            int quantity = POIUtil.getIntValue(ccp.getProperty("zt2_Quantity"));
            quantity = quantity == 0 ? 1 : quantity;
            int size = list.size();
            head.setBMENG(new StringBuilder().append(quantity).toString());
        }
        head.setWERKS(p_factory);
        head.setBMEIN(p_pom);
        head.setDATUV(this.now);

        DT_BOM_PLM_REQLISTITEMSITEM[] items2 = new DT_BOM_PLM_REQLISTITEMSITEM[schemes.size()];
        TCComponent mpComp = null;
        AIFComponentContext[] meops;
        TCComponent meopRev;
        meopRev = null;

        meopRev = ccp;
        // A process that targets the product directly is used even when there are several, taking
        // the first, and it is read with the flag set to true.
        meops = meopRev.whereReferencedByTypeRelation(new String[] { "MEProcessRevision" }, new String[] { "IMAN_METarget" });
        if ((meops != null) && (meops.length != 0)) {
            mpComp = (TCComponent)meops[0].getComponent();
            SAPUtil.readBopInfo1((TCComponentMEProcessRevision)meops[0].getComponent(), ccp, this.session, this.now, txtPath, proclist, this.groupName, gy_meops, needTCM_meops, true);
        } else {
            // No process on the product itself: look it up by the material number's prefix
            int index = zt2_MaterialNo.indexOf("-");
            // For a material number "ABC-01" the query id is "ABC", the text before the first
            // dash. Without a dash the whole number is queried. Only a single process found on the
            // result is read, with the flag set to false.
            if (index != -1) {
                String ID = zt2_MaterialNo.substring(0, index);
                Map<String, String> fields2 = new HashMap<>();
                fields2.put("ID", ID);
                TCComponentContextList res2 = KUtil.query(this.session, "chint_query_item", fields2);
                // If the query finds nothing, meopRev is still the product, so the second lookup
                // finds no process and none is read.
                if ((res2 != null) && (res2.getListCount() > 0)) {
                    if ((res2.get(0).getComponent() instanceof TCComponentItemRevision))
                        meopRev = (TCComponent)res2.get(0).getComponent();
                    else {
                        meopRev = ((TCComponentItem)res2.get(0).getComponent()).getLatestItemRevision();
                    }
                }

                meops = meopRev.whereReferencedByTypeRelation(new String[] { "MEProcessRevision" }, new String[] { "IMAN_METarget" });
                if ((meops != null) && (meops.length == 1)) {
                    mpComp = (TCComponent)meops[0].getComponent();
                    SAPUtil.readBopInfo1((TCComponentMEProcessRevision)meops[0].getComponent(), ccp, this.session, this.now, txtPath, proclist, this.groupName, gy_meops, needTCM_meops, false);
                }
            } else {
                String ID = zt2_MaterialNo;
                Map<String, String> fields2 = new HashMap<>();
                fields2.put("ID", ID);
                TCComponentContextList res2 = KUtil.query(this.session, "chint_query_item", fields2);
                if ((res2 != null) && (res2.getListCount() > 0)) {
                    if ((res2.get(0).getComponent() instanceof TCComponentItemRevision))
                        meopRev = (TCComponent)res2.get(0).getComponent();
                    else {
                        meopRev = ((TCComponentItem)res2.get(0).getComponent()).getLatestItemRevision();
                    }
                }

                meops = meopRev.whereReferencedByTypeRelation(new String[] { "MEProcessRevision" }, new String[] { "IMAN_METarget" });
                if ((meops != null) && (meops.length == 1)) {
                    mpComp = (TCComponent)meops[0].getComponent();
                    SAPUtil.readBopInfo1((TCComponentMEProcessRevision)meops[0].getComponent(), ccp, this.session, this.now, txtPath, proclist, this.groupName, gy_meops, needTCM_meops, false);
                }
            }
        }

        // readSchemes already stored this product's process set. The product's own process is
        // added unless KUtil.isTCM reports it.
        Set<TCComponent> sets = this.rev_meops.get(ccp);
        if (sets == null) {
            sets = new HashSet<>();
            this.rev_meops.put(ccp, sets);
        }
        if ((mpComp != null) && (!KUtil.isTCM(mpComp))) {
            sets.add(mpComp);
        }

        // Sort number used for housing ("壳体") items, taken from the product's process. mpComp is
        // null when no process was found.
        String ktSortno = SAPUtil.getFirstSORTFNo(this.session, (TCComponentItemRevision)mpComp);
        System.out.println("壳体:" + ktSortno);
        for (int i = 0; i < schemes.size(); i++) {
            DT_BOM_PLM_REQLISTITEMSITEM item = new DT_BOM_PLM_REQLISTITEMSITEM();
            TCComponentItemRevision rev2 = schemes.get(i);
            TXTUtil.writeTXT(txtPath, new StringBuilder().append("方案:").append(rev2).toString());

            String cName = rev2.getStringProperty("object_name");
            String bl_seq_no = "";

            // Default sort field for every item. The housing and 0020 cases below overwrite it.
            item.setSORTF(SAPUtil.getZYCCPSortNo(this.session, rev2));

            // The first matching fragment decides the position: 一次规范书 gives 0010, 二次规范书 gives
            // 0020, and 结构方案 or 壳体 gives 0030. A name matching none gets an empty position.
            if (cName.indexOf(BOM_NAMES[0]) != -1) {
                bl_seq_no = "0010";
            }
            else if (cName.indexOf(BOM_NAMES[1]) != -1) {
                bl_seq_no = "0020";
            }
            else if (cName.indexOf(BOM_NAMES[2]) != -1) {
                bl_seq_no = "0030";
            }
            else if (cName.indexOf("壳体") != -1) {
                bl_seq_no = "0030";
                item.setSORTF(ktSortno);
            }

            System.out.println("rev2:" + rev2);
            item.setDATUV(this.now);
            item.setPOSTP("L");
            item.setPOSNR(bl_seq_no);
            String zt2_MaterialNo2 = rev2.getProperty("zt2_MaterialNo");
            item.setIDNRK(zt2_MaterialNo2);
            item.setMENGE("1");
            item.setPOTX1("");
            // For 0020, the sort field is the zt2_ClassificationCode of the first child line named
            // with "二次元件装配" in the BOM of the scheme's first process. It is empty when there is no
            // such line or no process.
            if (bl_seq_no.equals("0020")) {
                AIFComponentContext[] meops1 = rev2.whereReferencedByTypeRelation(new String[] { "MEProcessRevision" }, new String[] { "IMAN_METarget" });
                String sortno = "";
                if ((meops1 != null) && (meops1.length > 0)) {
                    TCComponent temp = null;
                    temp = SAPUtil.getNewBOMLine((TCComponentItemRevision)meops1[0].getComponent(), this.session);
                    AIFComponentContext[] contexts3 = temp.getChildren();
                    for (int j = 0; j < contexts3.length; j++) {
                        if (contexts3[j].getComponent().getProperty("bl_rev_object_name").contains("二次元件装配")) {
                            sortno = ((TCComponentBOMLine)contexts3[j].getComponent()).getItemRevision().getProperty("zt2_ClassificationCode");
                            break;
                        }
                    }
                }
                item.setSORTF(sortno);
            }

            item.setMEINS(rev2.getItem().getTCProperty("zt2_unit").getStringValue().toUpperCase());
            items2[i] = item;

            System.out.println("ccp:" + ccp + ";方案:" + rev2 + ";是否已发送:" + isSends.contains(rev2));

            // A scheme's cached records are added only the first time it appears in this run.
            // Later products list it as an item without resending its BOM.
            if (!isSends.contains(rev2)) {
                isSends.add(rev2);
                this.sapRevs.add(rev2);
                if (!this.sapLists.contains(rev2)) {
                    this.sapLists.add(rev2);
                }
                // Cached BOM records are sent in order. The last one, which readSchemes also
                // treats as the scheme's top BOM, is given the product's WBS before it is added.
                if (this.scheme_boms.containsKey(rev2)) {
                    List<DT_BOM_PLM_REQLIST> lists = this.scheme_boms.get(rev2);
                    int len = lists.size();
                    for (int j = 0; j < len; j++)
                        if (j != len - 1) {
                            list.add(lists.get(j));
                        } else {
                            DT_BOM_PLM_REQLIST dt = lists.get(j);
                            dt.getHEAD().setPSPNR(p_wbs);
                            list.add(dt);
                        }
                }
                DT_PROCESSROUTE_S4_REQLIST dt;
                DT_PROCESSROUTE_S4_REQLISTITEMSITEM[] items;
                // The cached route object itself is rewritten, so its header carries the product's
                // material and plant and every sub-item the product's unit.
                if (this.process_jg.containsKey(rev2)) {
                    dt = this.process_jg.get(rev2);
                    dt.getHEAD().setMATNR(zt2_MaterialNo);
                    dt.getHEAD().setWERKS(p_factory);
                    items = dt.getITEMS();
                    int len2 = items.length;
                    for (int j = 0; j < len2; j++) {
                        DT_PROCESSROUTE_S4_REQLISTITEMSITEMSUBITEMSSUBITEM[] subItems = items[j].getSUBITEMS();
                        int len3 = subItems.length;
                        for (int k = 0; k < len3; k++) {
                            subItems[k].setPLNME(p_pom);
                        }
                    }
                    proclist.add(dt);
                }
                if (this.process_boms.containsKey(rev2)) {
                    List<DT_PROCESSROUTE_S4_REQLIST> r_proclist = this.process_boms.get(rev2);
                    int len = r_proclist.size();
                    for (int j = 0; j < len; j++) {
                        proclist.add(r_proclist.get(j));
                    }
                }
            }
        }
        // Added after all scheme BOMs, so the product's own record is last in the request.
        list.add(new DT_BOM_PLM_REQLIST(head, items2));
    }

    /**
     * For each scheme whose name contains ban and is not cached yet, the method opens a BOM window
     * on it and checks it through getSAPPart. It expands it with recurZYZZSAP and caches the
     * resulting BOM and route records, then attaches a log dataset to the scheme. Every scheme,
     * matching or not, is registered in material_revs.
     */
    private void readSchemes(List<TCComponentItemRevision> revs, String ban, StringBuffer sBuff, Map<String, TCComponent> gy_meops, List<TCComponentMEProcessRevision> needTCM_meops, TCComponentItemRevision ccp)
            throws Exception
    {
        // A product without schemes is skipped without touching rev_meops.
        if (revs == null) {
            return;
        }

        StringBuffer sb = new StringBuffer();
        Set<TCComponentItemRevision> isCheck_schemes = new HashSet<>();
        Set<TCComponent> set_meops = new HashSet<>();

        System.out.println("ccp:" + ccp);
        for (TCComponentItemRevision rev : revs) {
            String cName = rev.getStringProperty("object_name");
            String zt2_MaterialNo = rev.getProperty("zt2_MaterialNo");
            // Registered before the name filter, so a number SAP returns for any scheme can be
            // mapped back to its revision.
            this.material_revs.put(zt2_MaterialNo, rev);
            if (cName.indexOf(ban) != -1) {
                // The owner's user name is taken from the first matching scheme and kept while the
                // field is non-empty.
                if (KUtil.isEmpty(this.design_user)) {
                    TCComponentUser user = (TCComponentUser)rev.getRelatedComponent("owning_user");
                    this.design_user = user.getProperty("user_name");
                }
                // Within one run, a scheme shared by several products is expanded only once.
                if (!this.scheme_boms.containsKey(rev)) {
                    rev.refresh();
                    TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType)this.session.getTypeComponent("BOMWindow");
                    TCComponentBOMWindow win = bomWinType.create(null);
                    win.setWindowTopLine(rev.getItem(), rev, null, null);
                    TCComponentBOMLine componentbomline = win.getTopBOMLine();
                    TCComponentItemRevision partRev = SAPUtil.getSAPPart(componentbomline, this.session, this.groupName, sb);
                    // With no part from getSAPPart, or with an empty BOM, the window is closed and
                    // nothing is cached, so readBomInfo adds no records for this scheme.
                    if (partRev == null)
                    {
                        win.refresh();
                        win.close();
                    }
                    else
                    {
                        AIFComponentContext[] children = componentbomline.getChildren();
                        if (children.length == 0) {
                            win.refresh();
                            win.close();
                        }
                        else
                        {
                            List<DT_BOM_PLM_REQLIST> list = new ArrayList<>();
                            List<DT_PROCESSROUTE_S4_REQLIST> proclist = new ArrayList<>();

                            boolean isStruct = true;
                            StringBuffer errMess = new StringBuffer();
                            String txtName = this.format2.format(new Date()) + "-" + this.userName;
                            String txtPath = TXTUtil.createTxt(txtName);
                            System.out.println("日志:" + txtPath);
                            List<String> bomISExist = new ArrayList<>();

                            SAPUtil.getSAPBMENG(rev);

                            // Expands the structure from level 1 into list and proclist, and fills
                            // process_jg, errMess, material_revs, set_meops and the process maps.
                            SAPUtil.recurZYZZSAP(componentbomline, rev, null, isStruct, this.session, 1, this.groupName, this.now, txtPath, list, proclist, this.process_jg, errMess, gy_meops, needTCM_meops, bomISExist, this.codeMark, this.icsId, this.by_materiasls, this.material_revs, set_meops);

                            SAPUtil.removeNull(list);
                            // For a summary scheme the last record, taken as the scheme's top BOM,
                            // gets zt2_Quantity as base quantity, with 0 becoming 1.
                            if ((list.size() > 0) && (rev.getType().equals("Part Revision")) && (rev.getProperty("zt2_BOMScheme").equals("汇总"))) {
                                int quantity = POIUtil.getIntValue(rev.getProperty("zt2_Quantity"));
                                quantity = quantity == 0 ? 1 : quantity;
                                int size = list.size();
                                list.get(size - 1).getHEAD().setBMENG(new StringBuilder().append(quantity).toString());
                            }

                            // Errors are added to sBuff, which makes sendSap stop before any BOM
                            // is sent. The records are still cached below.
                            if (errMess.toString().length() > 0) {
                                sBuff.append(new StringBuilder().append(rev).append("BOM存在异常:\n").toString()).append(errMess.toString());
                                TXTUtil.writeTXT(txtPath, new StringBuilder().append("---方案BOM异常---\n").append(errMess.toString()).toString());
                            }
                            this.scheme_boms.put(rev, list);

                            this.process_boms.put(rev, proclist);

                            // The window is only needed for the expansion and is closed before the
                            // log is written.
                            win.refresh();
                            win.close();

                            TXTUtil.writeTXT(txtPath, "开始记录BOM信息----------->");
                            for (DT_BOM_PLM_REQLIST l : list) {
                                TXTUtil.writeTXT(txtPath, l);
                            }

                            TXTUtil.writeTXT(txtPath, "开始记录工艺路线----------->");
                            for (DT_PROCESSROUTE_S4_REQLIST l : proclist) {
                                TXTUtil.writeTXT(txtPath, l.toString());
                            }
                            TXTUtil.writeTXT(txtPath, ">---------记录结束-----<");

                            TCComponentDataset dataset = TXTUtil.createDataset(txtPath, txtName, this.session);
                            System.out.println("日志所挂对象:" + rev);
                            TXTUtil.addTxttoTarget(rev, dataset);
                        }
                    }
                }
            }
        }
        // Replaces any earlier set for this product with the processes collected while expanding
        // its schemes.
        this.rev_meops.put(ccp, set_meops);
    }

    /**
     * Runs sendSap under a progress bar. Any exception is shown in an error box and not rethrown,
     * and the bar is hidden on every path.
     */
    public void sendToSap(String ban, boolean isCheckProduct) throws Exception {
        MyProgressBarCompent my = new MyProgressBarCompent("", "中压BOM传递SAP......");
        try {
            sendSap(ban, my, isCheckProduct);
        } catch (Exception e) {
            MessageBox.post(this.dialog, new StringBuilder().append("发生错误：").append(e.getMessage()).toString(), "", 1);
            e.printStackTrace();
            my.setVisible(false);
            return;
        } finally {
            my.setVisible(false);
        }
    }

    /**
     * Same wrapper for the housing transfer in sendSapKT.
     */
    public void sendToSapKT(boolean isCheckProduct) throws Exception {
        MyProgressBarCompent my = new MyProgressBarCompent("", "中压BOM传递SAP......");
        try {
            sendSapKT(my, isCheckProduct);
        } catch (Exception e) {
            MessageBox.post(this.dialog, new StringBuilder().append("发生错误：").append(e.getMessage()).toString(), "", 1);
            e.printStackTrace();
            my.setVisible(false);
            return;
        } finally {
            my.setVisible(false);
        }
    }

    /**
     * The first fragment in types contained in the product name wins, and its users are appended
     * unless userID already contains that exact string. When nothing matches, the "other" users
     * are appended if present. Example: types [A, B] and name "xxB" append B's users only.
     */
    public void getUserID(String ccp_Name, List<String> types, StringBuffer userID) {
        boolean flags = false;
        for (String s : types)
            if (ccp_Name.contains(s)) {
                flags = true;
                if (!userID.toString().contains(this.message_users.get(s))) {
                    if (userID.toString().length() > 0)
                        userID.append(";").append(this.message_users.get(s));
                    else
                        userID.append(this.message_users.get(s));
                }
                break;
            }
        if (flags)
            return;
        if ((this.message_users.get("other") != null) && (!userID.toString().contains(this.message_users.get("other")))) {
            if (userID.toString().length() > 0)
                userID.append(";").append(this.message_users.get("other"));
            else
                userID.append(this.message_users.get("other"));
        }
    }

    /**
     * A row is selected when column 0 renders as "true". Column 5 holds the PartBean, and null
     * beans are skipped.
     */
    public List<PartBean> getSelectedParts()
            throws Exception {
        List<PartBean> selectedParts = new ArrayList<>();
        int rowCnt = this.dialog.t_part.getRowCount();
        for (int i = 0; i < rowCnt; i++) {
            System.out.println(this.dialog.t_part.getValueAt(i, 0));
            if ("true".equals(this.dialog.t_part.getValueAt(i, 0).toString())) {
                PartBean bean = (PartBean)this.dialog.t_part.getValueAt(i, 5);
                System.out.println("准备传递对象：" + bean);
                if (bean != null) {
                    selectedParts.add(bean);
                }
            }
        }
        return selectedParts;
    }

    /**
     * Logs the message, calls the message service with the user ids, message and source "PLM", and
     * logs the reply. Service and remote errors are printed and swallowed, while log-writing
     * errors propagate. The end marker is written in both cases.
     */
    public static void sendMsg(String mess, String userID, String logPath)
            throws IOException
    {
        try
        {
            TXTUtil.writeTXT(logPath, "开始AM消息推送");
            TXTUtil.writeTXT(logPath, new StringBuilder().append("用户:").append(userID).append(";信息:").append(mess).toString());

            ISendMsgServices service2 = new ISendMsgServicesLocator();
            ISendMsgServicesPortType stub2 = service2.getISendMsgServicesSOAP11port_http();
            String mess2 = stub2.chintSendMsgServices(userID, "", mess, "PLM");

            TXTUtil.writeTXT(logPath, new StringBuilder().append("返回信息:").append(mess2).toString());
            System.out.println(new StringBuilder().append("返回信息:").append(mess2).toString());
        } catch (ServiceException e) {
            e.printStackTrace();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        TXTUtil.writeTXT(logPath, "AM消息推送结束");
    }

    /**
     * Housing variant: each product gets one BOM listing its schemes directly as items, without
     * expanding their structures. Only housing ("壳体") schemes and linked designs have their SAP
     * state set. On success the project always gets green status and phase "壳体完成".
     */
    private void sendSapKT(MyProgressBarCompent my, boolean isCheckProduct)
            throws Exception
    {
        // Only the material map is reset. The scheme caches are not used on this path.
        this.material_revs.clear();
        List<PartBean> selectedParts = getSelectedParts();
        int len = selectedParts == null ? 0 : selectedParts.size();
        if (len == 0) {
            MessageBox.post(this.dialog, "请选择要传递的对象信息", "", 2);
            return;
        }
        this.userName = SAPUtil.getUserName(this.session);
        my.setShowLabel("正在读取方案BOM、工艺信息。。。。。。");

        Map<TCComponentItemRevision, List<TCComponentItemRevision>> cPart_schemes = new HashMap<>();

        List<DT_FACTORY_NUMBER_REQITEMSITEM> list_Factorys = new ArrayList<>();
        for (int i = 0; i < len; i++)
        {
            TCComponentItemRevision cPart = selectedParts.get(i).getPart();

            cPart.refresh();

            TCComponent[] factoryNos = cPart.getRelatedComponents("ZT2_FactoryNumber");
            // Products without factory numbers get no entry, so the send loop finds null and skips
            // them.
            if ((factoryNos.length > 0) &&
                    (!cPart_schemes.containsKey(cPart)))
            {
                SAPUtil.getFactoryNoList(cPart, factoryNos, this.zt2_ProjectNo, this.groupName, list_Factorys, this.wbs);

                Map<TCComponentItem, List<TCComponentItemRevision>> items = new HashMap<>();

                int len2 = factoryNos.length;
                for (int k = 0; k < len2; k++)
                {
                    factoryNos[k].refresh();

                    AIFComponentContext[] refs = factoryNos[k].whereReferencedByTypeRelation(new String[] { "Part Revision" }, new String[] { "ZT2_FactoryNumber" });
                    System.out.println("arrays:" + Arrays.toString(refs));
                    int len3 = refs.length;
                    for (int j = 0; j < len3; j++)
                    {
                        // Unlike sendSap, there is no shared scanned list, so a factory number
                        // linked to several ticked products gives its schemes to each of them.
                        if ((refs[j].getComponent() != cPart) &&
                                (KUtil.isSameGroup((TCComponent)refs[j].getComponent(), this.group)))
                        {
                            TCComponentItemRevision rev = (TCComponentItemRevision)refs[j].getComponent();

                            rev.refresh();
                            String object_name = rev.getProperty("object_name");
                            String zt2_SapState = rev.getProperty("zt2_SapState");
                            System.out.println("object:[" + object_name + "]");

                            // Only schemes in state "待传" or "已传" are kept, grouped per item for
                            // SAPUtil.addLastRevisions.
                            if (("待传".equals(zt2_SapState)) || ("已传".equals(zt2_SapState)))
                            {
                                TCComponentItem item = rev.getItem();
                                if (items.containsKey(item)) {
                                    items.get(item).add(rev);
                                } else {
                                    List<TCComponentItemRevision> revs2 = new ArrayList<>();
                                    revs2.add(rev);
                                    items.put(item, revs2);
                                }
                            }
                        }
                    }
                }
                List<TCComponentItemRevision> revs = new ArrayList<>();
                SAPUtil.addLastRevisions(items, revs);
                cPart_schemes.put(cPart, revs);
            }
        }
        if (isCheckProduct)
        {
            StringBuilder sBuilder = new StringBuilder();

            StringBuilder noneBuilder = new StringBuilder();
            StringBuilder numsBuilder = new StringBuilder();

            for (Map.Entry<TCComponentItemRevision, List<TCComponentItemRevision>> entry : cPart_schemes.entrySet()) {
                TCComponentItemRevision ccp = entry.getKey();

                TCComponent meopRev = null;
                meopRev = ccp;
                AIFComponentContext[] meops = meopRev.whereReferencedByTypeRelation(new String[] { "MEProcessRevision" }, new String[] { "IMAN_METarget" });
                if ((meops == null) || (meops.length == 0)) {
                    noneBuilder.append("\n  ").append(ccp);
                } else {
                    if (meops.length > 1) {
                        numsBuilder.append("\n  ").append(ccp);
                    }
                }
            }
            if (noneBuilder.toString().length() > 0) {
                sBuilder.append("以下产成品没有关联工艺路线").append(noneBuilder.toString());
            }
            if (sBuilder.toString().length() > 0) {
                sBuilder.append("\n");
            }
            if (numsBuilder.toString().length() > 0) {
                sBuilder.append("以下产成品关联多个工艺路线").append(numsBuilder.toString());
            }

            System.out.println("是否异常:" + sBuilder.toString());
            if (sBuilder.toString().length() > 0) {
                sBuilder.append("\n   是否继续传递");
                if (!new SAPMessageUtil(this.dialog, "产成品工艺检查", sBuilder.toString(), "是", "否", true).getResult())
                {
                    System.out.println("返回,不执行传递");
                    return;
                }
            }

        }

        // All factory numbers are sent in one call before any BOM. An exception here reaches
        // sendToSapKT and stops the run.
        SI_FACTORY_NUMBER_PLM_OUT_SYNService services = new SI_FACTORY_NUMBER_PLM_OUT_SYNServiceLocator();
        SI_FACTORY_NUMBER_PLM_OUT_SYN stub = services.getHTTP_Port();

        String REQ_TRACE_ID2 = "123456";
        DT_FACTORY_NUMBER_REQBASEINFO baseInfo = new DT_FACTORY_NUMBER_REQBASEINFO(REQ_TRACE_ID2);
        DT_FACTORY_NUMBER_REQITEMSITEM[] request = list_Factorys.toArray(new DT_FACTORY_NUMBER_REQITEMSITEM[list_Factorys.size()]);
        System.out.println("出厂编号------->记录开始");
        for (DT_FACTORY_NUMBER_REQITEMSITEM l : request) {
            System.out.println(l);
        }
        System.out.println("出厂编号------->记录结束");
        System.out.println("request:");
        DT_FACTORY_NUMBER_REQ req = new DT_FACTORY_NUMBER_REQ(baseInfo, request);
        DT_FACTORY_NUMBER_RSP resp = stub.SI_FACTORY_NUMBER_PLM_OUT_SYN(req);

        SAPUtil.printResp(resp);

        List<DT_BOM_PLM_REQLIST> list = new ArrayList<>();
        List<DT_PROCESSROUTE_S4_REQLIST> proclist = new ArrayList<>();
        Map<String, TCComponent> gy_meops = new HashMap<>(32);
        List<TCComponentMEProcessRevision> needTCM_meops = new ArrayList<>();
        StringBuffer errMess = new StringBuffer();
        for (int idx = 0; idx < len; idx++)
        {
            TCComponentItemRevision cPart = selectedParts.get(idx).getPart();
            list.clear();
            proclist.clear();
            List<TCComponentItemRevision> revs = cPart_schemes.get(cPart);
            // Products with no schemes get no request and no log.
            if ((revs != null) && (revs.size() > 0)) {
                String txtName = this.format2.format(new Date()) + this.userName;
                String txtPath = TXTUtil.createTxt(txtName);

                String zt2_MaterialNo = cPart.getProperty("zt2_MaterialNo");
                // The log records each factory number and the revisions linked to it, for tracing
                // which schemes were found.
                TCComponent[] factoryNos = cPart.getRelatedComponents("ZT2_FactoryNumber");
                TXTUtil.writeTXT(txtPath, new StringBuilder().append("产成品->").append(cPart).toString());
                int len2 = factoryNos.length;
                for (int k = 0; k < len2; k++) {
                    TXTUtil.writeTXT(txtPath, new StringBuilder().append("关联出厂编号->").append(factoryNos[k]).toString());
                    AIFComponentContext[] refs = factoryNos[k].whereReferencedByTypeRelation(new String[] { "Part Revision" }, new String[] { "ZT2_FactoryNumber" });
                    TXTUtil.writeTXT(txtPath, new StringBuilder().append("出厂编号关联方案->").append(Arrays.toString(refs)).toString());
                }
                String p_wbs = cPart.getProperty("zt2_WBSNo");
                String p_factory = this.groupName;
                String p_pom = cPart.getItem().getTCProperty("zt2_unit").getStringValue().toUpperCase();

                TCComponent mpComp = null;
                AIFComponentContext[] meops;
                TCComponent meopRev;
                meopRev = null;

                meopRev = cPart;
                meops = meopRev.whereReferencedByTypeRelation(new String[] { "MEProcessRevision" }, new String[] { "IMAN_METarget" });
                // Same process lookup as readBomInfo: a direct target first, otherwise the
                // material-number prefix query, where only a single process is read.
                if ((meops != null) && (meops.length != 0)) {
                    mpComp = (TCComponent)meops[0].getComponent();
                    SAPUtil.readBopInfo1((TCComponentMEProcessRevision)meops[0].getComponent(), cPart, this.session, this.now, txtPath, proclist, this.groupName, gy_meops, needTCM_meops, true);
                } else {
                    int index = zt2_MaterialNo.indexOf("-");
                    if (index != -1) {
                        String ID = zt2_MaterialNo.substring(0, index);
                        Map<String, String> fields2 = new HashMap<>();
                        fields2.put("ID", ID);
                        TCComponentContextList res2 = KUtil.query(this.session, "chint_query_item", fields2);
                        if ((res2 != null) && (res2.getListCount() > 0)) {
                            if ((res2.get(0).getComponent() instanceof TCComponentItemRevision))
                                meopRev = (TCComponent)res2.get(0).getComponent();
                            else {
                                meopRev = ((TCComponentItem)res2.get(0).getComponent()).getLatestItemRevision();
                            }
                        }

                        meops = meopRev.whereReferencedByTypeRelation(new String[] { "MEProcessRevision" }, new String[] { "IMAN_METarget" });
                        if ((meops != null) && (meops.length == 1)) {
                            mpComp = (TCComponent)meops[0].getComponent();
                            SAPUtil.readBopInfo1((TCComponentMEProcessRevision)meops[0].getComponent(), cPart, this.session, this.now, txtPath, proclist, this.groupName, gy_meops, needTCM_meops, false);
                        }
                    } else {
                        String ID = zt2_MaterialNo;
                        Map<String, String> fields2 = new HashMap<>();
                        fields2.put("ID", ID);
                        TCComponentContextList res2 = KUtil.query(this.session, "chint_query_item", fields2);
                        if ((res2 != null) && (res2.getListCount() > 0)) {
                            if ((res2.get(0).getComponent() instanceof TCComponentItemRevision))
                                meopRev = (TCComponent)res2.get(0).getComponent();
                            else {
                                meopRev = ((TCComponentItem)res2.get(0).getComponent()).getLatestItemRevision();
                            }
                        }

                        meops = meopRev.whereReferencedByTypeRelation(new String[] { "MEProcessRevision" }, new String[] { "IMAN_METarget" });
                        if ((meops != null) && (meops.length == 1)) {
                            mpComp = (TCComponent)meops[0].getComponent();
                            SAPUtil.readBopInfo1((TCComponentMEProcessRevision)meops[0].getComponent(), cPart, this.session, this.now, txtPath, proclist, this.groupName, gy_meops, needTCM_meops, false);
                        }
                    }

                }

                String ktSortno = SAPUtil.getFirstSORTFNo(this.session, (TCComponentItemRevision)mpComp);

                // Sorted by material number so item positions follow it. Three schemes M1 < M2 <
                // M3 get 0010, 0020 and 0030.
                Collections.sort(revs, new Comparator<TCComponentItemRevision>()
                {
                    @Override
                    public int compare(TCComponentItemRevision o1, TCComponentItemRevision o2) {
                        int result = 0;
                        try {
                            result = o1.getProperty("zt2_MaterialNo").compareTo(o2.getProperty("zt2_MaterialNo"));
                        }
                        catch (TCException e) {
                            e.printStackTrace();
                        }
                        return result;
                    }
                });
                DT_BOM_PLM_REQLISTHEAD head = new DT_BOM_PLM_REQLISTHEAD();
                head.setPSPNR(p_wbs);
                head.setMATNR(zt2_MaterialNo);
                head.setSTLAN("1");
                head.setSTLAL("1");
                head.setBMENG("1");
                if ((cPart.getType().equals("Part Revision")) && (cPart.getProperty("zt2_BOMScheme").equals("汇总"))) {
                    int quantity = POIUtil.getIntValue(cPart.getProperty("zt2_Quantity"));
                    quantity = quantity == 0 ? 1 : quantity;
                    int size = list.size();
                    head.setBMENG(new StringBuilder().append(quantity).toString());
                }
                head.setWERKS(p_factory);
                head.setBMEIN(p_pom);
                head.setDATUV(this.now);

                DT_BOM_PLM_REQLISTITEMSITEM[] dt_items = new DT_BOM_PLM_REQLISTITEMSITEM[revs.size()];
                int len22 = revs.size();
                for (int j = 0; j < len22; j++) {
                    DT_BOM_PLM_REQLISTITEMSITEM dt_item = new DT_BOM_PLM_REQLISTITEMSITEM();
                    TCComponentItemRevision schem = revs.get(j);

                    TXTUtil.writeTXT(txtPath, new StringBuilder().append("关联方案->").append(schem).toString());

                    String cName = schem.getProperty("object_name");
                    dt_item.setDATUV(this.now);
                    dt_item.setPOSTP("L");
                    // Position is (j+1)*10 zero-padded to four digits, so j=0 gives "0010" and
                    // j=11 gives "0120".
                    dt_item.setPOSNR(String.format("%04d", new Object[] { Integer.valueOf((j + 1) * 10) }));
                    String zt2_MaterialNo2 = schem.getProperty("zt2_MaterialNo");
                    // Registers each scheme so returned material numbers map back to it. The
                    // product itself is not registered here.
                    this.material_revs.put(zt2_MaterialNo2, schem);
                    dt_item.setIDNRK(zt2_MaterialNo2);
                    dt_item.setMENGE("1");

                    // Housing items take the product process's sort number. Items named 二次规范书 take
                    // the classification code of the "二次元件装配" line under their own first process.
                    // Others use getZYCCPSortNo.
                    if (cName.indexOf("壳体") != -1) {
                        dt_item.setSORTF(ktSortno);
                    }
                    else if (cName.indexOf("二次规范书") != -1) {
                        AIFComponentContext[] meops1 = schem.whereReferencedByTypeRelation(new String[] { "MEProcessRevision" }, new String[] { "IMAN_METarget" });
                        String sortno = "";
                        if ((meops1 != null) && (meops1.length > 0)) {
                            TCComponent temp = null;
                            temp = SAPUtil.getNewBOMLine((TCComponentItemRevision)meops1[0].getComponent(), this.session);
                            AIFComponentContext[] contexts3 = temp.getChildren();
                            for (int i = 0; i < contexts3.length; i++) {
                                if (contexts3[i].getComponent().getProperty("bl_rev_object_name").contains("二次元件装配")) {
                                    sortno = ((TCComponentBOMLine)contexts3[i].getComponent()).getItemRevision().getProperty("zt2_ClassificationCode");
                                    break;
                                }
                            }
                        }
                        dt_item.setSORTF(sortno);
                    } else {
                        dt_item.setSORTF(SAPUtil.getZYCCPSortNo(this.session, schem));
                    }
                    dt_item.setPOTX1("");
                    dt_item.setMEINS(schem.getItem().getTCProperty("zt2_unit").getStringValue().toUpperCase());
                    dt_items[j] = dt_item;
                }

                // Only the product-level record is sent. Scheme structures and their routes are
                // not included on this path.
                list.add(new DT_BOM_PLM_REQLIST(head, dt_items));


                List<String> matnrs = null;

                TXTUtil.writeTXT(txtPath, "-------------BOM数据传递开始--------");
                System.out.println("-------------BOM数据传递开始----------");

                StringBuffer errMessage = new StringBuffer();
                if (list.size() > 0) {
                    try {
                        SI_BOM_PLM_OUT_SYNService service = new SI_BOM_PLM_OUT_SYNServiceLocator();
                        SI_BOM_PLM_OUT_SYN stub1 = service.getHTTP_Port();

                        String REQ_TRACE_ID = "123456";
                        DT_BOM_PLM_REQBASEINFO baseInfo1 = new DT_BOM_PLM_REQBASEINFO(REQ_TRACE_ID);
                        DT_BOM_PLM_REQLIST[] request1 = list.toArray(new DT_BOM_PLM_REQLIST[list.size()]);
                        TXTUtil.writeTXT(txtPath, "BOM数据传递开始");
                        for (DT_BOM_PLM_REQLIST r : request1) {
                            System.out.println(r);
                            TXTUtil.writeTXT(txtPath, r);
                        }
                        System.out.println("request:");
                        DT_BOM_PLM_REQ req1 = new DT_BOM_PLM_REQ(baseInfo1, request1);
                        DT_BOM_PLM_RSP resp1 = stub1.SI_BOM_PLM_OUT_SYN(req1);
                        matnrs = SAPUtil.printResp(resp1, txtPath);
                    } catch (Exception e) {
                        errMessage.append(new StringBuilder().append("BOM传递异常:").append(e.getMessage()).append("\n").toString());
                        TXTUtil.writeTXT(txtPath, new StringBuilder().append("发送BOM时发生异常：").append(e.getMessage()).toString());
                        e.printStackTrace();
                    }
                }

                TXTUtil.writeTXT(txtPath, "-------------BOM数据传递结束--------");
                TXTUtil.writeTXT(txtPath, "-------------开始传递工艺路线----------");
                System.out.println("-------------BOM数据传递结束----------");
                System.out.println("-------------工艺路线传递开始----------");
                if (proclist.size() > 0) {
                    try {
                        SI_PROCESSROUTE_PLM_OUT_SYNService service = new SI_PROCESSROUTE_PLM_OUT_SYNServiceLocator();
                        SI_PROCESSROUTE_PLM_OUT_SYN stub1 = service.getHTTP_Port();
                        String REQ_TRACE_ID = "123456";
                        DT_PROCESSROUTE_S4_REQBASEINFO baseInfo1 = new DT_PROCESSROUTE_S4_REQBASEINFO(REQ_TRACE_ID);
                        DT_PROCESSROUTE_S4_REQLIST[] request1 = proclist.toArray(new DT_PROCESSROUTE_S4_REQLIST[0]);
                        for (DT_PROCESSROUTE_S4_REQLIST r : request1) {
                            System.out.println(r);
                            TXTUtil.writeTXT(txtPath, r.toString());
                        }
                        DT_PROCESSROUTE_S4_REQ req1 = new DT_PROCESSROUTE_S4_REQ(baseInfo1, request1);

                        DT_PROCESSROUTE_S4_RSP resp1 = stub1.SI_PROCESSROUTE_PLM_OUT_SYN(req1);

                        List<String> list_meop = SAPUtil.printResp(resp1, txtPath);

                        if (list_meop.size() > 0) {
                            my.setShowLabel("开始发布工艺路线");
                            KUtil.createProcessSAP(this.session, list_meop, gy_meops, txtPath);
                        }
                    } catch (Exception e) {
                        errMessage.append(new StringBuilder().append("工艺传递异常:").append(e.getMessage()).append("\n").toString());
                        TXTUtil.writeTXT(txtPath, new StringBuilder().append("发送工艺时发生异常：").append(e.getMessage()).toString());
                        e.printStackTrace();
                    }
                }
                TXTUtil.writeTXT(txtPath, "-------------工艺路线传递结束----------");
                System.out.println("-------------工艺路线传递结束----------");

                // A failed call marks only housing schemes of this product as failed.
                if (errMessage.toString().length() > 0) {
                    errMess.append(errMessage + "\n");
                    TXTUtil.writeTXT(txtPath, "方案传递失败:");

                    for (TCComponentItemRevision s : revs) {
                        String object_name2 = s.getProperty("object_name");
                        if ((object_name2.contains("壳体")) &&
                                (!this.errorParts.contains(s)) && (!this.successParts.contains(s))) {
                            this.errorParts.add(s);
                        }

                        TXTUtil.writeTXT(txtPath, new StringBuilder().append("->").append(s).toString());
                    }
                } else {
                    TXTUtil.writeTXT(txtPath, "方案传递成功:");
                    TXTUtil.writeTXT(txtPath, "SAP状态修改开始------");
                    if (matnrs != null) {
                        for (String id : matnrs) {
                            TCComponentItemRevision rev = this.material_revs.get(id);
                            if (rev != null) {
                                // Among returned schemes, only housing ones not already "已传" have
                                // their state set.
                                if (revs.contains(rev)) {
                                    String object_name2 = rev.getProperty("object_name");
                                    if ((object_name2.contains("壳体")) &&
                                            (!"已传".equals(rev.getProperty("zt2_SapState")))) {
                                        TXTUtil.writeTXT(txtPath, new StringBuilder().append("传递->").append(revs).append(";SAP状态设置已传").toString());
                                        rev.setProperty("zt2_SapState", this.sapState);
                                    }

                                }

                                // Every mapped revision also updates its design object from
                                // getSAPPartDesign, unless that design is already "已传".
                                TCComponent part_design = KUtil.getSAPPartDesign(rev);
                                if (part_design != null) {
                                    if (!"已传".equals(part_design.getProperty("zt2_SapState"))) {
                                        part_design.setProperty("zt2_SapState", this.sapState);
                                        TXTUtil.writeTXT(txtPath, new StringBuilder().append("修改图纸").append(part_design).append("状态;SAP状态设置已传").toString());
                                    }
                                    else
                                    {
                                        TXTUtil.writeTXT(txtPath, new StringBuilder().append("图纸").append(part_design).append("SAP状态为已传,无需修改").toString());
                                    }
                                }
                            }
                        }
                    }
                    TXTUtil.writeTXT(txtPath, "SAP状态修改结束------");
                }

                TCComponentDataset dataset = TXTUtil.createDataset(txtPath, txtName, this.session);
                System.out.println("日志所挂对象:" + cPart);
                TXTUtil.addTxttoTarget(cPart, dataset);
            }
        }

        StringBuffer endBuff = new StringBuffer();
        if (this.successParts.size() > 0) {
            Collections.sort(this.successParts, new Comparator<TCComponentItemRevision>() {
                @Override
                public int compare(TCComponentItemRevision o1, TCComponentItemRevision o2) {
                    int result = 0;
                    try {
                        result = o1.getProperty("object_string").compareTo(o2.getProperty("object_string"));
                    }
                    catch (TCException e) {
                        e.printStackTrace();
                    }
                    return result;
                }
            });
            endBuff.append("以下方案传递成功:\n");
            int len2 = this.successParts.size();
            for (int idx = 0; idx < len2; idx++) {
                String objtString = this.successParts.get(idx).getProperty("object_string");
                endBuff.append(objtString + "\n");
            }
        }
        if (this.errorParts.size() > 0) {
            Collections.sort(this.errorParts, new Comparator<TCComponentItemRevision>() {
                @Override
                public int compare(TCComponentItemRevision o1, TCComponentItemRevision o2) {
                    int result = 0;
                    try {
                        result = o1.getProperty("object_string").compareTo(o2.getProperty("object_string"));
                    }
                    catch (TCException e) {
                        e.printStackTrace();
                    }
                    return result;
                }
            });
            endBuff.append("以下方案传递失败:\n");
            int len2 = this.errorParts.size();
            for (int idx = 0; idx < len2; idx++) {
                String objtString = this.errorParts.get(idx).getProperty("object_string");
                endBuff.append(objtString + "\n");
            }
        }
        System.out.println("传递结果：" + endBuff.toString());
        my.setVisible(false);
        // On any send error the project is left unchanged and the errors are shown.
        if (errMess.length() > 0) {
            my.setVisible(false);
            new SAPMessageUtil(this.dialog, "", "BOM传递发生异常:\n" + endBuff.toString() + "\n" + errMess.toString() + "\n,ERROR:" + errMess.toString());
        } else {
            TXTUtil.createTxt("中压BOM传递AM推送记录");
            // The housing transfer always applies the green status. It is null and skipped if
            // getSapState has not run.
            TCComponent released_comp = this.released_Green;
            if (released_comp != null) {
                TCComponent[] comps = this.project.getRelatedComponents("release_status_list");
                for (TCComponent comp : comps) {
                    if (comp.equals(released_comp)) {
                        this.project.remove("release_status_list", released_comp);
                        break;
                    }
                }
                this.project.add("release_status_list", released_comp);
            }

            this.project.lock();
            this.project.setProperty("zt2_ProjectPhase", "壳体完成");
            this.project.save();
            this.project.unlock();
            this.project.refresh();

            MessageBox.post(this.dialog, new StringBuilder().append("传递成功\n").append(endBuff.toString()).toString(), "", 2);
        }

    }

    public String checkProductProcess(List<String> revs) {
        StringBuilder sBuilder = new StringBuilder("");
        return sBuilder.toString();
    }

    /**
     * Release-status objects created by getSapState and attached to the project after a successful
     * send.
     */
    private TCComponent released_Red;
    private TCComponent released_Yellow;
    private TCComponent released_Green;
    /**
     * Project number and WBS read by checkTargets and passed into every factory-number request.
     */
    private String zt2_ProjectNo;
    private String groupID;
    private String wbs;
    private TCComponentGroup group;
    /**
     * Material number to revision for the current run. A later revision with the same number
     * replaces the earlier one, and only mapped numbers from SAP responses trigger state changes.
     */
    private Map<String, TCComponentItemRevision> material_revs = new HashMap<>();

    /**
     * Product revision to the non-TCM process objects found for it and its schemes, filled by
     * readSchemes and readBomInfo.
     */
    private Map<TCComponentItemRevision, Set<TCComponent>> rev_meops = new HashMap<>();
    /**
     * Monitor folder of the project found by checkTargets. The merged log of a successful sendSap
     * is saved there.
     */
    private TCComponentFolder projectMonitorFolder;
}
