package com.ixvedex.chint.sap2.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;

import hoststub.Store;
import sapstub.PostEndpoint;
import testutil.Ui;

/** ElectricalTasksCommand M030_001: the project's electrical task is started and sent, with its factory numbers, to the CC task service. */
public class CCElectricalTasksTest {
	@TempDir
	File dir;
	PostEndpoint cc;

	@AfterEach
	void closeWindows() {
		// cc stays null when the test stops before the endpoint starts; stopping it otherwise
		// frees its port.
		if (cc != null) {
			cc.stop();
		}
		Ui.closeAll();
	}

	@Test
	void startsTheTaskAndSendsItPerFactoryNumberRange() throws Exception {
		Store store = Ui.site(dir, "areaG.json", "ITM_G_prj");
		// the fixed address of the code reaches the stand-in through the proxy setting
		cc = PostEndpoint.start(0);
		Ui.proxyTo(cc.port());
		File records = new File(dir, "cc-stub");
		// Each request the endpoint receives is kept as one file in this directory. The single
		// file expected below means both tasks go out in one post.
		System.setProperty("post.stub.dir", records.getPath());
		Ui.run("com.ixvedex.chint.sap2.commands.ElectricalTasksCommand", "M030_001");

		File[] sent = records.listFiles();
		assertEquals(1, sent.length);
		JSONObject request = JSON.parseObject(Files.readString(sent[0].toPath())).getJSONObject("request");
		assertEquals("P2026201", request.getString("SohProjectCode"));
		assertEquals("2027-03-31", request.getString("SohRecDate"));
		JSONArray tasks = request.getJSONArray("Task");
		assertEquals(2, tasks.size());
		// the three numbers of the finished product are one range: prefix, first serial, count
		JSONObject range = tasks.getJSONObject(0).getString("SoaPGoodsCode").equals("2000400001") ? tasks.getJSONObject(0) : tasks.getJSONObject(1);
		assertEquals("HG261201", range.getString("SoaFnAbb"));
		assertEquals("0001", range.getString("Start"));
		assertEquals("3", range.getString("Quantity"));
		assertEquals("lina", range.getString("SoaDeviserCode"));
		assertTrue(range.getString("SoaCode").startsWith("SOA2026201-03-000"));
		// the task not yet started had its workflow launched
		assertEquals("进行中", store.find("TSK_G_3").getProperty("fnd0state"));
		// the job keeps the service's answer in its log
		String log = new String(Files.readAllBytes(Paths.get(System.getenv("TEMP"), "TC传SAP日志",
				"低压诚创电气任务下发" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + ".txt")), Charset.forName("GBK"));
		// The log is named by day and may hold earlier answers, so lastIndexOf takes the newest
		// one.
		String answer = log.substring(log.lastIndexOf("返回结果:") + "返回结果:".length()).trim();
		assertEquals("1", JSON.parseObject(answer).getString("State"));
		assertEquals("接收任务 2/2 条", JSON.parseObject(answer).getString("Message"));
	}
}
