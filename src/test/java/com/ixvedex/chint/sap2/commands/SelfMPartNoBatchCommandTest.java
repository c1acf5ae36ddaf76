package com.ixvedex.chint.sap2.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.JTree;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONObject;
import com.ixvedex.chint.sap2.operation.OutMPartNoBatchDialog;
import com.ixvedex.chint.sap2.util.SqlUtil;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.util.MessageBox;

import hoststub.Store;
import sapstub.PostEndpoint;
import testutil.Ui;

/**
 * 物料批量申请: each drawing to apply for is sent to the master data system's material application (PLM_Goods, reached
 * through the proxy setting), gets a part owned by dcproxy that represents it, and a row in chint_material.
 */
public class SelfMPartNoBatchCommandTest {
	static final String COMMAND = "com.ixvedex.chint.sap2.commands.SelfMPartNoBatchCommand";
	@TempDir
	File dir;
	PostEndpoint goods;

	@AfterEach
	void closeWindows() {
		if (goods != null) {
			goods.stop();
		}
		System.clearProperty("post.stub.dir");
		System.clearProperty("db.stub.dir");
		Ui.closeAll();
	}

	/** The site, with the code templates of the master data (ccem.sql): self-made sheet metal (M005's), general parts, purchased indicators. */
	Store site(String... targets) throws Exception {
		Store store = Ui.site(dir, "areaC.json", targets);
		// a database of this test's own, with no application yet
		System.setProperty("db.stub.dir", new File(dir, "db").getPath());
		SqlUtil.freeAll();
		// the fixed address of the code reaches the stand-in through the proxy setting
		goods = PostEndpoint.start(0);
		Ui.proxyTo(goods.port());
		System.setProperty("post.stub.dir", new File(dir, "goods-stub").getPath());
		return store;
	}

	List<JSONObject> sent() throws Exception {
		List<JSONObject> requests = new ArrayList<JSONObject>();
		for (File f : new File(dir, "goods-stub").listFiles()) {
			requests.add(JSON.parseObject(Files.readString(f.toPath())).getJSONObject("request").getJSONArray("Data").getJSONObject(0));
		}
		return requests;
	}

	/** The part made for the drawing, and its chint_material row (spec, state). */
	String applied(Store store, String drawing) throws Exception {
		TCComponent part = null;
		for (TCComponent c : store.all()) {
			if (c.components("TC_Is_Represented_By").contains(store.find(drawing))) {
				part = c;
			}
		}
		assertEquals("dcproxy", part.components("owning_user").get(0).getProperty("user_id"));
		SqlUtil.getTCDataConnection(store.preference("database_tc"));
		ResultSet rs = SqlUtil.read("select \"PmpcCode\",\"Spec\",\"Condition\" from CHINT_MATERIAL where \"PUID\" = ?", part.getUid());
		assertTrue(rs.next(), "no chint_material row for " + drawing);
		String row = rs.getString(1) + "|" + rs.getString(2) + "|" + rs.getString(3);
		SqlUtil.free();
		return row;
	}

	@Test
	void purchasedPartBatchAppliesTheSelectedPurchasedDrawingUnderTheChosenClass() throws Exception {
		Store store = site("REV_D3D_pur_A", "REV_D3D_side_A");
		Ui.run(COMMAND, "M007_2");
		OutMPartNoBatchDialog dialog = (OutMPartNoBatchDialog) Ui.window(OutMPartNoBatchDialog.class);
		JTable table = Ui.find(dialog.getContentPane(), JTable.class).get(0);
		for (int i = 0; i < 50 && table.getRowCount() == 0; i++) {
			Thread.sleep(100);
		}
		assertEquals(1, table.getRowCount(), "the self-made side panel is left out");
		assertTrue(table.getValueAt(0, 1).toString().contains("KYN28-09-01"));

		JTree tree = Ui.find(dialog.getContentPane(), JTree.class).get(0);
		Ui.clickNode(tree, "230201003", 2);
		assertEquals("230201003", table.getValueAt(0, 2).toString());
		MessageBox.posted().clear();
		Ui.click(dialog.getContentPane(), "申  请");
		for (int i = 0; i < 100 && MessageBox.posted().isEmpty(); i++) {
			Thread.sleep(100);
		}
		assertEquals(": 外购件批量申请结束", MessageBox.posted().get(0));
		JSONObject request = sent().get(0);
		assertEquals("P", request.getString("MP"));
		assertEquals("TAO", request.getString("UnitCode"));
		assertEquals("DXN8-Q/T3", request.getJSONObject("Feature").getString("F064"));
		assertEquals("230201003|DXN8-Q/T3|审核中", applied(store, "REV_D3D_pur_A"));
	}

	@Test
	void selfMadeBatchAppliesEverySelfMadeDrawingOfTheStructure() throws Exception {
		Store store = site("REV_D3D_body_A");
		MessageBox.posted().clear();
		Ui.run(COMMAND, "M007");
		assertEquals(": 自制件批量申请结束", MessageBox.posted().get(MessageBox.posted().size() - 1));
		List<JSONObject> requests = sent();
		assertEquals(3, requests.size(), "the cabinet body and its side and door panels");
		for (JSONObject request : requests) {
			assertEquals("230101001", request.getString("PmpcCode"));
			assertEquals("M", request.getString("MP"));
		}
		assertEquals("230101001|δ2×800×1100|审核中", applied(store, "REV_D3D_door_A"));
		assertEquals("230101001|δ2×800×2200|审核中", applied(store, "REV_D3D_side_A"));
	}

	/** 配变制造部 (M007): the box-type substation's drawings with plain ids are applied under the group's own template. */
	@Test
	void transformerSubstationBatchAppliesUnderGroupM007sTemplate() throws Exception {
		Store store = site("REV_XB_top_A");
		store.section("login").put("group", "GRP_M007");
		MessageBox.posted().clear();
		Ui.run(COMMAND, "M007");
		assertEquals(": 自制件批量申请结束", MessageBox.posted().get(MessageBox.posted().size() - 1));
		List<JSONObject> requests = sent();
		assertEquals(2, requests.size(), "the substation and its door panel");
		assertEquals("M007", requests.get(0).getString("CompanyCode"));
		assertEquals("230101003|δ2×900×2000|审核中", applied(store, "REV_XB_door_A"));
	}

	/** A door panel of its own spec on the substation's BOM line is applied as a general part, with the features of its class. */
	@Test
	void generalPartOfTheSubstationIsAppliedWithTheGeneralClassFeatures() throws Exception {
		Store store = site("REV_XB_top_A");
		store.section("login").put("group", "GRP_M007");
		store.find("OCC_XB1").props().put("ZT2_TYSpecifications", "δ2×900×2100");
		// the general class of the master data (ccem) gets its feature 名称
		SqlUtil.getConnection().createStatement().execute("INSERT INTO CcemVW_Prd (\"prhcode\", \"PrdNo\", \"PrdFeatureCode\", \"FeatureName\") VALUES ('PRH220103001', 1, 'F001', '名称')");
		Ui.run(COMMAND, "M007");
		JSONObject general = null;
		for (JSONObject request : sent()) {
			if ("220103001".equals(request.getString("PmpcCode"))) {
				general = request;
			}
		}
		assertEquals("高压室门板", general.getJSONObject("Feature").getString("F001"));
	}

	@Test
	void selfMadeBatchNeedsARevision() throws Exception {
		Ui.site(dir, "areaC.json", "FLD_zy_exec");
		MessageBox.posted().clear();
		Ui.run(COMMAND, "M007");
		assertEquals(": 请选中版本对象", MessageBox.posted().get(0));
	}
}
