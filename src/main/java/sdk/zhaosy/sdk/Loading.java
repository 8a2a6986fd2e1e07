/*
 * Runs HTTP posts on a new background thread with optional retries and optionally a blocking
 * loading dialog. The result always comes back on the main thread, where the dialog is dismissed
 * before the callback runs. Network failures reach the callback as a JSON string shaped like a
 * server reply.
 */
package sdk.zhaosy.sdk;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.widget.TextView;

import com.fenberex.h5.sdk.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import sdk.zhaosy.utils.Http;

/** 加载框与后台请求：请求在后台线程，结果回到主线程 */
public class Loading {
	private final Dialog dialog;

	/**
	 * Not cancelable, so it stays up until the request finishes.
	 */
	public Loading(Context context, String msg) {
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.loading_layout);
		dialog.setCancelable(false);
		((TextView) dialog.findViewById(R.id.textView)).setText(msg);
	}

	/** 显示加载框请求，网络失败时再试 n 次 */
	public void http2(String url, String param, Http.IHttp iHttp, int n) {
		dialog.show();
		request(url, param, iHttp, n, dialog);
	}

	/**
	 * Single attempt with no dialog.
	 */
	public static void httpReq(String url, String param, Http.IHttp iHttp) {
		request(url, param, iHttp, 0, null);
	}

	private static void request(final String url, final String param, final Http.IHttp iHttp, final int n, final Dialog dialog) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String res = null;
				// Example: n = 2 allows up to three attempts; failures at i = 0 and 1 leave res
				// null and loop again.
				for (int i = 0; res == null && i <= n; i++) {
					try {
						res = Http.post(url, param);
					} catch (IOException e) {
						// Only the last failed attempt, i equal to n, produces the error reply and
						// ends the loop.
						res = i < n ? null : failure(e);
					}
				}
				final String answer = res;
				// The callback and dismiss run on the main thread, so iHttp may update views.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (dialog != null) dialog.dismiss();
						iHttp.onHttp(answer);
					}
				});
			}
		}).start();
	}

	private static String failure(IOException e) {
		try {
			// Same code, msg and data shape as a server reply, with code -1, so callers parse one
			// format.
			return new JSONObject().put("code", -1).put("msg", "网络错误：" + e.getMessage()).put("data", "").toString();
		} catch (JSONException j) {
			// Falls back to an empty string if JSON building fails.
			return "";
		}
	}
}
