/*
 * Each test loads areaJ.json, with the named revisions as the selection, and runs a command by its
 * class name under PKG. It then checks the newest message, the store, the system clipboard, the
 * day's log file under TEMP, or standard output. lastMessage compares against the message count
 * taken before the run, so a message left by an earlier test cannot pass. The route test counts
 * matching log lines before and after, because the log of the same day keeps growing across runs.
 */
package com.ixvedex.chint.sap2.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.util.MessageBox;

import hoststub.Store;
import testutil.Ui;

/** The object tools that run at once on the selection: release removal, description copy, property refreshes, test commands. */
public class ObjectToolCommandsTest {
	/**
	 * Prefix joined with simple class names to give the fully qualified name passed to Ui.run.
	 */
	static final String PKG = "com.ixvedex.chint.sap2.commands.";
	@TempDir
	File dir;

	@AfterEach
	void closeWindows() {
		Ui.closeAll();
	}

	/**
	 * Asserts that at least one message was posted since before, then returns the newest one.
	 * Without this check a stale message could be read, or an empty list would throw.
	 */
	String lastMessage(int before) {
		assertTrue(MessageBox.posted().size() > before, "no message");
		return MessageBox.posted().get(MessageBox.posted().size() - 1);
	}

	@Test
	void deleteTcmStartsOneProcessOnAllSelected() throws Exception {
		// Two revisions are selected, so a single process must hold both as targets.
		Store store = Ui.site(dir, "areaJ.json", "REV_J_frame", "REV_J_door");
		int before = MessageBox.posted().size();
		Ui.run(PKG + "DeleteTCMCommand", "");
		assertTrue(lastMessage(before).contains("删除发布成功"));
		List<TCComponent> tasks = store.find("REV_J_frame").components("process_stage_list");
		// One process on the stage list, with 2 root targets, rather than one process for each
		// selected revision.
		assertEquals(1, tasks.size());
		assertEquals("Delete TCM", tasks.get(0).getProperty("object_name"));
		assertEquals(2, tasks.get(0).components("root_target_attachments").size());
	}

	@Test
	void deleteTcmWithoutSelectionAsksForObjects() throws Exception {
		Ui.site(dir, "areaJ.json");
		int before = MessageBox.posted().size();
		Ui.run(PKG + "DeleteTCMCommand", "");
		assertTrue(lastMessage(before).contains("请选择需要删除发布的对象"));
	}

	@Test
	void copyObjectDescPutsDescriptionOnClipboard() throws Exception {
		Ui.site(dir, "areaJ.json", "REV_J_frame");
		Ui.run(PKG + "CopyObjectDescCommand", "");
		assertEquals("KYN28A-12 柜体骨架 800×1500×2300", Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
	}

	@Test
	void setPropertyCopiesJobNoAndModelFromTechnicalSheet() throws Exception {
		Store store = Ui.site(dir, "areaJ.json", "REV_J_byq_asm");
		int before = MessageBox.posted().size();
		Ui.run(PKG + "SetPropertyCommand", "");
		assertTrue(lastMessage(before).contains("属性刷新完成"));
		// The assembly takes its job number from the technical sheet, and a child drawing takes
		// the product model from it. A child drawing of another owner keeps its empty job number.
		assertEquals("G2026-0153", store.find("REV_J_byq_asm").getProperty("zt2_JobNo"));
		assertEquals("SCB11-1000/10", store.find("REV_J_byq_core").getProperty("zt2_ProductModel"));
		assertEquals("", store.find("REV_J_byq_coil").getProperty("zt2_JobNo"), "a drawing of another owner stays as it was");
	}

	@Test
	void setPropertyOnOtherThanDrawingRevisionIsRefused() throws Exception {
		Ui.site(dir, "areaJ.json", "REV_J_frame");
		int before = MessageBox.posted().size();
		Ui.run(PKG + "SetPropertyCommand", "");
		assertTrue(lastMessage(before).contains("请选中图纸版本"));
	}

	@Test
	void setPropertyWithoutSelectionAsksForDrawingRevision() throws Exception {
		Ui.site(dir, "areaJ.json");
		int before = MessageBox.posted().size();
		Ui.run(PKG + "SetPropertyCommand", "");
		assertTrue(lastMessage(before).contains("请选中图纸版本"));
	}

	@Test
	void sourceChangeMakesDrawingsWithWInIdBought() throws Exception {
		Store store = Ui.site(dir, "areaJ.json", "REV_J_dsgn_panel");
		int before = MessageBox.posted().size();
		Ui.run(PKG + "SourceChangeCommand", "");
		assertTrue(lastMessage(before).contains("自制/外购刷新成功"));
		// Of the panel's drawings, esw ends up with source W and vcb with source Z.
		assertEquals("W", store.find("REV_J_dsgn_esw").getProperty("zt2_Source"));
		assertEquals("Z", store.find("REV_J_dsgn_vcb").getProperty("zt2_Source"));
	}

	@Test
	void kTestWithoutSelectionAsksForRevision() throws Exception {
		Ui.site(dir, "areaJ.json");
		int before = MessageBox.posted().size();
		Ui.run(PKG + "KTestCommand", "");
		assertTrue(lastMessage(before).contains("请选择版本对象"));
	}

	/** The process targeting the part has a branch 0010 -> 0025 -> 0040 beside the main line 0010-0020-0030-0040. */
	@Test
	void kTestWritesTheProcessRouteOfTheRevisionToTodaysLog() throws Exception {
		// The log path is built from TEMP, so the test is skipped rather than failed when TEMP is
		// unset.
		assumeTrue(System.getenv("TEMP") != null, "TEMP is not set");
		// One log file per day, named yyyy-MM-dd.txt, in the folder TC传SAP日志 under TEMP.
		File log = new File(System.getenv("TEMP"), "TC传SAP日志/" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + ".txt");
		// Lines for the part written by earlier runs on the same day are counted first. The
		// command must then add exactly one.
		int before = routesOfPart(log).size();
		Ui.site(dir, "areaJ.json", "REV_J_kt_part");
		Ui.run(PKG + "KTestCommand", "");
		List<String> routes = routesOfPart(log);
		assertEquals(before + 1, routes.size());
		String line = routes.get(routes.size() - 1);
		// The JSON starts at the first brace; the text before it on the line is skipped.
		JSONObject route = JSON.parseObject(line.substring(line.indexOf('{')));
		assertEquals("P2026001.01.003", route.getJSONObject("HEAD").getString("PSPNR"));
		assertEquals("M005", route.getJSONObject("HEAD").getString("WERKS"));
		JSONArray items = route.getJSONArray("ITEMS");
		assertEquals(2, items.size());
		JSONArray main = items.getJSONObject(0).getJSONArray("SUBITEMS");
		// The main line has FLGAT 0 and operations 0010 to 0040. The branch has FLGAT 1 and BEZFL
		// 000000, leaves at 0010 and returns at 0040.
		assertEquals("0", items.getJSONObject(0).getString("FLGAT"));
		assertEquals("0010,0020,0030,0040", main.stream().map(o -> ((JSONObject) o).getString("VORNR")).collect(Collectors.joining(",")));
		assertEquals("HJ01", main.getJSONObject(2).getString("ARBPL"));
		assertEquals("件", main.getJSONObject(2).getString("PLNME"));
		JSONObject branch = items.getJSONObject(1);
		assertEquals("1 000000 0010 0040", branch.getString("FLGAT") + " " + branch.getString("BEZFL") + " " + branch.getString("VORNR1") + " "
				+ branch.getString("VORNR2"));
		assertEquals("门板折弯", branch.getJSONArray("SUBITEMS").getJSONObject(0).getString("LTXA1"));
	}

	/**
	 * Reads the log as GBK and keeps the lines naming material 2000200201. A missing file gives an
	 * empty list, so the count before the first run is 0.
	 */
	static List<String> routesOfPart(File log) throws Exception {
		if (!log.exists()) {
			return new ArrayList<String>();
		}
		return Files.readAllLines(log.toPath(), Charset.forName("GBK")).stream().filter(l -> l.contains("\"MATNR\":\"2000200201\""))
				.collect(Collectors.toList());
	}

	@Test
	void testCommandsPrintsClassificationOfTheClass() throws Exception {
		Ui.site(dir, "areaJ.json", "REV_J_frame");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream old = System.out;
		// Output is captured as UTF-8, and the finally block restores System.out even when the
		// command throws.
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try {
			Ui.run(PKG + "TestCommands", "");
		} finally {
			System.setOut(old);
		}
		// Decoded with the same charset the PrintStream used, so the Chinese text matches.
		String printed = new String(out.toByteArray(), StandardCharsets.UTF_8);
		assertTrue(printed.contains("搜索得到的结果为:1"), printed);
		assertTrue(printed.contains("找到分类属性：额定短路开断电流(kA)"), printed);
		assertTrue(printed.contains("value:1250"), printed);
	}
}
