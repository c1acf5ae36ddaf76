/*
 * Points ws.stub.dir at a ws folder under dir and runs 结构方案传递 through SAPProjectDialogsTest.send.
 * It then waits for 传递成功 and checks the single message file written there: its receiver, its
 * content, and the recorded answer.
 */
package com.ixvedex.chint.sap2.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONObject;
import com.teamcenter.rac.util.MessageBox;

import testutil.StandInTest;

/** 中压 结构方案传递 ends with an AM message to the receiver of the group's 结构 rule in CHINT_Notify. */
public class SAPZYMessageTest extends StandInTest {

	/**
	 * Clears the property after each test so that it does not carry over into later tests run in
	 * the same JVM.
	 */
	@AfterEach
	void defaultMessageFolder() {
		System.clearProperty("ws.stub.dir");
	}

	@Test
	void structureSchemeTransferSendsTheMessage() throws Exception {
		File ws = new File(dir, "ws");
		System.setProperty("ws.stub.dir", ws.getPath());
		SAPProjectDialogsTest.send(dir, "com.ixvedex.chint.sap2.commands.SAPZYCommand", "产成品信息", "结构方案传递");
		// the message is sent before 传递成功 is shown
		for (int i = 0; i < 100 && MessageBox.posted().stream().noneMatch(m -> m.contains("传递成功")); i++) {
			Thread.sleep(100);
		}
		File[] sent = ws.listFiles();
		// A folder that was never created gives null, which is counted as zero so the check fails
		// with the posted messages instead of a NullPointerException.
		assertEquals(1, sent == null ? 0 : sent.length, MessageBox.posted().toString());
		JSONObject message = JSON.parseObject(Files.readString(sent[0].toPath()));
		JSONObject request = message.getJSONObject("request");
		assertEquals("liqiang", request.getString("receiver"));
		assertTrue(request.getString("content").contains(" 的 结构 BOM已传递到SAP,请及时处理!"), request.getString("content"));
		// The content must also carry the products' table, which includes the material 2010000100.
		assertTrue(request.getString("content").contains("2010000100"), "the products' table");
		assertEquals("S: message to liqiang from PLM taken", message.getString("answer"));
	}
}
