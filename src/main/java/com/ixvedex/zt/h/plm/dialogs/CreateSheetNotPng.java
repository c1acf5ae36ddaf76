/*
 * Fills the sheet "输出" of an .xlsx template with a first page and up to five list sections, splits
 * them into pages at a 24-row stride, stamps page numbers and department lists, and writes the
 * workbook to a new file named from the TEMP variable. doEveryThing loads the workbook, resets the
 * shared static counters and lists, and calls the writers in a fixed order. Each writer starts
 * from the static currentRow, the last output row used, and moves it forward. Each new page
 * appends its footer rows to parallel lists and increments totalPage, which insertPageDepart reads
 * at the end.
 */
package com.ixvedex.zt.h.plm.dialogs;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.ClientAnchor;
import org.apache.poi.ss.usermodel.CreationHelper;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFClientAnchor;
import org.apache.poi.xssf.usermodel.XSSFDrawing;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFSimpleShape;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Every member is static, so one build at a time runs through these shared fields. Two concurrent
 * calls of doEveryThing would write into the same workbook, lists and counters.
 */
public class CreateSheetNotPng {
	/**
	 * Set by doEveryThing and written out by output. The section writers reach both sheets through
	 * it and through the two sheet fields below.
	 */
	private static XSSFWorkbook workBook;
	/**
	 * Template sheet "空白模板". The writers paste its rows by fixed index for titles, headers,
	 * data-row styles and padding, so the template's row layout fixes every index used in this
	 * class.
	 */
	private static Sheet sourceSheet;
	/**
	 * Output sheet "输出", assigned in insertFirstPage. No section writer may run before that call,
	 * because each one dereferences this field.
	 */
	private static Sheet destSheet;

	/**
	 * 获取工作簿
	 * 
	 * @param file
	 * @return
	 * @throws IOException
	 */
	public static Workbook getworkbook(File file) throws IOException {
		// Picks the implementation by file-name suffix. A name ending in "xlsx" does not end in
		// "xls", so the first test matches only .xls names. Any other suffix leaves wb null, and
		// null is returned after the stream is closed.
		Workbook wb = null;

		// 根据后缀名不同(xls和xlsx)获取不同的Workbook实现类对象
		FileInputStream in = new FileInputStream(file);
		if (file.getName().endsWith("xls")) {
			System.out.println("xls");
			wb = new HSSFWorkbook(in);
		} else if (file.getName().endsWith("xlsx")) {
			System.out.println("xlsx");
			System.out.println("读取模板");
			wb = new XSSFWorkbook(in);
		} else {
			System.out.println("格式错误");
		}
		in.close();
		return wb;

	}

	// 一阶技术数据起始行
	static int ygjssjStartRow = 0;
	// 一阶技术数据结束行
	static int ygjssjEndRow = 0;
	// 当前工作簿当前行
	static int currentRow = 3;
	// 模板总页数
	static int totalPage = 0;
	// 指定技术检查
	static int zzjcgStartRow = 0;
	/**
	 * zzjcgStartRow and this field hold the first and last data rows of the last zzjcg block
	 * written by completeInsertZzjcg or by the six-argument partInsertZzjcg.
	 */
	static int zzjcgEndRow = 0;
	// mp,mp1
	static int mpStartRow = 0;
	/**
	 * mpStartRow and this field are set by completeInsertmp to the first and last mp data rows.
	 */
	static int mpEndRow = 0;
	/**
	 * mp1StartRow and mp1EndRow are set by completeInsermp1 to the first and last mp1 data rows.
	 */
	static int mp1StartRow = 0;
	static int mp1EndRow = 0;

	// 存放对应每一页的最后一行
	static List<Integer> lastRowList = new ArrayList<Integer>();
	// 存放对应每一页的“页共”行
	static List<Integer> totalPageList = new ArrayList<Integer>();
	// 存放对应每一页的“本页第”行
	static List<Integer> whichPageList = new ArrayList<Integer>();
	// 存放对应每一页的“发往部门”行
	static List<Integer> departList = new ArrayList<Integer>();

	/**
	 * 数据填充
	 * 
	 * @return 输出文件路径
	 */
	public static String doEveryThing(String excelPath, String code, String cpxh, String cpmc, String htmc, String hth, String[] fwbm, String[][] htcs, String[][] ygjssj, String[][] zzjcgaxtyq, String[][] mpp, String[][] mp1) {
		// excelPath must name an .xlsx file. For an .xls name getworkbook returns an HSSFWorkbook,
		// and the cast to XSSFWorkbook below throws ClassCastException.
		File dirFile = new File(excelPath);

		try {
			// On IOException the trace is printed and the build stops with an unchecked
			// exception, so no workbook from an earlier call is reused.
			workBook = (XSSFWorkbook) getworkbook(dirFile);
		} catch (IOException e) {
			e.printStackTrace();
			throw new IllegalStateException(e);
		}
		// The template sheet is looked up by name. Every writer indexes its rows directly, so a
		// template without this sheet name or with shifted rows changes every pasted row.
		sourceSheet = workBook.getSheet("空白模板");

		// The lists and totalPage are rebuilt on each call so pages from an earlier build are not
		// counted again. currentRow 3 is the row that insertFirstPage fills with the product
		// fields, the last row of the first-page block.
		lastRowList = new ArrayList<Integer>();
		totalPageList = new ArrayList<Integer>();
		whichPageList = new ArrayList<Integer>();
		departList = new ArrayList<Integer>();
		totalPage = 0;
		currentRow = 3;

		// Must run first. It assigns destSheet and registers page 1 at footer rows 2, 3 and 4
		// before any section adds later pages.
		insertFirstPage(code, cpxh, cpmc, htmc, hth);//首页

		// The sections run in page order. Each starts from the currentRow left by the one before,
		// and the order in which they append to the page lists becomes the page numbering that
		// insertPageDepart writes.
		insertHtcs(htcs);//更改内容

		insertYgjssj2(ygjssj);//一阶技术数据

		insertZzjcg(zzjcgaxtyq);//指定技术检查

		insertMp(mpp);//表格作为材料零件

		inserMp1(mp1);//图样作为材料零件

		// Runs after every section, so totalPage is final when each page gets its page-total text.
		insertPageDepart(fwbm);  //发往部门

		dealPage1();  //对第二行和倒数第二行的第一页处理

		// The path is returned even when writing failed, because output only prints its
		// exceptions.
		return output();
	}

	/**
	 * 插入一阶技术数据
	 * 
	 * @param ygjssj
	 */
	private static void insertYgjssj2(String[][] ygjssj) {
		// An empty array skips the section and leaves currentRow as it was. The fit test counts
		// two header rows plus one row per item against row 18. Example: currentRow 5 with 10
		// items gives 5 + 10 + 2 = 17 ≤ 18, so the block goes in whole on the current page.
		if (ygjssj.length > 0) {
			if ((currentRow + ygjssj.length + 2) <= 18) {
				System.out.println("完整输出==");
				completeInsertYgjssu(ygjssj, 7, 8, 9);
			} else {
				// Otherwise the split depends on where currentRow stands against 18. Below it,
				// part of the data finishes the first page. At exactly 18 the data opens a fresh
				// page at row 24. Past 18, the room left before the next 24-row boundary decides.
				if (currentRow < 18) {
					System.out.println("currentRow < 17==");
					add1_ygjssj(ygjssj);
				} else if (currentRow == 18) {
					add_ygjssj(ygjssj);
				} else if (currentRow > 18) {
					System.out.println("currentRow >17==");
					add2_Ygjssj(ygjssj);
				}
			}
		}
		// The debug print takes the current source line from a new Throwable's stack trace. Only
		// the printed text depends on it, not the output sheet.
		System.out.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";currentRow:" + currentRow);

	}

	/**
	 * Used when currentRow is exactly 18. Page i's block starts at 24 + 24 * i, and the body
	 * places items only by those page offsets, not by currentRow.
	 */
	private static void add_ygjssj(String[][] ygjssj) {

		int spare = ygjssj.length;

		// 当前一阶技术数据输出到第几行
		int start = 0;

		// 页数
		int pages = (int) Math.ceil((spare + 1) / 19.0);

		// 18 becomes 21 here. Page 0 then adds 6 for its block, title and header rows, reaching
		// 27, and each item adds 1.
		currentRow += 3;
		System.out.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";currentRow:" + currentRow);

		for (int i = 0; i < pages; i++) {

			// Page 0 creates three rows at its start and carries the section title from template
			// row 7 at offset 2. Later pages create two rows and have no title row.
			if (i == 0) {
				// 绘制表头
				createRowCell(destSheet, 24 + 24 * i, 3, 17);
				ReadExcel.copyRows2(destSheet, destSheet, 2, 3, (24 + 24 * i));
				ReadExcel.copyRows2(sourceSheet, destSheet, 7, 7, (24 + 24 * i + 2));
			} else {
				createRowCell(destSheet, 24 + 24 * i, 2, 17);
				ReadExcel.copyRows2(destSheet, destSheet, 2, 3, (24 + 24 * i));
			}

			// 保存以下行号，作为后续追加标记
			// 最后一行
			lastRowList.add(24 + 24 * i - 1);
			// 页共
			totalPageList.add(24 + 24 * i);
			// 本页第
			whichPageList.add(24 + 24 * i + 1);
			// 发往部门
			departList.add(24 + 24 * i + 2);
			totalPage++;

			// On page 0 the column header from template row 8 sits at offset 3, below the title.
			// Later pages put it at offset 2 and add only 3 to currentRow.
			if (i == 0) {
				ReadExcel.copyRows2(sourceSheet, destSheet, 8, 8, (24 + 24 * i + 3));
				// 一阶技术数据
				currentRow += 6;
			} else {
				ReadExcel.copyRows2(sourceSheet, destSheet, 8, 8, (24 + 24 * i + 2));
				// 一阶技术数据
				currentRow += 3;
			}

			// Data rows run from offset 3 to offset 23 of each page. On page 0, offset 3 holds the
			// header, so it is skipped and the first item lands at row 28. Each item is styled
			// from template row 9 and fills columns 2, 3 and 5 to 9 from fields 0 to 6.
			for (int j = (24 + 24 * i + 3); j < (24 + 24 * i + 24); j++) {
				if (i == 0 && j == (24 + 24 * i + 3)) {
					continue;
				}

				if (start < ygjssj.length) {
					createRowCell(destSheet, j, 2, 17);
					ReadExcel.copyRows2(sourceSheet, destSheet, 9, 9, (j));
					currentRow++;
					destSheet.getRow(j).getCell(2).setCellValue(ygjssj[start][0]);
					destSheet.getRow(j).getCell(3).setCellValue(ygjssj[start][1]);
					destSheet.getRow(j).getCell(5).setCellValue(ygjssj[start][2]);
					destSheet.getRow(j).getCell(6).setCellValue(ygjssj[start][3]);
					destSheet.getRow(j).getCell(7).setCellValue(ygjssj[start][4]);
					destSheet.getRow(j).getCell(8).setCellValue(ygjssj[start][5]);
					destSheet.getRow(j).getCell(9).setCellValue(ygjssj[start][6]);
					start++;
				}
			}
		}
	}

	/**
	 * Used once currentRow is past 18. x is the number of rows left before the next multiple of
	 * 24. Example: currentRow 45 gives 24 - (46 % 24) = 2, too few for a title and header, so the
	 * first branch opens a new page.
	 */
	private static void add2_Ygjssj(String[][] ygjssj) {

		int x = 24 - ((currentRow + 1) % 24);
		System.out.println("剩余===" + x);

		// Two padding rows from template row 23 bring currentRow up to the boundary. In the
		// example, 45 becomes 47, so the new page block lands at row 48.
		if (x <= 2) {
			createRowCell(destSheet, currentRow + 1, 2, 17);

			// 技术数据
			ReadExcel.copyRows2(sourceSheet, destSheet, 23, 23, currentRow + 1);
			ReadExcel.copyRows2(sourceSheet, destSheet, 23, 23, currentRow + 2);
			currentRow += 2;

			// As in add_ygjssj, one extra unit is counted for the title row.
			int pages = (int) Math.ceil((ygjssj.length + 1.0) / 19.0);

			int start = 0;

			for (int i = 0; i < pages; i++) {

				// Page 0 creates four rows from currentRow + 1, registers footer rows 47 to 50 in
				// the example, and pastes the title and header (template rows 7 to 8) at offset 2.
				// currentRow + 4 is then 51, the header row.
				if (i == 0) {
					createRowCell(destSheet, currentRow + 1, 4, 17);
					ReadExcel.copyRows2(destSheet, destSheet, 2, 3, currentRow + 1);
					// 保存以下行号，作为后续追加标记
					// 最后一行
					lastRowList.add(currentRow);
					// 页共
					totalPageList.add(currentRow + 1);
					// 本页第
					whichPageList.add(currentRow + 2);
					// 发往部门
					departList.add(currentRow + 3);
					totalPage++;
					ReadExcel.copyRows2(sourceSheet, destSheet, 7, 8, currentRow + 3);

					currentRow += 4;

					// The page index comes from integer division, 51 / 24 = 2. Data therefore runs
					// from 2 * 24 + 4 = 52 up to 71, at most 20 items on this page.
					int currentPage = currentRow / 24;

					for (int j = currentPage * 24 + 4; j < currentPage * 24 + 24; j++) {
						if (start < ygjssj.length) {
							createRowCell(destSheet, j, 1, 17);
							ReadExcel.copyRows2(sourceSheet, destSheet, 9, 9, j);
							currentRow++;
							destSheet.getRow(j).getCell(2).setCellValue(ygjssj[start][0]);
							destSheet.getRow(j).getCell(3).setCellValue(ygjssj[start][1]);
							destSheet.getRow(j).getCell(5).setCellValue(ygjssj[start][2]);
							destSheet.getRow(j).getCell(6).setCellValue(ygjssj[start][3]);
							destSheet.getRow(j).getCell(7).setCellValue(ygjssj[start][4]);
							destSheet.getRow(j).getCell(8).setCellValue(ygjssj[start][5]);
							destSheet.getRow(j).getCell(9).setCellValue(ygjssj[start][6]);
							start++;
						}
					}
				} else {

					// Later pages open at currentRow + 1. After a full previous page that is the
					// next multiple of 24. The header from template row 8 sits at offset 2, and
					// data runs from offset 3, up to 21 items.
					createRowCell(destSheet, currentRow + 1, 3, 17);

					ReadExcel.copyRows2(destSheet, destSheet, 2, 3, currentRow + 1);

					// 保存以下行号，作为后续追加标记
					// 最后一行
					lastRowList.add(currentRow);
					// 页共
					totalPageList.add(currentRow + 1);
					// 本页第
					whichPageList.add(currentRow + 2);
					// 发往部门
					departList.add(currentRow + 3);
					totalPage++;

					// 一阶技术表头
					ReadExcel.copyRows2(sourceSheet, destSheet, 8, 8, currentRow + 3);

					currentRow += 3;

					int currentPage = currentRow / 24;

					for (int j = currentPage * 24 + 3; j < currentPage * 24 + 24; j++) {
						if (start < ygjssj.length) {
							createRowCell(destSheet, j, 1, 17);
							ReadExcel.copyRows2(sourceSheet, destSheet, 9, 9, j);
							currentRow++;
							destSheet.getRow(j).getCell(2).setCellValue(ygjssj[start][0]);
							destSheet.getRow(j).getCell(3).setCellValue(ygjssj[start][1]);
							destSheet.getRow(j).getCell(5).setCellValue(ygjssj[start][2]);
							destSheet.getRow(j).getCell(6).setCellValue(ygjssj[start][3]);
							destSheet.getRow(j).getCell(7).setCellValue(ygjssj[start][4]);
							destSheet.getRow(j).getCell(8).setCellValue(ygjssj[start][5]);
							destSheet.getRow(j).getCell(9).setCellValue(ygjssj[start][6]);
							start++;
						}
					}
				}
			}
		} else {

			System.out.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";currentRow:" + currentRow);

			// 技术数据
			currentRow++;
			// With room left on the page, the title and header (template rows 7 to 8) go straight
			// below the last row. Example: currentRow 30 becomes 31 and then 32, with the two
			// header rows at 31 and 32.
			createRowCell(destSheet, currentRow, 2, 17);
			currentRow++;
			ReadExcel.copyRows2(sourceSheet, destSheet, 7, 8, currentRow - 1);
			System.out.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";currentRow:" + currentRow);

			// 输出页数
			int pages = (int) Math.ceil(ygjssj.length / 19.0);

			// 当前的第几页
			int currentPage = (int) Math.ceil((currentRow - 1) / 24.0);
			System.out.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";currentPage:" + currentPage);
			// 剩余的行数
			int spare = currentPage * 24 - currentRow;
			// 当前一阶技术数据输出到第几行
			int start = 0;

			System.out.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";currentRow:" + currentRow);

			// currentPage is ceil((currentRow - 1) / 24), and spare counts the rows up to that
			// page's end. Example: currentRow 32 gives page 2 and spare 48 - 32 = 16. Stepping
			// currentRow to 33 makes it the first data row.
			currentRow++;
			System.out.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";currentRow:" + currentRow);
			// 先输出现行，以结束第n页
			int tempCurrent2 = currentRow;
			// The loop limit is fixed from tempCurrent2. At most spare - 1 items are written, rows
			// 33 to 47 in the example, so this page ends just before the next page block at 48.
			// currentRow advances in step with j and then points at the next free row.
			for (int j = tempCurrent2; j < (tempCurrent2 + spare - 1); j++) {
				if (start < (spare - 1) && start < ygjssj.length) {
					createRowCell(destSheet, currentRow, 1, 17);
					currentRow++;
					ReadExcel.copyRows2(sourceSheet, destSheet, 9, 9, j);
					destSheet.getRow(j).getCell(2).setCellValue(ygjssj[start][0]);
					destSheet.getRow(j).getCell(3).setCellValue(ygjssj[start][1]);
					destSheet.getRow(j).getCell(5).setCellValue(ygjssj[start][2]);
					destSheet.getRow(j).getCell(6).setCellValue(ygjssj[start][3]);
					destSheet.getRow(j).getCell(7).setCellValue(ygjssj[start][4]);
					destSheet.getRow(j).getCell(8).setCellValue(ygjssj[start][5]);
					destSheet.getRow(j).getCell(9).setCellValue(ygjssj[start][6]);
					start++;
				}
			}
			System.out.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";start:" + start);

			// The remaining items go on pages of 18. currentRow / 24 names the next page, and its
			// block starts at 24 + 24 * (i - 1), which equals 24 * i. After rows 33 to 47,
			// currentRow 48 gives page 2 and a block at row 48.
			if (ygjssj.length > start) {
				int next = ygjssj.length - start;
				pages = (int) Math.ceil(next / 18.0);

				currentPage = currentRow / 24;
				System.out.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";currentPage:" + currentPage);

				for (int i = currentPage; i < (currentPage + pages); i++) {

					createRowCell(destSheet, 24 + 24 * (i - 1), 3, 17);

					ReadExcel.copyRows2(destSheet, destSheet, 2, 3, (24 + 24 * (i - 1)));
					// 保存以下行号，作为后续追加标记
					// 最后一行
					lastRowList.add(24 + 24 * (i - 1) - 1);
					// 页共
					totalPageList.add(24 + 24 * (i - 1));
					// 本页第
					whichPageList.add(24 + 24 * (i - 1) + 1);
					// 发往部门
					departList.add(24 + 24 * (i - 1) + 2);
					totalPage++;

					// 一阶数据抬头
					ReadExcel.copyRows2(sourceSheet, destSheet, 8, 8, 24 + 24 * (i - 1) + 2);

					// Adding 3 moves currentRow past the page block and the header at offsets 0 to
					// 2. Data begins at offset 3, row 51 on the page starting at 48, with up to 18
					// items.
					currentRow += 3;
					System.out.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";currentRow:" + currentRow);

					int tempCurrent = currentRow;

					for (int j = tempCurrent; j < (tempCurrent + 18); j++) {

						if (start < ygjssj.length) {
							createRowCell(destSheet, j, 1, 17);
							ReadExcel.copyRows2(sourceSheet, destSheet, 9, 9, j);
							currentRow++;
							destSheet.getRow(j).getCell(2).setCellValue(ygjssj[start][0]);
							destSheet.getRow(j).getCell(3).setCellValue(ygjssj[start][1]);
							destSheet.getRow(j).getCell(5).setCellValue(ygjssj[start][2]);
							destSheet.getRow(j).getCell(6).setCellValue(ygjssj[start][3]);
							destSheet.getRow(j).getCell(7).setCellValue(ygjssj[start][4]);
							destSheet.getRow(j).getCell(8).setCellValue(ygjssj[start][5]);
							destSheet.getRow(j).getCell(9).setCellValue(ygjssj[start][6]);
							start++;
						}
					}
					System.out.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";currentRow:" + currentRow);
				}
			}
		}
	}

	/**
	 * Used when currentRow is below 18 but the whole block does not fit. end = 17 - currentRow is
	 * how many items fit on the first page after the two header rows. Example: currentRow 10 gives
	 * 7.
	 */
	private static void add1_ygjssj(String[][] ygjssj) {

		System.out.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";currentRow:" + currentRow);
		int start = 0;
		int end = 19 - currentRow - 2;
		// currentRow 17 leaves no room for items. Two padding rows from template row 20 finish the
		// page instead, and no item is placed before the page loop.
		if (end == 0) {
			// 技术数据
			createRowCell(destSheet, currentRow + 1, 2, 17);

			ReadExcel.copyRows2(sourceSheet, destSheet, 20, 20, currentRow + 1);
			ReadExcel.copyRows2(sourceSheet, destSheet, 20, 20, currentRow + 2);
			currentRow += 2;
		} else if (end == -1) {
			createRowCell(destSheet, currentRow + 1, 1, 17);

			ReadExcel.copyRows2(sourceSheet, destSheet, 20, 20, currentRow + 1);
			currentRow += 1;
			end = 0;
		} else {
			// partInsertYgjssj writes items 0 to end - 1 below a header. Example: from currentRow
			// 10 the header takes rows 11 and 12, items 0 to 6 fill rows 13 to 19, and currentRow
			// ends at 19.
			partInsertYgjssj(ygjssj, 7, 8, 9, start, end);
		}
		System.out.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";currentRow:" + currentRow);

		// Items from index end onward go on new pages. start takes over the count already placed,
		// 7 in the example.
		start = end;

		// 一阶技术数据
		int spare = ygjssj.length - end;

		// Pages are counted at 19 items each here. The loop below fits 20 items on page 0 and 21
		// on later pages, and start < length stops it once all items are written.
		int pages = (int) Math.ceil(spare / 19.0);

		// Every branch above leaves currentRow at 19 (currentRow + 2 + end, with end = 17 -
		// currentRow, or 17 + 2). This step gives 22, and the per-page + 2 below reaches 24, page
		// 0's block row.
		currentRow += 3;
		System.out.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";currentRow:" + currentRow);

		for (int i = 0; i < pages; i++) {

			createRowCell(destSheet, 24 + 24 * i, 2, 17);
			// The page-number block is pasted, the rows are created and the markers recorded at
			// the 24-row stride.
			ReadExcel.copyRows2(destSheet, destSheet, 2, 3, 24 + 24 * i);

			// 保存以下行号，作为后续追加标记
			// 最后一行
			lastRowList.add(24 + 24 * i - 1);
			// 页共
			totalPageList.add(24 + 24 * i);
			// 本页第
			whichPageList.add(24 + 24 * i + 1);
			// 发往部门
			departList.add(24 + 24 * i + 2);
			totalPage++;

			currentRow += 2;

			// Only page 0 gets the title row from template row 7. On page 0 it lands at row 25 and
			// the header from template row 8 at row 26.
			if (i == 0) {
				createRowCell(destSheet, currentRow + 1, 1, 17);

				ReadExcel.copyRows2(sourceSheet, destSheet, 7, 7, currentRow + 1);

				currentRow += 1;
			}

			createRowCell(destSheet, currentRow + 1, 1, 17);

			ReadExcel.copyRows2(sourceSheet, destSheet, 8, 8, currentRow + 1);

			currentRow += 1;

			// Rows run from page offset 3 to 23. Offset 3 is skipped on page 0, so its items start
			// at row 28, and on later pages they start at offset 3.
			for (int j = (24 + 24 * i + 3); j < (24 + (24 * i) + 24); j++) {
				if (i == 0 && j == (24 + 24 * i + 3)) {
					continue;
				}
				if (start < ygjssj.length) {
					createRowCell(destSheet, j, 1, 17);

					ReadExcel.copyRows2(sourceSheet, destSheet, 9, 9, j);

					currentRow++;
					System.out.println("j====" + j);
					System.out.println("start====" + start);
					destSheet.getRow(j).getCell(2).setCellValue(ygjssj[start][0]);
					destSheet.getRow(j).getCell(3).setCellValue(ygjssj[start][1]);
					destSheet.getRow(j).getCell(5).setCellValue(ygjssj[start][2]);
					destSheet.getRow(j).getCell(6).setCellValue(ygjssj[start][3]);
					destSheet.getRow(j).getCell(7).setCellValue(ygjssj[start][4]);
					destSheet.getRow(j).getCell(8).setCellValue(ygjssj[start][5]);
					destSheet.getRow(j).getCell(9).setCellValue(ygjssj[start][6]);
					start++;
				}
			}
		}
	}

	/**
	 * The header takes two created rows from currentRow + 1. One template row blank is then pasted
	 * per item. currentRow advances between items but not after the last, so it ends on the last
	 * data row.
	 */
	private static void partInsertYgjssj(String[][] ygjssj, int startHead, int endHead, int blank, int dataStart, int dataEnd) {
		createRowCell(destSheet, currentRow + 1, 2, 17);
		currentRow++;
		ReadExcel.copyRows2(sourceSheet, destSheet, startHead, endHead, currentRow);
		currentRow += 2;
		System.out.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";currentRow:" + currentRow);
		// These locals hide the static zzjcgStartRow and zzjcgEndRow, which this method leaves
		// unchanged. Item indexes run from 0 whatever dataStart is; dataStart only shortens the
		// count to dataEnd - dataStart.
		int zzjcgStartRow = currentRow;
		for (int i = dataStart; i < dataEnd; i++) {
			ReadExcel.copyRows2(sourceSheet, destSheet, blank, blank, currentRow);
			if (i < dataEnd - 1) {
				currentRow++;
			}
		}
		int zzjcgEndRow = currentRow;
		for (int i = zzjcgStartRow; i <= zzjcgEndRow; i++) {
			// Seven columns are written from fields 0–6, the same layout the other ygjssj
			// writers use.
			destSheet.getRow(i).getCell(2).setCellValue(ygjssj[i - zzjcgStartRow][0]);
			destSheet.getRow(i).getCell(3).setCellValue(ygjssj[i - zzjcgStartRow][1]);
			destSheet.getRow(i).getCell(5).setCellValue(ygjssj[i - zzjcgStartRow][2]);
			destSheet.getRow(i).getCell(6).setCellValue(ygjssj[i - zzjcgStartRow][3]);
			destSheet.getRow(i).getCell(7).setCellValue(ygjssj[i - zzjcgStartRow][4]);
			destSheet.getRow(i).getCell(8).setCellValue(ygjssj[i - zzjcgStartRow][5]);
			destSheet.getRow(i).getCell(9).setCellValue(ygjssj[i - zzjcgStartRow][6]);

		}
	}

	/**
	 * Three-field variant on a 21-row stride. The first branch needs at least three free rows
	 * before row 20, so 20 - currentRow - 3 ≥ 3 holds up to currentRow 14.
	 */
	private static void partInsertZzjcg(String[][] zzjcgaxtyq) {

		System.out.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";currentRow:" + currentRow);
		if ((20 - currentRow - 3) >= 3) {
			System.out.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";currentRow:" + currentRow);
			// Rows from currentRow + 1 up to 19 are created, then the header (template rows 10 to
			// 11) and data fill up to row 17. Example: from currentRow 10, rows 13 to 17 take
			// items 0 to 4.
			createRowCell(destSheet, currentRow + 1, 20 - (currentRow + 1), 17);
			currentRow++;
			ReadExcel.copyRows2(sourceSheet, destSheet, 10, 11, currentRow);
			currentRow += 2;
			int tempRow = currentRow;
			int ygjssjStartRow = 0;
			System.out.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";currentRow:" + (currentRow));
			for (int i = 0; i < (18 - (tempRow)); i++) {
				createRowCell(destSheet, currentRow, 1, 17);
				ReadExcel.copyRows2(sourceSheet, destSheet, 12, 12, (currentRow));
				destSheet.getRow(currentRow).getCell(2).setCellValue(zzjcgaxtyq[ygjssjStartRow][0]);
				destSheet.getRow(currentRow).getCell(3).setCellValue(zzjcgaxtyq[ygjssjStartRow][1]);
				destSheet.getRow(currentRow).getCell(7).setCellValue(zzjcgaxtyq[ygjssjStartRow][2]);
				currentRow++;
				ygjssjStartRow++;
			}
			// The rest continues at a fixed row 21, with ceil(remaining / 18) pages. On each page
			// i, data rows run from i * 21 + 3 to i * 21 + 20, and fields 0, 1 and 2 go to columns
			// 2, 3 and 7.
			currentRow = 21;
			int sparePage = (int) Math.ceil(((zzjcgaxtyq.length - ygjssjStartRow) / 1.0 / 18));
			int currentPage = 1;
			System.out.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";currentPage:" + currentPage);
			for (int i = currentPage; i < (currentPage + sparePage); i++) {

				createRowCell(destSheet, currentRow, 3, 17);

				ReadExcel.copyRows2(destSheet, destSheet, 2, 3, (currentRow));
				lastRowList.add(currentRow - 1);
				// 页共
				totalPageList.add((currentRow));
				// 本页第
				whichPageList.add((currentRow + 1));
				// 发往部门
				departList.add((currentRow + 2));
				totalPage++;

				// 指定技术检查
				ReadExcel.copyRows2(sourceSheet, destSheet, 11, 11, currentRow + 2);

				currentRow += 3;

				System.out.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";currentRow:" + currentRow);
				for (int j = i * 21 + 3; j < i * 21 + 21; j++) {

					if (ygjssjStartRow < zzjcgaxtyq.length) {
						createRowCell(destSheet, j, 1, 17);
						ReadExcel.copyRows2(sourceSheet, destSheet, 12, 12, j);
						currentRow++;
						System.out.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";currentRow:" + currentRow);
						destSheet.getRow(j).getCell(2).setCellValue(zzjcgaxtyq[ygjssjStartRow][0]);
						destSheet.getRow(j).getCell(3).setCellValue(zzjcgaxtyq[ygjssjStartRow][1]);
						destSheet.getRow(j).getCell(7).setCellValue(zzjcgaxtyq[ygjssjStartRow][2]);
						ygjssjStartRow++;
					}

				}
			}
		} else if ((20 - currentRow - 3) > 0) {

			// With one or two free rows (currentRow 15 or 16), they are padded from template row
			// 20. The whole list then starts on the page at row 21, with the title and header only
			// on that first page.
			for (int i = currentRow + 1; i < currentRow + 1 + (20 - currentRow - 3); i++) {
				createRowCell(destSheet, i, 1, 17);
				ReadExcel.copyRows2(sourceSheet, destSheet, 20, 20, i);
			}
			currentRow = 21;
			// One unit is added for the title row. On the first page, the offset-3 row is skipped
			// because it holds the header.
			int Page = (int) Math.ceil(((zzjcgaxtyq.length + 1.0) / 18.0));
			int currentPage = 1;
			System.out.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";currentPage:" + currentPage);
			int ygjssjRow = 0;
			for (int i = currentPage; i < (currentPage + Page); i++) {
				createRowCell(destSheet, currentRow, 2, 17);

				ReadExcel.copyRows2(destSheet, destSheet, 2, 3, currentRow);
				lastRowList.add(currentRow - 1);
				// 页共
				totalPageList.add((currentRow));
				// 本页第
				whichPageList.add((currentRow + 1));
				// 发往部门
				departList.add((currentRow + 2));
				totalPage++;

				if (i == currentPage) {
					// 指定技术检查
					createRowCell(destSheet, currentRow + 2, 1, 17);
					ReadExcel.copyRows2(sourceSheet, destSheet, 10, 10, currentRow + 2);
					createRowCell(destSheet, currentRow + 3, 1, 17);
					ReadExcel.copyRows2(sourceSheet, destSheet, 11, 11, currentRow + 3);
					currentRow += 4;
				} else {
					createRowCell(destSheet, currentRow + 2, 1, 17);
					ReadExcel.copyRows2(sourceSheet, destSheet, 11, 11, currentRow + 2);
					currentRow += 3;
				}
				System.out.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";currentRow:" + currentRow);
				for (int j = i * 21 + 3; j < i * 21 + 21; j++) {

					if (i == currentPage && j == i * 21 + 3) {
						continue;

					}

					if (ygjssjRow < zzjcgaxtyq.length) {
						createRowCell(destSheet, j, 1, 17);
						ReadExcel.copyRows2(sourceSheet, destSheet, 12, 12, j);
						currentRow++;
						destSheet.getRow(j).getCell(2).setCellValue(zzjcgaxtyq[ygjssjRow][0]);
						destSheet.getRow(j).getCell(3).setCellValue(zzjcgaxtyq[ygjssjRow][1]);
						destSheet.getRow(j).getCell(7).setCellValue(zzjcgaxtyq[ygjssjRow][2]);
						ygjssjRow++;
					}
				}
			}

		} else {
			// From currentRow 17 on, nothing is written and currentRow is left unchanged.
			return;
		}

	}

	/**
	 * 伪造数据
	 * 
	 * @return
	 */
	private static String[][] getMp(String[][] mp) {
		// Replaces every slot of the given array with a new six-element row of numbered
		// placeholder strings and returns the same array. The array's length sets the item count,
		// and row i's first field reads i + 1.
		for (int i = 0; i < mp.length; i++) {
			mp[i] = new String[6];
			for (int j = 0; j < 6; j++) {
				mp[i][j] = new String();
				if (j == 0) {
					mp[i][j] = "" + (i + 1);
				} else if (j == 1) {
					mp[i][j] = "名称" + (i + 1);
				} else if (j == 2) {
					mp[i][j] = "物料编码" + (i + 1);
				} else if (j == 3) {
					mp[i][j] = "图号" + (i + 1);
				} else if (j == 4) {
					mp[i][j] = "总数量" + (i + 1);
				} else if (j == 5) {
					mp[i][j] = "备注" + (i + 1);
				}
			}

		}
		return mp;
	}

	/**
	 * 伪造数据
	 * 
	 * @return
	 */
	private static String[][] getZzjcg(String[][] zzjcgaxtyq) {
		// Same in-place fill as getMp with three fields per row: a number, then two labels
		// suffixed with that number.
		for (int i = 0; i < zzjcgaxtyq.length; i++) {
			zzjcgaxtyq[i] = new String[3];
			for (int j = 0; j < 3; j++) {
				zzjcgaxtyq[i][j] = new String();
				if (j == 0) {
					zzjcgaxtyq[i][j] = "" + (i + 1);
				} else if (j == 1) {
					zzjcgaxtyq[i][j] = "工序名称" + (i + 1);
				} else if (j == 2) {
					zzjcgaxtyq[i][j] = "工序内容" + (i + 1);
				}
			}

		}
		return zzjcgaxtyq;
	}

	/**
	 * 伪造数据
	 * 
	 * @return
	 */
	private static String[][] getYgjssj(String[][] ygjssj) {

		// 设置表格数据（伪数据）
		for (int i = 0; i < ygjssj.length; i++) {
			// Overwrites each slot with 9 placeholder strings in place, matching the 9 columns
			// that partInsertYgjssu reads.
			ygjssj[i] = new String[9];
			for (int j = 0; j < 9; j++) {
				ygjssj[i][j] = new String();
				if (j == 0) {
					ygjssj[i][j] = "" + (i + 1);
				} else if (j == 1) {
					ygjssj[i][j] = "海拔" + (i + 1);
				} else if (j == 2) {
					ygjssj[i][j] = "污秽等级" + (i + 1);
				} else if (j == 3) {
					ygjssj[i][j] = "频率" + (i + 1);
				} else if (j == 4) {
					ygjssj[i][j] = "绝缘水平" + (i + 1);
				} else if (j == 5) {
					ygjssj[i][j] = "标准" + (i + 1);
				} else if (j == 6) {
					ygjssj[i][j] = "环境温度" + (i + 1);
				} else if (j == 7) {
					ygjssj[i][j] = "电容器温度类别" + (i + 1);
				} else if (j == 8) {
					ygjssj[i][j] = "额定电压系数" + (i + 1);
				}
			}

		}
		return ygjssj;
	}

	/**
	 * 插入首页
	 * 
	 * @param code
	 * @param cpxh
	 * @param cpmc
	 * @param htmc
	 * @param hth
	 */
	private static void insertFirstPage(String code, String cpxh, String cpmc, String htmc, String hth) {
		// 获取输出页
		destSheet = workBook.getSheet("输出");

		// 页码：输出
		destSheet.getRow(1).getCell(14).setCellValue(code);

		// 产品型号
		destSheet.getRow(3).getCell(1).setCellValue(cpxh);
		// 产品名称
		destSheet.getRow(3).getCell(3).setCellValue(cpmc);
		// 合同（订货批次）名称
		destSheet.getRow(3).getCell(5).setCellValue(htmc);
		// 合同号（订货单号）
		destSheet.getRow(3).getCell(12).setCellValue(hth);
		// 绘制表头
		createRowCell(destSheet, 4, 24, 17);

		// Page 1's footer rows are fixed at 2, 3 and 4. No last-row entry is added for it, so
		// lastRowList ends up one entry shorter than the other three lists. The rows 4 to 27
		// created just before, 17 cells each, also cover the start of a second page at 24.
		totalPageList.add(2);
		// 本页第
		whichPageList.add(3);
		// 发往部门
		departList.add(4);
		totalPage++;

		// Output rows 21 to 23 take the template's rows 21 to 23 before any section runs. Sections
		// that later paste into these rows overwrite them.
		ReadExcel.copyRows2(sourceSheet, destSheet, 21, 23, 21);

		System.out.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";currentRow:" + currentRow);

	}

	/**
	 * 插入更改内容
	 * 
	 * @param htcs
	 */
	private static void insertHtcs(String[][] htcs) {
		// The whole list fits on page 1 when currentRow + n + 2 ≤ 18. With currentRow 3 from
		// doEveryThing, that is up to 13 items, whose header and data take rows 4 to 18. Longer
		// lists go to partInsertHtcs, and an empty array writes nothing.
		if (htcs.length > 0) {
			if ((currentRow + htcs.length + 2) <= 18) {

				completeInsertHtcs(htcs, 4, 5, 6);
			} else {
				// 填充输出(无需写循环分开填充空白行)
				partInsertHtcs(htcs);

			}
		}
		System.out.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";currentRow:" + currentRow);

	}

	/**
	 * 输出内容
	 * 
	 * @return 输出文件路径
	 */
	private static String output() {

		System.out.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";currentRow:" + currentRow);
		// The file name is the TEMP environment value followed directly by the formatted time and
		// ".xlsx", so the file lands under TEMP only if that value ends in a separator.
		String fileOutPath2 = System.getenv("TEMP") + new SimpleDateFormat("yyyy-MM-dd hhMMssSSS").format(new Date()) + ".xlsx";
		// 输出内容
		try {
			FileOutputStream output3 = new FileOutputStream(fileOutPath2);
			// Exceptions from opening or writing are printed and not rethrown, and the same path
			// is returned either way.
			workBook.write(output3);
			output3.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return fileOutPath2;

	}

	/**
	 * 对第二行和倒数第二行的第一页处理
	 */
	private static void dealPage1() {
		/*
		 * 先处理第二行的一页 
		 * 一行
		 */
		ReadExcel.copyCell((XSSFCell) sourceSheet.getRow(2).getCell(0), (XSSFCell) destSheet.getRow(2).getCell(0));
		/*
		 * 处理倒数第二行的第一页 
		 * 二行
		 */
		ReadExcel.copyCell((XSSFCell) sourceSheet.getRow(2).getCell(17), (XSSFCell) destSheet.getRow(2).getCell(17));
	}

	/**
	 * 插入发往部门
	 * 
	 * @param fwbm
	 */
	private static void insertPageDepart(String[] fwbm) {
		// Index i of the parallel lists describes page i + 1. Every page opener therefore appends
		// to all of them together and in page order, and page totals use the final totalPage.
		for (int i = 0; i < totalPageList.size(); i++) {

			// 页共；本页第
			int gj = totalPageList.get(i);
			// gj, dj and bm are the page-total, page-number and department rows of page i + 1. On
			// page 1 they are 2, 3 and 4.
			int dj = whichPageList.get(i);
			// 发往部门
			int bm = departList.get(i);

			// 标记
			ReadExcel.copyCell((XSSFCell) sourceSheet.getRow(19).getCell(17), (XSSFCell) destSheet.getRow(gj).getCell(17));

			// 发往部门（一个部门对应一行）
			// 页共
			destSheet.getRow(gj).getCell(16).setCellValue("共" + totalPage + "页");
			// Which Page
			destSheet.getRow(dj).getCell(16).setCellValue("第" + (i + 1) + "页");

			// 获取空白模板的样式
			XSSFCell srcCell = workBook.getSheet("空白模板").getRow(4).getCell(16);

			// 发往部门
			for (int j = 0; j <= fwbm.length; j++) {
				// Rows bm to bm + fwbm.length get a label followed by one department per row in
				// column 16, styled from template cell (4, 16). Example: two departments on a page
				// whose footer starts at 24 fill rows 26 to 28. Each of those rows must already
				// exist in the output sheet.
				String department = "";
				// 输出的部门单元格创建
				XSSFCell distCell = workBook.getSheet("输出").getRow(bm + j).createCell(16);
				// 复制样式
				ReadExcel.copyCell(srcCell, distCell);
				// j 0 is the label row, so department k lands at j = k + 1, and the loop runs to
				// fwbm.length inclusive.
				if (j == 0) {
					department = "发往部门";
				} else {
					department = fwbm[j - 1];
				}
				distCell.setCellValue(department);

			}
		}

	}

	/**
	 * 插入备注
	 * 
	 * @param zysx
	 */
	@SuppressWarnings("unused")
	private static void insertNote(String zysx) {
		// 备注()
		currentRow++;

		// currentRow is stepped first, then compared with 21, the first page block on the 21-row
		// stride this method uses. Below it, rows up to 17 are padded from template row 20, a page
		// opens at 21, and its footer rows 21 to 23 are registered.
		if (currentRow < 21) {
			System.out.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";currentRow:" + currentRow);

			int completeRow = 18 - currentRow;
			for (int i = currentRow; i < currentRow + completeRow; i++) {
				System.out.println("i======" + i);
				ReadExcel.copyRows2(sourceSheet, destSheet, 20, 20, i);

			}
			// Example: the page block is pasted at 21, the note title from template row 24 goes to
			// 23, and 18 padding rows from 24 to 41 are merged across columns 1 to 14 into one
			// cell styled from template cell (25, 1) that holds zysx.
			currentRow = 21;

			// 为输出的页插入第几页
			ReadExcel.copyRows2(destSheet, destSheet, 2, 3, currentRow);
			lastRowList.add(currentRow - 1);
			// 页共
			totalPageList.add((currentRow));
			// 本页第
			whichPageList.add((currentRow + 1));
			// 发往部门
			departList.add((currentRow + 2));
			totalPage++;

			// 备注(46*)
			currentRow += 2;

			createRowCell(destSheet, currentRow, 2, 17);

			System.out.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";currentRow:" + currentRow);

			// 合并单元格
			ReadExcel.copyRows2(sourceSheet, destSheet, 24, 24, currentRow);

			currentRow++;

			System.out.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";currentRow:" + currentRow);

			for (int i = currentRow; i < currentRow + 18; i++) {
				ReadExcel.copyRows2(sourceSheet, destSheet, 20, 20, i);
			}

			destSheet.addMergedRegion(new CellRangeAddress(currentRow, currentRow + 17, 1, 14));

			// 合并单元格赋值
			destSheet.getRow(currentRow).getCell(1).setCellStyle(sourceSheet.getRow(25).getCell(1).getCellStyle());
			destSheet.getRow(currentRow).getCell(1).setCellValue(zysx);

			// currentRow then moves 24 rows past the first merged row, to 48 in this branch.
			currentRow += 24;

			System.out.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";currentRow:" + currentRow);

		} else {

			// From row 21 on, spareRows is the position inside a 21-row page. Example: currentRow
			// 38 gives 38 % 21 = 17 and 21 - 17 = 4 rows left. Fewer than 6 sends the note to a
			// new page; otherwise it fills the rest of the current one.
			int spareRows = currentRow % 21;
			System.out.println("spareRows:" + spareRows);

			if ((21 - spareRows) < 6) {

				System.out.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";currentRow:" + currentRow);

				// The rows to the page end are created and padded from template row 20, starting
				// one row above currentRow. In the example, currentRow 38 then advances by 4 to
				// 42, the new page's block row.
				createRowCell(destSheet, currentRow, 21 - spareRows + 1, 17);

				System.out.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";currentRow:" + currentRow);

				int createRow = currentRow - 1;

				for (int i = 0; i < (21 - spareRows + 1); i++) {
					ReadExcel.copyRows2(sourceSheet, destSheet, 20, 20, createRow + i);
				}

				currentRow += (21 - spareRows);

				System.out.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";currentRow:" + currentRow);

				// 输出页
				createRowCell(destSheet, currentRow, 2, 17);

				// 为输出的页插入第几页
				ReadExcel.copyRows2(destSheet, destSheet, 2, 3, currentRow);
				lastRowList.add(currentRow - 1);
				// 页共
				totalPageList.add(currentRow);
				// 本页第
				whichPageList.add(currentRow + 1);
				// 发往部门
				departList.add(currentRow + 2);
				totalPage++;

				// 备注(46*)
				currentRow += 2;

				createRowCell(destSheet, currentRow, 2, 17);

				System.out.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";currentRow:" + currentRow);

				// 合并单元格
				ReadExcel.copyRows2(sourceSheet, destSheet, 24, 24, currentRow);

				currentRow++;

				System.out.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";currentRow:" + currentRow);

				for (int i = currentRow; i < currentRow + 18; i++) {
					createRowCell(destSheet, i, 1, 17);
					ReadExcel.copyRows2(sourceSheet, destSheet, 20, 20, i);
				}

				// The merged note starts one row below the title and spans 21 rows, 45 to 65 in
				// the example.
				destSheet.addMergedRegion(new CellRangeAddress(currentRow, currentRow + 20, 1, 14));
				// 合并单元格赋值
				destSheet.getRow(currentRow).getCell(1).setCellStyle(sourceSheet.getRow(25).getCell(1).getCellStyle());
				destSheet.getRow(currentRow).getCell(1).setCellValue(zysx);

				currentRow += 24;

				System.out.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";currentRow:" + currentRow);
			} else {

				System.out.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";currentRow:" + currentRow);

				/*
				 * 比较长 需要添加行
				 */
				int tempCurrent = currentRow;

				// Example with room left: currentRow 30 gives spareRows 9. Rows 30 to 41 are
				// padded, the title is pasted at 30, the merge covers 31 to 41 and receives zysx,
				// and currentRow ends at 42.
				for (int i = tempCurrent; i < tempCurrent + ((21 - spareRows)); i++) {
					System.out.println("i====" + i);
					createRowCell(destSheet, i, 1, 17);
					ReadExcel.copyRows2(sourceSheet, destSheet, 20, 20, i);
					currentRow++;
				}

				System.out.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";currentRow:" + currentRow);

				// 合并单元格赋值
				ReadExcel.copyRows2(sourceSheet, destSheet, 24, 24, tempCurrent);
				destSheet.addMergedRegion(new CellRangeAddress(tempCurrent + 1, tempCurrent + 1 + ((21 - spareRows)) - 2, 1, 14));
				destSheet.getRow(tempCurrent + 1).getCell(1).setCellStyle(sourceSheet.getRow(25).getCell(1).getCellStyle());
				destSheet.getRow(tempCurrent + 1).getCell(1).setCellValue(zysx);

			}
		}
		System.out.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";currentRow:" + currentRow);
	}

	/**
	 * 插入材料零件表格
	 * 
	 * @param mp
	 */
	private static void insertMp(String[][] mp) {
		// Same fit test and three-way split as insertYgjssj2. The whole-block case uses template
		// rows 14 to 16 and five fields per item.
		if (mp.length > 0) {
			if ((currentRow + mp.length + 2) <= 18) {
				completeInsertmp(mp, 14, 15, 16);

			} else {
				if (currentRow < 18) {
					System.out.println("insertMp   currentRow < 17==");
					add1_mp(mp);
				} else if (currentRow == 18) {
					System.out.println("insertMp   currentRow = 17==");

					add_mp(mp);

				} else if (currentRow > 18) {
					System.out.println("insertMp   currentRow >17==");
					add2_mp(mp);

				}

			}
		}
		System.out.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";currentRow:" + currentRow);
	}

	private static void inserMp1(String[][] mp1) {
		// Mirror of insertMp for mp1. The whole-block case uses template rows 17 to 19, and each
		// item has six fields, the sixth going to column 10.
		if (mp1.length > 0) {
			System.out.println("inserMp1   currentRow < 17==");
			if ((currentRow + mp1.length + 2) <= 18) {
				completeInsermp1(mp1, 17, 18, 19);

			} else {
				if (currentRow < 18) {
					System.out.println("currentRow < 17==");
					ad1_mp1(mp1);
				} else if (currentRow == 18) {
					ad_mp1(mp1);
				} else if (currentRow > 18) {
					System.out.println("currentRow >17==");
					ad2_mp1(mp1);
				}
			}
		}
		System.out.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";currentRow:" + currentRow);
	}

	/**
	 * Same page arithmetic as add2_Ygjssj: x rows remain before the next 24-row boundary, and two
	 * or fewer open a new page. Padding uses template row 23, title and header come from rows 24
	 * to 25, and data rows are styled from row 26 with fields 0 to 4 in columns 2, 3, 6, 7 and 8.
	 */
	private static void add2_mp(String[][] mp) {
		int x = 24 - ((currentRow + 1) % 24);
		System.out.println("剩余===" + x);

		if (x <= 2) {
			createRowCell(destSheet, currentRow + 1, 2, 17);

			// 备注
			ReadExcel.copyRows2(sourceSheet, destSheet, 23, 23, currentRow + 1);
			ReadExcel.copyRows2(sourceSheet, destSheet, 23, 23, currentRow + 2);
			currentRow += 2;

			int pages = (int) Math.ceil((mp.length + 1.0) / 19.0);

			int start = 0;

			for (int i = 0; i < pages; i++) {
				if (i == 0) {
					createRowCell(destSheet, currentRow + 1, 4, 17);
					ReadExcel.copyRows2(destSheet, destSheet, 2, 3, currentRow + 1);
					// 保存以下行号，作为后续追加标记
					// 最后一行
					lastRowList.add(currentRow);
					// 页共
					totalPageList.add(currentRow + 1);
					// 本页第
					whichPageList.add(currentRow + 2);
					// 发往部门
					departList.add(currentRow + 3);
					totalPage++;
					ReadExcel.copyRows2(sourceSheet, destSheet, 24, 25, currentRow + 3);
					currentRow += 4;
					// This page uses the same 24-row division as the next branch. Example:
					// currentRow 52 gives 52 / 24 = 2, so data starts at row 52.
					int currentPage = currentRow / 24;
					for (int j = currentPage * 24 + 4; j < currentPage * 24 + 24; j++) {
						if (start < mp.length) {
							createRowCell(destSheet, j, 1, 17);
							ReadExcel.copyRows2(sourceSheet, destSheet, 26, 26, j);
							currentRow++;
							destSheet.getRow(j).getCell(2).setCellValue(mp[start][0]);
							destSheet.getRow(j).getCell(3).setCellValue(mp[start][1]);
							destSheet.getRow(j).getCell(6).setCellValue(mp[start][2]);
							destSheet.getRow(j).getCell(7).setCellValue(mp[start][3]);
							destSheet.getRow(j).getCell(8).setCellValue(mp[start][4]);
							start++;
						}
					}

				} else {
					// Later pages open at currentRow + 1, paste the page block, register the
					// footer rows and put the header from template row 25 at offset 2. Data runs
					// from offset 3.
					createRowCell(destSheet, currentRow + 1, 3, 17);

					ReadExcel.copyRows2(destSheet, destSheet, 2, 3, currentRow + 1);

					// 保存以下行号，作为后续追加标记
					// 最后一行
					lastRowList.add(currentRow);
					// 页共
					totalPageList.add(currentRow + 1);
					// 本页第
					whichPageList.add(currentRow + 2);
					// 发往部门
					departList.add(currentRow + 3);
					totalPage++;

					// 备注表头
					ReadExcel.copyRows2(sourceSheet, destSheet, 25, 25, currentRow + 3);

					currentRow += 3;

					int currentPage = currentRow / 24;

					for (int j = currentPage * 24 + 3; j < currentPage * 24 + 24; j++) {
						if (start < mp.length) {
							createRowCell(destSheet, j, 1, 17);
							ReadExcel.copyRows2(sourceSheet, destSheet, 26, 26, j);
							currentRow++;
							destSheet.getRow(j).getCell(2).setCellValue(mp[start][0]);
							destSheet.getRow(j).getCell(3).setCellValue(mp[start][1]);
							destSheet.getRow(j).getCell(6).setCellValue(mp[start][2]);
							destSheet.getRow(j).getCell(7).setCellValue(mp[start][3]);
							destSheet.getRow(j).getCell(8).setCellValue(mp[start][4]);
							start++;
						}
					}
				}
			}

		} else {

			System.out.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";currentRow:" + currentRow);

			// 插入更改内容
			currentRow++;
			// With room left on the page, the title and header go straight below the last row.
			// spare, the rows up to that page's end, bounds how many items finish this page before
			// pages of 18 follow at rows 24 * i.
			createRowCell(destSheet, currentRow, 2, 17);
			currentRow++;
			ReadExcel.copyRows2(sourceSheet, destSheet, 24, 25, currentRow - 1);
			System.out.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";currentRow:" + currentRow);

			// 输出页数
			int pages = (int) Math.ceil(mp.length / 19.0);
			// 当前的第几页
			int currentPage = (int) Math.ceil((currentRow - 1) / 24.0);
			System.out.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";currentPage:" + currentPage);
			// 剩余的行数
			int spare = currentPage * 24 - currentRow;
			// 当前一阶技术数据输出到第几行
			int start = 0;
			System.out.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";currentRow:" + currentRow);
			currentRow++;
			System.out.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";currentRow:" + currentRow);
			// 先输出现行，以结束第n页
			int tempCurrent2 = currentRow;
			// As in add2_Ygjssj, at most spare - 1 items end this page. Example: spare 16 gives 15
			// items, and currentRow then points at the next page block.
			for (int j = tempCurrent2; j < (tempCurrent2 + spare - 1); j++) {
				if (start < (spare - 1) && start < mp.length) {
					createRowCell(destSheet, currentRow, 1, 17);
					currentRow++;
					ReadExcel.copyRows2(sourceSheet, destSheet, 26, 26, j);
					destSheet.getRow(j).getCell(2).setCellValue(mp[start][0]);
					destSheet.getRow(j).getCell(3).setCellValue(mp[start][1]);
					destSheet.getRow(j).getCell(6).setCellValue(mp[start][2]);
					destSheet.getRow(j).getCell(7).setCellValue(mp[start][3]);
					destSheet.getRow(j).getCell(8).setCellValue(mp[start][4]);
					start++;
				}
			}
			System.out.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";start:" + start);

			if (mp.length > start) {
				int next = mp.length - start;
				pages = (int) Math.ceil(next / 18.0);
				currentPage = currentRow / 24;
				System.out.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";currentPage:" + currentPage);
				// Each remaining page starts at 24 * i, with its header from template row 25 at
				// offset 2 and up to 18 items from offset 3.
				for (int i = currentPage; i < (currentPage + pages); i++) {
					createRowCell(destSheet, 24 + 24 * (i - 1), 3, 17);
					ReadExcel.copyRows2(destSheet, destSheet, 2, 3, (24 + 24 * (i - 1)));
					// 保存以下行号，作为后续追加标记
					// 最后一行
					lastRowList.add(24 + 24 * (i - 1) - 1);
					// 页共
					totalPageList.add(24 + 24 * (i - 1));
					// 本页第
					whichPageList.add(24 + 24 * (i - 1) + 1);
					// 发往部门
					departList.add(24 + 24 * (i - 1) + 2);
					totalPage++;

					// 输出备注
					ReadExcel.copyRows2(sourceSheet, destSheet, 25, 25, (24 + 24 * (i - 1) + 2));

					currentRow += 3;
					System.out.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";currentRow:" + currentRow);
					int tempCurrent = currentRow;
					for (int j = tempCurrent; j < (tempCurrent + 18); j++) {
						if (start < mp.length) {
							createRowCell(destSheet, j, 1, 17);
							ReadExcel.copyRows2(sourceSheet, destSheet, 26, 26, j);
							currentRow++;
							destSheet.getRow(j).getCell(2).setCellValue(mp[start][0]);
							destSheet.getRow(j).getCell(3).setCellValue(mp[start][1]);
							destSheet.getRow(j).getCell(6).setCellValue(mp[start][2]);
							destSheet.getRow(j).getCell(7).setCellValue(mp[start][3]);
							destSheet.getRow(j).getCell(8).setCellValue(mp[start][4]);
							start++;
						}
					}
					System.out.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";currentRow:" + currentRow);
				}
			}
		}
	}

	/**
	 * Same structure as add2_mp for mp1, writing six fields per item with the sixth in column 10.
	 */
	private static void ad2_mp1(String[][] mp1) {
		int x = 24 - ((currentRow + 1) % 24);
		System.out.println("剩余===" + x);

		if (x <= 2) {
			createRowCell(destSheet, currentRow + 1, 2, 17);

			// 备注
			ReadExcel.copyRows2(sourceSheet, destSheet, 23, 23, currentRow + 1);
			ReadExcel.copyRows2(sourceSheet, destSheet, 23, 23, currentRow + 2);
			currentRow += 2;

			int pages = (int) Math.ceil((mp1.length + 1.0) / 19.0);

			int start = 0;

			for (int i = 0; i < pages; i++) {
				if (i == 0) {
					createRowCell(destSheet, currentRow + 1, 4, 17);
					ReadExcel.copyRows2(destSheet, destSheet, 2, 3, currentRow + 1);
					// 保存以下行号，作为后续追加标记
					// 最后一行
					lastRowList.add(currentRow);
					// 页共
					totalPageList.add(currentRow + 1);
					// 本页第
					whichPageList.add(currentRow + 2);
					// 发往部门
					departList.add(currentRow + 3);
					totalPage++;
					ReadExcel.copyRows2(sourceSheet, destSheet, 24, 25, currentRow + 3);
					currentRow += 4;
					// Here the page index divides by 21. Example: currentRow 51 gives 51 / 21 = 2,
					// so data rows run from 2 * 24 + 4 = 52 to 71.
					int currentPage = currentRow / 21;
					for (int j = currentPage * 24 + 4; j < currentPage * 24 + 24; j++) {
						if (start < mp1.length) {
							createRowCell(destSheet, j, 1, 17);
							ReadExcel.copyRows2(sourceSheet, destSheet, 26, 26, j);
							currentRow++;
							destSheet.getRow(j).getCell(2).setCellValue(mp1[start][0]);
							destSheet.getRow(j).getCell(3).setCellValue(mp1[start][1]);
							destSheet.getRow(j).getCell(6).setCellValue(mp1[start][2]);
							destSheet.getRow(j).getCell(7).setCellValue(mp1[start][3]);
							destSheet.getRow(j).getCell(8).setCellValue(mp1[start][4]);
							destSheet.getRow(j).getCell(10).setCellValue(mp1[start][5]);
							start++;
						}
					}

				} else {
					createRowCell(destSheet, currentRow + 1, 3, 17);

					ReadExcel.copyRows2(destSheet, destSheet, 2, 3, currentRow + 1);

					// 保存以下行号，作为后续追加标记
					// 最后一行
					lastRowList.add(currentRow);
					// 页共
					totalPageList.add(currentRow + 1);
					// 本页第
					whichPageList.add(currentRow + 2);
					// 发往部门
					departList.add(currentRow + 3);
					totalPage++;

					// 备注表头
					ReadExcel.copyRows2(sourceSheet, destSheet, 25, 25, currentRow + 3);

					currentRow += 3;

					int currentPage = currentRow / 24;

					for (int j = currentPage * 24 + 3; j < currentPage * 24 + 24; j++) {
						if (start < mp1.length) {
							createRowCell(destSheet, j, 1, 17);
							// On pages after the first, the data rows of this branch are styled
							// from template row 23.
							ReadExcel.copyRows2(sourceSheet, destSheet, 23, 23, j);
							currentRow++;
							destSheet.getRow(j).getCell(2).setCellValue(mp1[start][0]);
							destSheet.getRow(j).getCell(3).setCellValue(mp1[start][1]);
							destSheet.getRow(j).getCell(6).setCellValue(mp1[start][2]);
							destSheet.getRow(j).getCell(7).setCellValue(mp1[start][3]);
							destSheet.getRow(j).getCell(8).setCellValue(mp1[start][4]);
							destSheet.getRow(j).getCell(10).setCellValue(mp1[start][5]);
							start++;
						}
					}
				}
			}

		} else {

			System.out.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";currentRow:" + currentRow);

			// 插入更改内容
			currentRow++;
			createRowCell(destSheet, currentRow, 2, 17);
			currentRow++;
			ReadExcel.copyRows2(sourceSheet, destSheet, 24, 25, currentRow - 1);
			System.out.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";currentRow:" + currentRow);

			// 输出页数
			int pages = (int) Math.ceil(mp1.length / 19.0);
			// 当前的第几页
			int currentPage = (int) Math.ceil((currentRow - 1) / 24.0);
			System.out.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";currentPage:" + currentPage);
			// 剩余的行数
			int spare = currentPage * 24 - currentRow;
			// 当前一阶技术数据输出到第几行
			int start = 0;
			System.out.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";currentRow:" + currentRow);
			currentRow++;
			System.out.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";currentRow:" + currentRow);
			// 先输出现行，以结束第n页
			int tempCurrent2 = currentRow;
			// At most spare - 1 items finish the current page. currentRow advances with each item
			// and ends on the next free row, which then picks the page index.
			for (int j = tempCurrent2; j < (tempCurrent2 + spare - 1); j++) {
				if (start < (spare - 1) && start < mp1.length) {
					createRowCell(destSheet, currentRow, 1, 17);
					currentRow++;
					ReadExcel.copyRows2(sourceSheet, destSheet, 26, 26, j);
					destSheet.getRow(j).getCell(2).setCellValue(mp1[start][0]);
					destSheet.getRow(j).getCell(3).setCellValue(mp1[start][1]);
					destSheet.getRow(j).getCell(6).setCellValue(mp1[start][2]);
					destSheet.getRow(j).getCell(7).setCellValue(mp1[start][3]);
					destSheet.getRow(j).getCell(8).setCellValue(mp1[start][4]);
					destSheet.getRow(j).getCell(10).setCellValue(mp1[start][5]);
					start++;
				}
			}
			System.out.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";start:" + start);

			if (mp1.length > start) {
				int next = mp1.length - start;
				pages = (int) Math.ceil(next / 18.0);
				currentPage = currentRow / 24;
				System.out.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";currentPage:" + currentPage);
				for (int i = currentPage; i < (currentPage + pages); i++) {
					createRowCell(destSheet, 24 + 24 * (i - 1), 3, 17);
					ReadExcel.copyRows2(destSheet, destSheet, 2, 3, (24 + 24 * (i - 1)));
					// 保存以下行号，作为后续追加标记
					// 最后一行
					lastRowList.add(24 + 24 * (i - 1) - 1);
					// 页共
					totalPageList.add(24 + 24 * (i - 1));
					// 本页第
					whichPageList.add(24 + 24 * (i - 1) + 1);
					// 发往部门
					departList.add(24 + 24 * (i - 1) + 2);
					totalPage++;

					// 输出备注
					ReadExcel.copyRows2(sourceSheet, destSheet, 25, 25, (24 + 24 * (i - 1) + 2));

					currentRow += 3;
					System.out.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";currentRow:" + currentRow);
					int tempCurrent = currentRow;
					for (int j = tempCurrent; j < (tempCurrent + 18); j++) {
						if (start < mp1.length) {
							createRowCell(destSheet, j, 1, 17);
							ReadExcel.copyRows2(sourceSheet, destSheet, 23, 23, j);
							currentRow++;
							destSheet.getRow(j).getCell(2).setCellValue(mp1[start][0]);
							destSheet.getRow(j).getCell(3).setCellValue(mp1[start][1]);
							destSheet.getRow(j).getCell(6).setCellValue(mp1[start][2]);
							destSheet.getRow(j).getCell(7).setCellValue(mp1[start][3]);
							destSheet.getRow(j).getCell(8).setCellValue(mp1[start][4]);
							destSheet.getRow(j).getCell(10).setCellValue(mp1[start][5]);
							start++;
						}
					}
					System.out.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";currentRow:" + currentRow);
				}
			}
		}
	}

	/**
	 * Counterpart of add_ygjssj for mp at currentRow 18. Pages start at 24 + 24 * i. The page-0
	 * title comes from template row 21 at offset 2 and the header from template row 25 at offset 3
	 * (offset 2 on later pages). Data rows are pasted from template row 25 and take fields 0 to 4.
	 */
	private static void add_mp(String[][] mp) {
		int spare = mp.length;

		// 当前材料零件到第几个了
		int start = 0;

		// 页数
		int pages = (int) Math.ceil((spare + 1) / 19.0);

		currentRow += 3;
		System.out.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";currentRow:" + currentRow);

		for (int i = 0; i < pages; i++) {
			if (i == 0) {
				createRowCell(destSheet, 24 + 24 * i, 3, 17);
				ReadExcel.copyRows2(destSheet, destSheet, 2, 3, (24 + 24 * i));
				// 绘制表头
				ReadExcel.copyRows2(sourceSheet, destSheet, 21, 21, (24 + 24 * i + 2));
			} else {
				createRowCell(destSheet, 24 + 24 * i, 2, 17);
				ReadExcel.copyRows2(destSheet, destSheet, 2, 3, (24 + 24 * i));
			}

			// 保存以下行号，作为后续追加标记
			// 最后一行
			lastRowList.add(24 + 24 * i - 1);
			// 页共
			totalPageList.add(24 + 24 * i);
			// 本页第
			whichPageList.add(24 + 24 * i + 1);
			// 发往部门
			departList.add(24 + 24 * i + 2);
			totalPage++;

			if (i == 0) {
				// 备注表头
				ReadExcel.copyRows2(sourceSheet, destSheet, 25, 25, (24 + 24 * i + 3));

				// Page 0 moves currentRow from 21 to 25, later pages add 3, and each item adds 1.
				currentRow += 4;
			} else {
				// 备注表头
				ReadExcel.copyRows2(sourceSheet, destSheet, 25, 25, (24 + 24 * i + 2));

				currentRow += 3;
			}

			for (int j = (24 + 24 * i + 3); j < (24 + 24 * i + 24); j++) {
				if (i == 0 && j == (24 + 24 * i + 3)) {
					continue;
				}
				if (start < mp.length) {
					createRowCell(destSheet, j, 1, 17);
					ReadExcel.copyRows2(sourceSheet, destSheet, 25, 25, j);
					currentRow++;
					destSheet.getRow(j).getCell(2).setCellValue(mp[start][0]);
					destSheet.getRow(j).getCell(3).setCellValue(mp[start][1]);
					destSheet.getRow(j).getCell(6).setCellValue(mp[start][2]);
					destSheet.getRow(j).getCell(7).setCellValue(mp[start][3]);
					destSheet.getRow(j).getCell(8).setCellValue(mp[start][4]);
					start++;
				}
			}
		}
	}

	/**
	 * Counterpart of add_mp for mp1: title from template row 24, header from row 25, data rows
	 * styled from row 26, and a sixth field in column 10.
	 */
	private static void ad_mp1(String[][] mp1) {
		int spare = mp1.length;

		// 当前材料零件到第几个了
		int start = 0;

		// 页数
		int pages = (int) Math.ceil((spare + 1) / 19.0);

		currentRow += 3;
		System.out.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";currentRow:" + currentRow);

		for (int i = 0; i < pages; i++) {
			if (i == 0) {
				createRowCell(destSheet, 24 + 24 * i, 3, 17);
				ReadExcel.copyRows2(destSheet, destSheet, 2, 3, (24 + 24 * i));
				// 绘制表头
				ReadExcel.copyRows2(sourceSheet, destSheet, 24, 24, (24 + 24 * i + 2));
			} else {
				createRowCell(destSheet, 24 + 24 * i, 2, 17);
				ReadExcel.copyRows2(destSheet, destSheet, 2, 3, (24 + 24 * i));
			}

			// 保存以下行号，作为后续追加标记
			// 最后一行
			lastRowList.add(24 + 24 * i - 1);
			// 页共
			totalPageList.add(24 + 24 * i);
			// 本页第
			whichPageList.add(24 + 24 * i + 1);
			// 发往部门
			departList.add(24 + 24 * i + 2);
			totalPage++;

			if (i == 0) {
				// 备注表头
				ReadExcel.copyRows2(sourceSheet, destSheet, 25, 25, (24 + 24 * i + 3));

				currentRow += 4;
			} else {
				// 备注表头
				ReadExcel.copyRows2(sourceSheet, destSheet, 25, 25, (24 + 24 * i + 2));

				currentRow += 3;
			}

			for (int j = (24 + 24 * i + 3); j < (24 + 24 * i + 24); j++) {
				if (i == 0 && j == (24 + 24 * i + 3)) {
					continue;
				}
				System.out.println("currentRow========" + currentRow);
				System.out.println("mp1========" + Arrays.deepToString(mp1));
				if (start < mp1.length) {
					System.out.println();
					createRowCell(destSheet, j, 1, 17);
					ReadExcel.copyRows2(sourceSheet, destSheet, 26, 26, j);
					currentRow++;
					destSheet.getRow(j).getCell(2).setCellValue(mp1[start][0]);
					destSheet.getRow(j).getCell(3).setCellValue(mp1[start][1]);
					destSheet.getRow(j).getCell(6).setCellValue(mp1[start][2]);
					destSheet.getRow(j).getCell(7).setCellValue(mp1[start][3]);
					destSheet.getRow(j).getCell(8).setCellValue(mp1[start][4]);
					destSheet.getRow(j).getCell(10).setCellValue(mp1[start][5]);
					start++;
				}
			}
		}
	}

	/**
	 * Counterpart of add1_ygjssj for mp. end = 17 - currentRow items go under a header from
	 * template rows 14 to 16 on the current page. The rest follow on pages at 24 + 24 * i, styled
	 * from template rows 24 to 26.
	 */
	private static void add1_mp(String[][] mp) {
		System.out.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";currentRow:" + currentRow);
		// 当前备注到第几个了
		int start = 0;
		int end = 19 - currentRow - 2;
		if (end == 0) {
			// 备注
			createRowCell(destSheet, currentRow + 1, 2, 17);

			ReadExcel.copyRows2(sourceSheet, destSheet, 23, 23, currentRow + 1);
			ReadExcel.copyRows2(sourceSheet, destSheet, 23, 23, currentRow + 2);
			currentRow += 2;
		} else if (end == -1) {
			createRowCell(destSheet, currentRow + 1, 1, 17);

			ReadExcel.copyRows2(sourceSheet, destSheet, 23, 23, currentRow + 1);
			currentRow += 1;
			end = 0;
		} else {
			// As in add1_ygjssj, every branch leaves currentRow at 19 before the page loop, so
			// page 0's block lands at 24.
			partInsertMp(mp, 14, 15, 16, start, end);
		}
		System.out.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";currentRow:" + currentRow);

		start = end;

		// 一阶技术数据
		int spare = mp.length - end;

		int pages = (int) Math.ceil(spare / 19.0);

		currentRow += 3;
		System.out.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";currentRow:" + currentRow);

		for (int i = 0; i < pages; i++) {

			createRowCell(destSheet, 24 + 24 * i, 2, 17);
			ReadExcel.copyRows2(destSheet, destSheet, 2, 3, 24 + 24 * i);

			// 保存以下行号，作为后续追加标记
			// 最后一行
			lastRowList.add(24 + 24 * i - 1);
			// 页共
			totalPageList.add(24 + 24 * i);
			// 本页第
			whichPageList.add(24 + 24 * i + 1);
			// 发往部门
			departList.add(24 + 24 * i + 2);
			totalPage++;

			currentRow += 2;

			// When end is not 1, page 0 gets a title row from template row 24 and skips offset 3.
			// When exactly one item went on the previous page, the title is left out and page 0's
			// data starts at offset 3, row 27.
			if (i == 0 && end != 1) {
				createRowCell(destSheet, currentRow + 1, 1, 17);

				ReadExcel.copyRows2(sourceSheet, destSheet, 24, 24, currentRow + 1);

				currentRow += 1;
			}

			createRowCell(destSheet, currentRow + 1, 1, 17);

			ReadExcel.copyRows2(sourceSheet, destSheet, 25, 25, currentRow + 1);

			currentRow += 1;

			for (int j = (24 + 24 * i + 3); j < (24 + (24 * i) + 24); j++) {
				if ((i == 0 && end != 1) && j == (24 + 24 * i + 3)) {
					continue;
				}
				if (start < mp.length) {
					createRowCell(destSheet, j, 1, 17);

					ReadExcel.copyRows2(sourceSheet, destSheet, 26, 26, j);

					currentRow++;
					System.out.println("j====" + j);
					System.out.println("start====" + start);
					destSheet.getRow(j).getCell(2).setCellValue(mp[start][0]);
					destSheet.getRow(j).getCell(3).setCellValue(mp[start][1]);
					destSheet.getRow(j).getCell(6).setCellValue(mp[start][2]);
					destSheet.getRow(j).getCell(7).setCellValue(mp[start][3]);
					destSheet.getRow(j).getCell(8).setCellValue(mp[start][4]);
					start++;
				}
			}
		}
	}

	/**
	 * Counterpart of add1_mp for mp1. The first part uses template rows 17 to 19, and each item
	 * has a sixth field in column 10.
	 */
	private static void ad1_mp1(String[][] mp1) {
		System.out.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";currentRow:" + currentRow);
		// 当前备注到第几个了
		int start = 0;
		int end = 19 - currentRow - 2;
		if (end == 0) {
			// 备注
			createRowCell(destSheet, currentRow + 1, 2, 17);

			ReadExcel.copyRows2(sourceSheet, destSheet, 23, 23, currentRow + 1);
			ReadExcel.copyRows2(sourceSheet, destSheet, 23, 23, currentRow + 2);
			currentRow += 2;
			System.out.println("currentRow=========" + currentRow);
		} else if (end == -1) {
			createRowCell(destSheet, currentRow + 1, 1, 17);

			ReadExcel.copyRows2(sourceSheet, destSheet, 23, 23, currentRow + 1);
			currentRow += 1;
			System.out.println("currentRow=========" + currentRow);

			end = 0;
		} else {
			partInserMp1(mp1, 17, 18, 19, start, end);
		}
		System.out.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";currentRow:" + currentRow);

		start = end;

		// 一阶技术数据
		int spare = mp1.length - end;

		int pages = (int) Math.ceil(spare / 19.0);

		currentRow += 3;
		System.out.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";currentRow:" + currentRow);

		for (int i = 0; i < pages; i++) {

			createRowCell(destSheet, 24 + 24 * i, 2, 17);
			ReadExcel.copyRows2(destSheet, destSheet, 2, 3, 24 + 24 * i);

			// 保存以下行号，作为后续追加标记
			// 最后一行
			lastRowList.add(24 + 24 * i - 1);
			// 页共
			totalPageList.add(24 + 24 * i);
			// 本页第
			whichPageList.add(24 + 24 * i + 1);
			// 发往部门
			departList.add(24 + 24 * i + 2);
			totalPage++;

			currentRow += 2;

			if (i == 0 && end != 1) {
				createRowCell(destSheet, currentRow + 1, 1, 17);

				ReadExcel.copyRows2(sourceSheet, destSheet, 24, 24, currentRow + 1);

				currentRow += 1;
			}

			createRowCell(destSheet, currentRow + 1, 1, 17);

			ReadExcel.copyRows2(sourceSheet, destSheet, 25, 25, currentRow + 1);

			currentRow += 1;

			for (int j = (24 + 24 * i + 3); j < (24 + (24 * i) + 24); j++) {
				if ((i == 0 && end != 1) && j == (24 + 24 * i + 3)) {
					continue;
				}
				if (start < mp1.length) {
					// For each item, mp1.length rows are created starting at row j before the
					// template style row 26 is pasted onto j.
					createRowCell(destSheet, j, mp1.length, 17);

					ReadExcel.copyRows2(sourceSheet, destSheet, 26, 26, j);
					System.out.println(" ==========  mp1 :      " + Arrays.deepToString(mp1));

					currentRow++;
					// currentRow is raised to j when it lags, so after each item it is at least
					// the row just written. This matters on page 0, where the skipped offset-3 row
					// would otherwise leave it one row behind.
					if (currentRow < j) {
						currentRow = j;
					}
					System.out.println("currentRow========="+currentRow + start);
					System.out.println("mp1===="+mp1[0][0]+"============"+start);
					System.out.println("j====" + j);
					destSheet.getRow(j).getCell(2).setCellValue(mp1[start][0]);
					destSheet.getRow(j).getCell(3).setCellValue(mp1[start][1]);
					destSheet.getRow(j).getCell(6).setCellValue(mp1[start][2]);
					destSheet.getRow(j).getCell(7).setCellValue(mp1[start][3]);
					destSheet.getRow(j).getCell(8).setCellValue(mp1[start][4]);
					destSheet.getRow(j).getCell(10).setCellValue(mp1[start][5]);
					start++;
				}
			}
		}
	}

	/**
	 * Writes fields 0–4 to columns 2, 3 and 6–8, reading items from index 0.
	 */
	private static void partInsertMp(String[][] mp, int startHead, int endHead, int blank, int dataStart, int dataEnd) {
		createRowCell(destSheet, currentRow + 1, 2, 17);
		currentRow++;
		ReadExcel.copyRows2(sourceSheet, destSheet, startHead, endHead, currentRow);
		currentRow += 2;
		System.out.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";currentRow:" + currentRow);

		// Same row walk as partInsertYgjssj: header first, then one template row per item.
		// currentRow is left on the last data row.
		int zzjcgStartRow = currentRow;
		for (int i = dataStart; i < dataEnd; i++) {
			ReadExcel.copyRows2(sourceSheet, destSheet, blank, blank, currentRow);
			if (i < dataEnd - 1) {
				currentRow++;
			}
		}
		int zzjcgEndRow = currentRow;
		for (int i = zzjcgStartRow; i <= zzjcgEndRow; i++) {
			destSheet.getRow(i).getCell(2).setCellValue(mp[i - zzjcgStartRow][0]);
			destSheet.getRow(i).getCell(3).setCellValue(mp[i - zzjcgStartRow][1]);
			destSheet.getRow(i).getCell(6).setCellValue(mp[i - zzjcgStartRow][2]);
			destSheet.getRow(i).getCell(7).setCellValue(mp[i - zzjcgStartRow][3]);
			destSheet.getRow(i).getCell(8).setCellValue(mp[i - zzjcgStartRow][4]);
		}
	}

	/**
	 * Same as partInsertMp with a sixth field written to column 10. Item indexes also run from 0
	 * regardless of dataStart.
	 */
	private static void partInserMp1(String[][] mp, int startHead, int endHead, int blank, int dataStart, int dataEnd) {
		createRowCell(destSheet, currentRow + 1, 2, 17);
		currentRow++;
		ReadExcel.copyRows2(sourceSheet, destSheet, startHead, endHead, currentRow);
		currentRow += 2;
		System.out.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";currentRow:" + currentRow);

		int zzjcgStartRow = currentRow;
		for (int i = dataStart; i < dataEnd; i++) {
			ReadExcel.copyRows2(sourceSheet, destSheet, blank, blank, currentRow);
			if (i < dataEnd - 1) {
				currentRow++;
			}
		}
		int zzjcgEndRow = currentRow;
		System.out.println("currentRow==========="+currentRow);
		System.out.println("zzjcgStartRow==========="+zzjcgStartRow);
		System.out.println("zzjcgEndRow==========="+zzjcgEndRow);
		for (int i = zzjcgStartRow; i <= zzjcgEndRow; i++) {
			destSheet.getRow(i).getCell(2).setCellValue(mp[i - zzjcgStartRow][0]);
			destSheet.getRow(i).getCell(3).setCellValue(mp[i - zzjcgStartRow][1]);
			destSheet.getRow(i).getCell(6).setCellValue(mp[i - zzjcgStartRow][2]);
			destSheet.getRow(i).getCell(7).setCellValue(mp[i - zzjcgStartRow][3]);
			destSheet.getRow(i).getCell(8).setCellValue(mp[i - zzjcgStartRow][4]);
			destSheet.getRow(i).getCell(10).setCellValue(mp[i - zzjcgStartRow][5]);
		}
	}

	/**
	 * 插入指定技术检查
	 * 
	 * @param zzjcgaxtyq
	 */
	private static void insertZzjcg(String[][] zzjcgaxtyq) {

		// Same fit test and three-way split as insertYgjssj2. The whole-block case uses template
		// rows 10 to 12, and items have eight fields.
		if (zzjcgaxtyq.length > 0) {
			if ((currentRow + zzjcgaxtyq.length + 2) <= 18) {
				completeInsertZzjcg(zzjcgaxtyq, 10, 11, 12);
			} else {
				if (currentRow < 18) {
					add1(zzjcgaxtyq);
				} else if (currentRow == 18) {
					add_zzjcg(zzjcgaxtyq);
				} else if (currentRow > 18) {
					add2_zzjcg(zzjcgaxtyq);
				}
			}
		}
		System.out.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";currentRow:" + currentRow);
	}

	/**
	 * zzjcg at currentRow 18. Each item writes eight fields into columns 2, 3, 6, 7, 8, 10, 13 and
	 * 14 on rows styled from template row 12. Page 0 holds up to 20 items from row 28, and later
	 * pages up to 21.
	 */
	private static void add_zzjcg(String[][] zzjcgaxtyq) {

		int spare = zzjcgaxtyq.length;

		// 当前一阶技术数据输出到第几行
		int start = 0;

		// 页数
		int pages = (int) Math.ceil((spare + 1) / 19.0);

		currentRow += 3;
		System.out.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";currentRow:" + currentRow);

		for (int i = 0; i < pages; i++) {
			if (i == 0) {
				createRowCell(destSheet, 24 + 24 * i, 3, 17);
				// On page 0 the page-number block and title are pasted at rows 24 and 26, where
				// the rows are created.
				ReadExcel.copyRows2(destSheet, destSheet, 2, 3, (24 + 24 * i));
				// 指定技术检查
				ReadExcel.copyRows2(sourceSheet, destSheet, 10, 10, (24 + 24 * i + 2));
			} else {
				createRowCell(destSheet, 24 + 24 * i, 2, 17);
				ReadExcel.copyRows2(destSheet, destSheet, 2, 3, (24 + 24 * i));
			}

			// 保存以下行号，作为后续追加标记
			// 最后一行
			lastRowList.add(24 + 24 * i - 1);
			// 页共
			totalPageList.add(24 + 24 * i);
			// 本页第
			whichPageList.add(24 + 24 * i + 1);
			// 发往部门
			departList.add(24 + 24 * i + 2);
			totalPage++;

			if (i == 0) {
				// 指定技术检查
				ReadExcel.copyRows2(sourceSheet, destSheet, 11, 11, (24 + 24 * i + 3));

				// Page 0 moves currentRow from 21 to 25 before the items, and later pages move it
				// by 3.
				currentRow += 4;
			} else {
				// 指定技术检查
				ReadExcel.copyRows2(sourceSheet, destSheet, 11, 11, (24 + 24 * i + 2));

				currentRow += 3;
			}

			for (int j = (24 + 24 * i + 3); j < (24 + 24 * i + 24); j++) {
				if (i == 0 && j == (24 + 24 * i + 3)) {
					continue;
				}
				if (start < zzjcgaxtyq.length) {
					createRowCell(destSheet, j, 1, 17);
					ReadExcel.copyRows2(sourceSheet, destSheet, 12, 12, j);
					// Advances currentRow by 1 per item, one row per item written.
					currentRow++;
					destSheet.getRow(j).getCell(2).setCellValue(zzjcgaxtyq[start][0]);
					destSheet.getRow(j).getCell(3).setCellValue(zzjcgaxtyq[start][1]);
					destSheet.getRow(j).getCell(6).setCellValue(zzjcgaxtyq[start][2]);
					destSheet.getRow(j).getCell(7).setCellValue(zzjcgaxtyq[start][3]);
					destSheet.getRow(j).getCell(8).setCellValue(zzjcgaxtyq[start][4]);
					destSheet.getRow(j).getCell(10).setCellValue(zzjcgaxtyq[start][5]);
					destSheet.getRow(j).getCell(13).setCellValue(zzjcgaxtyq[start][6]);
					destSheet.getRow(j).getCell(14).setCellValue(zzjcgaxtyq[start][7]);
					start++;
				}
			}
		}
	}

	/**
	 * Same layout as add2_Ygjssj for zzjcg: padding from template row 23, title and header from
	 * rows 10 to 11, data from row 12, and eight fields per item.
	 */
	private static void add2_zzjcg(String[][] zzjcgaxtyq) {
		int x = 24 - ((currentRow + 1) % 24);
		System.out.println("剩余===" + x);

		if (x <= 2) {
			createRowCell(destSheet, currentRow + 1, 2, 17);

			// 指定技术检查
			ReadExcel.copyRows2(sourceSheet, destSheet, 23, 23, currentRow + 1);
			ReadExcel.copyRows2(sourceSheet, destSheet, 23, 23, currentRow + 2);
			currentRow += 2;

			int pages = (int) Math.ceil((zzjcgaxtyq.length + 1.0) / 19.0);

			int start = 0;

			for (int i = 0; i < pages; i++) {

				if (i == 0) {
					createRowCell(destSheet, currentRow + 1, 4, 17);
					ReadExcel.copyRows2(destSheet, destSheet, 2, 3, currentRow + 1);
					// 保存以下行号，作为后续追加标记
					// 最后一行
					lastRowList.add(currentRow);
					// 页共
					totalPageList.add(currentRow + 1);
					// 本页第
					whichPageList.add(currentRow + 2);
					// 发往部门
					departList.add(currentRow + 3);
					totalPage++;

					// 指定技术检查
					ReadExcel.copyRows2(sourceSheet, destSheet, 10, 11, currentRow + 3);

					currentRow += 4;

					// Example: currentRow 51 gives page 2, so data rows run from 52 to 71.
					int currentPage = currentRow / 24;

					for (int j = currentPage * 24 + 4; j < currentPage * 24 + 24; j++) {
						if (start < zzjcgaxtyq.length) {
							createRowCell(destSheet, j, 1, 17);
							ReadExcel.copyRows2(sourceSheet, destSheet, 12, 12, j);
							// Advances by 1 per item, one row per item written.
							currentRow++;
							destSheet.getRow(j).getCell(2).setCellValue(zzjcgaxtyq[start][0]);
							destSheet.getRow(j).getCell(3).setCellValue(zzjcgaxtyq[start][1]);
							destSheet.getRow(j).getCell(6).setCellValue(zzjcgaxtyq[start][2]);
							destSheet.getRow(j).getCell(7).setCellValue(zzjcgaxtyq[start][3]);
							destSheet.getRow(j).getCell(8).setCellValue(zzjcgaxtyq[start][4]);
							destSheet.getRow(j).getCell(10).setCellValue(zzjcgaxtyq[start][5]);
							destSheet.getRow(j).getCell(13).setCellValue(zzjcgaxtyq[start][6]);
							destSheet.getRow(j).getCell(14).setCellValue(zzjcgaxtyq[start][7]);
							start++;
						}
					}
				} else {
					createRowCell(destSheet, currentRow + 1, 3, 17);

					ReadExcel.copyRows2(destSheet, destSheet, 2, 3, currentRow + 1);

					// 保存以下行号，作为后续追加标记
					// 最后一行
					lastRowList.add(currentRow);
					// 页共
					totalPageList.add(currentRow + 1);
					// 本页第
					whichPageList.add(currentRow + 2);
					// 发往部门
					departList.add(currentRow + 3);
					totalPage++;

					// 指定技术检查
					ReadExcel.copyRows2(sourceSheet, destSheet, 11, 11, currentRow + 3);

					currentRow += 3;

					int currentPage = currentRow / 24;

					for (int j = currentPage * 24 + 3; j < currentPage * 24 + 24; j++) {
						if (start < zzjcgaxtyq.length) {
							createRowCell(destSheet, j, 1, 17);
							ReadExcel.copyRows2(sourceSheet, destSheet, 12, 12, j);
							currentRow++;
							destSheet.getRow(j).getCell(2).setCellValue(zzjcgaxtyq[start][0]);
							destSheet.getRow(j).getCell(3).setCellValue(zzjcgaxtyq[start][1]);
							destSheet.getRow(j).getCell(6).setCellValue(zzjcgaxtyq[start][2]);
							destSheet.getRow(j).getCell(7).setCellValue(zzjcgaxtyq[start][3]);
							destSheet.getRow(j).getCell(8).setCellValue(zzjcgaxtyq[start][4]);
							destSheet.getRow(j).getCell(10).setCellValue(zzjcgaxtyq[start][5]);
							destSheet.getRow(j).getCell(13).setCellValue(zzjcgaxtyq[start][6]);
							destSheet.getRow(j).getCell(14).setCellValue(zzjcgaxtyq[start][7]);
							start++;
						}
					}
				}
			}

		} else {

			System.out.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";currentRow:" + currentRow);

			// 插入更改内容
			currentRow++;
			// With room left on the page, the title and header from template rows 10 to 11 go
			// straight below the last row, and currentRow ends on the header row.
			createRowCell(destSheet, currentRow, 2, 17);
			currentRow++;
			ReadExcel.copyRows2(sourceSheet, destSheet, 10, 11, currentRow - 1);
			System.out.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";currentRow:" + currentRow);

			// 输出页数
			int pages = (int) Math.ceil(zzjcgaxtyq.length / 19.0);

			// 当前的第几页
			int currentPage = (int) Math.ceil((currentRow - 1) / 24.0);
			System.out.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";currentPage:" + currentPage);
			// 剩余的行数
			int spare = currentPage * 24 - currentRow;
			// 当前一阶技术数据输出到第几行
			int start = 0;

			System.out.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";currentRow:" + currentRow);

			currentRow++;
			System.out.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";currentRow:" + currentRow);
			// 先输出现行，以结束第n页
			int tempCurrent = currentRow;
			// The loop limit is fixed from tempCurrent. currentRow advances by 1 per item, in step
			// with j.
			for (int j = tempCurrent; j < (tempCurrent + spare - 1); j++) {
				// Both start < spare - 1 and start < length bound this fill. Example: with spare
				// 16, at most 15 items finish the page, fewer if the list is shorter.
				if (start < (spare - 1) && start < zzjcgaxtyq.length) {
					createRowCell(destSheet, currentRow, 1, 17);
					currentRow++;
					ReadExcel.copyRows2(sourceSheet, destSheet, 12, 12, j);
					destSheet.getRow(j).getCell(2).setCellValue(zzjcgaxtyq[start][0]);
					destSheet.getRow(j).getCell(3).setCellValue(zzjcgaxtyq[start][1]);
					destSheet.getRow(j).getCell(6).setCellValue(zzjcgaxtyq[start][2]);
					destSheet.getRow(j).getCell(7).setCellValue(zzjcgaxtyq[start][3]);
					destSheet.getRow(j).getCell(8).setCellValue(zzjcgaxtyq[start][4]);
					destSheet.getRow(j).getCell(10).setCellValue(zzjcgaxtyq[start][5]);
					destSheet.getRow(j).getCell(13).setCellValue(zzjcgaxtyq[start][6]);
					destSheet.getRow(j).getCell(14).setCellValue(zzjcgaxtyq[start][7]);
					start++;
				}
			}
			System.out.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";start:" + start);

			// Items still left go on pages of 18 at 24 * i, with the header from template row 11
			// at offset 2 and data from offset 3.
			if (zzjcgaxtyq.length > start) {
				int next = zzjcgaxtyq.length - start;
				pages = (int) Math.ceil(next / 18.0);

				currentPage = currentRow / 24;
				System.out.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";currentPage:" + currentPage);

				for (int i = currentPage; i < (currentPage + pages); i++) {

					createRowCell(destSheet, 24 + 24 * (i - 1), 3, 17);

					ReadExcel.copyRows2(destSheet, destSheet, 2, 3, (24 + 24 * (i - 1)));
					// 保存以下行号，作为后续追加标记
					// 最后一行
					lastRowList.add(24 + 24 * (i - 1) - 1);
					// 页共
					totalPageList.add(24 + 24 * (i - 1));
					// 本页第
					whichPageList.add(24 + 24 * (i - 1) + 1);
					// 发往部门
					departList.add(24 + 24 * (i - 1) + 2);
					totalPage++;

					// 输出备注
					ReadExcel.copyRows2(sourceSheet, destSheet, 11, 11, (24 + 24 * (i - 1) + 2));

					currentRow += 3;

					System.out.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";currentRow:" + currentRow);

					int tempCurrent2 = currentRow;

					for (int j = tempCurrent2; j < (tempCurrent2 + 18); j++) {

						if (start < zzjcgaxtyq.length) {
							createRowCell(destSheet, j, 1, 17);
							ReadExcel.copyRows2(sourceSheet, destSheet, 12, 12, j);
							currentRow++;
							destSheet.getRow(j).getCell(2).setCellValue(zzjcgaxtyq[start][0]);
							destSheet.getRow(j).getCell(3).setCellValue(zzjcgaxtyq[start][1]);
							destSheet.getRow(j).getCell(6).setCellValue(zzjcgaxtyq[start][2]);
							destSheet.getRow(j).getCell(7).setCellValue(zzjcgaxtyq[start][3]);
							destSheet.getRow(j).getCell(8).setCellValue(zzjcgaxtyq[start][4]);
							destSheet.getRow(j).getCell(10).setCellValue(zzjcgaxtyq[start][5]);
							destSheet.getRow(j).getCell(13).setCellValue(zzjcgaxtyq[start][6]);
							destSheet.getRow(j).getCell(14).setCellValue(zzjcgaxtyq[start][7]);
							start++;
						}
					}
					System.out.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";currentRow:" + currentRow);
				}
			}
		}
	}

	/**
	 * 插入一阶技术数据
	 * 
	 * @param ygjssj
	 */
	private static void insertYgjssj(String[][] ygjssj) {

		// Variant of insertYgjssj2 with a fit test against row 20 and a single fallback,
		// partInsertYgjssu, which lays items out on a 21-row stride.
		if (ygjssj.length > 0) {
			if ((currentRow + ygjssj.length + 2) <= 20) {
				completeInsertYgjssu(ygjssj, 7, 8, 9);
			} else {
				// 填充输出(无需写循环分开填充空白行)
				partInsertYgjssu(ygjssj);

			}
		}
		System.out.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";currentRow:" + currentRow);
	}

	/**
	 * Nine-field variant of the split, laid out like the one-argument partInsertZzjcg. Items fill
	 * the first page up to row 17, and the rest continue on pages from row 21, 18 items a page.
	 * Fields go to columns 2, 3, 5, 7, 8, 9, 10, 12 and 14.
	 */
	private static void partInsertYgjssu(String[][] ygjssj) {

		System.out.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";currentRow:" + currentRow);
		if ((20 - currentRow - 3) >= 3) {
			System.out.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";currentRow:" + currentRow);
			createRowCell(destSheet, currentRow + 1, 20 - (currentRow + 1), 17);
			currentRow++;
			ReadExcel.copyRows2(sourceSheet, destSheet, 7, 8, currentRow);
			currentRow += 2;
			int tempRow = currentRow;
			int ygjssjStartRow = 0;
			System.out.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";currentRow:" + (currentRow));
			// Example: from currentRow 10 the header takes rows 11 and 12, and tempRow 13 gives 18
			// - 13 = 5 items in rows 13 to 17.
			for (int i = 0; i < (18 - (tempRow)); i++) {
				createRowCell(destSheet, currentRow, 1, 17);
				ReadExcel.copyRows2(sourceSheet, destSheet, 9, 9, (currentRow));
				destSheet.getRow(currentRow).getCell(2).setCellValue(ygjssj[ygjssjStartRow][0]);
				destSheet.getRow(currentRow).getCell(3).setCellValue(ygjssj[ygjssjStartRow][1]);
				destSheet.getRow(currentRow).getCell(5).setCellValue(ygjssj[ygjssjStartRow][2]);
				destSheet.getRow(currentRow).getCell(7).setCellValue(ygjssj[ygjssjStartRow][3]);
				destSheet.getRow(currentRow).getCell(8).setCellValue(ygjssj[ygjssjStartRow][4]);
				destSheet.getRow(currentRow).getCell(9).setCellValue(ygjssj[ygjssjStartRow][5]);
				destSheet.getRow(currentRow).getCell(10).setCellValue(ygjssj[ygjssjStartRow][6]);
				destSheet.getRow(currentRow).getCell(12).setCellValue(ygjssj[ygjssjStartRow][7]);
				destSheet.getRow(currentRow).getCell(14).setCellValue(ygjssj[ygjssjStartRow][8]);
				currentRow++;
				ygjssjStartRow++;
			}
			currentRow = 21;
			int sparePage = (int) Math.ceil(((ygjssj.length - ygjssjStartRow) / 1.0 / 18));
			int currentPage = 1;
			System.out.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";currentPage:" + currentPage);
			for (int i = currentPage; i < (currentPage + sparePage); i++) {

				createRowCell(destSheet, currentRow, 3, 17);

				ReadExcel.copyRows2(destSheet, destSheet, 2, 3, (currentRow));
				lastRowList.add(currentRow - 1);
				// 页共
				totalPageList.add((currentRow));
				// 本页第
				whichPageList.add((currentRow + 1));
				// 发往部门
				departList.add((currentRow + 2));
				totalPage++;

				// 一阶技术数据
				ReadExcel.copyRows2(sourceSheet, destSheet, 8, 8, currentRow + 2);

				currentRow += 3;

				System.out.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";currentRow:" + currentRow);
				for (int j = i * 21 + 3; j < i * 21 + 21; j++) {

					if (ygjssjStartRow < ygjssj.length) {
						createRowCell(destSheet, j, 1, 17);
						ReadExcel.copyRows2(sourceSheet, destSheet, 9, 9, j);
						currentRow++;
						System.out.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";currentRow:" + currentRow);
						destSheet.getRow(j).getCell(2).setCellValue(ygjssj[ygjssjStartRow][0]);
						destSheet.getRow(j).getCell(3).setCellValue(ygjssj[ygjssjStartRow][1]);
						destSheet.getRow(j).getCell(5).setCellValue(ygjssj[ygjssjStartRow][2]);
						destSheet.getRow(j).getCell(7).setCellValue(ygjssj[ygjssjStartRow][3]);
						destSheet.getRow(j).getCell(8).setCellValue(ygjssj[ygjssjStartRow][4]);
						destSheet.getRow(j).getCell(9).setCellValue(ygjssj[ygjssjStartRow][5]);
						destSheet.getRow(j).getCell(10).setCellValue(ygjssj[ygjssjStartRow][6]);
						destSheet.getRow(j).getCell(12).setCellValue(ygjssj[ygjssjStartRow][7]);
						destSheet.getRow(j).getCell(14).setCellValue(ygjssj[ygjssjStartRow][8]);
						ygjssjStartRow++;
					}

				}
			}
		} else if ((20 - currentRow - 3) > 0) {

			for (int i = currentRow + 1; i < currentRow + 1 + (20 - currentRow - 3); i++) {
				createRowCell(destSheet, i, 1, 17);
				ReadExcel.copyRows2(sourceSheet, destSheet, 20, 20, i);
			}
			currentRow = 21;
			// With only one or two free rows, the whole list moves to the page at 21. One unit is
			// counted for the title row, which only the first page carries, at offset 2, with the
			// header at offset 3.
			int Page = (int) Math.ceil(((ygjssj.length + 1.0) / 18.0));
			int currentPage = 1;
			System.out.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";currentPage:" + currentPage);
			int ygjssjRow = 0;
			for (int i = currentPage; i < (currentPage + Page); i++) {
				createRowCell(destSheet, currentRow, 2, 17);

				ReadExcel.copyRows2(destSheet, destSheet, 2, 3, currentRow);
				lastRowList.add(currentRow - 1);
				// 页共
				totalPageList.add((currentRow));
				// 本页第
				whichPageList.add((currentRow + 1));
				// 发往部门
				departList.add((currentRow + 2));
				totalPage++;

				if (i == currentPage) {
					// 技术数据
					createRowCell(destSheet, currentRow + 2, 1, 17);
					ReadExcel.copyRows2(sourceSheet, destSheet, 7, 7, currentRow + 2);
					createRowCell(destSheet, currentRow + 3, 1, 17);
					ReadExcel.copyRows2(sourceSheet, destSheet, 8, 8, currentRow + 3);
					currentRow += 4;
				} else {
					// 技术数据
					createRowCell(destSheet, currentRow + 2, 1, 17);
					ReadExcel.copyRows2(sourceSheet, destSheet, 8, 8, currentRow + 2);
					currentRow += 3;
				}
				System.out.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";currentRow:" + currentRow);
				for (int j = i * 21 + 3; j < i * 21 + 21; j++) {

					if (i == currentPage && j == i * 21 + 3) {
						continue;
					}

					if (ygjssjRow < ygjssj.length) {
						createRowCell(destSheet, j, 1, 17);
						ReadExcel.copyRows2(sourceSheet, destSheet, 9, 9, j);
						currentRow++;
						destSheet.getRow(j).getCell(2).setCellValue(ygjssj[ygjssjRow][0]);
						destSheet.getRow(j).getCell(3).setCellValue(ygjssj[ygjssjRow][1]);
						destSheet.getRow(j).getCell(5).setCellValue(ygjssj[ygjssjRow][2]);
						destSheet.getRow(j).getCell(7).setCellValue(ygjssj[ygjssjRow][3]);
						destSheet.getRow(j).getCell(8).setCellValue(ygjssj[ygjssjRow][4]);
						destSheet.getRow(j).getCell(9).setCellValue(ygjssj[ygjssjRow][5]);
						destSheet.getRow(j).getCell(10).setCellValue(ygjssj[ygjssjRow][6]);
						destSheet.getRow(j).getCell(12).setCellValue(ygjssj[ygjssjRow][7]);
						destSheet.getRow(j).getCell(14).setCellValue(ygjssj[ygjssjRow][8]);
						ygjssjRow++;
					}
				}
			}
		} else {
			return;
		}

	}

	/**
	 * 部分插入更改内容
	 * 
	 * @param htcs
	 */
	private static void partInsertHtcs(String[][] htcs) {

		// 技术数据
		createRowCell(destSheet, currentRow + 1, 12, 21);
		// Runs with more than 13 items and currentRow 3. The header takes rows 4 and 5, and the
		// first 12 items take rows 6 to 17, the room left on page 1.
		currentRow++;
		ReadExcel.copyRows2(sourceSheet, destSheet, 4, 5, currentRow);
		currentRow += 2;
		int htcsStartRow = currentRow;
		System.out.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";currentRow:" + currentRow);
		// Template row 6 is pasted twelve times. currentRow advances only while i < n - 1, which
		// with 14 or more items means 11 steps, ending on row 17.
		for (int i = 0; i < 12; i++) {
			ReadExcel.copyRows2(sourceSheet, destSheet, 6, 6, currentRow);
			if (i < htcs.length - 1) {
				currentRow++;
			}
		}
		int htcsEndRow = currentRow;
		for (int i = htcsStartRow; i <= htcsEndRow; i++) {
			destSheet.getRow(i).getCell(2).setCellValue(htcs[i - htcsStartRow][0]);
			destSheet.getRow(i).getCell(3).setCellValue(htcs[i - htcsStartRow][1]);
			destSheet.getRow(i).getCell(5).setCellValue(htcs[i - htcsStartRow][2]);
			destSheet.getRow(i).getCell(6).setCellValue(htcs[i - htcsStartRow][3]);
			destSheet.getRow(i).getCell(7).setCellValue(htcs[i - htcsStartRow][4]);
			destSheet.getRow(i).getCell(8).setCellValue(htcs[i - htcsStartRow][5]);
			destSheet.getRow(i).getCell(9).setCellValue(htcs[i - htcsStartRow][6]);
			destSheet.getRow(i).getCell(10).setCellValue(htcs[i - htcsStartRow][7]);
			destSheet.getRow(i).getCell(11).setCellValue(htcs[i - htcsStartRow][8]);
			destSheet.getRow(i).getCell(12).setCellValue(htcs[i - htcsStartRow][9]);
			destSheet.getRow(i).getCell(13).setCellValue(htcs[i - htcsStartRow][10]);
		}

		// Adding 2 leaves currentRow at 19. The page loop then sets it from each page's start.
		currentRow += 2;
		System.out.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";currentRow:" + currentRow);
		int htcsRow = 12;
		// Pages for the rest are counted at 18 items each. Example: 40 items give ceil(28 / 18) =
		// 2 pages. Page 1 at 24 takes items 12 to 32 in rows 27 to 47, and page 2 at 48 takes
		// items 33 to 39 from row 51, each page with its header from template row 5 at offset 2.
		int sparePage = (int) Math.ceil(((double) (htcs.length - 12) / 18));
		int currentPage = 1;
		System.out.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";currentPage:" + currentPage);
		for (int i = currentPage; i < (currentPage + sparePage); i++) {
			createRowCell(destSheet, i * 24, 3, 17);

			ReadExcel.copyRows2(destSheet, destSheet, 2, 3, (i * 24));
			lastRowList.add(i * 24 - 1);
			// 页共
			totalPageList.add((i * 24));
			// 本页第
			whichPageList.add((i * 24 + 1));
			// 发往部门
			departList.add((i * 24 + 2));
			totalPage++;

			// 更改内容表头
			ReadExcel.copyRows2(sourceSheet, destSheet, 5, 5, i * 24 + 2);

			// currentRow is reset to the page's header row, then counts one per item, ending on
			// the last data row.
			currentRow = i * 24 + 2;

			System.out.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";currentRow:" + currentRow);
			for (int j = i * 24 + 3; j < i * 24 + 24; j++) {

				if (htcsRow < htcs.length) {
					createRowCell(destSheet, j, 1, 17);
					ReadExcel.copyRows2(sourceSheet, destSheet, 6, 6, j);
					currentRow++;
					destSheet.getRow(j).getCell(2).setCellValue(htcs[htcsRow][0]);
					destSheet.getRow(j).getCell(3).setCellValue(htcs[htcsRow][1]);
					destSheet.getRow(j).getCell(5).setCellValue(htcs[htcsRow][2]);
					destSheet.getRow(j).getCell(6).setCellValue(htcs[htcsRow][3]);
					destSheet.getRow(j).getCell(7).setCellValue(htcs[htcsRow][4]);
					destSheet.getRow(j).getCell(8).setCellValue(htcs[htcsRow][5]);
					destSheet.getRow(j).getCell(9).setCellValue(htcs[htcsRow][6]);
					destSheet.getRow(j).getCell(10).setCellValue(htcs[htcsRow][7]);
					destSheet.getRow(j).getCell(11).setCellValue(htcs[htcsRow][8]);
					destSheet.getRow(j).getCell(12).setCellValue(htcs[htcsRow][9]);
					destSheet.getRow(j).getCell(13).setCellValue(htcs[htcsRow][10]);
					htcsRow++;
				}

			}
		}
	}

	/**
	 * 图片插入
	 * 
	 * @param inPicPath
	 * @param inFilePath
	 * @param outFilePath
	 * @param startY
	 * @param startX
	 * @param endY
	 * @param endX
	 */
	public static void insertPicture(String inPicPath, String inFilePath, String outFilePath, short startY, int startX, short endY, int endX) {
		// Loads an image, re-encodes it as PNG in memory, opens the workbook at inFilePath,
		// anchors the picture on sheet "输出" and writes the whole workbook to outFilePath. Any
		// exception is printed, and the method returns normally.
		FileOutputStream fileOut = null;
		BufferedImage bufferImg = null;
		// 先把读进来的图片放到一个ByteArrayOutputStream中，以便产生ByteArray
		try {
			ByteArrayOutputStream byteArrayOut = new ByteArrayOutputStream();
			System.out.println("inPicPath:" + inPicPath);
			bufferImg = ImageIO.read(new File(inPicPath));
			ImageIO.write(bufferImg, "png", byteArrayOut);

			File file = new File(inFilePath);
			XSSFWorkbook wb = (XSSFWorkbook) getworkbook(file);

			XSSFSheet sheet1 = wb.getSheet("输出");

			XSSFDrawing patriarch = sheet1.createDrawingPatriarch(); // 画图的顶级管理器，一个sheet只能获取一个（一定要注意这点）

			// XSSFClientAnchor takes dx1, dy1, dx2, dy2, col1, row1, col2, row2. So startY and
			// endY are the first and last columns, and startX and endX the first and last rows.
			XSSFClientAnchor anchor = new XSSFClientAnchor(0, 0, 255, 255, startY, startX, endY, endX); // 插图片的位置

			// 等比缩放处理
			int width = bufferImg.getWidth();
			int height = bufferImg.getHeight();
			double i = (double) width / (double) height;

			int mx1 = anchor.getDx1();
			int my1 = anchor.getDy1();
			// Only dx2 depends on the image. It is 95250 divided by the width-to-height ratio: a
			// 400 by 200 image gives ratio 2.0 and dx2 47625. The other three offsets keep the
			// anchor's values.
			int mx2 = (int) (95250 / i);
			int my2 = anchor.getDy2();
			anchor.setDx1(mx1);
			anchor.setDy1(my1);
			anchor.setDx2(mx2);
			anchor.setDy2(my2);

			System.out.println(mx1);
			System.out.println(my1);
			System.out.println(mx2);
			System.out.println(my2);

			anchor.setAnchorType(3);
			// addPicture stores the PNG bytes in the workbook and returns their index, which
			// createPicture binds to the anchor.
			patriarch.createPicture(anchor, wb.addPicture(byteArrayOut.toByteArray(), XSSFWorkbook.PICTURE_TYPE_PNG)); // 插入图片

			fileOut = new FileOutputStream(outFilePath);
			wb.write(fileOut);
			System.out.println("----Excle文件已生成------");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The output stream is closed in finally whether or not the write succeeded.
			if (fileOut != null) {
				try {
					fileOut.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Six-field variant on a 21-row stride. It uses template rows 21 to 23 for title, header and
	 * data, and writes fields 0 to 5 into columns 2, 3, 6, 8, 9 and 10.
	 */
	private static void add2(String[][] mp) {
		// x is the position inside a 21-row page. Example: currentRow 43 gives 43 % 21 = 1, so the
		// first branch opens a new page.
		int x = currentRow % 21;
		// 更改内容(70*)
		if (x <= 2) {
			createRowCell(destSheet, currentRow + 1, 2, 17);

			currentRow += 2;

			int pages = (int) Math.ceil((mp.length + 1.0) / 19.0);

			int start = 0;

			for (int i = 0; i < pages; i++) {
				if (i == 0) {
					createRowCell(destSheet, currentRow + 1, 4, 17);
					ReadExcel.copyRows2(destSheet, destSheet, 2, 3, currentRow + 1);
					// 保存以下行号，作为后续追加标记
					// 最后一行
					lastRowList.add(currentRow);
					// 页共
					totalPageList.add(currentRow + 1);
					// 本页第
					whichPageList.add(currentRow + 2);
					// 发往部门
					departList.add(currentRow + 3);
					totalPage++;
					ReadExcel.copyRows2(sourceSheet, destSheet, 21, 22, currentRow + 3);
					currentRow += 4;
					int currentPage = currentRow / 21;
					for (int j = currentPage * 21 + 4; j < currentPage * 21 + 21; j++) {
						if (start < mp.length) {
							createRowCell(destSheet, currentRow, 1, 17);
							currentRow++;
							destSheet.getRow(j).getCell(2).setCellValue(mp[start][0]);
							destSheet.getRow(j).getCell(3).setCellValue(mp[start][1]);
							destSheet.getRow(j).getCell(6).setCellValue(mp[start][2]);
							destSheet.getRow(j).getCell(8).setCellValue(mp[start][3]);
							destSheet.getRow(j).getCell(9).setCellValue(mp[start][4]);
							destSheet.getRow(j).getCell(10).setCellValue(mp[start][5]);
							start++;
						}
					}

				} else {
					createRowCell(destSheet, currentRow + 1, 3, 17);

					ReadExcel.copyRows2(destSheet, destSheet, 2, 3, currentRow + 1);

					// 保存以下行号，作为后续追加标记
					// 最后一行
					lastRowList.add(currentRow);
					// 页共
					totalPageList.add(currentRow + 1);
					// 本页第
					whichPageList.add(currentRow + 2);
					// 发往部门
					departList.add(currentRow + 3);
					totalPage++;

					// 更改内容表头
					ReadExcel.copyRows2(sourceSheet, destSheet, 23, 23, currentRow + 3);

					currentRow += 3;

					int currentPage = currentRow / 21;

					for (int j = currentPage * 21 + 3; j < currentPage * 21 + 21; j++) {
						if (start < mp.length) {
							createRowCell(destSheet, currentRow, 1, 17);
							currentRow++;
							destSheet.getRow(j).getCell(2).setCellValue(mp[start][0]);
							destSheet.getRow(j).getCell(3).setCellValue(mp[start][1]);
							destSheet.getRow(j).getCell(6).setCellValue(mp[start][2]);
							destSheet.getRow(j).getCell(8).setCellValue(mp[start][3]);
							destSheet.getRow(j).getCell(9).setCellValue(mp[start][4]);
							destSheet.getRow(j).getCell(10).setCellValue(mp[start][5]);
							start++;
						}
					}
				}
			}

		} else {
			System.out.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";currentRow:" + currentRow);
			// 插入更改内容
			createRowCell(destSheet, currentRow + 1, 2, 17);
			currentRow += 2;
			ReadExcel.copyRows2(sourceSheet, destSheet, 21, 22, currentRow - 1);

			// 输出页数
			int pages = (int) Math.ceil(mp.length / 19.0);
			// 当前的第几页
			int currentPage = (int) Math.ceil((currentRow - 1) / 21.0);
			System.out.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";currentPage:" + currentPage);
			// 剩余的行数
			int spare = currentPage * 21 - currentRow;
			// 当前一阶技术数据输出到第几行
			int start = 0;
			System.out.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";currentRow:" + currentRow);
			currentRow++;
			// 先输出现行，以结束第n页
			for (int j = currentRow; j < (currentRow + spare - 1); j++) {
				if (start < (spare - 1)) {
					createRowCell(destSheet, currentRow, 1, 17);
					currentRow++;
					ReadExcel.copyRows2(sourceSheet, destSheet, 23, 23, j);
					destSheet.getRow(j).getCell(2).setCellValue(mp[start][0]);
					destSheet.getRow(j).getCell(3).setCellValue(mp[start][1]);
					destSheet.getRow(j).getCell(6).setCellValue(mp[start][2]);
					destSheet.getRow(j).getCell(8).setCellValue(mp[start][3]);
					destSheet.getRow(j).getCell(9).setCellValue(mp[start][4]);
					destSheet.getRow(j).getCell(10).setCellValue(mp[start][5]);
					start++;
				}
			}
			System.out.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";start:" + start);

			if (mp.length > start) {
				int next = mp.length - start;
				pages = (int) Math.ceil(next / 18.0);
				currentPage = currentRow / 21;
				System.out.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";currentPage:" + currentPage);
				for (int i = currentPage; i < (currentPage + pages); i++) {
					createRowCell(destSheet, 21 + 21 * (i - 1), 3, 17);
					ReadExcel.copyRows2(destSheet, destSheet, 2, 3, (21 + 21 * (i - 1)));
					// 保存以下行号，作为后续追加标记
					// 最后一行
					lastRowList.add(21 + 21 * (i - 1) - 1);
					// 页共
					totalPageList.add(21 + 21 * (i - 1));
					// 本页第
					whichPageList.add(21 + 21 * (i - 1) + 1);
					// 发往部门
					departList.add(21 + 21 * (i - 1) + 2);
					totalPage++;

					// 输出更改内容表头
					ReadExcel.copyRows2(sourceSheet, destSheet, 22, 22, (21 + 21 * (i - 1) + 2));

					currentRow += 3;
					System.out.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";currentRow:" + currentRow);
					int tempCurrent = currentRow;
					for (int j = tempCurrent; j < (tempCurrent + 18); j++) {
						if (start < mp.length) {
							createRowCell(destSheet, j, 1, 17);
							ReadExcel.copyRows2(sourceSheet, destSheet, 23, 23, j);
							currentRow++;
							destSheet.getRow(j).getCell(2).setCellValue(mp[start][0]);
							destSheet.getRow(j).getCell(3).setCellValue(mp[start][1]);
							destSheet.getRow(j).getCell(6).setCellValue(mp[start][2]);
							destSheet.getRow(j).getCell(8).setCellValue(mp[start][3]);
							destSheet.getRow(j).getCell(9).setCellValue(mp[start][4]);
							destSheet.getRow(j).getCell(10).setCellValue(mp[start][5]);
							start++;
						}
					}
					System.out.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";currentRow:" + currentRow);
				}
			}
		}
	}

	/**
	 * Same structure as add1_ygjssj for zzjcg. The first end = 17 - currentRow items go through
	 * the six-argument partInsertZzjcg, which writes three fields each. The page loop then writes
	 * eight fields per item.
	 */
	private static void add1(String[][] zzjcgaxtyq) {

		// 当前指定技术检查到第几个了
		int start = 0;
		int end = 19 - currentRow - 2;
		if (end == 0) {
			// 第几页
			createRowCell(destSheet, currentRow + 2, 2, 17);

			ReadExcel.copyRows2(sourceSheet, destSheet, 23, 23, currentRow + 1);
			ReadExcel.copyRows2(sourceSheet, destSheet, 23, 23, currentRow + 2);
			currentRow += 2;
		} else if (end == -1) {
			createRowCell(destSheet, currentRow + 2, 1, 17);

			ReadExcel.copyRows2(sourceSheet, destSheet, 23, 23, currentRow + 1);
			currentRow += 1;
			end = 0;
		} else {
			partInsertZzjcg(zzjcgaxtyq, 10, 11, 12, start, end);
		}
		System.out.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";currentRow:" + currentRow);

		// Every branch above leaves currentRow at 19. The + 3 here and the per-page + 2 therefore
		// bring it to 24, page 0's block row.
		start = end;

		// 零件数据
		int spare = zzjcgaxtyq.length - end;

		int pages = (int) Math.ceil(spare / 19.0);

		currentRow += 3;

		for (int i = 0; i < pages; i++) {

			// Four rows are created at each page start. On page 0 the title from template row 10
			// goes one row below currentRow, and the header from row 11 goes in the row after.
			createRowCell(destSheet, 24 + 24 * i, 4, 17);
			ReadExcel.copyRows2(destSheet, destSheet, 2, 3, 24 + 24 * i);

			// 保存以下行号，作为后续追加标记
			// 最后一行
			lastRowList.add(24 + 24 * i - 1);
			// 页共
			totalPageList.add(24 + 24 * i);
			// 本页第
			whichPageList.add(24 + 24 * i + 1);
			// 发往部门
			departList.add(24 + 24 * i + 2);
			totalPage++;

			currentRow += 2;

			if (i == 0) {
				// 指定技术检查
				createRowCell(destSheet, currentRow + 2, 2, 17);
				ReadExcel.copyRows2(sourceSheet, destSheet, 10, 10, currentRow + 1);

				currentRow += 1;
			}

			// 指定技术检查
			createRowCell(destSheet, currentRow + 2, 2, 17);
			ReadExcel.copyRows2(sourceSheet, destSheet, 11, 11, currentRow + 1);

			currentRow += 1;

			for (int j = (24 + 24 * i + 3); j < (24 + (24 * i) + 24); j++) {
				if (i == 0 && j == (24 + 24 * i + 3)) {
					continue;
				}
				if (start < zzjcgaxtyq.length) {
					createRowCell(destSheet, j, 2, 17);

					ReadExcel.copyRows2(sourceSheet, destSheet, 12, 12, j);

					currentRow++;
					try {
						destSheet.getRow(j).getCell(2).setCellValue(zzjcgaxtyq[start][0]);
					} catch (Exception e) {
						e.printStackTrace();
						System.out.println(start);
					}
					destSheet.getRow(j).getCell(2).setCellValue(zzjcgaxtyq[start][0]);
					destSheet.getRow(j).getCell(3).setCellValue(zzjcgaxtyq[start][1]);
					destSheet.getRow(j).getCell(6).setCellValue(zzjcgaxtyq[start][2]);
					destSheet.getRow(j).getCell(7).setCellValue(zzjcgaxtyq[start][3]);
					destSheet.getRow(j).getCell(8).setCellValue(zzjcgaxtyq[start][4]);
					destSheet.getRow(j).getCell(10).setCellValue(zzjcgaxtyq[start][5]);
					destSheet.getRow(j).getCell(13).setCellValue(zzjcgaxtyq[start][6]);
					destSheet.getRow(j).getCell(14).setCellValue(zzjcgaxtyq[start][7]);
					start++;
				}
			}
		}
	}

	/**
	 * Like partInsertYgjssj, but it stores the first and last data rows in the static
	 * zzjcgStartRow and zzjcgEndRow and writes three fields into columns 2, 3 and 7.
	 */
	private static void partInsertZzjcg(String[][] zzjcgaxtyq, int startHead, int endHead, int blank, int dataStart, int dataEnd) {
		createRowCell(destSheet, currentRow + 1, 2, 17);
		currentRow++;
		ReadExcel.copyRows2(sourceSheet, destSheet, startHead, endHead, currentRow);
		currentRow += 2;

		zzjcgStartRow = currentRow;
		for (int i = dataStart; i < dataEnd; i++) {
			ReadExcel.copyRows2(sourceSheet, destSheet, blank, blank, currentRow);
			if (i < dataEnd - 1) {
				currentRow++;
			}
		}
		zzjcgEndRow = currentRow;
		for (int i = zzjcgStartRow; i <= zzjcgEndRow; i++) {
			destSheet.getRow(i).getCell(2).setCellValue(zzjcgaxtyq[i - zzjcgStartRow][0]);
			destSheet.getRow(i).getCell(3).setCellValue(zzjcgaxtyq[i - zzjcgStartRow][1]);
			destSheet.getRow(i).getCell(7).setCellValue(zzjcgaxtyq[i - zzjcgStartRow][2]);
		}
	}

	/**
	 * Writes the whole list on the current page. It creates n + 2 rows from currentRow + 1, puts
	 * the header over the first two, writes one data row per item, and records the first and last
	 * data rows. Example: from currentRow 5 with three items, the header is rows 6 and 7, data
	 * rows are 8 to 10, and currentRow ends at 10.
	 */
	private static void completeInsertYgjssu(String[][] ygjssj, int startHead, int endHead, int blank) {

		// 技术数据
		createRowCell(destSheet, currentRow + 1, ygjssj.length + 2, 17);
		currentRow++;
		ReadExcel.copyRows2(sourceSheet, destSheet, startHead, endHead, currentRow);
		currentRow += 2;
		ygjssjStartRow = currentRow;
		for (int i = 0; i < ygjssj.length; i++) {
			ReadExcel.copyRows2(sourceSheet, destSheet, blank, blank, currentRow);
			// Not advancing after the last item keeps currentRow on a written row. The end-row
			// range below relies on this, and so does the next section, which starts at currentRow
			// + 1.
			if (i < ygjssj.length - 1) {
				currentRow++;
			}
		}
		ygjssjEndRow = currentRow;
		for (int i = ygjssjStartRow; i <= ygjssjEndRow; i++) {
			destSheet.getRow(i).getCell(2).setCellValue(ygjssj[i - ygjssjStartRow][0]);
			destSheet.getRow(i).getCell(3).setCellValue(ygjssj[i - ygjssjStartRow][1]);
			destSheet.getRow(i).getCell(5).setCellValue(ygjssj[i - ygjssjStartRow][2]);
			destSheet.getRow(i).getCell(6).setCellValue(ygjssj[i - ygjssjStartRow][3]);
			destSheet.getRow(i).getCell(7).setCellValue(ygjssj[i - ygjssjStartRow][4]);
			destSheet.getRow(i).getCell(8).setCellValue(ygjssj[i - ygjssjStartRow][5]);
			destSheet.getRow(i).getCell(9).setCellValue(ygjssj[i - ygjssjStartRow][6]);
		}
	}

	/**
	 * Whole-block writer for htcs. Rows get 21 cells each, and each item writes eleven fields into
	 * columns 2, 3 and 5 to 13.
	 */
	private static void completeInsertHtcs(String[][] htcs, int startHead, int endHead, int blank) {
		createRowCell(destSheet, currentRow + 1, htcs.length + 2, 21);
		currentRow++;
		ReadExcel.copyRows2(sourceSheet, destSheet, startHead, endHead, currentRow);
		currentRow += 2;
		int htcsStartRow = currentRow;
		for (int i = 0; i < htcs.length; i++) {
			ReadExcel.copyRows2(sourceSheet, destSheet, blank, blank, currentRow);
			if (i < htcs.length - 1) {
				currentRow++;
				System.out.println("currentRow" + currentRow + "   ============");
			}
		}
		int htcsEndRow = currentRow;
		System.out.println("htcsEndRow" + htcsEndRow + "   ============");
		for (int i = htcsStartRow; i <= htcsEndRow; i++) {
			destSheet.getRow(i).getCell(2).setCellValue(htcs[i - htcsStartRow][0]);
			destSheet.getRow(i).getCell(3).setCellValue(htcs[i - htcsStartRow][1]);
			destSheet.getRow(i).getCell(5).setCellValue(htcs[i - htcsStartRow][2]);
			destSheet.getRow(i).getCell(6).setCellValue(htcs[i - htcsStartRow][3]);
			System.out.println(i + "   ============" + htcsEndRow);
			destSheet.getRow(i).getCell(7).setCellValue(htcs[i - htcsStartRow][4]);
			System.out.println(i + "   ============" + htcsEndRow);

			destSheet.getRow(i).getCell(8).setCellValue(htcs[i - htcsStartRow][5]);
			destSheet.getRow(i).getCell(9).setCellValue(htcs[i - htcsStartRow][6]);
			destSheet.getRow(i).getCell(10).setCellValue(htcs[i - htcsStartRow][7]);
			destSheet.getRow(i).getCell(11).setCellValue(htcs[i - htcsStartRow][8]);
			destSheet.getRow(i).getCell(12).setCellValue(htcs[i - htcsStartRow][9]);
			destSheet.getRow(i).getCell(13).setCellValue(htcs[i - htcsStartRow][10]);
		}
	}

	/**
	 * Whole-block writer for zzjcg. Each item pastes two template rows, blank and blank + 1, at
	 * currentRow, and the next item's paste covers the second of them.
	 */
	private static void completeInsertZzjcg(String[][] htcs, int startHead, int endHead, int blank) {
		// 技术数据
		createRowCell(destSheet, currentRow + 1, htcs.length + 2, 17);
		currentRow++;
		ReadExcel.copyRows2(sourceSheet, destSheet, startHead, endHead, currentRow);
		currentRow += 2;
		zzjcgStartRow = currentRow;
		for (int i = 0; i < htcs.length; i++) {
			ReadExcel.copyRows2(sourceSheet, destSheet, blank, blank + 1, currentRow);
			if (i < htcs.length - 1) {
				currentRow++;
			}
		}
		zzjcgEndRow = currentRow;
		// With a single item, currentRow moves onto that second pasted row so the next section
		// starts below it. Example: currentRow 10 gives data row 13, the second row 14, and
		// currentRow 14.
		if (htcs.length == 1) {
			currentRow++;
		}
		System.out.println("currentRow ==========" + currentRow);
		System.out.println(Arrays.deepToString(htcs) + "==================");
		for (int i = zzjcgStartRow; i <= zzjcgEndRow; i++) {
			System.out.println((i - zzjcgStartRow) + "i - zzjcgStartRow ============");
			destSheet.getRow(i).getCell(2).setCellValue(htcs[i - zzjcgStartRow][0]);
			destSheet.getRow(i).getCell(3).setCellValue(htcs[i - zzjcgStartRow][1]);
			destSheet.getRow(i).getCell(6).setCellValue(htcs[i - zzjcgStartRow][2]);
			destSheet.getRow(i).getCell(7).setCellValue(htcs[i - zzjcgStartRow][3]);
			destSheet.getRow(i).getCell(8).setCellValue(htcs[i - zzjcgStartRow][4]);
			destSheet.getRow(i).getCell(10).setCellValue(htcs[i - zzjcgStartRow][5]);
			destSheet.getRow(i).getCell(13).setCellValue(htcs[i - zzjcgStartRow][6]);
			destSheet.getRow(i).getCell(14).setCellValue(htcs[i - zzjcgStartRow][7]);
		}
	}

	/**
	 * Whole-block writer for mp. Each item writes five fields into columns 2, 3, 6, 7 and 8, and
	 * mpStartRow and mpEndRow are recorded.
	 */
	private static void completeInsertmp(String[][] mp, int startHead, int endHead, int blank) {

		// 技术数据
		createRowCell(destSheet, currentRow + 1, mp.length + 2, 17);
		currentRow++;
		ReadExcel.copyRows2(sourceSheet, destSheet, startHead, endHead, currentRow);
		currentRow += 2;
		mpStartRow = currentRow;
		for (int i = 0; i < mp.length; i++) {
			ReadExcel.copyRows2(sourceSheet, destSheet, blank, blank, currentRow);
			if (i < mp.length - 1) {
				currentRow++;
			}
		}
		mpEndRow = currentRow;
		System.out.println("completeInsertmp  currentRow=========" + currentRow);
		for (int i = mpStartRow; i <= mpEndRow; i++) {
			destSheet.getRow(i).getCell(2).setCellValue(mp[i - mpStartRow][0]);
			destSheet.getRow(i).getCell(3).setCellValue(mp[i - mpStartRow][1]);
			destSheet.getRow(i).getCell(6).setCellValue(mp[i - mpStartRow][2]);
			destSheet.getRow(i).getCell(7).setCellValue(mp[i - mpStartRow][3]);
			destSheet.getRow(i).getCell(8).setCellValue(mp[i - mpStartRow][4]);

		}
	}

	/**
	 * Same as completeInsertmp for mp1, with a sixth field in column 10 and mp1StartRow and
	 * mp1EndRow recorded.
	 */
	private static void completeInsermp1(String[][] mp1, int startHead, int endHead, int blank) {

		createRowCell(destSheet, currentRow + 1, mp1.length + 2, 17);
		currentRow++;
		ReadExcel.copyRows2(sourceSheet, destSheet, startHead, endHead, currentRow);
		currentRow += 2;
		mp1StartRow = currentRow;
		for (int i = 0; i < mp1.length; i++) {
			ReadExcel.copyRows2(sourceSheet, destSheet, blank, blank, currentRow);
			if (i < mp1.length - 1) {
				currentRow++;
			}
		}
		mp1EndRow = currentRow;
		for (int i = mp1StartRow; i <= mp1EndRow; i++) {
			destSheet.getRow(i).getCell(2).setCellValue(mp1[i - mp1StartRow][0]);
			destSheet.getRow(i).getCell(3).setCellValue(mp1[i - mp1StartRow][1]);
			destSheet.getRow(i).getCell(6).setCellValue(mp1[i - mp1StartRow][2]);
			destSheet.getRow(i).getCell(7).setCellValue(mp1[i - mp1StartRow][3]);
			destSheet.getRow(i).getCell(8).setCellValue(mp1[i - mp1StartRow][4]);
			destSheet.getRow(i).getCell(10).setCellValue(mp1[i - mp1StartRow][5]);
		}
	}

	/**
	 * 画(X)线
	 * 
	 * @param wb
	 * @param sheet
	 *            ：划线sheet
	 * @param startColumn
	 *            ：线起始列号
	 * @param startRow
	 *            ：线起始行号
	 * @param endColumn
	 *            ：线截止列号
	 * @param endRow
	 *            ：线截止行号
	 */
	private static void AddlineX(XSSFWorkbook wb, XSSFSheet sheet, int startColumn, int startRow, int endColumn, int endRow) {
		// Anchors one simple shape from cell (startColumn, startRow) to cell (endColumn, endRow)
		// and styles it with width 2.0, style 0 and colour 0, 0, 0.
		CreationHelper helper = wb.getCreationHelper();
		// 创建画图的顶级管理器，一个sheet只能获取一个（一定要注意这点）
		XSSFDrawing drawing = sheet.createDrawingPatriarch();
		// 定义顶点：起止的列号和行号
		ClientAnchor anchor = helper.createClientAnchor();
		anchor.setCol1(startColumn);
		anchor.setRow1(startRow);
		anchor.setCol2(endColumn);
		anchor.setRow2(endRow);
		XSSFSimpleShape shape = drawing.createSimpleShape((XSSFClientAnchor) anchor);
		// 设置形状为线
		shape.setShapeType(1);
		double lineWith = 2.0;// 线宽
		// 实线
		int struct = 0;
		shape.setLineWidth(lineWith);
		shape.setLineStyle(struct);
		shape.setLineStyleColor(0, 0, 0);// 黑色
	}

	/**
	 * 创建行，创建列
	 * 
	 * @param destSheet
	 *            工作表：在哪个工作表中创建行
	 * @param startColumn
	 *            开始行号
	 * @param createRowNums
	 *            创建多少行
	 * @param k
	 *            一行有多少列
	 */
	private static void createRowCell(Sheet destSheet, int startColumn, int createRowNums, int k) {
		// startColumn is used as the first row index. Rows startColumn to startColumn +
		// createRowNums - 1 are created, each with cells 0 to k - 1, and a count of zero creates
		// nothing. The writers call it before setCellValue so that getRow and getCell return
		// objects for the rows they fill.
		for (int i = startColumn; i < createRowNums + startColumn; i++) {
			XSSFRow row = (XSSFRow) destSheet.createRow(i);
			// 创建一行几列
			for (int j = 0; j < k; j++) {
				row.createCell(j);
			}
		}
	}
}
