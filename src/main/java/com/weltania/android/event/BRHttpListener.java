/*
 * OkHttp callback base that sorts every outcome into exactly one onSuccess or onFailure. Both run
 * on OkHttp's background thread, not the main thread, so UI work in them must be posted.
 */
package com.weltania.android.event;

import com.weltania.android.data.BRResult;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/** HTTP 2xx → onSuccess；onSuccess 抛出、其它状态码或网络错误 → onFailure */
public abstract class BRHttpListener implements Callback {
    protected abstract void onSuccess(Response r) throws Throwable;

    protected abstract void onFailure(Throwable cause, String desc);

    @Override
    public void onFailure(Call call, IOException e) {
        onFailure(e, e.toString());
    }

    @Override
    public void onResponse(Call call, Response r) {
        try {
            // A non-2xx status becomes an IOException, so it reaches onFailure the same way as any
            // exception onSuccess throws.
            if (!r.isSuccessful()) throw new IOException("HTTP " + r.code() + " " + r.message());
            onSuccess(r);
        } catch (Throwable t) {
            // desc is the throwable's message, which can be null.
            onFailure(t, t.getMessage());
        } finally {
            // Closing in finally frees the connection even when onSuccess throws before it reads
            // the body.
            r.close();
        }
    }

    /** 解析 {code,msg,data}，code 不为 200 时以 msg 抛出 */
    protected BRResult checkSuccess(Response r) throws Exception {
        // The body can be read only once, so callers should keep the returned result instead of
        // calling this twice.
        JSONObject json = new JSONObject(r.body().string());
        // A missing code reads as 0 and counts as failure; the platform's msg becomes the
        // exception message passed to onFailure.
        if (json.optInt("code") != 200) throw new Exception(json.optString("msg"));
        return new BRResult(json);
    }
}
