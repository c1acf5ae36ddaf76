package com.fentalin.plm.costbomreport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.teamcenter.rac.util.MessageBox;

import hoststub.Store;

import testutil.Ui;
import testutil.Xlsx;

/** BomCostReportCmd on a drawing revision: raw materials by weight and utilization, then standard parts. */
public class BomCostReportCmdTest {
	static final String COMMAND = "com.fentalin.plm.costbomreport.BomCostReportCmd";
	@TempDir
	File dir;
	String home = System.getProperty("user.home");
	String db = System.getProperty("db.stub.dir");

	@AfterEach
	void restore() {
		// Both properties go back to their earlier values; an unset one is cleared, because
		// setProperty rejects a null value.
		System.setProperty("user.home", home);
		if (db == null) {
			System.clearProperty("db.stub.dir");
		} else {
			System.setProperty("db.stub.dir", db);
		}
		Ui.closeAll();
	}

	@Test
	void writesRawMaterialsAndStandardPartsOnTheTemplate() throws Exception {
		// Output goes under the temporary folder, since the report is written relative to
		// user.home.
		System.setProperty("user.home", dir.getPath());
		// a database of this test's own: the raw materials of stubs/data/tcdb.sql
		System.setProperty("db.stub.dir", Files.createTempDirectory("areaI-db").toString());
		Ui.site(dir, "areaI.json", "REV_I_asm_A");
		Ui.run(COMMAND, "");
		File xlsx = new File(dir, "G2026101-00_进线柜总装_A_报价BOM.xlsx");
		List<List<String>> rows = Xlsx.rows(xlsx, 0);
		assertEquals(Arrays.asList("序号", "物料编码", "物料描述", "单位", "数量", "单价", "金额", "备注", "利用率"), rows.get(1));
		// Q235: 0.456/0.9 (main bus room) + 2 trucks x (12.75/0.9 chassis + 0.456/0.9 bus room)
		assertEquals(Arrays.asList("1", "5000000235", "钢板 Q235B δ=2", "件", "29.85", "", "", "", "0.9"), rows.get(2));
		// The expected 29.85 above is 0.507 + 2 × (14.167 + 0.507) ≈ 29.853.
		assertEquals(Arrays.asList("2", "5000000101", "敷铝锌板 DX51D+AZ150 δ=2", "件", "101.765", "", "", "", "0.85"), rows.get(3));
		assertEquals(Arrays.asList("3", "2000100002", "VS1-12 真空断路器 1250A 31.5kA", "台", "1"), rows.get(4).subList(0, 5));
		assertTrue(MessageBox.posted().stream().anyMatch(m -> m.contains("BOM报表导出完成")));
	}

	@Test
	void aBlankQuantityOnAnAssemblyCountsAsOnePiece() throws Exception {
		System.setProperty("user.home", dir.getPath());
		System.setProperty("db.stub.dir", Files.createTempDirectory("areaI-db").toString());
		Store store = Ui.site(dir, "areaI.json", "REV_I_asm_A");
		// the truck assembly under the cabinet left at the usual blank quantity instead of 2
		store.find("OCC_I_asm_5").props().put("bl_quantity", "");
		Ui.run(COMMAND, "");
		// With one truck this is 0.507 + 14.167 + 0.507 ≈ 15.18.
		List<List<String>> rows = Xlsx.rows(new File(dir, "G2026101-00_进线柜总装_A_报价BOM.xlsx"), 0);
		// Q235: 0.456/0.9 (main bus room) + 1 truck x (12.75/0.9 chassis + 0.456/0.9 bus room)
		assertEquals(Arrays.asList("1", "5000000235", "钢板 Q235B δ=2", "件", "15.18"), rows.get(2).subList(0, 5));
	}

	@Test
	void aPartRevisionIsNoDrawing() throws Exception {
		Ui.site(dir, "areaI.json", "REV_I_vs1_A");
		Ui.run(COMMAND, "");
		assertTrue(MessageBox.posted().stream().anyMatch(m -> m.endsWith("请选择图纸版本对象")));
	}
}
