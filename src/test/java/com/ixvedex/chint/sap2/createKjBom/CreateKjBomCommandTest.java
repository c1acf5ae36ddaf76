package com.ixvedex.chint.sap2.createKjBom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.util.MessageBox;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONObject;

import hoststub.Store;
import sapstub.ClassServerEndpoint;
import sapstub.PiTaskEndpoint;
import testutil.Ui;

/** CreateKjBomCommand on a transformer project: the frame BOM template KJ-XXX is cloned with the project code. */
public class CreateKjBomCommandTest {
	static final String COMMAND = "com.ixvedex.chint.sap2.createKjBom.CreateKjBomCommand";
	@TempDir
	File dir;

	@AfterEach
	void closeWindows() {
		Ui.closeAll();
		MessageBox.posted().clear();
	}

	/**
	 * Matches on item_id, and the revision_list check skips objects with that id that have no
	 * revisions; null when none match.
	 */
	static TCComponent item(Store store, String id) {
		for (TCComponent c : store.all()) {
			if (id.equals(c.props().get("item_id")) && c.components("revision_list").size() > 0) {
				return c;
			}
		}
		return null;
	}

	/**
	 * Runs the command on the selected project against the PI and class-server stand-ins (the class server records its calls in
	 * records), confirms the dialog, waits up to 20 s for 框架BOM创建完成 and checks that it came.
	 */
	private static void createFrameBom(Store store, File records) throws Exception {
		PiTaskEndpoint pi = PiTaskEndpoint.start(0, store.section("piTasks"));
		ClassServerEndpoint classServer = ClassServerEndpoint.start(0);
		System.setProperty("class.stub.dir", records.getPath());
		try {
			store.setPreference("CHINT_PIUrl", new String[] { pi.url() });
			store.setPreference("Autocode_SendClassServer_URL", new String[] { classServer.url() });
			Ui.run(COMMAND, "");
			KjBomDialog dialog = (KjBomDialog) Ui.window(KjBomDialog.class);
			Ui.click(dialog.getContentPane(), "确认");
			// Polls up to 20 s (200 × 100 ms).
			for (int i = 0; i < 200 && !MessageBox.posted().contains("提示: 框架BOM创建完成。"); i++) {
				Thread.sleep(100);
			}
		} finally {
			pi.stop();
			classServer.stop();
			System.clearProperty("class.stub.dir");
		}
		assertTrue(MessageBox.posted().contains("提示: 框架BOM创建完成。"), MessageBox.posted().toString());
	}

	@Test
	void clonesTemplateIntoProjectFolders() throws Exception {
		Store store = Ui.site(dir, "areaE.json", "E_ITM_P2026004");
		File records = new File(dir, "class-stub");
		createFrameBom(store, records);
		store.save();
		Store saved = Store.load(store.getFile());
		TCComponent top = item(saved, "KJ-ZB2604");
		TCComponent topRev = top.components("revision_list").get(0);
		List<TCComponent> occs = topRev.components("bom_occurrences");
		// The top holds three lines: 油箱, 器身 and the line taken from the requisition.
		assertEquals(3, occs.size());
		TCComponent yxRev = occs.get(0).components("child").get(0);
		assertEquals("YX-ZB2604", yxRev.getProperty("item_id"));
		TCComponent qsRev = occs.get(1).components("child").get(0);
		assertEquals("QS-ZB2604", qsRev.getProperty("item_id"));
		// the bought part under 器身 is referred to, not copied
		assertEquals("E_REV_kj_ggp_A", qsRev.components("bom_occurrences").get(0).components("child").get(0).getUid());
		// each new item goes to the folder of its prefix; 油箱 to the holder of the plan task 油箱设计
		TCComponent yx = item(saved, "YX-ZB2604");
		assertTrue(saved.find("E_FLD_kj_yx").components("contents").contains(yx));
		assertTrue(saved.find("E_FLD_kj_bzt").components("contents").contains(top));
		assertEquals("USR_wangfang", yx.components("owning_user").get(0).getUid());
		assertEquals("USR_zhangwei", item(saved, "QS-ZB2604").components("owning_user").get(0).getUid());
		// the transformer's factory number is linked to the frame BOM
		assertEquals("E_ITM_kj_fno", topRev.components("ZT2_FactoryNumber").get(0).getUid());
		// the requisition's lines go under the line named in their remark, or under the top
		List<TCComponent> yxOccs = yxRev.components("bom_occurrences");
		assertEquals("E_REV_kj_q345_A", yxOccs.get(1).components("child").get(0).getUid());
		assertEquals("提前请购单", yxOccs.get(1).getProperty("bl_occ_zt2_wlsource"));
		assertEquals("E_REV_kj_fjkg_A", topRev.components("bom_occurrences").get(2).components("child").get(0).getUid());
		assertEquals(1, saved.find("E_REV_kjt_yx_A").components("bom_occurrences").size(), "the template stays as it was");
		// the new frame BOM is sent to its class library (CHINT_kjbomTemp_FL) with an empty property list
		File[] sent = records.listFiles();
		// Exactly one record: the frame BOM is sent to the class server once.
		assertEquals(1, sent == null ? 0 : sent.length);
		JSONObject call = JSON.parseObject(Files.readString(sent[0].toPath()));
		JSONObject request = call.getJSONObject("request");
		assertEquals(top.getUid(), request.getString("wsoPuiid"));
		assertEquals("ICM0801", request.getString("classID"));
		assertEquals("[]", request.getString("JsonContainer"));
		// The soapAction may arrive quoted; the quotes are stripped before comparing.
		assertEquals("SendToClass", request.getString("soapAction").replace("\"", ""));
		assertTrue(call.getString("answer").startsWith("success: " + top.getUid()), call.toString());
	}

	@Test
	void startFolderWithoutProductsFolderStillFilesAndHandsOverTheNewItems() throws Exception {
		Store store = Ui.site(dir, "areaE.json", "E_ITM_P2026004");
		// Takes the 产成品 folder out of the start folder; the new items must still be filed and
		// handed to their owners.
		store.find("E_FLD_kj_start").remove("contents", store.find("E_FLD_kj_ccp"));
		createFrameBom(store, new File(dir, "class-stub"));
		TCComponent yx = item(store, "YX-ZB2604");
		assertTrue(store.find("E_FLD_kj_yx").components("contents").contains(yx));
		assertEquals("USR_wangfang", yx.components("owning_user").get(0).getUid());
	}

	@Test
	void folderSelectedAsksForProject() throws Exception {
		Ui.site(dir, "areaE.json", "E_FLD_kj_exec");
		Ui.run(COMMAND, "");
		assertTrue(MessageBox.posted().contains(": 请选择项目文件夹对象"), MessageBox.posted().toString());
		// A folder is refused before any dialog opens.
		assertNull(Ui.showing(KjBomDialog.class));
	}
}
