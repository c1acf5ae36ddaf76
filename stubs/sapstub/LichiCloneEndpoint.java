// Stand-in for the Lichi clone service (preference chint_createBomUrl): a small JSON endpoint on 127.0.0.1.
package sapstub;

import java.io.IOException;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONObject;
import com.sun.net.httpserver.HttpExchange;

/**
 * Answers POSTs to /connor/Clone/createBOM and /connor/Clone/createDesignDateset, whose body is
 * {"xmzx": folder uid, "project": project uid, "wbsno", "path": [json paths]}, with {"code": "200"|"500", "msg"}:
 * the folder, the project and at least one path are needed. Each call is recorded in the folder of the system
 * property {@code lichi.stub.dir} (default {@code target/lichi-stub}).
 * Start: {@code LichiCloneEndpoint.start(0)} in a test, or {@code java sapstub.LichiCloneEndpoint [port]}; then set
 * the preference chint_createBomUrl to the printed address.
 */
public final class LichiCloneEndpoint extends LocalEndpoint {

	private LichiCloneEndpoint(int port) throws IOException {
		super(port, "/connor/Clone/");
	}

	/** Starts the endpoint on the port (0: any free one). */
	public static LichiCloneEndpoint start(int port) throws IOException {
		return new LichiCloneEndpoint(port);
	}

	public static void main(String[] args) throws IOException {
		LichiCloneEndpoint e = start(args.length > 0 ? Integer.parseInt(args[0]) : 8092);
		System.out.println("chint_createBomUrl=" + e.url());
	}

	@Override
	protected void handle(HttpExchange ex) throws IOException {
		String operation = ex.getRequestURI().getPath().substring("/connor/Clone/".length());
		String body = body(ex);
		JSONObject request = StubRecorder.blank(body) ? new JSONObject() : JSON.parseObject(body);
		JSONObject answer = new JSONObject();
		boolean known = operation.equals("createBOM") || operation.equals("createDesignDateset");
		if (!known || StubRecorder.blank(request.getString("xmzx")) || StubRecorder.blank(request.getString("project"))
				|| request.getJSONArray("path") == null || request.getJSONArray("path").isEmpty()) {
			answer.put("code", "500");
			answer.put("msg", known ? "xmzx, project and path are needed" : "unknown operation " + operation);
		} else {
			answer.put("code", "200");
			answer.put("msg", "成功");
		}
		StubRecorder.record(StubRecorder.dir("lichi.stub.dir", "target/lichi-stub"), "LichiClone." + operation, request, answer);
		reply(ex, known ? 200 : 404, answer);
	}
}
