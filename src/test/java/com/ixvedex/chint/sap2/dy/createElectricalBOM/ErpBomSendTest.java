package com.ixvedex.chint.sap2.dy.createElectricalBOM;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONObject;
import com.ixvedex.chint.sap2.dy.createElectricalBOM.bean.CcemChild;
import com.ixvedex.chint.sap2.dy.createElectricalBOM.bean.CcemParent;
import com.ixvedex.chint.sap2.util.TXTUtil;

import net.sf.json.JSONArray;

/**
 * The ERP BOM call of the electrical BOM operation (DYCreateElectricalBOMOperation.createBOM): a scheme's parent
 * line, as the CC extraction writes it (a JSON array of CcemParent), goes to the ERP web service and the answer is
 * logged. No command reaches this call today: M030_001 builds the BOM in PLM itself.
 */
public class ErpBomSendTest {
	@TempDir
	File dir;

	@AfterEach
	void clear() {
		System.clearProperty("ws.stub.dir");
	}

	@Test
	void sendsTheSchemeBomAndLogsTheAnswer() throws Exception {
		File records = new File(dir, "ws-stub");
		// Each request sent to the web service is recorded as a file in this directory; exactly
		// one is expected.
		System.setProperty("ws.stub.dir", records.getPath());
		CcemParent parent = new CcemParent();
		parent.setEbGoodsCode("9900000101");
		parent.setEbTeRe("1AH");
		parent.setZt2_MaterialNo("9900000101-00001");
		parent.setParent_uid("REV_G_tpl101_A");
		parent.setFactoryNo_uid("FNO_G_1");
		parent.setFolder_uid("FLD_G_elec");
		parent.setZt2_WBSNo("W-2026-201-01");
		CcemChild child = new CcemChild();
		child.setEbGoodsCode("2100123456");
		child.setEbQty("6");
		child.setEbSign("N1");
		parent.addChild(child);
		JSONArray datas = new JSONArray();
		datas.add(parent);
		TXTUtil.checkText("诚创BOM传ERP");
		String txt = TXTUtil.createTxt("诚创BOM传ERP");
		DYCreateElectricalBOMOperation.createBOM(datas.toString(), txt);

		File[] sent = records.listFiles();
		assertEquals(1, sent.length);
		// The recorded file is a JSON object whose "request" string holds the array as sent;
		// element 0 is the parent line.
		JSONObject bom = JSON.parseArray(JSON.parseObject(Files.readString(sent[0].toPath())).getString("request")).getJSONObject(0);
		assertEquals("9900000101-00001", bom.getString("zt2_MaterialNo"));
		assertEquals("N1", bom.getJSONArray("childs").getJSONObject(0).getString("ebSign"));
		// The log is written in GBK; decoding it any other way would keep "返回结果:" from being
		// found.
		String log = new String(Files.readAllBytes(Paths.get(txt)), Charset.forName("GBK"));
		// The answer is whatever follows the last "返回结果:", so earlier entries in the log do not
		// matter.
		JSONObject answer = JSON.parseObject(log.substring(log.lastIndexOf("返回结果:") + "返回结果:".length()).trim());
		assertEquals("S", answer.getString("result"));
		assertEquals("BOM received: 1 rows", answer.getString("message"));
	}
}
