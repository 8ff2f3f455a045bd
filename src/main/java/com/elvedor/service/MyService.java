/*
 * Reads web pages over HTTP and computes distances between coordinates. open returns the body of a
 * GET only for a 200 reply, readText drains a stream into a UTF-8 string, and GetHtmlMessage
 * chains the two, turning any IO failure into an empty string.
 */
package com.elvedor.service;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络页面读取与两点距离计算
 */
public class MyService {

	private static final double EARTH_RADIUS = 6378137.0; // 地球半径（米）

	/**
	 * 读取网页内容，失败时返回""
	 */
	public static String GetHtmlMessage(String url) {
		try {
			return readText(open(url));
		} catch (IOException e) {
			return "";
		}
	}

	/**
	 * 以GET方式打开网址，应答不是200时抛出IOException
	 */
	public static InputStream open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// Timeouts are 10 s to connect and 30 s between reads.
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(30000);
		// Any other status code ends in an IOException that carries it.
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new IOException("HTTP " + conn.getResponseCode());
		}
		return conn.getInputStream();
	}

	static String readText(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		in.close();
		// Decodes only after the whole body is read, so multi-byte characters split across buffers
		// stay intact.
		return out.toString("UTF-8");
	}

	/**
	 * 两点之间的球面距离（米）
	 */
	public static double DistanceOfTwoPoints(double lat1, double lng1,
			double lat2, double lng2) {
		double radLat1 = Math.toRadians(lat1);
		double radLat2 = Math.toRadians(lat2);
		double a = radLat1 - radLat2;
		double b = Math.toRadians(lng1) - Math.toRadians(lng2);
		// Haversine formula on a sphere of EARTH_RADIUS; example: two points 0.001° of latitude
		// apart give about 111 m.
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2)
				* Math.pow(Math.sin(b / 2), 2)));
		return s * EARTH_RADIUS;
	}
}
