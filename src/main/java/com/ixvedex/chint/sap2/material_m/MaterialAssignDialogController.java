/*
 * Loads the BOM under the selected item revision into the dialog's tree and table, and writes
 * raw-material relations onto the design revisions found there. readData opens a BOM window on the
 * target and walks it depth-first through readBom, which calls readTemplate on each line before
 * its children. readTemplate adds one MaterialBean and one table row for each
 * ZT2_Design3DRevision, so materialList and the table rows stay in the same order.
 * autoAssignMaterial works from each row's standard material, and assignMaterial uses the material
 * the dialog received from G4MDialog.
 */
package com.ixvedex.chint.sap2.material_m;

import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.ProgressBar;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentBOMWindowType;
import com.teamcenter.rac.kernel.TCComponentContextList;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class MaterialAssignDialogController {
   private MaterialAssignDialog dialog;
   private AbstractAIFApplication app;
   private MBomBean topBean;
   private TCSession session;
   /**
    * Index i here matches table row i, because readTemplate appends a bean and a row together.
    */
   public List<MaterialBean> materialList = new ArrayList<>();

   public MaterialAssignDialogController(MaterialAssignDialog materialAssignDialog, AbstractAIFApplication app) {
      this.dialog = materialAssignDialog;
      this.app = app;
      this.session = (TCSession)app.getSession();
   }

   public void readData(ProgressBar pb) throws Exception {
      pb.startProgress();
      pb.setText("加载数据...");
      // Nothing is loaded, and no message is shown, unless the application's target is an item
      // revision.
      InterfaceAIFComponent target = this.app.getTargetComponent();
      if (target != null && target instanceof TCComponentItemRevision) {
         System.out.println("检查对象：" + target);
         TCComponentItemRevision rev = (TCComponentItemRevision)target;
         this.topBean = new MBomBean(rev);
         TCComponentBOMLine topLine = this.getNewBOMLine(rev);
         DefaultMutableTreeNode topTreeNode = new DefaultMutableTreeNode(this.topBean);
         this.dialog.topNode.add(topTreeNode);
         this.readBom(topTreeNode, topLine, pb);
         KUtil.expandTree(this.dialog.tree, new TreePath(this.dialog.topNode));
      }
   }

   /**
    * Builds a locked BOM window with the given revision as its top line and returns that line; a
    * TCException is printed and yields null.
    */
   public TCComponentBOMLine getNewBOMLine(TCComponentItemRevision itemR) {
      try {
         TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType)this.session.getTypeComponent("BOMWindow");
         TCComponentBOMWindow win = bomWinType.create(null);
         win.lock();
         win.setWindowTopLine(itemR.getItem(), itemR, null, null);
         return win.getTopBOMLine();
      } catch (TCException e) {
         e.printStackTrace();
         return null;
      }
   }

   /**
    * Walks the BOM depth-first in pre-order, adding a parent's row before any child row. For a BOM
    * top > A > A1, B, the rows come out as top, A, A1, B when all four are design revisions. Any
    * exception stops the whole walk and leaves the rows and nodes added so far.
    */
   private void readBom(DefaultMutableTreeNode treeNode, TCComponentBOMLine topLine, ProgressBar pb) throws Exception {
      this.readTemplate(topLine);
      MBomBean pBean = (MBomBean)treeNode.getUserObject();
      pb.setText("加载数据..." + pBean);
      AIFComponentContext[] cLines = topLine.getChildren();

      for(int i = 0; i < cLines.length; ++i) {
         TCComponentBOMLine cLine = (TCComponentBOMLine)cLines[i].getComponent();
         TCComponentItemRevision cRev = cLine.getItemRevision();
         MBomBean cBean = new MBomBean(cRev);
         pBean.children.add(cBean);
         DefaultMutableTreeNode cNode = new DefaultMutableTreeNode(cBean);
         treeNode.add(cNode);
         System.out.println("添加：" + cBean);
         this.readBom(cNode, cLine, pb);
      }

   }

   private void readTemplate(TCComponentBOMLine topLine) throws Exception {
      TCComponentItemRevision comp = topLine.getItemRevision();
      TCComponentItemRevision bztycl = null;
      TCComponentItemRevision cptycl = null;
      System.out.println("type:" + comp.getType());
      // Only design revisions produce a row; other types still appear in the tree.
      if (!comp.getType().equals("ZT2_Design3DRevision")) {
         return;
      } else {
         String item_id = comp.getStringProperty("item_id");
         // Drops the last dash-separated part, so "AB-12-03" becomes "AB-12". An ID without a
         // dash, or whose only dash is at index 0, is kept whole.
         int ind = item_id.lastIndexOf("-");
         if (ind > 0) {
            item_id = item_id.substring(0, ind);
         }

         Map<String, String> fields = new LinkedHashMap<>();
         fields.put("DrawingNo", item_id);
         TCComponentContextList res = KUtil.query(this.session, "chint_query_TYDH", fields);
         System.out.println("res:" + res.getListCount());
         if (res != null) {
            int len = res.getListCount();
            System.out.println(comp + "找到" + len + "对象[" + item_id);
            // More than one match aborts loading; zero matches leave the standard material null.
            if (len > 1) {
               throw new Exception("通过 DrawingNo = " + item_id + " 查询到多个对象");
            }

            if (len == 1) {
               TCComponentItemRevision rev = (TCComponentItemRevision)res.get(0).getComponent();
               TCComponent[] parts = rev.getRelatedComponents("ZT2_Material");
               if (parts.length < 0) {
                  System.out.println(rev + " ZT2_Material关系下找不到Part Revision对象");
               }

               // Takes the first related object of type Part Revision as the standard material.
               for(int i = 0; i < parts.length; ++i) {
                  System.out.println("type:" + parts[i].getType());
                  if (parts[i].getType().equals("Part Revision")) {
                     bztycl = (TCComponentItemRevision)parts[i];
                     break;
                  }
               }
            }
         }

         // The product material comes from the design revision's own ZT2_Material relation, again
         // the first Part Revision found.
         TCComponent[] parts = comp.getRelatedComponents("ZT2_Material");
         if (parts.length < 0) {
            System.out.println(comp + " ZT2_Material关系下找不到Part Revision对象");
         }

         for(int i = 0; i < parts.length; ++i) {
            if (parts[i].getType().equals("Part Revision")) {
               cptycl = (TCComponentItemRevision)parts[i];
               break;
            }
         }

         // Sequence numbers start at 1: the first bean gets size 0 + 1.
         MaterialBean bean = new MaterialBean(this.materialList.size() + 1, comp, bztycl, cptycl);
         this.materialList.add(bean);
         this.dialog.tm_part.addRow(bean.getRowData());
      }
   }

   public void autoAssignMaterial(ProgressBar pb) throws TCException {
      if (this.materialList.size() == 0) {
         return;
      } else {
         pb.setText("自动指派原材料中...");
         pb.showDialog();
         int len = this.materialList.size();

         for(int i = 0; i < len; ++i) {
            MaterialBean bean = this.materialList.get(i);
            TCComponentItemRevision targetRev = bean.getBomRev();
            TCComponentItemRevision bztycl = bean.getBztycl();
            if (bztycl != null) {
               // Only revisions with no ZT2_Material relation at all are filled. Existing
               // relations are left as they are, and rows without a standard material are skipped.
               TCComponent[] comps = targetRev.getRelatedComponents("ZT2_Material");
               if (comps.length <= 0) {
                  targetRev.add("ZT2_Material", bztycl);
                  String cptNo = bztycl.getProperty("zt2_MaterialNo");
                  // Writes into column 5 of row i, relying on the row order matching materialList.
                  this.dialog.t_part.setValueAt(cptNo, i, 5);
               }
            }
         }

         KUtil.info(this.dialog, "自动指派原材料完成");
      }
   }

   public void assignMaterial(ProgressBar pb, List<MaterialBean> lists) throws TCException {
      if (lists.size() == 0) {
         return;
      } else {
         pb.setText("指定原材料中...");
         pb.showDialog();
         int len = lists.size();

         for(int i = 0; i < len; ++i) {
            MaterialBean bean = lists.get(i);
            TCComponentItemRevision targetRev = bean.getBomRev();
            String type = targetRev.getType();
            // Non-design revisions in the selection are skipped without notice.
            if (type.equals("ZT2_Design3DRevision")) {
               TCComponent bztycl = this.dialog.bztycl;

               TCComponent[] comps = null;
               boolean removed = false;
               try {
                  comps = targetRev.getRelatedComponents("ZT2_Material");
                  if (comps.length > 0) {
                     // Existing material relations are replaced, not added to.
                     targetRev.remove("ZT2_Material", comps);
                     removed = true;
                  }

                  targetRev.add("ZT2_Material", bztycl);
               } catch (TCException e) {
                  e.printStackTrace();
                  // On failure, the removed relations are added back before rethrowing, which
                  // stops the loop; revisions handled earlier in the list keep the new material.
                  if (removed) {
                     for (TCComponent c : comps) {
                        try {
                           targetRev.add("ZT2_Material", c);
                        } catch (TCException e1) {
                           e1.printStackTrace();
                        }
                     }
                  }
                  throw e;
               }
            }
         }

         KUtil.info(this.dialog, "自动指派原材料完成");
      }
   }
}
