/*
 * Checks the project plan summary export and the module audit dialog on the areaI.json fixture.
 * exportPlanSummary runs the command, redirects the field holding the home directory to dir,
 * presses 导出 and waits for 报表成功生成 before reading the summary sheet. The date test uses the same
 * dialog but waits for a refusal. The module audit tests wait for the table to load, tick one row
 * and press 发起审核 on another thread, so that the test thread can answer the 新建流程 window. Selecting
 * a folder instead of a project gets a refusal and no dialog.
 */
package com.ixvedex.chint.sap2.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.File;
import java.util.Arrays;
import java.util.List;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.filechooser.FileSystemView;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ixvedex.chint.sap2.modelAudit.GYModelAuditDialog;
import com.ixvedex.chint.sap2.report.ProjectPlanReportDialog;
import com.teamcenter.rac.commonclient.date.DateComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.util.MessageBox;

import hoststub.Store;
import testutil.Ui;
import testutil.Xlsx;

/** Project plan summary and module audit: dialogs that read the group's projects. */
public class ProjectReportDialogsTest {
	@TempDir
	File dir;

	@AfterEach
	void closeWindows() {
		Ui.closeAll();
	}

	static void awaitMessage(String text) throws InterruptedException {
		// Up to 150 tries of 100 ms, about 15 s; a failing assert prints every posted message.
		for (int i = 0; i < 150 && !MessageBox.posted().stream().anyMatch(m -> m.contains(text)); i++) {
			Thread.sleep(100);
		}
		assertTrue(MessageBox.posted().stream().anyMatch(m -> m.contains(text)), MessageBox.posted().toString());
	}

	/** Runs 项目计划汇总, points the export folder at the temporary folder, presses 导出, waits up to 15 s for 报表成功生成 and returns the rows of 项目计划汇总表.xlsx. */
	private List<List<String>> exportPlanSummary() throws Exception {
		Ui.run("com.ixvedex.chint.sap2.commands.ProjectPlanReportCommand", "");
		Window dialog = Ui.window(ProjectPlanReportDialog.class);
		String home = FileSystemView.getFileSystemView().getHomeDirectory().getAbsolutePath();
		Ui.edt(() -> Ui.find(dialog, JTextField.class).stream().filter(f -> f.getText().equals(home)).findFirst().get().setText(dir.getPath()));
		MessageBox.posted().clear();
		Ui.click(dialog, "导出");
		awaitMessage("报表成功生成");
		return Xlsx.rows(new File(dir, "项目计划汇总表.xlsx"), 0);
	}

	@Test
	void projectPlanSummaryListsEachProjectWithItsScheduleTasks() throws Exception {
		Ui.site(dir, "areaI.json");
		List<List<String>> rows = exportPlanSummary();
		// first demo.json's project P2026001, which has no plan
		assertEquals(Arrays.asList("P2026001", "浙江某变电站改造项目", "", "", "", "0"), rows.get(1).subList(0, 6));
		// A project with several products puts their names in one cell, joined by ";" and a line
		// break, and its first task fills the columns after the project columns.
		assertEquals(Arrays.asList("P2026101", "杭州某110kV变电站开关柜项目", "W-2026-101", "G2026101", "KYN28A-12 进线柜;\nKYN28A-12 馈线柜", "8",
				"一次设计", "完成", "2026-11-03 08:00:00", "2026-11-10 17:00:00", "2026-11-03 08:00:00", "2026-11-09 17:00:00", "张伟"), rows.get(2));
		// Row 4 is a later task of the same project, so a project with several tasks spans several
		// rows.
		assertEquals(Arrays.asList("结构设计", "未开始"), rows.get(4).subList(6, 8));
		assertEquals(Arrays.asList("P2026118", "宁波某工业园1000kVA箱变项目", "W-2026-118", "T2026118", "S11-M-1000/10 油浸式变压器", "1"), rows.get(5).subList(0, 6));
	}

	@Test
	void projectPlanSummaryKeepsASingleTaskOnItsProjectsRow() throws Exception {
		Store store = Ui.site(dir, "areaI.json");
		TCComponent summary = store.find("TSK_I_txsum");
		// With two of the three child tasks removed, only 电磁设计 is left, and it stays on the
		// project's own row 5.
		summary.remove("child_task_taglist", store.find("TSK_I_tx2"));
		summary.remove("child_task_taglist", store.find("TSK_I_tx3"));
		List<List<String>> rows = exportPlanSummary();
		assertEquals(Arrays.asList("P2026118", "电磁设计", "完成"), Arrays.asList(rows.get(5).get(0), rows.get(5).get(6), rows.get(5).get(7)));
	}

	@Test
	void projectPlanRejectsAnEndBeforeTheStart() throws Exception {
		Ui.site(dir, "areaI.json");
		Ui.run("com.ixvedex.chint.sap2.commands.ProjectPlanReportCommand", "");
		Window dialog = Ui.window(ProjectPlanReportDialog.class);
		List<DateComponent> dates = Ui.find(dialog, DateComponent.class);
		Ui.edt(() -> {
			// The start, 1 Dec, comes after the end, 1 Nov, which is the case the dialog refuses.
			dates.get(0).setDate(java.sql.Date.valueOf("2026-12-01"));
			dates.get(1).setDate(java.sql.Date.valueOf("2026-11-01"));
		});
		MessageBox.posted().clear();
		Ui.click(dialog, "导出");
		awaitMessage("请选择正确的时间");
	}

	@Test
	void moduleAuditStartsAProcessOnTheSelectedModule() throws Exception {
		Store store = Ui.site(dir, "areaI.json", "ITM_I_prj");
		Ui.run("com.ixvedex.chint.sap2.commands.ModelAuditCommand", "M006");
		Window dialog = Ui.window(GYModelAuditDialog.class);
		JTable table = Ui.find(dialog, JTable.class).get(0);
		// Rows load after the dialog shows, so the test polls up to 10 s for both.
		for (int i = 0; i < 100 && table.getRowCount() < 2; i++) {
			Thread.sleep(100);
		}
		assertEquals(2, table.getRowCount());
		// Columns 1 to 7 of row 0 are compared one by one; String.valueOf lets any cell type be
		// compared as text.
		for (int c = 1; c < 8; c++) {
			assertEquals(Arrays.asList("KYN28A-12 进线柜", "2000200001", "2611010001", "KYN28 进线柜结构方案", "2000300001", "是", "否").get(c - 1),
					String.valueOf(table.getValueAt(0, c)));
		}
		Ui.edt(() -> {
			// Only row 0 is ticked, so only REV_I_s1_A should get a process and REV_I_s2_A none.
			table.setValueAt(true, 0, 0);
			table.setValueAt(false, 1, 0);
		});
		// Pressing 发起审核 opens 新建流程, which can block the clicking thread; clicking from a new
		// thread leaves the test thread free to find that window and press 确定.
		new Thread(() -> {
			try {
				Ui.click(dialog, "发起审核");
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}).start();
		Window process = Ui.window("新建流程");
		Ui.click(process, "确定");
		List<TCComponent> tasks = store.find("REV_I_s1_A").components("process_stage_list");
		assertEquals(1, tasks.size());
		assertEquals("模块审核流程", tasks.get(0).getProperty("object_name"));
		assertTrue(store.find("REV_I_s2_A").components("process_stage_list").isEmpty());
	}

	@Test
	void moduleAuditOnAFolderAsksForAProject() throws Exception {
		Ui.site(dir, "areaI.json", "FLD_I_ccp");
		Ui.run("com.ixvedex.chint.sap2.commands.ModelAuditCommand", "M006");
		assertTrue(MessageBox.posted().stream().anyMatch(m -> m.endsWith("请选择项目对象")));
		assertNull(Ui.showing(GYModelAuditDialog.class));
	}
}
