/*
 * Tests the 高压 SAP push commands end to end on a site loaded from a JSON fixture. The
 * product-dialog test hands the dialog run to a shared helper, which returns the material numbers
 * of the sent BOMs. Each general-push test runs one command class on a revision. It then checks
 * the posted messages, the first recorded BOM request and the route requests, and in one case the
 * state written back to the revision. Every message assertion prints MessageBox.posted(), so a
 * failure shows what was actually posted.
 */
package com.ixvedex.chint.sap2.gykg.commands;

import static com.ixvedex.chint.sap2.commands.SAPGeneralCommandTest.posted;
import static com.ixvedex.chint.sap2.commands.SAPGeneralCommandTest.recorded;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import com.alibaba.fastjson2.JSONObject;
import com.ixvedex.chint.sap2.commands.SAPProjectDialogsTest;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.util.MessageBox;

import hoststub.Store;
import testutil.StandInTest;
import testutil.Ui;

/** 高压 SAP pushes: the product dialog on a project, and the general push (and its 总装 form) on a revision. */
public class SAPGYCommandsTest extends StandInTest {
	@Test
	void productDialogSendsTheSchemeAndTheProduct() throws Exception {
		List<String> boms = SAPProjectDialogsTest.send(dir, "com.ixvedex.chint.sap2.gykg.commands.SAPGYCommand", "产成品信息", "BOM传递SAP");
		// List equality is ordered, so the scheme's BOM must be sent before the product's.
		assertEquals(List.of("2010000301", "2010000100"), boms);
	}

	/** The structure is read from the structure viewer the job opens the revision in. */
	@ParameterizedTest
	@ValueSource(strings = { "SAPGYGGCommand", "SAPGYZTCommand" })
	void generalPushSendsBomAndRoute(String command) throws Exception {
		// Without TEMP the test is skipped rather than failed.
		assumeTrue(System.getenv("TEMP") != null, "TEMP is not set");
		Store store = Ui.site(dir, "areaA.json", "A_REV_vcb");
		Ui.run("com.ixvedex.chint.sap2.gykg.commands." + command, "");
		assertTrue(posted("传递结束"), MessageBox.posted().toString());
		// Only the first entry of LIST in the first recorded request is checked.
		JSONObject bom = recorded(dir, "SI_BOM_PLM_OUT_SYN").get(0).getJSONObject("request").getJSONArray("LIST").getJSONObject(0);
		assertEquals("2010000100", bom.getJSONObject("HEAD").getString("MATNR"));
		assertTrue(recorded(dir, "SI_PROCESSROUTE_PLM_OUT_SYN").size() > 0);
		// The push marks the revision 已传 once the calls are recorded.
		assertEquals("已传", store.find("A_REV_vcb").getProperty("zt2_SapState"));
	}

	/** A leaf part whose material amount is not a number is told of, and the push still sends the BOM with that part. */
	@ParameterizedTest
	@ValueSource(strings = { "SAPGYGGCommand", "SAPGYZTCommand" })
	void materialAmountNotANumberIsToldAndThePushEnds(String command) throws Exception {
		assumeTrue(System.getenv("TEMP") != null, "TEMP is not set");
		Store store = Ui.site(dir, "areaA.json", "A_REV_vcb");
		TCComponent form = store.create("Part Revision Master");
		form.props().put("object_name", "2010000201/A");
		// A value that does not parse as a number triggers the warning.
		form.props().put("rt4MaterialNum", "约3");
		TCComponent material = store.create("Part");
		material.props().put("item_id", "3000000001");
		// Both the form and the material hang on A_REV_arc, so the push meets them while walking
		// the structure.
		store.find("A_REV_arc").add("IMAN_master_form_rev", form);
		store.find("A_REV_arc").add("RT4MaterialR", material);
		Ui.run("com.ixvedex.chint.sap2.gykg.commands." + command, "");
		assertTrue(posted("2010000201/A的材料用料不为数字！"), MessageBox.posted().toString());
		assertTrue(posted("传递结束"), MessageBox.posted().toString());
		JSONObject bom = recorded(dir, "SI_BOM_PLM_OUT_SYN").get(0).getJSONObject("request").getJSONArray("LIST").getJSONObject(0);
		// The part with the bad amount is still the first BOM item, which shows the warning did
		// not stop the push.
		assertEquals("2010000201", bom.getJSONArray("ITEMS").getJSONObject(0).getString("IDNRK"));
	}
}
