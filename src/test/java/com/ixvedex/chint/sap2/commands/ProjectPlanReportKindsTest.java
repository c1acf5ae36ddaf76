/*
 * Covers two kinds of project plan report: the schedule-task and file lists of one project number,
 * and the group's schedule sheet. dialog() opens the report dialog through the command, finds the
 * save-folder field by its home-directory text, redirects it to dir and clears messages; awaitDone
 * then polls for 报表成功生成. The group sheet comes from a ProjectPlanReportController built on that
 * dialog, whose doQuery3 runs with the store's session. Changing the login group in the store to
 * GRP_I_M034 gives the medium-voltage sheet instead of the transformer one.
 */
package com.ixvedex.chint.sap2.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.File;
import java.util.Arrays;
import java.util.List;

import javax.swing.JTextField;
import javax.swing.filechooser.FileSystemView;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ixvedex.chint.sap2.report.ProjectPlanReportController;
import com.ixvedex.chint.sap2.report.ProjectPlanReportDialog;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.util.MessageBox;

import hoststub.Store;
import testutil.Ui;
import testutil.Xlsx;

/** The project plan report's other kinds: schedule tasks + file list of one project, and the group's schedule sheets. */
public class ProjectPlanReportKindsTest {
	@TempDir
	File dir;

	@AfterEach
	void closeWindows() {
		Ui.closeAll();
	}

	/** Waits for the job's closing message. */
	private static void awaitDone() throws InterruptedException {
		// Up to 150 tries of 100 ms, about 15 s.
		for (int i = 0; i < 150 && !MessageBox.posted().stream().anyMatch(m -> m.contains("报表成功生成")); i++) {
			Thread.sleep(100);
		}
		assertTrue(MessageBox.posted().stream().anyMatch(m -> m.contains("报表成功生成")), MessageBox.posted().toString());
	}

	/** Opens the report dialog from the command and points its save folder at dir. */
	private ProjectPlanReportDialog dialog() throws Exception {
		Ui.run("com.ixvedex.chint.sap2.commands.ProjectPlanReportCommand", "");
		ProjectPlanReportDialog dialog = (ProjectPlanReportDialog) Ui.window(ProjectPlanReportDialog.class);
		String home = FileSystemView.getFileSystemView().getHomeDirectory().getAbsolutePath();
		// The folder field is the one showing the home directory; findFirst().get() fails the test
		// if no field holds it.
		Ui.edt(() -> Ui.find(dialog, JTextField.class).stream().filter(f -> f.getText().equals(home)).findFirst().get().setText(dir.getPath()));
		MessageBox.posted().clear();
		return dialog;
	}

	/** The group's schedule sheet: doQuery3 has no caller in the dialog, so it is run on the dialog the command opened. */
	private List<List<String>> groupSchedule(String file) throws Exception {
		ProjectPlanReportDialog dialog = dialog();
		// The dialog only supplies the controller's context here; the sheet is written into the
		// folder set by dialog().
		new ProjectPlanReportController(AIFUtility.getCurrentApplication(), dialog).doQuery3(Store.get().getSession(), null, "");
		awaitDone();
		return Xlsx.rows(new File(dir, file), 0);
	}

	@Test
	void aProjectNumberGivesItsScheduleTasksAndTheirFiles() throws Exception {
		Ui.site(dir, "areaI.json");
		ProjectPlanReportDialog dialog = dialog();
		// The project-number field is recognised as the empty field with 30 columns.
		Ui.edt(() -> Ui.find(dialog, JTextField.class).stream().filter(f -> f.getColumns() == 30 && f.getText().isEmpty()).findFirst().get().setText("P2026118"));
		Ui.click(dialog, "导出");
		awaitDone();
		List<List<String>> tasks = Xlsx.rows(new File(dir, "项目时间表任务.xlsx"), 0);
		// The header plus three tasks of P2026118.
		assertEquals(4, tasks.size());
		assertEquals(Arrays.asList("101", "2", "1", "1", "2026-11-16 17:00:00", "2026-11-16 12:00:00", "李娜", "电磁设计", "P2026118", "2000500118"), tasks.get(1).subList(0, 10));
		// A task with two assignees lists them joined by ";", as in 张伟;李娜.
		assertEquals(Arrays.asList("1", "1", "2", "2026-11-27 17:00:00", "", "张伟;李娜", "结构设计"), tasks.get(2).subList(1, 8));
		assertEquals(Arrays.asList("0", "1", "3", "2026-12-04 17:00:00", "", "张伟", "二次控制设计"), tasks.get(3).subList(1, 8));
		List<List<String>> files = Xlsx.rows(new File(dir, "项目文件.xlsx"), 0);
		assertEquals(4, files.size());
		// The file list has one row per task in task order, each giving the dataset name, its id,
		// the project code, the number and the task's name.
		assertEquals(Arrays.asList("1ZDB100000D-2799 电磁计算单.pdf", "DS_I_txdc", "P2026118", "2000500118", "电磁设计"), files.get(1).subList(0, 5));
		assertEquals(Arrays.asList("1ZDB300000P-2799 总装图.pdf", "DS_I_txzz", "P2026118", "2000500118", "结构设计"), files.get(2).subList(0, 5));
		assertEquals(Arrays.asList("1ZDB207100P-2799 端子箱二次接线图.pdf", "DS_I_txec", "P2026118", "2000500118", "二次控制设计"), files.get(3).subList(0, 5));
	}

	@Test
	void transformerGroupScheduleHasOneRowPerProject() throws Exception {
		Ui.site(dir, "areaI.json");
		List<List<String>> rows = groupSchedule("变压器时间表.xlsx");
		assertEquals(Arrays.asList("P2026101", "杭州某110kV变电站开关柜项目", "2026-11", "", "", "", "", "", "", "张伟", "2026-11-12 08:00:00", ""), rows.get(1).subList(0, 12));
		assertEquals(Arrays.asList("P2026118", "宁波某工业园1000kVA箱变项目", "2026-11", "李娜", "2026-11-11 08:00:00", "2026-11-16 12:00:00",
				"张伟;李娜", "2026-11-17 08:00:00", "", "张伟", "", ""), rows.get(2).subList(0, 12));
		// Joining the cells of row 3 gives an empty string, so there is no row after the two
		// projects.
		assertEquals("", String.join("", rows.get(3)));
	}

	@Test
	void mediumVoltageGroupScheduleTakesItsDesignTasks() throws Exception {
		Store store = Ui.site(dir, "areaI.json");
		// The group is switched before the sheet is made, because it decides which schedule and
		// file name come out.
		store.section("login").put("group", "GRP_I_M034");
		List<List<String>> rows = groupSchedule("中压设备时间表.xlsx");
		assertEquals(Arrays.asList("P2026134", "温州某商业综合体10kV开关站项目", "2026-11", "张伟", "2026-11-06 08:00:00", "2026-11-12 17:00:00",
				"李娜", "2026-11-13 08:00:00", "2026-11-19 17:00:00", "张伟;李娜", "2026-11-23 08:00:00", ""), rows.get(1).subList(0, 12));
	}
}
