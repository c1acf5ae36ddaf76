/*
 * These tests send standard operations to a local work-piece endpoint that startMes opens before
 * each test. Its address and a folder for saved requests are passed through system properties,
 * which stopMes clears. Each test checks the saved request file, which holds the rows as a JSON
 * string in arg0, and the messages posted.
 */
package com.ixvedex.chint.sap2.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.teamcenter.rac.util.MessageBox;

import sapstub.WkpcsEndpoint;
import testutil.Ui;

/** MESStdMEOPCommand on selected standard operation revisions: sent to the MES work-piece service. */
public class MESStdMEOPCommandTest {
	static final String COMMAND = "com.ixvedex.chint.sap2.commands.MESStdMEOPCommand";
	@TempDir
	File dir;
	WkpcsEndpoint mes;

	@BeforeEach
	void startMes() throws Exception {
		// The port given is 0, and the address actually used is read back from url().
		mes = WkpcsEndpoint.start(0);
		System.setProperty("mes.wkpcs.url", mes.url());
		System.setProperty("mes.stub.dir", new File(dir, "mes").getPath());
		// Cleared here because the second test asserts that no message at all is posted.
		MessageBox.posted().clear();
	}

	@AfterEach
	void stopMes() {
		mes.stop();
		System.clearProperty("mes.wkpcs.url");
		System.clearProperty("mes.stub.dir");
		Ui.closeAll();
	}

	@Test
	void sendsSelectedOperationsAndShowsTheAnswer() throws Exception {
		Ui.site(dir, "areaD.json", "REV_MEOP_zp01", "REV_MEOP_ty01", "REV_KYN28_A");
		Ui.run(COMMAND, "");
		// One file means one request for the whole selection, not one per operation.
		File[] sent = new File(dir, "mes").listFiles();
		assertEquals(1, sent.length);
		JSONObject request = JSON.parseObject(Files.readString(sent[0].toPath(), StandardCharsets.UTF_8)).getJSONObject("request");
		// arg0 is a string holding a JSON array, so it is parsed a second time.
		JSONArray rows = JSON.parseArray(request.getString("arg0"));
		assertEquals(2, rows.size(), "the part revision is not an operation");
		assertEquals("GX010101", rows.getJSONObject(0).getString("erpcod"));
		assertEquals("ZP01", rows.getJSONObject(0).getString("plant"));
		// mtime is read back as the string 0.8, so a number written without quotes must still
		// compare equal as text.
		assertEquals("0.8", rows.getJSONObject(1).getString("mtime"));
		String last = MessageBox.posted().get(MessageBox.posted().size() - 1);
		assertTrue(last.contains("imported GX010101, GX020301"), last);
	}

	@Test
	void noOperationSelectedSendsNothing() throws Exception {
		Ui.site(dir, "areaD.json", "REV_KYN28_A");
		Ui.run(COMMAND, "");
		// File.listFiles() returns null when the folder does not exist, so this checks that no
		// request was ever saved.
		assertEquals(null, new File(dir, "mes").listFiles());
		assertTrue(MessageBox.posted().isEmpty());
	}
}
