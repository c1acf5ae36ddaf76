// Stand-in helper for the outside services (SAP PI, MES, message, ERP and code servers): records what they are sent.
package sapstub;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONObject;
import com.alibaba.fastjson2.JSONWriter;

/**
 * Each stand-in writes every request it receives, with the answer it gave, as one JSON file
 * ({"service", "request", "answer"}) into the folder its setting names.
 */
public final class StubRecorder {

	private static final AtomicInteger SEQ = new AtomicInteger();

	private StubRecorder() {
	}

	/** The folder named by the system property, or the default (relative to the working folder). */
	public static Path dir(String property, String def) {
		return Paths.get(System.getProperty(property, def));
	}

	/** Writes one request file and returns its path. */
	public static Path record(Path dir, String service, Object request, Object answer) {
		try {
			Files.createDirectories(dir);
			String stamp = new SimpleDateFormat("yyyyMMdd-HHmmss-SSS").format(new Date());
			Path file = dir.resolve(String.format("%s-%s-%05d.json", service, stamp, SEQ.incrementAndGet()));
			JSONObject o = new JSONObject();
			o.put("service", service);
			o.put("request", request);
			o.put("answer", answer);
			Files.write(file, o.toJSONString(JSONWriter.Feature.PrettyFormat, JSONWriter.Feature.WriteNulls)
					.getBytes(StandardCharsets.UTF_8));
			return file;
		} catch (IOException e) {
			throw new UncheckedIOException("stand-in could not record the request in " + dir, e);
		}
	}

	/** A bean as one line of JSON. */
	public static String text(Object bean) {
		return JSON.toJSONString(bean);
	}

	public static boolean blank(String s) {
		return s == null || s.trim().isEmpty();
	}

	public static String nz(String s) {
		return s == null ? "" : s;
	}

	/** The names (with the prefix) of the fields that are empty; arguments are name, value pairs. */
	public static List<String> empty(String prefix, String... nameValue) {
		List<String> names = new ArrayList<>();
		for (int i = 0; i + 1 < nameValue.length; i += 2) {
			if (blank(nameValue[i + 1])) {
				names.add(prefix + nameValue[i]);
			}
		}
		return names;
	}

	/** "S" when nothing is empty, else "E". */
	public static String type(List<String> empty) {
		return empty.isEmpty() ? "S" : "E";
	}

	/** The success text, or an error naming the empty fields. */
	public static String message(List<String> empty, String success) {
		return empty.isEmpty() ? success : "empty field: " + String.join(", ", empty);
	}
}
