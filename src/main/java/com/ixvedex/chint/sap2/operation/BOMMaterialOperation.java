/*
 * For each selected item revision, walks its BOM and adds up, per material mark, the raw-material
 * weight of every self-made leaf design part, multiplied by the quantities along its BOM path. It
 * writes the sorted totals to an xlsx file and attaches that file to the revision as a dataset.
 * executeOperation owns the BOM window, the bypass flag and the progress bar. It calls recurmBOM
 * for the totals, which uses getZYSAPMENGE and getZYMENGE for each part's weight, then writeExcel,
 * which hands the file to addDataset and createDataset. Only login groups listed in
 * executeOperation's group table may run it.
 */
package com.ixvedex.chint.sap2.operation;

import com.ixvedex.chint.sap2.sap.YCLMaterialBean;
import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.MyProgressBarCompent;
import com.ixvedex.chint.sap2.util.POIUtil;
import com.ixvedex.chint.sap2.util.SAPUtil;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentBOMWindowType;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentDatasetType;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.filechooser.FileSystemView;

import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * @Description 获取BOM下所有原材料的标记汇总量
 */
public class BOMMaterialOperation extends AbstractAIFOperation {

	/**
	 * Supplies the selected target components and the session used by executeOperation.
	 */
	private AbstractAIFApplication app;

	public BOMMaterialOperation(AbstractAIFApplication app) {
		this.app = app;
	}

	/**
	 * Bypass is switched on before the BOM walk and off again on both the success and the
	 * exception path, so nothing after a failure runs with it left on.
	 */
	@Override
	public void executeOperation() throws Exception {
		// 获取选中的对象
		InterfaceAIFComponent[] comps = app.getTargetComponents();
		TCSession session = (TCSession) app.getSession();
		TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType) session.getTypeComponent("BOMWindow");
		// One window serves every selected revision, and setWindowTopLine replaces its top line on
		// each pass; it is closed once, after the loop.
		TCComponentBOMWindow win = bomWinType.create(null);

		// Totals keyed by material mark; the map is cleared before each revision's walk, so each
		// workbook holds only that revision's parts.
		Map<String, Double> maps = new HashMap<String, Double>(64);
		// Maps the login group to the code mark passed to the classification lookups; any other
		// group gets a message and the method returns before bypass is touched.
		Map<String, String> groupIDS = new HashMap<String, String>(8);
		groupIDS.put("M005", "ICM0802");
		groupIDS.put("M006", "ICM0104");
		groupIDS.put("M034", "ICM0801");
		String groupID = SAPUtil.getGroupID(session);

		if (!groupIDS.containsKey(groupID)) {
			MessageBox.post("当前登录组[" + groupID + "]不可使用", "", 2);
			return;
		}
		MyProgressBarCompent my = null;
		try {
			KUtil.setByPass(true);
			StringBuffer buff = new StringBuffer();
			// Shared across all revisions and passed to SAPUtil.getClassPart on every part.
			Map<String, TCComponentItemRevision> materials = new HashMap<String, TCComponentItemRevision>(64);
			String coderemark = groupIDS.get(groupID);
			int icsID = -1;
			// Looked up once per run and passed unchanged through the whole recursion.
			icsID = SAPUtil.getIcsId(coderemark, "材料标记", session);
			// The home directory only holds the workbook until writeExcel uploads it and deletes
			// it.
			File desktopDir = FileSystemView.getFileSystemView().getHomeDirectory();
			String path = desktopDir.getAbsolutePath();
			my = new MyProgressBarCompent("", "正在读取BOM原材料信息......");
			for (int i = 0, len = comps.length; i < len; i++) {
				// Targets that are not item revisions are skipped without a message.
				if (comps[i] instanceof TCComponentItemRevision) {
					TCComponentItemRevision rev = (TCComponentItemRevision) comps[i];
					TCComponentBOMLine topLine = win.setWindowTopLine(rev.getItem(), rev, null, null);
					maps.clear();
					recurmBOM(topLine, maps, groupID, coderemark, icsID, materials, buff, session, 1.0d);
					System.out.println("maps:" + maps);
					// A revision whose BOM yields no qualifying part produces no workbook or
					// dataset.
					if (maps.size() > 0) {
						writeExcel(maps, rev, path, session);
					}
				}
			}
			KUtil.setByPass(false);
			win.refresh();
			win.close();
			KUtil.closeMyProgressBar(my);
			MessageBox.post("原材料信息提取成功", "", 2);
		} catch (Exception e) {
			KUtil.setByPass(false);
			KUtil.closeMyProgressBar(my);
			e.printStackTrace();
			MessageBox.post("异常:" + e.getMessage(), "", 2);
		}
	}

	/**
	 * 递归BOM
	 * 
	 * @param line
	 * @param maps
	 * @param groupID
	 * @param coderemark
	 * @param icsID
	 * @param materials
	 * @param buff
	 * @param session
	 * @param num
	 * @throws Exception
	 */
	private void recurmBOM(TCComponentBOMLine line, Map<String, Double> maps, String groupID, String coderemark,
			int icsID, Map<String, TCComponentItemRevision> materials, StringBuffer buff, TCSession session,
			double num) throws Exception {
		// num is the product of bl_quantity from the top line down to this line, so a leaf's
		// weight counts once per physical occurrence.
		AIFComponentContext[] childs = line.getChildren();
		TCComponentItemRevision rev = line.getItemRevision();
		// 如果为零件，获取材料标记和重量，然后汇总到map
		if (childs.length == 0 && rev.getType().equals("ZT2_Design3DRevision")
				&& "自制".equals(rev.getProperty("zt2_Source"))) {
			// A new map for each part; it is only passed to getClassPart.
			Map<String, YCLMaterialBean> yclMaterials = new HashMap<String, YCLMaterialBean>();
			TCComponentItemRevision material = SAPUtil.getClassPart(rev, session, coderemark, icsID, materials, buff,
					yclMaterials);
			// Parts without a classified material, or with an empty zt2_MaterialMark, add nothing
			// to the totals.
			if (material != null) {
				String zt2_MaterialNo = rev.getProperty("zt2_MaterialMark");
				if (!KUtil.isEmpty(zt2_MaterialNo)) {
					String meng = getZYSAPMENGE(rev, material, line, coderemark, buff);
					System.out.println("rev:" + rev + ":材料标记=[" + zt2_MaterialNo + "];重量=[" + meng + "]");
					// A missing weight counts as zero.
					meng = KUtil.isEmpty(meng) ? "0" : meng;
					double value;
					// Sums the same material mark over all leaves. Example: a leaf under
					// quantities 2 and 3 gives num 6.0, and a weight of "2.000" adds 12.0.
					if (maps.containsKey(zt2_MaterialNo)) {
						value = maps.get(zt2_MaterialNo);
						value += Double.parseDouble(meng) * num;
					} else {
						value = Double.parseDouble(meng) * num;
					}
					maps.put(zt2_MaterialNo, new Double(value));
				}
			}
		}
		for (int i = 0, len = childs.length; i < len; i++) {
			// An empty bl_quantity counts as 1. A non-numeric one throws NumberFormatException and
			// stops the operation.
			double bl_quantity = 1.0;
			TCComponentBOMLine childLine = (TCComponentBOMLine) childs[i].getComponent();
			String bl_quantity_num = childLine.getProperty("bl_quantity");
			if (!KUtil.isEmpty(bl_quantity_num)) {
				bl_quantity = Double.parseDouble(bl_quantity_num);
			}
			// Only leaves contribute, so a design part that has children is passed through and its
			// own weight is never counted.
			recurmBOM(childLine, maps, groupID, coderemark, icsID, materials, buff, session,
					bl_quantity * num);
		}
	}

	/**
	 * 获取材料SAP零件用量
	 * 
	 * @param design
	 * @param partRev
	 * @param line       bom行对象
	 * @param codeMark
	 * @param errMessage
	 * @return
	 * @throws Exception
	 */
	public String getZYSAPMENGE(TCComponentItemRevision design, TCComponentItemRevision partRev,
			TCComponentBOMLine line, String codeMark, StringBuffer errMessage) throws Exception {
		// 获取bom行，而非零件的“环形公称直径”属性
		String zt2_TYJNo = line.getProperty("ZT2_TYSpecifications");
		// A BOM line with ZT2_TYSpecifications set takes its weight from the line's ZT2_TYWeight;
		// otherwise the design revision's zt2_DesignWeight is used. A missing weight adds a note
		// to errMessage and yields "0".
		if (!KUtil.isEmpty(zt2_TYJNo)) {// 如果环形公称直径不为空
			String weight = line.getProperty("ZT2_TYWeight");
			if (KUtil.isEmpty(weight)) {
				errMessage.append("未填写通用件重量;");
				return "0";
			}
			return getZYMENGE(weight, partRev, codeMark);
		} else {
			String ss = getZYMENGE(design, partRev, codeMark);
			if (KUtil.isEmpty(ss)) {
				errMessage.append("未填写重量(zt2_DesignWeight);");
				return "0";
			}
			return ss;
		}
	}

	/**
	 * 获取零件的SAP材料用量
	 * 
	 * @param designWeight
	 * @param material
	 * @param codeMark
	 * @return
	 * @throws Exception
	 */
	public String getZYMENGE(String designWeight, TCComponentItemRevision material, String codeMark) throws Exception {
		// Usage is weight divided by the classification's utilisation rate. An empty rate defaults
		// to 0.85, and a rate that cannot be parsed leaves -1, giving 0. Example: 1.7 / 0.85 =
		// 2.0.
		double res = 0;
		// A non-numeric weight string throws here instead of defaulting.
		double dw = Double.parseDouble(designWeight);
		String lylStr = KUtil.getICSProperty(material, codeMark, "材料利用率");
		double lyl = -1;
		System.out.println("计算组件用量：" + dw + "/" + lylStr);
		if (!KUtil.isEmpty(lylStr)) {
			try {
				lyl = Double.parseDouble(lylStr);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			lyl = 0.85;
		}
		if (lyl > 0) {
			res = dw / lyl;
		}
		// Plain concatenation keeps the full double text, for example "2.0", unlike the other
		// overload's three decimals.
		return res + "";
	}

	/**
	 * 获取零件的SAP材料用量
	 * 
	 * @param rev
	 * @param material
	 * @param codeMark
	 * @return
	 * @throws Exception
	 */
	public String getZYMENGE(TCComponentItemRevision rev, TCComponentItemRevision material, String codeMark)
			throws Exception {
		double res = 0;
		// The same calculation, reading the weight as a numeric property of the design revision.
		double dw = rev.getDoubleProperty("zt2_DesignWeight");
		String lylStr = KUtil.getICSProperty(material, codeMark, "材料利用率");
		double lyl = -1;
		System.out.println("计算组件用量：" + dw + "/" + lylStr);
		if (!KUtil.isEmpty(lylStr)) {
			try {
				lyl = Double.parseDouble(lylStr);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			lyl = 0.85;
		}
		if (lyl > 0) {
			res = dw / lyl;
		}
		// Rounded to three decimals, for example 1.7 / 0.85 gives "2.000".
		return String.format("%.3f", res);
	}

	/**
	 * 写入EXCEL
	 * 
	 * @param maps
	 * @param rev
	 * @param path
	 * @param session
	 * @throws Exception
	 */
	private void writeExcel(Map<String, Double> maps, TCComponentItemRevision rev, String path, TCSession session)
			throws Exception {
		String item_id = rev.getProperty("item_id");
		String item_revision_id = rev.getProperty("item_revision_id");
		// The same name serves as the sheet name, the local file name and the dataset name, and
		// addDataset matches datasets by it.
		String name = item_id + "_" + item_revision_id + "原材料汇总清单";
		name = POIUtil.checkName(name);
		path = path + File.separator + name + ".xlsx";
		File file = new File(path);
		// Removing a leftover file first means the upload always carries this run's totals.
		if (file.exists()) {
			file.delete();
		}
		List<String> keys = new ArrayList<>(maps.keySet());
		// Rows come out in ascending material-mark order; row 0 is the header and data starts at
		// row 1.
		Collections.sort(keys);
		int index = 1;
		XSSFWorkbook wb = new XSSFWorkbook();
		// 产生表格标题行
		XSSFSheet sheet = wb.createSheet(name);
		XSSFCellStyle style = null;
		style = wb.createCellStyle();
		System.out.println("创建样式");
		style.setVerticalAlignment(XSSFCellStyle.VERTICAL_CENTER);
		style.setAlignment(XSSFCellStyle.ALIGN_CENTER);
		style.setBorderTop(XSSFCellStyle.BORDER_THIN);
		style.setBorderBottom(XSSFCellStyle.BORDER_THIN);
		style.setBorderLeft(XSSFCellStyle.BORDER_THIN);
		style.setBorderRight(XSSFCellStyle.BORDER_THIN);

		XSSFRow row = sheet.createRow(0);
		XSSFCell cell = row.createCell(0);
		cell.setCellStyle(style);
		cell.setCellValue("材料标记");
		cell = row.createCell(1);
		cell.setCellStyle(style);
		cell.setCellValue("重量");

		for (int i = 0, len = keys.size(); i < len; i++) {
			String zt2_MaterialNo = keys.get(i);
			double mengs = maps.get(zt2_MaterialNo);
			row = sheet.createRow(index);
			index++;
			cell = row.createCell(0);
			cell.setCellStyle(style);
			cell.setCellValue(zt2_MaterialNo);
			cell = row.createCell(1);
			cell.setCellStyle(style);
			// The weight is written as three-decimal text, not as a numeric cell.
			String meng = String.format("%.3f", mengs);
			cell.setCellValue(meng);
		}
		OutputStream fos = new FileOutputStream(path);
		wb.write(fos);
		fos.flush();
		fos.close();
		// The file must be complete and closed before it is uploaded; the local copy is deleted
		// only afterwards.
		addDataset(rev, name, path, session);
		file = new File(path);
		if (file.exists()) {
			file.delete();
		}
	}

	/**
	 * If the revision already has an IMAN_specification object with this name, the first match
	 * gets its file replaced. Otherwise a new dataset is created and attached. In both cases
	 * ownership is then passed through KUtil.changOwnerByCom.
	 */
	public void addDataset(TCComponentItemRevision rev, String name, String path, TCSession session) throws Exception {
		TCComponent[] comps = rev.getRelatedComponents("IMAN_specification");
		TCComponentDataset dataset = null;
		for (int i = 0, len = comps.length; i < len; i++) {
			if (name.equals(comps[i].getProperty("object_name"))) {
				// Assumes the object with the matching name is a dataset; the cast throws
				// otherwise.
				dataset = (TCComponentDataset) comps[i];
				dataset.lock();
				dataset.setFiles(new String[] { path }, new String[] { "excel" });
				dataset.save();
				dataset.unlock();
				break;
			}
		}
		if (dataset == null) {
			dataset = createDataset(name, path, session);
			rev.add("IMAN_specification", dataset);
		}
		if (dataset != null) {
			KUtil.changOwnerByCom(rev, dataset);
		}
	}

	/**
	 * Creates an MSExcelX dataset, locks it, attaches the file under the "excel" reference, saves
	 * it and unlocks it.
	 */
	private TCComponentDataset createDataset(String datasetName, String path, TCSession session) throws TCException {
		TCComponentDatasetType tccomponentDatasetType = (TCComponentDatasetType) session.getTypeComponent("Dataset");
		TCComponentDataset tccomponentDataset = tccomponentDatasetType.create(datasetName, "", "MSExcelX");
		tccomponentDataset.lock();
		tccomponentDataset.setFiles(new String[] { path }, new String[] { "excel" });
		tccomponentDataset.save();
		tccomponentDataset.unlock();
		return tccomponentDataset;
	}
}
