/*
 * Runs the push commands that open no dialog on a revision selection, passing an empty action
 * code. Each test then checks the recorded BOM and route requests, the zt2_SapState write-back, or
 * the refusal message. Here posted matches by message ending, since it is SAPGeneralCommandTest's
 * version.
 */
package com.ixvedex.chint.sap2.commands;

import static com.ixvedex.chint.sap2.commands.SAPGeneralCommandTest.posted;
import static com.ixvedex.chint.sap2.commands.SAPGeneralCommandTest.recorded;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;


import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import com.alibaba.fastjson2.JSONObject;
import com.teamcenter.rac.util.MessageBox;

import hoststub.Store;
import testutil.StandInTest;
import testutil.Ui;

/** The commands that push the selected revision's BOM (and route) to SAP without a dialog. */
public class SAPGeneralPushCommandsTest extends StandInTest {
	/** 中压通用 (SAPZYGGCommand) and its 总装 form (SAPZYZTCommand). */
	@ParameterizedTest
	@ValueSource(strings = { "com.ixvedex.chint.sap2.commands.SAPZYGGCommand", "com.ixvedex.chint.sap2.commands.SAPZYZTCommand" })
	void pushesTheRevisionsBomAndRoute(String command) throws Exception {
		assumeTrue(System.getenv("TEMP") != null, "TEMP is not set");
		Store store = Ui.site(dir, "areaA.json", "A_REV_vcb");
		// These commands take no action code, so an empty string is passed.
		Ui.run(command, "");
		assertTrue(posted("传递结束"), MessageBox.posted().toString());
		JSONObject bom = recorded(dir, "SI_BOM_PLM_OUT_SYN").get(0).getJSONObject("request").getJSONArray("LIST").getJSONObject(0);
		assertEquals("2010000100", bom.getJSONObject("HEAD").getString("MATNR"));
		// The product's BOM must hold exactly two component lines.
		assertEquals(2, bom.getJSONArray("ITEMS").size());
		JSONObject route = recorded(dir, "SI_PROCESSROUTE_PLM_OUT_SYN").get(0).getJSONObject("request").getJSONArray("LIST").getJSONObject(0);
		// Operation numbers are four-digit strings, so the second operation of the first route
		// item reads 0020.
		assertEquals("0020", route.getJSONArray("ITEMS").getJSONObject(0).getJSONArray("SUBITEMS").getJSONObject(1).getString("VORNR"));
		assertEquals("已传", store.find("A_REV_vcb").getProperty("zt2_SapState"));
	}

	/** 部件BOM传递 (SAPBYCommand) on a released part. */
	@Test
	void partBomOfAReleasedPart() throws Exception {
		assumeTrue(System.getenv("TEMP") != null, "TEMP is not set");
		Ui.site(dir, "areaA.json", "A_REV_pole");
		Ui.run("com.ixvedex.chint.sap2.commands.SAPBYCommand", "");
		assertTrue(posted("传递结束"), MessageBox.posted().toString());
		JSONObject bom = recorded(dir, "SI_BOM_PLM_OUT_SYN").get(0).getJSONObject("request").getJSONArray("LIST").getJSONObject(0);
		// The part's own material heads the request, and its second component must be 3010000011.
		assertEquals("2010000150", bom.getJSONObject("HEAD").getString("MATNR"));
		assertEquals("3010000011", bom.getJSONArray("ITEMS").getJSONObject(1).getString("IDNRK"));
	}

	/**
	 * SAPBYCommand on the unreleased drawing A_REV_mech must post the refusal and record no BOM
	 * request.
	 */
	@Test
	void partBomOfAnUnreleasedDrawingIsRefused() throws Exception {
		Ui.site(dir, "areaA.json", "A_REV_mech");
		Ui.run("com.ixvedex.chint.sap2.commands.SAPBYCommand", "");
		assertTrue(posted("图纸未发布，不能执行传递操作"), MessageBox.posted().toString());
		assertTrue(recorded(dir, "SI_BOM_PLM_OUT_SYN").isEmpty());
	}
}
