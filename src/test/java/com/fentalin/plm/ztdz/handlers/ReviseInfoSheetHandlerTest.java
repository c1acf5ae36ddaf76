package com.fentalin.plm.ztdz.handlers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.List;

import org.h2.tools.RunScript;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ixvedex.chint.sap2.util.SqlUtil;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.util.MessageBox;

import hoststub.Store;
import testutil.Ui;

/** Revising a released current-transformer information sheet (handler -> ReviseInfoSheetOperation). */
public class ReviseInfoSheetHandlerTest {
	static final String HANDLER = "com.fentalin.plm.ztdz.handlers.ReviseInfoSheetHandler";
	static final String SQL = "src/test/resources/com/fentalin/plm/modules/custom/informationsheet/areaK.sql";
	@TempDir
	File dir;

	static Connection db() throws Exception {
		Class.forName("oracle.jdbc.driver.OracleDriver");
		return DriverManager.getConnection("jdbc:oracle:thin:@localhost:1521:tcdb", "infodba", "infodba");
	}

	static String one(String sql) throws Exception {
		try (Connection c = db(); ResultSet rs = c.createStatement().executeQuery(sql)) {
			return rs.next() ? rs.getString(1) : null;
		}
	}

	@BeforeEach
	void rows() throws Exception {
		MessageBox.posted().clear();
		System.setProperty("db.stub.dir", new File(dir, "db").getPath());
		SqlUtil.freeAll();
		try (Connection c = db(); Reader r = Files.newBufferedReader(new File(SQL).toPath(), StandardCharsets.UTF_8)) {
			RunScript.execute(c, r);
			c.createStatement().executeUpdate("insert into CHINT_XXD_000 (CPXH, CPMC, HTMC, HTH, SL, FWBM, XXDH, XXDBB, XXDID, XXDLX) values ('LZZBJ9-10', '电流互感器', '宁波某风电场35kV升压站', 'HT2026-301', '12', '技术部;生产部', 'YHX260003-01', 'A', 'REV_K_xxd_ct_A', '中压电流互感器信息单')");
			c.createStatement().executeUpdate("insert into CHINT_XXD_007 (XH, CPXH, DLB, ZQJ, RL, SL, BZ, XXDBH, XXDBB, XXDID, XXDLX) values ('1', 'LZZBJ9-10', '600/5', '0.2S/10P20', '15/15', '12', '', 'YHX260003-01', 'A', 'REV_K_xxd_ct_A', '中压电流互感器信息单')");
		}
	}

	@AfterEach
	void close() {
		Ui.closeAll();
		System.clearProperty("db.stub.dir");
		SqlUtil.freeAll();
	}

	@Test
	void reviseCopiesRowsAndMakesNewSheet() throws Exception {
		Store store = Ui.site(dir, "areaK.json", "REV_K_xxd_ct_A");
		Ui.run(HANDLER, "");
		List<TCComponent> revs = store.find("ITM_K_xxd_ct").components("revision_list");
		TCComponent b = revs.get(revs.size() - 1);
		assertEquals("B", b.getProperty("item_revision_id"));
		assertEquals("LZZBJ9-10", one("select CPXH from CHINT_XXD_000 where XXDID = '" + b.getUid() + "'"));
		assertEquals("600/5", one("select DLB from CHINT_XXD_007 where XXDID = '" + b.getUid() + "'"));
		TCComponent sheet = b.components("IMAN_specification").get(0);
		assertEquals("生产信息传递通知单YHX260003-01.xlsx", sheet.components("ref_list").get(0).getProperty("original_file_name"));
	}

	@Test
	void unreleasedSheetIsRefused() throws Exception {
		Store store = Ui.site(dir, "areaK.json", "REV_K_xxd_wip_A");
		Ui.run(HANDLER, "");
		assertTrue(MessageBox.posted().toString().contains("请在生产信息传递通知单版本发布后再修订"));
		assertEquals(1, store.find("ITM_K_xxd_wip").components("revision_list").size());
	}
}
