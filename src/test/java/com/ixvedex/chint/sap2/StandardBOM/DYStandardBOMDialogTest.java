/*
 * Exercises the BOM management dialog that BOMManagementCommand opens on area E data. It checks
 * loading a revision's BOM into tm_part, editing and saving a quantity, replacing REV_VS1_A by
 * REV_BUS_A line by line across several BOMs, and adding a standard part. The dialog loads on
 * background threads, so each step polls a condition (tree children, a showing ProgressBar, the
 * row count, isUpdate, select_node) in 100 ms sleeps, up to 100 times. A timeout doesn't fail
 * inside a loop; it fails in the assertion that follows. Results are read back from the store's
 * occurrence objects and their child and bom_occurrences refs.
 */
package com.ixvedex.chint.sap2.StandardBOM;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ixvedex.chint.sap2.util.ProgressBar;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.util.MessageBox;

import hoststub.Store;
import testutil.Ui;

/** BOMManagementCommand on a revision: its BOM is shown in the table, a quantity changed and saved to the structure. */
public class DYStandardBOMDialogTest {
	/**
	 * The fully qualified command class handed to Ui.run in every test.
	 */
	static final String COMMAND = "com.ixvedex.chint.sap2.commands.BOMManagementCommand";
	@TempDir
	File dir;

	@AfterEach
	void closeWindows() {
		Ui.closeAll();
	}

	@Test
	void changesQuantityOfChildLine() throws Exception {
		Store store = Ui.site(dir, "areaE.json", "REV_KYN28_A");
		Ui.run(COMMAND, "");
		DYStandardBOMDialog dialog = (DYStandardBOMDialog) Ui.window(DYStandardBOMDialog.class);
		// loading ends with the tree reloaded and its progress bar closed; the revision's row then shows
		for (int i = 0; i < 100 && (dialog.topNode.getChildCount() == 0 || Ui.showing(ProgressBar.class) != null
				|| dialog.tree.getRowForPath(new TreePath(new Object[] { dialog.topNode, dialog.topNode.getChildAt(0) })) < 0); i++) {
			Thread.sleep(100);
		}
		DefaultMutableTreeNode revNode = (DefaultMutableTreeNode) dialog.topNode.getChildAt(0);
		// Expanding the revision node is what fills tm_part; the next loop waits for its two BOM
		// lines.
		Ui.edt(() -> dialog.tree.expandPath(new TreePath(new Object[] { dialog.topNode, revNode })));
		for (int i = 0; i < 100 && dialog.tm_part.getRowCount() < 2; i++) {
			Thread.sleep(100);
		}
		assertEquals(2, dialog.tm_part.getRowCount());
		// Column 6 holds the quantity. String.valueOf copes with a cell value that isn't a String.
		assertEquals("1", String.valueOf(dialog.tm_part.getValueAt(0, 6)));
		Ui.edt(() -> dialog.tm_part.setValueAt("4", 0, 6));
		// isUpdate turns true after the edit and back to false once the save has run, so the loops
		// wait for it before 保存 and after it.
		for (int i = 0; i < 100 && !dialog.isUpdate; i++) {
			Thread.sleep(100);
		}
		Ui.click(dialog.getContentPane(), "保存");
		for (int i = 0; i < 100 && dialog.isUpdate; i++) {
			Thread.sleep(100);
		}
		// Only the edited first line's occurrence OCC_3 takes the new quantity 4, while OCC_4
		// keeps its 3.
		assertEquals("4", store.find("OCC_3").getProperty("bl_quantity"));
		assertEquals("3", store.find("OCC_4").getProperty("bl_quantity"));
	}

	/** Opens the dialog on the folder Newstuff holding the given revisions and waits for the tree. */
	static DYStandardBOMDialog open(Store store, String... revs) throws Exception {
		// The revisions are put into FLD_newstuff before the command runs. The loop then waits for
		// one tree node per revision and for the progress bar to close.
		for (String rev : revs) {
			store.find("FLD_newstuff").add("contents", store.find(rev));
		}
		Ui.run(COMMAND, "");
		DYStandardBOMDialog dialog = (DYStandardBOMDialog) Ui.window(DYStandardBOMDialog.class);
		for (int i = 0; i < 100 && (dialog.topNode.getChildCount() < revs.length || Ui.showing(ProgressBar.class) != null); i++) {
			Thread.sleep(100);
		}
		return dialog;
	}

	/** Shows the BOM of the tree's first revision in the table. */
	static void showFirst(DYStandardBOMDialog dialog) throws Exception {
		// Unlike the first test, this doesn't wait for the revision's tree row. Callers reach it
		// only after open() has seen the progress bar close.
		DefaultMutableTreeNode revNode = (DefaultMutableTreeNode) dialog.topNode.getChildAt(0);
		Ui.edt(() -> dialog.tree.expandPath(new TreePath(new Object[] { dialog.topNode, revNode })));
		for (int i = 0; i < 100 && dialog.tm_part.getRowCount() < 2; i++) {
			Thread.sleep(100);
		}
	}

	/** Replaces REV_VS1_A by REV_BUS_A line by line in the BOMs of the given revisions. */
	static void replaceVs1ByBus(DYStandardBOMDialog dialog, Store store, String... boms) throws Exception {
		List<TCComponentItemRevision> revs = new ArrayList<TCComponentItemRevision>();
		for (String uid : boms) {
			revs.add((TCComponentItemRevision) store.find(uid));
		}
		// The revisions in boms are the targets, and the last list is passed empty.
		dialog.replaceBOM((TCComponentItemRevision) store.find("REV_VS1_A"), (TCComponentItemRevision) store.find("REV_BUS_A"),
				revs, new ArrayList<TCComponentItemRevision>());
	}

	@Test
	void lineByLineReplaceWhileShownBomIsATargetReplacesInEachTarget() throws Exception {
		Store store = Ui.site(dir, "areaE.json", "FLD_newstuff");
		DYStandardBOMDialog dialog = open(store, "REV_KYN28_A", "E_REV_std1_A");
		showFirst(dialog);
		// The shown BOM REV_KYN28_A is listed second among the targets; both targets end with
		// REV_BUS_A as the child.
		replaceVs1ByBus(dialog, store, "E_REV_std1_A", "REV_KYN28_A");
		assertEquals(List.of("REV_BUS_A"), store.find("E_OCC_std1").refs().get("child"));
		assertEquals(List.of("REV_BUS_A"), store.find("OCC_3").refs().get("child"));
	}

	@Test
	void lineByLineReplaceWithNoBomShownLeavesTheBomToShow() throws Exception {
		Store store = Ui.site(dir, "areaE.json", "FLD_newstuff");
		DYStandardBOMDialog dialog = open(store, "REV_KYN28_A");
		// The replace runs before any BOM is shown. Expanding afterwards must still load the two
		// lines.
		replaceVs1ByBus(dialog, store, "REV_KYN28_A");
		assertEquals(List.of("REV_BUS_A"), store.find("OCC_3").refs().get("child"));
		showFirst(dialog);
		assertEquals(2, dialog.tm_part.getRowCount());
	}

	@Test
	void rowPastedAfterLineByLineReplaceOfAnotherBomIsSavedToTheShownBom() throws Exception {
		Store store = Ui.site(dir, "areaE.json", "FLD_newstuff");
		DYStandardBOMDialog dialog = open(store, "REV_KYN28_A", "E_REV_std1_A");
		showFirst(dialog);
		replaceVs1ByBus(dialog, store, "E_REV_std1_A");
		// Row 1 of the shown BOM is copied and pasted through the table's own actions, which adds
		// a third line to the table.
		Ui.edt(() -> {
			dialog.t_part.setRowSelectionInterval(1, 1);
			dialog.t_part.getActionMap().get("copy").actionPerformed(null);
			dialog.t_part.getActionMap().get("paste").actionPerformed(null);
		});
		for (int i = 0; i < 100 && !dialog.isUpdate; i++) {
			Thread.sleep(100);
		}
		Ui.click(dialog.getContentPane(), "保存");
		for (int i = 0; i < 100 && dialog.isUpdate; i++) {
			Thread.sleep(100);
		}
		// Three occurrences on the shown revision and an unchanged two on E_REV_std1_A show that
		// the paste was saved only to the shown BOM, not to the revision that was last replaced
		// in.
		assertEquals(3, store.find("REV_KYN28_A").refs().get("bom_occurrences").size());
		assertEquals(2, store.find("E_REV_std1_A").refs().get("bom_occurrences").size());
	}

	@Test
	void standardBomAddedWhenOnlyTheFirstRowHoldsAPartGoesBelowIt() throws Exception {
		Store store = Ui.site(dir, "areaE.json", "FLD_newstuff");
		DYStandardBOMDialog dialog = open(store, "E_REV_frame_gj_A");
		DefaultMutableTreeNode revNode = (DefaultMutableTreeNode) dialog.topNode.getChildAt(0);
		Ui.edt(() -> dialog.tree.expandPath(new TreePath(new Object[] { dialog.topNode, revNode })));
		// select_node is non-null once the tree selection has reached the revision, and 新增 needs
		// that before it can act.
		for (int i = 0; i < 100 && dialog.select_node == null; i++) {
			Thread.sleep(100);
		}
		// 新增 is pressed twice, each time waiting for one more row, first to 2 rows and then to 3.
		for (int rows = 2; rows <= 3; rows++) {
			Ui.click(dialog.getContentPane(), "新增");
			for (int i = 0; i < 100 && dialog.tm_part.getRowCount() < rows; i++) {
				Thread.sleep(100);
			}
		}
		// The search field is the text field other than jtf_num.
		JTextField search = Ui.find(dialog.getContentPane(), JTextField.class).stream().filter(f -> f != dialog.jtf_num).findFirst().get();
		Ui.edt(() -> {
			search.setText("进线柜");
			// Enter is delivered by calling every key listener directly on the event thread, not
			// through the event queue, with no modifiers.
			for (KeyListener l : search.getKeyListeners()) {
				l.keyPressed(new KeyEvent(search, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
			}
		});
		// A part is chosen in the result window titled 物料查询结果, and the quantity window is then
		// confirmed with 保存.
		Window picker = Ui.window("物料查询结果");
		Ui.edt(() -> Ui.find(picker, JTable.class).get(0).setRowSelectionInterval(0, 0));
		Ui.click(picker, "确认");
		Ui.click(Ui.window("数量:"), "保存");
		// The wait ends once row 2 holds a revision.
		for (int i = 0; i < 100 && ((StandardBOMBean) dialog.tm_part.getValueAt(2, 0)).getRev() == null; i++) {
			Thread.sleep(100);
		}
		List<String> parts = new ArrayList<String>();
		// Each row's revision uid is collected in order, with null for a row without a revision.
		// The assertion therefore checks both which parts arrived and the rows they landed in.
		for (int r = 0; r < dialog.tm_part.getRowCount(); r++) {
			TCComponentItemRevision rev = ((StandardBOMBean) dialog.tm_part.getValueAt(r, 0)).getRev();
			parts.add(rev == null ? null : rev.getUid());
		}
		assertEquals(List.of("E_REV_frame_cb_A", "REV_VS1_A", "REV_CT_A"), parts);
	}

	@Test
	void partSelectedIsRefused() throws Exception {
		Ui.site(dir, "areaE.json", "ITM_KYN28");
		Ui.run(COMMAND, "");
		// Picking an item instead of a revision or folder is refused with this exact message
		// entry, and no dialog opens.
		assertTrue(MessageBox.posted().contains(": 请选择版本/文件夹对象"));
		assertNull(Ui.showing(DYStandardBOMDialog.class));
	}
}
