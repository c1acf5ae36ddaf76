/*
 * Creates or edits a production-information notice item of type ZT2_SCXXCDTZD from the selected
 * component, which may be a project item, a folder or an existing notice. run() settles the target
 * and the user's group, reads two preferences that map the group to feature codes and a template
 * dataset, builds the form and shows it. The assign button builds a notice number from a feature
 * code, a time value and a sequence counter kept in the CHINT_SCXXCDTZD database table. The
 * confirm button either copies the template into a new item or rewrites the existing item's
 * dataset. Excel sheets are filled as 24-row pages starting at sheet row 2, and Word files are
 * filled by an external script.
 */
package com.ixvedex.chint.sap2.zykg.CreateProductionChange;

import com.ixvedex.chint.sap2.util.ChintPreferenceUtil;
import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.MyProgressBarCompent;
import com.ixvedex.chint.sap2.util.POIUtil;
import com.ixvedex.chint.sap2.util.SAPUtil;
import com.ixvedex.chint.sap2.util.SqlUtil;
import com.ixvedex.chint.sap2.util.VBUtil;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemType;
import com.teamcenter.rac.kernel.TCComponentTcFile;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.FileUtility;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.util.CellRangeAddress;

/**
 * Dialog state is filled in stages. run(), readProject() and readItem() set the text fields,
 * getMainJpanel() builds the inputs from them, and the listeners read the inputs back.
 */
public class CreateProductionChangeDialog extends AbstractAIFDialog {

	private static final long serialVersionUID = 1L;
	private AbstractAIFApplication app;
	private TCSession session;
	protected DefaultTableModel tm_part;	// 零件清单表格数据模型
	protected JTable t_part;				// 零件清单表
	/**
	 * Column titles for the single-row table that getTablePanel() builds for the initUI() layout.
	 */
	public static final String[] HEADER = {"特征代码", "年代号", "顺序号"};
	/**
	 * Preferred pixel widths, matched by index to HEADER. The first value is also the maximum
	 * width of the first column.
	 */
	public static final int[] HEADERWIDTH = {180,180,180};
	private JButton btn_create;
	private JButton btn_cel;
	private JButton btn_clear;
	/** 首选项存储 组织与类型*/
	private Map<String, String> groupTypes = new HashMap<String, String>();
	/** 组织于模板*/
	private Map<String, String> groupTemplates = new HashMap<String, String>();

	/**
	 * Tells whether any counter row exists for a feature code at all, whatever its time value.
	 */
	private static final String SCXXCDTZD_SQL_QUERYY1 = "select flow from CHINT_SCXXCDTZD where type = ? ";

	/**
	 * Reads the stored sequence text for one feature code and time value.
	 */
	private static final String SCXXCDTZD_SQL_QUERYY = "select flow from CHINT_SCXXCDTZD where type = ? and time = ?";

	/**
	 * Seeds a new counter row. getFlowNo writes "001" here.
	 */
	private static final String SCXXCDTZD_SQL_INSERT = "insert into CHINT_SCXXCDTZD (type,time,flow) values(?,?,?)";

	/**
	 * Stores the next sequence value after a number has been assigned outside the M007/M031
	 * groups.
	 */
	private static final String SCXXCDTZD_SQL_UPDATE2 = "update CHINT_SCXXCDTZD set flow =?where type = ? and time = ? ";

	/**
	 * Counts existing rows for a time value and factory. The next sequence number for a new WBS is
	 * this count plus one.
	 */
	private static final String SCXXCDTZD_SQL_QUERYY2 = "SELECT COUNT(FLOW) FROM CHINT_SCXXCDTZD where time=? and factory = ?";

	/**
	 * Looks up the row for a feature code, WBS and factory, reading back its sequence, its
	 * sub-number and the time value it was created with.
	 */
	private static final String SCXXCDTZD_SQL_QUERYY3 = "select flow,code,time from CHINT_SCXXCDTZD where type = ? and wbs=? and factory = ?";

	/**
	 * Inserts a WBS-keyed row whose sub-number starts at "02", because the caller has already
	 * handed out "01".
	 */
	private static final String SCXXCDTZD_SQL_INSERT3 = "insert into CHINT_SCXXCDTZD (type,time,flow,wbs,code,factory) values(?,?,?,?,?,?)";

	/**
	 * Advances the sub-number of an existing WBS-keyed row.
	 */
	private static final String SCXXCDTZD_SQL_UPDATE3 = "update CHINT_SCXXCDTZD set code=? where type = ? and wbs=? and factory = ?";

	/** 信息单模板*/
	private TCComponent com_Template = null;
	/** 目标的文件夹*/
	private TCComponentFolder targetFolder = null;
	/** 目标项目*/
	private TCComponent project;
	/** 项目名称*/
	private String project_name = "";
	/** 合同号*/
	private String project_no = "";
	/** 产品名称*/
	private String product_name = "";
	/** 产品数量*/
	private String product_num = "";
	/** 页数*/
	private String page_num = "1";
	/** 信息单编号*/
	private String item_id = "";
	/** 产品型号*/
	private List<String> ccp_productModel = new ArrayList<String>();
	/** 组织信息*/
	private String groupID = "";
	/** wbs*/
	private String zt2_WBSNo = "";
	/**
	 * Feature code mapped to the last sequence text handed out for it. The assign handler writes
	 * to it.
	 */
	private Map<String, String> code_ids = new HashMap<String, String>();
	/**
	 * Non-null only when the selection was an existing ZT2_SCXXCDTZD item. It switches confirm
	 * into edit mode and locks the assign and clear buttons.
	 */
	private TCComponentItem targetItem = null;
	//界面
	private JTextField jtf_projectName;
	private JTextField jtf_projectNo;
	private JTextField jtf_productName;
	private JTextField jtf_productNum;
	private JTextField jtf_item_id;
	private JTextField jtf_time;
	private JTextField jtf_pageNum;
	private JComboBox<String> jcom_productModel;
	private JComboBox<String> jcom_featureCode;
	private JButton btn_assign;
	/**
	 * Group id that replaces the user's own group when the user is in the dba group.
	 */
	private String actionInfo = "";
	//构造器
	public CreateProductionChangeDialog(AbstractAIFApplication app,String actionInfo) {
		super(false);
		this.app = app;
		this.session = (TCSession)app.getSession();
		this.actionInfo = actionInfo;
	}

	
	/**
	 * Entry point. Each failed check posts a message and returns before any UI is built, so the
	 * dialog appears only when a target, a database connection, the group's feature codes and a
	 * resolvable template are all present.
	 */
	@Override
	public void run() {
		try {
			InterfaceAIFComponent comp = app.getTargetComponent();
			if(comp == null){
				MessageBox.post("请选择项目对象", "", 2);
				return;
			}
			// The group id decides numbering rules and preference lookups. It must be settled,
			// including the dba override, before readCHINT_SCXXCDTZD() runs.
			groupID = SAPUtil.getGroupID(session);
			if(groupID.equalsIgnoreCase("dba")){
				System.out.println("是dba组");
				groupID = actionInfo;
			}
			//如果是项目
			if(comp.getType().equals("ZT2_ProjectItem")){
				//获取项目
				project = (TCComponent) comp;
				//获取项目的文件夹 名称为项目监控的子文件夹
				targetFolder = (TCComponentFolder) this.getTargetFolder(project);
				// A project without a "更改单" folder under its "项目监控" folder stops here, because the
				// new item would have no folder to go into.
				if(targetFolder == null) {
					MessageBox.post("未找到更改单及联络单文件夹,请检查权限", "", 2);
					return;
				}
				//读取项目成员等数据
				readProject(project);
				// The WBS number is the key that getFlowNo(type, time, wbs) uses for the M007/M031
				// groups.
				zt2_WBSNo = project.getProperty("zt2_WBSNo");
			}else if(comp instanceof TCComponentFolder){
				//如果是文件夹
				targetFolder = (TCComponentFolder) comp;
			}else if(comp.getType().equals("ZT2_SCXXCDTZD")){
				targetItem = (TCComponentItem) comp;
				this.readItem(targetItem);
			}
			//M007、M031 组必须选择项目
			if(("M007".equals(groupID) || "M031".equals(groupID)) && project == null){
				MessageBox.post("请选择项目对象", "", 2);
				return;
			}
			
			if(targetItem == null && project == null && targetFolder == null){
				MessageBox.post("请选择项目/文件夹/生产信息传递通知单对象", "", 2);
				return;
			}
			//连接数据库
			String[] prefs = session.getPreferenceService().getStringValues("database_tc");
			//创建数据库连接对象
			Connection conn = SqlUtil.getTCDataConnection(prefs);
			// A null connection ends the dialog before the preferences are read.
			if(conn == null){
				MessageBox.post("数据库连接失败", "", 2);
				return;
			}
			//读取自定义首选项
			readCHINT_SCXXCDTZD();
			System.out.println("groupTypes:"+groupTypes+";groupTemplates:"+groupTemplates);
			// An empty map means no entry in the main preference matched this group or used the
			// plain two-part form.
			if(groupTypes.size() < 1) {
				MessageBox.post("首选项[CHINT_SCXXCDTZD]异常，请检查","",2);
				return;
			}
			//判断首选项中是否包含当前用户的组
			if(!groupTypes.containsKey(groupID)){
				MessageBox.post("无法读取组织代码,请检查首选项[CHINT_SCXXCDTZD]配置","",2);
				return;
			}
			//从Map中 根据当前的組ID獲取模板
			String dataset_UID = groupTemplates.get(groupID);
			if(KUtil.isEmpty(dataset_UID)){
				MessageBox.post("首选项[CHINT_SCXXCDTZDTEMPLATE]未设置模板，请检查","",2);
				return;
			}
			//UID创建组件对象 
			com_Template = session.stringToComponent(dataset_UID);
			if(com_Template == null){
				MessageBox.post("首选项[CHINT_SCXXCDTZDTEMPLATE]记录的模板UID异常，请检查","",2);
				return;
			}
			// initUI2() creates btn_assign and btn_clear, so it has to run before they are
			// disabled for edit mode.
			initUI2();
			if(targetItem != null){
				btn_assign.setEnabled(false);
				btn_clear.setEnabled(false);
			}
			showDialog();
		} catch (Exception e) {
			MessageBox.post("异常:" + e.getMessage(), "", 2);
			e.printStackTrace();
		}
	}
	
	/**
	 * Collects the names of the Part children of the project's CCP folder as product model
	 * choices. The names are deduplicated, and the list starts with an empty entry so the combo
	 * box offers a blank choice.
	 */
	private void readProject(TCComponent project)throws Exception {
		//获取项目中的CCP文件夹
		TCComponentFolder ccp_folder = KUtil.getCCPFolderFromProject(project);
		ccp_productModel.clear();		//清空
		ccp_productModel.add("");
		if(ccp_folder != null) {
			//读取成员零件ITEM
			AIFComponentContext[] children = ccp_folder.getChildren();
			for(AIFComponentContext child:children){
				if(child.getComponent().getType().equals("Part")){
					String object_name = child.getComponent().getProperty("object_name");
					//产品型号不包含此零件信息 则添加
					if(!ccp_productModel.contains(object_name)){
						ccp_productModel.add(object_name);
					}
				}
			}
		}
		//获取项目名称和合同编号
		project_name = project.getProperty("object_name");
		project_no = project.getProperty("zt2_ProjectNo");
		System.out.println("project_name:"+project_name);
		System.out.println("project_name:"+project_no);
	}
	
	/**
	 * 读取已有通知单的数据
	 * @param item
	 * @throws Exception 
	 */
	private void readItem(TCComponentItem item)throws Exception {
		ccp_productModel.clear();		//清空
		if(item.getRelatedComponents("IMAN_reference").length > 0){
			TCComponentDataset dataset = (TCComponentDataset) item.getRelatedComponents("IMAN_reference")[0];
			//判断是word还是excle
			String type = dataset.getType();
			if(type.equals("MSExcel")){
				//获取表格
				File file = getExcle(dataset);
				FileInputStream fis = new FileInputStream(file);
				//创建工作簿
				HSSFWorkbook workBook = new HSSFWorkbook(fis);
				//得到第一页
				HSSFSheet sheet = workBook.getSheetAt(0);
				// The model cell is read directly as text, while the other cells go through
				// POIUtil.getCellValue.
				String product_model = sheet.getRow(3).getCell(1).getStringCellValue();
				ccp_productModel.add(product_model);
				product_name = POIUtil.getCellValue(sheet, 3, 3);
				project_name = POIUtil.getCellValue(sheet, 3, 8);
				project_no = POIUtil.getCellValue(sheet, 3, 11);
				product_num = POIUtil.getCellValue(sheet, 3, 14);
				page_num = item.getLatestItemRevision().getProperty("object_desc");
				int num = POIUtil.getIntValue(page_num);
				if(num < 1){
					page_num = "1";
				}
				fis.close();
			}else if(type.equals("MSWord")){
			}
		}
		item_id = item.getProperty("item_id");
	}
	
	/**
	 * Creates the item under the given id, puts it in the user's Newstuff folder and also in the
	 * target folder. It then copies the template's first IMAN_reference dataset with saveAs, fills
	 * the copy, renames it to "<item_id>-<template name>", attaches it and stores the page count
	 * in the revision's object_desc for readItem() and editItem().
	 */
	private void createChange(String item_id,String product_name,String product_model,
			String product_num,String project_name,String  project_no,TCComponentFolder folder,
			boolean flag,int pageNum)throws Exception {
		//获取当前类型
		TCComponentItemType itemType = (TCComponentItemType) session.getTypeComponent("ZT2_SCXXCDTZD");
		TCComponentItem item = itemType.create(item_id, null, "ZT2_SCXXCDTZD", "生产信息传递通知单", "", null);
		//放入 Newstuff 文件夹
		TCComponentFolder newStuff = session.getUser().getNewStuffFolder();
		newStuff.add("contents", item);
		//判断是否移动文件到新的文件夹
		if(folder != newStuff){
			folder.add("contents", new TCComponent[]{item});
		}
		//获取模板数据集
		if(com_Template.getRelatedComponents("IMAN_reference").length > 0){
			TCComponentDataset dataset = (TCComponentDataset) com_Template.getRelatedComponents("IMAN_reference")[0];
			//判断是word还是excle
			String type = dataset.getType();
			if(type.equals("MSExcel")){
				//复制数据集
				TCComponentDataset newDataset = (TCComponentDataset) dataset.saveAs(null);
				//获取表格
				File file = getExcle(newDataset);
				String fileName = item_id+"-"+dataset.getProperty("object_name");
				//填充Excle
				createOrReplaceExcel(newDataset,file, item_id, product_name, product_model, product_num, project_name,
						pageNum, project_no, fileName, 8);
				//设置数据集文件名
				
				newDataset.setProperty("object_name", fileName);
			
				//关联到Item上
				item.setRelated("IMAN_reference", new TCComponent[]{newDataset});
				item.getLatestItemRevision().setProperty("object_desc", pageNum +"");
				
			} else if (type.equals("MSWord")){
				TCComponentDataset newDataset = (TCComponentDataset) dataset.saveAs(null);
				String fileName = item_id+"-"+dataset.getProperty("object_name");
				//获取表格
				File file = getExcle(newDataset);
				// These labelled values are written to the data file that the Word script reads.
				Map<String, String> fields = new HashMap<String, String>();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
				String createTime = sdf.format(new Date());
				fields.put("信息单ID", item_id);
				fields.put("产品名称", product_name);
				fields.put("产品型号", product_model);
				fields.put("创建时间",createTime);
				fields.put("合同名称", project_name);
				fields.put("合同编号", project_no);
				fields.put("数量", product_num);
				createOrReplaceWord(file, fields, pageNum, newDataset, fileName);

				
				newDataset.setProperty("object_name", fileName);
				//关联到Item上
				item.setRelated("IMAN_reference", new TCComponent[]{newDataset});
				item.getLatestItemRevision().setProperty("object_desc", pageNum+"");
			}
		}
	}
	
	/**
	 * Fills a Word dataset through a script. The script is extracted to %Temp%, and the dataset's
	 * file is copied to %Temp% under a name forced to end in ".doc" ("A.docx" becomes
	 * "A.docx.doc", "A" becomes "A.doc"). The fields are written to a timestamped text file, the
	 * script runs with the output path, data path and page count, and the output replaces the
	 * dataset's "word" reference.
	 */
	public static void createOrReplaceWord(File word,Map<String, String> fields,int num,TCComponentDataset dataset,String fileName){
		List<String> files = new ArrayList<String>();
		try {
			String wsfPath = VBUtil.getFileFromClass(VBUtil.class,"SubstMacros-MSWord-copy.wsf",System.getenv("Temp"));
			//处理文件名
			int index = fileName.lastIndexOf(".");
			if(index != -1) {
				String temp = fileName.substring(index+1);
				System.out.println("temp:"+temp);
				if(!temp.equalsIgnoreCase("doc")) {
					fileName = fileName+".doc";
				}
			}else {
				fileName = fileName+".doc";
			}
			String outPath = (System.getenv("Temp") + File.separator + fileName);
			FileUtility.copyFile(word, new File(outPath));
			files.add(wsfPath);
			// The dataset's fetched local file is put on the cleanup list. The finally block
			// deletes it along with the script and the data file, but keeps outPath, which was
			// uploaded.
			String docPath = (word.getAbsolutePath());
			files.add(docPath);
			String dataPath = System.getenv("Temp") + File.separator + "word"+System.currentTimeMillis()+".txt";
			files.add(dataPath);
			File f = new File(dataPath);
			f.createNewFile();
			VBUtil.createInfo(fields, dataPath);
			VBUtil.runWsf(wsfPath, new String[]{outPath,dataPath,num+""});
			dataset.setFiles(new String[]{outPath}, new String[]{"word"});
		} catch (Exception e) {
			e.printStackTrace();
			// The exception is rethrown so that the confirm handler's catch can clear bypass and
			// report the failure.
			throw new RuntimeException(e);
		}finally {
			for(String filePathToDelete:files) {
				File f = new File(filePathToDelete);
				if(f!=null && f.exists()) {
					f.delete();
				}
			}
		}
	}
	
	/**
	 * Rewrites the existing item's dataset in place. The page count stored in object_desc is
	 * passed as page_Max, so only pages beyond it are copied. For Word, only the stored page count
	 * is changed.
	 */
	private void editItem(String item_id,String product_name,String product_model,
			String product_num,String project_name,String  project_no,int pageNum)throws Exception {
		if(targetItem.getRelatedComponents("IMAN_reference").length > 0){
			TCComponentDataset dataset = (TCComponentDataset) targetItem.getRelatedComponents("IMAN_reference")[0];
			//判断是word还是excle
			String type = dataset.getType();
			if(type.equals("MSExcel")){
				String dataset_name = dataset.getProperty("object_name");
				//获取表格
				String file_name = item_id+"-"+dataset_name;
				File file = getExcle(dataset);
				// If the stored value is "3" and 5 pages are asked for, copyArea runs for page
				// indexes 3 and 4.
				int page_Max = POIUtil.getIntValue(targetItem.getLatestItemRevision().getProperty("object_desc"));
				createOrReplaceExcel(dataset,file, item_id, product_name, product_model, product_num, project_name,
						pageNum, project_no, file_name, page_Max);
				targetItem.getLatestItemRevision().setProperty("object_desc", pageNum +"");
			} else if (type.equals("MSWord")){
				String dataset_name = dataset.getProperty("object_name");
				String fileName = item_id+"-"+dataset_name;
				//获取表格
				File file = getExcle(dataset);
				int page_Max = POIUtil.getIntValue(targetItem.getLatestItemRevision().getProperty("object_desc"));
				targetItem.getLatestItemRevision().setProperty("object_desc", pageNum +"");
			}
		}
	}
	
	/**
	 * 获取Excle
	 * @param dateset
	 * @return
	 */
	private File getExcle(TCComponentDataset dateset){
		File fmsFile = null;
		try {
			TCComponentTcFile[] file = dateset.getTcFiles();
			//判断数据集是否有文件引用 或者文件数量是否大于1
			if(file.length == 0 || file.length != 1) {
				MessageBox.post("数据集没有命名引用的文件或文件过多，请检查！","WARNING",4);
				return null;
			}
			//获取命名引用文件
			fmsFile = file[0].getFmsFile();
		}catch(Exception e){
			e.printStackTrace();
		}
		return fmsFile;
	}
	
	/**
	 * 下载文件方法（仅在目标文件夹不存在时下载）
	 * @param path
	 * @param dataset
	 * @return
	 */
	public static File download(String path,TCComponentDataset dataset){
		File fileFolder = new File(path);
		File dirFile = null;
		if(!fileFolder.exists()){
			fileFolder.mkdir();
			try{
				TCComponentTcFile[] tcFiles = dataset.getTcFiles();
				if(tcFiles!=null&&tcFiles.length!=0){
					for (TCComponentTcFile tcComponentTcFile : tcFiles) {
						String name  = tcComponentTcFile.getStringProperty("original_file_name");
						File file = tcComponentTcFile.getFmsFile();
						if(file.length()!=0){
							//判断文件重名
							dirFile = getNewFile(path,name);
							FileUtility.copyFile(file, dirFile);
						}
					}
					return dirFile;
				}
			}catch(Exception e){
				System.out.println(e.getMessage());
			}
		}
		return dirFile;
	}
	
	/**
	 * Finds a free name under path with a backslash separator: the name itself, then
	 * "before(i)end" for i from 1 to 19, so a taken "a.xls" gives "a(1).xls". When all are taken,
	 * the last candidate is returned even though it exists. A name without a dot throws once the
	 * plain name is taken.
	 */
	public static File getNewFile(String path,String name){
		File file = new File(path + "\\" + name);
		if(!file.exists()){
			return file;
		}
		String before = name.substring(0,name.lastIndexOf("."));
		String end = name.substring(name.lastIndexOf("."),name.length());
		for(int i=1;i<20;i++){
			file = new File(path + "\\" + before + "(" + i + ")" + end);
			if(!file.exists()){
				return file;
			}
		}
		return file;
	}
	
	/**
	 * 创建或替换Excle
	 * @param project_name 
	 * @param product_model 
	 * @param product_name 
	 * @param item_id 
	 * @param file 
	 * @param dataset 
	 * @param pages 
	 */
	@SuppressWarnings("resource")
	protected void createOrReplaceExcel(TCComponentDataset dataset,File file,String item_id,String product_name,
			 String product_model,String product_num,String project_name,int pages,String project_no,String fileName,int page_Max){
		try { 
			 // 读取本地Excle文档
			FileInputStream fis = new FileInputStream(file);
			 // 创建工作簿
			HSSFWorkbook workBook = new HSSFWorkbook(fis);
			 // 得到第一页
			HSSFSheet sheet = workBook.getSheetAt(0);
			
			if(pages > page_Max){
				//查找原范围内的合并
				List<CellRangeAddress> mergeRegions = getMergeRegions(sheet, 2, 24);
				//循环pages页
				for(int i=page_Max;i<pages;i++){
					copyArea(i, mergeRegions, sheet, workBook);
				}
			}
			//信息单编号
			sheet.getRow(1).getCell(13).setCellValue(item_id);
			for(int i=0;i<pages;i++){
				System.out.println("i:"+i);
				//修改总页数
				sheet.getRow(2+i*24).getCell(15).setCellValue("共  "+pages+"  页");
				//修改产品型号
				sheet.getRow(3+i*24).getCell(1).setCellValue(product_model);
				//产品名称
				sheet.getRow(3+i*24).getCell(3).setCellValue(product_name);
				//合同名称
				sheet.getRow(3+i*24).getCell(8).setCellValue(project_name);
				//合同编号
				sheet.getRow(3+i*24).getCell(11).setCellValue(project_no);
				//产品数量
				sheet.getRow(3+i*24).getCell(14).setCellValue(product_num);
			}
			File file2 = null;
			String filePath = System.getProperty("java.io.tmpdir")+fileName+".xls";
			file2 = new File(filePath);
			// An old file with the same name is removed so the write starts from an empty file.
			if(file2.exists()){
				file2.delete();
			}
			FileOutputStream fos = new FileOutputStream(file2);
			//保存
			workBook.write(fos);
			//删除多余的合并
			deMerge(filePath, filePath, pages);
			//删除多余的Row
			delete(filePath,filePath,pages);
			// 设置导入新的Excle到数据集
			dataset.setFiles(new String[]{filePath}, new String[]{"excel"} );
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} catch (IOException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} catch (TCException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Removes the merged regions that start below row 24*pages+2 (row 50 for 2 pages) and saves.
	 * Removing at index i moves later regions down one place, so the loop can step over one. The
	 * second pass reopens the file and recurses until no such region is left.
	 */
	public static void deMerge(String sourthPath, String filePath,int pages) {
	      // 读取本地Excle文档
	      try {
	         FileInputStream fis = new FileInputStream(sourthPath);
	         // 创建工作簿
	         HSSFWorkbook workBook = new HSSFWorkbook(fis);
	         // 得到第一页
	         HSSFSheet sheet = workBook.getSheetAt(0);
	         int rowCount = sheet.getLastRowNum();
	         CellRangeAddress range;
	         //取消最后一页之后的合并
	         for(int i=0;i<sheet.getNumMergedRegions();i++){
	        	 range = sheet.getMergedRegion(i);
	        	 if(range.getFirstRow() > 24*pages+2){
	                //执行取消合并
	        		 sheet.removeMergedRegion(i);
	        	 }
	         }
	         File file2 = null;
	         //恢复为本地
	         file2 = new File(filePath);
	         FileOutputStream fos = new FileOutputStream(file2);
	         //保存新Excle到本地
	         workBook.write(fos);
		}catch(FileNotFoundException e){
			e.printStackTrace();
		}catch(IOException e){
			e.printStackTrace();
		}
		try{
		      FileInputStream fis = new FileInputStream(filePath);
		      // 创建工作簿
		      HSSFWorkbook workBook = new HSSFWorkbook(fis);
		      // 得到第一页
		      HSSFSheet sheet = workBook.getSheetAt(0);
		      //是否还有多余的合并
		      boolean loop = false;
		      CellRangeAddress range;
	         for(int i=0;i<sheet.getNumMergedRegions();i++){
	        	 if(loop){
	        		 break;
	        	 }
	        	 range = sheet.getMergedRegion(i);
	        	 if(range.getFirstRow() > 24*pages+2){
	        		 loop = true;
	        		 break;
	        	 }
	         }
	         if(loop) {
	        	 deMerge(filePath, filePath, pages);
	         }
	    }catch(FileNotFoundException e){
			e.printStackTrace();
		}catch(IOException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Working from the last row down to row pages*24+2, it shifts each single row up by one and
	 * then overwrites filePath. With 1 page and a last row of 49, rows 49 down to 26 are shifted.
	 */
	public static void delete(String sourcePath,String filePath,int pages){
      // 读取本地Excle文档
      try {
         FileInputStream fis = new FileInputStream(sourcePath);
         // 创建工作簿
         HSSFWorkbook workBook = new HSSFWorkbook(fis);
         // 得到第一页
         HSSFSheet sheet = workBook.getSheetAt(0);
         int rowCount = sheet.getLastRowNum();
         for(int i=rowCount;i>pages*24+1;i--){
        	 sheet.shiftRows(i,i,-1);
         }
		File file2 = null;
		//恢复为本地
			System.out.println(filePath);
			file2 = new File(filePath);
				FileOutputStream fos = new FileOutputStream(file2);
				//保存新Excle到本地
				workBook.write(fos);
	      }catch(FileNotFoundException e){
			e.printStackTrace();
		}catch(IOException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Minute-level timestamp used as the temp file name in createOrReplace2, so two calls in the
	 * same minute share a file.
	 */
	public static String GetNowDate(){
	   Date dt = new Date();
	   SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm");
	   return sdf.format(dt);
	}
	
	
	/**
	 * 获取目标文件夹
	 * @param target
	 * @return
	 */
	private TCComponent getTargetFolder(TCComponent target){
		try{
			//取出项目中的文件夹
			TCComponent[] folders = target.getRelatedComponents("IMAN_reference");
			for(int i=0;i<folders.length;i++){
				//找到项目监控文件夹
				if(folders[i].getProperty("object_name").contains("项目监控")){
					//获取folder下的子文件内容
					TCComponent[] folders2 = folders[i].getRelatedComponents("contents");
					for(int j=0;j<folders2.length;j++){
						//查找目标更改单文件夹
						if(folders2[j].getProperty("object_name").contains("更改单")){
							return folders2[j];
						}
					}
				}
			}
		}catch(TCException e){
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Outside M007/M031, when a row exists for the code and time, it returns the stored sequence
	 * at its stored width, with 0 treated as 1 (stored "007" returns "007"). Otherwise it inserts
	 * "001" and returns "001". The assign handler then writes back the incremented value.
	 */
	private String getFlowNo(String typeNo,String time)throws Exception{
		System.out.println("typeNo:"+typeNo+";time:"+time);
		if(KUtil.isEmpty(typeNo)) {
			return "";
		}
		int flowNo = 1;
		ResultSet rs = null;
		// SqlUtil.free() follows each read before the next statement, so each query's result set
		// is released before another is opened.
		rs = SqlUtil.read(new Object[]{typeNo}, SCXXCDTZD_SQL_QUERYY1);
		if(rs.next()){
			SqlUtil.free();
			rs = SqlUtil.read(SCXXCDTZD_SQL_QUERYY, new Object[]{typeNo,time});
			if(rs.next()){
				String num = rs.getString(1);
				int len = KUtil.isEmpty(num)?1:num.length();
				SqlUtil.free();
				flowNo = POIUtil.getIntValue(num);
				flowNo = flowNo == 0?1:flowNo;
				return String.format("%0"+len+"d",flowNo);
			}else{
				SqlUtil.free();
				SqlUtil.write(SCXXCDTZD_SQL_INSERT, new Object[]{typeNo,time,String.format("%03d",flowNo)});
			}
		}else{
			SqlUtil.free();
			SqlUtil.write(SCXXCDTZD_SQL_INSERT, new Object[]{typeNo,time,String.format("%03d",flowNo)});
		}
		SqlUtil.free();
		return String.format("%03d",flowNo);
	}
	
	/**
	 * For M007/M031 the number is "time-flow-code". An existing type/WBS/factory row returns its
	 * stored time, flow and code, then advances the stored code. A new WBS takes flow = row count
	 * for time and factory + 1, with code 01. For example, with 3 rows: "T-04-01" is returned and
	 * code "02" stored, and the next call returns "T-04-02" and stores "03".
	 */
	private String getFlowNo(String typeNo,String time,String wbs)throws Exception{
		System.out.println("typeNo:"+typeNo+";time:"+time+";wbs:"+wbs);
		if(KUtil.isEmpty(typeNo)) {
			return "";
		}
		int flowNo = 1;
		ResultSet rs = null;
		int codeNo = 1;
		rs = SqlUtil.read(new Object[]{typeNo,wbs,groupID}, SCXXCDTZD_SQL_QUERYY3);
		String timeValue = time;
		if(rs.next()){
			String flow = rs.getString(1);
			String code = rs.getString(2);
			timeValue = rs.getString(3);
			if(KUtil.isEmpty(flow)){
				flow = "1";
			}
			if(KUtil.isEmpty(code)){
				code = "1";
			}
			int len1 = flow.length();
			int len2 = code.length();
			flowNo = POIUtil.getIntValue(flow);
			codeNo = POIUtil.getIntValue(code);
			SqlUtil.free();
			// The new code is padded to the width of the stored flow text, not the code text.
			SqlUtil.update(SCXXCDTZD_SQL_UPDATE3, new Object[]{String.format("%0"+len1+"d",codeNo+1),typeNo,wbs,groupID});
		}else {
			SqlUtil.free();
			rs = SqlUtil.read(new Object[]{time,groupID}, SCXXCDTZD_SQL_QUERYY2);
			if(rs.next()) {
				flowNo = rs.getInt(1) + 1;
				SqlUtil.free();
			}else {
				SqlUtil.free();
			}
			SqlUtil.write(SCXXCDTZD_SQL_INSERT3, new Object[]{typeNo,time,String.format("%02d",flowNo),wbs,"02",groupID});
		}
		SqlUtil.free();
		return timeValue + "-" + String.format("%02d", flowNo) + "-" + String.format("%02d", codeNo);
	}
	
	/**
	 * Wires the buttons that initUI2() created. It must run after getMainJpanel() and
	 * getSouthPanel() have made the components.
	 */
	private void addListener(){
		//点击了创建
		btn_create.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The work runs off the Swing event thread because it makes several server calls.
				new Thread(new Runnable() {
					@Override
					public void run() {
						MyProgressBarCompent my = null;
						try {
							String item_id = jtf_item_id.getText();
							String product_name = jtf_productName.getText().trim();
							String product_num = jtf_productNum.getText();
							String page_num = jtf_pageNum.getText();
							String project_name = jtf_projectName.getText();
							String project_no = jtf_projectNo.getText();
							int num = 1;
							if(KUtil.isEmpty(item_id)){
								MessageBox.post("请指派信息单编号!", "", 2);
								return;
							}
							if(KUtil.isEmpty(product_num)){
								product_num = "";
							}
							// An empty page field keeps num at 1.
							if(KUtil.isEmpty(page_num)){
								product_num = "";
							}else {
								try {
									// The text is parsed as a double and then truncated, so "2.7"
									// gives 2 pages. Values below 1, or text that will not parse,
									// are refused.
									Double dou_num = Double.parseDouble(page_num);
									num = dou_num.intValue();
									if(num < 1) {
										MessageBox.post("页数请输入整数", "", 2);
										return;
									}
								}catch(Exception e1) {
									MessageBox.post("页数请输入整数", "", 2);
									e1.printStackTrace();
									return;
								}
							}
							System.out.println("pages:"+page_num+";page_Max:"+8);
							// Bypass is switched on before the writes and switched off on both
							// success paths and in the catch.
							KUtil.setByPass(true);
							String product_model = "";
							product_model = (String) jcom_productModel.getSelectedItem();
							//如果没有目标ITEM 则新建
							if(targetItem == null) {
								my =  new MyProgressBarCompent("", "正在创建生产信息传递通知单......");
								createChange(item_id, product_name, product_model, product_num,
										project_name, project_no, targetFolder,true,num);
								KUtil.setByPass(false);
								KUtil.closeMyProgressBar(my);
								MessageBox.post("生产信息传递通知单创建成功"+item_id, "", 2);
							}else {
								my =  new MyProgressBarCompent("", "正在更新生产信息传递通知单......");
								editItem(item_id, product_name, product_model, product_num, 
										project_name, project_no, num);
								KUtil.setByPass(false);
								KUtil.closeMyProgressBar(my);
								
								MessageBox.post("生产信息传递通知单编辑结束"+item_id, "", 2);
							}
							disposeDialog();	
						}catch(Exception e1) {
							KUtil.setByPass(false);
							KUtil.closeMyProgressBar(my);
							e1.printStackTrace();
							MessageBox.post("创建异常:"+e1.getMessage(), "", 2);
						}
					}
				}).start();
			}
		});
		
		//点击了指派
		btn_assign.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						try{
							//特征代码
							String featureCode = (String) jcom_featureCode.getSelectedItem();
							//年代号
							String time = jtf_time.getText().trim();
							//如果特征代码为空
							if(KUtil.isEmpty(featureCode)){
								MessageBox.post("特征代码不可为空", "", 2);
								return;
							}
							
							System.out.println("groupID:"+groupID);
							// Here the time is the current yyMM rather than the year field. With
							// feature code F and getFlowNo returning "T-04-01", the id becomes
							// "FT-04-01".
							if("M007".equals(groupID) || "M031".equals(groupID)){
								SimpleDateFormat df = new SimpleDateFormat("yyMM");
								time = df.format(new Date());
								System.out.println("time:"+time);
								String flowNo=getFlowNo(featureCode,time,zt2_WBSNo);
								code_ids.put(featureCode, flowNo);
								String item_id = featureCode+flowNo;
								System.out.println("item_id:"+item_id);
								jtf_item_id.setText(item_id);
							}else {
								//查询当前年代的数量
								String flowNo = getFlowNo(featureCode, time);
								int num = POIUtil.getIntValue(flowNo) + 1;
								String newFlowNo = num+"";
								int len = newFlowNo.length();
								int len2 = flowNo.length();
								if(len < len2){
									newFlowNo = String.format("%0"+len2+"d", num);
								}
								code_ids.put(featureCode, flowNo);
								SqlUtil.update(SCXXCDTZD_SQL_UPDATE2, new Object[]{newFlowNo+"",featureCode,time});
								System.out.println("item_id:"+featureCode+time+flowNo);
								jtf_item_id.setText(featureCode+time+flowNo);
							}
							// Both controls stay locked until clear is pressed or another feature
							// code is chosen, so a second number is not drawn by accident.
							btn_assign.setEnabled(false);
							jcom_featureCode.setEnabled(false);
							
						}catch(Exception e){
							e.printStackTrace();
							MessageBox.post("指派异常:"+e.getMessage(), "", 2);
						}
					}
				}).start();
			}
		});
		
		//点击了清除
		btn_clear.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				jcom_featureCode.setEnabled(true);
				btn_assign.setEnabled(true);
				jtf_item_id.setText("");
			}
		});
		
		//修改了特征代码
		jcom_featureCode.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				if(ItemEvent.SELECTED == e.getStateChange()){
					System.out.println("修改特征代码");
					String selectedItem =(String)jcom_featureCode.getSelectedItem();
					// The assign button is re-enabled only in create mode. In edit mode it stays
					// disabled, as run() set it.
					if(!btn_assign.isEnabled() && targetItem == null){
						btn_assign.setEnabled(true);
					}
				}
			}
		});
		
		//点击了取消
		btn_cel.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				CreateProductionChangeDialog.this.disposeDialog();
			}
		});
	}
	
	/**
	 * The template preference is parsed into "type:uid" pairs. In the main preference, an entry of
	 * the form "id|type:codes" whose id equals groupID stores its ";"-separated codes and
	 * template, and only if that type has a template. The loop stops at the first matching id
	 * either way. An entry of the form "id:codes" with no bar stores codes without a template.
	 * Entries that do not split into exactly two parts are skipped.
	 */
	private void readCHINT_SCXXCDTZD() throws Exception {
		String[] pres = ChintPreferenceUtil.getPreferences("CHINT_SCXXCDTZDTEMPLATE", session);
		Map<String, String> maps = new HashMap<String, String>();
		for(String pre:pres) {
			String[] strs = pre.split(":");
			if(strs.length == 2) {
				maps.put(strs[0], strs[1]);
			}
		}
		pres = ChintPreferenceUtil.getPreferences("CHINT_SCXXCDTZD", session);
		String id = "";
		for(String pre:pres) {
			String[] strs = pre.split(":");
			if(strs.length == 2) {
				String[] types = strs[0].split("\\|");
				if(types.length == 2) {
					id = types[0];
					String type = types[1];
					System.out.println("id:"+id+";type:"+type);
					if(groupID.equals(id)) {
						if(maps.containsKey(type)) {
							groupTypes.put(groupID, strs[1]);
							groupTemplates.put(groupID, maps.get(type));
						}
						break;
					}
				}else {
					groupTypes.put(strs[0], strs[1]);
				}
			}
		}
	}
	
	/**
	 * Older table-based layout. It places the create button from getBtnPanel() and the
	 * feature-code table, then attaches the listeners.
	 */
	public void initUI() throws Exception{
		this.setTitle("创建生产信息传递通知单");
		 //设置大小
		this.setPreferredSize(new Dimension(800,220));
		this.setMinimumSize(new Dimension(750,200));
		this.setLayout(new BorderLayout());
		this.add(BorderLayout.CENTER, getTablePanel());
		this.add(BorderLayout.SOUTH, getBtnPanel());
		//添加监听器
		addListener();
	}
	
	/**
	 * The panels must exist before addListener() runs, because they create every button it
	 * attaches to.
	 */
	private void initUI2() throws Exception{
		//设置弹窗Title头
		this.setTitle("创建生产信息传递通知单");
		 //设置大小
		this.setPreferredSize(new Dimension(800,400));
		this.setMinimumSize(new Dimension(750,300));
		this.setLayout(new BorderLayout());
		JPanel jpanelTop = new JPanel(new BorderLayout());
		jpanelTop.add(BorderLayout.CENTER, getMainJpanel());
		jpanelTop.add(BorderLayout.SOUTH, getSouthPanel());
		JScrollPane topPanel = new JScrollPane(jpanelTop);
		//固定大小
		topPanel.setPreferredSize(new Dimension(800,250));
		this.add(BorderLayout.CENTER, topPanel);
		pack();
		//添加监听器
		this.addListener();
	}
	
	/**
	 * Feature codes come from the group's ";"-separated preference value. The inputs are prefilled
	 * from the fields set by run(), readProject() and readItem(). The number and year fields are
	 * read-only, so the number can only come from assign.
	 */
	private JPanel getMainJpanel()throws Exception{
		JPanel panel = new JPanel(new PropertyLayout());
		jcom_featureCode = new JComboBox<String>();
		String type = groupTypes.get(groupID);
		if(!KUtil.isEmpty(type)){
			String[] types = type.split(";");
			for(String typeItem:types){
				jcom_featureCode.addItem(typeItem);
				if(item_id.contains(typeItem)) {
				}
			}
			type = types[0];
		}else{
			jcom_featureCode.addItem("");
		}
		jtf_projectName = new JTextField(20);
		jtf_projectNo = new JTextField(20);
		jtf_productName = new JTextField(20);
		jtf_productNum = new JTextField(20);
		jtf_item_id = new JTextField(10);
		jtf_time = new JTextField(10);
		jtf_pageNum = new JTextField(10);
		jtf_pageNum.setText(page_num);
		jtf_item_id.setText(item_id);
		jtf_productName.setText(product_name);
		jtf_productNum.setText(product_num);
		btn_assign = new JButton("指 派");
		btn_clear = new JButton("清 除");
		//时间
		jtf_time.setEditable(false);
		if(project != null){
			//不可编辑
			jtf_projectName.setEditable(false);
			jtf_projectNo.setEditable(false);
		}
		jtf_item_id.setEditable(false);
		//初始赋值
		jtf_projectName.setText(project_name);
		jtf_projectNo.setText(project_no);
		// The model list comes from readProject() or readItem(). An empty list gets a blank entry,
		// and the box is editable so a model can be typed in.
		jcom_productModel = new JComboBox<String>(new DefaultComboBoxModel<String>(ccp_productModel.toArray(new String[ccp_productModel.size()])));
		if(ccp_productModel.size() == 0){
			jcom_productModel.addItem("");
			jcom_productModel.setSize(new Dimension(150,30));
			jcom_productModel.setPreferredSize(new Dimension(130,22));
		}
		jcom_productModel.setEditable(true);
		jcom_featureCode.setSize(new Dimension(150,30));
		jcom_featureCode.setPreferredSize(new Dimension(130,22));
		panel.add("1.1.left.top",new JLabel("项目名称："));
		panel.add("1.2.left.top",jtf_projectName);
		panel.add("2.1.left.top",new JLabel("项目编号："));
		panel.add("2.2.left.top",jtf_projectNo);
		panel.add("3.1.left.top",new JLabel("产品型号："));
		panel.add("3.2.left.top",jcom_productModel);
		panel.add("4.1.left.top",new JLabel("产品名称："));
		panel.add("4.2.left.top",jtf_productName);
		panel.add("5.1.left.top",new JLabel("产品数量："));
		panel.add("5.2.left.top",jtf_productNum);
		panel.add("6.1.left.top",new JLabel("特征代码："));
		panel.add("6.2.left.top",jcom_featureCode);
		panel.add("7.1.left.top",new JLabel("年代号："));
		panel.add("7.2.left.top",jtf_time);
		panel.add("8.1.left.top",new JLabel("信息单编号："));
		panel.add("8.2.left.top",jtf_item_id);
		panel.add("8.3.left.top", btn_assign);
		panel.add("8.4.left.top", btn_clear);
		panel.add("9.1.left.top",new JLabel("信息单页数："));
		panel.add("9.2.left.top",jtf_pageNum);
		JButton btn_add = new JButton("+");
		JButton btn_remove = new JButton("-");
		panel.add("9.3.left.top", btn_add);
		panel.add("9.4.left.top", btn_remove);
		btn_add.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				int num = POIUtil.getIntValue(jtf_pageNum.getText())+1;
				jtf_pageNum.setText(num+"");
				
			}
		});
		btn_remove.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				// The count never drops below 1. At 1, the minus button leaves the text unchanged.
				int  num = POIUtil.getIntValue(jtf_pageNum.getText())-1;
				if(num > 0){
					jtf_pageNum.setText(num+"");
				}
			}
		});
		// getYear() counts years from 1900, and %100 keeps the last two digits, so years ending in
		// 00–09 show a single digit.
		int year = new Date().getYear();
		year %= 100;
		jtf_time.setText(year+"");
		return panel;
	}
	
	private JPanel getSouthPanel() {
		JPanel panel = new JPanel(new FlowLayout());
		btn_create = new JButton("确定");
		btn_cel = new JButton("取消");
		panel.add(btn_create);
		panel.add(btn_cel);
		return panel;
	}
	
	private JPanel getBtnPanel() {
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER, 70, 20));
		btn_create = new JButton("创建");
		//设置按钮大小
		btn_create.setPreferredSize(new Dimension(130,30));
		panel.add(btn_create);
		return panel;
	}
	
	/**
	 * Builds the one-row table. Only column 0 is editable, through a combo box of the group's
	 * feature codes. The default row holds the first code and the two-digit year in column 1.
	 */
	private JPanel getTablePanel() throws Exception {
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER, 20, 20));
		tm_part = new DefaultTableModel()
		{
			// 只有第一列可编辑
			@Override
			public boolean isCellEditable(int row, int column) {
				if(column == 0)
					return true;
				else
					return false;
			}
		};
		t_part = new JTable(tm_part);
		tm_part.setDataVector(null, HEADER);
		// 设置该列不可以移动
		t_part.getTableHeader().setReorderingAllowed(false);
		t_part.setRowHeight(23);	// 行高
		// 设置各列宽度
		TableColumnModel colModel = t_part.getColumnModel();
		int colCnt = HEADERWIDTH.length;
		TableColumn tableColumn = colModel.getColumn(0);//第一列最大宽度
		tableColumn.setMaxWidth(HEADERWIDTH[0]);
		for (int i = 0; i < colCnt; i++) {
			tableColumn = colModel.getColumn(i);
			tableColumn.setPreferredWidth(HEADERWIDTH[i]);
		}
		//下拉框
		JComboBox<String> com1 = new JComboBox<String>();
		// The group is read from SAPUtil again here, so the dba replacement made in run() does not
		// apply.
		String type = groupTypes.get(SAPUtil.getGroupID(session));
		String tzdm = "";
		if(!KUtil.isEmpty(type)){
			String[] types = type.split(";");
			for(String typeItem:types){
				com1.addItem(typeItem);
			}
			tzdm = types[0];
		}else{
			com1.addItem("");
			tzdm = "";
		}
		t_part.getColumnModel().getColumn(0).setCellEditor(new DefaultCellEditor(com1));
		//默认值
		tm_part.addRow(new Vector<>());
		//获取系统日期
		int year = new Date().getYear();
		year %= 100;
		tm_part.setValueAt(year+"", 0, 1);
		if(!KUtil.isEmpty(tzdm)){
			//设置默认首选项中的值
			//设置tableModel中表格的值
			t_part.setValueAt(tzdm, 0, 0);
		}
		JScrollPane scroll = new JScrollPane(t_part);
		scroll.setPreferredSize(new Dimension(452,48));
		scroll.setViewportView(t_part);
		panel.add(scroll);
		return panel;
	}
	
	/**
	 * Same page filling as createOrReplaceExcel, but it also copies the page-count cell's style to
	 * each page. The result is written to a timestamped .xls in the temp directory and is not
	 * uploaded. Errors are printed, not thrown.
	 */
	protected static void createOrReplace2(File file, String item_id,
			String product_name, String product_model, String product_num,
			String project_name,int pages,String project_no,int page_max) {
		try { 
			 // 读取本地Excle文档
			FileInputStream fis = new FileInputStream(file);
			 // 创建工作簿
			HSSFWorkbook workBook = new HSSFWorkbook(fis);
			 // 得到第一页
			HSSFSheet sheet = workBook.getSheetAt(0);
			sheet.getRow(1).getCell(13).setCellValue(item_id);
			System.out.println(sheet.getLastRowNum());
			long time = new Date().getTime();
			if(pages > page_max){
				//查找原范围内的合并
				List<CellRangeAddress> mergeRegions = getMergeRegions(sheet, 2, 24);
				//循环pages页
				for(int i=page_max;i<pages;i++){
					copyArea(i, mergeRegions, sheet, workBook);
				}
			}
			double t = (new Date().getTime()-time)/1000d;
			System.out.println("执行耗时耗时:"+t+"秒");
			HSSFCell cout_cell = sheet.getRow(2).getCell(15);
			for(int i=0;i<pages;i++){
				System.out.println(i);
				//修改总页数
				sheet.getRow(2+i*24).getCell(15).setCellValue("共  "+pages+" 页");
				sheet.getRow(2+i*24).getCell(15).setCellStyle(cout_cell.getCellStyle());
				//修改产品型号
				sheet.getRow(3+i*24).getCell(1).setCellValue(product_model);
				//产品名称
				sheet.getRow(3+i*24).getCell(3).setCellValue(product_name);
				//合同名称
				sheet.getRow(3+i*24).getCell(8).setCellValue(project_name);
				//合同编号
				sheet.getRow(3+i*24).getCell(11).setCellValue(project_no);
				//产品数量
				sheet.getRow(3+i*24).getCell(14).setCellValue(product_num);
			}
			File file2 = null;
			String timeNow = GetNowDate();
			String filePath = System.getProperty("java.io.tmpdir")+timeNow+".xls";
			file2 = new File(filePath);
			FileOutputStream fos = new FileOutputStream(file2);
			//保存
			workBook.write(fos);
			//删除多余的合并
			deMerge(filePath, filePath,pages);
			//删除多余的Row
			delete(filePath,filePath,pages);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	

	/**
	 * Collects the merged regions that lie entirely between startRow and endRow, inclusive.
	 */
	private static List<CellRangeAddress> getMergeRegions(Sheet sheet,int startRow,int endRow){
		List<CellRangeAddress> list = new ArrayList<CellRangeAddress>();
		for(int i=0;i<sheet.getNumMergedRegions();i++){
			CellRangeAddress oldRange = sheet.getMergedRegion(i);
			if(oldRange.getFirstRow() >= startRow && oldRange.getLastRow() <= endRow){
				list.add(oldRange);
			}
		}
		return list;
	}
	
	/**
	 * Runs the ".doc" extension rule from createOrReplaceWord on a sample name and discards the
	 * result.
	 */
	public static void main(String[] args) {
		String fileName = "生产信息传递通知单.doc";
		int index = fileName.lastIndexOf(".");
		if(index != -1) {
			String temp = fileName.substring(index+1);
			System.out.println("temp:"+temp);
			if(!temp.equalsIgnoreCase("doc")) {
				fileName = fileName+".doc";
			}
		}else {
			fileName = fileName+".doc";
		}
	}
	/**
	 * 复制原有sheet的指定行
	 * @param page
	 * @param lists
	 * @param sheet
	 * @param wb
	 */
	private static void copyArea(int page,List<CellRangeAddress> lists,HSSFSheet sheet,HSSFWorkbook wb){
		for(int i=2;i<26;i++){
			System.out.println("i:"+(page*24+i));
			HSSFRow row = sheet.createRow(page*24+i);
			for(int j=0;j<17;j++){
				row.createCell(j);
			}
			POIUtil.copyRow(wb, sheet.getRow(i), row, true);
		}
		sheet.getRow(page*24+4).getCell(1).setCellValue("");
		CellRangeAddress newMergedRegion;
		for(int i=0;i<lists.size();i++){
			CellRangeAddress range = lists.get(i);
			newMergedRegion = new CellRangeAddress(range.getFirstRow()+page*24, 
					range.getLastRow()+page*24, range.getFirstColumn(), range.getLastColumn());
			sheet.addMergedRegion(newMergedRegion);
		}
	}
}
