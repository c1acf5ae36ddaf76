package com.fentalin.plm.costbomreport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.teamcenter.rac.util.MessageBox;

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
		System.setProperty("user.home", home);
		if (db == null) {
			System.clearProperty("db.stub.dir");
		} else {
			System.setProperty("db.stub.dir", db);
		}
		Ui.closeAll();
	}

	/** The raw materials of the M043 quote BOM, in the database_tc database (tcdb). */
	static void rawMaterials(String[]... rows) throws Exception {
		Class.forName("oracle.jdbc.driver.OracleDriver");
		try (Connection c = DriverManager.getConnection("jdbc:oracle:thin:@localhost:1521:tcdb", "infodba", "infodba");
				Statement st = c.createStatement();
				PreparedStatement ps = c.prepareStatement("insert into \"CHINT_M043_MATERIAL\" values(?,?,?,?)")) {
			st.executeUpdate("delete from \"CHINT_M043_MATERIAL\"");
			for (String[] row : rows) {
				for (int i = 0; i < 4; i++) {
					ps.setString(i + 1, row[i]);
				}
				ps.executeUpdate();
			}
		}
	}

	@Test
	void writesRawMaterialsAndStandardPartsOnTheTemplate() throws Exception {
		System.setProperty("user.home", dir.getPath());
		System.setProperty("db.stub.dir", Files.createTempDirectory("areaI-db").toString());
		rawMaterials(new String[] { "Q235", "5000000235", "kg", "0.9" }, new String[] { "敷铝锌板", "5000000101", "kg", "0.85" });
		Ui.site(dir, "areaI.json", "REV_I_asm_A");
		Ui.run(COMMAND, "");
		File xlsx = new File(dir, "G2026101-00_进线柜总装_A_报价BOM.xlsx");
		List<List<String>> rows = Xlsx.rows(xlsx, 0);
		assertEquals(Arrays.asList("序号", "物料编码", "物料描述", "单位", "数量", "单价", "金额", "备注", "利用率"), rows.get(1));
		// Q235: 0.456/0.9 (main bus room) + 2 trucks x (12.75/0.9 chassis + 0.456/0.9 bus room)
		assertEquals(Arrays.asList("1", "5000000235", "钢板 Q235B δ=2", "件", "29.85", "", "", "", "0.9"), rows.get(2));
		assertEquals(Arrays.asList("2", "5000000101", "敷铝锌板 DX51D+AZ150 δ=2", "件", "101.765", "", "", "", "0.85"), rows.get(3));
		assertEquals(Arrays.asList("3", "2000100002", "VS1-12 真空断路器 1250A 31.5kA", "台", "1"), rows.get(4).subList(0, 5));
		assertTrue(MessageBox.posted().stream().anyMatch(m -> m.contains("BOM报表导出完成")));
	}

	@Test
	void aPartRevisionIsNoDrawing() throws Exception {
		Ui.site(dir, "areaI.json", "REV_I_vs1_A");
		Ui.run(COMMAND, "");
		assertTrue(MessageBox.posted().stream().anyMatch(m -> m.endsWith("请选择图纸版本对象")));
	}
}
