/*
 * Runs on the BOM line selected in a BOM viewer application. It checks that the top revision has
 * an item id, then walks the selected node's subtree, multiplying quantities down the levels into
 * allcomp and collecting revisions whose nodes have children into _list. ProcessMemoryTree then
 * builds a MaterialMemoryTree from the top node and hands it, with _list and allcomp, to a
 * ContreteMediator. If CommandResponseCollection holds errors it stops there; otherwise it writes
 * the BOM and process-route request lists into a text log named by timestamp and user.
 * executeOperation is the entry point and wraps everything with the bypass switched on.
 */
package com.ixvedex.chint.sap2.test;

import com.ixvedex.chint.sap2.bom.core.Component;
import com.ixvedex.chint.sap2.bom.core.Composite;
import com.ixvedex.chint.sap2.bom.core.Leaf;
import com.ixvedex.chint.sap2.bom.core.MaterialMemoryTree;
import com.ixvedex.chint.sap2.bom.core.MemoryTree;
import com.ixvedex.chint.sap2.bom.logicCommand.CommandResponseCollection;
import com.ixvedex.chint.sap2.bom.mediator.ContreteMediator;
import com.ixvedex.chint.sap2.bom.test.WriteTempLog;
import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.SAPUtil;
import com.ixvedex.chint.sap2.util.TXTUtil;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.pse.common.BOMLineNode;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;
import com.teamcenter.rac.psebase.common.AbstractViewableTreeTable;
import com.teamcenter.rac.treetable.TreeTableNode;
import com.teamcenter.rac.util.MessageBox;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import plm.xi.com.chintelectric.DT_BOM_PLM_REQBASEINFO;
import plm.xi.com.chintelectric.DT_BOM_PLM_REQLIST;
import plm.xi.com.chintelectric.DT_BOM_PLM_REQLISTHEAD;
import plm.xi.com.chintelectric.DT_BOM_PLM_REQLISTITEMSITEM;
import plm.xi.com.chintelectric.DT_PROCESSROUTE_S4_REQBASEINFO;
import plm.xi.com.chintelectric.DT_PROCESSROUTE_S4_REQLIST;
import plm.xi.com.chintelectric.SI_BOM_PLM_OUT_SYNProxy;
import plm.xi.com.chintelectric.SI_BOM_PLM_OUT_SYNService;
import plm.xi.com.chintelectric.SI_BOM_PLM_OUT_SYNServiceLocator;
import plm.xi.com.chintelectric.SI_PROCESSROUTE_PLM_OUT_SYNProxy;
import plm.xi.com.chintelectric.SI_PROCESSROUTE_PLM_OUT_SYNService;
import plm.xi.com.chintelectric.SI_PROCESSROUTE_PLM_OUT_SYNServiceLocator;

public class BOMTestOperation extends AbstractAIFOperation
{
  private AbstractAIFApplication app;
  private TCSession session;
  private String EquipmentID;
  /**
   * Starts with the top revision. Each child revision is added after its own subtree has been
   * walked, so deeper assemblies come before their parents. The same revision appearing under
   * several parents is added once per occurrence.
   */
  private ArrayList<TCComponent> _list = new ArrayList();

  /**
   * Maps item id to {revision id, total quantity as a string}. A repeated id sums its quantities
   * and keeps the revision id seen last.
   */
  private HashMap<String, String[]> allcomp = new HashMap();
  private TCComponentBOMLine topline;
  /**
   * Deleted when the mediator's checks report errors.
   */
  private String FileName = System.getProperty("java.io.tmpdir") + File.separator + "Flag" + ".txt";
  private BOMLineNode toplinenode;
  private SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
  /**
   * Hour, minute and second are separated by full-width colon characters, not ASCII ':'.
   */
  private SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd-HH：mm：ss");
  private String now;
  private String txtPath;
  private String txtName;
  private String groupName = "";
  /**
   * Passed with the label "材料标记" to SAPUtil.getIcsId, and the result is stored in icsId.
   */
  private String codeMark = "ICM0104";
  private int icsId = 0;

  private Map<String, TCComponentItemRevision> zy_materials = new HashMap();
  private List<DT_BOM_PLM_REQLIST> list = new ArrayList();
  private List<DT_PROCESSROUTE_S4_REQLIST> proclist = new ArrayList();

  private Map<TCComponentItemRevision, DT_PROCESSROUTE_S4_REQLIST> jg_proclist = new HashMap();

  private StringBuffer partMess = new StringBuffer();
  private Map<TCComponent, DT_BOM_PLM_REQLIST> rev_BOMs = new HashMap();

  public BOMTestOperation(AbstractAIFApplication app)
  {
    this.app = app;
    this.session = ((TCSession)app.getSession());

    // Day stamp in yyyyMMdd form, taken once when the operation is constructed.
    this.now = this.format.format(new Date());
  }

  /**
   * Builds a sample request with one head and two identical items, then writes it to a new text
   * file named by the current time, so TXTUtil can be exercised without a session.
   */
  public static void main(String[] args) throws IOException
  {
    DT_BOM_PLM_REQLIST request = new DT_BOM_PLM_REQLIST();
    DT_BOM_PLM_REQLISTHEAD head = new DT_BOM_PLM_REQLISTHEAD("20200010", "99900001", "P20190022.0101.01", "20200805", "", 
      "", "1", "1", "1");

    DT_BOM_PLM_REQLISTITEMSITEM item = new DT_BOM_PLM_REQLISTITEMSITEM("20200805", "10002289-00001", "ST", "", "5", "6", "", 
      "备注");

    DT_BOM_PLM_REQLISTITEMSITEM item2 = new DT_BOM_PLM_REQLISTITEMSITEM("20200805", "10002289-00001", "ST", "", "5", "6", "", 
      "备注");

    DT_BOM_PLM_REQLISTITEMSITEM[] items = { item, item2 };
    request.setHEAD(head);
    request.setITEMS(items);
    SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd-HH：mm：ss");
    String txtName = format2.format(new Date());
    String txtPath = TXTUtil.createTxt(txtName);
    TXTUtil.writeTXT(txtPath, request);
  }

  /**
   * Any exception from test ends up as a stack trace and a message box, so test failures do not
   * propagate from here.
   */
  public void executeOperation()
    throws Exception
  {
    try
    {
      // Bypass is set before the walk and reset once it ends.
      KUtil.setByPass(true);
      test();
    } catch (Exception e) {
      e.printStackTrace();
      MessageBox.post("异常:" + e.getMessage(), "", 2);
    } finally {
      KUtil.setByPass(false);
    }
  }

  private void test()
    throws Exception
  {
    InterfaceAIFComponent comp = this.app.getTargetComponent();
    if ((comp != null) && ((comp instanceof TCComponentBOMLine))) {
      this.topline = ((TCComponentBOMLine)comp);
      TCComponentItemRevision toprev = null;
      toprev = this.topline.getItemRevision();
      boolean result = checkBOMID(toprev);
      if (!result) {
        MessageBox.post(toprev.toString() + "BOM编号为空", "提示", 2);
        return;
      }
      AbstractViewableTreeTable m_tree = ((AbstractBOMLineViewerApplication)this.app).getAbstractViewableTreeTable();
      // The top revision must be first in _list before getAllItem appends the nested assemblies.
      this._list.add((TCComponentItemRevision)this.topline.getItemRevision());

      TreeTableNode[] selectedNodes = m_tree.getSelectedNodes();
      // Expansion runs only for a non-leaf BOMLineNode selection. An empty top quantity counts as
      // 1, so a top line with quantity "2" passes 2.0 as the starting multiplier.
      if ((selectedNodes[0] instanceof BOMLineNode) && (!selectedNodes[0].isLeaf())) {
        String topnum = this.topline.getProperty("bl_quantity");
        double toplinenum;
        if (topnum.equals(""))
          toplinenum = 1.0D;
        else {
           toplinenum = Double.valueOf(topnum).doubleValue();
        }
        getAllItem((BOMLineNode)selectedNodes[0], toplinenum);
      }
      // This cast runs whichever way the branch above went, so a selection that is not a
      // BOMLineNode ends in an exception that executeOperation reports.
      this.toplinenode = ((BOMLineNode)selectedNodes[0]);

      ProcessMemoryTree(this.topline);
    } else {
      MessageBox.post("请选择BOM行对象", "", 2);
    }
  }

  /**
   * Depends on test having already filled _list and allcomp, because the mediator receives both at
   * construction. The tree is built from toplinenode; the _line argument is not read.
   */
  public boolean ProcessMemoryTree(TCComponentBOMLine _line) throws Exception {
    System.out.println("MemoryTree OK!");
    ContreteMediator _mediator = new ContreteMediator(this._list, this.allcomp);
    MemoryTree _treeMemoryTree = new MaterialMemoryTree();
    _treeMemoryTree.CreateMemoryTree(this.toplinenode);
    _mediator.SetRootLine(this.toplinenode);
    _mediator.AddMemoryTree(_treeMemoryTree);

    _treeMemoryTree.toString();
    // On any collected error, the errors are written via WriteTempLog, the Flag file is removed
    // and false is returned before any log text file is created.
    if (CommandResponseCollection.Singleton().GetAllErrors().size() != 0) {
      MessageBox.post("检查过程出现错误,！", "提示", 2);
      WriteTempLog.WriteErrorToFile();
      File fie = new File(this.FileName);
      if (fie.exists()) {
        fie.delete();
      }
      return false;
    }
    List delete_list = new ArrayList();
    List temp = new ArrayList();
    List clear = new ArrayList();

    this.icsId = SAPUtil.getIcsId(this.codeMark, "材料标记", this.session);

    StringBuffer buff = new StringBuffer();
    // The log name is the format2 timestamp followed by the user's user_name display value.
    this.txtName = (this.format2.format(new Date()) + this.session.getUser().getTCProperty("user_name").getDisplayValue());
    this.txtPath = TXTUtil.createTxt(this.txtName);

    // Runs after the log file exists, and before list and proclist are read below.
    _mediator.ProcessTree3();
    if (this.list.size() > 0) {
      try {
        new SI_BOM_PLM_OUT_SYNProxy();
        SI_BOM_PLM_OUT_SYNService service = new SI_BOM_PLM_OUT_SYNServiceLocator();
        service.getHTTP_Port();
        String REQ_TRACE_ID = "123456";
        new DT_BOM_PLM_REQBASEINFO(REQ_TRACE_ID);

        // Each request object is echoed to the console and written to the log in list order.
        DT_BOM_PLM_REQLIST[] request = this.list.toArray(new DT_BOM_PLM_REQLIST[this.list.size()]);
        TXTUtil.writeTXT(this.txtPath, "BOM数据传递开始");
        System.out.println("request:");
        for (int i = 0; i < request.length; i++) {
          System.out.println(request[i]);
          TXTUtil.writeTXT(this.txtPath, request[i]);
        }
      } catch (Exception e) {
        TXTUtil.writeTXT(this.txtPath, "发送BOM时发生异常：" + e.getMessage());
        e.printStackTrace();
      }
    }
    TXTUtil.writeTXT(this.txtPath, "-------------BOM传递结束----------");
    TXTUtil.writeTXT(this.txtPath, "-------------工艺路线传递开始----------");
    // When proclist is empty, this block is skipped but the start marker above is still written.
    if (this.proclist.size() > 0) {
      try {
        SI_PROCESSROUTE_PLM_OUT_SYNService service = new SI_PROCESSROUTE_PLM_OUT_SYNServiceLocator();
        service.getHTTP_Port();

        new SI_PROCESSROUTE_PLM_OUT_SYNProxy();
        String REQ_TRACE_ID = "123456";
        new DT_PROCESSROUTE_S4_REQBASEINFO(REQ_TRACE_ID);

        DT_PROCESSROUTE_S4_REQLIST[] request = this.proclist.toArray(new DT_PROCESSROUTE_S4_REQLIST[0]);
        TXTUtil.writeTXT(this.txtPath, "工艺数据传递开始");
        for (int i = 0; i < request.length; i++) {
          System.out.println(request[i]);
          TXTUtil.writeTXT(this.txtPath, request[i].toString());
        }
      } catch (Exception e) {
        TXTUtil.writeTXT(this.txtPath, "发送工艺时发生异常：" + e.getMessage());
        e.printStackTrace();
      }
    }
    // Returns false and shows the message only when buff holds text; otherwise the method returns
    // true.
    if (buff.toString().length() > 0) {
      TXTUtil.writeTXT(this.txtPath, buff.toString());
      MessageBox.post("BOM异常:\n" + buff.toString(), "", 2);
      return false;
    }

    return true;
  }

  /**
   * Prints each child's id, item, virtual flag and allcomp quantity, recursing into every non-Leaf
   * as a Composite. A child id missing from allcomp makes the get return null and throws.
   */
  public void test2(Composite Root) {
    for (int i = 0; i < Root.getChildren().size(); i++) {
      Component c = Root.getChildren().get(i);
      System.out.println(c.GetId());
      System.out.println(c.getItem());
      System.out.println(c.isVirtualNode());
      System.out.println(this.allcomp.get(c.GetId())[1]);
      if (!(c instanceof Leaf))
        test2((Composite)c);
    }
  }

  /**
   * Accumulates the total quantity per item id. For example, a first call with n=2 stores "2.0",
   * and a later call with n=3 for the same id stores "5.0" with the newer revision id.
   */
  public void getAllNum(String id, String revid, double n)
  {
    if (this.allcomp.containsKey(id)) {
      double num = Double.valueOf(this.allcomp.get(id)[1]).doubleValue();
      this.allcomp.put(id, new String[] { revid, String.valueOf(num + n) });
    } else {
      this.allcomp.put(id, new String[] { revid, String.valueOf(n) });
    }
  }

  /**
   * parent_num is the cumulative multiplier from the top. For example, with top 1, child A at 2
   * and B under A at 3, A adds 2 and B adds 6 to allcomp. A TCException abandons the remaining
   * children of this node only, because the caller's loop carries on.
   */
  public void getAllItem(BOMLineNode bomLineNode, double parent_num)
  {
    try
    {
      TCComponentBOMLine parent_line = (TCComponentBOMLine)bomLineNode.getBOMLine();

      TCComponentItemRevision parent_rev = parent_line.getItemRevision();

      // purchased 3D design parts are not expanded
      if ((!parent_rev.getType().equals("zt2_Design3DRevision")) || 
        (!parent_rev.getProperty("zt2_Source").equals("外购")))
      {
        Iterator nodeIterator = bomLineNode.allChildrenIterator(false);
        while (nodeIterator.hasNext()) {
          TreeTableNode entry = (TreeTableNode)nodeIterator.next();
          TCComponentBOMLine childline = ((BOMLineNode)entry).getBOMLine();
          String child_id = childline.getItem().getProperty("item_id");
          String child_revid = childline.getItemRevision().getProperty("item_revision_id");
          String child_quantity = childline.getProperty("bl_quantity");
          // An empty quantity counts as 1; other non-numeric text throws NumberFormatException,
          // which is not caught here.
          if (child_quantity.equals(""))
            child_quantity = "1";
          double child_num = parent_num * Double.parseDouble(child_quantity);
          getAllNum(child_id, child_revid, child_num);

          getAllItem((BOMLineNode)entry, child_num);
          // Added after recursion, so nested assemblies precede this one in _list.
          if (entry.getChildCount() > 0)
            this._list.add((TCComponentItemRevision)childline.getItemRevision());
        }
      }
    }
    catch (TCException e) {
      e.printStackTrace();
    }
  }

  /**
   * Stores the revision's item_id in EquipmentID as a side effect and returns false only when it
   * is the empty string.
   */
  public boolean checkBOMID(TCComponentItemRevision topline)
    throws TCException
  {
    topline.getType();
    this.EquipmentID = topline.getProperty("item_id");
    if (this.EquipmentID.equals("")) {
      return false;
    }
    return true;
  }
}
