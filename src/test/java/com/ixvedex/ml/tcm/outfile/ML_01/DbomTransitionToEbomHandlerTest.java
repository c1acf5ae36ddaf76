/*
 * Runs the DBOM-to-EBOM handler on the design top line from areaE.json and drives its tree-table
 * dialog. Clicks go straight to dialog.mouseClicked at the centre of check-column cells, and rows
 * are found by the NodeBean behind each visible row. Each test checks one outcome: the posted
 * messages, the EBOM occurrences written to the store, or the quantity shown for a row.
 */
package com.ixvedex.ml.tcm.outfile.ML_01;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.List;

import javax.swing.tree.TreePath;

import org.jdesktop.swingx.treetable.DefaultMutableTreeTableNode;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ixvedex.ml.tcm.outfile.bean.NodeBean;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.util.MessageBox;

import hoststub.BOMStructure;
import hoststub.Store;
import testutil.Ui;

/** DbomTransitionToEbomHandler on a design BOM line: the ticked linked materials make the material BOM (EBOM). */
public class DbomTransitionToEbomHandlerTest {
	static final String HANDLER = "com.ixvedex.ml.tcm.outfile.ML_01.DbomTransitionToEbomHandler";
	@TempDir
	File dir;

	@AfterEach
	void closeWindows() {
		Ui.closeAll();
	}

	/** Clicks the check column of the row showing this material, as the user does (ticks or unticks it). */
	private static void tick(DbomTransitionToEbomDialog dialog, JTreeTable table, String ebomId) throws Exception {
		// Scans the visible rows on the event thread and matches each row's NodeBean by EBOM id.
		// It then sends one plain click (no modifiers, not a popup trigger) to the centre of
		// column 2, which is the check column. If no row matches, the AssertionError comes back
		// out of invokeAndWait and fails the test.
		Ui.edt(() -> {
			for (int r = 0; r < table.getRowCount(); r++) {
				TreePath path = table.getPathForRow(r);
				NodeBean bean = (NodeBean) ((DefaultMutableTreeTableNode) path.getLastPathComponent()).getUserObject();
				if (ebomId.equals(bean.getEbomId())) {
					Rectangle cell = table.getCellRect(r, 2, true);
					dialog.mouseClicked(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
							cell.x + cell.width / 2, cell.y + cell.height / 2, 1, false));
					return;
				}
			}
			throw new AssertionError("no row for " + ebomId);
		});
	}

	@Test
	void buildsMaterialBomFromDesignBom() throws Exception {
		// Starting the site with this target makes the design top line the handler's selection.
		Store store = Ui.site(dir, "areaE.json", "bom:E_REV_dbom_top_A");
		Ui.run(HANDLER, "");
		DbomTransitionToEbomDialog dialog = (DbomTransitionToEbomDialog) Ui.window(DbomTransitionToEbomDialog.class);
		// a design line with one linked material comes ticked
		Ui.click(dialog.getContentPane(), "确认");
		assertTrue(MessageBox.posted().contains("成功: 转换成功！"));
		// The EBOM top gets exactly one occurrence: child c1 with quantity 2, taken from the
		// ticked design line.
		List<TCComponent> occs = BOMStructure.occurrences(store.find("E_REV_ebom_top_A"));
		assertEquals(1, occs.size());
		assertEquals("E_REV_ebom_c1_A", BOMStructure.child(occs.get(0)).getUid());
		assertEquals("2", occs.get(0).getProperty("bl_quantity"));
	}

	@Test
	void lowerRowNeedsUpperTick() throws Exception {
		Ui.site(dir, "areaE.json", "bom:E_REV_dbom_top_A");
		Ui.run(HANDLER, "");
		DbomTransitionToEbomDialog dialog = (DbomTransitionToEbomDialog) Ui.window(DbomTransitionToEbomDialog.class);
		JTreeTable table = Ui.find(dialog.getContentPane(), JTreeTable.class).get(0);
		// Only messages posted after this point are checked, so earlier posts cannot mask or fake
		// the result.
		int before = MessageBox.posted().size();
		// The first two clicks untick the upper row and then the lower row, which must post no
		// error.
		tick(dialog, table, "2000500001");
		tick(dialog, table, "2000500002");
		assertTrue(MessageBox.posted().subList(before, MessageBox.posted().size()).stream().noneMatch(m -> m.startsWith("错误: ")), "unticking is always allowed");
		// Ticking the lower row again while its upper row is unticked must be refused with an
		// error message.
		tick(dialog, table, "2000500002");
		assertTrue(MessageBox.posted().contains("错误: 上层未勾选对象，下层不允许勾选！"));
	}

	@Test
	void partUnderVirtualAssemblyGetsExactQuantity() throws Exception {
		Store store = Ui.site(dir, "areaE.json", "bom:E_REV_dbom_top_A");
		// the design assembly (2 per top) becomes virtual with half a breaker in it: 2 x 0.5 = 1 breaker
		store.find("E_REV_dbom_c1_A").setProperty("r9_SFXNZP", "Y");
		// The new occurrence puts VD4 under c1 with a quantity of 0.5, which produces the computed
		// 1 asserted below.
		BOMStructure.addOccurrence((TCComponentItemRevision) store.find("E_REV_dbom_c1_A"), (TCComponentItemRevision) store.find("E_REV_VD4_A"))
				.setProperty("bl_quantity", "0.5");
		Ui.run(HANDLER, "");
		DbomTransitionToEbomDialog dialog = (DbomTransitionToEbomDialog) Ui.window(DbomTransitionToEbomDialog.class);
		JTreeTable table = Ui.find(dialog.getContentPane(), JTreeTable.class).get(0);
		// A one-element array lets the event-thread lambda hand its result back to the test
		// thread.
		String[] quantity = { null };
		Ui.edt(() -> {
			for (int r = 0; r < table.getRowCount(); r++) {
				NodeBean bean = (NodeBean) ((DefaultMutableTreeTableNode) table.getPathForRow(r).getLastPathComponent()).getUserObject();
				if ("2000100005".equals(bean.getEbomId())) {
					quantity[0] = bean.getNum();
				}
			}
		});
		// The quantity must be the exact string "1", not "1.0", for 2 × 0.5.
		assertEquals("1", quantity[0]);
	}

	@Test
	void clickInCheckColumnOfTopRowThrowsNothing() throws Exception {
		Ui.site(dir, "areaE.json", "bom:E_REV_dbom_top_A");
		Ui.run(HANDLER, "");
		DbomTransitionToEbomDialog dialog = (DbomTransitionToEbomDialog) Ui.window(DbomTransitionToEbomDialog.class);
		JTreeTable table = Ui.find(dialog.getContentPane(), JTreeTable.class).get(0);
		// the first row is the design top line, whose parent is the tree's root
		Ui.edt(() -> {
			Rectangle cell = table.getCellRect(0, 2, true);
			dialog.mouseClicked(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
					cell.x + cell.width / 2, cell.y + cell.height / 2, 1, false));
		});
	}
}
