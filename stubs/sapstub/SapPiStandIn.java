// Stand-in for the SAP PI server behind plm.xi.com.chintelectric: records each request and answers from it.
package sapstub;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;

import plm.xi.com.chintelectric.DT_BOM_PLM_REQ;
import plm.xi.com.chintelectric.DT_BOM_PLM_REQLIST;
import plm.xi.com.chintelectric.DT_BOM_PLM_REQLISTHEAD;
import plm.xi.com.chintelectric.DT_BOM_PLM_REQLISTITEMSITEM;
import plm.xi.com.chintelectric.DT_BOM_PLM_RSP;
import plm.xi.com.chintelectric.DT_BOM_PLM_RSPRSP_BASEINFO;
import plm.xi.com.chintelectric.DT_BOM_PLM_RSPZTABLE_RETURN;
import plm.xi.com.chintelectric.DT_FACTORY_NUMBER_REQ;
import plm.xi.com.chintelectric.DT_FACTORY_NUMBER_REQITEMSITEM;
import plm.xi.com.chintelectric.DT_FACTORY_NUMBER_RSP;
import plm.xi.com.chintelectric.DT_FACTORY_NUMBER_RSPRSP_BASEINFO;
import plm.xi.com.chintelectric.DT_FACTORY_NUMBER_RSPZTABLE_RETURN;
import plm.xi.com.chintelectric.DT_JSON_REQ;
import plm.xi.com.chintelectric.DT_JSON_RSP;
import plm.xi.com.chintelectric.DT_JSON_RSPBASEINFO;
import plm.xi.com.chintelectric.DT_JSON_RSPJSONINFO;
import plm.xi.com.chintelectric.DT_PROCESSROUTE_S4_REQ;
import plm.xi.com.chintelectric.DT_PROCESSROUTE_S4_REQLIST;
import plm.xi.com.chintelectric.DT_PROCESSROUTE_S4_REQLISTHEAD;
import plm.xi.com.chintelectric.DT_PROCESSROUTE_S4_REQLISTITEMSITEM;
import plm.xi.com.chintelectric.DT_PROCESSROUTE_S4_REQLISTITEMSITEMSUBITEMSSUBITEM;
import plm.xi.com.chintelectric.DT_PROCESSROUTE_S4_RSP;
import plm.xi.com.chintelectric.DT_PROCESSROUTE_S4_RSPRSP_BASEINFO;
import plm.xi.com.chintelectric.DT_PROCESSROUTE_S4_RSPZTABLE_RETURN;

import static sapstub.StubRecorder.blank;
import static sapstub.StubRecorder.empty;
import static sapstub.StubRecorder.message;
import static sapstub.StubRecorder.nz;
import static sapstub.StubRecorder.type;

/**
 * The answers: one return line per BOM / route / factory number / JSON row sent, carrying that
 * item's own key; "S" when its required fields are filled, else "E" naming the empty ones.
 * Requests are recorded in the folder of the system property {@code sap.stub.dir}
 * (default {@code target/sap-stub}).
 */
public final class SapPiStandIn {

	private SapPiStandIn() {
	}

	public static Path dir() {
		return StubRecorder.dir("sap.stub.dir", "target/sap-stub");
	}

	public static DT_BOM_PLM_RSP bom(DT_BOM_PLM_REQ req) {
		List<DT_BOM_PLM_RSPZTABLE_RETURN> lines = new ArrayList<>();
		DT_BOM_PLM_REQLIST[] boms = req.getLIST() == null ? new DT_BOM_PLM_REQLIST[0] : req.getLIST();
		for (DT_BOM_PLM_REQLIST bom : boms) {
			DT_BOM_PLM_REQLISTHEAD h = bom == null || bom.getHEAD() == null ? new DT_BOM_PLM_REQLISTHEAD() : bom.getHEAD();
			List<String> missing = empty("HEAD.", "MATNR", h.getMATNR(), "WERKS", h.getWERKS(), "STLAN", h.getSTLAN(),
					"STLAL", h.getSTLAL(), "BMENG", h.getBMENG(), "BMEIN", h.getBMEIN(), "DATUV", h.getDATUV());
			DT_BOM_PLM_REQLISTITEMSITEM[] items = bom == null ? null : bom.getITEMS();
			if (items == null || items.length == 0) {
				missing.add("ITEMS");
			} else {
				for (int i = 0; i < items.length; i++) {
					DT_BOM_PLM_REQLISTITEMSITEM it = items[i] == null ? new DT_BOM_PLM_REQLISTITEMSITEM() : items[i];
					missing.addAll(empty("ITEMS[" + (i + 1) + "].", "POSTP", it.getPOSTP(), "POSNR", it.getPOSNR(),
							"IDNRK", it.getIDNRK(), "MENGE", it.getMENGE(), "MEINS", it.getMEINS()));
				}
			}
			String ok = "BOM " + h.getMATNR() + " received with " + (items == null ? 0 : items.length) + " items";
			lines.add(new DT_BOM_PLM_RSPZTABLE_RETURN(nz(h.getMATNR()), nz(h.getWERKS()), nz(h.getSTLAN()), type(missing),
					message(missing, ok)));
		}
		DT_BOM_PLM_RSP rsp = new DT_BOM_PLM_RSP();
		rsp.setRSP_BASEINFO(new DT_BOM_PLM_RSPRSP_BASEINFO(req.getBASEINFO() == null ? "" : req.getBASEINFO().getREQ_TRACE_ID()));
		rsp.setZTABLE_RETURN(lines.toArray(new DT_BOM_PLM_RSPZTABLE_RETURN[0]));
		StubRecorder.record(dir(), "SI_BOM_PLM_OUT_SYN", req, rsp);
		return rsp;
	}

	public static DT_PROCESSROUTE_S4_RSP route(DT_PROCESSROUTE_S4_REQ req) {
		List<DT_PROCESSROUTE_S4_RSPZTABLE_RETURN> lines = new ArrayList<>();
		DT_PROCESSROUTE_S4_REQLIST[] routes = req.getLIST() == null ? new DT_PROCESSROUTE_S4_REQLIST[0] : req.getLIST();
		for (DT_PROCESSROUTE_S4_REQLIST route : routes) {
			DT_PROCESSROUTE_S4_REQLISTHEAD h = route == null || route.getHEAD() == null ? new DT_PROCESSROUTE_S4_REQLISTHEAD()
					: route.getHEAD();
			List<String> missing = empty("HEAD.", "MATNR", h.getMATNR(), "WERKS", h.getWERKS(), "PLNAL", h.getPLNAL(),
					"STATU", h.getSTATU(), "VERWE", h.getVERWE(), "DATUV", h.getDATUV());
			DT_PROCESSROUTE_S4_REQLISTITEMSITEM[] seqs = route == null ? null : route.getITEMS();
			int ops = 0;
			if (seqs == null || seqs.length == 0) {
				missing.add("ITEMS");
			} else {
				for (int i = 0; i < seqs.length; i++) {
					DT_PROCESSROUTE_S4_REQLISTITEMSITEM s = seqs[i] == null ? new DT_PROCESSROUTE_S4_REQLISTITEMSITEM() : seqs[i];
					String at = "ITEMS[" + (i + 1) + "].";
					missing.addAll(empty(at, "PLNFL", s.getPLNFL(), "FLGAT", s.getFLGAT()));
					DT_PROCESSROUTE_S4_REQLISTITEMSITEMSUBITEMSSUBITEM[] subs = s.getSUBITEMS();
					if (subs == null || subs.length == 0) {
						missing.add(at + "SUBITEMS");
						continue;
					}
					for (int j = 0; j < subs.length; j++) {
						DT_PROCESSROUTE_S4_REQLISTITEMSITEMSUBITEMSSUBITEM o = subs[j] == null
								? new DT_PROCESSROUTE_S4_REQLISTITEMSITEMSUBITEMSSUBITEM() : subs[j];
						missing.addAll(empty(at + "SUBITEMS[" + (j + 1) + "].", "VORNR", o.getVORNR(), "ARBPL", o.getARBPL(),
								"STEUS", o.getSTEUS(), "BMSCH", o.getBMSCH(), "PLNME", o.getPLNME()));
						ops++;
					}
				}
			}
			String ok = "route " + h.getMATNR() + " received with " + ops + " operations";
			lines.add(new DT_PROCESSROUTE_S4_RSPZTABLE_RETURN(nz(h.getMATNR()), type(missing), message(missing, ok)));
		}
		DT_PROCESSROUTE_S4_RSP rsp = new DT_PROCESSROUTE_S4_RSP();
		rsp.setRSP_BASEINFO(new DT_PROCESSROUTE_S4_RSPRSP_BASEINFO(req.getBASEINFO() == null ? "" : req.getBASEINFO().getREQ_TRACE_ID()));
		rsp.setZTABLE_RETURN(lines.toArray(new DT_PROCESSROUTE_S4_RSPZTABLE_RETURN[0]));
		StubRecorder.record(dir(), "SI_PROCESSROUTE_PLM_OUT_SYN", req, rsp);
		return rsp;
	}

	/**
	 * One line per requested number: the number sent, or, where none was sent, one counted out of
	 * the request ("project-0003" for its third line).
	 */
	public static DT_FACTORY_NUMBER_RSP factoryNumbers(DT_FACTORY_NUMBER_REQ req) {
		List<DT_FACTORY_NUMBER_RSPZTABLE_RETURN> lines = new ArrayList<>();
		DT_FACTORY_NUMBER_REQITEMSITEM[] items = req.getITEMS() == null ? new DT_FACTORY_NUMBER_REQITEMSITEM[0] : req.getITEMS();
		for (int i = 0; i < items.length; i++) {
			DT_FACTORY_NUMBER_REQITEMSITEM it = items[i] == null ? new DT_FACTORY_NUMBER_REQITEMSITEM() : items[i];
			List<String> missing = empty("", "MATNR", it.getMATNR(), "WERKS", it.getWERKS(), "PSPID", it.getPSPID(),
					"RSPOS", it.getRSPOS());
			String sernr = it.getSERNR();
			if (blank(sernr)) {
				sernr = String.format("%s-%04d", blank(it.getPSPID()) ? nz(it.getMATNR()) : it.getPSPID(), i + 1);
			}
			lines.add(new DT_FACTORY_NUMBER_RSPZTABLE_RETURN(sernr, type(missing),
					message(missing, "factory number " + sernr + " recorded for " + it.getMATNR())));
		}
		DT_FACTORY_NUMBER_RSP rsp = new DT_FACTORY_NUMBER_RSP();
		rsp.setRSP_BASEINFO(new DT_FACTORY_NUMBER_RSPRSP_BASEINFO(req.getBASEINFO() == null ? "" : req.getBASEINFO().getREQ_TRACE_ID()));
		rsp.setZTABLE_RETURN(lines.toArray(new DT_FACTORY_NUMBER_RSPZTABLE_RETURN[0]));
		StubRecorder.record(dir(), "SI_FACTORY_NUMBER_PLM_OUT_SYN", req, rsp);
		return rsp;
	}

	public static DT_JSON_RSP pushBom(DT_JSON_REQ req) {
		return push("SI_PUSH_BOM_PLM_OUT_SYN", req);
	}

	public static DT_JSON_RSP pushUpdate(DT_JSON_REQ req) {
		return push("SI_PUSH_UPDATE_PLM_OUT_SYN", req);
	}

	/**
	 * DATA is a JSON array of rows (or one row). Every row needs MATNR and WERKS, and every key it
	 * carries filled. The answer's DATA is {"ztype": "S"|"E", "message": ...}.
	 */
	private static DT_JSON_RSP push(String service, DT_JSON_REQ req) {
		String data = req.getJSONINFO() == null ? null : req.getJSONINFO().getDATA();
		List<String> errors = new ArrayList<>();
		List<String> keys = new ArrayList<>();
		JSONArray rows;
		try {
			Object parsed = blank(data) ? null : JSON.parse(data);
			if (parsed == null) {
				throw new IllegalArgumentException("no DATA");
			}
			rows = parsed instanceof JSONArray ? (JSONArray) parsed : JSONArray.of(parsed);
		} catch (RuntimeException e) {
			rows = new JSONArray();
			errors.add("DATA is not JSON");
		}
		for (int i = 0; i < rows.size(); i++) {
			JSONObject row = rows.get(i) instanceof JSONObject ? (JSONObject) rows.get(i) : new JSONObject();
			List<String> missing = empty("", "MATNR", row.getString("MATNR"), "WERKS", row.getString("WERKS"));
			for (String k : row.keySet()) {
				if (!missing.contains(k) && blank(row.getString(k))) {
					missing.add(k);
				}
			}
			String key = nz(row.getString("MATNR"));
			if (missing.isEmpty()) {
				keys.add(key);
			} else {
				errors.add(key + ": " + message(missing, ""));
			}
		}
		if (rows.isEmpty() && errors.isEmpty()) {
			errors.add("DATA has no rows");
		}
		JSONObject answer = new JSONObject();
		answer.put("ztype", errors.isEmpty() ? "S" : "E");
		answer.put("message", errors.isEmpty() ? "received " + String.join(", ", keys) : String.join("; ", errors));
		DT_JSON_RSP rsp = new DT_JSON_RSP(new DT_JSON_RSPBASEINFO(req.getBASEINFO() == null ? "" : req.getBASEINFO().getREQ_TRACE_ID()),
				new DT_JSON_RSPJSONINFO(answer.toJSONString()));
		StubRecorder.record(dir(), service, req, rsp);
		return rsp;
	}
}
