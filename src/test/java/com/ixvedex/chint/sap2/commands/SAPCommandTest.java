/*
 * Checks the SAP command run on a project. Each test builds a site from areaA.json, either
 * directly, through an overlay file that includes it, or with edits made in the returned store. It
 * then runs the command with a plant action code and presses a button in the 产成品信息 dialog. Finally
 * it polls with 100 ms sleeps for a write-back or a posted message, and reads the requests
 * recorded per SAP service, oldest first, through SAPGeneralCommandTest.recorded.
 */
package com.ixvedex.chint.sap2.commands;

import static com.ixvedex.chint.sap2.commands.SAPGeneralCommandTest.recorded;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.util.MessageBox;

import hoststub.Store;
import testutil.StandInTest;
import testutil.Ui;

/** The SAP menu on a project: the finished products of its 产成品 folder, sent to SAP from the dialog. */
public class SAPCommandTest extends StandInTest {
	static final String COMMAND = "com.ixvedex.chint.sap2.commands.SAPCommand";
	static boolean posted(String text) {
		// Matches the text anywhere in a posted message, whereas SAPGeneralCommandTest.posted
		// requires the message to end with it.
		return MessageBox.posted().stream().anyMatch(m -> m.contains(text));
	}

	/** 箱变 M007, 真空开关 M010, 绝缘子 M011, 母差 M030: each opens its product dialog. */
	@ParameterizedTest
	@ValueSource(strings = { "M007", "M010", "M011", "M030" })
	void sendsTheCheckedProductsBomToSap(String code) throws Exception {
		// Skips the test, rather than failing it, when TEMP is unset.
		assumeTrue(System.getenv("TEMP") != null, "TEMP is not set");
		Store store = Ui.site(dir, "areaA.json", "A_ITM_proj");
		Ui.run(COMMAND, code);
		Window dialog = Ui.window("产成品信息");
		// A second lookup gives the dialog one more chance to appear before the assertion. If it
		// still never opens, the assertion message lists every posted box to explain why.
		if (dialog == null) {
			dialog = Ui.window("产成品信息");
		}
		assertNotNull(dialog, MessageBox.posted().toString());
		Ui.click(dialog, " BOM传递SAP ");
		// The push finishes after the click returns, so the test polls up to 200 × 100 ms, about
		// 20 s, for A_REV_vcb's zt2_SapState to read 已传.
		for (int i = 0; i < 200 && !"已传".equals(store.find("A_REV_vcb").getProperty("zt2_SapState")); i++) {
			Thread.sleep(100);
		}
		assertEquals("已传", store.find("A_REV_vcb").getProperty("zt2_SapState"), MessageBox.posted().toString());
		JSONArray boms = recorded(dir, "SI_BOM_PLM_OUT_SYN").get(0).getJSONObject("request").getJSONArray("LIST");
		// The last LIST entry is the product's own header; for every action code, M007 included,
		// the plant must be M010.
		JSONObject head = boms.getJSONObject(boms.size() - 1).getJSONObject("HEAD");
		assertEquals("2010000100", head.getString("MATNR"));
		assertEquals("M010", head.getString("WERKS"));
		assertTrue(recorded(dir, "SI_PROCESSROUTE_PLM_OUT_SYN").size() > 0);
	}

	/** 箱变 M007: a part whose first process belongs to another group is sent with its own group's route. */
	@Test
	void theRouteOfTheCurrentGroupsProcessIsSent() throws Exception {
		assumeTrue(System.getenv("TEMP") != null, "TEMP is not set");
		// the areaA process becomes group M060's; a process of M010 with one operation comes after it
		java.nio.file.Files.writeString(new java.io.File(dir, "areaA-M060.json").toPath(), """
				{"include": ["areaA.json"], "objects": [
				{"uid": "A_REV_mep", "type": "MEProcessRevision", "props": {"item_id": "MP2010000100", "item_revision_id": "A", "object_name": "真空断路器总装工艺"}, "refs": {"items_tag": ["A_ITM_mep"], "IMAN_METarget": ["A_REV_vcb", "A_REV_zz", "A_REV_pole"], "bom_occurrences": ["A_OCC_op1", "A_OCC_op2"], "owning_group": ["GRP_M060"]}},
				{"uid": "A_ITM_mep10", "type": "MEProcess", "props": {"item_id": "MP2010000101", "object_name": "真空断路器装配工艺"}, "refs": {"revision_list": ["A_REV_mep10"], "owning_group": ["GRP_M010"]}},
				{"uid": "A_REV_mep10", "type": "MEProcessRevision", "props": {"item_id": "MP2010000101", "item_revision_id": "A", "object_name": "真空断路器装配工艺"}, "refs": {"items_tag": ["A_ITM_mep10"], "IMAN_METarget": ["A_REV_vcb", "A_REV_zz", "A_REV_pole"], "bom_occurrences": ["A_OCC_op10"], "owning_group": ["GRP_M010"]}},
				{"uid": "A_OCC_op10", "type": "PSOccurrence", "props": {"bl_sequence_no": "10", "zt2_ControlCode": "ZP01", "zt2_ArtificialTime": "20", "zt2_MachineTime": "15", "zt2_ReadinessTime": "5"}, "refs": {"child": ["A_REV_op2"]}}]}
				""");
		// The overlay file includes areaA.json and redefines objects by uid, and it is loaded in
		// place of areaA.json.
		Store store = Ui.site(dir, "areaA-M060.json", "A_ITM_proj");
		Ui.run(COMMAND, "M007");
		Ui.click(Ui.window("产成品信息"), " BOM传递SAP ");
		for (int i = 0; i < 200 && !"已传".equals(store.find("A_REV_vcb").getProperty("zt2_SapState")); i++) {
			Thread.sleep(100);
		}
		JSONArray routes = recorded(dir, "SI_PROCESSROUTE_PLM_OUT_SYN").get(0).getJSONObject("request").getJSONArray("LIST");
		// Two route entries are expected, and each must carry only the single operation of the
		// M010 process, not the two operations of the M060 one.
		assertEquals(2, routes.size(), routes.toString());
		for (int i = 0; i < routes.size(); i++) {
			JSONArray ops = routes.getJSONObject(i).getJSONArray("ITEMS").getJSONObject(0).getJSONArray("SUBITEMS");
			assertEquals(1, ops.size(), routes.toString());
			// ZK02 is expected here rather than ZK01, the work centre that the general push sends
			// for the unchanged areaA process.
			assertEquals("ZK02", ops.getJSONObject(0).getString("ARBPL"));
		}
	}

	/** 箱变 M007: a final-assembly design that resolves to no material stops the push and is reported. */
	@Test
	void aDesignWithoutMaterialIsReportedAndNothingIsSent() throws Exception {
		assumeTrue(System.getenv("TEMP") != null, "TEMP is not set");
		// A_REV_zz is redefined with props that hold no zt2_MaterialNo.
		java.nio.file.Files.writeString(new java.io.File(dir, "areaA-zz.json").toPath(), """
				{"include": ["areaA.json"], "objects": [
				{"uid": "A_REV_zz", "type": "ZT2_Design3DRevision", "props": {"item_id": "ZZ-VS1-12-001", "item_revision_id": "A", "object_name": "VS1-12 断路器总装", "zt2_Source": "自制", "zt2_Diagram": "N", "zt2_SapState": "待传"}, "refs": {"items_tag": ["A_ITM_zz"], "ZT2_FactoryNumber": ["A_ITM_fn1"], "structure_revisions": ["A_BVR_zz"], "bom_occurrences": ["A_OCC_zz1", "A_OCC_zz2"], "owning_group": ["GRP_M010"]}}]}
				""");
		Ui.site(dir, "areaA-zz.json", "A_ITM_proj");
		Ui.run(COMMAND, "M007");
		Ui.click(Ui.window("产成品信息"), " BOM传递SAP ");
		// The report shows in a window looked up by SAPMessageUtil's class rather than by its
		// title.
		Window message = Ui.window(com.ixvedex.chint.sap2.util.SAPMessageUtil.class);
		assertNotNull(message);
		String text = Ui.find((java.awt.Container) message, javax.swing.JTextArea.class).get(0).getText();
		assertTrue(text.contains("缺少物料编码"), text);
		// An empty list means the sap folder holds no BOM request at all, so the stop came before
		// anything was sent.
		assertTrue(recorded(dir, "SI_BOM_PLM_OUT_SYN").isEmpty());
	}

	/** BOM确认 pushes the design confirmation of the checked products and marks them confirmed. */
	@Test
	void bomConfirmationIsPushedAndWrittenBack() throws Exception {
		Store store = Ui.site(dir, "areaA.json", "A_ITM_proj");
		Ui.run(COMMAND, "M010");
		Ui.click(Ui.window("产成品信息"), "BOM确认");
		// The confirmation prompt is taken to be whichever JDialog has a 是 button; clicking that
		// button starts the confirmation push.
		Window confirm = Ui.window(w -> w instanceof javax.swing.JDialog && !Ui.find(w, javax.swing.JButton.class).stream()
				.filter(b -> "是".equals(b.getText())).findAny().isEmpty());
		assertNotNull(confirm);
		Ui.click(confirm, "是");
		for (int i = 0; i < 100 && !posted("以下产品确认成功"); i++) {
			Thread.sleep(100);
		}
		assertTrue(posted("以下产品确认成功"), MessageBox.posted().toString());
		// This service carries its payload as a JSON string in JSONINFO.DATA, so the check is a
		// substring match on the serialized text.
		String json = recorded(dir, "SI_PUSH_BOM_PLM_OUT_SYN").get(0).getJSONObject("request").getJSONObject("JSONINFO").getString("DATA");
		assertTrue(json.contains("\"MATNR\":\"2010000100\""), json);
		assertEquals("已确认", store.find("A_REV_vcb").getProperty("zt2_SapBomState"));
	}

	/** A part with two routes, the first of another group: the route of the user's group (M010) is sent. */
	@Test
	void sendsTheRouteOfTheUsersGroup() throws Exception {
		assumeTrue(System.getenv("TEMP") != null, "TEMP is not set");
		Store store = Ui.site(dir, "areaA.json", "A_ITM_proj");
		// A_REV_mepkt becomes the other group's route: it moves to GRP_M060 and now also targets
		// A_REV_pole.
		TCComponent other = store.find("A_REV_mepkt");
		// The list is wrapped in an ArrayList because List.of is immutable; this keeps it as
		// mutable as the store's own IMAN_METarget list, which is appended to next.
		other.refs().put("owning_group", new ArrayList<String>(List.of("GRP_M060")));
		other.refs().get("IMAN_METarget").add("A_REV_pole");
		// The new revision copies the props and sits under the same item. It targets only
		// A_REV_pole through the single occurrence A_OCC_op2, and no owning_group is put on it
		// here.
		TCComponent own = store.create("MEProcessRevision");
		own.props().putAll(other.props());
		own.refs().put("items_tag", new ArrayList<String>(List.of("A_ITM_mepkt")));
		own.refs().put("IMAN_METarget", new ArrayList<String>(List.of("A_REV_pole")));
		own.refs().put("bom_occurrences", new ArrayList<String>(List.of("A_OCC_op2")));
		Ui.run(COMMAND, "M030");
		Ui.click(Ui.window("产成品信息"), " BOM传递SAP ");
		// Waits up to 20 s for 传递成功 before the route requests are read.
		for (int i = 0; i < 200 && !posted("传递成功"); i++) {
			Thread.sleep(100);
		}
		String routes = recorded(dir, "SI_PROCESSROUTE_PLM_OUT_SYN").toString();
		// 2010000150 is the header that SAPBYCommand sends for A_REV_pole.
		assertTrue(routes.contains("\"MATNR\":\"2010000150\""), routes);
		assertFalse(routes.contains("\"VGW01\":\"60\""), routes); // 60: the other group's operation
	}

	/**
	 * A revision is selected instead of the project, so the command should post 请选择项目对象 and open
	 * no dialog.
	 */
	@Test
	void aPartIsNoProject() throws Exception {
		Ui.site(dir, "areaA.json", "A_REV_vcb");
		Ui.run(COMMAND, "M010");
		assertTrue(posted("请选择项目对象"));
		assertNull(Ui.showing(javax.swing.JDialog.class));
	}

	/** 箱变 M007: a bought-in part that has a BOM view of its own is sent as an item, the push ends. */
	@Test
	void aBoughtInPartWithABomViewIsSentAsAnItem() throws Exception {
		assumeTrue(System.getenv("TEMP") != null, "TEMP is not set");
		Store store = Ui.site(dir, "areaA.json", "A_ITM_proj");
		// The bought-in part is given the pole's BOM view and one of its occurrences, so it now
		// has a structure of its own.
		TCComponent mech = store.find("A_REV_mech"); // 外购
		mech.refs().put("structure_revisions", new ArrayList<String>(List.of("A_BVR_pole")));
		mech.refs().put("bom_occurrences", new ArrayList<String>(List.of("A_OCC_pole2")));
		Ui.run(COMMAND, "M007");
		Ui.click(Ui.window("产成品信息"), " BOM传递SAP ");
		for (int i = 0; i < 200 && !"已传".equals(store.find("A_REV_vcb").getProperty("zt2_SapState")); i++) {
			Thread.sleep(100);
		}
		assertEquals("已传", store.find("A_REV_vcb").getProperty("zt2_SapState"), MessageBox.posted().toString());
		JSONArray boms = recorded(dir, "SI_BOM_PLM_OUT_SYN").get(0).getJSONObject("request").getJSONArray("LIST");
		// Only the last LIST entry's items are searched, and 2010000202 must appear among them as
		// a component line.
		String items = boms.getJSONObject(boms.size() - 1).getJSONArray("ITEMS").toString();
		assertTrue(items.contains("\"IDNRK\":\"2010000202\""), items);
	}
}
