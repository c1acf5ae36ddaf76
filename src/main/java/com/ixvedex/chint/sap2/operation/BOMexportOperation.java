/*
 * Exports the BOM structure under the selected item revision into the rows of an Excel template.
 * The constructor stamps the time into the static field now. executeOperation resets the static
 * list, readBom fills it depth-first with one bean per child line, and readExcel copies the beans
 * into the template and writes the workbook to a file named after the stamp. main fills the list
 * with one sample bean and runs only readExcel. Because the list and the stamp are static, every
 * instance and main share them.
 */
package com.ixvedex.chint.sap2.operation;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentBOMWindowType;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCSession;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * 结构树数据导出操作
 */
public class BOMexportOperation extends AbstractAIFOperation {

	private AbstractAIFApplication app;
	private TCSession session;
	/**
	 * Filled by readBom and read by readExcel; executeOperation replaces it on each run.
	 */
	private static List<E_BOMBean> lists;
	/**
	 * Set on each construction and shared by all instances, so the latest constructor decides the
	 * file name.
	 */
	private static String now;

	public BOMexportOperation(AbstractAIFApplication app) {
		this.app = app;
		this.session = (TCSession) app.getSession();
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddhhmmss");
		now = format.format(new Date());
	}

	/**
	 * Does nothing unless the single target is an item revision.
	 */
	@Override
	public void executeOperation() throws Exception {
		lists = new ArrayList<>();
		TCComponent target = (TCComponent) app.getTargetComponent();
		if (target != null && (target instanceof TCComponentItemRevision)) {
			System.out.println("检查对象：" + target);
			TCComponentItemRevision rev = (TCComponentItemRevision) target;
			TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType) session
					.getTypeComponent("BOMWindow");
			TCComponentBOMWindow win = bomWinType.create(null);
			win.setWindowTopLine(rev.getItem(), rev, null, null);
			// The top line is read back from the window before readBom starts.
			TCComponentBOMLine topLine = win.getTopBOMLine();
			readBom(topLine, 0);
			win.refresh();
			win.close();
			// Repeated runs of one instance reuse the same stamp and overwrite the same file.
			String path = "D:\\" + now + ".xlsx";
			readExcel(lists, path);
			System.out.println("导出路径:" + path);
			System.out.println("结束");
		}
	}

	/**
	 * Builds one sample bean and writes it through readExcel without any session or BOM.
	 */
	public static void main(String[] args) {
		E_BOMBean bean = new E_BOMBean();
		bean.setBl_quanity("10");
		bean.setC_id("c_id");
		bean.setC_name("c_name");
		bean.setP_id("p_id");
		bean.setP_name("p_name");
		bean.setZt2_MaterialMark("原材料");
		bean.setBl_sequence_no("10");
		bean.setLevel(1);
		lists = new ArrayList<>();
		lists.add(bean);
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddhhmmss");
		now = format.format(new Date());
		System.out.println("now:" + now);
		String path = "C:\\Users\\Administrator\\Desktop" + File.separator + now + ".xlsx";
		readExcel(lists, path);
		System.out.println("结束");
	}

	/**
	 * Lists each child before its own subtree, so a parent's row comes before its descendants. The
	 * top line has no row of its own, and its direct children get level 1. Quantity, material
	 * mark, sequence and weight come from the child BOM line; the parent id and name come from the
	 * parent's revision and item.
	 */
	private void readBom(TCComponentBOMLine topLine, int level) throws Exception {
		TCComponentItemRevision p_rev = topLine.getItemRevision();
		String p_id = p_rev.getProperty("item_id");
		String p_name = p_rev.getItem().getProperty("object_name");
		AIFComponentContext[] cLines = topLine.getChildren();
		for (int i = 0; i < cLines.length; i++) {
			TCComponentBOMLine cLine = (TCComponentBOMLine) cLines[i].getComponent();
			TCComponentItemRevision cRev = cLine.getItemRevision();
			String c_id = cRev.getProperty("item_id");
			String c_name = cRev.getItem().getProperty("object_name");
			String bl_quanity = cLine.getProperty("bl_quantity");
			String zt2_MaterialMark = cLine.getProperty("zt2_MaterialMark");
			String bl_sequence_no = cLine.getProperty("bl_sequence_no");
			String zt2_DesignWeight = cLine.getProperty("zt2_DesignWeight");
			E_BOMBean bean = new E_BOMBean();
			bean.setC_id(c_id);
			bean.setC_name(c_name);
			bean.setP_id(p_id);
			bean.setP_name(p_name);
			bean.setBl_quanity(bl_quanity);
			bean.setZt2_MaterialMark(zt2_MaterialMark);
			bean.setBl_sequence_no(bl_sequence_no);
			bean.setZt2_DesignWeight(zt2_DesignWeight);
			int levelT = level + 1;
			bean.setLevel(levelT);
			lists.add(bean);
			readBom(cLine, levelT);
		}
	}

	/**
	 * Loads the template from the classpath next to E_BOMBean. Bean i goes to sheet row i+2, so
	 * the first two template rows stay as they are. Existing cells are reused and missing ones are
	 * created. Any I/O error is rethrown as RuntimeException.
	 */
	public static void readExcel(List<E_BOMBean> lists, String path) {
		try {
			InputStream fis = E_BOMBean.class.getResourceAsStream("SAP_BOM收集模板20191105.xlsx");
			if (fis != null) {
				System.out.println("读取到模板文件");
			}
			XSSFWorkbook workBook = new XSSFWorkbook(fis);

			if (workBook != null) {
				XSSFSheet sheet = workBook.getSheetAt(0);
				System.out.println(sheet.getSheetName());
				for (int i = 0; i < lists.size(); i++) {
					XSSFRow row = sheet.getRow(i + 2);
					row = row == null ? sheet.createRow(i + 2) : row;
					XSSFCell c_level = row.getCell(0);
					XSSFCell c0 = row.getCell(2);
					XSSFCell c1 = row.getCell(3);
					XSSFCell c2 = row.getCell(9);
					XSSFCell c3 = row.getCell(11);
					XSSFCell c4 = row.getCell(12);
					XSSFCell c5 = row.getCell(13);
					XSSFCell c6 = row.getCell(14);
					XSSFCell c7 = row.getCell(17);
					XSSFCell c8 = row.getCell(18);
					c_level = c_level == null ? row.createCell(0) : c_level;
					c0 = c0 == null ? row.createCell(2) : c0;
					c1 = c1 == null ? row.createCell(3) : c1;
					c2 = c2 == null ? row.createCell(9) : c2;
					c3 = c3 == null ? row.createCell(11) : c3;
					c4 = c4 == null ? row.createCell(12) : c4;
					c5 = c5 == null ? row.createCell(13) : c5;
					c6 = c6 == null ? row.createCell(14) : c6;
					c7 = c7 == null ? row.createCell(17) : c7;
					c8 = c8 == null ? row.createCell(18) : c8;
					E_BOMBean bean = lists.get(i);
					c0.setCellValue(bean.getP_id());
					c1.setCellValue(bean.getP_name());
					c2.setCellValue(bean.getBl_sequence_no());
					c3.setCellValue(bean.getC_id());
					c4.setCellValue(bean.getC_name());
					c5.setCellValue(bean.getBl_quanity());
					// The unit column is always the same fixed text.
					c6.setCellValue("件");
					c7.setCellValue(bean.getZt2_MaterialMark());
					c8.setCellValue(bean.getZt2_DesignWeight());
				}
				System.out.println("数据插入结束");
			}
			// The output path gets the filled template; the template stream is closed only after
			// the write.
			OutputStream fos = new FileOutputStream(path);
			workBook.write(fos);
			fos.flush();
			fos.close();
			fis.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} catch (IOException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}

	}
}
