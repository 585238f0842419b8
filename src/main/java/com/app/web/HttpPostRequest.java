/*
 * Single shared client whose doPost opens a connection with fixed timeouts, writes a form body
 * when params are given, and returns a 2xx response body as a UTF-8 string. Any other status or
 * any exception yields null, and the finally block disconnects the connection. toUrl and readAll
 * are package-level helpers that doPost uses.
 */
package com.app.web;

import org.apache.http.message.BasicNameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * HTTP 请求: 参数为 null 时 GET, 否则以表单 (application/x-www-form-urlencoded) POST。
 * 返回响应正文, 失败返回 null。须在工作线程调用。
 */
public class HttpPostRequest {
	private static final String CHARSET = "UTF-8";
	private static final HttpPostRequest INSTANCE = new HttpPostRequest();

	public static HttpPostRequest getInstance() {
		return INSTANCE;
	}

	public String doPost(String url, List<BasicNameValuePair> params) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) toUrl(url).openConnection();
			// Timeouts in milliseconds, 15 s to connect and 30 s per read; a timeout throws and
			// ends in the null return.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			if (params != null) {
				// Encoded first so the exact byte length is known for fixed-length streaming.
				byte[] body = encode(params).getBytes(CHARSET);
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + CHARSET);
				conn.setFixedLengthStreamingMode(body.length);
				OutputStream out = conn.getOutputStream();
				out.write(body);
				out.close();
			}
			int code = conn.getResponseCode();
			// 1xx, 3xx, 4xx and 5xx codes all give null without reading any error body.
			if (code < 200 || code >= 300) {
				return null;
			}
			// Decoded as UTF-8 whatever charset the response declares.
			return new String(readAll(conn.getInputStream()), CHARSET);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * 与 Android 的 HttpURLConnection 一样, 地址中的中文、空格等按 UTF-8 百分号编码后再发出。
	 */
	static URL toUrl(String url) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (byte b : url.getBytes(CHARSET)) {
			// Bytes of multi-byte UTF-8 characters are negative as Java bytes, so they, space and
			// control bytes are escaped: a space becomes %20 and é becomes %C3%A9, while a %
			// already present passes through.
			if (b > 0x20 && b < 0x7f) {
				sb.append((char) b);
			} else {
				// Masking turns the signed byte into 0-255 so it prints as two hex digits, e.g.
				// -61 becomes C3.
				sb.append('%').append(String.format("%02X", b & 0xff));
			}
		}
		return new URL(sb.toString());
	}

	/**
	 * 值为 null 的参数只写名字。
	 */
	private static String encode(List<BasicNameValuePair> params) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (BasicNameValuePair pair : params) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			// Form encoding turns a space into + and & into %26.
			sb.append(URLEncoder.encode(pair.getName(), CHARSET));
			if (pair.getValue() != null) {
				sb.append('=').append(URLEncoder.encode(pair.getValue(), CHARSET));
			}
		}
		return sb.toString();
	}

	static byte[] readAll(InputStream in) throws Exception {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			// Reads 8 KB at a time until end of stream; an empty body returns an empty array.
			while ((n = in.read(buf)) != -1) {
				bos.write(buf, 0, n);
			}
			return bos.toByteArray();
		} finally {
			// Closed even when a read throws.
			in.close();
		}
	}
}
