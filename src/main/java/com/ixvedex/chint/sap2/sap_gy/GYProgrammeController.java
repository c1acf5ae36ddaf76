/*
 * Drives a dialog that assigns programme parts to finished-product parts under a selected project
 * in the Teamcenter rich client. checkProject reads the project number and WBS from a selected
 * project item. checkProgramme collects programme Part revisions from the execution folder and
 * sets partName; checkTargets then collects finished-product parts and tags each with that
 * partName, so it should run after checkProgramme. readPartInfo fills the dialog's table from
 * partList, and distribution reads the edited rows back to link programmes and write tank and site
 * properties. sendFactoryNo separately posts factory-number items to a web service and throws if
 * any returned row is an error.
 */
package com.ixvedex.chint.sap2.sap_gy;

import com.ixvedex.chint.sap2.sap.SAPProgrammarController;
import com.ixvedex.chint.sap2.sap_zy.ProPartBean;
import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.MyProgressBarCompent;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import plm.xi.com.chintelectric.DT_FACTORY_NUMBER_REQ;
import plm.xi.com.chintelectric.DT_FACTORY_NUMBER_REQBASEINFO;
import plm.xi.com.chintelectric.DT_FACTORY_NUMBER_REQITEMSITEM;
import plm.xi.com.chintelectric.DT_FACTORY_NUMBER_RSP;
import plm.xi.com.chintelectric.DT_FACTORY_NUMBER_RSPZTABLE_RETURN;
import plm.xi.com.chintelectric.SI_FACTORY_NUMBER_PLM_OUT_SYN;
import plm.xi.com.chintelectric.SI_FACTORY_NUMBER_PLM_OUT_SYNService;
import plm.xi.com.chintelectric.SI_FACTORY_NUMBER_PLM_OUT_SYNServiceLocator;

public class GYProgrammeController
{
  private GYProgrammeDialog dialog;
  private AbstractAIFApplication app;
  public static final String REL_TARGET_FOLDER = "IMAN_reference";
  public static final String REL_PART_FACTNO = "ZT2_FactoryNumber";
  public static final String TYPE_FACTNO = "ZT2_FactoryNo";
  public static final String FOLDER1 = "项目启动";
  public static final String FOLDER2 = "产成品";
  public static final String FOLDER3 = "项目执行";
  /**
   * Index 0 is the name filter for action code "001" and index 1 for "002" in checkProgramme.
   */
  public static String[] PART_NAME = { "GCB", "GW" };

  /**
   * Both are set only by checkProgramme; until then partName is empty and checkTargets passes that
   * empty name to every ProPartBean it builds.
   */
  private String folderName = ""; private String partName = "";
  public static final String TYPE_REV_PART = "Part Revision";
  public static final String TYPE_DESIGN = "ZT2_Design3DRevision";
  TCSession session;
  /**
   * Filled by checkTargets, which only appends. Each bean gets a 1-based position taken from the
   * list size at the moment it is added.
   */
  protected List<ProPartBean> partList = new ArrayList();

  protected List<TCComponentItemRevision> proList = new ArrayList();
  /**
   * Keys have the form "<object_name>-<zt2_MaterialNo>", so a Part named "GCB-A" with material
   * number 100 is stored under "GCB-A-100". distribution looks up the programme column text in
   * this map, so the cell editor's choices must use the same form.
   */
  protected Map<String, TCComponentItemRevision> name_proLists = new HashMap();

  protected TCComponent projCon = null;
  protected TCComponent projItem = null;
  private String projID = "";
  private String wbs = "";

  private static String TYPE_PROJECTCON = "ZT2_ProjectCon";

  public GYProgrammeController(GYProgrammeDialog sapzzdialog, AbstractAIFApplication app) {
    this.dialog = sapzzdialog;
    this.app = app;
  }

  public GYProgrammeController()
  {
  }

  public void setProgramm(int row, int col, String value)
  {
    this.dialog.t_part.setValueAt(value, row, col);
  }

  /**
   * Succeeds only when the selected component's type is ZT2_ProjectItem. In that case it keeps the
   * item and reads its project number and WBS number; any other selection, or no selection,
   * returns false and leaves those fields unchanged.
   */
  public boolean checkProject() throws TCException {
    InterfaceAIFComponent target = this.app.getTargetComponent();

    if ((target != null) && ((target instanceof TCComponent)))
    {
      String type = target.getType();
      if (type.equals("ZT2_ProjectItem")) {
        this.projItem = ((TCComponent)target);

        this.projID = (this.projItem == null ? "" : this.projItem.getProperty("zt2_ProjectNo"));
        this.wbs = (this.projItem == null ? "" : this.projItem.getProperty("zt2_WBSNo"));
        return true;
      }
      return false;
    }

    return false;
  }

  /**
   * Walks from the selected component through its IMAN_reference relations to the first folder
   * whose name contains 项目启动, then to its first child folder whose name contains 产成品, and collects
   * that folder's parts. Every missing or empty level returns false, and the method also returns
   * false if no parts were collected.
   */
  public boolean checkTargets()
    throws Exception
  {
    InterfaceAIFComponent target = this.app.getTargetComponent();

    if ((target != null) && ((target instanceof TCComponent)))
    {
      System.out.println("检查对象：" + target);

      TCComponent comp = (TCComponent)target;

      TCComponent[] folders = comp.getRelatedComponents("IMAN_reference");
      if ((folders == null) || (folders.length == 0)) {
        return false;
      }
      String fName = "";
      TCComponent folder1 = null;
      for (int i = 0; i < folders.length; i++) {
        fName = folders[i].getProperty("object_name");
        System.out.println(">> 找到子对象：" + fName);
        // Matching uses contains, so the first related object whose name includes the text wins,
        // even if it is not a folder.
        if (fName.contains("项目启动")) {
          folder1 = folders[i];
          break;
        }
      }
      if (folder1 == null) {
        System.out.println("未找到文件夹：" + "项目启动");
        return false;
      }

      System.out.println("检查文件夹：" + "项目启动");

      AIFComponentContext[] children = folder1.getChildren();
      if ((children == null) || (children.length == 0)) {
        return false;
      }
      TCComponentFolder targetFolder = null;
      InterfaceAIFComponent c = null;
      for (int i = 0; i < children.length; i++) {
        c = children[i].getComponent();
        fName = c.getProperty("object_name");
        System.out.println(">> 找到子对象：" + fName);

        if ((fName.contains("产成品")) && ((c instanceof TCComponentFolder))) {
          targetFolder = (TCComponentFolder)c;
          break;
        }
      }
      if (targetFolder == null) {
        System.out.println("未找到文件夹：" + "产成品");
        return false;
      }
      AIFComponentContext[] parts = targetFolder.getChildren();

      System.out.println("检查文件夹：" + "产成品");
      if ((parts == null) || (parts.length == 0)) {
        return false;
      }
      String type = null;
      for (int i = 0; i < parts.length; i++)
      {
        c = parts[i].getComponent();
        fName = c.getProperty("object_name");
        type = c.getType();
        System.out.println(">> 找到子对象：" + fName + "|" + type);
        // Part Revision children are used as they are, Part items are replaced by their latest
        // revision, and any other type is skipped without counting. With three children [Part
        // Revision, Dataset, Part], the beans get positions 1 and 2.
        if ("Part Revision".equals(type))
        {
          this.partList.add(new ProPartBean((TCComponentItemRevision)c, this.partList.size() + 1, this.partName));
        }
        else if (type.equals("Part"))
        {
          TCComponentItemRevision pRev = ((TCComponentItem)c).getLatestItemRevision();
          this.partList.add(new ProPartBean(pRev, this.partList.size() + 1, this.partName));
        }
      }
      if (this.partList.size() == 0) return false; return true;
    }
    return false;
  }

  /**
   * Follows the same relation and folder path as checkTargets, but starts from the folder whose
   * name contains 项目执行. It then chooses the subfolder and part-name filter from actionInfo: "001"
   * selects GCB and "002" selects GW, while any other code keeps the values set by an earlier
   * call. It returns true once at least one matching Part has been collected.
   */
  public boolean checkProgramme(String actionInfo)
    throws Exception
  {
    InterfaceAIFComponent target = this.app.getTargetComponent();

    if ((target != null) && ((target instanceof TCComponent)))
    {
      System.out.println("检查对象：" + target);

      TCComponent comp = (TCComponent)target;

      TCComponent[] folders = comp.getRelatedComponents("IMAN_reference");
      if ((folders == null) || (folders.length == 0)) {
        return false;
      }
      String fName = "";
      TCComponent folder1 = null;
      for (int i = 0; i < folders.length; i++) {
        fName = folders[i].getProperty("object_name");
        System.out.println(">> 找到子对象：" + fName);
        if (fName.contains("项目执行")) {
          folder1 = folders[i];
          break;
        }
      }
      if (folder1 == null) {
        System.out.println("未找到文件夹：" + "项目执行");
        return false;
      }
      System.out.println("检查文件夹：" + "项目执行");
      AIFComponentContext[] children = folder1.getChildren();
      if ((children == null) || (children.length == 0)) {
        return false;
      }
      if (actionInfo.equals("001")) {
        this.folderName = "结构设计";
        this.partName = PART_NAME[0];
      } else if (actionInfo.equals("002")) {
        this.folderName = "结构设计";
        this.partName = PART_NAME[1];
      }

      TCComponentFolder targetFolder = null;
      InterfaceAIFComponent c = null;
      for (int i = 0; i < children.length; i++) {
        c = children[i].getComponent();
        fName = c.getProperty("object_name");
        System.out.println(">> 找到子对象：" + fName);

        if ((fName.contains(this.folderName)) && ((c instanceof TCComponentFolder))) {
          targetFolder = (TCComponentFolder)c;

          break;
        }
      }
      if (targetFolder == null) {
        System.out.println("未找到文件夹：" + this.folderName);
        return false;
      }
      AIFComponentContext[] parts = targetFolder.getChildren();

      System.out.println("检查文件夹：" + this.folderName);
      if ((parts == null) || (parts.length == 0)) {
        return false;
      }
      String type = null;
      String zt2_MaterialNo = null;
      for (int i = 0; i < parts.length; i++)
      {
        c = parts[i].getComponent();
        fName = c.getProperty("object_name");
        type = c.getType();
        // The material number is read from the Part item itself, not from its revision, and it
        // becomes part of the map key.
        zt2_MaterialNo = c.getProperty("zt2_MaterialNo");
        System.out.println(">> 找到子对象：" + fName + "|" + type);

        // Only Part items, not revisions, whose names contain partName are collected. Each is
        // resolved to its latest revision and added to both proList and name_proLists.
        if ((type.equals("Part")) && (fName.indexOf(this.partName) != -1))
        {
          this.proList.add(((TCComponentItem)c).getLatestItemRevision());

          this.name_proLists.put(fName + "-" + zt2_MaterialNo, ((TCComponentItem)c).getLatestItemRevision());
        }

      }

      if (this.proList.size() == 0) return false; return true;
    }
    return false;
  }

  /**
   * Works in two passes over the dialog's table. The first pass, for each row whose bean has a
   * factory number, finds the Part Revisions that reference it through ZT2_FactoryNumber and hands
   * those found in proList to cutProgrammer. The second pass then links each row's chosen
   * programme and writes tank and site values. Because every cut finishes before any disProgrammer
   * call, a row moved to a new programme does not keep its old link.
   */
  public void distribution(boolean setSite, MyProgressBarCompent my) throws TCException
  {
    int cnt = this.dialog.tm_part.getRowCount();
    // An empty table is reported as an error instead of completing silently.
    if (cnt == 0) throw new TCException("没有需要分配的方案");
    StringBuilder errMsg = new StringBuilder();
    String val = "";
    String tanko = "";
    TCComponentItemRevision comp = null;

    for (int i = 0; i < cnt; i++)
    {
      String valueAt = (String)this.dialog.tm_part.getValueAt(i, 6);

      // Column 0 must hold a ProPartBean, and its factory number must be a TCComponentItem, or the
      // casts throw.
      ProPartBean bean = (ProPartBean)this.dialog.tm_part.getValueAt(i, 0);

      TCComponentItem factoryNo = (TCComponentItem)bean.getFactoryNo();

      if (factoryNo != null) {
        AIFComponentContext[] contexts = factoryNo.whereReferencedByTypeRelation(new String[] { "Part Revision" }, new String[] { "ZT2_FactoryNumber" });

        for (AIFComponentContext con : contexts) {
          if (this.proList.contains(con.getComponent()))
            SAPProgrammarController.cutProgrammer((TCComponentItemRevision)con.getComponent());
        }
      }
    }
    for (int i = 0; i < cnt; i++)
    {
      // The label shows the 1-based row and the total, for example row index 1 of 5 shows 2/5.
      my.setShowLabel("正在分配第" + (i + 1) + "/" + cnt + "个方案");

      // Column 6 holds the chosen programme key in the name_proLists form.
      val = (String)this.dialog.tm_part.getValueAt(i, 6);

      ProPartBean bean = (ProPartBean)this.dialog.tm_part.getValueAt(i, 0);

      // A row with no programme skips the assignment and also the tank and site writes, because
      // continue jumps past them.
      if (KUtil.isEmpty(val))
      {
        TCComponentItemRevision partRev = bean.getPartRev();

        continue;
      }

      // An unknown key gives null, so no programme is linked, but the tank and site writes below
      // still run for that row.
      Object obj = this.name_proLists.get(val);

      if ((obj instanceof TCComponentItemRevision)) {
        comp = (TCComponentItemRevision)obj;

        SAPProgrammarController.disProgrammer(comp, bean.getFactoryNo());
      }
      // A null cell is treated as empty and is not written.
      tanko = this.dialog.tm_part.getValueAt(i, 2) == null ? "" : String.valueOf(this.dialog.tm_part.getValueAt(i, 2));
      // Property write failures are collected and reported after the loop, so the remaining rows
      // still get processed.
      try {
        if (!KUtil.isEmpty(tanko)) {
          KUtil.setProperty(bean.getPartRev(), "zt2_TankNo", tanko);
          bean.setZt2_TankNo(tanko);
        }
      }
      catch (Exception e) {
        e.printStackTrace();
        errMsg.append("\n第" + (i + 1) + "行 zt2_TankNo: " + e.getMessage());
      }
      // Site comes from column 1 and is written only when the caller passes setSite; tank from
      // column 2 is always considered.
      if (setSite) {
        String zt2_Site = this.dialog.tm_part.getValueAt(i, 1) == null ? "" : String.valueOf(this.dialog.tm_part.getValueAt(i, 1));
        try {
          if (!KUtil.isEmpty(zt2_Site)) {
            KUtil.setProperty(bean.getPartRev(), "zt2_Site", zt2_Site);
            bean.setZt2_Site(zt2_Site);
          }
        }
        catch (Exception e) {
          e.printStackTrace();
          errMsg.append("\n第" + (i + 1) + "行 zt2_Site: " + e.getMessage());
        }
      }
    }

    // All collected write errors are raised together as one TCException after every row has been
    // handled.
    if (errMsg.length() > 0)
      throw new TCException(errMsg.toString());
  }

  /**
   * Adds one table row per partList bean in list order using getGYRowData, then revalidates and
   * repaints the table so the new rows appear. checkTargets must have run first, or the table
   * stays empty.
   */
  public void readPartInfo() throws Exception {
    TCComponent[] comps = new TCComponent[this.proList.size() + 1];
    comps[0] = null;
    for (int i = 0; i < this.proList.size(); i++) {
      comps[(i + 1)] = ((TCComponent)this.proList.get(i));
    }

    for (int i = 0; i < this.partList.size(); i++) {
      this.dialog.tm_part.addRow(this.partList.get(i).getGYRowData());
    }
    System.out.println("显示面板");
    this.dialog.t_part.revalidate();
    this.dialog.t_part.repaint();
  }

  /**
   * Static and independent of any dialog. An empty array only logs and returns without calling the
   * service, while a null array throws NullPointerException at the length check.
   */
  public static void sendFactoryNo(DT_FACTORY_NUMBER_REQITEMSITEM[] items) throws Exception
  {
    if (items.length == 0) {
      System.out.println("没有可发送的出厂编号信息");
      return;
    }
    for (int i = 0; i < items.length; i++) {
      DT_FACTORY_NUMBER_REQITEMSITEM it = items[i];
      System.out.println("Factory:" + it);
    }

    // Builds the generated service locator and takes its HTTP port stub, and every request carries
    // the same fixed trace ID.
    SI_FACTORY_NUMBER_PLM_OUT_SYNService services = new SI_FACTORY_NUMBER_PLM_OUT_SYNServiceLocator();

    SI_FACTORY_NUMBER_PLM_OUT_SYN stub = services.getHTTP_Port();

    String REQ_TRACE_ID = "123456";

    DT_FACTORY_NUMBER_REQBASEINFO baseInfo = new DT_FACTORY_NUMBER_REQBASEINFO(REQ_TRACE_ID);

    DT_FACTORY_NUMBER_REQ req = new DT_FACTORY_NUMBER_REQ(baseInfo, items);

    // A synchronous call whose response goes to printResp, which may throw to report error rows.
    DT_FACTORY_NUMBER_RSP resp = stub.SI_FACTORY_NUMBER_PLM_OUT_SYN(req);

    printResp(resp);
  }

  /**
   * A null response or a null return table is logged or ignored without an exception. Otherwise
   * every return row is printed, rows whose TYPE equals "E" in any case are collected, and one
   * Exception listing their messages is thrown after all rows are printed.
   */
  private static void printResp(DT_FACTORY_NUMBER_RSP resp) throws Exception {
    if (resp == null) {
      System.out.println("DT_BOM_PLM_RSP为null");
      return;
    }
    System.out.println("打印返回信息...");
    System.out.println("----------------------------------------------");

    resp.getRSP_BASEINFO();
    DT_FACTORY_NUMBER_RSPZTABLE_RETURN[] zTables = resp.getZTABLE_RETURN();

    if (zTables == null) return;

    System.out.println("zlength:" + zTables.length);

    StringBuilder errMsg = new StringBuilder();
    if (zTables != null) {
      for (int i = 0; i < zTables.length; i++) {
        DT_FACTORY_NUMBER_RSPZTABLE_RETURN z = zTables[i];
        System.out.println(z.getSERNR() + "|" + z.getTYPE() + "|" + z.getMESSAGE());
        if ("E".equalsIgnoreCase(z.getTYPE())) {
          errMsg.append("\n: " + z.getMESSAGE());
        }
      }
    }

    System.out.println("----------------------------------------------");

    System.out.println("打印结束");
    if (errMsg.length() > 0)
      throw new Exception(errMsg.toString());
  }
}
