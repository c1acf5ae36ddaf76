package com.ixvedex.chint.sap2.commands;

import static com.ixvedex.chint.sap2.commands.SAPGeneralCommandTest.posted;
import static com.ixvedex.chint.sap2.commands.SAPGeneralCommandTest.recorded;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.awt.Window;
import java.io.File;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.jupiter.api.Test;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.fentalin.plm.common.service.BomPasscontrolService;
import com.ixvedex.chint.sap2.util.SqlUtil;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.util.MessageBox;

import hoststub.Store;
import sapstub.BomPasscontrolEndpoint;
import testutil.StandInTest;
import testutil.Ui;

/** The commands that pick their path from the group's BOM class in CHINT_TYBOMTOSAP (M010 is class E, M060 class D). */
public class SAPZtCommandsTest extends StandInTest {
	/** Class E: 产成品BOM传递 sends each product's BOM and the assembly drawing found through its factory number. */
	@Test
	void productDialogOfClassE() throws Exception {
		assumeTrue(System.getenv("TEMP") != null, "TEMP is not set");
		Store store = Ui.site(dir, "areaA.json", "A_ITM_proj");
		// A second product is added to the 产成品 folder; it has its own BOM and no route.
		store.find("A_FLD_ccp").add("contents", store.find("A_ITM_pole")); // a second product, with its own BOM and no route
		Ui.run("com.ixvedex.chint.sap2.commands.SAPZYCommandzt", "");
		Window dialog = Ui.window("产成品信息");
		assertNotNull(dialog, MessageBox.posted().toString());
		Ui.click(dialog, "确认");
		// This waits up to about 30 s.
		for (int i = 0; i < 300 && !posted("传递结束"); i++) {
			Thread.sleep(100);
		}
		assertTrue(posted("传递结束"), MessageBox.posted().toString());
		// the second product's request holds its own BOM only, and no route of the first product is sent again
		JSONArray second = recorded(dir, "SI_BOM_PLM_OUT_SYN").get(1).getJSONObject("request").getJSONArray("LIST");
		assertEquals(1, second.size());
		assertEquals("2010000150", second.getJSONObject(0).getJSONObject("HEAD").getString("MATNR"));
		assertEquals(2, recorded(dir, "SI_PROCESSROUTE_PLM_OUT_SYN").size(), "the first product's route, by each of the two pushes");
	}

	/** Class E: the general push reads the BOM of the assembly drawing that shares the revision's factory number. */
	@Test
	void generalPushOfClassE() throws Exception {
		assumeTrue(System.getenv("TEMP") != null, "TEMP is not set");
		Ui.site(dir, "areaA.json", "A_REV_vcb");
		Ui.run("com.ixvedex.chint.sap2.commands.SAPZYGGCommandzt", "");
		assertTrue(posted("传递结束"), MessageBox.posted().toString());
		// In LIST the product's BOM is at index 1, and it holds the assembly drawing found through
		// the factory number.
		JSONObject bom = recorded(dir, "SI_BOM_PLM_OUT_SYN").get(0).getJSONObject("request").getJSONArray("LIST").getJSONObject(1);
		assertEquals("2010000100", bom.getJSONObject("HEAD").getString("MATNR"));
		assertEquals("2010000150", bom.getJSONArray("ITEMS").getJSONObject(0).getString("IDNRK"));
	}

	/** Group M041 (class B): the push registers its schemes with the pass-control service, which refuses schemes another push has in progress. */
	@Test
	void passControlOfGroupM041() throws Exception {
		assumeTrue(System.getenv("TEMP") != null, "TEMP is not set");
		// Port 0 lets the endpoint take any free port, which passcontrol.url() then reports.
		BomPasscontrolEndpoint passcontrol = BomPasscontrolEndpoint.start(0);
		// This is set before the site is built and cleared in finally, so later tests are not
		// pointed at this folder.
		System.setProperty("passcontrol.stub.dir", new File(dir, "passcontrol").getPath());
		try {
			Store store = Ui.site(dir, "areaA-M041.json", "A_ITM_proj");
			Window dialog = pushProductsThrough(passcontrol, store);
			JSONArray boms = recorded(dir, "SI_BOM_PLM_OUT_SYN").get(0).getJSONObject("request").getJSONArray("LIST");
			assertEquals("2041000100", boms.getJSONObject(1).getJSONObject("HEAD").getString("MATNR"));
			JSONObject scheme = passcontrol.schemes().get(0);
			assertEquals("2041000301", scheme.getString("fananno"));
			assertEquals(BomPasscontrolEndpoint.PASSED, scheme.getString("state"));
			// another client begins a push of the same scheme: this push is refused with the service's message
			BomPasscontrolService.initState(JSON.toJSONString(passcontrol.schemes()));
			Ui.click(dialog, "确认");
			waitFor("正在传递中");
			// The refused push sends no further BOM, so only the first push's request remains.
			assertEquals(1, recorded(dir, "SI_BOM_PLM_OUT_SYN").size());
		} finally {
			passcontrol.stop();
			System.clearProperty("passcontrol.stub.dir");
		}
	}

	/** Group M041 (class B): each scheme's BOM goes out under its own header, with that scheme's quantity as the base quantity. */
	@Test
	void schemesOfGroupM041KeepTheirOwnQuantity() throws Exception {
		assumeTrue(System.getenv("TEMP") != null, "TEMP is not set");
		BomPasscontrolEndpoint passcontrol = BomPasscontrolEndpoint.start(0);
		System.setProperty("passcontrol.stub.dir", new File(dir, "passcontrol").getPath());
		try {
			Store store = Ui.site(dir, "areaA-M041.json", "A_ITM_proj");
			// a second 结构方案 of the same factory number, of quantity 3, in a product of 5
			store.find("A_REV_m41").props().put("zt2_Quantity", "5");
			TCComponent item = store.newComponent("Part", "A_ITM_s41b");
			item.props().putAll(store.find("A_ITM_s41").props());
			item.props().put("item_id", "2041000302");
			item.props().put("zt2_MaterialNo", "2041000302");
			// The refs are copied first, then revision_list is replaced, so the new item points at
			// its own revision.
			item.refs().putAll(store.find("A_ITM_s41").refs());
			item.refs().put("revision_list", new ArrayList<String>(List.of("A_REV_s41b")));
			TCComponent rev = store.newComponent("Part Revision", "A_REV_s41b");
			rev.props().putAll(store.find("A_REV_s41").props());
			rev.props().put("item_id", "2041000302");
			rev.props().put("zt2_MaterialNo", "2041000302");
			rev.props().put("zt2_Quantity", "3");
			rev.refs().putAll(store.find("A_REV_s41").refs());
			// items_tag is replaced in the same way, so the revision points back at the new item.
			rev.refs().put("items_tag", new ArrayList<String>(List.of("A_ITM_s41b")));
			pushProductsThrough(passcontrol, store);
			Map<String, String> quantities = new TreeMap<String, String>();
			JSONArray boms = recorded(dir, "SI_BOM_PLM_OUT_SYN").get(0).getJSONObject("request").getJSONArray("LIST");
			for (int i = 0; i < boms.size(); i++) {
				JSONObject bom = boms.getJSONObject(i);
				if ("2041000100".equals(bom.getJSONObject("HEAD").getString("MATNR"))) {
					// Keyed by the scheme's number, which is the first item's IDNRK, with the
					// header's BMENG as the value.
					quantities.put(bom.getJSONArray("ITEMS").getJSONObject(0).getString("IDNRK"), bom.getJSONObject("HEAD").getString("BMENG"));
				}
			}
			// The fixture's scheme keeps quantity 2 and the new one 3, not the product's 5.
			assertEquals(Map.of("2041000301", "2", "2041000302", "3"), quantities);
		} finally {
			passcontrol.stop();
			System.clearProperty("passcontrol.stub.dir");
		}
	}

	/** Points CHINT_API_URL at the pass-control service, runs 产成品BOM传递 on the site's project, presses 确认 and waits up to 30 s for 传递成功; returns the 产成品信息 dialog. */
	private static Window pushProductsThrough(BomPasscontrolEndpoint passcontrol, Store store) throws Exception {
		// This must be set before the run so the push registers its schemes with this endpoint.
		store.setPreference("CHINT_API_URL", new String[] { passcontrol.url() });
		Ui.run("com.ixvedex.chint.sap2.commands.SAPZYCommandzt", "");
		Window dialog = Ui.window("产成品信息");
		assertNotNull(dialog, MessageBox.posted().toString());
		Ui.click(dialog, "确认");
		waitFor("传递成功");
		return dialog;
	}

	private static void waitFor(String text) throws InterruptedException {
		// This polls every 100 ms, 300 times, so it waits about 30 s at most.
		for (int i = 0; i < 300 && MessageBox.posted().stream().noneMatch(m -> m.contains(text)); i++) {
			Thread.sleep(100);
		}
		assertTrue(MessageBox.posted().stream().anyMatch(m -> m.contains(text)), MessageBox.posted().toString());
	}

	/** Group M060: the background push only records the request for the SAP job. */
	@Test
	void backgroundPushRecordsTheRequest() throws Exception {
		SqlUtil.freeAll(); // a connection left open by an earlier job would point at that job's database
		Store store = Ui.site(dir, "areaA.json", "A_REV_vcb");
		// The login group becomes M060 (class D); the default M010 is class E, and class E is
		// refused below.
		store.section("login").put("group", "GRP_M060");
		Ui.run("com.ixvedex.chint.sap2.commands.SAPBJYBCommand", "");
		assertTrue(posted("传递请求已记录，请等待飞书通知."), MessageBox.posted().toString());
		// This opens the connection to the database named by database_tc before reading.
		SqlUtil.getTCDataConnection(store.preference("database_tc"));
		// the insert's column list puts the target's uid in KEYMSG
		ResultSet rs = SqlUtil.read("select FACTORY, TRANSFER, TASKSTAUTS from CHINT_BOM_TO_SAP_SUM where KEYMSG = ?", "A_REV_vcb");
		assertTrue(rs.next());
		assertEquals("M060", rs.getString(1));
		assertEquals("部件传递", rs.getString(2));
		assertEquals("等待组织", rs.getString(3));
		// The connection is freed again so later jobs do not reuse it.
		SqlUtil.freeAll();
	}

	@Test
	void backgroundPushIsRefusedToClassE() throws Exception {
		// The default login group is M010, which is class E.
		Ui.site(dir, "areaA.json", "A_REV_vcb");
		Ui.run("com.ixvedex.chint.sap2.commands.SAPBJYBCommand", "");
		assertTrue(posted("当前组不可使用该功能"), MessageBox.posted().toString());
	}
}
