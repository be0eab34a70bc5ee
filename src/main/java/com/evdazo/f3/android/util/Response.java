package com.evdazo.f3.android.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Posts a JSON request to an interface address and parses the JSON answer.
 */
public class Response {

	/**
	 * The server's answer, or null when the request or the parse fails.
	 */
	public JSONObject execute(String url, JSONObject request) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Gives up after 10 s trying to connect or 20 s without data, and the result is null.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(request.toString().getBytes("UTF-8"));
			out.close();
			// An error status (400 and above) throws here and also ends in null.
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				bytes.write(buffer, 0, n);
			}
			in.close();
			// A body that is not a JSON object also gives null.
			return new JSONObject(bytes.toString("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// The connection is disconnected on every path, including failures.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
