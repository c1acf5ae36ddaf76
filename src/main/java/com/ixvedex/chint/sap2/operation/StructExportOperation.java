/*
 * Exports the BOM structure under a selected Part Revision to an Excel file built from a bundled
 * template, then attaches that file to the revision as a dataset. readInfo checks the selection,
 * resolves the classification id and the temporary file path, and then calls readData. readData
 * opens a BOM window, walks the tree depth-first with recurBomline2 to fill the parallel lists
 * revList and beanLists, and writes them with writeExcel2. createDataset then uploads the file at
 * path. icsId, path, datasetName, index and the material cache are instance state, so readInfo
 * must set them before readData runs.
 */
package com.ixvedex.chint.sap2.operation;

import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.MyProgressBarCompent;
import com.ixvedex.chint.sap2.util.POIUtil;
import com.ixvedex.chint.sap2.util.SAPUtil;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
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
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class StructExportOperation extends AbstractAIFOperation {

	private AbstractAIFApplication app = null;
	private TCSession session = null;
	private TCComponentItemRevision bomRev = null;
	Map<Integer, List> lists = new HashMap<Integer, List>();
	/**
	 * Filled only by recurBomline and read only by writeExcel; the merged export path uses
	 * beanLists instead.
	 */
	protected List<StructBean> s_lists = new ArrayList<StructBean>();
	/**
	 * Running sequence number handed to each visited child in depth-first order; readData resets
	 * it to 0 for each top revision.
	 */
	private int index = 0;
	private String path = "";
	private String datasetName;
	/**
	 * Cache from a trimmed material mark to the classification revision found for it; it lives as
	 * long as this instance, so each mark is looked up through SAPUtil.getICSComp at most once.
	 */
	private Map<String, TCComponentItemRevision> zy_materails = new HashMap<String, TCComponentItemRevision>();
	private String codeMark = "ICM0801";
	/**
	 * Resolved in readInfo from codeMark before any traversal, then passed to getClassPart for
	 * every new revision.
	 */
	private int icsId = 0;

	public StructExportOperation(AbstractAIFApplication app) {
		this.app = app;
		this.session = (TCSession) app.getSession();
	}

	/**
	 * Export entry point; bypass is switched on for the whole run and cleared in finally, so it is
	 * also reset after the early returns.
	 */
	public void readInfo() throws TCException {
		try {
			KUtil.setByPass(true);

			TCComponent target = (TCComponent) app.getTargetComponent();

			// Three checks must pass: the target is an item revision, its type is exactly "Part
			// Revision", and its object_name contains the given substring; each failure shows the
			// same message and stops.
			if (target == null || !(target instanceof TCComponentItemRevision)) {
				MessageBox.post("请选中结构方案版本", "", 4);
				return;
			} else {
				bomRev = (TCComponentItemRevision) target;
			}

			String type = bomRev.getType();
			String object_name = bomRev.getProperty("object_name");

			if (!type.equals("Part Revision")) {
				MessageBox.post("请选中结构方案版本", "", 4);
				return;
			}
			if (object_name.indexOf("结构方案") == -1) {
				MessageBox.post("请选中结构方案版本", "", 4);
				return;
			}
			// 获取icsId
			icsId = SAPUtil.getIcsId(codeMark, "材料标记", session);
			MyProgressBarCompent comp = new MyProgressBarCompent("", "报表导出中...");
			List<TCComponentItemRevision> revs = new ArrayList<TCComponentItemRevision>();
			revs.add(bomRev);
			// The name gains ".xlsx" before checkName, and path appends ".xlsx" again, so an
			// object_name of "A" (left unchanged by checkName) gives the file TEMP\A.xlsx.xlsx.
			datasetName = bomRev.getProperty("object_name") + ".xlsx";
			datasetName = POIUtil.checkName(datasetName);
			path = System.getenv("TEMP") + File.separator + datasetName + ".xlsx";
			File file2 = new File(path);
			// Removes any file left by an earlier export of the same name before the workbook is
			// written.
			if (file2.exists() && file2.isFile()) {
				file2.delete();
			}

			// 读取BOM数据并写入表格
			try {
				readData(revs);
			} catch (Exception e) {
				comp.setVisible(false);
				MessageBox.post("报表导出出错，ERROR" + e.getMessage(), "", 1);
				e.printStackTrace();
				return;
			}

			try {
				TCComponentDataset dataset = createDataset();
				if (dataset != null) {
					bomRev.add("IMAN_specification", dataset);
				}
			} catch (Exception e) {
				comp.setVisible(false);
				MessageBox.post("报表导出出错，ERROR" + e.getMessage(), "", 1);
				e.printStackTrace();
				return;
			}
			comp.setVisible(false);
			MessageBox.post("报表导出结束", "", 2);

		} catch (Exception e) {
			e.printStackTrace();
			return;
		} finally {
			KUtil.setByPass(false);
		}

	}

	/**
	 * Creates an MSExcelX dataset named datasetName and attaches the file at path as its "excel"
	 * reference, holding the lock while the files are set and saved.
	 */
	private TCComponentDataset createDataset() throws TCException {
		TCComponentDatasetType tccomponentDatasetType = (TCComponentDatasetType) session.getTypeComponent("Dataset");

		TCComponentDataset tccomponentDataset = tccomponentDatasetType.create(datasetName, "", "MSExcelX");
		tccomponentDataset.lock();
		System.out.println("path:" + path);
		tccomponentDataset.setFiles(new String[] { path }, new String[] { "excel" });
		tccomponentDataset.save();
		tccomponentDataset.unlock();
		return tccomponentDataset;
	}

	/**
	 * Records every child as its own bean without merging duplicates; quantity text that is empty
	 * becomes 1, and text that is not a plain integer makes Integer.parseInt throw.
	 */
	private void recurBomline(TCComponentBOMLine parent, int level) throws TCException {

		AIFComponentContext[] childrens = parent.getChildren();

		TCComponentItemRevision parentRev = parent.getItemRevision();

		for (int i = 0; i < childrens.length; i++) {
			index++;
			System.out.println();
			TCComponentBOMLine childLine = (TCComponentBOMLine) childrens[i].getComponent();
			TCComponentItemRevision rev = childLine.getItemRevision();
			String num = childLine.getProperty("bl_quantity");
			int number = 1;
			if (num != null && num.length() > 0) {
				number = Integer.parseInt(num);
			}
			String zt2_ClassCodeNo = childLine.getProperty("zt2_ClassificationNo");
			StructBean bean = new StructBean(rev, parentRev, level + 1, index, number, zt2_ClassCodeNo, 0);
			s_lists.add(bean);
			recurBomline(childLine, level + 1);
		}
	}

	/**
	 * Fills the first sheet of the classpath template with s_lists, one bean per row. Every value
	 * is written as text through String.valueOf, so null becomes "null". IO errors are only
	 * printed.
	 */
	public void writeExcel(String path) throws TCException {
		try {
			InputStream fis = StructBean.class.getResourceAsStream("中压结构方案报表模板.xlsx");
			if (fis != null) {
				System.out.println("读取到模板文件");
			}

			XSSFWorkbook workBook = new XSSFWorkbook(fis);
			if (workBook != null) {
				XSSFSheet sheet = workBook.getSheetAt(0);
				System.out.println(sheet.getSheetName());

				sheet.getLastRowNum();
				for (int i = 0; i < s_lists.size(); i++) {

					// Data starts at row index 4, which leaves template rows 0 to 3 untouched.
					XSSFRow row = sheet.getRow(i + 4);
					StructBean bean = s_lists.get(i);
					if (row == null) {
						row = sheet.createRow(i + 4);
					}
					Object[] datas = bean.readData();
					for (int j = 0; j < datas.length; j++) {
						XSSFCell cell = row.getCell(j);
						cell = cell == null ? row.createCell(j) : cell;
						cell.setCellValue(String.valueOf(datas[j]));
					}
				}
				System.out.println("数据插入结束");
			}
			OutputStream fos = new FileOutputStream(path);
			workBook.write(fos);
			fos.flush();
			fos.close();
			fis.close();

		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void executeOperation() throws Exception {
	}

	/**
	 * revList and beanLists are parallel: the bean at position k describes the revision at
	 * position k, so revList.indexOf finds the bean to merge into.
	 */
	private List<StructBean> beanLists = new ArrayList<StructBean>();
	private List<TCComponentItemRevision> revList = new ArrayList<TCComponentItemRevision>();
	private List<StructBean> all_beanLists = new ArrayList<StructBean>();
	private List<TCComponentItemRevision> all_revList = new ArrayList<TCComponentItemRevision>();

	/**
	 * For each revision, opens a BOM window with it as top line and collects its tree. It then
	 * writes a sheet named from Object_desc, falling back to zt2_MaterialNo and then item_id. Each
	 * writeExcel2 call rebuilds the workbook from the template and overwrites the file at path.
	 */
	public void readData(List<TCComponentItemRevision> revLists) throws TCException {
		TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType) session.getTypeComponent("BOMWindow");
		int len = revLists.size();
		for (int i = 0; i < len; i++) {
			this.index = 0;
			revList.clear();
			beanLists.clear();
			TCComponentBOMWindow win = bomWinType.create(null);
			TCComponentItemRevision rev = revLists.get(i);
			win.setWindowTopLine(rev.getItem(), rev, null, null);
			String sheetName = rev.getProperty("Object_desc");
			if (sheetName == null || sheetName.equals(""))
				sheetName = rev.getProperty("zt2_MaterialNo");
			if (sheetName == null || sheetName.equals(""))
				sheetName = rev.getProperty("item_id");
			// A 40-character name becomes its first 31 characters; a name of 31 characters stays
			// whole.
			if (sheetName.length() > 30)
				sheetName = sheetName.substring(0, 31);
			TCComponentBOMLine componentbomline = win.getTopBOMLine();
			StringBuffer errMess = new StringBuffer();
			recurBomline2(componentbomline, 0, errMess, 1);
			// The window can be closed here because the beans hold item revisions, not BOM lines.
			win.refresh();
			win.close();
			writeExcel2(path, i, sheetName);
		}

	}

	/**
	 * parentNum is the product of all ancestor quantities. For example, a child with quantity 2
	 * under the top line gets 2, and its own child with quantity 3 gets 3 × 2 = 6. A quantity of 0
	 * counts as 1.
	 */
	private void recurBomline2(TCComponentBOMLine parent, int level, StringBuffer errMess, int parentNum) throws TCException {

		AIFComponentContext[] childrens = parent.getChildren();

		TCComponentItemRevision parentRev = parent.getItemRevision();

		for (int i = 0; i < childrens.length; i++) {
			index++;
			TCComponentBOMLine childLine = (TCComponentBOMLine) childrens[i].getComponent();
			TCComponentItemRevision rev = childLine.getItemRevision();
			int num = POIUtil.getIntValue(childLine.getProperty("bl_quantity"));
			int number = 1;
			num = num == 0 ? 1 : num;
			number = num * parentNum;
			// 相同版本只记录一次，数量累加
			int isCon = revList.indexOf(rev);
			if (isCon != -1) {
				StructBean bean = beanLists.get(isCon);
				bean.addNum(number);
			} else {
				String zt2_ClassCodeNo = childLine.getProperty("zt2_ClassificationNo");
				// The material lookup runs only on a revision's first occurrence.
				TCComponentItemRevision ycl = getClassPart(rev, session, codeMark, icsId, zy_materails, errMess);
				StructBean bean = new StructBean(rev, parentRev, level + 1, index, number, zt2_ClassCodeNo, 0, ycl);
				beanLists.add(bean);
				revList.add(rev);

			}
			// Recursion continues even for a merged revision, so its subtree is counted again with
			// this path's multiplier and merges into the existing beans.
			recurBomline2(childLine, level + 1, errMess, num * parentNum);
		}

	}

	/**
	 * Resolution order: a blank mark falls back to the first ZT2_Material reference. Otherwise the
	 * cache is tried, then the classification search; if that search finds nothing, the reference
	 * is used. Only classification hits are cached, and a TCException yields null.
	 */
	public TCComponentItemRevision getClassPart(TCComponentItemRevision rev, TCSession session, String codeRemark, int icsId,
			Map<String, TCComponentItemRevision> by_materials, StringBuffer errMessage) {
		try {
			// The mark is trimmed before the emptiness check, so a mark of spaces only is treated
			// as blank, and the trimmed text is the cache key.
			String zt2_MaterialMark = rev.getProperty("zt2_MaterialMark").trim();
			if (KUtil.isEmpty(zt2_MaterialMark)) {
				TCComponent[] contexts2 = rev.getReferenceListProperty("ZT2_Material");
				if (contexts2 != null && contexts2.length > 0) {
					return (TCComponentItemRevision) contexts2[0];
				} else {
					errMessage.append("查询不到[材料标记]为[" + zt2_MaterialMark + "]的分类对象" + ";");
					return null;
				}
			}
			System.out.println("zt2_MaterialMark=[" + zt2_MaterialMark + "]");
			if (by_materials.containsKey(zt2_MaterialMark)) {
				return by_materials.get(zt2_MaterialMark);
			}
			TCComponent comp = SAPUtil.getICSComp(codeRemark, icsId, zt2_MaterialMark, session);
			if (comp == null) {
				TCComponent[] contexts2 = rev.getReferenceListProperty("ZT2_Material");
				if (contexts2 != null && contexts2.length > 0) {
					return (TCComponentItemRevision) contexts2[0];
				} else {
					errMessage.append("查询不到[材料标记]为[" + zt2_MaterialMark + "]的分类对象" + ";");
					return null;
				}
			}
			by_materials.put(zt2_MaterialMark, (TCComponentItemRevision) comp);
			return (TCComponentItemRevision) comp;
		} catch (TCException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Loads a fresh template and fills the sheet at sheetNum from beanLists starting at row index
	 * 4. IO errors are rethrown as TCException so that readInfo can report them.
	 */
	public void writeExcel2(String path, int sheetNum, String sheetName) throws TCException {
		try {
			sheetName = POIUtil.checkName(sheetName);
			System.out.println("path=[" + path + "];sheetNum=[" + sheetNum + "];sheetName=[" + sheetName + "]");
			InputStream fis = StructBean.class.getResourceAsStream("中压结构方案报表模板.xlsx");
			if (fis != null) {
				System.out.println("读取到模板文件");
			}

			XSSFWorkbook workBook = new XSSFWorkbook(fis);
			if (workBook != null) {
				XSSFSheet sheet = workBook.getSheetAt(sheetNum);
				if (sheet == null) {
					sheet = workBook.createSheet(sheetName);
				}
				// Renames the workbook's first sheet entry directly, whatever sheetNum is; for
				// sheetNum 0 this is the sheet being filled.
				workBook.getCTWorkbook().getSheets().getSheetArray(0).setName(sheetName);
				for (int i = 0; i < beanLists.size(); i++) {
					XSSFRow row = sheet.getRow(i + 4);
					StructBean bean = beanLists.get(i);
					if (row == null) {
						row = sheet.createRow(i + 4);
					}
					Object[] datas = bean.readData();
					for (int j = 0; j < datas.length; j++) {
						XSSFCell cell = row.getCell(j);
						cell = cell == null ? row.createCell(j) : cell;
						cell.setCellValue(String.valueOf(datas[j]));
					}
				}
				System.out.println("数据插入结束");
			}
			OutputStream fos = new FileOutputStream(path);
			workBook.write(fos);
			fos.flush();
			fos.close();
			fis.close();

		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			throw new TCException(e1.getMessage());
		} catch (IOException e) {
			e.printStackTrace();
			throw new TCException(e.getMessage());
		}
	}

}
