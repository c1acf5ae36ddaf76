package com.ixvedex.chint.sap2.commands;

import static com.ixvedex.chint.sap2.commands.SAPGeneralCommandTest.recorded;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.awt.Window;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.teamcenter.rac.util.MessageBox;

import hoststub.Store;
import testutil.StandInTest;
import testutil.Ui;

/** The SAP menu on a project: the finished products of its 产成品 folder, sent to SAP from the dialog. */
public class SAPCommandTest extends StandInTest {
	static final String COMMAND = "com.ixvedex.chint.sap2.commands.SAPCommand";
	static boolean posted(String text) {
		return MessageBox.posted().stream().anyMatch(m -> m.contains(text));
	}

	/** 箱变 M007, 真空开关 M010, 绝缘子 M011, 母差 M030: each opens its product dialog. */
	@ParameterizedTest
	@ValueSource(strings = { "M007", "M010", "M011", "M030" })
	void sendsTheCheckedProductsBomToSap(String code) throws Exception {
		assumeTrue(System.getenv("TEMP") != null, "TEMP is not set");
		Store store = Ui.site(dir, "areaA.json", "A_ITM_proj");
		Ui.run(COMMAND, code);
		Window dialog = Ui.window("产成品信息");
		if (dialog == null) {
			dialog = Ui.window("产成品信息");
		}
		assertNotNull(dialog, MessageBox.posted().toString());
		Ui.click(dialog, " BOM传递SAP ");
		for (int i = 0; i < 200 && !"已传".equals(store.find("A_REV_vcb").getProperty("zt2_SapState")); i++) {
			Thread.sleep(100);
		}
		assertEquals("已传", store.find("A_REV_vcb").getProperty("zt2_SapState"), MessageBox.posted().toString());
		JSONArray boms = recorded(dir, "SI_BOM_PLM_OUT_SYN").get(0).getJSONObject("request").getJSONArray("LIST");
		JSONObject head = boms.getJSONObject(boms.size() - 1).getJSONObject("HEAD");
		assertEquals("2010000100", head.getString("MATNR"));
		assertEquals("M010", head.getString("WERKS"));
		assertTrue(recorded(dir, "SI_PROCESSROUTE_PLM_OUT_SYN").size() > 0);
	}

	/** BOM确认 pushes the design confirmation of the checked products and marks them confirmed. */
	@Test
	void bomConfirmationIsPushedAndWrittenBack() throws Exception {
		Store store = Ui.site(dir, "areaA.json", "A_ITM_proj");
		Ui.run(COMMAND, "M010");
		Ui.click(Ui.window("产成品信息"), "BOM确认");
		Window confirm = Ui.window(w -> w instanceof javax.swing.JDialog && !Ui.find(w, javax.swing.JButton.class).stream()
				.filter(b -> "是".equals(b.getText())).findAny().isEmpty());
		assertNotNull(confirm);
		Ui.click(confirm, "是");
		for (int i = 0; i < 100 && !posted("以下产品确认成功"); i++) {
			Thread.sleep(100);
		}
		assertTrue(posted("以下产品确认成功"), MessageBox.posted().toString());
		String json = recorded(dir, "SI_PUSH_BOM_PLM_OUT_SYN").get(0).getJSONObject("request").getJSONObject("JSONINFO").getString("DATA");
		assertTrue(json.contains("\"MATNR\":\"2010000100\""), json);
		assertEquals("已确认", store.find("A_REV_vcb").getProperty("zt2_SapBomState"));
	}

	@Test
	void aPartIsNoProject() throws Exception {
		Ui.site(dir, "areaA.json", "A_REV_vcb");
		Ui.run(COMMAND, "M010");
		assertTrue(posted("请选择项目对象"));
		assertNull(Ui.showing(javax.swing.JDialog.class));
	}
}
