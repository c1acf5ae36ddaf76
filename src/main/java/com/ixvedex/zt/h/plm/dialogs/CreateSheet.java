/*
 * Fills Excel process-sheet workbooks from a template with Apache POI and saves each result as a
 * timestamped .xlsx under the TEMP path. doEveryThing takes the output sheet through a fixed
 * series of section writers that copy heading and data rows from the sheet "空白模板"; each writer
 * starts from the static cursor currentRow left by the one before and registers every new 21-row
 * page in four parallel lists. Only after the picture page exists does insertPageDepart print
 * totals and departments; the saved file is then reopened by insertPicture to add the image.
 * doEveryThing2 uses 29-row pages, with insertRowNum planning block positions and insertNullRow
 * padding pages. All layout state is static and reset per call, so calls must not overlap.
 */
package com.ixvedex.zt.h.plm.dialogs;

import static com.ixvedex.zt.h.plm.dialogs.ReadExcel.copyCell;
import static com.ixvedex.zt.h.plm.dialogs.ReadExcel.copyRows2;

import com.teamcenter.rac.kernel.TCComponentDataset;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import javax.imageio.ImageIO;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.ClientAnchor;
import org.apache.poi.ss.usermodel.CreationHelper;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFClientAnchor;
import org.apache.poi.xssf.usermodel.XSSFDrawing;
import org.apache.poi.xssf.usermodel.XSSFFont;
import org.apache.poi.xssf.usermodel.XSSFName;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFSimpleShape;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class CreateSheet {

	/**
	 * Workbook built by the current doEveryThing or doEveryThing2 call. insertPicture does not use
	 * it; it reopens the saved file into its own workbook.
	 */
	private static XSSFWorkbook workBook;

	/**
	 * Sheet whose rows are copied into the output. doEveryThing uses "空白模板", and doEveryThing2
	 * uses "油浸正立式电流互感器-原始" whatever the product type is.
	 */
	private static Sheet sourceSheet;

	/**
	 * Output sheet, set by insertFirstPage or insertFirstPageMain; every section writer and fill
	 * step writes into it, so one of those two must run first.
	 */
	private static Sheet destSheet;

	/**
	 * Picks the POI class by file suffix: "a.xls" gives an HSSFWorkbook and "a.xlsx" an
	 * XSSFWorkbook, because "xlsx" does not end in "xls". Any other name prints a message and
	 * returns null. The input stream is closed before returning, after the constructor has
	 * consumed it.
	 */
	public static Workbook getworkbook(File file) throws IOException {

		Workbook workbook = null;

		FileInputStream fileInputStream = new FileInputStream(file);
		if (file.getName().endsWith("xls")) {
			System.out.println("xls");
			workbook = new HSSFWorkbook(fileInputStream);

		} else if (file.getName().endsWith("xlsx")) {
			System.out.println("xlsx");
			System.out.println("读取模板");
			workbook = new XSSFWorkbook(fileInputStream);
		} else {
			System.out.println("格式错误");
		}
		fileInputStream.close();
		return workbook;
	}

	/**
	 * First and last data rows of the block written by completeInsertYgjssu. partInsertYgjssu
	 * declares a local variable with the same name, so that method leaves this field unchanged.
	 */
	static int ygjssjStartRow = 0;
	static int ygjssjEndRow = 0;
	/**
	 * Row cursor shared by every doEveryThing step. After a section it normally sits on that
	 * section's last written row, so the next section starts at currentRow + 1. It starts at 3,
	 * the first-page row that insertFirstPage fills.
	 */
	static int currentRow = 3;
	/**
	 * Number of pages registered so far. insertPageDepart prints it as the total on every page, so
	 * it must be final before that call.
	 */
	static int totalPage = 0;

	/**
	 * Bounds of the zzjcgaxtyq block, written by completeInsertZzjcg and by the six-argument
	 * partInsertZzjcg.
	 */
	static int zzjcgStartRow = 0;
	static int zzjcgEndRow = 0;

	/**
	 * Bounds of the mp block, written by completeInsertmp.
	 */
	static int mpStartRow = 0;
	static int mpEndRow = 0;

	/**
	 * Parallel page registries. For page k, entry k-1 of totalPageList, whichPageList and
	 * departList holds the rows that get the page total, the page number and the department
	 * column. lastRowList holds the row just above each header from page 2 on, so it has one entry
	 * fewer. Example: a page starting at row 21 adds 20, 21, 22 and 23.
	 */
	static List<Integer> lastRowList = new ArrayList<Integer>();
	static List<Integer> totalPageList = new ArrayList<Integer>();
	static List<Integer> whichPageList = new ArrayList<Integer>();
	static List<Integer> departList = new ArrayList<Integer>();

	/**
	 * Builds the document in a fixed order: first page, htcs, ygjssj, zzjcgaxtyq, mp, note,
	 * picture page, page numbering, department columns. Each section places itself from the cursor
	 * the previous one left, so reordering breaks the row arithmetic. The image path returned by
	 * WaterMarkUtils is placed into a second saved copy, and that copy's path is returned. The
	 * cast requires an .xlsx template.
	 */
	public static String doEveryThing(String excelPath, String code, String cpxh, String cpmc, String htmc, String hth,
			String[] fwbm, String[][] htcs, String[][] ygjssj, String[][] zzjcgaxtyq, String[][] mp, String zysx,
			String srcImgPath, String xh, String zxbz, String edycdy, String eddr, String edjysp, String wdfw,
			String sjdrbh, String pgjl, String hb, String xjdrbh, String edpl, String zzl, String cpbh, String zzrq,
			String eddyys, String upr, String[] ECRZs, String[] EDDYs, String[] ZQJs, String[] EDSCs) {

		File dirFile = new File(excelPath);
		// A read failure is wrapped in IllegalStateException before any static state is touched,
		// so nothing from this call is left half written.
		try {
			workBook = (XSSFWorkbook) getworkbook(dirFile);
		} catch (IOException e1) {
			e1.printStackTrace();
			throw new IllegalStateException(e1);
		}

		// The template sheet must exist, and the sheet "输出" is renamed to code.
		sourceSheet = workBook.getSheet("空白模板");
		// These lists, totalPage and currentRow are static and keep their values from an earlier
		// call. They are cleared here so insertFirstPage can register page 1 first and the cursor
		// restarts at row 3.
		lastRowList = new ArrayList<Integer>();
		totalPageList = new ArrayList<Integer>();
		whichPageList = new ArrayList<Integer>();
		departList = new ArrayList<Integer>();
		totalPage = 0;
		currentRow = 3;
		workBook.setSheetName(workBook.getSheetIndex("输出"), code);
		insertFirstPage(code, cpxh, cpmc, htmc, hth);
		insertHtcs(htcs);
		insertYgjssj2(ygjssj);
		insertZzjcg(zzjcgaxtyq);
		insertMp(mp);
		insertNote(zysx);
		String outPath = "";
		System.out.println("铭牌图片来源：" + srcImgPath);
		// outPath is the image file that insertMpPic later anchors on the picture page.
		outPath = WaterMarkUtils.addWaterMark(srcImgPath, xh, zxbz, edycdy, eddr, edjysp, wdfw, sjdrbh, pgjl, hb, xjdrbh,
				edpl, zzl, cpbh, zzrq, eddyys, upr, ECRZs, EDDYs, ZQJs, EDSCs);

		// createMpPage must follow insertNote so the picture page comes after the last text
		// section. It must also precede insertPageDepart, because it registers a page and
		// totalPage has to include it. t is the title row of the picture area.
		int t = createMpPage();

		// dealPage1 runs after insertPageDepart so the two first-page cells it copies from the
		// template overwrite what insertPageDepart put in cell (2,17).
		insertPageDepart(fwbm, code);
		dealPage1();

		String fileOutPath2 = "";
		// The first save also removes the spare sheets. insertMpPic then reopens that file and
		// writes a second file, and the second path is the one returned.
		fileOutPath2 = output(code);

		String fileOutPath3 = insertMpPic(code, outPath, fileOutPath2, t);

		return fileOutPath3;

	}

	/**
	 * Chooses a layout for the ygjssj table by comparing currentRow with row 17, the last data row
	 * usable on the first page. Example: currentRow 3 with 12 rows gives 3 + 12 + 2 = 17, so both
	 * heading rows and all data fit; 13 rows go to add1_ygjssj, which splits across the page
	 * break. A cursor exactly on 17 starts on a fresh page through add_ygjssj, and one past 17
	 * goes to add2_Ygjssj. An empty array writes nothing.
	 */
	private static void insertYgjssj2(String[][] ygjssj) {

		if (ygjssj.length > 0) {

			if (currentRow + ygjssj.length + 2 <= 17) {

				System.out.println("完整输出==");
				completeInsertYgjssu(ygjssj, 7, 8, 9);
			} else {
				if (currentRow < 17) {
					System.out.println("currentRow < 17==");
					add1_ygjssj(ygjssj);
				} else if (currentRow == 17) {
					add_ygjssj(ygjssj);
				} else if (currentRow > 17) {
					System.out.println("currentRow >17==");
					add2_Ygjssj(ygjssj);
				}

			}

		}
		// Prints the current source line number and the cursor to the console as a trace; the
		// sheet is not affected.
		System.out.println(
				"当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";" + "currentRow:" + currentRow);

	}

	/**
	 * Used when the previous section ended exactly on row 17, so the whole table starts on page 2.
	 * Header rows are placed at the fixed positions 21 + 21*i instead of being derived from
	 * currentRow. The cursor is still advanced alongside, so it ends on the last data row like the
	 * other writers.
	 */
	private static void add_ygjssj(String[][] ygjssj) {

		int spare = ygjssj.length;
		int start = 0;
		// The first page after the break holds 17 data rows and later pages hold 18, so the +1
		// accounts for the missing first-page slot. Example: 30 rows gives ceil(31/18)=2 pages.
		int pages = (int) Math.ceil((double) (spare + 1) / 18);

		// 17 + 3 = 20, the row just above page 2's header; the page loop then adds 4, or 3 on
		// later pages, plus one per data row.
		currentRow = currentRow + 3;
		System.out.println(
				"当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";" + "currentRow:" + currentRow);
		for (int i = 0; i < pages; i++) {
			if (i == 0) {
				// The first continuation page creates three rows, because its full two-row heading
				// starts on row 23 beside the page-number rows at 21 and 22. Later pages create
				// two rows.
				createRowCell(destSheet, 21 + 21 * i, 3, 17);
				// 写页次
				copyRows2(destSheet, destSheet, 2, 3, 21 + 21 * i);

				copyRows2(sourceSheet, destSheet, 7, 7, 21 + 21 * i + 2);
			} else {
				createRowCell(destSheet, 21 + 21 * i, 2, 17);
				// 写页次
				copyRows2(destSheet, destSheet, 2, 3, 21 + 21 * i);
			}

			// Registers this page: for i = 1 the lists get 41, 42, 43 and 44.
			lastRowList.add(21 + 21 * i - 1);
			totalPageList.add(21 + 21 * i);
			whichPageList.add(21 + 21 * i + 1);
			departList.add(21 + 21 * i + 2);
			totalPage++;
			// The first continuation page carries both heading rows, template 7 on row 23 and
			// template 8 on row 24, so its data begins at 25. Later pages repeat only template row
			// 8, on 23 + 21i, so their data begins at 24 + 21i. Example: page i = 1 has the
			// heading on 44 and data on 45 to 62.
			if (i == 0) {

				copyRows2(sourceSheet, destSheet, 8, 8, 21 + 21 * i + 3);
				currentRow = currentRow + 4;
			} else {
				copyRows2(sourceSheet, destSheet, 8, 8, 21 + 21 * i + 2);
				currentRow = currentRow + 3;
			}

			// Covers rows 24 + 21i to 41 + 21i. On the first page j = 24 is skipped because the
			// second heading row sits there.
			for (int j = 21 + 21 * i + 3; j < 21 + 21 * i + 21; j++) {
				if (i == 0 && j == 21 + 21 * i + 3) {

				} else {
					if (start < ygjssj.length) {
						createRowCell(destSheet, j, 1, 17);
						copyRows2(sourceSheet, destSheet, 9, 9, j);
						currentRow++;

						// 填充数据
						destSheet.getRow(j).getCell(2).setCellValue(ygjssj[start][0]);
						destSheet.getRow(j).getCell(3).setCellValue(ygjssj[start][1]);

						destSheet.getRow(j).getCell(5).setCellValue(ygjssj[start][2]);

						destSheet.getRow(j).getCell(7).setCellValue(ygjssj[start][3]);
						destSheet.getRow(j).getCell(8).setCellValue(ygjssj[start][4]);
						destSheet.getRow(j).getCell(9).setCellValue(ygjssj[start][5]);
						destSheet.getRow(j).getCell(10).setCellValue(ygjssj[start][6]);

						destSheet.getRow(j).getCell(12).setCellValue(ygjssj[start][7]);

						destSheet.getRow(j).getCell(14).setCellValue(ygjssj[start][8]);
						start++;
					}
				}
			}

		}
	}

	/**
	 * Used when the cursor is already past the first page. x is the number of rows left on the
	 * current 21-row page after currentRow. Example: currentRow 39 gives 40 % 21 = 19, so x = 2.
	 */
	private static void add2_Ygjssj(String[][] ygjssj) {

		int x = 21 - (currentRow + 1) % 21;
		System.out.println("剩余===" + x);
		// Two rows or fewer cannot hold the heading plus data. They are padded with template row
		// 20, and the table starts on a new page whose header row is the next row after the
		// padding.
		if (x <= 2) {
			createRowCell(destSheet, currentRow + 1, 2, 17);
			copyRows2(sourceSheet, destSheet, 20, 20, currentRow + 1);
			copyRows2(sourceSheet, destSheet, 20, 20, currentRow + 2);

			currentRow = currentRow + 2;
			// Same (n + 1) / 18 count as add_ygjssj, because the first page of the table loses one
			// data row to its extra heading row. Example: 20 rows give ceil(21/18) = 2 pages.
			int pages = (int) Math.ceil((double) (ygjssj.length + 1) / 18);
			int start = 0;
			for (int i = 0; i < pages; i++) {
				if (i == 0) {
					createRowCell(destSheet, currentRow + 1, 4, 17);
					// 写页次
					copyRows2(destSheet, destSheet, 2, 3, currentRow + 1);
					// The page registered here starts at currentRow + 1. With currentRow 41 the
					// lists get 41, 42, 43 and 44, and template rows 7 and 8 go to 44 and 45.
					lastRowList.add(currentRow);
					totalPageList.add(currentRow + 1);
					whichPageList.add(currentRow + 2);
					departList.add(currentRow + 3);
					totalPage++;

					copyRows2(sourceSheet, destSheet, 7, 8, currentRow + 3);

					currentRow = currentRow + 4;

					// The page is derived from the cursor: 45 / 21 = 2, so the loop fills rows 46
					// to 62, which is 17 entries.
					int currentPage = (currentRow) / 21;

					for (int j = currentPage * 21 + 4; j < currentPage * 21 + 21; j++) {
						if (start < ygjssj.length) {
							createRowCell(destSheet, j, 1, 17);
							copyRows2(sourceSheet, destSheet, 9, 9, j);

							currentRow++;

							// 填充数据
							destSheet.getRow(j).getCell(2).setCellValue(ygjssj[start][0]);
							destSheet.getRow(j).getCell(3).setCellValue(ygjssj[start][1]);

							destSheet.getRow(j).getCell(5).setCellValue(ygjssj[start][2]);

							destSheet.getRow(j).getCell(7).setCellValue(ygjssj[start][3]);
							destSheet.getRow(j).getCell(8).setCellValue(ygjssj[start][4]);
							destSheet.getRow(j).getCell(9).setCellValue(ygjssj[start][5]);
							destSheet.getRow(j).getCell(10).setCellValue(ygjssj[start][6]);

							destSheet.getRow(j).getCell(12).setCellValue(ygjssj[start][7]);
							destSheet.getRow(j).getCell(14).setCellValue(ygjssj[start][8]);
							start++;
						}

					}

				} else {
					// Later pages start right after the previous page's last data row (62, say).
					// The header goes on 63, only template row 8 is repeated on 65, and data fills
					// 66 to 83.
					createRowCell(destSheet, currentRow + 1, 3, 17);
					// 写页次
					copyRows2(destSheet, destSheet, 2, 3, currentRow + 1);
					lastRowList.add(currentRow);
					totalPageList.add(currentRow + 1);
					whichPageList.add(currentRow + 2);
					departList.add(currentRow + 3);

					totalPage++;

					copyRows2(sourceSheet, destSheet, 8, 8, currentRow + 3);
					currentRow = currentRow + 3;

					int currentPage = (currentRow) / 21;

					for (int j = currentPage * 21 + 3; j < currentPage * 21 + 21; j++) {
						if (start < ygjssj.length) {
							createRowCell(destSheet, j, 1, 17);
							copyRows2(sourceSheet, destSheet, 9, 9, j);
							currentRow++;

							// 填充数据
							destSheet.getRow(j).getCell(2).setCellValue(ygjssj[start][0]);
							destSheet.getRow(j).getCell(3).setCellValue(ygjssj[start][1]);

							destSheet.getRow(j).getCell(5).setCellValue(ygjssj[start][2]);

							destSheet.getRow(j).getCell(7).setCellValue(ygjssj[start][3]);
							destSheet.getRow(j).getCell(8).setCellValue(ygjssj[start][4]);
							destSheet.getRow(j).getCell(9).setCellValue(ygjssj[start][5]);
							destSheet.getRow(j).getCell(10).setCellValue(ygjssj[start][6]);

							destSheet.getRow(j).getCell(12).setCellValue(ygjssj[start][7]);
							destSheet.getRow(j).getCell(14).setCellValue(ygjssj[start][8]);
							start++;
						}

					}
				}
			}
		} else {
			System.out.println(
					"当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";" + "currentRow:" + currentRow);
			// There is room on this page, so the two heading rows go directly below currentRow and
			// data fills the rest of the page. Example: currentRow 25 puts the headings on 26 and
			// 27. currentPage = ceil(26/21) = 2 and spare = 42 - 27 = 15, so rows 28 to 41 take up
			// to 14 entries.
			currentRow = currentRow + 1;

			createRowCell(destSheet, currentRow, 2, 17);
			currentRow = currentRow + 1;

			copyRows2(sourceSheet, destSheet, 7, 8, currentRow - 1);

			System.out.println(
					"当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";" + "currentRow:" + currentRow);

			int pages = (int) Math.ceil((double) ygjssj.length / 19);
			int currentPage = (int) Math.ceil((double) (currentRow - 1) / 21);
			System.out
					.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";" + "currentPage:" + currentPage);
			int spare = currentPage * 21 - (currentRow);

			int start = 0;
			System.out.println(
					"当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";" + "currentRow:" + currentRow);
			currentRow = currentRow + 1;
			System.out.println(
					"当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";" + "currentRow:" + currentRow);

			// The bound tempCurrent2 + spare - 1 stops at row 41, the last row of page 2 in the
			// example. Each filled row moves currentRow one past itself, so the cursor ends on the
			// following row: 42 when all 14 are used.
			int tempCurrent2 = currentRow;
			for (int j = tempCurrent2; j < tempCurrent2 + spare - 1; j++) {

				if (start < spare - 1) {
					if (start < ygjssj.length) {
						createRowCell(destSheet, currentRow, 1, 17);
						currentRow++;
						copyRows2(sourceSheet, destSheet, 9, 9, j);
						// 填充数据
						destSheet.getRow(j).getCell(2).setCellValue(ygjssj[start][0]);
						destSheet.getRow(j).getCell(3).setCellValue(ygjssj[start][1]);

						destSheet.getRow(j).getCell(5).setCellValue(ygjssj[start][2]);

						destSheet.getRow(j).getCell(7).setCellValue(ygjssj[start][3]);
						destSheet.getRow(j).getCell(8).setCellValue(ygjssj[start][4]);
						destSheet.getRow(j).getCell(9).setCellValue(ygjssj[start][5]);
						destSheet.getRow(j).getCell(10).setCellValue(ygjssj[start][6]);

						destSheet.getRow(j).getCell(12).setCellValue(ygjssj[start][7]);
						destSheet.getRow(j).getCell(14).setCellValue(ygjssj[start][8]);
						start++;
					}

				}
			}

			System.out
					.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";" + "start:" + start);

			// Leftover entries go on new pages with headers at 21 + 21(i - 1), where the first i =
			// currentRow / 21. With currentRow 42 that is i = 2: header on 42, template row 8 on
			// 44, data on 45 to 62, and the next page header on 63.
			if (ygjssj.length > start) {
				int next = ygjssj.length - start;
				pages = (int) Math.ceil((double) next / 18);
				currentPage = (currentRow) / 21;
				System.out.println(
						"当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";" + "currentPage:" + currentPage);
				for (int i = currentPage; i < currentPage + pages; i++) {
					createRowCell(destSheet, 21 + 21 * (i - 1), 3, 17);
					// 写页次
					copyRows2(destSheet, destSheet, 2, 3, 21 + 21 * (i - 1));

					lastRowList.add(21 + 21 * (i - 1) - 1);
					totalPageList.add(21 + 21 * (i - 1));
					whichPageList.add(21 + 21 * (i - 1) + 1);
					departList.add(21 + 21 * (i - 1) + 2);
					totalPage++;

					copyRows2(sourceSheet, destSheet, 8, 8, 21 + 21 * (i - 1) + 2);
					currentRow = currentRow + 3;
					System.out.println(
							"当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";" + "currentRow:" + currentRow);
					int tempCurrent = currentRow;
					for (int j = tempCurrent; j < tempCurrent + 18; j++) {
						if (start < ygjssj.length) {
							createRowCell(destSheet, j, 1, 17);
							copyRows2(sourceSheet, destSheet, 9, 9, j);
							currentRow++;

							// 填充数据
							destSheet.getRow(j).getCell(2).setCellValue(ygjssj[start][0]);
							destSheet.getRow(j).getCell(3).setCellValue(ygjssj[start][1]);

							destSheet.getRow(j).getCell(5).setCellValue(ygjssj[start][2]);

							destSheet.getRow(j).getCell(7).setCellValue(ygjssj[start][3]);
							destSheet.getRow(j).getCell(8).setCellValue(ygjssj[start][4]);
							destSheet.getRow(j).getCell(9).setCellValue(ygjssj[start][5]);
							destSheet.getRow(j).getCell(10).setCellValue(ygjssj[start][6]);

							destSheet.getRow(j).getCell(12).setCellValue(ygjssj[start][7]);
							destSheet.getRow(j).getCell(14).setCellValue(ygjssj[start][8]);
							start++;
						}
					}
					System.out.println(
							"当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";" + "currentRow:" + currentRow);
				}
			}
		}

	}

	/**
	 * Splits the table when the first page has room for only part of it. end = 17 - currentRow - 2
	 * is the number of data rows that fit after the two heading rows. Example: currentRow 10 gives
	 * 5, and partInsertYgjssj writes them to rows 13 to 17.
	 */
	private static void add1_ygjssj(String[][] ygjssj) {
		System.out.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";" + "currentRow:" + currentRow);
		int start = 0;
		int end = 17 - currentRow - 2;
		// end 0 (currentRow 15) or -1 (currentRow 16) means no data row fits. The rest of the page
		// up to row 17 is padded with template row 20, and the whole table moves to page 2 with
		// start left at 0.
		if (end == 0) {
			createRowCell(destSheet, currentRow + 1, 2, 17);
			copyRows2(sourceSheet, destSheet, 20, 20, currentRow + 1);
			copyRows2(sourceSheet, destSheet, 20, 20, currentRow + 2);

			currentRow = currentRow + 2;
		} else if (end == -1) {
			createRowCell(destSheet, currentRow + 1, 1, 17);
			copyRows2(sourceSheet, destSheet, 20, 20, currentRow + 1);
			currentRow++;

			end = 0;
		} else {
			partInsertYgjssj(ygjssj, 7, 8, 9, start, end);
		}
		System.out.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";" + "currentRow:" + currentRow);
		// In every branch currentRow is 17 here, so adding 3 gives 20. The loop then adds 2 for
		// the page rows, 1 for each heading row and 1 per data row.
		start = end;
		int spare = ygjssj.length - end;
		// Example: 30 rows with end 5 leave 25, and ceil(26/18) = 2 pages: 17 rows on page 2 and 8
		// on page 3.
		int pages = (int) Math.ceil((double) (spare + 1) / 18);
		currentRow = currentRow + 3;

		System.out.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";" + "currentRow:" + currentRow);
		for (int i = 0; i < pages; i++) {

			createRowCell(destSheet, 21 + 21 * i, 2, 17);
			// 写页次
			copyRows2(destSheet, destSheet, 2, 3, 21 + 21 * i);

			lastRowList.add(21 + 21 * i - 1);
			totalPageList.add(21 + 21 * i);
			whichPageList.add(21 + 21 * i + 1);
			departList.add(21 + 21 * i + 2);
			totalPage++;
			currentRow = currentRow + 2;
			// Only the first continuation page repeats template row 7. Its data therefore starts
			// at 25 instead of 24, which is why j = 24 is skipped below.
			if (i == 0) {
				createRowCell(destSheet, currentRow + 1, 1, 17);
				copyRows2(sourceSheet, destSheet, 7, 7, currentRow + 1);
				currentRow++;
			}

			createRowCell(destSheet, currentRow + 1, 1, 17);
			copyRows2(sourceSheet, destSheet, 8, 8, currentRow + 1);
			currentRow++;

			for (int j = 21 + 21 * i + 3; j < 21 + 21 * i + 21; j++) {
				if (i == 0) {
					if (j == 21 + 21 * i + 3) {

					} else {
						if (start < ygjssj.length) {
							createRowCell(destSheet, j, 1, 17);
							copyRows2(sourceSheet, destSheet, 9, 9, j);
							currentRow++;
							System.out.println("j====" + j);
							System.out.println("start====" + start);
							// 填充数据
							destSheet.getRow(j).getCell(2).setCellValue(ygjssj[start][0]);
							destSheet.getRow(j).getCell(3).setCellValue(ygjssj[start][1]);

							destSheet.getRow(j).getCell(5).setCellValue(ygjssj[start][2]);

							destSheet.getRow(j).getCell(7).setCellValue(ygjssj[start][3]);
							destSheet.getRow(j).getCell(8).setCellValue(ygjssj[start][4]);
							destSheet.getRow(j).getCell(9).setCellValue(ygjssj[start][5]);
							destSheet.getRow(j).getCell(10).setCellValue(ygjssj[start][6]);

							destSheet.getRow(j).getCell(12).setCellValue(ygjssj[start][7]);
							destSheet.getRow(j).getCell(14).setCellValue(ygjssj[start][8]);
							start++;
						}
					}
				} else {
					if (start < ygjssj.length) {
						createRowCell(destSheet, j, 1, 17);
						copyRows2(sourceSheet, destSheet, 9, 9, j);
						currentRow++;
						System.out.println("j====" + j);
						System.out.println("start====" + start);
						// 填充数据
						destSheet.getRow(j).getCell(2).setCellValue(ygjssj[start][0]);
						destSheet.getRow(j).getCell(3).setCellValue(ygjssj[start][1]);

						destSheet.getRow(j).getCell(5).setCellValue(ygjssj[start][2]);

						destSheet.getRow(j).getCell(7).setCellValue(ygjssj[start][3]);
						destSheet.getRow(j).getCell(8).setCellValue(ygjssj[start][4]);
						destSheet.getRow(j).getCell(9).setCellValue(ygjssj[start][5]);
						destSheet.getRow(j).getCell(10).setCellValue(ygjssj[start][6]);

						destSheet.getRow(j).getCell(12).setCellValue(ygjssj[start][7]);
						destSheet.getRow(j).getCell(14).setCellValue(ygjssj[start][8]);
						start++;
					}
				}

			}

		}
	}

	/**
	 * Writes the two heading rows below currentRow and then dataEnd - dataStart data rows, leaving
	 * currentRow on the last data row. Values are read from ygjssj[0] upward whatever dataStart
	 * is; add1_ygjssj passes 0. The locals named zzjcgStartRow and zzjcgEndRow hide the static
	 * fields, which stay unchanged.
	 */
	private static void partInsertYgjssj(String[][] ygjssj, int startHead, int endHead, int blank, int dataStart,
			int dataEnd) {
		createRowCell(destSheet, currentRow + 1, 2, 17);
		currentRow = currentRow + 1;

		copyRows2(sourceSheet, destSheet, startHead, endHead, currentRow);

		currentRow += 2;
		System.out.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";" + "currentRow:" + currentRow);
		int zzjcgStartRow = currentRow;
		for (int i = dataStart; i < dataEnd; i++) {
			copyRows2(sourceSheet, destSheet, blank, blank, currentRow);
			// Skipping the increment after the final row keeps currentRow on the last data row.
			// The next section relies on that when it starts at currentRow + 1.
			if (i < dataEnd - 1)
				currentRow++;
		}

		int zzjcgEndRow = currentRow;

		for (int i = zzjcgStartRow; i <= zzjcgEndRow; i++) {
			// 填充数据
			destSheet.getRow(i).getCell(2).setCellValue(ygjssj[i - zzjcgStartRow][0]);
			destSheet.getRow(i).getCell(3).setCellValue(ygjssj[i - zzjcgStartRow][1]);

			destSheet.getRow(i).getCell(5).setCellValue(ygjssj[i - zzjcgStartRow][2]);

			destSheet.getRow(i).getCell(7).setCellValue(ygjssj[i - zzjcgStartRow][3]);
			destSheet.getRow(i).getCell(8).setCellValue(ygjssj[i - zzjcgStartRow][4]);
			destSheet.getRow(i).getCell(9).setCellValue(ygjssj[i - zzjcgStartRow][5]);
			destSheet.getRow(i).getCell(10).setCellValue(ygjssj[i - zzjcgStartRow][6]);

			destSheet.getRow(i).getCell(12).setCellValue(ygjssj[i - zzjcgStartRow][7]);
			destSheet.getRow(i).getCell(14).setCellValue(ygjssj[i - zzjcgStartRow][8]);
		}

	}

	/**
	 * Dispatcher for the zzjcgaxtyq table that sends every overflow case to the one-argument
	 * partInsertZzjcg. doEveryThing calls insertZzjcg instead.
	 */
	private static void insertZzjcg2(String[][] zzjcgaxtyq) {

		if (zzjcgaxtyq.length > 0) {

			if (currentRow + zzjcgaxtyq.length + 2 <= 17) {

				completeInsertZzjcg(zzjcgaxtyq, 10, 11, 12);
			} else {

				partInsertZzjcg(zzjcgaxtyq);

			}

		}
		System.out.println(
				"当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";" + "currentRow:" + currentRow);

	}

	/**
	 * When at least three rows remain before row 17 (currentRow 14 or less), writes the headings
	 * and as many data rows as reach row 17, then continues on pages from row 21. Otherwise it
	 * pads to row 17 and starts the table on page 2. Example: currentRow 10 creates rows 11 to 16,
	 * puts the headings on 11 and 12 and data on 13 to 17 (five entries), then needs ceil((n - 5)
	 * / 18) more pages.
	 */
	private static void partInsertZzjcg(String[][] zzjcgaxtyq) {
		System.out.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";" + "currentRow:" + currentRow);
		int ygjssjStartRow = 0;
		if (20 - currentRow - 3 >= 3) {
			System.out
					.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";" + "currentRow:" + currentRow);
			createRowCell(destSheet, currentRow + 1, (17 - (currentRow + 1)), 17);
			currentRow = currentRow + 1;

			copyRows2(sourceSheet, destSheet, 10, 11, currentRow);

			currentRow += 2;
			int tempRow = currentRow;
			System.out.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";" + "currentRow:" + currentRow);
			// 18 - tempRow is the number of rows from tempRow through 17; tempRow 13 gives 5. The
			// table must have at least that many entries, which the caller's overflow test
			// ensures.
			for (int i = 0; i < 18 - tempRow; i++) {
				createRowCell(destSheet, currentRow, 1, 17);
				copyRows2(sourceSheet, destSheet, 12, 12, currentRow);
				// 填充数据
				destSheet.getRow(currentRow).getCell(2).setCellValue(zzjcgaxtyq[ygjssjStartRow][0]);
				destSheet.getRow(currentRow).getCell(3).setCellValue(zzjcgaxtyq[ygjssjStartRow][1]);

				destSheet.getRow(currentRow).getCell(7).setCellValue(zzjcgaxtyq[ygjssjStartRow][2]);
				currentRow++;
				ygjssjStartRow++;
			}
			// Jumps to page 2's header row regardless of where filling stopped.
			currentRow = 21;

			int sparePage = (int) Math.ceil((zzjcgaxtyq.length - ygjssjStartRow) / 18d);

			int currentPage = 1;
			System.out
					.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";" + "currentPage:" + currentPage);
			for (int i = currentPage; i < currentPage + sparePage; i++) {

				// Page i's header is built at currentRow, while its data rows are computed from i.
				// For page 1 the numbers go on 21 and 22, template row 11 on 23, and data on 24 to
				// 41.
				createRowCell(destSheet, currentRow, 3, 17);
				// 写页次
				copyRows2(destSheet, destSheet, 2, 3, currentRow);

				lastRowList.add(currentRow - 1);
				totalPageList.add(currentRow);
				whichPageList.add(currentRow + 1);
				departList.add(currentRow + 2);
				totalPage++;

				copyRows2(sourceSheet, destSheet, 11, 11, currentRow + 2);
				currentRow = currentRow + 3;
				System.out
						.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";" + "currentRow:" + currentRow);
				for (int j = i * 21 + 3; j < i * 21 + 21; j++) {

					if (ygjssjStartRow < zzjcgaxtyq.length) {
						createRowCell(destSheet, j, 1, 17);
						copyRows2(sourceSheet, destSheet, 12, 12, j);
						currentRow++;
						System.out.println(
								"当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";" + "currentRow:" + currentRow);
						// 填充数据
						destSheet.getRow(j).getCell(2).setCellValue(zzjcgaxtyq[ygjssjStartRow][0]);
						destSheet.getRow(j).getCell(3).setCellValue(zzjcgaxtyq[ygjssjStartRow][1]);

						destSheet.getRow(j).getCell(7).setCellValue(zzjcgaxtyq[ygjssjStartRow][2]);

						ygjssjStartRow++;
					}

				}

			}
		} else {
			// Reached with currentRow 15 or 16. The rows up to 17 are padded with template row 20,
			// then the table begins on page 2 with both heading rows: template 10 on 23 and
			// template 11 on 24.
			if (20 - currentRow - 3 > 0) {

				for (int i = currentRow + 1; i < currentRow + 1 + (20 - currentRow - 3); i++) {
					createRowCell(destSheet, i, 1, 17);
					copyRows2(sourceSheet, destSheet, 20, 20, i);
				}
				currentRow = 21;

				// (n + 1) / 18 because the first of these pages loses one data row to the extra
				// heading row.
				int Page = (int) Math.ceil((double) (zzjcgaxtyq.length + 1) / 18);
				int currentPage = 1;
				System.out
						.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";" + "currentPage:" + currentPage);
				int ygjssjRow = 0;
				for (int i = currentPage; i < currentPage + Page; i++) {

					createRowCell(destSheet, currentRow, 2, 17);
					// 写页次
					copyRows2(destSheet, destSheet, 2, 3, currentRow);

					lastRowList.add(currentRow - 1);
					totalPageList.add(currentRow);
					whichPageList.add(currentRow + 1);
					departList.add(currentRow + 2);
					totalPage++;

					if (i == currentPage) {
						createRowCell(destSheet, currentRow + 2, 1, 17);
						copyRows2(sourceSheet, destSheet, 10, 10, currentRow + 2);

						createRowCell(destSheet, currentRow + 3, 1, 17);
						copyRows2(sourceSheet, destSheet, 11, 11, currentRow + 3);
						currentRow = currentRow + 4;
					} else {
						createRowCell(destSheet, currentRow + 2, 1, 17);
						copyRows2(sourceSheet, destSheet, 11, 11, currentRow + 2);
						currentRow = currentRow + 3;
					}
					System.out
							.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";" + "currentRow:" + currentRow);

					for (int j = i * 21 + 3; j < i * 21 + 21; j++) {
						if (i == currentPage) {
							if (j == i * 21 + 3) {

							} else {
								if (ygjssjRow < zzjcgaxtyq.length) {
									createRowCell(destSheet, j, 1, 17);
									copyRows2(sourceSheet, destSheet, 12, 12, j);
									currentRow++;
									// 填充数据
									destSheet.getRow(j).getCell(2).setCellValue(zzjcgaxtyq[ygjssjRow][0]);
									destSheet.getRow(j).getCell(3).setCellValue(zzjcgaxtyq[ygjssjRow][1]);
									destSheet.getRow(j).getCell(7).setCellValue(zzjcgaxtyq[ygjssjRow][2]);
									ygjssjRow++;
								}
							}
						} else {
							if (ygjssjRow < zzjcgaxtyq.length) {
								createRowCell(destSheet, j, 1, 17);
								copyRows2(sourceSheet, destSheet, 12, 12, j);
								currentRow++;
								// 填充数据
								destSheet.getRow(j).getCell(2).setCellValue(zzjcgaxtyq[ygjssjRow][0]);
								destSheet.getRow(j).getCell(3).setCellValue(zzjcgaxtyq[ygjssjRow][1]);
								destSheet.getRow(j).getCell(7).setCellValue(zzjcgaxtyq[ygjssjRow][2]);
								ygjssjRow++;
							}
						}

					}
				}
			}

		}

	}

	/**
	 * Replaces every slot of mp with a new six-column row of numbered placeholder text, in place,
	 * and returns the same array. The array's length sets the count, and existing content is
	 * discarded. Example: row 0 becomes "1", "名称1", "物料编码1" and so on.
	 */
	private static String[][] getMp(String[][] mp) {
		for (int i = 0; i < mp.length; i++) {
			mp[i] = new String[6];
			for (int j = 0; j < 6; j++) {
				mp[i][j] = new String();

				if (j == 0)
					mp[i][j] = i + 1 + "";
				else if (j == 1)
					mp[i][j] = "名称" + (i + 1);
				else if (j == 2)
					mp[i][j] = "物料编码" + (i + 1);
				else if (j == 3)
					mp[i][j] = "图号" + (i + 1);
				else if (j == 4)
					mp[i][j] = "总数量" + (i + 1);
				else if (j == 5)
					mp[i][j] = "备注" + (i + 1);
			}
		}

		return mp;

	}

	/**
	 * Same in-place placeholder fill as getMp, with three columns per row.
	 */
	private static String[][] getZzjcg(String[][] zzjcgaxtyq) {
		for (int i = 0; i < zzjcgaxtyq.length; i++) {
			zzjcgaxtyq[i] = new String[3];
			for (int j = 0; j < 3; j++) {
				zzjcgaxtyq[i][j] = new String();

				if (j == 0)
					zzjcgaxtyq[i][j] = i + 1 + "";
				else if (j == 1)
					zzjcgaxtyq[i][j] = "工序名称" + (i + 1);
				else if (j == 2)
					zzjcgaxtyq[i][j] = "工序内容" + (i + 1);

			}
		}

		return zzjcgaxtyq;

	}

	/**
	 * Same in-place placeholder fill as getMp, with nine columns per row, the width the ygjssj
	 * writers read.
	 */
	private static String[][] getYgjssj(String[][] ygjssj) {
		for (int i = 0; i < ygjssj.length; i++) {
			ygjssj[i] = new String[9];
			for (int j = 0; j < 9; j++) {
				ygjssj[i][j] = new String();

				if (j == 0)
					ygjssj[i][j] = i + 1 + "";
				else if (j == 1)
					ygjssj[i][j] = "海拔" + (i + 1);
				else if (j == 2)
					ygjssj[i][j] = "污秽等级" + (i + 1);
				else if (j == 3)
					ygjssj[i][j] = "频率" + (i + 1);
				else if (j == 4)
					ygjssj[i][j] = "绝缘水平" + (i + 1);
				else if (j == 5)
					ygjssj[i][j] = "标准" + (i + 1);
				else if (j == 6)
					ygjssj[i][j] = "环境温度" + (i + 1);
				else if (j == 7)
					ygjssj[i][j] = "电容器温度类别" + (i + 1);

				else if (j == 8)
					ygjssj[i][j] = "额定电压系数" + (i + 1);
			}
		}

		return ygjssj;

	}

	/**
	 * Same in-place placeholder fill as getMp, with four columns per row, the width the htcs
	 * writers read.
	 */
	private static String[][] getHtcs(String[][] htcs) {
		for (int i = 0; i < htcs.length; i++) {
			htcs[i] = new String[4];
			for (int j = 0; j < 4; j++) {
				htcs[i][j] = new String();

				if (j == 0)
					htcs[i][j] = i + 1 + "";
				else if (j == 1)
					htcs[i][j] = "物料编码" + (i + 1);
				else if (j == 2)
					htcs[i][j] = "技术参数" + (i + 1);
				else if (j == 3)
					htcs[i][j] = "数量" + (i + 1);

			}
		}

		return htcs;

	}

	/**
	 * Selects the renamed output sheet and fills the first-page header: code at (1,13), and cpxh,
	 * cpmc, htmc and hth on row 3. Page 1 is registered at rows 2, 3 and 4 with no lastRowList
	 * entry, since no page lies above it. Rows 4 to 20 are then recreated and template rows 13 to
	 * 15 are copied to row 18 onward through copyRows2.
	 */
	private static void insertFirstPage(String name, String cpxh, String cpmc, String htmc, String hth) {

		// 选择sheet
		destSheet = workBook.getSheet(name);

		// 填充产品型号等信息

		destSheet.getRow(1).getCell(13).setCellValue(name);
		destSheet.getRow(3).getCell(1).setCellValue(cpxh);
		destSheet.getRow(3).getCell(3).setCellValue(cpmc);
		destSheet.getRow(3).getCell(7).setCellValue(htmc);
		destSheet.getRow(3).getCell(11).setCellValue(hth);

		// Recreates rows 4 to 20 with 17 cells each, so the first-page body starts empty before
		// any section writes into it.
		createRowCell(destSheet, 4, 17, 17);

		totalPageList.add(2);
		whichPageList.add(3);
		departList.add(4);
		totalPage++;

		copyRows2(sourceSheet, destSheet, 13, 15, 18);

		System.out.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";" + "currentRow:" + currentRow);

	}

	/**
	 * @Description 插入合同参数
	 * @param htcs
	 */
	private static void insertHtcs(String[][] htcs) {

		// insertHtcs always runs with currentRow 3, so 3 + 12 + 2 = 17 is the largest table that
		// fits. Up to 12 entries go through completeInsertHtcs, and larger tables through
		// partInsertHtcs.
		if (htcs.length > 0) {

			if (currentRow + htcs.length + 2 <= 17) {

				completeInsertHtcs(htcs, 4, 5, 6);
			} else {
				partInsertHtcs(htcs);
			}

		}
		System.out.println(
				"当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";" + "currentRow:" + currentRow);
	}

	/**
	 * Anchors the picture over columns 5 to 14, from row t + 1 down to row t + 18, under the title
	 * row t that createMpPage reserved. For t = 44 that is rows 45 to 62. The result goes to a new
	 * timestamped path ending in "new.xlsx".
	 */
	private static String insertMpPic(String name, String outPath, String fileOutPath2, int t) {
		String fileOutPath3 = System.getenv("TEMP") + (new SimpleDateFormat("yyyy-MM-dd hhMMssSSS").format(new Date()))
				+ "new." + "xlsx";

		insertPicture(name, outPath, fileOutPath2, fileOutPath3, (short) 5, t + 1, (short) 14, t + 1 + 17);
		return fileOutPath3;
	}

	/**
	 * @Description 获取名称的excel表格
	 * @param newExcel
	 *            excel表格
	 * @param cpmc
	 *            产品名称
	 */
	public static String getNamedExcel(TCComponentDataset newExcel, String cpmc) {

		// DocumentUtil.downLoadFile supplies a local path for the dataset. Each name below points
		// at a fixed cell or range on the sheet named cpmc; for example, 校对 gets cpmc!$S$25:$W$25.
		String filePathOrigin = DocumentUtil.downLoadFile(newExcel);
		File dirFile = new File(filePathOrigin);
		Workbook workBook = null;
		try {
			workBook = getworkbook(dirFile);
			setReferenceName("校对", cpmc + "!$S$25:$W$25", (XSSFWorkbook) workBook);
			setReferenceName("校对日期", cpmc + "!$S$26", (XSSFWorkbook) workBook);
			setReferenceName("编制", cpmc + "!$N$25", (XSSFWorkbook) workBook);
			setReferenceName("编制日期", cpmc + "!$N$26", (XSSFWorkbook) workBook);
			setReferenceName("工艺", cpmc + "!$X$25", (XSSFWorkbook) workBook);
			setReferenceName("工艺日期", cpmc + "!$X$26", (XSSFWorkbook) workBook);
			setReferenceName("审核", cpmc + "!$AA$25", (XSSFWorkbook) workBook);
			setReferenceName("审核日期", cpmc + "!$AA$26", (XSSFWorkbook) workBook);
			setReferenceName("会签", cpmc + "!$C$24", (XSSFWorkbook) workBook);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The output path is a new timestamped .xlsx. Write failures are caught and ignored, so
		// the returned path may not point at a file.
		String fileOutPath2 = System.getenv("TEMP") + (new SimpleDateFormat("yyyy-MM-dd hhMMssSSS").format(new Date()))
				+ "." + "xlsx";
		FileOutputStream output3;

		try {
			output3 = new FileOutputStream(fileOutPath2);
			workBook.write(output3);
			output3.close();
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		}

		return fileOutPath2;
	}

	/**
	 * @Description 设置定义名称
	 * @param l
	 * @param j
	 * @param workBook
	 */
	public static void setReferenceName(String l, String j, XSSFWorkbook workBook) {
		try {
			XSSFName namedCell = workBook.getName(l);
			// An existing name keeps its old reference; only a missing name is created. Calling
			// this twice with different targets therefore keeps the first target.
			if (namedCell == null) {
				namedCell = workBook.createName();
				namedCell.setNameName(l);
				String reference = j;

				namedCell.setRefersToFormula(reference);
			}
		} catch (Exception e) {
			// Any POI error, such as a rejected name or formula, is printed and swallowed, and the
			// loop of callers continues.
			System.out.println("已经包含l：" + l);
			e.printStackTrace();
		}

	}

	private static String output(String name) {
		System.out.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";" + "currentRow:" + currentRow);

		// The file name is built from the TEMP environment value and a timestamp, so two saves in
		// the same millisecond would share a path.
		String fileOutPath2 = System.getenv("TEMP") + (new SimpleDateFormat("yyyy-MM-dd hhMMssSSS").format(new Date()))
				+ "." + "xlsx";
		FileOutputStream output3;
		try {
			// Removes sheets 4, 3, 2 and 1 from the highest index down, so each removal leaves the
			// lower indices pointing at the same sheets. The first failure ends the remaining
			// removals and is ignored. Sheet 0 is kept in every case.
			workBook.removeSheetAt(4);
			workBook.removeSheetAt(3);
			workBook.removeSheetAt(2);
			workBook.removeSheetAt(1);
		} catch (Exception e) {

		}

		try {
			// As in getNamedExcel, a failed write is silently ignored and the path is still
			// returned.
			output3 = new FileOutputStream(fileOutPath2);
			workBook.write(output3);

			output3.close();
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		}
		return fileOutPath2;

	}

	/**
	 * Copies template cells (2,0) and (2,17) into the first page. Because it runs after
	 * insertPageDepart, the template's (2,17) replaces the cell that call copied onto page 1's
	 * total row.
	 */
	private static void dealPage1() {
		copyCell((XSSFCell) sourceSheet.getRow(2).getCell(0), (XSSFCell) destSheet.getRow(2).getCell(0));
		copyCell((XSSFCell) sourceSheet.getRow(2).getCell(17), (XSSFCell) destSheet.getRow(2).getCell(17));

	}

	/**
	 * Runs once totalPage is final. Each page i gets template cell (16,17) on its total row, "共N页"
	 * in cell 16 of that row, "第i+1页" in cell 16 of its number row, and a department column in
	 * cell 16 from its depart row down. The column has fwbm.length + 1 cells: the heading "发往部门",
	 * then each fwbm entry. For three entries and depart row 23, rows 23 to 26 are written, so
	 * those rows must already exist.
	 */
	private static void insertPageDepart(String[] fwbm, String name) {
		sourceSheet.getRow(60).getCell(15).getCellStyle();
		sourceSheet.getRow(79).getCell(15).getCellStyle();

		for (int i = 0; i < totalPageList.size(); i++) {
			int gj = totalPageList.get(i);
			int dj = whichPageList.get(i);
			int bm = departList.get(i);

			copyCell((XSSFCell) sourceSheet.getRow(16).getCell(17), (XSSFCell) destSheet.getRow(gj).getCell(17));
			destSheet.getRow(gj).getCell(16).setCellValue("共" + totalPage + "页");
			destSheet.getRow(dj).getCell(16).setCellValue("第" + (i + 1) + "页");

			// The style source is template cell (4,16), looked up again for each page; every
			// department cell is a fresh cell 16 that first receives this cell.
			XSSFCell srcCell = workBook.getSheet("空白模板").getRow(4).getCell(16);
			for (int j = 0; j <= fwbm.length; j++) {
				String department = "";
				XSSFCell distCell = workBook.getSheet(name).getRow(bm + j).createCell(16);
				copyCell(srcCell, distCell);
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
	 * Opens the picture page at currentRow, which insertNote leaves on a multiple of 21. It
	 * registers the page, puts a merged title on row t and reserves rows t to t + 17 for the
	 * image. Example: currentRow 42 gives t = 44, picture rows 44 to 61, template rows 48 and 49
	 * on 62 and 63, and currentRow 64. It returns t for insertMpPic.
	 */
	private static int createMpPage() {
		createRowCell(destSheet, currentRow, 2, 17);
		// 写页次
		copyRows2(destSheet, destSheet, 2, 3, currentRow);

		lastRowList.add(currentRow - 1);
		totalPageList.add(currentRow);
		whichPageList.add(currentRow + 1);
		departList.add(currentRow + 2);

		totalPage++;
		currentRow = currentRow + 2;

		int t = currentRow;
		System.out.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";" + "currentRow:" + currentRow);

		XSSFFont font = workBook.createFont();
		// This changes the shared template style in place, so every cell that uses it gets the
		// bold red font.
		CellStyle redStyle = sourceSheet.getRow(69).getCell(1).getCellStyle();
		font.setColor(Font.COLOR_RED);
		font.setBold(true);
		font.setFontHeight(10);
		redStyle.setFont(font);
		for (int i = t; i < t + 18; i++) {

			createRowCell(destSheet, i, 1, 17);

			copyRows2(sourceSheet, destSheet, 20, 20, i);
			if (i == t) {
				// Merges columns 1 to 14 of the title row before the text and the red style are
				// applied to its first cell.
				destSheet.addMergedRegion(new CellRangeAddress(i, i, 1, 14));
				copyCell((XSSFCell) sourceSheet.getRow(69).getCell(1), (XSSFCell) destSheet.getRow(i).getCell(1));

				destSheet.getRow(i).getCell(1).setCellValue("铭牌图");
				destSheet.getRow(i).getCell(1).setCellStyle(redStyle);
			}
			currentRow++;
		}

		createRowCell(destSheet, currentRow, 2, 17);

		copyRows2(sourceSheet, destSheet, 48, 49, currentRow);
		currentRow = currentRow + 2;

		// For each entry, draws a line across columns 0 to 17 at the top of the following page's
		// header row, and puts template cell (15,17) into the last row of the page above. The
		// picture page's own entry, added at the start of this method, is included.
		for (int i = 0; i < lastRowList.size(); i++) {

			int lastRow = lastRowList.get(i);
			System.out.println("lastrow=====" + lastRow);
			AddlineX(workBook, (XSSFSheet) destSheet, 0, lastRow + 1, 17, lastRow + 1);
			copyCell((XSSFCell) sourceSheet.getRow(15).getCell(17), (XSSFCell) destSheet.getRow(lastRow).getCell(17));
		}
		return t;
	}

	/**
	 * Advances to the first free row, then places a title row (template row 24) and a merged block
	 * holding zysx. In every branch currentRow ends on the first row of a new 21-row page, which
	 * createMpPage needs. The three cases are: still on page 1, fewer than 6 rows left on a later
	 * page, or enough room on the current page.
	 */
	private static void insertNote(String zysx) {
		currentRow = currentRow + 1;
		if (currentRow < 21) {
			System.out
					.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";" + "currentRow:" + currentRow);
			// Pads the first page and starts the note on page 2: header on 21, title on 23, and 18
			// merged rows from 24 to 41, leaving currentRow at 42. A cursor of 18 or more gives a
			// non-positive completeRow, so no padding is added.
			int completeRow = 18 - currentRow;

			for (int i = currentRow; i < currentRow + completeRow; i++) {
				System.out.println("i======" + i);
				copyRows2(sourceSheet, destSheet, 20, 20, i);
			}
			currentRow = 21;

			copyRows2(destSheet, destSheet, 2, 3, currentRow);

			lastRowList.add(currentRow - 1);
			totalPageList.add(currentRow);
			whichPageList.add(currentRow + 1);
			departList.add(currentRow + 2);
			totalPage++;
			currentRow = currentRow + 2;
			createRowCell(destSheet, currentRow, 2, 17);
			System.out
					.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";" + "currentRow:" + currentRow);
			copyRows2(sourceSheet, destSheet, 24, 24, currentRow);

			currentRow = currentRow + 1;
			System.out
					.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";" + "currentRow:" + currentRow);

			for (int i = currentRow; i < currentRow + 18; i++) {
				copyRows2(sourceSheet, destSheet, 20, 20, i);
			}
			destSheet.addMergedRegion(new CellRangeAddress(currentRow, currentRow + 17, 1, 14));
			destSheet.getRow(currentRow).getCell(1).setCellStyle(sourceSheet.getRow(25).getCell(1).getCellStyle());

			destSheet.getRow(currentRow).getCell(1).setCellValue(zysx);

			currentRow = currentRow + 18;
			System.out
					.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";" + "currentRow:" + currentRow);

		} else {

			// spareRows is the row's position within its page, and 21 - spareRows rows remain.
			// Example: currentRow 58 gives 16, so 5 rows remain; that is fewer than 6, and the
			// note moves to the next page, which starts at row 63.
			int spareRows = currentRow % 21;
			System.out.println("spareRows:" + spareRows);
			if (21 - spareRows < 6) {
				System.out.println(
						"当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";" + "currentRow:" + currentRow);

				createRowCell(destSheet, currentRow, (21 - spareRows) + 1, 17);
				System.out.println(
						"当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";" + "currentRow:" + currentRow);
				// Padding starts one row above currentRow: rows 57 to 62 in the example.
				int createRow = currentRow - 1;
				for (int i = 0; i < (21 - spareRows) + 1; i++) {
					copyRows2(sourceSheet, destSheet, 20, 20, createRow + i);
				}

				// In the example this is 63, the next page's header row. The note's title goes on
				// 65, its merged text on 66 to 83, and the cursor ends at 84.
				currentRow = currentRow + (21 - spareRows);
				System.out.println(
						"当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";" + "currentRow:" + currentRow);

				createRowCell(destSheet, currentRow, 2, 17);
				copyRows2(destSheet, destSheet, 2, 3, currentRow);

				lastRowList.add(currentRow - 1);
				totalPageList.add(currentRow);
				whichPageList.add(currentRow + 1);
				departList.add(currentRow + 2);
				totalPage++;
				currentRow = currentRow + 2;
				createRowCell(destSheet, currentRow, 2, 17);
				System.out
						.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";" + "currentRow:" + currentRow);
				copyRows2(sourceSheet, destSheet, 24, 24, currentRow);

				currentRow = currentRow + 1;
				System.out
						.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";" + "currentRow:" + currentRow);

				for (int i = currentRow; i < currentRow + 18; i++) {
					createRowCell(destSheet, i, 1, 17);

					copyRows2(sourceSheet, destSheet, 20, 20, i);
				}
				destSheet.addMergedRegion(new CellRangeAddress(currentRow, currentRow + 17, 1, 14));
				destSheet.getRow(currentRow).getCell(1).setCellStyle(sourceSheet.getRow(25).getCell(1).getCellStyle());

				destSheet.getRow(currentRow).getCell(1).setCellValue(zysx);

				currentRow = currentRow + 18;
				System.out
						.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";" + "currentRow:" + currentRow);
			} else {
				System.out.println(
						"当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";" + "currentRow:" + currentRow);
				// There is enough room, so the title goes on currentRow and the text is merged
				// over the rest of this page. Example: currentRow 45 (spareRows 3) fills rows 45
				// to 62, puts the title on 45, merges 46 to 62 and leaves currentRow at 63.
				int tempCurrent = currentRow;

				for (int i = tempCurrent; i < tempCurrent + (21 - spareRows); i++) {
					System.out.println("i====" + i);
					createRowCell(destSheet, i, 1, 17);
					copyRows2(sourceSheet, destSheet, 20, 20, i);

					currentRow++;
				}
				System.out.println(
						"当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";" + "currentRow:" + currentRow);

				copyRows2(sourceSheet, destSheet, 24, 24, tempCurrent);

				destSheet.addMergedRegion(
						new CellRangeAddress(tempCurrent + 1, tempCurrent + 1 + (21 - spareRows) - 2, 1, 14));

				destSheet.getRow(tempCurrent + 1).getCell(1)
						.setCellStyle(sourceSheet.getRow(25).getCell(1).getCellStyle());
				destSheet.getRow(tempCurrent + 1).getCell(1).setCellValue(zysx);

			}
		}
		System.out.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";" + "currentRow:" + currentRow);
	}

	/**
	 * Same dispatch as insertYgjssj2 for the mp table. Template rows 21 and 22 are the headings,
	 * row 23 is the data row, and six values go into cells 2, 3, 6, 8, 9 and 10.
	 */
	private static void insertMp(String[][] mp) {

		if (mp.length > 0) {
			if (currentRow + mp.length + 2 <= 17) {
				completeInsertmp(mp, 21, 22, 23);
			} else {
				if (currentRow < 17) {
					System.out.println("currentRow < 17==");
					add1_mp(mp);
				} else if (currentRow == 17) {
					add_mp(mp);
				} else if (currentRow > 17) {
					System.out.println("currentRow >17==");
					add2_mp(mp);
				}

			}

		}
		System.out.println(
				"当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";" + "currentRow:" + currentRow);

	}

	/**
	 * Mirror of add2_Ygjssj for mp, with template rows 21 and 22 as headings and row 23 for data.
	 * The row arithmetic and worked example are the same.
	 */
	private static void add2_mp(String[][] mp) {
		int x = 21 - (currentRow + 1) % 21;
		System.out.println("剩余===" + x);
		if (x <= 2) {
			createRowCell(destSheet, currentRow + 1, 2, 17);
			copyRows2(sourceSheet, destSheet, 20, 20, currentRow + 1);
			copyRows2(sourceSheet, destSheet, 20, 20, currentRow + 2);

			currentRow = currentRow + 2;
			int pages = (int) Math.ceil((double) (mp.length + 1) / 18);
			int start = 0;
			for (int i = 0; i < pages; i++) {
				if (i == 0) {
					createRowCell(destSheet, currentRow + 1, 4, 17);
					// 写页次
					copyRows2(destSheet, destSheet, 2, 3, currentRow + 1);
					lastRowList.add(currentRow);
					totalPageList.add(currentRow + 1);
					whichPageList.add(currentRow + 2);
					departList.add(currentRow + 3);
					totalPage++;

					copyRows2(sourceSheet, destSheet, 21, 22, currentRow + 3);

					currentRow = currentRow + 4;

					int currentPage = (currentRow) / 21;

					for (int j = currentPage * 21 + 4; j < currentPage * 21 + 21; j++) {
						if (start < mp.length) {
							createRowCell(destSheet, j, 1, 17);
							copyRows2(sourceSheet, destSheet, 23, 23, j);

							currentRow++;

							// 填充数据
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
					// 写页次
					copyRows2(destSheet, destSheet, 2, 3, currentRow + 1);
					lastRowList.add(currentRow);
					totalPageList.add(currentRow + 1);
					whichPageList.add(currentRow + 2);
					departList.add(currentRow + 3);

					totalPage++;

					copyRows2(sourceSheet, destSheet, 22, 22, currentRow + 3);
					currentRow = currentRow + 3;

					int currentPage = (currentRow) / 21;

					for (int j = currentPage * 21 + 3; j < currentPage * 21 + 21; j++) {
						if (start < mp.length) {
							createRowCell(destSheet, j, 1, 17);
							copyRows2(sourceSheet, destSheet, 23, 23, j);
							currentRow++;

							// 填充数据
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
			System.out.println(
					"当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";" + "currentRow:" + currentRow);
			currentRow = currentRow + 1;

			createRowCell(destSheet, currentRow, 2, 17);
			currentRow = currentRow + 1;

			copyRows2(sourceSheet, destSheet, 21, 22, currentRow - 1);

			System.out
					.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";" + "currentRow:" + currentRow);

			// Overwritten before it is read, in the leftover-page block below.
			int pages = (int) Math.ceil((double) mp.length / 19);
			int currentPage = (int) Math.ceil((double) (currentRow - 1) / 21);
			System.out
					.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";" + "currentPage:" + currentPage);
			int spare = currentPage * 21 - (currentRow);

			int start = 0;
			System.out.println(
					"当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";" + "currentRow:" + currentRow);
			currentRow = currentRow + 1;
			System.out.println(
					"当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";" + "currentRow:" + currentRow);

			int tempCurrent = currentRow;
			// Fills the current page up to its last row, as in add2_Ygjssj; currentRow ends one
			// past the last filled row.
			for (int j = tempCurrent; j < tempCurrent + spare - 1; j++) {

				if (start < spare - 1) {
					if (start < mp.length) {
						createRowCell(destSheet, currentRow, 1, 17);
						currentRow++;
						copyRows2(sourceSheet, destSheet, 23, 23, j);
						// 填充数据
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

			System.out
					.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";" + "start:" + start);

			if (mp.length > start) {
				int next = mp.length - start;
				pages = (int) Math.ceil((double) next / 18);
				currentPage = (currentRow) / 21;
				System.out.println(
						"当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";" + "currentPage:" + currentPage);
				for (int i = currentPage; i < currentPage + pages; i++) {
					createRowCell(destSheet, 21 + 21 * (i - 1), 3, 17);
					// 写页次
					copyRows2(destSheet, destSheet, 2, 3, 21 + 21 * (i - 1));

					lastRowList.add(21 + 21 * (i - 1) - 1);
					totalPageList.add(21 + 21 * (i - 1));
					whichPageList.add(21 + 21 * (i - 1) + 1);
					departList.add(21 + 21 * (i - 1) + 2);
					totalPage++;

					copyRows2(sourceSheet, destSheet, 22, 22, 21 + 21 * (i - 1) + 2);
					currentRow = currentRow + 3;
					System.out.println(
							"当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";" + "currentRow:" + currentRow);
					int tempCurrent2 = currentRow;
					for (int j = tempCurrent2; j < tempCurrent2 + 18; j++) {
						if (start < mp.length) {
							createRowCell(destSheet, j, 1, 17);
							copyRows2(sourceSheet, destSheet, 23, 23, j);
							currentRow++;

							// 填充数据
							destSheet.getRow(j).getCell(2).setCellValue(mp[start][0]);
							destSheet.getRow(j).getCell(3).setCellValue(mp[start][1]);

							destSheet.getRow(j).getCell(6).setCellValue(mp[start][2]);

							destSheet.getRow(j).getCell(8).setCellValue(mp[start][3]);

							destSheet.getRow(j).getCell(9).setCellValue(mp[start][4]);
							destSheet.getRow(j).getCell(10).setCellValue(mp[start][5]);

							start++;
						}
					}
					System.out.println(
							"当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";" + "currentRow:" + currentRow);
				}
			}
		}
	}

	/**
	 * Mirror of add_ygjssj for mp: the table starts on page 2 with both heading rows (template 21
	 * on 23, template 22 on 24), and later pages repeat only row 22.
	 */
	private static void add_mp(String[][] mp) {
		int spare = mp.length;
		int start = 0;
		int pages = (int) Math.ceil((double) (spare + 1) / 18);

		currentRow = currentRow + 3;
		System.out.println(
				"当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";" + "currentRow:" + currentRow);
		for (int i = 0; i < pages; i++) {
			if (i == 0) {
				createRowCell(destSheet, 21 + 21 * i, 3, 17);
				// 写页次
				copyRows2(destSheet, destSheet, 2, 3, 21 + 21 * i);

				copyRows2(sourceSheet, destSheet, 21, 21, 21 + 21 * i + 2);
			} else {
				createRowCell(destSheet, 21 + 21 * i, 2, 17);
				// 写页次
				copyRows2(destSheet, destSheet, 2, 3, 21 + 21 * i);
			}

			lastRowList.add(21 + 21 * i - 1);
			totalPageList.add(21 + 21 * i);
			whichPageList.add(21 + 21 * i + 1);
			departList.add(21 + 21 * i + 2);
			totalPage++;
			if (i == 0) {

				copyRows2(sourceSheet, destSheet, 22, 22, 21 + 21 * i + 3);
				currentRow = currentRow + 4;
			} else {
				copyRows2(sourceSheet, destSheet, 22, 22, 21 + 21 * i + 2);
				currentRow = currentRow + 3;
			}

			for (int j = 21 + 21 * i + 3; j < 21 + 21 * i + 21; j++) {
				if (i == 0 && j == 21 + 21 * i + 3) {

				} else {
					if (start < mp.length) {
						createRowCell(destSheet, j, 1, 17);
						copyRows2(sourceSheet, destSheet, 23, 23, j);
						currentRow++;

						// 填充数据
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
	}

	/**
	 * Like add1_ygjssj, with one extra case: end 1 (currentRow 14), where partInsertMp has already
	 * put the full heading and one entry on page 1. The continuation then shows only template row
	 * 22 and keeps 18 data rows on its first page, so the page count drops the +1. Example: 20
	 * rows with end 1 leave 19, which gives ceil(19/18) = 2 pages.
	 */
	private static void add1_mp(String[][] mp) {
		System.out.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";" + "currentRow:" + currentRow);
		int start = 0;
		int end = 17 - currentRow - 2;
		if (end == 0) {
			createRowCell(destSheet, currentRow + 1, 2, 17);

			copyRows2(sourceSheet, destSheet, 20, 20, currentRow + 1);
			copyRows2(sourceSheet, destSheet, 20, 20, currentRow + 2);

			currentRow = currentRow + 2;
		} else if (end == -1) {
			createRowCell(destSheet, currentRow + 1, 1, 17);

			copyRows2(sourceSheet, destSheet, 20, 20, currentRow + 1);
			currentRow++;

			end = 0;
		} else {
			partInsertMp(mp, 21, 22, 23, start, end);

		}
		System.out.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";" + "currentRow:" + currentRow);
		start = end;
		int spare = mp.length - end;
		int pages = (int) Math.ceil((double) (spare + (end != 1 ? 1 : 0)) / 18);
		currentRow = currentRow + 3;

		System.out.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";" + "currentRow:" + currentRow);
		for (int i = 0; i < pages; i++) {

			createRowCell(destSheet, 21 + 21 * i, 2, 17);
			// 写页次
			copyRows2(destSheet, destSheet, 2, 3, 21 + 21 * i);

			lastRowList.add(21 + 21 * i - 1);
			totalPageList.add(21 + 21 * i);
			whichPageList.add(21 + 21 * i + 1);
			departList.add(21 + 21 * i + 2);
			totalPage++;
			currentRow = currentRow + 2;
			// The full two-row heading is repeated only when the table did not already start on
			// page 1 with a single row; in that case row 24 holds data instead of being skipped.
			if (i == 0 && end != 1) {
				createRowCell(destSheet, currentRow + 1, 1, 17);
				copyRows2(sourceSheet, destSheet, 21, 21, currentRow + 1);
				currentRow++;
			}

			createRowCell(destSheet, currentRow + 1, 1, 17);
			copyRows2(sourceSheet, destSheet, 22, 22, currentRow + 1);
			currentRow++;

			for (int j = 21 + 21 * i + 3; j < 21 + 21 * i + 21; j++) {
				if (i == 0 && end != 1) {
					if (j == 21 + 21 * i + 3) {

					} else {
						if (start < mp.length) {
							createRowCell(destSheet, j, 1, 17);
							copyRows2(sourceSheet, destSheet, 23, 23, j);
							currentRow++;
							System.out.println("j====" + j);
							System.out.println("start====" + start);
							// 填充数据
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
					if (start < mp.length) {
						createRowCell(destSheet, j, 1, 17);
						copyRows2(sourceSheet, destSheet, 23, 23, j);
						currentRow++;
						System.out.println("j====" + j);
						System.out.println("start====" + start);
						// 填充数据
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

	}

	/**
	 * Mirror of partInsertYgjssj for mp with six values per row. Its locals hide the static zzjcg
	 * bounds, and data is read from mp[0] upward.
	 */
	private static void partInsertMp(String[][] mp, int startHead, int endHead, int blank, int dataStart,
			int dataEnd) {
		createRowCell(destSheet, currentRow + 1, 2, 17);
		currentRow = currentRow + 1;

		copyRows2(sourceSheet, destSheet, startHead, endHead, currentRow);

		currentRow += 2;
		System.out.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";" + "currentRow:" + currentRow);
		int zzjcgStartRow = currentRow;
		for (int i = dataStart; i < dataEnd; i++) {
			copyRows2(sourceSheet, destSheet, blank, blank, currentRow);
			if (i < dataEnd - 1)
				currentRow++;
		}

		int zzjcgEndRow = currentRow;

		for (int i = zzjcgStartRow; i <= zzjcgEndRow; i++) {
			// 填充数据
			destSheet.getRow(i).getCell(2).setCellValue(mp[i - zzjcgStartRow][0]);
			destSheet.getRow(i).getCell(3).setCellValue(mp[i - zzjcgStartRow][1]);

			destSheet.getRow(i).getCell(6).setCellValue(mp[i - zzjcgStartRow][2]);

			destSheet.getRow(i).getCell(8).setCellValue(mp[i - zzjcgStartRow][3]);
			destSheet.getRow(i).getCell(9).setCellValue(mp[i - zzjcgStartRow][4]);
			destSheet.getRow(i).getCell(10).setCellValue(mp[i - zzjcgStartRow][5]);
		}

	}

	/**
	 * Dispatcher for the zzjcgaxtyq table used by doEveryThing. Template rows 10 and 11 are the
	 * headings and row 12 is the data row, with three values into cells 2, 3 and 7. The thresholds
	 * on currentRow and row 17 are the same as in insertYgjssj2.
	 */
	private static void insertZzjcg(String[][] zzjcgaxtyq) {

		if (zzjcgaxtyq.length > 0) {
			if (currentRow + zzjcgaxtyq.length + 2 <= 17) {
				completeInsertZzjcg(zzjcgaxtyq, 10, 11, 12);
			} else {
				if (currentRow < 17) {
					add1(zzjcgaxtyq);
				} else if (currentRow == 17) {
					add_zzjcg(zzjcgaxtyq);
				} else if (currentRow > 17) {
					add2_zzjcg(zzjcgaxtyq);
				}

			}

		}
		System.out.println(
				"当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";" + "currentRow:" + currentRow);

	}

	/**
	 * Mirror of add_ygjssj for zzjcgaxtyq: page 2 gets template 10 on 23 and 11 on 24, and later
	 * pages repeat only row 11.
	 */
	private static void add_zzjcg(String[][] zzjcgaxtyq) {
		int spare = zzjcgaxtyq.length;
		int start = 0;
		int pages = (int) Math.ceil((double) (spare + 1) / 18);

		currentRow = currentRow + 3;
		System.out.println(
				"当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";" + "currentRow:" + currentRow);
		for (int i = 0; i < pages; i++) {
			if (i == 0) {
				createRowCell(destSheet, 21 + 21 * i, 3, 17);
				// 写页次
				copyRows2(destSheet, destSheet, 2, 3, 21 + 21 * i);

				copyRows2(sourceSheet, destSheet, 10, 10, 21 + 21 * i + 2);
			} else {
				createRowCell(destSheet, 21 + 21 * i, 2, 17);
				// 写页次
				copyRows2(destSheet, destSheet, 2, 3, 21 + 21 * i);
			}

			lastRowList.add(21 + 21 * i - 1);
			totalPageList.add(21 + 21 * i);
			whichPageList.add(21 + 21 * i + 1);
			departList.add(21 + 21 * i + 2);
			totalPage++;
			if (i == 0) {

				copyRows2(sourceSheet, destSheet, 11, 11, 21 + 21 * i + 3);
				currentRow = currentRow + 4;
			} else {
				copyRows2(sourceSheet, destSheet, 11, 11, 21 + 21 * i + 2);
				currentRow = currentRow + 3;
			}

			for (int j = 21 + 21 * i + 3; j < 21 + 21 * i + 21; j++) {
				if (i == 0 && j == 21 + 21 * i + 3) {

				} else {
					if (start < zzjcgaxtyq.length) {
						createRowCell(destSheet, j, 1, 17);
						copyRows2(sourceSheet, destSheet, 12, 12, j);
						currentRow++;

						// 填充数据
						destSheet.getRow(j).getCell(2).setCellValue(zzjcgaxtyq[start][0]);
						destSheet.getRow(j).getCell(3).setCellValue(zzjcgaxtyq[start][1]);

						destSheet.getRow(j).getCell(7).setCellValue(zzjcgaxtyq[start][2]);

						start++;
					}
				}
			}

		}
	}

	/**
	 * Mirror of add2_Ygjssj for zzjcgaxtyq, using template rows 10 and 11 as headings and 12 for
	 * data.
	 */
	private static void add2_zzjcg(String[][] zzjcgaxtyq) {

		int x = 21 - (currentRow + 1) % 21;
		System.out.println("剩余===" + x);
		if (x <= 2) {
			createRowCell(destSheet, currentRow + 1, 2, 17);
			copyRows2(sourceSheet, destSheet, 20, 20, currentRow + 1);
			copyRows2(sourceSheet, destSheet, 20, 20, currentRow + 2);

			currentRow = currentRow + 2;
			int pages = (int) Math.ceil((double) (zzjcgaxtyq.length + 1) / 18);
			int start = 0;
			for (int i = 0; i < pages; i++) {
				if (i == 0) {
					createRowCell(destSheet, currentRow + 1, 4, 17);
					// 写页次
					copyRows2(destSheet, destSheet, 2, 3, currentRow + 1);
					lastRowList.add(currentRow);
					totalPageList.add(currentRow + 1);
					whichPageList.add(currentRow + 2);
					departList.add(currentRow + 3);
					totalPage++;

					copyRows2(sourceSheet, destSheet, 10, 11, currentRow + 3);

					currentRow = currentRow + 4;

					int currentPage = (currentRow) / 21;

					for (int j = currentPage * 21 + 4; j < currentPage * 21 + 21; j++) {
						if (start < zzjcgaxtyq.length) {
							createRowCell(destSheet, j, 1, 17);
							copyRows2(sourceSheet, destSheet, 12, 12, j);

							currentRow++;

							// 填充数据
							destSheet.getRow(j).getCell(2).setCellValue(zzjcgaxtyq[start][0]);
							destSheet.getRow(j).getCell(3).setCellValue(zzjcgaxtyq[start][1]);

							destSheet.getRow(j).getCell(7).setCellValue(zzjcgaxtyq[start][2]);
							start++;
						}

					}

				} else {
					createRowCell(destSheet, currentRow + 1, 3, 17);
					// 写页次
					copyRows2(destSheet, destSheet, 2, 3, currentRow + 1);
					lastRowList.add(currentRow);
					totalPageList.add(currentRow + 1);
					whichPageList.add(currentRow + 2);
					departList.add(currentRow + 3);
					totalPage++;

					copyRows2(sourceSheet, destSheet, 11, 11, currentRow + 3);
					currentRow = currentRow + 3;

					int currentPage = (currentRow) / 21;

					for (int j = currentPage * 21 + 3; j < currentPage * 21 + 21; j++) {
						if (start < zzjcgaxtyq.length) {
							createRowCell(destSheet, j, 1, 17);
							copyRows2(sourceSheet, destSheet, 12, 12, j);
							currentRow++;

							// 填充数据
							destSheet.getRow(j).getCell(2).setCellValue(zzjcgaxtyq[start][0]);
							destSheet.getRow(j).getCell(3).setCellValue(zzjcgaxtyq[start][1]);

							destSheet.getRow(j).getCell(7).setCellValue(zzjcgaxtyq[start][2]);

							start++;
						}

					}
				}
			}
		} else {
			System.out.println(
					"当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";" + "currentRow:" + currentRow);
			currentRow = currentRow + 1;

			createRowCell(destSheet, currentRow, 2, 17);
			currentRow = currentRow + 1;

			copyRows2(sourceSheet, destSheet, 10, 11, currentRow - 1);

			System.out.println(
					"当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";" + "currentRow:" + currentRow);

			// Overwritten before it is read, in the leftover-page block below.
			int pages = (int) Math.ceil((double) zzjcgaxtyq.length / 19);
			int currentPage = (int) Math.ceil((double) (currentRow - 1) / 21);
			System.out
					.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";" + "currentPage:" + currentPage);
			int spare = currentPage * 21 - (currentRow);

			int start = 0;
			System.out.println(
					"当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";" + "currentRow:" + currentRow);
			currentRow = currentRow + 1;
			System.out.println(
					"当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";" + "currentRow:" + currentRow);

			int tempCurrent = currentRow;
			for (int j = tempCurrent; j < tempCurrent + spare - 1; j++) {

				if (start < spare - 1) {
					if (start < zzjcgaxtyq.length) {
						createRowCell(destSheet, currentRow, 1, 17);
						currentRow++;
						copyRows2(sourceSheet, destSheet, 12, 12, j);
						// 填充数据
						destSheet.getRow(j).getCell(2).setCellValue(zzjcgaxtyq[start][0]);
						destSheet.getRow(j).getCell(3).setCellValue(zzjcgaxtyq[start][1]);

						destSheet.getRow(j).getCell(7).setCellValue(zzjcgaxtyq[start][2]);

						start++;
					}

				}
			}

			System.out
					.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";" + "start:" + start);

			if (zzjcgaxtyq.length > start) {
				int next = zzjcgaxtyq.length - start;
				pages = (int) Math.ceil((double) next / 18);
				currentPage = currentRow / 21;
				System.out.println(
						"当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";" + "currentPage:" + currentPage);
				for (int i = currentPage; i < currentPage + pages; i++) {
					createRowCell(destSheet, 21 + 21 * (i - 1), 3, 17);
					// 写页次
					copyRows2(destSheet, destSheet, 2, 3, 21 + 21 * (i - 1));

					lastRowList.add(21 + 21 * (i - 1) - 1);
					totalPageList.add(21 + 21 * (i - 1));
					whichPageList.add(21 + 21 * (i - 1) + 1);
					departList.add(21 + 21 * (i - 1) + 2);
					totalPage++;

					copyRows2(sourceSheet, destSheet, 11, 11, 21 + 21 * (i - 1) + 2);
					currentRow = currentRow + 3;
					System.out.println(
							"当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";" + "currentRow:" + currentRow);
					int tempCurrent2 = currentRow;
					for (int j = tempCurrent2; j < tempCurrent2 + 18; j++) {
						if (start < zzjcgaxtyq.length) {
							createRowCell(destSheet, j, 1, 17);
							copyRows2(sourceSheet, destSheet, 12, 12, j);
							currentRow++;

							// 填充数据
							destSheet.getRow(j).getCell(2).setCellValue(zzjcgaxtyq[start][0]);
							destSheet.getRow(j).getCell(3).setCellValue(zzjcgaxtyq[start][1]);

							destSheet.getRow(j).getCell(7).setCellValue(zzjcgaxtyq[start][2]);

							start++;
						}
					}
					System.out.println(
							"当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";" + "currentRow:" + currentRow);
				}
			}
		}

	}

	/**
	 * Alternative dispatcher for ygjssj that sends every overflow case to partInsertYgjssu;
	 * doEveryThing calls insertYgjssj2 instead.
	 */
	private static void insertYgjssj(String[][] ygjssj) {

		if (ygjssj.length > 0) {

			if (currentRow + ygjssj.length + 2 <= 17) {
				completeInsertYgjssu(ygjssj, 7, 8, 9);
			} else {

				partInsertYgjssu(ygjssj);

			}

		}
		System.out.println(
				"当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";" + "currentRow:" + currentRow);

	}

	/**
	 * Same layout as the one-argument partInsertZzjcg, with template rows 7 to 9 and nine values
	 * per row. ygjssjStartRow here is a local count of entries written, not the static field.
	 */
	private static void partInsertYgjssu(String[][] ygjssj) {
		System.out.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";" + "currentRow:" + currentRow);
		int ygjssjStartRow = 0;
		if (20 - currentRow - 3 >= 3) {
			System.out
					.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";" + "currentRow:" + currentRow);
			createRowCell(destSheet, currentRow + 1, (17 - (currentRow + 1)), 17);
			currentRow = currentRow + 1;

			copyRows2(sourceSheet, destSheet, 7, 8, currentRow);

			currentRow += 2;
			int tempRow = currentRow;
			System.out.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";" + "currentRow:" + currentRow);
			for (int i = 0; i < 18 - tempRow; i++) {
				createRowCell(destSheet, currentRow, 1, 17);
				copyRows2(sourceSheet, destSheet, 9, 9, currentRow);
				// 填充数据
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

			// Pages needed for the entries left after page 1, at 18 rows each. Example: 30 entries
			// with 5 on page 1 give ceil(25/18) = 2.
			int sparePage = (int) Math.ceil(((double) ygjssj.length - ygjssjStartRow) / 18d);

			int currentPage = 1;
			System.out
					.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";" + "currentPage:" + currentPage);
			for (int i = currentPage; i < currentPage + sparePage; i++) {

				createRowCell(destSheet, currentRow, 3, 17);
				// 写页次
				copyRows2(destSheet, destSheet, 2, 3, currentRow);

				lastRowList.add(currentRow - 1);
				totalPageList.add(currentRow);
				whichPageList.add(currentRow + 1);
				departList.add(currentRow + 2);
				totalPage++;

				copyRows2(sourceSheet, destSheet, 8, 8, currentRow + 2);
				currentRow = currentRow + 3;
				System.out
						.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";" + "currentRow:" + currentRow);
				for (int j = i * 21 + 3; j < i * 21 + 21; j++) {

					if (ygjssjStartRow < ygjssj.length) {
						createRowCell(destSheet, j, 1, 17);
						copyRows2(sourceSheet, destSheet, 9, 9, j);
						currentRow++;
						System.out.println(
								"当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";" + "currentRow:" + currentRow);
						// 填充数据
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
		} else {
			if (20 - currentRow - 3 > 0) {

				for (int i = currentRow + 1; i < currentRow + 1 + (20 - currentRow - 3); i++) {
					createRowCell(destSheet, i, 1, 17);
					copyRows2(sourceSheet, destSheet, 20, 20, i);
				}
				currentRow = 21;

				int Page = (int) Math.ceil((double) (ygjssj.length + 1) / 18);
				int currentPage = 1;
				System.out
						.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";" + "currentPage:" + currentPage);
				int ygjssjRow = 0;
				for (int i = currentPage; i < currentPage + Page; i++) {

					createRowCell(destSheet, currentRow, 2, 17);
					// 写页次
					copyRows2(destSheet, destSheet, 2, 3, currentRow);

					lastRowList.add(currentRow - 1);
					totalPageList.add(currentRow);
					whichPageList.add(currentRow + 1);
					departList.add(currentRow + 2);
					totalPage++;

					if (i == currentPage) {
						createRowCell(destSheet, currentRow + 2, 1, 17);
						copyRows2(sourceSheet, destSheet, 7, 7, currentRow + 2);

						createRowCell(destSheet, currentRow + 3, 1, 17);
						copyRows2(sourceSheet, destSheet, 8, 8, currentRow + 3);
						currentRow = currentRow + 4;
					} else {
						createRowCell(destSheet, currentRow + 2, 1, 17);
						copyRows2(sourceSheet, destSheet, 8, 8, currentRow + 2);
						currentRow = currentRow + 3;
					}
					System.out
							.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";" + "currentRow:" + currentRow);

					for (int j = i * 21 + 3; j < i * 21 + 21; j++) {
						if (i == currentPage) {
							if (j == i * 21 + 3) {

							} else {
								if (ygjssjRow < ygjssj.length) {
									createRowCell(destSheet, j, 1, 17);
									copyRows2(sourceSheet, destSheet, 9, 9, j);
									currentRow++;
									// 填充数据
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
						} else {
							if (ygjssjRow < ygjssj.length) {
								createRowCell(destSheet, j, 1, 17);
								copyRows2(sourceSheet, destSheet, 9, 9, j);
								currentRow++;
								// 填充数据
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
				}
			}

		}

	}

	/**
	 * Reached only when htcs has more than 12 entries, with currentRow 3. It fills page 1 with
	 * exactly 12 entries on rows 6 to 17, then puts the rest 18 per page. Example: 40 entries give
	 * sparePage = ceil(28/18) = 2, with 18 on rows 24 to 41 and 10 on rows 45 to 54.
	 */
	private static void partInsertHtcs(String[][] htcs) {
		int htcsStartRow;
		int htcsEndRow;

		createRowCell(destSheet, currentRow + 1, 12, 17);
		currentRow = currentRow + 1;

		copyRows2(sourceSheet, destSheet, 4, 5, currentRow);

		currentRow += 2;
		htcsStartRow = currentRow;
		System.out.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";" + "currentRow:" + currentRow);
		// Always 12 rows. Since htcs has more than 12 entries here, currentRow advances on every
		// pass and ends at 18, so the fill loop below, which stops before htcsEndRow, writes rows
		// 6 to 17.
		for (int i = 0; i < 12; i++) {

			copyRows2(sourceSheet, destSheet, 6, 6, currentRow);
			if (i < htcs.length - 1)
				currentRow++;
		}

		htcsEndRow = currentRow;

		for (int i = htcsStartRow; i < htcsEndRow; i++) {
			// 填充数据
			destSheet.getRow(i).getCell(2).setCellValue(htcs[i - htcsStartRow][0]);
			destSheet.getRow(i).getCell(3).setCellValue(htcs[i - htcsStartRow][1]);

			destSheet.getRow(i).getCell(7).setCellValue(htcs[i - htcsStartRow][2]);

			destSheet.getRow(i).getCell(12).setCellValue(htcs[i - htcsStartRow][3]);
		}

		// 20 is the row just above page 2's header at 21, which is the position the page loop
		// expects.
		currentRow += 2;
		System.out.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";" + "currentRow:" + currentRow);
		int htcsRow = 12;

		int sparePage = (int) Math.ceil(((double) htcs.length - 12) / 18);

		int currentPage = 1;
		System.out.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";" + "currentPage:" + currentPage);
		for (int i = currentPage; i < currentPage + sparePage; i++) {

			// Each page's header goes on the row after currentRow and only template row 5 is
			// repeated, so data starts at 21i + 3: 24 on page 2 and 45 on page 3.
			createRowCell(destSheet, currentRow + 1, 3, 17);
			// 写页次
			copyRows2(destSheet, destSheet, 2, 3, currentRow + 1);

			lastRowList.add(currentRow);
			totalPageList.add(currentRow + 1);
			whichPageList.add(currentRow + 2);
			departList.add(currentRow + 3);
			totalPage++;

			copyRows2(sourceSheet, destSheet, 5, 5, currentRow + 3);
			currentRow = currentRow + 3;
			System.out.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";" + "currentRow:" + currentRow);
			for (int j = i * 21 + 3; j < i * 21 + 21; j++) {

				if (htcsRow < htcs.length) {
					createRowCell(destSheet, j, 1, 17);
					copyRows2(sourceSheet, destSheet, 6, 6, j);
					currentRow++;
					// 填充数据
					destSheet.getRow(j).getCell(2).setCellValue(htcs[htcsRow][0]);
					destSheet.getRow(j).getCell(3).setCellValue(htcs[htcsRow][1]);

					destSheet.getRow(j).getCell(7).setCellValue(htcs[htcsRow][2]);

					destSheet.getRow(j).getCell(12).setCellValue(htcs[htcsRow][3]);
					htcsRow++;
				}

			}

		}
	}

	/**
	 * @Description 插入铭牌图片
	 * @param code
	 * @param inPicPath
	 * @param inFilePath
	 * @param outFilePath
	 * @param startY
	 * @param startX
	 * @param endY
	 * @param endX
	 */
	@SuppressWarnings({ "deprecation", "resource" })
	public static void insertPicture(String code, String inPicPath, String inFilePath, String outFilePath, short startY,
			int startX, short endY, int endX) {
		// 读取本地图片
		FileOutputStream fileOut = null;
		BufferedImage bufferImg = null;

		// Reads the image, re-encodes it as PNG in memory, reopens the workbook saved at
		// inFilePath and writes it, with the picture added, to outFilePath; inFilePath is not
		// modified. Any failure, including a missing sheet named code, is printed, and no output
		// file may result.
		try {
			ByteArrayOutputStream byteArrayOut = new ByteArrayOutputStream();
			System.out.println("inPicPath:" + inPicPath);

			// 将图片写入流中
			bufferImg = ImageIO.read(new File(inPicPath));
			ImageIO.write(bufferImg, "png", byteArrayOut);

			File file = new File(inFilePath);
			// 读取Excel
			XSSFWorkbook wb = (XSSFWorkbook) CreateSheet.getworkbook(file);

			// 获取sheet
			XSSFSheet sheet1 = wb.getSheet(code);
			// 画图的顶级管理器
			XSSFDrawing patriarch = sheet1.createDrawingPatriarch();

			// 设置图片的位置
			XSSFClientAnchor anchor = new XSSFClientAnchor(0, 0, 255, 255, startY, startX, endY, endX);

			// The anchor above takes startY and endY as its column indices and startX and endX as
			// its row indices, in POI's col1, row1, col2, row2 order.
			int width = bufferImg.getWidth();// 图片宽
			int height = bufferImg.getHeight();// 图片高

			// i is width over height, and dx2 becomes 95250 divided by i. Example: a 400x200 image
			// gives i = 2 and dx2 = 47625; a square image gives 95250. dx1, dy1 and dy2 keep the
			// constructor's 0, 0 and 255.
			double i = (double) width / height;

			int mx1 = anchor.getDx1();
			int my1 = anchor.getDy1();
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

			// 插入图片
			patriarch.createPicture(anchor, wb.addPicture(byteArrayOut.toByteArray(), Workbook.PICTURE_TYPE_PNG));

			fileOut = new FileOutputStream(outFilePath);

			wb.write(fileOut);
			System.out.println("----Excle文件已生成------");
		} catch (Exception e) {
			e.printStackTrace();

		} finally {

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
	 * Places mp on following pages, similar to add2_mp. It tests currentRow % 21 <= 2, meaning the
	 * cursor sits near the top of a page, instead of counting the rows left. Its first branch
	 * creates rows at the cursor without copying template row 23 into them.
	 */
	private static void add2(String[][] mp) {
		int x = (currentRow) % 21;
		if (x <= 2) {
			createRowCell(destSheet, currentRow + 1, 2, 17);
			currentRow = currentRow + 2;

			int pages = (int) Math.ceil((double) (mp.length + 1) / 19);
			int start = 0;
			for (int i = 0; i < pages; i++) {
				if (i == 0) {
					createRowCell(destSheet, currentRow + 1, 4, 17);
					// 写页次
					copyRows2(destSheet, destSheet, 2, 3, currentRow + 1);
					lastRowList.add(currentRow);
					totalPageList.add(currentRow + 1);
					whichPageList.add(currentRow + 2);
					departList.add(currentRow + 3);
					totalPage++;

					copyRows2(sourceSheet, destSheet, 21, 22, currentRow + 3);

					currentRow = currentRow + 4;

					int currentPage = (currentRow) / 21;

					for (int j = currentPage * 21 + 4; j < currentPage * 21 + 21; j++) {
						if (start < mp.length) {
							createRowCell(destSheet, currentRow, 1, 17);
							currentRow++;
							// 填充数据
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
					// 写页次
					copyRows2(destSheet, destSheet, 2, 3, currentRow + 1);
					lastRowList.add(currentRow);
					totalPageList.add(currentRow + 1);
					whichPageList.add(currentRow + 2);
					departList.add(currentRow + 3);
					totalPage++;

					copyRows2(sourceSheet, destSheet, 23, 23, currentRow + 3);
					currentRow = currentRow + 3;

					int currentPage = (currentRow) / 21;

					for (int j = currentPage * 21 + 3; j < currentPage * 21 + 21; j++) {
						if (start < mp.length) {
							createRowCell(destSheet, currentRow, 1, 17);
							currentRow++;
							// 填充数据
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
			System.out.println(
					"当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";" + "currentRow:" + currentRow);
			createRowCell(destSheet, currentRow + 1, 2, 17);
			currentRow = currentRow + 2;

			copyRows2(sourceSheet, destSheet, 21, 22, currentRow - 1);

			int pages = (int) Math.ceil((double) mp.length / 19);

			int currentPage = (int) Math.ceil((double) (currentRow - 1) / 21);
			System.out
					.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";" + "currentPage:" + currentPage);

			int spare = currentPage * 21 - currentRow;

			int start = 0;
			System.out.println(
					"当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";" + "currentRow:" + currentRow);
			currentRow++;

			for (int j = currentRow; j < currentRow + spare - 1; j++) {

				if (start < spare - 1) {
					createRowCell(destSheet, currentRow, 1, 17);
					currentRow++;
					copyRows2(sourceSheet, destSheet, 23, 23, j);
					// 填充数据
					destSheet.getRow(j).getCell(2).setCellValue(mp[start][0]);
					destSheet.getRow(j).getCell(3).setCellValue(mp[start][1]);

					destSheet.getRow(j).getCell(6).setCellValue(mp[start][2]);

					destSheet.getRow(j).getCell(8).setCellValue(mp[start][3]);
					destSheet.getRow(j).getCell(9).setCellValue(mp[start][4]);
					destSheet.getRow(j).getCell(10).setCellValue(mp[start][5]);
					start++;
				}
			}

			System.out
					.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";" + "start:" + start);

			if (mp.length > start) {
				int next = mp.length - start;
				pages = (int) Math.ceil((double) next / 18);
				currentPage = (currentRow) / 21;
				System.out.println(
						"当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";" + "currentPage:" + currentPage);
				for (int i = currentPage; i < currentPage + pages; i++) {
					createRowCell(destSheet, 21 + 21 * (i - 1), 3, 17);
					// 写页次
					copyRows2(destSheet, destSheet, 2, 3, 21 + 21 * (i - 1));

					lastRowList.add(21 + 21 * (i - 1) - 1);
					totalPageList.add(21 + 21 * (i - 1));
					whichPageList.add(21 + 21 * (i - 1) + 1);
					departList.add(21 + 21 * (i - 1) + 2);
					totalPage++;

					copyRows2(sourceSheet, destSheet, 22, 22, 21 + 21 * (i - 1) + 2);
					currentRow = currentRow + 3;
					System.out.println(
							"当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";" + "currentRow:" + currentRow);
					int tempCurrent = currentRow;
					for (int j = tempCurrent; j < tempCurrent + 18; j++) {
						if (start < mp.length) {
							createRowCell(destSheet, j, 1, 17);
							copyRows2(sourceSheet, destSheet, 23, 23, j);
							currentRow++;

							// 填充数据
							destSheet.getRow(j).getCell(2).setCellValue(mp[start][0]);
							destSheet.getRow(j).getCell(3).setCellValue(mp[start][1]);

							destSheet.getRow(j).getCell(6).setCellValue(mp[start][2]);

							destSheet.getRow(j).getCell(8).setCellValue(mp[start][3]);
							destSheet.getRow(j).getCell(9).setCellValue(mp[start][4]);
							destSheet.getRow(j).getCell(10).setCellValue(mp[start][5]);

							start++;
						}
					}
					System.out.println(
							"当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";" + "currentRow:" + currentRow);
				}
			}
		}

	}

	/**
	 * zzjcgaxtyq version of add1_ygjssj, using template rows 10 to 12 and creating four rows at
	 * each page header. The try around cell 2 prints start if that write fails.
	 */
	private static void add1(String[][] zzjcgaxtyq) {

		int start = 0;
		int end = 17 - currentRow - 2;
		if (end == 0) {
			createRowCell(destSheet, currentRow + 1, 2, 17);

			copyRows2(sourceSheet, destSheet, 20, 20, currentRow + 1);
			copyRows2(sourceSheet, destSheet, 20, 20, currentRow + 2);

			currentRow = currentRow + 2;
		} else if (end == -1) {
			createRowCell(destSheet, currentRow + 1, 1, 17);

			copyRows2(sourceSheet, destSheet, 20, 20, currentRow + 1);
			currentRow++;

			end = 0;
		} else {
			partInsertZzjcg(zzjcgaxtyq, 10, 11, 12, start, end);

		}
		System.out.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber() + ";" + "currentRow:" + currentRow);
		start = end;
		int spare = zzjcgaxtyq.length - end;
		int pages = (int) Math.ceil((double) (spare + 1) / 18);
		currentRow = currentRow + 3;

		for (int i = 0; i < pages; i++) {

			createRowCell(destSheet, 21 + 21 * i, 4, 17);
			// 写页次
			copyRows2(destSheet, destSheet, 2, 3, 21 + 21 * i);

			lastRowList.add(21 + 21 * i - 1);
			totalPageList.add(21 + 21 * i);
			whichPageList.add(21 + 21 * i + 1);
			departList.add(21 + 21 * i + 2);
			totalPage++;
			currentRow = currentRow + 2;
			if (i == 0) {
				createRowCell(destSheet, currentRow + 1, 1, 17);
				copyRows2(sourceSheet, destSheet, 10, 10, currentRow + 1);
				currentRow++;
			}

			createRowCell(destSheet, currentRow + 1, 1, 17);
			copyRows2(sourceSheet, destSheet, 11, 11, currentRow + 1);
			currentRow++;

			for (int j = 21 + 21 * i + 3; j < 21 + 21 * i + 21; j++) {
				if (i == 0 && j == 21 + 21 * i + 3) {

				} else {
					if (start < zzjcgaxtyq.length) {
						createRowCell(destSheet, j, 1, 17);
						copyRows2(sourceSheet, destSheet, 12, 12, j);
						currentRow++;

						// 填充数据
						try {
							destSheet.getRow(j).getCell(2).setCellValue(zzjcgaxtyq[start][0]);
						} catch (Exception e) {
							e.printStackTrace();
							System.out.println(start);
						}

						destSheet.getRow(j).getCell(3).setCellValue(zzjcgaxtyq[start][1]);

						destSheet.getRow(j).getCell(7).setCellValue(zzjcgaxtyq[start][2]);
						start++;
					}

				}
			}

		}

	}

	/**
	 * Same as partInsertYgjssj but with three values per row. Unlike that method, it records the
	 * block in the static zzjcgStartRow and zzjcgEndRow.
	 */
	private static void partInsertZzjcg(String[][] zzjcgaxtyq, int startHead, int endHead, int blank, int dataStart,
			int dataEnd) {
		createRowCell(destSheet, currentRow + 1, 2, 17);
		currentRow = currentRow + 1;

		copyRows2(sourceSheet, destSheet, startHead, endHead, currentRow);

		currentRow += 2;
		zzjcgStartRow = currentRow;
		for (int i = dataStart; i < dataEnd; i++) {
			copyRows2(sourceSheet, destSheet, blank, blank, currentRow);
			if (i < dataEnd - 1)
				currentRow++;
		}

		zzjcgEndRow = currentRow;

		for (int i = zzjcgStartRow; i <= zzjcgEndRow; i++) {
			// 填充数据
			destSheet.getRow(i).getCell(2).setCellValue(zzjcgaxtyq[i - zzjcgStartRow][0]);
			destSheet.getRow(i).getCell(3).setCellValue(zzjcgaxtyq[i - zzjcgStartRow][1]);

			destSheet.getRow(i).getCell(7).setCellValue(zzjcgaxtyq[i - zzjcgStartRow][2]);
		}

	}

	/**
	 * Writes a table that fits on the current page. It creates length + 2 rows below currentRow,
	 * copies the heading rows startHead to endHead, then one row from template row blank per
	 * entry, leaving currentRow on the last data row. Example: currentRow 3 with 2 entries creates
	 * rows 4 to 7, puts the headings on 4 and 5 and data on 6 and 7, and sets currentRow to 7.
	 */
	private static void completeInsertYgjssu(String[][] ygjssj, int startHead, int endHead, int blank) {
		createRowCell(destSheet, currentRow + 1, ygjssj.length + 2, 17);
		currentRow = currentRow + 1;

		copyRows2(sourceSheet, destSheet, startHead, endHead, currentRow);

		currentRow += 2;
		ygjssjStartRow = currentRow;
		for (int i = 0; i < ygjssj.length; i++) {
			copyRows2(sourceSheet, destSheet, blank, blank, currentRow);
			if (i < ygjssj.length - 1)
				currentRow++;
		}

		ygjssjEndRow = currentRow;

		for (int i = ygjssjStartRow; i <= ygjssjEndRow; i++) {
			// 填充数据
			destSheet.getRow(i).getCell(2).setCellValue(ygjssj[i - ygjssjStartRow][0]);
			destSheet.getRow(i).getCell(3).setCellValue(ygjssj[i - ygjssjStartRow][1]);

			destSheet.getRow(i).getCell(5).setCellValue(ygjssj[i - ygjssjStartRow][2]);

			destSheet.getRow(i).getCell(7).setCellValue(ygjssj[i - ygjssjStartRow][3]);
			destSheet.getRow(i).getCell(8).setCellValue(ygjssj[i - ygjssjStartRow][4]);
			destSheet.getRow(i).getCell(9).setCellValue(ygjssj[i - ygjssjStartRow][5]);
			destSheet.getRow(i).getCell(10).setCellValue(ygjssj[i - ygjssjStartRow][6]);

			destSheet.getRow(i).getCell(12).setCellValue(ygjssj[i - ygjssjStartRow][7]);
			destSheet.getRow(i).getCell(14).setCellValue(ygjssj[i - ygjssjStartRow][8]);
		}

	}

	/**
	 * Same pattern for htcs, with four values per row into cells 2, 3, 7 and 12. Its bounds are
	 * local variables.
	 */
	private static void completeInsertHtcs(String[][] htcs, int startHead, int endHead, int blank) {
		createRowCell(destSheet, currentRow + 1, htcs.length + 2, 17);
		currentRow = currentRow + 1;

		copyRows2(sourceSheet, destSheet, startHead, endHead, currentRow);

		currentRow += 2;
		int htcsStartRow = currentRow;
		for (int i = 0; i < htcs.length; i++) {
			copyRows2(sourceSheet, destSheet, blank, blank, currentRow);
			if (i < htcs.length - 1)
				currentRow++;
		}

		int htcsEndRow = currentRow;

		for (int i = htcsStartRow; i <= htcsEndRow; i++) {
			// 填充数据
			destSheet.getRow(i).getCell(2).setCellValue(htcs[i - htcsStartRow][0]);
			destSheet.getRow(i).getCell(3).setCellValue(htcs[i - htcsStartRow][1]);

			destSheet.getRow(i).getCell(7).setCellValue(htcs[i - htcsStartRow][2]);

			destSheet.getRow(i).getCell(12).setCellValue(htcs[i - htcsStartRow][3]);
		}

	}

	/**
	 * Same pattern; the array parameter here is the zzjcgaxtyq table, with three values into cells
	 * 2, 3 and 7, and the bounds go to the static zzjcg fields.
	 */
	private static void completeInsertZzjcg(String[][] htcs, int startHead, int endHead, int blank) {
		createRowCell(destSheet, currentRow + 1, htcs.length + 2, 17);
		currentRow = currentRow + 1;

		copyRows2(sourceSheet, destSheet, startHead, endHead, currentRow);

		currentRow += 2;
		zzjcgStartRow = currentRow;
		for (int i = 0; i < htcs.length; i++) {
			copyRows2(sourceSheet, destSheet, blank, blank, currentRow);
			if (i < htcs.length - 1)
				currentRow++;
		}

		zzjcgEndRow = currentRow;

		for (int i = zzjcgStartRow; i <= zzjcgEndRow; i++) {
			// 填充数据
			destSheet.getRow(i).getCell(2).setCellValue(htcs[i - zzjcgStartRow][0]);
			destSheet.getRow(i).getCell(3).setCellValue(htcs[i - zzjcgStartRow][1]);

			destSheet.getRow(i).getCell(7).setCellValue(htcs[i - zzjcgStartRow][2]);
		}

	}

	/**
	 * Same pattern for mp, with six values per row into cells 2, 3, 6, 8, 9 and 10, recording
	 * mpStartRow and mpEndRow.
	 */
	private static void completeInsertmp(String[][] mp, int startHead, int endHead, int blank) {
		createRowCell(destSheet, currentRow + 1, mp.length + 2, 17);
		currentRow = currentRow + 1;

		copyRows2(sourceSheet, destSheet, startHead, endHead, currentRow);

		currentRow += 2;
		mpStartRow = currentRow;
		for (int i = 0; i < mp.length; i++) {
			copyRows2(sourceSheet, destSheet, blank, blank, currentRow);
			if (i < mp.length - 1)
				currentRow++;
		}

		mpEndRow = currentRow;

		for (int i = mpStartRow; i <= mpEndRow; i++) {
			// 填充数据
			destSheet.getRow(i).getCell(2).setCellValue(mp[i - mpStartRow][0]);
			destSheet.getRow(i).getCell(3).setCellValue(mp[i - mpStartRow][1]);

			destSheet.getRow(i).getCell(6).setCellValue(mp[i - mpStartRow][2]);

			destSheet.getRow(i).getCell(8).setCellValue(mp[i - mpStartRow][3]);
			destSheet.getRow(i).getCell(9).setCellValue(mp[i - mpStartRow][4]);
			destSheet.getRow(i).getCell(10).setCellValue(mp[i - mpStartRow][5]);
		}

	}

	/**
	 * @Description 在指定位置画一条直线
	 */
	private static void AddlineX(XSSFWorkbook wb, XSSFSheet sheet, int startColumn, int startRow, int endColumn,
			int endRow) {
		// Anchors a simple shape from (startColumn, startRow) to (endColumn, endRow). createMpPage
		// passes the same row twice, so the shape spans columns 0 to 17 with no height.
		CreationHelper helper = wb.getCreationHelper();
		XSSFDrawing drawing = sheet.createDrawingPatriarch();
		ClientAnchor anchor = helper.createClientAnchor();

		anchor.setCol1(startColumn);
		anchor.setRow1(startRow);
		anchor.setCol2(endColumn);
		anchor.setRow2(endRow);

		XSSFSimpleShape shape = drawing.createSimpleShape((XSSFClientAnchor) anchor);
		shape.setShapeType(1);
		shape.setLineWidth(2);
		shape.setLineStyle(0);
		// Line width 2, line style 0, RGB 0,0,0.
		shape.setLineStyleColor(0, 0, 0);
	}

	/**
	 * @Description 从startRow开始创建createRowNums行，每行创建cellCount个单元格
	 */
	private static void createRowCell(Sheet destSheet, int startRow, int createRowNums, int cellCount) {
		// Example: startRow 21, createRowNums 3 and cellCount 17 create rows 21 to 23 with cells 0
		// to 16; createRowNums 0 creates nothing. createRow replaces a row that already exists, so
		// this must run before values are written to those rows, not after.
		for (int i = startRow; i < createRowNums + startRow; i++) {
			XSSFRow row = (XSSFRow) destSheet.createRow(i);
			for (int j = 0; j < cellCount; j++) {
				row.createCell(j);
			}
		}
	}

	private static void insertSf6(String zzth, String edjysp, String hbgd, String edpl, String byqyh, String lxrdl) {

		// Fills column 3 of rows 12 to 16 for the SF6 product type.
		destSheet.getRow(12).getCell(3).setCellValue(zzth);
		destSheet.getRow(13).getCell(3).setCellValue(edjysp);
		destSheet.getRow(14).getCell(3).setCellValue(hbgd);
		destSheet.getRow(15).getCell(3).setCellValue(edpl);
		destSheet.getRow(16).getCell(3).setCellValue(lxrdl);
	}

	private static void insertDls(String zzth, String jytqjrcx, String qsbzd, String edjysp, String hbgd, String edpl,
			String byqyh, String lxrdl) {

		// Fills column 3 of rows 12 to 19 for the inverted type.
		destSheet.getRow(12).getCell(3).setCellValue(zzth);
		destSheet.getRow(13).getCell(3).setCellValue(jytqjrcx);
		destSheet.getRow(14).getCell(3).setCellValue(qsbzd);
		destSheet.getRow(15).getCell(3).setCellValue(edjysp);
		destSheet.getRow(16).getCell(3).setCellValue(hbgd);
		destSheet.getRow(17).getCell(3).setCellValue(edpl);
		destSheet.getRow(18).getCell(3).setCellValue(byqyh);
		destSheet.getRow(19).getCell(3).setCellValue(lxrdl);
	}

	private static void insertZls(String zzth, String qszpth, String ycxqbzth, String lpbzth, String ycdtth,
			String edjysp, String hbgd, String edpl, String byqyh, String lxrdl, String[] p1, String[] p2) {

		// Fills column 3 of rows 12 to 21, then columns 6 and 9 of rows 14 to 19.
		destSheet.getRow(12).getCell(3).setCellValue(zzth);
		destSheet.getRow(13).getCell(3).setCellValue(qszpth);
		destSheet.getRow(14).getCell(3).setCellValue(ycxqbzth);
		destSheet.getRow(15).getCell(3).setCellValue(lpbzth);
		destSheet.getRow(16).getCell(3).setCellValue(ycdtth);
		destSheet.getRow(17).getCell(3).setCellValue(edjysp);
		destSheet.getRow(18).getCell(3).setCellValue(hbgd);
		destSheet.getRow(19).getCell(3).setCellValue(edpl);
		destSheet.getRow(20).getCell(3).setCellValue(byqyh);
		destSheet.getRow(21).getCell(3).setCellValue(lxrdl);

		// p1[0..5] and p2[0..5] go to rows 14 to 19, so both arrays need at least six elements;
		// getss gives that when its input has five "#"-parts.
		for (int i = 14; i < 20; i++) {
			destSheet.getRow(i).getCell(6).setCellValue(p1[i - 14]);
			destSheet.getRow(i).getCell(9).setCellValue(p2[i - 14]);
		}

	}

	public static String doEveryThing2(String filePath, String code, String cpxh, String cpmc, String htmc, String hth,
			String sl, String[] selectFwbmS, String edbb, String jczh, String ecfh, String cpjbyq, String tsyq,
			String zZTH, String qSZPTH, String yCXQBZ, String lPBZ, String yCDT, String p1, String p2, String jYTGJRCX,
			String qSBZD, String eDJYSP, String hBGD, String eDPL, String bYQYH, String lXRDL,
			Map<String, String> ecdzbs025Map, Map<String, String> edbbs025Map, Map<String, String> zqjs025Map,
			Map<String, String> dhs025Map, Map<String, String> wjOGgps025Map, Map<String, String> hks025Map,
			Map<String, String> dhSjs025Map, Map<String, String> wjOGgpSjs025Map, Map<String, String> hkSjs025Map,
			Map<String, String> ectxggs025Map, Map<String, String> qqqzys025Map, Map<String, String> kzccs025Map,
			Map<String, String> rzcss025Map, Map<String, String> ecdzbs026Map, Map<String, String> edbbs026Map,
			Map<String, String> lcdls026Map, Map<String, String> ecrzdys026Map, Map<String, String> bzs025Map,
			String cpxh2, Map<String, Integer> dhOccupiedRowMap) {
		// null and the text "null" both become empty, so no cell below is given either value.
		code = newCodeValue(code);
		cpxh = newCodeValue(cpxh);
		cpxh2 = newCodeValue(cpxh2);
		cpmc = newCodeValue(cpmc);
		htmc = newCodeValue(htmc);
		hth = newCodeValue(hth);
		sl = newCodeValue(sl);
		edbb = newCodeValue(edbb);
		jczh = newCodeValue(jczh);
		ecfh = newCodeValue(ecfh);
		cpjbyq = newCodeValue(cpjbyq);
		tsyq = newCodeValue(tsyq);
		zZTH = newCodeValue(zZTH);
		qSZPTH = newCodeValue(qSZPTH);
		yCXQBZ = newCodeValue(yCXQBZ);
		lPBZ = newCodeValue(lPBZ);
		yCDT = newCodeValue(yCDT);
		p1 = newCodeValue(p1);
		p2 = newCodeValue(p2);
		jYTGJRCX = newCodeValue(jYTGJRCX);
		qSBZD = newCodeValue(qSBZD);
		eDJYSP = newCodeValue(eDJYSP);
		hBGD = newCodeValue(hBGD);
		eDPL = newCodeValue(eDPL);
		bYQYH = newCodeValue(bYQYH);
		lXRDL = newCodeValue(lXRDL);
		// Static layout state survives between calls, so it is reset here. startEcrzcj 31 is the
		// first row of the first numbered block.
		insertRowMap = new LinkedHashMap<Integer, Integer>();
		startEcrzcj = 31;
		endEcrzcj = 0;
		printRow = 0;

		String outPath = "";

		File dirFile = new File(filePath);
		try {

			workBook = (XSSFWorkbook) getworkbook(dirFile);

		} catch (IOException e1) {
			e1.printStackTrace();
			throw new IllegalStateException(e1);
		}

		// 根据名称获取sheet
		sourceSheet = workBook.getSheet("油浸正立式电流互感器-原始");

		// 重命名
		workBook.setSheetName(workBook.getSheetIndex(cpmc), code);
		// Read before any copying; applied later to the last 代号 row of each block.
		CellStyle bottomlineStyle = sourceSheet.getRow(39).getCell(9).getCellStyle();

		insertFirstPageMain(code, cpxh, cpmc, htmc, hth, sl, edbb, jczh, ecfh, cpjbyq, tsyq, cpxh2);

		// Only these three cpmc values fill the type-specific rows 12 onward; any other value
		// leaves them empty.
		if (cpmc.equals("油浸正立式电流互感器")) {
			String[] p1s = getss(p1);
			String[] p2s = getss(p2);
			insertZls(zZTH, qSZPTH, yCXQBZ, lPBZ, yCDT, eDJYSP, hBGD, eDPL, bYQYH, lXRDL, p1s, p2s);
		} else if (cpmc.equals("油浸倒立式电流互感器")) {
			insertDls(zZTH, jYTGJRCX, qSBZD, eDJYSP, hBGD, eDPL, bYQYH, lXRDL);
		} else if (cpmc.equals("SF6气体电流互感器")) {
			insertSf6(zZTH, eDJYSP, hBGD, eDPL, bYQYH, lXRDL);
		}

		// Each array index is an entry number, so ecdzbsS[2], edbbS[2] and dhS[2] all belong to
		// the third block. Keys are dropped, so every map must iterate the same entries in the
		// same order.
		String[] ecdzbsS = mapToStrings(ecdzbs025Map);
		String[] edbbS = mapToStrings(edbbs025Map);
		String[] zqjS = mapToStrings(zqjs025Map);
		String[] dhS = mapToStrings(dhSjs025Map);

		String[] wjOrGgpNameS = mapToStrings(wjOGgps025Map);

		String[] wjOrGgpS = mapToStrings(wjOGgpSjs025Map);
		String[] hkNameS = mapToStrings(hks025Map);
		String[] hkS = mapToStrings(hkSjs025Map);
		String[][] ectxggS = getEctxgg(ectxggs025Map);
		String[] qqqzyS = getQqqzy(qqqzys025Map);
		String[][] kzccS = getKzcc(kzccs025Map);

		String[] rzcsS = rzcsMapToStrings(rzcss025Map);

		String[] bzS = mapToStrings(bzs025Map);
		String[] ecdzbs_sysj = mapToStrings(ecdzbs026Map);
		String[] edbbs_sysj = mapToStrings(edbbs026Map);

		String[][] lcdlS = getLcdl(lcdls026Map);
		String[][] ecdyS = getLcdl(ecrzdys026Map);
		// 统计需要插入行数
		Map<Integer, Integer> rowMap = new LinkedHashMap<Integer, Integer>();
		// Block height per entry: one top row for the ectxgg values, one row per "&&" part, and
		// two closing rows, which gives parts + 3 with a minimum of 6. Example: five parts give 8
		// rows, and two parts still give 6.
		if (qqqzyS != null) {

			for (int i = 0; i < qqqzyS.length; i++) {
				String[] qqqzyString = qqqzyS[i].split("&&");
				if (qqqzyString.length < 4) {
					rowMap.put(i, 6);
				} else {
					rowMap.put(i, (qqqzyString.length + 4) - 1);
				}

			}
		}

		// Places the blocks in number order. insertRowNum moves a block to the next page when it
		// would cross a page boundary.
		for (Entry<Integer, Integer> me : rowMap.entrySet()) {
			int count = me.getKey();
			int row = me.getValue();
			endEcrzcj = endEcrzcj + row;
			insertRowNum(count, row);
		}

		int lastNum = 1;
		int lastNumStartRow = 0;
		int lastNumRows = 0;

		// Keeps the number and start row of the last placed block, from which the end of the block
		// area is found.
		for (Entry<Integer, Integer> me : insertRowMap.entrySet()) {
			lastNum = me.getKey();
			lastNumStartRow = me.getValue();
		}

		System.out.println(rowMap == null);
		System.out.println(rowMap.get(lastNum) == null);
		lastNumRows = rowMap.get(lastNum);

		// 最后一个编号的末行
		int lastEcrzcjRow = lastNumStartRow + lastNumRows - 1;
		printRow = lastEcrzcjRow;

		// 插入页数
		int ecrazj_page = ((lastEcrzcjRow + 1) - 27) / 29;
		// Pages needed from row 27 on, at 29 rows each, rounded up. Example: last block row 67
		// gives 68 - 27 = 41, which is one full page with remainder 12, so 2 pages.
		int yu = ((lastEcrzcjRow + 1) - 27) % 29;
		if (yu > 0) {
			ecrazj_page += 1;
		}

		System.out.println("page:" + ecrazj_page);
		List<Integer> numList = new ArrayList<Integer>();
		List<Integer> bottomNumList = new ArrayList<Integer>();

		// Page i starts at 27 + 29i, where template rows 27 to 30 are copied, and ends on the row
		// before the next page, which gets template row 55. With 2 pages the starts are 27 and 56
		// and the ends 55 and 84.
		for (int i = 0; i < ecrazj_page; i++) {
			numList.add(27 + 29 * i);
			bottomNumList.add((27 + 29 * (i + 1)) - 1);
		}
		// Rows 27 through 27 + 29 * pages are recreated with 30 empty cells before any block is
		// written.
		for (int i = 27; i <= 27 + 29 * ecrazj_page; i++) {

			XSSFRow row = (XSSFRow) destSheet.createRow(i);
			for (int j = 0; j < 30; j++) {
				row.createCell(j);
			}
		}

		// Provisional value; it is overwritten once the later data pages are known.
		printRow = 27 + 29 * ecrazj_page;

		for (int i = 0; i < numList.size(); i++) {
			copyRows2(sourceSheet, destSheet, 27, 30, numList.get(i));
		}

		for (int i = 0; i < bottomNumList.size(); i++) {
			copyRows2(sourceSheet, destSheet, 55, 55, bottomNumList.get(i));
		}

		for (Entry<Integer, Integer> me : insertRowMap.entrySet()) {
			int xh = me.getKey();
			int startRow = me.getValue();
			System.out.println(xh + "");
			System.out.println(dhOccupiedRowMap == null);
			// Height of the 代号 band at the top of the block, looked up by the 1-based entry number
			// as a string.
			int dhOccupiedRows = dhOccupiedRowMap.get(xh + 1 + "");
			int occupiedRows = rowMap.get(xh);
			// 根据占用行数插入行
			for (int i = startRow; i < startRow + occupiedRows; i++) {
				XSSFRow row = (XSSFRow) destSheet.createRow(i);
				for (int j = 0; j < 30; j++) {
					row.createCell(j);
				}
				if (i != startRow + occupiedRows - 1) {
					copyRows2(sourceSheet, destSheet, 33, 33, i);
					destSheet.addMergedRegion(new CellRangeAddress(i, i, 15, 17));
					destSheet.addMergedRegion(new CellRangeAddress(i, i, 18, 20));
					destSheet.addMergedRegion(new CellRangeAddress(i, i, 21, 22));
					destSheet.addMergedRegion(new CellRangeAddress(i, i, 23, 24));
				}

			}

			// Template rows 38, 42 and 43 supply columns 8 to 14 for the block's second row and
			// its last two rows.
			for (int i = 8; i < 15; i++) {
				copyCell((XSSFCell) sourceSheet.getRow(38).getCell(i), (XSSFCell) destSheet.getRow(startRow + 1).getCell(i));
				copyCell((XSSFCell) sourceSheet.getRow(42).getCell(i),
						(XSSFCell) destSheet.getRow(startRow + occupiedRows - 2).getCell(i));
				copyCell((XSSFCell) sourceSheet.getRow(43).getCell(i),
						(XSSFCell) destSheet.getRow(startRow + occupiedRows - 1).getCell(i));
			}

			// Columns 2, 3 and 4–7 span the whole block. Columns 8–10 and 11–14 are split into
			// three bands. Example: start 60, 8 rows and dh 2 give bands 60–61, 62–65 and 66–67.
			destSheet.addMergedRegion(new CellRangeAddress(startRow, startRow + occupiedRows - 1, 2, 2));

			destSheet.addMergedRegion(new CellRangeAddress(startRow, startRow + occupiedRows - 1, 3, 3));

			destSheet.addMergedRegion(new CellRangeAddress(startRow, startRow + occupiedRows - 1, 4, 7));
			// 合并名称列
			destSheet.addMergedRegion(new CellRangeAddress(startRow, startRow + dhOccupiedRows - 1, 8, 10));

			destSheet.addMergedRegion(new CellRangeAddress(startRow + dhOccupiedRows, startRow + occupiedRows - 3, 8, 10));

			destSheet.addMergedRegion(
					new CellRangeAddress(startRow + occupiedRows - 2, startRow + occupiedRows - 1, 8, 10));

			// 合并值列
			destSheet.addMergedRegion(new CellRangeAddress(startRow, startRow + dhOccupiedRows - 1, 11, 14));

			for (int i = 8; i < 15; i++) {
				destSheet.getRow(startRow + dhOccupiedRows - 1).getCell(i).setCellStyle(bottomlineStyle);
			}

			destSheet.addMergedRegion(
					new CellRangeAddress(startRow + dhOccupiedRows, startRow + occupiedRows - 3, 11, 14));

			destSheet.addMergedRegion(
					new CellRangeAddress(startRow + occupiedRows - 2, startRow + occupiedRows - 1, 11, 14));

			int nextXh;

			destSheet.addMergedRegion(new CellRangeAddress(startRow, startRow + occupiedRows - 1, 26, 27));
			copyRows2(sourceSheet, destSheet, 43, 43, startRow + occupiedRows - 1);
			// Entry xh's values go into the block's first row. Each band gets its name in column 8
			// and its value in column 11.
			destSheet.getRow(startRow).getCell(2).setCellValue(ecdzbsS[xh]);
			destSheet.getRow(startRow).getCell(3).setCellValue(edbbS[xh]);
			destSheet.getRow(startRow).getCell(4).setCellValue(zqjS[xh]);

			destSheet.getRow(startRow).getCell(26).setCellValue(bzS[xh]);

			destSheet.getRow(startRow).getCell(8).setCellValue("代号");
			destSheet.getRow(startRow + dhOccupiedRows).getCell(8).setCellValue(wjOrGgpNameS[xh]);
			destSheet.getRow(startRow + occupiedRows - 2).getCell(8).setCellValue(hkNameS[xh]);

			destSheet.getRow(startRow).getCell(11).setCellValue(dhS[xh]);
			destSheet.getRow(startRow + dhOccupiedRows).getCell(11).setCellValue(wjOrGgpS[xh]);
			destSheet.getRow(startRow + occupiedRows - 2).getCell(11).setCellValue(hkS[xh]);

			// 首行各列的值
			for (int i = 0; i < ectxggS[xh].length; i++) {
				int column = 0;
				if (i == 0) {
					column = 15;
				} else if (i == 1) {
					column = 18;
				} else if (i == 2) {
					column = 21;
				} else if (i == 3) {
					column = 23;
				} else if (i == 4) {
					column = 25;
				}
				// The five ectxgg values go into columns 15, 18, 21, 23 and 25; getEctxgg always
				// gives rows five slots wide.
				destSheet.getRow(startRow).getCell(column).setCellValue(ectxggS[xh][i]);
			}

			// Part i goes on row start + i + 1: the text before ":" into column 15, and up to four
			// ";"-separated values into 18, 21, 23 and 25. Example: "A:1;2" writes A, 1 and 2 into
			// 15, 18 and 21. "C:" splits to one element, so only the name is written.
			String[] qqqzyString = qqqzyS[xh].split("&&");
			for (int i = 0; i < qqqzyString.length; i++) {

				String[] qqqzyStringValues = qqqzyString[i].split(":");
				String qzyName = qqqzyString[i].split(":")[0].trim();
				int qzyRow = startRow + i + 1;
				int qzyColumn = 0;
				if (qzyName.length() > 0) {
					destSheet.getRow(qzyRow).getCell(15).setCellValue(qzyName);
				}
				if (qqqzyStringValues.length == 2) {
					String[] qzyValue = qqqzyString[i].split(":")[1].split(";");
					if (qzyValue.length > 0) {
						for (int j = 0; j < qzyValue.length; j++) {
							if (j == 0) {
								qzyColumn = 18;
							} else if (j == 1) {
								qzyColumn = 21;
							} else if (j == 2) {
								qzyColumn = 23;
							} else if (j == 3) {
								qzyColumn = 25;
							}
							destSheet.getRow(qzyRow).getCell(qzyColumn).setCellValue(qzyValue[j]);
						}
					}
				}
			}
			// The last two rows are fixed: 控制尺寸 with the three kzcc values on the first, then the
			// rzcs value in column 18 on the second.
			destSheet.getRow(startRow + occupiedRows - 2).getCell(15).setCellValue("控制尺寸");
			destSheet.getRow(startRow + occupiedRows - 2).getCell(18).setCellValue(kzccS[xh][0]);
			destSheet.getRow(startRow + occupiedRows - 2).getCell(21).setCellValue(kzccS[xh][1]);
			destSheet.getRow(startRow + occupiedRows - 2).getCell(23).setCellValue(kzccS[xh][2]);
			destSheet.getRow(startRow + occupiedRows - 1).getCell(18).setCellValue(rzcsS[xh]);

			// The page is padded after this block unless the next number starts on the very next
			// row. That covers the case where the next block was moved to a new page and the case
			// where this is the last block.
			nextXh = xh + 1;
			if (insertRowMap.containsKey(nextXh)) {
				int nextStart = insertRowMap.get(nextXh);

				if (startRow + occupiedRows != nextStart) {
					insertNullRow(startRow, occupiedRows);
				}
			} else {
				insertNullRow(startRow, occupiedRows);
			}

		}

		// 后续数据页，每页11条

		int sysjPageCount = 0;
		// The later data starts right after the last block page. Eleven two-row entries fit per
		// 29-row page, from row 5 of the page. Example: 2 block pages give start 85, and entry 12
		// (page 1, slot 1) lands on 85 + 29 + 5 + 2 = 121.
		int sysjStartRow = 27 + 29 * ecrazj_page;

		sysjPageCount = ecdzbs_sysj.length / 11 + (ecdzbs_sysj.length % 11 == 0 ? 0 : 1);

		Map<Integer, Integer> xhMap = new LinkedHashMap<Integer, Integer>();
		int sysjRowMark = 0;
		for (int i = 0; i < ecdzbs_sysj.length; i++) {

			sysjRowMark = 5 + sysjStartRow + i / 11 * 29 + i % 11 * 2;
			xhMap.put(i, sysjRowMark);

		}
		for (int i = 0; i < sysjPageCount; i++) {

			// Each row of the page gets template row 77, except rows 27 and 28 of the page, which
			// then get 79 and 80. Template rows 56 to 60 are then copied over the first five rows.
			for (int j = 0; j < 29; j++) {
				XSSFRow sysjRow = (XSSFRow) destSheet.createRow(sysjStartRow + j + i * 29);
				System.out.println(sourceSheet == null);
				System.out.println(destSheet == null);
				System.out.println((sysjStartRow + j + i * 29));
				copyRows2(sourceSheet, destSheet, 77, 77, sysjStartRow + j + i * 29);
				for (int k = 0; k < 30; k++) {
					sysjRow.createCell(k);
				}

				if (j >= 27) {

					if (j == 27) {
						copyRows2(sourceSheet, destSheet, 79, 79, sysjStartRow + j + i * 29);
					} else if (j == 28) {

						copyRows2(sourceSheet, destSheet, 80, 80, sysjStartRow + j + i * 29);
					}
				}

			}

			copyRows2(sourceSheet, destSheet, 56, 60, sysjStartRow + i * 29);

		}

		for (Entry<Integer, Integer> me : xhMap.entrySet()) {
			int xh = me.getKey();
			int row = me.getValue();
			copyRows2(sourceSheet, destSheet, 61, 62, row);

			// row holds the lcdl values and row + 1 the ecdy values, in columns 8, 12, 15, 18 and
			// 22.
			destSheet.getRow(row).getCell(2).setCellValue(ecdzbs_sysj[xh]);
			destSheet.getRow(row).getCell(3).setCellValue(edbbs_sysj[xh]);

			for (int i = 0; i < lcdlS[xh].length; i++) {
				int lcdlColumn = 0;
				if (i == 0) {
					lcdlColumn = 8;
				} else if (i == 1) {
					lcdlColumn = 12;
				} else if (i == 2) {
					lcdlColumn = 15;
				} else if (i == 3) {
					lcdlColumn = 18;
				} else if (i == 4) {
					lcdlColumn = 22;
				}

				destSheet.getRow(row).getCell(lcdlColumn).setCellValue(lcdlS[xh][i]);
				destSheet.getRow(row + 1).getCell(lcdlColumn).setCellValue(ecdyS[xh][i]);

			}

		}

		// 总页次

		int totalPage = ecrazj_page + sysjPageCount + 1;
		// totalPage adds the first page to the block and data pages; this local hides the static
		// field. totalRow is the first row past the last page: 4 pages give 27 + 87 = 114.
		int totalRow = 27 + (totalPage - 1) * 29;

		int nowPage = 0;

		XSSFCell fwbmCell = (XSSFCell) sourceSheet.getRow(59).getCell(28);
		// Page k, for k of 2 or more, starts at 27 + 29(k - 2). Its total goes on the first row,
		// its number and product fields on the second, and departments below the third; page 1
		// uses rows 2, 3 and 4. Java's % keeps a negative sign, so rows before 26 never match the
		// later-page tests. Example: row 57 gets page (57 - 27) / 29 + 2 = 3.
		for (int i = 0; i < totalRow; i++) {

			// 写共页

			if (i == 2 || ((i - 26) % 29) == 1) {

				destSheet.getRow(i).getCell(28).setCellValue("共" + totalPage + "页");
			}

			if (i == 3 || ((i - 26) % 29) == 2) {
				nowPage = ((i - 27) % 29 < 0) ? 1 : ((i - 27) / 29 + 2);
				destSheet.getRow(i).getCell(28).setCellValue("第" + nowPage + "页");

			}
			if (((i - 26) % 29) == 2) {
				destSheet.getRow(i).getCell(1).setCellValue(cpxh2);
				destSheet.getRow(i).getCell(3).setCellValue(cpmc);

				destSheet.getRow(i).getCell(12).setCellValue(htmc);
				destSheet.getRow(i).getCell(23).setCellValue(hth);

				destSheet.getRow(i).getCell(27).setCellValue(sl);
			}

			if (i == 4 || ((i - 26) % 29) == 3) {
				for (int j = 0; j < selectFwbmS.length; j++) {
					String fwbmX = "";
					// Entries that are null or the text "null" are written as empty cells but
					// still take a row.
					if (selectFwbmS[j] != null && !selectFwbmS[j].equals("null")) {
						fwbmX = selectFwbmS[j];
					}

					// 写发往部门

					XSSFCell destFwbmCell = (XSSFCell) destSheet.getRow(i + 1 + j).getCell(28);

					copyCell(fwbmCell, destFwbmCell);
					destFwbmCell.setCellValue(fwbmX);
				}

				// Department cells run down to row i + 21 on page 1 (rows 5 to 25) and to i + 25
				// on later pages (rows 30 to 54 for the page at 27). Cells past the selected
				// departments only receive the template cell.
				int copyCount = 0;
				if (i == 4) {
					copyCount = 21;

				} else {
					copyCount = 25;
				}

				for (int j = selectFwbmS.length; j < copyCount; j++) {

					XSSFCell destFwbmCell = (XSSFCell) destSheet.getRow(i + 1 + j).getCell(28);

					copyCell(fwbmCell, destFwbmCell);

				}

			}

		}

		// The print area ends on the last row of the last data page: 85 + 29 - 1 = 113 for one
		// data page.
		printRow = sysjPageCount * 29 + sysjStartRow - 1;
		List<String> sheetList = new ArrayList<String>();
		String[] sheetNameS = { "SF6气体电流互感器-原始", "SF6气体电流互感器", "油浸倒立式电流互感器-原始", "油浸倒立式电流互感器", "油浸正立式电流互感器-原始",
				"油浸正立式电流互感器", };

		// The other five product sheets are removed by name. This must come after all copying,
		// because the template sheet sourceSheet is one of them. Each of those names must exist,
		// since a missing one gives removeSheetAt the index -1.
		for (int i = 0; i < sheetNameS.length; i++) {
			if (!cpmc.equals(sheetNameS[i])) {
				sheetList.add(sheetNameS[i]);
			}
		}

		for (int i = 0; i < sheetList.size(); i++) {
			String sheetName = sheetList.get(i);
			workBook.removeSheetAt(workBook.getSheetIndex(sheetName));
		}

		workBook.setPrintArea(workBook.getSheetIndex(code), 0, 29, 0, printRow);

		// output also tries its fixed-index removals, ignoring failures, before saving; the saved
		// path is returned.
		outPath = output(cpmc);

		return outPath;

	}

	/**
	 * Example: null and "null" give "", and "abc" is returned unchanged.
	 */
	private static String newCodeValue(String cjsh) {

		if (cjsh == null || cjsh.equals("null")) {
			cjsh = "";
		}
		return cjsh;
	}

	/**
	 * Takes the second ";"-field of each value in map order. Example: "a;b;c" gives "b". A value
	 * with no ";" gives "" through the caught exception.
	 */
	private static String[] rzcsMapToStrings(Map<String, String> rzcss025Map) {

		String[] rzcs = new String[rzcss025Map.size()];
		int startCount = 0;

		for (Entry<String, String> me : rzcss025Map.entrySet()) {

			try {
				rzcs[startCount] = me.getValue().split(";")[1];
			} catch (Exception e) {
				rzcs[startCount] = "";
			}

			startCount++;
		}

		return rzcs;
	}

	/**
	 * @Description 设置定义名称
	 * @param l
	 * @param j
	 */
	private static void setReferenceName(String l, String j) {
		// Works on the static workBook with the same create-only-if-missing rule as the public
		// overload.
		try {
			XSSFName namedCell = workBook.getName(l);
			if (namedCell == null) {
				namedCell = workBook.createName();
				namedCell.setNameName(l);
				String reference = j;

				namedCell.setRefersToFormula(reference);
			}
		} catch (Exception e) {
			System.out.println("已经包含l：" + l);
			e.printStackTrace();
		}

	}

	/**
	 * Pads from the end of a block to the bottom of its page: template row 53 for the empty rows
	 * and 54 for the last content row above the page's bottom row. Example: start 60 with 8 rows
	 * ends at 67; 68 - 27 = 41 gives page 3, whose last content row is 27 + 58 - 2 = 83. Rows 68
	 * to 82 get row 53 and 83 gets row 54. If the block reaches that row, nothing is copied.
	 */
	private static void insertNullRow(int startRow, int occupiedRows) {

		// 当前编号终止行
		int currentNumLastRow = startRow + occupiedRows - 1;

		// 当前所在页次
		int currentPage = (startRow + occupiedRows - 27) / 29 + 1;
		int yu2 = (startRow + occupiedRows - 27) % 29;
		if (yu2 > 0) {
			currentPage = currentPage + 1;
		}

		// 当前页的最后一行
		int currentPageLastRow = 27 + (currentPage - 1) * 29 - 2;

		if (currentPageLastRow > currentNumLastRow) {

			if (currentPageLastRow - currentNumLastRow != 1) {

				for (int i = currentNumLastRow + 1; i < currentPageLastRow; i++) {
					copyRows2(sourceSheet, destSheet, 53, 53, i);
				}
			}

			copyRows2(sourceSheet, destSheet, 54, 54, currentPageLastRow);
		}

	}

	/**
	 * Block number mapped to its first row, in placement order; filled by insertRowNum.
	 */
	static Map<Integer, Integer> insertRowMap = new LinkedHashMap<Integer, Integer>();
	/**
	 * Next free row for a block; 31 is the first block row on the first block page.
	 */
	static int startEcrzcj = 31;
	static int endEcrzcj = 0;
	/**
	 * Last row of the print area that doEveryThing2 sets.
	 */
	static int printRow = 0;

	/**
	 * 获取需要插入行的开始行和结束行，填充在map中
	 * 
	 * @param count
	 *            序号
	 * @param row
	 *            行数
	 */
	private static void insertRowNum(int count, int row) {

		// Pages are counted here as (row - 26) / 29, so rows 26 to 54 form one page and 55 to 83
		// the next. A block that would end on a later page than it starts is moved to row 5 of the
		// following page. Example: start 50 with 8 rows would end at 57, so it moves to 26 + 29 +
		// 5 = 60 and the next free row becomes 68. Start 31 with 6 rows stays put, and the next
		// free row is 37.
		endEcrzcj = startEcrzcj + row - 1;
		// 如果开始和结束编号在一页，直接将开始行填充
		if ((startEcrzcj - 26) / 29 == (endEcrzcj - 26) / 29) {
			insertRowMap.put(count, startEcrzcj);
		} else if ((startEcrzcj - 26) / 29 < (endEcrzcj - 26) / 29) {
			startEcrzcj = 26 + ((startEcrzcj - 26 - 5) / 29 + 1) * 29 + 5;
			endEcrzcj = startEcrzcj + row - 1;
			insertRowMap.put(count, startEcrzcj);
		}

		startEcrzcj = startEcrzcj + row;

	}

	/**
	 * Splits each value on ";" into a five-slot row, in map order. Missing fields stay null, and a
	 * value with more than five fields throws ArrayIndexOutOfBoundsException.
	 */
	private static String[][] getLcdl(Map<String, String> lcdls026Map) {
		String[][] lcdlS = new String[lcdls026Map.size()][5];
		int startCount = 0;

		for (Entry<String, String> me : lcdls026Map.entrySet()) {
			String[] values = me.getValue().split(";");
			for (int i = 0; i < values.length; i++) {
				lcdlS[startCount][i] = values[i];
			}

			startCount++;
		}
		return lcdlS;
	}

	/**
	 * @Description 控制尺寸
	 * @param kzccs025Map
	 */
	private static String[][] getKzcc(Map<String, String> kzccs025Map) {
		// Skips the first ";"-field and keeps the next three. Example: "x;10;20" gives "10", "20"
		// and "", the missing fourth field being caught. "x" alone gives "" followed by two nulls,
		// because the loop runs once per field.
		String[][] kzccS = new String[kzccs025Map.size()][3];
		int startCount = 0;

		for (Entry<String, String> me : kzccs025Map.entrySet()) {
			String[] values = me.getValue().split(";");
			for (int i = 0; i < values.length; i++) {
				if (i <= 2) {
					try {
						kzccS[startCount][i] = values[1 + i];
					} catch (Exception e) {
						kzccS[startCount][i] = "";
					}
				}

			}

			startCount++;
		}

		return kzccS;

	}

	/**
	 * Converts the "##"/";" format into the "&&"/":"/";" text that doEveryThing2 parses. Each
	 * item's first field becomes the name before ":", and the rest are joined by ";". Example:
	 * "A;1;2##B;3" gives "A:1;2&&B:3", and a one-field item "C" becomes "C:". An empty value stays
	 * "", which later yields a 6-row block with no part text.
	 */
	private static String[] getQqqzy(Map<String, String> qqqzys025Map) {
		String[] ectxggS = new String[qqqzys025Map.size()];
		int startCount = 0;

		for (Entry<String, String> me : qqqzys025Map.entrySet()) {
			String qqqzys = me.getValue();
			if (qqqzys.length() == 0) {
				ectxggS[startCount] = "";
				startCount++;
				continue;
			}
			String[] allValues = qqqzys.split("##");
			String allItem = "";
			for (int i = 0; i < allValues.length; i++) {

				String[] values = allValues[i].split(";");

				String singleItem = "";
				for (int j = 0; j < values.length; j++) {
					singleItem = singleItem + values[j];
					if (j == 0) {
						singleItem = singleItem + ":";
					} else {
						if (j != values.length - 1) {
							singleItem = singleItem + ";";
						}
					}

				}
				allItem = allItem + singleItem;

				if (i < allValues.length - 1) {
					allItem = allItem + "&&";
				}

			}

			ectxggS[startCount] = allItem;
			startCount++;
		}

		return ectxggS;

	}

	/**
	 * Same five-slot split as getLcdl, so a value with more than five ";"-fields throws.
	 */
	private static String[][] getEctxgg(Map<String, String> ectxggs025Map) {
		String[][] ectxggS = new String[ectxggs025Map.size()][5];
		int startCount = 0;

		for (Entry<String, String> me : ectxggs025Map.entrySet()) {
			String[] values = me.getValue().split(";");
			for (int i = 0; i < values.length; i++) {
				ectxggS[startCount][i] = values[i];
			}

			startCount++;
		}
		return ectxggS;
	}

	/**
	 * Values in the map's iteration order. With an order-preserving map such as LinkedHashMap this
	 * is insertion order.
	 */
	private static String[] mapToStrings(Map<String, String> ecdzbs025Map) {

		// 将map转换为string[]
		List<String> list = new ArrayList<String>();
		for (Entry<String, String> me : ecdzbs025Map.entrySet()) {
			list.add(me.getValue());
		}

		return list.toArray(new String[list.size()]);
	}

	/**
	 * Turns "head:a#b#c" into [head, a, b, c]. A string without ":" throws
	 * ArrayIndexOutOfBoundsException, and that includes the "" that newCodeValue makes of null.
	 */
	private static String[] getss(String p1) {
		System.out.println("p1==="+p1);
		List<String> list1 = new ArrayList<String>();

		list1.add(p1.split(":")[0]);
		String[] ss = p1.split(":")[1].split("#");

		for (int i = 0; i < ss.length; i++) {
			list1.add(ss[i]);
		}

		return list1.toArray(new String[list1.size()]);
	}

	private static void insertFirstPageMain(String name, String cpxh, String cpmc, String htmc, String hth,
			String sl, String edbb, String jczh, String ecfh, String cpjbyq, String tsyq, String cpxh2) {

		// 选择sheet
		destSheet = workBook.getSheet(name);

		// 填充产品型号等信息

		destSheet.getRow(1).getCell(26).setCellValue(name);
		// The sheet is looked up by name, which doEveryThing2 passes as code, the name it gave the
		// sheet, and that sheet becomes destSheet for every later write. code also goes to (1,26),
		// and cpmc goes to both (3,3) and (11,1).
		destSheet.getRow(3).getCell(1).setCellValue(cpxh);
		destSheet.getRow(3).getCell(3).setCellValue(cpmc);
		destSheet.getRow(11).getCell(1).setCellValue(cpmc);
		destSheet.getRow(3).getCell(12).setCellValue(htmc);
		destSheet.getRow(3).getCell(23).setCellValue(hth);
		destSheet.getRow(3).getCell(27).setCellValue(sl);
		destSheet.getRow(4).getCell(3).setCellValue(cpxh2);
		destSheet.getRow(5).getCell(3).setCellValue(edbb);
		destSheet.getRow(7).getCell(3).setCellValue(jczh);
		destSheet.getRow(9).getCell(3).setCellValue(ecfh);
		destSheet.getRow(5).getCell(12).setCellValue(cpjbyq);
		destSheet.getRow(5).getCell(23).setCellValue(tsyq);

	}
}
