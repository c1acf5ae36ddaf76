/*
 * Exports design data of the selected folder's ZT2_Design3D items into an Excel report and
 * attaches it to that folder as a dataset. export checks the selection and hands a folder to
 * exportFolder, with bypass switched on. exportFolder reads six properties from each matching
 * item's latest revision. It then has writeExcel fill a copy of a bundled template saved under the
 * TEMP directory, and createDataset uploads that file as an MSExcelX dataset. Bypass is switched
 * off again in the finally block whatever the outcome.
 */
package com.ixvedex.chint.sap2.operation;

import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.MyProgressBarCompent;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentDatasetType;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class GeneralExportOperation {
	private AbstractAIFApplication app;
	private TCSession session;

	public GeneralExportOperation(AbstractAIFApplication app) {
		this.app = app;
		session = (TCSession) app.getSession();
	}

	public void export() {
		TCComponent comp = (TCComponent) app.getTargetComponent();
		if (comp == null) {
			MessageBox.post("请选择执行对象", "提示", 4);
			return;
		}
		try {
			KUtil.setByPass(true);
			// Only a folder selection leads to an export.
			if (comp instanceof TCComponentFolder) {
				TCComponentFolder folder = (TCComponentFolder) comp;
				exportFolder(folder);
			} else if (comp instanceof TCComponentItemRevision) {
				TCComponentItemRevision revision = (TCComponentItemRevision) comp;
			} else {
				MessageBox.post("请选择文件夹执行", "提示", 4);
				KUtil.setByPass(false);
			}
		} catch (Exception e) {
			MessageBox.post("报表生成出现异常:" + e.getMessage(), "警告", 4);
			e.printStackTrace();
		} finally {
			// Resets bypass on success, failure and the non-folder path alike.
			KUtil.setByPass(false);
		}
	}

	public static void main(final String[] args) {

	}

	public void exportFolder(TCComponentFolder folder) throws TCException {
		AIFComponentContext[] children = folder.getChildren();
		List<String[]> lists = new ArrayList<String[]>();
		MyProgressBarCompent pro = new MyProgressBarCompent("", "报表导出中...");
		for (int i = 0; i < children.length; i++) {
			TCComponent comp = (TCComponent) children[i].getComponent();
			String type = comp.getType();
			// Other item types and non-item children are left out of the report.
			if (comp instanceof TCComponentItem && type.equals("ZT2_Design3D")) {
				TCComponentItemRevision rev = ((TCComponentItem) comp).getLatestItemRevision();
				// Column order here fixes the sheet columns: ID, name, weight, material,
				// specification, source.
				String[] obj = new String[6];
				String item_id = rev.getProperty("item_id");// 物品ID
				String object_name = rev.getProperty("object_name");
				String zt2_sjzl = rev.getProperty("zt2_DesignWeight");// 物品重量
				String zt2_clbj = rev.getProperty("zt2_MaterialMark");// 材料
				String zt2_spec = rev.getProperty("zt2_Specifications");// 规格
				String zt2_Source = rev.getProperty("zt2_Source");// 制造商
				obj[0] = item_id;
				obj[1] = object_name;
				obj[2] = zt2_sjzl;
				obj[3] = zt2_clbj;
				obj[4] = zt2_spec;
				obj[5] = zt2_Source;
				lists.add(obj);
			}
		}
		// With no matching item, no file or dataset is made, but the progress bar still closes and
		// the success message still appears.
		if (lists.size() > 0) {
			String path = "";
			// 获取文件夹名称
			String folderName = folder.getProperty("object_name");
			// The workbook goes to TEMP/<folder name>/变压器通用件.xlsx; an existing file of that name
			// is deleted first.
			path = System.getenv("TEMP") + File.separator + folderName;
			File file = new File(path);
			if (!file.exists() && !file.isDirectory()) {
				System.out.println("不存在文件夹:" + path);
				file.mkdir();
			}
			String datasetName = "变压器通用件.xlsx";

			path = path + File.separator + datasetName;
			File file2 = new File(path);
			if (file2.exists() && file2.isFile()) {
				file2.delete();
			}
			writeExcel(lists, path);
			// 创建数据集
			TCComponent dataset = createDataset(path, datasetName);
			// The new dataset is linked under the folder's contents relation.
			folder.add("contents", dataset);
		}
		pro.setVisible(false);
		MessageBox.post("通用件报表导出成功", "", 2);
	}

	public void writeExcel(List<String[]> lists, String path) {
		InputStream fis;
		try {
			// The template is a resource found relative to the SpecBean class.
			fis = SpecBean.class.getResourceAsStream("变压器通用件.xlsx");
			if (fis != null) {
				System.out.println("读取到模板文件");
			}
			XSSFWorkbook workBook = new XSSFWorkbook(fis);
			if (workBook != null) {
				XSSFSheet sheet = workBook.getSheetAt(0);
				System.out.println(sheet.getSheetName());
				sheet.getLastRowNum();
				// 补充所有行列单元格, 从第2行开始,, 第一行是标题行
				for (int i = 1; i < lists.size() + 1; i++) {
					XSSFRow row = sheet.getRow(i);
					if (row == null) {
						row = sheet.createRow(i);

					}
					// 遍历前6个单元格
					for (int j = 0; j < 6; j++) {
						XSSFCell cell = row.getCell(j);
						if (cell == null) {
							cell = row.createCell(j);
						}
					}

				}
				int len = lists.size();
				// 存放数据
				for (int i = 0; i < len; i++) {
					XSSFRow row = sheet.getRow(i + 1);
					String[] obj = lists.get(i);
					for (int j = 0; j < obj.length; j++) {
						XSSFCell cell = row.getCell(j);
						if (j == 2) {
							// 设计重量
							if (obj[j] != null && obj[j].length() > 0) {
								Double weight = Double.parseDouble(obj[j]);
								// Whole weights drop the fraction: "12.0" is written as "12".
								// Other weights are rounded half-up to three places: "3.14159"
								// becomes "3.142". An empty weight leaves the cell blank.
								if (weight.intValue() == weight.doubleValue()) {
									BigDecimal value = new BigDecimal(weight.intValue());
									cell.setCellValue(value.toString());
									
								} else {
									BigDecimal value = new BigDecimal(weight.doubleValue());
									cell.setCellValue(value.setScale(3, RoundingMode.HALF_UP).toString());
								}
							}
						}else {
							// All other columns, and the weight as well, are written as text
							// rather than numbers.
							cell.setCellValue(obj[j]);
						}
					}
				}
				System.out.println("数据插入结束");
			}

			// Writes the filled template to the target path.
			OutputStream fos = new FileOutputStream(path);
			workBook.write(fos);
			fos.flush();
			fos.close();
			fis.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Creates an MSExcelX dataset named datasetName and attaches the file at path with reference
	 * name "excel". The dataset is locked before the file is set and saved, then unlocked.
	 */
	private TCComponentDataset createDataset(String path, String datasetName) throws TCException {
		TCComponentDatasetType tccomponentDatasetType = (TCComponentDatasetType) session
				.getTypeComponent("Dataset");
		TCComponentDataset tccomponentDataset = tccomponentDatasetType.create(datasetName, "", "MSExcelX");
		tccomponentDataset.lock();
		tccomponentDataset.setFiles(new String[] { path }, new String[] { "excel" });
		tccomponentDataset.save();
		tccomponentDataset.unlock();
		return tccomponentDataset;
	}

}
