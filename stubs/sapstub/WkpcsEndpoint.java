// Stand-in for the MES work-piece web service (WkpcsInfoWebService): a small SOAP endpoint on 127.0.0.1 that answers from its input.
package sapstub;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.sun.net.httpserver.HttpExchange;

/**
 * Answers importWkpcsInfo (a JSON array of {erpcod, des, plant, rtime, ptime, mtime}: each
 * needs erpcod, des and plant) and deleteWkpcsInfo (an erpcod imported before) with a JSON text
 * {"code": "S"|"E", "message": ...}. Each call is recorded in the folder of the system property
 * {@code mes.stub.dir} (default {@code target/mes-stub}).
 * Start: {@code WkpcsEndpoint.start(0)} in a test, or {@code java sapstub.WkpcsEndpoint [port]};
 * then point the client at it with {@code -Dmes.wkpcs.url=} the printed address.
 */
public final class WkpcsEndpoint extends LocalEndpoint {

	public static final String PATH = "/mes-intfe/services/wkpcsInfo";
	private static final String NS = "http://webservice.core.intf.mes.drarivel.com/";

	private final Set<String> imported = ConcurrentHashMap.newKeySet();

	private WkpcsEndpoint(int port) throws IOException {
		super(port, PATH);
	}

	/** Starts the endpoint on the port (0: any free one). */
	public static WkpcsEndpoint start(int port) throws IOException {
		return new WkpcsEndpoint(port);
	}

	/** The address for the setting mes.wkpcs.url. */
	@Override
	public String url() {
		return super.url() + PATH;
	}

	public static void main(String[] args) throws IOException {
		WkpcsEndpoint e = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
		System.out.println("-Dmes.wkpcs.url=" + e.url());
	}

	@Override
	protected void handle(HttpExchange ex) throws IOException {
		int status = 200;
		String reply;
		try (InputStream in = ex.getRequestBody()) {
			Element op = firstChildElement(body(in.readAllBytes()));
			String name = op == null ? "" : op.getLocalName();
			Element arg = firstChildElement(op);
			String value = arg == null ? null : arg.getTextContent();
			String answer;
			if ("importWkpcsInfo".equals(name)) {
				answer = importWkpcsInfo(value);
			} else if ("deleteWkpcsInfo".equals(name)) {
				answer = deleteWkpcsInfo(value);
			} else {
				throw new IllegalArgumentException("unknown operation " + name);
			}
			Map<String, Object> request = new LinkedHashMap<>();
			request.put("operation", name);
			request.put("arg0", value);
			StubRecorder.record(StubRecorder.dir("mes.stub.dir", "target/mes-stub"), "WkpcsInfoWebService." + name, request,
					answer);
			reply = "<ns2:" + name + "Response xmlns:ns2=\"" + NS + "\"><return>" + escape(answer) + "</return></ns2:" + name
					+ "Response>";
		} catch (Exception e) {
			status = 500;
			reply = "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>" + escape(String.valueOf(e.getMessage()))
					+ "</faultstring></soap:Fault>";
		}
		byte[] bytes = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
				+ "<soap:Body>" + reply + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
		ex.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	private String importWkpcsInfo(String json) {
		JSONArray rows;
		try {
			Object parsed = StubRecorder.blank(json) ? null : JSON.parse(json);
			rows = parsed instanceof JSONArray ? (JSONArray) parsed : JSONArray.of(parsed);
		} catch (RuntimeException e) {
			return answer("E", "jsonData is not JSON");
		}
		List<String> taken = new ArrayList<>();
		List<String> errors = new ArrayList<>();
		for (Object o : rows) {
			JSONObject row = o instanceof JSONObject ? (JSONObject) o : new JSONObject();
			List<String> missing = StubRecorder.empty("", "erpcod", row.getString("erpcod"), "des", row.getString("des"), "plant",
					row.getString("plant"));
			if (missing.isEmpty()) {
				taken.add(row.getString("erpcod"));
			} else {
				errors.add(StubRecorder.nz(row.getString("erpcod")) + ": " + StubRecorder.message(missing, ""));
			}
		}
		if (!errors.isEmpty()) {
			return answer("E", String.join("; ", errors));
		}
		imported.addAll(taken);
		return answer("S", "imported " + String.join(", ", taken));
	}

	private String deleteWkpcsInfo(String erpcod) {
		if (StubRecorder.blank(erpcod)) {
			return answer("E", "empty field: erpcod");
		}
		return imported.remove(erpcod) ? answer("S", "deleted " + erpcod) : answer("E", "no work piece " + erpcod);
	}

	private static String answer(String code, String message) {
		JSONObject o = new JSONObject();
		o.put("code", code);
		o.put("message", message);
		return o.toJSONString();
	}

	private static Element body(byte[] xml) throws Exception {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setNamespaceAware(true);
		f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		Element env = f.newDocumentBuilder().parse(new ByteArrayInputStream(xml)).getDocumentElement();
		for (Node n = env.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && "Body".equals(n.getLocalName())) {
				return (Element) n;
			}
		}
		throw new IllegalArgumentException("no SOAP body");
	}

	private static Element firstChildElement(Element parent) {
		if (parent == null) {
			return null;
		}
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				return (Element) n;
			}
		}
		return null;
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
