/*
 * Builds a cost BOM spreadsheet for the selected item revision. executeOperation expands the whole
 * structure once into a map keyed by BOM line UID, and getAllBomCost walks that map recursively,
 * sorting children into design, raw-material and standard-part lists. Quantities are multiplied
 * down the tree, and addToBeans merges lines sharing a material number into one row. Raw materials
 * come from a database lookup by material mark, their quantity computed as weight over
 * utilization. outputExcel fills a template copy and saves it to the home directory, and collected
 * problems are shown in one message at the end.
 */
package com.fentalin.plm.costbomreport;

import com.ixvedex.chint.sap2.util.BomToSapUtil;
import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.MyProgressBarCompent;
import com.ixvedex.chint.sap2.util.SqlUtil;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentBOMWindowType;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentItemType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.services.rac.cad._2007_01.StructureManagement;

import java.awt.Desktop;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import javax.swing.filechooser.FileSystemView;

import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * BOM报表..根据物料号分组
 * 1.查出所有设计层,如果物料标记不为空，再查原材料
 * 2.excel导出：把设计层，原材料，标准件分区域显示，设计层根据零件ID排序
 * 
 */
public class BomCostReportOp extends AbstractAIFOperation {

	private AbstractAIFApplication app;
	private TCSession session;
	/**
	 * Cast to an item revision in executeOperation without a check, so other component types fail
	 * there.
	 */
	private TCComponent target;
	
	
	public BomCostReportOp(AbstractAIFApplication app, String operationName, TCComponent target) {
		this.app = app;
		this.session = (TCSession)app.getSession();
		this.target = target;
	}

	@Override
	public void executeOperation() throws Exception {
		
		// Hidden after export and again in finally, so it also closes when a step throws.
		MyProgressBarCompent my = new MyProgressBarCompent("","BOM报表导出中......");
		TCComponentBOMWindow win = null;
		
		try {
		
		List<BomCostBean> designList = new ArrayList<BomCostBean>();
		List<BomCostBean> rawmList = new ArrayList<BomCostBean>();
		List<BomCostBean> standList = new ArrayList<BomCostBean>();
		
		TCComponentBOMWindowType bomWinType=(TCComponentBOMWindowType) session.getTypeComponent("BOMWindow");
		// Assigned to win before any later step can throw, so finally can always close it.
		win=bomWinType.create(null);
		TCComponentItemRevision rev=(TCComponentItemRevision) target;
		win.setWindowTopLine(rev.getItem(), rev, null, null);	
	    TCComponentBOMLine bomline = win.getTopBOMLine();
		// One SOA expansion gives each BOM line's children by UID, so the recursion reads children
		// from this map instead of querying per line.
		Map<String,StructureManagement.ExpandPSData[]> allBomMap = BomToSapUtil.getBomLineTreeNodeSOA(bomline);
		StringBuffer errMessage=new StringBuffer("");
		String[] strs = session.getPreferenceService().getStringValues("database_tc");
		// A failed connection is only reported; the run is not stopped here.
		if (SqlUtil.getTCDataConnection(strs)==null) {
			MessageBox.post("数据库连接失败,请检查首选项<database_tc> ","",2);
		}
		// len starts at 1, so quantities of the top line's direct children are used as written.
		getAllBomCost(allBomMap, bomline,1,designList,rawmList,standList,errMessage);
		System.out.println("standList====>"+standList.size());
	
	
	
		
		// Template workbook whose first sheet outputExcel fills.
		File tempFile = BomToSapUtil.getFile(session, "CHINT_M046_CB", "MSExcelX");
		String excelName = rev.getProperty("item_id") + "_" + rev.getProperty("object_name")
				+ "_" + rev.getProperty("item_revision_id") + "_" + "报价BOM.xlsx";
		
		// 设计层根据零件ID排序
		Collections.sort(designList, new Comparator<BomCostBean>(){
			 // Design rows are ordered by the item id of the first BOM line merged into each row,
			 // not by material number.
			 public int compare(BomCostBean o1,BomCostBean o2){
				 return o1.getItemId().compareTo(o2.getItemId());
			 }
			 
	    });
		String path = outputExcel(excelName, tempFile, designList, rawmList, standList);
		my.setVisible(false);
		if (errMessage.length()>0) {
			MessageBox.post(errMessage.toString(), "", 2);
		}
		MessageBox.post("BOM报表导出完成,路径:"+path, "", 2);
		Desktop.getDesktop().open(new File(path));
		
			
		} catch (Exception e) {
			// Any failure ends here with only a printed stack trace; no message is shown and no
			// file is opened.
			e.printStackTrace();
		}finally {
			if (win!=null) {
				win.close();
			}
			// Releases database resources from the lookups on success and on failure.
			SqlUtil.freeAll();
			my.setVisible(false);
		}
		


	}
	
	private String outputExcel(String excelName, File tempFile,
			List<BomCostBean> designList, List<BomCostBean> rawmList,
			List<BomCostBean> standList) throws Exception {

		FileInputStream in = new FileInputStream(tempFile);
		XSSFWorkbook wb = new XSSFWorkbook(in);
		in.close();
		XSSFSheet sheetAt = wb.getSheetAt(0);
		// i runs across all three loops, so serial numbers continue between sections: with 3
		// design rows, the first raw material gets serial 4 in sheet row 5 (0-based); row i+1
		// keeps rows 0 and 1 for the template header.
		int i=0;
		for (BomCostBean detailsBean : designList) {
			i++;
			XSSFRow row1 = BomToSapUtil.getRow(sheetAt,i+1);
			BomToSapUtil.setCellValue(row1.getCell(0), 0, row1, i+"");
			BomToSapUtil.setCellValue(row1.getCell(1), 1, row1, detailsBean.getBomMaterial());
			BomToSapUtil.setCellValue(row1.getCell(2), 2, row1, detailsBean.getObjectDesc());
			BomToSapUtil.setCellValue(row1.getCell(3), 3, row1, detailsBean.getUnit());
			BomToSapUtil.setCellValue(row1.getCell(4), 4, row1, detailsBean.getBlQuantity());
			// Columns 5 to 7 keep their template content; column 8 holds utilization, which
			// addToBeans sets only for raw materials.
			BomToSapUtil.setCellValue(row1.getCell(8), 8, row1, detailsBean.getUtilization());
			
		}
		for (BomCostBean detailsBean : rawmList) {
			i++;
			XSSFRow row1 = BomToSapUtil.getRow(sheetAt,i+1);
			BomToSapUtil.setCellValue(row1.getCell(0), 0, row1, i+"");
			BomToSapUtil.setCellValue(row1.getCell(1), 1, row1, detailsBean.getBomMaterial());
			BomToSapUtil.setCellValue(row1.getCell(2), 2, row1, detailsBean.getObjectDesc());
			BomToSapUtil.setCellValue(row1.getCell(3), 3, row1, detailsBean.getUnit());
			BomToSapUtil.setCellValue(row1.getCell(4), 4, row1, detailsBean.getBlQuantity());
			BomToSapUtil.setCellValue(row1.getCell(8), 8, row1, detailsBean.getUtilization());
			
		}
		for (BomCostBean detailsBean : standList) {
			i++;
			XSSFRow row1 = BomToSapUtil.getRow(sheetAt,i+1);
			BomToSapUtil.setCellValue(row1.getCell(0), 0, row1, i+"");
			BomToSapUtil.setCellValue(row1.getCell(1), 1, row1, detailsBean.getBomMaterial());
			BomToSapUtil.setCellValue(row1.getCell(2), 2, row1, detailsBean.getObjectDesc());
			BomToSapUtil.setCellValue(row1.getCell(3), 3, row1, detailsBean.getUnit());
			BomToSapUtil.setCellValue(row1.getCell(4), 4, row1, detailsBean.getBlQuantity());
			BomToSapUtil.setCellValue(row1.getCell(8), 8, row1, detailsBean.getUtilization());
			
		}
		
		// A file of the same name already in this directory is overwritten.
		File desktopDir = FileSystemView.getFileSystemView().getHomeDirectory();
		String desktopPath = desktopDir.getAbsolutePath();
		File file2 = new File(desktopPath + File.separator + excelName);
		FileOutputStream os = new FileOutputStream(file2);
		wb.write(os);
		os.flush();
		os.close();
		return desktopPath + File.separator + excelName;
		
		
		
	}

	/**
	 * len is the product of quantities of the self-made assemblies above bomline: if A has
	 * quantity 2 and its child B quantity 3, B's children are scaled by 6.
	 */
	private void getAllBomCost(Map<String, StructureManagement.ExpandPSData[]> allBomMap,
			TCComponentBOMLine bomline,double len,List<BomCostBean> designList,List<BomCostBean> rawmList,List<BomCostBean> standList,StringBuffer errMessage) throws Exception {
		StructureManagement.ExpandPSData[] expandPSDatas = allBomMap.get(bomline.getUid());
		// Needs an entry for bomline in the map; recursive calls pass only lines whose entry is
		// non-empty.
		for(StructureManagement.ExpandPSData expandPSData:expandPSDatas){ 
            TCComponentBOMLine childLine = expandPSData.bomLine;
            TCComponentItemRevision itemRevOfBOMLine = expandPSData.itemRevOfBOMLine;
            String qty = childLine.getProperty("bl_quantity");
            String type = itemRevOfBOMLine.getType();
            if(type.equals("ZT2_Design3DRevision")){
            	String ztSource = itemRevOfBOMLine.getProperty("zt2_Source");
            	StructureManagement.ExpandPSData[] childPSDatas = allBomMap.get(childLine.getUid());
            	// Design revisions with any other source value add no row and no error.
            	if(ztSource.equals("自制")){
            		if(childPSDatas==null||childPSDatas.length==0){// 若不再往下拆，则取原材料
            			String materialMark = itemRevOfBOMLine.getProperty("zt2_MaterialMark").trim();
            			if(materialMark==null||materialMark.isEmpty()){
            				// A leaf with no material mark is listed in the design section under
            				// the material number of its related component.
            				TCComponent material = itemRevOfBOMLine.getRelatedComponent("representation_for");
                			if(material!=null){
                				String materialNo = material.getProperty("zt2_MaterialNo");
                				addToBeans(designList, materialNo, childLine, qty, len,null,material);
                			}
            				
            			}else{
            			// A leaf with a material mark becomes a raw-material row found through the
            			// database.
            			expandRawMatnr(materialMark, childLine,rawmList,len,errMessage);
            			}
            		}else{
            			// Quantity is parsed as a double here, a blank one counting as one piece, so any
            			// other non-numeric bl_quantity on a self-made assembly aborts the whole report.
            			getAllBomCost(allBomMap, childLine,len*(KUtil.isEmpty(qty)?1:Double.parseDouble(qty)),designList,rawmList,standList,errMessage);
            		}
            	}else if(ztSource.equals("外购")){//取外购物料,外购不当做原材料拆..
            		
        			TCComponent material = itemRevOfBOMLine.getRelatedComponent("representation_for");
        			if(material!=null){
        				String materialNo = material.getProperty("zt2_MaterialNo");
        				addToBeans(designList, materialNo, childLine, qty, len,null,material);
        			}
        			
            	}
            }else{// 标准件，不往下再拆了
            	// Every type other than design revision is a standard part; its children are not
            	// visited.
            	String materialNo = itemRevOfBOMLine.getProperty("zt2_MaterialNo");
				addToBeans(standList, materialNo, childLine, qty, len,null,null); 
            }
		}
	}

	private void expandRawMatnr(String materialMark, TCComponentBOMLine childLine, List<BomCostBean> rawmList, double len,StringBuffer errMessage) throws Exception {
		// The table name in the query text is rewritten by replaceAll before running; the material
		// mark is the only bound parameter.
		ResultSet rs = SqlUtil.read(new Object[]{materialMark}, "select materialno,materialutilization,materialunit FROM \"CHINT_M007_MATERIAL\" where materialmark =?".replaceAll("CHINT_M007_MATERIAL", "CHINT_M043_MATERIAL"));
		// 原材料零件ID，利用率，单位
		TCComponentItemRevision comp = null;
		String materialno = "";
		String materialutilization = "";
		// Only the first matching row is used.
		if (rs.next()) {
			materialno = rs.getString(1);
			materialutilization = rs.getString(2);
			// The unit column is read but discarded; the row's unit comes from the BOM line in
			// addToBeans.
			rs.getString(3);
			TCComponentItemType itemType = (TCComponentItemType) session.getTypeService().getTypeComponent("Item");
			TCComponentItem item = itemType.find(materialno);
			if (item!=null) {
				comp = item.getLatestItemRevision();
			}else{
				// The material is still listed, with a null component, so its description falls
				// back to the BOM line.
				errMessage.append("tc中查询不到[ID]为["+materialno+"]的原材料;");
			}
			SqlUtil.free();
			
			// Quantity for one part, later scaled by len in addToBeans: "2.000" with len 4 becomes
			// "8.0".
			String qty = getZYSAPMENGE2(materialutilization,childLine.getItemRevision(),childLine,errMessage);	
			addToBeans(rawmList, materialno, childLine, qty, len,materialutilization,comp);
			return;
		}
		errMessage.append("查询不到[材料标记]为["+materialMark+"]的原材料;");
	}

	private void addToBeans(List<BomCostBean> designList, String materialNo,
			TCComponentBOMLine childLine, String qty,double len,String materialutilization,TCComponent comp) throws TCException {
		// Looks up a bean built from the material number alone, so merging rests on BomCostBean
		// equality matching that number; Test exercises this.
		int indexOf = designList.indexOf(new BomCostBean(materialNo));
		// Scaling is skipped only for len 1, keeping the text as given; otherwise qty "2" with len
		// 3 becomes "6.0", and a non-numeric qty throws.
		if(len!=1){
			qty = String.valueOf(Double.valueOf(qty)*len);
		}
		if(indexOf>-1){
			BomCostBean bomCostBean = designList.get(indexOf);
			// A merged row keeps the description, item id and utilization of the first line added.
			bomCostBean.addQuantity(qty);
		}else{
			// The related component's description, when one is given, replaces the BOM line's.
			String objectDesc = childLine.getProperty("bl_rev_object_desc");
			if (comp!=null) {
				objectDesc = comp.getProperty("object_desc");
			}
			String itemId = childLine.getItemRevision().getProperty("item_id");
			String unit = childLine .getProperty("bl_item_zt2_unit");
			BomCostBean bomCostBean = new BomCostBean(materialNo,objectDesc,unit,qty);
			bomCostBean.setItemId(itemId);
			designList.add(bomCostBean);
			if (materialutilization!=null) {
				bomCostBean.setUtilization(materialutilization);
			}
		}
	}
	
	/**
	 * 重量/利用率 =>保留3位小数
	 * @param lylStr 利用率
	 * @param design 零件版本  求材料数量时："重量" = 零件的 设计重量/利用率
	 * @param line 结构树的bomline
	 */
	public String getZYSAPMENGE2(String lylStr ,TCComponentItemRevision design,TCComponentBOMLine line,StringBuffer errMessage) throws Exception{
		double lyl = -1;
		if (!KUtil.isEmpty(lylStr)) {
			try {
				lyl = Double.parseDouble(lylStr);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{//如果没有利用率，则默认为0.85
			lyl=0.85;
		}

		String zt2_TYJNo = line.getProperty("ZT2_TYSpecifications");
		// 若通用件规格不为空，则取结构树中的属性值
		if(!KUtil.isEmpty(zt2_TYJNo)){
			String weight = line.getProperty("ZT2_TYWeight");
			if (KUtil.isEmpty(weight)) {
				errMessage.append("未填写通用件重量;");
				// The part is still listed, with quantity zero.
				return "0";
			}
			Double dw = Double.parseDouble(weight);
			// Weight 1.7 with utilization 0.85 gives "2.000".
			return String.format("%.3f", dw/lyl);
		}else{// 否则取零件的属性值
			// Without general-spec data, the part revision's design weight is used.
			double dw = design.getDoubleProperty("zt2_DesignWeight");
			return String.format("%.3f", dw/lyl);
		}
		
		
	}

}
