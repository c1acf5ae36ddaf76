// Stand-in for the RDM project-status web API (preference CHINT_RDM_PROJECT_STATUS): a small JSON endpoint on 127.0.0.1.
package sapstub;

import java.io.IOException;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONObject;
import com.sun.net.httpserver.HttpExchange;

/**
 * Answers a POST of {"method": "updatePlmStatus", "projectCode", "internalCode", "plmStatus"} with
 * {"returnCode": "200"|"500", "returnMsg": ...}: the internal order number and the status are needed.
 * Each call is recorded in the folder of the system property {@code rdm.stub.dir} (default {@code target/rdm-stub}).
 * Start: {@code RdmStatusEndpoint.start(0)} in a test, or {@code java sapstub.RdmStatusEndpoint [port]}; then set
 * the preference CHINT_RDM_PROJECT_STATUS to the printed address.
 */
public final class RdmStatusEndpoint extends LocalEndpoint {

	public static final String PATH = "/rdm/api/project/status";

	private RdmStatusEndpoint(int port) throws IOException {
		super(port, PATH);
	}

	/** Starts the endpoint on the port (0: any free one). */
	public static RdmStatusEndpoint start(int port) throws IOException {
		return new RdmStatusEndpoint(port);
	}

	/** The address for the preference CHINT_RDM_PROJECT_STATUS. */
	@Override
	public String url() {
		return super.url() + PATH;
	}

	public static void main(String[] args) throws IOException {
		RdmStatusEndpoint e = start(args.length > 0 ? Integer.parseInt(args[0]) : 8091);
		System.out.println("CHINT_RDM_PROJECT_STATUS=" + e.url());
	}

	@Override
	protected void handle(HttpExchange ex) throws IOException {
		JSONObject answer = new JSONObject();
		String body = body(ex);
		JSONObject request = StubRecorder.blank(body) ? new JSONObject() : JSON.parseObject(body);
		if (!"updatePlmStatus".equals(request.getString("method"))) {
			answer.put("returnCode", "500");
			answer.put("returnMsg", "unknown method " + request.getString("method"));
		} else if (StubRecorder.blank(request.getString("internalCode")) || StubRecorder.blank(request.getString("plmStatus"))) {
			answer.put("returnCode", "500");
			answer.put("returnMsg", "internalCode and plmStatus are needed");
		} else {
			answer.put("returnCode", "200");
			answer.put("returnMsg", "成功");
		}
		StubRecorder.record(StubRecorder.dir("rdm.stub.dir", "target/rdm-stub"), "RdmProjectStatus." + request.getString("method"), request, answer);
		reply(ex, 200, answer);
	}
}
