package com.ixvedex.chint.sap2.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import javax.swing.JTable;

import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ixvedex.chint.sap2.operation.SpecStatementPartOp;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.util.MessageBox;

import hoststub.Store;
import testutil.Ui;

/** 方案报表 (M008_Part): the specification of each finished product, from the schemes of its factory number, as an Excel dataset. */
public class SpecStatementCommandTest {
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
		for (int i = 0; i < 50 && table.getRowCount() == 0; i++) {
			Thread.sleep(100);
		}
		assertEquals(1, table.getRowCount());
		MessageBox.posted().clear();
		Ui.click(dialog.getContentPane(), "报表生成");
		await(": Excel保存成功! ");

		TCComponent dataset = store.find("REV_CCP_zy1_A").components("IMAN_specification").get(0);
		assertEquals("产成品规范书.xlsx", dataset.getProperty("object_name"));
		TCComponent file = dataset.components("ref_list").get(0);
		byte[] bytes = Base64.getDecoder().decode((String) file.props().get("file_content"));
		XSSFSheet sheet = new XSSFWorkbook(new ByteArrayInputStream(bytes)).getSheetAt(0);
		assertEquals("26ZY0001", sheet.getRow(3).getCell(1).getStringCellValue());
		assertEquals("宁波某110kV变电站10kV开关柜项目", sheet.getRow(1).getCell(6).getStringCellValue());
		List<String> rows = new ArrayList<String>();
		for (int r = 5; r < 7; r++) {
			rows.add(sheet.getRow(r).getCell(7).getStringCellValue() + "|" + sheet.getRow(r).getCell(3).getNumericCellValue() + "|"
					+ sheet.getRow(r).getCell(4).getStringCellValue() + "|" + sheet.getRow(r).getCell(5).getStringCellValue());
		}
		Collections.sort(rows);
		assertEquals("[LZZBJ9-10 600/5 0.2S/10P10|3.0|ZHI|A、C相, VS1-12/1250-31.5 手车式|1.0|TAI|]", rows.toString());
		assertEquals("", sheet.getRow(7).getCell(7).getStringCellValue());
	}

	@Test
	void aTargetThatIsNoProjectOpensNothing() throws Exception {
		Ui.site(dir, "areaC.json", "FLD_zy_exec");
		MessageBox.posted().clear();
		Ui.run(COMMAND, "M008_Part");
		assertEquals(": 请选择项目对象", MessageBox.posted().get(0));
		assertNull(Ui.showing(SpecStatementPartOp.class));
	}

	static void await(String message) throws InterruptedException {
		for (int i = 0; i < 100 && !MessageBox.posted().contains(message); i++) {
			Thread.sleep(100);
		}
		assertEquals(message, MessageBox.posted().isEmpty() ? null : MessageBox.posted().get(MessageBox.posted().size() - 1));
	}
}
