// Stand-in for the MES PI server behind mes.xi.com.chintelectric: records each request and answers from a stock table.
package sapstub;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import com.alibaba.fastjson2.JSON;

import mes.xi.com.chintelectric.DT_INVENTORY_QUERY_REQ;
import mes.xi.com.chintelectric.DT_INVENTORY_QUERY_REQHEAD;
import mes.xi.com.chintelectric.DT_INVENTORY_QUERY_RSP;
import mes.xi.com.chintelectric.DT_INVENTORY_QUERY_RSPRSP_BASEINFO;
import mes.xi.com.chintelectric.DT_INVENTORY_QUERY_RSPZTABLE_RETURN;

import static sapstub.StubRecorder.blank;
import static sapstub.StubRecorder.nz;

/**
 * The stock table is {@code inventory.json} in the folder of the system property
 * {@code mes.stub.dir} (default {@code target/mes-stub}): a JSON array of rows with the return
 * line's fields (MATNR, WERKS, LGORT, LABST, MAKTX, PSPNR, NAME1, LIFNR, SOBKZ, CHARG). Each
 * requested material gets its rows (same MATNR, and same WERKS where both are given), or one
 * line with stock 0. Requests are recorded in the same folder.
 */
public final class MesStandIn {

	private MesStandIn() {
	}

	public static Path dir() {
		return StubRecorder.dir("mes.stub.dir", "target/mes-stub");
	}

	public static DT_INVENTORY_QUERY_RSP inventory(DT_INVENTORY_QUERY_REQ req) {
		List<DT_INVENTORY_QUERY_RSPZTABLE_RETURN> table = table();
		List<DT_INVENTORY_QUERY_RSPZTABLE_RETURN> lines = new ArrayList<>();
		DT_INVENTORY_QUERY_REQHEAD[] heads = req.getHEAD() == null ? new DT_INVENTORY_QUERY_REQHEAD[0] : req.getHEAD();
		for (DT_INVENTORY_QUERY_REQHEAD h : heads) {
			String matnr = h == null ? "" : nz(h.getMATNR()).trim();
			String werks = h == null ? "" : nz(h.getWERKS()).trim();
			int found = 0;
			for (DT_INVENTORY_QUERY_RSPZTABLE_RETURN row : table) {
				boolean plantOk = blank(werks) || blank(row.getWERKS()) || werks.equals(row.getWERKS().trim());
				if (!matnr.isEmpty() && matnr.equals(nz(row.getMATNR()).trim()) && plantOk) {
					lines.add(row);
					found++;
				}
			}
			if (found == 0) {
				DT_INVENTORY_QUERY_RSPZTABLE_RETURN none = new DT_INVENTORY_QUERY_RSPZTABLE_RETURN();
				none.setMATNR(matnr);
				none.setWERKS(werks);
				none.setLABST("0");
				lines.add(none);
			}
		}
		DT_INVENTORY_QUERY_RSP rsp = new DT_INVENTORY_QUERY_RSP();
		rsp.setRSP_BASEINFO(new DT_INVENTORY_QUERY_RSPRSP_BASEINFO(req.getBASEINFO() == null ? "" : req.getBASEINFO().getREQ_TRACE_ID()));
		rsp.setZTABLE_RETURN(lines.toArray(new DT_INVENTORY_QUERY_RSPZTABLE_RETURN[0]));
		StubRecorder.record(dir(), "SI_INVENTORY_QUERY_MES_OUT_SYN", req, rsp);
		return rsp;
	}

	private static List<DT_INVENTORY_QUERY_RSPZTABLE_RETURN> table() {
		Path file = dir().resolve("inventory.json");
		if (!Files.isRegularFile(file)) {
			return new ArrayList<>();
		}
		try {
			return JSON.parseArray(new String(Files.readAllBytes(file), StandardCharsets.UTF_8), DT_INVENTORY_QUERY_RSPZTABLE_RETURN.class);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
