/*
 * Builds structure report workbooks for a Teamcenter project and attaches them back as Excel
 * datasets. checkFolder and getProjectMessage run first: they locate the project's
 * structure-scheme parts, fill the dialog table, and load the header texts and classification id
 * that later steps read. createExcel then reads the rows ticked in the dialog and either writes
 * one workbook for the whole project to a folder dataset, or writes one workbook per scheme to
 * each revision. Both paths walk each BOM through a recursive visitor that adds quantities into
 * shared maps keyed by revision, then render those maps into sheets based on a bundled template.
 */
package com.ixvedex.chint.sap2.operation;

import com.ixvedex.chint.sap2.util.ConfirmDialogUtil;
import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.POIUtil;
import com.ixvedex.chint.sap2.util.ProgressBar;
import com.ixvedex.chint.sap2.util.SAPUtil;
import com.teamcenter.rac.aif.AbstractAIFApplication;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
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

public class StructExportController {
	private StructExportDialog dialog;
	private AbstractAIFApplication app;
	private TCSession session;
	/**
	 * Scheme parts found by checkFolder, sorted by material number; their order matches the dialog
	 * table rows.
	 */
	private List<StructBean> structs = new ArrayList<StructBean>();
	private static final int initialSize = 10000;
	/**
	 * Per-scheme totals keyed by revision; cleared before each BOM walk, so it only ever holds one
	 * scheme's lines.
	 */
	private Map<TCComponentItemRevision, StructBean> revList = new HashMap<TCComponentItemRevision, StructBean>(
			initialSize);
	/**
	 * Project-wide totals across every selected scheme; cleared once per createExcel and feeds the
	 * summary sheet at index 0.
	 */
	private Map<TCComponentItemRevision, StructBean> allRevs = new HashMap<TCComponentItemRevision, StructBean>(
			initialSize);
	/**
	 * Beans in first-visit order for the per-part report; writeExcel2 reads only this list, not
	 * revList.
	 */
	private List<StructBean> beanLists = new ArrayList<>();
	public static final String REL_TARGET_FOLDER = "IMAN_reference";
	public static final String FOLDER1 = "项目执行";
	public static final String FOLDER2 = "结构设计";
	public static final String PART = "Part";
	public static final String REL_PART_FACTNO = "ZT2_FactoryNumber";

	/**
	 * Header labels for row 3; cols holds the matching 18 column widths, and both arrays are
	 * indexed by the same column number.
	 */
	private static String[] vals = new String[] { "图样代号", "图样名称", "数量", "物料编码", "材料标记", "来源", "规格", "单位", "版本描述",
			"原材料编码", "投料工序编码", "剪 ", "冲", "激光", "折弯", "电焊", "表处理", "入库" };
	private static double[] cols = new double[] { 23.50, 23.25, 10.25, 18.00, 12.38, 12.38, 19.38, 10.50, 16.50, 14.00,
			12.38, 8.25, 8.25, 8.25, 8.25, 8.25, 8.25, 8.25 };
	/**
	 * Running visit counter stored in each new bean; it counts every child line, including skipped
	 * ones.
	 */
	private int index = 0;
	/**
	 * Header texts starting with a fixed prefix; getProjectMessage appends the form values, so
	 * each further call appends again.
	 */
	private String zt2_xh ="";
	private String zt2_htbh ="合同号：";
	private String zt2_ts ="台数：";
	private XSSFCellStyle style = null;
	/**
	 * Material-mark to raw-material revision cache, kept for the controller's lifetime and filled
	 * only by getClassPart.
	 */
	private Map<String, TCComponentItemRevision> zy_materails = new HashMap<String, TCComponentItemRevision>();
	private String codeMark = "ICM0801";
	/**
	 * Classification id looked up in getProjectMessage; it stays 0 until that runs.
	 */
	private int icsId = 0;
	private TCComponent project;
	private TCComponentForm xmxxb = null;
	/**
	 * Matches found by the last isHaved call; callers read it right after that call to remove old
	 * datasets.
	 */
	private List<TCComponent> tar_datasets= new ArrayList<TCComponent>();

	public StructExportController(StructExportDialog dialog, AbstractAIFApplication app) {
		this.app = app;
		this.dialog = dialog;
		this.session = (TCSession) this.app.getSession();
		this.project = (TCComponent) this.app.getTargetComponent();
	}

	// 获取项目基本信息
	public void checkFolder() throws Exception {
		System.out.println("开始检查");
		// Walks IMAN_reference of the project to find the first folder whose name contains FOLDER1
		// and the first ZT2_BYQXMXXB form; the form is optional, the folder is not.
		TCComponent[] folders = this.project.getRelatedComponents(REL_TARGET_FOLDER);
		if (folders == null || folders.length == 0) {
			throw new Exception("项目结构异常，请检查");
		}
		TCComponent folder1 = null;
		boolean flag1 = false;
		boolean flag2 = false;
		for (int i = 0; i < folders.length; i++) {
			String fName = folders[i].getProperty("object_name");
			String type = folders[i].getType();
			// Stops the scan as soon as both targets are found; later entries are not examined.
			if (flag1 && flag2) {
				break;
			}
			if (fName.contains(FOLDER1) && !flag1) {
				folder1 = folders[i];
				flag1 = true;
			}
			if (type.equals("ZT2_BYQXMXXB") && !flag2) {
				xmxxb = (TCComponentForm) folders[i];
				flag2 = true;
			}
		}
		if (folder1 == null) {
			throw new Exception("项目结构异常,未找到文件夹:" + FOLDER1);
		}
		// Only the first child of FOLDER1 whose name contains FOLDER2 is used.
		AIFComponentContext[] children = folder1.getChildren();
		if (children == null || children.length == 0) {
			throw new Exception("项目执行文件夹异常,请检查");
		}
		TCComponent folder2 = null;
		for (int i = 0; i < children.length; i++) {
			InterfaceAIFComponent c = children[i].getComponent();
			String fName = c.getProperty("object_name");
			if (fName.contains(FOLDER2)) {
				folder2 = (TCComponentFolder) c;
				break;
			}
		}
		if (folder2 == null) {
			throw new Exception("项目结构异常,未找到文件夹:" + FOLDER2);
		}
		AIFComponentContext[] children2 = folder2.getChildren();
		for (int i = 0; i < children2.length; i++) {
			InterfaceAIFComponent c = children2[i].getComponent();
			String fName = c.getProperty("object_name");
			String type = c.getType();
			// Only items of type Part whose names contain the scheme marker are kept, each through
			// its latest revision.
			if (PART.equals(type) && fName.contains("结构方案")) {
				TCComponentItemRevision rev = ((TCComponentItem) c).getLatestItemRevision();
				String materialNo = rev.getProperty("zt2_MaterialNo");
				structs.add(new StructBean(rev, fName, materialNo));
			}
		}
		if (structs.size() == 0) {
			throw new Exception("无结构方案，请检查");
		}
		// Sorting before adding rows makes table row i line up with structs index i.
		Collections.sort(structs, new Comparator<StructBean>() {

			@Override
			public int compare(StructBean o1, StructBean o2) {
				return o1.getMaterialNo().compareTo(o2.getMaterialNo());
			}
		});
		// Rows are numbered from 1, so the third scheme gets row number 3.
		for (int i = 0; i < structs.size(); i++) {
			this.dialog.tm_part.addRow(structs.get(i).getRowData(i + 1));
		}
	}

	/**
	 * Must run before createExcel: it fills the table, sets icsId and completes the header strings
	 * the sheets print. Calling it again re-adds every scheme to structs and the table.
	 */
	public void getProjectMessage() throws Exception {
		System.out.println("获取项目信息");
		checkFolder();
		icsId = SAPUtil.getIcsId(codeMark, "材料标记", session);
		if (xmxxb != null) {
			this.zt2_xh +=xmxxb.getProperty("zt2_xh");
			this.zt2_htbh +=xmxxb.getProperty("zt2_htbh");
			this.zt2_ts +=xmxxb.getProperty("zt2_ts");
		}
	}

	private List<StructBean> getSelectedParts() throws Exception {
		List<StructBean> selectedParts = new ArrayList<>();
		int rowCnt = this.dialog.t_part.getRowCount();
		for (int i = 0; i < rowCnt; i++) {
			System.out.println(this.dialog.t_part.getValueAt(i, 0));
			// A row counts as selected only when column 0 renders as "true"; column 2 carries the
			// StructBean itself.
			if ("true".equals(this.dialog.t_part.getValueAt(i, 0).toString())) {
				StructBean bean = (StructBean) this.dialog.t_part.getValueAt(i, 2);
				selectedParts.add(bean);
			}
		}
		return selectedParts;
	}

	/**
	 * Returns true when any component under the given relation has a name containing name, and
	 * leaves every such match in tar_datasets; with none, the list stays empty and false is
	 * returned.
	 */
	public boolean isHaved(TCComponent rev, String name,String relation) throws Exception {
		tar_datasets.clear();
		TCComponent[] comps = rev.getRelatedComponents(relation);
		boolean flag = false;
		if (comps != null && comps.length > 0) {
			for (int i = 0; i < comps.length; i++) {
				String datasetName = comps[i].getProperty("object_name");
				if (datasetName.indexOf(name) != -1) {
					flag = true;
					tar_datasets.add(comps[i]);
				}
			}
			return flag;
		} else {
			return flag;
		}
	}

	/**
	 * Dispatches on actionInfo; only the two known values produce files, any other value just
	 * reaches the closing message. With no row ticked it returns before touching the maps.
	 */
	public void createExcel(ProgressBar pb, String actionInfo, String folderPath) throws Exception {
		List<StructBean> lists = getSelectedParts();
		if (lists.size() == 0) {
			MessageBox.post("请选择结构方案", "", 2);
			return;
		}
		this.revList.clear();
		this.allRevs.clear();
		String datasetName = "";
		String path = folderPath;
		// Project mode writes one workbook with a summary sheet plus one sheet per scheme into the
		// project's structure-design folder.
		if (actionInfo.equals("M008_Project")) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH：mm：ss");
			datasetName = this.project.getProperty("object_name") + "-结构报表";
			datasetName = POIUtil.checkName(datasetName);
			boolean flag = true;
			String result = "-1";
			TCComponentFolder jg_folder = KUtil.getJGSJFolderFromProject(project);
			TCComponent target = jg_folder;
			// The existence check matches on the base name without the timestamp, so earlier
			// timestamped reports are all found.
			if (isHaved(target, datasetName, "contents")) {
				result = new ConfirmDialogUtil("提示", "项目结构报表已存在，是否保留",new Dimension(250,180)).getRetult2();
				// "-1" from the dialog cancels the whole export; "0" marks the old reports for
				// removal; any other value keeps them.
				if (result == "-1") {
					pb.disposeDialog();
					return;
				}
				if (result == "0") {
					flag = false;
				}
			}
			// The timestamp suffix gives each run its own file and dataset name, so kept reports
			// are never overwritten.
			datasetName += "-" + sdf.format(new Date()) + ".xlsx";
			File file2 = new File(path);
			if (!file2.exists()) {
				file2.mkdir();
			}
			path += File.separator + datasetName;
			File file = new File(path);
			if (file.exists()) {
				file.delete();
			}
			// The template is loaded as a classpath resource next to StructBean, not from disk.
			InputStream fis = StructBean.class.getResourceAsStream("中压结构方案报表模板.xlsx");
			if (fis == null) {
				throw new Exception("未读取到模板");
			}
			System.out.println("读取到模板文件");
			pb.setText("报表生成......");
			pb.showDialog();
			XSSFWorkbook workBook = new XSSFWorkbook(fis);
			if (workBook != null) {
				readData(workBook, pb, lists);
				System.out.println("数据插入结束");
			}
			OutputStream fos = new FileOutputStream(path);
			workBook.write(fos);
			fos.flush();
			fos.close();
			fis.close();
			pb.setText("数据集生成......");
			// Old datasets are detached only after the new file is written, so a failure while
			// writing leaves the old ones in place.
			if(!flag){
				for(int i=0;i<tar_datasets.size();i++){
					target.remove("contents", tar_datasets.get(i));
				}
			}
			TCComponentDataset dataset = createDataset(datasetName, path);
			// Ownership is aligned with the target folder before the dataset is attached to its
			// contents.
			KUtil.changOwnerByCom(target, dataset);
			if(dataset!=null){
				target.add("contents", dataset);
			}
		} else if (actionInfo.equals("M008_Part")) {
			pb.setText("报表生成......");
			pb.showDialog();
			boolean flag = true;
			String result = "-1";
			result = new ConfirmDialogUtil("提示", "是否保留原结构报表",new Dimension(250,180)).getRetult2();
			if (result == "-1") {
				pb.disposeDialog();
				return;
			}
			if (result == "0") {
				flag = false;
			}
			readData(lists, path, pb,flag);
		}
		// In project mode path is the full file path; in part mode it is the output folder.
		MessageBox.post("结构报表生成成功,文件夹位置:" + path, "", 2);
	}

	/**
	 * Creates an MSExcelX dataset and attaches the local file under the excel named reference;
	 * lock and save must wrap setFiles for the upload to be stored.
	 */
	private TCComponentDataset createDataset(String datasetName, String path) throws TCException {
		TCComponentDatasetType tccomponentDatasetType = (TCComponentDatasetType) this.session
				.getTypeComponent("Dataset");
		TCComponentDataset tccomponentDataset = tccomponentDatasetType.create(datasetName, "", "MSExcelX");
		tccomponentDataset.lock();
		tccomponentDataset.setFiles(new String[] { path }, new String[] { "excel" });
		tccomponentDataset.save();
		tccomponentDataset.unlock();
		return tccomponentDataset;
	}

	/**
	 * Fills sheets 1..n with one scheme each, then renames and fills template sheet 0 with allRevs
	 * totals; the summary must come last because allRevs is complete only after every BOM walk.
	 */
	public void readData(XSSFWorkbook workBook, ProgressBar pb, List<StructBean> lists)
			throws TCException {
		TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType) this.session.getTypeComponent("BOMWindow");
		int factoryNum = 1;
		// index is reset once here, so bean sequence numbers keep counting across schemes in this
		// mode.
		this.index = 0;
		int len = lists.size();
		for (int i = 0; i < len; i++) {
			this.revList.clear();
			TCComponentBOMWindow win = bomWinType.create(null);
			TCComponentItemRevision rev = lists.get(i).getRev();
			// Quantities are multiplied by the number of ZT2_FactoryNumber relations, at least 1;
			// if the call returns null, the previous scheme's value is kept (1 for the first).
			TCComponent[] comps = rev.getRelatedComponents(REL_PART_FACTNO);
			if(comps!=null){
				factoryNum = (comps.length==0)?1:comps.length;
			}
			pb.setText("正在提取结构方案<" + rev + ">数据");
			win.setWindowTopLine(rev.getItem(), rev, null, null);
			String sheetName = rev.getProperty("Object_desc");
			TCComponentBOMLine componentbomline = win.getTopBOMLine();
			StringBuffer errMess = new StringBuffer();
			// The walk fills revList and allRevs; its error text is collected but not shown here.
			recurBomline(componentbomline, 0, factoryNum, errMess,1);
			win.refresh();
			// The window is closed only after traversal, since the BOM lines are read live during
			// recursion.
			win.close();
			List<Entry<TCComponentItemRevision, StructBean>> list = new ArrayList<Entry<TCComponentItemRevision, StructBean>>(
					revList.entrySet());
			// Rows are ordered by item_id; a failed property read counts as equal rather than
			// aborting the sort.
			Collections.sort(list, new Comparator<Entry<TCComponentItemRevision, StructBean>>() {

				@Override
				public int compare(Entry<TCComponentItemRevision, StructBean> o1,
						Entry<TCComponentItemRevision, StructBean> o2) {
					try {
						String item_id = o1.getValue().getRev().getProperty("item_id");
						String item_id2 = o2.getValue().getRev().getProperty("item_id");
						return item_id.compareTo(item_id2);
					} catch (TCException e) {
						e.printStackTrace();
						return 0;
					}
				}
			});

			if (sheetName.trim().length() == 0) {
				sheetName = rev.getProperty("zt2_MaterialNo");
			}

			// Sheet names are cut to 31 characters, the Excel limit; a 40-character description
			// keeps its first 31.
			if (sheetName.length() > 30) {
				sheetName = sheetName.substring(0, 31);
			}
			System.out.println("sheetName->" + sheetName);
			// Scheme i goes to sheet i+1, since sheet 0 is left for the project summary.
			createNewSheet(null, workBook, i + 1, sheetName, list, zt2_xh, zt2_htbh, zt2_ts);
		}
		
		List<Entry<TCComponentItemRevision, StructBean>> list = new ArrayList<Entry<TCComponentItemRevision, StructBean>>(
				allRevs.entrySet());
		Collections.sort(list, new Comparator<Entry<TCComponentItemRevision, StructBean>>() {

			@Override
			public int compare(Entry<TCComponentItemRevision, StructBean> o1,
					Entry<TCComponentItemRevision, StructBean> o2) {
				try {
					String item_id = o1.getValue().getRev().getProperty("item_id");
					String item_id2 = o2.getValue().getRev().getProperty("item_id");
					return item_id.compareTo(item_id2);
				} catch (TCException e) {
					e.printStackTrace();
					return 0;
				}
			}
		});	
		String sheetName = this.project.getProperty("object_name");
		if (sheetName.trim().equals("")) {
			sheetName = this.project.getProperty("item_id");
		}
		if(sheetName.length()>30){
			sheetName = sheetName.substring(0, 31);
		}
		// Index 0 selects the branch that reuses and renames the template's first sheet.
		createNewSheet(null, workBook, 0, sheetName, list, zt2_xh, zt2_htbh, zt2_ts);

	}

	/**
	 * Depth-first walk that adds each child's total quantity into both revList and allRevs;
	 * parentNum carries the product of bl_quantity values along the path, without factoryNum.
	 */
	private void recurBomline(TCComponentBOMLine line, int level,int factoryNum, StringBuffer errMess,int parentNum)
			throws TCException {
		AIFComponentContext[] childrens = line.getChildren();
		TCComponentItemRevision parentRev = line.getItemRevision();
		int p_num = POIUtil.getIntValue(line.getProperty("bl_quantity"));
		p_num = p_num==0?1:p_num;

		for (int i = 0; i < childrens.length; i++) {
			// The counter advances before the skip check, so skipped lines still consume a
			// sequence number.
			this.index++;
			TCComponentBOMLine childLine = (TCComponentBOMLine) childrens[i].getComponent();
			TCComponentItemRevision rev = childLine.getItemRevision();
			// 图样属性
			if (rev.getType().equals("ZT2_Design3DRevision")) {
				String zt2_Diagram = rev.getTCProperty("zt2_Diagram").getStringValue();
				if (zt2_Diagram.equals("Y") || zt2_Diagram.equals("是")) {
					continue;
				}
			}
			rev.getProperty("item_id");
			int num = POIUtil.getIntValue(childLine.getProperty("bl_quantity"));
			num = (num==0)?1:num;
			// Example: a path product of 2 and a child bl_quantity of 3 give num 6; with
			// factoryNum 4 the counted total is 24, while the child's own children receive 6.
			num*=parentNum;
			String zt2_ClassCodeNo = childLine.getProperty("ZT2_ClassificationNo");
			int number = 1;
			// Raw material is resolved on every visit, repeated revisions included; the cache only
			// avoids repeated classification queries.
			TCComponentItemRevision ycl = this.getClassPart(rev,session,codeMark,icsId,zy_materails,errMess);
			number = num*factoryNum;
			// A revision met again under another parent is merged into the first bean, which keeps
			// its first parent, level and sequence number.
			if (this.revList.containsKey(rev)) {
				StructBean bean = this.revList.get(rev);
				bean.addNum(number);
				this.revList.put(rev, bean);
			} else {
				StructBean bean = new StructBean(rev, parentRev, level + 1, this.index, number, zt2_ClassCodeNo,0, ycl);
				this.revList.put(rev, bean);
			}
			
			// The project summary also collects every classification number seen for the revision,
			// not only the first.
			if (this.allRevs.containsKey(rev)) {
				StructBean bean = this.allRevs.get(rev);
				bean.addClassNo(zt2_ClassCodeNo);
				bean.addNum(number);
				this.allRevs.put(rev, bean);
			} else {
				StructBean bean = new StructBean(rev, parentRev, level + 1, this.index, number, zt2_ClassCodeNo,0, ycl);
				this.allRevs.put(rev, bean);
			}
			recurBomline(childLine, level + 1,factoryNum, errMess,num);
		}
	}
	
	
	
	/**
	 * Resolves the raw-material revision: an empty mark goes straight to the first ZT2_Material
	 * reference; otherwise the mark cache, then a classification query, then that same reference.
	 * Returns null on a TCException or when nothing is found, appending a note to errMessage in
	 * the latter case.
	 */
	public TCComponentItemRevision getClassPart(TCComponentItemRevision rev,TCSession session,String codeRemark,int icsId,Map<String, TCComponentItemRevision> by_materials,StringBuffer errMessage) {
		
		try {
			String zt2_MaterialMark = rev.getProperty("zt2_MaterialMark").trim();
			if(KUtil.isEmpty(zt2_MaterialMark)){
				TCComponent[] contexts2 = rev.getReferenceListProperty("ZT2_Material");
				if(contexts2!=null&&contexts2.length>0){
					return (TCComponentItemRevision)contexts2[0];
				}else{
					errMessage.append("查询不到[材料标记]为["+zt2_MaterialMark+"]的分类对象;");
					return null;
				}
			}else{
				System.out.println("zt2_MaterialMark=["+zt2_MaterialMark+"]");
			}
			// Only classification hits are cached; fallback references are looked up again on each
			// call.
			if(by_materials.containsKey(zt2_MaterialMark)){
				return by_materials.get(zt2_MaterialMark);
			}
			TCComponent comp = SAPUtil.getICSComp(codeRemark, icsId, zt2_MaterialMark, session);
			if(comp == null){
				TCComponent[] contexts2 = rev.getReferenceListProperty("ZT2_Material");
				if(contexts2!=null&&contexts2.length>0){
					return (TCComponentItemRevision)contexts2[0];
				}else{
					errMessage.append("查询不到[材料标记]为["+zt2_MaterialMark+"]的分类对象;");
					return null;
				}
			}else{
				by_materials.put(zt2_MaterialMark, (TCComponentItemRevision)comp);
				return (TCComponentItemRevision)comp;
			}
		} catch (TCException e) {
			e.printStackTrace();
		}
		return null;
		
	}

	/**
	 * Static renderer of a list of revision totals into one sheet of wb; a null style gets a
	 * centered, thin-bordered, wrapping style that is applied to every data cell.
	 */
	public static void createNewSheet(XSSFCellStyle style, XSSFWorkbook wb, int sheetNum, String sheetName,
			List<Entry<TCComponentItemRevision, StructBean>> list,String zt2_xh,String zt2_htbh, String zt2_ts) throws TCException {
		sheetName = POIUtil.checkName(sheetName);
		if (wb == null) {
			return;
		}
		if (style == null) {
			style = wb.createCellStyle();
			System.out.println("创建样式");
			// 创建居中样式
			style.setVerticalAlignment(XSSFCellStyle.VERTICAL_CENTER);
			style.setAlignment(XSSFCellStyle.ALIGN_CENTER);
			// 设置边框
			style.setBorderTop(XSSFCellStyle.BORDER_THIN);
			style.setBorderBottom(XSSFCellStyle.BORDER_THIN);
			style.setBorderLeft(XSSFCellStyle.BORDER_THIN);
			style.setBorderRight(XSSFCellStyle.BORDER_THIN);
			// 自动换行
			style.setWrapText(true);
		}
		XSSFRow row = null;
		XSSFCell cell = null;
		XSSFSheet sheet = null;
		// Non-zero sheets are built from scratch with four header rows; sheet 0 relies on the
		// template already holding rows 0 to 2 with their cells.
		if (sheetNum != 0) {
			System.out.println("创建新表头");
			sheet = wb.createSheet(sheetName);
			for (int i = 0; i < 4; i++) {
				row = sheet.createRow(i);
				row.setHeightInPoints(20f);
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
			// Merges the title row across all 18 columns and groups the label areas of rows 1 and
			// 2.
			POIUtil.mergedRegion(sheet, 0, 0, 0, 17);
			POIUtil.mergedRegion(sheet, 1, 1, 0, 5);
			POIUtil.mergedRegion(sheet, 2, 2, 0, 5);

			POIUtil.mergedRegion(sheet, 1, 2, 11, 17);
			POIUtil.mergedRegion(sheet, 2, 2, 7, 10);

			sheet.getRow(1).getCell(0).setCellValue("项目名称：" + sheetName);
			sheet.getRow(2).getCell(6).setCellValue("展开尺寸");
			sheet.getRow(1).getCell(11).setCellValue("生产工序");
			sheet.getRow(1).getCell(11).setCellStyle(style);
		} else {
			// Renaming goes through the underlying workbook XML for sheet 0 directly.
			sheet = wb.getSheetAt(0);
			wb.getCTWorkbook().getSheets().getSheetArray(0).setName(sheetName);
			sheet.getRow(1).getCell(0).setCellValue("项目名称：" + sheetName);
		}
		// Widths are reapplied to both kinds of sheet, so template sheet 0 also takes the cols
		// values.
		for (int i = 0; i < 18; i++) {
			sheet.setColumnWidth(i, POIUtil.getCellWidth(cols[i]));
		}
		sheet.getRow(0).getCell(0).setCellStyle(style);
		sheet.getRow(0).getCell(0).setCellValue(zt2_xh);
		sheet.getRow(2).getCell(0).setCellValue(zt2_htbh);
		sheet.getRow(2).getCell(7).setCellValue(zt2_ts);

		// Data starts at row 4, right below the column labels in row 3; each entry takes one row
		// in list order.
		int index = 4;
		Iterator<Entry<TCComponentItemRevision, StructBean>> iter = list.iterator();
		while (iter.hasNext()) {
			Map.Entry<TCComponentItemRevision, StructBean> struct = iter.next();
			StructBean bean = struct.getValue();
			row = sheet.createRow(index);
			for (int j = 0; j < 19; j++) {
				cell = row.createCell(j);
				cell.setCellType(XSSFCell.CELL_TYPE_STRING);
				cell.setCellStyle(style);
			}
			Object[] datas = bean.readData();
			for (int j = 0; j < datas.length; j++) {
				cell = row.getCell(j);
				cell.setCellValue(String.valueOf(datas[j]));
			}
			index++;
			row = null;
		}
	}

	/**
	 * Writes one workbook per selected scheme to path, uploads it and attaches it to the scheme
	 * revision under IMAN_specification; flag false first detaches existing datasets whose names
	 * contain the new name.
	 */
	public void readData(List<StructBean> revLists, String path, ProgressBar pb,boolean flag) throws Exception {
		TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType) this.session.getTypeComponent("BOMWindow");
		int len = revLists.size();
		for (int i = 0; i < len; i++) {
			// All per-file state is reset here so totals and sequence numbers start fresh for each
			// scheme.
			this.index = 0;
			this.revList.clear();
			this.beanLists.clear();
			TCComponentBOMWindow win = bomWinType.create(null);
			TCComponentItemRevision rev = revLists.get(i).getRev();
			pb.setText("正在生成第" + (i + 1) + "个结构报表");
			win.setWindowTopLine(rev.getItem(), rev, null, null);
			String sheetName = rev.getProperty("Object_desc");
			rev.getProperty("object_name");
			String zt2_MaterialNo = rev.getProperty("zt2_MaterialNo");
			
			// The sheet name falls back from the description to the material number, then to the
			// item id.
			if (sheetName == null || sheetName.equals("")) {
				sheetName = rev.getProperty("zt2_MaterialNo");
			}
			if (sheetName == null || sheetName.equals("")) {
				sheetName = rev.getProperty("item_id");
			}

			if (sheetName.length() > 30) {
				sheetName = sheetName.substring(0, 31);
			}
			TCComponentBOMLine componentbomline = win.getTopBOMLine();
			StringBuffer errMess = new StringBuffer();
			// Starts with a path product of 1; unlike project mode there is no factory multiplier
			// here.
			recurBomline2(componentbomline, 0, errMess,1);
			win.refresh();
			win.close();
			// The file and dataset share the name object name, dash, material number, passed
			// through checkName; a same-named local file is deleted first.
			String datasetName = rev.getProperty("object_name") +"-"+ zt2_MaterialNo + ".xlsx";
			datasetName = POIUtil.checkName(datasetName);
			String excelPath = path + File.separator + datasetName;
			File file2 = new File(excelPath);
			if(file2.exists() && file2.isFile())
			file2.delete();
			writeExcel2(excelPath, 0, sheetName);
			if(!flag){
				isHaved(rev,datasetName,"IMAN_specification");
				for(TCComponent com:tar_datasets){
					rev.remove("IMAN_specification", com);
				}
			}
			TCComponentDataset dataset = createDataset(datasetName, excelPath);
			KUtil.changOwnerByCom(rev, dataset);
			rev.add("IMAN_specification", dataset);
		}
	}

	/**
	 * Depth-first walk for the per-part report: each visible child adds its path quantity to
	 * revList, and first visits also append the bean to beanLists.
	 */
	private void recurBomline2(TCComponentBOMLine line, int level, StringBuffer errMess,int parentNum) throws TCException {
		AIFComponentContext[] childrens = line.getChildren();
		TCComponentItemRevision parentRev = line.getItemRevision();
		for (int i = 0; i < childrens.length; i++) {
			this.index++;
			TCComponentBOMLine childLine = (TCComponentBOMLine) childrens[i].getComponent();
			TCComponentItemRevision rev = childLine.getItemRevision();
			// 图样属性
			if (rev.getType().equals("ZT2_Design3DRevision")) {
				String zt2_Diagram = rev.getTCProperty("zt2_Diagram").getStringValue();
				if (zt2_Diagram.equals("Y") || zt2_Diagram.equals("是")) {
					continue;
				}
			}
			int num = POIUtil.getIntValue(childLine.getProperty("bl_quantity"));
			int number = 1;
			num = (num==0)?1:num;
			// Example: with a path product of 2 and a bl_quantity of 5, number is 10 and the
			// child's subtree is walked with 10.
			number = num*parentNum;
			if (this.revList.containsKey(rev)) {
				StructBean bean = this.revList.get(rev);
				bean.addNum(number);
			} else {
				// Class number and raw material are read only on a revision's first visit; later
				// visits just add quantity.
				String zt2_ClassCodeNo = childLine.getProperty("zt2_ClassificationNo");
				TCComponentItemRevision ycl = this.getClassPart(rev,session,codeMark,icsId,zy_materails,errMess);
				StructBean bean = new StructBean(rev, parentRev, level + 1, this.index, number, zt2_ClassCodeNo,0, ycl);
				this.beanLists.add(bean);
				this.revList.put(rev, bean);
			}
			recurBomline2(childLine, level + 1, errMess,num*parentNum);
		}
	}

	/**
	 * Fills the template's sheet sheetNum starting at row index 4. It reuses existing template
	 * rows and cells so their formatting is kept. Sheet 0 is always the one renamed. IO errors are
	 * printed and rethrown as TCException, so the caller does not upload the file.
	 */
	public void writeExcel2(String path, int sheetNum, String sheetName) throws TCException {
		XSSFWorkbook workBook;
		try {
			sheetName = POIUtil.checkName(sheetName);
			System.out.println("path=[" + path + "];sheetNum=[" + sheetNum + "];sheetName=[" + sheetName + "]");
			InputStream fis = StructBean.class.getResourceAsStream("中压结构方案报表模板.xlsx");
			if(fis!=null)
			System.out.println("读取到模板文件");
			workBook = new XSSFWorkbook(fis);
			if (workBook != null) {
				XSSFSheet sheet = workBook.getSheetAt(sheetNum);
				if (sheet == null) {
					sheet = workBook.createSheet(sheetName);
				}
				workBook.getCTWorkbook().getSheets().getSheetArray(0).setName(sheetName);
				// Rows follow StructBean's natural ordering, not the BOM visit order.
				Collections.sort(this.beanLists);
				for (int i = 0; i < this.beanLists.size(); i++) {
					XSSFRow row = sheet.getRow(i + 4);
					StructBean bean = this.beanLists.get(i);
					if (row == null) {
						row = sheet.createRow(i + 4);
					}
					Object[] datas = bean.readData();
					for (int j = 0; j < datas.length; j++) {
						XSSFCell cell = row.getCell(j);
						cell = (cell == null) ? row.createCell(j) : cell;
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
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			throw new TCException(e.getMessage());
		} catch (IOException e) {
			e.printStackTrace();
			throw new TCException(e.getMessage());
		}

	}

}
