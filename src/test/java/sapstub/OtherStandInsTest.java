/*
 * Calls each of the other service clients (SOAP locators, the socket client and a local SOAP
 * endpoint) with request objects built as the project builds them. Each test checks the parsed
 * answer and the JSON record the service left in the temp folder, read through
 * SapPiStandInTest.recorded. That helper expects exactly one record file, so each test makes one
 * recorded call, or several calls that leave a single file.
 */
package sapstub;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static sapstub.SapPiStandInTest.recorded;

import java.io.IOException;
import java.nio.file.*;
import java.util.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.alibaba.fastjson2.JSONObject;
import com.drarivel.mes.intf.core.webservice.WkpcsInfoWebService;
import com.drarivel.mes.intf.core.webservice.WkpcsInfoWebServiceServiceLocator;
import com.ixvedex.chint.sap2.mes_meop.MEOPBean;

import cn.net.connor.socket.KSocketClient;
import cn.net.connor.socket.bean.NewPartInfo;
import mes.xi.com.chintelectric.*;
import nc.itf.chintwebservices.msg.ISendMsgServices.ISendMsgServicesLocator;
import org.tempuri.ErpWebServiceLocator;
import plm.xi.com.chintelectric.*;

/** The MES, message, ERP, code-server and work-piece stand-ins, called as the project calls them. */
class OtherStandInsTest {

	@TempDir
	Path dir;

	@BeforeEach
	void setDirs() {
		// All three record folders point at the same temp dir, so recorded() finds the file
		// whichever service wrote it.
		System.setProperty("sap.stub.dir", dir.toString());
		System.setProperty("mes.stub.dir", dir.toString());
		System.setProperty("ws.stub.dir", dir.toString());
	}

	@Test
	void pushUpdateTakesFilledRows() throws Exception {
		// One row with MATNR 1000001, which the answer echoes as "received 1000001".
		String data = "[{\"POSID\":\"P1\",\"WERKS\":\"M005\",\"MATNR\":\"1000001\",\"PSPID\":\"P\",\"ZFLAG\":\"X\"}]";
		DT_JSON_RSP resp = new SI_PUSH_UPDATE_PLM_OUT_SYNServiceLocator().getHTTP_Port()
				.SI_PUSH_UPDATE_PLM_OUT_SYN(new DT_JSON_REQ(new DT_JSON_REQBASEINFO("123456"), new DT_JSON_REQJSONINFO(data)));
		JSONObject answer = JSONObject.parseObject(resp.getJSONINFO().getDATA());
		assertEquals("S", answer.getString("ztype"));
		assertEquals("received 1000001", answer.getString("message"));
		assertEquals(data, recorded(dir).getJSONObject("request").getJSONObject("JSONINFO").getString("DATA"));
	}

	@Test
	void inventoryComesFromTheStockTable() throws Exception {
		// The stock table holds two rows for 1000001, in plants M005 and M006. recorded() skips
		// this file by name.
		Files.writeString(dir.resolve("inventory.json"), "[{\"MATNR\":\"1000001\",\"WERKS\":\"M005\",\"LGORT\":\"A1\",\"LABST\":\"12\"},"
				+ "{\"MATNR\":\"1000001\",\"WERKS\":\"M006\",\"LGORT\":\"B1\",\"LABST\":\"7\"}]");
		DT_INVENTORY_QUERY_REQHEAD h1 = new DT_INVENTORY_QUERY_REQHEAD();
		h1.setMATNR("1000001");
		h1.setWERKS("M005");
		DT_INVENTORY_QUERY_REQHEAD h2 = new DT_INVENTORY_QUERY_REQHEAD();
		h2.setMATNR("1000009");
		h2.setWERKS("M005");
		SI_INVENTORY_QUERY_MES_OUT_SYNService service = new SI_INVENTORY_QUERY_MES_OUT_SYNServiceLocator();
		DT_INVENTORY_QUERY_RSP resp = service.getHTTP_Port().SI_INVENTORY_QUERY_MES_OUT_SYN(
				new DT_INVENTORY_QUERY_REQ(new DT_INVENTORY_QUERY_REQBASEINFO("123456"), new DT_INVENTORY_QUERY_REQHEAD[] { h1, h2 }));
		DT_INVENTORY_QUERY_RSPZTABLE_RETURN[] z = resp.getZTABLE_RETURN();
		// Answers follow the request order. h1 matches the M005 row (A1, 12), while h2's material
		// 1000009 has no row and comes back with stock "0".
		assertEquals("A1", z[0].getLGORT());
		assertEquals("12", z[0].getLABST());
		assertEquals("1000009", z[1].getMATNR());
		assertEquals("0", z[1].getLABST());
		assertEquals("1000009", recorded(dir).getJSONObject("request").getJSONArray("HEAD").getJSONObject(1).getString("MATNR"));
	}

	@Test
	void messageServiceAnswersFromTheMessage() throws Exception {
		// The answer is built from the user and source arguments, and the message content is
		// recorded.
		String result = new ISendMsgServicesLocator().getISendMsgServicesSOAP11port_http().chintSendMsgServices("u01", "", "BOM sent", "PLM");
		assertEquals("S: message to u01 from PLM taken", result);
		assertEquals("BOM sent", recorded(dir).getJSONObject("request").getString("content"));
	}

	@Test
	void erpServiceCountsTheBomRows() throws Exception {
		// A JSON array of two objects is counted as 2 rows. The request is recorded as a plain
		// string, hence getString rather than getJSONObject.
		String mess = new ErpWebServiceLocator().getErpWebServiceSoap().createBom2("[{\"code\":\"A\"},{\"code\":\"B\"}]");
		assertEquals("S", JSONObject.parseObject(mess).getString("result"));
		assertEquals("BOM received: 2 rows", JSONObject.parseObject(mess).getString("message"));
		assertEquals("[{\"code\":\"A\"},{\"code\":\"B\"}]", recorded(dir).getString("request"));
	}

	@Test
	void codeServerClientAnswersEachPart() throws Exception {
		List<NewPartInfo> parts = Arrays.asList(new NewPartInfo("1000001", "待分配部件", "Bolt M8", "ST", "1000001"));
		// The list holds one reply line per part sent.
		assertEquals(List.of("OK 1000001"), KSocketClient.CreateNewPart("127.0.0.1", 9123, parts));
		// The five NewPartInfo fields are recorded as one line joined with '|'.
		assertEquals("1000001|待分配部件|Bolt M8|ST|1000001",
				recorded(dir).getJSONObject("request").getJSONArray("lines").getString(0));
		// The second part has an empty unit, so the server answers with an error line and the
		// client throws it as an IOException.
		IOException e = assertThrows(IOException.class, () -> KSocketClient.CreateNewPart("127.0.0.1", 9123,
				Arrays.asList(new NewPartInfo("1000002", "待分配部件", "Nut", "", "1000002"))));
		assertEquals("ERROR 1000002: empty field: unit", e.getMessage());
	}

	@Test
	void workPieceServiceAnswersOverSoap() throws Exception {
		// Port 0 lets the endpoint take a free port. The finally block clears the URL property and
		// stops the endpoint even when an assertion fails.
		WkpcsEndpoint endpoint = WkpcsEndpoint.start(0);
		try {
			System.setProperty("mes.wkpcs.url", endpoint.url());
			List<MEOPBean> res = Arrays.asList(new MEOPBean("GX001", "Welding", "WC01", "1", "2", "3"),
					new MEOPBean("GX002", "Painting", "WC02", "", "4", "0"));
			// The beans are serialized with json-lib into the JSON string that the import call
			// sends and that is recorded as arg0.
			String jsonData = net.sf.json.JSONArray.fromObject(res).toString();
			WkpcsInfoWebService stub = new WkpcsInfoWebServiceServiceLocator().getWkpcsInfoWebServicePort();
			JSONObject answer = JSONObject.parseObject(stub.importWkpcsInfo(jsonData));
			assertEquals("S", answer.getString("code"));
			assertEquals("imported GX001, GX002", answer.getString("message"));
			assertEquals(jsonData, recorded(dir).getJSONObject("request").getString("arg0"));
			// Deleting the imported GX001 succeeds, while GX009 was never imported and gets the
			// "no work piece" answer.
			assertEquals("S", JSONObject.parseObject(stub.deleteWkpcsInfo("GX001")).getString("code"));
			assertEquals("no work piece GX009", JSONObject.parseObject(stub.deleteWkpcsInfo("GX009")).getString("message"));
		} finally {
			System.clearProperty("mes.wkpcs.url");
			endpoint.stop();
		}
	}
}
