// Stand-in for the class library service (preference Autocode_SendClassServer_URL): a small SOAP endpoint on 127.0.0.1.
package sapstub;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONArray;
import com.sun.net.httpserver.HttpExchange;

/**
 * Answers SendToClass (namespace http://tempuri.org/, elements wsoPuiid, classID, JsonContainer) with
 * SendToClassResponse/SendToClassResult: a success text when the three are filled and JsonContainer is JSON, else an
 * error naming the empty field or the bad JSON. Each call is recorded in the folder of the system property
 * {@code class.stub.dir} (default {@code target/class-stub}).
 * Start: {@code ClassServerEndpoint.start(0)} in a test, or {@code java sapstub.ClassServerEndpoint [port]}; then set
 * the preference Autocode_SendClassServer_URL to the printed address.
 */
public final class ClassServerEndpoint extends LocalEndpoint {

	public static final String PATH = "/AutoCodeService.asmx";
	private static final String NS = "http://tempuri.org/";

	private ClassServerEndpoint(int port) throws IOException {
		super(port, PATH);
	}

	/** Starts the endpoint on the port (0: any free one). */
	public static ClassServerEndpoint start(int port) throws IOException {
		return new ClassServerEndpoint(port);
	}

	/** The address for the preference Autocode_SendClassServer_URL. */
	@Override
	public String url() {
		return super.url() + PATH;
	}

	public static void main(String[] args) throws IOException {
		ClassServerEndpoint e = start(args.length > 0 ? Integer.parseInt(args[0]) : 8093);
		System.out.println("Autocode_SendClassServer_URL=" + e.url());
	}

	@Override
	protected void handle(HttpExchange ex) throws IOException {
		int status = 200;
		String envNs = "http://schemas.xmlsoap.org/soap/envelope/";
		String reply;
		try (InputStream in = ex.getRequestBody()) {
			Element env = envelope(in.readAllBytes());
			envNs = env.getNamespaceURI();
			Element op = child(child(env, envNs, "Body"), NS, "SendToClass");
			if (op == null) {
				throw new IllegalArgumentException("no SendToClass in the body");
			}
			Map<String, Object> request = new LinkedHashMap<>();
			request.put("soapAction", ex.getRequestHeaders().getFirst("SOAPAction"));
			for (String name : new String[] { "wsoPuiid", "classID", "JsonContainer" }) {
				Element e = child(op, NS, name);
				request.put(name, e == null ? null : e.getTextContent());
			}
			String answer = sendToClass((String) request.get("wsoPuiid"), (String) request.get("classID"),
					(String) request.get("JsonContainer"));
			StubRecorder.record(StubRecorder.dir("class.stub.dir", "target/class-stub"), "ClassServer.SendToClass", request,
					answer);
			reply = "<SendToClassResponse xmlns=\"" + NS + "\"><SendToClassResult>" + escape(answer)
					+ "</SendToClassResult></SendToClassResponse>";
		} catch (Exception e) {
			status = 500;
			reply = "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>" + escape(String.valueOf(e.getMessage()))
					+ "</faultstring></soap:Fault>";
		}
		boolean soap12 = "http://www.w3.org/2003/05/soap-envelope".equals(envNs);
		byte[] bytes = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><soap:Envelope xmlns:soap=\"" + envNs + "\"><soap:Body>"
				+ reply + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", (soap12 ? "application/soap+xml" : "text/xml") + "; charset=UTF-8");
		ex.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static String sendToClass(String uid, String classID, String json) {
		List<String> empty = StubRecorder.empty("", "wsoPuiid", uid, "classID", classID, "JsonContainer", json);
		if (!empty.isEmpty()) {
			return StubRecorder.message(empty, "");
		}
		Object parsed;
		try {
			parsed = JSON.parse(json);
		} catch (RuntimeException e) {
			return "JsonContainer is not JSON";
		}
		int count = parsed instanceof JSONArray ? ((JSONArray) parsed).size() : 1;
		return "success: " + uid + " classified in " + classID + " with " + count + " propert" + (count == 1 ? "y" : "ies");
	}

	private static Element envelope(byte[] xml) throws Exception {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setNamespaceAware(true);
		f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		return f.newDocumentBuilder().parse(new ByteArrayInputStream(xml)).getDocumentElement();
	}

	/** The first child element with the namespace and local name, or null. */
	private static Element child(Element parent, String ns, String name) {
		if (parent == null) {
			return null;
		}
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && name.equals(n.getLocalName()) && ns.equals(n.getNamespaceURI())) {
				return (Element) n;
			}
		}
		return null;
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
