/*
 * Runs the process-route commands on the cabinet REV_CAB1 of area D, passing an action code such
 * as M005 or M034 (or "-" for the single-style commands). It checks which route dialog class opens
 * and what its buttons attach. A route counts when an MEProcessRevision refers to the drawing
 * through IMAN_METarget, and its operations are read through BOMStructure. loaded() and
 * clickWhenReady() hold the shared waiting: a dialog is ready when some table shows three rows,
 * and a button is pressed only once it is enabled, plus half a second more. The outcome is mostly
 * read from the last posted message.
 */
package com.ixvedex.chint.sap2.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.File;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import com.ixvedex.chint.sap2.create_proc.ProcessDialog;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.util.MessageBox;

import hoststub.BOMStructure;
import hoststub.Store;
import testutil.Ui;

/** The process route commands (CreateProcesssCommand by action code, and the single-style commands) on a switchgear cabinet. */
public class CreateProcesssCommandTest {
	static final String COMMAND = "com.ixvedex.chint.sap2.commands.CreateProcesssCommand";
	@TempDir
	File dir;

	@BeforeEach
	void clearMessages() {
		MessageBox.posted().clear();
	}

	@AfterEach
	void closeWindows() {
		Ui.closeAll();
	}

	/** The route dialog of the class, once its table shows a row per BOM line of the cabinet (top, door, side panel). */
	public static Window loaded(String dialogClass) throws Exception {
		// The dialog is matched by class name string, because the parameterized tests give their
		// dialog classes as text.
		Window dialog = Ui.window(w -> w.getClass().getName().equals(dialogClass));
		assertNotNull(dialog, dialogClass);
		// rows() takes the largest row count over all tables, so dialogs with several tables pass
		// once any table shows the three BOM lines.
		for (int i = 0; i < 100 && rows(dialog) < 3; i++) {
			Thread.sleep(100);
		}
		assertEquals(3, rows(dialog));
		return dialog;
	}

	/** Clicks the button once the dialog has finished loading (its buttons are enabled again when the listeners are on). */
	public static void clickWhenReady(Window dialog, String text) throws Exception {
		// The condition holds when every button is either enabled or carries other text. It is
		// true at once if no button has this text, and then the click below is what fails.
		for (int i = 0; i < 100 && !Ui.find(dialog, JButton.class).stream().allMatch(b -> b.isEnabled() || !b.getText().equals(text)); i++) {
			Thread.sleep(100);
		}
		// A fixed half second is added after the buttons are enabled, before the click.
		Thread.sleep(500);
		Ui.click(dialog, text);
	}

	static int rows(Window dialog) {
		int n = 0;
		for (JTable t : Ui.find(dialog, JTable.class)) {
			n = Math.max(n, t.getRowCount());
		}
		return n;
	}

	static String lastMessage() {
		List<String> p = MessageBox.posted();
		// An empty list gives "", so the contains and equals checks on the result never throw.
		return p.isEmpty() ? "" : p.get(p.size() - 1);
	}

	/** M008 opens the same dialog variant as M034. */
	@ParameterizedTest
	@CsvSource({ "M034", "M008" })
	void mediumVoltageRouteIsCreatedFromTheStandardDrawingsProcess(String code) throws Exception {
		Store store = Ui.site(dir, "areaD.json", "REV_CAB1");
		Ui.run(COMMAND, code);
		Window dialog = loaded("com.ixvedex.chint.sap2.proc_zy.CreateProcZYDialog");
		clickWhenReady(dialog, "自动创建工艺");
		// Creation ends with a message; the loop waits for it and the next line requires it to be
		// the last one posted.
		for (int i = 0; i < 100 && !lastMessage().contains("工艺指派完成"); i++) {
			Thread.sleep(100);
		}
		assertEquals(": 工艺指派完成", lastMessage());
		AIFComponentContext[] routes = store.find("REV_DWG_door1").whereReferencedByTypeRelation(new String[] { "MEProcessRevision" },
				new String[] { "IMAN_METarget" });
		assertEquals(1, routes.length);
		TCComponent route = (TCComponent) routes[0].getComponent();
		// The route must differ from the standard route MP2026001, because it is a new process
		// copied from it.
		assertNotEquals("MP2026001", route.getProperty("item_id"), "a new process, copied from the standard one");
		assertEquals("KYN28 柜门加工工艺", route.getProperty("object_name"));
		// The copied route has three operations, and the second one's child is the 数控折弯 step.
		List<TCComponent> ops = BOMStructure.occurrences(route);
		assertEquals(3, ops.size());
		assertEquals("数控折弯", BOMStructure.child(ops.get(1)).getProperty("object_name"));
		assertEquals(0, store.find("REV_DWG_side").whereReferencedByTypeRelation(new String[] { "MEProcessRevision" },
				new String[] { "IMAN_METarget" }).length, "no standard process for the side panel");
	}

	/**
	 * Counts the process revisions that target the object through IMAN_METarget.
	 */
	static int routes(Store store, String uid) throws Exception {
		return store.find(uid).whereReferencedByTypeRelation(new String[] { "MEProcessRevision" }, new String[] { "IMAN_METarget" }).length;
	}

	@ParameterizedTest
	@CsvSource({ "CreateProcesssCommand, M005, proc_byq.CreateProcBYQDialog", "CreateProcesssCommand, M007, proc_xb.CreateProcXBDialog",
			"CreateProcesssCommand, M010, proc_zykg.CreateProcZYKGDialog", "CreateProcesssCommand, M011, proc_jyz.CreateProcJYZDialog",
			"CreateProcBYCommand, -, proc_by.CreateProcBYDialog" })
	void autoAssignGivesTheDoorTheStandardDrawingsRoute(String command, String code, String dialog) throws Exception {
		Store store = Ui.site(dir, "areaD.json", "REV_CAB1");
		// The command argument is the action code, or "-" for the single-style command.
		Ui.run("com.ixvedex.chint.sap2.commands." + command, code);
		Window w = loaded("com.ixvedex.chint.sap2." + dialog);
		clickWhenReady(w, "自动指定工艺");
		for (int i = 0; i < 100 && routes(store, "REV_DWG_door1") == 0; i++) {
			Thread.sleep(100);
		}
		assertEquals(1, routes(store, "REV_DWG_door1"));
		// The side panel gets no route, since it has no standard one.
		assertEquals(0, routes(store, "REV_DWG_side"));
	}

	/** Collapsing the cabinet's node in the transformer (M005) or box-type substation (M007) dialog takes the rows of its lines out of the table. */
	@ParameterizedTest
	@CsvSource({ "M005, proc_byq.CreateProcBYQDialog", "M007, proc_xb.CreateProcXBDialog" })
	void collapsingTheTopNodeRemovesTheRowsOfItsLines(String code, String dialog) throws Exception {
		Ui.site(dir, "areaD.json", "REV_CAB1");
		Ui.run(COMMAND, code);
		Window w = loaded("com.ixvedex.chint.sap2." + dialog);
		// The one-second pause lets the dialog finish setting up its tree listeners before the
		// collapse.
		Thread.sleep(1000);
		JTree tree = Ui.find(w, JTree.class).get(0);
		// The root's first child is the cabinet's node; collapsing it must leave only the
		// cabinet's own row.
		DefaultMutableTreeNode top = (DefaultMutableTreeNode) ((DefaultMutableTreeNode) tree.getModel().getRoot()).getChildAt(0);
		Ui.edt(() -> tree.collapsePath(new TreePath(top.getPath())));
		assertEquals(1, rows(w));
	}

	/** The GY dialog reads no standard routes for its rows, so auto-assign has no template to give and reports it is done. */
	@Test
	void gyAutoAssignEndsWithoutAStandardRouteToGive() throws Exception {
		Store store = Ui.site(dir, "areaD.json", "REV_CAB1");
		Ui.run("com.ixvedex.chint.sap2.commands.CreateProcGYCommand", "-");
		Window w = loaded("com.ixvedex.chint.sap2.proc_gy.CreateProcGYDialog");
		clickWhenReady(w, "自动指定工艺");
		// The wait also stops on any message containing 异常, so an error ends it early and the
		// equality check shows which message came.
		for (int i = 0; i < 100 && !lastMessage().contains("工艺指派完成") && !lastMessage().contains("异常"); i++) {
			Thread.sleep(100);
		}
		assertEquals(": 工艺指派完成", lastMessage());
		// Neither drawing gets a route, matching the done message with nothing to give.
		assertEquals(0, routes(store, "REV_DWG_door1"));
		assertEquals(0, routes(store, "REV_DWG_side"));
	}

	/** Row 2 is the side panel drawing; the low-voltage folder dialog creates routes for its products (row 0, the cabinet). */
	@ParameterizedTest
	@CsvSource({ "CreateProcesssCommand, M006, proc_gykg.CreateProcGYKGDialog, 2, REV_DWG_side",
			"CreateProcZYCommand, -, proc_zy.CreateProcZYDialog, 2, REV_DWG_side", "CreateProcGYCommand, -, proc_gy.CreateProcGYDialog, 2, REV_DWG_side",
			"CreateProcesssCommand, M030, proc_dyccFolder.CreateProcDYCCFolderDialog, 0, REV_CAB1" })
	void manualCreationGivesTheSelectedRowTheChosenTemplate(String command, String code, String dialog, int row, String target) throws Exception {
		Store store = Ui.site(dir, "areaD.json", "REV_CAB1");
		Ui.run("com.ixvedex.chint.sap2.commands." + command, code);
		Window w = loaded("com.ixvedex.chint.sap2." + dialog);
		// The row is selected in every table that shows the three lines, whichever table that is
		// in each dialog.
		for (JTable t : Ui.find(w, JTable.class)) {
			if (t.getRowCount() == 3) {
				Ui.edt(() -> t.setRowSelectionInterval(row, row));
			}
		}
		clickWhenReady(w, "手动创建工艺");
		// The template picker opens on 手动创建工艺; its first template is chosen and created.
		Window templates = Ui.window(ProcessDialog.class);
		JList<?> list = Ui.find(templates, JList.class).get(0);
		Ui.edt(() -> list.setSelectedIndex(0));
		Ui.click(templates, "创建工艺");
		for (int i = 0; i < 100 && routes(store, target) == 0; i++) {
			Thread.sleep(100);
		}
		assertEquals(1, routes(store, target));
		TCComponent route = (TCComponent) store.find(target).whereReferencedByTypeRelation(new String[] { "MEProcessRevision" },
				new String[] { "IMAN_METarget" })[0].getComponent();
		assertEquals("钣金件标准工艺", route.getProperty("object_name"));
		assertEquals(3, BOMStructure.occurrences(route).size());
		// The half second lets any late error message be posted before the check that none
		// mentions 异常.
		Thread.sleep(500);
		assertTrue(MessageBox.posted().stream().noneMatch(m -> m.contains("异常")), MessageBox.posted().toString());
	}

	/** Row 1 is the door, a product drawing whose standard drawing has its own route: the new route is its product-drawing route. */
	@Test
	void transformerManualCreationShowsTheRouteAsTheProductDrawingsRoute() throws Exception {
		Ui.site(dir, "areaD.json", "REV_CAB1");
		Ui.run(COMMAND, "M005");
		Window w = loaded("com.ixvedex.chint.sap2.proc_byq.CreateProcBYQDialog");
		// In the transformer dialog, the first table holds the BOM rows, and row 1 is the door.
		JTable table = Ui.find(w, JTable.class).get(0);
		Ui.edt(() -> table.setRowSelectionInterval(1, 1));
		clickWhenReady(w, "手动创建工艺");
		Window templates = Ui.window(ProcessDialog.class);
		JList<?> list = Ui.find(templates, JList.class).get(0);
		Ui.edt(() -> list.setSelectedIndex(0));
		Ui.click(templates, "创建工艺");
		// The wait ends when column 5 of the door's row shows the chosen template's name, while
		// column 4 keeps the standard drawing's route.
		for (int i = 0; i < 100 && !"钣金件标准工艺".equals(table.getValueAt(1, 5)); i++) {
			Thread.sleep(100);
		}
		assertEquals("钣金件标准工艺", table.getValueAt(1, 5), "产品图工艺");
		assertEquals("KYN28 柜门加工工艺", table.getValueAt(1, 4), "标准图工艺");
	}

	@Test
	void nothingSelectedIsRefused() throws Exception {
		Ui.site(dir, "areaD.json");
		Ui.run(COMMAND, "M030");
		// With no object selected, the command posts this exact entry last.
		assertEquals(": 请选择版本/文件夹对象", lastMessage());
	}

	@Test
	void groupWithoutClassificationSettingOpensNoDialog() throws Exception {
		Store store = Ui.site(dir, "areaD.json", "REV_CAB1");
		// The preference is left with a single entry for M006, so it has no entry keyed M005, the
		// key that the refusal message names, and no dialog opens.
		store.setPreference("CHINT_ORG_TechnologyClassification", new String[] { "M006:ICM060101;ICM060102;ICM0801:B" });
		Ui.run(COMMAND, "M034");
		assertEquals(": 未找到[M005]配置,请检查首选项<CHINT_ORG_TechnologyClassification>", lastMessage());
	}
}
