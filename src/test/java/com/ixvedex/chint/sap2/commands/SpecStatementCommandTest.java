/*
 * Drives SpecStatementCommand through its dialogs and reads the workbooks it produces. M008_Part
 * opens SpecStatementPartOp, whose table fills after the dialog appears, so the tests poll before
 * clicking 报表生成. The result is read back from the dataset attached to the product revision. The
 * project codes go through exportProject, which points the dialog at dir/out and returns the
 * written workbook. MessageBox.posted() is one shared list, and each action clears it first so
 * that positional checks only see that action's messages.
 */
package com.ixvedex.chint.sap2.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import javax.swing.JTable;
import javax.swing.JTextField;

import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ixvedex.chint.sap2.operation.SpecStatementDialog2;
import com.ixvedex.chint.sap2.operation.SpecStatementPartOp;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.util.MessageBox;

import hoststub.Store;
import testutil.Ui;
import testutil.Xlsx;

/**
 * 方案报表 (M008_Part): the specification of each finished product, from the schemes of its factory number, as an Excel dataset;
 * 项目报表 (M008_Project_000 ... _004): the parts of the project's 规范书 or 单元/壳体 summed into one workbook;
 * 001 and 002 also write each 规范书's own workbook and attach it to the 规范书.
 */
public class SpecStatementCommandTest {
	/**
	 * The fully qualified class name is handed to Ui.run together with the command code.
	 */
	static final String COMMAND = "com.ixvedex.chint.sap2.commands.SpecStatementCommand";
	@TempDir
	File dir;

	@AfterEach
	void closeWindows() {
		Ui.closeAll();
	}

	@Test
	void writesTheSpecificationOfTheCheckedProductAsDataset() throws Exception {
		Store store = Ui.site(dir, "areaC.json", "ITM_PRJ_zy");
		Ui.run(COMMAND, "M008_Part");
		SpecStatementPartOp dialog = (SpecStatementPartOp) Ui.window(SpecStatementPartOp.class);
		JTable table = Ui.find(dialog.getContentPane(), JTable.class).get(0);
		// Polls up to 50 × 100 ms = 5 s, because the product rows load after the dialog is shown.
		for (int i = 0; i < 50 && table.getRowCount() == 0; i++) {
			Thread.sleep(100);
		}
		assertEquals(1, table.getRowCount());
		// Cleared here so that await only matches messages caused by the generate click.
		MessageBox.posted().clear();
		Ui.click(dialog.getContentPane(), "报表生成");
		await(": Excel保存成功! ");

		TCComponent dataset = store.find("REV_CCP_zy1_A").components("IMAN_specification").get(0);
		assertEquals("产成品规范书.xlsx", dataset.getProperty("object_name"));
		TCComponent file = dataset.components("ref_list").get(0);
		// The file's content is kept as a Base64 string property; decoding it gives the bytes of
		// an xlsx workbook.
		byte[] bytes = Base64.getDecoder().decode((String) file.props().get("file_content"));
		XSSFSheet sheet = new XSSFWorkbook(new ByteArrayInputStream(bytes)).getSheetAt(0);
		assertEquals("26ZY0001", sheet.getRow(3).getCell(1).getStringCellValue());
		assertEquals("宁波某110kV变电站10kV开关柜项目", sheet.getRow(1).getCell(6).getStringCellValue());
		List<String> rows = new ArrayList<String>();
		// Rows 5 and 6 are the two specification lines. Each is joined from columns 7, 3, 4 and 5.
		// Column 3 is numeric, so a quantity of 3 reads as "3.0".
		for (int r = 5; r < 7; r++) {
			rows.add(sheet.getRow(r).getCell(7).getStringCellValue() + "|" + sheet.getRow(r).getCell(3).getNumericCellValue() + "|"
					+ sheet.getRow(r).getCell(4).getStringCellValue() + "|" + sheet.getRow(r).getCell(5).getStringCellValue());
		}
		// Sorting makes the comparison independent of the order in which the lines were written.
		Collections.sort(rows);
		assertEquals("[LZZBJ9-10 600/5 0.2S/10P10|3.0|ZHI|A、C相, VS1-12/1250-31.5 手车式|1.0|TAI|]", rows.toString());
		// An empty cell in row 7 shows that exactly two lines were written.
		assertEquals("", sheet.getRow(7).getCell(7).getStringCellValue());
	}

	/** A product that has no factory number yet gets no specification, and the products after it still get theirs. */
	@Test
	void aProductWithoutFactoryNumberIsPassedOver() throws Exception {
		Store store = Ui.site(dir, "areaC.json", "ITM_PRJ_zy");
		// Removing and re-adding ITM_CCP_zy1 moves it to the end of the folder, after
		// ITM_MAT_rej1, so the product without a factory number is handled first.
		TCComponent products = store.find("FLD_zy_ccp");
		products.remove("contents", store.find("ITM_CCP_zy1"));
		products.add("contents", store.find("ITM_MAT_rej1"));
		products.add("contents", store.find("ITM_CCP_zy1"));
		Ui.run(COMMAND, "M008_Part");
		SpecStatementPartOp dialog = (SpecStatementPartOp) Ui.window(SpecStatementPartOp.class);
		JTable table = Ui.find(dialog.getContentPane(), JTable.class).get(0);
		// Waits for both products to be listed before generating.
		for (int i = 0; i < 50 && table.getRowCount() < 2; i++) {
			Thread.sleep(100);
		}
		MessageBox.posted().clear();
		Ui.click(dialog.getContentPane(), "报表生成");
		await(": Excel保存成功! ");
		assertEquals("产成品规范书.xlsx", store.find("REV_CCP_zy1_A").components("IMAN_specification").get(0).getProperty("object_name"));
		// The passed-over product's revision gets no dataset at all.
		assertTrue(store.find("REV_MAT_rej1_A").components("IMAN_specification").isEmpty());
	}

	@Test
	void projectSpecificationSumsTheFirstAndSecondSpecsPartsTimesTheirFactoryNumbers() throws Exception {
		Store store = Ui.site(dir, "areaI.json", "ITM_I_prj");
		File xlsx = exportProject("M008_Project_000");
		assertTrue(xlsx.getName().startsWith("杭州某110kV变电站开关柜项目-产品规范书-"));
		List<List<String>> rows = Xlsx.rows(xlsx, 0);
		// Cells of rows 1 to 3 carry the header: the contract number, the project name, the
		// quantity, the type and the code in cell B4.
		assertEquals(Arrays.asList("HT2026-101", "杭州某110kV变电站开关柜项目", "8", "KYN28A-12", "2611010001-003"),
				Arrays.asList(rows.get(1).get(4), rows.get(1).get(6), rows.get(2).get(4), rows.get(2).get(6), rows.get(3).get(1)));
		// 一次规范书 on two factory numbers: 2 x 3 transformers, 2 x 1 breaker; 二次规范书 on one: 1 protection unit
		assertEquals(Arrays.asList("1", "2000100111", "LZZBJ9-10 电流互感器", "LZZBJ9-10 600/5 0.2S/10P10", "", "6", "A、B、C相"), rows.get(5));
		assertEquals(Arrays.asList("2", "2000100002", "VS1-12 真空断路器", "VS1-12 真空断路器 1250A 31.5kA", " 弹簧操作机构", "2", ""), rows.get(6));
		assertEquals(Arrays.asList("3", "2000100112", "微机线路保护测控装置", "线路保护测控装置 DC220V", "", "1", ""), rows.get(7));
		// Five header rows plus the three summed part lines.
		assertEquals(8, rows.size());
		List<TCComponent> refs = store.find("ITM_I_prj").components("IMAN_reference");
		// The project workbook is also attached to the project item as its newest IMAN_reference,
		// under the file's own name.
		assertEquals(xlsx.getName(), refs.get(refs.size() - 1).getProperty("object_name"));

		// 001 also writes each 一次规范书 on its own (quantities of one unit) and attaches it to the 规范书
		Ui.edt(() -> Ui.showing(SpecStatementDialog2.class).dispose());
		exportProject("M008_Project_001");
		// The file name is built from the 规范书's name, its item id and its revision letter A.
		rows = Xlsx.rows(new File(dir, "out/KYN28A-12 进线柜一次规范书-2000410001-A.xlsx"), 0);
		assertEquals(Arrays.asList("杭州某110kV变电站开关柜项目", "HT2026-101", "KYN28A-12", "2000410001", "2", "0ZDS.409.001", "2611010001-002"),
				Arrays.asList(rows.get(1).get(1), rows.get(1).get(4), rows.get(1).get(6), rows.get(2).get(1), rows.get(2).get(4), rows.get(2).get(6), rows.get(3).get(1)));
		// Quantities here are those of one unit: the breaker is 1 and the transformers are 3,
		// against 2 and 6 in the summed report.
		assertEquals(Arrays.asList("1", "2000100002", "VS1-12 真空断路器", "VS1-12 真空断路器 1250A 31.5kA", " 弹簧操作机构", "1", ""), rows.get(5));
		assertEquals(Arrays.asList("2", "2000100111", "LZZBJ9-10 电流互感器", "LZZBJ9-10 600/5 0.2S/10P10", "", "3", "A、B、C相"), rows.get(6));
		assertEquals(7, rows.size());
		TCComponent spec = store.find("REV_I_gf1_A");
		// The attached dataset takes the file name without its extension, and the 规范书 revision
		// records the drawing number in zt2_FileName.
		assertEquals("KYN28A-12 进线柜一次规范书-2000410001-A", spec.components("IMAN_specification").get(0).getProperty("object_name"));
		assertEquals("0ZDS.409.001", spec.getProperty("zt2_FileName"));
	}

	@Test
	void housingSummaryListsEachPartPerScheme() throws Exception {
		Ui.site(dir, "areaI.json", "ITM_I_prj");
		File xlsx = exportProject("M008_Project_004");
		// Unlike the 000 report, whose name carries a varying suffix and is only checked by
		// prefix, this name is fixed.
		assertEquals("杭州某110kV变电站开关柜项目-结构汇总清单.xlsx", xlsx.getName());
		List<List<String>> rows = Xlsx.rows(xlsx, 0);
		// two factory numbers over zt2_Quantity 2: one housing's parts; a drawing without material number by its id and name
		assertEquals(Arrays.asList("1", "G2026101-01", "进线柜柜体", "", "1"), rows.get(1).subList(0, 5));
		assertEquals(Arrays.asList("2", "3000100012", "主母线室 KYN28A-12", "", "3"), rows.get(2).subList(0, 5));
		// One header row and two part rows.
		assertEquals(3, rows.size());
	}

	@Test
	void aTargetThatIsNoProjectOpensNothing() throws Exception {
		Ui.site(dir, "areaC.json", "FLD_zy_exec");
		MessageBox.posted().clear();
		Ui.run(COMMAND, "M008_Part");
		// The message list is cleared only once, so the second refusal is checked at index 1.
		assertEquals(": 请选择项目对象", MessageBox.posted().get(0));
		assertNull(Ui.showing(SpecStatementPartOp.class));
		Ui.run(COMMAND, "M008_Project_001");
		assertEquals(": 请选择项目对象", MessageBox.posted().get(1));
		assertNull(Ui.showing(SpecStatementDialog2.class));
	}

	/** Runs a project report into dir/out and gives back the one workbook written there. */
	File exportProject(String code) throws Exception {
		// Precondition: dir/out must hold only this run's workbook, because the first file listed
		// is returned.
		Ui.run(COMMAND, code);
		SpecStatementDialog2 dialog = (SpecStatementDialog2) Ui.window(SpecStatementDialog2.class);
		File out = new File(dir, "out");
		// The first text field of the dialog is the output folder; it is set on the event thread.
		Ui.edt(() -> Ui.find(dialog, JTextField.class).get(0).setText(out.getPath()));
		MessageBox.posted().clear();
		Ui.click(dialog, "报表生成");
		// Polls up to 100 × 100 ms = 10 s for any message.
		for (int i = 0; i < 100 && MessageBox.posted().isEmpty(); i++) {
			Thread.sleep(100);
		}
		assertTrue(MessageBox.posted().toString().contains("Excel保存成功"), MessageBox.posted().toString());
		return out.listFiles()[0];
	}

	static void await(String message) throws InterruptedException {
		// Polls up to 10 s until the message appears. The last posted message must then equal it,
		// so a later message also fails the check. An empty list compares as null.
		for (int i = 0; i < 100 && !MessageBox.posted().contains(message); i++) {
			Thread.sleep(100);
		}
		assertEquals(message, MessageBox.posted().isEmpty() ? null : MessageBox.posted().get(MessageBox.posted().size() - 1));
	}
}
