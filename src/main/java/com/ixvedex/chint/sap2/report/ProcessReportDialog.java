/*
 * Exports a process report for drawings into an Excel workbook built from a bundled template.
 * run() accepts the selected folder or item revision and opens a dialog for choosing an output
 * directory. Pressing save starts a worker thread that collects drawings either from the folder's
 * ZT2_Design3D children or by walking the revision's BOM. checkDesign reads each drawing once and
 * files it into one of two maps, drawings with referencing process revisions and drawings without
 * them, while the shared index field counts the rows the report will need. writeExcel then
 * pre-styles that many rows, writes the process drawings first and the rest after them, and saves
 * the file.
 */
package com.ixvedex.chint.sap2.report;

import com.ixvedex.chint.sap2.checkDesign.DesignBean;
import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.ProgressBar;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentBOMWindowType;
import com.teamcenter.rac.kernel.TCComponentBOPWindow;
import com.teamcenter.rac.kernel.TCComponentBOPWindowType;
import com.teamcenter.rac.kernel.TCComponentContextList;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.filechooser.FileSystemView;

import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * 工艺报表导出
 */
public class ProcessReportDialog extends AbstractAIFDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * Supplies the selected target component and the session used for window types and queries.
	 */
	private AbstractAIFApplication app;
	private TCSession session;

	/**
	 * Path-browse button; button2 saves and button3 cancels, and setEanbled toggles all three
	 * together.
	 */
	private JButton button;
	private JButton button2;
	private JButton button3;
	
	/**
	 * Filled only by readData, one bean per drawing in the target folder.
	 */
	private List<DesignBean> lists = new ArrayList<DesignBean>(); // 输出行

	/**
	 * Drawing item type; recurBomline matches drawing revisions by this name plus the suffix
	 * "Revision".
	 */
	private static final String ZT2_DESIGN3D = "ZT2_Design3D";

	/**
	 * run() sets at most one of folder and targetRev, and that choice decides which reader the
	 * save thread uses.
	 */
	private TCComponentFolder folder;
	private TCComponentItemRevision targetRev;
	
	/**
	 * Row counter shared by checkDesign and readBopInfo. It starts at 1 and grows by one for each
	 * drawing without a process, each operation line and each process without operations. Example:
	 * one process with three operations plus two drawings without a process gives 1+3+2=6, so
	 * writeExcel pre-creates rows 1 to 6 while the data fills rows 1 to 5.
	 */
	private int index = 1;

	public ProcessReportDialog(AbstractAIFApplication app) {
		super(false);
		this.app = app;
		this.session = (TCSession) app.getSession();
	}

	@Override
	public void run() {
		try {
			InterfaceAIFComponent comp = app.getTargetComponent();
			if (comp == null) {
				MessageBox.post("请选择标准图文件夹/版本对象", "", 1);
				return;
			}
			// Any other component type, or no selection, ends here with a prompt and no dialog.
			if (comp instanceof TCComponentFolder) {
				this.folder = (TCComponentFolder) comp;
			} else if (comp instanceof TCComponentItemRevision) {
				this.targetRev = (TCComponentItemRevision) comp;
				
			} else {
				MessageBox.post("请选择标准图文件夹/版本对象", "", 1);
				return;
			}

			// 页面初始化
			initUI();
			// The dialog is shown only after initUI has built its panels and listeners.
			showDialog();

		} catch (Exception e) {
			MessageBox.post("错误", "ERROR:" + e.getMessage(), "", 2);
		}
	}

	/*
	 * 设置按钮
	 */
	public void setEanbled(boolean flag) {
		// Called from the save thread so that a second export cannot start while one is running.
		button.setEnabled(flag);
		button2.setEnabled(flag);
		button3.setEnabled(flag);
	}

	// 页面显示
	private void initUI() {
		setTitle("工艺报表导出");
		setPreferredSize(new Dimension(700, 300));
		setMinimumSize(new Dimension(600, 200));
		setLayout(new BorderLayout());

		// 选择文件存放路径
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 60));
		button = new JButton("保存路径");
		// Final so the browse and save listeners can read and update the same path field.
		final JTextField jf = new JTextField(30);

		// The default output directory is the file system view's home directory.
		File desktopDir = FileSystemView.getFileSystemView().getHomeDirectory();
		String desktopPath = desktopDir.getAbsolutePath();
		jf.setText(desktopPath);

		panel.add(jf);
		panel.add(button);
		this.add(BorderLayout.CENTER, panel);

		button.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				JFileChooser jfc = new JFileChooser();
				FileSystemView fsv = FileSystemView.getFileSystemView();
				jfc.setCurrentDirectory(fsv.getHomeDirectory());
				jfc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				jfc.showOpenDialog(ProcessReportDialog.this);
				File f = jfc.getSelectedFile();
				// Only a non-null selection replaces the path in the text field.
				if (f != null) {
					System.out.println("->" + f.getAbsolutePath());
					jf.setText(f.getAbsolutePath());
				}
			}
		});

		button2 = new JButton("保存");
		button3 = new JButton("取消");
		JPanel panel2 = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 10));
		panel2.add(button2);
		panel2.add(button3);
		ProcessReportDialog.this.add(BorderLayout.SOUTH, panel2);

		button2.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The Teamcenter reads and the file write run on a separate thread, so the Swing
				// event thread stays free while the progress bar is shown.
				new Thread(new Runnable() {
					@Override
					public void run() {
						// Created before the try so that the catch block can dispose it as well.
						final ProgressBar pb = new ProgressBar(ProcessReportDialog.this, new Dimension(350, 50));
						try {
							// Each return below and the catch block set the bypass back to false.
							KUtil.setByPass(true);
							String path = jf.getText().trim();
							
							System.out.println("文件保存路径");
							
							File file = new File(path);
							// This check runs before the buttons are disabled, so a bad path
							// leaves the dialog usable.
							if (!file.exists() || !file.isDirectory()) {
								KUtil.setByPass(false);
								MessageBox.post("警告", "该文件夹不存在", "", 4);
								return;
							}
							setEanbled(false);
							
							// 界面展示
							pb.setText("工艺报表导出");
							pb.showDialog();
							pb.setText("正在导出图纸工艺信息......");

							// 读取数据
							if(folder != null){
								System.out.println("读取文件夹下图纸信息");
								checkFolder(folder);
							} else if (targetRev != null) {
								System.out.println("读取BOM图纸信息");
								checkBom(targetRev);
							}  else {
								// With neither target set, the dialog closes without a message.
								KUtil.setByPass(false);
								disposeDialog();
								pb.disposeDialog();
								return;
							}

							// 导出
							path = path + File.separator +"图纸工艺报表.xlsx";
							// 写入文件...
							File file2 = new File(path);
							if(file2.exists()){
								file2.delete();
							}
							System.out.println("数据量:"+ noPros.size());
							System.out.println("开始插入数据");
							// writeExcel rethrows its IO errors unchecked, so a failed write
							// reaches the failure message.
							ProcessReportDialog.writeExcel(path,designs,
									noPros,index);
							System.out.println("结束");
							setEanbled(true);
							KUtil.setByPass(false);
							MessageBox.post("Excel保存成功! \n保存路径:" + path, "", 2);

							ProcessReportDialog.this.disposeDialog();
							pb.disposeDialog();

						} catch (Exception e1) {
							// Also catches the RuntimeException that writeExcel throws on IO
							// failure.
							KUtil.setByPass(false);
							setEanbled(true);
							MessageBox.post("失败", "下载失败,ERROR:" + e1.getMessage(), "", 1);
							e1.printStackTrace();
							ProcessReportDialog.this.disposeDialog();
							pb.disposeDialog();
						}

					}
				}).start();
			}
		});

		button3.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {

				ProcessReportDialog.this.disposeDialog();
			}
		});

	}

	/**
	 * 读取数据
	 */
	public void readData() {
		// Reads the target again, builds a DesignBean for each direct ZT2_Design3D child using its
		// latest revision, and appends it to lists.
		InterfaceAIFComponent comp = app.getTargetComponent();
		if (comp == null || comp instanceof TCComponentFolder == false) {
			MessageBox.post("请选择标准图文件夹", "", 1);
			return;
		}
		TCComponentFolder folder = null;
		try {

			KUtil.setByPass(true);

			folder = (TCComponentFolder) comp;
			AIFComponentContext childs[] = folder.getChildren();
			int len = childs.length;

			for (int i = 0; i < len; i++) {
				String type = childs[i].getComponent().getType();
				if (type.equals(ZT2_DESIGN3D)) {
					TCComponentItem design = (TCComponentItem) childs[i].getComponent();// 图纸
					TCComponentItemRevision rev = design.getLatestItemRevision();// 图纸版本
					String id = design.getProperty("item_id");// id
					String object_name = rev.getProperty("object_name");// 名称
					TCComponent bom[] = rev.getRelatedComponents("view");// 带有bom结构
					String isPart = "是";
					// A drawing with any related "view" component counts as not a part (否).
					if (bom != null && bom.length > 0) {
						isPart = "否";
					}
					String source = rev.getTCProperty("zt2_Source").getDisplayValue();// 来源
					String ljcc = rev.getProperty("zt2_Specifications");// 零件尺寸
					String sjzl = rev.getDoubleProperty("zt2_DesignWeight") + "";// 设计重量

					// 物料编号
					TCComponent materials[] = rev.getRelatedComponents("representation_for");
					String onlyMaterial = "";
					String materialNo = "";
					// Only the first related material number is kept. onlyMaterial is 否 when there
					// are several and stays empty when there are none.
					if (materials != null && materials.length > 0) {
						materialNo = materials[0].getProperty("zt2_MaterialNo");
						onlyMaterial = "是";
						if (materials.length > 1) {
							onlyMaterial = "否";
						}
					}
					// 原材料编号
					TCComponent ycls[] = rev.getRelatedComponents("ZT2_Material");
					String yclNo = "";

					String onlyYCL = "";
					if (ycls != null && ycls.length > 0) {
						yclNo = ycls[0].getProperty("zt2_MaterialNo");
						onlyYCL = "是";
						if (ycls.length > 1) {
							onlyYCL = "否";
						}
					}
					String isSame = "否";
					// Both numbers must match and be non-empty, so two missing numbers still give
					// 否.
					if (yclNo.equals(materialNo) && !yclNo.equals("")) {
						isSame = "是";
					}
					// 构建对象
					DesignBean bean = new DesignBean(id, object_name, isPart, source, ljcc, sjzl, materialNo, onlyMaterial, yclNo, onlyYCL, isSame);
					lists.add(bean);
				}

			}
		} catch (Exception e) {
			MessageBox.post("", "", 1);
			e.printStackTrace();
		} finally {
			// Runs on success and on failure, so the bypass never stays on after this method.
			KUtil.setByPass(false);
		}
	}
	
	
	/**
	 * Both maps are keyed by item, so a drawing found in either map has already been read.
	 */
	private Map<TCComponentItem,DesignProc> noPros = new HashMap<TCComponentItem,DesignProc>(20);
	private Map<TCComponentItem,DesignProc> designs = new HashMap<TCComponentItem,DesignProc>(100);
	
	/**
	 * 标准图文件夹下校验
	 * @param folder
	 * @throws Exception
	 */
	private void checkFolder(TCComponentFolder folder)throws Exception{
		
		// Only the folder's direct children are read, each through its latest revision.
		AIFComponentContext childs[] = folder.getChildren();
		System.out.println("子项个数:"+ childs.length);
		int len = childs.length;
		for (int i = 0; i < len; i++) {
			String type = childs[i].getComponent().getType();
			if (type.equals(ZT2_DESIGN3D)) {
				TCComponentItem item = (TCComponentItem) childs[i].getComponent();// 图纸
				TCComponentItemRevision rev = item.getLatestItemRevision();
				checkDesign(rev,item);
			}
		}
	}
	
	/**
	 * 图纸校验
	 * @param rev
	 * @param item
	 * @throws TCException 
	 */
	private void checkDesign(TCComponentItemRevision rev,TCComponentItem item)throws TCException{
		
		// A drawing met again, for example at several BOM positions, is skipped, so it is never
		// counted or written twice.
		if(!designs.containsKey(item) && !noPros.containsKey(item)){
			System.out.println("读取图纸:"+item);
			String name = rev.getProperty("object_name");
			String item_id = rev.getProperty("item_id");
			String source = rev.getProperty("zt2_Source");
			DesignProc bean = new DesignProc(item_id,name,source);
			
			// 工艺
			AIFComponentContext[] contexts = rev.whereReferencedByTypeRelation(new String[]{"MEProcessRevision"}, new String[]{"IMAN_METarget"});
			boolean flag = true; // 无工艺
			for(int j=0,contextCount = contexts.length; j<contextCount;j++){
				if(contexts[j].getComponent().getType().equals("MEProcessRevision")){
					flag = false;	// 有工艺
					readBopInfo(rev,(TCComponentItemRevision) contexts[j].getComponent(),bean);
				}
			}
			// A drawing without a process takes exactly one report row.
			if(flag){
				index = index + 1;
				noPros.put(item, bean);
			} else {
				designs.put(item, bean);
			}
			
		}
	}
	
	/**
	 * 读取工艺信息
	 * @param rev
	 * @param meopRev
	 * @param design
	 * @throws TCException 
	 */
	private void readBopInfo(TCComponentItemRevision rev,TCComponentItemRevision meopRev,DesignProc design) throws TCException{
		
		// Opens a BOP window with the process revision as its top line; the top line's direct
		// children are read as operations.
		TCComponentBOPWindowType bopWindowType = (TCComponentBOPWindowType) session.getTypeComponent("BOPWindow");
		TCComponentBOPWindow window = (TCComponentBOPWindow) bopWindowType.create(null);
		TCComponentBOMLine topLine = window.setWindowTopLine(meopRev.getItem(), meopRev, null, null);
		topLine.refresh();
		AIFComponentContext[] cLines = topLine.getChildren();
		String object_name = meopRev.getProperty("object_name");
		String id = meopRev.getProperty("item_id");
		ProcessBean processBean = new ProcessBean(id, object_name);
		
		if (cLines != null && cLines.length != 0) {
			for (int i = 0; i < cLines.length; i++) {
				// Each operation becomes one report row.
				index = index + 1;
				TCComponentBOMLine gxLine = (TCComponentBOMLine) cLines[i].getComponent();
				TCComponentItemRevision gxRev = gxLine.getItemRevision();
				String gx_Name = gxRev.getProperty("object_name");// 名称
				String seq = gxLine.getProperty("bl_sequence_no");// 序列
				// The work center comes from the revision as a display value, while sequence,
				// control code and times are read from the BOM line.
				String zt2_WorkCenter = gxRev.getTCProperty("zt2_WorkCenter").getDisplayValue();// 工作中心
				String zt2_ControlCode = gxLine.getProperty("zt2_ControlCode");// 控制代码
				String zt2_ArtificialTime = gxLine.getProperty("zt2_ArtificialTime");// 人工时
				String zt2_MachineTime = gxLine.getProperty("zt2_MachineTime");// 机器时间
				String zt2_ReadinessTime = gxLine.getProperty("zt2_ReadinessTime");// 准备时间

				ProcedureBean bean = new ProcedureBean(gx_Name, seq, zt2_WorkCenter, zt2_ControlCode, zt2_ArtificialTime, zt2_MachineTime, zt2_ReadinessTime);
				processBean.addPros(bean);
			}
			design.addPros(processBean);
		} else {
			// A process without operations is still recorded and takes one row, which shows only
			// the drawing and process columns.
			design.addPros(processBean);
			index = index +1;
		}
	}

	/**
	 * 写入数据
	 * @param path 文件路径
	 * @param designMap 有工艺
	 * @param noProMap 无工艺
	 * @param rowConut 总行数
	 */
	public static void writeExcel(String path,Map<TCComponentItem,DesignProc> designMap,
			Map<TCComponentItem,DesignProc> noProMap,int rowConut){
		
		try {
			// The template is loaded as a class-path resource relative to DesignProc's package.
			InputStream fis = DesignProc.class.getResourceAsStream("工艺报表.xlsx");// 读取模板
			if (fis != null) {
				System.out.println("读取到模板文件");
			}
			XSSFWorkbook workBook = new XSSFWorkbook(fis);
			if (workBook != null) {

				XSSFSheet sheet = workBook.getSheetAt(0);// 第一个sheet
				// One shared style is created here and applied to every cell in the data area.
				XSSFCellStyle style = null;
				if (style == null) {
					style = workBook.createCellStyle();
					System.out.println("创建样式");
					style.setVerticalAlignment(XSSFCellStyle.VERTICAL_CENTER);
					style.setAlignment(XSSFCellStyle.ALIGN_CENTER);
					style.setBorderTop(XSSFCellStyle.BORDER_THIN);
					style.setBorderBottom(XSSFCellStyle.BORDER_THIN);
					style.setBorderLeft(XSSFCellStyle.BORDER_THIN);
					style.setBorderRight(XSSFCellStyle.BORDER_THIN);
					style.setWrapText(true);
				}
				System.out.println("一共:" + rowConut + "行");
				// 表格创建
				XSSFRow newRow = null;
				XSSFCell newCell = null;
				// Rows 1 to rowConut each get 13 styled cells, and row 0 is left as the template
				// has it. The no-process loop below relies on these rows because it calls getRow
				// and getCell without null checks, so rowConut must cover every row written.
				for(int i=0;i<rowConut;i++){
					newRow = sheet.getRow(i+1) == null?sheet.createRow(i + 1):sheet.getRow(i+1);
					for (int j = 0; j < 13; j++) {
						newCell = newRow.getCell(j) == null?newRow.createCell(j):newRow.getCell(j);// 每列的值
						newCell.setCellStyle(style);
					}
				}
				
				// 插入数据
				Iterator<Map.Entry<TCComponentItem, DesignProc>> iter = designMap.entrySet().iterator();
				// This local index shadows the field and starts at row 1, directly below row 0.
				int index = 1;	// 行号
				// HashMap iteration order sets the row order, so rows do not follow the order in
				// which drawings were read.
				while(iter.hasNext()){
					DesignProc design = iter.next().getValue();
					// The array is reused: columns 0-2 hold the drawing, 3-4 the process and 5-11
					// the current operation.
					String strs[] = new String[12];
					strs[0] = design.getId();
					strs[1] = design.getName();
					strs[2] = design.getSource();
					List<ProcessBean> pross = design.getPros();// 工艺
					for(int i=0;i<pross.size();i++){
						ProcessBean procBean = pross.get(i);
						strs[3] = procBean.getItem_id();
						strs[4] = procBean.getObject_name();
						List<ProcedureBean> proceduces = procBean.getProces();
						if(proceduces != null && proceduces.size()>0){
							for(int j=0;j<proceduces.size();j++){
								ProcedureBean proceduceBean = proceduces.get(j);
								strs[5] = proceduceBean.getObject_name();
								strs[6] = proceduceBean.getBl_no();
								strs[7] = proceduceBean.getZt2_WorkCenter();
								strs[8] = proceduceBean.getZt2_ControlCode();
								strs[9] = proceduceBean.getZt2_ArtificalTime();
								strs[10] = proceduceBean.getZt2_MachineTime();
								strs[11] = proceduceBean.getZt2_ReadinessTime();
								
								// The row normally exists from pre-creation; otherwise it is
								// created here with 13 styled cells.
								XSSFRow row = sheet.getRow(index);// 每行
								if(row == null){
									row = sheet.createRow(index);
									for(int h=0;h<13;h++){
										XSSFCell cell = row.createCell(h);
										cell.setCellStyle(style);
									}
								}
								for (int k = 0; k < 12; k++) {
									row.getCell(k).setCellValue(strs[k]);
								}
								index++;
							}
						} else {
							// For a process without operations, only columns 0-4 are filled.
							XSSFRow row = sheet.getRow(index);// 每行
							if(row == null){
								row = sheet.createRow(index);
								for(int h=0;h<13;h++){
									XSSFCell cell = row.createCell(h);
									cell.setCellStyle(style);
								}
							}
							for (int j = 0; j < 5; j++) {
								row.getCell(j).setCellValue(strs[j]);
							}
							index++;
						}
					}
				}
				// 无工艺图纸
				Iterator<Map.Entry<TCComponentItem, DesignProc>> iter2 = noProMap.entrySet().iterator();
				// Every drawing without process in the map is written.
				while(iter2.hasNext()){
					DesignProc design = iter2.next().getValue();
					String strs[] = new String[3];
					strs[0] = design.getId();
					strs[1] = design.getName();
					strs[2] = design.getSource();
					for (int k = 0; k < 3; k++) {
						XSSFRow row = sheet.getRow(index);
						XSSFCell cell = row.getCell(k);
						cell.setCellValue(strs[k]);
					}
					index++;
				}

				System.out.println("index:"+ index + ";统计行数:"+ rowConut);
				
			}

			// The filled workbook is written to the chosen path.
			OutputStream fos = new FileOutputStream(path);
			workBook.write(fos);
			fos.flush();
			fos.close();
			fis.close();
			System.out.println("数据插入结束");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} catch (IOException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	
	/**
	 * 获取BOM数据
	 * @param rev
	 * @throws Exception
	 */
	public void checkBom(TCComponentItemRevision rev)throws Exception {
		// Walks the BOM from its top line, which is level 0.
		TCComponentBOMLine bomline = getNewBOMLine(rev);
		recurBomline(bomline,0);
	}
	
	/**
	 * 递归检查下
	 * @param lien BOM行
	 * @param level 层级(0:表示顶级)
	 * @throws Exception 
	 */
	private void recurBomline(TCComponentBOMLine lien,int level)throws Exception {
		TCComponentItemRevision rev = lien.getItemRevision();
		// A part line is mapped to its drawing through the TC_Is_Represented_By relation.
		if (rev.getType().equals("Part Revision")) {
			TCComponent tzRev = rev.getRelatedComponent("TC_Is_Represented_By");
			if (tzRev != null) {
				if (level == 0) {// 顶层
					String tz_id = tzRev.getProperty("item_id");
					// At the top level, the drawing id is cut at its last "-" (for example,
					// "A100-2" becomes "A100") and queried by "零组件 ID". The first hit is used.
					// With no "-" or no hit, that drawing is skipped.
					int index = tz_id.lastIndexOf("-");
					if (index != -1) {
						tz_id = tz_id.substring(0, index);
						Map<String, String> fields = new HashMap<String, String> ();
						fields.put("零组件 ID",tz_id);
						TCComponentContextList materials = KUtil.query(session, "零组件 ID", fields);
					    if(materials.getListCount()>0){
					    	TCComponent tzItem = (TCComponent) materials.get(0).getComponent();
					    	if(tzItem instanceof TCComponentItem){
								tzRev = ((TCComponentItem)tzItem).getLatestItemRevision();
							}else if(tzItem instanceof TCComponentItemRevision){
								tzRev = tzItem;
							}
							checkDesign((TCComponentItemRevision)tzRev,((TCComponentItemRevision)tzRev).getItem());
					    }
					}
				} else {
					checkDesign((TCComponentItemRevision)tzRev,((TCComponentItemRevision)tzRev).getItem());
				}
			}
		} else if (rev.getType().equals(ZT2_DESIGN3D+"Revision")) {
			checkDesign(rev,rev.getItem());
		}
		// Recursion covers every child line, whatever its type, one level deeper.
		AIFComponentContext[] children = lien.getChildren();
		for(int i=0;i<children.length;i++){
			recurBomline((TCComponentBOMLine)children[i].getComponent(),level+1);
		}
	}
	
	/**
	 * Bom窗口
	 * @return
	 */
	public TCComponentBOMLine getNewBOMLine(TCComponentItemRevision itemR)  {
		try {
		// Creates and locks a BOM window with the revision as its top line and returns that line,
		// or null when a TCException occurs.
		TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType) session.getTypeComponent("BOMWindow");
		TCComponentBOMWindow win = bomWinType.create(null);
		win.lock();
	    TCComponentBOMLine componentbomline = null;
	    
		win.setWindowTopLine(itemR.getItem(), itemR,
				null, null);
	    componentbomline = win.getTopBOMLine();
		return componentbomline;
		} catch (TCException e) {
			e.printStackTrace();
		}
		return null;
	}
}
