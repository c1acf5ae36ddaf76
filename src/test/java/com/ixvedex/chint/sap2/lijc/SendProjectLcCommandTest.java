/*
 * Runs SendProjectLcCommand on projects from areaH.json and reads back, through SqlUtil, the rows
 * it wrote to CHINT_LEADS_PROJECT and CHINT_LEADS_FACTORYNO, together with the scheme part it
 * created in the Store. The first test checks the task row, the factory-number rows and the scheme
 * applied to ZCY2026120002. The second links one factory number to a second product and expects a
 * row for each product, and the third checks the refusal for ITM_PRJ_H1.
 */
package com.ixvedex.chint.sap2.lijc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.ResultSet;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.ixvedex.chint.sap2.util.SqlUtil;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.util.MessageBox;

import hoststub.Store;
import testutil.StandInTest;
import testutil.Ui;

/**
 * SendProjectLcCommand: 利驰任务下发 writes the project's copper-bar design task and its factory numbers into the
 * Lichi (leads) database; a factory number without a copper-bar scheme first gets one applied from the master data.
 */
public class SendProjectLcCommandTest extends StandInTest {
	static final String COMMAND = "com.ixvedex.chint.sap2.lijc.SendProjectLcCommand";

	@Test
	void sendsTheCopperBarTaskAndAppliesTheMissingScheme() throws Exception {
		Store store = Ui.site(dir, "areaH.json", "ITM_PRJ_H3");
		MessageBox.posted().clear();

		Ui.run(COMMAND, "");
		assertEquals("提示: 利驰任务下发完成。", MessageBox.posted().get(MessageBox.posted().size() - 1), MessageBox.posted().toString());

		// ZCY2026120002 had no scheme: the first free master-data code became a part in 铜排设计, linked to it
		List<TCComponent> schemes = store.find("FLD_H3_tp").components("contents");
		// The folder holds the existing scheme plus the applied one, which is the second entry.
		assertEquals(2, schemes.size());
		TCComponent applied = ((TCComponentItem) schemes.get(1)).getLatestItemRevision();
		assertEquals("2101-000102", applied.getProperty("zt2_MaterialNo"));
		assertEquals("WBS-P2026103", applied.getProperty("zt2_WBSNo"));
		assertEquals(store.find("ITM_FN_H3_2"), applied.getRelatedComponent("ZT2_FactoryNumber"));

		// Opens the connection that the reads below use; SqlUtil.freeAll at the end of the test
		// releases it again.
		SqlUtil.getMySqlConnection();
		ResultSet rs = SqlUtil.read("select TASKID, PRODUCTCODE, PRODUCTQUANTITY, PRODUCTNAME, USERID, OWNINGGROUP, STARTDATE, FACTORYNO"
				+ " from CHINT_LEADS_PROJECT where PROJECTID = ?", "P2026103");
		// Exactly one task row is expected: PRODUCTQUANTITY 2 counts both cabinets, and
		// PRODUCTNAME joins their names with a semicolon.
		assertTrue(rs.next());
		assertEquals("SOA2026103-02", rs.getString(1));
		assertEquals("2000100101", rs.getString(2));
		assertEquals("2", rs.getString(3));
		assertEquals("KYN28A-12 进线柜;KYN28A-12 馈线柜", rs.getString(4));
		assertEquals("zhangwei", rs.getString(5));
		assertEquals("M005", rs.getString(6));
		assertEquals("2026-12-09 08:00:00", rs.getString(7));
		// Only the start of FACTORYNO is checked, because the test fixes only the first factory
		// number in it.
		assertTrue(rs.getString(8).startsWith("ZCY2026120001"), rs.getString(8));
		assertFalse(rs.next());
		// Ordered by CNO, each row gives a factory number with its material, cabinet number and
		// product code; the second row's 2101-000102 is the newly applied scheme.
		rs = SqlUtil.read("select CFACTORYNO, CMATERIALNO, CGUIHAO, CPRODUCTCODE from CHINT_LEADS_FACTORYNO where PROJECTID = ? order by CNO", "P2026103");
		assertTrue(rs.next());
		assertEquals("ZCY2026120001 2101-000101 1AH 2000100101", rs.getString(1) + " " + rs.getString(2) + " " + rs.getString(3) + " " + rs.getString(4));
		assertTrue(rs.next());
		assertEquals("ZCY2026120002 2101-000102 2AH 2000100102", rs.getString(1) + " " + rs.getString(2) + " " + rs.getString(3) + " " + rs.getString(4));
		assertFalse(rs.next());
		SqlUtil.freeAll();
	}

	@Test
	void factoryNumberOfTwoProductsKeepsARowForEach() throws Exception {
		Store store = Ui.site(dir, "areaH.json", "ITM_PRJ_H3");
		// Linking ITM_FN_H3_1 to the second product's revision as well makes that factory number
		// belong to two products.
		store.find("REV_H3_kyn2_A").add("ZT2_FactoryNumber", store.find("ITM_FN_H3_1"));
		MessageBox.posted().clear();

		Ui.run(COMMAND, "");
		assertEquals("提示: 利驰任务下发完成。", MessageBox.posted().get(MessageBox.posted().size() - 1), MessageBox.posted().toString());
		SqlUtil.getMySqlConnection();
		// The shared factory number yields two rows in CNO order, one for each product code, and
		// no third.
		ResultSet rs = SqlUtil.read("select CPRODUCTCODE from CHINT_LEADS_FACTORYNO where CFACTORYNO = ? order by CNO", "ZCY2026120001");
		assertTrue(rs.next());
		assertEquals("2000100101", rs.getString(1));
		assertTrue(rs.next());
		assertEquals("2000100102", rs.getString(1));
		assertFalse(rs.next());
		SqlUtil.freeAll();
	}

	@Test
	void projectWithoutScheduleIsRefused() throws Exception {
		Ui.site(dir, "areaH.json", "ITM_PRJ_H1");
		MessageBox.posted().clear();
		Ui.run(COMMAND, "");
		// ITM_PRJ_H1 has no schedule, so the refusal is the first message after clearing.
		assertEquals(": 项目计划文件夹下未找到时间表，请检查数据", MessageBox.posted().get(0));
	}
}
