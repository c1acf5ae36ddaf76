/*
 * Searches a download-record table through SqlUtil and exports the hits to an xlsx workbook built
 * from a bundled template. doQuery() reads the filter widgets of the parent dialog and builds a
 * WHERE clause with one bound parameter per non-empty filter. It refills the shared beans list and
 * adds one table row per record. download() opens RecordDialog only when beans holds rows, and
 * that dialog's confirm button runs writeExcel on a background thread over the same list. The
 * constructor takes the session's default date format, which doQuery uses to render the date
 * bounds, and getUser feeds the dialog's user combo box.
 */
package com.ixvedex.chint.sap2.test.download;

import com.ixvedex.chint.sap2.downloadFiles.DownloadFilesController;
import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.SqlUtil;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.kernel.TCDateFormat;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;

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
import java.sql.ResultSet;
import java.text.Collator;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.filechooser.FileSystemView;

import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class DownloadRecordQueryController {

	/**
	 * The "WHERE 1=1" lets every filter be appended the same way as " and ...", and the column
	 * order CODE, COMPANYCODE, USER, TIME, MESSAGE is what all the index-based rs.getXxx(1..5)
	 * calls rely on.
	 */
	private static String SQL_QUERY="SELECT CODE,COMPANYCODE,\"USER\",TIME,MESSAGE from WX_DATASET_DOWNLOAD t WHERE 1=1";
	/**
	 * Only the second column, the user name, is read by getUser.
	 */
	private static String USER_SQL="select puser_id,puser_name  from  ppom_user";
	private DownloadRecordQueryDialog dialog;
	private AbstractAIFApplication app;
	private TCDateFormat tcDateFormat;
	/**
	 * Start and end dates are formatted with this session default and parsed in SQL with
	 * 'yyyy-MM-dd HH24:mi', so the two patterns must agree for the date filters to work.
	 */
	private SimpleDateFormat dateFormat;
	/**
	 * Shared by doQuery, which refills it, and RecordDialog, which exports it; it stays null until
	 * the first query.
	 */
	protected List<RecordQueryBean> beans;
	public DownloadRecordQueryController(DownloadRecordQueryDialog dialog, AbstractAIFApplication app) {
		this.dialog=dialog;
		this.app=app;
		// The application's session must be a TCSession, since it is cast here.
		this.tcDateFormat = ((TCSession) app.getSession()).askTCDateFormat();
		this.dateFormat = tcDateFormat.askDefaultDateFormat();
	}

	/**
	 * Returns only the name column, with duplicates kept, sorted by a Chinese-locale Collator
	 * instead of plain code-unit order.
	 */
	public List<String> getUser() throws Exception {

		List<String> users=new ArrayList<>();
		ResultSet rs=SqlUtil.read(USER_SQL);
		while(rs.next()) {
			
			users.add(rs.getString(2));
		}
		Collator instance = Collator.getInstance(Locale.CHINA);
		Collections.sort(users,instance);
		return users;
	}

	/**
	 * A query that was never run or returned nothing leaves beans null or empty, so no export
	 * dialog opens.
	 */
	public void download() {
		if(beans==null||beans.size()==0) {
			return ;
		}
		new RecordDialog(dialog);
	}
	public void doQuery() throws Exception {
		if(beans!=null) {
			beans.clear();
		}else {
			beans=new ArrayList<RecordQueryBean>();
		}
		// Clearing the model's data vector directly fires no table-model event, so selection is
		// cleared and the table is revalidated and repainted by hand.
		dialog.tm_part.getDataVector().clear();
		dialog.t_part.clearSelection();
		dialog.t_part.revalidate();
		dialog.t_part.repaint();
		String user_name=(String) dialog.jcom_user.getSelectedItem();
		String PA6 = dialog.jtf_PA6.getText();
		String message=dialog.jtf_message.getText();
		Date end = dialog.end.getDateViewModel().getDate();
		Date start = dialog.start.getDateViewModel().getDate();
		// Each "?" is appended in the same order as its value is added to paras; the two must stay
		// in step for the binding to line up.
		StringBuffer sql=new StringBuffer();
		sql.append(SQL_QUERY);
		List<String> paras=new ArrayList<String>();
		// Both date bounds are inclusive; a missing bound simply adds no condition.
		if(start!=null) {
			String startText=dateFormat.format(start);
			sql.append(" and ").append("t.Time").append(" >= to_date(?,'yyyy-MM-dd HH24:mi') ");
			paras.add(startText);
		}
		if(end!=null) {
			String endText=dateFormat.format(end);
			sql.append(" and ").append("t.Time").append(" <= to_date(?,'yyyy-MM-dd HH24:mi') ");
			paras.add(endText);
		}
		// Text filters are substring matches: entering AB binds "%AB%", which matches any
		// COMPANYCODE containing AB.
		if(!KUtil.isEmpty(PA6)) {
			sql.append(" and ").append("t.COMPANYCODE").append(" like ?");
			paras.add("%"+PA6+"%");
		}
		if(!KUtil.isEmpty(message)) {
			sql.append(" and ").append("t.MESSAGE").append(" like ?");
			paras.add("%"+message+"%");
		}
		// The combo box starts on the logged-in user, so by default only that user's records are
		// matched.
		if(!KUtil.isEmpty(user_name)) {
			sql.append(" and ").append("t.\"USER\"").append(" like ?");
			paras.add("%"+user_name+"%");
		}
		System.out.println("sql:"+sql.toString());
		System.out.println("params:"+Arrays.toString(paras.toArray()));
		ResultSet rs=SqlUtil.read(sql.toString(),paras.toArray());
		// CODE, column 1, is not read here; the bean keeps company, user, time and message.
		while(rs.next()) {
			// The PA6 filter is matched against t.COMPANYCODE, and the shown value is column 2,
			// COMPANYCODE; a null or empty value is stored as "" so the table and sheet never show
			// null.
			PA6=rs.getString(2);
			if(KUtil.isEmpty(PA6)) {
				PA6="";
			}
			user_name=rs.getString(3);
			String time=rs.getString(4);
			message=rs.getString(5);
			RecordQueryBean bean=new RecordQueryBean(PA6,user_name,time,message);
			
			beans.add(bean);
			
		}
		// When nothing matches, beans stays an empty list, the table stays cleared and the user
		// gets a message.
		if(beans.size()==0) {
			MessageBox.post("未查到下载记录", "", 2);
			return;
		}
		System.out.println("size:"+beans.size());
		int len=beans.size();
		// The first table column is a 1-based sequence number, not CODE: the third record shows
		// "3".
		for(int i=0;i<len;i++) {
			RecordQueryBean bean = beans.get(i);
			Object[] objs = {""+(i+1),bean.getPA6(),bean.getUser_name(),bean.getD_time(),bean.getMessage()};
			System.out.println(Arrays.toString(objs));
			dialog.tm_part.addRow(objs);
		}
	}
	/**
	 * Exact match on COMPANYCODE with no other filter; this overload leaves beans and the dialog
	 * untouched and stores CODE as each bean's index. It returns an empty list when nothing
	 * matches.
	 */
	public List<RecordQueryBean> doQuery(String PA6) throws Exception {
		
		StringBuffer sql=new StringBuffer();
		sql.append(SQL_QUERY);
		sql.append(" and COMPANYCODE = ?");
		
		List<String> paras=new ArrayList<String>();
		paras.add(PA6);
		
		ResultSet rs=SqlUtil.read(sql.toString(),paras.toArray());
		List<RecordQueryBean> list=new ArrayList<RecordQueryBean>();
		RecordQueryBean bean;
		while(rs.next()) {
			int code=rs.getInt(1);
			String user_name=rs.getString(3);
			String d_time=rs.getString(4);
			String message=rs.getString(5);
			bean=new RecordQueryBean(PA6,user_name,d_time,message);
			bean.setIndex(code);
			list.add(bean);
		}
		return list;
	}
	/**
	 * Loads the template from the classpath next to RecordQueryBean and writes the rows from its
	 * second row down, leaving row 0 as the template header; errors are printed and rethrown
	 * unchecked, so a caller can tell that the write failed.
	 */
	public void writeExcel(String path,List<RecordQueryBean> beans) {

		SimpleDateFormat format=new SimpleDateFormat("yyyy-MM");
		try {

			// The template is resolved relative to RecordQueryBean's package on the classpath.
			InputStream	fis = RecordQueryBean.class.getResourceAsStream("图纸下载记录.xlsx");
			XSSFWorkbook workBook = new XSSFWorkbook(fis);
			if (workBook != null) {
				XSSFSheet sheet = workBook.getSheetAt(0);//获取第一个工作表
				
				XSSFCellStyle style = null;
				if(style==null) {
				style=workBook.createCellStyle();
				System.out.println("创建样式");
				style.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
				style.setAlignment(CellStyle.ALIGN_CENTER);
				style.setBorderTop(CellStyle.BORDER_THIN);
				style.setBorderBottom(CellStyle.BORDER_THIN);
				style.setBorderLeft(CellStyle.BORDER_THIN);
				style.setBorderRight(CellStyle.BORDER_THIN);
				style.setWrapText(true);
				}
				
				//写入数据
				int rowCount = beans.size();
				System.out.println("一共:"+rowCount+"行");
				XSSFRow newRow=null;
				XSSFCell newCell=null;

				// The first pass makes rows 1..rowCount and cells 0..5 exist and styles them,
				// reusing template rows and cells where present, so the second pass can call
				// getCell without null checks; with 3 beans, sheet rows 1, 2 and 3 are filled.
				for(int i=0;i<rowCount;i++) {
					newRow=sheet.getRow(i+1)==null?sheet.createRow(i+1):sheet.getRow(i+1);
					for(int j=0;j<6;j++) {
						newCell=newRow.getCell(j)==null?newRow.createCell(j):newRow.getCell(j);

						newCell.setCellStyle(style);
					}
				}
				int index=1;
				XSSFRow row=null;
				for(int i=0;i<rowCount;i++) {
					row=sheet.getRow(i+1);
					RecordQueryBean bean = beans.get(i);
					// Column 0 gets the 1-based number as a numeric cell, the same sequence shown
					// in the table.
					row.getCell(0).setCellValue(i+1);
					row.getCell(1).setCellValue(bean.getPA6());
					row.getCell(2).setCellValue(bean.getUser_name());
					row.getCell(3).setCellValue(bean.getD_time());
					row.getCell(4).setCellValue(bean.getMessage());
				}
				System.out.println("index:"+index);
			}

			// FileOutputStream replaces any existing file at path.
			OutputStream fos=new FileOutputStream(path);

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
	 * Modal child dialog that asks for a target folder and writes the controller's current beans
	 * to a fixed file name inside it; the constructor builds, wires and shows it in that order.
	 */
	private class RecordDialog extends AbstractAIFDialog {
		private AbstractAIFApplication app;
		private JButton button;
		private JButton button2;
		private JButton button3;
		private JTextField jf;
		private DownloadFilesController controller;
		public RecordDialog(AbstractAIFDialog parent) {
			super(parent,true);
			initUI();
			addListeners();
			showDialog();
			
			
		}
		
		/**
		 * The chooser accepts directories only; cancelling leaves the path field unchanged.
		 */
		private void addListeners() {
			button.addActionListener(new ActionListener() {
				
				@Override
				public void actionPerformed(ActionEvent e) {
					JFileChooser jfc=new JFileChooser();  //文件选择器
			         FileSystemView fsv = FileSystemView.getFileSystemView();
			         jfc.setCurrentDirectory(fsv.getHomeDirectory());	
			         jfc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			         jfc.showOpenDialog(RecordDialog.this);
			          
			           File f = jfc.getSelectedFile();
			           if(f!=null){
			               System.out.println("->"+f.getAbsolutePath());
			               jf.setText(f.getAbsolutePath());
			           }
				}
			});
			button2.addActionListener(new ActionListener() {
				
				@Override
				public void actionPerformed(ActionEvent e) {
				
						
						// The export runs on a new thread so the Swing event thread is not held
						// while the workbook is built and written.
						new Thread(new Runnable() {
							
							@Override
							public void run() {
					
								try {

									// The target is the chosen folder plus the fixed template
									// name, and an existing file of that name is deleted first;
									// any failure, including the unchecked wrap thrown by
									// writeExcel, is shown as a message and leaves the dialog
									// open.
									String path=jf.getText().trim();
									path+=File.separator+"图纸下载记录.xlsx";
									System.out.println("文件保存路径:"+path);
									File file= new File(path);
									if(file.exists()) {
										file.delete();
									}
									writeExcel(path,beans);
									MessageBox.post("下载成功,文件保存路径:"+path, "", 2);
									disposeDialog();
								} catch (Exception e1) {
									
									MessageBox.post("下载失败:"+e1.getMessage(), "", 1);
									e1.printStackTrace();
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

		private void initUI() {
			
			this.setTitle("下载");
			this.setPreferredSize(new Dimension(700,300));
			this.setMinimumSize(new Dimension(600, 200));
			this.setLayout(new PropertyLayout());
			JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 60));
			// The path field starts at the file-system view's home directory; the first layout row
			// holds the label, path field and browse button, and the second holds confirm and
			// cancel.
			button=new JButton("文件保存路径");
			jf=new JTextField(30);
            File desktopDir = FileSystemView.getFileSystemView().getHomeDirectory();  
            String desktopPath  = desktopDir.getAbsolutePath();
            jf.setText(desktopPath);
			panel.add(jf);
			panel.add(button);
			
			button2=new JButton("确定");
			button3=new JButton("取消");
			JPanel panel2 = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 10));
			panel2.add(button2);
			panel2.add(button3);
			this.add("1.1.center.top",new JLabel("保存位置:"));
			this.add("1.2.center.top",jf);
			this.add("1.3.center.top",button);
			this.add("2.1.center.top",button2);
			this.add("2.2.center.top",button3);
			button3.addActionListener(new ActionListener() {
				
				@Override
				public void actionPerformed(ActionEvent e) {
					
					disposeDialog();
				}
			});
		}
		
		
	}
}
