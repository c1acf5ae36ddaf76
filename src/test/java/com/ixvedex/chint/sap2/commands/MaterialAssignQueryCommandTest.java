package com.ixvedex.chint.sap2.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;
import java.sql.Date;

import javax.swing.JComboBox;
import javax.swing.JTable;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ixvedex.chint.sap2.material_query.MaterialAssignQueryDialog;
import com.ixvedex.chint.sap2.util.SqlUtil;
import com.teamcenter.rac.util.MessageBox;

import hoststub.Store;
import testutil.Ui;

/** 物料申请记录: the current user's applications of one state, and deleting a rejected one. */
public class MaterialAssignQueryCommandTest {
	static final String COMMAND = "com.ixvedex.chint.sap2.commands.MaterialAssignQueryCommand";
	@TempDir
	File dir;

	@AfterEach
	void closeWindows() {
		Ui.closeAll();
	}

	static void rows(Store store) throws Exception {
		SqlUtil.getTCDataConnection(store.preference("database_tc"));
		SqlUtil.delete("delete from PPOM_USER where \"puser_id\" in ('zhangwei','lisi')");
		SqlUtil.delete("delete from CHINT_MATERIAL where \"User\" in ('zhangwei','lisi')");
		SqlUtil.write("insert into PPOM_USER (\"puser_id\",\"puser_name\") values (?,?)", "lisi", "李四");
		String sql = "insert into CHINT_MATERIAL (\"Code\",\"GoodsName\",\"GoodsCode\",\"BpNo\",\"Spec\",\"TeRe\",\"Condition\",\"Time\",\"User\",PUID) values (?,?,?,?,?,?,?,?,?,?)";
		Date day = Date.valueOf("2026-11-20");
		SqlUtil.write(sql, "12", "铜排", "2000200101", "TMY", "80×8", "T2", "已拒绝", day, "zhangwei", "REV_MAT_rej1_A");
		SqlUtil.write(sql, "11", "真空断路器", "2000100002", "VS1", "12kV/1250A", "", "已通过", day, "zhangwei", "REV_VS1_A");
		SqlUtil.write(sql, "13", "绝缘子", "2000200102", "ZN", "10kV", "", "已拒绝", day, "lisi", "");
	}

	@Test
	void listsRejectedApplicationsOfTheUserAndDeletesTheSelectedMaterial() throws Exception {
		Store store = Ui.site(dir, "areaC.json");
		rows(store);
		Ui.run(COMMAND, "");
		MaterialAssignQueryDialog dialog = (MaterialAssignQueryDialog) Ui.window(MaterialAssignQueryDialog.class);
		JTable table = Ui.find(dialog.getContentPane(), JTable.class).get(0);
		Ui.edt(() -> Ui.find(dialog.getContentPane(), JComboBox.class).get(1).setSelectedItem("已拒绝"));
		MessageBox.posted().clear();
		Ui.click(dialog.getContentPane(), "查询");
		await("查询: 查询结束");
		assertEquals(1, table.getRowCount());
		assertEquals("12", table.getValueAt(0, 0).toString());
		assertEquals("2000200101", table.getValueAt(0, 2));
		assertEquals("铜排TMY80×8T2", table.getValueAt(0, 3));
		assertEquals("张伟", table.getValueAt(0, 6));

		Ui.edt(() -> table.setRowSelectionInterval(0, 0));
		Ui.click(dialog.getContentPane(), "删除未通过物料");
		await("删除: 物料已删除");
		assertEquals(0, table.getRowCount());
		assertNull(store.find("ITM_MAT_rej1"));
		assertNull(store.find("REV_MAT_rej1_A"));
		assertNotNull(store.find("ITM_VS1"));
	}

	@Test
	void approvedApplicationsCannotBeDeleted() throws Exception {
		Store store = Ui.site(dir, "areaC.json");
		rows(store);
		Ui.run(COMMAND, "");
		MaterialAssignQueryDialog dialog = (MaterialAssignQueryDialog) Ui.window(MaterialAssignQueryDialog.class);
		Ui.edt(() -> Ui.find(dialog.getContentPane(), JComboBox.class).get(1).setSelectedItem("已通过"));
		MessageBox.posted().clear();
		Ui.click(dialog.getContentPane(), "查询");
		await("查询: 查询结束");
		Ui.edt(() -> Ui.find(dialog.getContentPane(), JTable.class).get(0).setRowSelectionInterval(0, 0));
		Ui.click(dialog.getContentPane(), "删除未通过物料");
		await(": 当前记录均非已拒绝物料，不可删除");
		assertNotNull(store.find("ITM_VS1"));
	}

	static void await(String message) throws InterruptedException {
		for (int i = 0; i < 100 && !MessageBox.posted().contains(message); i++) {
			Thread.sleep(100);
		}
		assertEquals(message, MessageBox.posted().isEmpty() ? null : MessageBox.posted().get(MessageBox.posted().size() - 1));
	}
}
