/*
 * Fetches an item's data from an ERP HTTP service. run builds a JSON request for the code last
 * passed to SetItemCode and posts it to the URL held in the connor_ERP_HTTP_Interface preference.
 * It then keeps only the reply entries that have an active record. rentuString holds the request
 * JSON after JsonItem, and run then overwrites it with the filtered reply or null.
 */
package com.ixvedex.chint.sap2.bom.util;

import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.kernel.TCSession;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class ConnectErp {
	private AbstractAIFUIApplication app;
	private String itemCode;
	public String jsonArrayString;
	private String rentuString;

	public ConnectErp(AbstractAIFUIApplication application) {
		app = application;
	}

	private String GetInfomation() {
		TCSession session = (TCSession) app.getSession();
		return session.getPreferenceService().getStringValue(
				m_infomationString);
	}

	final String m_infomationString = "connor_ERP_HTTP_Interface";

	/**
	 * Posts the JSON body to the URL from the preference and returns the reply. Returns null
	 * when the preference is empty or the URL is malformed.
	 */
	private StringBuilder ConnectErp(String jsonParam) throws IOException {
		// getBytes uses the platform default charset, while the reply is decoded as UTF-8.
		byte[] xmldata = jsonParam.getBytes();
		InputStream instr = null;
		java.io.ByteArrayOutputStream out = null;
		OutputStream outputStream = null;
		URL url = null;
		StringBuilder strbldBuilder = new StringBuilder();
		String sUrl = GetInfomation();
		if (sUrl == null || sUrl.equals("")) {
			return null;
		}
		try {
			url = new URL(sUrl);
			URLConnection urlConnection = url.openConnection();
			urlConnection.setDoOutput(true);
			urlConnection.setDoInput(true);
			urlConnection.setUseCaches(false);
			urlConnection.setRequestProperty("ConTent-Type", "text/xml");
			// The declared length is the byte count rather than the character count, so multibyte
			// characters are counted correctly.
			urlConnection.setRequestProperty("ConTent-length",
					String.valueOf(xmldata.length));
			System.out.print(String.valueOf(xmldata.length));
			outputStream = urlConnection.getOutputStream();
			DataOutputStream printout = new DataOutputStream(outputStream);
			printout.write(xmldata);
			printout.flush();
			// Closing the output stream completes the request body before the reply is read.
			printout.close();
			instr = urlConnection.getInputStream();
			byte[] buffer = new byte[1024];
			out = new java.io.ByteArrayOutputStream();
			int len = -1;
			while ((len = instr.read(buffer)) != -1) {
				// Writes the len bytes read into out.
				out.write(buffer, 0, len);
			}
			// Decodes the whole reply at once so multibyte UTF-8 characters stay intact.
			strbldBuilder.append(out.toString("UTF-8"));
			System.out.println(strbldBuilder.toString() + "\n");
			return strbldBuilder;

		} catch (MalformedURLException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Builds an object with a Req array holding one object, which carries PItem set to s and a
	 * data object with UserName and Password.
	 */
	public String JsonItem(String s) {
		JSONObject item = new JSONObject();
		item.put("PItem", s);

		JSONObject data = new JSONObject();
		data.put("UserName", "YOUR_USERNAME");
		data.put("Password", "YOUR_PASSWORD");
		item.put("data", data);

		JSONArray jsonArray = new JSONArray();

		jsonArray.add(item);

		JSONObject reqList = new JSONObject();
		reqList.put("Req", jsonArray);
		rentuString = reqList.toString();
		return reqList.toString();
	}

	public void SetItemCode(String itemCode) {
		this.itemCode = itemCode;
	}

	/**
	 * Keeps each Res entry whose getdata list has at least one record with DStatus "Active",
	 * adding it once even when several records match. For example, entries with statuses
	 * [Inactive, Active] and [Inactive] leave only the first. A missing Res or getdata key throws
	 * a runtime JSON exception, which run does not catch.
	 */
	public String JsonToArray(StringBuilder builder) {
		JSONObject jsonObj = JSONObject.fromObject(builder.toString());
		JSONArray jsonArray = jsonObj.getJSONArray("Res");

		JSONArray newArray = new JSONArray();
		for (Object o : jsonArray) {
			JSONObject jsonO = (JSONObject) o;
			JSONArray arrays = jsonO.getJSONArray("getdata");
			for (Object _set : arrays) {
				JSONObject _setJson = (JSONObject) _set;
				String state = _setJson.getString("DStatus");
				if (state.equals("Active")) {
					newArray.add(o);
					break;
				}
			}
		}
		jsonObj.remove("Res");
		// Res is replaced within the same object, so the reply's other keys are kept.
		jsonObj.put("Res", newArray);

		return jsonObj.toString();
	}

	/**
	 * Returns null when the request fails or no reply is received.
	 */
	public String run() {
		try {
			StringBuilder reply = ConnectErp(JsonItem(itemCode));
			rentuString = reply == null ? null : JsonToArray(reply);
		} catch (IOException e) {
			e.printStackTrace();
			rentuString = null;
		}
		return rentuString;
	}

}
