package com.ixvedex.chint.sap2.util;
import com.ixvedex.chint.sap2.sap_zy.FlowBean;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOPWindow;
import com.teamcenter.rac.kernel.TCComponentBOPWindowType;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentMEProcessRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import plm.xi.com.chintelectric.DT_FACTORY_NUMBER_REQITEMSITEM;
import plm.xi.com.chintelectric.DT_FACTORY_NUMBER_RSP;
import plm.xi.com.chintelectric.DT_FACTORY_NUMBER_RSPZTABLE_RETURN;
import plm.xi.com.chintelectric.DT_JSON_REQ;
import plm.xi.com.chintelectric.DT_JSON_REQBASEINFO;
import plm.xi.com.chintelectric.DT_JSON_REQJSONINFO;
import plm.xi.com.chintelectric.DT_PROCESSROUTE_S4_REQLIST;
import plm.xi.com.chintelectric.DT_PROCESSROUTE_S4_REQLISTHEAD;
import plm.xi.com.chintelectric.DT_PROCESSROUTE_S4_REQLISTITEMSITEM;
import plm.xi.com.chintelectric.SI_PUSH_BOM_PLM_OUT_SYN;
import plm.xi.com.chintelectric.SI_PUSH_BOM_PLM_OUT_SYNService;
import plm.xi.com.chintelectric.SI_PUSH_BOM_PLM_OUT_SYNServiceLocator;

/**
 * SAP相关工具类
 * 数据封装处理
 *
 */
public class SAPUtil {
    /**
     * 读取零件bop 获取bop信息封装
     * @param now  当前时间 DATUV 取当前时间
     * @param txtPath  日志文件路径
     * @param groupName  基地代码
     * @param gy_meops 工艺与物料号关系对 一个物料对应一个工艺 多个物料可能共用同一个工艺
     * @param needTCM_meops 需要获取机加工艺的工艺
     * @param flag 是否获取tcm
     */
    public static void readBopInfo1(TCComponentMEProcessRevision rev, TCComponentItemRevision partRev, TCSession session, String now, String txtPath,
                                    List<DT_PROCESSROUTE_S4_REQLIST> proclist, String groupName, Map<String, TCComponent> gy_meops,
                                    List<TCComponentMEProcessRevision> needTCM_meops, boolean flag) throws Exception {
        String mat = partRev.getProperty("zt2_MaterialNo");
        // Returns before the null check below, so KUtil.isTCM receives rev even when it is null.
        // With flag false, TCM processes are read like any other process.
        if(KUtil.isTCM(rev) && flag) return;
        // Each material number is read at most once per call chain. The first process stored for a
        // material wins, and later calls for the same material add nothing to proclist.
        if(gy_meops.containsKey(mat)){
            return;
        }
        if(null == rev){
            throw new Exception("权限不足,无法读取物料["+mat+"]所关联工艺");
        }
        // The material is registered before the BOP window opens. If a later step throws, the
        // material still counts as handled and will be skipped on a retry within the same map.
        gy_meops.put(mat, rev);
        if(!needTCM_meops.contains(rev)){
            needTCM_meops.add(rev);
        }

        System.out.println("===读取工艺信息===："+rev);
        //1.打开bop窗口
        TCComponentBOPWindowType bopWindowType = (TCComponentBOPWindowType) session.getTypeComponent("BOPWindow");
        TCComponentBOPWindow window = (TCComponentBOPWindow) bopWindowType.create(null);
        TCComponentBOMLine topLine = window.setWindowTopLine(rev.getItem(), rev, null, null);
        topLine.refresh();
        AIFComponentContext[] cLines = topLine.getChildren();
        // When the process has no child lines, the function returns without closing the window and
        // without adding anything to proclist, but gy_meops and needTCM_meops have already been
        // updated.
        if(null==cLines || cLines.length == 0){
            return;
        }
        //封装head信息
        DT_PROCESSROUTE_S4_REQLISTHEAD head = new DT_PROCESSROUTE_S4_REQLISTHEAD();
        head.setPSPNR(partRev.getProperty("zt2_WBSNo"));  //PSPNR	项目编码
        head.setMATNR(partRev.getProperty("zt2_MaterialNo"));//MATNR	物料编码
        head.setDATUV(now);  //DATUV	路线有效期
        head.setPLNAL("1"); //序列号
        head.setSTATU("4");  //STATU	工艺路线状态
        head.setVERWE("1"); //用途
        head.setWERKS(groupName);  //WERKS	生产工厂
        //收集工序流信息
        List<DT_PROCESSROUTE_S4_REQLISTITEMSITEM> gxInfo = new ArrayList<DT_PROCESSROUTE_S4_REQLISTITEMSITEM>();
        List<FlowBean> flowBeans = new ArrayList<FlowBean>();
        TCComponentBOMLine gxLine;
        //2.遍历工艺结构，关联图，整理信息
        //2.1 找到PERT关系头结点
        List<TCComponentBOMLine>  lines = getFlowStarts(cLines);
        String unit = partRev.getItem().getTCProperty("zt2_unit").getStringValue().toUpperCase();
        if(lines.size()>0) System.out.println("找到工序流起始点："+lines.toString());
        //2.2 读取工艺工序流关系
        for (int i = 0; i < lines.size(); i++) {
            gxLine = lines.get(i);
            // Only the first start line gets true as the last argument. The other start lines are
            // read with false.
            readGXFlow(gxLine, flowBeans, null, i == 0);
        }
        if(flowBeans.size()>0) {
            System.out.println("---已加载PERT数据---");
            for (FlowBean b : flowBeans) b.print();
            System.out.println("-----------------");
        }else {
            System.out.println("无PERT数据");
            // If no PERT flow is found, all direct child lines of the top line go into a single
            // bean, in the order getChildren returned them.
            FlowBean bean = new FlowBean(true);
            for (int j = 0; j < cLines.length; j++) {
                gxLine = (TCComponentBOMLine) cLines[j].getComponent();
                bean.flowList.add(gxLine);
            }
            bean.print();
            flowBeans.add(bean);
        }
        //3.对工序流信息进行排序
        getSort(flowBeans);
        //4.构建FLOW对象DT_PROCESSROUTE_S4_REQLISTITEMSITEM
        for(int i = 0; i < flowBeans.size(); i++){
            FlowBean bean = flowBeans.get(i);
            bean.print();
            gxInfo.add(getGXInfo(bean, i, partRev, unit, now));
        }
        // One head record per material, holding every flow item built above. The window is only
        // closed after this point, so an exception anywhere earlier leaves it open.
        proclist.add(new DT_PROCESSROUTE_S4_REQLIST(head, gxInfo.toArray(new DT_PROCESSROUTE_S4_REQLISTITEMSITEM[0])));
        window.clearCache();
        window.refresh();
        window.closeBOPWindow();
        System.out.println("====读取工艺信息结束===");
    }

    /**
     * 获取对象的工厂编码列表
     * @param factoryNos  工厂编码数组
     * @param zt2_ProjectNo  项目编码
     * @param list  规则数据
     * @throws TCException
     */
    public static void getFactoryNoList(TCComponentItemRevision ccp, TCComponent[] factoryNos, String zt2_ProjectNo, String groupID, List<DT_FACTORY_NUMBER_REQITEMSITEM> list, String wbs) throws TCException {
        String mat = ccp.getProperty("zt2_MaterialNo");
        String zt2_Tanko = ccp.getProperty("zt2_TankNo");
        String zt2_Site = ccp.getProperty("zt2_Site");
        // An empty factoryNos array adds nothing to list. The position numbering restarts at 0001
        // on every call, even when list already holds entries.
        int len = factoryNos.length;
        for (int i = 0; i < len; i++) {
            String item_id = factoryNos[i].getProperty("item_id");
            DT_FACTORY_NUMBER_REQITEMSITEM item_factoryNo = new DT_FACTORY_NUMBER_REQITEMSITEM();
            item_factoryNo.setMATNR(mat);
            item_factoryNo.setPSPID(zt2_ProjectNo);
            // RSPOS is a one-based, four-digit, zero-padded position, e.g. i = 0 gives "0001" and
            // i = 11 gives "0012". Numbers of 10000 and above become five digits.
            item_factoryNo.setRSPOS(String.format("%04d", i+1));
            item_factoryNo.setSERNR(item_id);
            item_factoryNo.setWERKS(groupID);
            item_factoryNo.setZGH(zt2_Tanko);
            item_factoryNo.setZPSPID(wbs);
            item_factoryNo.setZZD(zt2_Site);
            list.add(item_factoryNo);
        }
    }

    /**
     * 设定物料的SAP状态
     * @param material_revs  <id,rev>
     * @param matnrs  需设置sap状态的物料
     * @param txtPath 日志文件地址
     * @throws TCException
     */
    public static void setSAPState(Map<String, TCComponentItemRevision> material_revs, List<String> matnrs, String txtPath, String sapState) throws TCException {
        //1.遍历传参物料
        if(null!=matnrs) {
            for (String id : matnrs) {
                TCComponentItemRevision rev2 = material_revs.get(id);
                if(rev2 == null) continue;
                // A framework part revision (one with a non-empty WBS number) gets the state set
                // on itself. Every other revision gets it set on its drawing instead.
                if(rev2.getType().equals("Part Revision") && isFrameBOMGK(rev2)){
                    rev2.setProperty("zt2_SapState", sapState);
                }else{
                    //2.判断物料是否有图纸
                    TCComponent[] designs = rev2.getRelatedComponents("TC_Is_Represented_By");
                    // Drawings that are linked to several materials, or materials linked to
                    // several drawings, are skipped silently, so a one-to-one pairing is required
                    // before a drawing state is changed.
                    if(designs.length != 1) continue; //物料有且仅有一个对应图纸
                    //3.判断图纸是否有物料
                    if(designs[0].getRelatedComponents("representation_for").length!=1) continue; //图纸有且仅有一个对应物料

                    //4.打印日志
                    //5.修改图纸状态
                    TXTUtil.writeTXT(txtPath, "修改图纸"+designs[0]+"状态");
                    designs[0].setProperty("zt2_SapState", sapState);
                }
            }
        }
    }

    /**
     * 获取SAP基本数量
     * @throws TCException
     */
    public static String getSAPBMENG(TCComponentItemRevision rev) throws TCException {
        String zt2_BOMScheme = rev.getProperty("zt2_BOMScheme");
        System.out.println("对象:"+rev+";zt2_BOMScheme:"+zt2_BOMScheme);
        // The quantity is used only when the BOM scheme contains "汇总" and a quantity is filled in.
        // In every other case the base quantity is "1".
        if(!KUtil.isEmpty(zt2_BOMScheme) && zt2_BOMScheme.contains("汇总")){
            String zt2_Quantity = rev.getProperty("zt2_Quantity");
            if(!KUtil.isEmpty(zt2_Quantity)) return zt2_Quantity;
        }else return "1";
        return "1";
    }

    /**
     * 获取设计重量
     */
    public static double designWeight(TCComponentItemRevision desing) {
        double dou = 0;
        try {
            String zt2_DesignWeight = desing.getProperty("zt2_DesignWeight");
            // An empty weight gives 0. A non-numeric value throws NumberFormatException, which the
            // TCException handler does not catch.
            if(!KUtil.isEmpty(zt2_DesignWeight)) dou=Double.parseDouble(zt2_DesignWeight);
        } catch (TCException e) {
            e.printStackTrace();
        }
        return dou;
    }

    /**
     * 获取与当前用户所属组同基地的工艺
     */
    public static TCComponent getSameGroupProc(AIFComponentContext[] meops, TCSession session) {
        try {
            if(meops != null && meops.length>0) {
                //1.获取当前用户所属组
                TCComponentGroup group = session.getCurrentGroup();
                //2.根据基地查找工艺
                int len = meops.length;
                for (int i = 0; i < len; i++) {
                    // Returns the first process whose group matches the current user's group in
                    // KUtil.isSameGroup. If none match, or an error occurs, the result is null.
                    if(KUtil.isSameGroup((TCComponent) meops[i].getComponent(),group)) return (TCComponent) meops[i].getComponent();
                }
            } else return null;
        } catch (TCException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 判断版本是否是框架
     */
    public static boolean isFrameBOMGK(TCComponentItemRevision rev){
        try {
            // A revision counts as a framework exactly when its WBS number is non-empty. A read
            // error is treated as not a framework.
            return !KUtil.isEmpty(rev.getProperty("zt2_WBSNo"));
        } catch (TCException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 打印返回信息
     * @throws Exception
     */
    public static void printResp(DT_FACTORY_NUMBER_RSP resp) throws Exception {
        if(null == resp){
            System.out.println("DT_BOM_PLM_RSP为null");
            return;
        }
        System.out.println("打印返回信息...");
        System.out.println("----------------------------------------------");

        DT_FACTORY_NUMBER_RSPZTABLE_RETURN[] ztables = resp.getZTABLE_RETURN();
        // A response without a return table prints only the header lines and no closing line.
        if(ztables == null)return;
        System.out.println("zlength:"+ztables.length);
        DT_FACTORY_NUMBER_RSPZTABLE_RETURN z;
        StringBuilder errMsg = new StringBuilder();
        if(null != ztables){
            for (int i = 0; i < ztables.length; i++) {
                z = ztables[i];
                System.out.println(z.getSERNR()+"|"+z.getTYPE()+"|"+z.getMESSAGE());
                // Lines with type "E" are collected, but errMsg is never printed or returned, so
                // errors show only in the per-line output above.
                if("E".equalsIgnoreCase(z.getTYPE())) errMsg.append("\n: "+z.getMESSAGE());
            }
        }
        System.out.println("----------------------------------------------");
        System.out.println("打印结束");
    }

    public static void pushBOM(List<TCComponentItemRevision> revs) throws Exception {
        //1.创建service对象
        SI_PUSH_BOM_PLM_OUT_SYNService service  =  new  SI_PUSH_BOM_PLM_OUT_SYNServiceLocator();
        //2.创建stub对象
        SI_PUSH_BOM_PLM_OUT_SYN stub = service.getHTTP_Port();
        //3.1 构建底层请求对象
        String REQ_TRACE_ID = "123456";
        // The request is sent with a fixed trace id and an empty JSON payload. The revs argument
        // is not used when building it.
        String data = "";
        DT_JSON_REQBASEINFO BASEINFO = new DT_JSON_REQBASEINFO(REQ_TRACE_ID);
        DT_JSON_REQJSONINFO JSONINFO = new DT_JSON_REQJSONINFO(data);
        DT_JSON_REQ req = new DT_JSON_REQ(BASEINFO, JSONINFO);
        //3.调用方法
        stub.SI_PUSH_UPDATE_PLM_OUT_SYN(req);
    }
}
