// Stand-in for the :9002/Post/ service (material application PLM_Goods, company extension PLM_Cgd, electrical tasks PLM_Soa and PLM_Soa2): a small JSON endpoint on 127.0.0.1 that is also the HTTP proxy.
package sapstub;

import java.io.IOException;
import java.util.List;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.sun.net.httpserver.HttpExchange;

/**
 * The code posts to a fixed address; with http.proxyHost=127.0.0.1 and http.proxyPort=this port the request comes
 * here with the absolute URL. POST /Post/PLM_Goods takes one application {"Code", "Data": [{"PrhCode", "PmpcCode",
 * "PmpcType", "UnitCode", "CompanyCode", "UserCode", "MP", "Feature": {code: value}, ...}]} and answers
 * {"Code", "State": "1"|"0", "Message"}: the code, the template, the unit, the company, the user and the features
 * are needed (the material number itself is given later by the master data system). POST /Post/PLM_Cgd takes
 * [{"CgdCompanyCode", "GoodsCode"}] (materials extended to another company) and answers {"State", "Message"}: each
 * row needs both. POST /Post/PLM_Soa and /Post/PLM_Soa2 take {"SoaCompanyCode", "SohProject", "SohProjectCode",
 * "SohRecDate", "Task": [{"SoaCode", "DsName", "SoaDeviserCode", "SoaPGoodsCode", ...}]} and answer {"State", "Message",
 * "Data": [{"SoaCode", "State", "Message"} per task]}: the company, the project code and each task's code, name,
 * designer and goods code are needed. Each call is recorded in the folder of the system property
 * {@code post.stub.dir} (default {@code target/post-stub}).
 * Start: {@code PostEndpoint.start(0)} in a test, or {@code java sapstub.PostEndpoint [port]}; then pass the
 * printed proxy settings to the run.
 */
public final class PostEndpoint extends LocalEndpoint {

	private PostEndpoint(int port) throws IOException {
		super(port, "/Post/");
	}

	/** Starts the endpoint on the port (0: any free one). */
	public static PostEndpoint start(int port) throws IOException {
		return new PostEndpoint(port);
	}

	public static void main(String[] args) throws IOException {
		PostEndpoint e = start(args.length > 0 ? Integer.parseInt(args[0]) : 8094);
		System.out.println("-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + e.port() + " -Dhttp.nonProxyHosts=localhost|127.*");
	}

	@Override
	protected void handle(HttpExchange ex) throws IOException {
		String operation = ex.getRequestURI().getPath().substring("/Post/".length());
		String body = body(ex);
		Object request = StubRecorder.blank(body) ? new JSONObject() : JSON.parse(body);
		boolean tasks = operation.equals("PLM_Soa") || operation.equals("PLM_Soa2");
		boolean known = tasks || operation.equals("PLM_Goods") || operation.equals("PLM_Cgd");
		JSONObject answer = !known ? new JSONObject() : tasks ? tasks((JSONObject) request)
				: operation.equals("PLM_Cgd") ? companies(JSON.parseArray(body)) : answer((JSONObject) request);
		if (!known) {
			answer.put("State", "0");
			answer.put("Message", "unknown operation " + operation);
		}
		StubRecorder.record(StubRecorder.dir("post.stub.dir", "target/post-stub"), "Post." + operation, request, answer);
		reply(ex, known ? 200 : 404, answer);
	}

	private static JSONObject companies(JSONArray rows) {
		List<String> empty = new java.util.ArrayList<>();
		if (rows == null || rows.isEmpty()) {
			empty.add("rows");
		}
		for (int i = 0; rows != null && i < rows.size(); i++) {
			JSONObject r = rows.getJSONObject(i);
			empty.addAll(StubRecorder.empty("[" + i + "].", "CgdCompanyCode", r.getString("CgdCompanyCode"), "GoodsCode", r.getString("GoodsCode")));
		}
		JSONObject answer = new JSONObject();
		answer.put("State", empty.isEmpty() ? "1" : "0");
		answer.put("Message", StubRecorder.message(empty, "公司代码已扩充"));
		return answer;
	}

	private static JSONObject answer(JSONObject request) {
		List<String> empty = StubRecorder.empty("", "Code", request.getString("Code"));
		JSONArray data = request.getJSONArray("Data");
		if (data == null || data.isEmpty()) {
			empty.add("Data");
		}
		for (int i = 0; data != null && i < data.size(); i++) {
			JSONObject d = data.getJSONObject(i);
			empty.addAll(StubRecorder.empty("Data.", "PrhCode", d.getString("PrhCode"), "PmpcCode", d.getString("PmpcCode"),
					"UnitCode", d.getString("UnitCode"), "CompanyCode", d.getString("CompanyCode"), "UserCode", d.getString("UserCode")));
			JSONObject features = d.getJSONObject("Feature");
			if (features == null || features.isEmpty()) {
				empty.add("Data.Feature");
			}
		}
		JSONObject answer = new JSONObject();
		answer.put("Code", request.get("Code"));
		answer.put("State", empty.isEmpty() ? "1" : "0");
		answer.put("Message", StubRecorder.message(empty, "物料申请已接收"));
		return answer;
	}

	private static JSONObject tasks(JSONObject request) {
		List<String> empty = StubRecorder.empty("", "SoaCompanyCode", request.getString("SoaCompanyCode"),
				"SohProjectCode", request.getString("SohProjectCode"));
		JSONArray tasks = request.getJSONArray("Task");
		if (tasks == null || tasks.isEmpty()) {
			empty.add("Task");
		}
		JSONArray data = new JSONArray();
		List<String> taken = new java.util.ArrayList<>();
		for (int i = 0; tasks != null && i < tasks.size(); i++) {
			JSONObject t = tasks.getJSONObject(i);
			List<String> e = StubRecorder.empty("", "SoaCode", t.getString("SoaCode"), "DsName", t.getString("DsName"),
					"SoaDeviserCode", t.getString("SoaDeviserCode"), "SoaPGoodsCode", t.getString("SoaPGoodsCode"));
			JSONObject line = new JSONObject();
			line.put("SoaCode", t.getString("SoaCode"));
			line.put("State", e.isEmpty() ? "1" : "0");
			line.put("Message", StubRecorder.message(e, "任务已接收"));
			data.add(line);
			if (e.isEmpty()) {
				taken.add(t.getString("SoaCode"));
			}
		}
		boolean ok = empty.isEmpty() && tasks != null && taken.size() == tasks.size();
		JSONObject answer = new JSONObject();
		answer.put("State", ok ? "1" : "0");
		answer.put("Message", !empty.isEmpty() ? StubRecorder.message(empty, "") : "接收任务 " + taken.size() + "/" + tasks.size() + " 条");
		answer.put("Data", data);
		return answer;
	}
}
