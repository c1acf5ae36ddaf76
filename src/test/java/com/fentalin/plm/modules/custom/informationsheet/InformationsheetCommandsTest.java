/*
 * Drives the information-sheet commands end to end through their Swing dialogs and then checks the
 * client store, the posted messages and the database rows they leave behind. Each test loads area
 * K site data into its temp directory with an object selected, runs a command class by name, and
 * finds the dialog's tables by their column titles. It sets cells on the event thread, clicks
 * buttons by their label, and then reads MessageBox.posted(). Database rows are read from
 * CHINT_XXD_000 (the sheet head) and CHINT_XXD_017 (the row table), keyed by the revision uid in
 * column XXDID. The hooks clear posted messages, point db.stub.dir at a folder of the test's own
 * and call SqlUtil.freeAll before and after every test.
 */
package com.fentalin.plm.modules.custom.informationsheet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.fentalin.plm.modules.custom.informationsheet.dialog.InformationsheetApplyDialog;
import com.ixvedex.chint.sap2.util.SqlUtil;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.util.MessageBox;

import hoststub.Store;
import testutil.Ui;

/** The information-sheet commands (voltage-transformer sheet) on the area K sample data. */
public class InformationsheetCommandsTest {
	/**
	 * Joined with a simple class name, this gives the fully qualified command class that Ui.run is
	 * handed, for example PKG + "InformationsheetApplyCommand".
	 */
	static final String PKG = "com.fentalin.plm.modules.custom.informationsheet.";
	/**
	 * JUnit gives each test a new directory here; it is passed to Ui.site and is the parent of the
	 * db.stub.dir folder set in database().
	 */
	@TempDir
	File dir;

	/**
	 * Every call opens a new connection, which the caller owns and must close, as one() does.
	 */
	static Connection db() throws Exception {
		// Loading the driver class by name registers it with DriverManager, for driver versions
		// that don't register themselves through the service loader.
		Class.forName("oracle.jdbc.driver.OracleDriver");
		return DriverManager.getConnection("jdbc:oracle:thin:@localhost:1521:tcdb", "infodba", "infodba");
	}

	/**
	 * Returns column 1 of the first row as text, or null when the query matches no row; later rows
	 * are ignored. A count(*) query therefore comes back as a string such as "1".
	 */
	static String one(String sql) throws Exception {
		// Try-with-resources closes the result set and the connection on return and on exception
		// alike.
		try (Connection c = db(); ResultSet rs = c.createStatement().executeQuery(sql)) {
			return rs.next() ? rs.getString(1) : null;
		}
	}

	/** A new database of this test's own: the sheet options, counters and sheets of stubs/data/tcdb.sql. */
	@BeforeEach
	void database() throws Exception {
		// Asserts look for text in the whole posted list, so messages left by an earlier test
		// would let them pass wrongly.
		MessageBox.posted().clear();
		// The folder "db" lies under this test's temp directory, so each test gets a new folder.
		System.setProperty("db.stub.dir", new File(dir, "db").getPath());
		SqlUtil.freeAll();
	}

	@AfterEach
	void closeWindows() {
		Ui.closeAll();
		// The property is cleared so that a test class without this hook doesn't inherit the
		// folder of a deleted temp directory.
		System.clearProperty("db.stub.dir");
		SqlUtil.freeAll();
	}

	static InformationsheetApplyDialog dialog() throws Exception {
		return (InformationsheetApplyDialog) Ui.window(InformationsheetApplyDialog.class);
	}

	/** Presses 查询 and returns the table of the sheets found (信息单号 in column 1). */
	static JTable listedSheets(InformationsheetApplyDialog d) throws Exception {
		// 查询 must be pressed first, or the result table is empty. The dialog holds several tables,
		// so the one with 信息单号 as its column 1 title is picked; get() throws if no table matches.
		Ui.click(d.getContentPane(), "查询");
		return Ui.find(d.getContentPane(), JTable.class).stream().filter(t -> "信息单号".equals(t.getColumnName(1))).findFirst().get();
	}

	@Test
	void applyCreatesSheetItemRowsAndExcel() throws Exception {
		// ITM_K_proj is the selected object; the returned store is used below to read the folder
		// contents.
		Store store = Ui.site(dir, "areaK.json", "ITM_K_proj");
		Ui.run(PKG + "InformationsheetApplyCommand", "");
		InformationsheetApplyDialog d = dialog();
		// The head table is told apart from the dialog's other tables by having five columns with
		// 产品型号 first.
		JTable head = Ui.find(d.getContentPane(), JTable.class).stream().filter(t -> t.getColumnCount() == 5 && "产品型号".equals(t.getColumnName(0))).findFirst().get();
		// The cells are set on the event dispatch thread: the model (column 0), the product kind
		// (column 1) and the value 6 in column 4.
		Ui.edt(() -> {
			head.setValueAt("JDZX9-10", 0, 0);
			head.setValueAt("电压互感器", 0, 1);
			head.setValueAt("6", 0, 4);
		});
		// The department box must be ticked, because without it 申请 only posts a message (see
		// applyWithoutDepartmentPostsMessage).
		Ui.click(d.getContentPane(), "技术部");
		Ui.click(d.getContentPane(), "申请");
		assertTrue(MessageBox.posted().toString().contains("信息单已申请"), MessageBox.posted().toString());

		// The new sheet is taken as the last entry of the folder's contents, so this relies on new
		// items being appended at the end.
		List<TCComponent> sheets = store.find("FLD_K_change").components("contents");
		TCComponent item = sheets.get(sheets.size() - 1);
		assertEquals("ZT2_XXD", item.getType());
		String id = item.getProperty("item_id");
		// The id must be "YHX", then six digits, then "-01", the same form as YHX260001-01 in the
		// listed sheets.
		assertTrue(id.matches("YHX\\d{6}-01"), id);
		TCComponent rev = item.components("revision_list").get(0);
		// The head row carries the model typed in cell (0,0) as CPXH, the ticked department as
		// FWBM and the item id as XXDH, all under the new revision's uid.
		assertEquals("JDZX9-10", one("select CPXH from CHINT_XXD_000 where XXDID = '" + rev.getUid() + "'"));
		assertEquals("技术部", one("select FWBM from CHINT_XXD_000 where XXDID = '" + rev.getUid() + "'"));
		assertEquals(id, one("select XXDH from CHINT_XXD_000 where XXDID = '" + rev.getUid() + "'"));
		// XH "1" shows that the first item row was written to the row table.
		assertEquals("1", one("select XH from CHINT_XXD_017 where XXDID = '" + rev.getUid() + "'"));
		// The named sheet document hangs off the revision by the IMAN_specification relation.
		assertEquals("中压电压互感器信息单", rev.components("IMAN_specification").get(0).getProperty("object_name"));
	}

	@Test
	void shapeColumnOffersTheShapes() throws Exception {
		Ui.site(dir, "areaK.json", "ITM_K_proj");
		Ui.run(PKG + "InformationsheetApplyCommand", "");
		// The technical table is the one whose last column is titled 外形; column 9 is that column
		// here.
		JTable tech = Ui.find(dialog().getContentPane(), JTable.class).stream().filter(t -> "外形".equals(t.getColumnName(t.getColumnCount() - 1))).findFirst().get();
		// The editor component is asked for directly. The cast fails if column 9 has a plain text
		// editor instead of a combo box.
		Component shape = tech.getCellEditor(0, 9).getTableCellEditorComponent(tech, "", false, 0, 9);
		// the shapes of tcdb.sql (XXD018_WX) are 户内型 and 户外型; the altitudes (XXD018_HB) 1000 and 2000
		assertEquals("户内型", ((JComboBox<?>) shape).getItemAt(0), "外形 offers the shape options");
	}

	@Test
	void applyWithoutDepartmentPostsMessage() throws Exception {
		Store store = Ui.site(dir, "areaK.json", "ITM_K_proj");
		// The contents are counted before the run, so the assertion after it proves that no item
		// was created.
		int before = store.find("FLD_K_change").components("contents").size();
		Ui.run(PKG + "InformationsheetApplyCommand", "");
		Ui.click(dialog().getContentPane(), "申请");
		assertTrue(MessageBox.posted().toString().contains("请检查发往部门是否勾选"));
		assertEquals(before, store.find("FLD_K_change").components("contents").size());
	}

	@Test
	void applyOnNothingSelectedShowsNoDialog() throws Exception {
		// No uid follows the data file, so no object is selected when the command runs.
		Ui.site(dir, "areaK.json");
		Ui.run(PKG + "InformationsheetApplyCommand", "");
		assertTrue(MessageBox.posted().toString().contains("请选择操作对象"));
		// Null means no dialog of that class is showing, so the refusal stopped the command before
		// any window opened.
		assertNull(Ui.showing(InformationsheetApplyDialog.class));
	}

	@Test
	void modifySavesEditedRowsOfSheet() throws Exception {
		// REV_K_xxd_wip_A is a revision still in work; modify fills the dialog from its stored
		// rows.
		Store store = Ui.site(dir, "areaK.json", "REV_K_xxd_wip_A");
		Ui.run(PKG + "InformationsheetModifyCommand", "");
		InformationsheetApplyDialog d = dialog();
		JTable head = Ui.find(d.getContentPane(), JTable.class).stream().filter(t -> t.getColumnCount() == 5 && "产品型号".equals(t.getColumnName(0))).findFirst().get();
		assertEquals("JDZX9-10", head.getValueAt(0, 0));
		Ui.edt(() -> head.setValueAt("JDZ10-35", 0, 0));
		Ui.click(d.getContentPane(), "保存");
		assertTrue(MessageBox.posted().toString().contains("信息单已修改"), MessageBox.posted().toString());
		assertEquals("JDZ10-35", one("select CPXH from CHINT_XXD_000 where XXDID = 'REV_K_xxd_wip_A'"));
		// A count of 1 shows that saving updated the existing head row rather than adding a second
		// one.
		assertEquals("1", one("select count(*) from CHINT_XXD_000 where XXDID = 'REV_K_xxd_wip_A'"));
		// The row table keeps its material number WLBM, so saving the head doesn't drop the item
		// rows.
		assertEquals("2000300101", one("select WLBM from CHINT_XXD_017 where XXDID = 'REV_K_xxd_wip_A'"));
		// There is still a single specification document, so saving did not attach another one.
		assertEquals(1, store.find("REV_K_xxd_wip_A").components("IMAN_specification").size());
	}

	@Test
	void reviseCopiesReleasedSheetToNewRevision() throws Exception {
		Store store = Ui.site(dir, "areaK.json", "REV_K_xxd_rel_A");
		// Revise opens no dialog, so the message can be checked right after Ui.run returns.
		Ui.run(PKG + "InformationsheetReviseCommand", "");
		assertTrue(MessageBox.posted().toString().contains("信息单已修订"), MessageBox.posted().toString());
		List<TCComponent> revs = store.find("ITM_K_xxd_rel").components("revision_list");
		// The new revision is the last entry of revision_list, and its id follows A as B.
		TCComponent b = revs.get(revs.size() - 1);
		assertEquals("B", b.getProperty("item_revision_id"));
		assertEquals("JDZX9-10", one("select CPXH from CHINT_XXD_000 where XXDID = '" + b.getUid() + "'"));
		// XXDBB in the copied row table carries the new revision id, not the one it was copied
		// from.
		assertEquals("B", one("select XXDBB from CHINT_XXD_017 where XXDID = '" + b.getUid() + "'"));
	}

	@Test
	void reviseOfUnreleasedSheetIsRefused() throws Exception {
		Store store = Ui.site(dir, "areaK.json", "REV_K_xxd_wip_A");
		Ui.run(PKG + "InformationsheetReviseCommand", "");
		assertTrue(MessageBox.posted().toString().contains("请选择生产信息传递通知单已发布的版本"));
		// A refused revise leaves the item with its one revision.
		assertEquals(1, store.find("ITM_K_xxd_wip").components("revision_list").size());
	}

	@Test
	void selectListsSheetsOfThisType() throws Exception {
		Ui.site(dir, "areaK.json", "ITM_K_proj");
		Ui.run(PKG + "InformationsheetSelectCommand", "");
		InformationsheetApplyDialog d = dialog();
		// Only this sheet type's two sheets are listed, ordered by sheet number; column 2 holds
		// the revision id.
		JTable found = listedSheets(d);
		// the voltage-transformer sheets of tcdb.sql, by sheet number
		assertEquals(2, found.getRowCount());
		assertEquals("YHX260001-01", found.getValueAt(0, 1));
		assertEquals("A", found.getValueAt(0, 2));
		assertEquals("YHX260002-01", found.getValueAt(1, 1));
	}

	@Test
	void viewingAnotherSheetTicksOnlyItsDepartments() throws Exception {
		Ui.site(dir, "areaK.json", "ITM_K_proj");
		Ui.run(PKG + "InformationsheetSelectCommand", "");
		InformationsheetApplyDialog d = dialog();
		JTable found = listedSheets(d);
		// Both sheets are viewed one after the other. Joining every ticked box's text with ";"
		// makes any tick left over from the first sheet show up in the string, so the check fails
		// unless the second view cleared it.
		Ui.edt(() -> found.setRowSelectionInterval(0, 0));
		Ui.click(d.getContentPane(), "查看");
		Ui.edt(() -> found.setRowSelectionInterval(1, 1));
		Ui.click(d.getContentPane(), "查看");
		// YHX260001-01 goes to 技术部 and 生产部, YHX260002-01 to 质量部 alone (tcdb.sql)
		String ticked = Ui.find(d.getContentPane(), JCheckBox.class).stream().filter(JCheckBox::isSelected).map(JCheckBox::getText).collect(Collectors.joining(";"));
		assertEquals("质量部", ticked);
	}

	@Test
	void saveAsThatFailsTellsTheUser() throws Exception {
		Store store = Ui.site(dir, "areaK.json", "ITM_K_proj");
		Ui.run(PKG + "InformationsheetSelectCommand", "");
		InformationsheetApplyDialog d = dialog();
		JTable found = listedSheets(d);
		// the listed sheet YHX260002-01 is deleted in the client before it is saved as a new one
		store.find("ITM_K_xxd_wip").delete();
		Ui.edt(() -> found.setRowSelectionInterval(1, 1));
		Ui.click(d.getContentPane(), "另存");
		// The project picker is the JFrame that holds a text field. The project code is typed
		// there, 查询 is run, and the first project is confirmed with 确定.
		JFrame f = (JFrame) Ui.window(w -> w instanceof JFrame && !Ui.find((JFrame) w, JTextField.class).isEmpty());
		Ui.edt(() -> Ui.find(f.getContentPane(), JTextField.class).get(0).setText("P2026301-HGQ"));
		Ui.click(f.getContentPane(), "查询");
		JTable projects = Ui.find(f.getContentPane(), JTable.class).get(0);
		Ui.edt(() -> projects.setRowSelectionInterval(0, 0));
		Ui.click(f.getContentPane(), "确定");
		// The failed save must reach the user as a message that contains 操作异常.
		assertTrue(MessageBox.posted().toString().contains("操作异常"), MessageBox.posted().toString());
	}
}
