// Stand-in for the BOM pass-control web API (/api/plm/ChintBomPasscontrol/*, preference CHINT_API_URL): a small JSON endpoint on 127.0.0.1.
package sapstub;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.sun.net.httpserver.HttpExchange;

/**
 * Keeps, in memory, the pass-control state of each scheme it is sent. The body of every call is the JSON list of
 * the SAP push's pass-control beans, one per scheme of a product: a scheme is known by companycode + wbsno +
 * productno + fananno (group, project, product and scheme material numbers).
 * <ul>
 * <li>POST initState: if a sent scheme is still "in progress" from an earlier initState (neither saved nor omitted
 * since), answers code 1 naming those schemes and marks nothing; else marks every sent scheme "in progress";</li>
 * <li>POST saveState: marks the sent schemes "passed";</li>
 * <li>POST omitState: forgets the sent schemes.</li>
 * </ul>
 * Answers {"code": 0|1, "msg"}; a body that is not a list of schemes gets code 1.
 * Each call is recorded in the folder of the system property {@code passcontrol.stub.dir} (default
 * {@code target/passcontrol-stub}). Start: {@code BomPasscontrolEndpoint.start(0)} in a test, or
 * {@code java sapstub.BomPasscontrolEndpoint [port]}; then set the preference CHINT_API_URL to the printed address
 * (no path and no trailing slash: the code appends "/api/plm/...").
 */
public final class BomPasscontrolEndpoint extends LocalEndpoint {

	public static final String PATH = "/api/plm/ChintBomPasscontrol/";
	public static final String IN_PROGRESS = "in progress";
	public static final String PASSED = "passed";

	/** The state of each scheme by key, with the last bean sent for it. */
	private final Map<String, JSONObject> schemes = new LinkedHashMap<String, JSONObject>();

	private BomPasscontrolEndpoint(int port) throws IOException {
		super(port, PATH);
	}

	/** Starts the endpoint on the port (0: any free one). */
	public static BomPasscontrolEndpoint start(int port) throws IOException {
		return new BomPasscontrolEndpoint(port);
	}

	/** The schemes kept now: each sent bean with its "state". */
	public synchronized List<JSONObject> schemes() {
		return new ArrayList<JSONObject>(schemes.values());
	}

	public static void main(String[] args) throws IOException {
		BomPasscontrolEndpoint e = start(args.length > 0 ? Integer.parseInt(args[0]) : 8095);
		System.out.println("CHINT_API_URL=" + e.url());
	}

	private static String key(JSONObject bean) {
		return bean.getString("companycode") + "|" + bean.getString("wbsno") + "|" + bean.getString("productno") + "|" + bean.getString("fananno");
	}

	private synchronized void answer(String operation, JSONArray sent, JSONObject answer) {
		List<String> busy = new ArrayList<String>();
		for (int i = 0; i < sent.size(); i++) {
			JSONObject bean = sent.getJSONObject(i);
			JSONObject kept = schemes.get(key(bean));
			if (kept != null && IN_PROGRESS.equals(kept.getString("state"))) {
				busy.add(bean.getString("wbsno") + "/" + bean.getString("productno") + "/" + bean.getString("fananno"));
			}
		}
		if (operation.equals("initState") && !busy.isEmpty()) {
			answer.put("code", 1);
			answer.put("msg", "以下方案正在传递中，不能重复传递：" + String.join(", ", busy));
			return;
		}
		for (int i = 0; i < sent.size(); i++) {
			JSONObject bean = sent.getJSONObject(i);
			if (operation.equals("omitState")) {
				schemes.remove(key(bean));
			} else {
				JSONObject kept = new JSONObject(bean);
				kept.put("state", operation.equals("initState") ? IN_PROGRESS : PASSED);
				schemes.put(key(bean), kept);
			}
		}
		answer.put("code", 0);
		answer.put("msg", operation + ": " + sent.size() + " 个方案");
	}

	@Override
	protected void handle(HttpExchange ex) throws IOException {
		String operation = ex.getRequestURI().getPath().substring(PATH.length());
		String body = body(ex);
		boolean known = Arrays.asList("initState", "saveState", "omitState").contains(operation);
		JSONObject answer = new JSONObject();
		Object request = body;
		if (!known) {
			answer.put("code", 1);
			answer.put("msg", "unknown operation " + operation);
		} else {
			try {
				JSONArray sent = JSON.parseArray(body);
				if (sent == null || sent.isEmpty()) {
					throw new IllegalArgumentException("a JSON list of schemes is needed");
				}
				request = sent;
				answer(operation, sent, answer);
			} catch (RuntimeException e) {
				answer.put("code", 1);
				answer.put("msg", String.valueOf(e.getMessage()));
			}
		}
		StubRecorder.record(StubRecorder.dir("passcontrol.stub.dir", "target/passcontrol-stub"), "BomPasscontrol." + operation, request, answer);
		reply(ex, known ? 200 : 404, answer);
	}
}
