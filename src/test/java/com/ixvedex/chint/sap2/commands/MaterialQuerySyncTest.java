package com.ixvedex.chint.sap2.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONObject;
import com.ixvedex.chint.sap2.material_query.SearchMaterialDialog;
import com.ixvedex.chint.sap2.util.SqlUtil;
import com.teamcenter.rac.util.MessageBox;

import hoststub.Store;
import sapstub.PostEndpoint;
import testutil.StandInTest;
import testutil.Ui;

/** 物料查询's two sends: the selected materials to EPLAN's code server, and another company's material taken over into PLM. */
public class MaterialQuerySyncTest extends StandInTest {
	static final String COMMAND = "com.ixvedex.chint.sap2.commands.MaterialQueryCommand";

	@AfterEach
	void defaultFolders() {
		System.clearProperty("ws.stub.dir");
		System.clearProperty("post.stub.dir");
	}

	/** Opens 物料查询 and searches the breakers of all companies in the master data of ccem.sql (one of group M060 only, one one-off). */
	SearchMaterialDialog search() throws Exception {
		SqlUtil.freeAll(); // a connection left by an earlier test would point at its database
		Ui.site(dir, "areaC.json");
		Ui.run(COMMAND, "");
		SearchMaterialDialog dialog = (SearchMaterialDialog) Ui.window(SearchMaterialDialog.class);
		Ui.edt(() -> Ui.find(dialog.getContentPane(), JTextField.class).get(1).setText("真空断路器"));
		// 全工厂 widens the search to all companies; without it the other group's material is left
		// out, as in MaterialQueryCommandTest.
		Ui.edt(() -> Ui.find(dialog.getContentPane(), JCheckBox.class).stream().filter(b -> "全工厂".equals(b.getText())).forEach(b -> b.setSelected(true)));
		Ui.click(dialog.getContentPane(), "查询");
		Ui.edt(() -> { }); // the search itself is queued on the event thread
		return dialog;
	}

	static JTable table(SearchMaterialDialog dialog) {
		return Ui.find(dialog.getContentPane(), JTable.class).get(0);
	}

	@Test
	void eplanGetsTheSelectedMaterialsFromTheCodeServer() throws Exception {
		File ws = new File(dir, "ws");
		System.setProperty("ws.stub.dir", ws.getPath());
		SearchMaterialDialog dialog = search();
		JTable table = table(dialog);
		// With all companies the M060 material appears too, while the one-off material is still
		// left out.
		assertEquals(2, table.getRowCount());
		Ui.edt(() -> table.setRowSelectionInterval(0, 0));
		Ui.click(dialog.getContentPane(), "物料同步至EPLAN");
		// The EPLAN send ends on another thread; the messages are polled for up to 10 s.
		for (int i = 0; i < 100 && !MessageBox.posted().toString().contains("EPLAN同步成功"); i++) {
			Thread.sleep(100);
		}
		assertTrue(MessageBox.posted().toString().contains("EPLAN同步成功"), MessageBox.posted().toString());
		JSONObject sent = JSON.parseObject(Files.readString(ws.listFiles()[0].toPath()));
		// One pipe-joined line per selected material, beginning and ending with its code.
		assertEquals("2000100002|待分配部件|VS1-12/1250-31.5弹簧操作机构 DC220V|台|2000100002",
				sent.getJSONObject("request").getJSONArray("lines").getString(0));
		// The answer reports OK with the code for each line sent.
		assertEquals("OK 2000100002", sent.getJSONArray("answer").getString(0));
	}

	/** The code posts the new company assignment to the master data system's fixed address: here it reaches the local stand-in through the proxy setting. */
	@Test
	void plmTakesOverAnotherCompanysMaterial() throws Exception {
		System.setProperty("post.stub.dir", new File(dir, "goods").getPath());
		// Port 0 picks a free port, so the proxy setting has to be pointed at the port actually
		// taken.
		PostEndpoint goods = PostEndpoint.start(0);
		Ui.proxyTo(goods.port());
		try {
			SearchMaterialDialog dialog = search();
			JTable table = table(dialog);
			assertEquals("2000100005", String.valueOf(table.getValueAt(1, 1)));
			Ui.edt(() -> table.setRowSelectionInterval(1, 1));
			Ui.click(dialog.getContentPane(), "物料同步至PLM");
			Ui.edt(() -> { }); // the sync is queued on the event thread
			assertTrue(MessageBox.posted().toString().contains("物料同步结束"), MessageBox.posted().toString());
			// After the takeover the company column lists M060 followed by M005.
			assertEquals("M060,M005", table.getValueAt(1, 0));
			// the part now in PLM, and the company extension the master data system received at its fixed address
			assertEquals(1, Store.get().query("查询物料", new String[] { "物料编码" }, new String[] { "2000100005" }).size());
			File[] sent = new File(dir, "goods").listFiles();
			// The file name begins with the endpoint that was posted to, here PLM_Cgd.
			assertTrue(sent[0].getName().startsWith("Post.PLM_Cgd-"), sent[0].getName());
			JSONObject cgd = JSON.parseObject(Files.readString(sent[0].toPath()));
			assertEquals("[{\"CgdCompanyCode\":\"M005\",\"GoodsCode\":\"2000100005\"}]", cgd.getString("request"));
			assertEquals("1", cgd.getJSONObject("answer").getString("State"));
		} finally {
			// Stopped even when an assertion fails, so the port is not left open for the next
			// test.
			goods.stop();
		}
	}
}
