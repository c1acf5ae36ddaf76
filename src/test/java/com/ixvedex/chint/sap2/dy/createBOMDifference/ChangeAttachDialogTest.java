package com.ixvedex.chint.sap2.dy.createBOMDifference;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;
import java.util.Collections;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JTable;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ixvedex.chint.sap2.util.SqlUtil;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.util.MessageBox;

import hoststub.Store;
import testutil.Ui;

/** M030: the revisions that share the change notice's factory numbers are offered, and the ticked ones become its "after" objects. */
public class ChangeAttachDialogTest {
	static final String COMMAND = "com.ixvedex.chint.sap2.commands.ChangeAttachCommand";
	@TempDir
	File dir;

	/** A database of this test's own: the host's relation rows of factory number WZ2026-0101 are those of stubs/data/tcdb.sql. */
	@BeforeEach
	void relations() throws Exception {
		// Cleared first so the frequency count below sees only this test's messages.
		MessageBox.posted().clear();
		// Each test gets its own database directory; freeAll must follow, or the shared connection
		// stays on the previous one.
		System.setProperty("db.stub.dir", new File(dir, "db").getPath());
		SqlUtil.freeAll(); // the shared connection goes to this test's database
	}

	@AfterEach
	void closeWindows() {
		Ui.closeAll();
		// Reset so later tests do not open this test's temporary database.
		System.clearProperty("db.stub.dir");
		SqlUtil.freeAll();
	}

	@Test
	void tickedUnitBecomesChangeAfterObject() throws Exception {
		Store store = Ui.site(dir, "areaF.json", "ITM_F_ecn1");
		Ui.run(COMMAND, "M030");
		JDialog dialog = (JDialog) Ui.window(ChangeAttachDialog.class);
		JTable table = Ui.find(dialog.getContentPane(), JTable.class).get(0);
		assertEquals(2, table.getRowCount());
		assertEquals("单元", table.getValueAt(0, 3), "units first, then finished products");
		assertEquals("产成品", table.getValueAt(1, 3));
		// With nothing ticked, one press posts exactly one message and adds nothing.
		Ui.click(dialog.getContentPane(), "变更后");
		assertEquals(1, Collections.frequency(MessageBox.posted(), ": 请选择需要添加的对象"), "one message per press");
		Ui.edt(() -> table.setValueAt(true, 0, 0));
		Ui.click(dialog.getContentPane(), "变更后");
		store.save();
		List<TCComponent> after = Store.load(store.getFile()).find("ITM_F_ecn1").components("ZT2_ChangeAfter");
		// Two "after" objects: the ticked revision is appended as the second entry.
		assertEquals(2, after.size());
		assertEquals("REV_F_scheme_B", after.get(1).getUid());
	}

	@Test
	void otherActionCodeOpensNothing() throws Exception {
		Ui.site(dir, "areaF.json", "ITM_F_ecn1");
		// Only M030 opens the dialog.
		Ui.run(COMMAND, "M005");
		assertNull(Ui.showing(ChangeAttachDialog.class));
	}
}
