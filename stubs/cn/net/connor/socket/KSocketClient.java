// Stand-in for the code server's socket client: records what would be sent and answers from it.
package cn.net.connor.socket;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.net.connor.socket.bean.NewPartInfo;
import sapstub.StubRecorder;

/**
 * No code server is reached: the lines are recorded in the folder of the system property
 * {@code ws.stub.dir} (default {@code target/ws-stub}) and each part gets an answer line,
 * "OK partNo" or "ERROR partNo: empty field: ...".
 */
public class KSocketClient {

	/** Sends the new parts; throws when a part is refused. Returns the answer lines. */
	public static List<String> CreateNewPart(String host, int port, List<NewPartInfo> parts) throws IOException {
		List<String> lines = new ArrayList<>();
		List<String> answer = new ArrayList<>();
		boolean refused = false;
		for (NewPartInfo p : parts) {
			lines.add(p.getSocketStr());
			List<String> missing = StubRecorder.empty("", "partNo", p.getPartNo(), "description", p.getDescription(), "unit",
					p.getUnit());
			refused |= !missing.isEmpty();
			answer.add(missing.isEmpty() ? "OK " + p.getPartNo() : "ERROR " + p.getPartNo() + ": " + StubRecorder.message(missing, ""));
		}
		Map<String, Object> request = new LinkedHashMap<>();
		request.put("host", host);
		request.put("port", port);
		request.put("lines", lines);
		StubRecorder.record(StubRecorder.dir("ws.stub.dir", "target/ws-stub"), "KSocketClient.CreateNewPart", request, answer);
		if (refused) {
			throw new IOException(String.join("\n", answer));
		}
		return answer;
	}
}
