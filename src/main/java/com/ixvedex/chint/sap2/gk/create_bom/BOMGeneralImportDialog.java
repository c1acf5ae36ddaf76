/*
 * Imports BOM structures into Teamcenter from the first sheet of an .xlsx workbook. A file picked
 * with the browse button or dropped on the text field is parsed on a background thread by
 * readExcelWith_XLSX. The header row decides the sheet kind: a project sheet sets importType 1 and
 * a product sheet sets 0. Referenced IDs are resolved by queries, and the top-level parents are
 * stored in parent_maps. The import button becomes enabled only after a parse that throws nothing
 * and whose drawing-material warnings are empty or confirmed. Importing rebuilds each parent's BOM
 * in its own BOM window and, for project sheets, then links drawings to materials.
 */
package com.ixvedex.chint.sap2.gk.create_bom;

import com.ixvedex.chint.sap2.bean.BOMImportBean;
import com.ixvedex.chint.sap2.util.ChintConfirmDialogUtil;
import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.POIUtil;
import com.ixvedex.chint.sap2.util.ProgressReporter;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentBOMWindowType;
import com.teamcenter.rac.kernel.TCComponentContextList;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.TransferHandler;
import javax.swing.filechooser.FileSystemView;

import org.apache.poi.hssf.usermodel.HSSFDateUtil;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class BOMGeneralImportDialog extends AbstractAIFDialog{
	private JButton button;
	private JButton button2;
	private JButton button3;
	private JTextField jf;
	private int export_type = -1; 
	private TCComponentItemRevision bom_rev ;
	private String path ;
	private AbstractAIFApplication app ;
	private TCSession session;
	private ProgressReporter report;
	private TCComponentItemRevision productRev;
	private Map<String,TCComponentItemRevision> id_revs = new HashMap<String, TCComponentItemRevision>();
	private List<BOMImportBean> lists = new ArrayList<BOMImportBean>();
	/**
	 * Top-level parents from the last parse. Product sheets key them by ID and project sheets by
	 * WBS number plus parent code; an empty map makes the import button do nothing.
	 */
	private Map<String,BOMImportBean> parent_maps = new HashMap<String,BOMImportBean>();
	private BOMImportBean parentBean = null;
	private int importType = -1; //0成品BOM导入，1方案导入
	/**
	 * Login group read once at construction; project-sheet parent lookups keep only revisions that
	 * KUtil.isSameGroup matches to it.
	 */
	private TCComponentGroup group ;
	private Registry registry;
	
	/**
	 * One chooser is reused, so it reopens in the directory of the previous pick.
	 */
	private JFileChooser jfc = new JFileChooser();
	
	/**
	 * Non-modal dialog (super(false)). The session and group are read only here, so they stay
	 * fixed for the dialog's lifetime.
	 */
	public BOMGeneralImportDialog(AbstractAIFApplication app) {
		super(false);
		this.app = app;
		this.session = (TCSession) app.getSession();
		this.group = session.getCurrentGroup();
		this.registry = Registry.getRegistry(this);
	}
	@Override
	public void run() {
		// The UI must exist before addListren attaches handlers to its fields, and report must
		// exist before any listener thread touches it.
		initUI();
		report = new ProgressReporter();
		addListren();
		showDialog();
		
	}
	private void initUI() {
		this.setTitle("通用BOM导入");
		setPreferredSize(new Dimension(700,300));
		setMinimumSize(new Dimension(600,200));
		this.setLayout(new BorderLayout());
		
		JPanel panel = new JPanel(new PropertyLayout());
		
		button = new JButton("浏览位置");
		jf = new JTextField(30);
		
		
		// The chooser starts in the saved BOM.GENERAL.PATH directory. It falls back to the
		// FileSystemView home directory when that value is empty, does not exist or is not a
		// directory.
		String path = registry.getString("BOM.GENERAL.PATH");
		if(KUtil.isEmpty(path)) {
			System.out.println("默认路径为空");
			//找不到路径默认桌面
			File desktopDir = FileSystemView.getFileSystemView()  
                    .getHomeDirectory();  
			String desktopPath = desktopDir.getAbsolutePath() ;	
			path = desktopPath;
		}else {
			File file = new File(path);
			if(!file.exists() || !file.isDirectory()) {
				File desktopDir = FileSystemView.getFileSystemView()  
	                    .getHomeDirectory();  
				String desktopPath = desktopDir.getAbsolutePath() ;	
				path = desktopPath;
			}
		}
		jfc.setCurrentDirectory(new File(path));
		
		jf.setText("");
		// Read-only, so the path can come only from the chooser or from a drop onto this field.
		jf.setEditable(false);
		
		panel.add("1.1.left.top",new JLabel("导入模板文件:"));
		panel.add("1.2.left.top",jf);
		panel.add("1.3.left.top",button);
		this.add("Center",panel);
		
		
		button2 = new JButton("导入");
		button3 = new JButton("取消");
		
		JPanel panel2 = new JPanel(new FlowLayout(FlowLayout.CENTER,10,10));
		// Stays disabled until a parse succeeds; both file listeners switch it back on.
		button2.setEnabled(false);
		panel2.add(button2);
		panel2.add(button3);
		this.add("South",panel2);
	}
	
	private void addListren() {
		 // Drop support. canImport accepts only a Java file list, and importData turns that list's
		 // toString into a path by trimming the brackets, e.g. "[bom.xlsx]" becomes "bom.xlsx".
		 jf.setTransferHandler(new TransferHandler() {			
			private static final long serialVersionUID = 1L;

			public boolean importData(JComponent comp, Transferable t) {
		        try {
		            Object o = t.getTransferData(DataFlavor.javaFileListFlavor);
		            String filepath = o.toString();
		            if (filepath.startsWith("[")) {
		                filepath = filepath.substring(1);
		            }
		            if (filepath.endsWith("]")) {
		                filepath = filepath.substring(0, filepath.length() - 1);
		            }
		            // Only an .xlsx or .XLSX suffix is taken; any other drop is refused by
		            // returning false.
		            if(filepath.endsWith(".xlsx") || filepath.endsWith(".XLSX")) {
		            	jf.setText(filepath);
		            	File file = new File(filepath);
			            if(file.exists() && file.isFile()) {
			            	// Parsing runs on its own thread so the queries do not block the Swing
			            	// event thread, and the drop returns true before parsing ends.
			            	new Thread(new Runnable() {
								@Override
								public void run() {
									Registry.setString("BOM.GENERAL.PATH", file.getParent());
									button2.setEnabled(false);
						            try {
						            	//先清空parent_maps,以防重复
						            	parent_maps.clear();
						            	report.setRequestCanceling(false);
						            	StringBuffer buff_check = new StringBuffer();
						            	// readExcelWith_XLSX throws when any row has an error.
						            	// parent_maps then keeps the map just cleared, and the
						            	// import button stays off.
						            	parent_maps = readExcelWith_XLSX(file.getAbsolutePath(),report,buff_check);	
						            	
						            	// Stops the progress display that the parse started.
						            	report.requestCanceling();
						            	// buff_check holds drawing-material warnings rather than
						            	// errors. The user must press continue in the confirm
						            	// dialog before import is allowed; its button labels are
						            	// static fields, so they are set before each dialog.
						            	if(buff_check.toString().length() > 0) {
						            		ChintConfirmDialogUtil.label_ok = "继续";
											ChintConfirmDialogUtil.label_cel = "取消";
											if(new ChintConfirmDialogUtil(BOMGeneralImportDialog.this, "图纸物料关系确认", buff_check.toString(), new Dimension(500,300)).getResult()) {
												button2.setEnabled(true);
											}
						            	}else {
						            		button2.setEnabled(true);
						            	}
						            } catch (Exception e1) {
										MessageBox.post("Error:"+e1.getMessage(), "", 2);
										report.requestCanceling();
										e1.printStackTrace();
									} 
								}
							}).start();
			            }
		            }else {
		            	return false;
		            }
		            
		        } catch (Exception e) {
		            e.printStackTrace();
		            return false;
		        }
		        return true;
		    }

			public boolean canImport(JComponent comp, DataFlavor[] flavors) {
		        for (int i = 0; i < flavors.length; i++) {
		            if (DataFlavor.javaFileListFlavor.equals(flavors[i])) {
		                return true;
		            }
		        }
		        return false;
		    }
		 });
		// Same clear-parse-confirm sequence as the drop handler, but the file comes from the
		// chooser; a null selection skips the parse.
		button.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						jfc.showOpenDialog(BOMGeneralImportDialog.this);
						File f = jfc.getSelectedFile();
						if(f!=null){
							System.out.println("->"+f.getAbsolutePath());
							jf.setText(f.getAbsolutePath());
							Registry.setString("BOM.GENERAL.PATH", f.getParent());
							button2.setEnabled(false);
				            try {
				            	//先清空parent_maps,以防重复
				            	parent_maps.clear();
				            	report.setRequestCanceling(false);
				            	StringBuffer buff_check = new StringBuffer();
				            	parent_maps = readExcelWith_XLSX(f.getAbsolutePath(),report,buff_check);		
				            	report.requestCanceling();
				            	if(buff_check.toString().length() > 0) {
				            		ChintConfirmDialogUtil.label_ok = "继续";
									ChintConfirmDialogUtil.label_cel = "取消";
									if(new ChintConfirmDialogUtil(BOMGeneralImportDialog.this, "图纸物料关系确认", buff_check.toString(), new Dimension(500,300)).getResult()) {
										button2.setEnabled(true);
									}
				            	}else {
				            		button2.setEnabled(true);
				            	}
				            } catch (Exception e1) {
				            	MessageBox.post("Error:"+e1.getMessage(), "", 2);
								report.requestCanceling();
								e1.printStackTrace();
							} 
						}
					}
				}).start();
			}
			
		});
		
		button2.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						path = jf.getText();
						try {
							// An empty map means no parse succeeded, so nothing runs and the
							// dialog stays open.
							if(parent_maps.size()==0) {
								System.out.println("未找到父项，不可导入");
								return;
							}
							// The BOMWindow type is fetched once and handed down; each parent with
							// children opens its own window from it.
							TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType)session.getTypeComponent("BOMWindow");
							bomWinType.create(null);	
							int size = parent_maps.size();
							int index = 1;
							
							report.setRequestCanceling(false);
							new Thread(report).start();
							// The range is the number of top-level parents. index advances only
							// after a success, so the slot of a failed parent is reused by the
							// next one.
							report.setTaskRange(0, size);
							StringBuffer errMess = new StringBuffer();
							System.out.println("导入类型:"+importType);
							// importType was set by the last parse; 0 picks the recursive product
							// build and any other value the project build.
							if(importType==0) {
								for(String id : parent_maps.keySet()) {
									BOMImportBean parent = parent_maps.get(id);
									// Each parent has its own try, so one failing BOM does not
									// stop the rest. Every outcome is appended to errMess, which
									// becomes the final summary.
									try {
										report.setProgressPercent(index);
										report.reportProgressMessage("正在导入第 "+index+" 个BOM");
										createProductBom(parent, report, bomWinType);
										index+=1;
										errMess.append("\nBOM"+parent.getRev()+"导入成功;");
									} catch (Exception e) {
										e.printStackTrace();
										errMess.append("\nBOM"+parent.getRev()+"导入失败:"+e.getMessage());
									}
								}
							}else {
								// Collects drawing-revision-to-material pairs from every project
								// parent, so the relations are created once, after all BOMs are
								// saved.
								Map<TCComponentItemRevision,TCComponentItemRevision> map_material_designs = new HashMap<TCComponentItemRevision,TCComponentItemRevision>();
								for(String id : parent_maps.keySet()) {
									BOMImportBean parent = parent_maps.get(id);
									try {
										report.setProgressPercent(index);
										report.reportProgressMessage("正在导入第 "+index+" 个BOM");
										createProjectBom(parent, report, bomWinType,map_material_designs);
										index+=1;
										errMess.append("\nBOM"+parent.getRev()+"导入成功;");
									} catch (Exception e) {
										e.printStackTrace();
										errMess.append("\nBOM"+parent.getRev()+"导入失败:"+e.getMessage());
									}
								}
								int num = map_material_designs.size();
								System.out.println("map_material_designs:"+map_material_designs);
								if(num>0) {
									report.requestCanceling();
									List<TCComponentItemRevision> keys = new ArrayList<TCComponentItemRevision>(map_material_designs.keySet());
									report.setRequestCanceling(false);
									new Thread(report).start();
									report.setTaskRange(0, size);
									//如有图纸物料关系则创建
									for(int i=0;i<num;i++) {
										int cout = i+1;
										// For num = 4 and cout = 1, (0.9*100)/4 = 22.5 truncates
										// to 22; the last step gives 97. Only the closing message
										// reads 100%.
										int percentage = (int)(((cout-0.1)*100)/num);		
										report.setProgressPercent(cout);
										report.reportProgressMessage("正在导入图纸物料关系,进度"+percentage+"%");
										TCComponentItemRevision design = keys.get(i);
										TCComponentItemRevision rev = map_material_designs.get(design);
										System.out.println("图纸:"+design+";物料:"+rev);
										rev.getRelatedComponents("TC_Is_Represented_By");
										// Adds the drawing under the material's
										// TC_Is_Represented_By relation. A pair was collected only
										// when the drawing had no representation_for material yet.
										rev.add("TC_Is_Represented_By", design);
										rev.refresh();
										map_material_designs.remove(rev);
									}
									report.reportProgressMessage("导入完成,进度100%");
								}
							}
							
							report.requestCanceling();
							// Shows the per-parent summary, then closes the dialog. A failure
							// before the loops lands in the outer catch instead and leaves the
							// dialog open.
							MessageBox.post("BOM导入结束;"+errMess.toString(), "", 2);
							disposeDialog();
						} catch (Exception e) {
							report.requestCanceling();
							MessageBox.post("BOM导入失败:"+e.getMessage(), "", 2);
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
	
	//成品BOM创建关系
	public void createProductBom(TCComponentBOMLine topLine, List<BOMImportBean> lists,Map<String,TCComponentItemRevision> id_revs,TCSession session,ProgressReporter reporter) throws Exception {
		
		topLine.save();
		topLine.unlock();
		topLine.refresh();
		
		int bl_sequence_no = 10;
		new Thread(reporter).start();
		reporter.setTaskRange(0, lists.size());
		int cout = 1;
		for(BOMImportBean bean:lists) {
			reporter.setProgressPercent(cout);
			reporter.reportProgressMessage("正在导入第 "+cout+" 行数据");
			TCComponentItemRevision rev = bean.getRev();
			TCComponentBOMLine childLine = null;
			childLine = topLine.add(rev.getItem(), rev, null, false, "");
			childLine.setProperty("bl_quantity", bean.getBl_quantity());
			childLine.setProperty("bl_sequence_no", String.valueOf(bl_sequence_no));
			cout+=1;

			childLine.save();
			childLine.unlock();
			childLine.refresh();
			bl_sequence_no+=10;

		}
		
		topLine.save();
		topLine.unlock();
		topLine.refresh();
	}
	
	//成品BOM
	public void createProductBom(BOMImportBean parent,ProgressReporter reporter,TCComponentBOMWindowType bomWinType) throws Exception {
		//获取子项
		List<BOMImportBean> childBeans = parent.getChilds();
		if(childBeans.size()>0) { //如果父项存在子项
			//创建窗口
			TCComponentBOMWindow win2 = bomWinType.create(null);
			win2.lock();
			// When the item has more than one revision and this revision lacks a BOM view, one is
			// created before the window opens. With a single revision no view is created here.
			TCComponent[] revList = parent.getRev().getReferenceListProperty("revision_list");
			if(revList.length>1) {
				if(!KUtil.isHaveBOMView(parent.getRev())) {
					KUtil.createBOMView(parent.getRev(), session);
				}
			}
			win2.setWindowTopLine(parent.getRev().getItem(), parent.getRev(), null,null);
			TCComponentBOMLine topLine = win2.getTopBOMLine();
			
			// Existing children are cut first, so the sheet replaces the BOM rather than merging
			// into it. Importing the same file twice gives the same structure.
			AIFComponentContext[] children = topLine.getChildren();
			for(AIFComponentContext child:children) {
				//删除
				TCComponentBOMLine line = (TCComponentBOMLine)child.getComponent();
				line.cut();
			}
			// Sequence numbers are reassigned 10, 20, 30 in list order.
			int bl_sequence_no = 10;
			for(int i=0;i<childBeans.size();i++) {
				BOMImportBean child = childBeans.get(i);
				TCComponentItemRevision rev = child.getRev();			
				TCComponentBOMLine childLine = null;
				childLine = topLine.add(rev.getItem(), rev, null, false, "");
				
				childLine.setProperty("bl_quantity", child.getBl_quantity());
				childLine.setProperty("bl_sequence_no", String.valueOf(bl_sequence_no));
				//构造子项数据
				createProductBom(child,reporter,bomWinType);
				bl_sequence_no+=10;
			}
			// Saving the window commits the cut and added lines; unlock and close then release it.
			win2.save();
			win2.unlock();
			win2.close();
		}
	}

	//方案BOM
	public void createProjectBom(BOMImportBean parent,ProgressReporter reporter,TCComponentBOMWindowType bomWinType,Map<TCComponentItemRevision,TCComponentItemRevision> map_material_designs) throws Exception {
		//获取子项
		List<BOMImportBean> childBeans = parent.getChilds();
		if(childBeans.size()>0) { //如果父项存在子项
			//创建窗口
			TCComponentBOMWindow win2 = bomWinType.create(null);
			win2.lock();
			TCComponent[] revList = parent.getRev().getReferenceListProperty("revision_list");
			if(revList.length>1) {
				if(!KUtil.isHaveBOMView(parent.getRev())) {
					KUtil.createBOMView(parent.getRev(), session);
				}
			}
			win2.setWindowTopLine(parent.getRev().getItem(), parent.getRev(), null,null);
			TCComponentBOMLine topLine = win2.getTopBOMLine();

			AIFComponentContext[] children = topLine.getChildren();
			for(AIFComponentContext child:children) {
				//删除
				TCComponentBOMLine line = (TCComponentBOMLine)child.getComponent();
				line.cut();
			}
			int bl_sequence_no = 10;
			for(int i=0;i<childBeans.size();i++) {
				BOMImportBean child = childBeans.get(i);
				TCComponentItemRevision rev = child.getRev();			
				TCComponentBOMLine childLine = null;
				childLine = topLine.add(rev.getItem(), rev, null, false, "");

				childLine.setProperty("bl_quantity", child.getBl_quantity());
				childLine.setProperty("bl_sequence_no", String.valueOf(bl_sequence_no));
				childLine.setProperty("ZT2_Remark", child.getZT2_Remark());
				childLine.setProperty("bl_ref_designator", child.getDh());
				
				TCComponentItemRevision material = child.getRev_material();
				if(material!=null) {
					// Keyed by the child revision, so a drawing listed under several parents keeps
					// the material put last.
					map_material_designs.put(rev,material);
				}
				bl_sequence_no+=10;

			}
			win2.save();
			win2.unlock();
			win2.close();
		}
	}
	
	/**
	 * Parses the first sheet into parent beans with child lists, querying Teamcenter for each
	 * referenced ID. Row errors pile up in errMess and are thrown together as one exception at the
	 * end, so any error fails the whole parse. Drawing-material warnings go to the caller's
	 * buff_check instead.
	 */
	private Map<String,BOMImportBean> readExcelWith_XLSX(String path,ProgressReporter reporter,StringBuffer buff_check) throws Exception {
		parentBean=null;
		InputStream fis = new FileInputStream(path);
		if(fis==null) {
			throw new Exception("未找到BOM清单文件");
		}
		new Thread(reporter).start();
		XSSFWorkbook workBook = new XSSFWorkbook(fis);
		StringBuffer errMess = new StringBuffer();
		Map<String,BOMImportBean> childBean = new HashMap<String,BOMImportBean>();
		Map<String,TCComponentItemRevision> child_revs = new HashMap<String,TCComponentItemRevision>();
		List<String> child_ids = new ArrayList<String>();
		Map<String,BOMImportBean> parentBeans = new HashMap<String,BOMImportBean>();

			XSSFSheet sheet = workBook.getSheetAt(0);
			// getLastRowNum is zero-based, so rows 1..max are the data rows after the header in
			// row 0. num = i + 1 is the row number shown in messages.
			int max =sheet.getLastRowNum();
			report.setTaskRange(0, max);
			XSSFRow row = sheet.getRow(0);
			//判断表格类型
			Map<String,Integer> map = new HashMap<String,Integer>(8);
			//方案BOM
			if(isProjectBOM(row,map)) {
				importType = 1; //方案BOM导入类型
				//父项索引
				int parent_MaterialNo_index=-1,parent_object_index=-1;
				// The parent code column is either 方案编码 or 模块编码; the matching name column is
				// optional and gives -1 when absent.
				if(map.containsKey("WBS号") && map.containsKey("方案编码") && map.containsKey("物料编码")) {
					parent_MaterialNo_index = map.get("方案编码");
					parent_object_index = getProjectBOMIndex(map,"方案名称");
				}else if(map.containsKey("WBS号") && map.containsKey("模块编码") && map.containsKey("物料编码")) {
					parent_MaterialNo_index = map.get("模块编码");
					parent_object_index = getProjectBOMIndex(map,"模块名称");
				}else {
					throw new Exception("项目方案清单数据异常,缺少WBS号、方案编码/模块编码、物料编码对应关系");
				}
				int wbs_index = map.get("WBS号");
				// Optional columns resolve to -1 and are read only when present.
				int design_index = getProjectBOMIndex(map,"图纸物料编码");
				int child_Material_index = getProjectBOMIndex(map,"物料编码");
				int bl_quantity_index = getProjectBOMIndex(map,"数量");
				int dh_index = getProjectBOMIndex(map,"代号");
				int remark_index = getProjectBOMIndex(map,"备注");
				
				//收集错误信息
				Map<String,String> map_error = new HashMap<String,String>(16);
				
				StringBuffer mess = new StringBuffer();
				// These values carry over between rows: bl_quantity, dh, remark and object_name
				// change only when their column exists, and rev keeps the last lookup result.
				String zt2_WBSNo="",bl_quantity="",dh="",remark="",parent_zt2_MaterialNo="",child_zt2_MaterialNo="",object_name="";
				Map<String,String> fields = new HashMap<String,String>(2);
				TCComponentItem item = null;
				TCComponentItemRevision rev=null,design_material=null;
				int num = 0;
				System.out.println("行数:"+max);
				for(int i=1;i<=max;i++) {
					row = sheet.getRow(i);
					if(sheet.getRow(i)!=null) {
						num = i+1;
						reporter.setProgressPercent(i);
						reporter.reportProgressMessage("正在检查第 "+i+" 行数据");
						mess.setLength(0);
						zt2_WBSNo = getCellValue(row.getCell(wbs_index));
						parent_zt2_MaterialNo = getCellValue(row.getCell(parent_MaterialNo_index));
						child_zt2_MaterialNo = getCellValue(row.getCell(child_Material_index));
						
						// Plain concatenation, e.g. WBS "W1", parent "P2" and child "C3" give
						// "W1P2C3".
						String key = zt2_WBSNo+parent_zt2_MaterialNo+child_zt2_MaterialNo;
						
						if(KUtil.isEmpty(zt2_WBSNo)) mess.append("未填写WBS号;");
						if(KUtil.isEmpty(parent_zt2_MaterialNo)) mess.append("未填写方案编码;");
						if(KUtil.isEmpty(child_zt2_MaterialNo)) mess.append("未填写物料编码;");
						
						if(map_error.containsKey(key) || mess.length()>0 ) {
							map_error.put(key, "");
							if(mess.length()>0 && !errMess.toString().contains("第"+num+"行"+mess.toString())) errMess.append("第"+num+"行"+mess.toString()+"\r\n");
							continue;
						}
						if(parent_object_index > -1) object_name = getCellValue(row.getCell(parent_object_index));
							
						BOMImportBean parent;
						//如有该父项直接获取
						if(parentBeans.containsKey(zt2_WBSNo+parent_zt2_MaterialNo)) {
							parent = parentBeans.get(zt2_WBSNo+parent_zt2_MaterialNo);
						}else { //没有则创建
							fields.clear();
							fields.put("WBS号", zt2_WBSNo);
							fields.put("materialno", parent_zt2_MaterialNo);
							
							// Runs the saved query chint_query_material with WBS号 and materialno.
							// Among hits in the current group all must belong to one item, and
							// that item's latest revision becomes the parent.
							TCComponentContextList cons = KUtil.query(session, "chint_query_material", fields);
							int size = cons==null ? 0 :cons.getListCount();
							if(size==0) {
								mess.append("[WBS="+zt2_WBSNo+";方案编码="+parent_zt2_MaterialNo+"]找不到方案对象");
							}else {
								item = null;
								for(int j=0;j<size;j++) {
									rev = (TCComponentItemRevision)cons.get(j).getComponent();
									if(KUtil.isSameGroup(rev, group)) {
										if(item==null) {
											item = rev.getItem();
										}else if(item!=rev.getItem()) {
											mess.append("[WBS="+zt2_WBSNo+";方案编码="+parent_zt2_MaterialNo+"找到多个方案对象");
											break;
										}
									}
								}
								if(item!=null) rev = item.getLatestItemRevision();
								else mess.append("[WBS="+zt2_WBSNo+";方案编码="+parent_zt2_MaterialNo+"]找不到方案对象");
							}
							if(map_error.containsKey(key) || mess.length()>0 ) {
								map_error.put(key, "");
								if(mess.length()>0 && !errMess.toString().contains("第"+num+"行"+mess.toString())) errMess.append("第"+num+"行"+mess.toString()+"\r\n");
								continue;
							}
							parent = new BOMImportBean(rev);
							parent.setZt2_MaterialNo(parent_zt2_MaterialNo);
							parent.setObject_name(object_name);
							parentBeans.put(zt2_WBSNo+parent_zt2_MaterialNo,parent);
						}
						
						if(bl_quantity_index > -1) bl_quantity = getCellValue(row.getCell(bl_quantity_index));
						//子项存在则直接获取，否则创建
						if(child_revs.containsKey(child_zt2_MaterialNo)) {
							rev = child_revs.get(child_zt2_MaterialNo);
							if(KUtil.isEmpty(bl_quantity)) {
								mess.append("未填写数量;");
								if(!errMess.toString().contains("第"+num+"行"+mess.toString())) errMess.append("第"+num+"行"+mess.toString()+"\r\n");
								continue;
							}
						}else {								
							fields.clear();
							fields.put("零组件 ID", child_zt2_MaterialNo);
							
							// The 零组件 ID query takes its first hit as an item and uses the item's
							// latest revision.
							TCComponentContextList cons = KUtil.query(session, "零组件 ID", fields);
							if   (cons==null || cons.getListCount()==0) {
								mess.append("[ID="+child_zt2_MaterialNo+"]的子项物料不存在;");
							}else {
								item = (TCComponentItem) cons.get(0).getComponent();
								rev = item.getLatestItemRevision();
							}
							
							if(KUtil.isEmpty(bl_quantity)) mess.append("未填写数量;");
							
							if(mess.length()>0) {
								if(mess.length()>0 && !errMess.toString().contains("第"+num+"行"+mess.toString())) errMess.append("第"+num+"行"+mess.toString()+"\r\n");
								continue;
							}
							
							// Only resolved children are cached, so a failed ID is queried again
							// on later rows.
							child_revs.put(child_zt2_MaterialNo, rev);
						}		
						if(dh_index > -1) dh = getCellValue(row.getCell(dh_index));
						if(remark_index > -1) remark = getCellValue(row.getCell(remark_index));
						BOMImportBean child = new BOMImportBean(rev);
						child.setZt2_MaterialNo(child_zt2_MaterialNo);
						child.setBl_quantity(bl_quantity);
						child.setDh(dh);
						child.setZT2_Remark(remark);
						
						//图纸数据处理,根据ID搜索
						if(design_index != -1) {
							String design_id = getCellValue(row.getCell(design_index));
							if(!KUtil.isEmpty(design_id)) {
								fields.clear();
								fields.put("零组件 ID", design_id);
								TCComponentContextList cons = KUtil.query(session, "零组件 ID", fields);
								if   (cons==null || cons.getListCount()==0) {
									errMess.append("第"+num+"行[ID="+design_id+"]的图纸关联物料不存在;\r\n");
								}else {
									item = (TCComponentItem) cons.get(0).getComponent();
									design_material = item.getLatestItemRevision();
									if(rev.getType().equals("ZT2_Design3DRevision") && design_material.getType().equals("Part Revision")) {
										TCComponent[] comps = rev.getRelatedComponents("representation_for");
										int m_len = comps==null ? 0 : comps.length;
										if(m_len == 0) { //没有任何关联物料,则设置物料关系
											child.setRev_Material_id(design_id);
											child.setRev_material(design_material);
										}else if(m_len==1){
											//用于判断如果模板内的物料关系已经存在图纸和物料关系，则不再修改
											if(comps[0] != design_material) { //物料不同则报错
												mess.append("第"+num+"行图纸["+rev+"]已关联物料与表格内物料不匹配\n");
												if(!buff_check.toString().contains(mess.toString())) {
													buff_check.append(mess.toString());
												}
											}
										}else { //有多个关联物料则报错
											mess.append("第"+num+"行图纸["+rev+"]已关联多个物料,请检查图纸信息\n");
											if(!buff_check.toString().contains(mess.toString())) {
												buff_check.append(mess.toString());
											}
										}
									}else {
										errMess.append("第"+num+"行关联的图纸["+rev+"]、物料["+design_material+"]类型无法匹配"+"\n");
									}
								}
							}else if(rev.getType().equals("ZT2_Design3DRevision")) {
								mess.append("第"+num+"行图纸["+rev+"]图纸未填写关联物料编码\n");
								if(!buff_check.toString().contains(mess.toString())) {
									buff_check.append(mess.toString());
								}
							}
						}
						// The child joins the parent only after all checks passed; every earlier
						// continue drops the row.
						parent.addChilds(child);
					}
				}
				// When there are errors, the warnings are appended too, so both appear in the one
				// exception message.
				if(errMess.toString().length()>0) {
					errMess.append("\n"+buff_check.toString());
				}
			}else { //成品BOM
				// Columns are fixed: 0 parent ID, 1 child ID, 2 quantity, 3 sequence number. A row
				// may hold a parent, a child or both.
				importType = 0; //成品BOM导入类型
				Map<String,String> fields = new HashMap<String,String>();
				TCComponentContextList cons;
				StringBuffer mess = new StringBuffer();
				for(int i=1;i<=max;i++){
					mess.setLength(0);
					if(sheet.getRow(i) != null) {
						XSSFCell cell = sheet.getRow(i).getCell(0);
						XSSFCell cell1 = sheet.getRow(i).getCell(1);
						XSSFCell cell3 = sheet.getRow(i).getCell(2);
						XSSFCell cell4 = sheet.getRow(i).getCell(3);
						
						String parenID = "";
						String childID = "";
						String child_bl_quantity = "";
						String child_bl_sequence_no = "";
						int num = i+1;
						reporter.setProgressPercent(i);
						reporter.reportProgressMessage("正在检查第 "+i+" 行数据");
						
						if(!(cell==null && cell1 == null && cell3 == null && cell4 == null)) {
							BOMImportBean parent = null,child = null;
							//父项ID
							parenID = getCellValue(cell);
							
							//子项ID
							childID = getCellValue(cell1);
							
							//子项数量
							child_bl_quantity = getCellValue(cell3);
							
							//子项序号
							child_bl_sequence_no = getCellValue(cell4);
							//父项不为空
							if(!KUtil.isEmpty(parenID)) {
								//判断是否存在父项
								if(!childBean.containsKey(parenID)) { //无该父项
									//再根据ID搜索父项
										fields.clear();
										fields.put("零组件 ID", parenID);
										// A hit may be an item or a revision; an item is replaced
										// by its latest revision.
										cons = KUtil.query(session, "零组件 ID", fields);
										TCComponentItemRevision rev = null;
										String str = "未找到ID为["+parenID+"]的对象;";
										if   (cons==null || cons.getListCount()==0) { //没找到对象进行报错
											if(!errMess.toString().contains(str)) {
												mess.append("未找到ID为["+parenID+"]的对象;");
											}
										}else {
											if(cons.get(0).getComponent() instanceof TCComponentItemRevision) {
												rev = (TCComponentItemRevision)cons.get(0).getComponent();
											}else {
												rev = ((TCComponentItem)cons.get(0).getComponent()).getLatestItemRevision();
											}
											parent = new BOMImportBean(rev);
										}
								}else {
									parent = childBean.get(parenID);
								}
								
								// childBean caches beans by ID, so a parent ID met earlier as a
								// child reuses that same bean. This links the levels into one
								// tree.
								childBean.put(parenID, parent);
								//如果父项做过子项，则移除该父项
								if(child_ids.contains(parenID)) {
									if(parentBeans.containsKey(parenID)) parentBeans.remove(parenID);
								}else {
									parentBeans.put(parenID, parent);
								}
								
							}
							TCComponentItemRevision child_rev = null;
							//子项不为空
							if(!KUtil.isEmpty(childID)) {
								fields.clear();
								fields.put("零组件 ID", childID);
								cons = KUtil.query(session, "零组件 ID", fields);
								String str = "未找到ID为["+childID+"]的对象;";
								//判断是否存在子项
								if   (cons==null || cons.getListCount()==0) { //无该子项
									//没找到对象进行报错
									if(!errMess.toString().contains(str)) {
										mess.append("未找到ID为["+childID+"]的对象;");
									}
								}else {
									if(cons.get(0).getComponent() instanceof TCComponentItemRevision) {
										child_rev = (TCComponentItemRevision)cons.get(0).getComponent();
									}else {
										child_rev = ((TCComponentItem)cons.get(0).getComponent()).getLatestItemRevision();
									}
									
								}
								// A bean is built even when nothing was found, with a null
								// revision; the recorded row error still makes the whole parse
								// throw.
								child = new BOMImportBean(child_rev);
								child.setBl_quantity(child_bl_quantity);
								System.out.println("child_bl_sequence_no:"+child_bl_sequence_no);
								// The sheet's sequence number is multiplied by 10, e.g. 3 becomes
								// "30".
								child.setBl_sequence_no(String.valueOf(POIUtil.getIntValue(child_bl_sequence_no)*10));
								
								childBean.put(childID, child);
								
							}
							
							if(!child_ids.contains(childID)) {
								child_ids.add(childID);
							}
							
							if(parent!=null && child!=null) {
								parent.addChilds(child);
							}
							System.out.println(i+"--------"+parent);
							
							if(mess.length()>0 && !errMess.toString().contains("第"+num+"行"+mess.toString())) errMess.append("第"+num+"行"+mess.toString()+"\r\n");
						}
					}
				}
			}
			
		for(String id:parentBeans.keySet()) {
			System.out.println("父项:"+id+";-->"+parentBeans.get(id));
		}
		fis.close();
		if(errMess.toString().length()>0) {
			throw new Exception(errMess.toString());
		}
		return parentBeans;
	}
	
	/**
	 * Column index for a header, or -1 when absent; callers test for -1 before reading optional
	 * columns.
	 */
	public int getProjectBOMIndex(Map<String,Integer> map,String value) {
		if(map.containsKey(value)) return map.get(value); 
		return -1;
	}
	/**
	 * 判断表格是否为项目方案清单
	 */
	public boolean isProjectBOM(XSSFRow row,Map<String,Integer> map) {
		// Headers are trimmed before matching, and a header repeated in several columns keeps its
		// last column. Seven of the ten names are enough to count as a project sheet.
		int len = row.getLastCellNum();
		String[] values = new String[] {"WBS号","方案名称","方案编码","物料编码","数量","代号","备注","图纸物料编码","模块编码","模块名称"};
		for(int i=0;i<len;i++) {
			String value = this.getCellValue(row.getCell(i)).trim();
			if(KUtil.inArray(value, values)) {
				map.put(value, new Integer(i));
			}
		}
		if(map.size()>=7) return true;
		else return false;
	}
	
	/**
	 * Numeric cells go through getRightStr. Date-formatted numeric cells become their Excel serial
	 * as a double string, e.g. "45000.0". Null, blank, formula and boolean cells give "".
	 */
	public String getCellValue(Cell cell) {
		String cellValue = "";
		if(cell==null) return cellValue;
		if(cell.getCellType()==Cell.CELL_TYPE_NUMERIC){			
			if(HSSFDateUtil.isCellDateFormatted(cell)){
				cellValue = String.valueOf(DateUtil.getExcelDate(cell.getDateCellValue()));
			}else{
				cellValue = getRightStr(cell.getNumericCellValue()+"");
			}	
		}else if(Cell.CELL_TYPE_STRING==cell.getCellType()){
			cellValue = cell.getStringCellValue();
		}
		return cellValue;
	}
	
	/**
	 * Formats with six decimals and drops an all-zero fraction: 12.0 gives "12" and 1.5 gives
	 * "1.500000". IDs stored as numbers therefore come back without ".0".
	 */
	private String getRightStr(String sNum) {         
        DecimalFormat decimalFormat=new DecimalFormat("#.000000");  
        String resultStr=decimalFormat.format(new Double(sNum));  
        if(resultStr.matches("^[-+]?\\d+\\.[0]+$")){  
            resultStr=resultStr.substring(0, resultStr.indexOf("."));  
        }  
        return resultStr;  
  }
}
