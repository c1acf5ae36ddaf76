/*
 * Builds a production information sheet workbook from an xlsx template: rows of the sheet "空白模板"
 * are copied block by block into the sheet "输出模板" and filled with values from the VO's lists of
 * maps. excelProcess writes the blocks top-down, and pageDown moves the shared cursor (startRow,
 * currRow, pageNo) past page breaks and copies the page header. createExcel sizes the schematic
 * before excelProcess runs, because excelProcess reserves sytImgTakeRow rows and records
 * sytImgRow, which createExcel then uses to anchor the picture. It can also draw nameplate text
 * onto an image with drawTextInImg and insert it at row 42, then renames, trims and writes the
 * workbook. createExcel never resets the cursor fields, so a second call on the same instance
 * starts from where the first left off.
 */
package com.fentalin.plm.modules.custom.informationsheet.helper;

import com.fentalin.plm.common.util.CollectionUtils;
import com.fentalin.plm.common.util.ExcelUtils;
import com.fentalin.plm.common.util.LoggerUtils;
import com.fentalin.plm.common.util.StringUtils;
import com.fentalin.plm.common.util.tc.TCComponentDatasetUtils;
import com.fentalin.plm.modules.custom.informationsheet.pojo.InformationsheetExcelVO;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.imageio.stream.ImageOutputStream;
import javax.swing.ImageIcon;

import lombok.SneakyThrows;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * 生产信息单Excel
 */
public class InformationsheetExcel {
	/**
	 * 测试
	 */
	public static void main(String[] args) throws Exception {
		String srcFilePath = "C:\\Users\\Admin\\Desktop\\中压电压互感器申请生产信息单模板.xlsx";
		String tarFilePath = TCComponentDatasetUtils.getTCTempFilePath(".xlsx");
		String sytImgFilePath = "C:\\Users\\Admin\\Desktop\\示意图.png";
		String srcMptImgFilePath = "C:\\Users\\Admin\\Desktop\\铭牌图.png";
		String tarMptImgFilePath = TCComponentDatasetUtils.getTCTempFilePath(".png");

		// Only the distribution departments are set, so every other section falls back to empty
		// strings or the placeholder values in drawTextInImg.
		InformationsheetExcelVO excelvo = new InformationsheetExcelVO();
		excelvo.setFwbms(Arrays.asList("销售部", "质检部", "测试部", "信息部"));
		InformationsheetExcel excel = new InformationsheetExcel(excelvo);

		// 铭牌图是否画图
		boolean isDraw = false;
		// The non-drawing branch of createExcel inserts tarMptImgFilePath unchanged, so the
		// ready-made image path is moved into the target slot and the source is cleared.
		if (!isDraw) {
			tarMptImgFilePath = srcMptImgFilePath;
			srcMptImgFilePath = null;
		}

		// 生产使用的Excel Sheet名;如果newSheetName为空，则使用默认的输出模板Sheet名称：输出模板
		String newSheetName = "001";

		// With newSheetName "001", the output sheet "输出模板" is renamed before the workbook is
		// written.
		excel.createExcel(srcFilePath, tarFilePath, sytImgFilePath, isDraw, srcMptImgFilePath, tarMptImgFilePath, newSheetName);
	}

	/**
	 * 是否创建成功
	 */
	private boolean success = false;

	// 页号
	int pageNo = 1;

	// 第1页末行
	int firstPage = 17;
	// 第2、3页每页行数
	int otherPage = 17;

	// 当前写入行
	int startRow = 4;
	// 当前要写入的行数
	int currRow = 1;
	// 翻页时跳过的行数
	int spaceRow = 2;

	// 示意图起始行
	int sytImgRow = 0;
	// 示意图占用行
	int sytImgTakeRow = 6;
	// 示意图占用最小几行
	int sysImgTakeMinRow = 6;
	// 示意图占用最多几行
	int sysImgTakeMaxRow = 10;

	// 铭牌图起始行
	int mptImgRow = 42;

	// 生产信息单VO
	private InformationsheetExcelVO excelvo;

	/**
	 * The VO is the only data source; excelProcess and drawTextInImg read its lists each time they
	 * run.
	 */
	public InformationsheetExcel(InformationsheetExcelVO excelvo) {
		this.excelvo = excelvo;
	}

	/**
	 * 铭牌图不画图
	 */
	public boolean createExcel(String srcFilePath, String tarFilePath) throws Exception {
		// Inserts no schematic and no nameplate image, and the output sheet keeps the name "输出模板".
		return createExcel(srcFilePath, tarFilePath, null, false, null, null, null);
	}

	/**
	 * 创建Excel
	 *
	 * @param srcFilePath       输入模板文件；xlsx
	 * @param tarFilePath       输出文件 xlsx
	 * @param sytImgFilePath    示意图文件 png
	 * @param isDraw            铭牌图是否画文字；意味着srcMptImgFilePath是否需要
	 * @param srcMptImgFilePath 铭牌图文件
	 * @param tarMptImgFilePath tarMptImgFilePath是srcMptImgFilePath画文字
	 * @param newSheetName      生产使用的Excel Sheet名;如果newSheetName为空，则使用默认的输出模板Sheet名称：输出模板
	 */
	@SuppressWarnings("resource")
	public boolean createExcel(String srcFilePath, String tarFilePath, String sytImgFilePath, boolean isDraw, String srcMptImgFilePath, String tarMptImgFilePath, String newSheetName) throws Exception {
		// The template must hold both named sheets, because POI's getSheet returns null for an
		// unknown name.
		XSSFWorkbook workbook = (XSSFWorkbook) ExcelUtils.getWorkbook(srcFilePath);
		String outSheetName = "输出模板";
		Sheet srcSheet = workbook.getSheet("空白模板");
		Sheet tarSheet = workbook.getSheet(outSheetName);

		// These stay 0 when no schematic is given; they are only read inside the schematic
		// branches.
		double imageWidth = 0;
		double imageHeight = 0;

		// 示意图判断占用行
		if (StringUtils.isNotBlank(sytImgFilePath)) {
			BufferedImage bufferImg = ImageIO.read(new File(sytImgFilePath));
			imageWidth = bufferImg.getWidth();
			imageHeight = bufferImg.getHeight();
			// The pixel height of this template cell, in the first schematic row, is the unit for
			// turning the image height into a row count.
			Cell cell = ExcelUtils.getCell(srcSheet, 25, 6);
			double cellHeight = ExcelUtils.getCellRowHeightPx(cell);
			// 最多几行
			double maxHeight = cellHeight * sysImgTakeMaxRow;
			// 求占用多少行
			if (imageHeight > maxHeight) {
				sytImgTakeRow = sysImgTakeMaxRow;
			} else {
				sytImgTakeRow = (int) (imageHeight / cellHeight);
				if (sytImgTakeRow < sysImgTakeMinRow) {
					sytImgTakeRow = sysImgTakeMinRow;
				}
			}
			LoggerUtils.debug("示意图占用行: " + sytImgTakeRow);
		}

		// Must run after sytImgTakeRow is known and before the pictures are inserted, because it
		// reserves the schematic rows and sets sytImgRow.
		excelProcess(srcSheet, tarSheet);

		// 插入示意图
		if (StringUtils.isNotBlank(sytImgFilePath)) {
			int imgWidth = 8;
			int imgHeigth = sytImgTakeRow;
			int bgnCol = 7;
			// The image is always 8 columns wide. A landscape image spans columns 7–15, while a
			// portrait one (height greater than width) shifts to 8–16. It spans rows sytImgRow to
			// sytImgRow + sytImgTakeRow.
			if (imageHeight > imageWidth) {
				bgnCol = 8;
			}
			int bgnRow = sytImgRow;
			int endCol = bgnCol + imgWidth;
			int endRow = bgnRow + imgHeigth;
			ExcelUtils.insertPicture(workbook, tarSheet, sytImgFilePath, bgnCol, bgnRow, endCol, endRow, true);
		}

		// 插入铭牌图
		if (isDraw) {
			// Both paths must be non-blank or no nameplate is inserted. The text is drawn into the
			// target file, and that file is inserted at columns 3–14, rows 42–59.
			if (StringUtils.isNotBlank(srcMptImgFilePath) && StringUtils.isNotBlank(tarMptImgFilePath)) {
				drawTextInImg(srcMptImgFilePath, tarMptImgFilePath);
				// 模板图片预留11X17
				int imgWidth = 11;
				int imgHeigth = 17;
				int bgnCol = 3;
				int bgnRow = mptImgRow;
				int endCol = bgnCol + imgWidth;
				int endRow = bgnRow + imgHeigth;
				ExcelUtils.insertPicture(workbook, tarSheet, tarMptImgFilePath, bgnCol, bgnRow, endCol, endRow, true);
			}
		} else {
			// Without drawing, the target path is inserted as is into the same 11×17 area.
			if (StringUtils.isNotBlank(tarMptImgFilePath)) {
				// 模板图片预留11X17
				int imgWidth = 11;
				int imgHeigth = 17;
				int bgnCol = 3;
				int bgnRow = mptImgRow;
				int endCol = bgnCol + imgWidth;
				int endRow = bgnRow + imgHeigth;
				ExcelUtils.insertPicture(workbook, tarSheet, tarMptImgFilePath, bgnCol, bgnRow, endCol, endRow, true);
			}
		}

		// 第40行加下边框
		for (int i = 0; i < 20; i++) {
			// Row index 39 is sheet row 40, and columns A–T get a medium bottom border. Each cell
			// gets a cloned style because POI cell styles are shared, and editing the old style
			// would change every cell that uses it.
			CellStyle oldCellStyle = ExcelUtils.getCell(tarSheet, 39, i).getCellStyle();
			CellStyle newCellStyle = workbook.createCellStyle();
			newCellStyle.cloneStyleFrom(oldCellStyle);
			newCellStyle.setBorderBottom(CellStyle.BORDER_MEDIUM);
			ExcelUtils.getCell(tarSheet, 39, i).setCellStyle(newCellStyle);
		}

		// 重命名输出Sheet
		if (StringUtils.isNotBlank(newSheetName)) {
			// The index is kept, and print titles are copied from the blank template so the
			// renamed sheet repeats the same rows and columns when printed.
			int index = workbook.getSheetIndex(outSheetName);
			workbook.setSheetName(index, newSheetName);
			Sheet outSheet = workbook.getSheet(newSheetName);
			outSheet.setRepeatingColumns(srcSheet.getRepeatingColumns());
			outSheet.setRepeatingRows(srcSheet.getRepeatingRows());
		}

		// 删除不必要的sheet
		workbook.removeSheetAt(3);
		workbook.removeSheetAt(2);
		workbook.removeSheetAt(1);

		// 输出Excel
		ExcelUtils.output(workbook, tarFilePath);

		LoggerUtils.debug("创建Excel成功：" + tarFilePath);
		// Set only here; any exception above propagates and leaves success false.
		setSuccess(true);
		return true;
	}

	/**
	 * 画铭牌图
	 *
	 * @param srcImgFilePath
	 * @param tarImgFilePath
	 */
	@SneakyThrows
	private void drawTextInImg(String srcImgFilePath, String tarImgFilePath) {
		// ImageIcon loads the file fully, so getWidth/getHeight return real sizes here.
		ImageIcon imgIcon = new ImageIcon(srcImgFilePath);
		Image img = imgIcon.getImage();
		int width = img.getWidth(null);
		int height = img.getHeight(null);
		BufferedImage bimage = new BufferedImage(width / 2, height / 2, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics2D g = bimage.createGraphics();
		// The drawing canvas is a translucent image at the original full size, and the source is
		// painted at 0,0 before any text.
		bimage = g.getDeviceConfiguration().createCompatibleImage(width, height, Transparency.TRANSLUCENT);

		g.dispose();
		g = bimage.createGraphics();
		g.drawImage(img, 0, 0, null);

		g.setColor(new Color(0, 0, 0)); // 设置画笔颜色
		Font font = new Font("新宋体", Font.BOLD, 18);
		g.setFont(font);
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON); // 设置抗锯齿

		// All text positions are pixel offsets from this base. drawString's y is the text
		// baseline, so the layout fits a nameplate image of one fixed size. For example, ZXBZ
		// lands at (585, 155) and EDDR at (585, 205).
		int left_base = 210;
		int top_base = 155;

		// These fixed placeholders are drawn only when the VO has no nameplate form.
		String xh = "1";
		String edycdy = "1";
		String edjysp = "1";
		String sjdrbh = "1";
		String xjdrbh = "1";
		String cpbh = "1";
		String eddyys = "1";
		String edsj = "1";
		String zxbz = "1";
		String eddr = "1";
		String wdfw = "1";
		String pgjl = "1";
		String hb = "1";
		String edpl = "1";
		String zzmb = "2022-09-01";
		String zzl = "1";

		List<Map<String, Object>> nameplateForms = excelvo.getNameplateForm();
		// Only the first map is used. A missing key becomes "" through getValue, so that field is
		// drawn empty rather than with its placeholder.
		if (CollectionUtils.isNotEmpty(nameplateForms)) {
			Map<String, Object> map = nameplateForms.get(0);
			xh = getValue(map.get("XH"));
			edycdy = getValue(map.get("EDYCDY"));
			edjysp = getValue(map.get("EDJYSP"));
			sjdrbh = getValue(map.get("SJDRBH"));
			xjdrbh = getValue(map.get("XJDRBH"));
			cpbh = getValue(map.get("CPBH"));
			eddyys = getValue(map.get("EDDYYS"));
			edsj = getValue(map.get("EDSJ"));
			zxbz = getValue(map.get("ZXBZ"));
			eddr = getValue(map.get("EDDR"));
			wdfw = getValue(map.get("WDFW"));
			pgjl = getValue(map.get("PGJL"));
			hb = getValue(map.get("HB"));
			edpl = getValue(map.get("EDPL"));
			zzmb = getValue(map.get("ZZMB"));
			zzl = getValue(map.get("ZZL"));
		}

		// Left column x = 210 or 255, right column x = 585, third column x = 710. Rows run from y
		// 155 to 435, about 45–50 px apart.
		g.drawString(xh, left_base, top_base);
		g.drawString(zxbz, left_base + 375, top_base);

		g.drawString(edycdy, left_base + 45, top_base + 50);
		g.drawString(eddr, left_base + 375, top_base + 50);

		g.drawString(edjysp, left_base + 45, top_base + 98);
		g.drawString(wdfw, left_base + 375, top_base + 98);

		g.drawString(sjdrbh, left_base + 45, top_base + 145);
		g.drawString(pgjl, left_base + 375, top_base + 145);
		g.drawString(hb, left_base + 500, top_base + 145);

		g.drawString(xjdrbh, left_base + 45, top_base + 190);
		g.drawString(edpl, left_base + 375, top_base + 190);
		g.drawString(zzl, left_base + 500, top_base + 190);

		g.drawString(cpbh, left_base + 45, top_base + 235);
		g.drawString(zzmb, left_base + 375, top_base + 235);

		g.drawString(eddyys, left_base + 45, top_base + 280);
		g.drawString(edsj, left_base + 223, top_base + 280);

		// Labels for up to six secondary windings; each array slot is one table column on the
		// nameplate.
		String[] ecrzs = { "二次绕组1", "二次绕组2", "二次绕组3", "二次绕组4", "二次绕组5", "二次绕组6" };
		String[] eddys = { "额定电压1", "额定电压2", "额定电压3", "额定电压4", "额定电压5", "额定电压6" };
		String[] zqjs = { "准确级1", "准确级2", "准确级3", "准确级4", "准确级5", "准确级6" };
		String[] edscs = { "额定输出1", "额定输出2", "额定输出3", "额定输出4", "额定输出5", "额定输出6" };
		List<Map<String, Object>> nameplateTables = excelvo.getNameplateTable();
		if (CollectionUtils.isNotEmpty(nameplateTables)) {
			// At most six nameplate table rows are read. Missing rows keep their placeholder
			// values, and rows after the sixth are ignored.
			for (int i = 0; i < Math.min(edscs.length, nameplateTables.size()); i++) {
				Map<String, Object> map = nameplateTables.get(i);

				String ecrz = getValue(map.get("ECRZ"));
				String eddy = getValue(map.get("EDDY"));
				String zqj = getValue(map.get("ZQJ"));
				String edsc = getValue(map.get("EDSC"));

				ecrzs[i] = ecrz;
				eddys[i] = eddy;
				zqjs[i] = zqj;
				edscs[i] = edsc;
			}
		}

		// The table origin moves to (260, 478). Column j sits at 260 + 92·j, so the sixth column
		// is at x 720. The four rows are at y 478, 528, 578 and 618.
		left_base = left_base + 50;
		top_base = top_base + 323;
		// The outer index picks which array is drawn, so the four arrays are drawn in order, row
		// by row.
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < ecrzs.length; j++) {
				if (i == 0) {
					g.drawString(ecrzs[j], left_base + j * 92, top_base);
				} else if (i == 1) {
					g.drawString(eddys[j], left_base + j * 92, top_base + 50);
				} else if (i == 2) {
					g.drawString(zqjs[j], left_base + j * 92, top_base + 100);
				} else if (i == 3) {
					g.drawString(edscs[j], left_base + j * 92, top_base + 140);
				}
			}
		}

		g.dispose();
		img.getScaledInstance(img.getWidth(null), img.getHeight(null), Image.SCALE_DEFAULT);
		try {
			// The PNG is encoded in memory and then copied to the target file in 1024-byte chunks,
			// up to the encoded length. Exceptions in this block are printed and swallowed, so
			// createExcel still inserts whatever is at the target path. Earlier exceptions are
			// rethrown unchecked by @SneakyThrows.
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			ImageOutputStream imageOutput = ImageIO.createImageOutputStream(byteArrayOutputStream);
			ImageIO.write(bimage, "png", imageOutput);
			InputStream inputStream = new ByteArrayInputStream(byteArrayOutputStream.toByteArray());
			long length = imageOutput.length();
			byte[] bytes = new byte[1024];
			int len = 0;
			long count = 0L;
			try (FileOutputStream outImgStream = new FileOutputStream(tarImgFilePath)) {
				while (count < length) {
					len = inputStream.read(bytes, 0, 1024);
					count += len;
					outImgStream.write(bytes, 0, len);
				}
				outImgStream.flush();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * null becomes ""; anything else uses toString, for example Integer 3 gives "3" and Double
	 * 12.0 gives "12.0".
	 */
	private String getValue(Object obj) {
		String res = "";
		if (obj != null) {
			res = obj.toString();
		}
		return res;
	}

	/**
	 * 填写输出模板
	 *
	 * @param srcSheet 空白模板的 Sheet
	 * @param tarSheet 输出模板的 Sheet
	 */
	@SuppressWarnings("deprecation")
	private void excelProcess(Sheet srcSheet, Sheet tarSheet) {
		// 项目信息：行 4
		String xxdbh = "";
		String cpxh = "";
		String cpmc = "";
		String htmc = "";
		String hth = "";

		// Only the first project map is read. The five cells P2, B4, D4, H4 and L4 are always
		// written, with empty strings when no data exists.
		List<Map<String, Object>> projectInfos = excelvo.getProjectInfo();
		if (CollectionUtils.isNotEmpty(projectInfos)) {
			// 只有一行，直接读取
			Map<String, Object> info = projectInfos.get(0);
			xxdbh = getValue(info.get("XXDH"));
			cpxh = getValue(info.get("CPXH"));
			cpmc = getValue(info.get("CPMC"));
			htmc = getValue(info.get("HTMC"));
			hth = getValue(info.get("HTH"));
		}
		ExcelUtils.getCell(tarSheet, "P2").setCellValue(xxdbh);
		ExcelUtils.getCell(tarSheet, "B4").setCellValue(cpxh);
		ExcelUtils.getCell(tarSheet, "D4").setCellValue(cpmc);
		ExcelUtils.getCell(tarSheet, "H4").setCellValue(htmc);
		ExcelUtils.getCell(tarSheet, "L4").setCellValue(hth);

		// 合同参数：标题行（空白模板行 5-6）
		ExcelUtils.copyRegion(srcSheet, 4, 5, 0, 18, tarSheet, startRow, 0);
		// The two header rows land at rows 4–5, so the first contract row starts at 6.
		startRow = startRow + 2;
		List<Map<String, Object>> contractParams = excelvo.getContractParam();
		// An empty or null list still yields one row, numbered "1" with blank fields, so the
		// section never disappears.
		int contractParamRowCount = 1;
		if (CollectionUtils.isNotEmpty(contractParams)) {
			contractParamRowCount = contractParams.size();
		}
		if (contractParamRowCount > 0) {
			for (int i = 0; i < contractParamRowCount; i++) {
				// 每次要提前判断，是否需要翻到下一页
				currRow = 1;
				// currRow is set before every pageDown call, because pageDown compares it with the
				// rows left on the page.
				pageDown(tarSheet);

				ExcelUtils.copyRegion(srcSheet, 6, 6, 0, 18, tarSheet, startRow, 0);

				// VO合同参数属性
				String xh = i + 1 + "";
				String wlbm = "";
				String jscs = "";
				String sl = "";
				String mpxh = "";
				String mss = "";

				if (CollectionUtils.isNotEmpty(contractParams)) {
					Map<String, Object> map = contractParams.get(i);

					xh = getValue(map.get("XH"));
					wlbm = getValue(map.get("WLBM"));
					jscs = getValue(map.get("JSCS"));
					sl = getValue(map.get("SL"));
					mpxh = getValue(map.get("MPXH"));
					mss = getValue(map.get("MSS"));
				}

				// POI's getRow and getCell return null for undefined rows or cells, so the copied
				// template row must supply cells in columns C, D, H, M, Q and R.
				tarSheet.getRow(startRow).getCell(2).setCellValue(xh);
				tarSheet.getRow(startRow).getCell(3).setCellValue(wlbm);
				tarSheet.getRow(startRow).getCell(7).setCellValue(jscs);
				tarSheet.getRow(startRow).getCell(12).setCellValue(sl);
				tarSheet.getRow(startRow).getCell(16).setCellValue(mpxh);
				tarSheet.getRow(startRow).getCell(17).setCellValue(mss);
				// 输出模板文件的改变Row，从而影响Page
				startRow += currRow;
			}
		}

		// 技术要求：标题行（空白模板行 8-9）
		currRow = 2;
		// The header block is two rows, and pageDown moves it whole to the next page when only one
		// row is left.
		pageDown(tarSheet);
		ExcelUtils.copyRegion(srcSheet, 7, 8, 0, 18, tarSheet, startRow, 0);
		startRow += currRow;

		List<Map<String, Object>> techDatas = excelvo.getTechData();
		// Same default as the contract section: one blank row numbered "1" when there is no data.
		int techDataPanelRowCount = 1;
		if (CollectionUtils.isNotEmpty(techDatas)) {
			techDataPanelRowCount = techDatas.size();
		}

		if (techDataPanelRowCount > 0) {
			for (int i = 0; i < techDataPanelRowCount; i++) {
				// 每次要提前判断，是否需要翻到下一页
				currRow = 1;
				pageDown(tarSheet);
				ExcelUtils.copyRegion(srcSheet, 9, 9, 0, 18, tarSheet, startRow, 0);

				// VO技术要求属性
				String xh = i + 1 + "";
				String hb = "";
				String wh = "";
				String pl = "";
				String hysp = "";
				String bz = "";
				String hjwd = "";
				String drqwdlb = "";
				String wddyys = "";
				String wx = "";

				if (CollectionUtils.isNotEmpty(techDatas)) {
					Map<String, Object> map = techDatas.get(i);
					xh = getValue(map.get("XH"));
					hb = getValue(map.get("HB"));
					wh = getValue(map.get("WH"));
					pl = getValue(map.get("PL"));
					hysp = getValue(map.get("HYSP"));
					bz = getValue(map.get("BZ"));
					hjwd = getValue(map.get("HJWD"));
					drqwdlb = getValue(map.get("DRQWDLB"));
					wddyys = getValue(map.get("WDDYYS"));
					wx = getValue(map.get("WX"));
				}

				tarSheet.getRow(startRow).getCell(2).setCellValue(xh);
				tarSheet.getRow(startRow).getCell(3).setCellValue(hb);
				tarSheet.getRow(startRow).getCell(5).setCellValue(wh);
				tarSheet.getRow(startRow).getCell(7).setCellValue(pl);
				tarSheet.getRow(startRow).getCell(8).setCellValue(hysp);
				tarSheet.getRow(startRow).getCell(9).setCellValue(bz);
				tarSheet.getRow(startRow).getCell(10).setCellValue(hjwd);
				tarSheet.getRow(startRow).getCell(12).setCellValue(drqwdlb);
				tarSheet.getRow(startRow).getCell(16).setCellValue(wddyys);
				tarSheet.getRow(startRow).getCell(17).setCellValue(wx);
				// 输出模板文件的改变Row，从而影响Page
				startRow += currRow;
			}
		}

		// 系统要求：标题行（空白模板行 11-13）
		currRow = 3;
		// A three-row header, checked the same way before copying.
		pageDown(tarSheet);
		ExcelUtils.copyRegion(srcSheet, 10, 12, 0, 18, tarSheet, startRow, 0);
		startRow += currRow;

		List<Map<String, Object>> systemRequires = excelvo.getSystemRequire();
		int systemRequireRowCount = 1;
		if (CollectionUtils.isNotEmpty(systemRequires)) {
			systemRequireRowCount = systemRequires.size();
		}
		if (systemRequireRowCount > 0) {
			for (int i = 0; i < systemRequireRowCount; i++) {
				// 一次线圈绕制占3行，其他工序占2行

				// VO系统要求属性
				String xh = i + 1 + "";
				String gxmc = "";
				String hyt = "";
				String tx = "";
				String zs = "";
				String xj = "";
				String brsl = "";
				String rxkd = "";
				String pmpzgg = "";
				String mczs = "";
				String rzcs = "";
				String rzfs = "";
				String kzcc = "";
				String ycbz = "";

				if (CollectionUtils.isNotEmpty(systemRequires)) {
					Map<String, Object> map = systemRequires.get(i);
					xh = getValue(map.get("XH"));
					gxmc = getValue(map.get("GXMC"));
					hyt = getValue(map.get("HYT"));
					tx = getValue(map.get("TX"));
					zs = getValue(map.get("ZS"));
					xj = getValue(map.get("XJ"));
					brsl = getValue(map.get("BRSL"));
					rxkd = getValue(map.get("RXKD"));
					pmpzgg = getValue(map.get("PMPZGG"));
					mczs = getValue(map.get("MCZS"));
					rzcs = getValue(map.get("RZCS"));
					rzfs = getValue(map.get("RZFS"));
					kzcc = getValue(map.get("KZCC"));
					ycbz = getValue(map.get("YCBZ"));
				}

				// Any process name other than exactly "一次线圈绕制" uses the 2-row template block. That
				// name uses the 3-row block and puts YCBZ in column H of its third row; with
				// startRow 30 it goes to row 32. Each branch sets currRow before pageDown, so the
				// taller block is checked for 3 free rows.
				if (!"一次线圈绕制".equals(gxmc)) {
					currRow = 2;
					pageDown(tarSheet);
					ExcelUtils.copyRegion(srcSheet, 13, 14, 0, 18, tarSheet, startRow, 0);
				} else {
					currRow = 3;
					pageDown(tarSheet);
					ExcelUtils.copyRegion(srcSheet, 15, 17, 0, 18, tarSheet, startRow, 0);
					tarSheet.getRow(startRow + 2).getCell(7).setCellValue(ycbz);
				}

				tarSheet.getRow(startRow).getCell(2).setCellValue(xh);
				tarSheet.getRow(startRow).getCell(3).setCellValue(gxmc);
				tarSheet.getRow(startRow).getCell(7).setCellValue(hyt);
				tarSheet.getRow(startRow).getCell(8).setCellValue(tx);
				tarSheet.getRow(startRow).getCell(9).setCellValue(zs);
				tarSheet.getRow(startRow).getCell(10).setCellValue(xj);
				tarSheet.getRow(startRow).getCell(11).setCellValue(brsl);
				tarSheet.getRow(startRow).getCell(12).setCellValue(rxkd);
				tarSheet.getRow(startRow).getCell(13).setCellValue(pmpzgg);
				tarSheet.getRow(startRow).getCell(14).setCellValue(mczs);
				tarSheet.getRow(startRow).getCell(15).setCellValue(rzcs);
				tarSheet.getRow(startRow).getCell(16).setCellValue(rzfs);
				tarSheet.getRow(startRow).getCell(17).setCellValue(kzcc);
				// 输出模板文件的改变Row，从而影响Page
				startRow += currRow;
			}
		}

		// 示意图标题：空白模板行 25
		currRow = 1;
		pageDown(tarSheet);
		ExcelUtils.copyRegion(srcSheet, 24, 24, 0, 18, tarSheet, startRow, 0);
		startRow += currRow;

		// 示意图区域：空白模板行 26-31
		currRow = sytImgTakeRow;
		// The template copy is always six rows, while startRow advances by sytImgTakeRow (6 to
		// 10). sytImgRow is taken after pageDown, so the image anchors where the area actually
		// landed.
		pageDown(tarSheet);
		ExcelUtils.copyRegion(srcSheet, 25, 30, 0, 18, tarSheet, startRow, 0);
		sytImgRow = startRow;
		startRow += currRow;

		// 空白模板行 32
		currRow = 1;
		pageDown(tarSheet);
		ExcelUtils.copyRegion(srcSheet, 31, 31, 0, 18, tarSheet, startRow, 0);
		startRow += currRow;

		// 注意事项：空白模板行 33-37
		currRow = 5;
		pageDown(tarSheet);
		ExcelUtils.copyRegion(srcSheet, 32, 36, 0, 18, tarSheet, startRow, 0);

		List<Map<String, Object>> notes = excelvo.getNotes();
		String note = "";
		if (CollectionUtils.isNotEmpty(notes)) {
			// Only the first note's ZYSX value is used, written into column B of the first notes
			// row.
			note = getValue(notes.get(0).get("ZYSX"));
		}
		tarSheet.getRow(startRow).getCell(1).setCellValue(note);
		startRow += currRow;

		// 铭牌图从mptImgRow开始，实际占用行数17
		if (startRow < mptImgRow) {
			startRow = mptImgRow;
			pageDown(tarSheet);
		}

		// 第一页
		tarSheet.getRow(2).getCell(18).setCellValue("共  " + pageNo + "  页");
		tarSheet.getRow(3).getCell(18).setCellValue("第  1  页");
		// 第二页
		tarSheet.getRow(21).getCell(18).setCellValue("共  " + pageNo + "  页");
		tarSheet.getRow(22).getCell(18).setCellValue("第  2  页");
		// 第三页
		tarSheet.getRow(40).getCell(18).setCellValue("共  " + pageNo + "  页");
		tarSheet.getRow(41).getCell(18).setCellValue("第  3  页");

		// 分发部门
		List<String> fwbms = excelvo.getFwbms();
		// Departments go down column S from row 5, one per row, each styled from the template
		// cell. Rows 4 to 4+n are then copied to pages 2 and 3. For example, with 4 departments,
		// rows 5–8 are written and rows 4–8 are copied to 23–27 and 42–46.
		if (CollectionUtils.isNotEmpty(fwbms)) {
			for (int i = 0; i < fwbms.size(); i++) {
				int row = 5 + i;
				String fwbm = fwbms.get(i);
				// 复制分发部门单元格格式
				ExcelUtils.copyRegion(srcSheet, 5, 5, 18, 18, tarSheet, row, 18);
				tarSheet.getRow(row).getCell(18).setCellValue(fwbm);
			}

			// 第2页分发部门
			ExcelUtils.copyRegion(tarSheet, 4, 4 + fwbms.size(), 18, 18, tarSheet, 23, 18);

			// 第3页分发部门
			ExcelUtils.copyRegion(tarSheet, 4, 4 + fwbms.size(), 18, 18, tarSheet, 42, 18);
		}

	}

	/**
	 * 分页区处理
	 *
	 * @param tarSheet 目标Sheet
	 */
	private void pageDown(Sheet tarSheet) {
		// Page 1 uses rows up to firstPage (17); blankRow counts the rows left, including row 17.
		// Breaking adds the 5 rows 18–22 (gap plus header at 21–22). Trace: startRow 16 with
		// currRow 3 gives blankRow 2, so startRow becomes 16 + 5 + 2 = 23 and pageNo 2.
		if (pageNo == 1) {
			// 第1页
			spaceRow = 5;
			int blankRow = firstPage + 1 - startRow;
			// 空白数不够写入
			if (blankRow < currRow) {
				startRow = startRow + spaceRow + blankRow;
				// 翻到下一页
				pageNo = pageNo + 1;

				// 页首标题克隆到21的位置
				ExcelUtils.copyRegion(tarSheet, 2, 3, 0, 18, 21, 0);

				// 分页区值处理
				tarSheet.getRow(21).getCell(7).setCellValue("");
			}
			// 否则，可以继续写入
		} else {
			// 第2,3页
			spaceRow = 2;
			// Pages repeat every otherPage + spaceRow = 19 rows, so the next header row is 40 on
			// page 2 and 59 on page 3. Breaking always puts startRow at titleRow + 2, just under
			// the copied header.
			int titleRow = 21 + (otherPage + spaceRow) * (pageNo - 1);
			int blankRow = titleRow - startRow;

			// 空白数不够写入
			if (blankRow < currRow) {
				startRow = startRow + spaceRow + blankRow;
				// 翻到下一页
				pageNo = pageNo + 1;

				// 页首标题克隆到下一页
				ExcelUtils.copyRegion(tarSheet, 2, 3, 0, 18, titleRow, 0);
			}
		}
	}

	/**
	 * Reports whether createExcel reached its end and wrote the file.
	 */
	public boolean isSuccess() {
		return success;
	}

	/**
	 * Public, so callers can also reset the flag before reusing the instance.
	 */
	public void setSuccess(boolean success) {
		this.success = success;
	}
}
