// Stand-in for the ERP web service's locator: its port records each BOM sent and answers from it.
package org.tempuri;

import java.nio.file.Path;

import javax.xml.rpc.ServiceException;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;

import sapstub.StubRecorder;

/**
 * Requests are recorded in the folder of the system property {@code ws.stub.dir} (default
 * {@code target/ws-stub}). The answer is {"result": "S", "message": "BOM received: N rows"} for a
 * JSON array or object, else {"result": "E", ...}.
 */
public class ErpWebServiceLocator implements ErpWebService {

	@Override
	public ErpWebServiceSoap getErpWebServiceSoap() throws ServiceException {
		// No call leaves the process, so this port never throws RemoteException, which a real SOAP
		// call can.
		return json -> {
			JSONObject answer = new JSONObject();
			Object parsed = null;
			try {
				parsed = StubRecorder.blank(json) ? null : JSON.parse(json);
			} catch (RuntimeException e) {
				parsed = null;
			}
			if (parsed instanceof JSONArray || parsed instanceof JSONObject) {
				int rows = parsed instanceof JSONArray ? ((JSONArray) parsed).size() : 1;
				answer.put("result", "S");
				answer.put("message", "BOM received: " + rows + " rows");
			} else {
				answer.put("result", "E");
				answer.put("message", "the BOM sent is not JSON");
			}
			Path dir = StubRecorder.dir("ws.stub.dir", "target/ws-stub");
			StubRecorder.record(dir, "ErpWebService.createBom2", json, answer);
			return answer.toJSONString();
		};
	}
}
