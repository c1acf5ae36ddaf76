/*
 * Sends the BOM and the process route of a selected design or part revision to SAP through two
 * SOAP services, then marks the sent data as transferred. executeOperation checks the login group
 * and its preference, reads the BOM from the selected revision, and lets SAPUtil fill the shared
 * request lists, the error buffer and the material-to-revision map. If any part errors were
 * collected, it stops before sending anything. Otherwise it sends the BOM list and then the route
 * list, and writes a text log that is attached to the revision as a dataset. Only when both
 * transfers succeed does it set zt2_SapState on the revision and on the drawings of the returned
 * materials.
 */
package com.ixvedex.chint.sap2.sap_jyz;

import com.ixvedex.chint.sap2.create_proc.CreateProcBean;
import com.ixvedex.chint.sap2.create_proc.CreateProcController;
import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.MyProgressBarCompent;
import com.ixvedex.chint.sap2.util.POIUtil;
import com.ixvedex.chint.sap2.util.SAPMessageUtil;
import com.ixvedex.chint.sap2.util.SAPUtil;
import com.ixvedex.chint.sap2.util.TXTUtil;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.ListOfValuesInfo;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentListOfValues;
import com.teamcenter.rac.kernel.TCComponentMEProcessRevision;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import plm.xi.com.chintelectric.DT_BOM_PLM_REQ;
import plm.xi.com.chintelectric.DT_BOM_PLM_REQBASEINFO;
import plm.xi.com.chintelectric.DT_BOM_PLM_REQLIST;
import plm.xi.com.chintelectric.DT_BOM_PLM_RSP;
import plm.xi.com.chintelectric.DT_PROCESSROUTE_S4_REQ;
import plm.xi.com.chintelectric.DT_PROCESSROUTE_S4_REQBASEINFO;
import plm.xi.com.chintelectric.DT_PROCESSROUTE_S4_REQLIST;
import plm.xi.com.chintelectric.DT_PROCESSROUTE_S4_RSP;
import plm.xi.com.chintelectric.SI_BOM_PLM_OUT_SYN;
import plm.xi.com.chintelectric.SI_BOM_PLM_OUT_SYNProxy;
import plm.xi.com.chintelectric.SI_BOM_PLM_OUT_SYNService;
import plm.xi.com.chintelectric.SI_BOM_PLM_OUT_SYNServiceLocator;
import plm.xi.com.chintelectric.SI_PROCESSROUTE_PLM_OUT_SYN;
import plm.xi.com.chintelectric.SI_PROCESSROUTE_PLM_OUT_SYNProxy;
import plm.xi.com.chintelectric.SI_PROCESSROUTE_PLM_OUT_SYNService;
import plm.xi.com.chintelectric.SI_PROCESSROUTE_PLM_OUT_SYNServiceLocator;

/**
 * 功能描述：SAP集约中心  通用BOM+工艺标准
 */
public class SAPJYZGeneralOperation extends AbstractAIFOperation {
    /**
     * Supplies both the session and the selected target component.
     */
    private AbstractAIFApplication app;                                                     //应用注册
    private TCSession session;
    /**
     * The selected revision; the log dataset is attached to it and its SAP state is updated at the
     * end.
     */
    private TCComponentItemRevision degignRev;
    /**
     * Gives the yyyyMMdd stamp held in now, which is passed to SAPUtil when the requests are
     * built.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
    /**
     * Used for the log file name, which is this timestamp (with full-width colons) followed by the
     * user name.
     */
    private SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd-HH：mm：ss");
    /**
     * BOM request entries filled by SAPUtil.recurZYGGSAP; null entries are removed before sending.
     */
    private List<DT_BOM_PLM_REQLIST> list = new ArrayList<DT_BOM_PLM_REQLIST>();
    /**
     * Process route entries filled first by readBopInfo1 and then by recurZYGGSAP.
     */
    private List<DT_PROCESSROUTE_S4_REQLIST> proclist = new ArrayList<DT_PROCESSROUTE_S4_REQLIST>();

    /**
     * Part errors collected during BOM traversal; if it holds any text, nothing is sent to SAP.
     */
    private StringBuffer partMess = new StringBuffer();

    private String now;//当前时间字符串
    private String txtPath;//记录文件路径
    private String txtName;//记录文本名称

    private String groupName = "";                                        // 当前登录组ID

    /**
     * This default is replaced by the code mark from the group's preference bean before traversal.
     */
    private String codeMark = "ICM0801";
    /**
     * Stays empty unless getSapState finds the LOV entry shown as 已传, and the empty value would
     * then be written as the state.
     */
    private String sapState = "";
    /**
     * Passed by value as an int, so the recursion cannot change this field; it is always 0.
     */
    private int icsId = 0;

    /* 存放需要制作成工序物料的成品 */
    private Map<String, TCComponentItemRevision> zy_materials = new HashMap<String, TCComponentItemRevision>();
    /* 对应的成品图纸   匹配SAP返回物料编号   修改SAP状态 */
    private Map<String, TCComponentItemRevision> material_revs = new HashMap<String, TCComponentItemRevision>();

    /**
     * 初始化
     *
     * @param app
     */
    public SAPJYZGeneralOperation(AbstractAIFApplication app) {
        this.app = app;
        this.session = (TCSession) this.app.getSession();
        now = format.format(new Date());
    }

    /**
     * Scans the zt2_SapState LOV and keeps the real value whose display value is 已传; if several
     * match, the last one wins, and a missing LOV leaves sapState unchanged.
     */
    public void getSapState() throws TCException {
        TCComponentListOfValues unitLov = KUtil.getLov(session, "zt2_SapState");
        //获得值，值名称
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
    }

    /**
     * 获取用户名称
     *
     * @param session
     * @return
     * @throws TCException
     */
    public String getUserName(TCSession session) throws TCException {
        // The name is read from the user's user_name property as its display value.
        TCComponentUser user = session.getUser();
        session.getUserName();
        return user.getTCProperty("user_name").getDisplayValue();
    }

    /**
     * Steps run in this order: group check, preference lookup, target check, state lookup, log
     * creation, BOM and route building, error check, two SOAP sends, log attachment, then state
     * update.
     */
    @Override
    public void executeOperation() throws Exception {
        // Declared outside the try so the catch block can hide the progress window.
        MyProgressBarCompent comp = null;
        try {
            groupName = SAPUtil.getGroupID(session);
            // The dba group is rejected before any preference or BOM is read.
            if (groupName.equalsIgnoreCase("dba")) {
                MessageBox.post("当前登录组[" + groupName + "]不可使用该功能", "", 2);
                return;
            }
            // The group must have an entry in the CHINT_ORG_TechnologyClassification preference,
            // because its code mark is passed to the BOM recursion.
            CreateProcBean bean = CreateProcController.getProcPres(session, "CHINT_ORG_TechnologyClassification", groupName);
            if (bean == null) {
                System.out.println("groupID:" + groupName);
                MessageBox.post("未找到[" + groupName + "]配置,请检查首选项<CHINT_ORG_TechnologyClassification>", "", 2);
                return;
            }
            System.out.println("原材来库:" + bean.getCodeReark());
            codeMark = bean.getCodeReark();
            //确定当前选择对象
            InterfaceAIFComponent target = app.getTargetComponent();                        // 选择的成品版本对象
            if (target == null) {
                MessageBox.post("请选择版本对象", "", 2);
                return;
            }
            // Only ZT2_Design3DRevision and Part Revision targets are accepted; for a Part
            // Revision, SAPUtil.getSAPBMENG is also called first.
            if (target.getType().equals("ZT2_Design3DRevision")) {
                degignRev = (TCComponentItemRevision) target;
            } else {
                if (target.getType().equals("Part Revision")) {
                    degignRev = (TCComponentItemRevision) target;
                    SAPUtil.getSAPBMENG(degignRev);
                } else {
                    MessageBox.post("请选择版本对象", "", 2);
                    return;
                }
            }
            //存储SAP状态信息
            getSapState();

            //创建日志文件
            txtName = format2.format(new Date()) + getUserName(session);
            // The log file must exist before traversal, because its path is handed to every
            // SAPUtil and TXTUtil call below.
            txtPath = TXTUtil.createTxt(txtName);

            comp = new MyProgressBarCompent("", "开始读取BOM信息");
            degignRev = (TCComponentItemRevision) target;
            // Refreshed so that the BOM window is built from current server data.
            degignRev.refresh();
            TCComponentBOMLine topLine = SAPUtil.getNewBOMLine(degignRev, session);

            /** 清空存储Map */
            Map<String, TCComponent> gy_meops = new HashMap<String, TCComponent>(32);
            // These route collections and gy_meops are filled during traversal; gy_meops is later
            // used by KUtil.createProcessSAP for the routes SAP accepts.
            List<TCComponentMEProcessRevision> needTCM_meops = new ArrayList<TCComponentMEProcessRevision>();
            List<String> bomIsExist = new ArrayList<String>();

            // Collects messages from the part lookup and the recursion.
            StringBuffer bufff = new StringBuffer();
            //查找对应的成品
            TCComponentItemRevision partRev = SAPUtil.getSAPPart(topLine, session, groupName, bufff);
            AIFComponentContext[] meops = null;
            // Finds the manufacturing processes that target this revision through IMAN_METarget.
            meops = degignRev.whereReferencedByTypeRelation(new String[]{"MEProcessRevision"}, new String[]{"IMAN_METarget"});
            // Only the first referencing process is read, and only when a matching SAP part was
            // found.
            if (partRev != null && meops.length > 0) {
                //通用版
                SAPUtil.readBopInfo1((TCComponentMEProcessRevision) meops[0].getComponent(), partRev, session, now, txtPath, proclist, groupName, gy_meops, needTCM_meops, false);
            }

            // Fills list, proclist, partMess, zy_materials and material_revs.
            SAPUtil.recurZYGGSAP(topLine, degignRev, partRev, gy_meops, needTCM_meops, session, groupName, now, txtPath, list, proclist, bomIsExist, codeMark, icsId, zy_materials, partMess, bufff, material_revs, false);
            SAPUtil.removeNull(list);
            // For a Part Revision with the 汇总 BOM scheme, the product quantity becomes the base
            // quantity of the last BOM entry. For example, zt2_Quantity 5 gives BMENG "5", and a
            // value read as 0 gives "1".
            if (list.size() > 0 && target.getType().equals("Part Revision") && target.getProperty("zt2_BOMScheme").equals("汇总")) {
                //获取当前成品数量
                int quantity = POIUtil.getIntValue(target.getProperty("zt2_Quantity"));
                quantity = quantity == 0 ? 1 : quantity;
                int size = list.size();
                list.get(size - 1).getHEAD().setBMENG(quantity + "");
            }
            List<String> matnrs = null;
            // Part errors stop the run here: the log is attached and the errors are shown, and no
            // request is sent.
            if (partMess.toString().length() > 0) {
                TXTUtil.writeTXT(txtPath, partMess.toString());
                TCComponentDataset dataset = TXTUtil.createDataset(txtPath, txtName, session);
                System.out.println("日志所挂对象:" + degignRev);
                KUtil.setByPass(true);
                TXTUtil.addTxttoTarget(degignRev, dataset);
                KUtil.setByPass(false);
                comp.setVisible(false);
                new SAPMessageUtil("", "BOM物料异常:\n" + partMess.toString());
                return;
            }
            // Gathers failures from both sends; any entry blocks the state update below.
            StringBuffer errMessage = new StringBuffer();
            //发布BOM和工艺
            comp.setShowLabel("通用BOM、工艺信息传递中......");

            //BOM集合不为空时生成XML的SOAP格式
            if (list.size() > 0) {
                // Exceptions are caught here, so a BOM failure still lets the process route be
                // sent.
                try {
                    new SI_BOM_PLM_OUT_SYNProxy();
                    SI_BOM_PLM_OUT_SYNService service = new SI_BOM_PLM_OUT_SYNServiceLocator();
                    SI_BOM_PLM_OUT_SYN stub = service.getHTTP_Port();
                    String REQ_TRACE_ID = "123456";
                    DT_BOM_PLM_REQBASEINFO baseInfo = new DT_BOM_PLM_REQBASEINFO(REQ_TRACE_ID);
                    DT_BOM_PLM_REQLIST[] request = list.toArray(new DT_BOM_PLM_REQLIST[list.size()]);

                    TXTUtil.writeTXT(txtPath, "BOM数据传递开始");
                    System.out.println("request:");
                    for (int i = 0; i < request.length; i++) {
                        System.out.println(request[i]);
                        TXTUtil.writeTXT(txtPath, request[i]);
                    }
                    DT_BOM_PLM_REQ req = new DT_BOM_PLM_REQ(baseInfo, request);
                    DT_BOM_PLM_RSP resp = stub.SI_BOM_PLM_OUT_SYN(req);
                    System.out.println("执行结束4");
                    TXTUtil.writeTXT(txtPath, "BOM数据传递结束");
                    // Material numbers returned by SAP, used later to find the drawings whose
                    // state is updated.
                    matnrs = SAPUtil.printResp(resp, txtPath);
                } catch (Exception e) {
                    errMessage.append("BOM传递异常:" + e.getMessage() + "\n");
                    TXTUtil.writeTXT(txtPath, "发送BOM时发生异常：" + e.getMessage());
                    e.printStackTrace();
                }
            }
            TXTUtil.writeTXT(txtPath, "-------------BOM传递结束----------");
            TXTUtil.writeTXT(txtPath, "-------------工艺路线传递开始----------");
            // Sent only when at least one route entry was built, whatever the BOM result was.
            if (proclist.size() > 0) {
                try {
                    SI_PROCESSROUTE_PLM_OUT_SYNService service = new SI_PROCESSROUTE_PLM_OUT_SYNServiceLocator();
                    SI_PROCESSROUTE_PLM_OUT_SYN stub = service.getHTTP_Port();
                    new SI_PROCESSROUTE_PLM_OUT_SYNProxy();
                    String REQ_TRACE_ID = "123456";
                    DT_PROCESSROUTE_S4_REQBASEINFO baseInfo = new DT_PROCESSROUTE_S4_REQBASEINFO(REQ_TRACE_ID);


                    DT_PROCESSROUTE_S4_REQLIST[] request = proclist.toArray(new DT_PROCESSROUTE_S4_REQLIST[0]);

                    TXTUtil.writeTXT(txtPath, "工艺数据传递开始");
                    for (int i = 0; i < request.length; i++) {
                        System.out.println(request[i]);
                        TXTUtil.writeTXT(txtPath, request[i].toString());
                    }
                    DT_PROCESSROUTE_S4_REQ req = new DT_PROCESSROUTE_S4_REQ(baseInfo, request);
                    DT_PROCESSROUTE_S4_RSP resp = stub.SI_PROCESSROUTE_PLM_OUT_SYN(req);
                    TXTUtil.writeTXT(txtPath, "工艺数据传递结束");

                    // Route identifiers from the response; only those routes are published through
                    // the processes collected in gy_meops.
                    List<String> list_meop = SAPUtil.printResp(resp, txtPath);
                    if (list_meop.size() > 0) {
                        comp.setShowLabel("开始发布工艺路线");
                        KUtil.createProcessSAP(session, list_meop, gy_meops, txtPath);
                    }
                } catch (Exception e) {
                    errMessage.append("工艺传递异常:" + e.getMessage() + "\n");
                    TXTUtil.writeTXT(txtPath, "发送工艺时发生异常：" + e.getMessage());
                    e.printStackTrace();
                }
            }
            TXTUtil.writeTXT(txtPath, "-------------工艺路线传递结束----------");
            // The log is attached before the error check, so it is kept on the revision even when
            // a transfer failed.
            TCComponentDataset dataset = TXTUtil.createDataset(txtPath, txtName, session);
            System.out.println("日志所挂对象:" + degignRev);
            // Bypass stays on for the attachment and the state changes below; the finally block
            // turns it off.
            KUtil.setByPass(true);
            TXTUtil.addTxttoTarget(degignRev, dataset);

            comp.setVisible(false);

            // Any transfer error leaves zt2_SapState unchanged on the revision and on the
            // drawings.
            if (errMessage.length()>0){
                TXTUtil.writeTXT(txtPath, "传递异常，不允许修改");
                new SAPMessageUtil("","传递异常:\n"+errMessage.toString());
                return;
            }

            //进行状态更新
            degignRev.lock();
            // The revision is locked before the property is set and unlocked after save.
            degignRev.setProperty("zt2_SapState", sapState);
            degignRev.save();
            degignRev.unlock();

            // Stays null when no BOM entries were sent.
            if (matnrs != null) {
                for (String id : matnrs) {
                    // Returned numbers that are not in material_revs are skipped.
                    TCComponentItemRevision rev = material_revs.get(id);
                    if (rev != null) {
                        TCComponent part_design = KUtil.getSAPPartDesign(rev);
                        if (part_design != null) {
                            TXTUtil.writeTXT(txtPath, "修改图纸" + part_design + "状态");
                            part_design.setProperty("zt2_SapState", sapState);
                        }
                    }
                }
            }
            MessageBox.post("传递结束", "", 2);
        } catch(Exception e){
            //报错时，将进度窗口隐藏
            if (comp != null) {
                // The progress window may still be showing if the failure happened after it was
                // created.
                comp.setVisible(false);
            }
            e.printStackTrace();
            MessageBox.post("执行异常:" + e.toString(), "", 2);
        }finally {
            // Runs on every exit, including the early returns, so bypass is always reset.
            KUtil.setByPass(false);
        }

    }


}
