/*
 * Fills a paged spreadsheet form from a template workbook and writes it to a new .xlsx file,
 * returning that file's path. Two entry points, doEveryThing and GYDLXQCreateSheet, do the same
 * steps in the same order. Each loads the workbook and uses the sheet 空白模板 as a source of template
 * rows. It renames the sheet 输出 to the given code, fills a title block, writes several string
 * tables in a fixed order, then adds page labels and padding and calls output(). Every table
 * writer starts from the shared static currentRow, which the previous step left behind, and moves
 * it forward, so the steps cannot be reordered and two calls must not overlap. A table either fits
 * in the rows left on the current page, or it moves to new pages; each new page repeats the output
 * sheet's header rows 2..3 and records its label rows in three lists. doEveryThing uses 22-row
 * pages of 17 cells and GYDLXQCreateSheet uses 25-row pages of 20 cells.
 */
package com.fentalin.plm.ztdz.utils;

import cn.hutool.core.util.StrUtil;

import com.fentalin.plm.ztdz.dialog.GYDLXQInforSheetDialog;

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

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFName;
import org.apache.poi.xssf.usermodel.XSSFPrintSetup;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * All fields are static and shared by both entry points. On entry, each entry point resets only
 * the page lists, totalPage and currentRow. The block bound fields and the size counts keep their
 * last values until a writer overwrites them.
 */
public class XXDCreateSheet {
    /**
     * Loaded by getworkbook at the start of each entry point. output() later cuts it down to the
     * single filled sheet.
     */
    private static XSSFWorkbook workBook;
    /**
     * The sheet 空白模板 of the same workbook. Every heading, divider, data-row style and filler row
     * comes from fixed row numbers of this sheet, so those numbers must match the template layout.
     */
    private static Sheet sourceSheet;
    /**
     * The former 输出 sheet after it is renamed to the order code. All values and copied rows land
     * here, and its rows 2..3 are the page header that each new page repeats.
     */
    private static Sheet destSheet;

    /**
     * First and last data rows of the ygjssj block, as stored by completeInsertYgjssu or
     * secondAllInsert. The page-by-page ygjssj writers do not update them.
     */
    static int ygjssjStartRow = 0;
    static int ygjssjEndRow = 0;
    /**
     * 用于统计页总数 or 每页开始插入位置
     */
    static int currentRow = 3;
    /**
     * 总页数
     */
    static int totalPage = 0;

    /**
     * 二次确认人指令起始行
     */
    static int ecrzStartRow = 0;

    /**
     * 二次确认人指令结束行
     */
    static int ecrzEndRow = 0;

    /**
     * 异常人指令起始行
     */
    static int ycrzStartRow = 0;
    /**
     * 异常人指令结束行
     */
    static int ycrzEndRow = 0;

    /**
     * 记录每页的最后一行的行号
     */
    static List<Integer> lastRowList = new ArrayList<>();
    /**
     * 记录每页页码的行号
     */
    static List<Integer> totalPageList = new ArrayList<>();
    /**
     * Row of each page that gets the 第N页 label, one entry per page in page order. It must stay the
     * same length as totalPageList and departList, because insertPageDepart and insertFwbm read
     * all three lists at the same index.
     */
    static List<Integer> whichPageList = new ArrayList<>();
    /**
     * First row of each page's department column. That row holds 发往部门 and the next fwbm.length
     * rows hold the departments, so each page needs that many rows from here on.
     */
    static List<Integer> departList = new ArrayList<>();

    /**
     * Entry point of the 22-row layout. excelPath must name an .xlsx template that holds the
     * sheets 空白模板 and 输出; the return value is the path of the written copy. Arrays must be
     * non-null, because their length is read, and an empty array skips its block. Each htcs entry
     * needs seven strings, ygjssj nine, ecrz twelve and ycrz ten.
     */
    public static String doEveryThing(String excelPath,
                                      String code, String cpxh, String cpmc,
                                      String htmc, String hth,
                                      String[] fwbm,
                                      String[][] htcs, String[][] ygjssj, String[][] ecrz,
                                      String[][] ycrz) {

        String filePath = excelPath;
        File dirFile = new File(filePath);

        try {
            // getworkbook gives an HSSFWorkbook for a name ending in xls and null for other
            // suffixes, so only an .xlsx path gets past this cast.
            workBook = (XSSFWorkbook) getworkbook(dirFile);
        } catch (IOException e1) {
            e1.printStackTrace();
            // A read failure is rethrown unchecked, before any sheet is touched or any file is
            // written.
            throw new IllegalStateException(e1);
        }
        sourceSheet = workBook.getSheet("空白模板");
        // These fields are static and would otherwise keep the previous call's pages. The label
        // pass would then write labels on rows from the last run and count its pages in totalPage.
        lastRowList = new ArrayList<>();
        totalPageList = new ArrayList<>();
        whichPageList = new ArrayList<>();
        departList = new ArrayList<>();
        totalPage = 0;
        currentRow = 3;
        // x is only logged; the rename below looks the index up again.
        int x = workBook.getSheetIndex("输出");
        System.out.println("输出Index==>" + x +
                "CODE==>" + code);
        // getSheetIndex gives -1 when 输出 is missing, and POI rejects that index. code must also be
        // a sheet name that no other sheet already uses.
        workBook.setSheetName(workBook.getSheetIndex("输出"), code);
        destSheet = workBook.getSheet(code);
        //固定标记

        insertFirstPage(code, cpxh, cpmc, htmc, hth);
        // Each writer begins at the currentRow the previous writer left. An empty array skips its
        // block and passes currentRow on unchanged.
        insertHtcs(htcs);
        insertYgjssj(ygjssj);
        insertEcrz(ecrz);
        insertYcrz(ycrz);
        // The page labels come after every table because each page shows the final totalPage.
        insertPageDepart(fwbm, code);
        // PageDeal pads the last page and puts the closing row after it, so it has to follow all
        // content. output() then removes every other sheet, the template included.
        PageDeal();
        //序列化
        return output();
    }

    /**
     * Picks the POI reader by file-name suffix and prints 格式错误 for any other name, returning null.
     * The input stream is closed once the workbook has been built from it.
     */
    public static Workbook getworkbook(File file) throws IOException {
        Workbook workbook = null;
        // 创建Workbook工作薄对象，表示整个excel
        FileInputStream input = new FileInputStream(file);
        // xls is tested first. A name ending in xlsx does not end in xls, so an .xlsx file reaches
        // the second branch.
        if (file.getName().endsWith("xls")) {
            System.out.println("xls");
            workbook = new HSSFWorkbook(input);
        } else if (file.getName().endsWith("xlsx")) {
            System.out.println("xlsx");
            System.out.println("读取模板");
            workbook = new XSSFWorkbook(input);
        } else {
            System.out.println("格式错误");
        }
        input.close();
        return workbook;
    }

    /**
     * 处理第一页
     */
    private static void insertFirstPage(String code, String cpxh, String cpmc, String htmc, String hth) {
        // Rows 1 and 3 must already exist in the output sheet with these cells, since nothing here
        // creates them. The code goes to row 1 column 13, and the four header values to row 3
        // columns 1, 3, 7 and 11.
        destSheet.getRow(1).getCell(13).setCellValue(code);
        destSheet.getRow(3).getCell(1).setCellValue(cpxh);
        destSheet.getRow(3).getCell(3).setCellValue(cpmc);
        destSheet.getRow(3).getCell(7).setCellValue(htmc);
        destSheet.getRow(3).getCell(11).setCellValue(hth);
        // Creates rows 4..21, each with cells 0..16. Later writers can then address any cell of
        // page one directly through getRow and getCell.
        createRowCell(destSheet, 4, 18, 17);
        //阶梯线和是设备图号填单格式
        ExcelUtils.copyRowsFromOtherSheet(sourceSheet, destSheet, 19, 21, 19);
        // Page one's label rows: the total-pages cell is on row 2, the page-number cell on row 3,
        // and the department column starts on row 4. totalPage becomes 1.
        totalPageList.add(2);
        whichPageList.add(3);
        departList.add(4);
        totalPage++;
        // Logs the current source line number, read from a fresh Throwable's stack trace, together
        // with currentRow. The same pattern recurs throughout and only affects console output.
        System.out.println("当前行：" + new Throwable().getStackTrace()[0].getLineNumber()
                + ";currentRow:" + currentRow);
    }

    /**
     * Page one takes two heading rows plus one row per entry after currentRow, up to row 18. From
     * currentRow 3, up to 13 entries fit (3 + 13 + 2 = 18) and go through completeInsertHtcs; 14
     * or more go through partInsertHtcs. An empty array leaves currentRow at 3.
     */
    private static void insertHtcs(String[][] htcs) {
        if (htcs.length > 0) {
            if (currentRow + htcs.length + 2 <= 18) {
                //1：htcs能在第一页写完
                System.out.println("completeInsertHtcs方法");
                completeInsertHtcs(htcs, 4, 5, 6, htcs.length);
            } else {
                //2：第一页能写合同参数标题和fenge1线和第一行合同参数，其它的要新增页处理
                System.out.println("partInsertHtcs方法");
                partInsertHtcs(htcs);
            }
        }
        System.out.println("当前行："+ new Throwable().getStackTrace()[0].getLineNumber() + ";currentRow:" + currentRow);
    }

    /**
     * Creates size + 2 rows after currentRow: template rows startHead..endHead as the heading,
     * then size data rows styled from template row blank. currentRow is left on the last data row.
     * From currentRow 3 with size 5: heading on 4..5, data on 6..10, currentRow 10. Values go to
     * columns 2, 3 and 5..9 from htcs entries 0..6; column 4 gets none.
     */
    private static void completeInsertHtcs(String[][] htcs, int startHead, int endHead, int blank, int size) {
        //上下两线要多加1行
        createRowCell(destSheet, currentRow + 1, size + 2, 17);
        currentRow++;
        //写入合同参数标题和分界线
        ExcelUtils.copyRowsFromOtherSheet(sourceSheet, destSheet, startHead, endHead, currentRow);
        currentRow = currentRow + 2;
        //填充htcs格式,并输出到表中
        int htcsStartRow = currentRow;
        for (int i = 0; i < size; i++) {
            // The template row goes in first and the values second, so the values written below
            // are what stays in the cells.
            ExcelUtils.copyRowsFromOtherSheet(sourceSheet, destSheet, blank, blank, currentRow);
            // currentRow advances between rows but not after the last one. It therefore ends on
            // the last data row, and later writers start from currentRow + 1.
            if (i < size - 1) {
                //每行数据插入都要新增一行
                currentRow++;
            }
        }
        int htcsEndRow = currentRow;
        //把htcs数据table的值添加进去
        for (int i = htcsStartRow; i <= htcsEndRow; i++) {
            // i - htcsStartRow turns the sheet row back into an index into htcs, so the first data
            // row holds htcs[0].
            destSheet.getRow(i).getCell(2).setCellValue(htcs[i - htcsStartRow][0]);
            destSheet.getRow(i).getCell(3).setCellValue(htcs[i - htcsStartRow][1]);
            destSheet.getRow(i).getCell(5).setCellValue(htcs[i - htcsStartRow][2]);
            destSheet.getRow(i).getCell(6).setCellValue(htcs[i - htcsStartRow][3]);
            destSheet.getRow(i).getCell(7).setCellValue(htcs[i - htcsStartRow][4]);
            destSheet.getRow(i).getCell(8).setCellValue(htcs[i - htcsStartRow][5]);
            destSheet.getRow(i).getCell(9).setCellValue(htcs[i - htcsStartRow][6]);
        }

    }

    /**
     * Fills page one with the first 13 entries and spreads the rest over new 22-row pages of 19
     * data rows each. For 40 entries, (40 - 13) / 19 rounds up to 2 extra pages. Page two spans
     * rows 22..43 with entries 13..31 on rows 25..43. Page three starts at 44 with entries 32..39
     * on rows 47..54.
     */
    private static void partInsertHtcs(String[][] htcs) {
        //该方法已经处理好第一页，第一页总共有13行数据
        completeInsertHtcs(htcs, 4, 5, 6, 13);
        // After completeInsertHtcs currentRow is 18, the last content row of page one. Skipping
        // the three closing rows puts it on 21, the page's last row, so the next page opens at 22.
        currentRow = currentRow + 3;
        System.out.println("当前行："+ new Throwable().getStackTrace()[0].getLineNumber() + ";currentRow:" + currentRow);
        /*
          当前有13行
          剩余数据格式化
         */
        int htcsRow = 13;
        int sparePage = (int) Math.ceil((htcs.length - 13.0) / 19.0);
        int currentPage = 1;
        System.out.println("当前行："+ new Throwable().getStackTrace()[0].getLineNumber() + ";currentPage:" + currentPage);
        //插入页
        for (int i = currentPage; i < currentPage + sparePage; i++) {
            // 插入页头
            createRowCell(destSheet, currentRow + 1, 3, 17);
            // New page i begins at currentRow + 1, which equals i * 22 only because each earlier
            // page was filled to its last row. Its total-pages, page-number and department rows
            // are offsets 0, 1 and 2 from that start.
            ExcelUtils.copyRowsFromOtherSheet(destSheet, destSheet, 2, 3, currentRow + 1);
            lastRowList.add(currentRow);    //最后一行
            totalPageList.add(currentRow + 1);
            whichPageList.add(currentRow + 2);
            departList.add(currentRow + 3); //记录第三行（数据开始行）
            totalPage++;
            //合同参数标题和线
            ExcelUtils.copyRowsFromOtherSheet(sourceSheet, destSheet, 5, 5, currentRow + 3);
            currentRow = currentRow + 3;    //跳过插入合同参数的行
            System.out.println("当前行："+ new Throwable().getStackTrace()[0].getLineNumber() + ";currentRow:" + currentRow);
            //填充htcsTable
            //i=1这页新增htcs剩余数据

            for (int j = i * 22 + 3; j < i * 22 + 22; j++) {
                // The page's data rows are i * 22 + 3 through i * 22 + 21, 19 in all. Once htcsRow
                // reaches htcs.length, the rest of the last page is left without data rows.
                if (htcsRow < htcs.length) {
                    createRowCell(destSheet, j, 1, 17);     //先创建行级别
                    ExcelUtils.copyRowsFromOtherSheet(sourceSheet, destSheet, 6, 6, j); //先复制格式，数据也一并复制了
                    currentRow++;
                    //把htcs数据table的值添加进去
                    destSheet.getRow(j).getCell(2).setCellValue(htcs[htcsRow][0]);
                    destSheet.getRow(j).getCell(3).setCellValue(htcs[htcsRow][1]);
                    destSheet.getRow(j).getCell(5).setCellValue(htcs[htcsRow][2]);
                    destSheet.getRow(j).getCell(6).setCellValue(htcs[htcsRow][3]);
                    destSheet.getRow(j).getCell(7).setCellValue(htcs[htcsRow][4]);
                    destSheet.getRow(j).getCell(8).setCellValue(htcs[htcsRow][5]);
                    destSheet.getRow(j).getCell(9).setCellValue(htcs[htcsRow][6]);
                    htcsRow++;
                }
            }
        }
    }

    /**
     * Picks a layout from where the previous block ended. Example: 5 htcs entries leave currentRow
     * at 10. Then 6 ygjssj entries give 10 + 6 + 2 = 18 and fit on page one, while 7 go to
     * add1_ygjssj. currentRow exactly 18 means page one is full, so add_ygjssj starts on fresh
     * pages. Above 18 the block begins on a continuation page, handled by add2_Ygjssj.
     */
    private static void insertYgjssj(String[][] ygjssj) {
        if (ygjssj.length > 0) {
            if (currentRow + ygjssj.length + 2 <= 18) {
                System.out.println("completeInsertYgjssu方法");
                completeInsertYgjssu(ygjssj, 7, 8, 9, ygjssj.length);
            } else if (currentRow < 18) {
                System.out.println("add1_ygjssj方法");
                add1_ygjssj(ygjssj);
            } else if (currentRow == 18) {
                System.out.println("add_ygjssj方法");
                add_ygjssj(ygjssj);
            } else if (currentRow > 18) {
                System.out.println("add2_Ygjssj方法");
                add2_Ygjssj(ygjssj);
            }
        }
        System.out.println("当前行："+ new Throwable().getStackTrace()[0].getLineNumber() + ";currentRow:" + currentRow);


    }

    /**
     * Same layout as completeInsertHtcs, with template rows 7..8 as heading and 9 as data row, and
     * the data rows recorded in ygjssjStartRow and ygjssjEndRow. Entries 0..8 go to columns 2, 3,
     * 5..8, 10, 12 and 13; columns 4, 9 and 11 get no value.
     */
    private static void completeInsertYgjssu(String[][] ygjssj, int startHead, int endHead, int blank, int size) {

        createRowCell(destSheet, currentRow + 1, size + 2, 17);
        currentRow++;

        ExcelUtils.copyRowsFromOtherSheet(sourceSheet, destSheet, startHead, endHead, currentRow);
        currentRow = currentRow + 2;
        //填充ygjssj格式,并输出到表中

        ygjssjStartRow = currentRow;

        for (int i = 0; i < size; i++) {
            ExcelUtils.copyRowsFromOtherSheet(sourceSheet, destSheet, blank, blank, currentRow);
            if (i < size - 1) {
                //每行数据插入都要新增一行
                currentRow++;
            }
        }
        ygjssjEndRow = currentRow;
        //把ygjssj数据table的值添加进去
        for (int i = ygjssjStartRow; i <= ygjssjEndRow; i++) {
            destSheet.getRow(i).getCell(2).setCellValue(ygjssj[i - ygjssjStartRow][0]);
            destSheet.getRow(i).getCell(3).setCellValue(ygjssj[i - ygjssjStartRow][1]);
            //第4格是组别（暂时不处理）列
            destSheet.getRow(i).getCell(5).setCellValue(ygjssj[i - ygjssjStartRow][2]);
            destSheet.getRow(i).getCell(6).setCellValue(ygjssj[i - ygjssjStartRow][3]);
            destSheet.getRow(i).getCell(7).setCellValue(ygjssj[i - ygjssjStartRow][4]);
            destSheet.getRow(i).getCell(8).setCellValue(ygjssj[i - ygjssjStartRow][5]);
            //第9格是升序降序（暂时不处理）列
            destSheet.getRow(i).getCell(10).setCellValue(ygjssj[i - ygjssjStartRow][6]);
            //第11格是锁紧列，暂时不处理
            destSheet.getRow(i).getCell(12).setCellValue(ygjssj[i - ygjssjStartRow][7]);
            destSheet.getRow(i).getCell(13).setCellValue(ygjssj[i - ygjssjStartRow][8]);
        }

    }

    /**
     * Used when the block starts on page one but does not fit there. end counts the data rows that
     * fit on page one below the two heading rows, up to row 18. With currentRow 10, end is 6, so
     * six entries go on page one and currentRow becomes 18. Since currentRow is below 18 here, end
     * is at least -1.
     */
    private static void add1_ygjssj(String[][] ygjssj) {

        System.out.println("当前行："+ new Throwable().getStackTrace()[0].getLineNumber() + ";currentRow:" + currentRow);
        int start = 0;
        int end = 18 - currentRow - 2;

        // end 0 (currentRow 16) leaves room for the heading but none for data. Those two rows get
        // filler template row 17 instead, and the whole heading moves to the next page.
        if (end == 0) {
            //它会占用2行格式，一行用做填充格式，另外一行用来做合同参数抬头插入
            createRowCell(destSheet, currentRow + 1, 2, 17);
            ExcelUtils.copyRowsFromOtherSheet(sourceSheet, destSheet, 17, 17, currentRow + 1);
            ExcelUtils.copyRowsFromOtherSheet(sourceSheet, destSheet, 17, 17, currentRow + 2);
            currentRow = currentRow + 2;
        } else if (end == -1) {
            createRowCell(destSheet, currentRow + 1, 1, 17);
            ExcelUtils.copyRowsFromOtherSheet(sourceSheet, destSheet, 17, 17, currentRow + 1);
            currentRow++;
            end = 0;
        } else {
            // Otherwise the first end entries go on page one. Every branch leaves currentRow at
            // 18.
            completeInsertYgjssu(ygjssj, 7, 8, 9, end);
        }
        System.out.println("当前行："+ new Throwable().getStackTrace()[0].getLineNumber() + ";currentRow:" + currentRow);
        // start indexes the first entry not yet written.
        start = end;
        int spare = ygjssj.length - end;
        int pages = 0;
        // When end is 0, the first new page also carries the title row, which uses one of its 19
        // rows; hence spare + 1. For 20 entries from currentRow 16, (20 + 1) / 19 rounds up to 2
        // pages. With end 6 and 20 entries, the remaining 14 fit on one page.
        if (end == 0) {
            pages = (int) (Math.ceil((spare + 1.0) / 19.0));
        } else {
            pages = (int) (Math.ceil((spare) / 19.0));
        }
        // Moves from 18 to 21, the last row of page one, so page i of the loop starts at 22 + 22 *
        // i.
        currentRow = currentRow + 3;
        System.out.println("当前行："+ new Throwable().getStackTrace()[0].getLineNumber() + ";currentRow:" + currentRow);
        for (int i = 0; i < pages; i++) {
            // The header fills the page's first two rows and its label rows are recorded as
            // elsewhere. currentRow then moves to the second header row.
            createRowCell(destSheet, 22 + 22 * i, 2, 17);//创建2行表格用来存放页头
            ExcelUtils.copyRowsFromOtherSheet(destSheet, destSheet, 2, 3, 22 + 22 * i);
            lastRowList.add(22 + 22 * i - 1);
            totalPageList.add(22 + 22 * i);
            whichPageList.add(22 + 22 * i + 1);
            departList.add(22 + 22 * i + 2);
            totalPage++;
            currentRow = currentRow + 2;
            // Row 24 is the third row of the page starting at 22. So the title, template row 7, is
            // placed correctly only on the first new page, which is the only page this branch runs
            // for.
            if (end == 0 && i == 0) {
                createRowCell(destSheet, currentRow + 1, 1, 17);
                ExcelUtils.copyRowsFromOtherSheet(sourceSheet, destSheet, 7, 7, 24);
                currentRow = currentRow + 1;

            }
            // The divider, template row 8, goes on the row after currentRow: row 24 normally, row
            // 25 when the title was added.
            createRowCell(destSheet, currentRow + 1, 1, 17);
            ExcelUtils.copyRowsFromOtherSheet(sourceSheet, destSheet, 8, 8, currentRow + 1);
            currentRow++;
            for (int j = 22 + 22 * i + 3; j < 22 + 22 * i + 22; j++) {
                // currentRow is 25 at the first data row only when a title was added, and row 25
                // then holds the divider, so it is skipped. Otherwise data starts on the page's
                // fourth row.
                if (currentRow == 25 && j == (22 + 22 * i + 3)) {
                    // 标题占用的首行不填数据
                } else {
                    // Stops once every entry is written, leaving the rest of the last page without
                    // data rows.
                    if (start >= ygjssj.length) {
                        break;
                    }
                    createRowCell(destSheet, j, 1, 17); //先创建行级别
                    ExcelUtils.copyRowsFromOtherSheet(sourceSheet, destSheet, 9, 9, j); //先复制格式，数据也一并复制了
                    currentRow++;
                    //把ygjssj数据table的值添加进去
                    destSheet.getRow(j).getCell(2).setCellValue(ygjssj[start][0]);
                    destSheet.getRow(j).getCell(3).setCellValue(ygjssj[start][1]);
                    //第4格是组别（暂时不处理）列
                    destSheet.getRow(j).getCell(5).setCellValue(ygjssj[start][2]);
                    destSheet.getRow(j).getCell(6).setCellValue(ygjssj[start][3]);
                    destSheet.getRow(j).getCell(7).setCellValue(ygjssj[start][4]);
                    destSheet.getRow(j).getCell(8).setCellValue(ygjssj[start][5]);
                    //第9格是升序降序（暂时不处理）列
                    destSheet.getRow(j).getCell(10).setCellValue(ygjssj[start][6]);
                    //第11格是锁紧列，暂时不处理
                    destSheet.getRow(j).getCell(12).setCellValue(ygjssj[start][7]);
                    destSheet.getRow(j).getCell(13).setCellValue(ygjssj[start][8]);
                    start++;
                }

            }

        }

    }

    /**
     * Used when page one ended exactly on row 18, so all entries go to new pages. The first page
     * loses one data row to the title: 18 entries need one page, 19 need two. currentRow moves
     * from 18 to 21, the last row of page one, as addYgjssjFullPage requires.
     */
    private static void add_ygjssj(String[][] ygjssj) {
        int spare = ygjssj.length;
        int start = 0;
        int pages = (int) (Math.ceil((spare + 1.0) / 19.0));
        currentRow = currentRow + 3;
        System.out.println("当前行："+ new Throwable().getStackTrace()[0].getLineNumber() + ";currentRow:" + currentRow);
        addYgjssjFullPage(ygjssj, start, pages);
        System.out.println("add_ygjssj.addYgjssjFullPage方法完成");
    }

    /**
     * Adds "pages" new 22-row pages and fills them from ygjssj[start]. The new pages start at
     * the row after currentRow, so currentRow must be on the last row of the previous page when
     * this is called.
     */
    private static void addYgjssjFullPage(String[][] ygjssj, int start, int pages) {
        // pageStart stays fixed while currentRow moves, and page i begins at pageStart + 22 * i.
        // The label rows below use currentRow instead, which points at the same page start only
        // after the previous page was filled to its last row.
        int pageStart = currentRow + 1;
        for (int i = 0; i < pages; i++) {
            //记录每页数据的最后一行填充行号,dataEnd,totalPage,first,department
            lastRowList.add(currentRow);    //最后一行
            totalPageList.add(currentRow + 1);
            whichPageList.add(currentRow + 2);
            departList.add(currentRow + 3); //记录第三行（数据开始行）
            totalPage++;

            // currentRow now sits on the page's second header row.
            currentRow = currentRow + 2;

            // Only the first new page carries the table title on its third row, so that page gets
            // an extra created row and one less data row.
            if (i == 0) {
                createRowCell(destSheet, pageStart + 22 * i, 3, 17);
                // Traced with pageStart 22: rows 22..24 are created, the title goes on 24, the
                // divider on 25, and 18 entries on 26..43. The page at 44 then gets its divider on
                // 46 and 19 entries on 47..65.
                ExcelUtils.copyRowsFromOtherSheet(sourceSheet, destSheet, 7, 7, pageStart + 2);
                currentRow = currentRow + 1;
            } else {
                createRowCell(destSheet, pageStart + 22 * i, 2, 17);
            }
            //插入页头
            ExcelUtils.copyRowsFromOtherSheet(destSheet, destSheet, 2, 3, pageStart + 22 * i);
            //插入ygjssj标题和线
            ExcelUtils.copyRowsFromOtherSheet(sourceSheet, destSheet, 8, 8, currentRow + 1);
            currentRow++;
            //处理数据格式化
            // The data range is the page's rows 3 .. 21.
            int x = pageStart + 22 * i + 3;
            int y = pageStart + 22 * i + 22;

            // On the first page, row x holds the divider, so the first pass writes nothing and
            // data starts one row lower. On later pages data starts at x. Each data row is created
            // with 17 cells, styled from template row 9 and given nine values.
            for (int j = x; j < y; j++) {
                //在首页，头部要占用3行，其他的只占用两行，所以要验证
                if (i == 0 && (j == x)) {
                    //首行如果空白的，即第一行不处理，下一次循环再处理
                } else {
                    if (start >= ygjssj.length) {
                        break;
                    }
                    createRowCell(destSheet, j, 1, 17); //先创建行级别
                    ExcelUtils.copyRowsFromOtherSheet(sourceSheet, destSheet, 9, 9, j); //先复制格式，数据也一并复制了
                    currentRow++;
                    //把ygjssj数据table的值添加进去
                    destSheet.getRow(j).getCell(2).setCellValue(ygjssj[start][0]);
                    destSheet.getRow(j).getCell(3).setCellValue(ygjssj[start][1]);
                    //第4格是组别（暂时不处理）列
                    destSheet.getRow(j).getCell(5).setCellValue(ygjssj[start][2]);
                    destSheet.getRow(j).getCell(6).setCellValue(ygjssj[start][3]);
                    destSheet.getRow(j).getCell(7).setCellValue(ygjssj[start][4]);
                    destSheet.getRow(j).getCell(8).setCellValue(ygjssj[start][5]);
                    //第9格是升序降序（暂时不处理）列
                    destSheet.getRow(j).getCell(10).setCellValue(ygjssj[start][6]);
                    //第11格是锁紧列，暂时不处理
                    destSheet.getRow(j).getCell(12).setCellValue(ygjssj[start][7]);
                    destSheet.getRow(j).getCell(13).setCellValue(ygjssj[start][8]);
                    start++;
                }

            }
        }
    }

    /**
     * Used when the block starts on a continuation page. x is the number of rows left on that page
     * after currentRow. With currentRow 41, (41 + 1) % 22 is 20 and x is 2: rows 42 and 43.
     */
    private static void add2_Ygjssj(String[][] ygjssj) {

        int x = 22 - ((currentRow + 1) % 22);
        System.out.println("剩余===" + x);
        // Two rows or fewer cannot hold the heading and a data row. They are filled with template
        // row 18, and the block moves to fresh pages through addYgjssjFullPage, starting after the
        // page's last row.
        if (x <= 2) {
            //占用2行
            if (x == 2) {
                createRowCell(destSheet, currentRow + 1, 2, 17);
                ExcelUtils.copyRowsFromOtherSheet(sourceSheet, destSheet, 18, 18, currentRow + 1);
                ExcelUtils.copyRowsFromOtherSheet(sourceSheet, destSheet, 18, 18, currentRow + 2);
                currentRow = currentRow + 2;
            }
            //占用1行
            if (x == 1) {
                createRowCell(destSheet, currentRow + 1, 1, 17);
                ExcelUtils.copyRowsFromOtherSheet(sourceSheet, destSheet, 18, 18, currentRow + 1);
                currentRow++;
            }
            // As in add_ygjssj, the + 1 counts the title row on the first new page.
            int pages = (int) (Math.ceil((ygjssj.length + 1.0) / 19.0));

            int start = 0;
            //直接新增页
            addYgjssjFullPage(ygjssj, start, pages);
            System.out.println("add2_Ygjssj.addYgjssjFullPage方法完成");
            return;
        }
        System.out.println("当前行："+ new Throwable().getStackTrace()[0].getLineNumber() + ";currentRow:" + currentRow);
        // The title and divider, template rows 7..8, go on the two rows after the previous block,
        // and currentRow ends on the divider.
        currentRow++;
        createRowCell(destSheet, currentRow, 2, 17);
        //插入标题和线
        ExcelUtils.copyRowsFromOtherSheet(sourceSheet, destSheet, 7, 8, currentRow);
        currentRow++;
        System.out.println("当前行："+ new Throwable().getStackTrace()[0].getLineNumber() + ";currentRow:" + currentRow);
        int pages = (int) (Math.ceil((ygjssj.length) / 19.0));
        // currentPage is the 1-based page holding the divider: a divider on 32 gives (32 - 1) /
        // 22, rounded up to 2. spare is then 2 * 22 - 32 = 12. That is one more than the 11 rows
        // 33..43 left on the page, which is why the loop stops at spare - 1.
        int currentPage = (int) (Math.ceil((currentRow - 1.0) / 22.0));
        System.out.println("当前行："+ new Throwable().getStackTrace()[0].getLineNumber() + ";currentPage:" + currentPage);
        //当前页剩余空间
        int spare = currentPage * 22 - currentRow;
        int start = 0;
        System.out.println("当前行："+ new Throwable().getStackTrace()[0].getLineNumber() + ";currentRow:" + currentRow);
        //填充页内这一页剩余空间填充完数据
        currentRow++;
        System.out.println("当前行："+ new Throwable().getStackTrace()[0].getLineNumber() + ";currentRow:" + currentRow);
        // From here currentRow and j advance together. After the loop, currentRow is the row after
        // the last one written, not the last row itself.
        int tempCurrent2 = currentRow;

        // Writes at most spare - 1 entries, fewer when the table runs out first. Each row is
        // created, styled from template row 9 and filled with nine values.
        for (int j = tempCurrent2; j < tempCurrent2 + spare - 1; j++) {
            if (start >= spare - 1 || start >= ygjssj.length) {
                break;
            }
            createRowCell(destSheet, currentRow, 1, 17);
            currentRow++;
            ExcelUtils.copyRowsFromOtherSheet(sourceSheet, destSheet, 9, 9, j);
            //把ygjssj数据table的值添加进去
            destSheet.getRow(j).getCell(2).setCellValue(ygjssj[start][0]);
            destSheet.getRow(j).getCell(3).setCellValue(ygjssj[start][1]);
            //第4格是组别（暂时不处理）列
            destSheet.getRow(j).getCell(5).setCellValue(ygjssj[start][2]);
            destSheet.getRow(j).getCell(6).setCellValue(ygjssj[start][3]);
            destSheet.getRow(j).getCell(7).setCellValue(ygjssj[start][4]);
            destSheet.getRow(j).getCell(8).setCellValue(ygjssj[start][5]);
            //第9格是升序降序（暂时不处理）列
            destSheet.getRow(j).getCell(10).setCellValue(ygjssj[start][6]);
            //第11格是锁紧列，暂时不处理
            destSheet.getRow(j).getCell(12).setCellValue(ygjssj[start][7]);
            destSheet.getRow(j).getCell(13).setCellValue(ygjssj[start][8]);
            start++;
        }

        System.out.println("当前行："+ new Throwable().getStackTrace()[0].getLineNumber() + ";start:" + start);
        // Leftover entries go to new pages. currentRow / 22 gives the index of the next page after
        // a full current page: 44 / 22 is 2. The page for index i starts at 22 + 22 * (i - 1),
        // which is 22 * i, so 44.
        if (ygjssj.length > start) {
            int next = ygjssj.length - start;
            //下一个循环开始新建页
            pages = (int) (Math.ceil(next / 19.0));
            currentPage = (currentRow / 22);
            System.out.println("当前行："+ new Throwable().getStackTrace()[0].getLineNumber() + ";currentPage:" + currentPage);
            for (int i = currentPage; i < currentPage + pages; i++) {
                // Creates three rows: the two header rows and the page's third row, which takes
                // the divider, template row 8.
                createRowCell(destSheet, 22 + 22 * (i - 1), 3, 17);
                ExcelUtils.copyRowsFromOtherSheet(destSheet, destSheet, 2, 3, 22 + 22 * (i - 1));
                lastRowList.add(22 + 22 * (i - 1) - 1);//记录最后一行
                totalPageList.add(22 + 22 * (i - 1));
                whichPageList.add(22 + 22 * (i - 1) + 1);
                departList.add(22 + 22 * (i - 1) + 2);
                totalPage++;

                ExcelUtils.copyRowsFromOtherSheet(sourceSheet, destSheet, 8, 8, 22 + 22 * (i - 1) + 2);
                // currentRow moves three rows to the page's first data row. The inner loop writes
                // up to 19 entries on the page's rows 3..21, and a full page leaves currentRow on
                // the next page's first row.
                currentRow = currentRow + 3;
                System.out.println("当前行："+ new Throwable().getStackTrace()[0].getLineNumber() + ";currentRow:" + currentRow);
                int tempCurrent = currentRow;
                for (int j = tempCurrent; j < tempCurrent + 19; j++) {
                    if (start >= ygjssj.length) {
                        break;
                    }
                    createRowCell(destSheet, j, 1, 17);
                    ExcelUtils.copyRowsFromOtherSheet(sourceSheet, destSheet, 9, 9, j);
                    currentRow++;
                    //把ygjssj数据table的值添加进去
                    destSheet.getRow(j).getCell(2).setCellValue(ygjssj[start][0]);
                    destSheet.getRow(j).getCell(3).setCellValue(ygjssj[start][1]);
                    //第4格是组别（暂时不处理）列
                    destSheet.getRow(j).getCell(5).setCellValue(ygjssj[start][2]);
                    destSheet.getRow(j).getCell(6).setCellValue(ygjssj[start][3]);
                    destSheet.getRow(j).getCell(7).setCellValue(ygjssj[start][4]);
                    destSheet.getRow(j).getCell(8).setCellValue(ygjssj[start][5]);
                    //第9格是升序降序（暂时不处理）列
                    destSheet.getRow(j).getCell(10).setCellValue(ygjssj[start][6]);
                    //第11格是锁紧列，暂时不处理
                    destSheet.getRow(j).getCell(12).setCellValue(ygjssj[start][7]);
                    destSheet.getRow(j).getCell(13).setCellValue(ygjssj[start][8]);
                    start++;

                }
                System.out.println("当前行："+ new Throwable().getStackTrace()[0].getLineNumber() + ";currentRow:" + currentRow);
            }
        }
    }

    /**
     * Each ecrz entry takes one sheet row, but rows are laid out in two-row groups, so the in-page
     * path gets ecrz.length / 2 groups. This fit test needs 16 - currentRow to cover the entry
     * count. From currentRow 3, twelve entries (six groups) land on rows 6..17 under a heading on
     * 4..5. The fallbacks split on currentRow as insertYgjssj does.
     */
    private static void insertEcrz(String[][] ecrz) {
        if (ecrz.length > 0) {
            if (16 - currentRow >= ecrz.length) {
                System.out.println("completeInsertEcrz方法");
                completeInsertEcrz(ecrz, 10, 11, 12, ecrz.length / 2);
            } else {
                if (currentRow < 18) {
                    System.out.println("add1_ecrz方法");
                    add1_ecrz(ecrz);
                } else if (currentRow == 18) {
                    System.out.println("add_ecrz方法");
                    add_ecrz(ecrz);
                } else if (currentRow > 18) {
                    System.out.println("add2_ecrz方法");
                    add2_ecrz(ecrz);
                }
            }
        }
        System.out.println("当前行："+ new Throwable().getStackTrace()[0].getLineNumber() + ";currentRow:" + currentRow);
    }

    /**
     * ecrz的html表格中有合并cell列的情况下是多生成两行处理
     * 所以他单独使用，不通用和其他几个方法
     */
    private static void completeInsertEcrz(String[][] ecrz, int startHead, int endHead, int blank, int size) {
        // size * 2 + 2 rows are created for the title, the divider and the two-row data groups.
        createRowCell(destSheet, currentRow + 1, size * 2 + 2, 17);
        currentRow++;
        ExcelUtils.copyRowsFromOtherSheet(sourceSheet, destSheet, startHead, endHead, currentRow);
        currentRow = currentRow + 2;
        //填充ecrz格式,并输出到表中

        ecrzStartRow = currentRow;

        for (int i = 0; i < size; i++) {
            // Each group takes template rows 12..13 together, and currentRow moves two rows. The
            // decrement after the loop brings it back from the row after the last group to the
            // last row written. From currentRow 3 with size 6: heading on 4..5, groups on 6..17,
            // currentRow 17.
            ExcelUtils.copyRowsFromOtherSheet(sourceSheet, destSheet, blank, blank + 1, currentRow);
            currentRow++;
            currentRow++;
        }
        currentRow--;
        ecrzEndRow = currentRow;
        //把ecrz数据table的值添加进去
        for (int i = ecrzStartRow; i <= ecrzEndRow; i++) {
            // Values go one entry per sheet row, so 2 * size entries are used. Entries 0..11 fill
            // columns 2..8 and 10..14; column 9 gets no value.
            destSheet.getRow(i).getCell(2).setCellValue(ecrz[i - ecrzStartRow][0]);
            destSheet.getRow(i).getCell(3).setCellValue(ecrz[i - ecrzStartRow][1]);
            destSheet.getRow(i).getCell(4).setCellValue(ecrz[i - ecrzStartRow][2]);
            destSheet.getRow(i).getCell(5).setCellValue(ecrz[i - ecrzStartRow][3]);
            destSheet.getRow(i).getCell(6).setCellValue(ecrz[i - ecrzStartRow][4]);
            destSheet.getRow(i).getCell(7).setCellValue(ecrz[i - ecrzStartRow][5]);
            destSheet.getRow(i).getCell(8).setCellValue(ecrz[i - ecrzStartRow][6]);
            //第9格是升序降序（暂时不处理）列
            destSheet.getRow(i).getCell(10).setCellValue(ecrz[i - ecrzStartRow][7]);
            destSheet.getRow(i).getCell(11).setCellValue(ecrz[i - ecrzStartRow][8]);
            destSheet.getRow(i).getCell(12).setCellValue(ecrz[i - ecrzStartRow][9]);
            destSheet.getRow(i).getCell(13).setCellValue(ecrz[i - ecrzStartRow][10]);
            destSheet.getRow(i).getCell(14).setCellValue(ecrz[i - ecrzStartRow][11]);

        }

    }

    /**
     * 算出x行能容纳的两行组数
     */
    private static int getCountTwo(int x) {
        // Rounds down to whole groups: 7 gives 3, 8 gives 4, and 1, 0 or any negative count gives
        // 0.
        int count = 0;
        if (x > 0 && x != 1) {
            if (x % 2 == 0) {
                count = x / 2;
            } else {
                count = (x - 1) / 2;
            }
            return count;
        }
        return count;
    }

    /**
     * Partial-first-page path for ecrz, using the same end arithmetic as add1_ygjssj plus an end-1
     * case. One free data row cannot hold a two-row group, so that case fills three rows with
     * template row 17 and moves the heading to the next page.
     */
    private static void add1_ecrz(String[][] ecrz) {
        int start = 0;
        //18是一个限定值
        int end = 18 - currentRow - 2;
        int size = 0;
        if (end == 0) {
            //它会占用2行格式，一行用做填充格式，另外一行用来做合同参数抬头插入
            createRowCell(destSheet, currentRow + 1, 2, 17);
            ExcelUtils.copyRowsFromOtherSheet(sourceSheet, destSheet, 17, 17, currentRow + 1);
            ExcelUtils.copyRowsFromOtherSheet(sourceSheet, destSheet, 17, 17, currentRow + 2);

            currentRow = currentRow + 2;
        } else if (end == -1) {
            createRowCell(destSheet, currentRow + 1, 1, 17);
            ExcelUtils.copyRowsFromOtherSheet(sourceSheet, destSheet, 17, 17, currentRow + 1);
            currentRow++;
            end = 0;
        } else if (end == 1) {
            //它会占用3行格式，一行用做填充格式，另外一行用来做合同参数抬头插入。还有一行填充格式
            createRowCell(destSheet, currentRow + 1, 3, 17);
            ExcelUtils.copyRowsFromOtherSheet(sourceSheet, destSheet, 17, 17, currentRow + 1);
            ExcelUtils.copyRowsFromOtherSheet(sourceSheet, destSheet, 17, 17, currentRow + 2);
            ExcelUtils.copyRowsFromOtherSheet(sourceSheet, destSheet, 17, 17, currentRow + 3);
            currentRow = currentRow + 3;
            end = 0;
        } else {
            //在completeInsertEcrz单独处理已经算上的预留格式行了。
            size = getCountTwo(end);
            System.out.println("add1_ecrz剩余行、size" + end + "、" + size);
            // With end 9 (currentRow 7), size is 4: the heading takes rows 8..9, four groups take
            // 10..17, and currentRow ends at 17. That is one short of 18, because an odd end
            // leaves a spare row.
            completeInsertEcrz(ecrz, 10, 11, 12, size);
        }
        System.out.println("当前行："+ new Throwable().getStackTrace()[0].getLineNumber() + ";currentRow:" + currentRow);
        // start counts entries already written, two per group. In the three filler branches size
        // is still 0, so start is 0.
        start = size * 2;
        // y is 1 only after an odd end in the last branch; that single spare row, ecrzEndRow + 1,
        // gets template row 17. Every other branch already reached 18, so y is 0.
        int y = 18 - currentRow;
        if (y > 0) {
            //仅1页生成，直接多添加几行虚线
            for (int i = 0; i < y; i++) {
                ExcelUtils.copyRowsFromOtherSheet(sourceSheet, destSheet, 17, 17, ecrzEndRow + 1);
            }
        }
        int spare = ecrz.length - end;
        int pages = (int) (Math.ceil(spare / 19.0));
        // Adding y brings currentRow to 21 in every branch, so new page i starts at 22 + 22 * i.
        currentRow = currentRow + 3 + y;
        for (int i = 0; i < pages; i++) {
            createRowCell(destSheet, 22 + 22 * i, 2, 17);//创建2行表格用来存放页头
            ExcelUtils.copyRowsFromOtherSheet(destSheet, destSheet, 2, 3, 22 + 22 * i);
            lastRowList.add(22 + 22 * i - 1);
            totalPageList.add(22 + 22 * i);
            whichPageList.add(22 + 22 * i + 1);
            departList.add(22 + 22 * i + 2);
            totalPage++;

            currentRow = currentRow + 2;
            // The title, template row 10, appears only on the first new page and only when page
            // one got no heading. The divider, template row 11, follows on every page.
            if (i == 0 && end == 0) {
                createRowCell(destSheet, currentRow + 1, 1, 17);
                ExcelUtils.copyRowsFromOtherSheet(sourceSheet, destSheet, 10, 10, currentRow + 1);
                currentRow = currentRow + 1;
            }
            createRowCell(destSheet, currentRow + 1, 1, 17);
            ExcelUtils.copyRowsFromOtherSheet(sourceSheet, destSheet, 11, 11, currentRow + 1);
            currentRow++;
            for (int j = 22 + 22 * i + 3; j < 22 + 22 * i + 22; j++) {
                // On the first page after an end-0 start, row 25 holds the divider, so data starts
                // one row lower.
                if (i == 0 && end == 0 && (j == (22 + 22 * i + 3))) {
                    continue;
                }
                // Each pass writes one two-row group of template rows 12..13 with two consecutive
                // entries, and j + 1 skips the group's second row. The second bound allows 18
                // entries, nine groups, per new page beyond those on page one. With size 4, start
                // runs from 8 while below 26 on the first new page and below 44 on the second.
                if (start < ecrz.length && start < 18 + 18 * i + (size * 2)) {
                    createRowCell(destSheet, j, 2, 17); //先创建行级别
                    ExcelUtils.copyRowsFromOtherSheet(sourceSheet, destSheet, 12, 13, j); //先复制格式，数据也一并复制了
                    currentRow = currentRow + 2;
                    insertEcrzValue(ecrz, j, start);
                    start++;
                    insertEcrzValue(ecrz, j + 1, start);
                    start++;
                    j = j + 1;

                }
                // On pages after the first new one, every pass of the row loop also creates row 44
                // + 22 * i and copies template row 17 there; for i = 1 that is row 66.
                if (i > 0) {
                    createRowCell(destSheet, 44 + 22 * i, 1, 17);
                    ExcelUtils.copyRowsFromOtherSheet(sourceSheet, destSheet, 17, 17, 44 + 22 * i);
                }
            }

        }
    }

    /**
     * Used when page one ended on row 18, so ecrz starts on the page at 22. The page count adds
     * one row for the title. Each page's loop writes two-row groups of template rows 12..13,
     * capped by start < 18 + 18 * i at 18 entries per page.
     */
    private static void add_ecrz(String[][] ecrz) {
        int spare = ecrz.length;
        int start = 0;
        int pages = (int) (Math.ceil((spare + 1.0) / 19.0));
        currentRow = currentRow + 3;
        System.out.println("当前行："+ new Throwable().getStackTrace()[0].getLineNumber() + ";currentRow:" + currentRow);
        for (int i = 0; i < pages; i++) {
            // The first page creates three rows: the header plus the title, template row 10, on
            // row 24. Later pages create only the two header rows.
            if (i == 0) {
                createRowCell(destSheet, 22 + 22 * i, 3, 17);//创建3行表格用来存放页头和最初标题
                ExcelUtils.copyRowsFromOtherSheet(destSheet, destSheet, 2, 3, 22 + 22 * i);
                ExcelUtils.copyRowsFromOtherSheet(sourceSheet, destSheet, 10, 10, 22 + 22 * i + 2);
            } else {
                createRowCell(destSheet, 22 + 22 * i, 2, 17);//创建2行表格用来存放页头
                ExcelUtils.copyRowsFromOtherSheet(destSheet, destSheet, 2, 3, 22 + 22 * i);
            }
            lastRowList.add(22 + 22 * i - 1);
            totalPageList.add(22 + 22 * i);
            whichPageList.add(22 + 22 * i + 1);
            departList.add(22 + 22 * i + 2);
            totalPage++;
            // The divider, template row 11, is placed and currentRow moves four rows on the first
            // page, three on later pages.
            if (i == 0) {
                ExcelUtils.copyRowsFromOtherSheet(sourceSheet, destSheet, 11, 11, 22 + 22 * i + 3);
                currentRow = currentRow + 4;
            } else {
                ExcelUtils.copyRowsFromOtherSheet(sourceSheet, destSheet, 11, 11, 22 + 22 * i + 2);
                currentRow = currentRow + 3;
            }

            for (int j = 22 + 22 * i + 3; j < 22 + 22 * i + 22; j++) {
                // Row 25 holds the divider on the first page, so its data starts at 26.
                if (i == 0 && (j == (22 + 22 * i + 3))) {
                    continue;
                }
                if (start < ecrz.length && start < 18 + 18 * i) {
                    createRowCell(destSheet, j, 2, 17); //先创建行级别
                    ExcelUtils.copyRowsFromOtherSheet(sourceSheet, destSheet, 12, 13, j); //先复制格式，数据也一并复制了
                    currentRow = currentRow + 2;
                    insertEcrzValue(ecrz, j, start);
                    start++;
                    insertEcrzValue(ecrz, j + 1, start);
                    start++;
                    j = j + 1;

                }
                // As in add1_ecrz, later pages also get template row 17 on row 44 + 22 * i at
                // every pass.
                if (i > 0) {
                    createRowCell(destSheet, 44 + 22 * i, 1, 17);
                    ExcelUtils.copyRowsFromOtherSheet(sourceSheet, destSheet, 17, 17, 44 + 22 * i);
                }
            }

        }
    }

    /**
     * Continuation-page path for ecrz, using the same x arithmetic as add2_Ygjssj. If two rows or
     * fewer are left, they are padded with template row 18 and the block moves to new pages.
     * Otherwise the heading and as many groups as fit go on the current page first, and new pages
     * follow.
     */
    private static void add2_ecrz(String[][] ecrz) {
        int x = 22 - ((currentRow + 1) % 22);
        System.out.println("剩余===" + x);
        if (x <= 2) {
            //占用2行
            if (x == 2) {
                createRowCell(destSheet, currentRow + 1, 2, 17);
                ExcelUtils.copyRowsFromOtherSheet(sourceSheet, destSheet, 18, 18, currentRow + 1);
                ExcelUtils.copyRowsFromOtherSheet(sourceSheet, destSheet, 18, 18, currentRow + 2);
                currentRow = currentRow + 2;
            }
            //占用1行
            if (x == 1) {
                createRowCell(destSheet, currentRow + 1, 2, 17);
                ExcelUtils.copyRowsFromOtherSheet(sourceSheet, destSheet, 18, 18, currentRow + 1);
                currentRow++;
            }
            int spare = ecrz.length;
            int start = 0;
            int pages = (int) (Math.ceil((spare + 1.0) / 19.0));
            System.out.println("当前行："+ new Throwable().getStackTrace()[0].getLineNumber() + ";currentRow:" + currentRow);
            // The padding left currentRow on the page's last row, so pageStart is the next page's
            // first row: 43 gives 44. Page setup then follows add_ecrz, offset by pageStart.
            int pageStart = currentRow + 1;
            for (int i = 0; i < pages; i++) {
                if (i == 0) {
                    createRowCell(destSheet, pageStart + 22 * i, 3, 17);//创建3行表格用来存放页头和最初标题
                    ExcelUtils.copyRowsFromOtherSheet(destSheet, destSheet, 2, 3, pageStart + 22 * i);
                    ExcelUtils.copyRowsFromOtherSheet(sourceSheet, destSheet, 10, 10, pageStart + 22 * i + 2);
                } else {
                    createRowCell(destSheet, pageStart + 22 * i, 2, 17);//创建2行表格用来存放页头
                    ExcelUtils.copyRowsFromOtherSheet(destSheet, destSheet, 2, 3, pageStart + 22 * i);
                }
                lastRowList.add(pageStart + 22 * i - 1);
                totalPageList.add(pageStart + 22 * i);
                whichPageList.add(pageStart + 22 * i + 1);
                departList.add(pageStart + 22 * i + 2);
                totalPage++;
                if (i == 0) {
                    ExcelUtils.copyRowsFromOtherSheet(sourceSheet, destSheet, 11, 11, pageStart + 22 * i + 3);
                    currentRow = currentRow + 4;
                } else {
                    ExcelUtils.copyRowsFromOtherSheet(sourceSheet, destSheet, 11, 11, pageStart + 22 * i + 2);
                    currentRow = currentRow + 3;
                }

                // currentPage is currentRow / 22, the index of the page now being filled. For the
                // page at 44, currentRow is 47 after the header, title and divider, so currentPage
                // is 2 and the loop covers rows 47..65.
                int currentPage = currentRow / 22;
                for (int j = currentPage * 22 + 3; j < 22 + 22 * currentPage; j++) {
                    if (currentPage == 2 && j == (22 + 22 * i + 3)) {
                        continue;
                    }
                    if (start < ecrz.length && start < 18 + 18 * i) {
                        createRowCell(destSheet, j, 2, 17); //先创建行级别
                        ExcelUtils.copyRowsFromOtherSheet(sourceSheet, destSheet, 12, 13, j); //先复制格式，数据也一并复制了
                        currentRow = currentRow + 2;
                        insertEcrzValue(ecrz, j, start);
                        start++;
                        insertEcrzValue(ecrz, j + 1, start);
                        start++;
                        j = j + 1;

                    }
                    if (i > 0) {
                        createRowCell(destSheet, 44 + 22 * currentPage, 1, 17);
                        ExcelUtils.copyRowsFromOtherSheet(sourceSheet, destSheet, 17, 17, 44 + 22 * currentPage);
                    }
                }

            }
            return;
        }
        System.out.println("当前行："+ new Throwable().getStackTrace()[0].getLineNumber() + ";currentRow:" + currentRow);
        // Without padding, the title and divider, template rows 10..11, go on the two rows after
        // the previous block, and currentRow ends on the divider.
        currentRow++;
        ExcelUtils.copyRowsFromOtherSheet(sourceSheet, destSheet, 10, 11, currentRow);
        currentRow++;
        System.out.println("当前行："+ new Throwable().getStackTrace()[0].getLineNumber() + ";currentRow:" + currentRow);
        int pages = (int) (Math.ceil((ecrz.length) / 19.0));
        // currentPage and spare follow add2_Ygjssj: a divider on row 32 gives currentPage 2 and
        // spare 12.
        int currentPage = (int) (Math.ceil((currentRow - 1.0) / 22.0));
        System.out.println("当前行："+ new Throwable().getStackTrace()[0].getLineNumber() + ";currentPage:" + currentPage);
        //当前页剩余空间
        int spare = currentPage * 22 - currentRow;
        int start = 0;
        System.out.println("当前行："+ new Throwable().getStackTrace()[0].getLineNumber() + ";currentRow:" + currentRow);
        //填充页内这一页剩余空间填充完数据
        currentRow++;
        System.out.println("当前行："+ new Throwable().getStackTrace()[0].getLineNumber() + ";currentRow:" + currentRow);
        // Groups start on the row after the divider. start rises by two per group, so the start >=
        // spare test allows up to six groups for spare 12.
        int tempCurrent = currentRow;

        for (int j = tempCurrent; j < tempCurrent + spare - 1; j++) {
            if (start >= ecrz.length) {
                break;
            }
            if (start >= spare) {
                break;
            }
            createRowCell(destSheet, j, 2, 17); //先创建行级别
            ExcelUtils.copyRowsFromOtherSheet(sourceSheet, destSheet, 12, 13, j); //先复制格式，数据也一并复制了
            currentRow = currentRow + 2;
            insertEcrzValue(ecrz, j, start);
            start++;
            insertEcrzValue(ecrz, j + 1, start);
            start++;
            j = j + 1;
        }

        System.out.println("当前行："+ new Throwable().getStackTrace()[0].getLineNumber() + ";start:" + start);
        // Remaining entries go to new pages starting at row 22 * currentPage, with the divider,
        // template row 11, on each page's third row and groups after it. The decrement after each
        // page moves currentRow back one row from where the groups ended.
        if (ecrz.length > start) {
            int next = ecrz.length - start;
            //下一个循环开始新建页
            pages = (int) (Math.ceil(next / 19.0));
            currentPage = (currentRow / 22);
            System.out.println("当前行："+ new Throwable().getStackTrace()[0].getLineNumber() + ";currentPage:" + currentPage);
            for (int i = currentPage; i < currentPage + pages; i++) {
                createRowCell(destSheet, 22 + 22 * (i - 1), 3, 17);
                ExcelUtils.copyRowsFromOtherSheet(destSheet, destSheet, 2, 3, 22 + 22 * (i - 1));
                lastRowList.add(22 + 22 * (i - 1) - 1);//记录最后一行
                totalPageList.add(22 + 22 * (i - 1));
                whichPageList.add(22 + 22 * (i - 1) + 1);
                departList.add(22 + 22 * (i - 1) + 2);
                totalPage++;

                ExcelUtils.copyRowsFromOtherSheet(sourceSheet, destSheet, 11, 11, 22 + 22 * (i - 1) + 2);
                currentRow = currentRow + 3;
                System.out.println("当前行："+ new Throwable().getStackTrace()[0].getLineNumber() + ";currentRow:" + currentRow);
                int tempCurrent2 = currentRow;
                // The cap start < 18 + 18 * i grows by 18 entries with each page index i.
                for (int j = tempCurrent2; j < tempCurrent2 + 19; j++) {
                    if (start < ecrz.length && start < 18 + 18 * i) {
                        createRowCell(destSheet, j, 2, 17); //先创建行级别
                        ExcelUtils.copyRowsFromOtherSheet(sourceSheet, destSheet, 12, 13, j); //先复制格式，数据也一并复制了
                        currentRow = currentRow + 2;
                        insertEcrzValue(ecrz, j, start);
                        start++;
                        insertEcrzValue(ecrz, j + 1, start);
                        start++;
                        j = j + 1;
                    }
                    if (i > 0) {
                        createRowCell(destSheet, 44 + 22 * currentPage, 1, 17);
                        ExcelUtils.copyRowsFromOtherSheet(sourceSheet, destSheet, 17, 17, 44 + 22 * currentPage);
                    }
                }
                currentRow--;
                System.out.println("当前行："+ new Throwable().getStackTrace()[0].getLineNumber() + ";currentRow:" + currentRow);
            }
        }
    }

    /**
     * Writes entry start into row j with the same column mapping as completeInsertEcrz. Row j must
     * already have cells up to 14, which the two-row createRowCell calls before each use provide.
     */
    private static void insertEcrzValue(String[][] ecrz, int j, int start) {
        //把ecrz数据table的值添加进去
        destSheet.getRow(j).getCell(2).setCellValue(ecrz[start][0]);
        destSheet.getRow(j).getCell(3).setCellValue(ecrz[start][1]);
        destSheet.getRow(j).getCell(4).setCellValue(ecrz[start][2]);

        destSheet.getRow(j).getCell(5).setCellValue(ecrz[start][3]);
        destSheet.getRow(j).getCell(6).setCellValue(ecrz[start][4]);
        destSheet.getRow(j).getCell(7).setCellValue(ecrz[start][5]);
        destSheet.getRow(j).getCell(8).setCellValue(ecrz[start][6]);
        //第9格是升序降序（暂时不处理）列
        destSheet.getRow(j).getCell(10).setCellValue(ecrz[start][7]);
        destSheet.getRow(j).getCell(11).setCellValue(ecrz[start][8]);
        destSheet.getRow(j).getCell(12).setCellValue(ecrz[start][9]);
        destSheet.getRow(j).getCell(13).setCellValue(ecrz[start][10]);
        destSheet.getRow(j).getCell(14).setCellValue(ecrz[start][11]);
    }

    /**
     * Same choice as insertYgjssj, with template rows 14..15 as heading and 16 as data row. From
     * currentRow 10, up to six entries fit on page one (10 + 6 + 2 = 18).
     */
    private static void insertYcrz(String[][] ycrz) {
        if (ycrz.length > 0) {
            //1：ycrz能在第一页写完
            if (currentRow + ycrz.length + 2 <= 18) {
                System.out.println("completeInsertycrz方法");
                completeInsertycrz(ycrz, 14, 15, 16);
            } else {
                //2：第一页能写合同参数标题和fenge1线和第一行合同参数，其它的要新增页处理
                if (currentRow < 18) {
                    System.out.println("add1_ycrz方法");
                    add1_ycrz(ycrz);
                } else if (currentRow == 18) {
                    System.out.println("add_ycrz方法");
                    add_ycrz(ycrz);
                } else if (currentRow > 18) {
                    System.out.println("add2_ycrz方法");
                    add2_ycrz(ycrz);
                }

            }
        }
        System.out.println("当前行："+ new Throwable().getStackTrace()[0].getLineNumber() + ";currentRow:" + currentRow);
    }

    /**
     * Writes every entry on consecutive rows after a two-row heading and leaves currentRow on the
     * last data row, with the block's bounds in ycrzStartRow and ycrzEndRow. Entries 0..9 go to
     * columns 2..9, 11 and 13; columns 10 and 12 get no value.
     */
    private static void completeInsertycrz(String[][] ycrz, int startHead, int endHead, int blank) {
        //上下两线要多加1行
        createRowCell(destSheet, currentRow + 1, ycrz.length + 2, 17);
        currentRow++;
        //写入合同参数标题和分界线
        ExcelUtils.copyRowsFromOtherSheet(sourceSheet, destSheet, startHead, endHead, currentRow);
        currentRow = currentRow + 2;
        //填充ycrz格式,并输出到表中
        ycrzStartRow = currentRow;
        for (int i = 0; i < ycrz.length; i++) {
            ExcelUtils.copyRowsFromOtherSheet(sourceSheet, destSheet, blank, blank, currentRow);
            if (i < ycrz.length - 1) {
                //每行数据插入都要新增一行
                currentRow++;
            }
        }

        ycrzEndRow = currentRow;
        //把ycrz数据table的值添加进去
        for (int i = ycrzStartRow; i <= ycrzEndRow; i++) {
            destSheet.getRow(i).getCell(2).setCellValue(ycrz[i - ycrzStartRow][0]);
            destSheet.getRow(i).getCell(3).setCellValue(ycrz[i - ycrzStartRow][1]);
            destSheet.getRow(i).getCell(4).setCellValue(ycrz[i - ycrzStartRow][2]);

            destSheet.getRow(i).getCell(5).setCellValue(ycrz[i - ycrzStartRow][3]);
            destSheet.getRow(i).getCell(6).setCellValue(ycrz[i - ycrzStartRow][4]);
            destSheet.getRow(i).getCell(7).setCellValue(ycrz[i - ycrzStartRow][5]);
            destSheet.getRow(i).getCell(8).setCellValue(ycrz[i - ycrzStartRow][6]);
            destSheet.getRow(i).getCell(9).setCellValue(ycrz[i - ycrzStartRow][7]);

            //第10格是锁紧列，暂不处理

            destSheet.getRow(i).getCell(11).setCellValue(ycrz[i - ycrzStartRow][8]);
            //第12格是锁紧列，暂不处理
            destSheet.getRow(i).getCell(13).setCellValue(ycrz[i - ycrzStartRow][9]);

        }
    }


    /**
     * Partial-first-page path for ycrz, with the same end cases as add1_ygjssj. The entries that
     * fit on page one go through partInsertYcrz, and the rest fill 22-row pages from row 22, with
     * template row 16 as data row.
     */
    private static void add1_ycrz(String[][] ycrz) {
        System.out.println("当前行："+ new Throwable().getStackTrace()[0].getLineNumber() + ";currentRow:" + currentRow);
        int start = 0;
        int end = 18 - currentRow - 2;

        if (end == 0) {
            //它会占用2行格式，一行用做填充格式，另外一行用来做合同参数抬头插入
            createRowCell(destSheet, currentRow + 1, 2, 17);
            ExcelUtils.copyRowsFromOtherSheet(sourceSheet, destSheet, 17, 17, currentRow + 1);
            ExcelUtils.copyRowsFromOtherSheet(sourceSheet, destSheet, 17, 17, currentRow + 2);
            currentRow = currentRow + 2;
        } else if (end == -1) {
            createRowCell(destSheet, currentRow + 1, 1, 17);
            ExcelUtils.copyRowsFromOtherSheet(sourceSheet, destSheet, 17, 17, currentRow + 1);
            currentRow++;
            end = 0;
        } else {
            partInsertYcrz(ycrz, 14, 15, 16, start, end);
        }
        System.out.println("当前行："+ new Throwable().getStackTrace()[0].getLineNumber() + ";currentRow:" + currentRow);
        // start is end, the count written on page one. Every branch leaves currentRow at 18, so
        // the + 3 below lands on 21.
        start = end;
        int spare = ycrz.length - end;
        // The page count divides the entries left after page one by 19.
        int pages = (int) (Math.ceil(spare / 19.0));
        currentRow = currentRow + 3;
        System.out.println("当前行："+ new Throwable().getStackTrace()[0].getLineNumber() + ";currentRow:" + currentRow);
        for (int i = 0; i < pages; i++) {
            createRowCell(destSheet, 22 + 22 * i, 2, 17);//创建2行表格用来存放页头
            ExcelUtils.copyRowsFromOtherSheet(destSheet, destSheet, 2, 3, 22 + 22 * i);
            lastRowList.add(22 + 22 * i - 1);
            totalPageList.add(22 + 22 * i);
            whichPageList.add(22 + 22 * i + 1);
            departList.add(22 + 22 * i + 2);
            totalPage++;
            currentRow = currentRow + 2;
            // The title row goes on page two only when end is 0, that is when partInsertYcrz did
            // not put it on page one.
            if (i == 0 && end == 0) {
                createRowCell(destSheet, currentRow + 1, 1, 17);
                ExcelUtils.copyRowsFromOtherSheet(sourceSheet, destSheet, 14, 14, currentRow + 1);
                currentRow++;
            }
            // The divider, template row 15, goes on every page. On the first page after an end-0
            // start it sits on row 25, below the title on row 24.
            createRowCell(destSheet, currentRow + 1, 1, 17);
            ExcelUtils.copyRowsFromOtherSheet(sourceSheet, destSheet, 15, 15, currentRow + 1);
            currentRow++;
            // Data rows run from the page's fourth row to its twenty-second, skipping row 25 when
            // it holds the divider. Each row is created, styled from template row 16 and given ten
            // values.
            for (int j = 22 + 22 * i + 3; j < 22 + 22 * i + 22; j++) {
                if (i == 0 && end == 0 && j == (22 + 22 * i + 3)) {
                    continue;
                } else {
                    if (start >= ycrz.length) {
                        break;
                    }
                    createRowCell(destSheet, j, 1, 17); //先创建行级别
                    ExcelUtils.copyRowsFromOtherSheet(sourceSheet, destSheet, 16, 16, j); //先复制格式，数据也一并复制了
                    currentRow++;
                    //把ycrz数据table的值添加进去
                    destSheet.getRow(j).getCell(2).setCellValue(ycrz[start][0]);
                    destSheet.getRow(j).getCell(3).setCellValue(ycrz[start][1]);
                    destSheet.getRow(j).getCell(4).setCellValue(ycrz[start][2]);
                    destSheet.getRow(j).getCell(5).setCellValue(ycrz[start][3]);
                    destSheet.getRow(j).getCell(6).setCellValue(ycrz[start][4]);
                    destSheet.getRow(j).getCell(7).setCellValue(ycrz[start][5]);
                    destSheet.getRow(j).getCell(8).setCellValue(ycrz[start][6]);
                    destSheet.getRow(j).getCell(9).setCellValue(ycrz[start][7]);
                    destSheet.getRow(j).getCell(11).setCellValue(ycrz[start][8]);
                    destSheet.getRow(j).getCell(13).setCellValue(ycrz[start][9]);
                    start++;
                }
            }

        }
    }

    /**
     * Writes entries dataStart..dataEnd - 1 after a two-row heading and leaves currentRow on the
     * last of them. Only the two heading rows are created here; the data rows use the rows 4..21
     * that insertFirstPage created. From currentRow 10 with dataEnd 6: heading on 11..12, data on
     * 13..18.
     */
    private static void partInsertYcrz(String[][] ycrz, int startHead, int endHead, int blank, int dataStart, int dataEnd) {
        /*
          2：第一页能写合同参数标题和fenge1线和第一行合同参数，其它的要新增页处理
         */
        createRowCell(destSheet, currentRow + 1, 2, 17);
        currentRow = currentRow + 1;
        //写入标题和线
        ExcelUtils.copyRowsFromOtherSheet(sourceSheet, destSheet, startHead, endHead, currentRow);
        currentRow = currentRow + 2;
        System.out.println("当前行："+ new Throwable().getStackTrace()[0].getLineNumber() + ";currentRow:" + currentRow);
        // These locals hide the static ycrzStartRow and ycrzEndRow, so the fields keep their old
        // values. Values are read from ycrz[0] onward; the only caller passes dataStart 0.
        int ycrzStartRow = currentRow;
        for (int i = dataStart; i < dataEnd; i++) {
            ExcelUtils.copyRowsFromOtherSheet(sourceSheet, destSheet, blank, blank, currentRow);
            if (i < dataEnd - 1) {
                //每行数据插入都要新增一行
                currentRow++;
            }
        }
        int ycrzEndRow = currentRow;
        //把ycrz数据table的值添加进去
        for (int i = ycrzStartRow; i <= ycrzEndRow; i++) {
            destSheet.getRow(i).getCell(2).setCellValue(ycrz[i - ycrzStartRow][0]);
            destSheet.getRow(i).getCell(3).setCellValue(ycrz[i - ycrzStartRow][1]);
            destSheet.getRow(i).getCell(4).setCellValue(ycrz[i - ycrzStartRow][2]);
            destSheet.getRow(i).getCell(5).setCellValue(ycrz[i - ycrzStartRow][3]);
            destSheet.getRow(i).getCell(6).setCellValue(ycrz[i - ycrzStartRow][4]);
            destSheet.getRow(i).getCell(7).setCellValue(ycrz[i - ycrzStartRow][5]);
            destSheet.getRow(i).getCell(8).setCellValue(ycrz[i - ycrzStartRow][6]);
            destSheet.getRow(i).getCell(9).setCellValue(ycrz[i - ycrzStartRow][7]);

            destSheet.getRow(i).getCell(11).setCellValue(ycrz[i - ycrzStartRow][8]);

            destSheet.getRow(i).getCell(13).setCellValue(ycrz[i - ycrzStartRow][9]);

        }
    }

    /**
     * Used when page one ended on row 18. The page count allows one row for the title, as in
     * add_ecrz, and each page opens with the page header. Data rows take one entry each from the
     * page's fourth row, or its fifth on the first page, until the table runs out.
     */
    private static void add_ycrz(String[][] ycrz) {
        int spare = ycrz.length;
        int start = 0;
        int pages = (int) (Math.ceil((spare + 1.0) / 19.0));
        currentRow = currentRow + 3;
        System.out.println("当前行："+ new Throwable().getStackTrace()[0].getLineNumber() + ";currentRow:" + currentRow);
        for (int i = 0; i < pages; i++) {
            if (i == 0) {
                createRowCell(destSheet, 22 + 22 * i, 3, 17);//创建3行表格用来存放页头和最初标题
                ExcelUtils.copyRowsFromOtherSheet(destSheet, destSheet, 2, 3, 22 + 22 * i);
                ExcelUtils.copyRowsFromOtherSheet(sourceSheet, destSheet, 14, 14, 22 + 22 * i + 2);
            } else {
                createRowCell(destSheet, 22 + 22 * i, 2, 17);//创建2行表格用来存放页头
                ExcelUtils.copyRowsFromOtherSheet(destSheet, destSheet, 2, 3, 22 + 22 * i);
            }
            lastRowList.add(22 + 22 * i - 1);
            totalPageList.add(22 + 22 * i);
            whichPageList.add(22 + 22 * i + 1);
            departList.add(22 + 22 * i + 2);
            totalPage++;
            if (i == 0) {
                ExcelUtils.copyRowsFromOtherSheet(sourceSheet, destSheet, 15, 15, 21 + 22 * i + 3);
                currentRow = currentRow + 4;
            } else {
                ExcelUtils.copyRowsFromOtherSheet(sourceSheet, destSheet, 15, 15, 21 + 22 * i + 2);
                currentRow = currentRow + 3;
            }

            for (int j = 22 + 22 * i + 3; j < 22 + 22 * i + 22; j++) {
                if (i == 0 && (j == (22 + 22 * i + 3))) {
                    continue;
                } else {
                    if (start >= ycrz.length) {
                        break;
                    }
                    createRowCell(destSheet, j, 1, 17); //先创建行级别
                    ExcelUtils.copyRowsFromOtherSheet(sourceSheet, destSheet, 16, 16, j); //先复制格式，数据也一并复制了
                    currentRow++;
                    //把ycrz数据table的值添加进去
                    destSheet.getRow(j).getCell(2).setCellValue(ycrz[start][0]);
                    destSheet.getRow(j).getCell(3).setCellValue(ycrz[start][1]);
                    destSheet.getRow(j).getCell(4).setCellValue(ycrz[start][2]);
                    destSheet.getRow(j).getCell(5).setCellValue(ycrz[start][3]);
                    destSheet.getRow(j).getCell(6).setCellValue(ycrz[start][4]);
                    destSheet.getRow(j).getCell(7).setCellValue(ycrz[start][5]);
                    destSheet.getRow(j).getCell(8).setCellValue(ycrz[start][6]);
                    destSheet.getRow(j).getCell(9).setCellValue(ycrz[start][7]);
                    destSheet.getRow(j).getCell(11).setCellValue(ycrz[start][8]);
                    destSheet.getRow(j).getCell(13).setCellValue(ycrz[start][9]);
                    start++;
                }
            }

        }
    }

    /**
     * Continuation-page path for ycrz. With two rows or fewer left, one createRowCell of x rows
     * takes the filler. New pages then follow, each opened from the row after currentRow.
     */
    private static void add2_ycrz(String[][] ycrz) {
        int x = 22 - ((currentRow + 1) % 22);
        System.out.println("剩余===" + x);
        if (x <= 2) {
            createRowCell(destSheet, currentRow + 1, x, 17);
            ExcelUtils.copyRowsFromOtherSheet(sourceSheet, destSheet, 18, 18, currentRow + 1);
            if (x == 2) {
                ExcelUtils.copyRowsFromOtherSheet(sourceSheet, destSheet, 18, 18, currentRow + 2);
            }
            currentRow = currentRow + x;
            int pages = (int) (Math.ceil((ycrz.length + 1.0) / 19.0));
            int start = 0;
            for (int i = 0; i < pages; i++) {
                if (i == 0) {
                    // Traced from currentRow 43: rows 44..47 are created, the header goes on
                    // 44..45 and the divider, template row 15, on 46. currentPage * 22 + 4 is 48,
                    // so 18 entries fill rows 48..65.
                    createRowCell(destSheet, currentRow + 1, 4, 17);//创建4行表格用来存放页头和标题
                    ExcelUtils.copyRowsFromOtherSheet(destSheet, destSheet, 2, 3, currentRow + 1);
                    lastRowList.add(currentRow);
                    totalPageList.add(currentRow + 1);
                    whichPageList.add(currentRow + 2);
                    departList.add(currentRow + 3);
                    totalPage++;
                    ExcelUtils.copyRowsFromOtherSheet(sourceSheet, destSheet, 15, 15, currentRow + 3);
                    currentRow = currentRow + 4;
                    int currentPage = currentRow / 22;
                    for (int j = currentPage * 22 + 4; j < currentPage * 22 + 22; j++) {
                        if (start >= ycrz.length) {
                            break;
                        } else {
                            createRowCell(destSheet, j, 1, 17); //先创建行级别
                            ExcelUtils.copyRowsFromOtherSheet(sourceSheet, destSheet, 16, 16, j); //先复制格式，数据也一并复制了
                            currentRow++;
                            //把ycrz数据table的值添加进去
                            destSheet.getRow(j).getCell(2).setCellValue(ycrz[start][0]);
                            destSheet.getRow(j).getCell(3).setCellValue(ycrz[start][1]);
                            destSheet.getRow(j).getCell(4).setCellValue(ycrz[start][2]);
                            destSheet.getRow(j).getCell(5).setCellValue(ycrz[start][3]);
                            destSheet.getRow(j).getCell(6).setCellValue(ycrz[start][4]);
                            destSheet.getRow(j).getCell(7).setCellValue(ycrz[start][5]);
                            destSheet.getRow(j).getCell(8).setCellValue(ycrz[start][6]);
                            destSheet.getRow(j).getCell(9).setCellValue(ycrz[start][7]);
                            destSheet.getRow(j).getCell(11).setCellValue(ycrz[start][8]);
                            destSheet.getRow(j).getCell(13).setCellValue(ycrz[start][9]);
                            start++;
                        }

                    }
                } else {
                    // Later pages open right after the last data row, 65 for a full first page.
                    // Rows 66..68 are created and the divider goes on 68. currentPage * 22 + 3 is
                    // 69, so up to 19 entries fill rows 69..87.
                    createRowCell(destSheet, currentRow + 1, 3, 17);//创建3行表格用来存放页头和标题
                    ExcelUtils.copyRowsFromOtherSheet(destSheet, destSheet, 2, 3, currentRow + 1);
                    lastRowList.add(currentRow);
                    totalPageList.add(currentRow + 1);
                    whichPageList.add(currentRow + 2);
                    departList.add(currentRow + 3);
                    totalPage++;
                    ExcelUtils.copyRowsFromOtherSheet(sourceSheet, destSheet, 15, 15, currentRow + 3);
                    currentRow = currentRow + 3;
                    int currentPage = currentRow / 22;
                    for (int j = currentPage * 22 + 3; j < currentPage * 22 + 22; j++) {
                        if (start >= ycrz.length) {
                            break;
                        } else {
                            createRowCell(destSheet, j, 1, 17); //先创建行级别
                            ExcelUtils.copyRowsFromOtherSheet(sourceSheet, destSheet, 16, 16, j); //先复制格式，数据也一并复制了
                            currentRow++;
                            //把ycrz数据table的值添加进去
                            destSheet.getRow(j).getCell(2).setCellValue(ycrz[start][0]);
                            destSheet.getRow(j).getCell(3).setCellValue(ycrz[start][1]);
                            destSheet.getRow(j).getCell(4).setCellValue(ycrz[start][2]);
                            destSheet.getRow(j).getCell(5).setCellValue(ycrz[start][3]);
                            destSheet.getRow(j).getCell(6).setCellValue(ycrz[start][4]);
                            destSheet.getRow(j).getCell(7).setCellValue(ycrz[start][5]);
                            destSheet.getRow(j).getCell(8).setCellValue(ycrz[start][6]);
                            destSheet.getRow(j).getCell(9).setCellValue(ycrz[start][7]);
                            destSheet.getRow(j).getCell(11).setCellValue(ycrz[start][8]);
                            destSheet.getRow(j).getCell(13).setCellValue(ycrz[start][9]);
                            start++;
                        }

                    }
                }


            }
            return;
        }
        System.out.println("当前行："+ new Throwable().getStackTrace()[0].getLineNumber() + ";currentRow:" + currentRow);
        // Without padding, the title and divider, template rows 14..15, go on the two rows after
        // the previous block, and currentRow ends on the divider.
        currentRow++;
        ExcelUtils.copyRowsFromOtherSheet(sourceSheet, destSheet, 14, 14, currentRow);
        createRowCell(destSheet, currentRow, 2, 17);
        currentRow++;
        ExcelUtils.copyRowsFromOtherSheet(sourceSheet, destSheet, 15, 15, currentRow);
        System.out.println("当前行："+ new Throwable().getStackTrace()[0].getLineNumber() + ";currentRow:" + currentRow);
        int pages = (int) (Math.ceil((ycrz.length) / 19.0));
        // currentPage and spare follow add2_Ygjssj, so the same trace applies: a divider on 32
        // gives spare 12 and at most 11 entries on rows 33..43.
        int currentPage = (int) (Math.ceil((currentRow - 1.0) / 22.0));
        System.out.println("当前行："+ new Throwable().getStackTrace()[0].getLineNumber() + ";currentPage:" + currentPage);
        //当前页剩余空间
        int spare = currentPage * 22 - currentRow;
        int start = 0;
        System.out.println("当前行："+ new Throwable().getStackTrace()[0].getLineNumber() + ";currentRow:" + currentRow);
        //填充页内这一页剩余空间填充完数据
        currentRow++;
        System.out.println("当前行："+ new Throwable().getStackTrace()[0].getLineNumber() + ";currentRow:" + currentRow);
        int tempCurrent2 = currentRow;

        for (int j = tempCurrent2; j < tempCurrent2 + spare - 1; j++) {
            if (start >= spare - 1) {
                break;
            }
            if (start >= ycrz.length) {
                break;
            }
            createRowCell(destSheet, currentRow, 1, 17);
            currentRow++;
            ExcelUtils.copyRowsFromOtherSheet(sourceSheet, destSheet, 16, 16, j);
            //把ycrz数据table的值添加进去
            destSheet.getRow(j).getCell(2).setCellValue(ycrz[start][0]);
            destSheet.getRow(j).getCell(3).setCellValue(ycrz[start][1]);
            destSheet.getRow(j).getCell(4).setCellValue(ycrz[start][2]);
            destSheet.getRow(j).getCell(5).setCellValue(ycrz[start][3]);
            destSheet.getRow(j).getCell(6).setCellValue(ycrz[start][4]);
            destSheet.getRow(j).getCell(7).setCellValue(ycrz[start][5]);
            destSheet.getRow(j).getCell(8).setCellValue(ycrz[start][6]);
            destSheet.getRow(j).getCell(9).setCellValue(ycrz[start][7]);
            destSheet.getRow(j).getCell(11).setCellValue(ycrz[start][8]);
            destSheet.getRow(j).getCell(13).setCellValue(ycrz[start][9]);
            start++;
        }

        System.out.println("当前行："+ new Throwable().getStackTrace()[0].getLineNumber() + ";start:" + start);
        if (ycrz.length > start) {
            // Leftover entries go to new pages starting at row 22 * i, with i beginning at
            // currentRow / 22. Each page has its divider on its third row and up to 19 data rows
            // after it.
            int next = ycrz.length - start;
            //下一个循环开始新建页
            pages = (int) (Math.ceil(next / 18.0));
            currentPage = (currentRow / 22);
            System.out.println("当前行："+ new Throwable().getStackTrace()[0].getLineNumber() + ";currentPage:" + currentPage);
            for (int i = currentPage; i < currentPage + pages; i++) {
                createRowCell(destSheet, 22 + 22 * (i - 1), 3, 17);
                ExcelUtils.copyRowsFromOtherSheet(destSheet, destSheet, 2, 3, 22 + 22 * (i - 1));
                lastRowList.add(22 + 22 * (i - 1) - 1);//记录最后一行
                totalPageList.add(22 + 22 * (i - 1));
                whichPageList.add(22 + 22 * (i - 1) + 1);
                departList.add(22 + 22 * (i - 1) + 2);
                totalPage++;

                ExcelUtils.copyRowsFromOtherSheet(sourceSheet, destSheet, 15, 15, 22 + 22 * (i - 1) + 2);

                currentRow = currentRow + 3;
                System.out.println("当前行："+ new Throwable().getStackTrace()[0].getLineNumber() + ";currentRow:" + currentRow);
                int tempCurrent = currentRow;
                for (int j = tempCurrent; j < tempCurrent + 19; j++) {
                    if (start >= ycrz.length) {
                        break;
                    }
                    createRowCell(destSheet, j, 1, 17);
                    ExcelUtils.copyRowsFromOtherSheet(sourceSheet, destSheet, 16, 16, j);
                    currentRow++;
                    //把ycrz数据table的值添加进去
                    destSheet.getRow(j).getCell(2).setCellValue(ycrz[start][0]);
                    destSheet.getRow(j).getCell(3).setCellValue(ycrz[start][1]);
                    destSheet.getRow(j).getCell(4).setCellValue(ycrz[start][2]);
                    destSheet.getRow(j).getCell(5).setCellValue(ycrz[start][3]);
                    destSheet.getRow(j).getCell(6).setCellValue(ycrz[start][4]);
                    destSheet.getRow(j).getCell(7).setCellValue(ycrz[start][5]);
                    destSheet.getRow(j).getCell(8).setCellValue(ycrz[start][6]);
                    destSheet.getRow(j).getCell(9).setCellValue(ycrz[start][7]);
                    destSheet.getRow(j).getCell(11).setCellValue(ycrz[start][8]);
                    destSheet.getRow(j).getCell(13).setCellValue(ycrz[start][9]);
                    start++;

                }
                System.out.println("当前行："+ new Throwable().getStackTrace()[0].getLineNumber() + ";currentRow:" + currentRow);
            }
        }
    }


    /**
     * Runs once every page exists, because each page shows the final totalPage. For page i it
     * reads the three label rows at index i. The total-pages row gets the template cell at row 2
     * column 17 and 共N页 in column 16, and the page-number row gets 第N页. From the department row
     * down, column 16 gets 发往部门 and then each fwbm entry.
     */
    private static void insertPageDepart(String[] fwbm, String code) {
        for (int i = 0; i < totalPageList.size(); i++) {
            int gj = totalPageList.get(i); // 总页数,totalPage,first,department
            int dj = whichPageList.get(i);
            int bm = departList.get(i);
            ExcelUtils.copyCell((XSSFCell) sourceSheet.getRow(2).getCell(17), (XSSFCell) destSheet.getRow(gj).getCell(17));
            destSheet.getRow(gj).getCell(16).setCellValue("共" + totalPage + "页");
            destSheet.getRow(dj).getCell(16).setCellValue("第" + (i + 1) + "页");
            //插入部门
            XSSFCell srcCell = workBook.getSheet("空白模板").getRow(4).getCell(16);
            // j runs to fwbm.length inclusive because the column's first row is the heading, so
            // fwbm.length + 1 rows are written per page. With three names and department row 4,
            // rows 4..7 are written, and they must already exist.
            for (int j = 0; j <= fwbm.length; j++) {
                String department = "";
                //目标cell
                XSSFCell distCell = workBook.getSheet(code).getRow(bm + j).createCell(16);
                //复制样式
                ExcelUtils.copyCell(srcCell, distCell);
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
     * Copies the template's row 2 cells 0 and 17 onto the same cells of the output sheet's row 2;
     * that row and both cells must exist in each sheet.
     */
    private static void dealPage1() {
        ExcelUtils.copyCell((XSSFCell) sourceSheet.getRow(2).getCell(0), (XSSFCell) destSheet.getRow(2).getCell(0));
        ExcelUtils.copyCell((XSSFCell) sourceSheet.getRow(2).getCell(17), (XSSFCell) destSheet.getRow(2).getCell(17));
    }

    /**
     * 总共的几页都加上分页标识,并且最后一页是优化格式用的
     */
    private static void PageDeal() {
        // x is the row after the last page and y the number of rows from currentRow up to it.
        // Three pages end at row 65, so x is 66, and currentRow 50 gives y 16.
        int x = totalPage * 22;
        int y = x - currentRow;
        //只有一页的处理
        if (totalPage == 1) {
            // A single page is padded with template row 18 only up to row 18, because rows 19..21
            // already hold page one's closing rows. x then becomes 22, the row after page one.
            for (int i = currentRow; i < 18; i++) {
                createRowCell(destSheet, i + 1, 1, 17);
                ExcelUtils.copyRowsFromOtherSheet(sourceSheet, destSheet, 18, 18, i + 1);
            }
            x = 22;
        } else {
            //最后一页有填充数据格式
            if (y > 0) {
                // Rows currentRow + 1 through x - 1 get template row 18. With currentRow 50 and
                // three pages, rows 51..65 are filled.
                for (int i = currentRow; i < x - 1; i++) {
                    createRowCell(destSheet, i + 1, 1, 17);
                    ExcelUtils.copyRowsFromOtherSheet(sourceSheet, destSheet, 18, 18, i + 1);
                }
            }
        }
        // In both cases template row 25 goes on row x, just after the last page.
        createRowCell(destSheet, x, 1, 17);
        ExcelUtils.copyRowsFromOtherSheet(sourceSheet, destSheet, 25, 25, x);
    }

    /**
     * 定义 命名区域
     *
     * @param name     命名名称
     * @param refersTo 命名区域
     * @param workBook Excel工作簿
     */
    public static void setReferenceName(String name, String refersTo, XSSFWorkbook workBook) {
        try {
            // Creates a workbook-level name only when getName finds none; an existing name keeps
            // its formula and refersTo is ignored. If POI rejects the name or formula, the
            // exception is printed and swallowed, so the caller gets no signal.
            XSSFName namedCell = workBook.getName(name);
            //如果所没有, 定义Name名称
            if (namedCell == null) {
                namedCell = workBook.createName();
                namedCell.setNameName(name);
                //"系部分表"! $ B $ 4
                String reference = refersTo;
                namedCell.setRefersToFormula(reference);
            }
        } catch (Exception e) {
            System.out.println("已经包含l: " + name);
            e.printStackTrace();
        }

    }

    /**
     * 设置打印纸张宽度,每页最后一行有格式参与打印,在第i-1*22+21行
     */
    private static void setPrint() {
        XSSFPrintSetup printSetup = (XSSFPrintSetup) destSheet.getPrintSetup();
        printSetup.setLandscape(false);
        printSetup.setFitWidth((short) 18);
        int totalPage = (int) Math.ceil(currentRow / 22.0);
        int rows[] = getPageRows(currentRow, 22, totalPage);
        int[] pageRows = rows;
        int length = rows.length;

        for (int i = 0; i < length; ++i) {
            int pageRow = pageRows[i];
            //页高度
            printSetup.setFitHeight((short) pageRow);
        }

    }

    //计算每页的行数
    private static int[] getPageRows(int currentRow, int pageSize, int totalPage) {
        // Every page gets pageSize rows except the last, which gets 23. pageSize 22 with totalPage
        // 3 gives {22, 22, 23}, and totalPage 0 gives an empty array.
        int[] pageRows = new int[totalPage];

        for (int i = 0; i < totalPage; ++i) {
            if (i == totalPage - 1) {
                //最后一页为23行
                pageRows[i] = 23;
            } else {
                pageRows[i] = pageSize;
            }


        }
        return pageRows;
    }

    /**
     * 序列化
     */
    private static String output() {
        System.out.println("当前行："+ new Throwable().getStackTrace()[0].getLineNumber() + ";currentRow:" + currentRow);
        // The path is the TEMP environment value with a timestamp in the shown pattern and .xlsx
        // appended directly, with no separator added in between.
        String fileOutPath = System.getenv("TEMP") + new SimpleDateFormat("yyyy-MM-dd hhMMssSSS").format(new Date()) + ".xlsx";

        //删除多余sheet
        int SheetNum = workBook.getNumberOfSheets();
        System.out.println("sheet数量:" + SheetNum);
        // Sheets are removed from the highest index down, so each removal only shifts indices
        // already visited. Everything except destSheet goes, the template included, so output must
        // be the last step of an entry point.
        for (int i = SheetNum - 1; i >= 0; i--) {
            if (workBook.getSheetAt(i) != destSheet) {
                workBook.removeSheetAt(i);
            }
        }

        FileOutputStream output = null;
        try {
            // Write failures are printed and the path is still returned, so the return value does
            // not show whether the file was written.
            output = new FileOutputStream(fileOutPath);
            workBook.write(output);
            output.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return fileOutPath;
    }

    /**
     * 根据起始行生成空白行
     *
     * @param destSheet
     * @param startColumn
     * @param createRowNums
     * @param cellCount
     */
    private static void createRowCell(Sheet destSheet, int startColumn, int createRowNums, int cellCount) {

        // startColumn is the first row index. createRowNums rows from there are created, each with
        // cells 0..cellCount - 1, so (4, 18, 17) yields rows 4..21 with cells 0..16. A
        // createRowNums of zero creates nothing.
        for (int i = startColumn; i < createRowNums + startColumn; i++) {
            XSSFRow row = (XSSFRow) destSheet.createRow(i);
            for (int j = 0; j < cellCount; j++) {
                row.createCell(j);
            }
        }

    }

	/**
	 * Entry counts of the five tables for GYDLXQCreateSheet, set from the array lengths before any
	 * writer runs. That flow's writers test these fields, not the arrays.
	 */
	static int htcsSize=0;
	static int ygjssjSize=0;
	static int ecrzSize=0;
	static int zysxSize=0;
	static int bzxSize=0;

	/**
	 * Data-row bounds of the zysx and bzx blocks, as stored by forthAllInsert and fifthAllInsert.
	 * The paged writers do not set them.
	 */
	static int zysxStartRow=0;
	static int zysxEndRow=0;
	static int bzxStartRow=0;
	static int bzxEndRow=0;
	/**
	 * Entry point of the 25-row layout, with 20 cells per row and five tables written in the order
	 * htcs, ygjssj, ecrz, zysx, bzx. It shares every static field with doEveryThing and resets the
	 * same page state. It ends with insertFwbm for the page labels, insertPageDeal for padding and
	 * page markers, and output for the file.
	 */
	public static String GYDLXQCreateSheet(String filePath,
											  String XXDBH, String cpxh, String  cpmc,
											  String htmc, String hth,
											  String[] fwbm,
										   String[][] htcs,String[][] ygjssj,String[][] ecrz,String[][] zysx,String[][] bzx) {
		File dirFile=new File(filePath);
		try {
			// As in doEveryThing, the cast requires an .xlsx path.
			workBook = (XSSFWorkbook) getworkbook(dirFile);
		} catch (IOException e1) {
			e1.printStackTrace();
			throw new IllegalStateException(e1);
		}
		sourceSheet = workBook.getSheet("空白模板");
		lastRowList = new ArrayList<>();
		totalPageList = new ArrayList<>();
		whichPageList = new ArrayList<>();
		departList = new ArrayList<>();
		totalPage = 0;
		currentRow = 3;
		int x= workBook.getSheetIndex("输出");
		System.out.println("输出Index==>"+x+
				"XXDBH==>"+XXDBH
		);
		// The sheet 输出 is renamed to XXDBH, which must be a sheet name no other sheet already
		// uses.
		workBook.setSheetName(workBook.getSheetIndex("输出"),XXDBH);
		destSheet = workBook.getSheet(XXDBH);
		//固定标记
		htcsSize=htcs.length;
		// These counts must be set before the writers below run, because those writers branch on
		// them; a null array fails here.
		ygjssjSize=ygjssj.length;
		ecrzSize=ecrz.length;
		zysxSize=zysx.length;
		bzxSize=bzx.length;
		System.out.println("htcsSize: "+htcsSize+" ygjssjSize: "+ygjssjSize+" ecrzSize: "+ecrzSize +" zysxSize: "+zysxSize+" bzxSize: "+bzxSize);
		// Each step starts where the previous one left currentRow, so the order cannot change.
		insertTitle(XXDBH, cpxh, cpmc, htmc, hth);
		firstInsertHtcs(htcs);
		secondInsertYgjssj(ygjssj);
		thirdInsertEcrz(ecrz);
		forthInsertZysx(zysx);
		FifthInsertBzx(bzx);
		insertFwbm(fwbm, XXDBH);
		insertPageDeal();

		String fileOutPath=output();
		return  fileOutPath;
	}

	/**
	 * Fills the header cells on rows 1 and 3 and sets up page one. Its label rows are 2, 3 and 4,
	 * rows 4..24 get cells 0..19, and template rows 22..24 become its closing rows, leaving rows
	 * 4..21 for content.
	 */
	private static void insertTitle(String XXDBH,String cpxh,String cpmc,String htmc,String hth)
	{
		destSheet.getRow(1).getCell(15).setCellValue(XXDBH);
		destSheet.getRow(3).getCell(1).setCellValue(cpxh);
		destSheet.getRow(3).getCell(3).setCellValue(cpmc);
		destSheet.getRow(3).getCell(5).setCellValue(htmc);
		destSheet.getRow(3).getCell(12).setCellValue(hth);
		totalPageList.add(2);
		whichPageList.add(3);
		departList.add(4);
		totalPage++;
		createRowCell(destSheet, 4, 21, 20);
		//阶梯线和是设备图号填单格式
		ExcelUtils.copyRowsFromOtherSheet(sourceSheet, destSheet, 22, 24, 22);
	}

	/**
	 * Page one takes content through row 21 in this flow. From currentRow 3, up to 16 entries fit
	 * (3 + 16 + 2 = 21); more go through firstPageInsert.
	 */
	private static void firstInsertHtcs(String[][] htcs)
	{
		if(htcsSize>0)
		{
			if(currentRow+htcsSize+2<=21)
			{
				//1：htcs能在第一页写完
				System.out.println("firstAllInsert方法");
				firstAllInsert(htcs,4,5,6,htcsSize);
			}
			else
			{
				//2：第一页能写合同参数标题和fenge1线和第一行合同参数，其它的要新增页处理
				System.out.println("firstPageInsert方法");
				firstPageInsert(htcs);
			}
		}
		System.out.println("当前行："+ new Throwable().getStackTrace()[0].getLineNumber() + ";currentRow:" + currentRow);
	}

	/**
	 * After the page-one test, a block on a later page stays there when currentRow + n + 2 is at
	 * most totalPage * 25 - 1, that page's last row. With two pages, currentRow 30 and 10 entries
	 * give 42, within 49. Otherwise insertPageRow pads and secondPageInsert moves the whole block
	 * to new pages.
	 */
	private static void secondInsertYgjssj(String[][] ygjssj)
	{
		if(ygjssjSize>0)
		{
			if(currentRow+ygjssjSize+2<=21)
			{
				//1：剩余空间够填充完一波数据
				System.out.println("secondAllInsert1方法");
				secondAllInsert (ygjssj,7,8,9,ygjssjSize);
			}else if(currentRow+ygjssjSize+2<=totalPage*25-1&&totalPage>1){//不需要分页
				System.out.println("secondAllInsert2方法");
				secondAllInsert (ygjssj,7,8,9,ygjssjSize);
			}else{
				insertPageRow();
				System.out.println("secondPageInsert方法");
				secondPageInsert(ygjssj);
			}

		}
		System.out.println("当前行："+ new Throwable().getStackTrace()[0].getLineNumber() + ";currentRow:" + currentRow);


	}

	/**
	 * The page-one test is 19 - currentRow >= n, so from currentRow 3 up to 16 entries fit. The
	 * later-page test and the fallback follow secondInsertYgjssj, and the in-page writer gets n /
	 * 2 two-row groups.
	 */
	private static void thirdInsertEcrz(String[][] ecrz)
	{
		if (ecrzSize > 0) {
			if (19 - currentRow >= ecrzSize) {
				//1：剩余空间够填充完一波数据
				System.out.println("thirdAllInsert1方法");
				thirdAllInsert(ecrz, 10, 11, 12, ecrzSize / 2);
			} else if(currentRow+ecrzSize+2<=totalPage*25-1&&totalPage>1){//不需要分页
				System.out.println("thirdAllInsert2方法");
				thirdAllInsert(ecrz, 10, 11, 12, ecrzSize / 2);
			}else{
				insertPageRow();
				System.out.println("thirdPageInsert方法");
				thirdPageInsert(ecrz);
			}
		}
		System.out.println("当前行："+ new Throwable().getStackTrace()[0].getLineNumber() + ";currentRow:" + currentRow);
	}


	/**
	 * zysx follows secondInsertYgjssj, with template rows 14..15 as heading and 16 as data row.
	 */
	private static void forthInsertZysx(String[][] zysx)
	{
		if (zysxSize > 0) {
			if (currentRow + zysxSize + 2 <= 21) {
				//1：zysx能在第一页写完
				System.out.println("forthAllInsert1方法");
				forthAllInsert ( zysx, 14, 15, 16,zysxSize);
			} else if(currentRow+zysxSize+2<=totalPage*25-1&&totalPage>1){//不需要分页
				System.out.println("forthAllInsert2方法");
				forthAllInsert ( zysx, 14, 15, 16,zysxSize);
			}else{
				insertPageRow();
				//2：需要新增页处理
				System.out.println("fotrhPageInsert方法");
				fotrhPageInsert( zysx);
			}
		}
		System.out.println("当前行："+ new Throwable().getStackTrace()[0].getLineNumber() + ";currentRow:" + currentRow);


	}
	/**
	 * bzx follows secondInsertYgjssj, with template rows 17..18 as heading and 19 as data row.
	 */
	private static void FifthInsertBzx(String[][] bzx)
	{
		if (bzxSize > 0) {
			if (currentRow + bzxSize + 2 <= 21) {
				//1：bzx能在第一页写完
				System.out.println("fifthAllInsert1方法");
				fifthAllInsert( bzx, 17, 18,19,bzxSize);
			} else if(currentRow+bzxSize+2<=totalPage*25-1&&totalPage>1){//不需要分页
				System.out.println("fifthAllInsert2方法");
				fifthAllInsert( bzx, 17, 18,19,bzxSize);
			}else{
				insertPageRow();
				//2：需要新增页处理
				System.out.println("fifthPageInsert方法");
				fifthPageInsert( bzx);
			}
		}
		System.out.println("当前行："+ new Throwable().getStackTrace()[0].getLineNumber() + ";currentRow:" + currentRow);



	}




	/**
	 * 每页写入页码和发往部门
	 * @param fwbm
	 * @param XXDBH
	 */
	private static void insertFwbm(String[] fwbm, String XXDBH) {
		for (int i = 0; i < totalPageList.size(); i++) {
			int gj = totalPageList.get(i); // 总页数,totalPage,first,department
			int dj = whichPageList.get(i);
			int bm = departList.get(i);
			// Same labelling as insertPageDepart but in column 18, which the 20-cell rows provide,
			// and without copying the template's total-pages cell. It must run after every page
			// has been added.
			destSheet.getRow(gj).getCell(18).setCellValue("共" + totalPage + "页");
			destSheet.getRow(dj).getCell(18).setCellValue("第" + (i + 1) + "页");
			//插入部门
			XSSFCell srcCell = workBook.getSheet("空白模板").getRow(4).getCell(18);
			for (int j = 0; j <= fwbm.length; j++) {
				String department = "";
				//目标cell
				XSSFCell distCell = workBook.getSheet(XXDBH).getRow(bm + j).createCell(18);
				//复制样式
				ExcelUtils.copyCell(srcCell, distCell);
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
	 * Shared block layout for the 25-row flow: the heading, template rows startHead..endHead, goes
	 * on currentRow + 1 and + 2, and size data rows styled from template row blank follow.
	 * currentRow is left on the last data row. Callers take currentRow + 3 beforehand as the first
	 * data row. From currentRow 3 with size 5: heading on 4..5, data on 6..10, currentRow 10.
	 */
	private static void AllInsertRowDeal(int startHead, int endHead, int blank, int size)
	{
		currentRow++;
		//创建新的size+2行
		createRowCell(destSheet, currentRow, size+2, 17);
		//写入标题和分界线
		ExcelUtils.copyRowsFromOtherSheet(sourceSheet, destSheet, startHead, endHead, currentRow);
		currentRow = currentRow + 2;
		for (int i = 0; i < size; i++) {
			         ExcelUtils.copyRowsFromOtherSheet(sourceSheet, destSheet, blank, blank, currentRow);
			     if (i < size - 1) {
			          //每行数据插入都要新增一行
					     currentRow++;
		        }
		      }
	}

	/**
	 * Each htcs entry needs eleven strings here, written to columns 2, 3, 5..12 and 14; columns 4
	 * and 13 get no value.
	 */
	private static void  firstAllInsert(String[][] htcs,int startHead, int endHead, int blank,int size)
	{
		int htcsStartRow = currentRow + 3;
		AllInsertRowDeal(startHead,  endHead,  blank,  size);
		int htcsEndRow = currentRow;
		//把htcs数据table的值添加进去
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
			destSheet.getRow(i).getCell(14).setCellValue(htcs[i - htcsStartRow][10]);

		}

	}

	/**
	 * Writes the first 16 entries on page one, moves currentRow from 21 to 24, the page's last
	 * row, and spreads the rest over 25-row pages of 22 data rows each. For 40 entries, (40 - 16)
	 * / 22 rounds up to 2. Page two covers rows 25..49, with entries 16..37 on 28..49. Page three
	 * starts at 50, with entries 38..39 on 53..54.
	 */
	private static void  firstPageInsert(String[][] htcs)
	{

		//该方法已经处理好第一页，第一页总共有16行数据
		firstAllInsert( htcs, 4,  5,  6, 16);
		currentRow = currentRow + 3;
		System.out.println("当前行："+ new Throwable().getStackTrace()[0].getLineNumber() + ";currentRow:" + currentRow);
		/*
		  当前有16行
		  剩余数据格式化
		 */
		int htcsRow = 16;
		int sparePage = (int) Math.ceil((htcsSize - 16.0) / 22.0);
		int currentPage = 1;
		System.out.println("当前行："+ new Throwable().getStackTrace()[0].getLineNumber() + ";currentPage:" + currentPage);
		//插入页（剩余页数
		for (int i = currentPage; i < currentPage + sparePage; i++) {
			// 插入页头
			createRowCell(destSheet, currentRow + 1, 4, 20);
			// Page i opens at currentRow + 1, which equals 25 * i while each earlier page ended
			// full. The four rows created hold the header, the divider (template row 5) and the
			// first data row.
			ExcelUtils.copyRowsFromOtherSheet(destSheet, destSheet, 2, 3, currentRow + 1);
			lastRowList.add(currentRow);    //最后一行
			totalPageList.add(currentRow + 1);
			whichPageList.add(currentRow + 2);
			departList.add(currentRow + 3); //记录第三行（数据开始行）
			totalPage++;
			//合同参数标题和线
			ExcelUtils.copyRowsFromOtherSheet(sourceSheet, destSheet, 5, 5, currentRow + 3);
			currentRow = currentRow + 3;    //跳过插入合同参数的行,只跳3行
			System.out.println("当前行："+ new Throwable().getStackTrace()[0].getLineNumber() + ";currentRow:" + currentRow);
			//填充htcsTable
			//i=1这页新增htcs剩余数据

			for (int j = i * 25 + 3; j < i * 25 + 25; j++) {
				// Data runs on rows i * 25 + 3 through i * 25 + 24. Once htcsRow reaches htcsSize,
				// the rest of the page is left without data.
				if (htcsRow < htcsSize) {
					createRowCell(destSheet, j, 1, 20);     //先创建行级别
					ExcelUtils.copyRowsFromOtherSheet(sourceSheet, destSheet, 6, 6, j); //先复制格式，数据也一并复制了
					currentRow++;
					//把htcs数据table的值添加进去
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
					destSheet.getRow(j).getCell(14).setCellValue(htcs[htcsRow][10]);
					htcsRow++;
				}
			}
		}
	}

	/**
	 * Each ygjssj entry needs seven strings in this flow, written to columns 2, 3, 5..8 and 10.
	 */
	private static void  secondAllInsert(String[][] ygjssj,int startHead,int endHead,int blank,int size)
	{
		ygjssjStartRow = currentRow + 3;
		AllInsertRowDeal( startHead,  endHead,  blank,  size);
		ygjssjEndRow = currentRow;
		//把ygjssj数据table的值添加进去
		for (int i = ygjssjStartRow; i <= ygjssjEndRow; i++) {
			destSheet.getRow(i).getCell(2).setCellValue(ygjssj[i - ygjssjStartRow][0]);
			destSheet.getRow(i).getCell(3).setCellValue(ygjssj[i - ygjssjStartRow][1]);
			//第4格是组别（暂时不处理）列
			destSheet.getRow(i).getCell(5).setCellValue(ygjssj[i - ygjssjStartRow][2]);
			destSheet.getRow(i).getCell(6).setCellValue(ygjssj[i - ygjssjStartRow][3]);
			destSheet.getRow(i).getCell(7).setCellValue(ygjssj[i - ygjssjStartRow][4]);
			destSheet.getRow(i).getCell(8).setCellValue(ygjssj[i - ygjssjStartRow][5]);
			//第9格是升序降序（暂时不处理）列
			destSheet.getRow(i).getCell(10).setCellValue(ygjssj[i - ygjssjStartRow][6]);
		}
	}

	/**
	 * Moves the whole block to new pages. currentRow is set to totalPage * 25 - 1, the last row of
	 * the last page: 24 with one page. The page count adds one row for the title, so 21 entries
	 * need one page and 22 need two.
	 */
	private static void secondPageInsert(String[][] ygjssj)
	{
		int spare = ygjssjSize;
		//由于是第一页所以start肯定为0
		int start = 0;
		int pages = (int) (Math.ceil((spare + 1.0) / 22.0));
		currentRow = totalPage*25 - 1;
		System.out.println("当前行："+ new Throwable().getStackTrace()[0].getLineNumber() + ";currentRow:" + currentRow);
		addSecondFullPage(ygjssj, start, pages);
		System.out.println("add_ygjssj.addYgjssjFullPage方法完成");
	}
	/**
	 * Traced from currentRow 24: rows 25..28 are created, the header goes on 25..26, and the title
	 * and divider, template rows 7..8, on 27..28. Data fills 29..49, 21 entries. A full page
	 * leaves currentRow on 49, so the next page opens at 50, with its divider on 52 and data on
	 * 53..74.
	 */
	private static void addSecondFullPage(String[][] ygjssj, int start, int pages) {
		int pageStart = currentRow + 1;
		for (int i = 0; i < pages; i++) {
			//记录每页数据的最后一行填充行号,dataEnd,totalPage,first,department
			lastRowList.add(currentRow);    //最后一行
			totalPageList.add(currentRow + 1);
			whichPageList.add(currentRow + 2);
			departList.add(currentRow + 3); //记录第三行（数据开始行）
			totalPage++;
			if (i == 0) {
				// The new pages follow the last existing page, starting at pageStart.
				createRowCell(destSheet, pageStart + 25 * i, 4, 20);
				ExcelUtils.copyRowsFromOtherSheet(sourceSheet, destSheet, 7, 8, pageStart + 25 * i+2);
				currentRow = currentRow + 4;
			}else {
				createRowCell(destSheet, pageStart + 25 * i, 3, 20);
				ExcelUtils.copyRowsFromOtherSheet(sourceSheet, destSheet, 8, 8, pageStart + 25 * i+2);
				currentRow = currentRow + 3;
			}
			//插入页头
			ExcelUtils.copyRowsFromOtherSheet(destSheet, destSheet, 2, 3, pageStart + 25 * i);

			//处理数据格式化
			for (int j = pageStart + 25* i + 3; j < pageStart + 25* i + 25; j++) {
				//在首页，头部要占用3行，其他的只占用两行，所以要验证
				if(i == 0 && j == (pageStart + 25* i + 3)) {
					continue;
				}
					if (start >= ygjssj.length) {
						break;
					}
					createRowCell(destSheet, j, 1, 20); //先创建行级别
					ExcelUtils.copyRowsFromOtherSheet(sourceSheet, destSheet, 9, 9, j); //先复制格式，数据也一并复制了
					currentRow++;
					//把ygjssj数据table的值添加进去
					destSheet.getRow(j).getCell(2).setCellValue(ygjssj[start][0]);
					destSheet.getRow(j).getCell(3).setCellValue(ygjssj[start][1]);
					//第4格是组别（暂时不处理）列
					destSheet.getRow(j).getCell(5).setCellValue(ygjssj[start][2]);
					destSheet.getRow(j).getCell(6).setCellValue(ygjssj[start][3]);
					destSheet.getRow(j).getCell(7).setCellValue(ygjssj[start][4]);
					destSheet.getRow(j).getCell(8).setCellValue(ygjssj[start][5]);
					//第9格是升序降序（暂时不处理）列
					destSheet.getRow(j).getCell(10).setCellValue(ygjssj[start][6]);
					start++;
			}
		}
	}

	/**
	 * Unlike AllInsertRowDeal, this creates no rows, so every row it fills must already exist, as
	 * page one's rows 4..24 do. Each group takes template rows blank..blank + 1 and two entries.
	 * The decrement after the loop leaves currentRow on the last row written.
	 */
	private static void  thirdAllInsert(String[][] ecrz,int startHead,int endHead,int blank,int size)
	{
        currentRow++;
        ExcelUtils.copyRowsFromOtherSheet(sourceSheet, destSheet, startHead, endHead, currentRow);
        currentRow = currentRow + 2;
        ecrzStartRow = currentRow;
        for (int i = 0; i < size; i++) {
            ExcelUtils.copyRowsFromOtherSheet(sourceSheet, destSheet, blank, blank+1, currentRow);
            currentRow++;
            currentRow++;
        }
			currentRow--;
			ecrzEndRow = currentRow;
			//把ecrz数据table的值添加进去
			for (int i = ecrzStartRow; i <= ecrzEndRow; i++) {
				destSheet.getRow(i).getCell(2).setCellValue(ecrz[i - ecrzStartRow][0]);
				destSheet.getRow(i).getCell(3).setCellValue(ecrz[i - ecrzStartRow][1]);
				//第4、5格不处理
				destSheet.getRow(i).getCell(6).setCellValue(ecrz[i - ecrzStartRow][2]);
				destSheet.getRow(i).getCell(7).setCellValue(ecrz[i - ecrzStartRow][3]);
				destSheet.getRow(i).getCell(8).setCellValue(ecrz[i - ecrzStartRow][4]);
				//按分隔符拆分后分别写入
				String sysjStr=ecrz[i - ecrzStartRow][5];
				System.out.println("sysjStr-->"+sysjStr);
				// Entry 5 is split on the trimmed SEPARATOR, which String.split treats as a
				// regular expression, dropping trailing empty parts. Parts 1..5 go to columns
				// 10..14, so at least six parts are needed; part 0 is not written.
				String[] sysj=sysjStr.split(GYDLXQInforSheetDialog.SEPARATOR.trim());
				System.out.println("前sysj.length==>"+sysj.length
						+"==>"+ Arrays.deepToString(sysj));
				InitSysj(sysj);
				System.out.println("后sysj.length==>"+sysj.length
						+"==>"+ Arrays.deepToString(sysj));
				destSheet.getRow(i).getCell(10).setCellValue(sysj[1]);
				destSheet.getRow(i).getCell(11).setCellValue(sysj[2]);
				destSheet.getRow(i).getCell(12).setCellValue(sysj[3]);
				destSheet.getRow(i).getCell(13).setCellValue(sysj[4]);
				destSheet.getRow(i).getCell(14).setCellValue(sysj[5]);



				// Entries 6 and 7 go to columns 15 and 16. With columns 2, 3 and 6..8 above, each
				// entry needs eight strings.
				destSheet.getRow(i).getCell(15).setCellValue(ecrz[i - ecrzStartRow][6]);
				destSheet.getRow(i).getCell(16).setCellValue(ecrz[i - ecrzStartRow][7]);

			}

	}

	/**
	 * Moves the whole ecrz block to new 25-row pages of two-row groups, counting pages as (n + 1)
	 * / 22 rounded up. The first page puts the title, template row 10, on its third row and the
	 * divider, template row 11, on its fourth. Later pages carry only the divider, on their third
	 * row.
	 */
	private static void thirdPageInsert(String[][] ecrz)
	{
		int spare = ecrz.length;
		//由于是第一页所以start肯定为0
		int start = 0;
		int pages = (int) (Math.ceil((spare + 1.0) / 22.0));
		currentRow = totalPage*25 - 1;
		int pageStart = currentRow + 1;
		System.out.println("当前行："+ new Throwable().getStackTrace()[0].getLineNumber() + ";currentRow:" + currentRow);
			for (int i = 0; i < pages; i++) {
				if (i == 0) {
					createRowCell(destSheet, pageStart + 25 * i, 4, 20);//创建4行表格用来存放页头和最初标题
					ExcelUtils.copyRowsFromOtherSheet(sourceSheet, destSheet, 10, 10, pageStart + 25 * i+2);
				} else {
					createRowCell(destSheet, pageStart + 25 * i, 3, 20);//创建3行表格用来存放页头
				}
				ExcelUtils.copyRowsFromOtherSheet(destSheet, destSheet, 2, 3, pageStart + 25 * i);
				lastRowList.add(pageStart + 25* i - 1);
				totalPageList.add(pageStart + 25 * i);
				whichPageList.add(pageStart + 25 * i + 1);
				departList.add(pageStart + 25 * i + 2);
				totalPage++;
				if (i == 0) {
					ExcelUtils.copyRowsFromOtherSheet(sourceSheet, destSheet, 11, 11, pageStart + 25* i + 3);
					currentRow = currentRow + 4;
				} else {
					ExcelUtils.copyRowsFromOtherSheet(sourceSheet, destSheet, 11, 11, pageStart + 25* i + 2);
					currentRow = currentRow + 3;
				}
			// limit caps the running entry count. It is 20 on the first page, ten groups on its
			// rows 4..23, and 22 * i + 20 on page i after that. For i = 1 that is 42, which allows
			// 22 more entries: eleven groups on rows 3..24 of that page.
			int limit=0;
				for (int j = pageStart + 25* i + 3; j < pageStart + 25* i + 25; j++) {
					if (i==0) {
						if(j == (pageStart + 25* i + 3)) {
							continue;
						}else{
							limit=20;
						}
					}else {
						limit=22* i + 20;
					}

					if(start < ecrzSize&&start<limit)
					{
						// Each group is created as two rows of 20 cells, styled from template rows
						// 12..13 and filled through setEcrzValue with two consecutive entries; j +
						// 1 skips the group's second row.
						createRowCell(destSheet, j, 2, 20); //先创建行级别
						ExcelUtils.copyRowsFromOtherSheet(sourceSheet, destSheet, 12, 13, j); //先复制格式，数据也一并复制了
						currentRow = currentRow + 2;
						setEcrzValue(ecrz, j, start);
						start++;
						setEcrzValue(ecrz, j + 1, start);
						start++;
						j = j + 1;

					}
					if(i==0){
						// Filler row 21 goes on the last row of the first new page.
						createRowCell(destSheet, pageStart + 24, 1, 20); //先创建行级别
						ExcelUtils.copyRowsFromOtherSheet(sourceSheet, destSheet, 21, 21, pageStart + 24);
					}
				}

			}

	}

	/**
	 * Each zysx entry needs five strings, written to columns 2, 3 and 7..9.
	 */
	private static void  forthAllInsert(String[][] zysx,int startHead,int endHead,int blank,int size)
	{
		zysxStartRow = currentRow + 3;
		AllInsertRowDeal( startHead,  endHead,  blank,  size);
		zysxEndRow = currentRow;
		//把zysx数据table的值添加进去
		for (int i = zysxStartRow; i <= zysxEndRow; i++) {
			destSheet.getRow(i).getCell(2).setCellValue(zysx[i - zysxStartRow][0]);
			destSheet.getRow(i).getCell(3).setCellValue(zysx[i - zysxStartRow][1]);
			destSheet.getRow(i).getCell(7).setCellValue(zysx[i - zysxStartRow][2]);
			destSheet.getRow(i).getCell(8).setCellValue(zysx[i - zysxStartRow][3]);
			destSheet.getRow(i).getCell(9).setCellValue(zysx[i - zysxStartRow][4]);

		}
	}

	/**
	 * Page layout as in addSecondFullPage, with template row 14 as title, 15 as divider and 16 as
	 * data row. From one page, data runs on rows 29..49 of the first new page, and from the third
	 * row of each later page.
	 */
	private static void  fotrhPageInsert(String[][] zysx)
	{
		int spare =   zysxSize;
		//由于是第一页所以start肯定为0
		int start = 0;
		int pages = (int) (Math.ceil((spare + 1.0) / 22.0));
		currentRow = totalPage*25 - 1;
		int pageStart = currentRow + 1;
		System.out.println("当前行："+ new Throwable().getStackTrace()[0].getLineNumber() + ";currentRow:" + currentRow);
			for (int i = 0; i < pages; i++) {
				if (i == 0) {
					createRowCell(destSheet, pageStart + 25 * i, 4, 20);//创建4行表格用来存放页头和最初标题
					ExcelUtils.copyRowsFromOtherSheet(sourceSheet, destSheet, 14, 14, pageStart + 25 * i+2);
				} else {
					createRowCell(destSheet, pageStart + 25 * i, 3, 20);//创建3行表格用来存放页头
				}
				ExcelUtils.copyRowsFromOtherSheet(destSheet, destSheet, 2, 3, pageStart + 25 * i);
				lastRowList.add(pageStart + 25* i - 1);
				totalPageList.add(pageStart + 25 * i);
				whichPageList.add(pageStart + 25 * i + 1);
				departList.add(pageStart + 25 * i + 2);
				totalPage++;
				if (i == 0) {
					ExcelUtils.copyRowsFromOtherSheet(sourceSheet, destSheet, 15, 15, pageStart + 25* i + 3);
					currentRow = currentRow + 4;
				} else {
					ExcelUtils.copyRowsFromOtherSheet(sourceSheet, destSheet, 15, 15, pageStart + 25* i + 2);
					currentRow = currentRow + 3;
				}
				for (int j = pageStart + 25* i + 3; j < pageStart + 25* i + 25; j++) {
					if (i==0&&(j == (pageStart + 25*i + 3))) {
						continue;
					} else {
						if(start >= zysxSize  ){
							break;
						}
						createRowCell(destSheet, j, 1, 20); //先创建行级别
						ExcelUtils.copyRowsFromOtherSheet(sourceSheet, destSheet, 16, 16, j); //先复制格式，数据也一并复制了
						currentRow++;
						//把zysx数据table的值添加进去
						destSheet.getRow(j).getCell(2).setCellValue(zysx[start][0]);
						destSheet.getRow(j).getCell(3).setCellValue(zysx[start][1]);
						destSheet.getRow(j).getCell(7).setCellValue(zysx[start][2]);
						destSheet.getRow(j).getCell(8).setCellValue(zysx[start][3]);
						destSheet.getRow(j).getCell(9).setCellValue(zysx[start][4]);
						start++;
					}
				}

			}

	}

	/**
	 * Each bzx entry needs six strings, written to columns 2, 3, 6..8 and 10.
	 */
	private static void  fifthAllInsert(String[][] bzx,int startHead,int endHead,int blank,int size)
	{

		bzxStartRow = currentRow + 3;
		AllInsertRowDeal( startHead,  endHead,  blank,  size);
		bzxEndRow = currentRow;
		//把bzx数据table的值添加进去
		for (int i = bzxStartRow; i <= bzxEndRow; i++) {
			destSheet.getRow(i).getCell(2).setCellValue(bzx[i - bzxStartRow][0]);
			destSheet.getRow(i).getCell(3).setCellValue(bzx[i - bzxStartRow][1]);
			destSheet.getRow(i).getCell(6).setCellValue(bzx[i - bzxStartRow][2]);
			destSheet.getRow(i).getCell(7).setCellValue(bzx[i - bzxStartRow][3]);
			destSheet.getRow(i).getCell(8).setCellValue(bzx[i - bzxStartRow][4]);
			destSheet.getRow(i).getCell(10).setCellValue(bzx[i - bzxStartRow][5]);


		}

	}

	/**
	 * Same page layout as fotrhPageInsert, with template rows 17, 18 and 19 as title, divider and
	 * data row, and the fifthAllInsert column mapping.
	 */
	private static void  fifthPageInsert(String[][] bzx)
	{
		int spare =   bzxSize;
		//由于是第一页所以start肯定为0
		int start = 0;
		int pages = (int) (Math.ceil((spare + 1.0) / 22.0));
		currentRow = totalPage*25-1;
		int pageStart = currentRow + 1;
		System.out.println("当前行："+ new Throwable().getStackTrace()[0].getLineNumber() + ";currentRow:" + currentRow);

			for (int i = 0; i < pages; i++) {
				if (i == 0) {
					createRowCell(destSheet, pageStart + 25 * i, 4, 20);//创建4行表格用来存放页头和最初标题
					ExcelUtils.copyRowsFromOtherSheet(sourceSheet, destSheet, 17, 17, pageStart + 25* i+2);
				} else {
					createRowCell(destSheet, pageStart + 25 * i, 3, 20);//创建3行表格用来存放页头
				}
				ExcelUtils.copyRowsFromOtherSheet(destSheet, destSheet, 2, 3, pageStart + 25* i);
				lastRowList.add(pageStart + 25* i - 1);
				totalPageList.add(pageStart + 25* i);
				whichPageList.add(pageStart + 25* i + 1);
				departList.add(pageStart + 25* i + 2);
				totalPage++;
				if (i == 0) {
					ExcelUtils.copyRowsFromOtherSheet(sourceSheet, destSheet, 18, 18, pageStart + 25* i + 3);
					currentRow = currentRow + 4;
				} else {
					ExcelUtils.copyRowsFromOtherSheet(sourceSheet, destSheet, 18, 18, pageStart + 25* i + 2);
					currentRow = currentRow + 3;
				}
				for (int j = pageStart + 25* i + 3; j < pageStart + 25* i + 25; j++) {
					if (i==0&&(j == (pageStart + 25* i + 3))) {
						continue;
					} else {
						if(start >= bzxSize  ){
							break;
						}
						createRowCell(destSheet, j, 1, 20); //先创建行级别
						ExcelUtils.copyRowsFromOtherSheet(sourceSheet, destSheet, 19, 19, j); //先复制格式，数据也一并复制了
						currentRow++;
						//把bzx数据table的值添加进去
						destSheet.getRow(j).getCell(2).setCellValue(bzx[start][0]);
						destSheet.getRow(j).getCell(3).setCellValue(bzx[start][1]);
						// On continuation pages bzx uses the same columns as fifthAllInsert.
						destSheet.getRow(j).getCell(6).setCellValue(bzx[start][2]);
						destSheet.getRow(j).getCell(7).setCellValue(bzx[start][3]);
						destSheet.getRow(j).getCell(8).setCellValue(bzx[start][4]);
						destSheet.getRow(j).getCell(10).setCellValue(bzx[start][5]);
						start++;
					}
				}

			}

	}


	/**
	 * Pads the current page with filler template row 21 before a block moves to new pages. With
	 * one page, rows currentRow + 1 through 21 are filled, e.g. 16..21 from currentRow 15. With
	 * several pages, x is the first row of the last page, and rows are filled only while
	 * currentRow lies below it.
	 */
	private static void insertPageRow()
	{
		int x = (totalPage-1) * 25;
		int y = x - currentRow;
		//只有一页的处理
		if (totalPage == 1) {
			for (int i = currentRow; i < 21; i++) {
				createRowCell(destSheet, i + 1, 1, 20);
				ExcelUtils.copyRowsFromOtherSheet(sourceSheet, destSheet, 21, 21, i + 1);
			}
		} else {
			//最后一页有填充数据格式
			if (y > 0) {
				for (int i = currentRow; i < x - 1; i++) {
					createRowCell(destSheet, i + 1, 1, 20);
					ExcelUtils.copyRowsFromOtherSheet(sourceSheet, destSheet, 21, 21, i + 1);
				}
			}
		}

	}

	private static void insertPageDeal()
	{
		// Each page after the first gets the template cell at row 29, column 0 copied to cells 0
		// and 19 of its first row, 25 * z. With three pages these are rows 25 and 50.
		if(totalPage>1){
			for (int z = 0; z < totalPage; z++) {
				if(z!=0){
					int row=25*z;
					ExcelUtils.copyCell((XSSFCell) sourceSheet.getRow(29).getCell(0), (XSSFCell) destSheet.getRow(row).getCell(0));//第1个单元格
					ExcelUtils.copyCell((XSSFCell) sourceSheet.getRow(29).getCell(0), (XSSFCell) destSheet.getRow(row).getCell(19));//第20个单元格
				}
			}
		}

		// Padding follows PageDeal with 25-row pages and filler template row 21, and template row
		// 27 goes on row x after the last page. With three pages and currentRow 60, rows 61..74
		// get filler and row 75 the closing row.
		int x = totalPage * 25;
		int y = x - currentRow;
		//只有一页的处理
		if (totalPage == 1) {
			for (int i = currentRow; i < 21; i++) {
				createRowCell(destSheet, i + 1, 1, 20);
				ExcelUtils.copyRowsFromOtherSheet(sourceSheet, destSheet, 21, 21, i + 1);
			}
			x = 25;
		} else {
			//最后一页有填充数据格式
			if (y > 0) {
				for (int i = currentRow; i < x - 1; i++) {
					createRowCell(destSheet, i + 1, 1, 20);
					ExcelUtils.copyRowsFromOtherSheet(sourceSheet, destSheet, 21, 21, i + 1);
				}
			}
		}
		System.out.println("x/y===>"+x+"&"+y);
		createRowCell(destSheet, x, 1, 20);
		ExcelUtils.copyRowsFromOtherSheet(sourceSheet, destSheet, 27, 27, x);
	}



	/**
	 * One-entry form of thirdAllInsert's value mapping for row j, so each entry needs the same
	 * eight strings and six separator parts.
	 */
	private static void setEcrzValue(String[][] ecrz, int j, int start) {
		//把ecrz数据table的值添加进去
		destSheet.getRow(j).getCell(2).setCellValue(ecrz[start][0]);
		destSheet.getRow(j).getCell(3).setCellValue(ecrz[start][1]);
		destSheet.getRow(j).getCell(6).setCellValue(ecrz[start][2]);

		destSheet.getRow(j).getCell(7).setCellValue(ecrz[start][3]);
		destSheet.getRow(j).getCell(8).setCellValue(ecrz[start][4]);
		//按分隔符拆分后分别写入
		String[] sysj=ecrz[start][5].split(GYDLXQInforSheetDialog.SEPARATOR.trim());
		System.out.println("前sysj.length==>"+sysj.length
				+"==>"+ Arrays.deepToString(sysj));
		InitSysj(sysj);
		System.out.println("后sysj.length==>"+sysj.length
				+"==>"+ Arrays.deepToString(sysj));
		destSheet.getRow(j).getCell(10).setCellValue(sysj[1]);
		destSheet.getRow(j).getCell(11).setCellValue(sysj[2]);
		destSheet.getRow(j).getCell(12).setCellValue(sysj[3]);
		destSheet.getRow(j).getCell(13).setCellValue(sysj[4]);
		destSheet.getRow(j).getCell(14).setCellValue(sysj[5]);
		destSheet.getRow(j).getCell(15).setCellValue(ecrz[start][6]);
		destSheet.getRow(j).getCell(16).setCellValue(ecrz[start][7]);
	}

	/**
	 * Trims every part in place with StrUtil.trimToEmpty, so the caller's array holds the trimmed
	 * text afterwards; a null part would become an empty string.
	 */
	private static void InitSysj(String[] sysj) {
		for (int j = 0; j < sysj.length; j++) {
			//去除空格
			sysj[j] = StrUtil.trimToEmpty(sysj[j]);
		}
	}
	/**
	 * Creates a whole 25-row page of 20-cell rows only when start is a multiple of 25: 50 creates
	 * rows 50..74, 51 creates nothing.
	 */
	private void addWholePageRowCell(int start) {
		if (start % 25 == 0) {
			createRowCell(destSheet, start, 25, 20); //假设每页为25行
		}
	}
}
