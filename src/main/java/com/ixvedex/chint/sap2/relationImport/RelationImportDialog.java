/*
 * Reads an .xlsx sheet that pairs part IDs with drawing IDs, resolves each ID through a
 * KUtil.query on the item ID to the latest revision of the first hit, and links each pair with the
 * TC_Is_Represented_By relation. The browse button picks a file and, on a background thread, runs
 * readExcelWith_XLSX, which fills lists and the shared id_revs cache; only a non-empty result
 * enables the import button. The import button then runs importRelation over lists on another
 * thread, adding the relation only where isHave finds it absent. One ProgressReporter is shared by
 * both steps, started inside each step and stopped by the caller through requestCanceling.
 */
package com.ixvedex.chint.sap2.relationImport;

import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.ProgressReporter;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentContextList;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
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
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.filechooser.FileSystemView;

import org.apache.poi.hssf.usermodel.HSSFDateUtil;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class RelationImportDialog extends AbstractAIFDialog {
	private static final long serialVersionUID = 1L;
	private JButton button;
	private JButton button2;
	private JButton button3;
	private JTextField jf;
	@SuppressWarnings("unused")
	private int export_type = -1;
	private String path;
	private AbstractAIFApplication app;
	private TCSession session;
	private ProgressReporter report;
	/**
	 * Rows ready for import; reset to empty before each read and replaced by the read's result
	 * only if the read succeeds.
	 */
	private List<RelationImportBean> lists = new ArrayList<RelationImportBean>(64);
	/**
	 * Cache from item ID to its latest revision, filled by readExcelWith_XLSX; it is never
	 * cleared, so IDs found in an earlier file are not queried again while the dialog lives.
	 */
	private Map<String,TCComponentItemRevision> id_revs = new HashMap<String,TCComponentItemRevision>(64);
	public RelationImportDialog(AbstractAIFApplication app) {
		super(false);//非模式对话框
		this.app = app;
		this.session = (TCSession) app.getSession();
	}

	@Override
	public void run() {
		// initUI must run before addListren, which attaches listeners to the buttons it creates,
		// and report must exist before any listener can fire.
		initUI();
		report = new ProgressReporter();
		addListren();
		showDialog();
	}
	
	private void initUI(){
		setTitle("图纸物料导入");
		this.setPreferredSize(new Dimension(700, 300));
		this.setMinimumSize(new Dimension(600, 200));
		setLayout(new BorderLayout());

		JPanel panel = new JPanel(new PropertyLayout());
		button = new JButton("浏览位置");
		jf = new JTextField(30);
		FileSystemView fsv = FileSystemView.getFileSystemView(); 
		File com = fsv.getHomeDirectory();
		String loc = com.getAbsolutePath();
		jf.setText("");
		jf.setEditable(false);
		panel.add("1.1.left.top", new JLabel("导入模板文件:"));
		panel.add("1.2.left.top", jf);
		panel.add("1.3.left.top", button);
		this.add("Center", panel);
		
		button2 = new JButton("导入");
		button3 = new JButton("取消");
		JPanel panel2 =new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 10));
		// Import stays disabled until a file read yields at least one row.
		button2.setEnabled(false);
		panel2.add(button2);
		panel2.add(button3);
		this.add("South", panel2);
	}
	
	private void addListren(){
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e){
				new Thread(new Runnable() {
					public void run() {
						JFileChooser jfc = new JFileChooser();
						FileSystemView fsv = FileSystemView.getFileSystemView();  
						jfc.setCurrentDirectory(fsv.getHomeDirectory());
					    jfc.showOpenDialog(RelationImportDialog.this);
					    File f = jfc.getSelectedFile();
					    if(f==null){
					    	return ;
					    }
					    System.out.println("->"+f.getAbsolutePath());
					    RelationImportDialog.this.jf.setText(f.getAbsolutePath());
					    try {
							// Switched on only for the read and switched off in the finally block
							// whatever the outcome.
							KUtil.setByPass(true);
							report.setRequestCanceling(false);
							// Clearing lists and disabling import first means a failed read leaves
							// nothing importable from an earlier file.
							lists = new ArrayList<RelationImportBean>();
							button2.setEnabled(false);
							lists = readExcelWith_XLSX(f.getAbsolutePath(),report);
							// Stops the progress display that readExcelWith_XLSX started.
							report.requestCanceling();
							if(lists.size()>0){
								button2.setEnabled(true);
							}else{
								MessageBox.post("未读取到需要导入的数据,请检查Excel", "", 2);
							}
					    } catch (Exception e1) {
					    	MessageBox.post("Error:"+e1.getMessage(), "", 2);
					    	report.requestCanceling();
							e1.printStackTrace();
						}finally{
							KUtil.setByPass(false);
						}
				    }
				}).start();
			}
		});
		
		button2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				new Thread(new Runnable() {
					public void run() {
					    path = RelationImportDialog.this.jf.getText();
						try {
							// Uses the lists from the last successful read; a TCException stops
							// the loop, and relations added before it stay in place.
							importRelation(report);
							report.requestCanceling();
							MessageBox.post("图纸物料关系导入成功", "", 2);
						} catch (Exception e) {
							report.requestCanceling();
							MessageBox.post("图纸物料关系导入失败:"+e.getMessage(), "", 2);
							e.printStackTrace();
						}
				    }
				}).start();
			}
		});
		button3.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e){
				disposeDialog();
			}
		});
	}
	
	
	/**
	 * Reads the first sheet: row 0 must hold the headers 物料编码 (part) and 图样代号 (drawing), located
	 * through getColName, and each later row supplies one pair. Problems are collected during the
	 * loop and thrown together afterwards, so the caller gets either the full list or an
	 * exception.
	 */
	private List<RelationImportBean> readExcelWith_XLSX(String path,ProgressReporter report) throws Exception {
		 InputStream fis = new FileInputStream(path);  
		 if(fis==null){
			 throw new Exception("未读取到Excel文件");
		 }
		 // Starts the reporter display; the caller is responsible for stopping it.
		 new Thread(report).start();
		 List<RelationImportBean> lists = new ArrayList<RelationImportBean>();
		 XSSFWorkbook workBook = new XSSFWorkbook(fis);
		 StringBuffer  cols = new StringBuffer();
		 if(workBook !=null){
			XSSFSheet sheet = workBook.getSheetAt(0);
			XSSFRow row = sheet.getRow(0);
			if(row ==null){
				throw new Exception("未能读取到物料编码及图样代号信息");
			}
			Map<String,Integer> map = getColName(row);
			int index_part = -1;
			int index_design = -1;
			if(map.containsKey("图样代号")){
				index_design = map.get("图样代号");
			}
			if(map.containsKey("物料编码")){
				index_part = map.get("物料编码");
			}
			if(index_part==-1&&index_design==-1){
				throw new Exception("未能读取到物料编码及图样代号信息");
			}
			
			if(index_design==-1){
				throw new Exception("未能读取到图样代号信息"); 
			}
			if(index_part==-1){
				throw new Exception("未能读取到物料编码信息"); 
			}
			
			int max = sheet.getLastRowNum();
			int rowNum = max+1;
			StringBuffer mess = new StringBuffer();//错误信息
			// Reused for every query; its single key is overwritten with the ID being looked up.
			Map<String,String> fields = new HashMap<String, String>();
			List<Integer> lose_list = new ArrayList<Integer>();
			List<String> lose_design = new ArrayList<String>();
			List<String> lose_part = new ArrayList<String>();
			// Starts at 1 to skip the header row; null rows are skipped without being reported.
			for(int i=1;i<=max;i++){
				TCComponent design = null;
				TCComponent part = null;
				mess.setLength(0);
				row= sheet.getRow(i);
				if(row !=null){
					int num =i+1;
					report.setProgressPercent(i);
					report.reportProgressMessage("正在检查第 " + num+"/"+rowNum +" 行数据");
					XSSFCell cell_part = row.getCell(index_part);//物料号
					XSSFCell cell_design = row.getCell(index_design);//图纸号
					String id_design = getCellValue(cell_design);
					String id_part = getCellValue(cell_part);
					// Example: sheet index 4 with a blank part cell records 5, the 1-based row
					// number Excel shows.
					if(KUtil.isEmpty(id_part)||KUtil.isEmpty(id_design)){//图纸或者物料为空
						lose_list.add(new Integer(i+1));
					}else{
						// Once any blank row has been seen, later rows are no longer looked up,
						// since the read will fail anyway.
						if(lose_list.size()>0){
							continue;
						}
						//图纸
						if(!id_revs.containsKey(id_design)){
							fields.put("零组件 ID", id_design);
							// Only the first hit is used; its item's latest revision becomes the
							// drawing and is cached under its ID.
							TCComponentContextList cons = KUtil.query(session, "零组件 ID", fields);
							int len = cons.getListCount();
							if(len==0){
								// Each missing ID is reported once even if several rows use it.
								if(!lose_design.contains(id_design)){
									lose_design.add(id_design);
								}
							}else{
								TCComponentItem item = (TCComponentItem)cons.get(0).getComponent();
								TCComponentItemRevision rev = item.getLatestItemRevision();
								design = rev;
								id_revs.put(id_design, rev);
							}
						}else{
							design = id_revs.get(id_design);
						}
						//物料
						if(!id_revs.containsKey(id_part)){
							fields.put("零组件 ID", id_part);
							TCComponentContextList cons = KUtil.query(session, "零组件 ID", fields);
							int len = cons.getListCount();
							if(len==0){
								if(!lose_part.contains(id_part)){
									lose_part.add(id_part);
								}
							}else{
								TCComponentItem item = (TCComponentItem)cons.get(0).getComponent();
								TCComponentItemRevision rev = item.getLatestItemRevision();
								part = rev;
								id_revs.put(id_part, rev);
							}
						}else{
							part = id_revs.get(id_part);
						}
						
						// A pair is kept only when both IDs resolved; a missing one is already
						// listed in lose_part or lose_design.
						if(design!=null&&part!=null){
							// The part is the master (primary) and the drawing the servant
							// (secondary) of the relation.
							RelationImportBean bean = new RelationImportBean(id_part, id_design, part, design, "TC_Is_Represented_By");
							lists.add(bean);
						}
					}
				}
			}
			// Blank cells take priority: their row numbers are thrown before any lookup failures
			// are reported.
			if(lose_list.size()>0){
				System.out.println("数据丢失的行"+lose_list.toString());
				throw new Exception("\n第 "+lose_list.toString()+" 行数据异常,请检查excel");
			}
			if(lose_part.size()>0){
				mess.append("物料 "+lose_part.toString()+" 找不到对象\n");
			}
			if(lose_design.size()>0){
				mess.append("图纸 "+lose_design.toString()+" 找不到对象\n");
			}
			// Missing parts and missing drawings are combined into one message.
			if(mess.toString().length()>0){
				throw new Exception("\n"+mess.toString());
			}
			return lists;
		}
		return lists;
	}
	
	/**
	 * Maps each non-blank header text to its column index; if a header repeats, the rightmost
	 * column wins because put overwrites the earlier entry.
	 */
	public Map<String,Integer> getColName(XSSFRow row){
		Map<String,Integer> map = new HashMap<String,Integer>();
		int num = row.getLastCellNum();
		for(int i = 0; i < num; i++){
			 XSSFCell cell = row.getCell(i);
			 if(cell!=null){
				 String value = getCellValue(cell);
				 if(!KUtil.isEmpty(value)){
					 map.put(value, new Integer(i));
				 }
			 }
		 }
		return map;
	}
	
	
	/**
	 * Returns an empty string for a null cell and for any type other than numeric or string, such
	 * as formula, boolean or blank cells. Date-formatted numbers come back as the text of the
	 * Excel serial number, other numbers go through getRightStr so that an ID stored as a number
	 * loses its trailing zeros.
	 */
	public String getCellValue(Cell cell){
	   String cellValue = "";
	   if(cell == null){
		   return cellValue ;
	   }
	   if(cell.getCellType() == Cell.CELL_TYPE_NUMERIC){
		   if (HSSFDateUtil.isCellDateFormatted(cell)) {
			   cellValue = String.valueOf(DateUtil.getExcelDate(cell
                           .getDateCellValue()));
		   }else{
			   cellValue = getRightStr(cell.getNumericCellValue() + "");
		   }
	   }else if(Cell.CELL_TYPE_STRING == cell.getCellType()){
		   cellValue = cell.getStringCellValue();
	   }
	   return cellValue;
	}
	
	
	/**
	 * Adds the relation from each bean's master to its servant, skipping a pair when isHave finds
	 * the servant among the master's current related components for that relation.
	 */
	public void importRelation(ProgressReporter report) throws TCException{
		String relation = "TC_Is_Represented_By";
		int size = lists.size();
		new Thread(report).start();
		report.setTaskRange(0, size);
		for(int i=0;i<size;i++){
			int num = i+1;
			report.setProgressPercent(size);
			report.reportProgressMessage("正在导入第 " + num+"/"+size +" 行图纸物料关系");
			RelationImportBean bean = lists.get(i);
			TCComponent master = bean.getMaster();//物料
			TCComponent servant = bean.getServant();//图纸
			// Fetched separately for each bean, just before deciding whether to add.
			TCComponent[] comps = master.getRelatedComponents(relation);
			if(!isHave(comps, servant)){
				master.add(relation, servant);
			}
		}
	}
	
	/**
	 * Tests whether target is among comps by reference identity (==), not equals; a null or empty
	 * array, or a null target, gives false.
	 */
	public boolean isHave(TCComponent[] comps,TCComponent target){
		if(comps==null||comps.length==0){
			return false;
		}
		
		if(target==null){
			return false;
		}
		
		int len = comps.length;
		for(int i =0;i<len;i++){
			if(comps[i]==target){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Formats with six fixed decimals and drops the fraction when it is all zeros. Example: 1001.0
	 * becomes "1001.000000", matches the pattern and is cut to "1001"; 12.5 becomes "12.500000"
	 * and is returned as it is.
	 */
	private String getRightStr(String sNum) {
		DecimalFormat decimalFormat=new DecimalFormat("#.000000");//格式化设置 
		String resultStr = decimalFormat.format(new Double(sNum));
		if(resultStr.matches("^[-+]?\\d+\\.[0]+$")){
			resultStr=resultStr.substring(0, resultStr.indexOf("."));
		} 
		return resultStr;
	}
}
