/*
 * Shows a modal dialog where the user pairs formal finished products with temporary ones, then
 * turns the temporary project into a formal one. The constructors store the product lists and
 * project context, then build the panels and wire the buttons. The add and remove buttons move
 * entries between the two source lists and the pair list, keeping each list field in step with its
 * Swing model. The conversion button runs doITF on a worker thread. doITF creates or updates Part
 * items, runs the M032 factory-number step, moves materials to the new WBS number, rewrites
 * project properties, the info form and task references, and marks networks as created in the
 * database.
 */
package com.ixvedex.chint.sap2.projectTest;

import com.ixvedex.chint.sap2.bean.ComparisonBean;
import com.ixvedex.chint.sap2.projcreate_formal.TaskBean;
import com.ixvedex.chint.sap2.util.ConfirmDialogUtil;
import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.MyProgressBarCompent;
import com.ixvedex.chint.sap2.util.SAPUtil;
import com.ixvedex.chint.sap2.util.SqlUtil;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentContextList;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentForm;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.services.rac.core.DataManagementService;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * 产成品对照
 *
 */
public class ComparisonOfProductDialog extends AbstractAIFDialog {

  private AbstractAIFApplication app;
  private TCSession seesion;
  private JList<ProductBean> jl_product_formal;//正式
  private JList<ProductBean> jl_product_temp;//临时
  private JList<ComparisonBean> jl_formal_temp;//正式对照临时
  protected JScrollPane jsp1;
  protected JScrollPane jsp2;
  protected JScrollPane jsp3;
  /**
   * Each model holds the same elements in the same order as its list field, because the handlers
   * below change both at the same index. The formal and temporary list selections are mapped back
   * to the list fields by index.
   */
  private DefaultListModel<ProductBean> model1; 
  private DefaultListModel<ProductBean> model2; 
  private DefaultListModel<ComparisonBean> model3; 
      
  
  private JButton btn_add;
  private JButton btn_remove;
  private JButton btn_ITF;//转正式项目
  
  public List<ProductBean> result = new ArrayList<ProductBean>();
  private List<ProductBean> list_products_formal;
  private List<ProductBean> list_products_temp;
  /**
   * Pairs built by the add button, each holding a formal product and possibly no temporary
   * product; doITF walks this list first.
   */
  private List<ComparisonBean> list_formal_temp = new ArrayList<ComparisonBean>();
  private Map<ProductBean, ProductBean> map_result = new HashMap<ProductBean, ProductBean>();
  protected Map<ProjectBean, List<WBSBean>> pro_wbs;
  protected Map<WBSBean, List<NetworkBean>> wbs_nets;
  private TCComponent project;//临时项目
  private TCComponentFolder folder_ccp;//产成品节点
  private TCComponentForm xmxxb;//项目信息表
  
  
  /**
   * Cleared when a conversion starts and set to true only after doITF returns without an
   * exception; read through isFlag.
   */
  boolean flag = false;//是否成功转为正式项目
  /**
   * Filled by doITF with the temporary project's WBS number before anything is changed, so it
   * still holds the old number when used as the material query key.
   */
  private String WBSNo = "";
  
  
  /**
   * This form leaves project, folder_ccp, pro_wbs and wbs_nets null, and doITF dereferences all of
   * them, so only the longer constructor supports the conversion button.
   */
  public ComparisonOfProductDialog(AbstractAIFDialog parent, AbstractAIFApplication app,
      List<ProductBean> list_products_formal,
      List<ProductBean> list_products_temp) {
    // The dialog is modal. initUI must run before showDialog because it creates the models, lists
    // and buttons the listeners depend on.
    super(parent,true);
    this.seesion = (TCSession) app.getSession();
    this.list_products_formal = list_products_formal;
    this.list_products_temp = list_products_temp;
    this.app = app;
    this.initUI();
    this.showDialog();
  }

  public ComparisonOfProductDialog(AbstractAIFDialog parent, AbstractAIFApplication app,
      List<ProductBean> list_products_formal,
      List<ProductBean> list_products_temp,TCComponent project,TCComponentFolder folder,Map<ProjectBean, List<WBSBean>> pro_wbs,Map<WBSBean, List<NetworkBean>> wbs_nets) {
    super(parent,true);
    this.app = app;
    this.seesion = (TCSession) app.getSession();
    this.list_products_formal = list_products_formal;
    this.list_products_temp = list_products_temp;
    this.folder_ccp = folder;
    this.project = project;
    this.pro_wbs = pro_wbs;
    this.wbs_nets = wbs_nets;
    this.initUI();
    this.showDialog();
  }
  
  public boolean isFlag() {
    return flag;
  }

  public void setFlag(boolean flag) {
    this.flag = flag;
  }

  public List<ProductBean> getResult() {
    return null;
  }

  /**
   * 初始化界面
   */
  private void initUI() {
    this.setTitle("产成品对照");
    this.setPreferredSize(new Dimension(1000, 600));
    this.setMinimumSize(new Dimension(900, 500));
    this.setLayout(new BorderLayout());
    
    // getMainPanel creates the buttons, so it has to run before addListeners; in the other order
    // the listener calls would hit null fields.
    this.add(BorderLayout.CENTER,getMainPanel());
    this.addListeners();
    
  }
  
  /**
   * 事件监听
   */
  private void addListeners() {
    //新增
    btn_add.addActionListener(new ActionListener() {
      
      // Moves the selected formal product, and the selected temporary one if any, into a new pair.
      // For example, with formal index 2 selected and no temporary selection, index2 is -1 and the
      // pair is (null, formal 2), which doITF later turns into a new Part.
      @Override
      public void actionPerformed(ActionEvent arg0) {
        try {
          System.out.println("新增");
          int index1 = jl_product_formal.getSelectedIndex();
          int index2 = jl_product_temp.getSelectedIndex();
          System.out.println("index1:" + index1 + ";index2:" + index2);
          // getSelectedIndex returns -1 when nothing is selected, so a formal product is required
          // while a temporary one is optional.
          if(index1 < 0 ) {
            MessageBox.post("请选择正式产成品",  "" , 2);
            return;
          }
          ProductBean formal = list_products_formal.get(index1);
          // The list field and the model lose the same index, which keeps later indexes aligned
          // between them.
          list_products_formal.remove(index1);
          model1.remove(index1);
          ProductBean temp = null;
          if(index2 != -1) {
            temp = list_products_temp.get(index2);
            list_products_temp.remove(index2);
            model2.remove(index2);
          }
          ComparisonBean bean = new ComparisonBean(temp, formal);
          list_formal_temp.add(bean);
          model3.addElement(bean);
          jl_product_formal.setModel(model1);
          jl_product_temp.setModel(model2);
          jl_formal_temp.setModel(model3);
          
        } catch (Exception e1) {
          e1.printStackTrace();
        }
        
        
      }
    });
    
    //移除
    btn_remove.addActionListener(new ActionListener() {
      
      // Returns every selected pair to its source lists. Each non-null side is appended at the end
      // of its list and model, so a returned product does not regain its old position.
      @Override
      public void actionPerformed(ActionEvent arg0) {
        try {
          List<ComparisonBean> lists = jl_formal_temp.getSelectedValuesList();
          if( lists == null || lists.size() ==0) {
            return;
          }
          int len = lists.size();
          ComparisonBean bean = null;
          for(int i=0; i< len;i++){
            bean = lists.get(i);
            if(bean.getProduct_formal() != null) {
              model1.addElement(bean.getProduct_formal());
              list_products_formal.add(bean.getProduct_formal());
            }
            if(bean.getProduct_temp() !=null) {
              model2.addElement(bean.getProduct_temp());
              list_products_temp.add(bean.getProduct_temp());
            }
            // Removal goes by equals on the pair, and the model drops the first matching element.
            list_formal_temp.remove(bean);
            model3.removeElement(bean);
          }
          
          jl_product_temp.setModel(model2);
          jl_product_formal.setModel(model1);
          jl_formal_temp.setModel(model3);
          
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
    
    //转正式项目
    btn_ITF.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent e) {
        // The conversion runs off the event thread so the progress window can stay on screen while
        // doITF talks to the server.
        new Thread(new Runnable() {
          
          @Override
          public void run() {
            // The field flag is cleared before the checks and set only after doITF returns. An
            // empty list, a declined confirmation or an exception leaves it false.
            flag = false;
            MyProgressBarCompent my = null;
            try {
              // The dialog reports nothing to convert only when there are no pairs and no unpaired
              // formal products; unpaired temporary products alone do not count.
              if(list_formal_temp.size() == 0 && list_products_formal.size() == 0) {
                MessageBox.post("无可转换产成品", "", 2);
                return;
              }
              ConfirmDialogUtil confirm = new ConfirmDialogUtil(ComparisonOfProductDialog.this, "项目转换", "是否开始转换");
              
              if(!confirm.getResult()) {
                return;
              }
              my = new MyProgressBarCompent("","正在转换项目......");
              // The bypass switch set here is switched off again on both the success path and the
              // exception path.
              KUtil.setByPass(true);
              doITF();
              flag = true;
              my.setVisible(false);
              // The dialog is disposed before the completion message is posted.
              ComparisonOfProductDialog.this.disposeDialog();
              
              KUtil.setByPass(false);
              MessageBox.post("临时项目转正式项目结束", "", 2);
              
            } catch (Exception e2) {
              KUtil.setByPass(false);
              if(my!=null)
              my.setVisible(false);
              flag = false;
              e2.printStackTrace();
              MessageBox.post("转换异常:" + e2.getMessage(), "", 2);
            }
            
          }
        }).start();
      }
    });
  }
  
  /**
   * Works in four stages. It updates or creates a Part for each pair, creates Parts for unpaired
   * formal products, runs the M032 step over the collected revisions, then walks pro_wbs to move
   * materials to the new WBS numbers. In the same walk it rewrites the project properties and the
   * form, sets task references and updates database state. Work saved before an exception stays
   * saved, because nothing here reverses it.
   */
  private void doITF() throws Exception {
    WBSNo = project.getProperty("zt2_WBSNo");
    System.out.println("临时项目WBS:" + WBSNo);
    // Collects each touched revision with its material number, for use by the M032 step.
    Map<TCComponentItemRevision, String> map_ccps = new HashMap<TCComponentItemRevision, String>();
    for(int k = 0;k <list_formal_temp.size();k ++) {
      ComparisonBean bean = list_formal_temp.get(k);
      ProductBean temp = bean.getProduct_temp();
      ProductBean prod = bean.getProduct_formal();
      // A pair without a temporary product means there is no existing Part, so a new one is built
      // from the formal product's data.
      if(temp == null) {
        //无临时对应正式，需要新建Part
        System.out.println("创建Part：" + prod.getMaterialName());
        // When newItem returns null the pair is skipped: no properties are set and nothing is
        // added to the folder.
        TCComponentItem partItem = KUtil.newItem(seesion, "Part", null, prod.getMaterialName());
        if( partItem != null) {
          partItem.setProperty("zt2_unit", prod.getUnit());
          partItem.refresh();
          TCComponentItemRevision partRev = partItem.getLatestItemRevision();
          if(partRev != null) {
            partRev.setProperty("zt2_MaterialNo", prod.getMaterialNo());
            partRev.setProperty("zt2_WBSNo", prod.getZt2_WBSNo());
            partRev.setProperty("zt2_Factory", prod.getZt2_Factory());
            partRev.setProperty("zt2_Site", prod.getSite());
            partRev.setProperty("zt2_TankNo", prod.getTankno());
            
            // An empty quantity is stored as "1".
            if(KUtil.isEmpty(prod.getQuantity())){
              partRev.setProperty("zt2_Quantity", "1");
            }else
              partRev.setProperty("zt2_Quantity", prod.getQuantity());
            map_ccps.put(partRev, prod.getMaterialNo());
            partRev.refresh();
          }
          
          // Only newly created items are linked into the finished-product folder; the branch below
          // reuses an item that is not added again.
          folder_ccp.add("contents", partItem);
        }
      }else {
        //有临时对应正式，将临时的对应关系转移到正式
        
        TCComponentItemRevision partRev = temp.getProduct_temp();
        System.out.println("修改Part:" + partRev);
        TCComponentItem partItem = partRev.getItem();
        partItem.lock();
        partItem.setProperty("zt2_unit", prod.getUnit());
        partItem.save();
        partItem.unlock();
        partItem.refresh();
        
        partRev.getItem().setProperty("object_name", prod.getMaterialName());
        partRev.getItem().refresh();
        
        //设置名称、物料号等属性
        partRev.setProperty("object_name", prod.getMaterialName());
        partRev.setProperty("zt2_MaterialNo", prod.getMaterialNo());
        partRev.setProperty("zt2_WBSNo", prod.getZt2_WBSNo());
        partRev.setProperty("zt2_Factory", prod.getZt2_Factory());
        partRev.setProperty("zt2_Site", prod.getSite());
        partRev.setProperty("zt2_TankNo", prod.getTankno());
        
        if(KUtil.isEmpty(prod.getQuantity())){
          partRev.setProperty("zt2_Quantity", "1");
        }else
          partRev.setProperty("zt2_Quantity", prod.getQuantity());
        map_ccps.put(partRev, prod.getMaterialNo());
        partRev.refresh();
      }
    }
    
    
    //正式有，临时没有，新建Part
    for(int k = 0;k <list_products_formal.size();k ++) {
      ProductBean bean = list_products_formal.get(k);
      System.out.println("创建Part：" + bean.getMaterialName());
      TCComponentItem partItem = KUtil.newItem(seesion, "Part", null, bean.getMaterialName());
      if( partItem != null) {
        partItem.lock();
        partItem.setProperty("zt2_unit", bean.getUnit());
        partItem.save();
        partItem.unlock();
        partItem.refresh();
        TCComponentItemRevision partRev = partItem.getLatestItemRevision();
        if(partRev != null) {
          partRev.setProperty("zt2_MaterialNo", bean.getMaterialNo());
          partRev.setProperty("zt2_WBSNo", bean.getZt2_WBSNo());
          partRev.setProperty("zt2_Factory", bean.getZt2_Factory());
          partRev.setProperty("zt2_Site", bean.getSite());
          partRev.setProperty("zt2_TankNo", bean.getTankno());
          
          if(KUtil.isEmpty(bean.getQuantity())){
            partRev.setProperty("zt2_Quantity", "1");
          }else
            partRev.setProperty("zt2_Quantity", bean.getQuantity());
          partRev.refresh();
        }
        map_ccps.put(partRev, bean.getMaterialNo());
        
        folder_ccp.add("contents", partItem);
      }
    }
    
    //M032  需要触发外置BOM处理
    String groupID = SAPUtil.getGroupID(seesion);
    // The LOV map is loaded for every group but is only passed on in the M032 branch.
    Map<String, String> map_BOMSchme = KUtil.getLOVDisplay_value(seesion, "zt2_BOMScheme");
    // Only users in group M032 get the factory-number step, which runs once for each revision
    // collected in map_ccps.
    if(groupID.equals("M032")) {
      List<TCComponentItemRevision> revs = new ArrayList<TCComponentItemRevision>(map_ccps.keySet());
      //获取项目的出厂编号文件夹及其子对象

      TCComponentFolder folder_ccbh = KUtil.getCCBHFolderFromProject(project);
      List<TCComponent> list_factoryNos = new ArrayList<TCComponent>();
      // The children of the factory-number folder are read once and the same list is handed to
      // every getFactoryM032 call.
      AIFComponentContext[] childs = folder_ccbh.getChildren();
      int len3 = childs.length;
      for(int k=0;k< len3 ;k++) {
        list_factoryNos.add((TCComponent) childs[k].getComponent());
      }
      int len = revs.size();
      for(int i=0;i< len ;i++) {
        TCComponentItemRevision ccp = revs.get(i);
        String zt2_MaterialNo = map_ccps.get(ccp);
        ProjectTestController.getFactoryM032(zt2_MaterialNo, seesion, ccp, folder_ccbh, WBSNo, map_BOMSchme,list_factoryNos);  
      }
      
    }
    
    Set<Map.Entry<ProjectBean, List<WBSBean>>> entrySet = pro_wbs.entrySet();
    Iterator<Map.Entry<ProjectBean, List<WBSBean>>> iter = entrySet.iterator();
    Map<String, String> fields = new HashMap<String, String>();//修改"WBS号"
    TCComponentForm xmxxb = KUtil.getXMXXBFromProject(project);
    // This local flag hides the field of the same name and makes updateForm run only for the first
    // WBS reached in the map's iteration order.
    boolean flag = true;
    //需要修改网络
    while(iter.hasNext()){
      Map.Entry<ProjectBean, List<WBSBean>> entry = iter.next();
      ProjectBean proj = entry.getKey();
      List<WBSBean> wbss = entry.getValue();
      for(int i=0,len2 = wbss.size();i< len2;i++) {
        WBSBean wbs = wbss.get(i);
        
        //修改WBS号，选择新的WBS后，物料始终更新
        fields.clear();
        // The query always uses the old temporary WBS number. For example, with old number T and
        // entries W1 then W2, the first pass moves every material found for T to W1, so the pass
        // for W2 finds only materials that still carry T.
        fields.put("WBS号", WBSNo);
        TCComponentContextList console = KUtil.query((TCSession) app.getSession(), "chint_query_material", fields);
        if(console != null && console.getListCount() > 0) {
          for(int j=0,len = console.getListCount(); j < len;j++) {
            TCComponent comp = (TCComponent) console.get(j).getComponent();
            System.out.println("修改"+ comp + ";原:" + WBSNo + "-->新:" + wbs.getWBSNo());
            // Revisions are updated directly, while items are updated through their latest
            // revision; other result types are left alone.
            if(comp instanceof TCComponentItemRevision ) {
              comp.lock();
              comp.setProperty("zt2_WBSNo" , wbs.getWBSNo());
              comp.save();
              comp.unlock();
              comp.refresh();
            }else if(comp instanceof TCComponentItem) {
              TCComponentItemRevision rev = ((TCComponentItem)comp).getLatestItemRevision();
              rev.lock();
              rev.setProperty("zt2_WBSNo" , wbs.getWBSNo());
              rev.save();
              rev.unlock();
              rev.refresh();
            }
          }
        }
        
        //更新项目信息表单
        if(flag) {
          updateForm(seesion, xmxxb, proj, wbs);
          flag = false;
        }
        
        
        // The project's name, number, date and WBS are written on every pass, so with several WBS
        // entries the last one processed is what remains.
        String date ;
        //修改项目对象属性
        proj.getProjectNo();
        proj.getProjectName();
        KUtil.setProperty(project, "object_name", proj.getProjectName());
        KUtil.setProperty(project, "zt2_ProjectNo", proj.getProjectNo());
        date = proj.getDeliveryDate();
        if(!KUtil.isEmpty(date)) {
          // The date is expected as yyyyMMdd; appending 0800 gives the yyyyMMddHHmm pattern at
          // 08:00.
          date += "0800";
          KUtil.setDateProperty(project, "zt2_DeliveryDate", date, "yyyyMMddHHmm");
        }
        KUtil.setProperty(project, "zt2_WBSNo", wbs.getWBSNo());
        wbs.getWBSNo();
        
        
        // Only WBS entries present in wbs_nets get task references and database updates; the
        // others change materials and project properties only.
        if(wbs_nets.containsKey(wbs)) {
          List<NetworkBean> nets = wbs_nets.get(wbss.get(i));
          List<TCComponent> taskStrs = new ArrayList<TCComponent>();
          for(int j =0;j<nets.size();j++) {
            NetworkBean network = nets.get(j);
            fields.clear();
            
            List<TaskBean> tasks = network.getTasks();
            DataManagementService dmService = DataManagementService.getService(seesion);
            for(int k = 0,len3 = tasks.size();k < len3;k++) {
              // Task rows are built through the data management service; a task that yields no row
              // is left out of zt2_Tasks.
              TCComponent row = tasks.get(k).getTableRow(dmService, "ZT2_Tasks");
              if(row != null){
                taskStrs.add(row);
              }
            }
            // This sets zt2_Tasks on the project to the task rows of all networks of this WBS
            // processed so far.
            KUtil.setRefProperty(project, "zt2_Tasks", taskStrs.toArray(new TCComponent[] {}));
            
            String netWorkNo = network.getNetWorkNo();
            
            //表chint_pm_project更改状态
            int update = SqlUtil.update("update chint_pm_project set state = '已创建' where networkno = ?", new String[] {netWorkNo});
            if(update != 1) {
              throw new Exception("更新项目数据库信息失败：netWorkNo = " + netWorkNo);
            }
            
          }
        }
      }
    }
  }
  
  
  
  /*
   *更新表单：项目信息表
   */
  public void updateForm(TCSession session,TCComponentForm xmxxb, ProjectBean proj, WBSBean wbs) throws Exception {
    // A null form is skipped silently. Otherwise the properties are set between lock and unlock,
    // and saved before the refresh.
    if(xmxxb != null) {
      System.out.println("存在项目信息表,开始更新");
      Map<String, String> props_form = new HashMap<String, String>();
      props_form.put("zt2_xmmc", proj.getProjectName());//项目名称
      props_form.put("zt2_htbh", proj.getProjectNo());//合同编号
      props_form.put("zt2_xmjl", proj.getProjectManager());//项目经理
      props_form.put("zt2_xmly", proj.getProjectSource());//项目来源
      props_form.put("zt2_yhhy", proj.getUserIndustry());//用户行业
      props_form.put("zt2_isimportant", proj.getIsImportant());//是否重点项目     
      props_form.put("zt2_xmbh", wbs.getWBSNo());//WBS号
      
      props_form.put("zt2_htts", proj.getNumber());//台数
      // The delivery date goes into the form as given, without the 0800 suffix used for the
      // project property.
      props_form.put("zt2_jhjhq", proj.getDeliveryDate());//计划交货期
      

      xmxxb.lock();
      xmxxb.setProperties(props_form);
      xmxxb.save();
      xmxxb.unlock();
      xmxxb.refresh();
    }
  }



  /**
   * 面板
   * @return
   */
  private JPanel getCenterPanel(){
    // Builds a FlowLayout version of the three lists with + and - buttons only. If called, it
    // replaces the model, list and button fields, and it creates no conversion button.
    JPanel panel = new JPanel(new FlowLayout(10,10,1));
    model1 = new DefaultListModel<ProductBean>();
    jl_product_formal = new JList<ProductBean>(model1);
    jsp1 = new JScrollPane(jl_product_formal);
    for(int i=0;i< list_products_formal.size();i++) {
      model1.addElement(list_products_formal.get(i));
    }
    model2 = new DefaultListModel<ProductBean>();
    jl_product_temp = new JList<ProductBean>(model2);
    jsp2 = new JScrollPane(jl_product_temp);
    for(int i=0;i< list_products_temp.size() ;i++) {
      model2.addElement(list_products_temp.get(i));
    }
    model3 = new DefaultListModel<ComparisonBean>();
    jl_formal_temp = new JList<ComparisonBean>(model3);
    jsp3 = new JScrollPane(jl_formal_temp);
    JPanel panel1 = new JPanel(new PropertyLayout(2,1));
    panel1.add("1.1", new JLabel("正式产成品"));
    panel1.add("2.1",jsp1);
    
    JPanel panel2 = new JPanel(new PropertyLayout(2,1));
    panel2.add("1.1", new JLabel("临时产成品"));
    panel2.add("2.1",jsp2);
    
    JPanel panel3 = new JPanel(new GridLayout(2,1));
    panel3.add(btn_add = new JButton("+"));
    panel3.add(btn_remove = new JButton("-"));
    JPanel panel4 = new JPanel(new PropertyLayout(2,1));
    panel4.add("1.1", new JLabel("产成品对比"));
    panel4.add("2.1",jsp3);
    
    panel.add(panel1);
    panel.add(panel2);
    panel.add(panel3);
    panel.add(panel4);
    
    
    return panel;
  }
  /**
   * Builds the lists from the product fields in order, so list index equals model index when the
   * dialog opens.
   */
  private JPanel getMainPanel() {
    JPanel panel = new JPanel(new BorderLayout());
    model1 = new DefaultListModel<ProductBean>();
    jl_product_formal = new JList<ProductBean>(model1);
    jsp1 = new JScrollPane(jl_product_formal);
    for(int i=0;i< list_products_formal.size();i++) {
      model1.addElement(list_products_formal.get(i));
    }
    model2 = new DefaultListModel<ProductBean>();
    jl_product_temp = new JList<ProductBean>(model2);
    jsp2 = new JScrollPane(jl_product_temp);
    for(int i=0;i< list_products_temp.size() ;i++) {
      model2.addElement(list_products_temp.get(i));
    }
    model3 = new DefaultListModel<ComparisonBean>();
    jl_formal_temp = new JList<ComparisonBean>(model3);
    jsp3 = new JScrollPane(jl_formal_temp);
    
    btn_add = new JButton("+");
    btn_remove = new JButton("-");
    btn_ITF = new JButton("临时项目转正式项目");
    JLabel jlabel1 = new JLabel("正式产成品");
    JLabel jlabel2 = new JLabel("临时产成品");
    JLabel jlabel3 = new JLabel("");
    JLabel jlabel4= new JLabel("产成品对照表");
    
    
    JPanel panel3 = new JPanel(new GridLayout(3,1));
    // The + and - buttons are created a second time here. The fields end up pointing at the
    // instances placed in panel3, which are the ones addListeners wires.
    panel3.add(btn_add = new JButton("+"));
    panel3.add(new JLabel(""));
    panel3.add(btn_remove = new JButton("-"));
    
    //GridBagLayout
    GridBagLayout layout = new GridBagLayout();
    panel.setLayout(layout);
    
    JPanel panel1 = new JPanel();
    JPanel panel4 = new JPanel();
    JPanel panel5 = new JPanel();
    panel.add(jlabel1);
    panel.add(jlabel2);
    panel.add(jlabel3);
    panel.add(jlabel4);
    panel.add(jsp1);
    panel.add(panel1);
    panel.add(jsp2);
    panel.add(panel3);
    panel.add(jsp3);
    panel.add(panel4);
    panel.add(panel5);
    JPanel panel2 = new JPanel();
    panel2.add(btn_ITF);
    panel.add(panel2);
    
    panel.add(panel5);
    
    //grid
    GridBagConstraints s = new GridBagConstraints();
    s.fill = GridBagConstraints.BOTH;
    
    addComp(s, layout, jlabel1, 3, 0, 0);
    addComp(s, layout, jlabel2, 2, 0, 0);
    addComp(s, layout, jlabel3, 1, 0, 0);
    addComp(s, layout, jlabel4, GridBagConstraints.REMAINDER, 0, 0);
    
    addComp(s, layout, jsp1, 2, 1, 2);
    addComp(s, layout, jsp2, 2, 1, 2);
    addComp(s, layout, jsp3, 4, 1, 2);
    addComp(s, layout, panel4, GridBagConstraints.REMAINDER, 0, 0);
    addComp(s, layout, panel2, GridBagConstraints.REMAINDER, 0, 0);
    
    return panel;
        
  }
  /**
   * 配置Component
   * @param s
   * @param layout
   * @param comp
   * @param gridwidth
   * @param weightx
   * @param weighty
   */
  public void addComp(GridBagConstraints s,GridBagLayout layout,JComponent comp,int gridwidth,int weightx,int weighty){
    // GridBagLayout.setConstraints stores a copy, so the caller can change s for the next
    // component without affecting this one.
    s.gridwidth=gridwidth;
    s.weightx=weightx;
    s.weighty=weighty;
    layout.setConstraints(comp, s);
  }
}
