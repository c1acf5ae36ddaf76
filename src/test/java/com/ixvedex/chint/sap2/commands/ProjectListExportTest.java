/*
 * Runs the list and report export commands on the areaI.json fixture and reads back the workbooks
 * they write. Most jobs go through export(), which opens the dialog, points its first text field
 * at the temporary folder, clears messages, presses the button and waits up to 15 s for the job's
 * closing text. The assertions read sheet rows with Xlsx.rows and compare fixed column ranges. The
 * struct report tests also read the workbook from the dataset the job attaches to the project's
 * folder or to the scheme revision. Other cases cover a check report with no grouped lines and a
 * folder chosen instead of a project.
 */
package com.ixvedex.chint.sap2.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ixvedex.chint.sap2.operation.StructExportDialog;
import com.ixvedex.chint.sap2.report.FrameBOMCheckExportDialog;
import com.ixvedex.chint.sap2.report.FrameBOMExportDialog;
import com.ixvedex.chint.sap2.report.ProposalExportDialog;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.util.MessageBox;

import hoststub.Store;
import testutil.Ui;
import testutil.Xlsx;

/** Project list jobs: a dialog on the project, a save folder, one button, one workbook. */
public class ProjectListExportTest {
	@TempDir
	File dir;

	@AfterEach
	void closeWindows() {
		Ui.closeAll();
	}

	/** Opens the job's dialog on the project, points its path field at dir, presses the button and waits for the message. */
	private void export(String command, String code, Class<?> dialogType, String button, String done) throws Exception {
		Ui.run(command, code);
		Window dialog = Ui.window(dialogType);
		Ui.edt(() -> Ui.find(dialog, JTextField.class).get(0).setText(dir.getPath()));
		// Clearing after the dialog opens and before the click means only this job's messages can
		// end the wait.
		MessageBox.posted().clear();
		Ui.click(dialog, button);
		// 150 tries of 100 ms, about 15 s; matching by contains ignores any other text around the
		// expected words.
		for (int i = 0; i < 150 && !MessageBox.posted().stream().anyMatch(m -> m.contains(done)); i++) {
			Thread.sleep(100);
		}
		assertTrue(MessageBox.posted().stream().anyMatch(m -> m.contains(done)), MessageBox.posted().toString());
	}

	@Test
	void frameBomListsTheSchemesOfEachFinishedProduct() throws Exception {
		Ui.site(dir, "areaI.json", "ITM_I_prj");
		export("com.ixvedex.chint.sap2.commands.ExportCommand", "FrameBOM", FrameBOMExportDialog.class, "报表生成", "清单导出成功");
		// The file is named by project code and project name; row 0 is the header, followed by one
		// row per finished product, so there are 3 rows.
		List<List<String>> rows = Xlsx.rows(new File(dir, "P2026101-杭州某110kV变电站开关柜项目.xlsx"), 0);
		assertEquals(3, rows.size());
		assertEquals(Arrays.asList("W-2026-101-01", "KYN28A-12 进线柜", "2000200001", "", "", "2000300001", "KYN28 进线柜结构方案"), rows.get(1).subList(0, 7));
		assertEquals(Arrays.asList("W-2026-101-02", "KYN28A-12 馈线柜", "2000200002", "", "", "2000300002", "KYN28 馈线柜结构方案"), rows.get(2).subList(0, 7));
	}

	@Test
	void frameBomCheckCountsEachPartPerProduct() throws Exception {
		Ui.site(dir, "areaI.json", "ITM_I_prj");
		export("com.ixvedex.chint.sap2.commands.ExportCommand", "FrameBOMCheck", FrameBOMCheckExportDialog.class, "报表生成", "清单导出成功");
		List<List<String>> rows = Xlsx.rows(new File(dir, "G2026101-高开BOM校对.xlsx"), 0);
		assertEquals(Arrays.asList("G2026101", "ZFW21A-145", "P2026101", "杭州某110kV变电站开关柜项目"),
				Arrays.asList(rows.get(1).get(2), rows.get(1).get(4), rows.get(1).get(5), rows.get(1).get(7)));
		// Row 2 heads the product columns 1# and 2#; each following row puts a part's count under
		// the product that uses it and leaves the other blank. For example, 主母线室 has 3 under 1#
		// and 2 under 2#, on two rows because their group text differs.
		assertEquals(Arrays.asList("1#", "2#"), rows.get(2).subList(7, 9));
		assertEquals(Arrays.asList("1", "结构-进线", "G2026101-01", "进线柜柜体", "800×1500×2300", "3000100011", "自制", "1", ""), rows.get(3).subList(0, 9));
		assertEquals(Arrays.asList("2", "结构-进线", "G2026101-02", "主母线室", "δ=2", "3000100012", "自制", "3", ""), rows.get(4).subList(0, 9));
		assertEquals(Arrays.asList("3", "结构-馈线", "G2026101-02", "主母线室", "δ=2", "3000100012", "自制", "", "2"), rows.get(5).subList(0, 9));
		assertEquals(Arrays.asList("4", "结构-馈线", "G2026101-03", "仪表室门板", "", "", "外协", "", "1"), rows.get(6).subList(0, 9));
	}

	/** Products whose frame BOMs have no grouped lines give no report: the earlier one stays and no success is told. */
	@Test
	void frameBomCheckWithoutGroupedLinesKeepsTheEarlierReport() throws Exception {
		Store store = Ui.site(dir, "areaI.json", "ITM_I_prj");
		// Dropping bl_ref_designator from every component leaves the BOM lines with no group to
		// sort into.
		for (TCComponent c : store.all()) {
			c.props().remove("bl_ref_designator");
		}
		File report = new File(dir, "G2026101-高开BOM校对.xlsx");
		// A placeholder written first shows whether the job overwrote the file; it must still read
		// "earlier" afterwards.
		Files.writeString(report.toPath(), "earlier");
		export("com.ixvedex.chint.sap2.commands.ExportCommand", "FrameBOMCheck", FrameBOMCheckExportDialog.class, "报表生成", "没有可导出的数据");
		assertEquals("earlier", Files.readString(report.toPath()));
		assertTrue(MessageBox.posted().stream().noneMatch(m -> m.contains("清单导出成功")), MessageBox.posted().toString());
	}

	@Test
	void proposalJoinsSchemesToProductsByFactoryNumber() throws Exception {
		Ui.site(dir, "areaI.json", "ITM_I_prj");
		export("com.ixvedex.chint.sap2.commands.ExportCommand", "Proposal", ProposalExportDialog.class, "导出", "方案清单导出成功");
		List<List<String>> rows = Xlsx.rows(new File(dir, "W-2026-101项目方案清单.xlsx"), 0);
		// two structure schemes, then the housing, the first and second specs and the fixed unit (parts of 03项目执行 too)
		assertEquals(7, rows.size());
		assertEquals("WBS号", rows.get(0).get(0));
		assertEquals(Arrays.asList("W-2026-101-11", "KYN28A-12 进线柜", "2000200001", "2", "AH1-AH2"), rows.get(1).subList(0, 5));
		assertEquals(Arrays.asList("2000300001", "KYN28 进线柜结构方案", "1", "2"), rows.get(1).subList(6, 10));
		assertEquals(Arrays.asList("W-2026-101-12", "KYN28A-12 馈线柜", "2000200002", "6", "AH3"), rows.get(2).subList(0, 5));
	}

	@Test
	void structReportSumsDrawingsOverSchemesAndFactoryNumbers() throws Exception {
		Store store = Ui.site(dir, "areaI.json", "ITM_I_prj");
		export("com.ixvedex.chint.sap2.commands.StructExportCommand", "M008_Project", StructExportDialog.class, "报表生成", "结构报表生成成功");
		List<TCComponent> contents = store.find("FLD_I_jgsj").components("contents");
		// The last entry of the folder's contents is the dataset this job just added.
		TCComponentDataset ds = (TCComponentDataset) contents.get(contents.size() - 1);
		assertTrue(ds.getProperty("object_name").startsWith("杭州某110kV变电站开关柜项目-结构报表-"));
		// getFiles copies the dataset's file into dir/ds, and the first returned file is the
		// workbook.
		File xlsx = ds.getFiles("", new File(dir, "ds").getPath())[0];
		// The first sheet covers the whole project, and each further sheet covers one scheme,
		// named by its number.
		assertEquals(Arrays.asList("杭州某110kV变电站开关柜项目", "2000300001", "2000300002"), Xlsx.sheetNames(xlsx));
		List<List<String>> rows = Xlsx.rows(xlsx, 0);
		assertEquals(Arrays.asList("KYN28A-12", "项目名称：杭州某110kV变电站开关柜项目", "合同号：HT2026-101"),
				Arrays.asList(rows.get(0).get(0), rows.get(1).get(0), rows.get(2).get(0)));
		assertEquals("台数：8", rows.get(2).get(7));
		// scheme 1 has two factory numbers: 2 x 1 cabinet body, 2 x 3 + 2 main bus rooms
		assertEquals(Arrays.asList("G2026101-01", "进线柜柜体", "2", "3000100011", "敷铝锌板", "自制", "800×1500×2300", "件", "", "", "5000000101"), rows.get(4).subList(0, 11));
		assertEquals(Arrays.asList("G2026101-02", "主母线室", "8", "3000100012", "Q235", "自制", "δ=2", "件", "", "", "5000000235"), rows.get(5).subList(0, 11));
		assertEquals(Arrays.asList("G2026101-03", "仪表室门板", "1"), rows.get(6).subList(0, 3));
		// Sheet 2 holds scheme 2000300002 alone: 主母线室 with 2, against 8 on the project sheet.
		assertEquals(Arrays.asList("G2026101-02", "主母线室", "2"), Xlsx.rows(xlsx, 2).get(4).subList(0, 3));
	}

	@Test
	void structReportPerSchemeGoesOnTheSchemeRevision() throws Exception {
		Store store = Ui.site(dir, "areaI.json", "ITM_I_prj");
		// This command asks for a 提示 confirmation after the button is pressed; a separate thread
		// waits for that window and answers 是 while the test thread runs export().
		Thread answer = new Thread(() -> {
			try {
				Window confirm = Ui.window("提示");
				Ui.click(confirm, "是");
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		answer.start();
		export("com.ixvedex.chint.sap2.commands.StructExportCommandztdz", "M008_Part", StructExportDialog.class, "报表生成", "结构报表生成成功");
		List<TCComponent> specs = store.find("REV_I_s2_A").components("IMAN_specification");
		// The report is named after the scheme's name and number and hangs on its revision as
		// IMAN_specification; the same file is also written into dir.
		assertEquals("KYN28 馈线柜结构方案-2000300002.xlsx", specs.get(0).getProperty("object_name"));
		List<List<String>> rows = Xlsx.rows(new File(dir, "KYN28 馈线柜结构方案-2000300002.xlsx"), 0);
		assertEquals(Arrays.asList("G2026101-02", "主母线室", "2"), rows.get(4).subList(0, 3));
		assertEquals(Arrays.asList("G2026101-03", "仪表室门板", "1"), rows.get(5).subList(0, 3));
	}

	@Test
	void structReportOnAFolderAsksForAProject() throws Exception {
		Ui.site(dir, "areaI.json", "FLD_I_jgsj");
		Ui.run("com.ixvedex.chint.sap2.commands.StructExportCommand", "M008_Project");
		assertTrue(MessageBox.posted().stream().anyMatch(m -> m.endsWith("请选择项目对象")));
	}
}
