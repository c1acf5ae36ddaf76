/*
 * Builds SAP PI requests through the generated request types and sends them through a locator or
 * proxy. Each test then checks the per-row answers and the JSON record of service, request and
 * answer in the folder named by sap.stub.dir. Rows are answered in request order: a complete row
 * gets type S, and a row with an empty required field gets type E with a message naming the field.
 * Field paths in those messages count list positions from 1.
 */
package sapstub;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.*;
import java.util.List;
import java.util.stream.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONObject;

import plm.xi.com.chintelectric.*;

/** Drives the SAP PI stand-in through the locators, with requests built as the project builds them. */
class SapPiStandInTest {

	@TempDir
	Path dir;

	@BeforeEach
	void setDir() {
		// Every test gets its own temp folder, so the single record file belongs to that test
		// alone.
		System.setProperty("sap.stub.dir", dir.toString());
	}

	/** The one file recorded in the stand-in's folder. */
	static JSONObject recorded(Path dir) throws Exception {
		try (Stream<Path> s = Files.list(dir)) {
			List<Path> files = s.filter(p -> !p.endsWith("inventory.json")).collect(Collectors.toList());
			assertEquals(1, files.size());
			return JSON.parseObject(Files.readString(files.get(0)));
		}
	}

	@Test
	void bomAnswersEachBomByItsMaterial() throws Exception {
		DT_BOM_PLM_REQLISTHEAD head = new DT_BOM_PLM_REQLISTHEAD();
		head.setPSPNR("W1");
		head.setMATNR("1000001");
		head.setSTLAN("1");
		head.setSTLAL("1");
		head.setBMENG("1");
		head.setWERKS("M005");
		head.setBMEIN("ST");
		head.setDATUV("20240101");
		DT_BOM_PLM_REQLISTITEMSITEM item = new DT_BOM_PLM_REQLISTITEMSITEM("20240101", "L", "0010", "2000001", "2", "ST", "", "");
		// The second BOM's item has an empty component (IDNRK), so that BOM is expected to fail
		// while the first succeeds.
		DT_BOM_PLM_REQLISTHEAD head2 = new DT_BOM_PLM_REQLISTHEAD("", "1000002", "M005", "20240101", "1", "1", "1", "ST", "");
		DT_BOM_PLM_REQLISTITEMSITEM item2 = new DT_BOM_PLM_REQLISTITEMSITEM("20240101", "L", "0010", "", "1", "ST", "", "");
		DT_BOM_PLM_REQLIST[] request = { new DT_BOM_PLM_REQLIST(head, new DT_BOM_PLM_REQLISTITEMSITEM[] { item }),
				new DT_BOM_PLM_REQLIST(head2, new DT_BOM_PLM_REQLISTITEMSITEM[] { item2 }) };
		SI_BOM_PLM_OUT_SYNService service = new SI_BOM_PLM_OUT_SYNServiceLocator();
		SI_BOM_PLM_OUT_SYN stub = service.getHTTP_Port();
		DT_BOM_PLM_RSP resp = stub.SI_BOM_PLM_OUT_SYN(new DT_BOM_PLM_REQ(new DT_BOM_PLM_REQBASEINFO("123456"), request));

		// The trace id sent in the request's base info is echoed in the response.
		assertEquals("123456", resp.getRSP_BASEINFO().getREQ_TRACE_ID());
		DT_BOM_PLM_RSPZTABLE_RETURN[] z = resp.getZTABLE_RETURN();
		assertEquals(2, z.length);
		assertEquals("1000001", z[0].getMATNR());
		assertEquals("S", z[0].getTYPE());
		assertEquals("1000002", z[1].getMATNR());
		assertEquals("E", z[1].getTYPE());
		// The message names the first item of the second BOM as ITEMS[1], counting from 1.
		assertTrue(z[1].getMESSAGE().contains("ITEMS[1].IDNRK"), z[1].getMESSAGE());

		// One record holds the service name, the request as sent and the answer returned.
		JSONObject rec = recorded(dir);
		assertEquals("SI_BOM_PLM_OUT_SYN", rec.getString("service"));
		assertEquals("2000001", rec.getJSONObject("request").getJSONArray("LIST").getJSONObject(0)
				.getJSONArray("ITEMS").getJSONObject(0).getString("IDNRK"));
		assertEquals("E", rec.getJSONObject("answer").getJSONArray("ZTABLE_RETURN").getJSONObject(1).getString("TYPE"));
	}

	@Test
	void routeAnswersEachRouteByItsMaterial() throws Exception {
		DT_PROCESSROUTE_S4_REQLISTHEAD head = new DT_PROCESSROUTE_S4_REQLISTHEAD();
		head.setMATNR("1000001");
		head.setDATUV("20240101");
		head.setPLNAL("1");
		head.setSTATU("4");
		head.setVERWE("1");
		head.setWERKS("M005");
		DT_PROCESSROUTE_S4_REQLISTITEMSITEM item = new DT_PROCESSROUTE_S4_REQLISTITEMSITEM();
		item.setPLNFL("000000");
		item.setFLGAT("0");
		DT_PROCESSROUTE_S4_REQLISTITEMSITEMSUBITEMSSUBITEM sub = new DT_PROCESSROUTE_S4_REQLISTITEMSITEMSUBITEMSSUBITEM();
		sub.setVORNR("0010");
		// The empty work centre on the only sub-item is what produces the error message asserted
		// below.
		sub.setARBPL("");
		sub.setSTEUS("ZP01");
		sub.setBMSCH("1");
		sub.setPLNME("ST");
		item.setSUBITEMS(new DT_PROCESSROUTE_S4_REQLISTITEMSITEMSUBITEMSSUBITEM[] { sub });
		DT_PROCESSROUTE_S4_REQLIST[] request = { new DT_PROCESSROUTE_S4_REQLIST(head, new DT_PROCESSROUTE_S4_REQLISTITEMSITEM[] { item }) };
		// Called through the proxy class instead of a locator; it reaches the same recorded
		// service.
		DT_PROCESSROUTE_S4_RSP resp = new SI_PROCESSROUTE_PLM_OUT_SYNProxy()
				.SI_PROCESSROUTE_PLM_OUT_SYN(new DT_PROCESSROUTE_S4_REQ(new DT_PROCESSROUTE_S4_REQBASEINFO("123456"), request));

		DT_PROCESSROUTE_S4_RSPZTABLE_RETURN[] z = resp.getZTABLE_RETURN();
		assertEquals("1000001", z[0].getMATNR());
		// Both the item and its sub-item are first in their lists, so the path reads
		// ITEMS[1].SUBITEMS[1].
		assertEquals("empty field: ITEMS[1].SUBITEMS[1].ARBPL", z[0].getMESSAGE());
		JSONObject rec = recorded(dir);
		assertEquals("ZP01", rec.getJSONObject("request").getJSONArray("LIST").getJSONObject(0).getJSONArray("ITEMS")
				.getJSONObject(0).getJSONArray("SUBITEMS").getJSONObject(0).getString("STEUS"));
	}

	@Test
	void factoryNumbersAreCountedOutOfTheRequest() throws Exception {
		DT_FACTORY_NUMBER_REQITEMSITEM[] items = new DT_FACTORY_NUMBER_REQITEMSITEM[3];
		for (int i = 0; i < items.length; i++) {
			DT_FACTORY_NUMBER_REQITEMSITEM it = new DT_FACTORY_NUMBER_REQITEMSITEM();
			it.setMATNR("1000001");
			it.setPSPID("P2024");
			// %04d gives RSPOS values 0001, 0002 and 0003.
			it.setRSPOS(String.format("%04d", i + 1));
			// Only the first item brings its own serial number, and the third has no plant.
			it.setSERNR(i == 0 ? "F-77" : "");
			it.setWERKS(i == 2 ? "" : "M005");
			it.setZPSPID("W1");
			items[i] = it;
		}
		SI_FACTORY_NUMBER_PLM_OUT_SYN stub = new SI_FACTORY_NUMBER_PLM_OUT_SYNServiceLocator().getHTTP_Port();
		DT_FACTORY_NUMBER_RSP resp = stub.SI_FACTORY_NUMBER_PLM_OUT_SYN(
				new DT_FACTORY_NUMBER_REQ(new DT_FACTORY_NUMBER_REQBASEINFO("123456"), items));

		DT_FACTORY_NUMBER_RSPZTABLE_RETURN[] z = resp.getZTABLE_RETURN();
		assertEquals(3, z.length);
		// A serial number that was sent is returned unchanged.
		assertEquals("F-77", z[0].getSERNR());
		// A missing serial number is built from PSPID and RSPOS: "P2024" + "-" + "0002".
		assertEquals("P2024-0002", z[1].getSERNR());
		// The third item's empty WERKS makes its row an error.
		assertEquals("E", z[2].getTYPE());
		assertEquals("empty field: WERKS", z[2].getMESSAGE());
		assertEquals("0003", recorded(dir).getJSONObject("request").getJSONArray("ITEMS").getJSONObject(2).getString("RSPOS"));
	}

	@Test
	void pushAnswersInItsJsonData() throws Exception {
		net.sf.json.JSONArray datas = new net.sf.json.JSONArray();
		net.sf.json.JSONObject data = new net.sf.json.JSONObject();
		data.element("POSID", "P2024.01");
		data.element("WERKS", "M005");
		data.element("MATNR", "1000001");
		// The empty ZNAME triggers the error, which the answer prefixes with the row's MATNR.
		data.element("ZNAME", "");
		data.element("ZDATE", "2024-01-01");
		datas.add(data);
		SI_PUSH_BOM_PLM_OUT_SYN stub = new SI_PUSH_BOM_PLM_OUT_SYNServiceLocator().getHTTP_Port();
		// The method name is SI_PUSH_UPDATE_PLM_OUT_SYN, but the record names the service of the
		// locator used, SI_PUSH_BOM_PLM_OUT_SYN, as asserted below.
		DT_JSON_RSP resp = stub.SI_PUSH_UPDATE_PLM_OUT_SYN(
				new DT_JSON_REQ(new DT_JSON_REQBASEINFO("123456"), new DT_JSON_REQJSONINFO(datas.toString())));

		// The answer comes back as JSON text inside DATA rather than as typed return rows.
		net.sf.json.JSONObject obj = net.sf.json.JSONObject.fromObject(resp.getJSONINFO().getDATA());
		assertEquals("E", obj.get("ztype"));
		assertEquals("1000001: empty field: ZNAME", obj.get("message"));
		JSONObject rec = recorded(dir);
		assertEquals("SI_PUSH_BOM_PLM_OUT_SYN", rec.getString("service"));
		assertEquals(datas.toString(), rec.getJSONObject("request").getJSONObject("JSONINFO").getString("DATA"));
	}
}
