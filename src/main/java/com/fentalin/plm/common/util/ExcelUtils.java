/*
 * Static helpers for Apache POI workbooks: loading a file as .xls or .xlsx, finding cells, copying
 * cell blocks with their merged regions, inserting rows styled like an existing row, anchoring a
 * PNG picture, and writing a workbook to a file or an in-memory stream. No method keeps state;
 * each works on the workbook or sheet the caller passes in. copyRegion relies on
 * getRowOrCreateRow, getCellOrCreateCell and copyCell, and insertPicture uses getCell and
 * getCellRowHeightPx to size the image.
 */
package com.fentalin.plm.common.util;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.ss.util.CellReference;
import org.apache.poi.xssf.usermodel.XSSFClientAnchor;
import org.apache.poi.xssf.usermodel.XSSFDrawing;
import org.apache.poi.xssf.usermodel.XSSFPicture;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class ExcelUtils {
    public static Workbook getWorkbook(String filePath) throws Exception {
        return getWorkbook(new File(filePath));
    }

    /**
     * Picks the POI implementation from the lower-cased file name ending: "xls" gives HSSF, "xlsx"
     * gives XSSF, and anything else fails. Every failure, including that format error, is rethrown
     * wrapped in a checked Exception, and the input stream is closed in the finally block either
     * way.
     */
    public static Workbook getWorkbook(File file) throws Exception {
        Workbook workbook = null;
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            if (file.getName().toLowerCase().endsWith("xls")) {
                workbook = new HSSFWorkbook(in);
            } else if (file.getName().toLowerCase().endsWith("xlsx")) {
                workbook = new XSSFWorkbook(in);
            } else {
                throw new RuntimeException("格式错误, 允许的格式[xls, xlsx]");
            }
        } catch (Exception e) {
            throw new Exception(e);
        } finally {
            if (in != null) {
                in.close();
            }
        }
        return workbook;
    }

    /**
     * Parses an A1-style reference, so "B3" gives row 2 and column 1. The row must already exist,
     * because a missing row makes sheet.getRow return null and the chained getCell throw
     * NullPointerException; a missing cell comes back as null.
     */
    public static Cell getCell(Sheet sheet, String cellRef) {
        CellReference cr = new CellReference(cellRef);
        int row = cr.getRow();
        int col = cr.getCol();
        return sheet.getRow(row).getCell(col);
    }

    public static Cell getCell(Sheet sheet, int row, int col) {
        return sheet.getRow(row).getCell(col);
    }

    public static double getCellRowHeightPx(Row row) {
        // Converts points to pixels at 72 points and 96 pixels per inch, so a 15-point row is 20
        // pixels.
        return row.getHeightInPoints() / 72f * 96f;
    }

    public static double getCellRowHeightPx(Cell cell) {
        return getCellRowHeightPx(cell.getRow());
    }


    public static void output(Workbook workbook, String outputFilePath) throws Exception {
        FileOutputStream os = null;
        try {
            os = new FileOutputStream(outputFilePath);
            workbook.write(os);
        } catch (Exception e) {
            throw new Exception(e);
        } finally {
            if (os != null) {
                os.close();
            }
        }
    }

    /**
     * Resolves the name against the class-path root through the class loader; a missing resource
     * yields null, not an exception.
     */
    public static InputStream getInputStream(String fileName) {
        return ExcelUtils.class.getClassLoader().getResourceAsStream(fileName);
    }

    public static InputStream getWorkbook2InputStream(Workbook workbook) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        workbook.write(bos);
        byte[] bytes = bos.toByteArray();
        return new ByteArrayInputStream(bytes);
    }

    public static void copyRegion(Sheet sheet, int firstRow, int lastRow, int firstCol, int lastCol, int toRow, int toCol) {
        copyRegion(sheet, firstRow, lastRow, firstCol, lastCol, sheet, toRow, toCol);
    }

    /**
     * Copies the inclusive block firstRow..lastRow by firstCol..lastCol so its top-left lands at
     * (toRow, toCol), possibly on another sheet. Merged regions are added first, then each cell's
     * comment, style, type and value are copied, and missing rows and cells are created on both
     * sides.
     */
    public static void copyRegion(Sheet srcSheet, int firstRow, int lastRow, int firstCol, int lastCol, Sheet tarSheet, int toRow, int toCol) {
        // 遍历合并单元格列表
        for (int i = 0; i < srcSheet.getNumMergedRegions(); i++) {
            // 获取合并的单元格区域
            CellRangeAddress cellRangeAddress = srcSheet.getMergedRegion(i);
            // Only regions lying wholly inside the block are copied, shifted by the block's
            // offset. Example: region rows 1-2, cols 1-2, with block rows 1-4, cols 0-3 and target
            // (10, 0), becomes rows 11-12, cols 1-2.
            if (cellRangeAddress.getFirstRow() >= firstRow && cellRangeAddress.getLastRow() <= lastRow &&
                    cellRangeAddress.getFirstColumn() >= firstCol && cellRangeAddress.getLastColumn() <= lastCol) {
                CellRangeAddress newCellRangeAddress = cellRangeAddress.copy();
                int moveRow = toRow - firstRow;
                int moveCol = toCol - firstCol;
                newCellRangeAddress.setFirstRow(newCellRangeAddress.getFirstRow() + moveRow);
                newCellRangeAddress.setLastRow(newCellRangeAddress.getLastRow() + moveRow);
                newCellRangeAddress.setFirstColumn(newCellRangeAddress.getFirstColumn() + moveCol);
                newCellRangeAddress.setLastColumn(newCellRangeAddress.getLastColumn() + moveCol);
                tarSheet.addMergedRegion(newCellRangeAddress);
            }
        }
        int rows = lastRow - firstRow + 1;
        int cols = lastCol - firstCol + 1;
        // firstRow and toRow act as cursors and advance together after each pass, so source row
        // firstRow+i maps to target row toRow+i.
        for (int i = 0; i < rows; i++) {
            Row sourceRow = getRowOrCreateRow(srcSheet, firstRow);
            Row targetRow = getRowOrCreateRow(tarSheet, toRow);
            for (int j = 0; j < cols; j++) {
                Cell sourceCell = getCellOrCreateCell(sourceRow, firstCol + j);
                Cell targetCell = getCellOrCreateCell(targetRow, toCol + j);
                copyCell(sourceCell, targetCell);
            }
            firstRow++;
            toRow++;
        }
    }

    public static Row getRowOrCreateRow(Sheet sheet, int r) {
        Row row = sheet.getRow(r);
        if (row == null) {
            row = sheet.createRow(r);
        }
        return row;
    }

    public static Cell getCellOrCreateCell(Row row, int c) {
        Cell cell = row.getCell(c);
        if (cell == null) {
            cell = row.createCell(c);
        }
        return cell;
    }


    public static void copyCell(Cell sourceCell, Cell targetCell) {
        copyCell(sourceCell, targetCell, true);
    }

    public static void copyCell(Cell sourceCell, Cell targetCell, boolean isCopyCellValue) {
        targetCell.setCellComment(sourceCell.getCellComment());
        targetCell.setCellStyle(sourceCell.getCellStyle());
        targetCell.setCellType(sourceCell.getCellType());
        if (isCopyCellValue) {
            // The cases follow POI's legacy integer cell types. 0 is numeric, and date-formatted
            // values are copied as Date. 1 is string. 2 is formula, and its text is copied rather
            // than its cached result. 3 is blank and is written as an empty string. 4 is boolean
            // and 5 is error.
            switch (sourceCell.getCellType()) {
                case 0:
                    if (DateUtil.isCellDateFormatted(sourceCell)) {
                        targetCell.setCellValue(sourceCell.getDateCellValue());
                    } else {
                        targetCell.setCellValue(sourceCell.getNumericCellValue());
                    }
                    break;
                case 1:
                    targetCell.setCellValue(sourceCell.getStringCellValue());
                    break;
                case 2:
                    targetCell.setCellFormula(sourceCell.getCellFormula());
                    break;
                case 3:
                    targetCell.setCellValue("");
                    break;
                case 4:
                    targetCell.setCellValue(sourceCell.getBooleanCellValue());
                    break;
                case 5:
                    targetCell.setCellErrorValue(sourceCell.getErrorCellValue());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Shifts rows from startRow to the last row down by insertRows. It then fills the gap with new
     * rows modelled on the row that was at startRow: each gets the same height, and each cell the
     * same style and type.
     */
    public static void insertRow(Sheet sheet, int startRow, int insertRows) {
        int endRow = sheet.getLastRowNum();
        sheet.shiftRows(startRow, endRow, insertRows);
        Row sourceRow = sheet.getRow(startRow + insertRows);
        for (int i = 0; i < insertRows; i++) {
            Row targetRow = sheet.createRow(startRow + i);
            targetRow.setHeight(sourceRow.getHeight());
            for (short firstCellNum = sourceRow.getFirstCellNum(), lastCellNum = sourceRow.getLastCellNum(); firstCellNum < lastCellNum; firstCellNum = (short) (firstCellNum + 1)) {
                Cell sourceCell = sourceRow.getCell(firstCellNum);
                Cell targetCell = targetRow.createCell(firstCellNum);
                // 复制单元格样式
                targetCell.setCellStyle(sourceCell.getCellStyle());
                targetCell.setCellType(sourceCell.getCellType());
                if (sourceCell.getCellType() == Cell.CELL_TYPE_FORMULA) {
                    String formula = sourceCell.getCellFormula();
                    // Formulas are rewritten by replacing each occurrence of the template's
                    // 1-based row number with the new row's. With startRow 4 and insertRows 2, the
                    // template sits at Excel row 7, so "A7*B7" becomes "A5*B5" in the first new
                    // row.
                    int sourceNum = sourceRow.getRowNum() + 1;
                    int targetNum = targetRow.getRowNum() + 1;
                    formula = formula.replaceAll(sourceNum + "", targetNum + "");
                    targetCell.setCellFormula(formula);
                }

                // Column 1 is treated as a running number. If the template holds 3 there, the two
                // new rows get 3 and 4, and the template is then raised to 5 below.
                if (firstCellNum == 1) {
                    targetCell.setCellValue(sourceCell.getNumericCellValue() + i);
                }
            }

        }
        Cell cell = sourceRow.getCell(1);
        cell.setCellValue(cell.getNumericCellValue() + insertRows);
    }

    /**
     * Anchors a PNG copy of the image file from (bgnCol, bgnRow) to (endCol, endRow); the cast
     * requires an XSSF sheet. Any exception, such as an unreadable image or a missing row at
     * bgnRow, is only printed, so the method returns normally without a picture.
     */
    public static void insertPicture(Workbook workbook, Sheet sheet, String imgFilePath, int bgnCol, int bgnRow, int endCol, int endRow, boolean resize) {
        try {
            // 创建绘图对象
            XSSFDrawing patriarch = (XSSFDrawing) sheet.createDrawingPatriarch();
            // 定位到图片锚定位置（起始列，起始行，结束列，结束行）
            XSSFClientAnchor anchor = new XSSFClientAnchor(0, 0, 255, 255, bgnCol, bgnRow, endCol, endRow);
            // 读取图片并获取其原始宽度和高度
            BufferedImage bufferImg = ImageIO.read(new File(imgFilePath));
            ByteArrayOutputStream byteArrayOut = new ByteArrayOutputStream();
            // Re-encodes the image as PNG, so it can be stored as PICTURE_TYPE_PNG whatever format
            // the file had.
            ImageIO.write(bufferImg, "png", byteArrayOut);

            double imageWidth = bufferImg.getWidth();
            double imageHeight = bufferImg.getHeight();
            LoggerUtils.debug("绘画：" + imageWidth + "," + imageHeight);

            // 按图片宽高比计算锚点的 dx2
            double aspectRatio = imageWidth / imageHeight;
            int dx1 = anchor.getDx1();
            int dy1 = anchor.getDy1();
            // dx2 is computed from the width-to-height ratio instead of being read from the
            // anchor. A 400 by 200 image has ratio 2, giving 60 * 1587.5 / 2 = 47625.
            int dx2 = (int) (60 * 1587.5 / aspectRatio); // 保持图片宽高比
            int dy2 = anchor.getDy2();
            LoggerUtils.debug("锚点: " + dx1 + "," + dy1 + "," + dx2 + "," + dy2);
            anchor.setDx1(dx1);
            anchor.setDy1(dy1);
            anchor.setDx2(dx2);
            anchor.setDy2(dy2);
            anchor.setAnchorType(3);

            // 添加图片到工作簿
            int pictureIndex = workbook.addPicture(byteArrayOut.toByteArray(), Workbook.PICTURE_TYPE_PNG);
            XSSFPicture picture = patriarch.createPicture(anchor, pictureIndex);

            // 检查是否需要调整图片大小
            if (resize) {
                // The height limit is the begin row's pixel height times the number of rows
                // spanned. A 20-pixel row with bgnRow 2 and endRow 5 gives 60 pixels, so a
                // 120-pixel-tall image is scaled by 0.5; a shorter image is shown at its own size.
                Cell cell = getCell(sheet, bgnRow, bgnCol);
                double cellHeight = getCellRowHeightPx(cell);
                double maxHeight = cellHeight * (endRow - bgnRow);

                if (imageHeight > maxHeight) {
                    // 如果图片高度超过了单元格高度，按比例调整图片大小
                    double scale = maxHeight / imageHeight;
                    picture.resize(scale);
                } else {
                    // 百分百显示图片
                    picture.resize();
                }
            }
        } catch (Exception e) {
            // 打印异常堆栈信息
            e.printStackTrace();
        }
    }

}
