package com.ixvedex.chint.sap2.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONObject;
import com.teamcenter.rac.util.MessageBox;

import hoststub.Store;
import testutil.StandInTest;
import testutil.Ui;

/** The general SAP push (BOM and process route straight from the selected revision), per action code. */
public class SAPGeneralCommandTest extends StandInTest {
	static final String COMMAND = "com.ixvedex.chint.sap2.commands.SAPGeneralCommand";
	public static boolean posted(String text) {
		// Matches the end of each message, so any leading text is ignored.
		return MessageBox.posted().stream().anyMatch(m -> m.endsWith(text));
	}

	/** The requests the SAP stand-in recorded for a service, oldest first. */
	public static List<JSONObject> recorded(File dir, String service) throws Exception {
		File sap = new File(dir, "sap");
		// No sap folder means nothing was sent, and an empty list is returned instead of an error.
		if (!sap.isDirectory()) {
			return List.of();
		}
		try (Stream<java.nio.file.Path> s = Files.list(sap.toPath())) {
			// The service + "-" prefix keeps services apart when one name begins another. The name
			// sort gives oldest first only if file names sort by time.
			List<java.nio.file.Path> files = s.filter(p -> p.getFileName().toString().startsWith(service + "-")).sorted()
					.collect(Collectors.toList());
			List<JSONObject> list = new java.util.ArrayList<JSONObject>();
			for (java.nio.file.Path p : files) {
				// Each file holds one JSON object, and the sent payload is under "request".
				list.add(JSON.parseObject(Files.readString(p)));
			}
			return list;
		}
	}

	/** 箱变 M007, 真空开关 M010, 绝缘子 M011, 母差 M030 each run their own general operation. */
	@ParameterizedTest
	@ValueSource(strings = { "M007", "M010", "M011", "M030" })
	void pushesBomAndRouteAndMarksTheRevisionSent(String code) throws Exception {
		// the job writes its log under %TEMP% first; without it the job stops before any push
		assumeTrue(System.getenv("TEMP") != null, "TEMP is not set");
		Store store = Ui.site(dir, "areaA.json", "A_REV_vcb");
		Ui.run(COMMAND, code);
		// This reads the first request and the first entry of its LIST.
		JSONObject bom = recorded(dir, "SI_BOM_PLM_OUT_SYN").get(0).getJSONObject("request").getJSONArray("LIST").getJSONObject(0);
		assertEquals("2010000100", bom.getJSONObject("HEAD").getString("MATNR"));
		assertEquals("M010", bom.getJSONObject("HEAD").getString("WERKS"));
		assertEquals("2010000201", bom.getJSONArray("ITEMS").getJSONObject(0).getString("IDNRK"));
		// MENGE is compared as text with three decimals, so the format matters as well as the
		// value.
		assertEquals("3.000", bom.getJSONArray("ITEMS").getJSONObject(0).getString("MENGE"));
		JSONObject route = recorded(dir, "SI_PROCESSROUTE_PLM_OUT_SYN").get(0).getJSONObject("request").getJSONArray("LIST").getJSONObject(0);
		assertEquals("ZK01", route.getJSONArray("ITEMS").getJSONObject(0).getJSONArray("SUBITEMS").getJSONObject(0).getString("ARBPL"));
		assertEquals("已传", store.find("A_REV_vcb").getProperty("zt2_SapState"));
		assertTrue(posted("传递结束"), MessageBox.posted().toString());
	}

	@Test
	void aFolderIsRefused() throws Exception {
		// The folder is refused before any push, so no request is recorded.
		Ui.site(dir, "areaA.json", "A_FLD_ccp");
		Ui.run(COMMAND, "M010");
		assertTrue(posted("请选择图纸/物料版本"), MessageBox.posted().toString());
		assertTrue(recorded(dir, "SI_BOM_PLM_OUT_SYN").isEmpty());
	}

	/** 箱变 M007 on a folder: the transfer fails and the user is told. */
	@Test
	void aFailedBoxTransformerTransferIsShown() throws Exception {
		assumeTrue(System.getenv("TEMP") != null, "TEMP is not set");
		// The same folder with M007 gets past that refusal and fails later with 传递异常.
		Ui.site(dir, "areaA.json", "A_FLD_ccp");
		Ui.run(COMMAND, "M007");
		assertTrue(MessageBox.posted().stream().anyMatch(m -> m.contains("传递异常")), MessageBox.posted().toString());
		assertTrue(recorded(dir, "SI_BOM_PLM_OUT_SYN").isEmpty());
	}

	/** 箱变 M007: a bought-in part that has a BOM view of its own is sent as an item, the push ends. */
	@Test
	void aBoughtInPartWithABomViewIsSentAsAnItem() throws Exception {
		assumeTrue(System.getenv("TEMP") != null, "TEMP is not set");
		Store store = Ui.site(dir, "areaA.json", "A_REV_vcb");
		com.teamcenter.rac.kernel.TCComponent mech = store.find("A_REV_mech"); // 外购
		// This gives the 外购 part a BOM view of its own.
		mech.refs().put("structure_revisions", new java.util.ArrayList<String>(List.of("A_BVR_pole")));
		mech.refs().put("bom_occurrences", new java.util.ArrayList<String>(List.of("A_OCC_pole2")));
		Ui.run(COMMAND, "M007");
		assertTrue(posted("传递结束"), MessageBox.posted().toString());
		JSONObject bom = recorded(dir, "SI_BOM_PLM_OUT_SYN").get(0).getJSONObject("request").getJSONArray("LIST").getJSONObject(0);
		assertEquals("2010000100", bom.getJSONObject("HEAD").getString("MATNR"));
		// The bought-in part is expected as the second item, under its own number.
		assertEquals("2010000202", bom.getJSONArray("ITEMS").getJSONObject(1).getString("IDNRK"));
	}

	/** 箱变 M007 on a bought-in summary part: its walk gives no BOM entry, the push still ends without error. */
	@Test
	void aBoughtInSummaryPartEndsWithoutError() throws Exception {
		assumeTrue(System.getenv("TEMP") != null, "TEMP is not set");
		Store store = Ui.site(dir, "areaA.json", "A_REV_mech"); // 外购
		// With the 汇总 scheme the walk gives no BOM entry, but 传递结束 must still be posted.
		store.find("A_REV_mech").props().put("zt2_BOMScheme", "汇总");
		Ui.run(COMMAND, "M007");
		assertTrue(posted("传递结束"), MessageBox.posted().toString());
		assertTrue(recorded(dir, "SI_BOM_PLM_OUT_SYN").isEmpty());
	}
}
