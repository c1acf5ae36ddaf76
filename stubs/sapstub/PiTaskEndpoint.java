// Stand-in for the project-plan task service (preference CHINT_PIUrl): a small JSON endpoint on 127.0.0.1.
package sapstub;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.sun.net.httpserver.HttpExchange;

/**
 * Answers GET /api/open/task/getTaskInfo/{projectId} with {"code": 200, "data": [{"taskname", "userid"}]}: the
 * project's plan tasks and who holds them, taken from the "piTasks" section of a data file
 * ({projectId: [{"taskname", "userid"}]}; a project without tasks gets an empty list).
 * Each call is recorded in the folder of the system property {@code pi.stub.dir} (default {@code target/pi-stub}).
 * Start: {@code PiTaskEndpoint.start(0, Store.get().section("piTasks"))} in a test, or
 * {@code java sapstub.PiTaskEndpoint <data.json> [port]}; then set the preference CHINT_PIUrl to the printed address.
 */
public final class PiTaskEndpoint extends LocalEndpoint {

	public static final String PATH = "/api/open/task/getTaskInfo/";

	private final JSONObject tasks;

	private PiTaskEndpoint(int port, JSONObject tasks) throws IOException {
		super(port, PATH);
		this.tasks = tasks == null ? new JSONObject() : tasks;
	}

	/** Starts the endpoint on the port (0: any free one) with the tasks by project id. */
	public static PiTaskEndpoint start(int port, JSONObject tasks) throws IOException {
		return new PiTaskEndpoint(port, tasks);
	}

	public static void main(String[] args) throws IOException {
		JSONObject data = JSON.parseObject(new String(Files.readAllBytes(new File(args[0]).toPath()), StandardCharsets.UTF_8));
		PiTaskEndpoint e = start(args.length > 1 ? Integer.parseInt(args[1]) : 8094, data.getJSONObject("piTasks"));
		System.out.println("CHINT_PIUrl=" + e.url());
	}

	@Override
	protected void handle(HttpExchange ex) throws IOException {
		String projectId = ex.getRequestURI().getPath().substring(PATH.length());
		JSONArray data = tasks.getJSONArray(projectId);
		JSONObject answer = new JSONObject();
		answer.put("code", 200);
		answer.put("data", data == null ? new JSONArray() : data);
		StubRecorder.record(StubRecorder.dir("pi.stub.dir", "target/pi-stub"), "PiTask.getTaskInfo", JSONObject.of("projectId", projectId), answer);
		reply(ex, 200, answer);
	}
}
