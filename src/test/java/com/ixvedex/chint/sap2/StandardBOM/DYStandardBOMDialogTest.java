package com.ixvedex.chint.sap2.StandardBOM;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ixvedex.chint.sap2.util.ProgressBar;
import com.teamcenter.rac.util.MessageBox;

import hoststub.Store;
import testutil.Ui;

/** BOMManagementCommand on a revision: its BOM is shown in the table, a quantity changed and saved to the structure. */
public class DYStandardBOMDialogTest {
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
		Ui.edt(() -> dialog.tree.expandPath(new TreePath(new Object[] { dialog.topNode, revNode })));
		// Expanding the revision fills the part table later; waits up to 10 s for its two rows.
		for (int i = 0; i < 100 && dialog.tm_part.getRowCount() < 2; i++) {
			Thread.sleep(100);
		}
		assertEquals(2, dialog.tm_part.getRowCount());
		// Column 6 holds the quantity.
		assertEquals("1", String.valueOf(dialog.tm_part.getValueAt(0, 6)));
		Ui.edt(() -> dialog.tm_part.setValueAt("4", 0, 6));
		// isUpdate turns true once the edit is taken; saving before that would write nothing.
		for (int i = 0; i < 100 && !dialog.isUpdate; i++) {
			Thread.sleep(100);
		}
		Ui.click(dialog.getContentPane(), "保存");
		// isUpdate goes back to false when the save is done.
		for (int i = 0; i < 100 && dialog.isUpdate; i++) {
			Thread.sleep(100);
		}
		assertEquals("4", store.find("OCC_3").getProperty("bl_quantity"));
		// Only the edited line changes; the other keeps its 3.
		assertEquals("3", store.find("OCC_4").getProperty("bl_quantity"));
	}

	@Test
	void partSelectedIsRefused() throws Exception {
		Ui.site(dir, "areaE.json", "ITM_KYN28");
		Ui.run(COMMAND, "");
		// An item is not a revision: the message comes and no dialog opens.
		assertTrue(MessageBox.posted().contains(": 请选择版本/文件夹对象"));
		assertNull(Ui.showing(DYStandardBOMDialog.class));
	}
}
