/*
 * Sends a JSON request over HttpURLConnection and returns the response body. It retries when the
 * status is not 2xx or when the call throws.
 */
package com.ixvedex.chint.sap2.dy.createElectricalBOM;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * 调用接口服务（JSON）
 */
public class WebApiUtil {

	/**
	 * 向url发送请求，请求体为JSON文本，返回应答文本。
	 * @param url     接口地址
	 * @param method  请求方式，如 POST、GET
	 * @param json    请求体，GET时可为空
	 * @param times   最多尝试次数（至少一次）；应答不是2xx或连接出错时重试
	 * @return 应答文本
	 * @throws Exception 所有尝试都失败时抛出最后一次的错误
	 */
	public static String httpSapRequest(String url, String method, String json, int times) throws Exception {
		Exception last = null;
		// A times value of 0 or less still makes one attempt, which ensures last is set before the
		// throw below.
		for (int i = 0; i < Math.max(1, times); i++) {
			HttpURLConnection conn = null;
			try {
				conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setRequestMethod(method);
				conn.setConnectTimeout(30000);
				conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
				conn.setRequestProperty("Accept", "application/json");
				// Calling getOutputStream on a GET would make HttpURLConnection send a POST
				// instead, so a GET never writes a body.
				if (json != null && !"GET".equalsIgnoreCase(method)) {
					conn.setDoOutput(true);
					try (OutputStream out = conn.getOutputStream()) {
						out.write(json.getBytes(StandardCharsets.UTF_8));
					}
				}
				int status = conn.getResponseCode();
				// A status of 400 or above is read from the error stream, which may be null; read
				// turns null into an empty string.
				String body = read(status >= 400 ? conn.getErrorStream() : conn.getInputStream());
				System.out.println("WebApiUtil " + method + " " + url + " -> " + status + ":" + body);
				if (status >= 200 && status < 300) {
					return body;
				}
				last = new Exception("接口调用失败(" + status + "):" + body);
			} catch (Exception e) {
				last = e;
			} finally {
				if (conn != null) {
					// Every attempt disconnects its own connection, whether it returned, failed or
					// threw.
					conn.disconnect();
				}
			}
		}
		throw last;
	}

	private static String read(InputStream in) throws Exception {
		if (in == null) {
			return "";
		}
		try (InputStream is = in) {
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			int n;
			while ((n = is.read(b)) != -1) {
				buf.write(b, 0, n);
			}
			// The body is decoded as UTF-8, whatever charset the server declares.
			return new String(buf.toByteArray(), StandardCharsets.UTF_8);
		}
	}
}
