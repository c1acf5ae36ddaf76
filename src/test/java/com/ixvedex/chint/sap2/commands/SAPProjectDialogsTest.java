package com.ixvedex.chint.sap2.commands;

import static com.ixvedex.chint.sap2.commands.SAPGeneralCommandTest.recorded;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.teamcenter.rac.util.MessageBox;

import hoststub.Store;
import testutil.StandInTest;
import testutil.Ui;

/** The product dialogs opened on a project (中压, 总装; 高压 in gykg.commands): the send buttons push the products' BOMs. */
public class SAPProjectDialogsTest extends StandInTest {
	/** Opens the command's dialog on the project, presses the button and waits for the BOM request. */
	public static List<String> send(File dir, String command, String title, String button) throws Exception {
		// A failed assumption here skips the calling test, including SAPZYMessageTest.
		assumeTrue(System.getenv("TEMP") != null, "TEMP is not set");
		Ui.site(dir, "areaA.json", "A_ITM_proj");
		Ui.run(command, "");
		Window dialog = Ui.window(title);
		assertNotNull(dialog, MessageBox.posted().toString());
		JTable table = Ui.find(dialog, JTable.class).get(0);
		// The row is ticked on the event thread, and column 0 is taken to be the check column.
		Ui.edt(() -> table.setValueAt(true, 0, 0));
		Ui.click(dialog, button);
		// This waits about 20 s for the first request only; later requests of the same push may
		// still be arriving.
		for (int i = 0; i < 200 && recorded(dir, "SI_BOM_PLM_OUT_SYN").isEmpty(); i++) {
			Thread.sleep(100);
		}
		assertTrue(recorded(dir, "SI_BOM_PLM_OUT_SYN").size() > 0, MessageBox.posted().toString());
		List<String> heads = new ArrayList<String>();
		// Heads are collected from every request in file-name order, and in LIST order within
		// each.
		for (JSONObject r : recorded(dir, "SI_BOM_PLM_OUT_SYN")) {
			JSONArray list = r.getJSONObject("request").getJSONArray("LIST");
			for (int i = 0; i < list.size(); i++) {
				heads.add(list.getJSONObject(i).getJSONObject("HEAD").getString("MATNR"));
			}
		}
		return heads;
	}

	/** Opens 产成品信息 (SAPZYCommand) on the selected project, ticks the first product and presses 结构方案传递. */
	private static void pressStructureSchemePush() throws Exception {
		Ui.run("com.ixvedex.chint.sap2.commands.SAPZYCommand", "");
		Window dialog = Ui.window("产成品信息");
		assertNotNull(dialog, MessageBox.posted().toString());
		JTable table = Ui.find(dialog, JTable.class).get(0);
		Ui.edt(() -> table.setValueAt(true, 0, 0));
		Ui.click(dialog, "结构方案传递");
	}

	@Test
	void mediumVoltageStructureScheme() throws Exception {
		List<String> boms = send(dir, "com.ixvedex.chint.sap2.commands.SAPZYCommand", "产成品信息", "结构方案传递");
		// the scheme found through the factory number, its part, and the product on top
		assertEquals(List.of("2010000150", "2010000301", "2010000100"), boms);
	}

	/** SAP refuses the product's factory number (the project has no number): the push stops with SAP's message and sends no BOM. */
	@Test
	void refusedFactoryNumberStopsTheSchemePush() throws Exception {
		assumeTrue(System.getenv("TEMP") != null, "TEMP is not set");
		Store store = Ui.site(dir, "areaA.json", "A_ITM_proj");
		// An empty project number makes SAP refuse the factory number.
		store.find("A_ITM_proj").props().put("zt2_ProjectNo", "");
		pressStructureSchemePush();
		// This also stops on 传递成功, so an unexpected success fails at the assertion instead of
		// waiting out the full time.
		for (int i = 0; i < 200 && MessageBox.posted().stream().noneMatch(m -> m.contains("发生错误") || m.contains("传递成功")); i++) {
			Thread.sleep(100);
		}
		assertTrue(MessageBox.posted().stream().anyMatch(m -> m.contains("发生错误") && m.contains("PSPID")), MessageBox.posted().toString());
		assertEquals(0, recorded(dir, "SI_BOM_PLM_OUT_SYN").size());
	}

	/** 结构方案传递 with notify rules for named product types only (no catch-all entry): a product of another type is still sent. */
	@Test
	void structureSchemeWithoutCatchAllNotifyRule() throws Exception {
		assumeTrue(System.getenv("TEMP") != null, "TEMP is not set");
		Store store = Ui.site(dir, "areaA.json", "A_ITM_proj");
		// Only named product types have a rule, with no catch-all entry.
		store.setPreference("CHINT_M008_Notify", new String[] { "结构生产:开关柜|zhangwei", "电气生产:zhangwei" });
		pressStructureSchemePush();
		for (int i = 0; i < 200 && recorded(dir, "SI_BOM_PLM_OUT_SYN").isEmpty() && MessageBox.posted().stream().noneMatch(m -> m.contains("发生错误")); i++) {
			Thread.sleep(100);
		}
		// Exactly one BOM request shows the product was sent despite having no matching rule.
		assertEquals(1, recorded(dir, "SI_BOM_PLM_OUT_SYN").size(), MessageBox.posted().toString());
	}

	@Test
	void assemblyDrawingProducts() throws Exception {
		List<String> boms = send(dir, "com.ixvedex.chint.sap2.commands.SAPZZCommand", "变压器产成品", "BOM传递");
		// the assembly drawing found through the factory number gives the product its BOM
		assertEquals(List.of("2010000150", "2010000100"), boms);
	}
}
