/*
 * Builds an Excel structure report for the project selected in the Teamcenter client and stores it
 * as a dataset attached to that project. executeOperation first runs checkProject and then
 * checkFolder, which fill project, xmxxb and structs. readData then opens a BOM window on each
 * structure part's latest revision and expands it with recurBomline, which totals quantities into
 * revList (one structure) and allRevs (whole project). Each structure gets its own sheet through
 * createNewSheet, and the project-wide totals go into the template's first sheet. structs, allRevs
 * and the header strings only ever grow, so each run needs a fresh instance.
 */
package com.ixvedex.chint.sap2.operation;

import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.POIUtil;
import com.ixvedex.chint.sap2.util.ProgressBar;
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
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentForm;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Dimension;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class StructExportOperation2 extends AbstractAIFOperation {
	private AbstractAIFApplication app;
	private TCSession session;
	private TCComponentItemRevision bomRev;
	/**
	 * Not read or written anywhere in this class.
	 */
	protected List<StructBean> s_lists = new ArrayList<StructBean>(); // 结构存储对象
	/**
	 * Running row counter that recurBomline increments for every child line, reset only at the
	 * start of readData. Its values therefore keep rising across all structures and record
	 * first-seen order.
	 */
	private int index = 0;
	private String path = "";
	private TCComponent project = null;
	/**
	 * Device detail form of type ZT2_BYQXMXXB, found by checkFolder; it supplies the three header
	 * values.
	 */
	private TCComponentForm xmxxb = null;
	public final static String REL_TARGET_FOLDER = "IMAN_reference"; // 参照关系
	public final static String FOLDER1 = "项目执行";
	public final static String FOLDER2 = "结构设计";
	public final static String PART = "Part";
	public final static String REL_PART_FACTNO = "ZT2_FactoryNumber";// 部件对象关联的规格对象类型
	/**
	 * Parts of type Part whose names contain 结构方案, collected from the 结构设计 folder; one sheet is
	 * produced per entry.
	 */
	private List<TCComponentItem> structs = new ArrayList<TCComponentItem>();
	private final static int initialSize = 10000;
	/**
	 * Per-structure totals keyed by revision; readData clears it before each structure is
	 * expanded.
	 */
	private Map<TCComponentItemRevision, StructBean> revList = new HashMap<TCComponentItemRevision, StructBean>(
			initialSize);
	/**
	 * Project-wide totals across all structures; never cleared, so a revision used in several
	 * structures accumulates one summed row.
	 */
	private Map<TCComponentItemRevision, StructBean> allRevs = new HashMap<TCComponentItemRevision, StructBean>(
			initialSize);
	/**
	 * Column titles for header row 3 of newly created sheets. The header loops in createNewSheet
	 * run over exactly 18 columns, so this array and cols must keep 18 entries.
	 */
	private static String[] vals = { "图样代号", "图样名称", "数量", "物料编码", "材料标记", "来源", "规格", "单位", "版本描述", "原材料编码", "投料工序编码", "剪 ",
			"冲", "激光", "折弯", "电焊", "表处理", "入库" };
	/**
	 * Column widths indexed like vals, converted by POIUtil.getCellWidth before being applied.
	 */
	private static double[] cols = { 23.5, 23.25, 10.25, 18.0, 12.38, 12.38, 19.38, 10.50, 16.50, 14.0, 12.38, 8.25,
			8.25, 8.25, 8.25, 8.25, 8.25, 8.25 };

	private String zt2_xh = "";
	/**
	 * Labels that keep their prefix; executeOperation appends the form's property value to each.
	 */
	private String zt2_htbh = "合同号：";
	private String zt2_ts = "台数：";
	private XSSFCellStyle style = null;

	/**
	 * Cache from material-mark text to the classified revision found for it. Only successful
	 * classification lookups are stored.
	 */
	private Map<String, TCComponentItemRevision> zy_materails = new HashMap<String, TCComponentItemRevision>();
	private String codeMark = "ICM0801";
	/**
	 * Classification id resolved once per run from codeMark and then reused for every lookup in
	 * getClassPart.
	 */
	private int icsId = 0;

	public StructExportOperation2(AbstractAIFApplication app) {
		this.app = app;
		this.session = (TCSession) app.getSession();
	}

	public void readInfo() throws TCException {

	}

	@Override
	public void executeOperation() throws Exception {
		final ProgressBar pb = new ProgressBar(new Dimension(250, 50));
		try {
            // By-pass is switched on for the whole export, and the finally block always switches
            // it off again, including after the early returns.
            KUtil.setByPass(true);
			// The checks run in this order because checkFolder reads project, which checkProject
			// sets, and the structs size test depends on checkFolder having filled the list.
			if (!checkProject()) {
				MessageBox.post("请选择项目文件夹对象", "", 2);
				return;
			} else if (!checkFolder()) {
				MessageBox.post("请检查项目结构是否正确", "", 2);
				return;
			} else if (structs.size() == 0) {
				MessageBox.post("找不到结构方案，请检查项目数据！！！", "", 2);
				return;
			}
			
			// 取材料标记对应的分类ID
			icsId = SAPUtil.getIcsId(codeMark, "材料标记", session);

			// When no detail form was found, the header cells get the bare prefixes and an empty
			// model string.
			if (xmxxb != null) {
				zt2_xh += xmxxb.getProperty("zt2_xh");
				zt2_htbh += xmxxb.getProperty("zt2_htbh");
				zt2_ts += xmxxb.getProperty("zt2_ts");
			}
			String datasetName = project.getProperty("object_name") + "-结构报表.xlsx";
			datasetName = POIUtil.checkName(datasetName);
			// 创建临时文件
			path = System.getenv("TEMP") + File.separator + "结构报表";
			File file2 = new File(path);
			if (!file2.exists()) {
				file2.mkdir();
			}
			// 检查是否已经创建了数据集
			this.isHaved(project, datasetName);
			path = path + File.separator + datasetName;
			System.out.println("zt2_xh:" + zt2_xh + ";zt2_htbh:" + zt2_htbh + ";zt2_ts:" + zt2_ts);
			File file = new File(path);
			// Any file left in the temp folder from an earlier run is deleted so the new workbook
			// replaces it.
			if (file.exists()) {
				file.delete();
			}
			try {
				// The template is read from the classpath next to StructBean. If it is missing,
				// the method returns without creating a dataset.
				InputStream fis = StructBean.class.getResourceAsStream("中压结构方案报表模板.xlsx");
				if (fis == null) {
					System.out.println("未读取到模板");
					return;
				} else {
					System.out.println("读取到模板文件");
				}
				pb.setText("报表生成......");
				pb.showDialog();
				XSSFWorkbook workBook = new XSSFWorkbook(fis);
				if (workBook == null) {
					System.out.println("workBook==null!!!");
					return;
				}
				// Every sheet is filled in memory before the single write below.
				this.readData(workBook, pb);
				System.out.println("数据插入结束");
				OutputStream fos = new FileOutputStream(path); // 输出到临时文件
				workBook.write(fos);
				fos.flush();
				fos.close();
				fis.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return;
			} catch (IOException e) {
				e.printStackTrace();
				return;
			}
			pb.setText("数据集生成......");
			// createDataset reads the file at path, so it must run only after the workbook has
			// been written there.
			TCComponentDataset dataset = createDataset(datasetName);
			if (dataset != null) {
				project.add(REL_TARGET_FOLDER, dataset);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
		    pb.disposeDialog();
		    KUtil.setByPass(false);
        }
	}

	/**
	 * 创建数据集
	 */
	private TCComponentDataset createDataset(String datasetName) throws TCException { // 数据集名称
		// The dataset is typed MSExcelX, and the file is attached under the named reference
		// "excel". It is locked around setFiles and save.
		TCComponentDatasetType tccomponentDatasetType = (TCComponentDatasetType) session
				.getTypeComponent("Dataset");
		TCComponentDataset tccomponentDataset = tccomponentDatasetType.create(datasetName, "",
				"MSExcelX");
		tccomponentDataset.lock();
		tccomponentDataset.setFiles(new String[] { path }, new String[] { "excel" });
		tccomponentDataset.save();
		tccomponentDataset.unlock();
		return tccomponentDataset;
	}

	/** 检查是否选择了项目文件夹 */
	public boolean checkProject() throws TCException {
		// Succeeds only when the selected object is a TCComponent of type exactly ZT2_ProjectItem.
		// Any other selection, including none, returns false and leaves project unset.
		InterfaceAIFComponent target = app.getTargetComponent();
		if (target != null && target instanceof TCComponent) {
			String type = target.getType();
			if (type.equals("ZT2_ProjectItem")) {
				project = (TCComponent) target;
				return true;
			}
		} else {
			return false;
		}
		return false;
	}

	/**
	 * 检查项目文件夹是否符合条件
	 */
	public boolean checkFolder() throws Exception {
		// Scans the project's IMAN_reference objects for two things: the first one whose name
		// contains 项目执行, and the first form of type ZT2_BYQXMXXB. The loop stops once both are
		// found. The form is optional, but the folder is required.
		TCComponent[] folders = project.getRelatedComponents(REL_TARGET_FOLDER);
		if (folders == null || folders.length == 0) {
			return false;
		} else {
			TCComponent folder1 = null;
			boolean flag1 = false;
			boolean flag2 = false;
			for (int i = 0; i < folders.length; i++) {
				String fName = folders[i].getProperty("object_name");
				String type = folders[i].getType();
				if (flag1 && flag2) {
					break;
				}
				if (fName.contains(FOLDER1) && !flag1) { // 检索得到项目执行结构
					folder1 = folders[i];
					flag1 = true;
				}
				if (type.equals("ZT2_BYQXMXXB") && !flag2) { // 取设备明细信息
					xmxxb = (TCComponentForm) folders[i];
					flag2 = true;
				}
			}
			if (folder1 == null) {
				System.out.println("未找到文件夹：" + FOLDER1);
				return false;
			} else {
				AIFComponentContext[] children = folder1.getChildren();
				if (children == null || children.length == 0) {
					return false;
				} else {
					TCComponent folder2 = null;
					// Only the first child whose name contains 结构设计 is used. The cast assumes that
					// child is a folder.
					for (int i = 0; i < children.length; i++) {
						InterfaceAIFComponent c = children[i].getComponent();
						String fName = c.getProperty("object_name");
						if (fName.contains(FOLDER2)) {
							folder2 = (TCComponentFolder) c;
							break;
						}
					}
					if (folder2 == null) {
						System.out.println("未找到文件夹：" + FOLDER2);
						return false;
					} else {
						AIFComponentContext[] children2 = folder2.getChildren();
						for (int i = 0; i < children2.length; i++) {
							InterfaceAIFComponent c = children2[i].getComponent();
							String fName = c.getProperty("object_name");
							String type = c.getType();
							// Only objects of type Part whose names contain 结构方案 are kept. An
							// empty result still returns true, and executeOperation reports that
							// case on its own.
							if (PART.equals(type)) {
								if (fName.contains("结构方案")) {
									structs.add((TCComponentItem) c);
								}
							}
						}
					}
				}
			}
		}
		return true;
	}

	public void readData(XSSFWorkbook workBook, ProgressBar pb) throws TCException {
		TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType) session
				.getTypeComponent("BOMWindow"); // 获取BOM窗口类型
		int factoryNum = 1;
		this.index = 0;
		int len = structs.size();
		// Each structure is processed in its own BOM window, which is closed once it has been
		// expanded.
		for (int i = 0; i < len; i++) {
			this.revList.clear();
			TCComponentBOMWindow win = bomWinType.create(null);
			TCComponentItemRevision rev = structs.get(i).getLatestItemRevision();
			// The multiplier is the number of ZT2_FactoryNumber objects, or 1 when there are none.
			// For example, 3 related factory numbers triple every quantity. If the call returns
			// null, the value from the previous structure, or the initial 1, is kept.
			TCComponent[] comps = rev.getRelatedComponents(REL_PART_FACTNO);
			if (comps != null) {
				factoryNum = comps.length == 0 ? 1 : comps.length;
			}
			pb.setText("正在提取结构方案<" + rev + ">数据");
			win.setWindowTopLine(rev.getItem(), rev, null, null);
			// The sheet name falls back to zt2_MaterialNo when the description is blank.
			String sheetName = rev.getProperty("Object_desc");
			TCComponentBOMLine componentbomline = win.getTopBOMLine();
			StringBuffer errMess = new StringBuffer();
			// Expansion starts at level 0 with a parent quantity of 1, so top-level children get
			// level 1.
			recurBomline(componentbomline, 0, factoryNum, errMess, 1);
			win.refresh();
			win.close();
			List<Map.Entry<TCComponentItemRevision, StructBean>> list = new ArrayList<Map.Entry<TCComponentItemRevision, StructBean>>(
					this.revList.entrySet());
			Collections.sort(list,
					new Comparator<Map.Entry<TCComponentItemRevision, StructBean>>() {
						// Sorts by type, then by level, then by first-seen index, all ascending.
						// For example, two beans of the same type at levels 2 and 1 put the
						// level-1 bean first.
						@Override
						public int compare(Entry<TCComponentItemRevision, StructBean> o1,
								Entry<TCComponentItemRevision, StructBean> o2) {
							// 从小到大先排类型，再排层级，再排行号
							if (o1.getValue().getType() == o2.getValue().getType()) {
								if (o1.getValue().getLevel() == o2.getValue().getLevel()) {
									return o1.getValue().getIndex() - o2.getValue().getIndex();
								} else {
									return o1.getValue().getLevel() - o2.getValue().getLevel();
								}
							}
							return o1.getValue().getType() - o2.getValue().getType();
						}
					});
			if (sheetName.trim().length() == 0) {
				sheetName = rev.getProperty("zt2_MaterialNo");
			}
			// 工作表名不超过31位
			if (sheetName.length() > 30) {
				// A name longer than 30 characters is cut to its first 31. For example, a
				// 40-character description keeps characters 0 to 30. A 31-character name is left
				// unchanged.
				sheetName = sheetName.substring(0, 31);
			}
			System.out.println("sheetName->" + sheetName);
			// Sheet numbers from 1 upward make createNewSheet add a new sheet after the template
			// sheet.
			createNewSheet(null, workBook, i + 1, sheetName, list, zt2_xh, zt2_htbh, zt2_ts);

		}
		List<Map.Entry<TCComponentItemRevision, StructBean>> list = new ArrayList<Map.Entry<TCComponentItemRevision, StructBean>>(
				this.allRevs.entrySet());
		Collections.sort(list, new Comparator<Map.Entry<TCComponentItemRevision, StructBean>>() {
			@Override
			public int compare(Entry<TCComponentItemRevision, StructBean> o1,
					Entry<TCComponentItemRevision, StructBean> o2) {
				// 从小到大先排类型，再排层级，再排行号
				if (o1.getValue().getType() == o2.getValue().getType()) {
					if (o1.getValue().getLevel() == o2.getValue().getLevel()) {
						return o1.getValue().getIndex() - o2.getValue().getIndex();
					} else {
						return o1.getValue().getLevel() - o2.getValue().getLevel();
					}
				}
				return o1.getValue().getType() - o2.getValue().getType();
			}
		});
		String sheetName = project.getProperty("object_name");
		if (sheetName.trim().equals("")) {
			sheetName = project.getProperty("item_id");
		}
		// 工作表名不超过31位
		if (sheetName.length() > 30) {
			sheetName = sheetName.substring(0, 31);
		}
		// Sheet number 0 writes the project totals into the template's first sheet and renames it.
		// This happens last even though that sheet comes first in the workbook.
		createNewSheet(null, workBook, 0, sheetName, list, zt2_xh, zt2_htbh, zt2_ts);
	}

	
	

	/**
	 * Standalone check that copies the bundled template unchanged to a fixed local path. It needs
	 * no Teamcenter session.
	 */
	public static void main(String[] args) {
		Map<TCComponentItemRevision, StructBean> maps = new HashMap<TCComponentItemRevision, StructBean>();
		maps.put(null, new StructBean(null, null, 1, 0, 3, "1220",1));
		File file = new File("D:\\tests.xlsx");
		if (file.exists()) {
			file.delete();
		}
		try {
			InputStream fis = StructBean.class.getResourceAsStream("中压结构方案报表模板.xlsx");
			if (fis != null) {
				System.out.println("读取到模板文件");
			}
			XSSFWorkbook workBook = new XSSFWorkbook(fis);
			if (workBook != null) {
				System.out.println("数据插入结束");
			}
			OutputStream fos = new FileOutputStream("D:\\tests.xlsx");
			workBook.write(fos);
			fos.flush();
			fos.close();
			fis.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	


	/**
	 * 递归展开bom，按版本汇总子件数量（含父阶数量与规格数）
	 */
	private void recurBomline(TCComponentBOMLine line, int level, int factoryNum, StringBuffer errMess,
			int parentNum) throws TCException {
		AIFComponentContext[] childrens = line.getChildren();
		TCComponentItemRevision parentRev = line.getItemRevision();
		// p_num is computed from the parent line's quantity but is not used below.
		int p_num = POIUtil.getIntValue(line.getProperty("bl_quantity"));
		p_num = p_num == 0 ? 1 : p_num;
		// Every child line advances index, including revisions already seen.
		for (int i = 0; i < childrens.length; i++) {
			this.index++;
			TCComponentBOMLine childLine = (TCComponentBOMLine) childrens[i]
					.getComponent();
			TCComponentItemRevision rev = (TCComponentItemRevision) childLine
					.getItemRevision();
			rev.getProperty("item_id");
			// A quantity that parses to 0 counts as 1. The multiplied quantity is passed down, so
			// deeper levels get cumulative counts. For example, assembly quantity 2, child
			// quantity 3 and factoryNum 2 give the assembly 2*2=4 and the child 3*2*2=12.
			int num = POIUtil.getIntValue(childLine.getProperty("bl_quantity"));
			num = num == 0 ? 1 : num;
			num = num * parentNum; // 子阶件数量*父阶件数量
			String zt2_ClassCodeNo = childLine.getProperty("ZT2_ClassificationNo");
			int number = 1;
			
			// The material lookup runs for every line, even when the revision is already in the
			// maps.
			TCComponentItemRevision ycl = getClassPart(rev, this.session, codeMark, icsId, this.zy_materails, errMess);
			
			// The factory multiplier is applied only here and not to num, so it is counted once at
			// each level rather than compounding down the tree.
			number = num * factoryNum;
			// Repeated revisions only add to the quantity. Level, parent and index stay those of
			// the first occurrence.
			if (this.revList.containsKey(rev)) {
				StructBean bean = this.revList.get(rev);
				bean.addNum(number);
				this.revList.put(rev, bean);
			} else {
				StructBean bean = new StructBean(rev, parentRev, level + 1, index, number,
						zt2_ClassCodeNo, 0, ycl);
				this.revList.put(rev, bean);
			}

			// The project-wide map also gathers the classification number from each occurrence
			// through addClassNo.
			if (this.allRevs.containsKey(rev)) {
				StructBean bean = this.allRevs.get(rev);
				bean.addClassNo(zt2_ClassCodeNo);
				bean.addNum(number);
				this.allRevs.put(rev, bean);
			} else {
				StructBean bean = new StructBean(rev, parentRev, level + 1, index, number,
						zt2_ClassCodeNo, 0, ycl);
				this.allRevs.put(rev, bean);
			}
			this.recurBomline(childLine, level + 1, factoryNum, errMess, num);
		}
	}

	
	public  TCComponentItemRevision getClassPart(
			TCComponentItemRevision rev, TCSession session,String codeRemark ,int icsId,
			Map<String, TCComponentItemRevision> by_materials, StringBuffer errMessage) {
		try {
			// Resolution order: a blank material mark goes straight to the first ZT2_Material
			// reference. A non-blank mark is checked in the cache, then looked up in
			// classification, and finally falls back to that reference. When nothing is found, a
			// message goes into errMessage and the method returns null.
			String zt2_MaterialMark = rev.getProperty("zt2_MaterialMark").trim();
			if (KUtil.isEmpty(zt2_MaterialMark)) {
				TCComponent[] contexts2 = rev.getReferenceListProperty("ZT2_Material");
				if (contexts2 != null && contexts2.length > 0) {
					return (TCComponentItemRevision) contexts2[0]; //用用料属性指向的
				} else {
					errMessage.append("查询不到[材料标记]为[" + zt2_MaterialMark + "]的分类对象;");
					return null;
				}
			}
			System.out.println("zt2_MaterialMark=[" + zt2_MaterialMark+"]");
			if (by_materials.containsKey(zt2_MaterialMark)) {
				return by_materials.get(zt2_MaterialMark);
			} else {
				TCComponent comp = SAPUtil.getICSComp(codeRemark, icsId, zt2_MaterialMark, session);
				if(null == comp) {
					TCComponent[] contexts2 = rev.getReferenceListProperty("ZT2_Material");
					if (contexts2 != null && contexts2.length > 0) {
						return (TCComponentItemRevision) contexts2[0]; //用用料属性指向的
					} else {
						errMessage.append("查询不到[材料标记]为[" + zt2_MaterialMark + "]的分类对象;");
						return null;
					}
				} else {
					// Only the classification result is cached. Fallback references are looked up
					// again on every call.
					by_materials.put(zt2_MaterialMark, (TCComponentItemRevision) comp);
					return (TCComponentItemRevision) comp;
				}
				
			}
		} catch (TCException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * A non-zero sheetNum copies the template's first sheet into a new sheet, while 0 writes into
	 * that sheet directly. Rows from 4 onward are reused where they exist; missing rows copy row 4
	 * of the target sheet as taken before the loop. Entries are written in the map's iteration
	 * order, unsorted.
	 */
	public static void writeExcel(XSSFWorkbook workBook, int sheetNum, String sheetName,
			Map<TCComponentItemRevision, StructBean> lists,
			String zt2_xh, String zt2_htbh, String zt2_ts) throws TCException {
		XSSFSheet sheet = null;
		if (sheetNum != 0) {
			sheet = workBook.createSheet(sheetName);
			XSSFSheet oldSheet = workBook.getSheetAt(0);
			POIUtil.copySheet(workBook, oldSheet, sheet, true);
		} else {
			sheet = workBook.getSheetAt(sheetNum);
		}
		// Row 4 is the first data row, and it also serves as the model for rows created later.
		XSSFRow oldRow = sheet.getRow(4);
		sheet.getRow(0).getCell(0).setCellValue(zt2_xh);
		sheet.getRow(2).getCell(0).setCellValue(zt2_htbh);
		sheet.getRow(2).getCell(7).setCellValue(zt2_ts);
		int index = 4;
		for (Entry<TCComponentItemRevision, StructBean> entry : lists.entrySet()) {
			StructBean bean = entry.getValue();
			XSSFRow row = sheet.getRow(index);
			if (row == null) {
				row = sheet.createRow(index);
				POIUtil.copyRow(workBook, oldRow, row, false);
			}
			Object[] datas = bean.readData(); // 数据格式
			for (int j = 0; j < datas.length; j++) {
				XSSFCell cell = row.getCell(j);
				// A missing cell is created so that every value in the bean's readData gets
				// written.
				cell = (cell != null ? cell : row.createCell(j));
				cell.setCellValue(String.valueOf(datas[j]));
			}
			index++;
			row = null;
		}
	}

	/**
	 * 参数含义：sheetNum 为0时使用模板首页，否则新建工作表并生成表头
	 */
	public static void createNewSheet(XSSFCellStyle style, XSSFWorkbook wb, int sheetNum,
			String sheetName, List<Map.Entry<TCComponentItemRevision, StructBean>> list, String zt2_xh,
			String zt2_htbh, String zt2_ts) throws TCException {
		// Row and cell positions below must match the template: row 0 holds the model, row 2 holds
		// the contract number and unit count, and data starts at row 4.
		sheetName = POIUtil.checkName(sheetName);
		if (wb == null) {
			return;
		}
		// When no style is passed, a new centred, thin-bordered, wrapping style is created for
		// each call, so each sheet uses its own style object.
		if (style == null) {
			style = wb.createCellStyle();
			System.out.println("创建样式");
			style.setVerticalAlignment(XSSFCellStyle.VERTICAL_CENTER);
			style.setAlignment(XSSFCellStyle.ALIGN_CENTER);
			style.setBorderTop(XSSFCellStyle.BORDER_THIN);
			style.setBorderBottom(XSSFCellStyle.BORDER_THIN);
			style.setBorderLeft(XSSFCellStyle.BORDER_THIN);
			style.setBorderRight(XSSFCellStyle.BORDER_THIN);
			style.setWrapText(true);
		}
		XSSFRow row = null;
		XSSFCell cell = null;
		XSSFSheet sheet = null;
		// New sheets get four 20-point rows of 18 cells, with titles in row 3. They also get
		// merges for the title, the customer and contract lines, and the production-step block in
		// columns 11 to 17.
		if (sheetNum != 0) {
			System.out.println("创建新表头");
			sheet = wb.createSheet(sheetName);
			for (int i = 0; i < 4; i++) {
				row = sheet.createRow(i);
				row.setHeightInPoints(20.00f);
				for (int j = 0; j < 18; j++) {
					cell = row.createCell(j);
				}
			}
			XSSFRow row4 = sheet.getRow(3);
			for (int i = 0; i < 18; i++) {
				row4.getCell(i).setCellType(XSSFCell.CELL_TYPE_STRING);
				row4.getCell(i).setCellStyle(style);
				row4.getCell(i).setCellValue(vals[i]);
			}
			POIUtil.mergedRegion(sheet, 0, 0, 0, 17);
			POIUtil.mergedRegion(sheet, 1, 1, 0, 5);
			POIUtil.mergedRegion(sheet, 2, 2, 0, 5);
			POIUtil.mergedRegion(sheet, 1, 2, 11, 17);
			POIUtil.mergedRegion(sheet, 2, 2, 7, 10);
			sheet.getRow(1).getCell(0).setCellValue("客户名称：");
			sheet.getRow(2).getCell(6).setCellValue("展开尺寸");
			sheet.getRow(1).getCell(11).setCellValue("生产工序");
			sheet.getRow(1).getCell(11).setCellStyle(style);

		} else {
			sheet = wb.getSheetAt(0);
			// The template sheet is renamed through the underlying workbook sheet entry.
			wb.getCTWorkbook().getSheets().getSheetArray(0).setName(sheetName);
		}
		// 设置列宽
		for (int i = 0; i < 18; i++) {
			sheet.setColumnWidth(i, POIUtil.getCellWidth(cols[i]));
		}
		// 顶层行
		sheet.getRow(0).getCell(0).setCellStyle(style);
		sheet.getRow(0).getCell(0).setCellValue(zt2_xh);
		sheet.getRow(2).getCell(0).setCellValue(zt2_htbh);
		sheet.getRow(2).getCell(7).setCellValue(zt2_ts);
		int index = 4; // 起始行
		Iterator<Map.Entry<TCComponentItemRevision, StructBean>> iter = list.iterator();
		while (iter.hasNext()) {
			Map.Entry<TCComponentItemRevision, StructBean> struct = iter.next();
			StructBean bean = struct.getValue();
			// Every data row is created fresh with 18 styled string cells. bean.readData must
			// therefore return at most 18 values, since getCell returns null beyond that.
			row = sheet.createRow(index);
			for (int j = 0; j < 18; j++) {
				cell = row.createCell(j);
				cell.setCellType(XSSFCell.CELL_TYPE_STRING);
				cell.setCellStyle(style);
			}
			Object[] datas = bean.readData(); // 数据格式
			for (int j = 0; j < datas.length; j++) {
				cell = row.getCell(j);
				cell.setCellValue(String.valueOf(datas[j]));
			}
			index++;
			row = null;
		}
	}

	public boolean isHaved(TCComponent rev, String name) throws Exception {
		// Searches every related object of the given component for an object_name equal to name.
		// It returns true if any match, and false when there are no related objects.
		TCComponent[] comps = rev.getRelatedComponents("");
		boolean flag = false; // 假设不存在
		if (comps != null && comps.length > 0) {
			for (int i = 0; i < comps.length; i++) {
				String datasetName = comps[i].getProperty("object_name");
				if (name.equals(datasetName)) {
					flag = true;
				}
			}
			return flag;
		} else {
			return flag;
		}
	}

}
