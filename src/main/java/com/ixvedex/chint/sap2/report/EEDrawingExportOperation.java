/*
 * Builds an Excel report of design revisions whose ID contains the selected project's code, and
 * stores it as a dataset in the project's drawing folder. executeOperation reads the project code
 * and finds a child folder whose name contains "工程图纸" under the folder returned by
 * KUtil.getXMZXFolderFromProject. It runs the saved query "chint_query_design" and checks that
 * folder for an existing report dataset. The results are sorted by item_id, and export fills a
 * bundled template and writes it under TEMP. The file then either replaces the existing dataset's
 * file or goes into a new dataset added to the folder, with bypass switched on around these
 * writes.
 */
package com.ixvedex.chint.sap2.report;

import com.ixvedex.chint.sap2.util.ConfirmDialogUtil;
import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.MyProgressBarCompent;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentContextList;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Dimension;
import java.io.File;
import java.io.FileOutputStream;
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
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * 导出高开工程图纸报表
 */
public class EEDrawingExportOperation extends AbstractAIFOperation{
	/**
	 * The selected target is treated as the project, and the session is used for the query and for
	 * dataset creation.
	 */
	private AbstractAIFApplication app;
	
	public EEDrawingExportOperation(AbstractAIFApplication app) {
		this.app = app;
	}

	@Override
	public void executeOperation() throws Exception {
		MyProgressBarCompent my = null;
		try{
			TCComponent project = (TCComponent) this.app.getTargetComponent();
			String zt2_ProjectCode = project.getProperty("zt2_ProjectCode");
			// Stops with a warning before any folder lookup when KUtil.isEmpty reports the project
			// code as empty.
			if(KUtil.isEmpty(zt2_ProjectCode)){
				MessageBox.post("当前项目未申请工程图号!!!","警告", 2);
				return ;
			}
			TCComponent folder_xmzx = KUtil.getXMZXFolderFromProject(project);
			TCComponentFolder folder_target = null;
			// Only the first child whose object_name contains "工程图纸" is used; if the project
			// folder is null or no child matches, the operation stops.
			if(folder_xmzx != null){
				AIFComponentContext[] childrean = folder_xmzx.getChildren();
				int len = childrean.length;
				for(int i=0;i<len;i++){
					if(childrean[i].getComponent().getProperty("object_name").contains("工程图纸")){
						folder_target = (TCComponentFolder) childrean[i].getComponent();
						break;
					}
				}
			}
			if(folder_target == null){
				MessageBox.post("未找到[工程图纸资料]文件夹,请检查项目数据", "警告", 2);
				return;
			}
			TCSession session = (TCSession) this.app.getSession();
			Map<String, String> fields = new HashMap();
			// Wildcards on both sides match any ID containing the code, e.g. code P01 gives the
			// pattern "*P01*".
			fields.put("ID", "*"+zt2_ProjectCode+"*");
			TCComponentContextList coutList = KUtil.query(session, "chint_query_design", fields);
			int len3 = coutList.getListCount();
			if(coutList.getListCount() == 0){
				MessageBox.post("未能找到带有["+zt2_ProjectCode+"]的工程图", "提示", 2);
				return ;
			}
			
			TCComponentDataset dataset = null;
		    // Only the first dataset in the folder whose name contains "高开工程图纸报表" counts as an
		    // existing report.
		    AIFComponentContext[] childrean = folder_target.getChildren();
		    int len = childrean.length;
		    for(int i=0;i<len;i++){
		    	if(childrean[i].getComponent() instanceof TCComponentDataset && 
		    			childrean[i].getComponent().getProperty("object_name").contains("高开工程图纸报表")){
		    		dataset = (TCComponentDataset) childrean[i].getComponent();
		    		break;
		    	}
		    }
		    boolean isReplace = false;
		    if(dataset != null){
		    	// Result "-1" cancels and "0" replaces the found dataset; any other result leaves
		    	// isReplace false, so a new dataset is added beside the old one.
		    	String result = new ConfirmDialogUtil("","已存在工程图纸报表,是否保留",new Dimension(300,200)).getRetult2();
				if("-1".equals(result)){
					return ;
				}else if("0".equals(result)){
					isReplace = true;
				}
		    }else{
		    	isReplace = false;
		    }
			
			List<InterfaceAIFComponent> designs = coutList.toComponentVector();
			
			// 按照 item_id 对工程图排序
			Collections.sort(designs, new Comparator<InterfaceAIFComponent>() {
				@Override
				public int compare(InterfaceAIFComponent o1, InterfaceAIFComponent o2) {
					try {
						String item_id1 = o1.getProperty("item_id");
						String item_id2 = o2.getProperty("item_id");
						return item_id1.compareTo(item_id2);
					} catch (Exception e) {
						e.printStackTrace();
					}
					return 0;
				}
			});
			
			my = new MyProgressBarCompent("","正在导出工程图纸报表......");
			String zt2_ProjectNo = project.getProperty("zt2_ProjectNo");
			// The path combines the TEMP variable and the project number, e.g. TEMP C:\Temp and
			// number N5 give C:\Temp\N5高开工程图纸报表.xlsx, so each run for a project reuses the same
			// file.
			String tempPath = System.getenv("TEMP");
			String path = tempPath+File.separator+zt2_ProjectNo+"高开工程图纸报表.xlsx";
			this.export(path,designs);
			KUtil.setByPass(true);
			if(isReplace){
				// The dataset is locked before its file and name change, saved, then unlocked;
				// refresh reloads the client copy.
				dataset.lock();
				dataset.setFiles(new String[]{path}, new String[]{"excel"});
				dataset.setProperty("object_name", zt2_ProjectNo+"高开工程图纸报表.xlsx");
				dataset.save();
				dataset.unlock();
				dataset.refresh();
			}else{
				// Creates an MSExcelX dataset whose "excel" reference holds the temp file, then
				// attaches it under the folder's contents relation.
				dataset = KUtil.createDataset(zt2_ProjectCode+"高开工程图纸报表.xlsx", new String[]{path}, session, "MSExcelX", "excel");
				folder_target.add("contents", dataset);
			}
			KUtil.closeMyProgressBar(my);
			KUtil.setByPass(false);
			MessageBox.post("工程图纸报表导出成功","异常",2);
			
		}catch(Exception e){
			// Bypass is cleared here as well so a failure does not leave it on; my is still null
			// if the failure came before the progress bar was created.
			KUtil.setByPass(false);
			KUtil.closeMyProgressBar(my);
			e.printStackTrace();
			MessageBox.post("工程图纸报表导出异常:"+e.getMessage(),"异常",2);
		}
	}
	
	/**
	 * 
	 * 数据插入表格
	 * @param path
	 * @param designs
	 * @throws Exception
	 */
	public void export(String path,List<InterfaceAIFComponent> designs) throws Exception{
		// Row i+1 of the first sheet holds designs[i], so data starts at row 1 and row 0 is not
		// written.
		List<XSSFCellStyle> list = new ArrayList();
		// The template is looked up relative to this class's package.
		InputStream fis = this.getClass().getResourceAsStream("高开工程图纸报表模板.xlsx");
		XSSFWorkbook workBook = new XSSFWorkbook(fis);  
		XSSFSheet sheet = workBook.getSheetAt(0);
		XSSFCellStyle style = null;
		// One style with centred text, thin borders and wrapping is shared by every data cell.
		if (style == null) {
			style = workBook.createCellStyle();
			System.out.println("创建样式");
			style.setVerticalAlignment(XSSFCellStyle.VERTICAL_CENTER);// 垂直居中
			style.setAlignment(XSSFCellStyle.ALIGN_CENTER);// 水平居中
			style.setBorderTop(XSSFCellStyle.BORDER_THIN);
			style.setBorderBottom(XSSFCellStyle.BORDER_THIN);
			style.setBorderLeft(XSSFCellStyle.BORDER_THIN);
			style.setBorderRight(XSSFCellStyle.BORDER_THIN);
			style.setWrapText(true);
		}
		XSSFRow newRow = null;
		XSSFCell newCell = null;
		int len = designs.size();
		// The first pass creates six styled cells per row, so the second pass can call getCell(0)
		// to getCell(5) directly.
		for(int i=0;i<len;i++){
			newRow = sheet.createRow(i+1);
			for(int k=0;k<6;k++){
				newCell  = newRow.createCell(k);
				newCell.setCellStyle(style);
			}
		}
		int len1 = designs.size();
		for(int i=0;i<len1;i++){
			newRow = sheet.getRow(i+1);
			// Each query result is cast to TCComponentItemRevision; any other type throws out of
			// export and into the caller's catch.
			TCComponentItemRevision rev = (TCComponentItemRevision) designs.get(i);
			String item_id = rev.getProperty("item_id");
			String object_name = rev.getProperty("object_name");
			String zt2_Source = rev.getProperty("zt2_Source");
			String design_user = rev.getRelatedComponent("owning_user").getProperty("user_name");
			String zt2_SurfaceTreatment = rev.getProperty("zt2_SurfaceTreatment");
			// The release-date column stays empty unless KUtil.isTCM accepts the revision.
			String date_TCM = "";
			if(KUtil.isTCM(rev)){
				 date_TCM = rev.getProperty("date_released");
            }
			
			newRow.getCell(0).setCellValue(item_id);
			newRow.getCell(1).setCellValue(object_name);
			newRow.getCell(2).setCellValue(zt2_Source);
			newRow.getCell(3).setCellValue(design_user);
			newRow.getCell(4).setCellValue(zt2_SurfaceTreatment); 
			newRow.getCell(5).setCellValue(date_TCM); 
			
		}
		
		// The filled workbook is written to path, and then the output and template streams are
		// closed.
		OutputStream fos = new FileOutputStream(path);  
        workBook.write(fos);  
        fos.flush();  
        fos.close();  
        fis.close();
        System.out.println("数据插入结束");
		
		
	}

}
