/*
 * Builds a specification Excel workbook for each item revision and attaches it in Teamcenter.
 * getGFSH first sorts the revisions by zt2_MaterialNo and assigns each one a numbered spec
 * version. createExcel then works on one revision at a time: it derives a dataset name and file
 * path and asks getFactory for the factory string. writeExcel fills the classpath template,
 * createDataset wraps the file, and revmoveExcel drops same-named datasets before the new one is
 * related under IMAN_specification. KUtil's bypass flag is on for the Teamcenter changes and is
 * cleared in a finally block. The other helpers collect revisions from items or beans, or pick the
 * highest revision id.
 */
package com.ixvedex.chint.sap2.operation;

import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.POIUtil;
import com.ixvedex.chint.sap2.util.ZYFactoryUtil;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentDatasetType;
import com.teamcenter.rac.kernel.TCComponentForm;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFFont;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

//规范书controller
public class SpecController {

    //获取规范书版本号信息
    public static Map<TCComponentItemRevision,String> getGFSH(List<TCComponentItemRevision> revs)
            throws Exception {

        // A null or empty list returns this empty map, so a later gfshs.get(rev) yields null; 10
        // is only the initial capacity.
        Map<TCComponentItemRevision,String> maps=new HashMap<>(10);
        if(revs==null||revs.size()==0){
            return maps;
        }

        //按照物料号排序（升序）
        Collections.sort(revs,new Comparator<TCComponentItemRevision>() {

            @Override
            public int compare(TCComponentItemRevision o1, TCComponentItemRevision o2) {
                // The sort reorders the caller's list in place. A TCException while reading either
                // material number is printed and the pair is reported equal.
                try {

                    String materialNo1=o1.getProperty("zt2_MaterialNo");
                    String materialNo2=o2.getProperty("zt2_MaterialNo");

                    // Plain string order, not numeric: "100" sorts before "99" because '1' < '9'.
                    return materialNo1.compareTo(materialNo2);

                } catch (TCException e) {
                    e.printStackTrace();
                }
                return 0;
            }
        });

        //物料号排序后,按固定前缀加三位序号生成对应的规范书版本号信息
        String GFSH="0ZDS.409.";

        int len=revs.size();
        for (int i = 0; i < len; i++) {

            // The number is the 1-based sorted position. For material numbers B, A, C the result
            // is A→0ZDS.409.001, B→0ZDS.409.002 and C→0ZDS.409.003. %03d pads to three digits, and
            // a 1000th entry gets four.
            String gfsh=GFSH+String.format("%03d", i+1);
            maps.put(revs.get(i), gfsh);
        }
        return maps;
    }

    //获取工厂编号信息
    public static String getFactory(TCComponent[] comps) throws TCException {

        // With no components the helper is never called and the factory cell gets an empty string.
        if(comps==null||comps.length==0){
            return "";
        }
        List<String> factorys=new ArrayList<>();
        for (int i = 0; i < comps.length; i++) {

            String type=comps[i].getType();
            // Only components of type ZT2_FactoryNo count; their item_id values are collected. If
            // none match, an empty list is still passed on.
            if(type.equals("ZT2_FactoryNo")){
                String item_id=comps[i].getProperty("item_id");
                factorys.add(item_id);
            }
        }

        //使用默认的排序规则
        Collections.sort(factorys);
        // The ids are sorted lexically before being combined, so the result does not depend on the
        // order of comps.
        return ZYFactoryUtil.getFactory(factorys, 3);
    }

    //创建TCComponentDataset
    public static TCComponentDataset createDataset(String path,String datasetName,TCSession session) throws TCException{

        TCComponentDatasetType tccomponentDatasetType = (TCComponentDatasetType)session.getTypeComponent("Dataset");
        // Creates a MSExcelX dataset with an empty description; it has no file yet.
        TCComponentDataset tccomponentDataset = tccomponentDatasetType.create(datasetName, "", "MSExcelX");
        tccomponentDataset.lock();
        // Attaches the local file at path under the named reference "excel". setFiles and save run
        // between lock and unlock.
        tccomponentDataset.setFiles(new String[]{path}, new String[]{"excel"});
        tccomponentDataset.save();
        tccomponentDataset.unlock();
        return tccomponentDataset;
    }

    //删除规范书对象包含的同名Excel文件
    public static void revmoveExcel(TCComponent rev,String name) throws Exception{

        // Every specification-related component whose object_name equals name is removed, so
        // several same-named datasets all go. Components with other names stay.
        TCComponent[] comps = rev.getRelatedComponents("IMAN_specification");
        if(comps!=null&&comps.length>0){

            for (int i = 0; i < comps.length; i++) {

                String datasetName=comps[i].getProperty("object_name");
                if(name.equals(datasetName)){
                    rev.remove("IMAN_specification", comps[i]);
                }
            }

        }
    }

    /**
     * Fills the single-unit template from the classpath and writes it to path.
     * FileNotFoundException and IOException are printed and rethrown, so the caller can tell a
     * failed write from a successful one.
     */
    public static void writeExcel(String path,
                                  TCComponentForm xmxxb,
                                  TCComponentItemRevision rev,
                                  Map<String,SpecBean> specs,
                                  String factoryNo,
                                  String gfsh,
                                  int cpts
    ) throws Exception {

        InputStream fis=null;
        OutputStream os=null;

        try {


            // The template is looked up relative to SpecBean's package on the classpath.
            fis = SpecBean.class.getResourceAsStream("规范书格式(单台).xlsx");

            if(fis!=null) {
                System.out.println("读取到模板文件");
            }
            XSSFWorkbook workBook=new XSSFWorkbook(fis);

            if(workBook!=null) {
                //创建CellStyle
                XSSFCellStyle style = null;
                // style is always null here, so this branch always runs. One shared style is built
                // and reused for every cell the method writes.
                if(style==null) {
                    style=workBook.createCellStyle();
                    System.out.println("创建样式");
                    style.setVerticalAlignment(XSSFCellStyle.VERTICAL_CENTER);  //上下居中
                    style.setAlignment(XSSFCellStyle.ALIGN_CENTER);//左右居中
                    //设置边框样式
                    style.setBorderTop(XSSFCellStyle.BORDER_THIN);
                    style.setBorderBottom(XSSFCellStyle.BORDER_THIN);
                    style.setBorderLeft(XSSFCellStyle.BORDER_THIN);
                    style.setBorderRight(XSSFCellStyle.BORDER_THIN);
                    //设置自动换行
                    style.setWrapText(true);
                    XSSFFont font = workBook.createFont();
                    font.setFontHeightInPoints((short) 11);
                    font.setFontName("微软雅黑");
                    style.setFont(font);
                }
                // 获取第一个sheet
                XSSFSheet sheet=workBook.getSheetAt(0);

                int num1=sheet.getLastRowNum();//获取最后一行的行号
                //获取第二行
                XSSFRow row2=sheet.getRow(1);
                // Without a project form, "0" is used as the project and sheet name, and the
                // contract and model cells are empty.
                String xmmc = (xmxxb == null) ? "0" : xmxxb.getProperty("zt2_xmmc");
                // A name longer than 30 characters is cut to its first 31; a 40-character name
                // keeps 31.
                if(xmmc.length()>30){
                    xmmc=xmmc.substring(0,31);
                }

                // The name passes through POIUtil.checkName, then the first sheet is renamed
                // directly on the workbook's underlying XML object.
                xmmc = POIUtil.checkName(xmmc);
                System.out.println("xmmc:["+xmmc+"]");
                //修改sheet名称，并截断超长的名称
                workBook.getCTWorkbook().getSheets().getSheetArray(0).setName(xmmc);

                //项目合同号             合同编号
                String htbh = (xmxxb == null) ? "" : xmxxb.getProperty("zt2_htbh");
                //物料编码(发运编码)
                String fabm = rev.getProperty("zt2_MaterialNo");
                //型号规格
                String xh = (xmxxb == null) ? "" : xmxxb.getProperty("zt2_xh");

                //修改文本域
                //项目名称
                XSSFCell cell_xmmc = row2.getCell(1) == null ? row2.createCell(1) : row2.getCell(1);
                //合同编号
                XSSFCell cell_htbh = row2.getCell(4) == null ? row2.createCell(4) : row2.getCell(4);
                //型号规格
                XSSFCell cell_xhgg = row2.getCell(6) == null ? row2.createCell(6) : row2.getCell(6);
                // Row index 1 holds the header fields in columns 1, 4 and 6. The get-or-create
                // steps above keep existing template cells and add missing ones, so the later
                // row2.getCell(...).setCellStyle calls find a cell.
                cell_xmmc.setCellValue(xmmc);
                cell_htbh.setCellValue(htbh);
                cell_xhgg.setCellValue(xh);

                //第三行
                XSSFRow row3 = sheet.getRow(2);
                // Row index 2: column 1 gets the material number, column 4 the set count and
                // column 6 the spec version.
                XSSFCell cell_fabm = row3.getCell(1) == null ? row3.createCell(1) : row3.getCell(1);
                XSSFCell cell_cpts = row3.getCell(4) == null ? row3.createCell(4) : row3.getCell(4);
                XSSFCell cell_gfsh = row3.getCell(6) == null ? row3.createCell(6) : row3.getCell(6);
                // 修改规范书版本
                cell_gfsh.setCellValue(gfsh);

                //设置样式
                row2.getCell(1).setCellStyle(style);
                row2.getCell(4).setCellStyle(style);
                row2.getCell(6).setCellStyle(style);

                row3.getCell(1).setCellStyle(style);
                row3.getCell(4).setCellStyle(style);
                row3.getCell(6).setCellStyle(style);

                cell_fabm.setCellValue(fabm);
                // 插入件套数
                cell_cpts.setCellValue(cpts);

                //第四行
                XSSFCell cell_ccbh = null;
                // Row index 3, column 1 receives the factory string built by getFactory.
                XSSFRow row4 = sheet.getRow(3);
                cell_ccbh = row4.getCell(1)==null?row4.createCell(1):row4.getCell(1);
                cell_ccbh.setCellValue(factoryNo);
                //设置样式
                cell_ccbh.setCellStyle(style);


                // Data rows start at row index 5; for 3 entries rows 5, 6 and 7 are created, each
                // with 7 styled string cells. The fill loop below reads these rows with getRow, so
                // both loops must cover the same indexes.
                int size=specs.size();
                XSSFRow newRow=null;
                XSSFCell newCell=null;
                if(size>0) {

                    //设置数据信息
                    for(int i=0;i<size;i++) {
                        newRow=sheet.createRow(i+5);
                        for(int j=0;j<7;j++) {
                            newCell=newRow.createCell(j);
                            //设置样式
                            newCell.setCellStyle(style);
                            newCell.setCellType(newCell.CELL_TYPE_STRING);
                        }
                    }

                }

                int index=0;
                XSSFRow row;
                // The map entries are copied into a list so they can be sorted; the map's own
                // iteration order is ignored.
                List<Map.Entry<String, SpecBean>> entrys = new ArrayList<>(specs.entrySet());
                //按照parentNo_top-》level-》parentNo-》BL_No升序排序
                Collections.sort(entrys,new Comparator<Map.Entry<String, SpecBean>>() {

                    @Override
                    public int compare(Map.Entry<String, SpecBean> o1, Map.Entry<String, SpecBean> o2) {
                        SpecBean bean1 = o1.getValue();
                        SpecBean bean2 = o2.getValue();
                        // Keys in order: parentNo_top, level, parentNo, then BL_No, compared as
                        // ints through POIUtil.getIntValue. For beans (top 2, level 1), (top 1,
                        // level 2) and (top 1, level 1) the order is (1,1), (1,2), (2,1). Strings
                        // that differ but give the same int compare as equal.
                        if(bean1.getParentNo_top().equals(bean2.getParentNo_top())){
                            if(bean1.getLevel()==bean2.getLevel()){
                                if(bean1.getParentNo().equals(bean2.getParentNo())){
                                    return POIUtil.getIntValue(bean1.getBl_No())-POIUtil.getIntValue(bean2.getBl_No());
                                }else{
                                    return POIUtil.getIntValue(bean1.getParentNo())-POIUtil.getIntValue(bean2.getParentNo());
                                }
                            }else{
                                return bean1.getLevel()-bean2.getLevel();
                            }
                        }else{
                            return POIUtil.getIntValue(bean1.getParentNo_top())-POIUtil.getIntValue(bean2.getParentNo_top());
                        }

                    }
                });

                // The n-th sorted entry goes to row index n+5, with serial number n+1 in column 0.
                for (Map.Entry<String, SpecBean> en : entrys) {
                    row = sheet.getRow(index + 5);
                    SpecBean bean = en.getValue();
                    //序号
                    row.getCell(0).setCellValue(index+1);
                    //物料编码
                    row.getCell(1).setCellValue(bean.getZt2_MaterialNo());
                    //描述
                    row.getCell(2).setCellValue(bean.getName());
                    //规格
                    row.getCell(3).setCellValue(bean.getSpec());
                    //品牌
                    row.getCell(4).setCellValue(bean.getBpNo());
                    //数量
                    row.getCell(5).setCellValue(bean.getNum());
                    //备注
                    row.getCell(6).setCellValue(bean.getZt2_Remark());

                    index++;
                }

                System.out.println("数据插入结束");

            }

            // The output file is opened only after the workbook is filled, so an exception while
            // filling writes nothing at path.
            os=new FileOutputStream(path);
            workBook.write(os);
            os.flush();
            os.close();
            fis.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            throw e;
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }

    }

    /**
     * 创建规范书Excel
     * @param rev 规范书对象
     * @param specs excel中数据信息
     * @param session TCSession
     * @param folderPath excel保存路径
     * @throws Exception 异常抛出
     */
    public static void createExcel(
            TCComponentForm xmxxb,
            TCComponentItemRevision rev,
            TCComponent[] factorys,
            Map<String,SpecBean> specs,
            Map<TCComponentItemRevision,String> gfshs,
            TCSession session,
            String folderPath) throws Exception{

        // Any exception is printed and swallowed here, so callers see no failure. The finally
        // block still clears the bypass flag.
        try{

            String zt2_materialNo = rev.getProperty("zt2_MaterialNo");
            String object_name = rev.getProperty("object_name");
            String rev_id = rev.getProperty("item_revision_id");
            // The name is object_name-materialNo-revisionId: "Spec", "1001" and "A" give
            // "Spec-1001-A". After checkName, the file is folderPath/Spec-1001-A.xlsx.
            String datasetName = object_name + "-" + zt2_materialNo + "-" + rev_id;

            //将datasetName中的非法字符去掉
            datasetName = POIUtil.checkName(datasetName);

            //生成excel路径
            String path = folderPath + File.separator + datasetName + ".xlsx";

            //获取工厂编号
            String factoryNo = getFactory(factorys);
            //获取规范书版本号
            String gfsh = gfshs.get(rev);
            //获取插件件套数
            int cpts = factorys==null?0:factorys.length;
            //将excel写入本地文件
            File file = new File(path);
            // A leftover file from an earlier export with the same name is deleted before writing.
            if(file.exists()){
                file.delete();
            }
            //excel写入
            SpecController.writeExcel(path, xmxxb, rev, specs, factoryNo, gfsh, cpts);

            //创建Dataset
            TCComponentDataset dataset = SpecController.createDataset(path, datasetName, session);

            // Same-named datasets are removed before the new one is added; done afterwards, the
            // new dataset would match the name and be removed too.
            KUtil.setByPass(true);
            //删除规范书对象中的同名Excel
            SpecController.revmoveExcel(rev, datasetName);

            //修改数据集的所有者
            KUtil.changOwnerByCom(rev, dataset);

            //将Dataset关联到物料版本上
            rev.add("IMAN_specification", dataset);
            // The revision is locked for the zt2_FileName change, saved and unlocked. refresh then
            // reloads it.
            rev.lock();
            //加上规范书版本号
            rev.setProperty("zt2_FileName",gfsh);
            rev.save();
            rev.unlock();
            rev.refresh();
        }catch(Exception e){
            System.out.println("对象"+rev+"生成报表失败");
            e.printStackTrace();
        }finally {

            KUtil.setByPass(false);
        }
    }

    //根据TCComponentItem获取对应的最新版本TCComponentItemRevision
    public static List<TCComponentItemRevision> getLastTCMRevision(List<TCComponentItem> items) throws TCException{

        List<TCComponentItemRevision> lists=new ArrayList<>();
        // A null list gives an empty result. Otherwise the list holds one latest revision per
        // item, in input order.
        if(items==null)return lists;
        for (TCComponentItem item : items) {
            lists.add(item.getLatestItemRevision());
        }
        return lists;
    }

    public static List<TCComponentItemRevision> getLastTCMRevision2(List<SpecBean> specs) throws TCException{

        List<TCComponentItemRevision> lists=new ArrayList<>();
        // Takes each bean's revision as stored, in order; duplicates are kept.
        if(specs==null)return lists;
        for (SpecBean item : specs) {
            lists.add(item.getRev());
        }
        return lists;
    }

    //获取相同物料编号的最新版本规范书
    public static TCComponentItemRevision getLastComp(TCComponentItemRevision[] comps) throws TCException{

        // Returns null for no input. Otherwise it returns the revision with the highest
        // item_revision_id under the comparison below; ties keep the earlier one.
        if(comps==null||comps.length==0)return null;
        String s="";
        int index=-1;
        TCComponentItemRevision max_Rev=null;
        int len2=comps.length;
        for (int j = 0; j < len2; j++) {
            String item_id=comps[j].getProperty("item_revision_id");
            // The first id becomes the baseline. index is the position of its first digit, or -1
            // if it has no digit.
            if(s.isEmpty()){
                s=item_id;
                max_Rev=comps[j];
                for (int k = 0; k < s.length(); k++) {
                    if(s.charAt(k)>='0'&&s.charAt(k)<='9'){
                        index=k;
                        break;
                    }
                }
            }else{
                String temp=item_id;
                if(index!=-1){
                    // With a digit position, the text before it is compared first; a greater
                    // prefix wins outright.
                    if(temp.substring(0,index).compareTo(s.substring(0, index))>0){
                        s=temp;
                        max_Rev=comps[j];
                    }else if(temp.substring(0,index).compareTo(s.substring(0, index))==0){
                        String s1=s.substring(index);
                        String temp1=temp.substring(index);
                        int min=Math.min(s1.length(), temp1.length());
                        // A later tail wins at the first higher character. The loop stops at a
                        // lower character, and a shorter tail never wins.
                        for (int k = 0; k < min; k++) {
                            if(temp1.length()<s1.length()||temp1.charAt(k)<s1.charAt(k)){
                                break;
                            }
                            if(temp1.charAt(k)>s1.charAt(k)){
                                s=temp;
                                max_Rev=comps[j];
                                break;
                            }
                        }
                        // A longer tail wins even after the loop broke. For "A9" then "A10" the
                        // tails are "9" and "10": '1' < '9' ends the loop, but length 2 > 1, so
                        // "A10" wins.
                        if(temp1.length()>min){
                            s=temp;
                            max_Rev=comps[j];
                        }
                    }
                }else{
                    // With no digit in the baseline id, plain string order decides.
                    if(temp.compareTo(s)>0){
                        s=temp;
                        max_Rev=comps[j];
                    }
                }
            }

        }
        return max_Rev;
    }

}
