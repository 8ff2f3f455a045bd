/*
 * Posts form-encoded parameters to one method of the service under Head and returns the response
 * body as text. names and values are paired by index, each encoded as UTF-8, so values must be at
 * least as long as names. Any status other than 200 becomes an IOException carrying the code.
 */
package com.elvedor.service;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 调用本应用的Web服务：参数按名称以表单方式（UTF-8）提交到 Head + "WebService.asmx/" + 方法名，返回应答正文
 */
public class WebService {

	public static final String Head = "http://webservice.example/";

	public static String connectWebService(String methodName, String[] names,
			String[] values) throws IOException {
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < names.length; i++) {
			// The separator goes only between pairs: names a,b with values 1,2 give a=1&b=2, and
			// an empty names array sends an empty body.
			if (i > 0) {
				body.append('&');
			}
			body.append(URLEncoder.encode(names[i], "UTF-8")).append('=')
					.append(URLEncoder.encode(values[i], "UTF-8"));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(Head
				+ "WebService.asmx/" + methodName).openConnection();
		// Connecting may take up to 10 s and each read up to 30 s before an IOException ends the
		// call.
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(30000);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type",
				"application/x-www-form-urlencoded; charset=UTF-8");
		// The body must be written and closed before the response code is asked for.
		OutputStream out = conn.getOutputStream();
		out.write(body.toString().getBytes("UTF-8"));
		out.close();
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new IOException("HTTP " + conn.getResponseCode());
		}
		// Only a 200 answer reaches here, and its body is read as text by MyService.readText.
		return MyService.readText(conn.getInputStream());
	}
}
