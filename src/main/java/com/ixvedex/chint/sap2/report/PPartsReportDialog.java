/*
 * Builds a purchased-parts report as an Excel workbook for a selected requisition or 3D design
 * revision. run() calls checkTarget(), which records the selection, finds the owning project and
 * its forms, and derives th; it then calls readTarget(), which picks dh and name from registry
 * patterns, before the dialog is shown. Pressing the save button starts a background thread
 * running readData(), which walks a new BOM window recursively and merges parts into partLists by
 * material number. writeExcel() then fills a template from the classpath, 17 rows per page. All of
 * these steps share state through instance fields.
 */
package com.ixvedex.chint.sap2.report;

import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.MyProgressBarCompent;
import com.ixvedex.chint.sap2.util.POIUtil;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentBOMWindowType;
import com.teamcenter.rac.kernel.TCComponentContextList;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentForm;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.filechooser.FileSystemView;

import org.apache.poi.POIXMLDocumentPart;
import org.apache.poi.ss.usermodel.ClientAnchor;
import org.apache.poi.ss.usermodel.PrintSetup;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFDrawing;
import org.apache.poi.xssf.usermodel.XSSFFont;
import org.apache.poi.xssf.usermodel.XSSFPicture;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFShape;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTSheet;

/**
 * 采购件报表提取
 * 
 **/
public class PPartsReportDialog extends AbstractAIFDialog {

	// 提供一个TCSession
	private TCSession session;
	// 声明一个应用程序框架
	private AbstractAIFApplication app;
	// 报表配置
	public static Registry excel_reg = Registry.getRegistry(PPartsReportDialog.class);
	/**
	 * button opens a directory chooser, button2 generates the report, and button3 disposes the
	 * dialog; jf holds the output directory, read only when generation starts.
	 */
	private JButton button;
	private JButton button2;
	private JButton button3;
	private JTextField jf;
	/**
	 * Used as the relation name both to find the project that references the execution folder and
	 * to list the forms under that project.
	 */
	public static final String REL_TARGET_FOLDER = "IMAN_reference";
	private static final String PART_REVISION = "Part Revision";
	private static final String ZT2_RequisitionRevision = "ZT2_RequisitionRevision";// 请购单
	private static final String ZT2_Design3DRevision = "ZT2_Design3DRevision";// 图纸
	private static final String ZT2_ProjectItem = "ZT2_ProjectItem";// 项目
	private static final String FOLDER1 = "项目执行";

	/**
	 * checkTarget sets at most one of these, according to the selected type; readData tests reqRev
	 * first to choose the BOM walk.
	 */
	private TCComponentItemRevision reqRev;
	private TCComponentItemRevision designRev;

	/**
	 * Stay null when no referencing project or matching form is found; writeExcel then writes
	 * empty header values.
	 */
	private TCComponentItem project;

	private TCComponentForm jscsxxb;

	private TCComponentForm xmxxb;

	/**
	 * dh and name come from readTarget, th from checkTarget or readData; together they form the
	 * output file name and the header code cell.
	 */
	private String dh = "";
	private String name = "";
	private String th = "";

	/**
	 * Keyed by material number so repeated parts merge into one row with summed quantity; rows
	 * follow HashMap iteration order, not BOM order.
	 */
	private Map<String, PPartBean> partLists = new HashMap<String, PPartBean>(50);

	/**
	 * Parallel lists: entry i of the ids, names and codes comes from position i of the matching
	 * ';'-separated registry values.
	 */
	private List<String> tz_dhs = new ArrayList<String>();
	private List<String> tz_ids = new ArrayList<String>();
	private List<String> tz_name = new ArrayList<String>();

	private List<String> req_dhs = new ArrayList<String>();
	private List<String> req_name = new ArrayList<String>();

	/**
	 * Set by checkTarget to one of the two revision type constants and used by readTarget to
	 * choose how dh and name are found.
	 */
	private String item_type = "";
	

	public PPartsReportDialog(AbstractAIFApplication app) {
		// 1.调用父类中带参数的构造函数
		super(false);
		// 2.获得应用程序框架，进而得到TCSession
		this.app = app;
		// Only stores the application and session; nothing is built or shown until run().
		session = (TCSession) app.getSession();

	}

	/**
	 * 
	 * 读取配置文件，按选中对象匹配代号和名称
	 * @return 0可执行，其他不可执行
	 * @throws TCException
	 */
	private int readTarget() throws TCException{
		
		// Each registry value is a ';'-separated list, split in order so equal indexes line up
		// across lists.
		String tzid = excel_reg.getString("EXCEL.TZ_ID");
		String tznames = excel_reg.getString("EXCEL.TZ_NAME");
		String tzdh = excel_reg.getString("EXCEL.TZ_DH");
		
		String strs1[] = tzid.split(";");
		for(int i=0;i< strs1.length;i++){
			tz_ids.add(strs1[i]);
		}
		String strs2[] = tznames.split(";");
		for(int i=0;i< strs2.length;i++){
			tz_name.add(strs2[i]);
		}
		String strs3[] = tzdh.split(";");
		for(int i=0;i< strs3.length;i++){
			tz_dhs.add(strs3[i]);
		}
		
		String regth = excel_reg.getString("EXCEL.CGD_DH");
		String regname = excel_reg.getString("EXCEL.CGD_NAME");
		
		String strs4[] = regth.split(";");
		for(int i=0;i< strs4.length;i++){
			req_dhs.add(strs4[i]);
		}
		String strs5[] = regname.split(";");
		for(int i=0;i< strs5.length;i++){
			req_name.add(strs5[i]);
		}
		System.out.println("图纸代号:" + tz_dhs);
		System.out.println("图纸名称:" +tz_name);
		System.out.println("图纸ID:" +tz_ids);
		System.out.println("采购单代号:" +req_dhs);
		System.out.println("采购单名称:" +req_name);
		
		if(item_type.equals(ZT2_Design3DRevision)){
			if(designRev==null){
				return -1;//不可用
			}
			String id = designRev.getProperty("item_id");
			// Drops the last '-' segment before matching, e.g. "1ZDB82000D-2799" becomes
			// "1ZDB82000D".
			int index2 = id.lastIndexOf("-");
			if(index2!=-1){
				id = id.substring(0,index2);
			}
			
			int len = tz_dhs.size();
			for(int i=0;i< len;i++){
				String tz_id = tz_ids.get(i);
				// A '*' in a pattern is a wildcard; its position selects a suffix, prefix or
				// prefix-plus-suffix test, and a pattern with no '*' needs an exact match; the
				// first matching pattern wins.
				int index = tz_id.indexOf("*");
				
				if(index!=-1){
					// Leading '*': "*000D" keeps "000D" and matches any id ending with it.
					if(index==0){
						tz_id  = tz_id.substring(index + 1);
						if(id.endsWith(tz_id)){
							dh = tz_dhs.get(i);
							name = tz_name.get(i);
							return 0;
						}
					}else if(index == tz_id.length()-1){
						// Trailing '*': "1ZDB*" keeps "1ZDB" and matches any id starting with it.
						tz_id = tz_id.substring(0, index);
						if(id.startsWith(tz_id)){
							dh = tz_dhs.get(i);
							name = tz_name.get(i);
							return 0;
						}
					}else{
						// Inner '*': "1Z*0D" needs the id to start with "1Z" and end with "0D".
						String start = tz_id.substring(0,index);
						String end = tz_id.substring(index+1);
						if(id.startsWith(start) && id.endsWith(end)){
							dh = tz_dhs.get(i);
							name = tz_name.get(i);
							return 0;
						}
					}
				}else{
					if(id.equals(tz_id)){
						dh = tz_dhs.get(i);
						name = tz_name.get(i);
						return 0;
					}
				}
			}
			// No pattern matched, so run() stops without showing the dialog.
			return 1;
		}else if(item_type.equals(ZT2_RequisitionRevision)){
			if(reqRev==null){
				return -1;//不可用
			}
			if(req_dhs.size()==0||req_name.size()==0){
				return 2;//不可用
			}
			// Requisitions need no matching: the first code and first name from the CGD lists are
			// always used.
			dh = req_dhs.get(0);
			name = req_name.get(0);
			return 0;
		}
		return 1;
	}
	
	/**
	 * checkTarget must run first, because readTarget depends on item_type and the revision it
	 * sets; any nonzero result from readTarget ends run() with only a console message.
	 */
	public void run() {
		try {
			// 3.检查是否选择的适当的对象,不是则退出
			if (!checkTarget()) {
				return;
			}
			
			//读取需要配置的部分
			int number = readTarget();
			if(number==-1){
				System.out.println("不允许执行-1");
				return ;
			}else if(number==1){
				System.out.println("不允许执行1");
				return ;
			}else if(number==2){
				System.out.println("不允许执行2");
				return ;
			}
			
			System.out.println("name:"+name+";dh:"+dh+";");
			
			// 4.初始化界面
			initUI();
			// 5.给按钮增加监听事件
			addListren();

			// 6.显示对话框
			showDialog();

		} catch (Exception e) {
			// Any failure during setup disposes the dialog and reports the exception message to
			// the user.
			e.printStackTrace();
			disposeDialog();
			MessageBox.post("初始化异常:" + e.getMessage(), "", 1);
		}
	}

	/**
	 * 3.检查是否选择的适当的对象
	 * 
	 * @return
	 */
	private boolean checkTarget() {
		// Returns false after posting a message for each rejected selection; an exception is only
		// printed, and false is returned without a message.
		try {
			// 1.1得到用户选择的对象
			InterfaceAIFComponent target = app.getTargetComponent();
			if (target == null) {// 如果没有选择任何对象，则在消息框中显示响应消息
				MessageBox.post("请选择项目中的请购单/图纸", "", 2);
				return false;
			}
			if (!(target instanceof TCComponentItemRevision)) {
				MessageBox.post("请选择项目中的请购单/图纸版本", "", 2);
				return false;
			}
			String type = target.getType();
			System.out.println("type:"+type);
			if(type.equals(ZT2_RequisitionRevision)){
				reqRev = (TCComponentItemRevision) target;
				item_type = ZT2_RequisitionRevision;
			}else if(type.equals(ZT2_Design3DRevision)){
				designRev = (TCComponentItemRevision) target;
				item_type = ZT2_Design3DRevision;
			}else{
				MessageBox.post("请选择项目中的请购单/图纸", "", 2);
				return false;
			}
			
			// Two-level upward search: folders that reference the item, then folders that
			// reference those, until one whose object_name contains FOLDER1 is found; t_folder
			// keeps the intermediate folder.
			TCComponentFolder xmzxFolder = null;
			TCComponentItem item = ((TCComponentItemRevision) target).getItem();
			AIFComponentContext[] folder = item.whereReferencedByTypeRelation(null, null);
			
			boolean flag = false;
			TCComponentFolder t_folder = null;
			int len = folder.length;
			for(int i=0;i<len && !flag;i++){
				if(folder[i].getComponent() instanceof TCComponentFolder){
					AIFComponentContext[] folder2 = ((TCComponentFolder)folder[i].getComponent()).whereReferencedByTypeRelation(null, null);
					int len2 = folder2.length;
					for(int j=0;j<len2;j++ ){
						if(folder2[j].getComponent() instanceof TCComponentFolder){
							String name = folder2[j].getComponent().getProperty("object_name");
							if(name.contains(FOLDER1)){
								xmzxFolder = (TCComponentFolder) folder2[j].getComponent();
								t_folder = (TCComponentFolder) folder[i].getComponent();
								flag = true;
								break ;
							}
						}
					}
				}
			}
			if(xmzxFolder==null){
				MessageBox.post("请选择项目中的请购单/图纸", "", 2);
				return false;
			}
			
			// th is the second '-' segment of each ZT2_Design3D child of t_folder, e.g.
			// "1ZDB82000D-2799" gives "2799"; if there are several such children, the last one
			// wins.
			AIFComponentContext[] t_childs = t_folder.getChildren();
			for(int i=0;i<t_childs.length;i++){
				if(t_childs[i].getComponent().getType().equals("ZT2_Design3D")){
					String id = t_childs[i].getComponent().getProperty("item_id");
					
					String[] strs = id.split("-");
					if(strs.length>1){
						th = strs[1];
					}
				}
			}
			

			// Only the first referencing project item is used; its forms are matched by exact
			// object_name, and a later form with the same name overwrites an earlier one.
			AIFComponentContext[] projects = xmzxFolder.whereReferencedByTypeRelation(new String[] { "ZT2_ProjectItem" }, new String[] { REL_TARGET_FOLDER });
			if (projects != null && projects.length > 0) {
				project = (TCComponentItem) projects[0].getComponent();
				
				TCComponent[] children = project.getRelatedComponents(REL_TARGET_FOLDER);
				int len1 = children.length;
				for (int i = 0; i < len1; i++) {
					if (children[i] instanceof TCComponentForm) {
						if(children[i].getProperty("object_name").equals("变压器技术参数信息表")){
							jscsxxb =(TCComponentForm)children[i];
						}else if(children[i].getProperty("object_name").equals("项目信息表")){
							xmxxb = (TCComponentForm)children[i];
						}
					}
				}

				System.out.println("项目:" + project + ";|变压器技术参数信息表:" + jscsxxb+";项目信息表:"+xmxxb);
			}else{
				// A missing project is not an error; the report is still built with empty project
				// header fields.
				return true;
			}

			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Refreshes the revision, then opens a fresh locked BOM window with it as top line; returns
	 * null if any Teamcenter call throws.
	 */
	public TCComponentBOMLine getNewBOMLine(TCComponentItemRevision itemR) {
		// 新建BOM窗口，区别于打开方式
		try {
			itemR.refresh();
			TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType) session.getTypeComponent("BOMWindow");
			TCComponentBOMWindow win = bomWinType.create(null);
			// 锁定BOM窗口
			win.lock();
			win.setWindowTopLine(itemR.getItem(), itemR, null, null);

			// 获取BOMline
			TCComponentBOMLine topLine = win.getTopBOMLine();

			return topLine;
		} catch (TCException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Resolves the part behind a BOM line: a Part Revision is returned as is; otherwise,
	 * candidates come from representation_for references accepted by KUtil.isTCM. Returns null
	 * when nothing is found or an exception occurs.
	 */
	public static TCComponentItemRevision getPart2(TCComponentBOMLine line, TCSession session) throws TCException {
		TCComponent comp = line.getItemRevision();
		if(comp.getType().equals(PART_REVISION)){//如果BOM行是部件，则直接取
			return (TCComponentItemRevision) comp;
		}
		try {
			TCComponent[] comps = comp.getReferenceListProperty("representation_for");
			List<TCComponentItemRevision> parts = new ArrayList<TCComponentItemRevision>();
			for (int i = 0; i < comps.length; i++) {
				if (comps[i].getType().equals(PART_REVISION) && KUtil.isTCM(comps[i])) {
					parts.add((TCComponentItemRevision) comps[i]);
				}
			}
			String item_id = comp.getProperty("item_id");
			// The length check guards the four-character prefix read.
			if (item_id.length() >= 4) {
				String stuf = item_id.substring(0, 4);
				if (stuf.equalsIgnoreCase("4ZDB") || stuf.equalsIgnoreCase("2ZDB")) {
					// 找出和通用技术条件一样的部件
					String zt2_TYJNo = line.getProperty("ZT2_TYSpecifications"); //通用技术条件编号
					// Only when the BOM line carries a specification number is the material query
					// used instead of the representation candidates.
					if (zt2_TYJNo != null && zt2_TYJNo.length() > 0) {
						Map<String, String> fields = new HashMap<String, String>();
						String zt2_DrawingNo = comp.getProperty("zt2_DrawingNo");
						// A non-empty drawing number different from item_id replaces it in the
						// search text.
						if (!KUtil.isEmpty(zt2_DrawingNo) && !item_id.equals(zt2_DrawingNo)) {
							item_id = zt2_DrawingNo;
						}
						// Searches the description with wildcards, e.g. id "4ZDB1" and number
						// "T01" give "*4ZDB1*T01".
						fields.put("描述", "*" + item_id + "*" + zt2_TYJNo); // 查询描述字段
						TCComponentContextList context = KUtil.query(session, "chint_query_material", fields);
						int size = context.getListCount();
						// An empty query result returns null immediately, without falling back to
						// the representation candidates; a result with no accepted entry does fall
						// through.
						if (size <= 0)
							return null;
						for (int j = 0; j < size; j++) {
							if (KUtil.isTCM((TCComponent) context.get(j).getComponent()))
								return (TCComponentItemRevision) context.get(j).getComponent();
						}
					}
				}
			}
			// Otherwise the first accepted representation candidate is returned.
			if (parts.size() > 0)
				return parts.get(0);
			String spec = comp.getProperty("zt2_Specifications");
			for (int i = 0; i < parts.size(); i++) {
				String spec2 = parts.get(i).getProperty("zt2_Specifications");
				if (spec.equals(spec2))
					return parts.get(i);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Depth-first walk over every line, including children of purchased lines; only design
	 * revisions whose zt2_Source equals the purchased value contribute, and each occurrence adds
	 * its quantity again.
	 */
	private void readBOM(TCComponentBOMLine line) throws TCException {
		TCComponentItemRevision rev = line.getItemRevision();
		System.out.println("图纸:" + rev);
		if(rev.getType().equals("ZT2_Design3DRevision")){
			String source = rev.getProperty("zt2_Source");//来源
			if(source.equals("外购")){
				TCComponentItemRevision partRev = PPartsReportDialog.getPart2(line, session);
				System.out.println("图纸物料:" + partRev);
				if(partRev!=null){
					readMaterial(partRev, line);
				}
			}
		}
		AIFComponentContext[] children = line.getChildren();
		int len1 = children.length;
		for (int i = 0; i < len1; i++) {
			readBOM((TCComponentBOMLine) children[i].getComponent());
		}
	}
	
	/**
	 * Depth-first walk where every Part Revision line, the top line included, is added with its
	 * own quantity.
	 */
	private void readBOM2(TCComponentBOMLine line) throws TCException {
		TCComponentItemRevision rev = line.getItemRevision();
		System.out.println("物料:" + rev);
		
		if(rev.getType().equals("Part Revision")){
			readMaterial(rev, line);
		}
		AIFComponentContext[] children = line.getChildren();
		int len1 = children.length;
		for (int i = 0; i < len1; i++) {
			readBOM2((TCComponentBOMLine) children[i].getComponent());
		}
	}

	/**
	 * Accumulates one line's quantity into partLists; a parsed quantity of 0 is counted as 1.
	 */
	private void readMaterial(TCComponentItemRevision rev, TCComponentBOMLine line) throws TCException {
		//物料编码
		String materialNo = rev.getProperty("zt2_MaterialNo");
		System.out.println(rev + "物料编码:" + materialNo);
		if(partLists.containsKey(materialNo)){
			//叠加
			int num = POIUtil.getIntValue(line.getProperty("bl_quantity"));
			num = num==0?1:num ;
			PPartBean bean =  partLists.get(materialNo);
			bean.addNum(num);
			// The bean was changed in place, so this put stores the same object again.
			partLists.put(materialNo, bean);
		}else{
			String object_name = rev.getProperty("object_name");
			String desc = rev.getProperty("object_desc");
			int num = POIUtil.getIntValue(line.getProperty("bl_quantity"));
			
			// Example: name "手撤柜" and description "手撤柜 700x500 L=70" leave "700x500 L=70" as the
			// specification.
			if(desc.contains(object_name)){
				// The name is removed as literal text wherever it appears.
				desc = desc.replace(object_name, "");
				desc = desc.trim();
			}
			num = num==0?1:num ;
			PPartBean bean = new PPartBean(materialNo, object_name, desc, num);
			partLists.put(materialNo, bean);
		}
	}
	
	/**
	 * 4.初始化界面
	 */
	private void initUI() {
		setTitle("变压器采购件报表");
		setPreferredSize(new Dimension(700, 300));
		setMinimumSize(new Dimension(600, 200));
		setLayout(new BorderLayout());
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 60));
		button = new JButton("保存路径");
		jf = new JTextField(30);
		// Pre-fills the path with the file-system view's home directory; the user may also edit
		// the field directly.
		File desktopDir = FileSystemView.getFileSystemView().getHomeDirectory();
		String desktopPath = desktopDir.getAbsolutePath();
		jf.setText(desktopPath);
		panel.add(jf);
		panel.add(button);
		add(BorderLayout.CENTER, panel);

		button2 = new JButton("保存");
		button3 = new JButton("取消");

		JPanel panel2 = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 10));
		panel2.add(button2);
		panel2.add(button3);
		add(BorderLayout.SOUTH, panel2);
	}

	/**
	 * 
	 * @param workBook 工作簿
	 * @param size
	 *            数据条数
	 * @return 返回所有的sheet
	 */
	public static List<XSSFSheet> createNewSheets(XSSFWorkbook workBook, int size,String xh,String dh,String item_revision_id,String th,String xmmc,String workNo) {
		// Makes enough pages for size rows at 17 per page by cloning sheet 0 ceil(size/17)-1
		// times, e.g. 23 rows gives 1 clone, 17 gives 0, and 0 gives none; every resulting sheet
		// then gets its header written.
		List<XSSFSheet> sheets = new ArrayList<XSSFSheet>();

		System.out.println("共写入" + size + "条数据");
		XSSFSheet copySheet = workBook.getSheetAt(0);
		int s_sum = 0;// 增加工作的数量
		if (size > 0) {
			if (size % 17 == 0) {
				s_sum = size / 17 - 1;
			} else {
				s_sum = size / 17;
			}

			for (int i = 0; i < s_sum; i++) {
				// Each clone gets print scale 88, the name "第n页" counting from 2, and the PNG
				// pictures from sheet 0's drawings redrawn at the same anchors.
				XSSFSheet sheet2 = workBook.cloneSheet(0);
				PrintSetup printSetup = sheet2.getPrintSetup();
				printSetup.setScale((short) 88);
				int num = workBook.getSheetIndex(sheet2);
				workBook.getCTWorkbook().getSheets().getSheetArray(num).setName("第" + (i + 2) + "页");

				XSSFDrawing printer = sheet2.createDrawingPatriarch();
				for (POIXMLDocumentPart dr : copySheet.getRelations()) {
					if (dr instanceof XSSFDrawing) {
						XSSFDrawing drawing = (XSSFDrawing) dr;
						List<XSSFShape> shapes = drawing.getShapes();
						for (XSSFShape shape : shapes) {
							XSSFPicture pic = (XSSFPicture) shape;
							printer.createPicture((ClientAnchor) pic.getAnchor(), workBook.addPicture(pic.getPictureData().getData(), Workbook.PICTURE_TYPE_PNG));
						}
					}
				}
			}
		}
		
		// cloneSheet appends sheets, so when clones exist (count above 2) the template's sheet 1
		// is moved after them to stay last.
		int count = workBook.getNumberOfSheets();
		if (count > 2) {
			// 将第二个模板页移到最后
			workBook.setSheetOrder(workBook.getSheetAt(1).getSheetName(), workBook.getNumberOfSheets() - 1);
		}

		// Middle pages print columns 1–16 and rows 1–24, the last page prints rows 1–9, and sheet
		// 0's print area is left as the template has it.
		workBook.getCTWorkbook().getSheets().getSheetArray(count - 1).setName("第" + count + "页");
		for (int i = 0; i < count; i++) {
			XSSFSheet sheet = workBook.getSheetAt(i);

			if (i > 0 && i != count - 1) {
				workBook.setPrintArea(i, 1, 16, 1, 24);
			}
			if (i == count - 1) {
				workBook.setPrintArea(i, 1, 16, 1, 9);
			}

			writeSheet(sheet, i+1,count,xh,dh,item_revision_id,th,xmmc,workNo);

			sheets.add(sheet);
		}

		return sheets;
	}
	/**
	 * 
	 * @param sheet
	 * @param len 当前的页数
	 * @param count 总页数
	 */
	public static void writeSheet(XSSFSheet sheet,int len,int count,String xh,String dh ,String item_revision_id,String th, String xmmc,String workNo) {
		// Header cells must already exist in template rows 1–4; page numbers are 1-based, and the
		// code cell holds dh joined to th with '-'.
		XSSFCell cell1 = sheet.getRow(1).getCell(16);// 总页数
		XSSFCell cell2 = sheet.getRow(2).getCell(16);// 当前页数
		XSSFCell cell3 = sheet.getRow(3).getCell(10);// 型号
		XSSFCell cell4 = sheet.getRow(3).getCell(14);// 代号
		XSSFCell cell5 = sheet.getRow(4).getCell(3);// 版本号
		
		XSSFCell cell8 = sheet.getRow(4).getCell(8);//项目名称
		
		XSSFCell cell11 = sheet.getRow(4).getCell(14);//工作令号
		cell2.setCellValue(len);
		cell1.setCellValue(count);
		cell3.setCellValue(xh);
		cell4.setCellValue(dh + "-" +th);
		cell5.setCellValue(item_revision_id);
		
		cell8.setCellValue(xmmc);
		cell11.setCellValue(workNo);
	}

	/**
	 * 
	 * @param path
	 *            文件保存路径
	 * @param list
	 *            数据
	 * @param form
	 *            变压器技术参数信息表
	 * @param xxb
	 *            项目信息表
	 * @param rev
	 *            当前版本
	 * @param dh
	 * @param th
	 * @throws Exception
	 */
	public static void writeExcel(String path, Map<String, PPartBean> list, TCComponentForm form,
			TCComponentForm xxb, TCComponentItemRevision rev, String dh, String th) throws Exception {

		OutputStream fos = null;

		// The template is loaded from the classpath next to PPartBean; if it is absent, an
		// exception is thrown before anything is written.
		InputStream fis = PPartBean.class.getResourceAsStream("变压器采购单报表.xlsx");
		if (fis == null) {
			throw new Exception("未读取到报表模板");
		}
		XSSFWorkbook workBook = new XSSFWorkbook(fis);
		if (workBook == null) {
			return;
		}

		System.out.println("数据量:" + list.size() + "条");
		Set<Map.Entry<String, PPartBean>> entry = list.entrySet();

		XSSFCellStyle style = null;
		if (style == null) {
			// One shared style is applied to every data cell: centered, thin borders, wrapped
			// text, Times New Roman.
			style = workBook.createCellStyle();
			System.out.println("创建样式");
			style.setVerticalAlignment(XSSFCellStyle.VERTICAL_CENTER); // 垂直居中
			style.setAlignment(XSSFCellStyle.ALIGN_CENTER);// 水平居中
			//设边框
			style.setBorderTop(XSSFCellStyle.BORDER_THIN);
			style.setBorderBottom(XSSFCellStyle.BORDER_THIN);
			style.setBorderLeft(XSSFCellStyle.BORDER_THIN);
			style.setBorderRight(XSSFCellStyle.BORDER_THIN);
			//自动换行
			style.setWrapText(true);
			//设置字体
			XSSFFont font = workBook.createFont();
			font.setFontName("Times New Roman");
			style.setFont(font);
		}

		XSSFSheet sheet = workBook.getSheetAt(0);
		workBook.setSheetName(0, "第1页");

		if (sheet instanceof CTSheet) {
			CTSheet sheet1 = (CTSheet) sheet;
		}

		 
		int rowConut = 0;
		int size = list.size();
		
		String xh = "";
		String xmmc = "";
		String workNo = "";
		String item_revision_id = "";
		// Null forms or revision leave the matching header values as empty strings.
		if(rev!=null){
			item_revision_id = rev.getProperty("item_revision_id");
		}
		if (form != null) {
			xh = form.getProperty("zt2_xh");
			workNo = form.getProperty("zt2_gzh1");
		}
		if (xxb != null) {
			xmmc = xxb.getProperty("zt2_xmmc");
		}
		
		System.out.println("xh=["+xh+"];dh=["+dh + "];item_revision_id=[" +item_revision_id+"];th=[" + th+"];xmmc=["+xmmc+"];workNo=["+workNo+"]");
		// Must run before the data loop, because that loop addresses sheets by index/17 and
		// expects them to exist.
		createNewSheets(workBook, size,xh,dh,item_revision_id,th,xmmc,workNo);//设模板
		
		int index = 1;
		XSSFSheet w_sheet = null;
		for (Map.Entry<String, PPartBean> en : entry) {
			
			int n_index = 1;
			// Rows go to sheet index/17 at row index%17+5 with sequence index%17; e.g. entry 18
			// lands on sheet 1, row 6, number 1, and entry 17 is the exception placed on sheet 0,
			// row 22.
			if (index % 17 == 0) {// 每页第17条写在上一页最后一行
				w_sheet = workBook.getSheetAt(index / 17 - 1);
				rowConut = 22;
				n_index = 17;
			} else {
				w_sheet = workBook.getSheetAt(index / 17);
				rowConut = index % 17 + 5;
				n_index = index%17;
			}

			XSSFRow row = w_sheet.getRow(rowConut);
			if (row == null) {
				row = w_sheet.createRow(rowConut);
			}

			// The row may be newly created, but these cells are read with getCell, so the template
			// must already define them.
			XSSFCell cell1 = row.getCell(1);// 序号
			XSSFCell cell2 = row.getCell(2);// 物料编码
			XSSFCell cell6 = row.getCell(6);// 物料名称
			XSSFCell cell8 = row.getCell(8);// 型号规格
			XSSFCell cell11 = row.getCell(11);// 数量

			PPartBean bean = en.getValue();

			cell1.setCellStyle(style);
			cell1.setCellValue(n_index);//序号
			cell2.setCellStyle(style);
			cell2.setCellValue(bean.getMaterialNo());//物料编码
			cell6.setCellStyle(style);
			cell6.setCellValue(bean.getObject_name());//物料名称
			cell8.setCellStyle(style);
			cell8.setCellValue(bean.getXh());//规格
			cell11.setCellStyle(style);
			cell11.setCellValue(bean.getNum());//数量

			index++;
		}
		
		// The file at path is overwritten; readData also deletes any existing file first.
		fos = new FileOutputStream(path);
		workBook.write(fos);
		fos.flush();
		fos.close();
		System.out.println("结束");
	}
	
	/**
	 * 采购件写入文件
	  */
	
	private void readData(String path) throws TCException {
		// Runs on the save thread; every exception is caught here, hidden behind the progress bar,
		// and reported in a message, so nothing reaches the caller.
		MyProgressBarCompent pb = null;
		try {
			pb = new MyProgressBarCompent("", "采购单生成中......");
			
			TCComponentItemRevision rev = null;
			if (reqRev != null) {//采购单版本
				System.out.println("是采购单BOM");
				
				TCComponentBOMLine line = PPartsReportDialog.this.getNewBOMLine(reqRev);
				rev = reqRev;
				readBOM2(line);
				
			}else{
				System.out.println("是图纸BOM");
				// For designs, th is taken again from the selected id's second '-' segment,
				// replacing checkTarget's value when such a segment exists.
				String id = designRev.getProperty("item_id");
				
				String strs[] = id.split("-");
				if(strs.length>1){
					th = strs[1];
				}
				
				
				TCComponentBOMLine line = PPartsReportDialog.this.getNewBOMLine(designRev);
				readBOM(line);
				rev = designRev;
			}
			// e.g. dh "1ZDB82000D", th "2799" and name "X" give "1ZDB82000D-2799X.xlsx" in the
			// chosen directory.
			path = path+ File.separator +dh+"-"+th+name+".xlsx";
			
			 File file = new File(path);
			 if(file.exists()){
				 file.delete();
			 }
			 System.out.println("文件保存路径:"+path);
			 writeExcel(path, partLists,jscsxxb ,xmxxb,rev, dh, th);
			 pb.setVisible(false);
			 MessageBox.post("采购单生成结束", "", 2); 
		} catch (Exception e) {
			if(pb!=null){
				pb.setVisible(false);
			}
			MessageBox.post("异常:" + e.getMessage(), "", 2); 
			e.printStackTrace();
		}
	}

	private void addListren() {

		button.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				JFileChooser jfc = new JFileChooser();
				FileSystemView fsv = FileSystemView.getFileSystemView();
				jfc.setCurrentDirectory(fsv.getHomeDirectory());
				// Only directories can be chosen; a chosen directory replaces the text-field
				// value.
				jfc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY); // 设置只显示目录
				jfc.showOpenDialog(PPartsReportDialog.this);

				File f = jfc.getSelectedFile();
				if (f != null) {
					System.out.println("->" + f.getAbsolutePath());
					jf.setText(f.getAbsolutePath());
				}
			}
		});

		button2.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {

				// Generation runs off the event thread; the dialog is disposed after readData
				// returns, whether the report succeeded or failed.
				new Thread(new Runnable() {
					@Override
					public void run() {
						String path = jf.getText();
						try {
							readData(path);
							disposeDialog();
						} catch (TCException e) {
							e.printStackTrace();
						}
					}
				}).start();
			}
		});

		button3.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				disposeDialog();
			}
		});
	}
	
	public static void main(String[] args) {
		try {
			 
			// Writes 23 identical beans under distinct keys, which fills two data pages, with no
			// project forms or revision.
			String strs = " 700x500 L=70";
			System.out.println("["+strs.trim()+"]");
			Map<String, PPartBean> maps = new HashMap<String, PPartBean>();
			
			for(int i=0;i<23;i++){
				PPartBean baen = new PPartBean("90022000-191", "手撤柜",strs,1);
				maps.put("11"+i, baen);
			}
			 
			writeExcel("D:\\SS.xlsx", maps, null, null, null,"1ZDB82000D","2799");
						
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
