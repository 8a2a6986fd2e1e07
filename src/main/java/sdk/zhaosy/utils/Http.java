/*
 * Sends a form-encoded POST with HttpURLConnection and returns the whole response body as a UTF-8
 * string; IHttp is the callback shape for answers delivered later.
 */
package sdk.zhaosy.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Http {
	public interface IHttp { void onHttp(String res); }

	/** 表单 POST，返回应答正文 */
	public static String post(String url, String param) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// Each timeout is 10 s, so an unreachable host fails within about that long instead of
		// blocking.
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		try (OutputStream out = conn.getOutputStream()) {
			out.write(param.getBytes("UTF-8"));
		}
		// getInputStream throws IOException for an HTTP error status, so callers get an exception
		// rather than the error body; disconnect runs either way.
		try (InputStream in = conn.getInputStream()) {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
			return body.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
