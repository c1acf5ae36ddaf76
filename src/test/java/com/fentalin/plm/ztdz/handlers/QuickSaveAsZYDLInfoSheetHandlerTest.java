/*
 * Saves a current-transformer information sheet as a new sheet item of another project chosen in a
 * project-picker frame. Each test first reuses ReviseInfoSheetHandlerTest.rows for a database
 * folder of its own and cleared messages, then searches projects with a wildcard, picks the one
 * match and confirms. The checks cover the new item in the change folder, the database rows keyed
 * by the new revision's uid and the attached dataset.
 */
package com.fentalin.plm.ztdz.handlers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JTable;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ixvedex.chint.sap2.util.SqlUtil;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.iTextField;

import hoststub.Store;
import testutil.Ui;

/** Saving a current-transformer information sheet as a new sheet of another project (project picker frame). */
public class QuickSaveAsZYDLInfoSheetHandlerTest {
	static final String HANDLER = "com.fentalin.plm.ztdz.handlers.QuickSaveAsZYDLInfoSheetHandler";
	@TempDir
	File dir;

	@BeforeEach
	void rows() throws Exception {
		// The helper's dir must be set before rows() runs, so that the database folder lands in
		// this test's temp folder.
		ReviseInfoSheetHandlerTest t = new ReviseInfoSheetHandlerTest();
		t.dir = dir;
		t.rows();
	}

	@AfterEach
	void close() {
		Ui.closeAll();
		// The database property and the cached connections are reset, so that the next test
		// reconnects in its own folder.
		System.clearProperty("db.stub.dir");
		SqlUtil.freeAll();
	}

	@Test
	void savesSheetAsNewItemInPickedProject() throws Exception {
		Store store = Ui.site(dir, "areaK.json", "ITM_K_xxd_ct");
		Ui.run(HANDLER, "");
		JFrame frame = (JFrame) Ui.window(JFrame.class);
		// A trailing asterisk acts as a wildcard on the project number.
		Ui.edt(() -> Ui.find(frame.getContentPane(), iTextField.class).get(0).setText("P2026301*"));
		Ui.click(frame.getContentPane(), "查询");
		JTable projects = Ui.find(frame.getContentPane(), JTable.class).get(0);
		assertEquals(1, projects.getRowCount());
		Ui.edt(() -> projects.setRowSelectionInterval(0, 0));
		Ui.click(frame.getContentPane(), "确定");
		assertTrue(MessageBox.posted().toString().contains("已创建完成,已粘贴到项目中"), MessageBox.posted().toString());

		// The new item is taken as the last entry in the folder's contents.
		List<TCComponent> filed = store.find("FLD_K_change").components("contents");
		TCComponent item = filed.get(filed.size() - 1);
		assertEquals("YHX260004-01", item.getProperty("item_id"));
		// The row whose WBS is the project number plus "-HGQ" records the picked project as its
		// ITEMID.
		assertEquals("P2026301", ReviseInfoSheetHandlerTest.one("select ITEMID from CHINT_SCXXCDTZD where WBS = 'P2026301-HGQ'"));
		TCComponent rev = item.components("revision_list").get(0);
		// The sheet's data rows are copied under the new revision's uid as XXDID.
		assertEquals("LZZBJ9-10", ReviseInfoSheetHandlerTest.one("select CPXH from CHINT_XXD_000 where XXDID = '" + rev.getUid() + "'"));
		assertEquals("YHX260004-01", ReviseInfoSheetHandlerTest.one("select XXDBH from CHINT_XXD_007 where XXDID = '" + rev.getUid() + "'"));
		assertEquals(1, rev.components("IMAN_specification").size());
	}

	@Test
	void otherTypeIsRefused() throws Exception {
		// A project item is not an information sheet, so the handler refuses it.
		Ui.site(dir, "areaK.json", "ITM_K_proj");
		Ui.run(HANDLER, "");
		assertTrue(MessageBox.posted().toString().contains("请选择信息单对象或者版本后再另存"));
	}
}
