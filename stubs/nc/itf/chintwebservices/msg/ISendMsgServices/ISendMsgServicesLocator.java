// Stand-in for the message web service's locator: its port records each message and answers from it.
package nc.itf.chintwebservices.msg.ISendMsgServices;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.rpc.ServiceException;

import sapstub.StubRecorder;

/**
 * Messages are recorded in the folder of the system property {@code ws.stub.dir} (default
 * {@code target/ws-stub}). The answer is "S: ..." when receiver and content are filled, else
 * "E: empty field: ...".
 */
public class ISendMsgServicesLocator implements ISendMsgServices {

	@Override
	public ISendMsgServicesPortType getISendMsgServicesSOAP11port_http() throws ServiceException {
		// No call leaves the process, so this port never throws RemoteException, which a real SOAP
		// call can.
		return (receiver, extra, content, source) -> {
			List<String> missing = StubRecorder.empty("", "receiver", receiver, "content", content);
			String answer = StubRecorder.type(missing) + ": "
					+ StubRecorder.message(missing, "message to " + receiver + " from " + source + " taken");
			Map<String, Object> request = new LinkedHashMap<>();
			request.put("receiver", receiver);
			request.put("extra", extra);
			request.put("content", content);
			request.put("source", source);
			Path dir = StubRecorder.dir("ws.stub.dir", "target/ws-stub");
			StubRecorder.record(dir, "ISendMsgServices", request, answer);
			return answer;
		};
	}
}
