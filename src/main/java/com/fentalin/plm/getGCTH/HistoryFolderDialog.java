/*
 * Imports a BOM from an Excel workbook chosen by the user into Teamcenter. run() builds and shows
 * the dialog. The browse button stores the chosen file in selectFile and its path in jtf, and the
 * import button reads both on a new thread. That thread scans the first sheet, groups rows into
 * PlineBean parents keyed by WBS number plus parent code, and resolves parents and children
 * through saved searches. It collects errors and description warnings as it goes. Only when no
 * errors were found does startImpBom write each parent's children as BOM lines.
 */
package com.fentalin.plm.getGCTH;

import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.ProgressReporter;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.services.rac.cad.StructureManagementService;
import com.teamcenter.services.rac.cad._2007_01.StructureManagement;
import com.teamcenter.soaictstubs.ICCTReservationService;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;

import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class HistoryFolderDialog extends AbstractAIFDialog {
	/**
	 * Only stores the session; no UI exists until run() calls init().
	 */
	public HistoryFolderDialog(TCSession session){
		this.session=session;
	}
	private AbstractAIFApplication app;//程序控制
	private TCSession session;//会话
	private JButton jButton; //按钮
	private JFileChooser jFileChooser;//文件选择器
	private JLabel jLabel;
	
	public void run() {
		init();
	}
	/**
	 * @Description:初始化按钮
	 */
	private void init() {
		setTitle("BOM导入");
		setLayout(new PropertyLayout());
		setPreferredSize(new Dimension(550, 150));
		jLabel=new JLabel("导入模板文件:");
		jButton = new JButton("浏览位置");
		jFileChooser = new JFileChooser();
		ExcelFileFilter excelFilter = new ExcelFileFilter();
		jFileChooser.addChoosableFileFilter(excelFilter);
		jFileChooser.setFileFilter(excelFilter);
		JPanel panel=new JPanel();
		panel.setLayout(new PropertyLayout());
		panel.add("1.1.left.top",jLabel);
		panel.add("1.2.left.top",jtf);
		// Read-only, so the path shown can change only through the file chooser.
		jtf.setEditable(false);
		panel.add("1.3.left.top", jButton);
		JButton okBtn=new JButton("导入");
		JButton disBtn=new JButton("取消");
		panel.add("2.1.left.top", okBtn);
		panel.add("2.2.left.top", disBtn);
		disBtn.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		okBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				new Thread() {
					public void run() {
						// 判断是否选择了文件
						if (jtf.getText().trim().equals("") || selectFile == null) {
							MessageBox.post("请选择需要导入的文件", "提示", 2);
						} else {
							// 判断是否是一个文件
							if (selectFile.isFile()) {
								ProgressReporter reporter = new ProgressReporter();
								reporter.setRequestCanceling(false);
								try {
									// Every index defaults to 0, so a header missing from the
									// scanned cells makes that field read column 0.
									int wbsNum = 0; //wbs编号
									int fjNum = 0; //父件物料编码
									int xmNum = 0; //序号
									int zjNum = 0; //零部件ID
									int slNum = 0; //数量
									int pxNum = 0; //排序
									int msNum=0; //物料描述
									FileInputStream fis = new FileInputStream(selectFile);
									XSSFWorkbook wb =  new XSSFWorkbook(fis);
									XSSFSheet sheetAt = wb.getSheetAt(0);
									int cnt = sheetAt.getPhysicalNumberOfRows();
									// 获取列
									for(int i=0;i<20;i++) {
										String cellValue = getCellValue(sheetAt, 0, i);
										switch(cellValue) {
										case "WBS号":
											wbsNum = i;
											break;
										case "父件料号":
											fjNum = i;
											break;
										case "项目号":
											xmNum = i;
											break;
										case "组件物料":
											zjNum = i;
											break;
										case "数量":
											slNum = i;
											break;
										case"排序字符串":
											pxNum=i;
											break;
										case "组件名称":
											msNum=i;
											break;
										}
									}
									// The progress reporter is started only after the headers are
									// found; both the normal path and the catch block call
									// requestCanceling to close it.
									new Thread(reporter).start();
									Map<String, PlineBean> beanMap = new HashMap<String, PlineBean>();
									// key WBs+父件物料 value 对象
									StringBuffer mess=new StringBuffer();
									StringBuffer descMsg=new StringBuffer();
									for(int i=1;i<cnt;i++) {
										reporter.setProgressPercent(i);
										reporter.reportProgressMessage("正在检查第 "+i+" 行数据");
										//读取当前key
										String wbsNo = getCellValue(sheetAt, i, wbsNum);
										String fj = getCellValue(sheetAt, i, fjNum);
										//读取子件的数据信息
										String xm = getCellValue(sheetAt, i, xmNum);
										String zj = getCellValue(sheetAt, i, zjNum);
										String sl = getCellValue(sheetAt, i, slNum);
										String px=getCellValue(sheetAt, i, pxNum);
										String ms=getCellValue(sheetAt, i, msNum);
										System.out.println("zj==>"+zj+" i==> "+zjNum);
										// A row is skipped only when quantity, child ID and parent
										// code are all empty, so fully blank rows are ignored.
										if(!sl.equals("") || !zj.equals("") || !fj.equals("")) {
											PlineBean pbean = new PlineBean(wbsNo, fj);
											// The key is the plain concatenation, e.g. WBS "W01"
											// and parent "P100" give "W01P100". Only the first row
											// with a key runs the parent search; later rows with
											// that key add their child to the same bean.
											if(!beanMap.containsKey(wbsNo+fj)) {
												beanMap.put(wbsNo+fj, pbean);
												TCComponent[] comps = session.search("查询物料", new String[] {"物料编码","WBS号"},new String[] {fj,wbsNo});
												// On a failed lookup the bean keeps a null rev and
												// null childLine. Its children are still searched
												// but not stored, and the error in mess blocks the
												// import.
												if(comps==null || comps.length==0) {
													mess.append("[WBS="+wbsNo+";物料编码="+fj+"]找不到物料对象\n");
												}else if(comps.length>1) {
													//存在多个查询结果
													String id=comps[0].getProperty("item_id");
													boolean flag=false;
													for(int t=1;t<comps.length;t++) {
														if(!comps[t].getProperty("item_id").equals(id)) {
															//如果比较结果不相同
															flag=true;
															mess.append("[WBS="+wbsNo+";物料编码="+fj+"]找到了多个物料对象\n");
															break;
														}
													}
													if(!flag) {
														//比较结果相同,取最新版本
														TCComponentItemRevision rev = ((TCComponentItemRevision)comps[0]).getItem().getLatestItemRevision();
														pbean.setRev(rev);
														List<ClineBean> cList = new ArrayList<ClineBean>();
														pbean.setChildLine(cList);
													}
												}else {
													//获取到了
													TCComponentItemRevision rev = (TCComponentItemRevision)comps[0];
													pbean.setRev(rev);
													List<ClineBean> cList = new ArrayList<ClineBean>();
													pbean.setChildLine(cList);
												}
											}
											PlineBean plineBean = beanMap.get(wbsNo+fj);
											List<ClineBean> childLine = plineBean.getChildLine();
											//查询子件
											TCComponent[] comps = session.search("零组件 ID", new String[] {"零组件 ID"},new String[] {zj});
											//验证零组件存在性
											if(comps!=null && comps.length!=0) {
												TCComponentItem item = (TCComponentItem)comps[0];
												//验证物料单位
												System.out.println("sl==>"+sl);
												// A fractional quantity such as "2.5" is an error
												// when the item's unit tag is "每个". Whole numbers
												// reach here without a decimal point because
												// getCellValue prints them as longs.
												if(sl.contains(".")) {
													//数量不是整数
													String property = item.getProperty("uom_tag");
													if(property.equals("每个")) {
														//需要管理员更改物料单位
														mess.append("请联系管理员更改["+zj+"]度量单位\n");
													}
												}
												//获取当前最新版本
												TCComponentItemRevision latestItemRevision = item.getLatestItemRevision();
												//比较物料描述
												String objectDesc = latestItemRevision.getProperty("object_desc");
												// The description must match exactly. A mismatch is
												// only a warning in descMsg, which the user may
												// override, not an error.
												if(!ms.equals(objectDesc)) {
													descMsg.append("[物料编码="+fj+"的物料描述["+ms+"]与TC中物料描述["+objectDesc+"]不同\n");
												}
												
												ClineBean cBean = new ClineBean(xm, sl, latestItemRevision,px);
												//加入物料对象
												if(childLine!=null) {
													childLine.add(cBean);
												}
											}else {
												//没有找到该物料
												mess.append("未找到ID为["+zj+"]的对象\n");
											}
										}
									}
									reporter.requestCanceling();
									// Any error means nothing is written to Teamcenter at all; the
									// whole file must pass first.
									if(mess.toString().length()>0) {
										MessageBox.post("Error:"+mess.toString(), "提示", 2);
									}else {
										if(descMsg.length()>0) {
											JTextArea area=new JTextArea(descMsg.toString());
											area.setPreferredSize(new Dimension(350,100));
											//存在需要更新判断是否更新
											   Object[] options = {"是", "否"};
											   int response=JOptionPane.showOptionDialog(null,area, "存在物料描述不同的物料,是否继续更新", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,null,options, options[0] );
											   // showOptionDialog returns -1 when the dialog is
											   // closed and 1 for the second option "否"; both stop
											   // the import after closing the stream.
											   if(response==-1 || response==1){
												   fis.close();
												   return;
											   }
										}
										//开始执行BOM导入
										startImpBom(beanMap);
										MessageBox.post("上传完成", "提示", 2);
									}
									//关闭文件流
									fis.close();
								}catch(Exception e1) {
									e1.printStackTrace();
									reporter.requestCanceling();
									MessageBox.post("Error:"+e1.getMessage(), "提示", 2);
								}
							}	
						}
					}
				}.start();
			}
		});
		jFileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		jButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				selectFile = selectFileButtonEvent();
			}
		});
		add("1.1.left.top",panel);
		setResizable(true);
		pack();
		setVisible(true);
		centerToScreen();
		showDialog();
	}
	/**
	 * @Description:开始执行BOM导入
	 */
	protected void startImpBom(Map<String, PlineBean> beanMap) throws Exception {
		//预订对象
		ICCTReservationService reservationService = new ICCTReservationService(session.getSoaConnection());
		// Parents are processed in HashMap key order, not sheet order. Every bean reaching here
		// has rev and childLine set, because any failed parent lookup adds to mess and blocks this
		// call.
		for(String key : beanMap.keySet()) {
			PlineBean plineBean = beanMap.get(key);
			//获取父件版本
			TCComponentItemRevision pRev = plineBean.getRev();
			List<ClineBean> childLine = plineBean.getChildLine();
			System.out.println("pRev===>"+pRev.toString());
			//校验父件是否为空BOM
			TCComponent[] strustRevs = pRev.getReferenceListProperty("structure_revisions");
			//预定当前对象
			if(strustRevs !=null && strustRevs.length>0) {
				reservationService.reserve(new String[] {strustRevs[0].getUid()}, "true", "true", (short) 2);
			}
			// The try/finally makes sure the reservation taken above is released even when
			// building or saving the structure throws.
			try {
			int seq=0;
			List<StructureManagement.RelativeStructureChildInfo> childInfos=new ArrayList<StructureManagement.RelativeStructureChildInfo>();
			for(ClineBean cBean : childLine) {
				TCComponentItemRevision childRev = cBean.getRev();
				StructureManagement.RelativeStructureChildInfo childInfo = new StructureManagement.RelativeStructureChildInfo();
				StructureManagement.RelOccInfo occInfo = new StructureManagement.RelOccInfo();
				//设置属性
				StructureManagement.AttributesInfo attr=new StructureManagement.AttributesInfo();
				// Each child occurrence gets three BOM line attributes, all taken from the
				// ClineBean built during validation.
				attr.name="bl_quantity";
				attr.value=cBean.getBl_quantity();
				StructureManagement.AttributesInfo attr1=new StructureManagement.AttributesInfo();
				attr1.name="bl_sequence_no";
				attr1.value=cBean.getBl_sequence_no();
				StructureManagement.AttributesInfo attr2=new StructureManagement.AttributesInfo();
				attr2.name="ZT2_ClassificationNo";
				attr2.value=cBean.getZT2_ClassificationNo();
				seq++;
				occInfo.attrsToSet=new StructureManagement.AttributesInfo[] {attr,attr1,attr2};
				childInfo.child=childRev;
				childInfo.occInfo=occInfo;
				childInfos.add(childInfo);
			}
			StructureManagement.CreateOrUpdateRelativeStructureInfo srtuctInfo=new StructureManagement.CreateOrUpdateRelativeStructureInfo();
			srtuctInfo.childInfo=childInfos.toArray(new StructureManagement.RelativeStructureChildInfo[0]);
			srtuctInfo.parent=pRev;
			// precise=false requests an imprecise structure for this parent.
			srtuctInfo.precise=false;
			StructureManagement.CreateOrUpdateRelativeStructurePref sPref = new StructureManagement.CreateOrUpdateRelativeStructurePref();
			StructureManagementService service2=StructureManagementService.getService(session);
			// One service call per parent, passing the view type name "view".
			StructureManagement.CreateOrUpdateRelativeStructureResponse respStr = service2.createOrUpdateRelativeStructure(new StructureManagement.CreateOrUpdateRelativeStructureInfo[]{srtuctInfo}, "view", true, sPref);
			// The response's service data goes to KUtil.throwServiceDataError. An exception from
			// there or from the call still runs the finally block and then leaves the loop, so
			// later parents are not written.
			KUtil.throwServiceDataError(respStr.serviceData);
			} finally {
			//开始释放
			if(strustRevs !=null && strustRevs.length>0) {
				reservationService.unReserve(new String[] {strustRevs[0].getUid()}, false);
			}
			}
		}
	}
	
	/**
	 * 读取Excel文件的某一格的数据
	 * @param sheet
	 * @param rowN
	 * @param cellN
	 * @return
	 */
	private String getCellValue(XSSFSheet sheet,int rowN,int cellN) {
		// Missing rows and cells, and any cell type other than numeric or string (formula,
		// boolean, blank), yield "".
		String val="";
		XSSFRow row = sheet.getRow(rowN);
		if(row==null) {return val;}
		XSSFCell cell = row.getCell(cellN);
		if(cell==null) {return val;}
		//判断当前数据类型
		int cellType = cell.getCellType();
		switch(cellType) {
		case XSSFCell.CELL_TYPE_NUMERIC:
			double numericCellValue = cell.getNumericCellValue();
			// Whole numbers print without a fraction: 3.0 gives "3", while 2.5 stays "2.5".
			if(Math.floor(numericCellValue)==numericCellValue) {
				//肯定是一个整数
				val=String.valueOf((long)numericCellValue);
			}else {
				val=String.valueOf(numericCellValue);
			}
			break;
		case XSSFCell.CELL_TYPE_STRING:
			val=cell.getStringCellValue();
			break;
		}
		return val;
	}
	
	
	private JTextField jtf = new JTextField(20);
	private File selectFile;

	/**
	 * Cancel returns null, which clears selectFile. Any other result shows the chosen path in jtf
	 * and returns the file.
	 */
	public File selectFileButtonEvent() {
		int state = jFileChooser.showOpenDialog(null);
		if (state == JFileChooser.CANCEL_OPTION) {
			return null;
		} else {
			File f = jFileChooser.getSelectedFile();
			jtf.setText(f.getPath());
			return f;
		}
	}

	class ExcelFileFilter extends FileFilter {

		public String getDescription() {
			return "*.xls;*.xlsx";
		}

		public boolean accept(File file) {

			String name = file.getName();
			// Directories are accepted so the user can browse into folders. The extension match is
			// case-insensitive, so "BOM.XLSX" is accepted.
			if (file.isDirectory() || name.toLowerCase().endsWith(".xls") || name.toLowerCase().endsWith(".xlsx")) {
				return true;
			} else {
				return false;
			}
		}
	}
	
}
