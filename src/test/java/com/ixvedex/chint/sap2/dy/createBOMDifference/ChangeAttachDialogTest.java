package com.ixvedex.chint.sap2.dy.createBOMDifference;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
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

	/** The host database's relation rows for the sample objects: ECN and two revisions related to factory number WZ2026-0101. */
	@BeforeEach
	void relations() throws Exception {
		MessageBox.posted().clear();
		System.setProperty("db.stub.dir", new File(dir, "db").getPath());
		SqlUtil.freeAll(); // the shared connection goes to this test's database
		Class.forName("oracle.jdbc.driver.OracleDriver");
		try (Connection c = DriverManager.getConnection("jdbc:oracle:thin:@localhost:1521:tcdb", "infodba", "infodba")) {
			rows(c, "insert into PIMANTYPE (PUID, PTYPE_NAME) values (?,?)", new String[][] { { "T_fno", "ZT2_FactoryNumber" } });
			rows(c, "insert into PITEM (PUID, PITEM_ID) values (?,?)", new String[][] { { "ITM_F_fno1", "WZ2026-0101" } });
			rows(c, "insert into PIMANRELATION (PUID, RPRIMARY_OBJECTU, RRELATION_TYPEU, RSECONDARY_OBJECTU) values (?,?,?,?)",
					new String[][] { { "R1", "ITM_F_ecn1", "T_fno", "ITM_F_fno1" }, { "R2", "REV_F_panel_B", "T_fno", "ITM_F_fno1" }, { "R3", "REV_F_scheme_B", "T_fno", "ITM_F_fno1" } });
			rows(c, "insert into PWORKSPACEOBJECT (PUID, POBJECT_TYPE, POBJECT_NAME) values (?,?,?)",
					new String[][] { { "REV_F_panel_B", "Part Revision", "KYN28A-12 进线柜" }, { "REV_F_scheme_B", "Part Revision", "进线柜二次方案" } });
		}
	}

	static void rows(Connection c, String sql, String[][] rows) throws Exception {
		PreparedStatement st = c.prepareStatement(sql);
		for (String[] row : rows) {
			for (int i = 0; i < row.length; i++) {
				st.setString(i + 1, row[i]);
			}
			st.executeUpdate();
		}
	}

	@AfterEach
	void closeWindows() {
		Ui.closeAll();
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
		Ui.click(dialog.getContentPane(), "变更后");
		assertEquals(1, Collections.frequency(MessageBox.posted(), ": 请选择需要添加的对象"), "one message per press");
		Ui.edt(() -> table.setValueAt(true, 0, 0));
		Ui.click(dialog.getContentPane(), "变更后");
		store.save();
		List<TCComponent> after = Store.load(store.getFile()).find("ITM_F_ecn1").components("ZT2_ChangeAfter");
		assertEquals(2, after.size());
		assertEquals("REV_F_scheme_B", after.get(1).getUid());
	}

	@Test
	void otherActionCodeOpensNothing() throws Exception {
		Ui.site(dir, "areaF.json", "ITM_F_ecn1");
		Ui.run(COMMAND, "M005");
		assertNull(Ui.showing(ChangeAttachDialog.class));
	}
}
