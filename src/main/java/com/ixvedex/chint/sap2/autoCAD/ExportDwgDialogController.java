/*
 * Builds a DWG export for a project item: it downloads a chosen template drawing and writes a
 * companion text file with title-block and BOM fields for each selected part, then opens the
 * drawing. init must run first. It reads template entries from a preference, checks the target
 * project item and collects Part items from a fixed two-level folder path under it. doExport then
 * reads the dialog's name, path, template and table selection and calls getDatasetFile and
 * addContent. addContent needs the project item and BOM window type that init stores.
 */
package com.ixvedex.chint.sap2.autoCAD;

import com.ixvedex.chint.sap2.KDialogController;
import com.ixvedex.chint.sap2.util.KUtil;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentBOMWindowType;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ExportDwgDialogController extends KDialogController {
  
  public static final String PREF_TEMPLATE = "CHINT_M030_Template";
  
  /**
   * One export template from the preference: a display title, the dataset holding the DWG, and an
   * optional extra line written first in the text file.
   */
  public static class DWGTemplate {
    String title ;
    TCComponentDataset dataset ;
    String dxdy;
    
    public DWGTemplate(String title, TCComponentDataset dataset, String dxdy) {
      this.title = title ;
      this.dataset = dataset ;
      this.dxdy = dxdy ;
    }
    
    @Override
    public String toString() {
      return title ;
    }
  }
  
  /**
   * One row of the part table, with the part's name and its latest revision's material number
   * loaded once at construction.
   */
  public static class PartBean {
    
    public TCComponentItem part ; //项目物料
    public String name ;
    public String materialNo ;
    
    public PartBean(TCComponentItem part) throws Exception {
      this.part = part ;
      name = part.getProperty("object_name") ;
      TCComponentItemRevision rev = part.getLatestItemRevision() ;
      materialNo = rev.getProperty("zt2_MaterialNo") ;
    }
    
    /**
     * The column order must match IND_BOOLEAN (0, the checkbox) and IND_BEAN (2, this bean), which
     * doExport uses to read the selection back.
     */
    public Object[] getRowData(boolean selected, int index) {
      return new Object[] {selected, index, this, materialNo};
    }
    
    @Override
    public String toString() {
      return name ;
    }
  }
  
  protected List<DWGTemplate> dwgTemplates = new ArrayList<DWGTemplate> ();
  protected List<PartBean> parts = new ArrayList<PartBean> () ;
  private ExportDwgDialog dialog ;
  private TCComponentItem projItem ;
  private TCComponentBOMWindowType bomWindowType ;
  
  public ExportDwgDialogController(AbstractAIFApplication app) {
    super(app) ;
  }
  
  @Override
  public boolean init() throws Exception {
    dialog = (ExportDwgDialog) aifDialog ;
    
    //读取导出模版
    String[] prefVals = KUtil.getPrefValues(session, PREF_TEMPLATE) ;
    System.out.println("Load Pref: " + PREF_TEMPLATE) ;
    int len = KUtil.getLen(prefVals) ;
    for(int i=0; i<len; i++) {
      String[] split = prefVals[i].split(":") ;
      int splitLen = KUtil.getLen(split) ;
      if(splitLen >= 2) {
        String title = split[0] ;
        String uid = split[1] ;
        String dxdy = "" ;
        if(splitLen > 2) {
          dxdy = split[2] ;
        }
        TCComponentDataset dataset = null ;
        // A uid that fails to resolve is only logged, so one bad entry does not stop the others
        // from loading.
        try{
            dataset = (TCComponentDataset)session.stringToComponent(uid) ;
        }catch(Exception e) {
          e.printStackTrace ();
        }
        if(dataset == null) {
          System.out.println(">> Error Config: " + prefVals[i]) ;
        } else {
          dwgTemplates.add(new DWGTemplate(title, dataset, dxdy)) ;
        }
      }
    }
    // Throws only when no entry resolved to a dataset, so partial configuration still lets the
    // dialog open.
    if(dwgTemplates.size() == 0) {
      throw new TCException("未配置首选项：" + PREF_TEMPLATE) ;
    }
    
    InterfaceAIFComponent target = app.getTargetComponent() ;
    if(target == null) {
      throw new TCException("未找到子对象 “项目执行-电气设计-零件”") ;
    }
    // A target of the wrong type shows a message and returns false instead of throwing. A missing
    // target throws.
    if(!"ZT2_ProjectItem".equals(target.getType())) {
      KUtil.info(dialog, "请选择项目零组件进行操作");
      return false;
    }
    this.projItem = (TCComponentItem) target ;
    TCComponentFolder projExec = null ;
    // Only the first child folder whose display name equals the fixed label is used. The same
    // applies to the second-level folder below.
    AIFComponentContext[] children = target.getChildren() ;
    len = KUtil.getLen(children) ;
    for(int i=0; i<len; i++) {
      InterfaceAIFComponent c = children[i].getComponent() ;
      if(c instanceof TCComponentFolder && "项目执行".equals(c.toString())) {
        projExec = (TCComponentFolder) c ;
        break ;
      }
    }
    if(projExec == null) {
      throw new TCException("未找到子对象 “项目执行-电气设计-零件”") ;
    }
    TCComponentFolder design = null ;
    children = projExec.getChildren() ;
    len = KUtil.getLen(children) ;
    for(int i=0; i<len; i++) {
      InterfaceAIFComponent c = children[i].getComponent() ;
      if(c instanceof TCComponentFolder && "电气设计".equals(c.toString())) {
        design = (TCComponentFolder) c ;
        break ;
      }
    }
    if(design == null) {
      throw new TCException("未找到子对象 “项目执行-电气设计-零件”") ;
    }

    //加载零件数据
    children = design.getChildren() ;
    len = KUtil.getLen(children) ;
    // Only direct children of the second folder that are Part items become rows. Nested folders
    // are not searched.
    for(int i=0; i<len; i++) {
      InterfaceAIFComponent c = children[i].getComponent() ;
      if(c instanceof TCComponentItem) {
        TCComponentItem item = (TCComponentItem) c ;
        if(item.isTypeOf("Part")) {
          parts.add(new PartBean(item)) ;
        }
      }
    }
    if(parts.size() == 0) {
      throw new TCException("未找到子对象 “项目执行-电气设计-零件”") ;
    }
    
    // Stored for addContent, which creates a fresh BOM window for every exported part.
    bomWindowType = (TCComponentBOMWindowType) session.getTypeComponent("BOMWindow");
    return true;
  }
  
  public void doExport() throws Exception {
    String fileName = dialog.tf_name.getText() ;
    String dirName = dialog.tf_path.getText() ;
    System.out.println("Dir Name: " + dirName) ;
    if(KUtil.isEmpty(fileName) || KUtil.isEmpty(dirName)) {
      KUtil.info(dialog, "请填写文件名称和导出路径");
      return ;
    }
    
    // For example, directory "D:\out" and name "plan" give "D:\out\plan.dwg". A name already
    // ending in ".DWG" is kept as typed, because the check is case-insensitive.
    String path = dirName + File.separator + fileName ;
    if(!path.toLowerCase().endsWith(".dwg")) {
      path += ".dwg" ;
    }
    System.out.println("Export Path: " + path) ;
    
    DWGTemplate template = (DWGTemplate) dialog.l_Template.getSelectedItem() ;
    System.out.println("Select Template: " + template) ;
    if(template == null) {
      KUtil.info(dialog, "请选择导出模版");
      return ;
    }
    
    int rowCnt = dialog.table.getRowCount() ;
    List<PartBean> selectedData = new ArrayList<ExportDwgDialogController.PartBean>() ;
    for(int i=0; i<rowCnt; i++) {
      // The checkbox column is cast straight to boolean, so every row must hold a non-null Boolean
      // there.
      boolean select = (boolean) dialog.table.getValueAt(i, IND_BOOLEAN) ;
      if(select) {
        selectedData.add((PartBean) dialog.table.getValueAt(i, IND_BEAN)) ;
      }
    }
    int selectCnt = selectedData.size() ;
    System.out.println("Select Count: " + selectCnt) ;
    if(selectCnt == 0) {
      KUtil.info(dialog, "请选择要导出的数据");
      return ;
    }
    
    //下载文件
    session.setStatus("下载文件");
    File dwgFile = new File(path) ;
    // getDatasetFile returns without writing when the dataset is null. The existence check below
    // turns that case into an error.
    getDatasetFile(template.dataset, new File(dirName), ".dwg", dwgFile);
    System.out.println("下载文件完成") ;
    if(!dwgFile.exists()) {
      throw new TCException("从数据集 \"" + template.dataset + "\" 下载文件失败") ;
    }
    
    //添加内容
    StringBuilder content = new StringBuilder() ;
    if(!KUtil.isEmpty(template.dxdy)) {
      content.append(template.dxdy).append("\r\n") ;
    }
    // Each selected part is numbered as page i+1 of selectCnt, so page numbers follow table order
    // among the checked rows.
    for(int i=0; i<selectCnt; i++) {
      TCComponentItem partItem = selectedData.get(i).part ;
      session.setStatus(String.format("( %d / %d ) 加载数据: %s", i+1, selectCnt, partItem));
      System.out.println(String.format("( %d / %d ) 加载数据: %s", i+1, selectCnt, partItem));
      addContent(content, partItem, i+1, selectCnt) ;
    }
    System.out.println("-----------------------------------------");
    System.out.println(content.toString());
    System.out.println("-----------------------------------------");

    //导出数据
    session.setStatus("导出数据");
    // The text file sits beside the drawing with ".txt" appended, for example "plan.dwg.txt".
    File txtFile = new File(dwgFile.getAbsolutePath() + ".txt") ;
    KUtil.WriteToFile(txtFile, content.toString());
    
    //打开文件
    session.setStatus("打开文件");
    KUtil.openFile(dwgFile) ;
  }
  
  public static final String CAD_TITLE = "Title" ;
  public static final String CAD_BOM = "BOM" ;
  public static final int IND_BOOLEAN = 0;
  public static final int IND_BEAN = 2;
  /**
   * Separates fields within one line of the text file. Each line starts with CAD_TITLE or CAD_BOM.
   */
  public static final String CAD_SEPERATOR = "<#-#>" ;
  
  public void addProperty(StringBuilder content, TCComponent comp, String title, String propName) throws Exception {
    // With a null component, propName is written literally as the value. This is how fixed labels,
    // counts and page numbers are emitted.
    String value = comp == null ? propName : comp.getProperty(propName) ;
    System.out.println(String.format(">> %s:[%s] = [%s]", title, propName, value)) ;
    // Produces "<#-#>title=value" with no line break, so the caller decides where a line starts
    // and ends.
    content.append(CAD_SEPERATOR).append(title).append("=").append(value) ;
  }
  
  //生成物料的标题栏和BOM内容
  public void addContent(StringBuilder content, TCComponentItem partItem, int pageIndex, int pageNum) throws Exception {
    TCComponentItemRevision partRev = partItem.getLatestItemRevision() ;
    System.out.println("版本：" + partRev) ;
    // The latest revision is refreshed so property reads reflect current server values.
    partRev.refresh();
    
    content.append(CAD_TITLE) ;
    addProperty(content, partRev, "图样代号", "zt2_MaterialNo");
    addProperty(content, partRev, "图样代号(左上)", "zt2_MaterialNo");
    addProperty(content, null, "图样名称", "原理图");
    addProperty(content, projItem, "合同号", "zt2_ProjectNo");
    addProperty(content, projItem, "项目名称", "object_name");
    
    //出厂编号
    TCComponent[] factNoItems = partRev.getRelatedComponents("ZT2_FactoryNumber") ;
    System.out.println(">> 出厂编号：" + Arrays.toString(factNoItems)) ;
    List<String> factNos = new ArrayList<String>() ;
    int factNoItemCnt = KUtil.getLen(factNoItems) ;
    for(int i=0; i<factNoItemCnt; i++) {
      factNos.add(factNoItems[i].getProperty("item_id")) ;
    }
    // The sorted, range-compressed list of factory-number item ids fills one field, and the raw
    // count fills another.
    String factNo = getFactoryNo(factNos);
    addProperty(content, null, "出厂编号", factNo);
    addProperty(content, null, "更改文件号6", "产品台数");
    addProperty(content, null, "签字(标记6)", factNoItemCnt+"");
    addProperty(content, null, "第几页", pageIndex+"");
    addProperty(content, null, "共几页", pageNum+"");
    
    //产成品
    if(factNoItemCnt > 0) {
      // The product model comes from the first Part Revision referencing the first factory-number
      // item whose name contains neither of two fixed words. If none qualifies, the field is
      // omitted.
      AIFComponentContext[] ccpRevs = factNoItems[0].whereReferencedByTypeRelation(new String[] {"Part Revision"}, null) ;
      System.out.println(">> 产成品：" + factNoItems[0] + " -> " + Arrays.toString(ccpRevs)) ;
      int ccpCnt = KUtil.getLen(ccpRevs) ;
      for(int i=0; i<ccpCnt; i++) {
        TCComponentItemRevision ccpRev = (TCComponentItemRevision) ccpRevs[i].getComponent() ;
        String ccpName = ccpRev.getProperty("object_name") ;
        if(ccpName.contains("单元") || ccpName.contains("壳体")) {
          continue ;
        }
        addProperty(content, null, "产品型号", ccpName);
        break ;
      }
    }

    
    // The window is always closed in the finally block, even if reading a BOM line fails.
    TCComponentBOMWindow bomWindow = bomWindowType.create(null) ;
    try {
        TCComponentBOMLine topLine = bomWindow.setWindowTopLine(partRev.getItem(), partRev, null, null) ;
        bomWindow.refresh() ;
        AIFComponentContext[] children = topLine.getChildren() ;
        int bomCnt = KUtil.getLen(children) ;
        System.out.println("子行数量：" + bomCnt) ;
        // Only direct children of the top line are written, one BOM line each, with sequence
        // numbers starting at 1.
        for(int i=0; i<bomCnt; i++) {
          TCComponentBOMLine cLine = (TCComponentBOMLine) children[i].getComponent() ;
          TCComponentItemRevision cRev = cLine.getItemRevision() ;
          System.out.println("子行：" + cRev) ;
          content.append("\r\n") ;
          content.append(CAD_BOM) ;
          addProperty(content, null, "序号", (i+1) + "");
          addProperty(content, cLine, "图样代号", "bl_ref_designator");
          addProperty(content, cRev, "图样名称", "object_desc");
          addProperty(content, cLine, "数量", "bl_quantity");
          addProperty(content, cLine, "备注", "ZT2_Remark");
        }
    } finally {
        bomWindow.setClearCacheOnClose(true);
        bomWindow.close();
    }
    
    // Ends this part's last line, so the next part's Title line starts fresh.
    content.append("\r\n") ;
  }
  
  /**
   * Creates the folder if needed. It picks the first file in the dataset whose name ends with ext,
   * case-insensitive, or simply the first file when ext is empty. That file is downloaded to the
   * TEMP directory and then renamed onto destFile.
   */
  public static void getDatasetFile(TCComponentDataset dataset, File folder, String ext, File destFile) throws Exception {
    
    if(dataset == null) return ;
    
    String folderPath = folder.getAbsolutePath() ;
    if(!folder.isDirectory()) {
      if(folder.mkdirs()) {
        System.out.println("创建文件夹成功：" + folderPath) ;
      } else {
        throw new Exception("新建文件夹失败：" + folderPath) ;
      }
    }
    
    System.out.println("从数据集下载文件：" + dataset + " -> " + ext);
    
    if(KUtil.isEmpty(ext)) {
      ext = null ;
    } else {
      ext = ext.toLowerCase() ;
    }
    
    String[] fileNames = dataset.getFileNames("") ;
    System.out.println("找到文件：" + Arrays.toString(fileNames));
    int len = KUtil.getLen(fileNames) ;
    
    String fileName = null ;
    for(int i=0; i<len; i++) {
      if(ext == null || fileNames[i].toLowerCase().endsWith(ext)) {
        fileName = fileNames[i] ;
        break ;
      }
    }
    if(fileName == null) {
      throw new TCException("数据集 \"" + dataset + "\"中不存在\"" + ext + "\"后缀的文件") ;
    }
    File newFile = dataset.getFile("", fileName, System.getenv("TEMP")) ;
    
    // An existing file at the destination is deleted first. If it is locked, the rename fails and
    // the error asks the user to close the local CAD file.
    if(destFile.exists()) {
      destFile.delete() ;
    }
    if(!newFile.renameTo(destFile)) {
      System.out.println("重命名文件失败：\n" + newFile + " -> " + destFile) ;
      throw new TCException("下载失败，请关闭本地同名CAD文件") ;
    }
  }
  
  /**
   * Sorts the ids and merges consecutive runs, writing the prefix, which is everything but the
   * last four characters, only once per group. For example, A0001, A0002, A0003 and A0005 give
   * "A0001~0003;0005".
   */
  protected String getFactoryNo(List<String> factNos) {
    int factNoItemCnt = factNos.size() ;
    if(factNoItemCnt == 0) return "" ;
    StringBuilder factNo = new StringBuilder() ;
    Collections.sort(factNos);
    String predicFactNo = "" ;
    String preHeader = "" ;
    for(int i=0; i<factNoItemCnt; i++) {
      String no = factNos.get(i) ;
      String header = no.substring(0, no.length() - 4) ;
      String contentNo = null ;
      // After the first id of a group, only the last four characters are written, since the prefix
      // is already shown.
      if(preHeader.equals(header)) {
        contentNo = no.substring(no.length() - 4) ;
      } else {
        contentNo = no ;
      }
      
      // A match means this id directly follows the previous one, so it extends a run marked by
      // "~". The run's end is written once it breaks, or here when the list ends; for example
      // A0001, A0002 give "A0001~0002".
      if(predicFactNo.equals(no)) {
        //相等
        if(!factNo.toString().endsWith("~")) {
          factNo.append("~") ;
        }
        if(i == factNoItemCnt - 1) {
          factNo.append(contentNo) ;
        }
      } else {
        //不相等
        if(factNo.toString().endsWith("~")) {
          //前面有连续的
          String preNo = factNos.get(i-1) ;
          factNo.append(preNo.substring(preNo.length() - 4));
        }
        if(factNo.length() != 0) {
          factNo.append(";") ;
        }
        factNo.append(contentNo) ;
      }
      predicFactNo = getPredicFactoryNo(no) ;
      preHeader = header ;
    }
    return factNo.toString() ;
  }
  
  /**
   * Increments the trailing digit run and keeps its width. For example, "A0009" becomes "A0010"
   * and "A99" becomes "A100". An id with no trailing digits returns "", which never equals a real
   * id, so no run forms.
   */
  public String getPredicFactoryNo(String factNo) {
    if(KUtil.isEmpty(factNo)) {
      return "" ;
    }
    int len = factNo.length() ;
    int i=len-1 ;
    int numIndex = -1 ;
    for(; i>=0; i--) {
      Character c = factNo.charAt(i) ;
      if(Character.isDigit(c)) {
        numIndex = i ;
      } else {
        break ;
      }
    }
    if(numIndex < 0) {
      return "" ;
    }
    String numStr = factNo.substring(numIndex) ;
    int nextNum = Integer.parseInt(numStr) + 1 ;
    String nextNumStr = String.format("%0" + numStr.length() + "d", nextNum) ;
    return factNo.substring(0, numIndex) + nextNumStr ;
  }
  
  public void selectPath() throws Exception {
    File file = KUtil.chooseDirectory(dialog) ;
    System.out.println("Choose Dir: " + file) ;
    // Cancelling the chooser clears the path field, and doExport then rejects an empty path.
    String filePath = file == null ? "" : file.getAbsolutePath() ;
    dialog.tf_path.setText(filePath);
  }
  
}
