/*
 * Runs GetDesignDsCommand with the BOM argument on projects from areaH.json, with the
 * chint_createBomUrl preference pointed at a LichiCloneEndpoint started with port 0. The tests
 * check the request the endpoint records, the STATUS of the project's CHINT_LICHI_BOM row and the
 * last posted message, for a reachable service, a stopped one and a project without a schedule.
 */
package com.ixvedex.chint.sap2.lijc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.sql.ResultSet;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.ixvedex.chint.sap2.util.SqlUtil;
import com.teamcenter.rac.util.MessageBox;

import hoststub.Store;
import sapstub.LichiCloneEndpoint;
import testutil.StandInTest;
import testutil.Ui;

/** GetDesignDsCommand BOM: 提取利驰BOM hands the submitted copper-bar BOM of the project to the clone service. */
public class GetDesignDsCommandTest extends StandInTest {
	static final String COMMAND = "com.ixvedex.chint.sap2.lijc.GetDesignDsCommand";
	LichiCloneEndpoint lichi;

	/**
	 * Stops the endpoint a test kept in the field; the down test uses a local endpoint, so the
	 * field stays null there.
	 */
	@AfterEach
	void stopLichi() {
		if (lichi != null) {
			lichi.stop();
		}
	}

	@Test
	void handsTheSubmittedBomToTheCloneService() throws Exception {
		Store store = Ui.site(dir, "areaH.json", "ITM_PRJ_H2");
		lichi = LichiCloneEndpoint.start(0);
		store.setPreference("chint_createBomUrl", new String[] { lichi.url() });
		File records = new File(dir, "lichi-stub");
		// The folder is handed over through lichi.stub.dir and read back below, where its first
		// file holds the request text.
		System.setProperty("lichi.stub.dir", records.getPath());
		// Cleared after site setup so that only the command's own messages are checked.
		MessageBox.posted().clear();

		Ui.run(COMMAND, "BOM");
		assertEquals("提示: 提取完成", MessageBox.posted().get(MessageBox.posted().size() - 1));
		String sent = Files.readString(records.listFiles()[0].toPath());
		assertTrue(sent.contains("/lichi/P2026102/tpbom-1.json"), sent);
		assertTrue(sent.contains("WBS-P2026102"), sent);
		ResultSet rs = SqlUtil.read("select STATUS from CHINT_LICHI_BOM where PROJECTID = ?", "P2026102");
		assertTrue(rs.next());
		// STATUS 1 after a successful hand-over; the failure test expects 0 for the same row.
		assertEquals("1", rs.getString(1));
	}

	@Test
	void bomStaysSubmittedWhenTheCloneServiceIsDown() throws Exception {
		Store store = Ui.site(dir, "areaH.json", "ITM_PRJ_H2");
		LichiCloneEndpoint down = LichiCloneEndpoint.start(0);
		store.setPreference("chint_createBomUrl", new String[] { down.url() });
		// The endpoint is stopped straight after starting, so the configured URL exists but the
		// call to it fails.
		down.stop();
		MessageBox.posted().clear();

		Ui.run(COMMAND, "BOM");
		assertTrue(MessageBox.posted().get(MessageBox.posted().size() - 1).startsWith("提示: 错误："), MessageBox.posted().toString());
		ResultSet rs = SqlUtil.read("select STATUS from CHINT_LICHI_BOM where PROJECTID = ?", "P2026102");
		assertTrue(rs.next());
		assertEquals("0", rs.getString(1));
	}

	@Test
	void projectWithoutScheduleIsRefused() throws Exception {
		Ui.site(dir, "areaH.json", "ITM_PRJ_H1");
		MessageBox.posted().clear();
		Ui.run(COMMAND, "BOM");
		// The refusal is the very first message after clearing.
		assertEquals(": 项目计划文件夹下未找到时间表，请检查数据", MessageBox.posted().get(0));
	}
}
