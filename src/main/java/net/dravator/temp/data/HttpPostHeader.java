/*
 * Builds a UTF-8 form body, posts it over HttpURLConnection on the calling thread and returns the
 * response text. Both the body and the URLs it builds get appId from appConfing[1].
 */
package net.dravator.temp.data;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

/** Blocking form POSTs to the news server; every request carries the app id. */
public class HttpPostHeader {
	/**
	 * Holds no state between calls, so one shared object serves every caller.
	 */
	private static final HttpPostHeader instance = new HttpPostHeader();

	public static HttpPostHeader getInstance() {
		return instance;
	}

	/** POSTs the fields (UTF-8 form) and returns the answer's body, or null on any failure. */
	public String doPost(List<? extends NameValuePair> nvps, String url) {
		try {
			StringBuilder body = new StringBuilder();
			boolean hasAppId = false;
			// Fields with a null value are dropped, and each kept pair ends with '&'. For example,
			// [("mid","5"),("appId","2")] gives "mid=5&appId=2&".
			for (NameValuePair p : nvps) {
				if (p.getValue() == null)
					continue;
				hasAppId |= "appId".equals(p.getName());
				body.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=')
						.append(URLEncoder.encode(p.getValue(), "UTF-8")).append('&');
			}
			// When no appId was given, the body ends with the configured one, e.g.
			// "mid=5&appId=1".
			if (!hasAppId)
				body.append("appId=").append(URLEncoder.encode(TempHttpParams.appConfing[1], "UTF-8"));
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// A connect over 10 seconds or a read over 20 throws, and the catch turns that into
			// null.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			// Any status other than 200 gives null without reading the body.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				return null;
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;)
				bytes.write(buf, 0, n);
			in.close();
			return bytes.toString("UTF-8");
		} catch (Exception e) {
			return null;
		}
	}

	/** The url with the common parameter appId added. */
	public String getUrlWithParams(String url) {
		// "list?x=1" becomes "list?x=1&appId=1", and "list" becomes "list?appId=1".
		return url + (url.contains("?") ? "&" : "?") + "appId=" + TempHttpParams.appConfing[1];
	}
}
