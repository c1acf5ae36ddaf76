/*
 * Sends the general BOM and process routes of a selected design or part revision to SAP through
 * two web services, then marks the revision as transferred. executeOperation checks the login
 * group and reads a group preference for the material mark. It then builds the BOM line tree and
 * lets SAPUtil recursively fill request lists for BOM entries and process routes, collecting
 * process and material revisions along the way. If data errors are found, the run stops once the
 * log is attached. Otherwise the BOM is sent before the routes, route IDs returned by SAP trigger
 * process release, and a text log dataset is attached to the selected revision. On success
 * zt2_SapState is set to the LOV value shown as "已传".
 */
package com.ixvedex.chint.sap2.sap_dy;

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
import plm.xi.com.chintelectric.SI_BOM_PLM_OUT_SYNService;
import plm.xi.com.chintelectric.SI_BOM_PLM_OUT_SYNServiceLocator;
import plm.xi.com.chintelectric.SI_PROCESSROUTE_PLM_OUT_SYN;
import plm.xi.com.chintelectric.SI_PROCESSROUTE_PLM_OUT_SYNService;
import plm.xi.com.chintelectric.SI_PROCESSROUTE_PLM_OUT_SYNServiceLocator;

/**
 * 将选中图纸/物料版本的通用BOM及工艺路线传递到SAP
 */
public class SAPDYGeneralOperation extends AbstractAIFOperation {
  /**
   * Supplies the selected target component and the session.
   */
  private AbstractAIFApplication app;
  private TCSession session;
  //日期格式
  private java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyyMMdd");
  //日期格式
  private java.text.SimpleDateFormat format2 = new java.text.SimpleDateFormat("yyyy-MM-dd-HH：mm：ss");

  /**
   * Default material mark; executeOperation replaces it with the group preference value before it
   * is used.
   */
  private String codeMark = "ICM1102";
  /**
   * Stays -1 until executeOperation looks it up from codeMark.
   */
  private int icsId = -1;

  /**
   * Caches the session from the application so the methods below share one session.
   */
  public SAPDYGeneralOperation(AbstractAIFApplication app) {
    this.app = app;
    this.session = (TCSession) this.app.getSession();
  }

  //获取SAP状态
  public String getSapState(TCSession session) throws TCException {
    // Scans the zt2_SapState LOV and returns the first real value whose display value is "已传". It
    // returns an empty string when the LOV is missing or nothing matches, and that empty value is
    // later written to the revision as is.
    TCComponentListOfValues unitLov = KUtil.getLov(session, "zt2_SapState");
    if (unitLov != null) {
      ListOfValuesInfo lovInfo = unitLov.getListOfValues();
      String[] realval = lovInfo.getStringListOfValues();
      for (int i = 0; i < realval.length; i++) {
        String disval = lovInfo.getDisplayableValue(realval[i]);
        if (disval.equals("已传")) {
          return realval[i];
        }
      }
      return "";
    } else {
      return "";
    }
  }

  /**
   * Runs the whole transfer. Any exception not handled by the inner BOM/route catches reaches the
   * outer catch, which hides the progress bar and shows the message. The finally block resets
   * bypass on every path, including the early returns.
   */
  @Override
  public void executeOperation() throws Exception {
    MyProgressBarCompent comp = null;

    try {
      String groupName = SAPUtil.getGroupID(session);
      // The dba group is rejected before any target or preference lookup.
      if (groupName.equalsIgnoreCase("dba")) {
        MessageBox.post("当前登录组[" + groupName + "]不可使用该功能", "", 2);
        return;
      }
      InterfaceAIFComponent target = app.getTargetComponent();
      if (target == null) {
        MessageBox.post("请选择图纸/物料版本", "", 2);
        return;
      }
      //按当前组读取首选项配置
      CreateProcBean bean = CreateProcController.getProcPres(session, "CHINT_ORG_TechnologyClassification", groupName);
      // No preference entry for the group means there is no material mark, so the run stops here.
      if (bean == null) {
        System.out.println("groupID:" + groupName);
        MessageBox.post("未找到[" + groupName + "]配置,请检查首选项<CHINT_ORG_TechnologyClassification>", "",
            2);
        return;
      }
      System.out.println("原材来库:" + bean.getCodeReark());
      this.codeMark = bean.getCodeReark();

      TCComponentItemRevision degignRev = null;
      TCComponent part_design = null;
      // Only these two revision types are accepted, and both are treated as item revisions from
      // here on.
      if (target.getType().equals("ZT2_Design3DRevision")) {
        degignRev = (TCComponentItemRevision) target;
      } else if (target.getType().equals("Part Revision")) {
        degignRev = (TCComponentItemRevision) target;
      } else {
        MessageBox.post("请选择图纸/物料版本", "", 2);
        return;
      }
      //获得当前日期  格式（20140811）
      String now = this.format.format(new Date());
      // Resolved before any transfer, so the same value is written to the selected revision and to
      // the related designs.
      String sapState = getSapState(this.session);

      //日志文件名：时间+用户名
      String txtName =
          new StringBuilder(String.valueOf(this.format2.format(new Date())))
              .append(SAPUtil.getUserName(session)).toString();
      //创建日志文件
      String txtPath = TXTUtil.createTxt(txtName);
      System.out.println("图纸是否发布:" +KUtil.isTCM(degignRev));


      // Created only after every early return that has no progress bar to hide.
      comp = new MyProgressBarCompent("","开始读取BOM信息");

      // Re-reads the same target, then refresh pulls the current server state so the BOM built
      // next is up to date.
      degignRev = (TCComponentItemRevision) target;
      degignRev.refresh();
      TCComponentBOMLine topLine = SAPUtil.getNewBOMLine(degignRev,session);


      //已收集的工艺
      Map<String, TCComponent> gy_meops = new HashMap<>(32);
      //需要发布的工艺
      List<TCComponentMEProcessRevision> needTCM_meops = new ArrayList<TCComponentMEProcessRevision>();
      //包含的BOM
      List<String> bomIsExist = new ArrayList<String>();

      // Classification id looked up from the group's material mark; it is passed into the
      // recursive collection below.
      this.icsId = SAPUtil.getIcsId(this.codeMark, "材料标记", this.session);
      //DY_BOM
      List<DT_BOM_PLM_REQLIST>listB = new ArrayList<DT_BOM_PLM_REQLIST>() ;
      //工艺
      List<DT_PROCESSROUTE_S4_REQLIST> proclist = new ArrayList<DT_PROCESSROUTE_S4_REQLIST>();
      //数据错误信息提示
      StringBuffer partMess = new StringBuffer();
      //遇到的制造件
      Map<String, TCComponentItemRevision> zy_materials = new HashMap<String, TCComponentItemRevision>();
      //物料版本
      Map<String, TCComponentItemRevision> material_revs = new HashMap<String, TCComponentItemRevision>();

      StringBuffer buff = new StringBuffer();
      // Resolves the SAP part revision for the top line; buff gathers messages and is handed on to
      // the recursion.
      TCComponentItemRevision partRev = SAPUtil.getSAPPart(topLine,this.session, groupName,buff);

      AIFComponentContext[] meops = null;
      // Finds process revisions that target the design through IMAN_METarget.
      meops = degignRev.whereReferencedByTypeRelation(new String[]{"MEProcessRevision"}, new String[]{"IMAN_METarget"});

      // Only the first referencing process is read, and only when a part revision was found.
      if (partRev != null) {
        if (meops.length > 0) {
          SAPUtil.readBopInfo1((TCComponentMEProcessRevision)meops[0].getComponent(),partRev, this.session, now, txtPath, proclist,groupName, gy_meops, needTCM_meops, false);
        }
      }

      //递归收集通用BOM和工艺信息
      SAPUtil.recurDYGGSAP(topLine, degignRev, partRev, gy_meops, needTCM_meops, this.session, groupName, now, txtPath,
              listB, proclist, bomIsExist, this.codeMark, this.icsId, zy_materials, partMess, buff,material_revs);
      // Null entries are stripped so that the size check and the last-index access below only see
      // real requests.
      SAPUtil.removeNull(listB);
      /**
       * 选中物料版本且BOM方案为汇总时，最后一条的数量取物料的zt2_Quantity（为0时取1）
       */

      if(listB.size()>0){
          // Example: a Part Revision with scheme "汇总" and zt2_Quantity "0" gets BMENG "1" on the
          // last request; with "5" it gets "5".
          if(target.getType().equals("Part Revision")){
              if(target.getProperty("zt2_BOMScheme").equals("汇总")){
                  //替换最后一条目的数量为实际的选中的数量
                  int quantity = POIUtil.getIntValue(target.getProperty("zt2_Quantity"));
                  quantity = quantity == 0 ? 1 : quantity;
                  int size = listB.size();
                  listB.get(size-1).getHEAD().setBMENG(quantity + "");
              }
          }
      }



      // Any data error stops the run before anything is sent. The collected requests are logged
      // and attached for inspection, and zt2_SapState is left unchanged.
      if (partMess.toString().length() > 0) {
        //数据错误信息提示
        TXTUtil.writeTXT(txtPath, partMess.toString());
        for (int i = 0; i < listB.size(); i++) {
          System.out.println(listB.get(i));
          TXTUtil.writeTXT(txtPath, listB.get(i));
        }
        for (int i = 0; i < proclist.size(); i++) {
          System.out.println(proclist.get(i));
          TXTUtil.writeTXT(txtPath, proclist.get(i).toString());
        }
        TCComponentDataset dataset = TXTUtil.createDataset(txtPath, txtName, session);
        System.out.println("日志所挂对象:" + degignRev);
        // Bypass stays on after this return, and the finally block turns it off again.
        KUtil.setByPass(true);
        TXTUtil.addTxttoTarget(degignRev, dataset);
        comp.setVisible(false);
        new SAPMessageUtil("", "BOM物料异常:\n" + partMess.toString());
        return;
      }

    // Collects failures from both transfers; if it is non-empty, the state update further down is
    // skipped.
    StringBuffer errMessage  = new StringBuffer();
//   *****************************************BOM传递********************************************************
    comp.setShowLabel("通用BOM、工艺信息传递中......");
    // Stays null when no BOM is sent or the BOM call fails, which skips the design-state loop at
    // the end.
    List<String> matnrs =null;
    if(listB.size()>0){
      try{
        SI_BOM_PLM_OUT_SYNService service = new SI_BOM_PLM_OUT_SYNServiceLocator();
        SI_BOM_PLM_OUT_SYN stub = service.getHTTP_Port();
        // Fixed trace id, sent with every BOM request.
        String REQ_TRACE_ID ="123456";

        DT_BOM_PLM_REQBASEINFO baseInfo = new DT_BOM_PLM_REQBASEINFO(REQ_TRACE_ID);
        DT_BOM_PLM_REQLIST[] request = listB.toArray(new DT_BOM_PLM_REQLIST[listB.size()]);
        TXTUtil.writeTXT(txtPath,"BOM数据传递开始");
        System.out.println("request:");
        for(int i=0;i<request.length;i++)
        {
            System.out.println(request[i]);
            TXTUtil.writeTXT(txtPath,request[i]);
        }
        DT_BOM_PLM_REQ req = new DT_BOM_PLM_REQ(baseInfo,request);

        // A failure here is caught locally, so the route transfer below still runs.
        DT_BOM_PLM_RSP resp = stub.SI_BOM_PLM_OUT_SYN(req);

          System.out.println("执行结束4");
        TXTUtil.writeTXT(txtPath,"BOM数据传递结束");
        // Writes the response to the log and returns the material IDs, which are later matched
        // against material_revs.
        matnrs= SAPUtil.printResp(resp,txtPath);
        } catch (Exception e) {
            errMessage.append("BOM传递异常:" + e.getMessage() + "\n");
        TXTUtil.writeTXT(txtPath, "发送BOM时发生异常：" + e.getMessage());
        e.printStackTrace();
      }

    }

    TXTUtil.writeTXT(txtPath,"-------------BOM传递结束----------");
//   *****************************************工艺传递********************************************************
      TXTUtil.writeTXT(txtPath,"-------------工艺路线传递开始----------");
    // Runs whether or not the BOM transfer succeeded.
    if(proclist.size()>0)
    {
      try{
        SI_PROCESSROUTE_PLM_OUT_SYNService service1 = new SI_PROCESSROUTE_PLM_OUT_SYNServiceLocator();
        SI_PROCESSROUTE_PLM_OUT_SYN stub1 = service1.getHTTP_Port();
        String REQ_TRACE_ID = "123456";

        DT_PROCESSROUTE_S4_REQBASEINFO baseInfo1 = new DT_PROCESSROUTE_S4_REQBASEINFO(REQ_TRACE_ID);
        DT_PROCESSROUTE_S4_REQLIST[] request1 = proclist.toArray(new DT_PROCESSROUTE_S4_REQLIST[0]);
        TXTUtil.writeTXT(txtPath,"工艺数据传递开始");
        for(int i=0;i<request1.length;i++)
        {
            System.out.println(request1[i]);
            TXTUtil.writeTXT(txtPath,request1[i].toString());
        }
        DT_PROCESSROUTE_S4_REQ req1 = new DT_PROCESSROUTE_S4_REQ(baseInfo1,request1);

        DT_PROCESSROUTE_S4_RSP resp1 = stub1.SI_PROCESSROUTE_PLM_OUT_SYN(req1);
        TXTUtil.writeTXT(txtPath,"工艺数据传递结束");
        // The returned IDs key into gy_meops, so createProcessSAP can find which collected
        // processes to release.
        List<String> list_meop = SAPUtil.printResp(resp1,txtPath);

        //工艺的发布
        if(list_meop.size()> 0){
            comp.setShowLabel("开始发布工艺路线");
            KUtil.createProcessSAP(session,list_meop,gy_meops,txtPath);
        }

      }catch (Exception e) {
            errMessage.append("工艺传递异常:" + e.getMessage() + "\n");
        TXTUtil.writeTXT(txtPath, "发送工艺时发生异常：" + e.getMessage());
          e.printStackTrace();
        }

   }
        TXTUtil.writeTXT(txtPath,"-------------工艺路线传递结束----------");
//   *****************************************日志挂载********************************************************
        TCComponentDataset dataset = TXTUtil.createDataset(txtPath, txtName, session);
        System.out.println("日志所挂对象:" + degignRev);
        KUtil.setByPass(true);
        TXTUtil.addTxttoTarget(degignRev, dataset);
        comp.setVisible(false);
        if(errMessage.length()>0){
            TXTUtil.writeTXT(txtPath, "传递异常，不允许修改");
            new SAPMessageUtil("", "传递异常:\n" +errMessage.toString());
            return;
        }else{
            // The lock–set–save–unlock order is needed to persist the new state on the selected
            // revision.
            degignRev.lock();
            degignRev.setProperty("zt2_SapState", sapState);
            degignRev.save();
            degignRev.unlock();
        }
        // For each material ID SAP returned that maps to a collected material revision, the
        // related design also gets the transferred state.
        if(matnrs!=null){
            for(String id:matnrs){
                 if(material_revs.containsKey(id)){
                     part_design = KUtil.getSAPPartDesign(material_revs.get(id));
                     if(part_design != null){
                         TXTUtil.writeTXT(txtPath, "修改图纸" + part_design + "状态");
                         part_design.setProperty("zt2_SapState", sapState);
                     }
                 }
            }
        }

        MessageBox.post("传递结束", "", 2);


    } catch (Exception e) {
      // The progress bar may still be null if the failure happened before it was created.
      if(comp != null){
        comp.setVisible(false);
      }
      e.printStackTrace();
      MessageBox.post("传递异常:" + e.getMessage(), "", 2);
    } finally {
      // Always clears bypass, whether the run succeeds, returns early or fails.
      KUtil.setByPass(false);
    }

  }
}
