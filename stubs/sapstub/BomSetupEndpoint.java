// Stand-in for the BOM setup web API (/api/plm/ChintBomSetup/*, /api/plm/Pitem/getPuid and /api/plm/CcemVWCgd/searchBy*, written into the code at fixed addresses): a small JSON endpoint on 127.0.0.1.
package sapstub;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.teamcenter.rac.kernel.TCComponent;

import dbstub.H2Databases;
import hoststub.Store;

/**
 * Keeps the BOM setup rows it is sent, in memory, by bomSetupId:
 * <ul>
 * <li>GET selectByCondition?projectItemId&amp;cgddl&amp;cgdxl&amp;cgdlx&amp;setupStatus: the rows matching every given field, by seqNo;</li>
 * <li>POST saveBatch (a JSON array of rows): new rows get an id and a create time, every row an update time;</li>
 * <li>POST removeByIds (form ids=a,b): removes the rows;</li>
 * <li>GET countNeSetupStatus / countBySetupStatus?projectItemId&amp;setupStatuss=a,b: per cgdlx, the number of the
 * project's rows whose status is not in / is in the list ({"type", "count"}, counts of 0 left out);</li>
 * <li>GET /api/plm/Pitem/getPuid?pitemId: the uid of the data file's item whose item_id is pitemId (no data if none).</li>
 * <li>POST /api/plm/CcemVWCgd/searchByKeyword (form keyword): the materials of the ccem database (CcemVW_Cgd) whose
 * GoodsCode, GoodsName or GoodsFullInfo holds the keyword ({"goodsCode", "goodsName", "goodsFullInfo"}, by GoodsCode);</li>
 * <li>POST /api/plm/CcemVWCgd/searchByCondition (form goodsBpNo, goodsSpec): the same, narrowed by each given field:
 * GoodsBpNo equal to goodsBpNo, GoodsFullInfo holding goodsSpec.</li>
 * </ul>
 * Answers {"success", "message", "data"}. The code calls a fixed address: point http.proxyHost/http.proxyPort at this
 * endpoint (it takes the absolute address in the request line). Each call is recorded in the folder of the system
 * property {@code bomsetup.stub.dir} (default {@code target/bomsetup-stub}). The items are those of the current store:
 * the test's site, or the data file given to {@code java sapstub.BomSetupEndpoint [port] [data.json]}; a ccem database
 * made then takes the rows files of the data file's folder, as the host's main does.
 */
public final class BomSetupEndpoint extends LocalEndpoint {

	public static final String PATH = "/api/plm/ChintBomSetup/";
	public static final String PUID_PATH = "/api/plm/Pitem/getPuid";
	public static final String MATERIAL_PATH = "/api/plm/CcemVWCgd/";

	private final Map<String, JSONObject> rows = new LinkedHashMap<String, JSONObject>();
	private int next = 1;

	private BomSetupEndpoint(int port) throws IOException {
		super(port, "/api/plm/");
	}

	/** Starts the endpoint on the port (0: any free one). */
	public static BomSetupEndpoint start(int port) throws IOException {
		return new BomSetupEndpoint(port);
	}

	/** The rows kept now. */
	public synchronized List<JSONObject> rows() {
		return new ArrayList<JSONObject>(rows.values());
	}

	public static void main(String[] args) throws Exception {
		if (args.length > 1) {
			Store.load(new File(args[1]));
			if (System.getProperty(H2Databases.ROWS_PROPERTY) == null) {
				System.setProperty(H2Databases.ROWS_PROPERTY, new File(args[1]).getAbsoluteFile().getParent());
			}
		}
		BomSetupEndpoint e = start(args.length > 0 ? Integer.parseInt(args[0]) : 8093);
		System.out.println("-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + e.port());
	}

	private static Map<String, List<String>> params(String text) {
		Map<String, List<String>> map = new LinkedHashMap<String, List<String>>();
		if (text == null || text.isEmpty()) {
			return map;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
			String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
			List<String> values = map.computeIfAbsent(k.replace("[]", ""), x -> new ArrayList<String>());
			for (String s : v.split(",")) {
				if (!s.isEmpty()) {
					values.add(s);
				}
			}
		}
		return map;
	}

	private static String one(Map<String, List<String>> p, String name) {
		List<String> v = p.get(name);
		return v == null || v.isEmpty() ? null : v.get(0);
	}

	/** The materials of CcemVW_Cgd the where clause picks, its ? taking the values in turn. */
	private static JSONArray materials(String where, List<String> values) {
		JSONArray data = new JSONArray();
		try (Connection c = H2Databases.open("ccem", "Oracle");
				PreparedStatement st = c.prepareStatement("select GoodsCode, GoodsName, GoodsFullInfo from CcemVW_Cgd where "
						+ where + " order by GoodsCode")) {
			for (int i = 0; i < values.size(); i++) {
				st.setString(i + 1, values.get(i));
			}
			try (ResultSet rs = st.executeQuery()) {
				while (rs.next()) {
					data.add(JSONObject.of("goodsCode", rs.getString(1), "goodsName", rs.getString(2), "goodsFullInfo", rs.getString(3)));
				}
			}
		} catch (SQLException e) {
			throw new IllegalStateException("ccem: " + e.getMessage(), e);
		}
		return data;
	}

	/** The form field as sent (params() splits it at commas). */
	private static String text(Map<String, List<String>> p, String name) {
		List<String> v = p.get(name);
		return v == null || v.isEmpty() ? null : String.join(",", v);
	}

	private synchronized Object answer(String operation, Map<String, List<String>> p, String body, JSONObject answer) {
		String project = one(p, "projectItemId");
		if (operation.equals("getPuid")) {
			String itemId = one(p, "pitemId");
			for (TCComponent c : Store.get() == null ? new ArrayList<TCComponent>() : Store.get().all()) {
				if (Store.get().isKind(c.getType(), "Item") && itemId != null && itemId.equals(c.props().get("item_id"))) {
					answer.put("data", c.getUid());
				}
			}
			return p;
		} else if (operation.equals("searchByKeyword")) {
			String keyword = StubRecorder.nz(text(p, "keyword"));
			answer.put("data", materials("instr(GoodsCode, ?) > 0 or instr(GoodsName, ?) > 0 or instr(GoodsFullInfo, ?) > 0",
					Arrays.asList(keyword, keyword, keyword)));
			return p;
		} else if (operation.equals("searchByCondition")) {
			String where = "1 = 1";
			List<String> values = new ArrayList<String>();
			String bpNo = text(p, "goodsBpNo");
			String spec = text(p, "goodsSpec");
			if (!StubRecorder.blank(bpNo)) {
				where += " and GoodsBpNo = ?";
				values.add(bpNo);
			}
			if (!StubRecorder.blank(spec)) {
				where += " and instr(GoodsFullInfo, ?) > 0";
				values.add(spec);
			}
			answer.put("data", materials(where, values));
			return p;
		} else if (operation.equals("selectByCondition")) {
			JSONArray data = new JSONArray();
			for (JSONObject row : rows.values()) {
				boolean match = true;
				for (String f : Arrays.asList("projectItemId", "cgddl", "cgdxl", "cgdlx", "setupStatus")) {
					String want = one(p, f);
					match &= StubRecorder.blank(want) || want.equals(row.getString(f));
				}
				if (match) {
					data.add(row);
				}
			}
			data.sort(Comparator.comparing(o -> ((JSONObject) o).getIntValue("seqNo")));
			answer.put("data", data);
			return p;
		} else if (operation.equals("saveBatch")) {
			JSONArray sent = JSON.parseArray(body);
			String now = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
			for (int i = 0; i < sent.size(); i++) {
				JSONObject row = sent.getJSONObject(i);
				if (StubRecorder.blank(row.getString("bomSetupId"))) {
					row.put("bomSetupId", "BS" + (next++));
					row.put("createTime", now);
				}
				row.put("updateTime", now);
				rows.put(row.getString("bomSetupId"), row);
			}
			answer.put("message", "保存成功 " + sent.size() + " 行");
			return sent;
		} else if (operation.equals("removeByIds")) {
			List<String> ids = p.containsKey("ids") ? p.get("ids") : new ArrayList<String>();
			int n = 0;
			for (String id : ids) {
				n += rows.remove(id) != null ? 1 : 0;
			}
			answer.put("message", "删除 " + n + " 行");
			return p;
		} else {
			boolean in = operation.equals("countBySetupStatus");
			List<String> statuses = p.containsKey("setupStatuss") ? p.get("setupStatuss") : new ArrayList<String>();
			Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
			for (JSONObject row : rows.values()) {
				if ((project == null || project.equals(row.getString("projectItemId")))
						&& statuses.contains(row.getString("setupStatus")) == in) {
					counts.merge(StubRecorder.nz(row.getString("cgdlx")), 1, Integer::sum);
				}
			}
			JSONArray data = new JSONArray();
			for (Map.Entry<String, Integer> e : counts.entrySet()) {
				data.add(JSONObject.of("type", e.getKey(), "count", e.getValue()));
			}
			answer.put("data", data);
			return p;
		}
	}

	@Override
	protected void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String operation = path.equals(PUID_PATH) ? "getPuid" : path.startsWith(PATH) ? path.substring(PATH.length())
				: path.startsWith(MATERIAL_PATH) ? path.substring(MATERIAL_PATH.length()) : path;
		String body = body(ex);
		List<String> known = path.startsWith(MATERIAL_PATH) ? Arrays.asList("searchByKeyword", "searchByCondition")
				: Arrays.asList("getPuid", "selectByCondition", "saveBatch", "removeByIds", "countNeSetupStatus", "countBySetupStatus");
		JSONObject answer = new JSONObject();
		Object request = body;
		if (!known.contains(operation)) {
			answer.put("success", false);
			answer.put("message", "unknown operation " + operation);
		} else {
			try {
				String form = ex.getRequestURI().getRawQuery();
				if (!body.trim().startsWith("[")) {
					form = form == null ? body : form + "&" + body;
				}
				request = answer(operation, params(form), body, answer);
				answer.put("success", true);
			} catch (RuntimeException e) {
				answer.put("success", false);
				answer.put("message", String.valueOf(e.getMessage()));
			}
		}
		StubRecorder.record(StubRecorder.dir("bomsetup.stub.dir", "target/bomsetup-stub"), path.substring("/api/plm/".length()).replace('/', '.'), request, answer);
		reply(ex, known.contains(operation) ? 200 : 404, answer);
	}
}
