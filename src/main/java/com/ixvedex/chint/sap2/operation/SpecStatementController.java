/*
 * Reads specification parts from a project's folders in the PLM session, lists them in the
 * dialog's table, and exports the checked ones to an Excel workbook built from a bundled template.
 * readSpecs must run first, because it fills specs, the table rows and the project form header
 * values that the export methods read. createExcel and createExcel2 clear the shared maps and read
 * the checked rows. They open one BOM window over each latest revision and walk it with
 * recurBomline or recurBomline2, which add quantities into allRevs (totals over all selected
 * specs) and maps (one spec at a time). The sorted totals are then written by createNewSheet or
 * createNewSheet2, and createExcel also uploads the file as a dataset and attaches it to the
 * project or design folder.
 */
package com.ixvedex.chint.sap2.operation;

import com.ixvedex.chint.sap2.util.ConfirmDialogUtil;
import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.POIUtil;
import com.ixvedex.chint.sap2.util.ProgressBar;
import com.ixvedex.chint.sap2.util.ZYFactoryUtil;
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
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.Collator;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFFont;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class SpecStatementController {
	private AbstractAIFApplication app;
	private TCSession session;
	/**
	 * Set once in the constructor. readData reads this field, while readSpecs, createExcel and
	 * createExcel2 branch on their own parameter of the same name.
	 */
	private String actionInfo;
	/**
	 * Taken from the application's target component at construction; getProject can replace it
	 * with the project item found above a folder.
	 */
	protected TCComponent project; // 项目
	// 设计文件夹
	protected TCComponentFolder design_Folder;
	// 窗口
	private SpecStatementDialog2 dialog;
	/**
	 * First related component of type XMXXB_TYPE found by readProject or getProject. It may stay
	 * null, and then the sheet name falls back to the project's own name and the header values
	 * stay empty.
	 */
	protected TCComponentForm xmxxb; // 项目信息表

	/**
	 * Relation from the project to its folders and its information form; the "000" export also
	 * attaches its dataset under it.
	 */
	public final static String REL_TARGET_FOLDER = "IMAN_reference";
	/**
	 * Folder-content relation, used to find and attach the datasets of the "001" and "002" exports
	 * in design_Folder.
	 */
	public final static String REL_CONTENTS = "contents";
	public final static String FOLDER1 = "项目执行";
	public final static String FOLDER2 = "一次设计";
	public final static String FOLDER3 = "二次设计";
	/**
	 * Matched against Part names by readDesignFolder; entry 0 belongs to the FOLDER2 folder and is
	 * read with level 0, entry 1 belongs to FOLDER3 and is read with level 1.
	 */
	public final static String[] PART_Name = { "一次规范书", "二次规范书" };
	public final static String XMXXB_TYPE = "ZT2_BYQXMXXB";
	public final static String PART = "Part";
	/**
	 * Relation whose related components give the number of copies of a spec; their item_id values
	 * are collected into factorys.
	 */
	public final static String REL_PART_FACTNO = "ZT2_FactoryNumber";// 出厂编号
	// 文件夹路径
	private String folderPath = "";

	// 储存选择的规范书
	private List<SpecBean> specs = new ArrayList<SpecBean>();
	// 储存BOM信息变量

	private static final int initialSize = 10000;
	private Map<TCComponentItemRevision, StructBean> revList = new HashMap<TCComponentItemRevision, StructBean>(
			initialSize); // ItemRevision->StructBean
	/**
	 * Totals over every selected spec. Keys are material number plus remark in the readData path,
	 * or material number alone in the readData2 path. The entries are sorted and written to the
	 * first sheet.
	 */
	private Map<String, SpecBean> allRevs = new HashMap<String, SpecBean>(
			initialSize); // 物料编码->SpecBean
	/**
	 * Per-spec quantities, cleared at the start of each spec. For exports other than "000" they
	 * are handed to SpecController.createExcel, which writes one workbook per spec.
	 */
	private Map<String, SpecBean> maps = new HashMap<String, SpecBean>(50); // 物料编码->SpecBean
	/**
	 * item_id values of the REL_PART_FACTNO components of the exported specs; createNewSheet joins
	 * them through ZYFactoryUtil for the header.
	 */
	private List<String> factorys = new ArrayList<String>(50);
	private static String[] vals = { "图样代号", "图样名称", "数量", "物料编码", "材料标记", "来源",
			"规格", "单位", "版本描述", "原材料编码", "投料工序编码", "剪 ", "冲", "激光", "折弯", "电焊", "表处理",
			"入库" };
	private static double[] cols = { 23.5, 23.25, 10.25, 18.00, 12.38, 12.38,
			19.38, 10.50, 16.50, 14.00, 12.38, 8.25, 8.25, 8.25, 8.25, 8.25,
			8.25, 8.25 };
	/**
	 * Header values read from the project information form in readSpecs. The first three are
	 * appended to with +=, and zt2_xmmc is assigned. createExcel builds dataset names from
	 * zt2_xmmc.
	 */
	private String zt2_xh = "";
	private String zt2_htbh = "";
	private String zt2_ts = "";
	private String zt2_xmmc = "";

	private XSSFCellStyle style = null;
	/**
	 * Running counter that recurBomline and recurBomline2 raise once per BOM line, after its
	 * children. It is stored on each new bean so that equal beans sort in visiting order.
	 */
	private int index = 0;

	/**
	 * Filled by isHaved with the existing datasets whose names contain the new report name.
	 * createExcel removes them from their holder when the user chooses not to keep the old report.
	 */
	private List<TCComponent> tar_datasets = new ArrayList<TCComponent>();

	/**
	 * The application's target must be a TCComponent, because it is cast without a check.
	 */
	public SpecStatementController(SpecStatementDialog2 dialog,
			AbstractAIFApplication app, String actionInfo) {
		this.app = app;
		this.actionInfo = actionInfo;
		this.session = (TCSession) app.getSession();
		this.dialog = dialog;
		project = (TCComponent) app.getTargetComponent();
	}

	/**
	 * Each action code picks which folder and which part names are read. "000" reads both design
	 * folders, "001" and "002" read one, and "003" and "004" read named folders for other part
	 * names. Any other code reads nothing and ends in the exception below.
	 */
	public void readSpecs(String actionInfo) throws Exception {
		switch (actionInfo) {
		case "000":
			readProject(project);
			break;
		case "001":
			readProject(project, FOLDER2, new String[] { PART_Name[0] });
			break;
		case "002":
			readProject(project, FOLDER3, new String[] { PART_Name[1] });
			break;
		case "003":
			readProject(project, "电气设计", new String[] { "固定单元", "抽屉单元" });
			break;
		case "004":
			readProject(project, "结构设计", new String[] { "壳体" });
			break;
		}
		// An empty result is an error. "003" and "004" fall through to the generic message.
		if (specs.size() == 0) {
			if (actionInfo.equals("001")) {
				throw new Exception("未找到一次规范书，请检查项目数据");
			} else if (actionInfo.equals("002")) {
				throw new Exception("未找到二次规范书，请检查项目数据");
			} else {
				throw new Exception("未找到一/二次规范书，请检查项目数据");
			}
		}

		// 按照物料编码排序
		Collections.sort(specs, new Comparator<SpecBean>() {
			@Override
			public int compare(SpecBean o1, SpecBean o2) {
				return o1.getZt2_MaterialNo().compareTo(o2.getZt2_MaterialNo());

			}
		});

		// Row numbers shown in the table start at 1.
		for (int i = 0; i < specs.size(); i++) {
			dialog.tm_part.addRow(specs.get(i).getRowData(i + 1));
		}

		// 项目信息表中读取:产品型号、合同编号、台数、项目名称；
		if (xmxxb != null) {
			zt2_xh += xmxxb.getProperty("zt2_xh");
			zt2_htbh += xmxxb.getProperty("zt2_htbh");
			zt2_ts += xmxxb.getProperty("zt2_htts");
			zt2_xmmc = xmxxb.getProperty("zt2_xmmc");

		}

	}

	/**
	 * 读取项目下一次、二次设计文件夹中的规范书
	 *
	 * @param project
	 * @throws Exception
	 */
	public void readProject(TCComponent project) throws Exception {
		// Scans the project's REL_TARGET_FOLDER components once for two things: the first whose
		// name contains FOLDER1 and the first form of type XMXXB_TYPE.
		TCComponent[] folders = project.getRelatedComponents(REL_TARGET_FOLDER);
		if (folders == null || folders.length == 0)
			return;

		TCComponent folder1 = null;
		boolean flag1 = false, flag2 = false;
		for (int i = 0; i < folders.length; i++) {
			String fName = folders[i].getProperty("object_name");
			String type = folders[i].getType();

			// Checked before matching, so the loop stops on the iteration after both have been
			// found, not at the match itself.
			if (flag1 && flag2)
				break;

			if (fName.contains(FOLDER1) && !flag1) {
				folder1 = folders[i];
				flag1 = true;
			}
			if (type.equals(XMXXB_TYPE) && !flag2) {
				xmxxb = (TCComponentForm) folders[i];
				flag2 = true;
			}
		}
		// 找到项目执行文件夹folder1
		if (folder1 == null) {
			System.out.println("未找到文件夹：项目执行");
			return;
		}
		// folder1下有个设计文件夹
		AIFComponentContext[] children = folder1.getChildren();
		if (children == null || children.length == 0)
			return;
		TCComponentFolder folder2 = null;
		TCComponentFolder folder3 = null;
		for (int i = 0; i < children.length; i++) {
			InterfaceAIFComponent c = children[i].getComponent();
			String fName = c.getProperty("object_name");

			if (fName.contains(FOLDER2)) {
				folder2 = (TCComponentFolder) c;
				readDesignFolder(folder2, new String[] { PART_Name[0] }, 0);
			}
			if (fName.contains(FOLDER3)) {
				folder3 = (TCComponentFolder) c;
				readDesignFolder(folder3, new String[] { PART_Name[1] }, 1);
			}
		}
	}

	/**
	 * 读取项目下指定设计文件夹中的零件
	 *
	 * @param project
	 * @throws Exception
	 */
	public void readProject(TCComponent project, String folerName,
			String[] partNames) throws Exception {
		// Same scan as the one-argument overload: the first FOLDER1 folder and the first project
		// information form.
		TCComponent[] folders = project.getRelatedComponents(REL_TARGET_FOLDER);
		if (folders == null || folders.length == 0)
			return;

		TCComponent folder1 = null;
		boolean flag1 = false, flag2 = false;
		for (int i = 0; i < folders.length; i++) {
			String fName = folders[i].getProperty("object_name");
			String type = folders[i].getType();

			if (flag1 && flag2)
				break;

			if (fName.contains(FOLDER1) && !flag1) {
				folder1 = folders[i];
				flag1 = true;
			}
			if (type.equals(XMXXB_TYPE) && !flag2) {
				xmxxb = (TCComponentForm) folders[i];
				flag2 = true;
			}
		}
		// 找到项目执行文件夹folder1
		if (folder1 == null) {
			System.out.println("未找到文件夹：项目执行");
			return;
		}
		// folder1下有个设计文件夹
		AIFComponentContext[] children = folder1.getChildren();
		if (children == null || children.length == 0)
			return;
		TCComponentFolder folder2 = null;
		for (int i = 0; i < children.length; i++) {
			InterfaceAIFComponent c = children[i].getComponent();
			String fName = c.getProperty("object_name");

			// Every child whose name contains folerName is read at level 0, so design_Folder ends
			// up as the last match. createExcel attaches the "001" and "002" reports to that
			// folder.
			if (fName.contains(folerName)) {
				folder2 = (TCComponentFolder) c;
				design_Folder = folder2;
				readDesignFolder(folder2, partNames, 0);
			}
		}
	}

	/**
	 * Walks upward from a folder. It finds the first referencing folder whose name contains the
	 * project-execution name, then the first referencing item of type ZT2_ProjectItem above that,
	 * then that project's information form.
	 */
	public void getProject(TCComponentFolder folder) throws TCException {
		AIFComponentContext[] parent = folder.whereReferencedByTypeRelation(
				null, null);
		TCComponentFolder deignFolder = null;
		for (int i = 0, len = parent.length; i < len; i++) {
			TCComponent comp = (TCComponent) parent[i].getComponent();
			String name = comp.getProperty("object_name");
			if (comp instanceof TCComponentFolder
					&& comp.getProperty("object_name").contains("项目执行")) {
				deignFolder = (TCComponentFolder) comp;
				break;
			}
		}
		// 未找到执行文件夹
		if (deignFolder == null)
			return;

		parent = deignFolder.whereReferencedByTypeRelation(null, null);
		for (int i = 0, len = parent.length; i < len; i++) {
			TCComponent comp = (TCComponent) parent[i].getComponent();
			if (comp instanceof TCComponentItem
					&& comp.getType().equals("ZT2_ProjectItem")) {
				project = comp; // 找到对象的项目
				break;
			}
		}
		// 未找到对象
		if (project == null)
			return;

		TCComponent[] folders = project.getRelatedComponents(REL_TARGET_FOLDER);
		if (folders == null || folders.length == 0)
			return;

		// Only the first form of type XMXXB_TYPE is taken.
		for (int i = 0; i < folders.length; i++) {
			String type = folders[i].getType();

			if (type.equals(XMXXB_TYPE)) {
				xmxxb = (TCComponentForm) folders[i];
				break;
			}
		}
	}

	/**
	 * 文件夹中是否已存在数据集
	 * @param rev  规范书版本
	 * @param name 数据集名称
	 * @param relation 关系名称
	 * @return
	 * @throws Exception
	 */
	public boolean isHaved(TCComponent rev, String name, String relation)
			throws Exception {
		// Cleared on every call, so tar_datasets only ever holds the matches of the latest check.
		tar_datasets.clear();

		TCComponent[] comps = rev.getRelatedComponents(relation);
		boolean flag = false;
		if (comps != null && comps.length > 0) {
			for (int i = 0; i < comps.length; i++) {
				String datasetName = comps[i].getProperty("object_name");
				// Substring match, so earlier reports whose names are this base name plus a
				// timestamp suffix are also found. An empty or missing relation gives false.
				if (datasetName.indexOf(name) != -1) {
					flag = true;
					tar_datasets.add(comps[i]);// 保留找到的数据集，后面替换
				}
			}
			return flag;
		}

		return flag;
	}

	/**
	 * 读取设计文件夹
	 *
	 * @param folder
	 *            要读取的文件夹
	 * @param names
	 *            要筛选的文件名称
	 * @param level
	 *            层次
	 * @throws Exception
	 */
	public void readDesignFolder(TCComponentFolder folder, String[] names,
			int level) throws Exception {
		// Only direct children are examined, and only items of type PART whose name is accepted by
		// KUtil.inArray2 against names. The latest revision is taken for each, and level records
		// which design folder it came from.
		System.out.println("读取文件夹:" + folder);

		AIFComponentContext[] children;
		children = folder.getChildren();
		for (int i = 0; i < children.length; i++) {
			InterfaceAIFComponent c = children[i].getComponent();
			String fName = c.getProperty("object_name");
			String type = c.getType();

			if (PART.equals(type)) {
				String name = KUtil.inArray2(fName, names);
				if (!KUtil.isEmpty(name)) {
					TCComponentItemRevision rev = ((TCComponentItem) c)
							.getLatestItemRevision();
					String zt2_MaterialNo = rev
							.getProperty("zt2_MaterialNo");
					specs.add(new SpecBean(fName, zt2_MaterialNo, rev, level));
				}
			}
		}

	}

	/**
	 * 获取表格中勾选的规范书
	 *
	 * @return
	 * @throws Exception
	 */
	private List<SpecBean> getSelectedParts() throws Exception {
		// Column 0 holds the check state, compared through its string form "true", and column 2
		// holds the SpecBean itself.
		List<SpecBean> selectedParts = new ArrayList<SpecBean>();

		int rowCnt = dialog.t_part.getRowCount();
		for (int i = 0; i < rowCnt; i++) {
			System.out.println(dialog.t_part.getValueAt(i, 0));
			if ("true".equals(dialog.t_part.getValueAt(i, 0).toString())) {
				SpecBean bean = (SpecBean) dialog.t_part.getValueAt(i, 2);
				selectedParts.add(bean);
			}
		}
		return selectedParts;
	}

	/**
	 * 创建Excel
	 *
	 * @throws Exception
	 */
	public void createExcel(String path, String actionInfo, ProgressBar pb)
			throws Exception {
		// Resets the shared aggregation state so that a second export from the same dialog does
		// not add to the first one's totals.
		revList.clear();
		allRevs.clear();
		maps.clear();
		index = 0;

		List<SpecBean> lists = getSelectedParts();
		// With nothing checked the method returns before the progress dialog is shown, so there is
		// nothing to dispose.
		if (lists.size() == 0) {
			MessageBox.post("请选择规范书", "", 2);
			return;
		}

		pb.showDialog();
		pb.setText("正在导出规范书信息......");

		folderPath = path; // 文件夹路径

		String datasetName = "";
		boolean flag = true; // 是否保留已存在的数据集
		// The time separators in this pattern are full-width characters, not ASCII colons, and the
		// stamp becomes part of a file name.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH：mm：ss");
		// For "000" the existing reports are looked up on the project's REL_TARGET_FOLDER
		// relation, and for "001"/"002" in design_Folder's contents. In the dialog, "-1" cancels
		// the export, "0" means replace the old report (flag false), and any other answer keeps
		// it.
		if (actionInfo.equals("000")) {// 一二次规范书
			datasetName = zt2_xmmc + "-产品规范书";
			datasetName = POIUtil.checkName(datasetName);// 校验名称特殊字符
			String result = "-1";
			if (isHaved(project, datasetName, REL_TARGET_FOLDER)) {
				result = new ConfirmDialogUtil("提示", "规范书报表已存在，原报表是否保留",
						new Dimension(250, 180)).getRetult2();
				if (result == "-1") {
					pb.disposeDialog();
					return;
				} else if (result == "0") {
					flag = false;
				}
			}
		} else if (actionInfo.equals("001")) {// 一次规范书
			datasetName = zt2_xmmc + "-一次元器件汇总清单";
			datasetName = POIUtil.checkName(datasetName);// 校验名称特殊字符
			String result = "-1";
			if (isHaved(design_Folder, datasetName, REL_CONTENTS)) {
				result = new ConfirmDialogUtil("提示", "规范书报表已存在，原报表是否保留",
						new Dimension(250, 180)).getRetult2();
				if (result == "-1") {
					pb.disposeDialog();
					return;
				} else if (result == "0") {
					flag = false;
				}
			}
		} else if (actionInfo.equals("002")) {// 二次规范书
			datasetName = zt2_xmmc + "-二次元器件汇总清单";
			datasetName = POIUtil.checkName(datasetName);// 校验名称特殊字符
			String result = "-1";
			if (isHaved(design_Folder, datasetName, REL_CONTENTS)) {
				result = new ConfirmDialogUtil("提示", "规范书报表已存在，原报表是否保留",
						new Dimension(250, 180)).getRetult2();
				if (result == "-1") {
					pb.disposeDialog();
					return;
				} else if (result == "0") {
					flag = false;
				}
			}
		}

		// The timestamp and extension are added after the existence check, so isHaved compares
		// against the bare base name. Each export therefore gets a new file name.
		datasetName += "-" + sdf.format(new Date()) + ".xlsx";

		File file2 = new File(path);
		if (!file2.exists()) {
			// mkdir creates only the last directory level of path.
			file2.mkdir();
		}

		String excelpath = path + File.separator + datasetName;
		System.out.println("excelpath:" + excelpath); // 导出的地址

		File file = new File(excelpath);
		if (file.exists())// 校验文件是否存在
			file.delete(); // 存在即删除

		// The template is loaded as a resource relative to SpecBean's package, so it must be
		// packaged beside that class.
		InputStream fis = SpecBean.class
				.getResourceAsStream("产品规范书(项目).xlsx");
		if (fis == null) {
			throw new Exception("模板异常");
		}

		XSSFWorkbook workBook = new XSSFWorkbook(fis);
		if (workBook != null) {
			readData(workBook, pb, lists, flag);// 读取
			System.out.println("数据插入结束");
		}

		OutputStream fos = new FileOutputStream(excelpath);
		workBook.write(fos);
		fos.flush();
		fos.close();
		fis.close();

		pb.setText("数据集生成......");
		// The dataset is created from the file just written, so the workbook stream has to be
		// flushed and closed before this call.
		TCComponentDataset dataset = createDataset(datasetName, excelpath);// 数据集
		KUtil.setByPass(true);
		// For "000" the old matches are removed from the project and the new dataset is attached
		// there. Otherwise they are removed from design_Folder, ownership follows the first spec
		// in material-number order, and the dataset goes into design_Folder.
		if (actionInfo.equals("000")) {
			if (!flag) {// 不保留原数据集
				for (int i = 0; i < tar_datasets.size(); i++) {
					project.remove(REL_TARGET_FOLDER, tar_datasets.get(i));// 删除原数据集
				}
			}
			KUtil.changOwnerByCom(project, dataset);
			project.add(REL_TARGET_FOLDER, dataset);// 添加产品规范书到项目
		} else {
			if (!flag) {
				for (int i = 0; i < tar_datasets.size(); i++) {
					design_Folder.remove(REL_CONTENTS, tar_datasets.get(i));// 删除原数据集
				}
			}
			if (specs.size() > 0) {
				KUtil.changOwnerByCom(specs.get(0).getRev(), dataset);
			}
			design_Folder.add(REL_CONTENTS, dataset);// 添加规范书到设计文件夹
		}
		pb.disposeDialog();
		MessageBox.post("Excel保存成功! \n保存路径:" + excelpath, "", 2);
	}

	/**
	 * 元器件汇总清单
	 * @param path
	 * @param actionInfo
	 * @param pb
	 * @throws Exception
	 */
	public void createExcel2(String path, String actionInfo, ProgressBar pb)
			throws Exception {
		// Variant for the "003"/"004" summaries. The name has no timestamp, so a rerun overwrites
		// the local file. No existing-report check is made, no dataset is created and flag stays
		// true.
		revList.clear();
		allRevs.clear();
		maps.clear();
		index = 0;

		List<SpecBean> lists = getSelectedParts();
		if (lists.size() == 0) {
			MessageBox.post("请选择方案", "", 2);
			return;
		}

		pb.showDialog();
		pb.setText("正在导出方案信息......");

		folderPath = path; // 文件夹路径
		String datasetName = "";
		boolean flag = true; // 是否保留已存在的数据集
		if (actionInfo.equals("003")) {// 电气
			datasetName = zt2_xmmc + "-电气汇总清单.xlsx";
			datasetName = POIUtil.checkName(datasetName);// 校验名称特殊字符
		} else if (actionInfo.equals("004")) {// 结构
			datasetName = zt2_xmmc + "-结构汇总清单.xlsx";
			datasetName = POIUtil.checkName(datasetName);// 校验名称特殊字符
		}

		File file2 = new File(path);
		if (!file2.exists()) {
			file2.mkdir();
		}

		String excelpath = path + File.separator + datasetName;
		System.out.println("excelpath:" + excelpath); // 导出的地址

		File file = new File(excelpath);
		if (file.exists())// 校验文件是否存在
			file.delete(); // 存在即删除

		InputStream fis = SpecBean.class.getResourceAsStream("低压设备汇总清单.xlsx");
		if (fis == null) {
			throw new Exception("模板异常");
		}

		XSSFWorkbook workBook = new XSSFWorkbook(fis);// 读取
		if (workBook != null) {
			readData2(workBook, pb, lists, flag);
			System.out.println("数据插入结束");
		}

		OutputStream fos = new FileOutputStream(excelpath);
		workBook.write(fos);
		fos.flush();
		fos.close();
		fis.close();

		pb.disposeDialog();
		MessageBox.post("Excel保存成功! \n保存路径:" + excelpath, "", 2);
	}

	/**
	 * 创建处理好的数据集
	 *
	 * @param datasetName
	 *            数据集名称
	 * @param path
	 *            路径
	 * @return
	 * @throws TCException
	 */
	private TCComponentDataset createDataset(String datasetName, String path)
			throws TCException {
		// Creates an Excel dataset, attaches the local file under the "excel" reference while
		// locked, then saves and unlocks. Attaching the returned dataset to a folder is left to
		// the caller.
		TCComponentDatasetType tccomponentDatasetType = (TCComponentDatasetType) session
				.getTypeComponent("Dataset");
		TCComponentDataset tccomponentDataset = tccomponentDatasetType.create(
				datasetName, "", "MSExcelX");
		tccomponentDataset.lock();
		tccomponentDataset.setFiles(new String[] { path },
				new String[] { "excel" });
		tccomponentDataset.save();
		tccomponentDataset.unlock();
		return tccomponentDataset;
	}

	/**
	 * 产品规范书-> 一二次规范书、元器件汇总清单(项目) 读取规范书零组件信息
	 *
	 * @param workBook    工作簿
	 * @param pb		  进度条
	 * @param lists		  选中的规范书
	 * @param flag		  是否保留已存在的数据集
	 * @throws Exception
	 */
	public void readData(XSSFWorkbook workBook, ProgressBar pb,
			List<SpecBean> lists, boolean flag) throws Exception {
		// One BOM window is reused for all selected specs by resetting its top line, and it is
		// closed once after the loop.
		TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType) session
				.getTypeComponent("BOMWindow");
		index = 0; // 索引
		System.out.println("规范书个数:" + specs.size());
		int factoryNum = 1;// 份数
		// 获取最新规范书版本
		List<TCComponentItemRevision> l_specs = SpecController
				.getLastTCMRevision2(lists);
		// 获取规范书铰装体GFSH后的所有零组件
		Map<TCComponentItemRevision, String> gfshs = SpecController
				.getGFSH(l_specs);
		TCComponentBOMWindow win = bomWinType.create(null);
		factorys.clear();// 清空缓存
		allRevs.clear();
		maps.clear();

		for (int i = 0, len = l_specs.size(); i < len; i++) {
			maps.clear();
			TCComponentItemRevision rev = l_specs.get(i);

			System.out.println("读取规范书->" + rev);
			win.setWindowTopLine(rev.getItem(), rev, null, null);
			TCComponentBOMLine componentbomline = win.getTopBOMLine();
			TCComponent[] comps = rev.getRelatedComponents(REL_PART_FACTNO); // 份数
			if (comps != null) {
				// A spec with no factory-number components still counts as one copy. With two
				// factory numbers every quantity below it is doubled in allRevs, but not in maps.
				factoryNum = (comps.length == 0) ? 1 : comps.length; // 至少一份
				for (int j = 0; j < comps.length; j++) {
					// 出厂编号
					factorys.add((comps[j].getProperty("item_id")));
				}
			}

			pb.setText("正在提取第" + (i + 1) + "个规范书<" + rev + ">信息");
			// 读取第一层
			AIFComponentContext[] childs = componentbomline.getChildren();
			// Only the top line's children start the recursion, with parent quantity 1, level 1,
			// their own find number as the top parent and "0000" as the parent number. The top
			// line itself is not counted.
			for (int j = 0, len2 = childs.length; j < len2; j++) {
				TCComponentBOMLine childLine = (TCComponentBOMLine) childs[j]
						.getComponent();
				String bl_no = childLine.getProperty("bl_sequence_no");// 查找编号
				recurBomline(childLine, factoryNum, 1, 1, bl_no, "0000"); // 递归读取其余层
			}

			// "000"不需要每一个规范书单独一个表
			if (!actionInfo.equals("000")) {
				// 对单个规范书导出为Excel
				SpecController.createExcel(xmxxb, rev, comps, maps, gfshs, session,
						folderPath);
			}
		}
		win.close();

		// 开始导出到Excel文件中
		List<Map.Entry<String, SpecBean>> list = new ArrayList<Map.Entry<String, SpecBean>>(
				allRevs.entrySet());

		// 主要是为了先按名称排序，再将相同名称的按照物料编码排序
		Collections.sort(list, new Comparator<Map.Entry<String, SpecBean>>() {
			@Override
			public int compare(Entry<String, SpecBean> o1,
					Entry<String, SpecBean> o2) {
				SpecBean s1 = o1.getValue();
				SpecBean s2 = o2.getValue();
				if (s1.getName().equals(s2.getName())) {
					if (s1.getZt2_MaterialNo().equals(s2.getZt2_MaterialNo())) {
						if (s1.getType() == s2.getType())
							return s1.getIndex() - s2.getIndex();
						else
							return s1.getType() - s2.getType();
					} else
						return (s1.getZt2_MaterialNo().compareTo(s2
								.getZt2_MaterialNo()));
				} else {
					Collator instance = Collator.getInstance(Locale.CHINA);
					return instance.compare(s1.getName(), s2.getName()); // 按照中文首字母排序
				}
			}
		});
		// Sheet名称
		String sheetName = (xmxxb == null) ? project.getProperty("object_name")
				: xmxxb.getProperty("zt2_xmmc");
		if (sheetName.trim().equals(""))
			sheetName = project.getProperty("item_id");
		// 创建Sheet
		createNewSheet(null, workBook, 0, sheetName, list, factorys, zt2_xh,
				zt2_htbh, zt2_ts, zt2_xmmc);
	}

	/**
	 * 规范书、元器件汇总清单 递归读取BOMLine组件
	 *
	 * @param line          BOMLine组件
	 * @param factoryNum   规范书份数
	 * @param parentNum    父节点数量
	 * @param level        层次
	 * @param parentNo_top 顶层父节点
	 * @param parentNo     父节点序号
	 * @throws TCException
	 */
	private void recurBomline(TCComponentBOMLine line, int factoryNum,
			int parentNum, int level, String parentNo_top, String parentNo)
			throws TCException {
		// Post-order walk: children are visited first with parentNum multiplied by this line's
		// quantity, so parentNum is the product of all ancestor quantities. Example: 2 factory
		// numbers, a top-level line with quantity 2 and its child with quantity 3. The child gets
		// parentNum 2, so it adds 3*2=6 to maps and 2*2*3=12 to allRevs.
		int type = 1;// 0-虚拟,1-铰件,2-物料
		int d_num = 0; // 单个数量描述

		int p_num = POIUtil.getIntValue(line.getProperty("bl_quantity")); // 本行数量
		String bl_no = line.getProperty("bl_sequence_no");// 查找编号
		AIFComponentContext[] childs = line.getChildren();// 子节点
		// A zero quantity is treated as 1, both for the multiplier passed to children and for the
		// counts below.
		p_num = (p_num == 0) ? 1 : p_num;
		// 本Bom行有子节点
		for (int i = 0; i < childs.length; i++) {
			TCComponentBOMLine childLine = (TCComponentBOMLine) childs[i]
					.getComponent();
			recurBomline(childLine, factoryNum, p_num * parentNum, level + 1,
					parentNo_top, bl_no);
		}

		// 本层父节点

		factoryNum = factoryNum * parentNum;
		index++;
		TCComponentItemRevision rev = (TCComponentItemRevision) line
				.getItemRevision();
		String zt2_MaterialNo = rev.getProperty("zt2_MaterialNo");// 物料编码
		String object_name = rev.getProperty("object_name");
		String spec = rev.getProperty("object_desc");// 版本描述
		String bpNo = rev.getProperty("zt2_TechRequirements");// 原材料编码
		String zt2_MaterialNo2 = rev.getProperty("zt2_MaterialNo");// 物料编号

		// A line without a material number is keyed by its item id and marked virtual (type 0).
		if (zt2_MaterialNo == null || zt2_MaterialNo.trim().equals("")) {
			zt2_MaterialNo = rev.getProperty("item_id");
			type = 0;
		}

		int packSize = 0;
		// Each packed line adds its own quantity under its own remark, and packSize sums those
		// quantities. Example: packed lines of 2 and 1 give packSize 3, and an unpacked quantity
		// of 5 then adds 5-3=2 under the line's own remark.
		if (line.isPacked()) {
			TCComponentBOMLine[] packs = line.getPackedLines();
			for (int j = 0, len = packs.length; j < len; j++) {
				// 来源
				String zt2_Remark = packs[j].getProperty("ZT2_Remark");
				int num = POIUtil.getIntValue(packs[j]
						.getProperty("bl_quantity"));
				num = (num == 0) ? 1 : num;
				d_num = num;
				packSize += num;
				num = factoryNum * num;

				// 放入汇总表中
				if (allRevs.containsKey(zt2_MaterialNo + zt2_Remark)) {
					SpecBean bean = allRevs.get(zt2_MaterialNo + zt2_Remark);
					bean.addNum(num);
					allRevs.put(zt2_MaterialNo + zt2_Remark, bean);
				} else {
					SpecBean bean = new SpecBean(object_name, spec, num, bpNo,
							zt2_MaterialNo2);
					bean.setIndex(index);
					bean.setType(type);
					bean.setZt2_Remark(zt2_Remark);
					allRevs.put(zt2_MaterialNo + zt2_Remark, bean);
				}

				// 放入规范书表中
				if (maps.containsKey(zt2_MaterialNo + zt2_Remark)) {
					SpecBean bean = maps.get(zt2_MaterialNo + zt2_Remark);

					bean.addNum(d_num * parentNum);
					maps.put(zt2_MaterialNo + zt2_Remark, bean);
				} else {
					SpecBean bean = new SpecBean(object_name, spec, d_num
							* parentNum, bpNo, zt2_MaterialNo2);
					bean.setIndex(index);
					bean.setBl_No(bl_no);
					bean.setType(type);
					bean.setZt2_Remark(zt2_Remark);
					bean.setLevel(level);
					bean.setParentNo(parentNo);
					bean.setParentNo_top(parentNo_top);
					maps.put(zt2_MaterialNo + zt2_Remark, bean);
				}
			}
		}

		// Unpacked before the line's own quantity is read, so the packed quantities already
		// counted can be subtracted from it.
		line.unpack();
		// ZT2_Remark
		// 来源
		String zt2_Remark = line.getProperty("ZT2_Remark");
		int num = POIUtil.getIntValue(line.getProperty("bl_quantity"));
		num = (num == 0) ? 1 : num;
		num = num - packSize;
		d_num = num;
		num = factoryNum * num;

		// 汇总
		if (allRevs.containsKey(zt2_MaterialNo + zt2_Remark)) {
			SpecBean bean = allRevs.get(zt2_MaterialNo + zt2_Remark);
			bean.addNum(num);
			allRevs.put(zt2_MaterialNo + zt2_Remark, bean);
		} else {
			SpecBean bean = new SpecBean(object_name, spec, num, bpNo,
					zt2_MaterialNo2);
			bean.setIndex(index);
			bean.setType(type);
			bean.setZt2_Remark(zt2_Remark);
			allRevs.put(zt2_MaterialNo + zt2_Remark, bean);
		}

		// 放入规范书表中
		if (maps.containsKey(zt2_MaterialNo + zt2_Remark)) {
			SpecBean bean = maps.get(zt2_MaterialNo + zt2_Remark);
			bean.addNum(d_num * parentNum);// 数量为单个数量*上一层数量
			maps.put(zt2_MaterialNo + zt2_Remark, bean);
		} else {
			SpecBean bean = new SpecBean(object_name, spec, d_num * parentNum,
					bpNo, zt2_MaterialNo2);
			bean.setIndex(index);
			bean.setBl_No(bl_no);
			bean.setType(type);
			bean.setZt2_Remark(zt2_Remark);
			bean.setLevel(level);
			bean.setParentNo(parentNo);
			bean.setParentNo_top(parentNo_top);
			maps.put(zt2_MaterialNo + zt2_Remark, bean);
		}
	}

	/**
	 * 产品规范书-> 一二次规范书
	 *
	 * 读取Map集合  创建新的Sheet
	 *
	 * @param workBook  工作簿
	 * @param sheetNum  工作表索引
	 * @param sheetName 工作表名称
	 * @param lists Map集合
	 * @throws TCException
	 */
	public static void writeExcel(XSSFWorkbook workBook, int sheetNum,
			String sheetName, Map<TCComponentItemRevision, StructBean> lists,
			String zt2_xh, String zt2_htbh, String zt2_ts) throws TCException {
		// Sheet 0 is written in place, and any other index adds a sheet copied from the first one.
		// The header holds the model at row 0, the contract at row 2 column 0 and the unit count
		// at row 2 column 7.
		XSSFSheet sheet = null;
		if (sheetNum != 0) {
			sheet = workBook.createSheet(sheetName); // 创建新的sheet
			// 复制样式
			XSSFSheet oldSheet = workBook.getSheetAt(0);
			POIUtil.copySheet(workBook, oldSheet, sheet, true);
		} else {
			// 在第一个工作表中创建行
			sheet = workBook.getSheetAt(sheetNum);
		}
		// Row 4 is the first data row, and it serves as the format to copy when a later row does
		// not exist yet.
		XSSFRow oldRow = sheet.getRow(4);
		sheet.getRow(0).getCell(0).setCellValue(zt2_xh);
		sheet.getRow(2).getCell(0).setCellValue(zt2_htbh);
		sheet.getRow(2).getCell(7).setCellValue(zt2_ts);

		int index = 4;
		// Rows follow the map's iteration order, and each StructBean's readData values are written
		// as strings from column 0.
		for (Entry<TCComponentItemRevision, StructBean> entry : lists
				.entrySet()) {
			StructBean bean = entry.getValue();

			XSSFRow row = sheet.getRow(index);
			if (row == null) {
				row = sheet.createRow(index);
				POIUtil.copyRow(workBook, oldRow, row, false);
			}

			Object[] datas = bean.readData();// 调用readData()方法返回一个对象数组，用这个方法格式化要打印的数据。
			// 将数据按单元格依次插入
			for (int j = 0; j < datas.length; j++) {
				XSSFCell cell = row.getCell(j);
				cell = (cell == null) ? row.createCell(j) : cell;
				cell.setCellValue(String.valueOf(datas[j]));
			}
			index++;
			row = null;
		}
	}

	/**
	 * 出厂编号，连续的部分(将连续的部分以-合并)
	 * 比如因为ZX-101,ZX-102,ZX-103,ZX-104
	 * 只要ZX-101-ZX-104
	 * @param fpx     出厂编号前缀
	 * @param factorys 出厂编号集
	 * @return
	 */
	public static String getFactory(String fpx, List<String> factorys) throws TCException {
		// Joins consecutive factory numbers into ranges. With prefix "ZX" and ids ZX104, ZX101,
		// ZX103, ZX107, ZX102 the sorted run builds "ZX101-ZX102-ZX103-ZX104;ZX107", and the
		// second pass shortens it to "ZX101-104;ZX107".
		if (factorys == null || factorys.size() == 0)
			return "";

		int index = -1;                           // 字符index:出厂编号前缀
		// The prefix position is taken from the first id before sorting and applied to every id,
		// so all ids must carry the prefix at the same offset.
		index = factorys.get(0).indexOf(fpx);     // 获取字符index
		// 排序第一遍(按照首字母排序，从A->Z)
		Collections.sort(factorys);

		StringBuilder buff = new StringBuilder();
		if (factorys.size() > 0) {
			String str = factorys.get(0);
			buff.append(str);
			// The part after the prefix must parse as an int, or parseInt throws.
			int min = Integer.parseInt(str.substring(index + fpx.length()));// 前缀之后的数字部分
			for (int i = 1; i < factorys.size(); i++) {
				String item_id = factorys.get(i);
				int num = Integer.parseInt(item_id.substring(index + fpx.length()));

				// An id that repeats or does not follow the previous one by exactly one is neither
				// appended nor joined, yet it still becomes the new comparison base.
				if (num > min + 1) {
					buff.append(";");
					buff.append(item_id);
				} else if (num == min + 1)
				{
					buff.append("-");
					buff.append(item_id);
				}
				min = num;
			}

			System.out.println("出厂编号:" + buff.toString());
		}
		else {
			return "";
		}

		String facs[] = buff.toString().split(";");// 分号隔开
		buff = null;
		StringBuilder mess = new StringBuilder();
		for (int i = 0; i < facs.length; i++) {
			// A range segment is split on "-", so the output keeps its first id and the last three
			// characters of its last id.
			if (facs[i].indexOf("-") != -1) {// 描述符中包含“-”，有多个编号的
				String[] fcs = facs[i].split("-");
				mess.append(fcs[0]);
				mess.append("-");
				String end = fcs[fcs.length - 1];
				mess.append(end.substring(end.length() - 3));// 末尾编号只保留后3位数字
			} else {
				mess.append(facs[i]);
			}
			if (i != facs.length - 1)
				mess.append(";"); // 最后一段不需要“;”
		}
		System.out.println("整理过后的出厂编号:" + mess.toString());
		return mess.toString();
	}

	/**
	 * 项目规范书 -> 元器件汇总清单(项目)
	 *
	 * 读取Map集合  创建新的Sheet
	 *
	 * @param wb        工作簿
	 * @param sheetNum  工作表索引
	 * @param sheetName 工作表名称
	 * @param list      Map集合
	 * @throws TCException
	 */
	public static void createNewSheet(XSSFCellStyle style, XSSFWorkbook wb,
			int sheetNum, String sheetName,
			List<Map.Entry<String, SpecBean>> list, List<String> factorys, String zt2_xh,
			String zt2_htbh, String zt2_ts, String zt2_xmmc) throws TCException {
		// Names longer than 30 characters are cut before use as the sheet name.
		sheetName = POIUtil.checkName(sheetName);// 校验名称特殊字符
		if (sheetName.length() > 30)
			sheetName = sheetName.substring(0, 31);

		if (wb == null) {
			return;
		}

		// Without a supplied style, a centered, thin-bordered, wrapping style with an 11-point
		// font is built for every data cell.
		if (style == null) {
			style = wb.createCellStyle();
			System.out.println("创建样式");
			style.setVerticalAlignment(XSSFCellStyle.VERTICAL_CENTER);
			style.setAlignment(XSSFCellStyle.ALIGN_CENTER);
			style.setBorderTop(XSSFCellStyle.BORDER_THIN);
			style.setBorderBottom(XSSFCellStyle.BORDER_THIN);
			style.setBorderLeft(XSSFCellStyle.BORDER_THIN);
			style.setBorderRight(XSSFCellStyle.BORDER_THIN);
			style.setWrapText(true);// 自动换行
			XSSFFont font = wb.createFont();
			font.setFontHeightInPoints((short) 11);
			font.setFontName("微软雅黑");
			style.setFont(font);
		}

		XSSFRow row = null;
		XSSFCell cell = null;
		XSSFSheet sheet = null;
		// Only sheet index 0 is filled; any other index returns after the style has been created.
		if (sheetNum != 0) {// 一次二次规范书无需此表
			return;
		}
		sheet = wb.getSheetAt(0);
		// Renames the first sheet through the underlying workbook XML.
		wb.getCTWorkbook().getSheets().getSheetArray(0).setName(sheetName);// 设置表名称

		int size = list.size();
		// Data rows start at row 5, each with 7 styled string cells, and they replace whatever the
		// template held at those rows.
		for (int i = 0; i < size; i++) { // 创建行列
			row = sheet.createRow(i + 5);
			for (int j = 0; j < 7; j++) {
				cell = row.createCell(j);
				cell.setCellStyle(style);
				cell.setCellType(Cell.CELL_TYPE_STRING);
			}
		}

		sheet = wb.getSheetAt(0);
		int index = 1;
		Iterator<Map.Entry<String, SpecBean>> iter = list.iterator();
		// The counter starts at 1 and the target row is index+4, so entry 1 lands on row 5,
		// created above. The columns are sequence, material number, name, description,
		// raw-material code, quantity and remark.
		while (iter.hasNext()) {
			@SuppressWarnings("rawtypes")
			Entry spc = iter.next();
			SpecBean bean = (SpecBean) spc.getValue();
			row = sheet.getRow(index + 4);
			row.getCell(0).setCellValue(index);
			row.getCell(1).setCellValue(bean.getZt2_MaterialNo());
			row.getCell(2).setCellValue(bean.getName());
			row.getCell(3).setCellValue(bean.getSpec());
			row.getCell(4).setCellValue(bean.getBpNo());
			row.getCell(5).setCellValue(bean.getNum());
			row.getCell(6).setCellValue(bean.getZt2_Remark());

			index++;
		}

		// Header fields sit in rows 1 to 3. The unit count is written as a number, and the factory
		// numbers are joined by ZYFactoryUtil.
		sheet.getRow(1).getCell(4).setCellValue(zt2_htbh);
		sheet.getRow(1).getCell(6).setCellValue(zt2_xmmc);
		System.out.println("ts:" + zt2_ts);
		sheet.getRow(2).getCell(4).setCellValue(POIUtil.getIntValue(zt2_ts));
		sheet.getRow(2).getCell(6).setCellValue(zt2_xh);
		// 出厂编号
		String factory = ZYFactoryUtil.getFactory(factorys, 3);
		sheet.getRow(3).getCell(1).setCellValue(factory);
	}

	/**
	 * 低压设备汇总清单
	 * @param workBook
	 * @param pb
	 * @param lists
	 * @param flag
	 * @throws Exception
	 */
	public void readData2(XSSFWorkbook workBook, ProgressBar pb,
			List<SpecBean> lists, boolean flag) throws Exception {
		TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType) session
				.getTypeComponent("BOMWindow");
		index = 0; // 索引
		// A double, so that one scheme's share can be fractional.
		double factoryNum = 1; // 筛选的方案个数（台数)
		// 获取最新规范书版本
		List<TCComponentItemRevision> l_specs = SpecController
				.getLastTCMRevision2(lists);
		// 获取规范书铰装体GFSH后的所有零组件
		SpecController.getGFSH(l_specs);
		TCComponentBOMWindow win = bomWinType.create(null);
		for (int i = 0, len = l_specs.size(); i < len; i++) {
			maps.clear();
			TCComponentItemRevision rev = l_specs.get(i);
			// A scheme quantity of zero is treated as one.
			double zt2_Quantity = POIUtil.getIntValue(rev.getProperty("zt2_Quantity")); // 方案个数
			zt2_Quantity = (zt2_Quantity == 0.0) ? 1.0 : zt2_Quantity;
			System.out.println("方案读取->" + rev);
			win.setWindowTopLine(rev.getItem(), rev, null, null);
			TCComponentBOMLine componentbomline = win.getTopBOMLine();
			TCComponent[] comps = rev.getRelatedComponents(REL_PART_FACTNO); // 份数
			if (comps != null) {
				factoryNum = (comps.length == 0) ? 1 : comps.length; // 至少一份
				for (int j = 0; j < comps.length; j++) {
					// 出厂编号
					factorys.add((comps[j].getProperty("item_id")));
				}
			}
			pb.setText("正在提取第" + (i + 1) + "个方案<" + rev + ">信息");

			AIFComponentContext[] childs = componentbomline.getChildren();
			// Quantity per scheme unit is copies divided by the scheme quantity. Example: 2
			// factory numbers and zt2_Quantity 4 give 0.5, so a child line of quantity 3 adds 1.5
			// to allRevs.
			double num = factoryNum / zt2_Quantity;// 单个方案数量
			System.out.println("num:" + num);

			for (int j = 0, len2 = childs.length; j < len2; j++) {
				TCComponentBOMLine childLine = (TCComponentBOMLine) childs[j]
						.getComponent();
				String bl_no = childLine.getProperty("bl_sequence_no");// 查找编号
				recurBomline2(childLine, num, 1, 1, bl_no, "0000");
			}
		}
		win.close();

		// 开始导出到Excel文件中
		List<Map.Entry<String, SpecBean>> list = new ArrayList<Map.Entry<String, SpecBean>>(
				allRevs.entrySet());

		// 主要是为了先按名称排序，再将相同名称的按照物料编码排序
		Collections.sort(list, new Comparator<Map.Entry<String, SpecBean>>() {
			@Override
			public int compare(Entry<String, SpecBean> o1,
					Entry<String, SpecBean> o2) {
				SpecBean s1 = o1.getValue();
				SpecBean s2 = o2.getValue();
				if (s1.getName().equals(s2.getName())) {
					if (s1.getZt2_MaterialNo().equals(s2.getZt2_MaterialNo())) {
						if (s1.getType() == s2.getType())
							return s1.getIndex() - s2.getIndex();
						else
							return s1.getType() - s2.getType();
					} else
						return (s1.getZt2_MaterialNo().compareTo(s2
								.getZt2_MaterialNo()));
				} else {
					Collator instance = Collator.getInstance(Locale.CHINA);
					return instance.compare(s1.getName(), s2.getName()); // 按照中文首字母排序
				}
			}
		});
		// Sheet名称
		String sheetName = (xmxxb == null) ? project.getProperty("object_name")
				: xmxxb.getProperty("zt2_xmmc");
		if (sheetName.trim().equals(""))
			sheetName = project.getProperty("item_id");

		createNewSheet2(null, workBook, 0, sheetName, list);
	}

	/**
	 * Same walk as recurBomline, but the multiplier is a double. Keys are the material number
	 * alone, so lines from different sources merge and keep the first remark seen.
	 */
	private void recurBomline2(TCComponentBOMLine line, double factoryNum,
			int parentNum, int level, String parentNo_top, String parentNo)
			throws TCException {
		int type = 1;// 0-虚拟,1-铰件,2-物料
		double d_num = 0; // 单个数量描述
		int p_num = POIUtil.getIntValue(line.getProperty("bl_quantity")); // 本行数量
		String bl_no = line.getProperty("bl_sequence_no");// 查找编号
		AIFComponentContext[] childs = line.getChildren();// 子节点
		p_num = (p_num == 0) ? 1 : p_num;
		// 本Bom行有子节点
		for (int i = 0; i < childs.length; i++) {
			TCComponentBOMLine childLine = (TCComponentBOMLine) childs[i]
					.getComponent();
			recurBomline2(childLine, factoryNum, p_num * parentNum,
					level + 1, parentNo_top, bl_no);
		}

		// 本层父节点

		factoryNum = factoryNum * parentNum;
		index++;
		TCComponentItemRevision rev = (TCComponentItemRevision) line
				.getItemRevision();
		String zt2_MaterialNo = rev.getProperty("zt2_MaterialNo");//物料编码
		String object_name = rev.getProperty("object_name");
		String spec = rev.getProperty("object_desc");//版本描述
		// Revisions of type ZT2_Design3DRevision show their object name in the description column.
		if(rev.getType().equals("ZT2_Design3DRevision"))
			spec = object_name;
		String bpNo = rev.getProperty("zt2_TechRequirements");//原材料编码

		// An empty material number falls back to the item id, and the line is marked virtual (type
		// 0).
		if (KUtil.isEmpty(zt2_MaterialNo)) {
			zt2_MaterialNo = rev.getProperty("item_id");
			type = 0;
		}

		int packSize = 0;
		if (line.isPacked()) {
			TCComponentBOMLine[] packs = line.getPackedLines();
			for (int j = 0, len = packs.length; j < len; j++) {
				// 来源
				String zt2_Remark = packs[j].getProperty("ZT2_Remark");
				double num = POIUtil.getIntValue(packs[j].getProperty("bl_quantity"));
				num = (num == 0) ? 1 : num;
				d_num = num;
				packSize += num;
				num = factoryNum * num;

				// 放入汇总表中
				if (allRevs.containsKey(zt2_MaterialNo)) {
					SpecBean bean = allRevs.get(zt2_MaterialNo);
					bean.addDoubleNum(num);
					allRevs.put(zt2_MaterialNo, bean);
				} else {
					SpecBean bean = new SpecBean(spec, bpNo, zt2_MaterialNo, num);
					bean.setName(object_name);
					bean.setIndex(index);
					bean.setType(type);
					bean.setZt2_Remark(zt2_Remark);
					allRevs.put(zt2_MaterialNo, bean);
				}

				// 放入规范书表中
				if (maps.containsKey(zt2_MaterialNo)) {
					SpecBean bean = maps.get(zt2_MaterialNo);

					bean.addDoubleNum(d_num * parentNum);
					maps.put(zt2_MaterialNo, bean);
				} else {
					SpecBean bean = new SpecBean(spec, bpNo, zt2_MaterialNo, d_num * parentNum);
					bean.setName(object_name);
					bean.setIndex(index);
					bean.setBl_No(bl_no);
					bean.setType(type);
					bean.setZt2_Remark(zt2_Remark);
					bean.setLevel(level);
					bean.setParentNo(parentNo);
					bean.setParentNo_top(parentNo_top);
					maps.put(zt2_MaterialNo, bean);
				}
			}
		}

		// Unpacked before reading the line's own quantity, so packSize can be subtracted from it
		// as in recurBomline.
		line.unpack();
		// ZT2_Remark
		// 来源
		String zt2_Remark = line.getProperty("ZT2_Remark");
		double num = POIUtil.getIntValue(line.getProperty("bl_quantity"));
		num = (num == 0) ? 1 : num;
		num = num - packSize;
		d_num = num;
		num = factoryNum * num;

		// 汇总
		if (allRevs.containsKey(zt2_MaterialNo)) {
			SpecBean bean = allRevs.get(zt2_MaterialNo);
			bean.addDoubleNum(num);
			allRevs.put(zt2_MaterialNo, bean);
		} else {
			SpecBean bean = new SpecBean(spec, bpNo, zt2_MaterialNo, num);
			bean.setName(object_name);
			bean.setIndex(index);
			bean.setType(type);
			bean.setZt2_Remark(zt2_Remark);
			allRevs.put(zt2_MaterialNo, bean);
		}

		// 放入规范书表中
		if (maps.containsKey(zt2_MaterialNo)) {
			SpecBean bean = maps.get(zt2_MaterialNo);
			bean.addDoubleNum(d_num * parentNum);// 数量为单个数量*上一层数量
			maps.put(zt2_MaterialNo, bean);
		} else {
			SpecBean bean = new SpecBean(spec, bpNo, zt2_MaterialNo, d_num * parentNum);
			bean.setName(object_name);
			bean.setIndex(index);
			bean.setBl_No(bl_no);
			bean.setType(type);
			bean.setZt2_Remark(zt2_Remark);
			bean.setLevel(level);
			bean.setParentNo(parentNo);
			bean.setParentNo_top(parentNo_top);
			maps.put(zt2_MaterialNo, bean);
		}
	}

	/**
	 * 低压设备汇总清单
	 * 读取Map集合  创建新的Sheet
	 *
	 * @param wb        工作簿
	 * @param sheetNum  工作表索引
	 * @param sheetName 工作表名称
	 * @param list      Map集合
	 * @throws TCException
	 */
	public static void createNewSheet2(XSSFCellStyle style, XSSFWorkbook wb,
			int sheetNum, String sheetName,
			List<Map.Entry<String, SpecBean>> list) throws TCException {
		sheetName = POIUtil.checkName(sheetName);// 校验名称特殊字符
		if (sheetName.length() > 30)
			sheetName = sheetName.substring(0, 31);

		if (wb == null) {
			return;
		}

		if (style == null) {
			style = wb.createCellStyle();
			System.out.println("创建样式");
			style.setVerticalAlignment(XSSFCellStyle.VERTICAL_CENTER);
			style.setAlignment(XSSFCellStyle.ALIGN_CENTER);
			style.setBorderTop(XSSFCellStyle.BORDER_THIN);
			style.setBorderBottom(XSSFCellStyle.BORDER_THIN);
			style.setBorderLeft(XSSFCellStyle.BORDER_THIN);
			style.setBorderRight(XSSFCellStyle.BORDER_THIN);
			style.setWrapText(true);// 自动换行
			XSSFFont font = wb.createFont();
			font.setFontHeightInPoints((short) 11);
			font.setFontName("微软雅黑");
			style.setFont(font);
		}

		XSSFRow row = null;
		XSSFCell cell = null;
		XSSFSheet sheet = null;
		// Only sheet index 0 is filled; any other index returns after the style has been built.
		if (sheetNum != 0) {// 一次二次规范书无需此表
			return;
		}
		sheet = wb.getSheetAt(0);
		wb.getCTWorkbook().getSheets().getSheetArray(0).setName(sheetName);// 设置表名称

		int size = list.size();
		// Data rows start right under the header at row 1. Seven cells are styled, but only the
		// first five receive values.
		for (int i = 0; i < size; i++) { // 创建行列
			row = sheet.createRow(i + 1);
			for (int j = 0; j < 7; j++) {
				cell = row.createCell(j);
				cell.setCellStyle(style);
				cell.setCellType(Cell.CELL_TYPE_STRING);
			}
		}

		sheet = wb.getSheetAt(0);
		int index = 1;
		Iterator<Map.Entry<String, SpecBean>> iter = list.iterator();
		while (iter.hasNext()) {
			@SuppressWarnings("rawtypes")
			Entry spc = iter.next();
			SpecBean bean = (SpecBean) spc.getValue();
			row = sheet.getRow(index);
			row.getCell(0).setCellValue(index);
			row.getCell(1).setCellValue(bean.getZt2_MaterialNo());
			row.getCell(2).setCellValue(bean.getSpec());
			row.getCell(3).setCellValue(bean.getBpNo());
			// Whole quantities are written as numbers and fractional ones as text with one
			// decimal, so 2.0 becomes 2 and 0.5 becomes "0.5".
			Double dou = bean.getM_num();
			if (dou.intValue() == dou.doubleValue())
				row.getCell(4).setCellValue(dou.intValue());
			else
				row.getCell(4).setCellValue(String.format("%.1f", dou));

			index++;
		}
	}
}
