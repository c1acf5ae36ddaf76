/*
 * Builds a specification summary spreadsheet inside a Teamcenter rich client operation and stores
 * it as an Excel dataset. executeOperation switches bypass on and calls getData, which finds spec
 * Part items from the selected project or design folder according to actionInfo, reads project
 * fields from the project-info form, loads an xlsx template from the classpath and calls readData.
 * readData walks the BOM of each spec's latest revision through recurBomline, which adds
 * quantities into allRevs (all specs, scaled by factory count) and maps (one spec at a time), then
 * sorts allRevs and writes it with createNewSheet. The workbook is saved under folderPath,
 * uploaded by createDataset and attached to the project or folder, optionally replacing same-named
 * datasets that isHaved collected. Fields such as specs, tar_datasets, factorys and allRevs only
 * grow during a run; index and maps are the only ones reset inside it.
 */
package com.ixvedex.chint.sap2.operation;

import com.ixvedex.chint.sap2.util.ConfirmDialogUtil;
import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.POIUtil;
import com.ixvedex.chint.sap2.util.ProgressBar;
import com.ixvedex.chint.sap2.util.ZYFactoryUtil;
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
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFFont;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class SpecStatementOperation2 extends AbstractAIFOperation {
	private AbstractAIFApplication app;
	private TCSession session;
	private TCComponentItemRevision bomRev;
	protected List<StructBean> s_lists = new ArrayList<>();
	
	/**
	 * Running counter raised once per BOM line visited in recurBomline and reset to 0 at the start
	 * of readData; it is stored on each new bean and used as the last sort key.
	 */
	private int index = 0;
	/**
	 * Local output directory; getData creates it if absent and writes the workbook into it.
	 */
	private String folderPath = "";
	
	/**
	 * Set in getData to folderPath plus the dataset name; createDataset uploads the file from this
	 * value, so getData must set it before that call.
	 */
	private String path; 
	/**
	 * Taken from the target, from getProject or from checkProject; it stays null when no project
	 * is found, and readData then names the sheet after the target.
	 */
	private TCComponent project = null;
	private TCComponentForm xmxxb = null;
	private TCComponentFolder design_folder = null;
	
	/**
	 * Used both to find a project's folders and info form and to attach the generated dataset to a
	 * project.
	 */
	public static final String REL_TARGET_FOLDER = "IMAN_reference";
	/**
	 * Relation used to check for and attach the dataset when the source is a design folder.
	 */
	public static final String REL_CONTENTS = "contents";
	public static final String FOLDER1 = "项目执行";
	public static final String FOLDER2 = "一次设计";
	public static final String FOLDER3 = "二次设计";
	/**
	 * Name fragments matched against Part names: index 0 goes with FOLDER2 and actionInfo "001",
	 * index 1 with FOLDER3 and "002".
	 */
	public static final String[] PART_Name = {
		"一次规范书",
		"二次规范书"
	};
	
	public static final String XMXXB_TYPE = "ZT2_BYQXMXXB";
	public static final String PART = "Part";
	public static final String REL_PART_FACTNO = "ZT2_FactoryNumber";
	
	/**
	 * Spec Part items gathered by readDesignFolder or checkFolder; getData stops with a message
	 * when this is empty.
	 */
	private List<TCComponentItem> specs = new ArrayList<TCComponentItem>();
	private String actionInfo = "";//判断是哪个操作过来的
	
	private static final int initialSize = 10000;
	private Map<TCComponentItemRevision,StructBean>  revList = new HashMap<TCComponentItemRevision,StructBean>(initialSize); //所有行对象
	/**
	 * Keyed by the material number (or item_id when that is blank) joined with the remark;
	 * quantities are summed over all specs and multiplied by each spec's factory count.
	 */
	private Map<String,SpecBean>  allRevs = new HashMap<String,SpecBean>(initialSize); //所有行对象
	/**
	 * Same key as allRevs, but cleared before every spec and not scaled by the factory count;
	 * passed to SpecController.createExcel for that spec.
	 */
	private Map<String,SpecBean> maps = new HashMap<String,SpecBean>(50);
	/**
	 * item_id values of the factory-number objects of every spec, appended in order with
	 * duplicates kept; used for the header cell in createNewSheet.
	 */
	private List<String> factorys = new ArrayList<String>(50);
	private static String[] vals = {"图样代号","图样名称","数量","物料编码","材料标记","来源","规格","单位","版本描述","原材料编码","投料工序编码","剪 ","冲","激光","折弯","电焊","表处理","入库"};
	private static double[] cols = {23.50,23.25,10.25,18.00,12.38,12.38,19.38,10.50,16.50,14.00,12.38,8.25,8.25,8.25,8.25,8.25,8.25,8.25};
	
	/**
	 * Filled in getData from the project-info form; all four stay empty strings when no form is
	 * found.
	 */
	private String zt2_xh = ""; //项目信息
	private String zt2_htbh = "";
	private String zt2_ts = "";
	private String zt2_xmmc ="";
	
	private XSSFCellStyle style = null;
	
	/**
	 * Every dataset isHaved matched by name; they are removed from the project or folder when the
	 * dialog answer is false.
	 */
	private List<TCComponent> tar_datasets = new ArrayList<TCComponent>();
	private TCComponent gfs;
	private SpecController controller;
	private TCComponent target;//选中的对象，可能是项目或者设计文件夹

	/**
	 * Only stores the arguments and the session; no lookup happens until executeOperation runs.
	 */
	public SpecStatementOperation2(AbstractAIFApplication app,String actionInfo,TCComponent target,String folderPath){
		this.app = app;
		this.session = (TCSession)app.getSession();
		this.actionInfo = actionInfo;
		this.controller = new SpecController();
		this.target = target;
		this.folderPath = folderPath;
	}
	
	/*
	 * 检测规范书报表是否存在
	 */
	public boolean isHaved(TCComponent rev,String name,String relation) throws Exception{
		// Adds every related component whose object_name equals name to tar_datasets, so several
		// same-named datasets are all collected, and returns whether at least one matched; a null
		// or empty relation gives false.
		TCComponent[] comps = rev.getRelatedComponents(relation);
		boolean flag = false;
		if(comps != null && comps.length > 0){
			for (int i = 0; i < comps.length; i++) {
				String datasetName = comps[i].getProperty("object_name");
				if(name.equals(datasetName)){
					flag = true;
					tar_datasets.add(comps[i]);
				}
			}
			return flag;
		}
		return flag;
	}
	
	public void readProject(TCComponent project) throws Exception{
		TCComponent[] folders = project.getRelatedComponents(REL_TARGET_FOLDER);
		if (folders == null || folders.length == 0){
			return;
		}
		//寻找到项目执行文件夹
		TCComponent folder1 = null;

		boolean flag1 = false,flag2 = false;
		String fName,type;//获取文件夹名称
		// Keeps the first object whose name contains FOLDER1 and the first form of XMXXB_TYPE; the
		// break is tested at the top of the next pass, so scanning stops only after both are
		// found.
		for (int i = 0; i < folders.length; i++) {
			fName = folders[i].getProperty("object_name");
			type = folders[i].getType();
			if(flag1 && flag2){
				break;
			}
			if(fName.contains(FOLDER1) && !flag1){//包含“项目执行”字样就行了
				folder1 = folders[i];
				flag1 = true;
			}
			
			if(type.equals(XMXXB_TYPE) && !flag2){
				xmxxb = (TCComponentForm)folders[i];
				flag2 = true;
			}
		}
		
		if (folder1 == null){
			System.out.println("未找到文件夹："+FOLDER1);
			return;
		}
		
		//如果已经找到项目执行文件夹进行下一步
		TCComponentFolder folder2=null,folder3=null;
		InterfaceAIFComponent c;
		// Each child of that folder whose name contains FOLDER2 or FOLDER3 is searched for specs
		// with the matching PART_Name entry.
		AIFComponentContext children[] = folder1.getChildren();
		if (children == null || children.length == 0){
			return;
		}
		for (int i = 0; i < children.length; i++) {
			c = children[i].getComponent();
			fName = c.getProperty("object_name");
			if(fName.contains(FOLDER2)){
				folder2 = (TCComponentFolder)c;
				readDesignFolder(folder2,PART_Name[0]);
			}
			
			if(fName.contains(FOLDER3)){
				folder3 = (TCComponentFolder)c;
				readDesignFolder(folder3,PART_Name[1]);
			}
		}
	}
	
	/*
	 * 遍历设计文件夹获取规范书对象
	 */
	public void readDesignFolder(TCComponentFolder folder,String name) throws Exception{
		// Adds direct children of type Part whose object_name contains name; specs is appended to
		// and never cleared, so matches from several folders accumulate.
		AIFComponentContext children2[] = folder.getChildren();
		InterfaceAIFComponent c;
		String fName,type;
		for (int i = 0; i < children2.length; i++) {
			c = children2[i].getComponent();
			fName = c.getProperty("object_name");
			type = c.getType();
			if(PART.equals(type) && fName.indexOf(name)!=-1){
				specs.add((TCComponentItem)c);
			}
		}
	}
	
	/*
	 * 获取项目对象
	 */
	public void getProject(TCComponentFolder folder) throws TCException{
		// Walks up two levels of referencing objects: first a folder whose name contains the same
		// text as FOLDER1, then a ZT2_ProjectItem item that references that folder; a miss at
		// either step leaves project unset.
		AIFComponentContext parent[]=  folder.whereReferencedByTypeRelation (null, null);
		TCComponentFolder deignFolder = null;
		TCComponent comp;
		int len = parent.length;
		for (int i = 0; i < len; i++) {
			comp = (TCComponent)parent[i].getComponent();
			comp.getProperty("object_name");
			if(comp instanceof TCComponentFolder && comp.getProperty("object_name").contains("项目执行")){
				deignFolder = (TCComponentFolder)comp;
				break;
			}
		}
		
		if(deignFolder == null){//没有父文件夹就不继续查询了
			return;
		}
		
		parent = deignFolder.whereReferencedByTypeRelation(null, null);
		int len1 = parent.length;
		for (int i = 0; i < len1; i++) {
			comp = (TCComponent)parent[i].getComponent();
			if((comp instanceof TCComponentItem)&&comp.getType().equals("ZT2_ProjectItem")){
				project = comp;
				break;
			}
		}
		
		if(project == null){
			return;
		}
		
		// The project-info form is the first IMAN_reference object of XMXXB_TYPE on the project.
		TCComponent folders[] = project.getRelatedComponents(REL_TARGET_FOLDER);
		if (folders != null && folders.length != 0){
			String type;//获取对象类型
			for (int i = 0; i < folders.length; i++) {
				type = folders[i].getType();
				if(type.equals(XMXXB_TYPE)){
					xmxxb = (TCComponentForm)folders[i];
					break;
				}
			}
		}
	}
	
	public void getData(ProgressBar pb) throws Exception{
		// actionInfo picks the source: "000" uses target as the project, "001" and "002" cast it
		// to a design folder, search it with PART_Name[0] or [1] and then look up its project; any
		// other value finds no specs.
		if(actionInfo.equals("000")){//从项目传入的参数
			project = target;
			readProject(project);
		}else if(actionInfo.equals("001")){//从一次设计文件夹传入的参数
			design_folder = (TCComponentFolder)target;
			readDesignFolder(design_folder,PART_Name[0]);
			getProject(design_folder);
		}else if(actionInfo.equals("002")){//从二次设计文件夹传入的参数
			design_folder = (TCComponentFolder)target;
			readDesignFolder(design_folder,PART_Name[1]);
			getProject(design_folder);
		}
		
		// This return comes before the progress dialog is shown, so executeOperation only needs to
		// dispose it.
		if(specs.size() == 0){
			MessageBox.post("未找到规范书对象，请检查数据！！！", "", 2);
			return;
		}
		
		if(xmxxb != null){
			// When no form was found zt2_xmmc stays empty, so the dataset name below starts with
			// the hyphen of its suffix before POIUtil.checkName is applied.
			zt2_xh += xmxxb.getProperty("zt2_xh"); //项目信息，从属性中提取
			zt2_htbh += xmxxb.getProperty("zt2_htbh");
			zt2_ts += xmxxb.getProperty("zt2_htts");
			zt2_xmmc = xmxxb.getProperty("zt2_xmmc");
		}
		
		// flag stays true when no same-named dataset exists; otherwise it takes the dialog result,
		// and a false result removes the old datasets before the new one is attached.
		boolean flag = true;
		String datasetName = "";
		if(actionInfo.equals("000")){
			datasetName = zt2_xmmc+"-产品规范书.xlsx";
			datasetName = POIUtil.checkName(datasetName);
			if(isHaved(project,datasetName,REL_TARGET_FOLDER)){
				ConfirmDialogUtil dialog = new ConfirmDialogUtil("提示","规范书报表已存在，原规范书报表是否保留",new Dimension(250,180));
				flag = dialog.getResult();
			}
		}else if(actionInfo.equals("001")){
			datasetName = zt2_xmmc+"-一次元器件汇总清单.xlsx";
			datasetName = POIUtil.checkName(datasetName);
			if(isHaved(design_folder,datasetName,REL_CONTENTS)){
				ConfirmDialogUtil dialog = new ConfirmDialogUtil("提示","规范书报表已存在，原规范书报表是否保留",new Dimension(250,180));
				flag = dialog.getResult();
			}
		}else if(actionInfo.equals("002")){
			datasetName = zt2_xmmc+"-二次元器件汇总清单.xlsx";
			datasetName = POIUtil.checkName(datasetName);
			if(isHaved(design_folder,datasetName,REL_CONTENTS)){
				ConfirmDialogUtil dialog = new ConfirmDialogUtil("提示","规范书报表已存在，原规范书报表是否保留",new Dimension(250,180));
				flag = dialog.getResult();
			}
		}

		this.path = folderPath;
		pb.setText("正在生成产品规范书......");
		pb.showDialog();
		
		File file2 = new File(path);
		// mkdir creates only the last directory level, not missing parents.
		if (!file2.exists()) {  
			file2.mkdir();
		} 
		
		path=path+ File.separator +datasetName;
		
		// An earlier local file with the same name is deleted so the new workbook is written from
		// scratch.
		File file = new File(path);  
		if (file.exists()) {  
			file.delete();
		} 
		
		System.out.println("path:"+path+"|xmxxb:"+xmxxb);
		InputStream fis;
		try {
			// The template is loaded relative to SpecBean's package on the classpath; when it is
			// missing, the method returns without writing a file or creating a dataset.
			fis = SpecBean.class.getResourceAsStream("产品规范书(项目).xlsx");
			if(fis == null){
				System.out.println("模板异常");
				return;
			}
		    System.out.println("读取到模板文件");
		    XSSFWorkbook workBook = new XSSFWorkbook(fis);
		    if(workBook != null){
		    	readData(workBook,pb);
		    	System.out.println("数据插入结束");
		    }
		    OutputStream fos = new FileOutputStream(path);
		    workBook.write(fos);
		    fos.flush();  
	        fos.close();  
	        fis.close(); 
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			throw e;
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} 
		
		pb.setText("数据集生成......");
		// createDataset reads the full file path held in the path field, set above.
		TCComponentDataset dataset = createDataset(datasetName);
		KUtil.setByPass(true);
		// For a project the dataset is given to KUtil.changOwnerByCom with the project and
		// attached by IMAN_reference; for a design folder it is given with the first spec item and
		// attached by contents.
		if(actionInfo.equals("000")){//向项目中导入或替换
			
			if(!flag){
				for (int i = 0; i < tar_datasets.size(); i++) {
					project.remove(REL_TARGET_FOLDER, tar_datasets.get(i));
				}
			}
			
			KUtil.changOwnerByCom(project,dataset);
			project.add(REL_TARGET_FOLDER, dataset);
		}else {//向一、二次设计文件夹导入或替换
			if(!flag){
				for (int i = 0; i < tar_datasets.size(); i++) {
					design_folder.remove(REL_CONTENTS, tar_datasets.get(i));
				}
			}
			// specs cannot be empty here, since getData returned earlier in that case.
			if(specs.size()>0)
				KUtil.changOwnerByCom(specs.get(0), dataset);
			design_folder.add(REL_CONTENTS, dataset);
		}
		MessageBox.post("报表生成结束", "", 2);
	}
	
	/**
	 * Bypass is switched on for the whole run and off again on both the normal and the exception
	 * path; any exception is shown in a message box instead of propagating.
	 */
	public void executeOperation() throws Exception {
		ProgressBar pb = new ProgressBar(new Dimension(350, 50));
		try {
			KUtil.setByPass(true);
			getData(pb);
			pb.disposeDialog();
			KUtil.setByPass(false);
		} catch (Exception e) {
			KUtil.setByPass(false);
			pb.disposeDialog();
			MessageBox.post("报表生成异常:"+ e.getMessage(), "", 1);
			e.printStackTrace();
		} 
	}
	
	/**
	 * Creates an MSExcelX dataset and attaches the file at path under the named reference excel;
	 * lock, setFiles, save and unlock run in that order.
	 */
	private TCComponentDataset createDataset(String datasetName)	throws TCException{//excel 的 引用名称为 excel
		TCComponentDatasetType tccomponentDatasetType = (TCComponentDatasetType)session.getTypeComponent("Dataset");
		TCComponentDataset tccomponentDataset = tccomponentDatasetType.create(datasetName, "", "MSExcelX");
		tccomponentDataset.lock();
		tccomponentDataset.setFiles(new String[] { path }, new String[] {"excel"});
		tccomponentDataset.save();
		tccomponentDataset.unlock();
		return tccomponentDataset;
	}
	
	public boolean checkProject() throws TCException{
		// Accepts the application's selected component as the project only when its type is
		// ZT2_ProjectItem; returns false for any other type or no selection.
		InterfaceAIFComponent target = app.getTargetComponent();
		if(target != null && (target instanceof TCComponent)){
			String type = target.getType();
			if(type.equals("ZT2_ProjectItem")){
				project = (TCComponent)target;
				return true;
			}else{
				return false;
			}
		}
		return false;
	}
	
	public boolean checkFolder() throws Exception{
		// Needs project set first, for example by checkProject. It works like readProject but
		// needs exact folder names and requires both FOLDER2 and FOLDER3, logging and returning
		// false when any of them is missing.
		TCComponent folders[] = project.getRelatedComponents(REL_TARGET_FOLDER);
		if (folders == null || folders.length == 0){
			return false;
		}
		//寻找到项目执行文件夹
		TCComponent folder1 = null;

		boolean flag1 = false,flag2 = false;
		String fName,type;//获取文件夹名称
		for (int i = 0; i < folders.length; i++) {
			fName = folders[i].getProperty("object_name");
			type = folders[i].getType();
			if(flag1 && flag2){
				break;
			}
			if(FOLDER1.equals(fName) && !flag1){
				folder1 = folders[i];
				flag1 = true;
			}
			
			if(type.equals(XMXXB_TYPE) && !flag2){
				xmxxb = (TCComponentForm)folders[i];
				flag2 = true;
			}
		}
		
		if (folder1 == null){
			System.out.println("未找到文件夹："+FOLDER1);
			return false;
		}
		
		//如果已经找到项目执行文件夹进行下一步
		TCComponent folder2=null,folder3=null;
		InterfaceAIFComponent c;
		AIFComponentContext children[] = folder1.getChildren();
		if (children == null || children.length == 0){
			return false;
		}
		for (int i = 0; i < children.length; i++) {
			c = children[i].getComponent();
			fName = c.getProperty("object_name");
			
			if(FOLDER2.equals(fName)){
				folder2 = (TCComponentFolder)c;
			}
			
			if(FOLDER3.equals(fName)){
				folder3 = (TCComponent)c;
			}
		}
		
		if(folder2 == null){
			System.out.println("未找到文件夹："+FOLDER2);
			return false;
		}
		
		if(folder3 == null){
			System.out.println("未找到文件夹："+FOLDER3);
			return false;
		}

		// Spec names here are matched with the same texts as PART_Name[0] and PART_Name[1].
		AIFComponentContext children2[] = folder2.getChildren();
		for (int i = 0; i < children2.length; i++) {
			c = children2[i].getComponent();
			fName = c.getProperty("object_name");
			type = c.getType();
			if(PART.equals(type) && fName.indexOf("一次规范书")!=-1){
				specs.add((TCComponentItem)c);
			}
		}
		
		AIFComponentContext children3[] = folder3.getChildren();
		for (int i = 0; i < children3.length; i++) {
			c = children3[i].getComponent();
			fName = c.getProperty("object_name");
			type = c.getType();
			if(PART.equals(type) && fName.indexOf("二次规范书")!=-1){
				specs.add((TCComponentItem)c);
			}
		}
		return true;
	}
	
	/*
	 * 填充数据到Excel模板
	 */
	public void readData(XSSFWorkbook workBook,ProgressBar pb) throws Exception{
		TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType)session.getTypeComponent("BOMWindow");
		index = 0;
		System.out.println("规范书个数:"+specs.size());
		int len,num = 1;
		
		// Only the latest revision of each spec is read, as SpecController.getLastTCMRevision
		// returns; gfshs goes unchanged to createExcel.
		List<TCComponentItemRevision> l_specs = SpecController.getLastTCMRevision(specs);//所有规范书的最新版本
		//收集规范书最新版本GFSH点上的子阶
		Map<TCComponentItemRevision,String> gfshs = SpecController.getGFSH(l_specs);
		
		TCComponent comps[];
		len = l_specs.size(); 
		for (int i = 0; i < len; i++) {
			// maps holds one spec at a time and must be cleared before each BOM walk; allRevs is
			// not cleared, so it sums across specs.
			maps.clear();
			TCComponentBOMWindow win = bomWinType.create(null);
			
			TCComponentItemRevision rev = l_specs.get(i);
			System.out.println("读取规范书->"+rev);
			win.setWindowTopLine(rev.getItem(), rev, null, null);
			TCComponentBOMLine componentbomline = win.getTopBOMLine();
			comps = rev.getRelatedComponents(REL_PART_FACTNO);
			if(comps != null){
				// num is this spec's factory count, with zero factory objects counted as one; it
				// becomes the factoryNum multiplier in recurBomline.
				num = comps.length == 0 ? 1:comps.length;
				for (int j = 0; j < comps.length; j++) {
					factorys.add(comps[j].getProperty("item_id"));
				}
			}
			pb.setText("正在提取第"+(i+1)+"个规范书<"+rev+">信息");
			AIFComponentContext childs[] = componentbomline.getChildren();
			int len2 = childs.length;
			for (int j = 0; j < len2; j++) {
				TCComponentBOMLine childLine = (TCComponentBOMLine)childs[j].getComponent();
				String bl_no = childLine.getProperty("bl_sequence_no");
				// Each top-level child starts with parentNum 1 and level 1, and its own sequence
				// number becomes parentNo_top for its whole subtree.
				recurBomline(childLine,num,1,1,bl_no,"0000");//最上层父设置为0000
			}
			
			if(!actionInfo.equals("000")){//不是项目向一二次设计生成的时候才需要
				SpecController.createExcel(xmxxb,rev, comps, maps, gfshs, session,folderPath);
			}
			
			// The window is closed at the end of each pass, so each spec is read in its own
			// window.
			win.refresh();
			win.close();
		}
		
		List<Map.Entry<String,SpecBean>> list = new ArrayList<Map.Entry<String,SpecBean>>(allRevs.entrySet());
		// Sort order: names by Chinese collation; for equal names, material number by string
		// order; then type, where 0 (keyed by item_id because the material number was blank) comes
		// before 1; then index, so lines visited earlier in the post-order walk come first.
		Collections.sort(list,new Comparator<Map.Entry<String,SpecBean>>(){
			public int compare(Map.Entry<String,SpecBean> o1,Map.Entry<String,SpecBean> o2) {
				SpecBean s1 = o1.getValue();
				SpecBean s2 = o2.getValue();
				if(s1.getName().equals(s2.getName())){//判定名称是否相同，相同的情况下继续比较
					if(s1.getZt2_MaterialNo().equals(s2.getZt2_MaterialNo())){//物料编码
						if(s1.getType() == s2.getType()){
							return s1.getIndex()-s2.getIndex();
						}else{
							return s1.getType() - s2.getType();
						}
					}else{
						return s1.getZt2_MaterialNo().compareTo(s2.getZt2_MaterialNo());
					}
				}else{
					Collator instance = Collator.getInstance(Locale.CHINA);
					return instance.compare(s1.getName(), s2.getName());
				}
			}
		});
		// The sheet is named after the project-info form's project name, or the project object
		// name (the selected object's name when there is no project) if there is no form. A blank
		// result falls back to the project item_id when a project exists.
		String sheetName = ((xmxxb == null)?(project == null ? target : project).getProperty("object_name"):xmxxb.getProperty("zt2_xmmc"));
		if(sheetName.trim().equals("") && project != null){
			sheetName = project.getProperty("item_id");
		}
		
		// style is passed as null so createNewSheet builds its own cell style; only sheet number 0
		// gets filled.
		createNewSheet(null,workBook,0,sheetName,list,factorys,zt2_xh,zt2_htbh,zt2_ts,zt2_xmmc);
	}
	
	/*
	 * 递归遍历
	 */
	private void recurBomline(TCComponentBOMLine line,int factoryNum,int parentNum/*父层的数量*/,int level,String parentNo_top,String parentNo/*父层编号*/) throws TCException{
		// Children are visited first, so index grows in post-order and a parent gets a higher
		// index than its descendants. Example: with 3 factory numbers, a top-level line of
		// quantity 2 passes parentNum 2 to its child; that child with quantity 4 adds 3*2*4 = 24
		// to allRevs and 2*4 = 8 to maps.
		int type = 1,d_num = 0;
		int p_num = POIUtil.getIntValue(line.getProperty("bl_quantity"));//作为子阶父层时的数量
		String bl_no = line.getProperty("bl_sequence_no");//Excel父阶编号
		AIFComponentContext childs[] = line.getChildren();
		// A quantity read as 0 counts as 1, so descendants are not multiplied down to zero.
		p_num = (p_num==0?1:p_num);
		
		for (int i = 0; i < childs.length; i++) {
			TCComponentBOMLine childLine = (TCComponentBOMLine)childs[i].getComponent();
			recurBomline(childLine,factoryNum,p_num*parentNum,level+1,parentNo_top,bl_no);//递归遍历
		}
		
		// factoryNum now holds the factory count times the product of ancestor quantities; it
		// scales allRevs only, while maps uses parentNum alone.
		factoryNum = factoryNum*parentNum;
		index = index+1;
		TCComponentItemRevision rev = line.getItemRevision();
		String zt2_MaterialNo = rev.getProperty("zt2_MaterialNo");
		String object_name = rev.getProperty("object_name");
		String spec = rev.getProperty("object_desc");
		String bpNo = rev.getProperty("zt2_TechRequirements");
		String zt2_MaterialNo2 = rev.getProperty("zt2_MaterialNo");
		// A blank material number keys the line by item_id and marks it type 0; the bean still
		// stores the blank material number from zt2_MaterialNo2.
		if(zt2_MaterialNo==null || zt2_MaterialNo.trim().equals("")){
			zt2_MaterialNo = rev.getProperty("item_id");//无物料编码时以item_id为键
			type = 0;
		}
		int packSize = 0;
		// Each packed line is counted under its own remark, and packSize sums their quantities so
		// that the line itself adds only what remains below.
		if(line.isPacked()){//拆分后的行合计一定要与不拆分时的数量统一
			TCComponentBOMLine packs[] = line.getPackedLines();
			String zt2_Remark;
			int num;
			int len = packs.length;
			for (int j = 0; j < len; j++) {
				zt2_Remark = packs[j].getProperty("ZT2_Remark");
				num = POIUtil.getIntValue(packs[j].getProperty("bl_quantity"));
				num = (num == 0?1:num);
				d_num = num;
				packSize += num;
				num = factoryNum*num;
				// The first bean created for a key keeps its index and text fields; later matches
				// only add to its quantity.
				if(allRevs.containsKey(zt2_MaterialNo+zt2_Remark)){
					SpecBean bean = allRevs.get(zt2_MaterialNo+zt2_Remark);
					bean.addNum(num);
					allRevs.put(zt2_MaterialNo+zt2_Remark,bean);
				}else{
					//没有包含此项, 添加进去
					SpecBean bean = new SpecBean(object_name, spec, num, bpNo, zt2_MaterialNo2);
					bean.setIndex(index);
					bean.setType(type);
					bean.setZt2_Remark(zt2_Remark);
					allRevs.put(zt2_MaterialNo+zt2_Remark,bean);
				}
				
				if(maps.containsKey(zt2_MaterialNo+zt2_Remark)){
					SpecBean bean = maps.get(zt2_MaterialNo+zt2_Remark);
					bean.addNum(d_num*parentNum);
					maps.put(zt2_MaterialNo+zt2_Remark,bean);
				}else{
					//没有包含此项, 添加进去
					SpecBean bean = new SpecBean(object_name, spec, d_num*parentNum, bpNo, zt2_MaterialNo2);
					bean.setIndex(index);
					bean.setBl_No(bl_no);
					bean.setType(type);
					bean.setZt2_Remark(zt2_Remark);
					bean.setLevel(level);
					bean.setParentNo(parentNo);
					bean.setParentNo_top(parentNo_top);
					maps.put(zt2_MaterialNo+zt2_Remark,bean);
				}
			}
		}
		
		// After unpacking, the line's own quantity (0 counted as 1) minus packSize is added; for
		// example a read quantity 5 with packed lines totalling 3 adds 2, times factoryNum for
		// allRevs and times parentNum for maps.
		line.unpack();
		String zt2_Remark = line.getProperty("ZT2_Remark");
		int num = POIUtil.getIntValue(line.getProperty("bl_quantity"));
		num = (num == 0?1:num);
		num = num-packSize;
		d_num = num;
		num = factoryNum*num;
		if(allRevs.containsKey(zt2_MaterialNo+zt2_Remark)){
			SpecBean bean = allRevs.get(zt2_MaterialNo+zt2_Remark);
			bean.addNum(num);
			allRevs.put(zt2_MaterialNo+zt2_Remark,bean);
		}else{
			//没有包含此项, 添加进去
			SpecBean bean = new SpecBean(object_name, spec, num, bpNo, zt2_MaterialNo2);
			bean.setIndex(index);
			bean.setType(type);
			bean.setZt2_Remark(zt2_Remark);
			allRevs.put(zt2_MaterialNo+zt2_Remark,bean);
		}
		
		// Unlike allRevs, maps beans record the BOM position: sequence number, level, parent
		// number and top-level number, all taken from the first line seen for the key.
		if(maps.containsKey(zt2_MaterialNo+zt2_Remark)){
			SpecBean bean = maps.get(zt2_MaterialNo+zt2_Remark);
			bean.addNum(d_num*parentNum);
			maps.put(zt2_MaterialNo+zt2_Remark,bean);
		}else{
			//没有包含此项, 添加进去
			SpecBean bean = new SpecBean(object_name, spec, d_num*parentNum, bpNo, zt2_MaterialNo2);
			bean.setIndex(index);
			bean.setBl_No(bl_no);
			bean.setType(type);
			bean.setZt2_Remark(zt2_Remark);
			bean.setLevel(level);
			bean.setParentNo(parentNo);
			bean.setParentNo_top(parentNo_top);
			maps.put(zt2_MaterialNo+zt2_Remark,bean);
		}
	}
	
	/**
	 * Writes one row per StructBean, starting at row 4 in the map's iteration order, with every
	 * value written as a string; for a sheet number other than 0 it first creates a sheet named
	 * sheetName and copies sheet 0 into it. Missing rows are created by copying row 4's format.
	 */
	public static void writeExcel(XSSFWorkbook workBook,int sheetNum,String sheetName, Map<TCComponentItemRevision,StructBean>  lists,String zt2_xh,
			String zt2_htbh,String zt2_ts) throws TCException{
		XSSFSheet sheet = null;
		if(sheetNum != 0){
			sheet = workBook.createSheet(sheetName);
			XSSFSheet oldSheet = workBook.getSheetAt(0);
			POIUtil.copySheet(workBook, oldSheet, sheet, true);
		}else{
			sheet = workBook.getSheetAt(sheetNum);
		}
		
		XSSFRow oldRow = sheet.getRow(4);
		// zt2_xh goes to A1, zt2_htbh to A3 and zt2_ts to H3; these rows and cells must already
		// exist in the sheet.
		sheet.getRow(0).getCell(0).setCellValue(zt2_xh);
		sheet.getRow(2).getCell(0).setCellValue(zt2_htbh);
		sheet.getRow(2).getCell(7).setCellValue(zt2_ts);
		
		int index = 4;
		StructBean bean;
		XSSFRow row;
		XSSFCell cell;
		for(Map.Entry<TCComponentItemRevision,StructBean> entry:lists.entrySet()){
			bean = entry.getValue();
			
			row = sheet.getRow(index);
			if(row == null){
				row = sheet.createRow(index);
				POIUtil.copyRow(workBook, oldRow, row, false);
			}
			
			Object datas[] = bean.readData();
			for (int j = 0; j < datas.length; j++) {
				cell = row.getCell(j);
				cell = (cell==null)?row.createCell(j):cell;
				cell.setCellValue(String.valueOf(datas[j]));
			}
			index++;
			row = null;//帮助gc
		}
	}
	
	/**
	 * Sorts factorys in place and joins the item_ids into ranges by the number after fpx, whose
	 * position is found in the first entry before sorting. Example: X001, X002, X003, X005 with
	 * fpx X give X001-X002-X003;X005, which is then shortened to X001-003;X005.
	 */
	public static String getFactory(String fpx,List<String> factorys) throws TCException {
		if(factorys == null || factorys.size() == 0){
			return "";
		}
		int index = -1,min,num;
		index = factorys.get(0).indexOf(fpx);
		
		Collections.sort(factorys);
		StringBuilder buff = new StringBuilder();
		if(factorys.size()>0){
			String str = factorys.get(0);
			buff.append(str);
			min = Integer.parseInt(str.substring(index+fpx.length()));
			for (int i = 1; i < factorys.size(); i++) {
				String item_id = factorys.get(i);
				num = Integer.parseInt(item_id.substring(index+fpx.length()));
				// A number equal to the previous one appends nothing, so duplicates drop out; min
				// always moves to the current number.
				if(num > min + 1){//不连续，开始一个新的编号段
					buff.append(";");
					buff.append(item_id);
				}else if(num == min + 1){//001、002、003这样的连续编号
					buff.append("-");
					buff.append(item_id);
				}
				min = num;
			}
			
			System.out.println("出厂编号:"+buff.toString());
			String facs[] = buff.toString().split(";");
			buff = null;
			StringBuilder mess = new StringBuilder();
			for (int i = 0; i < facs.length; i++) {
				if(facs[i].indexOf("-") != -1){
					String fcs[] = facs[i].split("-");
					mess.append(fcs[0]);
					mess.append("-");
					String end = fcs[fcs.length-1];
					// A range keeps its first id in full and only the last three characters of its
					// last id.
					mess.append(end.substring(end.length()-3));
				}else{
					mess.append(facs[i]);
				}
				
				if(i != facs.length - 1){
					mess.append(";");
				}
			}
			System.out.println("整理过后的出厂编号:"+mess.toString());
			return mess.toString();
		}
		return "";
	}
	
	/**
	 * 汇总出一个明细表
	 */
	public static void createNewSheet(XSSFCellStyle style,XSSFWorkbook wb,int sheetNum,String sheetName,List<Map.Entry<String,SpecBean>> list,List<String> factorys,String zt2_xh,
			String zt2_htbh,String zt2_ts,String zt2_xmmc) throws TCException {
		// Any name longer than 30 characters is cut to its first 31, which is Excel's sheet-name
		// limit.
		sheetName = POIUtil.checkName(sheetName);
		if(sheetName.length() > 30){
			sheetName = sheetName.substring(0,31);
		}
		if(wb == null){
			return;
		}
		
		// The built style centres text, draws thin borders on all sides, wraps text and uses an
		// 11-point font.
		if(style == null){//得到列的样式
			style = wb.createCellStyle();
			System.out.println("创建样式");
			style.setVerticalAlignment(XSSFCellStyle.VERTICAL_CENTER);
			style.setAlignment(XSSFCellStyle.ALIGN_CENTER);
			style.setBorderTop(XSSFCellStyle.BORDER_THIN);
			style.setBorderBottom(XSSFCellStyle.BORDER_THIN);
			style.setBorderLeft(XSSFCellStyle.BORDER_THIN);
			style.setBorderRight(XSSFCellStyle.BORDER_THIN);
			// Font
			style.setWrapText(true);//自动换行
			XSSFFont font = wb.createFont();
			font.setFontHeightInPoints((short) 11);
			font.setFontName("微软雅黑");
			style.setFont(font);
		}
		
		XSSFRow row = null;
		XSSFCell cell = null;
		XSSFSheet sheet = null; 
		// Only sheet 0 is filled; any other sheet number returns once the style is built.
		if(sheetNum != 0){
			return;
		}
		
		sheet = wb.getSheetAt(sheetNum);
		// Renames the first sheet directly through the workbook's underlying sheet list entry at
		// position 0.
		wb.getCTWorkbook().getSheets().getSheetArray(0).setName(sheetName);
		
		int size = list.size(),index = 1;
		for (int i = 0; i < size; i++) {
			// Data rows start at row index 5 (Excel row 6); createRow replaces any template row
			// already at that index, giving seven styled string cells per entry.
			row = sheet.createRow(i+5);//创建行下标从5开始
			for (int j = 0; j < 7; j++) {
				cell = row.createCell(j);//创建列
				cell.setCellStyle(style);
				cell.setCellType(XSSFCell.CELL_TYPE_STRING);
			}
		}
		
		sheet = wb.getSheetAt(sheetNum);
		for (Iterator<Map.Entry<String, SpecBean>> iterator = list.iterator(); iterator.hasNext();) {
			Map.Entry<String, SpecBean> spc = iterator.next();
			SpecBean bean = spc.getValue();
			// index starts at 1, so the first entry goes to row 1+4 = 5, matching the rows created
			// above, and column 0 holds that 1-based serial number.
			row = sheet.getRow(index+4);
			row.getCell(0).setCellValue(index);
			row.getCell(1).setCellValue(bean.getZt2_MaterialNo());
			row.getCell(2).setCellValue(bean.getName());
			row.getCell(3).setCellValue(bean.getSpec());
			row.getCell(4).setCellValue(bean.getBpNo());
			row.getCell(5).setCellValue(bean.getNum());
			row.getCell(6).setCellValue(bean.getZt2_Remark());
			index++;
		}
		
		// The header cells in rows 1 to 3 must already exist in the template; zt2_ts is written as
		// a number through POIUtil.getIntValue.
		sheet.getRow(1).getCell(4).setCellValue(zt2_htbh);
		sheet.getRow(1).getCell(6).setCellValue(zt2_xmmc);
		System.out.println("ts:"+zt2_ts);
		sheet.getRow(2).getCell(4).setCellValue(POIUtil.getIntValue(zt2_ts));
		sheet.getRow(2).getCell(6).setCellValue(zt2_xh);
		
		// The factory text comes from ZYFactoryUtil.getFactory, fed with every factory id gathered
		// in readData and 3 as its second argument.
		String factory = ZYFactoryUtil.getFactory(factorys, 3);
		sheet.getRow(3).getCell(1).setCellValue(factory);
	}	
}
