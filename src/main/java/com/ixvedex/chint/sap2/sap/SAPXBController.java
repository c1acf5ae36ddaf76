/*
 * Collects the product parts of the dialog's project and shows them in the dialog table. For each
 * row the user checks, it walks Teamcenter BOM structures to build BOM and process-route request
 * lists, then posts them to two remote web services. checkTargets fills partList and sorts it by
 * material number, readPartInfo copies it into the table model, and getSelectedParts reads back
 * the checked rows. sendToSap makes two passes: the first builds requests for every selected part
 * through recurXBZZSAP2 and stops if any part reported a problem; the second sends each part and
 * writes the state value found by getSapState onto the materials the response names. getSapState
 * and checkTargets must run before sendToSap, because they set the state value and the project
 * monitor folder it uses.
 */
package com.ixvedex.chint.sap2.sap;

import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.MyProgressBarCompent;
import com.ixvedex.chint.sap2.util.POIUtil;
import com.ixvedex.chint.sap2.util.SAPMessageUtil;
import com.ixvedex.chint.sap2.util.SAPUtil;
import com.ixvedex.chint.sap2.util.SqlUtil;
import com.ixvedex.chint.sap2.util.TXTUtil;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.ListOfValuesInfo;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentBOMWindowType;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentListOfValues;
import com.teamcenter.rac.kernel.TCComponentMEProcessRevision;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

import java.sql.ResultSet;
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
import plm.xi.com.chintelectric.DT_PROCESSROUTE_S4_REQ;
import plm.xi.com.chintelectric.DT_PROCESSROUTE_S4_REQBASEINFO;
import plm.xi.com.chintelectric.DT_PROCESSROUTE_S4_REQLIST;
import plm.xi.com.chintelectric.DT_PROCESSROUTE_S4_RSP;
import plm.xi.com.chintelectric.SI_BOM_PLM_OUT_SYN;
import plm.xi.com.chintelectric.SI_BOM_PLM_OUT_SYNService;
import plm.xi.com.chintelectric.SI_BOM_PLM_OUT_SYNServiceLocator;
import plm.xi.com.chintelectric.SI_PROCESSROUTE_PLM_OUT_SYN;
import plm.xi.com.chintelectric.SI_PROCESSROUTE_PLM_OUT_SYNService;
import plm.xi.com.chintelectric.SI_PROCESSROUTE_PLM_OUT_SYNServiceLocator;

public class SAPXBController {
    private SAPXBDialog dialog;
    /**
     * Filled by checkTargets and read by readPartInfo; after sorting, a bean's position in this
     * list plus one becomes its row number.
     */
    private List<XBPartBean> partList = new ArrayList();
    /**
     * Passed unchanged into every SapBOMBean built in sendToSap; no method here changes it.
     */
    private int icsID = -1;
    /**
     * Like icsID, this is handed as-is to each SapBOMBean and never modified here.
     */
    private String materialCode = "ICM0104";
    private AbstractAIFApplication app;
    private TCSession session;
    /**
     * Timestamp pattern used for the per-part log file names and for the name of the merged log.
     */
    private SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd-HH\uff1amm\uff1ass");
    /**
     * Renders the date as eight digits, year then month then day; it feeds the field now.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
    /**
     * Fixed once in the constructor, so every head and item built by this controller carries the
     * same DATUV, even if sendToSap runs much later.
     */
    private String now;
    /**
     * Takes one parameter, the material mark, and returns material number, utilization and unit in
     * that column order; the recursions read the columns by those positions.
     */
    public static final String SQL_MATERIAL_QUERY = "select materialno,materialutilization,materialunit FROM \"CHINT_M007_MATERIAL\" where materialmark =?";
    /**
     * Internal LOV value written to zt2_SapState on materials the response confirms; stays null
     * until getSapState finds a matching display value.
     */
    private String zt2_Sapstate;
    /**
     * Set by checkTargets; sendToSap stores the merged run log in this folder.
     */
    private TCComponentFolder projectMonitorFolder;

    /**
     * Only the dialog, the session taken from app, and the date stamp are stored; the field app
     * itself is not assigned here.
     */
    public SAPXBController(SAPXBDialog dialog, AbstractAIFApplication app) {
        this.dialog = dialog;
        this.session = (TCSession) app.getSession();
        // The date is taken at construction time, not at send time.
        this.now = this.format.format(new Date());
    }

    /**
     * Looks up the zt2_SapState list of values and keeps the real value whose displayable text
     * equals the same state string the recursion compares against zt2_SapState. If the LOV is
     * missing or nothing matches, the field keeps its previous value. If several entries match,
     * the last one wins.
     */
    public void getSapState() throws TCException {
        TCComponentListOfValues unitLov = KUtil.getLov(this.session, "zt2_SapState");
        if (unitLov != null) {
            ListOfValuesInfo listOfValues = unitLov.getListOfValues();
            // Real values are iterated, and each one is mapped to its displayable text for the
            // comparison.
            String[] realval = listOfValues.getStringListOfValues();
            for (int i = 0; i < realval.length; i++) {
                String disval = listOfValues.getDisplayableValue(realval[i]);
                System.out.println("\u663e\u793a\u503c:" + disval + ";\u771f\u5b9e\u503c:" + realval[i]);
                if (disval.equals("\u5df2\u4f20")) {
                    this.zt2_Sapstate = realval[i];
                }
            }
        }
    }

    /**
     * Returns false when the project has no CCP folder or the folder holds no child of type Part.
     * Otherwise it builds one XBPartBean per Part and sorts them. The project comes from the
     * dialog's project field, which must be set before the call.
     */
    public boolean checkTargets() throws Exception {
        System.out.println("project3:" + this.dialog.project);
        TCComponentFolder folder_ccp = KUtil.getCCPFolderFromProject(this.dialog.project);
        // This is read before the null check below, so the monitor folder is set even when the
        // method returns false.
        this.projectMonitorFolder = KUtil.getXMJKFolderFromProject(this.dialog.project);
        if (folder_ccp == null) return false;

        AIFComponentContext[] children = folder_ccp.getChildren();
        List<TCComponentItemRevision> revs = new ArrayList();
        // The group id is fetched once and reused for every part's readUser call.
        String groupID = SAPUtil.getGroupID(this.session);

        int len = children.length;
        for (int i = 0; i < len; i++) {
            // The exact type name Part is required; subtypes or other objects in the folder are
            // skipped.
            if (children[i].getComponent().getType().equals("Part")) {
                TCComponentItem item = (TCComponentItem) children[i].getComponent();
                // Only the latest revision of each item is considered, not a revision pinned in
                // the folder.
                TCComponentItemRevision rev = item.getLatestItemRevision();
                String zt2_TankNo = rev.getProperty("zt2_TankNo");
                String zt2_Site = rev.getProperty("zt2_Site");
                String zt2_MaterialNo = rev.getProperty("zt2_MaterialNo");
                String object_name = rev.getProperty("object_name");
                // The order of these related components matters, because only the first one is
                // used below to find the design.
                TCComponent[] comps = rev.getRelatedComponents("ZT2_FactoryNumber");
                // factoryNos and factoryIDs are filled in step, so index i of one matches index i
                // of the other.
                List<TCComponent> factoryNos = new ArrayList(8);
                List<String> factoryIDs = new ArrayList(8);
                TCComponentItemRevision rev_zz = null;
                int len2 = comps.length;
                for (int j = 0; j < len2; j++) {
                    String id_factoryNo = comps[j].getProperty("item_id");
                    factoryIDs.add(id_factoryNo);
                    factoryNos.add(comps[j]);
                }

                if (factoryNos.size() > 0) {
                    // revs is shared across loop iterations, so it is cleared here to keep designs
                    // found for an earlier part out of this part's candidates.
                    revs.clear();
                    // latest transformer / final-assembly design referencing the first factory number
                    AIFComponentContext[] refs = comps[0].whereReferencedByTypeRelation(new String[]{"ZT2_Design3DRevision"}, new String[]{"ZT2_FactoryNumber"});
                    int len21 = refs.length;
                    for (int j = 0; j < len21; j++) {
                        String designName = refs[j].getComponent().getProperty("object_name");
                        // A referencing design counts only if its object_name contains either of
                        // the two name markers; all other referencing revisions are ignored.
                        if ((designName.indexOf("\u53d8\u538b\u5668") != -1) || designName.indexOf("\u603b\u88c5") != -1) {
                            revs.add((TCComponentItemRevision) refs[j].getComponent());
                        }
                    }
                    // SAPUtil.getLastRevision chooses among the collected candidates. When a part
                    // has no factory number this line is skipped and rev_zz stays null.
                    rev_zz = SAPUtil.getLastRevision(revs);
                }

                // A null rev_zz later makes sendToSap walk the product revision itself instead of
                // a design.
                XBPartBean bean = new XBPartBean(zt2_TankNo, zt2_Site, zt2_MaterialNo, object_name, factoryNos, factoryIDs, rev, rev_zz);
                // Fills the bean's user data from the revision for the current group before the
                // bean is listed.
                SAPPushBOMBean.readUser(bean, rev, groupID, this.session);
                this.partList.add(bean);
            }
        }
        // Part items can exist and still yield no bean only if none has type Part, which is
        // covered by this check.
        if (this.partList.size() == 0) return false;
        // Material numbers are compared as plain strings, so "10" sorts before "9"; row order and
        // row numbers follow this order.
        Collections.sort(this.partList, new Comparator<XBPartBean>() {
            public int compare(XBPartBean o1, XBPartBean o2) {
                return o1.getZt2_MaterialNo().compareTo(o2.getZt2_MaterialNo());
            }
        });
        return true;
    }

    /**
     * Appends rows and does not clear the table model, so each call adds the current partList
     * again.
     */
    public void readPartInfo() throws Exception {
        for (int i = 0; i < this.partList.size(); i++) {
            // The 1-based index is set before getRowData, so the row built from the bean already
            // carries its number.
            this.partList.get(i).setIndex(i + 1);
            this.dialog.tm_part.addRow(this.partList.get(i).getRowData());
        }
        // The table is revalidated and repainted after all rows are added, so it shows the new
        // rows.
        this.dialog.t_part.revalidate();
        this.dialog.t_part.repaint();
    }

    /**
     * Walks the table rather than partList, so the result follows the table's current row order.
     */
    public List<XBPartBean> getSelectedParts() throws Exception {
        List<XBPartBean> selectedParts = new ArrayList();
        int rowCnt = this.dialog.t_part.getRowCount();
        for (int i = 0; i < rowCnt; i++) {
            // Column 0 is compared through toString, so either a Boolean or the string "true"
            // counts as checked.
            if ("true".equals(this.dialog.t_part.getValueAt(i, 0).toString())) {
                // Column 4 holds the XBPartBean itself, not a display value; the table model must
                // keep it there.
                XBPartBean bean = (XBPartBean) this.dialog.t_part.getValueAt(i, 4);
                selectedParts.add(bean);
            }
        }
        return selectedParts;
    }

    /**
     * Pass one walks every selected part and builds its request lists without sending anything.
     * Any problem text from any part aborts the run there. Pass two sends the BOM and then the
     * routing for each part separately, recording failures per part. When every part succeeds, the
     * AM push runs. The progress component is hidden before each final message.
     */
    public void sendToSap(MyProgressBarCompent my) throws Exception {
        List<XBPartBean> beans = getSelectedParts();
        // With no checked row, the method returns before any BOM window or log file is created.
        if (beans.size() == 0) {
            MessageBox.post(this.dialog, "\u8bf7\u9009\u62e9\u8981\u4f20\u9012\u7684\u5bf9\u8c61", "", 2);
            return;
        }

        // ids of distribution entries (except final assembly); leaves with these ids are not expanded to raw material
        List<String> dists = new ArrayList();
        // Each preference entry is expected as three fields separated by "|". For example,
        // "D01|text|x" adds D01 when the second field lacks the final-assembly marker; an entry
        // with two or four fields is ignored.
        String[] strs = this.session.getPreferenceService().getStringValues("M007_task_distribute");
        String[] ss = strs;
        int length = strs.length;
        for (int i = 0; i < length; i++) {
            String str = ss[i];
            String[] values = str.split("\\|");
            if ((values.length == 3) && (values[1].indexOf("\u603b\u88c5") == -1))
                dists.add(values[0]);
        }
        // Scratch buffer shared with getSAPPart and the recursion. Each of them clears it before
        // use, so it only holds the most recent messages.
        StringBuffer buff = new StringBuffer();

        // A single set is shared by all selected parts through their SapBOMBeans.
        Set<TCComponent> set_meops = new HashSet();

        StringBuffer errMess = new StringBuffer();
        // One list is shared across all parts, so a material already expanded under one product is
        // skipped when it appears under another product in the same run.
        List<String> bomIsExist = new ArrayList();
        String groupName = SAPUtil.getGroupID(this.session);
        String path = "";
        String txtPath = "";
        String txtName = "";
        String userName = getUserName(this.session);
        TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType) this.session.getTypeComponent("BOMWindow");
        // One locked BOM window serves every part; its top line is switched per part and it is
        // closed after the first pass.
        TCComponentBOMWindow win = bomWinType.create(null);
        win.lock();
        StringBuffer sBuff = new StringBuffer();
        // Keeps each product's first referencing process revision mapped to its feeding number;
        // the recursion only passes the map along.
        Map<TCComponent, String> map_meop_sortNo = new HashMap(32);
        String feedingNo = "";
        List<TCComponentItemRevision> successParts = new ArrayList();
        List<TCComponentItemRevision> errorParts = new ArrayList();
        List<SapBOMBean> rev_beans = new ArrayList();
        my.setShowLabel("\u6b63\u5728\u8bfb\u53d6\u65b9\u6848BOM\u3001\u5de5\u827a\u4fe1\u606f\u3002\u3002\u3002\u3002\u3002\u3002");
        List<String> logPathList = new ArrayList();
        int len = beans.size();
        // First pass: only request lists and logs are produced here; nothing goes to the remote
        // services yet.
        for (int i = 0; i < len; i++) {
            XBPartBean bean = beans.get(i);
            TCComponentItemRevision rev = bean.getCcp();
            feedingNo = "";
            List<DT_BOM_PLM_REQLIST> list = new ArrayList();
            Map<String, TCComponentItemRevision> ycl_materials = new HashMap(64);
            List<DT_PROCESSROUTE_S4_REQLIST> proclist = new ArrayList();
            List<TCComponentMEProcessRevision> needTCM_meops = new ArrayList();
            // Log name is a timestamp followed by the user's display name, and each part gets its
            // own text file; logPathList collects them for merging at the end.
            txtName = new StringBuilder(String.valueOf(this.format2.format(new Date()))).append(userName).toString();
            txtPath = TXTUtil.createTxt(txtName);
            logPathList.add(txtPath);

            Map<String, TCComponent> gy_meops = new HashMap(32);

            // Maps material numbers to the revisions that should get the state value when a
            // response names them.
            Map<String, TCComponentItemRevision> material_revs = new HashMap();

            String zt2_MaterialNo = rev.getProperty("zt2_MaterialNo");
            // The product's own material number is seeded so that a response naming it updates the
            // product revision itself.
            material_revs.put(zt2_MaterialNo, rev);

            // Each part gets its own request lists, routing maps and material map, while
            // bomIsExist and set_meops are shared across parts.
            SapBOMBean sapBean = new SapBOMBean(gy_meops, needTCM_meops, list, proclist, path, groupName, this.now, bomIsExist, this.materialCode, this.icsID, ycl_materials, material_revs, set_meops, this.session);
            sapBean.setRev(rev);
            sapBean.setTxtPath(txtPath);
            sapBean.setTxtName(txtName);

            // The product's structure is loaded first only so getSAPPart can resolve the product's
            // part; any problem text lands in buff.
            win.setWindowTopLine(rev.getItem(), rev, null, null);
            TCComponentBOMLine topLine = win.getTopBOMLine();
            TCComponentItemRevision part_rev_parent = SAPUtil.getSAPPart(topLine, this.session, groupName, buff);
            // When checkTargets found a design for this part, the walk starts from the design's
            // top line, while part_rev_parent stays the product's part.
            if (bean.getRev_zz() != null) {
                win.setWindowTopLine(bean.getRev_zz().getItem(), bean.getRev_zz(), null, null);
                topLine = win.getTopBOMLine();
                AIFComponentContext[] meops = bean.getRev_zz().whereReferencedByTypeRelation(new String[]{"MEProcessRevision"}, new String[]{"IMAN_METarget"});
                TCComponentItemRevision design_part = SAPUtil.getSAPPart(topLine, this.session, groupName, buff);
                // Only the first referencing process is used for the feeding number; its routing
                // is read only when the design also resolves to a part.
                if (meops.length > 0) {
                    // Only the first referencing process revision is used for the feeding number;
                    // the routing is read from the current group's process.
                    feedingNo = getYCLSortno(this.session, (TCComponentItemRevision) meops[0].getComponent());
                    map_meop_sortNo.put((TCComponent) meops[0].getComponent(), feedingNo);

                    if (design_part != null) {
                        // getSameGroupProc picks the referencing process that belongs to the
                        // current group; if none does, no routing is read for this product.
                        TCComponent mpComp = SAPUtil.getSameGroupProc(meops, this.session);
                        if (mpComp != null) {
                            SAPUtil.readBopInfo1((TCComponentMEProcessRevision) mpComp, rev, this.session, this.now, txtPath, proclist, groupName, gy_meops, needTCM_meops, true);
                        }
                    }
                } else {
                    errMess.append(new StringBuilder("\n\u4ea7\u6210\u54c1").append(rev).append("\u5173\u8054\u7684\u603b\u88c5\u56fe\u7f3a\u5c11\u5de5\u827a\u8def\u7ebf;").toString());
                }
            } else {
                // Without a design, the product revision's own referencing processes give the
                // feeding number and routing.
                AIFComponentContext[] meops = rev.whereReferencedByTypeRelation(new String[]{"MEProcessRevision"}, new String[]{"IMAN_METarget"});
                if (meops.length > 0) {
                    feedingNo = getYCLSortno(this.session, (TCComponentItemRevision) meops[0].getComponent());
                    map_meop_sortNo.put((TCComponent) meops[0].getComponent(), feedingNo);
                    TCComponent mpComp = SAPUtil.getSameGroupProc(meops, this.session);
                    System.out.println("meops:" + Arrays.toString(meops) + ";mpComp:" + mpComp);
                    if (mpComp != null) {
                        SAPUtil.readBopInfo1((TCComponentMEProcessRevision) mpComp, rev, this.session, this.now, txtPath, proclist, groupName, gy_meops, needTCM_meops, true);
                    }
                } else {
                    errMess.append(new StringBuilder("\n\u4ea7\u6210\u54c1").append(rev).append("\u7f3a\u5c11\u5de5\u827a\u8def\u7ebf;").toString());
                }
            }

            // buff still holds getSAPPart's text for the top line. It is recorded here because the
            // recursion clears buff on entry.
            if (buff.length() > 0) {
                errMess.append(new StringBuilder("\n").append(rev).append(":").append(buff.toString()).toString());
            }
            // The recursion appends a node's request only after all its children, so the list ends
            // with the top line's entry when the top is expanded.
            recurXBZZSAP2(topLine, rev, part_rev_parent, sapBean, errMess, buff, feedingNo, map_meop_sortNo, dists);
            sapBean.setTxtPath(txtPath);
            SAPUtil.removeNull(list);

            // Because the top entry comes last, for a Part Revision with this zt2_BOMScheme value
            // its base quantity is replaced by zt2_Quantity. For example, "3" gives BMENG "3", and
            // a value that POIUtil reads as 0 gives 1.
            if ((rev.getType().equals("Part Revision")) && (rev.getProperty("zt2_BOMScheme").equals("\u6c47\u603b")) && (list.size() > 0)) {
                int quantity = POIUtil.getIntValue(rev.getProperty("zt2_Quantity"));
                quantity = quantity == 0 ? 1 : quantity;
                int size = list.size();
                list.get(size - 1).getHEAD().setBMENG(new StringBuilder(String.valueOf(quantity)).toString());
            }

            sapBean.setList(list);
            rev_beans.add(sapBean);

            // errMess holds only this part's problems. When non-empty, they go to sBuff and the
            // full request dump is written to this part's log for diagnosis.
            if (errMess.toString().length() > 0) {
                sBuff.append(new StringBuilder("\n").append(rev).append(":").toString()).append(errMess.toString());

                TXTUtil.writeTXT(txtPath, new StringBuilder("---\u65b9\u6848BOM\u5f02\u5e38---\n").append(errMess.toString()).toString());
                TXTUtil.writeTXT(txtPath, "-------------BOM\u4fe1\u606f\u8bb0\u5f55\u5f00\u59cb--------");
                System.out.println("-------------BOM\u4fe1\u606f\u8bb0\u5f55\u5f00\u59cb----------");
                int len2 = list.size();
                for (int j = 0; j < len2; j++) {
                    System.out.println(list.get(j));
                    TXTUtil.writeTXT(txtPath, list.get(j));
                }
                System.out.println("-------------BOM\u6570\u636e\u8bb0\u5f55\u7ed3\u675f----------");
                System.out.println("-------------\u5de5\u827a\u4fe1\u606f\u8bb0\u5f55\u5f00\u59cb----------");
                TXTUtil.writeTXT(txtPath, "-------------BOM\u6570\u636e\u8bb0\u5f55\u7ed3\u675f--------");
                TXTUtil.writeTXT(txtPath, "-------------\u5de5\u827a\u4fe1\u606f\u8bb0\u5f55\u5f00\u59cb----------");
                int len21 = proclist.size();
                for (int j = 0; j < len21; j++) {
                    System.out.println(proclist.get(j));
                    TXTUtil.writeTXT(txtPath, proclist.get(j).toString());
                }
                TXTUtil.writeTXT(txtPath, "-------------\u5de5\u827a\u4fe1\u606f\u8bb0\u5f55\u7ed3\u675f----------");
                System.out.println("-------------\u5de5\u827a\u4fe1\u606f\u8bb0\u5f55\u7ed3\u675f----------");
            }

            // Both buffers are reset here so the next part starts with no inherited messages.
            errMess.setLength(0);

            buff.setLength(0);
        }
        win.close();

        // A problem in any part stops the whole run before any request is sent. The merged logs
        // are saved to the monitor folder and the method returns.
        if (sBuff.toString().length() > 0) {
            my.setVisible(false);
            new SAPMessageUtil(this.dialog, "", new StringBuilder("BOM\u5f02\u5e38,ERROR:").append(sBuff.toString()).toString());
            TXTUtil.savaLogAtClient(this.projectMonitorFolder, TXTUtil.mergeTxt(new StringBuilder("\u9879\u76eeBOM\u4f20\u9012SAP\u65e5\u5fd7").append(this.format2.format(new Date())).toString(), logPathList), this.session);
            return;
        }

        errMess.setLength(0);
        buff.setLength(0);

        // Receives the material numbers that printResp extracts from the BOM response; they are
        // later looked up in material_revs.
        List<String> matnrs = null;
        int len2 = rev_beans.size();
        // Second pass: each part is sent on its own. A failure is recorded for that part and the
        // loop moves on to the next one.
        for (int i = 0; i < len2; i++) {
            SapBOMBean sapBean = rev_beans.get(i);
            TXTUtil.writeTXT(txtPath, "----------BOM\u4f20\u9012-----------");
            System.out.println("----------BOM\u4f20\u9012-----------");
            TCComponentItemRevision rev = sapBean.getRev();
            List<DT_BOM_PLM_REQLIST> list = sapBean.getList();
            // Switches logging to this part's own file, which was created in the first pass.
            txtPath = sapBean.getTxtPath();
            List<DT_PROCESSROUTE_S4_REQLIST> proclist = sapBean.getProclist();
            Map<String, TCComponent> gy_meops = sapBean.getGy_meops();
            Map<String, TCComponentItemRevision> material_revs = sapBean.getMaterial_revs();

            // A part with no BOM entries makes no BOM call but can still send its routing.
            if (list.size() > 0) {
                try {
                    SI_BOM_PLM_OUT_SYNService service = new SI_BOM_PLM_OUT_SYNServiceLocator();
                    SI_BOM_PLM_OUT_SYN stub = service.getHTTP_Port();
                    String REQ_TRACE_ID = "123456";
                    DT_BOM_PLM_REQBASEINFO baseInfo = new DT_BOM_PLM_REQBASEINFO(REQ_TRACE_ID);
                    // The array keeps list order, so child structures precede their parents in the
                    // request.
                    DT_BOM_PLM_REQLIST[] request = list.toArray(new DT_BOM_PLM_REQLIST[list.size()]);

                    System.out.println("request:");
                    TXTUtil.writeTXT(txtPath, "BOM\u6570\u636e\u4f20\u9012\u5f00\u59cb");
                    int j = 0;
                    for (int len21 = request.length; j < len21; j++)
                        TXTUtil.writeTXT(txtPath, request[j]);
                    DT_BOM_PLM_REQ req = new DT_BOM_PLM_REQ(baseInfo, request);
                    // Any exception from the call, including a remote fault, is caught below and
                    // turned into a failure for this part only.
                    DT_BOM_PLM_RSP resp = stub.SI_BOM_PLM_OUT_SYN(req);

                    System.out.println("\u6267\u884c\u7ed3\u675f4");
                    TXTUtil.writeTXT(txtPath, "BOM\u6570\u636e\u4f20\u9012\u7ed3\u675f");
                    matnrs = SAPUtil.printResp(resp, txtPath);
                } catch (Exception e) {
                    errMess.append(new StringBuilder("\n[").append(rev).append("]\u4ea7\u6210\u54c1\u53d1\u9001BOM\u65f6\u53d1\u751f\u5f02\u5e38\uff1a").append(e.getMessage()).toString());
                    TXTUtil.writeTXT(txtPath, new StringBuilder("[").append(rev).append("]\u4ea7\u6210\u54c1\u53d1\u9001BOM\u65f6\u53d1\u751f\u5f02\u5e38\uff1a").append(e.getMessage()).toString());
                    e.printStackTrace();
                }
            }
            TXTUtil.writeTXT(txtPath, "-------------\u5f00\u59cb\u4f20\u9012\u5de5\u827a\u8def\u7ebf----------");
            System.out.println("---------------------\u5de5\u827a\u8def\u7ebf\u4f20\u9012---------------");
            // The routing is sent even if the BOM call for the same part failed.
            if (proclist.size() > 0) {
                try {
                    SI_PROCESSROUTE_PLM_OUT_SYNService service = new SI_PROCESSROUTE_PLM_OUT_SYNServiceLocator();
                    SI_PROCESSROUTE_PLM_OUT_SYN stub = service.getHTTP_Port();
                    String REQ_TRACE_ID = "123456";
                    DT_PROCESSROUTE_S4_REQBASEINFO baseInfo = new DT_PROCESSROUTE_S4_REQBASEINFO(REQ_TRACE_ID);
                    DT_PROCESSROUTE_S4_REQLIST[] request = proclist.toArray(new DT_PROCESSROUTE_S4_REQLIST[0]);
                    System.out.println("request:");
                    TXTUtil.writeTXT(txtPath, "\u5de5\u827a\u6570\u636e\u4f20\u9012\u5f00\u59cb");
                    int j = 0;
                    for (int len21 = request.length; j < len21; j++) {
                        System.out.println(request[j]);
                        TXTUtil.writeTXT(txtPath, request[j].toString());
                    }
                    System.out.println("\u4f20\u9012\u5de5\u827a\u8def\u7ebf\u6267\u884c\u7ed3\u675f");
                    TXTUtil.writeTXT(txtPath, "\u5de5\u827a\u6570\u636e\u4f20\u9012\u7ed3\u675f");
                    DT_PROCESSROUTE_S4_REQ req = new DT_PROCESSROUTE_S4_REQ(baseInfo, request);

                    DT_PROCESSROUTE_S4_RSP resp = stub.SI_PROCESSROUTE_PLM_OUT_SYN(req);
                    // The identifiers returned here are handed with gy_meops to createProcessSAP,
                    // which works on the matching process objects.
                    List<String> list_meop = SAPUtil.printResp(resp, txtPath);

                    System.out.println("\u5f00\u59cb\u53d1\u5e03\u5de5\u827a-------->");

                    if (list_meop.size() > 0) {
                        KUtil.createProcessSAP(this.session, list_meop, gy_meops, txtPath);
                    }

                } catch (Exception e) {
                    errMess.append(new StringBuilder("\n[").append(rev).append("]\u4ea7\u6210\u54c1\u53d1\u9001\u5de5\u827a\u65f6\u53d1\u751f\u5f02\u5e38\uff1a").append(e.getMessage()).toString());
                    TXTUtil.writeTXT(txtPath, new StringBuilder("\u53d1\u9001\u5de5\u827a\u65f6\u53d1\u751f\u5f02\u5e38\uff1a").append(e.getMessage()).toString());
                    e.printStackTrace();
                }
            }
            TXTUtil.writeTXT(txtPath, ">---------\u4f20\u9012\u7ed3\u675f-----<");
            // A part counts as failed if either call threw. Only a part with no exception has the
            // state value written to its materials.
            if (errMess.toString().length() > 0) {
                sBuff.append("\n").append(errMess.toString());
                if (!errorParts.contains(rev))
                    errorParts.add(rev);
            } else {
                if (!successParts.contains(rev))
                    successParts.add(rev);

                if (matnrs != null) {
                    // Numbers not found in material_revs are ignored. A number mapping to the
                    // product revision (same object) updates the product; any other updates the
                    // design found by getSAPPartDesign, if one exists.
                    for (String id : matnrs) {
                        TCComponentItemRevision rev3 = material_revs.get(id);
                        if (rev3 != null) {
                            if (rev3 == rev) {
                                TXTUtil.writeTXT(txtPath, new StringBuilder("\u4fee\u6539\u4ea7\u6210\u54c1").append(rev3).append("\u72b6\u6001-->\u5df2\u4f20").toString());

                                rev.setProperty("zt2_SapState", this.zt2_Sapstate);
                            } else {
                                TCComponent part_design = KUtil.getSAPPartDesign(rev3);
                                if (part_design != null) {
                                    TXTUtil.writeTXT(txtPath, new StringBuilder("\u4fee\u6539\u56fe\u7eb8").append(part_design).append("\u72b6\u6001").toString());
                                    part_design.setProperty("zt2_SapState", this.zt2_Sapstate);
                                }
                            }

                        }
                    }

                }
            }

            errMess.setLength(0);
            // Each part's log becomes a dataset attached to its product revision, on both success
            // and failure.
            TCComponentDataset dataset = TXTUtil.createDataset(txtPath, txtName, this.session);
            System.out.println(new StringBuilder("\u65e5\u5fd7\u6240\u6302\u5bf9\u8c61:").append(rev).toString());
            TXTUtil.addTxttoTarget(rev, dataset);
            System.out.println("material_revs:" + material_revs);
        }

        StringBuffer endBuff = new StringBuffer();
        if (successParts.size() > 0) {
            // Success and failure lists are sorted by object_string for display; a property read
            // error makes the comparator treat the pair as equal.
            Collections.sort(successParts, new Comparator<TCComponentItemRevision>() {
                public int compare(TCComponentItemRevision o1, TCComponentItemRevision o2) {
                    try {
                        return o1.getProperty("object_string").compareTo(o2.getProperty("object_string"));
                    } catch (TCException e) {
                        e.printStackTrace();
                    }
                    return 0;
                }
            });
            String objtString;
            endBuff.append("\u4ee5\u4e0b\u65b9\u6848\u4f20\u9012\u6210\u529f:\n");
            int len21 = successParts.size();
            for (int i = 0; i < len21; i++) {
                objtString = successParts.get(i).getProperty("object_string");
                endBuff.append(new StringBuilder(String.valueOf(objtString)).append("\n").toString());
            }
        }
        if (errorParts.size() > 0) {
            Collections.sort(errorParts, new Comparator<TCComponentItemRevision>() {
                public int compare(TCComponentItemRevision o1, TCComponentItemRevision o2) {
                    try {
                        return o1.getProperty("object_string").compareTo(o2.getProperty("object_string"));
                    } catch (TCException e) {
                        e.printStackTrace();
                    }
                    return 0;
                }
            });
            String objtString;
            endBuff.append("\u4ee5\u4e0b\u65b9\u6848\u4f20\u9012\u5931\u8d25:\n");
            int len21 = errorParts.size();
            for (int i = 0; i < len21; i++) {
                objtString = errorParts.get(i).getProperty("object_string");
                endBuff.append(new StringBuilder(String.valueOf(objtString)).append("\n").toString());
            }
        }

        System.out.println("\u4f20\u9012\u7ed3\u679c\uff1a" + endBuff.toString());

        // The AM push runs only when no part recorded any problem, and it covers every selected
        // product.
        if (sBuff.length() <= 0) {
            List<TCComponentItemRevision> ccps = new ArrayList();
            int len1 = beans.size();
            for (int i = 0; i < len1; i++) {
                ccps.add(beans.get(i).getCcp());
            }

            String design_user = this.session.getUser().getProperty("user_name");
            txtPath = TXTUtil.createTxt("BOM\u4f20\u9012\u6210\u529fAM\u63a8\u9001\u8bb0\u5f55");
            SAPUtil.sendAM8("", this.dialog.project, this.session, ccps, design_user, txtPath);
            my.setVisible(false);
            new SAPMessageUtil(this.dialog, "", new StringBuilder("\u4f20\u9012\u6210\u529f\n").append(endBuff.toString()).toString());
        } else {
            my.setVisible(false);
            new SAPMessageUtil(this.dialog, "", new StringBuilder("BOM\u4f20\u9012\u53d1\u751f\u5f02\u5e38:\n").append(endBuff.toString()).append("\n").append(sBuff).toString());
        }
        // The merged log of all parts is saved after either final message.
        TXTUtil.savaLogAtClient(this.projectMonitorFolder, TXTUtil.mergeTxt(new StringBuilder("\u9879\u76eeBOM\u4f20\u9012SAP\u65e5\u5fd7").append(this.format2.format(new Date())).toString(), logPathList), this.session);
    }

    /**
     * Handles one BOM line whose revision is rev_parent and whose material part is
     * part_rev_parent, which may be null. A self-made leaf produces one request with a single
     * raw-material item; any other expanded node produces one request with an item per child,
     * added after the children's own requests. A node returns without output if its material was
     * already expanded, if it is virtual, or if it is outsourced. feedingNo is the classification
     * number inherited from the parent line.
     */
    public static void recurXBZZSAP2(TCComponentBOMLine line, TCComponentItemRevision rev_parent, TCComponentItemRevision part_rev_parent, SapBOMBean bean, StringBuffer errMess, StringBuffer buff, String feedingNo, Map<TCComponent, String> map_meop_sortNo, List<String> dists) throws Exception {
        // Clearing on entry discards whatever the caller left in buff, which is why callers record
        // buff before recursing.
        buff.setLength(0);
        System.out.println(new StringBuilder("\u8bfb\u53d6BOM\u884c:").append(line).toString());
        String zt2_MaterialNo = "";
        if (part_rev_parent != null) {
            zt2_MaterialNo = part_rev_parent.getProperty("zt2_MaterialNo");
            // Materials already expanded in this run return at once, so a shared sub-assembly
            // produces one request. An empty material number is never added to the list, so it
            // never matches here.
            if (bean.getBomISExist().contains(zt2_MaterialNo)) return;
        }
        // Records the material so a later response naming it can be mapped back to this part.
        if (!KUtil.isEmpty(zt2_MaterialNo)) bean.getMaterial_revs().put(zt2_MaterialNo, part_rev_parent);

        if (SAPUtil.isVirtual(rev_parent, part_rev_parent)) return;
        System.out.println("\u7236\u9879:" + rev_parent + ";\u7236\u9879\u7269\u6599:" + part_rev_parent);
        // Processes that target this design revision drive both routing collection and the leaf's
        // feeding number.
        AIFComponentContext[] meops = rev_parent.whereReferencedByTypeRelation(new String[]{"MEProcessRevision"}, new String[]{"IMAN_METarget"});
        String txtPath = bean.getTxtPath();
        String now = bean.getNow();
        String groupName = bean.getGroupName();
        TCSession session = bean.getSession();

        if (meops.length == 0) {
            TXTUtil.writeTXT(txtPath, new StringBuilder("\u56fe\u7eb8[").append(rev_parent).append("]\u65e0\u5de5\u827a\u4fe1\u606f").toString());
        } else {
            // Routing is read only when the design resolves to a part, and only from the process
            // of the current group; readBopInfo1 appends to the bean's proclist and process maps.
            if (part_rev_parent != null) {
                TXTUtil.writeTXT(txtPath, new StringBuilder("\u56fe\u7eb8[").append(rev_parent).append("]\u5de5\u827a\u4fe1\u606f:").append(meops[0].getComponent()).toString());

                if ((meops == null) || (meops.length == 0)) {
                    if (rev_parent.getType().equals("ZT2_Design3DRevision")) {
                        if (part_rev_parent != null) {
                            meops = part_rev_parent.whereReferencedByTypeRelation(new String[]{"MEProcessRevision"}, new String[]{"IMAN_METarget"});
                            TCComponent mpComp = SAPUtil.getSameGroupProc(meops, session);
                            if (mpComp != null) {
                                SAPUtil.readBopInfo1((TCComponentMEProcessRevision) meops[0].getComponent(), part_rev_parent, session, now, txtPath, bean.getProclist(), groupName, bean.getGy_meops(), bean.getNeedTCM_meops(), true);
                            }
                        }
                    }
                } else {
                    TCComponent mpComp = SAPUtil.getSameGroupProc(meops, session);
                    if (mpComp != null) {
                        SAPUtil.readBopInfo1((TCComponentMEProcessRevision) mpComp, part_rev_parent, session, now, txtPath, bean.getProclist(), groupName, bean.getGy_meops(), bean.getNeedTCM_meops(), true);
                    }
                }
            }

        }

        // For an outsourced design, the structure under the design is not used. If the part has a
        // BOM view, that BOM is walked in a separate window with an empty feeding number.
        // Otherwise, and for an outsourced part itself, the material is only marked as done.
        if (rev_parent.getProperty("zt2_Source").equals("\u5916\u8d2d")) {
            // Leaves reaching this branch produce no BOM request of their own.
            System.out.println("\u56fe\u7eb8[" + rev_parent + "]\u662f\u5916\u8d2d\u56fe\u7eb8");
            if (part_rev_parent == null) return;

            // The equality test stops the nested walk when the part itself is the outsourced
            // object; that case only marks the material done. The nested walk uses its own window,
            // so the outer window's lines stay intact.
            if (!rev_parent.equals(part_rev_parent) && KUtil.isHaveBOMView(part_rev_parent)) {
                TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType) bean.getSession().getTypeComponent("BOMWindow");
                TCComponentBOMWindow win = bomWinType.create(null);
                win.lock();
                win.setWindowTopLine(part_rev_parent.getItem(), part_rev_parent, null, null);
                TCComponentBOMLine componentbomline = win.getTopBOMLine();
                recurXBZZSAP2(componentbomline, part_rev_parent, part_rev_parent, bean, errMess, buff, "", map_meop_sortNo, dists);

                win.refresh();
                win.close();
            } else if (!KUtil.isEmpty(zt2_MaterialNo)) {
                bean.getBomISExist().add(zt2_MaterialNo);
            }
            return;
        }

        // Base quantity defaults to 1. Only a part with this zt2_BOMScheme value uses its
        // zt2_Quantity, where for example "4" gives 4 and a value read as 0 gives 1.
        int BMENG = 1;
        if ((part_rev_parent != null) && (part_rev_parent.getProperty("zt2_BOMScheme").equals("\u6c47\u603b"))) {
            BMENG = POIUtil.getIntValue(part_rev_parent.getProperty("zt2_Quantity"));
            BMENG = BMENG == 0 ? 1 : BMENG;
            System.out.println(new StringBuilder("\u7269\u6599:").append(part_rev_parent).append(";zt2_Quantity:").append(part_rev_parent.getProperty("zt2_Quantity")).toString());
        }
        System.out.println(new StringBuilder("\u7269\u6599:").append(part_rev_parent).append(";\u57fa\u672c\u6570\u91cf:").append(BMENG).toString());

        // Children are read from the BOM line as loaded in the window, not from the revision.
        AIFComponentContext[] children = line.getChildren();

        // The material is marked done before its request is built, so a repeat under another
        // parent returns at entry.
        if (!KUtil.isEmpty(zt2_MaterialNo)) bean.getBomISExist().add(zt2_MaterialNo);
        String item_id = rev_parent.getProperty("item_id");
        String object_name = rev_parent.getProperty("object_name");
        // self-made leaf: expand to its raw material
        if ((children.length == 0) && (rev_parent.getProperty("zt2_Source").equals("\u81ea\u5236"))) {
            // The id is cut at its last hyphen before the lookup. For example, "ABC-12" becomes
            // "ABC", while "ABC" with no hyphen stays whole; a match with the preference list
            // means no raw-material request.
            int index = item_id.lastIndexOf("-");
            index = item_id.lastIndexOf("-");
            String item_id_cut = index != -1 ? item_id.substring(0, index) : item_id;
            if (dists.contains(item_id_cut)) {
                TXTUtil.writeTXT(txtPath, new StringBuilder("\u6846\u67b6BOM[").append(item_id).append("]\u4e0d\u8fdb\u884c\u539f\u6750\u6599\u5c55\u5f00").toString());
                return;
            }
            String sortno = "";
            buff.setLength(0);
            String zt2_MaterialMark = rev_parent.getProperty("zt2_MaterialMark").trim();

            // The inherited feeding number is used unless this design has its own process, whose
            // sequence-10 classification code then wins.
            sortno = feedingNo;
            if (meops.length > 0) {
                sortno = getYCLSortno(bean.getSession(), (TCComponentItemRevision) meops[0].getComponent());
            }

            DT_BOM_PLM_REQLISTHEAD head = new DT_BOM_PLM_REQLISTHEAD();
            if (part_rev_parent != null) {
                head.setPSPNR(part_rev_parent.getProperty("zt2_WBSNo"));
                head.setMATNR(part_rev_parent.getProperty("zt2_MaterialNo"));
                head.setBMEIN(part_rev_parent.getItem().getTCProperty("zt2_unit").getStringValue().toUpperCase());
            }
            head.setSTLAN("1");
            head.setSTLAL("1");
            head.setBMENG(new StringBuilder(String.valueOf(BMENG)).toString());
            head.setWERKS(bean.getGroupName());
            head.setDATUV(now);

            // A raw-material request always has exactly one item, at position 0010.
            DT_BOM_PLM_REQLISTITEMSITEM[] items = new DT_BOM_PLM_REQLISTITEMSITEM[1];
            DT_BOM_PLM_REQLISTITEMSITEM item = new DT_BOM_PLM_REQLISTITEMSITEM();

            item.setDATUV(now);
            item.setPOSTP("L");
            item.setPOSNR("0010");
            // Blank defaults keep the item valid when the mark is missing or not found; the error
            // text in buff still aborts the first pass.
            item.setIDNRK("");
            item.setMEINS("");
            item.setMENGE("");

            if (KUtil.isEmpty(zt2_MaterialMark)) {
                buff.append("\u672a\u586b\u5199\u6750\u6599\u6807\u8bb0;");
            } else {
                YCLMaterialBean yclBean = null;
                // Raw-material lookups are cached per SapBOMBean by material mark. Only found
                // marks are cached, so an unknown mark is queried again each time it appears.
                if (bean.getMap_xb_YCLBean().containsKey(zt2_MaterialMark)) {
                    yclBean = bean.getMap_xb_YCLBean().get(zt2_MaterialMark);
                    TXTUtil.writeTXT(txtPath, new StringBuilder("\u539f\u6750\u6599[").append(yclBean.getMaterialNo()).append("];\u5de5\u5e8f\u7f16\u7801[").append(sortno).append("]").toString());

                    item.setIDNRK(yclBean.getMaterialNo());
                    item.setMEINS(yclBean.getMaterialunit());
                    // getSAPMENGE derives the quantity from the raw material's data, the design
                    // and the BOM line, and reports problems into buff.
                    item.setMENGE(SAPUtil.getSAPMENGE(yclBean, rev_parent, line, buff));
                } else {
                    ResultSet rs = SqlUtil.read(new Object[]{zt2_MaterialMark}, "select materialno,materialutilization,materialunit FROM \"CHINT_M007_MATERIAL\" where materialmark =?");
                    // Only the first row is used if several materials share the mark.
                    if (rs.next()) {
                        String materialno = rs.getString(1);
                        String materialutilization = rs.getString(2);
                        String materialunit = rs.getString(3);

                        yclBean = new YCLMaterialBean(materialno, materialutilization, materialunit, zt2_MaterialMark);
                        item.setIDNRK(materialno);
                        item.setMEINS(materialunit);
                        item.setMENGE(SAPUtil.getSAPMENGE(yclBean, rev_parent, line, buff));
                        bean.getMap_xb_YCLBean().put(zt2_MaterialMark, yclBean);
                    } else {
                        buff.append(new StringBuilder("\u67e5\u8be2\u4e0d\u5230[\u6750\u6599\u6807\u8bb0]\u4e3a[").append(zt2_MaterialMark).append("]\u7684\u539f\u6750\u6599;").toString());
                    }
                    // The query resources are released after each lookup, whether or not a row was
                    // found.
                    SqlUtil.free();
                }

            }

            item.setSORTF(sortno);

            item.setPOTX1("");

            items[0] = item;
            bean.getList().add(new DT_BOM_PLM_REQLIST(head, items));

            // The whole message is checked before appending, so the same leaf reached twice is
            // reported once.
            if ((buff.length() > 0) && (!errMess.toString().contains(new StringBuilder(String.valueOf(item_id)).append("-").append(object_name).append(":").append(buff.toString()).toString()))) {
                errMess.append(new StringBuilder("\n").append(item_id).append("-").append(object_name).append(":").append(buff.toString()).toString());
            }
            return;
        }

        // Assembly request: one head for this node, with one item slot per child line.
        DT_BOM_PLM_REQLISTHEAD head = new DT_BOM_PLM_REQLISTHEAD();
        if (part_rev_parent != null) {
            head.setBMEIN(part_rev_parent.getItem().getTCProperty("zt2_unit").getStringValue());
            head.setPSPNR(part_rev_parent.getProperty("zt2_WBSNo"));
            head.setMATNR(part_rev_parent.getProperty("zt2_MaterialNo"));
        }
        head.setSTLAN("1");
        head.setSTLAL("1");
        head.setBMENG(new StringBuilder(String.valueOf(BMENG)).toString());
        head.setWERKS(groupName);
        head.setDATUV(now);

        // Slots of virtual children stay null in this array.
        DT_BOM_PLM_REQLISTITEMSITEM[] items = new DT_BOM_PLM_REQLISTITEMSITEM[children.length];
        System.out.println(new StringBuilder("len:").append(items.length).toString());

        // buff was cleared on entry and is still empty here; what getSAPPart reported for this
        // parent line was recorded by the caller before the call.
        if ((buff.length() > 0) && (!errMess.toString().contains(new StringBuilder(String.valueOf(item_id)).append("-").append(object_name).append(":").append(buff.toString()).toString()))) {
            errMess.append(new StringBuilder("\n").append(item_id).append("-").append(object_name).append(":").append(buff.toString()).toString());

        }
        // Each child overwrites sortNo with its own line's ZT2_ClassificationNo, so a child's
        // subtree inherits that child's value rather than this node's.
        String sortNo = feedingNo;
        TXTUtil.writeTXT(txtPath, new StringBuilder("\u7236\u9879\u7269\u6599:").append(part_rev_parent).append(":sortNo:").append(sortNo).toString());
        for (int i = 0; i < children.length; i++) {
            // buff is cleared per child so each child's message holds only its own problems.
            buff.setLength(0);
            DT_BOM_PLM_REQLISTITEMSITEM item = new DT_BOM_PLM_REQLISTITEMSITEM();
            TCComponentBOMLine line2 = (TCComponentBOMLine) children[i].getComponent();
            TCComponentItemRevision rev2 = line2.getItemRevision();
            // getSAPPart resolves the child's material part for the current group and writes any
            // problem text to buff.
            TCComponentItemRevision partRev2 = SAPUtil.getSAPPart(line2, bean.getSession(), groupName, buff);
            boolean isContinue = true;
            if (!SAPUtil.isVirtual(rev2, partRev2)) {
                // A childless design with more than one representation_for relation sets
                // isContinue to false, so it is expanded even when already marked as transferred.
                if ((rev2.getType().equals("ZT2_Design3DRevision")) && (line2.getChildren().length == 0)) {
                    if (rev2.getRelatedComponents("representation_for").length > 1) {
                        isContinue = false;
                    }
                }
                zt2_MaterialNo = "";
                if (partRev2 != null) {
                    zt2_MaterialNo = partRev2.getProperty("zt2_MaterialNo");

                    item.setIDNRK(zt2_MaterialNo);
                    item.setMEINS(partRev2.getItem().getTCProperty("zt2_unit").getStringValue().toUpperCase());
                }

                item.setDATUV(now);
                item.setPOSTP("L");
                // The item position comes straight from the line's sequence number.
                item.setPOSNR(line2.getProperty("bl_sequence_no"));

                item.setMENGE(SAPUtil.getSAPMENGE(rev2, null, line2, false, bean.getCodeRemark(), buff));

                sortNo = line2.getProperty("ZT2_ClassificationNo");
                // A child line without a classification number is reported as missing feeding
                // information.
                if (KUtil.isEmpty(sortNo)) {
                    buff.append("BOM\u884c\u672a\u627e\u5230\u6295\u6599\u4fe1\u606f;");
                }

                item.setSORTF(sortNo);

                item.setPOTX1(line2.getProperty("ZT2_Remark"));

                items[i] = item;
                String item_id2 = rev2.getProperty("item_id");
                String object_name2 = rev2.getProperty("object_name");
                // Child messages name the parent as well, so the same child under two parents is
                // reported under each.
                if ((buff.length() > 0) && (!errMess.toString().contains(new StringBuilder(String.valueOf(item_id2)).append("-").append(object_name2).append("(\u7236\u9879:").append(item_id).append("-").append(object_name).append("):").append(buff.toString()).toString()))) {
                    errMess.append(new StringBuilder("\n").append(item_id2).append("-").append(object_name2).append("(\u7236\u9879:").append(item_id).append("-").append(object_name).append("):").append(buff.toString()).toString());
                }

                // already transferred children are not expanded again
                if ((rev2.getProperty("zt2_SapState").equals("\u5df2\u4f20")) && (isContinue)) continue;

                if (!KUtil.isEmpty(zt2_MaterialNo)) {
                    // The child's material is recorded before the call, so the response can update
                    // it even if the recursion returns early.
                    bean.getMaterial_revs().put(zt2_MaterialNo, partRev2);
                }
                recurXBZZSAP2(line2, rev2, partRev2, bean, errMess, buff, sortNo, map_meop_sortNo, dists);
            }
        }
        // Added last, after every child subtree has added its own requests.
        bean.getList().add(new DT_BOM_PLM_REQLIST(head, items));
    }

    /**
     * Follows the same steps as recurXBZZSAP2 and produces the same kinds of requests, but takes
     * no preference list. Every self-made leaf is therefore expanded to raw material, and it
     * recurses into itself rather than into recurXBZZSAP2.
     */
    public static void recurXBZZSAP(TCComponentBOMLine line, TCComponentItemRevision rev_parent, TCComponentItemRevision part_rev_parent, SapBOMBean bean, StringBuffer errMess, StringBuffer buff, String feedingNo, Map<TCComponent, String> map_meop_sortNo) throws Exception {
        buff.setLength(0);
        System.out.println(new StringBuilder("\u8bfb\u53d6BOM\u884c:").append(line).toString());
        String zt2_MaterialNo = "";
        if (part_rev_parent != null) {
            zt2_MaterialNo = part_rev_parent.getProperty("zt2_MaterialNo");
            if (bean.getBomISExist().contains(zt2_MaterialNo)) return;
        }
        if (!KUtil.isEmpty(zt2_MaterialNo)) bean.getMaterial_revs().put(zt2_MaterialNo, part_rev_parent);

        if (SAPUtil.isVirtual(rev_parent, part_rev_parent)) return;
        System.out.println("\u7236\u9879:" + rev_parent + ";\u7236\u9879\u7269\u6599:" + part_rev_parent);
        AIFComponentContext[] meops = rev_parent.whereReferencedByTypeRelation(new String[]{"MEProcessRevision"}, new String[]{"IMAN_METarget"});
        String txtPath = bean.getTxtPath();
        String now = bean.getNow();
        String groupName = bean.getGroupName();
        TCSession session = bean.getSession();

        if (meops.length == 0) {
            TXTUtil.writeTXT(txtPath, new StringBuilder("\u56fe\u7eb8[").append(rev_parent).append("]\u65e0\u5de5\u827a\u4fe1\u606f").toString());
        } else {
            if (part_rev_parent != null) {
                TXTUtil.writeTXT(txtPath, new StringBuilder("\u56fe\u7eb8[").append(rev_parent).append("]\u5de5\u827a\u4fe1\u606f:").append(meops[0].getComponent()).toString());

                if ((meops == null) || (meops.length == 0)) {
                    if (rev_parent.getType().equals("ZT2_Design3DRevision")) {
                        if (part_rev_parent != null) {
                            meops = part_rev_parent.whereReferencedByTypeRelation(new String[]{"MEProcessRevision"}, new String[]{"IMAN_METarget"});
                            TCComponent mpComp = SAPUtil.getSameGroupProc(meops, session);
                            if (mpComp != null) {
                                SAPUtil.readBopInfo1((TCComponentMEProcessRevision) meops[0].getComponent(), part_rev_parent, session, now, txtPath, bean.getProclist(), groupName, bean.getGy_meops(), bean.getNeedTCM_meops(), true);
                            }
                        }
                    }
                } else {
                    TCComponent mpComp = SAPUtil.getSameGroupProc(meops, session);
                    if (mpComp != null) {
                        SAPUtil.readBopInfo1((TCComponentMEProcessRevision) mpComp, part_rev_parent, session, now, txtPath, bean.getProclist(), groupName, bean.getGy_meops(), bean.getNeedTCM_meops(), true);
                    }
                }
            }


        }

        if (rev_parent.getProperty("zt2_Source").equals("\u5916\u8d2d")) {
            System.out.println("\u56fe\u7eb8[" + rev_parent + "]\u662f\u5916\u8d2d\u56fe\u7eb8");
            if (part_rev_parent == null) return;

            if (!rev_parent.equals(part_rev_parent) && KUtil.isHaveBOMView(part_rev_parent)) {
                TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType) bean.getSession().getTypeComponent("BOMWindow");
                TCComponentBOMWindow win = bomWinType.create(null);
                win.lock();
                win.setWindowTopLine(part_rev_parent.getItem(), part_rev_parent, null, null);
                TCComponentBOMLine componentbomline = win.getTopBOMLine();
                // The nested walk of the outsourced part passes an empty feeding number, so the
                // part's own lines supply classification numbers.
                recurXBZZSAP(componentbomline, part_rev_parent, part_rev_parent, bean, errMess, buff, "", map_meop_sortNo);

                win.refresh();
                win.close();
            } else if (!KUtil.isEmpty(zt2_MaterialNo)) {
                bean.getBomISExist().add(zt2_MaterialNo);
            }
            return;
        }

        int BMENG = 1;
        if ((part_rev_parent != null) && (part_rev_parent.getProperty("zt2_BOMScheme").equals("\u6c47\u603b"))) {
            BMENG = POIUtil.getIntValue(part_rev_parent.getProperty("zt2_Quantity"));
            BMENG = BMENG == 0 ? 1 : BMENG;
            System.out.println(new StringBuilder("\u7269\u6599:").append(part_rev_parent).append(";zt2_Quantity:").append(part_rev_parent.getProperty("zt2_Quantity")).toString());
        }
        System.out.println(new StringBuilder("\u7269\u6599:").append(part_rev_parent).append(";\u57fa\u672c\u6570\u91cf:").append(BMENG).toString());

        AIFComponentContext[] children = line.getChildren();

        if (!KUtil.isEmpty(zt2_MaterialNo)) bean.getBomISExist().add(zt2_MaterialNo);
        String item_id = rev_parent.getProperty("item_id");
        String object_name = rev_parent.getProperty("object_name");
        // Unlike recurXBZZSAP2, no id is checked against the preference list before the
        // raw-material request is built.
        if ((children.length == 0) && (rev_parent.getProperty("zt2_Source").equals("\u81ea\u5236"))) {
            String sortno = "";
            buff.setLength(0);
            String zt2_MaterialMark = rev_parent.getProperty("zt2_MaterialMark").trim();

            sortno = feedingNo;
            if (meops.length > 0) {
                sortno = getYCLSortno(bean.getSession(), (TCComponentItemRevision) meops[0].getComponent());
            }

            DT_BOM_PLM_REQLISTHEAD head = new DT_BOM_PLM_REQLISTHEAD();
            if (part_rev_parent != null) {
                head.setPSPNR(part_rev_parent.getProperty("zt2_WBSNo"));
                head.setMATNR(part_rev_parent.getProperty("zt2_MaterialNo"));
                head.setBMEIN(part_rev_parent.getItem().getTCProperty("zt2_unit").getStringValue().toUpperCase());
            }
            head.setSTLAN("1");
            head.setSTLAL("1");
            head.setBMENG(new StringBuilder(String.valueOf(BMENG)).toString());
            head.setWERKS(bean.getGroupName());
            head.setDATUV(now);

            DT_BOM_PLM_REQLISTITEMSITEM[] items = new DT_BOM_PLM_REQLISTITEMSITEM[1];
            DT_BOM_PLM_REQLISTITEMSITEM item = new DT_BOM_PLM_REQLISTITEMSITEM();

            item.setDATUV(now);
            item.setPOSTP("L");
            item.setPOSNR("0010");
            item.setIDNRK("");
            item.setMEINS("");
            item.setMENGE("");

            if (KUtil.isEmpty(zt2_MaterialMark)) {
                buff.append("\u672a\u586b\u5199\u6750\u6599\u6807\u8bb0;");
            } else {
                YCLMaterialBean yclBean = null;
                if (bean.getMap_xb_YCLBean().containsKey(zt2_MaterialMark)) {
                    yclBean = bean.getMap_xb_YCLBean().get(zt2_MaterialMark);
                    TXTUtil.writeTXT(txtPath, new StringBuilder("\u539f\u6750\u6599[").append(yclBean.getMaterialNo()).append("];\u5de5\u5e8f\u7f16\u7801[").append(sortno).append("]").toString());

                    item.setIDNRK(yclBean.getMaterialNo());
                    item.setMEINS(yclBean.getMaterialunit());
                    item.setMENGE(SAPUtil.getSAPMENGE(yclBean, rev_parent, line, buff));
                } else {
                    // The SQL text is identical to SQL_MATERIAL_QUERY, so the two must stay in
                    // step if the table changes.
                    ResultSet rs = SqlUtil.read(new Object[]{zt2_MaterialMark}, "select materialno,materialutilization,materialunit FROM \"CHINT_M007_MATERIAL\" where materialmark =?");
                    if (rs.next()) {
                        String materialno = rs.getString(1);
                        String materialutilization = rs.getString(2);
                        String materialunit = rs.getString(3);

                        yclBean = new YCLMaterialBean(materialno, materialutilization, materialunit, zt2_MaterialMark);
                        item.setIDNRK(materialno);
                        item.setMEINS(materialunit);
                        item.setMENGE(SAPUtil.getSAPMENGE(yclBean, rev_parent, line, buff));
                        bean.getMap_xb_YCLBean().put(zt2_MaterialMark, yclBean);
                    } else {
                        buff.append(new StringBuilder("\u67e5\u8be2\u4e0d\u5230[\u6750\u6599\u6807\u8bb0]\u4e3a[").append(zt2_MaterialMark).append("]\u7684\u539f\u6750\u6599;").toString());
                    }
                    SqlUtil.free();
                }

            }

            item.setSORTF(sortno);

            item.setPOTX1("");

            items[0] = item;
            bean.getList().add(new DT_BOM_PLM_REQLIST(head, items));

            if ((buff.length() > 0) && (!errMess.toString().contains(new StringBuilder(String.valueOf(item_id)).append("-").append(object_name).append(":").append(buff.toString()).toString()))) {
                errMess.append(new StringBuilder("\n").append(item_id).append("-").append(object_name).append(":").append(buff.toString()).toString());
            }
            return;
        }

        DT_BOM_PLM_REQLISTHEAD head = new DT_BOM_PLM_REQLISTHEAD();
        if (part_rev_parent != null) {
            head.setBMEIN(part_rev_parent.getItem().getTCProperty("zt2_unit").getStringValue());
            head.setPSPNR(part_rev_parent.getProperty("zt2_WBSNo"));
            head.setMATNR(part_rev_parent.getProperty("zt2_MaterialNo"));
        }
        head.setSTLAN("1");
        head.setSTLAL("1");
        head.setBMENG(new StringBuilder(String.valueOf(BMENG)).toString());
        head.setWERKS(groupName);
        head.setDATUV(now);

        DT_BOM_PLM_REQLISTITEMSITEM[] items = new DT_BOM_PLM_REQLISTITEMSITEM[children.length];
        System.out.println(new StringBuilder("len:").append(items.length).toString());

        if ((buff.length() > 0) && (!errMess.toString().contains(new StringBuilder(String.valueOf(item_id)).append("-").append(object_name).append(":").append(buff.toString()).toString()))) {
            errMess.append(new StringBuilder("\n").append(item_id).append("-").append(object_name).append(":").append(buff.toString()).toString());

        }
        String sortNo = feedingNo;

        for (int i = 0; i < children.length; i++) {
            buff.setLength(0);
            DT_BOM_PLM_REQLISTITEMSITEM item = new DT_BOM_PLM_REQLISTITEMSITEM();
            TCComponentBOMLine line2 = (TCComponentBOMLine) children[i].getComponent();
            TCComponentItemRevision rev2 = line2.getItemRevision();
            TCComponentItemRevision partRev2 = SAPUtil.getSAPPart(line2, bean.getSession(), groupName, buff);
            boolean isContinue = true;
            if (!SAPUtil.isVirtual(rev2, partRev2)) {
                if ((rev2.getType().equals("ZT2_Design3DRevision")) && (line2.getChildren().length == 0)) {
                    if (rev2.getRelatedComponents("representation_for").length > 1) {
                        isContinue = false;
                    }
                }
                zt2_MaterialNo = "";
                if (partRev2 != null) {
                    zt2_MaterialNo = partRev2.getProperty("zt2_MaterialNo");

                    item.setIDNRK(zt2_MaterialNo);
                    item.setMEINS(partRev2.getItem().getTCProperty("zt2_unit").getStringValue().toUpperCase());
                }

                item.setDATUV(now);
                item.setPOSTP("L");
                item.setPOSNR(line2.getProperty("bl_sequence_no"));

                item.setMENGE(SAPUtil.getSAPMENGE(rev2, null, line2, false, bean.getCodeRemark(), buff));

                // As in recurXBZZSAP2, each child's recursion inherits this line's classification
                // number.
                sortNo = line2.getProperty("ZT2_ClassificationNo");
                if (KUtil.isEmpty(sortNo)) {
                    buff.append("BOM\u884c\u672a\u627e\u5230\u6295\u6599\u4fe1\u606f;");
                }

                item.setSORTF(sortNo);

                item.setPOTX1(line2.getProperty("ZT2_Remark"));

                items[i] = item;
                String item_id2 = rev2.getProperty("item_id");
                String object_name2 = rev2.getProperty("object_name");
                if ((buff.length() > 0) && (!errMess.toString().contains(new StringBuilder(String.valueOf(item_id2)).append("-").append(object_name2).append("(\u7236\u9879:").append(item_id).append("-").append(object_name).append("):").append(buff.toString()).toString()))) {
                    errMess.append(new StringBuilder("\n").append(item_id2).append("-").append(object_name2).append("(\u7236\u9879:").append(item_id).append("-").append(object_name).append("):").append(buff.toString()).toString());
                }

                if ((rev2.getProperty("zt2_SapState").equals("\u5df2\u4f20")) && (isContinue)) continue;

                if (!KUtil.isEmpty(zt2_MaterialNo)) {
                    bean.getMaterial_revs().put(zt2_MaterialNo, partRev2);
                }
                recurXBZZSAP(line2, rev2, partRev2, bean, errMess, buff, sortNo, map_meop_sortNo);
            }
        }
        // As in recurXBZZSAP2, the parent request comes after all of its children's requests.
        bean.getList().add(new DT_BOM_PLM_REQLIST(head, items));
    }

    // classification code of the item at sequence 10 under the given revision's BOM
    public static String getYCLSortno(TCSession session, TCComponentItemRevision comp) {
        // Returns an empty string when the process has no child line with sequence number exactly
        // "10", or when any step throws, since all exceptions are caught here.
        String sortno = "";
        try {
            TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType) session.getTypeComponent("BOMWindow");
            TCComponentBOMWindow win = bomWinType.create(null);
            win.lock();
            // A separate window is opened on the process revision, so the caller's BOM window is
            // not disturbed.
            win.setWindowTopLine(comp.getItem(), comp, null, null);
            TCComponentBOMLine componentbomline = win.getTopBOMLine();
            AIFComponentContext[] contexts3 = componentbomline.getChildren();
            for (int j = 0; j < contexts3.length; j++) {
                // Sequence numbers are compared as strings, so "010" would not match; the first
                // match ends the search.
                if (contexts3[j].getComponent().getProperty("bl_sequence_no").equals("10")) {
                    sortno = ((TCComponentBOMLine) contexts3[j].getComponent()).getItemRevision().getProperty("zt2_ClassificationCode");
                    break;
                }
            }
            win.close();
            return sortno;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sortno;
    }

    /**
     * Returns the display value of the user's user_name property; sendToSap uses it in each
     * per-part log file name.
     */
    public String getUserName(TCSession session) throws TCException {
        TCComponentUser user = session.getUser();
        session.getUserName();
        return user.getTCProperty("user_name").getDisplayValue();
    }

    /**
     * Prints the length of a fixed string; it does not use any other member of the class.
     */
    public static void main(String[] args) {
        String str = "\u6d4b\u8bd5hi\u7a81\u5c3c\u65afhi\u65f6\u5019\u6b7b\u795e\u7ea2\u5bfa\u6e56\u4f3c\u4e4e\u662f\u662f\u662f\u662f\u662f\u662f\u662f\u662f\u662f\u662f\u662f\u662f\u662f\u662f\u5e02\u5341\u56db\u5e02\u5341\u56db\u8bd5\u8bd5\u5e02\u5341\u56db\u6d4b\u8bd5hi\u7a81\u5c3c\u65afhi\u65f6\u5019\u6b7b\u795e\u7ea2\u5bfa\u6e56\u4f3c\u4e4e\u662f\u662f\u662f\u662f\u662f\u662f\u662f\u662f\u662f\u662f\u662f\u662f\u662f\u662f\u5e02\u5341\u56db\u5e02\u5341\u56db\u8bd5\u8bd5\u5e02\u5341\u56db\u6d4b\u8bd5hi\u7a81\u5c3c\u65afhi\u65f6\u5019\u6b7b\u795e\u7ea2\u5bfa\u6e56\u4f3c\u4e4e\u662f\u662f\u662f\u662f\u662f\u662f\u662f\u662f\u662f\u662f\u662f\u662f\u662f\u662f\u5e02\u5341\u56db\u5e02\u5341\u56db\u8bd5\u8bd5\u5e02\u5341\u56db";
        System.out.println(new StringBuilder("len:").append(str.length()).toString());
    }
}
