/*
 * Builds a printable multi-page Excel form from a template workbook in two layouts:
 * ZYDLCreateSheet uses 22-row pages and GYDLXQCreateSheet uses 25-row pages. Each entry point
 * loads the workbook through paramInit, writes the title block and then inserts its sections in a
 * fixed order. Each section either fits below the current page's content or pads the page and
 * continues on new pages, copying header and data-row styles by index from the template sheet into
 * the output sheet. All progress lives in static fields: currentRow marks the last row written,
 * totalPage counts page headers, and three parallel lists keep each page's label and department
 * rows. After the sections, the code writes page labels and departments, copies page markers, pads
 * the last page, adds a footer row, sets printing and saves to a temp file whose path is returned;
 * since paramInit resets the shared state, one generation has to finish before the next starts.
 */
package com.fentalin.plm.ztdz.utils;

import cn.hutool.core.util.StrUtil;

import com.fentalin.plm.ztdz.dialog.GYDLXQInforSheetDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * sheet创建方法
 */
public class SimpleCreateSheet {
	/**
	 * Loaded again by paramInit on every call; it holds both the template sheet and the output
	 * sheet while the form is built.
	 */
	private static XSSFWorkbook workBook;
	/**
	 * The sheet named SOURCENAME, only read from: it is the source of the row styles and fixed
	 * rows that are copied by row index into destSheet.
	 */
	private static Sheet sourceSheet;
	/**
	 * The output sheet, looked up under the form code after paramInit renames it; every value and
	 * every copied row is written here.
	 */
	private static Sheet destSheet;
	/**
	 * Index of the last row written so far. Every insert helper advances it, the multi-page
	 * methods reset it to the row before a new page, and the fit tests compare it against the page
	 * limits; paramInit sets it back to 3, the product row of page one.
	 */
	static int currentRow = 3;// 当前处理到的行（从0开始算）
	/**
	 * Raised by one in locationRecord for each page header. Multiplied by the page height (22 or
	 * 25), it gives the first row after the last recorded page, and insertFwbm prints it as the
	 * page total.
	 */
	static int totalPage = 0;// 总页数

	/**
	 * In the single-page path this is the first data row of the section; htcsPageInsert and
	 * firstPageInsert reuse it as the index of the next htcs entry.
	 */
	static int htcsStartRow = 0;// 待填写行开始位置
	static int htcsEndRow = 0;// 待填写行结束位置

	/**
	 * Start and end pairs for the other sections work like the htcs pair, each set by its own
	 * AllInsert method.
	 */
	static int ygjssjStartRow = 0;// 待填写行开始位置
	static int ygjssjEndRow = 0;// 待填写行结束位置

	static int ecrzStartRow = 0;// 待填写行开始位置
	static int ecrzEndRow = 0;// 待填写行结束位置

	static int ycrzStartRow = 0;// 待填写行开始位置
	static int ycrzEndRow = 0;// 待填写行结束位置

	/**
	 * The three lists grow together in locationRecord, one entry per page, so index i in each list
	 * refers to page i + 1.
	 */
	static List<Integer> totalPageList = new ArrayList<>();// 各页“共N页”所在行
	static List<Integer> whichPageList = new ArrayList<>();// 各页“第N页”所在行
	static List<Integer> departList = new ArrayList<>();// 各页发往部门起始行

	/**
	 * Also read by insertFwbm, which takes the department cell style from this sheet.
	 */
	private static final String SOURCENAME = "空白模板";// 模板基础sheet
	/**
	 * Entry counts are copied from the array lengths before any section is inserted, and the
	 * insert methods test these counts rather than the arrays.
	 */
	static int htcsLength = 0;// 行数
	static int ygjssjLength = 0;// 行数
	static int ecrzLength = 0;// 行数
	static int ycrzLength = 0;// 行数

	/**
	 * ZYDL表单生成
	 */
	public static String ZYDLCreateSheet(String excelPath, String code, // 编号
			String cpxh, // 产品型号
			String cpmc, // 产品名称
			String htmc, // 合同名称
			String hth, // 合同号
			String[] fwbm,// 发往部门，多个
			String[][] htcs, // 合同参数
			String[][] ygjssj,
			String[][] ecrz,
			String[][] ycrz
	) {
		// Must run first: it reloads the workbook and resets currentRow, totalPage and the page
		// lists, which every later step reads and changes.
		paramInit(excelPath, SOURCENAME, code);// 获取模板文件；参数初始化
		htcsLength = htcs.length;
		ygjssjLength = ygjssj.length;
		ecrzLength = ecrz.length;
		ycrzLength = ycrz.length;
		System.out.println("htcsLength: " + htcsLength + " ygjssjLength: " + ygjssjLength + " ecrzLength: " + ecrzLength
				+ " ycrzLength: " + ycrzLength);
		// The title step records page one, so totalPage is 1 before the section fit tests run.
		// Each section then starts where the previous one left currentRow, so the order of these
		// calls is the order of the sections on the sheet.
		insertZYDLTitle(code, cpxh, cpmc, htmc, hth);
		insertHtcs(htcs);
		insertYgjssj(ygjssj);
		insertEcrz(ecrz);
		insertYcrz(ycrz);
		// Runs after all sections so that totalPage is final when the page total is written; 16 is
		// the column that receives page labels and departments.
		insertFwbm(fwbm, code, 16);
		// With 22-row pages, template rows 29 and 30 supply the marker cells, which are copied to
		// column 0 and column 17.
		setTitleCell(22, 29, 17);// 页首打印首页部分
		// Pads the last page with template row 18, then puts template row 25 below the last page
		// as the footer.
		lastPageDeal(22, 17, 18, 18, 25);// 最后一页
		ExcelUtils.setPrintAndPaging(workBook, destSheet, 22, 17, totalPage);// 设置打印与分页
		// Returns the path of the written temp file.
		return output();
	}

	/**
	 * ZYDL表单-设置标题
	 */
	private static void insertZYDLTitle(String code, String cpxh, String cpmc, String htmc, String hth) {
		// 标题行，设置编号
		destSheet.getRow(1).getCell(13).setCellValue(code);
		// 标题行，产品型号、产品名称、合同名称、合同号
		destSheet.getRow(3).getCell(1).setCellValue(cpxh);
		destSheet.getRow(3).getCell(3).setCellValue(cpmc);
		destSheet.getRow(3).getCell(7).setCellValue(htmc);
		destSheet.getRow(3).getCell(11).setCellValue(hth);
		// AllInsertSingleRow passes a row count as the third argument, so this creates 18 rows of
		// 18 cells from row 4 and gives page one's rows existing cells before values are set.
		ExcelUtils.createRowCell(destSheet, 4, 18, 18);
		// Records page one: row 2 gets the page total, row 3 the page number, and the departments
		// start at row 4. After this call totalPage is 1.
		locationRecord(2);// 第一页页首标识所在行

		// Copies template rows 19 to 21 to the same indices, the last three rows of the first
		// 22-row page, so data on page one must end by row 18.
		ExcelUtils.copyRowsFromOtherSheet(sourceSheet, destSheet, 19, 21, 19);
		System.out.println("当前行：" + Thread.currentThread().getStackTrace()[1].getLineNumber() + ";currentRow:" + currentRow);
	}

	/**
	 * ZYDL表单-合同参数
	 */
	private static void insertHtcs(String[][] htcs) {
		// An empty htcs array skips the section and leaves currentRow at 3.
		if (htcsLength > 0) {
			// The two header rows and all entries must end by row 18. With currentRow at 3 this
			// allows up to 13 entries, on rows 6 to 18, just above the fixed rows 19 to 21.
			if (currentRow + htcsLength + 2 <= 18) {// 只有一页的情况
				System.out.println("htcsAllInsert方法");
				htcsAllInsert(htcs, 4, 5, 6, htcsLength);
			} else {// 有多页的情况，就是分页处理
				System.out.println("htcsPageInsert方法");
				htcsPageInsert(htcs);
			}
		}
		System.out.println("当前行：" + Thread.currentThread().getStackTrace()[1].getLineNumber() + ";currentRow:" + currentRow);
	}

	/**
	 * ZYDL表单-合同参数-一页的时候
	 */
	private static void htcsAllInsert(String[][] htcs, int startHead, int endHead, int blank, int size) {
		// AllInsertSingleRow puts the header rows at currentRow + 1 and currentRow + 2, so the
		// first data row is currentRow + 3.
		htcsStartRow = currentRow + 3;
		// 创建标题行和内容行
		AllInsertSingleRow(18, startHead, endHead, blank, size);
		// currentRow now points at the last data row, so the loop below maps row htcsStartRow to
		// entry 0 and each following row to the next entry.
		htcsEndRow = currentRow;// 计数记录指向内容行结尾
		for (int i = htcsStartRow; i <= htcsEndRow; i++) {
			setZYDLHtcsValue(htcs, i, i - htcsStartRow);
		}
	}

	/**
	 * ZYDL表单-合同参数-多页的时候
	 */
	private static void htcsPageInsert(String[][] htcs) {
		// Fills page one with entries 0 to 12 on rows 6 to 18, which leaves currentRow at 18.
		htcsAllInsert(htcs, 4, 5, 6, 13);// 第一页先填13行
		// Skips the three fixed rows 19 to 21. currentRow becomes 21, the last row of page one, so
		// the next page starts at 22.
		currentRow = currentRow + 3;// 加上固定空白行就是3行了
		System.out.println("当前行：" + Thread.currentThread().getStackTrace()[1].getLineNumber() + ";currentRow:" + currentRow);
		htcsStartRow = 13;
		// Each continuation page holds 19 data rows, rows 3 to 21 of the page. Example: 40 entries
		// leave 27, and 27 / 19 rounds up to 2 pages.
		int sparePage = (int) Math.ceil((htcs.length - 13) / (double) 19); // 剩余内容需要的页数
		int currentPage = 1;
		System.out.println("当前行：" + Thread.currentThread().getStackTrace()[1].getLineNumber() + ";currentRow:" + currentRow);
		// i is the zero-based page index, so page i begins at row 22 * i.
		for (int i = currentPage; i < currentPage + sparePage; i++) {
			// Relies on currentRow being the last row of the previous page. setPageTitle adds 3
			// and each of the 19 data rows adds 1, so a full page moves currentRow from 21 to 43
			// and the next header lands at 44.
			locationRecord(currentRow + 1);// 页首标识序号的行数
			setPageTitle(currentRow + 1, 3, 18, 5, 5);// 页首标识序号的行数-当前页

			System.out.println("当前行：" + Thread.currentThread().getStackTrace()[1].getLineNumber() + ";currentRow:" + currentRow);
			// Visits rows 3 to 21 of page i. Once every entry is placed, the remaining rows are
			// neither created nor written.
			for (int j = 3 + i * 22; j < 22 + i * 22; j++) {
				if (htcsStartRow < htcsLength) {
					setDataRowCell(j, 1, 17, 6, 6);// 数据行
					setZYDLHtcsValue(htcs, j, htcsStartRow);// 一行填充一条信息
					htcsStartRow++;
				}
			}
		}
	}

	/**
	 * ZYDL表单-合同参数-赋值
	 */
	private static void setZYDLHtcsValue(String[][] htcs, int row, int index) {
		// Writes seven fields of one entry into fixed columns, so each entry needs at least seven
		// elements. The row and cells must already exist, because Apache POI returns null from
		// getRow and getCell for rows and cells that were never created.
		destSheet.getRow(row).getCell(2).setCellValue(htcs[index][0]);
		destSheet.getRow(row).getCell(3).setCellValue(htcs[index][1]);
		destSheet.getRow(row).getCell(5).setCellValue(htcs[index][2]);
		destSheet.getRow(row).getCell(6).setCellValue(htcs[index][3]);
		destSheet.getRow(row).getCell(7).setCellValue(htcs[index][4]);
		destSheet.getRow(row).getCell(8).setCellValue(htcs[index][5]);
		destSheet.getRow(row).getCell(9).setCellValue(htcs[index][6]);
	}

	/**
	 * ZYDL表单-ygjssj部分
	 */
	private static void insertYgjssj(String[][] ygjssj) {
		if (ygjssjLength > 0) {
			// 如果在当前页能够填完
			if (currentRow + ygjssjLength + 2 <= 18) {
				System.out.println("ygjssjAllInsert1方法");
				ygjssjAllInsert(ygjssj, 7, 8, 9, ygjssjLength);
			} else if (currentRow + ygjssjLength + 2 <= 22 * totalPage - 1 && totalPage > 1) {
				System.out.println("ygjssjAllInsert2方法");
				ygjssjAllInsert(ygjssj, 7, 8, 9, ygjssjLength);
			} else { // 如果在当前页填不完
				// Fills the rest of the current page with copies of template row 18. currentRow is
				// left unchanged, and ygjssjPageInsert moves it itself.
				insertPageRow(22, 17, 18, 18);
				System.out.println("ygjssjPageInsert方法");
				ygjssjPageInsert(ygjssj);
			}
		}
		System.out.println("当前行：" + Thread.currentThread().getStackTrace()[1].getLineNumber() + ";currentRow:" + currentRow);
	}

	/**
	 * ZYDL表单-ygjssj部分-一页的时候
	 */
	private static void ygjssjAllInsert(String[][] ygjssj, int startHead, int endHead, int blank, int size) {
		// Template rows 7 and 8 are this section's header rows and row 9 is its data-row style.
		ygjssjStartRow = currentRow + 3;
		// 创建标题行和内容行
		AllInsertSingleRow(18, startHead, endHead, blank, size);
		ygjssjEndRow = currentRow;// 计数记录指向内容行结尾
		for (int i = ygjssjStartRow; i <= ygjssjEndRow; i++) {
			setZYDLYgjssjValue(ygjssj, i, i - ygjssjStartRow);
		}
	}

	/**
	 * ZYDL表单-ygjssj部分-多页的时候
	 */
	private static void ygjssjPageInsert(String[][] ygjssj) {
		int spare = ygjssjLength;
		int start = 0;
		// The first page gives up one of its 19 data rows to the second header row, hence spare +
		// 1. Example: 18 entries need 1 page and 19 entries need 2.
		int pages = (int) Math.ceil((spare + 1) / (double) 19); // 需要的页数
		// First row of the page that follows all recorded pages, 22 when there is one page so far.
		// It is fixed here because locationRecord raises totalPage inside the loop.
		int wholePage = 22 * totalPage;
		currentRow = wholePage - 1;// 设置当前行index到上一页表尾行
		System.out.println("当前行：" + Thread.currentThread().getStackTrace()[1].getLineNumber() + ";currentRow:" + currentRow);
		for (int i = 0; i < pages; i++) {
			locationRecord(wholePage + 22 * i);// 页首标识序号的行数
			if (i == 0) {
				// The first page also copies the two section header rows 7 and 8 below the page
				// header, 4 rows in all; later pages repeat only the column header row 8, 3 rows.
				setPageTitle(wholePage + 22 * i, 4, 18, 7, 8);// 页首及标题行
			} else {
				setPageTitle(wholePage + 22 * i, 3, 18, 8, 8);// 页首及标题行
			}
			for (int j = 3 + wholePage + 22 * i; j < 22 + wholePage + 22 * i; j++) {
				if (i == 0 && j == 3 + wholePage + 22 * i) {
					// 首页的第一行留给标题
				} else {
					if (start < ygjssjLength) {
						// Creates one row at j, styles it from template row 9 and raises
						// currentRow by 1.
						setDataRowCell(j, 1, 18, 9, 9);// 数据行
						setZYDLYgjssjValue(ygjssj, j, start);// 一行填充一条信息
						start++;
					}
				}
			}
		}
	}

	/**
	 * ZYDL表单-ygjssj部分-赋值
	 */
	private static void setZYDLYgjssjValue(String[][] ygjssj, int row, int index) {
		// Nine fields per entry, so each entry needs nine elements. Columns 4, 9 and 11 get
		// nothing.
		destSheet.getRow(row).getCell(2).setCellValue(ygjssj[index][0]);
		destSheet.getRow(row).getCell(3).setCellValue(ygjssj[index][1]);
		destSheet.getRow(row).getCell(5).setCellValue(ygjssj[index][2]);
		destSheet.getRow(row).getCell(6).setCellValue(ygjssj[index][3]);
		destSheet.getRow(row).getCell(7).setCellValue(ygjssj[index][4]);
		destSheet.getRow(row).getCell(8).setCellValue(ygjssj[index][5]);
		destSheet.getRow(row).getCell(10).setCellValue(ygjssj[index][6]);
		destSheet.getRow(row).getCell(12).setCellValue(ygjssj[index][7]);
		destSheet.getRow(row).getCell(13).setCellValue(ygjssj[index][8]);
	}

	/**
	 * ZYDL表单-ecrz部分
	 */
	private static void insertEcrz(String[][] ecrz) {
		if (ecrzLength > 0) {
			// 如果在当前页能够填完
			if (16 - currentRow >= ecrz.length) {
				System.out.println("ecrzAllInsert1方法");
				// ecrzLength / 2 is the number of two-row pairs. With an odd count ecrzAllInsert
				// adds one more styled row for the last entry, and the fill loop writes a value
				// into the row for every entry.
				ecrzAllInsert(ecrz, 10, 11, 12, ecrzLength / 2);
			} else if (currentRow + ecrzLength + 2 <= 22 * totalPage - 1 && totalPage > 1) {
				System.out.println("ecrzAllInsert2方法");
				ecrzAllInsert(ecrz, 10, 11, 12, ecrzLength / 2);
			} else { // 如果在当前页填不完
				insertPageRow(22, 17, 18, 18);// 用空行补齐当前页
				System.out.println("ecrzPageInsert方法");
				ecrzPageInsert(ecrz);
			}
		}
		System.out.println("当前行：" + Thread.currentThread().getStackTrace()[1].getLineNumber() + ";currentRow:" + currentRow);
	}

	/**
	 * ZYDL表单-ecrz部分-一页的时候
	 */
	private static void ecrzAllInsert(String[][] ecrz, int startHead, int endHead, int blank, int size) {
		ecrzStartRow = currentRow + 3;
		// 创建标题行和内容行
		AllInsertDoubleRow(18, startHead, endHead, blank, size);
		// Example: 7 entries give size 3, so AllInsertDoubleRow styles 6 rows and this step adds a
		// seventh styled from template row 12.
		if (ecrz.length > size * 2) {// 奇数条时为最后一条补一行
			currentRow++;
			ExcelUtils.createRowCell(destSheet, currentRow, 1, 18);
			ExcelUtils.copyRowsFromOtherSheet(sourceSheet, destSheet, blank, blank, currentRow);
		}
		ecrzEndRow = currentRow;// 计数记录指向内容行结尾
		// Each entry takes one row; the template pairs only supply a two-row style.
		for (int i = ecrzStartRow; i <= ecrzEndRow; i++) {
			setZYDLEcrzValue(ecrz, i, i - ecrzStartRow);
		}
	}

	/**
	 * ZYDL表单-ecrz部分-多页的时候
	 */
	private static void ecrzPageInsert(String[][] ecrz) {
		int spare = ecrzLength;
		int start = 0;
		// Each page takes 18 entries, the same cap used in the test below. Example: 40 entries
		// need 3 pages.
		int pages = (int) Math.ceil(spare / (double) 18); // 需要的页数
		int wholePage = 22 * totalPage;
		currentRow = wholePage - 1;// 设置当前行index到上一页表尾行
		System.out.println("当前行：" + Thread.currentThread().getStackTrace()[1].getLineNumber() + ";currentRow:" + currentRow);
		for (int i = 0; i < pages; i++) {
			// Reset on every page so that currentRow counts from this page's first row; after the
			// last page it ends on the last row used.
			currentRow = wholePage + 22 * i - 1;// 设置当前行index到上一页表尾行
			locationRecord(wholePage + 22 * i);// 页首标识序号的行数
			if (i == 0) {
				setPageTitle(wholePage + 22 * i, 4, 18, 10, 11);// 页首及标题行
			} else {
				setPageTitle(wholePage + 22 * i, 3, 18, 11, 11);// 页首及标题行
			}
			// 每条数据占两行
			for (int j = 3 + wholePage + 22 * i; j < 22 + wholePage + 22 * i; j++) {
				if (i == 0 && j == 3 + wholePage + 22 * i) {
					// 首页的第一行留给标题
				} else {
					// start counts entries across all pages, and 18 * i + 18 is the number allowed
					// once page i is full; page 1, for example, takes entries 18 to 35.
					if (start < ecrzLength && start < (18 * i + 18)) {
						// Creates two rows at j and j + 1, styles them from template rows 12 and
						// 13 and raises currentRow by 2.
						setDataRowCell(j, 2, 18, 12, 13);// 数据行
						setZYDLEcrzValue(ecrz, j, start);
						start++;
						// The second entry of the pair is only written when it exists, so an odd
						// ecrzLength leaves the second row of the last pair empty.
						if (start < ecrzLength) {
							setZYDLEcrzValue(ecrz, j + 1, start);
						}
						start++;
						// Together with the loop's own increment, this moves j past the second row
						// of the pair.
						j++;
					}
					// When there are more than 36 entries, the last row of each previous page,
					// except the first page of this part whose last row holds data, is filled with
					// a template filler row. The same row is rewritten on every pass
					// of the inner loop.
					if (ecrzLength > 36 && i != 1) {
						ExcelUtils.createRowCell(destSheet, 22 * i + wholePage - 1, 1, 18);// 空行
						ExcelUtils.copyRowsFromOtherSheet(sourceSheet, destSheet, 17, 17, 22 * i + wholePage - 1);
					}
				}
			}
		}
	}

	/**
	 * ZYDL表单-ecrz部分-赋值
	 */
	private static void setZYDLEcrzValue(String[][] ecrz, int row, int index) {
		// Twelve fields per entry, one row each, so each entry needs twelve elements. Column 9
		// gets nothing.
		destSheet.getRow(row).getCell(2).setCellValue(ecrz[index][0]);
		destSheet.getRow(row).getCell(3).setCellValue(ecrz[index][1]);
		destSheet.getRow(row).getCell(4).setCellValue(ecrz[index][2]);
		destSheet.getRow(row).getCell(5).setCellValue(ecrz[index][3]);
		destSheet.getRow(row).getCell(6).setCellValue(ecrz[index][4]);
		destSheet.getRow(row).getCell(7).setCellValue(ecrz[index][5]);
		destSheet.getRow(row).getCell(8).setCellValue(ecrz[index][6]);
		destSheet.getRow(row).getCell(10).setCellValue(ecrz[index][7]);
		destSheet.getRow(row).getCell(11).setCellValue(ecrz[index][8]);
		destSheet.getRow(row).getCell(12).setCellValue(ecrz[index][9]);
		destSheet.getRow(row).getCell(13).setCellValue(ecrz[index][10]);
		destSheet.getRow(row).getCell(14).setCellValue(ecrz[index][11]);

	}

	/**
	 * ZYDL表单-ycrz部分
	 */
	private static void insertYcrz(String[][] ycrz) {
		if (ycrzLength > 0) {
			// 如果在当前页能够填完
			if (currentRow + ycrzLength + 2 <= 18) {
				System.out.println("ycrzAllInsert1方法");
				// Template rows 14 and 15 are this section's header rows and row 16 is its data
				// style; the fit tests match the other single-row sections.
				ycrzAllInsert(ycrz, 14, 15, 16, ycrzLength);
			} else if (currentRow + ycrzLength + 2 <= 22 * totalPage - 1 && totalPage > 1) {
				System.out.println("ycrzAllInsert2方法");
				ycrzAllInsert(ycrz, 14, 15, 16, ycrzLength);
			} else { // 如果在当前页填不完
				insertPageRow(22, 17, 18, 18);// 用空行补齐当前页
				System.out.println("ycrzPageInsert方法");
				ycrzPageInsert(ycrz);
			}
		}
		System.out.println("当前行：" + Thread.currentThread().getStackTrace()[1].getLineNumber() + ";currentRow:" + currentRow);
	}

	/**
	 * ZYDL表单-ycrz部分-一页的时候
	 */
	private static void ycrzAllInsert(String[][] ycrz, int startHead, int endHead, int blank, int size) {
		ycrzStartRow = currentRow + 3;
		// 创建标题行和内容行
		AllInsertSingleRow(18, startHead, endHead, blank, size);
		ycrzEndRow = currentRow;// 计数记录指向内容行结尾
		for (int i = ycrzStartRow; i <= ycrzEndRow; i++) {
			setZYDLYcrzValue(ycrz, i, i - ycrzStartRow);
		}
	}

	/**
	 * ZYDL表单-ycrz部分-多页的时候
	 */
	private static void ycrzPageInsert(String[][] ycrz) {
		int spare = ycrzLength;
		int start = 0;
		// Same page count as ygjssjPageInsert: 19 data rows per page, one fewer on the first page
		// because of the header row.
		int pages = (int) Math.ceil((spare + 1) / (double) 19); // 需要的页数
		int wholePage = 22 * totalPage;
		currentRow = wholePage - 1;// 设置当前行index到上一页表尾行
		System.out.println("当前行：" + Thread.currentThread().getStackTrace()[1].getLineNumber() + ";currentRow:" + currentRow);
		for (int i = 0; i < pages; i++) {
			locationRecord(wholePage + 22 * i);// 页首标识序号的行数
			if (i == 0) {
				setPageTitle(wholePage + 22 * i, 4, 18, 14, 15);// 页首及标题行
			} else {
				setPageTitle(wholePage + 22 * i, 3, 18, 15, 15);// 页首及标题行
			}
			for (int j = 3 + wholePage + 22 * i; j < 22 + wholePage + 22 * i; j++) {
				if (i == 0 && j == 3 + wholePage + 22 * i) {
					// 首页的第一行留给标题
				} else {
					if (start < ycrzLength) {
						// One row styled from template row 16, which raises currentRow by 1.
						setDataRowCell(j, 1, 18, 16, 16);// 数据行
						setZYDLYcrzValue(ycrz, j, start);// 一行填充一条信息
						start++;
					}
				}
			}
		}
	}

	/**
	 * ZYDL表单-ycrz部分-赋值
	 */
	private static void setZYDLYcrzValue(String[][] ycrz, int row, int index) {
		// Ten fields per entry, so each entry needs ten elements. Columns 10 and 12 get nothing.
		destSheet.getRow(row).getCell(2).setCellValue(ycrz[index][0]);
		destSheet.getRow(row).getCell(3).setCellValue(ycrz[index][1]);
		destSheet.getRow(row).getCell(4).setCellValue(ycrz[index][2]);
		destSheet.getRow(row).getCell(5).setCellValue(ycrz[index][3]);
		destSheet.getRow(row).getCell(6).setCellValue(ycrz[index][4]);
		destSheet.getRow(row).getCell(7).setCellValue(ycrz[index][5]);
		destSheet.getRow(row).getCell(8).setCellValue(ycrz[index][6]);
		destSheet.getRow(row).getCell(9).setCellValue(ycrz[index][7]);
		destSheet.getRow(row).getCell(11).setCellValue(ycrz[index][8]);
		destSheet.getRow(row).getCell(13).setCellValue(ycrz[index][9]);
	}

	/**
	 * Entry counts for the GYDLXQ form, set at the start of GYDLXQCreateSheet. The start and end
	 * rows below belong to its last two sections.
	 */
	static int htcsSize = 0;
	static int ygjssjSize = 0;
	static int ecrzSize = 0;
	static int zysxSize = 0;
	static int bzxSize = 0;
	static int zysxStartRow = 0;
	static int zysxEndRow = 0;
	static int bzxStartRow = 0;
	static int bzxEndRow = 0;

	/**
	 * GYDLXQ表单生成
	 */
	public static String GYDLXQCreateSheet(String filePath, // 模板文件路径
			String XXDBH, // 信息单编号
			String cpxh, // 产品型号
			String cpmc, // 产品名称
			String htmc, // 合同名称
			String hth, // 合同号
			String[] fwbm,// 发往部门，多个
			String[][] htcs, // 合同参数
			String[][] ygjssj,
			String[][] ecrz,
			String[][] zysx,
			String[][] bzx
	) {
		// As in ZYDLCreateSheet this must run first; the GYDLXQ form uses 25-row pages and 20
		// styled columns.
		paramInit(filePath, SOURCENAME, XXDBH);// 获取模板文件；参数初始化
		htcsSize = htcs.length;
		ygjssjSize = ygjssj.length;
		ecrzSize = ecrz.length;
		zysxSize = zysx.length;
		bzxSize = bzx.length;
		System.out.println("htcsSize: " + htcsSize + " ygjssjSize: " + ygjssjSize + " ecrzSize: " + ecrzSize + " zysxSize: "
				+ zysxSize + " bzxSize: " + bzxSize);
		// Records page one and places its fixed bottom rows. The five sections then follow in this
		// order, each starting where currentRow was left.
		insertGYDLXQTitle(XXDBH, cpxh, cpmc, htmc, hth);
		firstInsertHtcs(htcs);
		secondInsertYgjssj(ygjssj);
		thirdInsertEcrz(ecrz);
		forthInsertZysx(zysx);
		FifthInsertBzx(bzx);
		// Column 18 receives the page labels and the departments.
		insertFwbm(fwbm, XXDBH, 18);
		setTitleCell(25, 29, 19);// 页首打印首页部分
		// Pads the last page with template row 21 and appends template row 27 as the footer.
		lastPageDeal(25, 20, 21, 21, 27);// 最后一页
		ExcelUtils.setPrintAndPaging(workBook, destSheet, 25, 19, totalPage);// 设置打印与分页
		return output();
	}

	/**
	 * GYDLXQ表单-设置标题
	 */
	private static void insertGYDLXQTitle(String XXDBH, String cpxh, String cpmc, String htmc, String hth) {
		// 标题行，设置编号
		destSheet.getRow(1).getCell(15).setCellValue(XXDBH);
		// 标题行，产品型号、产品名称、合同名称、合同号
		destSheet.getRow(3).getCell(1).setCellValue(cpxh);
		destSheet.getRow(3).getCell(3).setCellValue(cpmc);
		destSheet.getRow(3).getCell(5).setCellValue(htmc);
		destSheet.getRow(3).getCell(12).setCellValue(hth);
		locationRecord(2);// 第一页页首标识所在行
		// Same as in insertZYDLTitle, but creates 21 rows of 20 cells from row 4.
		ExcelUtils.createRowCell(destSheet, 4, 21, 20);
		// Template rows 22 to 24 go to the same indices, the last three rows of the first 25-row
		// page, so data on page one must end by row 21.
		ExcelUtils.copyRowsFromOtherSheet(sourceSheet, destSheet, 22, 24, 22);
		System.out.println("当前行：" + Thread.currentThread().getStackTrace()[1].getLineNumber() + ";currentRow:" + currentRow);
	}

	/**
	 * GYDLXQ表单-合同参数
	 */
	private static void firstInsertHtcs(String[][] htcs) {
		if (htcsSize > 0) {
			// With currentRow at 3 this allows up to 16 entries, on rows 6 to 21.
			if (currentRow + htcsSize + 2 <= 21) {// 只有一页的情况
				System.out.println("firstAllInsert方法");
				firstAllInsert(htcs, 4, 5, 6, htcsSize);
			} else {// 有多页的情况，就是分页处理
				System.out.println("firstPageInsert方法");
				firstPageInsert(htcs);
			}
		}
		System.out.println("当前行：" + Thread.currentThread().getStackTrace()[1].getLineNumber() + ";currentRow:" + currentRow);
	}

	/**
	 * GYDLXQ表单-合同参数-一页的时候
	 */
	private static void firstAllInsert(String[][] htcs, int startHead, int endHead, int blank, int size) {
		htcsStartRow = currentRow + 3;
		// 创建标题行和内容行
		AllInsertSingleRow(20, startHead, endHead, blank, size);
		htcsEndRow = currentRow;// 计数记录指向内容行结尾
		for (int i = htcsStartRow; i <= htcsEndRow; i++) {
			setGYDLXQHtcsValue(htcs, i, i - htcsStartRow);
		}
	}

	/**
	 * GYDLXQ表单-合同参数-多页的时候
	 */
	private static void firstPageInsert(String[][] htcs) {
		// Puts entries 0 to 15 on rows 6 to 21, which leaves currentRow at 21.
		firstAllInsert(htcs, 4, 5, 6, 16);// 第一页先填16行
		// currentRow becomes 24, the last row of page one.
		currentRow = currentRow + 3;// 加上固定空白行就是3行了
		System.out.println("当前行：" + Thread.currentThread().getStackTrace()[1].getLineNumber() + ";currentRow:" + currentRow);
		htcsStartRow = 16;
		// Continuation pages hold 22 data rows, rows 3 to 24 of the page. Example: 50 entries
		// leave 34, which need 2 pages.
		int sparePage = (int) Math.ceil((htcsSize - 16) / (double) 22); // 剩余内容需要的页数
		int currentPage = 1;
		System.out.println("当前行：" + Thread.currentThread().getStackTrace()[1].getLineNumber() + ";currentRow:" + currentRow);
		for (int i = currentPage; i < currentPage + sparePage; i++) {
			// As in htcsPageInsert, a full page moves currentRow by 3 + 22, from 24 to 49, so the
			// next header row is 50.
			locationRecord(currentRow + 1);// 页首标识序号的行数
			setPageTitle(currentRow + 1, 3, 20, 5, 5);// 页首标识序号的行数-当前页

			System.out.println("当前行：" + Thread.currentThread().getStackTrace()[1].getLineNumber() + ";currentRow:" + currentRow);
			// Visits rows 3 to 24 of page i.
			for (int j = 3 + i * 25; j < 25 + i * 25; j++) {
				if (htcsStartRow < htcsSize) {
					setDataRowCell(j, 1, 20, 6, 6);// 数据行
					setGYDLXQHtcsValue(htcs, j, htcsStartRow);// 一行填充一条信息
					htcsStartRow++;
				}
			}
		}
	}

	/**
	 * GYDLXQ表单-合同参数-赋值
	 */
	private static void setGYDLXQHtcsValue(String[][] htcs, int row, int index) {
		// Eleven fields per entry, so each entry needs eleven elements. Columns 4 and 13 get
		// nothing.
		destSheet.getRow(row).getCell(2).setCellValue(htcs[index][0]);
		destSheet.getRow(row).getCell(3).setCellValue(htcs[index][1]);
		destSheet.getRow(row).getCell(5).setCellValue(htcs[index][2]);
		destSheet.getRow(row).getCell(6).setCellValue(htcs[index][3]);
		destSheet.getRow(row).getCell(7).setCellValue(htcs[index][4]);
		destSheet.getRow(row).getCell(8).setCellValue(htcs[index][5]);
		destSheet.getRow(row).getCell(9).setCellValue(htcs[index][6]);
		destSheet.getRow(row).getCell(10).setCellValue(htcs[index][7]);
		destSheet.getRow(row).getCell(11).setCellValue(htcs[index][8]);
		destSheet.getRow(row).getCell(12).setCellValue(htcs[index][9]);
		destSheet.getRow(row).getCell(14).setCellValue(htcs[index][10]);
	}

	/**
	 * GYDLXQ表单-ygjssj部分
	 */
	private static void secondInsertYgjssj(String[][] ygjssj) {
		if (ygjssjSize > 0) {
			// 如果在当前页能够填完
			if (currentRow + ygjssjSize + 2 <= 21) {
				System.out.println("secondAllInsert1方法");
				secondAllInsert(ygjssj, 7, 8, 9, ygjssjSize);
			} else if (currentRow + ygjssjSize + 2 <= 25 * totalPage - 1 && totalPage > 1) {
				System.out.println("secondAllInsert2方法");
				secondAllInsert(ygjssj, 7, 8, 9, ygjssjSize);
			} else { // 如果在当前页填不完
				// Pads the rest of the current page with template row 21 without moving
				// currentRow.
				insertPageRow(25, 20, 21, 21);
				System.out.println("secondPageInsert方法");
				secondPageInsert(ygjssj);
			}
		}
		System.out.println("当前行：" + Thread.currentThread().getStackTrace()[1].getLineNumber() + ";currentRow:" + currentRow);
	}

	/**
	 * GYDLXQ表单-ygjssj部分-一页的时候
	 */
	private static void secondAllInsert(String[][] ygjssj, int startHead, int endHead, int blank, int size) {
		ygjssjStartRow = currentRow + 3;
		// 创建标题行和内容行
		AllInsertSingleRow(20, startHead, endHead, blank, size);
		ygjssjEndRow = currentRow;// 计数记录指向内容行结尾
		for (int i = ygjssjStartRow; i <= ygjssjEndRow; i++) {
			setGYDLXQYgjssjValue(ygjssj, i, i - ygjssjStartRow);
		}
	}

	/**
	 * GYDLXQ表单-ygjssj部分-多页的时候
	 */
	private static void secondPageInsert(String[][] ygjssj) {
		int spare = ygjssjSize;
		int start = 0;
		// 22 data rows per page, one fewer on the first page because of the header row.
		int pages = (int) Math.ceil((spare + 1) / (double) 22); // 需要的页数
		int wholePage = 25 * totalPage;
		currentRow = wholePage - 1;// 设置当前行index到上一页表尾行
		System.out.println("当前行：" + Thread.currentThread().getStackTrace()[1].getLineNumber() + ";currentRow:" + currentRow);
		for (int i = 0; i < pages; i++) {
			locationRecord(wholePage + 25 * i);// 页首标识序号的行数
			if (i == 0) {
				// The first page copies header rows 7 and 8 (4 rows in all); later pages copy only
				// row 8 (3 rows).
				setPageTitle(wholePage + 25 * i, 4, 20, 7, 8);// 页首及标题行
			} else {
				setPageTitle(wholePage + 25 * i, 3, 20, 8, 8);// 页首及标题行
			}
			for (int j = 3 + wholePage + 25 * i; j < 25 + wholePage + 25 * i; j++) {
				if (i == 0 && j == 3 + wholePage + 25 * i) {
					// 首页的第一行留给标题
				} else {
					if (start < ygjssjSize) {
						setDataRowCell(j, 1, 20, 9, 9);// 数据行
						setGYDLXQYgjssjValue(ygjssj, j, start);// 一行填充一条信息
						start++;
					}
				}
			}
		}
	}

	/**
	 * GYDLXQ表单-ygjssj部分-赋值
	 */
	private static void setGYDLXQYgjssjValue(String[][] ygjssj, int row, int index) {
		// Seven fields per entry. Column 9 gets nothing.
		destSheet.getRow(row).getCell(2).setCellValue(ygjssj[index][0]);
		destSheet.getRow(row).getCell(3).setCellValue(ygjssj[index][1]);
		destSheet.getRow(row).getCell(5).setCellValue(ygjssj[index][2]);
		destSheet.getRow(row).getCell(6).setCellValue(ygjssj[index][3]);
		destSheet.getRow(row).getCell(7).setCellValue(ygjssj[index][4]);
		destSheet.getRow(row).getCell(8).setCellValue(ygjssj[index][5]);
		destSheet.getRow(row).getCell(10).setCellValue(ygjssj[index][6]);
	}

	/**
	 * GYDLXQ表单-ecrz部分
	 */
	private static void thirdInsertEcrz(String[][] ecrz) {
		if (ecrzSize > 0) {
			// 如果在当前页能够填完
			if (19 - currentRow >= ecrzSize) {
				System.out.println("thirdAllInsert1方法");
				// size is the number of two-row template pairs; an odd count gets one extra row in
				// thirdAllInsert.
				thirdAllInsert(ecrz, 10, 11, 12, ecrzSize / 2);
			} else if (currentRow + ecrzSize + 2 <= 25 * totalPage - 1 && totalPage > 1) {
				System.out.println("thirdAllInsert2方法");
				thirdAllInsert(ecrz, 10, 11, 12, ecrzSize / 2);
			} else { // 如果在当前页填不完
				insertPageRow(25, 20, 21, 21);// 用空行补齐当前页
				System.out.println("thirdPageInsert方法");
				thirdPageInsert(ecrz);
			}
		}
		System.out.println("当前行：" + Thread.currentThread().getStackTrace()[1].getLineNumber() + ";currentRow:" + currentRow);
	}

	/**
	 * GYDLXQ表单-ecrz部分-一页的时候
	 */
	private static void thirdAllInsert(String[][] ecrz, int startHead, int endHead, int blank, int size) {
		ecrzStartRow = currentRow + 3;
		// 创建标题行和内容行
		AllInsertDoubleRow(20, startHead, endHead, blank, size);
		// Example: 5 entries give size 2, so 4 rows are styled in pairs and this step adds a
		// fifth.
		if (ecrz.length > size * 2) {// 奇数条时为最后一条补一行
			currentRow++;
			ExcelUtils.createRowCell(destSheet, currentRow, 1, 20);
			ExcelUtils.copyRowsFromOtherSheet(sourceSheet, destSheet, blank, blank, currentRow);
		}
		ecrzEndRow = currentRow;// 计数记录指向内容行结尾
		for (int i = ecrzStartRow; i <= ecrzEndRow; i++) {
			setGYDLXQEcrzValue(ecrz, i, i - ecrzStartRow);
		}
	}

	/**
	 * GYDLXQ表单-ecrz部分-多页的时候
	 */
	private static void thirdPageInsert(String[][] ecrz) {
		int spare = ecrzSize;
		int start = 0;
		// The page count assumes 22 entries per page, one fewer on the first. The cap below lets
		// the first page take 20 entries and later pages 22.
		int pages = (int) Math.ceil((spare + 1) / (double) 22); // 需要的页数
		int wholePage = 25 * totalPage;
		currentRow = wholePage - 1;// 设置当前行index到上一页表尾行
		System.out.println("当前行：" + Thread.currentThread().getStackTrace()[1].getLineNumber() + ";currentRow:" + currentRow);
		for (int i = 0; i < pages; i++) {
			locationRecord(wholePage + 25 * i);// 页首标识序号的行数
			if (i == 0) {
				setPageTitle(wholePage + 25 * i, 4, 20, 10, 11);// 页首及标题行
			} else {
				setPageTitle(wholePage + 25 * i, 3, 20, 11, 11);// 页首及标题行
			}
			// 每条数据占两行
			for (int j = 3 + wholePage + 25 * i; j < 25 + wholePage + 25 * i; j++) {
				if (i == 0 && j == 3 + wholePage + 25 * i) {
					// 首页的第一行留给标题
				} else {
					// Page i may hold entries below 22 * i + 20; the second page, for example,
					// takes entries 20 to 41.
					if (start < ecrzSize && start < (22 * i + 20)) {
						setDataRowCell(j, 2, 20, 12, 13);// 数据行
						setGYDLXQEcrzValue(ecrz, j, start);
						start++;
						if (start < ecrzSize) {
							setGYDLXQEcrzValue(ecrz, j + 1, start);
						}
						start++;
						j++;
					}
					// Writes template row 21 into the fixed row 49, the last row of the second
					// 25-row page, on every pass through the first page's rows. When this part
					// starts at row 25, its first page puts entries 0 to 19 on rows 29 to 48, so
					// row 49 is that page's one unfilled row.
					if (i == 0 && totalPage >= 2 && ecrzSize >= 20) {
						ExcelUtils.createRowCell(destSheet, 49, 1, 20);// 空行
						ExcelUtils.copyRowsFromOtherSheet(sourceSheet, destSheet, 21, 21, 49);
					}
				}
			}
		}
	}

	/**
	 * GYDLXQ表单-ecrz部分-赋值
	 */
	private static void setGYDLXQEcrzValue(String[][] ecrz, int row, int index) {
		// Fields 0 to 4 go to columns 2, 3 and 6 to 8. Columns 4, 5 and 9 get nothing.
		destSheet.getRow(row).getCell(2).setCellValue(ecrz[index][0]);
		destSheet.getRow(row).getCell(3).setCellValue(ecrz[index][1]);
		destSheet.getRow(row).getCell(6).setCellValue(ecrz[index][2]);
		destSheet.getRow(row).getCell(7).setCellValue(ecrz[index][3]);
		destSheet.getRow(row).getCell(8).setCellValue(ecrz[index][4]);

		// 按分隔符拆分第6项
		String sysjStr = ecrz[index][5];
		// String.split treats the trimmed separator as a regular expression and drops trailing
		// empty parts. The lines below read parts 1 to 5, so field 5 must split into at least six
		// parts; part 0 is not written.
		String[] sysj = sysjStr.split(GYDLXQInforSheetDialog.SEPARATOR.trim());
		InitSysj(sysj);

		destSheet.getRow(row).getCell(10).setCellValue(sysj[1]);
		destSheet.getRow(row).getCell(11).setCellValue(sysj[2]);
		destSheet.getRow(row).getCell(12).setCellValue(sysj[3]);
		destSheet.getRow(row).getCell(13).setCellValue(sysj[4]);
		destSheet.getRow(row).getCell(14).setCellValue(sysj[5]);

		// Fields 6 and 7 follow the five split parts, in columns 15 and 16.
		destSheet.getRow(row).getCell(15).setCellValue(ecrz[index][6]);
		destSheet.getRow(row).getCell(16).setCellValue(ecrz[index][7]);
	}

	/**
	 * 去除拆分结果各项的首尾空白，null变为空串
	 *
	 * @param sysj 拆分结果
	 */
	private static void InitSysj(String[] sysj) {
		// Changes the array in place, so the caller reads the trimmed parts.
		for (int j = 0; j < sysj.length; j++) {
			sysj[j] = StrUtil.trimToEmpty(sysj[j]);
		}
	}

	/**
	 * GYDLXQ表单-zysx部分
	 */
	private static void forthInsertZysx(String[][] zysx) {
		if (zysxSize > 0) {
			// 如果在当前页能够填完
			if (currentRow + zysxSize + 2 <= 21) {
				System.out.println("forthAllInsert1方法");
				// Template rows 14 and 15 are the header rows and row 16 the data style. The fit
				// rules are the same as in the other single-row GYDLXQ sections.
				forthAllInsert(zysx, 14, 15, 16, zysxSize);
			} else if (currentRow + zysxSize + 2 <= 25 * totalPage - 1 && totalPage > 1) {
				System.out.println("forthAllInsert2方法");
				forthAllInsert(zysx, 14, 15, 16, zysxSize);
			} else { // 如果在当前页填不完
				insertPageRow(25, 20, 21, 21);
				System.out.println("fotrhPageInsert方法");
				fotrhPageInsert(zysx);
			}
		}
		System.out.println("当前行：" + Thread.currentThread().getStackTrace()[1].getLineNumber() + ";currentRow:" + currentRow);
	}

	/**
	 * GYDLXQ表单-zysx部分-一页的时候
	 */
	private static void forthAllInsert(String[][] zysx, int startHead, int endHead, int blank, int size) {
		zysxStartRow = currentRow + 3;
		// 创建标题行和内容行
		AllInsertSingleRow(20, startHead, endHead, blank, size);
		zysxEndRow = currentRow;// 计数记录指向内容行结尾
		for (int i = zysxStartRow; i <= zysxEndRow; i++) {
			setGYDLXQZysxValue(zysx, i, i - zysxStartRow);
		}
	}

	/**
	 * GYDLXQ表单-zysx部分-多页的时候
	 */
	private static void fotrhPageInsert(String[][] zysx) {
		int spare = zysxSize;
		int start = 0;
		// Same page count as secondPageInsert.
		int pages = (int) Math.ceil((spare + 1) / (double) 22); // 需要的页数
		int wholePage = 25 * totalPage;
		currentRow = wholePage - 1;// 设置当前行index到上一页表尾行
		System.out.println("当前行：" + Thread.currentThread().getStackTrace()[1].getLineNumber() + ";currentRow:" + currentRow);
		for (int i = 0; i < pages; i++) {
			locationRecord(wholePage + 25 * i);// 页首标识序号的行数
			if (i == 0) {
				setPageTitle(wholePage + 25 * i, 4, 20, 14, 15);// 页首及标题行
			} else {
				setPageTitle(wholePage + 25 * i, 3, 20, 15, 15);// 页首及标题行
			}
			for (int j = 3 + wholePage + 25 * i; j < 25 + wholePage + 25 * i; j++) {
				if (i == 0 && j == 3 + wholePage + 25 * i) {
					// 首页的第一行留给标题
				} else {
					if (start < zysxSize) {
						setDataRowCell(j, 1, 20, 16, 16);// 数据行
						setGYDLXQZysxValue(zysx, j, start);// 一行填充一条信息
						start++;
					}
				}
			}
		}
	}

	/**
	 * GYDLXQ表单-zysx部分-赋值
	 */
	private static void setGYDLXQZysxValue(String[][] zysx, int row, int index) {
		// Five fields per entry, in columns 2, 3, 7, 8 and 9.
		destSheet.getRow(row).getCell(2).setCellValue(zysx[index][0]);
		destSheet.getRow(row).getCell(3).setCellValue(zysx[index][1]);
		destSheet.getRow(row).getCell(7).setCellValue(zysx[index][2]);
		destSheet.getRow(row).getCell(8).setCellValue(zysx[index][3]);
		destSheet.getRow(row).getCell(9).setCellValue(zysx[index][4]);
	}

	/**
	 * GYDLXQ表单-bzx部分
	 */
	private static void FifthInsertBzx(String[][] bzx) {
		if (bzxSize > 0) {
			// 如果在当前页能够填完
			if (currentRow + bzxSize + 2 <= 21) {
				System.out.println("fifthAllInsert1方法");
				// Template rows 17 and 18 are the header rows and row 19 the data style.
				fifthAllInsert(bzx, 17, 18, 19, bzxSize);
			} else if (currentRow + bzxSize + 2 <= 25 * totalPage - 1 && totalPage > 1) {
				System.out.println("fifthAllInsert2方法");
				fifthAllInsert(bzx, 17, 18, 19, bzxSize);
			} else { // 如果在当前页填不完
				insertPageRow(25, 20, 21, 21);
				System.out.println("fifthPageInsert方法");
				fifthPageInsert(bzx);
			}
		}
		System.out.println("当前行：" + Thread.currentThread().getStackTrace()[1].getLineNumber() + ";currentRow:" + currentRow);
	}

	/**
	 * GYDLXQ表单-bzx部分-一页的时候
	 */
	private static void fifthAllInsert(String[][] bzx, int startHead, int endHead, int blank, int size) {
		bzxStartRow = currentRow + 3;
		// 创建标题行和内容行
		AllInsertSingleRow(20, startHead, endHead, blank, size);
		bzxEndRow = currentRow;// 计数记录指向内容行结尾
		for (int i = bzxStartRow; i <= bzxEndRow; i++) {
			setGYDLXQBzxValue(bzx, i, i - bzxStartRow);
		}
	}

	/**
	 * GYDLXQ表单-bzx部分-多页的时候
	 */
	private static void fifthPageInsert(String[][] bzx) {
		int spare = bzxSize;
		int start = 0;
		int pages = (int) Math.ceil((spare + 1) / (double) 22); // 需要的页数
		int wholePage = 25 * totalPage;
		currentRow = wholePage - 1;// 设置当前行index到上一页表尾行
		System.out.println("当前行：" + Thread.currentThread().getStackTrace()[1].getLineNumber() + ";currentRow:" + currentRow);
		for (int i = 0; i < pages; i++) {
			locationRecord(wholePage + 25 * i);// 页首标识序号的行数
			if (i == 0) {
				setPageTitle(wholePage + 25 * i, 4, 20, 17, 18);// 页首及标题行
			} else {
				setPageTitle(wholePage + 25 * i, 3, 20, 18, 18);// 页首及标题行
			}
			for (int j = 3 + wholePage + 25 * i; j < 25 + wholePage + 25 * i; j++) {
				if (i == 0 && j == 3 + wholePage + 25 * i) {
					// 首页的第一行留给标题
				} else {
					if (start < bzxSize) {
						setDataRowCell(j, 1, 20, 19, 19);// 数据行
						setGYDLXQBzxValue(bzx, j, start);// 一行填充一条信息
						start++;
					}
				}
			}
		}
	}

	/**
	 * GYDLXQ表单-bzx部分-赋值
	 */
	private static void setGYDLXQBzxValue(String[][] bzx, int row, int index) {
		// Five fields per entry, in the same columns as setGYDLXQZysxValue.
		destSheet.getRow(row).getCell(2).setCellValue(bzx[index][0]);
		destSheet.getRow(row).getCell(3).setCellValue(bzx[index][1]);
		destSheet.getRow(row).getCell(7).setCellValue(bzx[index][2]);
		destSheet.getRow(row).getCell(8).setCellValue(bzx[index][3]);
		destSheet.getRow(row).getCell(9).setCellValue(bzx[index][4]);
	}

	/**
	 * 通用初始化
	 */
	private static void paramInit(String filePath, String sourceName, String code) {
		// filePath names the template workbook. A read failure is rethrown as an
		// IllegalStateException, so nothing else runs.
		File dirFile = new File(filePath);
		try {
			workBook = (XSSFWorkbook) ExcelUtils.getWorkbook(dirFile);
		} catch (IOException e) {
			e.printStackTrace();
			throw new IllegalStateException(e);
		}
		// Apache POI returns null for an unknown sheet name, and every later copy from the
		// template depends on this sheet.
		sourceSheet = workBook.getSheet(sourceName);
		// New lists, totalPage 0 and currentRow 3 give each call an empty page record. The length
		// and start/end fields are not reset here; each is assigned again before it is read.
		totalPageList = new ArrayList<>();
		whichPageList = new ArrayList<>();
		departList = new ArrayList<>();
		totalPage = 0;
		currentRow = 3;
		// Afterwards the sheet must be findable under code, because destSheet is looked up by that
		// name and the title step writes into it.
		ExcelUtils.setSheetName(workBook, "输出", code);// 设置sheet页的名字
		destSheet = workBook.getSheet(code);
	}

	// 为每一页写入页码及发往部门
	private static void insertFwbm(String[] fwbm, String code, int index) {
		// One pass per recorded page; gj, dj and bm are the three rows that locationRecord stored
		// for it.
		for (int i = 0; i < totalPageList.size(); i++) {
			int gj = (int) totalPageList.get(i);
			int dj = (int) whichPageList.get(i);
			int bm = (int) departList.get(i);
			// Needs the final totalPage, which is why this method runs after every section.
			destSheet.getRow(gj).getCell(index).setCellValue("共" + totalPage + "页");// 总页数
			destSheet.getRow(dj).getCell(index).setCellValue("第" + (i + 1) + "页");// 当前页码
			// 模板中发往部门单元格，用作样式来源
			XSSFCell srcCell = workBook.getSheet(SOURCENAME).getRow(4).getCell(index);
			// Runs fwbm.length + 1 times: j = 0 writes the heading and j = k writes fwbm[k - 1].
			// Example: two departments on a page whose header row is 22 fill rows 24, 25 and 26.
			for (int j = 0; j <= fwbm.length; j++) {
				String department = "";
				// createCell replaces any cell already at that column. Row bm + j must already
				// exist, so a page needs created rows for the heading and for every department
				// below its header.
				XSSFCell distCell = workBook.getSheet(code).getRow(bm + j).createCell(index);
				ExcelUtils.copyCell(srcCell, distCell);// 复制单元格样式
				if (j == 0) {
					department = "发往部门";
				} else {
					department = fwbm[j - 1];
				}
				distCell.setCellValue(department);
			}
		}

	}

	// 多页时，把模板中的标识单元格复制到第一页页尾和其余各页页首
	private static void setTitleCell(int pageSize, int copyIndex, int cellIndex) {
		// A single-page sheet gets no markers.
		if (totalPage > 1) {// 多页
			for (int z = 0; z < totalPage; z++) {
				int row = pageSize * z;
				// Page one takes template row copyIndex + 1 on its last row, and each later page
				// takes template row copyIndex on its first row. For ZYDL, template row 30 goes to
				// row 21 and template row 29 to rows 22, 44 and so on, each at column 0 and column
				// cellIndex.
				if (z == 0) {
					ExcelUtils.copyCell((XSSFCell) sourceSheet.getRow(copyIndex + 1).getCell(0),
							(XSSFCell) destSheet.getRow(pageSize - 1).getCell(0));
					ExcelUtils.copyCell((XSSFCell) sourceSheet.getRow(copyIndex + 1).getCell(0),
							(XSSFCell) destSheet.getRow(pageSize - 1).getCell(cellIndex));
				} else {
					ExcelUtils.copyCell((XSSFCell) sourceSheet.getRow(copyIndex).getCell(0),
							(XSSFCell) destSheet.getRow(row).getCell(0));
					ExcelUtils.copyCell((XSSFCell) sourceSheet.getRow(copyIndex).getCell(0),
							(XSSFCell) destSheet.getRow(row).getCell(cellIndex));
				}
			}
		}
	}

	/**
	 * 最后一页填写(用空行补齐最后一页并加上表尾)
	 */
	private static void lastPageDeal(int pageSize, int createCol, int copytart, int copyEnd, int lastRow) {
		// First row after the last page, for example 44 for two 22-row pages; the footer goes
		// there.
		int x = totalPage * pageSize;
		if (totalPage == 1) {
			x = pageSize;
		}
		System.out.println("lastPageDealXXX" + x);
		// On a single page the padding stops above the fixed bottom rows; with more pages it
		// reaches the end of the last page.
		insertPageRow(pageSize, createCol, copytart, copyEnd);// 用空行补齐当前页
		// Creates one row of createCol cells for the footer, which is copied from template row
		// lastRow.
		ExcelUtils.createRowCell(destSheet, x, 1, createCol);
		ExcelUtils.copyRowsFromOtherSheet(sourceSheet, destSheet, lastRow, lastRow, x);// 表尾
	}

	/**
	 * 生成输出文件
	 *
	 * @return 输出文件路径
	 */
	private static String output() {
		System.out.println("当前行：" + Thread.currentThread().getStackTrace()[1].getLineNumber() + ";currentRow:" + currentRow);
		// 存储到本地临时文件
		String fileOutPath = System.getenv("TEMP") + new SimpleDateFormat("yyyy-MM-dd HHmmssSSS").format(new Date()) + ".xlsx";
		// 删除输出sheet以外其他的页
		ExcelUtils.delSheetExcept(workBook, destSheet);
		try {
			FileOutputStream output = new FileOutputStream(fileOutPath);
			workBook.write(output);// 写入
			output.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return fileOutPath;
	}

	/**
	 * 从当前行到当前页页尾统一添加空行
	 */
	private static void insertPageRow(int pageSize, int createCol, int copytart, int copyEnd) {
		// x is the first row after the last recorded page, and y is positive while currentRow is
		// still before it.
		int x = totalPage * pageSize;
		int y = x - currentRow;
		if (totalPage == 1) {
			// On page one the padding stops at row pageSize - 4: row 18 for 22-row pages or row 21
			// for 25-row pages, because the rows after that were filled by the title step.
			for (int i = currentRow; i < pageSize - 4; i++) {
				ExcelUtils.createRowCell(destSheet, i + 1, 1, createCol);// 空行
				ExcelUtils.copyRowsFromOtherSheet(sourceSheet, destSheet, copytart, copyEnd, i + 1);
			}
		} else if (y > 0) {
			// Later pages are padded up to and including their last row, x - 1. currentRow is not
			// changed here, so callers move it themselves.
			for (int i = currentRow; i < x - 1; i++) {
				ExcelUtils.createRowCell(destSheet, i + 1, 1, createCol);// 空行
				ExcelUtils.copyRowsFromOtherSheet(sourceSheet, destSheet, copytart, copyEnd, i + 1);
			}
		}
	}

	/**
	 * 在新页开头复制页头及标题行
	 */
	private static void setPageTitle(int rowIndex, int createRow, int createCol, int copyStart, int copyEnd) {
		// Creates createRow rows of createCol cells from rowIndex so the copies below have rows to
		// land in.
		ExcelUtils.createRowCell(destSheet, rowIndex, createRow, createCol);
		// 复制第一页的页首行
		ExcelUtils.copyRowsFromOtherSheet(destSheet, destSheet, 2, 3, rowIndex);
		ExcelUtils.copyRowsFromOtherSheet(sourceSheet, destSheet, copyStart, copyEnd, rowIndex + 2);
		// Rows added: the copied template rows plus the two page-header rows; copyStart 7 and
		// copyEnd 8, for example, give 4.
		int count = copyEnd - copyStart + 1 + 2;
		currentRow = currentRow + count;// 更新基本记录row标记的位置
	}

	/**
	 * 添加标题行及单行数据行
	 *
	 * @param startHead 模板中标题行的开始行
	 * @param endHead   模板中标题行的结束行
	 * @param blank     模板中数据行
	 * @param size      数据行数量
	 */
	private static void AllInsertSingleRow(int createCol, int startHead, int endHead, int blank, int size) {
		// The row after currentRow becomes the first header row. Example: currentRow 3 and size 5
		// put the header rows on 4 and 5 and the data on 6 to 10, leaving currentRow at 10.
		currentRow = currentRow + 1;// 空行
		// 创建标题行及数据行
		ExcelUtils.createRowCell(destSheet, currentRow, size + 2, createCol);
		ExcelUtils.copyRowsFromOtherSheet(sourceSheet, destSheet, startHead, endHead, currentRow);
		currentRow = currentRow + 2;
		// 逐行复制数据行样式
		for (int i = 0; i < size; i++) {
			ExcelUtils.copyRowsFromOtherSheet(sourceSheet, destSheet, blank, blank, currentRow);
			// Keeps currentRow on the last data row instead of one past it. The callers only reach
			// this method with size of at least 1.
			if (i < size - 1)// 最后一个不用增加
				currentRow = currentRow + 1;
		}
	}

	/**
	 * 添加标题行及双行数据行
	 *
	 * @param startHead 模板中标题行的开始行
	 * @param endHead   模板中标题行的结束行
	 * @param blank     模板中数据行的第一行
	 * @param size      数据项数量
	 */
	private static void AllInsertDoubleRow(int createCol, int startHead, int endHead, int blank, int size) {
		// Example: currentRow 10 and size 3 put the header rows on 11 and 12 and three pairs on 13
		// to 18, leaving currentRow at 18.
		currentRow = currentRow + 1;// 空行
		// 创建标题行+内容行
		ExcelUtils.createRowCell(destSheet, currentRow, size * 2, createCol);
		ExcelUtils.copyRowsFromOtherSheet(sourceSheet, destSheet, startHead, endHead, currentRow);
		currentRow = currentRow + 2;
		for (int i = 0; i < size; i++) {
			// Each pass copies the two-row style pair at template rows blank and blank + 1.
			ExcelUtils.copyRowsFromOtherSheet(sourceSheet, destSheet, blank, blank + 1, currentRow);
			currentRow = currentRow + 2;
		}
		// The loop leaves currentRow one past the last pair, so this step steps back one row.
		currentRow--;// 到达内容最后一行
	}

	/**
	 * 创建数据行并复制模板样式
	 */
	private static void setDataRowCell(int rowIndex, int createRow, int createCol, int copyStart, int copyEnd) {
		// Creates createRow rows of createCol cells at rowIndex, then copies template rows
		// copyStart to copyEnd onto them.
		ExcelUtils.createRowCell(destSheet, rowIndex, createRow, createCol);
		ExcelUtils.copyRowsFromOtherSheet(sourceSheet, destSheet, copyStart, copyEnd, rowIndex);
		// currentRow grows by the number of template rows copied, 1 for single rows and 2 for the
		// ecrz pairs, whatever rowIndex is.
		int count = copyEnd - copyStart + 1;
		currentRow = currentRow + count;// 更新基本记录row标记的位置
	}

	/**
	 * 记录一页的页码及发往部门所在行，并累计总页数
	 *
	 * @param i 页首标识所在行
	 */
	private static void locationRecord(int i) {
		// Stores the header row i for the page total, i + 1 for the page number and i + 2 for the
		// first department row; insertFwbm reads these three rows for each page in the order they
		// were added.
		totalPageList.add(i);
		whichPageList.add(i + 1);
		departList.add(i + 2);
		// Pages are counted only here, so every page header, including page one's, must pass
		// through this method.
		totalPage++;
	}

}
