/*
 * Tests the statistics export. Each test sets up a site and opens StatisticalReportDialog. On the
 * event thread it sets the output folder, picked as the text field with 20 columns, and either the
 * date range or the owning group. It then clicks 导出 and checks the success message, which names
 * the fixed report path. Rows of the first sheet are then compared: row 17 is the header, each
 * following row is a week that had objects, and a 合计 row comes last.
 */
package com.ixvedex.chint.sap2.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComboBox;

import javax.swing.JDialog;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ixvedex.chint.sap2.report.StatisticalReportDialog;
import com.teamcenter.rac.commonclient.date.DateComponent;
import com.teamcenter.rac.util.MessageBox;

import hoststub.Store;
import testutil.Ui;
import testutil.Xlsx;

/** The PLM statistics report: the group's objects created between the two dates, counted per week and type into the shipped template. */
public class StatisticalReportTest {
	@TempDir
	File dir;

	@AfterEach
	void closeWindows() {
		Ui.closeAll();
	}

	@Test
	void exportCountsEachWeeksObjectsByType() throws Exception {
		MessageBox.posted().clear();
		Store store = Ui.site(dir, "areaI.json");
		// group M034 owns one project item of the sample (2026-11-05, before the start date); the task is made after the end date
		store.section("login").put("group", "GRP_I_M034");
		// Between 2026-11-06 and 2026-12-17, December's first week gets two Parts (物料 2), one
		// ZT2_Design3D (图纸 1) and one ZT2_Change (更改单 1). Its third week gets one ZT2_ProjectItem
		// (项目 1) and one Part (物料 1). The EPMTask of 12-18 is after the end date and is not
		// counted.
		String[][] made = { { "Part", "2026-12-01" }, { "Part", "2026-12-02" }, { "ZT2_Design3D", "2026-12-03" }, { "ZT2_Change", "2026-12-04" },
				{ "ZT2_ProjectItem", "2026-12-15" }, { "Part", "2026-12-16" }, { "EPMTask", "2026-12-18" } };
		for (String[] m : made) {
			store.create(m[0]).props().put("creation_date", m[1] + " 10:00:00");
		}
		Ui.run("com.ixvedex.chint.sap2.commands.StatisticalReportCommand", "");
		JDialog dialog = (JDialog) Ui.window(StatisticalReportDialog.class);
		Ui.edt(() -> {
			// Several text fields exist; the one with 20 columns is the output folder.
			Ui.find(dialog.getContentPane(), JTextField.class).stream().filter(f -> f.getColumns() == 20).findFirst().get().setText(dir.getPath());
			List<DateComponent> dates = Ui.find(dialog.getContentPane(), DateComponent.class);
			// The first date component is the start date and the second the end date.
			dates.get(0).setDate(java.sql.Date.valueOf("2026-11-06"));
			dates.get(1).setDate(java.sql.Date.valueOf("2026-12-17"));
		});
		Ui.click(dialog.getContentPane(), "导出");
		File report = new File(dir, "【CHINT】PLM系统运行数据统计表.xlsx");
		assertTrue(MessageBox.posted().contains(": 导出成功,报表位置:" + report.getPath()), MessageBox.posted().toString());
		List<List<String>> rows = Xlsx.rows(report, 0);
		assertEquals(Arrays.asList("时间", "项目", "图纸", "物料", "文档", "更改单", "工艺", "流程"), rows.get(17).subList(0, 8));
		assertEquals(Arrays.asList("12月第1周", "0", "1", "2", "0", "1", "0", "0"), rows.get(18).subList(0, 8));
		// No row appears for the second week, which had no objects, so week 3 follows week 1
		// directly.
		assertEquals(Arrays.asList("12月第3周", "1", "0", "1", "0", "0", "0", "0"), rows.get(19).subList(0, 8));
		assertEquals("合计", rows.get(20).get(0));
	}

	/** The owning group chosen in the combo box is the one counted: M034 (under M005 here) has one project item, one week. */
	@Test
	void exportCountsTheChosenOwningGroup() throws Exception {
		MessageBox.posted().clear();
		Store store = Ui.site(dir, "areaI.json");
		// Makes GRP_M005 the parent of GRP_I_M034, so that M034 can be chosen in the combo box.
		store.find("GRP_I_M034").refs().put("parent", new ArrayList<String>(List.of("GRP_M005")));
		Ui.run("com.ixvedex.chint.sap2.commands.StatisticalReportCommand", "");
		JDialog dialog = (JDialog) Ui.window(StatisticalReportDialog.class);
		Ui.edt(() -> {
			Ui.find(dialog.getContentPane(), JTextField.class).stream().filter(f -> f.getColumns() == 20).findFirst().get().setText(dir.getPath());
			// The dates are left as the dialog sets them, yet the 2026-11-05 project item is
			// counted in 11月第1周.
			Ui.find(dialog.getContentPane(), JComboBox.class).get(0).setSelectedItem("M034");
		});
		Ui.click(dialog.getContentPane(), "导出");
		File report = new File(dir, "【CHINT】PLM系统运行数据统计表.xlsx");
		assertTrue(MessageBox.posted().contains(": 导出成功,报表位置:" + report.getPath()), MessageBox.posted().toString());
		List<List<String>> rows = Xlsx.rows(report, 0);
		assertEquals(Arrays.asList("11月第1周", "1", "0", "0", "0", "0", "0", "0"), rows.get(18).subList(0, 8));
		// A single week row means 合计 follows directly at row 19.
		assertEquals("合计", rows.get(19).get(0));
	}
}
