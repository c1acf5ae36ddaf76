/*
 * Shows a dialog for a project item selected in the Teamcenter client. It lists the project's
 * revisions from KUtil.getCCPFromProject in a checkbox table, and for each checked row it builds a
 * specification workbook and attaches it to that revision. Export runs on a worker thread. For
 * each checked revision it follows the ZT2_FactoryNumber relation and collects referencing
 * revisions whose names contain 一次, 二次 or 壳体. It walks their BOMs recursively, merging quantities
 * into maps, then fills a bundled template and uploads it as an MSExcelX dataset. The fields
 * gfsRevList, maps and index carry state between these calls, so they are reset before each
 * revision.
 */
package com.ixvedex.chint.sap2.operation;

import com.ixvedex.chint.sap2.util.CheckBoxTableHeaderRenderer;
import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.POIUtil;
import com.ixvedex.chint.sap2.util.ProgressBar;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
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

import java.awt.BorderLayout;
import java.awt.Color;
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

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * 按项目导出产成品规范书的对话框
 */

public class SpecStatementPartOp extends AbstractAIFDialog{

	public static final String XMXXB_TYPE = "ZT2_BYQXMXXB";
	public static final String REL_TARGET_FOLDER = "IMAN_reference";
	private AbstractAIFApplication app;
	private TCSession session;
	/**
	 * Selected target, read by writeExcelHeader for the project number and name.
	 */
	private TCComponent project;
	/**
	 * Header renderer that draws a select-all checkbox over column 0.
	 */
	private CheckBoxTableHeaderRenderer tableHeaderRenderer;

	protected DefaultTableModel tm_part;
	protected JTable t_part;
	
	private JButton b_export;
	private JButton b_cel;
	
	protected JTextField jtf_path;
	
	public static final String[] HEADER = new String[] { "", "序号", "方案名称", "物料编码" };
	/**
	 * Widths paired by index with HEADER; the first value also caps the checkbox column's maximum
	 * width.
	 */
	public static final int[] HEADERWIDTH = new int[] { 50, 60, 180, 180 };
	
	/**
	 * Only stores the application and session; the UI is built when run is called.
	 */
	public SpecStatementPartOp(AbstractAIFApplication app){
		this.app = app;
		this.session = (TCSession)app.getSession();
	}
	
	/**
	 * Loads the revisions and rejects any target whose type is not ZT2_ProjectItem with a message.
	 * It then builds and shows the dialog and adds one row per revision, so table row i stays
	 * aligned with ccpRevList index i.
	 */
	public void run() {
		try {
			InterfaceAIFComponent targetComponent = app.getTargetComponent();
			this.project = (TCComponent)targetComponent;
			ccpRevList = KUtil.getCCPFromProject((TCComponent)targetComponent);
			if (targetComponent == null
					|| !targetComponent.getType().equals("ZT2_ProjectItem")) {
				MessageBox.post("请选择项目对象", "", 2);
				return;
			}
			
			initUI();
				
			addListeners();
			
			this.showDialog();
			// One-based sequence number shown in column 1.
			int xh = 1;
			for(TCComponentItemRevision ccpRev : ccpRevList){
				tm_part.addRow(new Object[] {true,xh,ccpRev.getStringProperty("item_id")});
				xh++;
			}
			
			
			
		} catch (Exception e) {
			e.printStackTrace();

		}
	}
	/**
	 * Disabling both buttons during export stops a second export or a cancel from starting while
	 * the worker thread runs.
	 */
	private void setCompEnabled(boolean b){
		this.b_export.setEnabled(b);
		this.b_cel.setEnabled(b);
	}

	private void addListeners() {
		b_export.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent e) {
				
				// Keeps the long Teamcenter and file operations off the Swing event thread while
				// the progress bar is shown.
				final Thread t = new Thread(new Runnable(){

					public void run() {
						setCompEnabled(false);
						ProgressBar pb = new ProgressBar(new Dimension(500, 50));
						try {
							pb.showDialog();
							pb.setText("正在导出规范书信息......");
							for(int i = 0 ; i < tm_part.getRowCount();i++){
								// Column 0 holds a Boolean, unboxed here; unchecked rows are
								// skipped, and row i maps to ccpRevList index i.
								boolean valueAt = (boolean)tm_part.getValueAt(i, 0);
								if(!valueAt){
									continue;
								}
								TCComponentItemRevision ccpRev = ccpRevList.get(i);
								
								
								
								//清理成员变量
								gfsRevList.clear();
								
								// Restarts the per-line counter so bean indices for each revision
								// start from 1.
								index = 0;
								
								// Clearing maps keeps quantities from one revision out of the next
								// revision's workbook.
								maps.clear();
								// 收集引用出厂编号、名称含一次/二次/壳体的版本
								TCComponent ccbhTar = ccpRev.getRelatedComponent(REL_PART_FACTNO);
								// A revision without a factory-number object is skipped and gets
								// no workbook.
								if (ccbhTar == null) {
									continue;
								}
								// Every object referencing the factory-number component is
								// checked; a revision name containing several of the three words
								// is still added once, because of the else-if chain.
								for (AIFComponentContext context : ccbhTar.whereReferenced()) {
									if (context.getComponent() instanceof TCComponentItemRevision) {
										String fName = context.getComponent().getProperty("object_name");
										if (fName.contains("一次")) {
											gfsRevList.add((TCComponentItemRevision)context.getComponent());
										}else if(fName.contains("二次")){
											gfsRevList.add((TCComponentItemRevision)context.getComponent());
										}else if(fName.contains("壳体")){
											gfsRevList.add((TCComponentItemRevision)context.getComponent());
										}
									}
								}
								
								
								// The same temp path is reused for every revision; each workbook
								// overwrites it and is deleted again after upload.
								String excelpath = System.getenv("temp") + File.separator + "一次规范书.xlsx";		
								// The factory-number item_id becomes the 出厂编号 value in the sheet
								// header.
								outputDs(excelpath,ccpRev,ccbhTar.getStringProperty("item_id"));
							}
							pb.disposeDialog();
							// The dialog closes only after every checked row has been processed.
							dispose();
				            MessageBox.post("Excel保存成功! ", "", 2);
						} catch (Exception e1) {
							e1.printStackTrace();
							pb.disposeDialog();
							MessageBox.post(e1.toString(), "", MessageBox.ERROR);
						}finally{
							// Runs whether the export succeeds or fails.
							KUtil.setByPass(false);
						}
						// Reached after both the success and the error path.
						setCompEnabled(true);
					}
				});
				t.start();
				
			}
			
		});
		b_cel.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent e) {
				disposeDialog();
			}
			
		});
	}
	
	private void initUI() {
		this.setPreferredSize(new Dimension(700, 400));
		this.setMinimumSize(new Dimension(650, 400));
		this.setLayout(new BorderLayout());
		// Buttons go at the bottom and the scrolling table fills the centre.
		this.add("South", getBtnPanel());
		this.add("Center", getTablePanel());
		
	}
	
	private JPanel getTablePanel(){
		JPanel panel = new JPanel(new BorderLayout());
		tm_part = new DefaultTableModel();
		// Only column 0 is editable, and it reports Boolean so the table renders and edits it as a
		// checkbox.
		t_part = new JTable(tm_part){
			public boolean isCellEditable(int row, int column) {
				// 仅第一列（复选框）可编辑
				if (column == 0) {
					return true;
				} else {
					return false;
				}
			}
			public Class<?> getColumnClass(int column){  
                if(column == 0){  
                    return Boolean.class;  
                }    
                return super.getColumnClass(column);  
            }
		};
		
		// A null data vector creates the four header columns with no rows.
		tm_part.setDataVector(null, HEADER);
		t_part.getTableHeader().setReorderingAllowed(false);
		t_part.setRowHeight(23);
		TableColumnModel colModel = t_part.getColumnModel();
		int colCnt = HEADERWIDTH.length;
		colModel.getColumn(0).setMaxWidth(HEADERWIDTH[0]);

		//添加全选
		t_part.getTableHeader().setDefaultRenderer(tableHeaderRenderer = new CheckBoxTableHeaderRenderer(t_part,0,true));
		t_part.getTableHeader().setBackground(Color.BLUE);
		
		
		
		
		
		for (int i = 0; i < colCnt; i++) {
			colModel.getColumn(i).setPreferredWidth(HEADERWIDTH[i]);
		}
		JScrollPane scroll = new JScrollPane(t_part);
		panel.add("Center", scroll);
		return panel;
	}
	
	private JPanel getBtnPanel(){
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT,15,5));
		
		b_export = new JButton("报表生成");
		b_cel = new JButton("取消");
		panel.add(b_export);
		panel.add(b_cel);
		return panel;
	}
	
	/**
	 * Filled per revision by the export thread and read by readData.
	 */
	private List<TCComponentItemRevision> gfsRevList = new ArrayList<TCComponentItemRevision>();
	/**
	 * Same order as the table rows.
	 */
	private List<TCComponentItemRevision> ccpRevList;

	/**
	 * Loads the template stored beside SpecBean, fills it through readData and writes it to
	 * excelpath. It then attaches it to ccpRev under IMAN_specification as 产成品规范书.xlsx. It throws
	 * if the template is missing or if setExcelToItem returns null, which it does on any
	 * exception.
	 */
	public TCComponentDataset outputDs(String excelpath, TCComponentItemRevision ccpRev, String ccbh) throws Exception {
		String datasetName = "产成品规范书";
		//模板读取
		InputStream fis = SpecBean.class.getResourceAsStream("规范书模板.xlsx");
		if(fis==null){
			throw new Exception("模板异常");
		}
		XSSFWorkbook workBook = new XSSFWorkbook(fis);
		if(workBook != null){
			readData(workBook,ccbh);
			System.out.println("数据插入结束");
		}
		
		//回出至本地
		OutputStream fos = new FileOutputStream(excelpath);
		workBook.write(fos);
		fos.flush();
		fos.close(); 
		fis.close();
		
		datasetName = datasetName+".xlsx";

			TCComponentDataset dataset = setExcelToItem(
					session,
					ccpRev,
					excelpath, datasetName,
					"IMAN_specification","MSExcelX",true
					);
			if (dataset == null) {
				throw new Exception("数据集创建失败");
			}
			return dataset;
	}
	
	/**
	 * Keyed by material number, or item_id for bought parts, concatenated with the remark. The
	 * HashMap's iteration order, not BOM order, decides the row order in the sheet.
	 */
	private Map<String,SpecBean> maps = new HashMap<String, SpecBean>();
	/**
	 * Relation from a revision to its factory-number object, used both to find the revisions and
	 * to count factories.
	 */
	public static final String REL_PART_FACTNO = "ZT2_FactoryNumber";
	/**
	 * Incremented once per BOM line visited and stored in each new bean.
	 */
	private int index = 0;
	/**
	 * Uses one BOM window, setting each collected revision as its top line in turn. Each direct
	 * child is recursed into with parentNum 1, level 1 and parent number "0000", and each map
	 * entry is then written as one sheet row.
	 */
	public void readData(XSSFWorkbook workBook,String ccbh) throws Exception {
		TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType)session.getTypeComponent("BOMWindow");
		TCComponentBOMWindow win = bomWinType.create(null);
		System.out.println("gfsRevList"+gfsRevList);
		for(TCComponentItemRevision rev : gfsRevList){
			win.setWindowTopLine(rev.getItem(), rev, null, null);
			TCComponentBOMLine componentbomline = win.getTopBOMLine();
			int factoryNum = 1 ;
			TCComponent[] comps = rev.getRelatedComponents(REL_PART_FACTNO);
			if(comps != null){
				// The multiplier is the number of related factory-number objects, with a minimum
				// of 1; for example, 3 related objects give 3 and none gives 1.
				factoryNum = comps.length == 0? 1: comps.length;
			}
			
			
			AIFComponentContext[] childs = componentbomline.getChildren();
			for(int j=0;j<childs.length;j++){
				TCComponentBOMLine childLine = (TCComponentBOMLine)childs[j].getComponent();
				String bl_no = childLine.getProperty("bl_sequence_no");
				recurBomline(childLine,factoryNum,1,1,bl_no,"0000");
			}
		}
		// One window serves all revisions and is closed after the last one.
		win.close();
		
		// Local row counter; entries start at sheet row index 5. The template must already define
		// those rows and cells 0 to 7, because POI's getRow and getCell return null for undefined
		// ones.
		int index = 0;
		XSSFSheet sheet = workBook.getSheetAt(0);
		writeExcelHeader(sheet,ccbh);
		// Copies the entries so the sheet is written from a fixed snapshot of the map.
		List<Map.Entry<String, SpecBean>> entrys = new ArrayList<>(maps.entrySet());
		for(Map.Entry<String, SpecBean> en:entrys){
			XSSFRow row = sheet.getRow(index+5);
			SpecBean bean = en.getValue();
			// 序号
			row.getCell(0).setCellValue(index+1);
			// 设计重量
			row.getCell(6).setCellValue(bean.getZt2_DesignWeight());
			// 单位
			row.getCell(4).setCellValue(bean.getZt2_unit());
			// 规格
			row.getCell(7).setCellValue(bean.getSpec());
			// 技术要求
			row.getCell(2).setCellValue(bean.getBpNo());
			// 数量
			row.getCell(3).setCellValue(bean.getNum());
			// 备注
			row.getCell(5).setCellValue(bean.getZt2_Remark());
			index++;
		}
		System.out.println("maps"+maps);
	}
	/**
	 * Writes the project WBS number in row index 1 column 4, the project name in row 1 column 6
	 * and the factory number in row index 3 column 1.
	 */
	private void writeExcelHeader(XSSFSheet sheet,String ccbh) throws TCException{
		XSSFRow row0 = sheet.getRow(1);
		XSSFRow row1 = sheet.getRow(2);
		XSSFRow row2 = sheet.getRow(3);
		// 工程编号
		XSSFCell cell14 = row0.getCell(4);
		cell14.setCellValue(project.getStringProperty("zt2_WBSNO"));
		// 工程名称
		XSSFCell cell16 = row0.getCell(6);
		cell16.setCellValue(project.getStringProperty("object_name"));
		
		// 出厂编号
		XSSFCell cell31 = row2.getCell(1);
		cell31.setCellValue(ccbh);
		
		
	}
	
	// 递归BOM行，按物料编码+备注合并数量
	private void recurBomline(TCComponentBOMLine line, int factoryNum, int parentNum, int level, String parentNo_top,String parentNo) throws TCException{
		// 1 自制
		int type = 1;//为0则为外购
		// Per-unit quantity of the entry currently being added, before the parent multiplier.
		int d_num = 0;
		int p_num = POIUtil.getIntValue(line.getProperty("bl_quantity"));
		String bl_no = line.getProperty("bl_sequence_no");
		
		AIFComponentContext[] childs = line.getChildren();
		// A zero quantity counts as 1, so a line with no quantity still multiplies its children by
		// 1.
		p_num=p_num==0?1:p_num;
		for(int i=0;i<childs.length;i++){
			TCComponentBOMLine childLine = (TCComponentBOMLine)childs[i].getComponent();
			// 乘以父件的数量
			recurBomline(childLine,factoryNum,p_num*parentNum,level+1,parentNo_top,bl_no);
		}

		factoryNum = factoryNum * parentNum;
		// Increments after the subtree, so bean indices follow post-order.
		index++;
		
		TCComponentItemRevision rev = line.getItemRevision();
		// 物料编码
		String zt2_MaterialNo = rev.getProperty("zt2_MaterialNo");
		// 名称
		String object_name = rev.getProperty("object_name");
		// 规格
		String spec = rev.getProperty("object_desc");
		// 技术要求
		String bpNo = rev.getProperty("zt2_TechRequirements");
		// 物料编码
		String zt2_MaterialNo2 = rev.getProperty("zt2_MaterialNo");
		// 设计重量
		String zt2_DesignWeight = rev.getProperty("zt2_DesignWeight");
		// 单位
		String zt2_unit = line.getProperty("bl_item_zt2_unit");
		// 判断 外购件还是自制件 
		if(zt2_MaterialNo ==null || zt2_MaterialNo.trim().equals("")){
			zt2_MaterialNo = rev.getProperty("item_id");
			type = 0;
		}
		// 相同件则合并数量
		int packSize = 0;
		// Each member of a packed line is added separately under its own remark. The sum of their
		// quantities, packSize, is later subtracted from this line's quantity; for example,
		// members 2 and 3 give packSize 5, so an unpacked quantity of 7 leaves 2.
		if(line.isPacked()){
			TCComponentBOMLine[] packs = line.getPackedLines();
			for(int j = 0 ; j <packs.length;j++){
				// 备注
				String zt2_Remark = packs[j].getProperty("ZT2_Remark");
				// BOM_line  Qty
				int num = POIUtil.getIntValue(packs[j].getProperty("bl_quantity"));
				// 计算具体数量
				num = num==0?1:num;
				d_num = num;
				// 记录子件的数量
				packSize += num;
				num = factoryNum * num;
				// A repeated key only adds quantity; the first occurrence fixes name, level,
				// parent numbers and the other attributes.
				if(maps.containsKey(zt2_MaterialNo+zt2_Remark)){
					SpecBean bean = maps.get(zt2_MaterialNo+zt2_Remark);
					// 设计顶级BOMLine的数量 * 子BOMLine的数量
					bean.addNum(d_num*parentNum);
					maps.put(zt2_MaterialNo+zt2_Remark, bean);
				}else{
					// 占位 添加一个新的子件
					SpecBean bean = new SpecBean(object_name,spec, d_num*parentNum,bpNo,zt2_MaterialNo2);
					bean.setIndex(index);
					bean.setBl_No(bl_no);
					bean.setType(type);
					bean.setZt2_Remark(zt2_Remark);
					bean.setLevel(level);
					bean.setParentNo(parentNo);
					bean.setParentNo_top(parentNo_top);
					bean.setZt2_unit(zt2_unit);
					bean.setZt2_DesignWeight(zt2_DesignWeight);
					maps.put(zt2_MaterialNo+zt2_Remark, bean);
				}
			}
		}
		
		// Unpacking exposes this line's own remark and quantity for its own entry.
		line.unpack();
		String zt2_Remark = line.getProperty("ZT2_Remark");
		int num = POIUtil.getIntValue(line.getProperty("bl_quantity"));
		
		// 计算具体数量
		num = num==0?1:num;
		// 收集子件数量后 数量相减
		num = num - packSize;
		d_num = num;
		num = factoryNum * num;
		if(maps.containsKey(zt2_MaterialNo+zt2_Remark)){
			SpecBean bean = maps.get(zt2_MaterialNo+zt2_Remark);
			// 设计顶级BOMLine的数量 * 子BOMLine的数量
			bean.addNum(d_num*parentNum);
			maps.put(zt2_MaterialNo+zt2_Remark, bean);
		}else{
			//占位 添加一个新的子件
			SpecBean bean = new SpecBean(object_name,spec, d_num*parentNum,bpNo,zt2_MaterialNo2);
			bean.setIndex(index);
			bean.setBl_No(bl_no);
			bean.setType(type);
			bean.setZt2_Remark(zt2_Remark);
			bean.setLevel(level);
			bean.setParentNo(parentNo);
			bean.setParentNo_top(parentNo_top);
			bean.setZt2_unit(zt2_unit);
			bean.setZt2_DesignWeight(zt2_DesignWeight);
			maps.put(zt2_MaterialNo+zt2_Remark, bean);
		}
	}


	/**
	 * Creates a dataset of the given type and attaches the local file as an "excel" named
	 * reference. It removes and deletes any existing child with the same type and name, renames
	 * the stored file and attaches the new dataset under relationType. Any exception is printed
	 * and null is returned.
	 */
	public static TCComponentDataset setExcelToItem(TCSession session,TCComponentItemRevision item,String tcResource, String fileName, String relationType,String excelType,boolean isDelete)
	{
		try
		{
			String[] as1 = {tcResource};
			String[] as2 = {"excel"};
			String[] as3 = {excelType};
			String[] as4 = {"Plain"};
			TCComponentDatasetType tccomponentDatasetType = (TCComponentDatasetType)session.getTypeComponent("Dataset");
			TCComponentDataset tccomponentDataset = tccomponentDatasetType.create(fileName, "excel", excelType);
			tccomponentDataset.setFiles(as1, as3, as4, as2);

			AIFComponentContext[] zyzdsChildrens = item.getChildren();
			TCComponentItemRevision zyzdsRev = item;
			
			// Children of the revision include attached datasets; a match needs both the type
			// string and object_name to equal the arguments.
			for (AIFComponentContext zyzdsChildren : zyzdsChildrens) {
				if(excelType.equals(zyzdsChildren.getComponent().getType())){
					TCComponentDataset dateSet =(TCComponentDataset)zyzdsChildren.getComponent();
					if(dateSet.getStringProperty("object_name").equals(fileName)){
						zyzdsRev.remove(relationType, dateSet);
						dateSet.delete();
					}
				} 
			}
			
			
			TCComponent[] comps = tccomponentDataset.getRelatedComponents("ref_list");
			String oldName = comps[0].getStringProperty("original_file_name");
			// The new name is fileName plus the text from the last dot of the stored file's
			// original name; comps[0] is the first file in ref_list.
			StringBuilder sb = new StringBuilder(fileName).append(oldName.substring(oldName.lastIndexOf(".")));
			String newName = sb.toString();
			
			 // Replaces ? 、 \ / * “ ” < > and | with spaces.
			 newName = newName.replace("?", " ");
			 newName = newName.replace("、", " ");
			 newName = newName.replace("\\", " ");
			 newName = newName.replace("/", " ");
			 newName = newName.replace("*", " ");
			 newName = newName.replace("“", " ");
			 newName = newName.replace("”", " ");
			 newName = newName.replace("<", " ");
			 newName = newName.replace(">", " ");
			 newName = newName.replace("|", " ");
			 
			 
			System.out.println("newName====" + newName);
			comps[0].setStringProperty("original_file_name",  newName);
			item.add(relationType, tccomponentDataset);
			if(isDelete){
				// The local temp file is removed after upload only when isDelete is true.
				new File(tcResource).delete();
			}
			return tccomponentDataset;

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}
}
